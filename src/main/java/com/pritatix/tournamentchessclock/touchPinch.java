package com.pritatix.tournamentchessclock;

/**
 * Callback for pinch gestures; scale is relative to the previous event.
 */
public interface touchPinch {
	//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
	//scale is the amount the pinch/spread has changed by. e.g. 1.01 0.98 etc
	public void touchPinch(String ID, float scale);
}
