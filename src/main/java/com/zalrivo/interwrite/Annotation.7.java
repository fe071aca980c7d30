package com.zalrivo.interwrite;
import com.zalrivo.interwrite.devicemanager.TabletTransducer;
import com.zalrivo.interwrite.devicemanager.Transducer;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 *This is the Drawing Area for InterWrite. <BR>
 */
public final class Annotation extends DocumentView implements MouseListener,MouseMotionListener,FocusListener {
    /** the Pen tool*/
	public static ToolStructure penTool1;							// Pen Tool
   /** the Hiliter tool */
	public static ToolStructure hiliterTool;						// Hiliter Tool
   /** the Eraser tool */
	public static ToolStructure eraserTool;							// Eraser Tool
   /** the Line tool*/
	public static ToolStructure lineTool;							// Line Tool
   /** the Rectangle tool */
	public static ToolStructure rectTool;							// Rectangle Tool
   /** the Rectangle Hiliter tool */
	public static ToolStructure hiliterRectTool;					// Rectangle Hiliter Tool
   /** the Oval Hiliter tool */
	public static ToolStructure hiliterOvalTool;					// Oval Hiliter Tool
   /** the Ellipse tool */
	public static ToolStructure ellipseTool;						// Ellipse Tool
   /** the Spotlight tool*/
	public static ToolStructure spotlightTool;						// Spotlight Tool
   /** the Multi-color pen tool*/
	public static ToolStructure multiColorPenTool;					// Multi-color pen tool
   /** the Handwriting Recognition Tool */
	public static ToolStructure handwritingRecognitionTool;			// HWR Tool
	/**
	 * Applied to the eraser when the transducer reports a large or small eraser.
	 */
	private int smallEraserWidth;
    private int largeEraserWidth;
   /** the initial offset of the scrollwindow (generally 0,0)*/
    private final Point SCROLLOFFSET = new Point();
   /** Preference Variable*/
    public static Preferences pref = null;

	private static float XAxisPositionStart = 0;
	private  static float YAxisPositionStart = 0;

	/** activating rotation, if user clicks on the rotation button */
	public static boolean activateRotation = false;
    /** this is the graphics to draw with */
    private Graphics2D tempG2 = null;
    /** the working scroll offset */
    private Point tempScrollOffset = null;

    /**
     * When true, pressing on selected text also copies its styled document and line character
     * counts.
     */
    public boolean allowEntityResize;

	/** the general items */
	public static GeneralItems gItems = null;
	/** Right Click Setting dialog */
	public static RightClickSettingsDialog rightClickSettingsDialog = null;
    /** the shape tools */
    public static ToolStructure triTool;
    public static ToolStructure squareTool;
    public static ToolStructure pentaTool;
    public static ToolStructure hexaTool;
    public static ToolStructure starTool;
    public static ToolStructure diamondTool;
    public static ToolStructure circleTool;
    public static ToolStructure rightTriTool;
    // Rounded angle tools.		
    public static ToolStructure roundedSquareTool;
    public static ToolStructure roundedRectTool;


    /**
     * Cleared by every selection press.
     */
    public static boolean cameFromMouseDrag = false;

    public HashMap hm = null;
    private boolean isRightClick = false;
    /** timer for auto-converting to text */
    private Timer hwrConversionTimer;

    public long lastEventTimeStamp = 0;
    private static Logger logger=Logger.getLogger(Annotation.class);
    // shape and text editor
    public static RTFTextbox rtfTextboxJIF = null;
    
    /**
     * Tool and eraser width in use before an eraser transducer forced the eraser tool.
     */
    private int SaveCurrentTool = 0;
    private int SaveCurrentWidth = 0;

	private  boolean mouseIsPressed = false;
	static boolean mouseDrag = false;
	/**
	 * Static and shared by all instances. Each drawing press moves it to the press point.
	 */
	final static Point startingPoint=new Point();
	public static int StartingVectorEraseEvent;

	private static Point oldSelectPT=new Point();
	public int oldMouseX = 0;
    public int oldMouseY = 0;
	/**
	 * -999 marks the equation anchor as unset.
	 */
	public int eqnMouseX = -999;
    public int eqnMouseY = -999;
    Rectangle2D.Double  tempRect = new Rectangle2D.Double();
    Rectangle2D.Double  shapeTempRect = new Rectangle2D.Double();
    public static IWText iwText=null;
    private boolean directEventRotate;
    boolean firstEvent;

	/**
	 * Starts a drawing action for the current tool. Nothing runs until firstClick is set, and only
	 * drawing tools go past the right-click, slide-sorter, capture and layer checks. Every tool's
	 * starting geometry is anchored at the press point, which is shared in the static
	 * startingPoint.
	 */
	public void mousePressed (final MouseEvent event)
	{
		// Recorded before any early return, so even ignored presses update the timestamp.
		lastEventTimeStamp = event.getWhen();
		isRightClick=false;
		// stop any pending timer
		stopTimer();

		// Mac control-clicks, and right-button presses while a drag is still flagged, are dropped
		// before any state changes.
		if (((Constants.MAC) && (event.isControlDown())) || (((event.getButton()==MouseEvent.BUTTON3) ) && (mouseDrag)))
			return;

		// With option 1, any press hides the open right-click tool, settings and properties
		// windows.
		if (Constants.interwrite.prefs.getRCTDialogsOption() == 1) {
            ToolsRightClick.rightClickToolsFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
        }


		if (Constants.interwrite.firstClick)
        {
			mouseIsPressed = true;
			
			IWSelect.setClickedPT(event.getPoint());
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("***mousePressed=" + event.toString());
			Constants.interwrite.cancelToolbox(true);
			if (IWSelect.entitySelected)
			{
				// The hit test adds SCROLLOFFSET, which is zeroed by every drawing press below. If
				// rotation is disabled, a hit on the handle leaves activateRotation unchanged.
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
				isRightClick=true;
				return;
			}
			// A Mac right button without control reaches this point. It is flagged here but does
			// not return, so the eraser check below can still clear the flag.
			if ((event.getButton()==MouseEvent.BUTTON3))
				isRightClick=true;

            boolean doEraser=false;


			// An eraser-type transducer forces the eraser tool (code 12) whatever tool was chosen.
			// The previous tool and eraser width are kept in SaveCurrentTool and SaveCurrentWidth.
			// Only the large and small eraser types change the width. Other eraser types keep the
			// current one.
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

            // Erasing wins over a right-button press, so a right-button eraser still erases.
            if (doEraser)
                isRightClick=false;

			// Returns after the eraser switch, so the tool may already have changed even though
			// nothing is drawn.
			if (Constants.interwrite.isSlideSorterShowing())
				return;

			if ((isDrawingTool()) && (!isRightClick) && (!Constants.interwrite.isCapturing))
			{
				// if current layer is blocked
				if (!checkForCurrentLayerVisibility())
					return;

				// Reset on every drawing press, before the tool-specific work.
				Constants.DRAWINGSLATE.currentImage.isLayerChanged = false;

				tempG2 = (Graphics2D)drawingSlate.getGraphics();
				tempScrollOffset = new Point(Constants.SCROLLWINDOW.getViewport().getViewPosition());
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("***scrollOffset="+tempScrollOffset);
				logger.debug("mousePressed(): scrollOffset= "+tempScrollOffset);
                // The real viewport position is only logged. The offset is then forced to (0,0),
                // so every point passed below is in the slate's own coordinates.
                tempScrollOffset.y = 0;
				tempScrollOffset.x = 0;
				    SCROLLOFFSET.setLocation(tempScrollOffset);
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("MJP1");
				startingPoint.setLocation(event.getX(), event.getY());

           		XAxisPositionStart = startingPoint.x;
				YAxisPositionStart = startingPoint.y;

				Rectangle rectangle=new Rectangle();
				// Default 20x20 box with its top-left at the press point. The rectangle,
				// rounded-rectangle, ellipse and hiliter rect/oval tools shrink it to 19x14. The
				// other shapes keep 20x20.
				rectangle.setBounds( startingPoint.x, startingPoint.y, 20, 20);
				switch (Constants.currentTool)
				{
				case 2: //Pen tool
					// The spec version is parsed as a number. "1.5" takes the field path, while
					// "1.6", "1.8" or "11" all call the setter.
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
						setDiscardMouseEvent(false);
					else
		                  discardMouseEvent = false;
					
					drawingSlate.currentImage.StartPLine(penTool1.currentColor, penTool1.currentWidth, 
							101, penTool1.currentTransparency,penTool1.currentDashStyle,penTool1.currentLineEndStyle);
					
					// The first vector has the same start and end, a zero-length segment that the
					// drag extends.
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);	//filled with initial parameters - will be updated elsewhere
					break;


				case 12: //Eraser tool
					// Stores the event counter before the first erase, so the erase events from
					// this press start at this value.
					StartingVectorEraseEvent = drawingSlate.currentImage.iwEvent.GetCurrentEvent();

                    Constants.interwrite.setupEraserRect(tempG2, eraserTool.currentWidth, startingPoint, tempScrollOffset);

                    drawingSlate.currentImage.EraseEntity(tempG2,eraserTool.currentWidth,startingPoint, startingPoint, tempScrollOffset);
                    
                   IWImage.firstEvent = true;
					break;

				case 14: //Selection tools
				case 96:
				{
					// While the RTF box is open, a selection click hands the selected text to the
					// editor and redraws the current layer.
					if (rtfTextboxJIF.isVisible())
					{
						iwText = (IWText) IWSelect.getSelectedText();
						if (iwText != null)
						{
							rtfTextboxJIF.editIWText(iwText);
							drawingSlate.currentImage.drawLayerImage(drawingSlate.currentImage.currentLayer);
						}
					}
					// The previous select point is kept before it is overwritten with this press.
					oldSelectPT.setLocation(IWSelect.getSelectPT());
					cameFromMouseDrag = false;
					IWSelect.setSelectPT(event.getPoint());
					// An existing selection is hit-tested again with reselect. Otherwise a fresh
					// select runs.
					if (IWSelect.entitySelected)
						reselect(tempG2, tempScrollOffset, event);
					else
						select(tempG2, tempScrollOffset, event);
					// The press position and both bounding rectangles are the baseline that a
					// following drag measures from.
					oldMouseX = event.getX();
					oldMouseY = event.getY();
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
							switch (displayList.eType)
							{
							case 301: //Polyline
							{
								// The vertex array is copied, not shared, so a move can be
								// computed from the unchanged original points.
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
								// The styled document is copied only when resizing is allowed.
								// Otherwise only the rectangle, angle and font size are saved.
								if (allowEntityResize)
								{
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
								// A freehand hiliter (type 99) wraps a polyline in iwp. The rect
								// and oval kinds wrap a shape in iws, so each saves different
								// geometry.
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
					gItems.enableSelectPanel();
					updatePropertyBar();
					break;
				}

				case 99: //Hiliter tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
			            setDiscardMouseEvent(false);
					else
			             discardMouseEvent = false;
					// Hiliter settings travel as strings in hm. After construction, the last entry
					// of _pHiliter gets the first point. If the list is empty, no point is added.
					hm = new HashMap();
					hm.put("WIDTH", ""+hiliterTool.currentWidth);
					hm.put("COLOR", "" + hiliterTool.currentColor);
					hm.put("TRANSPARENCY", "" + hiliterTool.currentTransparency);
					hm.put("MODE", "102");
					new IWHiliter(99, hm);
					int size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				    if (size > 0)
                    {
                        //create a pLine inside the Hiliter object
                        Constants.DRAWINGSLATE.currentImage._pHiliter.get(size - 1).iwp
											.Add(startingPoint, startingPoint, tempScrollOffset);
					}
					break;
                case 103 : //Spotlight tool
                    // An existing spotlight rectangle is cleared and painted at once, before the
                    // new one is set up.
                    if(Constants.interwrite.cursorRect != null){
                        Constants.interwrite.resetSpotLightRect();
                        Constants.DRAWINGSLATE.paintImmediately(Constants.DRAWINGSLATE.getBounds());
                    }

                    Constants.interwrite.setupSpotLightRect((spotlightTool.currentWidth/2), startingPoint, tempScrollOffset);
				    int eraserRadius = spotlightTool.currentWidth;
					logger.debug("mousePressed : eraserRadius= "+eraserRadius);
					 // The curtain box starts at the press point with side equal to the tool
					 // width. For shape 0 it grows by 2w sideways and w vertically, otherwise by w
					 // each way. With w=50 at (100,100), shape 0 gives (0,50,250,150) and any
					 // other shape gives (50,50,150,150).
					 Rectangle curtainRetangle = new Rectangle((startingPoint.x+ tempScrollOffset.x), (startingPoint.y+tempScrollOffset.y),
	                        eraserRadius, eraserRadius) ;
                    int SLShape = pref.getSpotlightShape();
                    if(Constants.DEBUG)
                    	Constants.MSGWINDOW.writeMessage("SLShape= "+SLShape);
                    logger.debug("mousePressed : SLShape= "+SLShape);
                   if((pref.getSpotlightShape() == 0)) // if spotlight shape is rectangle.
                      curtainRetangle.grow((int)(eraserRadius*2), (eraserRadius));
                   else
                      curtainRetangle.grow((int)(eraserRadius), (eraserRadius));
                    Constants.interwrite.DrawCurtain(tempG2, Constants.interwrite.cursorRect, curtainRetangle);
                    Constants.interwrite.cursorRect.setBounds(curtainRetangle);
                    Constants.DRAWINGSLATE.repaint(curtainRetangle);
                    // Marks the spotlight as being dragged.
                    Constants.interwrite.dragged = true;
                    break;
				case 120: //Hiliter Rect tool
				case 121: //Hiliter Oval tool
					// Filled hiliter shapes have width 0. The rect uses 4 corners and the oval
					// uses 0, and the entity type and mode follow the tool code.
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
					
					drawingSlate.currentImage.StartPLine(lineTool.currentColor, lineTool.currentWidth, 
							  106, lineTool.currentTransparency,lineTool.currentDashStyle,lineTool.currentLineEndStyle);
       					
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);
					break;
				case 18: //multi color pen tool
					if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
						setDiscardMouseEvent(false);
					else
			              discardMouseEvent = false;
					drawingSlate.currentImage.StartPLine(multiColorPenTool.getMultiColorPenColors(), multiColorPenTool.currentWidth,
							105, multiColorPenTool.currentStyle,
							multiColorPenTool.currentInnerWidth, multiColorPenTool.currentInnerTransparency, multiColorPenTool.currentTransparency);
					drawingSlate.currentImage.AddPLineVector(startingPoint, startingPoint, tempScrollOffset);
					if ((Constants.MAC) && (Constants.OS_VERSION_IS_10_4) && (multiColorPenTool.currentStyle == 1))
					  repaintPolyline(tempG2);	
					break;

				case 109: //Rectangle tool
					rectangle.setSize(19, 14);
					// The number after the rectangle is the corner count: 3 for triangles, 4 for
					// four-sided shapes, 5 and 6 for the pentagon and hexagon, 0 for round shapes
					// and 10 for the star.
					new IWShape(rectTool.GetCurrentMode(), rectTool.currentWidth, rectTool.currentColor, rectTool.GetCurrentStyle(),
							rectTool.currentInnerColor, rectTool.currentTransparency, rectTool.currentInnerTransparency, 
							rectangle, 4, 109,rectTool.currentDashStyle);
					break;
				case 108: //rounded square tool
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
					InterWrite interwrite = Constants.interwrite;
                    InterWrite interwrite1 = Constants.interwrite;
                    // The whiteboard tool only switches to the closed-hand cursor on press.
                    interwrite.setCurrentCursor(InterWrite.closedHandCursor);
					break;
				case 122: //Handwriting recognition tools
				case 135:
				case 136:
					// Presses are ignored while the wait cursor is showing.
					if (Constants.interwrite.getCurrentCursor().getType() != Cursor.WAIT_CURSOR)
					{
						if (Constants.currentTool == 136)
						{
							// The equation tool (136) keeps its first press position. The -999
							// value means unset, and later presses leave the position unchanged
							// until it is set back to -999.
							if (eqnMouseX == -999)
								eqnMouseX = event.getX();
							if (eqnMouseY == -999)
								eqnMouseY = event.getY();
						}
						logger.debug("mousePressed(): Mouse button pressed while using HWR Tool");
						// A new stroke cancels any pending auto-conversion.
						if (hwrConversionTimer != null)
						{
							logger.debug("mouseReleased(): hrwConversionTimer is null.");
							hwrConversionTimer.cancel();
						}
						if (Double.parseDouble(System.getProperty("java.specification.version")) >= 1.6)
							setDiscardMouseEvent(false);
						else
							discardMouseEvent = false;
						// Tool 135 draws with the pen tool's settings. Tools 122 and 136 use the
						// recognition tool's colour with width 4, transparency 255 and the pen 1
						// dash style.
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

                // Every drawing-tool press that gets this far marks the thumbnail and file dirty,
                // including selection clicks that change nothing.
                Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
                drawingSlate.gwb3File.setFileDirty(true);
			}
		}

	}
}
