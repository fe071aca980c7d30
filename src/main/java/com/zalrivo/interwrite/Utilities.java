/*
 * Collects static helpers for an interactive drawing application: geometry for drag rectangles,
 * squares, angles, rotation and centres; dialog and window placement; image loading, conversion
 * and colour-keyed transparency; platform, file-name and heap-memory checks; and toolbar enabling.
 * Most methods are independent and keep no state. The shared static state is a native canvas, a
 * capture frame, a persisted bitmap and style, and four edge coordinates reached through plain
 * getters and setters. createCaptureFrame must run before showCaptureFrame or hideCaptureFrame,
 * because all three test the same platform condition and only the first assigns captureFrame. Each
 * dialog helper sets Constants.interwrite.isAnyModalDialogVisible to true before a blocking dialog
 * and back to false after it returns.
 */
package com.zalrivo.interwrite;

import com.apple.dts.samplecode.jawtexample.NativeDrawnCanvas;
import com.zalrivo.interwrite.gallery.GalleryProgressBar;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.handwritingrecognition.ShapeOutputProcessor;
import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.resources.LoadResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

import org.apache.log4j.Logger;

/*
 * Purpose: This class contains utility methods
 * 
 */
public class Utilities {
	
    /**
     * Levels for the nDebugLevel argument of debugPrint, which returns early when
     * Constants.debugLevel is below the level passed in.
     */
    public static final int DEBUG_0 = 0;
    public static final int DEBUG_1 = 1;
    public static final int DEBUG_2 = 2;
    public static final int DEBUG_3 = 3;
    
    /**
     * Holds the canvas made by the latest putDialogOnTopForMac call; each call replaces the
     * reference with a new canvas.
     */
    private static NativeDrawnCanvas canvas;
    private static Logger logger = Logger.getLogger(Utilities.class);
  
    /**
     * Stays null until createCaptureFrame takes its platform branch; showCaptureFrame and
     * hideCaptureFrame dereference it under the same condition.
     */
    static JFrame captureFrame = null;
    /**
     * Read and written only through getPersistedIwBitmap / setPersistedIwBitmap and the style pair
     * below; nothing else in this class uses them.
     */
    private static IWBitmap persistedIwbBitmap;
    private static String persistedStyle;
    /**
     * Four edge coordinates kept for other code through the getters and setters at the end; they
     * start at 0 and this class never computes them.
     */
    private static int leftX; 
    private static int rightX;
    private static int topY;
    private static int bottomY; 
    
    
    /**
     * Adds a 2x2 canvas at (1,1) to the container and passes windowLevel to it; showCaptureFrame
     * calls it with level 2. Every call adds another canvas to the container, so repeated calls on
     * one container accumulate canvases.
     */
    public static void putDialogOnTopForMac(int windowLevel, Container dialog) {
		canvas = new NativeDrawnCanvas();
		canvas.setLocation(1, 1);
		canvas.setSize(2, 2);
		canvas.setWindow(windowLevel);
		dialog.add(canvas);
    }
    
    
    /**
     * Turns a drag from start to end into a rectangle whose top-left is the smaller x and y and
     * whose size is the absolute difference, then pads it. Example: start (50,40), end (10,20)
     * gives diff (-40,-20), the first branch, bounds (10,20,40,20); with iWidth 3 the result is
     * (7,17,46,26).
     */
    public static final Rectangle CalculateRectangle(final Point start, final Point end, final int iWidth)
    {

        Point ptDiff = new Point();
        ptDiff.x = end.x - start.x;
        ptDiff.y = end.y - start.y;
        Rectangle rcRect = new Rectangle();

        // The sign of each difference chooses which point supplies the left and top edges; a zero
        // difference counts as non-negative and falls through to the later branches.
        if (ptDiff.x <0 && ptDiff.y < 0)  {                                             // Right to left -- up
            rcRect.setBounds(end.x, end.y,Math.abs(ptDiff.x), Math.abs(ptDiff.y));	
        } else if (ptDiff.x < 0 ) {                                             			// Right to left -- down 
            rcRect.setBounds(end.x, start.y,	Math.abs(ptDiff.x), Math.abs(ptDiff.y));	
        } else if (ptDiff.y < 0 ) { 	                                            // Left to right -- up
            rcRect.setBounds(start.x, end.y,Math.abs(ptDiff.x), Math.abs(ptDiff.y));
        } else {                                                                    // Left to Right -- Down
            rcRect.setBounds(start.x, start.y,Math.abs( ptDiff.x), Math.abs(ptDiff.y));
        }

        // grow adds iWidth to every side, so width and height each rise by 2 * iWidth; a negative
        // iWidth shrinks the rectangle instead.
        rcRect.grow(iWidth,iWidth);
        return rcRect;
    }
    
    /**
     *  Calculate rectangle to square
     */
    public static final Rectangle CalculateSquare(final Point start, final Point end, final int iWidth)
    {

        // Builds a square anchored at start and extended toward the quadrant that end lies in; the
        // side is the larger of |dx| and |dy|, at least 16, and then padded by iWidth. Example:
        // start (100,100), end (80,130) misses the first three tests and takes the last branch, so
        // the side is max(20,30) = 30 and the bounds are (70,100,30,30). Together the four tests
        // cover every case, so rcRect is always set.
        Rectangle rcRect = new Rectangle();

        // Left to right -- Down
        
        if (end.x >= start.x && end.y >= start.y)  {    
        	// Left to Right -- Down
        	int difference  = Math.max(end.x - start.x, end.y - start.y);
        	//if end point equals to start point or the width/height of rectangle is less than 16, set width/height 
        	//to 16
        	difference = (end.x == start.x && end.y == start.y)  || difference < 16 ? 16 : difference;  
        	// Start is the top-left corner, because end lies to the right and below.
        	rcRect.setBounds(start.x, start.y, difference, difference);
        	
        // Left to right -- Up
        } else if (end.x >= start.x && end.y < start.y)  {  
        	int difference =  Math.max(end.x - start.x, start.y - end.y);
        	//if end point equals to start point or the width/height of rectangle is less than 16, set width/height 
        	//to 16
        	difference = (end.x == start.x && end.y == start.y)  || difference < 16 ? 16 : difference;  
        	// End lies above start, so the top edge moves up by the side: start (10,50) with side
        	// 20 gives (10,30,20,20).
        	rcRect.setBounds(start.x, start.y - difference, difference,difference); 
        	
        	//point moved right to left up
        // Right to left -- Up
        } else if (end.x <= start.x && end.y < start.y)  {    
            int difference =  Math.max(start.x - end.x, start.y - end.y);
            //if end point equals to start point or the width/height of rectangle is less than 16, set width/height 
        	//to 16
            difference = (end.x == start.x && end.y == start.y)  || difference < 16 ? 16 : difference;  
            // Both coordinates shift back by the side, so start becomes the bottom-right corner.
            rcRect.setBounds(start.x - difference, start.y - difference,difference,difference);
        	
            //point moved right to left down
        // Right to left -- Down
        } else if (end.x <= start.x && end.y >= start.y) {    
        	int difference =  Math.max(start.x - end.x, end.y - start.y);
        	//if end point equals to start point or the width/height of rectangle is less than 16, set width/height 
        	//to 16
        	difference = (end.x == start.x && end.y == start.y)  || difference < 16 ? 16 : difference;  
        	// Only x shifts back, so start is the top-right corner.
        	rcRect.setBounds(start.x - difference, start.y, difference,difference); 
        } 
 
        // The padding is applied after the 16-pixel minimum, so the smallest result is 16 + 2 *
        // iWidth on a side.
        rcRect.grow(iWidth,iWidth);
        return rcRect;
    }
    
    /**
     * Get the bounds of the first configuration of the first screen device.
     */
    public static final Rectangle GetUsableScreen() {
    	// Returns the full bounds of the first configuration of the first screen device; screen
    	// insets such as menu bars are not subtracted.
    	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	GraphicsDevice[] gds = ge.getScreenDevices();
        
    	GraphicsConfiguration[] gc = gds[0].getConfigurations();    // use first device
        
        Rectangle usableScreen = gc[0].getBounds();
        logger.debug("GetUsableScreen(): usableScreen = " + usableScreen);
    	
    	return usableScreen;
    }
    
    
    /**
     * Center the component based on the size of the source component, or the screen if it is not showing
     *
     * @param component Component to be centered
     * @param src The source component
     */
    public static final void centerComponent(Component component, Component src) {
        // Uses the component's current size, so it must already be sized or packed. Because of
        // Math.abs, a component wider than its parent is moved right by half the excess instead of
        // left: parent at x=100 and 800 wide with a 1000-wide component gives x = 100 + 200/2 =
        // 200.
        Dimension size = component.getSize();
        Dimension parentSize;
        Point locationOnScreen;

        // getLocationOnScreen throws IllegalComponentStateException on a component that is not
        // showing, so the whole screen with origin (0,0) is used instead.
        if ( src == null || !src.isShowing() ) {
            parentSize = Toolkit.getDefaultToolkit().getScreenSize();
            locationOnScreen = new Point(0,0);
        } else {
            parentSize = src.getSize();
            locationOnScreen = src.getLocationOnScreen();
        }

        int x = locationOnScreen.x + Math.abs(parentSize.width - size.width)/2;
        int y = locationOnScreen.y + Math.abs(parentSize.height - size.height)/2;

        component.setBounds(x,y,size.width, size.height);
    }
    
    /**
     * Returns the direction from pt1 to pt2 in radians within [0, 2π), taking the x difference as
     * the cosine side and the y difference as the sine side. With screen y pointing down, the
     * angle grows clockwise. Example: pt2 - pt1 = (0,10) takes the Q1 branch and gives asin(1) =
     * π/2. If the points coincide, hyp is 0, Q1 computes 0/0, and the method returns NaN.
     */
    public static final double findAngle(java.awt.Point pt1, java.awt.Point pt2)
    {
        double dRadAngle = 0;
        double hyp = 0;
        double dOpp = 0;
        double adj = 0;
        hyp = findHypotenuse(pt1, pt2);
        
        dOpp = pt2.getX() - pt1.getX();
        adj = pt2.getY() - pt1.getY();
        /** For reference purposes, dOpp is the x difference and adj the y difference.
	         * 
	         * Caution: asin only covers [-pi/2 to pi/2 rad]
	         * Quadrant 1 : Use asin(adj/hyp)
	         * Quadrant 2 : Use acos(dOpp/hyp)
	         * Quadrant 3 : Use pi + atan(|adj| / |dOpp|)
	         * Quadrant 4 : Use asin(adj/hyp), negative results are shifted by 2 * pi
	         */
        
        if ( dOpp >= 0 && adj >= 0 )	// Q1
        {
	        dRadAngle = Math.asin(adj / hyp);
        }
        else if (dOpp < 0 && adj >= 0 ) // Q2
        {
        	// acos of a negative ratio lies between π/2 and π, which matches this quadrant: a
        	// difference of (-10,0) gives acos(-1) = π.
        	dRadAngle = Math.acos((double)dOpp / hyp);
        }
        else if (dOpp  < 0 && adj < 0) // Q3
        {
        	// Example: a difference of (-3,-4) gives π + atan(4/3) ≈ 3.1416 + 0.9273 = 4.0689.
        	dRadAngle = (Math.PI) + Math.atan( Math.abs(adj) / Math.abs((double)dOpp) );        	
        }
        else if (dOpp >= 0 && adj < 0) // Q4
        {       	
        	// asin is negative here; the shift below moves it into range. A difference of (3,-4)
        	// gives asin(-0.8) ≈ -0.9273, which becomes 2π - 0.9273 ≈ 5.3559.
        	dRadAngle =  Math.asin((double) adj/ hyp) ;
        }
        
        
        if (dRadAngle < 0)
        {
        	dRadAngle = 2 * (Math.PI) + dRadAngle;
        }
        
        return dRadAngle;
    }

    /**
     * Euclidean distance between the points; findAngle divides by it, so it is 0 only for
     * coincident points.
     */
    public static final double findHypotenuse(Point pt1, Point pt2)
    {
        double pyth = 0;
        double dOpp = 0;
        double adj = 0;
	
        dOpp = pt2.getX() - pt1.getX();
        adj = pt2.getY() - pt1.getY();
        pyth = Math.sqrt(Math.pow(dOpp,2) + Math.pow(adj,2));
        return pyth;
    }
    
    /**
     * width / 2 is integer division done before the result is widened to double, so odd sizes
     * truncate: x=10 and width=5 give 12.0, not 12.5.
     */
    public static final Point2D.Double getRectCenter(Rectangle lpRect)
    {
    	Point2D.Double rectangleCenter = new Point2D.Double();
        rectangleCenter.x = lpRect.x + (lpRect.width / 2);
        rectangleCenter.y = lpRect.y + (lpRect.height / 2);
        return rectangleCenter;
    }
    
    /**
     * Builds the capture frame only when Constants.MAC is set and none of the four OS_VERSION_IS
     * flags is set; otherwise captureFrame stays null.
     */
    public static final void createCaptureFrame() {   	
    	if (Constants.MAC && !Constants.OS_VERSION_IS_10_5 && 
    		!Constants.OS_VERSION_IS_10_6 && !Constants.OS_VERSION_IS_10_7 && 
    		!Constants.OS_VERSION_IS_10_8) {
    		
    		System.setProperty("sun.java2d.noddraw", "true");

    		captureFrame = new JFrame();
    		captureFrame.setLayout(new BorderLayout());
          
    		JLabel label = new JLabel();
    		label.setOpaque(false);
    		captureFrame.add(label, BorderLayout.CENTER);
    		label.setIcon(LoadResource.loadImageIcon("CapPartial.png"));
    		// setUndecorated is legal here only because the frame has not yet been packed or
    		// shown, so it is not yet displayable.
    		WindowUtils.setWindowAlpha(captureFrame, (float) 0.05);
    		captureFrame.setUndecorated(true);
    		captureFrame.setTitle("This is a test");
    		captureFrame.setAlwaysOnTop(true);
    		captureFrame.setResizable(false);
    		// Lets the undecorated frame be dragged with the left mouse button
    		MouseInputAdapter mouseInputAdapter = new MouseInputAdapter() {
    			// Set on press or click and read on drag; a drag is always preceded by a press, so
    			// offset is assigned before mouseDragged uses it.
    			private Point offset;
              
    			public void mousePressed(MouseEvent e) {
    				offset = e.getPoint();
    				e.consume();
    			}
              
    			public void mouseClicked(MouseEvent e) {
    				offset = e.getPoint();
    				e.consume();
    			}
              
    			public void mouseDragged(MouseEvent e) {
    				if (!SwingUtilities.isLeftMouseButton(e)) {
    					return;
    				}
                    
    				Point location = e.getPoint();
               	 
    				// Converts the pointer position into the amount moved since the press.
    				// Example: press at (20,30), drag to (25,32) gives (5,2), so a frame at
    				// (400,300) moves to (405,302) and stays under the pointer at the same spot.
    				location.translate(-offset.x, -offset.y);
               	 
    				Point windowLocationOnScreen = captureFrame.getLocationOnScreen();
               	 
    				windowLocationOnScreen.translate(location.x, location.y);
    				captureFrame.setLocation(windowLocationOnScreen.x, windowLocationOnScreen.y);
    			}
              
    			public void mouseReleased(MouseEvent e) {
    			}
          };
    		// The same adapter is registered for both button and motion events so that press and
    		// drag share the one offset field.
    		captureFrame.addMouseListener(mouseInputAdapter);
    		captureFrame.addMouseMotionListener(mouseInputAdapter);
    		// The frame and its glass pane both take the usable screen size reported by the
    		// current window.
    		int width = Constants.interwrite.currentWindow.GetUsableScreenWidth();
    		int height = Constants.interwrite.currentWindow.GetUsableScreenHeight();
    		JPanel glassPane = new JPanel();
    		glassPane.setSize(width, height);
    		captureFrame.setGlassPane(glassPane);

    		captureFrame.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    		captureFrame.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

    		captureFrame.setSize(width, height);
    	}       	
    }

    /**
     * 
     * Make the frame visible.
     */
    public static final void showCaptureFrame() {
    	// Precondition: createCaptureFrame has already run, since it is the only place
    	// captureFrame is assigned under this same condition.
    	if (Constants.MAC && !Constants.OS_VERSION_IS_10_5 && 
        		!Constants.OS_VERSION_IS_10_6 && !Constants.OS_VERSION_IS_10_7 && 
        		!Constants.OS_VERSION_IS_10_8) {
    		captureFrame.setVisible(true);
    		captureFrame.repaint();    		
    		// Runs after setVisible, and each show adds one more canvas to the content pane.
    		putDialogOnTopForMac(2, captureFrame.getContentPane());  // Put capture frame on top of other windows
    	}	
    } // end function
                
    /**
     * Hide the frame
     */
    public static final void hideCaptureFrame() {
    	if (Constants.MAC && !Constants.OS_VERSION_IS_10_5 && 
        		!Constants.OS_VERSION_IS_10_6 && !Constants.OS_VERSION_IS_10_7 && 
        		!Constants.OS_VERSION_IS_10_8) {
    		// The frame is only hidden, not disposed, so later calls to showCaptureFrame can show
    		// it again.
    		captureFrame.setVisible(false);
    	}    	
    } // end function
    
    /**
     * Shows the panel in a modal, always-on-top dialog whose title comes from the "Capture" key of
     * the RES bundle. setVisible blocks until the dialog closes, and the windowClosing handler is
     * what clears isAnyModalDialogVisible and disposes the dialog.
     */
    public static final void showCaptureDialog(JPanel captureDialog) {    	
    	ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
    	final JDialog captureWarning = new JDialog(InterWrite.parentComponent);
		Constants.interwrite.isAnyModalDialogVisible = true;
		captureWarning.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				captureWarning.dispose();
			} //end function
			
		});
    	captureWarning.add(captureDialog);   
    	captureWarning.setAlwaysOnTop(true);
    	captureWarning.setModal(true);
    	captureWarning.setResizable(false);
 	    Point point = Utilities.getCenterLocation(captureWarning);
    	captureWarning.setTitle(res.getString("Capture"));
		captureWarning.setLocation(point);
		captureWarning.pack();
		captureWarning.setVisible(true); 
	}  
      
  /**
   * Get the parameters to position the  dialog at the center position of the current screen
   * @param component
   * @return
   */
    public static Point getCenterLocation(Component component) {
        // Get the Point of the center of the screen
	    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    // getCenterPoint is the centre of the maximum window bounds; subtracting half the
	    // component's size gives its top-left. Example: centre (960,540) and a 400x300 component
	    // give (760,390).
	    Point point = env.getCenterPoint();
                
	    // Get half the width and height of the dialog
	    int width = component.getWidth() / 2;
	    int height = component.getHeight() / 2;

	    // Return the point representing the centered location
	    return new Point(((int) point.getX()) - width, ((int) point.getY()) - height);
      } // end function
      
       
    /**
     * Integer version of getRectCenter; width / 2 truncates in the same way, so width 5 at x=10
     * gives x=12.
     */
    public static final Point getRectCenterPoint(Rectangle lpRect)
    {
    	Point rectangleCenter = new Point();
        rectangleCenter.x = lpRect.x + (lpRect.width / 2);
        rectangleCenter.y = lpRect.y + (lpRect.height / 2);
        return rectangleCenter;
    }
    
    /**
     * Scales only width and height, truncated to int, and leaves x and y unscaled. Example: rect
     * (10,10,100,50) with scale (1.5,2) gives a 150x100 size and the centre (85.0,60.0).
     */
    public static final Point2D.Double getRectCenter(Rectangle lpRect, Point2D.Double scale)
    {
    	Rectangle rc = new Rectangle(lpRect);
        rc.width = (int) (rc.width * scale.x);
        rc.height = (int) (rc.height * scale.y);
        
    	Point2D.Double rectangleCenter = new Point2D.Double();
        rectangleCenter.x = rc.x + (rc.width / 2);
        rectangleCenter.y = rc.y + (rc.height / 2);
        return rectangleCenter;
    }

    /**
     * Rotates (x,y) about the origin by theta radians with the standard counter-clockwise matrix;
     * on screen, where y points down, it looks clockwise. Example: (1,0) by π/2 gives about (0,1).
     * A theta of exactly 0 returns a new point with the same coordinates.
     */
    public static final Point2D.Double RotatePoint(double x, double y, double theta)
    {
    	Point2D.Double thetaPoint = new Point2D.Double();
        thetaPoint.x = x;
        thetaPoint.y = y;
        if(theta == 0)        // Don't bother if no angle
            return new Point2D.Double(x,y);

        
        double cosTheta;
        double sinTheta;
        double xPt;
        double yPt;

        
        // -- Counter-clock Rotation
        // [cos(theta) -sin(theta)] [x]
        // [sin(theta) cos(theta))] [y]

        
	        cosTheta = Math.cos(theta);
	        sinTheta = Math.sin(theta);
	        xPt = thetaPoint.x;
	        yPt = thetaPoint.y;
	        thetaPoint.setLocation((xPt*cosTheta) - (yPt*sinTheta),(xPt*sinTheta) + (yPt*cosTheta));

	        return thetaPoint;
    }
    
    /**
     * For theta 0 the argument object itself is returned, but any other angle returns a new
     * object; a caller that changes the result changes its input only in the zero case.
     */
    public static final Point2D.Double RotatePoint(Point2D.Double thetaPoint, double theta)
    {
    	Point2D.Double rotatedPoint = new Point2D.Double();
        rotatedPoint.x = thetaPoint.x;
        rotatedPoint.y = thetaPoint.y;
        if(theta == 0)        // Don't bother if no angle
            return thetaPoint;

        
        double cosTheta;
        double sinTheta;
        double xPt;
        double yPt;
	        cosTheta = Math.cos(theta);
	        sinTheta = Math.sin(theta);
	        xPt = rotatedPoint.x;
	        yPt = rotatedPoint.y;
	        rotatedPoint.setLocation((xPt*cosTheta) - (yPt*sinTheta),(xPt*sinTheta) + (yPt*cosTheta));

	        return rotatedPoint;
    }
    
    
    /**
     * Fires an action event with the given command on the event dispatch thread.
     * @param action
     */
    public static void fireActionEvent (final String action){
    	// Posts the event to the event dispatch thread and returns at once. The event source is
    	// the Runnable, and 1001 is the value of ActionEvent.ACTION_PERFORMED.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		    	Constants.interwrite.actionPerformed(new ActionEvent(this, 1001, action));
			}
		});
    }
    
    /**
     * Pads the number with leading zeros up to the given length and parses it back to an integer
     * @param pattern
     * @param length
     * @param input
     */
    public static int padLeft(String pattern, int length, int input) {
        // Prepends '0' until the string reaches length characters, and leaves longer inputs
        // unchanged before parsing.
        String returnValue = "" + input;
        int inputLength = returnValue.length();
        for (int i = inputLength; i < length; i++) {
            returnValue = "0" + returnValue;
        }
        return Integer.parseInt(returnValue);
    } // end function
        
    static String createTimeStamp() {
    	String returnValue = "";

      Calendar currentTime = Calendar.getInstance();
      String tab = "\t";
      String colon = ":";
      String dash = "-";

      // Calendar.HOUR is the 12-hour field with values 0 to 11, and Calendar.MONTH is zero-based,
      // hence the + 1 below.
      int hours = Utilities.padLeft("0",2,currentTime.get(Calendar.HOUR));
      int mins = Utilities.padLeft("0",2,currentTime.get(Calendar.MINUTE));
      int secs = Utilities.padLeft("0",2,currentTime.get(Calendar.SECOND));
      int ms = Utilities.padLeft("0",3,currentTime.get(Calendar.MILLISECOND));
      int month = Utilities.padLeft("0",2,currentTime.get(Calendar.MONTH) + 1);
      int day = Utilities.padLeft("0",2,currentTime.get(Calendar.DAY_OF_MONTH));
       int year = currentTime.get(Calendar.YEAR);
        StringBuffer timeStamp = new StringBuffer();
        // The layout is hours:mins:secs.ms, a tab, year-month-day, and a trailing tab.
        timeStamp.append(hours).append(colon).append(mins).append(colon).append(secs).append(".").append(ms).append(tab).append(year).append(dash).append(month).append(dash).append(day).append(tab);
        returnValue = timeStamp.toString();
        return returnValue;							 
    } //end function	
    
    /**
     * Undoes a scale by dividing width and height, truncated to int, while x and y stay the same.
     * Example: width 150 with scale 1.5 gives 100. A zero scale divides into Infinity, and the
     * cast turns that into Integer.MAX_VALUE.
     */
    public static Rectangle getAdjustedRect(Rectangle rect,Point2D.Double scalePoint)
    {
    	Rectangle r = new Rectangle();
    	r.setBounds(rect);
    	r.width = (int) (r.width / scalePoint.x);
        r.height = (int) (r.height / scalePoint.y);
		return r;
    }
    
    /**
     * Debug output is disabled; this method has no effect.
     * @param obj
     * @param message
     * @param nDebugLevel
     */
    public static void debugPrint( Object obj, String message, int nDebugLevel)
    {
        if (Constants.debugLevel < nDebugLevel)
            return;
    } //end function

    /**
     * Reduce an angle in radians until it is below 6.28318530718
     * @param angle
     */
    public static double normalize(double angle) {
    	// Subtracts the constant repeatedly, so 13.0 becomes 0.43362938564 after two passes.
    	// Negative angles come back unchanged, and a very large angle takes one loop pass per
    	// turn.
    	double orgAngle = angle;
        while(orgAngle>= 6.28318530718)
        	orgAngle -=  6.28318530718;        
        return orgAngle;
    } //end function

 
    /**
    * Creates an Image from a file
    * @param path Path to the file
    * @return The image, or null if it could not be read
    */    
    public static Image createImage(String path)  {
        // The suffix test ignores case. GIF and PNG go through Toolkit.createImage, which loads
        // asynchronously, so the returned Image may not be fully loaded yet. Other files go
        // through ImageIO.read, which returns null when no reader accepts the data. An IOException
        // is logged, and then null is returned.
        Image image = null;
        if (path.toLowerCase().endsWith(".gif")) {
            image = Toolkit.getDefaultToolkit().createImage(path);
        } //end if
        else if (path.toLowerCase().endsWith(".png")) {            
            image = Toolkit.getDefaultToolkit().createImage(path);
        } //end else if
        else {
	        try {
	            image = ImageIO.read(new FileInputStream(path));
	        } catch (IOException e) {
	        	logger.error("createImage(): ", e);
	        } 
        }
        return image;
    } //end function

    
    
    /**
     * Round-trips the image through a temporary file written in the tmpType format, which is also
     * used as the file suffix, and then reads it back. If deleting the temp file fails, the thrown
     * IOException is caught and logged, but bufferedImage is already set and is still returned. If
     * the source cannot be decoded, ImageIO.write gets null and throws IllegalArgumentException,
     * which this catch does not handle.
     */
    public static Image convertImage(final String path, final String tmpType) {
        BufferedImage bufferedImage = null;
        try {
        	File tmpFile = File.createTempFile("stamp-", "." +tmpType);
        	BufferedImage tmpBuff = ImageIO.read(new FileInputStream(path));
        	ImageIO.write(tmpBuff, tmpType, tmpFile);        	        	
        	bufferedImage = ImageIO.read(new FileInputStream(tmpFile));
        	if (!tmpFile.delete())
    			throw new IOException();
        } catch (IOException e) {
        	logger.error("convertImage(): ", e);
        } 
        
    	return bufferedImage;
    }
    
    
    /**
     *  This method is to detect if the user is running PPC arch
     */
    public static boolean isMacPPC() {
    	boolean ret = false;
    	
    	// Compares the trimmed os.arch value with "ppc" ignoring case; any other value, including
    	// variants with a suffix, gives false.
    	String OSArch = System.getProperty("os.arch");
    	if (OSArch.trim().equalsIgnoreCase("ppc")) {
    		ret = true;
    	}
    	
    	logger.info("isMacPPC(): Running on Mac PPC Architecture: " + ret);
    	
		return ret;
    }
    
    
    /**
     * This method is to detect if the user is running x64 arch
     */
    public static boolean isX64() {
    	// Runs uname -m and returns true if any line of its standard output contains "x86_64". The
    	// method waits for the process to exit before reading, then logs each standard-error line
    	// as a warning. Any exception, such as the command being missing, is logged, and the
    	// result stays false.
    	boolean ret = false; 
    	String[] cmd = {"uname", "-m"};
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            BufferedReader in;
            InputStream is;
            is = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = in.readLine()) != null) {
            	if (line.toLowerCase().contains("x86_64")) {
            		ret = true;
            		break;
            	}
            }
            in.close();
            
            
            ArrayList<String> errorList = new ArrayList<String>();
            is = p.getErrorStream();
            line = "";
            in = new BufferedReader(new InputStreamReader(is));
            while ((line = in.readLine()) != null) {
            	errorList.add(line);
            }
            
            for (String err : errorList) {
            	logger.warn("isX64(): Error Item: " + err);
            }
            in.close();
        } catch (Exception e) {
        	logger.error("isX64(): ", e);
        }
        
        logger.info("isX64(): Using 64bit Kernel: " + ret);
        return ret;
    }
    
    
    /**
     * Check for file name validity.
     * 
     * @param name
     * @return {@code true} if {@code name} contains characters which are legal in
     * the OS's filenames.
     */
    public static boolean checkForFileNameValidity(String name) {
    	// Picks a per-platform regex of forbidden characters, trims the name, and accepts it only
    	// if it is non-empty and the whole string matches. String.matches needs a full match, so
    	// one bad character anywhere rejects the name. Example: on Windows "a:b" is rejected,
    	// while "  " fails because it is empty after trimming.
    	boolean result = false;
    	
    	String pattern = "";
    	
    		
    	if (Constants.MAC) {
    		pattern = "[^/]*";
    	} else if (Constants.LINUX) {
    		pattern = "[^/*?]*";	// Linux file name cannot contain /*? characters
    	} else {	// Windows
    		// In the regex this character class excludes the backslash as well as / : * ? " < >
    		// and |; the Java literal doubles each escape.
    		pattern = "[^\\\\/:*?\"<>|]*";	// cannot contain /\:*?"<>| files in Windows
    	}
    	
    	name = name.trim();    	
    	
    	if (!name.equals("") && name.matches(pattern) ) {
    		result = true;
    	}    	
    	
    	return result;
    }
    
    
    /**
     * 	Update the component's look and feel, then restore the previous look and feel.
     * 
     * @param lnf
     * @param component
     */
    public static void updateComponentLookAndFeel(javax.swing.LookAndFeel lnf, Component component) {
    	// Swaps the global look and feel only long enough to rebuild the component's UI delegates,
    	// then puts the old one back, so only this component tree keeps lnf. If
    	// setLookAndFeel(lnf) throws, nothing has changed yet and the exception is dropped.
    	try {
			javax.swing.LookAndFeel oldLf = UIManager.getLookAndFeel();
			UIManager.setLookAndFeel(lnf);
			SwingUtilities.updateComponentTreeUI(component);
			UIManager.setLookAndFeel(oldLf);
		} catch (Exception e) { }
    }
    
    
    /**
     * 	Update the JInternalFrame look and feel, then restore the previous look and feel.
     * 
     * @param lnf
     * @param jif
     */
    public static void updateComponentLookAndFeel(javax.swing.LookAndFeel lnf, JInternalFrame jif) {
    	// Same swap-and-restore as the Component overload; Java picks this one when the argument's
    	// static type is JInternalFrame.
    	try {
			javax.swing.LookAndFeel oldLf = UIManager.getLookAndFeel();
			UIManager.setLookAndFeel(lnf);			
			SwingUtilities.updateComponentTreeUI(jif);
			UIManager.setLookAndFeel(oldLf);
		} catch (Exception e) { }
    }
    
	
    /**
     * 
     * @param memoryNeededForTheOperation
     * 
     * Checking the available free memory; if it is too low, alerts the user and runs finalization.
     */
	public static boolean isAvailableFreeMemoryLimitReached(final long memoryNeededForTheOperation ) 
	{
		// Free heap is taken as max minus used and compared with 50 MB plus the requested amount.
		// Example: max 512 MB and used 470 MB give 42 MB free, which is below 50 MB even for a
		// request of 0, so the method alerts and returns true. getMax returns -1 when no limit is
		// defined, which also makes the test true.
		MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
		long fiftyMBForSkiaAndNativeProcesses = 1024 * 1024 * 50;
		boolean result = false;
        long availableFreeMemory = fiftyMBForSkiaAndNativeProcesses + memoryNeededForTheOperation;        
        MemoryUsage memoryUsage = memoryBean.getHeapMemoryUsage();
        if ((memoryUsage.getMax() - memoryUsage.getUsed()) < availableFreeMemory) { // Not enough free memory for the operation: alert and clean up       	
        	result = true;
            // close the calendar dialog if one exists
            if (memoryNeededForTheOperation == 31457280L && Constants.interwrite.calendarEntity != null) {
            	Constants.interwrite.isAnyModalDialogVisible = false;
                Constants.interwrite.calendarEntity.calendarDialog.setVisible(false);
                Constants.interwrite.calendarEntity.calendarDialog.dispose();
            }
			// The warning dialog blocks until it is dismissed; finalization runs only afterwards,
			// and only then is true returned.
			Utilities.displayOutOfMemoryDialog();
			Utilities.cleanUpGarbageMemory();
        } //end if
		return result;
	} //end function
	
	  
	
    /**
     * Cleaning up the Garbage Memory...!
     */
    public static void cleanUpGarbageMemory(){
        // Runs pending finalizers; it does not itself ask for garbage collection.
        System.runFinalization();
    }
    
    /**
     * Check for all the components and set the font of JComboBox subclasses.
     *
     * @param component
     */
    static void checkComponent(final java.awt.Component component) {
        // Walks the tree depth-first, visiting children before the component itself, and changes
        // the font only on subclasses of JComboBox, never on a plain JComboBox.
        if (component instanceof java.awt.Container) {
            java.awt.Component[] components = ((java.awt.Container) component).getComponents();

            for (java.awt.Component comp : components) {
                checkComponent(comp);
            }
        }
        
        if (component instanceof javax.swing.JComboBox  && component.getClass() != javax.swing.JComboBox.class) {
        	component.setFont(new java.awt.Font("SansSerif.plain", Font.PLAIN, 12));
        }
    } //end function
    
    /**
     * Decodes the bytes with Toolkit and blocks on a MediaTracker tied to Constants.DRAWINGSLATE
     * until loading ends. Any exception is caught: a null array fails at .length and returns null,
     * and an interrupted wait returns the image in whatever state it was in. A decode error makes
     * waitForID return without throwing.
     */
    public static Image createBufferedImageFromByteArray(final byte[] decompressImage) {
    	Image img = null;
    	try {
    		img = Toolkit.getDefaultToolkit().createImage(decompressImage, 0, decompressImage.length);
			final MediaTracker mt = new MediaTracker(Constants.DRAWINGSLATE);
	        mt.addImage(img, 1);
	        mt.waitForID(1);
	        logger.debug("createBufferedImageFromByteArray(): Done!"); 
		} 
        catch (Exception ex) {
        	if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
			}	
        	logger.error("createBufferedImageFromByteArray(): failed. Exception is: ", ex);
        }        
		return img;
	}

    /**
     * Acts only while PRS voting is running. It records the current tool, shows a modal error
     * dialog, and then restores the recorded tool with setCurrentTool(currentTool, false, false).
     * Returns whether the dialog was shown.
     */
    public static boolean displayWarningDialog(){
        boolean modalDialogShown = false;
        if(IWPRSSession.isPRSVotingRunning()){
            int currentTool = Constants.currentTool;
            modalDialogShown = true;
            Constants.interwrite.isAnyModalDialogVisible = true;
            JOptionPane pane = new JOptionPane(Constants.interwrite.getRes().getString("STOP_CURRENT_QUESTION_MSG"), JOptionPane.ERROR_MESSAGE);
            JDialog dialog = pane.createDialog(Annotation.documentToolbar, Constants.interwrite.getRes().getString("WORKSPACE_WARNING"));
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            Constants.interwrite.isAnyModalDialogVisible = false;
            Constants.interwrite.setCurrentTool(currentTool, false, false);
        }
        return modalDialogShown;
    }
    
    /**
     * JOptionPane.createDialog returns a modal dialog, so setVisible blocks and the flag is
     * cleared only after the dialog closes; setLocationRelativeTo(null) centres it on the screen.
     */
    public static void displayWarningDialog(String message){
        Constants.interwrite.isAnyModalDialogVisible = true;
        JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
        JDialog dialog = pane.createDialog(Annotation.documentToolbar, Constants.interwrite.getRes().getString("WORKSPACE_WARNING"));
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        Constants.interwrite.isAnyModalDialogVisible = false;
    }
    
    /**
     * Unlike the one-argument version, the dialog keeps the placement createDialog gives it
     * relative to component.
     */
    public static void displayWarningDialog(Component component,String message){
        Constants.interwrite.isAnyModalDialogVisible = true;
        JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
        JDialog dialog = pane.createDialog(component, Constants.interwrite.getRes().getString("WORKSPACE_WARNING"));
        dialog.setVisible(true);
        Constants.interwrite.isAnyModalDialogVisible = false;
    }
    
    /**
     * The returned value comes from showConfirmDialog, which uses InterWrite.parentComponent as
     * its parent and the "Save_File_" text as its title. It is YES_OPTION, NO_OPTION, or
     * CLOSED_OPTION when the window is closed.
     */
    public static int displayConfirmationDialog(Component component, String message) {
        int userConfirmation = JOptionPane.YES_OPTION;
        Constants.interwrite.isAnyModalDialogVisible = true;
        JOptionPane pane = new JOptionPane(Integer.valueOf(JOptionPane.YES_OPTION));
        pane.setOptionType(JOptionPane.YES_NO_OPTION);
        pane.setIcon(Constants.interwrite.IWIcon48);
        JDialog cDialog = pane.createDialog(component, Constants.interwrite.getRes().getString("WORKSPACE_WARNING"));
        cDialog.setLocationRelativeTo(null);
        userConfirmation = JOptionPane.showConfirmDialog(InterWrite.parentComponent,
        		message, Constants.interwrite.getRes().getString(
				"Save_File_"), JOptionPane.YES_NO_OPTION,
        		JOptionPane.ERROR_MESSAGE, Constants.interwrite.IWIcon48);
        Constants.interwrite.isAnyModalDialogVisible = false;
        return userConfirmation;
    }
    
    /**
     * Builds a new formatter on each call. An invalid pattern throws IllegalArgumentException;
     * "yyyy-MM-dd" gives text such as 2000-01-31.
     */
    public static String getDateFormat(Date date, String pattern){
    	SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    	return formatter.format(date);
    }
    
    /**
     * Chooses the parent by priority: an unfinished gallery progress dialog first, then the
     * gallery window, then the main parent. The single OK option replaces the yes/no buttons, and
     * the return value is ignored.
     */
    public static void displayOutOfMemoryDialog(){
    	Object[] options = { Constants.interwrite.getRes().getString("OK") };
    	Component parent = InterWrite.parentComponent;
    	if (GalleryUtils.galleryWinInstance != null) {
				parent = GalleryUtils.galleryWinInstance;
			}    
    	if (GalleryUtils.galleryProgressBar != null && !GalleryProgressBar.isGalleryBuildingCompleted){
			parent = GalleryUtils.galleryProgressBar.getGalleryProgressDialog();
		}
    	Constants.interwrite.isAnyModalDialogVisible = true;
		JOptionPane.showOptionDialog(parent,Constants.interwrite.getRes().getString("RUNNING_OUT_OF_MEMORY"), Constants.interwrite.getRes().getString("WORKSPACE_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		Constants.interwrite.isAnyModalDialogVisible = false;
    }
    
    /**
     * Same parent priority and single OK button as the no-argument version, but shows the caller's
     * message.
     */
    public static void displayOutOfMemoryDialog(String message){
    	Object[] options = { Constants.interwrite.getRes().getString("OK") };
    	Component parent = InterWrite.parentComponent;
    	if (GalleryUtils.galleryWinInstance != null) {
				parent = GalleryUtils.galleryWinInstance;
			}    
    	if (GalleryUtils.galleryProgressBar != null && !GalleryProgressBar.isGalleryBuildingCompleted){
			parent = GalleryUtils.galleryProgressBar.getGalleryProgressDialog();
		}
    	Constants.interwrite.isAnyModalDialogVisible = true;
		JOptionPane.showOptionDialog(parent,message, Constants.interwrite.getRes().getString("WORKSPACE_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		Constants.interwrite.isAnyModalDialogVisible = false;
    }
    
    /**
     * Returns the text after the last dot, lowercased and with the dot kept, for example
     * "Photo.JPG" gives ".jpg" and "a.tar.gz" gives ".gz". It returns null when there is no dot,
     * when the dot is the first character, or when the dot is the last character. The whole string
     * is searched, so "dir.v2/file" gives ".v2/file".
     */
    public static String getExtension(String fileName){
    	String extension=null;
    	String str=fileName;
    	int i=str.lastIndexOf('.');
        if(i > 0 &&  i < str.length() - 1){
        	extension=  "."+ str.substring(i+1).toLowerCase();
        }
        return extension;
    }
    
    /**
     * Every element must be a ShapeOutputProcessor.MyPoint, or the cast throws ClassCastException.
     * Left and top are floored and right and bottom are ceiled, so the box covers every point.
     * Example: points (1.2,3.7) and (4.5,2.1) give x=1, y=2, width 5-1=4 and height 4-2=2. An
     * empty set returns (0,0,0,0).
     */
    public static Rectangle CalculateBoundaries( TreeSet shape) {	    	 
    	 Point2D.Float pt = new Point2D.Float();
    	 Rectangle bRect = new Rectangle();
    	 double dLeft = 99999.0f, dTop = 99999.0f, dRight = -1.0f, dBottom = -1.0f;
    	 
    	 long count = 0;    	 
    	 ArrayList list = new ArrayList();
    	 list.addAll(shape);
    
    	 int j = 0;
           
    	 if (list.size() > 0) {
    		 for (j = 0; j < list.size(); j++) {
    			 pt = ((ShapeOutputProcessor.MyPoint) list.get(j)).getPointInFloat();                         
           
    			 dLeft = ((pt.x < dLeft) ? pt.x : dLeft);
    			 dTop = ((pt.y < dTop) ? pt.y : dTop);
    			 dRight = ((pt.x > dRight) ? pt.x : dRight);
    			 dBottom = ((pt.y > dBottom) ? pt.y : dBottom);

    			 count++;
    		 } //end for
    	 } //end if
 	
    		 if (count > 0) {
	    			 int bWidth = Math.abs((int)Math.ceil(dRight) - (int)Math.floor(dLeft));
	    			 int bHeight = Math.abs((int)Math.ceil(dBottom) - (int)Math.floor(dTop)); 
	    			 
	    			 bRect.setBounds((int)Math.floor(dLeft), (int)Math.floor(dTop), bWidth, bHeight);       
    		 }	
		
    	 logger.debug("CalculateBoundaries(withStretch): Done!");
    	 
    	return bRect; 
     } //end function   
    
    	
    
	
    /**
     * Clears the alpha byte of every pixel whose red, green and blue each fall within the
     * inclusive ranges from c1 to c2, and leaves other pixels untouched. Example: c1 (240,240,240)
     * and c2 (255,255,255) turn 0xFFF5F8FA into 0x00F5F8FA. If any c1 component is above the
     * matching c2 component, no pixel matches. The result is a Toolkit image produced lazily from
     * the filter.
     */
    public static Image transformColorToTransparency(BufferedImage image, Color c1, Color c2) {
    	
    	final int tcRed = (int) c1.getRed();
		final int tcGrn = (int) c1.getGreen();
		final int tcBlu = (int) c1.getBlue();
		
		final int ncRed = (int) c2.getRed();
		final int ncGrn = (int) c2.getGreen();
		final int ncBlu = (int) c2.getBlue();
		
		// Filter: pixels whose color lies between c1 and c2 become fully transparent
		RGBImageFilter filter = new RGBImageFilter() {
			public final int filterRGB(int x, int y, int rgb) {
				int rMask = 0xff0000;
				int gMask = 0xff00;
				int bMask = 0x0000ff;
				
				int riRed = (rgb & rMask) >> 16;
				int riGrn = (rgb & gMask) >> 8;
				int riBlu = (rgb & bMask) >> 0;
				
				// Every branch below overwrites this initial value.
				int retVal = 0x00000000;
				if (riRed >= tcRed && riRed <= ncRed) {					
					if (riGrn >= tcGrn && riGrn <= ncGrn) {						
						if (riBlu >= tcBlu && riBlu <= ncBlu)
							retVal = rgb & 0xFFFFFF;
						else
							retVal = rgb;
					} else {
						retVal = rgb;
					}
				} else {
					retVal = rgb;
				}
				
				return retVal;
			}
		};

		
		
		ImageProducer ip = new FilteredImageSource(image.getSource(), filter);
		Image img = Toolkit.getDefaultToolkit().createImage(ip);
		return img;
	}
    
    public static BufferedImage imageToBufferedImage(Image image, int width, int height) {
    	// Draws the image at the origin without scaling, so larger images are clipped and smaller
    	// ones leave transparent ARGB pixels. With a null observer, an image that is not fully
    	// loaded may be drawn partly or not at all.
    	BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    	Graphics2D offscreen = bufferedImage.createGraphics();
    	offscreen.drawImage(image, 0, 0, null);
    	offscreen.dispose();
    	
    	return bufferedImage;
    } //end function
    
    
    /**
     * Disable/Enable toolbars.
     * 
     * @param enableValue
     */
    public static void enableToolBars(boolean enableValue) {
    	// Keeps each button's earlier enabled state inside its action command. Disabling appends
    	// "alreadyProcessed" once and adds "false" if the button was already disabled; enabling
    	// strips both markers. Example: enabled "pen" becomes "penalreadyProcessed" and then
    	// "pen", enabled again, while disabled "eraser" becomes "eraseralreadyProcessedfalse" and
    	// then "eraser", still disabled.
    	Constants.EQUATION_CONVERSION_IN_PROGRESS = !enableValue;
    	
    	Annotation.documentToolbar.setEnabled(enableValue);
    	Component[] toolbarComps = null;
    	// If no right-click toolbar exists, only the document toolbar's enabled state changes.
    	if (ToolsRightClick.toolbarRightClick != null) {
    		toolbarComps = ToolsRightClick.toolbarRightClick.getComponents();
		}
    	
    	if (toolbarComps != null && toolbarComps.length > 0) {
			for (Component comp : toolbarComps) {
				if (comp == null) {
					continue;
				}
				
				if (comp instanceof JToggleButton) {
					JToggleButton toggleButton = (JToggleButton) comp;
					String cmd = (toggleButton != null) ? toggleButton.getActionCommand() : "continue";
					// Toggle buttons whose command is "continue", ignoring case, are left alone.
					if (cmd != null && cmd.equalsIgnoreCase("continue")) { // Skip buttons with the marker command
						continue;
					}
					
					if (enableValue) {
						cmd = cmd.replaceAll("alreadyProcessed", "");
						// Keep disabled if it was disabled before
						if (cmd.contains("false")) {							
							cmd = cmd.replaceAll("false", "");
							toggleButton.setEnabled(false);
						} else {
							toggleButton.setEnabled(true);	// fallback
						}
					} else {	// disable the button
						// The marker check makes repeated disable calls idempotent, so a button
						// disabled by an earlier call is not recorded as originally disabled.
						if (!cmd.contains("alreadyProcessed")) {	// haven't processed.
							// Set it to already processed
							cmd = cmd + "alreadyProcessed";
							
							// record whether it was originally enabled or disabled
							if (!toggleButton.isEnabled()) {
								cmd = cmd  + "false";
							}							
						}
						
						toggleButton.setEnabled(false);						
					}
					
					// The edited command is written back because the command string is the only
					// place the state survives between calls.
					toggleButton.setActionCommand(cmd);					
				} else if (comp instanceof JButton) {
					JButton button = (JButton) comp;
					String cmd = (button != null) ? button.getActionCommand() : "continue";
					// Plain buttons use a different skip marker, "actionCommand", than the toggle
					// buttons above.
					if (cmd != null && cmd.equalsIgnoreCase("actionCommand")) { // Skip buttons with the marker command
						continue;
					}
					
					if (enableValue) {
						cmd = cmd.replaceAll("alreadyProcessed", "");
						
						if (cmd.contains("false")) {
							cmd = cmd.replaceAll("false", "");
							button.setEnabled(false);
						} else {		// fallback
							button.setEnabled(true);
						}
						
					} else {
						// Same once-only marking as for toggle buttons, so two disable calls in a
						// row keep the first recorded state.
						if (!cmd.contains("alreadyProcessed")) {	// haven't processed.
							// Set it to already processed
							cmd = cmd + "alreadyProcessed";
							
							// record whether it was originally enabled or disabled
							if (!button.isEnabled()) {
								cmd = cmd  + "false";
							}							
						}
						
						button.setEnabled(false);							
					}
					
					button.setActionCommand(cmd);
				}
			}
		}
    }

	public static IWBitmap getPersistedIwBitmap() {
		return persistedIwbBitmap;
	}

	public static void setPersistedIwBitmap(IWBitmap persistedIwbBitmap) {
		Utilities.persistedIwbBitmap = persistedIwbBitmap;
	}

	public static String getPersistedStyle() {
		return persistedStyle;
	}
	
	public static void setPersistedStyle(String persitedStyle) {
		Utilities.persistedStyle = persitedStyle;
	}
    
	public static boolean isMacOs(){
		boolean toReturn = false;
		String os_Name = System.getProperty("os.name");
		// True only for an os.name equal to "Mac OS X" ignoring case; any other spelling gives
		// false.
		if (os_Name.equalsIgnoreCase("MAC OS X")) {
			toReturn = true;
		}
		return toReturn;
	}
	
	public static int getLeftX() {
		return leftX;
	}

	public static void setLeftX(int leftX) {
		Utilities.leftX = leftX;
	}

	public static int getRightX() {
		return rightX;
	}

	public static void setRightX(int rightX) {
		Utilities.rightX = rightX;
	}

	public static int getTopY() {
		return topY;
	}

	public static void setTopY(int topY) {
		Utilities.topY = topY;
	}

	public static int getBottomY() {
		return bottomY;
	}

	public static void setBottomY(int bottomY) {
		Utilities.bottomY = bottomY;
	}

}
