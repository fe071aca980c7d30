/*
 * One button instance paints every header cell and is set up again on each call from two pieces of
 * state. These are the column held down by the mouse and a map that holds the sort state of at
 * most one column.
 */
package com.zalrivo.interwrite.gallery;

import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the details view: each column header is a button that looks pressed while the mouse
 * is down on it, and the sorted column shows the sort direction. State 1 (DOWN) sorts ascending, 2 (UP)
 * descending; selecting a column toggles between them, starting with DOWN, and clears the other columns.
 */
class GalleryDetailsSortButtonRenderer extends JButton implements TableCellRenderer {

	public static final int NONE = 0;

	public static final int DOWN = 1;

	public static final int UP = 2;

	private int pushedColumn = -1;

	private HashMap<Integer, Integer> state = new HashMap<Integer, Integer>();

	private Icon blankIcon = new GalleryDetailsBlankIcon();

	public GalleryDetailsSortButtonRenderer() {
		setMargin(new Insets(0, 0, 0, 0));
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		Icon icon = null;
		switch (getState(column)) {
		case DOWN:
			icon = UIManager.getIcon("Table.ascendingSortIcon");
			break;
		case UP:
			icon = UIManager.getIcon("Table.descendingSortIcon");
			break;
		}
		// blankIcon is used when the column is unsorted or the look and feel has no sort icon.
		setIcon(icon == null ? blankIcon : icon);
		boolean isPressed = (column == pushedColumn);
		// The same button paints every column, so pressed and armed are set on each call and are
		// true only for pushedColumn.
		getModel().setPressed(isPressed);
		getModel().setArmed(isPressed);
		return this;
	}

	public void setPressedColumn(int col) {
		pushedColumn = col;
	}

	public void setSelectedColumn(int col) {
		// A negative column leaves the state unchanged.
		if (col < 0) {
			return;
		}
		Integer value = state.get(col);
		// Selecting column 2 gives DOWN, selecting it again gives UP, and again DOWN; selecting
		// column 3 then clears column 2 to NONE.
		int newState = (value != null && value == DOWN) ? UP : DOWN;
		state.clear();
		state.put(col, newState);
	}

	public int getState(int col) {
		Integer value = state.get(col);
		return value == null ? NONE : value;
	}
}
