/*
 * Holds one board shape's geometry and style, draws it with Java2D, works out the region it covers
 * for hit tests, and reads and writes it in the binary GWB record format. Geometry lives in orgBR,
 * the unrotated bounds, together with angleRotated. shapeBR is the derived axis-aligned box around
 * the rotated corners, and pointOfRotation is the pivot shared by the drawing, bounds and area
 * code. Draw builds a stroke, transforms the Graphics2D and calls CalculateCoordinates; besides
 * filling the vertex arrays, that call rebuilds excludedArea, which contains() tests later. The
 * rotate, move and stretch methods update orgBR, pointOfRotation and shapeBR, and the readers set
 * all three before building the area once.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This is the class which calculates points and fills the coordinates of shape entity.
 *
 */
public final class IWShape implements Entity
{

    /**
     * Shape Boudaries.
     */
    public Rectangle shapeBR = new Rectangle(); // shape boudaries.

    /**
     * Shape Boudaries.
     */
    public Rectangle orgBR = new Rectangle(); // Original BR.

    /**
     * Previous shape boudaries.
     */
    public Rectangle prevOrgBR = new Rectangle(); // Previous BR.

    /**
     * teporary original boundaries.
     */
    public Rectangle tempOrgBR = new Rectangle(); // temp BR.

    /**
     * Scroll offset.
     */
    public Point scrollOffset = new Point();

    /**
     * Move offset.
     */
    public Point moveOffset = new Point();

    /**
     * scale factor.
     */
    public Point2D.Double tScalePT = new Point2D.Double(1.0, 1.0);

    /**
     * movedelta.
     */
    public Point2D.Double moveDeltaPT = new Point2D.Double();


    /**
     * Stroke of the shape.
     */
    private BasicStroke stroke;

    /**
     * Color property of the shape.s
     */
    public int shapeColor;

    /**
     * Width property of the shape
     */
    public int shapeWidth = 0;

    /**
     * The mode of the shape
     */
    public int shapeMode = 101;

    /**
     * The type of the shape
     */
    public int shapeType = EMPTY;

    /**
     * Erase shape flag.
     */
    public boolean isErased;

    /**
     * Empty shape type constant
     */
    private static final int EMPTY = 103;

    /**
     * Filled shape type constant
     */
    private static final int FILLED = 104;

    /**
     * First point of the shape.
     *
     */
    public Point sPT = new Point();

    /**
     * Last point of the shape.
     */
    public Point ePT = new Point();

    /**
     * The rotation amount.
     */
    private double rotation;

    /**
    * Amount of rotation.
    */
    public double angleRotated;

    /**
     * The rotation center.
     */
    private Point rotateAbout = new Point();

    /**
     * The entity type of this shape.
     */
    public int entityType;

    /**
     * The fill color of the shape.
     */
    public int innerColor;

    /**
     * The  dash line style of the shape.
     */
    public int dashStyle;

    /**
     * The number of corners of the shape.
     */
    public int numOfCorners;

    /**
     * The  boder transperency style of the shape.
     */
    public int borderTransperency;

    /**
     * The  fill transperency style of the shape.
     */
    public int fillTransperency;

    /**
     * The  dash pattern format of the shape.
     */
    public String dashArray = null;

    /**
     * Indicates whether the arc is rounded or square
     */
    public boolean bRounded = false;

    /**
     *Layer Number
     */
    public int layer = 0;

    /**
     *First Angle
     */
    public double firstAngle;

    /**
     *Last Angle
     */
    public double lastAngle;

    /**
     *Max Radius
     */
    public double maxRadius;

   /**
    *Min Radius
    */
    public double minRadius;

    /**
     * ResourceBundle
     */
    private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(IWShape.class);

    /**
     *flag to check if any ellipse moved from drawing slate to inter write board
     */
    public boolean isMovedToBkgIWB = false;

    /**
     *  the starting x coordinate of the shape.
     */
    public int shapeXCoord;

    /**
     * the starting y coordinate of the shape.
     */
    public int shapeYCoord;

    /**
     * the height of the shape
     */
    public int shapeHeight;

    /**
     * Rectangle object that is used for drawing boundaries.
     */
    private Rectangle selectBR = new Rectangle();

    /**
     * Is the shape currently selected?
     */
    public boolean isSelected = false;

    /**
     * Is the shape soon to be erased and moved to the background?
     */
    public boolean isMovedToBkg = false;

    /**
     * Shape rectangle in which the new shape has to be repainted.
     */
    private Rectangle rectToUpdateCurrent = new Rectangle();

    /**
     * Shape rectangle in which the old shape has to be repainted.
     */
    private Rectangle rectToUpdatePrevious = new Rectangle();

    /**
     * Scratch transform. Draw and findOvalArea each reset it with setToRotation before use, so no
     * rotation carries over from one call to the next.
     */
    AffineTransform affineTransformInRotation = new AffineTransform();

    // List of 12 points used for both rectangle and polygon shape.
    int xCooord[] = new int[12];
    /**
     * Vertex scratch filled by CalculateCoordinates with numOfCorners + 1 points taken from the
     * Annotation fraction tables. Draw may write one more point after those, so a 10-corner shape
     * uses all 12 entries.
     */
    int yCooord[] = new int[12];

    // Areas used to compute the region covered by the shape.
    public Area excludedArea = new Area();
    /**
     * Both areas are reset and rebuilt by setExclusiveArea on every CalculateCoordinates call; in
     * this class only excludedArea is read outside that method.
     */
    Area innerArea = new Area();
    Area outerArea = new Area();

    /**
     * Offset outlines built by findExoredShapeArea for polygon shapes, or the ovals built by
     * findOvalArea when numOfCorners is 0; they are null until the first area computation.
     */
    Polygon inner = null;
    Polygon outer = null;
    Ellipse2D.Double innerOval = null;
    Ellipse2D.Double outerOval = null;

    Rectangle2D.Double innerRect = null;
    Rectangle2D.Double outerRect = null;

    /**
     * Each row i describes a line parallel to edge i as [a, c, b] for a*x + b*y + c = 0. A sloped
     * edge is stored as [m, c, -1] (y = m*x + c), a horizontal one as [0, y, -1] and a vertical
     * one as [-1, x, 0]. innerPts keeps the offset line nearer centerPt and outerPts the farther
     * one.
     */
    double innerPts[][] = new double[12][3];
    double outerPts[][] = new double[12][3];

    /**
     * Corners of the outer and inner offset outlines. They are found by intersecting neighbouring
     * rows of outerPts and innerPts, moved into page space by adding orgBR.x and orgBR.y, and
     * rotated about pointOfRotation when angleRotated is non-zero.
     */
    int outerIntersectedXPts[] = new int[12];
    int outerIntersectedYPts[] = new int[12];
    int innerIntersectedXPts[] = new int[12];
    int innerIntersectedYPts[] = new int[12];

    //points used calculate parallels of each of the outer and inner lines
    // to find radius used to calculate the inner and outer points
    //of the corners of the polygon
    Point ptX1y1 = new Point();
    /**
     * Scratch endpoints of the edge currently being offset in CalculateCoordinates; the last edge
     * wraps back to vertex 0.
     */
    Point ptX2y2 = new Point();

    //Center point of the polygons .
    Point centerPt = new Point();

    // List of four Points for extreme corners of a rectangle
    int xxCoord[] = new int[4];
    /**
     * Corner scratch for CalculateNewCenter. It is kept separate from xCoord/yCoord, so computing
     * a new center leaves the corners that CalculateBoundaries stored there untouched.
     */
    int yyCoord[] = new int[4];
    /**
     * Absolute drag angle that rotateEntity applied last. Each call rotates only by the difference
     * from this value, so it must persist between the calls of one drag.
     */
    private double lastRotateValue = 0;
    boolean firstRotation = true;

    public double startAngle = 0;

    // amount of multiple angle rotated
    public double multipleAngleRotated = 0;

    //point at which the multiple entities will be rotated
    public Point pointOfRotation = new Point();
    /**
     * Set by rotateEntity to the top-left corner of the rectangle the rotation pivots on.
     */
    public Point tempPoint = new Point();

    // center of the shape after rotation
    public Point newCenter;

    /**
     * Copy shares this Point by reference instead of copying its coordinates, unlike the other
     * points it transfers.
     */
    public Point arcCenter;


    /*
     * A boolean flag which indicate whether in multiple entities
     * rotation AngleRotated and BoundingRactangle for entities will change
     */
    boolean rotateMulitpleEntities = false;

    // Rectangle used to keep track of boudaries and angle and rotation point
    Rectangle rotateRectangle = new Rectangle();

    // Point2D used for point values
    Point2D.Double pt2d = null;
    /**
     * Scratch results of Utilities.RotatePoint, overwritten for every rotated point.
     */
    Point2D.Double innerPt2d = null;
    Point2D.Double outerPt2d = null;
    Point2D.Double tmpPT2D = null;
    // List of four Points for exact corners of a rectangle

    int xCoord[] = new int[4];
    /**
     * Corner scratch shared by both CalculateBoundaries(angle, ...) overloads. WriteToFile also
     * reads it for entity type 131, so it holds whatever corners the last bounds calculation left
     * there.
     */
    int yCoord[] = new int[4];

    IWShape pOrgEllipse;
    /**
     * Raw list of PLVector segments filled by ReadGWBRectV308FromFile; CalculateRectBoundaries
     * derives the shape bounds from the entries that are not erased.
     */
    public ArrayList plVArray = new ArrayList(10);

    /**
     * isHiliterRect is set when a rectangle record's isHiliter value is 102; the ellipse reader
     * sets isHiliterEllipse for mode 102.
     */
    boolean isHiliterRect = false;
    boolean isHiliterEllipse = false;

    /**
     * WriteToFile writes the link fields and ReadV501FromFile replaces them. linkData is stored in
     * a fixed 4200-byte UTF-16LE field and linkPageName in a 52-byte one.
     */
    public int linkType = 402;
    public String linkData = "FileName";
    public String linkPageName = "PageNameforGWBLink";
    /**
     * WriteToFile writes these as 1 or 0. The reader restores them only for versions 602 and later
     * and keeps the defaults otherwise.
     */
    public boolean isLockedON = false;
    public boolean isCopierON = false;
    /**
     * Only rotateAboutPoint uses this field, and it always sets it to 0 first.
     */
    private double m_fRotation;

    /**
     * Returns the stroke created by the most recent Draw call, or null if Draw has not run yet.
     */
    public BasicStroke getBasicStroke()
    {
        return stroke;
    }


    /**
     * Default shape constructor.
     */
    public IWShape()
    {
    }

    /**
     * Field values are transferred through Copy; see there for which fields are copied and which
     * keep their defaults.
     */
    public IWShape(IWShape obj)
    {
        Copy(obj);
    }

    /**
     * Registers the new shape with the current image and takes that image's current layer, so
     * Constants.DRAWINGSLATE.currentImage must already exist. All three bounding rectangles start
     * equal to br, and sPT and ePT both start at its top-left corner.
     */
    public IWShape(int mode, int width, int color, int type, int innercolor, int bordertransperency, int filltransperency, Rectangle br, int numOfCorners, int entityType, int dashstyle)
    {
        this.numOfCorners = numOfCorners;
        this.shapeMode = mode;
        this.shapeWidth = width;
        this.shapeColor = color;
        this.innerColor = innercolor;
        this.borderTransperency = bordertransperency;
        this.fillTransperency = filltransperency;
        this.shapeType = type;
        this.entityType = entityType;
        this.dashStyle = dashstyle;
        orgBR.setBounds(br);
        prevOrgBR.setBounds(br);
        shapeBR.setBounds(br);
        sPT.setLocation(shapeBR.getLocation());
        ePT.setLocation(shapeBR.getLocation());
        this.layer = Constants.DRAWINGSLATE.currentImage.currentLayer;
        Constants.DRAWINGSLATE.currentImage.AddShape(this);
        logger.debug("IWShape(): Done!");
    }


    /**
     * Same setup as the constructor above plus a starting angleRotated. This shape is neither
     * added to the current image nor given its layer; addToPage can do that.
     */
    public IWShape(int mode, int width, int color, int type, int innercolor, int bordertransperency, int filltransperency, Rectangle br, int numOfCorners, int entityType, int dashstyle, double rotateAngle)
    {
        this.numOfCorners = numOfCorners;
        this.shapeMode = mode;
        this.shapeWidth = width;
        this.shapeColor = color;
        this.innerColor = innercolor;
        this.borderTransperency = bordertransperency;
        this.fillTransperency = filltransperency;
        this.shapeType = type;
        this.entityType = entityType;
        this.dashStyle = dashstyle;
        orgBR.setBounds(br);
        prevOrgBR.setBounds(br);
        shapeBR.setBounds(br);
        sPT.setLocation(shapeBR.getLocation());
        ePT.setLocation(shapeBR.getLocation());
        this.angleRotated = rotateAngle;
        logger.debug("IWShape(): Done!");
    }

    /**
     * Assigns the current layer to this object but adds the shape passed in. Calling it as
     * shape.addToPage(shape) therefore registers and layers the same object.
     */
    public void addToPage(IWShape shape)
    {
        this.layer = Constants.DRAWINGSLATE.currentImage.currentLayer;
        Constants.DRAWINGSLATE.currentImage.AddShape(shape);
    }
    
    /**
     * Creates a highlighter shape from saved data.
     * @param saveData
     */
    public IWShape(HashMap saveData)
    {
    	// Every key must be present: a missing one makes toString throw NullPointerException, and
    	// a non-numeric value makes parseInt throw NumberFormatException. COLOR and TRANSPARENCY
    	// feed both the border and the fill, shapeType 1 makes the shape filled, and the MODE
    	// value read here is overwritten with 102 below.
    	this.numOfCorners = Integer.parseInt(saveData.get("NUMBEROFCORNERS").toString());
        this.shapeMode =  Integer.parseInt(saveData.get("MODE").toString());
        this.shapeWidth = 0;
        this.shapeColor = Integer.parseInt(saveData.get("COLOR").toString());
        this.innerColor = Integer.parseInt(saveData.get("COLOR").toString());
        this.borderTransperency = Integer.parseInt(saveData.get("TRANSPARENCY").toString());
        this.fillTransperency = Integer.parseInt(saveData.get("TRANSPARENCY").toString());
        this.shapeType = 1 ;
        this.entityType = Integer.parseInt(saveData.get("ENTITYTYPE").toString());
        this.dashStyle = Constants.hiliterPenDashStyle;
        // BOUNDINGRECT must hold a Rectangle. Each of the three rectangles copies its values with
        // setBounds, so later edits to the map entry do not move the shape.
        orgBR.setBounds((Rectangle) saveData.get("BOUNDINGRECT"));
        prevOrgBR.setBounds((Rectangle) saveData.get("BOUNDINGRECT"));
        shapeBR.setBounds((Rectangle) saveData.get("BOUNDINGRECT"));
        // Mode 102 makes Draw select a 0.40 source-over composite.
        this.shapeMode = 102;
        sPT.setLocation(shapeBR.getLocation());
        ePT.setLocation(shapeBR.getLocation());
        logger.debug("IWShape(): Done!");
    }

    /**
     * Copies the values of the properties of another IWShape to this IWShape.
     *
     * @param A - the IWShape whose properties are used to fill the properties of this IWShape.
     */
    public final void Copy(IWShape A)
    {
        // Style, the erased flag, the three bounds, offsets, scale, move delta, start and end
        // points, rotation values and arc parameters are copied by value. The layer, dashArray,
        // bRounded, pointOfRotation, multipleAngleRotated, plVArray, excludedArea and the link
        // fields are not copied and keep this object's values.
        this.numOfCorners = A.numOfCorners;
        this.shapeMode = A.shapeMode;
        this.shapeWidth = A.shapeWidth;
        this.shapeColor = A.shapeColor;
        this.shapeType = A.shapeType;
        this.entityType = A.entityType;
        this.innerColor = A.innerColor;
        this.borderTransperency = A.borderTransperency;
        this.fillTransperency = A.fillTransperency;
        this.dashStyle = A.dashStyle;
        this.isErased = A.isErased;
        this.shapeBR.setBounds(A.shapeBR);
        this.orgBR.setBounds(A.orgBR);
        this.prevOrgBR.setBounds(A.prevOrgBR);
        this.scrollOffset.setLocation(A.scrollOffset);
        this.moveOffset.setLocation(A.moveOffset);
        this.tScalePT.setLocation(A.tScalePT);
        this.moveDeltaPT.setLocation(A.moveDeltaPT);
        this.sPT.setLocation(A.sPT);
        this.ePT.setLocation(A.ePT);
        this.rotation = A.rotation;
        this.angleRotated = A.angleRotated;
        this.rotateAbout.setLocation(A.rotateAbout);
        this.firstAngle = A.firstAngle;
        this.lastAngle = A.lastAngle;
        this.arcCenter = A.arcCenter;
        this.minRadius = A.minRadius;
        this.maxRadius = A.maxRadius;
        logger.debug("Copy(): Done!");
    }

    /**
     * Repaints only the rectangles of the screen on which the new shape has to be redrawn.
     */
    public void updateShapeRect()
    {
        // Copy previous shape rectangle to update.
        Constants.DRAWINGSLATE.repaint(rectToUpdatePrevious);

        // Make a new rectangle for the current shape.
        rectToUpdateCurrent.setBounds(orgBR);

        // The shape rectangles are grown in order to cover them fully.
        if ((numOfCorners > 4) || (numOfCorners == 3) || (entityType == 114)) 
        	rectToUpdateCurrent.grow(shapeWidth * 5, shapeWidth * 5);
        else
        	rectToUpdateCurrent.grow(shapeWidth, shapeWidth);

        // Repaint current shape's rectangle.
        Constants.DRAWINGSLATE.repaint(rectToUpdateCurrent);

        // The grown rectangle is remembered so the next call repaints where the shape was drawn
        // this time, which erases the old image after a move or resize. Example: orgBR
        // (10,10,40,40), width 2, four corners and a type other than 114 grow to (8,8,44,44);
        // triangles and shapes with more than four corners grow by five times the width.
        rectToUpdatePrevious.setBounds(rectToUpdateCurrent);
    }

    /**
     * set the all properties of this shape to Zero once the shape marked for erase.
     */
    public void clear()
    {
        // Zeroes style, corner count and bounds. Rotation, offsets, pointOfRotation and
        // excludedArea keep their last values.
        this.numOfCorners = 0;
        this.shapeMode = 0;
        this.shapeWidth = 0;
        this.shapeColor = 0;
        this.innerColor = 0;
        this.borderTransperency = 0;
        this.fillTransperency = 0;
        this.shapeType = 0;
        this.entityType = 0;
        this.dashStyle = 0;
        this.orgBR.setBounds(0, 0, 0, 0);
        this.prevOrgBR.setBounds(0, 0, 0, 0);
        this.shapeBR.setBounds(0, 0, 0, 0);
        // The layer is reset to the image's current layer, not to 0.
        this.layer = Constants.DRAWINGSLATE.currentImage.currentLayer;
    }

    /**
     * Draw shape.
     *
     * @param g - the Graphics where shape is to be drawn.
     * @param Zm_fScaleX - the X-scaling value.
     * @param Zm_fScaleY - the Y-scaling value.
     * @param offset - the offset to be used while drawing the shape. This method modifies the Rectangle and draws the shape.
     */
    public final void Draw(Graphics2D g, double Zm_fScaleX, double Zm_fScaleY, Point offset)
    {

        // A null Graphics2D draws nothing and leaves stroke unchanged.
        if (g == null)
        {
            return;
        }
        // This compares references, so the selection frame is drawn only when the caller passes
        // the Constants.ZEROOFFSET object itself, not just any point at (0,0).
        if (offset == Constants.ZEROOFFSET)
        {
            drawBoudingRect(g);
        }

        // The stroke width follows the X zoom only, and when zoomed out it never drops below 2.
        // Example: shapeWidth 3 at scale 0.5 gives 1, which is raised to 2; at scale 2 it gives 6.
        int lineWidth = (int) (shapeWidth * Zm_fScaleX);
        if ((Zm_fScaleX < 1.0) && (lineWidth < 2))
        {
            lineWidth = 2;
        }

        // Mode 102 selects 40 percent source-over blending; every other mode selects a plain
        // source copy.
        if (this.shapeMode == 102)
        {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.40f));
        }
        else
        {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
        }

        // Transparencies are stored as 0 to 255 and turned into a 0 to 1 alpha for AlphaComposite:
        // 0 stays 0 and 255 becomes 1. Example: fillTransperency 102 gives 0.4.
        double f = this.fillTransperency;
        if (f > 0)
        {
            f = f / 255;
        }

        double b = this.borderTransperency;
        if (b > 0)
        {
            b = b / 255;
        }

        // The default is a solid stroke. Dash styles 1 to 5 replace it, and any other style,
        // including 0, stays solid. Dash lengths add lineWidth, so style 1 at width 2 gives 5 on,
        // 5 off, and thicker lines get longer dashes.
        stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
        switch (dashStyle)
        {
            case 1:
                float dash[] =
                    {
                        3.0f + lineWidth, 3.0f + lineWidth, 3.0f + lineWidth, 3.0f + lineWidth
                    };
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 20.0f, dash, 0.0f);
                break;
            case 2:
                float dash1[] =
                    {
                        1.0f, 2.0f + lineWidth
                    };
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f);
                break;
            case 3:
                float dash2[] =
                    {
                        3.0f + lineWidth, 2.0f + lineWidth, 1.0f, 2.0f + lineWidth
                    };
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash2, 0.0f);
                break;
            case 4:
                float dash3[] =
                    {
                        3.0f + lineWidth, 2.0f + lineWidth, 1.0f, 2.0f + lineWidth, 1.0f, 2.0f + lineWidth
                    };
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash3, 0.0f);
                break;
            case 5: // segmented dash pattern
                // Style 5 reads its pattern from dashArray as comma-separated numbers, and a null
                // dashArray keeps the solid stroke. Each entry is truncated to a whole number, so
                // "2.7,4" becomes 2 on, 4 off. A non-numeric entry throws NumberFormatException.
                if (dashArray == null)
                {
                    break;
                }

                String temp[] = dashArray.split(",");

                float dash4[] = new float[temp.length];
                for (int k = 0; k < dash4.length; k++)
                {
                    dash4[k] = (int) (Float.parseFloat(temp[k]));
                }

                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash4, 0.0f);
                break;
            default:
        }

        g.setStroke(stroke);

        // For Multiple entities rotation
        int offX = 0;
        int offY = 0;
        // The caller's transform is saved here and restored at the end, so the translation and
        // rotation applied for this shape do not leak into later drawing.
        AffineTransform tmpAT = g.getTransform();
        // In a group rotation the shape turns by its own angleRotated plus the group's
        // multipleAngleRotated. The pivot is newCenter, the scaled center of orgBR after rotating
        // it about pointOfRotation. The Graphics origin is shapeBR's corner, so offX/offY shift
        // the figure by half the size difference between shapeBR and orgBR.
        if (rotateMulitpleEntities)
        {
            newCenter = CalculateNewCenter(multipleAngleRotated, pointOfRotation);
            newCenter.x = (int) (newCenter.x * Zm_fScaleX);
            newCenter.y = (int) (newCenter.y * Zm_fScaleY);

            g.translate((shapeBR.x + moveOffset.x + offset.x) * Zm_fScaleX, (shapeBR.y + moveOffset.y + offset.y) * Zm_fScaleY);
            affineTransformInRotation.setToRotation(angleRotated + multipleAngleRotated, newCenter.x - (shapeBR.x) * Zm_fScaleX, newCenter.y - (shapeBR.y) * Zm_fScaleY);
            g.transform(affineTransformInRotation);
            // Example: shapeBR 60 wide and orgBR 40 wide give offX 10, which puts the unrotated
            // figure in the middle of the wider rotated box.
            offX = (shapeBR.width / 2) - (orgBR.width / 2);
            offY = (shapeBR.height / 2) - (orgBR.height / 2);
        }
        else
        {
            // For a single shape the pivot is orgBR's center scaled by the zoom. This overwrites
            // the shared pointOfRotation, which CalculateCoordinates then uses to rotate the
            // hit-test area.
            pointOfRotation = Utilities.getRectCenterPoint(orgBR);
            pointOfRotation.x = (int) (pointOfRotation.x * Zm_fScaleX);
            pointOfRotation.y = (int) (pointOfRotation.y * Zm_fScaleY);

            // Translating to the scaled orgBR corner makes (0,0) the figure's top-left, so the
            // rotation anchor is the pivot minus that corner. Example at zoom 1 with orgBR
            // (100,50,40,20), pivot (120,60) and no offsets: the origin moves to (100,50) and the
            // shape turns about local (20,10).
            g.translate((orgBR.x + moveOffset.x + offset.x) * Zm_fScaleX, (orgBR.y + moveOffset.y + offset.y) * Zm_fScaleY);
            affineTransformInRotation.setToRotation(angleRotated, pointOfRotation.x - (orgBR.x) * Zm_fScaleX, pointOfRotation.y - (orgBR.y) * Zm_fScaleY);
            g.transform(affineTransformInRotation);
        } // For Multiple rotation ends

        // Setting the color and filling the shape figure with it.

        if (this.shapeType == 1)
        {
            // Filled shapes (shapeType 1) paint the interior first, in innerColor at the fill
            // alpha, so the outline drawn afterwards lies on top.
            g.setColor(new Color(innerColor));

            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) f));
            // The coordinates are recomputed before the fill and again before the outline; besides
            // the vertices, each call rebuilds excludedArea.
            CalculateCoordinates(offX, offY, Zm_fScaleX, Zm_fScaleY);
            // Entity types 111, 112 and 121 fill the scaled orgBR as an oval; type 121 gets no
            // outline because of the check below.
            if (entityType == 111)
            {
                g.fillOval(offX, offY, (int) (orgBR.width * Zm_fScaleX), (int) (orgBR.height * Zm_fScaleY));
            }
            else if ((entityType == 112) || (entityType == 121))
            {
                g.fillOval(offX, offY, (int) (orgBR.width * Zm_fScaleX), (int) (orgBR.height * Zm_fScaleY));
            }
            else if ((entityType == 110) || (entityType == 108))
            {
                // Types 110 and 108 draw a rounded rectangle from vertices 0, 1 and 2. The corner
                // arcs are 10 scaled by the zoom, or lineWidth when zoomed out. Example: zoom 2
                // gives 20 by 20 arcs.
                if (Zm_fScaleX < 1)
                {
                    g.fillRoundRect(xCooord[0], yCooord[0], xCooord[1] - xCooord[0], yCooord[2] - yCooord[0], lineWidth, lineWidth);
                }
                else
                {
                    g.fillRoundRect(xCooord[0], yCooord[0], xCooord[1] - xCooord[0], yCooord[2] - yCooord[0], (int) (10.0 * Zm_fScaleX), (int) (10.0 * Zm_fScaleY));
                }
            }
            else
            {
                // Other types fill the polygon with numOfCorners + 1 vertices, including the extra
                // point CalculateCoordinates computed.
                g.fillPolygon(xCooord, yCooord, numOfCorners + 1);
            }
        }
        // Types 120 and 121 get no outline; every other type is stroked with shapeColor at the
        // border alpha.
        if (!((entityType == 120) || (entityType == 121)))
        {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) b));
            g.setColor(new Color(shapeColor));
            CalculateCoordinates(offX, offY, Zm_fScaleX, Zm_fScaleY);

            if (entityType == 111)
            {
                g.drawOval(offX, offY, (int) (orgBR.width * Zm_fScaleX), (int) (orgBR.height * Zm_fScaleY));
            }
            else if ((entityType == 112) || (entityType == 121))
            {
                g.drawOval(offX, offY, (int) (orgBR.width * Zm_fScaleX), (int) (orgBR.height * Zm_fScaleY));
            }
            else if (entityType == 140)
            {
                // Type 140 is an arc drawn at orgBR's unscaled size. firstAngle and lastAngle are
                // cast to whole numbers, which drawArc takes as the start angle and extent in
                // degrees.
                g.drawArc(offX, offY, orgBR.width, orgBR.height, (int) firstAngle, (int) lastAngle);
            }
            else if ((entityType == 110) || (entityType == 108))
            {
                if (Zm_fScaleX < 1)
                {
                    g.drawRoundRect(xCooord[0], yCooord[0], xCooord[1] - xCooord[0], yCooord[2] - yCooord[0], lineWidth, lineWidth);
                }
                else
                {
                    g.drawRoundRect(xCooord[0], yCooord[0], xCooord[1] - xCooord[0], yCooord[2] - yCooord[0], (int) (10.0 * Zm_fScaleX), (int) (10.0 * Zm_fScaleY));
                }
            }

            else
            {
                // Solid outlines on the Mac repeat the second point so the closing line joins cleanly.
                if ((dashStyle == 0) && (Constants.MAC))
                {
                    // Slot numOfCorners + 1 receives a copy of vertex 1, which fits the 12-entry
                    // arrays for up to 10 corners.
                    xCooord[numOfCorners + 1] = xCooord[1];
                    yCooord[numOfCorners + 1] = yCooord[1];
                    g.drawPolygon(xCooord, yCooord, numOfCorners + 2);
                }
                else
                {
                    // Otherwise drawPolygon closes the outline itself from the first numOfCorners
                    // vertices.
                    g.drawPolygon(xCooord, yCooord, numOfCorners);
                }
            }
        }
        // Restores the transform saved before translating, so the next shape drawn on the same
        // Graphics2D starts from the caller's transform.
        g.setTransform(tmpAT);
    }

    /**
     * It draws the boundaries when the shape is selected.
     *
     * @param g is the Graphics where the rectangle is to be drawn.
     */
    public void drawBoudingRect(Graphics2D g)
    {
        // A selected shape gets a frame one stroke width outside shapeBR on every side; for
        // example, shapeBR (10,10,50,30) with width 3 becomes (7,7,56,36). An unselected shape
        // draws a zero-size rectangle at the origin.
        if (isSelected)
        {
            selectBR.setBounds((shapeBR.x - (this.shapeWidth)),
                (shapeBR.y - (this.shapeWidth)),
                (shapeBR.width + (2 * this.shapeWidth)), (shapeBR.height + (2 * this.shapeWidth)));
        }
        else
        {
            selectBR.setBounds(0, 0, 0, 0);
        }
        g.setColor(Color.BLACK);

        // The frame always uses Constants.SelectionStroke in black, replacing any stroke set on g;
        // Draw sets its own stroke afterwards.
        BasicStroke stroke = (BasicStroke) Constants.SelectionStroke;
        g.setStroke(stroke);
        g.drawRect(selectBR.x, selectBR.y, selectBR.width, selectBR.height);
    }

    /**
     * Calcualtes the total coordinates for the shape.
     *
     */
    public final void CalculateCoordinates(int offX, int offY, double Zm_fScaleX, double Zm_fScaleY)
    {
        // Zero corners selects the oval path in the else branch, and any other count runs the
        // polygon path. Corner counts other than 3, 4, 5, 6 and 10 match no case and keep whatever
        // vertices the arrays already held.
        if (numOfCorners != 0)
        {
            // Each vertex is offX/offY plus orgBR's size times a fraction from the shape's
            // Annotation table, times the zoom. Example: width 40, fraction 0.5, zoom 2 and offX 0
            // give x 40. Triangles use one table for type 115 and another otherwise; four-corner
            // shapes use one for type 114 and another otherwise.
            for (int i = 0; i < numOfCorners + 1; i++)
            {
                switch (numOfCorners)
                {

                    case 3:
                        if (entityType == 115)
                        {
                            xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xTriangleF[i] * Zm_fScaleX);
                            yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yTriangleF[i] * Zm_fScaleY);
                        }
                        else
                        {
                            xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xRightTriangleF[i] * Zm_fScaleX);
                            yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yRightTriangleF[i] * Zm_fScaleY);
                        }

                        break;

                    case 6:
                        xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xHexagonF[i] * Zm_fScaleX);
                        yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yHexagonF[i] * Zm_fScaleY);

                        break;

                    case 5:
                        xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xPentagonF[i] * Zm_fScaleX);
                        yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yPentagonF[i] * Zm_fScaleY);

                        break;

                    case 10:
                        xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xStarF[i] * Zm_fScaleX);
                        yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yStarF[i] * Zm_fScaleY);

                        break;

                    case 4:
                        if (entityType == 114)
                        {
                            xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xDiamondF[i] * Zm_fScaleX);
                            yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yDiamondF[i] * Zm_fScaleY);
                        }
                        else
                        {
                            xCooord[i] = offX + (int) ((double) orgBR.width * Annotation.xRectangleF[i] * Zm_fScaleX);
                            yCooord[i] = offY + (int) ((double) orgBR.height * Annotation.yRectangleF[i] * Zm_fScaleY);
                        }

                        break;
                }
            }

            // centerPt is the reference point, in shape-local unzoomed units, used to decide which
            // offset line lies inside. Type 116 places it at a quarter of the width instead of the
            // middle.
            if ((numOfCorners != 0) && (entityType != 116))
            {
                centerPt.x = orgBR.width / 2;
                centerPt.y = orgBR.height / 2;
            }
            else if (entityType == 116)
            {
                centerPt.x = orgBR.width / 4;
                centerPt.y = orgBR.height / 2;
            }
            int rads;

            // rads is half the stroke width in whole pixels, with width 1 treated as 1. Width 5
            // gives 2, and width 0 gives 0, which makes the inner and outer outlines coincide.
            if (shapeWidth == 1)
            {
                rads = 1;
            }
            else
            {
                rads = shapeWidth / 2;
            }

            double intersectionInt = 0;
            double intersectionOut = 0;
            double infinitX = 0;
            double oldInter1 = 0;
            double oldInter2 = 0;

            //Calculate the parallel lines to the Shape to calculate the radius curve.
            for (int i = 0; i < numOfCorners; i++)
            {
                ptX1y1.x = xCooord[i];
                ptX1y1.y = yCooord[i];

                // The last edge runs from vertex numOfCorners - 1 back to vertex 0, which closes
                // the polygon.
                if (i >= (numOfCorners - 1))
                {
                    ptX2y2.x = xCooord[0];

                    ptX2y2.y = yCooord[0];
                }
                else
                {
                    ptX2y2.x = xCooord[i + 1];

                    ptX2y2.y = yCooord[i + 1];
                }

                // The slope is computed before the vertical test. For a vertical edge the division
                // gives an infinite value, which the branch below replaces with -1.
                double m1 = (float) ((ptX2y2.y - ptX1y1.y) * 1.0 / (ptX2y2.x - ptX1y1.x));

                // Horizontal and vertical edges are shifted by rads along y or x directly, giving
                // lines y = y1 ± rads or x = x1 ± rads in the row form used by innerPts.
                if (ptX1y1.y == ptX2y2.y) //for horizontal lines
                {
                    intersectionOut = ptX1y1.y + rads;
                    intersectionInt = ptX1y1.y - rads;
                    m1 = 0;
                    infinitX = -1;
                }
                else if (ptX1y1.x == ptX2y2.x) //for vertical lines
                {
                    intersectionOut = ptX1y1.x + rads;
                    intersectionInt = ptX1y1.x - rads;
                    m1 = -1;
                    infinitX = 0;
                }
                else if ((ptX1y1.x != ptX2y2.x) && (ptX1y1.y != ptX2y2.y))
                {
                    // A sloped edge is shifted along the x axis. cornerX is where the edge crosses
                    // y = 0, and thickness = rads / sin(pi - atan m) is the horizontal shift that
                    // moves the line rads pixels perpendicular to itself. intersectionOut
                    // describes the line through cornerX + thickness and intersectionInt the line
                    // through cornerX - thickness. Example: m = 1 and rads 2 give thickness of
                    // about 2.83.
                    double alf = Math.atan(m1);
                    double theta = (Math.PI) - alf;
                    double sinT = Math.sin(theta);
                    double thickness = rads / sinT;
                    double cornerX = ptX1y1.x - (ptX1y1.y / m1);
                    intersectionOut = (-m1) * (cornerX + thickness);
                    intersectionInt = (-m1) * (cornerX - thickness);

                    infinitX = -1;
                }

                double inDist;
                double outDist;

                // These are the signed distances from centerPt to both candidate lines: the
                // point-to-line formula for y = m*x + c, or a plain x difference for vertical
                // lines. The candidate farther from centerPt becomes the outer line, so which
                // offset counts as inner does not depend on the edge's direction.
                if (m1 != -1)
                {
                    inDist = (((m1 * centerPt.x) - (centerPt.y) + intersectionOut) / (Math.sqrt((m1 * m1) + 1.0)));
                    outDist = (((m1 * centerPt.x) - (centerPt.y) + intersectionInt) / (Math.sqrt((m1 * m1) + 1.0)));
                }
                else
                {
                    inDist = intersectionOut - centerPt.x;
                    outDist = intersectionInt - centerPt.x;
                }

                if (Math.abs(inDist) >= Math.abs(outDist))
                {
                    this.innerPts[i][0] = m1;
                    this.innerPts[i][1] = intersectionInt;
                    this.innerPts[i][2] = infinitX;
                    this.outerPts[i][0] = m1;
                    this.outerPts[i][1] = intersectionOut;
                    this.outerPts[i][2] = infinitX;
                }
                else
                {
                    this.innerPts[i][0] = m1;
                    this.innerPts[i][1] = intersectionOut;
                    this.innerPts[i][2] = infinitX;
                    this.outerPts[i][0] = m1;
                    this.outerPts[i][1] = intersectionInt;
                    this.outerPts[i][2] = infinitX;
                }
            }

            int k = 0;
            int rectangleNo;

            //Calculates the intersections of the parallel lines to get the curve points.
            for (int i = 0; i < numOfCorners; i++)
            {
                // Row i is intersected with row i + 1, and the last row with row 0, so corner i of
                // each offset outline lies between edges i and i + 1.
                if (i == (numOfCorners - 1))
                {
                    rectangleNo = 0;
                }
                else
                {
                    rectangleNo = i + 1;
                }

                // Solves each pair of lines with Cramer's rule, using rows [a, c, b]. Example:
                // horizontal row [0, 5, -1] (y = 5) and vertical row [-1, 3, 0] (x = 3) give x =
                // (-1*3 - 0*5) / (0*0 - (-1)(-1)) = 3 and y = (0*3 - (-1)*5) / ((-1)(-1) - 0*0) =
                // 5. Parallel neighbours make the denominator 0, giving an infinite or NaN
                // quotient before the int cast.
                this.outerIntersectedXPts[i] = (int) (((this.outerPts[i][2] * this.outerPts[rectangleNo][1]) - (this.outerPts[rectangleNo][2] * this.outerPts[i][1])) / ((this.outerPts[rectangleNo][2] * this.outerPts[i][0]) - (this.outerPts[i][2] * this.outerPts[rectangleNo][0])));
                this.outerIntersectedYPts[i] = (int) (((this.outerPts[i][0] * this.outerPts[rectangleNo][1]) - (this.outerPts[rectangleNo][0] * this.outerPts[i][1])) / ((this.outerPts[rectangleNo][0] * this.outerPts[i][2]) - (this.outerPts[i][0] * this.outerPts[rectangleNo][2])));

                this.innerIntersectedXPts[i] = (int) (((this.innerPts[i][2] * this.innerPts[rectangleNo][1]) - (this.innerPts[rectangleNo][2] * this.innerPts[i][1])) / ((this.innerPts[rectangleNo][2] * this.innerPts[i][0]) - (this.innerPts[i][2] * this.innerPts[rectangleNo][0])));
                this.innerIntersectedYPts[i] = (int) (((this.innerPts[i][0] * this.innerPts[rectangleNo][1]) - (this.innerPts[rectangleNo][0] * this.innerPts[i][1])) / ((this.innerPts[rectangleNo][0] * this.innerPts[i][2]) - (this.innerPts[i][0] * this.innerPts[rectangleNo][2])));

                // The line arithmetic is local to the shape, so adding orgBR's origin moves the
                // corners into page coordinates.
                this.outerIntersectedXPts[i] = this.outerIntersectedXPts[i] + orgBR.x;
                this.outerIntersectedYPts[i] = this.outerIntersectedYPts[i] + orgBR.y;
                this.innerIntersectedXPts[i] = this.innerIntersectedXPts[i] + orgBR.x;
                this.innerIntersectedYPts[i] = this.innerIntersectedYPts[i] + orgBR.y;
            }

            // Builds the hit-test area from these corners, so excludedArea always reflects the
            // latest call.
            findExoredShapeArea();
        }
        else
        {
            findOvalArea(Zm_fScaleX, Zm_fScaleY);
        }
    }

    /**
     * Forms the erased area of an oval shape.
     *
     */
    private void findOvalArea(double Zm_fScaleX, double Zm_fScaleY)
    {

        //The two ovals are inscribed and circumscribed.
        if (shapeWidth == 1)
        {
            // The outer oval grows orgBR by the stroke on each side and the inner oval shrinks by
            // it; width 1 uses a full pixel, other widths half the width. Example: width 4, orgBR
            // (100,100,60,40) and zoom 1 give outer (98,98,64,44) and inner (102,102,56,36). Only
            // the size is zoomed, not the position.
            this.outerOval = new Ellipse2D.Double(orgBR.x - shapeWidth, orgBR.y - shapeWidth, (int) ((orgBR.width * Zm_fScaleX) + (2 * shapeWidth)), (int) ((orgBR.height * Zm_fScaleY) + (2 * shapeWidth)));
            this.innerOval = new Ellipse2D.Double(orgBR.x + shapeWidth, orgBR.y + shapeWidth, (int) ((orgBR.width * Zm_fScaleX) - (2 * shapeWidth)), (int) ((orgBR.height * Zm_fScaleY) - (2 * shapeWidth)));
        }
        else
        {
            this.outerOval = new Ellipse2D.Double(orgBR.x - (shapeWidth / 2), orgBR.y - (shapeWidth / 2), (int) (orgBR.width * Zm_fScaleX) + shapeWidth, (int) (orgBR.height * Zm_fScaleY) + shapeWidth);
            this.innerOval = new Ellipse2D.Double(orgBR.x + (shapeWidth / 2), orgBR.y + (shapeWidth / 2), (int) (orgBR.width * Zm_fScaleX) - shapeWidth, (int) (orgBR.height * Zm_fScaleY) - shapeWidth);
        }

        Area outerShape = new Area(this.outerOval);
        Area innerShape = new Area(this.innerOval);

        // Both ovals are turned by angleRotated about pointOfRotation. Area.transform changes each
        // area in place, and that result is what reaches setExclusiveArea.
        affineTransformInRotation.setToRotation(angleRotated, pointOfRotation.x, pointOfRotation.y);
        outerShape.createTransformedArea(affineTransformInRotation);
        outerShape.transform(affineTransformInRotation);
        innerShape.createTransformedArea(affineTransformInRotation);
        innerShape.transform(affineTransformInRotation);
        setExclusiveArea(outerShape, innerShape);
    }

    /**
     * Forms the exact erased area caused by a non-ellipse shape.
     *
     */
    private void findExoredShapeArea()
    {
        // Each corner is moved so that pointOfRotation is the origin, rotated by angleRotated with
        // Utilities.RotatePoint, and moved back. The int casts truncate at each step.
        if (this.angleRotated != 0)
        {
            for (int i = 0; i <= numOfCorners - 1; i++)
            {
                this.innerIntersectedXPts[i] = (int) (innerIntersectedXPts[i] - pointOfRotation.getX());
                this.innerIntersectedYPts[i] = (int) (innerIntersectedYPts[i] - pointOfRotation.getY());

                innerPt2d = Utilities.RotatePoint(new Point2D.Double(this.innerIntersectedXPts[i], this.innerIntersectedYPts[i]), this.angleRotated);
                this.innerIntersectedXPts[i] = (int) (innerPt2d.getX() + pointOfRotation.getX());
                this.innerIntersectedYPts[i] = (int) (innerPt2d.getY() + pointOfRotation.getY());

                this.outerIntersectedXPts[i] = (int) (outerIntersectedXPts[i] - pointOfRotation.getX());
                this.outerIntersectedYPts[i] = (int) (outerIntersectedYPts[i] - pointOfRotation.getY());

                outerPt2d = Utilities.RotatePoint(new Point2D.Double(this.outerIntersectedXPts[i], this.outerIntersectedYPts[i]), this.angleRotated);
                this.outerIntersectedXPts[i] = (int) (outerPt2d.getX() + pointOfRotation.getX());
                this.outerIntersectedYPts[i] = (int) (outerPt2d.getY() + pointOfRotation.getY());
            }
        }

        // Each polygon takes the first numOfCorners corners. Polygon copies the arrays, so the
        // next call can reuse them.
        outer = new Polygon(this.outerIntersectedXPts, this.outerIntersectedYPts, numOfCorners);
        inner = new Polygon(this.innerIntersectedXPts, this.innerIntersectedYPts, numOfCorners);
        setExclusiveArea(new Area(outer), new Area(inner));
    }

    /**
     * Forms the erased area.
     *
     */
    private void setExclusiveArea(Area outerShape, Area innerShape)
    {
        // The areas are reset before adding, so no region from a previous call remains. shapeType
        // 0 keeps the outer XOR inner band and shapeType 1 the union; any other shapeType leaves
        // excludedArea as the previous call left it.
        outerArea.reset();
        innerArea.reset();
        outerArea.add(outerShape);
        innerArea.add(innerShape);

        if (shapeType == 0)
        { // outline only: the ring between the outer and inner shape
            excludedArea.reset();
            excludedArea.add(outerArea);
            excludedArea.exclusiveOr(innerArea);
        }
        else if (shapeType == 1)
        { // filled: the whole shape
            excludedArea.reset();
            excludedArea.add(outerArea);
            excludedArea.add(innerArea);
        }
    }

    /**
     * Checks if the entity type is handled as a shape.
     *
     * @return false for entity types 119 and 137, true otherwise
     */
    public boolean isSupportedShape()
    {
        // ReadV501FromFile skips records of these two types instead of parsing them.
        if ((entityType == 119) || (entityType == 137))
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if a point is contained in the excluded area.
     *
     * @param point the point to be checked.
     * @return true if the concerned point is contained in the excluded shape area.
     */
    public boolean contains(Point point)
    {
        // Tests only the area cached by the last CalculateCoordinates call; a shape that was never
        // drawn or read has an empty area and contains nothing.
        if (excludedArea.contains(point))
        {
            return true;
        }
        return false;
    }

    /**
     * reset the orgBR to the rattated angle for multiple enties.
     */
    public void resetOrgBR()
    {
        // Ends a group rotation in three steps. orgBR is moved so its center matches where the
        // group rotation about pointOfRotation carried it, the group angle is folded into
        // angleRotated, and shapeBR is rebuilt around orgBR's own center. newCenter must be
        // computed before multipleAngleRotated is cleared, because it uses that angle.
        Point orgCenter = Utilities.getRectCenterPoint(this.orgBR);
        newCenter = Utilities.getRectCenterPoint(this.CalculateBoundaries(this.multipleAngleRotated));
        int dx = newCenter.x - orgCenter.x;
        int dy = newCenter.y - orgCenter.y;
        this.orgBR.x = this.orgBR.x + dx;
        this.orgBR.y = this.orgBR.y + dy;
        this.angleRotated = this.angleRotated + this.multipleAngleRotated;
        this.multipleAngleRotated = 0.0;
        logger.debug("resetOrgBR(): angleRotated = " + this.angleRotated);
        this.shapeBR.setBounds(this.CalculateBoundaries(angleRotated, this.orgBR));
        // Clearing the flag makes Draw switch back to rotating the single shape about orgBR's
        // center.
        rotateMulitpleEntities = false;
        logger.debug("resetOrgBR(): shapeBR = " + this.shapeBR);
        logger.debug("resetOrgBR(): orgBRBR = " + this.orgBR);
    }

    /**
     * Calculate the new Center to be used while rotating single or multiple entity.
     *
     */
    public final Point CalculateNewCenter(double rotation, Point point) 
    {
        // The corners go clockwise from the top-left, and each is rotated about point by rotation;
        // the center of the axis-aligned box around them is returned. When callers pass the group
        // pivot, the result is where this shape's center ends up.
        xxCoord[0] = orgBR.x;
        yyCoord[0] = orgBR.y;
        xxCoord[1] = orgBR.x + orgBR.width;
        yyCoord[1] = orgBR.y;
        xxCoord[2] = orgBR.x + orgBR.width;
        yyCoord[2] = orgBR.y + orgBR.height;
        xxCoord[3] = orgBR.x;
        yyCoord[3] = orgBR.y + orgBR.height;

        for (int i = 0; i < 4; i++)
        {
            xxCoord[i] = (int) (xxCoord[i] - point.getX());
            yyCoord[i] = (int) (yyCoord[i] - point.getY());
            pt2d = Utilities.RotatePoint(new Point2D.Double(xxCoord[i], yyCoord[i]), rotation);
            xxCoord[i] = (int) (pt2d.getX() + point.getX());
            yyCoord[i] = (int) (pt2d.getY() + point.getY());
        }

        Rectangle rect1 = new Rectangle();
        // start with extreme values
        double tempX = 99999;
        double tempY = 99999;
        // The running minimum starts at 99999 and the maximum at -1, so the box is exact only
        // while the rotated corners stay within that range.
        double maxX = -1;
        double maxY = -1;
        int dx = 0, dy = 0;

        Point2D.Double pt = new Point2D.Double(0, 0);

        for (int i = 0; i < 4; i++)
        {
            pt.x = xxCoord[i];
            pt.y = yyCoord[i];
            tempX = (pt.x < tempX) ? pt.x : tempX;
            tempY = (pt.y < tempY) ? pt.y : tempY;
            maxX = (pt.x > maxX) ? pt.x : maxX;
            maxY = (pt.y > maxY) ? pt.y : maxY;
        }

        // The coordinates are already whole numbers, so ceil and floor do not change them and the
        // width is max minus min. Example: corner x values 10, 50, 48 and 12 give x 10 and width
        // 40.
        dx = Math.abs((int) Math.ceil(maxX) - (int) Math.floor(tempX));
        dy = Math.abs((int) Math.ceil(maxY) - (int) Math.floor(tempY));

        rect1.setBounds((int) Math.floor(tempX), (int) Math.floor(tempY), dx, dy);

        return Utilities.getRectCenterPoint(rect1);
    }

    /**
     *  Rotate single ro multiple entity.
     *
     */
    public void rotateEntity(Graphics2D g, Point endPoint, boolean multiple)
    {
        // Group rotations pivot on the center of IWSelect.boundRectangle and single ones on
        // orgBR's center. The pivot is stored in pointOfRotation for Draw and the bounds code.
        rotateMulitpleEntities = multiple;
        if (multiple)
        {
            rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
        }
        else
        {
            rotateRectangle.setBounds(this.orgBR);
        }
        tempPoint.setLocation(rotateRectangle.getLocation());
        pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));

        RotationCalculator rc = new RotationCalculator();

        double angle = 0.00;
        // findAngle returns an absolute angle for endPoint around the pivot; only the change since
        // lastRotateValue is applied.
        angle = rc.findAngle(pointOfRotation, endPoint);
        rotation = (angle - lastRotateValue);

        // Changes under 0.01 are ignored without updating lastRotateValue, so small moves add up
        // until they pass the threshold. Example: last 1.000 and new 1.005 give 0.5 after scaling,
        // which casts to 0 and is ignored; a later 1.012 gives 1 and applies 0.012.
        if ((int) (rotation * 100) == 0)
        {
            return;
        }
        else
        {
            lastRotateValue = angle;
        }

        // On the first drag event the step is replaced by 0.01 degrees in radians, while
        // lastRotateValue already holds the new angle. The gap between the previous drag's last
        // angle and this one is therefore never applied as a jump.
        if (Constants.interwrite.annotation.getFirstDrag())
        {
            rotation = Math.toRadians(0.01);
        }

        // Group steps accumulate in multipleAngleRotated until resetOrgBR folds them in; single
        // steps go straight into angleRotated. Either way shapeBR becomes the box around orgBR's
        // corners rotated about pointOfRotation.
        if (multiple)
        {
                this.multipleAngleRotated += rotation;
                this.shapeBR.setBounds(this.CalculateBoundaries(this.multipleAngleRotated));
        }
        else
        {
                this.angleRotated += rotation;
                System.out.println("---++++++++++++============Angle Rotated " + this.angleRotated);
                this.shapeBR.setBounds(this.CalculateBoundaries(this.angleRotated));
        }
    }

    /**
     * Rotate the enity by a particular angle.
     *
     */
    public void rotateEntityByAngle(double angleRotated,  boolean multiple)
    {
        // Works like rotateEntity but with an explicit angle in radians and no threshold. The
        // parameter hides the field of the same name, so the field is reached as
        // this.angleRotated.
        if (multiple)
        {
            rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
        }
        else
        {
            rotateRectangle.setBounds(this.orgBR);
        }

        pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));
        logger.debug("rotateEntityByAngle(): rotateRectangle = " + rotateRectangle);
        logger.debug("rotateEntityByAngle(): pointOfRotation = " + pointOfRotation);

        if (multiple)
        {
                this.multipleAngleRotated += angleRotated;
                this.shapeBR.setBounds(this.CalculateBoundaries(this.multipleAngleRotated));
        }
        else
        {
            this.angleRotated += angleRotated;
            this.shapeBR.setBounds(this.CalculateBoundaries(this.angleRotated));
        }

        logger.debug("rotateEntityByAngle(): shapeBR = " + this.shapeBR);
    }

    /**
     * Stores the rotation amount of the shape.
     *
     * @param rotation amount to be rotated.
     */
    public final void RotateBoundaries(double rotation)
    {
        // Only records the value in rotation; no bounds are recomputed.
        this.rotation = rotation;
    }

    /**
     * Calculate the bouding rectangle for the shape after the rotation.
     *
     * @param angle, in which an entity to be rotated{Radiance}.
     * @return , rectangle containg the bounds of the rotared shape.
     */
    public final Rectangle CalculateBoundaries(double angle) //calculate the boundaries to get the entire shapeBR in which shape will be drawn
    {
        // Rotates orgBR's four corners about the shared pointOfRotation rather than orgBR's
        // center, so the same method serves single shapes and group members. The corners overwrite
        // xCoord/yCoord.
        xCoord[0] = orgBR.x;
        yCoord[0] = orgBR.y;
        xCoord[1] = orgBR.x + orgBR.width;
        yCoord[1] = orgBR.y;
        xCoord[2] = orgBR.x + orgBR.width;
        yCoord[2] = orgBR.y + orgBR.height;
        xCoord[3] = orgBR.x;
        yCoord[3] = orgBR.y + orgBR.height;

        for (int i = 0; i < 4; i++)
        {
            xCoord[i] = (int) (xCoord[i] - pointOfRotation.getX());
            yCoord[i] = (int) (yCoord[i] - pointOfRotation.getY());
            pt2d = Utilities.RotatePoint(new Point2D.Double(xCoord[i], yCoord[i]), angle);
            xCoord[i] = (int) (pt2d.getX() + pointOfRotation.getX());
            yCoord[i] = (int) (pt2d.getY() + pointOfRotation.getY());
        }

        Rectangle sRect = new Rectangle();
        // start with extreme values
        double tempX = 99999;
        double tempY = 99999;
        double maxX = -1;
        double maxY = -1;
        int dx = 0, dy = 0;

        Point2D.Double pt = new Point2D.Double(0, 0);

        for (int i = 0; i < 4; i++)
        {
            pt.x = xCoord[i];
            pt.y = yCoord[i];
            tempX = (pt.x < tempX) ? pt.x : tempX;
            tempY = (pt.y < tempY) ? pt.y : tempY;
            maxX = (pt.x > maxX) ? pt.x : maxX;
            maxY = (pt.y > maxY) ? pt.y : maxY;
        }

        // Example: rotated corners with x 10, 30, 30, 10 and y -10, -10, 30, 30 give the box
        // (10,-10,20,40).
        dx = Math.abs((int) Math.ceil(maxX) - (int) Math.floor(tempX));
        dy = Math.abs((int) Math.ceil(maxY) - (int) Math.floor(tempY));
        sRect.setBounds((int) Math.floor(tempX), (int) Math.floor(tempY), dx, dy);
        return sRect;
    }

    /**
     * Calculate the bouding rectangle for the shape after the rotation.
     *
     * @param angle, in which an entity to be rotated{Radiance}.
     * @param rect, in which whose points to be rotated.
     * @return , rotated bounding rectangle.
     */
    public final Rectangle CalculateBoundaries(double angle, Rectangle rect)
    {
        // Unlike the one-argument form, this one pivots on the point Utilities.getRectCenterPoint
        // gives for rect, not on pointOfRotation; resetOrgBR uses it after moving orgBR.
        Point locPt = new Point();
        locPt.setLocation(Utilities.getRectCenterPoint(rect));
        xCoord[0] = rect.x;
        yCoord[0] = rect.y;
        xCoord[1] = rect.x + rect.width;
        yCoord[1] = rect.y;
        xCoord[2] = rect.x + rect.width;
        yCoord[2] = rect.y + rect.height;
        xCoord[3] = rect.x;
        yCoord[3] = rect.y + rect.height;

        for (int i = 0; i < 4; i++)
        {
            xCoord[i] = (int) (xCoord[i] - locPt.getX());
            yCoord[i] = (int) (yCoord[i] - locPt.getY());
            pt2d = Utilities.RotatePoint(new Point2D.Double(xCoord[i], yCoord[i]), angle);
            xCoord[i] = (int) (pt2d.getX() + locPt.getX());
            yCoord[i] = (int) (pt2d.getY() + locPt.getY());
        }

        Rectangle sRect = new Rectangle();
        // start with extreme values
        double tempX = 99999;
        double tempY = 99999;
        double maxX = -1;
        double maxY = -1;
        int dx = 0, dy = 0;

        Point2D.Double pt = new Point2D.Double(0, 0);

        for (int i = 0; i < 4; i++)
        {
            pt.x = xCoord[i];
            pt.y = yCoord[i];
            tempX = (pt.x < tempX) ? pt.x : tempX;
            tempY = (pt.y < tempY) ? pt.y : tempY;
            maxX = (pt.x > maxX) ? pt.x : maxX;
            maxY = (pt.y > maxY) ? pt.y : maxY;
        }

        dx = Math.abs((int) Math.ceil(maxX) - (int) Math.floor(tempX));
        dy = Math.abs((int) Math.ceil(maxY) - (int) Math.floor(tempY));

        sRect.setBounds((int) Math.floor(tempX), (int) Math.floor(tempY), dx, dy);
        logger.debug("CalculateBoundaries(): sRect = " + sRect);
        return sRect;
    }

    /**
     * Calculates the bounding rectangle of the non-erased vectors.
     *
     * @param scaled, if 'true' apply the scale factor, otherwise the scroll offset.
     */
    public final Rectangle CalculateRectBoundaries(boolean scaled)
    {
        Rectangle sRect = new Rectangle();
        // start with extreme values
        double tempX = 99999;
        double tempY = 99999;
        double maxX = -1;
        double maxY = -1;

        PLVector vector;
        Point2D.Double spt, ept;
        int cnt = 0;

        // Only vectors with isErased false count. When scaled is true their endpoints are
        // multiplied by tScalePT; otherwise scrollOffset is added. The result is then shifted by
        // moveDeltaPT. Example: unerased segments (10,20)-(60,20) and (10,20)-(10,80), unscaled
        // with zero offsets, give the box (10,20,50,60).
        if (plVArray.size() > 0)
        {
            vector = null;

            for (int i = 0; i < plVArray.size(); i++)
            {
                vector = (PLVector) plVArray.get(i);
                spt = new Point2D.Double(0, 0);
                ept = new Point2D.Double(0, 0);

                if (!vector.isErased)
                {
                    if (scaled)
                    {
                        spt.x = vector.sPTd.x * tScalePT.x;
                        spt.y = vector.sPTd.y * tScalePT.y;
                        ept.x = vector.ePTd.x * tScalePT.x;
                        ept.y = vector.ePTd.y * tScalePT.y;
                    }
                    else
                    {
                        spt.x = vector.sPTd.x + scrollOffset.x;
                        spt.y = vector.sPTd.y + scrollOffset.y;
                        ept.x = vector.ePTd.x + scrollOffset.x;
                        ept.y = vector.ePTd.y + scrollOffset.y;
                    }

                    tempX = (spt.x < tempX) ? spt.x : tempX;
                    tempY = (spt.y < tempY) ? spt.y : tempY;
                    tempX = (ept.x < tempX) ? ept.x : tempX;
                    tempY = (ept.y < tempY) ? ept.y : tempY;

                    maxX = (spt.x > maxX) ? spt.x : maxX;
                    maxY = (spt.y > maxY) ? spt.y : maxY;
                    maxX = (ept.x > maxX) ? ept.x : maxX;
                    maxY = (ept.y > maxY) ? ept.y : maxY;
                    cnt++; //increament valid point
                }
            } // for
        } // if
        if (cnt > 0)
        {
            int dx = 0, dy = 0;

            //dx= actual shape width
            //dy= actual shape height
            tempX += moveDeltaPT.x;
            tempY += moveDeltaPT.y;

            maxX += moveDeltaPT.x;
            maxY += moveDeltaPT.y;
            dx = Math.abs((int) Math.ceil(maxX) - (int) Math.floor(tempX));

            dy = Math.abs((int) Math.ceil(maxY) - (int) Math.floor(tempY));

            sRect.setBounds((int) Math.floor(tempX), (int) Math.floor(tempY), dx, dy);
        }
        else
        {
            // With no unerased vector the shape is marked erased, and an empty rectangle at (0,0)
            // is returned.
            isErased = true;
        }
        logger.debug("CalculateRectBoundaries(): sRect = " + sRect);
        return sRect;
    }

    /**
     * calculate the shape boudaries from the orignal boudaries with current scaling factor.
     *
     */
    public final void CalculateBoundaries() //calculate boudaries corner to corner.
    {
        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("CalculateBoundaries moveOffset x, y= " + moveOffset.x + "," + moveOffset.y);
        }

        // Only the size follows the scale, and shapeBR keeps its location. Example: orgBR 40 by 20
        // with tScalePT (1.5, 2) gives 60 by 40.
        shapeBR.width = (int) (orgBR.width * tScalePT.x);
        shapeBR.height = (int) (orgBR.height * tScalePT.y);
        logger.debug("CalculateBoundaries(): shapeBR = " + this.shapeBR);
    }

    /**
     *create circle shape.
     *
     * @param pParentEllipse - parent ellipse object.
     */
    public final void Create(IWShape pParentEllipse)
    {
        pOrgEllipse = pParentEllipse;
    }

    /**
     * Move the shape to the new location.
     *
     * @param newPT - the new location to which the shape is to be moved..
     */
    public final void MoveEntity(Point newPT, Point oldPt)
    {
        // The move is applied directly to orgBR, so the transient moveOffset is cleared.
        moveOffset.x = 0;
        moveOffset.y = 0;

        int xDif = 0;
        int yDif = 0;

        // The shift is measured from shapeBR's corner, and the stroke width plus 19 is added.
        // Example: shapeBR.x 100, newPT.x 150 and width 2 give xDif 71. orgBR and pointOfRotation
        // move by the same amount, so the pivot stays fixed relative to the shape.
        xDif = ((newPT.x - shapeBR.x) + shapeWidth + 19);

        yDif = ((newPT.y - shapeBR.y) + shapeWidth + 19);
        orgBR.x = orgBR.x + xDif;
        orgBR.y = orgBR.y + yDif;

        // move the point of rotation along with the shape
        pointOfRotation.x = pointOfRotation.x + xDif;
        pointOfRotation.y = pointOfRotation.y + yDif;

        // prevOrgBR then equals orgBR, and shapeBR is recomputed from the moved corners at the
        // current angle.
        prevOrgBR.setBounds(orgBR);
        shapeBR.setBounds(CalculateBoundaries(this.angleRotated));
    }

    /**
     * Stretch ellipse according to new point
     * @param newPT - the new location to which ellipse is to be stretched..
     */
    public final void stretchEntity(Point newPT, Point oldPt)
    {

        int xDif = 0;
        int yDif = 0;

        // Now change the original bouding rectangle with current transformation parameters.
        orgBR.x = newPT.x;
        // newPT becomes orgBR's new corner before the size is scaled.
        orgBR.y = newPT.y;

        Rectangle rect = new Rectangle(orgBR);

        // scale the shape with current transformation parameters.
        if (entityType == 111)
        {
            // Type 111 scales both sides by one factor, so its proportions hold. strechDirection 1
            // uses tScalePT.x, 2 uses tScalePT.y, 3 the larger of the two, and any other value
            // 1.0, which leaves the size unchanged. Example: direction 3 with scale (1.2, 1.5)
            // turns 40 by 20 into 60 by 30.
            Double factorPT = 1.0;
            if (Constants.interwrite.annotation.strechDirection == 1)
            {
                factorPT = tScalePT.x;
            }
            else if (Constants.interwrite.annotation.strechDirection == 2)
            {
                factorPT = tScalePT.y;
            }
            else if (Constants.interwrite.annotation.strechDirection == 3)
            {
                factorPT = (tScalePT.x > tScalePT.y) ? tScalePT.x : tScalePT.y;
            }

            rect.width = (int) (rect.width * (factorPT));
            rect.height = (int) (rect.height * (factorPT));
        }
        else
        {
            // Other types scale width and height independently by tScalePT.
            rect.width = (int) (rect.width * tScalePT.x);
            rect.height = (int) (rect.height * tScalePT.y);
        }
        // Sizes below 20 are raised to a minimum: 20 for most types, while types 112, 109 and 110
        // get 19 wide and 14 high. Example: type 109 scaled to 12 by 8 becomes 19 by 14.
        if (rect.width < 20)
        {
            if (entityType != 112 && entityType != 109 && entityType != 110)
            {
                rect.width = 20;
            }
            else
            {
                rect.width = 19;
            }
        }
        if (rect.height < 20)
        {
            if (entityType != 112 && entityType != 109 && entityType != 110)
            {
                rect.height = 20;
            }
            else
            {
                rect.height = 14;
            }
        }
        // prevOrgBR keeps the old size, at the new location, so the pivot adjustment below can use
        // half the size change.
        prevOrgBR.setBounds(orgBR);
        orgBR.setBounds(rect);

        // Following code applied to update point of rotation after resizing ellipse
        // so rotation of resized ellipse can work properly

        int xDiffWidth = (orgBR.width / 2) - (prevOrgBR.width / 2);
        int yDiffHeight = (orgBR.height / 2) - (prevOrgBR.height / 2);

        // The pivot moves by half the size change, in a direction set by cornerUsed. Example:
        // width 40 to 60 and height 20 to 30 give 10 and 5. cornerUsed 2 moves the pivot by
        // (-10,-5), 1 by (-10,+5), 3 by (+10,-5), and any other value by (+10,+5).
        if (Constants.interwrite.annotation.cornerUsed == 2)
        {
            pointOfRotation.x = pointOfRotation.x - xDiffWidth;
            pointOfRotation.y = pointOfRotation.y - yDiffHeight;
        }
        else if (Constants.interwrite.annotation.cornerUsed == 1)
        {
            pointOfRotation.x = pointOfRotation.x - xDiffWidth;
            pointOfRotation.y = pointOfRotation.y + yDiffHeight;
        }
        else if (Constants.interwrite.annotation.cornerUsed == 3)
        {
            pointOfRotation.x = pointOfRotation.x + xDiffWidth;
            pointOfRotation.y = pointOfRotation.y - yDiffHeight;
        }
        else
        {
            pointOfRotation.x = pointOfRotation.x + xDiffWidth;
            pointOfRotation.y = pointOfRotation.y + yDiffHeight;
        }
    }

    /**
     * Re-Position the bouding rectangle with current transformation and new moving point.
     *
     */
    public final void MoveBR() //set and calculate orginal bouding rectangle with current transformation parameters
    {
        // shapeBR becomes orgBR shifted by moveOffset and scaled by tScalePT, without rotation;
        // only the rotation field is set to angleRotated. Example: orgBR (10,10,40,20) with
        // moveOffset (5,0) and scale 2 gives (15,10,80,40).
        Rectangle rect = new Rectangle(orgBR);
        rect.x = rect.x + moveOffset.x;
        rect.y = rect.y + moveOffset.y;
        rect.width = (int) (rect.width * tScalePT.x);
        rect.height = (int) (rect.height * tScalePT.y);
        this.shapeBR.setBounds(rect);
        RotateBoundaries(angleRotated);
        logger.debug("MoveBR(): shapeBR = " + this.shapeBR);
    }

    /**
     * Checks if GWB shape is a empty erasable shape.
     *
     * @return true if the shape type is empty.
     */
    public final boolean isErasable()
    {
        // Only a shapeType equal to FILLED (104) returns false; any other value, including 0 and
        // 1, returns true.
        if (this.shapeType == FILLED)
        {
            return false;
        }
        return true;
    }

    /**
     * Reads GWB Ellipse shape property values from a gwb file.
     *
     * @param ifile - the file to be read.
     * @param Version - the file version
     * @return true on successfully reading the File.
     * @exception IOException - in case of reading errors.
     */
    private final boolean ReadGWBEllipseV308FromFile(RandomAccessFile ifile, int Version) throws IOException
    {

        int width, height;

        isErased = false;

        int dwNumOfEntries = 0;
        // The record holds a count int, the start and end corners, the line color and the line
        // width. Mode and type follow for versions 401 to 407, 42, 352 and 360, and a rotation
        // double for 402 and up or 352/360. Four trailing ints close the record. A count below 1
        // stops reading right after it and returns false.
        dwNumOfEntries = EndianFormat.readInt(ifile);

        if (dwNumOfEntries < 1)
        {
            return false; //sanity check: otherwise clear and return
        }

        int x, y, endx, endy;
        x = EndianFormat.readInt(ifile); //start x
        y = EndianFormat.readInt(ifile); //start y

        endx = EndianFormat.readInt(ifile); //end x
        endy = EndianFormat.readInt(ifile); //end y
        // The start point stays the corner even when the end lies left of or above it. Example: x
        // 100 and endx 60 give x 100 and width 40.
        width = Math.abs(endx - x);
        height = Math.abs(endy - y);
        orgBR.setBounds(x, y, width, height);
       // The pivot and shapeBR are set here using angleRotated as it stood before the read; the
       // rotation read below goes into the rotation field only.
       pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));
        shapeBR.setBounds(CalculateBoundaries(this.angleRotated));

        //Pen line color
        int lineColor = EndianFormat.readInt(ifile); /// color

        // Because the format of color is so different in GWB vs. Java,
        // this needs to be converted to a Java RGB value:
        this.shapeColor = ((lineColor << 16) & 0x00FF0000) + (lineColor & 0x0000FF00) + ((lineColor >> 16) & 0x000000FF);

        // Pen line width
        this.shapeWidth = EndianFormat.readInt(ifile);

        if (((Version >= 401) && (Version <= 407)) || (Version == 42) || (Version == 352) || (Version == 360))
        {
            this.shapeMode = EndianFormat.readInt(ifile);
            this.shapeType = EndianFormat.readInt(ifile);
        }

        // This double is read with RandomAccessFile.readDouble directly, which is big-endian,
        // while the ints come through EndianFormat.
        if ((Version >= 402) || (Version == 352) || (Version == 360))
        {
            rotation = ifile.readDouble();
        }

        // Mode 102 makes the shape filled in the line color with fill alpha 102 (0.4 in Draw) and
        // sets isHiliterEllipse. Mode 101 maps type FILLED to an opaque fill in the line color and
        // any other type to an outline. Other modes keep the type as read.
        if (this.shapeMode == 102)
        {
            isHiliterEllipse = true;
            this.shapeType = 1;
            innerColor = this.shapeColor;
            this.fillTransperency = 102;
        }
        else if (this.shapeMode == 101)
        {

            if (this.shapeType == FILLED) //fill with the same color as the bordered color
            {
                this.shapeType = 1;
                innerColor = this.shapeColor;
                this.fillTransperency = 255;
            }
            else
            {
                this.shapeType = 0;
                this.fillTransperency = 0;
            }
        }

        // The four trailing ints are read and dropped so that the file position ends at the end of
        // the record.
        EndianFormat.readInt(ifile);
        EndianFormat.readInt(ifile);
        EndianFormat.readInt(ifile);
        EndianFormat.readInt(ifile);

        logger.debug("ReadGWBEllipseV308FromFile(): shapeMode = " + this.shapeMode + " ,shapeColor = " + this.shapeColor + " ,shapeWidth = " + this.shapeWidth);
        logger.debug("ReadGWBEllipseV308FromFile(): shapeBR = " + this.shapeBR);
        logger.debug("ReadGWBEllipseV308FromFile(): orgBR = " + this.orgBR);
        logger.debug("ReadGWBEllipseV308FromFile(): pointOfRotation = " + this.pointOfRotation);
        // Every record loaded here becomes a solid, opaque, zero-corner shape of type 112, so
        // CalculateCoordinates takes the oval path for it.
        dashStyle = 0; ///solid

        int transperency = 255;
        borderTransperency = transperency;
        bRounded = false; //sqaure

        entityType = 112; //ellipse
        numOfCorners = 0;

        logger.debug("ReadGWBEllipseV308FromFile(): Done!");
        return true;
    }

    /**
     * Reads GWB Rect shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version
     * @return true on successfully reading the file.
     * @exception IOException on exception in reading
     */
    public final boolean ReadRectEntityFromFile(RandomAccessFile ifile, int Version) throws IOException
    {
        // A null file, or a version outside the listed cases, returns false without reading any
        // bytes.
        if (ifile == null)
        {
            return false;
        }

        switch (Version)
        {
            case 38:
            case 39:
            case 41:
            case 42:
            case 352:
            case 360:
            case 401:
            case 402:
            case 403:
            case 407:
                return ReadGWBRectV308FromFile(ifile, Version);

            default:
                break;
        }

        //end switch (Version)
        return false;
    }

    /**
     * Reads GWB Ellipse shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version
     * @return true on successfully reading the File.
     * @exception IOException in case of reading error
     */
    public final boolean ReadEllipseEntityFromFile(RandomAccessFile ifile, int Version) throws IOException
    {
        if (ifile == null)
        {
            return false;
        }

        // The listed versions share the layout that ReadGWBEllipseV308FromFile reads; any other
        // version returns false with the file position unchanged.
        switch (Version)
        {
            case 38:
            case 39:
            case 41:
            case 42:
            case 352:
            case 360:
            case 401:
            case 402:
            case 403:
            case 407:
                return ReadGWBEllipseV308FromFile(ifile, Version);

            default:
                break;
        }
        //end switch (Version)
        return false;
    } // end function

    /**
     * Reads GWB shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version
     * @return true on successfully reading the File.
     * @exception IOException in case of reading error
     */
    public final boolean ReadFromFile(RandomAccessFile ifile, int Version) throws IOException
    {
        if (ifile == null)
        {
            return false;
        }

        // The versions listed here all use the ReadV501FromFile layout, which branches on Version
        // internally for its optional fields; other versions return false without reading.
        switch (Version)
        {
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
            case 506:
            case 516:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
            case 606:
            case 607:
            case 608:
            case 609:
                return ReadV501FromFile(ifile, Version);

            default:
                break;
        }
        //end switch (Version)
        return false;
    } // end function

    /**
     * Reads GWB Rect shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version.
     * @return true on successfully reading the File.
     * @exception IOException in case of reading error.
     */
    private final boolean ReadGWBRectV308FromFile(RandomAccessFile ifile, int Version) throws IOException
    {
        isErased = false;

        int dwNumOfEntries = 0;
        // The record holds a count, the line color, line width, a fill flag, an isHiliter value
        // and two scale doubles read through EndianFormat. For versions 402 and up or 352/360 an
        // angle double follows, read with RandomAccessFile.readDouble. Last come a segment count
        // and four ints per segment.
        dwNumOfEntries = EndianFormat.readInt(ifile);

        if (dwNumOfEntries < 1)
        {
            return false; //sanity check: otherwise clear and return
        }

        //PEN line color
        int lineColor = EndianFormat.readInt(ifile);

        // Because the format of color is so different in GWB vs. Java,
        // this needs to be converted to a Java RGB value:
        this.shapeColor = ((lineColor << 16) & 0x00FF0000) + (lineColor & 0x0000FF00) + ((lineColor >> 16) & 0x000000FF);

        //Pen line width

        this.shapeWidth = EndianFormat.readInt(ifile);
        int fillFlag = EndianFormat.readInt(ifile);

        // Fill flags 103 and 105 mean outline only, and 104 and 106 an opaque fill in the line
        // color; any other flag keeps the previous shapeType and fill alpha.
        if ((fillFlag == 103) || (fillFlag == 105))
        {
            this.shapeType = 0;
            this.fillTransperency = 0;
        }
        else if ((fillFlag == 104) || (fillFlag == 106))
        {
            this.shapeType = 1; //
            this.fillTransperency = 255;
            innerColor = shapeColor;
        }

        // An isHiliter value of 102 sets fill alpha 102, which Draw turns into 0.4.
        int isHiliter = EndianFormat.readInt(ifile);
        if (isHiliter == 102)
        {
            this.isHiliterRect = true;
            this.fillTransperency = 102;
        }
        else
        {
            int penMode = 101;
        }

        double tScalex = EndianFormat.readDouble(ifile);
        double tScaley = EndianFormat.readDouble(ifile);
        if ((Version >= 402) || (Version == 352) || (Version == 360))
        {
            this.angleRotated = ifile.readDouble();
            rotation = angleRotated;
        }

        // A count of 0 or less adds no segments. Segments are appended to plVArray, so entries
        // already in it also count for the bounds below.
        int dwNumOfSubEntries = EndianFormat.readInt(ifile);

        //Now read class->m_PLVector into our m_ArrayPLVector m_PLVector
        if (dwNumOfSubEntries > 0)
        {
            for (int i = 0; i < dwNumOfSubEntries; i++)
            {
                PLVector pv = new PLVector();
                pv.sPTd.x = EndianFormat.readInt(ifile);
                pv.sPTd.y = EndianFormat.readInt(ifile);
                pv.ePTd.x = EndianFormat.readInt(ifile);
                pv.ePTd.y = EndianFormat.readInt(ifile);
                this.plVArray.add(pv);
            }
        }
        // orgBR is replaced by a new Rectangle built from the segment bounds, computed while
        // moveDeltaPT still holds its previous value; moveDeltaPT is then set to the new corner.
        // With no segments the shape is marked erased and orgBR is empty.
        orgBR = this.CalculateRectBoundaries(false);
        pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));
        this.shapeBR.setBounds(this.CalculateBoundaries(this.angleRotated));
        this.moveDeltaPT = new Point2D.Double(orgBR.x, orgBR.y);
        // deltaX/deltaY center the unrotated figure inside the rotated box, as offX/offY do in
        // Draw.
        int deltaX = (shapeBR.width / 2) - (orgBR.width / 2);
        int deltaY = (shapeBR.height / 2) - (orgBR.height / 2);
        // Width 0 and border alpha 0 leave no visible outline, and with width 0 rads is 0, so the
        // inner and outer outlines computed below coincide.
        this.shapeWidth = 0;
        this.borderTransperency = 0;
        numOfCorners = 4; //reatanlge

        entityType = 109;

        // The scale doubles read from the file serve as the zoom factors here; they are not stored
        // in tScalePT.
        this.CalculateCoordinates(deltaX, deltaY, tScalex, tScaley);

        dashStyle = 0;

        bRounded = false; //sqaure

        logger.debug("ReadGWBRectV308FromFile(): shapeMode = " + this.shapeMode + " ,shapeColor = " + this.shapeColor + " ,shapeWidth = " + this.shapeWidth);
        logger.debug("ReadGWBRectV308FromFile(): shapeBR = " + this.shapeBR);
        logger.debug("ReadGWBRectV308FromFile(): orgBR = " + this.orgBR);
        logger.debug("ReadGWBRectV308FromFile(): pointOfRotation = " + this.pointOfRotation);

        return true;
    }

    /**
     * Reads GWB shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version.
     * @return true on successfully reading the File.
     * @exception IOException in case of reading error.
     */
    private final boolean ReadV501FromFile(RandomAccessFile ifile, int Version) throws java.io.IOException
    {
        isErased = false;

        int dwUnitLength = 0;
        long startpos;

        numOfCorners = 0;

        // The record holds a length int, lock and copier ints from version 602, then the entity
        // type, line color, line width, dash style, border transparency, rounded flag, fill flag,
        // fill color and fill transparency. For version 605 and up, 100 floats and an int follow.
        // Then come one int, corner data for type 119, the angle, corner and size floats, the link
        // type, and the link text and page name buffers.
        dwUnitLength = EndianFormat.readInt(ifile);
        if (dwUnitLength < 1)
        {
            return false; //sanity check: otherwise clear and return
        }

        // Locked and copier flags.
        if (Version >= 602)
        {
            int islocked = EndianFormat.readInt(ifile);
            if (islocked == 1)
            {
                this.isLockedON = true;
            }
            else
            {
                this.isLockedON = false;
            }
            int iscopyon = EndianFormat.readInt(ifile);
            if (iscopyon == 1)
            {
                this.isCopierON = true;
            }
            else
            {
                this.isCopierON = false;
            }
        }

        //Entity type
        entityType = EndianFormat.readInt(ifile);

        logger.debug("entityType : " + entityType + " , entitySize : " + dwUnitLength);
        if (!this.isSupportedShape())
        {
            long lastFilePos = ifile.getFilePointer(); //存取目前ifile的檔案位置

            // The writer's length counts every byte after the length int. Seeking from the
            // position after the type by that length minus the bytes already consumed lands on the
            // next record: 12 matches the lock, copier and type ints, 4 the type int alone.
            if ((Version == 506) && (entityType == 119))
            {
                ifile.seek(dwUnitLength - 4 + lastFilePos);
            }
            else
            {
                ifile.seek(dwUnitLength - 12 + lastFilePos);
            }
            // Returning true with the file at the next record lets the caller continue, even
            // though nothing was loaded into this shape.
            return true; // point to next record
        }

        // startpos marks where the entity body begins, so its size can be logged at the end. The
        // switch sets the corner count by entity type; unlisted types keep 0 and are handled as
        // ovals.
        startpos = ifile.getFilePointer();

        // get number of corners(point) required to form the shape.
        switch (entityType)
        {
            case 115:
            case 116:
                numOfCorners = 3;
                break;

            case 107:
            case 108:
            case 109:
            case 110:
            case 114:
                numOfCorners = 4;
                break;
            case 113:
                numOfCorners = 10;
                break;
            case 117:
                numOfCorners = 5;
                break;
            case 118:
                numOfCorners = 6;
                break;
        }

        //Pen line color
        int lineColor = EndianFormat.readInt(ifile);

        // Because the format of color is so different in GWB vs. Java,
        // this needs to be converted to a Java RGB value:
        this.shapeColor = ((lineColor >> 16) & 0x000000FF) + (lineColor & 0x0000FF00) + ((lineColor << 16) & 0x00FF0000);

        //Pen line width
        this.shapeWidth = EndianFormat.readInt(ifile);

        dashStyle = EndianFormat.readInt(ifile);

        int transperency = EndianFormat.readInt(ifile);

        // Stored values above 90 are taken as a 0 to 255 alpha, and smaller ones as a percentage
        // transparency: alpha = 255 − t × 2.55. Example: 40 gives 153, 0 gives 255 and 90 gives
        // 25.
        if (transperency > 90)
        {
            this.borderTransperency = transperency;
        }
        else
        {
            this.borderTransperency = (int) (255.0 - (transperency * 2.55));
        }

        // Only a stored 1 sets rounded or filled; any other value means square or outline.
        bRounded = (EndianFormat.readInt(ifile) == 1) ? true : false;

        this.shapeType = (EndianFormat.readInt(ifile) == 1) ? 1 : 0;

        //fill color
        int innerColorTmp = EndianFormat.readInt(ifile);
        // The stored color has red and blue in the opposite byte order, so bytes 0 and 2 are
        // swapped and the top byte dropped: 0x00112233 becomes 0x00332211. The line color above is
        // converted the same way.
        this.innerColor = ((innerColorTmp >> 16) & 0x000000FF) + (innerColorTmp & 0x0000FF00) + ((innerColorTmp << 16) & 0x00FF0000);

        int fillTrans = EndianFormat.readInt(ifile);
        if (fillTrans > 90)
        {
            this.fillTransperency = fillTrans;
        }
        else
        {
            this.fillTransperency = (int) (255.0 - (fillTrans * 2.55));
        }

        // Dash line segments.
        if (Version >= 605)
        {
            // These dash segment values are read only to advance past them; the stroke still comes
            // from dashStyle.
            float SegmentLength[] = new float[100];
            for (int i = 0; i < 100; i++)
            {
                SegmentLength[i] = EndianFormat.readFloat(ifile);
            }
            int DashSegment = EndianFormat.readInt(ifile);
        }

        int total_byte = EndianFormat.readInt(ifile);

        if (entityType == 119)
        {
            numOfCorners = EndianFormat.readInt(ifile);

            for (int iCnt = 0; iCnt < numOfCorners; iCnt++)
            {
                xCoord[iCnt] = (int) EndianFormat.readFloat(ifile);
                yCoord[iCnt] = (int) EndianFormat.readFloat(ifile);
            }
        }

        this.angleRotated = EndianFormat.readFloat(ifile);

        // the file stores the angle with the opposite direction
        this.angleRotated *= -1;

        // The bounds floats are truncated to ints, so fractional positions are lost.
        int Org_Cx = (int) EndianFormat.readFloat(ifile);
        int Org_Cy = (int) EndianFormat.readFloat(ifile);
        int Width = (int) EndianFormat.readFloat(ifile);
        int Height = (int) EndianFormat.readFloat(ifile);

        orgBR.setBounds(Org_Cx, Org_Cy, Width, Height);

        // The pivot is set first because CalculateBoundaries rotates about pointOfRotation;
        // shapeBR then holds the rotated box.
        pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));

        this.shapeBR.setBounds(this.CalculateBoundaries(this.angleRotated));

        int deltaX = (shapeBR.width / 2) - (orgBR.width / 2);
        int deltaY = (shapeBR.height / 2) - (orgBR.height / 2);

        // Only polygon shapes build their hit-test area here, at zoom 1. Ovals, with 0 corners,
        // get theirs on the first Draw.
        if (numOfCorners > 2)
        {
            this.CalculateCoordinates(deltaX, deltaY, 1.0, 1.0);
        }

        //Link information
        this.linkType = EndianFormat.readInt(ifile);

        // The link text field is 520 bytes (260 UTF-16 units) before version 606 and 4200 bytes
        // (2100 units) from 606 on. The page name is always 52 bytes (26 units).
        int iLinkLen = 520;

        if (Version >= 606)
        {
            iLinkLen = 4200;
        }

        this.linkData = "";

        byte bBufEx[] = new byte[iLinkLen];
        // A short read is logged, and parsing goes on with the zero-filled rest of the buffer, so
        // a truncated record yields shorter text rather than an exception.
        try
        {
            if (ifile.read(bBufEx, 0, iLinkLen) != iLinkLen)
            {
                throw new IOException();
            }
        }
        catch (IOException ex)
        {
            logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", ex);
        }

        String s = new String(bBufEx, 0, iLinkLen, "UTF-16LE");
        // Zero characters are dropped wherever they occur, not only at the end, so the zero
        // padding does not reach linkData.
        for (int i = 0; i < (iLinkLen / 2); i++)
        {
            if (s.charAt(i) != 0)
            {
                linkData += s.charAt(i);
            }
        }

        this.linkPageName = "";

        byte bBuf[] = new byte[52]; //26 * 2 chars
        try
        {
            if (ifile.read(bBuf, 0, 52) != 52)
            {
                throw new IOException();
            }
        }
        catch (IOException ex)
        {
            logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", ex);
        }

        s = new String(bBuf, 0, 52, "UTF-16LE");
        for (int i = 0; i < 26; i++)
        {
            if (s.charAt(i) != 0)
            {
                linkPageName += s.charAt(i);
            }
        }

        // The measured entity size is logged for comparison with dwUnitLength.
        long endpos = ifile.getFilePointer();
        logger.debug("============================================> Actual Entity Size : " + (endpos - startpos));

        return true;
    }

    /**
     * Reads GWB shape property values from a gwb file.
     *
     * @param ifile the file to be read.
     * @param Version - the file version.
     * @return true on successfully reading the File.
     * @exception IOException in case of reading error.
     */
    private final boolean ReadV308FromFile(RandomAccessFile ifile, int Version) throws IOException
    {
        // The record holds a count, the start and end corners, the line color and the line width.
        // Mode and type follow for versions 401 to 407, 42, 352 and 360, and one angle double for
        // 402 and up or 352/360, stored in both rotation and angleRotated. shapeBR is set to the
        // unrotated orgBR, and pointOfRotation is left as it was.
        int dwNumOfEntries = 0;
        dwNumOfEntries = EndianFormat.readInt(ifile);

        if (dwNumOfEntries < 1)
        {
            return false; //sanity check: otherwise clear and return
        }

        int x, y, endx, endy;
        x = EndianFormat.readInt(ifile); //start x
        y = EndianFormat.readInt(ifile); //start y
        endx = EndianFormat.readInt(ifile); //end x
        endy = EndianFormat.readInt(ifile); //end y
        orgBR.setBounds(x, y, java.lang.Math.abs(endx - x), java.lang.Math.abs(endy - y));
        this.shapeBR.setBounds(orgBR);

        //Pen line color
        int lineColor = EndianFormat.readInt(ifile); /// color
        //   Because the format of color is so different in GWB vs. Java,
        //   this needs to be converted to a Java RGB value:
        this.shapeColor = ((lineColor << 16) & 0x00FF0000) + (lineColor & 0x0000FF00) + ((lineColor >> 16) & 0x000000FF);
        //Pen line width
        this.shapeWidth = EndianFormat.readInt(ifile);

        if (((Version >= 401) && (Version <= 407)) || (Version == 42) || (Version == 352) || (Version == 360))
        {
            this.shapeMode = EndianFormat.readInt(ifile);
            this.shapeType = EndianFormat.readInt(ifile);
        }

        if ((Version >= 402) || (Version == 352) || (Version == 360))
        {
            rotation = angleRotated = ifile.readDouble();
        }

        logger.debug("ReadV308FromFile(): shapeMode = " + this.shapeMode + " ,shapeColor = " + this.shapeColor + " ,shapeWidth = " + this.shapeWidth);
        logger.debug("ReadV308FromFile(): shapeBR = " + this.shapeBR);
        logger.debug("ReadV308FromFile(): orgBR = " + this.orgBR);
        logger.debug("ReadV308FromFile(): pointOfRotation = " + this.pointOfRotation);

        return true;
    }

    /**
     * Write the shape parametres to a gwb file.
     *
     * @param ofile the file to be written.
     * @return true on successfully writing the File.
     */
    public final boolean WriteToFile(RandomAccessFile ofile)
    {
        long startpos = -1;
        try
        {
            // Writes the layout ReadV501FromFile reads for version 606 and later, starting with a
            // 0 placeholder for the length, which is patched at the end.
            startpos = ofile.getFilePointer();
            int tmpInt = 0;
            long tmpLong = 0;
            //Skipping the Size  (Unit length is currently 0)
            EndianFormat.writeInt(ofile, tmpInt);

            //Lock/Copier flag/class Type
            EndianFormat.writeInt(ofile, ((this.isLockedON) ? 1 : 0));
            EndianFormat.writeInt(ofile, ((this.isCopierON) ? 1 : 0));
            EndianFormat.writeInt(ofile, this.entityType);

            int lineColor = this.shapeColor;

            // Red and blue bytes are swapped back into the file's order. The swap is its own
            // inverse, so a color read and written again is unchanged apart from the dropped top
            // byte.
            EndianFormat.writeInt(ofile, ((lineColor << 16) & 0x00FF0000) + (lineColor & 0x0000FF00) + ((lineColor >> 16) & 0x000000FF));
            EndianFormat.writeInt(ofile, this.shapeWidth);
            EndianFormat.writeInt(ofile, this.dashStyle);
            // Alpha is saved as a percentage transparency, 100 − alpha / 2.55 truncated, and
            // alphas below 25.5 are saved as 90. The round trip loses a little: 255 writes 0 and
            // reads back as 255, but 128 writes 49 and reads back as 130.
            if (this.borderTransperency < 25.5)
            {
                EndianFormat.writeInt(ofile, 90);
            }
            else
            {
                EndianFormat.writeInt(ofile, (int) (100 - (this.borderTransperency / 2.55)));
            }

            EndianFormat.writeInt(ofile, (this.bRounded) ? 1 : 0);
            EndianFormat.writeInt(ofile, (this.shapeType == 1) ? 1 : 0);

            int innerColor = this.innerColor;
            EndianFormat.writeInt(ofile, ((innerColor << 16) & 0x00FF0000) + (innerColor & 0x0000FF00) + ((innerColor >> 16) & 0x000000FF));

            if (this.fillTransperency < 25.5)
            {
                EndianFormat.writeInt(ofile, 90);
            }
            else
            {
                EndianFormat.writeInt(ofile, (int) (100 - (this.fillTransperency / 2.55)));
            }

            // Dash line segments
            float SegmentLength[] = new float[100];
            // 100 zero floats and a zero segment count fill the dash segment block that the reader
            // skips for version 605 and up.
            for (int i = 0; i < 100; i++)
            {
                SegmentLength[i] = 0;
                EndianFormat.writeFloat(ofile, SegmentLength[i]);
            }
            EndianFormat.writeInt(ofile, 0); //DashSegment

            // This int fills the slot the reader consumes as total_byte: 0 for type 116 and 4
            // otherwise.
            if (this.entityType == 116)
            {
                EndianFormat.writeInt(ofile, 0);
            }
            else
            {
                EndianFormat.writeInt(ofile, 4);
            }

            // For type 131 the value 15 is written, then numOfCorners int pairs from the shared
            // xCoord/yCoord arrays.
            if (this.entityType == 131)
            {
                EndianFormat.writeInt(ofile, 15);
                for (int i = 0; i < numOfCorners; i++)
                {
                    EndianFormat.writeInt(ofile, xCoord[i]);
                    EndianFormat.writeInt(ofile, yCoord[i]);
                }
            }

            // the file stores the angle with the opposite direction
            EndianFormat.writeFloat(ofile, (float) (this.angleRotated * -1));

            // The size is written scaled by tScalePT, so a pending scale becomes part of the saved
            // bounds; the position is written unscaled.
            EndianFormat.writeFloat(ofile, orgBR.x);
            EndianFormat.writeFloat(ofile, orgBR.y);
            EndianFormat.writeFloat(ofile, (int) (orgBR.width * tScalePT.x));
            EndianFormat.writeFloat(ofile, (int) (orgBR.height * tScalePT.y));

            EndianFormat.writeInt(ofile, linkType);

            logger.debug("WriteToFile(): shapeMode = " + this.shapeMode + " ,shapeColor = " + this.shapeColor + " ,shapeWidth = " + this.shapeWidth);
            logger.debug("WriteToFile(): shapeBR = " + this.shapeBR);
            logger.debug("WriteToFile(): orgBR = " + this.orgBR);
            logger.debug("WriteToFile(): pointOfRotation = " + this.pointOfRotation);

            byte[] bcuLinkData = new byte[linkData.length()];
            byte[] bBufEx = linkData.toString().getBytes("UTF-16LE");
            // The link text is copied into a zero-filled 4200-byte buffer, so shorter text is
            // padded with zeros, which the reader drops.
            byte[] bBuf = new byte[4200];

            for (int i = 0; i < bBufEx.length; i++)
            {
                bBuf[i] = bBufEx[i];
            }

            for (int h = 0; h < 4200; h++)
            {
                ofile.writeByte(bBuf[h]);
            }

            byte[] bcuLinkPageName = new byte[linkPageName.length()];
            bBufEx = linkPageName.toString().getBytes("UTF-16LE");
            // The page name is written the same way, into a 52-byte field.
            bBuf = new byte[52];

            for (int i = 0; i < bBufEx.length; i++)
            {
                bBuf[i] = bBufEx[i];
            }

            for (int h = 0; h < 52; h++)
            {
                ofile.writeByte(bBuf[h]);
            }

            // Writing unit length that is current position minus the begining
            long endpos = ofile.getFilePointer();
            // Back-patches the length as the number of bytes after the length int itself. Example:
            // a record starting at 1000 and ending at 5500 stores 4496.
            ofile.seek(startpos);
            EndianFormat.writeInt(ofile, (int) ((endpos - (startpos + 4))));

            // Returns the file pointer to the end, so the next record follows this one.
            ofile.seek(endpos);
        }
        catch (IOException ex)
        {
            try
            {
                // On an I/O error the pointer goes back to the record start and a modal error
                // dialog is shown, with isAnyModalDialogVisible true only while it is open. The
                // method then returns false, and any bytes already written past the start stay in
                // the file.
                ofile.seek(startpos);
                logger.error("WriteToFile(): Error = " + ex);
                Constants.interwrite.isAnyModalDialogVisible = true;
                JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,
                    res.getString("ShapeEntity"),
                    res.getString("ExceptionWriting"),
                    JOptionPane.ERROR_MESSAGE);

                Constants.interwrite.isAnyModalDialogVisible = false;
            }
            catch (Exception ex1)
            {
                logger.error("WriteToFile(): Exception is: ", ex1);
            }
            return false;
        }
        return true;
    }

    /**
     * Sets the rotation amount(Radiance) for the shape.
     *
     * @param rotation , the angle by which the shape to be rotated(Radiance).
     */
    public final void setRotation(double rotation)
    {
        // Sets both the stored rotation and angleRotated, the value Draw uses.
        this.rotation = rotation;
        this.angleRotated = rotation;
    }

    /**
     * Sets the center of rotation for the shape.
     *
     * @param rotateAbout , a points about which shape to be rotated.
     */
    public final void setRotateAbout(Point rotateAbout)
    {
        // Keeps the caller's Point object itself, so later changes to it are seen here.
        this.rotateAbout = rotateAbout;
    }

    /**
     * Returnes the center of rotation for the shape.
     *
     * @return rotateAbout
     */
    public final Point getRotateAbout()
    {
        return this.rotateAbout;
    }

    /**
     * Returnes the angle by which the shape to be rotated(Radiance).
     *
     * @return rotation
     */
    public final double getRotation()
    {
        return this.rotation;
    }

    /**
     * Rotate the point value for the given angle.
     *
     * @param pt  point to be rotated.
     * @param theta angle to be rotated the point.
     * @return Rotated point value.
     */
    public Point rotatePoint(Point pt, double theta)
    {
        Point rPt = new Point();
        double c;
        double s;
        double x;
        double y;
        double xx;
        double yy;

        rPt.setLocation(pt);

        // A zero angle returns a copy of pt without any trigonometry.
        if (theta == 0) //no need to calculate.
        {
            return rPt;
        }

        //the rotation equations have to be changed due to the
        //swapping of y axis
        c = Math.cos(theta);
        // Rotates about the origin with y flipped, so on a y-down screen a positive theta turns
        // counterclockwise. Example: (10,0) with theta pi/2 gives (0,-10). Results are truncated
        // toward zero before y is negated.
        s = Math.sin(theta);

        x = (double) pt.x;

        y = -(double) pt.y;

        xx = (x * c) - (y * s);
        yy = x * s + y * c;

        rPt.x = (int) xx;

        rPt.y = -(int) yy;
        return rPt;
    }

   public void rotateAboutPoint(double angle, Point rotateAboutPt)
   {
      // postRotate is the caller's Point and is only read, never changed.
      Point postRotate = rotateAboutPt;
      m_fRotation = 0.0;
      Point ptOriginalPosition = new Point(), ptOrgCenter = new Point();
      //start from the center of the original bounds
      sPT.setLocation(Utilities.getRectCenterPoint(orgBR));
      ptOrgCenter.setLocation(Utilities.getRectCenterPoint(orgBR));
      ptOriginalPosition.setLocation(sPT);
      ptOriginalPosition.x = orgBR.x + orgBR.width;

      Point ptDist2 = new Point(ptOriginalPosition.x - sPT.x, ptOriginalPosition.y - sPT.y);
      Point ptRotated = rotatePoint(new Point(ptDist2), m_fRotation);
      Point ptNew = new Point(ptRotated.x + sPT.x, ptRotated.y + sPT.y);

      //rotate both points about the given point
      sPT.x -= postRotate.x;
      sPT.y -= postRotate.y;
      ptNew.x -= postRotate.x;
      ptNew.y -= postRotate.y;
      // sPT is rotated by -angle about postRotate using rotatePoint. Example: if orgBR's center is
      // (110,100) and the pivot is (100,100), angle pi/2 moves the center to (100,110).
      sPT = rotatePoint(sPT, angle * -1.0);
      sPT = new Point(sPT.x + postRotate.x, sPT.y + postRotate.y);
      Point ptNewRotated = rotatePoint(ptNew, angle * -1.0);
      new Point(ptNewRotated.x + postRotate.x, ptNewRotated.y + postRotate.y);

      //move orgBR by the distance the center travelled
      Point Track = new Point(sPT.x - ptOrgCenter.x, sPT.y - ptOrgCenter.y);

      // Only orgBR's position changes, by the distance its center travelled: (-10,+10) in the
      // example. Its size, angleRotated and shapeBR stay as they were, and sPT keeps the new
      // center.
      orgBR.translate(Track.x, Track.y);
   }
}
