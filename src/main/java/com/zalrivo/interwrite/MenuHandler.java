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

/*************************************************************************************************************************************************
 * This class handles all the action for the menu items of a top level frame window. The menu bar at top of window is the product of this class 
 * and is inserted into top level frame by this class. 
 *    
 ************************************************************************************************************************************************/
public class MenuHandler implements ActionListener {
    
    private static Logger logger = Logger.getLogger(MenuHandler.class );

    private DocumentView appWindow;
    private ActionListener appLevelListener;
    
    /**
     * Static and final, so every MenuHandler installs this same menu bar; the static top-level
     * menus below are likewise shared by all instances.
     */
    public final static JMenuBar systemMenuBar = new JMenuBar();
    protected JMenu openRecentMenu;

    // Set the height in which to create the menu and toolbar items.
    static  int buttonSize;
    static  Font buttonFont;
    
    //Top-level Menus
    protected final static JMenu fileMenu;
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
    protected final static JMenu editMenu;
    protected JMenuItem miUndo;
    protected JMenuItem miRedo;
    protected JMenuItem miCut;
    protected JMenuItem miCopy;
    protected JMenuItem miPaste;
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
     * Unlike the static menus, the Group and Order menus are built per instance, at construction.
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
    protected JMenuItem recentFiles[];

    // Popup Menu items for rotate button
    protected JPopupMenu rotatePopupMenu;
    protected JMenuItem miRotateCCW90;
    protected JMenuItem miRotateCW90;
    protected JMenuItem miRotate180;
    protected JMenuItem miFlipHorizontal;
    protected JMenuItem miFlipVertical;


    private boolean mode = true;// if interactive mode then true else false
    private Image baseColorIcon = null;
    private Preferences prefs;

    // Used to make platform specific key accelerators ('cmd' on Darwin instead of 'ctrl')
    private static final int mask = 
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    public JMenu[] toolBoxJMenus = null;
    public JMenuItem[] toolBoxJMenuItems = null;
    public int toolBoxItemIndex = -1;
    int shapesTool = 8;

    static {
        // Runs once when the class loads, before any constructor, so Constants.interwrite and its
        // resources must already exist. Outside interactive mode the size is forced to 0. Size 0
        // maps to 12 pt, 1 to 17 pt and anything else to 21 pt, e.g. a stored size of 2 gives a 21
        // pt bold font.
        buttonSize = InterWrite.mode ? Constants.interwrite.prefs.getToolbarButtonSize() : 0;
        buttonFont = new Font(InterWrite.getLocaleBasedFontUIResource().getFontName(), Font.BOLD,
                buttonSize == 0 ? 12 : buttonSize == 1 ? 17 : 21);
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
     * In interactive mode builds the full menus, popups and toolbox; otherwise only the whiteboard
     * menus. Constants.interwrite must be initialized before construction, since the field
     * initializers read its resources.
     */
    public MenuHandler(DocumentView appWindow, ActionListener appLevelListener, Preferences prefs, boolean mode) {
    	
    	logger.info("In MenuHandler() constructor...");

        this.appWindow = appWindow;
        this.appLevelListener = appLevelListener;
        this.prefs = prefs;        
        this.mode = mode;
        if (this.mode) {
            this.baseColorIcon = LoadResource.loadImage("red.gif");

            /*
             * note that the width and height may be -1 if the image has not loaded yet
             */
            try {
            	int width, height;
            	// getWidth and getHeight return -1 until the image has loaded, with appWindow as
            	// the observer, so this loop spins until both are known. Any exception here,
            	// including a NullPointerException from a null image, ends the wait; it is only
            	// logged and construction goes on.
            	do {
            		width = baseColorIcon.getWidth(this.appWindow);
            		height = baseColorIcon.getHeight(this.appWindow);
            	} while (width == -1 || height == -1);
            } catch (Exception e) {
                Constants.MSGWINDOW.writeMessage("****Failed waiting for image***");   
                logger.error("MenuHandler(): Failed waiting for image", e);	
            }
            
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

            addInteractiveMenus();
            
            if (Constants.DEBUG)
            {
                Constants.MSGWINDOW.writeMessage("Finished Creating menus");
            }
            logger.info("MenuHandler(): Finished Creating menus");
        } else {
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

    public final void addWBMenus() 
    {
        // Update the LAF - this should fool the menus into thinking the JRadioButtonMenuItem
        // as displaying a checkbox instead of a dot.
        UIManager.put("RadioButtonMenuItem.checkIcon", UIManager.get("CheckBoxMenuItem.checkIcon"));
        /////// File Menu
        setupFileMenu();
        addFileMenu();
        //////// Edit Menu
        setupWBEditMenu();
        setupViewMenu();
        setupWBNewPageMenu();
        setupWBToolsMenu();
        // Non-interactive mode packs the window around the new menu bar; interactive mode only
        // sets the bar.
        appWindow.setJMenuBar(systemMenuBar);
        appWindow.pack();
        
        logger.debug("addWBMenus(): Done!");
    }

    public final void addInteractiveMenus() {

        UIManager.put("RadioButtonMenuItem.checkIcon", UIManager.get("CheckBoxMenuItem.checkIcon"));

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("Finished changing checkbox");
        }
        logger.info("addInteractiveMenus(): Finished changing checkbox");
        
        // The static block may have used size 0, so the preference is read again here; deriveFont
        // keeps the family and bold style and changes only the point size. currentSizeOfMH records
        // the size these menus were built with.
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
        buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
        currentSizeOfMH = buttonSize;
        setupPRSPopupMenu();

        // Create the popup menu.
        filePopupMenu = new JPopupMenu();

        setupFileMenu();
        addFileMenu();
        setupEditMenu();
        setupViewMenu();
        setupToolsMenu();
        setupPopupGalleryMenu();
        setupPopupUtilsMenu();
        setupNewPageMenu();
        setupInsertMenu();
        setupWindowMenu();
        setupHelpMenu();
        setupInterWritePopupMenu();
        setupRotatePopupMenu();

        // The debug menu is built only when Constants.DEBUG is set.
        if(Constants.DEBUG)
           setupDebugMenu();

        appWindow.setJMenuBar(systemMenuBar);
        
        logger.debug("addInteractiveMenus(): Done!");
    }
    
    public final void setupInterWritePopupMenu() 
    {
        interWritePopupMenu = new JPopupMenu();

        // Adds a popupmenu listener
        interWritePopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

        fileMenu.setFont(buttonFont);
        // A Swing component has only one parent, so adding these shared static menus to the popup
        // removes them from whatever container held them before, such as the menu bar.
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
        // miPrefs, miDeviceManager, miExit and openRecentMenu must already be non-null here or
        // setFont throws NullPointerException, which is why this method is called after the other
        // setup methods.
        miPrefs.setFont(buttonFont);
        interWritePopupMenu.add(miPrefs);
        miDeviceManager.setFont(buttonFont);
        interWritePopupMenu.add(miDeviceManager);
        interWritePopupMenu.addSeparator();
        miExit.setFont(buttonFont);
        interWritePopupMenu.add(miExit);
        interWritePopupMenu.addSeparator();
        openRecentMenu.setFont(buttonFont);
        interWritePopupMenu.add(openRecentMenu);
        
        logger.debug("setupInterWritePopupMenu(): Done!");
    }

    /**
     * -1 marks a tool as having no entry in the toolbox popup; setToolboxMenuItem,
     * setToolboxMenuItemIcon and setToolboxMenuItemFont ignore that index.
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
        
        logger.debug("setupToolBoxMenuItemsIndexVariablesToInitial(): Done!");
    }

    /**
     * Creates one toolbox popup entry at index. toolBoxJMenuItems and toolboxPopupMenu must
     * already be allocated and index must be within the array. Entries appear in the popup in call
     * order, not index order. The button size is read again on every call so each new entry uses
     * the current preference; addDots appends "..." after the localized label.
     */
    private void generateToolBoxJMenuItem(int index, ImageIcon imageIcon, String str,
                                          String actionCommand, boolean addDots)
    {
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
        buttonFont = buttonFont.deriveFont( buttonSize == 0 ? 12f : buttonSize == 1 ? 17f : 21f );
        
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
     * Same as generateToolBoxJMenuItem but stores a submenu in toolBoxJMenus; a submenu gets no
     * action command or listener.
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
     * A slot holds either a plain item or a submenu; the item array is checked first, and when
     * both are null or index is -1 nothing changes. Both arrays must be allocated and longer than
     * index.
     */
    public void setToolboxMenuItem(int index, boolean exists)
    {
        if (index != -1 && toolBoxJMenuItems[index] != null)
            toolBoxJMenuItems[index].setEnabled(exists);
        else if (index != -1 && toolBoxJMenus[index] != null)
            toolBoxJMenus[index].setEnabled(exists);
    }
    
    public void setToolboxMenuItemIcon(int index, ImageIcon icon)
    {
        if (index != -1 && toolBoxJMenuItems[index] != null)
            toolBoxJMenuItems[index].setIcon(icon);
        else if (index != -1 && toolBoxJMenus[index] != null)
            toolBoxJMenus[index].setIcon(icon);
    }
    
    /**
     * Re-reads the button size so a changed preference is applied to this one entry; other entries
     * keep their old font until this is called for them.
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
}
