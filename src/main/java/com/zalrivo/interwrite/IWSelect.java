/*
 * Holds the selection of the drawing slate's current layer in static fields and carries out every
 * operation on it. DrawEntityBoundingRect and addEntityToSelectedDLArray fill selectedDLArray with
 * type-and-index entries into the current image's per-type entity lists. They keep
 * selectedEntities parallel to it and derive currentBoundingRect, entityBoundingRect,
 * orgSelectedBR, orgSelectedSize and exportBR, which Draw paints as an outline with handles and a
 * rotation nub. The move, size, rotate, clipboard, export and property-edit methods walk
 * selectedDLArray, change each entity in place and record undo events through iwEvent.
 * CancelSelection and ClearSelection end the selection, and updateCurrentBoundingRect must run
 * after entities change so the rectangles follow them.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import org.apache.log4j.Logger;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.Stroke;
import java.util.Iterator;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.apache.commons.io.FilenameUtils;

/**
 * Selection state of the drawing slate and the routines that paint the selection
 * outline, its handles and the rotation nub.
 */
public class IWSelect {

    /**
     * Rotation helper kept for the whole class; getDistance reads its distance and
     * resetRotationCounters clears it.
     */
    private static RotationCalculator rotationCalculator = new RotationCalculator();

    /**
     * When true, DrawEntityBoundingRect takes every non-erased entity of the current layer
     * whatever selectPT or currentSelectRect hold, and unions their rectangles instead of letting
     * a point hit replace the selection.
     */
    public static boolean selectAll=false;
    /**
     * Set when a scan picks an entity and cleared by CancelSelection and ClearSelection; the
     * areAll/areAny checks return false at once while it is false, so an empty-looking selection
     * can still report entries if this flag is stale.
     */
    public static boolean entitySelected=false;
    /**
     * Transform stored together with originalT by setLastTransform and handed back by
     * getLastTransform.
     */
    private static AffineTransform lastTransform=new AffineTransform();
    /**
     * Rubber-band rectangle in slate coordinates; DrawEntityBoundingRect selects an entity when
     * this rectangle wholly contains the entity's bounds, and DrawSelectionBox stores each new box
     * here after drawing it.
     */
    public static Rectangle2D.Double currentSelectRect = new Rectangle2D.Double();
    /**
     * Snapshot of currentSelectRect taken by setLastCurrentSelectRect; CutCopySelection passes its
     * bounds to the clipboard and fills it from currentBoundingRect when it still has zero width
     * and height, and resetRotationCounters zeroes it.
     */
    public static Rectangle2D.Double lastCurrentSelectRect = new Rectangle2D.Double(); 
    /**
     * Screen outline of the selection: union of each entity's padded hit rectangle, grown by 19 on
     * every side once the scan ends. An empty value means no entity has contributed yet, which is
     * why every scan sets it for the first entity and unions it for the rest.
     */
    public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
    /**
     * Union of the selected entities' original rectangles (orgRect, orgBR, orgPLrect) without
     * padding; Draw copies it into boundRectangle, orgSelectedBR and orgSelectedSize are read from
     * it, and SizeSelectedEntities treats its width and height as the requested new size.
     */
    public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double(); 
    /**
     * Target location of the previous step of a multi-entity move; MoveSelectedEntities subtracts
     * it from the new target to get the step offset, and a location equal to Constants.ZERO_POINT
     * means no offset is applied on that step.
     */
    public static Rectangle oldBoundingRect = new Rectangle();
    /**
     * currentBoundingRect grown by 2 pixels per side; it gives the origin and size of the images
     * built by getSelectedEntitiesAsImage, ExportSelectedEntities and convertToIWBitmap.
     */
    private static Rectangle exportBR = new Rectangle();
    /**
     * Top-left of entityBoundingRect when the selection was computed; passed as the reference
     * point to the entities' MoveEntity and stretchEntity calls and to the clipboard add calls.
     * updateCurrentBoundingRect calls setLocation on it, so it must already hold a Point.
     */
    public static Point orgSelectedBR;

    /**
     * Menu owner whose items the enable and disable methods switch; it must be set through
     * setMenuHandler before any selection is made, since those methods dereference it directly.
     */
    public static MenuHandler menuHandler;
    /**
     * Size of entityBoundingRect when the selection was computed; when several entities are sized,
     * the difference between the current entityBoundingRect size and this size is added to each
     * entity's own saved size.
     */
    public static Dimension orgSelectedSize;

    /**
     * Selection record: DisplayList entries whose eType names the entity list and whose ptr
     * indexes it in the current image. Index i here and index i in selectedEntities describe the
     * same entity, which removeEntityFromSelectedDLArray relies on when it removes both at one
     * index.
     */
    public static ArrayList selectedDLArray = new ArrayList();
    /**
     * Entity objects in the same order as selectedDLArray; the image and export routines draw from
     * this list. For hiliters the scans store the inner IWShape or IWPolyline rather than the
     * IWHiliter.
     */
    public static ArrayList selectedEntities = new ArrayList();
    /**
     * Point hit-tested by the scans; CancelSelection sets it to (-1, -1) so no later point test
     * can match an entity at a real position.
     */
    private static Point selectPT = new Point(-1, -1);
    /**
     * Last clicked point; the bitmap case of DrawEntityBoundingRect compares it with selectPT, and
     * isSelectionAPicture tests it against a bitmap's URL strip.
     */
    public static Point clickedPT = new Point(-1, -1);
    public static boolean onlyTextSelected = false;

    /**
     * Bounds of the magenta rotation nub, rewritten by drawRotationNub each time the outline is
     * painted and returned by getRotateBR for hit testing.
     */
    private static Rectangle rotateBR = new Rectangle();
    /**
     * Single bitmap built from the selection by convertToIWBitmap; moveIWBitmapEntity moves it and
     * deleteSelectedEntitiesBitmap drops the reference, so it is null before the first conversion.
     */
    private static IWBitmap selectedEntitiesBitmap = null;
    /**
     * Rotation angle value kept between calls; setDegrees and getDegrees access it and
     * resetRotationCounters puts it back to 1.0.
     */
    private static double degrees = 1.0; 
    /**
     * Point of the previous rotation step; resetRotationCounters moves it to (0, 0).
     */
    private static Point lastRotatedPoint = new Point(); 
    /**
     * True until a rotation step turns it off through setFirstRotationOff; resetRotationCounters
     * and setFirstRotationOn turn it back on.
     */
    private static boolean firstRotation = true; 
    /**
     * Polyline remembered from the last point hit; a DrawEntityBoundingRect call with secondCall
     * true adds this object to selectedEntities instead of the polyline just hit.
     */
    private static IWPolyline lastSelectedPolylineEntity = null;

    /**
     * Rectangle returned by getCurrentBoundingRect.
     */
    private static Rectangle rotationRectangle = new Rectangle();
    /**
     * Flag switched by setStretchingOn and setStretchingOff and read by isStretching.
     */
    private static boolean stretching = false;
    private static boolean drawingPolyline = false;
    /**
     * Top-left of the bottom-right handle image as last drawn by Draw, so other code can test
     * clicks against the handle.
     */
    public static Point bottomRightPoint = new Point();
    /**
     * Set as a side effect inside the drawImage call for the bottom-right handle and then copied
     * into bottomRightPoint.
     */
    static int xCoord;
    static int yCoord;

    // handle images drawn around the selection outline
    private static Image bottomMiddle = LoadResource.loadImage("StretchY.png");
    /**
     * Drawn at the bottom-left corner, next to eqnImage, only when a pen-1 polyline is selected
     * and Constants.HWR is on.
     */
    private static Image bottomLeft = LoadResource.loadImage("handwriting-recognition-22x22.png");
    private static Image eqnImage = LoadResource.loadImage("equation-recognition-22x22.png");
    private static Image bottomRight = LoadResource.loadImage("bottomRight.png");
    private static Image rightMiddle = LoadResource.loadImage("StretchX.png");
    /**
     * Left and right handles share the horizontal stretch image, as the top and bottom handles
     * share the vertical one.
     */
    private static Image leftMiddle = LoadResource.loadImage("StretchX.png");
    private static Image topLeft = LoadResource.loadImage("topLeft.png");
    private static Image topRight = LoadResource.loadImage("topRight.png");
    private static Image topMiddle = LoadResource.loadImage("StretchY.png");

    /**
     * Copy of entityBoundingRect refreshed on every Draw call that paints an outline.
     */
    public static Rectangle2D.Double boundRectangle = new Rectangle2D.Double();
    /**
     * Tool chosen by the is...OnlySelected checks for a selection made of one kind of entity; a
     * check that fails leaves the previous value.
     */
    static ToolStructure selectedEntityTool = null;
    static final Logger logger = Logger.getLogger(IWSelect.class);
    /**
     * True only while a text box created from pasted text is being handed to rtfTextboxJIF, then
     * reset to false.
     */
    static boolean isTextPastedFromSystemClipboard = false;
    /**
     * Count of selected entities; DrawEntityBoundingRect overwrites it with selectedDLArray.size()
     * after its scan, and the sizing methods use the value 1 to choose between single- and
     * multi-entity scaling.
     */
    public static int numEntitiesSelected = 0;
    /**
     * Reset to true for each new selection; setVariables makes it false when more than one entity
     * of a single kind is selected, and editColor sets it back to true.
     */
    public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true;
    /**
     * Like the flag above, but turned false only for a selection made of several shapes; the
     * inner-color edits set it back to true.
     */
    public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true;
    /**
     * Property-modified flags; setRequiredVariblestoInitial and ClearSelection both reset every
     * one of them to false.
     */
    public static boolean areSelectedItemsWidthModified = false;
    public static boolean areSelectedItemsInnerWidthModified = false;
    public static boolean areSelectedItemsTransparencyModified = false;
    public static boolean areSelectedItemsInnerTransparencyModified = false;
    public static boolean areSelectedItemsDashStyleModified = false;
    public static boolean areSelectedItemsLineEndsModified = false;
    int lastDiffInTextBR = 0;
    private static Point center = new Point();
    private static AffineTransform originalT = new AffineTransform();
    /**
     * Last image placed on the system clipboard by CutCopySelection; PasteFromSystemClipboard
     * compares the clipboard image with it to recognise its own copy.
     */
    static Image i;
    /**
     * Text of the copied text entities, each preceded by two newlines; PasteFromSystemClipboard
     * compares clipboard text with it to recognise its own copy.
     */
    static String str = "";
    /**
     * On Linux the first cut or copy sets the system clipboard contents twice; after that first
     * call this flag is false for good.
     */
    static boolean isFirstCutCopyEvent = true;
    /**
     * Shape type used by the last ConvertSelectedEntities(int, int), or -1 when no conversion
     * applies; reset by ClearSelection and setRequiredVariblestoInitial.
     */
    public static int conversionCase = -1;
    public static boolean shapeConversion = false;
    /**
     * Text whose action area lies under the cursor, set by isCursorOnHyperLink_OR_OnAudioNote and
     * reset to null at the start of each such check.
     */
    public static IWText actionEntity = null;
    private static IWBitmap equationBitmapEntity = null;
    /**
     * Result of the last selection change: 0 nothing hit, 1 a selected entity was hit for
     * deselection, 2 an entity was added, and 3 set while entities are being sized.
     */
    public static int selectionUnionCase = 0;
    /**
     * Reused entry that addEntityToSelectedDLArray fills with the type and index of an already
     * selected entity under the point; removeEntityFromSelectedDLArray takes such an entry and
     * removes the matching selection.
     */
    public static DisplayList deselectionEntityDList = new DisplayList();
    
    /**
     * Must run before any selection so the menu enable and disable methods have items to switch.
     */
    public static void setMenuHandler(MenuHandler menu) {
        menuHandler = menu;
    }
    
    /**
     * Draws a 1-pixel round-joined frame 4 pixels outside br, either in XOR mode or in black; an
     * empty br draws nothing, so callers may pass an unset rectangle safely.
     */
    public static final void DrawTextSelection (Graphics2D g2, Rectangle br, boolean out_of_time_only)
    {
        // Antialiasing and quality rendering are set on the caller's Graphics2D and stay set after
        // return.
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHints(rh);

        if (!br.isEmpty())
        {
            g2.setColor(Color.black);                

            // XOR with white flips the pixels drawn, so drawing the same frame a second time
            // restores the slate underneath.
            if(Constants.XOR == true){
                g2.setXORMode(new Color(-1));
            }
            else{
                g2.setPaint(Color.black);
            }

            g2.setStroke(new BasicStroke((float)1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // For br (10, 10, 100, 50) the frame is (6, 6, 108, 58), 4 pixels outside br on every
            // side.
            g2.drawRect(br.x-4, br.y-4, br.width+8, br.height+8);
        }
    }

    /**
     * Paints the selection outline 4 pixels outside br, the stretch and corner handles and the
     * rotation nub; nothing is drawn while the annotation is stretching or when br is empty.
     */
    public static final void Draw (Graphics2D g2,Rectangle2D.Double br,boolean drawHandles)
    {
        RenderingHints rh;
        Ellipse2D.Double el =null;
        
        rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHints(rh);

        if((!Constants.interwrite.annotation.stretchingOn))
        {   
            if ((!br.isEmpty()) )
            {
                // Keeps boundRectangle equal to entityBoundingRect for every painted outline,
                // whatever br was passed.
                boundRectangle.setRect(entityBoundingRect);

                if(Constants.XOR == true){
                    g2.setXORMode(new Color(-1));
                }	
                else{
                    g2.setPaint(Color.black);
                }
                // setColor replaces the black paint set just above with the outline color; in XOR
                // mode the XOR alternation color stays in force.
                g2.setColor(Constants.currentBoundingRectColor);
                g2.setStroke(Constants.SelectionStroke);
                // The outline grows br by 4 per side, the same margin DrawTextSelection uses.
                double x = br.x-4;
                double y = br.y-4;
                double width = br.width+8;
                double height = br.height+8;
                // On Linux, in window sizing mode 1 during a drag, the outline is clipped to the
                // visible slate so it does not run past the viewport.
                if(Constants.LINUX) {
                    // while dragging, keep the outline inside the visible part of the slate
                    if(InterWrite.mode && Constants.interwrite.prefs.getWindowSizing() == 1 && 
                            Constants.interwrite.annotation.isDragInProgress()){
                        Rectangle rec = Constants.DRAWINGSLATE.getSlateVisibleArea();
                        if(rec != null){
                            // A negative br.x or br.y shortens the outline by that amount; for
                            // br.x = -10 and width 100 the width becomes 108 - 10 = 98.
                            width = (br.x < 0)? (br.width+8) + br.x:(br.width+8);
                            height = (br.y < 0)? (br.height+8) + br.y:(br.height+8);
                            // Left and top edges are pulled in to the visible area; with visible
                            // area (0, 0, 500, 400) an x of -14 becomes 0.
                            x = x<=rec.x? rec.x:x;
                            y = y<=rec.y? rec.y:y;
                            // When the outline would end within 1 pixel of the visible right or
                            // bottom edge or beyond it, its size is cut to end exactly at that
                            // edge.
                            width = (rec.width - (x - rec.x))-width > 1 ? width: (rec.width - (x - rec.x));
                            height = (rec.height - (y - rec.y))-height > 1 ? height : (rec.height - (y - rec.y));
                        }
                    }
                }
                Rectangle2D.Double selectionBoundary = new Rectangle2D.Double(x, y, width, height);
                g2.draw(selectionBoundary);

                // Handles appear only when asked for and when at least one entity is counted as
                // selected.
                if (drawHandles && (numEntitiesSelected >= 1)) {
                    // Handles are 22 by 22 images; the offset of 16 places the right and bottom
                    // ones over the outline edge, e.g. br.x 100 and width 200 put the handle at x
                    // = 100 - 3 + 200 - 16 + 1 = 282, ending at 304, the outline's right edge.
                    int width1 = 22, height1 = 22;
                    int offset = 16;

                    g2.drawImage(bottomRight, xCoord=(int)((br.x-3)+br.width - offset+1), yCoord=(int)((br.y-3)+br.height-offset+1), width1, height1, null);
                    // Stored so the bottom-right handle position can be hit-tested after painting.
                    bottomRightPoint = new Point(xCoord, yCoord);

                    // Handwriting and equation recognition icons are shown only when a selected
                    // polyline has plMode 101 and Constants.HWR is on.
                    if (IWSelect.isAnySelectedEntitiesPen1Polyline() && Constants.HWR) {
                            g2.drawImage(bottomLeft, (int)(br.x-3), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                            g2.drawImage(eqnImage, (int)(br.x+20), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                    }						
                    // When any text is selected only the bottom-right handle is drawn; the edge
                    // and other corner handles are left out.
                    if(!areAnySelectedEntitiesText()) {
                            g2.drawImage(bottomMiddle, (int)(br.width/2 + br.x - (width1)/2), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                            g2.drawImage(rightMiddle, (int)((br.x-3)+br.width-offset+1), (int)(br.height/2 + br.y - (height1)/2), width1, height1, null);
                            g2.drawImage(topMiddle, (int)(br.width/2 + br.x - (width1)/2), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(topLeft, (int)(br.x-3), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(topRight, (int)((br.x-3)+br.width-offset+1), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(leftMiddle, (int)(br.x-3), (int)(br.height/2 + br.y - (height1)/2), width1, height1, null);
                    }
                }

                // The nub is skipped when every selected entry is a text of entityType 202; with
                // an empty selectedDLArray that check also returns true, so no nub appears.
                if(!areAllSelectedEntitiesAudioNote()) {
					drawRotationNub(g2, br, el);
				}			
            }
        }
    }

    /**
     * Shifts br by size, removes the previous rubber-band box, draws the new one and stores it in
     * currentSelectRect; the old box must be removed before currentSelectRect is overwritten,
     * because currentSelectRect is what locates it.
     */
    public static final void DrawSelectionBox (Graphics2D g2, Rectangle br, Point size)
    {
        // br is the caller's rectangle and is moved in place.
        br.setLocation (br.x + size.x,br.y + size.y);
        if(!Constants.XOR) {
            // Without XOR the old box is repainted away with a 5-pixel margin, enough to cover the
            // outline Draw places 4 pixels outside the rectangle.
            Constants.DRAWINGSLATE.paintImmediately((int)(currentSelectRect.x-5), (int)(currentSelectRect.y-5), (int)(currentSelectRect.width+10), (int)(currentSelectRect.height+10));
        }
        else{
            // In XOR mode drawing the old box again erases it.
            IWSelect.Draw(g2, currentSelectRect,false);
        }

        IWSelect.Draw(g2, new Rectangle2D.Double(br.x,br.y, br.width, br.height),false);
        // From here on hit scans use the new box as the selection rectangle.
        currentSelectRect.setRect(br);
    }
    
    /**
     * Same scan with secondCall false, so a polyline hit is stored as itself and remembered.
     */
    public static final boolean DrawEntityBoundingRect (Graphics2D g2) {
        return(DrawEntityBoundingRect(g2,false));
    }

    /**
     * Clears the counters and property flags for a new scan and, when the current layer has
     * entities, cancels and clears the previous selection; with an empty layer the selection lists
     * are left as they were.
     */
    public static void setRequiredVariblestoInitial () {
        selectionUnionCase = 0;
        numEntitiesSelected = 0;
        colorBoxCaseInMultipleSameEntitiesSelection = true; 
        fillColorBoxCaseInMultipleSameEntitiesSelection = true;
        areSelectedItemsWidthModified = false;
        areSelectedItemsInnerWidthModified = false;
        areSelectedItemsTransparencyModified = false;
        areSelectedItemsInnerTransparencyModified = false;
        areSelectedItemsDashStyleModified = false;
        areSelectedItemsLineEndsModified = false;
        conversionCase = -1;
        // Panels enabled for the old selection are switched off before any new selection is built.
        Annotation.disableEnabledPanels();
        if(((IWLayer)Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer)).dlArray.size() > 0) {
            CancelSelection();
            ClearSelection();
        }
        logger.debug("setRequiredVariblestoInitial(): Done!");
    }


    /**
     * Collects the entities of the current layer that are hit by the selection point or lie inside
     * the selection rectangle, and computes their bounding rectangles.
     *
     * @param g not used
     * @param secondCall when true, the last selected polyline is added instead of the hit one
     * @return true if at least one entity is selected
     */
    public final static boolean DrawEntityBoundingRect(Graphics2D g, boolean secondCall) {
        // Starts the scan from reset state; currentBoundingRect itself is cleared only when
        // CancelSelection finds an active selection with a non-empty outline.
        setRequiredVariblestoInitial();

        boolean result = false;

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP100");
        }

        // Work on the current layer of the current image
        IWLayer layer = ((IWLayer) (Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer)));

        // If this layer is not visible, then return
        if (!layer.isVisible) {
            // A hidden layer cannot be selected from: menus are disabled and false is returned
            // without scanning.
            DisableSelectMenus();
            return result;
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP101");
        }

        int textCount = 0;
        int polylineCount = 0;
        int hiliterCount = 0;

        DisplayList tdl = new DisplayList();
        Rectangle bRect;
        Rectangle lrect;
        int offset;

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP102");
        }

        // Entries are visited first to last. A direct hit on selectPT clears both lists and
        // restarts the rectangles, so among several entities hit at the point the last one in the
        // layer stays selected, while entities found only through currentSelectRect or selectAll
        // are added and unioned.
        for (int t = 0; t < layer.dlArray.size(); t++) {
            tdl = layer.dlArray.get(t);

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP103");
            }

            switch (tdl.eType) {
                case 302:
                    // A text is taken when the point hits it, when its textBR lies inside the
                    // selection rectangle, or under selectAll; erased texts are skipped only after
                    // that test.
                    IWText tText = Constants.DRAWINGSLATE.currentImage._pText.get(tdl.ptr);
                    if (((tText.contains(selectPT)) || (currentSelectRect.contains(tText.textBR)) || selectAll)) {
                        // First check to see if the entity is erased
                        if (tText.isErased) {
                            break;
                        }
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("Text has been selected");
                        }
                        entitySelected = true;

                        bRect = new Rectangle();
                        // The text's hit rectangle grows textBR by 15 on each side plus the bullet
                        // width and half its height; textBR (100, 100, 80, 20) with no bullet
                        // gives (85, 85, 110, 50).
                        offset = 30;
                        bRect.setBounds(tText.textBR.x - offset / 2,
                                        tText.textBR.y - offset / 2,
                                        tText.textBR.width + offset + (int) tText.bulletBR.getWidth(),
                                        tText.textBR.height + offset + (int) tText.bulletBR.getHeight() / 2);
                        lrect = new Rectangle();
                        lrect.setBounds(tText.orgRect);

                        // A point hit on this text replaces whatever was selected so far.
                        if (!selectAll && tText.contains(selectPT)) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            currentBoundingRect.setRect(bRect);
                            entityBoundingRect.setRect(lrect);
                        } else if (selectAll || !tText.contains(selectPT)) {
                            // The first contributing entity sets both rectangles; later ones are
                            // unioned in, since a union with an empty rectangle would keep its
                            // origin.
                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else {
                                // Rectangle2D.union writes the union into its third argument, here
                                // the same rectangle that is read.
                                Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                            }
                        }

                        selectedEntities.add(tText);
                        // A new entry is stored, so the selection never shares DisplayList objects
                        // with the layer.
                        DisplayList tdl0 = new DisplayList();
                        tdl0.eType = 302;
                        tdl0.ptr = tdl.ptr;
                        selectedDLArray.add(tdl0);
                        numEntitiesSelected++;
                        textCount++;
                    }
                    break;
                case 303:
                    // Lines are hit by their lineBR box only and leave entityBoundingRect
                    // unchanged.
                    IWLine pline = (IWLine) (Constants.DRAWINGSLATE.currentImage._pLine.get(tdl.ptr));
                    if ((pline.lineBR.contains(selectPT))
                        || (currentSelectRect.contains(pline.lineBR))
                        || selectAll) {

                        if (pline.isErased) {
                            break;
                        }

                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("Line has been selected");
                        }

                        entitySelected = true;
                        bRect = new Rectangle();
                        bRect.setBounds(pline.lineBR);
                        if (!selectAll && pline.lineBR.contains(selectPT)) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            currentBoundingRect.setRect(bRect);
                        } else if (selectAll || !pline.lineBR.contains(selectPT)) {
                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(bRect);
                            } else {
                                Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                            }
                        }

                        selectedEntities.add(pline);
                        DisplayList tdl0 = new DisplayList();
                        tdl0.eType = 303;
                        tdl0.ptr = tdl.ptr;
                        selectedDLArray.add(tdl0);
                        numEntitiesSelected++;
                    }

                    break;

                case 315:
                    // Hiliters come in two forms: entityType 99 wraps a polyline (iwp) and any
                    // other type wraps a shape (iws).
                    IWHiliter p = Constants.DRAWINGSLATE.currentImage._pHiliter.get(tdl.ptr);

                    // Hiliters drawn as shapes
                    if (!p.isErased && (p.entityType != 99)) {
                        IWShape s = p.iws;
                        if (s.contains(selectPT)
                            || (currentSelectRect.contains(s.shapeBR))
                            || selectAll) {
                            // Shapes that are erased or moved to the background board stay
                            // unselected even when hit.
                            if ((!s.isErased)
                                && (!p.isMovedToBkgIWB)) {
                                entitySelected = true;

                                if (p.entityType == 120) {
                                    offset = 1;
                                }

                                bRect = new Rectangle();
                                // The rectangle grows shapeBR by the stroke width on each side;
                                // shapeBR (50, 50, 100, 40) with width 3 gives (47, 47, 106, 46).
                                bRect.setBounds(s.shapeBR.x - s.shapeWidth,
                                                s.shapeBR.y - s.shapeWidth,
                                                s.shapeBR.width + s.shapeWidth * 2,
                                                s.shapeBR.height + s.shapeWidth * 2);

                                lrect = new Rectangle();
                                lrect.setBounds(s.orgBR);

                                // A point inside shapeBR replaces the selection, though entry
                                // needed only s.contains or the rectangle test.
                                if (!selectAll && s.shapeBR.contains(selectPT)) {
                                    selectedEntities.clear();
                                    selectedDLArray.clear();
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else if (selectAll || !s.shapeBR.contains(selectPT)) {
                                    if (currentBoundingRect.isEmpty()) {
                                        currentBoundingRect.setRect(bRect);
                                        entityBoundingRect.setRect(lrect);
                                    } else {
                                        Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                        Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                    }
                                }

                                // selectedEntities receives the inner IWShape, so image rendering
                                // draws it as a shape.
                                selectedEntities.add(s);
                                DisplayList tdl2 = new DisplayList();
                                tdl2.eType = 315;
                                tdl2.ptr = tdl.ptr;
                                selectedDLArray.add(tdl2);
                                hiliterCount ++;
                                numEntitiesSelected++;
                            }
                        }

                    } else if (!p.isErased && (p.entityType != -1)) {
                        // Hiliters drawn as polylines
                        IWPolyline poly = p.iwp;

                        // Polyline bounds are plRect moved by movedOffset and grown by half the
                        // pen width; plRect (10, 10, 100, 50), offset (5, 0) and width 8 give (11,
                        // 6, 108, 58).
                        bRect = new Rectangle();
                        bRect.setBounds(poly.plRect.x + poly.movedOffset.x - poly.plWidth / 2,
                                        poly.plRect.y + poly.movedOffset.y - poly.plWidth / 2,
                                        poly.plRect.width + poly.plWidth,
                                        poly.plRect.height + poly.plWidth);
                        // The polyline receives this rectangle whether or not it is selected
                        // below.
                        poly.setRotateRectangle(bRect);

                        // The padding unit is at least 14 or the pen width if larger; lrect grows
                        // plRect by twice that on each side, e.g. width 8 turns (10, 10, 100, 50)
                        // into (-18, -18, 156, 106).
                        offset = 14;
                        if (poly.plWidth > offset) {
                            offset = poly.plWidth;
                        }

                        // Check to see if the selection point is contained in the existing polyline
                        if (!selectAll && (bRect.contains(selectPT)) && (!poly.isErased)) {
                            lrect = new Rectangle();
                            lrect.setBounds(poly.plRect.x - offset * 2,
                                            poly.plRect.y - offset * 2,
                                            poly.plRect.width + offset * 4,
                                            poly.plRect.height + offset * 4);

                            // A point hit needs both the box and the polyline's own containment
                            // test, then at least one segment under the point.
                            if ((bRect.contains(selectPT)) && (poly.contains(selectPT))) {
                                // Select the polyline only where the point hits one of its segments
                                PLVector vector = new PLVector();
                                Rectangle segmentRect = new Rectangle();
                                new Rectangle();
                                Rectangle pointRect = new Rectangle(selectPT.x, selectPT.y, 1, 1);
                                int size = poly.plVArray.size();
                                // Each vector's rectangle comes from CalculateVRect with padding
                                // half the pen width plus 4, then is moved by movedOffset and
                                // moveDeltaPT to where the segment is drawn; a 1 by 1 rectangle at
                                // selectPT meeting it counts as a hit.
                                for (int v = 0; v < size; v++) {
                                    vector = vector.CopyPLVector((PLVector) poly.plVArray.get(v));
                                    segmentRect.setBounds(vector.CalculateVRect(poly.plWidth / 2 + 4, poly.tScalePT, poly.plWidth));
                                    segmentRect.x = segmentRect.x + poly.movedOffset.x + (int) poly.moveDeltaPT.x;
                                    segmentRect.y = segmentRect.y + poly.movedOffset.y + (int) poly.moveDeltaPT.y;
                                    if (!pointRect.intersection(segmentRect).isEmpty()) {
                                        // Every segment that hits repeats the same replacement, so
                                        // several hits leave one entry.
                                        selectedEntities.clear();
                                        selectedDLArray.clear();
                                        // lrect was built from plRect without movedOffset, so the
                                        // offset is added here to match the drawn position.
                                        currentBoundingRect.setRect(lrect.x + poly.movedOffset.x,
                                                                    lrect.y + poly.movedOffset.y,
                                                                    lrect.width,
                                                                    lrect.height);
                                        entityBoundingRect.setRect(poly.orgPLrect);
                                        // On a second call the polyline remembered from the first
                                        // call is added instead of the one just found.
                                        if (secondCall) {
                                            selectedEntities.add(lastSelectedPolylineEntity);
                                        } else {
                                            selectedEntities.add(poly);

                                            lastSelectedPolylineEntity = poly;
                                        }

                                        DisplayList tdl9 = new DisplayList();
                                        tdl9.eType = 315;

                                        tdl9.ptr = tdl.ptr;
                                        selectedDLArray.add(tdl9);
                                        entitySelected = true;
                                    }
                                }
                            }

                            // numEntitiesSelected is recomputed from selectedDLArray after the
                            // loop, so these counters only matter to checks made during the scan.
                            if (entitySelected) {
                                numEntitiesSelected++;
                                hiliterCount++;
                            }
                        } else if (((selectAll) || (currentSelectRect.contains(bRect))) && !poly.isErased) {
                            lrect = new Rectangle(poly.plRect);
                            lrect.setBounds(poly.plRect.x - offset * 2,
                                            poly.plRect.y - offset * 2,
                                            poly.plRect.width + offset * 4,
                                            poly.plRect.height + offset * 4);
                            int gt = poly.plWidth;
                            // The padded rectangle is moved by movedOffset so it matches where the
                            // polyline is drawn.
                            lrect.setBounds(lrect.x + poly.movedOffset.x,
                                            lrect.y + poly.movedOffset.y,
                                            lrect.width,
                                            lrect.height);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("MJP108");
                            }

                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(lrect);
                                entityBoundingRect.setRect(poly.orgPLrect);
                            } else {
                                Rectangle.union(lrect, currentBoundingRect, currentBoundingRect);
                                // The entity rectangle uses the unpadded orgPLrect, keeping
                                // entityBoundingRect tight around the strokes.
                                Rectangle.union(poly.orgPLrect, entityBoundingRect, entityBoundingRect);
                            }

                            selectedEntities.add(poly);

                            DisplayList tdl7 = new DisplayList();
                            tdl7.eType = 315;
                            tdl7.ptr = tdl.ptr;
                            selectedDLArray.add(tdl7);
                            numEntitiesSelected++;
                            hiliterCount++;
                            entitySelected = true;
                        }
                    }

                    break;

                case 301:
                    new IWPolyline();
                    IWPolyline poly2 = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tdl.ptr);
                    // Erased and locked polylines cannot be selected
                    if (poly2.isErased || poly2.isLocked()) {
                        break;
                    }

                    if (Constants.DEBUG) {
                        Constants.MSGWINDOW.writeMessage("MJP104");
                    }

                    int offset2;

                    bRect = new Rectangle();
                    // For plMode 105 the box grows by half the outer plus half the inner width;
                    // plRect (0, 0, 100, 100), width 10 and inner width 6 give (-8, -8, 116, 116)
                    // before movedOffset.
                    if (poly2.plMode == 105) {
                        bRect.setBounds(poly2.plRect.x + poly2.movedOffset.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                        poly2.plRect.y + poly2.movedOffset.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                        poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                        poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                    } else {
                        bRect.setBounds(poly2.plRect.x + poly2.movedOffset.x - poly2.plWidth / 2,
                                        poly2.plRect.y + poly2.movedOffset.y - poly2.plWidth / 2,
                                        poly2.plRect.width + poly2.plWidth,
                                        poly2.plRect.height + poly2.plWidth);
                    }
                    poly2.setRotateRectangle(bRect);

                    // Same padding unit as the hiliter branch: 14, or the pen width if larger.
                    offset2 = 14;
                    if (poly2.plWidth > offset2) {
                        offset2 = poly2.plWidth;
                    }

                    // Check to see if the selection point is contained in the existing polyline
                    if (!selectAll && (bRect.contains(selectPT)) && (!poly2.isErased)) {
                        lrect = new Rectangle();
                        // Mode 105 polylines keep the tight width-based padding for lrect; other
                        // modes use twice the padding unit on each side.
                        if (poly2.plMode == 105) {
                            lrect.setBounds(poly2.plRect.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                            poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                        } else {
                            lrect.setBounds(poly2.plRect.x - offset2 * 2,
                                            poly2.plRect.y - offset2 * 2,
                                            poly2.plRect.width + offset2 * 4,
                                            poly2.plRect.height + offset2 * 4);
                        }

                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP105");
                        }
                        // Unlike the hiliter branch, poly2.contains alone decides the hit, with no
                        // per-segment test.
                        if ((bRect.contains(selectPT)) && (poly2.contains(selectPT))) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("1 MJP107:");
                            }
                            selectedDLArray.clear();
                            // lrect lacks movedOffset, so it is added to place the outline on the
                            // drawn polyline.
                            currentBoundingRect.setRect(lrect.x + poly2.movedOffset.x,
                                                        lrect.y + poly2.movedOffset.y,
                                                        lrect.width,
                                                        lrect.height);
                            entityBoundingRect.setRect(poly2.orgPLrect.x, poly2.orgPLrect.y, poly2.orgPLrect.width, poly2.orgPLrect.height);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("2 MJP107:");
                            }
                            // The first call remembers the hit polyline; a second call adds that
                            // remembered object instead.
                            if (secondCall) {
                                selectedEntities.add(lastSelectedPolylineEntity);
                            } else {
                                selectedEntities.add(poly2);

                                lastSelectedPolylineEntity = poly2;
                            }
                            DisplayList tdl9 = new DisplayList();
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("3 MJP107");
                            }
                            tdl9.eType = 301;

                            tdl9.ptr = tdl.ptr;
                            selectedDLArray.add(tdl9);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("4 MJP107");
                            }
                            entitySelected = true;
                            // A point hit leaves the switch at once, so the counting step below
                            // runs only for polylines reached without a direct hit.
                            break;
                        }

                        if (entitySelected) {
                            numEntitiesSelected++;
                            polylineCount++;
                        }
                    } else if (((selectAll) || (currentSelectRect.contains(bRect))) && !poly2.isErased) {
                        lrect = new Rectangle(poly2.plRect);
                        if (poly2.plMode == 105) {
                            lrect.setBounds(poly2.plRect.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                            poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                        } else {
                            lrect.setBounds(poly2.plRect.x - offset2 * 2,
                                            poly2.plRect.y - offset2 * 2,
                                            poly2.plRect.width + offset2 * 4,
                                            poly2.plRect.height + offset2 * 4);
                        }
                        int gt = poly2.plWidth;
                        // The padded rectangle is moved by movedOffset to the drawn position
                        // before it joins currentBoundingRect.
                        lrect.setBounds(lrect.x + poly2.movedOffset.x,
                                        lrect.y + poly2.movedOffset.y,
                                        lrect.width,
                                        lrect.height);
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP108");
                        }

                        if (currentBoundingRect.isEmpty()) {
                            currentBoundingRect.setRect(lrect);
                            entityBoundingRect.setRect(poly2.orgPLrect);
                        } else {
                            Rectangle.union(lrect, currentBoundingRect, currentBoundingRect);
                            Rectangle.union(poly2.orgPLrect, entityBoundingRect, entityBoundingRect);
                        }

                        selectedEntities.add(poly2);
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP109");
                        }

                        DisplayList tdl7 = new DisplayList();
                        tdl7.eType = 301;
                        tdl7.ptr = tdl.ptr;
                        selectedDLArray.add(tdl7);
                        numEntitiesSelected++;
                        entitySelected = true;
                    }
                    break;
                case 312:
                    IWShape s = Constants.DRAWINGSLATE.currentImage._pShape.get(tdl.ptr);
                    // Shapes are taken by a point hit, by lying inside the selection rectangle, or
                    // under selectAll.
                    if (((s.contains(selectPT)) || (currentSelectRect.contains(s.shapeBR)) || selectAll)) {
                        // Erased shapes and shapes moved to the background board are not selected.
                        if (!s.isErased && (!s.isMovedToBkgIWB)) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Shape has been selected");
                            }

                            entitySelected = true;

                            if (s.shapeType == 104) {
                                offset = 1;
                            }

                            bRect = new Rectangle();
                            // Same stroke-width growth as for shape hiliters: width 2 on shapeBR
                            // (0, 0, 10, 10) gives (-2, -2, 14, 14).
                            bRect.setBounds(s.shapeBR.x - s.shapeWidth,
                                            s.shapeBR.y - s.shapeWidth,
                                            s.shapeBR.width + s.shapeWidth * 2,
                                            s.shapeBR.height + s.shapeWidth * 2);

                            lrect = new Rectangle();
                            lrect.setBounds(s.orgBR);

                            // A point inside shapeBR replaces the selection.
                            if (!selectAll && s.shapeBR.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !s.shapeBR.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(s);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 312;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;
                        }
                    }
                    break;
                case 307:
                    IWGroup g2 = Constants.DRAWINGSLATE.currentImage._pGroup.get(tdl.ptr);
                    // Groups are taken by a point hit, by lying inside the selection rectangle, or
                    // under selectAll.
                    if (((g2.contains(selectPT)) || (currentSelectRect.contains(g2.groupBR)) || selectAll)) {
                        if (!g2.isErased) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Group has been selected");
                            }
                            entitySelected = true;
                            bRect = new Rectangle();
                            bRect.setBounds(g2.groupBR);
                            lrect = new Rectangle();
                            lrect.setBounds(g2.orgRect);
                            // A point inside groupBR replaces the selection.
                            if (!selectAll && g2.groupBR.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !g2.groupBR.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(g2);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 307;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;
                            // Selecting a group switches the ungroup items on at once;
                            // enableSelectMenus later sets them again from the whole selection.
                            menuHandler.miUnGroup.setEnabled(true);
                            menuHandler.miUnGroupPopup.setEnabled(true);
                            Annotation.gItems.unGroup.setEnabled(true);
                            Annotation.rightClickSettingsDialog.unGroup.setEnabled(true);
                        }
                    }
                    break;
                case 306:
                    // The bitmap is wrapped in a new IWBitmap built from the stored one, and that
                    // new object is what selectedEntities receives.
                    IWBitmap b = new IWBitmap(Constants.DRAWINGSLATE.currentImage._pBitmap.get(tdl.ptr));
                    if (((b.contains(selectPT)) || (currentSelectRect.contains(b.bitmapBR)) || selectAll)) {
                        if (!b.isErased) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Bitmap has been selected");
                            }
                            entitySelected = true;
                            offset = 1;

                            bRect = new Rectangle();
                            // Bitmaps use bitmapBR unpadded as their hit rectangle.
                            bRect.setBounds(b.bitmapBR.x,
                                            b.bitmapBR.y,
                                            b.bitmapBR.width,
                                            b.bitmapBR.height);

                            lrect = new Rectangle();
                            lrect.setBounds(b.orgBR);

                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("DrawEntityBoundingRect bRect x, y" + bRect.x + "," + bRect.y);
                            }

                            // A point inside the bitmap replaces the selection.
                            if (!selectAll && b.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !b.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(b);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 306;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;

                            // A selection at the clicked point does not count this bitmap again
                            if (selectPT.x == clickedPT.x) {
                                if (selectPT.y == clickedPT.y) {
                                    // Only a count above 1 is lowered, so a single bitmap still
                                    // counts as one.
                                    if (numEntitiesSelected > 1) {
                                        numEntitiesSelected--;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP200");
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP203");
        }
        // Snapshots the integer bounds of entityBoundingRect; moving, sizing and clipboard calls
        // measure against these values.
        orgSelectedBR = new Point(entityBoundingRect.getBounds().getLocation());
        orgSelectedSize = new Dimension(entityBoundingRect.getBounds().getSize());

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP204");
        }
        // The list size is the count that holds from here on, whatever the counters above reached.
        numEntitiesSelected = selectedDLArray.size();
        if (numEntitiesSelected > 0) {
            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP205");
            }

            // True whenever the scan left at least one entry.
            result = true;

            // Enable the selection menus
            enableSelectMenus();
            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP206");
            }

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP207");
            }

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP210");
            }
        } else {
            // No entry: all selection menus are switched off.
            DisableSelectMenus();
        }

        //Update the currentBoundingRect to a given padding that is consistent
        if (selectedDLArray.size() > 0) {
            // Marks the selected entities and repaints; then the outline gets 19 pixels of
            // padding, e.g. (85, 85, 110, 50) becomes (66, 66, 148, 88).
            enableSelectionForSelectedEntities();
            int pad = 19;
            currentBoundingRect.setRect(currentBoundingRect.x - pad,
                                        currentBoundingRect.y - pad,
                                        currentBoundingRect.width + (pad * 2),
                                        currentBoundingRect.height + (pad * 2));
        }

        // Make the export rectangle the bounding rectangle grown by 2
        exportBR.setBounds(currentBoundingRect.getBounds());
        // With the example above exportBR becomes (64, 64, 152, 92); it is set even when nothing
        // was selected, from whatever currentBoundingRect holds.
        exportBR.grow(2, 2);

        // If more than one entity is selected, determine if they are all of a single type
        if (numEntitiesSelected > 1) {
            // Each of these checks also sets selectedEntityTool when it matches, and the || chain
            // stops at the first match.
            if (isShapeEntitiesOnlySelected()
                || isPen1PolylineEntitiesOnlySelected()
                || isHiliterEntitiesOnlySelected()
                || isLinePolylineEntitiesOnlySelected()
                || isTextEntitiesOnlySelected()) {
                colorBoxCaseInMultipleSameEntitiesSelection = false;
            }

            if (isShapeEntitiesOnlySelected()) {
                fillColorBoxCaseInMultipleSameEntitiesSelection = false;
            }
        }
        // setVariables resets both color-box flags to true and applies the same single-kind rule
        // again.
        setVariables();
        return result;
    }
    // end DrawEntityBoundingRect********************************************



    // Returns TRUE if _any_ Group item is in the current select buffer
	public static final boolean isAnyGroupEntitySelected() {
		// Linear scan that returns on the first group entry (eType 307).
		DisplayList temp;
		for (int i = 0; i < selectedDLArray.size(); i++) {
			temp = (DisplayList)selectedDLArray.get(i);
			if (temp.eType == 307) {        // group entity
				logger.debug("isAnyGroupEntitySelected(): Done!");
				return(true);
			}
		}
        logger.debug("isAnyGroupEntitySelected(): Done!");
		return(false);    // Group entity not found in select group
	}


	// Enables the menu items that apply to the current selection
	public static final void enableSelectMenus() {
		// With an empty selection only the group and ungroup items are touched below, and both end
		// disabled.
		if (selectedDLArray.size() > 0) {
			// Enable export, cut and copy menus
			menuHandler.miExportEntity.setEnabled(true);
			menuHandler.miExportEntityPopup.setEnabled(true);
			Annotation.gItems.export.setEnabled(true);
			Annotation.rightClickSettingsDialog.export.setEnabled(true);
			menuHandler.miCut.setEnabled(true);
			menuHandler.miCutPopup.setEnabled(true);
			Annotation.gItems.cut.setEnabled(true);
			Annotation.rightClickSettingsDialog.cut.setEnabled(true);
			menuHandler.miCopy.setEnabled(true);
			menuHandler.miCutPopup.setEnabled(true);
			menuHandler.miCopyPopup.setEnabled(true);
			Annotation.gItems.copy.setEnabled(true);
			Annotation.rightClickSettingsDialog.copy.setEnabled(true);

			// Set enables for select entity ordering
			menuHandler.miToBack.setEnabled(true);
			menuHandler.miToBackPopup.setEnabled(true);
			Annotation.gItems.order.setEnabled(true);
			menuHandler.orderMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.order.setEnabled(true);
			menuHandler.miToFront.setEnabled(true);
			menuHandler.miToFrontPopup.setEnabled(true);
			menuHandler.miBackward.setEnabled(true);
			menuHandler.miBackwardPopup.setEnabled(true);
			menuHandler.miForward.setEnabled(true);
			menuHandler.miForwardPopup.setEnabled(true);
			
			// Background move menu 
			Annotation.gItems.moveBG.setEnabled(true);
			Annotation.rightClickSettingsDialog.moveBG.setEnabled(true);
			
			// Rotation menu changes
			Annotation.gItems.rotate.setEnabled(true);
			Annotation.rightClickSettingsDialog.rotate.setEnabled(true);
			menuHandler.miRotateCCW90.setEnabled(true);
			menuHandler.miRotateCW90.setEnabled(true);
			menuHandler.miRotate180.setEnabled(true);

			// Flipping changes
			menuHandler.miFlipHorizontal.setEnabled(true);
			menuHandler.miFlipVertical.setEnabled(true);
		}

		// Set enables for Ungrouping
		if (isAnyGroupEntitySelected()) {
			menuHandler.miUnGroup.setEnabled(true);
			menuHandler.miUnGroupPopup.setEnabled(true);
			Annotation.gItems.unGroup.setEnabled(true);
			menuHandler.groupMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.unGroup.setEnabled(true);
		}
		else {
			menuHandler.miUnGroup.setEnabled(false);
			menuHandler.miUnGroupPopup.setEnabled(false);
			Annotation.gItems.unGroup.setEnabled(false);
			Annotation.rightClickSettingsDialog.unGroup.setEnabled(false);
		}

		// Set enables for Grouping
		if (selectedDLArray.size() <= 1) {
			menuHandler.miGroup.setEnabled(false);
			menuHandler.miGroupPopup.setEnabled(false);
			Annotation.gItems.group.setEnabled(false);
			Annotation.rightClickSettingsDialog.group.setEnabled(false);
		}
		else {
			menuHandler.miGroup.setEnabled(true);
			menuHandler.miGroupPopup.setEnabled(true);
			Annotation.gItems.group.setEnabled(true);
			menuHandler.groupMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.group.setEnabled(true);
		}
        logger.debug("enableSelectMenus(): Done!");
	}

	/**
	 * Switches off every selection-dependent item; paste items are not touched, so clipboard
	 * contents stay pasteable.
	 */
	public static final void DisableSelectMenus() {
		// Disable cut and copy menus
		menuHandler.miCut.setEnabled(false);
		menuHandler.miCutPopup.setEnabled(false);
		Annotation.gItems.cut.setEnabled(false);
		Annotation.rightClickSettingsDialog.cut.setEnabled(false);
		menuHandler.miCopy.setEnabled(false);
		menuHandler.miCopyPopup.setEnabled(false);
		Annotation.gItems.copy.setEnabled(false);
		Annotation.rightClickSettingsDialog.copy.setEnabled(false);
		
		menuHandler.miGroup.setEnabled(false);
		menuHandler.miUnGroup.setEnabled(false);
		menuHandler.miGroupPopup.setEnabled(false);
		menuHandler.miUnGroupPopup.setEnabled(false);
		Annotation.gItems.group.setEnabled(false);
		menuHandler.groupMenu.setEnabled(false);
		Annotation.gItems.unGroup.setEnabled(false);
		Annotation.rightClickSettingsDialog.group.setEnabled(false);		
		Annotation.rightClickSettingsDialog.unGroup.setEnabled(false);		

		// Set enables for select entity ordering
		menuHandler.miToBack.setEnabled(false);
		menuHandler.miToBackPopup.setEnabled(false);
		menuHandler.miToFront.setEnabled(false);
		menuHandler.miToFrontPopup.setEnabled(false);
		menuHandler.miBackward.setEnabled(false);
		menuHandler.miBackwardPopup.setEnabled(false);
		menuHandler.miForward.setEnabled(false);
		menuHandler.miForwardPopup.setEnabled(false);
		Annotation.gItems.order.setEnabled(false);
		menuHandler.orderMenu.setEnabled(false);
		Annotation.rightClickSettingsDialog.order.setEnabled(false);
		
		// Export menus
		menuHandler.miExportEntity.setEnabled(false);
		menuHandler.miExportEntityPopup.setEnabled(false);
		Annotation.gItems.export.setEnabled(false);
		Annotation.rightClickSettingsDialog.export.setEnabled(false);
		
		// Move Background menu handling
		Annotation.gItems.moveBG.setEnabled(false);
		Annotation.rightClickSettingsDialog.moveBG.setEnabled(false);

		// Rotation menu changes
		Annotation.gItems.rotate.setEnabled(false);
		Annotation.rightClickSettingsDialog.rotate.setEnabled(false);
		menuHandler.miRotateCCW90.setEnabled(false);
		menuHandler.miRotateCW90.setEnabled(false);
		menuHandler.miRotate180.setEnabled(false);

		// Flipping changes
		menuHandler.miFlipHorizontal.setEnabled(false);
		menuHandler.miFlipVertical.setEnabled(false);
        logger.debug("DisableSelectMenus(): Done!");
	}


	/**
	 * Builds an unrotated rectangle from the two corner points through
	 * Utilities.CalculateRectangle and lets DrawSelectionBox move it by orgB and draw it.
	 */
	public final static void CalculateDrawSelectBox(Graphics2D g,
			Point brB,
			Point brE,
			Point orgB) {
		// Calculate the bounding rect (no rotation)
		Rectangle tempRect = Utilities.CalculateRectangle(brE, brB, 0);

		// Draw the rubber band box
		IWSelect.DrawSelectionBox(g, tempRect, orgB);
	}


	/**
	 * Adds oldRect's location to p, treating that location as a step offset; p (100, 50) with
	 * offset (10, -5) gives (110, 45).
	 */
	private static Point calculateNewMoveLocation(Point p, Rectangle oldRect) {
		Point np = new Point();

		np.x = p.x + oldRect.x;
		np.y = p.y + oldRect.y;

		return(np);
	}



	/**
	 * Moves all selected entities to the given location.  When more than one
	 * entity is selected, each one is shifted by the offset from the last
	 * bounding rect location.
	 *
	 * @param g - graphic context for painting to
	 * @param tempBR - calculated bottom right point
	 * @param erase - erase what is being moved (when done)
	 **/
	public final static void MoveSelectedEntities(Graphics2D g, Point tempBR, boolean erase) {
		// The number of entries in selectedDLArray, not selectedEntities, drives the loop.
		int size = getNumSelected();
        boolean updateEntityHashtables = true;
        boolean movePolylineToReZeroFlip = true;
        
        if (size > 0) {
            Rectangle offsetRect = new Rectangle();
            boolean isOffset = false;
            // With several entities each step moves them by the change of target; with one entity
            // it is moved straight to tempBR.
            if (size > 1) {
                isOffset = true;
                // Check to see if we should actually put an offset in here or just set the offset rect to 0
                if (!Constants.ZERO_POINT.equals(oldBoundingRect.getLocation())) {
                    // We have an offset
                    offsetRect.x = tempBR.x - oldBoundingRect.x;
                    // Step offset is the new target minus the previous one: previous (200, 100)
                    // and tempBR (210, 95) give (10, -5).
                    offsetRect.y = tempBR.y - oldBoundingRect.y;
                }
                // The target is remembered for the next step, so the first step after a reset to
                // the zero point applies no offset.
                oldBoundingRect.setLocation(tempBR);
            }
            
            // Loop through number of selected entities, adjusting them accordingly
            DisplayList dlTemp = null;
            Point temp;
            for (int i = 0; i < size; i++) {
                dlTemp = (DisplayList)(selectedDLArray.get(i));
                switch (dlTemp.eType) {
                    case 301:        // drawn polyline
                        IWPolyline iwPL = (IWPolyline)(Constants.DRAWINGSLATE.currentImage.getPLines().get(dlTemp.ptr));

                        // oldOrigin is the polyline's origin from earlier moves, passed as the
                        // reference point to MoveEntity.
                        temp = new Point(iwPL.oldOrigin);        // Record the offset

                        if (isOffset) {
                        	// A polyline that has never moved starts from its orgPLrect corner;
                        	// one that has moved starts from its previous origin.
                        	if (temp.equals(Constants.ZERO_POINT)) {
                        		// Origin has not moved so pass iwPL's orgPLrect as the starting point
                        		iwPL.MoveEntity(calculateNewMoveLocation(iwPL.orgPLrect.getLocation(), offsetRect), temp);        // Re-render this entity
                        	}
                        	else {
                        		iwPL.MoveEntity(calculateNewMoveLocation(iwPL.oldOrigin, offsetRect), temp);        // Re-render this entity
                        	}
                        }
                        else {
                            iwPL.MoveEntity(tempBR, temp);        // Re-render this entity
                        }
                        // plRect is recomputed after the move so hit tests and outlines follow the
                        // new position.
                        iwPL.plRect.setBounds(iwPL.CalculateBoundaries(movePolylineToReZeroFlip));
                        break;

                    case 302:        // text
                        IWText iwT = Constants.DRAWINGSLATE.currentImage._pText.get(dlTemp.ptr);
                                               
                        // Get the text
                        temp = new Point(iwT.moveOffset);        // Record the offset
                        if (isOffset) {
                        	// The text's outline corner is textBR less half of the 30-pixel
                        	// hotspot and the 19-pixel pad, matching DrawEntityBoundingRect;
                        	// textBR.x 100 gives 66 before the offset is added.
                        	Point point = new Point(iwT.textBR.x - (30 / 2) - 19, iwT.textBR.y - (30 / 2) - 19);
                            iwT.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwT.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;

                    case 306:        // bitmap
                        IWBitmap iwB = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlTemp.ptr);
                        
                        // Get the Bitmap
                        temp = new Point(iwB.moveOffset);        // Record the offset
                        if (isOffset) {
                            // Bitmaps were not padded in the scan, so only the 19-pixel outline
                            // pad is taken off.
                            iwB.MoveEntity(calculateNewMoveLocation(new Point(iwB.bitmapBR.x - 19, iwB.bitmapBR.y - 19), offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwB.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;

                    case 307:        // group
                        IWGroup iwG = Constants.DRAWINGSLATE.currentImage._pGroup.get(dlTemp.ptr);
                        
                        // Get the group
                        temp = new Point(iwG.moveOffset);        // Record the offset

                        if (isOffset) {
                            // Groups in a multi move shift their groupBR corner by the step
                            // offset.
                            iwG.MoveEntity(calculateNewMoveLocation(iwG.groupBR.getLocation(), offsetRect), iwG.groupBR.getLocation(), updateEntityHashtables);        // Re-render this entity
                        }
                        else {
                        	// A single group moves to the target plus the 19-pixel pad, since
                        	// groupBR carries no padding of its own.
                        	Point point = new Point(tempBR.x + 19, tempBR.y + 19);
                            iwG.MoveEntity(point, iwG.groupBR.getLocation(), updateEntityHashtables);        // Re-render this entity
                        }
                        // The group's rectangle is recomputed from its moved members.
                        iwG.CalculateGRect();
                        break;
                        
                    case 312:        // shape
                        Point tempOff = new Point(Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr).moveOffset);
                        IWShape iwS = Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr);
                        
                        // Check to see if we have a move offset
                        if (isOffset) {
                        	// The shape's outline corner is shapeBR less the stroke width and the
                        	// 19-pixel pad, as in the scan.
                        	Point point = new Point(iwS.shapeBR.x - iwS.shapeWidth - 19, iwS.shapeBR.y - iwS.shapeWidth - 19);
                            iwS.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwS.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;
                        
                    case 315:        // highlighter
                        tempOff = null;
                        IWHiliter iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlTemp.ptr);
                        // Shape hiliters move their inner shape like a plain shape and leave the
                        // switch here; polyline hiliters fall through to the polyline logic below.
                        if (iwh.entityType != 99) {
                        	tempOff = new Point(iwh.iws.moveOffset);
                        	if (isOffset) {
                        		// This is a shape
                        		Point point = new Point (iwh.iws.shapeBR.x - iwh.iws.shapeWidth - 19, iwh.iws.shapeBR.y - iwh.iws.shapeWidth - 19); 
                        		iwh.iws.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        	}
                        	else {
                        		iwh.iws.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        	}
                        	break;
                        }
                        
                        // Otherwise the highlighter is a polyline
                        temp = new Point(iwh.iwp.oldOrigin);        // Record the offset
                        if (isOffset) {
                            if (temp.equals(Constants.ZERO_POINT)) {
                            	// Origin has not moved yet so move the origin using the offset rect
                                iwh.iwp.MoveEntity(calculateNewMoveLocation(iwh.iwp.orgPLrect.getLocation(), offsetRect), temp);        // Re-render this entity
                            }
                            else {
                                iwh.iwp.MoveEntity(calculateNewMoveLocation(iwh.iwp.oldOrigin, offsetRect), temp);        // Re-render this entity
                            }
                        }
                        else {
                            iwh.iwp.MoveEntity(tempBR, temp);        // Re-render this entity
                        }
                        // plRect of the hiliter's polyline is recomputed after the move.
                        iwh.iwp.plRect.setBounds(iwh.iwp.CalculateBoundaries(movePolylineToReZeroFlip));
                        break;
                }
            }
            dlTemp = null;
        }
        
        // Erase the moved bounding box when done
        if (erase) {
            // Hands tempBR with width and height -1 to IWStretchRect.setEraseRect after the move.
            IWStretchRect.setEraseRect(tempBR.x, tempBR.y, -1, -1);
        }
	}


	
	/**
	 * Moves the bitmap of the selected entities.
	 *
	 * @param g - graphic context for painting to
	 * @param tempBR - calculated bottom right point
	 * @param erase - erase what is being moved (when done)
	 **/
	public final static void moveIWBitmapEntity(Graphics2D g, Point tempBR, boolean erase) {
		// Needs convertToIWBitmap to have run first; before that, or after
		// deleteSelectedEntitiesBitmap, the bitmap is null.
		selectedEntitiesBitmap.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
	}
	
	
	
	// Calculates the combined size for selected Entities
	public static int calculateSize(Point brP, Point orgP) {
		// Returns the larger of the horizontal and vertical distances; brP (150, 130) and orgP
		// (100, 100) give max(50, 30) = 50. The initial MIN_VALUE is always replaced.
		int size = Integer.MIN_VALUE;
		
		// Determine bigger width or height
		size = Math.max(brP.x - orgP.x, brP.y - orgP.y);
		
		logger.debug(" calculateSize() -- size = " + size);
		return(size);
	}

	//stretches or sizes selected entities
  /* ------------------------------------------------------------------------------ */
  /**
   *This method stretches the selected entities that previously defined a 
   *bounding rectangle to the new bounding rectangle size.
   */
	public static final void SizeSelectedEntities() {
		int k;
		DisplayList dl;
		IWPolyline iwp;
		IWText iwt;
		IWHiliter iwh;
		IWBitmap iwb;
		IWGroup iwg;
		IWShape iwa;
		double scaleX = 1, scaleY = 1;
		Point tempP = null;
		Dimension d;
		// Loop length comes from selectedEntities while entries are read from selectedDLArray,
		// which relies on the two lists having equal length.
		int s = IWSelect.selectedEntities.size();
		if (s > 0) 
		{
			// Marks the selection as being sized.
			IWSelect.selectionUnionCase = 3;
			for (k = 0; k < s; k++) 
			{
				dl = (DisplayList)IWSelect.selectedDLArray.get(k);
				switch (dl.eType)
				{
					case 301:
						iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						// Single-point polylines (isDot) are never scaled.
						if (!iwp.isDot)
						{
							if (IWSelect.numEntitiesSelected == 1)
							{
								// The target size is raised to at least 20 by 20 by writing into
								// entityBoundingRect itself.
								if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
								if(IWSelect.entityBoundingRect.height < 20)
									IWSelect.entityBoundingRect.height = 20;
								// Scale is target size over original size; orgPLrect width 50 and
								// target 100 give 2.0. A zero dimension leaves that factor at its
								// current value, which starts at 1.
								if (iwp.orgPLrect.width != 0)
									scaleX = (IWSelect.entityBoundingRect.width/iwp.orgPLrect.width);
								if (iwp.orgPLrect.height != 0)
									scaleY = (IWSelect.entityBoundingRect.height/iwp.orgPLrect.height);
								// Factors are kept at 0.01 or more so a polyline never collapses.
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
									iwp.tScalePT.setLocation(scaleX, scaleY);
								// The scaled boundaries become plRect, and orgPLrect takes its new
								// location so later scaling starts from there.
								iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
								iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
								// cornerUsed 2 copies both coordinates into moveDeltaPT, 1 copies
								// only x, 3 only y, and any other value leaves it unchanged.
								if (Annotation.cornerUsed == 2)
									iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwp.moveDeltaPT.x = iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwp.moveDeltaPT.y = iwp.plRect.y;
								 }
							}
							else
							{
								double tempX, tempY;
								// Each entity grows by the selection's size change; tempPLrect
								// width 40, target 150 and original 100 give 90, and orgPLrect
								// width 40 then gives a factor of 2.25.
								tempX = iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
								tempY = iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
								if(tempX < 20) tempX = 20;
								if(tempY < 20)
									tempY = 20;
								if (iwp.orgPLrect.width != 0)
									scaleX = (tempX/iwp.orgPLrect.width);
								if (iwp.orgPLrect.height != 0)
									scaleY = (tempY/iwp.orgPLrect.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwp.tScalePT.setLocation(scaleX, scaleY);
								iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
								iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
								if (Annotation.cornerUsed == 2)
									iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwp.moveDeltaPT.x = iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwp.moveDeltaPT.y = iwp.plRect.y;
								 }
							}
						}
				 		break;
					case 302:
						iwt = Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						// Texts are resized through their font: the drag distance sets the font
						// size, the RTF box is resized and reloaded, and its validated lines
						// replace the text's lines before textBR is recomputed.
						d = iwt.updateFontSize(IWSelect.calculateSize(Annotation.dragEpt, Annotation.startingPoint));
						Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(iwt, (int)d.getWidth(), (int)d.getHeight());
						ArrayList temp = Annotation.rtfTextboxJIF.validateRTFTextDocument();
						iwt.rtfTextLineArray.clear();
						iwt.copyRTFTextData(temp);
						iwt.calculateTextBR();
						break;
					case 306:
						iwb = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						if (IWSelect.numEntitiesSelected == 1)
						{
							if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
							if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
							// Single bitmap scale is target size over orgBR size; the bitmap is
							// stretched from the target rectangle's corner.
							scaleX = (IWSelect.entityBoundingRect.width/ iwb.orgBR.width);
							scaleY = (IWSelect.entityBoundingRect.height/iwb.orgBR.height);
							iwb.tScalePT.setLocation(scaleX, scaleY);
							iwb.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
							iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						}
						else
						{
							double tempX, tempY;
							// Several bitmaps grow by the selection's size change with a 10-pixel
							// minimum and are placed at orgBR plus the annotation's move offsets.
							tempX = iwb.tempBmpBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
							tempY = iwb.tempBmpBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
							if(tempX < 10) tempX = 10;
							scaleX = (tempX/iwb.orgBR.width);
							if(tempY < 10)
								tempY = 10;
							scaleY = (tempY/iwb.orgBR.height);
							iwb.tScalePT.setLocation(scaleX, scaleY);
							tempP = new Point((int)(iwb.orgBR.x + Constants.interwrite.annotation.moveX),(int)(iwb.orgBR.y + Constants.interwrite.annotation.moveY));
							iwb.stretchEntity(tempP, IWSelect.orgSelectedBR);
							iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						}
						break;
					case 307:
						iwg = Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						// Groups size their members recursively and then recompute their own
						// rectangle.
						IWSelect.SizeSelectedEntitiesInGroup(iwg);
						iwg.CalculateGRect();
						break;
					case 312:
						iwa = Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						if (IWSelect.numEntitiesSelected == 1)
						{
							if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
							if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
							// Single shape scale is target over orgBR size, with the 0.01 floor.
							scaleX = (IWSelect.entityBoundingRect.width/iwa.orgBR.width);
							scaleY = (IWSelect.entityBoundingRect.height/iwa.orgBR.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwa.tScalePT.setLocation(scaleX, scaleY);
							iwa.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
							iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
						}
						else
						{
							// Several shapes add the selection's size change to their saved
							// tempOrgBR size before dividing.
							scaleX = ((iwa.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwa.orgBR.width);
							scaleY = ((iwa.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwa.orgBR.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwa.tScalePT.setLocation(scaleX, scaleY);
							tempP = new Point((int)(iwa.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwa.orgBR.y +Constants.interwrite.annotation.moveY));
							iwa.stretchEntity(tempP, IWSelect.orgSelectedBR);
							iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
						}
				 		break;
					case 315:
						// Hiliters are scaled through their inner polyline or shape with the same
						// rules as plain ones.
						iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						// a hiliter wraps either a polyline or a shape
						if (iwh.entityType == 99)
						{
							if (!iwh.iwp.isDot)
							{
								if (IWSelect.numEntitiesSelected == 1)
								{
									if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
									if(IWSelect.entityBoundingRect.height < 20)
										IWSelect.entityBoundingRect.height = 20;
									if (iwh.iwp.orgPLrect.width != 0)
										scaleX = (IWSelect.entityBoundingRect.width/iwh.iwp.orgPLrect.width);
									if (iwh.iwp.orgPLrect.height != 0)
										scaleY = (IWSelect.entityBoundingRect.height/iwh.iwp.orgPLrect.height);
									if (scaleX < .01) scaleX = .01;
									if (scaleY < .01) scaleY = .01;
									iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
									iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
									iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
									if (Annotation.cornerUsed == 2)
										iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
									else
									{
										if (Annotation.cornerUsed == 1)
									 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
									 	else
									 		if (Annotation.cornerUsed == 3)
									 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
									 }
								}
								else
								{
									double tempX, tempY;
									tempX = iwh.iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
									tempY = iwh.iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
									if(tempX < 20) tempX = 20;
									if(tempY < 20)
										tempY = 20;
									if (iwh.iwp.orgPLrect.width != 0)
										scaleX = (tempX/iwh.iwp.orgPLrect.width);
									if (iwh.iwp.orgPLrect.height != 0)
										scaleY = (tempY/iwh.iwp.orgPLrect.height);
									if (scaleX < .01) scaleX = .01;
									if (scaleY < .01) scaleY = .01;
									iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
									iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
									iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
									if (Annotation.cornerUsed == 2)
										iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
									else
									{
									 	if (Annotation.cornerUsed == 1)
									 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
									 	else
									 		if (Annotation.cornerUsed == 3)
									 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
									 }
								}
							}
						}
						else
						{
							if (IWSelect.numEntitiesSelected == 1)
							{
								if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
								if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
								scaleX = (IWSelect.entityBoundingRect.width/iwh.iws.orgBR.width);
								scaleY = (IWSelect.entityBoundingRect.height/iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								iwh.iws.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
							}
							else
							{
								scaleX = ((iwh.iws.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwh.iws.orgBR.width);
								scaleY = ((iwh.iws.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								tempP = new Point((int)(iwh.iws.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwh.iws.orgBR.y +Constants.interwrite.annotation.moveY));
								iwh.iws.stretchEntity(tempP, IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
							}
						}
				 		break;
				}
			}
		}
		// Clears the erase rectangle once sizing is done.
		IWStretchRect.setEraseRect(0, 0, 0, 0);
	}
  /* ------------------------------------------------------------------------------ */
  /**
   *Sizes all entities of a group, including nested groups, to the new selection size.
   *@param iwg The IWGroup object containing the entities to size.
   */
	public static final void SizeSelectedEntitiesInGroup(IWGroup iwg) {
		// Applies the multi-entity scaling rule to every member, since a group member is never
		// sized on its own; text members have no case and keep their size.
		int k;
		DisplayList dl;
		IWPolyline iwp;
		IWHiliter iwh;
		IWBitmap iwb;
		IWGroup iwg2;
		IWShape iwa;
		double scaleX = 1, scaleY = 1;
		Point tempP = null;
		int s = iwg.dlArray.size();
		if (s > 0) {
			IWSelect.selectionUnionCase = 3;
			for (k = 0; k < s; k++) {
				dl = (DisplayList)iwg.dlArray.get(k);
				switch (dl.eType)
				{
					case 301:
						// ptr indexes the group's own lists, not the image's.
						iwp = (IWPolyline)iwg.getPLines().get(dl.ptr);
						if (!iwp.isDot)
						{
							double tempX, tempY;
							// Members grow by the selection's size change with a 20-pixel minimum;
							// tempPLrect width 30 and a change of 20 give 50.
							tempX = iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
							tempY = iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
							if(tempX < 20) tempX = 20;
							if(tempY < 20)
								tempY = 20;
							if (iwp.orgPLrect.width != 0)
								scaleX = (tempX/iwp.orgPLrect.width);
							if (iwp.orgPLrect.height != 0)
								scaleY = (tempY/iwp.orgPLrect.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwp.tScalePT.setLocation(scaleX, scaleY);
							iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
							iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
							if (Annotation.cornerUsed == 2)
								iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
							else
							{
							 	if (Annotation.cornerUsed == 1)
							 		iwp.moveDeltaPT.x = iwp.plRect.x;
							 	else
							 		if (Annotation.cornerUsed == 3)
							 			iwp.moveDeltaPT.y = iwp.plRect.y;
							 }
						}
				 		break;
					case 306:
						iwb = (IWBitmap)iwg._pBitmap.get(dl.ptr);
						// tempX and tempY declared in this case are reused by the shape case
						// below, which Java allows because the switch body is one block.
						double tempX, tempY;
						tempX = iwb.tempBmpBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
						tempY = iwb.tempBmpBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
						if(tempX < 20) tempX = 20;
						scaleX = (tempX/iwb.orgBR.width);
						if(tempY < 20)
							tempY = 20;
						scaleY = (tempY/iwb.orgBR.height);
						iwb.tScalePT.setLocation(scaleX, scaleY);
						tempP = new Point((int)(iwb.orgBR.x + Constants.interwrite.annotation.moveX),(int)(iwb.orgBR.y + Constants.interwrite.annotation.moveY));
						iwb.stretchEntity(tempP, IWSelect.orgSelectedBR);
						iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						break;
					case 307:
						iwg2 = (IWGroup)iwg._pGroup.get(dl.ptr);
						// Nested groups are sized with the same selection change, then their
						// rectangle is recomputed.
						IWSelect.SizeSelectedEntitiesInGroup(iwg2);
						iwg2.CalculateGRect();
						break;
					case 312:
						iwa = (IWShape)iwg._pShape.get(dl.ptr);
						tempX = iwa.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
						tempY = iwa.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
						if(tempX < 20) tempX = 20;
						scaleX = (tempX/iwa.orgBR.width);
						if(tempY < 20)
							tempY = 20;
						scaleY = (tempY/iwa.orgBR.height);
						iwa.tScalePT.setLocation(scaleX, scaleY);
						tempP = new Point((int)(iwa.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwa.orgBR.y +Constants.interwrite.annotation.moveY));
						iwa.stretchEntity(tempP, IWSelect.orgSelectedBR);
						iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
				 		break;
					case 315:
						iwh = (IWHiliter)iwg._pHiliter.get(dl.ptr);
						// a hiliter wraps either a polyline or a shape
						if (iwh.entityType == 99)
						{
							if (!iwh.iwp.isDot)
							{
								double tempX2, tempY2;
								tempX2 = iwh.iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
								tempY2 = iwh.iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
								if(tempX2 < 20) tempX2 = 20;
								if(tempY2 < 20)
									tempY2 = 20;
								if (iwh.iwp.orgPLrect.width != 0)
									scaleX = (tempX2/iwh.iwp.orgPLrect.width);
								if (iwh.iwp.orgPLrect.height != 0)
									scaleY = (tempY2/iwh.iwp.orgPLrect.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
								iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
								iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
								if (Annotation.cornerUsed == 2)
									iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
								 }
							}
						}
						else
						{
								scaleX = ((iwh.iws.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwh.iws.orgBR.width);
								scaleY = ((iwh.iws.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								tempP = new Point((int)(iwh.iws.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwh.iws.orgBR.y +Constants.interwrite.annotation.moveY));
								iwh.iws.stretchEntity(tempP, IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
						}
				 		break;
				}
			}
		}
	}


	////////////////////////////////////////////////
	/**
	 * Rotates the selected entities towards the mouse position.
	 * @param g2D graphics context used for the rotation
	 * @param pt point used for the erase rectangle when done
	 * @param bDone whether the rotation is finished
	 * @param me mouse event giving the rotation point
	 */
	public static final void rotateSelectedEntities(Graphics2D g2D,
	Point pt, boolean bDone, MouseEvent me) {
		// Rotates each selected entity toward the mouse point; isMultiSelect tells each entity
		// whether others rotate with it.
		DisplayList dl = null;
		IWHiliter ih = null;
		int iSelected = getNumSelected();
		boolean isMultiSelect = false;
		if (iSelected > 0) {
			if (iSelected > 1)
				isMultiSelect = true;

			for (int i = 0; i < iSelected; i++) {  //could be more than one
				dl = ((DisplayList) selectedDLArray.get(i));
				Object obj = null;
				switch (dl.eType) {
					case 301:
						obj = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						((IWPolyline) obj).RotateVectorPoints(isMultiSelect, me.getPoint());
						break;
					case 302:
						obj = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						// Texts of entityType 202 are never rotated.
						if (((IWText)obj).entityType != 202)
							((IWText)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					// Lines (303) are left unrotated.
					case 303:
						break;
					case 306: //IWBITMAP_ENTITY:
						obj = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						((IWBitmap)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 307: //IWGROUP_ENTITY:
						obj = (IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						((IWGroup)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 312: //IWSHAPE_ENTITY:
						obj = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						((IWShape)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 315: //IWHILITER_ENTITY:
						obj = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						ih = (IWHiliter)obj;
						if (ih.entityType == 99) {//Polyline
							ih.iwp.RotateVectorPoints(isMultiSelect, me.getPoint());
						}
						else {
							ih.iws.rotateEntity(g2D, me.getPoint(), isMultiSelect);
						}
						break;
					default:
						break;
				}
			}

			// Called once after all entities have turned.
			Constants.interwrite.annotation.setFirstDragOff();
		}

		// When the rotation ends, the erase rectangle is placed at pt with width and height -1.
		if (bDone) {
			IWStretchRect.setEraseRect(pt.x,pt.y,-1,-1);
		}
	}

	/**
	 * Rotates the selected entities by the given angle.
	 * @param angle rotation angle
	 */
	public static final void rotateSelectedEntitiesByAngle(double angle) {
		// Saves each entity's current rectangle, vectors and angle as its start state and then
		// rotates it by the given angle, so updateEntityBoundaries can record undo events with
		// before and after values.
		IWGroup grp = null;
		IWHiliter ih = null;
		DisplayList dl = null;
		int size = selectedEntities.size();
		int iSelected = getNumSelected();
		boolean isMultiSelect = false;
		if (iSelected > 0) {
			if (iSelected > 1)
				isMultiSelect = true;

			for (int i = 0; i < iSelected; i++) {  //could be more than one
				dl = ((DisplayList) selectedDLArray.get(i));
				Object obj = null;
				switch (dl.eType) {
					case 301:
						// The rectangle, vector list and move delta are saved before rotating; the
						// saved copies are the before values of the stretch undo event.
						obj = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						((IWPolyline) obj).tempPLrect.setBounds(((IWPolyline) obj).plRect);
						((IWPolyline) obj).tempPlVArray =
								((IWPolyline) obj).copyPLVArray(((IWPolyline) obj).plVArray);
						((IWPolyline) obj).tempMoveDeltaPT.setLocation(((IWPolyline) obj).moveDeltaPT);
						((IWPolyline) obj).RotateVectorPointsByAngle(isMultiSelect, angle);
						break;
					case 302:
						obj = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						// Audio-style texts (entityType 202) are skipped here as in the mouse
						// rotation.
						if (((IWText)obj).entityType != 202) {
							((IWText)obj).tempOrgRect.setBounds(((IWText)obj).orgRect);
							((IWText)obj).startAngle = ((IWText)obj).angleRotated;
							((IWText)obj).rotateEntityByAngle(angle, isMultiSelect);
						}
						break;
					case 303:
						break;
					case 306: //IWBITMAP_ENTITY:
						obj = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						
						((IWBitmap)obj).tempBmpBR.setBounds(((IWBitmap)obj).orgBR);
						((IWBitmap)obj).startAngle = ((IWBitmap)obj).angleRotated;
						((IWBitmap)obj).rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 307: //IWGROUP_ENTITY:
						obj = (IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						grp = (IWGroup)obj;
						// A group saves its members' start values as well as its own rectangle.
						grp.setStartValues();
						grp.tempGroupBR.setBounds(((IWGroup)obj).groupBR);
						grp.rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 312: //IWSHAPE_ENTITY:
						obj = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						((IWShape)obj).tempOrgBR.setBounds(((IWShape)obj).orgBR);
						((IWShape)obj).startAngle = ((IWShape)obj).angleRotated;
						((IWShape)obj).rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 315: //IWHILITER_ENTITY:
						obj = (Object)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						ih = (IWHiliter)obj;
						if (ih.entityType == 99) {//Polyline
							ih.iwp.tempPLrect.setBounds(ih.iwp.plRect);
							ih.iwp.tempPlVArray =
									ih.iwp.copyPLVArray(ih.iwp.plVArray);
							ih.iwp.tempMoveDeltaPT.setLocation(ih.iwp.moveDeltaPT);
							ih.iwp.RotateVectorPointsByAngle(isMultiSelect, angle);
						}
						else {
							ih.iws.tempOrgBR.setBounds(ih.iws.orgBR);
							ih.iws.startAngle = ih.iws.angleRotated;
							ih.iws.rotateEntityByAngle(angle, isMultiSelect);
						}
						break;
					default:
						break;
				}
			}

			Constants.interwrite.annotation.setFirstDragOff();
		}
		
				// updateEntityBoundaries records the undo events and then cancels and clears the
				// selection, so the updateCurrentBoundingRect that follows runs on an empty list
				// and zeroes the rectangles.
				updateEntityBoundaries();
				updateCurrentBoundingRect();
		Constants.DRAWINGSLATE.repaint();
		// The layer image is redrawn so the rotated entities appear on it.
		Constants.DRAWINGSLATE.currentImage
						.drawLayerImage(Constants.DRAWINGSLATE.currentImage.currentLayer);
		logger.debug("rotateSelectedEntitiesByAngle(): Done!");
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Copies the selected entities to the clipboard and, when cutting,
	 * erases them from the current image.
	 * @param isCut true to cut, false to copy
	 */
	public static final void CutCopySelection(boolean isCut) {
		// The internal clipboard is emptied first, so each cut or copy replaces the previous
		// contents.
		IWClipboard.Clear();

		// Only the first cut entity starts a new undo item; later ones join it, so one undo
		// restores the whole cut.
		boolean isUndoItem = true;
		int size = selectedEntities.size();
		DisplayList dl = null;
		IWPolyline iwp = null;
		IWLine iwl = null;
		IWText iwt = null;
		IWBitmap bmp = null;
		IWShape shp = null;
		IWGroup grp = null;
		IWHiliter ih = null;
		
		//no select rectangle yet, use the current bounding rectangle
		if (lastCurrentSelectRect.height == 0 && lastCurrentSelectRect.width == 0
			&& lastCurrentSelectRect.height == 0 && lastCurrentSelectRect.width == 0) {
			// A zero-size remembered selection box is replaced by the current outline before its
			// bounds go to the clipboard.
			lastCurrentSelectRect.setRect(currentBoundingRect.x, currentBoundingRect.y, currentBoundingRect.width, currentBoundingRect.height);
		}
		
		if (size > 0) {
			// str is rebuilt from the texts of this cut or copy only.
			str = "";
			for (int i = 0; i <= (size - 1); i++) {  //could be more than one
				dl = (DisplayList) selectedDLArray.get(i);
				switch (dl.eType) {
					case 301:
						// A new polyline built from the stored one goes to the clipboard; on a cut
						// the stored one is recorded for undo and then marked erased.
						iwp = new IWPolyline((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr));
						if (iwp != null && !iwp.isErased) {
							IWClipboard.AddPLineToCB(iwp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventPLEDITER(
														((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().
														get(dl.ptr)),
												isUndoItem);
								isUndoItem = false;
								//delete the selected polyline
								((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).isErased =
										true;
							}
						}
						break;
					case 302:
						iwt = new IWText(Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr));
						if (iwt != null && !iwt.isErased) {
							// The text's content is refreshed from its document before it is
							// added; each text adds two newlines and its content to str, so texts
							// "a" and "b" give "\n\na\n\nb".
							iwt.text = iwt.getText();
							IWClipboard.AddTextToCB(iwt, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							str = str + "\n\n" + iwt.text;
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventTXEDITER(Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected textitem 
								Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr).isErased = true;
							}
						}
						break; 
					case 303:
						iwl = new IWLine(Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr));
						if (iwl != null && !iwl.isErased) {
							// Lines are added with the selection origin only, without the
							// selection box.
							IWClipboard.AddLineToCB(iwl, orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventLNEDITER(Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected line
								Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 306: //IWBITMAP_ENTITY:
						bmp = new IWBitmap(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr));
						if (bmp != null && !bmp.isErased) {
							if (Constants.DEBUG)
								Constants.MSGWINDOW.writeMessage("in cut, orgSelectedBR x,y"+ orgSelectedBR.x);
							IWClipboard.AddBMPToCB(bmp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventBMPEDITER(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected bitmap
								Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 307: //IWGROUP_ENTITY:
						grp = new IWGroup(Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr));
						if (grp != null && !grp.isErased) {
							IWClipboard.AddGroupToCB(grp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventGRPEDITER(Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected group
								Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 312: //IWSHAPE_ENTITY:
						shp = new IWShape(Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr));
						if (shp != null && !shp.isErased) {
							IWClipboard.AddShapeToCB(shp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventSHAPEEDITER(Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr),
												0,
												isUndoItem);
								isUndoItem = false;
								//delete the selected shape
								Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 315: //IWHILITER_ENTITY:
						ih = new IWHiliter(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr));
						if (ih != null && !ih.isErased) {
							IWClipboard.AddHiliterToCB(ih, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventHILITEREDITER(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr),
																	isUndoItem);
								isUndoItem = false;
								//delete the selected hiliter
								Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr).isErased = true;
							}
						}
						break;
					default:
						break;
				}
			}

			//copy the selected entities to the system clipboard
			if (!areAllSelectedEntitiesText()) {
				// A selection with anything besides text goes to the system clipboard as an image;
				// a text-only selection goes there as the collected string.
				i = getSelectedEntitiesAsImage();
				
				ImageSelection iSele = new ImageSelection(i);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(iSele, null);
				// On Linux the first clipboard write is made twice.
				if(Constants.LINUX && isFirstCutCopyEvent) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(iSele, null);
				}
			} else {
				StringSelection strSelect = new StringSelection(str);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSelect, null);
				if(Constants.LINUX && isFirstCutCopyEvent) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSelect, null);
				}
			}
			
			isFirstCutCopyEvent = false;
		}

		if (isCut) {
			
			// A cut ends the selection and disables the panels that depended on it.
			CancelSelection();
			ClearSelection();

			Annotation.disableEnabledPanels();
		}

		//enable menu/popup menu and palette buttons
		if (IWClipboard.GetNumEntities() >= 1 || IWClipboard.DLArray.size() != 0) {
			// Paste is enabled whenever the internal clipboard holds entities.
			menuHandler.miPaste.setEnabled(true);
			menuHandler.miPastePopup.setEnabled(true);
			Annotation.gItems.paste.setEnabled(true);
			Annotation.rightClickSettingsDialog.paste.setEnabled(true);
		}
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
		Constants.DRAWINGSLATE.repaint();
		Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
		
		logger.debug("CutCopySelection(): Done!");
	}

	/**
	 * Returns selected entities as an image to be placed in the clipboard
	 */
	public static Image getSelectedEntitiesAsImage() {
		//widen the export rect by a 20 pixel margin on each side
		Rectangle exportBR = new Rectangle(IWSelect.exportBR);
		// A local copy of exportBR is widened by 20 pixels on each side; exportBR (64, 64, 152,
		// 92) gives origin (44, 44) and a 192 by 132 image.
		exportBR.x = exportBR.x - 20;
		exportBR.y = exportBR.y - 20;
		int imageWidth = exportBR.width + 40;
		int imageHeight = exportBR.height + 40;
		BufferedImage image =
			new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		// The image has an alpha channel but is filled opaque white before drawing.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, imageWidth, imageHeight);
		//draw all selected on this image of the screen rectangle
		for (int i = 0; i < selectedEntities.size(); i++) {
			Object entObj = selectedEntities.get(i);
			// Every entity is drawn shifted by minus the widened origin, so exportBR's corner
			// lands at (20, 20) in the image.
			if (entObj instanceof IWBitmap) {
				((IWBitmap) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
			}
			else
				if (entObj instanceof IWHiliter) {
					((IWHiliter) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
				}
				else
					if (entObj instanceof IWShape) {
						((IWShape) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
					}
					else
						if (entObj instanceof IWGroup) {
							((IWGroup) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
						}
						else
							if (entObj instanceof IWLine) {
								((IWLine) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
							}
							else
								if (entObj instanceof IWPolyline) {
									((IWPolyline) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
								}
								else
									if (entObj instanceof IWText) {
										((IWText) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
									}
		}
		logger.debug("getSelectedEntitiesAsImage(): Done!");
		return image;
	}

    
    /****************************************************************************
     *
     * Function: PasteFromIWClipboard
     */
    /**
     * Paste from clipboard into document.
     *
     ***************************************************************************/
    public final static void PasteFromIWClipboard()
    {
        IWPolyline pline;
        IWText text;
        IWLine line;
        DisplayList displayList;
        IWHiliter hiliter;
        int i, j;
        IWBitmap bitmap = null;
        boolean first;
        int plineI;
        int textI;
        int lineI;
        int bitmapI;
        int groupI;
        int shapeI;
        int hiliterI;
        IWGroup group = null;
        IWShape shape;
        // Now paste from the Clipboard.
        IWSelect.selectedEntities.clear();
        // Pasted entities are not selected afterwards; the selection lists are emptied before
        // pasting.
        IWSelect.selectedDLArray.clear();
        numEntitiesSelected = 0;
        // The first created entity starts an undo item and the rest join it, so one undo removes
        // the whole paste.
        first = true;
        j = IWClipboard.DLArray.size();
        for (i = 0; i < j; i++)
        {
            displayList = (DisplayList) IWClipboard.DLArray.get(i);
            switch (displayList.eType)
            {
                case 301: // polyline
                    // New entities go to the end of each list, so existing indexes in display
                    // lists stay valid.
                    plineI = Constants.DRAWINGSLATE.currentImage.getPLines().size(); // end of array

                    // A placeholder polyline is appended and then filled from the clipboard copy.
                    Constants.DRAWINGSLATE.currentImage.getPLines().add(plineI, new IWPolyline());
                    pline = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(plineI);

                    if ((Constants.DRAWINGSLATE.currentImage.getPLines().get(plineI) != null)
                            && (!pline.isErased))
                    {
                        pline.SetPLineData(new IWPolyline(IWClipboard.GetPLineFromCB(displayList.ptr)));
                        pline.isPLRectVisible = true;
                        pline.CalculateBoundaries(true);
                        // Pasted entities always join the active layer, whatever layer they came
                        // from.
                        pline.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 301;
                        dlEntity.ptr = plineI;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLCREATED(pline, first);
                        first = false;
                    }
                    break;

                case 302: // text
                    // The index is taken before the add, so it equals the new text's position.
                    textI = Constants.DRAWINGSLATE.currentImage._pText.size(); // end of array
                    text = new IWText(IWClipboard.GetTextFromCB(displayList.ptr));
                    if (text != null && !text.isErased)
                    {
                        text.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 302;
                        dlEntity.ptr = textI;
                        Constants.DRAWINGSLATE.currentImage._pText.add(textI, text);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXCREATED(Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr), first);
                        first = false;
                        int count = 1;
                    }
                    break;

                case 303: // line
                    // Size before the add equals the index the appended line receives.
                    lineI = Constants.DRAWINGSLATE.currentImage._pLine.size(); // end of array

                    line = new IWLine(IWClipboard.GetLineFromCB(displayList.ptr));
                    if (line != null && !line.isErased)
                    {
                        line.CalculateBoundaries(true);
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 303;
                        dlEntity.ptr = lineI;
                        Constants.DRAWINGSLATE.currentImage._pLine.add(line);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventLNCREATED(Constants.DRAWINGSLATE.currentImage._pLine.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 306: // bitmap
                    bitmapI = Constants.DRAWINGSLATE.currentImage._pBitmap.size(); // end of array

                    bitmap = new IWBitmap(IWClipboard.GetBMPFromCB(displayList.ptr));
                    if (bitmap != null && !bitmap.isErased)
                    {
                        /* set the bitmap's BB to the derived bounding box, not the original */
                        bitmap.bitmapBR.setBounds(bitmap.orgBR);
                        bitmap.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        Constants.DRAWINGSLATE.currentImage._pBitmap.add(bitmap);

                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 306;
                        // size - 1 after the add is the appended bitmap's index.
                        dlEntity.ptr = Constants.DRAWINGSLATE.currentImage._pBitmap.size() - 1;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPCREATED(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 307: // group
                    groupI = Constants.DRAWINGSLATE.currentImage._pGroup.size(); // end of array

                    group = new IWGroup(IWClipboard.GetGroupFromCB(displayList.ptr));
                    if (group != null && !group.isErased)
                    {
                        group.CalculateGRect();
                        group.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        Constants.DRAWINGSLATE.currentImage._pGroup.add(group);

                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 307;
                        dlEntity.ptr = Constants.DRAWINGSLATE.currentImage._pGroup.size() - 1;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPCREATED(group, first);
                        first = false;
                    }
                    break;

                case 312: // shape
                    shapeI = Constants.DRAWINGSLATE.currentImage._pShape.size(); // end of array

                    shape = new IWShape(IWClipboard.GetShapeFromCB(displayList.ptr));
                    // The shape's original rectangle is reset before it is checked and added.
                    shape.resetOrgBR();
                    if (shape != null && !shape.isErased)
                    {
                        shape.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 312;
                        dlEntity.ptr = shapeI;
                        Constants.DRAWINGSLATE.currentImage._pShape.add(shape);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPECREATED(Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 315: // hiliter
                    hiliterI = Constants.DRAWINGSLATE.currentImage._pHiliter.size(); // end of array
                    hiliter = new IWHiliter(IWClipboard.GetHiliterFromCB(displayList.ptr));

                    // The inner polyline or shape gets its boundaries reset and joins the active
                    // layer.
                    if (hiliter.entityType == 99)
                    {
                        hiliter.iwp.isPLRectVisible = true;
                        hiliter.iwp.CalculateBoundaries(true);
                        hiliter.iwp.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    } else
                    {
                        hiliter.iws.resetOrgBR();
                        hiliter.iws.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    }
                    if (!hiliter.isErased)
                    {
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 315;
                        dlEntity.ptr = hiliterI;
                        Constants.DRAWINGSLATE.currentImage._pHiliter.add(hiliter);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITERCREATED(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;
                                        
                default:
                    break;
            }
        }
        /* set the entire document's dirty flag */
        Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
        // The whole document is marked changed first, then the layer thumbnail and slate are
        // refreshed.
        logger.debug("PasteFromIWClipboard(): Done!");
        Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
        Constants.DRAWINGSLATE.repaint();

    }//  end PasteFromIWClipboard

    
    public final static void PasteFromSystemClipboard() 
    {        
        IWBitmap bitmap;

        int bitmapI;

        Image image;

        IWText textBox;

        // Contents are read with a null requestor, as the Clipboard API allows.
        Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

        String clipboardText = "";

        try {
            // copying text to the Interwrite Rich-Text Box from outside
            if (content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // Plain text is preferred over images when the clipboard offers both.
                clipboardText = (String) content.getTransferData(DataFlavor.stringFlavor);
                
                // text that this program put on the system clipboard itself is pasted from the Interwrite clipboard
                if (clipboardText!=null && clipboardText.equals(str)) 
                {
                    PasteFromIWClipboard();
                    logger.debug("PasteFromSystemClipboard(): Done!");
                    return;
                }                                

                // Non-empty outside text becomes a new text box; empty text is ignored.
                if ((clipboardText != null) && (!clipboardText.equalsIgnoreCase("")))                 
                {
                    isTextPastedFromSystemClipboard = true;
                
                    // Under tool 14 the window takes focus before the tool switches to 16.
                    if (Constants.currentTool == 14) 
                    {
                        Constants.interwrite.currentWindow.requestFocusInWindow();
                    }
                                    
                    Constants.interwrite.setCurrentTool(16);                                        
                    
                    textBox = new IWText();
                    textBox.addTextToDocument(clipboardText);                                                
                    // The box is laid out at (50, 50) only to compute its size, then placed at
                    // (30, 30).
                    textBox.updateIWText(new Point(50, 50), false); // to calculate the size

                    if ((textBox != null) && (!textBox.isErased))
                    {
                        textBox.text = textBox.getText(); 
                        
                        textBox.orgRect.x = 30;
                        textBox.orgRect.y = 30;

                        textBox.CalculateBR();
                        textBox.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    }                                        

                    Constants.isCopying = true;

                    // The new text box opens in the RTF editor instead of being added to the layer
                    // directly.
                    Annotation.rtfTextboxJIF.editText(textBox);                           
                   
                    Constants.interwrite.annotation.isTextEdit = false;

                    // clear the clipboard
                    IWClipboard.Clear();    
                    
                    isTextPastedFromSystemClipboard = false;
                    
                    Constants.DRAWINGSLATE.repaint();
                }

            } else if (content != null && content.isDataFlavorSupported(DataFlavor.imageFlavor)) {

                // Images are handled only when no text flavor is offered.
                image = (Image) content.getTransferData(DataFlavor.imageFlavor);

                // an image that this program put on the system clipboard itself is pasted from the Interwrite clipboard
                if (image!=null  && image.equals(i))
                {
                    PasteFromIWClipboard();
                    logger.debug("PasteFromSystemClipboard(): Done!");
                    return;
                }

                // A placeholder bitmap is appended at the end of the list and then built from the
                // clipboard image.
                bitmapI = Constants.DRAWINGSLATE.currentImage._pBitmap.size(); // end of array                
                        
                Constants.DRAWINGSLATE.currentImage._pBitmap.add(bitmapI, new IWBitmap());                                
                bitmap = Constants.DRAWINGSLATE.currentImage._pBitmap.get(bitmapI);

                if ((bitmap != null) && (!bitmap.isErased))
                {
                    bitmap.Create(image);
                    // imageType 2 is the kind isIMAGEEntitiesOnlySelected counts.
                    bitmap.imageType = 2;
                    bitmap.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    // The bitmap is drawn once onto the slate's graphics at scale 1.
                    bitmap.Draw((Graphics2D) Constants.DRAWINGSLATE.getGraphics(), 1.0, 1.0, new Point(0, 0));

                    //
                    // Add the bitmap to the document.
                    //
                    Constants.DRAWINGSLATE.currentImage._pBitmap.set(bitmapI, bitmap);

                    //
                    // Issue a BitmapCreated event.
                    //
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPCREATED(bitmap, true);

                    //
                    // Add the bitmap entity to the document.
                    //
                    DisplayList dlEntity = new DisplayList();
                    dlEntity.eType = 306;
                    dlEntity.ptr = bitmapI;
                    // The bitmap joins the active layer's display list at the index it was
                    // appended with.
                    Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);

                    int count = 0;

                    // clear the clipboard
                    IWClipboard.Clear();
                    Constants.DRAWINGSLATE.repaint();
                }
                
            } else if (content != null && content.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

                // File lists are only logged; nothing is pasted for them.
                logger.debug("PasteFromSystemClipboard(): javaFileListFlavor");
            } // otherwise paste from the Interwrite clipboard
            else {
                // Any other or missing flavor falls back to the internal clipboard.
                PasteFromIWClipboard();
                logger.debug("PasteFromSystemClipboard(): don't know what flavor");
                return;
            }
            Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
            Constants.DRAWINGSLATE.repaint();
            
        } catch (Exception ex) {
            // Any failure while reading or pasting is logged, and the paste is abandoned.
            logger.error("PasteFromSystemClipboard(): Exception is: ", ex);
        }

    }//PasteFromSystemClipboard

    /**
     * Pastes the given text into a new text box in <i>Annotation.rtfTextboxJIF</i>,
     * or, while that box is being edited, feeds its first character to it as
     * key events.
     *
     * @param StringFlavor the text to paste
     */
    public static void pasteKeyFromLWKeyboard(String StringFlavor) {
        
        // With no text box open, the given text becomes a new text box; while one is open, only
        // the first character is sent to it as keystrokes.
        if (!Annotation.rtfTextboxJIF.isVisible()) {
            
            isTextPastedFromSystemClipboard = true;
            
            if (Constants.currentTool == 14) {
                Constants.interwrite.currentWindow.requestFocusInWindow();
            }
            
            // Tool 16 is selected only when it is not already current.
            if (Constants.currentTool != 16) {
                Constants.interwrite.setCurrentTool(16);
            }
            
            IWText textBox = new IWText();
            
            textBox.addTextToDocument(StringFlavor);            
            // Laid out at (50, 50) to compute its size, then moved to (30, 30).
            textBox.updateIWText(new Point(50, 50), false); // to calculate the size
            
            if ((textBox != null) && (!textBox.isErased)) {
                textBox.text = textBox.getText();
                
                textBox.orgRect.x = 30;
                textBox.orgRect.y = 30;
                
                textBox.CalculateBR();
                textBox.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
            }            
            Constants.isCopying = true;            
            Annotation.rtfTextboxJIF.editText(textBox);            
            Constants.interwrite.annotation.isTextEdit = false;                                    
            
            isTextPastedFromSystemClipboard = false;
            
        } else {
            
            /* still editing, so just fake up new keyboard events */
            char ch = StringFlavor.charAt(0);
            // Needs a non-empty string here, since charAt(0) throws on an empty one; the typed
            // event carries VK_UNDEFINED as KEY_TYPED events require.
            KeyEvent ke1 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, ch, ch);
            KeyEvent ke2 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch);
            KeyEvent ke3 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, ch, ch);
            // The three events go straight to the text box's key listener in press, typed, release
            // order.
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyPressed(ke1);
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyTyped(ke2);
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyReleased(ke3);
        }
    }
        
    public final static void ClearSelection()
    {
        // Resets conversion and property flags so the next selection starts clean.
        shapeConversion = false;
        colorBoxCaseInMultipleSameEntitiesSelection = true;
        fillColorBoxCaseInMultipleSameEntitiesSelection = true;
        areSelectedItemsWidthModified = false;
        areSelectedItemsInnerWidthModified = false; 
        areSelectedItemsTransparencyModified = false; 
        areSelectedItemsInnerTransparencyModified = false;     
        areSelectedItemsDashStyleModified = false; 
        areSelectedItemsLineEndsModified = false;    
        conversionCase = -1;
        
        // Entity selection marks are cleared before the lists are emptied, because the unmarking
        // walks selectedDLArray.
        IWSelect.disableSelectionForSelectedEntities();
        
        selectedEntities.clear();
        selectedDLArray.clear();
        
        entitySelected = false;
        numEntitiesSelected = 0;
        logger.debug("ClearSelection(): Done!");
    }

// RESET THE SELECTION BOX FOR THE SELECTED ENTITY
    public final static void CancelSelection()
    {
        // Acts only on an active selection with a non-empty outline; the properties dialog is
        // hidden in every case.
        if (entitySelected && !currentBoundingRect.isEmpty()) //invalidate 
        {
            entitySelected = false;

            IWSelect.DisableSelectMenus();
                        
            IWSelect.disableSelectionForSelectedEntities();
            
            // Both rectangles become empty, so the next scan sets them rather than unioning.
            currentBoundingRect.setRect(0,0,0,0);
            // reset entity
            entityBoundingRect.setRect(0,0,0,0);            
            
            // (-1, -1) keeps later point tests from matching anything.
            setSelectPT(new Point(-1, -1)); //invalidate
        }
        if (Annotation.rightClickSettingsDialog.propertiesDialogEnabled) {
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.propertiesDialogEnabled = false;            
        }
        logger.debug("CancelSelection(): Done!");
    }

// SAVE THE CURRENT POINT LOCATION
    public final static void setSelectPT(Point p)
    {
        // Stores a copy so later changes to the caller's point do not move the selection point.
        IWSelect.selectPT = new Point(p);
        logger.debug("setSelectPT(): selectPT = " + IWSelect.selectPT);
    }

// RETURN THE CURRENT SELECTED POINT
    public final static Point getSelectPT()
    {
        return IWSelect.selectPT;
    }

    public final static Point2D.Double getCenterBR2D() {
        // Center of the outline in double precision; (66, 66, 148, 88) gives (140.0, 110.0).
        return (new Point2D.Double((IWSelect.currentBoundingRect.x + (IWSelect.currentBoundingRect.width / 2.0)),
                (IWSelect.currentBoundingRect.y + (IWSelect.currentBoundingRect.height / 2.0))));
    }

    public final static Point getCenterPointOfCurBoundingRect() {
        // Center truncated to integers.
        int x = (int) IWSelect.currentBoundingRect.getCenterX();
        int y = (int) IWSelect.currentBoundingRect.getCenterY();
        logger.debug("getCenterPointOfCurBoundingRect(): x = " + x + " ,y = " + y);
        return (new Point(x, y));
    }

    public final static Point getCenterBR()
    {
        // Integer center: the halves are computed in double and then cast, so (66, 66, 147, 88)
        // gives (139, 110).
        return (new Point((int) (IWSelect.currentBoundingRect.x + (IWSelect.currentBoundingRect.width / 2)),
                (int) (IWSelect.currentBoundingRect.y + (IWSelect.currentBoundingRect.height / 2))));
    }

    public final static Point getCenterWH()
    {
        // Half the outline's width and height, truncated.
        return (new Point((int) (IWSelect.currentBoundingRect.width / 2),
                (int) (IWSelect.currentBoundingRect.height / 2)));
    }

    //
    // Save the current clicked point
    //
    public final static void setClickedPT(Point p)
    {
        // Stores a copy of the clicked point.
        clickedPT = new Point(p);        
    }

    /**
     * Opens the URL of a bitmap when exactly one bitmap is selected and the last click fell in its
     * bottom 20-pixel strip; anything else returns quietly.
     */
    public final static void isSelectionAPicture()
    {
        Rectangle urlRect;

        IWBitmap bitmap;

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("in isSelectionAPicture 1");
        }
        if (IWSelect.selectedDLArray == null)
        {
            return;
        }
        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("in isSelectionAPicture 2");
        }
        
        if (IWSelect.selectedDLArray.size() != 1)
        {
            return; /* one and only one entity must be selected */
        }
        
        DisplayList dl = null;
        dl = (DisplayList) IWSelect.selectedDLArray.get(0); /* get first and only selected DL entity */
        if (dl.eType != 306) // bitmap
        {
            return;
        }
        /* check to see if the point was in the picture's URL area */
        urlRect = new Rectangle();

        bitmap = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
        urlRect.x = bitmap.bitmapBR.x;
        // For bitmapBR (100, 100, 200, 150) the strip is (100, 230, 200, 20).
        urlRect.y = bitmap.bitmapBR.y + bitmap.bitmapBR.height - 20;
        urlRect.width = bitmap.bitmapBR.width;
        urlRect.height = 20;

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("urlRect = " + urlRect.x + "," + urlRect.y + "," + urlRect.width + "," + urlRect.height);
            Constants.MSGWINDOW.writeMessage("point = " + IWSelect.selectPT.x + "," + IWSelect.selectPT.y);
        }
        // The strip is tested against clickedPT, not selectPT.
        if (urlRect.contains(IWSelect.clickedPT))
        {
            Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr).activateURL();
        }

        return;
    }//  end isSelectionAPicture  

    // check to see if there are all polylines selected
    public final static boolean areAllSelectedEntitiesPolylines()
    {
        // Returns false when no selection is active; otherwise true unless a bitmap, shape, group,
        // text or line entry appears, so hiliters count as polylines and an empty list gives true.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean allSelectedEntitiesPolylines = true;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // bitmap, shape, group, text or line
            if ((dl.eType == 306) || (dl.eType == 312) || (dl.eType == 307) || (dl.eType == 302) || (dl.eType == 303))
            {
                allSelectedEntitiesPolylines = false;
                break; //no need to check further
            }
        }
        return allSelectedEntitiesPolylines;
    }

    // check to see if there are any rectangle or text selected
    public final static boolean areAnySelectedEntitiesRectOrText()
    {
        // True when any text or shape entry is selected; false when no selection is active.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesRectOrText = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // text or shape
            if ((dl.eType == 302) || (dl.eType == 312))
            {
                anySelectedEntitiesRectOrText = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesRectOrText;
    }

    // check to see if there are any text selected
    public final static boolean areAnySelectedEntitiesText()
    {
        // True when any text entry is selected; the handle drawing in Draw depends on it.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesText = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            if (dl.eType == 302) // text
            {
                anySelectedEntitiesText = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesText;
    }
    
    // check to see if there are any Group selected
    public final static boolean areAnySelectedEntitiesGroups()
    {
        // True when any group entry is selected; false when no selection is active.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesGroups = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            if (dl.eType == 307) // group
            {
                anySelectedEntitiesGroups = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesGroups;
    }    
    
     // check to see if all selected entities are text
    public final static boolean areAllSelectedEntitiesText()
    {
        // Returns false when no selection is active; otherwise true unless an entry of another
        // kind appears, so an empty list gives true.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean allSelectedEntitiesText = true;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // bitmap, shape, group, line, hiliter or polyline
            if ((dl.eType == 306) || (dl.eType == 312) || (dl.eType == 307) || (dl.eType == 303) || (dl.eType == 315) || (dl.eType == 301))
            {
                allSelectedEntitiesText = false;
                break; //no need to check further
            }
        }
        logger.debug("areAllSelectedEntitiesText(): Done!");
        return allSelectedEntitiesText;
    }

	
	/**
	 * True when every entry is a text of entityType 202; any other entry returns false at once,
	 * and an empty list returns true.
	 */
	public static boolean  areAllSelectedEntitiesAudioNote() 
	{	
		DisplayList dlEntity = null;
		int size = selectedDLArray.size();
		for(int i=0; i<size; i++) 
		{
			dlEntity = (DisplayList) selectedDLArray.get(i);
			if(dlEntity.eType == 302)
			{
				IWText text =(IWText)(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr));
				int entityType = text.entityType;
				if (entityType != 202)
					return false;
			}
			else
				return false;
			
		}
		return true;
	}

	/**
	 * Sets each selected entity's selection mark, isSelected2 for texts and isSelected for the
	 * rest, then repaints; line entries get no mark.
	 */
	public static void enableSelectionForSelectedEntities()
	{
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);

			switch(dlEntity.eType)
			{
			case 301:
				((IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr)).isSelected = true;
				break;

			case 302:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr).isSelected2 = true;
				break;
			case 312:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr).isSelected = true;
				break;
			case 315:
				// For hiliters the mark goes on the IWHiliter itself.
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr).isSelected = true;
				break;
			case 306:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr).isSelected = true;
				break;
			case 307:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr).isSelected = true;
				break;
			}
		}
		logger.debug("enableSelectionForSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	/**
	 * Clears the selection marks of the selected entities; each list is checked for null and
	 * emptiness before it is indexed.
	 */
	public static void disableSelectionForSelectedEntities()
	{
		DisplayList dlEntity = null;
		IWPolyline pl = null;
		int size = IWSelect.selectedDLArray.size();
		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);

			switch(dlEntity.eType)
			{
			case 301:
				if(((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines() != null))
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0)){
					pl = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
					pl.isSelected = false; 
				}
				break;

			case 302:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr).isSelected2 = false;
				}
				break;
			case 312:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 315:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 306:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 307:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr).isSelected = false;
				}
				break;
			}
		}
		logger.debug("disableSelectionForSelectedEntities(): Done!");
	}

	/**
	 * Gives every selected entry the same image, reading each entry's ptr as an index into the
	 * bitmap list, and records an undo event with the old image; only the first event starts an
	 * undo item.
	 */
	public static final void ConvertSelectedEntities(Image image)
	{
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		IWBitmap bmp = null;
		Image old_image;
		boolean first = true;

		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
			old_image = bmp.getBitmapImage();
			bmp.bitmapImage = image;
			
			com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITIMAGE(bmp, old_image, image, first);
			first = false;
		}
		logger.debug("ConvertSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	//Converts the selected shapes into the given shape type using the attributes of the matching tool,
	//recording an edit event for each converted shape.
	public static final void ConvertSelectedEntities(int shapeType, int numOfCorners)
	{
		// Converts selected shapes to shapeType with the attributes of the tool for that type; the
		// old attributes are captured and the edit event recorded before the shape is changed, so
		// undo can restore them.
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		IWShape shape = null;
		boolean first = true;
		
		ShapeAttributes old_attr = null;

		for(int cnt=0; cnt<size; cnt++)
		{

			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			old_attr = new ShapeAttributes();
			ShapeAttributes new_attr = new ShapeAttributes();
			// New attributes come from the tool registered for shapeType and are rebuilt for every
			// entry.
			ToolStructure previousSelectedTool = Annotation.gItems.getCurrentToolObj(shapeType);
			new_attr.setShapeColor(previousSelectedTool.currentColor);
			new_attr.setInnerColor(previousSelectedTool.currentInnerColor);
			new_attr.setBorderTransperency(previousSelectedTool.currentTransparency);
			new_attr.setFillTransperency(previousSelectedTool.currentInnerTransparency);
			new_attr.setShapeWidth(previousSelectedTool.currentWidth);
			new_attr.setShapeType(previousSelectedTool.currentStyle);
			new_attr.setDashStyle(previousSelectedTool.currentDashStyle);
			new_attr.setEntityType(shapeType);
			new_attr.setNumOfCorners(numOfCorners);
			
			// Only shape entries change; other entries still clear the first-event flag.
			if (dlEntity.eType == 312)
			{			
				shape = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr);
				old_attr.setShapeColor(shape.shapeColor);
				old_attr.setInnerColor(shape.innerColor);
				old_attr.setBorderTransperency(shape.borderTransperency);
				old_attr.setFillTransperency(shape.fillTransperency);
				old_attr.setShapeWidth(shape.shapeWidth);
				old_attr.setShapeType(shape.shapeType);
				old_attr.setDashStyle(shape.dashStyle);
				old_attr.setEntityType(shape.entityType);
				old_attr.setNumOfCorners(shape.numOfCorners);

				
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITENTITYTYPE(shape, old_attr, new_attr, first);
				
				shape.shapeColor = new_attr.getShapeColor();
				shape.innerColor = new_attr.getInnerColor();
				shape.borderTransperency = new_attr.getBorderTransperency();
				shape.fillTransperency = new_attr.getFillTransperency();
				shape.shapeWidth = new_attr.getShapeWidth();
				shape.shapeType = new_attr.getShapeType();
				shape.dashStyle = new_attr.getDashStyle();
				shape.entityType = new_attr.getEntityType();
				shape.numOfCorners = new_attr.getNumOfCorners();
			}
			first = false;
		}
		// Stroke widths may have changed, so the outline is rebuilt.
		updateCurrentBoundingRect();
		// Records the conversion so the property bar can show it.
		conversionCase = shapeType;
		shapeConversion = true;
		Annotation.gItems.setShapePropertyBar();		
		
		logger.debug("ConvertSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	/**
	 * True as soon as a shape entry is found.
	 */
	public static boolean areAnySelectedEntitiesShape() 
	{

		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			if(dlEntity.eType== 312) 
			{
				return true;
				
			}
		}
		return false;
	}

	/**
	 * True as soon as a polyline entry is found.
	 */
	public static boolean areAnySelectedEntitiesPolylines() 
	{

		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
				return true;
		}
		return false;
	}

	//Function determines if any selected entity is a pen1 pline
	public static boolean isAnySelectedEntitiesPen1Polyline() 
	{

		// True when a selected polyline has plMode 101; Draw uses it to show the recognition
		// icons.
		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			if(dlEntity.eType == 301) 
			{
				IWPolyline pl = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				int plMode = pl.plMode;
				if (plMode == 101)
					return true;
			}
		}
		return false;
	}

	//Returns a round-capped stroke for the given line style, with dash lengths scaled by heightRatio.
	public static final Stroke getBasicStroke(double width, int lineStyle, double heightRatio)
	{
		// Returns a round-capped, round-joined stroke; dash lengths scale with heightRatio and
		// most grow with the width, and a style outside 0 to 4 returns null.
		BasicStroke bStroke = null;
		switch(lineStyle)
		{
		case 0: 
			// Style 0 is solid.
			bStroke = new BasicStroke((float)width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			break;

		case 2: 
			// Style 2 alternates a dot of 1 times heightRatio with a gap of 15 times heightRatio
			// plus the width. A heightRatio below 0.1 makes the miter limit less than 1, which
			// BasicStroke rejects, though round joins never use it.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (10 * heightRatio), 
					new float [] { (float) (1 * heightRatio), (float) (15 * heightRatio + width) }, 0.0f);
			break;

		case 1: 
			// Style 1 has equal dashes and gaps of 18 times heightRatio plus the width; width 2
			// and ratio 1 give 20 on, 20 off.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, 20.0f,		
					new float[] {  (float) (18 * heightRatio + width ), (float) (18 * heightRatio + width), 
					(float) (18 * heightRatio + width), (float) (18 * heightRatio + width) },
					(float) 0		//dash phase
					);	
			break;

		case 3: 
			// Style 3 is dash, gap, dot, gap; it needs heightRatio of at least 0.2 for a legal
			// miter limit.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (5 * heightRatio), 
					new float [] { (float) (18 * heightRatio + width), (float) (11 * heightRatio + width), 
					(float) (1 * heightRatio), (float) (11 * heightRatio + width) }, 0.0f);
			break;

		case 4: 
			// Style 4 is dash followed by two dots, each separated by gaps of 12 times heightRatio
			// plus the width.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (10 * heightRatio), 
					new float [] { (float) (18 * heightRatio + width), 
					(float) (12 * heightRatio + width), 
					(float) (1 * heightRatio), (float) (12 * heightRatio + width),
					(float) (1 * heightRatio), (float) (12 * heightRatio + width)
					}, 0.0f);
			break;
		}	
		return bStroke;
	}

	//Function determines if all of the currently selected entities are of type shape or not and 
	//if the result is yes then it applies Annotation tool corresponding to these entities
	public static boolean isShapeEntitiesOnlySelected() 
	{
		// True when every entry is a shape; it then sets selectedEntityTool from the entityType of
		// the last entry, which is also the only one for a single shape, and an unmatched type
		// leaves the tool unchanged.
		DisplayList dlEntity = new DisplayList();
		int shapeCount = 0;
		int currentSelectedShapeEntityIndex=-1;
		if(selectedDLArray.size() > 0) 
		{
			//1.  determine if each of them is a shape or not. If all of them are shapes then apply ANnotate tool
			for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
			{
				dlEntity =(DisplayList) selectedDLArray.get(cnt);
				if(dlEntity.eType == 312) 
					shapeCount++;
			}
			
			if(shapeCount==selectedDLArray.size() && shapeCount>0) 
			{
				if(shapeCount==1)
					dlEntity =(DisplayList) selectedDLArray.get(0);
				else
					dlEntity =(DisplayList) selectedDLArray.get(selectedDLArray.size()-1);
				IWShape shape = (IWShape)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr);
				switch(shape.entityType) 
				{
					case 107:
						selectedEntityTool= Annotation.squareTool;
						break;
						
					case 108:
						selectedEntityTool= Annotation.roundedSquareTool;
						break;
						
					case 109:
						selectedEntityTool= Annotation.rectTool;
						break;
						
					case 110:
						selectedEntityTool= Annotation.roundedRectTool;
						break;
						
					case 111:
						selectedEntityTool= Annotation.circleTool;
						break;
						
					case 112:
						selectedEntityTool= Annotation.ellipseTool;
						break;

					case 113:
						selectedEntityTool= Annotation.starTool;
						break;
						
					case 114:
						selectedEntityTool= Annotation.diamondTool;
						break;
	
					case 115:
						selectedEntityTool= Annotation.triTool;
						break;
	
					case 116:
						selectedEntityTool= Annotation.rightTriTool;
						break;
	
					case 117:
						selectedEntityTool= Annotation.pentaTool;
						break;
	
					case 118:
						selectedEntityTool= Annotation.hexaTool;
						break;

				}
				
				logger.debug("isShapeEntitiesOnlySelected(): Done!");
				return true;
			}	
		}
		logger.debug("isShapeEntitiesOnlySelected(): Done!");
		return false;
	}

	//	 Function determines if all of the currently selected entities are of type text or not and 
	//	if the result is yes then it applies Annotation tool corresponding to these entities
	public static boolean isShapeTextEntitiesSelected() 
	{
		// True when every entry is a text, and then sets the text tool; an empty list returns
		// false.
		DisplayList dlEntity = null;
		int textCount = 0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 302) 
				textCount++;
		}
		
		if(textCount==selectedDLArray.size() && textCount>0) 
		{
			selectedEntityTool = Annotation.textTool;
			return true;
		}
		return false;
	}

	/**
	 * True when every entry is a bitmap of imageType 1; any other entry, or an empty list, gives
	 * false.
	 */
	public static boolean isBMPEntitiesOnlySelected() 
	{
		int bmpCount = 0;
		IWBitmap bmp = null;
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 306) 
			{
				bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
				if (bmp.imageType == 1)
					bmpCount++;
			} //- End of - if(dlEntity.eType == 306)
		} //- End of - for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		logger.debug("mousePressed(): Done!");        	

		if(bmpCount==selectedDLArray.size() && bmpCount>0)
			return true;
		return false;
	}

	/**
	 * True when every entry is a bitmap of imageType 2, the type given to images pasted from the
	 * system clipboard.
	 */
	public static boolean isIMAGEEntitiesOnlySelected() 
	{
		int imageCount = 0;
		IWBitmap bmp = null;
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 306) 
			{
				bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
				if (bmp.imageType == 2)
				{
					imageCount++;
				}
			} //- End of - if(dlEntity.eType == 306)
		} //- End of - for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		if (imageCount == selectedDLArray.size() && imageCount>0)
			return true;
		return false;
	}

	/**
	 * True when every entry is a polyline of plMode 101, and then sets pen tool 1.
	 */
	public static boolean isPen1PolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int pen1pLinesCount =0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				if(pLine.plMode == 101) 
					pen1pLinesCount++;
			}
		}

		if(pen1pLinesCount==selectedDLArray.size() && pen1pLinesCount>0)
		{
			selectedEntityTool = Annotation.penTool1;
			logger.debug("isPen1PolylineEntitiesOnlySelected(): pen1pLinesCount > 0 Done!");
			return true;
		}

		logger.debug("isPen1PolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	/**
	 * True when every entry is a polyline of plMode 106, and then sets the line tool.
	 */
	public static boolean isLinePolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int linepLinesCount = 0;

		for(int cnt=0; cnt < selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				if(pLine.plMode == 106) 
					linepLinesCount++;
			}
		}

		if(linepLinesCount==selectedDLArray.size() && linepLinesCount>0) {
			selectedEntityTool = Annotation.lineTool;
			logger.debug("isLinePolylineEntitiesOnlySelected(): linepLinesCount>0 Done!");
			return true;
		}
		logger.debug("isLinePolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	/**
	 * True when every entry is a polyline hiliter (entityType 99), and then sets the hiliter tool.
	 */
	public static boolean isHiliterPolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int hiliterpLinesCount = 0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType == 99) 
					hiliterpLinesCount++;
			}
		}

		if(hiliterpLinesCount==selectedDLArray.size() && hiliterpLinesCount>0)
		{
			selectedEntityTool = Annotation.hiliterTool;
			logger.debug("isHiliterPolylineEntitiesOnlySelected(): hiliterpLinesCount>0 Done!");
			return true;
		}

		logger.debug("isHiliterPolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	/**
	 * True when every entry is a hiliter; a single one sets the tool matching its type, while
	 * several use the current tool stored for Preferences.HiliterTool.
	 */
	public static boolean isHiliterEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int hiliterCount =0;
		int hiliterCount1 =0;
		int hiliterCount2 =0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				++hiliterCount;
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType == 99) 						
					hiliterCount1++;			
				else
					hiliterCount2++;
			}
		}
		logger.debug("isHiliterEntitiesOnlySelected(): hiliterCount = " + hiliterCount);
		if(hiliterCount==selectedDLArray.size() && hiliterCount>0)
		{
			if(hiliterCount==1)
			{
				// With a single entry, dlEntity still holds that entry from the loop; types 99,
				// 120 and 121 each map to a tool, and other types leave the tool unchanged.
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType == 99)
					selectedEntityTool = Annotation.hiliterTool;
				else if(pLine.entityType == 120)  
					selectedEntityTool = Annotation.hiliterRectTool;
				else if(pLine.entityType == 121)
					selectedEntityTool = Annotation.hiliterOvalTool;
			}
			else
			{
				selectedEntityTool = Annotation.gItems.getCurrentToolObj(Preferences.HiliterTool);
			}

			return true;
		}
		return false;
	}



	/**
	 * True as soon as a hiliter that is not of type 99 is found.
	 */
	public static boolean isHiliterShapeEntitiesSelected() 
	{
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType != 99) 
				{
					logger.debug("isHiliterShapeEntitiesSelected(): return true");
					return true;
				}
			}
		}
		logger.debug("isHiliterShapeEntitiesSelected(): return false");
		return false;
	}

	/**
	 * True when every entry is a polyline of plMode 105, and then sets the multi-color pen tool.
	 */
	public static boolean isMCPPolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int linepLinesCount = 0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 301)
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				if(pLine.plMode == 105) 
					linepLinesCount++;
			}
		}

		if(linepLinesCount==selectedDLArray.size() && linepLinesCount>0)
		{
			selectedEntityTool = Annotation.multiColorPenTool;
			logger.debug("isMCPPolylineEntitiesOnlySelected(): return true");
			return true;
		}
		logger.debug("isMCPPolylineEntitiesOnlySelected(): return false");
		return false;
	}

	/**
	 * Same result as isShapeTextEntitiesSelected, with the count logged.
	 */
	public static boolean isTextEntitiesOnlySelected() 
	{
		DisplayList dlEntity =null;
		int textCount =0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 302)
				textCount++;
		}
		logger.debug("isTextEntitiesOnlySelected(): textCount = " + textCount);
		if(textCount==selectedDLArray.size() && textCount>0)
		{
			selectedEntityTool = Annotation.textTool;
			return true;
		}
		return false;
	}
	
	/**
	 * Looks through the current layer for texts of type 201 or 202, loose or inside groups, whose
	 * action area contains p; later matches overwrite earlier ones, so the last match in layer
	 * order ends in actionEntity.
	 */
	public static boolean isCursorOnHyperLink_OR_OnAudioNote(Point p)
	{
		actionEntity = null;
		DisplayList dlEntity = null;
		IWText text = null;
		IWGroup group = null;
		boolean resultOK = false;
		
		if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage == null)
			return false;
		
		IWLayer graphicLayer = (IWLayer)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.layerList.get(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.currentLayer);
		
		if (graphicLayer == null)
			return false;
		
		if (graphicLayer.isVisible == false)
			return false;
		
		// The outer loop runs exactly once, over the current layer.
		for (int layerCount = 0; layerCount < 1; layerCount++)
		{
			dlEntity = null;
			Iterator dliter = graphicLayer.dlArray.iterator();
			while(dliter.hasNext()) 
			{
				dlEntity = (DisplayList) dliter.next();
				switch(dlEntity.eType) 
				{
				case 302:			
					// An empty text list skips the lookup.
					if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.size() <= 0)
						break;
					text = (IWText)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr);
					if(!text.isErased && (text.entityType==202 || text.entityType==201))
					{
						if (text.getActionBR().contains(p))
						{
							actionEntity = text;
							logger.debug("isCursorOnHyperLink_OR_OnAudioNote(): FIRST stmt Done!");
							resultOK = true;
						}
					}
					continue;
				case 307:
					if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)					
					{
						group = (IWGroup)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr);
						// Group texts are checked from the last to the first; only the group's
						// erased flag is tested, not the text's.
						for(int count=group._pText.size()-1; count>=0; count--)
						{
							text = (IWText)group._pText.get(count);	
							if(!group.isErased && (text.entityType==202 || text.entityType==201))
							{
								if (text.getActionBR().contains(p))
								{
									actionEntity = text;
									logger.debug("isCursorOnHyperLink_OR_OnAudioNote(): SECOND stmt Done!");
									resultOK = true;
								}
							}	
						}
					} //- End of - if(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)
					continue;
				}//- End of - switch(dlEntity.eType)
			}//- End of - while(dliter.hasNext()) 
		}//- End of - for (int layerCount = 0; layerCount < 1; layerCount++)
		return resultOK;
	}

	public static IWBitmap getEquationBitmapEntity() {
		return equationBitmapEntity;
	}

	public static void setEquationBitmapEntity(IWBitmap equationBitmapEntity) {
		IWSelect.equationBitmapEntity = equationBitmapEntity;
	}

	
	/**
	 * Finds the last bitmap in the current layer whose area contains selectPT and reports whether
	 * it is an equation image, storing it in equationBitmapEntity when it is; a hidden layer or no
	 * hit gives false.
	 */
	public static boolean isCursorOnEqnImageEntity ()
	{
		DisplayList eDisplayList = null;
		IWLayer iwl = null;
		boolean isImageEqnEntity = false;
		
		if (Constants.DRAWINGSLATE.currentImage != null)
        {
			iwl = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList.get (Constants.DRAWINGSLATE.currentImage.currentLayer);
			if (iwl != null && iwl.isVisible)
			{
				IWBitmap iwb = null;
				for (DisplayList currentDislay : iwl.dlArray)
				{
					switch (currentDislay.eType)
					{
						case 306:
							if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0)
							{
								iwb = Constants.DRAWINGSLATE.currentImage._pBitmap.get (currentDislay.ptr);
								if (iwb != null && ! iwb.isErased)
								{
									if (iwb.contains (selectPT))
									{
										eDisplayList = new DisplayList ();
	
										eDisplayList.eType = currentDislay.eType;
										eDisplayList.ptr = currentDislay.ptr;
									}										
								}
							}
							break;
					}
				}									
			}
			if (eDisplayList != null)
			{
				IWBitmap bm;				
				bm = Constants.DRAWINGSLATE.currentImage._pBitmap.get (eDisplayList.ptr);				
				if (bm != null && bm.isEquationImage())
				{
					if (bm.isEquationImage())
					{
						setEquationBitmapEntity (bm);
						isImageEqnEntity = true;
					}
					
					else
						isImageEqnEntity = false;
				}
				else
					isImageEqnEntity = false;
			}
			else
				isImageEqnEntity = false;
        }
		return isImageEqnEntity;
		
	}

	/**
	 * Applies one color to each selected polyline, hiliter, shape and text; only the first undo
	 * event starts an undo item.
	 */
	public static final void editColor (int amcPenColor1)	//this function sets the color of the selected entities
	{												
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);

				// Ordinary polylines change plColor; mode 105 polylines change their first pen
				// color, built as an opaque Color from the int.
				if (tempPL.plMode != 105)
				{
					int oldColor = tempPL.plColor;
					tempPL.plColor = amcPenColor1;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(tempPL, oldColor, amcPenColor1, isToupdateUndo);
					colorBoxCaseInMultipleSameEntitiesSelection = true;
				}
				else
				{
					int oldPenColor1 = tempPL.mcPenColor1.getRGB();
					tempPL.mcPenColor1 = new Color (amcPenColor1);
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(tempPL, oldPenColor1, amcPenColor1, isToupdateUndo);
				}
			}
			else
				if (eDisplayList.eType == 315)
				{
					IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);

					if (currentHiliter.entityType == 99)
					{
						int oldColor = currentHiliter.iwp.plColor;
						currentHiliter.iwp.plColor = amcPenColor1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(currentHiliter.iwp, oldColor, amcPenColor1, isToupdateUndo);
						colorBoxCaseInMultipleSameEntitiesSelection = true;
					}
					else
					{
						// Shape hiliters take the color for both fill and border and get shapeType
						// 1; the event records the old fill color.
						int oldColor = currentHiliter.iws.innerColor;
						currentHiliter.iws.innerColor = amcPenColor1;
						currentHiliter.iws.shapeColor = amcPenColor1;
						currentHiliter.iws.shapeType = 1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERCLR(currentHiliter.iws, oldColor, amcPenColor1, 1, 1, isToupdateUndo);
						fillColorBoxCaseInMultipleSameEntitiesSelection = true;
					}		
				}
				else
					if (eDisplayList.eType == 312)
					{
						int oldColor = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeColor;
						Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeColor = amcPenColor1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITCLR (Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), oldColor, amcPenColor1, isToupdateUndo);
						colorBoxCaseInMultipleSameEntitiesSelection = true;
					}
					else
						if (eDisplayList.eType == 302)
						{
							int oldColor = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).textColor;
							Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).textColor = amcPenColor1;
							Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITCOLOR(Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr), oldColor, amcPenColor1, isToupdateUndo);
							colorBoxCaseInMultipleSameEntitiesSelection = true;
						}
			isToupdateUndo = false;
		}
		logger.debug ("editColor(): Done!");
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Sets the inner color of mode 105 polylines and of shapes; other kinds are left unchanged.
	 */
	public static final void editInnerColor (int amcPenColor2)							// Edit Inner color function of the selected entity
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
				if (tempPL.plMode == 105)
				{
					int oldPenColor2 = tempPL.mcPenColor2.getRGB();
					tempPL.mcPenColor2 = new Color (amcPenColor2);
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERCLR (tempPL, oldPenColor2, amcPenColor2, isToupdateUndo);
				}
			}
			else
				if (eDisplayList.eType == 312)
				{
					IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr);
					int oldColor = iws.innerColor;
					int oldShapeType = iws.shapeType;
					iws.innerColor = amcPenColor2;
					// Shapes get shapeType 1 with a new fill color, and the old shape type is
					// recorded so undo can restore it.
					iws.shapeType = 1;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERCLR(iws, oldColor, amcPenColor2, oldShapeType, 1, isToupdateUndo);
					fillColorBoxCaseInMultipleSameEntitiesSelection = true;
				}
			isToupdateUndo = false;
		}
		logger.debug ("editInnerColor(): Done!");			
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
	
	/**
	 * Applies a style value to shapes (shapeType), mode 105 polylines (plMCStyle) and texts (font
	 * style bits).
	 */
	public static final void editStyle (int aPlMCStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		if (selectedDLArray != null)
		{
			for (int i = 0; i < selectedDLArray.size(); i++)
			{
				eDisplayList = (DisplayList) selectedDLArray.get (i);
				
				if (eDisplayList.eType == 312)
				{
					int oldPlMCStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeType;
					Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeType = aPlMCStyle;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITSTYLE(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), oldPlMCStyle, aPlMCStyle, isToupdateUndo);
				}
				
				if (eDisplayList.eType == 301)
				{
					IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
					
					if (tempPL.plMode == 105)
					{						
						int oldPlMCStyle = (int) tempPL.plMCStyle;
						tempPL.plMCStyle = (int) aPlMCStyle;
						updateCurrentBoundingRect();
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITSTYLE(tempPL, oldPlMCStyle, aPlMCStyle, isToupdateUndo);
					}
				}
				else
					if (eDisplayList.eType == 302)
					{
						int oldStyle = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).style;
						IWText tmpText = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr);
						
						// Text style flags are cleared first, so values 0 or above 7 leave the
						// text plain.
						tmpText.resetFontStyles();
						tmpText.style = aPlMCStyle;
						
						// style bits: 1 = bold, 2 = italic, 4 = underline
						switch (aPlMCStyle)
						{
							case 7:
								tmpText._isItalic = true;
								tmpText._isBold = true;
					            tmpText._isUnderLine = true;
								break;
							case 6:
								tmpText._isUnderLine = true;
								tmpText._isItalic = true;
								break;
							case 5:
								tmpText._isBold = true;
								tmpText._isUnderLine = true;
								break;
							case 4:
								tmpText._isUnderLine = true;
								break;
							case 3:
								tmpText._isBold = true;
								tmpText._isItalic = true;
					            break;
							case 2:
								
					            tmpText._isItalic = true;
								break;
						case 1:
						        tmpText._isBold = true;
							    break;
						}
						
						// The text's rectangle and the outline are recomputed because styled text
						// can change size.
						tmpText.CalculateBR();
						updateCurrentBoundingRect();
						Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).repaint();
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITSTYLE(Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr), oldStyle, aPlMCStyle, isToupdateUndo);
					}
				
				isToupdateUndo = false;
			}
		}
		logger.debug ("editStyle(): style = " + aPlMCStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Sets the dash style of selected polylines and shapes; other kinds are unchanged.
	 */
	public static final void editDashStyle (int dashStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				int oldDashStyle = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plDashStyle;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plDashStyle = dashStyle;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITDASHSTYLE((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldDashStyle, dashStyle, isToupdateUndo);
			}
			if (eDisplayList.eType == 312)
			{
	            int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).dashStyle;
	            Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).dashStyle = dashStyle;
	            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBORDERSTYLE(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, dashStyle, isToupdateUndo);
			}
			isToupdateUndo = false;
		}
		logger.debug ("editDashStyle(): style = " + dashStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
	
	/**
	 * Sets the line-end style of selected polylines only.
	 */
	public static final void editLineEnds (int lineEndStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				int oldLineEndStyle = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plLineEndStyle;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plLineEndStyle = lineEndStyle;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITLINEENDS((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldLineEndStyle, lineEndStyle, isToupdateUndo);
			}			
			isToupdateUndo = false;
		}
		logger.debug ("editLineEnds(): style = " + lineEndStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Sets the border transparency of polylines, shapes and polyline hiliters; shape hiliters are
	 * unchanged.
	 */
	public static final void editTransperency (int plTrans)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;

		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				int oldTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plTrans;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plTrans = plTrans;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldTrans, plTrans, isToupdateUndo);
			}
			else
				if (eDisplayList.eType == 312)
				{
		            int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).borderTransperency;
		            Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).borderTransperency = plTrans;
		            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBORDERTRANSPARENCY(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, plTrans, isToupdateUndo);
				}
				else
					if (eDisplayList.eType == 315)
					{
						IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);
						if (currentHiliter.entityType == 99)
						{
							int oldTrans = (int) currentHiliter.iwp.plTrans;
							currentHiliter.iwp.plTrans = (int) plTrans;
							Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY(currentHiliter.iwp, oldTrans, plTrans, isToupdateUndo);							
						}
					}
			isToupdateUndo = false;
		}
		logger.debug ("editTransperency(): trans = " + plTrans);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Sets fill transparency: polylines change plInnerTransparency, shapes and shape hiliters
	 * their fill value, and polyline hiliters their plTrans.
	 */
	public static final void editFillTransperency (int plInnerTransparency)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				IWPolyline _PLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
				int oldTrans = _PLine.plInnerTransparency;
				_PLine.plInnerTransparency = plInnerTransparency;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERTRANSPARENCY(_PLine, oldTrans, plInnerTransparency, isToupdateUndo);
			}
			if (eDisplayList.eType == 312)
			{
		        int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).fillTransperency;
		        Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).fillTransperency = plInnerTransparency;
		        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERTRANSPARENCY(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, plInnerTransparency, isToupdateUndo);
			}
			else
				if (eDisplayList.eType == 315)
				{
					IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);
					if (currentHiliter.entityType == 99)
					{
						int oldTrans = (int) currentHiliter.iwp.plTrans;
						currentHiliter.iwp.plTrans = (int) plInnerTransparency;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY(currentHiliter.iwp, oldTrans, plInnerTransparency, isToupdateUndo);							
					}
					else
					{
						int oldTrans = (int) currentHiliter.iws.fillTransperency;
						currentHiliter.iws.fillTransperency = (int) plInnerTransparency;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERTRANSPARENCY(currentHiliter.iws, oldTrans, plInnerTransparency, isToupdateUndo);
					}
				}
			isToupdateUndo = false;
		}
		logger.debug ("editFillTransperency(): trans = " + plInnerTransparency);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Changes the font of selected texts and rebuilds each text's rectangle and the outline.
	 */
	public static final void editFontName (String aFontName)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 302)
			{
				IWText tmpText = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr);
				String oldName = tmpText.font;
				tmpText.font = aFontName;
				tmpText.CalculateBR();
				updateCurrentBoundingRect();
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITFONTNAME(tmpText, oldName, aFontName, isToupdateUndo);
			}
			isToupdateUndo = false;
		}
		logger.debug ("editFontName(): fontName = " + aFontName);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
    
	/**
	 * Changes the inner width of mode 105 polylines and recomputes their plRect and the outline.
	 */
	public static final void editInnerWidth (int apLineInnerWidth)
    {
        DisplayList eDisplayList = null;
        boolean isToupdateUndo = true;
        
        for (int i = 0; i < selectedDLArray.size(); i++)
        {
            eDisplayList = (DisplayList) selectedDLArray.get (i);
            
            if (eDisplayList.eType == 301)
            {
                IWPolyline polyLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
                
                if (polyLine.plMode == 105)
                {
                    int oldInnerWidth = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plInnerWidth;
                    ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plInnerWidth = apLineInnerWidth;
                    ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plRect.setBounds (((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).CalculateBoundaries (true));
                    updateCurrentBoundingRect();
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERWID((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldInnerWidth, apLineInnerWidth, isToupdateUndo);
                }
            }
            isToupdateUndo = false;
        }

       logger.debug("editInnerWidth(): width = " + apLineInnerWidth);
       Constants.DRAWINGSLATE.repaint();
       Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
    }

	
	//	This method calculates the bounding rectangle of all the entities in the 
//	selectedDLArray.
	public final static void updateCurrentBoundingRect()
	{
		// Rebuilds every selection rectangle from the current state of the selected entities.
		// orgSelectedBR and orgSelectedSize must already exist, since they are reset with
		// setLocation and setSize.
		int numOfSelectedDLs = selectedDLArray.size();
		
		int yInset = 19;
		int xInset = yInset;
		
		DisplayList dlTemp;
		
//		Initialize all the bounding rectangles.
		currentBoundingRect.setRect(0D, 0D, 0D, 0D);
		entityBoundingRect.setRect(0D, 0D, 0D, 0D);
		orgSelectedBR.setLocation(0, 0);
		orgSelectedSize.setSize(0, 0);
		exportBR.setBounds(0, 0, 0, 0);
		
		// Marks every selected entity and repaints before the rectangles are rebuilt.
		enableSelectionForSelectedEntities();
		
		for (int i = 0; i < numOfSelectedDLs; i++)
		{
			dlTemp = (DisplayList) selectedDLArray.get(i);

			switch (dlTemp.eType)
			{
				case 301: // polyline
					IWPolyline iwpTemp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dlTemp.ptr);
					Rectangle rec = new Rectangle();
					
					// Padding unit is at least 14 or the pen width; plRect (10, 10, 100, 50) with
					// width 8 grows to (-18, -18, 156, 106) before movedOffset is added.
					int hotspotSize = (iwpTemp.plWidth > 14 ? iwpTemp.plWidth : 14);
					
					// compute the bounding rectangle of the polyline
					if (iwpTemp.plMode == 105) {
						rec.setBounds(
								iwpTemp.plRect.x - iwpTemp.plWidth/2 - iwpTemp.plInnerWidth/2,
								iwpTemp.plRect.y - iwpTemp.plWidth/2 - iwpTemp.plInnerWidth/2,
								iwpTemp.plRect.width  + iwpTemp.plWidth + iwpTemp.plInnerWidth,
								iwpTemp.plRect.height + iwpTemp.plWidth + iwpTemp.plInnerWidth);
					} else {
						rec.setBounds(
								iwpTemp.plRect.x - hotspotSize * 2,
								iwpTemp.plRect.y - hotspotSize * 2,
								iwpTemp.plRect.width  + hotspotSize * 4,
								iwpTemp.plRect.height + hotspotSize * 4);
					}
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(
								rec.x + iwpTemp.movedOffset.x,
								rec.y + iwpTemp.movedOffset.y,
								rec.width,
								rec.height);
						entityBoundingRect.setRect(iwpTemp.orgPLrect);
					}
					else
					{
						Rectangle.union(new Rectangle(
								rec.x + iwpTemp.movedOffset.x,
								rec.y + iwpTemp.movedOffset.y,
								rec.width,
								rec.height), 
								currentBoundingRect, 
								currentBoundingRect);
						Rectangle.union(iwpTemp.orgPLrect,
								entityBoundingRect,
								entityBoundingRect);
					}
					break;
				case 306: // bitmap
					// The bitmap is wrapped in a new IWBitmap, and its unpadded bitmapBR joins the
					// outline.
					IWBitmap iwbTemp = new IWBitmap((IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlTemp.ptr));
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(iwbTemp.bitmapBR.x,
													iwbTemp.bitmapBR.y,
													iwbTemp.bitmapBR.width,
													iwbTemp.bitmapBR.height);
						entityBoundingRect.setRect(iwbTemp.orgBR);
					}
					else
					{
						Rectangle.union(new Rectangle(iwbTemp.bitmapBR.x,
													  iwbTemp.bitmapBR.y,
													  iwbTemp.bitmapBR.width,
													  iwbTemp.bitmapBR.height), 
													  currentBoundingRect, 
													  currentBoundingRect);
						Rectangle.union(iwbTemp.orgBR,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
				case 302: // text
					IWText iwtTemp = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dlTemp.ptr);
					// Texts grow by 15 on each side here, without the bullet size used in
					// DrawEntityBoundingRect.
					hotspotSize = 30;
					
					Rectangle wordRect = new Rectangle((int)iwtTemp.textBR.x - hotspotSize/2,
													(int)iwtTemp.textBR.y - hotspotSize/2,
													(int)iwtTemp.textBR.width + hotspotSize,
													(int)iwtTemp.textBR.height + hotspotSize);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(wordRect);
						entityBoundingRect.setRect(iwtTemp.orgRect);
					}
					else
					{
						Rectangle.union(new Rectangle((int)iwtTemp.textBR.x - hotspotSize/2,
														(int)iwtTemp.textBR.y - hotspotSize/2,
														(int)iwtTemp.textBR.width + hotspotSize,
														(int)iwtTemp.textBR.height + hotspotSize),
								        currentBoundingRect, 
								        currentBoundingRect);
						Rectangle.union(iwtTemp.orgRect,
								        entityBoundingRect,
								        entityBoundingRect);
					}
					break;
				case 312: // shape
					IWShape iwsTemp = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr);
					rec = new Rectangle();
					// Shapes grow by their stroke width on each side.
					rec.setBounds((int)iwsTemp.shapeBR.x - iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.y - iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.width + 2*iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.height + 2*iwsTemp.shapeWidth);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(rec);
						entityBoundingRect.setRect(iwsTemp.orgBR);
					}
					else
					{
						Rectangle.union(new Rectangle((int)iwsTemp.shapeBR.x - iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.y - iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.width + 2*iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.height + 2*iwsTemp.shapeWidth), 
													  currentBoundingRect, 
													  currentBoundingRect);
						Rectangle.union(iwsTemp.orgBR,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
				case 315: // highlighter
					IWHiliter iwhTemp = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlTemp.ptr);
					rec = new Rectangle();
					if (iwhTemp.entityType == 99)
					{
						hotspotSize = (iwhTemp.iwp.plWidth > 14 ? iwhTemp.iwp.plWidth : 14);
						
						// compute the bounding rectangle of the highlighter polyline
						rec.setBounds(
								iwhTemp.iwp.plRect.x - hotspotSize * 2,
								iwhTemp.iwp.plRect.y - hotspotSize * 2,
								iwhTemp.iwp.plRect.width  + hotspotSize * 4,
								iwhTemp.iwp.plRect.height + hotspotSize * 4);
						
						if (currentBoundingRect.isEmpty())
						{
							currentBoundingRect.setRect(rec.x + iwhTemp.iwp.movedOffset.x,
														rec.y + iwhTemp.iwp.movedOffset.y,
														rec.width,
														rec.height);
							entityBoundingRect.setRect(iwhTemp.iwp.orgPLrect);
						}
						else
						{
							Rectangle.union(new Rectangle(rec.x + iwhTemp.iwp.movedOffset.x,
														  rec.y + iwhTemp.iwp.movedOffset.y,
														  rec.width,
														  rec.height), 
														  currentBoundingRect,
														  currentBoundingRect);
							Rectangle.union(iwhTemp.iwp.orgPLrect,
											entityBoundingRect,
											entityBoundingRect);
						}
					}
					else
					{
						rec = new Rectangle();
						rec.setBounds((int)iwhTemp.iws.shapeBR.x - iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.y - iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.width + 2*iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.height + 2*iwhTemp.iws.shapeWidth);
					
						if (currentBoundingRect.isEmpty())
						{
							currentBoundingRect.setRect(rec);
							entityBoundingRect.setRect(iwhTemp.iws.orgBR);
						}
						else
						{
							Rectangle.union(new Rectangle((int)iwhTemp.iws.shapeBR.x - iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.y - iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.width + 2*iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.height + 2*iwhTemp.iws.shapeWidth), 
														  currentBoundingRect, 
														  currentBoundingRect);
							Rectangle.union(iwhTemp.iws.orgBR,
											entityBoundingRect,
											entityBoundingRect);
						}
					}
					
					break;
				case 307: // group
					// Groups contribute groupBR unpadded.
					IWGroup iwgTemp = new IWGroup((IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dlTemp.ptr));
					Rectangle r = new Rectangle(iwgTemp.groupBR);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(r);
						entityBoundingRect.setRect(iwgTemp.orgRect);
					}
					else
					{
						Rectangle.union(r,
										currentBoundingRect, 
										currentBoundingRect);
						Rectangle.union(iwgTemp.orgRect,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
			}
		}
		
		// With at least one entry, the outline gets its 19-pixel pad and the origin, size and
		// export rectangle follow; with none, all stay zero.
		if (!currentBoundingRect.isEmpty())
		{
			currentBoundingRect.setRect(currentBoundingRect.x - xInset,
								 		currentBoundingRect.y - yInset,
								 		currentBoundingRect.width + 2*xInset, 
								 		currentBoundingRect.height + 2*yInset);
			orgSelectedBR = new Point(entityBoundingRect.getBounds().getLocation());
			orgSelectedSize = new Dimension(entityBoundingRect.getBounds().getSize());
			exportBR.setBounds(currentBoundingRect.getBounds());
			exportBR.grow(2, 2);
		}
		
		logger.debug("updateCurrentBoundingRect(): currentBoundingRect = " + currentBoundingRect);
		logger.debug("updateCurrentBoundingRect(): entityBoundingRect = " + entityBoundingRect);
		
		Constants.DRAWINGSLATE.repaint();
	}
	
	
	
	//	Adds the entity under the select point to the selection, or marks it for
//	deselection if it is already selected. Returns false if nothing was hit.
	public static boolean addEntityToSelectedDLArray(int clickCount)
	{		
		// Toggles one entity under selectPT into or out of the selection. It adds an unselected
		// entity, or reports an already selected one through deselectionEntityDList, and returns
		// false when nothing changes.
		DisplayList tempDList = null;
		DisplayList dlTemp;
		
		// 0: nothing hit, 1: a selected entity was hit (deselection), 2: an entity was added
		int unionCase = 0;

		numEntitiesSelected = selectedDLArray.size();

		int i = 0;
		IWLayer layer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList.get(
				Constants.DRAWINGSLATE.currentImage.currentLayer);
		selectionUnionCase = 0;
		
		// Returns at once when the layer is empty or nothing selectable lies under the point.
		if (layer.dlArray.size() <= 0 || !isCursorOnAnyEntity(getSelectPT()))
		{
			selectionUnionCase = 0;
			logger.debug("addEntityToSelectedDLArray(): clickCount = " + clickCount);
			logger.debug("addEntityToSelectedDLArray(): NEITHER_UNION_NOR_SUBTRACTION");
			return false;
		}
		
		// Scans from the last entry to the first so the topmost drawn entity is handled, and stops
		// after the first entity that changes the result.
		for (i = layer.dlArray.size() - 1; i >= 0 ; i --)
		{
			tempDList = (DisplayList)layer.dlArray.get(i);
			switch (tempDList.eType)
			{
				case 301: // polyline
					IWPolyline p = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(tempDList.ptr);
					// A selected polyline under the point is only recorded for deselection;
					// nothing is removed here.
					if (p.isSelected && p.contains(selectPT))
					{
						deselectionEntityDList.eType = 301;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (
							!p.isErased 
							&& p.contains(selectPT)
							&& !isSelectedDLArrayContains(301, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 301;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(p);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						p.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 306: // bitmap
					IWBitmap bm = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(tempDList.ptr);
					if (bm.isSelected && bm.contains(selectPT))
					{
						deselectionEntityDList.eType = 306;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!bm.isErased
							&& bm.contains(selectPT) && !isSelectedDLArrayContains(306, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 306;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(bm);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						bm.isSelected = true;
						unionCase = 2;
					}
					break;
				case 302: // text
					// On an even click count the scan stops with false as soon as it reaches any
					// text entry, before that text is hit-tested.
					if (clickCount%2 == 0) //Try to detect a double click
						return false;
					IWText t = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(tempDList.ptr);				
					if (t.isSelected2 && t.contains(selectPT))
					{
						deselectionEntityDList.eType = 302;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!t.isErased
							&& t.contains(selectPT) && !isSelectedDLArrayContains(302, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 302;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(t);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						t.isSelected2 = true;
						unionCase = 2;
					}
 					break;
				case 312: // shape
					IWShape s = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(tempDList.ptr);
					if (s.isSelected && s.contains(selectPT))
					{
						deselectionEntityDList.eType = 312;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!s.isErased
							&& s.contains(selectPT) && !isSelectedDLArrayContains(312, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 312;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(s);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						s.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 307: // group
					IWGroup g = Constants.DRAWINGSLATE.currentImage._pGroup.get(tempDList.ptr);
					if (g.isSelected && g.contains(selectPT))
					{
						deselectionEntityDList.eType = 307;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!g.isErased
							&& g.contains(selectPT) && !isSelectedDLArrayContains(307, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 307;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(g);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						g.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 315: // highlighter
					IWHiliter h = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(tempDList.ptr);
					// Hiliters are tested through their inner polyline or shape, and that inner
					// object is what selectedEntities receives.
					if (h.entityType == 99)
					{
						if (h.iwp.isSelected && h.iwp.contains(selectPT))
						{
							deselectionEntityDList.eType = 315;
							deselectionEntityDList.ptr = tempDList.ptr;
							unionCase = 1;
						}
						else if (!h.iwp.isErased
								&& h.iwp.contains(selectPT) && !isSelectedDLArrayContains(315, tempDList.ptr))
						{
							dlTemp = new DisplayList();
							dlTemp.eType = 315;
							dlTemp.ptr = tempDList.ptr;

							selectedEntities.add(h.iwp);
							selectedDLArray.add(dlTemp);
							
							numEntitiesSelected ++;
							h.iwp.isSelected = true;
							unionCase = 2;
						}
	 					break;
					}
					else
					{
						if (h.iws.isSelected && h.iws.contains(selectPT))
						{
							deselectionEntityDList.eType = 315;
							deselectionEntityDList.ptr = tempDList.ptr;
							unionCase = 1;
						}
						else if (!h.iws.isErased
								&& h.iws.contains(selectPT) && !isSelectedDLArrayContains(315, tempDList.ptr))
						{
							dlTemp = new DisplayList();
							dlTemp.eType = 315;
							dlTemp.ptr = tempDList.ptr;

							selectedEntities.add(h.iws);
							selectedDLArray.add(dlTemp);
							
							numEntitiesSelected ++;
							h.iws.isSelected = true;
							unionCase = 2;
						}
	 					break;
					}
			}
			if (unionCase != 0)
			{
				// The color-box flags are refreshed before the loop ends.
				setVariables();
				break;
			}
		}
		
		selectionUnionCase = unionCase;
		logger.debug("addEntityToSelectedDLArray(): clickCount = " + clickCount);
		
		// An addition rebuilds the outline and re-enables the menus for the larger selection.
		if (unionCase == 2)
		{
			logger.debug("addEntityToSelectedDLArray(): added one more entity to SelectedDLArray");
			updateCurrentBoundingRect();		
			
			Annotation.disableEnabledPanels();
			enableSelectMenus();
			return true;
		}
		else if (unionCase == 0)
		{
			logger.debug("addEntityToSelectedDLArray(): NEITHER_UNION_NOR_SUBTRACTION");
			return false;
		}
		else
		{
			// Case 1 returns true without removing anything; removeEntityFromSelectedDLArray takes
			// the recorded entry.
			logger.debug("addEntityToSelectedDLArray(): deselected one of the selectedEntities");
			return true;
		}
	}
	
	//	Removes the given entity from the selection and updates the selection state.
	public static void removeEntityFromSelectedDLArray(DisplayList deselectionDL)
	{		
		// Removes the entry matching the given type and index, clears its selection mark and
		// refreshes the outline; removing the last entry ends the selection.
		int index = -1;
		int i = 0;

		DisplayList removeDList = null;
		for (i = 0; i < selectedDLArray.size(); i ++)
		{
			removeDList = (DisplayList) selectedDLArray.get(i);
			// Both type and index must match, since different lists can share an index.
			if (removeDList.ptr == deselectionDL.ptr
					&& removeDList.eType == deselectionDL.eType)
			{
				index = i;
				break;
			}
		}
		
		if (index >= 0)
		{
			logger.debug("removeEntityFromSelectedDLArray(): index = " + index);
			switch (removeDList.eType)
			{
				case 301: // polyline
					IWPolyline p = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(removeDList.ptr);
					p.isSelected = false;
					break;
				case 306: // bitmap
					IWBitmap bm = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(removeDList.ptr);				
					bm.isSelected = false;
					break;
				case 302: // text
					IWText t = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(removeDList.ptr);				
					t.isSelected2 = false;
					break;
				case 307: // group
					IWGroup g = Constants.DRAWINGSLATE.currentImage._pGroup.get(removeDList.ptr);
					g.isSelected = false;
					break;
				case 312: // shape
					IWShape s = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(removeDList.ptr);				
					s.isSelected = false;
					break;
				case 315: // highlighter
					IWHiliter h = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(removeDList.ptr);				
					// For hiliters both the wrapper's mark and the inner entity's mark are
					// cleared.
					h.isSelected = false;
					if (h.entityType == 99)
						h.iwp.isSelected = false;
					else
						h.iws.isSelected = false;
					break;
			}
			
			// The same index is removed from both lists, which keeps them parallel.
			selectedDLArray.remove(index);
			selectedEntities.remove(index);
			numEntitiesSelected = selectedDLArray.size();
			
			Annotation.disableEnabledPanels();
			
			updateCurrentBoundingRect();
			setVariables();
			// An empty selection hides the properties dialog, clears all selection state and
			// disables the menus.
			if (numEntitiesSelected == 0)
			{
				Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
				Annotation.rightClickSettingsDialog.propertiesDialogEnabled = false;
				ClearSelection();
				DisableSelectMenus();
			}
			else
			{
				enableSelectMenus();
			}
		}
	}


	/**
	 * Check if the cursor is on an entity of the current layer that lies in
	 * the background
	 * 
	 * @param ptInDoc
	 * @return true if such an entity is under the cursor
	 */
	public static boolean isCursorOnBkgEntity(Point ptInDoc) {
		// Scans the current layer topmost first for an entity under ptInDoc; polylines count only
		// when moved to the background board, while other kinds count whatever that flag holds.
		int ptr = 0;
		IWLayer currentLayer = null;

		if (Constants.DRAWINGSLATE.currentImage != null)
			currentLayer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList
					.get(Constants.DRAWINGSLATE.currentImage.currentLayer);

		if (currentLayer == null || currentLayer.isVisible == false)
			return false;

		// lets dlArray from end to start so we get result as though they are
		// rendered
		for (int i = currentLayer.dlArray.size() - 1; i >= 0; i--) {
			DisplayList tmpDL = (DisplayList) currentLayer.dlArray.get(i);

			switch (tmpDL.eType) {
			case 301: // polyline
				IWPolyline line;
				if (Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0) {
					// stores the current polyline in a temporary variable.
					line = (IWPolyline) Constants.DRAWINGSLATE.currentImage
							.getPLines().get(tmpDL.ptr);

					if (line.isMovedToBkgIWB && (!line.isErased) && line.contains(ptInDoc)) {
						return true;
					}

				}
				break;
			case 302: // text
				if (Constants.DRAWINGSLATE.currentImage._pText.size() > 0) {
					IWText text = (IWText) Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr);

					// A text under the point returns true; a text's action area returns false at
					// once and stops the search.
					if ((!text.isErased) && text.contains(ptInDoc)) {
						return true;
					} else if ((!text.isErased)
							&& ((text.entityType == 201) || (text.entityType == 202))
							&& text.getActionBR().contains(ptInDoc)) {
						return false;
					}
				}
				break;

			case 306: // bitmap
				if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0) {
					IWBitmap bm = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap
							.get(tmpDL.ptr);
					if ((!bm.isErased) && bm.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 307: // group
				if (Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0) {
					IWGroup group = (IWGroup) Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr);
					boolean isPtInsideGroup = group.contains(ptInDoc);
					if ((!group.isErased) && isPtInsideGroup == true) {
						return true;
					}

					else if ((!group.isErased) && group.groupBR.contains(ptInDoc)
							&& group._pText.size() > 0) {
						for (int j = group._pText.size() - 1; j >= 0; j--) {
							IWText text = (IWText) group._pText.get(j);

							if (((text.entityType == 201) || (text.entityType == 202))
									&& text.getActionBR().contains(ptInDoc)) {
								return false;
							}
						}

					}
				}
				break;
			case 312: // shape
				if (Constants.DRAWINGSLATE.currentImage._pShape.size() > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(tmpDL.ptr);
					if ((!shape.isErased) && shape.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 315: // hiliter
				if (Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0) {
					IWHiliter hlt = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(tmpDL.ptr);
					if ((!hlt.isErased) && hlt.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			default:
				break;
			} // switch
		}// for
		return false;
	}

	/**
	 * Check if the cursor is on any of the entities
	 * 
	 * @param ptInDoc
	 * @return true if an entity is under the cursor
	 */
	public static boolean isCursorOnAnyEntity(Point ptInDoc) {
		// Scans the current layer topmost first for a selectable entity under ptInDoc; erased
		// entities never count and background entities are excluded for polylines, bitmaps, shapes
		// and hiliters.
		int ptr = 0;
		IWLayer currentLayer = null;

		if (Constants.DRAWINGSLATE.currentImage != null)
			currentLayer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList
					.get(Constants.DRAWINGSLATE.currentImage.currentLayer);

		if (currentLayer == null || currentLayer.isVisible == false)
			return false;

		// lets dlArray from end to start so we get result as though they are
		// rendered
		for (int i = currentLayer.dlArray.size() - 1; i >= 0; i--) {
			DisplayList tmpDL = (DisplayList) currentLayer.dlArray.get(i);

			switch (tmpDL.eType) {
			case 301: // polyline
				if (Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0) {
					IWPolyline line = (IWPolyline) Constants.DRAWINGSLATE.currentImage
							.getPLines().get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!line.isErased) && (!line.isMovedToBkgIWB)
							&& line.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			case 302: // text
				if (Constants.DRAWINGSLATE.currentImage._pText.size() > 0) {
					IWText text = (IWText) Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr);
					// A text's action area under the point returns false at once, ahead of
					// entities lower in the layer.
					if ((!text.isErased) && text.contains(ptInDoc)) {
						return true;
					} else if ((!text.isErased)
							&& ((text.entityType == 201) || (text.entityType == 202))
							&& text.getActionBR().contains(ptInDoc)) {
						return false;
					}
				}
				break;

			case 306: // bitmap
				if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0) {
					IWBitmap bm = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap
							.get(tmpDL.ptr);
					if ((!bm.isErased) && (!bm.isMovedToBkgIWB)
							&& bm.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			case 307: // group
				if (Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0) {
					IWGroup group = (IWGroup) Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr);
					boolean isPtInsideGroup = group.contains(ptInDoc);
					if ((!group.isErased) && isPtInsideGroup == true) {
						return true;
					} else if ((!group.isErased)
							&& group.groupBR.contains(ptInDoc)
							&& group._pText.size() > 0) {
						for (int j = group._pText.size() - 1; j >= 0; j--) {
							IWText text = (IWText) group._pText.get(j);

							if (((text.entityType == 201) || (text.entityType == 202))
									&& text.getActionBR().contains(ptInDoc)) {
								return false;
							}
						}

					}
				}
				break;
			case 312: // shape
				if (Constants.DRAWINGSLATE.currentImage._pShape.size() > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!shape.isErased) && (!shape.isMovedToBkgIWB)
							&& shape.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 315: // hiliter
				if (Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0) {
					IWHiliter hlt = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!hlt.isErased) && (!hlt.isMovedToBkgIWB)
							&& hlt.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			default:
				break;
			} // switch
		}// for
		return false;
	}

	/**
	 * Linear search for an entry with both the given type and index.
	 */
	private static boolean isSelectedDLArrayContains(int elemType, int elemPtr) {

		for (int i = 0; i < selectedDLArray.size(); i++) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);

			if (tmpDL.eType == elemType && tmpDL.ptr == elemPtr) {
				logger.debug("isSelectedDLArrayContains(): return TRUE");
				return true;
			}

		}
		logger.debug("isSelectedDLArrayContains(): return FALSE");
		return false;

	}

	/**
	 * This method sets the variables if multiple same entities are selected in
	 * selection tools.
	 */
	private static void setVariables() {

		// Both color-box flags go back to true, and are turned off again below only for a
		// selection of several entities of one kind.
		shapeConversion = false;

		colorBoxCaseInMultipleSameEntitiesSelection = true;
		fillColorBoxCaseInMultipleSameEntitiesSelection = true;

		logger.debug("setVariables(): Done!");

		if (numEntitiesSelected > 1) {

			// Each check also sets selectedEntityTool on a match; only shapes, pen-1 polylines,
			// hiliters, line polylines and texts count as one kind here.
			if (IWSelect.isShapeEntitiesOnlySelected()
					|| IWSelect.isPen1PolylineEntitiesOnlySelected()
					|| IWSelect.isHiliterEntitiesOnlySelected()
					|| IWSelect.isLinePolylineEntitiesOnlySelected()
					|| IWSelect.isTextEntitiesOnlySelected()) {

				colorBoxCaseInMultipleSameEntitiesSelection = false;

			}

			if (IWSelect.isShapeEntitiesOnlySelected()) {
				fillColorBoxCaseInMultipleSameEntitiesSelection = false;
			}

		}

	}

	// =========================================================================
	// Methods related to selection tool/ erasing entities/ Pen2
	// =========================================================================

	public static final void editWidth(int plWidth) {

		// Sets the width of polylines, shapes and polyline hiliters; the outline is rebuilt after
		// each change so it follows the new stroke.
		int size = selectedDLArray.size();
		boolean first = true; // used to indicate start of compound undo block

		Object selectedEntityObject = null;
		int oldPLWidth;

		for (int i = 0; i < size; i++) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				oldPLWidth = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).plWidth;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines()
						.get(tmpDL.ptr)).plWidth = plWidth;

				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines()
						.get(tmpDL.ptr)).plRect.setBounds(((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).CalculateBoundaries(true));

				updateCurrentBoundingRect();

				Constants.DRAWINGSLATE.currentImage.iwEvent
						.EventPLEDITWID(
								(IWPolyline) Constants.DRAWINGSLATE.currentImage
										.getPLines().get(tmpDL.ptr),
								oldPLWidth, plWidth, first);
			}
			if (tmpDL.eType == 312) {
				IWShape sh = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
						.get(tmpDL.ptr);
				int oldWidth = sh.shapeWidth;
				(sh).shapeWidth = plWidth;
				updateCurrentBoundingRect();
				Constants.DRAWINGSLATE.currentImage.iwEvent
						.EventSHAPEEDITWID(
								(IWShape) Constants.DRAWINGSLATE.currentImage._pShape
										.get(tmpDL.ptr), oldWidth, plWidth,
								first);
			}
			if (tmpDL.eType == 315) {
				IWHiliter hl = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
						.get(tmpDL.ptr);

				if (hl.entityType == 99) {
					oldPLWidth = hl.iwp.plWidth;
					hl.iwp.plWidth = plWidth;
					hl.iwp.plRect.setBounds(hl.iwp.CalculateBoundaries(true));

					updateCurrentBoundingRect();

					Constants.DRAWINGSLATE.currentImage.iwEvent
							.EventPLEDITWID(hl.iwp, oldPLWidth, plWidth, first);

				}

			}

			first = false;
		}

		logger.debug("editWidth(): width = " + plWidth);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	} 

	/**
	 * Checks if the selected polylines have same plWidth
	 * 
	 * @return 0 if the selected PL's do not have same width else returns the
	 *         plWidth
	 */
	public static final int getSelectedPLWidthMultiple() {
		// Needs a non-empty selection, since the first entry is read unchecked. The width comes
		// from the first entry when it is a polyline and is 0 otherwise, so text then a width-5
		// polyline returns 0.
		int width = 0;
		int size = selectedDLArray.size();
		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			width = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plWidth;
		}
		// Non-polyline entries are ignored; any polyline with a different width returns 0.
		for (int i = 1; i < size; i++) {
			tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				if (((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).plWidth != width) {
					return 0;
				}
			}
		}
		return width;

	} 

	/**
	 * 
	 * Returns the plWidth of the first selected entity if it is a polyline
	 * 
	 * @return plWidth of the first selected polyline else returns 0
	 */
	public static final int getSelectedPLWidth() {
		// Needs a non-empty selection; returns 0 when the first entry is not a polyline.
		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			return ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tmpDL.ptr)).plWidth;
		}
		return 0;
	}

	/**
	 * Checks if the selected polylines and texts are of the same color
	 * 
	 * @return 0 if false, the color if true
	 */
	public static final int getSelectedPLColorMultiple() {
		// Needs a non-empty selection; shapes and other kinds are ignored, and a shared color
		// whose value is 0 also returns 0.
		int lcolor = 0;
		int size = selectedDLArray.size();
		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			lcolor = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plColor;
		} else if (tmpDL.eType == 302) {
			lcolor = (Constants.DRAWINGSLATE.currentImage._pText
					.get(tmpDL.ptr)).textColor;
		}

		for (int i = 1; i < size; i++) {
			tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				if (((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tmpDL.ptr)).plColor != lcolor) {
					return 0;
				}
			} else if (tmpDL.eType == 302) {
				if ((Constants.DRAWINGSLATE.currentImage._pText.get(tmpDL.ptr)).textColor != lcolor) {
					return 0;
				}
			}
		}
		return lcolor;

	} 

	/**
	 * 
	 * Returns the color of the first selected entity if it is a polyline,
	 * shape or text
	 * 
	 * @return the color of the first selected entity else returns 0
	 */
	public static final int getSelectedPLColor() {

		// Needs a non-empty selection; returns the first entry's color for a polyline, shape or
		// text, and 0 otherwise.
		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			return ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plColor;
		} else if (tmpDL.eType == 312) {
			return ((IWShape) Constants.DRAWINGSLATE.currentImage._pShape
					.get(tmpDL.ptr)).shapeColor;
		} else if (tmpDL.eType == 302) {
			return (Constants.DRAWINGSLATE.currentImage._pText
					.get(tmpDL.ptr)).textColor;
		}
		return 0;
	}

	/**
	 * 
	 * Returns the text object that is at position 0 within the array and
	 * marks it as erased
	 * 
	 * @return the text, or null if the first selected entity is not a text
	 */
	public static final Object getSelectedText() {

		// The returned text stays in the selection lists, already marked erased.
		Object selectedEntityObject = null;

		if (selectedDLArray.size() > 0) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
			if (tmpDL.eType == 302) {
				Constants.DRAWINGSLATE.currentImage._pText.get(tmpDL.ptr).isErased = true;
				return (IWText) Constants.DRAWINGSLATE.currentImage._pText
						.get(tmpDL.ptr);
			}
		}
		return null;

	}

	/**
	 * Runs the action of a selected text (or a text inside a selected group)
	 * whose action area contains the given point
	 * 
	 * @return true if an action was triggered
	 */
	public static final boolean getSelectedText(int x, int y) {
		// Runs the action of the first selected text whose action area contains (x, y); groups
		// decide through getGroupText, and the first success returns true.
		boolean result = false;
		int size = selectedEntities.size();

		if (size > 0) {
			Object selectedEntityObject = null;
			Rectangle tempBR = new Rectangle();

			for (int i = 0; i < size; i++) {
				DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);

				switch (tmpDL.eType) {
				case 302:
					tempBR.setBounds((Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr)).getActionBR());
					if (tempBR.contains(x, y)) {
						result = true;
						(Constants.DRAWINGSLATE.currentImage._pText
								.get(tmpDL.ptr)).DoAction();
					}
					break;
				case 307:
					result = (Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr)).getGroupText(x, y);
					break;
				}
				if (result == true) {
					return result;
				}
			}
		}
		return result;
	}

	public static final Rectangle getRotateBR() {
		return rotateBR;
	}

	/**
	 * Needs a non-empty selection; returns the first entry's bitmap or null.
	 */
	public static final Object getSelectedBitmap() {
		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 306) {
			return (Constants.DRAWINGSLATE.currentImage._pBitmap.get(tmpDL.ptr));
		}
		return null;

	}

	/**
	 * Returns the live list, so changes by the caller alter the selection.
	 */
	public static final ArrayList getSelectedEntities() {
		return selectedEntities;
	}

	public static final int getNumSelected() {
		return selectedDLArray.size();
	}

	public static final ArrayList getSelectedDLArray() {
		return selectedDLArray;
	}

	/** **************************************************************************** */
	/** Export Selected Entities to an image file * */
	/** **************************************************************************** */
	public static final boolean ExportSelectedEntities(String filename, boolean whiteBackground) {

		// The white image is exportBR plus 20 in each direction; entities are drawn with
		// exportBR's corner at (0, 0), so the extra pixels lie to the right and below.
		int newImageWidth = exportBR.width + 10 + 10;
		int newImageHeight = exportBR.height + 10 + 10;
		BufferedImage tempImg;
		Graphics2D g2;

		// If true the entities are drawn on a white background with a margin,
		// else on the exported area of the current slate image
		if (whiteBackground == true) {
			tempImg = new BufferedImage(newImageWidth, newImageHeight,
					BufferedImage.TYPE_INT_ARGB);

			g2 = tempImg.createGraphics();
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, newImageWidth, newImageHeight);

		} else {

			// Otherwise the slate image is cut to exportBR, which must lie inside it, and the
			// entities are drawn again on top of that cut-out.
			tempImg = Constants.interwrite.currentWindow.drawingSlate.currentImage.createBufferedImage()
					.getSubimage(exportBR.x, exportBR.y, exportBR.width, exportBR.height);
			IWImage currentImage = Constants.interwrite.currentWindow.drawingSlate.currentImage;

			// Added for compressing the image
			byte[] imageInBytes = IWImage.CompressImagePNG(tempImg);

			// A PNG round trip rebuilds the image; when reading fails the cut-out is kept.
			try {
				tempImg = ImageIO.read(new ByteArrayInputStream(imageInBytes));
			} catch (Exception e) {
				logger.error("ExportSelectedEntities(): Exception is: ", e);
			}

			g2 = tempImg.createGraphics();
		}

		for (int i = 0; i < selectedEntities.size(); i++) {
			Object localEntityObject = selectedEntities.get(i);

			if (localEntityObject instanceof IWBitmap) {

				((IWBitmap) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWShape) {

				((IWShape) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWHiliter) {

				((IWHiliter) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWGroup) {

				((IWGroup) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWLine) {

				((IWLine) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWPolyline) {

				((IWPolyline) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWText) {

				((IWText) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			}

		}

		try {

			// Formats other than PNG get an opaque RGB copy of the image
			if (FilenameUtils.getExtension(filename).equalsIgnoreCase("png")) {

			} else {

				// Formats other than PNG get an opaque RGB copy, which writers without alpha
				// support can encode.
				BufferedImage bi2 = new BufferedImage(tempImg.getWidth(null),
						tempImg.getHeight(null), BufferedImage.TYPE_INT_RGB);
				Graphics2D bg = bi2.createGraphics();
				bg.drawImage(tempImg, 0, 0, null);
				tempImg = bi2;

			}

			// The format name is the file extension, e.g. "jpg" for "out.jpg"; a write failure is
			// logged and false returned.
			ImageIO.write(tempImg, FilenameUtils.getExtension(filename), new File(
					filename));

			logger.debug("ExportSelectedEntities(): Done!");
			return true;
		} catch (Exception e) {
			logger.error("ExportSelectedEntities(): Exception is: ", e);
			return false;
		}

	}


    public static final void convertToIWBitmap() {
        // Renders the selected entities onto a white image 20 pixels larger than exportBR and
        // makes the selection that single bitmap, placed at the outline's corner.
        int width = exportBR.width + 20;
        int height = exportBR.height + 20;
        BufferedImage selectedEntitiesImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = selectedEntitiesImage.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        selectedEntitiesBitmap = new IWBitmap();
        for (int j = 0; j < IWSelect.selectedEntities.size(); j++) {
            Object entity = IWSelect.selectedEntities.get(j);
            if (entity instanceof IWBitmap) {
                ((IWBitmap) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            } else if (entity instanceof IWShape) {
                ((IWShape) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            } else if (entity instanceof IWGroup) {
                ((IWGroup) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            } else if (entity instanceof IWLine) {
                ((IWLine) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            } else if (entity instanceof IWPolyline) {
                ((IWPolyline) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            } else if (entity instanceof IWText) {
                ((IWText) IWSelect.selectedEntities.get(j)).Draw(g, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
            }
        }

        selectedEntitiesBitmap.Create(selectedEntitiesImage, (int) currentBoundingRect.x, (int) currentBoundingRect.y);
        // The bitmap is flagged as temporary and is added to the bitmap list below without a layer
        // display entry.
        selectedEntitiesBitmap.setTemporaryImageOn();

        IWSelect.selectedEntities.clear();
        IWSelect.selectedEntities.add(selectedEntitiesBitmap);

        IWSelect.selectedDLArray.clear();
        DisplayList dl = new DisplayList();
        dl.eType = DisplayList.BMP;
        // The bitmap goes to the end of _pBitmap, so the bitmaps already there keep their index.
        dl.ptr = Constants.DRAWINGSLATE.currentImage._pBitmap.size();
        IWSelect.selectedDLArray.add(dl);
        Constants.DRAWINGSLATE.currentImage._pBitmap.add(selectedEntitiesBitmap);
    }

    public static IWBitmap getIwBitmap() {
        return selectedEntitiesBitmap;
    }

    public static void deleteSelectedEntitiesBitmap() {
        selectedEntitiesBitmap = null;
    }

    /**
     * Draws the nub stem and a 15-pixel magenta circle above the outline's center; for (100, 100,
     * 200, 80) the stem is at x 201 from y 83 and the circle at (194, 68). The magenta paint stays
     * set on g afterwards.
     */
    private static void drawRotationNub(Graphics2D g, Rectangle2D.Double boundingRect, Ellipse2D.Double ellipse) {
        /*stem of the rotation nub*/
        g.fillRect((int) (boundingRect.x + (boundingRect.width / 2) + 1), (int) (boundingRect.y - 17), 1, 13);

        /*Draw a magenta colored circle to signify rotation*/
        Ellipse2D.Double rotationNub = new Ellipse2D.Double(boundingRect.x + (boundingRect.width / 2) - 6,
                boundingRect.y - 32, 15, 15);
        g.setPaint(Color.magenta);
        g.fill(rotationNub);

        /*set rotationNub boundaires and hotspot needed for rotating selected entities by user*/
        rotateBR.setBounds((int) (boundingRect.x + (boundingRect.width / 2) - 6),
                (int) (boundingRect.y - 32), 15, 15);
    }

    /**
     * Returns every rotation value to its starting state, including the remembered selection box.
     */
    public static void resetRotationCounters() {
        degrees = 1.0;
        lastRotatedPoint.setLocation(0, 0);
        rotationCalculator.resetDistance();
        lastCurrentSelectRect.setRect(0.0, 0.0, 0.0, 0.0);
        firstRotation = true;
    }

    public static double getDegrees() {
        return degrees;
    }

    public static Point getLastRotatedPoint() {
        return lastRotatedPoint;
    }

    public static Rectangle2D.Double getLastSelectRect() {
        return lastCurrentSelectRect;
    }

    public static boolean isFirstRotation() {
        return firstRotation;
    }

    public static void setAllowEntityResize(boolean allowEntityResize) {
    }

    public static void setDegrees(double degrees) {
        IWSelect.degrees = degrees;
    }

    static void setLastRotatedPoint(Point lastRotatedPoint) {
        IWSelect.lastRotatedPoint = lastRotatedPoint;
    }

    static void setFirstRotationOn() {
        firstRotation = true;
    }

    static void setFirstRotationOff() {
        firstRotation = false;
    }

    public static boolean getFirstRotation() {
        return firstRotation;
    }

    public static double getDistance() {
        return rotationCalculator.getDistance();
    }

    /**
     * Finishes a rotation: each entity's boundaries and original rectangles are rebuilt and an
     * undo event records the start state saved before rotating against the result; the selection
     * then ends.
     */
    public static void updateEntityBoundaries() {
        DisplayList dl = null;
        IWPolyline p = null;
        boolean isFirstImporantChange = true;
        int eType;
        Rectangle r = null;
        for (int i = 0, iSize = selectedDLArray.size(); i < iSize; i++) {
            dl = (DisplayList) selectedDLArray.get(i);
            eType = dl.eType;
            switch (eType) {
                case DisplayList.PLN:
                    p = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
                    r = p.CalculateBoundaries(true);
                    p.plRect.setBounds(r);
                    p.orgPLrect.setBounds(r);
                    p.resetPLVArray();
                    // Polylines record their saved vectors and move delta as the before state.
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(p, p.tempPlVArray, p.plVArray, p.tempMoveDeltaPT, p.moveDeltaPT, isFirstImporantChange);
                    break;
                case DisplayList.TXT:
                    IWText txt = (IWText) Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
                    txt.resetOrgRect();
               
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXROTATE(txt, txt.startAngle, txt.angleRotated,
                        txt.tempOrgRect, txt.orgRect, isFirstImporantChange);
                    break;
                case DisplayList.BMP:
                    IWBitmap bmp = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
                    bmp.resetOrgBR();
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPROTATE(bmp, bmp.startAngle, bmp.angleRotated,
                        bmp.tempBmpBR, bmp.orgBR, isFirstImporantChange);
                    break;
                case DisplayList.GRP:
                    IWGroup igroup = Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
                    // Groups reset their rectangle with the first-change flag and always record
                    // their rotate event with false.
                    igroup.resetOrgRect(isFirstImporantChange);
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPROTATE(igroup, igroup.tempGroupBR,
                        igroup.groupBR, false);
                    break;
                case DisplayList.SHP:
                    IWShape shape = Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
                    shape.resetOrgBR();
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEROTATE(shape, shape.startAngle, shape.angleRotated,
                        shape.tempOrgBR, shape.orgBR, isFirstImporantChange);
                    break;
                case DisplayList.HIL:
                    IWHiliter iwHil = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
                    if (iwHil.entityType == IWHiliter.IWP) {
                        r = iwHil.iwp.CalculateBoundaries(true);
                        iwHil.iwp.plRect.setBounds(r);
                        iwHil.iwp.orgPLrect.setBounds(r);
                        iwHil.iwp.resetPLVArray();
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLSTRETCHBR(iwHil.iwp, iwHil.iwp.tempPlVArray, iwHil.iwp.plVArray, iwHil.iwp.tempMoveDeltaPT, iwHil.iwp.moveDeltaPT, isFirstImporantChange);
                    } else {
                        iwHil.iws.resetOrgBR();
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEROTATE(iwHil.iws, iwHil.iws.startAngle, iwHil.iws.angleRotated,
                            iwHil.iws.tempOrgBR, iwHil.iws.orgBR, isFirstImporantChange);
                    }
                    break;
                default:
                    break;
            }
            isFirstImporantChange = false;
        }
        // The selection marks are cleared and the selection ended once every entity is updated.
        disableSelectionForSelectedEntities();
        CancelSelection();
        ClearSelection();
        logger.debug("updateEntityBoundaries(): Done!");
    }

    /**
     * Makes a finished resize permanent: polylines take plRect as their new original and go back
     * to a scale of 1, texts rebuild their rectangle after the text box resets, and groups
     * recurse; bitmaps and shapes need nothing here.
     */
    public static void updateEntityBoundariesAfterResizing() {
        DisplayList dl = null;
        IWPolyline p = null;
        for (int i = 0, iSize = selectedDLArray.size(); i < iSize; i++) {
            dl = (DisplayList) selectedDLArray.get(i);
            int eType = dl.eType;
            switch (eType) {
                case DisplayList.PLN:
                    p = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
                    p.orgPLrect.setBounds(p.plRect);
                    p.resetPLVArrayScalingFactor();
                    p.tScalePT.setLocation(1.0, 1.0);
                    break;
                case DisplayList.TXT:
                    IWText txt = (IWText) Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
                    Constants.interwrite.annotation.rtfTextboxJIF.resetTextbox();
                    txt.charactersInEachLine = null;
                    txt.CalculateBR();
                    break;
                case DisplayList.BMP:
                    break;
                case DisplayList.GRP:
                    IWGroup igroup = Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
                    updateEntityBoundariesAfterResizingInGroup(igroup);
                    break;
                case DisplayList.SHP:
                    break;
                case DisplayList.HIL:
                    IWHiliter iwHil = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
                    if (iwHil.entityType == IWHiliter.IWP) {
                        iwHil.iwp.orgPLrect.setBounds(iwHil.iwp.plRect);
                        iwHil.iwp.resetPLVArrayScalingFactor();
                        iwHil.iwp.tScalePT.setLocation(1.0, 1.0);
                    } else {
                        //nothing to resize
                    }
                    break;
                default:
                    break;
            }
        }
        logger.debug("updateEntityBoundariesAfterResizing(): Done!");
    }

    /**
     * Applies the same rules to a group's members and nested groups; texts, bitmaps and shapes
     * inside a group are left unchanged.
     */
    public static void updateEntityBoundariesAfterResizingInGroup(IWGroup gp) {
        DisplayList dl = null;
        IWHiliter iwHil;
        IWPolyline p = null;
        for (int i = 0, iSize = gp.dlArray.size(); i < iSize; i++) {
            dl = (DisplayList) gp.dlArray.get(i);
            int eType = dl.eType;
            switch (eType) {
                case DisplayList.PLN:
                    p = (IWPolyline) gp.getPLines().get(dl.ptr);
                    p.orgPLrect.setBounds(p.plRect);
                    p.resetPLVArrayScalingFactor();
                    p.tScalePT.setLocation(1.0, 1.0);
                    break;
                case DisplayList.GRP:
                    IWGroup igroup = (IWGroup) gp._pGroup.get(dl.ptr);
                    updateEntityBoundariesAfterResizingInGroup(igroup);
                    break;
                case DisplayList.HIL:
                    iwHil = (IWHiliter) gp._pHiliter.get(dl.ptr);
                    if (iwHil.entityType == IWHiliter.IWP) {
                        iwHil.iwp.orgPLrect.setBounds(iwHil.iwp.plRect);
                        iwHil.iwp.resetPLVArrayScalingFactor();
                        iwHil.iwp.tScalePT.setLocation(1.0, 1.0);
                    } else {
                        //nothing to resize
                    }
                    break;
                case DisplayList.BMP:
                    break;
                case DisplayList.SHP:
                    break;
                case DisplayList.TXT:
                    break;
                default:
                    break;
            }
        }
        logger.debug("updateEntityBoundariesAfterResizing(): Done!");
    }

    public static IWPolyline getLastSelectedPolylineEntity() {
        return lastSelectedPolylineEntity;
    }

    /**
     * Copies the rubber-band box so cut and copy can still use it after the box changes.
     */
    public static void setLastCurrentSelectRect() {
        lastCurrentSelectRect.setRect(currentSelectRect);
    }

    public static void setLastTransform(AffineTransform lastTransform, AffineTransform originalT) {
        IWSelect.lastTransform = lastTransform;
        IWSelect.originalT = originalT;
    }

    public static AffineTransform getLastTransform() {
        return lastTransform;
    }

    /**
     * Returns rotationRectangle.
     */
    public static Rectangle getCurrentBoundingRect() {
        return rotationRectangle;
    }

    /*
     * Whether a polyline is being stretched.
     */
    public static boolean isStretching() {
        return stretching;
    }

    public static void setStretchingOn() {
        stretching = true;
    }

    public static void setStretchingOff() {
        stretching = false;
    }

}
