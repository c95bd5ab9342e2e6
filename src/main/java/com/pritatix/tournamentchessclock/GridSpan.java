package com.pritatix.tournamentchessclock;

// A GridSpan is created for you from the Grid class when you set a cell span, and is used by the Grid class to keep track of the cell spans given to a Grid.

public class GridSpan extends RootObject
{
    public int column;
    public int row;
    /**
     * A columnSpan or rowSpan of 1 covers only the origin cell.
     */
    public int columnSpan;
    public int rowSpan;

    public void initialize()
    {
        super.initialize();
    }
}
