package com.zalrivo.interwrite;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * This class provides default implementations for most of the methods in the TableModel interface.
 * This encapsulates the record of a table cell in model. This class decides whether a cell is
 * editable or not.
 */
class MyThumbModel extends DefaultTableModel {
	private Class myClass;

	private static Logger logger = Logger.getLogger(MyThumbModel.class);

	public MyThumbModel(int rows, int cols) {
		super(rows, cols);
	}

	/**
	 * Reporting every column as ImageIcon makes JTable use its icon renderer.
	 */
	public Class getColumnClass(int column) {
		return ImageIcon.class;
	}

	public boolean isCellEditable(int row, int column) { // To avoid editing the image thumbnails.
		return (false);
	}

	/**
	 * Sets the number of columns in the model. If the new size is greater than the current size,
	 * new columns are added to the end of the model with null cell values. If the new size is less
	 * than the current size, all columns at index <code>newSize</code> and greater are discarded.
	 * 
	 * @param newSize
	 *            the new number of columns
	 * @param row
	 *            the row number for which the columns are to be set
	 * @see #addColumn
	 */
	public void setColumnCount(int newSize, int row) {
		((Vector) dataVector.elementAt(row - 1)).setSize(newSize);
		// row is 1-based, so row 1 resizes the first data row. Only that row's vector changes
		// length and the other rows keep theirs. Row 0, or a row beyond the row count, throws
		// ArrayIndexOutOfBoundsException. The structure event makes the table rebuild its columns.
		columnIdentifiers.setSize(newSize);
		this.fireTableStructureChanged();
	}
}
