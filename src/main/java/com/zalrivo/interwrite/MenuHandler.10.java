package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Builds the application menus and keeps their items as fields so fonts and states can be updated
 * later.
 */
public class MenuHandler implements ActionListener {
    // Create a private logger
    private static Logger logger = Logger.getLogger(MenuHandler.class);
    /**
     * Sized together with the File menu items, and holds the recentFiles entries.
     */
    protected JMenu openRecentMenu;

    /**
     * Static, so all instances share one size. setupMenuItemsFontSize writes it, and the icon
     * choices in setupNewPageMenu read it.
     */
    static int buttonSize;                                //Button Size
    //Font
    static Font buttonFont;
    /**
     * Static and final, so every MenuHandler shares and adds this same menu. The other static
     * menus behave alike.
     */
    protected static final JMenu fileMenu;
    protected JMenuItem miNew;
    protected JMenuItem miOpen;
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
    protected JMenuItem miClearRecent;
    protected JMenuItem miNew2;
    protected JMenuItem miOpen2;
    protected JMenuItem miSave2;
    protected JMenuItem miSaveAs2;
    protected JMenuItem miPrint2;
    protected JMenuItem miExportHTML2;
    protected JMenuItem miExportJPG2;
    protected JMenuItem miExit2;
    protected JMenuItem miPrefs2;
    protected static final JMenu editMenu;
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
    /**
     * Built during construction, so Constants.interwrite and its resource bundle must exist before
     * any MenuHandler is created.
     */
    protected JMenu groupMenu = new JMenu(Constants.interwrite.getRes().getString("Group"));
    protected JMenuItem miGroup;
    protected JMenuItem miUnGroup;
    protected JMenuItem miGroupPopup;
    protected JMenuItem miUnGroupPopup;
    protected JMenu orderMenu = new JMenu(Constants.interwrite.getRes().getString("Order"));
    protected JMenuItem miToFront;
    protected JMenuItem miToBack;
    protected JMenuItem miForward;
    protected JMenuItem miBackward;
    protected JMenuItem miToFrontPopup;
    protected JMenuItem miToBackPopup;
    protected JMenuItem miForwardPopup;
    protected JMenuItem miBackwardPopup;
    protected static final JMenu viewMenu;
    protected static final JMenu toolsMenu;
    protected static final JMenu createMenu;
    protected JMenuItem miBlankPage;
    protected JMenuItem miGridPage;
    protected JMenuItem miImagePage;
    protected JMenuItem miLastImagePage;
    protected JMenuItem miDuplicatePage;
    protected JMenuItem miCalendarImage;
    protected static final JMenu newMenu;
    protected JMenuItem miInsertPicture;
    protected JMenuItem miInsertHyperlink;
    protected JMenuItem miInsertAudioNotes;
    protected static final JMenu windowMenu;
    protected JMenuItem miMinimize;
    protected JMenuItem miMaximize;
    protected JMenuItem miCloseWindow;
    protected JMenuItem miFloating;
    protected JMenuItem miMouse;
    protected JMenuItem miStopWatch;
    protected JMenuItem miGallery;
    protected JMenuItem miCurtainWindow;
    protected JMenuItem miSimsWindowMenuItem;
    protected static final JMenu helpMenu;
    protected JMenuItem miUpdate;
    protected JMenuItem miOnlineDocs;
    protected JMenuItem miHelp;
    protected JMenuItem miRegisterOnlineMenuItem;
    protected static final JMenu debugMenu;
    protected JMenuItem miDebug;
    protected JMenuItem miDrawMode;
    protected JMenuItem miCursorMode;
    protected JMenuItem miStartPRS;
    protected JMenuItem miNewQuestion;
    protected JMenuItem miInsertQuestion;
    protected JMenuItem miEditQuestion;
    protected JMenuItem miDeleteQuestion;
    protected JMenuItem miStartSession;
    protected JMenuItem miEndSession;
    protected JMenuItem miStartPRSTB;
    protected JMenuItem miNewQuestionTB;
    protected JMenuItem miInsertQuestionTB;
    protected JMenuItem miEditQuestionTB;
    protected JMenuItem miDeleteQuestionTB;
    protected JMenuItem miStartSessionTB;
    protected JMenuItem miEndSessionTB;
    /**
     * Indexed by the Constants index values, not by menu position.
     */
    protected JMenuItem[] galleryPopupMenuItems;
    protected JMenuItem[] toolsMenuItems;
    /**
     * Filled in recent-file order, with slot 0 first, and read up to the preference count.
     */
    protected JMenuItem[] recentFiles;
    protected JMenuItem miRotateCCW90;
    protected JMenuItem miRotateCW90;
    protected JMenuItem miRotate180;
    protected JMenuItem miFlipHorizontal;
    /**
     * Read only for the recent-file count. The button size comes from Constants.interwrite.prefs
     * instead.
     */
    private Preferences prefs;

    /**
     * Reapplies the toolbar button size preference as the font of every menu, menu item and popup
     * item. Run it after all menus are built, so it can follow a change of that preference.
     */
    public void setupMenuItemsFontSize() {

        // The same buttonSize also picks the 16, 24 or 32 pixel icons in the setup methods.
        // Changing it here affects the icons of items built afterwards, not existing ones.
        buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();

        //Set Font Size of Menu and Popup items
        buttonFont = buttonFont.deriveFont((buttonSize == 0 ? 12F : (buttonSize == 1 ? 17F : 21F)));//Small=12 Medium=17 Large=21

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


        // From here on most items are used without a null check. Every setup method that creates
        // them, such as setupNewPageMenu for the page items, must have run first, or a
        // NullPointerException stops this method partway through with only some items resized.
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
        // Entries behind HWR, EQN_RECOGNITION, EQN_EDITOR, MAC and KEYBOARD are touched only when
        // the flag is set. Every unguarded index must point at a created item.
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
            // Only miNormalView is checked. The other three sorter items are assumed to be created
            // together with it.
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

        // miDrawMode and miCursorMode are assumed to exist exactly when miDebug does. debugMenu
        // itself is sized unconditionally.
        if (miDebug != null) {
            miDebug.setFont(buttonFont);
            miDrawMode.setFont(buttonFont);
            miCursorMode.setFont(buttonFont);
        }

        fileMenu.setFont(buttonFont);
        editMenu.setFont(buttonFont);
        viewMenu.setFont(buttonFont);
        toolsMenu.setFont(buttonFont);
        createMenu.setFont(buttonFont);
        newMenu.setFont(buttonFont);
        windowMenu.setFont(buttonFont);
        helpMenu.setFont(buttonFont);
        debugMenu.setFont(buttonFont);

        // Each slot is checked, but the array itself must be non-null and have at least two slots.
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
        // A PRS toolbox index of -1 means there is no such toolbox entry. The -1 test must stay on
        // the left so the array is never indexed with -1. The seven TB items are assumed to exist
        // whenever that toolbox menu does.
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

        // getRecentFileIndex is treated as a count, and the loop runs 1..n while indexing i - 1. A
        // value of 3 touches recentFiles[0] to recentFiles[2], and 0 touches none. recentFiles
        // must hold at least that many created items.
        if (prefs.getRecentFileIndex() != 0) {
            for (int i = 1; i <= prefs.getRecentFileIndex(); i++) {
                recentFiles[i - 1].setFont(buttonFont);
            }
        }
        // Logged only after every item has been resized, so a missing line points to a failure
        // above.
        logger.debug("setupMenuItemsFontSize(): Done!");
    }

    /**
     * Set up the View Menu
     */
    public final void setupViewMenu() {
        //Register the menuListener with Interwrite
        systemMenuBar.add(viewMenu);
        // Registered after adding, with the same Constants.interwrite listener used for
        // createMenu.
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
        // The action command is fixed and does not follow the localized label, so the listener
        // sees the same string in every language.
        miBlankPage.setActionCommand("BlankPage");
        // The new item gets the current font straight away. setupMenuItemsFontSize sets it again
        // if the size changes later.
        miBlankPage.setFont(buttonFont);
        miBlankPage.addActionListener(appLevelListener);
        // F2, F3 and F4 with mask are used by the three page-creation items. A new accelerator
        // here must avoid these combinations.
        miBlankPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, mask));
        // Passes the same bundle key as the initial label lookup. A different key would swap in
        // other text after a locale change.
        registerLocaleChangeListener(miBlankPage, "Blank_Page", false);
        // add returns the item it was given, so the enabled state is set on the same item.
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
        // Starts disabled. Nothing in this method enables it.
        createMenu.add(miLastImagePage).setEnabled(false);

        // "Create Duplicate Page"
        miDuplicatePage = new JMenuItem(Constants.interwrite.getRes().getString("Duplicate_Page_"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "Createduplicatepage_16x16.png" : (buttonSize == 1 ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png"))));
        miDuplicatePage.setActionCommand("DuplicatePage");
        miDuplicatePage.setFont(buttonFont);
        miDuplicatePage.addActionListener(appLevelListener);
        registerLocaleChangeListener(miDuplicatePage, "Duplicate_Page_", false);
        // Starts disabled like the last-image item, unlike the other page items.
        createMenu.add(miDuplicatePage).setEnabled(false);

        //"Create Monthly Calendar"
        miCalendarImage = new JMenuItem(Constants.interwrite.getRes().getString("Create_Calendar_Page"),
                LoadResource.loadImageIcon((buttonSize == 0 ? "CalendarLG_16x16.png" : (buttonSize == 1 ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png"))));
        miCalendarImage.setActionCommand("CalendarPage");
        miCalendarImage.setFont(buttonFont);
        miCalendarImage.addActionListener(appLevelListener);
        registerLocaleChangeListener(miCalendarImage, "Create_Calendar_Page", false);
        createMenu.add(miCalendarImage).setEnabled(true);
        // createMenu is static and shared, and add appends. Calling this method a second time adds
        // a second copy of every page item and registers Constants.interwrite as a menu listener
        // again.
        systemMenuBar.add(createMenu);
        createMenu.addMenuListener(Constants.interwrite);
        logger.debug("setupNewPageMenu(): Done!");

    }
}
