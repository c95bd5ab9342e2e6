/*
 * Bar whose own width is savedWidth scaled by percentage, while its children keep the full saved
 * width and are clipped; savedWidth 200 at 25 percent gives a width of 50 and children 200 wide.
 */
package com.pritatix.tournamentchessclock;

public class PercentageBar extends Widget {

    public float percentage, savedWidth;

    @Override
    public void initialize() {
        super.initialize();
        percentage = 100;
        setClip(true);
    }

    public PercentageBar setPercentage(float percentage) {
        this.percentage = percentage;
        width = (savedWidth * this.percentage * 0.01f);
        float clipSize = 0;
        // At 0 percent the children get zero width, which avoids a division by zero.
        if (this.percentage > 0) {
            clipSize = width * (100f / this.percentage);
        }
        setDimensionsChildren(x, y, clipSize, height);
        return this;
    }

    @Override
    public void setDimensions(float x, float y, float w, float h) {
        savedWidth = w;
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        setDimensionsChildren(this.x, this.y, this.width, this.height);
        setPercentage(percentage);
    }
}
