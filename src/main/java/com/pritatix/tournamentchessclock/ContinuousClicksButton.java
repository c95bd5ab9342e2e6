package com.pritatix.tournamentchessclock;

/**
 * Repeats clicks while held, one at once on touch down and then one per interval.
 */
public class ContinuousClicksButton extends Button {
	public long clickIntervalMS;

	public long lastTimeMS;

	public long elapsedSinceLastClick;

	@Override
	public void initialize() {
		super.initialize();

		lastTimeMS = 0;
		clickIntervalMS = 200;

		playClickSound = true;
		playTapSound = false;
	}

	/**
	 * The number of milliseconds between each allowed click.
	 */
	public ContinuousClicksButton setClickIntervalMS(long milliseconds) {
		clickIntervalMS = milliseconds;
		return this;
	}

	@Override
	public void draw() {
		super.draw();

		if (touchIsActive) {
			long timeElapsedMS = Time.millis() - lastTimeMS;
			lastTimeMS = Time.millis();

			// Surplus time carries over, so repeats stay at the interval even when frames arrive
			// unevenly.
			elapsedSinceLastClick += timeElapsedMS;

			if (elapsedSinceLastClick > clickIntervalMS) {
				elapsedSinceLastClick -= clickIntervalMS;
				clicked();
			}

		}

	}

	/**
	 * Disabled so holding repeats clicks instead of triggering a long press.
	 */
	@Override
	public void checkForLongPress() {
		//no long press behavior
	}

	@Override
	public void touchDown(float startingX, float startingY) {
		super.touchDown(startingX, startingY);

		lastTimeMS = Time.millis();
		// Each hold times its first repeat from its own touch down.
		elapsedSinceLastClick = 0;

		clicked();
	}

	/**
	 * The clicks were given on touch down and while held, so the release gives none.
	 */
	@Override
	public void touchUp() {
		touchIsActive = false;
		super.touchUp();
	}

}
