/*
 * A widget whose children scroll when dragged. The scroll offset is clamped to the content size,
 * translucent scrollbars are drawn, and scrolling continues with momentum after a drag ends.
 * touchDrag is the central path: it clamps scrollX and scrollY, reports any excess to the
 * overscroll layer, records each step, and shifts every child by the distance actually moved.
 * touchDragEnd averages the recorded steps into per-frame distance lists. Each frame, draw pops
 * one value per axis and feeds it back through touchDrag, so momentum uses the same clamping.
 * fadeOut and alpha drive the scrollbar fade in draw.
 */
package com.pritatix.tournamentchessclock;

public class Scrollable extends Widget {

    public boolean verticalScrollingEnabled;
    public boolean horizontalScrollingEnabled;
    public Array verticalScrollbarColor;
    public Array horizontalScrollbarColor;
    public float verticalScrollbarWidthPercent;
    public float horizontalScrollbarHeightPercent;
    /**
     * Pixel offset of the visible area into the content. The setters and touchDrag keep it between
     * 0 and content height minus height minus 1.
     */
    public float scrollY;
    public float scrollX;
    /**
     * Net distance actually moved during the current drag. It is reset by every touch handler.
     */
    public float currentScrollY;
    public float currentScrollX;
    /**
     * Sum of the absolute requested drag distances, measured before clamping.
     * drawVerticalScrollbar compares it with the drag threshold.
     */
    public float currentScrollYAbs;
    public float currentScrollXAbs;
    /**
     * Fade counter. While fadeOut is set it drops by 20 each drawn frame. Starting from 750 it
     * goes below zero on the 38th frame (750 - 38*20 = -10), then resets to 255.
     */
    public int alpha;
    public boolean fadeOut;
    public boolean syncScrollbarThickness;
    public boolean verticalScrollbarOnlyShowWhenDragging;
    public boolean horizontalScrollbarOnlyShowWhenDragging;
    public boolean verticalScrollbarOnlyShowWhenNeeded;
    public boolean horizontalScrollbarOnlyShowWhenNeeded;
    /**
     * Up to five recent per-step movements, newest first. They are averaged into the momentum
     * speed.
     */
    public Array recentScrollsY;
    public Array recentScrollsX;
    /**
     * Pending momentum distances, consumed one per frame. The field is null when no momentum is
     * running on that axis.
     */
    public Array autoScrollYFrames;
    public Array autoScrollXFrames;
    public boolean scrollMomentumEnabled;
    public boolean verticalOverscrollEnabled;
    public OverscrollLayer overscrollLayer;

    @Override
    public void initialize() {

        super.initialize();

        verticalScrollingEnabled = true;
        horizontalScrollingEnabled = true;
        verticalScrollbarOnlyShowWhenDragging = false;
        horizontalScrollbarOnlyShowWhenDragging = false;
        verticalScrollbarOnlyShowWhenNeeded = false;
        horizontalScrollbarOnlyShowWhenNeeded = false;
        syncScrollbarThickness = true;
        scrollMomentumEnabled = true;
        verticalOverscrollEnabled = false;

        setVerticalScrollbarColor(255, 255, 255, 128);
        setHorizontalScrollbarColor(255, 255, 255, 128);

        verticalScrollbarWidthPercent = 1f;
        horizontalScrollbarHeightPercent = 1f;
        scrollY = 0;
        scrollX = 0;
        currentScrollY = 0;
        currentScrollX = 0;
        currentScrollYAbs = 0;
        currentScrollXAbs = 0;
        alpha = 255;
        fadeOut = false;

        usesDrag = true;
        clip = true;

        // Creates the recent-scroll arrays that trackRecentScrolls writes to. touchDrag would
        // otherwise find them null.
        resetAutoScroll();

        // The overscroll layer is a child at z order 5. touchDrag and the touch handlers forward
        // edge and gesture events to it.
        overscrollLayer = new OverscrollLayer();
        overscrollLayer.setZOrder(5);
        overscrollLayer.setScrollable(this);
        addChild("OverscrollLayer", overscrollLayer);
    }

    public Scrollable setVerticalOverscrollEnabled(boolean verticalOverscrollEnabled) {
        this.verticalOverscrollEnabled = verticalOverscrollEnabled;
        return this;
    }

    @Override
    public void appResumed() {
        super.appResumed();
        // Only the offsets are zeroed here. The next setDimensions call lays the children out from
        // the unscrolled origin.
        scrollX = 0;
        scrollY = 0;
    }

    @Override
    public void appResized(float screenDiagonalInches, String orientation, float screenWidth, float screenHeight) {
        super.appResized(screenDiagonalInches, orientation, screenWidth, screenHeight);
        scrollX = 0;
        scrollY = 0;
    }

    public Scrollable setVerticalScrollbarColor(int red, int green, int blue, int alpha) {
        // A fresh four-element RGBA array. During the fade, draw overwrites index 3 (alpha) every
        // frame.
        verticalScrollbarColor = new Array();
        verticalScrollbarColor.pushIt(red);
        verticalScrollbarColor.pushIt(green);
        verticalScrollbarColor.pushIt(blue);
        verticalScrollbarColor.pushIt(alpha);
        return this;
    }

    public Scrollable setHorizontalScrollbarColor(int red, int green, int blue, int alpha) {
        horizontalScrollbarColor = new Array();
        horizontalScrollbarColor.pushIt(red);
        horizontalScrollbarColor.pushIt(green);
        horizontalScrollbarColor.pushIt(blue);
        horizontalScrollbarColor.pushIt(alpha);
        return this;
    }

    public Scrollable setVerticalScrollingEnabled(boolean value) {
        verticalScrollingEnabled = value;
        return this;
    }

    public Scrollable setHorizontalScrollingEnabled(boolean value) {
        horizontalScrollingEnabled = value;
        return this;
    }

    public Scrollable setVerticalScrollbarWidthPercent(float percent) {
        verticalScrollbarWidthPercent = percent;
        return this;
    }

    public Scrollable setHorizontalScrollbarHeightPercent(float percent) {
        horizontalScrollbarHeightPercent = percent;
        return this;
    }

    public Scrollable setSyncScrollbarThickness(boolean value) {
        syncScrollbarThickness = value;
        return this;
    }

    public Scrollable setVerticalScrollbarOnlyShowWhenDragging(boolean value) {
        verticalScrollbarOnlyShowWhenDragging = value;
        return this;
    }

    public Scrollable setHorizontalScrollbarOnlyShowWhenDragging(boolean value) {
        horizontalScrollbarOnlyShowWhenDragging = value;
        return this;
    }

    public Scrollable setVerticalScrollbarOnlyShowWhenNeeded(boolean value) {
        verticalScrollbarOnlyShowWhenNeeded = value;
        return this;
    }

    public Scrollable setHorizontalScrollbarOnlyShowWhenNeeded(boolean value) {
        horizontalScrollbarOnlyShowWhenNeeded = value;
        return this;
    }

    @Override
    public void touchDown(float x, float y) {
        currentScrollX = 0;
        currentScrollY = 0;
        currentScrollXAbs = 0;
        currentScrollYAbs = 0;
        // Clearing the momentum state here makes a tap stop an ongoing fling.
        resetAutoScroll();
        super.touchDown(x, y);
    }

    @Override
    public void touchDragStart() {
        currentScrollX = 0;
        currentScrollY = 0;
        currentScrollXAbs = 0;
        currentScrollYAbs = 0;
        // A new drag shows the scrollbar fully and cancels any running fade.
        alpha = 255;
        fadeOut = false;
        resetAutoScroll();
    }

    @Override
    public void touchDragEnd() {
        currentScrollX = 0;
        currentScrollY = 0;
        currentScrollXAbs = 0;
        currentScrollYAbs = 0;
        // Starting at 750 rather than 255 keeps the fade counter running for about 38 frames
        // before it wraps.
        alpha = 750;
        fadeOut = true;
        // Momentum is computed from the steps recorded during this drag, before they are cleared.
        startAutoScroll();
        overscrollLayer.touchDragEnd();
    }

    @Override
    public void touchUp() {
        currentScrollX = 0;
        currentScrollY = 0;
        currentScrollXAbs = 0;
        currentScrollYAbs = 0;
        // alpha is not reset here, so the fade continues from its current value.
        fadeOut = true;
        overscrollLayer.touchUp();
    }

    public void resetScrollPosition() {
        setScrollXPosition(0);
        setScrollYPosition(0);
    }

    public void setScrollXPosition(float scrollX) {

        // Cancels momentum, so a programmatic jump is not followed by leftover fling frames.
        resetAutoScroll();

        this.scrollX = scrollX;

        // Maximum offset is content width minus width minus 1. For example, content 500 and width
        // 200 gives 299. Content narrower than the widget leaves only 0.
        float scrollableWidth = this.getContentWidth() - this.width - 1;
        if (scrollableWidth < 0) {
            scrollableWidth = 0;
        }
        if (this.scrollX > scrollableWidth) {
            this.scrollX = scrollableWidth;
        }

        if (this.scrollX < 0) {
            this.scrollX = 0;
        }

        // Re-applying the current bounds makes setDimensionsChildren place the children at the new
        // offset.
        setDimensions(x, y, width, height);
    }

    public void setScrollYPosition(float scrollY) {

        resetAutoScroll();

        this.scrollY = scrollY;

        float scrollableHeight = this.getContentHeight() - this.height - 1;
        if (scrollableHeight < 0) {
            scrollableHeight = 0;
        }

        if (this.scrollY > scrollableHeight) {
            this.scrollY = scrollableHeight;
        }

        if (this.scrollY < 0) {
            this.scrollY = 0;
        }

        setDimensions(x, y, width, height);
    }

    @Override
    public void setDimensions(float x, float y, float width, float height) {
        super.setDimensions(x, y, width, height);
        refreshContentWidth = true;
        refreshContentHeight = true;
    }

    @Override
    public void setDimensionsChildren(float x, float y, float width, float height) {
        Widget children[] = getOrderedChildrenCache();
        int childrenQty = ArrayUtils.length(children);
        for (int i = 0; i < childrenQty; i++) {
            // Every child gets the viewport rectangle shifted by the scroll offset. For example, x
            // = 10 with scrollX = 30 places the children at -20.
            children[i].setDimensions(x - scrollX, y - scrollY, width, height);
        }
    }

    @Override
    public void touchDrag(float distanceX, float distanceY) {

        // A disabled axis gets no movement. It also records zero steps, so no momentum builds on
        // it.
        if (verticalScrollingEnabled == false) {
            distanceY = 0;
        }

        if (horizontalScrollingEnabled == false) {
            distanceX = 0;
        }

        float currentY = this.scrollY;
        // A positive (downward) drag lowers scrollY, so the content follows the finger.
        this.scrollY -= distanceY;

        float scrollableHeight = this.getContentHeight() - this.height - 1;

        if (scrollableHeight < 0) {
            scrollableHeight = 0;
        }

        // The excess past the limit goes to the overscroll layer before clamping. With a maximum
        // of 299 and scrollY at 310, it reports 11.
        if (this.scrollY > scrollableHeight) {
            overscrollLayer.excessBottomScroll(Math.abs(scrollableHeight - this.scrollY));
            this.scrollY = scrollableHeight;
        }

        if (this.scrollY < 0) {
            overscrollLayer.excessTopScroll(Math.abs(0 - this.scrollY));
            this.scrollY = 0;
        }

        // The distance really applied after clamping. Children are shifted by this value, so a
        // drag pinned at an edge moves nothing.
        float actualScrollY = currentY - this.scrollY;

        currentScrollY += actualScrollY;
        overscrollLayer.scroll(actualScrollY);

        // Adds the requested distance rather than the clamped one, so this counter still grows at
        // an edge.
        currentScrollYAbs += Math.abs(distanceY);

        float currentX = this.scrollX;
        this.scrollX -= distanceX;

        float scrollableWidth = this.getContentWidth() - this.width - 1;
        if (scrollableWidth < 0) {
            scrollableWidth = 0;
        }
        if (this.scrollX > scrollableWidth) {
            this.scrollX = scrollableWidth;
        }
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        float actualScrollX = currentX - this.scrollX;

        currentScrollX += actualScrollX;
        currentScrollXAbs += Math.abs(distanceX);

        trackRecentScrolls(actualScrollX, actualScrollY);

        // Children are moved incrementally by the applied distance rather than being laid out
        // again.
        Widget children[] = getOrderedChildrenCache();
        for (int i = 0; i < ArrayUtils.length(children); i++) {
            Widget widget = children[i];
            widget.setDimensions(widget.x + actualScrollX, widget.y + actualScrollY, widget.width, widget.height);
        }

        super.touchDrag(distanceX, distanceY);

    }

    @Override
    public void draw() {

        // Clears finished momentum lists before this frame pops again, then moves the content
        // before super.draw so children render at the new position.
        checkForAutoScrollFinish();

        performAutoScroll();

        super.draw();

        if (!this.visible) {
            return;
        }

        if (this.width == 0) {
            return;
        }

        if (this.height == 0) {
            return;
        }

        // With the only-when-dragging option the bar's alpha follows the fade counter. Without it,
        // the alpha is pinned at 255.
        if (fadeOut) {
            alpha -= 20;
            if (alpha < 0) {
                alpha = 255;
                fadeOut = false;
            }

            if (!verticalScrollbarOnlyShowWhenDragging) {
                verticalScrollbarColor.set(3, 255);
            } else {
                verticalScrollbarColor.set(3, alpha);
            }

            if (!horizontalScrollbarOnlyShowWhenDragging) {
                horizontalScrollbarColor.set(3, 255);
            } else {
                horizontalScrollbarColor.set(3, alpha);
            }
        }

        drawVerticalScrollbar();
        drawHorizontalScrollbar();
    }

    @Override
    public void drawChildren() {
        super.drawChildren();
    }

    public void drawVerticalScrollbar() {

        if (verticalScrollingEnabled == false) {
            return;
        }

        // In only-when-dragging mode, the bar appears only during a drag that has moved at least
        // dragThresholdMM converted to pixels. A running fade is the exception.
        if (verticalScrollbarOnlyShowWhenDragging && !fadeOut) {
            if (!dragIsActive) {
                return;
            }
            if (Math.abs(currentScrollYAbs) < dragThresholdMM * Platform.getPlatform().pixelsPerMMY) {
                return;
            }
        }

        if (verticalScrollbarOnlyShowWhenNeeded
                && getContentHeight() <= this.height) {
            return;
        }

        if (verticalScrollbarWidthPercent <= 0) {
            return;
        }

        // The percent is taken of the widget width. The bar sits flush with the right edge.
        float width = this.width * (verticalScrollbarWidthPercent / 100);
        float height = this.height;
        float x = (this.x + this.width) - width;
        float y = this.y;

        // Thumb length is proportional to the visible fraction. Height 200 with content 800 gives
        // 50.
        height = height * (this.height / getContentHeight());

        float canDragHeight = getContentHeight() - this.height;
        // Prevents division by zero when the content exactly fits.
        if (canDragHeight == 0) {
            canDragHeight = 1;
        }

        // offsetPercent equals scrollY / canDragHeight. For example, scrollY 300 with
        // canDragHeight 600 and unusedSpace 150 puts the thumb 75 below the top.
        float offset = (scrollY / canDragHeight) * this.height;
        float offsetPercent = offset / this.height;

        float unusedSpace = this.height - height;
        y += offsetPercent * unusedSpace;

        drawRectangleFilled(x, y, width, height,
                (Integer) verticalScrollbarColor.get(0),
                (Integer) verticalScrollbarColor.get(1),
                (Integer) verticalScrollbarColor.get(2),
                (Integer) verticalScrollbarColor.get(3));
    }

    public void drawHorizontalScrollbar() {

        if (horizontalScrollingEnabled == false) {
            return;
        }

        if (horizontalScrollbarOnlyShowWhenDragging && !fadeOut) {
            if (!dragIsActive) {
                return;
            }

            if (Math.abs(currentScrollXAbs) < dragThresholdMM * Platform.getPlatform().pixelsPerMMX) {
                return;
            }
        }

        if (horizontalScrollbarOnlyShowWhenNeeded
                && getContentWidth() <= this.width) {
            return;
        }

        if (horizontalScrollbarHeightPercent <= 0) {
            return;
        }

        float width = this.width;
        float height = this.height * (horizontalScrollbarHeightPercent / 100);

        // With syncing on, the horizontal bar's thickness equals the vertical bar's width, which
        // is computed from this.width.
        if (syncScrollbarThickness) {
            height = this.width * (verticalScrollbarWidthPercent / 100);
        }

        float x = this.x;
        float y = (this.y + this.height) - height;

        width = width * (this.width / getContentWidth());

        float canDragWidth = getContentWidth() - this.width;
        if (canDragWidth == 0) {
            canDragWidth = 1;
        }

        // Mirrors the vertical case: the thumb moves through unusedSpace in proportion scrollX /
        // canDragWidth.
        float offset = (scrollX / canDragWidth) * this.width;
        float offsetPercent = offset / this.width;
        float unusedSpace = this.width - width;
        x += offsetPercent * unusedSpace;

        drawRectangleFilled(x, y, width, height,
                (Integer) horizontalScrollbarColor.get(0),
                (Integer) horizontalScrollbarColor.get(1),
                (Integer) horizontalScrollbarColor.get(2),
                (Integer) horizontalScrollbarColor.get(3));
    }

    public void resetAutoScroll() {
        recentScrollsY = new Array();
        recentScrollsX = new Array();
        autoScrollYFrames = null;
        autoScrollXFrames = null;
    }

    public void trackRecentScrolls(float scrollX, float scrollY) {

        // Nothing is recorded while momentum frames run, so autoscroll steps never feed back into
        // the speed.
        if (autoScrollXFrames != null) {
            return;
        }

        if (autoScrollYFrames != null) {
            return;
        }

        if (Platform.getPlatform().dragActive) {
            // The newest step goes in front. Anything beyond five entries is dropped.
            recentScrollsY.addBefore(0, scrollY);
            if (recentScrollsY.length() > 5) {
                recentScrollsY.popIt();
            }

            recentScrollsX.addBefore(0, scrollX);
            if (recentScrollsX.length() > 5) {
                recentScrollsX.popIt();
            }
        }
    }

    public void startAutoScroll() {

        // Momentum starts only while the platform still reports an active drag.
        if (!Platform.getPlatform().dragActive) {
            return;
        }

        if (!scrollMomentumEnabled) {
            return;
        }

        int i;
        float scrollTotalX = 0;
        float scrollTotalY = 0;

        float scrollSpeedX = 0;
        float scrollSpeedY = 0;

        for (i = 0; i < recentScrollsX.length(); i++) {
            scrollTotalX += (Float) recentScrollsX.get(i);
        }

        for (i = 0; i < recentScrollsY.length(); i++) {
            scrollTotalY += (Float) recentScrollsY.get(i);
        }

        if (recentScrollsX.length() > 0) {
            // Average of up to five steps. Steps of 12, 14, 16, 18 and 20 give 16, which exceeds
            // 10, so momentum starts.
            scrollSpeedX = scrollTotalX / recentScrollsX.length();
        }

        if (recentScrollsY.length() > 0) {
            scrollSpeedY = scrollTotalY / recentScrollsY.length();
        }

        // Cleared so the next drag begins with an empty history.
        recentScrollsY = new Array();
        recentScrollsX = new Array();

        // Average speeds of 10 or less produce no momentum.
        if (Math.abs(scrollSpeedX) > 10) {
            Animation anim = new Animation();
            // The per-frame distances come from Animation.getAccelerateValues and are reversed
            // before use.
            this.autoScrollXFrames = anim.getAccelerateValues(scrollSpeedX, 0, 40);
            this.autoScrollXFrames.reverseIt();
        }

        if (Math.abs(scrollSpeedY) > 10) {
            Animation anim = new Animation();
            this.autoScrollYFrames = anim.getAccelerateValues(scrollSpeedY, 0, 40);
            this.autoScrollYFrames.reverseIt();
        }
    }

    public void checkForAutoScrollFinish() {

        // Each axis notifies the overscroll layer separately, so a fling on both axes calls
        // autoscrollFinish twice.
        if (autoScrollXFrames != null) {
            if (autoScrollXFrames.length() == 0) {
                overscrollLayer.autoscrollFinish();
                autoScrollXFrames = null;
            }
        }

        if (autoScrollYFrames != null) {
            if (autoScrollYFrames.length() == 0) {
                overscrollLayer.autoscrollFinish();
                autoScrollYFrames = null;
            }
        }
    }

    public void performAutoScroll() {

        if (autoScrollYFrames == null && autoScrollXFrames == null) {
            return;
        }

        float autoScrollX = 0;
        float autoScrollY = 0;

        if (autoScrollYFrames != null) {
            autoScrollY += (Float) autoScrollYFrames.popIt();
        }

        if (autoScrollXFrames != null) {
            autoScrollX += (Float) autoScrollXFrames.popIt();
        }

        if (autoScrollY != 0 || autoScrollX != 0) {
            // Frame values are fed in as drag distances, so clamping, overscroll and child
            // movement match a finger drag.
            touchDrag(autoScrollX, autoScrollY);
        }
    }

    public void showScrollbar() {
        // Sets the same fade state as the end of a drag, without starting momentum.
        alpha = 750;
        fadeOut = true;
    }
}
