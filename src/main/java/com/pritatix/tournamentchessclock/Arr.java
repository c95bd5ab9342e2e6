/*
 * Subclass of ArrayUtils that adds nothing; initialize only defers to the parent.
 */
package com.pritatix.tournamentchessclock;

public class Arr extends ArrayUtils
{
	public void initialize()
	{
		super.initialize();
	}
}
