/*
 * Fixed row and column counts, set once by the constructor and only read afterwards.
 */
package com.zalrivo.interwrite.multiinput;

/**
 * The grid of user zones of a multi user session: 1x1 for sandbox (free form), rows x columns for
 * the 2, 4, 6 and 9 user layouts. Slate draws the zone lines from it.
 */
public class DefinedArea {

	private int rowCount;

	private int columnCount;

	public DefinedArea(int rows, int columns) {
		this.rowCount = rows;
		this.columnCount = columns;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}
}
