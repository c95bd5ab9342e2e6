package com.pritatix.tournamentchessclock;

/**
 * Callback fired when a widget is clicked; ID names the widget.
 */
public interface clicked {
	//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	public void clicked(String ID);
}
