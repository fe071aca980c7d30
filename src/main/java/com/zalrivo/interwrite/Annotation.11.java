package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {
    public static Preferences pref = null;
    /**
     * These statics are shared by every Annotation. The drag start, grab offset and move box are
     * therefore one set for the whole application.
     */
    public static Point dragSpt = new Point();
    private Rectangle rectAreaToUpdate;
    private boolean firstDragEvent;
    private boolean dragInProgress = false;
    private static Logger logger = Logger.getLogger(Annotation.class);

    JPanel	toolbarPanel = null;

    private boolean 	startMove = false;
    private int 	startX, startY;

    JButton	titleBarBtn;
    /**
     * variables to control the Actions performed on the toolbar buttons
     */
    boolean 	bIWmenu = true;

    static boolean mouseDrag = false;
    static Point    offsetSelectBox = new Point();
    static Rectangle moveSelectionBox = new Rectangle();

    /**
     * The reference is final, but the Point's coordinates can still be changed.
     */
    static final Point    startingPoint     = new Point();

    int numDeleted = 0;
        boolean firstEvent;
    private void registerMoveEvents(){

        if (numDeleted == 0)
            firstEvent = true;
        else
            firstEvent = false;

        int arraySize = IWSelect.selectedEntities.size();
        DisplayList dList = null;

        boolean firstEvent = true;
        if (arraySize > 0)
        {
            for (int i = 0; i < arraySize; i++)
            {
                dList = (DisplayList)IWSelect.selectedDLArray.get(i);
                switch (dList.eType)
                {
                    case 301:
                        // Each eType is read from the list that matches its cast type, and
                        // dList.ptr is the index into that list.
                        IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
                        if (iwp.isErased == false)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(iwp, iwp.tempMoveDeltaPT, iwp.moveDeltaPT, firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(iwp, iwp.tempMoveDeltaPT, iwp.moveDeltaPT, false);
                        break;
                    case 302:
                        IWText iwt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
                        if (iwt.isErased == false)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITBR(iwt, iwt.tempOrgRect.getLocation(), iwt.orgRect.getLocation(), firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITBR(iwt, iwt.tempOrgRect.getLocation(), iwt.orgRect.getLocation(), false);
                        break;
                    case 306:
                        IWBitmap iwbmp = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dList.ptr);
                        if (iwbmp.isErased == false)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITBR(iwbmp, iwbmp.tempBmpBR.getLocation(), iwbmp.orgBR.getLocation(), firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITBR(iwbmp, iwbmp.tempBmpBR.getLocation(), iwbmp.orgBR.getLocation(), false);
                        break;
                    case 307:
                        IWGroup iwgroup = Constants.DRAWINGSLATE.currentImage._pGroup.get(dList.ptr);
                        if (iwgroup.isErased == false)
                            iwgroup.registerMoveEvent(firstEvent);
                        else
                            iwgroup.registerMoveEvent(false);
                        // The group's own edit event always passes false. The first-event flag
                        // goes only to registerMoveEvent.
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPEDITBR(iwgroup, iwgroup.tempGroupBR.getLocation(), iwgroup.groupBR.getLocation(), false);
                        break;
                    case 312:
                        IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
                        if (iws.isErased == false)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(iws, iws.tempOrgBR.getLocation(), iws.orgBR.getLocation(), firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(iws, iws.tempOrgBR.getLocation(), iws.orgBR.getLocation(), false);
                        break;
                    case 315:
                        IWHiliter iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dList.ptr);
                        // entityType 99 marks a hiliter held as a polyline (iwp). Any other value
                        // is handled through its shape (iws).
                        if (iwh.entityType == 99)
                        {
                            if (iwh.isErased == false)
                                Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(iwh.iwp, iwh.iwp.tempMoveDeltaPT, iwh.iwp.moveDeltaPT, firstEvent);
                            else
                                Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(iwh.iwp, iwh.iwp.tempMoveDeltaPT, iwh.iwp.moveDeltaPT, false);
                        }
                        else
                        {
                            if (iwh.isErased == false)
                                Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(iwh.iws, iwh.iws.tempOrgBR.getLocation(), iwh.iws.orgBR.getLocation(), firstEvent);
                            else
                                Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(iwh.iws, iwh.iws.tempOrgBR.getLocation(), iwh.iws.orgBR.getLocation(), false);
                        }
                        break;
                }
                // Only the first entity in the loop can pass true to its iwEvent call. Every later
                // entity passes false, and an erased entity passes false even when it comes first.
                firstEvent = false;
            }
        }
    }

    /**
     * register an Undo Stretch Event.
     * Store the temp stretched BR, orgBR and blow-up/groupsize values for entities.
     */
    public void registerStretchEvent()
    {
        int arraySize = IWSelect.selectedDLArray.size();
        DisplayList dList = null;

        boolean firstEvent = true;
        logger.debug("registerStretchEvent(): Selected DisplayList arraySize= " + arraySize);

        if (arraySize > 0)
        {
            // Stretch events are registered only while selectionUnionCase is 3. For any other
            // value the loop body never runs and nothing is recorded, though the selection may
            // still be cleared below.
            for (int i = 0; i < arraySize && IWSelect.selectionUnionCase == 3; i++)
            {
                dList = (DisplayList)IWSelect.selectedDLArray.get(i);
                logger.debug("registerStretchEvent(): dList entity type= " + dList.eType);
                switch (dList.eType)
                {
                    case 301:
                        IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(iwp, iwp.tempPlVArray, iwp.plVArray, iwp.tempMoveDeltaPT, iwp.moveDeltaPT, firstEvent);
                        break;
                    case 302:
                        IWText iwt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
                        // Text records its font size change instead of a bounding rectangle.
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITSIZE(iwt, iwt.tempFontSize, iwt.fontSize, firstEvent);
                        break;
                    case 306:
                        IWBitmap iwbmp = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPSTRETCHBR(iwbmp, iwbmp.tempBmpBR, iwbmp.orgBR, firstEvent);
                        break;
                    case 307:
                        IWGroup iwgroup = Constants.DRAWINGSLATE.currentImage._pGroup.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPSTRETCHBR(iwgroup, iwgroup.tempGroupBR, iwgroup.orgRect, firstEvent);
                        registerStretchEventInGroup(iwgroup);
                        break;
                    case 312:
                        IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPESTRETCHBR(iws, iws.tempOrgBR, iws.orgBR, firstEvent);
                        break;
                    case 315:
                        IWHiliter iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dList.ptr);
                        if (iwh.entityType == 99)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(iwh.iwp, iwh.iwp.tempPlVArray, iwh.iwp.plVArray, iwh.iwp.tempMoveDeltaPT, iwh.iwp.moveDeltaPT, firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPESTRETCHBR(iwh.iws, iwh.iws.tempOrgBR, iwh.iws.orgBR, firstEvent);
                        break;
                }
                firstEvent = false;
            }
        }

        // Both union case 0 and 3 end the stretch by cancelling and then clearing the selection.
        // Other cases keep it.
        if (IWSelect.selectionUnionCase == 0 || IWSelect.selectionUnionCase == 3)
        {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
        }
    }


    /**
     * register an Undo Stretch Event in a group.
     * Store the temp stretched BR, orgBR and blow-up/groupsize values for entities.
     */
    public void registerStretchEventInGroup(IWGroup parentGroup)
    {
        IWGroup childGroup;
        int arraySize = parentGroup.dlArray.size();
        DisplayList dList = null;

        // This starts false, so every child event passes false. Only the top-level call in
        // registerStretchEvent can pass true, and that is made for the parent group itself.
        boolean firstEvent = false;
        logger.debug("registerStretchEventInGroup(): Selected DisplayList arraySize= " + arraySize);

        if (arraySize > 0)
        {
            for (int i = 0; i < arraySize && IWSelect.selectionUnionCase == 3; i++)
            {
                dList = (DisplayList)parentGroup.dlArray.get(i);
                switch (dList.eType)
                {
                    case 301:
                        IWPolyline iwp = (IWPolyline)parentGroup.getPLines().get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(iwp, iwp.tempPlVArray, iwp.plVArray, iwp.tempMoveDeltaPT, iwp.moveDeltaPT, firstEvent);
                        break;
                    case 306:
                        IWBitmap iwbmp = (IWBitmap)parentGroup._pBitmap.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPSTRETCHBR(iwbmp, iwbmp.tempBmpBR, iwbmp.orgBR, firstEvent);
                        break;
                    case 307:
                        childGroup = (IWGroup)parentGroup._pGroup.get(dList.ptr);
                        // Recurses into nested groups, so each level of nesting adds one stack
                        // frame. Text (302) has no case here, so text inside a group gets no
                        // stretch event of its own.
                        registerStretchEventInGroup(childGroup);
                        break;
                    case 312:
                        IWShape iws = (IWShape)parentGroup._pShape.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPESTRETCHBR(iws, iws.tempOrgBR, iws.orgBR, firstEvent);
                        break;
                    case 315:
                        IWHiliter iwh = (IWHiliter)parentGroup._pHiliter.get(dList.ptr);
                        if (iwh.entityType == 99)
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(iwh.iwp, iwh.iwp.tempPlVArray, iwh.iwp.plVArray, iwh.iwp.tempMoveDeltaPT, iwh.iwp.moveDeltaPT, firstEvent);
                        else
                            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPESTRETCHBR(iwh.iws, iwh.iws.tempOrgBR, iwh.iws.orgBR, firstEvent);
                        break;
                }
                firstEvent = false;
            }
        }
    }

    /**
     * interface invoked when object moving begins.
     * Places the selection box at the drag start point and continues with the move.
     */
    public void drag(Graphics2D g, Point previousP, Point currentP)
    {
        // mouseDrag is a static flag, so setting it here marks a drag for every instance.
        mouseDrag = true;
        Point grpLocationPt = new Point();
        // Same offset rule as the restore path: dragSpt (50,40) minus offset (5,5) gives a box
        // corner of (45,35). Its size is always taken from the current entityBoundingRect.
        grpLocationPt.x = dragSpt.x - offsetSelectBox.x;
        grpLocationPt.y = dragSpt.y - offsetSelectBox.y;
        moveSelectionBox.setBounds(IWSelect.entityBoundingRect.getBounds());
        moveSelectionBox.setLocation(grpLocationPt);
        //invoke move interface
        move(g, previousP, currentP);
        return;
    }
    void moveSelectedEntitiesToOriginalLocation()
    {
        Point pt = new Point();
        // The box corner is the starting point minus the grab offset. For example, start (120,80)
        // with offset (20,10) puts the box at (100,70).
        pt.x = startingPoint.x - offsetSelectBox.x;
        pt.y = startingPoint.y - offsetSelectBox.y;
        Graphics2D g2d = (Graphics2D)Constants.DRAWINGSLATE.getGraphics();
        moveSelectionBox.setLocation(pt);
        // Deltas must be restored before MoveSelectedEntities reads the selection, so this call
        // has to stay ahead of the move.
        resetOldOrigin();
        IWSelect.MoveSelectedEntities(g2d, moveSelectionBox.getLocation(), true);
        Constants.DRAWINGSLATE.repaint();
    }

    /**
     * Only polylines (301) and hiliters with entityType 99 carry a moveDeltaPT. Each gets
     * tempMoveDeltaPT copied into it, and every other entity type is left as it is.
     */
    public void resetOldOrigin() {
        DisplayList dList = null;
        for (int i = 0; i < IWSelect.selectedDLArray.size(); i++)
        {
            dList = (DisplayList)IWSelect.selectedDLArray.get(i);
            logger.debug("resetOldOrigin(): dList enity type= " + dList.eType);
            if (dList.eType == 301)
            {
                IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
                iwp.moveDeltaPT.setLocation(iwp.tempMoveDeltaPT);
            }
            switch(dList.eType)
            {
                case 301:
                    IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
                    iwp.moveDeltaPT.setLocation(iwp.tempMoveDeltaPT);
                    break;
                case 315:
                    IWHiliter iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dList.ptr);
                    if (iwh.entityType == 99)
                        iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.tempMoveDeltaPT);
                    break;
            }
        }
    }
    /**
     * interface invoked when object rotation begins
     */
    public void rotate(Graphics2D g, Point previousP, MouseEvent currentP)
    {
        mouseDrag = true;
        moveRotation(g, previousP, currentP);
        return;
    }

    /**
     * set the area for refreshing the draw area
     *
     * @param rectFromSelectedEntities Rectangle passed in
     */
    public void setUpdateArea(Rectangle rectFromSelectedEntities)
    {
        // The caller's bounds are copied into rectAreaToUpdate, which must already hold a
        // Rectangle, so later changes to the argument do not reach it.
        rectAreaToUpdate.setBounds(rectFromSelectedEntities);
        return;
    }

    /**
     * Convert the current selection to a bitmap
     */
    private void convertToIWBitmap()
    {
        IWSelect.convertToIWBitmap();
        return;
    }

    /**
     * Repaint the draw area
     */
    public void repaintDrawingSlate()
    {
        drawingSlate.repaint();
    }

    /**
     * Repaint the draw area at the specific location
     * @param rect Rectangle holding the coordinates for the location and size of the area to update
     */
    private void repaintDrawingSlate(Rectangle rect)
    {
        Rectangle repaintRect = new Rectangle();
        // Copying into a new Rectangle keeps the caller's rectangle out of the repaint request.
        repaintRect.setBounds(rect);
        drawingSlate.repaint(repaintRect);
        return;
    }

    /**
     * Repaint the draw area at the specific location
     * @param x int X coordinate of the upper left corner of the area to update
     * @param y int Y coordinate of the upper left corner of the area to update
     * @param width int Width of the area to update
     * @param height int Height of the area to update
     */
    private void repaintDrawingSlate(int x, int y, int width, int height)
    {
        drawingSlate.repaint(x, y, width, height);
    }

    /**
     * getSelectedRectangle
     *
     * @return rectAreaToUpdate parameter
     */
    public Rectangle getSelectedRectangle()
    {
        return rectAreaToUpdate;
    }

    /**
     * getFirstDrag
     *
     * @return firstDragEvent parameter
     */
    public boolean getFirstDrag()
    {
        return firstDragEvent;
    }

    /**
     * setFirstDragOff
     */
    public void setFirstDragOff()
    {
        firstDragEvent = false;
    }

    /**
     * setDragInProgress
     *
     * @param drag parameter to set dragInProgress to
     */
    public void setDragInProgress(boolean drag)
    {
        dragInProgress = drag;
    }

    /**
     * isDragInProgress
     *
     * @return dragInProgress parameter
     */
    public boolean isDragInProgress()
    {
        return dragInProgress;
    }


    /**
     * Set up the title bar button, which lets the user drag the toolbar around the screen.
     */
    private void addTitleBarButtonFunctionality()
    {
        titleBarBtn.setBackground(Color.GRAY);
        int buttonSize = pref.getToolbarButtonSize(); //0-(16x16)/1-(24x24)/2-(32x32)

        logger.debug("addTitleBarButtonFunctionality() buttonSize= " + buttonSize);
        // Size 0 picks the 16x16 icon and 1 picks 24x24. Any other value, including out-of-range
        // ones, falls through to 32x32.
        String buttonName = buttonSize == 0 ? "Workspace_16x16.png" : buttonSize == 1 ? "Workspace_24x24.png" : "Workspace_32x32.png";
        logger.debug("addTitleBarButtonFunctionality() button name= " + buttonName);

        titleBarBtn.setIcon(LoadResource.loadImageIcon(buttonName));
        // The disabled icon is the same image, so the disabled button shows its normal picture
        // instead of a greyed one.
        titleBarBtn.setDisabledIcon(LoadResource.loadImageIcon(buttonName));
        titleBarBtn.setFocusPainted(false);
        titleBarBtn.setEnabled(false);
        setButtonInsets(titleBarBtn);
        toolbarPanel.add(titleBarBtn);

        logger.info("addTitleBarButtonFunctionality(): Adding Tool: Workspace");

        titleBarBtn.addKeyListener(Constants.interwrite);

        titleBarBtn.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                startMove = true;
                startX = me.getX();
                startY = me.getY();
            }
            public void mouseReleased(MouseEvent me)
            {
                startMove = false;
                // After a drag ends on macOS, the toolbar is raised again, except on 10.4.
                if (Constants.MAC && !Constants.OS_VERSION_IS_10_4)
                {
                    Utilities.putDialogOnTopForMac(2, DocumentView.documentToolbar.getContentPane());
                }
            }
            public void mouseEntered(MouseEvent me) {
                if (Constants.OS_VERSION_IS_10_7) {
                    DocumentView.documentToolbar.setCursor(Constants.DEFAULT_CURSOR);
                }
            }
        });

        titleBarBtn.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent me)
            {
                if (startMove == true)
                {
                    Point location = DocumentView.documentToolbar.getLocation();
                    Dimension size = DocumentView.documentToolbar.getSize();
                    // The press point and the drag point are both in button coordinates, so their
                    // difference is how far the toolbar moves. Pressed at (5,5) and dragged to
                    // (12,9), the toolbar moves by (7,4).
                    location.x += (me.getX() - startX);
                    location.y += (me.getY() - startY);

                    DocumentView.prefs.getToolbarLocation();

                    // Past the left edge the toolbar snaps to x = 0, while past the top it snaps
                    // to usableScreen.y.
                    if (location.x <= DocumentView.usableScreen.x) location.x = 0;
                    if (location.y <= DocumentView.usableScreen.y) location.y = DocumentView.usableScreen.y;

                    // usableScreen.width is the right limit. With a width of 1280 and a 400-wide
                    // toolbar, x is held at 880. A toolbar wider than the limit goes to x = 0.
                    if ((location.x + size.width) >= DocumentView.usableScreen.width)
                    {
                        if ((DocumentView.usableScreen.width - size.width) < 0)
                            location.x = 0;
                        else
                            location.x = DocumentView.usableScreen.width - size.width;
                    }

                    // The same rule applies to height. With a height of 800 and a 100-high
                    // toolbar, y is held at 700, and a toolbar taller than the limit goes to y =
                    // 0.
                    if ((location.y + size.height) >= DocumentView.usableScreen.height)
                    {
                        if ((DocumentView.usableScreen.height - size.height) < 0)
                            location.y = 0;
                        else
                            location.y = DocumentView.usableScreen.height - size.height;
                    }
                    // The clamped position is saved to prefs before the toolbar is moved, so the
                    // stored location always matches where it is placed.
                    DocumentView.prefs.setToolbarXY(location);

                    DocumentView.documentToolbar.setLocation(location);
                    if (Constants.MAC && !Constants.OS_VERSION_IS_10_4)
                    {
                        Utilities.putDialogOnTopForMac(2, DocumentView.documentToolbar.getContentPane());
                    }
                }
            }
        });
    }

    /**
     * Show the InterWrite popup menu when the button is released.
     */
    private void addIWMenuFunctionality(JButton iwMenu)
    {
        iwMenu.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent me)
            {
                //If a warning dialog is displayed, don't continue with this action.
                if (Utilities.displayWarningDialog())
                    return;

                // On the first release only, the popup is hidden and then shown at (0,0) so it has
                // been laid out. Its width and height are then real values when setPopupLocation
                // uses them. bIWmenu is per instance, so each Annotation does this once.
                if (bIWmenu)
                {
                    DocumentView.menuHandler.interWritePopupMenu.setVisible(false);
                    DocumentView.menuHandler.interWritePopupMenu.show(me.getComponent(), 0, 0);
                    DocumentView.menuHandler.interWritePopupMenu.setVisible(true);
                    bIWmenu = false;
                }

                Point location = setPopupLocation(me, me.getComponent(), DocumentView.menuHandler.interWritePopupMenu.getWidth(), DocumentView.menuHandler.interWritePopupMenu.getHeight());
                DocumentView.menuHandler.interWritePopupMenu.show(me.getComponent(), (int) location.getX(),(int) location.getY());
            }
        });
    }

    /**
     * Open the gallery window when the button is released with any but the right mouse button.
     */
    public void addGalleryFunctionality(JButton annotation)
    {
        annotation.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me){}
            public void mouseReleased(MouseEvent me)
            {
                // Any button except the right one (BUTTON3) opens the gallery window on release.
                if (me.getButton() != MouseEvent.BUTTON3)
                    Constants.interwrite.launchGalleryWindow();
            }
        });
    }
}
