/*
 * A fixed-size square icon for table cells. With no fill color it paints nothing and only takes up
 * space; with a color it draws a one-pixel outline.
 */
package com.zalrivo.interwrite.gallery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Class for blank icon in the table
 */
class GalleryDetailsBlankIcon implements Icon {
  private Color fillColor;
  private int size;

  public GalleryDetailsBlankIcon() {
    // The default is an 11 by 11 blank icon, because the color is null.
    this(null, 11);
  }

  public GalleryDetailsBlankIcon(Color color, int size) {
    this.fillColor = color;
    this.size = size;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (fillColor != null) {
      g.setColor(fillColor);
      // Using size - 1 keeps the outline inside the icon's bounds; for size 11 it covers x to
      // x+10.
      g.drawRect(x, y, size - 1, size - 1);
    }
  }

  public int getIconWidth() {
    return size;
  }

  public int getIconHeight() {
    return size;
  }
}
