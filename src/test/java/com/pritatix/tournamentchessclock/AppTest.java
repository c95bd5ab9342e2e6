/*
 * Launches the app through Phone and acts on it with taps at screen points, key presses, drags,
 * relaunches and backgrounding. It then checks the ChessClockPage's timers and buttons, its
 * background image, the last vibration length, the text in phone.screen() and what Options stored.
 * page() is read afresh on each call because relaunch builds a new page. Time passes for real
 * here: tests sleep the thread, then call frame() or background() before checking.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app does for its user, a test each, through App as Robolectric launches it on the
 * stand-in phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Player 1's clock is the lower one, drawn from y 408 and 364 high, so y 600 falls inside it;
	 * player 2's is the upper one, drawn from y 28 and 356 high, so y 200 falls inside that.
	 */
	static final float P1_CLOCK_X = 240, P1_CLOCK_Y = 600, P2_CLOCK_X = 240, P2_CLOCK_Y = 200;

	Phone phone;

	ChessClockPage page() {
		return (ChessClockPage) phone.page();
	}

	/** Launches the app on settings that an earlier run stored. */
	static Phone launchWith(String... namesAndValues) {
		// The first launch stores the defaults, so the pairs written after it overwrite them and
		// relaunch builds the page from the result; an odd count of arguments reads past the end
		// at i + 1.
		Phone phone = new Phone().launch();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			Options.setString(namesAndValues[i], namesAndValues[i + 1]);
		}
		phone.relaunch();
		return phone;
	}

	@Test
	public void launchStoresTheDefaultsAndShowsTenMinutesEach() {
		phone = new Phone().launch();
		assertEquals("true", Options.getString("defaultOptionsLoaded"));
		assertEquals(10, Options.getInt("p1MinutesText"));
		assertEquals(10, Options.getInt("p2MinutesText"));
		assertEquals(0, Options.getInt("p1AddonText"));
		assertTrue(Options.getBoolean("addonModeNoneButton"));
		assertTrue(Options.getBoolean("moveVibrationOnButton"));
		assertTrue(Options.getBoolean("gameOverVibrationOnButton"));
		String screen = phone.screen();
		assertTrue(screen, screen.contains("text \"10:00\" at 24,28 432x356 turned 180"));
		assertTrue(screen, screen.contains("text \"10:00\" at 24,408 432x364"));
	}

	@Test
	public void tappingYourClockEndsYourMoveAndStartsTheOther() {
		phone = new Phone().launch();
		// Move vibration is on by default, so ending player 1's move gives a 200 ms buzz as well
		// as swapping the background.
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		assertTrue(page().p2Timer.isActive);
		assertFalse(page().p1Timer.isActive);
		assertEquals("chessclockbackground2.png", page().grid.backgroundImage);
		assertEquals(200, phone.vibration());

		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		assertTrue("a second tap on the same clock does nothing", page().p2Timer.isActive);
		assertEquals(0, phone.vibration());

		phone.tap(P2_CLOCK_X, P2_CLOCK_Y);
		assertTrue(page().p1Timer.isActive);
		assertFalse(page().p2Timer.isActive);
		assertEquals("chessclockbackground1.png", page().grid.backgroundImage);
	}

	@Test
	public void clocksShowMinutesUnderAnHourAndHoursFromAnHour() {
		// One hour five minutes shows with hours as 1:05:00, while nine minutes five seconds shows
		// unpadded minutes and padded seconds as 9:05.
		phone = launchWith("p1HoursText", "1", "p1MinutesText", "5", "p2MinutesText", "9", "p2SecondsText", "5");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("text \"1:05:00\" at 24,408"));
		assertTrue(screen, screen.contains("text \"9:05\" at 24,28"));
	}

	@Test
	public void theChosenAddOnModeAppliesWhenATurnStarts() {
		// None is switched off as Fisher is switched on. Tapping player 1's clock starts player
		// 2's turn, which adds 5 s: 600000 + 5000 = 605000 ms; player 1's turn hasn't started, so
		// it stays at 600000.
		phone = launchWith("addonModeNoneButton", "false", "addonModeFisherButton", "true", "p2AddonText", "5");
		assertEquals("fisher", page().p2Timer.addonMode);
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		assertEquals(605000, page().p2Timer.timeAllowedMS);
		assertEquals(600000, page().p1Timer.timeAllowedMS);
	}

	@Test
	public void reachingZeroEndsTheGameWithALongBuzz() throws Exception {
		// Player 2 has one second; the 1100 ms sleep outlasts it, and frame() lets the clock
		// update before the checks.
		phone = launchWith("p2MinutesText", "0", "p2SecondsText", "1");
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		assertEquals(200, phone.vibration());
		Thread.sleep(1100);
		phone.frame();
		assertFalse(page().gameIsActive);
		assertFalse(page().p2Timer.isActive);
		assertEquals("chessclockbackground.png", page().grid.backgroundImage);
		assertEquals(1000, phone.vibration());
		assertTrue(phone.screen().contains("text \"0:00\" at 24,28"));

		phone.tap(P2_CLOCK_X, P2_CLOCK_Y);
		assertFalse("no new game starts without a reset", page().p1Timer.isActive);
	}

	@Test
	public void theBackKeyOpensAndClosesTheScrollingOptionsOverlay() {
		phone = new Phone().launch();
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(page().optionsPage.visible);
		assertFalse(page().p1Timer.isActive);
		assertFalse(page().p2Timer.isActive);
		Text exit = phone.find("Exit");
		assertNotNull(phone.screen(), exit);

		// The Up control sits 30 px above the hours field; the 400 px upward drag must then move
		// Exit up by more than 300 px.
		phone.tap(page().p1HoursText.x + 50, page().p1HoursText.y - 30); // player 1's hours "Up"
		float exitY = exit.y;
		phone.drag(240, 600, 240, 200);
		assertTrue(exit.y < exitY - 300);

		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		assertFalse(page().optionsPage.visible);
		assertTrue("the running side resumes", page().p2Timer.isActive);
		assertFalse(page().p1Timer.isActive);
		assertEquals("saved on closing", 1, Options.getInt("p1HoursText"));
	}

	@Test
	public void editedTimesReachTheClocksOnReset() {
		phone = new Phone().launch();
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		NumberText minutes = page().p1MinutesText;
		// Down sits 30 px below the minutes field and Up 30 px above the seconds field, so minutes
		// step from 10 to 09 and seconds from 0 to 01, both kept to two digits.
		phone.tap(minutes.x + 50, minutes.y + minutes.height + 30); // player 1's minutes "Down"
		NumberText seconds = page().p2SecondsText;
		phone.tap(seconds.x + 50, seconds.y - 30); // player 2's seconds "Up"
		assertEquals("09", minutes.text);
		assertEquals("01", seconds.text);
		assertEquals("the clocks wait for the reset", 10, page().p1Timer.minutes);

		phone.tap(phone.find("Reset Clocks"));
		assertFalse(page().optionsPage.visible);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("text \"9:00\" at 24,408"));
		assertTrue(screen, screen.contains("text \"10:01\" at 24,28"));
	}

	@Test
	public void chosenModeAndVibrationAreSavedAndLoadedOnTheNextLaunch() {
		phone = new Phone().launch();
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		// The drag scrolls the overlay down to the mode and vibration buttons; closing it with
		// Back saves them for the relaunch.
		phone.drag(240, 600, 240, 200);
		phone.tap(page().addonModeSimpleButton);
		phone.tap(page().moveVibrationOffButton);
		assertTrue(page().addonModeSimpleButton.isOn);
		assertFalse(page().addonModeNoneButton.isOn);
		assertFalse(page().moveVibrationOnButton.isOn);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);

		phone.relaunch();
		assertTrue(page().addonModeSimpleButton.isOn);
		assertFalse(page().addonModeNoneButton.isOn);
		assertTrue(page().moveVibrationOffButton.isOn);
		assertTrue(page().gameOverVibrationOnButton.isOn);
		assertEquals("simple", page().p1Timer.addonMode);
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		assertTrue(page().p2Timer.isActive);
		assertEquals("no move buzz", 0, phone.vibration());
	}

	@Test
	public void resumeClosesTheOverlayAndExitEndsTheApp() {
		phone = new Phone().launch();
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		// Two 600 px upward drags scroll the overlay before Resume is found, and two downward ones
		// before Exit; Resume only closes the overlay, while Exit finishes the activity.
		phone.drag(240, 700, 240, 100);
		phone.drag(240, 700, 240, 100);
		phone.tap(phone.find("Resume"));
		assertFalse(page().optionsPage.visible);
		assertFalse(phone.app.isFinishing());

		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		phone.drag(240, 100, 240, 700);
		phone.drag(240, 100, 240, 700);
		phone.tap(phone.find("Exit"));
		assertTrue(phone.app.isFinishing());
	}

	@Test
	public void comingBackToTheAppKeepsTheRunningGame() throws Exception {
		phone = new Phone().launch();
		ChessClockPage page = page();
		phone.tap(P1_CLOCK_X, P1_CLOCK_Y);
		// After 1100 ms of play, player 2 must be below 599000 ms, since 600000 − 1100 = 598900.
		Thread.sleep(1100);
		phone.background();
		assertSame(page, page());
		assertTrue(page.p2Timer.isActive);
		assertTrue(page.p2Timer.timeLeftMS < 599000);
	}
}
