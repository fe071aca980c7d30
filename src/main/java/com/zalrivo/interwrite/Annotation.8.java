package com.zalrivo.interwrite;

import com.zalrivo.interwrite.handwritingrecognition.HWRConversionTimerTask;
import com.zalrivo.interwrite.handwritingrecognition.ObnotiaEquationEditor;
import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Timer;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Mouse and focus listener for the document view. Most of its state is static, so every instance
 * shares it, including the tool flags, the rubber-band start and end points and the right-click
 * dialog references.
 */
public final class Annotation extends DocumentView
        implements MouseListener, MouseMotionListener, FocusListener {

    public static ToolStructure eraserTool;
    public static int xBoarderOffset;
    public static int yBoarderOffset;
    Cursor MoveCursor = Constants.MOVE_CURSOR;
    public static Cursor handCursor = Constants.HAND_CURSOR;
    private int sizeEntity;
    /**
     * Final, but updated in place with setLocation on each release that reaches the drawing-tool
     * branch. Since that branch zeroes it first, it always holds (0,0).
     */
    private final Point SCROLLOFFSET = new Point();
    public static Preferences pref = null;
    private static Rectangle previousRectDrawn = new Rectangle();
    private static float XAxisPositionStart = 0.0f;
    private static float YAxisPositionStart = 0.0f;
    public static boolean activateRotation = false;

    private Graphics2D tempG2 = null;
    private Point tempScrollOffset = null;

    public boolean allowEntityResize;
    private boolean firstDragEvent;
    public static GeneralItems gItems = null;
    public static RightClickSettingsDialog rightClickSettingsDialog = null;
    public int xTrash;
    public int yTrash;
    public static boolean cameFromMoveSelectedEntities = false;
    public static boolean cameFromMouseDrag = false;
    public static int x1 = 0;
    public static int y1 = 0;

    private boolean isRightClick = false;
    Rectangle bottomLeft = new Rectangle();
    Rectangle eqnImgRect_bottomLeft = new Rectangle();

    private Timer hwrConversionTimer;
    /**
     * Collects polylines across successive releases with tools 122, 135 and 136. The same list
     * instance is handed to every HWRConversionTimerTask created below.
     */
    private ArrayList hwrToolPolylinesArray = new ArrayList(20);

    private static Logger logger = Logger.getLogger(Annotation.class);

    boolean isRightClickToolbarGenerated = false;
    public IWToolBarLayout rightClickIWTBLayout = null;
    public static RTFTextbox rtfTextboxJIF = null;
    private int SaveCurrentTool = 0;
    private int SaveCurrentWidth = 0;
    private boolean mouseIsPressed = false;
    static boolean mouseDrag = false;
    static boolean isEraserDragInProgress = false;
    /**
     * Shared start point of the current gesture. Tool 111 uses it to centre a minimum-size shape.
     */
    static final Point startingPoint = new Point();
    private static final Point endingPoint = new Point();
    public static int StartingVectorEraseEvent;
    /**
     * These stay at -999 until a release with tool 141 records the click point here.
     */
    public int eqnMouseX = -999;
    public int eqnMouseY = -999;
    int numDeleted = 0;
    public boolean textEdit = false;
    public boolean isTextEdit = false;
    public boolean stretchingOn = false;

    /**
     * Finishes a press, drag and release gesture. Almost all the work runs only when firstClick is
     * set and a matching press was seen. The returns at the top, after the warning dialog and
     * after the mouseIsPressed check leave before firstClick is set back to true and the drag flag
     * is cleared.
     */
    public void mouseReleased(MouseEvent evt) {
        /**
         * Control-click on Mac and right-button drags are not handled on
         * release
         */
        if(evt.isControlDown() && Constants.MAC || evt.getButton() == MouseEvent.BUTTON3 && mouseDrag) {
            // Reads as (control-click on Mac) or (right button while mouseDrag is set). In either
            // case this release changes no state at all.
            return;
        }

        // The system property is parsed as a double. "1.5" gives 1.5 and takes the field path.
        // "1.8" and "11" give 1.8 and 11.0, so they use the setter.
        if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6) {
            setDiscardMouseEvent(true);
        } else {
            discardMouseEvent = true;
        }
        if (Constants.interwrite.firstClick) {
            firstDragEvent = true;
            if (Constants.currentTool != 16 &&
                    isTextEdit) {
                isTextEdit = false;
            }

            // Precedence groups this as (control-click on Mac) or (right button while the text box
            // is hidden). Either one opens the right-click settings frame at the release point.
            if(evt.isControlDown() && Constants.MAC || evt.getButton() == MouseEvent.BUTTON3 && !rtfTextboxJIF.isVisible()) {
                // When the warning dialog is shown, the release stops here and the right-click
                // frames stay closed.
                if (Utilities.displayWarningDialog())
                    return;
                x1 = evt.getX();
                y1 = evt.getY();
                // The frame is shifted left so its right edge stays inside the window width.
                // Example: x1 = 900, frame width 200, window width 1000 gives xPos 1100, so x1
                // becomes 800.
                int xPos = x1 +
                        rightClickSettingsDialog.rightClickSettingsFrame.getWidth();
                int yPos = y1 +
                        rightClickSettingsDialog.rightClickSettingsFrame.getHeight();
                int windowWidth = Constants.interwrite.prop.getWidth();
                int windowStartPoint = Constants.interwrite.prop.getY();
                if (xPos > windowWidth) {
                    x1 = x1 - (xPos - windowWidth);
                }
                if (yPos > windowStartPoint) {
                    y1 = y1 - (yPos - windowStartPoint);
                }
                // The size is reset only when it differs from the stored dialog size, so a frame
                // already at that size is not resized again.
                if (!rightClickSettingsDialog.rightClickSettingsFrame.
                        getSize().equals
                        (rightClickSettingsDialog.rightClickSettingsDialogSize)) {
                    rightClickSettingsDialog.rightClickSettingsFrame.
                            setSize(rightClickSettingsDialog.
                                    rightClickSettingsDialogSize);
                }
                rightClickSettingsDialog.rightClickSettingsFrame.
                        setLocation(x1, y1);
                if (rightClickSettingsDialog.propertiesDialogEnabled) {
                    if (!rightClickSettingsDialog.rightClickPropertiesFrame.
                            getSize().equals(
                                    rightClickSettingsDialog.
                                            rightClickPropertiesDialogSize)) {
                        rightClickSettingsDialog.
                                rightClickPropertiesFrame.
                                setSize(
                                        rightClickSettingsDialog.
                                                rightClickPropertiesDialogSize);
                    }
                    rightClickSettingsDialog.setPropertiesDialogLocation();
                }
                // Precedence groups this as (not generated) or (a cached layout exists, ctp exists
                // and the two differ). The toolbar is rebuilt from the preference layout.
                // Otherwise only its size and current-tool state are refreshed.
                if (!isRightClickToolbarGenerated  || rightClickIWTBLayout != null && pref.ctp != null &&
                        !rightClickIWTBLayout.equals(pref.ctp.
                                getRightClickToolbarIWToolBarLayout())) {
                    if (pref.ctp != null) {
                        rightClickIWTBLayout = pref.ctp.
                                getRightClickToolbarIWToolBarLayout();
                    }
                    ToolsRightClick.generateToolBar(rightClickIWTBLayout);
                } else {
                    ToolsRightClick.setupRightClickToolbarsSize(
                            ToolsRightClick.buttonSize);
                    ToolsRightClick.setCurrentToolRCT();
                }
                // The toolbar is positioned before it is made visible.
                ToolsRightClick.setLocationRightTools();
                ToolsRightClick.rightClickToolsFrame.setVisible(true);
                rightClickSettingsDialog.rightClickSettingsFrame.
                        setVisible(true);
                if (rightClickSettingsDialog.propertiesDialogEnabled) {
                    rightClickSettingsDialog.setPropertiesDialogLocation();
                    rightClickSettingsDialog.rightClickPropertiesFrame.
                            setVisible(true);
                }
            }

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("***mouseReleased=" +
                        evt.toString());
            }
            // A release with no recorded press, or one made while the slide sorter is showing,
            // ends here without any tool handling.
            if (!mouseIsPressed || Constants.interwrite.isSlideSorterShowing()) {
                if (Constants.DEBUG) {
                    Constants.MSGWINDOW.writeMessage("mouseIsPressed=false," +
                            " just return");
                }
                return;
            }

            /**
             * Update the status of 'firstRotation'
             */
            IWSelect.setFirstRotationOff();
            // Ends a rotation gesture. The cached graphics and scroll offset are dropped so the
            // next rotation starts without them.
            if (activateRotation) {
                IWSelect.resetRotationCounters();
                IWSelect.updateEntityBoundaries();
                activateRotation = false;
                IWSelect.entitySelected = false;
                mouseDrag = false;
                tempG2 = null;
                tempScrollOffset = null;
            }
            Graphics2D g2 = null;
            // A right click skips all per-tool handling, the repaint and the thumbnail update
            // below.
            if (isDrawingTool() && !isRightClick) {
                g2 = (Graphics2D) drawingSlate.getGraphics();
                Point scrollOffset = null;
                // endingPoint is static and serves as the end point for tools 2, 18, 98, 99, 122,
                // 135 and 136.
                endingPoint.setLocation(evt.getX(), evt.getY());
                scrollOffset = new Point(Constants.SCROLLWINDOW.getViewport().
                        getViewPosition());
                scrollOffset.x -= xBoarderOffset;
                scrollOffset.y -= yBoarderOffset;
                logger.debug("mouseReleased: scrollOffset= " + scrollOffset);
                /**
                 * The scroll offset used below is always the upper left
                 * corner.
                 */
                scrollOffset.y = 0;
                scrollOffset.x = 0;
                // From here on SCROLLOFFSET is (0,0). The conversion hit tests below therefore
                // compare raw event coordinates with bottomLeft and eqnImgRect_bottomLeft.
                SCROLLOFFSET.setLocation(scrollOffset);
                switch (Constants.currentTool) {
                    case 2:
                    case 18:
                        IWSelect.setAllowEntityResize(false);
                        if (drawingSlate.currentImage != null) {
                            // No polylines, or a negative current index, means nothing is being
                            // drawn. The break comes before any creation event is registered.
                            if (drawingSlate.currentImage.getPLines().size() == 0 || drawingSlate.currentImage.getCurrentPLine() < 0) {
                                break;
                            }
                            // The creation event is registered while the polyline is still at the
                            // current index, and only then is the polyline ended at endingPoint.
                            drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);
                            drawingSlate.currentImage.EndPLine(endingPoint);
                        }
                        break;
                    case 12:
                        // The start event is marked, and flagged as a direct event, only when
                        // events were added after it. The split and eraser reset below run in
                        // every case.
                        if (StartingVectorEraseEvent < drawingSlate.currentImage.iwEvent.GetCurrentEvent()) {
                            EventTable delPL;
                            delPL = drawingSlate.currentImage.iwEvent.GetEventByNumber(StartingVectorEraseEvent);
                            if (delPL != null) {
                                drawingSlate.currentImage.iwEvent.SetEventByNumber(StartingVectorEraseEvent, true);
                                delPL.directEvent = true;
                            }
                        }
                        Constants.DRAWINGSLATE.currentImage.SplitPolyline(StartingVectorEraseEvent);

                        Constants.interwrite.resetEraserRect();
                        // A zero width marks that there is no previous eraser rectangle left to
                        // clear.
                        previousRectDrawn.width = 0;
                        isEraserDragInProgress = false;
                        Constants.DRAWINGSLATE.repaint();
                        break;
                    case 14:
                    case 96:
                        // Counts the entities erased by this release only.
                        numDeleted = 0;
                        /**
                         * Deselect the items that were already selected
                         */                        
                        if(IWSelect.entitySelected && !cameFromMouseDrag && IWSelect.selectedDLArray.size() > 0
                                && IWSelect.selectionUnionCase == 1) {
                            IWSelect.removeEntityFromSelectedDLArray(IWSelect.deselectionEntityDList);
                        }
                        
                        /**
                         * Check if the selection process has been initated */
                        if (IWSelect.entitySelected && IWSelect.selectedDLArray.size() != 0) {
                            // Erasing happens only when the last recorded trash point lies inside
                            // the trash box bounds.
                            Rectangle trashBorder = gItems.trashBox.
                                    getBounds();
                            boolean firstEntity = true;
                            if (trashBorder.contains(new Point(xTrash, yTrash))) {

                                int i = 0;

                                for (; i < IWSelect.selectedDLArray.size(); i++) {
                                    DisplayList dl = (DisplayList) IWSelect.
                                            selectedDLArray.get(i);
                                    // eType values not listed here are neither erased nor counted.
                                    switch (dl.eType) {
                                        case 301:
                                            IWPolyline li = (IWPolyline) Constants.
                                                    DRAWINGSLATE.currentImage.
                                                    getPLines().get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.EventPLEDITER(li, firstEntity);
                                            li.isErased = true;
                                            ++numDeleted;
                                            break;
                                        case 302:
                                            IWText delTX = Constants.DRAWINGSLATE.
                                                    currentImage._pText.get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.EventTXEDITER(delTX, firstEntity);
                                            delTX.isErased = true;
                                            ++numDeleted;
                                            break;
                                        case 306:
                                            IWBitmap delBMP = Constants.DRAWINGSLATE.
                                                    currentImage._pBitmap.get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.EventBMPEDITER(delBMP, firstEntity);
                                            delBMP.isErased = true;
                                            ++numDeleted;
                                            break;
                                        case 307:
                                            IWGroup delGRP = Constants.DRAWINGSLATE.
                                                    currentImage._pGroup.get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.EventGRPEDITER(delGRP, firstEntity);
                                            delGRP.isErased = true;
                                            ++numDeleted;
                                            break;
                                        case 312:
                                            IWShape delSHP = Constants.DRAWINGSLATE.
                                                    currentImage._pShape.get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.EventSHAPEEDITER(delSHP, 0, firstEntity);
                                            delSHP.isErased = true;
                                            ++numDeleted;
                                            break;
                                        case 315:
                                            IWHiliter hi = Constants.
                                                    DRAWINGSLATE.currentImage.
                                                    _pHiliter.get(dl.ptr);
                                            Constants.DRAWINGSLATE.currentImage.
                                                    iwEvent.
                                                    EventHILITEREDITER(hi, firstEntity);
                                            hi.isErased = true;
                                            ++numDeleted;
                                            break;
                                        default:
                                            break;
                                    }

                                    // firstEntity is true only for the first entity passed to the
                                    // EDITER event calls of this drop.
                                    firstEntity = false;
                                }
                            }
                            // The trash point and trash icon are reset whether or not the drop hit
                            // the box.
                            xTrash = 0;
                            yTrash = 0;
                            gItems.trashBoxBtn.setIcon(
                                    LoadResource.loadImageIcon(
                                            "trash_32x32.png"));
                        }

                        /* support convert to text  */
                        if( IWSelect.entitySelected && IWSelect.isAnySelectedEntitiesPen1Polyline() && Constants.HWR && bottomLeft.contains(evt.getX()+SCROLLOFFSET.x,
                                evt.getY()+SCROLLOFFSET.y))
                        {
                            // Handwriting conversion runs only when HWR is on, a selected polyline
                            // qualifies and the release falls inside bottomLeft. The elapsed time
                            // is printed.
                            StopWatch timer;
                            timer = new StopWatch();
                            timer.start(); //record starting time
                            drawingSlate.currentImage.convertSelectedPolylinesToText();
                            timer.stop();
                            timer.printElapsedTime("Conversion took");
                        }

                        /* support convert to math equation  */
                        if( IWSelect.entitySelected && IWSelect.isAnySelectedEntitiesPen1Polyline() && Constants.HWR && eqnImgRect_bottomLeft.contains(evt.getX()+SCROLLOFFSET.x,
                                evt.getY()+SCROLLOFFSET.y))
                        {
                            // Equation conversion uses the same conditions, but tests the release
                            // against eqnImgRect_bottomLeft.
                            StopWatch timer;
                            timer = new StopWatch();
                            timer.start(); //record starting time
                            drawingSlate.currentImage.convertSelectedPolylinesToEqnImage();
                            timer.stop();
                            timer.printElapsedTime("Conversion took");
                        }
                        /**
                         * Check if the resize operation may have been
                         * completed
                         */
                        if (allowEntityResize && IWSelect.entitySelected) {
                            // A finished resize takes priority over move and drop handling. With
                            // union case 0 the selection is cancelled before the boundaries are
                            // updated, and cameFromMoveSelectedEntities makes the block further
                            // down clear the selection.
                            sizeEntity = 0;
                            allowEntityResize = false;
                            if (IWSelect.selectionUnionCase == 0) {
                                IWSelect.CancelSelection();
                            }
                            IWSelect.
                                    updateEntityBoundariesAfterResizing();
                            registerStretchEvent();
                            stretchingOn = false;
                            if(IWSelect.selectionUnionCase == 0) {
                                cameFromMoveSelectedEntities = true;
                            }
                        } else
                        /**
                         * Check if the movement of a selected entity(ies) has
                         * occurred*
                         */
                        if (mouseDrag || !IWSelect.entitySelected) {
                            /**
                             * The following Block of code for dragging and
                             * dropping a selected entity(ies) into a position
                             * specifed by a thumbnail of a layer
                             */
                            if (IWSelect.entitySelected) {
                                Constants.interwrite.setCurrentCursor(InterWrite.
                                        defaultCursor);
                                // Converted to screen coordinates because the layer manager test
                                // below places its bounds at its screen location.
                                Point p = new Point(evt.getX(), evt.getY());
                                SwingUtilities.convertPointToScreen(p,
                                        this);
                                JButton layerButton = null;
                                /**
                                 * Check to see if the layer manager is
                                 * minimized
                                 */
                                if(!gItems.isLMMinimized) {
                                    /**
                                    * 'Cursor is not over any thumbnail' is
                                    * denoted by 'layerButton' being 'null'.
                                    */
                                   layerButton = Constants.DRAWINGSLATE.
                                           currentImage.isMousePointerOverLayerThumbnail(p);
                                }
                                /**
                                 * Check if the current position of the cursor
                                 * corresponds to a thumbnail of a layer
                                 */
                                if (layerButton != null) {
                                    // The event is re-sourced and dispatched so the thumbnail
                                    // button's own listeners handle the drop.
                                    evt.setSource(layerButton);
                                    layerButton.dispatchEvent(evt);
                                } else if(gItems.layerManager.isVisible()) {
                                    /**
                                     * 'rect' is in absolute screen coordinates.
                                     * Upper left corner is the origin of layers
                                     * manager
                                     */
                                    Rectangle rect = new Rectangle(gItems.layerManager.getBounds());
                                    /**
                                     * Set the location of 'rect' to the
                                     * location on the screen solely to check if
                                     * the mouse drop point lies in this
                                     * rectangle.
                                     */
                                    rect.setLocation(gItems.layerManager.getLocationOnScreen());
                                    if(rect.contains(p)) {
                                        evt.setSource(gItems.layerManager);
                                        gItems.layerManager.dispatchEvent(evt);
                                    }
                                }
                                // Selection and drag state are cleared before registerMoveEvents
                                // runs.
                                IWSelect.entitySelected = false;
                                mouseDrag = false;
                                IWSelect.oldBoundingRect.setLocation(
                                        Constants.ZERO_POINT);
                                /*
                                 * If the layer corresponding to any of the
                                 * selected entities changed, the 'registerMove'
                                 * event will not be fired.
                                 */
                                if (!(IWImage.isLayerChanged)) {
                                    registerMoveEvents();
                                }
                            } else {
                                // With no selection, this release ends a rubber-band selection.
                                IWSelect.Draw(g2,
                                        IWSelect.currentSelectRect, false);
                                if (!Constants.XOR) {
                                    // Repaints a margin around the rectangle. Example: rect
                                    // (100,100) sized 50x40 repaints (70,70) sized 130x120, which
                                    // reaches 50 px past the right and bottom edges.
                                    Constants.DRAWINGSLATE.paintImmediately(
                                            (int) (IWSelect.currentSelectRect.x -
                                                    30.0),
                                            (int) (IWSelect.currentSelectRect.y -
                                                    30.0),
                                            (int) (IWSelect.currentSelectRect.width +
                                                    80.0),
                                            (int) (IWSelect.currentSelectRect.height +
                                                    80.0));
                                }
                                boolean mouseDragged = false;

                                // The release counts as a drag only when it differs from the
                                // select point and the union case is neither 1 nor 3.
                                if (IWSelect.getSelectPT().equals(evt.getPoint()) == false
                                    && IWSelect.selectionUnionCase != 1
                                    && IWSelect.selectionUnionCase != 3)
                                mouseDragged = true;
                                if(mouseDragged) IWSelect.DrawEntityBoundingRect(g2);
                            }

                        }
                        
                        // Runs after every resize, move or rubber-band outcome of this tool.
                        IWSelect.setLastCurrentSelectRect();
                        if(IWSelect.selectionUnionCase == 0) {
                            IWSelect.disableSelectionForSelectedEntities();
                            IWSelect.currentSelectRect.setRect(0, 0, 0, 0);
                        }
                        sizeEntity = 0;
                        allowEntityResize = false;
                        Constants.interwrite.setCurrentCursor(InterWrite.
                                defaultCursor);
                        // Set by a finished resize with union case 0. The selection is fully
                        // cleared and the panels are closed.
                        if (cameFromMoveSelectedEntities) {
                            IWSelect.CancelSelection();
                            IWSelect.ClearSelection();
                            IWSelect.DisableSelectMenus();
                            cameFromMoveSelectedEntities = false;
                            IWSelect.selectAll = false;
                            /**
                             * Remove the property bar and hide the property
                             * menu when the selection case reduces to zero
                             */
                            disableEnabledPanels();
                        }
                        
                        // Selection is enabled again when anything is still selected, then
                        // disabled if the bounding rectangle is empty. This order lets an empty
                        // rectangle always win.
                        if(IWSelect.selectedDLArray.size() > 0) {
                            updatePropertyBar();
                            IWSelect.enableSelectionForSelectedEntities();
                        }
                        if(IWSelect.currentBoundingRect.isEmpty()) {
                            IWSelect.disableSelectionForSelectedEntities();
                        }
                        // The cursor is set from what lies under the release point. The move
                        // cursor takes priority over the hand cursor.
                        if (IWSelect.isCursorOnAnyEntity(evt.getPoint())) {
                            Constants.interwrite.changeCursor(MoveCursor);
                        } else if (IWSelect.isCursorOnHyperLink_OR_OnAudioNote(
                                evt.getPoint())) {
                            Constants.interwrite.changeCursor(handCursor);
                        }
                        break;

                    case 16:
                        // A pending copy is finished by creating text from the box if it is
                        // visible, and the tool switches to 14.
                        if (Constants.isCopying) {
                            Constants.isCopying = false;
                            if (rtfTextboxJIF.isVisible()) {
                                rtfTextboxJIF.createIWText();
                            }
                            textEdit = false;
                            Constants.interwrite.setCurrentTool
                                    (14);
                        } else {
                            // The release point is made relative to the viewport position.
                            int x = evt.getX() -
                                    Constants.SCROLLWINDOW.getViewport().
                                    getViewPosition().x;
                            int y = evt.getY() -
                                    Constants.SCROLLWINDOW.getViewport().
                                    getViewPosition().y;
                            // Text is taken from the box only when the current layer is visible.
                            // Otherwise the release does nothing.
                            if (((IWLayer) drawingSlate.currentImage.
                                    layerList.get(drawingSlate.currentImage.
                                    currentLayer)).isVisible()) {
                                textEdit = true;
                                rtfTextboxJIF.extractTextFromTextbox
                                        (x, y);
                                break;
                            }
                        }
                        break;
                    case 98:
                        if (drawingSlate.currentImage != null) {
                            // Same ordering as tools 2 and 18: the creation event first, then
                            // EndPLine.
                            drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);
                            drawingSlate.currentImage.EndPLine(endingPoint);
                        }
                        break;
                    case 99:
                        if (drawingSlate.currentImage != null) {
                            // Only the most recently added highlighter is ended and registered.
                            int hcount = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
                            if (hcount > 0) {
                                IWHiliter hili = Constants.DRAWINGSLATE.currentImage._pHiliter.get(hcount - 1);
                                hili.iwp.End(endingPoint);
                                drawingSlate.currentImage.iwEvent.EventHILITERCREATED(hili, true);
                            }
                        }
                        break;
                    case 104:
                        Image bufferImg = Constants.interwrite.stampIcon;
                        // A stamp is placed only when stamps exist and the click is not a
                        // context-menu click.
                        if (gItems.totalStamps > 0 &&
                                (!evt.isControlDown() || !Constants.MAC) &&
                                evt.getButton() != MouseEvent.BUTTON3) {
                            Image img = gItems.getStampImage();
                            if(Constants.MAC) {
                                Constants.interwrite.Stamp
                                        (evt.getX()+15, evt.getY()+50);
                            } else {
                                // Example: click x = 200 with a 64 px stamp image and a 32 px
                                // stamp icon gives 200 - 32 + 16 = 184. Vertically the full icon
                                // height is added rather than half.
                                Constants.interwrite.Stamp
                                        (evt.getX() - img.getWidth(null)/2 + bufferImg.getWidth(null)/2,
                                        evt.getY() - img.getHeight(null)/2 + bufferImg.getHeight(null));
                            }
                        }
                        // The stamp cursor is restored whether or not a stamp was placed.
                        Constants.interwrite.setCurrentCursor(InterWrite.
                                stampCursor);
                        break;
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
                        // Only the last shape added is finished.
                        if ((drawingSlate.currentImage != null) && (drawingSlate.currentImage._pShape.size() > 0)) {
                            int shpCount = drawingSlate.currentImage._pShape.size();
                            logger.debug("mouseReleased(): Shape size= " +
                                    shpCount);
                            IWShape shp = drawingSlate.currentImage._pShape.get(shpCount - 1);
                            // Taken together, the conditions mean both |width| and |height| are
                            // under 20. Example: a 15x0 drag is enlarged to 20x20, or to 19x14 for
                            // types 109, 110 and 112.
                            if (((shp.orgBR.width == 0) && (shp.orgBR.height == 0)) ||
                                    ((shp.orgBR.width == 0) && (Math.abs(shp.orgBR.height) < 20)) ||
                                    ((Math.abs(shp.orgBR.width) < 20) && (shp.orgBR.height == 0)) ||
                                    ((Math.abs(shp.orgBR.width) < 20) && (Math.abs(shp.orgBR.height) < 20))) {
                                if (shp.entityType != 112 &&
                                        shp.entityType != 109 &&
                                        shp.entityType != 110) {
                                    if (shp.entityType == 111) {
                                        // Type 111 gets a 20x20 box centred on startingPoint. The
                                        // other types keep their origin and take the minimum size.
                                        shp.orgBR.setBounds(startingPoint.x - 10, startingPoint.y - 10, 20, 20);
                                    } else {
                                        shp.orgBR.setSize(20, 20);
                                    }
                                } else {
                                    shp.orgBR.setSize(19, 14);
                                }
                            } else {
                                // Only shapes at least 20 px in one dimension copy orgBR into
                                // shapeBR here.
                                shp.shapeBR.setBounds(shp.orgBR);
                            }
                            shp.updateShapeRect();

                            drawingSlate.currentImage.iwEvent.EventSHAPECREATED(shp, true);
                        }

                        break;
                    case 119:
                        Constants.interwrite.setCurrentCursor
                        (InterWrite.openHandCursor);
                        break;
                    case 120:
                    case 121:
                        if ((drawingSlate.currentImage != null) && (drawingSlate.currentImage._pHiliter.size() > 0)) {
                            int hiliterIndex = drawingSlate.currentImage._pHiliter.size();
                            IWHiliter hili = drawingSlate.currentImage._pHiliter.get(hiliterIndex - 1);

                            IWShape shapeHili = hili.iws;
                            // Any dimension under 20 in absolute size forces 19x14. shapeBR is
                            // then always copied from orgBR.
                            if ((shapeHili.orgBR.width == 0) || (shapeHili.orgBR.height == 0) ||
                                    (Math.abs(shapeHili.orgBR.height) < 20) || (Math.abs(shapeHili.orgBR.width) < 20))
                                shapeHili.orgBR.setSize(19, 14);
                            shapeHili.shapeBR.setBounds(shapeHili.orgBR);
                            shapeHili.updateShapeRect();
                            drawingSlate.currentImage.iwEvent.EventHILITERCREATED(hili, true);
                        }
                        break;
                    case 141:
                        /*
                         * Pause around recording the click point, then open
                         * the equation editor.
                         */
                        addDelay(400);
                        eqnMouseX = evt.getX();
                        eqnMouseY = evt.getY();
                        addDelay(300);
                        ObnotiaEquationEditor.getInstance().editMathMLContent("",
                                3);
                        break;
                    case 122:
                    case 135:
                    case 136:
                        logger.debug("mouseReleased(): Mouse button released while using" +
                                " HWR Tool");
                        IWSelect.setAllowEntityResize(false);

                        // While the wait cursor is showing, this release neither collects a
                        // polyline nor schedules a conversion.
                        if (Constants.interwrite.getCurrentCursor().getType() !=
                                Cursor.WAIT_CURSOR) {
                            if (drawingSlate.currentImage != null) {
                                if (drawingSlate.currentImage.getPLines().size() != 0) {
                                    drawingSlate.currentImage.iwEvent.
                                            EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);

                                    hwrToolPolylinesArray.add((IWPolyline) drawingSlate.currentImage.getPLines().
                                            get(drawingSlate.currentImage.getCurrentPLine()));
                                    drawingSlate.currentImage.EndPLine(endingPoint);

                                }
                            }
                                // A conversion task is scheduled 1200 ms after each release. It is
                                // scheduled even when no polyline was collected.
                                hwrConversionTimer = new Timer();
                                HWRConversionTimerTask conversionTimerTask = new HWRConversionTimerTask(hwrToolPolylinesArray);
                                conversionTimerTask.currentToolToWork = Constants.currentTool;
                                hwrConversionTimer.schedule(conversionTimerTask, 1200);
                                // Tool 136 disables the toolbars. Nothing in this method turns
                                // them back on.
                                if(Constants.currentTool == 136) {
                                    /**
                                     * Disable the tool bars for this tool
                                     */
                                    Utilities.enableToolBars(false);
                                }

                        }
                        break;
                    default:
                        break;
                }

                // Every tool case ends with a repaint and an update of the active layer thumbnail.
                Constants.DRAWINGSLATE.repaint();

                drawingSlate.currentImage.updateActiveLayerThumbnail();
            }

            /**
             * Clear the values to restore the initial setup
             */
            XAxisPositionStart = 0.0f;
            YAxisPositionStart = 0.0f;
            // A nonzero SaveCurrentTool marks a temporary tool switch. The tool and eraser width
            // are restored, and the eraser rectangle is kept only when the restored tool is 12.
            if (SaveCurrentTool != 0) {
                Constants.interwrite.setCurrentTool(SaveCurrentTool);
                eraserTool.SetCurrentWidth(SaveCurrentWidth);
                if (SaveCurrentTool != 12)
                    Constants.interwrite.resetEraserRect();
                SaveCurrentTool = 0;
                Constants.interwrite.ControlDown = false;
            }
        }
        // Reached after release handling or when firstClick was false, but never after the early
        // returns above.
        Constants.interwrite.firstClick = true;
        setDragInProgress(false);
    }
}
