/*
 * Checks how a Model scales its offset from its parent, how a Point turns a vector about a pivot,
 * a Scene's draw calls and view matrix, and ViewingFrustrum culling against fixed matrices.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

	@Test
	public void aModelScalesItsParentOffsetByTheBlendedCoefficient() {
		CubeModel cube = new CubeModel();
		cube.transformationRelativeToParent.x = 2;
		cube.transformationRelativeToParent.y = 4;
		cube.scaleTransfromRelativeToParentMultiplier.set(0.5f, 0.5f, 0.5f);
		// x scales by 3 at multiplier 0.5, blended to 1 + (3 − 1) × 0.5 = 2, so the offset of 2
		// becomes 4.
		cube.scale(3, 1, 1);
		assertEquals(4, cube.transformationRelativeToParent.x, 1e-5f);
		assertEquals("an unscaled axis keeps its offset", 4, cube.transformationRelativeToParent.y, 1e-5f);
	}

	@Test
	public void aVectorTurnsAboutTheGivenPoint() {
		Point turn = new Point();
		turn.setYaw(180);
		Point pivot = new Point();
		pivot.setXYZ(1, 0, 0);
		Vector vector = new Vector();
		vector.set(2, 0, 0);
		// The vector lies 1 from the pivot along x; a 180 degree yaw turns it to the pivot's other
		// side, which is the origin.
		turn.rotateAboutPoint(pivot, vector);
		assertEquals(0, vector.x, 1e-5f);
		assertEquals(0, vector.z, 1e-5f);
	}

	@Test
	public void aSceneDrawsItsCubesAndTurnsWithTheCamera() {
		final List<float[]> matrices = new ArrayList<float[]>();
		final List<Integer> drawn = new ArrayList<Integer>();
		Phone phone = new Phone();
		phone.renderer = new StandInGL() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("glMultMatrixf")) {
					// The matrix is cloned so that a later reuse of the same array can't change
					// the record.
					matrices.add(((float[]) args[0]).clone());
				}
				if (method.getName().equals("glDrawArrays")) {
					drawn.add((Integer) args[2]);
				}
				return super.invoke(proxy, method, args);
			}
		};
		phone.launch();
		final Scene scene = new Scene();
		scene.setDimensions(0, 0, Phone.WIDTH, Phone.HEIGHT);
		for (int i = 0; i < 3; i++) {
			CubeModel cube = new CubeModel();
			cube.setXYZ(i * 2, 0, -10);
			scene.add(cube);
		}
		Runnable draw = new Runnable() {
			public void run() {
				matrices.clear();
				drawn.clear();
				scene.draw();
			}
		};
		phone.onGL(draw);
		// Each cube draws its 36 vertices once, which gives three draws of 36.
		assertEquals(3, drawn.stream().filter(count -> count == 36).count());
		// The first matrix multiplied in is taken as the view; turning the camera 90 degrees must
		// change it.
		float[] view = matrices.get(0);

		scene.setCameraYawPitchRoll(90, 0, 0);
		phone.onGL(draw);
		assertFalse(Arrays.equals(view, matrices.get(0)));
	}

	@Test
	public void theFrustumCullsSpheresOutsideTheView() {
		// A 90 degree view from the origin down -z, near 1 and far 100.
		final float[] projection = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, -101 / 99f, -1, 0, 0, -200 / 99f, 0 };
		final float[] modelView = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
		Phone phone = new Phone();
		phone.renderer = new StandInGL() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("glGetFloatv")) {
					// glGetFloatv is answered with the fixed projection for GL_PROJECTION_MATRIX
					// and with the identity model view otherwise, copied at the requested offset.
					float[] matrix = (Integer) args[0] == GL11.GL_PROJECTION_MATRIX ? projection : modelView;
					System.arraycopy(matrix, 0, (float[]) args[1], (Integer) args[2], 16);
				}
				return super.invoke(proxy, method, args);
			}
		};
		phone.launch();
		ViewingFrustrum frustum = new Camera().viewingFrustrum;
		// update() reads both matrices through glGetFloatv, then builds the planes from them.
		frustum.update();
		assertTrue(frustum.sphereIsVisible(0, 0, -10, 1));
		// At z −10 the 90 degree view reaches x ±10. A centre at 10.5 is 0.5 / √2 ≈ 0.35 beyond
		// the right plane, within the radius of 1, while a centre at 12 is 2 / √2 ≈ 1.41 beyond it
		// and is culled.
		assertTrue("partly inside", frustum.sphereIsVisible(10.5f, 0, -10, 1));
		assertFalse("behind", frustum.sphereIsVisible(0, 0, 10, 1));
		assertFalse("to the right", frustum.sphereIsVisible(12, 0, -10, 1));
		// The sphere reaches only to z −101, so it lies wholly past the far plane at −100.
		assertFalse("past the far plane", frustum.sphereIsVisible(0, 0, -102, 1));
	}
}
