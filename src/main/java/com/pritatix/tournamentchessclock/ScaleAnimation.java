/*
 * Scales a widget about its centre over time, reading the scale from a table that
 * createScaleValues builds once and that update steps through.
 */
package com.pritatix.tournamentchessclock;

public class ScaleAnimation extends Animation {

    public float currentScale;
    public Array scaleValuesOverTime;

    public void initialize() {
        super.initialize();
        currentScale = 1.0f;
        scaleValuesOverTime = new Array();
    }

    public void update(float timeElapsedMS) {
        super.update(timeElapsedMS);
        if (!hasEnded) {
            // The table is indexed by elapsed milliseconds truncated to int, so createScaleValues
            // must run before update.
            currentScale = (Float) scaleValuesOverTime.get( (int) this.timeElapsedMS);
        }
    }

    public void createScaleValues(float startScale, float endScale, float durationMS, String type) {
        currentScale = startScale;
        this.durationMS = durationMS;

        // Only "accelerate", "decelerate" and "linear" build a table; any other type leaves the
        // previous one, which is empty after initialize.
        if (StringUtils.equals(type,"accelerate")) {
            scaleValuesOverTime = getAccelerateValues(startScale, endScale, (int) durationMS);
        }
        if (StringUtils.equals(type,"decelerate")) {
            scaleValuesOverTime = getDecelerateValues(startScale, endScale, (int) durationMS);
        }
        if (StringUtils.equals(type,"linear")) {
            scaleValuesOverTime = getLinearValues(startScale, endScale, (int) durationMS);
        }
    }

    public WidgetAnimationVariables applyToWidgetVariables(WidgetAnimationVariables info) {
        if (!hasEnded) {
            float newWidth = info.width * currentScale;
            float newHeight = info.height * currentScale;
            // Keeps the centre fixed: width 100 at scale 0.5 gives newWidth 50 and moves x right
            // by 25.
            info.x += (info.width - newWidth) / 2.0f;
            info.y += (info.height - newHeight) / 2.0f;
            info.width = newWidth;
            info.height = newHeight;
        }
        return info;
    }
}
