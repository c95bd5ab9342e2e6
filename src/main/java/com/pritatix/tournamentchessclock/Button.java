package com.pritatix.tournamentchessclock;

/**
 * A Text that tracks touch timing to report a long press once per touch and plays click or tap
 * sounds on click.
 */
public class Button extends Text {
	public boolean playClickSound;
	public boolean playTapSound;
	public boolean longPressVibrate;//whether to vibrate device when reporting a long press

	public boolean skipNextButtonSound;//a way to skip the next sound effect when vibrating AND playing a sound is wanted

	public Hash longPressCallbacks;

	public long touchDownMS;//time of the last touch down in milliseconds

	public boolean hasLongPressed;//to make sure we report a long press only once

	@Override
	public void initialize() {

		super.initialize();

		longPressCallbacks = new Hash();

		usesTouch = true;

		playClickSound = true;
		longPressVibrate = true;
		playTapSound = false;

		touchDownMS = 0;
		hasLongPressed = false;

		skipNextButtonSound = false;
	}

	@Override
	public void draw() {
		if (exit) {
			Platform.getPlatform().exit();
		}

		updateAnimations();

		// A zero width or height skips alarms and long press checks as well as drawing.
		if (visible && width != 0 && height != 0) {//make sure not hidden or gone

			checkAlarms();

			checkForLongPress();

			if (backgroundColor != null) {
				drawRectangleFilled(x, y, width, height, (int) backgroundColor.get(0), (int) backgroundColor.get(1), (int) backgroundColor.get(2), (int) backgroundColor.get(3));
			}

			if (drawBackgroundImage) {
				drawImage(x, y, width, height, backgroundImage, backgroundImageAlpha);
			}

			if (touchIsActive) {
				if (foregroundColor != null) {
					drawRectangleFilled(x, y, width, height, (int) foregroundColor.get(0), (int) foregroundColor.get(1), (int) foregroundColor.get(2), (int) foregroundColor.get(3));
				}

				if (drawForegroundImage) {
					drawImage(x, y, width, height, foregroundImage, foregroundImageAlpha);
				}
			}

			// A text ID is created lazily on first draw, and text is marked changed so the
			// platform builds it.
			if (textID == -1) {
				textID = Platform.getPlatform().createNewTextID();
				textHasChanged = true;
			}

			Platform.getPlatform().setTextID(textID, textHasChanged);

			drawText(x, y, width, height, text, alignment, fontName, fontSizePoints, autoShrink, textR, textG, textB, textA);

			// Cleared only after drawText so the platform rebuilds the text object just once per
			// change.
			textHasChanged = false;//done drawing/constructing new text object

			drawChildren();

			drawTints();

		}

	}

	@Override
	public void touchDown(float startingX, float startingY) {
		touchDownMS = Time.millis();
		super.touchDown(startingX, startingY);
	}

	@Override
	public void touchUp() {

		// Resetting here lets the next touch report its own long press.
		touchDownMS = 0;
		hasLongPressed = false;

		super.touchUp();
	}

	/**
	 * Runs from draw, so the long press fires on the first frame past the threshold rather than at
	 * exactly that time.
	 */
	public void checkForLongPress() {

		if (touchIsActive) {
			if (hasLongPressed) {
				//do nothing;
			} else {
				// Long press threshold is 500 milliseconds.
				if (Time.millis() - touchDownMS > 500) {//if held down for this many milliseconds

					hasLongPressed = true;

					if (longPressVibrate) {
						Vibrator.vibrate(50);
						// The clicked handler consumes this flag, so the vibration replaces the
						// sound on the following click.
						skipNextButtonSound = true;//this way we can choose to vibrate only, or a sound only
					}

					Array longPressKeys = longPressCallbacks.getKeys();
					// Every registered callback gets its own key, so one handler can serve several
					// buttons.
					for (int i = 0; i < longPressKeys.length(); i++) {
						String key = (String) longPressKeys.get(i);
						((longPress) longPressCallbacks.get(key)).longPress(key);
					}
				}
			}
		}
	}

	public Button addLongPressCallback(String name, longPress newLongPressCallback) {
		longPressCallbacks.set(name, newLongPressCallback);
		return this;
	}

	public void removeLongPressCallback(String name) {
		longPressCallbacks.remove(name);
	}

	@Override
	public Button setText(String newText) {
		return (Button) super.setText(newText);
	}

	/**
	 * Enable or disable the click sound; enabling it turns off the tap sound.
	 */
	public Button setPlayClickSound(boolean playSound) {
		// Click and tap sounds are kept mutually exclusive when enabling the click sound.
		if (playSound == true) {
			playClickSound = true;
			playTapSound = false;
		} else {
			playClickSound = false;
		}
		return this;
	}

	/**
	 * Enable or disable the tap sound; enabling it turns off the click sound.
	 */
	public Button setPlayTapSound(boolean playSound) {
		if (playSound == true) {
			playTapSound = true;
			playClickSound = false;
		} else {
			playTapSound = false;
		}
		return this;
	}

	/**
	 * True to vibrate, false to do nothing when a long press occurs.
	 */
	public Button setLongPressVibrate(boolean vibrate) {
		longPressVibrate = vibrate;
		return this;
	}

	/**
	 * Override this method to have a button do something when clicked.
	 */
	@Override
	public void clicked() {
		if (playClickSound) {
			if (skipNextButtonSound) {
				// The flag is cleared after skipping one sound, so only the click right after a
				// long press is silent.
				skipNextButtonSound = false;//reset
			} else {
				Platform.getPlatform().playClickSound();
			}
		}

		if (playTapSound) {
			if (skipNextButtonSound) {
				skipNextButtonSound = false;//reset
			} else {
				Platform.getPlatform().playTapSound();
			}
		}

		super.clicked();
	}
}
