/*
 * Fades a widget by looking up a precomputed alpha value for each elapsed millisecond. It then
 * scales the widget's alpha by that value.
 */
package com.pritatix.tournamentchessclock;

public class FadeAnimation extends Animation {
	//alpha value will interpolate from this animation's starting alpha value to the destination alpha value (where interpolation types are linear, decelerating, etc...)

	public float currentAlpha;
	public Array alphaValuesOverTime;//calculated

	@Override
	public void initialize() {
		super.initialize();

		currentAlpha = 255;
		alphaValuesOverTime = new Array();
	}

	@Override
	public void update(float deltaTimeMS) {
		super.update(deltaTimeMS);

		if (hasEnded == false) {
			// The table is indexed by whole elapsed milliseconds, so the fraction of a millisecond
			// is dropped.
			currentAlpha = (float) alphaValuesOverTime.get((int) timeElapsedMS);
		}
	}

	public void createAlphaValues(float fromAlpha, float toAlpha, float durationMS, String type) {
		currentAlpha = fromAlpha;

		this.durationMS = durationMS;

		// The curve is chosen by type; an unknown type keeps the previous table.
		if (StringUtils.equals(type, "accelerate")) {
			alphaValuesOverTime = getAccelerateValues(fromAlpha, toAlpha, (int) durationMS);
		}
		if (StringUtils.equals(type, "decelerate")) {
			alphaValuesOverTime = getDecelerateValues(fromAlpha, toAlpha, (int) durationMS);
		}
		if (StringUtils.equals(type, "linear")) {
			alphaValuesOverTime = getLinearValues(fromAlpha, toAlpha, (int) durationMS);
		}
	}

	@Override
	public WidgetAnimationVariables applyToWidgetVariables(WidgetAnimationVariables wav) {
		if (hasEnded == false) {
			// The widget's alpha is scaled rather than replaced, so 200 with currentAlpha 127.5
			// becomes 100.
			wav.alpha = (int) (wav.alpha * (currentAlpha / 255));
		}
		return wav;
	}
}
