package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

	public JButton[] buttons; // Buttons on toolbar

	public JToggleButton[] toolBarButtons; // Buttons on toolbar

	public static Preferences pref = null;

	public static boolean minMax = true;

	Border compound = BorderFactory.createCompoundBorder(BorderFactory
			.createRaisedBevelBorder(), BorderFactory
			.createLoweredBevelBorder());

	public int TOOLBARBTNWIDTH = 24, TOOLBARBORDERWIDTH = 5;

	private static Logger logger = Logger.getLogger(Annotation.class);

	private int numberOfToolsInToolbar;

	/*
	 * Current number of columns and rows of the toolbar.
	 */
	int currNumOfCols = 1;

	int currNumOfRows = 1;

	/*
	 * Current number of column and rows while toolbar is being dragged/moved.
	 */
	int dragCurrNumOfCols = 0, dragCurrNumOfRows = 0;

	/* Factors of number of tools in the toolbar */
	SortedSet factorSet = null;

	/* Factors of number of tools in the toolbar */
	int[] factorArray = null;

	Dimension dim = new Dimension();

	/* Flag to indicate whether the toolbar is minimized <-> maximized state */
	public boolean isToolBarMinimized = false;

	/* Original number of column and rows of toolbar */
	int orgCurNumOfCols = 0, orgCurNumOfRows = 0;

	/* Gets the usable area of the screen */
	Rectangle screenBounds = Utilities.GetUsableScreen();

	// ****************************** private methods *****************************
	/*
	 * Copies the factors of numberOfToolsInToolbar into factorArray.
	 */
	private void copyFactorsIntoArray() {
		// The stored column count is snapped to a factor of the tool count. With 12 tools (factors
		// 1,2,3,4,6,12) and 5 stored, the first larger factor is 6, so 4 is saved. If every factor
		// is larger, the smallest is saved. If none is larger, the preference is left unchanged.
		int i = 0, tmpNumOfColumns = prefs.getToolbarColumns();
		boolean valueChanged = false;
		// Get the factors of numberOfToolsInToolbar
		factorSet = FindFactorsOfTools(numberOfToolsInToolbar);
		factorArray = new int[factorSet.size()];
		// Copy factors into factorArray
		for (Iterator iterator = factorSet.iterator(); iterator.hasNext();) {
			factorArray[i] = Integer.parseInt(iterator.next() + "");
			// Compare the number of columns with the factors of number of
			// tools in the toolbar.
			if (tmpNumOfColumns < factorArray[i] && !valueChanged) {
				// Only the first factor above the stored value decides, so later factors cannot
				// overwrite it.
				valueChanged = true;
				if (i == 0)
					prefs.setToolbarColumns(factorArray[i]);
				else
					prefs.setToolbarColumns(factorArray[i - 1]);
			}
			i++;
		}
		logger.debug("copyFactorsIntoArray(): Done!");
	}

	/**
	 * Calculates the number of columns and rows of toolbar based on the number
	 * of columns stored in the preferences.
	 */
	public void calculateColumnsANDRowsOfToolbar() {
		// Stored columns are clamped to 1..numberOfToolsInToolbar. A zero or negative value, or
		// one above the tool count, becomes a single row holding every tool.
		currNumOfCols = prefs.getToolbarColumns();
		// If current number of col of toolbar exceeds number of tools or if
		// it is less than 0, then move current number of col to number of
		// tools
		if (currNumOfCols <= 0 || currNumOfCols > numberOfToolsInToolbar) {
			currNumOfCols = numberOfToolsInToolbar;
		}
		// Get btn width of current tool from toolbar.
		TOOLBARBTNWIDTH = currentToolBarBtnWidth();
		// Preserve the current state of the tool in a temp variable
		int tmpNumberOfColumns = currNumOfCols;
		if (Constants.MAC) {
			TOOLBARBORDERWIDTH = 5;
		} else {
			TOOLBARBORDERWIDTH = 4;
		}
		// If the number of tools exceeds number of columns, then increment
		// the number of rows by 1 and add one more row of columns to the
		// count. Until numberOfToolsInToolbar <= count, continue looping.
		currNumOfRows = 1;
		if (numberOfToolsInToolbar > currNumOfCols) {
			int coveredTools = currNumOfCols;
			// This is ceiling division of tools by columns. For example, 10 tools in 4 columns
			// covers 4, 8 and 12 tools, giving 3 rows.
			while (numberOfToolsInToolbar > coveredTools) {
				currNumOfRows++;
				coveredTools += tmpNumberOfColumns;
			}
		} else {
			// Here the columns equal the tool count, so this yields 1 row. It stays at 1 if the
			// count is zero or negative.
			currNumOfRows = findNumberOfRows(currNumOfCols);
			if (currNumOfRows <= 0)
				currNumOfRows = 1;
		}
		// These must be set before setToolBarSize, because it passes the drag counts, not
		// currNumOfCols/Rows, on as the layout to fit.
		dragCurrNumOfCols = currNumOfCols;
		dragCurrNumOfRows = currNumOfRows;
		// Dimension for toolbar content pane.
		dim.width = currNumOfCols * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		dim.height = currNumOfRows * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		setToolBarSize(dim, prefs.getToolbarXY());
		logger.debug("calculateColumnsANDRowsOfToolbar(): Done!");
	}

	/**
	 * Sets the size of the toolbar according to the number of columns and rows
	 * of the toolbar.
	 * 
	 * @param dim
	 *            the requested size of the toolbar
	 * @param point
	 *            the requested location of the toolbar
	 */
	public void setToolBarSize(Dimension dim, Point point) {
		// Check the x location and y location of the toolbar. If negative, set to 0.
		if (point.x < 0) {
			// The caller's Point object is modified in place.
			point.x = 0;
		}
		if (point.y < 0) {
			point.y = 0;
		}
		Rectangle currentToolbarLocation = new Rectangle(point.x, point.y,
				dim.width, dim.height);
		makeToolbarWithinScreenLimits(dragCurrNumOfCols, dragCurrNumOfRows,
				currentToolbarLocation);
		logger.debug("setToolBarSize(): Done!");
	}

	/**
	 * 
	 * @return The toolbar button width of the current tool in the toolbar.
	 */
	public int currentToolBarBtnWidth() {
		int btnWidth = 0;
		Component[] component = documentToolbar.getContentPane()
				.getComponents();
		int i = 0;
		// This returns the width of the last JButton or JToggleButton among the first
		// numberOfToolsInToolbar components, or 0 if there is none. The content pane must hold at
		// least that many components.
		while (i < numberOfToolsInToolbar) {
			if (component[i] instanceof JButton) {
				btnWidth = ((JButton) component[i]).getWidth();
			}
			if (component[i] instanceof JToggleButton) {
				btnWidth = ((JToggleButton) component[i]).getWidth();
			}
			i++;
		}
		logger.debug("currentToolBarBtnWidth(): Done!");
		return btnWidth;
	}

	/**
	 * Given the number of columns and rows and toolbar location, adjusts the
	 * number of columns and rows if the toolbar does not fit on the screen,
	 * then places the toolbar within the screen.
	 * 
	 * @param tmpNumOfCol
	 *            number of columns of the toolbar
	 * @param tempNumOfRow
	 *            number of rows of the toolbar
	 * @param currentToolbarLocation
	 *            location and size of the toolbar
	 */
	private void makeToolbarWithinScreenLimits(int tmpNumOfCol,
			int tempNumOfRow, Rectangle currentToolbarLocation) {
		int tempMaxColXPos = 0, tempMaxRowYPos = 0;

		tempMaxColXPos = currentToolbarLocation.x + currentToolbarLocation.width;
		tempMaxRowYPos = currentToolbarLocation.y
				+ currentToolbarLocation.height;
		// If tempMaxColXPos of toolbar exceeds screen width.
		if (tempMaxColXPos > screenBounds.width) {
			if (screenBounds.width - tempMaxColXPos < 0) {
				// x + (width - maxX) reduces to screenWidth - toolbarWidth. The toolbar is only
				// reshaped when it is wider than the usable screen, not merely when it sticks out
				// to the right. For example, 12 tools in 1 row become 2 rows of 6.
				if (currentToolbarLocation.x
						+ (screenBounds.width - tempMaxColXPos) < 0) {
					tempNumOfRow++;
					tmpNumOfCol = findNumberOfCols(tempNumOfRow);
				}
			}
		}
		// If tempMaxRowYPos of toolbar exceeds screen height.
		if (tempMaxRowYPos > screenBounds.height) {
			if (screenBounds.height - tempMaxRowYPos < 0) {
				// The same reduction applies to height. A toolbar taller than the screen gains a
				// column and its rows are recomputed.
				if (currentToolbarLocation.y
						+ (screenBounds.height - tempMaxRowYPos) < 0) {
					tmpNumOfCol++;
					tempNumOfRow = findNumberOfRows(tmpNumOfCol);
				}
			}
		}

		// The size is rebuilt from TOOLBARBTNWIDTH, whatever dimension the caller passed in.
		dim.width = tmpNumOfCol * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		dim.height = tempNumOfRow * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		currNumOfCols = tmpNumOfCol;
		currNumOfRows = tempNumOfRow;
		// The point is computed from the old rectangle size. checkWithScreenBoundaries then
		// re-checks it against the new dim.
		Point point = checkXLocationOfToolBar(screenBounds,
				currentToolbarLocation);
		checkWithScreenBoundaries(point);
		logger.debug("makeToolbarWithinScreenLimits(): Done!");
	}

	/**
	 * 
	 * @param point Checks point with the screen boundaries. If toolbar cannot
	 *            be viewed on x axis or y axis, then toolbar is moved into the
	 *            screen.
	 */
	private void checkWithScreenBoundaries(Point point) {
		Point temp = documentToolbar.getLocation();
		if (point.x + dim.width > screenBounds.width) {
			// Shifts the toolbar left so that its right edge lands on the screen width.
			int newxy = (point.x + dim.width) - screenBounds.width;
			point.x = point.x - newxy;
		}
		if (point.y + dim.height > screenBounds.height) {
			int newxy = (point.y + dim.height) - screenBounds.height;
			point.y = point.y - newxy;
		}
		// Checks the x and y position of the toolbar with the current toolbar
		// location(temp.x or temp.y). If less than 0 then set equal to temp.x
		// or temp.y.
		if (point.x < 0)
			point.x = temp.x;
		// A negative result means the toolbar is larger than the screen on that axis. The window's
		// current coordinate is kept instead.
		if (point.y < 0)
			point.y = temp.y;
		updateToolbarBounds(point);
	}

	/**
	 * 
	 * @param point After checking the location of the toolbar, i.e. point, we
	 *            set the location of the toolbar, and update column and rows,
	 *            and dimension of the toolbar.
	 */
	private void updateToolbarBounds(Point point) {
		JPanel contentPane = (JPanel) documentToolbar.getContentPane();
		documentToolbar.setLocation(point);
		// The window and content pane get the same size. Location, columns and rows are then
		// persisted, so the next calculateColumnsANDRowsOfToolbar starts from them.
		documentToolbar.setSize(dim);
		contentPane.setSize(dim);
		contentPane.setPreferredSize(dim);
		// Save location, columns and rows in preferences
		prefs.setToolbarXY(point);
		prefs.setToolbarColumns(currNumOfCols);
		prefs.setToolbarRows(currNumOfRows);
		// The border is set after pack() is called.
		documentToolbar.pack();
		((JPanel) documentToolbar.getContentPane()).setBorder(compound);
	}

	/**
	 * 
	 * @param screenBounds
	 *            the usable area of the screen
	 * @param rectangle
	 *            location and size of the toolbar
	 * @return Based on the size and the location of the toolbar, returns the
	 *         location of the toolbar within the available area of the screen.
	 */
	private Point checkXLocationOfToolBar(Rectangle screenBounds,
			Rectangle rectangle) {
		Point point = new Point();
		point.x = rectangle.x;
		point.y = rectangle.y;
		int rectMaxX = (point.x + rectangle.width);
		int rectMaxY = (point.y + rectangle.height);
		int screenMaxX = screenBounds.width - rectMaxX;
		int screenMaxY = screenBounds.height - rectMaxY;
		Point newPoint = new Point();
		// Checking toolbar location with respect to the screen width
		if (rectMaxX > screenBounds.width) {
			if (screenMaxX < 0) {
				// screenMaxX is negative here, so this right-aligns the toolbar at screenWidth -
				// width. That value can be negative, which checkWithScreenBoundaries handles.
				newPoint.x = point.x + screenMaxX;
			}
		} else {
			newPoint.x = point.x;
		}
		if (rectMaxY > screenBounds.height) {
			if (screenBounds.height - rectMaxY < 0) {
				newPoint.y = point.y + screenMaxY;
			}
		} else {
			newPoint.y = point.y;
		}
		return newPoint;
	}

	/**
	 * 
	 * @param numOfRows
	 * @return find number of columns given the number of rows. Number of
	 *         columns is given by getting the whole divisor of
	 *         numberOfToolsInToolbar, if the value is not whole number then
	 *         incrementing by 1.
	 */
	private int findNumberOfCols(int numOfRows) {
		// Ceiling division, so numOfRows must not be zero. For example, 10 tools in 3 rows gives 4
		// columns.
		int tempNumOfCols = numberOfToolsInToolbar / numOfRows;
		if (numberOfToolsInToolbar % numOfRows != 0)
			tempNumOfCols++;
		return tempNumOfCols;
	}

	/**
	 * 
	 * @param numOfColumns
	 * @return find number of rows given the number of columns. Number of rows
	 *         is given by getting the whole divisor of numberOfToolsInToolbar,
	 *         if the value is not whole number then incrementing by 1.
	 */
	private int findNumberOfRows(int numOfColumns) {
		// Ceiling division, so numOfColumns must not be zero. For example, 10 tools in 4 columns
		// gives 3 rows.
		int tempNumOfRows = numberOfToolsInToolbar / numOfColumns;
		if (numberOfToolsInToolbar % numOfColumns != 0)
			tempNumOfRows++;
		return tempNumOfRows;
	}

	/**
	 * Minimizes or restores the toolbar.
	 */
	public void minimizeRestoreToolbar() {
		isToolBarMinimized = !isToolBarMinimized;
		int index = 0, buttonSize = pref.getToolbarButtonSize();
		String iconName = "", buttonToolTip = "";

		// minMax is static, so every Annotation shares the visibility state. It flips in step with
		// isToolBarMinimized.
		if (minMax) {
			minMax = false;
			// Button size 0 selects 16x16 icons, 1 selects 24x24, and any other value selects
			// 32x32.
			if (buttonSize == 0)
				iconName = "maximize_16x16.png";
			else if (buttonSize == 1)
				iconName = "maximize_24x24.png";
			else
				iconName = "maximize_32x32.png";
			buttonToolTip = Constants.interwrite.getRes().getString(
					"RestoreToolbar");
		} else {
			minMax = true;
			if (buttonSize == 0)
				iconName = "minimize_16x16.png";
			else if (buttonSize == 1)
				iconName = "minimize_24x24.png";
			else
				iconName = "minimize_32x32.png";
			buttonToolTip = Constants.interwrite.getRes().getString(
					"MinimizeToolbar");
		}
		// Slot 0 holds the minimize/restore button and is always shown. Slot 1 and the tool slots
		// follow minMax.
		buttons[index].setToolTipText(buttonToolTip);
		buttons[index++].setIcon(LoadResource.loadImageIcon(iconName));
		buttons[index++].setVisible(minMax);
		// Set Buttons in tool bar visible/Invisible
		for (int i = 0; i < numberOfToolsInToolbar; i++) {
			// Both arrays share one index. It advances only when one of them has a button in that
			// slot.
			if (toolBarButtons[index] != null)
				toolBarButtons[index++].setVisible(minMax);
			else if (buttons[index] != null) {
				buttons[index++].setVisible(minMax);
			}
		}
		int tempBtnWidth = currentToolBarBtnWidth();
		int toolbarWidth = 0, toolbarHeight = 0;
		if (isToolBarMinimized == true) {
			/* Store the original number of rows and columns and toolbar */
			orgCurNumOfCols = currNumOfCols;
			orgCurNumOfRows = currNumOfRows;
			// When minimized, two slots are kept: side by side if the toolbar had several columns,
			// otherwise stacked.
			if (currNumOfCols > 1) {
				currNumOfCols = dragCurrNumOfCols = 2;
				currNumOfRows = dragCurrNumOfRows = 1;
			} else {
				currNumOfRows = dragCurrNumOfRows = 2;
				currNumOfCols = dragCurrNumOfCols = 1;
			}
		} else {
			/* Retrieve the original number of rows and columns and toolbar */
			currNumOfCols = dragCurrNumOfCols = orgCurNumOfCols;
			currNumOfRows = dragCurrNumOfRows = orgCurNumOfRows;
		}
		toolbarWidth = currNumOfCols * (tempBtnWidth)
				+ (2 * TOOLBARBORDERWIDTH);
		toolbarHeight = currNumOfRows * (tempBtnWidth)
				+ (2 * TOOLBARBORDERWIDTH);

		setToolBarSize(new Dimension(toolbarWidth, toolbarHeight), prefs
				.getToolbarXY());
		logger.debug("minimizeRestoreToolbar(): Done!");
	}

	private final int getPopupMenuHeight() {
		// Tools not listed below keep the default of 400.
		int currPopupHeight = 400;
		switch (Constants.currentTool) {
		case 2:
		case 98:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 122:
		case 135:
		case 136:
		case 141:
			currPopupHeight = 440;
			break;
		case 12:
			currPopupHeight = 235;
			break;
		case 14:
			currPopupHeight = 170;
			break;
		case 99:
			currPopupHeight = 318;
			break;
		default:
			break;
		}
		return currPopupHeight;
	}

	/*
	 * Returns true if current tool is a drawing or typing tool.
	 */
	private final boolean isDrawingTool() {
		// Returns true only for the tool ids listed.
		if (Constants.currentTool == 2
				|| Constants.currentTool == 18
				|| Constants.currentTool == 99
				|| Constants.currentTool == 10
				|| Constants.currentTool == 98
				|| Constants.currentTool == 109
				|| Constants.currentTool == 115
				|| Constants.currentTool == 107
				|| Constants.currentTool == 117
				|| Constants.currentTool == 118
				|| Constants.currentTool == 113
				|| Constants.currentTool == 114
				|| Constants.currentTool == 111
				|| Constants.currentTool == 116
				|| Constants.currentTool == 108
				|| Constants.currentTool == 110
				|| Constants.currentTool == 120
				|| Constants.currentTool == 121
				|| Constants.currentTool == 119
				|| Constants.currentTool == 16
				|| Constants.currentTool == 112
				|| Constants.currentTool == 12
				|| Constants.currentTool == 103
				|| Constants.currentTool == 14
				|| Constants.currentTool == 96
				|| Constants.currentTool == 104
				|| Constants.currentTool == 112
				|| Constants.currentTool == 122
				|| Constants.currentTool == 135
				|| Constants.currentTool == 136
				|| Constants.currentTool == 141) {
			return true;
		}
		return false;
	}

}
