/*
 * Builds a MeshModel grid and checks what updateMesh, update and drawing produce, then drives
 * single MeshPointModels. Drawing runs through a StandInGL subclass that records the vertex count
 * of each triangle draw.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeshModelTest {

	static final float E = 1e-4f;

	@Test
	public void aMeshGridFollowsItsPointsAndDrawsInAScene() {
		// getPoint's first index runs from 0 to 3 and its second from 0 to 2, as the edge loops
		// below use them, giving 12 points and six cells.
		MeshModel mesh = new MeshModel().setPointsPerRow(4).setPointsPerColumn(3).setShowEdges(true).setShowFaces(true).create();
		mesh.getPoint(1, 1).setY(4);
		mesh.updateMesh();

		// Points move in index order, each to the mean height of its neighbours as they are then.
		assertEquals(0, mesh.getPoint(0, 0).position.y, E);
		assertEquals(4 / 3f, mesh.getPoint(0, 1).position.y, E);
		// Point (1,1) averages four neighbours, two already moved to 4/3 and two still at 0, so
		// (4/3 + 4/3) / 4 = 2/3; its own height of 4 doesn't count.
		assertEquals((4 / 3f + 4 / 3f) / 4, mesh.getPoint(1, 1).position.y, E);

		// Two triangles a cell, with unit normals.
		assertEquals(3 * 2 * 2 * 9, mesh.meshFace.verts.length);
		// Six cells, two triangles each, three vertices of three floats each, make the 108 floats
		// checked above.
		for (int i = 0; i < mesh.meshFace.normals.length; i += 3) {
			float[] n = mesh.meshFace.normals;
			assertEquals(1, Math.sqrt(n[i] * n[i] + n[i + 1] * n[i + 1] + n[i + 2] * n[i + 2]), E);
		}

		// One merged cube, 0.2 wide, around each point.
		assertEquals(12 * 108, mesh.meshPoints.verts.length);
		// Each point's cube takes 108 floats (36 vertices); its bounding box must share the
		// point's x and y and be 0.2 wide.
		for (int p = 0; p < 12; p++) {
			BoundingBox box = new BoundingBox();
			float[] cube = new float[108];
			System.arraycopy(mesh.meshPoints.verts, p * 108, cube, 0, 108);
			box.calculateFromVertices(cube);
			assertEquals(mesh.points[p].position.y, box.centerPoint.y, E);
			assertEquals(mesh.points[p].position.x, box.centerPoint.x, E);
			assertEquals(0.2f, box.xwidth, E);
		}

		// Each edge, as drawn, runs between its two points.
		mesh.update();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 2; col++) {
				assertSpans(mesh.edgesConnectingCorners[3 * row + col], mesh.getPoint(row, col), mesh.getPoint(row + 1, col + 1));
				assertSpans(mesh.edgesConnectingRows[3 * row + col], mesh.getPoint(row, col), mesh.getPoint(row + 1, col));
			}
		}
		assertSpans(mesh.edgesConnectingColumns[3 * 1 + 0], mesh.getPoint(1, 0), mesh.getPoint(1, 1));

		final List<Integer> drawn = new ArrayList<Integer>();
		Phone phone = new Phone();
		phone.renderer = new StandInGL() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// args[2] of glDrawArrays is the vertex count, and it is kept only for
				// GL_TRIANGLES draws.
				if (method.getName().equals("glDrawArrays") && (Integer) args[0] == GL10.GL_TRIANGLES) {
					drawn.add((Integer) args[2]);
				}
				return super.invoke(proxy, method, args);
			}
		};
		phone.launch();
		final Scene scene = new Scene();
		scene.setDimensions(0, 0, Phone.WIDTH, Phone.HEIGHT);
		scene.add(mesh);
		drawn.clear();
		phone.onGL(new Runnable() {
			public void run() {
				scene.draw();
			}
		});
		// 36 is the face mesh (108 floats / 3), and 12 * 36 is the twelve point cubes drawn as one
		// array.
		assertTrue(drawn.toString(), drawn.contains(36));
		assertTrue(drawn.toString(), drawn.contains(12 * 36));
	}

	/**
	 * The edge lies along its own z axis, the third column of its rotation matrix (m[8] to m[10]),
	 * so one end is its position plus half the z scale along that axis. Whichever point matches
	 * that end in x and z, ignoring y, must equal it, and the other must equal the end reflected
	 * through the centre.
	 */
	static void assertSpans(MeshEdgeModel edge, Point a, Point b) {
		float[] m = edge.transformationRelativeToParent.getRotationMatrix();
		float half = edge.scaleAmount.z / 2;
		float[] end = { edge.position.x + m[8] * half, edge.position.y + m[9] * half, edge.position.z + m[10] * half };
		Point near = Math.abs(end[0] - a.position.x) + Math.abs(end[2] - a.position.z) < E ? a : b;
		Point far = near == a ? b : a;
		assertEquals(near.position.x, end[0], E);
		assertEquals(near.position.y, end[1], E);
		assertEquals(near.position.z, end[2], E);
		assertEquals(far.position.x, 2 * edge.position.x - end[0], E);
		assertEquals(far.position.y, 2 * edge.position.y - end[1], E);
		assertEquals(far.position.z, 2 * edge.position.z - end[2], E);
	}

	@Test
	public void aPointSnapsToItsNeighboursMeanOrSpringsTowardIt() {
		MeshPointModel high = new MeshPointModel();
		high.setY(10);
		MeshPointModel low = new MeshPointModel();
		MeshPointModel snap = new MeshPointModel();
		snap.connectTo(high);
		snap.connectTo(low);
		// A default point takes its neighbours' mean: (10 + 0) / 2 = 5.
		snap.updatePositionY();
		assertEquals(5, snap.position.y, E);

		MeshPointModel spring = new MeshPointModel();
		// movementType 1 moves 0.5 toward a gap of 10 on the first step; after high jumps to 100,
		// the next step is held to 2, giving 0.5 + 2 = 2.5.
		spring.movementType = 1;
		spring.connectTo(high);
		spring.updatePositionY();
		assertEquals(0.5f, spring.position.y, E);
		high.setY(100);
		spring.updatePositionY();
		assertEquals("the speed is capped at 2", 2.5f, spring.position.y, E);

		MeshPointModel loose = new MeshPointModel();
		// A point marked not connected ignores its neighbour and stays at 0.
		loose.currentlyConnected = false;
		loose.connectTo(high);
		loose.updatePositionY();
		assertEquals(0, loose.position.y, E);
	}
}
