/*
 * Lays out widgets row by row in a new grid with equal-width columns and the same height
 * percentage for every row.
 */
package com.pritatix.tournamentchessclock;

public class QuickWidget extends RootObject {

	static public Grid quickGrid(Widget[] widgets,int qtyColumns,float rowPercentage) {
		// Row count is the ceiling of widgets over columns: 7 widgets in 3 columns give floor 2,
		// plus one for the remainder, so 3 rows.
		int qtyRows = (int) Math.floorIt(1.0f * ArrayUtils.length(widgets) / qtyColumns);
		if (ArrayUtils.length(widgets) % qtyColumns > 0) {
			qtyRows++;
		}

		float[] rows = new float[qtyRows];
		for (int i=0;i<qtyRows;i++) {
			rows[i] = rowPercentage;
		}

		float[] columns = new float[qtyColumns];
		for (int i=0;i<qtyColumns;i++) {
			columns[i] = 100.0f/qtyColumns;
		}

		Grid grid = new Grid()
		.setRows(ArrayUtils.joinFloats(",",rows))
		.setCols(ArrayUtils.joinFloats(",",columns))
		.setShowOverlay(false)
		.setOverlayColor(0,255,0,255)
		.create();

		for (int i=0;i<ArrayUtils.length(widgets);i++) {
			// Row-major placement: with 3 columns, widget 4 lands in row 1, column 1.
			int row = (int) Math.floorIt(1.0f * i / qtyColumns);
			int column = i % qtyColumns;
			grid.setCellWidget(column,row,widgets[i]);
		}
		return grid;
	}

	public void initialize() {
		super.initialize();
	}
}
