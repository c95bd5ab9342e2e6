/*
 * Checks NumberText's wrap-around steps and its zero padding.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberTextTest {

	@Test
	public void stepsWrapAroundTheRange() {
		// From 0, a step down wraps to the max of 59; from 59, a step up wraps to 0, shown as 00.
		NumberText minutes = new NumberText().setMin(0).setMax(59);
		minutes.decrement();
		assertEquals(59, minutes.getNumber());
		minutes.increment();
		assertEquals(0, minutes.getNumber());
		assertEquals("00", minutes.getText());
	}

	@Test
	public void theLeadingZeroFollowsEnsureDoubleDigit() {
		NumberText number = new NumberText().setNumber(5);
		assertEquals("05", number.getText());
		number.setEnsureDoubleDigit(false).setNumber(5);
		assertEquals("5", number.getText());
	}
}
