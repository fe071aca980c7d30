package com.zalrivo.interwrite.gallery;

import java.util.Comparator;
import java.util.Vector;

/**
 * Comparator to compare two vectors, based on a specific column of the vectors
 */
class GalleryDetailsComparator implements Comparator<Vector> {
  private int sortingOrder;
  private int col;

  public GalleryDetailsComparator() {
    sortingOrder = 1;
  }

  /**
   * true sorts ascending (factor 1) and false sorts descending (factor -1).
   */
  public void setSortingOrderAndColumn(boolean order, int column) {
    if (order)
      this.sortingOrder = 1;
    else
      this.sortingOrder = -1;

    this.col = column;
  }

  public int compare(Vector vec1, Vector vec2) {
    Object o1 = vec1.get(this.col);
    Object o2 = vec2.get(this.col);

    // Nulls sort before any value
    if (o1 == null && o2 == null) {
      return 0;
    } else if (o1 == null) {
      // The sign flips in descending order, so nulls then come last instead of first.
      return -1 * this.sortingOrder;
    } else if (o2 == null) {
      return 1 * this.sortingOrder;
    }

    if (o1 instanceof String && o2 instanceof String) {
      String s1 = (String) o1;
      String s2 = (String) o2;
      return s1.compareToIgnoreCase(s2) * this.sortingOrder;
    }

    // TextWithIcon values are compared by their text data
    if (o1 instanceof TextWithIcon && o2 instanceof TextWithIcon) {
      // getData() must hold a String here, or the cast throws ClassCastException.
      String s1 = (String) ((TextWithIcon) o1).getData();
      String s2 = (String) ((TextWithIcon) o2).getData();
      return s1.compareToIgnoreCase(s2) * this.sortingOrder;
    }

    // Mixed or other types compare as equal, and a stable sort leaves them in their existing
    // relative order.
    return 0;
  }
}
