/*
 * Runs the main document window: a Swing frame that hosts a drawing slate and a slide sorter,
 * works out the usable screen area, and sizes and places itself and a shared floating toolbar
 * frame from user preferences for dock side, toolbar origin and window sizing. The constructor
 * wires the frame into shared globals on Constants and Annotation, so most methods read or write
 * state that other classes also see, such as usableScreen, prefs and the toolbox coordinates on
 * Constants.interwrite. setSlateSize and the sizing methods read usableScreen, so setUsableScreen
 * must run before them. The getPositionFrom methods decide where a tool popup opens. The window,
 * component and focus listener methods react to resizing, focus, iconifying and closing by
 * toggling toolbars, menu items and full-screen mode, and subclasses supply stopTimer, which
 * iconifying calls.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.FilteredImageSource;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

//Description:  This class is the main window which plays the document and maintains the user input events like scribbling.
public abstract class DocumentView
        extends JFrame
        implements WindowListener, FocusListener, ComponentListener
{
    /**
     * Screen rectangle wrapper recreated by setWindowBounds; the Mac branches of the sizing and
     * placement methods read its left, top, right and bottom edges, while other platforms use
     * usableScreen or the toolkit screen size instead.
     */
    public BoundsStruct windowBounds = null;
    /**
     * Slate that holds the drawing; the constructor publishes this same object as
     * Constants.DRAWINGSLATE, and setSlateSize keeps it at the usable-screen size.
     */
    public Slate drawingSlate = new Slate();
    /**
     * Slide sorter view; resetScreenDimensions sizes it to the frame's width and to the frame's
     * height less 22 pixels while it is showing.
     */
    public Slides slideSorter = new Slides();
    /**
     * Copied from the constructor's iMode0 argument; when true the toolbar counts toward window
     * sizes and getToolbarHeight uses the real toolbar frame height.
     */
    public boolean annotationMode;
    /**
     * Floating toolbar frame shared by every instance because it is static; hideToolBar parks it
     * off screen and showToolBar restores it.
     */
    public static JFrame documentToolbar = new JFrame();
    /**
     * Static, so each new DocumentView replaces the menu handler that every instance and
     * Constants.MENUHANDLER see.
     */
    public static MenuHandler menuHandler;
    /**
     * Usable screen area shared by all instances; it starts as an empty rectangle until
     * setUsableScreen replaces it, so any size read from it before that call is zero.
     */
    public static Rectangle usableScreen = new Rectangle();
    
    /**
     * Loaded when the class is first initialized; if the bundle cannot be found, getBundle throws
     * and class initialization fails.
     */
    public static ResourceBundle res = ResourceBundle.getBundle( "com.zalrivo.resources.localeBundles.RES" );
    /**
     * Read by getToolbarHeight outside annotation mode to derive a toolbar length, and written to
     * the Mac debug output of SetWindowLocation.
     */
    public static int toolIndex = 0;
    /**
     * Thickness in pixels reserved for the toolbar along its dock side; it is the offset
     * subtracted from window sizes and added to positions, and the step between tool slots in
     * getPositionFromTool.
     */
    public static int TOOLBAR_DEFAULT_WIDTH = 30;
    private static int TOOLBAR_DEFAULT_LOCATION_X = 0;
    private static int TOOLBAR_DEFAULT_LOCATION_Y = 0;
    private static int TOOLBAR_ADJUSTMENT = 0;
    /**
     * Cached copy of the always-hide preference, refreshed by resetHideToolbar at the start of
     * each method that relies on it, so a change in preferences takes effect at the next call.
     */
    private boolean alwaysHideToolbar = false;
    
    /**
     * Static and assigned in the constructor, so the preferences of the most recently built window
     * are the ones every instance reads.
     */
    public static Preferences prefs;
    
    /**
     * Bounds of the first configuration of the first screen device, filled by the constructor only
     * in its full-screen case; otherwise left null.
     */
    Rectangle gcBounds;
    boolean iMode;
    GraphicsDevice gd;
   
    //Flag to handle issues with specific versions of OS.
    boolean MIKE_TEST_FOR_10_4 = false;
    
    public static boolean TEST_FOR_ONTOP = false;
    
    /**
     * Height of the Mac menu bar excluded from usableScreen; setUsableScreen resets it to zero on
     * each Mac call and fills it from native code only when the exclude-menubar preference is 1 in
     * annotation mode.
     */
    public static int MBarHeight = 0;
    /**
     * Extra pixels removed from the properties bar width and position in componentResized: 1 on
     * Mac, 6 elsewhere.
     */
    public int pbarDiff = (Constants.MAC)? 1 : 6;
    
    private static final Logger logger = Logger.getLogger(DocumentView.class);
    
    /* Public bucket variable. */
    public static boolean discardMouseEvent = true;
    /**
     * Set by removeTimer when the window is iconified and cleared again in windowDeiconified.
     */
    public static boolean isIconified = false;
    
    /**
     * The (-1, -1) value marks that hideToolBar has not yet saved a location; showToolBar checks
     * for an x of -1 to choose between a plain show and a restore.
     */
    Point saveToolbarLocation = new Point(-1, -1);
    /**
     * Toolbar size saved together with the location by hideToolBar and put back by showToolBar.
     */
    Dimension saveSize = new Dimension(-1, -1);
    
    /**
     * Window position captured by saveWindowLocation and restored by showWindow when it brings the
     * window back.
     */
    private Point Location = new Point(0, 0);
    private Dimension Size = new Dimension(0, 0);
    /**
     * Static flag behind windowVisible, so it is shared by all instances; it starts true,
     * hideWindow returns early when it is false, and hideWindow and showWindow update it.
     */
    private static boolean Visible = true;
    
    /**
     * Guards setFullScreenMode and unsetFullScreenMode so each native start or stop runs once per
     * change of mode.
     */
    public boolean fullScreenModeEnabled = false;
    /**
     * When true on the listed OS X versions, unsetFullScreenMode raises a flag on
     * Constants.interwrite instead of calling native code.
     */
    boolean USE_JAVA_METHOD_FOR_FULL_SCREEN = false;
    /**
     * When true, unsetFullScreenMode hands the native full-screen stop to a SwingWorker.
     */
    boolean useThread = false;
    boolean windowActive = false;
    //Stamp
    public boolean stateLBT = false;
    
    /**
     * Called from removeTimer when the window is iconified; subclasses stop their own timer here.
     */
    public abstract void stopTimer();
    
    /**
     * Builds the frame; the order of steps matters because prefs must be set before
     * resetHideToolbar and MenuHandler read it, and the full-screen decoration choice must be made
     * before the frame is shown, since Swing rejects setUndecorated once a frame is displayable.
     */
    public DocumentView( ActionListener dvm0, Preferences prefs0, boolean iMode0 )
    {
        iMode = iMode0;
        
        // In annotation mode the shared Annotation widgets are created here, before MenuHandler is
        // built, and the RTF textbox is given the Metal look and feel.
        if( Constants.interwrite.mode )
        {
            Annotation.gItems = new GeneralItems();
            Annotation.rightClickSettingsDialog = new RightClickSettingsDialog();
            Annotation.pbar = new PropertiesBar();
            Annotation.rtfTextboxJIF = new RTFTextbox();
            
            logger.debug("DocumentView(): gItems, rightClickSettingsDialog, pbar, rtfTextboxJIF initialized...");
            
            Constants.interwrite.updateComponentLookAndFeel(new MetalLookAndFeel(), Annotation.rtfTextboxJIF);
        }
        
        // Window sizing 0 in annotation mode means the frame covers the screen: on Linux it is
        // maximized and fixed in size, elsewhere it loses its decorations.
        if( ( prefs0.getWindowSizing() == 0 ) && ( iMode ) )
        {
            gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0];
            gcBounds = gd.getConfigurations()[0].getBounds();
            
            if( Constants.LINUX )
            {
                this.setExtendedState( JFrame.MAXIMIZED_BOTH );
                this.setResizable( false );
            }
            else
            {
                this.setUndecorated( true );
            }
        }
        
        // windowBounds is built before any later step reads its edges.
        setWindowBounds();
        
        prefs = prefs0;
        annotationMode = iMode0;
        
        setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        
        // Publishes this window's slate so code that goes through Constants.DRAWINGSLATE, such as
        // componentResized and windowClosing, works on it.
        Constants.DRAWINGSLATE = drawingSlate;
        
        menuHandler = new MenuHandler( this, dvm0, prefs, annotationMode );
        Constants.MENUHANDLER = menuHandler;
        
        // Loads alwaysHideToolbar now that the static prefs holds this window's preferences.
        resetHideToolbar();
        
        addComponentListener( this );
        
        // Key events on the frame go to the shared Constants.interwrite object, which needs the
        // frame to hold focus.
        this.addKeyListener( Constants.interwrite );
        
        this.setIconImage(LoadResource.loadImage("Workspace_16x16.png"));
        
        logger.debug("DocumentView(): Done!");
    }
    
    
    /**
     * In annotation mode the real toolbar frame height is used; otherwise the height is derived
     * from toolIndex, so toolIndex 10 gives (10 - 7) * 30 + 58 = 148 and toolIndex 7 gives 58.
     * SetWindowLocation uses half of this value to centre the toolbar along a Mac window edge.
     */
    private final int getToolbarHeight()
    {
        if( annotationMode )
        {
            return documentToolbar.getHeight();
        }
        else
        {
            return ( toolIndex - 7 ) * TOOLBAR_DEFAULT_WIDTH + 58;
        }
    }
    
    
    /**
     * Reads the always-hide preference into alwaysHideToolbar, treating only the value 1 as on,
     * and reports the result to the message window when debugging and to the log in every case.
     */
    private final void resetHideToolbar()
    {
        if( prefs.getHideToolbarAlways() == 1 )
        {
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "Always Hide toolbar is on" );
            }
            
            logger.debug("resetHideToolbar(): Always Hide toolbar is on");
            
            alwaysHideToolbar = true;
        }
        else
        {
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "Always Hide toolbar is off" );
            }
            
            logger.debug("resetHideToolbar(): Always Hide toolbar is off");
            alwaysHideToolbar = false;
        }
    }
    
    
    public final void setWindowBounds()
    {
        // Replaces windowBounds with a new BoundsStruct, so code that still holds the old object
        // keeps its old edges.
        windowBounds = new BoundsStruct();
    }

    
    /**
     * This methods resizes <code>drawingSlate</code> to the initial size, which is the
     * size of the usable space.
     */
    public final void setSlateSize()
    {
        setSlateSize( 0, 0 );
    }
    
    /**
     * Resizes <code>drawingSlate</code> to the usable screen size.
     * The offsets are only logged.
     * @param xoffset an x offset, logged only
     * @param yoffset a y offset, logged only
     */
    private final void setSlateSize( int xoffset, int yoffset )
    {
        // Both size and preferred size are set so the slate keeps the usable-screen size at once
        // and under layout; a usable screen of 1280 by 800 gives a 1280 by 800 slate.
        drawingSlate.setSize( GetUsableScreenWidth(), GetUsableScreenHeight() );
        drawingSlate.setPreferredSize( new Dimension( GetUsableScreenWidth(), GetUsableScreenHeight() ) );
        
        
        logger.debug("setSlateSize(): xoffset= " + xoffset + " ,yoffset= " + yoffset);
    }

    
    /**
     * Refreshes usableScreen from Utilities.GetUsableScreen; on Mac it then pins x to 0, moves the
     * top down by MBarHeight and shrinks the height by the same amount, so 1440 by 900 with a
     * 22-pixel bar becomes (0, 22, 1440, 878). Other platforms keep the rectangle as returned.
     */
    public final void setUsableScreen()
    {        
        usableScreen = Utilities.GetUsableScreen();
        
        if(Constants.MAC)
        {
            MBarHeight = 0;
            
            //Get MBarHeight since we should exclude it from usableScreen.
            if( ( prefs.getExcludeMenubar() == 1 ) && annotationMode )
            {
                MBarHeight = Constants.interwrite.JNIInterface.getMBarHeight1();
                logger.debug("setUsableScreen(): MBar height from JDirect = " + MBarHeight);
            }
            
            if(prefs.getWindowSizing() == 1)
            {
                usableScreen.setBounds(0, MBarHeight, usableScreen.width, usableScreen.height-MBarHeight);
            }
            else
            {
                logger.debug("usableScreen.height = " + usableScreen.height);
                usableScreen.setBounds(0, MBarHeight, usableScreen.width, usableScreen.height-MBarHeight);
            }
        }
        
        logger.debug("setUsableScreen(): usableScreen= " + usableScreen);
    }
    
    
    /**
     * This method recalculates usableScreen, the usable space, and resets the size attributes of the slide sorter component if specified.
     * These tasks are performed when the window containing <code>drawingSlate</code> is resized.
     * @param resizingFullScreen true for the case of resizing the drawing window while in slides view, false otherwise.
     * @return true if usableScreen changed
     */
    public final boolean resetScreenDimensions( boolean resizingFullScreen )
    {
        // Only width and height are saved and compared, so a change of x or y alone makes the
        // method return false; 1440 by 900 becoming 1440 by 878 returns true.
        int oldUsableScreenX = (int)usableScreen.getWidth();
        int oldUsableScreenY = (int)usableScreen.getHeight();
        
        setUsableScreen();
        
        // The 22 pixels are taken from the frame's current height, not from the usable screen.
        if( resizingFullScreen )
        {
            slideSorter.setSize( getWidth(), getHeight() - 22 );
            slideSorter.setPreferredSize( new Dimension( getWidth(), getHeight() - 22 ) );
        }
        
        logger.debug("resetScreenDimensions(): Done!");
        
        //Return if the usable screen x/y changed.
        if( ( oldUsableScreenX != (int)usableScreen.getWidth() ) ||
                ( oldUsableScreenY != (int)usableScreen.getHeight() ) )
            return true;
        
        //Return false if the usable screen x/y remained the same.
        return false;
    }
    
    
    /**
     * Recolours an image by running its source through PenFilter for the given index; if either
     * the filtering or the icon step throws, a message is written, the error is logged and null is
     * returned, so callers must handle a null icon.
     */
    public static final ImageIcon ConvertPenIcon( int index, Image image )
    {
        Image obj = null;

        try
        {
            PenFilter filt = new PenFilter( index );
            obj = Toolkit.getDefaultToolkit().createImage( new FilteredImageSource( image.getSource(), filt ) );
        }
        catch( Exception e )
        {
            Constants.MSGWINDOW.writeMessage( "****Error creating image***" );
            logger.error("ConvertPenIcon(): ****Error creating image*** ", e );
            return null;
        }
        
        try
        {
            return ( new ImageIcon( obj ) );
        }
        catch( Exception e2 )
        {
            Constants.MSGWINDOW.writeMessage( "****Error creating imageIcon***" );
            logger.error("ConvertPenIcon(): ****Error creating imageIcon*** ", e2 );
            return null;
        }
    }

    
    /**
     * This method returns the usable screen width.
     * @return int the usable screen width.
     */
    public final int GetUsableScreenWidth()
    {
        // The cast loses nothing because a Rectangle stores its bounds as ints; the other three
        // getters read usableScreen the same way.
        return( (int)usableScreen.getWidth() );
    }
    
    
    /**
     * This method returns the usable screen height.
     * @return int the usable screen height.
     */
    public final int GetUsableScreenHeight()
    {
        return( (int)usableScreen.getHeight() );
    }
    
    
    /**
     * This method returns the usable screeen x.
     * @return int the usable screen x.
     */
    public final int GetUsableScreenX()
    {
        return( (int)usableScreen.getX() );
    }
    
    
    /**
     * This method returns the usable screen y.
     * @return int the usable screen y.
     */
    public final int GetUsableScreenY()
    {
        return( (int)usableScreen.getY() );
    }
    
    
    /**
     * Places the colour popup for a toolbar tool by writing toolboxx and toolboxy on
     * Constants.interwrite, and writes nothing when the toolbar is always hidden. Each tool slot
     * is 30 pixels, so y = 30 + tool * 30, tool 4 gives 150, and the stamp tool uses the fixed
     * value 380.
     */
    public final void getPositionFromTool( int tool )
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        int itemheight = 28;
        y = 30 + tool * TOOLBAR_DEFAULT_WIDTH;
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "getPositionFromTool:tool=" + tool );
        }
        
        //Location to show Color Popups when called from "Stamp"
        if( tool == Constants.StampIndex )
            y = 30 + 350;
        
        // A non-zero toolbar origin adds the toolbar frame's own position: its x for top or bottom
        // docks, its y for the side docks; for tool 4 with the toolbar at x 200 on top, y becomes
        // 350.
        if( prefs.getToolbarOrigin() != 0 )
        {
            Point p = documentToolbar.getLocation();
            
            if( ( prefs.getToolbarLocation() == 2 )||( prefs.getToolbarLocation() == 3 ) )
            {
                y += p.getX();
                
                if( Constants.DEBUG )
                {
                    Constants.MSGWINDOW.writeMessage( "getPositionFromTool:p.getX = " + p.getX() );
                }
            }
            else
            {
                y += p.getY();
                
                if( Constants.DEBUG )
                {
                    Constants.MSGWINDOW.writeMessage( "getPositionFromTool:p.getY = " + p.getY() );
                }
            }
        }
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "getPositionFromTool:toolbarheight = " + y );
        }
        
        // Top and bottom docks use y as the horizontal position, left and right use it as the
        // vertical position; a dock value outside 0 to 3 leaves the previous toolbox coordinates
        // as they were.
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            Constants.interwrite.toolboxx = y;
            Constants.interwrite.toolboxy = 0;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            Constants.interwrite.toolboxx = y;

            if( tool == Constants.StampIndex )
            {
                // With items 28 pixels tall, the stamp popup sits 308 pixels above the window
                // bottom and others 445 (16 * 28 - 3), so a bottom of 1000 gives 692 or 555.
                Constants.interwrite.toolboxy = windowBounds.getBottom() - itemheight * 11;
            }
            else
            {
                Constants.interwrite.toolboxy = windowBounds.getBottom() - itemheight * 16 + 3;
            }
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = TOOLBAR_DEFAULT_WIDTH;
            Constants.interwrite.toolboxy = y;
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            // Right dock: the popup starts 250 pixels left of the window's right edge and at the
            // tool's vertical slot.
            Constants.interwrite.toolboxx = windowBounds.getRight() - 250;
            Constants.interwrite.toolboxy = y;
        }
    }
    
    
    /**
     * Writes a fixed popup offset for the menu button by dock side, skipped when the toolbar is
     * always hidden: top and bottom use x -150 when the usable width is under 1024, bottom sets y
     * to -190, the side docks use y -175 when the usable height is under 870, and the right dock
     * sets x to -280. The start value y is 33, the toolbar width plus 3.
     */
    public final void getPositionFromToolIWMenu()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            if( (int)usableScreen.getWidth() < 1024 )
            {
                Constants.interwrite.toolboxx = -150;
            }
            else
            {
                Constants.interwrite.toolboxx = 0;
            }
            
            Constants.interwrite.toolboxy = y;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            if( (int)usableScreen.getWidth() < 1024 )
            {
                Constants.interwrite.toolboxx = -150;
                
            }
            else
            {
                Constants.interwrite.toolboxx = 0;
            }
            
            Constants.interwrite.toolboxy = -190;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = -175;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -280;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = -175;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
    }
    
    
    /**
     * Same table as getPositionFromToolIWMenu, used for the toolbox popup: a usable screen 1000
     * wide with a top dock gives toolboxx -150 and toolboxy 33.
     */
    public final void getPositionFromToolToolbox()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            if( (int)usableScreen.getWidth() < 1024 )
            {
                Constants.interwrite.toolboxx = -150;
            }
            else
            {
                Constants.interwrite.toolboxx = 0;
            }
            
            Constants.interwrite.toolboxy = y ;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            if( (int)usableScreen.getWidth() < 1024 )
            {
                Constants.interwrite.toolboxx = -150;
                
            }
            else
            {
                Constants.interwrite.toolboxx = 0;
            }
            
            Constants.interwrite.toolboxy = -190;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = -175;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -280;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = -175;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
    }

    
    /**
     * Highlighter popup offsets, skipped when the toolbar is always hidden: top gives (0, 33),
     * bottom (0, -90), left (33, 0) and right (-215, 0).
     */
    public final void getPositionFromHiliter()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            Constants.interwrite.toolboxx = 0;
            Constants.interwrite.toolboxy = y;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            Constants.interwrite.toolboxx = 0;
            
            Constants.interwrite.toolboxy = -90;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = 0;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -215;
            Constants.interwrite.toolboxy = 0;
        }
    }
    
    
    /**
     * Gallery popup offsets, skipped when the toolbar is always hidden: top (0, 33), bottom (0,
     * -55), left (33, 0) and right (-200, 0).
     */
    public final void getPositionFromGallery()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            Constants.interwrite.toolboxx = 0;
            Constants.interwrite.toolboxy = y ;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            Constants.interwrite.toolboxx = 0;
            
            Constants.interwrite.toolboxy = -55;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = 0;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -200;
            Constants.interwrite.toolboxy = 0;
        }
    }
    
    
    /**
     * Shapes popup offsets, skipped when the toolbar is always hidden: top (0, 33), bottom (0,
     * -135), left (33, 0) and right (-180, 0).
     */
    public final void getPositionFromShapes()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            Constants.interwrite.toolboxx = 0;
            Constants.interwrite.toolboxy = y;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            Constants.interwrite.toolboxx = 0;
            
            Constants.interwrite.toolboxy = -135;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            
            if( (int)usableScreen.getHeight() < 870 )
            {
                Constants.interwrite.toolboxy = 0;
            }
            else
            {
                Constants.interwrite.toolboxy = 0;
            }
        }
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -180;
            Constants.interwrite.toolboxy = 0;
        }
    }
    
    
    /**
     * Utilities popup offsets: top (0, 33), bottom (0, -60), left (33, 0) and right (-80, 0); as
     * with the other popups, a dock value outside 0 to 3 writes nothing.
     */
    public final void getPositionFromUtils()
    {
        int y;
        resetHideToolbar();
        
        if( alwaysHideToolbar )
        {
            return;
        }
        
        y = TOOLBAR_DEFAULT_WIDTH + 3;
        
        if( prefs.getToolbarLocation() == 2 ) //top
        {
            Constants.interwrite.toolboxx = 0;
            Constants.interwrite.toolboxy = y;
        }
        else if( prefs.getToolbarLocation() == 3 ) //bottom
        {
            Constants.interwrite.toolboxx = 0;
            
            Constants.interwrite.toolboxy = -60;
        }
        else if( prefs.getToolbarLocation() == 1 ) //left
        {
            Constants.interwrite.toolboxx = y;
            Constants.interwrite.toolboxy = 0;
        }
        
        else if( prefs.getToolbarLocation() == 0 ) //right
        {
            Constants.interwrite.toolboxx = -80;
            Constants.interwrite.toolboxy = 0;
        }
    }
    
    
    //orientation is the toolbar dock location: Right 0 Left 1 Top 2 Bottom 3
    public final void SetWindowSizes( int orientation)
    {
        int x, y;
        
        // Window sizing 0 means the full usable size, set at once without regard to the toolbar.
        if(prefs.getWindowSizing() == 0)
        {
            setSize(usableScreen.width, usableScreen.height);
            return;
        }
        
        //Make sure to turn the hidetoolbar pref on/off so that we do NOT need
        //to resize the drawing window.
        resetHideToolbar();
        
        int toolbarwidth;
        
        toolbarwidth = TOOLBAR_DEFAULT_WIDTH;
        
        // The toolbar takes no room outside annotation mode or when always hidden, so the offset
        // becomes 0 and the window fills the area.
        if( !annotationMode || alwaysHideToolbar )
        {
            toolbarwidth = 0;
        }
        
        int offset = toolbarwidth;
        
        int toolbarHeight = 100;  //a toolbar has the buttons and the properties bar
        
        if( annotationMode )
        {
            toolbarHeight = documentToolbar.getHeight();
        }
        
        // Mac measures from the windowBounds edges, other platforms from usableScreen, each less
        // one toolbar width across.
        if( Constants.MAC)
        {
            x = windowBounds.getRight() - windowBounds.getLeft() - offset;
            
            y = windowBounds.getBottom() - windowBounds.getTop();
        }
        else
        {
            x = (int)( usableScreen.getWidth() - offset );
            
            y = (int)( usableScreen.getHeight() );
        }
        
        // Top or bottom dock: the width taken for a side toolbar is given back and the height
        // shrinks instead, by one toolbar width on Mac and two elsewhere. On a 1280 by 800 non-Mac
        // usable screen with offset 30 this gives 1250 by 800 for a side dock and 1280 by 740 for
        // top or bottom.
        if( orientation >= 2 )  //top or bottom
        {
            if( Constants.MAC)
            {
                y -= offset;
            }
            else
            {
                y -= offset * 2;
            }
            
            x += offset;
        }
        
        if( prefs.getWindowSizing() == 0 )
        {
            x = usableScreen.width;
            y = usableScreen.height;
        }
        
        logger.debug("SetWindowSizes(): Set windowsize to = " + x + "," + y);
        
        setSize( x, y );
    }
    
    
    /**
     * Computes the rectangle the document occupies beside the toolbar; unlike SetWindowSizes, the
     * offset is always the full toolbar width, even when the toolbar is hidden or annotation mode
     * is off, and the dock side comes from preferences rather than an argument.
     */
    public final Rectangle getCurtainRect()
    {
        Rectangle curtain = new Rectangle();
        int x, y;
        int width, height;
        int offset = 0;
        
        x = 0;
        y = 0;
        
        offset = TOOLBAR_DEFAULT_WIDTH;
        
        // Full-screen sizing returns the whole usable area with its origin at (0, 0).
        if( prefs.getWindowSizing() == 0 )
        {
            curtain.setBounds( x, y, (int)( usableScreen.getWidth() ), (int)( usableScreen.getHeight() ) );
            return curtain;
        }
        
        if( Constants.MAC)
        {
            width = windowBounds.getRight() - windowBounds.getLeft() - offset;
            
            height = windowBounds.getBottom() - windowBounds.getTop();
        }
        else
        {
            width = (int)( usableScreen.getWidth() - offset );
            
            height = (int)( usableScreen.getHeight() );
        }
        
        // On a 1280 by 800 non-Mac usable screen: right dock gives (0, 0, 1250, 800), left (30, 0,
        // 1250, 800), top (0, 32, 1280, 740) and bottom (0, 0, 1280, 740); any other dock value
        // keeps x and y at 0 with the narrowed width.
        switch( prefs.getToolbarLocation() )
        {
            case 0: //right

                if( Constants.MAC)
                {
                    x = windowBounds.getLeft();
                    y = windowBounds.getTop();
                }
                else
                {
                    x = 0;
                    y = 0;
                }
                
                break;
                
            case 1: //left

                if( Constants.MAC)
                {
                    x = windowBounds.getLeft() + offset;
                    y = windowBounds.getTop();
                }
                else
                {
                    x = offset;
                    y = 0;
                }
                
                break;
                
            case 2: //top

                if( Constants.MAC)
                {
                    // The top dock starts the document two pixels below the toolbar strip.
                    y = windowBounds.getTop() + offset + 2;
                    x = windowBounds.getLeft();
                    height -= offset;
                }
                else
                {
                    y = offset + 2;
                    x = 0;
                    height -= offset * 2;
                }
                
                width += offset;
                break;
                
            case 3: //bottom

                if( Constants.MAC)
                {
                    y = windowBounds.getTop();
                    x = windowBounds.getLeft();
                    height -= offset;
                }
                else
                {
                    y = 0;
                    x = 0;
                    height -= offset * 2;
                }
                
                width += offset;
                break;
                
            default:
        }
        
        curtain.setBounds( x, y, width, height );
        
        logger.debug("getCurtainRect(): rect= " + curtain);
        
        return curtain;
    }
    
    
    //ev is toobar location dock.  flag is position the document
    public final void SetWindowLocation( int ev,  boolean flag )
    {
        int x, y, positionX, positionY;
        int offset = 0;
        int off;
        // off holds the toolbar height, used to centre the toolbar along a Mac window edge when
        // the toolbar origin is non-zero.
        off = getToolbarHeight();
        positionX = 0;
        positionY = 0;
        
        x = 0;
        y = 0;
        offset = TOOLBAR_DEFAULT_WIDTH;
        
        resetHideToolbar();
        
        // Same rule as SetWindowSizes: no room is reserved when not annotating or when the toolbar
        // is always hidden.
        if( !annotationMode || alwaysHideToolbar )
        {
            offset = 0;
        }
        
        // Full screen size from the toolkit, which takes in the whole screen rather than the
        // usable area; it bounds the saved toolbar point and places the non-Mac right and bottom
        // docks.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        if( Constants.MAC)
        {
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "getBottom, getTop = " + windowBounds.getBottom() + "," + windowBounds.getTop() );
            }
            
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "getRight, getLeft = " + windowBounds.getRight() + "," + windowBounds.getLeft() );
            }
            
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "toolIndex = " + toolIndex );
            }
            
            if( Constants.DEBUG )
            {
                Constants.MSGWINDOW.writeMessage( "toolbarheight = " + off );
            }
            
            
            logger.debug("SetWindowLocation(): getBottom, getTop = " + windowBounds.getBottom() + "," + windowBounds.getTop());
            logger.debug("SetWindowLocation(): getRight, getLeft = " + windowBounds.getRight() + "," + windowBounds.getLeft());
            logger.debug("SetWindowLocation(): toolIndex = " + toolIndex);
            logger.debug("SetWindowLocation(): toolbarheight = " + off);
        }
        
        //positionX/positionY is the document window location, x/y the toolbar location.
        switch( ev )
        {
            // For each dock the Mac branch places the document at the windowBounds top left,
            // shifted by the toolbar width for a left dock or by the width plus 2 for a top dock;
            // a non-zero toolbar origin centres the toolbar on its edge, so a window from 0 to 900
            // with toolbar height 148 gives a centred y of 450 - 74 = 376.
            case 0: //right
                if( Constants.MAC)
                {
                    x = windowBounds.getRight() - offset;
                    positionX = windowBounds.getLeft();
                    positionY = windowBounds.getTop();
                    
                    if( prefs.getToolbarOrigin() == 0 )
                    {
                        y = positionY;
                    }
                    else
                    {
                        y = ( windowBounds.getBottom() - windowBounds.getTop() ) / 2 + windowBounds.getTop() - off / 2;
                    }
                }
                else
                {
                    // The non-Mac right dock puts the toolbar one toolbar width in from the right
                    // screen edge.
                    x = d.width - offset;
                    positionX = 0;
                    positionY = 0;
                }
                
                break;
                
            case 1: //left
                if( Constants.MAC)
                {
                    x = windowBounds.getLeft();
                    positionX = windowBounds.getLeft() + offset;
                    positionY = windowBounds.getTop();
                    
                    if( prefs.getToolbarOrigin() == 0 )
                    {
                        y = positionY;
                    }
                    else
                    {
                        y = ( windowBounds.getBottom() - windowBounds.getTop() ) / 2 + windowBounds.getTop() - off / 2;
                    }
                }
                else
                {
                    x = 0;
                    positionX = offset;
                    positionY = 0;
                    y = positionY;
                }
                
                break;
                
            case 2: //top
                if( Constants.MAC)
                {
                    positionY = windowBounds.getTop() + offset + 2;
                    positionX = windowBounds.getLeft();
                    
                    if( prefs.getToolbarOrigin() == 0 )
                    {
                        x = positionX;
                    }
                    else
                    {
                        x = ( windowBounds.getRight() - windowBounds.getLeft() ) / 2 + windowBounds.getLeft() - off / 2;
                    }
                    
                    y = windowBounds.getTop();
                }
                else
                {
                    positionY = offset + 2;
                    positionX = 0;
                    x = 0;
                    y = 0;
                }
                
                break;
                
            case 3: //bottom
                if( Constants.MAC)
                {
                    positionY = windowBounds.getTop();
                    positionX = windowBounds.getLeft();
                    
                    if( prefs.getToolbarOrigin() == 0 )
                    {
                        x = positionX;
                    }
                    else
                    {
                        x = ( windowBounds.getRight() - windowBounds.getLeft() ) / 2 + windowBounds.getLeft() - off / 2;
                    }
                    
                    y = windowBounds.getBottom() - offset;
                }
                else
                {
                    positionY = 0;
                    positionX = 0;
                    x = 0;
                    // The non-Mac bottom dock sits two toolbar widths above the screen bottom, so
                    // a 1080-pixel screen gives y 1020.
                    y = d.height - offset * 2;
                }
                
                break;
                
            default:
        }
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "x,y,tx,ty= " + positionX + "," + positionY + "," + x + "," + y );
        }
        
        logger.debug("SetWindowLocation(): x,y,tx,ty= " + positionX + "," + positionY + "," + x + "," + y);
        
        
        // The toolbar goes to the point saved in preferences, pulled back when it lies beyond the
        // screen: on 1920 by 1080 with offset 30, (2000, 1100) becomes (1890, 1020).
        Point p = prefs.getToolbarXY();
        int newX, newY;
        
        newX = p.x;
        newY = p.y;
        
        if( newX > d.width )
        {
            newX = d.width - offset;
        }
        
        if( newY > d.height )
        {
            newY = d.height - offset * 2;
        }
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "Toolbar Location x,y=" + newX + "," + newY );
        }
        
        
        logger.debug("SetWindowLocation(): Toolbar Location x,y=" + newX + "," + newY);
        
        
        // The toolbar is moved only in annotation mode, and the document window only when flag is
        // set and sizing is 1; on other platforms the window's y also gets
        // TOOLBAR_DEFAULT_LOCATION_Y added.
        if( Constants.MAC)
        {
            if( annotationMode )
            {
                documentToolbar.setLocation( newX, newY );
            }
            
            if( flag )
            {
                //Check whether we are toggling, otherwise setLocation.
                if( prefs.getWindowSizing() == 1 )
                {
                    if( Constants.DEBUG )
                    {
                        Constants.MSGWINDOW.writeMessage( "SetWindowLocation x,y=" + positionX + "," + positionY );
                    }
                    
                    logger.debug("SetWindowLocation():  x,y=" + newX + "," + newY);
                    setLocation( positionX, positionY );
                }
            }
        }
        else
        {
            if( annotationMode )
            {
                documentToolbar.setLocation( newX, newY );
            }
            
            if( flag )
            {
                //Check whether we are toggling, otherwise setLocation.
                if( prefs.getWindowSizing() == 1 )
                {
                    setLocation( positionX, TOOLBAR_DEFAULT_LOCATION_Y + positionY );
                }
            }
        }
    }
    
    
    public final void ClearSlate()
    {
        // Clearing is done by the slate itself.
        drawingSlate.ClearSlate();
    }
    

    public final void dispose()
    {
        // Frame resources are released first, so the messages that follow mark a completed
        // dispose.
        super.dispose();
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "DocumentView: Dispose" );
        }
        
        logger.debug("dispose(): Done!");
    }
    
    /**
     * Hides the shared toolbar by parking it at (9000, 9000) with zero size after saving its
     * location and size; on Linux it is also made invisible first.
     */
    public final void hideToolBar()
    {
        if( Constants.LINUX )
        {
            setToolbarVisible( false );
        }
        
        int tbarx;
        tbarx = (int)( documentToolbar.getLocation().getX() );
        
        // An x of 9000 means the toolbar is already parked, and returning here keeps the saved
        // location from being overwritten by the parked one, which showToolBar would then restore.
        if( tbarx == 9000 )
        {
            //Toolbar is already hidden, do not move it.
            logger.debug("hideToolBar(): already hidden!");
            return;
        }
        
        saveToolbarLocation = documentToolbar.getLocation();
        saveSize = documentToolbar.getSize();
        
        documentToolbar.setLocation( 9000, 9000 );
        documentToolbar.setSize( 0, 0 );
    }
    
    
    public final void setToolbarVisible( boolean b )
    {
        documentToolbar.setVisible( b );
    }
    

    /**
     * Shows the shared toolbar, restoring the location and size saved by hideToolBar when there is
     * one; the saved point is not reset, so later calls restore the same place until the next
     * hide.
     */
    public final void showToolBar()
    {
        resetHideToolbar();
        
        Constants.MSGWINDOW.writeMessage( "setVisible on documentToolbar, toolbarlocation = " + saveToolbarLocation.getX() );
        
        logger.debug("showToolBar(): setVisible on documentToolbar, toolbarlocation= " + saveToolbarLocation.getX());
        
        //Get the -1 when the toolbar has not been hidden and set its location upon showing toolbar.
        if( saveToolbarLocation.getX() == -1 )
        {
            setToolbarVisible( true );
        }
        else
        {
            documentToolbar.setLocation( saveToolbarLocation );
            documentToolbar.setSize( saveSize );
            documentToolbar.setVisible( true );
        }
    }

    /**
     * Records the frame's current location and size; hideWindow calls it before moving the window
     * down so showWindow can put it back.
     */
    public final void saveWindowLocation()
    {
        Location = getLocation();
        
        logger.debug("SaveWindowLocation(): Location=" + Location);
        
        Size = getSize();
    }

    /**
     * Hides the window unless the shared flag says it is already hidden, then clears that flag
     * and, under full-screen sizing, leaves full-screen mode.
     */
    public final void hideWindow()
    {
        Point p;
        
        if( !windowVisible() )
        {
            return;
        }
        
        // On the listed OS X versions in full-screen annotation mode, setting the 10.4 test flag
        // moves the window down instead of hiding it; in all other cases the window is simply made
        // invisible.
        if( ( Constants.OS_VERSION_IS_10_4 || Constants.OS_VERSION_IS_10_5 || Constants.OS_VERSION_IS_10_6 || Constants.OS_VERSION_IS_10_7 || Constants.OS_VERSION_IS_10_8 ) && ( prefs.getWindowSizing() == 0 ) && iMode )
        {
            if( MIKE_TEST_FOR_10_4 )
            {
                //Save the window location for unsetVisible.
                saveWindowLocation();
                
                //Move the window below the usable screen instead of hiding it.
                Rectangle r = new Rectangle();
                
                r = Utilities.GetUsableScreen();
                
                // Keeps the saved x and uses the usable height as y, so a usable height of 878
                // puts the window's top edge at 878.
                p = new Point( (int)( Location.getX() ), (int)( r.getHeight() ) );
                logger.debug("hideWindow(): setLocation=" + p);
                
                setLocation( p );
            }
            else
            {
                setVisible( false );
            }
        }
        else
        {
            setVisible( false );
        }
        
        setWindowVisible( false );
        
        if( prefs.getWindowSizing() == 0 )
        {
            unsetFullScreenMode();
        }
    }

    private final void moveWindow( int amount )
    {
        setVisible( false );
    }
    
    //Set a static variable.
    private final void setWindowVisible( boolean b )
    {
        // This writes a static field, so hiding one DocumentView marks every instance as hidden
        // for windowVisible.
        Visible = b;
    }

    //Get a static variable.
    public final boolean windowVisible()
    {
        return Visible;
    }

    /**
     * Starts native full-screen on Mac only, then sets the flag on every platform; a second call
     * while enabled does nothing.
     */
    public void setFullScreenMode()
    {
        if( fullScreenModeEnabled )
        {
            return;
        }
        
        if( Constants.MAC)
        {
            Constants.interwrite.JNIInterface.startFullScreen1();
        }
        
        fullScreenModeEnabled = true;
        logger.debug("setFullScreenMode(): Done!");
    }

    /**
     * Leaves full-screen mode once; the native stop runs only on Mac in annotation mode, and the
     * flag is cleared on every platform even when the stop is handed off or deferred.
     */
    public void unsetFullScreenMode()
    {
        if( !fullScreenModeEnabled )
        {
            return;
        }
        
        if( Constants.MAC && iMode )
        {
            if( useThread == true )
            {
                // The worker runs the native stop through its construct method and does nothing
                // when finished.
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        Constants.interwrite.JNIInterface.stopFullScreen1();
                        return null;
                    }

                    public void finished()
                    {
                    }
                };
                worker.start();
            }
            else
            {
                if( USE_JAVA_METHOD_FOR_FULL_SCREEN && ( Constants.OS_VERSION_IS_10_4 || Constants.OS_VERSION_IS_10_5 || Constants.OS_VERSION_IS_10_6 || Constants.OS_VERSION_IS_10_7 || Constants.OS_VERSION_IS_10_8 ) )
                {
                    // Instead of a native call, this raises a flag on Constants.interwrite for
                    // other code to act on.
                    Constants.interwrite.PROCESS_SETFULLSCREEN_TRUE = true;
                }
                else
                {
                    Constants.interwrite.JNIInterface.stopFullScreen1();
                }
            }
        }
        
        fullScreenModeEnabled = false;
        logger.debug("unsetFullScreenMode(): Done!");
    }
    
    
    /**
     * Shows the window: it is first restored from the iconified state, then made visible by the
     * path that matches the sizing preference, and in every case applets are shown and the shared
     * visible flag is set.
     */
    public final void showWindow()
    {
        logger.debug("showWindow(): " + isVisible());
        
        if( getState() == JFrame.ICONIFIED )
        {
            setState( JFrame.NORMAL );
        }
        
        // When both the frame and the shared flag already report visible, no show call is made.
        if( isVisible() && windowVisible() )
        {
            if( !windowVisible() && ( prefs.getHideToolbar() == 1 ) )
            {
                showToolBar();
            }
        }
        else
        {
            // Full-screen sizing in annotation mode enters full-screen mode before showing; with
            // the 10.4 test flag on a listed version the saved location is restored as well,
            // because hideWindow moved the window down rather than hiding it.
            if( prefs.getWindowSizing() == 0 && iMode )
            {
                setFullScreenMode();
                
                if( ( Constants.OS_VERSION_IS_10_4 || Constants.OS_VERSION_IS_10_5 || Constants.OS_VERSION_IS_10_6 || Constants.OS_VERSION_IS_10_7 || Constants.OS_VERSION_IS_10_8 ) && MIKE_TEST_FOR_10_4 )
                {
                    if( !isVisible() )
                    {
                        logger.debug("showWindow(): setLocation: " + Location);
                        setLocation( Location );
                        
                        logger.debug("showWindow(): set window visible");
                        setVisible( true );
                    }
                    else
                    {
                        logger.debug("showWindow(): setLocation: " + Location);
                        setLocation( Location );
                    }
                }
                else
                {
                    setVisible( true );
                }
            }
            else
            {
                setVisible( true );
                
                // When vm is 4 the window also returns to the location saved by
                // saveWindowLocation.
                if( InterWrite.vm == 4 )
                {
                    setLocation( Location );
                }
            }
        }
        
        Constants.interwrite.showApplets();
        
        setWindowVisible( true );
    }
    
    
    /**
     * Recomputes screen dimensions after a resize only once the application is up and running,
     * resizing the slide sorter if it is showing; the spotlight reset and slate repaint happen on
     * every resize.
     */
    public void componentResized( ComponentEvent e )
    {
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "got a resize event" );
        }
        
        logger.debug("componentResized(ComponentEvent e): got a resize event");

        if( Constants.interwrite.upAndRunning )
        {
            resetScreenDimensions( Constants.interwrite.isSlideSorterShowing() );
        }
        
        Constants.interwrite.resetSpotLightRect();
        Constants.DRAWINGSLATE.repaint();
        
        if( Constants.interwrite.currentWindow != null )
        {
            if( Constants.interwrite.mode && Constants.interwrite.pbarCreated )
            {
                Constants.interwrite.currentWindow.getGraphicsConfiguration();                
                
                // With sizing 1 the properties bar spans the window less the vertical scroll bar
                // and pbarDiff, at a height of 50, and sits at the bottom: a 1024 by 768 non-Mac
                // window with 15-pixel scroll bars gives a width of 1003 and a y of 768 - 50 - 23
                // - 15 - 6 = 674.
                if( Constants.interwrite.prefs.getWindowSizing() == 1 )
                {
                    Annotation.pbar.setPreferredSize( new Dimension( ( Constants.interwrite.currentWindow.getWidth() - Constants.interwrite.annotation.scroller.getVerticalScrollBar().getWidth() ) - pbarDiff, 50 ) );                    
                    Annotation.pbar.setSize( ( Constants.interwrite.currentWindow.getWidth() - Constants.interwrite.annotation.scroller.getVerticalScrollBar().getWidth() ) - pbarDiff, 50 );                    
                    
                    Constants.interwrite.prop.setSize( Annotation.pbar.getWidth(), Annotation.pbar.getHeight() );
                    Constants.interwrite.prop.setLocation( 0, ( Constants.interwrite.currentWindow.getHeight() - Annotation.pbar.getHeight() - 23 - Constants.interwrite.annotation.scroller.getHorizontalScrollBar().getHeight() ) - pbarDiff );                                        
                }
                
                //Save the current locations of the attached JIFs that need to be monitored, if outside of the bounds of the window.
                Annotation.gItems.internalFrameListener.setJIFLocation( Annotation.gItems.trashBox );
                // Records where the attached internal frames sit now, so their positions can be
                // checked against the resized window.
                Annotation.gItems.internalFrameListener.setJIFLocation( Annotation.gItems.primaryToolbar );                
                Annotation.gItems.internalFrameListener.setJIFLocation( Annotation.rightClickSettingsDialog.rightClickPropertiesFrame );                
                Annotation.gItems.internalFrameListener.setJIFLocation( Annotation.rightClickSettingsDialog.rightClickPropertiesFrame );                
                Annotation.gItems.internalFrameListener.setJIFLocation( Annotation.gItems.layerManager );                
            }
        }
        
    }
    

    public void componentHidden( ComponentEvent e )
    {
    }

    public void componentMoved( ComponentEvent e )
    {
    }

    public void componentShown( ComponentEvent e )
    {
    }

    public boolean isFocusTraversable()
    {
        // Reporting true lets the frame take keyboard focus, which the key listener added in the
        // constructor needs in order to receive keys.
        return true;
    }

    public void focusGained( FocusEvent fe )
    {
    }

    public void focusLost( FocusEvent fe )
    {
        // Losing focus cancels any open toolbox popup.
        Constants.interwrite.cancelToolbox( true );
    }

    /**
     * On activation the window is brought to the front except on the listed OS X versions, a Mac
     * highlights a window, and in annotation mode the paste items are enabled or disabled and
     * focus moves into the frame.
     */
    public void windowActivated( WindowEvent e )
    {
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "DocumentView: windowActivated " + e.getWindow().getName() );
        }
        
        //Bring the window to the front, except on the listed OS X versions.
        if( !( ( Constants.OS_VERSION_IS_10_4 || Constants.OS_VERSION_IS_10_5 || Constants.OS_VERSION_IS_10_6 || Constants.OS_VERSION_IS_10_7 || Constants.OS_VERSION_IS_10_8 ) ) )
        {
            Constants.interwrite.setFront();
        }
        
        if( fullScreenModeEnabled )
        {
        }
        
        if( Constants.MAC)
        {
            Constants.interwrite.highlightRequiredWindow( 3 );
        }
        
        if(InterWrite.mode)
        {
            // The system clipboard is read with a null requestor; a string or image on it enables
            // paste when the current document has at least one image.
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents( null );

            logger.debug("windowActivated(WindowEvent event): updating the paste option based on Clipboard status");

            if( Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0 && contents != null
                    && (contents.isDataFlavorSupported( DataFlavor.stringFlavor ) || contents.isDataFlavorSupported( DataFlavor.imageFlavor ) ) )
            {
                menuHandler.miPastePopup.setEnabled( true );
                menuHandler.miPaste.setEnabled( true );
                Annotation.gItems.paste.setEnabled( true );
                Annotation.rightClickSettingsDialog.paste.setEnabled( true );
            }
            else if( ( IWClipboard.GetNumEntities() < 1 ) && IWClipboard.DLArray.size() == 0
                    || ( Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages <= 0 ) )
            {
                // Because && binds before ||, paste is disabled when the internal clipboard has no
                // entities and DLArray is empty, or when the document has no images; a document
                // with no images always lands here.
                menuHandler.miPastePopup.setEnabled( false );
                menuHandler.miPaste.setEnabled( false );
                Annotation.gItems.paste.setEnabled( false );                
                Annotation.rightClickSettingsDialog.paste.setEnabled( false );
            }
            else
            {
                // Reached when the document has images and the internal clipboard holds entities
                // or DLArray entries, so paste stays available without system clipboard data.
                menuHandler.miPastePopup.setEnabled( true );
                menuHandler.miPaste.setEnabled( true );
                Annotation.gItems.paste.setEnabled( true );
                Annotation.rightClickSettingsDialog.paste.setEnabled( true );
            }
            

            // Focus moves to the next component only when no text edit, popup or modal dialog is
            // active and, on Mac, the current tool is not 103.
            if(!(Constants.interwrite.annotation.textEdit) && !(GeneralItems.isPopupVisible) && !(Constants.MAC && (Constants.currentTool == 103)) && !Constants.interwrite.isAnyModalDialogVisible)
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent( ( (JFrame)( e.getComponent() ) ) );
            }
        }
    }
    

    public void windowClosed( WindowEvent e )
    {
    }
    
    /**
     * Runs on a close request; with DO_NOTHING_ON_CLOSE set in the constructor the frame stays
     * open, and this handler switches to the mouse tool and disables the mouse, select,
     * duplicate-page and pan tools on both toolbars and in the menus.
     */
    public void windowClosing( WindowEvent e )
    {
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "DocumentView: windowClosing" + e.getWindow().getName() );
        }
        
        logger.debug("windowClosing(WindowEvent event): " + e.getWindow().getName());
        
        Constants.interwrite.mouse();
        Constants.interwrite.annotation.EnableToolbarButton( Constants.MouseIndex, false );
        Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.MouseIndexRCT, false );
        Constants.interwrite.annotation.EnableToolbarButton( Constants.SelectIndex, false );
        Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.SelectIndexRCT, false );
        Constants.interwrite.annotation.EnableToolbarButton( Constants.DuplicatePageIndex, false );
        Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.DuplicatePageIndexRCT, false );
        Constants.interwrite.annotation.menuHandler.miMouse.setEnabled( false );
        
        Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.MouseIndexT].setEnabled( false );
        Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.SelectIndexT].setEnabled( false );
        
        Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.PanIndexT].setEnabled( false );
        Constants.interwrite.annotation.EnableToolbarButton( Constants.PanIndex, false );
        Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.PanIndexRCT, false );
        
        //Give back the prev/next buttons on close.
        if( Constants.DRAWINGSLATE.gwb3File.NumImages == 1 )
        {
            // With exactly one image, the previous and next page controls are enabled again on
            // both toolbars and in the menus.
            Constants.interwrite.annotation.EnableToolbarButton( Constants.PrevToolIndex, true );
            Constants.interwrite.annotation.EnableToolbarButton( Constants.NextToolIndex, true );
            Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.PrevToolIndexRCT, true );
            Constants.interwrite.annotation.EnableToolbarButtonRCT( Constants.NextToolIndexRCT, true );
            Constants.interwrite.miPreviousPage.setEnabled( true );
            Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.PreviousIndexT].setEnabled( true );
            Constants.interwrite.miNextPage.setEnabled( true );
            Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.NextIndexT].setEnabled( true );
        }
        
        //Hide the undocked right click toolbar and settings frames.
        ToolsRightClick.rightClickToolsFrame.setVisible( false );        
        
        // The settings and properties frames are hidden only if showing, while the right-click
        // tools frame is hidden unconditionally.
        if( RightClickSettingsDialog.rightClickSettingsFrame.isVisible() )
        {            
            RightClickSettingsDialog.rightClickSettingsFrame.setVisible( false );
        }
        
        if( Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.isVisible() )
        {
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible( false );
        }
    
        if( fullScreenModeEnabled )
        {
        }
    }
    
    /**
     * On deactivation the spotlight is reset, any drag in progress is cleared and the toolbox is
     * cancelled with both flags passed.
     */
    public void windowDeactivated( WindowEvent e )
    {
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "got a deactivated event" );
        }
        
        logger.debug("windowDeactivated(WindowEvent event): ");
        
        Constants.interwrite.resetSpotLightRect();
        
        logger.debug("windowDeactivated");
        
        windowActive = true;

        Constants.interwrite.dragged = false;

        Constants.interwrite.cancelToolbox( true, false );
        
        if( fullScreenModeEnabled )
        {
        }
    }

    /**
     * Deiconifying clears isIconified, takes focus and sets the navigation items for state 2.
     */
    public void windowDeiconified( WindowEvent e )
    {
        isIconified = false;        
        requestFocus();        
        Constants.interwrite.setNavigationItems( 2 );
 
        //Open the current image on deiconify to refresh the view.
        if( Constants.MAC )
        {
            // On Mac the current image is reopened when the mouse menu item is disabled,
            // refreshing the view.
            if( !Constants.interwrite.annotation.menuHandler.miMouse.isEnabled() )
            {    
                Constants.interwrite.openCurrentImage( 0 );
            }
        }
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "got a deiconified event" );
        }
        
        logger.debug("windowDewindowDeiconified(WindowEvent event): ");
        
        // For vm 4 the toolbar and applets are shown and the window raised; windowIconified hides
        // the applets and gallery for the same vm.
        if(InterWrite.vm == 4)
        {
            showToolBar();
            Constants.interwrite.showApplets();
            
            toFront();
        }

        if( fullScreenModeEnabled )
        {
        }
    }
    
    /**
     * Iconifying first stops the subclass timer and waits, then hides the right-click tools frame
     * and any showing settings frames, and sets the navigation items for state 1.
     */
    public void windowIconified( WindowEvent e )
    {
        removeTimer();
        
        //Hide the right click toolbar.
        ToolsRightClick.rightClickToolsFrame.setVisible( false );
        Constants.interwrite.setNavigationItems( 1 );
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "got an iconified event" );
        }
        
        logger.debug("windowIconified(WindowEvent event): ");
        
        if(InterWrite.vm == 4)
        {
            Constants.interwrite.hideAppletsAndGallery();
        }
        
        if( RightClickSettingsDialog.rightClickSettingsFrame.isVisible() )
        {            
            RightClickSettingsDialog.rightClickSettingsFrame.setVisible( false );
        }
        
        if( Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.isVisible() )
        {
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible( false );
        }
        
        if( fullScreenModeEnabled )
        {
        }
    }

    public void windowOpened( WindowEvent e )
    {
        //When window is first activated(opened) make sure it is on top
        logger.debug("windowOpened(WindowEvent event): set toolbar to front");
        // Brings the application to the front when the window first opens.
        Constants.interwrite.setFront();
        
        if( Constants.DEBUG )
        {
            Constants.MSGWINDOW.writeMessage( "DocumentView: windowOpened " + e.getWindow().getName() );
        }
        
        logger.debug("windowOpened(WindowEvent event): " + e.getWindow().getName());
        
        if( fullScreenModeEnabled )
        {
        }
    }

    /**
     * Invoke repaint from the event-dispatching thread. Repaints this component and all of its descendants.
     * When called from another thread, the repaint is scheduled on the event-dispatching thread.
     */
    public void edtSafeRepaint()
    {
        //Do the painting in the event-dispatching thread.
        if( SwingUtilities.isEventDispatchThread() )
        {
            // On Mac in annotation mode, a visible RTF textbox overlapping the properties bar
            // makes only the slate repaint instead of the whole frame.
            if( Constants.interwrite.mode && Constants.MAC )
            {
                if( Annotation.rtfTextboxJIF.isRTFTextboxVisible && ( Annotation.rtfTextboxJIF.getBounds().intersects( Constants.interwrite.prop.getBounds() ) ) )
                {
                    Constants.DRAWINGSLATE.repaint();
                }
                else
                {
                    repaint();
                }
            }
            else
            {
                repaint();
            }
        }
        else
        {
            // Off the event thread the call re-enters itself through invokeLater, so the overlap
            // check also runs on the event thread.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    edtSafeRepaint();
                }
            } );
        }
    }

    
    /**
     * Enables/disables mouse event coalescing by reflectively invoking
     * EventQueue.enableCoalesceMouseEvents() when available.
     *
     * @param   enable  True to enable, false to disable mouse event coalescing.
     **/
    public void setDiscardMouseEvent( final boolean enable )
    {
        try
        {
            // Scans the declared methods of EventQueue, which include non-public ones, for one
            // whose signature text contains the name, and invokes the first match on a new
            // EventQueue with the boolean boxed. A missing method leaves success false; any
            // exception is logged as an error and not rethrown.
            java.lang.Class cls = EventQueue.class;

            // create an instance of the object
            java.lang.Object obj = new EventQueue();

            // obtain list of methods
            Method[] methods = cls.getDeclaredMethods();

            logger.info( "setDiscardMouseEvent(): Attempting to invoke EventQueue.enableCoalesceMouseEvents() method with argument: " + enable );

            // invoke targeted method
            boolean success = false;
            
            for( int i = 0; i < methods.length; i++ )
            {
                if( methods[i].toString().contains( "enableCoalesceMouseEvents" ) )
                {
                    methods[i].invoke( obj, enable ? Boolean.TRUE : Boolean.FALSE );
                    success = true;
                    
                    break;
                }
            }

            logger.info( "setDiscardMouseEvent(): Invokation of EventQueue.enableCoalesceMouseEvents() method success: "
                    + success );
        }
        catch( java.lang.Throwable t )
        {
            logger.error( "setDiscardMouseEvent(): ", t );
        }
    }

    
    /**
     * Enables coalescing of some mouse-motion events on Java versions before 1.6.
     * If <tt>a</tt> and <tt>b</tt> are both mouse-moved or mouse-dragged events with the
     * same modifiers and discarding is enabled, <tt>b</tt> is returned.
     * Otherwise <tt>null</tt> is returned.
     * @param   a   An <tt>AWTEvent</tt>.
     * @param   b   Another <tt>AWTEvent</tt>.
     * @return  <tt>b</tt> if the two events are coalesced, otherwise <tt>null</tt>.
     */
    protected AWTEvent coalesceEvents( AWTEvent a, AWTEvent b )
    {
        // The version string is parsed as a number, so "1.5" gives 1.5 and "17" gives 17.0; from
        // 1.6 on this override returns null and coalesces nothing.
        if( Double.parseDouble( System.getProperty( "java.specification.version" ) ) >= 1.6 )
        {
            return null;
        }
        else
        {
            // Ids 503 and 506 are MouseEvent.MOUSE_MOVED and MOUSE_DRAGGED; when discarding is on
            // and both events carry the same modifiers, b is returned and replaces the queued
            // event.
            switch( a.getID() )
            {
                case 503:
                case 506:

                    if( discardMouseEvent &&
                            ( ( ( MouseEvent ) a ).getModifiers() == ( ( MouseEvent ) b ).getModifiers() ) )
                    {
                        return b;
                    }
                    break;
                case 800:
                case 801:
                    super.coalesceEvents( a, b );
                    break;
            }

            return null;
        }
    }
    
    
    private void removeTimer()
    {
        // Marks the window iconified, stops the subclass timer and then blocks the calling thread
        // for one second.
        isIconified = true;
        stopTimer();
        addDelay(1000L);
    }
    
    
    private void addDelay(long milliseconds)
    {
        try
        {
            // An interruption ends the sleep early and its stack trace is printed.
            Thread.sleep(milliseconds);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
