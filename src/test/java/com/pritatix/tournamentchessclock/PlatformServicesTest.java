/*
 * Checks the file store, the re-upload of a cached image across a pause, and orientation and
 * full-screen requests on a launched app.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
		// The extension is given without its dot, and notes.log is left out of the list.
		assertArrayEquals(new String[] { "game.txt" }, Files.getFileWithExtensionList("txt"));
		assertTrue(Files.delete("game.txt"));
		// Loading a missing file gives an empty string, and deleting it again returns false.
		assertEquals("", Files.load("game.txt"));
		assertFalse(Files.delete("game.txt"));
	}

	@Test
	public void aPlacedImageIsUploadedAgainAfterAPause() {
		final Phone phone = new Phone().launch();
		final Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Runnable draw = new Runnable() {
			public void run() {
				phone.app.platform.getImageFromCache("photo1.jpg");
			}
		};
		phone.app.platform.loadBitmapIntoCache("photo1.jpg", photo);
		// The image is drawn, the app is paused, and the image is drawn again; the original Bitmap
		// must survive unrecycled and stay cached so it can be uploaded again.
		phone.onGL(draw);
		phone.background();
		phone.onGL(draw);
		assertFalse(photo.isRecycled());
		assertTrue(phone.app.platform.imageCache.containsKey("photo1.jpg"));
	}

	@Test
	public void orientationAndFullScreenReachTheWindow() {
		Phone phone = new Phone().launch();
		phone.app.platform.changeOrientation("landscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.app.getRequestedOrientation());
		// Asking for sideways leaves landscape as the requested orientation.
		phone.app.platform.changeOrientation("sideways");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.app.getRequestedOrientation());
		phone.app.platform.setFullScreen(true);
		int flags = phone.app.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
	}
}
