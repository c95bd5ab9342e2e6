/*
 * Checks the grouped choice buttons and the toggle, with click sounds switched off by silent().
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MultipleChoiceTest {

	static MultipleChoiceButton silent(MultipleChoiceButton button) {
		button.setPlayClickSound(false);
		return button;
	}

	@Test
	public void aClickTurnsItsButtonOnAndTheRestOfTheGroupOff() {
		MultipleChoiceButton none = silent(new MultipleChoiceButton().setIsOn(true));
		MultipleChoiceButton delay = silent(new MultipleChoiceButton());
		MultipleChoiceButton other = silent(new MultipleChoiceButton().setIsOn(true));
		// Only none and delay join the manager, so clicking delay turns none off but leaves other
		// on; clicking delay again keeps it on.
		new MultipleChoiceButtonManager().addButton(none).addButton(delay);
		delay.clicked();
		assertTrue(delay.isOn);
		assertFalse(none.isOn);
		assertTrue("another group is left alone", other.isOn);
		delay.clicked();
		assertTrue(delay.isOn);
	}

	@Test
	public void aToggleFlipsOnEachClick() {
		// A new toggle starts off, so the first click turns it on.
		ToggleButton toggle = new ToggleButton();
		toggle.setPlayClickSound(false);
		toggle.clicked();
		assertTrue(toggle.isOn);
		toggle.clicked();
		assertFalse(toggle.isOn);
	}
}
