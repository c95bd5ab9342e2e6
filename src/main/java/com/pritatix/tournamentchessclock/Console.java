package com.pritatix.tournamentchessclock;

import android.util.Log;

public class Console extends RootObject {

	@Override
	public void initialize() {
		super.initialize();
	}

	/**
	 * Print a string to the console.
	 */
	public static void print(String message) {
		// All output goes to the verbose log under one fixed tag.
		Log.v("PIA", message);
	}
}
