package com.pritatix.tournamentchessclock;

/**
 * Callback for a touch ending; it carries no coordinates.
 */
public interface touchUp {
	//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	public void touchUp(String ID);
}
