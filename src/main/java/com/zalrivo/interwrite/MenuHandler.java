/*
 * Builds the Swing menus of a frame window and keeps their icons, fonts, labels and enabled states
 * matched to the preferences. The constructor picks one of two build paths by its mode flag:
 * addInteractiveMenus creates the full menu bar plus the File, PRS, gallery, utils,
 * interWritePopupMenu and rotate popups, while addWBMenus creates a reduced set. Every new item
 * sends its command to appLevelListener and is handed to registerLocaleChangeListener for
 * relabeling. The top-level menus and systemMenuBar are static, so all instances share them.
 * setupToolboxPopupMenu records each tool's popup slot in Constants fields that the setToolbox*
 * and setupMenuItems* methods read later.
 */
package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.interwrite.gallery.GalleryItem;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import javax.swing.JRadioButtonMenuItem;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import javax.swing.JFrame;

/*************************************************************************************************************************************************
 * This class handles all the action for the menu items of a top level frame window. The menu bar at top of window is the product of this class 
 * and is inserted into top level frame by this class. 
 *    
 ************************************************************************************************************************************************/
public class MenuHandler implements ActionListener {
    
    private static Logger logger = Logger.getLogger(MenuHandler.class );

    /**
     * Frame that receives systemMenuBar through setJMenuBar. The constructor also passes it as the
     * image observer while waiting for baseColorIcon, and the Window menu listener reads its
     * iconified state through getState.
     */
    private DocumentView appWindow;
    /**
     * Listener that receives the action command of nearly every item built here, for example
     * "Save", "Pen1" or "RotateCW90". Only the Open Recent file entries are wired to this class's
     * own actionPerformed instead; the Clear Recent item still goes to this listener.
     */
    private ActionListener appLevelListener;
    
    /**
     * One menu bar shared by every instance because it is static. Each setup method appends its
     * top-level menu with add, so the order of menus on the bar is the order in which those setup
     * methods run.
     */
    public final static JMenuBar systemMenuBar = new JMenuBar();
    /**
     * Submenu of recently used files. addFileMenu replaces it with a new object on every rebuild,
     * so code holding an older reference sees a menu that is no longer inside fileMenu.
     */
    protected JMenu openRecentMenu;

    // Set the height in which to create the menu and toolbar items.
    static  int buttonSize;
    /**
     * Shared label font for all items. The static block creates it, and several methods derive it
     * again from the toolbar button size preference, mapping 0 to 12 points, 1 to 17 and any other
     * value to 21. Because it is static, a resize done through one instance changes the font that
     * later items of every instance receive.
     */
    static  Font buttonFont;
    
    //Top-level Menus
    protected final static JMenu fileMenu;
    /**
     * Popup copy of the File menu. Only addInteractiveMenus creates it, and addFileMenu adds to it
     * only when mode is true, so in the other mode it stays null and no code path here touches it.
     */
    protected JPopupMenu filePopupMenu;
    protected JMenuItem miNew;
    protected JMenuItem miOpen;
    protected JMenuItem miClose;
    protected JMenuItem miSave;
    protected JMenuItem miSaveAs;
    protected JMenuItem miPrint;
    protected JMenuItem miEmail;
    protected JMenuItem miEmailPDF;
    protected JMenuItem miExportHTML;
    protected JMenuItem miExportJPG;
    protected JMenuItem miExportPDF;
    protected JMenuItem miExportIWB;
    protected JMenuItem miImport;
    protected JMenuItem miExit;
    protected JMenuItem miAbout;
    protected JMenuItem miPrefs;
    protected JMenuItem miDeviceManager;
    protected JMenuItem miInsertPartial2;
    protected JMenuItem miClearRecent;
    protected JMenuItem miMail;

    // InterWrite Popup Menu Items
    protected JMenuItem miNew2;
    /**
     * The fields ending in 2 are second copies of the File items, built by addFileMenu with the
     * same action commands and, where present, the same accelerators, so either copy fires the
     * same command through appLevelListener. In interactive mode several of them fill
     * filePopupMenu.
     */
    protected JMenuItem miOpen2;
    protected JMenuItem miClose2;
    protected JMenuItem miSave2;
    protected JMenuItem miSaveAs2;
    protected JMenuItem miPrint2;
    protected JMenuItem miExportHTML2;
    protected JMenuItem miExportJPG2;
    protected JMenuItem miExit2;
    protected JMenuItem miAbout2;
    protected JMenuItem miPrefs2;
    protected JMenuItem miClearRecent2;
    protected JMenuItem miMail2;

    // Menu Items
    protected JMenuItem miOpenFile2;
    /**
     * The static final menus are created once in the static block from resource strings, before
     * any instance exists. Each instance's setup methods then add their new items into these same
     * shared menus.
     */
    protected final static JMenu editMenu;
    protected JMenuItem miUndo;
    protected JMenuItem miRedo;
    protected JMenuItem miCut;
    protected JMenuItem miCopy;
    protected JMenuItem miPaste;
    /**
     * Popup twins of the Edit items, made in setupEditMenu with the same command, accelerator and
     * resource key as the menu-bar versions. Of these, only miPastePopup can start enabled, and
     * only when the clipboard holds text or an image at build time.
     */
    protected JMenuItem miUndoPopup;
    protected JMenuItem miRedoPopup;
    protected JMenuItem miCutPopup;
    protected JMenuItem miCopyPopup;
    protected JMenuItem miPastePopup;
    protected JMenuItem miClear;
    protected JMenuItem miSelectAll;

    protected JMenuItem miDeletePage;
    protected JMenuItem miExportEntity;
    protected JMenuItem miExportEntityPopup;
    protected JMenuItem miChangeAuthorization;

    /**
     * Unlike the static menus, the group and order submenus belong to each instance and are
     * labeled from resources when the object is created. groupMenu and orderMenu are nested inside
     * editMenu, while groupMenuPopup and orderMenuPopup receive the popup twins of their items.
     */
    protected JMenu groupMenu = new JMenu(Constants.interwrite.getRes().getString("Group"));
    protected JMenuItem miGroup;
    protected JMenuItem miUnGroup;
    protected JMenu groupMenuPopup = new JMenu(Constants.interwrite.getRes().getString("Group"));
    protected JMenuItem miGroupPopup;
    protected JMenuItem miUnGroupPopup;

    protected JMenu orderMenu = new JMenu(Constants.interwrite.getRes().getString("Order"));
    protected JMenuItem miToFront;
    protected JMenuItem miToBack;
    protected JMenuItem miForward;
    protected JMenuItem miBackward;
    protected JMenuItem miBackground;
    protected JPopupMenu orderMenuPopup = new JPopupMenu(Constants.interwrite.getRes().getString("Order"));
    protected JMenuItem miToFrontPopup;
    protected JMenuItem miToBackPopup;
    protected JMenuItem miForwardPopup;
    protected JMenuItem miBackwardPopup;
    protected JMenuItem miBackgroundPopup;

    protected final static JMenu viewMenu;
    protected JMenuItem miWhiteBoard;
    protected JMenuItem miAnnotate;
    protected JMenuItem miPreviousPage;
    protected JMenuItem miNextPage;

    protected final static JMenu toolsMenu;
    protected JMenuItem miTBLeft;
    protected JMenuItem miTBRight;
    protected JMenuItem miTBTop;

    protected final static JMenu screenCaptureMenu;
    protected JMenuItem miWindow;
    protected JMenuItem miBlank;
    protected JMenuItem miGrid;

    protected final static JMenu createMenu;
    protected JMenuItem miFullScreen;
    protected JMenuItem miPartialScreen;
    protected JMenuItem miBlankPage;
    protected JMenuItem miGridPage;
    protected JMenuItem miImagePage;
    protected JMenuItem miLastImagePage;
    protected JMenuItem miDuplicatePage;
    protected JMenuItem miCalendarImage;

    protected final static JMenu newMenu;
    protected JMenuItem miInsertPicture;
    protected JMenuItem miInsertVideo;
    protected JMenuItem miInsertPartial;
    protected JMenuItem miInsertHyperlink;
    protected JMenuItem miInsertAudioNotes;

    protected final static JMenu windowMenu;
    protected JMenuItem miMinimize;
    protected JMenuItem miMaximize;
    protected JMenuItem miCloseWindow;
    protected JMenuItem miFloating;
    protected JMenuItem miRemoveVideo;
    protected JMenuItem miMouse;
    protected JMenuItem miTestApplet;
    protected JMenuItem miStopWatch;
    protected JMenuItem miCalendar;
    protected JMenuItem miClock;
    protected JMenuItem miPong;
    protected JMenuItem miUFO;
    protected JMenuItem miGallery;
    protected JMenuItem miCurtainWindow;
    protected JMenuItem miSimsWindowMenuItem;
    
    protected final static JMenu helpMenu;
    protected JMenuItem miUpdate;
    protected JMenuItem miOnlineDocs;
    protected JMenuItem miHelp;
    protected JMenuItem miRegisterOnlineMenuItem;

    // The Debug menu.  Should be empty if not debugging,
    protected final static JMenu debugMenu;
    protected JMenuItem miDebug;
    protected JMenuItem miDrawMode;
    protected JMenuItem miCursorMode;

    // PopupMenus
    protected JPopupMenu toolboxPopupMenu;
    protected JPopupMenu interWritePopupMenu;

    protected JMenuItem miPartialPage;
    protected JMenuItem miInsertPar;

    protected JPopupMenu prsPopupMenu;
    protected JMenuItem miStartPRS;
    protected JMenuItem miNewQuestion;
    protected JMenuItem miInsertQuestion;
    protected JMenuItem miEditQuestion;
    protected JMenuItem miDeleteQuestion;
    protected JMenuItem miStartSession;
    protected JMenuItem miEndSession;
    
    // Toolbox Menu items
    public static int currentSizeOfMH = 1;
    protected JMenuItem miStartPRSTB;
    protected JMenuItem miNewQuestionTB;
    protected JMenuItem miInsertQuestionTB;
    protected JMenuItem miEditQuestionTB;
    protected JMenuItem miDeleteQuestionTB;
    protected JMenuItem miStartSessionTB;
    protected JMenuItem miEndSessionTB;
    
    // Gallery popup Menu Items
    protected JMenuItem galleryPopupMenuItems[];
    protected JPopupMenu galleryPopupMenu;
    /**
     * A ButtonGroup keeps at most one of its buttons selected; this one holds the PreInstalled and
     * UserSupplied gallery choices, so selecting one clears the other.
     */
    protected ButtonGroup galleryGroup = new ButtonGroup();

    // Utils popup Menu Items
    protected JMenuItem utilsPopupMenuItems[];
    protected JPopupMenu utilsPopupMenu;
    protected ButtonGroup utilsGroup = new ButtonGroup();

    // White Board Tools Menu Items
    protected JMenuItem toolsMenuItems[];
    protected ButtonGroup toolsGroup = new ButtonGroup();

    protected ButtonGroup toolbarGroup = new ButtonGroup();

    // The Recent file menu items
    protected JMenuItem FileMenuItems[];
    /**
     * Ten slots, but initRecentMenu fills at most the first five: preference entry i, for i from 1
     * to 5, lands in slot i - 1. Entries that are empty or filtered out leave their slot null.
     */
    protected JMenuItem recentFiles[];

    // Popup Menu items for rotate button
    protected JPopupMenu rotatePopupMenu;
    protected JMenuItem miRotateCCW90;
    protected JMenuItem miRotateCW90;
    protected JMenuItem miRotate180;
    protected JMenuItem miFlipHorizontal;
    protected JMenuItem miFlipVertical;


    /**
     * Chosen by the constructor: true builds the full menu set with its popups, false the reduced
     * set. addFileMenu and initRecentMenu also branch on it item by item, for example to start
     * Save disabled or enabled.
     */
    private boolean mode = true;// if interactive mode then true else false
    /**
     * Loaded only in interactive mode; the constructor waits until the image reports its width and
     * height before building any menu.
     */
    private Image baseColorIcon = null;
    private Preferences prefs;

    // Used to make platform specific key accelerators ('cmd' on Darwin instead of 'ctrl')
    private static final int mask = 
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    /**
     * Parallel arrays sized to the layout's tool count. Each used slot holds either a plain item
     * or, for the PRS tool, a submenu, never both, which is why the setToolbox* methods try the
     * item array first and fall back to the menu array.
     */
    public JMenu[] toolBoxJMenus = null;
    public JMenuItem[] toolBoxJMenuItems = null;
    /**
     * Last slot filled in the toolbox arrays. It starts at -1 and is pre-incremented, so the first
     * generated tool lands in slot 0. It only moves when a tool is actually generated, so skipped
     * tools leave null slots at the end rather than gaps: a layout of 10 tools with one Mac-only
     * tool, built on another platform, fills slots 0 to 8 and leaves slot 9 null.
     */
    public int toolBoxItemIndex = -1;
    /**
     * Last MODE passed to SetMenu that is one of 4, 5, 6, 8, 9 or 15 to 21; it starts at 8 until
     * such a call arrives.
     */
    int shapesTool = 8;

    static {
        // The size comes from preferences only when InterWrite.mode is true and is 0 otherwise,
        // giving a 12-point font. With size 1 the font is the locale font's family, bold, 17
        // points.
        buttonSize = InterWrite.mode ? Constants.interwrite.prefs.getToolbarButtonSize() : 0;
        buttonFont = new Font(InterWrite.getLocaleBasedFontUIResource().getFontName(), Font.BOLD,
                buttonSize == 0 ? 12 : buttonSize == 1 ? 17 : 21);
        // The menu titles are read from the resource bundle at class load; later locale changes
        // reach them only through the listeners the constructor registers for each menu.
        fileMenu = new JMenu(Constants.interwrite.getRes().getString("File"));
        editMenu = new JMenu(Constants.interwrite.getRes().getString("Edit"));
        viewMenu = new JMenu(Constants.interwrite.getRes().getString("View"));
        toolsMenu = new JMenu(Constants.interwrite.getRes().getString("Tools"));
        screenCaptureMenu = new JMenu(Constants.interwrite.getRes().getString("Capture"));
        createMenu = new JMenu(Constants.interwrite.getRes().getString("Create"));
        newMenu = new JMenu(Constants.interwrite.getRes().getString("Insert"));
        windowMenu = new JMenu(Constants.interwrite.getRes().getString("Window"));
        helpMenu = new JMenu(Constants.interwrite.getRes().getString("Help"));
        debugMenu = new JMenu(Constants.interwrite.getRes().getString("Debug"));
    }
 
    /**
     * Stores its collaborators, builds the full menu set when mode is true or the reduced one
     * otherwise, then registers relabeling for twelve top-level and nested menus. Because most of
     * those menus are static, each new instance adds another listener for the same menu object.
     */
    public MenuHandler(DocumentView appWindow, ActionListener appLevelListener, Preferences prefs, boolean mode) {
    	
    	logger.info("In MenuHandler() constructor...");

        this.appWindow = appWindow;
        this.appLevelListener = appLevelListener;
        this.prefs = prefs;        
        this.mode = mode;
        if (this.mode) {
            // Loaded before any menu is built; the polling loop below only ends once this image
            // reports a size.
            this.baseColorIcon = LoadResource.loadImage("red.gif");

            /*
             * note that the width and height may be -1 if the image has not loaded yet
             */
            try {
            	int width, height;
            	// getWidth and getHeight return -1 while the image is still loading, so the loop
            	// polls, without pausing, until both are known, with appWindow as the observer
            	// that the image notifies. Any exception thrown meanwhile is written to the
            	// message window and the log, and construction carries on with the menu build.
            	do {
            		width = baseColorIcon.getWidth(this.appWindow);
            		height = baseColorIcon.getHeight(this.appWindow);
            	} while (width == -1 || height == -1);
            } catch (Exception e) {
                Constants.MSGWINDOW.writeMessage("****Failed waiting for image***");   
                logger.error("MenuHandler(): Failed waiting for image", e);	
            }
            
            // Progress messages go to the on-screen message window only when Constants.DEBUG is
            // set; the log entries next to them are written in every case.
            if (Constants.DEBUG)
            {
                Constants.MSGWINDOW.writeMessage("Finished Creating baseColorIcon");
            }
            logger.info("MenuHandler(): Finished Creating baseColorIcon");
            if (Constants.DEBUG)
            {
                Constants.MSGWINDOW.writeMessage("Finished Creating width icons");
            }
            logger.info("MenuHandler(): Finished Creating width icons");

            // Full build: menu bar, File popup, PRS, gallery, utils, interWritePopupMenu and
            // rotate popups, then the bar is attached to appWindow.
            addInteractiveMenus();
            
            if (Constants.DEBUG)
            {
                Constants.MSGWINDOW.writeMessage("Finished Creating menus");
            }
            logger.info("MenuHandler(): Finished Creating menus");
        } else {
            // Reduced build: only File, Edit, View, Create and Tools, after which the frame is
            // packed.
            addWBMenus();
        }        
        
        // register the menus with the re-labeling scheme
        registerLocaleChangeListener(fileMenu, "File", false);
        registerLocaleChangeListener(editMenu, "Edit", false);
        registerLocaleChangeListener(groupMenu, "Group", false);
        registerLocaleChangeListener(orderMenu, "Order", false);
        registerLocaleChangeListener(viewMenu, "View", false);
        registerLocaleChangeListener(toolsMenu, "Tools", false);
        registerLocaleChangeListener(screenCaptureMenu, "Capture", false);
        registerLocaleChangeListener(createMenu, "Create", false);
        registerLocaleChangeListener(newMenu, "Insert", false);
        registerLocaleChangeListener(windowMenu, "Window", false);
        registerLocaleChangeListener(helpMenu, "Help", false);
        registerLocaleChangeListener(debugMenu, "Debug", false);
        
        logger.debug("MenuHandler(): Done!");
    }

    /**
     * Reduced build: File, Edit, View, Create and Tools go on the shared bar in that order, and
     * pack then sizes the frame around the bar and its content. On this path filePopupMenu is
     * never created and miPrefs stays null, so methods that need them, such as
     * setupInterWritePopupMenu, belong only to the interactive path.
     */
    public final void addWBMenus() 
    {
        // Update the LAF - this should fool the menus into thinking the JRadioButtonMenuItem
        // as displaying a checkbox instead of a dot.
        UIManager.put("RadioButtonMenuItem.checkIcon", UIManager.get("CheckBoxMenuItem.checkIcon"));
        /////// File Menu
        setupFileMenu();
        // Must follow setupFileMenu, which only places the empty fileMenu on the bar; this call
        // fills it. Its mode checks keep it away from the null filePopupMenu.
        addFileMenu();
        //////// Edit Menu
        setupWBEditMenu();
        setupViewMenu();
        setupWBNewPageMenu();
        setupWBToolsMenu();
        // The bar is attached only after all menus are added, and pack follows so the frame's
        // preferred size includes the bar.
        appWindow.setJMenuBar(systemMenuBar);
        appWindow.pack();
        
        logger.debug("addWBMenus(): Done!");
    }

    /**
     * Full build. Order matters: buttonFont is resized before any item is made so all items take
     * the preferred size; filePopupMenu exists before addFileMenu adds to it; and
     * setupInterWritePopupMenu runs after addFileMenu and the other setups because it reuses their
     * menus and items. Menus go on the bar as File, Edit, View, Tools, Create, Insert, Window,
     * Help, then Debug when enabled.
     */
    public final void addInteractiveMenus() {

        // Same global look-and-feel default as in addWBMenus, set before any radio items are built
        // so they pick it up.
        UIManager.put("RadioButtonMenuItem.checkIcon", UIManager.get("CheckBoxMenuItem.checkIcon"));

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("Finished changing checkbox");
        }
        logger.info("addInteractiveMenus(): Finished changing checkbox");
        
        // Reloads the size because the preference may differ from the value the static block saw.
        // Example: size 2 derives a 21-point font keeping the family and bold style, and
        // currentSizeOfMH becomes 2.
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
        buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
        currentSizeOfMH = buttonSize;
        // Built first among the menus; it reads the buttonSize and buttonFont just set.
        setupPRSPopupMenu();

        // Create the popup menu.
        filePopupMenu = new JPopupMenu();

        setupFileMenu();
        // Creates miPrefs, miDeviceManager, miExit and openRecentMenu, which
        // setupInterWritePopupMenu needs further down.
        addFileMenu();
        setupEditMenu();
        setupViewMenu();
        // setupToolsMenu loads Annotation.basePenIconSL and fills toolsMenuItems;
        // setupToolboxPopupMenu and setToolboxPopupMenuItemsState rely on both.
        setupToolsMenu();
        setupPopupGalleryMenu();
        setupPopupUtilsMenu();
        setupNewPageMenu();
        setupInsertMenu();
        setupWindowMenu();
        setupHelpMenu();
        setupInterWritePopupMenu();
        setupRotatePopupMenu();

        // Debug items are only built, and the Debug menu only added to the bar, when
        // Constants.DEBUG is set; setupMenuItemsFontSize checks miDebug for null for this reason.
        if(Constants.DEBUG)
           setupDebugMenu();

        // setJMenuBar is called after every menu has been added; unlike addWBMenus, no pack
        // follows here.
        appWindow.setJMenuBar(systemMenuBar);
        
        logger.debug("addInteractiveMenus(): Done!");
    }
    
    /**
     * Builds a new popup on each call holding the shared top-level menus plus Preferences, Device
     * Manager, Exit and Open Recent. Each of these must already exist, so it runs after
     * addFileMenu, and addToOpenRecentMenu calls it again after rebuilding the File items. AWT
     * gives a component one parent, so adding a menu here detaches it from whatever container held
     * it before, such as systemMenuBar.
     */
    public final void setupInterWritePopupMenu() 
    {
        interWritePopupMenu = new JPopupMenu();

        // Adds a popupmenu listener
        interWritePopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

        // Each menu is given the current buttonFont before it is added, so the popup's labels
        // follow the toolbar size.
        fileMenu.setFont(buttonFont);
        interWritePopupMenu.add(fileMenu);
        editMenu.setFont(buttonFont);
        interWritePopupMenu.add(editMenu);
        viewMenu.setFont(buttonFont);
        interWritePopupMenu.add(viewMenu);
        toolsMenu.setFont(buttonFont);
        interWritePopupMenu.add(toolsMenu);
        createMenu.setFont(buttonFont);
        interWritePopupMenu.add(createMenu);
        newMenu.setFont(buttonFont);
        interWritePopupMenu.add(newMenu);
        windowMenu.setFont(buttonFont);
        interWritePopupMenu.add(windowMenu);
        helpMenu.setFont(buttonFont);
        interWritePopupMenu.add(helpMenu);
        interWritePopupMenu.addSeparator();
        miPrefs.setFont(buttonFont);
        interWritePopupMenu.add(miPrefs);
        miDeviceManager.setFont(buttonFont);
        interWritePopupMenu.add(miDeviceManager);
        interWritePopupMenu.addSeparator();
        miExit.setFont(buttonFont);
        interWritePopupMenu.add(miExit);
        interWritePopupMenu.addSeparator();
        // openRecentMenu is the object created by the latest addFileMenu call; an older popup
        // built before a rebuild keeps the old submenu.
        openRecentMenu.setFont(buttonFont);
        interWritePopupMenu.add(openRecentMenu);
        
        logger.debug("setupInterWritePopupMenu(): Done!");
    }

    /**
     * Sets every toolbox index to -1, the "absent" value that setToolboxMenuItem,
     * setToolboxMenuItemIcon and setToolboxMenuItemFont skip. Run before each toolbox build so a
     * tool dropped from the new layout does not keep pointing at a slot from the previous one.
     */
    private static void setupToolBoxMenuItemsIndexVariablesToInitial()
    {
        Constants.ClearToolIndexTB = -1;
        Constants.PrevToolIndexTB = -1;
        Constants.NextToolIndexTB = -1;
        Constants.ViewerToolIndexTB = -1;
        Constants.PRSToolIndexTB = -1;
        Constants.BlankPageIndexTB = -1;
        Constants.DuplicatePageIndexTB = -1;
        Constants.GridPageIndexTB = -1;
        Constants.ImagePageIndexTB = -1;

        Constants.ExitIndexTB = -1;
        Constants.Pen1IndexTB = -1;
        Constants.CalendarIndexTB = -1;
        Constants.MultiColorPenIndexTB = -1;
        Constants.LineIndexTB = -1;

        Constants.ShapeIndexTB = -1;
        Constants.HiliterIndexTB = -1;
        Constants.EraserIndexTB = -1;
        Constants.SelectIndexTB = -1;
        Constants.TextIndexTB = -1;

        Constants.SpotLightIndexTB = -1;
        Constants.GalleryIndexTB = -1;
        Constants.StampIndexTB = -1;
        Constants.GalleryIndexTB = -1;

        Constants.UndoToolIndexTB = -1;
        Constants.RedoToolIndexTB = -1;

        Constants.InsertPictureToolIndexTB = -1;
        Constants.KeyboardToolIndexTB = -1;
        Constants.CaptureToolIndexTB = -1;
        Constants.RecordPlayBackToolIndexTB = -1;
        Constants.CurtainToolIndexTB = -1;
        Constants.SaveToolIndexTB = -1;
        Constants.PreferencesIndexTB = -1;

        Constants.AudioNoteIndexTB = -1;
        Constants.TimerIndexTB = -1;

        Constants.InterWriteSimsIndexTB = -1;
        Constants.HypeLinkIndexTB = -1;
        Constants.CalibrateIndexTB = -1;
        Constants.DeviceManagerIndexTB = -1;

        Constants.ExportPDFIndexTB    = -1;
        Constants.EmailPDFIndexTB     = -1;
        Constants.HandwritingRecognitionIndexTB = -1;
        Constants.EquationRecognitionIndexTB = -1;
        Constants.EquationEditorIndexTB = -1;
        Constants.PanIndexTB = -1;
        Constants.ShapeRecognitionIndexTB = -1;
        
        logger.debug("setupToolBoxMenuItemsIndexVariablesToInitial(): Done!");
    }

    /**
     * Creates the item for one toolbox slot. It reloads the button size and font on every call so
     * items match the current preference, labels the item from the resource key with "..."
     * appended when addDots is set, and routes its command to appLevelListener. The caller must
     * have created toolBoxJMenuItems and toolboxPopupMenu and pass a slot inside the array; items
     * are appended, so popup order follows call order.
     */
    private void generateToolBoxJMenuItem(int index, ImageIcon imageIcon, String str,
                                          String actionCommand, boolean addDots)
    {
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
        buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
        
        // The key is looked up at build time; a later locale change rewrites the text through the
        // listener registered below.
        if (addDots)
            toolBoxJMenuItems[index] = new JMenuItem(Constants.interwrite.getRes().getString(str) + "...");
        else
            toolBoxJMenuItems[index] = new JMenuItem(Constants.interwrite.getRes().getString(str));

        toolBoxJMenuItems[index].setIcon(imageIcon);
        toolBoxJMenuItems[index].setFont(buttonFont);
        toolBoxJMenuItems[index].setActionCommand(actionCommand);
        toolBoxJMenuItems[index].addActionListener(appLevelListener);
        registerLocaleChangeListener(toolBoxJMenuItems[index], str, false);
        toolboxPopupMenu.add(toolBoxJMenuItems[index]);
        
        logger.debug("generateToolBoxJMenuItem(): Done!");
    }
    
    /**
     * Same as generateToolBoxJMenuItem but for a submenu slot in toolBoxJMenus. It sets no action
     * command or listener because a submenu only opens its own items, which the caller adds
     * afterwards.
     */
    private void generateToolBoxJMenu(int index, ImageIcon imageIcon, String str, boolean addDots)
    {
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
        buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
        
        if (addDots)
            toolBoxJMenus[index] = new JMenu(Constants.interwrite.getRes().getString(str) + "...");
        else
            toolBoxJMenus[index] = new JMenu(Constants.interwrite.getRes().getString(str));

        toolBoxJMenus[index].setIcon(imageIcon);
        toolBoxJMenus[index].setFont(buttonFont);
        registerLocaleChangeListener(toolBoxJMenus[index], str, false);
        toolboxPopupMenu.add(toolBoxJMenus[index]);
        
        logger.debug("generateToolBoxJMenu(): Done!");
    }
    
    /**
     * Enables or disables the slot's component; -1 means the tool is not in the current layout and
     * the call does nothing. The item array is checked first: with the PRS tool in slot 5,
     * toolBoxJMenuItems[5] is null, so toolBoxJMenus[5] is changed. A non -1 index needs both
     * arrays to exist, so call it only after setupToolboxPopupMenu.
     */
    public void setToolboxMenuItem(int index, boolean exists)
    {
        if (index != -1 && toolBoxJMenuItems[index] != null)
            toolBoxJMenuItems[index].setEnabled(exists);
        else if (index != -1 && toolBoxJMenus[index] != null)
            toolBoxJMenus[index].setEnabled(exists);
    }
    
    /**
     * Same slot lookup as setToolboxMenuItem, but replaces the icon of whichever component holds
     * the slot.
     */
    public void setToolboxMenuItemIcon(int index, ImageIcon icon)
    {
        if (index != -1 && toolBoxJMenuItems[index] != null)
            toolBoxJMenuItems[index].setIcon(icon);
        else if (index != -1 && toolBoxJMenus[index] != null)
            toolBoxJMenus[index].setIcon(icon);
    }
    
    /**
     * Same slot lookup, but it first recomputes buttonFont from the preference, so calling it also
     * changes the static font used by everything built afterwards.
     */
    public void setToolboxMenuItemFont(int index)
    {
        if (index != -1)
        {
            buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
            buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
            if (toolBoxJMenuItems[index] != null)
                toolBoxJMenuItems[index].setFont(buttonFont);
            else if (toolBoxJMenus[index] != null)
                toolBoxJMenus[index].setFont(buttonFont);
        }
    }


  /**
   * Copies enabled state from the menu bar and from Constants.interwrite.annotation into the
   * toolbox slots. Duplicate page, insert picture and hyperlink all follow duplicatePageStatus;
   * the PDF, gallery and PRS slots follow their menu items; device manager follows whether the IPC
   * link is alive. It reads miExportPDF, miGallery and toolsMenuItems, so it needs the interactive
   * build; absent slots are skipped inside setToolboxMenuItem.
   */
  public final void setToolboxPopupMenuItemsState() {
    setToolboxMenuItem(Constants.DuplicatePageIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    setToolboxMenuItem(Constants.InsertPictureToolIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    setToolboxMenuItem(Constants.HypeLinkIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    // These two follow the File menu items, which addFileMenu starts disabled in interactive mode.
    setToolboxMenuItem(Constants.ExportPDFIndexTB, miExportPDF.isEnabled());
    setToolboxMenuItem(Constants.EmailPDFIndexTB, miEmailPDF.isEnabled());
    setToolboxMenuItem(Constants.DeviceManagerIndexTB, DeviceManagerIPC.getInstance().isAlive());
    setToolboxMenuItem(Constants.ClearToolIndexTB, Constants.interwrite.annotation.clearPageStatus);
    setToolboxMenuItem(Constants.UndoToolIndexTB, Constants.interwrite.annotation.undoStatus);
    setToolboxMenuItem(Constants.RedoToolIndexTB, Constants.interwrite.annotation.redoStatus);
    setToolboxMenuItem(Constants.PrevToolIndexTB, Constants.interwrite.annotation.prevStatus);
    setToolboxMenuItem(Constants.NextToolIndexTB, Constants.interwrite.annotation.nextStatus);
    setToolboxMenuItem(Constants.ViewerToolIndexTB,
        Constants.interwrite.annotation.pageSorterStatus);
    setToolboxMenuItem(Constants.SaveToolIndexTB, Constants.interwrite.annotation.savePageStatus);
    setToolboxMenuItem(Constants.PanIndexTB, Constants.interwrite.annotation.mouseStatus);
    setToolboxMenuItem(Constants.SelectIndexTB, Constants.interwrite.annotation.mouseStatus);
    // Follows the Tools PRS item, whose enabled state setupToolsMenu took from
    // isResponse_OR_PRS_Installed.
    setToolboxMenuItem(Constants.PRSToolIndexTB,
        toolsMenuItems[Constants.PRSIndexT].isEnabled());
    setToolboxMenuItem(Constants.GalleryIndexTB, miGallery.isEnabled());

    // The audio note and spotlight tools are only generated on the Mac, and toolsMenuItems only
    // holds a SpotLight slot there, so both updates are limited to the Mac.
    if (Constants.MAC) {
      setToolboxMenuItem(Constants.AudioNoteIndexTB,
          Constants.interwrite.annotation.duplicatePageStatus);
      setToolboxMenuItem(Constants.SpotLightIndexTB,
          toolsMenuItems[Constants.SpotLightIndexT].isEnabled());
    }

    // The PRS submenu exists only when the layout holds the PRS tool. setPRSMenuItemsState runs
    // first so the popup items carry current state, then each toolbox twin copies its twin's
    // enabled flag.
    if (Constants.interwrite.isResponse_OR_PRS_Installed == true) {
      if ((Constants.PRSToolIndexTB != -1)
          && (toolBoxJMenus[Constants.PRSToolIndexTB] != null)) {
        Constants.interwrite.annotation.setPRSMenuItemsState();
        miStartPRSTB.setEnabled(miStartPRS.isEnabled());
        miStartSessionTB.setEnabled(miStartSession.isEnabled());
        miNewQuestionTB.setEnabled(miNewQuestion.isEnabled());
        miDeleteQuestionTB.setEnabled(miDeleteQuestion.isEnabled());
        miEditQuestionTB.setEnabled(miEditQuestion.isEnabled());
        miInsertQuestionTB.setEnabled(miInsertQuestion.isEnabled());
        miEndSessionTB.setEnabled(miEndSession.isEnabled());
      }
    }
  }



    /**
     * Builds the toolbox popup menu from the tools of the given toolbar layout.
     */
    public final void setupToolboxPopupMenu(IWToolBarLayout toolBarLayout) {

        // Reset first, so after the loop each index is either set by a branch below or still -1.
        setupToolBoxMenuItemsIndexVariablesToInitial();
        toolBoxItemIndex = -1;  // set index to -1 before each iteration of ToolBoxMenuItems setup.
        ImageIcon iconToolBoxJmenuItem = null; // create Icon to be set for Menu items of Toolbox Popup

        // Arrays sized to the layout; since Mac-only or flag-gated tools can be skipped, trailing
        // slots may stay null.
        toolBoxJMenuItems = new JMenuItem[toolBarLayout.numOfTools()];
        toolBoxJMenus = new JMenu[toolBarLayout.numOfTools()];
        // A new popup replaces the old one on each call; any reference to the previous popup still
        // holds the old items.
        toolboxPopupMenu = new JPopupMenu();

	    /*
	     * adding a popupmenulistener to the toolbox popupmenu
	     */
        toolboxPopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

        // On OS X 10.4, add a disabled empty item as the first entry of the popup menu

        if (Constants.OS_VERSION_IS_10_4) {
            // The dummy item is in the popup but not in the arrays, so on this system every popup
            // position is one past its array slot.
            JMenuItem tbMenu = new JMenuItem();
            tbMenu = toolboxPopupMenu.add(tbMenu);
            tbMenu.setEnabled(false);
        }

        ImageIcon pen1Icon = null;
        ImageIcon multiColorPenIcon = null;

        ImageIcon shapesIcon = null;
        ImageIcon hiliterIcon = null;
        ImageIcon undoIcon = null;
        ImageIcon redoIcon = null;
        ImageIcon prsIcon = null;

        ImageIcon multiViewerIcon = null;

        ImageIcon handwritingRecognitionIcon = null;
        ImageIcon equationMathIcon = null;

        for (int i = 0; i < toolBarLayout.numOfTools(); i++) {
            // Set on the second pass, so it happens only when the layout holds at least two tools;
            // a one-tool layout leaves the flag as it was.
            if (i == 1) {
                Constants.interwrite.annotation.isToolBoxPopupMenuGenerated = true;
            }

            // Every branch follows one pattern: choose the icon for the current size, fill slot
            // ++toolBoxItemIndex, then record that slot in the tool's Constants field. Icons are
            // chosen from buttonSize as it stands before generateToolBoxJMenuItem reloads the
            // preference. The Pen 1 icon is Annotation.basePenIconSL tinted with the pen colour;
            // setupToolsMenu loads that base image.
            if (toolBarLayout.peekAtTool(i) == IWTool.PEN1) {

                // Create a new ImageIcon for the Pen 1 tool, coloured with the Pen 1 colour

                pen1Icon = DocumentView.ConvertPenIcon(Annotation.pref.getPen1Color(), Annotation.basePenIconSL);

                generateToolBoxJMenuItem(++toolBoxItemIndex, pen1Icon, "PEN", "Pen1", false);

                // The index is read back only after the call, because the pre-increment inside the
                // argument list is what moved it.
                Constants.Pen1IndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
                // The size picks the file: 0 gives "multicolordpen_16x16.png", 1 the 24x24 file
                // and any other value the 32x32 one. The same three-way choice repeats in every
                // branch below.
                multiColorPenIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : ((buttonSize == 1)
                        ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, multiColorPenIcon, "Pen_Multicolor", "Multi-ColorPen", false);
                Constants.MultiColorPenIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.LINES) {

                // Create new ImageIcon for the Lines tool

                shapesIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : ((buttonSize == 1)
                        ? "Lines_24x24.png" : "Lines_32x32.png"));
                // The Lines branch reuses the shapesIcon local; the local only carries the icon
                // into the call.
                generateToolBoxJMenuItem(++toolBoxItemIndex, shapesIcon, "Line", "Line", false);
                Constants.LineIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SHAPES) {

                // Create a new ImageIcon for the Shapes tool

                shapesIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : ((buttonSize == 1)
                        ? "Shapes_24x24.png" : "Shapes_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, shapesIcon, "Shapes", "Shapes", false);
                Constants.ShapeIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {

                // Highlighter icon is Annotation.baseHiliterIconSL tinted with the highlighter
                // colour, built the same way as the pen icon.
                hiliterIcon = DocumentView.ConvertPenIcon(Annotation.pref.getHiliterColor(), Annotation.baseHiliterIconSL);
                generateToolBoxJMenuItem(++toolBoxItemIndex, hiliterIcon, "Highlighter_Pen", "Highlighter", false);

                Constants.HiliterIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {

                // Create a new ImageIcon for the Insert Text tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : ((buttonSize == 1)
                        ? "addtext_24x24.png" : "addtext_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Text", "Text", false);
                Constants.TextIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.STAMP) {

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : ((buttonSize == 1)
                        ? "stamper_24x24.png" : "stamper_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Stamper", "Stamp", false);
                Constants.StampIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SELECT) {

                // Create a new ImageIcon for the Selection tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : ((buttonSize == 1)
                        ? "select_24x24.png" : "select_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "SELECTION", "Select", false);
                Constants.SelectIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.ERASER) {

                // Create a new ImageIcon for the Eraser tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : ((buttonSize == 1)
                        ? "eraser_24x24.png" : "eraser_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Eraser", "Eraser", false);
                Constants.EraserIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEW_PAGE) {

                // Create a new ImageIcon for the Blank tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : ((buttonSize == 1)
                        ? "blankpage_24x24.png" : "blankpage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "New", "New", false);
                Constants.BlankPageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {

                // Create a new ImageIcon for the Grid Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : ((buttonSize == 1)
                        ? "creategridpage_24x24.png" : "creategridpage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Grid_Page", "GridPage", false);
                Constants.GridPageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {

                // Create a new ImageIcon for the Image Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : ((buttonSize == 1)
                        ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Image_Page_", "ImagePage", false);
                Constants.ImagePageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {

                // Create a new ImageIcon for the Create Duplication tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : ((buttonSize == 1)
                        ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Duplicate_Page_", "DuplicatePage", false);
                Constants.DuplicatePageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {

                // Create a new ImageIcon for the Calendar Page tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : ((buttonSize == 1)
                        ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Create_Calendar_Page", "CalendarPage", false);
                Constants.CalendarIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.GALLERY) {

                // Create a new ImageIcon for the Gallery

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : ((buttonSize == 1)
                        ? "Gallery_24x24.png" : "Gallery_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Gallery", "Gallery", false);
                Constants.GalleryIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {

                // Create a new ImageIcon for the Clear tool and insert its menu item in toolbox menu

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : ((buttonSize == 1)
                        ? "remov_24x24.png" : "remov_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Clear_All", "ClearAll", false);
                Constants.ClearToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.UNDO) {

                // Create a new ImageIcon for the Undo tool

                undoIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : ((buttonSize == 1)
                        ? "undo_24x24.png" : "undo_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, undoIcon, "Undo", "Undo", false);
                Constants.UndoToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.REDO) {

                // Create a new ImageIcon for the Redo tool

                redoIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : ((buttonSize == 1)
                        ? "redo_24x24.png" : "redo_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, redoIcon, "Redo", "Redo", false);
                Constants.RedoToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PRS) {

                // Create a new ImageIcon for the PRS tool

                prsIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : ((buttonSize == 1)
                        ? "startprssm_24x24.png" : "startprssm_32x32.png"));

                // Label key: "StartPRS" only when responseFoundFlag is false and prsFoundFlag is
                // true; any other pair gives "START_RESPONSE_MENU_ITEM". The PRS popup and the
                // Tools menu make the same choice.
                String startPRSDesc = (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag)
                        ? "StartPRS" : "START_RESPONSE_MENU_ITEM";
                // The PRS tool gets a submenu rather than an item, so this slot lives in
                // toolBoxJMenus and toolBoxJMenuItems stays null there.
                generateToolBoxJMenu(++toolBoxItemIndex, prsIcon, startPRSDesc, false);

                Constants.PRSToolIndexTB = toolBoxItemIndex;
                // Fills the submenu with the toolbox twins of the PRS items; they start disabled
                // until setToolboxPopupMenuItemsState copies state into them.
                setupPRSPopupMenuTB(toolBoxJMenus[Constants.PRSToolIndexTB]);

            } else if (toolBarLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {

                //Create a new ImageIcon for the Insert Picture tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : ((buttonSize == 1)
                        ? "image_24x24.png" : "image_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertPicture", "InsertPicture", false);
                Constants.InsertPictureToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PREVIOUS) {

                // Create  a new ImageIcon for the Previous Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : ((buttonSize == 1)
                        ? "back_24x24.png" : "back_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Previous_Page", "PreviousPage", false);
                Constants.PrevToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEXT) {

                // Create a new ImageIcon for the Next Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : ((buttonSize == 1)
                        ? "forwd_24x24.png" : "forwd_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Next_Page", "NextPage", false);
                Constants.NextToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {

                // Create a new ImageIcon for the Page Sorter tool

                multiViewerIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : ((buttonSize == 1)
                        ? "smicn_24x24.png" : "smicn_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, multiViewerIcon, "Page_Sorter_View", "PageSorter", false);
                Constants.ViewerToolIndexTB = toolBoxItemIndex;


            } else if (toolBarLayout.peekAtTool(i) == IWTool.CURTAIN) {

                // Create a new ImageIcon for the Curtain tool (Mac only)

                if (Constants.MAC) {
                    // Reached only on the Mac; on other platforms the CURTAIN tool matches its
                    // branch but generates nothing, so it takes no slot and CurtainToolIndexTB
                    // stays -1.
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : ((buttonSize == 1)
                            ? "curtain_24x24.png" : "curtain_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Curtain", "Curtain", false);
                    Constants.CurtainToolIndexTB = toolBoxItemIndex;
                }

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CAPTURE) {

                // Create a new ImageIcon for the Capture tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : ((buttonSize == 1)
                        ? "stillcamera_24x24.png" : "stillcamera_32x32.png"));
                // The label key is the tool's own toString value, with "..." appended; the command
                // is "CaptureDialog", the same as the Tools menu's Capture item.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.CAPTURE.toString(), "CaptureDialog", true);
                Constants.CaptureToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {

                // Create new ImageIcon for the RecordPlayback(videocam) tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : ((buttonSize == 1)
                        ? "videocam_24x24.png" : "videocam_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "RECORD_PLAYBACK2", "RECORD_PLAYBACK", false);
                Constants.RecordPlayBackToolIndexTB = toolBoxItemIndex;

            } else if ((Constants.KEYBOARD) && (toolBarLayout.peekAtTool(i) == IWTool.KEYBOARD)) {

                // Create a new ImageIcon for the Keyboard tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : ((buttonSize == 1)
                        ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png"));
                // When Constants.KEYBOARD is off, the KEYBOARD tool fails this test, matches none
                // of the later branches and is skipped without a slot.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "StartKeyboard", "Keyboard", true);
                Constants.KeyboardToolIndexTB = toolBoxItemIndex;
                // Enabled explicitly on creation; setToolboxPopupMenuItemsState does not update
                // this slot.
                toolBoxJMenuItems[Constants.KeyboardToolIndexTB].setEnabled(true);


            } else if (toolBarLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {

                // Create  a new ImageIcon for the Spotlight tool (Mac only)

                if (Constants.MAC) {
                    // Mac-only like the curtain; elsewhere SpotLightIndexTB stays -1.
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : ((buttonSize == 1)
                            ? "spotlight_24x24.png" : "spotlight_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "SpotLight", "SpotLight", false);
                    Constants.SpotLightIndexTB = toolBoxItemIndex;
                }
            } else if (toolBarLayout.peekAtTool(i) == IWTool.SAVE) {

                // Create a new ImageIcon for the Save tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : ((buttonSize == 1)
                        ? "save_24x24.png" : "save_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Save", "Save", false);
                Constants.SaveToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EXIT) {

                // Create a new ImageIcon for the Exit tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : ((buttonSize == 1)
                        ? "close_24x24.png" : "close_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Quit", "Quit", false);
                Constants.ExitIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PREFERENCES) {

                // Create a new ImageIcon for the Preferences tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : ((buttonSize == 1)
                        ? "prefs_24x24.png" : "prefs_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Prefs", "Preferences", false);
                Constants.PreferencesIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {

                // Create a new ImageIcon for the Audio Notes tool (Mac only)
                if (Constants.MAC) {
                    // Mac-only; elsewhere AudioNoteIndexTB stays -1, and
                    // setToolboxPopupMenuItemsState only updates it on the Mac.
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : ((buttonSize == 1)
                            ? "audio_24x24.png" : "audio_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertAudioNote", "AudioNotes", false);
                    Constants.AudioNoteIndexTB = toolBoxItemIndex;
                }
            } else if (toolBarLayout.peekAtTool(i) == IWTool.TIMER) {

                // Create a new ImageIcon for the Timer tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : ((buttonSize == 1)
                        ? "timer_24x24.png" : "timer_32x32.png"));
                // Shares the "Timer" command with the Tools, Window and utils timer items, so all
                // reach the same handler.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "TIMER_LABEL", "Timer", true);
                Constants.TimerIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.IW_SIMS) {

                // Create a new ImageIcon for the Interwrite Sims tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : ((buttonSize == 1)
                        ? "flash_icon_24x24.png" : "flash_icon_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "INTERWRITE_SIMS", "INTERWRITE_SIMS", true);
                Constants.InterWriteSimsIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.HYPERLINK) {

                // Create a new ImageIcon for the Interwrite Links tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : ((buttonSize == 1)
                        ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertHyperlink", "Hyperlink", false);
                Constants.HypeLinkIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
                // Create a new ImageIcon for the DM tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : ((buttonSize == 1)
                        ? "StartDM_24x24.png" : "StartDM_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "DeviceManager", "DeviceManager", false);
                Constants.DeviceManagerIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {

                // Create a new ImageIcon for the PDF tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Export_to_PDF_16x16.png" : ((buttonSize == 1)
                        ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "EXPORT_TO_PDF", "PDFExport", true);
                Constants.ExportPDFIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {

                // Create a new ImageIcon for the mail PDF tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png"
                        : ((buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "EMAIL_TO_PDF", "EmailPDF", false);
                Constants.EmailPDFIndexTB = toolBoxItemIndex;

            } else if (Constants.HWR && (toolBarLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION)) {

                // Create a new ImageIcon for the handwriting recognition tool

                handwritingRecognitionIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : ((buttonSize == 1)
                        ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png"));
                // Gated by Constants.HWR like the keyboard; with the flag off the tool gets no
                // slot.
                generateToolBoxJMenuItem(++toolBoxItemIndex, handwritingRecognitionIcon, IWTool.HANDWRITING_RECOGNITION.toString(), "HANDWRITING_RECOGNITION", false);
                Constants.HandwritingRecognitionIndexTB = toolBoxItemIndex;

            } else if (Constants.EQN_RECOGNITION && (toolBarLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION)) {

                // Gated by Constants.EQN_RECOGNITION; the equationMathIcon local is shared with
                // the equation editor branch below.
                equationMathIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : ((buttonSize == 1)
                        ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, equationMathIcon, IWTool.EQUATION_RECOGNITION.toString(), "EQUATION_RECOGNITION", false);
                Constants.EquationRecognitionIndexTB = toolBoxItemIndex;

            } else if (Constants.EQN_EDITOR && (toolBarLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR)) {

                // Create a new ImageIcon for the equation math tool

                equationMathIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : ((buttonSize == 1)
                        ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png"));
                // Gated by Constants.EQN_EDITOR; same command "EQUATION" as the Tools menu item.
                generateToolBoxJMenuItem(++toolBoxItemIndex, equationMathIcon, IWTool.EQUATION_EDITOR.toString(), "EQUATION", false);
                Constants.EquationEditorIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PAN) {

                // Create a new ImageIcon for the Pan tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : ((buttonSize == 1)
                        ? "pan_24x24.png" : "pan_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.PAN.toString(), "pan", false);
                Constants.PanIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : ((buttonSize == 1)
                        ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.SHAPE_RECOGNITION.toString(), "SHAPE_RECOGNITION", false);
                Constants.ShapeRecognitionIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == null) {
                // A null tool fails every comparison above and ends here; a non-null tool matching
                // no branch, such as one gated off by a flag, is skipped silently.
                throw new NullPointerException("Null IWTool");
            }
        } //  end of - for toolBarLayout.numOfTools() //

        logger.debug("setupToolboxPopupMenu(): Done!");
    }


	/**
	 * Helper function that returns a new menu item.
	 * 
	 * @param name
	 *            resource key of the menu item label
	 * @param font
	 *            font for the menu item
	 * @param icon
	 *            icon for the menu item
	 * @param actionCmd
	 *            command invoked when the menu item is selected
	 * @param enabled
	 *            not used
	 * @param isStrRes
	 *            true registers the item for locale changes
	 * @param addDotsFlag
	 *            add-dots flag passed on to the locale change listener
	 * @return the generated menu item, or null if <i>name</i> is null
	 */
	public JMenuItem generateMenuItem(String name, Font font, String icon, String actionCmd, boolean enabled, boolean isStrRes, boolean addDotsFlag) {
		// A null name yields null with no listener or registration, whatever icon is passed; an
		// icon without a name is ignored.
		JMenuItem menuItem = null;

		// With both present the label comes from the resource key and the icon is loaded by file
		// name.
		if (icon != null && name != null) {  //both icon and name
			menuItem = new JMenuItem(Constants.interwrite.getRes().getString(name), LoadResource.loadImageIcon(icon));
		} else if (name != null) { //name only 
			menuItem = new JMenuItem(Constants.interwrite.getRes().getString(name));
		}

		// Only a created item gets font, command and appLevelListener; callers set the enabled
		// state themselves after adding the item.
		if (menuItem != null) {
			menuItem.setFont(font);
			menuItem.setActionCommand(actionCmd);
			menuItem.addActionListener(appLevelListener);
		}

		// The name check keeps a null item from being registered.
		if (isStrRes && (name != null)) {
			registerLocaleChangeListener(menuItem, name, addDotsFlag);
		}

		logger.debug("generateMenuItem(): Done!");

		return menuItem;
	}

	/**
	 * Adds the PRS menu items to the passed menu
	 * 
	 * @param menuTB
	 *            menu
	 */
	public final void setupPRSPopupMenuTB(JMenu menuTB) {
		JMenuItem menuItem;
		String itemStrID;
		String srtPRSIcon;
		String insertIcon;
		String editIcon;
		String deleteIcon;
		String newQIcon;

		final String START_RESPONSE_ICON_MEDIUME = "startprssm_16x16.png";
		final String START_RESPONSE_ICON_LARGE = "startprssm_24x24.png";
		final String START_RESPONSE_ICON_XLARGE = "startprssm_32x32.png";

		final String NEW_QUESTION_ICON_MEDIUME = "PRSNewQ_16x16.png";
		final String NEW_QUESTION_ICON_LARGE = "PRSNewQ_24x24.png";
		final String NEW_QUESTION_ICON_XLARGE = "PRSNewQ_32x32.png";

		final String INSERT_QUESTION_ICON_MEDIUME = "prs_Insertq_new_16x16.png";
		final String INSERT_QUESTION_ICON_LARGE = "prs_Insertq_new_24x24.png";
		final String INSERT_QUESTION_ICON_XLARGE = "prs_Insertq_new_32x32.png";

		final String EDIT_QUESTION_ICON_MEDIUME = "PRSEditQ_16x16.png";
		final String EDIT_QUESTION_ICON_LARGE = "PRSEditQ_24x24.png";
		final String EDIT_QUESTION_ICON_XLARGE = "PRSEditQ_32x32.png";

		final String DELETE_QUESTION_ICON_MEDIUME = "PRSDeleteQ_16x16.png";
		final String DELETE_QUESTION_ICON_LARGE = "PRSDeleteQ_24x24.png";
		final String DELETE_QUESTION_ICON_XLARGE = "PRSDeleteQ_32x32.png";

		// Icon set by size: 0 picks the 16x16 files, 1 the 24x24 files and any other value the
		// 32x32 files.
		if (buttonSize == 0) {
			srtPRSIcon = START_RESPONSE_ICON_MEDIUME;
			newQIcon = NEW_QUESTION_ICON_MEDIUME;
			insertIcon = INSERT_QUESTION_ICON_MEDIUME;
			editIcon = EDIT_QUESTION_ICON_MEDIUME;
			deleteIcon = DELETE_QUESTION_ICON_MEDIUME;
		} else if (buttonSize == 1) {
			srtPRSIcon = START_RESPONSE_ICON_LARGE;
			newQIcon = NEW_QUESTION_ICON_LARGE;
			insertIcon = INSERT_QUESTION_ICON_LARGE;
			editIcon = EDIT_QUESTION_ICON_LARGE;
			deleteIcon = DELETE_QUESTION_ICON_LARGE;
		} else {
			srtPRSIcon = START_RESPONSE_ICON_XLARGE;
			newQIcon = NEW_QUESTION_ICON_XLARGE;
			insertIcon = INSERT_QUESTION_ICON_XLARGE;
			editIcon = EDIT_QUESTION_ICON_XLARGE;
			deleteIcon = DELETE_QUESTION_ICON_XLARGE;
		}

		//Start PRS
		itemStrID = (((Constants.interwrite.responseFoundFlag == false) && (Constants.interwrite.prsFoundFlag == true)) ? "StartPRS" : "START_RESPONSE_MENU_ITEM");
		// isStrRes is false here and the item is registered just below with the same key chosen
		// above, so it ends up with one listener like the other items.
		menuItem = miStartPRSTB = generateMenuItem(itemStrID, buttonFont, srtPRSIcon, "StartPRS", false, false, false);

		registerLocaleChangeListener(miStartPRSTB, itemStrID, false);

		// JMenu.add returns the item it was given, so the chained call disables the item just
		// added; every twin here starts disabled.
		menuTB.add(menuItem).setEnabled(false);

		//New Question
		itemStrID = "NEW_QUESTION_RV2";
		menuItem = miNewQuestionTB = generateMenuItem(itemStrID, buttonFont, newQIcon, "PRSNewQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Insert Question
		itemStrID = "INSERT_QUESTION_RV2";
		menuItem = miInsertQuestionTB = generateMenuItem(itemStrID, buttonFont, insertIcon, "PRSInsertQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Edit Question
		itemStrID = "EditQuestion";
		menuItem = miEditQuestionTB = generateMenuItem(itemStrID, buttonFont, editIcon, "PRSEditQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Delete Question
		itemStrID = "DeleteQuestion";
		menuItem = miDeleteQuestionTB = generateMenuItem(itemStrID, buttonFont, deleteIcon, "PRSDeleteQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//StartSession
		itemStrID = "StartSession";
		// The session items carry no icon, so generateMenuItem takes its name-only path.
		menuItem = miStartSessionTB = generateMenuItem(itemStrID, buttonFont, null, "PRSStartSession", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//End Session
		itemStrID = "EndSession";
		menuItem = miEndSessionTB = generateMenuItem(itemStrID, buttonFont, null, "PRSEndSession", false, true, false);

		menuTB.add(menuItem).setEnabled(false);
		logger.debug("setupPRSPopupMenuTB(): Done!");
	}

	/**
	 * This method performs the initial set up of the PRS pop-up menu. Items in
	 * this menu have labels and, where given, icons; all start disabled.
	 */
	public final void setupPRSPopupMenu() {
		// Replaces any earlier PRS popup. Unlike the toolbox twins, this popup gets the shared
		// popup listener and separators around the question items.
		prsPopupMenu = new JPopupMenu(); //pop-up menu to control PRS related functions.
		JMenuItem menuItem;
		String itemStrID;
		final String START_RESPONSE_ICON_MEDIUME = "startprssm_16x16.png";
		final String START_RESPONSE_ICON_LARGE = "startprssm_24x24.png";
		final String START_RESPONSE_ICON_XLARGE = "startprssm_32x32.png";

		final String NEW_QUESTION_ICON_MEDIUME = "PRSNewQ_16x16.png";
		final String NEW_QUESTION_ICON_LARGE = "PRSNewQ_24x24.png";
		final String NEW_QUESTION_ICON_XLARGE = "PRSNewQ_32x32.png";

		final String INSERT_QUESTION_ICON_MEDIUME = "prs_Insertq_new_16x16.png";
		final String INSERT_QUESTION_ICON_LARGE = "prs_Insertq_new_24x24.png";
		final String INSERT_QUESTION_ICON_XLARGE = "prs_Insertq_new_32x32.png";

		final String EDIT_QUESTION_ICON_MEDIUME = "PRSEditQ_16x16.png";
		final String EDIT_QUESTION_ICON_LARGE = "PRSEditQ_24x24.png";
		final String EDIT_QUESTION_ICON_XLARGE = "PRSEditQ_32x32.png";

		final String DELETE_QUESTION_ICON_MEDIUME = "PRSDeleteQ_16x16.png";
		final String DELETE_QUESTION_ICON_LARGE = "PRSDeleteQ_24x24.png";
		final String DELETE_QUESTION_ICON_XLARGE = "PRSDeleteQ_32x32.png";

		String srtPRSIcon;
		String insertIcon;
		String editIcon;
		String deleteIcon;
		String newQIcon;

		prsPopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

		// Same size-to-icon choice as setupPRSPopupMenuTB.
		if (buttonSize == 0) {
			srtPRSIcon = START_RESPONSE_ICON_MEDIUME;
			newQIcon = NEW_QUESTION_ICON_MEDIUME;
			insertIcon = INSERT_QUESTION_ICON_MEDIUME;
			editIcon = EDIT_QUESTION_ICON_MEDIUME;
			deleteIcon = DELETE_QUESTION_ICON_MEDIUME;
		} else if (buttonSize == 1) {
			srtPRSIcon = START_RESPONSE_ICON_LARGE;
			newQIcon = NEW_QUESTION_ICON_LARGE;
			insertIcon = INSERT_QUESTION_ICON_LARGE;
			editIcon = EDIT_QUESTION_ICON_LARGE;
			deleteIcon = DELETE_QUESTION_ICON_LARGE;
		} else {
			srtPRSIcon = START_RESPONSE_ICON_XLARGE;
			newQIcon = NEW_QUESTION_ICON_XLARGE;
			insertIcon = INSERT_QUESTION_ICON_XLARGE;
			editIcon = EDIT_QUESTION_ICON_XLARGE;
			deleteIcon = DELETE_QUESTION_ICON_XLARGE;
		}

		//Start PRS
		itemStrID = (((Constants.interwrite.responseFoundFlag == false) && (Constants.interwrite.prsFoundFlag == true)) ? "StartPRS" : "START_RESPONSE_MENU_ITEM");
		// Registered separately just below with the flag-dependent key, as in setupPRSPopupMenuTB.
		menuItem = miStartPRS = generateMenuItem(itemStrID, buttonFont, srtPRSIcon, "StartPRS", false, false, false);

		registerLocaleChangeListener(miStartPRS, itemStrID, false);

		// Every PRS item starts disabled; setToolboxPopupMenuItemsState reads their enabled flags
		// to set the toolbox twins.
		prsPopupMenu.add(menuItem).setEnabled(false);
		prsPopupMenu.addSeparator();


		//New Question
		itemStrID = "NEW_QUESTION_RV2";
		menuItem = miNewQuestion = generateMenuItem(itemStrID, buttonFont, newQIcon, "PRSNewQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Insert Question
		itemStrID = "INSERT_QUESTION_RV2";
		menuItem = miInsertQuestion = generateMenuItem(itemStrID, buttonFont, insertIcon, "PRSInsertQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Edit Question
		itemStrID = "EditQuestion";
		menuItem = miEditQuestion = generateMenuItem(itemStrID, buttonFont, editIcon, "PRSEditQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Delete Question
		itemStrID = "DeleteQuestion";
		menuItem = miDeleteQuestion = generateMenuItem(itemStrID, buttonFont, deleteIcon, "PRSDeleteQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		prsPopupMenu.addSeparator();

		//StartSession
		itemStrID = "StartSession";
		menuItem = miStartSession = generateMenuItem(itemStrID, buttonFont, null, "PRSStartSession", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//End Session
		itemStrID = "EndSession";
		menuItem = miEndSession = generateMenuItem(itemStrID, buttonFont, null, "PRSEndSession", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);
		logger.debug("setupPRSPopupMenu(): Done!");
	}

	/**
	 * This method creates the Rotate pop-up menu with labels and icons. The
	 * flip items are created but not added to the menu.
	 */
	public final void setupRotatePopupMenu() {
		// Each rotate item's action command equals its resource key, for example "RotateCW90", so
		// the key names the command seen by appLevelListener.
		JMenuItem menuItem;
		String itemStrID;
		rotatePopupMenu = new JPopupMenu();

		itemStrID = "RotateCCW90";
		menuItem = miRotateCCW90 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "RotCCW90_16x16.png"
				: buttonSize == 1 ? "RotCCW90_24x24.png" : "RotCCW90_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		// Rotate items start disabled, and none of them is registered for relabeling.
		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "RotateCW90";
		menuItem = miRotateCW90 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "RotCW90_16x16.png" : buttonSize == 1 ? "RotCW90_24x24.png"
				: "RotCW90_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "Rotate180";
		menuItem = miRotate180 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "Rot180_16x16.png" : buttonSize == 1 ? "Rot180_24x24.png"
				: "Rot180_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "FlipHorizontal";
		menuItem = miFlipHorizontal = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "FlipHorz_16x16.png"
				: buttonSize == 1 ? "FlipHorz_24x24.png" : "FlipHorz_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		itemStrID = "FlipVertical";
		menuItem = miFlipVertical = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "FlipVert_16x16.png"
				: buttonSize == 1 ? "FlipVert_24x24.png" : "FlipVert_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		logger.debug("setupRotatePopupMenu(): Done!");
	}

	/**
	 * This method attaches the fileMenu to the application's global menu bar.
	 */
	public final void setupFileMenu() {
		// Places fileMenu on the bar while still empty; addFileMenu fills it. Constants.interwrite
		// also receives its menu events.
		systemMenuBar.add(fileMenu);
		fileMenu.addMenuListener(Constants.interwrite);
		logger.debug("setupFileMenu(): Done!");
	}

	
	/**
	 * Builds every File item and its twin from scratch. The caller must empty fileMenu first, as
	 * addToOpenRecentMenu does, or new items are appended after the old ones. In interactive mode
	 * the twins go to filePopupMenu and most file actions start disabled; in the other mode they
	 * start enabled, IWB export and Import are hidden, Exit goes into fileMenu and no Preferences
	 * item is made.
	 */
	public final void addFileMenu() {
		// If the menus already exist, wipe them out and re-create them
				miNew = null;
				miOpen = null;
				miClose = null;
				miSave = null;
				miSaveAs = null;
				miPrint = null;
				
				miEmail=null;
				miEmailPDF=null;
				
				miExportHTML = null;
				miExportIWB = null;
				miImport = null;
				miExit = null;
				miPrefs = null;
				miDeviceManager = null;
				miClearRecent = null;

				miNew2 = null;
				miOpen2 = null;
				miClose2 = null;
				miSave2 = null;
				miSaveAs2 = null;
				miPrint2 = null;
				miExportHTML2 = null;
				miExit2 = null;
				miAbout2 = null;
				miPrefs2 = null;
				miClearRecent2 = null;
				
				// File menu.
				miNew = new JMenuItem(Constants.interwrite.getRes().getString("New"), LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" :
				(buttonSize == 1) ? "new_24x24.png" : "new_32x32.png"));
				miNew.setFont(buttonFont);
				miNew.setActionCommand("New");
				miNew.addActionListener(appLevelListener);
				miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
				registerLocaleChangeListener(miNew, "New",false);
				// add returns the item, so the chained setEnabled acts on miNew itself.
				fileMenu.add(miNew).setEnabled(true);
				
				// The twin is built in both modes but added to filePopupMenu only in interactive
				// mode.
				miNew2 = new JMenuItem(Constants.interwrite.getRes().getString("New"), LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" :
					(buttonSize == 1) ? "new_24x24.png" : "new_32x32.png"));
					miNew2.setActionCommand("New");
					miNew2.setFont(buttonFont);
					miNew2.addActionListener(appLevelListener);
					miNew2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
					registerLocaleChangeListener(miNew2, "New",false);
				if(this.mode){
					filePopupMenu.add(miNew2).setEnabled(true);
				}
				
				miOpen = new JMenuItem(Constants.interwrite.getRes().getString("Open_"), LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
				(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
				miOpen.setActionCommand("Open");
				miOpen.setFont(buttonFont);
				miOpen.addActionListener(appLevelListener);
				miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));
				registerLocaleChangeListener(miOpen, "Open_",false);
				fileMenu.add(miOpen).setEnabled(true);
				
				miOpen2 = new JMenuItem(Constants.interwrite.getRes().getString("Open_"), LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
					(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
					miOpen2.setActionCommand("Open");
					miOpen2.setFont(buttonFont);
					miOpen2.addActionListener(appLevelListener);
					miOpen2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));
					registerLocaleChangeListener(miOpen2, "Open_",false);
				if(this.mode){
					filePopupMenu.add(miOpen2).setEnabled(true);
				}
				
				// "Open Recent" submenu of the "File" menu option
				openRecentMenu = null;
				// New submenu on each rebuild; it must be assigned before initRecentMenu, which
				// adds the entries to it.
				openRecentMenu = new JMenu(Constants.interwrite.getRes().getString("Open_Recent"));
				openRecentMenu.setFont(buttonFont);
				openRecentMenu.addActionListener(this);
				// All three callbacks are empty, so opening or closing the submenu changes
				// nothing.
				openRecentMenu.addMenuListener(new MenuListener(){
					public void menuSelected(MenuEvent e) {
					}

					public void menuDeselected(MenuEvent e) {
					}

					public void menuCanceled(MenuEvent e) {
					}
					
				});
				// Fills file entries and the Clear Recent item before the submenu is registered
				// and placed in fileMenu.
				initRecentMenu();
				registerLocaleChangeListener(openRecentMenu, "Open_Recent",false);
				fileMenu.add(openRecentMenu).setEnabled(true);
				
				fileMenu.addSeparator();
				
				miSave = new JMenuItem(Constants.interwrite.getRes().getString("Save"), LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" :
				(buttonSize == 1) ? "save_24x24.png" : "save_32x32.png"));
				miSave.setActionCommand("Save");
				miSave.setFont(buttonFont);
				miSave.addActionListener(appLevelListener);
				miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
				registerLocaleChangeListener(miSave, "Save",false);
				fileMenu.add(miSave);
				// Save starts disabled in interactive mode and enabled otherwise; the same split
				// repeats for Save As, Email, Email PDF, Print and the exports.
				if(!this.mode){
					miSave.setEnabled(true);
				}else{
					miSave.setEnabled(false);
				}
				
				miSave2 = new JMenuItem(Constants.interwrite.getRes().getString("Save"), LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" :
					(buttonSize == 1) ? "save_24x24.png" : "save_32x32.png"));
					miSave2.setActionCommand("Save");
					miSave2.setFont(buttonFont);
					miSave2.addActionListener(appLevelListener);
					miSave2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
					registerLocaleChangeListener(miSave2, "Save",false);
				if(this.mode){
					filePopupMenu.add(miSave2).setEnabled(false);
				}
				
				miSaveAs = new JMenuItem(Constants.interwrite.getRes().getString("Save_As_"), LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" :
				(buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png"));
				miSaveAs.setActionCommand("SaveAs");
				miSaveAs.setFont(buttonFont);
				miSaveAs.addActionListener(appLevelListener);
				registerLocaleChangeListener(miSaveAs, "Save_As_" ,false);
				fileMenu.add(miSaveAs);
				if(!this.mode){
					miSaveAs.setEnabled(true);
				}else{
					miSaveAs.setEnabled(false);
				}
				
				fileMenu.addSeparator();
				miSaveAs2 = new JMenuItem(Constants.interwrite.getRes().getString("Save_As_"), LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" :
					(buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png"));
					miSaveAs2.setActionCommand("SaveAs");
					miSaveAs2.setFont(buttonFont);
					miSaveAs2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miSaveAs2, "Save_As_",false);
					// Menu items fire their action when the mouse is released, so this press
					// handler clears Constants.isSaveEventGeneratedFromWhiteBoard before
					// appLevelListener sees the SaveAs command from this popup item.
					miSaveAs2.addMouseListener(new MouseAdapter(){
						public void mousePressed(MouseEvent e){
							Constants.isSaveEventGeneratedFromWhiteBoard = false;
						}
					});
				if(this.mode){
					filePopupMenu.add(miSaveAs2).setEnabled(false);
				}
				
				miEmail = new JMenuItem(Constants.interwrite.getRes().getString("Email"), LoadResource.loadImageIcon((buttonSize == 0) ? "Email_16x16.png" :
				(buttonSize == 1) ? "Email_24x24.png" : "Email_32x32.png"));
				miEmail.setActionCommand("Email");
				miEmail.setFont(buttonFont);
				if(!this.mode){
					miEmail.setEnabled(true);
				}else{
					miEmail.setEnabled(false);
				}
				miEmail.addActionListener(appLevelListener);
				registerLocaleChangeListener(miEmail, "Email" ,false);
				fileMenu.add(miEmail);
				
				miEmailPDF = new JMenuItem(Constants.interwrite.getRes().getString("EMAIL_TO_PDF"), LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" :
				(buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png"));
				miEmailPDF.setActionCommand("EmailPDF");
				miEmailPDF.setFont(buttonFont);
				if(!this.mode){
					miEmailPDF.setEnabled(true);
				}else{
					miEmailPDF.setEnabled(false);
				}
				miEmailPDF.addActionListener(appLevelListener);
				registerLocaleChangeListener(miEmailPDF, "EMAIL_TO_PDF",false);
				fileMenu.add(miEmailPDF);
				
				miPrint = new JMenuItem(Constants.interwrite.getRes().getString("Print_"), LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" :
				(buttonSize == 1) ? "print_24x24.png" : "print_32x32.png"));
				miPrint.setActionCommand("Print");
				miPrint.setFont(buttonFont);
				miPrint.addActionListener(appLevelListener);
				miPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, mask));
				registerLocaleChangeListener(miPrint, "Print_",false);
				fileMenu.add(miPrint);
				if(!this.mode){
					miPrint.setEnabled(true);
				}else{
					miPrint.setEnabled(false);
				}
				
				fileMenu.addSeparator();
				
				miPrint2 = new JMenuItem(Constants.interwrite.getRes().getString("Print_"), LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" :
					(buttonSize == 1) ? "print_24x24.png" : "print_32x32.png"));
					miPrint2.setActionCommand("Print");
					miPrint2.setFont(buttonFont);
					miPrint2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miPrint2, "Print_",false);
					miPrint2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, mask));
				
				miExportHTML = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_HTML_"));
				miExportHTML.setActionCommand("ExportHTML");
				miExportHTML.setFont(buttonFont);
				miExportHTML.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportHTML, "Export_to_HTML_", false);
				fileMenu.add(miExportHTML);
				if(!this.mode){
					miExportHTML.setEnabled(true);
				}else{
					miExportHTML.setEnabled(false);
				}
				
				miExportHTML2 = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_HTML_"));
				miExportHTML2.setActionCommand("ExportHTML");
				miExportHTML2.setFont(buttonFont);
				miExportHTML2.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportHTML2, "Export_to_HTML_",false);
				
				miExportJPG = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_JPG_"));
				miExportJPG.setActionCommand("ExportJPG");
				miExportJPG.setFont(buttonFont);
				miExportJPG.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportJPG, "Export_to_JPG_",false);
				fileMenu.add(miExportJPG);
				if(!this.mode){
					miExportJPG.setEnabled(true);
				}else{
					miExportJPG.setEnabled(false);
				}
				
				miExportJPG2 = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_JPG_"));
				miExportJPG2.setActionCommand("ExportJPG");
				miExportJPG2.setFont(buttonFont);
				miExportJPG2.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportJPG2, "Export_to_JPG_",false);
				
				// "..." is appended here and the listener is registered with addDots true, so
				// relabeling after a locale change keeps the dots.
				miExportPDF = new JMenuItem(Constants.interwrite.getRes().getString("EXPORT_TO_PDF")+"...");
				miExportPDF.setActionCommand("PDFExport");
				miExportPDF.setFont(buttonFont);
				miExportPDF.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportPDF, "EXPORT_TO_PDF", true);
				fileMenu.add(miExportPDF);
				if(!this.mode){
					miExportPDF.setEnabled(true);
				}else{
					miExportPDF.setEnabled(false);
				}
				
				miExportIWB = new JMenuItem(Constants.interwrite.getRes().getString("EXPORT_TO_IWB"));
				miExportIWB.setActionCommand("ExportIWB");
				miExportIWB.setFont(buttonFont);
				miExportIWB.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportIWB, "EXPORT_TO_IWB", false);
				fileMenu.add(miExportIWB);
				// In the other mode the IWB export item is hidden rather than disabled; Import
				// below is hidden the same way.
				if(!this.mode){
					miExportIWB.setVisible(false);
				}else{
					miExportIWB.setEnabled(false);
				}
				fileMenu.addSeparator();
				
				miImport = new JMenuItem(Constants.interwrite.getRes().getString("IMPORT"),LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
				(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
				miImport.setActionCommand("Import");
				miImport.setFont(buttonFont);
				miImport.addActionListener(appLevelListener);
				registerLocaleChangeListener(miImport, "IMPORT", false);
				fileMenu.add(miImport);
				if(!this.mode){
					miImport.setVisible(false);
				}
				
				// Preferences and its twin exist only in interactive mode; in the other mode
				// miPrefs stays null, as set at the top of this method.
				if(this.mode){
					miPrefs = new JMenuItem(Constants.interwrite.getRes().getString("Prefs"), LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" :
						(buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png"));
						miPrefs.setActionCommand("Preferences");
						miPrefs.setFont(buttonFont);
						miPrefs.addActionListener(appLevelListener);
						registerLocaleChangeListener(miPrefs, "Prefs",false);
					filePopupMenu.addSeparator();
						miPrefs2 = new JMenuItem(Constants.interwrite.getRes().getString("Prefs"), LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" :
							(buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png"));
							miPrefs2.setActionCommand("Preferences");
							miPrefs2.setFont(buttonFont);
							miPrefs2.addActionListener(appLevelListener);
							registerLocaleChangeListener(miPrefs2, "Prefs",false);
							filePopupMenu.add(miPrefs2).setEnabled(true);
					filePopupMenu.addSeparator();
				}
				
				miDeviceManager = new JMenuItem(Constants.interwrite.getRes().getString("DeviceManager"), LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" :
				(buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png"));
				miDeviceManager.setActionCommand("DeviceManager");
				miDeviceManager.setFont(buttonFont);
				miDeviceManager.addActionListener(appLevelListener);
				registerLocaleChangeListener(miDeviceManager, "DeviceManager", false);
				// Enabled only if the IPC link is alive at build time. It is not put in fileMenu
				// here; setupInterWritePopupMenu adds it to interWritePopupMenu.
				miDeviceManager.setEnabled(DeviceManagerIPC.getInstance().isAlive());
				
				miExit = new JMenuItem(Constants.interwrite.getRes().getString("Quit"), LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" :
				(buttonSize == 1) ? "close_24x24.png" : "close_32x32.png"));
				miExit.setActionCommand("Quit");
				miExit.setFont(buttonFont);
				miExit.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExit, "Quit", false);
				// Exit goes into fileMenu only in the other mode; in interactive mode miExit is
				// placed in interWritePopupMenu and its twin in filePopupMenu.
				if(!this.mode){
					fileMenu.add(miExit).setEnabled(true);
				}
				miExit2 = new JMenuItem(Constants.interwrite.getRes().getString("Quit"), LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" :
					(buttonSize == 1) ? "close_24x24.png" : "close_32x32.png"));
					miExit2.setActionCommand("Quit");
					miExit2.setFont(buttonFont);
					miExit2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miExit2, "Quit", false);
					if(this.mode){
						filePopupMenu.add(miExit2).setEnabled(true);
					}
				// The grayed-state refresh runs only when a current window exists, so a build with
				// no current window skips it.
				if(Constants.interwrite.currentWindow != null) {
					IWEvent.HandleGrayedButtons();
				}
				logger.debug("addFileMenu(): Done!");
	}
	
	
	/**
	 * Receives the Open Recent entries, whose action command is the file path itself; selecting an
	 * entry whose command is "lesson1" passes "lesson1" unchanged to openRecentFile.
	 */
	public final void actionPerformed(ActionEvent e) {
		
		/**
		 * Handles the "Open Recent" submenu
		 */   
		String inBoundCMD = e.getActionCommand();

		// Entries built by initRecentMenu never carry an empty command, since empty preference
		// values are skipped there.
		if(!inBoundCMD.equals("")) {
			Constants.interwrite.openRecentFile(inBoundCMD);
		}
		
	}
	
	/**
	 * Initialize Recent files
	 */
	public final void initRecentMenu() {
		// Replaces the previous array; only slots 0 to 4 are used.
		recentFiles = null;
		recentFiles = new JMenuItem[10];
		// Preference entries are 1-based, so entry i lands in slot i - 1. An empty string means no
		// file at that position and leaves the slot null.
		for(int i=1; i <= 5; i++) {
			String recentFile = prefs.getRecentFile(i); // get the recent file from preferences
			if(!recentFile.equals("")) {
				if(this.mode){
					recentFiles[i-1] = new JMenuItem(recentFile);
					recentFiles[i-1].setActionCommand(recentFile);
					recentFiles[i-1].setFont(buttonFont);
					recentFiles[i-1].addActionListener(this);
					openRecentMenu.add(recentFiles[i-1]).setEnabled(true);
				}else{
					if(recentFile != null){
						// In the other mode files whose extension, as GalleryItem.getExtension
						// reports it, equals ".iwb" ignoring case are left out; a third entry
						// "x.IWB" leaves slot 2 null while later entries still appear.
						if(!GalleryItem.getExtension(recentFile).equalsIgnoreCase(".iwb")){
							recentFiles[i-1] = new JMenuItem(recentFile);
							recentFiles[i-1].setActionCommand(recentFile);
							recentFiles[i-1].setFont(buttonFont);
							recentFiles[i-1].addActionListener(this);
							openRecentMenu.add(recentFiles[i-1]).setEnabled(true);
						}
					}
				}
			}
		}
		// The separator and Clear item are added even when no file entries were.
		openRecentMenu.addSeparator();
		miClearRecent = new JMenuItem(Constants.interwrite.getRes().getString("Clean_Recent"));
		miClearRecent.setActionCommand("ClearRecent");
		miClearRecent.setFont(buttonFont);
		miClearRecent.addActionListener(appLevelListener);
		registerLocaleChangeListener(miClearRecent, "Clean_Recent",false);
		openRecentMenu.add(miClearRecent);
		// Clear Recent is enabled only when the preferences' recent-file index is above 0.
		if(prefs.getRecentFileIndex() > 0)
			miClearRecent.setEnabled(true);
		else
			miClearRecent.setEnabled(false);

		logger.debug("initRecentMenu(): Done!");
	}
	
	/**
	 * Adds the file to the recent files and rebuilds the file menu.
	 */
	public final void addToOpenRecentMenu(String fileName) {
		// Preferences are updated before the rebuild so initRecentMenu reads the new list, and
		// fileMenu is emptied first because addFileMenu only appends. In interactive mode
		// interWritePopupMenu is rebuilt too, since it held the Preferences, Device Manager, Exit
		// and Open Recent objects that addFileMenu just replaced.
		if(this.mode){
			fileMenu.removeAll();
			prefs.addRecentFile(fileName);
			addFileMenu();
			setupInterWritePopupMenu();
		}else{
			fileMenu.removeAll();
			prefs.addRecentFile(fileName);
			addFileMenu();
		}
		logger.debug("addOpenRecentMenu(): Done!");
		
	}
	
	/**
	 * Clears the Recent menu
	 */
	public final void clearOpenRecentMenu() {
		// Empties the submenu, separator included, and puts back only the Clear item. In
		// interactive mode Clear is disabled, preferences are cleared after the menu, and the
		// submenu's popup is resized to its smaller preferred size; in the other mode preferences
		// are cleared first and Clear keeps its previous enabled state.
		if(this.mode){
			openRecentMenu.removeAll();
			openRecentMenu.add(miClearRecent);
			miClearRecent.setEnabled(false);
			prefs.clearRecentMenu();
			resetOpenRecentMenuSize();
		}else{
			prefs.clearRecentMenu();
			openRecentMenu.removeAll();
			openRecentMenu.add(miClearRecent);
		}
		logger.debug("clearOpenRecentMenu(): Done!");
	}

    /*
     * builds the edit menu and the matching popup menu items
     */
    public final void setupEditMenu( ) 
    {
      //set the font of the hierarchical menu items
      groupMenu.setFont(buttonFont );
      orderMenu.setFont(buttonFont );

      // Each Edit action gets an icon item placed disabled in editMenu and an icon-less twin with
      // the same command and accelerator, so either fires the same command through
      // appLevelListener.
      miUndo  = new JMenuItem( Constants.interwrite.getRes().getString("Undo"       ), LoadResource.loadImageIcon(buttonSize == 0 ? "undo_16x16.png" : buttonSize == 1 ? "undo_24x24.png" : "undo_32x32.png") );
      miUndo.setActionCommand( "Undo" );
      miUndo.setFont(buttonFont );
      miUndo.addActionListener( appLevelListener);
      miUndo.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Z, mask ) );
      registerLocaleChangeListener(miUndo, "Undo", false);
      editMenu.add(miUndo).setEnabled(false);
      miUndoPopup= new JMenuItem( Constants.interwrite.getRes().getString("Undo"      ));
      miUndoPopup.setActionCommand( "Undo" );
      miUndoPopup.setFont(buttonFont);
      miUndoPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUndoPopup, "Undo", false);
      miUndoPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Z, mask ) );
      miUndoPopup.setEnabled(false);

      miRedo  = new JMenuItem(( Constants.interwrite.getRes().getString("Redo"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "redo_16x16.png" : buttonSize == 1 ? "redo_24x24.png" : "redo_32x32.png") );
      miRedo.setActionCommand(( "Redo"));
      miRedo.setFont(buttonFont );
      miRedo.addActionListener( appLevelListener );
      miRedo.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Y, mask ) );
      registerLocaleChangeListener(miRedo, "Redo", false);
      editMenu.add(miRedo).setEnabled(false);
      miRedoPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Redo"      )));
      miRedoPopup.setActionCommand(( "Redo"));
      miRedoPopup.setFont(buttonFont);
      miRedoPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miRedoPopup, "Redo", false);
      miRedoPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Y, mask ) );
      miRedoPopup.setEnabled(false);
      
      editMenu.addSeparator();
      miCut   = new JMenuItem(( Constants.interwrite.getRes().getString("Cut"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "cut_16x16.png" : buttonSize == 1 ? "cut_24x24.png" : "cut_32x32.png") );
      miCut.setActionCommand(( "Cut"));
      miCut.setFont(buttonFont );
      miCut.addActionListener( appLevelListener );
      miCut.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_X, mask ) );
      registerLocaleChangeListener(miCut, "Cut", false);
      editMenu.add(miCut).setEnabled(false);
      miCutPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Cut"      )));
      miCutPopup.setActionCommand(( "Cut"));
      miCutPopup.setFont(buttonFont);
      miCutPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miCutPopup, "Cut", false);
      miCutPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_X, mask ) );
      miCutPopup.setEnabled(false);

      miCopy  = new JMenuItem(( Constants.interwrite.getRes().getString("Copy"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "copy_16x16.png" : buttonSize == 1 ? "copy_24x24.png" : "copy_32x32.png") );
      miCopy.setActionCommand(( "Copy"));
      miCopy.setFont(buttonFont );
      miCopy.addActionListener( appLevelListener );
      miCopy.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_C, mask ) );
      registerLocaleChangeListener(miCopy, "Copy", false);
      editMenu.add(miCopy).setEnabled(false);
      miCopyPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Copy"      )));
      miCopyPopup.setActionCommand(( "Copy"));
      miCopyPopup.setFont(buttonFont);
      miCopyPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miCopyPopup, "Copy", false);
      miCopyPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_C, mask ) );
      miCopyPopup.setEnabled(false);
      
      // Read once, at build time; getContents with a null requestor returns the clipboard's
      // current contents, or null when it is empty.
      Clipboard clipboard =      Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents =    clipboard.getContents( null );

      miPaste  = new JMenuItem(( Constants.interwrite.getRes().getString("Paste"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "paste_16x16.png" : buttonSize == 1 ? "paste_24x24.png" : "paste_32x32.png") );
      miPaste.setActionCommand(( "Paste"));
      miPaste.setFont(buttonFont );
      miPaste.addActionListener( appLevelListener);
      miPaste.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_V, mask ) );
      registerLocaleChangeListener(miPaste, "Paste", false);
      editMenu.add(miPaste).setEnabled(false);
      miPastePopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Paste"      )));
      miPastePopup.setActionCommand(( "Paste"));
      miPastePopup.setFont(buttonFont);
      miPastePopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miPastePopup, "Paste", false);
      miPastePopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_V, mask ) );
      // The Paste popup twin is enabled only if the clipboard then held text or an image; a copied
      // string enables it. The menu-bar miPaste starts disabled regardless, and this method does
      // not update either later.
      if (contents != null &&( contents.isDataFlavorSupported( DataFlavor.stringFlavor ) || contents.isDataFlavorSupported( DataFlavor.imageFlavor )) ) 
      {
        miPastePopup.setEnabled( true );
      } 
      else 
      {
        miPastePopup.setEnabled( false );
      }

      editMenu.addSeparator();
      miExportEntity   = new JMenuItem(( Constants.interwrite.getRes().getString("Export_Entity")), LoadResource.loadImageIcon(buttonSize == 0 ? "ExportEntity_16x16.png" : buttonSize == 1 ? "ExportEntity_24x24.png" : "ExportEntity_32x32.png") );
      miExportEntity.setActionCommand(( "ExportEntity"));
      miExportEntity.setFont(buttonFont );
      miExportEntity.addActionListener( appLevelListener );
      registerLocaleChangeListener(miExportEntity, "Export_Entity", false);
      editMenu.add(miExportEntity).setEnabled(false);
      miExportEntityPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Export_Entity"      )));
      miExportEntityPopup.setActionCommand(( "ExportEntity"));
      miExportEntityPopup.addActionListener( appLevelListener );
      miExportEntityPopup.setEnabled(false);
  
      registerLocaleChangeListener(miExportEntityPopup, "Export_Entity", false);

      editMenu.addSeparator();
      
      miGroup  = new JMenuItem(( Constants.interwrite.getRes().getString("Group_Entities"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "group_16x16.png" : buttonSize == 1 ? "group_24x24.png" : "group_32x32.png") );
      miGroup.setActionCommand(( "GroupEntities"));
      miGroup.setFont(buttonFont );
      miGroup.addActionListener( appLevelListener );
      miGroup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_G, mask ) );
      registerLocaleChangeListener(miGroup, "Group_Entities", false);
      // Group items go into groupMenu, their twins into groupMenuPopup; both start disabled.
      groupMenu.add(miGroup).setEnabled(false);
      miGroupPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Group_Entities"      )));
      miGroupPopup.setActionCommand(( "GroupEntities"));
      miGroupPopup.setFont(buttonFont);
      miGroupPopup.addActionListener( appLevelListener );
      miGroupPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_G, mask ) );
      registerLocaleChangeListener(miGroupPopup, "Group_Entities", false);
      groupMenuPopup.add(miGroupPopup).setEnabled(false);
      
      miUnGroup  = new JMenuItem(( Constants.interwrite.getRes().getString("UnGroup_Entities"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "ungroup_16x16.png" : buttonSize == 1 ? "ungroup_24x24.png" : "ungroup_32x32.png") );
      miUnGroup.setActionCommand( "UnGroupEntities" );
      miUnGroup.setFont(buttonFont );
      miUnGroup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUnGroup, "UnGroup_Entities", false);
      groupMenu.add(miUnGroup).setEnabled(false);
      miUnGroupPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("UnGroup_Entities"      )));
      miUnGroupPopup.setActionCommand(( "UnGroupEntities"));
      miUnGroupPopup.setFont(buttonFont);
      miUnGroupPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUnGroupPopup, "UnGroup_Entities", false);
      groupMenuPopup.add(miUnGroupPopup).setEnabled(false);
      
      // The whole Group submenu is added disabled on top of its items being disabled; the Order
      // submenu below gets the same treatment.
      editMenu.add(groupMenu).setEnabled(false);
     
      miSelectAll  = new JMenuItem(( Constants.interwrite.getRes().getString("Select_All"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "selectall_16x16.png" : buttonSize == 1 ? "selectall_24x24.png" : "selectall_32x32.png") );
      miSelectAll.setActionCommand(( "SelectAll"));
      miSelectAll.setFont(buttonFont );
      miSelectAll.addActionListener( appLevelListener );
      miSelectAll.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_A, mask ) );
      registerLocaleChangeListener(miSelectAll, "Select_All", false);
      editMenu.add(miSelectAll).setEnabled(false);
      
      // Also disables Select All on two objects held by Annotation, so they start in the same
      // state as miSelectAll.
      Annotation.gItems.selectAll.setEnabled( false );
      Annotation.rightClickSettingsDialog.selectAll.setEnabled( false );
      
      miToFront  = new JMenuItem(( Constants.interwrite.getRes().getString("Bring_To_Front"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelBF_16x16.png" : buttonSize == 1 ? "SelBF_24x24.png" : "SelBF_32x32.png") );
      miToFront.setActionCommand(( "ToFront"));
      miToFront.setFont(buttonFont );
      miToFront.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToFront, "Bring_To_Front", false);
      orderMenu.add(miToFront).setEnabled(false);
      // Unlike the other Edit twins, the order twins carry icons.
      miToFrontPopup = new JMenuItem( Constants.interwrite.getRes().getString("Bring_To_Front" ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelBF_16x16.png" : buttonSize == 1 ? "SelBF_24x24.png" : "SelBF_32x32.png"));
      miToFrontPopup.setActionCommand(( "ToFront"));
      miToFrontPopup.setFont(buttonFont);
      miToFrontPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToFrontPopup, "Bring_To_Front", false);
      orderMenuPopup.add(miToFrontPopup).setEnabled(false);
     
      miToBack  = new JMenuItem(( Constants.interwrite.getRes().getString("Send_To_Back"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelSB_16x16.png" : buttonSize == 1 ? "SelSB_24x24.png" : "SelSB_32x32.png") );
      miToBack.setActionCommand(( "ToBack"));
      miToBack.setFont(buttonFont );
      miToBack.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToBack, "Send_To_Back", false);
      orderMenu.add(miToBack).setEnabled(false);
      miToBackPopup = new JMenuItem( Constants.interwrite.getRes().getString("Send_To_Back"   ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelSB_16x16.png" : buttonSize == 1 ? "SelSB_24x24.png" : "SelSB_32x32.png"));
      miToBackPopup.setActionCommand(( "ToBack"));
      miToBackPopup.setFont(buttonFont);
      miToBackPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToBackPopup, "Send_To_Back", false);
      orderMenuPopup.add(miToBackPopup).setEnabled(false);
     
      miForward  = new JMenuItem(( Constants.interwrite.getRes().getString("Bring_Forward"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelBTF_16x16.png" : buttonSize == 1 ? "SelBTF_24x24.png" : "SelBTF_32x32.png") );
      miForward.setActionCommand(( "Forward"));
      miForward.setFont(buttonFont );
      miForward.addActionListener( appLevelListener );
      registerLocaleChangeListener(miForward, "Bring_Forward", false);
      orderMenu.add(miForward).setEnabled(false);
      miForwardPopup = new JMenuItem( Constants.interwrite.getRes().getString("Bring_Forward" ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelBTF_16x16.png" : buttonSize == 1 ? "SelBTF_24x24.png" : "SelBTF_32x32.png"));
      miForwardPopup.setActionCommand(( "Forward"));
      miForwardPopup.setFont(buttonFont);
      miForwardPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miForwardPopup, "Bring_Forward", false);
      orderMenuPopup.add(miForwardPopup).setEnabled(false);
      
      miBackward  = new JMenuItem(( Constants.interwrite.getRes().getString("Send_Backward" )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelSTB_16x16.png" : buttonSize == 1 ? "SelSTB_24x24.png" : "SelSTB_32x32.png") );
      miBackward.setActionCommand(( "Backward"));
      miBackward.setFont(buttonFont );
      miBackward.addActionListener( appLevelListener);
      registerLocaleChangeListener(miBackward, "Send_Backward", false);
      orderMenu.add(miBackward).setEnabled(false);
      miBackwardPopup = new JMenuItem( Constants.interwrite.getRes().getString("Send_Backward"   ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelSTB_16x16.png" : buttonSize == 1 ? "SelSTB_24x24.png" : "SelSTB_32x32.png"));
      miBackwardPopup.setActionCommand(( "Backward"));
      miBackwardPopup.setFont(buttonFont);
      miBackwardPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miBackwardPopup, "Send_Backward", false);
      orderMenuPopup.add(miBackwardPopup).setEnabled(false);
     

      editMenu.add(orderMenu).setEnabled(false);
      
      editMenu.addSeparator();

      miClear = new JMenuItem(( Constants.interwrite.getRes().getString("Clear_All")), LoadResource.loadImageIcon(buttonSize == 0 ? "remov_16x16.png" : buttonSize == 1 ? "remov_24x24.png" : "remov_32x32.png") );
      miClear.setActionCommand(( "ClearAll"));
      miClear.setFont(buttonFont );
      miClear.addActionListener( appLevelListener);
      registerLocaleChangeListener(miClear, "Clear_All", false);
      editMenu.add(miClear).setEnabled(false);
      
      miDeletePage   = new JMenuItem(( Constants.interwrite.getRes().getString("Delete_Page")), LoadResource.loadImageIcon(buttonSize == 0 ? "DeletePage_16x16.png" : buttonSize == 1 ? "DeletePage_24x24.png" : "DeletePage_32x32.png") );
      miDeletePage.setActionCommand(( "DeletePage"));
      miDeletePage.setFont(buttonFont );
      miDeletePage.addActionListener( appLevelListener);
      registerLocaleChangeListener(miDeletePage, "Delete_Page", false);
      editMenu.add(miDeletePage).setEnabled(false);      

      // Change Authorization is the only Edit item here that starts enabled.
      miChangeAuthorization   = new JMenuItem(( Constants.interwrite.getRes().getString("Change_Authorization")));
      miChangeAuthorization.setActionCommand(( "ChangeAuthorization"));
      miChangeAuthorization.setFont(buttonFont );
      miChangeAuthorization.addActionListener( appLevelListener);
      registerLocaleChangeListener(miChangeAuthorization, "Change_Authorization", false);
      editMenu.add(miChangeAuthorization).setEnabled( true );

      // Edit goes on the bar after its items exist; since setupFileMenu ran first, it sits right
      // after File.
      systemMenuBar.add(editMenu );
      
      editMenu.addMenuListener(Constants.interwrite);
      
      logger.debug("setupEditMenu(): Done!");
    }
    
    /**
     * Reduced Edit menu with only Clear All and Delete Page, both without icons; Delete Page
     * starts enabled here, unlike in setupEditMenu.
     */
    public final void setupWBEditMenu( ) 
    {
      miClear = new JMenuItem(( Constants.interwrite.getRes().getString("Clear_All")));
      miClear.setActionCommand(( "ClearAll"));
      miClear.setFont(buttonFont );
      miClear.addActionListener( appLevelListener);
      registerLocaleChangeListener(miClear, "Clear_All", false);
      editMenu.add(miClear).setEnabled(false);
      
      miDeletePage   = new JMenuItem(( Constants.interwrite.getRes().getString("Delete_Page")));
      miDeletePage.setActionCommand(( "DeletePage"));
      miDeletePage.setFont(buttonFont );
      miDeletePage.addActionListener( appLevelListener);
      // KeyStroke.getKeyStroke(String) parses the localized "Delete" text as a key description and
      // returns null when it cannot, which leaves the item without an accelerator.
      miDeletePage.setAccelerator(KeyStroke.getKeyStroke( Constants.interwrite.getRes().getString("Delete") ) );
      registerLocaleChangeListener(miDeletePage, "Delete_Page", false);
      editMenu.add(miDeletePage).setEnabled(true);      

      editMenu.addMenuListener(Constants.interwrite);
      
      systemMenuBar.add(editMenu);
     
      logger.debug("setupWBEditMenu(): Done!");
    }
    /**
     * Marks the Tools item at slot MODE selected or not, skipping an empty slot. MODE must lie in
     * 0..29 and toolsMenuItems must already exist, or the array access throws.
     */
    public final void SetMenu( int MODE, boolean pressed )
    {
      if( toolsMenuItems[MODE] != null)
        toolsMenuItems[MODE].setSelected( pressed );

      // Only the listed MODE values are remembered: SetMenu(16, true) sets shapesTool to 16, while
      // SetMenu(7, true) leaves it unchanged. The pressed flag plays no part in this step.
      if(MODE == 4 || MODE == 5 || MODE == 6  || 
        MODE == 8 || MODE == 9 || 
        MODE == 15 || MODE == 16  || 
        MODE == 17   || MODE == 18  || 
        MODE == 19 ||     MODE == 20 || 
        MODE == 21 )
          shapesTool = MODE;
      logger.debug("SetMenu(): Done!");
    }


	/**
	 * Initializes the gallery components.
	 */
	public final void setupPopupGalleryMenu() {

		// Replaces any earlier gallery popup and item array; galleryGroup is the same instance
		// field across calls.
		galleryPopupMenu = new JPopupMenu();

		int count = 0;

		// Without a configured gallery location only the user-supplied
		// gallery item is created.
		boolean forceUserSupliedGallery = ApplicationProperties.getInstance()
				.getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION") == null;

		// Property absent: one plain item for user-supplied content in slot 0, with nothing
		// selected. Property present: two radio items, PreInstalled in slot 0 and UserSupplied in
		// slot 1.
		if (forceUserSupliedGallery) {

			galleryPopupMenuItems = new JMenuItem[3];
			galleryPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
					.getString("UserSupplied"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryUserSupplied");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"UserSupplied", false);
			galleryGroup.add(galleryPopupMenu.add(galleryPopupMenuItems[count]));

		} else {
			
			galleryPopupMenuItems = new JRadioButtonMenuItem[3];
			galleryPopupMenuItems[count] = new JRadioButtonMenuItem(Constants.interwrite.getRes()
					.getString("PreInstalled"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryPreInstalled");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"PreInstalled", false);
			// The post-increment moves count to 1 after PreInstalled is added, so UserSupplied
			// lands in slot 1.
			galleryGroup.add(galleryPopupMenu.add(galleryPopupMenuItems[count++]));

			galleryPopupMenuItems[count] = new JRadioButtonMenuItem(Constants.interwrite.getRes()
					.getString("UserSupplied"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryUserSupplied");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"UserSupplied", false);
			galleryGroup.add(galleryPopupMenu.add(galleryPopupMenuItems[count]));
			// The preference value is used as a slot number, so 0 selects PreInstalled and 1
			// selects UserSupplied; galleryGroup then keeps only that one selected.
			galleryPopupMenuItems[Constants.interwrite.prefs.getShowUserGallery()].setSelected(true);
		}

		logger.debug("setupPopupGalleryMenu(): Done!");

	}

	
	/**
	 * Initializes the Utils items.
	 */
	public final void setupPopupUtilsMenu() {

		// Twenty slots, of which Timer (slot 0) and Pong (slot 1) are filled, both enabled.
		utilsPopupMenuItems = new JMenuItem[20];
		utilsPopupMenu = new JPopupMenu();

		int count = 0;

		utilsPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
				.getString("TIMER_LABEL"));
		// Shares the "Timer" command with the Tools, Window and toolbox timer items, so all reach
		// the same handler in appLevelListener.
		utilsPopupMenuItems[count].setActionCommand("Timer");
		utilsPopupMenuItems[count].addActionListener(appLevelListener);
		this.registerLocaleChangeListener(utilsPopupMenuItems[count],
				"TIMER_LABEL", false);
		utilsPopupMenu.add(utilsPopupMenuItems[count++]).setEnabled(true);

		utilsPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
				.getString("Pong"));
		utilsPopupMenuItems[count].setActionCommand("pong");
		utilsPopupMenuItems[count].addActionListener(appLevelListener);
		this.registerLocaleChangeListener(utilsPopupMenuItems[count], "Pong", false);

		utilsPopupMenu.add(utilsPopupMenuItems[count++]).setEnabled(true);
		logger.debug("setupPopupUtilsMenu(): Done!");

	}


    /**
     * Builds the tools menu: creates each tool's menu item with its icon, command, font and listener,
     * records each item's index and adds the menu to the system menu bar.
     */
    public final void setupToolsMenu() {
        // Slots are numbered in build order and optional items shift every later slot: with HWR
        // on, handwriting recognition takes slot 5 and shape recognition 6; with it off shape
        // recognition is 5. With all flags on and on the Mac the last item, PRS, lands in slot 26,
        // so at most 27 of the 30 slots fill. Other methods reach these items only through the
        // Constants index fields recorded here.
        int i = 0;
        toolsMenuItems = new JMenuItem[30];

        // The dummy item goes into the menu only, not into toolsMenuItems, so slot numbers are
        // unaffected.
        if (Constants.OS_VERSION_IS_10_4) {
            // Mac OS X 10.4: a disabled dummy item goes first
            JMenuItem j = new JMenuItem();
            toolsMenu.add(j).setEnabled(false);
        }

        // Mouse button
        toolsMenuItems[i] = new JMenuItem(Constants.interwrite.getRes().getString("Mouse_mode"),
                LoadResource.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png" : buttonSize == 1 ? "mouse_24x24.png"
                        : "mouse_32x32.png"));
        toolsMenuItems[i].setActionCommand("Mouse");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Mouse_mode", false);
        // Mouse starts disabled, as do Pan, Audio Notes, Selection, Previous and Next; the other
        // tools start enabled.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.MouseIndexT = i;
        // Pan
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("PAN_PAGE"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "pan_16x16.png" : buttonSize == 1 ? "pan_24x24.png" : "pan_32x32.png"));
        toolsMenuItems[i].setActionCommand("pan");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "PAN_PAGE", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.PanIndexT = i;
        // Pen1
        // loads the base design for the pen icons
        Annotation.basePenIconSL = LoadResource.loadImage((buttonSize == 0) ? "pen_16x16.png"
                : (buttonSize == 1) ? "pen_24x24.png" : "pen_32x32.png");
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("PEN"), Annotation
                .ConvertPenIcon(Constants.interwrite.prefs.getPen1Color(), Annotation.basePenIconSL));
        toolsMenuItems[i].setActionCommand("Pen1");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "PEN", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.Pen1IndexT = i;
        // MultiColor Pen
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Pen_Multicolor"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "multicolordpen_16x16.png" : buttonSize == 1 ? "multicolordpen_24x24.png"
                        : "multicolordpen_32x32.png"));
        toolsMenuItems[i].setActionCommand("Multi-ColorPen");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Pen_Multicolor", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.MultiColorPenIndexT = i;
        // Line
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Line"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "Lines_16x16.png" : buttonSize == 1 ? "Lines_24x24.png" : "Lines_32x32.png"));
        toolsMenuItems[i].setActionCommand("Line");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Line", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.LineIndexT = i;

        if (Constants.HWR) {
            // Handwriting Recognition
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("HANDWRITING_RECOGNITION"),
                    LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png"
                            : ((buttonSize == 1) ? "handwriting-recognition-tool-24x24.png"
                                    : "handwriting-recognition-tool-32x32.png")));
            toolsMenuItems[i].setActionCommand("HANDWRITING_RECOGNITION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "HANDWRITING_RECOGNITION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.HandwritingRecognitionIndexT = i;
        }

        // Shape Recognition
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SHAPE_RECOGNITION"), LoadResource
                .loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : ((buttonSize == 1) ? "shaperecog-icon-24x24.png"
                        : "shaperecog-icon-32x32.png")));
        toolsMenuItems[i].setActionCommand("SHAPE_RECOGNITION");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SHAPE_RECOGNITION", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.ShapeRecognitionIndexT = i;

        if (Constants.EQN_RECOGNITION) {
            // --------------------------------------------------------------------
            // ADD EQN RECOGNITION MENU ITEM.
            // --------------------------------------------------------------------
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("EQUATION_RECOGNITION"), LoadResource
                    .loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : ((buttonSize == 1) ? "EquationPenTool24x24Enabled.png"
                            : "EquationPenTool32x32Enabled.png")));
            toolsMenuItems[i].setActionCommand("EQUATION_RECOGNITION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "EQUATION_RECOGNITION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.EquationRecognitionIndexT = i;
        }
        
        if (Constants.EQN_EDITOR) {
            // --------------------------------------------------------------------
            // ADD EQN TOOL MENU ITEM.
            // --------------------------------------------------------------------
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("EQUATION"), LoadResource
                    .loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : ((buttonSize == 1) ? "EquationTool24x24Enabled.png"
                            : "EquationTool32x32Enabled.png")));
            toolsMenuItems[i].setActionCommand("EQUATION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "EQUATION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.EquationEditorIndexT = i;
            // --------------------------------------------------------------------
            // END OF ADD EQN.
            // --------------------------------------------------------------------
        }

        // Highlighter
        // loads the base design for the hilighter icons
        Annotation.baseHiliterIconSL = LoadResource.loadImage((buttonSize == 0) ? "highlighter_16x16.png"
                : (buttonSize == 1) ? "highlighter_24x24.png" : "highlighter_32x32.png");
        // The highlighter base image loaded just above is tinted with the preferred highlighter
        // colour for this item's icon.
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Highlighter_Pen"), Annotation
                .ConvertPenIcon(Constants.interwrite.prefs.getHiliterColor(), Annotation.baseHiliterIconSL));
        toolsMenuItems[i].setActionCommand("Highlighter");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Highlighter_Pen", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.HiliterIndexT = i;
        // Shapes
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Shapes"),
                LoadResource.loadImageIcon(buttonSize == 0 ? "Shapes_16x16.png" : buttonSize == 1 ? "Shapes_24x24.png"
                        : "Shapes_32x32.png"));

        toolsMenuItems[i].setActionCommand("Shapes");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Shapes", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.ShapeIndexT = i;
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("INTERWRITE_SIMS") + "...",
                LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : ((buttonSize == 1) ? "flash_icon_24x24.png"
                        : "flash_icon_32x32.png")));
        toolsMenuItems[i].setActionCommand("INTERWRITE_SIMS");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "INTERWRITE_SIMS", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.InterWriteSIMSIndexT = i;
        // Timer
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("StartStopwatch") + "...",
                LoadResource.loadImageIcon(buttonSize == 0 ? "timer_16x16.png" : buttonSize == 1 ? "timer_24x24.png"
                        : "timer_32x32.png"));
        toolsMenuItems[i].setActionCommand("Timer");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "StartStopwatch", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.TimerIndexT = i;
        // Text
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Text"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "addtext_16x16.png" : buttonSize == 1 ? "addtext_24x24.png" : "addtext_32x32.png"));
        toolsMenuItems[i].setActionCommand("Text");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Text", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.TextIndexT = i;
        // Stamp
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Stamper"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "stamper_16x16.png" : buttonSize == 1 ? "stamper_24x24.png"
                        : "stamper_32x32.png"));
        toolsMenuItems[i].setActionCommand("Stamp");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Stamper", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
                Constants.StampIndexT = i;
        
        if (Constants.MAC) {
        // Audio Notes
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("AudioNote"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "audio_16x16.png" : buttonSize == 1 ? "audio_24x24.png" : "audio_32x32.png"));
        toolsMenuItems[i].setActionCommand("AudioNotes");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "AudioNote", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.AudioNoteIndexT = i;
        }
        
        // Eraser
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Eraser"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "eraser_16x16.png" : buttonSize == 1 ? "eraser_24x24.png"
                        : "eraser_32x32.png"));
        toolsMenuItems[i].setActionCommand("Eraser");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Eraser", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.EraserIndexT = i;
        // Selection
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SELECTION"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "select_16x16.png" : buttonSize == 1 ? "select_24x24.png"
                        : "select_32x32.png"));
        toolsMenuItems[i].setActionCommand("Select");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SELECTION", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.SelectIndexT = i;
        // Capture
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Capture"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "stillcamera_16x16.png" : buttonSize == 1 ? "stillcamera_24x24.png"
                        : "stillcamera_32x32.png"));
        toolsMenuItems[i].setActionCommand("CaptureDialog");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Capture", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.CaptureIndexT = i;
        // Previous Page
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Previous_Page"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "back_16x16.png" : buttonSize == 1 ? "back_24x24.png" : "back_32x32.png"));
        toolsMenuItems[i].setActionCommand("PreviousPage");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Previous_Page", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.PreviousIndexT = i;
        // Next Page
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Next_Page"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "forwd_16x16.png" : buttonSize == 1 ? "forwd_24x24.png" : "forwd_32x32.png"));
        toolsMenuItems[i].setActionCommand("NextPage");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Next_Page", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.NextIndexT = i;

        if (Constants.MAC) {
        // Curtain
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Curtain"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "curtain_16x16.png" : buttonSize == 1 ? "curtain_24x24.png" : "curtain_32x32.png"));
        toolsMenuItems[i].setActionCommand("Curtain");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Curtain", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.CurtainIndexT = i;
        //Spotlight
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SpotLight"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "spotlight_16x16.png" : buttonSize == 1 ? "spotlight_24x24.png" : "spotlight_32x32.png"));
        toolsMenuItems[i].setActionCommand("SpotLight");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SpotLight", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.SpotLightIndexT = i;
        }

        // Gallery
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Gallery") + "...",
                LoadResource.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png" : buttonSize == 1 ? "Gallery_24x24.png"
                        : "Gallery_32x32.png"));
        toolsMenuItems[i].setActionCommand("Gallery");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Gallery", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.GalleryIndexT = i;
        // Record and Playback
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("RECORD_PLAYBACK2"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "videocam_16x16.png" : buttonSize == 1 ? "videocam_24x24.png"
                        : "videocam_32x32.png"));
        toolsMenuItems[i].setActionCommand("RECORD_PLAYBACK");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "RECORD_PLAYBACK2", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.RecordAndPlaybackIndexT = i;
        
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("StartKeyboard") + "...", LoadResource
                .loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png" : buttonSize == 1 ? "onscreenkeyboard_24x24.png"
                        : "onscreenkeyboard_32x32.png"));
        toolsMenuItems[i].setActionCommand("Keyboard");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        // Registered with addDots true, so the "..." added to the label survives a locale change.
        this.registerLocaleChangeListener(toolsMenuItems[i], "StartKeyboard", true);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.KeyboardIndexT = i;
        
        // Label key chosen by the same flag pair as the toolbox and PRS popup; the expression is
        // evaluated again for registration so label and listener use the same key.
        toolsMenuItems[++i] = new JMenuItem(
                Constants.interwrite.getRes().getString(
                        (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag) ? "StartPRS"
                                : "START_RESPONSE_MENU_ITEM"), LoadResource
                        .loadImageIcon(buttonSize == 0 ? "startprssm_16x16.png"
                                : buttonSize == 1 ? "startprssm_24x24.png" : "startprssm_32x32.png"));
        toolsMenuItems[i].setActionCommand("StartPRS");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this
                .registerLocaleChangeListener(toolsMenuItems[i],
                        (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag) ? "StartPRS"
                                : "START_RESPONSE_MENU_ITEM", false);
        // Enabled from isResponse_OR_PRS_Installed; setToolboxPopupMenuItemsState copies this
        // state to the toolbox PRS slot.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(Constants.interwrite.isResponse_OR_PRS_Installed);
        Constants.PRSIndexT = i;

        // Constants.interwrite gets this menu's events, as it does for the other top-level menus.
        toolsMenu.addMenuListener(Constants.interwrite);

        systemMenuBar.add(toolsMenu);
        logger.debug("setupToolsMenu(): Done!");
    }

	
	/**
	 * Reapplies icons at the current size preference to the toolbox slots and to the File, Edit,
	 * Tools, Window, Create, Insert, PRS and rotate items. Toolbox slots go through
	 * setToolboxMenuItemIcon so absent tools are skipped; the other items are set directly, so the
	 * interactive build must have run. Fonts are left alone for setupMenuItemsFontSize.
	 */
	public void setupMenuItemsIconSize() {
		// Sets the icons of the toolbox, tools and menu items to match the toolbar button size.

		buttonSize = Constants.interwrite.prefs.getToolbarButtonSize(); //Get the new button size (0 is 16x16, 1 is 24x24 and 2 is 32x32)
		currentSizeOfMH = buttonSize; //Remember the button size the menus were set up with.
		
		setToolboxMenuItemIcon(Constants.Pen1IndexTB,DocumentView.ConvertPenIcon(Annotation.pref.getPen1Color(), Annotation.basePenIconSL)); 
		setToolboxMenuItemIcon(Constants.MultiColorPenIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : (buttonSize == 1) ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png" ));
		setToolboxMenuItemIcon(Constants.LineIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : (buttonSize == 1) ? "Lines_24x24.png" : "Lines_32x32.png" ));
		// The highlighter base image is reloaded before the toolbox highlighter icon is built from
		// it.
		Annotation.loadHiliterColorAndImage();
		setToolboxMenuItemIcon(Constants.HiliterIndexTB,DocumentView.ConvertPenIcon(Annotation.pref.getHiliterColor(), Annotation.baseHiliterIconSL));
		setToolboxMenuItemIcon(Constants.ShapeIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : (buttonSize == 1) ? "Shapes_24x24.png" : "Shapes_32x32.png" ));
		setToolboxMenuItemIcon(Constants.TextIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : (buttonSize == 1) ? "addtext_24x24.png" : "addtext_32x32.png" ));
		setToolboxMenuItemIcon(Constants.StampIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : (buttonSize == 1) ? "stamper_24x24.png" : "stamper_32x32.png" ));
		setToolboxMenuItemIcon(Constants.SelectIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : (buttonSize == 1) ? "select_24x24.png" : "select_32x32.png" ));
		setToolboxMenuItemIcon(Constants.EraserIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : (buttonSize == 1) ? "eraser_24x24.png" : "eraser_32x32.png" ));
				
		setToolboxMenuItemIcon(Constants.BlankPageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : (buttonSize == 1) ? "blankpage_24x24.png" : "blankpage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.GridPageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : (buttonSize == 1) ? "creategridpage_24x24.png" : "creategridpage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.ImagePageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : (buttonSize == 1) ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.DuplicatePageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : (buttonSize == 1) ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CalendarIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : (buttonSize == 1) ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" ));
		setToolboxMenuItemIcon(Constants.GalleryIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.ClearToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : (buttonSize == 1) ? "remov_24x24.png" : "remov_32x32.png" ));
		setToolboxMenuItemIcon(Constants.UndoToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : (buttonSize == 1) ? "undo_24x24.png" : "undo_32x32.png" ));
		setToolboxMenuItemIcon(Constants.RedoToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : (buttonSize == 1) ? "redo_24x24.png" : "redo_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PRSToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
		setToolboxMenuItemIcon(Constants.InsertPictureToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : (buttonSize == 1) ? "image_24x24.png" : "image_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PrevToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
		setToolboxMenuItemIcon(Constants.NextToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.ViewerToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : (buttonSize == 1) ? "smicn_24x24.png" : "smicn_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CurtainToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CaptureToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : (buttonSize == 1) ? "stillcamera_24x24.png" : "stillcamera_32x32.png" ));
		setToolboxMenuItemIcon(Constants.RecordPlayBackToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : (buttonSize == 1) ? "videocam_24x24.png" : "videocam_32x32.png" ));
		// The keyboard slot is touched only with Constants.KEYBOARD on; with it off the slot stays
		// -1.
		if(Constants.KEYBOARD)
		{
			setToolboxMenuItemIcon(Constants.KeyboardToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		}
		
		setToolboxMenuItemIcon(Constants.SpotLightIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : (buttonSize == 1) ? "spotlight_24x24.png" : "spotlight_32x32.png" ));
		setToolboxMenuItemIcon(Constants.SaveToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		setToolboxMenuItemIcon(Constants.ExitIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PreferencesIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		setToolboxMenuItemIcon(Constants.AudioNoteIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.TimerIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));
		setToolboxMenuItemIcon(Constants.InterWriteSimsIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.HypeLinkIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : (buttonSize == 1) ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.DeviceManagerIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : (buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CalibrateIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "calibrate_16x16.png" : (buttonSize == 1) ? "calibrate_24x24.png" : "calibrate_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.ExportPDFIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Export_to_PDF_16x16.png" : (buttonSize == 1) ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png" ));
		setToolboxMenuItemIcon(Constants.EmailPDFIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" : (buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.PanIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : (buttonSize == 1) ? "pan_24x24.png" : "pan_32x32.png" ));
		if (Constants.HWR)
			setToolboxMenuItemIcon(Constants.HandwritingRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : (buttonSize == 1) ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" ));
		setToolboxMenuItemIcon(Constants.ShapeRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : (buttonSize == 1) ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png" ));
		if (Constants.EQN_RECOGNITION)
			setToolboxMenuItemIcon(Constants.EquationRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : (buttonSize == 1) ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" ));
		if (Constants.EQN_EDITOR)
			setToolboxMenuItemIcon(Constants.EquationEditorIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : (buttonSize == 1) ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png" ));
		
		// File items and their twins are set one by one; each call loads its icon file again for
		// the new size.
		miNew.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" : (buttonSize == 1) ? "new_24x24.png" : "new_32x32.png" ));
		miNew2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" : (buttonSize == 1) ? "new_24x24.png" : "new_32x32.png" ));
		miOpen.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" : (buttonSize == 1) ? "open_24x24.png" : "open_32x32.png" ));
		miOpen2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" : (buttonSize == 1) ? "open_24x24.png" : "open_32x32.png" ));
		miSave.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		miSave2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		miSaveAs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" : (buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png" ));
		miSaveAs2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" : (buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png" ));
		miPrint.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" : (buttonSize == 1) ? "print_24x24.png" : "print_32x32.png" ));
		miEmail.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Email_16x16.png" : (buttonSize == 1) ? "Email_24x24.png" : "Email_32x32.png" ));
		miEmailPDF.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" : (buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" ));
		miPrint2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" : (buttonSize == 1) ? "print_24x24.png" : "print_32x32.png" ));
		miPrefs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miPrefs2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miDeviceManager.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : (buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png" ));    
		miExit.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		miExit2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		miUndo.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : (buttonSize == 1) ? "undo_24x24.png" : "undo_32x32.png" ));
		miRedo.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : (buttonSize == 1) ? "redo_24x24.png" : "redo_32x32.png" ));
		miCut.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "cut_16x16.png" : (buttonSize == 1) ? "cut_24x24.png" : "cut_32x32.png" ));
		miCopy.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "copy_16x16.png" : (buttonSize == 1) ? "copy_24x24.png" : "copy_32x32.png" ));
		miPaste.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "paste_16x16.png" : (buttonSize == 1) ? "paste_24x24.png" : "paste_32x32.png" ));
		miExportEntity.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "ExportEntity_16x16.png" : (buttonSize == 1) ? "ExportEntity_24x24.png" : "ExportEntity_32x32.png" ));
		miGroup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "group_16x16.png" : (buttonSize == 1) ? "group_24x24.png" : "group_32x32.png" ));
		miUnGroup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "ungroup_16x16.png" : (buttonSize == 1) ? "ungroup_24x24.png" : "ungroup_32x32.png" ));
		miSelectAll.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "selectall_16x16.png" : (buttonSize == 1) ? "selectall_24x24.png" : "selectall_32x32.png" ));
		
		miToFront.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBF_16x16.png" : (buttonSize == 1) ? "SelBF_24x24.png" : "SelBF_32x32.png" ));
		miToBack.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSB_16x16.png" : (buttonSize == 1) ? "SelSB_24x24.png" : "SelSB_32x32.png" ));
		miForward.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBTF_16x16.png" : (buttonSize == 1) ? "SelBTF_24x24.png" : "SelBTF_32x32.png" ));
		miBackward.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSTB_16x16.png" : (buttonSize == 1) ? "SelSTB_24x24.png" : "SelSTB_32x32.png" ));

		miToFrontPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBF_16x16.png" : (buttonSize == 1) ? "SelBF_24x24.png" : "SelBF_32x32.png" ));
		miToBackPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSB_16x16.png" : (buttonSize == 1) ? "SelSB_24x24.png" : "SelSB_32x32.png" ));
		miForwardPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBTF_16x16.png" : (buttonSize == 1) ? "SelBTF_24x24.png" : "SelBTF_32x32.png" ));
		miBackwardPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSTB_16x16.png" : (buttonSize == 1) ? "SelSTB_24x24.png" : "SelSTB_32x32.png" ));

		miClear.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : (buttonSize == 1) ? "remov_24x24.png" : "remov_32x32.png" ));
		miDeletePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "DeletePage_16x16.png" : (buttonSize == 1) ? "DeletePage_24x24.png" : "DeletePage_32x32.png" ));
		miSimsWindowMenuItem.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" ));
		miStopWatch.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));		
		
		toolsMenuItems[Constants.MouseIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "mouse_16x16.png" : (buttonSize == 1) ? "mouse_24x24.png" : "mouse_32x32.png" ));
		toolsMenuItems[Constants.PanIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : (buttonSize == 1) ? "pan_24x24.png" : "pan_32x32.png" ));
		//Set pen icon color from current preferences
		Annotation.basePenIconSL  = LoadResource.loadImage((buttonSize == 0) ? "pen_16x16.png" : (buttonSize == 1) ? "pen_24x24.png" : "pen_32x32.png");
		toolsMenuItems[Constants.Pen1IndexT].setIcon(Annotation.ConvertPenIcon(Constants.interwrite.prefs.getPen1Color(), Annotation.basePenIconSL));
		toolsMenuItems[Constants.MultiColorPenIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : (buttonSize == 1) ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png" ));
		toolsMenuItems[Constants.LineIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : (buttonSize == 1) ? "Lines_24x24.png" : "Lines_32x32.png" ));
		
		// Flag-gated Tools slots are touched only when their flag is on, since with it off
		// setupToolsMenu never assigned their index field.
		if (Constants.HWR){
			toolsMenuItems[Constants.HandwritingRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : (buttonSize == 1) ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" ));
		}
		toolsMenuItems[Constants.ShapeRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : (buttonSize == 1) ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png" ));
		if (Constants.EQN_RECOGNITION)
			toolsMenuItems[Constants.EquationRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : (buttonSize == 1) ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" ));
		if (Constants.EQN_EDITOR)
			toolsMenuItems[Constants.EquationEditorIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : (buttonSize == 1) ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png" ));
	
		Annotation.baseHiliterIconSL = LoadResource.loadImage((buttonSize == 0) ? "highlighter_16x16.png" : (buttonSize == 1) ? "highlighter_24x24.png" : "highlighter_32x32.png");
		toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Constants.interwrite.prefs.getHiliterColor(), Annotation.baseHiliterIconSL));
		
		toolsMenuItems[Constants.ShapeIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : (buttonSize == 1) ? "Shapes_24x24.png" : "Shapes_32x32.png" ));
		toolsMenuItems[Constants.InterWriteSIMSIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" )); 
		toolsMenuItems[Constants.TimerIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));
		toolsMenuItems[Constants.TextIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : (buttonSize == 1) ? "addtext_24x24.png" : "addtext_32x32.png" ));
		toolsMenuItems[Constants.StampIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : (buttonSize == 1) ? "stamper_24x24.png" : "stamper_32x32.png" ));
		if(Constants.MAC) 
		 toolsMenuItems[Constants.AudioNoteIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		toolsMenuItems[Constants.EraserIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : (buttonSize == 1) ? "eraser_24x24.png" : "eraser_32x32.png" ));
		toolsMenuItems[Constants.SelectIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : (buttonSize == 1) ? "select_24x24.png" : "select_32x32.png" ));
		toolsMenuItems[Constants.CaptureIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : (buttonSize == 1) ? "stillcamera_24x24.png" : "stillcamera_32x32.png" ));
		toolsMenuItems[Constants.PreviousIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
		toolsMenuItems[Constants.NextIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		if(Constants.MAC)
			{    
			toolsMenuItems[Constants.CurtainIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
			toolsMenuItems[Constants.SpotLightIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : (buttonSize == 1) ? "spotlight_24x24.png" : "spotlight_32x32.png" ));
			}
		toolsMenuItems[Constants.GalleryIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));

		toolsMenuItems[Constants.RecordAndPlaybackIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : (buttonSize == 1) ? "videocam_24x24.png" : "videocam_32x32.png" ));
		toolsMenuItems[Constants.KeyboardIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		
		//PRS Insert Question
		toolsMenuItems[Constants.PRSIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
		
		// View menu items
		if(Constants.interwrite.miNormalView != null) {
			 // These View items belong to Constants.interwrite; when miNormalView exists, the
			 // other three are set without their own null checks.
			 Constants.interwrite.miNormalView.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Workspace_16x16.png" : (buttonSize == 1) ? "Workspace_24x24.png" : "Workspace_32x32.png" ));
			 Constants.interwrite.miSorterView.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : (buttonSize == 1) ? "smicn_24x24.png" : "smicn_32x32.png" ));
			 Constants.interwrite.miPreviousPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
			 Constants.interwrite.miNextPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		}

		// Create and Insert items from setupNewPageMenu and setupInsertMenu; the audio note item
		// is Mac-only, matching setupInsertMenu.
		miBlankPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : (buttonSize == 1) ? "blankpage_24x24.png" : "blankpage_32x32.png" ));
		miGridPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : (buttonSize == 1) ? "creategridpage_24x24.png" : "creategridpage_32x32.png" ));
		miImagePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : (buttonSize == 1) ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png" ));
		miDuplicatePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : (buttonSize == 1) ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" ));
		miCalendarImage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : (buttonSize == 1) ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" ));
		miInsertPicture.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : (buttonSize == 1) ? "image_24x24.png" : "image_32x32.png" ));
		miInsertHyperlink.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : (buttonSize == 1) ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" ));
		if (Constants.MAC)
		 miInsertAudioNotes.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		miMouse.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "mouse_16x16.png" : (buttonSize == 1) ? "mouse_24x24.png" : "mouse_32x32.png" ));
		miGallery.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));
		if(Constants.KEYBOARD)
			miFloating.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		if(Constants.MAC)
		 miCurtainWindow.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
		miPrefs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miExit.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		
		miStartPRS.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
		miNewQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSNewQ_16x16.png" : (buttonSize == 1) ? "PRSNewQ_24x24.png" : "PRSNewQ_32x32.png" ));
		miInsertQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
		miEditQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSEditQ_16x16.png" : (buttonSize == 1) ? "PRSEditQ_24x24.png" : "PRSEditQ_32x32.png" ));
		miDeleteQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSDeleteQ_16x16.png" : (buttonSize == 1) ? "PRSDeleteQ_24x24.png" : "PRSDeleteQ_32x32.png" ));

		//Set the toolbar buttons for PRS if they are in the toolbar
		if(Constants.PRSToolIndexTB != -1 && toolBoxJMenus[Constants.PRSToolIndexTB] != null)
		{
			// The PRS toolbox twins exist only when the layout has the PRS tool; the same test
			// guards them in setupMenuItemsFontSize and resetMenuSizes.
			miStartPRSTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
			miNewQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSNewQ_16x16.png" : (buttonSize == 1) ? "PRSNewQ_24x24.png" : "PRSNewQ_32x32.png" ));
			miInsertQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
			miEditQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSEditQ_16x16.png" : (buttonSize == 1) ? "PRSEditQ_24x24.png" : "PRSEditQ_32x32.png" ));
			miDeleteQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSDeleteQ_16x16.png" : (buttonSize == 1) ? "PRSDeleteQ_24x24.png" : "PRSDeleteQ_32x32.png" ));
		}

		//Rotation and flip
		miRotateCCW90.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "RotCCW90_16x16.png" : (buttonSize == 1) ? "RotCCW90_24x24.png" : "RotCCW90_32x32.png" ));
		// The flip items get resized icons too, although setupRotatePopupMenu does not place them
		// in the rotate popup.
		miRotateCW90.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "RotCW90_16x16.png" : (buttonSize == 1) ? "RotCW90_24x24.png" : "RotCW90_32x32.png" ));
		miRotate180.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Rot180_16x16.png" : (buttonSize == 1) ? "Rot180_24x24.png" : "Rot180_32x32.png" ));
		miFlipHorizontal.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "FlipHorz_16x16.png" : (buttonSize == 1) ? "FlipHorz_24x24.png" : "FlipHorz_32x32.png" ));
		miFlipVertical.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "FlipVert_16x16.png" : (buttonSize == 1) ? "FlipVert_24x24.png" : "FlipVert_32x32.png" ));
		
		logger.debug("setupMenuItemsIconSize(): Done!");
	}


    /**
     * Rederives buttonFont from the size preference and applies it to every item the interactive
     * build made, with toolbox slots going through setToolboxMenuItemFont, which rederives the
     * font on each call. It needs the interactive build, since items such as miPrefs and the PRS
     * popup exist only there; debug items are checked for null instead.
     */
    public void setupMenuItemsFontSize() {

        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();

        //Set Font Size of Menu and Popup items
        buttonFont = buttonFont.deriveFont((buttonSize == 0 ? 12F : (buttonSize == 1 ? 17F : 21F)));//Small=12 Medium=17 Large=21

        // Slots still at -1 because the tool is not in the layout are skipped inside
        // setToolboxMenuItemFont.
        setToolboxMenuItemFont(Constants.Pen1IndexTB);
        setToolboxMenuItemFont(Constants.MultiColorPenIndexTB);
        setToolboxMenuItemFont(Constants.LineIndexTB);
        setToolboxMenuItemFont(Constants.HiliterIndexTB);
        setToolboxMenuItemFont(Constants.ShapeIndexTB);
        setToolboxMenuItemFont(Constants.TextIndexTB);
        setToolboxMenuItemFont(Constants.StampIndexTB);

        setToolboxMenuItemFont(Constants.SelectIndexTB);
        setToolboxMenuItemFont(Constants.EraserIndexTB);

        setToolboxMenuItemFont(Constants.BlankPageIndexTB);
        setToolboxMenuItemFont(Constants.GridPageIndexTB);
        setToolboxMenuItemFont(Constants.ImagePageIndexTB);
        setToolboxMenuItemFont(Constants.DuplicatePageIndexTB);
        setToolboxMenuItemFont(Constants.CalendarIndexTB);
        setToolboxMenuItemFont(Constants.GalleryIndexTB);
        setToolboxMenuItemFont(Constants.ClearToolIndexTB);
        setToolboxMenuItemFont(Constants.UndoToolIndexTB);
        setToolboxMenuItemFont(Constants.RedoToolIndexTB);
        setToolboxMenuItemFont(Constants.PRSToolIndexTB);
        setToolboxMenuItemFont(Constants.InsertPictureToolIndexTB);


        setToolboxMenuItemFont(Constants.PrevToolIndexTB);
        setToolboxMenuItemFont(Constants.NextToolIndexTB);
        setToolboxMenuItemFont(Constants.ViewerToolIndexTB);
        setToolboxMenuItemFont(Constants.CurtainToolIndexTB);
        setToolboxMenuItemFont(Constants.CaptureToolIndexTB);

        setToolboxMenuItemFont(Constants.RecordPlayBackToolIndexTB);
        setToolboxMenuItemFont(Constants.KeyboardToolIndexTB);
        setToolboxMenuItemFont(Constants.SpotLightIndexTB);

        setToolboxMenuItemFont(Constants.SaveToolIndexTB);
        setToolboxMenuItemFont(Constants.ExitIndexTB);
        setToolboxMenuItemFont(Constants.PreferencesIndexTB);

        setToolboxMenuItemFont(Constants.AudioNoteIndexTB);
        setToolboxMenuItemFont(Constants.TimerIndexTB);
        setToolboxMenuItemFont(Constants.InterWriteSimsIndexTB);
        setToolboxMenuItemFont(Constants.HypeLinkIndexTB);
        setToolboxMenuItemFont(Constants.CalibrateIndexTB);
        setToolboxMenuItemFont(Constants.DeviceManagerIndexTB);

        setToolboxMenuItemFont(Constants.ExportPDFIndexTB);
        setToolboxMenuItemFont(Constants.EmailPDFIndexTB);

        setToolboxMenuItemFont(Constants.HandwritingRecognitionIndexTB);
        setToolboxMenuItemFont(Constants.ShapeRecognitionIndexTB);
        setToolboxMenuItemFont(Constants.EquationRecognitionIndexTB);
        setToolboxMenuItemFont(Constants.EquationEditorIndexTB);


        setToolboxMenuItemFont(Constants.PanIndexTB);


        miNew.setFont(buttonFont);

        miBlankPage.setFont(buttonFont);
        miGridPage.setFont(buttonFont);
        miImagePage.setFont(buttonFont);


        miNew2.setFont(buttonFont);
        miOpen.setFont(buttonFont);
        miOpen2.setFont(buttonFont);
        miClearRecent.setFont(buttonFont);
        openRecentMenu.setFont(buttonFont);
        miSave.setFont(buttonFont);
        miSave2.setFont(buttonFont);
        miSaveAs.setFont(buttonFont);
        miSaveAs2.setFont(buttonFont);
        miPrint.setFont(buttonFont);
        miPrint2.setFont(buttonFont);
        miEmail.setFont(buttonFont);
        miEmailPDF.setFont(buttonFont);
        miExportHTML.setFont(buttonFont);
        miExportHTML2.setFont(buttonFont);
        miExportJPG.setFont(buttonFont);
        miExportJPG2.setFont(buttonFont);
        miExportPDF.setFont(buttonFont);
        miExportIWB.setFont(buttonFont);
        miImport.setFont(buttonFont);
        miPrefs.setFont(buttonFont);
        miPrefs2.setFont(buttonFont);
        miDeviceManager.setFont(buttonFont);

        miExit.setFont(buttonFont);
        miExit2.setFont(buttonFont);


        groupMenu.setFont(buttonFont);
        orderMenu.setFont(buttonFont);

        miUndo.setFont(buttonFont);
        miUndoPopup.setFont(buttonFont);
        miRedo.setFont(buttonFont);
        miRedoPopup.setFont(buttonFont);

        miCut.setFont(buttonFont);
        miCutPopup.setFont(buttonFont);
        miCopy.setFont(buttonFont);
        miCopyPopup.setFont(buttonFont);
        miPaste.setFont(buttonFont);
        miPastePopup.setFont(buttonFont);
        miExportEntity.setFont(buttonFont);

        miGroup.setFont(buttonFont);
        miGroupPopup.setFont(buttonFont);
        miUnGroup.setFont(buttonFont);
        miUnGroupPopup.setFont(buttonFont);
        miSelectAll.setFont(buttonFont);

        miToFront.setFont(buttonFont);
        miToFrontPopup.setFont(buttonFont);
        miToBack.setFont(buttonFont);
        miToBackPopup.setFont(buttonFont);
        miForward.setFont(buttonFont);
        miForwardPopup.setFont(buttonFont);
        miBackward.setFont(buttonFont);
        miBackwardPopup.setFont(buttonFont);

        miClear.setFont(buttonFont);
        miDeletePage.setFont(buttonFont);

        miClear.setFont(buttonFont);
        miDeletePage.setFont(buttonFont);

        miSimsWindowMenuItem.setFont(buttonFont);
        toolsMenuItems[Constants.MouseIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.PanIndexT].setFont(buttonFont);

        toolsMenuItems[Constants.Pen1IndexT].setFont(buttonFont);
        toolsMenuItems[Constants.MultiColorPenIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.LineIndexT].setFont(buttonFont);
        if (Constants.HWR)
            toolsMenuItems[Constants.HandwritingRecognitionIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.ShapeRecognitionIndexT].setFont(buttonFont);
        if (Constants.EQN_RECOGNITION) toolsMenuItems[Constants.EquationRecognitionIndexT].setFont(buttonFont);
        if (Constants.EQN_EDITOR) toolsMenuItems[Constants.EquationEditorIndexT].setFont(buttonFont);

        toolsMenuItems[Constants.HiliterIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.ShapeIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.InterWriteSIMSIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.TimerIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.TextIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.StampIndexT].setFont(buttonFont);
        if (Constants.MAC) {
            toolsMenuItems[Constants.AudioNoteIndexT].setFont(buttonFont);
        }
        toolsMenuItems[Constants.EraserIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.SelectIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.CaptureIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.PreviousIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.NextIndexT].setFont(buttonFont);
        if (Constants.MAC) {
            toolsMenuItems[Constants.CurtainIndexT].setFont(buttonFont);
            toolsMenuItems[Constants.SpotLightIndexT].setFont(buttonFont);
        }
        toolsMenuItems[Constants.GalleryIndexT].setFont(buttonFont);

        toolsMenuItems[Constants.RecordAndPlaybackIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.KeyboardIndexT].setFont(buttonFont);

        toolsMenuItems[Constants.PRSIndexT].setFont(buttonFont);
        toolsMenuItems[Constants.ShapeRecognitionIndexT].setFont(buttonFont);

        //Sorter menu items
        if (Constants.interwrite.miNormalView != null) {
            Constants.interwrite.miNormalView.setFont(buttonFont);
            Constants.interwrite.miSorterView.setFont(buttonFont);
            Constants.interwrite.miPreviousPage.setFont(buttonFont);
            Constants.interwrite.miNextPage.setFont(buttonFont);
        }

        miLastImagePage.setFont(buttonFont);
        miDuplicatePage.setFont(buttonFont);
        miCalendarImage.setFont(buttonFont);

        miInsertPicture.setFont(buttonFont);
        miInsertHyperlink.setFont(buttonFont);

        if (Constants.MAC) {
            miInsertAudioNotes.setFont(buttonFont);
        }

        miHelp.setFont(buttonFont);
        if (Constants.MAC) {
            miUpdate.setFont(buttonFont);
        }
        miRegisterOnlineMenuItem.setFont(buttonFont);
        miOnlineDocs.setFont(buttonFont);
        miAbout.setFont(buttonFont);

        miCloseWindow.setFont(buttonFont);
        miMinimize.setFont(buttonFont);
        miMaximize.setFont(buttonFont);
        miStopWatch.setFont(buttonFont);
        miMouse.setFont(buttonFont);
        miGallery.setFont(buttonFont);

        if (Constants.KEYBOARD) {
            miFloating.setFont(buttonFont);
        }
        if (Constants.MAC) {
            miCurtainWindow.setFont(buttonFont);
        }

        // Debug items exist only after setupDebugMenu, that is with Constants.DEBUG set.
        if (miDebug != null) {
            miDebug.setFont(buttonFont);
            miDrawMode.setFont(buttonFont);
            miCursorMode.setFont(buttonFont);
        }

        // The shared top-level menus take the new font as well, so the bar and interWritePopupMenu
        // show the new size.
        fileMenu.setFont(buttonFont);
        editMenu.setFont(buttonFont);
        viewMenu.setFont(buttonFont);
        toolsMenu.setFont(buttonFont);
        createMenu.setFont(buttonFont);
        newMenu.setFont(buttonFont);
        windowMenu.setFont(buttonFont);
        helpMenu.setFont(buttonFont);
        debugMenu.setFont(buttonFont);

        // Only slot 0, or slots 0 and 1, are ever filled, so each is checked.
        if (galleryPopupMenuItems[0] != null) {
            galleryPopupMenuItems[0].setFont(buttonFont);
        }
        if (galleryPopupMenuItems[1] != null) {
            galleryPopupMenuItems[1].setFont(buttonFont);
        }
        //PRS menu items
        miStartPRS.setFont(buttonFont);
        miNewQuestion.setFont(buttonFont);
        miInsertQuestion.setFont(buttonFont);
        miEditQuestion.setFont(buttonFont);
        miDeleteQuestion.setFont(buttonFont);
        miStartSession.setFont(buttonFont);
        miEndSession.setFont(buttonFont);
        if (Constants.PRSToolIndexTB != -1 && (toolBoxJMenus[Constants.PRSToolIndexTB] != null)) {

            miStartPRSTB.setFont(buttonFont);
            miNewQuestionTB.setFont(buttonFont);
            miInsertQuestionTB.setFont(buttonFont);
            miEditQuestionTB.setFont(buttonFont);
            miDeleteQuestionTB.setFont(buttonFont);
            miStartSessionTB.setFont(buttonFont);
            miEndSessionTB.setFont(buttonFont);
        }
        miRotateCCW90.setFont(buttonFont);
        miRotateCW90.setFont(buttonFont);
        miRotate180.setFont(buttonFont);
        miFlipHorizontal.setFont(buttonFont);
        miFlipVertical.setFont(buttonFont);

        // Refreshes slots for preference positions 1 up to getRecentFileIndex, slot i - 1 each; an
        // index of 3 refreshes slots 0, 1 and 2.
        if (prefs.getRecentFileIndex() != 0) {
            for (int i = 1; i <= prefs.getRecentFileIndex(); i++) {
                recentFiles[i - 1].setFont(buttonFont);
            }
        }
        logger.debug("setupMenuItemsFontSize(): Done!");
    }

    /**
     * Set up the View Menu
     */
    public final void setupViewMenu() {
        //Register the menuListener with Interwrite
        systemMenuBar.add(viewMenu);
        // This method adds no items to viewMenu; it only places it on the bar and subscribes
        // Constants.interwrite to its menu events.
        viewMenu.addMenuListener(Constants.interwrite);

        logger.debug("setupViewMenu(): Done!");
    }

    /**
     * Set up the New Page Menu stuff including menu items
     */
    public final void setupNewPageMenu() {
        //"Create Blank Page"
        miBlankPage = new JMenuItem(Constants.interwrite.getRes().getString("Blank_Page"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "blankpage_16x16.png" : (buttonSize == 1 ? "blankpage_24x24.png" : "blankpage_32x32.png"))));
        // Blank, Grid and Image pages get F2, F3 and F4 combined with the platform shortcut mask;
        // Last Image Page and Duplicate Page start disabled, the rest enabled.
        miBlankPage.setActionCommand("BlankPage");
        miBlankPage.setFont(buttonFont);
        miBlankPage.addActionListener(appLevelListener);
        miBlankPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, mask));
        registerLocaleChangeListener(miBlankPage, "Blank_Page", false);
        createMenu.add(miBlankPage).setEnabled(true);


        //"Create Grid Page"
        miGridPage = new JMenuItem(Constants.interwrite.getRes().getString("Grid_Page"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "creategridpage_16x16.png" : (buttonSize == 1 ? "creategridpage_24x24.png" : "creategridpage_32x32.png"))));
        miGridPage.setActionCommand("GridPage");
        miGridPage.setFont(buttonFont);
        miGridPage.addActionListener(appLevelListener);
        miGridPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, mask));
        registerLocaleChangeListener(miGridPage, "Grid_Page", false);
        createMenu.add(miGridPage).setEnabled(true);


        //"Create Image Page"
        miImagePage = new JMenuItem(Constants.interwrite.getRes().getString("Image_Page_"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "Createimagepage_16x16.png" : (buttonSize == 1 ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png"))));
        miImagePage.setActionCommand("ImagePage");
        miImagePage.setFont(buttonFont);
        miImagePage.addActionListener(appLevelListener);
        miImagePage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, mask));
        registerLocaleChangeListener(miImagePage, "Image_Page_", false);
        createMenu.add(miImagePage).setEnabled(true);

        //"Create Last Image Page"
        miLastImagePage = new JMenuItem(Constants.interwrite.getRes().getString("Last_Image_Page_"));
        miLastImagePage.setActionCommand("LastImagePage");
        miLastImagePage.setFont(buttonFont);
        miLastImagePage.addActionListener(appLevelListener);
        registerLocaleChangeListener(miLastImagePage, "Last_Image_Page_", false);
        createMenu.add(miLastImagePage).setEnabled(false);

        // "Create Duplicate Page"
        miDuplicatePage = new JMenuItem(Constants.interwrite.getRes().getString("Duplicate_Page_"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "Createduplicatepage_16x16.png" : (buttonSize == 1 ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png"))));
        miDuplicatePage.setActionCommand("DuplicatePage");
        miDuplicatePage.setFont(buttonFont);
        miDuplicatePage.addActionListener(appLevelListener);
        registerLocaleChangeListener(miDuplicatePage, "Duplicate_Page_", false);
        createMenu.add(miDuplicatePage).setEnabled(false);

        //"Create Monthly Calendar"
        miCalendarImage = new JMenuItem(Constants.interwrite.getRes().getString("Create_Calendar_Page"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "CalendarLG_16x16.png" : (buttonSize == 1 ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png"))));
        miCalendarImage.setActionCommand("CalendarPage");
        miCalendarImage.setFont(buttonFont);
        miCalendarImage.addActionListener(appLevelListener);
        registerLocaleChangeListener(miCalendarImage, "Create_Calendar_Page", false);
        createMenu.add(miCalendarImage).setEnabled(true);
        // Create goes on the bar after its items exist, and after Tools in the interactive order.
        systemMenuBar.add(createMenu);
        createMenu.addMenuListener(Constants.interwrite);
        logger.debug("setupNewPageMenu(): Done!");

    }


	/**
	 * All Insert items start disabled. Audio notes exist only on the Mac, which is why
	 * setupMenuItemsIconSize and setupMenuItemsFontSize guard miInsertAudioNotes with
	 * Constants.MAC.
	 */
	public final void setupInsertMenu() {
		// -- insert picture
		miInsertPicture = new JMenuItem(Constants.interwrite.getRes()
				.getString("InsertPicture"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "image_16x16.png"
						: (buttonSize == 1 ? "image_24x24.png"
								: "image_32x32.png")));
		miInsertPicture.setActionCommand("InsertPicture");
		miInsertPicture.setFont(buttonFont);
		miInsertPicture.addActionListener(appLevelListener);
		registerLocaleChangeListener(miInsertPicture, "InsertPicture", false);
		newMenu.add(miInsertPicture).setEnabled(false);

		// -- insert hyperlink
		miInsertHyperlink = new JMenuItem(Constants.interwrite.getRes()
				.getString("Hyperlink"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "interwritelinks_16x16.png"
						: (buttonSize == 1 ? "interwritelinks_24x24.png"
								: "interwritelinks_32x32.png")));
		miInsertHyperlink.setActionCommand("Hyperlink");
		miInsertHyperlink.setFont(buttonFont);
		miInsertHyperlink.addActionListener(appLevelListener);
		registerLocaleChangeListener(miInsertHyperlink, "Hyperlink", false);
		newMenu.add(miInsertHyperlink).setEnabled(false);

		if (Constants.MAC) {
			// -- insert audio notes
			miInsertAudioNotes = new JMenuItem(Constants.interwrite.getRes()
					.getString("AudioNote"), LoadResource
					.loadImageIcon(buttonSize == 0 ? "audio_16x16.png"
							: (buttonSize == 1 ? "audio_24x24.png"
									: "audio_32x32.png")));
			miInsertAudioNotes.setActionCommand("AudioNotes");
			miInsertAudioNotes.setFont(buttonFont);
			miInsertAudioNotes.addActionListener(appLevelListener);
			registerLocaleChangeListener(miInsertAudioNotes, "AudioNote", false);
			newMenu.add(miInsertAudioNotes).setEnabled(false);
		}
		systemMenuBar.add(newMenu);
		newMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupInsertMenu(): Done!");
	}

	/**
	 * Reduced Create menu with only Blank Page and its F2 accelerator, without icon or explicit
	 * font; on this path createMenu gets no menu listener.
	 */
	public final void setupWBNewPageMenu() {
		// -- blank page
		miBlankPage = new JMenuItem(Constants.interwrite.getRes().getString(
		"Blank_Page"));
		miBlankPage.setActionCommand("BlankPage");
		miBlankPage.addActionListener(appLevelListener);
		miBlankPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,
				this.mask));
		registerLocaleChangeListener(miBlankPage, "Blank_Page", false);
		createMenu.add(miBlankPage).setEnabled(true);
		systemMenuBar.add(createMenu);
	}

	/**
	 * Builds a reduced tools menu holding only the two tools the whiteboard draws with, pen (2)
	 * and eraser (12), without icons; the slots are recorded as in setupToolsMenu.
	 */
	public final void setupWBToolsMenu() {
		// Pen takes slot 0 and eraser slot 1; every other T index field is left as it was, so code
		// reading those needs the interactive build.
		int i = 0;
		toolsMenuItems = new JMenuItem[30];
		// -- pen
		toolsMenuItems[i] = new JMenuItem(Constants.interwrite.getRes().getString("PEN"));
		toolsMenuItems[i].setActionCommand("Pen1");
		toolsMenuItems[i].setFont(buttonFont);
		toolsMenuItems[i].addActionListener(appLevelListener);
		registerLocaleChangeListener(toolsMenuItems[i], "PEN", false);
		toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
		Constants.Pen1IndexT = i;
		// -- eraser
		toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Eraser"));
		toolsMenuItems[i].setActionCommand("Eraser");
		toolsMenuItems[i].setFont(buttonFont);
		toolsMenuItems[i].addActionListener(appLevelListener);
		registerLocaleChangeListener(toolsMenuItems[i], "Eraser", false);
		toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
		Constants.EraserIndexT = i;
		systemMenuBar.add(toolsMenu);
		logger.debug("setupWBToolsMenu(): Done!");
	}

	/**
	 * Help, Register Online, Online Docs and About all start enabled; Register Online carries
	 * "..." and is registered with addDots true so the dots survive relabeling.
	 */
	public final void setupHelpMenu() {
		// -- help
		miHelp = new JMenuItem(Constants.interwrite.getRes().getString(
				"HelpFile"));
		miHelp.setActionCommand("Help");
		miHelp.setFont(buttonFont);
		miHelp.addActionListener(appLevelListener);
		registerLocaleChangeListener(miHelp, "HelpFile", false);
		helpMenu.add(miHelp).setEnabled(true);

		if (Constants.MAC) {
			// -- update
			miUpdate = new JMenuItem(Constants.interwrite.getRes().getString(
					"CheckForUpdates"));
			miUpdate.setActionCommand("Update");
			miUpdate.setFont(buttonFont);
			miUpdate.addActionListener(appLevelListener);
			registerLocaleChangeListener(miUpdate, "CheckForUpdates", false);
		}

		miRegisterOnlineMenuItem = new JMenuItem(Constants.interwrite.getRes()
				.getString("REGISTRATION_TITLE")
				+ "...");
		miRegisterOnlineMenuItem.setActionCommand("REGISTER_ONLINE");
		miRegisterOnlineMenuItem.setFont(buttonFont);
		miRegisterOnlineMenuItem.addActionListener(appLevelListener);
		registerLocaleChangeListener(miRegisterOnlineMenuItem,
				"REGISTRATION_TITLE", true);
		helpMenu.add(miRegisterOnlineMenuItem).setEnabled(true);

		// -- online documentation
		miOnlineDocs = new JMenuItem(Constants.interwrite.getRes().getString(
				"OnlineDocumentation"));
		miOnlineDocs.setActionCommand("OnlineDocs");
		miOnlineDocs.setFont(buttonFont);
		miOnlineDocs.addActionListener(appLevelListener);
		registerLocaleChangeListener(miOnlineDocs, "OnlineDocumentation", false);
		helpMenu.add(miOnlineDocs).setEnabled(true);

		helpMenu.addSeparator();

		// -- about
		miAbout = new JMenuItem(Constants.interwrite.getRes().getString(
				"About"));
		miAbout.setActionCommand("About");
		miAbout.setFont(buttonFont);
		miAbout.addActionListener(appLevelListener);
		registerLocaleChangeListener(miAbout, "About", false);
		helpMenu.add(miAbout).setEnabled(true);

		systemMenuBar.add(helpMenu);
		helpMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupHelpMenu(): Done!");
	}

	/**
	 * Close, Minimize and Maximize start disabled and get their state each time the menu opens,
	 * from the listener below; Sims, stopwatch, gallery, keyboard and curtain start enabled, Mouse
	 * disabled.
	 */
	public final void setupWindowMenu() {
		miCloseWindow = new JMenuItem(Constants.interwrite.getRes().getString(
				"Close_Window"));
		miCloseWindow.setActionCommand("CloseWindow");
		miCloseWindow.setFont(buttonFont);
		miCloseWindow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
				this.mask));
		miCloseWindow.addActionListener(appLevelListener);
		registerLocaleChangeListener(miCloseWindow, "Close_Window", false);
		windowMenu.add(miCloseWindow).setEnabled(false);

		miMinimize = new JMenuItem(Constants.interwrite.getRes().getString(
				"Minimize_Window"));
		miMinimize.setActionCommand("MimimizeWindow");
		miMinimize.setFont(buttonFont);
		miMinimize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,
				this.mask));
		miMinimize.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMinimize, "Minimize_Window", false);
		windowMenu.add(miMinimize).setEnabled(false);

		miMaximize = new JMenuItem(Constants.interwrite.getRes().getString(
				"Maximize_Window"));
		miMaximize.setActionCommand("ZoomWindow");
		miMaximize.setFont(buttonFont);
		miMaximize.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMaximize, "Maximize_Window", false);
		windowMenu.add(miMaximize).setEnabled(false);

		windowMenu.addSeparator();

		// -- SImS
		miSimsWindowMenuItem = new JMenuItem(Constants.interwrite.getRes()
				.getString("INTERWRITE_SIMS")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "flash_icon_16x16.png"
						: (buttonSize == 1 ? "flash_icon_24x24.png"
								: "flash_icon_32x32.png")));
		miSimsWindowMenuItem.setActionCommand("INTERWRITE_SIMS");
		miSimsWindowMenuItem.setFont(buttonFont);
		miSimsWindowMenuItem.addActionListener(appLevelListener);
		registerLocaleChangeListener(miSimsWindowMenuItem, "INTERWRITE_SIMS",
				true);
		windowMenu.add(miSimsWindowMenuItem).setEnabled(true);

		// -- stop watch
		miStopWatch = new JMenuItem(Constants.interwrite.getRes().getString(
				"TIMER_LABEL")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "timer_16x16.png"
						: (buttonSize == 1 ? "timer_24x24.png"
								: "timer_32x32.png")));
		miStopWatch.setActionCommand("Timer");
		miStopWatch.setFont(buttonFont);
		miStopWatch.addActionListener(appLevelListener);
		registerLocaleChangeListener(miStopWatch, "TIMER_LABEL", true);
		windowMenu.add(miStopWatch).setEnabled(true);

		windowMenu.addSeparator();

		miMouse = new JMenuItem(Constants.interwrite.getRes().getString(
				"Mouse_mode"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png"
						: (buttonSize == 1 ? "mouse_24x24.png"
								: "mouse_32x32.png")));
		miMouse.setActionCommand("Mouse");
		miMouse.setFont(buttonFont);
		miMouse.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMouse, "Mouse_mode", false);
		windowMenu.add(miMouse).setEnabled(false);

		// -- keyboard
		if (Constants.KEYBOARD) {
			miFloating = new JMenuItem(Constants.interwrite.getRes().getString(
					"StartKeyboard")
					+ "...", LoadResource
					.loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png"
							: (buttonSize == 1 ? "onscreenkeyboard_24x24.png"
									: "onscreenkeyboard_32x32.png")));
			miFloating.setActionCommand("Keyboard");
			miFloating.setFont(buttonFont);
			miFloating.addActionListener(appLevelListener);
			registerLocaleChangeListener(miFloating, "StartKeyboard", true);
			windowMenu.add(miFloating).setEnabled(true);
		}

		// -- gallery
		miGallery = new JMenuItem(Constants.interwrite.getRes().getString(
				"Gallery")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png"
						: (buttonSize == 1 ? "Gallery_24x24.png"
								: "Gallery_32x32.png")));

		miGallery.setActionCommand("Gallery");
		miGallery.setFont(buttonFont);
		miGallery.addActionListener(appLevelListener);
		registerLocaleChangeListener(miGallery, "Gallery", true);
		windowMenu.add(miGallery).setEnabled(true);

		if (Constants.MAC) {
			miCurtainWindow = new JMenuItem(Constants.interwrite.getRes()
					.getString("Curtain"), LoadResource
					.loadImageIcon(buttonSize == 0 ? "curtain_16x16.png"
							: (buttonSize == 1 ? "curtain_24x24.png"
									: "curtain_32x32.png")));

			miCurtainWindow.setActionCommand("Curtain");
			miCurtainWindow.setFont(buttonFont);
			miCurtainWindow.addActionListener(appLevelListener);
			registerLocaleChangeListener(miCurtainWindow, "Curtain", false);
			windowMenu.add(miCurtainWindow).setEnabled(true);
		}

		windowMenu.addMenuListener(new MenuListener() {
			// Cancels the toolbox, then: an iconified frame disables all three items; sizing
			// preference 1 with at least one page and a showing window enables Minimize and Close
			// and leaves Maximize as it was; otherwise Minimize and Close are disabled and
			// Maximize is enabled only for sizing 1 with pages. Example: sizing 1, 3 pages, window
			// not showing gives Minimize off, Maximize on, Close off.
			public void menuSelected(MenuEvent e) {
				Constants.interwrite.cancelToolbox(false);
				if (appWindow.getState() == JFrame.ICONIFIED) {
					// -- disabled
					miMinimize.setEnabled(false);
					miMaximize.setEnabled(false);
					miCloseWindow.setEnabled(false);

				}
				// window should be maximised
				else if (prefs.getWindowSizing() == 1
						&& (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0)
						&& Constants.interwrite.currentWindow.isShowing()) {
					miMinimize.setEnabled(true);
					miCloseWindow.setEnabled(true);
				} else {
					// -- disabled
					miMinimize.setEnabled(false);
					// only enable maximize when the window should be maximised and there are pages
					if (prefs.getWindowSizing() == 1
							&& (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0))
						miMaximize.setEnabled(true);
					miCloseWindow.setEnabled(false);
				}
			}

			public void menuDeselected(MenuEvent e) {

			}

			public void menuCanceled(MenuEvent e) {

			}
		});
		systemMenuBar.add(windowMenu);
		logger.debug("setupWindowMenu(): Done!");
	}

	/**
	 * Debug items are not registered for relabeling, so their labels stay in the language active
	 * when they were built; the Debug menu itself was registered by the constructor.
	 */
	public final void setupDebugMenu() {
		// -- toggle debug window
		miDebug = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_Debug_Window"));
		miDebug.setActionCommand("Debug");
		miDebug.setFont(buttonFont);
		miDebug.addActionListener(appLevelListener);
		debugMenu.add(miDebug).setEnabled(true);

		// -- toggle draw mode
		miDrawMode = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_XOR_Mode"));
		miDrawMode.setActionCommand("DrawMode");
		miDrawMode.setFont(buttonFont);
		miDrawMode.addActionListener(appLevelListener);
		debugMenu.add(miDrawMode).setEnabled(true);

		// -- toggle cursor draw mode
		miCursorMode = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_Cursor_Mode"));
		miCursorMode.setActionCommand("CursorMode");
		miCursorMode.setFont(buttonFont);
		miCursorMode.addActionListener(appLevelListener);
		debugMenu.add(miCursorMode).setEnabled(true);

		systemMenuBar.add(debugMenu);
		debugMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupDebugMenu(): Done!");
	}

	// Updates the item's font and text whenever the locale changes
	public void registerLocaleChangeListener(final JMenuItem item,
			final String resourceKey, final boolean addDots) {
		// Each call adds one listener to the shared LocaleChangeManager, capturing the item, key
		// and dots flag for later.
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {

					public void localeChanged(LocaleChangeEvent ev) {

						// On each locale change every registered listener rebuilds the static
						// buttonFont from the new locale's font at the current size, size 1 giving
						// 17-point bold, so the font is rebuilt once per registered item, each
						// time to the same value.
						buttonFont = new Font(InterWrite
								.getLocaleBasedFontUIResource().getFontName(),
								Font.BOLD, buttonSize == 0 ? 12
										: (buttonSize == 1 ? 17 : 21));
						item
								.setFont(MenuHandler.buttonFont);
						// Text is fetched again from the resource bundle by key, with "..."
						// appended when addDots was set: key "Gallery" with dots shows the
						// translated word followed by "...".
						item.setText((addDots) ? Constants.interwrite.getRes()
								.getString(resourceKey)
								+ "..." : Constants.interwrite.getRes()
								.getString(resourceKey));
					}
				});
	}

	/**
	 * Forces each popup to lay out again after icons or fonts change: first every popup size is
	 * set to 0 by 0, then each to its preferred size. It uses interWritePopupMenu,
	 * galleryPopupMenu, prsPopupMenu and rotatePopupMenu directly, so it needs the interactive
	 * build; the toolbox popup and the PRS toolbox submenu are checked because they exist only
	 * after setupToolboxPopupMenu, the submenu only when the layout has the PRS tool.
	 */
	void resetMenuSizes() {
		groupMenu.getPopupMenu().setSize(0, 0);
		orderMenu.getPopupMenu().setSize(0, 0);
		interWritePopupMenu.setSize(0, 0);
		fileMenu.getPopupMenu().setSize(0, 0);
		editMenu.getPopupMenu().setSize(0, 0);
		viewMenu.getPopupMenu().setSize(0, 0);
		toolsMenu.getPopupMenu().setSize(0, 0);
		createMenu.getPopupMenu().setSize(0, 0);
		newMenu.getPopupMenu().setSize(0, 0);
		windowMenu.getPopupMenu().setSize(0, 0);
		helpMenu.getPopupMenu().setSize(0, 0);
		resetOpenRecentMenuSize();
		galleryPopupMenu.setSize(0, 0);
		prsPopupMenu.setSize(0, 0);

		// reset iw toolbox size
		if (toolboxPopupMenu != null)
			toolboxPopupMenu.setSize(0, 0);

		if (Constants.PRSToolIndexTB != -1
				&& toolBoxJMenus[Constants.PRSToolIndexTB] != null)
			toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu().setSize(0, 0);

		orderMenuPopup.setSize(0, 0);
		rotatePopupMenu.setSize(0, 0);

		// Second pass: each popup now takes the preferred size computed from its current items,
		// fonts and icons.
		groupMenu.getPopupMenu().setSize(
				groupMenu.getPopupMenu().getPreferredSize());
		orderMenu.getPopupMenu().setSize(
				orderMenu.getPopupMenu().getPreferredSize());
		interWritePopupMenu.setSize(interWritePopupMenu.getPreferredSize());
		fileMenu.getPopupMenu().setSize(
				fileMenu.getPopupMenu().getPreferredSize());
		editMenu.getPopupMenu().setSize(
				editMenu.getPopupMenu().getPreferredSize());
		viewMenu.getPopupMenu().setSize(
				viewMenu.getPopupMenu().getPreferredSize());
		toolsMenu.getPopupMenu().setSize(
				toolsMenu.getPopupMenu().getPreferredSize());
		createMenu.getPopupMenu().setSize(
				createMenu.getPopupMenu().getPreferredSize());
		newMenu.getPopupMenu().setSize(
				newMenu.getPopupMenu().getPreferredSize());
		windowMenu.getPopupMenu().setSize(
				windowMenu.getPopupMenu().getPreferredSize());
		helpMenu.getPopupMenu().setSize(
				helpMenu.getPopupMenu().getPreferredSize());
		// resetOpenRecentMenuSize does both steps itself, so calling it in each pass repeats the
		// same zero-then-preferred reset.
		resetOpenRecentMenuSize();
		galleryPopupMenu.setSize(galleryPopupMenu.getPreferredSize());
		prsPopupMenu.setSize(prsPopupMenu.getPreferredSize());
		if (toolboxPopupMenu != null)
			toolboxPopupMenu.setSize(toolboxPopupMenu.getPreferredSize());
		if (Constants.PRSToolIndexTB != -1
				&& toolBoxJMenus[Constants.PRSToolIndexTB] != null)
			toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu().setSize(
					toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu()
							.getPreferredSize());

		orderMenuPopup.setSize(orderMenuPopup.getPreferredSize());
		rotatePopupMenu.setSize(rotatePopupMenu.getPreferredSize());
	}

	void resetOpenRecentMenuSize() {
		// Same zero-then-preferred reset for the Open Recent popup alone; clearOpenRecentMenu uses
		// it after removing entries so the popup shrinks.
		openRecentMenu.getPopupMenu().setSize(0, 0);
		openRecentMenu.getPopupMenu().setSize(
				openRecentMenu.getPopupMenu().getPreferredSize());
	}
}
