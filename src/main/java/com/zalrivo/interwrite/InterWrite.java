/*
 * Starts the application and acts as its central controller. The constructor sets platform flags,
 * resources and preferences, then builds either the annotation or the whiteboard window with one
 * blank page. Every menu, toolbar, tablet and device command then reaches actionPerformed as a
 * string and passes down a chain of command methods, each returning true when it owns the command.
 * Page handling keeps the document's page list, its CurrentImage index and the slate's
 * currentImage in step, always showing a page through showPage so that undo state, layers and menu
 * enabling follow. Much state is static and shared through Constants, and isAnyModalDialogVisible
 * is raised around each modal dialog so that key and focus handlers stay quiet.
 */
package com.zalrivo.interwrite;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.interwrite.localization.SupportedLocales;
import com.zalrivo.interwrite.tabletapp.TabletAppServer;
import com.zalrivo.interwrite.tabletapp.TabletUtility;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import org.apache.log4j.Logger;
import com.zalrivo.interwrite.gallery.GalleryItem;
import com.zalrivo.iwjfilechooser.IWFilterBySuffix;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import com.zalrivo.interwrite.gallery.GalleryConstants;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.gallery.GalleryWindow;
import com.zalrivo.interwrite.localization.SupportedLocales;
import java.awt.image.BufferedImage;
import java.io.File;
import com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.multiinput.DefinedArea;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUDeviceInputEventScheduler;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;
import com.zalrivo.interwrite.multiinput.MULightWaveCommandHandler;
import com.zalrivo.interwrite.multiinput.MUSetupDialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.prs.NewPRSQuestionDialog;
import com.zalrivo.prs.PRSDirectryChooser;
import com.zalrivo.prs.PRSQuestion;
import com.zalrivo.prs.PRSWarningDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The application: starts the program and dispatches every command of its menus, toolbox, toolbars and devices.
 */
public class InterWrite implements ActionListener, KeyListener, MenuListener, FocusListener {

    // ---- core ----

    /** true = annotation (interactive) mode, false = whiteboard mode. */
    public static boolean mode = true;
    /** JVM/platform code; DocumentView restores the window location when it is 4. */
    public static int vm = 0;
    /** Set by tests: the code skips its on-screen keyboard and some modal messages then. */
    public static boolean jUnitFlag = false;
    /** Owner of the program's dialogs: the current main window. */
    public static JFrame parentComponent = null;
    /** The localized bundle of the current language. */
    public static ResourceBundle res = null;

    public static Cursor defaultCursor = Cursor.getDefaultCursor();
    public static Cursor nsResizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    public static Cursor ewResizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    public static Cursor seResizeCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    public static Cursor nwResizeCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
    public static Cursor neResizeCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
    /**
     * rotateCursor, openHandCursor, stampCursor and eqnRecogToolCursor are fallbacks: setupCursors
     * replaces them with image cursors at start-up when the images load and the display is not
     * headless.
     */
    public static Cursor rotateCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public static Cursor openHandCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    /**
     * closedHandCursor is never replaced by setupCursors, so it stays the system move cursor.
     */
    public static Cursor closedHandCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    public static Cursor eqnRecogToolCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    public static Cursor stampCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    private static final Logger logger = Logger.getLogger(InterWrite.class);

    /**
     * Folders the user chose. A null value makes the getters fall back to a default folder,
     * created under the user InterWrite folder on demand.
     */
    private static String userGWBDir = null;
    private static String userExportDir = null;
    private static String userPicturesDir = null;
    private static String userRecordingDir = null;

    /**
     * Loaded once in the constructor. Tools, colours and paths read from it, and quit writes the
     * current tool back.
     */
    public Preferences prefs;
    /**
     * Only one of annotation or whiteboard is built, chosen by mode, and the other stays null;
     * that is why code touching annotation checks mode first.
     */
    public Annotation annotation;
    public WhiteBoard whiteboard;
    /**
     * Whichever of the two windows was built. Every page, document and repaint call goes through
     * its drawingSlate.
     */
    public DocumentView currentWindow;
    public Interface JNIInterface;
    public ToolBarAction toolbaraction;
    /**
     * Borderless internal frame holding Annotation.pbar. createPropertiesBar creates it, and it is
     * hidden while the page sorter shows or the window is iconified.
     */
    public IWJInternalFrame prop;
    public boolean pbarCreated = false;
    /**
     * Turns true only at the end of the constructor; setCurrentTool and focusGained skip work that
     * needs the finished window until then.
     */
    public boolean upAndRunning = false;
    /**
     * A one-shot request: setFront clears it before calling setFullScreenMode, so the switch
     * happens once.
     */
    public boolean PROCESS_SETFULLSCREEN_TRUE = false;
    public boolean AppleEvent = false;
    /**
     * Raised around every modal dialog this class opens; keyPressed and focusGained do nothing
     * while it is true.
     */
    public boolean isAnyModalDialogVisible = false;
    public boolean isMaxPageLimitDialogBoxVisible = false;
    /**
     * Set when the grid preferences change, so that newPageGrid redraws its cached lastGridImage
     * instead of reusing it.
     */
    public boolean isGridPagePrefsUpdated = false;
    public boolean firstClick = false;
    public boolean dragged = false;
    /**
     * Tracks whether Ctrl is held, from keyPressed and keyReleased.
     */
    public boolean ControlDown = false;
    public int toolboxx = 0;
    public int toolboxy = 0;
    /**
     * Background colour of the shown page as an RGB int; it stays -1 until a page has been added.
     */
    public int currentBackColor = -1;
    /**
     * Last colour chooser result, null if the chooser was cancelled; chooseColor copies it into
     * newColorSelected.
     */
    public Color newColor = null;
    public Color newColorSelected = null;
    public Cursor currentCursor = defaultCursor;
    /**
     * Outline of the eraser or the spotlight, in slate coordinates, or null when neither shows.
     * Both tools share this one field, which is why each reset method checks the current tool
     * first.
     */
    public Rectangle cursorRect = null;
    /**
     * Built once in createViewMenuItems; menuSelected puts these same instances back into the View
     * menu each time it opens.
     */
    public JMenuItem miNormalView;
    public JMenuItem miSorterView;
    public JMenuItem miPreviousPage;
    public JMenuItem miNextPage;
    public ImageIcon IWIcon48;
    public ImageIcon checkLayerIcon;
    public ImageIcon uncheckLayerIcon;
    /**
     * Up to ten applet viewers; empty slots are skipped when they are shown or hidden.
     */
    public AppletViewer[] Applets = new AppletViewer[10];
    public Image VideoImage = null;
    public Component canvas = null;

    /**
     * What the slate displays now. It can differ from currentCursor when changeCursor sets a
     * temporary cursor directly.
     */
    private Cursor shownCursor = defaultCursor;
    /**
     * Cached grid background shared by every grid page as the same Image object, until
     * isGridPagePrefsUpdated forces a redraw.
     */
    private Image lastGridImage = null;
    /**
     * Remembers whether the Debug command last showed or hid the message window.
     */
    private boolean debugWindowShown = false;

    /** Shape popup commands (ShapesPanel): entity type and number of corners of each shape. */
    private static final Map<String, int[]> SHAPE_COMMANDS = new HashMap<String, int[]>();
    static {
        // Each entry maps a command to {entity type, corner count}. toolCommand either converts
        // the selection to that shape or makes it the current tool; the ellipse and circle use 0
        // corners, the star 10.
        SHAPE_COMMANDS.put("RoundedSquare", new int[] {Constants.ROUNDEDSQUAREBTN, 4});
        SHAPE_COMMANDS.put("RoundedRectangle", new int[] {Constants.ROUNDEDRECTBTN, 4});
        SHAPE_COMMANDS.put("RightTriangle", new int[] {Constants.RIGHTTRIBTN, 3});
        SHAPE_COMMANDS.put("Triangle", new int[] {Constants.TRIANGLEBTN, 3});
        SHAPE_COMMANDS.put("Square", new int[] {Constants.SQUAREBTN, 4});
        SHAPE_COMMANDS.put("Rectangle", new int[] {Constants.RECTBTN, 4});
        SHAPE_COMMANDS.put("Pentagon", new int[] {Constants.PENTAGONBTN, 5});
        SHAPE_COMMANDS.put("Hexagon", new int[] {Constants.HEXAGONBTN, 6});
        SHAPE_COMMANDS.put("Star", new int[] {Constants.STARBTN, 10});
        SHAPE_COMMANDS.put("Diamond", new int[] {Constants.DIAMONDBTN, 4});
        SHAPE_COMMANDS.put("Ellipse", new int[] {Constants.ELLIPSEBTN, 0});
        SHAPE_COMMANDS.put("Circle", new int[] {Constants.CIRCLEBTN, 0});
    }

    /** Starts the program on the event thread; -whiteboard starts the whiteboard window, -debug the debug output. */
    public static void main(final String[] args) {
        // invokeAndWait builds the whole program on the event thread and blocks main until the
        // constructor returns; an exception from the constructor arrives wrapped and is rethrown
        // with its cause.
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new InterWrite(new Arguments(args));
                }
            });
        } catch (InterruptedException e) {
            // Restores the interrupt flag so it is not lost; start-up is then abandoned without a
            // message.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("InterWrite could not start", e.getCause());
        }
    }

    /**
     * Builds the program in the order its classes expect: the instance is published first, then the
     * platform flags, resources, folders, cursors and preferences, then the main window with its
     * menus and panels, the document with one blank page, and the window is shown.
     */
    public InterWrite(Arguments arguments) {
        // Set before any other step, so that everything constructed below can reach this instance
        // through Constants.
        Constants.interwrite = this;

        // os.name is lowercased and matched by prefix: "Mac OS X" sets MAC and "Linux" sets LINUX,
        // while any other system leaves both false.
        String os = System.getProperty("os.name", "").toLowerCase();
        Constants.MAC = os.startsWith("mac");
        Constants.LINUX = os.startsWith("linux");
        if (Constants.MAC) {
            // At most one version flag can be true; a version such as 10.9 leaves all of them
            // false.
            String v = System.getProperty("os.version", "");
            Constants.OS_VERSION_IS_10_2 = v.startsWith("10.2");
            Constants.OS_VERSION_IS_10_3 = v.startsWith("10.3");
            Constants.OS_VERSION_IS_10_4 = v.startsWith("10.4");
            Constants.OS_VERSION_IS_10_5 = v.startsWith("10.5");
            Constants.OS_VERSION_IS_10_6 = v.startsWith("10.6");
            Constants.OS_VERSION_IS_10_7 = v.startsWith("10.7");
            Constants.OS_VERSION_IS_10_8 = v.startsWith("10.8");
        }
        // DEBUG has to be known before the message window is created, because MsgWindow is built
        // differently when it is on.
        if (arguments.lookFor("-debug")) {
            Constants.DEBUG = true;
        }
        Constants.MSGWINDOW = Constants.DEBUG ? new MsgWindow("InterWrite", 1) : new MsgWindow();

        // -whiteboard starts the whiteboard window instead of the annotation window
        mode = !arguments.lookFor("-whiteboard");
        vm = Constants.MAC ? 4 : 0;

        // The bundle first loads for the default locale; a saved language replaces it a few steps
        // later, once prefs has been read.
        res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
        JNIInterface = new Interface();
        // Cursors are prepared before any window exists, so setCurrentTool can hand them to the
        // slate later.
        setupCursors();
        IWIcon48 = LoadResource.loadImageIcon("IWIcon48.png");
        checkLayerIcon = LoadResource.loadImageIcon("checked-circle-16x16.png");
        uncheckLayerIcon = LoadResource.loadImageIcon("unchecked-circle-16x16.png");

        // Preferences are given the version string and the user folder; getUserInterWriteDir also
        // creates that folder when it is missing.
        prefs = new Preferences(getCurrentVersion(), getUserInterWriteDir());
        // Written before the windows are built, so the annotation window finds the scheme files
        // when it sets up its toolbars.
        writeDefaultToolbarSchemes();
        // An empty or missing language keeps the system locale. Otherwise the saved language and
        // country are applied before any window text is built.
        if (prefs.getLanguage() != null && prefs.getLanguage().length() > 0) {
            updateLocale(new Locale(prefs.getLanguage(), prefs.getCountry()));
        }

        // read while the menus and toolbars are built
        prsFoundFlag = new File(Constants.MAC ? Constants.PRS_INSTALL_LOCATION_CONFIG_FILE_MAC
                : Constants.PRS_INSTALL_LOCATION_CONFIG_FILE_LINUX).exists();
        // The install-location files only decide here whether PRS or Response exists;
        // getPRSLaunchPath reads their content later.
        responseFoundFlag = new File(Constants.MAC ? Constants.RESPONSE_INSTALL_LOCATION_CONFIG_FILE_MAC
                : Constants.RESPONSE_INSTALL_LOCATION_CONFIG_FILE_LINUX).exists();
        isResponse_OR_PRS_Installed = prsFoundFlag || responseFoundFlag;
        // Created before the windows, so fileCommand can forward CaptureDialog and CalendarPage to
        // it.
        toolbaraction = new ToolBarAction();
        // Created before the windows, because menuSelected adds these same instances to the View
        // menu.
        createViewMenuItems();

        // the board's width and height in inches: the erasers' widths are inches on the board
        int w = 64;
        int h = 48;
        // In annotation mode the window, its document, the gallery items and the first page are
        // made in this order; newPageBlank needs the document and the slate to exist already.
        if (mode) {
            annotation = new Annotation(this, prefs, w, h, vm);
            currentWindow = annotation;
            parentComponent = annotation;
            annotation.SetupAnnotationWindow(prefs.getToolbarLocation());
            // A new document carries the localized untitled name and belongs to the user's GWB
            // folder until it is saved.
            annotation.drawingSlate.gwb3File = new GWB3(res.getString("UNTITLED_FILE_NAME"), getUserGWBDir());
            Annotation.gItems.LoadItems();
            // With no pages yet, newPageBlank skips the page-limit check, so the first page is
            // always added.
            newPageBlank(false);
            // The saved tool is restored only after a page exists, since setCurrentTool updates
            // the panels and the slate's cursor.
            setCurrentTool(prefs.getCurrentTool());
            annotation.showWindow();
            annotation.showToolBar();
        } else {
            whiteboard = new WhiteBoard(this, prefs, w, h, vm);
            currentWindow = whiteboard;
            parentComponent = whiteboard;
            whiteboard.drawingSlate.gwb3File = new GWB3(res.getString("UNTITLED_FILE_NAME"), getUserGWBDir());
            newPageBlank(false);
            // The tool code is stored directly, without going through setCurrentTool and its panel
            // updates, which apply only to annotation mode.
            Constants.currentTool = 2;
            whiteboard.showWindow();
        }

        // The device manager link gets the same list model instances that the multi user code
        // edits later, so both share them.
        DeviceManagerIPC.getInstance().initilize(getAvailableDevices(), getSelectedMUDevices());
        startLegacyTextLink();
        // The tablet server runs on its own named thread; stopTabletAppServer tells it to
        // disconnect at quit.
        new Thread(TabletAppServer.getInstance(), "TabletAppServer").start();
        // The saved interval choice is turned into milliseconds; a result of zero or less leaves
        // auto-save off.
        scheduleAutoSaveTask(AutoSave.AUTOSAVE_INTERVAL.valueOfInt(prefs.getAutoSaveInterval()).getMilliSeconds());
        // Start-up passes false; the ChangeAuthorization command calls the same check with true.
        LicenseProcessor.getInstance().validateLicenseFile(false);
        upAndRunning = true;
        logger.debug("InterWrite(): Done!");
    }

    /**
     * The three factory toolbar schemes that CustomizeToolbarPanel lists and Annotation reads, written
     * to the user folder when it has none yet (the factory scheme holds the toolbars Annotation uses
     * when no scheme file is there).
     */
    private static void writeDefaultToolbarSchemes() {
        File dir = new File(getUserInterWriteDir());
        File schemes = new File(dir, "schemesFile.properties");
        // An existing properties file means the schemes were written before. Nothing is rewritten,
        // even if a scheme file itself has gone.
        if (schemes.exists()) {
            return;
        }
        // Each row holds the property key, the file name, then four layout lists (main toolbar,
        // toolbox, right-click, primary) in the order the files store them.
        Object[][] defaults = {
            {Constants.FACTORY_BASIC_SCHEME_OPTION, Constants.S1, IWToolBarLayout.INTERMEDIATE_MAINTOOLBAR_LIST,
                IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST, IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST,
                IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST},
            {Constants.INTERMEDIATE_SCHEME_OPTION, Constants.S3, IWToolBarLayout.INTERMEDIATE_MAINTOOLBAR_LIST,
                IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST, IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST,
                IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST},
            {Constants.ADVANCED_SCHEME_OPTION, Constants.S4, IWToolBarLayout.ADVANCED_MAINTOOLBAR_LIST,
                IWToolBarLayout.ADVANCED_TOOLBOX_LIST, IWToolBarLayout.ADVANCED_RIGHTCLICK_LIST,
                IWToolBarLayout.ADVANCED_PRIMARY_LIST}};
        Properties names = new Properties();
        try {
            for (Object[] scheme : defaults) {
                ArrayList<ArrayList<Object>> layouts = new ArrayList<ArrayList<Object>>();
                // Columns from index 2 on are the layouts; each is copied into an ArrayList, so
                // the written object is an ArrayList of ArrayLists.
                for (int i = 2; i < scheme.length; i++) {
                    layouts.add(new ArrayList<Object>((List<?>) scheme[i]));
                }
                // Each scheme file holds one serialized list of layouts, written with Java object
                // serialization.
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, (String) scheme[1])));
                out.writeObject(layouts);
                out.close();
                // The key maps the scheme option to its file name inside schemesFile.properties.
                names.setProperty((String) scheme[0], (String) scheme[1]);
            }
            // The properties file is written last, so after an IOException partway through it is
            // still missing and the next start writes all three schemes again.
            OutputStream out = new FileOutputStream(schemes);
            names.store(out, "");
            out.close();
        } catch (IOException e) {
            logger.error("writeDefaultToolbarSchemes(): ", e);
        }
    }

    /**
     * Each custom cursor keeps the current predefined one if its image is missing or the display
     * is headless.
     */
    private void setupCursors() {
        rotateCursor = makeCursor("rotate_16x16.png", rotateCursor, "rotate");
        openHandCursor = makeCursor("pan_16x16.png", openHandCursor, "pan");
        stampCursor = makeCursor("stamper_16x16.png", stampCursor, "stamp");
        eqnRecogToolCursor = makeCursor("equation-recognition-22x22.png", eqnRecogToolCursor, "equation");
    }

    /**
     * The hotspot is the image's top-left corner (0,0). Any exception from createCustomCursor is
     * logged and the fallback kept.
     */
    private static Cursor makeCursor(String imageName, Cursor fallback, String name) {
        Image img = LoadResource.loadImage(imageName);
        if (img == null || GraphicsEnvironment.isHeadless()) {
            return fallback;
        }
        try {
            return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), name);
        } catch (Exception e) {
            logger.error("makeCursor(): " + imageName, e);
            return fallback;
        }
    }

    /**
     * Each item's action command comes back through actionPerformed to pageCommand; the labels
     * come from the bundle loaded at this moment.
     */
    private void createViewMenuItems() {
        miNormalView = new JMenuItem(getRes().getString("Page"));
        miNormalView.setActionCommand("NormalView");
        miNormalView.addActionListener(this);
        miSorterView = new JMenuItem(getRes().getString("Page_Sorter_View"));
        miSorterView.setActionCommand("PageSorter");
        miSorterView.addActionListener(this);
        miPreviousPage = new JMenuItem(getRes().getString("Previous_Page"));
        miPreviousPage.setActionCommand("PreviousPage");
        miPreviousPage.addActionListener(this);
        miNextPage = new JMenuItem(getRes().getString("Next_Page"));
        miNextPage.setActionCommand("NextPage");
        miNextPage.addActionListener(this);
    }

    // ---- windows and global state ----

    /** The main window came to the front: keep the toolbar over it (it is always on top where the system allows). */
    public void setFront() {
        // The toolbar is raised by hand only in annotation mode, and only when it is showing and
        // not already always-on-top.
        if (mode && annotation != null && DocumentView.documentToolbar.isShowing()
                && !DocumentView.documentToolbar.isAlwaysOnTop()) {
            DocumentView.documentToolbar.toFront();
        }
        // The request is cleared before it runs, so full screen is applied once per request.
        if (PROCESS_SETFULLSCREEN_TRUE) {
            PROCESS_SETFULLSCREEN_TRUE = false;
            currentWindow.setFullScreenMode();
        }
        // On the Mac, the native interface also brings the whole process to the front.
        if (Constants.MAC) {
            JNIInterface.setFrontProcess1();
        }
    }

    /** 0 = toolbar window activated, 2 = preferences dialog, 3 = main window. */
    public void highlightRequiredWindow(int which) {
        // Only the Mac needs this; on other systems the call does nothing.
        if (!Constants.MAC) {
            return;
        }
        // Codes other than 0 and 2, and code 2 when no preferences dialog exists, all raise the
        // main window.
        if (which == 2 && prefs.prefDialog != null) {
            Utilities.putDialogOnTopForMac(which, prefs.prefDialog);
        } else if (which == 0) {
            Utilities.putDialogOnTopForMac(which, DocumentView.documentToolbar);
        } else {
            Utilities.putDialogOnTopForMac(which, currentWindow);
        }
    }

    /**
     * Paints the whole root pane synchronously, unlike repaint, so the screen is updated before
     * this method returns.
     */
    public void refreshAnnotationWindowImmediately() {
        JComponent root = annotation.getRootPane();
        root.paintImmediately(0, 0, root.getWidth(), root.getHeight());
    }

    /**
     * An interruption ends the sleep early and is only logged.
     */
    public void mySleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            logger.debug("mySleep(): interrupted");
        }
    }

    /** 1 = the window was iconified, 2 = it was restored. */
    public void setNavigationItems(int state) {
        // The whiteboard has no property bar or toolbox, so there is nothing to hide or show.
        if (!mode) {
            return;
        }
        // Any state other than 2 counts as iconified: the property bar, the toolbox and the
        // right-click frame are hidden.
        boolean show = (state == 2);
        if (prop != null) {
            prop.setVisible(show);
        }
        if (!show) {
            cancelToolbox(true);
            ToolsRightClick.rightClickToolsFrame.setVisible(false);
        } else {
            // On restore, the page and menu state is recomputed rather than remembered.
            setAllOptions();
        }
    }

    /**
     * n is an offset from the current page and gotoImageDontSwitch takes 1-based numbers:
     * CurrentImage 2 (the third page) with n 1 shows page 4. Numbers out of range are ignored
     * there.
     */
    public void openCurrentImage(int n) {
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        gotoImageDontSwitch(doc.CurrentImage + 1 + n);
    }

    /** Refreshes the enabled state of the page, undo and file commands after a page paint. */
    public void setAllOptions() {
        // During start-up this is called before a document exists; the guard makes it do nothing
        // then.
        if (currentWindow == null || currentWindow.drawingSlate.gwb3File == null) {
            return;
        }
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        // CurrentImage is 0-based: with 3 pages and CurrentImage 2, hasPrev is true and hasNext is
        // false.
        boolean hasPrev = doc.CurrentImage > 0;
        boolean hasNext = doc.CurrentImage < doc.NumImages - 1;
        miPreviousPage.setEnabled(hasPrev);
        miNextPage.setEnabled(hasNext);
        // Exactly one of the two view items is enabled, the one that switches away from the view
        // now shown.
        miSorterView.setEnabled(!isSlideSorterShowing());
        miNormalView.setEnabled(isSlideSorterShowing());
        if (mode) {
            annotation.EnableToolbarButton(Constants.PrevToolIndex, hasPrev);
            annotation.EnableToolbarButton(Constants.NextToolIndex, hasNext);
            annotation.EnableToolbarButtonRCT(Constants.PrevToolIndexRCT, hasPrev);
            annotation.EnableToolbarButtonRCT(Constants.NextToolIndexRCT, hasNext);
            if (Annotation.pbar != null && Annotation.pbar.prevButton != null) {
                Annotation.pbar.prevButton.setEnabled(hasPrev);
                Annotation.pbar.nextButton.setEnabled(hasNext);
            }
            // Select All (Edit menu, select panel, right-click panel) while the current layer has entities
            IWImage page = currentWindow.drawingSlate.currentImage;
            // Only the current layer's entities count, so entities on other layers do not enable
            // Select All.
            boolean entities = page != null && ((IWLayer) page.layerList.get(page.currentLayer)).dlArray.size() > 0;
            for (JComponent c : new JComponent[] {DocumentView.menuHandler.miSelectAll, Annotation.gItems.selectAll,
                    Annotation.rightClickSettingsDialog.selectAll}) {
                c.setEnabled(entities);
            }
        }
        IWEvent.HandleGrayedButtons();
        // The title ends in the page position, e.g. "2/5" for the second of five pages. It is set
        // only when it differs, to avoid needless frame updates.
        String title = getRes().getString("InterWrite_Page") + doc.GWBFileName
                + getRes().getString("_Page_1") + (doc.CurrentImage + 1) + "/" + doc.NumImages;
        if (!title.equals(currentWindow.getTitle())) {
            currentWindow.setTitle(title);
        }
    }

    public void updateViewmenubar(boolean b) {
        setAllOptions();
    }

    // ---- resources, locale, fonts ----

    public ResourceBundle getRes() {
        return res;
    }

    /** Ordinal of the saved language in SupportedLocales.LOCALE_ID (0 = system default). */
    public int getCurrentLocaleID() {
        // An empty saved language means the system default; otherwise language and country are
        // mapped through SupportedLocales to the entry's ordinal.
        String language = prefs.getLanguage();
        if (language == null || language.length() == 0) {
            return SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DEFAULT.ordinal();
        }
        return SupportedLocales.LOCALE_ID.valueOfLocale(new Locale(language, prefs.getCountry())).ordinal();
    }

    /**
     * The default locale is set and the bundle cache cleared before loading, so the new bundle is
     * not served from the cache. The result is then pushed to ValueOf and DocumentView, which keep
     * their own references.
     */
    public void updateLocale(Locale l) {
        Locale.setDefault(l);
        ResourceBundle.clearCache();
        res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES", l);
        new ValueOf().setRES(res);
        DocumentView.res = res;
    }

    /** Applies the saved language here when the device manager is not there to echo it back. */
    public void setupRPLocale(boolean b) {
        if (b) {
            switchLocale(SupportedLocales.LOCALE_ID.valueOfInt(getCurrentLocaleID()));
        }
    }

    /** Locale_&lt;n&gt;: stores the language, reloads the texts and relabels the open windows. */
    private void switchLocale(SupportedLocales.LOCALE_ID id) {
        // For the system-default entry the preferences store empty strings, so getCurrentLocaleID
        // maps back to the system default next time.
        Locale l = new Locale(id.getLanguage(), id.getCountry());
        if (id == SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DEFAULT) {
            prefs.setLanguage("");
            prefs.setCountry("");
        } else {
            prefs.setLanguage(l.getLanguage());
            prefs.setCountry(l.getCountry());
        }
        // Nothing is reloaded when the chosen locale is already the default; otherwise listeners
        // relabel their windows and an open gallery is reopened.
        if (!l.equals(Locale.getDefault())) {
            updateLocale(l);
            LocaleChangeManager.getInstance().fireLocaleChanged(new LocaleChangeEvent(this));
            reLaunchGalleryWindow(id);
        }
    }

    /** A font that can show the current language, for menus, toolbar labels and recognised text. */
    public static FontUIResource getLocaleBasedFontUIResource() {
        // The look and feel's label font is kept when it can draw the current language's own name;
        // otherwise the logical Dialog font is used at the same size, or 12 when there is no label
        // font.
        Font f = UIManager.getFont("Label.font");
        String sample = Locale.getDefault().getDisplayLanguage(Locale.getDefault());
        if (f == null || f.canDisplayUpTo(sample) != -1) {
            f = new Font(Font.DIALOG, Font.PLAIN, f == null ? 12 : f.getSize());
        }
        return new FontUIResource(f);
    }

    /** 0 = other systems, 1 = Mac OS X, 2 = Linux. */
    public static int getOSType() {
        return Constants.MAC ? 1 : (Constants.LINUX ? 2 : 0);
    }

    public static void updateComponentLookAndFeel(LookAndFeel laf, Component c) {
        Utilities.updateComponentLookAndFeel(laf, c);
    }

    // ---- folders ----

    public static String getUserInterWriteDir() {
        // The folder lies under user.home at a platform-specific relative path. mkdirs runs on
        // every call, so callers find the folder in place, and a failure is not reported.
        String parent;
        if (Constants.MAC) {
            parent = Constants.USERPARENTMAC + File.separator + Constants.USERPARENTDEFAULT;
        } else if (Constants.LINUX) {
            parent = Constants.USERPARENTLINUX;
        } else {
            parent = Constants.USERPARENTDEFAULT;
        }
        File dir = new File(System.getProperty("user.home"), parent);
        dir.mkdirs();
        return dir.getPath();
    }

    public String getInterWriteDir() {
        return getUserInterWriteDir();
    }

    public String getInstallPath() {
        return installPath();
    }

    /**
     * An explicit INSTALL_PATH wins; otherwise the platform default is used, and every non-Mac
     * system gets the Linux default.
     */
    private static String installPath() {
        if (Constants.INSTALL_PATH != null) {
            return Constants.INSTALL_PATH;
        }
        return Constants.MAC ? Constants.DEFAULT_INSTALL_PATH_MAC : Constants.DEFAULT_INSTALL_PATH_LINUX;
    }

    /**
     * A folder set from the preferences wins; otherwise the default Recordings folder is used,
     * created on demand.
     */
    public String getAudioDir() {
        return userRecordingDir != null ? userRecordingDir : getDefaultUserRecordingDir();
    }

    public String getUserGWBDir() {
        return userGWBDir != null ? userGWBDir : getDefaultGWBDir();
    }

    public static void setUserGWBDir(String dir) {
        userGWBDir = dir;
    }

    public static String getUserExportDir() {
        return userExportDir != null ? userExportDir : defaultDir("Export");
    }

    public static void setUserExportDir(String dir) {
        userExportDir = dir;
    }

    /** The user's stamp folder; the stamp tool lists the installed stamps and the ones found there. */
    public static void setUserStampsDir(String dir) {
        // The folder is not stored: the stamp dialog is rebuilt at once from the installed stamps
        // folder plus this one.
        Stamps.BuildDialog(installPath() + File.separator + "stamps", dir);
    }

    public static void setUserPicturesDir(String dir) {
        userPicturesDir = dir;
    }

    public static void setUserRecordingDir(String dir) {
        userRecordingDir = dir;
    }

    /**
     * Each default folder is created under the user InterWrite folder on every call, and its path
     * is returned even if creation failed.
     */
    private static String defaultDir(String name) {
        File dir = new File(getUserInterWriteDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }

    public String getDefaultGWBDir() {
        return defaultDir("Documents");
    }

    public String getDefaultExportDir() {
        return defaultDir("Export");
    }

    public String getDefaultUserStampsDir() {
        return defaultDir("Stamps");
    }

    public String getDefaultUserPicturesDir() {
        return defaultDir("Pictures");
    }

    public String getDefaultUserRecordingDir() {
        return defaultDir("Recordings");
    }

    /** The first of base_1+ext, base_2+ext ... that does not exist in dir. */
    public static String getUniqueFileName(String dir, String base, String ext) {
        // Counting starts at 1: with a_1.gwb and a_2.gwb in dir, base a and ext .gwb give a_3.gwb.
        // The name is free only at the moment of the check.
        String name;
        for (int n = 1; new File(dir, name = base + "_" + n + ext).exists(); n++) {
        }
        return name;
    }

    public String getCurrentVersion() {
        return Constants.MajorVersion + "." + Constants.MinorVersion + "." + Constants.BuildNumber;
    }

    // ---- pages ----

    public IWImage getCurrentImage() {
        return currentWindow.drawingSlate.currentImage;
    }

    /** True when no page can be added: the page limit (the user is told) or too little memory. */
    private boolean pageLimitReached(long memNeeded) {
        // At the limit, the warning is shown and true returned whatever the memory; below it, true
        // means only that free memory is short of memNeeded.
        if (currentWindow.drawingSlate.gwb3File.NumImages >= Constants.MAXIMAGES) {
            CheckForMaxPages(memNeeded);
            return true;
        }
        return Utilities.isAvailableFreeMemoryLimitReached(memNeeded);
    }

    /** Puts page after the current one, gives it its first layer and shows it. */
    private void addPage(IWImage page) {
        Slate slate = currentWindow.drawingSlate;
        GWB3 doc = slate.gwb3File;
        // Before leaving the current page, its text entry is checked and, in annotation mode, its
        // undo state is saved.
        if (slate.currentImage != null && doc.NumImages > 0) {
            slate.currentImage.checkForTextEntity();
            if (mode) {
                slate.currentImage.iwEvent.SaveUndoRedoState();
            }
        }
        // The page goes right after the current one, not at the end: with pages A, B, C and
        // CurrentImage 0 it lands at index 1 and CurrentImage becomes 1. deletePage sets
        // CurrentImage to -1 first, so its replacement lands at index 0.
        doc._IMG.add(doc.CurrentImage + 1, page);
        // NumImages mirrors the list size and has to be updated whenever _IMG changes.
        doc.NumImages = doc._IMG.size();
        doc.CurrentImage++;
        slate.currentImage = page;
        // Duplicated pages already carry layers (newPageDuplicate sets the flag), so only fresh
        // pages get a first layer at index 0.
        if (!page.isLayerCreated) {
            page.createLayer(null, false);
            page.isLayerCreated = true;
            page.currentLayer = 0;
        }
        if (mode) {
            // the undo and redo controls of the annotation window start off for the new page
            page.iwEvent.ClearEventTable();
        }
        // The first page of a new document does not mark it changed; every later page does.
        doc.setFileDirty(doc.NumImages > 1);
        // The thumbnail of the new page is built at the shared scale factor.
        page.SetTnImage(Constants.ScaleFactor);
        // showPage takes a 1-based number, hence the +1.
        showPage(doc.CurrentImage + 1);
    }

    public void newPageBlank(boolean b) {
        // The limit check is skipped for an empty document, so the first page always goes in.
        if (currentWindow.drawingSlate.gwb3File.NumImages > 0 && pageLimitReached(Constants.MIN_MEM_BLANK_PAGE)) {
            return;
        }
        int color = prefs.getBlankPageColor();
        IWImage page = new IWImage();
        page.pageBackGroundColor = color;
        // The background is an image of the usable screen size filled with the preference colour;
        // a size of zero falls back to getBlankBufferedImage.
        Image img = createBlankPageImage(color, currentWindow.GetUsableScreenWidth(), currentWindow.GetUsableScreenHeight());
        page.SetBkgdImage(img);
        page.setBkgdImageArray(img);
        page.setPageType(Constants.BLANKPAGE);
        currentBackColor = color;
        addPage(page);
    }

    public void newPageGrid(boolean b) {
        // Unlike blank pages, grid pages always check the limit, even in an empty document.
        if (pageLimitReached(Constants.MIN_MEM_GRID_PAGE)) {
            return;
        }
        IWImage page = new IWImage();
        page.pageBackGroundColor = prefs.getGridPageColor();
        // Both line directions are switched on, but a spacing of zero or less draws no lines in
        // that direction.
        page.gridPageUseGridPageHorizontalLine = true;
        page.gridPageUseGridPageVerticalLine = true;
        page.gridPageHorizontalLineSpacing = prefs.getGridPageHLinesSpacing();
        page.gridPageVerticalLineSpacing = prefs.getGridPageVLinesSpacing();
        page.gridPageLineColor = prefs.getGridPageHLinesColor();
        page.gridPageLineWidth = prefs.getGridPageHLinesWidth();
        page.gridPageLineStyle = prefs.getGridPageHLinesStyle();
        page.gridPageVerticalLineColor = prefs.getGridPageVLinesColor();
        page.gridPageVerticalLineWidth = prefs.getGridPageVLinesWidth();
        page.gridPageVerticalLineStyle = prefs.getGridPageVLinesStyle();
        // The image depends only on the preferences and the usable size, so it is redrawn only
        // when none exists yet or the grid preferences changed.
        if (lastGridImage == null || isGridPagePrefsUpdated) {
            lastGridImage = createGridPageImage(page.pageBackGroundColor, page.gridPageHorizontalLineSpacing,
                    page.gridPageVerticalLineSpacing, page.gridPageLineColor, page.gridPageLineWidth,
                    page.gridPageLineStyle, page.gridPageVerticalLineColor, page.gridPageVerticalLineWidth,
                    page.gridPageVerticalLineStyle, currentWindow.GetUsableScreenWidth(),
                    currentWindow.GetUsableScreenHeight());
            isGridPagePrefsUpdated = false;
        }
        page.SetBkgdImage(lastGridImage);
        page.setBkgdImageArray(lastGridImage);
        page.setPageType(Constants.GRIDPAGE);
        currentBackColor = page.pageBackGroundColor;
        addPage(page);
    }

    public void newPageDuplicate() {
        if (pageLimitReached(Constants.MIN_MEM_BLANK_PAGE)) {
            return;
        }
        // Copy takes the source page's content including its layers, which is why the flag is set
        // and addPage does not create a new first layer.
        IWImage source = currentWindow.drawingSlate.currentImage;
        source.checkForTextEntity();
        IWImage page = new IWImage();
        page.Copy(source);
        page.isLayerCreated = true;
        addPage(page);
    }

    /** A w x h page background filled with rgb (0 or less: the usable screen size). */
    public Image createBlankPageImage(int rgb, int w, int h) {
        if (w <= 0 || h <= 0) {
            return getBlankBufferedImage(rgb);
        }
        // TYPE_INT_RGB has no alpha, so a page background is always opaque; Color(int) also
        // ignores the alpha byte of rgb.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    public Image createGridPageImage(int bg, int hSpacing, int vSpacing, int hColor, int hWidth, int hStyle,
            int vColor, int vWidth, int vStyle, int w, int h) {
        BufferedImage img = (BufferedImage) createBlankPageImage(bg, w, h);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Lines start one spacing in and stop before the edge: a 768-high image with spacing 32
        // gets horizontal lines at y = 32, 64 ... 736, and none at 0.
        if (hSpacing > 0) {
            g.setColor(new Color(hColor));
            // Width and style become a stroke through IWSelect at scale 1.0.
            g.setStroke(IWSelect.getBasicStroke(hWidth, hStyle, 1.0));
            for (int y = hSpacing; y < img.getHeight(); y += hSpacing) {
                g.drawLine(0, y, img.getWidth(), y);
            }
        }
        if (vSpacing > 0) {
            g.setColor(new Color(vColor));
            g.setStroke(IWSelect.getBasicStroke(vWidth, vStyle, 1.0));
            for (int x = vSpacing; x < img.getWidth(); x += vSpacing) {
                g.drawLine(x, 0, x, img.getHeight());
            }
        }
        g.dispose();
        return img;
    }

    /** A usable-screen-sized image filled with rgb; -1 gives white. */
    public BufferedImage getBlankBufferedImage(int rgb) {
        // Without a window (early in start-up) the size comes from the full usable screen in
        // Utilities.
        int w = currentWindow != null ? currentWindow.GetUsableScreenWidth() : (int) Utilities.GetUsableScreen().getWidth();
        int h = currentWindow != null ? currentWindow.GetUsableScreenHeight() : (int) Utilities.GetUsableScreen().getHeight();
        // Math.max keeps both sizes at least 1, since BufferedImage rejects zero dimensions.
        BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // -1 is 0xFFFFFFFF; Color(int) drops the top byte, leaving 0xFFFFFF, which is white.
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return img;
    }

    /** Shows page n (1-based), leaving the page sorter first. */
    public void gotoImage(int n) {
        // The page sorter is left first, because the slate is not in the window while the sorter
        // is showing.
        if (isSlideSorterShowing()) {
            toggleViewer();
        }
        gotoImageDontSwitch(n);
    }

    public void gotoImageDontSwitch(int n) {
        Slate slate = currentWindow.drawingSlate;
        GWB3 doc = slate.gwb3File;
        // n is 1-based; 0 or a number past the page count is ignored, which is how Previous on the
        // first page and Next on the last do nothing.
        if (n < 1 || n > doc.NumImages) {
            return;
        }
        // The page being left is tidied only on a real switch; its stale thumbnail is rebuilt so
        // the sorter stays current.
        if (slate.currentImage != null && slate.currentImage != doc._IMG.get(n - 1)) {
            slate.currentImage.checkForTextEntity();
            if (slate.currentImage.isTNdirty()) {
                slate.currentImage.SetTnImage(Constants.ScaleFactor);
                slate.currentImage.setTNdirty(false);
            }
            if (mode) {
                slate.currentImage.iwEvent.SaveUndoRedoState();
            }
        }
        // A selection belongs to the page it was made on, so it is dropped before switching.
        if (IWSelect.selectedDLArray.size() > 0) {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            if (mode) {
                Annotation.disableEnabledPanels();
            }
        }
        showPage(n);
    }

    /**
     * The one place where the shown page changes: CurrentImage and slate.currentImage are set
     * together, then undo state, layer image and controls are restored before the repaint. n must
     * be within 1..NumImages; nothing checks it here.
     */
    private void showPage(int n) {
        Slate slate = currentWindow.drawingSlate;
        GWB3 doc = slate.gwb3File;
        doc.CurrentImage = n - 1;
        slate.currentImage = doc._IMG.get(n - 1);
        if (mode) {
            slate.currentImage.iwEvent.RestoreUndoRedoState();
        }
        currentBackColor = slate.currentImage.getPageBackgroundColor();
        if (mode) {
            slate.currentImage.drawLayerImage(slate.currentImage.currentLayer);
            slate.currentImage.updateLayerManager();
            slate.currentImage.setLayerManagerButtons();
            enablePageControls();
        }
        setAllOptions();
        slate.repaint();
    }

    /**
     * The annotation window shows a page: the opposite of DocumentView.windowClosing (mouse, select, duplicate
     * page and pan in the toolbar, right-click toolbar and menus), with Page Sorter and Insert Picture/Hyperlink.
     */
    private void enablePageControls() {
        // Plain indices address the main toolbar, the RCT ones the right-click toolbar, and the T
        // ones the Tools menu array.
        for (int i : new int[] {Constants.MouseIndex, Constants.SelectIndex, Constants.DuplicatePageIndex,
                Constants.PanIndex, Constants.ViewerToolIndex, Constants.InsertPictureToolIndex, Constants.HypeLinkIndex}) {
            annotation.EnableToolbarButton(i, true);
        }
        for (int i : new int[] {Constants.MouseIndexRCT, Constants.SelectIndexRCT, Constants.DuplicatePageIndexRCT,
                Constants.PanIndexRCT}) {
            annotation.EnableToolbarButtonRCT(i, true);
        }
        MenuHandler m = DocumentView.menuHandler;
        for (JMenuItem item : new JMenuItem[] {m.miMouse, m.toolsMenuItems[Constants.MouseIndexT],
                m.toolsMenuItems[Constants.SelectIndexT], m.toolsMenuItems[Constants.PanIndexT], m.miDuplicatePage,
                m.miInsertPicture, m.miInsertHyperlink}) {
            item.setEnabled(true);
        }
    }

    public void nextImage() {
        // CurrentImage is 0-based and gotoImage 1-based, so +2 is the next page; past the last
        // page gotoImageDontSwitch ignores it.
        gotoImage(currentWindow.drawingSlate.gwb3File.CurrentImage + 2);
    }

    public void previousImage() {
        // CurrentImage read as a 1-based number is the previous page; on the first page it is 0
        // and ignored.
        gotoImage(currentWindow.drawingSlate.gwb3File.CurrentImage);
    }

    /** Deletes page index0 after asking; the only page is cleared instead. False if cancelled. */
    public boolean deletePage(int index0, boolean lastPage) {
        // The flag is raised while the modal question shows, so key and focus handlers stay quiet.
        isAnyModalDialogVisible = true;
        int answer = JOptionPane.showConfirmDialog(currentWindow, getRes().getString("ARE_YOU_SURE"),
                getRes().getString("Delete_Page"), JOptionPane.YES_NO_OPTION);
        isAnyModalDialogVisible = false;
        if (answer != JOptionPane.YES_OPTION) {
            return false;
        }
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        // Deleting the only page empties the document; CurrentImage -1 and a null current page
        // then make newPageBlank put a fresh page at index 0.
        if (lastPage || doc.NumImages == 1) {
            doc.DeletePage(index0);
            doc.CurrentImage = -1;
            currentWindow.drawingSlate.currentImage = null;
            newPageBlank(false);
        } else {
            doc.DeletePage(index0);
            // The page that took the deleted one's place is shown, or the new last page when the
            // last one went: deleting index 4 of 5 shows index 3.
            int show = Math.min(index0, doc.NumImages - 1);
            doc.CurrentImage = show;
            showPage(show + 1);
        }
        doc.setFileDirty(true);
        if (mode && Annotation.pbar != null) {
            Annotation.pbar.resetTable();
        }
        // The sorter is rebuilt from scratch, since the page indices have shifted.
        if (isSlideSorterShowing()) {
            currentWindow.slideSorter.reset();
            fillSlideSorter(false);
        }
        return true;
    }

    /** Swaps page from0 with its neighbour to0. */
    public void movePage(int to0, int from0, boolean up) {
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        // Only the two pages trade places, e.g. to0 1 and from0 2 puts page C at index 1 and B at
        // 2. The page now at to0 becomes current, with no repaint here.
        Collections.swap(doc._IMG, to0, from0);
        doc.CurrentImage = to0;
        currentWindow.drawingSlate.currentImage = doc._IMG.get(to0);
        doc.setFileDirty(true);
    }

    /**
     * Missing or stale thumbnails are rebuilt first, then every page is added in order, and AddRow
     * gets the current index clamped to at least 0.
     */
    public void fillSlideSorter(boolean b) {
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        for (int i = 0; i < doc.NumImages; i++) {
            IWImage page = doc._IMG.get(i);
            if (page.GetTnImage() == null || page.isTNdirty()) {
                page.SetTnImage(Constants.ScaleFactor);
                page.setTNdirty(false);
            }
            currentWindow.slideSorter.AddThumb(page.GetTnImage());
        }
        currentWindow.slideSorter.AddRow(Math.max(doc.CurrentImage, 0));
    }

    public boolean isSlideSorterShowing() {
        // False before any window exists.
        return currentWindow != null && currentWindow.slideSorter.isVisible();
    }

    /** Switches between the page and the page sorter. */
    public void toggleViewer() {
        Slides sorter = currentWindow.slideSorter;
        JScrollPane scroller = Constants.SCROLLWINDOW;
        // Closing the sorter: it leaves the content pane and the slate's scroll pane goes back
        // into the centre.
        if (sorter.isVisible()) {
            sorter.visible(false);
            currentWindow.getContentPane().remove(sorter);
            if (scroller != null) {
                currentWindow.getContentPane().add(scroller, BorderLayout.CENTER);
                scroller.setVisible(true);
            }
            if (mode && prop != null) {
                prop.setVisible(true);
            }
            currentWindow.getContentPane().validate();
            currentWindow.repaint();
        } else {
            // Opening the sorter: the current page's thumbnail is rebuilt first, since it may have
            // changed; the scroll pane is only hidden while the sorter takes the centre.
            currentWindow.drawingSlate.currentImage.checkForTextEntity();
            currentWindow.drawingSlate.currentImage.SetTnImage(Constants.ScaleFactor);
            if (scroller != null) {
                scroller.setVisible(false);
            }
            if (mode && prop != null) {
                prop.setVisible(false);
            }
            currentWindow.getContentPane().add(sorter, BorderLayout.CENTER);
            sorter.reset();
            fillSlideSorter(false);
            sorter.visible(true);
            currentWindow.getContentPane().validate();
            currentWindow.repaint();
        }
        setAllOptions();
    }

    public void updateThumbnails() {
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        for (int i = 0; i < doc.NumImages; i++) {
            IWImage page = doc._IMG.get(i);
            // The current page is rebuilt even when its dirty flag is clear, as it is the one
            // being edited.
            if (page.GetTnImage() == null || page.isTNdirty() || i == doc.CurrentImage) {
                page.SetTnImage(Constants.ScaleFactor);
                page.setTNdirty(false);
            }
        }
    }

    /** ClearAll: removes every annotation from the current page (undoable). */
    public void clear() {
        IWImage page = currentWindow.drawingSlate.currentImage;
        // The selection is cancelled first, so it does not keep entities that are about to be
        // removed.
        if (IWSelect.selectedDLArray.size() > 0) {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
        }
        page.ClearAnnotations();
        // The thumbnail and the document are marked changed; the layer image is redrawn only in
        // annotation mode.
        page.setTNdirty(true);
        currentWindow.drawingSlate.gwb3File.setFileDirty(true);
        if (mode) {
            page.drawLayerImage(page.currentLayer);
        }
        currentWindow.drawingSlate.repaint();
    }

    /**
     * Annotation.pbar must exist before this runs. The title bar is removed so the frame shows
     * only the bar, placed on the palette layer above the page at the bottom left: window height
     * 800, bar height 40 and pbarDiff 0 give y = 800 - 40 - 23 - 0 = 737.
     */
    public void createPropertiesBar() {
        prop = new IWJInternalFrame("", false, false, false, false);
        ((BasicInternalFrameUI) prop.getUI()).setNorthPane(null);
        prop.setBorder(null);
        prop.getContentPane().add(Annotation.pbar);
        annotation.layeredPane.add(prop, JLayeredPane.PALETTE_LAYER);
        prop.pack();
        prop.setLocation(0, annotation.getHeight() - prop.getHeight() - 23 - annotation.pbarDiff);
        prop.setVisible(true);
    }

    // ---- tools, colours, cursors ----

    public void setCurrentTool(int tool) {
        setCurrentTool(tool, false, false);
    }

    /** Makes tool the current tool: cursor, toolbar and menu selection, its settings panel. */
    public void setCurrentTool(int tool, boolean a, boolean b) {
        // Choosing a tool while in mouse mode brings the annotation window back first; this is
        // skipped until start-up has finished.
        if (mode && upAndRunning && !annotation.isVisible()) {
            resumeFromMouseMode();
        }
        // The new tool is stored before the resets below, which read Constants.currentTool to
        // decide whose outline cursorRect holds.
        int previous = Constants.currentTool;
        Constants.currentTool = tool;
        if (previous == Constants.SPOTLIGHTBTN && tool != Constants.SPOTLIGHTBTN) {
            resetSpotLightRect();
        }
        // Both outlines share cursorRect: for any tool but the eraser, resetEraserRect clears it
        // unless the current tool is the spotlight.
        if (tool != Constants.ERASERBTN) {
            resetEraserRect();
        }
        // Stamp, pan and the equation tools get their own cursors, select and text the arrow, and
        // every other tool the crosshair.
        switch (tool) {
            case Constants.STAMPBTN:
                setCurrentCursor(stampCursor);
                break;
            case Constants.PANBTN:
                setCurrentCursor(openHandCursor);
                break;
            case Constants.EQUATION_RECOGNITION_BTN:
            case Constants.EQUATION_EDITOR_BTN:
                setCurrentCursor(eqnRecogToolCursor);
                break;
            case Constants.SELECTBTN:
            case Constants.TEXTBTN:
                setCurrentCursor(defaultCursor);
                break;
            default:
                setCurrentCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                break;
        }
        // The whiteboard has no toolbar or panels, so only the cursor changes there.
        if (!mode) {
            return;
        }
        // toolbarIndexOf gives -1 for tools that have no button.
        annotation.SetToolbarButton(toolbarIndexOf(tool), true);
        menuHandlerMouseItem(true);
        GeneralItems g = Annotation.gItems;
        // Handwriting and shape recognition share the pen's settings panel.
        if (tool == Constants.PENBTN1 || tool == Constants.SHAPE_RECOGNITION_BTN || tool == Constants.HANDWRITING_RECOGNITION_BTN) {
            g.enablePen1Panel();
        } else if (tool == Constants.LINEBTN) {
            g.enableLinePanel();
        } else if (tool == Constants.MULTICOLORBTN) {
            g.enableMultiColorPanel();
        } else if (tool == Constants.HILITERPENBTN || tool == Constants.HILITERRECTBTN || tool == Constants.HILITERELLIPSEBTN) {
            // The last highlighter and shape variants are kept in Preferences, so the Highlighter
            // and Shapes commands reselect them.
            Preferences.HiliterTool = tool;
            g.enableHltrPenPanel();
        } else if (isShapeTool(tool)) {
            Preferences.ShapeTool = tool;
            g.enableShapePanel();
        } else if (tool == Constants.ERASERBTN) {
            g.enableEraserPanel();
        } else if (tool == Constants.SELECTBTN) {
            g.enableSelectPanel();
        } else if (tool == Constants.STAMPBTN) {
            g.enableStamperPanel();
        } else if (tool == Constants.TEXTBTN) {
            g.enableFontPanel();
        }
    }

    private static int toolbarIndexOf(int tool) {
        // All three highlighter variants light the same button; rectangle and ellipse have buttons
        // of their own, and every other shape code falls to the shared Shapes button.
        switch (tool) {
            case Constants.PENBTN1: return Constants.Pen1Index;
            case Constants.MULTICOLORBTN: return Constants.MultiColorPenIndex;
            case Constants.LINEBTN: return Constants.LineIndex;
            case Constants.HILITERPENBTN: case Constants.HILITERRECTBTN: case Constants.HILITERELLIPSEBTN: return Constants.HiliterIndex;
            case Constants.ERASERBTN: return Constants.EraserIndex;
            case Constants.SELECTBTN: return Constants.SelectIndex;
            case Constants.TEXTBTN: return Constants.TextIndex;
            case Constants.SPOTLIGHTBTN: return Constants.SpotLightIndex;
            case Constants.STAMPBTN: return Constants.StampIndex;
            case Constants.PANBTN: return Constants.PanIndex;
            case Constants.HANDWRITING_RECOGNITION_BTN: return Constants.HandwritingRecognitionIndex;
            case Constants.SHAPE_RECOGNITION_BTN: return Constants.ShapeRecognitionIndex;
            case Constants.EQUATION_RECOGNITION_BTN: return Constants.EquationRecognitionIndex;
            case Constants.EQUATION_EDITOR_BTN: return Constants.EquationEditorIndex;
            case Constants.RECTBTN: return Constants.RectangleIndex;
            case Constants.ELLIPSEBTN: return Constants.EllipseIndex;
            default: return isShapeToolCode(tool) ? Constants.ShapeIndex : -1;
        }
    }

    private void menuHandlerMouseItem(boolean enabled) {
        // The menus may not exist yet during start-up, hence the null checks.
        if (DocumentView.menuHandler != null && DocumentView.menuHandler.miMouse != null) {
            DocumentView.menuHandler.miMouse.setEnabled(enabled);
        }
    }

    public boolean isShapeTool(int tool) {
        return isShapeToolCode(tool);
    }

    private static boolean isShapeToolCode(int tool) {
        // Shape codes form one range from SQUAREBTN to HEXAGONBTN, with PANBTN excluded from it.
        return tool >= Constants.SQUAREBTN && tool <= Constants.HEXAGONBTN && tool != Constants.PANBTN;
    }

    /** Colour of a tool from the quick colour buttons (ToolStructure keeps it in the preferences). */
    public void changeToolColor(int tool, int rgb) {
        // A tool without a structure (null) is left alone.
        ToolStructure ts = Annotation.gItems.getCurrentToolObj(tool);
        if (ts != null) {
            ts.SetCurrentColor(rgb);
        }
    }

    /** 0 = border colour, 4 = fill colour of the current shape tool. */
    public void changeShapeTool(int which, int rgb) {
        ToolStructure ts = Annotation.gItems.getCurrentToolObj(Preferences.ShapeTool);
        if (ts == null) {
            return;
        }
        // Any other value of which changes nothing.
        if (which == Constants.BORDERCOLOR) {
            ts.SetCurrentColor(rgb);
        } else if (which == Constants.FILLCOLOR) {
            ts.SetCurrentInnerColor(rgb);
        }
    }

    /** Rebuilds every tool from the (reset) preferences. */
    public void resetAllTools() {
        if (!mode) {
            return;
        }
        Annotation.penTool1 = new ToolStructure(Constants.PENBTN1, prefs.getPen1Color(), prefs.getPen1Width(), prefs,
                prefs.getPen1Transparency(), prefs.getPen1DashStyle(), prefs.getPen1LineEndStyle(), prefs.getPen1TransIndex());
        Annotation.lineTool = new ToolStructure(Constants.LINEBTN, prefs.getLineColor(), prefs.getLineWidth(), prefs,
                prefs.getLineTransparency(), prefs.getLineDashStyle(), prefs.getLineToolLineEndStyle(), prefs.getLineTransIndex());
        Annotation.hiliterTool = new ToolStructure(Constants.HILITERPENBTN, prefs.getHiliterColor(), prefs.getHiliterWidth(),
                prefs.getHiliterStyle(), prefs, prefs.getHiliterPenTransparency(), prefs.getHiliterPenDashStyle(),
                prefs.getHiliterTransIndex());
        Annotation.textTool = new ToolStructure(Constants.TEXTBTN, prefs.getTextColor(), prefs.getTextSize(), prefs.getTextStyle(),
                prefs.getTextFamily(), prefs);
        // The eraser and the spotlight get a fixed white colour; only their widths come from the
        // preferences. setCurrentTool afterwards makes the panels show the new structures.
        Annotation.eraserTool = new ToolStructure(Constants.ERASERBTN, 0xFFFFFF, prefs.getEraserWidth(), prefs);
        Annotation.spotlightTool = new ToolStructure(Constants.SPOTLIGHTBTN, 0xFFFFFF, prefs.getSpotlightWidth(), prefs);
        setCurrentTool(Constants.currentTool);
        annotation.repaint();
    }

    public void chooseColor() {
        // A cancelled chooser leaves newColor null, and then no tool changes.
        showColorChooserDialog("COLORS");
        newColorSelected = newColor;
        if (newColor != null && mode) {
            Annotation.gItems.changeColorCB();
        }
    }

    public void showColorChooserDialog(String titleKey) {
        isAnyModalDialogVisible = true;
        // No initial colour is passed, so the chooser opens at its own default.
        newColor = JColorChooser.showDialog(currentWindow, getRes().getString(titleKey), null);
        isAnyModalDialogVisible = false;
    }

    /**
     * currentCursor is the tool's cursor; changeCursor alone sets only what is shown, so this is
     * the call that also remembers it.
     */
    public void setCurrentCursor(Cursor c) {
        currentCursor = c;
        changeCursor(c);
    }

    public Cursor getCurrentCursor() {
        // Returns the cursor shown now, which can be a temporary one set through changeCursor.
        return shownCursor;
    }

    public void changeCursor(Cursor c) {
        shownCursor = c;
        if (currentWindow != null) {
            // Before a window exists only the field changes.
            currentWindow.drawingSlate.setCursor(c);
        }
    }

    public void cancelToolbox(boolean a) {
        cancelToolbox(a, false);
    }

    /** Closes the toolbox popup if it is open (before another action, on focus loss, on a curtain click). */
    public void cancelToolbox(boolean a, boolean b) {
        // The menus may not exist yet; a missing or hidden popup is left alone.
        if (DocumentView.menuHandler != null) {
            hidePopup(DocumentView.menuHandler.toolboxPopupMenu);
        }
    }

    private static void hidePopup(JPopupMenu popup) {
        if (popup != null && popup.isVisible()) {
            popup.setVisible(false);
        }
    }

    /** Starts the eraser outline: a square of the eraser width around p. */
    public void setupEraserRect(Graphics2D g, int width, Point p, Point viewOffset) {
        // The square is centred on p: width 40 at (100,100) gives (80,80,40,40). The whole slate
        // repaints to show it.
        cursorRect = new Rectangle(p.x - width / 2, p.y - width / 2, width, width);
        currentWindow.drawingSlate.repaint();
    }

    public void resizeEraserRect(Point p, Point offset, int radius) {
        Rectangle old = cursorRect;
        // A radius r gives a 2r square around p. Old and new areas are repainted with a 2-pixel
        // margin so the 1-pixel outline is fully removed.
        cursorRect = new Rectangle(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
        if (old != null) {
            currentWindow.drawingSlate.repaint(old.x - 2, old.y - 2, old.width + 4, old.height + 4);
        }
        currentWindow.drawingSlate.repaint(cursorRect.x - 2, cursorRect.y - 2, cursorRect.width + 4, cursorRect.height + 4);
    }

    public void drawEraserRect(Graphics2D g) {
        if (cursorRect == null) {
            return;
        }
        // The caller's stroke is put back afterwards, so the 1-pixel outline stroke does not leak
        // into later drawing.
        Stroke s = g.getStroke();
        g.setColor(Color.GRAY);
        g.setStroke(new BasicStroke(1));
        g.drawRect(cursorRect.x, cursorRect.y, cursorRect.width, cursorRect.height);
        g.setStroke(s);
    }

    public void resetEraserRect() {
        // While the spotlight is current, the shared rectangle belongs to it and is not cleared
        // here.
        if (cursorRect != null && Constants.currentTool != Constants.SPOTLIGHTBTN) {
            Rectangle old = cursorRect;
            cursorRect = null;
            if (currentWindow != null) {
                currentWindow.drawingSlate.repaint(old.x - 2, old.y - 2, old.width + 4, old.height + 4);
            }
        }
    }

    public void setupSpotLightRect(int radius, Point p, Point offset) {
        // The spotlight area is a 2r square around p: r 50 at (200,150) gives (150,100,100,100).
        cursorRect = new Rectangle(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
    }

    public void resetSpotLightRect() {
        // dragged is cleared with the rectangle, and the whole slate repaints so no darkened area
        // remains.
        if (cursorRect != null && Constants.currentTool == Constants.SPOTLIGHTBTN) {
            cursorRect = null;
            dragged = false;
            if (currentWindow != null) {
                currentWindow.drawingSlate.repaint();
            }
        }
    }

    public void StartNativeSpotlight() {
        // Used on the Mac instead of the built-in spotlight tool.
        ApplicationLauncher.openApplication(getInstallPath() + File.separator + "Spotlight.app");
    }

    /** Leaves drawing without side effects (the window is being closed). */
    public void mouse() {
        cancelToolbox(true);
        resetSpotLightRect();
        resetEraserRect();
        // The Mouse menu item is disabled here; setCurrentTool and resumeFromMouseMode enable it
        // again.
        menuHandlerMouseItem(false);
    }

    /** Mouse mode: the annotation window goes away so the desktop gets the mouse. */
    public void runMouseMode() {
        if (!mode) {
            return;
        }
        // The selection is dropped and panels disabled before the window hides, so nothing stays
        // half-edited while the desktop has the mouse.
        mouse();
        IWSelect.CancelSelection();
        IWSelect.ClearSelection();
        Annotation.disableEnabledPanels();
        // The Mouse button shows as selected but disabled; resumeFromMouseMode enables it again.
        annotation.SetToolbarButton(Constants.MouseIndex, true);
        annotation.EnableToolbarButton(Constants.MouseIndex, false);
        annotation.hideWindow();
        // With getHideToolbar() returning 1 the toolbar hides too; otherwise it stays for
        // resuming.
        if (prefs.getHideToolbar() == 1) {
            annotation.hideToolBar();
        }
    }

    public void resumeFromMouseMode() {
        // Nothing to do in whiteboard mode or when the window is already visible.
        if (!mode || annotation.isVisible()) {
            return;
        }
        annotation.EnableToolbarButton(Constants.MouseIndex, true);
        menuHandlerMouseItem(true);
        annotation.showToolBar();
        annotation.showWindow();
    }

    // ---- editing ----

    public void undoEvent() {
        IWImage page = currentWindow.drawingSlate.currentImage;
        // Only a successful undo marks the thumbnail stale and redraws the layer image; the slate
        // repaints either way.
        if (page.iwEvent.UndoLastEvent()) {
            page.setTNdirty(true);
            if (mode) {
                page.drawLayerImage(page.currentLayer);
            }
        }
        currentWindow.drawingSlate.repaint();
    }

    public void redoEvent() {
        IWImage page = currentWindow.drawingSlate.currentImage;
        // As undoEvent, but replays the last undone event.
        if (page.iwEvent.RedoLastEvent()) {
            page.setTNdirty(true);
            if (mode) {
                page.drawLayerImage(page.currentLayer);
            }
        }
        currentWindow.drawingSlate.repaint();
    }

    /** Selects every entity of the current layer. */
    private void selectAll() {
        // The select tool is made current first. The selectAll flag makes DrawEntityBoundingRect
        // take every entity of the current layer and is reset straight after, so later calls
        // select normally; menus and the property bar update only when something was selected.
        setCurrentTool(Constants.SELECTBTN);
        IWSelect.selectAll = true;
        boolean any = IWSelect.DrawEntityBoundingRect(null);
        IWSelect.selectAll = false;
        if (any) {
            IWSelect.enableSelectMenus();
            Annotation.updatePropertyBar();
        }
        currentWindow.drawingSlate.repaint();
    }

    /**
     * Shared tail of every selection edit: stale thumbnail, changed document, redrawn layer in
     * annotation mode, repaint.
     */
    private void afterSelectionEdit() {
        IWImage page = currentWindow.drawingSlate.currentImage;
        page.setTNdirty(true);
        currentWindow.drawingSlate.gwb3File.setFileDirty(true);
        if (mode) {
            page.drawLayerImage(page.currentLayer);
        }
        currentWindow.drawingSlate.repaint();
    }

    /**
     * Move to background: the selected entities are painted into the page background and leave the
     * page's entities, flagged as moved to the background (the IWB writer then leaves them out).
     */
    private void moveSelectionToBackground() {
        // With nothing selected there is nothing to move.
        if (IWSelect.selectedEntities.size() == 0) {
            return;
        }
        IWImage page = currentWindow.drawingSlate.currentImage;
        // A fresh image in the page colour, with the old background drawn over it, so the page
        // keeps its background and gains the entities.
        BufferedImage bg = getBlankBufferedImage(page.getPageBackgroundColor());
        Graphics2D g = bg.createGraphics();
        if (page.getBkgdImage() != null) {
            g.drawImage(page.getBkgdImage(), 0, 0, null);
        }
        // Entities are drawn at scale 1.0 with no offset, so they land at their page coordinates.
        Point none = new Point(0, 0);
        for (Object entity : IWSelect.selectedEntities) {
            // Each entity class is cast on its own; each is drawn into the new background and then
            // marked erased, so it leaves the page's entities.
            if (entity instanceof IWPolyline) {
                ((IWPolyline) entity).Draw(g, 1.0, 1.0, none);
                ((IWPolyline) entity).isMovedToBkg = true;
                ((IWPolyline) entity).isErased = true;
            } else if (entity instanceof IWText) {
                ((IWText) entity).Draw(g, 1.0, 1.0, none);
                ((IWText) entity).isMovedToBkg = true;
                ((IWText) entity).isErased = true;
            } else if (entity instanceof IWShape) {
                ((IWShape) entity).Draw(g, 1.0, 1.0, none);
                ((IWShape) entity).isMovedToBkg = true;
                ((IWShape) entity).isErased = true;
            } else if (entity instanceof IWHiliter) {
                ((IWHiliter) entity).Draw(g, 1.0, 1.0, none);
                ((IWHiliter) entity).isMovedToBkg = true;
                ((IWHiliter) entity).isErased = true;
            } else if (entity instanceof IWBitmap) {
                ((IWBitmap) entity).Draw(g, 1.0, 1.0, none);
                ((IWBitmap) entity).isMovedToBkg = true;
                ((IWBitmap) entity).isErased = true;
            } else if (entity instanceof IWGroup) {
                ((IWGroup) entity).Draw(g, 1.0, 1.0, none);
                ((IWGroup) entity).isMovedToBkg = true;
                ((IWGroup) entity).isErased = true;
            } else if (entity instanceof IWLine) {
                ((IWLine) entity).Draw(g, 1.0, 1.0, none);
                ((IWLine) entity).isErased = true;
            }
        }
        g.dispose();
        // The selection is cleared before the new background goes in, since its entities are now
        // erased.
        IWSelect.CancelSelection();
        IWSelect.ClearSelection();
        Annotation.disableEnabledPanels();
        page.SetBkgdImage(bg);
        page.setBkgdImageArray(bg);
        afterSelectionEdit();
    }

    // ---- preferences, applets ----

    public void handlePrefs() {
        // The dialog is built again on every call, and the flag is raised around showing it, as
        // for the other dialogs here.
        prefs.CreateDialog(currentWindow);
        isAnyModalDialogVisible = true;
        prefs.prefDialog.setVisible(true);
        isAnyModalDialogVisible = false;
    }

    public void showApplets() {
        for (AppletViewer a : Applets) {
            if (a != null) {
                a.setVisible(true);
            }
        }
    }

    public void hideAppletsAndGallery() {
        for (AppletViewer a : Applets) {
            if (a != null) {
                a.setVisible(false);
            }
        }
        hideGallery();
    }

    // ---- commands ----

    public void actionPerformed(ActionEvent e) {
        // File, gallery, recognition, device and PRS commands run in both modes and before the
        // toolbox closes; the first handler that returns true ends the chain.
        String cmd = e.getActionCommand();
        if (fileCommand(cmd) || galleryCommand(cmd) || recognitionCommand(cmd) || deviceCommand(cmd)
                || prsCommand(cmd)) {
            return;
        }
        // the colour chooser and the highlighter shapes button open their own popups
        if (cmd == null || cmd.equals("HighlighterShapes")) {
            return;
        }
        if (cmd.equals("ChooseColor")) {
            chooseColor();
            return;
        }
        AppleEvent = false;
        // The Toolbox command keeps a spotlight outline; every other command removes it, and the
        // toolbox popup closes before the command runs.
        if (!cmd.equals("Toolbox")) {
            resetSpotLightRect();
        }
        cancelToolbox(true);
        // The whiteboard has its own smaller command set.
        if (!mode) {
            whiteBoardCommand(cmd);
            return;
        }
        // Locale_3, for example, selects the SupportedLocales.LOCALE_ID entry with ordinal 3.
        if (cmd.startsWith("Locale_")) {
            switchLocale(SupportedLocales.LOCALE_ID.valueOfInt(Integer.parseInt(cmd.substring("Locale_".length()))));
        } else if (editCommand(cmd) || pageCommand(cmd) || toolCommand(cmd) || windowCommand(cmd)) {
            // After any handled annotation command the current tool is sent to the tablet app,
            // even if the tool did not change.
            TabletUtility.sendCurrentTool(Constants.currentTool);
        } else {
            logger.debug("actionPerformed(): command not handled: " + cmd);
        }
    }

    private boolean editCommand(String cmd) {
        if (cmd.equals("Undo")) {
            undoEvent();
        } else if (cmd.equals("Redo")) {
            redoEvent();
        } else if (cmd.equals("Cut") || cmd.equals("Copy")) {
            // Cut and Copy share one call; the flag is true for Cut.
            IWSelect.CutCopySelection(cmd.equals("Cut"));
            currentWindow.drawingSlate.repaint();
        } else if (cmd.equals("Paste")) {
            IWSelect.PasteFromSystemClipboard();
            currentWindow.drawingSlate.repaint();
        } else if (cmd.equals("SelectAll")) {
            selectAll();
        } else if (cmd.equals("GroupEntities")) {
            currentWindow.drawingSlate.currentImage.GroupEntities();
            afterSelectionEdit();
        } else if (cmd.equals("UnGroupEntities")) {
            currentWindow.drawingSlate.currentImage.unGroupEntities();
            afterSelectionEdit();
        } else if (cmd.equals("ToFront")) {
            currentWindow.drawingSlate.currentImage.MoveSelectedToFront();
            afterSelectionEdit();
        } else if (cmd.equals("ToBack")) {
            currentWindow.drawingSlate.currentImage.MoveSelectedToBack();
            afterSelectionEdit();
        } else if (cmd.equals("Forward")) {
            currentWindow.drawingSlate.currentImage.MoveSelectedForward();
            afterSelectionEdit();
        } else if (cmd.equals("Backward")) {
            currentWindow.drawingSlate.currentImage.MoveSelectedBackward();
            afterSelectionEdit();
        } else if (cmd.equals("RotateCCW90")) {
            // Negative angles are counter-clockwise and positive ones clockwise, following the
            // command names.
            IWSelect.rotateSelectedEntitiesByAngle(Math.toRadians(-90));
            afterSelectionEdit();
        } else if (cmd.equals("RotateCW90")) {
            IWSelect.rotateSelectedEntitiesByAngle(Math.toRadians(90));
            afterSelectionEdit();
        } else if (cmd.equals("Rotate180")) {
            IWSelect.rotateSelectedEntitiesByAngle(Math.toRadians(180));
            afterSelectionEdit();
        } else if (cmd.equals("Background")) {
            moveSelectionToBackground();
        } else if (cmd.equals("ClearAll")) {
            clear();
        } else if (cmd.equals("DeletePage")) {
            GWB3 doc = currentWindow.drawingSlate.gwb3File;
            // The second argument tells deletePage whether this is the only page, which is then
            // replaced by a blank one.
            deletePage(doc.CurrentImage, doc.NumImages == 1);
        } else if (cmd.equals("ChangeAuthorization")) {
            LicenseProcessor.getInstance().validateLicenseFile(true);
        } else {
            return false;
        }
        return true;
    }

    private boolean pageCommand(String cmd) {
        // LastImagePage passes 1 to reuse the last image; ImagePage, in fileCommand, passes 0 to
        // choose a new one.
        if (cmd.equals("BlankPage")) {
            newPageBlank(false);
        } else if (cmd.equals("GridPage")) {
            newPageGrid(false);
        } else if (cmd.equals("LastImagePage")) {
            newPageBackgroundImage(1);
        } else if (cmd.equals("DuplicatePage")) {
            newPageDuplicate();
        } else if (cmd.equals("PreviousPage") || cmd.equals("PageUp")) {
            previousImage();
        } else if (cmd.equals("NextPage") || cmd.equals("PageDown")) {
            nextImage();
        } else if (cmd.equals("PageSorter")) {
            toggleViewer();
        } else if (cmd.equals("NormalView")) {
            // NormalView acts only while the sorter is showing, so unlike PageSorter it is not a
            // toggle.
            if (isSlideSorterShowing()) {
                toggleViewer();
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean toolCommand(String cmd) {
        if (cmd.equals("Pen1")) {
            setCurrentTool(Constants.PENBTN1);
        } else if (cmd.equals("Pen2") || cmd.equals("Pen3") || cmd.equals("Pen4")) {
            // the tablet's pens 2-4 draw in the second to fourth quick colours
            int[] colors = {prefs.getPen1SecondButtoncolor(), prefs.getPen1ThirdButtoncolor(), prefs.getPen1FourthButtoncolor()};
            // charAt(3) is the pen digit: Pen3 gives '3' - '2' = 1, the third-button colour. The
            // colour is set before the tool, so the pen draws in it at once.
            Annotation.penTool1.SetCurrentColor(colors[cmd.charAt(3) - '2']);
            setCurrentTool(Constants.PENBTN1);
        } else if (cmd.equals("Multi-ColorPen")) {
            setCurrentTool(Constants.MULTICOLORBTN);
        } else if (cmd.equals("Line")) {
            setCurrentTool(Constants.LINEBTN);
        } else if (cmd.equals("Highlighter")) {
            // Highlighter and Shapes reselect the variant last chosen, kept in Preferences.
            setCurrentTool(Preferences.HiliterTool);
        } else if (cmd.equals("Shapes")) {
            setCurrentTool(Preferences.ShapeTool);
        } else if (SHAPE_COMMANDS.containsKey(cmd)) {
            int[] shape = SHAPE_COMMANDS.get(cmd);
            // While a shape conversion is pending, picking a shape converts the selected entities
            // to its type and corner count instead of changing tool; the flag is cleared after one
            // use.
            if (IWSelect.shapeConversion) {
                IWSelect.ConvertSelectedEntities(shape[0], shape[1]);
                IWSelect.shapeConversion = false;
                currentWindow.drawingSlate.repaint();
            } else {
                setCurrentTool(shape[0]);
            }
        } else if (cmd.equals("Text")) {
            setCurrentTool(Constants.TEXTBTN);
        } else if (cmd.equals("Stamp")) {
            setCurrentTool(Constants.STAMPBTN);
        } else if (cmd.equals("Select")) {
            setCurrentTool(Constants.SELECTBTN);
        } else if (cmd.equals("Eraser")) {
            setCurrentTool(Constants.ERASERBTN);
        } else if (cmd.equals("pan") || cmd.equals("PanPage")) {
            setCurrentTool(Constants.PANBTN);
        } else if (cmd.equals("SpotLight") || cmd.equals("Spotlight") || cmd.equals("StartSpotlight")) {
            // On the Mac an external spotlight program runs instead of the built-in tool.
            if (Constants.MAC) {
                StartNativeSpotlight();
            } else {
                setCurrentTool(Constants.SPOTLIGHTBTN);
            }
        } else if (cmd.equals("Mouse")) {
            runMouseMode();
        } else if (cmd.equals("ResumeWindow")) {
            resumeFromMouseMode();
        } else if (cmd.equals("Preferences")) {
            handlePrefs();
        } else {
            return false;
        }
        return true;
    }

    private boolean windowCommand(String cmd) {
        // CloseWindow does not close anything: it enters mouse mode, which hides the annotation
        // window.
        if (cmd.equals("CloseWindow")) {
            runMouseMode();
        } else if (cmd.equals("MimimizeWindow")) {
            currentWindow.setExtendedState(JFrame.ICONIFIED);
        } else if (cmd.equals("ZoomWindow")) {
            // A toggle: a fully maximized window returns to normal, and any other state, including
            // maximized in one direction only, becomes fully maximized.
            int state = currentWindow.getExtendedState();
            currentWindow.setExtendedState((state & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH
                    ? JFrame.NORMAL : JFrame.MAXIMIZED_BOTH);
        } else if (cmd.equals("Help") || cmd.equals("Update") || cmd.equals("OnlineDocs")) {
            ApplicationLauncher.openBrowser(helpPage(cmd));
        } else if (cmd.equals("REGISTER_ONLINE")) {
            // Registration is marked done once the browser opened; only the launch result is
            // checked.
            if (ApplicationLauncher.openBrowser(helpPage(cmd))) {
                prefs.setRegistrationCompletedFlag(1);
            }
        } else if (cmd.equals("About")) {
            showAbout();
        } else if (cmd.equals("Debug")) {
            // The Debug command flips the message window; the field remembers which way it went
            // last.
            debugWindowShown = !debugWindowShown;
            if (debugWindowShown) {
                Constants.MSGWINDOW.showWindow();
            } else {
                Constants.MSGWINDOW.hideWindow();
            }
        } else if (cmd.equals("DrawMode")) {
            Constants.XOR = !Constants.XOR;
        } else if (cmd.equals("CursorMode")) {
            Constants.doNewSpotlight = !Constants.doNewSpotlight;
        } else {
            return false;
        }
        return true;
    }

    /** The page of the installed help folder for a Help menu command, as a URL. */
    private String helpPage(String cmd) {
        // For example, Help gives the file URL of help/Help.html in the install folder; the
        // command name is the file name.
        return new File(getInstallPath(), "help" + File.separator + cmd + ".html").toURI().toString();
    }

    private void showAbout() {
        // This pane keeps the about box above any always-on-top windows.
        AlwaysOnTopOptionPane pane = new AlwaysOnTopOptionPane(this);
        pane.setMessage(getRes().getString("InterWrite_Mac1") + " " + getCurrentVersion());
        pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        pane.setIcon(IWIcon48);
        JDialog d = pane.createDialog(currentWindow, getRes().getString("About"));
        // The flag is raised only while the modal dialog is showing.
        isAnyModalDialogVisible = true;
        d.setVisible(true);
        isAnyModalDialogVisible = false;
    }

    /** Whiteboard window: the pen and eraser items, pen colours from the tablet, the two eraser sizes and the tablet lines. */
    private void whiteBoardCommand(String cmd) {
        // Colour commands fall through to the end, which makes the pen current in that colour;
        // eraser, tablet-line and page commands return early.
        int color;
        if (cmd.equals("Black")) {
            color = Color.BLACK.getRGB();
        } else if (cmd.equals("Red")) {
            color = Color.RED.getRGB();
        } else if (cmd.equals("Green")) {
            color = Color.GREEN.getRGB();
        } else if (cmd.equals("Blue")) {
            color = Color.BLUE.getRGB();
        } else if (cmd.equals("Pen1")) {
            // Pen1 keeps the pen's current colour.
            color = WhiteBoard.penTool1.GetCurrentColor();
        } else if (cmd.equals("SmallEraser") || cmd.equals("LargeEraser")) {
            // Both eraser sizes only change the width; tool and arrow cursor are then set as for
            // Eraser.
            WhiteBoard.eraserTool.SetCurrentWidth(cmd.equals("SmallEraser")
                    ? whiteboard.getSmallEraserWidth() : whiteboard.getLargeEraserWidth());
            Constants.currentTool = Constants.ERASERBTN;
            setCurrentCursor(defaultCursor);
            return;
        } else if (cmd.equals("Eraser")) {
            Constants.currentTool = Constants.ERASERBTN;
            setCurrentCursor(defaultCursor);
            return;
        } else if (cmd.matches("\\d+,\\d+,\\d+,\\d+,\\d+")) {
            // a tablet line of the legacy text link: tool,colour,pen state,x,y
            whiteboard.parseWBCommand(cmd);
            return;
        } else {
            // Everything else goes to the page commands shared with annotation mode.
            pageCommandWhiteBoard(cmd);
            return;
        }
        WhiteBoard.penTool1.SetCurrentColor(color);
        Constants.currentTool = Constants.PENBTN1;
        setCurrentCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    private void pageCommandWhiteBoard(String cmd) {
        // ClearAll and DeletePage are repeated here because editCommand, which holds them, runs
        // only in annotation mode.
        if (cmd.equals("ClearAll")) {
            clear();
        } else if (cmd.equals("DeletePage")) {
            GWB3 doc = currentWindow.drawingSlate.gwb3File;
            deletePage(doc.CurrentImage, doc.NumImages == 1);
        } else if (!pageCommand(cmd)) {
            logger.debug("whiteBoardCommand(): command not handled: " + cmd);
        }
    }

    // ---- keyboard, menus, focus ----

    /** Ctrl (held), Page Up/Down (pages), Esc (closes popups), the context-menu key (right-click frames); the menus hold the Ctrl shortcuts. */
    public void keyPressed(KeyEvent e) {
        // Ignored while a modal dialog is up, so Page Up and Page Down cannot change pages
        // underneath it.
        if (isAnyModalDialogVisible) {
            return;
        }
        int code = e.getKeyCode();
        if (code == KeyEvent.VK_CONTROL) {
            ControlDown = true;
        } else if (code == KeyEvent.VK_PAGE_DOWN) {
            nextImage();
        } else if (code == KeyEvent.VK_PAGE_UP) {
            previousImage();
        } else if (code == KeyEvent.VK_ESCAPE) {
            cancelToolbox(true);
        } else if (code == KeyEvent.VK_CONTEXT_MENU && mode) {
            // The context-menu key fakes a right click at the centre of the visible slate area: a
            // visible area (0,0,1024,768) gives (512,384), and the slate reacts as to a real click
            // there.
            Slate slate = annotation.drawingSlate;
            Rectangle r = slate.getVisibleRect();
            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            // The press carries the button-3 mask and the release is the popup trigger, as in a
            // real right click.
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_PRESSED, e.getWhen(), InputEvent.BUTTON3_DOWN_MASK,
                    x, y, 1, false, MouseEvent.BUTTON3));
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_RELEASED, e.getWhen(), 0, x, y, 1, true,
                    MouseEvent.BUTTON3));
        }
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            ControlDown = false;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /** Menus are brought up to date as they open; the View menu is filled here. */
    public void menuSelected(MenuEvent e) {
        // Opening any menu closes the toolbox popup first.
        cancelToolbox(true);
        if (e.getSource() == MenuHandler.viewMenu) {
            // The View menu is rebuilt from the same four items on every opening, and their fonts
            // follow the current MenuHandler.buttonFont.
            MenuHandler.viewMenu.removeAll();
            MenuHandler.viewMenu.add(miNormalView);
            MenuHandler.viewMenu.add(miSorterView);
            MenuHandler.viewMenu.addSeparator();
            MenuHandler.viewMenu.add(miPreviousPage);
            MenuHandler.viewMenu.add(miNextPage);
            for (JMenuItem item : new JMenuItem[] {miNormalView, miSorterView, miPreviousPage, miNextPage}) {
                item.setFont(MenuHandler.buttonFont);
            }
        }
        // Every item's state is recomputed on each opening rather than tracked.
        setAllOptions();
        if (mode && DocumentView.menuHandler != null && DocumentView.menuHandler.miPaste != null) {
            // Paste is enabled when the internal clipboard holds entities or the system clipboard
            // offers any data flavour at all, usable or not.
            DocumentView.menuHandler.miPaste.setEnabled(!IWClipboard.DLArray.isEmpty()
                    || Toolkit.getDefaultToolkit().getSystemClipboard().getAvailableDataFlavors().length > 0);
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }

    public void focusGained(FocusEvent e) {
        // Focus changes during start-up or under a modal dialog are ignored.
        if (mode && upAndRunning && !isAnyModalDialogVisible) {
            setAllOptions();
        }
    }

    public void focusLost(FocusEvent e) {
        cancelToolbox(true);
    }

    // ---- files ----

    /** Timer running the auto-save task at the interval set in Preferences. */
    private java.util.Timer autoSaveTimer = null;
    /**
     * Only stored here; isAutoSaveInProgress and setAutoSaveInProgress expose it to other classes.
     */
    private boolean autoSaveInProgress = false;

    /** Markers drawn on hyperlink and audio-note texts (IWText). */
    public java.awt.Image hyperlinkImage = LoadResource.loadImage("interwritelinks_16x16.png");
    public java.awt.Image audioNoteImage = LoadResource.loadImage("audio_16x16.png");

    /** Icon of the stamp tool; Annotation centres the stamp on the click point with it. */
    public java.awt.Image stampIcon = LoadResource.loadImage("stamper_32x32.png");

    /** The screen curtain, null until it is launched. */
    public Curtain curtain = null;

    /** The calendar-page dialog ToolBarAction creates; Utilities closes it on low memory. */
    public CalendarEntity calendarEntity = null;

    /** True during a partial screen capture; Annotation then does not draw. */
    public boolean isCapturing = false;

    /**
     * Both dialogs are kept after creation: AudioNotes reuses the recorder, and exportEntity reads
     * the choices of the last ExportEntity dialog.
     */
    private DialogAudioNotes audioNotesDialog = null;
    private ExportEntity exportEntityDialog = null;

    boolean fileCommand(String cmd) {
        if (cmd.equals("New")) {
            newFile();
        } else if (cmd.equals("Open")) {
            openFile();
        } else if (cmd.equals("ClearRecent")) {
            DocumentView.menuHandler.clearOpenRecentMenu();
        } else if (cmd.equals("Save")) {
            saveFile(false);
        } else if (cmd.equals("SaveAs")) {
            saveFile(true);
        } else if (cmd.equals("Import")) {
            importFile();
        } else if (cmd.equals("Email")) {
            // Mail is prepared only after a successful save; a cancelled or failed save sends
            // nothing.
            if (saveFile(false)) {
                new SendMail().initComponents("email");
            }
        } else if (cmd.equals("EmailPDF") || cmd.equals("PDFMail")) {
            if (saveFile(false)) {
                new SendMail().initComponents("emailPDF");
            }
        } else if (cmd.equals("Print")) {
            printFile();
        } else if (cmd.equals("ExportHTML")) {
            exportPages(".hjpg", "Export_to_HTML_");
        } else if (cmd.equals("ExportJPG")) {
            exportPages(".jpg", "Export_to_JPG_");
        } else if (cmd.equals("PDFExport")) {
            exportPDF();
        } else if (cmd.equals("ExportIWB")) {
            exportIWB();
        } else if (cmd.equals("ExportEntity")) {
            exportEntityDialog = new ExportEntity();
            exportEntityDialog.initComponents(true);
        } else if (cmd.equals("InsertPicture")) {
            insertPicture();
        } else if (cmd.equals("ImagePage")) {
            newPageBackgroundImage(0);
        } else if (cmd.equals("Hyperlink")) {
            Hyperlink();
        } else if (cmd.equals("AudioNotes")) {
            AudioNotes();
        } else if (cmd.equals("CaptureDialog")) {
            // CaptureDialog and CalendarPage are forwarded as new events to ToolBarAction, with
            // this instance as the source.
            toolbaraction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CaptureDialog"));
        } else if (cmd.equals("Capture")) {
            newPageCapture(false);
        } else if (cmd.equals("CaptureWindow")) {
            // Window capture (type 1) onto a new page (insert type 1) through the Linux capture
            // path.
            initiateLinuxScreenCapture(1, 1);
        } else if (cmd.equals("PartialCapturePage") || cmd.equals("DoPartial")) {
            // Partial capture uses the see-through frame on the Mac and the Linux capture tool
            // elsewhere.
            if (Constants.MAC) {
                initiatePartial(1);
            } else {
                initiateLinuxScreenCapture(0, 1);
            }
        } else if (cmd.equals("CalendarPage")) {
            toolbaraction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CalendarPage"));
        } else if (cmd.equals("Curtain") || cmd.equals("StartCurtain")) {
            // On the Mac an external curtain program runs; elsewhere the in-window curtain is
            // used.
            if (Constants.MAC) {
                StartNativeCurtain();
            } else {
                CurtainLaunch();
            }
        } else if (cmd.equals("Timer")) {
            timer();
        } else if (cmd.equals("INTERWRITE_SIMS")) {
            interWriteSims();
        } else if (cmd.equals("RECORD_PLAYBACK")) {
            recordAndPlayback();
        } else if (cmd.equals("Keyboard") || cmd.equals("StartKeyboard")) {
            startKeyboard(true);
        } else if (cmd.equals("StopKeyboard")) {
            ApplicationLauncher.closeOnScreenKeyboard();
        } else if (cmd.equals("Quit")) {
            quit();
        } else {
            return false;
        }
        return true;
    }

    /** The document of the current window. */
    private GWB3 currentDocument() {
        return currentWindow.drawingSlate.gwb3File;
    }

    /**
     * Asks whether a changed document should be saved first.
     * Returns false when the user cancels (or the save fails), so the caller stops.
     */
    private boolean askToSaveChanges() {
        // A document without changes needs no question. Yes continues only if the save succeeds,
        // No continues without saving, and Cancel or closing the dialog stops the caller.
        if (!currentDocument().isFileDirty()) {
            return true;
        }
        isAnyModalDialogVisible = true;
        int answer = JOptionPane.showConfirmDialog(currentWindow, getRes().getString("SAVE_CHANGES_MSG"),
                getRes().getString("APPLICATION_DIALOG_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        isAnyModalDialogVisible = false;
        if (answer == JOptionPane.YES_OPTION) {
            return saveFile(false);
        }
        return answer == JOptionPane.NO_OPTION;
    }

    /** A file chooser for the given suffixes, starting in dir. */
    private JFileChooser createFileChooser(String titleKey, String dir, String... suffixes) {
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle(getRes().getString(titleKey));
        for (String suffix : suffixes) {
            IWFilterBySuffix filter = new IWFilterBySuffix();
            filter.addSuffix(suffix);
            // The suffix gwb, for example, gets the description "GWB (*.gwb)".
            filter.setDescription(suffix.toUpperCase() + " (*." + suffix + ")");
            chooser.addChoosableFileFilter(filter);
        }
        // The chooser's accept-all filter sits at index 0, so index 1 is the first suffix filter
        // added, e.g. gwb for Open.
        if (suffixes.length > 0) {
            chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
        }
        return chooser;
    }

    /** Shows the chooser as an open or save dialog; returns the chosen file or null. */
    private File chooseFile(JFileChooser chooser, boolean save) {
        isAnyModalDialogVisible = true;
        int result = save ? chooser.showSaveDialog(currentWindow) : chooser.showOpenDialog(currentWindow);
        isAnyModalDialogVisible = false;
        // Cancel, closing the dialog and an error all return null.
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** Removes every page of the current window and starts an empty untitled document. */
    private GWB3 clearDocument() {
        // The selection refers to the old document's entities, so it goes first. The new document
        // has no pages and a null current page, so the caller has to add or read pages before
        // anything touches the current page.
        IWSelect.CancelSelection();
        IWSelect.ClearSelection();
        // The untitled name gets .GWB, so a first Save suggests the name with that extension.
        GWB3 gwb = new GWB3(getRes().getString("UNTITLED_FILE_NAME") + ".GWB", getUserGWBDir());
        currentWindow.drawingSlate.gwb3File = gwb;
        currentWindow.drawingSlate.currentImage = null;
        currentWindow.slideSorter.reset();
        return gwb;
    }

    /** New: asks to save a changed document, then starts an empty one with one blank page. */
    void newFile() {
        if (!askToSaveChanges()) {
            return;
        }
        clearDocument();
        // The fresh document is marked unchanged after its first page is added.
        newPageBlank(false);
        currentDocument().setFileDirty(false);
    }

    /** Open: asks to save a changed document, then opens a chosen .GWB or .IWB file. */
    public void openFile() {
        if (!askToSaveChanges()) {
            return;
        }
        // gwb is the first suffix, so the GWB filter is preselected.
        File file = chooseFile(createFileChooser("Open_", getUserGWBDir(), "gwb", "iwb"), false);
        if (file != null) {
            openDocument(file);
        }
    }

    /** Open Recent: the same as Open for the given path, without the chooser. */
    public void openRecentFile(String path) {
        if (!askToSaveChanges()) {
            return;
        }
        openDocument(new File(path));
    }

    /** Import: adds the pages of an .IWB (or .GWB) file after the document's pages; the document keeps its name. */
    void importFile() {
        File file = chooseFile(createFileChooser("Open_", getUserGWBDir(), "iwb", "gwb"), false);
        if (file == null) {
            return;
        }
        GWB3 gwb = currentDocument();
        // The name is kept so it can be restored after the import.
        String name = gwb.GWBFileName;
        int pages = gwb.NumImages;
        // Going to the last page first makes the readers add their pages after it, because pages
        // are inserted after the current one.
        gotoImage(pages);
        if (IWBUtils.isIWBZipFile(file.getPath())) {
            // the IWB reader adds its pages after the current page and names the document after the file
            new IWBFileConverter().openIWBZipFile(file, file.getName());
        } else {
            GWB3 read = new GWB3(file.getName(), file.getParent());
            if (read.ReadFromFile(file)) {
                // Each read page goes through addPage, which inserts after the current page and
                // advances, so the order holds: two pages after a 3-page document become pages 4
                // and 5.
                read._IMG.forEach(this::addPage);
            } else {
                Utilities.displayWarningDialog(getRes().getString("Unable_to_open_file"));
            }
        }
        gwb.GWBFileName = name;
        // Only a grown page count marks the document changed; a failed read leaves it as it was.
        if (gwb.NumImages > pages) {
            gwb.setFileDirty(true);
        }
        // Shows the first imported page, or the old last page when nothing was added: 3 pages plus
        // 2 shows page 4, and 3 plus none shows page 3.
        gotoImage(Math.min(pages + 1, gwb.NumImages));
    }

    /** Reads a .GWB or .IWB file into the current window and shows its first page. */
    private boolean openDocument(File file) {
        if (!file.exists()) {
            Utilities.displayWarningDialog(getRes().getString("FILE_DOES_NOT_EXIST") + " " + file.getPath());
            return false;
        }
        // The current document is replaced before reading; both read paths are then judged by the
        // page count of this new document.
        GWB3 gwb = clearDocument();
        boolean iwb = IWBUtils.isIWBZipFile(file.getPath());
        // the IWB reader reports its own failures and adds the file to the recent list itself
        if (!(iwb ? new IWBFileConverter().openIWBZipFile(file, file.getName()) : gwb.ReadFromFile(file))
                || gwb.NumImages == 0) {
            if (!iwb) {
                Utilities.displayWarningDialog(getRes().getString("Unable_to_open_file"));
            }
            // a failed read leaves the header's page count behind
            clearDocument();
            newPageBlank(false);
            return false;
        }
        if (!iwb) {
            DocumentView.menuHandler.addToOpenRecentMenu(file.getPath());
        }
        // The document is bound to the opened file, so a later Save writes back to it without
        // asking.
        gwb.GWBFile = file;
        gwb.GWBFileName = file.getName();
        gwb.GWBDirName = file.getParent();
        // The first page is shown, leaving the sorter if needed, and only then is the document
        // marked unchanged.
        gotoImage(1);
        gwb.setFileDirty(false);
        return true;
    }

    /**
     * Save (saveAs false) writes to the document's file, asking for a name only when it has none;
     * Save As always asks. .GWB and .IWB are written. Returns false when cancelled or failed.
     */
    public boolean saveFile(boolean saveAs) {
        GWB3 gwb = currentDocument();
        File file = gwb.GWBFile;
        if (saveAs || file == null) {
            JFileChooser chooser = createFileChooser("Save_As_", getUserGWBDir(), "gwb", "iwb");
            chooser.setSelectedFile(new File(getUserGWBDir(), gwb.GWBFileName));
            file = chooseFile(chooser, true);
            if (file == null) {
                return false;
            }
            // A name without .gwb or .iwb gets an extension from the chosen filter: "lesson" with
            // the IWB filter becomes lesson.IWB, while the all-files filter accepts both test
            // names and gives lesson.GWB.
            String ext = GalleryItem.getExtension(file);
            if (ext == null || !(ext.equals(".gwb") || ext.equals(".iwb"))) {
                boolean iwb = chooser.getFileFilter().accept(new File("a.iwb")) && !chooser.getFileFilter().accept(new File("a.gwb"));
                file = new File(file.getPath() + (iwb ? ".IWB" : ".GWB"));
            }
            // An existing file is overwritten only when the prompt answers 0.
            if (file.exists() && showPromptForFileOverWriting(file, currentWindow) != 0) {
                return false;
            }
        }
        // true lets GWB3 do the .IWB conversion that auto-save skips. On failure the document
        // keeps its old file and stays changed.
        if (!gwb.WriteToFile(file, true)) {
            return false;
        }
        gwb.GWBFile = file;
        gwb.GWBDirName = file.getParent();
        gwb.setFileDirty(false);
        DocumentView.menuHandler.addToOpenRecentMenu(file.getPath());
        return true;
    }

    /** "File exists, overwrite?": 0 means overwrite. */
    public int showPromptForFileOverWriting(File f, Component parent) {
        isAnyModalDialogVisible = true;
        // The prompt shows the path and the localized question on two lines.
        int answer = Utilities.displayConfirmationDialog(parent, f.getPath() + "\n" + getRes().getString("FILE_OVERWRITE_MSG"));
        isAnyModalDialogVisible = false;
        return answer;
    }

    /**
     * Auto-save: writes a changed document that already has a file, without dialogs (GWB3 skips
     * the .IWB conversion then, so such a document stays changed).
     */
    public void autoSaveFile() {
        GWB3 gwb = currentDocument();
        // Documents without a file are never auto-saved; the changed flag is cleared only after a
        // successful write, and never for an .iwb file.
        if (gwb.GWBFile != null && gwb.isFileDirty() && gwb.WriteToFile(gwb.GWBFile, false)
                && !".iwb".equals(GalleryItem.getExtension(gwb.GWBFile))) {
            gwb.setFileDirty(false);
        }
    }

    /** (Re)schedules the auto-save task every ms milliseconds; a negative or zero interval stops it. */
    public void scheduleAutoSaveTask(int ms) {
        // The old timer is cancelled first, so at most one auto-save timer exists.
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }
        if (ms > 0) {
            // A daemon timer, so it never keeps the JVM running; the first save comes one interval
            // after scheduling.
            autoSaveTimer = new java.util.Timer("AutoSave", true);
            autoSaveTimer.schedule(new AutoSaveTimerTask(), ms, ms);
        }
    }

    public boolean isAutoSaveInProgress() {
        return autoSaveInProgress;
    }

    public void setAutoSaveInProgress(boolean b) {
        autoSaveInProgress = b;
    }

    /** Export HTML / JPG: FileFunctions writes the pages (and the HTML pages) into a chosen folder. */
    private void exportPages(String type, String titleKey) {
        // No suffixes are given and the chooser picks folders only; a newly typed folder is
        // created, and FileFunctions gets its path ending in a separator.
        JFileChooser chooser = createFileChooser(titleKey, getUserExportDir());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File dir = chooseFile(chooser, true);
        if (dir != null) {
            dir.mkdirs();
            FileFunctions.ExportAs(currentDocument(), type, dir.getPath() + File.separator);
        }
    }

    /** Export PDF: one PDF page for each page, into a chosen file. */
    public void exportPDF() {
        GWB3 gwb = currentDocument();
        JFileChooser chooser = createFileChooser("EXPORT_TO_PDF", getUserExportDir(), "pdf");
        String name = gwb.GWBFileName;
        // The suggested name is the document name without its last extension: Lesson.GWB gives
        // Lesson.pdf, and a name with no dot, or only a leading one, is used whole.
        chooser.setSelectedFile(new File(getUserExportDir(), name.substring(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length()) + ".pdf"));
        File file = chooseFile(chooser, true);
        if (file == null) {
            return;
        }
        // The check ignores case, so Report.PDF is kept as typed.
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            file = new File(file.getPath() + ".pdf");
        }
        if (file.exists() && showPromptForFileOverWriting(file, currentWindow) != 0) {
            return;
        }
        FileFunctions.ExportAsPDF(gwb, file.getPath());
    }

    /** Export IWB: the pages as an .IWB file, chosen by the user. */
    private void exportIWB() {
        JFileChooser chooser = createFileChooser("EXPORT_TO_IWB", getUserExportDir(), "iwb");
        File file = chooseFile(chooser, true);
        if (file == null) {
            return;
        }
        // The extension added here is upper case, .IWB.
        if (!file.getName().toLowerCase().endsWith(".iwb")) {
            file = new File(file.getPath() + ".IWB");
        }
        // exportAsIWB gets the folder with a trailing separator and the file name apart.
        FileFunctions.exportAsIWB(currentDocument(), file.getParent() + File.separator, file.getName());
    }

    /** The ExportEntity dialog finished: writes the selected entities to the file it names. */
    public void exportEntity(boolean b) {
        // Reads the folder, name and background choice from the dialog kept by the ExportEntity
        // command, so that command has to have run first.
        IWSelect.ExportSelectedEntities(exportEntityDialog.dirPath + File.separator + exportEntityDialog.fileName,
                exportEntityDialog.rdbblkBkg.isSelected());
    }

    /** Print: every page through the slate (Pageable/Printable). */
    private void printFile() {
        PrinterJob job = PrinterJob.getPrinterJob();
        currentWindow.drawingSlate.getNumberOfPages();
        // The slate is the Pageable, so both the page count and the page rendering come from it.
        job.setPageable(currentWindow.drawingSlate);
        isAnyModalDialogVisible = true;
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            // A printer failure is shown as a warning with its message; the finally block clears
            // the modal flag either way.
            Utilities.displayWarningDialog(e.getMessage());
        } finally {
            isAnyModalDialogVisible = false;
        }
    }

    /** Image chooser (BMP, PNG, JPG, GIF) starting in the user's pictures folder. */
    private File choosePicture(String titleKey) {
        // One combined filter takes all five suffixes and is selected, so only images are listed
        // first.
        JFileChooser chooser = new JFileChooser(prefs.getUserPicturesFolder());
        chooser.setDialogTitle(getRes().getString(titleKey));
        IWFilterBySuffix filter = new IWFilterBySuffix();
        for (String suffix : new String[] { "bmp", "png", "jpg", "jpeg", "gif" }) {
            filter.addSuffix(suffix);
        }
        filter.setDescription(getRes().getString("IMAGES"));
        chooser.setFileFilter(filter);
        return chooseFile(chooser, false);
    }

    /** Insert Picture: a chosen image becomes an object on the current page. */
    public void insertPicture() {
        File file = choosePicture("InsertPicture");
        if (file != null) {
            currentWindow.drawingSlate.currentImage.AddNewPicture(file.getPath());
            currentDocument().setFileDirty(true);
        }
    }

    /** The picture of the last image page (Last Image Page repeats it). */
    private java.awt.Image lastPageImage = null;

    /** Image page: a new page whose background is a chosen image (n 1: the last one again). */
    public void newPageBackgroundImage(int n) {
        // n 1 reuses the remembered image; if none has been chosen yet, it asks as for n 0.
        if (n != 1 || lastPageImage == null) {
            File file = choosePicture("Image_Page_");
            if (file == null) {
                return;
            }
            // BMP files are converted through PNG by Utilities, and other formats load directly. A
            // null image adds no page.
            java.awt.Image image = file.getName().toLowerCase().endsWith(".bmp")
                    ? Utilities.convertImage(file.getPath(), "png") : Utilities.createImage(file.getPath());
            if (image == null) {
                return;
            }
            lastPageImage = image;
            // Once an image is remembered, Last Image Page is enabled in the menu.
            DocumentView.menuHandler.miLastImagePage.setEnabled(true);
        }
        newPageWithBackground(lastPageImage, Constants.BITMAPPAGE);
    }

    /** Appends a page after the current one and gives it the image as background. */
    private void newPageWithBackground(java.awt.Image image, int pageType) {
        // A blank page is added first and then given the image; if newPageBlank refused (page
        // limit or memory), the count is unchanged and nothing more happens.
        int pages = currentDocument().NumImages;
        newPageBlank(false);
        if (currentDocument().NumImages == pages) {
            return;
        }
        IWImage page = currentWindow.drawingSlate.currentImage;
        page.SetBkgdImage(image);
        page.setBkgdImageArray(image);
        page.setPageType(pageType);
        // The thumbnail is rebuilt, since addPage made it from the blank background.
        page.SetTnImage(Constants.ScaleFactor);
        currentDocument().setFileDirty(true);
        currentWindow.drawingSlate.repaint();
    }

    /** Calendar page: a new page with the rendered calendar as background. */
    public void newPageCalendar(java.awt.Image img, boolean b) {
        newPageWithBackground(img, Constants.CALENDARPAGE);
    }

    /** The page limit is reached: warn, and check the memory the operation needs. */
    public void CheckForMaxPages(long memNeeded) {
        // Two flags mark the warning as showing: one for this page-limit box only, one for every
        // modal dialog.
        isMaxPageLimitDialogBoxVisible = true;
        isAnyModalDialogVisible = true;
        JOptionPane.showMessageDialog(currentWindow, getRes().getString("MAX_PAGE_LIMIT_MSG"),
                getRes().getString("APPLICATION_DIALOG_TITLE"), JOptionPane.WARNING_MESSAGE);
        isAnyModalDialogVisible = false;
        isMaxPageLimitDialogBoxVisible = false;
        // The memory check still runs after the warning; its result is not used here.
        Utilities.isAvailableFreeMemoryLimitReached(memNeeded);
    }

    /** Full-screen capture into a new page. */
    public void newPageCapture(boolean b) {
        // After the capture, the toolbar, applets and gallery are shown again; a null capture adds
        // no page.
        java.awt.Image image = annotation.captureScreen();
        annotation.showToolBar();
        showApplets();
        showGallery();
        if (image != null) {
            newPageWithBackground(image, Constants.CAPTUREDPAGE);
        }
    }

    /** Puts a captured image on the current page (insertType 0) or on a new page (1). */
    private void insertCapture(java.awt.Image image, int insertType) {
        if (image == null) {
            return;
        }
        if (insertType == 1) {
            newPageWithBackground(image, Constants.CAPTUREDPAGE);
        } else {
            // Insert type 0 places the image as a picture object at the page's top-left corner
            // (0,0).
            currentWindow.drawingSlate.currentImage.AddNewPicture(image, 0, 0, false, false);
            currentDocument().setFileDirty(true);
        }
    }

    /** Mac partial capture: the see-through capture frame marks the area. */
    public void initiatePartial(int insertType) {
        // isCapturing stops Annotation from drawing while the frame shows. The modal message waits
        // until the user confirms the area; only then is the frame hidden and its bounds captured.
        isCapturing = true;
        Utilities.createCaptureFrame();
        Utilities.showCaptureFrame();
        isAnyModalDialogVisible = true;
        JOptionPane.showMessageDialog(currentWindow, getRes().getString("Capture"));
        isAnyModalDialogVisible = false;
        Utilities.hideCaptureFrame();
        // Without a capture frame the curtain rectangle is used instead.
        Rectangle area = Utilities.captureFrame != null ? Utilities.captureFrame.getBounds()
                : annotation.getCurtainRect();
        java.awt.Image image = annotation.CaptureScreen(area.x, area.y, area.width, area.height);
        isCapturing = false;
        insertCapture(image, insertType);
    }

    /**
     * Linux capture: the install's "import" tool writes the area (0 partial, 1 window) to the
     * image path Constants names, which is then inserted.
     */
    public void initiateLinuxScreenCapture(int captureType, int insertType) {
        // An old image is deleted first, so a leftover file cannot be taken for this capture's
        // result.
        File image = new File(Constants.LINUX_SCREEN_CAPTURE_IMAGE_PATH);
        image.delete();
        isCapturing = true;
        hideAppletsAndGallery();
        try {
            // Type 1 adds -frame for a window capture; otherwise the tool gets only the output
            // path. waitFor blocks until the tool exits.
            String[] command = captureType == 1
                    ? new String[] { Constants.LAUNCH_LINUX_SCREEN_CAPTURE_PATH, "-frame", image.getPath() }
                    : new String[] { Constants.LAUNCH_LINUX_SCREEN_CAPTURE_PATH, image.getPath() };
            Runtime.getRuntime().exec(command).waitFor();
        } catch (Exception e) {
            Utilities.displayWarningDialog(getRes().getString("Error_Creating_screen"));
        } finally {
            // The finally block restores applets and gallery whether or not the tool ran.
            isCapturing = false;
            showApplets();
            showGallery();
        }
        // With no file written, nothing is inserted.
        if (image.exists()) {
            if (insertType == 1) {
                insertCapture(Utilities.createImage(image.getPath()), 1);
            } else {
                // Insert type 0 adds the file to the current page through the Linux-specific
                // loader.
                currentWindow.drawingSlate.currentImage.AddNewPictureForLinux(image.getPath());
                currentDocument().setFileDirty(true);
            }
        }
    }

    /** Insert a hyperlink text through DialogHyperlink. */
    public void Hyperlink() {
        // A null or empty address adds nothing; the dialog is disposed either way.
        DialogHyperlink dialog = new DialogHyperlink(annotation, getRes().getString("Hyperlink"));
        if (dialog.getAddress() != null && !dialog.getAddress().equals("")) {
            annotation.AddHyperlinkText(dialog.getAddress(), dialog.getName());
            currentDocument().setFileDirty(true);
        }
        dialog.dispose();
    }

    /** Open the audio-note recorder. */
    public void AudioNotes() {
        // The recorder is created once and shown again on later calls; AddAudioNote reads the file
        // and name from this same instance.
        if (audioNotesDialog == null) {
            audioNotesDialog = new DialogAudioNotes(annotation, getRes().getString("AudioNote2"));
        } else {
            audioNotesDialog.showWindow();
        }
    }

    /** The recorder is done: the note goes on the page as an audio-note text. */
    public void AddAudioNote() {
        annotation.AddAudioNoteText(audioNotesDialog.getFile(), audioNotesDialog.getAudioNoteName());
        currentDocument().setFileDirty(true);
    }

    /** Stamp tool: the selected stamp image at x, y on the current page. */
    public void Stamp(int x, int y) {
        // The stamp image currently chosen in GeneralItems is placed at (x,y).
        currentWindow.drawingSlate.currentImage.AddNewPicture(GeneralItems.getStampImage(), x, y, true, false);
        currentDocument().setFileDirty(true);
    }

    /** Curtain: shows the screen curtain in the preferences' colour. */
    public void CurtainLaunch() {
        // The first use builds the curtain; later uses fit it to the current curtain area and show
        // it again.
        if (curtain == null) {
            curtain = new Curtain(annotation, prefs.getCurtainColor());
        } else {
            curtain.setCurtainBounds(annotation.getCurtainRect());
            curtain.curtainShow();
        }
    }

    /** Mac: the native curtain program. */
    public void StartNativeCurtain() {
        ApplicationLauncher.openApplication(getInstallPath() + File.separator + "Curtain.app");
    }

    /** Spotlight: darkens the page outside the spotlight rectangle now (old is the one drawn before). */
    public void DrawCurtain(Graphics2D g, Rectangle old, Rectangle now) {
        // The dark area is the whole slate minus the spotlight, a rectangle for shape 0 and
        // otherwise the ellipse inside now: a 1024x768 slate with now (100,100,200,200) is filled
        // everywhere except that square.
        java.awt.geom.Area dark = new java.awt.geom.Area(new Rectangle(Constants.DRAWINGSLATE.getSize()));
        dark.subtract(new java.awt.geom.Area(Annotation.pref.getSpotlightShape() == 0 ? now
                : new java.awt.geom.Ellipse2D.Double(now.x, now.y, now.width, now.height)));
        g.setColor(Color.black);
        g.fill(dark);
    }

    /** The programs the launcher starts; each is a host program in the install folder. */
    private void launchProgram(String path) {
        // A failed launch reports that the file does not exist, with its path, whatever the cause.
        if (!ApplicationLauncher.openApplication(path)) {
            Utilities.displayWarningDialog(getRes().getString("FILE_DOES_NOT_EXIST") + " " + path);
        }
    }

    public void timer() {
        launchProgram(getInstallPath() + File.separator + "timer" + File.separator + "timer.sh");
    }

    public void interWriteSims() {
        launchProgram(Constants.INTERWRITE_SIMS_PATH);
    }

    public void recordAndPlayback() {
        launchProgram(getInstallPath() + File.separator + "recorder" + File.separator + "recorder.sh");
    }

    public void startKeyboard(boolean b) {
        ApplicationLauncher.openOnScreenKeyboard();
    }

    /** Quit: asks to save a changed document, stops the timers, saves the preferences and ends. */
    void quit() {
        if (!askToSaveChanges()) {
            return;
        }
        // Auto-save stops first so it cannot write during shutdown; then the tool is saved to
        // preferences, helper programs and the IWB working folder are cleaned up, and the tablet
        // is told before exit.
        scheduleAutoSaveTask(-1);
        prefs.setCurrentTool(Constants.currentTool);
        ApplicationLauncher.closeOnScreenKeyboard();
        new IWBFileConverter().deleteIWBWorkingFolder();
        stopTabletAppServer();
        // System.exit ends the JVM, with the daemon auto-save timer and every other thread.
        System.exit(0);
    }

    // ---- gallery ----

    /** Folder of the gallery database, as set from the preferences. */
    private static String userGalleryDBDir = "";

    boolean galleryCommand(String cmd) {
        // The two variants store in the preferences which gallery to show, then open it.
        if ("Gallery".equals(cmd)) {
            launchGalleryWindow();
        } else if ("GalleryUserSupplied".equals(cmd)) {
            prefs.setShowUserGallery(1);
            launchGalleryWindow();
        } else if ("GalleryPreInstalled".equals(cmd)) {
            prefs.setShowUserGallery(0);
            launchGalleryWindow();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens the gallery window on its database (offering to build a missing one); the gallery command stays
     * disabled until the window closes. An open gallery is brought to the front.
     */
    public void launchGalleryWindow() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.toFront();
            return;
        }
        // GalleryUtils holds the preferences and the window statically, so the gallery code finds
        // them without this instance.
        GalleryUtils.prefs = prefs;
        GalleryUtils.galleryWinInstance = new GalleryWindow(parentComponent);
        GalleryUtils.galleryWinInstance.initGalleryComponents();
        GalleryUtils.galleryWinInstance.checkDatabase(true);
        annotation.setGalleryEnabled(false);
    }

    /** Closes an open gallery and opens it again, in the language now set in the preferences. */
    public void reLaunchGalleryWindow(SupportedLocales.LOCALE_ID id) {
        // Only an open gallery is reopened; a closed one stays closed.
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.closeGalleryWindow();
            launchGalleryWindow();
        }
    }

    /** Shows the gallery again after a screen capture hid it. */
    public void showGallery() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.setVisible(true);
        }
    }

    /** Hides an open gallery during a screen capture. */
    public void hideGallery() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.setVisible(false);
        }
    }

    /** False (after the out-of-memory warning) when there is no room for a picture of that many MB. */
    public boolean canInsertImageOnPage(double sizeInMB) {
        // Megabytes become bytes through 1048576 (1024 x 1024): a 2.5 MB picture asks for 2621440
        // bytes, and the cast drops any fraction.
        return !Utilities.isAvailableFreeMemoryLimitReached((long) (sizeInMB * 1048576));
    }

    /** A new blank page with the gallery picture as its background. */
    public void newPageWithGalleryBackgroundImage(BufferedImage img, int insertType) {
        newPageWithBackground(img, Constants.BITMAPPAGE);
    }

    /** A .gwb gallery item: offers to save a changed document, then opens the item's file. */
    public void saveCurrentGWBAndOpenNewGWBFile(File f) {
        // Goes through openRecentFile, so the save question and the opening follow the same path
        // as Open Recent.
        openRecentFile(f.getAbsolutePath());
    }

    /** Factory default folder of the gallery database. */
    public String getDefaultUserGalleryDBDir() {
        String home = System.getProperty("user.home");
        // Each system has its own folder under user.home; any system other than Mac and Linux gets
        // the name with spaces.
        if (Constants.MAC) {
            return home + File.separator + "Documents" + File.separator + "Interwrite Content Gallery";
        } else if (Constants.LINUX) {
            return home + File.separator + "Interwrite_Learning" + File.separator + "Interwrite_Content_Gallery";
        }
        return home + File.separator + "Interwrite Learning" + File.separator + "Interwrite Content Gallery";
    }

    public static void setUserGalleryDBDir(String dir) {
        userGalleryDBDir = dir;
    }

    // ---- recognition ----

    /**
     * Tools menu and device commands that choose a recognition tool: handwriting, shape, equation
     * recognition or the equation editor. The pen-up conversion itself runs from Annotation
     * through HWRConversionTimerTask, behind the licence check.
     */
    boolean recognitionCommand(String cmd) {
        // Each tool answers to more than one command name. Like the other early handlers this runs
        // in both modes, and in whiteboard mode setCurrentTool changes only the cursor.
        if (cmd.equals("HANDWRITING_RECOGNITION") || cmd.equals("FreehandTextRecognition")
                || cmd.equals("FreehandTextRecognitionDialog")) {
            setCurrentTool(Constants.HANDWRITING_RECOGNITION_BTN);
        } else if (cmd.equals("SHAPE_RECOGNITION") || cmd.equals("FreehandShapeRecognition")) {
            setCurrentTool(Constants.SHAPE_RECOGNITION_BTN);
        } else if (cmd.equals("EQUATION_RECOGNITION") || cmd.equals("FreehandEquationRecognition")) {
            setCurrentTool(Constants.EQUATION_RECOGNITION_BTN);
        } else if (cmd.equals("EQUATION") || cmd.equals("EquationEditor")) {
            setCurrentTool(Constants.EQUATION_EDITOR_BTN);
        } else {
            return false;
        }
        return true;
    }

    // ---- devices ----

    /** Set by the legacy text link (IPC) when it connects or fails to. */
    public static boolean IS_DEVICE_MANAGER_RUNNING = false;

    /** The open multi user setup panel; MUSetupDialog clears it on close. */
    public MUSetupDialog muDialog = null;
    /** The device manager has answered the status request. */
    public boolean statusRequestMessageReceivedAtDM = false;
    /** The device manager's list of connected devices is complete. */
    public boolean availableDevicesListReceived = false;

    /** Connected devices not taking part in the multi user session (the presenter is kept apart). */
    private final MUDeviceListModel availableDevices = new MUDeviceListModel();
    /** Devices taking part in the multi user session. */
    private final MUDeviceListModel selectedMUDevices = new MUDeviceListModel();
    private MUDevice presenterMUDevice = null;
    private boolean muMode = false;
    /** 1 sandbox, 2/4/6/9 users, 0 none. */
    private int muModeType = 0;
    private DefinedArea muDefinedArea = null;
    /** Feeds the selected devices' pen events; one per session (a stopped one cannot start again). */
    private MUDeviceInputEventScheduler muDeviceInputScheduler = new MUDeviceInputEventScheduler(selectedMUDevices);
    /** Device that sent the last PasteNote/SendNoteOverSocket. */
    private int pasteNoteDeviceId = -1;
    /** Raw data (note or keys) of the last PasteNote/SendKeyOverSocket of a LightWave tablet. */
    private byte[] lwRawData = null;
    /** The legacy device manager text link, when its port is set. */
    private IPC iwdmLink = null;

    boolean deviceCommand(String cmd) {
        if (cmd == null) {
            return false;
        }
        if (cmd.equals("DeviceManager")) {
            launchDeviceManager();
        } else if (cmd.equals("MultiUserInput")) {
            showMUSetupDialog();
        } else if (cmd.equals("MultiUserInputOff") || cmd.equals("MultiUserExit")) {
            // The session is reset first, then every session device goes back to the available
            // list.
            resetMUGlobalVariants();
            resetAvailableDeviceListFromSelected();
        } else if (cmd.equals("MultiUserSandBox")) {
            // The layout commands are passed to the LightWave command handler.
            MULightWaveCommandHandler.getInstance().activateMultiUserSandBoxMode();
        } else if (cmd.equals("MultiUser2")) {
            MULightWaveCommandHandler.getInstance().activateMU2UsersMode();
        } else if (cmd.equals("MultiUser4")) {
            MULightWaveCommandHandler.getInstance().activateMU4UsersMode();
        } else if (cmd.equals("MultiUser6")) {
            MULightWaveCommandHandler.getInstance().activateMU6UsersMode();
        } else if (cmd.equals("MultiUser9")) {
            MULightWaveCommandHandler.getInstance().activateMU9UsersMode();
        } else if (cmd.equals("SendKeyOverSocket")) {
            // The raw bytes are decoded as UTF-8 and pasted as keys; before any data has arrived
            // nothing happens.
            if (lwRawData != null) {
                IWSelect.pasteKeyFromLWKeyboard(new String(lwRawData, StandardCharsets.UTF_8));
                currentWindow.drawingSlate.repaint();
            }
        } else if (cmd.equals("PasteNote") || cmd.equals("SendNoteOverSocket")) {
            // on Mac the note comes with the command, elsewhere the device manager puts it on the clipboard
            if (Constants.MAC && lwRawData != null) {
                IWSelect.pasteKeyFromLWKeyboard(new String(lwRawData, StandardCharsets.UTF_8));
            } else {
                IWSelect.PasteFromSystemClipboard();
            }
            currentWindow.drawingSlate.repaint();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts the legacy device manager text link when its port is set (system property interwrite.iwdm.port;
     * host interwrite.iwdm.host, default 127.0.0.1): each line it receives runs as a command.
     */
    public void startLegacyTextLink() {
        // An empty port means no link; the property has to hold a number when set.
        String port = System.getProperty("interwrite.iwdm.port", "");
        if (port.length() > 0) {
            iwdmLink = new IPC(System.getProperty("interwrite.iwdm.host", "127.0.0.1"), Integer.parseInt(port), this);
        }
    }

    /** Starts (or brings up) the device manager program of the install folder; the link connects by itself. */
    public void launchDeviceManager() {
        launchProgram(Constants.MAC ? getInstallPath() + File.separator + "Device Manager.app"
                : getInstallPath() + File.separator + "devicemanager" + File.separator + "devicemanager.sh");
    }

    /** Enables the device manager menu, toolbar and toolbox items and the multi user button while the link is up. */
    public void updateDMUIEnabledState() {
        // Runs later on the event thread, so it can be called from the link's thread; the link
        // state is read when the task runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean alive = DeviceManagerIPC.getInstance().isAlive();
                if (annotation != null) {
                    annotation.EnableToolbarButton(Constants.DeviceManagerIndex, alive);
                    // The right-click toolbar may have no such button (-1) or may not be built
                    // yet.
                    if (Constants.DeviceManagerIndexRCT != -1 && ToolsRightClick.buttonActionRightClick != null) {
                        annotation.EnableToolbarButtonRCT(Constants.DeviceManagerIndexRCT, alive);
                    }
                    if (Annotation.pbar != null) {
                        Annotation.pbar.updateEnabledStateOfMUComponents();
                    }
                }
                if (Constants.MENUHANDLER != null) {
                    if (Constants.MENUHANDLER.miDeviceManager != null) {
                        Constants.MENUHANDLER.miDeviceManager.setEnabled(alive);
                    }
                    Constants.MENUHANDLER.setToolboxMenuItem(Constants.DeviceManagerIndexTB, alive);
                }
            }
        });
    }

    public MUDeviceListModel getAvailableDevices() {
        return availableDevices;
    }

    public MUDeviceListModel getSelectedMUDevices() {
        return selectedMUDevices;
    }

    public MUDevice getPresenterMUDevice() {
        return presenterMUDevice;
    }

    public void setPresenterMUDevice(MUDevice device) {
        presenterMUDevice = device;
    }

    /** Id of the presenter device, -1 if there is none. */
    public int getPresenterMUDeviceId() {
        return presenterMUDevice != null ? presenterMUDevice.getID() : -1;
    }

    /** If only the name of a known device changed, renames it and returns true. */
    public boolean isDeviceNameChanged(int deviceId, String name) {
        // Searches the available list, then the selected list, then the presenter. An unknown
        // device, a null name or an unchanged name returns false; an open setup dialog repaints
        // its lists.
        MUDevice device = availableDevices.getDevice(deviceId);
        if (device == null) {
            device = selectedMUDevices.getDevice(deviceId);
        }
        if (device == null && presenterMUDevice != null && presenterMUDevice.getID() == deviceId) {
            device = presenterMUDevice;
        }
        if (device != null && name != null && !name.equals(device.getName())) {
            device.setName(name);
            if (muDialog != null) {
                muDialog.repaintListModel();
            }
            return true;
        }
        return false;
    }

    public boolean isMUMode() {
        return muMode;
    }

    public void setMUMode(boolean on) {
        muMode = on;
    }

    public int getMuModeType() {
        return muModeType;
    }

    public void setMuModeType(int type) {
        muModeType = type;
    }

    public MUDeviceInputEventScheduler getMUDeviceInputScheduler() {
        return muDeviceInputScheduler;
    }

    public void setDefinedArea(DefinedArea area) {
        muDefinedArea = area;
    }

    public DefinedArea getMUDefinedArea() {
        return muDefinedArea;
    }

    public boolean isMUSetupDialogVisible() {
        return muDialog != null && muDialog.isShowing();
    }

    /** Scrolling and resizing a window with scroll bars would move the users' areas: off while in multi user mode. */
    public void setScrollingAndResizing(boolean enabled) {
        // Applies only when the annotation window exists and getWindowSizing() is 1; otherwise
        // scroll bars and resizing stay as they are.
        if (annotation == null || prefs.getWindowSizing() != 1) {
            return;
        }
        Constants.SCROLLWINDOW.setVerticalScrollBarPolicy(enabled ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        Constants.SCROLLWINDOW.setHorizontalScrollBarPolicy(enabled ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
                : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        annotation.setResizable(enabled);
    }

    public void setPasteNoteDeviceId(int deviceId) {
        pasteNoteDeviceId = deviceId;
    }

    public void setLWRawData(byte[] data) {
        lwRawData = data;
    }

    /** Opens the multi user setup (devices dragged into the page layout); OK starts the session. */
    private void showMUSetupDialog() {
        // Not opened during a running session or while it is already showing.
        if (muMode || isMUSetupDialogVisible()) {
            return;
        }
        muDialog = new MUSetupDialog(availableDevices, selectedMUDevices);
        // The final copy is what the close listener cleans up, even if muDialog is cleared
        // meanwhile.
        final MUSetupDialog panel = muDialog;
        JDialog dialog = new JDialog(parentComponent, getRes().getString("MULTI_USER_PAGE_SETUP"), true);
        // Closing is handed to the listener, so the window's close button runs the Cancel steps
        // instead of only hiding the dialog.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // closing the window is Cancel
                resetMUGlobalVariants();
                resetAvailableDeviceListFromSelected();
                panel.cleanUpMUSetupDialogObject();
            }
        });
        dialog.getContentPane().add(muDialog);
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        // The dialog was made modal, so setVisible blocks and the flag covers its whole lifetime.
        isAnyModalDialogVisible = true;
        dialog.setVisible(true);
        isAnyModalDialogVisible = false;
    }

    /**
     * Leaves multi user mode: the devices' pen streams go back to the device manager, their toolbars close, the
     * input scheduler stops (a new one waits for the next session) and the page scrolls again.
     */
    public void resetMUGlobalVariants() {
        // wasOn is read before muMode is cleared; only a running session has devices to release, a
        // status message to send and a repaint.
        boolean wasOn = muMode;
        if (wasOn) {
            for (Enumeration<MUDevice> e = selectedMUDevices.getDevices(); e.hasMoreElements();) {
                MUDevice device = e.nextElement();
                device.releaseHijack();
                device.close();
                device.setDeviceInMUMode(false);
            }
        }
        // The scheduler is stopped and replaced even when no session ran, because a stopped
        // scheduler cannot start again; the new one watches the same selected list.
        muDeviceInputScheduler.stop();
        muDeviceInputScheduler = new MUDeviceInputEventScheduler(selectedMUDevices);
        muMode = false;
        muModeType = 0;
        muDefinedArea = null;
        setScrollingAndResizing(true);
        if (wasOn) {
            try {
                // The device manager is told the session ended; a send failure is logged and
                // otherwise ignored.
                DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildMUSessionStatusMessage(false));
            } catch (IOException ex) {
                logger.error("resetMUGlobalVariants(): ", ex);
            }
            if (annotation != null) {
                annotation.edtSafeRepaint();
            }
        }
    }

    /** Puts every device of the session back into the available list. */
    public void resetAvailableDeviceListFromSelected() {
        // Every session device is added to the available list, and then the selected list is
        // emptied.
        for (Enumeration<MUDevice> e = selectedMUDevices.getDevices(); e.hasMoreElements();) {
            availableDevices.addDevice(e.nextElement());
        }
        selectedMUDevices.clear();
    }

    // ---- tablet ----

    /**
     * At quit: no more tablet clients are accepted, and a connected tablet app is told that it is
     * disconnected (that takes 1.2 s on the server's own thread, so the wait is bounded to 3 s).
     */
    void stopTabletAppServer() {
        // resetConnection comes first so no new client is accepted; the disconnect is then
        // signalled, and the loop polls 30 times every 100 ms, 3 s at most, for the active client
        // to go.
        TabletAppServer.getInstance().resetConnection();
        TabletAppServer.getInstance().handleClientDisconnect(-1, true);
        for (int i = 0; i < 30 && TabletAppServer.getActiveClient() != null; i++) {
            TabletUtility.sleep(100);
        }
    }

    // ---- prs ----

    /** The PRS software is installed (the start item then reads "StartPRS" unless Response is too). */
    public boolean prsFoundFlag = false;
    /** The Response software is installed. */
    public boolean responseFoundFlag = false;
    /** Either one is installed: enables the PRS tool and menu items. */
    public boolean isResponse_OR_PRS_Installed = false;
    /** Set by IWPRSSession while it moves back toward the voting page (PRS_CANCEL). */
    public static boolean prsPageNavInProgress = false;

    /** Index of the page whose question was last asked in a session; -1 = none. */
    private int prsVotingPage = -1;

    /** Launcher of the installed response program (install folder from its install-location file); null if none. */
    private String getPRSLaunchPath() {
        // Response wins when both are installed. The install file's first line is the folder, to
        // which the platform postfix is appended; an unreadable or empty file gives null.
        if (responseFoundFlag) {
            String dir = readPRSInstallLocation(Constants.MAC ? Constants.RESPONSE_INSTALL_LOCATION_CONFIG_FILE_MAC
                    : Constants.RESPONSE_INSTALL_LOCATION_CONFIG_FILE_LINUX);
            return dir == null ? null
                    : dir + (Constants.MAC ? Constants.RESPONSE_PATH_POST_FIX_MAC : Constants.RESPONSE_PATH_POST_FIX_LINUX);
        }
        if (prsFoundFlag) {
            String dir = readPRSInstallLocation(Constants.MAC ? Constants.PRS_INSTALL_LOCATION_CONFIG_FILE_MAC
                    : Constants.PRS_INSTALL_LOCATION_CONFIG_FILE_LINUX);
            return dir == null ? null
                    : dir + (Constants.MAC ? Constants.PRS_PATH_POST_FIX_MAC : Constants.PRS_PATH_POST_FIX_LINUX);
        }
        return null;
    }

    /**
     * Only the first line is read and trimmed; a missing file, a blank line or an I/O error
     * (logged) gives null.
     */
    private static String readPRSInstallLocation(String configFile) {
        File file = new File(configFile);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return (line == null || line.trim().length() == 0) ? null : line.trim();
        } catch (IOException e) {
            logger.error("readPRSInstallLocation(): " + configFile, e);
            return null;
        }
    }

    boolean prsCommand(String cmd) {
        if (cmd.equals("StartPRS")) {
            prsStartResponse();
        } else if (cmd.equals("PRSNewQ")) {
            prsNewQuestion();
        } else if (cmd.equals("PRSEditQ")) {
            prsEditQuestion();
        } else if (cmd.equals("PRSDeleteQ")) {
            // The question is removed from the page, which is then marked changed.
            IWImage page = getCurrentImage();
            PRSUtilities.deletePRSQuestion(page);
            prsQuestionChanged(page);
        } else if (cmd.equals("PRSInsertQ")) {
            prsInsertQuestion();
        } else if (cmd.equals("PRSStartSession")) {
            prsStartSession();
        } else if (cmd.equals("PRSEndSession")) {
            if (IWPRSSession.isPRSSessionRunning()) {
                IWPRSSession.endPRSSession();
            }
        } else {
            return false;
        }
        return true;
    }

    /** Launches the installed response program, or lets the user locate it (PRSDirectryChooser launches it). */
    private void prsStartResponse() {
        // With a launch path that exists, the program starts and this waits for it; otherwise the
        // directory chooser opens, given the path even when it is null.
        String prsLaunchPath = getPRSLaunchPath();
        if (prsLaunchPath != null && new File(prsLaunchPath).exists()) {
            try {
                Runtime.getRuntime().exec(new String[] {prsLaunchPath});
                PRSUtilities.waitForResponseLaunch();
            } catch (IOException e) {
                logger.error("prsStartResponse(): " + prsLaunchPath, e);
                showPRSWarning(PRSWarningDialog.NOT_INSTALLED);
            } catch (InterruptedException e) {
                logger.debug("prsStartResponse(): interrupted");
            }
        } else {
            new PRSDirectryChooser().initComponents(prsLaunchPath);
        }
    }

    /** A new question on the current page; a cancelled one is dropped from the question index again. */
    private void prsNewQuestion() {
        IWImage page = getCurrentImage();
        // The question is numbered one past the current slide count and tied to the current page
        // as a 1-based number; the remaining fixed arguments are its starting values.
        int number = PRSQuestion.getSlideCount() + 1;
        PRSQuestion question = new PRSQuestion("", String.valueOf(PRSQuestion.QUESTION_TYPE_MULTIPLE_CHOICE), "4",
                getRes().getString("NONE"), "0", "1", "1", "00:30",
                Integer.valueOf(currentWindow.drawingSlate.gwb3File.CurrentImage + 1), Integer.valueOf(number),
                String.valueOf(PRSQuestion.CHOICE_TYPE_DEFAULT), "0", "0", Integer.valueOf(number));
        if (showPRSQuestionDialog(getRes().getString("NEW_QUESTION_RV2"), question)) {
            page.setPRSQuestion(question);
            prsQuestionChanged(page);
        } else {
            question.delete();
        }
    }

    private void prsEditQuestion() {
        IWImage page = getCurrentImage();
        PRSQuestion question = page.getPRSQuestion();
        if (question != null && showPRSQuestionDialog(getRes().getString("EditQuestion"), question)) {
            prsQuestionChanged(page);
        }
    }

    /** The question editor until the input is valid (then the question is updated) or cancelled. */
    private boolean showPRSQuestionDialog(String title, PRSQuestion question) {
        // The same editor shows again after invalid input, keeping what was typed; only OK with
        // valid input applies the changes, and closing the dialog counts as cancel.
        NewPRSQuestionDialog editor = new NewPRSQuestionDialog(title, question);
        Object[] buttons = {getRes().getString("OK"), getRes().getString("CANCEL")};
        while (true) {
            isAnyModalDialogVisible = true;
            int answer = JOptionPane.showOptionDialog(parentComponent, editor, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
            isAnyModalDialogVisible = false;
            if (answer != JOptionPane.OK_OPTION) {
                return false;
            }
            if (editor.validateResponseInput()) {
                editor.finalizeChanges();
                return true;
            }
        }
    }

    private void prsQuestionChanged(IWImage page) {
        currentWindow.drawingSlate.gwb3File.setFileDirty(true);
        page.setTNdirty(true);
        currentWindow.drawingSlate.repaint();
    }

    /** Connects to the response program; the session starts at the current page. */
    private void prsStartSession() {
        // A second start while a session runs is ignored. The current page becomes the voting page
        // and is marked asked before the session starts at its 1-based number.
        if (IWPRSSession.isPRSSessionRunning()) {
            return;
        }
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        prsVotingPage = doc.CurrentImage;
        getCurrentImage().IS_ASKQ_CLICKED = true;
        try {
            new IWPRSSession(doc._IMG, this).startPRSSession(Integer.valueOf(doc.CurrentImage + 1));
        } catch (IOException e) {
            // A failure starting the session is shown as the not-installed warning.
            logger.error("prsStartSession(): " + e);
            showPRSWarning(PRSWarningDialog.NOT_INSTALLED);
        }
    }

    /** Asks the current page's question (made first if the page has none) in the running session, or starts one. */
    private void prsInsertQuestion() {
        // Stops when the page still has no question, e.g. because the editor was cancelled.
        if (!prsInsertQuestionRequest()) {
            return;
        }
        if (IWPRSSession.isPRSSessionRunning()) {
            IWPRSSession.sendNewPRSQuestion(getCurrentImage().getPRSQuestion());
        } else {
            prsStartSession();
        }
    }

    private void showPRSWarning(int warningType) {
        Object[] buttons = {getRes().getString("OK")};
        isAnyModalDialogVisible = true;
        JOptionPane.showOptionDialog(parentComponent, new PRSWarningDialog(warningType),
                getRes().getString("START_RESPONSE_MENU_ITEM"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, buttons, buttons[0]);
        isAnyModalDialogVisible = false;
    }

    /**
     * The response program asks for the current page's question: a page without one gets the
     * question editor first. True when the page has a question to ask; it becomes the voting page.
     */
    public boolean prsInsertQuestionRequest() {
        // Other threads call this too: it runs itself again on the event thread with invokeAndWait
        // and returns that result, or false if interrupted or failed.
        if (!SwingUtilities.isEventDispatchThread()) {
            final boolean[] asked = {false};
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        asked[0] = prsInsertQuestionRequest();
                    }
                });
            } catch (InterruptedException e) {
                logger.debug("prsInsertQuestionRequest(): interrupted");
            } catch (InvocationTargetException e) {
                logger.error("prsInsertQuestionRequest(): ", e.getCause());
            }
            return asked[0];
        }
        IWImage page = getCurrentImage();
        if (page.getPRSQuestion() == null) {
            // The editor may be cancelled, so the question is checked again.
            prsNewQuestion();
        }
        if (page.getPRSQuestion() == null) {
            return false;
        }
        page.IS_ASKQ_CLICKED = true;
        prsVotingPage = currentWindow.drawingSlate.gwb3File.CurrentImage;
        return true;
    }

    public boolean isLastSlideShowing() {
        GWB3 doc = currentWindow.drawingSlate.gwb3File;
        // With 5 pages, true only when CurrentImage is 4.
        return doc.CurrentImage == doc.NumImages - 1;
    }

    /** 0 = the voting page lies before the current page, 1 = after it, -1 = here (or none). */
    public int getPRSPathToOriginalVotingPage() {
        // With the current page at index 5, voting page 2 gives 0 (go back) and voting page 6
        // gives 1.
        int current = currentWindow.drawingSlate.gwb3File.CurrentImage;
        if (prsVotingPage < 0 || prsVotingPage == current) {
            return -1;
        }
        return prsVotingPage < current ? 0 : 1;
    }
}
