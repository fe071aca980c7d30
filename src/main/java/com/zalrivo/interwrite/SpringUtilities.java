/*
 * Builds Spring expressions so each column shares the width of its widest cell and each row the
 * height of its tallest cell. It then chains columns and rows with padding and ties the parent's
 * east and south edges to where they end.
 */
package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a SpringLayout container as a grid.
 */
public class SpringUtilities {

	/**
	 * Puts the first rows * cols children of parent, in row order, into a grid where each column
	 * is as wide as its widest cell and each row as tall as its tallest cell. The grid starts at
	 * (initialX, initialY), with xPad between columns and yPad between rows; the parent is sized
	 * to fit the grid.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		// The parent must use SpringLayout and hold at least rows * cols children, or the cast or
		// getComponent throws.
		SpringLayout layout = (SpringLayout) parent.getLayout();

		// Columns: each cell takes the column's x and the width of its widest cell.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, getConstraints(parent, layout, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = getConstraints(parent, layout, r, c, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// With initialX 6, widths 50 and 80 and xPad 6, the columns start at 6 and 62 and x
			// ends at 148.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		// Rows: each cell takes the row's y and the height of its tallest cell.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getConstraints(parent, layout, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = getConstraints(parent, layout, r, c, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		// The parent ends one pad after the last column and row.
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints getConstraints(Container parent, SpringLayout layout,
			int row, int col, int cols) {
		// Children are read in row order: row 1, column 2 of a 3-column grid is child 5.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
}
