package com.pritatix.tournamentchessclock;

	/**
	 * Callback fired when an alarm goes off; ID names the widget.
	 */
	public interface alarmActivated {
		//ID is a string identifying the widget to allow reuse of the same function for multiple objects.
		void alarmActivated(String ID);
	}
