package com.zalrivo.interwrite;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.SortedSet;
import java.util.Timer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Annotation handles mouse, drag and focus input for the drawing slate. It keeps tool settings,
 * shape outlines and toolbar state in static fields shared across instances.
 */
public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

	public JButton[] buttons;
	public static Component m_prevGlassPane = null;
	public static IWText currentIWText;
	public JToggleButton[] toolBarButtons;

	public static ToolStructure penTool1;
	public static ToolStructure penTool2;
	public static ToolStructure penTool3;
	public static ToolStructure penTool4;
	public static ToolStructure hiliterTool;
	public static ToolStructure eraserTool;
	public static ToolStructure lineTool;
	public static ToolStructure rectTool;
	public static ToolStructure hiliterRectTool;
	public static ToolStructure hiliterOvalTool;
	public static ToolStructure ellipseTool;
	public static ToolStructure textTool;
	public static ToolStructure spotlightTool;
	public static ToolStructure multiColorPenTool;
	public static ToolStructure handwritingRecognitionTool;
	public static ToolStructure equationRecognitionTool;
	public static ToolStructure equationEditorTool;

	public static int xBoarderOffset;
	public static int yBoarderOffset;

	ActionListener listener;

	// get/create resources
	Cursor MoveCursor = Constants.MOVE_CURSOR;
	public static Cursor handCursor = Constants.HAND_CURSOR;
	public static Cursor waitCursor = Constants.WAIT_CURSOR;	
	

	private Robot robot;

	private ToolBarAction[] buttonAction;
	private int sizeEntity;
	private int vmversion;

	@SuppressWarnings("unused")
	private int wbWidth, wbHeight;
	
	private int smallEraserWidth;
	private int largeEraserWidth;

	private final Point SCROLLOFFSET = new Point();

	/**
	 * Must be set before addTextEntity(String, int, int, boolean) runs with any tool other than
	 * 14, because that branch reads its text settings from here.
	 */
	public static Preferences pref = null;

	public static Point dragSpt = new Point();
	public static Point dragEpt = new Point();

	private static Image baseSLIcon1;
	private static Image baseSLIcon2;
	private static Image baseSLIcon3;
	private static Image baseSLIcon4;
	private static Image baseSLIcon5;
	private static Image baseSLIcon6;
	/**
	 * Loaded when the class initialises, so the image resources must be reachable at that point.
	 */
	public static Image basePenIconSL = LoadResource.loadImage("pen_16x16.png");
	public static Image basePenIconLG; 
	public static Image baseHiliterIconSL = LoadResource.loadImage("highlighter_16x16.png");
	public static Image baseHiliterIconLG;
	public static Image baseHiliterRectIconLG;
	public static Image baseHiliterOvalIconLG;
	public static Image baseHiliterPenIconMG;
	public static Image baseHiliterRectIconMG;
	public static Image baseHiliterOvalIconMG;
	private static Image baseEraserIcon;

	private static Rectangle previousRectDrawn = new Rectangle();
	private static float XAxisPositionStart = 0.0f, YAxisPositionStart = 0.0f;

	// A flag for activating the rotation for Vectors or Imported Images
	public static boolean activateRotation = false;
		/**
		 * Resize handle codes from 0 to 8. dontSize means no handle is being dragged.
		 */
		private static final int dontSize = 0;
		private static final int sizeTop = 1;
		private static final int sizeLeft = 2;
		private static final int sizeRight = 3;
		private static final int sizeBottom = 4;
		private static final int sizeTopLeft = 5;
		private static final int sizeTopRight = 6;
		private static final int sizeBottomLeft = 7;
		private static final int sizeBottomRight = 8;
		public static int cornerUsed;


	 /* Entity Type Indicators for Vector Flows. */
	public static final int TEXT = 200;
	public static final int HYPERLINK = 201;
	public static final int AUDIONOTE = 202;
	private Graphics2D tempG2 = null;
	private Point tempScrollOffset = null;

	public Container contentPane = null;
	public JLayeredPane layeredPane = null;



	private boolean movingSelectedEntities = false;
	public boolean allowEntityResize;
	private Rectangle rectAreaToUpdate;
	private boolean firstDragEvent;
	public static PropertiesBar pbar = null;
	public static GeneralItems gItems = null;
	public static RightClickSettingsDialog rightClickSettingsDialog = null;

	/* For the shape tool */
	public static ToolStructure triTool;
	public static ToolStructure squareTool;
	public static ToolStructure pentaTool;
	public static ToolStructure hexaTool;
	public static ToolStructure starTool;
	public static ToolStructure diamondTool;
	public static ToolStructure circleTool;
	public static ToolStructure rightTriTool;
	public static ToolStructure roundedSquareTool;
	public static ToolStructure roundedRectTool;

	// the shapes
	// This is used to draw a RIGHT ANGLE triangle defined in an array of floats
	// with relative coordinates in stretchRect
	public static final float[] xRightTriangleF = { 0.0f, 1.0f, 0.0f, 0.0f };
	/**
	 * Coordinates are fractions of the bounding rectangle, from 0 to 1. The last point repeats the
	 * first to close the outline. Each x array must match its y array in length.
	 */
	public static final float[] yRightTriangleF = { 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a triangle defined in an array of floats
	// with relative coordinates in stretchRect
	public static final float[] xTriangleF = { 0.5f, 1.0f, 0.0f, 0.5f };
	public static final float[] yTriangleF = { 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a rectangle defined in an array of floats
	// with relative coordinates in stretchRect
	public static float[] xRectangleF = { 0.0f, 1.0f, 1.0f, 0.0f, 0.0f };
	public static float[] yRectangleF = { 0.0f, 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a diamond shape in an array of floats
	// with relative coordinates in stretchRect
	public static float[] xDiamondF = { 0.5f, 1.0f, 0.5f, 0.0f, 0.5f };
	/**
	 * Five points; the fifth closes the diamond.
	 */
	public static float[] yDiamondF = { 0.0f, 0.5f, 1.0f, 0.5f, 0.0f };
	//location of a pentagon.
	public static float[] xPentagonF = { .5f, 1f, .7692307f, .2211538f, 0f, .5f };
	/**
	 * In a 100 x 100 box, the lower-right vertex falls at about (77, 100). Six points, the last
	 * closing back to the top.
	 */
	public static float[] yPentagonF = { 0f, .4046153f, 1f, 1f, .4046153f, 0f };
	// location of a hexagon.
	public static float[] xHexagonF = { .2685185f, .7314814f, 1f, .7314814f, .2685185f, 0f, .2685185f};
	/**
	 * Seven points; the seventh closes the hexagon.
	 */
	public static float[] yHexagonF = { 0f, 0f, .5f, 1f, 1f, .5f, 0f };
	// location of a star.
	public final static float[] xStarF = { 0.5f, 0.5961538f, 1.0f, 0.6634615f, 0.7692307f, 0.5f, .23f,
			0.326923f, 0.0f, 0.3942307f, 0.5f };
	/**
	 * Eleven points, alternating outer tips and inner corners, with the last closing back to the
	 * top tip. Must stay the same length as xStarF.
	 */
	public static float[] yStarF = { 0.0f, 0.3942307f, 0.3942307f, 0.6153846f, 1.0f, 0.75f, 1.0f, 0.6153846f,
			0.3942307f, 0.3942307f, 0.0f };

	public Rectangle2D.Double selectRect = new Rectangle2D.Double();

	public static Rectangle shapeRect = new Rectangle(10, 10, 15, 15);

	/**
	 * Twelve slots are enough for the star outline, which has 11 points and is the longest shape
	 * array here.
	 */
	public static int[] xCoord = new int[12];
	public static int[] yCoord = new int[12];

	/**
	 * Sized like xCoord and yCoord, so the same 11-point limit applies to fills.
	 */
	public static int[] xfillCoord = new int[12];
	public static int[] yfillCoord = new int[12];
	public Rectangle initialBounds = null;
	int Min = 16;	//set the minimum necessary to drag and drop
	public int xTrash,yTrash;
	
	Container cp = null;

	JPanel mypanel = null;
	int xDiff, yDiff;	// Stick for resize mouse pointers offset
	/**
	 * This is read during class initialisation, so Constants.interwrite and its prefs must exist
	 * before Annotation is first touched. Otherwise the class fails to load.
	 */
	public static int windowSizing = Constants.interwrite.prefs.getWindowSizing();
	public static boolean cameFromMoveSelectedEntities = false;
	public static boolean cameFromMouseDrag = false;


	public static int x1=0,y1=0;
	public static boolean minMax = true;

	public HashMap hm=null;

	private boolean isRightClick = false;
	private boolean dragInProgress = false;
	
	//Anchor for TopBR
	Rectangle topBR= new Rectangle();				// rotation
	Rectangle topLeft= new Rectangle();			// top left corner
	Rectangle topRight= new Rectangle();			// top right corner
	Rectangle leftBR= new Rectangle();			//left side arrow
	Rectangle rightBR= new Rectangle();			//right side arrow
	Rectangle bottomBR= new Rectangle();			//bottom side arrow
	Rectangle bottomLeft= new Rectangle();			//Bottom left corner
	Rectangle bottomRight= new Rectangle();		//bottom right corner
	
	/* this rectangle is used only when we have equation image entities in whiteboard*/
	Rectangle eqnImgRect_bottomLeft=new Rectangle();
	
	Border compound=BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
	static Dimension currentTBDim = new Dimension();
	public int TOOLBARBTNWIDTH = 24, TOOLBARBORDERWIDTH = 5;
	private boolean isToolsInToolbarUpdated = false;


	
	private boolean isMouseEnteredFirstTimeInToolbar = false;
	private Timer hwrConversionTimer;
	private ArrayList hwrToolPolylinesArray = new ArrayList(20);
	public long lastEventTimeStamp = 0; 
	private final int TRANSLIMIT = 250;
	public static boolean isRepaintRequired = true;
	private static Logger logger = Logger.getLogger(Annotation.class);
	/**
	 * Default highlight colour, packed as an ARGB int.
	 */
	public static int hColor = Color.YELLOW.getRGB(); 
	JScrollPane scroller;
	LineBorder lineBorder = new LineBorder(new Color(153,153,153));
	Point popupLoc = new Point();
	
	static int currentSizeOfToolBars = 1;

	boolean firstTimeMainToolbarGenerated = true; 
	boolean isRightClickToolbarGenerated = false; 
	boolean isToolBoxPopupMenuGenerated = false; 
	boolean isPrimaryToolbarGenerated = false;
	
	

	
	// boolean variables used to keep enable, disable status during dynamic panel creation/destruction.
	boolean mouseStatus = false;
	boolean prevStatus = false;
	boolean nextStatus = false;
	boolean undoStatus = false;
	boolean redoStatus = false;
	boolean saveStatus = false;
	boolean pageSorterStatus = false;
	boolean clearPageStatus = false;
	boolean savePageStatus = false;
	boolean duplicatePageStatus = false;


	public IWToolBarLayout mainIWTBLayout = null;
	public IWToolBarLayout toolBoxIWTBLayout = null;
	public IWToolBarLayout rightClickIWTBLayout = null;
	public IWToolBarLayout primaryIWTBLayout = null;

	JPanel toolbarPanel = null; 
	ButtonGroup buttonGroup = null;
	ImageIcon img = null;
	

	private boolean startMove = false;
	private int startX; 
	private int startY;
	private int diffTBX;
	private int diffTBY;
	private boolean startToolbarResize = false; // use for Toolbar Resize
	private int startingTBX;
	private int startingTBY;
	JButton titleBarBtn;
	JToggleButton refButton;
	boolean bToolbox = true;
	boolean bIWmenu = true;
	boolean bGallery = true;
	boolean bPrs = true;
	private int numberOfToolsInToolbar;

	int draggingSide;

	int currNumOfCols = 1, currNumOfRows = 1;
	int nextNumOfCols = 0, nextNumOfRows = 0;
	int dragCurrNumOfCols = 0, dragCurrNumOfRows = 0;
	boolean toolbarResized = false;
	int variableTBWidth = 0, variableTBHeight = 0;
	int originalTBWidth = 0, originalTBHeight = 0;
	int basePoint = 0;
	Point centerPt = new Point(); 
	Rectangle rectTBSize = new Rectangle();
	SortedSet factorSet= null;
	int[] factorArray= null;
	Dimension dim = new Dimension();
	public boolean isToolBarMinimized = false;
	int orgCurNumOfCols = 0, orgCurNumOfRows = 0;

    /**
     * Usable screen area, captured once when each instance is built.
     */
    Rectangle screenBounds = Utilities.GetUsableScreen();

	// Textbox for jif
	public static RTFTextbox rtfTextboxJIF = null;
	private int SaveCurrentTool = 0;
	private int SaveCurrentWidth = 0;
	private boolean mouseIsPressed = false;
	static boolean mouseDrag = false;
	static boolean isEraserDragInProgress = false;

	// use this to move the selection handle boxes.
	private static IWStretchRect sHRect = null;
	private static IWStretchRect sRect = null;
	private static IWStretchRect sERect = null;
	// used for selection handled boxes.

	static Point offsetSelectBox = new Point();
	static Rectangle moveSelectionBox = new Rectangle();
	/* Cursor related informations */
	static final Point startingPoint = new Point();
	private static final Point endingPoint = new Point();

	/* This is used to reference the starting point for the Erase Strokes
    * selection in the EntityList.
    */
	public static int StartingVectorEraseEvent;
	private static Point oldSelectPT = new Point();
	private ArrayList tempListOfSelectedEnties = null;
	public int oldMouseX;
	public int oldMouseY;
	public int eqnMouseX=-999;
	public int eqnMouseY=-999;
	Rectangle2D.Double tempRect = new Rectangle2D.Double();
	Rectangle2D.Double shapeTempRect = new Rectangle2D.Double();
	int numDeleted=0;

	public static IWText iwText = null;;
	private boolean inActionBR = false;
	public boolean textEdit = false;
	public boolean isTextEdit = false;

	Point mousePos = new Point(0, 0);

	private double dLastRot = 0;
	private boolean directEventRotate;

	public static double tempW;
	public static double tempH;

	public static double diff;
	double movePos = 0;
	double movePosX = 0;
	double movePosY = 0;
	
	public double moveX = 0;
	public double moveY = 0;

	public boolean stretchingOn = false;

	double aspectRatioW = 1;
	double aspectRatioH = 1;

	Point nullPoint = new Point(-1, -1);

	int rx = 0;
	int ry = 0;
	int rw = 0;
	int rh = 0;

	SwingWorker drawWorker = null;
	public boolean isDrawWorkerRunning = false;

	final int MIN_TIME_TO_REDRAW = 100;

	boolean firstEvent;

	int strechDirection = -1;
	final int LEFTSIDE = 1;
	final int TOPSIDE = 2;
	final int RIGHTSIDE = 3;
	final int BOTTOMSIDE = 4;
	public HashMap muDeviceList = new HashMap(9);
	private Vector muMouseListeners = null;

	/**
	 * Creates a text entity on the DrawingSlate at the default position, using the text tool properties.
	 * 
	 * @param text String The text that will be added to the slate.
	 */
	public void addTextEntity(String text) {
		// Default position and size for text.
		Rectangle textBR = new Rectangle(100, 100, 100, 100);

		// Shifts the fixed viewport position into slate coordinates. With the view scrolled to (0,
		// 300), the text lands at (100, 400).
		textBR.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
		textBR.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
		logger.debug("addTextEntity(): textBR = " + textBR);
		
		// The entity type indicator TEXT is passed in the size argument.
		int size = TEXT;
		// rtfTextboxJIF must be non-null here; both addTextEntity methods dereference it without a
		// check.
		Point textLocation = rtfTextboxJIF.getTextboxLocation();
		drawingSlate.currentImage.AddText(
                text,
                textTool.currentFontName,
                textTool.currentWidth,
                textTool.currentStyle,
                textTool.currentColor,
                textBR,
                textLocation,
                size
        );

		logger.debug("addTextEntity(): Done!");
	}

	/**
	 * Creates a text entity on the DrawingSlate at the given location.
	 * @param text String The text or string that will be add to the slate.
	 * @param x int The x location of the text.
	 * @param y int The y location of the text.
	 * @param notifyEvent boolean Passed on to the text-created event.
	 */
	public void addTextEntity(String text, int x, int y, boolean notifyEvent) {
		// Default position and size for text.
		Point textLocation = null; 
		Rectangle textBR = null;
		String fontName = "";
		int color = -1;
		int style = -1;
		int width = -1;
		int rtl = 0;
        // Empty text or a negative x or y creates nothing. The check uses viewport coordinates,
        // before the scroll offset is added. A null text throws here.
        if ( text.equals("") || (x < 0 || y < 0) ) {
            return;
        }

        String osdDefaultFontName = InterWrite.getLocaleBasedFontUIResource().getFontName();
		
		// get the tool properties (14 is the handwriting recognition tool)
		if(Constants.currentTool == 14) {
			// On a non-zero OS type, the locale font is used unless it is the logical
			// SansSerif.plain. In that case the tool's own font is used instead. OS type 0 always
			// uses the tool font.
			if(InterWrite.getOSType() != 0 ){
				if(osdDefaultFontName.equalsIgnoreCase("SansSerif.plain"))
					fontName = handwritingRecognitionTool.GetCurrentFontName();
	        	else
	        		fontName = osdDefaultFontName;
			}
			else
				fontName = handwritingRecognitionTool.GetCurrentFontName();
			// With the handwriting tool, colour, style and size come from that tool. Otherwise
			// they come from the handwriting text preferences.
			color = handwritingRecognitionTool.GetCurrentColor();
			style = handwritingRecognitionTool.GetCurrentStyle();
			width = handwritingRecognitionTool.GetCurrentWidth();
		} else {
			// 1 when the default locale lays text out right to left, otherwise 0.
			rtl = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()?0:1;
		    // get the hand writing recognition properties
			if(InterWrite.getOSType() != 0 ){
				// Same font choice as above, but the fallback is the handwriting text family from
				// preferences.
				if(osdDefaultFontName.equalsIgnoreCase("SansSerif.plain"))
	        		fontName = pref.getHWRTextFamily();
	        	else
	        		fontName = osdDefaultFontName;
			}else
				fontName = pref.getHWRTextFamily();
			style = pref.getHWRTextStyle();
			width = pref.getHWRTextSize();
			color = pref.getHWRTextColor();
		}
		// The width value from the tool or preferences is used as the font point size.
		Font font = new Font(fontName, style, width);
		// Identity transform, no antialiasing and no fractional metrics, so the bounds are
		// measured at the font's nominal size.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
		Rectangle2D stringBounds = font.getStringBounds(text, frc);
		// getBounds rounds outward to whole pixels. Only the width and height are kept, since x
		// and y are overwritten just below.
		textBR = stringBounds.getBounds();
		// When rtl is 1, x is the right edge of the text, so the measured width is subtracted. For
		// example, x = 300 with a width of 80 gives 220. In the tool-14 branch rtl stays 0, so x
		// is always the left edge.
		textBR.x = x-((rtl!=0)?textBR.width:0);
		textBR.y = y;


		// Same viewport-to-slate shift, applied after any right-to-left adjustment so both use
		// viewport coordinates.
		textBR.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
		textBR.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
		logger.debug("addTextEntity(): textBR = " + textBR);
		int size=TEXT;
		textLocation = rtfTextboxJIF.getTextboxLocation();
		
		logger.debug("addTextEntity(): textLocation = " + textLocation);
		
		// Only the top-left corner of textBR is passed on. The measured width matters only for the
		// right-to-left shift above.
		drawingSlate.currentImage.AddHWRText(
                text, fontName, width, style, color, 
                new Point(textBR.x, textBR.y),
                size);

		
		// The event reports the last entry of _pText as the new text, so AddHWRText must have
		// appended it at the end. An empty list would give index -1 here.
		drawingSlate.currentImage.iwEvent.EventTXCREATED(drawingSlate.currentImage._pText.get(drawingSlate.currentImage._pText.size()-1), notifyEvent);
		
		logger.debug("addTextEntity(): Done!");
	}

	
}
