/*
 * Builds and runs the gallery dialog and manages its db4o database. initGalleryComponents creates
 * the shared database and application objects, adds the menu, navigation, short-key, tab and view
 * panels, and restores the window bounds from preferences. Most state lives in static fields of
 * GalleryUtils and GalleryConstants, which these methods read and replace, so the layout and view
 * option values must be set before the code that switches on them runs. checkDatabase then opens
 * or loads the database file and fills the views. Closing the window waits for any running build,
 * saves preferences and favorites, and drops the shared panels and database so a later init starts
 * afresh.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.Db4o;
import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class GalleryWindow extends JDialog {

    JPanel             mainPanel = new JPanel();
    JLabel             selectedViewItemCountLabel = new JLabel();
    /**
     * Stays null until initGalleryComponents creates it, so changeSplitPaneComponentsWithLayout
     * can only run after init.
     */
    JSplitPane tabViewSplitPane = null;

    // Variables for laying out the content

    Dimension defGalleryDim = new Dimension(300,
            GalleryUtils.screenHeight - 50);

    /**
     * These 5x5 minimums let the split divider shrink either side almost completely; they are
     * applied to the tabs and views panels during init, and to the tabs panel again on each layout
     * change.
     */
    Dimension        minTabsPanelSize = new Dimension(5, 5);
    Dimension        minViewPanelSize = new Dimension(5, 5);

    /**
     * Null until checkDatabase builds the path or setGalleryDBFile is called.
     */
    private File                          galleryDBFile = null;

    /**
     * Runs once when the class loads, so these global db4o settings are in place before this class
     * opens any database; the field names are strings and must match the declared fields for each
     * index to apply.
     */
    static
    {

        Db4o.configure().objectClass(GalleryItemLanguageCategory.class).objectField
                ("Name").indexed(true);

        Db4o.configure().objectClass(GalleryItemLanguage.class).objectField
        ("Code").indexed(true);


        Db4o.configure().objectClass(GalleryItemLanguage.class).objectField("DisplayName").indexed(true);
        Db4o.configure().objectClass(GalleryItemLanguage.class).objectField("Keywords").indexed(true);


        Db4o.configure().objectClass(Node.class).objectField
        ("id").indexed(true);


        Db4o.configure().objectClass(GalleryItem.class).objectField
                ("FileName").indexed(true);

        Db4o.configure().objectClass(GalleryItem.class).objectField
                ("FileNameWithoutPath").indexed(true);

        Db4o.configure().objectClass(GalleryItem.class).objectField
                ("mediaType").indexed(true);

        Db4o.configure().objectClass(GalleryItem.class).objectField
                ("IsBackgroundImage").indexed(true);

        Db4o.configure().objectClass(CategoryTree.class).objectField
                ("languageCode").indexed(true);

        Db4o.configure().objectClass(GalleryItem.class).objectField
                ("id").indexed(true);

        // Activation and update depth 100, together with cascadeOnUpdate on each gallery class,
        // make loads and stores follow nested objects such as a Node's child list down to that
        // depth, not just the top object.
        Db4o.configure().activationDepth(100);
        Db4o.configure().updateDepth(100);
        Db4o.configure().objectClass(GalleryItem.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(GalleryItemLanguage.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(GalleryItemLanguageCategory.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(Node.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(CategoryTree.class).cascadeOnUpdate(true);
        // Increases the default blocksize to the given value
        Db4o.configure().blockSize(8);


     }

    /**
     * Only sets the owner frame; the components are built later by initGalleryComponents.
     */
    public GalleryWindow(JFrame frame) {
        super(frame);
    }

    public void initGalleryComponents() {

        // Each init replaces the shared database and application objects, so state from an earlier
        // window is not reused.
        GalleryUtils.galleryDB = new GalleryDatabase();
        GalleryUtils.galleryApp = new GalleryApplication();

        // Two rows: navigation and search on top, short keys below, in the order the panels are
        // added further down.
        mainPanel.setLayout(new GridLayout(2, 1));
        selectedViewItemCountLabel.setOpaque(true);
        selectedViewItemCountLabel.setBackground(GalleryConstants.GALLERYITEM_DEFAULT_BACKGROUND_COLOR);
        setAlwaysOnTop(true);
        setTitle(Constants.interwrite.getRes().getString("INTERWRITE_GALLERY"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(this, "INTERWRITE_GALLERY");
        setLayout(new BorderLayout(1, 1));

        
        // A saved width of 0 means no geometry has been stored, so the default location and size
        // are used; otherwise the saved x, y, width and height restore the last window.
        if (GalleryUtils.prefs.getGalleryW() == 0) {
            setLocation(GalleryConstants.defaultGalleryLoc);
            setPreferredSize(GalleryConstants.defaultGalleryWindowDim);
            setSize(GalleryConstants.defaultGalleryWindowDim);
        }
        else {
            setLocation(GalleryUtils.prefs.getGalleryX(),
                  GalleryUtils.prefs.getGalleryY());

            setPreferredSize(new Dimension(GalleryUtils.prefs.getGalleryW(),
                         GalleryUtils.prefs.getGalleryH()));
            
            setSize(new Dimension(GalleryUtils.prefs.getGalleryW(),
                    GalleryUtils.prefs.getGalleryH())); 
        }

        addGalleryMenuBar();
        addNavigationAndSearchPanel();
        addShortKeysPanel();

        add(mainPanel, BorderLayout.NORTH);

        // Read before the split pane is filled, because changeSplitPaneComponentsWithLayout
        // switches on this value.
        GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED = GalleryUtils.prefs.getGalleryLayoutOption();

        addTabsPanel();

        // Must be set before addViewsPanel, whose switch picks which view component gets a
        // transfer handler.
        GalleryConstants.CURRENT_VIEW_OPTION_SELECTED = GalleryUtils.prefs.getGalleryViewOption();
        addViewsPanel();

        // Runs only after the views panel exists.
        GalleryUtils.galleryMenuBar.enableDisableViewOptions();

        GalleryUtils.tabsPanel.setMinimumSize(minTabsPanelSize);
        GalleryUtils.viewsMainPanel.setMinimumSize(minViewPanelSize);
        // The split pane starts empty; its orientation and children are set by
        // changeSplitPaneComponentsWithLayout once the window is shown.
        tabViewSplitPane = new JSplitPane();
        add(tabViewSplitPane, BorderLayout.CENTER);

        add(selectedViewItemCountLabel, BorderLayout.SOUTH);

        // pack uses the preferred size set above, so the restored or default size survives
        // packing.
        this.pack();
        this.setVisible(true);
        GalleryConstants.isGalleryWindowVisible = true;
        // On Linux, focus is cleared and then moved into the dialog explicitly after it appears.
        if (Constants.LINUX) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .clearGlobalFocusOwner();
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .focusNextComponent(this);
            this.requestFocusInWindow();
        }
        // Fills the split pane according to the stored layout option.
        changeSplitPaneComponentsWithLayout(-1);
        
        addWindowListener(new WindowAdapter() {   
            public void windowClosing(WindowEvent evt) {
                // Waiting happens in construct and closing in finished, so the window closes only
                // once a running build has completed.
                new SwingWorker() {                    
                    // Waits until a running gallery build has completed
                    public Object construct() {
                        // Polls every 200 ms by calling construct again until the build flag is
                        // true; an interrupted sleep just leads to another check.
                        if (GalleryProgressBar.isGalleryBuildingCompleted == false) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {

                            }
                            construct();
                        }
                        return null;
                    }
                    public void finished() {
                        closeGalleryWindow();
                    }
                }.start();               
            }  
        });
        
		// Every move or resize saves the geometry at once. A resize also sets the layout option to
		// -1, which matches no case in changeSplitPaneComponentsWithLayout, so a later call there
		// leaves the split pane unchanged.
		addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                updateGalleryWinInfoToPrefs();
            }
            public void componentResized(ComponentEvent e) {
               updateGalleryWinInfoToPrefs();               
               GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED = -1;
            }
        });


    }

    public void closeGalleryWindow(){
        // Saved before dispose: once disposed, the window is no longer visible, and
        // updateGalleryWinInfoToPrefs would then skip x and y.
        updateGalleryWinInfoToPrefs();
        // Favorites are written to file before clearData empties them.
        GalleryUtils.favoritesPanel.createFavoritesFile(Constants.interwrite.getRes().getString("GALLERY_FAVORITES"));
        dispose();
        GalleryUtils.favoritesPanel.clearData();
        GalleryUtils.viewsMainPanel.clearView();
        // The details list is cleared only when the details view (option 2) is the active view.
        if(GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2)
            GalleryUtils.viewsMainPanel.detailsViewPanel.clearGalleryItemList();


        if(GalleryUtils.galleryDB.galleryItemList != null){
            GalleryUtils.galleryDB.galleryItemList.clear();
            GalleryUtils.galleryDB.galleryItemList = null;
        }

        // Nulling the shared panels makes the next initGalleryComponents build new ones; for
        // example, addViewsPanel creates a views panel only when this field is null.
        GalleryUtils.navigationAndSearchpanel = null;
        GalleryUtils.shortKeysPanel = null;
        GalleryUtils.tabsPanel = null;
        GalleryUtils.viewsMainPanel = null;
        GalleryUtils.contentsPanel = null;
        GalleryUtils.advancedSearchPanel = null;
        GalleryUtils.favoritesPanel = null;
        GalleryConstants.isGalleryWindowVisible = false;

        // The database is closed only when a static handle is held.
        if(GalleryDatabase.database != null) {
            GalleryUtils.galleryDB.closeDatabase();
        }
        Constants.interwrite.annotation.setGalleryEnabled(true);


    }

    /**
     * Prepares the content folders and the database file, then shows the root category's items.
     * With askToBuild false there is no prompt, and a missing file is opened without a build.
     */
    public void checkDatabase(final boolean askToBuild) {

        // create database diretory, if it doesn't exist
        File databaseDir = new File(GalleryUtils.galleryApp.getDatabasePath());
        try {
            // mkdirs returns false both when the folder already exists and when creation fails;
            // exists() tells the two apart. A failure throws SecurityException, and the catch
            // below skips all further loading.
            if (false == databaseDir.mkdirs()) {
                if (false == databaseDir.exists()) {
                    throw new SecurityException();
                }
            }

            File tCon= null;
            // A null content path is treated the same as a missing folder.
            if(GalleryUtils.galleryApp.getContentPath() != null)
                tCon  = new File(GalleryUtils.galleryApp.getContentPath());
            if(tCon != null && tCon.exists()){
                GalleryUtils.isWorkspaceContentExists = true;
            }
            else{
                GalleryUtils.isWorkspaceContentExists = false;
            }

            // The category trees are reset and the root recreated before the contents panel loads
            // from them.
            GalleryUtils.galleryDB.clearDictionaryCategoryTrees();
            GalleryUtils.galleryDB.createRootCategory();
            GalleryUtils.contentsPanel.loadContentsPanel();

            galleryDBFile = new File(GalleryUtils.galleryApp.getUserContentPath() + File.separator +
                    GalleryUtils.galleryApp.getDatabaseFileName());
            if (!galleryDBFile.exists()) {
                // Defaults to NO_OPTION so that no build starts when askToBuild is false.
                int option = JOptionPane.NO_OPTION;
                if (askToBuild == true)
                    option = checkForBuildingDatabase();
                // Reset to false here; startBuildGallery sets it to true when the user answers
                // Yes.
                GalleryConstants.isbuildFromMenu = false;
                // The database is opened whether or not a build follows.
                GalleryUtils.galleryDB.openDB(galleryDBFile);
                // Closing the dialog returns CLOSED_OPTION (-1), which is handled the same as No.
                if (option == JOptionPane.YES_OPTION) {
                   startBuildGallery();
                }
            }
            else{
                GalleryUtils.galleryDB.loadDataFromDatabase(galleryDBFile);
                GalleryUtils.contentsPanel.updateContentsPanel();
            }
            // Runs on both paths, so the root category's items are listed after both a new file
            // and a loaded one.
            ObjectSet nodeList = GalleryUtils.galleryDB.findItemsInCategory(GalleryUtils.galleryDB.getRootCategory().id);
            if(nodeList != null)
                GalleryUtils.galleryDB.listResult(nodeList);

            GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
            selectedViewItemCountLabel.setText(Constants.interwrite.getRes().getString("GALLERY_READY"));
        }
        catch (SecurityException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the index of the chosen option: Yes is 0, matching YES_OPTION. The modal flag is
     * true only while the dialog is shown, and message type -1 is PLAIN_MESSAGE, which shows no
     * icon.
     */
    int checkForBuildingDatabase(){

        Object[] options = { Constants.interwrite.getRes().getString("Yes"), Constants.interwrite.getRes().
                getString("No") };
        Constants.interwrite.isAnyModalDialogVisible = true;

        int returnVal = JOptionPane.showOptionDialog(GalleryUtils.galleryWinInstance,
                Constants.interwrite.getRes().getString("CONTENT_DOES_NOT_EXIST_MSG"),
                Constants.interwrite.getRes().getString("INTERWRITE_GALLERY"),
                JOptionPane.YES_NO_OPTION,-1,
                null,
                options,
                options[0]);

        Constants.interwrite.isAnyModalDialogVisible = false;

        return returnVal;
    }

    public void startBuildGallery(){
        // The flag is set before BuildGallery is constructed, so it is already true while
        // BuildGallery runs.
        GalleryConstants.isbuildFromMenu = true;
        new BuildGallery();
        GalleryUtils.galleryWinInstance.showBlanckStatusMsg();
    }

    public void addGalleryMenuBar() {
        GalleryUtils.galleryMenuBar = new GalleryMenuBar();
        // Applies a Metal look and feel to the menu bar alone, through Utilities.
        Utilities.updateComponentLookAndFeel(new MetalLookAndFeel(),GalleryUtils.galleryMenuBar);
        setJMenuBar(GalleryUtils.galleryMenuBar);
    }

    public void addNavigationAndSearchPanel() {
        GalleryUtils.navigationAndSearchpanel = new GalleryNavigationAndSearchPanel();
        mainPanel.add(GalleryUtils.navigationAndSearchpanel);
    }

    public void addShortKeysPanel() {
        GalleryUtils.shortKeysPanel = new GalleryShortKeysPanel();
        mainPanel.add(GalleryUtils.shortKeysPanel);
    }

    public void addTabsPanel() {
        // Only creates the tabs panel; it is placed into the split pane later.
        GalleryUtils.tabsPanel = new GalleryTabsPanel();
    }

    /**
     * Reuses an existing views panel. Each call attaches a new transfer handler to the panel and
     * to the component of the active view.
     */
    public void addViewsPanel() {
        if (GalleryUtils.viewsMainPanel == null) {
            GalleryUtils.viewsMainPanel = new GalleryViewsPanel();
            GalleryUtils.viewsMainPanel.loadViewsPanelConetnt();
        }
        GalleryUtils.viewsMainPanel.setTransferHandler(new GalleryFileTransferHandler());
        JList thumbList = null;
        // Options 0 and 1 share the thumbnail list, and 2 uses the details table; any other value
        // leaves only the panel's own handler.
        switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {
            case 2:
                GalleryUtils.viewsMainPanel.detailsViewPanel.table.setTransferHandler(new GalleryFileTransferHandler());
                break;

            case 0:
                GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.setTransferHandler(new GalleryFileTransferHandler());
                break;
            case 1:
                GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.setTransferHandler(new GalleryFileTransferHandler());
                break;
        }
    }

    /**
     * Reads the counts from the component of the active view.
     */
    public void updateSelectedViewItemCountLabel() {
        int selItems = 0;    
        int totItems = 0;    
        JList thumbList = null;
        JTable table = null;
        
        switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {
            case 2:
                table = GalleryUtils.viewsMainPanel.detailsViewPanel.table;
                totItems = table.getModel().getRowCount();
                int[] sel = table.getSelectedRows();
                if (sel != null){
                    selItems = sel.length;
                }
                break;

            case 0:
                thumbList = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList;
                totItems = thumbList.getModel().getSize();
                int[] item = thumbList.getSelectedIndices();
                if (item != null){
                    selItems = item.length;
                }
                break;
                
            case 1:
                thumbList = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList;
                totItems = thumbList.getModel().getSize();
                int[] itemBgView = thumbList.getSelectedIndices();
                if (itemBgView != null){
                    selItems = itemBgView.length;
                }
                break;
        }
        // For example, with 3 of 20 rows selected the label shows 3 and the ITEM(S)_SELECTED text;
        // with none selected it shows 20 and the ITEMS text. An unknown view option leaves both
        // counts at 0.
        if (selItems > 0){
            
            selectedViewItemCountLabel.setText(selItems + " " +  
                    Constants.interwrite.getRes().getString("ITEM(S)_SELECTED"));
        }
        else {
            selectedViewItemCountLabel.setText(totItems + " " +  
                    Constants.interwrite.getRes().getString("ITEMS"));
        }
    }

    
    public void changeSplitPaneComponentsWithLayout(int layout) {
        GalleryUtils.tabsPanel.setMinimumSize(minTabsPanelSize);
        // Options 0 and 1 stack the tabs above the views; options 2 and 3 put them side by side.
        switch (GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED) {
            case 0:
            case 1:
                tabViewSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                tabViewSplitPane.setTopComponent(GalleryUtils.tabsPanel);
                tabViewSplitPane.setBottomComponent(GalleryUtils.viewsMainPanel);
                // With resize weight 0.6, the top side gets 60% of any extra space when the window
                // resizes; the 0.4 below gives the left side 40%.
                tabViewSplitPane.setResizeWeight(0.6);
                break;

            case 2:
            case 3:
                tabViewSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                tabViewSplitPane.setLeftComponent(GalleryUtils.tabsPanel);
                tabViewSplitPane.setRightComponent(GalleryUtils.viewsMainPanel);
                tabViewSplitPane.setResizeWeight(0.4);
                break;
        }
    }

    public void updateGalleryWinInfoToPrefs() {
        try {
            // getLocationOnScreen fails when the window is not showing, hence the visibility check
            // and the catch. Width and height are stored even when the window is hidden.
            if (this.isVisible()) {
                GalleryUtils.prefs.setGalleryX(this.getLocationOnScreen().x);
                GalleryUtils.prefs.setGalleryY(this.getLocationOnScreen().y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GalleryUtils.prefs.setGalleryW(this.getWidth());
        GalleryUtils.prefs.setGalleryH(this.getHeight());
    }

    public File getGalleryDBFile() {
        return galleryDBFile;
    }

    public void setGalleryDBFile(File f) {
        galleryDBFile = f;
    }

    public void showUpdateViewStatusMsg(){
        // Writes through the shared window instance rather than through this.
        GalleryUtils.galleryWinInstance.selectedViewItemCountLabel.setText(Constants.interwrite.getRes().getString("GALLERY_UPDATING_VIEW"));
    }

    public void  showBlanckStatusMsg(){
        // Uses a single space so the category name label is blanked.
        GalleryUtils.viewsMainPanel.selectedCategoryName.setText(" ");
    }

    
}
