/*
 * Holds one freehand or straight-line stroke as an ordered list of PLVector segments, and carries
 * it through live drawing, editing, rendering, hit testing, splitting and binary persistence.
 * While the stroke is being drawn, a Start overload resets the style and the Add variants append
 * segments in screen coordinates. End then computes the bounds and rebases every point so it is
 * relative to the bounds corner held in moveDeltaPT. From then on a point maps to drawing
 * coordinates as point × tScalePT + moveDeltaPT + movedOffset, and Draw, contains, WriteToFile and
 * the split helpers all use that mapping. plMode selects the variant: 101 default, 102 hiliter,
 * 105 multi color with inner and outer pens, 106 straight line.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class IWPolyline implements Entity {

	// Polyline scroll & move Vars
	public Point scrollOffset = new Point();
	/**
	 * Pending drag offset added on top of moveDeltaPT when points are mapped. MoveEntity,
	 * moveToClipboard and stretchEntity set it back to zero, and the rotate methods fold it into
	 * moveDeltaPT first whenever its x is positive.
	 */
	public Point movedOffset = new Point();
	/**
	 * Copy of movedOffset taken by the rotate methods just before they clear it.
	 */
	private Point oldMovedOffset = new Point();
	
	/**
	 * Last new bounding point passed to MoveEntity, moveToClipboard or stretchEntity.
	 */
	public Point oldOrigin = new Point();

	// Polyline Vars
	public ArrayList tempPlVArray = new ArrayList(1000);
	/**
	 * Segments in drawing order, each a PLVector with double start and end points. Before End they
	 * hold screen points; after End, a file read or AdjustPLine they are relative to the corner
	 * stored in moveDeltaPT.
	 */
	public ArrayList plVArray = new ArrayList(1000);
	/**
	 * Current bounds in drawing coordinates. Its location follows moveDeltaPT after a move, and
	 * MoveBR derives its size from orgPLrect times tScalePT.
	 */
	public Rectangle plRect = new Rectangle();
	public Rectangle plRotateRect = new Rectangle();

	/**
	 * Bounds captured by End, by the readers and by MoveEntity; MoveBR scales this size to get
	 * plRect.
	 */
	public Rectangle orgPLrect = new Rectangle();
	public Rectangle tempPLrect = new Rectangle();
	/**
	 * Per-axis stretch applied to every relative point before the offsets are added; (1, 1) leaves
	 * the stroke unscaled, and Clear restores it.
	 */
	public Point2D.Double tScalePT = new Point2D.Double(1, 1);
	/**
	 * Drawing-coordinate origin that relative points are added to. End and the readers set it to
	 * the top-left corner of the bounds.
	 */
	public Point2D.Double moveDeltaPT = new Point2D.Double();
	public Point2D.Double tempMoveDeltaPT = new Point2D.Double();
	/**
	 * Stroke kind: 101 default, 102 hiliter, 105 multi color, 106 straight line. Clear resets it
	 * to 101.
	 */
	public int plMode = 101;
	public int plWidth = 0;
	public int plInnerWidth = 0;
	/**
	 * plTrans and plInnerTransparency are 0–255 opacities that Draw turns into an alpha of value /
	 * 255, so 0 draws nothing visible. plMCStyle is 1 for the gradient pen and 2 for color on
	 * color, and plLineEndStyle 0–8 selects the start and end decorations.
	 */
	public int plInnerTransparency, plTrans, plMCStyle, plDashStyle,
			plLineEndStyle, plColor;
	/**
	 * Two RGB ints for the multi color pen: index 0 the inner color and index 1 the outer one, as
	 * the readers assign them. Clear swaps in a fresh two-entry array, which the readers then
	 * write into.
	 */
	public int[] mcPLColors;
	/**
	 * Set by End and cleared by every Add. In the 102 and 105 branch of Draw, an unfinished stroke
	 * also adds scrollOffset to each point.
	 */
	public boolean plEnded;
	/**
	 * True when no segment is left visible; IsAllErased and the boundary methods set it.
	 */
	public boolean isErased;
	public boolean isPLRectVisible;
	private PLVector plVector;
	private GeneralPath polylineOld;
	/**
	 * Pen colors set by Start. drawVector paints with penColor, and xorColor holds the same RGB
	 * with every bit inverted.
	 */
	private volatile Color penColor;
	private volatile Color xorColor;
	// for multi color pen changes
	public Color mcPenColor1;
	public Color mcPenColor2;

	/**
	 * Low 16 bits of the clock taken by Start, and stored with the record.
	 */
	private int timeMilli;
	public int timeCreated;
	/**
	 * Angle read from files through Utilities.normalize and written back as a float. The rotate
	 * methods move points but do not change this value.
	 */
	private double rotation;
	private Point rotateAbout = new Point();
	private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	
	/**
	 * Index of the last segment before AddWithSmoothing appends a new one.
	 */
	private int LL;
	/**
	 * Width of the new segment's vRect, which AddWithSmoothing uses to grow both smoothed
	 * segments.
	 */
	private int plHWidth;
	/**
	 * Set by the caller before reading, to pick the multi color layout in ReadV309FromFile and
	 * ReadV501FromFile.
	 */
	private boolean isMCPolyline;
	/**
	 * Set by the caller before reading, to pick the straight-line layout in ReadV501FromFile.
	 */
	private boolean isLineMode = false;
	/**
	 * Set by the caller before reading, to pick the hiliter layout in ReadV501FromFile.
	 */
	private boolean isHLPolyline;
	/**
	 * Pointer angle at the last applied rotation step. RotateVectorPoints turns by the difference
	 * from it.
	 */
	private double lastRotateValue;

	private Rectangle rotateRectangle;

	/**
	 * File codes for the two multi color styles. Code 103 maps to plMCStyle 1 and code 104 to
	 * plMCStyle 2, both on reading and on writing.
	 */
	private int USEGRADIENT = 103;
	private int USECOLORONCOLOR = 104;
	/**
	 * Selection frame computed and drawn by drawBoudingRect.
	 */
	private Rectangle selectBR = new Rectangle();
	public boolean isSelected = false;
	public boolean isDot = false;
	/**
	 * Hiliter sub type read from and written to hiliter records. Sub type 132 stores its segment
	 * list inside the hiliter block.
	 */
	int hiliterType = 104;
	/**
	 * Supplies the pointer angle for rotation and the point distances used to place line ends.
	 */
	public RotationCalculator rotationCalculator = new RotationCalculator();
	private static final Logger logger=Logger.getLogger(IWPolyline.class);
	
	 /**
	  * Layer index, taken from the current image in addToPage or from the seven-argument Start.
	  */
	 public int layer = 0;
	 private boolean isVisible =true; 
	 private boolean locked = false;
	 public boolean isMovedToBkg = false;
	 public boolean isMovedToBkgIWB = false;

    /**
     * False between Start and End. While it is false, decorations at the end of the stroke are
     * held back, except during an eraser drag in the array form of ApplyLineEnds.
     */
    public boolean isPolylineDrawingCompleted = true;    
	/**
	 * Repaint rectangle components filled by findRectToRepaint.
	 */
	int rx=0;
	int ry=0;
	int rw=0;
	int rh=0;
    /**
     * Area last handed to repaint by Add or updateLine.
     */
    public Rectangle rectToUpdate= new Rectangle();
    int cursorImageDelta =0;
    /**
     * Byte count of the last link field read. A short read is logged, but parsing continues.
     */
    int bytesRead=-1;
    /**
     * Stroke start and the first point far enough away from it, kept by drawVector to place the
     * start decoration.
     */
    Point sSPT = new Point(0,0);
    Point sEPT = new Point(0,0);
    
    /**
     * Area painted by the previous updateLine call. It is repainted again so the old rubber-band
     * line is cleared.
     */
    Rectangle rectToUpdatePrevious= new Rectangle();

	private int cnt;
    /**
     * Hyperlink fields written after every record. The older readers, which store no link, restore
     * these defaults.
     */
    public int linkType = 402;
	public String linkData = "FileName";
	public String linkPageName = "PageNameforGWBLink";
	
    /**
     * Taken from the two ints that follow the size in records of version 602 and later.
     */
    public boolean isLockedON = false, isCopierON = false;
    /**
     * Set by the older readers when a four-segment stroke closes on itself. iwShape then carries a
     * rectangle shape with the stroke's bounds, width and color.
     */
    public boolean isShapeOfRect = false;
    public IWShape iwShape  = null;
    
    /**
     * Antialiasing hint added before each draw.
     */
    private static final RenderingHints AALIAS =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                   RenderingHints.VALUE_ANTIALIAS_ON);
    
 // Multi color Polyline
    public static BasicStroke stroke1, stroke2;
	public boolean applyLineEndsToPolyline= false;
	/**
	 * Segment after the current one while Draw collects runs. It is replaced by a copy of the
	 * current segment when the next one is erased or absent, which ends the run.
	 */
	PLVector nextVector = null;
	
	/**
	 * Points chosen by findSecondPoint to aim the start and end decorations.
	 */
	private Point lineStyleStartPt=null, lineStyleEndPt=null;
	/**
	 * State of drawVector's start decoration: whether the stroke has moved far enough from its
	 * first point, and whether the decoration has already been drawn.
	 */
	boolean canDrawLineStyleAtStart=false, canDrawLineStyleAtEnd=false, isLineEndDrawnAtStart = false;
	/**
	 * Result of the last isInterSectedByEraser call.
	 */
	public boolean isInterSectedByEraser=false;
	/**
	 * Static list that getAllPoints clears, refills and returns on every call, so a list a caller
	 * holds changes on the next call from any polyline.
	 */
	public static ArrayList plVArrayPoints=new ArrayList();

	// arrow head geometry
	double wl = 6.0;
	/**
	 * Arrow head half width wl and length al at zoom 1, before the stroke width is added to them.
	 */
	double al = 15.0;
	/**
	 * Scratch values shared by the arrow drawing in StraightDrawLineEnds.
	 */
	double angle = 0.0;
	double length;

	/**
	 * Size change between the newly measured bounds and plRect, found by sizeCalculateBoundaries.
	 */
	int diffW = 0;
	int diffH = 0;
	/**
	 * Count of sizeCalculateBoundaries calls; only the first call anchors at the bounds' top-left
	 * corner.
	 */
	int numCalled = 0;

	/*
	 * Constructor
	 */
	public IWPolyline() {
		// A new polyline starts with no segments, plMode 101, tScalePT (1, 1) and zero offsets.
		// AdjustPLine relies on these defaults when it measures a fresh piece.
		plVArray.clear();
		rotateRectangle=new Rectangle();
	}

	/**
	 * Records the image's current layer in this object's layer field, then has the image store pp.
	 * The argument, not necessarily this object, is what gets added.
	 */
	public void addToPage(IWPolyline pp) {	
		
		layer = Constants.DRAWINGSLATE.currentImage.currentLayer;		
		
		Constants.DRAWINGSLATE.currentImage.AddPolyline(pp);		
		
	}
	
	/**
	 * Takes everything Copy copies. rotateRectangle starts empty rather than copied.
	 */
	public IWPolyline(IWPolyline pPLine) {

		plVArray.clear();
		Copy(pPLine);	
		rotateRectangle=new Rectangle();		
	}
	
	public final void setColor(int color) {
		plColor = color;
	}
	
	public final void setWidth(int width) {
		plWidth = width;
	}
	
	public final void setInnerWidth(int width) {
		plInnerWidth = width;
	}
	
	public final void setTrans(int trans) {
		plTrans = trans;
	}
	
	public final void setDashStyle(int dashStyle) {
		plDashStyle = dashStyle;
	}
	
	public final void setLineStyle(int lineStyle) {
		plLineEndStyle = lineStyle;
	}
	
	/**
	 * Returns the field itself, so a caller that changes the Point moves the pivot.
	 */
	public final Point getRotateAbout() {
		return rotateAbout;
	}
	
	public final double getRotation() {
		return rotation;
	}
	
	public final void setRotation(double rotation) {
		this.rotation = rotation;
	}
	/**
	 * Keeps the caller's Point object. setRotateRectangle, by contrast, copies into the existing
	 * one.
	 */
	public final void setRotateAbout(Point p) {
		rotateAbout = p;
	}
	
	public void printPLVArraySize(String key) {
		System.out.println("PLVArray Size: "+ key+": "+plVArray.size());
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Copies style, state and geometry field by field, then builds a new segment list from
	 * PLVector.CopyPLVector results. Fields not listed, such as layer, hiliterType, linkType and
	 * the link strings, keep this object's values. mcPLColors ends up as the same array object in
	 * both polylines.
	 */
	public final void Copy(IWPolyline pPLine) {
		plMode = pPLine.plMode;
		plWidth = pPLine.plWidth;
		plTrans = pPLine.plTrans;
		plDashStyle = pPLine.plDashStyle;
		plLineEndStyle = pPLine.plLineEndStyle;
		plColor = pPLine.plColor;
		plMCStyle = pPLine.plMCStyle;		
		mcPenColor1=pPLine.mcPenColor1;
		mcPenColor2=pPLine.mcPenColor2;		
		plInnerTransparency = pPLine.plInnerTransparency;
		plInnerWidth = pPLine.plInnerWidth;
		mcPLColors = pPLine.mcPLColors;		
		timeMilli = pPLine.timeMilli;
		timeCreated = pPLine.timeCreated;
		plEnded = pPLine.plEnded;
		isErased = pPLine.isErased;
		isSelected = pPLine.isSelected;
		isPLRectVisible = pPLine.isPLRectVisible;		
		plRect.setBounds(pPLine.plRect);
		orgPLrect.setBounds(pPLine.orgPLrect);
		scrollOffset.setLocation(pPLine.scrollOffset);
		movedOffset.setLocation(pPLine.movedOffset);
		oldOrigin.setLocation(pPLine.oldOrigin);		
		tScalePT.setLocation(pPLine.tScalePT);
		moveDeltaPT.setLocation(pPLine.moveDeltaPT);
		rotation = pPLine.rotation;
		rotateAbout.setLocation(pPLine.rotateAbout);		
		mcPenColor1= pPLine.mcPenColor1;
		mcPenColor2= pPLine.mcPenColor2;		
		penColor= pPLine.penColor;
		xorColor= pPLine.xorColor;
		isDot= pPLine.isDot;
		isMovedToBkgIWB=pPLine.isMovedToBkgIWB;
		// Replaces the list instead of clearing it, so a list reference obtained earlier from this
		// object keeps its old entries.
		plVArray = new ArrayList(1000);
		for (int i = 0, count=pPLine.plVArray.size(); i < count; i++) {
			PLVector plv = (PLVector) pPLine.plVArray.get(i);
			plVector = new PLVector();
			plVector = plVector.CopyPLVector(plv);
			plVArray.add(plVector);
		}
		isPolylineDrawingCompleted=pPLine.isPolylineDrawingCompleted;		
		logger.debug("Copy(iwPolyline): Done!");
	}
	
	/**
	 * Builds a new list from CopyPLVector results; Draw iterates such a list. As a side effect,
	 * the plVector field is left on the last entry.
	 */
	public ArrayList copyPLVArray(ArrayList plVArrayy ) {	
		ArrayList<PLVector> newplVArray = new ArrayList<PLVector>(1000);		
		for (int i = 0, count=plVArrayy.size(); i < count; i++) {
			PLVector plv = (PLVector) plVArrayy.get(i);
			plVector = new PLVector();
			plVector = plVector.CopyPLVector(plv);
			newplVArray.add(plVector);
		}		
		
		return newplVArray;
	}

	/*
	 * Set the value for Current Polyline
	 */
	public final void SetPLineData(IWPolyline pPLine) {
		// Clear empties plVArray and resets the style before the source's fields are applied on
		// top.
		Clear();
		plMode = pPLine.plMode;
		plColor = pPLine.plColor;
		mcPLColors = pPLine.mcPLColors;
		mcPenColor1 = pPLine.mcPenColor1;
		mcPenColor2 = pPLine.mcPenColor2;
		plWidth = pPLine.plWidth;
		plTrans = pPLine.plTrans;
		plDashStyle = pPLine.plDashStyle;
		plLineEndStyle = pPLine.plLineEndStyle;
		plMCStyle = pPLine.plMCStyle;
		plInnerTransparency = pPLine.plInnerTransparency;
		plInnerWidth = pPLine.plInnerWidth;
		isErased = pPLine.isErased;
		plEnded = pPLine.plEnded;
		isPLRectVisible = pPLine.isPLRectVisible;
		timeCreated = pPLine.timeCreated;
		timeMilli = pPLine.timeMilli;
		isDot = pPLine.isDot;		
		scrollOffset.setLocation(pPLine.scrollOffset);
		plRect.setBounds(pPLine.plRect);
		orgPLrect.setBounds(pPLine.orgPLrect);
		tScalePT.setLocation(pPLine.tScalePT);
		moveDeltaPT.setLocation(pPLine.moveDeltaPT);
		movedOffset.setLocation(pPLine.movedOffset);
		oldOrigin.setLocation(pPLine.oldOrigin);
		isMovedToBkgIWB=pPLine.isMovedToBkgIWB;
		PLVector plv;
		// Appends the source's segments to the emptied list in their original order.
		if (pPLine.plVArray.size() > 0) {
			plv = new PLVector();
			for (int i = 0; i < pPLine.plVArray.size(); i++) {				
				plv.CopyPLVector((PLVector) (pPLine.plVArray.get(i)));
				plv = (PLVector) (pPLine.plVArray.get(i));
				plVArray.add(plv);
			}
		}

		isPolylineDrawingCompleted=pPLine.isPolylineDrawingCompleted;		
		
		logger.debug("SetPLineData(pLine): Done!");
	}

	/**
	 * Area around one new segment that needs repainting, padded by half the combined pen widths on
	 * each side and then grown further. Example: sPT (10,20), ePT (30,20), plWidth 4, plInnerWidth
	 * 0 and style 0 give extra 4, rx 8, ry 18, rw 24 and rh 4. grow(10,10) then gives
	 * (-2,8,44,24).
	 */
	public Rectangle findRectToRepaint(Point sPT, Point ePT) {

		int extraBounds = plWidth + plInnerWidth;

		rx = Math.min(sPT.x, ePT.x) - extraBounds / 2;
		ry = Math.min(sPT.y, ePT.y) - extraBounds / 2;
		rw = Math.abs(ePT.x - sPT.x);
		// A zero span along an axis still gets the pen width, so a dot or a flat segment yields a
		// non-empty area.
		rw = rw == 0 ? extraBounds : rw + extraBounds;
		rh = Math.abs(ePT.y - sPT.y);
		rh = rh == 0 ? extraBounds : rh + extraBounds;

		Rectangle r = new Rectangle(rx, ry, rw, rh);

		// styles with a line end at the start need a larger repaint area
		if (plLineEndStyle != 0 && plLineEndStyle != 1 && plLineEndStyle != 2)
			r.grow(plWidth + 50, plWidth + 50);
		else
			r.grow(10, 10);

		return r;
	}

	/*
	 * Add a point to the Polyline
	 */
	public final synchronized void Add(Point sPT, Point ePT, Point offPT) {
		// Each call appends one segment and clears plEnded. scrollOffset is overwritten with the
		// latest offset, and End later adds it into every point.
		plEnded = false;
		scrollOffset.setLocation(offPT);
		plVector = new PLVector();
		plVector.SetPoints(sPT, ePT);
		plVector.isErased = false;
		plVArray.add(plVector);
		
		// The repaint is skipped only for the gradient multi color pen (mode 105, style 1) when
		// Constants flags macOS 10.4.
		if (!(Constants.MAC && Constants.OS_VERSION_IS_10_4 && plMode == 105 && plMCStyle == 1)) {
			rectToUpdate = findRectToRepaint(sPT, ePT);
			(Constants.DRAWINGSLATE).repaint(rectToUpdate);
		}
	}
	
	
	/**
	 * Appends a segment like the synchronized Add, but queues no repaint.
	 */
	public final void Add(int plElementCnt, Point sPT, Point ePT, Point offPT) {
		plEnded = false;
		scrollOffset.setLocation(offPT);
		plVector = new PLVector();
		plVector.SetPoints(sPT, ePT);
		plVector.isErased = false;
		plVArray.add(plVector);
	}
		

	/**
	 * Appends a segment and, when bDraw is set, draws it straight away through drawVector. Returns
	 * the index found by lastIndexOf, normally size - 1.
	 */
	public final int Add(Point sPT, Point ePT, boolean bDraw, Graphics2D g,
			Point offPT, double zoomFactor) {
		plEnded = false;
		scrollOffset.setLocation(offPT);
		plVector = new PLVector();
		plVector.SetPoints(sPT, ePT);
		plVector.isErased = false;
		plVArray.add(plVector);
		int vInd = -1;
		vInd = plVArray.lastIndexOf(plVector);
		if (bDraw) {
			drawVector(g, vInd, offPT);
		}
		return vInd;
	}
	
	/**
	 * Rubber-band update for straight-line mode. Only the end of the first segment moves, so the
	 * line stays anchored at its start. At least one segment must already exist, or get(0) throws.
	 */
	public final void updateLine(Point ePT,Point offPT){	
		plEnded = false;
		scrollOffset.setLocation(offPT);
		plVector=(PLVector)plVArray.get(0);
		plVector.ePTd.setLocation(ePT);
		plVector.isErased = false;
		
		// The stored start is truncated to whole pixels for the repaint area.
		rectToUpdate = findRectToRepaint(new Point((int)plVector.sPTd.x, (int)plVector.sPTd.y), ePT); // casting double to integer
		
		//Repaint Old rectangle position
		(Constants.DRAWINGSLATE).repaint(rectToUpdatePrevious);
		
		//to erase from the current rectangle position
		(Constants.DRAWINGSLATE).repaint(rectToUpdate);
		// Remembered so that the next call clears this call's area first.
		rectToUpdatePrevious.setBounds(rectToUpdate);		
	}

	public final int AddWithSmoothing(Point sPT, Point ePT, Point offPT) {
		plEnded = false;
		scrollOffset.setLocation(offPT);
		LL = plVArray.size() - 1;

		plVector = new PLVector();
		plVector.SetPoints(sPT, ePT);
		plVector.isErased = false;

		// With two or more segments, a new end within 1 pixel of the last end is dropped: 0 is
		// returned and nothing is added.
		if (LL > 0)
			if (findDistance(((PLVector) plVArray.get(LL)).ePTd,
					plVector.ePTd) < 1)
				return 0; // No need of smoothing ragged edges
		plHWidth = plVector.vRect.width;
		logger.debug("AddWithSmoothing(startPT, endPT, offPT): plHWidth= "
				+ plHWidth);
		plVector.vRect.setRect(plVector.sPTd.x, plVector.sPTd.y,
				plVector.ePTd.x, plVector.ePTd.y);
		plVArray.add(plVector);
		// Moves the shared joint to the new segment's end. Example: plv1 (0,0)-(4,0) and plv2
		// (4,0)-(6,2) give msx1 6 and msy1 2, so plv1 becomes (0,0)-(6,2) and plv2 (6,2)-(6,2).
		// The step is skipped when plv2's end x equals plv1's start x.
		if (plVArray.size() > 1) {
			// smoothing: last and last-1
			int LL = plVArray.size() - 2;
			PLVector plv1 = (PLVector) plVArray.get(LL);
			PLVector plv2 = (PLVector) plVArray.get(LL + 1);
			double msy1, msx1;
			if (plv2.ePTd.x - plv1.sPTd.x != 0) {
				msx1 = plv1.sPTd.x;
				msx1 = (plv2.ePTd.x - msx1) / 1;
				plv2.sPTd.x = plv1.ePTd.x = plv1.sPTd.x + msx1;
				msy1 = (plv2.ePTd.y - plv1.sPTd.y) / 1;
				plv2.sPTd.y = plv1.ePTd.y = plv1.sPTd.y + msy1;
				plv1.vRect.setRect(plv1.sPTd.x, plv1.sPTd.y, plv1.ePTd.x,
						plv1.ePTd.y);
				// Both hit boxes are rebuilt from the moved points and grown by plHWidth.
				plv1.vRect.grow(plHWidth, plHWidth);
				plv2.vRect.setRect(plv2.sPTd.x, plv2.sPTd.y, plv2.ePTd.x,
						plv2.ePTd.y);
				plv2.vRect.grow(plHWidth, plHWidth);
				plVArray.set(LL, plv1);
				plVArray.set(LL + 1, plv2);
			}
		}
		int vInd = -1;
		vInd = plVArray.lastIndexOf(plVector);

		logger.debug("AddWithSmoothing(startPT, endPT, offPT): Done!");
		return vInd;
	}

	public final void smoothLine() {
		// Sets scrollOffset to (0,0) and clears plEnded, then rebuilds the list through the same
		// joint step that AddWithSmoothing uses.
		Point offPT = new Point();

		plEnded = false;
		scrollOffset.setLocation(offPT);
		ArrayList nplVArray = new ArrayList();

		PLVector plv1, plv2, plv3;
		int srhWidth, nextWidth;

		int len = plVArray.size();
		for (int m = 0; m < 2; m++) {
			for (int i = 0; i < len; i++) {
				plv3 = (PLVector) plVArray.get(i);
				plv3.isErased = false;

				if (len > 0)
					if (findDistance(((PLVector) plVArray.get(len - 1)).ePTd,
							plv3.ePTd) < 1)
						return; // No need of smoothing ragged edges

				plHWidth = plv3.vRect.width;

				plv3.vRect.setRect(plv3.sPTd.x, plv3.sPTd.y, plv3.ePTd.x,
						plv3.ePTd.y);

				nplVArray.add(plv3);
				if (nplVArray.size() > 1) {
					// smoothing: last and last-1
					int msearchInd = nplVArray.size() - 2;
					plv1 = (PLVector) nplVArray.get(msearchInd);
					plv2 = (PLVector) nplVArray.get(msearchInd + 1);

					srhWidth = plv1.vRect.width;
					nextWidth = plv2.vRect.width;

					double msy1, msx1;
					if (plv2.ePTd.x - plv1.sPTd.x != 0) {
						msx1 = plv1.sPTd.x;
						msx1 = (plv2.ePTd.x - msx1) / 1;
						plv2.sPTd.x = plv1.ePTd.x = plv1.sPTd.x + msx1;
						msy1 = (plv2.ePTd.y - plv1.sPTd.y) / 1;
						plv2.sPTd.y = plv1.ePTd.y = plv1.sPTd.y + msy1;
						plv1.vRect.setRect(plv1.sPTd.x, plv1.sPTd.y,
								plv1.ePTd.x, plv1.ePTd.y);
						plv1.vRect.grow(srhWidth, srhWidth);
						plv2.vRect.setRect(plv2.sPTd.x, plv2.sPTd.y,
								plv2.ePTd.x, plv2.ePTd.y);
						plv2.vRect.grow(nextWidth, nextWidth);
						nplVArray.set(msearchInd, plv1);
						nplVArray.set(msearchInd + 1, plv2);
					}
				}
				nplVArray.lastIndexOf(plv3);
			}
			// The rebuilt list replaces the contents of plVArray in place, so references to
			// plVArray itself stay valid.
			plVArray.clear();
			plVArray.addAll(nplVArray);
			nplVArray.clear();
			nplVArray = null;
		}
		logger.debug("smoothLine(): Done!");
	}

	/**
	 * Moves rect by its own width along both axes and keeps its size.
	 */
	private void inflateRectByHorizWidth(Rectangle rect) {
		rect.setBounds(rect.x + rect.width, rect.y + rect.width, rect.width,
				rect.height);
	}

	/**
	 * Logs the rectangle's minimum and maximum coordinates without changing it.
	 */
	private void normalizeRectangle(Rectangle rect) {

		double top = rect.getMinX();
		double bot = rect.getMinY();
		double lef = rect.getMaxX();
		double rit = rect.getMaxY();

		logger.debug("normalizeRectangle(rect): points \ttop L: "
				+ top + " , " + bot + "\tbot R: " + lef + " , " + rit);

	}

	/*
	 * find simple arthematic distance between any 2 points.
	 */
	private double findDistance(Point2D.Double sPT, Point2D.Double ePT) {
		double dist = 9999;
		// Euclidean distance between the two points.
		dist = (Math.abs(Point2D.distance((double) sPT.x, (double) sPT.y,
				(double) ePT.x, (double) ePT.y)));
		return dist;
	}

	/*
	 * Reset all the properties to default values
	 */
	public final void Clear() {
		// Resets style and geometry to their defaults and empties the segment list. scrollOffset,
		// movedOffset, orgPLrect, rotation and the link fields keep their values. mcPLColors
		// becomes a new two-entry array, which the multi color readers index into directly.
		plColor = 0;
		mcPLColors = (new int[] { 0, 0 });
		plWidth = 0;
		plTrans = 0;
		plDashStyle = 0;
		plLineEndStyle = 0;
		isErased = false;
		isPLRectVisible = false;
		isMovedToBkgIWB=false;		
		plMCStyle = 0;
		plInnerTransparency = 0;
		plInnerWidth = 0;
		plVArray.clear();
		plRect.setBounds(0, 0, 0, 0);
		plMode = 101;
		isDot = false;
		tScalePT.setLocation(1, 1);
		moveDeltaPT.setLocation(0, 0);		
		logger.debug("Clear(): Done!");
	}

	/*
	 * Finish the polyline: compute its bounds and make the vector points
	 * relative to them
	 */
	public final synchronized void End(Point offPT) {
		// Marks drawing as finished, measures the screen points, stores the bounds in plRect and
		// orgPLrect and takes their corner as moveDeltaPT. Every point then has that corner
		// subtracted and scrollOffset added. This relies on moveDeltaPT being (0,0) and tScalePT
		// (1,1), as Clear leaves them. Example: points (110,120) and (150,160) with zero
		// scrollOffset give plRect (110,120,40,40) and the segment (0,0)-(40,40).
		isPolylineDrawingCompleted = true;
		cnt=0;
		plEnded = true;
		plRect = CalculateBoundaries(true);
		orgPLrect.setBounds(plRect);
		moveDeltaPT.setLocation(plRect.x, plRect.y);
		// Half pen width handed to CalculateVRect to size each segment's hit box.
		int htWidth = GetPLineHWidth();

		for (int i = 0; i < plVArray.size(); i++) {
			plVector = (PLVector) plVArray.get(i);
			plVector.sPTd.x = (plVector.sPTd.x - moveDeltaPT.x + scrollOffset.x);
			plVector.sPTd.y = (plVector.sPTd.y - moveDeltaPT.y + scrollOffset.y);
			plVector.ePTd.x = (plVector.ePTd.x - moveDeltaPT.x + scrollOffset.x);
			plVector.ePTd.y = (plVector.ePTd.y - moveDeltaPT.y + scrollOffset.y);

			plVector.CalculateVRect(htWidth, tScalePT, plWidth);
			plVArray.set(i, plVector);
		}
		// A single segment whose ends coincide is flagged isDot.
		if (plVArray.size() == 1) {
			plVector = (PLVector) plVArray.get(0);
			if (plVector.sPTd.x == plVector.ePTd.x
					&& plVector.sPTd.y == plVector.ePTd.y) {
				isDot = true;
			}
		}
		logger.debug("End(pt): Done!");
	}

	public final void RotateVectorPoints(boolean onMultiSelectedObjects,Point mPT) {
		logger.debug("RotateVectorPoints(movingMultipleEntities,mouseLocation): movingMultipleEntities= "+onMultiSelectedObjects+" ,mouseLocation= "+mPT);
		// When movedOffset.x is positive, the pending drag offset replaces moveDeltaPT and is
		// cleared, so the rotation starts from the moved position. A zero or negative x leaves
		// both unchanged.
		oldMovedOffset = new Point(Constants.ZERO_POINT);
		if (movedOffset.x > 0) {
			oldMovedOffset.setLocation(movedOffset);
			moveDeltaPT.setLocation(movedOffset);
			movedOffset.setLocation(Constants.ZERO_POINT);
		}
		boolean debug=false;
		
		boolean multiObjs=onMultiSelectedObjects;		
		Point cPT = new Point();
		Point2D.Double cFPT = null;		
		
		// The pivot is the centre of the whole selection when several objects turn together;
		// otherwise it is the centre of this stroke's bounds.
		if(multiObjs)cFPT=Utilities.getRectCenter(IWSelect.boundRectangle.getBounds());
		else cFPT = Utilities.getRectCenter(plRect);
		cPT.setLocation(cFPT.x, cFPT.y);
		
		double rotateRadians=0.0;		
		// Rotation is incremental: the pointer's angle around the pivot minus the angle at the
		// last applied step.
		double currentAngle=rotationCalculator.findAngle(cPT,mPT);
		
		rotateRadians = currentAngle - lastRotateValue;		
		
		logger.debug("RotateVectorPoints(movingMultipleEntities,mouseLocation): rotateRadians= "+rotateRadians);
		
		// Steps under 0.01 radian return without updating lastRotateValue, so slow drags build up
		// until they pass the threshold. Example: a change of 0.008 gives (int) 0.8 = 0, and the
		// method returns.
		if ((int)(rotateRadians*100) == 0) // angle change < 0.01
			return;
		lastRotateValue=currentAngle;	
			
			PLVector plv=null;	
			
			
			// The first pass turns relative points into drawing coordinates by adding moveDeltaPT,
			// because the pivot is in drawing coordinates. tScalePT and movedOffset are not
			// applied here.
			for (int i = 0; i < plVArray.size(); i++) {
				plv = new PLVector();
				plv = (PLVector) plVArray.get(i);
				
				
				plv.sPTd.x=plv.sPTd.x+moveDeltaPT.getX();
				plv.sPTd.y=plv.sPTd.y+moveDeltaPT.getY();
				
				plv.ePTd.x=plv.ePTd.x+moveDeltaPT.getX();
				plv.ePTd.y=plv.ePTd.y+moveDeltaPT.getY();
				if (debug)
					System.out.println(plv);
			}
			plv=null;
			
			double nwX=0, nwY=0;
			for (int i = 0; i < plVArray.size(); i++) {
				plv = new PLVector();
				plv = (PLVector) plVArray.get(i);
			
				double sx = plv.sPTd.getX()-cPT.getX();
				double sy = plv.sPTd.getY()-cPT.getY();
				// On the first drag step every point turns by only 0.01 degree instead of the
				// computed amount.
				if(Constants.interwrite.annotation.getFirstDrag()){
					rotateRadians = Math.toRadians(0.01);
				}
				// Each end is turned about the pivot: translate so the pivot is the origin, rotate
				// with Utilities.RotatePoint, then translate back.
				Point2D.Double p2d = Utilities.RotatePoint(new Point2D.Double(sx,sy), rotateRadians);
				nwX=p2d.getX()+cPT.getX();						
				nwY=p2d.getY()+cPT.getY();	
				plv.sPTd.setLocation(nwX,nwY);	
				
				double ex = plv.ePTd.getX()-cPT.getX();
				double ey = plv.ePTd.getY()-cPT.getY();
				Point2D.Double p2dEnd = Utilities.RotatePoint(new Point2D.Double(ex,ey), rotateRadians);
				nwX=p2dEnd.getX()+cPT.getX();						
				nwY=p2dEnd.getY()+cPT.getY();						
				plv.ePTd.setLocation(nwX,nwY);		
			}	
			
			// The last pass subtracts moveDeltaPT again, so the points are once more relative to
			// an unchanged origin. plRect and moveDeltaPT stay as they were.
			for (int i = 0; i < plVArray.size(); i++) {
				plv = new PLVector();
				plv = (PLVector) plVArray.get(i);
				
				
					plv.sPTd.x=plv.sPTd.x-moveDeltaPT.getX();
					plv.sPTd.y=plv.sPTd.y-moveDeltaPT.getY();
					
					plv.ePTd.x=plv.ePTd.x-moveDeltaPT.getX();
					plv.ePTd.y=plv.ePTd.y-moveDeltaPT.getY();
					if (debug)
						System.out.println(plv);
			}		
			plv=null;
	}

	/**
	 * Runs the same three passes as RotateVectorPoints, but by a fixed angle. The angle goes
	 * straight to Utilities.RotatePoint, which RotateVectorPoints feeds in radians. There is no
	 * threshold, no first-drag case and no update of lastRotateValue.
	 */
	public final void RotateVectorPointsByAngle(
			boolean onMultiSelectedObjects, double angle) {
		logger
				.debug("RotateVectorPointsByAngle(movingMultipleEntities,angle):  movingMultipleEntities= "
						+ onMultiSelectedObjects + " ,angle= " + angle);

		oldMovedOffset = new Point(Constants.ZERO_POINT);
		if (movedOffset.x > 0) {
			oldMovedOffset.setLocation(movedOffset);
			moveDeltaPT.setLocation(movedOffset);
			movedOffset.setLocation(Constants.ZERO_POINT);
		}
		
		Point cPT = null;
		PLVector plv = null;
		if (onMultiSelectedObjects) {
			// The pivot is chosen as in RotateVectorPoints: the selection centre for multiple
			// objects, otherwise the centre of plRect.
			cPT = Utilities.getRectCenterPoint(IWSelect.boundRectangle.getBounds());
			
		} else {
			cPT = Utilities.getRectCenterPoint(plRect);
			
		}

		for (int i = 0; i < plVArray.size(); i++) {
			plv = new PLVector();
			plv = (PLVector) plVArray.get(i);

		
			plv.sPTd.x = plv.sPTd.x + moveDeltaPT.getX();
			plv.sPTd.y = plv.sPTd.y + moveDeltaPT.getY();

			plv.ePTd.x = plv.ePTd.x + moveDeltaPT.getX();
			plv.ePTd.y = plv.ePTd.y + moveDeltaPT.getY();
		
		}
		plv = null;

		double nwX=0, nwY=0;
		
		for (int i = 0; i < plVArray.size(); i++) {
			plv = new PLVector();
			plv = (PLVector) plVArray.get(i);
		
		
			double sx = plv.sPTd.getX()-cPT.getX();
			double sy = plv.sPTd.getY()-cPT.getY();
		
			Point2D.Double p2d = Utilities.RotatePoint(new Point2D.Double(sx,sy), angle);
			nwX=p2d.getX()+cPT.getX();						
			nwY=p2d.getY()+cPT.getY();	
			plv.sPTd.setLocation(nwX,nwY);	
			
			double ex = plv.ePTd.getX()-cPT.getX();
			double ey = plv.ePTd.getY()-cPT.getY();
		
			Point2D.Double p2dEnd = Utilities.RotatePoint(new Point2D.Double(ex,ey), angle);
			nwX=p2dEnd.getX()+cPT.getX();						
			nwY=p2dEnd.getY()+cPT.getY();						
			plv.ePTd.setLocation(nwX,nwY);		
		}
		for (int i = 0; i < plVArray.size(); i++) {
			plv = new PLVector();
			plv = (PLVector) plVArray.get(i);
				plv.sPTd.x=plv.sPTd.x-moveDeltaPT.getX();
				plv.sPTd.y=plv.sPTd.y-moveDeltaPT.getY();
				plv.ePTd.x=plv.ePTd.x-moveDeltaPT.getX();
				plv.ePTd.y=plv.ePTd.y-moveDeltaPT.getY();
		}		
		plv=null;		

	}

	/*
	 * First point of the polyline in drawing coordinates
	 */
	public final Point GetFirstPoint() {
		// Uses the same relative-to-drawing mapping as Draw, without any view offset, and
		// truncates to int. An empty list makes get(0) throw.
		Point plPT = new Point();
		PLVector plv = (PLVector) plVArray.get(0);
			plPT.x = (int) ((plv.sPTd.x * tScalePT.x) + moveDeltaPT.x + movedOffset.x);
			plPT.y = (int) ((plv.sPTd.y * tScalePT.y) + moveDeltaPT.y + movedOffset.y);
		return plPT;
	}

	/*
	 * Last point of the polyline in drawing coordinates
	 */
	public final Point GetLastPoint() {
		// End point of the last segment, mapped and truncated the same way as GetFirstPoint; an
		// empty list throws.
		Point plPT = new Point();
		PLVector plv = (PLVector) plVArray.get(plVArray.size() - 1);
			plPT.x = (int) ((plv.ePTd.x * tScalePT.x) + moveDeltaPT.x + movedOffset.x);
			plPT.y = (int) ((plv.ePTd.y * tScalePT.y) + moveDeltaPT.y + movedOffset.y);
		return plPT;
	}
	
	public final int GetPLineHWidth() {
		int plHWidth;
		
		// For widths 0 and 1 the switch keeps 1; for larger widths it steps back down to plWidth /
		// 2. So plWidth 7 gives 3 and plWidth 2 gives 1. Case 0 is reached only by a negative
		// width such as -2.
		plHWidth = (plWidth / 2) + 1;
		switch (plHWidth) {
		case 0:
			plHWidth++;
			break;
		case 1:
			break;
		default:
			plHWidth--;
			break;
			
		}
		return plHWidth;
	}
	
	public final int GetMCPLineHWidth() {
		int plHWidth;
		// Same rule applied to the outer and inner widths together: 6 plus 4 gives 10 / 2 + 1 = 6,
		// then 5.
		plHWidth = ((plWidth + plInnerWidth) / 2) + 1;
		switch (plHWidth) {
		case 0:
			plHWidth++;
			break;
		case 1:
			break;
		default:
			plHWidth--;
			break;
		}
		return plHWidth;
	}

	/*
	 * Check if all the vectors of the current polyline is erased
	 */
	public final void IsAllErased() {		
		// An empty list counts as fully erased. The first segment found still visible clears
		// isErased and returns at once.
		PLVector pVector = null;
		logger.debug("IsAllErased(): started");
		if (plVArray.size() > 0) {
			pVector = null;
			for (int i = 0; i < plVArray.size(); i++) {
				pVector = (PLVector) plVArray.get(i);
				if (!pVector.isErased) {
					isErased = false;
					return;
				}
			}
		}
		isErased = true;
	}
	
	/**
	 * Shifts the stored origin by the drag delta of the bounding point and snaps plRect and
	 * orgPLrect to it. Example: moveDeltaPT (100,50) with old point (10,10) and new point (15,7)
	 * gives moveDeltaPT (105,47).
	 */
	public final void MoveEntity(Point nPTBR, Point oPTBR) // point of Bounding
	// rect for entity
	{
	
		// An old point equal to Constants.ZERO_POINT, or the first drag step, leaves moveDeltaPT
		// unchanged; only plRect, orgPLrect and oldOrigin are refreshed.
		if (oPTBR.equals(Constants.ZERO_POINT)) {
			moveDeltaPT.x = moveDeltaPT.x;
			moveDeltaPT.y = moveDeltaPT.y;
		} else if(!Constants.interwrite.annotation.getFirstDrag()){
			moveDeltaPT.x += (nPTBR.x - oPTBR.x);
			moveDeltaPT.y += (nPTBR.y - oPTBR.y);
		}
		movedOffset.x = 0;
		movedOffset.y = 0;
		
		Point pPT = new Point();
		// Point.setLocation with doubles rounds to the nearest int, so plRect moves to the rounded
		// origin.
		pPT.setLocation((double) moveDeltaPT.x, (double) moveDeltaPT.y);
		plRect.setLocation(pPT);
		orgPLrect.setBounds(plRect);
		oldOrigin.setLocation(nPTBR);
		logger.debug("MoveEntity(newBoundingPoint, oldBoundingPoint):  moveDeltaPT= " + moveDeltaPT);
		logger.debug("MoveEntity(newBoundingPoint, oldBoundingPoint):  plRect= " + plRect);
		logger.debug("MoveEntity(newBoundingPoint, oldBoundingPoint):  orgPLrect= " + orgPLrect);
		logger.debug("MoveEntity(newBoundingPoint, oldBoundingPoint):  oldOrigin= " + oldOrigin);

	}
	
	/**
	 * Works like MoveEntity, except that on the first drag step the new point becomes the origin
	 * outright. orgPLrect is not updated.
	 */
	public final void moveToClipboard(Point nPTBR, Point oPTBR) {

		if (Constants.interwrite.annotation.getFirstDrag()) {
			moveDeltaPT.x = nPTBR.x;
			moveDeltaPT.y = nPTBR.y;
		} else {
			moveDeltaPT.x += (nPTBR.x - oPTBR.x);
			moveDeltaPT.y += (nPTBR.y - oPTBR.y);
		}
		movedOffset.x = 0;
		movedOffset.y = 0;
		Point pPT = new Point();
		pPT.setLocation((double) moveDeltaPT.x, (double) moveDeltaPT.y);
		plRect.setLocation(pPT);
		oldOrigin.setLocation(nPTBR);

		logger.debug("moveToClipboard(newBoundingPoint, oldBoundingPoint): plRect= " + plRect);
		logger.debug("moveToClipboard(newBoundingPoint, oldBoundingPoint): oldOrigin= " + oldOrigin);
		logger.debug("moveToClipboard(newBoundingPoint, oldBoundingPoint): moveDeltaPT= "
				+ moveDeltaPT);
	}

	/**
	 * Moves the origin like moveToClipboard and places plRect there by truncating moveDeltaPT.
	 * movedOffset ends at zero whatever it held before.
	 */
	public final void stretchEntity(Point nPTBR, Point oPTBR) // point of Bounding
	// rect for entity
	{
		movedOffset.x = (nPTBR.x - oPTBR.x) + movedOffset.x;
		movedOffset.y = (nPTBR.y - oPTBR.y) + movedOffset.y;
		
		if (Constants.interwrite.annotation.getFirstDrag()) {
			moveDeltaPT.x = nPTBR.x;
			moveDeltaPT.y = nPTBR.y;
		} else {
			moveDeltaPT.x += (nPTBR.x - oPTBR.x);
			moveDeltaPT.y += (nPTBR.y - oPTBR.y);
		}
		movedOffset.x = 0;
		movedOffset.y = 0;
		Point pPT = new Point();
		pPT.setLocation(oldOrigin.x, oldOrigin.y);
		plRect.setLocation((int) moveDeltaPT.x, (int) moveDeltaPT.y);
		oldOrigin.setLocation(nPTBR);

		logger.debug("stretchEntity(newBoundingPoint, oldBoundingPoint): plRect= " + plRect);
		logger.debug("stretchEntity(newBoundingPoint, oldBoundingPoint): oldOrigin= " + oldOrigin);
		logger.debug("stretchEntity(newBoundingPoint, oldBoundingPoint): moveDeltaPT= " + moveDeltaPT);

	}

	/**
	 * Recomputes plRect from orgPLrect: the corner is shifted by movedOffset and the size is
	 * multiplied by tScalePT and truncated. Example: orgPLrect 100 by 50 with tScalePT (1.5, 0.5)
	 * gives 150 by 25.
	 */
	public final void MoveBR() {
		plRect.x = orgPLrect.x + movedOffset.x;
		plRect.y = orgPLrect.y + movedOffset.y;
		plRect.width = (int) (orgPLrect.width * tScalePT.x);
		plRect.height = (int) (orgPLrect.height * tScalePT.y);
		logger.debug("MoveBR(): plRect= " + plRect);
	}

	/*
	 * Read all details from file
	 */
	public final boolean ReadFromFile(RandomAccessFile hFile, int FVer) throws IOException{
		// A null file returns false before anything is read.
		if (hFile == null)
			return false;
		boolean bRet = false;
		logger.debug("ReadFromFile(hFile,FVer): FVer="+FVer);
		
		// Versions are grouped by layout. 38 uses the oldest reader; 39–42 and the listed 3xx and
		// 4xx versions use the middle one; the listed 5xx and 6xx versions use the newest. Any
		// other version returns false without reading.
		switch(FVer){
			case 38:
				bRet = ReadV308FromFile(hFile);
				break;
				
			case 39:
			case 40:
			case 41:
			case 42:
			case 352:
			case 360:
			case 401:
			case 402:
			case 403:
			case 407:
				bRet = ReadV309FromFile(hFile, FVer);
				break;
				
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
				bRet = ReadV501FromFile(hFile, FVer);
				break;
			default:
				break;
		}
		return bRet;
	}
	
	/**
	 * Oldest layout, every field through EndianFormat: size, segment count, color, width, mode,
	 * two doubles, creation time as an int, milliseconds as a short, then four ints per segment. A
	 * size below 1 returns false after only the size has been read.
	 */
	private final boolean ReadV308FromFile(RandomAccessFile hFile) throws IOException{		
		Clear();

		long entitySize = EndianFormat.readInt(hFile);//read 4 bytes
		if (entitySize < 1) {
			logger
					.debug("ReadV308FromFile(hFile,FVer): entitySize < 1 ");
			return false;
		}

		int numVectors = EndianFormat.readInt(hFile);
		
		int color1 = EndianFormat.readInt(hFile);
		// Swaps the red and blue bytes as java.awt.Color reads them, so 0x112233 becomes 0x332211.
		// The other readers and WriteToFile apply the same swap.
		plColor = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
				+ ((color1 >> 16) & 0x000000FF);
		plWidth = EndianFormat.readInt(hFile);
		plMode = EndianFormat.readInt(hFile);
		// This layout stores no transparency. Mode 102 gets 102 out of 255 for both opacities; any
		// other mode is fully opaque.
		if (plMode == 102) {
			plTrans = 102;
			plInnerTransparency = 102;
		} else {
			plTrans = 255;
			plInnerTransparency = 255;
		}
		// skip the stored rotate-about point
		EndianFormat.readDouble(hFile);
		EndianFormat.readDouble(hFile);
		timeCreated = EndianFormat.readInt(hFile);
		timeMilli = EndianFormat.readShort(hFile);

		logger.debug("ReadV308FromFile(hFile): plColor= " + plColor
				+ " ,plMode= " + plMode);
		logger.debug("ReadV308FromFile(hFile): plTrans= " + plTrans
				+ " ,plInnerTransparency= " + plInnerTransparency);

		PLVector plVector = null;
		if (numVectors > 0) {
			for (int i = 0; i < numVectors; i++) {
				plVector = new PLVector();
				int startX = EndianFormat.readInt(hFile);
				int startY = EndianFormat.readInt(hFile);
				int endX = EndianFormat.readInt(hFile);
				int endY = EndianFormat.readInt(hFile);
				
				plVector.sPTd.x = (int) startX;
				plVector.sPTd.y = (int) startY;
				plVector.ePTd.x = (int) endX;
				plVector.ePTd.y = (int) endY;
				plVector.isErased = false;
				plVArray.add(plVector);
			}
		}
		// Bounds come from the raw points plus scrollOffset, and each point then has the bounds
		// corner subtracted, giving the same relative layout End produces. moveDeltaPT is replaced
		// by a new object, so a reference taken earlier no longer follows it.
		orgPLrect = CalculateBoundaries(false);
		plRect.setBounds(orgPLrect);
		moveDeltaPT = new Point2D.Double(orgPLrect.x, orgPLrect.y);
		if (plVArray.size() > 0) {
			for (int i = 0; i < plVArray.size(); i++) {
				plVector = (PLVector) plVArray.get(i);
				double x = plVector.sPTd.getX() - moveDeltaPT.getX();
				double y = plVector.sPTd.getY() - moveDeltaPT.getY();
				plVector.sPTd.setLocation(x, y);

				x = plVector.ePTd.getX() - moveDeltaPT.getX();
				y = plVector.ePTd.getY() - moveDeltaPT.getY();
				plVector.ePTd.setLocation(x, y);
				plVArray.set(i, plVector);
			}
		}

		logger.debug("ReadV308FromFile(hFile): plRect= " + plRect);
		logger.debug("ReadV308FromFile(hFile): oldOrigin= "
				+ oldOrigin);
		logger.debug("ReadV308FromFile(hFile): moveDeltaPT= "
				+ moveDeltaPT);
		logger.debug("ReadV308FromFile(hFile): numVectors= " + numVectors);
		// Four segments where the first start equals the fourth end are taken as a closed
		// rectangle, and get a companion IWShape set to the stroke's bounds, width and color.
		if(numVectors==4){			
			if (((PLVector)plVArray.get(0)).sPTd.equals(((PLVector)plVArray.get(3)).ePTd)){
				isShapeOfRect = true;
				iwShape=new IWShape();
				iwShape.numOfCorners = 4;
				iwShape.shapeMode = 101;
				iwShape.shapeWidth = this.plWidth;
				iwShape.shapeColor= iwShape.innerColor = this.plColor;
				iwShape.borderTransperency = 255;
				iwShape.fillTransperency = 255;
				iwShape.shapeType = 0;
				iwShape.entityType = 109;
				iwShape.dashStyle = 0;
				iwShape.orgBR.setBounds(orgPLrect);
				iwShape.prevOrgBR.setBounds(orgPLrect);
				iwShape.shapeBR.setBounds(orgPLrect);
				iwShape.sPT.setLocation(iwShape.shapeBR.getLocation());
				iwShape.ePT.setLocation(iwShape.shapeBR.getLocation());			
			}		
		}
		// Fields this layout does not store are reset, including the link defaults.
		plInnerWidth = 0;
		plDashStyle = 0;
		plLineEndStyle = 0;
		rotation = 0;
		isErased = false;
		// Initialize Hyper Link for Polyline
		linkType = 402;
		linkData = "FileName";
		linkPageName = "PageNameforGWBLink";
		return true;
	}
	
	/**
	 * Newest layout. Which fields follow the size depends on the flags set beforehand through
	 * setHLPolyline, setMCPolyline and isLineMode, not on anything in the record. Every branch
	 * ends with the same fixed-size hyperlink block.
	 */
	private final boolean ReadV501FromFile(RandomAccessFile hFile, int versionDetected) throws IOException{
		
		Clear();
		int i = 0;
		long entitySize = EndianFormat.readInt(hFile);//read 4 bytes
		int numVectors;
		if (entitySize < 1) {
			logger
					.debug("ReadV501FromFile(hFile,FVer): entitySize < 1 ");
			return false;
		}

		logger.debug("ReadV501FromFile(hFile,FVer): isHLPolyline= "+isHLPolyline);
				
		// Records of version 602 and later carry two ints after the size; a value of 1 turns each
		// flag on.
		if (versionDetected >= 602) {
			isLockedON = (EndianFormat.readInt(hFile) == 1) ? true : false;
			isCopierON = (EndianFormat.readInt(hFile) == 1) ? true : false;
		}

		// Hiliter block: sub type, color, width and a transparency value inverted onto 0–255, all
		// in that order.
		if (isHLPolyline) {
			hiliterType = EndianFormat.readInt(hFile);
			plMode = 102;
			int color1 = EndianFormat.readInt(hFile);
			plColor = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
					+ ((color1 >> 16) & 0x000000FF);
			plWidth = EndianFormat.readInt(hFile);
			
			// The stored value is scaled by 2.55 and subtracted from 255: 40 gives 255 - 102 =
			// 153, 0 gives 255 and 100 gives 0.
			plTrans = (int)(255 - (double) (EndianFormat.readInt(hFile) * 2.55));
			logger.debug("ReadV501FromFile(hFile,FVer): plColor= "+plColor
					+ " ,plMode= " + plMode
					+", plWidth= "+ plWidth);
			
		// Sub type 132 stores its segment list here, as floats truncated to int. Bounds and the
		// relative layout are then built as in End.
		if(hiliterType==132){
			numVectors = EndianFormat.readInt(hFile);
			
			if (numVectors > 0) {
				for (i = 0; i < numVectors; i++) {
					plVector = new PLVector();
					int startX =(int) EndianFormat.readFloat(hFile);
					int startY =(int) EndianFormat.readFloat(hFile);
					int endX =(int) EndianFormat.readFloat(hFile);
					int endY =(int) EndianFormat.readFloat(hFile);
					plVector.sPTd.x = (int) startX;
					plVector.sPTd.y = (int) startY;
					plVector.ePTd.x = (int) endX;
					plVector.ePTd.y = (int) endY;
					plVArray.add(plVector);
				}
			}
			orgPLrect = CalculateBoundaries(false);		
			plRect.setBounds(orgPLrect);
			moveDeltaPT = new Point2D.Double(orgPLrect.x, orgPLrect.y);
			if (plVArray.size() > 0) {
				for (i = 0; i < plVArray.size(); i++) {
					plVector = (PLVector) plVArray.get(i);
					double x = plVector.sPTd.getX() - moveDeltaPT.getX();
					double y = plVector.sPTd.getY() - moveDeltaPT.getY();
					plVector.sPTd.setLocation(x, y);
	
					x = plVector.ePTd.getX() - moveDeltaPT.getX();
					y = plVector.ePTd.getY() - moveDeltaPT.getY();
					plVector.ePTd.setLocation(x, y);
					plVArray.set(i, plVector);
				}
			}
		}
		
			// For sub type 132 the rotation is read with RandomAccessFile.readFloat, which is
			// big-endian; other sub types read it through EndianFormat.
			if(hiliterType==132){
			rotation=Utilities.normalize(hFile.readFloat());			
			}else{
				rotation=Utilities.normalize(EndianFormat.readFloat(hFile));
			}
			
			// Four floats of a stored rectangle follow. They become plRect only for sub types
			// other than 132, whose bounds come from its segments.
			float eft = EndianFormat.readFloat(hFile);
			float efb = EndianFormat.readFloat(hFile);
			float efr = EndianFormat.readFloat(hFile);
			float efrb = EndianFormat.readFloat(hFile);
			if (hiliterType != 132) {
				plRect.setBounds((int)eft,(int) efb, (int)efr, (int)efrb);
			}
		} else { // if PL is free hand or multicolor
			// Multi color block: count, inner color, inner width, inner transparency, outer color,
			// outer width, outer transparency and a style code. mcPLColors must already be a
			// two-entry array, which Clear provides.
			if (isMCPolyline) {
				numVectors = EndianFormat.readInt(hFile);
				int color1 = EndianFormat.readInt(hFile);				
				mcPLColors[0] = ((color1 << 16) & 0x00FF0000)
						+ (color1 & 0xFF00) + ((color1 >> 16) & 0x000000FF);
				mcPenColor1=new Color(mcPLColors[0]);				
				plInnerWidth = EndianFormat.readInt(hFile);				
				plInnerTransparency = (int) (255 - (double) (EndianFormat.readInt(hFile) * 2.55));				
				color1 = EndianFormat.readInt(hFile);				
				mcPLColors[1] = ((color1 << 16) & 0x00FF0000)
						+ (color1 & 0xFF00) + ((color1 >> 16) & 0x000000FF);
				mcPenColor2=new Color(mcPLColors[1]);				
				plWidth = EndianFormat.readInt(hFile);				
				plTrans = (int) (255 - (double) (EndianFormat.readInt(hFile) * 2.55));				
				color1 = EndianFormat.readInt(hFile);
				// Codes other than 103 and 104 leave plMCStyle at the 0 Clear set.
				if (color1 == USEGRADIENT)
					plMCStyle = 1;
				else if (color1 == USECOLORONCOLOR)
					plMCStyle = 2;				
				// The last int is the combined width that WriteToFile emits; it is read and
				// dropped.
				color1 = EndianFormat.readInt(hFile);
			} else {
									
				// In line mode the segment count comes later, after the rotation.
				numVectors =0;
					if(!isLineMode){
					numVectors = EndianFormat.readInt(hFile);
					}
				int color1 = EndianFormat.readInt(hFile);
				plColor = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
						+ ((color1 >> 16) & 0x000000FF);
				plTrans = (int)(255 - (double) (EndianFormat.readInt(hFile) * 2.55));
				
				plWidth = EndianFormat.readInt(hFile);
				plDashStyle = EndianFormat.readInt(hFile);
				
				// The start and end codes combine into plLineEndStyle = 3 × start index + end
				// index, with codes 2, 18 and 20 as indexes 0, 1 and 2. For example, 18 then 20
				// gives 5. Drawing treats 18 as a circle, 20 as an arrow and 2 as nothing. Any
				// other pair leaves the style at 0.
				int sLeLineStyle = EndianFormat.readInt(hFile);
				int eLeLineStyle = EndianFormat.readInt(hFile);
				
				if (sLeLineStyle ==2 && eLeLineStyle == 2)
					plLineEndStyle = 0;
				else if (sLeLineStyle ==2  && eLeLineStyle == 18)
					plLineEndStyle = 1;
				else if (sLeLineStyle ==2 && eLeLineStyle == 20)
					plLineEndStyle = 2;
				else if (sLeLineStyle ==18 && eLeLineStyle ==2)
					plLineEndStyle = 3;
				else if (sLeLineStyle == 18 && eLeLineStyle ==18)
					plLineEndStyle = 4;
				else if (sLeLineStyle == 18  && eLeLineStyle ==20)
					plLineEndStyle = 5;
				else if (sLeLineStyle ==20  && eLeLineStyle ==2)
					plLineEndStyle = 6;
				else if (sLeLineStyle ==20  && eLeLineStyle ==18)
					plLineEndStyle = 7;		
				else if (sLeLineStyle ==20  && eLeLineStyle ==20)
					plLineEndStyle = 8;	
				// From version 605, a block of 100 floats and one int follows; it is read past and
				// not kept.
				if(versionDetected >= 605)
				{
				float[] entityMatrix = new float[100];
				
				for(int j=0; j<100; j++){
					entityMatrix[j] = EndianFormat.readFloat(hFile);
				}				
				EndianFormat.readInt(hFile); // coordinate system
				}
			}
			
			// Outside line mode, a plain stroke's mode comes from the file, while multi color is
			// fixed at 105. The creation time and milliseconds follow.
			if(!isLineMode){
				if(isMCPolyline){
			
				plMode = 105;
			
				}else{
				if(!isMCPolyline){
					plMode = EndianFormat.readInt(hFile);										
				}
				}			
			timeCreated = EndianFormat.readInt(hFile);
			timeMilli = EndianFormat.readInt(hFile); 
			}					
			
		// Every version routed here is at least 501, so this rotation float is always read, and
		// always with RandomAccessFile.readFloat.
		if (versionDetected >= 402 || versionDetected == 352
						|| versionDetected == 360) {
				rotation=Utilities.normalize(hFile.readFloat());
			}

		// Line mode sets plMode 106 and reads its segment count at this point.
		if(isLineMode){
			plMode = 106;
			numVectors = EndianFormat.readInt(hFile);
		}				
				
			// Segments are stored as four floats each and truncated to int.
			if (numVectors > 0) {
				for (i = 0; i < numVectors; i++) {
					plVector = new PLVector();
					int startX =(int) EndianFormat.readFloat(hFile);
					int startY =(int) EndianFormat.readFloat(hFile);
					int endX =(int) EndianFormat.readFloat(hFile);
					int endY =(int) EndianFormat.readFloat(hFile);
					plVector.sPTd.x = (int) startX;
					plVector.sPTd.y = (int) startY;
					plVector.ePTd.x = (int) endX;
					plVector.ePTd.y = (int) endY;
					plVArray.add(plVector);
				}
			}

			logger
					.debug("ReadV501FromFile(hFile,FVer): plTrans= "
							+ plTrans
							+ " ,plInnerTransparency= "
							+ plInnerTransparency);
			// Bounds and relative points are rebuilt as in End, using scrollOffset as it stands.
			orgPLrect = CalculateBoundaries(false);		
			plRect.setBounds(orgPLrect);
			moveDeltaPT = new Point2D.Double(orgPLrect.x, orgPLrect.y);
			if (plVArray.size() > 0) {
				for (i = 0; i < plVArray.size(); i++) {
					plVector = (PLVector) plVArray.get(i);
					double x = plVector.sPTd.getX() - moveDeltaPT.getX();
					double y = plVector.sPTd.getY() - moveDeltaPT.getY();
					plVector.sPTd.setLocation(x, y);
	
					x = plVector.ePTd.getX() - moveDeltaPT.getX();
					y = plVector.ePTd.getY() - moveDeltaPT.getY();
					plVector.ePTd.setLocation(x, y);
					plVArray.set(i, plVector);
				}
			}
		} 
		
		// link data
		linkType = EndianFormat.readInt(hFile);	
		// The link target is a fixed 520-byte UTF-16LE field, or 4200 bytes from version 606, so
		// it holds up to 260 or 2100 characters.
		int TOTAL_LINK_LEN = 520;
		if (versionDetected >= 606) {
			TOTAL_LINK_LEN = 4200;
		}
		
		linkData = "";
		
		byte[] b1 = new byte[TOTAL_LINK_LEN];
		bytesRead = hFile.read(b1, 0, TOTAL_LINK_LEN);
		// A short read is logged through a caught exception. Parsing continues with the
		// zero-filled rest of the buffer.
		if(bytesRead!=TOTAL_LINK_LEN){try {throw new IOException();} catch (IOException e) {logger.error("ReadV501FromFile() in IWPolyline ",e);}}
		// Every NUL character is dropped, not only trailing padding, so the text is the field with
		// all zero characters removed.
		String newLinkData = new String(b1, 0, TOTAL_LINK_LEN, "UTF-16LE"); 
		
		 int len = newLinkData.length(); 
		 for(i = 0; i < len; i++) 
		 if(newLinkData.charAt(i) != 0) 
		 linkData += newLinkData.charAt(i);
		
		linkPageName = "";
		
		// The page name is a fixed 52-byte UTF-16LE field of up to 26 characters, cleaned the same
		// way.
		byte[] b2 = new byte[52];
		bytesRead = hFile.read(b2, 0, 52);
		if(bytesRead!=52){try {throw new IOException();} catch (IOException e) {logger.error("ReadV501FromFile() in IWPolyline ",e);}}
		String newLinkPageName = new String(b2, 0, 52, "UTF-16LE");
		 int len2 = newLinkPageName.length(); 
		 for(i = 0; i < len2; i++) 
		 if(newLinkPageName.charAt(i) != 0) 
		 linkPageName += newLinkPageName.charAt(i);
		 
		logger.debug("ReadV501FromFile(hFile,FVer): linkType= "+linkType);
		
		return true;
		
	}
	
	/**
	 * Middle layout: size and count, then a multi color block only when setMCPolyline was set and
	 * the version is 360 or 401 and later, otherwise color, width and mode. Two doubles, creation
	 * time, milliseconds, an optional rotation double and four ints per segment follow.
	 */
	private final boolean ReadV309FromFile(RandomAccessFile hFile, int versionDetected) throws IOException {
				
		Clear();
		long entitySize = EndianFormat.readInt(hFile);//read 4 bytes
		if (entitySize < 1) {
			logger.debug("ReadV309FromFile(hFile,FVer): entitySize < 1 ");
			return false;
		}
		
		int numVectors = EndianFormat.readInt(hFile);
		
		if (isMCPolyline
				&& (versionDetected >= 401 || versionDetected == 360)) {
			// read MC Polyline details
			int tcolor, color1 = EndianFormat.readInt(hFile);
			mcPLColors[0] = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
					+ ((color1 >> 16) & 0x000000FF);
			tcolor = EndianFormat.readInt(hFile);
			mcPLColors[1] = ((tcolor << 16) & 0x00FF0000) + (tcolor & 0xFF00)
					+ ((tcolor >> 16) & 0x000000FF);
			mcPenColor1=new Color(mcPLColors[0]);
			mcPenColor2=new Color(mcPLColors[1]);		
			// Two further ints follow the colors and are read past.
			color1 = EndianFormat.readInt(hFile);
			tcolor = EndianFormat.readInt(hFile);
		
			plWidth = EndianFormat.readInt(hFile);
			plInnerWidth = 0;
			plInnerTransparency = (int) (255 - (double) (EndianFormat.readInt(hFile) * 2.55));	
			plTrans = (int) (255 - (double) (EndianFormat.readInt(hFile) * 2.55));	
			plMode = 105;
			// Code 104 selects color on color; any other value selects the gradient.
			if (EndianFormat.readInt(hFile) == USECOLORONCOLOR) {
				plMCStyle = 2;
			} else {
				plMCStyle = 1;				
			}
		} else {
			// read normal Polyline details
			int color1 = EndianFormat.readInt(hFile);
			plColor = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
					+ ((color1 >> 16) & 0x000000FF);
			plWidth = EndianFormat.readInt(hFile);
			plDashStyle = 0;
			plLineEndStyle = 0;
			plMode = EndianFormat.readInt(hFile);
			// No stored transparency here either: mode 102 gets 102 and other modes are opaque.
			if (plMode == 102) {
				plTrans = 102;
				plInnerTransparency = 102;
			} else {
				plTrans = 255;
				plInnerTransparency = 255;
			}
		}

		logger
		.debug("ReadV309FromFile(hFile,FVer): plColor= " + plColor + " ,plMode= " + plMode+
		 ", plWidth= "+ plWidth);
		
		logger.debug("ReadV309FromFile(hFile,FVer): plTrans= " + plTrans
				+ " ,plInnerTransparency= " + plInnerTransparency);

		// skip the stored rotate-about point
		EndianFormat.readDouble(hFile);
		EndianFormat.readDouble(hFile);
		timeCreated = EndianFormat.readInt(hFile);
		timeMilli = EndianFormat.readInt(hFile);
		
		// Here the rotation is a double read through EndianFormat, present for versions 352, 360
		// and 402 and later.
		if (versionDetected >= 402 || versionDetected == 352
				|| versionDetected == 360) {
			rotation = Utilities.normalize(EndianFormat.readDouble(hFile));
		}
		
		logger.debug("ReadV309FromFile(hFile,FVer): rotation= " + rotation);
		
		int x1, y1, x2, y2, erased = 0;
		PLVector plVector = null;
		
		if (numVectors > 0) {
			for (int i = 0; i < numVectors; i++) {
				plVector = new PLVector();
				x1 = EndianFormat.readInt(hFile);
				y1 = EndianFormat.readInt(hFile);
				x2 = EndianFormat.readInt(hFile);
				y2 = EndianFormat.readInt(hFile);
				plVector.sPTd.x = x1;
				plVector.sPTd.y = y1;
				plVector.ePTd.x = x2;
				plVector.ePTd.y = y2;
				erased = 0;
				// Versions 41, 42 and 352 add a per-segment erased flag. A value of 1 marks the
				// segment erased; anything else leaves it visible.
				if (versionDetected == 41
						|| versionDetected == 42
						|| versionDetected == 352) {
					erased = EndianFormat.readInt(hFile);
				}

				if (erased == 1) {
					plVector.isErased = true;
				} else {
					plVector.isErased = false;
				}

				plVArray.add(plVector);
				plVector = null;
			}
		}
		orgPLrect = CalculateBoundaries(false);
		plRect.setBounds(orgPLrect);
		
		moveDeltaPT = new Point2D.Double(orgPLrect.x, orgPLrect.y);
		logger.debug("ReadV309FromFile(hFile,FVer): plRect= " + plRect);
		logger.debug("ReadV309FromFile(hFile,FVer): oldOrigin= "
				+ oldOrigin);
		logger.debug("ReadV309FromFile(hFile,FVer): moveDeltaPT= "
				+ moveDeltaPT);
		if (plVArray.size() > 0) {
			for (int i = 0; i < plVArray.size(); i++) {
				plVector = (PLVector) plVArray.get(i);
				double x = plVector.sPTd.getX() - moveDeltaPT.getX();
				double y = plVector.sPTd.getY() - moveDeltaPT.getY();
				plVector.sPTd.setLocation(x, y);

				x = plVector.ePTd.getX() - moveDeltaPT.getX();
				y = plVector.ePTd.getY() - moveDeltaPT.getY();
				plVector.ePTd.setLocation(x, y);
				plVArray.set(i, plVector);
			}
		}
		
		// This layout has no link block, so the link fields get their defaults.
		linkType = 402;
		linkData = "FileName";
		linkPageName = "PageNameforGWBLink";
		
		logger.debug("ReadV309FromFile(hFile,FVer): numVectors= "
				+ numVectors);
		
		
		// Same closed four-segment check and IWShape setup as in ReadV308FromFile.
		if(numVectors==4){			
			if (((PLVector)plVArray.get(0)).sPTd.equals(((PLVector)plVArray.get(3)).ePTd)){
				isShapeOfRect = true;
				iwShape=new IWShape();
				iwShape.numOfCorners = 4;
				iwShape.shapeMode = 101;
				iwShape.shapeWidth = this.plWidth;
				iwShape.shapeColor= iwShape.innerColor = this.plColor;
				iwShape.borderTransperency = 255;
				iwShape.fillTransperency = 255;
				iwShape.shapeType = 0;
				iwShape.entityType = 109;
				iwShape.dashStyle = 0;
				iwShape.orgBR.setBounds(orgPLrect);
				iwShape.prevOrgBR.setBounds(orgPLrect);
				iwShape.shapeBR.setBounds(orgPLrect);
				iwShape.sPT.setLocation(iwShape.shapeBR.getLocation());
				iwShape.ePT.setLocation(iwShape.shapeBR.getLocation());			
			}		
		}
		return true;
	}
	
	/**
	 * Draws the whole stroke as one path at zoom 1, shifted by offPT, without looking at erased
	 * flags. Only modes 101 and 105 draw; other modes leave the Graphics2D untouched apart from
	 * color and hints.
	 */
	public final void drawPolyline(Graphics2D g,Point offPT){
		g.addRenderingHints(AALIAS);
		g.setColor(new Color(plColor));
		int LL = plVArray.size();
		// LL segments give LL + 1 points: every start point plus the last end point.
		int[] xpoints = new int[LL+1] ; 
		int[] ypoints = new int[LL+1]; 
		
		PLVector plV = null ;
		int j=0;
		for(int i=0;i<LL;i++){
			plV = (PLVector) plVArray.get(i);
			int x = (int) (((plV.sPTd.x * tScalePT.x) + moveDeltaPT.x + offPT.x + movedOffset.x));
			int y = (int) (((plV.sPTd.y * tScalePT.y) + moveDeltaPT.y + offPT.y + movedOffset.y));
			
			xpoints[i] = x;
            ypoints[i] = y;
            
            // The last segment also contributes its end point, at index LL.
            if(i==LL-1){
            	j=i+1;
            	x = (int) (((plV.ePTd.x * tScalePT.x) + moveDeltaPT.x + offPT.x + movedOffset.x));
    			y = (int) (((plV.ePTd.y * tScalePT.y) + moveDeltaPT.y + offPT.y + movedOffset.y));
            
    			xpoints[j] = x;
                ypoints[j] = y;
            }
		}
		plV=null;
		
				switch(plMode){
				
				case 101:
					// Plain strokes use the shared dashed stroke from IWSelect and draw their
					// decorations before the line itself.
					g.setStroke(IWSelect.getBasicStroke(plWidth, plDashStyle, 1.0));
					if(plLineEndStyle != 0)
	            		ApplyLineEnds(g, xpoints, ypoints,xpoints.length-1, plLineEndStyle, 1.0);
	           			
					g.drawPolyline(xpoints, ypoints, xpoints.length);	
					break;	
				case 105:
					// Multi color strokes paint the gradient pattern with a round stroke as wide
					// as both pens together, whatever plMCStyle holds.
					createMultiColorPattern(g,this.mcPenColor1,this.mcPenColor2);						
					
                    g.setStroke(new BasicStroke(plWidth + plInnerWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND)); 
					
	            	g.drawPolyline(xpoints, ypoints, xpoints.length);						                                   				
            	
				break;
				default:
					break;				
				}	
	}

	/*
	 * Draw the polyline
	 */
	public final void Draw(Graphics2D g, double scalex, double scaley,	Point offPT) {
		// Renders at a view scale. Each point maps to (point × tScalePT + moveDeltaPT + offPT +
		// movedOffset) × scale and is truncated to int. Invisible or empty strokes draw nothing.
		if(!(isVisible()))
			return ;
		
		if(plVArray.size()==0)
			return;
		// The selection frame is drawn only when offPT is the very Constants.ZEROOFFSET object,
		// because == compares references.
		if(offPT==Constants.ZEROOFFSET)
		drawBoudingRect(g);
		double plwidthTemp = 0;
		double alpha = 0.0;
		plwidthTemp = (plWidth * scalex);		
		double plInnerWidthTemp = 0;
		plInnerWidthTemp = (plInnerWidth * scalex);		
		
		// Opacity 0–255 becomes alpha plTrans / 255, so 153 gives 0.6. A value of 0 keeps alpha at
		// 0, and the stroke is painted fully transparent.
		if (plTrans > 0)
			alpha = (float) (plTrans / 255.0);
		
		// When zoomed out, pen widths are held at no less than 2 pixels: plWidth 3 at scale 0.5
		// gives 1.5, raised to 2.
		if (scalex < 1 && plwidthTemp < 2)
			plwidthTemp = 2;		
		if (scalex < 1 && plInnerWidthTemp < 2)
			plInnerWidthTemp = 2;

		g.setColor(new Color(plColor));
		g.addRenderingHints(AALIAS);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) alpha));

		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, nx = 0, ny = 0;
		
		Stroke bs = IWSelect.getBasicStroke(plwidthTemp,
				plDashStyle, scalex);
		
		// The loops read a separate list built by copyPLVArray, so entries added to plVArray
		// meanwhile do not change what this call draws.
		ArrayList _plVArray = copyPLVArray(plVArray);
		
		// Line mode draws each segment on its own, with the same stroke whatever the segment's
		// direction.
		if (plMode == 106) {
			for (int i = 0; i < _plVArray.size(); i++) {
				plVector = (PLVector) _plVArray.get(i);
				if ((plVector.sPTd.x != plVector.ePTd.x) && (plVector.sPTd.y != plVector.ePTd.y))
					g.setStroke(bs);
				else if ((plVector.sPTd.x == plVector.ePTd.x)
						&& (plVector.sPTd.y != plVector.ePTd.y))
					g.setStroke(bs);
				else if ((plVector.sPTd.x != plVector.ePTd.x)
						&& (plVector.sPTd.y == plVector.ePTd.y))
					g.setStroke(bs);
				else if ((plVector.sPTd.x == plVector.ePTd.x) && (plVector.sPTd.y == plVector.ePTd.y))
					g.setStroke(bs);

				// Erased segments are skipped; the others are drawn and, when long enough,
				// decorated at both ends of the same segment.
				if (!plVector.isErased) {					
					x1 = (int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y1 = (int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					x2 = (int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y2 = (int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					
					g.drawLine(x1, y1, x2, y2);

					// draw line ends only when the segment is long enough to hold them
					if((Math.abs(x1-x2))>(15.0*scalex+plWidth*scalex)||(Math.abs(y1-y2)>(15.0*scalex+plWidth*scalex)))
						this.ApplyLineEnds(g, x1, y1, x2, y2, x1, y1, x2, y2, plLineEndStyle, scalex);
				}
			}
		} else if (plMode != 102 && plMode != 105) {
			// Modes other than 102, 105 and 106 build int point arrays sized for every start point
			// plus one end point.
			g.setStroke(bs);
			int size = _plVArray.size();
			int[] xpoints = new int[size + 1];
			int[] ypoints = new int[size + 1];
			int k = 0;
			// Outside an eraser drag and with InterWrite.mode set, the whole stroke is drawn as
			// one polyline of every start point plus the last end point, decorations first. Erased
			// flags are not consulted on this path.
			if (!Annotation.isEraserDragInProgress) {
				if (InterWrite.mode) {
					for (int i = 0; i < _plVArray.size(); i++) {
						plVector = (PLVector) _plVArray.get(i);
						x1 = (int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
						y1 = (int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
						xpoints[i] = x1;
						ypoints[i] = y1;
						if (i == size - 1) {
							x2 = (int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
							y2 = (int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
							// The extra increment places the final end point at index size and
							// also ends the loop.
							i++;
							xpoints[i] = x2;
							ypoints[i] = y2;
						}
					}
					if (plLineEndStyle != 0)
						ApplyLineEnds(g, xpoints, ypoints, xpoints.length - 1, plLineEndStyle, scalex);
					g.drawPolyline(xpoints, ypoints, xpoints.length);
					_plVArray.clear();
					return;
				}
			}
			// A single segment is drawn as one line unless it is erased.
			if (size == 1) {
				plVector = (PLVector) _plVArray.get(0);
				if (plVector.isErased)
					return;
				g.drawLine((int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex),
						(int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley),
						(int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex),
						(int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley));
			} else {
				// Otherwise segments are gathered into runs: a segment whose screen end equals the
				// next start extends the run, and anything else closes it. Example: A (0,0)-(5,0),
				// B (5,0)-(9,3) and erased C. Reaching B, the next segment is erased, so B is
				// compared with a copy of itself and the run (0,0),(5,0),(9,3) is drawn.
				for (int i = 0; i < _plVArray.size(); i++) {
					if (i <= _plVArray.size() - 2) {
						plVector = (PLVector) _plVArray.get(i);
						if (plVector.isErased)
							continue;
						nextVector = (PLVector) _plVArray.get(i + 1);
						if (nextVector.isErased)
							nextVector = plVector.CopyPLVector(plVector);
					} else {
						plVector = (PLVector) _plVArray.get(i);
						if (plVector.isErased)
							continue;
						// The last segment is compared with its own start, so it closes the run
						// unless it has zero length.
						nextVector = plVector.CopyPLVector(plVector);
					}
					x1 = (int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y1 = (int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					x2 = (int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y2 = (int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					nx = (int) ((nextVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					ny = (int) ((nextVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					if (x2 == nx && y2 == ny) {
						// continuous with the next vector: keep collecting points
						xpoints[k] = x1;
						ypoints[k] = y1;
						k++;
						if (i == size - 1) {
							i++;
							xpoints[k] = x2;
							ypoints[k] = y2;
							k++;
						}
					} else {
						// gap or end: draw the collected run
						xpoints[k] = x1;
						ypoints[k] = y1;
						k++;
						xpoints[k] = x2;
						ypoints[k] = y2;
						k++;
						// Decorations are aimed along the run just collected, where k - 1 is the
						// index of its last point.
						if (plLineEndStyle != 0)
							ApplyLineEnds(g, xpoints, ypoints, k - 1, plLineEndStyle, scalex);
						g.drawPolyline(xpoints, ypoints, k);
						k = 0;
						// Fresh arrays start the next run, so points from the closed run are not
						// reused.
						xpoints = new int[size + 1];
						ypoints = new int[size + 1];
					}
				}
			}
		} else {
			// Modes 102 and 105 build one even-odd path of separate moveTo/lineTo pairs, one pair
			// per visible segment.
			GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			for (int i = 0; i < _plVArray.size(); i++) {
				plVector = (PLVector) _plVArray.get(i);
				// Until End folds scrollOffset into the points, it is added here instead, so an
				// unfinished stroke lines up with its screen position.
				if (plEnded) {					
					x1 = (int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y1 = (int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
					x2 = (int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x) * scalex);
					y2 = (int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y) * scaley);
				} else {
					x1 = (int) ((plVector.sPTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x
							+ scrollOffset.x) * scalex);
					y1 = (int) ((plVector.sPTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y
							+ scrollOffset.y) * scaley);
					x2 = (int) ((plVector.ePTd.x * tScalePT.x + moveDeltaPT.x + offPT.x + movedOffset.x
							+ scrollOffset.x) * scalex);
					y2 = (int) ((plVector.ePTd.y * tScalePT.y + moveDeltaPT.y + offPT.y + movedOffset.y
							+ scrollOffset.y) * scaley);
				}
				if (!plVector.isErased) {
					polyline.moveTo(x1, y1);
					polyline.lineTo(x2, y2);					
				}
			}			
			// Gradient multi color: a single stroke as wide as both pens, painted with the cyclic
			// gradient.
			if (plMode == 105 && plMCStyle == 1) {
				createMultiColorPattern(g,this.mcPenColor1,this.mcPenColor2);
	            g.setStroke(new BasicStroke((float) (plwidthTemp + plInnerWidthTemp), 
	            		BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(polyline);
			}else if(plMode == 105 && plMCStyle==2){
				
				// Color on color: the outer color is drawn at the full combined width with the
				// outer alpha, then the inner color on top at the inner width with its own alpha,
				// leaving a rim of the outer color. Both strokes go into the static fields shared
				// by all polylines.
				this.stroke1= new BasicStroke((int)(plwidthTemp+plInnerWidthTemp), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
				g.setPaint(mcPenColor2);            
            	g.setStroke(stroke1);
            	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        				(float) alpha));
            	g.addRenderingHints(AALIAS);
            	g.draw(polyline);
            	
            	this.stroke2= new BasicStroke((int)(plInnerWidthTemp),BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            	g.setPaint(mcPenColor1);            
            	g.setStroke(stroke2);            	
            	alpha=0;
				if (plInnerTransparency > 0)
					alpha = (float) (plInnerTransparency / 255.0);
            	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        				(float) alpha));
            	g.addRenderingHints(AALIAS);
            	g.draw(polyline);
				
			}
			else {//hiliter free hand line type solid
				// Any other 102 or 105 stroke uses the shared dashed stroke at the scaled width.
				g.setStroke(bs);
				g.draw(polyline);
			}
		}
		_plVArray.clear();
		_plVArray = null;		
	}
	
	/**
	 * Returns the first point whose distance from the chosen end, truncated to int, reaches
	 * (plWidth + 10) × zoomFactor. It scans forward from index 0 when isStart, or backward from
	 * index LL otherwise, and returns null when no point is that far. Example: plWidth 4 at zoom 1
	 * needs 14 pixels.
	 */
	private Point findSecondPoint(boolean isStart, int[] xpoints, int[] ypoints, int LL, double zoomFactor){
		Point pt = null,sPT= new Point(), ePT= new Point();
			if (isStart) {
				sPT.x = xpoints[0];
				sPT.y = ypoints[0];
				for(int m=0;m<=LL;m++){
					ePT.x = xpoints[m];
					ePT.y = ypoints[m];
					int d =(int) rotationCalculator.findDistance(sPT,ePT);
					if (d >= (plWidth+10)*zoomFactor) {
						pt = new Point();
						pt.x = xpoints[m];
						pt.y = ypoints[m];
						return pt;						
					}
				}				
			}
			else if (!isStart) {
				sPT.x = xpoints[LL];
				sPT.y = ypoints[LL];
				for(int m=LL;m>=0;m--){
					ePT.x = xpoints[m];
					ePT.y = ypoints[m];
					int d =(int) rotationCalculator.findDistance(sPT,ePT);
					if (d >= (plWidth+10)*zoomFactor) {
						pt = new Point();
						pt.x = xpoints[m];
						pt.y = ypoints[m];
						return pt;						
					}
				}				
			}			
			return pt;		
	}
	
	/**
	 * Same distance test applied to two given points, reporting whether the second is far enough
	 * from the first.
	 */
	private boolean findSecondPoint(Point sPT, Point ePT, double zoomFactor){
		int d =(int) rotationCalculator.findDistance(sPT,ePT);
			if (d >= (plWidth+10)*zoomFactor) {				
				return true;						
			}
		return false;
	}
	
	/**
	 * Draws the selection frame around plRect with the selection stroke at full opacity; when not
	 * selected, the frame collapses to a zero rectangle at the origin. Multi color strokes pad by
	 * half of both pen widths. Others pad by twice the width, with 14 as the floor, so plWidth 4
	 * pads by 28 on each side.
	 */
	public void drawBoudingRect(Graphics2D g) {
		int plWidthh = plWidth > 14 ? plWidth : 14;
		if (isSelected){		
			if(plMode==105){
			selectBR.setBounds(plRect.x - ((plWidth/2) + (plInnerWidth/2)) , plRect.y - ((plWidth/2) + (plInnerWidth/2)) ,
						 (plRect.width + plWidth + plInnerWidth), (plRect.height + plWidth + plInnerWidth));
			}else{
			selectBR.setBounds(plRect.x - plWidthh * 2, plRect.y - plWidthh * 2,
						 plRect.width + plWidthh * 4, plRect.height + plWidthh * 4);
				}
			
		} else {
			selectBR.setBounds(0, 0, 0, 0);			
		}
		
		g.setColor(Color.BLACK);
		g.setStroke(Constants.SelectionStroke);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) 1));
		g.drawRect(selectBR.x, selectBR.y, selectBR.width, selectBR.height);
	}

	/*
	 * Draw a single vector of the polyline while it is being drawn
	 */
	private void drawVector(Graphics2D g, int vInd, Point offPT) {
		// Draws segment vInd right after it is added, with a round stroke at pen width in
		// penColor. Points are the segment's int points plus offPT, with no scale or origin
		// applied, since drawing happens before End.
		BasicStroke bs;
		bs = new BasicStroke(plWidth, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g.addRenderingHints(AALIAS);
		g.setStroke(bs);
		g.setPaint(penColor);		
		// Nothing is drawn for an erased stroke or a negative index.
		if (isErased || vInd > plVArray.size() || vInd < 0)
			return;
		PLVector plv = (PLVector) plVArray.get(vInd);
		if (!plv.isErased) {
			Point sPT = plv.GetsPT();
			Point ePT = plv.GetePT();
			 int x1 = (int) (sPT.getX() + offPT.getX());
             int y1 = (int) (sPT.getY() + offPT.getY());
             int x2 = (int) (ePT.getX() + offPT.getX());
             int y2 = (int) (ePT.getY() + offPT.getY());
             
             // Styles 3–8 need a start decoration, drawn once. The first segment stores the stroke
             // start in sSPT; later segments update sEPT until it lies far enough away, and then
             // the decoration is drawn between the two points.
             if (!isLineEndDrawnAtStart && plLineEndStyle != 0 && plLineEndStyle != 2
     				&& plLineEndStyle != 1) {
            	// draw the start line end once the line has moved far enough from its first point
            	if(plVArray.size()==1){
            		sSPT = new Point(sPT);
            	} else{
            		if(!canDrawLineStyleAtStart){
            			sEPT.setLocation(ePT);
            			canDrawLineStyleAtStart = findSecondPoint(sSPT, sEPT,1.0);            				
            		}                    	
            		if(canDrawLineStyleAtStart && !isLineEndDrawnAtStart){
            			ApplyLineEnds(g, sSPT.x, sSPT.y, sEPT.x, sEPT.y, 0, 0, 0, 0, plLineEndStyle, 1.0);
            			isLineEndDrawnAtStart = true;
            		} 
            	}            	
             }
			g.drawLine(x1, y1, x2, y2);			
		}
	}

	/*
	 * Check if the given Point lies inside any Vector of the current Polyline
	 */
	public boolean contains(Point offPT) {
		// Hit test in drawing coordinates. The point must first lie inside plRect grown by half
		// the pen width on each side.
		Point pt = offPT;
		PLVector plv = new PLVector();
		Rectangle plRect2 = null;
		Rectangle pRect3 = new Rectangle(pt.x, pt.y, 1, 1);
		Rectangle pRect5 = null;
		int plSize = plVArray.size();
		Rectangle rectangle =new Rectangle();
			
		rectangle.setBounds(plRect.x-(plWidth / 2), plRect.y- (plWidth / 2), plRect.width+ plWidth, plRect.height+  plWidth);
					
		// For every mode except line mode, each segment's hit box is tested against a 1 by 1 box
		// at the point. The box comes from CalculateVRect with half width plus 4 and is moved by
		// movedOffset and moveDeltaPT; mode 105 measures with both pen widths.
		if (rectangle.contains(offPT) && plMode != 106) {
			// The loop does not run when plRect has zero width or height; such a flat stroke
			// counts as hit anywhere inside the grown bounds.
			for (int i = 0; i < plSize && plRect.width != 0 && plRect.height != 0; i++) {
				plv = plv.CopyPLVector((PLVector) plVArray.get(i));
				plRect2 = new Rectangle();				
				if(plMode == 105)
					plRect2.setBounds(plv.CalculateVRect((plWidth / 2) + 4,tScalePT, plWidth + plInnerWidth));
				else
				plRect2.setBounds(plv.CalculateVRect((plWidth / 2) + 4,tScalePT, plWidth));
				plRect2.x = (int) plRect2.x + (int) movedOffset.x	+ (int) moveDeltaPT.x;
				plRect2.y = (int) plRect2.y + (int) movedOffset.y	+ (int) moveDeltaPT.y;
				pRect5 = plRect2.intersection(pRect3);
				if (!pRect5.isEmpty())
					return true;
			}
			if (plRect.width == 0 || plRect.height == 0)
				return true;			
			
		} else if (rectangle.contains(offPT)) {
			// Line mode walks the pixels of the first segment's line in drawing coordinates, grows
			// each by half the pen width and reports a hit when one overlaps the point. tScalePT
			// and movedOffset are not applied here.
			Point2D.Double spt = new Point2D.Double();
			Point2D.Double ept = new Point2D.Double();
			Point2D.Double pt2 = new Point2D.Double();
			plv = (PLVector) plVArray.get(0);
			spt.setLocation(plv.sPTd);
			ept.setLocation(plv.ePTd);			
			pt2.setLocation(pt);
							
			// getAllPoints returns its shared static list, and the loop reads it before calling
			// anything that could refill it.
			ArrayList al = getAllPoints((int)(spt.x+moveDeltaPT.x), (int)(spt.y+moveDeltaPT.y), (int)(ept.x+moveDeltaPT.x), (int)(ept.y+moveDeltaPT.y)); //Implementing Bresenham's line-drawing algorithm					
			for (int i = 0; i < al.size() && plRect.width != 0 && plRect.height != 0; i++) {
				Point2D.Double linePoint = (Point2D.Double) al.get(i);
				plRect2 = new Rectangle();				
				plRect2.setBounds((int)linePoint.x, (int)linePoint.y, 1, 1);
				plRect2.grow((plWidth / 2), (plWidth / 2));								
				pRect5 = plRect2.intersection(pRect3);
				if (!pRect5.isEmpty())
					return true;
			}
			if (plRect.width == 0 || plRect.height == 0)
				return true;			
		}
		return false;
	}
	
	/**
	 * Same box tests as contains, but against the eraser rectangle instead of a point; the answer
	 * is also stored in the isInterSectedByEraser field. Mode 105 widens the bounds by the inner
	 * pen as well, and line mode is tested like any other mode.
	 */
	public boolean isInterSectedByEraser(Rectangle rectr) {
		PLVector plv = new PLVector();
		Rectangle plRect2 = null;		
		
		Rectangle pRect5 = null;
		Rectangle pRect3 = rectr;
		int plSize = plVArray.size();
		Rectangle rectangle =new Rectangle();
		
		if(plMode==105){
		rectangle.setBounds(plRect.x-(plWidth / 2) - (plInnerWidth/2), plRect.y-(plWidth / 2) - (plInnerWidth/2), plRect.width+ (plWidth + plInnerWidth), plRect.height+ (plWidth + plInnerWidth));
		}else{
			rectangle.setBounds(plRect.x-(plWidth / 2), plRect.y- (plWidth / 2), plRect.width+ plWidth, plRect.height+  plWidth);}
			
			
			if (rectangle.intersects(rectr)) {
			for (int i = 0; i < plSize && plRect.width != 0 && plRect.height != 0; i++) {
				plv = plv.CopyPLVector((PLVector) plVArray.get(i));
				plRect2 = new Rectangle();	
				
				if(plMode==105)
					plRect2.setBounds(plv.CalculateVRect((plWidth / 2) + 4,tScalePT, plWidth + plInnerWidth));
					else
					plRect2.setBounds(plv.CalculateVRect((plWidth / 2) + 4,tScalePT, plWidth));
				plRect2.x = (int) plRect2.x + (int) movedOffset.x	+ (int) moveDeltaPT.x;
				plRect2.y = (int) plRect2.y + (int) movedOffset.y	+ (int) moveDeltaPT.y;
				pRect5 = plRect2.intersection(pRect3);
				if (!pRect5.isEmpty()){
					isInterSectedByEraser=true;
					return true;	
				}				
			}
			if (plRect.width == 0 || plRect.height == 0) {
				isInterSectedByEraser=true;
				return true;
			}
		}		
		
			isInterSectedByEraser=false;
		return false;
	}
	
	/*
	 * Points of the line between the two end points (Bresenham)
	 */
	public static ArrayList getAllPoints(int x1, int y1, int x2, int y2) {

		int index = 0;
		ArrayList arrayList = new ArrayList();
		int i = 0;
		// Bresenham walk between two int points. Steep lines swap x and y so the loop steps along
		// the longer axis, and the pair is ordered so x increases. The loop stops before the final
		// x, so the end point itself is not listed.
		boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
		int tempX = 0;

		double tempX1 = x1;
		double tempY1 = y1;
		double tempX2 = x2;
		double tempY2 = y2;
		// Clears the shared static list that is returned, which discards whatever a previous
		// caller received.
		plVArrayPoints.clear();

		if (steep) {
			// swap x1 and y1
			tempX = (int) x1;
			x1 = y1;
			y1 = tempX;

			// swap x2 and y2
			tempX = (int) x2;
			x2 = y2;
			y2 = tempX;
		}

		if (x1 > x2) {
			// swap x1, and x2
			tempX = (int) x1;
			x1 = x2;
			x2 = tempX;

			// swap y1 and y2
			tempX = (int) y1;
			y1 = y2;
			y2 = tempX;
		}

		int deltaX = (int) (x2 - x1);
		int deltaY = Math.abs(y2 - y1);
		int error = 0;

		int y = (int) y1;
		int yStep;

		if (y1 < y2)
			yStep = 1;
		else
			yStep = -1;

		// Example (0,0)-(3,1): deltaX 3 and deltaY 1. Step x 0 adds (0,0) with error 1; x 1 adds
		// (1,0), error reaches 2 and y steps to 1; x 2 adds (2,1). The list is (0,0),(1,0),(2,1).
		for (int x = (int) x1; x < x2; x++) {
			if (steep) {
				arrayList.add(i, new Point2D.Double(y, x));
			}

			else {
				arrayList.add(i, new Point2D.Double((x), y));
			}
			i++;

			error += deltaY;
			// error accumulates deltaY; once twice its value reaches deltaX, y moves one step and
			// deltaX is taken back.
			if (2 * error >= deltaX) {
				y += yStep;
				error -= deltaX;
			}
		}
		// The swaps may have reversed the walk. If the first point shares x or y with the original
		// start and is not the original end, the order is kept; otherwise the points are copied
		// back to front, so the list runs from the start side.
		if (arrayList.size() > 0) {
			Point2D.Double firstPoint = (Point2D.Double) arrayList.get(0);
			if ((firstPoint.x == tempX1 || firstPoint.y == tempY1)
					&& !(firstPoint.x == tempX2 && firstPoint.y == tempY2)) {
				for (int m = 0; m < arrayList.size(); m++) {
					plVArrayPoints.add(index,new Point2D.Double(((Point2D.Double)arrayList.get(m)).x, ((Point2D.Double)arrayList.get(m)).y));
					index++;

				}
			} else {
			    for (int m = arrayList.size() - 1; m >= 0; m--) {
					plVArrayPoints.add(index, new Point2D.Double(	((Point2D.Double)arrayList.get(m)).x, ((Point2D.Double)arrayList.get(m)).y));
					index++;
				}
			}			
		}
		return plVArrayPoints;
	}
	
	/*
	 * Apply Line End Styles: x1..y2 is the start segment, _x1.._y2 the end segment
	 */
	private final synchronized void ApplyLineEnds(Graphics2D g, int x1, int y1,
			int x2, int y2, int _x1, int _y1, int _x2, int _y2, int srType, double zoomFactor) {
		// Styles map as follows: 1 end circle, 2 end arrow, 3 start circle, 4 both circles, 5
		// start circle and end arrow, 6 start arrow, 7 start arrow and end circle, 8 both arrows.
		// Start decorations are drawn at once; end decorations wait until the stroke is completed.
		switch (srType) {
		case 1:
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 1, zoomFactor);}			
			break; 
		case 2:
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 3, zoomFactor);}			
			break;
		case 3:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 0, zoomFactor);
			break;
		case 4:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 0, zoomFactor);
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 1, zoomFactor);}
			break;
		case 5:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 0, zoomFactor);
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 3, zoomFactor);}
			break;
		case 6:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 2, zoomFactor);
			break;
		case 7:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 2, zoomFactor);
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 1, zoomFactor);}
			break;
		case 8:
			StraightDrawLineEnds(g, x1, y1, x2, y2, 2, zoomFactor);
			if (isPolylineDrawingCompleted) {StraightDrawLineEnds(g, _x1, _y1, _x2, _y2, 3, zoomFactor);}
			break;		
		default:
			break;
		}
	}
	
	/**
	 * Same style table applied along a point array. The start decoration aims from point 0 toward
	 * the first point far enough away, and the end one from the last such point toward point LL.
	 * End decorations appear once the stroke is completed or during an eraser drag. A null from
	 * findSecondPoint, meaning the stroke is too short, skips that end.
	 */
	private final synchronized void ApplyLineEnds(Graphics2D g, int[] xpoints, int[] ypoints, int LL,int lineStyle, double zoomFactor) { // last and secondlast points
		switch (lineStyle) {
		case 1:
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
				StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 1, zoomFactor);}			
			break;	
		case 2:
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
				StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 3, zoomFactor);}			
			break;
		case 3:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 0, zoomFactor);
			break;
		case 4:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 0, zoomFactor);
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
					StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 1, zoomFactor);}			
			break;			
		case 5:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 0, zoomFactor);
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
					StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 3, zoomFactor);}			
			break;
		case 6:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 2, zoomFactor);
			break;
		case 7:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 2, zoomFactor);
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
					StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 1, zoomFactor);}			
			break;
		case 8:
			lineStyleStartPt=findSecondPoint(true, xpoints, ypoints, LL, zoomFactor);
			if(lineStyleStartPt!=null)
			StraightDrawLineEnds(g, xpoints[0], ypoints[0], lineStyleStartPt.x, lineStyleStartPt.y, 2, zoomFactor);
			if (isPolylineDrawingCompleted || Annotation.isEraserDragInProgress) {				
				lineStyleEndPt=findSecondPoint(false, xpoints, ypoints, LL, zoomFactor);
				if(lineStyleEndPt!=null)
					StraightDrawLineEnds(g, lineStyleEndPt.x, lineStyleEndPt.y, xpoints[LL], ypoints[LL], 3, zoomFactor);}			
			break;		
		default:
			break;
		}
	}	

	/*
	 * Draws a circle (type 0 at the start, 1 at the end) or an arrow head
	 * (type 2 at the start, 3 at the end) of the segment
	 */
	private final synchronized void StraightDrawLineEnds(Graphics2D g, int x1, int y1,
			int x2, int y2, int type, double zoomFactor) {
		double dlW;
		// Circles have radius plWidth × zoomFactor and are centred on the chosen end, so plWidth 4
		// at zoom 1 fills an 8 by 8 oval around the point.
		dlW = plWidth * zoomFactor;
		switch (type) {
		case 0:
				g.fillOval((int) (x1 - dlW), (int) (y1 - dlW), 
						(int) (dlW + dlW), (int) (dlW + dlW));
		    break;
		case 1:
				g.fillOval((int) (x2 - dlW), (int) (y2 - dlW), 
						(int) (dlW + dlW), (int) (dlW + dlW));			
			break;
		case 2:
		case 3:
			
			// The arrow tip sits length = dlW + 10 × zoom ahead of the point along the line, and
			// the base lies al × zoom + dlW behind the tip, extending wl + dlW to each side. With
			// plWidth 4 at zoom 1, the tip is 14 ahead, the base at -5 and 10 to each side.
			length = dlW + (10 * zoomFactor);
			// atan returns only -π/2 to π/2, so a vertical line divides by a tiny number to get
			// about ±π/2.
			if (x2 - x1 != 0)
				angle = Math.atan(((float) y2 - y1)
						/ ((float) x2 - x1));
			else
				angle = Math.atan(((float) y2 - y1) / 1e-14);
			AffineTransform a;
			// Start arrows must point away from the line, so when the line runs rightward the
			// angle is turned by π. End arrows are turned only when the line runs leftward.
			if (type == 2) {
				if (x2 >= x1) {
					if (y2 > y1)
						angle = Math.PI + angle;
					else
						angle = angle - Math.PI;
				}
				a = AffineTransform
						.getTranslateInstance(x1, y1);

			} else {
				if (x2 < x1) {
					if (y2 > y1)
						angle = Math.PI + angle;
					else
						angle = angle - Math.PI;
				}
				a = AffineTransform
						.getTranslateInstance(x2, y2);
			}
			a.rotate(angle);
								
			// The transform is saved here and restored afterwards, so later drawing on g is
			// unaffected by the rotation.
			AffineTransform savedAT = g.getTransform();
			g.transform(a);			
				
			Line2D.Double r = new Line2D.Double(length, 0, length - ((al) * zoomFactor + dlW),
					-(wl + dlW));
			Line2D.Double s = new Line2D.Double(length - ((al) * zoomFactor + dlW), -(wl + dlW),
					length - ((al) * zoomFactor + dlW), wl + dlW);
			Line2D.Double t = new Line2D.Double(length - ((al) * zoomFactor + dlW), wl + dlW,
					length, 0);
			int[] xarrow = { (int) s.x1, (int) s.x2, (int) r.x1, (int) r.x2,
					(int) t.x1, (int) t.x2 };
			int[] yarrow = { (int) s.y1, (int) s.y2, (int) r.y1, (int) r.y2,
					(int) t.y1, (int) t.y2 };
			
			// Only the first three entries are used: the two base corners and the tip.
			g.fillPolygon(xarrow, yarrow, 3);
			
			g.setTransform(savedAT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebases the points so that moveDeltaPT equals the plRect corner, leaving the drawn position
	 * unchanged as long as tScalePT is (1, 1).
	 */
	public void resetPLVArray() {
		double tmpMoveDeltaPTx =0.0;
	    double tmpMoveDeltaPTy = 0.0;
	    
	    	// Example: moveDeltaPT (50,60) and plRect at (40,60) shift every point by (10,0),
	    	// after which moveDeltaPT becomes (40,60).
	    	tmpMoveDeltaPTx = (double) (moveDeltaPT.x - plRect.x);
	    	tmpMoveDeltaPTy = (double) (moveDeltaPT.y -  plRect.y);        
	    	 for (int i = 0; i < plVArray.size(); i++) {
	                PLVector plv = (PLVector) plVArray.get(i);
	                plv.sPTd.x = plv.sPTd.x+tmpMoveDeltaPTx;
	                plv.sPTd.y = plv.sPTd.y+tmpMoveDeltaPTy;

	                plv.ePTd.x = plv.ePTd.x+tmpMoveDeltaPTx;
	                plv.ePTd.y = plv.ePTd.y+tmpMoveDeltaPTy;
	               
	            }    
	    	moveDeltaPT.setLocation((double) plRect.x,(double) plRect.y);	
	    
	}


	/**
	 * Multiplies tScalePT into every point but leaves tScalePT itself unchanged, so the caller
	 * must reset it to (1, 1) or the scale is applied twice when drawn.
	 */
	public void resetPLVArrayScalingFactor() {
		            for (int i = 0; i < plVArray.size(); i++) {
		                PLVector plv = (PLVector) plVArray.get(i);	                
		                plv.sPTd.x = plv.sPTd.x*tScalePT.x;
		                plv.sPTd.y = plv.sPTd.y*tScalePT.y;

		                plv.ePTd.x = plv.ePTd.x*tScalePT.x;
		                plv.ePTd.y = plv.ePTd.y*tScalePT.y;
		               
		            }
	}

	/*
	 * Set the current polyline attributes
	 */
	public final synchronized void Start(int color, int width, int mode, int trans,
	int dashStyle, int lineEndStyle, int currentLayer) { 
        // Clear runs first, so any mode other than 101, 102 or 106 leaves plMode at 101.
        Clear();
        plColor = color;
        plWidth = width;
        plTrans = trans;
        plDashStyle = dashStyle;
        plLineEndStyle = lineEndStyle;
        if (mode == 101 || mode == 102 || mode == 106)
        plMode = mode;
        // timeMilli keeps the low 16 bits of the clock as a signed short, and timeCreated is that
        // value divided by 1000 and truncated.
        timeMilli = (short) System.currentTimeMillis();
        timeCreated = (int) (timeMilli * 0.001);
        // XOR with 0xFFFFFF inverts the RGB bits: black 0x000000 becomes white 0xFFFFFF.
        int xorColor = color ^ 0x00FFFFFF;
        this.xorColor = new Color(xorColor);
        penColor = new Color(color);   
        layer = currentLayer;
        // Marks the stroke unfinished, which holds back end decorations until End.
        isPolylineDrawingCompleted=false;
        
        logger.debug("Start(color, width, drawMode, trans, dashStyle, lineEndStyle, currentLayer): Done!");
}
	
	/*
	 * Set the current polyline attributes
	 */
	public final synchronized void Start(int color, int width, int mode, int trans, int dashStyle, int lineEndStyle) {
        // Same as the seven-argument Start, except that layer is not set.
        Clear();
        plColor = color;
        plWidth = width;
        plTrans = trans;
        plDashStyle = dashStyle;
        plLineEndStyle = lineEndStyle;
        if (mode == 101 || mode == 102 ||  mode == 106)
        plMode = mode;
        timeMilli = (short) System.currentTimeMillis();
        timeCreated = (int) (timeMilli * 0.001);
        int xorColor = color ^ 0x00FFFFFF;
        this.xorColor = new Color(xorColor);
        penColor = new Color(color);        
        isPolylineDrawingCompleted=false;
        
        logger.debug("Start(color, width, drawMode, trans, dashStyle, lineEndStyle): Done!");
}
	
	/**
	 * Hiliter start. COLOR, WIDTH and TRANSPARENCY are parsed from their string forms, so a
	 * missing key throws NullPointerException and a non-numeric value throws
	 * NumberFormatException. The mode is fixed at 102 with the shared hiliter dash style, and
	 * isPolylineDrawingCompleted is left unchanged.
	 */
	public final synchronized void Start(HashMap hm) {
		Clear();
		plColor = Integer.parseInt(hm.get("COLOR").toString());
		plWidth = Integer.parseInt(hm.get("WIDTH").toString());
		plTrans = Integer.parseInt(hm.get("TRANSPARENCY")
				.toString());
		plDashStyle = Constants.hiliterPenDashStyle;
		plLineEndStyle = 0;
		plMode = 102;
		isErased = false;
		isSelected = false;
		timeMilli = (short) System.currentTimeMillis();
		timeCreated = (int) (timeMilli * 0.001);
		int n = plColor ^ 0x00FFFFFF;
		xorColor = new Color(n);
		penColor = new Color(plColor);
		logger.debug("Start(hm): Done!");
	}
	
	/*
	 * Set the current multi color polyline attributes
	 */
	public final synchronized void Start(int[] color, int width, int mode, int style, int iwidth, int iTrans, int trans) {
        // Keeps the caller's color array, which needs at least two entries for the pen colors
        // below. Only modes 101, 102 and 105 are taken.
        Clear();
        mcPLColors = color;
        plWidth = width;
        plMCStyle = style;
        plInnerWidth = iwidth;
        plTrans = trans;
        plInnerTransparency = iTrans;
        if (mode == 101 || mode == 102 || mode == 105)
            plMode = mode;
        timeMilli = (short) System.currentTimeMillis();
        timeCreated = (int) (timeMilli * 0.001);  
        mcPenColor1= new Color(mcPLColors[0]);
        mcPenColor2= new Color(mcPLColors[1]);
        logger.debug("Start(colors, width, drawMode, MCPStyle, innerWidth, innerTrans, Trans): Done!");        
}

	/**
	 * Writes one record in the newest layout: a size placeholder, two zero flags, the
	 * mode-specific block, the segments in drawing coordinates and the fixed link fields, then
	 * goes back to fill in the size. Returns false for a null file or on any exception.
	 */
	public final boolean WriteToFile(RandomAccessFile hFile) {
		long position = -1;
		int length = 0;
		int startStyle = 0;
		int endStyle = 0;
		try {
			if (hFile == null)
				return false;			
			// Position of the size placeholder, needed both to fill in the size and to rewind on
			// failure.
			position = hFile.getFilePointer();  
			EndianFormat.writeInt(hFile,length);
			logger.debug("WriteToFile(hFile): plMode= "+plMode);
			// Two zero ints fill the slots that readers of version 602 and later take as the
			// locked and copier flags, so both read back as off.
			EndianFormat.writeInt(hFile,0);
			EndianFormat.writeInt(hFile,0);
			if (plMode == 102)
			{
				// The sub type is written only for 132, 133 and 134.
				if(hiliterType == 132){
					EndianFormat.writeInt(hFile,132);
				}
				else if(hiliterType == 133){
					EndianFormat.writeInt(hFile,133);
				}
				else if(hiliterType == 134){
					EndianFormat.writeInt(hFile,134);
				}
				
				int color1 = plColor;				
				// Red and blue bytes are swapped back, matching what the readers undo.
				color1 = (((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00) + ((color1 >> 16) & 0x000000FF));
	            EndianFormat.writeInt(hFile,color1);				
				EndianFormat.writeInt(hFile,plWidth);
				// Opacity is written as 100 - plTrans / 2.55, truncated, so 153 gives 40, which
				// reads back as 153. Opacities of 25.5 and below are written as 90.
				if (plTrans <= 25.5)
					EndianFormat.writeInt(hFile,90);
				else
					EndianFormat.writeInt(hFile,(int)( 100 - (plTrans / 2.55)));								
					// Sub type 132 stores its segments inside the hiliter block, each point in
					// drawing coordinates, truncated to int and written as a float.
					if (hiliterType == 132){
					int numVectors=0;
					for (int i = 0; i < plVArray.size(); i++) {
						numVectors++;
					}
					
					EndianFormat.writeInt(hFile,numVectors);
					if (plVArray.size() > 0) {
						PLVector plv = null;
						Point2D.Double spt = new Point2D.Double();
						Point2D.Double ept = new Point2D.Double();
						Point sptN = new Point();
						Point eptN = new Point();						
						for (int i = 0; i < plVArray.size(); i++) {
							plv = (PLVector) plVArray.get(i);
							spt.x = plv.sPTd.x * tScalePT.x + movedOffset.x + moveDeltaPT.x;
							spt.y = plv.sPTd.y * tScalePT.y + movedOffset.y + moveDeltaPT.y;
							ept.x = plv.ePTd.x * tScalePT.x + movedOffset.x + moveDeltaPT.x;
							ept.y = plv.ePTd.y * tScalePT.y + movedOffset.y + moveDeltaPT.y;
							sptN.x = (int) spt.x;
							sptN.y = (int) spt.y;
							eptN.x = (int) ept.x;
							eptN.y = (int) ept.y;							
							EndianFormat.writeFloat(hFile,(float)sptN.x);
							EndianFormat.writeFloat(hFile,(float)sptN.y);
							EndianFormat.writeFloat(hFile,(float)eptN.x);
							EndianFormat.writeFloat(hFile,(float)eptN.y);
						}
					}
				}
				
				// Rotation and plRect follow as five floats.
				EndianFormat.writeFloat(hFile,(float)(rotation));
				EndianFormat.writeFloat(hFile,(float)plRect.x);
				EndianFormat.writeFloat(hFile,(float)plRect.y);
				EndianFormat.writeFloat(hFile,(float)plRect.width);
				EndianFormat.writeFloat(hFile,(float)plRect.height);
			}
			else
			{				
				// Plain and multi color strokes write the segment count here; line mode writes it
				// after the rotation.
				if (plMode == 105 || plMode == 101){
					int numVectors=0;
					for (int i = 0; i < plVArray.size(); i++) {
						numVectors++;
					}
					
					EndianFormat.writeInt(hFile,numVectors);
				}
				
				if (plMode == 105)
				{
					
					int color1 = mcPLColors[0];					
					color1 = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
							+ ((color1 >> 16) & 0x000000FF);
					
					EndianFormat.writeInt(hFile,color1);					
					EndianFormat.writeInt(hFile,plInnerWidth);					
					if (plInnerTransparency <= 25.5)					
						EndianFormat.writeInt(hFile,90);
					else
						EndianFormat.writeInt(hFile,(int)( 100 - (plInnerTransparency / 2.55)));					
					color1 = mcPLColors[1];
					color1 = ((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00)
							+ ((color1 >> 16) & 0x000000FF);
					
					EndianFormat.writeInt(hFile,color1);					
					EndianFormat.writeInt(hFile,plWidth);					
					if (plTrans <= 25.5)					
						EndianFormat.writeInt(hFile,90);
					else
						EndianFormat.writeInt(hFile,(int)( 100 - (plTrans / 2.55)));					
					// Style 1 writes code 103 and style 2 writes code 104.
					if (plMCStyle == 1)						
						EndianFormat.writeInt(hFile,USEGRADIENT);
					else if (plMCStyle == 2)
						EndianFormat.writeInt(hFile,USECOLORONCOLOR);
										
					// Combined width, which ReadV501FromFile reads and drops.
					EndianFormat.writeInt(hFile,(plWidth+plInnerWidth));					
					logger.debug("WriteToFile(hFile): plInnerTransparency= " + plInnerTransparency);	
					logger.debug("WriteToFile(hFile): plInnerWidth= " + plInnerWidth);					
							}
				else
				{
					int color1 = plColor;
					color1 = (((color1 << 16) & 0x00FF0000) + (color1 & 0xFF00) + ((color1 >> 16) & 0x000000FF));
					
	                EndianFormat.writeInt(hFile,color1);					
					if (plTrans <= 25.5)
						EndianFormat.writeInt(hFile,90);
					else
						EndianFormat.writeInt(hFile,(int)( 100 - (plTrans / 2.55)));					
					EndianFormat.writeInt(hFile,plWidth);					
					EndianFormat.writeInt(hFile,plDashStyle);					
					// Inverse of the reader's mapping: style s writes start and end codes from {2,
					// 18, 20} at indexes s / 3 and s % 3, so style 5 gives 18 then 20. An unknown
					// style writes 0 and 0.
					switch(plLineEndStyle){
					case 0:
						startStyle = 2;
						endStyle = 2;
						break;
					case 1:
						startStyle = 2;
						endStyle = 18;
						break;
					case 2:
						startStyle = 2;
						endStyle = 20;
						break;
					case 3:
						startStyle = 18;
						endStyle = 2;
						break;
					case 4:
						startStyle = 18;
						endStyle = 18;
						break;
					case 5:
						startStyle = 18;
						endStyle = 20;
						break;
					case 6:
						startStyle = 20;
						endStyle = 2;
						break;
					case 7:
						startStyle = 20;
						endStyle = 18;
						break;
					case 8:
						startStyle = 20;
						endStyle = 20;
						break;
					default:
						break;
					}
					EndianFormat.writeInt(hFile,startStyle);
					EndianFormat.writeInt(hFile,endStyle);
					// 100 zero floats and a zero int fill the block that readers of version 605
					// and later read past.
					float[] entityMatrix = new float[100];
                      for(int j=0; j<100; j++){
                          entityMatrix[j] = 0;
                          EndianFormat.writeFloat(hFile,entityMatrix[j]);
                      }
                    int coordinateSystem = 0;
                    EndianFormat.writeInt(hFile,coordinateSystem);
					
					// Only mode 101 writes its mode here. Line mode writes none, and the reader
					// takes none in line mode.
					if (plMode == 101)						
						EndianFormat.writeInt(hFile,plMode);
					}

				// Creation time and milliseconds are written only for modes 101 and 105, matching
				// the reader, which skips them in line mode.
				if (plMode == 105 || plMode == 101)
				{					
						EndianFormat.writeInt(hFile,timeCreated);
						EndianFormat.writeInt(hFile,timeMilli);					
				}				
				EndianFormat.writeFloat(hFile,(float)(rotation));
				
				if (plMode == 106) { //isLineMode
					int numVectors=0;
					for (int i = 0; i < plVArray.size(); i++) {
						numVectors++;
					}
					
					EndianFormat.writeInt(hFile,numVectors);
				}
				
				// Points are mapped to drawing coordinates (point × tScalePT + movedOffset +
				// moveDeltaPT), truncated to int and written as floats; the reader rebuilds bounds
				// and origin from them.
				if (plVArray.size() > 0) {
					PLVector plv = null;
					Point2D.Double spt = new Point2D.Double();
					Point2D.Double ept = new Point2D.Double();
					Point sptN = new Point();
					Point eptN = new Point();
					for (int i = 0; i < plVArray.size(); i++) {
						plv = (PLVector) plVArray.get(i);
						spt.x = plv.sPTd.x * tScalePT.x + movedOffset.x + moveDeltaPT.x;
						spt.y = plv.sPTd.y * tScalePT.y + movedOffset.y + moveDeltaPT.y;
						ept.x = plv.ePTd.x * tScalePT.x + movedOffset.x + moveDeltaPT.x;
						ept.y = plv.ePTd.y * tScalePT.y + movedOffset.y + moveDeltaPT.y;
						
						sptN.x = (int) spt.x;
						sptN.y = (int) spt.y;
						eptN.x = (int) ept.x;
						eptN.y = (int) ept.y;
											
						EndianFormat.writeFloat(hFile,(float)sptN.x);
						EndianFormat.writeFloat(hFile,(float)sptN.y);
						EndianFormat.writeFloat(hFile,(float)eptN.x);
						EndianFormat.writeFloat(hFile,(float)eptN.y);
					}
				}
			}
			// HyperLink for Polyline
			EndianFormat.writeInt(hFile,linkType);
			 byte afile[] = new byte[linkData.length()]; 
			 // The link target is encoded as UTF-16LE into a zero-filled 4200-byte field, the size
			 // readers of version 606 and later expect. Text longer than 2100 characters overflows
			 // the buffer and throws, and the method returns false.
			 byte unicodeByte[] = linkData.toString().getBytes("UTF-16LE");
				byte byteArray[] = new byte[4200]; 
				for(int i=0;i < unicodeByte.length; i++) { 
					byteArray[i] = unicodeByte[i]; 
				}
				for(int index=0;index<(byteArray.length);index++){
					hFile.writeByte(byteArray[index]);
				}
			 byte afilepage[] = new byte[linkPageName.length()]; 
			 // The page name goes into a 52-byte field in the same way; more than 26 characters
			 // fail likewise.
			 byte unicodeBytePage[] = linkPageName.toString().getBytes("UTF-16LE");
				byte byteArrayPage[] = new byte[52]; 
				for(int i=0;i < unicodeBytePage.length; i++) { 
					byteArrayPage[i] = unicodeBytePage[i]; 
				}
				for(int index=0;index<(byteArrayPage.length);index++){
					hFile.writeByte(byteArrayPage[index]);
				}
			
			// The size counts the bytes after the 4-byte size field: a record starting at 100 and
			// ending at 700 stores 596. The pointer is then put back at the record's end for the
			// next writer.
			long endOfFilePointer = hFile.getFilePointer();			
			hFile.seek(position);
			length = (int)(endOfFilePointer - (position+4));
			EndianFormat.writeInt(hFile,length);			
			hFile.seek(endOfFilePointer);			
			
			} catch (Exception e) {
				// On failure the file pointer goes back to the start of this record and false is
				// returned.
				try {
				logger.error("WriteToFile(hFile): Exception is: ", e);
				hFile.seek(position);
				// Flags a modal dialog as showing for as long as the error message is up.
				Constants.interwrite.isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,
						res.getString("PolylineEntity"),
						res.getString("ExceptionWriting"),
						JOptionPane.ERROR_MESSAGE);
				Constants.interwrite.isAnyModalDialogVisible = false;
				} catch (Exception ex) {
					logger.error("WriteToFile(hFile): Exception is: ", ex);
				}
				return false;
			}			
		return true;
	}

	public final Rectangle RotateBoundaries() {       
        Rectangle rrect = new Rectangle();
        return rrect;
    }

	/**
	 * Bounds of the visible segments with scrollOffset and moveDeltaPT added, but without
	 * tScalePT. With no visible segment, isErased is set and an empty rectangle is returned.
	 */
	public final Rectangle RotateCalculateBoundaries(Rectangle plRect) {
		Rectangle rect = new Rectangle();

		PLVector plv = null;
		// top collects the smallest x, bot the smallest y, lef the largest x and rit the largest
		// y.
		double top = 99999, bot = 99999, lef = -1, rit = -1;
		int numPoints = 0;
		logger.debug("RotateCalculateBoundaries(plRect) plRect= " + plRect);
		if (plVArray.size() > 0) {
			Point2D.Double spt;
			Point2D.Double ept;
			for (int i = 0; i < plVArray.size(); i++) {
				plv = (PLVector) plVArray.get(i);
				spt = new Point2D.Double(0, 0);
				ept = new Point2D.Double(0, 0);
				if (!plv.isErased) {
					spt.x = plv.sPTd.x + scrollOffset.x;
					spt.y = plv.sPTd.y + scrollOffset.y;
					ept.x = plv.ePTd.x + scrollOffset.x;
					ept.y = plv.ePTd.y + scrollOffset.y;
					top = (spt.x < top) ? spt.x : top;
					bot = (spt.y < bot) ? spt.y : bot;					
					top = (ept.x < top) ? ept.x : top;
					bot = (ept.y < bot) ? ept.y : bot;
					
					lef = (spt.x > lef) ? spt.x : lef;
					rit = (spt.y > rit) ? spt.y : rit;				

					lef = (ept.x > lef) ? ept.x : lef;
					rit = (ept.y > rit) ? ept.y : rit;
					numPoints++;
				}
			}
		}

		if (numPoints > 0) {
			top += moveDeltaPT.x;
			bot += moveDeltaPT.y;
			
			lef += moveDeltaPT.x;
			rit += moveDeltaPT.y;
			
			// Edges are floored and ceiled to whole pixels: x running from 10.4 to 20.2 gives x 10
			// and width 11.
			int width = Math.abs((int) Math.ceil(lef) - (int) Math.floor(top));
			int height = Math.abs((int) Math.ceil(rit) - (int) Math.floor(bot));
			
			rect.setBounds((int) Math.floor(top), (int) Math.floor(bot), width, height);
		} else
			isErased = true;
		return rect;
	}
  
	/**
	 * Bounds of the visible segments in drawing coordinates. Points are scaled by tScalePT when
	 * isForStroke is set, or shifted by scrollOffset otherwise, and then moveDeltaPT is added.
	 * With no visible segment, isErased becomes true and an empty rectangle is returned.
	 */
	public final Rectangle CalculateBoundaries(boolean isForStroke) {
		Rectangle rect = new Rectangle();

		PLVector plv = null;
		// top collects the smallest x, bot the smallest y, lef the largest x and rit the largest
		// y.
		double top = 99999, bot = 99999, lef = -1, rit = -1;
		int numPoints = 0;
		if (plVArray.size() > 0) {
			plv = null;
			Point2D.Double spt = new Point2D.Double(0, 0);
			Point2D.Double ept = new Point2D.Double(0, 0);
			for (int i = 0; i < plVArray.size(); i++) {
				plv = (PLVector) plVArray.get(i);
				spt = new Point2D.Double(0, 0);
				ept = new Point2D.Double(0, 0);
				if (!plv.isErased) {
					if (isForStroke) {
						spt.x = plv.sPTd.x * tScalePT.x;
						spt.y = plv.sPTd.y * tScalePT.y;
						ept.x = plv.ePTd.x * tScalePT.x;
						ept.y = plv.ePTd.y * tScalePT.y;
					}else{
						spt.x = plv.sPTd.x + scrollOffset.x;
						spt.y = plv.sPTd.y + scrollOffset.y;
						ept.x = plv.ePTd.x + scrollOffset.x;
						ept.y = plv.ePTd.y + scrollOffset.y;
					}
					top = (spt.x < top) ? spt.x : top;
					bot = (spt.y < bot) ? spt.y : bot;					
					top = (ept.x < top) ? ept.x : top;
					bot = (ept.y < bot) ? ept.y : bot;
					
					lef = (spt.x > lef) ? spt.x : lef;
					rit = (spt.y > rit) ? spt.y : rit;				

					lef = (ept.x > lef) ? ept.x : lef;
					rit = (ept.y > rit) ? ept.y : rit;
					numPoints++;
				}
			}
		}

		if (numPoints > 0) {
			top += moveDeltaPT.x;
			bot += moveDeltaPT.y;
			
			lef += moveDeltaPT.x;
			rit += moveDeltaPT.y;
			
			// The left and top edges are floored and the right and bottom ceiled, so the rectangle
			// covers partial pixels: x from 10.4 to 20.2 gives left 10, right 21 and width 11.
			int frleft = (int) Math.floor(top);
			int frright = (int) Math.ceil(lef);
			int frtop = (int) Math.floor(bot);
			int frbot = (int) Math.ceil(rit);
			int width = Math.abs((int) Math.ceil(frright - frleft));
			int height = Math.abs((int) Math.ceil(frbot - frtop));
			
			rect.setBounds((int) frleft, (int) frtop, width,	height);
			
		} else
			isErased = true;
		logger.debug("CalculateBoundaries(withStretch): Done!");
		return rect;
	}// CalculateBoundaries
	
	/**
	 * Measures bounds like CalculateBoundaries for use while stretching. After the first call, the
	 * corner of plRect opposite the dragged one stays in place.
	 */
	public final Rectangle sizeCalculateBoundaries(boolean isForStroke) {
		Rectangle rect = new Rectangle();

		PLVector plv = null;
		double top = 99999, bot = 99999, lef = -1, rit = -1;
		int numPoints = 0;
		if (plVArray.size() > 0) {
			plv = null;
			Point2D.Double spt = new Point2D.Double(0, 0);
			Point2D.Double ept = new Point2D.Double(0, 0);
			for (int i = 0; i < plVArray.size(); i++) {
				plv = (PLVector) plVArray.get(i);
				spt = new Point2D.Double(0, 0);
				ept = new Point2D.Double(0, 0);
				if (!plv.isErased) {
					if (isForStroke) {
						spt.x = plv.sPTd.x * tScalePT.x;
						spt.y = plv.sPTd.y * tScalePT.y;
						ept.x = plv.ePTd.x * tScalePT.x;
						ept.y = plv.ePTd.y * tScalePT.y;
					}else{
						spt.x = plv.sPTd.x + scrollOffset.x;
						spt.y = plv.sPTd.y + scrollOffset.y;
						ept.x = plv.ePTd.x + scrollOffset.x;
						ept.y = plv.ePTd.y + scrollOffset.y;
					}
					top = (spt.x < top) ? spt.x : top;
					bot = (spt.y < bot) ? spt.y : bot;					
					top = (ept.x < top) ? ept.x : top;
					bot = (ept.y < bot) ? ept.y : bot;
					
					lef = (spt.x > lef) ? spt.x : lef;
					rit = (spt.y > rit) ? spt.y : rit;				

					lef = (ept.x > lef) ? ept.x : lef;
					rit = (ept.y > rit) ? ept.y : rit;
					numPoints++;
				}
			}
		}

		if (numPoints > 0) {
			top += moveDeltaPT.x;
			bot += moveDeltaPT.y;
			
			lef += moveDeltaPT.x;
			rit += moveDeltaPT.y;
			
			int fwidth = (int) Math.ceil(lef) - (int) Math.floor(top);
			int fheight = (int) Math.ceil(rit) - (int) Math.floor(bot);
			
			// diffW and diffH are the growth relative to the current plRect. cornerUsed 2 keeps
			// the right and bottom edges, 1 the right edge, 3 the bottom edge, and anything else
			// anchors at the new top-left. Example: cornerUsed 2, plRect (100,100,50,40) and new
			// size 60 by 45 give (90,95,60,45), keeping right at 150 and bottom at 140.
			if (numCalled != 0) {
				diffW = fwidth - plRect.width;
				diffH = fheight - plRect.height;
				
				// keep the corner opposite to the one being dragged in place
				if (Annotation.cornerUsed == 2) {
					rect.setBounds((int) Math.floor(plRect.x - diffW), (int) Math.floor(plRect.y - diffH), fwidth, fheight);
				} else if (Annotation.cornerUsed == 1) {
					rect.setBounds((int) Math.floor(plRect.x - diffW), (int) Math.floor(bot), fwidth, fheight);
				} else if (Annotation.cornerUsed == 3) {
					rect.setBounds((int) Math.floor(top), (int) Math.floor(plRect.y - diffH), fwidth, fheight);
				} else {
					rect.setBounds((int) Math.floor(top), (int) Math.floor(bot), fwidth, fheight);
				}
			} else {
				rect.setBounds((int) Math.floor(top), (int) Math.floor(bot), fwidth, fheight);
			}
			numCalled++;
			
		} else
			isErased = true;
		logger.debug("sizeCalculateBoundaries(boolean withStretch): Done!");
		return rect;
	}// sizeCalculateBoundaries

	/**
	 * Two entries per segment, start then end, taken from GetsPT and GetePT. With absolute set,
	 * the plRect corner is added; otherwise the points stay relative. tScalePT is not applied.
	 */
	public Point2D.Float[] getAllXYValues(boolean absolute) {
		PLVector plv = null;
		Point2D.Float[] pointsArray = new Point2D.Float[plVArray.size()*2];
		int index = 0;
		for(int i=0; i<plVArray.size(); i++) {	
			plv = (PLVector)plVArray.get(i);
			pointsArray[index++] = new Point2D.Float((float)(plv.GetsPT().getX()) + ((absolute)?(float)(plRect.getX()): 0),
								   (float) (plv.GetsPT().getY()) + ((absolute)?(float)(plRect.getY()): 0));
			pointsArray[index++] = new Point2D.Float((float)(plv.GetePT().getX()) + ((absolute)?(float)(plRect.getX()): 0),
								   (float) (plv.GetePT().getY()) + ((absolute)?(float)(plRect.getY()): 0));
		}
		logger.debug("getAllXYValues(absolute): Done!");
		return pointsArray;
	}
	
	/**
	 * X coordinates in the same start-then-end order as getAllXYValues.
	 */
	public float[] getAllXValues(boolean absolute) {
		PLVector plv = null;
		float[] xArray = new float[plVArray.size()*2];
		int index = 0;
		for(int i=0; i<plVArray.size(); i++) {	
			plv = (PLVector)plVArray.get(i);
			xArray[index++] = (float)(plv.GetsPT().getX()) + ((absolute)?(float)(plRect.getX()): 0);
			xArray[index++] = (float)(plv.GetePT().getX()) + ((absolute)?(float)(plRect.getX()): 0);
		}
		logger.debug("getAllXValues(absolute): Done!");
		return xArray;
	}
	
	/**
	 * Y coordinates in the same start-then-end order as getAllXYValues.
	 */
	public float[] getAllYValues(boolean absolute) {
		PLVector plv = null;
		float[] yArray = new float[plVArray.size()*2];
		int index = 0;
		for(int i=0; i<plVArray.size(); i++) {	
			plv = (PLVector)plVArray.get(i);
			yArray[index++] = (float) (plv.GetsPT().getY()) + ((absolute)?(float)(plRect.getY()): 0);
			yArray[index++] = (float) (plv.GetePT().getY()) + ((absolute)?(float)(plRect.getY()): 0);
		}
		logger.debug("getAllYValues(absolute): Done!");
		return yArray;
	}
	
	/**
	 * Cyclic gradient from (0,0) to (10,50) in the graphics space, so the two colors repeat in
	 * stripes wherever the stroke lies. If either color is null, green and yellow are used
	 * instead.
	 */
	public final void createMultiColorPattern(Graphics2D g,Color c1,Color c2) { 

		GradientPaint gp;  
		if(c1==null || c2==null){
		gp = new GradientPaint(0, 0,Color.green,10, 50,Color.yellow,true);
		}else{	
		gp = new GradientPaint(0, 0, c1,10, 50,c2,true);
		}        
				        
        g.setPaint(gp);
    }
	
	/**
	 * Records the original polyline behind this working copy; SplitPolyline and AddToSPLArray look
	 * for it.
	 */
	public final void Create(IWPolyline pOrgPLine) {
		this.pOrgPLine = pOrgPLine;
	}

	/**
	 * Hiliter form: records the hiliter together with its polyline.
	 */
	public final void Create(IWHiliter pOrgHPLine) {
		this.pOrgHPLine = pOrgHPLine;
		this.pOrgPLine = pOrgHPLine.iwp;		
	}

	/**
	 * Original polyline recorded by Create.
	 */
	IWPolyline pOrgPLine;
	IWHiliter pOrgHPLine;
	/**
	 * Replaces the original polyline with pieces built from this object's visible segments. The
	 * original is marked erased and an edit event is fired. Each unbroken run then becomes a new
	 * polyline, inserted right after the original's display-list entry in order.
	 */
	public final void SplitPolyline() {
		int nIdx = -1;
		int currentLayerIndex = 0;
		PLVector plv = null;
		IWLayer layer = ((IWLayer)Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer));
		// Finds the original among the current layer's display entries of type 301. nIdx is the
		// slot after it, and nothing happens when the original is absent.
		for(int i=0;i<layer.dlArray.size();i++){
			DisplayList dli = layer.dlArray.get(i);
			if(dli.eType == 301){
				int ptr = dli.ptr;
				IWPolyline ppp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(ptr);
				if(ppp == pOrgPLine){
					currentLayerIndex = i;
					nIdx = i+1;
					break;
				}
			}
		}
		if (nIdx < 0)
			return;	
		
		pOrgPLine.isErased = true;
		Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITER(pOrgPLine,false);
		
		// With no segments the original stays erased and no piece is made.
		if (plVArray.size() < 1)
			return;
		IWPolyline pNewPLine = CreateNewPolyline();
		// cerPT is the end of the previous kept segment; (-1, -1) means the run has just been
		// broken.
		Point2D.Double cerPT = new Point2D.Double(-1, -1);
		plv = new PLVector();
		// A piece closes at an erased segment, or where a segment does not start at the previous
		// end. Example: A, erased B, then C and D joined to C give two pieces, [A] and [C, D].
		for (int i = 0,j=plVArray.size(); i < j; i++) {
			plv = plv.CopyPLVector((PLVector) plVArray.get(i));
			if (plv.isErased) {
				if (pNewPLine.plVArray.size() > 0) {
					AdjustPLine(pNewPLine);
					boolean isCreated = false;
					// A failed insertion stops the split; pieces inserted before it remain.
					isCreated = Constants.DRAWINGSLATE.currentImage.InsertPLineAt(nIdx++, pNewPLine, currentLayerIndex);
					if (!isCreated)
						return; 
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLCREATED(pNewPLine,false);
					pNewPLine = CreateNewPolyline();
				}
				cerPT.setLocation(-1, -1);
			} else if ((cerPT.x != -1 && cerPT.y != -1)
					&& (cerPT.x != plv.sPTd.x || cerPT.y != plv.sPTd.y)) {
				// i.e. if cerPT is not continous with plv's sPT
				if (pNewPLine.plVArray.size() > 0) {
					AdjustPLine(pNewPLine);
					boolean isCreated = false;
					isCreated = Constants.DRAWINGSLATE.currentImage.InsertPLineAt(nIdx++, pNewPLine,	currentLayerIndex);

					if (!isCreated)
						return;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLCREATED(pNewPLine,false);
					pNewPLine = CreateNewPolyline();
				}
				pNewPLine.plVArray.add(plv);
				cerPT.setLocation(plv.ePTd);
			} else {
				pNewPLine.plVArray.add(plv);
				cerPT.setLocation(plv.ePTd);
			}
		}

		if (pNewPLine.plVArray.size() > 0) {
			AdjustPLine(pNewPLine);
			boolean isCreated = false;
			isCreated = Constants.DRAWINGSLATE.currentImage.InsertPLineAt(nIdx++, pNewPLine, currentLayerIndex);

			if (!isCreated)
				return;

			Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLCREATED(pNewPLine,false);
		} else {
			pNewPLine = null;
		}
			logger.debug("SplitPolyline(): Done!");
	}
	
	
	/**
	 * Same split for a hiliter. It looks for display entries of type 315 whose hiliter wraps the
	 * original polyline, marks both the hiliter and its polyline erased, and inserts each piece as
	 * a new hiliter made by pHiliter.
	 */
	public final void SplitHiliterPolyline(IWHiliter pHiliter) {
		int nIdx = -1;
		int currentLayerIndex = 0;
		PLVector plv = null;
		IWLayer layer = ((IWLayer)Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer));
		for(int i=0;i<layer.dlArray.size();i++){
			DisplayList dli = layer.dlArray.get(i);
			if(dli.eType == 315){
				IWHiliter hp = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dli.ptr);				
				if(hp.iwp == pOrgPLine){
					currentLayerIndex = i;
					nIdx = i+1;
					break;
				}
			}
		}
		if (nIdx < 0)
			return;
		
		
		pOrgHPLine.isErased = true;
		pOrgPLine.isErased = true;	
		
		Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITEREDITER(pOrgHPLine,false);
		
		if (plVArray.size() < 1)
			return;
		IWHiliter pHiliterNew = pHiliter.CreateNewHiliterPolyline();
		Point2D.Double cerPT = new Point2D.Double(-1, -1);
		plv = new PLVector();
		for (int i = 0,j=plVArray.size(); i < j; i++) {
			plv = plv.CopyPLVector((PLVector) plVArray.get(i));
			if (plv.isErased) {
				if (pHiliterNew.iwp.plVArray.size() > 0) {
					AdjustPLine(pHiliterNew.iwp);
					boolean isCreated = false;
					isCreated = Constants.DRAWINGSLATE.currentImage.InsertHiliterPLineAt(nIdx++, pHiliterNew, currentLayerIndex);
					if (!isCreated)
						return;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITERCREATED(pHiliterNew,false);
					pHiliterNew = pHiliter.CreateNewHiliterPolyline();
				}
				cerPT.setLocation(-1, -1);
			} else if ((cerPT.x != -1 && cerPT.y != -1)
					&& (cerPT.x != plv.sPTd.x || cerPT.y != plv.sPTd.y)) {
				// i.e. if cerPT is not continous with plv's sPT
				if (pHiliterNew.iwp.plVArray.size() > 0) {
					AdjustPLine(pHiliterNew.iwp);
					boolean isCreated = false;
					isCreated = Constants.DRAWINGSLATE.currentImage.InsertHiliterPLineAt(nIdx++, pHiliterNew, currentLayerIndex);

					if (!isCreated)
						return;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITERCREATED(pHiliterNew,false);
					pHiliterNew = pHiliter.CreateNewHiliterPolyline();
				}
				pHiliterNew.iwp.plVArray.add(plv);
				cerPT.setLocation(plv.ePTd);
			} else {
				pHiliterNew.iwp.plVArray.add(plv);
				cerPT.setLocation(plv.ePTd);
			}
		}

		if (pHiliterNew.iwp.plVArray.size() > 0) {
			AdjustPLine(pHiliterNew.iwp);
			boolean isCreated = false;
			isCreated = Constants.DRAWINGSLATE.currentImage.InsertHiliterPLineAt(nIdx++, pHiliterNew, currentLayerIndex);

			if (!isCreated)
				return;
			Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITERCREATED(pHiliterNew,false);
		} else {
			pHiliterNew.iwp = null;
		}
			logger.debug("SplitHiliterPolyline(orgIWHiliter): Done!");
	}

	/**
	 * Moves a piece's points, still relative to this polyline, into drawing coordinates using this
	 * polyline's scale and offsets. It then measures the piece and rebases its points on the
	 * bounds corner, as End does. This relies on the piece's moveDeltaPT being (0,0) and its
	 * tScalePT (1,1), which holds for a polyline from CreateNewPolyline.
	 */
	private final void AdjustPLine(IWPolyline pNewPLine) {
		double scalex, scaley;
		PLVector plv = null;
		scalex = tScalePT.x;
		scaley = tScalePT.y;
		int vCount = pNewPLine.plVArray.size();
		for (int i = 0; i < vCount; i++) {
			plv = (PLVector) pNewPLine.plVArray.get(i);
			plv.sPTd.x = plv.sPTd.x * scalex + movedOffset.x + moveDeltaPT.x;
			plv.sPTd.y = plv.sPTd.y * scaley + movedOffset.y + moveDeltaPT.y;
			plv.ePTd.x = plv.ePTd.x * scalex + movedOffset.x + moveDeltaPT.x;
			plv.ePTd.y = plv.ePTd.y * scaley + movedOffset.y + moveDeltaPT.y;
			pNewPLine.plVArray.set(i, plv);
		}

		pNewPLine.plRect = pNewPLine.CalculateBoundaries(true);
		pNewPLine.orgPLrect.setBounds(pNewPLine.plRect);
		pNewPLine.moveDeltaPT.setLocation(pNewPLine.plRect.getLocation());

		for (int i = 0; i < vCount; i++) {
			plv = (PLVector) pNewPLine.plVArray.get(i);
			plv.sPTd.x = plv.sPTd.x - pNewPLine.moveDeltaPT.x;
			plv.sPTd.y = plv.sPTd.y - pNewPLine.moveDeltaPT.y;
			plv.ePTd.x = plv.ePTd.x - pNewPLine.moveDeltaPT.x;
			plv.ePTd.y = plv.ePTd.y - pNewPLine.moveDeltaPT.y;
			pNewPLine.plVArray.set(i, plv);
		}
		logger.debug("AdjustPLine(IWPolyline pNewPLine): Done!");
	}

	/**
	 * New empty polyline with this one's style, mode, timing, flags and scrollOffset. Geometry,
	 * offsets and link fields stay at their defaults, and mcPLColors is the same array object.
	 */
	public final IWPolyline CreateNewPolyline() {
		IWPolyline pNewPLine = new IWPolyline();
		if (pNewPLine != null) {
			pNewPLine.plColor = plColor;// Color;
			pNewPLine.plTrans = plTrans;// Outer-Transparency
			pNewPLine.mcPLColors = mcPLColors;
			pNewPLine.mcPenColor1=mcPenColor1;
			pNewPLine.mcPenColor2=mcPenColor2;
			pNewPLine.plMCStyle = plMCStyle;
			pNewPLine.plDashStyle = plDashStyle;
			pNewPLine.plInnerTransparency = plInnerTransparency;
			pNewPLine.plTrans = plTrans; // Outer-Transparency
			pNewPLine.plInnerWidth = plInnerWidth;
			pNewPLine.plLineEndStyle = plLineEndStyle;
			pNewPLine.plWidth = plWidth;// Outer-Width
			pNewPLine.plMode = plMode;
			pNewPLine.timeCreated = timeCreated;
			pNewPLine.plEnded = plEnded;
			pNewPLine.scrollOffset.setLocation(scrollOffset);
			pNewPLine.isDot = isDot;
			pNewPLine.isPolylineDrawingCompleted=isPolylineDrawingCompleted;
					}
		logger.debug("CreateNewPolyline(): Done!");
		return pNewPLine;
	}
	
	/**
	 * Adds a working copy of pPLine that remembers its original, unless the list already holds a
	 * copy of that original, in which case false is returned.
	 */
	public final boolean AddToSPLArray(ArrayList pSPLArray, IWPolyline pPLine) {
		IWPolyline pPL = null;	
		int sz = pSPLArray.size();
		if (sz > 0) {
			for (int i = 0; i < sz; i++) {
				Object obj = pSPLArray.get(i);
				if (obj instanceof IWPolyline) {
					pPL = (IWPolyline) obj;
					if (pPL.pOrgPLine == pPLine)
						return false;
				}
			}
		}

		pPL = new IWPolyline(pPLine);
		pPL.Create(pPLine);
		pSPLArray.add(pPL);
		logger.debug("AddToSPLArray(ArrayList pSPLArray, IWPolyline pPLine): Done!");
		return true;
	}

	/**
	 * Hiliter form: adds a copy of iwHPLine whose polyline remembers the original, unless a copy
	 * for the same polyline is already listed.
	 */
	public final boolean AddToSHPLArray(ArrayList pSPLArray, IWHiliter iwHPLine) {
		IWHiliter pPL = null;		
		int sz = pSPLArray.size();
		if (sz > 0) {
			for (int i = 0; i < sz; i++) {
				Object obj = pSPLArray.get(i);
				if (obj instanceof IWHiliter) {
					pPL = (IWHiliter) obj;
					if (pPL.iwp.pOrgPLine == iwHPLine.iwp)
						return false;
				}
			}
		}

		pPL = new IWHiliter(iwHPLine);
		pPL.iwp.Create(iwHPLine);
		pSPLArray.add(pPL);
		logger.debug("AddToSHPLArray(ArrayList pSPLArray, IWHiliter iwHPLine): Done!");
		return true;
	}

	public void setHiliterType(int type){
		this.hiliterType=type;		
	}
	
	
	/**
	 * Must be set before ReadFromFile to select the multi color layout.
	 */
	public void setMCPolyline(boolean isMCPolyline){
		this.isMCPolyline=isMCPolyline;		
	}	
	
	/**
	 * Must be set before ReadFromFile to select the hiliter layout.
	 */
	public void setHLPolyline(boolean isHLPolyline){
		this.isHLPolyline=isHLPolyline;		
	}
	/**
	 * Must be set before ReadFromFile to select the straight-line layout.
	 */
	public void isLineMode(boolean isLineMode){
		this.isLineMode=isLineMode;		
	}
	public boolean isMCPolyline(){
		return isMCPolyline;		
	}
	
	/**
	 * Keeps the caller's Point object itself.
	 */
	public void setOldOrigin(Point p) {
		oldOrigin = p;
	}	
	public Rectangle getRotateRectangle() {
		return rotateRectangle;
	}	
	
	/**
	 * Copies the bounds and moves the rotation pivot to their centre.
	 */
	public void setRotateRectangle(Rectangle rect) {
		rotateRectangle.setBounds(rect);
		rotateAbout.setLocation(Utilities.getRectCenter(rect));
	}	
	
	public void setLocked(boolean b) {		
		locked = b;
	}
	
	public boolean isLocked(){
		return locked;
	}

}
