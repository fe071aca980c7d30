/*
 * A non-editable table model for the gallery details view. It sorts its rows in place by one
 * column through GalleryDetailsComparator and can map view rows to stored rows through an index
 * array. sortByColumn stores the column and order in GalleryDetailsView's static fields before it
 * sorts, then notifies listeners.
 */
package com.zalrivo.interwrite.gallery;

import java.util.Collections;

import javax.swing.table.DefaultTableModel;

class GalleryDetailsSortableTableModel extends DefaultTableModel {

  /**
   * Maps a view row to a stored row; a row at or past the array's length is used unmapped.
   */
  int indexes[];
  GalleryDetailsComparator galleryDetailsComparator;

  public GalleryDetailsSortableTableModel() {
    super();
  }

  /**
   * JTable uses these classes to choose renderers: column 0 is TextWithIcon, column 1 is String,
   * and any other column is Object.
   */
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        return TextWithIcon.class;
      case 1:
        return String.class;
    }
    return Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public Object getValueAt(int row, int column) {
    int modRow = row;

    if (indexes != null && row < indexes.length) {
      modRow = indexes[row];
    }

    return super.getValueAt(modRow, column);
  }

  public void setValueAt(Object aValue, int row, int column) {
    int modRow = row;

    if (indexes != null && row < indexes.length) {
      modRow = indexes[row];
    }

    super.setValueAt(aValue, modRow, column);
  }

  public void sortByColumn(int col, boolean sortingOrder) {

    if (galleryDetailsComparator == null) {
      galleryDetailsComparator = new GalleryDetailsComparator();
    }
    GalleryDetailsView.sortingOrder = sortingOrder;
    GalleryDetailsView.sortingColumn = col;
    galleryDetailsComparator.setSortingOrderAndColumn(sortingOrder, col);

    // Sorting reorders the stored data vector itself; the indexes array is not changed.
    Collections.sort(getDataVector(), galleryDetailsComparator);
    fireTableDataChanged();
  }

  public void removeAllRows() {
    // Rows are removed from the last one first, so the positions of the remaining rows never
    // shift.
    while (getRowCount() > 0) {
      removeRow(getRowCount() - 1);
    }
    fireTableDataChanged();
  }

  public int[] getIndexes() {
    int rCt = getRowCount();
    // The existing array is reused when its length matches the row count. Otherwise a new identity
    // mapping is built; with 3 rows it is {0,1,2}.
    if (indexes == null || indexes.length != rCt) {
      indexes = new int[rCt];
    } else {
      return indexes;
    }

    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = i;
    }

    return indexes;
  }
}
