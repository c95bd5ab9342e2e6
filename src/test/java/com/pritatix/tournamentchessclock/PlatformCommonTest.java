/*
 * Launches a Phone whose renderer records, for each GL method name, the arguments of its latest
 * call. It then checks PlatformCommon's key routing, zoom centring, ambient light colour and
 * screenshot read.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformCommonTest {

	/**
	 * Only the most recent call to each method name is kept, so each check must come right after
	 * the call it concerns.
	 */
	final Map<String, Object[]> lastCall = new HashMap<String, Object[]>();
	Phone phone;

	void launch() {
		phone = new Phone();
		// The renderer is set before launch so that every GL call goes through it.
		phone.renderer = new StandInGL() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				lastCall.put(method.getName(), args);
				return super.invoke(proxy, method, args);
			}
		};
		phone.launch();
	}

	@Test
	public void keysReachTheWidgetsAsTheirOwnKind() {
		launch();
		final StringBuilder heard = new StringBuilder();
		Widget listener = new Widget() {
			public boolean keyUp(int key) {
				heard.append("keyUp " + key + ";");
				return true;
			}
			public boolean specialKeyUp(int key) {
				heard.append("specialKeyUp " + key + ";");
				return true;
			}
		};
		phone.page().addChild("listener", listener);
		phone.onGL(new Runnable() {
			public void run() {
				PlatformCommon.specialKeyUp(7);
				PlatformCommon.keyUp(8);
			}
		});
		assertEquals("specialKeyUp 7;keyUp 8;", heard.toString());
	}

	@Test
	public void settingTheZoomKeepsTheScreenCentred() {
		launch();
		// Setting the same zoom twice must still leave the screen's centre mapping to itself.
		PlatformCommon.setPlatformZoom(2);
		PlatformCommon.setPlatformZoom(2);
		Platform platform = phone.app.platform;
		Dimensions centre = PlatformCommon.adjustForZoomAndScroll(Phone.WIDTH / 2, Phone.HEIGHT / 2, 0, 0, platform.zoom, platform.scrollX, platform.scrollY);
		assertEquals(Phone.WIDTH / 2, centre.x, 1e-3f);
		assertEquals(Phone.HEIGHT / 2, centre.y, 1e-3f);
	}

	@Test
	public void ambientLightTakesItsColour() {
		launch();
		phone.onGL(new Runnable() {
			public void run() {
				PlatformCommon.switchOnAmbientLight(102, 51, 255, 255);
			}
		});
		// Channels arrive as 0 to 255 and reach GL divided by 255: 102 → 0.4, 51 → 0.2, 255 → 1;
		// index 1 is the params array.
		assertArrayEquals(new float[] { 0.4f, 0.2f, 1, 1 }, (float[]) lastCall.get("glLightModelfv")[1], 1e-6f);
	}

	@Test
	public void aScreenshotReadsTheGivenRegion() {
		launch();
		phone.onGL(new Runnable() {
			public void run() {
				PlatformCommon.takeScreenshot(10, 20, 30, 40, "shot");
			}
		});
		Object[] read = lastCall.get("glReadPixels");
		assertEquals(10, read[0]);
		// GL counts rows from the bottom, so a region whose top is at y 20 and which is 40 tall
		// starts at HEIGHT − 20 − 40.
		assertEquals(Phone.HEIGHT - 20 - 40, read[1]);
		assertEquals(30, read[2]);
		assertEquals(40, read[3]);
		assertTrue(phone.app.platform.bitmapCache.containsKey("shot"));
	}
}
