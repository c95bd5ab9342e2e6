/*
 * A plain holder for a rectangle's position and size, all set to zero when initialized.
 */
package com.pritatix.tournamentchessclock;

//just a data structure
public class Dimensions extends RootObject {
	public float x;
	public float y;
	public float width;
	public float height;

	@Override
	public void initialize() {
		super.initialize();

		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}
}
