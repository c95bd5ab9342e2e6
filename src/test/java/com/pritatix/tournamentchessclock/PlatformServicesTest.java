package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {

	@Test
	public void filesAreSavedLoadedListedAndDeleted() {
		new Phone().launch();
		assertTrue(Files.save("game.txt", "p1 9:58"));
		assertTrue(Files.save("notes.log", "x"));
		assertEquals("p1 9:58", Files.load("game.txt"));
		assertArrayEquals(new String[] { "game.txt" }, Files.getFileWithExtensionList("txt"));
		assertTrue(Files.delete("game.txt"));
		assertEquals("", Files.load("game.txt"));
		assertFalse(Files.delete("game.txt"));
	}

	@Test
	public void orientationAndFullScreenReachTheWindow() {
		Phone phone = new Phone().launch();
		phone.app.platform.changeOrientation("landscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.app.getRequestedOrientation());
		phone.app.platform.changeOrientation("sideways");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.app.getRequestedOrientation());
		phone.app.platform.setFullScreen(true);
		int flags = phone.app.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
	}
}
