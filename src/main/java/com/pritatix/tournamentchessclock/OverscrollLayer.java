/*
 * Shows overscroll feedback for a Scrollable. Extra scroll past the top or bottom grows a
 * translucent bar at that edge. The layer fades in when overscroll starts and fades out when the
 * touch ends, a drag ends or an autoscroll finishes. The fadingIn and fadingOut flags stop a fade
 * from restarting while it runs and are cleared in animationEnded. setScrollable must be called
 * before draw or the excess-scroll methods, because they read the scrollable.
 */
package com.pritatix.tournamentchessclock;

public class OverscrollLayer extends Widget implements animationEnded {

    public Scrollable scrollable;
    public boolean fadingIn = false, fadingOut = false;

    public float topIndicatorHeight, bottomIndicatorHeight;

    @Override
    public void initialize() {
        super.initialize();
        topIndicatorHeight = 0;
        bottomIndicatorHeight = 0;
    }

    public void setScrollable(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void draw() {
        super.draw();
        // The bottom bar sits at the end of the scrollable's content height, not at the end of
        // this layer's height.
        if ((visible) && (scrollable.verticalOverscrollEnabled)) {
            if (topIndicatorHeight != 0) {
                drawRectangleFilled(x, y, width, topIndicatorHeight, 100, 100, 100, 100);
            }
            if (bottomIndicatorHeight != 0) {
                drawRectangleFilled(x, y + scrollable.contentHeight - bottomIndicatorHeight, width, bottomIndicatorHeight, 100, 100, 100, 100);
            }
        }
    }

    public void excessTopScroll(float delta) {
        // Ignored while an autoscroll runs; a negative delta shrinks the bar, which is floored at
        // 0 and capped through Math.cap against 0.5% of the layer height.
        if (scrollable.autoScrollYFrames == null) {
            topIndicatorHeight += delta;
            topIndicatorHeight = Math.cap(topIndicatorHeight, height * 0.005f);
            if (topIndicatorHeight < 0) {
                topIndicatorHeight = 0;
            }
            // If the layer was hidden, fadeIn resets both heights to 0, so the delta just added is
            // dropped on that first call.
            fadeIn();
        }
    }

    public void excessBottomScroll(float delta) {
        if (scrollable.autoScrollYFrames == null) {
            bottomIndicatorHeight += delta;
            bottomIndicatorHeight = Math.cap(bottomIndicatorHeight, height * 0.005f);
            if (bottomIndicatorHeight < 0) {
                bottomIndicatorHeight = 0;
            }
            fadeIn();
        }
    }

    public void fadeIn() {
        if ((!visible) && (!fadingIn)) {
            fadingIn = true;
            setVisible(true);
            fade("FadeIn", 0, 255, 200, "accelerate").addAnimationEndedCallback("FadeIn", this);
            topIndicatorHeight = 0;
            bottomIndicatorHeight = 0;
        }
    }

    public void fadeOut() {
        if ((visible) && (!fadingOut)) {
            fadingOut = true;
            fade("FadeOut", 255, 0, 200, "decelerate").addAnimationEndedCallback("FadeOut", this);
        }
    }

    public void scroll(float delta) {
    }

    @Override
    public void touchUp() {
        fadeOut();
    }

    @Override
    public void touchDragEnd() {
        fadeOut();
    }

    public void autoscrollFinish(){
	fadeOut();
    }
    
    @Override
    public void animationEnded(String animationName) {
        if (Str.eq(animationName, "FadeIn")) {
            fadingIn = false;
        }
        if (Str.eq(animationName, "FadeOut")) {
            fadingOut = false;
            setVisible(false);
        }
    }
}
