/*
 * Checks the typed storage in Options and how the page reads stored add-on modes.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void valuesKeepTheirTypesAndMissingOnesReadAsEmpty() {
		new Phone().launch();
		// 5000000000 exceeds the int range, so reading it back shows the long kept all its bits.
		Options.setLong("long", 5000000000L);
		Options.setFloat("float", 1.5f);
		assertEquals(5000000000L, Options.getLong("long"));
		assertEquals(1.5f, Options.getFloat("float"), 0);
		// Missing keys read back as 0 and false rather than failing.
		assertEquals(0, Options.getInt("missing"));
		assertFalse(Options.getBoolean("missing"));
	}

	@Test
	public void whenSeveralStoredModesAreOnTheLastOneWins() {
		Phone phone = AppTest.launchWith("addonModeFisherButton", "true", "addonModeBronsteinButton", "true");
		ChessClockPage page = (ChessClockPage) phone.page();
		assertEquals("bronstein", page.p1Timer.addonMode);
		assertEquals("bronstein", page.p2Timer.addonMode);
	}
}
