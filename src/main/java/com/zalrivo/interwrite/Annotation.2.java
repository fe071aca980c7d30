package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

import quicktime.io.QTFile;

/**
 * Annotation view over DocumentView. It holds the drawing tools as static ToolStructures built
 * from Preferences and loads the toolbar icons. It uses a java.awt.Robot to grab the screen and,
 * on Mac, to send focus-switching key and mouse events.
 */
public final class Annotation
   extends DocumentView
   implements MouseListener, MouseMotionListener, FocusListener
{
	public JButton[] buttons;
	public JToggleButton[] toolBarButtons;

	// Tool definitions
	public static ToolStructure penTool1;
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
	ActionListener listener;
	private Robot robot;
	private ToolBarAction[] buttonAction;
	public int TOOLBARBORDERWIDTH = 5;

	private int vmversion;

	private int wbWidth;
	private int wbHeight;
	/**
	 * Shared by all instances. The constructor overwrites it and loadHiliterColorAndImage reads
	 * it, so that method falls back to its defaults until an Annotation has been built.
	 */
	public static Preferences pref = null;

	// Spotlight tool icons
	private static Image baseSLIcon1;
	private static Image baseSLIcon2;
	private static Image baseSLIcon3;
	private static Image baseSLIcon4;
	private static Image baseSLIcon5;
	private static Image baseSLIcon6;
	
	// Normal pen icon
	public static Image basePenIconLG;

	// Highligher icons
	public static Image baseHiliterIconSL = LoadResource.loadImage("highlighter_16x16.png");
	public static Image baseHiliterIconLG;
	public static Image baseHiliterRectIconLG;
	public static Image baseHiliterOvalIconLG;
	public static Image baseHiliterPenIconMG;
	public static Image baseHiliterRectIconMG;
	public static Image baseHiliterOvalIconMG;	
	// Eraser icon
	private static Image baseEraserIcon;

	public boolean allowEntityResize;  // If this is true, we'll allow resize rubber bands.  If false, we show ready-made 
	                                                 // selection segments instead

	private Rectangle rectAreaToUpdate;
	private boolean firstDragEvent;

	// Additional tools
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

	// Logging for this class
	private static Logger logger = Logger.getLogger(Annotation.class);

	/**
	 * Default highlight color until loadHiliterColorAndImage reads one from pref.
	 */
	public static int hColor = Color.YELLOW.getRGB();
	JToggleButton refButton;

	public static RTFTextbox rtfTextboxJIF = null;	
	
	/**
	 * Builds every tool from prefs, loads the button images and creates the Robot. The tools,
	 * icons and pref are static, so each new instance replaces those of any earlier one, and the
	 * last one built wins.
	 */
	public Annotation(ActionListener listener, Preferences prefs, int wbWidth, int wbHeight, int version)
	{
		   super(listener, prefs, true);
		
			// The field starts at 5, and only non-Mac systems end up with 4.
			if (Constants.MAC)
				TOOLBARBORDERWIDTH = 5;
			else
				TOOLBARBORDERWIDTH = 4;		

			if (Constants.MAC)
				rtfTextboxJIF.rtfTextBufferSpace = 55;
			else
				rtfTextboxJIF.rtfTextBufferSpace = 30;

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
		multiColorPenTool = new ToolStructure(18, prefs.getMultiColorPenColors(), prefs.getMultiColorPenWidth(), prefs,
											  prefs.getMultiColorPenStyle(), prefs.getMultiColorPenInnerWidth(), prefs.getMultiColorPenInnerTransparency(), 
											  prefs.getMultiColorPenTransparency(), prefs.getMcpTransIndex(),
											  prefs.getMcpInnerTransIndex());

		// Eraser and spotlight use the fixed color 0xFFFFFF, white, rather than a preference
		// color.
		eraserTool     = new ToolStructure(12, 0xFFFFFF, prefs.getEraserWidth(), prefs); // white
		lineTool       = new ToolStructure(98,   prefs.getLineColor(), prefs.getLineWidth(),  prefs, prefs.getLineTransparency(), 
											prefs.getLineDashStyle(), prefs.getLineToolLineEndStyle(), prefs.getLineTransIndex());
		spotlightTool  = new ToolStructure(103, 0xFFFFFF, prefs.getSpotlightWidth(), prefs); // white
		hiliterTool    = new ToolStructure(99, prefs.getHiliterColor(), prefs.getHiliterWidth(), 
										   prefs.getHiliterStyle(), prefs, prefs.getHiliterPenTransparency(), prefs.getHiliterPenDashStyle(), 
										   pref.getHiliterTransIndex());
		hiliterRectTool = new ToolStructure(120, prefs.getHiliterRectInnerColor(), 0, 1, prefs.getHiliterRectInnerColor(),
											0, prefs.getHiliterRectInnerTransparency(), Constants.hiliterPenDashStyle, -1, 
											prefs.getHiliterRectInnerTransIndex(), prefs);
		hiliterOvalTool = new ToolStructure(121, prefs.getHiliterOvalInnerColor(), 0, 1, prefs.getHiliterOvalInnerColor(),
											0, prefs.getHiliterOvalInnerTransparency(), Constants.hiliterPenDashStyle, -1,
											prefs.getHiliterOvalInnerTransIndex(), prefs);
		textTool       = new ToolStructure(16,   prefs.getTextColor(), prefs.getTextSize(), prefs.getTextStyle(), 
											prefs.getTextFamily(), prefs);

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
		baseSLIcon2=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon3=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon4=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon5=LoadResource.loadImage("NewSpotlight.png");
		baseSLIcon6=LoadResource.loadImage("NewSpotlight.png");

		basePenIconLG          = LoadResource.loadImage("pen_32x32.png");
		
		baseHiliterIconLG      = LoadResource.loadImage("hiliterFHBtnLG_32x32.png");
		baseHiliterRectIconLG  = LoadResource.loadImage("hiliterRectBtnLG_32x32.png");
		baseHiliterOvalIconLG  = LoadResource.loadImage("hiliterEllBtnLG_32x32.png");
		baseHiliterPenIconMG = LoadResource.loadImage("hiliterFHBtnLG_24x24.png");
		baseHiliterRectIconMG = LoadResource.loadImage("hiliterRectBtnLG_24x24.png");
		baseHiliterOvalIconMG = LoadResource.loadImage("hiliterEllBtnLG_24x24.png");
		baseEraserIcon = LoadResource.loadImage("eraser_16x16.png");

		// Initialize the rectangle
		rectAreaToUpdate = new Rectangle();

		// Only the Robot is created in this block. If that fails, robot stays null, and both
		// capture methods then land in their own catch and return null.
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
			Constants.MSGWINDOW.writeMessage("Problem creating images for toolbar buttons");
			logger.error("Annotation(): Problem creating images for toolbar buttons", e);
		}

		// rtfTextboxJIF is static and starts out null, so it must be assigned before any
		// Annotation is built; this instance call needs it set.
		rtfTextboxJIF.setLayout(new BorderLayout());
		
		logger.debug("Annotation(): Done!");
		}

	/**
	 * colorIn is ignored, and the eraser icon always gets the same grey as the spotlight icons.
	 */
	public final ImageIcon ConvertPenIconEraser(int colorIn)
	{
	  // Return the converted icon 
	  return (ConvertPenIcon(-8355712, baseEraserIcon));
	}

	
  /**
   * Picks a spotlight icon by size band: up to 12, 13 to 18, 19 to 24, 25 to 36, 37 to 48, and
   * above 48. For example, 20 uses baseSLIcon3. The tint is always -8355712, which is 0xFF808080,
   * an opaque RGB 128,128,128 grey.
   */
  public final ImageIcon ConvertPenIconS(int colorIn)
	{
		// This local hides the static field of the same name, while the other five are read from
		// the statics. All six were loaded from one file, so every branch yields the same picture.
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
   Font drawingFont            = new Font( textTool.currentFontName, textTool.currentStyle, textTool.currentWidth );
   FontRenderContext fontRender = new FontRenderContext( new AffineTransform(), false, false);
   // The rectangle below is in slate coordinates. The 50,50 start is shifted by the viewport
   // position, so with the view scrolled to 0,300 it lands at 50,350, while textPosition stays at
   // the unshifted 50,50. The int casts truncate fractional bounds. After the object is added,
   // grow(50, 50) widens the repaint area by 50 on every side, so 50,350 at 120x20 becomes 0,300
   // at 220x120.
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

   pObj.setEntityType(201);
   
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
			Font drawingFont            = new Font( textTool.currentFontName, textTool.currentStyle, textTool.currentWidth );
			FontRenderContext fontRender = new FontRenderContext( new AffineTransform(), false, false);
			// Same geometry as in AddHyperlinkText: the rectangle is shifted by the viewport, the
			// text position is not, and the repaint area grows by 50 per side.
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

			pObj.setEntityType(202);
			
			pObj.setAudioNoteFile(tempFile);
			
			// Update the drawing slate, adding space for the rectangle
			textRect.grow(50, 50);

			// Repaint the area immediately
			Constants.DRAWINGSLATE.paintImmediately(textRect);
			  
			logger.debug("AddAudioNoteText(): Done!");
	}


	public final void toggleFocus() 
	{
		// Only Mac gets these events; on other systems the method does nothing.
		if(Constants.MAC) 
		{
			// Meta is pressed first and released last, so the system sees one Meta+Tab chord
			// rather than two separate keys.
			robot.keyPress(KeyEvent.VK_META);
			robot.keyPress(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_META);
		}
	}

	public final void toggleFocusWithShiftAltTab() 
	{
		if(Constants.MAC) 
		{
			// Waits 70 ms before the keystrokes. Like the other focus methods, this acts on Mac
			// only.
			Constants.interwrite.mySleep(70);

			// Sends Shift+Meta+Tab. Meta stays held until after Tab is released, so the sequence
			// stays one chord.
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyPress(KeyEvent.VK_META);
			robot.keyPress(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_META);
			System.out.flush();
		}
	}
		
	public final void giveFocus()
	{
		if(Constants.MAC) {
			// Moves to the fixed screen position 500,500 and presses the left button. This method
			// sends no matching release.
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
		Constants.interwrite.hideGallery();

		// Give the gallery a chance to close prior to the screen capture
		Constants.interwrite.mySleep(100);

		// Set the rectangle size and position
		rectangle.setBounds(x, y, width, height);	   

		// Take a shot of the screen
		BufferedImage bufferedImage = null;
		// Capture failures are caught here, including a zero or negative width or height, which
		// Robot rejects. The method then returns null, and the applets and gallery are still shown
		// again below.
		try {
			// Create the image
			bufferedImage = robot.createScreenCapture(rectangle);   
			// Ensure that the image is loaded prior to returning it
			try {
			    // Any failure of this wait is ignored, so a captured image is still returned.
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
		// Unlike CaptureScreen, this method never shows the applets, gallery or toolbar again, so
		// the caller must restore them.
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
			    // Same wait as in CaptureScreen; a failure here is ignored and the image is still
			    // returned.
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

			// The result is null on any capture failure, so callers must check it.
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
	   // Same steps as MoveToolBar without SetWindowSizes. The pack still runs first, so the
	   // toolbar has its packed size when it is placed.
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
		// Defaults to 1, the 24x24 icons, when pref has not been set. A value of 0 picks 16x16 and
		// any other value 32x32.
		int pref_btn_size = 1;
		if (pref != null) {
			pref_btn_size = pref.getToolbarButtonSize();
			// hColor starts from the freehand highlighter color, and the rectangle and oval
			// branches then replace it with their inner color. With pref null it keeps its last
			// value, initially yellow.
			hColor = pref.getHiliterColor();
		}

		// A HiliterTool value other than 99, 120 or 121 leaves baseHiliterIconSL unchanged.
		if (Preferences.HiliterTool == 99) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterFHBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterFHBtnLG_24x24.png") : LoadResource.loadImage("hiliterFHBtnLG_32x32.png"));
		} else if (Preferences.HiliterTool == 120) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterRectBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterRectBtnLG_24x24.png") : LoadResource.loadImage("hiliterRectBtnLG_32x32.png"));
			if (pref != null)
				hColor = pref.getHiliterRectInnerColor();
		} else if (Preferences.HiliterTool == 121) {
			baseHiliterIconSL = pref_btn_size == 0 ? LoadResource.loadImage("hiliterEllBtnLG_16x16.png") :
					(pref_btn_size == 1 ? LoadResource.loadImage("hiliterEllBtnLG_24x24.png") : LoadResource.loadImage("hiliterEllBtnLG_32x32.png"));
			if (pref != null)
				hColor = pref.getHiliterOvalInnerColor();
		}

	}

}
