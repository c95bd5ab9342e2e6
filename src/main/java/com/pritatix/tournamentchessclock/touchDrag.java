package com.pritatix.tournamentchessclock;

/**
 * Callback for each drag movement; x and y are in screen coordinates.
 */
public interface touchDrag {
	//x and y of touch is relative to the screen.
	//a conversion is needed to relate this to the current view (or widget) that's being drawn
	//the ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	public void touchDrag(String ID, float x, float y);
}
