package com.zalrivo.interwrite;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * Holds all selection, rotation and stretch state in static fields, so there is exactly one
 * selection at a time and every caller shares it.
 */
public class IWSelect {
    private static RotationCalculator rotationCalculator = new RotationCalculator();
    private static AffineTransform lastTransform = new AffineTransform();
    public static Rectangle2D.Double currentSelectRect = new Rectangle2D.Double();
    public static Rectangle2D.Double lastCurrentSelectRect = new Rectangle2D.Double();
    public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
    private static Rectangle exportBR = new Rectangle();
    public static ArrayList selectedDLArray = new ArrayList();
    public static ArrayList selectedEntities = new ArrayList();
    private static Rectangle rotateBR = new Rectangle();
    private static IWBitmap selectedEntitiesBitmap = null;
    private static double degrees = 1.0;
    private static Point lastRotatedPoint = new Point();
    private static boolean firstRotation = true;
    private static IWPolyline lastSelectedPolylineEntity = null;
    private static Rectangle rotationRectangle = new Rectangle();
    private static boolean stretching = false;
    static final Logger logger = Logger.getLogger(IWSelect.class);
    private static AffineTransform originalT = new AffineTransform();
    static Image i;

    public static final void convertToIWBitmap() {
        // The image is 20 pixels wider and taller than exportBR. For example, exportBR
        // (100,50,200,80) gives a 220x100 image.
        int width = exportBR.width + 20;
        int height = exportBR.height + 20;
        // An ARGB image starts fully transparent, so the white fill below makes the background
        // opaque white.
        BufferedImage selectedEntitiesImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = selectedEntitiesImage.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        selectedEntitiesBitmap = new IWBitmap();
        // Each entity is drawn with offset (-exportBR.x, -exportBR.y), so exportBR's top-left maps
        // to pixel (0,0). With exportBR at (100,50), a point at (130,60) lands at (30,10).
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

        /* Writes the combined image to a PNG file */
        try {
            OutputStream out = new FileOutputStream("/home/jdoe/Desktop/selectedEntities.png");
            ImageEncoder encoder =
                ImageCodec.createImageEncoder("PNG", out, new PNGEncodeParam.RGB());
            
            encoder.encode(selectedEntitiesImage);
            out.close();
        } catch (Exception e) {
            // A write failure is only logged. The bitmap below is still built from the in-memory
            // image.
            logger.error("convertToIWBitmap(): Exception is: ", e);
        }
        // The bitmap is placed at currentBoundingRect's origin, truncated to int, not at exportBR.
        selectedEntitiesBitmap.Create(selectedEntitiesImage, (int) currentBoundingRect.x, (int) currentBoundingRect.y);
        selectedEntitiesBitmap.setTemporaryImageOn();

        // The whole selection is replaced by the single combined bitmap.
        IWSelect.selectedEntities.clear();
        IWSelect.selectedEntities.add(selectedEntitiesBitmap);

        IWSelect.selectedDLArray.clear();
        DisplayList dl = new DisplayList();
        dl.eType = DisplayList.BMP;
        // ptr 0 matches the insertion at index 0 of _pBitmap below. Inserting there shifts the
        // index of every bitmap already in that list by one.
        dl.ptr = 0;
        IWSelect.selectedDLArray.add(dl);
        Constants.DRAWINGSLATE.currentImage._pBitmap.add(0, selectedEntitiesBitmap);
    }

    public static IWBitmap getIwBitmap() {
        return selectedEntitiesBitmap;
    }

    public static void deleteSelectedEntitiesBitmap() {
        selectedEntitiesBitmap = null;
    }

    /**
     * The stem is 1 pixel wide and spans y-17 to y-4. The 15x15 nub spans y-32 to y-17, so it sits
     * on top of the stem. For example, x=100, w=60, y=200 gives a stem at x=131 and a nub from
     * (124,168) to (139,183).
     */
    private static void drawRotationNub(Graphics2D g, Rectangle2D.Double boundingRect, Ellipse2D.Double ellipse) {
        /*stem of the rotation nub*/
        g.fillRect((int) (boundingRect.x + (boundingRect.width / 2) + 1), (int) (boundingRect.y - 17), 1, 13);

        /*Draw a magenta colored circle to signify rotation*/
        Ellipse2D.Double rotationNub = new Ellipse2D.Double(boundingRect.x + (boundingRect.width / 2) - 6,
                boundingRect.y - 32, 15, 15);
        // The stem above uses whatever paint the caller had set. Afterwards the paint stays
        // magenta for the caller.
        g.setPaint(Color.magenta);
        g.fill(rotationNub);

        /*set rotationNub boundaires and hotspot needed for rotating selected entities by user*/
        rotateBR.setBounds((int) (boundingRect.x + (boundingRect.width / 2) - 6),
                (int) (boundingRect.y - 32), 15, 15);
    }

    public static void resetRotationCounters() {
        // Degrees resets to 1.0, not 0.
        degrees = 1.0;
        // This mutates the stored Point in place. If setLastRotatedPoint stored a caller's object,
        // that object changes too.
        lastRotatedPoint.setLocation(0, 0);
        rotationCalculator.resetDistance();
        lastCurrentSelectRect.setRect(0.0, 0.0, 0.0, 0.0);
        firstRotation = true;
    }

    public static double getDegrees() {
        return degrees;
    }

    /**
     * Returns the live object, not a copy. The same holds for getLastSelectRect.
     */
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

    /**
     * Stores the reference, not a copy.
     */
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
     * Commits each selected entity's geometry and records an undo event, then drops the selection.
     * dl.ptr indexes the slate's list for that entity type.
     */
    public static void updateEntityBoundaries() {
        DisplayList dl = null;
        IWPolyline p = null;
        // This flag is true only for the first entity in the loop and false for all the rest.
        boolean isFirstImporantChange = true;
        int eType;
        Rectangle r = null;
        for (int i = 0, iSize = selectedDLArray.size(); i < iSize; i++) {
            dl = (DisplayList) selectedDLArray.get(i);
            eType = dl.eType;
            switch (eType) {
                case DisplayList.PLN:
                    p = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
                    // Both plRect and orgPLrect get the recalculated bounds before the vertex
                    // array is reset and the event is recorded.
                    r = p.CalculateBoundaries(true);
                    p.plRect.setBounds(r);
                    p.orgPLrect.setBounds(r);
                    p.resetPLVArray();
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
                    igroup.resetOrgRect(isFirstImporantChange);
                    // The group event always receives false. The first-change flag goes to
                    // resetOrgRect instead.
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
                    // A highlighter holds either a polyline (IWP) or, otherwise, a shape.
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
        // Selection is torn down only after every entity has been committed.
        disableSelectionForSelectedEntities();
        CancelSelection();
        ClearSelection();
        logger.debug("updateEntityBoundaries(): Done!");
    }

    /**
     * Makes the current size the new baseline. The original rect takes the current rect and the
     * scale returns to 1.0, so the next resize scales from here. Unlike updateEntityBoundaries,
     * this keeps the selection.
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
                    // Resets the shared textbox and drops the cached line breakdown so that
                    // CalculateBR recomputes from scratch.
                    Constants.interwrite.annotation.rtfTextboxJIF.resetTextbox();
                    txt.charactersInEachLine = null;
                    txt.CalculateBR();
                    break;
                // Bitmaps and shapes need no post-resize update.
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
     * Recurses into nested groups, one level per nesting depth. dl.ptr indexes the group's own
     * lists, not the slate's.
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
        // Logs the same message text as the top-level method.
        logger.debug("updateEntityBoundariesAfterResizing(): Done!");
    }

    public static IWPolyline getLastSelectedPolylineEntity() {
        return lastSelectedPolylineEntity;
    }

    public static void setLastCurrentSelectRect() {
        lastCurrentSelectRect.setRect(currentSelectRect);
    }

    /**
     * Stores both references, not copies.
     */
    public static void setLastTransform(AffineTransform lastTransform, AffineTransform originalT) {
        IWSelect.lastTransform = lastTransform;
        IWSelect.originalT = originalT;
    }

    public static AffineTransform getLastTransform() {
        return lastTransform;
    }

    public static Rectangle getCurrentBoundingRect() {
        // Returns rotationRectangle, not currentBoundingRect.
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
