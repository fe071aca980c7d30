package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.TabletTransducer;
import com.zalrivo.interwrite.devicemanager.Transducer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * defines WhiteBoard class. This class extends DocumentView. In this class,
 * the whiteBoard functionality is implemented including all components it has
 * necessary to run.
 */
public class WhiteBoard extends DocumentView
    implements MouseListener, MouseMotionListener {

	
	public static ToolStructure penTool1;	
	public static ToolStructure eraserTool;


    private JScrollPane scroller;
    private ActionListener listener;
    private Cursor SaveCurrentCursor = null;
	
    private int currentState = 0;
    private int vmversion;
    private int SaveCurrentTool = 0;
    private int SaveCurrentWidth = 0;
    /**
     * Starts equal to the colour penTool1 is built with, so the first tablet command naming a
     * different colour triggers a switch.
     */
    private int currentColor = -16777216;
    /**
     * In switchTool's numbering 2 is the large eraser, so a first command with tool 2 causes no
     * switchTool call.
     */
    private int currentTool = 2;
    private int wbWidth;
    private int wbHeight;
    private int smallEraserWidth;
    private int largeEraserWidth;

    private static Point dragSpt = new Point();
    private static Point dragEpt = new Point();

    private static int xBoarderOffset; // if parent window has border,
    // need to deduct so that 1,1 really start
    // from the devices's x, y.
    private static int yBoarderOffset;
    private static float XAxisPositionStart = 0;
    private static float YAxisPositionStart = 0;
    private static float XAxisPositionEnd = 0;
    private static float YAxisPositionEnd = 0;
    
    private static boolean drawing = false;
    private static boolean drawPairX = false;
    private static boolean drawPairY = false;
    private static final Point startingPoint = new Point();
    private static final Point endingPoint = new Point();

    private static final Logger logger = Logger.getLogger(WhiteBoard.class);


    /**
     * Constructor calls its superclass
     * 
     * @param l
     *            ActionListener which will work as parent
     * @param prefs
     *            preferences object
     * @param width
     *            width of the the whiteboard
     * @param height
     *            height of the the whiteboard
     */
    public WhiteBoard(ActionListener l, Preferences prefs, int width, int height, int vmversion) {
        // Call it's superclass with the same parameters
        super(l, prefs, false);
        listener = l;
        // These are static, so each new WhiteBoard replaces the pen and eraser shared by every
        // instance. The first arguments 2 and 12 match the pen and eraser codes ProcessEvent
        // switches on.
        penTool1 = new ToolStructure(2, -16777216, 2, prefs);
        eraserTool = new ToolStructure(12, 16777215, 16, prefs);
        setWindowBounds();
        // Must be set before initComponents, which divides by wbWidth to size the erasers.
        wbWidth = width;
        wbHeight = height;
        this.vmversion = vmversion;
        // A failure here is only logged; construction goes on and the RTF textbox is still
        // created.
        try {
            initComponents();
        } catch (Exception iOEx) {
            logger.error("WhiteBoard(): Exception is: ", iOEx);
        }
        Annotation.rtfTextboxJIF = new RTFTextbox();
        logger.debug("WhiteBoard(): Done!");
    } // End of Constructor

    /**
     * Method setupFrame sets the look and feel. inserts required components.
     * 
     * @exception Exception
     */
    private final void initComponents() throws Exception {
        /** do all your intialization here */
        setUsableScreen();
        setWindowBounds();
        // set up the Slide Sorter
        slideSorter.Init(this, getSize());
        slideSorter.setVisible(false);
        slideSorter.setBackground(new Color(-8323073));

        // set offsets for boarders
        if (Constants.MAC) {
            xBoarderOffset = 5;
            yBoarderOffset = 25;
        } else {
            xBoarderOffset = 7;
            yBoarderOffset = 47;
        }

         SetWindowLocation(0, true);
         SetWindowSizes(0);

        setTitle("Interwrite WorkSpace WhiteBoard");
        drawingSlate.setBorder(new LineBorder(Color.black, 1, false));
        setSlateSize();
        drawingSlate.setLocation(0, this.GetUsableScreenY());
        drawingSlate.setVisible(true);
        drawingSlate.setLayout(null);

        // Mouse listeners sit on drawingSlate, so event coordinates are relative to the slate, not
        // the frame.
        scroller = new JScrollPane(drawingSlate);
        getContentPane().add(scroller);
        Constants.SCROLLWINDOW = scroller;

        FrameListener fl = new FrameListener();
        addWindowListener(fl);
        drawingSlate.addMouseListener(this);
        drawingSlate.addMouseMotionListener(this);

        // wbWidth is the board's width in inches; the erasers are 2.625 and 0.5 inches wide on it.
        // Truncated toward zero. E.g. usable width 1280 and wbWidth 64 give 20 * 2.625 = 52.5, so
        // 52, and 20 * 0.5 = 10. If wbWidth is 0 and the screen width is positive, the
        // quotient is Infinity and the cast yields Integer.MAX_VALUE.
        largeEraserWidth = (int) ((double) GetUsableScreenWidth() / (double) wbWidth * 2.625);
        smallEraserWidth = (int) ((double) GetUsableScreenWidth() / (double) wbWidth * 0.5);
        logger.debug("initComponents(): Done!");
    } // InitComponents Ends here

    // Window Listener Class Definition
    class FrameListener extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent e) {
            // Closing the frame raises the application's "Quit" action instead of disposing the
            // window here.
            Utilities.fireActionEvent("Quit");
        }
    }

    /**
     * Method getSmallEraserWidth
     * 
     * @param	none
     * @return	int
     * Retrieves the small eraser width
     */ 
    public final int getSmallEraserWidth () {
        
        logger.debug("getSmallEraserWidth(): smallEraserWidth = " + smallEraserWidth);
    return smallEraserWidth;
    } // getSmallEraserWidth ends here
    
    /**
     * Method getLargeEraserWidth
     * 
     * @param	none
     * @return	int;
     * Retrieves the large eraser width
     */
    public final int getLargeEraserWidth () {
        
        logger.debug("getLargeEraserWidth(): largeEraserWidth = " + largeEraserWidth);
	return largeEraserWidth;
    } // ends here
    
    /**
     * Method ProcessEvent
     * 
     * @param 	DocumentView v
     * @param 	int eventType
     * @param 	float eventValue
     * @param 	int x
     * @param 	int y
     * @param 	boolean flagPenOnVPort
     * @return void
     * This method takes care of the events that happen on the whiteboard
     * like the brushed up of eraser, left button on the mouse pressed
     * eraser got toched etc etc etc.
     */
    private final void ProcessEvent(DocumentView v, int eventType, float eventValue, int x, int y,
            boolean flagPenOnVPort) {
        /*
        * Delayed drawing variables
        */
        int e1 = 0;
        int e2 = 0;
        int e3 = 0;
        int e4 = 0;
        float eventNew = 0;
        float eventNew2 = 0;

        Graphics2D g2d = ((Graphics2D) drawingSlate.getGraphics());
        Point viewPosition = null;

        if (flagPenOnVPort) {
            viewPosition = new Point(scroller.getViewport().getViewPosition());
            viewPosition.x -= xBoarderOffset;
            viewPosition.y -= yBoarderOffset;
            viewPosition.x = 0;
            viewPosition.y = 0;
        } else {
            viewPosition = new Point(0, 0);
        }

        // Type 1 is a button with value 0 for release and 1 for press. Types 48 and 49 carry one x
        // or one y coordinate in eventValue, so a position takes two calls.
        switch (eventType) {
        case 1: // button
            if (eventValue == 0) { //on button release
                endingPoint.setLocation(x, y);
                switch (Constants.currentTool) {
                case 2: // pen ink
                    // Values such as "1.5" and "11" both parse as doubles, so 9 and later take the
                    // setter branch.
                    if (Double.parseDouble(System.getProperty("java.specification.version"))>=1.6){
                        this.setDiscardMouseEvent(true);
                    }
                    else{
                        discardMouseEvent = true;
                    }
                    // The polyline is ended only if an image exists and its polyline list is not
                    // empty.
                    if (drawingSlate.currentImage != null
                            && drawingSlate.currentImage.getPLines().size() != 0) {
                        if (Constants.DEBUG)
                            Constants.MSGWINDOW.writeMessage("End polyline");
                        drawingSlate.currentImage.EndPLine(endingPoint);
                    }
                    break;
                case 12: // eraser
                    Constants.interwrite.resetEraserRect();
                    Constants.DRAWINGSLATE.repaint();
                } 
                XAxisPositionStart = 0f;
                YAxisPositionStart = 0f;
                XAxisPositionEnd = 0f;
                YAxisPositionEnd = 0f;
                drawing = false;
            } else if (eventValue == 1) { //on button press
                drawingSlate.gwb3File.setFileDirty(true);
                startingPoint.setLocation(x, y);
                // Seeding the start from the press makes the first x/y event after it become the
                // segment end.
                XAxisPositionStart = startingPoint.x;
                YAxisPositionStart = startingPoint.y;
                switch (Constants.currentTool) {
                case 2: // pen ink
                    int la_color;
                    // While the tablet transducer is inking, its own colour wins over the pen
                    // tool's colour.
                    if (Transducer.INSTANCE.isTranducerInking()){
                        la_color = Transducer.INSTANCE.getTransducerInkColor();
                    }
                    else{
                        la_color = penTool1.currentColor;
                    }
                    if (Double.parseDouble(System.getProperty("java.specification.version"))>=1.6){
                        this.setDiscardMouseEvent(false);
                    }
                    else{
                        discardMouseEvent = false;
                    }
                    drawingSlate.currentImage.StartPLine(la_color, penTool1.currentWidth,
                            101, //layer
                            penTool1.currentTransparency, penTool1.currentDashStyle, penTool1.currentLineEndStyle);
                    drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint,
                            viewPosition);
                    break;
                case 12: // eraser
                    Constants.interwrite.setupEraserRect(g2d, eraserTool.currentWidth,
                            startingPoint, viewPosition);
                    break;
                } 
                drawing = true;
            } // end else if eventValue == 1
            break;
        case 48: // x position, intended for use with Vector
            if (drawing) {
                float ptX = eventValue;
                // Zero means "not yet set". The first value fills the start and the second fills
                // the end. Later values shift end into start only after the previous pair was
                // drawn. A second x arriving before its matching y is ignored, and an exact 0
                // never becomes an end.
                if (XAxisPositionStart == 0f) {
                    XAxisPositionStart = ptX;
                } else if (XAxisPositionStart > 0 && XAxisPositionEnd == 0) {
                    XAxisPositionEnd = ptX;
                } else if (drawPairX == false) {
                    XAxisPositionStart = XAxisPositionEnd;
                    XAxisPositionEnd = ptX;
                }
                drawPairX = true;
            }
            break;
        case 49: // y position, intended for use with Vector
            if (drawing) {
                float ptY = eventValue;
                if (YAxisPositionStart == 0f) {
                    YAxisPositionStart = ptY;
                } else if (YAxisPositionStart > 0 && YAxisPositionEnd == 0) {
                    YAxisPositionEnd = ptY;
                } else if (drawPairY == false) {
                    YAxisPositionStart = YAxisPositionEnd;
                    YAxisPositionEnd = ptY;
                }
                drawPairY = true;
            }
            break;
        }

        if (drawing) {
            // A segment is drawn only once both halves of a position have arrived and both end
            // coordinates are above zero.
            if (drawPairX == true && drawPairY == true && XAxisPositionEnd > 0f
                    && YAxisPositionEnd > 0f) {
                dragSpt.setLocation((int) XAxisPositionStart, (int) YAxisPositionStart);
                dragEpt.setLocation((int) XAxisPositionEnd, (int) YAxisPositionEnd);

                // Truncated to int, so a gap of 2.9 counts as 2 and is skipped.
                int ptDist = (int) Point2D.distance(dragSpt.x, dragSpt.y, dragEpt.x, dragEpt.y);
                switch (Constants.currentTool) {
                case 2: // pen ink
                    // Short moves are not drawn. Pulling the end back to the start makes the next
                    // segment begin at the last drawn point. E.g. x 100, 101, 103 gives a skip
                    // (distance 1), then a segment 100 to 103 (distance 3).
                    if (ptDist > 2) {
                        drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, viewPosition);
                    } else {
                        XAxisPositionEnd = XAxisPositionStart;
                        YAxisPositionEnd = YAxisPositionStart;
                    }
                    break;
                case 12: // eraser
                    if (Constants.DEBUG) {
                        Constants.MSGWINDOW.writeMessage("In mouse drag...eraser");
                    }
                    // Sets up the eraser rectangle lazily if the press did not.
                    if (Constants.interwrite.cursorRect == null) {
                        Constants.interwrite.setupEraserRect(g2d, eraserTool.currentWidth,
                                startingPoint, viewPosition);
                    }
                    drawingSlate.currentImage.EraseEntity(g2d, eraserTool.currentWidth, dragSpt,
                            dragEpt, viewPosition);
                    break;
                } // End of switch (currentTool)
                // Clearing both flags lets the next x/y values shift the end into the start.
                drawPairX = false;
                drawPairY = false;
            } // End of complete x/y pair
        } // End of if (drawing == true)
    }

    /**
     * Method switchColor
     * 
     * @param int color
     * @return void
     */
    private final void switchColor(int color) {
        String ink_col = "Black";

        // Codes 0 and 1 leave the colour untouched. Any code outside 16 to 19, including the
        // initial ARGB value, is stored but announced as "Black".
        switch (color) {
        case 16:
            ink_col = "Black";
            break;
        case 17:
            ink_col = "Red";
            break;
        case 18:
            ink_col = "Green";
            break;
        case 19:
            ink_col = "Blue";
            break;
        case 0:
        case 1:
            return;
        } // End of switch

        currentColor = color;
        listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ink_col));
        if (Constants.DEBUG)
            Constants.MSGWINDOW.writeMessage("switched color to: " + currentColor);
        logger.debug("switchColor(): color = " + currentColor);
    } // switchColor ends here

    /**
     * Method switchTool
     * 
     * @param int tool
     * @return 
     */
    private final void switchTool(int tool) {

    	// Stored before dispatch. Codes other than 0, 1 and 2 are stored but fire no action.
    	currentTool = tool;
    	
        if (tool == 0) { // pen
            switchColor(currentColor);
            if (Constants.DEBUG)
                Constants.MSGWINDOW.writeMessage("switched tool to Pen");

        } 
        else if (tool == 1) { // small eraser
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    "SmallEraser"));
            if (Constants.DEBUG)
                Constants.MSGWINDOW.writeMessage("switched tool to SE");

        }
        else if (tool == 2) { // large eraser
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    "LargeEraser"));
            if (Constants.DEBUG)
                Constants.MSGWINDOW.writeMessage("switched tool to LE");
        }
        logger.debug("switchTool(): tool = " + tool);
    } // end of switchTool method

    /**
     * Method parseWBCommand
     * 
     * @param String cmd
     * @return void
     */
    public final void parseWBCommand(String cmd) {

        // Expects "tool,colour,penState,x,y", e.g. "0,17,1,250,300". Fewer than five tokens throws
        // NoSuchElementException and a non-numeric token throws NumberFormatException. Extra
        // tokens are ignored.
        StringTokenizer st = new StringTokenizer(cmd, ",");
        int tool = Integer.parseInt(st.nextToken());
        int col = Integer.parseInt(st.nextToken());
        int pen_state = Integer.parseInt(st.nextToken());
        int tdr_x = Integer.parseInt(st.nextToken());
        int tdr_y = Integer.parseInt(st.nextToken());

        // With tool 0 a colour action fires on every command, even when the colour is unchanged.
        if (currentColor != col && tool == 0)
            switchColor(col);
        else if (tool == 0)
            switchColor(currentColor);

        if (currentTool != tool)
            switchTool(tool);

        if (pen_state == 0) { // pen up
            currentState = 0;
            ProcessEvent(this, 1, 0f, tdr_x, tdr_y, false);
        } else if (pen_state == 1 && currentState == 0) { // pen down after up
            currentState = 1;

            // allow saving a dirty file
            drawingSlate.gwb3File.setFileDirty(true);
            ProcessEvent(this, 1, 1, tdr_x, tdr_y, false);
        } else if (currentState == 1) { // moves while down
            currentState = 1;
            // x must be sent as its own event before y; the segment completes when both have
            // arrived.
            ProcessEvent(this, 48, tdr_x, tdr_x, tdr_y, false);
            ProcessEvent(this, 49, tdr_y, tdr_x, tdr_y, false);
        }
        logger.debug("parseWBCommand(): cmd = " + cmd);
    } // end parseWBCommand

    /**
     * Method mouseClicked
     * 
     * @param MouseEvent e
     * @return void
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Method mouseEntered
     * 
     * @param MouseEvent e
     * @return void
     */
    public void mouseEntered(MouseEvent e) {
        if (!Constants.interwrite.isSlideSorterShowing()) {
            Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
        }
        Toolkit.getDefaultToolkit().sync();
    } // End of mouseEntered method

    /**
     * Method mouseExited
     * 
     * @param MouseEvent e
     * @return void
     */
    public void mouseExited(MouseEvent e) {
        Constants.interwrite.changeCursor(InterWrite.defaultCursor);
        Toolkit.getDefaultToolkit().sync();
    } // ends mouseExited here

    /**
     * Method mousePressed
     * 
     * @param MouseEvent e
     * @return void
     */
    public void mousePressed(MouseEvent e) {
        // Marks where this stroke begins so mouseReleased can split a polyline the eraser cut
        // through.
        Annotation.StartingVectorEraseEvent = drawingSlate.currentImage.iwEvent.GetCurrentEvent();
        IWImage.firstEvent = true;
        // The eraser end of the transducer temporarily switches to tool 12, saving the tool, width
        // and cursor for mouseReleased. Eraser types other than large and small keep the current
        // width.
        if (Transducer.INSTANCE.isTransducerTypeAnEraser()) {
            SaveCurrentTool = Constants.currentTool;
            SaveCurrentWidth = eraserTool.GetCurrentWidth();
            Constants.currentTool = 12;
            SaveCurrentCursor = Constants.interwrite.currentCursor;
            if (Transducer.INSTANCE.getCurrentTransducer() == TabletTransducer.TABLET_TRANSDUCER_ERASER_LARGE.getValue()) {
                eraserTool.SetCurrentWidth(largeEraserWidth);
            } else if (Transducer.INSTANCE.getCurrentTransducer() == TabletTransducer.TABLET_TRANSDUCER_ERASER_SMALL.getValue()) {
                eraserTool.SetCurrentWidth(smallEraserWidth);
            }
        }

        // currentState is shared with parseWBCommand, so a tablet stroke still down is ended here
        // first.
        if (currentState == 1) { // still down: release before pressing again
            ProcessEvent(this, 1, 0, e.getX(), e.getY(), true);
            currentState = 0;
        }
        drawingSlate.gwb3File.setFileDirty(true);
        ProcessEvent(this, 1, 1, e.getX(), e.getY(), true);
    } // End of mousePressed method

    /**
     * Method mouseReleased
     * 
     * @param MouseEvent e
     * @return void
     */
    public final void mouseReleased(MouseEvent e) {
        // if using eraser, see if a split poly-line is needed
        Constants.DRAWINGSLATE.currentImage.SplitPolyline(Annotation.StartingVectorEraseEvent);
        setDragInProgress(false);
        // Zero means nothing was saved by mousePressed.
        if (SaveCurrentTool != 0) {
            // The tool is restored before the release at the end is processed, so that release
            // runs the original tool's branch, not the eraser's. That is why the rectangle is
            // cleared by hand below.
            Constants.currentTool = SaveCurrentTool;
            Constants.interwrite.setCurrentCursor(SaveCurrentCursor);
            Toolkit.getDefaultToolkit().sync();
            if (SaveCurrentTool == 12) {
                eraserTool.SetCurrentWidth(SaveCurrentWidth);
            } else {
                // remove the visible eraser rectangle since no longer erasing
                Constants.interwrite.resetEraserRect();
            }
            SaveCurrentTool = 0;
            SaveCurrentCursor = null;
        }
        ProcessEvent(this, 1, 0, e.getX(), e.getY(), true);
    } // End of mouseReleased method

    /**
     * Static, so the flag is shared by all WhiteBoard instances.
     */
    private static boolean dragInProgress = false;

    public void setDragInProgress(boolean dip) {
        WhiteBoard.dragInProgress = dip;
    }

    public boolean isDragInProgress() {
        return WhiteBoard.dragInProgress;
    }

    /**
     * Method mouseDragged
     * 
     * @param MouseEvent e
     * @return void
     */
    public final void mouseDragged(MouseEvent e) {
        setDragInProgress(true);
        ProcessEvent(this, 48, e.getX(), e.getX(), e.getY(), true);
        ProcessEvent(this, 49, e.getY(), e.getX(), e.getY(), true);
    } // End of mouseDragged method

    /**
     * Method mouseMoved
     * 
     * @param MouseEvent e
     * @return void
     */
    public void mouseMoved(MouseEvent e) {
        Dimension size = this.getSize();
        // Leaves a 5-pixel margin inside the frame size, e.g. 800 x 600 keeps x 5 to 795 and y 5
        // to 595 for the drawing cursor.
        int w = (int) size.getWidth() - 5;
        int h = (int) size.getHeight() - 5;

        if ((e.getX() < 5) || (e.getY() < 5) || (e.getX() > w) || (e.getY() > h)) {
            Constants.interwrite.changeCursor(InterWrite.defaultCursor);
            Toolkit.getDefaultToolkit().sync();
        } else {
            if (!Constants.interwrite.isSlideSorterShowing()) {
                Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
            }
        }

    } // ends mouseMoved here

    @Override
    public void stopTimer() {
    }
}// End of class WhiteBoard
