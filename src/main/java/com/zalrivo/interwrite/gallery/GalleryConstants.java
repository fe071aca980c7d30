/*
 * Holds the constants and shared static state for the gallery UI: card names, button and window
 * borders and sizes, thumbnail sizes, layout and view option codes with their display names, item
 * colors and navigation values. Several fields are non-final statics (the current layout, the
 * current view, the selected item count and two flags). Any class in the package can read and
 * reassign them, so they work as program-wide shared state.
 */
package com.zalrivo.interwrite.gallery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * This class defines all the constants used by different classes in Interwrite
 * Gallery
 */
public class GalleryConstants {

  public static final String CONTENT = "CONTENT";
  public static final String ADVANCED_SEARCH = "ADVANCED_SEARCH";
  public static final String FAVORITES = "FAVORITES";
  public static final String VIEW = "View";

  /**
   * Package-private and mutable, unlike most fields here, so only classes in this package can
   * change it.
   */
  static int GALLERY_ORIENTATION = 0;

  // Button panel
  public static final BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);
  public static final BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
  public static final Border lineborder = new LineBorder(java.awt.Color.BLACK, 1);
  /**
   * A square 28 by 28 size, grouped with the button-panel borders.
   */
  public static final Dimension dim = new Dimension(28, 28);

  // Interwrite Gallery window
  public static final Dimension defaultGalleryWindowDim = new Dimension(310, 550);
  /**
   * The window opens 5 pixels in from the top-left corner unless it is moved.
   */
  public static final Point defaultGalleryLoc = new Point(5, 5);

  public static final Color BGColor = new Color(238, 238, 238);

  public static final Dimension SMALL_VIEW_THUMB_SIZE = new java.awt.Dimension(70, 70);
  public static final Dimension MEDIUM_VIEW_THUMB_SIZE = new java.awt.Dimension(90, 90);

  /**
   * Each _WITH_NAME size keeps the width of the matching thumbnail size and adds 20 pixels of
   * height: 70x70 becomes 70x90, and 90x90 becomes 90x110.
   */
  public static final Dimension SMALL_VIEW_THUMB_SIZE_WITH_NAME = new java.awt.Dimension(70, 90);
  public static final Dimension MEDIUM_VIEW_THUMB_SIZE_WITH_NAME = new java.awt.Dimension(90, 110);

  // Layout types
  public static final String LEFT_LAYOUT = "Left";
  public static final String RIGHT_LAYOUT = "Right";
  public static final String TOP_LAYOUT = "Top";
  public static final String BOTTOM_LAYOUT = "Bottom";

  // Layout option constants
  public static final int LEFT_LAYOUT_OPTION = 0;
  /**
   * The codes 0 to 3 follow the same order as the Left, Right, Top and Bottom layout names above.
   */
  public static final int RIGHT_LAYOUT_OPTION = 1;
  public static final int TOP_LAYOUT_OPTION = 2;
  public static final int BOTTOM_LAYOUT_OPTION = 3;
  /**
   * Mutable selection that starts at LEFT_LAYOUT_OPTION (0); it should hold one of the four codes
   * above.
   */
  public static int CURRENT_LAYOUT_OPTION_SELECTED = LEFT_LAYOUT_OPTION;

  // View option constants
  public static final int SMALL_VIEW_OPTION = 0;
  public static final int MEDIUM_VIEW_OPTION = 1;
  public static final int DETAILS_VIEW_OPTION = 2;
  /**
   * Mutable selection that starts at SMALL_VIEW_OPTION (0); it should hold one of the three view
   * codes.
   */
  public static int CURRENT_VIEW_OPTION_SELECTED = SMALL_VIEW_OPTION;

  // Display names for View options
  public static final String SMALL_VIEW = "Small Icons";
  public static final String MEDIUM_VIEW = "Medium Icons";
  public static final String DETAILS_VIEW = "Details";

  public static final Color GALLERYITEM_DEFAULT_BACKGROUND_COLOR = new Color(180, 206, 241);
  public static final Color GALLERYITEM_SELECTED_BACKGROUND_COLOR = new Color(255, 227, 156);

  static final String USERPARENTDEFAULT = "Interwrite Learning";
  public static final String HOME = "Home";
  public static final String BACK = "Back";
  public static final String FORWARD = "Forward";

  public static final int HOME_VALUE = 0;
  /**
   * Back and forward are signed values, -1 and 1, on either side of home's 0.
   */
  public static final int BACK_VALUE = -1;
  public static final int FORWARD_VALUE = 1;

  /**
   * Shared mutable counter that starts at zero.
   */
  public static int SELECTED_ITEM_COUNT = 0;

  /**
   * Shared mutable flags that both start false.
   */
  public static boolean isGalleryWindowVisible = false;
  
  public static boolean isbuildFromMenu = false;

}
