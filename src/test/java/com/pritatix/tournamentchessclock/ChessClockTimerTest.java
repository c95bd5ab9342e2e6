/*
 * Builds each ChessClockTimer by setting its add-on mode and its time, then calling resetTime.
 * elapse() moves both timestamps back by the same amount before updateTime, so the timer sees that
 * much time both since the turn began and since its last update.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The add-on modes, the display format and reaching 0:00. Time passes by moving the timer's own
 * timestamps back, as if that much wall-clock time had gone by since its last update.
 */
public class ChessClockTimerTest {

	/**
	 * elapse() shifts the timestamps rather than freezing time, so the real milliseconds between
	 * steps count too; this margin absorbs them.
	 */
	static final long TOLERANCE_MS = 100;

	static ChessClockTimer timer(String addonMode, int hours, int minutes, int seconds) {
		ChessClockTimer timer = new ChessClockTimer();
		timer.setAddonMode(addonMode);
		timer.setTime(hours, minutes, seconds);
		timer.resetTime();
		return timer;
	}

	static void elapse(ChessClockTimer timer, long ms) {
		timer.startTimeMS -= ms;
		timer.lastTimeMS -= ms;
		timer.updateTime();
	}

	@Test
	public void withoutAnAddOnTheRunningClockLosesTheTimeUsed() {
		ChessClockTimer timer = timer("none", 0, 10, 0);
		elapse(timer, 3000);
		assertEquals("a stopped clock keeps its time", 600000, timer.timeLeftMS, TOLERANCE_MS);
		timer.setActive(true);
		elapse(timer, 3000);
		assertEquals(597000, timer.timeLeftMS, TOLERANCE_MS);
	}

	@Test
	public void aSimpleDelayHoldsTheClockUntilTheDelayIsUsed() {
		// The 5 s delay is used up by 3000 + 2000 ms with no loss, so only the next 1000 ms comes
		// off, leaving 599000.
		ChessClockTimer timer = timer("simple", 0, 10, 0);
		timer.setAddonSeconds(5);
		timer.setActive(true);
		elapse(timer, 3000);
		elapse(timer, 2000);
		assertEquals(600000, timer.timeLeftMS, TOLERANCE_MS);
		elapse(timer, 1000);
		assertEquals(599000, timer.timeLeftMS, TOLERANCE_MS);
	}

	@Test
	public void fisherAddsTheAddOnWhenTheTurnStarts() {
		ChessClockTimer timer = timer("fisher", 0, 10, 0);
		timer.setAddonSeconds(5);
		timer.setActive(true);
		assertEquals(605000, timer.timeAllowedMS);
		timer.setActive(false);
		assertEquals(605000, timer.timeAllowedMS);
	}

	@Test
	public void bronsteinRefundsTheTurnUpToTheAddOn() {
		// The first turn of 3 s is refunded in full, giving 600000 + 3000; the second turn of 7 s
		// is refunded only the 5 s add-on, giving 603000 + 5000 = 608000.
		ChessClockTimer timer = timer("bronstein", 0, 10, 0);
		timer.setAddonSeconds(5);
		timer.setActive(true);
		elapse(timer, 3000);
		timer.setActive(false);
		assertEquals(603000, timer.timeAllowedMS, TOLERANCE_MS);
		timer.setActive(true);
		elapse(timer, 7000);
		timer.setActive(false);
		assertEquals(608000, timer.timeAllowedMS, TOLERANCE_MS);
	}

	@Test
	public void showsMinutesAndSecondsUnderAnHourAndHoursFromAnHour() {
		assertEquals("9:05", timer("none", 0, 9, 5).text);
		assertEquals("1:05:00", timer("none", 1, 5, 0).text);
	}

	@Test
	public void reachingZeroStopsTheClockAtZero() {
		// Two seconds pass on a one-second clock, yet it stops at 0:00 rather than going below.
		ChessClockTimer timer = timer("none", 0, 0, 1);
		timer.setActive(true);
		elapse(timer, 2000);
		assertFalse(timer.isActive);
		assertEquals("0:00", timer.text);
	}
}
