/*
 * Tests widget behaviour under Robolectric. Some tests build widgets directly, such as animation
 * spreading to descendants, grid spans and screen-size font interpolation. Others drive a launched
 * app through Phone, which sends touches and draws frames, and time the results with real sleeps.
 * onTop puts a widget over the whole current page, so touches at 100,100 reach it rather than the
 * clocks.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/** Puts the widget over the whole page, on top of the clocks. */
	static void onTop(Phone phone, Widget widget) {
		phone.page().addChild("test", widget);
		// Bringing the widget to the front after adding it puts it above earlier children, so it
		// receives touches first.
		phone.page().bringChildToFront(widget);
	}

	@Test
	public void anAnimationStartedOnAParentReachesChildrenAlreadyDrawn() {
		Widget parent = new Widget();
		Widget child = new Widget();
		Widget grandchild = new Widget();
		parent.addChild("child", child);
		child.addChild("grandchild", grandchild);
		// Before any animation starts, the descendants' caches are empty.
		assertEquals(0, grandchild.getAnimationsAffectingThisWidgetCache().length);

		// The fade starts only after the tree is built, so the caches of children already added
		// must update.
		FadeAnimation fade = parent.fade("fade", 255, 0, 1000, "linear");
		assertSame(fade, child.getAnimationsAffectingThisWidgetCache()[0]);
		assertSame(fade, grandchild.getAnimationsAffectingThisWidgetCache()[0]);
	}

	@Test
	public void aGridDrawsTheCellsOfARemovedSpanAgain() {
		Grid grid = new Grid().setRows("50,50").setCols("50,50").create();
		grid.setDimensions(0, 0, 200, 100);
		// Two 50% columns of a 200-wide grid are 100 each. Spanning cell 0,0 across both gives it
		// 200, and cell 1,0 becomes marked as spanned.
		grid.setCellSpan(0, 0, 2, 1).refreshDimensions();
		assertEquals(200, grid.getCell(0, 0).width, 0);
		assertTrue(grid.getCell(1, 0).spanned);
		grid.removeCellSpans();
		// Refreshing after removing the spans restores the single-column width of 100.
		grid.refreshDimensions();
		assertEquals(100, grid.getCell(0, 0).width, 0);
		assertFalse(grid.getCell(1, 0).spanned);
	}

	@Test
	public void textSizeFollowsTheScreenSize() {
		// Screen size 7 lies halfway between the entries at 4 and 10, so the font size is 10 + (22
		// − 10) × 3/6 = 16.
		Text text = new Text().setFontSizePointsForScreenSize(10, 4).setFontSizePointsForScreenSize(22, 10);
		text.appResized(7, "portrait", 480, 800);
		assertEquals(16, text.fontSizePoints, 1e-4f);
		text.appResized(4, "portrait", 480, 800);
		assertEquals("a screen matching an entry takes its size", 10, text.fontSizePoints, 0);
		text.appResized(12, "portrait", 480, 800);
		// A screen of 12 is past the largest entry and keeps that entry's size of 22.
		assertEquals(22, text.fontSizePoints, 0);
	}

	@Test
	public void anAlarmCanReArmFromItsCallback() {
		final Widget widget = new Widget();
		// A delay of 0 makes the first checkAlarms fire this alarm. Its callback then adds a
		// second alarm 60000 ms out.
		widget.addAlarm("first", 0, new alarmActivated() {
			public void alarmActivated(String key) {
				widget.addAlarm("again", 60000, null);
			}
		});
		widget.checkAlarms();
		// Only the alarm added inside the callback remains; the fired one is gone.
		assertEquals(1, widget.alarms.length());
		assertEquals("again", ((Alarm) widget.alarms.get(0)).key);
	}

	@Test
	public void choosingTheTapSoundTurnsTheClickSoundOff() {
		Button button = new Button().setPlayTapSound(true);
		assertTrue(button.playTapSound);
		assertFalse(button.playClickSound);
		button.setPlayClickSound(true);
		assertFalse(button.playTapSound);
	}

	@Test
	public void aHeldButtonClicksAtOnceThenOncePerInterval() throws Exception {
		Phone phone = new Phone().launch();
		final int[] clicks = { 0 };
		ContinuousClicksButton button = new ContinuousClicksButton().setClickIntervalMS(1000);
		button.addClickedCallback("count", new clicked() {
			public void clicked(String source) {
				clicks[0]++;
			}
		});
		onTop(phone, button);

		phone.touch(MotionEvent.ACTION_DOWN, 100, 100);
		phone.frame();
		// The press itself clicks on the first frame, without waiting an interval.
		assertEquals(1, clicks[0]);
		Thread.sleep(1600);
		phone.frame();
		// 1600 ms with a 1000 ms interval adds exactly one more click, because a third would need
		// 2000 ms.
		assertEquals(2, clicks[0]);
		phone.touch(MotionEvent.ACTION_UP, 100, 100);
		phone.frame();
		assertEquals("the release gives no click", 2, clicks[0]);

		phone.touch(MotionEvent.ACTION_DOWN, 100, 100);
		phone.frame();
		Thread.sleep(500);
		phone.frame();
		// The 500 ms wait is under one interval, so only the new press's immediate click counts.
		assertEquals("the next hold starts its own interval", 3, clicks[0]);
		phone.touch(MotionEvent.ACTION_UP, 100, 100);
		phone.frame();
	}

	@Test
	public void aDraggedChildFollowsAndStaysInItsArea() {
		Phone phone = new Phone().launch();
		Draggable area = new Draggable();
		Widget piece = new Widget();
		onTop(phone, area);
		area.addChild("piece", piece, 0, 0, 25, 25);
		area.setDimensions(0, 0, Phone.WIDTH, Phone.HEIGHT);

		// The finger moves by 100,200, and the piece starting at 0,0 ends there within one pixel.
		phone.drag(60, 100, 160, 300);
		assertEquals(100, piece.x, 1);
		assertEquals(200, piece.y, 1);
		// The expected spot puts the piece's far edges on the area's far edges rather than under
		// the finger.
		phone.drag(160, 300, 479, 799);
		assertEquals(Phone.WIDTH - piece.width, piece.x, 0);
		assertEquals(Phone.HEIGHT - piece.height, piece.y, 0);
	}

	@Test
	public void aLongPressIsReportedOnceWithABuzz() throws Exception {
		Phone phone = new Phone().launch();
		final int[] longPresses = { 0 };
		Button button = new Button().addLongPressCallback("hold", new longPress() {
			public void longPress(String source) {
				longPresses[0]++;
			}
		});
		onTop(phone, button);

		phone.touch(MotionEvent.ACTION_DOWN, 100, 100);
		phone.frame();
		Thread.sleep(600);
		phone.frame();
		phone.frame();
		// The test expects one report after a 600 ms hold and two frames. Phone.vibration reads
		// the 50 ms buzz and resets it.
		assertEquals(1, longPresses[0]);
		assertEquals(50, phone.vibration());
		phone.touch(MotionEvent.ACTION_UP, 100, 100);
		phone.frame();
		// After release the long-press flag is expected to be cleared.
		assertFalse(button.hasLongPressed);
	}
}
