package com.pritatix.tournamentchessclock;

// A GridCell is created for you from the Grid class, and is used when handling the individual placement of objects (e.g. menu items, buttons, images) within a GridCell.

public class GridCell extends Widget
{
    public boolean spanned;
    public boolean showOverlay;
    /**
     * When this is set, the cell skips drawing, and its animations stop updating, while it is off
     * screen.
     */
    public boolean onlyShowIfVisible;

    public void initialize()
    {
        super.initialize();
        spanned = false;
        showOverlay = false;
        onlyShowIfVisible = false;
    }

    // Every frame, this method is called to cause this GridCell to be drawn to the screen. We do not draw a backgroundColor for GridCells since the background color would end up filling in spaces that we dont normally want to fill, since we instead just want to see the background color of the Grid acting like a background color for lines between the cells in the grid.
    public void draw()
    {
        if (exit)
        {
            Platform.getPlatform().exit();
        }
        // The visibility test runs before updateAnimations, so animations on a hidden cell are
        // paused, not just left undrawn.
        if (!onlyShowIfVisible || isVisible())
        {
            updateAnimations();
            // Spanned cells are not drawn at all, including their children, so widgets placed in
            // them are hidden.
            if (!spanned && visible && width != 0 && height != 0)
            {
                checkAlarms();
                if (showOverlay && foregroundColor != null)
                {
                    drawRectangleOutline(x, y, width, height, (Integer) foregroundColor.get(0), (Integer) foregroundColor.get(1), (Integer) foregroundColor.get(2), (Integer) foregroundColor.get(3));
                }
                drawChildren();
                drawTints();
            }
        }
    }

    public boolean isVisible()
    {
        // When the platform zoom and scroll apply, the rectangle is first moved to where it
        // appears on screen before the visibility test.
        if (isInfluencedByPlatformZoomAndScroll)
        {
            Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(x, y, width, height, Platform.getPlatform().zoom, Platform.getPlatform().scrollX, Platform.getPlatform().scrollY);
            if (!PlatformCommon.isVisible(dimensions.x, dimensions.y, dimensions.width, dimensions.height))
            {
                return false;
            }
        }
        else
        {
            if (!PlatformCommon.isVisible(x, y, width, height))
            {
                return false;
            }
        }
        return true;
    }
}
