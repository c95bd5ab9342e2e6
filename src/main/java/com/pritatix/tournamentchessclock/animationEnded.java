package com.pritatix.tournamentchessclock;

/**
 * Callback fired when a widget's animation finishes.
 */
public interface animationEnded {
	//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	public void animationEnded(String ID);
}
