package com.pritatix.tournamentchessclock;

/**
 * Callback fired on a long press; ID names the widget.
 */
public interface longPress {
	//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	public void longPress(String ID);
}
