/*
 * A text widget that shows the platform's frames per second, padded with spaces.
 */
package com.pritatix.tournamentchessclock;

public class FPSWidget extends Text {

	public float fps;

	@Override
	public void initialize() {
		super.initialize();

		fps = 0;
	}

	@Override
	public void draw() {
		if (Platform.getPlatform().fps != fps) {
			fps = Platform.getPlatform().fps;
			// The cast cuts off the fraction, so 59.7 shows as " 59 ".
			setText(" " + (int) fps + " ");
		}

		super.draw();

	}
}
