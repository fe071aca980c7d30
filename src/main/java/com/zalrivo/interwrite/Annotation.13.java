package com.zalrivo.interwrite;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class has informataion regarding all the document application related items
 */
public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

    /**
     * The general items
     */
    public static GeneralItems gItems = null;

    /**
     * Storing the current Dimension of the Tool bar
     */
    static Dimension currentTBDim = new Dimension();

    /**
     * Width of tool bar button size
     */
    public int TOOLBARBTNWIDTH = 24;

    /**
     * Width of the toolbar border width
     */
    public int TOOLBARBORDERWIDTH = 5;

    /**
     * boolean : If the tools are updated in the tool bar after user edits
     */
    private boolean isToolsInToolbarUpdated = false;

    /**
     * boolean : Tool bar resizing started
     */
    private boolean startToolbarResize = false;

    /**
     * Where the tool bar dragging started
     */
    private int startingTBX, startingTBY;

    /**
     * Number of tools in the tool bar
     */
    private int numberOfToolsInToolbar;

    /**
     * Dragging side of the tool bar (1 left, 2 top, 3 right, 4 bottom, 0 none)
     */
    int draggingSide;

    /**
     * Current number of columns and rows of the toolbar
     */
    int currNumOfCols = 1, currNumOfRows = 1;

    /**
     * Number of columns and rows the toolbar may change to while resizing
     */
    int nextNumOfCols = 0, nextNumOfRows = 0;

    /**
     * Number of columns and rows of the toolbar while it is being dragged
     */
    int dragCurrNumOfCols = 0, dragCurrNumOfRows = 0;

    /**
     * Whether the toolbar has been resized
     */
    boolean toolbarResized = false;

    /**
     * Variable tool bar width and height
     */
    int variableTBWidth = 0, variableTBHeight = 0;

    /**
     * Remember tool bar width and height
     */
    int originalTBWidth = 0, originalTBHeight = 0;

    /**
     * Starting base point for the tool bar dragging
     */
    int basePoint = 0;

    /**
     * Give the Middle Point for the tool bar dragging
     */
    Point centerPt = new Point();

    /**
     * Array for having the factor values of the current number of tools in the tool bar
     */
    int[] factorArray = null;

    /**
     * boolean : If tool bar is in minimized mode or not
     */
    public boolean isToolBarMinimized = false;

    /**
     * Document toolbar drag and drop functionality
     */
    private void documentToolbarDragAndDropFunctionality() {
        documentToolbar.addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent e) {
                // Every activation of the toolbar window sets firstClick again and highlights
                // window 0.
                Constants.interwrite.firstClick = true;
                Constants.interwrite.highlightRequiredWindow(0);
                if (fullScreenModeEnabled) {
                }
            }
        });
        // Mouse Listeners for documentToolbar
        documentToolbar.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent evt) {
                if (Constants.MAC) {
                    // Focuses and raises the toolbar on hover, but not while a popup or modal
                    // dialog is showing, so those stay in front.
                    if (!GeneralItems.isPopupVisible && !Constants.interwrite.isAnyModalDialogVisible) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(documentToolbar);
                        documentToolbar.toFront();
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                // On this OS version, leaving the toolbar brings the current window back to the
                // front unless the annotation frame is iconified. In that branch the cursor is not
                // reset here.
                if (Constants.OS_VERSION_IS_10_7 && (Constants.interwrite.annotation.getState() != Frame.ICONIFIED)) {
                    Constants.interwrite.currentWindow.toFront();
                } else {
                    documentToolbar.setCursor(Constants.DEFAULT_CURSOR);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (Constants.MAC && !Constants.OS_VERSION_IS_10_4) {
                    Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
                }

                // Commits the grid chosen during the drag. If no step changed it, these are the
                // values copied at press.
                currNumOfCols = dragCurrNumOfCols;
                currNumOfRows = dragCurrNumOfRows;

                // This is necessary to make the tools in the right facide
                // Hide and show it again to make the drawing as expected.
                documentToolbar.setVisible(false);
                documentToolbar.setVisible(true);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                // The drag works on copies of the grid size. They are committed to currNumOfCols
                // and currNumOfRows only on mouse release.
                dragCurrNumOfCols = currNumOfCols;
                dragCurrNumOfRows = currNumOfRows;
                startingTBX = evt.getX();
                startingTBY = evt.getY();
                Dimension tbDim = documentToolbar.getSize();
                Point tbLoc = documentToolbar.getLocation();

                // draggingSide comes from the last mouseMoved. 0 (pointer not on a border) matches
                // no case, so the press does not arm a resize.
                switch (draggingSide) {
                    case 1:
                        // For the left side basePoint is the width, since the right edge is the
                        // fixed reference.
                        basePoint = tbDim.width;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        // Horizontal resizes keep this vertical centre; vertical resizes keep the
                        // horizontal centre.
                        centerPt.y = tbLoc.y + tbDim.height / 2;
                        break;
                    case 2:
                        // For the top side basePoint is the height, since the bottom edge is the
                        // fixed reference.
                        basePoint = tbDim.height;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        centerPt.x = tbLoc.x + tbDim.width / 2;
                        break;
                    case 3:
                        // Right and bottom measure from the toolbar's own origin, so basePoint is
                        // 0.
                        basePoint = 0;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        centerPt.y = tbLoc.y + tbDim.height / 2;
                        break;
                    case 4:
                        basePoint = 0;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        centerPt.x = tbLoc.x + tbDim.width / 2;
                        break;
                }
            }
        });
        documentToolbar.addMouseMotionListener(new MouseMotionAdapter() {

            Point ptXY = new Point();
            boolean startSizing = false;
            int currentXPt = -1, currentYPt = -1;
            int diffWidth = 0, diffHeight = 0;
            Point tbLocation = null;
            Dimension toolbarDim = null;

            @Override
            public void mouseDragged(MouseEvent evt) {
                currentXPt = evt.getX();
                currentYPt = evt.getY();
                // Resizing happens only after a press on a border armed it, and never while the
                // toolbar is minimized.
                if (startToolbarResize && !isToolBarMinimized) {
                    tbLocation = documentToolbar.getLocation();
                    toolbarDim = documentToolbar.getSize();
                    switch (draggingSide) {
                        case 1:
                            dragLeftSide();
                            break;
                        case 2:
                            dragTopSide();
                            break;
                        case 3:
                            dragRightSide();
                            break;
                        case 4:
                            dragBottomSide();
                            break;
                    }
                    // pack() runs after every drag event so the frame lays out the buttons again
                    // for the current grid.
                    documentToolbar.pack();
                }
            }

            private void dragLeftSide() {
                // Dragging left gives an x that is negative relative to the toolbar, so old width
                // minus x is the requested width. For example, width 82 and x = -30 ask for 112.
                basePoint = originalTBWidth;
                variableTBWidth = basePoint - currentXPt;
                diffWidth = variableTBWidth - originalTBWidth;

                // Currently we are calculating even the columns and rows number into array since we are doing only one time
                if (isToolsInToolbarUpdated) {
                    // Making the variable to be false
                    isToolsInToolbarUpdated = false;
                    copyFactorsIntoArray();
                }
                if (diffWidth > 0) {
                    int factSize;

                    // SIZE --- Increase
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
                        // Widening steps to the next higher index of factorArray, i.e. more
                        // columns. When the current count is the last entry, the drag event is
                        // ignored.
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i >= factSize - 1) {
                                // Since we are at the end we cannot make it any bigger, hence returning
                                return;
                            } else {
                                nextNumOfCols = factorArray[i + 1];
                                break;
                            }
                        }
                    }
                    // Growing to the left needs the full button width of the next column count,
                    // without borders.
                    if (variableTBWidth >= nextNumOfCols * TOOLBARBTNWIDTH) {
                        dragCurrNumOfCols = nextNumOfCols;
                        // Rows are the ceiling of tools divided by columns. For example, 10 tools
                        // in 4 columns give 10 / 4 = 2, plus one for the remainder, so 3 rows.
                        dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);
                        // Getting the exact values (Round off for the fractions)
                        if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                            dragCurrNumOfRows++;
                        }
                        startSizing = true;
                    } else {
                        startSizing = false;
                    }
                } else if (diffWidth <= ((TOOLBARBTNWIDTH / 2) * -1)) {
                    int factSize  = 0;

                    // SIZE --- Decrease
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
                        // Narrowing steps to the previous index, i.e. fewer columns. At index 0
                        // the drag event is ignored.
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i <= 0) {
                                // Since we are at the start we cannot make it any smaller, hence returning
                                return;
                            } else {
                                dragCurrNumOfCols = factorArray[i - 1];
                                dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);

                                if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                                    dragCurrNumOfRows++;
                                }
                            }
                        }
                    }
                    startSizing = true;
                } else {
                    startSizing = false;
                }

                if (startSizing) {
                    // Size is whole buttons plus one border on each side. With 3 columns the width
                    // is 3 * 24 + 2 * 5 = 82.
                    currentTBDim.width = originalTBWidth = ((dragCurrNumOfCols * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    currentTBDim.height = originalTBHeight = ((dragCurrNumOfRows * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    // basePoint still holds the width from before this step, so old left edge plus
                    // old width minus new width keeps the right edge fixed while the toolbar grows
                    // or shrinks to the left.
                    ptXY.x = basePoint + tbLocation.x - originalTBWidth;
                    // The new height is centred on the midpoint taken at mouse press, counting
                    // button rows only, without the borders.
                    ptXY.y = centerPt.y - ((dragCurrNumOfRows * TOOLBARBTNWIDTH) / 2);
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragTopSide() {
                // y is relative to the toolbar's top, so dragging upward (negative y) raises the
                // requested height above basePoint.
                variableTBHeight = basePoint - currentYPt;
                diffHeight = variableTBHeight - originalTBHeight;

                // Currently we are calculating even the columns and rows number into array since we are doing only one time
                if (isToolsInToolbarUpdated) {
                    // Making the variable to be false
                    isToolsInToolbarUpdated = false;
                    copyFactorsIntoArray();
                }

                if (diffHeight > 0) {
                    int factSize;

                    // SIZE --- Increase
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
                        // Growing vertically steps to the previous index, i.e. fewer columns and
                        // so more rows. At index 0 there is no taller layout and the event is
                        // ignored.
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i <= 0) {
                                // Since we are at the end we cannot make it any bigger, hence returning
                                return;
                            } else {
                                nextNumOfCols = factorArray[i - 1];
                                // Index factSize - i mirrors index i - 1, so the row count is read
                                // from the other end of factorArray. It only agrees with
                                // nextNumOfCols when mirrored entries multiply to the tool count.
                                nextNumOfRows = factorArray[factSize - i];
                                break;
                            }
                        }
                    }
                    // Growing upward needs more than the full height of the next row count,
                    // including both borders.
                    if (variableTBHeight > (nextNumOfRows * (TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH)) {
                        dragCurrNumOfCols = nextNumOfCols;
                        dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);
                        // Getting the exact values (Round off for the fractions)
                        if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                            dragCurrNumOfRows++;
                        }
                        startSizing = true;
                    } else {
                        startSizing = false;
                    }
                } else if (diffHeight < 0) {
                    if ((diffHeight * -1) >= (TOOLBARBTNWIDTH / 2)) {
                        int factSize  = 0;

                        // SIZE --- Decrease
                        factSize = factorArray.length;
                        for (int i = 0; i < factSize; i++) {
                            if (dragCurrNumOfCols == factorArray[i]) {
                                // Shrinking vertically steps to the next index, i.e. more columns
                                // and fewer rows. At the last entry the event is ignored.
                                if (i >= factSize - 1) {
                                    // Since we are at the end we cannot make it any smaller, hence returning
                                    return;
                                } else {
                                    dragCurrNumOfCols = factorArray[i + 1];
                                    dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);
                                    if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                                        dragCurrNumOfRows++;
                                    }
                                    break;
                                }
                            }
                        }
                        startSizing = true;
                    } else {
                        startSizing = false;
                    }
                }

                if (startSizing) {
                    currentTBDim.width = originalTBWidth = ((dragCurrNumOfCols * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    // If it is closed based upon the complete rows
                    currentTBDim.height = originalTBHeight = ((dragCurrNumOfRows * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    // Width is centred on the horizontal midpoint taken at mouse press, counting
                    // button columns only.
                    ptXY.x = centerPt.x -((dragCurrNumOfCols * TOOLBARBTNWIDTH) /2 );
                    // Keeps the bottom edge fixed: old top plus old height minus the new height.
                    ptXY.y = tbLocation.y + toolbarDim.height - originalTBHeight;
                    // The new height becomes the reference for the next drag event, because later
                    // y values are measured from the moved top edge.
                    basePoint = originalTBHeight;
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragRightSide() {
                // For the right side basePoint is 0, so the pointer x itself is the requested
                // width.
                variableTBWidth = currentXPt - basePoint;
                diffWidth = variableTBWidth - originalTBWidth;

                // Currently we are calculating even the columns and rows number into array since we are doing only one time
                if (isToolsInToolbarUpdated) {
                    // Making the variable to be false
                    isToolsInToolbarUpdated = false;
                    copyFactorsIntoArray();
                }
                // Toolbar size decide the number of rows and columns
                if (diffWidth > 0) { // Positive -- Grow Mode
                    // SIZE --- Increase
                    for (int i = 0; i < factorArray.length; i++) {
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i >= factorArray.length - 1) {
                                // Since we are at the end we cannot make it any bigger, hence returning
                                return;
                            } else {
                                nextNumOfCols = factorArray[i + 1];
                            }
                        }
                    }
                    // Growing to the right switches half a button early. For example, moving to 4
                    // columns needs 4 * 24 - 12 = 84 pixels.
                    if (variableTBWidth >= (nextNumOfCols * (TOOLBARBTNWIDTH)) - ((TOOLBARBTNWIDTH / 2))) {
                        dragCurrNumOfCols = nextNumOfCols;
                        dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);
                        // Getting the exact values (Round off for the fractions)
                        if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                            dragCurrNumOfRows++;
                        }
                        startSizing = true;
                    } else {
                        startSizing = false;
                    }
                } else if (diffWidth <= ((TOOLBARBTNWIDTH / 2) * -1)) { // (Negative -- Shrink Mode)
                    // SIZE --- Decrease
                    for (int i = 0; i < factorArray.length; i++) {
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i <= 0) {
                                // Since we are at the start we cannot make it any smaller, hence returning
                                return;
                            } else {
                                dragCurrNumOfCols = factorArray[i - 1];
                                dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);

                                if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                                    dragCurrNumOfRows++;
                                }
                            }
                        }
                    }
                    startSizing = true;
                } else {
                    startSizing = false;
                }

                if (startSizing) {
                    currentTBDim.width = originalTBWidth = ((dragCurrNumOfCols * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    currentTBDim.height = originalTBHeight = ((dragCurrNumOfRows * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    // The left edge stays where it is; only the right edge moves.
                    ptXY.x = basePoint + tbLocation.x;
                    ptXY.y = centerPt.y - ((dragCurrNumOfRows * TOOLBARBTNWIDTH) / 2);
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragBottomSide() {
                variableTBHeight = currentYPt - basePoint;
                diffHeight = variableTBHeight - originalTBHeight;

                // Currently we are calculating even the columns and rows number into array since we are doing only one time
                if (isToolsInToolbarUpdated) {
                    // Making the variable to be false
                    isToolsInToolbarUpdated = false;
                    copyFactorsIntoArray();
                }

                if (diffHeight > 0) {
                    int factSize;

                    // SIZE --- Increase
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i <= 0) {
                                // Since we are at the end we cannot make it any bigger, hence returning
                                return;
                            } else {
                                nextNumOfCols = factorArray[i - 1];
                                // Same mirrored lookup as for the top side: factorArray[factSize -
                                // i] is taken as the row count paired with factorArray[i - 1]
                                // columns.
                                nextNumOfRows = factorArray[factSize - i];
                                break;
                            }
                        }
                    }
                    // Growing downward switches half a button before the last new row is fully
                    // uncovered. For example, 5 rows need (5 - 1) * 24 + 12 = 108 pixels.
                    if (variableTBHeight >= ((nextNumOfRows - 1) * (TOOLBARBTNWIDTH)) + (TOOLBARBTNWIDTH / 2)) {
                        dragCurrNumOfCols = nextNumOfCols;
                        dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);

                        if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                            dragCurrNumOfRows++;
                        }
                        startSizing = true;
                    } else {
                        startSizing = false;
                    }
                } else if ((diffHeight * -1) >= (TOOLBARBTNWIDTH / 2)) { // If difference height is a negative value then it is decrease
                    int factSize;

                    // SIZE --- Decrease
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i >= factSize - 1) {
                                // Since we are at the end we cannot make it any smaller, hence returning
                                return;
                            } else {
                                dragCurrNumOfCols = factorArray[i + 1];
                                dragCurrNumOfRows = (numberOfToolsInToolbar / dragCurrNumOfCols);
                                if ((numberOfToolsInToolbar % dragCurrNumOfCols) != 0) {
                                    dragCurrNumOfRows++;
                                }
                                break;
                            }
                        }
                    }
                    startSizing = true;
                } else {
                    startSizing = false;
                }

                if (startSizing) {
                    currentTBDim.width = originalTBWidth = ((dragCurrNumOfCols * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    currentTBDim.height = originalTBHeight = ((dragCurrNumOfRows * TOOLBARBTNWIDTH) + 2 * TOOLBARBORDERWIDTH);
                    // The top edge stays fixed while dragging the bottom.
                    ptXY.y = tbLocation.y;
                    ptXY.x = centerPt.x -((dragCurrNumOfCols * TOOLBARBTNWIDTH) /2 );
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                int xpt = evt.getX();
                int ypt = evt.getY();
                Dimension tbDim = documentToolbar.getSize();

                // Each edge has a band TOOLBARBORDERWIDTH pixels on either side of it. At a corner
                // the order of checks decides, with left before top before right before bottom.
                if (xpt < (TOOLBARBORDERWIDTH) && xpt >= -(TOOLBARBORDERWIDTH)) {
                    documentToolbar.setCursor(Constants.E_RESIZE_CURSOR);
                    draggingSide = 1;
                } else if (ypt < (TOOLBARBORDERWIDTH) && ypt >= -(TOOLBARBORDERWIDTH)) {
                    documentToolbar.setCursor(Constants.N_RESIZE_CURSOR);
                    draggingSide = 2;
                } else if (xpt < (tbDim.width + TOOLBARBORDERWIDTH) && xpt >= tbDim.width - (TOOLBARBORDERWIDTH)) {
                    documentToolbar.setCursor(Constants.E_RESIZE_CURSOR);
                    draggingSide = 3;
                } else if (ypt < (tbDim.height + TOOLBARBORDERWIDTH) && ypt >= tbDim.height - TOOLBARBORDERWIDTH) {
                    documentToolbar.setCursor(Constants.N_RESIZE_CURSOR);
                    draggingSide = 4;
                } else {
                    documentToolbar.setCursor(Constants.DEFAULT_CURSOR);
                    draggingSide = 0;
                }
            }
        });
    }

}
