package com.pritatix.tournamentchessclock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Stand-in for the phone's screen. It starts the real App under Robolectric (the Android host),
 * gives its Platform a 480x800 surface and frames through the renderer stand-in, and sends input
 * the way Android does: touches to Platform.onTouchEvent, keys to App.onKeyDown/onKeyUp, and the
 * activity lifecycle. The GL work runs on the platform's GL thread, in order with the input.
 *
 * Run as a program it reads commands, one a line (tap X Y, drag X1 Y1 X2 Y2, back, menu, wait MS,
 * background, relaunch, quit), and after each draws a frame (wait draws them all through, as the
 * phone's display does) and prints the screen: the visible texts and background images with their
 * rectangles, the vibration since the last command, and whether the app has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	public ActivityController<App> controller;
	public App app;
	public StandInGL renderer = new StandInGL();
	public GL10 gl;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(new JUnitCore().run(Request.method(Phone.class, "run")).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		launch();
		System.out.print(screen());
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			if (words[0].equals("quit")) {
				break;
			}
			try {
				if (!command(words)) {
					System.out.println("unknown command: " + line.trim());
					continue;
				}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("could not read: " + line.trim());
				continue;
			}
			System.out.println("== " + line.trim());
			System.out.print(screen());
		}
	}

	/**
	 * Carries out one typed command; false when there is no such command.
	 */
	public boolean command(String[] words) throws Exception {
		switch (words[0]) {
			case "tap":
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				return true;
			case "drag":
				drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4]));
				return true;
			case "back":
				key(KeyEvent.KEYCODE_BACK);
				return true;
			case "menu":
				key(KeyEvent.KEYCODE_MENU);
				return true;
			case "wait":
				pass(Long.parseLong(words[1]));
				return true;
			case "background":
				background();
				return true;
			case "relaunch":
				relaunch();
				return true;
			default:
				return false;
		}
	}

	public Phone launch() {
		controller = Robolectric.buildActivity(App.class).setup();
		app = controller.get();
		gl = renderer.create();
		surface();
		return this;
	}

	/**
	 * Gives the platform its surface, as Android does when the view is shown, and draws a frame.
	 */
	public void surface() {
		onGL(new Runnable() {
			public void run() {
				app.platform.onSurfaceCreated(gl, null);
				app.platform.onSurfaceChanged(gl, WIDTH, HEIGHT);
			}
		});
		frame();
	}

	/**
	 * Time passes as on a phone, whose display draws a frame about every 16 ms all through it.
	 */
	public void pass(long milliseconds) throws InterruptedException {
		long end = System.currentTimeMillis() + milliseconds;
		do {
			Thread.sleep(java.lang.Math.max(0, java.lang.Math.min(16, end - System.currentTimeMillis())));
			frame();
		} while (System.currentTimeMillis() < end);
	}

	public void frame() {
		onGL(new Runnable() {
			public void run() {
				app.platform.onDrawFrame(gl);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the work on the GL thread after what is queued there already, and waits for it.
	 */
	public void onGL(final Runnable work) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		app.platform.queueEvent(new Runnable() {
			public void run() {
				try {
					work.run();
				} catch (Throwable e) {
					failure[0] = e;
				}
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) {
				throw new IllegalStateException("the GL thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null) {
			throw new IllegalStateException(failure[0]);
		}
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event has one pointer and metaState 0, whereas a real screen also reports pressure,
		// size and further fingers.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		app.platform.onTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/**
	 * A press, four MOVE steps and a release, with a frame after each.
	 */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		// A real drag sends a MOVE for each small step of the finger. This sends exactly four
		// evenly spaced MOVEs, so a widget sees the motion in quarter jumps.
		for (int step = 1; step <= 4; step++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 4, y1 + (y2 - y1) * step / 4);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public void key(int keyCode) {
		app.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		app.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/**
	 * The screen turns off and on again: the activity stops, then restarts.
	 */
	public void background() {
		controller.pause().stop();
		controller.restart().resume();
		surface();
	}

	/**
	 * The activity is destroyed and the app launched anew.
	 */
	public void relaunch() {
		controller.pause().stop().destroy();
		launch();
	}

	/**
	 * The buzz since the last call, in milliseconds; 0 for none.
	 */
	public long vibration() {
		long milliseconds = shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds();
		ShadowVibrator.reset();
		return milliseconds;
	}

	/**
	 * The page on top of the app's page stack.
	 */
	public Widget page() {
		return ((Pages) app.platform.widget).widget;
	}

	/**
	 * The first visible widget on screen whose text is the given one, or null.
	 */
	public Text find(String text) {
		for (Widget widget : visibleWidgets()) {
			if (widget instanceof Text && ((Text) widget).text.equals(text)) {
				return (Text) widget;
			}
		}
		return null;
	}

	public void tap(Widget widget) {
		tap(widget.x + widget.width / 2, widget.y + widget.height / 2);
	}

	public List<Widget> visibleWidgets() {
		List<Widget> widgets = new ArrayList<Widget>();
		for (Widget widget : app.platform.widget.getOrderedAllVisibleChildrenCache()) {
			if (widget.width != 0 && widget.height != 0 && PlatformCommon.isVisible(widget.x, widget.y, widget.width, widget.height)) {
				widgets.add(widget);
			}
		}
		return widgets;
	}

	public String screen() {
		StringBuilder screen = new StringBuilder();
		for (Widget widget : visibleWidgets()) {
			String at = " at " + (int) widget.x + "," + (int) widget.y + " " + (int) widget.width + "x" + (int) widget.height
					+ (widget.rollRotation != 0 ? " turned " + (int) widget.rollRotation : "")
					+ (widget instanceof MultipleChoiceButton && ((MultipleChoiceButton) widget).isOn ? " on" : "") + "\n";
			if (widget.drawBackgroundImage) {
				screen.append("image ").append(widget.backgroundImage).append(at);
			}
			if (widget instanceof Text && !((Text) widget).text.trim().isEmpty()) {
				screen.append("text \"").append(((Text) widget).text).append("\"").append(at);
			}
		}
		long vibration = vibration();
		if (vibration > 0) {
			screen.append("vibrated ").append(vibration).append(" ms\n");
		}
		screen.append(app.isFinishing() ? "finished\n" : "running\n");
		return screen.toString();
	}
}
