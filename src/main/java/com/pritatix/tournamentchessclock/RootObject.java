package com.pritatix.tournamentchessclock;

/**
 * The base object of all others, encompassing a few utility methods shared by other objects.
 */
public class RootObject {

	/**
	 * Constructs the object, calls initialize which should be overridden by subclasses instead
	 * of a REAL constructor.
	 */
	public RootObject() {
		initialize();
	}

	public void initialize() {

	}
}
