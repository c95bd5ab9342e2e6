package com.pritatix.tournamentchessclock;

// A Grid is used to position and size 2D objects (e.g. menu items, buttons, images) on the screen in a way that is easy to set, stays consistent no matter what size the device is, and can be edited easily at a glance. The Grid is very similar to a table in HTML.

public class Grid extends Widget
{
    /**
     * Cells are stored column by column at index rows * column + row, so the cell at column 2, row
     * 1 of a 3-row Grid is at index 7.
     */
    public Array cells;
    public Array spans;
    public int rows;
    public int columns;
    /**
     * Values are percentages of the Grid height. They are not checked to add up to 100, so other
     * totals leave a gap or run past the Grid edge.
     */
    public Array rowPercentages;
    public Array columnPercentages;
    public boolean showOverlay;
    /**
     * Holds the RGBA values in the order red, green, blue, alpha. Every GridCell keeps a reference
     * to this same Array.
     */
    public Array overlayColor;
    // If this flag is turned off, then when the Grid is resized in all cases, the cells in the Grid are resized. Leaving the flag on runs faster when only the position of the Grid changes, since the cells are then just moved.
    public boolean moveOnlyEfficiency;

    public void initialize()
    {
        super.initialize();
        rowPercentages = new Array();
        // The default is one row and one column, each filling 100% of the Grid.
        rowPercentages.pushIt(100f);
        columnPercentages = new Array();
        columnPercentages.pushIt(100f);
        showOverlay = false;
        overlayColor = new Array();
        // The default overlay color is opaque green (0, 255, 0, 255).
        overlayColor.pushIt(0);
        overlayColor.pushIt(255);
        overlayColor.pushIt(0);
        overlayColor.pushIt(255);
        spans = new Array();
        cells = new Array();
        moveOnlyEfficiency = true;
    }

    // Set the color of the overlay that represents cell boundaries.
    public Grid setOverlayColor(int r, int g, int b, int a)
    {
        // A new Array is built, not the old one changed in place. The loop below then points every
        // cell at it, or cells would keep the old color.
        overlayColor = new Array();
        overlayColor.pushIt(r);
        overlayColor.pushIt(g);
        overlayColor.pushIt(b);
        overlayColor.pushIt(a);
        Widget[] orderedChildren = getOrderedChildrenCache();
        int childrenQty = ArrayUtils.length(orderedChildren);
        for (int i = 0; i < childrenQty; ++i)
        {
            // The cast assumes every child is a GridCell. A widget placed with setCellWidget is
            // added under a cell, not to the Grid, so it is not visited here.
            GridCell child = (GridCell) orderedChildren[i];
            child.foregroundColor = overlayColor;
        }
        return this;
    }

    // Set whether to show the overlay that represents cell boundaries.
    public Grid setShowOverlay(boolean showOverlay)
    {
        this.showOverlay = showOverlay;
        Widget[] orderedChildren = getOrderedChildrenCache();
        int childrenQty = ArrayUtils.length(orderedChildren);
        for (int i = 0; i < childrenQty; ++i)
        {
            GridCell child = (GridCell) orderedChildren[i];
            child.showOverlay = this.showOverlay;
        }
        return this;
    }

    // Set the multiple row percentages in the Grid at once by providing a string of values. For example, if you passed "50,50", then the Grid would have 2 rows, each representing 50% of the total height of the Grid.
    public Grid setRows(String newRowPercentages)
    {
        // This only stores the percentages. rows and the cells stay as they were until create() is
        // called again.
        float[] newRowPercentagesAsFloat = ArrayUtils.createFloatArrayFromString(newRowPercentages);
        rowPercentages = new Array();
        for (int i = 0; i < ArrayUtils.length(newRowPercentagesAsFloat); ++i)
        {
            rowPercentages.pushIt(newRowPercentagesAsFloat[i]);
        }
        return this;
    }

    // Set the multiple column percentages in the Grid at once by providing a string of values. For example, if you passed "50,50", then the Grid would have 2 columns, each representing 50% of the total width of the Grid.
    public Grid setCols(String newColumnPercentages)
    {
        float[] newColumnPercentagesAsFloat = ArrayUtils.createFloatArrayFromString(newColumnPercentages);
        columnPercentages = new Array();
        for (int i = 0; i < ArrayUtils.length(newColumnPercentagesAsFloat); ++i)
        {
            columnPercentages.pushIt(newColumnPercentagesAsFloat[i]);
        }
        return this;
    }

    // Create the grid using the row and column percentages previously set. This function will create a child GridCell for each cell in the Grid. You can then manipulate the cells using the Grid class methods.
    public Grid create()
    {
        // rows must be set before setCell is called below, because the cell index depends on it.
        rows = rowPercentages.length();
        columns = columnPercentages.length();
        cells = new Array();
        // This fills the Array with placeholder cells so that every index exists for cells.set.
        // The loop below replaces each one with the cell that is added as a child.
        for (int i = 0; i < rows * columns; ++i)
        {
            cells.pushIt(new GridCell());
        }
        // Create the cells and add them as children to the Grid.
        for (int row = 0; row < rowPercentages.length(); ++row)
        {
            for (int column = 0; column < columnPercentages.length(); ++column)
            {
                GridCell cell = new GridCell();
                cell.showOverlay = showOverlay;
                cell.foregroundColor = overlayColor;
                // The child key is "row-column", for example "2-0". setCellWidget, getCellWidget
                // and removeCellWidget build the same key.
                String key = row + "-" + column;
                addChild(key, cell);
                setCell(column, row, cell);
            }
        }
        return this;
    }

    // Set a GridCell in a particular row and column.
    public void setCell(int column, int row, GridCell cell)
    {
        // The argument order is column first, then row, while the child keys put the row first.
        cells.set(rows * column + row, cell);
    }

    // Get a GridCell from a particular row and column.
    public GridCell getCell(int column, int row)
    {
        return (GridCell) cells.get(rows * column + row);
    }

    // Set the dimensions of the Grid and lay out its cells.
    public void setDimensions(float x, float y, float width, float height)
    {
        // When the size is unchanged, each child is shifted by the move delta instead of being
        // laid out again. Spans stay in force because the cell sizes are kept.
        if (moveOnlyEfficiency && width == this.width && height == this.height)
        {
            float moveX = x - this.x;
            float moveY = y - this.y;
            Widget[] orderedChildren = getOrderedChildrenCache();
            int childrenQty = ArrayUtils.length(orderedChildren);
            for (int i = 0; i < childrenQty; ++i)
            {
                Widget child = orderedChildren[i];
                child.setDimensions(child.x + moveX, child.y + moveY, child.width, child.height);
            }
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        else
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            // Both flags are set so that getContentWidth and getContentHeight recompute for the
            // new size.
            refreshContentWidth = true;
            refreshContentHeight = true;
            Array heights = new Array();
            // Set the heights of the cells.
            for (int row = 0; row < rowPercentages.length(); ++row)
            {
                // For example, 25% of a height of 400 gives a row 100 high.
                heights.pushIt(((float) rowPercentages.get(row) * height) / 100);
            }
            Array widths = new Array();
            // Set the widths of the cells.
            for (int column = 0; column < columnPercentages.length(); ++column)
            {
                widths.pushIt(((float) columnPercentages.get(column) * width) / 100);
            }
            float cellx = 0;
            float celly = 0;
            // Set the dimensions of the cells.
            for (int row = 0; row < rowPercentages.length(); ++row)
            {
                for (int column = 0; column < columnPercentages.length(); ++column)
                {
                    // Cells are placed left to right. cellx resets at the start of each row, and
                    // celly builds up downward.
                    getCell(column, row).setDimensions(x + cellx, y + celly, (float) widths.get(column), (float) heights.get(row));
                    cellx += (float) widths.get(column);
                }
                cellx = 0;
                celly += (float) heights.get(row);
            }
            // Resize cells that are spanned.
            for (int i = 0; i < spans.length(); ++i)
            {
                applyCellSpan((GridSpan) spans.get(i));
            }
        }
    }

    // Set the widget in the Grid cell in the given row and column.
    public Grid setCellWidget(int column, int row, Widget widget)
    {
        // An unknown row or column gives no child, and the call on the null result then throws.
        String key = row + "-" + column;
        ((Widget) children.get(key)).addChild("cellWidget", widget);
        return this;
    }

    // Set the widget in the Grid cell in the given row and column.
    public Grid set(int column, int row, Widget widget)
    {
        return setCellWidget(column, row, widget);
    }

    // Get the widget in the Grid cell in the given row and column.
    public Widget getCellWidget(int column, int row)
    {
        // Returns null if no widget has been set in the cell.
        return ((Widget) children.get(row + "-" + column)).getChild("cellWidget");
    }

    // Remove the widget in the Grid cell in the given row and column.
    public Grid removeCellWidget(int column, int row)
    {
        String key = row + "-" + column;
        ((Widget) children.get(key)).removeChild("cellWidget");
        return this;
    }

    // Set the span of a cell such that the cell will now span one or more cells to the right and down. In other words, the cell will now fill out the size of columnSpan columns and rowSpan rows. Spans are remembered so that when the Grid cells are laid out, the span will be used when determining each cell's dimensions. Note that once you run setCellSpan(), you must call refreshDimensions() to apply your changes to the grid.
    public Grid setCellSpan(int column, int row, int columnSpan, int rowSpan)
    {
        GridSpan span = new GridSpan();
        span.column = column;
        span.row = row;
        span.columnSpan = columnSpan;
        span.rowSpan = rowSpan;
        spans.pushIt(span);
        return this;
    }

    // Remove any spans that were previously set with setCellSpan().
    public void removeCellSpans()
    {
        spans = new Array();
        // The cells that the spans covered are drawn again.
        for (int i = 0; i < cells.length(); ++i)
        {
            ((GridCell) cells.get(i)).spanned = false;
        }
    }

    // If you have set some spans or just created the Grid, you can refresh the Grid dimensions by calling this method. This is the same as calling setDimensions() with the current dimenions, but with the option moveOnlyEfficiency set to false.
    public void refreshDimensions()
    {
        // The flag is forced off so that the full layout runs even though the size has not
        // changed. It is then put back as it was.
        boolean savedMoveOnlyEfficiency = moveOnlyEfficiency;
        moveOnlyEfficiency = false;
        setDimensions(x, y, width, height);
        moveOnlyEfficiency = savedMoveOnlyEfficiency;
    }

    /**
     * The origin cell grows to cover columnSpan columns and rowSpan rows. For example, a 2x2 span
     * over cells of 100x50 gives a cell of 200x100. A span running past the last row or column
     * fails on getCell.
     */
    public void applyCellSpan(GridSpan span)
    {
        GridCell cell = getCell(span.column, span.row);
        // calculate the new width for the cell
        float newWidth = 0;
        for (int i = 0; i < span.columnSpan; ++i)
        {
            // Only the cells in the origin row are added up for the width, and only the cells in
            // the origin column for the height.
            newWidth += getCell(span.column + i, span.row).width;
        }
        // calculate the new height for the cell
        float newHeight = 0;
        for (int i = 0; i < span.rowSpan; ++i)
        {
            newHeight += getCell(span.column, span.row + i).height;
        }
        // indicate that the cells to the right and below our cell are not drawn
        for (int i = 0; i < span.columnSpan; ++i)
        {
            for (int j = 0; j < span.rowSpan; ++j)
            {
                // The origin cell is marked here too, so it is cleared right after this loop.
                getCell(span.column + i, span.row + j).spanned = true;
            }
        }
        // The origin cell must stay drawable, while the other covered cells are skipped in
        // GridCell.draw.
        cell.spanned = false;
        // set the dimensions of the enlarged cell
        cell.setDimensions(cell.x, cell.y, newWidth, newHeight);
    }

    // Every frame, this method is called to cause this Grid to be drawn to the screen.
    public void draw()
    {
        if (exit)
        {
            Platform.getPlatform().exit();
        }
        updateAnimations();
        // Nothing is drawn while the Grid has a zero width or height, for example before its
        // dimensions have been set.
        if (visible && width != 0 && height != 0)
        {
            checkAlarms();
            if (backgroundColor != null)
            {
                // The fill uses the content size, not width and height.
                drawRectangleFilled(x, y, getContentWidth(), getContentHeight(), (Integer) backgroundColor.get(0), (Integer) backgroundColor.get(1), (Integer) backgroundColor.get(2), (Integer) backgroundColor.get(3));
            }
            if (drawBackgroundImage)
            {
                drawImage(x, y, getContentWidth(), getContentHeight(), backgroundImage, backgroundImageAlpha);
            }
            drawChildren();
            drawTints();
        }
    }

    // Called when the app is resized. screenWidth and screenHeight are the screen dimensions in pixels.
    public void appResized(float screenDiagonalInches, String orientation, float screenWidth, float screenHeight)
    {
        super.appResized(screenDiagonalInches, orientation, screenWidth, screenHeight);
    }
}
