/*
 * Runs the annotation window. It builds the floating document toolbar from a saved tool layout. It
 * turns presses, drags and releases on the drawing slate into pen strokes, shapes, highlights,
 * erasures, text and selection edits, and records an undo event for each. The constructor fills
 * the static ToolStructure fields from Preferences; SetupAnnotationWindow must run next, because
 * it builds the toolbar and publishes the scroll pane in Constants.SCROLLWINDOW, which the
 * handlers read. A gesture passes through mousePressed, which starts an entity or snapshots the
 * selection, then mouseDragged, which grows it, then mouseReleased, which finishes it and
 * registers its event. The three share startingPoint, the drag points and flags such as mouseDrag
 * and allowEntityResize. Toolbar slots are numbered in creation order and stored in Constants, and
 * the toolbar's row and column grid comes from ceiling divisions of the tool count, kept on screen
 * and saved to the preferences.
 */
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
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.MediaTracker;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import quicktime.io.QTFile;
import com.zalrivo.iwtoolbar.IWTool;
import javax.swing.Icon;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.TreeSet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;
import java.util.Iterator;
import com.zalrivo.interwrite.devicemanager.TabletTransducer;
import com.zalrivo.interwrite.devicemanager.Transducer;
import com.zalrivo.interwrite.handwritingrecognition.HWRConversionTimerTask;
import com.zalrivo.interwrite.handwritingrecognition.ObnotiaEquationEditor;
import com.zalrivo.interwrite.layer.IWJInternalFrame;
import javax.swing.SwingUtilities;
import java.awt.Toolkit;
import javax.swing.JOptionPane;
import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.awt.event.MouseMotionAdapter;
import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.prs.PRSQuestion;
import java.awt.Frame;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUMouseEvent;
import com.zalrivo.interwrite.multiinput.MUMouseListener;

/**
 * Supplies the mouse and mouse-motion handlers that act on drawingSlate; each handler reads
 * Constants.currentTool to decide what a gesture does and keeps its state in instance fields and
 * in static fields that IWSelect and the property panels also read and write.
 */
public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

	/**
	 * Plain buttons of the main toolbar, indexed by slot number. setupToolbar puts each slot into
	 * either this array or toolBarButtons, so the other array holds null at that index; code that
	 * looks up a slot checks both arrays and tolerates nulls.
	 */
	public JButton[] buttons;
	/**
	 * Glass pane the window had when SetupAnnotationWindow finished; that method is the only place
	 * in this class that sets it.
	 */
	public static Component m_prevGlassPane = null;
	public static IWText currentIWText;
	/**
	 * Toggle buttons of the main toolbar, by slot. All of them join buttonGroup, so at most one
	 * stays selected; refButton, a group member that is never shown, lets SetToolbarButton(-1,
	 * ...) clear them all.
	 */
	public JToggleButton[] toolBarButtons;

	/**
	 * Tool settings shared across the program. The constructor rebuilds each one from Preferences;
	 * its first argument is the number Constants.currentTool holds while that tool is active, e.g.
	 * 2 for penTool1 and 12 for eraserTool. The press handlers read color, width, transparency,
	 * dash style and line-end style from these objects when they start an entity.
	 */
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

	/**
	 * Window border offsets chosen in SetupAnnotationWindow by platform: 5 and 25 on Mac, 7 and 47
	 * elsewhere.
	 */
	public static int xBoarderOffset;
	public static int yBoarderOffset;

	/**
	 * ActionListener given to the constructor. mouseEntered casts it to FocusListener and
	 * re-registers it on the current window, so the object passed in must also implement
	 * FocusListener, or that cast throws ClassCastException.
	 */
	ActionListener listener;

	// get/create resources
	Cursor MoveCursor = Constants.MOVE_CURSOR;
	/**
	 * Shown while the select tool's pointer is over a hyperlink or audio note entity; mouseMoved
	 * and mouseReleased switch to it.
	 */
	public static Cursor handCursor = Constants.HAND_CURSOR;
	/**
	 * mouseClicked switches to this cursor just before it runs the action of a clicked hyperlink
	 * or audio note.
	 */
	public static Cursor waitCursor = Constants.WAIT_CURSOR;	
	

	/**
	 * Created in the constructor and used for synthetic key presses, clicks and screen captures.
	 * If creating it fails, the constructor only reports and logs the failure, and the field stays
	 * null.
	 */
	private Robot robot;

	/**
	 * Actions behind the main toolbar buttons, indexed like buttons and toolBarButtons. Each
	 * button takes its enabled state from its action, so EnableToolbarButton switches the action
	 * rather than the button.
	 */
	private ToolBarAction[] buttonAction;
	/**
	 * Which selection handle the pointer is on. mouseMoved sets it and strechCorner reads it: 0
	 * none, 1 top, 2 left, 3 right, 4 bottom, 5 top-left, 6 top-right, 8 bottom-right. A value of
	 * 0, together with allowEntityResize false, makes a drag move the selection instead of
	 * stretching it.
	 */
	private int sizeEntity;
	private int vmversion;

	/**
	 * Whiteboard size from the constructor; SetupAnnotationWindow divides the usable screen width
	 * by wbWidth to scale the tablet eraser widths.
	 */
	@SuppressWarnings("unused")
	private int wbWidth, wbHeight;
	
	/**
	 * Widths for the small and large eraser ends of a tablet pen. SetupAnnotationWindow computes
	 * them as usable screen width divided by wbWidth, times 0.5 and times 2.625, truncated; with a
	 * 1600 pixel screen and wbWidth 800 the ratio is 2, giving 1 and 5. mousePressed applies them
	 * when the transducer reports an eraser end.
	 */
	private int smallEraserWidth;
	private int largeEraserWidth;

	/**
	 * Scroll offset that hit tests add to event coordinates. Every assignment in this class zeroes
	 * both coordinates before storing them, so the offset stays at (0,0) and the handle and
	 * rotate-box tests compare raw event coordinates.
	 */
	private final Point SCROLLOFFSET = new Point();

	/**
	 * Preferences set by the constructor. The field is static so loadHiliterColorAndImage can run
	 * without an instance; that method checks it for null.
	 */
	public static Preferences pref = null;

	/**
	 * Previous and current points of one drag step. mouseDragged copies XAxis/YAxisPositionStart
	 * into dragSpt and the event point into dragEpt, and the active tool extends its entity from
	 * one point to the other.
	 */
	public static Point dragSpt = new Point();
	public static Point dragEpt = new Point();

	/**
	 * Spotlight button images that ConvertPenIconS chooses between by width; the constructor loads
	 * the same file into all six.
	 */
	private static Image baseSLIcon1;
	private static Image baseSLIcon2;
	private static Image baseSLIcon3;
	private static Image baseSLIcon4;
	private static Image baseSLIcon5;
	private static Image baseSLIcon6;
	/**
	 * Small pen icon, reloaded at the chosen button size whenever the pen button is built or
	 * resized, then tinted with the pen color through ConvertPenIcon.
	 */
	public static Image basePenIconSL = LoadResource.loadImage("pen_16x16.png");
	public static Image basePenIconLG; 
	/**
	 * Highlighter button image. loadHiliterColorAndImage replaces it with the freehand, rectangle
	 * or oval picture at the current button size.
	 */
	public static Image baseHiliterIconSL = LoadResource.loadImage("highlighter_16x16.png");
	public static Image baseHiliterIconLG;
	public static Image baseHiliterRectIconLG;
	public static Image baseHiliterOvalIconLG;
	public static Image baseHiliterPenIconMG;
	public static Image baseHiliterRectIconMG;
	public static Image baseHiliterOvalIconMG;
	private static Image baseEraserIcon;

	/**
	 * Its width is reset to 0 when an eraser stroke ends.
	 */
	private static Rectangle previousRectDrawn = new Rectangle();
	/**
	 * Last pointer position of the current drag chain. mousePressed sets it to the press point;
	 * mouseDragged advances it to each event point, except that pen-like tools keep it when a step
	 * is too short; mouseReleased resets it to zero.
	 */
	private static float XAxisPositionStart = 0.0f, YAxisPositionStart = 0.0f;

	// A flag for activating the rotation for Vectors or Imported Images
	public static boolean activateRotation = false;
		/**
		 * Handle codes that use the same numbers as the literals sizeEntity takes in mouseMoved
		 * and strechCorner, from 1 for the top edge to 8 for the bottom-right corner.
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
		/**
		 * Set by strechCorner on each stretch step: 2 for the top-left, top and left handles, 3
		 * for top-right, 1 for bottom-left, and 0 for bottom-right, right and bottom.
		 */
		public static int cornerUsed;


	 /* Entity Type Indicators for Vector Flows. */
	public static final int TEXT = 200;
	/**
	 * Entity type codes. TEXT is passed as the size argument when text is added; AddHyperlinkText
	 * and AddAudioNoteText use the literals 201 and 202, which equal these two constants.
	 */
	public static final int HYPERLINK = 201;
	public static final int AUDIONOTE = 202;
	/**
	 * Slate graphics taken on each drawing press and handed to that gesture's erase, select and
	 * redraw calls; cleared when a rotation ends.
	 */
	private Graphics2D tempG2 = null;
	private Point tempScrollOffset = null;

	/**
	 * Content pane and layered pane captured in SetupAnnotationWindow. The text box is added to
	 * the layered pane's drag layer, so it floats above the content.
	 */
	public Container contentPane = null;
	public JLayeredPane layeredPane = null;



	private boolean movingSelectedEntities = false;
	/**
	 * True while the pointer rests on a resize handle of the selection. mouseMoved sets it,
	 * mouseDragged then stretches instead of moving, and mouseReleased clears it.
	 */
	public boolean allowEntityResize;
	/**
	 * Area last passed to setUpdateArea. getSelectedRectangle returns this object itself, so
	 * callers see later updates.
	 */
	private Rectangle rectAreaToUpdate;
	/**
	 * Reset to true on every release and set to false after the first drag step that moves a
	 * selection; getFirstDrag and setFirstDragOff expose it.
	 */
	private boolean firstDragEvent;
	/**
	 * Property bar; mouseMoved adds its height to the window height when deciding whether the
	 * pointer is near the edge.
	 */
	public static PropertiesBar pbar = null;
	/**
	 * Property panels, trash box and layer manager used by the selection handlers. Most handlers
	 * use it without a null check, so it must be set before the first selection gesture.
	 */
	public static GeneralItems gItems = null;
	/**
	 * Right-click settings and properties windows. They are shown on a right-button release and
	 * hidden on each press when the dialogs option is 1.
	 */
	public static RightClickSettingsDialog rightClickSettingsDialog = null;

	/* For the shape tool */
	public static ToolStructure triTool;
	/**
	 * Settings for the remaining shape tools, built in the constructor from the matching
	 * preferences; their tool numbers run from 107 to 118.
	 */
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
	 * Pairs index by index with the x array above, and the last pair repeats the first so the
	 * outline closes; in a 100 by 50 box the right triangle runs (0,0), (100,50), (0,50) and back.
	 */
	public static final float[] yRightTriangleF = { 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a triangle defined in an array of floats
	// with relative coordinates in stretchRect
	public static final float[] xTriangleF = { 0.5f, 1.0f, 0.0f, 0.5f };
	/**
	 * In a 100 by 50 box these trace (50,0), (100,50), (0,50) and back to (50,0), an isosceles
	 * triangle with its apex centred on the top edge.
	 */
	public static final float[] yTriangleF = { 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a rectangle defined in an array of floats
	// with relative coordinates in stretchRect
	public static float[] xRectangleF = { 0.0f, 1.0f, 1.0f, 0.0f, 0.0f };
	/**
	 * Five pairs go round the four corners clockwise from the top left, in screen coordinates, and
	 * return to the start.
	 */
	public static float[] yRectangleF = { 0.0f, 0.0f, 1.0f, 1.0f, 0.0f };
	// This is used to draw a diamond shape in an array of floats
	// with relative coordinates in stretchRect
	public static float[] xDiamondF = { 0.5f, 1.0f, 0.5f, 0.0f, 0.5f };
	/**
	 * The four points are the midpoints of the top, right, bottom and left edges, and the fifth
	 * pair closes the outline.
	 */
	public static float[] yDiamondF = { 0.0f, 0.5f, 1.0f, 0.5f, 0.0f };
	//location of a pentagon.
	public static float[] xPentagonF = { .5f, 1f, .7692307f, .2211538f, 0f, .5f };
	/**
	 * Six pairs: five vertices plus the closing repeat, with the apex at the top centre and the
	 * two side vertices at 0.4046 of the height.
	 */
	public static float[] yPentagonF = { 0f, .4046153f, 1f, 1f, .4046153f, 0f };
	// location of a hexagon.
	public static float[] xHexagonF = { .2685185f, .7314814f, 1f, .7314814f, .2685185f, 0f, .2685185f};
	/**
	 * Seven pairs: six vertices plus the closing repeat; the left and right points sit at half the
	 * height.
	 */
	public static float[] yHexagonF = { 0f, 0f, .5f, 1f, 1f, .5f, 0f };
	// location of a star.
	public final static float[] xStarF = { 0.5f, 0.5961538f, 1.0f, 0.6634615f, 0.7692307f, 0.5f, .23f,
			0.326923f, 0.0f, 0.3942307f, 0.5f };
	/**
	 * Eleven pairs: ten vertices that alternate between outer points and inner notches, ending
	 * back at the top point.
	 */
	public static float[] yStarF = { 0.0f, 0.3942307f, 0.3942307f, 0.6153846f, 1.0f, 0.75f, 1.0f, 0.6153846f,
			0.3942307f, 0.3942307f, 0.0f };

	/**
	 * During a stretch, mouseDragged points this field at IWSelect.currentBoundingRect itself, so
	 * strechCorner's setRect calls resize the shared selection bounds directly.
	 */
	public Rectangle2D.Double selectRect = new Rectangle2D.Double();

	public static Rectangle shapeRect = new Rectangle(10, 10, 15, 15);

	public static int[] xCoord = new int[12];
	public static int[] yCoord = new int[12];

	public static int[] xfillCoord = new int[12];
	public static int[] yfillCoord = new int[12];
	/**
	 * Window bounds recorded at the end of SetupAnnotationWindow.
	 */
	public Rectangle initialBounds = null;
	int Min = 16;	//set the minimum necessary to drag and drop
	/**
	 * Drag point that is tested against the trash box. mouseDragged sets it, subtracting the
	 * scroll bar values when windowSizing is 1. mouseReleased erases the selection if the point
	 * lies in the box and then resets both values to 0.
	 */
	public int xTrash,yTrash;
	
	Container cp = null;

	JPanel mypanel = null;
	int xDiff, yDiff;	// Stick for resize mouse pointers offset
	/**
	 * Read once when the class loads. A value of 1 keeps the default scroll bar policies in
	 * SetupAnnotationWindow and makes the trash hit test allow for scrolling.
	 */
	public static int windowSizing = Constants.interwrite.prefs.getWindowSizing();
	/**
	 * Set when a move or stretch actually changed the selection. The next select-tool release then
	 * cancels and clears the selection and hides the property panels.
	 */
	public static boolean cameFromMoveSelectedEntities = false;
	/**
	 * mousePressed clears it; select and drag set it. A select release on union case 1 while it is
	 * still false removes the clicked entity from the selection.
	 */
	public static boolean cameFromMouseDrag = false;


	/**
	 * Top-left position of the right-click settings frame, pulled back when the frame would run
	 * past the window limits.
	 */
	public static int x1=0,y1=0;
	/**
	 * True while the toolbar shows all its buttons; minimizeRestoreToolbar flips it and uses it as
	 * the visibility of every slot from 1 onward.
	 */
	public static boolean minMax = true;

	/**
	 * Property map for the highlighter being created; each highlighter press builds a new map
	 * whose values are strings.
	 */
	public HashMap hm=null;

	/**
	 * True when the current press is a right click; the drag and release drawing code skips such
	 * gestures. A tablet eraser end clears it again.
	 */
	private boolean isRightClick = false;
	/**
	 * True from the first drag event until the release.
	 */
	private boolean dragInProgress = false;
	
	//Anchor for TopBR
	Rectangle topBR= new Rectangle();				// rotation
	/**
	 * Handle rectangles around the selection. mouseMoved recomputes them whenever the pointer is
	 * inside the selection, and mouseMoved, reselect and mouseReleased test against them. The code
	 * treats topBR as the top-edge handle, sizeEntity 1.
	 */
	Rectangle topLeft= new Rectangle();			// top left corner
	Rectangle topRight= new Rectangle();			// top right corner
	Rectangle leftBR= new Rectangle();			//left side arrow
	Rectangle rightBR= new Rectangle();			//right side arrow
	Rectangle bottomBR= new Rectangle();			//bottom side arrow
	Rectangle bottomLeft= new Rectangle();			//Bottom left corner
	Rectangle bottomRight= new Rectangle();		//bottom right corner
	
	/* this rectangle is used only when we have equation image entities in whiteboard*/
	Rectangle eqnImgRect_bottomLeft=new Rectangle();
	
	/**
	 * Raised bevel drawn over a lowered bevel for the toolbar panel; it is reapplied after every
	 * toolbar resize.
	 */
	Border compound=BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
	/**
	 * Scratch size for edge-drag resizing, filled by the drag*Side methods before they call
	 * setToolBarSize.
	 */
	static Dimension currentTBDim = new Dimension();
	/**
	 * Button side and panel border, in pixels, used in all toolbar size math.
	 * calculateColumnsANDRowsOfToolbar replaces the width with the laid-out button width and
	 * resets the border to 5 on Mac, 4 elsewhere.
	 */
	public int TOOLBARBTNWIDTH = 24, TOOLBARBORDERWIDTH = 5;
	/**
	 * Set after setupMainToolbarButtonsIndexVariablesToInitial rebuilds the toolbar. The next edge
	 * drag recomputes factorArray for the new tool count and clears the flag.
	 */
	private boolean isToolsInToolbarUpdated = false;


	
	/**
	 * Reset by setupToolbar. The first hover over any tool button then toggles always-on-top off
	 * and on to bring the toolbar forward, once per build.
	 */
	private boolean isMouseEnteredFirstTimeInToolbar = false;
	/**
	 * Timer for handwriting conversion. Each release with a handwriting tool schedules a task 1200
	 * ms ahead, and each press with those tools cancels the pending one, so strokes drawn less
	 * than 1.2 seconds apart reach the converter together.
	 */
	private Timer hwrConversionTimer;
	/**
	 * Strokes collected for handwriting conversion; each HWRConversionTimerTask receives this
	 * list.
	 */
	private ArrayList hwrToolPolylinesArray = new ArrayList(20);
	/**
	 * Time of the last press, then of the last throttled redraw; repaintPolyline uses it to allow
	 * at most one redraw per 100 ms.
	 */
	public long lastEventTimeStamp = 0; 
	private final int TRANSLIMIT = 250;
	public static boolean isRepaintRequired = true;
	private static Logger logger = Logger.getLogger(Annotation.class);
	/**
	 * Tint of the highlighter button icon. It starts yellow; loadHiliterColorAndImage sets it from
	 * the highlighter color or, for the rectangle and oval tools, from their fill color.
	 */
	public static int hColor = Color.YELLOW.getRGB(); 
	/**
	 * Scroll pane that holds the slate, published as Constants.SCROLLWINDOW.
	 */
	JScrollPane scroller;
	LineBorder lineBorder = new LineBorder(new Color(153,153,153));
	/**
	 * Reused by setPopupLocation: every call returns this same object, so callers must read it
	 * before the next call.
	 */
	Point popupLoc = new Point();
	
	/**
	 * Button size code last applied: 0 for 16, 1 for 24 and 2 for 32 pixel icons.
	 */
	static int currentSizeOfToolBars = 1;

	/**
	 * True until the first rebuild through setupMainToolbarButtonsIndexVariablesToInitial. While
	 * it is true, setupToolbar reads the layouts from the scheme file; afterwards it takes them
	 * from the preferences.
	 */
	boolean firstTimeMainToolbarGenerated = true; 
	/**
	 * Checked on a right-button release: while false, the right-click toolbar is generated from
	 * its layout instead of only being resized.
	 */
	boolean isRightClickToolbarGenerated = false; 
	/**
	 * While false, releasing the toolbox button builds the toolbox popup from its layout before
	 * showing it.
	 */
	boolean isToolBoxPopupMenuGenerated = false; 
	boolean isPrimaryToolbarGenerated = false;
	
	

	
	// boolean variables used to keep enable, disable status during dynamic panel creation/destruction.
	boolean mouseStatus = false;
	/**
	 * Enabled states copied from the menus by loadStateOfComponents. setupToolbar gives rebuilt
	 * buttons these states, so a rebuild keeps the undo, redo, page and save buttons as they were.
	 */
	boolean prevStatus = false;
	boolean nextStatus = false;
	boolean undoStatus = false;
	boolean redoStatus = false;
	boolean saveStatus = false;
	boolean pageSorterStatus = false;
	boolean clearPageStatus = false;
	boolean savePageStatus = false;
	boolean duplicatePageStatus = false;


	/**
	 * Tool layouts for the main toolbar, the toolbox popup, the right-click toolbar and the
	 * primary set, loaded by readPropertiesSchemeFile or taken from the preferences.
	 */
	public IWToolBarLayout mainIWTBLayout = null;
	public IWToolBarLayout toolBoxIWTBLayout = null;
	public IWToolBarLayout rightClickIWTBLayout = null;
	public IWToolBarLayout primaryIWTBLayout = null;

	/**
	 * Content pane of documentToolbar. Buttons are added in slot order after the title bar button
	 * and flow into as many columns as the frame width allows.
	 */
	JPanel toolbarPanel = null; 
	/**
	 * Keeps the tool toggle buttons mutually exclusive; a new group is made for every toolbar
	 * build.
	 */
	ButtonGroup buttonGroup = null;
	ImageIcon img = null;
	

	/**
	 * Title bar drag state. A press sets startMove and stores the grip position inside the button;
	 * each drag then moves the toolbar by the pointer's offset from that grip.
	 */
	private boolean startMove = false;
	private int startX; 
	private int startY;
	private int diffTBX;
	private int diffTBY;
	/**
	 * Set by a press over a toolbar border; edge drags resize only while it is set and the toolbar
	 * is not minimized.
	 */
	private boolean startToolbarResize = false; // use for Toolbar Resize
	private int startingTBX;
	private int startingTBY;
	/**
	 * Disabled button placed first in the toolbar panel; it shows the workspace icon and serves as
	 * the handle for dragging the toolbar.
	 */
	JButton titleBarBtn;
	/**
	 * Group member that is never added to the panel; selecting it deselects every tool toggle.
	 */
	JToggleButton refButton;
	/**
	 * Popup flags, true until the matching popup is first shown. That first showing happens at
	 * (0,0) so the menu gets its real size, which setPopupLocation then uses; the toolbox flag is
	 * set again whenever its popup is rebuilt.
	 */
	boolean bToolbox = true;
	boolean bIWmenu = true;
	boolean bGallery = true;
	boolean bPrs = true;
	/**
	 * Number of components in the toolbar panel: the filled slots plus the title bar button. All
	 * grid calculations divide this number.
	 */
	private int numberOfToolsInToolbar;

	/**
	 * Toolbar edge under the pointer, set by the toolbar's mouseMoved handler: 0 none, 1 left, 2
	 * top, 3 right, 4 bottom.
	 */
	int draggingSide;

	/**
	 * Toolbar grid. The curr* values are committed, the dragCurr* values follow an edge drag and
	 * are committed on release, and the next* values hold the candidate taken from factorArray.
	 */
	int currNumOfCols = 1, currNumOfRows = 1;
	int nextNumOfCols = 0, nextNumOfRows = 0;
	int dragCurrNumOfCols = 0, dragCurrNumOfRows = 0;
	boolean toolbarResized = false;
	/**
	 * Size the toolbar would have at the current pointer during an edge drag; the original* values
	 * hold the size at the press or at the last grid change.
	 */
	int variableTBWidth = 0, variableTBHeight = 0;
	int originalTBWidth = 0, originalTBHeight = 0;
	/**
	 * Reference for edge drags: the toolbar width for the left edge, its height for the top edge,
	 * and 0 for the right and bottom edges.
	 */
	int basePoint = 0;
	/**
	 * Middle of the toolbar along the axis the drag does not change, so the toolbar grows or
	 * shrinks symmetrically around it.
	 */
	Point centerPt = new Point(); 
	Rectangle rectTBSize = new Rectangle();
	/**
	 * Column counts the toolbar can take, in ascending order, from FindFactorsOfTools; factorArray
	 * is the array copy that the drag code steps through.
	 */
	SortedSet factorSet= null;
	int[] factorArray= null;
	/**
	 * Shared toolbar size. calculateColumnsANDRowsOfToolbar and makeToolbarWithinScreenLimits fill
	 * it, and checkWithScreenBoundaries and updateToolbarBounds read it, so these run in that
	 * order.
	 */
	Dimension dim = new Dimension();
	/**
	 * True while the toolbar is shrunk to its first two buttons.
	 */
	public boolean isToolBarMinimized = false;
	/**
	 * Grid saved on minimize and restored on restore.
	 */
	int orgCurNumOfCols = 0, orgCurNumOfRows = 0;

    /**
     * Usable screen taken when this object is built; the toolbar fitting code measures only
     * against its width and height.
     */
    Rectangle screenBounds = Utilities.GetUsableScreen();

	// Textbox for jif
	public static RTFTextbox rtfTextboxJIF = null;
	/**
	 * Tool that was active when a tablet eraser end was pressed, or 0 if none. mouseReleased
	 * switches back to it and restores SaveCurrentWidth.
	 */
	private int SaveCurrentTool = 0;
	private int SaveCurrentWidth = 0;
	/**
	 * Set by a press that passed the firstClick check; while it is false, mouseReleased returns
	 * early.
	 */
	private boolean mouseIsPressed = false;
	/**
	 * True while selected entities are being moved or rotated; while it is true, right-button
	 * presses and releases are ignored.
	 */
	static boolean mouseDrag = false;
	/**
	 * Set by the first eraser drag step after the eraser rectangle exists, and cleared on release.
	 */
	static boolean isEraserDragInProgress = false;

	// use this to move the selection handle boxes.
	private static IWStretchRect sHRect = null;
	/**
	 * Stretch rectangles of the selection; sHRect is moved on each drag step while tool 10 is
	 * active.
	 */
	private static IWStretchRect sRect = null;
	private static IWStretchRect sERect = null;
	// used for selection handled boxes.

	static Point offsetSelectBox = new Point();
	/**
	 * Selection box during a drag: the size of the entity bounds, placed at the drag point minus
	 * the grip offset; IWSelect moves the entities to its location.
	 */
	static Rectangle moveSelectionBox = new Rectangle();
	/* Cursor related informations */
	static final Point startingPoint = new Point();
	/**
	 * Release point of a drawing gesture, used to end polylines and highlighters.
	 */
	private static final Point endingPoint = new Point();

	/* This is used to reference the starting point for the Erase Strokes
    * selection in the EntityList.
    */
	public static int StartingVectorEraseEvent;
	/**
	 * Selection point before the latest press; move treats a drag that ends within 5 pixels of it
	 * as a click.
	 */
	private static Point oldSelectPT = new Point();
	private ArrayList tempListOfSelectedEnties = null;
	/**
	 * Press position; strechCorner measures movePosX and movePosY from it.
	 */
	public int oldMouseX = 0;
	public int oldMouseY = 0;
	/**
	 * Pointer position for the equation tools; -999 means unset. Tool 136 records the first
	 * stroke's press point only once, and tool 141 records each release point before opening the
	 * editor.
	 */
	public int eqnMouseX=-999;
	public int eqnMouseY=-999;
	/**
	 * Copies of the selection bounds and entity bounds taken at press. Corner stretches measure
	 * from them, so the fixed corner stays put while the live rectangles change.
	 */
	Rectangle2D.Double tempRect = new Rectangle2D.Double();
	Rectangle2D.Double shapeTempRect = new Rectangle2D.Double();
	/**
	 * Number of entities dropped on the trash by the last select release; registerMoveEvents sets
	 * its firstEvent field from it.
	 */
	int numDeleted=0;

	/**
	 * Text entity being edited, fetched from the selection by the press and click handlers.
	 */
	public static IWText iwText = null;;
	/**
	 * Set by a single click on a selected entity when IWSelect reports a text region under the
	 * point; while it is true, a double click does not open the text editor.
	 */
	private boolean inActionBR = false;
	/**
	 * textEdit is true while the text box collects typed text, which stops mouseEntered from
	 * moving focus; isTextEdit is cleared by any release with a tool other than 16.
	 */
	public boolean textEdit = false;
	public boolean isTextEdit = false;

	/**
	 * Last pointer position seen by mouseMoved, used for the cursor hit tests.
	 */
	Point mousePos = new Point(0, 0);

	private double dLastRot = 0;
	/**
	 * Set when a press lands on the rotate handle; the first drag step of a rotation clears it.
	 */
	private boolean directEventRotate;

	/**
	 * Candidate width and height for a corner stretch: the distances from the fixed corner to the
	 * pointer, floored at 20.
	 */
	public static double tempW;
	public static double tempH;

	/**
	 * Smaller of tempW and tempH; using it for both sides makes a corner stretch add the same
	 * amount to the width and the height of the selection box.
	 */
	public static double diff;
	/**
	 * Amount added to each side of the selection box on one corner stretch step; it is negative
	 * when the box shrinks.
	 */
	double movePos = 0;
	double movePosX = 0;
	double movePosY = 0;
	
	/**
	 * How far the selection's top-left corner moved in the last stretch step; mouseDragged
	 * computes it around its call to strechCorner.
	 */
	public double moveX = 0;
	public double moveY = 0;

	/**
	 * True from the first stretch drag step until the release.
	 */
	public boolean stretchingOn = false;

	/**
	 * Ratio of the entity bounds' longer side to the shorter one, with the other value set to 1.
	 * For 200 by 100 bounds they are 2 and 1, so a corner step of 10 makes the entities 20 wider
	 * and 10 taller.
	 */
	double aspectRatioW = 1;
	double aspectRatioH = 1;

	/**
	 * Marker (-1,-1) stored as the select point during drags.
	 */
	Point nullPoint = new Point(-1, -1);

	int rx = 0;
	int ry = 0;
	int rw = 0;
	int rh = 0;

	/**
	 * Background redraw of the multicolor pen stroke; isDrawWorkerRunning limits it to one worker
	 * at a time.
	 */
	SwingWorker drawWorker = null;
	public boolean isDrawWorkerRunning = false;

	final int MIN_TIME_TO_REDRAW = 100;

	boolean firstEvent;

	/**
	 * Stretch axis from the last strechCorner call: 3 for a corner, 2 for top or bottom, 1 for
	 * left or right, -1 for none.
	 */
	int strechDirection = -1;
	final int LEFTSIDE = 1;
	final int TOPSIDE = 2;
	final int RIGHTSIDE = 3;
	final int BOTTOMSIDE = 4;
	/**
	 * Multi-input devices keyed by id; getMUDevice looks them up.
	 */
	public HashMap muDeviceList = new HashMap(9);
	/**
	 * Listener list that is replaced, never changed in place: add and remove install a modified
	 * clone, so fireMUMouseEvent can walk the old Vector while another thread edits the list.
	 */
	private Vector muMouseListeners = null;

	/**
	 * Creates a text entity on the DrawingSlate at the default position, using the text tool properties.
	 * 
	 * @param text String The text that will be added to the slate.
	 */
	public void addTextEntity(String text) {
		// Default position and size for text.
		Rectangle textBR = new Rectangle(100, 100, 100, 100);

		// Shifts the default box by the viewport position, so the text lands at (100,100) of the
		// visible area; with the view scrolled to (0,300) the box starts at (100,400).
		textBR.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
		textBR.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
		logger.debug("addTextEntity(): textBR = " + textBR);
		
		// The TEXT code goes into the size parameter of AddText.
		int size = TEXT;
		// rtfTextboxJIF must already exist; its current location is passed along with the box.
		Point textLocation = rtfTextboxJIF.getTextboxLocation();
		// The new entity uses the text tool's font, size, style and color.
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
        // Empty text or a negative coordinate adds nothing; a null text throws
        // NullPointerException from equals.
        if ( text.equals("") || (x < 0 || y < 0) ) {
            return;
        }

        // Font of the locale's UI resource. On OS types other than 0 it replaces the tool font,
        // unless its name is the logical SansSerif.plain, in which case the tool or preference
        // font is kept.
        String osdDefaultFontName = InterWrite.getLocaleBasedFontUIResource().getFontName();
		
		// get the tool properties (14 is the handwriting recognition tool)
		if(Constants.currentTool == 14) {
			if(InterWrite.getOSType() != 0 ){
				if(osdDefaultFontName.equalsIgnoreCase("SansSerif.plain"))
					fontName = handwritingRecognitionTool.GetCurrentFontName();
	        	else
	        		fontName = osdDefaultFontName;
			}
			else
				fontName = handwritingRecognitionTool.GetCurrentFontName();
			color = handwritingRecognitionTool.GetCurrentColor();
			style = handwritingRecognitionTool.GetCurrentStyle();
			width = handwritingRecognitionTool.GetCurrentWidth();
		} else {
			// 1 for a right-to-left default locale; the text box then ends at x instead of
			// starting there.
			rtl = ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()?0:1;
		    // get the hand writing recognition properties
			if(InterWrite.getOSType() != 0 ){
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
		// The width setting is used as the point size.
		Font font = new Font(fontName, style, width);
		// Identity transform, no antialiasing and no fractional metrics, so the bounds are
		// measured in unscaled pixels.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
		Rectangle2D stringBounds = font.getStringBounds(text, frc);
		textBR = stringBounds.getBounds();
		// Right-to-left text is moved left by its own width: text 80 pixels wide placed at x = 300
		// starts at 220.
		textBR.x = x-((rtl!=0)?textBR.width:0);
		textBR.y = y;


		// Adds the viewport position to map the visible-area point onto the slate.
		textBR.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
		textBR.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
		logger.debug("addTextEntity(): textBR = " + textBR);
		int size=TEXT;
		textLocation = rtfTextboxJIF.getTextboxLocation();
		
		logger.debug("addTextEntity(): textLocation = " + textLocation);
		
		// Only the top-left of textBR reaches AddHWRText; the measured width is used only for the
		// right-to-left shift.
		drawingSlate.currentImage.AddHWRText(
                text, fontName, width, style, color, 
                new Point(textBR.x, textBR.y),
                size);

		
		// Reports the last element of _pText, which this code takes to be the entity just added,
		// as created; notifyEvent is passed through unchanged.
		drawingSlate.currentImage.iwEvent.EventTXCREATED(drawingSlate.currentImage._pText.get(drawingSlate.currentImage._pText.size()-1), notifyEvent);
		
		logger.debug("addTextEntity(): Done!");
	}

	
	/**
	 * Builds every tool's settings from prefs into the static tool fields, loads the base icons
	 * and creates the Robot. rtfTextboxJIF must already exist, because it is configured here;
	 * SetupAnnotationWindow has to be called afterwards to build the toolbar and the slate layout.
	 */
	public Annotation(ActionListener listener, Preferences prefs, int wbWidth, int wbHeight, int version)
	{
		   super(listener, prefs, true);
		
			// Toolbar border width used before the first layout: 5 on Mac, 4 elsewhere.
			if (Constants.MAC)
				TOOLBARBORDERWIDTH = 5;
			else
				TOOLBARBORDERWIDTH = 4;		

			// Space the text box keeps free around its text: 55 on Mac, 30 elsewhere.
			if (Constants.MAC)
				rtfTextboxJIF.rtfTextBufferSpace = 55;
			else
				rtfTextboxJIF.rtfTextBufferSpace = 30;

		// No resize is armed at start, and the next drag counts as the first.
		allowEntityResize = false;
		firstDragEvent = true;
	
		// Set the preferences object
		pref = prefs;

		// Save the WhiteBoard width and height
		this.wbWidth = wbWidth;
		this.wbHeight = wbHeight;

		// Save the VM version
		vmversion = version;
	
		// Save the Action Listener
		this.listener = listener;

		// Initialize all of the tool structures (the first argument is the tool number)
		penTool1       = new ToolStructure(2, prefs.getPen1Color(), prefs.getPen1Width(), prefs, prefs.getPen1Transparency(), 
											prefs.getPen1DashStyle(), prefs.getPen1LineEndStyle(), prefs.getPen1TransIndex() );
		// The multicolor pen takes a color list, outer and inner widths, outer and inner
		// transparencies, and two transparency indices.
		multiColorPenTool = new ToolStructure(18, prefs.getMultiColorPenColors(), prefs.getMultiColorPenWidth(), prefs,
											  prefs.getMultiColorPenStyle(), prefs.getMultiColorPenInnerWidth(), prefs.getMultiColorPenInnerTransparency(), 
											  prefs.getMultiColorPenTransparency(), prefs.getMcpTransIndex(),
											  prefs.getMcpInnerTransIndex());

		// Eraser and spotlight use the fixed color 0xFFFFFF, with widths from the preferences.
		eraserTool     = new ToolStructure(12, 0xFFFFFF, prefs.getEraserWidth(), prefs); // white
		lineTool       = new ToolStructure(98,   prefs.getLineColor(), prefs.getLineWidth(),  prefs, prefs.getLineTransparency(), 
											prefs.getLineDashStyle(), prefs.getLineToolLineEndStyle(), prefs.getLineTransIndex());
		spotlightTool  = new ToolStructure(103, 0xFFFFFF, prefs.getSpotlightWidth(), prefs); // white
		// pref was assigned prefs above, so both names refer to the same preferences here.
		hiliterTool    = new ToolStructure(99, prefs.getHiliterColor(), prefs.getHiliterWidth(), 
										   prefs.getHiliterStyle(), prefs, prefs.getHiliterPenTransparency(), prefs.getHiliterPenDashStyle(), 
										   pref.getHiliterTransIndex());
		// The rectangle and oval highlighters pass their fill color for both color arguments and
		// take the highlighter dash style from Constants.
		hiliterRectTool = new ToolStructure(120, prefs.getHiliterRectInnerColor(), 0, 1, prefs.getHiliterRectInnerColor(),
											0, prefs.getHiliterRectInnerTransparency(), Constants.hiliterPenDashStyle, -1, 
											prefs.getHiliterRectInnerTransIndex(), prefs);
		hiliterOvalTool = new ToolStructure(121, prefs.getHiliterOvalInnerColor(), 0, 1, prefs.getHiliterOvalInnerColor(),
											0, prefs.getHiliterOvalInnerTransparency(), Constants.hiliterPenDashStyle, -1,
											prefs.getHiliterOvalInnerTransIndex(), prefs);
		// Text tool: color, size, style and font family.
		textTool       = new ToolStructure(16,   prefs.getTextColor(), prefs.getTextSize(), prefs.getTextStyle(), 
											prefs.getTextFamily(), prefs);

		// Filled shape tools: border color and width, style, fill color, border and fill
		// transparencies, dash style, and the border and fill transparency indices.
		ellipseTool = new ToolStructure(112, prefs.getEllipseColor(), prefs.getEllipseWidth(),
										prefs.getEllipseStyle(), prefs.getEllipseInnerColor(), prefs.getEllipseBorderTransperency(),
										prefs.getEllipseInnerTransperency(), prefs.getEllipseDashStyle(), 
										prefs.getEllipseBorderTransIndex(), prefs.getEllipseFillTransIndex(), prefs);

		rectTool = new ToolStructure(109, prefs.getRectColor(), prefs.getRectWidth(),
									 prefs.getRectStyle(), prefs.getRectInnerColor(), prefs.getRectBorderTransperency(),
									 prefs.getRectInnerTransperency(), prefs.getRectDashStyle(), prefs.getRectBorderTransIndex(),
									 prefs.getRectFillTransIndex(), prefs);

		triTool = new ToolStructure(115, prefs.getTriColor(), prefs.getTriWidth(),
									 prefs.getTriStyle(), prefs.getTriInnerColor(), prefs.getTriBorderTransperency(),
									 prefs.getTriInnerTransperency(), prefs.getTriDashStyle(), prefs.getTriBorderTransIndex(),
									 prefs.getTriFillTransIndex(), prefs);

		squareTool = new ToolStructure(107, prefs.getSquareColor(), prefs.getSquareWidth(),
									 prefs.getSquareStyle(), prefs.getSquareInnerColor(), prefs.getSquareBorderTransperency(),
									 prefs.getSquareInnerTransperency(), prefs.getSquareDashStyle(), prefs.getSquareBorderTransIndex(),
									 prefs.getSquareFillTransIndex(), prefs);

		pentaTool = new ToolStructure(117, prefs.getPentaColor(), prefs.getPentaWidth(),
									 prefs.getPentaStyle(), prefs.getPentaInnerColor(), prefs.getPentaBorderTransperency(),
									 prefs.getPentaInnerTransperency(), prefs.getPentagonDashStyle(), prefs.getPentagonBorderTransIndex(),
									 prefs.getPentagonFillTransIndex(), prefs);

		hexaTool = new ToolStructure(118, prefs.getHexaColor(), prefs.getHexaWidth(),
									 prefs.getHexaStyle(), prefs.getHexaInnerColor(), prefs.getHexaBorderTransperency(),
									 prefs.getHexaInnerTransperency(), prefs.getHexagonDashStyle(), prefs.getHexagonBorderTransIndex(),
									 prefs.getHexagonFillTransIndex(), prefs);

		starTool = new ToolStructure(113, prefs.getStarColor(), prefs.getStarWidth(),
									 prefs.getStarStyle(), prefs.getStarInnerColor(), prefs.getStarBorderTransperency(),
									 prefs.getStarInnerTransperency(), prefs.getStarDashStyle(), prefs.getStarBorderTransIndex(),
									 prefs.getStarFillTransIndex(), prefs);

		diamondTool = new ToolStructure(114, prefs.getDiamondColor(), prefs.getDiamondWidth(),
									 prefs.getDiamondStyle(), prefs.getDiamondInnerColor(), prefs.getDiamondBorderTransperency(),
									 prefs.getDiamondInnerTransperency(), prefs.getDiamondDashStyle(), prefs.getDiamondBorderTransIndex(),
									 prefs.getDiamondFillTransIndex(), prefs);

		circleTool = new ToolStructure(111, prefs.getCircleColor(), prefs.getCircleWidth(),
									 prefs.getCircleStyle(), prefs.getCircleInnerColor(), prefs.getCircleBorderTransperency(),
									 prefs.getCircleInnerTransperency(), prefs.getCircleDashStyle(), prefs.getCircleBorderTransIndex(),
									 prefs.getCircleFillTransIndex(), prefs);

		rightTriTool = new ToolStructure(116, prefs.getRightTriColor(), prefs.getRightTriWidth(),
									 prefs.getRightTriStyle(), prefs.getRightTriInnerColor(), prefs.getRightTriBorderTransperency(),
									 prefs.getRightTriInnerTransperency(), prefs.getRightTriDashStyle(), prefs.getRightTriBorderTransIndex(),
									 prefs.getRightTriFillTransIndex(), prefs);

		roundedSquareTool = new ToolStructure(108, prefs.getRoundedSquareColor(), prefs.getRoundedSquareWidth(),
												prefs.getRoundedSquareStyle(), prefs.getRoundedSquareInnerColor(), prefs.getRoundedSquareBorderTransperency(),
												prefs.getRoundedSquareInnerTransperency(), prefs.getRoundedSquareDashStyle(), prefs.getRoundedSquareBorderTransIndex(),
												prefs.getRoundedSquareFillTransIndex(), prefs);

		roundedRectTool = new ToolStructure(110, prefs.getRoundedRectColor(), prefs.getRoundedRectWidth(),
												prefs.getRoundedRectStyle(), prefs.getRoundedRectInnerColor(), prefs.getRoundedRectBorderTransperency(),
												prefs.getRoundedRectInnerTransperency(), prefs.getRoundedRectDashStyle(), prefs.getRoundedRectBorderTransIndex(),
												prefs.getRoundedRectFillTransIndex(), prefs);

		// Handwriting recognition tool
		handwritingRecognitionTool = new ToolStructure(122, prefs.getHWRTextColor(), prefs.getHWRTextSize(), prefs.getHWRTextStyle(), prefs.getHWRTextFamily(), prefs);

		// Read the button images; all spotlight sizes share one image
		baseSLIcon1=LoadResource.loadImage("NewSpotlight.png");
		// The same file serves all six spotlight sizes.
		baseSLIcon2=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon3=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon4=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon5=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon6=LoadResource.loadImage("NewSpotlight.png");

		// Large and medium pen and highlighter button images, loaded once per construction.
		basePenIconLG          = LoadResource.loadImage("pen_32x32.png");
		
		baseHiliterIconLG      = LoadResource.loadImage("hiliterFHBtnLG_32x32.png");
		baseHiliterRectIconLG  = LoadResource.loadImage("hiliterRectBtnLG_32x32.png");
		baseHiliterOvalIconLG  = LoadResource.loadImage("hiliterEllBtnLG_32x32.png");
		baseHiliterPenIconMG = LoadResource.loadImage("hiliterFHBtnLG_24x24.png");
		baseHiliterRectIconMG = LoadResource.loadImage("hiliterRectBtnLG_24x24.png");
		baseHiliterOvalIconMG = LoadResource.loadImage("hiliterEllBtnLG_24x24.png");
		// Base eraser image that ConvertPenIconEraser tints.
		baseEraserIcon = LoadResource.loadImage("eraser_16x16.png");

		// Initialize the rectangle
		rectAreaToUpdate = new Rectangle();

		// Creating a Robot needs screen access. On failure the message is shown and logged, and
		// construction carries on with robot left null.
		try
		{
			// Create the robot
			robot = new Robot();
		}
		catch (AWTException e)
		{
			Constants.MSGWINDOW.writeMessage("Problem initializing robot");
			logger.error("Annotation(): Problem initializing robot", e);
		}
		catch(Exception e) {
			// Any other exception from this block is also shown and logged rather than propagated.
			Constants.MSGWINDOW.writeMessage("Problem creating images for toolbar buttons");
			logger.error("Annotation(): Problem creating images for toolbar buttons", e);
		}

		// The text box lays out its content with BorderLayout.
		rtfTextboxJIF.setLayout(new BorderLayout());
		
		logger.debug("Annotation(): Done!");
		}

	/**
	 * Ignores colorIn and always tints the base eraser image with the same grey value that
	 * ConvertPenIconS uses.
	 */
	public final ImageIcon ConvertPenIconEraser(int colorIn)
	{
	  // Return the converted icon 
	  return (ConvertPenIcon(-8355712, baseEraserIcon));
	}

	
  /**
   * Picks a spotlight image by width thresholds: up to 12, 18, 24, 36, 48, then anything larger; a
   * width of 20 takes baseSLIcon3. Since the constructor loads one picture into all six, the icon
   * looks the same for every width.
   */
  public final ImageIcon ConvertPenIconS(int colorIn)
	{
		// Local variable that hides the static field of the same name.
		Image baseSLIcon1 = Annotation.baseSLIcon1;
		Image tempImage;
		
		// Determine which image we're going to paint the color onto
		if (colorIn <= 12)
				tempImage = baseSLIcon1;
		else if (colorIn <= 18)
				tempImage = baseSLIcon2;
		else if (colorIn <= 24)
				tempImage = baseSLIcon3;
		else if (colorIn <= 36)
				tempImage = baseSLIcon4;
		else if (colorIn <= 48)
				tempImage = baseSLIcon5;
		else 
				tempImage = baseSLIcon6;

	  // Return the converted icon
	  return (ConvertPenIcon(-8355712, tempImage)); // grey
	}


   // Adds a hyperlink text graphic object
   public final void AddHyperlinkText(String URL, String strText)
   {
   // Update the rectangle
   Rectangle textRect          = new Rectangle();
   // The string is measured with the text tool's font, so the box matches the drawn string.
   Font drawingFont            = new Font( textTool.currentFontName, textTool.currentStyle, textTool.currentWidth );
   FontRenderContext fontRender = new FontRenderContext( new AffineTransform(), false, false);
   // Width and height of the rendered string; the box starts 50 pixels into the visible area.
   Rectangle2D stringBounds   = drawingFont.getStringBounds( strText, fontRender );
   // Start the string at 50,50
   textRect.setBounds(  50 + Constants.SCROLLWINDOW.getViewport().getViewPosition().x, 
						50 + Constants.SCROLLWINDOW.getViewport().getViewPosition().y,
						(int) stringBounds.getWidth(),
										  (int) stringBounds.getHeight() );
									   
   // Save textPosition
   Point textPosition = new Point( 50, 50);

   // Add the text to the current image (201 is the hyperlink text entity type)
   IWText pObj = drawingSlate.currentImage.AddHyperLinkText( strText, 
											 textTool.currentFontName, 
											 textTool.currentWidth,
											 textTool.currentStyle, 
											 textTool.currentColor,
											 textRect,
											 textPosition,
											 201);

   // Type 201, equal to HYPERLINK, is set again on the returned entity.
   pObj.setEntityType(201);
   
   // Stores the URL. The repaint that follows grows the box by 50 on every side, so an 80 by 20
   // string at (50,50) repaints (0,0) to (180,120), and it paints immediately instead of queuing a
   // repaint.
   pObj.setHyperlink(URL);
   
   // Update the drawing slate, adding space for the rectangle
   textRect.grow(50, 50);

   // Repaint the area immediately
   Constants.DRAWINGSLATE.paintImmediately(textRect);
  
   logger.debug("AddHyperlinkText(): Done!");
   }


	// Adds an audio note text graphic object
	public final void AddAudioNoteText(QTFile tempFile, String strText)
	{
			// Update the rectangle
			Rectangle textRect          = new Rectangle();
			// Same measuring and placement as AddHyperlinkText: the text tool's font, 50 pixels
			// into the visible area.
			Font drawingFont            = new Font( textTool.currentFontName, textTool.currentStyle, textTool.currentWidth );
			FontRenderContext fontRender = new FontRenderContext( new AffineTransform(), false, false);
			Rectangle2D stringBounds   = drawingFont.getStringBounds( strText, fontRender );
			// Start the string at 50,50
			textRect.setBounds(  50 + Constants.SCROLLWINDOW.getViewport().getViewPosition().x, 
								 50 + Constants.SCROLLWINDOW.getViewport().getViewPosition().y,
								 (int) stringBounds.getWidth(),
												   (int) stringBounds.getHeight() );
											   
			// Save textPosition
			Point textPosition = new Point( 50, 50);

			// Add the text to the current image (202 is the audio note text entity type)
			IWText pObj = drawingSlate.currentImage.AddAudioText( strText, 
														 textTool.currentFontName, 
														 textTool.currentWidth,
														 textTool.currentStyle, 
														 textTool.currentColor,
														 textRect,
														 textPosition,
														 202);

			// Type 202, equal to AUDIONOTE, is set on the returned entity.
			pObj.setEntityType(202);
			
			// Attaches the sound file; the repaint that follows covers the box plus a 50 pixel
			// margin, as for hyperlinks.
			pObj.setAudioNoteFile(tempFile);
			
			// Update the drawing slate, adding space for the rectangle
			textRect.grow(50, 50);

			// Repaint the area immediately
			Constants.DRAWINGSLATE.paintImmediately(textRect);
			  
			logger.debug("AddAudioNoteText(): Done!");
	}


	/**
	 * On Mac presses Command+Tab through the robot, the system's application switch; on other
	 * platforms it does nothing.
	 */
	public final void toggleFocus() 
	{
		if(Constants.MAC) 
		{
			// The modifier goes down first and comes up last, so the system sees a key chord
			// rather than separate keys.
			robot.keyPress(KeyEvent.VK_META);
			robot.keyPress(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_META);
		}
	}

	/**
	 * On Mac waits 70 ms, then sends Shift+Command+Tab, the reverse application switch; elsewhere
	 * it does nothing.
	 */
	public final void toggleFocusWithShiftAltTab() 
	{
		if(Constants.MAC) 
		{
			Constants.interwrite.mySleep(70);

			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyPress(KeyEvent.VK_META);
			robot.keyPress(KeyEvent.VK_TAB);
			// Shift is released before Tab and Command.
			robot.keyRelease(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_META);
			System.out.flush();
		}
	}
		
	/**
	 * On Mac moves the pointer to screen point (500,500) and presses button 1; this method sends
	 * no release.
	 */
	public final void giveFocus()
	{
		if(Constants.MAC) {
			robot.mouseMove(500, 500);
			robot.mousePress(InputEvent.BUTTON1_MASK);
		}
	}


	/*
	 * Take a shot of the screen
	 */  
	public final Image CaptureScreen(int x, int y, int width, int height) 
	{
		// Declare and initialize rectangle to be used
		Rectangle rectangle = new Rectangle();

		// Hide the controller and gallery
		Constants.interwrite.hideAppletsAndGallery();
		// The controller and gallery are hidden first so they do not appear in the capture, and
		// 100 ms pass before the grab.
		Constants.interwrite.hideGallery();

		// Give the gallery a chance to close prior to the screen capture
		Constants.interwrite.mySleep(100);

		// Set the rectangle size and position
		rectangle.setBounds(x, y, width, height);	   

		// Take a shot of the screen
		BufferedImage bufferedImage = null;
		// Returns null if the capture fails; the wait for the image afterwards swallows its own
		// errors.
		try {
			// Create the image
			bufferedImage = robot.createScreenCapture(rectangle);   
			// Ensure that the image is loaded prior to returning it
			try {
			    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
			    mediaTracker.addImage(bufferedImage, 0);
			    mediaTracker.waitForID(0);
			} catch (Exception e) {};
		}
		catch (Exception e) 
		{
			// Message
			if(Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage(Constants.interwrite.getRes().getString("Error_Creating_screen"));

			// Set the image to null
			bufferedImage = null;
			logger.error("CaptureScreen(): Error Creating screen capture image", e);
		}

		// Show the applets and gallery again
		Constants.interwrite.showApplets();
		// The applets and gallery are shown again whether or not the capture succeeded.
		Constants.interwrite.showGallery();

		logger.debug("CaptureScreen(): Done!");

		// Return the captured image
		return bufferedImage;
	}


	/*
	 * Capture an image of the usable screen
	 */  
	public final Image captureScreen()
	{
		// Declare and initialize the buffered image
		BufferedImage bufferedImage = null;

		// Hide the controller and gallery
		Constants.interwrite.hideAppletsAndGallery();
		// Hides the controller, the gallery and the toolbar, refreshes the window and waits 100
		// ms, then grabs the whole usableScreen rectangle.
		Constants.interwrite.hideGallery();

		// Hide the toolbar
		hideToolBar();

		// Refresh the capture screen immediately prior to the capture
		Constants.interwrite.refreshAnnotationWindowImmediately();

		// Wait a 100 milliseconds for the display refresh
		Constants.interwrite.mySleep(100);


		// Take a shot of the screen
		try
		{
			// Create the image
			bufferedImage = robot.createScreenCapture(usableScreen);

			// Ensure that the image is loaded prior to returning it
			try {
			    // Waits until the captured image is complete; any error in the wait is ignored.
			    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
			    mediaTracker.addImage(bufferedImage, 0);
			    mediaTracker.waitForID(0);
			} catch (Exception e) {};
		}
		catch (Exception e)
		{
			// Message
			if(Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage(Constants.interwrite.getRes().getString("Error_Creating_screen"));

			// A failed capture returns null.
			bufferedImage = null;
			logger.error("Error Creating screen capture image", e);
		}

		logger.debug("CaptureScreen(): Done!");

		// Return the image
		return bufferedImage;
	}
	

	/*
	 * Move the toolbar to the given location and resize it
	 */  
	public final void MoveToolBar(int moveTo)
	{
		// Set the usable screen dimensions
		setUsableScreen();

		// Set the window bounds
		setWindowBounds();

		// Pack the toolbar prior to moving it
		documentToolbar.pack();

		// Set the toolbar location
		SetWindowLocation(moveTo, true);

		// Set the toolbar sizes
		SetWindowSizes(moveTo);
	}


	/*
	 * Move the toolbar to the given location without resizing it
	 */
	public final void MoveToolBarNoSize(int moveTo)
   {
	   // Same steps as MoveToolBar without SetWindowSizes, so the toolbar moves but keeps its
	   // size.
	   if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("In MoveToolBarNoSize");
	   logger.debug("In MoveToolBarNoSize");
	   
		// Set the usable screen dimensions
		setUsableScreen();

		// Set the window bounds
		setWindowBounds();

		// Pack the toolbar prior to moving it
		documentToolbar.pack();

		// Set the toolbar location
		SetWindowLocation(moveTo, false);
   }


	/*
	 * Enable or disable a button on the toolbar
	 */
	public final void EnableToolbarButton(int number, boolean state)
	{
		// -1 means no button
		if(number != -1)
		{
			// Potential button index
			buttonAction[number].setEnabled(state);
		}
	}


	/*
	 * Enable or disable a button of the right-click toolbar
	 */
	public final void EnableToolbarButtonRCT(int number, boolean state)
	{
		// -1 means no button
		if(number != -1)
		{
			// Potential button index
			ToolsRightClick.buttonActionRightClick[number].setEnabled(state);
		}
	}


	/*
	 * Toggle the state of a button on the toolbar 
	 */
	public final void SetToolbarButton(int number, boolean state)
	{
		// -1 selects the reference button
		if(number != -1)
		{
			// Plain button
			if(buttons[number] != null)
				buttons[number].setSelected(state);

			// Toggle button
			else if(toolBarButtons[number] != null)
				toolBarButtons[number].setSelected(state);
		}
		else
		{
			// Reset the reference button to selected
			refButton.setSelected(true);
		}
	}

	// Tool numbers: 99 freehand, 120 rectangle and 121 oval highlighter
	public static void loadHiliterColorAndImage() {
		// Falls back to button size code 1 (24 pixels) and the current hColor while no preferences
		// exist.
		int pref_btn_size = 1;
		if (pref != null) {
			pref_btn_size = pref.getToolbarButtonSize();
			hColor = pref.getHiliterColor();
		}

		// Preferences.HiliterTool picks the picture: 99 freehand, 120 rectangle, 121 oval; any
		// other value leaves the icon unchanged. Size code 0 selects 16, 1 selects 24 and anything
		// else 32 pixels.
		if (Preferences.HiliterTool == 99) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterFHBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterFHBtnLG_24x24.png") : LoadResource.loadImage("hiliterFHBtnLG_32x32.png"));
		} else if (Preferences.HiliterTool == 120) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterRectBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterRectBtnLG_24x24.png") : LoadResource.loadImage("hiliterRectBtnLG_32x32.png"));
			// The rectangle and oval highlighters tint the icon with their fill color instead of
			// the stroke color.
			if (pref != null)
				hColor = pref.getHiliterRectInnerColor();
		} else if (Preferences.HiliterTool == 121) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterEllBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterEllBtnLG_24x24.png") : LoadResource.loadImage("hiliterEllBtnLG_32x32.png"));
			if (pref != null)
				hColor = pref.getHiliterOvalInnerColor();
		}

	}


	/*
	 * Reloads the icons of the toolbar buttons in the size chosen in the preferences,
	 * walking the tools of the main toolbar layout in order.
	 */
	public final void setupToolbarButtonIcons() {
		// cnt repeats setupToolbar's slot numbering: 0 minimize, 1 menu, 2 mouse, then one slot
		// per created tool in layout order. Most branches change an icon only when that tool's
		// stored index equals cnt; on a mismatch cnt does not advance.
		int cnt = 0;
		Icon mmIcon = null;
		ImageIcon tmpImg = null;
		// Codes 0, 1 and 2 select the 16, 24 and 32 pixel files throughout this method.
		int sizeOfButtons = pref.getToolbarButtonSize();
	
		String temp ;
		// The disabled icon is set too, because the title bar button is always disabled and Swing
		// would otherwise draw a greyed version.
		temp= sizeOfButtons==0?"Workspace_16x16.png":(sizeOfButtons==1?"Workspace_24x24.png":"Workspace_32x32.png");
		titleBarBtn.setIcon(LoadResource.loadImageIcon(temp));
		titleBarBtn.setDisabledIcon(LoadResource.loadImageIcon(temp));
		temp= sizeOfButtons==0?"minimize_16x16.png":(sizeOfButtons==1?"minimize_24x24.png":"minimize_32x32.png");
		// Slot 0 always gets the minimize picture, even while the toolbar is minimized.
		buttons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		
		temp= sizeOfButtons==0?"menu_new_16x16.png":(sizeOfButtons==1?"menu_new_24x24.png":"menu_new_32x32.png");
		buttons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		
		temp= sizeOfButtons==0?"mouse_16x16.png":(sizeOfButtons==1?"mouse_24x24.png":"mouse_32x32.png");
		// Slot 2 is the mouse mode toggle.
		toolBarButtons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		// Records the size now applied.
		currentSizeOfToolBars = sizeOfButtons;
		for (int i = 0; i < mainIWTBLayout.numOfTools(); i++) {
			if (mainIWTBLayout.peekAtTool(i) == IWTool.PEN1) {
				if (Constants.Pen1Index == cnt) {
					temp = sizeOfButtons == 0 ? "pen_16x16.png" : (sizeOfButtons == 1 ? "pen_24x24.png" : "pen_32x32.png");
					// The pen picture is reloaded at the new size and then tinted with the pen
					// color.
					basePenIconSL = LoadResource.loadImage(sizeOfButtons == 0 ? "pen_16x16.png" : (sizeOfButtons == 1 ? "pen_24x24.png" : "pen_32x32.png"));
					SetToolbarIcon(cnt++, ConvertPenIcon(pref.getPen1Color(), basePenIconSL));
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				if (Constants.MultiColorPenIndex == cnt) {
					temp = sizeOfButtons == 0 ? "multicolordpen_16x16.png" : (sizeOfButtons == 1 ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.LINES) {
				if (Constants.LineIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Lines_16x16.png" : (sizeOfButtons == 1 ? "Lines_24x24.png" : "Lines_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SHAPES) {
				if (Constants.ShapeIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Shapes_16x16.png"
							: (sizeOfButtons == 1 ? "Shapes_24x24.png"
									: "Shapes_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {
				if (Constants.HiliterIndex == cnt) {
					// Reloads the highlighter kind and color before tinting.
					loadHiliterColorAndImage();
					SetToolbarIcon(cnt++, ConvertPenIcon(hColor, baseHiliterIconSL));
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.ERASER) {
				if (Constants.EraserIndex == cnt) {
					temp = sizeOfButtons == 0 ? "eraser_16x16.png" : (sizeOfButtons == 1 ? "eraser_24x24.png" : "eraser_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SELECT) {
				if (Constants.SelectIndex == cnt) {
					temp = sizeOfButtons == 0 ? "select_16x16.png" : (sizeOfButtons == 1 ? "select_24x24.png" : "select_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {
				if (Constants.TextIndex == cnt) {
					temp = sizeOfButtons == 0 ? "addtext_16x16.png" : (sizeOfButtons == 1 ? "addtext_24x24.png" : "addtext_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(mmIcon);
				}
			} else if (Constants.HWR && mainIWTBLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION) {
				// The handwriting, shape recognition and equation branches take the next slot
				// without comparing a stored index.
				temp = sizeOfButtons == 0 ? "handwriting-recognition-tool-16x16.png"
						: (sizeOfButtons == 1 ? "handwriting-recognition-tool-24x24.png"
								: "handwriting-recognition-tool-32x32.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.STAMP) {
				if (Constants.StampIndex == cnt) {
					temp = sizeOfButtons == 0 ? "stamper_16x16.png" : (sizeOfButtons == 1 ? "stamper_24x24.png" : "stamper_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {
				// Spotlight, curtain and audio note buttons exist only on Mac, as in setupToolbar,
				// so on other platforms they have no slot here.
				if (Constants.MAC) {
					if (Constants.SpotLightIndex == cnt) {
						temp = sizeOfButtons == 0 ? "spotlight_16x16.png"
								: (sizeOfButtons == 1 ? "spotlight_24x24.png"
										: "spotlight_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.GALLERY) {
				if (Constants.GalleryIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Gallery_16x16.png"
							: (sizeOfButtons == 1 ? "Gallery_24x24.png"
									: "Gallery_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {
				if (Constants.ClearToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "remov_16x16.png"
							: (sizeOfButtons == 1 ? "remov_24x24.png"
									: "remov_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEW_PAGE) {
				if (Constants.BlankPageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "blankpage_16x16.png"
							: (sizeOfButtons == 1 ? "blankpage_24x24.png"
									: "blankpage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
				if (Constants.DuplicatePageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Createduplicatepage_16x16.png"
							: (sizeOfButtons == 1 ? "Createduplicatepage_24x24.png"
									: "Createduplicatepage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
				if (Constants.GridPageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "creategridpage_16x16.png"
							: (sizeOfButtons == 1 ? "creategridpage_24x24.png"
									: "creategridpage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {
				if (Constants.ImagePageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Createimagepage_16x16.png"
							: (sizeOfButtons == 1 ? "Createimagepage_24x24.png"
									: "Createimagepage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
				if (Constants.CalendarIndex == cnt) {
					temp = sizeOfButtons == 0 ? "CalendarLG_16x16.png"
							: (sizeOfButtons == 1 ? "CalendarLG_24x24.png"
									: "CalendarLG_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PREVIOUS) {
				if (Constants.PrevToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "back_16x16.png"
							: (sizeOfButtons == 1 ? "back_24x24.png"
									: "back_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEXT) {
				if (Constants.NextToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "forwd_16x16.png"
							: (sizeOfButtons == 1 ? "forwd_24x24.png"
									: "forwd_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.UNDO) {
				if (Constants.UndoToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "undo_16x16.png"
							: (sizeOfButtons == 1 ? "undo_24x24.png"
									: "undo_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.REDO) {
				if (Constants.RedoToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "redo_16x16.png"
							: (sizeOfButtons == 1 ? "redo_24x24.png"
									: "redo_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {
				if (Constants.ViewerToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "smicn_16x16.png"
							: (sizeOfButtons == 1 ? "smicn_24x24.png"
									: "smicn_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SAVE) {
				if (Constants.SaveToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "save_16x16.png"
							: (sizeOfButtons == 1 ? "save_24x24.png"
									: "save_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.TOOLBOX) {
				if (Constants.ToolboxIndex == cnt) {
					temp = sizeOfButtons == 0 ? "tools_16x16.png"
							: (sizeOfButtons == 1 ? "tools_24x24.png"
									: "tools_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PRS) {
				if (Constants.PRSToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "startprssm_16x16.png"
							: (sizeOfButtons == 1 ? "startprssm_24x24.png"
									: "startprssm_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EXIT) {
				if (Constants.ExitIndex == cnt) {
					temp = sizeOfButtons == 0 ? "close_16x16.png"
							: (sizeOfButtons == 1 ? "close_24x24.png"
									: "close_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CURTAIN) {
				if (Constants.MAC) {
					if (Constants.CurtainToolIndex == cnt) {
						temp = sizeOfButtons == 0 ? "curtain_16x16.png"
								: (sizeOfButtons == 1 ? "curtain_24x24.png"
										: "curtain_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CAPTURE) {
				if (Constants.CaptureToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "stillcamera_16x16.png"
							: (sizeOfButtons == 1 ? "stillcamera_24x24.png"
									: "stillcamera_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
				if (Constants.RecordPlayBackToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "videocam_16x16.png"
							: (sizeOfButtons == 1 ? "videocam_24x24.png"
									: "videocam_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (Constants.KEYBOARD && mainIWTBLayout.peekAtTool(i) == IWTool.KEYBOARD) {
				if (Constants.KeyboardToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "onscreenkeyboard_16x16.png"
							: (sizeOfButtons == 1 ? "onscreenkeyboard_24x24.png"
									: "onscreenkeyboard_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {
				if (Constants.InsertPictureToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "image_16x16.png"
							: (sizeOfButtons == 1 ? "image_24x24.png"
									: "image_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PREFERENCES) {
				if (Constants.PreferencesIndex == cnt) {
					temp = sizeOfButtons == 0 ? "prefs_16x16.png"
							: (sizeOfButtons == 1 ? "prefs_24x24.png"
									: "prefs_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {
				if (Constants.MAC) {
					if (Constants.AudioNoteIndex == cnt) {
						temp = sizeOfButtons == 0 ? "audio_16x16.png"
								: (sizeOfButtons == 1 ? "audio_24x24.png"
										: "audio_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.TIMER) {
				if (Constants.TimerIndex == cnt) {
					temp = sizeOfButtons == 0 ? "timer_16x16.png"
							: (sizeOfButtons == 1 ? "timer_24x24.png"
									: "timer_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.IW_SIMS) {
				if (Constants.InterWriteSimsIndex == cnt) {
					temp = sizeOfButtons == 0 ? "flash_icon_16x16.png"
							: (sizeOfButtons == 1 ? "flash_icon_24x24.png"
									: "flash_icon_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.HYPERLINK) {
				if (Constants.HypeLinkIndex == cnt) {
					temp = sizeOfButtons == 0 ? "interwritelinks_16x16.png"
							: (sizeOfButtons == 1 ? "interwritelinks_24x24.png"
									: "interwritelinks_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
				if (Constants.DeviceManagerIndex == cnt) {
					temp = sizeOfButtons == 0 ? "StartDM_16x16.png"
							: (sizeOfButtons == 1 ? "StartDM_24x24.png"
									: "StartDM_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {
				if (Constants.ExportPDFIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Export_to_PDF_16x16.png"
							: (sizeOfButtons == 1 ? "Export_to_PDF_24x24.png"
									: "Export_to_PDF_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {
				if (Constants.EmailPDFIndex == cnt) {
					temp = sizeOfButtons == 0 ? "MailPDFLG_16x16.png"
							: (sizeOfButtons == 1 ? "MailPDFLG_24x24.png"
									: "MailPDFLG_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PAN) {
				if (Constants.PanIndex == cnt) {
					temp = sizeOfButtons == 0 ? "pan_16x16.png"
							: (sizeOfButtons == 1 ? "pan_24x24.png"
									: "pan_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
				temp = sizeOfButtons == 0 ? "shaperecog-icon-16x16.png"
						: (sizeOfButtons == 1 ? "shaperecog-icon-24x24.png"
								: "shaperecog-icon-32x32.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (Constants.EQN_RECOGNITION && mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION) {
				temp = sizeOfButtons == 0 ? "EquationPenTool16x16Enabled.png"
						: (sizeOfButtons == 1 ? "EquationPenTool24x24Enabled.png"
								: "EquationPenTool32x32Enabled.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (Constants.EQN_EDITOR && mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR) {
				temp = sizeOfButtons == 0 ? "EquationTool16x16Enabled.png"
						: (sizeOfButtons == 1 ? "EquationTool24x24Enabled.png"
								: "EquationTool32x32Enabled.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			}

		}

		// Packs to the new button size and recomputes the grid, since the button width feeds every
		// toolbar dimension.
		documentToolbar.pack();
		calculateColumnsANDRowsOfToolbar();
		// Also refreshes the right-click toolbar's icons once that toolbar has a layout.
		if (ToolsRightClick.currentLayout2RC != null) {
			ToolsRightClick.setupRightToolbarButtonIcons();
		}
	}


	/**
	 * A null button is ignored.
	 */
	public final void setButtonInsets(JButton autobut) {
        if (autobut != null) {
        
            // 2 pixel margin on every side.
            autobut.setMargin(new Insets(2,2,2,2));
            
            // On Mac this sets a thin grey line border and switches the whole application to the
            // cross-platform look and feel. The toggle-button variant switches to the system look
            // and feel instead, so whichever runs last decides the look for components created
            // afterwards.
            if (Constants.MAC) {
            	autobut.setBorder(lineBorder);
				try {
					UIManager.setLookAndFeel(
							UIManager.getCrossPlatformLookAndFeelClassName());
				} catch (Exception ex) {
					logger.error("setButtonInsets() : Unable to set look and feel",ex);
				}
            }
            
            //Added to handle Context menu Keyboard event
            autobut.addKeyListener(Constants.interwrite);
            
        }
    
    }
    
    public final void setButtonInsets(JToggleButton autobut) {
        if (autobut != null) {
        
            autobut.setMargin(new Insets(2,2,2,2));
            
            if (Constants.MAC) {
                autobut.setBorder(lineBorder);
                try {
                    // System look and feel here, unlike the JButton variant.
                    UIManager.setLookAndFeel(
                            UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                	logger.error("setButtonInsets(): Unable to set look and feel",ex);
                }
            }
            
            //Added to handle Context menu Keyboard event
            autobut.addKeyListener(Constants.interwrite);
        
        }
    
    }

	/**
	 * Builds the toolbar and places it at position code ctbwPos, sets up the slide sorter, sizes
	 * the slate to the usable screen, wraps it in a scroll pane and installs everything in the
	 * content and layered panes.
	 */
	public final void SetupAnnotationWindow(int ctbwPos) {
		setTitle(Constants.interwrite.getRes().getString("InterWrite_Annotation"));
		// set up the toolbar and move it to its position
        
        setupToolbar();
		// The toolbar has to exist before it can be moved.
		MoveToolBar(ctbwPos);

		// The slide sorter is sized to the window and stays hidden until used.
		slideSorter.Init(this, getSize());
		slideSorter.setBackground(new Color(0xFF80FFFF));
		slideSorter.setVisible(false);

		if (Constants.MAC){
			xBoarderOffset = 5;
			yBoarderOffset = 25;
		}
		else{
			xBoarderOffset = 7;
			yBoarderOffset = 47;
		}
			

		// Initialize depending on screen width
		largeEraserWidth = (int) (((double) GetUsableScreenWidth() / (double) wbWidth) * 2.625);
		smallEraserWidth = (int) (((double) GetUsableScreenWidth() / (double) wbWidth) * 0.5);		
		
		// The slate covers exactly the usable screen.
		drawingSlate.setSize((int)usableScreen.getWidth(), (int)usableScreen.getHeight());
		drawingSlate.setPreferredSize(new Dimension((int)usableScreen.getWidth(),(int)usableScreen.getHeight()));
		drawingSlate.setLocation(usableScreen.getLocation());
		
		// Added to handle Context menu Keyboard event
		drawingSlate.addKeyListener(Constants.interwrite);

        Component contentContainer = null;

		// Without the glass pane the scroll pane holds the slate directly.
		if ( !Constants.USE_GLASS_PANE)  {
			scroller = new JScrollPane(drawingSlate);
		} else {
			scroller = new JScrollPane(contentContainer);
		}
		// Published for the handlers and the text methods, which read the viewport position
		// through it; those methods fail until this line has run.
		Constants.SCROLLWINDOW = scroller;

		cp = getContentPane();
		// The text box goes into the drag layer, so it floats above the slate.
		layeredPane = this.getRootPane().getLayeredPane();
		
		layeredPane.add(rtfTextboxJIF,JLayeredPane.DRAG_LAYER);

		this.contentPane = cp;

		cp.setLayout(new BorderLayout());

		// Window sizing 1 keeps the default scroll bar policies; any other value removes both bars
		// so the slate fills the window.
		if (prefs.getWindowSizing() == 1) {
			
			cp.add(scroller, BorderLayout.CENTER);
			
		} else {
			cp.setLayout(new BorderLayout());
            if ( !Constants.USE_GLASS_PANE ) {
                
                cp.add(scroller, BorderLayout.CENTER);
                
                scroller
                        .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                scroller
                        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            } else {
                // contentContainer is never set, so the scroller holding it goes in, as with
                // window sizing 1.
                cp.add(scroller, BorderLayout.CENTER);
            }
		}

        if (Constants.USE_GLASS_PANE) {
            // generate a drawing area for the glass pane
            drawingSlate.setupGlassPane(this);
        }

		// turn on mouse processing
		Constants.DRAWINGSLATE.setHandleMouseEvents(true);

        // Window events go to this object.
        this.addWindowListener(this);
        
        initialBounds = this.getBounds();
        
        m_prevGlassPane = this.getGlassPane();

        // The selection and event code both receive the menu handler here.
        IWSelect.setMenuHandler(menuHandler);
        IWEvent.setMenuHandler(menuHandler);
        
		logger.debug("SetupAnnotationWindow(): Done!");

		
	}
    
    /**
     * Ignores -1, indexes past the array, and slots whose toggle entry is null because they hold a
     * plain button.
     */
    public final void SetToolbarIcon(int toolButton,Icon icon){
        if ((toolButton == -1)||(toolButton >= toolBarButtons.length)) {
            return;
        }
            
        if (toolBarButtons[toolButton] == null){
            return;
        }        
        toolBarButtons[toolButton].setIcon(icon);
    }
    
    /**
     * Right-click toolbar variant: the plain-button array is checked first, then the toggle array.
     */
    public final void SetToolbarIconRCT(int toolButton,Icon icon){
        if ((toolButton == -1)) {
            return;
        }
        
        if (ToolsRightClick.buttonsRightClick[toolButton] != null) {
            ToolsRightClick.buttonsRightClick[toolButton].setIcon(icon);
        }else if (ToolsRightClick.rightClickToolButtons[toolButton] != null) {
            ToolsRightClick.rightClickToolButtons[toolButton].setIcon(icon);
        }
    }
    
    /**
     * Looks the tooltip up as a resource key; the slot must hold a toggle button.
     */
    public final void SetToolbarTooltip(int toolButton, String toolTip){
        if ((toolButton == -1)||(toolButton >= toolBarButtons.length)) {
            return;
        }
        
        toolBarButtons[toolButton]
                .setToolTipText(Constants.interwrite.getRes().getString(toolTip));
    }    
    
	/**
	 * Adds a hover listener that moves focus, fixes the cursor and makes the property panel's tool
	 * buttons focusable.
	 */
	public void registerToolTip(final JComponent component) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
                // On Mac, with no popup or modal dialog open, moves keyboard focus to the
                // component that follows the hovered one in traversal order.
                if (!GeneralItems.isPopupVisible) {
                        if (Constants.MAC && !Constants.interwrite.isAnyModalDialogVisible ) {
                        	KeyboardFocusManager currentKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        	currentKeyboardFocusManager.focusNextComponent((JComponent) e.getComponent());
                        }
                }

                // On Mac OS X 10.7 the toolbar cursor is reset to the default.
                if (Constants.OS_VERSION_IS_10_7) {
                	documentToolbar.setCursor(Constants.DEFAULT_CURSOR);                	
                }
                
                // Each hover makes these six property panel controls focusable again.
                gItems.GenSelect.setFocusable(true);
                gItems.GenPen1.setFocusable(true);
                gItems.GenHltrPen.setFocusable(true);
                gItems.GenEraser.setFocusable(true);
                gItems.GenShape.setFocusable(true);
                gItems.GenLine.setFocusable(true);
			}
		});
	}

	/**
	 * Returns where a popup xOffset wide and yOffset tall should appear, in the component's own
	 * coordinates; by default it sits against the component's right edge, level with its top.
	 */
	public Point setPopupLocation(MouseEvent me, Component component,
			int xOffset, int yOffset) {

        popupLoc.setLocation(component.getWidth(), 0);

        int swidth = GetUsableScreenWidth();
        logger.debug("setPopupLocation(): screenWidth= " + swidth);
        
        int sheight = GetUsableScreenHeight();
        logger.debug("setPopupLocation(): screenHeight= " + sheight);
        
        // Screen x of the popup's right edge if it opened to the right of the component.
        int checkWidth = (int)(xOffset
                + component.getLocationOnScreen().getX() + component
                .getWidth());
        logger.debug("setPopupLocation(): widthLimit= "
                + checkWidth);
        
        // The bottom test adds MBarHeight to the popup height.
        int checkHeight = (int)(yOffset
                + component.getLocationOnScreen().getY() + MBarHeight);
        logger.debug("setPopupLocation(): heightLimit= "
                + checkHeight);

        boolean isToolboxScreenFlipped = false;

        // Too far right flips the popup to the left side: a component 24 wide at screen x 1500
        // with a 200 wide popup on a 1600 screen gives 1724, so x becomes -200.
        if (checkWidth > swidth) {
            popupLoc.x = -xOffset;
            isToolboxScreenFlipped = true;
        }

        // Too low raises the popup so its bottom meets the component's top, and shifts it by the
        // component width: right if already flipped, left otherwise.
        if (checkHeight > sheight) {
            popupLoc.y = -yOffset;
            if (isToolboxScreenFlipped) {
                popupLoc.x = popupLoc.x + component.getWidth();
            } else {
                popupLoc.x = popupLoc.x - component.getWidth();
            }
        }
        // When the popup fits neither above nor below the component, that horizontal shift is
        // reversed.
        if ((component.getLocationOnScreen().getY() - yOffset < 0.0d)
                && (component.getLocationOnScreen().getY() + yOffset > sheight)) {
            if (isToolboxScreenFlipped) {
                popupLoc.x = popupLoc.x - component.getWidth();
            } else {
                popupLoc.x = popupLoc.x + component.getWidth();
            }
        }
        // Returns the shared popupLoc object.
        return popupLoc;
    }
    
	/**
	 * Produces, for each row count from 1 to value/2+1, the ceiling of value divided by it, plus 1
	 * and value itself: the column counts that fill whole rows. For 10 tools the TreeSet is
	 * {1,2,3,4,5,10}, where 4 comes from 3 rows and 3 from 4 rows.
	 */
	private SortedSet FindFactorsOfTools(int value) {
		int factor1 = 1;
		int factor2 = value;
		int index = factor1;

		SortedSet ss = new TreeSet();
		// 1 is always present: a single column.
		ss.add(factor1);

		for (index = 1; index <= value / 2 + 1; index++) {

			factor1 = value / index;

			// A remainder means the last row is partial, so the ceiling is taken.
			if (value % index != 0) {
				factor1++;
				if (!ss.contains(factor1)) {
					ss.add(factor1);
				}
			} else {
				ss.add(factor1);
			}
		}
		// value itself is always present: a single row.
		ss.add(factor2);

		return ss;
	}

	/**
	 * Adds a listener that reloads the tooltip from the resource key after each locale change;
	 * every call adds a further listener.
	 */
	public void registerLocaleChangeListener(final JComponent component,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						component.setToolTipText(Constants.interwrite.getRes()
								.getString(resString));
					}
				});
	}

	/**
	 * Same for a label's text.
	 */
	public void registerLocaleChangeListener(final JLabel label,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						label.setText(Constants.interwrite.getRes()
								.getString(resString));
					}
				});
	}

	/**
	 * Case 1 updates the text, 2 the tooltip and 3 both; any other value changes nothing.
	 */
	public void registerLocaleChangeListener(final JButton button,
			final String resString, final int Case) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						if (Case == 1) {
							button.setText(Constants.interwrite.getRes()
									.getString(resString));
						} else if (Case == 2) {
							button.setToolTipText(Constants.interwrite.getRes()
									.getString(resString));
						} else if (Case == 3) {
							button.setText(Constants.interwrite.getRes()
									.getString(resString));
							button.setToolTipText(Constants.interwrite.getRes()
									.getString(resString));
						}
					}
				});
	}
	/**
	 * Same for a dialog title.
	 */
	public void registerLocaleChangeListener(final JDialog frame,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						frame.setTitle(Constants.interwrite.getRes().getString(
								resString));
					}
				});
	}
        
    /**
     * Creates a toggle button for a slot: its action in buttonAction, tooltip, locale listener,
     * group membership and panel position. The toolIndex parameter hides the field of the same
     * name; callers pass the field's value.
     */
    public JToggleButton generateToggleButton(final int toolIndex, ImageIcon imageIcon, String resString, final String actionCommand){
        logger.info(" index : "+toolIndex+", Adding Tool: "+resString);
        // Empty text; the icon comes through the action.
        buttonAction[toolIndex] = new ToolBarAction("", imageIcon);
        
        JToggleButton toolButton = new JToggleButton(buttonAction[toolIndex]);
        toolButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                // Only the first hover after a build toggles always-on-top to raise the toolbar.
                if (!isMouseEnteredFirstTimeInToolbar) {
                    // toggle always-on-top to bring the toolbar to the front
                    documentToolbar.setAlwaysOnTop(false);
                    documentToolbar.setAlwaysOnTop(true);
                    isMouseEnteredFirstTimeInToolbar = true;
                    if (Constants.MAC && !Constants.OS_VERSION_IS_10_4) { 
                    	// Mac versions other than 10.4 also need the helper to keep the toolbar on
                    	// top.
                    	Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
                    }
                }
            }
        });
        toolButton.setMargin(new Insets(2,2,2,2));
		toolButton
				.setToolTipText(Constants.interwrite.getRes().getString(
						resString));
        registerToolTip(toolButton);
		// Resolves to the JComponent overload, so locale changes refresh the tooltip.
		registerLocaleChangeListener(toolButton,
				resString);

        toolButton.setActionCommand(actionCommand); 
        toolButton.setRolloverEnabled(true);
        // Group membership makes this toggle exclusive with the other tool toggles.
        buttonGroup.add(toolButton);
        // Panel order is slot order, which the grid and setupToolbarButtonIcons both rely on.
        toolbarPanel.add(toolButton);
        return toolButton;
    }
    
    /**
     * Creates a plain button for a slot, like generateToggleButton but without group membership,
     * and enabled according to enableStatus.
     */
    public JButton generateNormalButton(final int toolIndex, ImageIcon imageIcon, String resString, final String actionCommand,final boolean enableStatus){
        logger.info(" index : "+toolIndex+", Adding Tool: "+resString);
        buttonAction[toolIndex] = new ToolBarAction("", imageIcon);
        JButton toolButton = new JButton(buttonAction[toolIndex]);
        toolButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                if (!isMouseEnteredFirstTimeInToolbar) {
                    // toggle always-on-top to bring the toolbar to the front
                    documentToolbar.setAlwaysOnTop(false);
                    documentToolbar.setAlwaysOnTop(true);
                    isMouseEnteredFirstTimeInToolbar = true;
                    
                    if (Constants.MAC && !Constants.OS_VERSION_IS_10_4) { 
                    	Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
                    }
                }
            }
        });
        toolButton.setMargin(new Insets(2,2,2,2));
        
        
        registerToolTip(toolButton);
        // Works at this point because the slot's action was stored above; the button follows its
        // action's enabled state.
        this.EnableToolbarButton(toolIndex, enableStatus);
		toolButton
				.setToolTipText(Constants.interwrite.getRes().getString(
						resString));
		registerLocaleChangeListener(toolButton,
				resString);

		toolButton.setActionCommand(actionCommand);        
        toolbarPanel.add(toolButton);
        return toolButton;
    }
    
    /**
     * Leaves documentToolbar null, so setupToolbar must run before anything touches the toolbar
     * again.
     */
    private void destroyToolbar(){
        documentToolbar.removeAll();
        documentToolbar.dispose();
        documentToolbar = null;
    }
    
    /**
     * Snapshots menu item states so a rebuilt toolbar gives its buttons the same enabled states.
     */
    public void loadStateOfComponents() {
        mouseStatus = menuHandler.miMouse.isEnabled();
        prevStatus = Constants.interwrite.miPreviousPage.isEnabled();
        nextStatus = Constants.interwrite.miNextPage.isEnabled();
        undoStatus = menuHandler.miUndo.isEnabled();
        redoStatus = menuHandler.miRedo.isEnabled();
        saveStatus = menuHandler.miSave.isEnabled();
        pageSorterStatus = Constants.interwrite.miSorterView.isEnabled(); 
        // For Page Toolbar.
        clearPageStatus = menuHandler.miClear.isEnabled();
        // The page save state mirrors the same save menu item.
        savePageStatus = menuHandler.miSave.isEnabled();
        duplicatePageStatus = menuHandler.miDuplicatePage.isEnabled();
    }
    
    /**
     * Rebuilds the main toolbar after its layout changed. Every slot index goes back to -1 first,
     * so tools missing from the new layout read as absent and the enable and select helpers ignore
     * them.
     */
    public void setupMainToolbarButtonsIndexVariablesToInitial() {
        Constants.ClearToolIndex = -1;
        Constants.PrevToolIndex = -1;
        Constants.NextToolIndex = -1;
        Constants.ViewerToolIndex = -1;
        Constants.PRSToolIndex = -1;
        Constants.BlankPageIndex = -1;
        Constants.DuplicatePageIndex = -1;
        Constants.GridPageIndex = -1;
        Constants.ImagePageIndex = -1;
        Constants.ExitIndex = -1;
        Constants.Pen1Index = -1;
        Constants.CalendarIndex = -1;
        Constants.MultiColorPenIndex = -1;
        Constants.LineIndex = -1;
        Constants.RectangleIndex = -1;
        Constants.ShapeIndex = -1;
        Constants.HiliterIndex = -1;
        Constants.EraserIndex = -1;
        Constants.MouseIndex = -1;
        Constants.InterWriteMenuIndex = -1;
        Constants.SelectIndex = -1;
        Constants.TextIndex = -1;
        Constants.EllipseIndex = -1;
        Constants.SpotLightIndex = -1;
        Constants.ToolboxIndex = -1;
        Constants.StampIndex = -1;
        Constants.UtilsIndex = -1;
        Constants.GalleryIndex = -1;
        Constants.UndoToolIndex = -1;
        Constants.RedoToolIndex = -1;
        Constants.InsertPictureToolIndex = -1;
        Constants.KeyboardToolIndex = -1;
        Constants.CaptureToolIndex = -1;
        Constants.RecordPlayBackToolIndex = -1;
        Constants.CurtainToolIndex = -1;
        Constants.SaveToolIndex = -1;
        Constants.PreferencesIndex = -1;
        Constants.AudioNoteIndex = -1;
        Constants.TimerIndex = -1;
        Constants.InterWriteSimsIndex = -1;
        Constants.HypeLinkIndex = -1;
        Constants.CalibrateIndex = -1;
        Constants.DeviceManagerIndex = -1;
        Constants.ExportPDFIndex = -1;
        Constants.HandwritingRecognitionIndex = -1;
        Constants.PanIndex = -1;
        Constants.ShapeRecognitionIndex = -1;
        Constants.EquationRecognitionIndex = -1;
        Constants.EquationEditorIndex = -1;
        // Later builds take the layouts from the preferences instead of the scheme file.
        firstTimeMainToolbarGenerated = false;
        // The old frame is destroyed before the new one is built.
        destroyToolbar();
        setupToolbar();
        // Defers recomputing factorArray to the first edge drag.
        isToolsInToolbarUpdated = true;
        // The new toolbar appears where the preferences say the old one was.
        documentToolbar.setLocation(prefs.getToolbarXY());
        showToolBar();
        
        // If the mouse button was enabled, the current tool is selected again; otherwise the mouse
        // button is shown selected. This uses the status fields from the last
        // loadStateOfComponents call.
        if ( mouseStatus) {
            Constants.interwrite.setCurrentTool(Constants.currentTool, false, false);
        } else {
            SetToolbarButton(Constants.MouseIndex, true);
        }
        
    }

    /**
     * Loads the four toolbar layouts from the serialized scheme file, falling back to built-in
     * defaults on errors.
     */
    public void readPropertiesSchemeFile() {
        try {
            String layoutFileName = prefs.getLayoutfilename("Layoutfilename", "SCHEME1.layout").trim();
            // Using the default file also resets the scheme name in the preferences.
            if (layoutFileName.equals("SCHEME1.layout")) {
                pref.setToolbarSchemeName("FACTORY_BASIC_SCHEME_OPTION");
                pref.setLayoutfilename("SCHEME1.layout");
            }
            // The file lives in the application directory.
            FileInputStream fileIn = new FileInputStream(Constants.interwrite.getInterWriteDir() + File.separator
                    + layoutFileName.trim());
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            List layoutList = (ArrayList) objectIn.readObject();
            // a list of tools holds only the main toolbar; otherwise it holds one list per toolbar
            if (!(layoutList.get(0) instanceof IWTool)) {
                mainIWTBLayout = new IWToolBarLayout((List) layoutList.get(0));
                toolBoxIWTBLayout = new IWToolBarLayout((List) layoutList.get(1));
                if (((List) layoutList.get(2)).size() > 0) {
                    rightClickIWTBLayout = new IWToolBarLayout((List) layoutList.get(2));
                } else {
                    rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
                }
                if (((List) layoutList.get(3)).size() > 0) {
                    primaryIWTBLayout = new IWToolBarLayout((List) layoutList.get(3));
                } else {
                    primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
                }
            } else {
                mainIWTBLayout = new IWToolBarLayout(layoutList);
                toolBoxIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
                rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
                primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
            }
            objectIn.close();
            fileIn.close();
        } catch (FileNotFoundException ex) {
            mainIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_MAINTOOLBAR_LIST);
            toolBoxIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
            rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
            primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
            prefs.setToolbarSchemeName("FACTORY_BASIC_SCHEME_OPTION");
            prefs.setLayoutfilename("SCHEME1.layout");
            logger.error("readPropertiesSchemeFile():", ex);
        } catch (IOException ex) {
            mainIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_MAINTOOLBAR_LIST);
            toolBoxIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
            rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
            primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
            logger.error("readPropertiesSchemeFile():", ex);
        } catch (ClassNotFoundException ex) {
            logger.error("readPropertiesSchemeFile():", ex);
        }
    }


   /**
    * Builds a new toolbar frame, fills it with one button per layout tool and sizes it into a
    * grid.
    */
   public void setupToolbar() {
      // Global setting: tooltips of every component appear at once and vanish after half a second.
      ToolTipManager.sharedInstance().setInitialDelay(0);
      ToolTipManager.sharedInstance().setDismissDelay(500);
      isMouseEnteredFirstTimeInToolbar = false;
      buttonGroup = new ButtonGroup();
      // Every build creates a new always-on-top frame.
      documentToolbar = new JFrame();
      documentToolbar.setAlwaysOnTop(true);
      // Left flow with no gaps, so the frame width alone decides how many buttons fit in each row.
      documentToolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      documentToolbar.setIconImage(LoadResource.loadImage("Workspace_16x16.png"));      
      documentToolbar.setTitle(Constants.interwrite.getRes().getString("APPLICATION_DIALOG_TITLE"));      
      // Closing the toolbar quits the application.
      documentToolbar.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
             Utilities.fireActionEvent("Quit");
         }

         public void windowActivated(WindowEvent e) {
         }

         // On Mac versions other than 10.4 the toolbar is put back on top when it loses
         // activation.
         public void windowDeactivated(WindowEvent e) {
            if(Constants.MAC && !Constants.OS_VERSION_IS_10_4) {
               Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
            }
         }
      });
      toolbarPanel = (JPanel) documentToolbar.getContentPane();
      if(Constants.MAC) {
         Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
      }

      // Drag and drop of the document toolbar
      documentToolbarDragAndDropFunctionality();
      // Stays hidden until shown by a caller.
      documentToolbar.setVisible(false);
      IWToolBarLayout tmpToolBoxLayout = null;
      
            // First build reads the scheme file; later builds take the layouts from the
            // preferences when present, otherwise the current mainIWTBLayout is kept.
            if(firstTimeMainToolbarGenerated){ //if the main toolbar is generated for the first time then take the values from the properties scheme file
                readPropertiesSchemeFile();
                tmpToolBoxLayout=toolBoxIWTBLayout;
                } 
            else //if the main toolbar is not generated for the first time, take the layouts from the preferences
            {  
                if(pref.ctp.getMainToolbarIWToolBarLayout()!=null)      
                {
                    mainIWTBLayout=pref.ctp.getMainToolbarIWToolBarLayout();
                    tmpToolBoxLayout=pref.ctp.getToolBoxIWToolBarLayout();
                }
            }                 
            
        // the toolbox button is needed when the toolbox holds other than the default tools
        if(tmpToolBoxLayout != null && tmpToolBoxLayout.isHavingOtherThanDefault())
        { 
            // A toolbox holding other than the default tools needs a toolbox button, so one is
            // appended if missing.
            if(!mainIWTBLayout.contains(IWTool.TOOLBOX))
                mainIWTBLayout.addTool(IWTool.TOOLBOX);
        }
        
      // toolIndex is the next free slot.
      toolIndex = 0;
      toolBarButtons = null;
      buttonAction = null;
      buttons = null;      
      // Room for the three fixed slots and every layout tool, with two to spare.
      toolBarButtons = new JToggleButton[mainIWTBLayout.numOfTools() + 5];
      buttonAction = new ToolBarAction[mainIWTBLayout.numOfTools() + 5];
      buttons = new JButton[mainIWTBLayout.numOfTools() + 5];
      int currentSize = pref.getToolbarButtonSize();
      TOOLBAR_DEFAULT_WIDTH = currentSize == 0 ? 16 : currentSize == 1 ? 24 : 32;
      // The title bar button is added to the panel first.
      titleBarBtn = new JButton("");
      addTitleBarButtonFunctionality();
      currentSizeOfToolBars = currentSize;
      img = LoadResource.loadImageIcon(currentSize == 0 ? "minimize_16x16.png" : currentSize == 1 ? "minimize_24x24.png" : "minimize_32x32.png");
			
      // Slot 0 is the minimize button, always enabled, with action command "MinMax".
      buttons[toolIndex] = generateNormalButton(toolIndex, img, "MinimizeToolbar", "MinMax", true);
      toolIndex++;
      img = LoadResource.loadImageIcon(currentSize == 0 ? "menu_new_16x16.png" : currentSize == 1 ? "menu_new_24x24.png": "menu_new_32x32.png");
      buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IW_MENU.toString(), "iwmenu", true);
      addIWMenuFunctionality(buttons[toolIndex]);
      // Slot 1 opens the menu popup.
      Constants.InterWriteMenuIndex = toolIndex++;

      img = LoadResource.loadImageIcon(currentSize == 0 ? "mouse_16x16.png" : currentSize == 1 ? "mouse_24x24.png" : "mouse_32x32.png");

      toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.MOUSE_MODE.toString(), "mouse");
      // Slot 2 is mouse mode, enabled as its menu item was.
      EnableToolbarButton(toolIndex, mouseStatus);

      Constants.MouseIndex = toolIndex++;

      // Create a button for each tool of the main toolbar layout
      for(int i = 0; i < mainIWTBLayout.numOfTools(); i++) {
         // Each recognized tool takes the next slot and records it in Constants; a tool whose
         // condition fails, such as a Mac-only tool elsewhere or a disabled feature, gets no slot.
         if(mainIWTBLayout.peekAtTool(i) == IWTool.PEN1) {
            basePenIconSL = LoadResource.loadImage(currentSize == 0 ? "pen_16x16.png" : currentSize == 1 ? "pen_24x24.png" : "pen_32x32.png");
            // The pen icon is tinted with the pen color.
            img = ConvertPenIcon(pref.getPen1Color(), basePenIconSL);
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PEN1.toString(), "pen1");
            Constants.Pen1Index = toolIndex++;
      }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				img = LoadResource.loadImageIcon(currentSize == 0 ? "multicolordpen_16x16.png" : currentSize == 1 ? "multicolordpen_24x24.png" : 
				"multicolordpen_32x32.png");
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.MULTICOLOR_PEN.toString(), "Multi-ColorPen");
            Constants.MultiColorPenIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.LINES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Lines_16x16.png" : currentSize == 1 ? "Lines_24x24.png" : "Lines_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.LINES.toString(), "line");
            Constants.LineIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SHAPES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Shapes_16x16.png" : currentSize == 1 ? "Shapes_24x24.png" : "Shapes_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SHAPES.toString(), "Shapes");
            Constants.ShapeIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {
            // The highlighter icon follows the highlighter kind and color.
            loadHiliterColorAndImage();
            img = ConvertPenIcon(hColor, baseHiliterIconSL);
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.HIGHLIGHTER.toString(), "hiliter");
            Constants.HiliterIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.ERASER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "eraser_16x16.png" : currentSize == 1 ? "eraser_24x24.png" : "eraser_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.ERASER.toString(), "eraser");
            Constants.EraserIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SELECT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "select_16x16.png" : currentSize == 1 ? "select_24x24.png" : "select_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SELECT.toString(), "select");
            Constants.SelectIndex = toolIndex++;
            // Select follows the mouse button's enabled state, as pan does below.
            EnableToolbarButton(Constants.SelectIndex, mouseStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "addtext_16x16.png" : currentSize == 1 ? "addtext_24x24.png" : "addtext_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.INSERT_TEXT.toString(), "text");
            Constants.TextIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.STAMP) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "stamper_16x16.png" : currentSize == 1 ? "stamper_24x24.png" : "stamper_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.STAMP.toString(), "stamp");
            Constants.StampIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "spotlight_16x16.png" : currentSize == 1 ? "spotlight_24x24.png" : "spotlight_32x32.png" );
              buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.SPOTLIGHT.toString(), "spotlight", true);
              Constants.SpotLightIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.GALLERY) { 
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Gallery_16x16.png" : currentSize == 1 ? "Gallery_24x24.png" : "Gallery_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.GALLERY.toString(), "Gallery", true);
            addGalleryFunctionality(buttons[toolIndex]);
            Constants.GalleryIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "remov_16x16.png" : currentSize == 1 ? "remov_24x24.png" :"remov_32x32.png" );
            // Clear, previous, next, undo, redo and save take the states captured by
            // loadStateOfComponents.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CLEAR_PAGE.toString(), "clear", clearPageStatus);
            Constants.ClearToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEW_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "blankpage_16x16.png" : currentSize == 1 ? "blankpage_24x24.png" : "blankpage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEW_PAGE.toString(), "newPage", true);
            Constants.BlankPageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "creategridpage_16x16.png" : currentSize == 1 ?"creategridpage_24x24.png" : "creategridpage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEW_GRID_PAGE.toString(), "gridPage", true);
            Constants.GridPageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Createimagepage_16x16.png" : currentSize == 1 ? "Createimagepage_24x24.png" : 
				"Createimagepage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IMAGE_PAGE.toString(), "ImagePage", true);
				Constants.ImagePageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PREVIOUS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "back_16x16.png" : currentSize == 1 ? "back_24x24.png" : "back_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.PREVIOUS.toString(), "prev", prevStatus);
            Constants.PrevToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEXT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "forwd_16x16.png" : currentSize == 1 ? "forwd_24x24.png" : "forwd_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEXT.toString(), "next", nextStatus);
            Constants.NextToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.UNDO) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "undo_16x16.png" : currentSize == 1 ? "undo_24x24.png" : "undo_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.UNDO.toString(),  "Undo", undoStatus);
            Constants.UndoToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.REDO) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "redo_16x16.png" : currentSize == 1 ? "redo_24x24.png" : "redo_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.REDO.toString(), "Redo", redoStatus);
            Constants.RedoToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "smicn_16x16.png" : currentSize == 1 ? "smicn_24x24.png" : "smicn_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PAGE_SORTER.toString(), "viewer");
            Constants.ViewerToolIndex = toolIndex++;
            EnableToolbarButton(Constants.ViewerToolIndex, pageSorterStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SAVE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "save_16x16.png" : currentSize == 1 ? "save_24x24.png" : "save_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.SAVE.toString(), "save", saveStatus);
            Constants.SaveToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.TOOLBOX) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "tools_16x16.png" : currentSize == 1 ? "tools_24x24.png" : "tools_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.TOOLBOX.toString(), "Toolbox" , true);
            addToolBoxFunctionlaity(buttons[toolIndex]);
            Constants.ToolboxIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PRS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "startprssm_16x16.png" : currentSize == 1 ? "startprssm_24x24.png" : "startprssm_32x32.png" );
					  // The tooltip key depends on which response system was found; the button is
					  // enabled only when one is installed.
					  buttons[toolIndex] = generateNormalButton(toolIndex, img,
							  !Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag ? "StartPRS" : "START_RESPONSE_MENU_ITEM", "prs",
							  Constants.interwrite.isResponse_OR_PRS_Installed);
            addPRSFunctionality(buttons[toolIndex]);//PRS/Response tool functionality
            Constants.PRSToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EXIT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "close_16x16.png" : currentSize == 1 ? "close_24x24.png" : "close_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EXIT.toString(), "exit", true);
            Constants.ExitIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CURTAIN) {
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "curtain_16x16.png" : currentSize == 1 ? "curtain_24x24.png" : "curtain_32x32.png" );
               buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CURTAIN.toString(), "Curtain", true);
               Constants.CurtainToolIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CAPTURE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "stillcamera_16x16.png" : currentSize == 1 ? "stillcamera_24x24.png" : "stillcamera_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CAPTURE.toString(), "CaptureDialog", true);
            Constants.CaptureToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "videocam_16x16.png" : currentSize == 1 ? "videocam_24x24.png" : "videocam_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.RECORD_PLAYBACK.toString(), "RECORD_PLAYBACK", true);
            Constants.RecordPlayBackToolIndex = toolIndex++;
         }
         else if(Constants.KEYBOARD && mainIWTBLayout.peekAtTool(i) == IWTool.KEYBOARD) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "onscreenkeyboard_16x16.png" : currentSize == 1 ? "onscreenkeyboard_24x24.png" : 
				"onscreenkeyboard_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.KEYBOARD.toString(), "Keyboard", true);
            Constants.KeyboardToolIndex = toolIndex++;
         }
         // insert a picture into the document pane
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "image_16x16.png" : currentSize == 1 ? "image_24x24.png" : "image_32x32.png" );
            // Insert picture, audio note and hyperlink reuse duplicatePageStatus.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.INSERT_PICTURE.toString(), "InsertPicture", duplicatePageStatus);
            Constants.InsertPictureToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Createduplicatepage_16x16.png" : currentSize == 1 ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.DUPLICATE_PAGE.toString(), "DuplicatePage", duplicatePageStatus);
            Constants.DuplicatePageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "CalendarLG_16x16.png" : currentSize == 1 ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CALENDAR_PAGE.toString(), "CalendarPage", true);
            Constants.CalendarIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PREFERENCES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "prefs_16x16.png" : currentSize == 1 ? "prefs_24x24.png" : "prefs_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.PREFERENCES.toString(), "Preferences", true);
            Constants.PreferencesIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "audio_16x16.png" : currentSize == 1 ? "audio_24x24.png" : "audio_32x32.png" );
               buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.AUDIO_NOTE.toString(), "AudioNotes",
                       duplicatePageStatus);
               Constants.AudioNoteIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.TIMER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "timer_16x16.png" : currentSize == 1 ? "timer_24x24.png" : "timer_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.TIMER.toString(), "Timer", true);
            Constants.TimerIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.IW_SIMS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "flash_icon_16x16.png" : currentSize == 1 ? "flash_icon_24x24.png" : "flash_icon_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IW_SIMS.toString(), "INTERWRITE_SIMS", true);
            Constants.InterWriteSimsIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.HYPERLINK) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "interwritelinks_16x16.png" : currentSize == 1 ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.HYPERLINK.toString(), "Hyperlink",duplicatePageStatus);
            Constants.HypeLinkIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "StartDM_16x16.png" : currentSize == 1 ? "StartDM_24x24.png" : "StartDM_32x32.png" );
            // Enabled only while the device manager's IPC peer is alive.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.DEVICE_MANAGER.toString(), "DeviceManager",DeviceManagerIPC.getInstance().isAlive());
            Constants.DeviceManagerIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Export_to_PDF_16x16.png" : currentSize == 1 ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png" );
            // Follows the HTML export menu item.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EXPORT_PDF.toString(), "PDFExport", menuHandler.miExportHTML.isEnabled());
            Constants.ExportPDFIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "MailPDFLG_16x16.png" : currentSize == 1 ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EMAIL_PDF.toString(), "EmailPDF",menuHandler.miEmailPDF.isEnabled());
            Constants.EmailPDFIndex = toolIndex++;
         }
         else if(Constants.HWR && (mainIWTBLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "handwriting-recognition-tool-16x16.png" : currentSize == 1 ? 
						"handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.HANDWRITING_RECOGNITION.toString(),"HANDWRITING_RECOGNITION");
            Constants.HandwritingRecognitionIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PAN) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "pan_16x16.png" : currentSize == 1 ? "pan_24x24.png" : "pan_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PAN.toString(), "pan");
            Constants.PanIndex = toolIndex++;
            EnableToolbarButton(Constants.PanIndex, mouseStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "shaperecog-icon-16x16.png" : currentSize == 1 ? "shaperecog-icon-24x24.png" : 
				"shaperecog-icon-32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SHAPE_RECOGNITION.toString(), "SHAPE_RECOGNITION");
            Constants.ShapeRecognitionIndex = toolIndex++;
         }
         else if(Constants.EQN_RECOGNITION && (mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "EquationPenTool16x16Enabled.png" : currentSize == 1 ? 
						"EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.EQUATION_RECOGNITION.toString(),
                      "EQUATION_RECOGNITION");
            Constants.EquationRecognitionIndex = toolIndex++;
         }
         else if(Constants.EQN_EDITOR && (mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "EquationTool16x16Enabled.png" : currentSize == 1 ? "EquationTool24x24Enabled.png" : 
				"EquationTool32x32Enabled.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.EQUATION_EDITOR.toString(), "EQUATION");
            Constants.EquationEditorIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == null) {
            // A null tool aborts the build with NullPointerException; an unrecognized non-null
            // tool is just skipped.
            throw new NullPointerException("Null IWTool");
         }
      }

      // Joins the group but not the panel, so it can clear every toggle's selection.
      refButton = new JToggleButton();
      buttonGroup.add(refButton);

      // Null slots are skipped inside setButtonInsets, so walking both arrays over every slot is
      // harmless.
      for(int i = 0; i < toolIndex; i++) {
         setButtonInsets(buttons[i]);
      }
      for(int i = 0; i < toolIndex; i++) {
         setButtonInsets(toolBarButtons[i]);
      }
      toolbarPanel.setBorder(compound);
      // Must come before pack, since a Frame refuses setUndecorated once it is displayable.
      documentToolbar.setUndecorated(true);      
      documentToolbar.pack();
      // The extra 1 counts the title bar button.
      numberOfToolsInToolbar = (toolIndex + 1);
      // factorArray is computed at once only on the first build; after a rebuild the flag defers
      // it.
      if(!isToolsInToolbarUpdated) {
         copyFactorsIntoArray();
      }
      calculateColumnsANDRowsOfToolbar();
      logger.debug("setupToolbar(): Done!");
   }


	// ****************************** private methods *****************************
	/*
	 * Copies the factors of numberOfToolsInToolbar into factorArray.
	 */
	private void copyFactorsIntoArray() {
		// Besides copying the factors, snaps the column preference to the largest factor not above
		// it, or up to the smallest factor when it is below all of them.
		int i = 0, tmpNumOfColumns = prefs.getToolbarColumns();
		boolean valueChanged = false;
		// Get the factors of numberOfToolsInToolbar
		factorSet = FindFactorsOfTools(numberOfToolsInToolbar);
		factorArray = new int[factorSet.size()];
		// Copy factors into factorArray
		for (Iterator iterator = factorSet.iterator(); iterator.hasNext();) {
			// Converts the set's Integer element to an int through its string form.
			factorArray[i] = Integer.parseInt(iterator.next() + "");
			// Compare the number of columns with the factors of number of
			// tools in the toolbar.
			if (tmpNumOfColumns < factorArray[i] && !valueChanged) {
				// With factors {1,2,3,4,5,10} and 7 stored, 10 is the first larger factor, so the
				// preference becomes 5; a stored 0 becomes 1; values at or above the largest
				// factor stay unchanged.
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
		// Columns outside 1 to the tool count become the tool count, which gives a single row.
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
		// The border width is restored per platform here.
		if (Constants.MAC) {
			TOOLBARBORDERWIDTH = 5;
		} else {
			TOOLBARBORDERWIDTH = 4;
		}
		// If the number of tools exceeds number of columns, then increment
		// the number of rows by 1 and add one more row of columns to the
		// count. Until numberOfToolsInToolbar <= count, continue looping.
		currNumOfRows = 1;
		// Ceiling division by repeated addition: 10 tools in 4 columns cover 4, 8, 12, giving 3
		// rows.
		if (numberOfToolsInToolbar > currNumOfCols) {
			int coveredTools = currNumOfCols;
			while (numberOfToolsInToolbar > coveredTools) {
				currNumOfRows++;
				coveredTools += tmpNumberOfColumns;
			}
		} else {
			// When the columns equal the tool count this yields 1 row.
			currNumOfRows = findNumberOfRows(currNumOfCols);
			if (currNumOfRows <= 0)
				currNumOfRows = 1;
		}
		// The drag counts start from the computed grid.
		dragCurrNumOfCols = currNumOfCols;
		dragCurrNumOfRows = currNumOfRows;
		// Dimension for toolbar content pane.
		dim.width = currNumOfCols * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		dim.height = currNumOfRows * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		// Places the toolbar at the location saved in the preferences.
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
			// Clamps in place, so the caller's Point object is changed.
			point.x = 0;
		}
		if (point.y < 0) {
			point.y = 0;
		}
		Rectangle currentToolbarLocation = new Rectangle(point.x, point.y,
				dim.width, dim.height);
		// The grid comes from the drag counts; dim supplies only the rectangle's size.
		makeToolbarWithinScreenLimits(dragCurrNumOfCols, dragCurrNumOfRows,
				currentToolbarLocation);
		logger.debug("setToolBarSize(): Done!");
	}

	/**
	 * 
	 * @return The toolbar button width of the current tool in the toolbar.
	 */
	public int currentToolBarBtnWidth() {
		// Returns the width of the last button among the first numberOfToolsInToolbar panel
		// components, or 0 before they have been laid out.
		int btnWidth = 0;
		Component[] component = documentToolbar.getContentPane()
				.getComponents();
		int i = 0;
		while (i < numberOfToolsInToolbar) {
			// JToggleButton is not a subclass of JButton, hence two separate checks.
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
		// Adjusts the grid of a toolbar that cannot fit on the screen, then places it inside the
		// screen.
		int tempMaxColXPos = 0, tempMaxRowYPos = 0;

		tempMaxColXPos = currentToolbarLocation.x + currentToolbarLocation.width;
		tempMaxRowYPos = currentToolbarLocation.y
				+ currentToolbarLocation.height;
		// If tempMaxColXPos of toolbar exceeds screen width.
		if (tempMaxColXPos > screenBounds.width) {
			// The nested tests reduce to the toolbar being wider than the screen; then a row is
			// added and the columns recomputed. 50 tools of 24 pixels in one row need 1208 pixels,
			// so on a 1024 screen they become 2 rows of 25, 608 wide.
			if (screenBounds.width - tempMaxColXPos < 0) {
				if (currentToolbarLocation.x
						+ (screenBounds.width - tempMaxColXPos) < 0) {
					tempNumOfRow++;
					tmpNumOfCol = findNumberOfCols(tempNumOfRow);
				}
			}
		}
		// If tempMaxRowYPos of toolbar exceeds screen height.
		if (tempMaxRowYPos > screenBounds.height) {
			// Likewise a toolbar taller than the screen gains a column and the rows are
			// recomputed.
			if (screenBounds.height - tempMaxRowYPos < 0) {
				if (currentToolbarLocation.y
						+ (screenBounds.height - tempMaxRowYPos) < 0) {
					tmpNumOfCol++;
					tempNumOfRow = findNumberOfRows(tmpNumOfCol);
				}
			}
		}

		// The size is recomputed from the adjusted grid.
		dim.width = tmpNumOfCol * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		dim.height = tempNumOfRow * TOOLBARBTNWIDTH + (2 * TOOLBARBORDERWIDTH);
		currNumOfCols = tmpNumOfCol;
		currNumOfRows = tempNumOfRow;
		// Shifts the location to fit the usable area, then clamps it against the screen.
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
		// Pulls the toolbar back so its right and bottom edges stay inside: x 900 with width 200
		// on a 1024 screen moves to 824.
		if (point.x + dim.width > screenBounds.width) {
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
		// A toolbar larger than the screen would get a negative coordinate; it then keeps its
		// current coordinate instead.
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
		// Applies the location and size, then saves the location and grid in the preferences.
		JPanel contentPane = (JPanel) documentToolbar.getContentPane();
		documentToolbar.setLocation(point);
		documentToolbar.setSize(dim);
		contentPane.setSize(dim);
		// The preferred size makes the following pack keep dim.
		contentPane.setPreferredSize(dim);
		// Save location, columns and rows in preferences
		prefs.setToolbarXY(point);
		prefs.setToolbarColumns(currNumOfCols);
		prefs.setToolbarRows(currNumOfRows);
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
		// Returns the location, with the toolbar right- or bottom-aligned when it would overflow:
		// a toolbar 200 wide at x 900 on a 1024 screen gets x 824.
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
		// Ceiling of the tool count over the rows: 10 tools in 3 rows need 4 columns. A row count
		// of 0 throws ArithmeticException.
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
		// Ceiling of the tool count over the columns: 10 tools in 4 columns need 3 rows.
		int tempNumOfRows = numberOfToolsInToolbar / numOfColumns;
		if (numberOfToolsInToolbar % numOfColumns != 0)
			tempNumOfRows++;
		return tempNumOfRows;
	}

	/**
	 * Minimizes or restores the toolbar.
	 */
	public void minimizeRestoreToolbar() {
		// Toggles between the full toolbar and a minimized one showing only the title bar and
		// minimize buttons.
		isToolBarMinimized = !isToolBarMinimized;
		int index = 0, buttonSize = pref.getToolbarButtonSize();
		String iconName = "", buttonToolTip = "";

		// minMax still true means the toolbar is being minimized now, so the button offers
		// restore.
		if (minMax) {
			minMax = false;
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
		// Slot 0 stays visible and changes its icon and tooltip.
		buttons[index].setToolTipText(buttonToolTip);
		buttons[index++].setIcon(LoadResource.loadImageIcon(iconName));
		// Slot 1 and later slots are hidden or shown according to minMax.
		buttons[index++].setVisible(minMax);
		// Set Buttons in tool bar visible/Invisible
		for (int i = 0; i < numberOfToolsInToolbar; i++) {
			// Walks the slots from 2 upward, advancing only past filled slots.
			if (toolBarButtons[index] != null)
				toolBarButtons[index++].setVisible(minMax);
			else if (buttons[index] != null) {
				buttons[index++].setVisible(minMax);
			}
		}
		// The button width is measured before the resize.
		int tempBtnWidth = currentToolBarBtnWidth();
		int toolbarWidth = 0, toolbarHeight = 0;
		if (isToolBarMinimized == true) {
			/* Store the original number of rows and columns and toolbar */
			orgCurNumOfCols = currNumOfCols;
			orgCurNumOfRows = currNumOfRows;
			// A toolbar with several columns shrinks to 2 columns by 1 row, a single-column
			// toolbar to 1 by 2: room for the title bar and minimize buttons.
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
			// Restoring brings back the grid saved when minimizing.
			currNumOfRows = dragCurrNumOfRows = orgCurNumOfRows;
		}
		// A 2 by 1 grid of 24 pixel buttons with a 4 pixel border is 56 by 32.
		toolbarWidth = currNumOfCols * (tempBtnWidth)
				+ (2 * TOOLBARBORDERWIDTH);
		toolbarHeight = currNumOfRows * (tempBtnWidth)
				+ (2 * TOOLBARBORDERWIDTH);

		setToolBarSize(new Dimension(toolbarWidth, toolbarHeight), prefs
				.getToolbarXY());
		logger.debug("minimizeRestoreToolbar(): Done!");
	}

	/**
	 * Popup height for the current tool: 440 for the pen, line, shape and handwriting tools, 235
	 * for 12, 170 for 14, 318 for 99 and 400 for anything else.
	 */
	private final int getPopupMenuHeight() {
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
		// The press, drag and release handlers do their drawing only for the tool numbers listed
		// here, so a tool number missing from this list has no effect on the slate.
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


	/**
	 * Starts the gesture of the current tool: it begins a stroke, shape or highlighter, erases, or
	 * snapshots the selection so moves and stretches can be undone.
	 */
	public void mousePressed (final MouseEvent event)
	{
		// Also the starting time for redraw throttling.
		lastEventTimeStamp = event.getWhen();
		isRightClick=false;
		// stop any pending timer
		stopTimer();

		// A Mac control-click, or a right-button press while a selection move is under way, is
		// ignored completely.
		if (((Constants.MAC) && (event.isControlDown())) || (((event.getButton()==MouseEvent.BUTTON3) ) && (mouseDrag)))
			return;

		// With dialogs option 1, every press hides the right-click toolbar and its settings
		// windows.
		if (Constants.interwrite.prefs.getRCTDialogsOption() == 1) {
            ToolsRightClick.rightClickToolsFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
        }


		// Presses count only while firstClick is set; mouseReleased sets it again.
		if (Constants.interwrite.firstClick)
        {
			mouseIsPressed = true;
			
			// IWSelect remembers the raw click point.
			IWSelect.setClickedPT(event.getPoint());
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("***mousePressed=" + event.toString());
			// Closes any open toolbox.
			Constants.interwrite.cancelToolbox(true);
			// Whether this press starts a rotation: only on the rotate handle of an existing
			// selection, and only when rotation is enabled.
			if (IWSelect.entitySelected)
			{
				if (IWSelect.getRotateBR().contains(event.getX()+SCROLLOFFSET.x ,event.getY()+SCROLLOFFSET.y))
				{
					if (Constants.ENABLE_ROTATION)
					{
						activateRotation = true;
						directEventRotate = true;
					}
				}
				else
				{
			    	activateRotation = false;
				}
			}
			// right click mode entered
			if ((Constants.MAC && event.isControlDown()) || 
			   (!Constants.MAC && (event.getButton()==MouseEvent.BUTTON3) ))
			{
				// Only a right-button press on other platforms reaches this return, since a Mac
				// control-click returned earlier; the flag it sets makes the drag and release
				// drawing code skip this gesture.
				isRightClick=true;
				return;
			}
			// On Mac a right-button press goes on with the flag set.
			if ((event.getButton()==MouseEvent.BUTTON3))
				isRightClick=true;

            boolean doEraser=false;


			// A tablet eraser end switches temporarily to the eraser tool with a width for the
			// large or small end; the previous tool and width come back on release.
			if (Transducer.INSTANCE.isTransducerTypeAnEraser())
			{
				SaveCurrentTool = Constants.currentTool;
                SaveCurrentWidth = eraserTool.GetCurrentWidth();
				Constants.interwrite.setCurrentTool(12);
				doEraser=true;
				if (Transducer.INSTANCE.getCurrentTransducer()==TabletTransducer.TABLET_TRANSDUCER_ERASER_LARGE.getValue())
				{
					eraserTool.SetCurrentWidth(largeEraserWidth);
				}
				else if (Transducer.INSTANCE.getCurrentTransducer()==TabletTransducer.TABLET_TRANSDUCER_ERASER_SMALL.getValue())
				{
					eraserTool.SetCurrentWidth(smallEraserWidth);
				}

			}

            // An eraser end overrides the right-click flag.
            if (doEraser)
                isRightClick=false;

			// Nothing is drawn while the slide sorter shows.
			if (Constants.interwrite.isSlideSorterShowing())
				return;

			if ((isDrawingTool()) && (!isRightClick) && (!Constants.interwrite.isCapturing))
			{
				// if current layer is blocked
				if (!checkForCurrentLayerVisibility())
					return;

				// Cleared so a later layer change during this gesture can be detected.
				Constants.DRAWINGSLATE.currentImage.isLayerChanged = false;

				// Slate graphics kept for the rest of the gesture.
				tempG2 = (Graphics2D)drawingSlate.getGraphics();
				tempScrollOffset = new Point(Constants.SCROLLWINDOW.getViewport().getViewPosition());
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("***scrollOffset="+tempScrollOffset);
				logger.debug("mousePressed(): scrollOffset= "+tempScrollOffset);
                // The viewport position is only logged; the offset used from here on is (0,0).
                tempScrollOffset.y = 0;
				tempScrollOffset.x = 0;
				    SCROLLOFFSET.setLocation(tempScrollOffset);
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("MJP1");
				startingPoint.setLocation(event.getX(), event.getY());

           		// Seeds the drag chain with the press point.
           		XAxisPositionStart = startingPoint.x;
				YAxisPositionStart = startingPoint.y;

				// Default 20 by 20 start box; some shapes resize it to 19 by 14.
				Rectangle rectangle=new Rectangle();
				rectangle.setBounds( startingPoint.x, startingPoint.y, 20, 20);
				switch (Constants.currentTool)
				{
				// The discard flag is cleared, through the setter on Java 1.6 and later or through
				// the field on older ones, so the stroke's mouse events are used.
				case 2: //Pen tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
						setDiscardMouseEvent(false);
					else
		                  discardMouseEvent = false;
					
					// Pen strokes start in mode 101 with penTool1's settings.
					drawingSlate.currentImage.StartPLine(penTool1.currentColor, penTool1.currentWidth, 
							101, penTool1.currentTransparency,penTool1.currentDashStyle,penTool1.currentLineEndStyle);
					
					// The first vector has zero length; drag steps add the rest.
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);	//filled with initial parameters - will be updated elsewhere
					break;


				case 12: //Eraser tool
					// Remembers the event number reached before erasing, so release can mark and
					// split from there.
					StartingVectorEraseEvent = drawingSlate.currentImage.iwEvent.GetCurrentEvent();

                    Constants.interwrite.setupEraserRect(tempG2, eraserTool.currentWidth, startingPoint, tempScrollOffset);

                    // Erases under the press point at once.
                    drawingSlate.currentImage.EraseEntity(tempG2,eraserTool.currentWidth,startingPoint, startingPoint, tempScrollOffset);
                    
                   IWImage.firstEvent = true;
					break;

				case 14: //Selection tools
				case 96:
				{
					// An open text box is committed to the selected text before the selection
					// changes.
					if (rtfTextboxJIF.isVisible())
					{
						iwText = (IWText) IWSelect.getSelectedText();
						if (iwText != null)
						{
							rtfTextboxJIF.editIWText(iwText);
							drawingSlate.currentImage.drawLayerImage(drawingSlate.currentImage.currentLayer);
						}
					}
					oldSelectPT.setLocation(IWSelect.getSelectPT());
					cameFromMouseDrag = false;
					IWSelect.setSelectPT(event.getPoint());
					// An existing selection is hit-tested again; otherwise a new selection starts
					// at the point.
					if (IWSelect.entitySelected)
						reselect(tempG2, tempScrollOffset, event);
					else
						select(tempG2, tempScrollOffset, event);
					oldMouseX = event.getX();
					oldMouseY = event.getY();
					// Snapshots the bounds that corner stretches measure from.
					tempRect.setRect(IWSelect.currentBoundingRect);
					shapeTempRect.setRect(IWSelect.entityBoundingRect);
					int size = IWSelect.selectedDLArray.size();
					logger.debug("mousePressed(): selectedDLArray size= " + size);
					new DisplayList();
					if (size > 0)
					{
						// remember the starting geometry of each selected entity before it is moved, resized or rotated
						for (int index = 0; index < size; index++)
						{
							DisplayList displayList = (DisplayList) IWSelect.selectedDLArray.get(index);
							// Each selected entity type saves its current geometry in its temp
							// fields; registerMoveEvents and registerStretchEvent later read these
							// as the before values.
							switch (displayList.eType)
							{
							case 301: //Polyline
							{
								IWPolyline polyline = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(displayList.ptr);
								polyline.tempPLrect.setBounds(polyline.plRect);
								polyline.tempPlVArray = polyline.copyPLVArray(polyline.plVArray);
								polyline.tempMoveDeltaPT.setLocation(polyline.moveDeltaPT);
								break;
							}
							case 302: //Text
							{
								IWText text = Constants.DRAWINGSLATE.currentImage._pText.get(displayList.ptr);
								text.tempOrgRect.setBounds(text.orgRect);
								text.startAngle = text.angleRotated;
								text.newFont = text.fontSize;
								text.tempFontSize = text.fontSize;
								if (allowEntityResize)
								{
									// Text about to be resized saves its styled document and line
									// lengths.
									text.savedStyledDocument = text.copyRTFStyledDocument(text);
									text.findNumberOfCharsInEachLine();
								}
								break;
							}
							case 306: //Bitmap
							{
								IWBitmap bitmap = Constants.DRAWINGSLATE.currentImage._pBitmap.get(displayList.ptr);
								bitmap.tempBmpBR.setBounds(bitmap.orgBR);
								bitmap.startAngle = bitmap.angleRotated;
								break;
							}
							case 307: //Group
							{
								IWGroup group = Constants.DRAWINGSLATE.currentImage._pGroup.get(displayList.ptr);
								group.setStartValues();
								group.tempGroupBR.setBounds(group.groupBR);
								break;
							}
							case 312: //Shape
							{
								IWShape shape = Constants.DRAWINGSLATE.currentImage._pShape.get(displayList.ptr);
								shape.tempOrgBR.setBounds(shape.orgBR);
								shape.startAngle = shape.angleRotated;
								break;
							}
							case 315: //Hiliter
							{
								IWHiliter hiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get(displayList.ptr);
								// Freehand highlighters (99) keep a polyline, the others a shape.
								if (hiliter.entityType == 99)
								{
									hiliter.iwp.tempPLrect.setBounds(hiliter.iwp.plRect);
									hiliter.iwp.tempPlVArray = hiliter.iwp.copyPLVArray(hiliter.iwp.plVArray);
									hiliter.iwp.tempMoveDeltaPT.setLocation(hiliter.iwp.moveDeltaPT);
								}
								else
								{
									hiliter.iws.tempOrgBR.setBounds(hiliter.iws.orgBR);
									hiliter.iws.startAngle = hiliter.iws.angleRotated;
								}
								break;
							}
							default:
								break;
							}
						}
					}
					// Shows the selection panel and the properties that fit the selection.
					gItems.enableSelectPanel();
					updatePropertyBar();
					break;
				}

				case 99: //Hiliter tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
			            setDiscardMouseEvent(false);
					else
			             discardMouseEvent = false;
					// The highlighter's properties travel as a map of strings.
					hm = new HashMap();
					hm.put("WIDTH", ""+hiliterTool.currentWidth);
					hm.put("COLOR", "" + hiliterTool.currentColor);
					hm.put("TRANSPARENCY", "" + hiliterTool.currentTransparency);
					hm.put("MODE", "102");
					new IWHiliter(99, hm);
					int size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				    // The newest highlighter is taken to be the last element of _pHiliter, and its
				    // polyline gets the press point.
				    if (size > 0)
                    {
                        //create a pLine inside the Hiliter object
                        Constants.DRAWINGSLATE.currentImage._pHiliter.get(size - 1).iwp
											.Add(startingPoint, startingPoint, tempScrollOffset);
					}
					break;
                case 103 : //Spotlight tool
                    // Any earlier spotlight rectangle is cleared and the slate repainted first.
                    if(Constants.interwrite.cursorRect != null){
                        Constants.interwrite.resetSpotLightRect();
                        Constants.DRAWINGSLATE.paintImmediately(Constants.DRAWINGSLATE.getBounds());
                    }

                    Constants.interwrite.setupSpotLightRect((spotlightTool.currentWidth/2), startingPoint, tempScrollOffset);
				    int eraserRadius = spotlightTool.currentWidth;
					logger.debug("mousePressed : eraserRadius= "+eraserRadius);
					 Rectangle curtainRetangle = new Rectangle((startingPoint.x+ tempScrollOffset.x), (startingPoint.y+tempScrollOffset.y),
	                        eraserRadius, eraserRadius) ;
                    int SLShape = pref.getSpotlightShape();
                    if(Constants.DEBUG)
                    	Constants.MSGWINDOW.writeMessage("SLShape= "+SLShape);
                    logger.debug("mousePressed : SLShape= "+SLShape);
                   // Shape 0 grows twice as far sideways: width 50 at the press point gives a 250
                   // by 150 rectangle; other shapes give 150 by 150.
                   if((pref.getSpotlightShape() == 0)) // if spotlight shape is rectangle.
                      curtainRetangle.grow((int)(eraserRadius*2), (eraserRadius));
                   else
                      curtainRetangle.grow((int)(eraserRadius), (eraserRadius));
                    Constants.interwrite.DrawCurtain(tempG2, Constants.interwrite.cursorRect, curtainRetangle);
                    Constants.interwrite.cursorRect.setBounds(curtainRetangle);
                    Constants.DRAWINGSLATE.repaint(curtainRetangle);
                    Constants.interwrite.dragged = true;
                    break;
				case 120: //Hiliter Rect tool
				case 121: //Hiliter Oval tool
					// Rectangle and oval highlighters start 19 by 14, with modes 133 and 134 and 4
					// and 0 corners.
					rectangle.setSize(19, 14);
					hm = new HashMap();
					hm.put("WIDTH", "0");
					hm.put("BOUNDINGRECT",rectangle);
					hm.put("DASHSTYLE",""+Constants.hiliterPenDashStyle);
					if (Constants.currentTool == 120){
					hm.put("COLOR", "" + hiliterRectTool.currentInnerColor);
					hm.put("TRANSPARENCY", "" + hiliterRectTool.currentInnerTransparency);
					hm.put("ENTITYTYPE", "120");
					hm.put("MODE", "133");
					hm.put("NUMBEROFCORNERS", "4");}
					else{
						hm.put("COLOR", "" + hiliterOvalTool.currentInnerColor);
						hm.put("TRANSPARENCY", "" + hiliterOvalTool.currentInnerTransparency);
						hm.put("ENTITYTYPE", "121");
						hm.put("MODE", "134");
						hm.put("NUMBEROFCORNERS", "0");}
					new IWHiliter(Constants.currentTool, hm);
					break;

				case 98: //Line tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
						setDiscardMouseEvent(false);
					else
		                  discardMouseEvent = false;
					
					// Lines start in mode 106 with the line tool's settings.
					drawingSlate.currentImage.StartPLine(lineTool.currentColor, lineTool.currentWidth, 
							  106, lineTool.currentTransparency,lineTool.currentDashStyle,lineTool.currentLineEndStyle);
       					
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);
					break;
				case 18: //multi color pen tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
						setDiscardMouseEvent(false);
					else
			              discardMouseEvent = false;
					// Multicolor strokes start in mode 105; on Mac OS X 10.4 with style 1 the
					// stroke is redrawn at once.
					drawingSlate.currentImage.StartPLine(multiColorPenTool.getMultiColorPenColors(), multiColorPenTool.currentWidth,
							105, multiColorPenTool.currentStyle,
							multiColorPenTool.currentInnerWidth, multiColorPenTool.currentInnerTransparency, multiColorPenTool.currentTransparency);
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);
					if ((Constants.MAC) && (Constants.OS_VERSION_IS_10_4) && (multiColorPenTool.currentStyle == 1))
					  repaintPolyline(tempG2);	
					break;

				case 109: //Rectangle tool
					// Shapes start as the small box at the press point, with a corner count and a
					// tool number; mouseReleased later reads the last element of _pShape as this
					// shape.
					rectangle.setSize(19, 14);
					new IWShape(rectTool.GetCurrentMode(), rectTool.currentWidth, rectTool.currentColor, rectTool.GetCurrentStyle(),
							rectTool.currentInnerColor, rectTool.currentTransparency, rectTool.currentInnerTransparency, 
							rectangle, 4, 109,rectTool.currentDashStyle);
					break;
				case 108: //rounded square tool
						// The rounded square keeps the 20 by 20 start box.
						new IWShape(roundedSquareTool.GetCurrentMode(), roundedSquareTool.currentWidth, roundedSquareTool.currentColor,
								roundedSquareTool.GetCurrentStyle(), roundedSquareTool.currentInnerColor, roundedSquareTool.currentTransparency,
								roundedSquareTool.currentInnerTransparency, rectangle, 4, 108,roundedSquareTool.currentDashStyle);
					
					break;
				case 110: //roundRect tool
						rectangle.setSize(19, 14);
						new IWShape(roundedRectTool.GetCurrentMode(), roundedRectTool.currentWidth, roundedRectTool.currentColor,
								roundedRectTool.GetCurrentStyle(), roundedRectTool.currentInnerColor, roundedRectTool.currentTransparency,
								roundedRectTool.currentInnerTransparency, rectangle, 4, 110,roundedRectTool.currentDashStyle);
					
					break;
				case 111: //Circle tool
					new Rectangle(startingPoint.x - 10, startingPoint.y - 10, 20, 20);
					// Zero corners, as for the ellipse; mouseDragged later recentres the circle on
					// the press point.
					new IWShape(circleTool.GetCurrentMode(), circleTool.currentWidth, circleTool.currentColor,
							circleTool.GetCurrentStyle(), circleTool.currentInnerColor, circleTool.currentTransparency,
							circleTool.currentInnerTransparency, rectangle, 0, 111,circleTool.currentDashStyle);
					break;
				case 112: //Ellipse tool
					rectangle.setSize(19, 14);
					new IWShape(ellipseTool.GetCurrentMode(), ellipseTool.currentWidth, ellipseTool.currentColor,
							ellipseTool.GetCurrentStyle(), ellipseTool.currentInnerColor, ellipseTool.currentTransparency,
							ellipseTool.currentInnerTransparency, rectangle, 0, 112,ellipseTool.currentDashStyle);
					break;
				case 113: //Star tool
					// Corner counts: star 10, diamond 4, triangle and right triangle 3, pentagon
					// 5, hexagon 6, square 4.
					new IWShape(starTool.GetCurrentMode(), starTool.currentWidth, starTool.currentColor, starTool.GetCurrentStyle(),
							starTool.currentInnerColor, starTool.currentTransparency, starTool.currentInnerTransparency, rectangle,
							10, 113,starTool.currentDashStyle);
					break;
				case 114: //Diamond tool
					new IWShape(diamondTool.GetCurrentMode(), diamondTool.currentWidth, diamondTool.currentColor, diamondTool.GetCurrentStyle(),
							diamondTool.currentInnerColor, diamondTool.currentTransparency, diamondTool.currentInnerTransparency, rectangle,
							4, 114,diamondTool.currentDashStyle);
					break;
				case 115: //Triangle tool
					new IWShape(triTool.GetCurrentMode(), triTool.currentWidth, triTool.currentColor, triTool.GetCurrentStyle(),
							triTool.currentInnerColor, triTool.currentTransparency, triTool.currentInnerTransparency, rectangle,
							3, 115,triTool.currentDashStyle);
					break;
                case 116: //Right Triangle tool
					new IWShape(rightTriTool.GetCurrentMode(), rightTriTool.currentWidth, rightTriTool.currentColor, rightTriTool.GetCurrentStyle(),
							rightTriTool.currentInnerColor, rightTriTool.currentTransparency, rightTriTool.currentInnerTransparency, rectangle,
							3, 116,rightTriTool.currentDashStyle);
					break;
				case 117: //Pentagon tool
					new IWShape(pentaTool.GetCurrentMode(), pentaTool.currentWidth, pentaTool.currentColor, pentaTool.GetCurrentStyle(),
							pentaTool.currentInnerColor, pentaTool.currentTransparency, pentaTool.currentInnerTransparency, rectangle,
							5, 117,pentaTool.currentDashStyle);
					break;
				case 118: //Hexagon tool
					new IWShape(hexaTool.GetCurrentMode(), hexaTool.currentWidth, hexaTool.currentColor, hexaTool.GetCurrentStyle(),
							hexaTool.currentInnerColor, hexaTool.currentTransparency, hexaTool.currentInnerTransparency, rectangle,
							6, 118,hexaTool.currentDashStyle);
					break;
				case 107: //Square tool
					new IWShape(squareTool.GetCurrentMode(), squareTool.currentWidth, squareTool.currentColor, squareTool.GetCurrentStyle(),
							squareTool.currentInnerColor, squareTool.currentTransparency, squareTool.currentInnerTransparency, rectangle,
							4, 107,squareTool.currentDashStyle);
					break;
				case 119: //Whiteboard Tool
					// The whiteboard tool shows a closed hand while dragging the slate.
					InterWrite interwrite = Constants.interwrite;
                    InterWrite interwrite1 = Constants.interwrite;
                    interwrite.setCurrentCursor(InterWrite.closedHandCursor);
					break;
				case 122: //Handwriting recognition tools
				case 135:
				case 136:
					// Nothing happens while a conversion shows the wait cursor.
					if (Constants.interwrite.getCurrentCursor().getType() != Cursor.WAIT_CURSOR)
					{
						// Tool 136 keeps the press point of only its first stroke.
						if (Constants.currentTool == 136)
						{
							if (eqnMouseX == -999)
								eqnMouseX = event.getX();
							if (eqnMouseY == -999)
								eqnMouseY = event.getY();
						}
						logger.debug("mousePressed(): Mouse button pressed while using HWR Tool");
						// Cancelling the pending conversion lets this stroke join the earlier
						// ones.
						if (hwrConversionTimer != null)
						{
							logger.debug("mouseReleased(): hrwConversionTimer is null.");
							hwrConversionTimer.cancel();
						}
						if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
							setDiscardMouseEvent(false);
						else
							discardMouseEvent = false;
						// Tool 135 draws with penTool1's settings; tools 122 and 136 use the
						// handwriting color at width 4 and transparency 255.
						if (Constants.currentTool != 122 && Constants.currentTool != 136)
							drawingSlate.currentImage.StartPLine(penTool1.currentColor, penTool1.currentWidth,
									101, penTool1.currentTransparency,penTool1.currentDashStyle,penTool1.currentLineEndStyle);
						else
							drawingSlate.currentImage.StartPLine(handwritingRecognitionTool.currentColor, 4,
									101, 255, Constants.pen1DashStyle, 0);
						drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);
					}
					break;
				default:
					break;	
				}

                // Marks the page thumbnail and the file as changed.
                Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
                drawingSlate.gwb3File.setFileDirty(true);
			}
		}

	}


    /**
     * Finishes the gesture: ends strokes and shapes, registers their events, commits or deletes
     * selections, opens the right-click windows and restores a tool switched by a tablet eraser.
     */
    public void mouseReleased(MouseEvent evt) {
        /**
         * Control-click on Mac and right-button drags are not handled on
         * release
         */
        if(evt.isControlDown() && Constants.MAC || evt.getButton() == MouseEvent.BUTTON3 && mouseDrag) {
            return;
        }

        // Further mouse events are discarded until the next press clears the flag.
        if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6) {
            setDiscardMouseEvent(true);
        } else {
            discardMouseEvent = true;
        }
        // Only a release matching a counted press is processed.
        if (Constants.interwrite.firstClick) {
            firstDragEvent = true;
            // Any tool other than text ends text editing.
            if (Constants.currentTool != 16 &&
                    isTextEdit) {
                isTextEdit = false;
            }

            // A right-button release without an open text box shows the right-click toolbar and
            // settings windows near the pointer.
            if(evt.isControlDown() && Constants.MAC || evt.getButton() == MouseEvent.BUTTON3 && !rtfTextboxJIF.isVisible()) {
                if (Utilities.displayWarningDialog())
                    return;
                // Moves the frame back when it would pass the limits: at x 900 a 300 wide frame in
                // a 1024 wide window moves to 724. Vertically, prop's y coordinate is used as the
                // limit.
                x1 = evt.getX();
                y1 = evt.getY();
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
                // Restores the dialog's standard size if it was changed.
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
                // Regenerates the toolbar on first use or when the preferences hold a different
                // layout; otherwise only its size and current tool are refreshed.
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
            // Without a counted press, or with the slide sorter showing, it returns before
            // firstClick and dragInProgress are reset.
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
            // A finished rotation updates the entity bounds and drops the selection.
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
            if (isDrawingTool() && !isRightClick) {
                g2 = (Graphics2D) drawingSlate.getGraphics();
                Point scrollOffset = null;
                endingPoint.setLocation(evt.getX(), evt.getY());
                scrollOffset = new Point(Constants.SCROLLWINDOW.getViewport().
                        getViewPosition());
                // The border offsets are subtracted, but both coordinates are then zeroed, so the
                // offset used is (0,0).
                scrollOffset.x -= xBoarderOffset;
                scrollOffset.y -= yBoarderOffset;
                logger.debug("mouseReleased: scrollOffset= " + scrollOffset);
                /**
                 * The scroll offset used below is always the upper left
                 * corner.
                 */
                scrollOffset.y = 0;
                scrollOffset.x = 0;
                SCROLLOFFSET.setLocation(scrollOffset);
                switch (Constants.currentTool) {
                    // Pen and multicolor strokes register their creation event, then end at the
                    // release point; with no strokes or no current stroke nothing is done.
                    case 2:
                    case 18:
                        IWSelect.setAllowEntityResize(false);
                        if (drawingSlate.currentImage != null) {
                            if (drawingSlate.currentImage.getPLines().size() == 0 || drawingSlate.currentImage.getCurrentPLine() < 0) {
                                break;
                            }
                            drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);
                            drawingSlate.currentImage.EndPLine(endingPoint);
                        }
                        break;
                    case 12:
                        // If erasing added events since the press, the event at the remembered
                        // number is marked and flagged as direct; polylines are then split from
                        // that event on.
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
                        previousRectDrawn.width = 0;
                        isEraserDragInProgress = false;
                        Constants.DRAWINGSLATE.repaint();
                        break;
                    case 14:
                    case 96:
                        numDeleted = 0;
                        /**
                         * Deselect the items that were already selected
                         */                        
                        if(IWSelect.entitySelected && !cameFromMouseDrag && IWSelect.selectedDLArray.size() > 0
                                && IWSelect.selectionUnionCase == 1) {
                            // On union case 1, a click without a drag removes the clicked entity
                            // from the selection.
                            IWSelect.removeEntityFromSelectedDLArray(IWSelect.deselectionEntityDList);
                        }
                        
                        /**
                         * Check if the selection process has been initated */
                        if (IWSelect.entitySelected && IWSelect.selectedDLArray.size() != 0) {
                            // A selection dropped on the trash box is erased: each entity gets an
                            // edit event and is flagged as erased, and only the first event
                            // receives firstEntity true.
                            Rectangle trashBorder = gItems.trashBox.
                                    getBounds();
                            boolean firstEntity = true;
                            if (trashBorder.contains(new Point(xTrash, yTrash))) {

                                int i = 0;

                                for (; i < IWSelect.selectedDLArray.size(); i++) {
                                    DisplayList dl = (DisplayList) IWSelect.
                                            selectedDLArray.get(i);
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

                                    firstEntity = false;
                                }
                            }
                            // The trash coordinates and the closed trash icon are reset after any
                            // selection release.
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
                            // Releasing on the bottom-left handle with handwriting recognition on
                            // and pen strokes selected converts them to text, logging how long it
                            // took.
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
                            // Releasing on the equation handle converts the selected pen strokes
                            // to an equation image instead.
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
                            // A finished stretch updates the bounds, registers the stretch events
                            // and ends stretching.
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
                                // A moved selection dropped on a layer thumbnail or on the layer
                                // manager is re-dispatched there, using screen coordinates.
                                Constants.interwrite.setCurrentCursor(InterWrite.
                                        defaultCursor);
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
                                    // The release event itself is retargeted and dispatched again.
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
                                // Ends the move.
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
                                    // Move events are registered unless an entity changed layer
                                    // during the drop.
                                    registerMoveEvents();
                                }
                            } else {
                                // Without a selection, the rubber band is drawn; when XOR drawing
                                // is off, its area grown by 30 up and left and by 80 in size is
                                // repainted: band (100,100,50,40) repaints (70,70,130,120).
                                IWSelect.Draw(g2,
                                        IWSelect.currentSelectRect, false);
                                if (!Constants.XOR) {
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

                                // The entity bounds are drawn only if the pointer left the select
                                // point and the union case is neither 1 nor 3.
                                if (IWSelect.getSelectPT().equals(evt.getPoint()) == false
                                    && IWSelect.selectionUnionCase != 1
                                    && IWSelect.selectionUnionCase != 3)
                                mouseDragged = true;
                                if(mouseDragged) IWSelect.DrawEntityBoundingRect(g2);
                            }

                        }
                        
                        IWSelect.setLastCurrentSelectRect();
                        // Union case 0 turns off the selection state of the selected entities.
                        if(IWSelect.selectionUnionCase == 0) {
                            IWSelect.disableSelectionForSelectedEntities();
                            IWSelect.currentSelectRect.setRect(0, 0, 0, 0);
                        }
                        sizeEntity = 0;
                        allowEntityResize = false;
                        Constants.interwrite.setCurrentCursor(InterWrite.
                                defaultCursor);
                        // After a move or stretch the selection is dropped and its panels are
                        // hidden.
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
                        
                        // A remaining selection shows its properties again.
                        if(IWSelect.selectedDLArray.size() > 0) {
                            updatePropertyBar();
                            IWSelect.enableSelectionForSelectedEntities();
                        }
                        if(IWSelect.currentBoundingRect.isEmpty()) {
                            IWSelect.disableSelectionForSelectedEntities();
                        }
                        // The cursor shows what now lies under the pointer.
                        if (IWSelect.isCursorOnAnyEntity(evt.getPoint())) {
                            Constants.interwrite.changeCursor(MoveCursor);
                        } else if (IWSelect.isCursorOnHyperLink_OR_OnAudioNote(
                                evt.getPoint())) {
                            Constants.interwrite.changeCursor(handCursor);
                        }
                        break;

                    case 16:
                        // Finishing a copy creates the text and switches to tool 14.
                        if (Constants.isCopying) {
                            Constants.isCopying = false;
                            if (rtfTextboxJIF.isVisible()) {
                                rtfTextboxJIF.createIWText();
                            }
                            textEdit = false;
                            Constants.interwrite.setCurrentTool
                                    (14);
                        } else {
                            // The point is made relative to the viewport, and the text box opens
                            // only on a visible layer.
                            int x = evt.getX() -
                                    Constants.SCROLLWINDOW.getViewport().
                                    getViewPosition().x;
                            int y = evt.getY() -
                                    Constants.SCROLLWINDOW.getViewport().
                                    getViewPosition().y;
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
                            // Lines register their creation event, then end at the release point.
                            drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);
                            drawingSlate.currentImage.EndPLine(endingPoint);
                        }
                        break;
                    case 99:
                        if (drawingSlate.currentImage != null) {
                            // The newest highlighter ends its polyline and registers its creation.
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
                        // Stamps only when stamps exist and this is not a right click. On Mac the
                        // image goes at the pointer plus (15,50); elsewhere it is centred
                        // horizontally and offset vertically by the cursor image size: a 64 by 64
                        // stamp with a 32 by 32 cursor at (200,200) lands at (184,200).
                        if (gItems.totalStamps > 0 &&
                                (!evt.isControlDown() || !Constants.MAC) &&
                                evt.getButton() != MouseEvent.BUTTON3) {
                            Image img = gItems.getStampImage();
                            if(Constants.MAC) {
                                Constants.interwrite.Stamp
                                        (evt.getX()+15, evt.getY()+50);
                            } else {
                                Constants.interwrite.Stamp
                                        (evt.getX() - img.getWidth(null)/2 + bufferImg.getWidth(null)/2,
                                        evt.getY() - img.getHeight(null)/2 + bufferImg.getHeight(null));
                            }
                        }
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
                        // A shape dragged to less than 20 pixels in both directions, or zero in
                        // one and under 20 in the other, gets a default size: 19 by 14 for the
                        // ellipse, rectangle and rounded rectangle, a 20 by 20 box centred on the
                        // press point for the circle, and 20 by 20 for the rest. A drag of 10 by
                        // 50 keeps its size.
                        if ((drawingSlate.currentImage != null) && (drawingSlate.currentImage._pShape.size() > 0)) {
                            int shpCount = drawingSlate.currentImage._pShape.size();
                            logger.debug("mouseReleased(): Shape size= " +
                                    shpCount);
                            IWShape shp = drawingSlate.currentImage._pShape.get(shpCount - 1);
                            if (((shp.orgBR.width == 0) && (shp.orgBR.height == 0)) ||
                                    ((shp.orgBR.width == 0) && (Math.abs(shp.orgBR.height) < 20)) ||
                                    ((Math.abs(shp.orgBR.width) < 20) && (shp.orgBR.height == 0)) ||
                                    ((Math.abs(shp.orgBR.width) < 20) && (Math.abs(shp.orgBR.height) < 20))) {
                                if (shp.entityType != 112 &&
                                        shp.entityType != 109 &&
                                        shp.entityType != 110) {
                                    if (shp.entityType == 111) {
                                        shp.orgBR.setBounds(startingPoint.x - 10, startingPoint.y - 10, 20, 20);
                                    } else {
                                        shp.orgBR.setSize(20, 20);
                                    }
                                } else {
                                    shp.orgBR.setSize(19, 14);
                                }
                            } else {
                                // Only a shape of normal size copies its bounds into shapeBR.
                                shp.shapeBR.setBounds(shp.orgBR);
                            }
                            shp.updateShapeRect();

                            // Registers the shape's creation.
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
                            // Rectangle and oval highlighters are stricter: one side under 20 is
                            // enough to get 19 by 14, so 200 by 10 becomes 19 by 14.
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
                        // Pauses 400 ms, records the release point, pauses 300 ms and opens the
                        // equation editor in mode 3. Both pauses run on the thread delivering the
                        // event, so the window does not repaint for those 700 ms.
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

                        if (Constants.interwrite.getCurrentCursor().getType() !=
                                Cursor.WAIT_CURSOR) {
                            if (drawingSlate.currentImage != null) {
                                // The stroke is registered, added to the conversion list and
                                // ended.
                                if (drawingSlate.currentImage.getPLines().size() != 0) {
                                    drawingSlate.currentImage.iwEvent.
                                            EventPLCREATED((IWPolyline) drawingSlate.currentImage.getPLines().get(drawingSlate.currentImage.getCurrentPLine()), true);

                                    hwrToolPolylinesArray.add((IWPolyline) drawingSlate.currentImage.getPLines().
                                            get(drawingSlate.currentImage.getCurrentPLine()));
                                    drawingSlate.currentImage.EndPLine(endingPoint);

                                }
                            }
                                // A new timer runs the conversion 1200 ms from now over all
                                // collected strokes, unless the next press cancels it.
                                hwrConversionTimer = new Timer();
                                HWRConversionTimerTask conversionTimerTask = new HWRConversionTimerTask(hwrToolPolylinesArray);
                                conversionTimerTask.currentToolToWork = Constants.currentTool;
                                hwrConversionTimer.schedule(conversionTimerTask, 1200);
                                // Tool 136 disables the toolbars while its conversion is pending.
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

                // Repaints and refreshes the active layer's thumbnail after any drawing tool.
                Constants.DRAWINGSLATE.repaint();

                drawingSlate.currentImage.updateActiveLayerThumbnail();
            }

            /**
             * Clear the values to restore the initial setup
             */
            XAxisPositionStart = 0.0f;
            YAxisPositionStart = 0.0f;
            // Restores the tool and eraser width that a tablet eraser end replaced.
            if (SaveCurrentTool != 0) {
                Constants.interwrite.setCurrentTool(SaveCurrentTool);
                eraserTool.SetCurrentWidth(SaveCurrentWidth);
                if (SaveCurrentTool != 12)
                    Constants.interwrite.resetEraserRect();
                SaveCurrentTool = 0;
                Constants.interwrite.ControlDown = false;
            }
        }
        // Re-arms press handling and ends the drag.
        Constants.interwrite.firstClick = true;
        setDragInProgress(false);
    }


	/**
	 * Returns true only if layers exist, at least one is visible and the current one is visible;
	 * otherwise it warns in a modal dialog, with the modal flag set while the dialog is open. With
	 * no layers it returns false silently.
	 */
	public boolean checkForCurrentLayerVisibility()
	{
		if(drawingSlate.currentImage.isLayerCreated) {
			IWLayer currentLayer = (IWLayer) drawingSlate.currentImage.layerList.get(drawingSlate.currentImage.currentLayer);
			if(!drawingSlate.currentImage.isAnyLayerVisible())
			{
				(Constants.interwrite).isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,Constants.interwrite.getRes().getString("DRAWING_LAYER_WARNING"),Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),JOptionPane.WARNING_MESSAGE);
				Constants.interwrite.isAnyModalDialogVisible = false;
				return false;
			}
			if(!currentLayer.isVisible)
			{
				(Constants.interwrite).isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,Constants.interwrite.getRes().getString("CURRENT_LAYER_WARNING"),Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),JOptionPane.WARNING_MESSAGE);
				(Constants.interwrite).isAnyModalDialogVisible = false;
				return false;
			}


			return true;
		}
		return false;
	}

	/**
	 * to disable the visible tool option panels on the property bar
	 */

	public static void disableEnabledPanels()
	{

		// Hides each property panel that is showing.
		if(gItems.GenShapePanel.isVisible())
		{
			gItems.GenShapePanel.setVisible(false);

		}

		if(gItems.StamperPanel.isVisible())
		{
			gItems.StamperPanel.setVisible(false);

		}

		if(gItems.GenPen1Panel.isVisible())
		{
			gItems.GenPen1Panel.setVisible(false);

		}

		if(gItems.GenLinePanel.isVisible())
		{
			gItems.GenLinePanel.setVisible(false);

		}

		if(gItems.GenHltrPenPanel.isVisible())
		{
			gItems.GenHltrPenPanel.setVisible(false);

		}
		if(gItems.MCPanel.isVisible())
		{
			gItems.MCPanel.setVisible(false);

		}

		if(gItems.fontPanel.isVisible())
		{
			gItems.fontPanel.setVisible(false);
		} 

	}

	/**
	 * Shows the property panel matching a selection made of one entity kind only and enables the
	 * right-click properties window for it; for a mixed selection it hides that window.
	 */
	public static void updatePropertyBar() {

		// Disabled unless a branch below enables it.
		rightClickSettingsDialog.propertiesDialogEnabled = false;

		if (IWSelect.isShapeEntitiesOnlySelected()) {

			if (!gItems.GenShapePanel.isVisible()) {
				gItems.enableShapePanel();
			}
			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralShape");
		}

		else if (IWSelect.isPen1PolylineEntitiesOnlySelected()) {

			if (!gItems.GenPen1Panel.isVisible()) {
				gItems.enablePen1Panel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralPen1");
		}

		else if (IWSelect.isLinePolylineEntitiesOnlySelected()) {

			if (!gItems.GenLinePanel.isVisible()) {
				gItems.enableLinePanel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralLinePen");
		}

		else if (IWSelect.isHiliterEntitiesOnlySelected()) {

			if (!gItems.GenHltrPenPanel.isVisible()) {
				gItems.enableHltrPenPanel();
			}
			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralHltrPen");
		}

		else if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {

			if (!gItems.MCPanel.isVisible()) {
				gItems.enableMultiColorPanel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GenMCPen");
		}

		else if(rightClickSettingsDialog.rightClickPropertiesFrame.isVisible()) {

			rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
			rightClickSettingsDialog.propertiesDialogEnabled = false;

		}

		Annotation.logger.debug("updatePropertyBar(): Done!");

	}



	/**
	 * Completes a pending click, restores the cursor and gives the window keyboard focus when the
	 * pointer enters.
	 */
	public void mouseEntered(MouseEvent e) {

		if (!Constants.interwrite.firstClick) {

			if(!gItems.isPopupVisible)
			{
				// While firstClick is false and no popup shows, the robot clicks at the pointer.
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
			}
		}

		if (!Constants.interwrite.isSlideSorterShowing()) {
			// Restores the tool cursor unless the slide sorter shows.
			Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
		}
		// Flushes pending drawing so the cursor change shows at once.
		Toolkit.getDefaultToolkit().sync();

		if(!textEdit)
		{
			// Focus moves to the window only when no popup, modal dialog or Mac spotlight is
			// active.
			if (!gItems.isPopupVisible && !(Constants.MAC && Constants.currentTool==103) && !Constants.interwrite.isAnyModalDialogVisible)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(Constants.interwrite.currentWindow);
			}
		}

		if (!Constants.OS_VERSION_IS_10_4)
		{
			// Removing before adding keeps a single registration, since AWT accepts duplicate
			// listeners.
			Constants.interwrite.currentWindow.removeFocusListener((FocusListener) listener);
			Constants.interwrite.currentWindow.addFocusListener((FocusListener) listener);
		}
	}

	public void mouseExited(MouseEvent e) {

		// Leaving the window restores the default cursor.
		Constants.interwrite.changeCursor(InterWrite.defaultCursor);

		Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Delivers a copy of the event to the deepest content component under its point and returns
	 * true if there was one; points above the content pane are not delivered.
	 */
	private boolean redispatchMouseEvent(MouseEvent e, boolean repaint) {

		boolean inSlide = false;

		Point glassPanePoint = e.getPoint();

		Container container = getContentPane();
		Point containerPoint = SwingUtilities.convertPoint(drawingSlate,
				glassPanePoint, getContentPane());

		if (containerPoint.y < 0) { // we're not in the content pane

		}
		else { // we're in the content pane

			Component component = SwingUtilities.getDeepestComponentAt(
					container, containerPoint.x, containerPoint.y);

			if (component != null) {

				inSlide = true;

				Point componentPoint = SwingUtilities.convertPoint(
						drawingSlate, glassPanePoint, component);

				// The copy carries the original id, time, modifiers and click count, with
				// coordinates converted to the target component.
				component.dispatchEvent(new MouseEvent(component, e.getID(), e
						.getWhen(), e.getModifiers(), componentPoint.x,
						componentPoint.y, e.getClickCount(), e
						.isPopupTrigger()));

			}

		}

		if (repaint) {
			drawingSlate.repaint();
		}

		return inSlide;

	}

	public void mouseClicked(MouseEvent e) {
		// Commits text in the visible layer before handling the click.
		stopTimer();
		if ( Constants.DEBUG ) {
			Constants.MSGWINDOW.writeMessage("***" + "mouseClicked=" + e.toString());
		}

		// A single click on a hyperlink or audio note that is not over another entity runs its
		// action under the wait cursor.
		if(e.getClickCount() == 1 && !IWSelect.isCursorOnAnyEntity(e.getPoint()) && IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint())) {
			Constants.interwrite.changeCursor(Annotation.waitCursor);
			IWSelect.actionEntity.DoAction();
		}
		// A double click with tool 14 on an equation image pauses 400 ms, then opens its MathML in
		// the editor in mode 2.
		if ( e.getClickCount() == 2 && IWSelect.isCursorOnEqnImageEntity() && Constants.currentTool == 14 ) {
			Annotation.addDelay(400);
			IWBitmap iwb = IWSelect.getEquationBitmapEntity();
			Utilities.setPersistedIwBitmap(iwb);
			ObnotiaEquationEditor.getInstance().editMathMLContent(iwb.getMathMLContent(), 2);
		}

		// A single click on a selection records whether the point is in the selected text's
		// region; a double click leaves the earlier value.
		if ( (e.getClickCount() == 1 || e.getClickCount() == 2) && IWSelect.entitySelected ) {
			if ( e.getClickCount() == 1 ) {
			if ( IWSelect.getSelectedText(e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) ) {
				inActionBR = true;
			}
			else {
				inActionBR = false;
			}}
		}

		// a double click on a single selected text entity opens it in the text editor
		if (!inActionBR && e.getClickCount() == 2 && Constants.currentTool == 14 && IWSelect.entitySelected && IWSelect.getNumSelected() == 1) {
			// A double click on a single selected text opens it for editing.
			iwText = (IWText)IWSelect.getSelectedText();
			if (iwText != null) {
				rtfTextboxJIF.editText(iwText);
			}
		} else if (Constants.currentTool == 14 && rtfTextboxJIF.isVisible()) {
			// Otherwise, with tool 14 and the text box open, the click commits the edit and
			// redraws the layer.
			iwText = (IWText)IWSelect.getSelectedText();
			rtfTextboxJIF.editIWText(iwText);
			drawingSlate.currentImage.drawLayerImage(drawingSlate.currentImage.currentLayer);
			if((e.isControlDown() && Constants.MAC)||(e.getButton() == MouseEvent.BUTTON3) ){
				 Constants.DRAWINGSLATE.repaint();
			 }
		}
	}


	public void mouseMoved(MouseEvent e) {



		// Near the window edges, within 5 pixels or past the window plus the property bar, the
		// default cursor is shown.
		Dimension screenSize = this.getSize();

		int x_pos = (int) screenSize.getWidth();
		int y_pos = (int) screenSize.getHeight() + pbar.getHeight();

		if (e.getX() < 5 || e.getY() < 5 || e.getX() > x_pos
				|| e.getY() > y_pos) {
			Constants.interwrite.changeCursor(InterWrite.defaultCursor);


		} else {
			if (!Constants.interwrite.isSlideSorterShowing()) {
				Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
			}

		}

		mousePos.setLocation(e.getX(), e.getY());


		// With tool 14 the cursor reflects the entity under the pointer.
		if(Constants.currentTool == 14){
			if(IWSelect.isCursorOnAnyEntity(mousePos)) {
				Constants.interwrite.changeCursor(MoveCursor);
			} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
				Constants.interwrite.changeCursor(handCursor);
			} else {
				Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
			}
		}
		// Inside a selection, the handle rectangles are rebuilt and tested to choose a resize
		// cursor and arm resizing.
		if (IWSelect.entitySelected) {

			Rectangle selectedBR = new Rectangle(
					IWSelect.currentBoundingRect.getBounds());

				int cornerRectSize = 16;

				if ( selectedBR.contains(  e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) ) {
					int SIZE = 22;

					// Handles are 22 pixels square and offset by 3. For a selection at (100,100)
					// 200 by 100: top-left (97,97), top-right (282,97), bottom-right (282,182),
					// top (189,97), left (97,139), equation handle (120,182).
					this.topBR.setBounds(selectedBR.width / 2 + selectedBR.x - SIZE / 2, selectedBR.y - 3, SIZE, SIZE);
					this.topLeft.setBounds(selectedBR.x - 3, selectedBR.y - 3, SIZE, SIZE);
					this.topRight.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1, selectedBR.y - 3, SIZE, SIZE);
					this.leftBR.setBounds(selectedBR.x - 3, selectedBR.height / 2 + selectedBR.y - SIZE / 2, SIZE, SIZE);
					this.rightBR.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1,
							selectedBR.height / 2 + selectedBR.y - SIZE / 2, SIZE, SIZE);
					this.bottomBR.setBounds(selectedBR.width / 2 + selectedBR.x - SIZE / 2, selectedBR.y - 3 +
							selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					this.bottomLeft.setBounds(selectedBR.x - 3, selectedBR.y - 3 + selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					// x offset by 20 pixels for the eqn image entity.
					this.eqnImgRect_bottomLeft.setBounds(selectedBR.x + 20, selectedBR.y - 3 + selectedBR.height - cornerRectSize + 1, SIZE, SIZE);

					this.bottomRight.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1, selectedBR.y - 3 +
							selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					// For a selection that includes text only the bottom-right and equation
					// handles stay, plus bottom-left when polylines are also selected.
					if(IWSelect.areAnySelectedEntitiesText()){
						this.topBR.setBounds(0, 0, 0, 0);
						this.topLeft.setBounds(0, 0, 0, 0);
						this.topRight.setBounds(0, 0, 0, 0);
						this.leftBR.setBounds(0, 0, 0, 0);
						this.rightBR.setBounds(0, 0, 0, 0);
						this.bottomBR.setBounds(0, 0, 0, 0);
						if(!IWSelect.areAnySelectedEntitiesPolylines()){
							bottomLeft.setBounds(0, 0, 0, 0);
						}
					}
					int xPoint = e.getX()+SCROLLOFFSET.x;
					int yPoint = e.getY()+SCROLLOFFSET.y;

					if (IWSelect.getNumSelected() >= 1
							&& (this.topBR.contains(xPoint, yPoint) || this.leftBR
									.contains(xPoint, yPoint)
									|| this.rightBR.contains(xPoint, yPoint)
									|| this.bottomBR.contains(xPoint, yPoint)
									|| this.topLeft.contains(xPoint, yPoint)
									|| this.topRight.contains(xPoint, yPoint)
									|| this.bottomLeft.contains(xPoint, yPoint)
									|| this .bottomRight.contains(xPoint, yPoint))
									|| this.eqnImgRect_bottomLeft.contains(xPoint, yPoint)
									)
						{
						// Handles are tested in a fixed order, so where small selections make them
						// overlap, the first match wins.
						if (this.topLeft.contains(xPoint, yPoint)) {

							sizeEntity = 5;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nwResizeCursor);
						}
						else if (this.topRight.contains(xPoint, yPoint)) {

							sizeEntity = 6;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.neResizeCursor);
						}

						else if (this.bottomLeft.contains(xPoint, yPoint)) {
							// The bottom-left and equation handles only set the default cursor and
							// arm no resize.
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);

						}
						else if (this.eqnImgRect_bottomLeft.contains(xPoint, yPoint)) {
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);

						}

						else if (this.bottomRight.contains(xPoint, yPoint)) {

							sizeEntity = 8;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.seResizeCursor);
						}

						else if (this.topBR.contains(xPoint, yPoint)) {

							sizeEntity = 1;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nsResizeCursor);
						}

						else if (this.leftBR.contains(xPoint, yPoint)) {

							sizeEntity = 2;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.ewResizeCursor);
						}

						else if (this.rightBR.contains(xPoint, yPoint)) {

							sizeEntity = 3;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.ewResizeCursor);
						}

						else if (this.bottomBR.contains(xPoint, yPoint)) {

							sizeEntity = 4;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nsResizeCursor);
						}

					} else {
						// Off the handles, resizing is disarmed and the cursor reflects the entity
						// under the pointer.
						sizeEntity = 0;
						allowEntityResize = false;
						if(IWSelect.isCursorOnAnyEntity(mousePos)) {
							Constants.interwrite.changeCursor(MoveCursor);
						} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
							Constants.interwrite.changeCursor(handCursor);
						} else {
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
						}
					}

				} else {
					if(IWSelect.isCursorOnAnyEntity(mousePos)) {
						Constants.interwrite.changeCursor(MoveCursor);
					} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
						Constants.interwrite.changeCursor(handCursor);
					} else {
						Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
					}

				}

		}
		// Over the rotate handle of a non-empty selection the rotate cursor wins over everything
		// above.
		if (IWSelect.getRotateBR().contains(e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) && (IWSelect.numEntitiesSelected > 0)) {
			Constants.interwrite.setCurrentCursor(InterWrite.rotateCursor);
		}
	}

	public void mouseDragged(MouseEvent e) {
		// Stays set until the release.
		setDragInProgress(true);
		if (Annotation.activateRotation) {
			// Any drag makes a rotation no longer a direct event.
			directEventRotate = false;
		}
		if (isDrawingTool() && !isRightClick) {

			Graphics2D g = (Graphics2D) drawingSlate.getGraphics();

			Point p = new Point(
					Constants.SCROLLWINDOW.getViewport().getViewPosition());

			// The offset used is (0,0), as on press.
			p.y = 0;
			p.x = 0;

			SCROLLOFFSET.setLocation(p);

			int distance;
			// The step runs from the last accepted point to the event point.
			dragSpt.setLocation((int) XAxisPositionStart, (int) YAxisPositionStart);

			dragEpt.setLocation(e.getX(), e.getY());

			XAxisPositionStart = e.getX();
			YAxisPositionStart = e.getY();
			// Step length, compared against 2 below.
			distance = (int) Point2D.distance(dragSpt.x, dragSpt.y, dragEpt.x,
					dragEpt.y);
			switch (Constants.currentTool) {
			case 14:
			case 96:

				cameFromMouseDrag = true;
				// Selection properties are refreshed on each step.
				if(IWSelect.selectedDLArray.size()>0){
					Annotation.updatePropertyBar();
				}
				int h = 0, v = 0;
				// When dragging a selection, the trash icon opens while the pointer is over the
				// trash box.
				if (IWSelect.entitySelected	&& IWSelect.selectedDLArray.size() != 0) {
					Rectangle trashRect = Annotation.gItems.trashBox.getBounds();
					// in a maximized window the trash box position ignores scrolling
					if (Annotation.windowSizing == 1) {
						v = Constants.SCROLLWINDOW.getVerticalScrollBar().getValue();
						h = Constants.SCROLLWINDOW.getHorizontalScrollBar().getValue();
					}
					xTrash = e.getX() - h;
					yTrash = e.getY() - v;
					if (trashRect.contains(new Point(xTrash, yTrash))) {
						Annotation.gItems.trashBoxBtn.setIcon(LoadResource
								.loadImageIcon("trash_32x32Open.png"));

					} else{
						Annotation.gItems.trashBoxBtn.setIcon(LoadResource
								.loadImageIcon("trash_32x32.png"));
					}

				}

				// Marks the select point as moved.
				IWSelect.setSelectPT(nullPoint);
				// On a handle, the selection box is stretched with the entities' aspect ratio and
				// the offset of its top-left is recorded.
				if (allowEntityResize && IWSelect.entitySelected) { 
					stretchingOn=true;
					g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
					// Aliases the shared selection bounds, so the stretch edits them in place.
					selectRect = IWSelect.currentBoundingRect;
					moveX=selectRect.x;moveY=selectRect.y;movePos=0;
					if (IWSelect.entityBoundingRect.width > IWSelect.entityBoundingRect.height) {
						aspectRatioW = IWSelect.entityBoundingRect.width
								/ IWSelect.entityBoundingRect.height;
						aspectRatioH = 1;
					} else {
						aspectRatioW = 1;
						aspectRatioH = IWSelect.entityBoundingRect.height
								/ IWSelect.entityBoundingRect.width;
					}
					strechCorner(e);
					moveX=selectRect.x - moveX;moveY=selectRect.y - moveY;
					stretchEntity();
				} else if (!Annotation.activateRotation) {
					if(IWSelect.entitySelected) {
						// A selected entity is moved; otherwise the rubber band follows the
						// pointer.
						drag(g, p, new Point(e.getX(), e.getY()));
						firstDragEvent = false;
					} else {
						IWSelect.CalculateDrawSelectBox(g, dragEpt, startingPoint, p);
					}

				} else {
					rotate(g, p, e);
				}
				break;

			case 2:
				// Steps of 2 pixels or less are skipped without advancing the start point, so slow
				// movement builds up: three 1 pixel steps give one 3 pixel segment.
				if (distance > 2) {
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);

				} else {
					XAxisPositionStart = dragSpt.x;
					YAxisPositionStart = dragSpt.y;
				}
				break;

			case 10:
				// Tool 10 moves the stretch rectangle.
				sHRect.Move(dragEpt, p);
				break;

			case 18:

				if (distance > 2) {
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);
					if (Constants.MAC
							&& Constants.OS_VERSION_IS_10_4
							&& Annotation.multiColorPenTool.currentStyle == 1) {

						repaintPolyline(g);
						
					}
				} else {
					XAxisPositionStart = dragSpt.x;
					YAxisPositionStart = dragSpt.y;
				}
				break;

			case 98:
				IWPolyline currentLine;
				currentLine = (IWPolyline) drawingSlate.currentImage.getPLines().get(
						drawingSlate.currentImage.getCurrentPLine());
				// A line is one segment whose end follows the pointer.
				currentLine.updateLine(dragEpt, p);
				break;

			case 99:
				int size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				if (size > 0) {
					IWHiliter hiliter = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(size - 1);
					if (distance > 2) {
						hiliter.iwp.Add(dragSpt, dragEpt, p);
					} else {
						XAxisPositionStart = dragSpt.x;
						YAxisPositionStart = dragSpt.y;
					}
				}
				break;

			case 107:
			case 108:
				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1);
					// Squares and rounded squares are kept square by CalculateSquare.
					shape.orgBR.setBounds(Utilities.CalculateSquare(startingPoint,
							dragEpt, 0));
					shape.updateShapeRect();
				}
				break;
			case 109:
			case 110:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:

				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1);
					// The other shapes take the rectangle between the press point and the pointer.
					shape.orgBR.setBounds(Utilities.CalculateRectangle(startingPoint,
							dragEpt, 0));
					shape.updateShapeRect();
				}
				break;

			case 111:
				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) (Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1));
					Rectangle r = Utilities.CalculateSquare(startingPoint,
							dragEpt, 0);

					// the starting point is the centre of the shape
					shape.orgBR.setBounds((startingPoint.x - r.width),
							startingPoint.y - r.height, (2 * r.width),
							(2 * r.height));

					shape.updateShapeRect();
				}
				break;

			case 120:
			case 121:
				size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				if (size > 0) {
					IWHiliter hiliter = Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(size - 1);
					hiliter.iws.orgBR.setBounds(Utilities.CalculateRectangle(startingPoint,
							dragEpt, 0));
					hiliter.iws.updateShapeRect();
				}
				break;

			case 12:

				// The first step builds the eraser rectangle; later steps erase along the segment.
				if (Constants.interwrite.cursorRect == null) {
					Constants.interwrite.setupEraserRect(g, Annotation.eraserTool.currentWidth, dragSpt,
							p);
				} else {
					if (!Annotation.isEraserDragInProgress) {
						Annotation.isEraserDragInProgress = true;
					}
					drawingSlate.currentImage.EraseEntity(g,
							Annotation.eraserTool.currentWidth, dragSpt, dragEpt, p);
				}
				break;

			case 103:
				int spotWidth = Annotation.spotlightTool.currentWidth;
				Rectangle spotRect = new Rectangle();
				Constants.interwrite.dragged = true;
				// The spotlight follows the pointer with the same growth rule as on press.
				spotRect.setBounds(dragSpt.x + p.x, dragSpt.y + p.y, spotWidth, spotWidth);
				if (pref.getSpotlightShape() == 0) {
					spotRect.grow(spotWidth * 2, spotWidth);
				} else {
					spotRect.grow(spotWidth, spotWidth);
				}
				Constants.interwrite.DrawCurtain(g, Constants.interwrite.cursorRect, spotRect);
				Constants.interwrite.cursorRect.setBounds(spotRect);
				Constants.DRAWINGSLATE.repaint(spotRect);
				break;

			case 119:
				Point dNd = drawingSlate.getLocation();
				// Pans the slate by the pointer's offset from the press point, but only while the
				// slate still covers the window and its origin stays at or left of and above 0:
				// dragging from x 100 to 80 moves the slate 20 to the left.
				int xdiff = startingPoint.x - e.getX();
				int ydiff = startingPoint.y - e.getY();
				int newx = dNd.x - xdiff;
				int newy = dNd.y - ydiff;
				if ((newy + drawingSlate.getHeight()) > Constants.interwrite.prop
						.getY()
						&& newy <= 0) {
					drawingSlate.setLocation(drawingSlate.getLocation().x, newy);
				}
				if ((newx + drawingSlate.getWidth()) > Constants.interwrite.prop
						.getWidth()
						&& newx <= 0) {
					drawingSlate.setLocation(newx, drawingSlate.getLocation().y);
				}
				break;

			case 122:
			case 135:
			case 136:
				// Handwriting strokes grow unless a conversion shows the wait cursor.
				if (Constants.interwrite.getCurrentCursor().getType() != Cursor.WAIT_CURSOR)
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);
				break;
			default:
				break;
			}
		}

	}// MouseDragged
	
	/**
	 * Redraws the newest polyline in a background worker, at most once every 100 ms of drag time
	 * and never with two workers at once.
	 */
	public void repaintPolyline(final Graphics2D g) {
		int size = -1;
		// With no polylines this index is -1 and get throws.
		final int _size = drawingSlate.currentImage._pLines.size() - 1;
		final IWPolyline pLine = (IWPolyline) drawingSlate.currentImage._pLines
				.get(_size);
		AWTEvent ae = EventQueue.getCurrentEvent();
		if (ae instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) ae;
			long ts = me.getWhen();
			// Only drag events trigger a redraw.
			if (me.getID() == MouseEvent.MOUSE_DRAGGED) {
				// redraw at most every 100 ms, and only one worker at a time
				if (ts - lastEventTimeStamp > 100) {
					lastEventTimeStamp = ts;
					if (!isDrawWorkerRunning) {
						drawWorker = new SwingWorker() {
							public Object construct() {
								isDrawWorkerRunning = true;
								// Draws with the graphics passed in, on the worker's thread.
								pLine.drawPolyline(g, Constants.ZEROOFFSET);
								return null;
							}

							public void finished() {
								isDrawWorkerRunning = false;
							}
						};
						drawWorker.start();
					}
				}
			}

		}
	}

	/**
	 * Handles a press while something is selected: on a handle the selection stays so a stretch
	 * can begin; on the rotate handle the selection is cancelled; otherwise the press adds to the
	 * selection or clears it.
	 */
	public void reselect(Graphics2D g2, Point p, MouseEvent e) {
		Rectangle bufferBR = new Rectangle(IWSelect.currentBoundingRect
				.getBounds());
		logger.debug("reselect():  Bounding Rectangle bufferBR= " + bufferBR);
		// The selection bounds plus 10 pixels on every side count as inside.
		bufferBR.grow(10, 10);

		if (topLeft.contains(e.getX(), e.getY())
				|| topRight.contains(e.getX(), e.getY())
				|| topBR.contains(e.getX(), e.getY())
				|| bottomLeft.contains(e.getX(), e.getY())
				|| bottomRight.contains(e.getX(), e.getY())
				|| bottomBR.contains(e.getX(), e.getY())
				|| leftBR.contains(e.getX(), e.getY())
				|| rightBR.contains(e.getX(), e.getY())
				|| eqnImgRect_bottomLeft.contains(e.getX(), e.getY())) {
			// the cursor is on a resize handle: the selection stays as it is
		}

		else {
			if (IWSelect.getRotateBR().contains(e.getX(), e.getY())) {
				IWSelect.CancelSelection();
				return;
			} else if (!IWSelect.isCursorOnAnyEntity(e.getPoint())
					&& IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint()))
				return;
			else if (bufferBR.contains(e.getX() + p.x, e.getY() + p.y)) {
				// Records the grip offset that later drags keep.
				offsetSelectBox.x = (int) (e.getX() - IWSelect.currentBoundingRect.x + p.x);
				offsetSelectBox.y = (int) (e.getY() - IWSelect.currentBoundingRect.y + p.y);

				if (IWSelect.addEntityToSelectedDLArray(e.getClickCount()))
					;
				else {
					// Inside the bounds, a press that adds nothing clears the selection only on an
					// odd click count.
					if (e.getClickCount() % 2 != 0) {
						IWSelect.CancelSelection();
						IWSelect.ClearSelection();
						Constants.DRAWINGSLATE.repaint();
					}
				}
			} else {
				if (IWSelect.addEntityToSelectedDLArray(e.getClickCount()))
					;
				else {
					// Outside the bounds, a press that adds nothing always clears the selection.
					IWSelect.CancelSelection();
					IWSelect.ClearSelection();
					Constants.DRAWINGSLATE.repaint();
				}
			}
		}
	}

	public void select(Graphics2D g2, Point p, MouseEvent e) {
		select(g2, p, e, false);
	}

	/**
	 * Starts a selection at the press point, or resets the selection variables when the point is
	 * on a hyperlink, an audio note or a background entity without another entity under it.
	 */
	public void select(Graphics2D g2, Point p, MouseEvent e, boolean onPanel) {
		Point pt = new Point(e.getX() + p.x, e.getY() + p.y);
		IWSelect.setSelectPT(pt);
		oldSelectPT.setLocation(IWSelect.getSelectPT());
		if (!IWSelect.isCursorOnAnyEntity(e.getPoint())
				&& (IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint()) || IWSelect.isCursorOnBkgEntity(e.getPoint())))
			IWSelect.setRequiredVariblestoInitial();
		else {
			IWSelect.DrawEntityBoundingRect(g2, onPanel);
		}
		cameFromMouseDrag = true;
		// Grip offset between the pointer and the selection's top-left.
		offsetSelectBox.x = (int) (e.getX() - IWSelect.currentBoundingRect.x + p.x);
		offsetSelectBox.y = (int) (e.getY() - IWSelect.currentBoundingRect.y + p.y);
	}

	// Rotates the selected entities around the move selection box location.
	public void moveRotation(Graphics2D g2, Point p, MouseEvent e) {
		// Rotates around the selection box location and repaints.
		IWSelect.rotateSelectedEntities(g2, moveSelectionBox.getLocation(),
				true, e);
		Constants.DRAWINGSLATE.repaint();

	}

	public void move(Graphics2D g2, Point p, Point q) {
		// Both bounds are cleared before the entities are moved or reselected.
		IWSelect.currentBoundingRect.setRect(0, 0, 0, 0);
		IWSelect.entityBoundingRect.setRect(0, 0, 0, 0);
		Point pt = new Point(q.x + p.x, q.y + p.y);
		// a move of at most 5 pixels from the selection point counts as a click
		boolean isX = (((oldSelectPT.x - 5) <= pt.x) && (pt.x <= (oldSelectPT.x + 5)));
		boolean isY = (((oldSelectPT.y - 5) <= pt.y) && (pt.y <= (oldSelectPT.y + 5)));
		// A pointer within 5 pixels of the select point counts as a click: moving from (100,100)
		// to (104,97) reselects instead of moving.
		if (isX && isY && !cameFromMoveSelectedEntities) {
			IWSelect.setSelectPT(pt);
			IWSelect.DrawEntityBoundingRect(g2);
			offsetSelectBox.x = (int) (q.getX() - IWSelect.currentBoundingRect.x + p.x);
			offsetSelectBox.y = (int) (q.getY() - IWSelect.currentBoundingRect.y + p.y);
			mouseDrag = false;
		} else {
			// Otherwise the entities move to the selection box location and the next release drops
			// the selection.
			IWSelect.MoveSelectedEntities(g2, moveSelectionBox.getLocation(),
					true);
			cameFromMoveSelectedEntities = true;
			Constants.DRAWINGSLATE.repaint();
		}

	}
	
	/**
	 * Sets the stretching flag around the resize, so IWSelect knows a stretch is in progress, and
	 * arms the release to drop the selection.
	 */
	public void stretchEntity() {
		cameFromMoveSelectedEntities = true;
		IWSelect.setStretchingOn();
		IWSelect.SizeSelectedEntities();
		Constants.DRAWINGSLATE.repaint();
		IWSelect.setStretchingOff();

	}

    /**
     * Registers an undo event with the before and after positions of each moved entity; erased
     * entities always pass false, and only the first iteration can pass true.
     */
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
                        // A group registers its children's moves and then its own bounds change.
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
        // Registers stretch events only on union case 3, each from the temp geometry saved at
        // press to the current geometry; text records its font size change. On union cases 0 and 3
        // the selection is then dropped.
        int arraySize = IWSelect.selectedDLArray.size();
        DisplayList dList = null;

        boolean firstEvent = true;
        logger.debug("registerStretchEvent(): Selected DisplayList arraySize= " + arraySize);

        if (arraySize > 0)
        {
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
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITSIZE(iwt, iwt.tempFontSize, iwt.fontSize, firstEvent);
                        break;
                    case 306:
                        IWBitmap iwbmp = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPSTRETCHBR(iwbmp, iwbmp.tempBmpBR, iwbmp.orgBR, firstEvent);
                        break;
                    case 307:
                        IWGroup iwgroup = Constants.DRAWINGSLATE.currentImage._pGroup.get(dList.ptr);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPSTRETCHBR(iwgroup, iwgroup.tempGroupBR, iwgroup.orgRect, firstEvent);
                        // Group children get their own stretch events.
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
        // Registers stretch events for a group's children, recursing into nested groups; every
        // child event passes false.
        IWGroup childGroup;
        int arraySize = parentGroup.dlArray.size();
        DisplayList dList = null;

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
        // Places the selection box at the previous drag point minus the grip offset, then moves:
        // with grip (20,30) and a drag point of (200,150) the box goes to (180,120).
        mouseDrag = true;
        Point grpLocationPt = new Point();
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
        // Puts the selection back at the press point minus the grip offset, after restoring each
        // polyline's move delta.
        Point pt = new Point();
        pt.x = startingPoint.x - offsetSelectBox.x;
        pt.y = startingPoint.y - offsetSelectBox.y;
        Graphics2D g2d = (Graphics2D)Constants.DRAWINGSLATE.getGraphics();
        moveSelectionBox.setLocation(pt);
        resetOldOrigin();
        IWSelect.MoveSelectedEntities(g2d, moveSelectionBox.getLocation(), true);
        Constants.DRAWINGSLATE.repaint();
    }

    public void resetOldOrigin() {
        DisplayList dList = null;
        // Restores the move deltas of polylines and freehand highlighters from their press-time
        // copies.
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
        // Marks the gesture as a drag and rotates the selection.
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
        // Copies the values, not the rectangle.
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
        // Copies the rectangle before requesting a repaint.
        Rectangle repaintRect = new Rectangle();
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
        // Returns the live rectangle.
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
        // Sets up the title bar button as the toolbar's drag handle: a disabled button with the
        // workspace icon and press, drag and release listeners.
        titleBarBtn.setBackground(Color.GRAY);
        int buttonSize = pref.getToolbarButtonSize(); //0-(16x16)/1-(24x24)/2-(32x32)

        logger.debug("addTitleBarButtonFunctionality() buttonSize= " + buttonSize);
        String buttonName = buttonSize == 0 ? "Workspace_16x16.png" : buttonSize == 1 ? "Workspace_24x24.png" : "Workspace_32x32.png";
        logger.debug("addTitleBarButtonFunctionality() button name= " + buttonName);

        titleBarBtn.setIcon(LoadResource.loadImageIcon(buttonName));
        titleBarBtn.setDisabledIcon(LoadResource.loadImageIcon(buttonName));
        titleBarBtn.setFocusPainted(false);
        // Disabled, so clicks fire no action.
        titleBarBtn.setEnabled(false);
        setButtonInsets(titleBarBtn);
        // Added first, ahead of every slot.
        toolbarPanel.add(titleBarBtn);

        logger.info("addTitleBarButtonFunctionality(): Adding Tool: Workspace");

        titleBarBtn.addKeyListener(Constants.interwrite);

        titleBarBtn.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                // Remembers where in the button the drag started.
                startMove = true;
                startX = me.getX();
                startY = me.getY();
            }
            public void mouseReleased(MouseEvent me)
            {
                startMove = false;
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
            // Moves the toolbar by the pointer's offset from the grip, clamps it inside the usable
            // screen, saves the position and raises it on Mac.
            public void mouseDragged(MouseEvent me)
            {
                if (startMove == true)
                {
                    Point location = DocumentView.documentToolbar.getLocation();
                    Dimension size = DocumentView.documentToolbar.getSize();
                    location.x += (me.getX() - startX);
                    location.y += (me.getY() - startY);

                    DocumentView.prefs.getToolbarLocation();

                    // At or past the left edge the toolbar snaps to x 0; at or above the top it
                    // snaps to the usable top.
                    if (location.x <= DocumentView.usableScreen.x) location.x = 0;
                    if (location.y <= DocumentView.usableScreen.y) location.y = DocumentView.usableScreen.y;

                    // Past the right edge it is right-aligned: a 300 wide toolbar on a 1280 screen
                    // goes to x 980, or to 0 if it is wider than the screen.
                    if ((location.x + size.width) >= DocumentView.usableScreen.width)
                    {
                        if ((DocumentView.usableScreen.width - size.width) < 0)
                            location.x = 0;
                        else
                            location.x = DocumentView.usableScreen.width - size.width;
                    }

                    if ((location.y + size.height) >= DocumentView.usableScreen.height)
                    {
                        if ((DocumentView.usableScreen.height - size.height) < 0)
                            location.y = 0;
                        else
                            location.y = DocumentView.usableScreen.height - size.height;
                    }
                    // The position is saved on every drag step.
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
        // Shows the menu popup next to the button on release.
        iwMenu.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent me)
            {
                //If a warning dialog is displayed, don't continue with this action.
                if (Utilities.displayWarningDialog())
                    return;

                // The first showing happens at (0,0) so the popup gets its real size before it is
                // placed.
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
     * Open the gallery window when the button is released with any but the right mouse button;
     * the right one shows the gallery popup.
     */
    public void addGalleryFunctionality(JButton annotation)
    {
        annotation.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me){}
            public void mouseReleased(MouseEvent me)
            {
                // Any button but the right one opens the gallery; the right button shows the
                // gallery popup.
                if (me.getButton() != MouseEvent.BUTTON3)
                    Constants.interwrite.launchGalleryWindow();
                else
                    menuHandler.galleryPopupMenu.show(me.getComponent(), me.getX(), me.getY());
            }
        });
    }


	/**
	 * Shows the toolbox popup on release, rebuilding it first when needed.
	 */
	public void addToolBoxFunctionlaity(final javax.swing.JButton toolBoxButton)
	{
		toolBoxButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{


				if (Utilities.displayWarningDialog())
				{
					return;
				}
				// Captures the menu states the popup items use.
				loadStateOfComponents();
				// Rebuilds the popup on first use or when the preferences hold a different toolbox
				// layout, and sizes it again.
				if (!isToolBoxPopupMenuGenerated || (pref.ctp != null && !toolBoxIWTBLayout.equals(pref.ctp.getToolBoxIWToolBarLayout())))
				{
					if (pref.ctp != null)
					{
						toolBoxIWTBLayout = pref.ctp.getToolBoxIWToolBarLayout();
					}
					menuHandler.setupToolboxPopupMenu(toolBoxIWTBLayout);
					bToolbox = true;
				}
				// Updates item states on every showing.
				menuHandler.setToolboxPopupMenuItemsState();
				if (bToolbox)
				{
					menuHandler.toolboxPopupMenu.setVisible(false);
					menuHandler.toolboxPopupMenu.show(e.getComponent(), 0, 0);
					menuHandler.toolboxPopupMenu.setVisible(true);
					bToolbox = false;
				}

				Point p = setPopupLocation(e, e.getComponent(), menuHandler.toolboxPopupMenu.getWidth(), menuHandler.toolboxPopupMenu.getHeight());
				menuHandler.toolboxPopupMenu.show(e.getComponent(), (int) p.getX(), (int) p.getY());
			}
		});

	}


	/**
	 * Shows the response system popup on release when launching is enabled.
	 */
	public void addPRSFunctionality(final javax.swing.JButton prsLFPopupTrigger)
	{
		prsLFPopupTrigger.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{


				if (Utilities.displayWarningDialog())
				{
					return;
				}
				if (isPRSLaunchOptionEnabled())
				{
					setPRSMenuItemsState();
					if (bPrs)
					{
						menuHandler.prsPopupMenu.setVisible(false);
						menuHandler.prsPopupMenu.show(e.getComponent(), 0, 0);
						menuHandler.prsPopupMenu.setVisible(true);
						bPrs = false;
					}
					Point pt = setPopupLocation(e, e.getComponent(), menuHandler.prsPopupMenu.getWidth(), menuHandler.prsPopupMenu.getHeight());
					menuHandler.prsPopupMenu.show(e.getComponent(), (int) pt.getX(), (int) pt.getY());
				}
			}
		});
	}

	/**
	 * Reads the enabled state from the main toolbar button, else from the right-click button, else
	 * returns false.
	 */
	public boolean isPRSLaunchOptionEnabled()
	{
		boolean prsButtonEnableOrNot = false;

		if (Constants.PRSToolIndex != -1)
		{
			prsButtonEnableOrNot = buttonAction[Constants.PRSToolIndex].isEnabled();
		}
		else if (Constants.PRSToolIndexRCT != -1)
		{
			prsButtonEnableOrNot = ToolsRightClick.buttonActionRightClick[Constants.PRSToolIndexRCT].isEnabled();
		}
		return prsButtonEnableOrNot;

	}

	/**
	 * The enable helpers ignore -1, so missing buttons are skipped.
	 */
	public void setPRSLaunchOptions(boolean flag)
	{
		EnableToolbarButton(Constants.PRSToolIndex, flag);
		EnableToolbarButtonRCT(Constants.PRSToolIndexRCT, flag);
		menuHandler.toolsMenuItems[Constants.PRSIndexT].setEnabled(flag);
	}

	/**
	 * Keeps the menu item, both toolbar buttons and the tools menu item in step.
	 */
	public void setGalleryEnabled(boolean flag)
	{
		menuHandler.miGallery.setEnabled(flag);
		EnableToolbarButton(Constants.GalleryIndex, flag);
		EnableToolbarButtonRCT(Constants.GalleryIndexRCT, flag);
		menuHandler.toolsMenuItems[Constants.GalleryIndexT].setEnabled(flag);

	}

	/**
	 * Enables the response system menu items according to a sum of state flags; every other item
	 * stays disabled.
	 */
	public void setPRSMenuItemsState()
	{
		menuHandler.miStartPRS.setEnabled(false);

		menuHandler.miNewQuestion.setEnabled(false);
		menuHandler.miInsertQuestion.setEnabled(false);
		menuHandler.miEditQuestion.setEnabled(false);
		menuHandler.miDeleteQuestion.setEnabled(false);

		menuHandler.miStartSession.setEnabled(false);
		menuHandler.miEndSession.setEnabled(false);

		// Flags: 16 running, 8 window visible, 4 page holds a question (counted only when
		// visible), 2 session running with a question asked, 1 slides exist.
		int i = 0;

		if (PRSUtilities.isPRSRunning())
		{
			i += 16; //PRS Running
		}
		if (Constants.interwrite.currentWindow.isVisible())
		{
			i += 8;
			if (Constants.interwrite.currentWindow.drawingSlate.currentImage != null
			&& PRSUtilities.containsPRSQuestion(Constants.interwrite.currentWindow.drawingSlate.currentImage))
			{
				i += 4;
			}
		}
		if (IWPRSSession.isPRSSessionRunning() && Constants.interwrite.currentWindow.drawingSlate.currentImage.IS_ASKQ_CLICKED)
		{
			i += 2;
		}

		if (PRSQuestion.getSlideCount() > 0)
		{
			i += 1;
		}

		//Decide the enabled state of the PRS menu items
		switch (i)
		{
			// 13 = visible, question and slides: start, session and question editing are allowed.
			case 13:
			{
				menuHandler.miStartPRS.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);

				menuHandler.miDeleteQuestion.setEnabled(true);
				menuHandler.miEditQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			// 31 = every flag: only ending the session is allowed.
			case 31:
			{
				menuHandler.miEndSession.setEnabled(true);
				break;
			}
			case 27:
			{
				menuHandler.miEndSession.setEnabled(true);
				break;
			}
			case 29:
			{
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miEditQuestion.setEnabled(true);
				menuHandler.miDeleteQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
			// Sums not listed, such as 12, leave every item disabled.
			case 9:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
			case 8:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			case 24:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			case 25:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
		}
	}

	/**
	 * Applies one stretch step for the current handle to the selection box and the entity bounds,
	 * never letting either side go below 20.
	 */
	private void strechCorner(MouseEvent e)
	{
		int newX = e.getX() + SCROLLOFFSET.x;
		int newY = e.getY() + SCROLLOFFSET.y;
		cornerUsed = 0;

		double octDiffW = 0, octDiffH = 0;


		// Offsets of the pointer from the selection's top-left, used by the edge handles.
		octDiffH = newY - this.selectRect.y;
		octDiffW = newX - this.selectRect.x;
		strechDirection = -1;


		switch (sizeEntity)
		{
			// Top-left: the distances from the fixed bottom-right corner of the press-time box are
			// updated while the pointer stays 20 from it; the smaller one sets the new size. Box
			// (100,100,200,100), pointer (80,90): tempW 220, tempH 110, movePos 10, giving
			// (90,90,210,110).
			case 5:
			{
				strechDirection = 3;
				cornerUsed = 2;



				if (newX <= tempRect.x + tempRect.width - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = tempRect.y + tempRect.height - newY;
					movePosX = newX - oldMouseX;

				}
				if (newY <= tempRect.y + tempRect.height - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = tempRect.y + tempRect.height - newY;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}

				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				selectRect.setRect(
					selectRect.x - movePos,
					selectRect.y - movePos,
					selectRect.width + movePos,
					selectRect.height + movePos);

				// The entity bounds change only while both resulting sides are at least 20.
				if ((IWSelect.entityBoundingRect.width + (movePos * aspectRatioW)) >= 20.0
				&& (IWSelect.entityBoundingRect.height + (movePos * aspectRatioH)) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						(IWSelect.entityBoundingRect.x - (movePos * aspectRatioW)),
						(IWSelect.entityBoundingRect.y - (movePos * aspectRatioH)),
						(IWSelect.entityBoundingRect.width + (movePos * aspectRatioW)),
						(IWSelect.entityBoundingRect.height + (movePos * aspectRatioH)));
				}

				break;
			}
			case 6:
			{
				strechDirection = 3;
				cornerUsed = 3;

				// Top-right: the left edge stays at the press-time box x.
				if (newX >= tempRect.x - 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = tempRect.y + tempRect.height - newY;
					movePosX = newX - oldMouseX;

				}
				if (newY <= tempRect.y + tempRect.height - 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = tempRect.y + tempRect.height - newY;
					movePosY = newY - oldMouseY;

				}


				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);
				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				selectRect.setRect(
					tempRect.x,
					(selectRect.y - movePos),
					(selectRect.width + movePos),
					(selectRect.height + movePos));

				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						shapeTempRect.x,
						IWSelect.entityBoundingRect.y - movePos * aspectRatioH,
						IWSelect.entityBoundingRect.width + movePos * aspectRatioW,
						IWSelect.entityBoundingRect.height + movePos * aspectRatioH);
				}

				break;
			}
			case 7:
			{
				cornerUsed = 1;
				strechDirection = 3;


				// Bottom-left: the top edge stays at the press-time box y.
				if (newX < tempRect.x + tempRect.width - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = newY - tempRect.y;
					movePosX = newX - oldMouseX;

				}
				if (newY > tempRect.y + 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = newY - tempRect.y;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				selectRect.setRect(
					(selectRect.x - movePos),
					tempRect.y,
					(selectRect.width + movePos),
					(selectRect.height + movePos));
				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						(IWSelect.entityBoundingRect.x - movePos * aspectRatioW),
						shapeTempRect.y,
						IWSelect.entityBoundingRect.width + movePos * aspectRatioW,
						IWSelect.entityBoundingRect.height + movePos * aspectRatioH);
				}
				break;
			}
			case 8:
			{
				cornerUsed = 0;
				strechDirection = 3;

				// Bottom-right: the top-left corner stays fixed.
				if (newX > tempRect.x + 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = newY - tempRect.y;
					movePosX = newX - oldMouseX;

				}
				if (newY > tempRect.y + 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = newY - tempRect.y;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				selectRect.setRect(
					selectRect.x,
					selectRect.y,
					(selectRect.width + movePos),
					(selectRect.height + movePos));

				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						IWSelect.entityBoundingRect.x,
						IWSelect.entityBoundingRect.y,
						(IWSelect.entityBoundingRect.width + movePos * aspectRatioW),
						(IWSelect.entityBoundingRect.height + movePos * aspectRatioH));
				}

				break;
			}
			case 1: // Upper Side..
			{
				cornerUsed = 2;
				strechDirection = 2;

				// Top edge: the pointer becomes the new top while the height stays at least 20;
				// from y 100 with height 100, pointer 80 gives top 80, height 120, and the
				// entities grow 20 taller.
				if (newY <= selectRect.y + (selectRect.height - 20.0))
				{
					selectRect.setRect(
						selectRect.x,
						newY,
						selectRect.width,
						selectRect.y + selectRect.height - newY);

					if (IWSelect.entityBoundingRect.height - octDiffH >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y + octDiffH,
							IWSelect.entityBoundingRect.width,
							IWSelect.entityBoundingRect.height - octDiffH);
					}
				}

				break;
			}

			case 2: // Left Side
			{
				cornerUsed = 2;
				strechDirection = 1;

				// Left edge: same rule on the x axis.
				if (newX <= selectRect.x + selectRect.width - 20.0)
				{
					selectRect.setRect(
						newX,
						selectRect.y,
						selectRect.x + selectRect.width - newX,
						selectRect.height);

					if (IWSelect.entityBoundingRect.width - octDiffW >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x + octDiffW,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width - octDiffW,
							IWSelect.entityBoundingRect.height);
					}
				}

				break;
			}
			case 3: //Right Side.
			{
				cornerUsed = 0;
				strechDirection = 1;
				if (newX >= selectRect.x + 20.0)
				{
					// Right edge: the offset becomes the distance past the current right side.
					octDiffW = octDiffW - selectRect.width;
					selectRect.setRect(
						selectRect.x,
						selectRect.y,
						newX - selectRect.x,
						selectRect.height);

					if (IWSelect.entityBoundingRect.width + octDiffW >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width + octDiffW,
							IWSelect.entityBoundingRect.height);
					}
				}

				break;
			}
			case 4: // Down Side
			{
				cornerUsed = 0;
				strechDirection = 2;

				if (newY >= selectRect.y + 20.0)
				{
					// Bottom edge: the offset becomes the distance past the current bottom.
					octDiffH = octDiffH - selectRect.height;

					selectRect.setRect(
						selectRect.x,
						selectRect.y,
						selectRect.width,
						newY - selectRect.y);

					if (IWSelect.entityBoundingRect.height + octDiffH >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width,
							IWSelect.entityBoundingRect.height + octDiffH);
					}
				}

				break;
			}
		}
	}


    /**
     * Document toolbar drag and drop functionality
     */
    private void documentToolbarDragAndDropFunctionality() {
        // Adds the toolbar's activation, hover, edge-press and edge-drag handling that resizes its
        // grid.
        documentToolbar.addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(WindowEvent e) {
                // Activation re-arms press handling.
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
                // On Mac, hovering focuses and raises the toolbar when no popup or modal dialog is
                // open.
                if (Constants.MAC) {
                    if (!GeneralItems.isPopupVisible && !Constants.interwrite.isAnyModalDialogVisible) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(documentToolbar);
                        documentToolbar.toFront();
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                // On Mac OS X 10.7, leaving brings the current window to the front unless the
                // annotation window is iconified.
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

                // Release commits the grid reached by the drag.
                currNumOfCols = dragCurrNumOfCols;
                currNumOfRows = dragCurrNumOfRows;

                // This is necessary to make the tools in the right facide
                // Hide and show it again to make the drawing as expected.
                documentToolbar.setVisible(false);
                // Hiding and showing again redraws the buttons in their new places.
                documentToolbar.setVisible(true);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                dragCurrNumOfCols = currNumOfCols;
                dragCurrNumOfRows = currNumOfRows;
                startingTBX = evt.getX();
                startingTBY = evt.getY();
                Dimension tbDim = documentToolbar.getSize();
                Point tbLoc = documentToolbar.getLocation();

                // For the left and top edges the press-time width or height becomes the reference,
                // for the right and bottom edges 0; the centre of the other axis is saved.
                switch (draggingSide) {
                    case 1:
                        basePoint = tbDim.width;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        centerPt.y = tbLoc.y + tbDim.height / 2;
                        break;
                    case 2:
                        basePoint = tbDim.height;
                        originalTBWidth = tbDim.width;
                        originalTBHeight = tbDim.height;
                        startToolbarResize = true;
                        centerPt.x = tbLoc.x + tbDim.width / 2;
                        break;
                    case 3:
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

            // These fields live in one adapter instance and keep their values from drag to drag.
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
                    // Packs after each step.
                    documentToolbar.pack();
                }
            }

            private void dragLeftSide() {
                // Width at the pointer is the press-time width minus the pointer x, which is
                // negative left of the toolbar: a 104 wide toolbar with the pointer at -30 would
                // be 134.
                basePoint = originalTBWidth;
                variableTBWidth = basePoint - currentXPt;
                diffWidth = variableTBWidth - originalTBWidth;

                // Currently we are calculating even the columns and rows number into array since we are doing only one time
                if (isToolsInToolbarUpdated) {
                    // Making the variable to be false
                    isToolsInToolbarUpdated = false;
                    // Recomputes the factors once after a rebuild.
                    copyFactorsIntoArray();
                }
                if (diffWidth > 0) {
                    int factSize;

                    // SIZE --- Increase
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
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
                    // Grows to the next factor only when the width reaches its full button width.
                    if (variableTBWidth >= nextNumOfCols * TOOLBARBTNWIDTH) {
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
                } else if (diffWidth <= ((TOOLBARBTNWIDTH / 2) * -1)) {
                    int factSize  = 0;

                    // SIZE --- Decrease
                    factSize = factorArray.length;
                    for (int i = 0; i < factSize; i++) {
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
                    // The right edge stays put and the toolbar stays centred vertically.
                    ptXY.x = basePoint + tbLocation.x - originalTBWidth;
                    ptXY.y = centerPt.y - ((dragCurrNumOfRows * TOOLBARBTNWIDTH) / 2);
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragTopSide() {
                // Height at the pointer is the press-time height minus the pointer y.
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
                        if (dragCurrNumOfCols == factorArray[i]) {
                            if (i <= 0) {
                                // Since we are at the end we cannot make it any bigger, hence returning
                                return;
                            } else {
                                // Taller means fewer columns; the row count is read from the
                                // mirrored factor position: with {1,2,3,4,5,10} and 5 columns, the
                                // next is 4 columns and 3 rows.
                                nextNumOfCols = factorArray[i - 1];
                                nextNumOfRows = factorArray[factSize - i];
                                break;
                            }
                        }
                    }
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
                                if (i >= factSize - 1) {
                                    // Since we are at the end we cannot make it any smaller, hence returning
                                    return;
                                } else {
                                    // Shorter means the next larger column count.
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
                    ptXY.x = centerPt.x -((dragCurrNumOfCols * TOOLBARBTNWIDTH) /2 );
                    // The bottom edge stays put and the new height becomes the reference.
                    ptXY.y = tbLocation.y + toolbarDim.height - originalTBHeight;
                    basePoint = originalTBHeight;
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragRightSide() {
                // Width is the pointer x, since the reference is 0.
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
                    // Grows half a button early: from 4 to 5 columns of 24 pixels once the width
                    // reaches 108.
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
                    // The left edge stays put.
                    ptXY.x = basePoint + tbLocation.x;
                    ptXY.y = centerPt.y - ((dragCurrNumOfRows * TOOLBARBTNWIDTH) / 2);
                    setToolBarSize(currentTBDim, ptXY);
                    toolbarResized = true;
                }
            }

            private void dragBottomSide() {
                // Height is the pointer y.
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
                                nextNumOfRows = factorArray[factSize - i];
                                break;
                            }
                        }
                    }
                    // Grows once the height reaches half into the new row: 60 for 3 rows of 24.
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
                    // The top edge stays put.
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

                // The left edge is tested first, so corners count as left or top; border-width
                // bands pick the side and cursor.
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


    /**
     * This is how we do event notification from a non EDT thread.
     * We wrap the fireMUMouseEvent() in a runnable and call invokeLater
     * or if on EDT already, call it directly.
     * @param e the event to deliver to the listeners
     */
    public synchronized void fireEDTSafeMUMouseEvent(final MUMouseEvent e) {
        // Fires directly on the event dispatch thread; otherwise it queues the call, which then
        // runs without this object's lock.
        if (SwingUtilities.isEventDispatchThread()) {
            fireMUMouseEvent(e);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() 
                {
                    fireMUMouseEvent(e);
                }
            });
        }
    }

    public synchronized void addMUMouseListener(MUMouseListener l) {
        // Duplicates are ignored; a new Vector replaces the old one.
        Vector v = muMouseListeners == null ? new Vector(2) : (Vector) muMouseListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            muMouseListeners = v;
        }
    }

    public synchronized void removeDeviceManagerEventListener(MUMouseListener l) {
        Object e = null;
        if (muMouseListeners != null) {
            // Removes from a clone and installs it.
            Vector v = (Vector) muMouseListeners.clone();
            if (v.contains(l)) {
                v.removeElement(l);
                muMouseListeners = v;
            }
        }
    }

    private void fireMUMouseEvent(MUMouseEvent e) {
        if (muMouseListeners != null) {
            // Reads the field once, so concurrent edits do not affect this loop.
            Vector listeners = muMouseListeners;
            int count = listeners.size();

            for (int i = 0; i < count; i++) {
                // Each MouseEvent id maps to one listener method; other ids are ignored.
                switch (e.getEventType()) {
                    case MouseEvent.MOUSE_CLICKED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseClicked(e);
                        break;

                    case MouseEvent.MOUSE_PRESSED:
                        ((MUMouseListener) listeners.elementAt(i)).mousePressed(e);
                        break;

                    case MouseEvent.MOUSE_RELEASED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseReleased(e);
                        break;

                    case MouseEvent.MOUSE_MOVED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseMove(e);
                        break;

                    case MouseEvent.MOUSE_DRAGGED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseDragged(e);
                        break;

                    default:
                        break;
                }//switch
            } //for
        } //if
    }

    /** Get mu device handle from the devicelist
     */
    public synchronized MUDevice getMUDevice(int deviceID) {
        // Returns null for an unknown id.
        return (MUDevice) muDeviceList.get(deviceID);
    }

    //-------------------------------------------------------------------------------------------------
    private static void addDelay(int mS) {
        try {
            // An interruption is logged and ends the pause early.
            Thread.sleep(mS);
        } catch (InterruptedException e) {
            logger.error("InterruptedException " + e.getMessage());
        }
    }

    @Override
    public void stopTimer() 
    {
        // Commits text of the visible layer only when the whole chain exists and that layer is
        // visible; press and click call this so typed text is stored before they act.
        if (Constants.interwrite != null
                && Constants.interwrite.currentWindow != null
                && Constants.interwrite.currentWindow.isVisible()
                && Constants.interwrite.currentWindow.drawingSlate != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible) 
            {
                Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText() ;
            }

        return ;
    }

	
}
