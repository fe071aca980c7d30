/*
 * Builds the gallery window's menu bar with File, Favorites, Layout and Views menus. Each label
 * comes from the localized resource bundle and is registered so it follows locale changes. The bar
 * is the ActionListener for every item it wires, and actionPerformed finds the clicked item by
 * reference equality, then calls into the shared panels and window held in static fields of
 * GalleryUtils. Chosen layout and view options go into static fields of GalleryConstants and are
 * persisted through GalleryUtils.prefs. The favorites and delete actions read
 * GalleryUtils.currentSelectedItem to pick the panel to act on, and both reset it to null
 * afterwards.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.ApplicationLauncher;
import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.WorkingIndicator;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;
import com.zalrivo.iwjfilechooser.IWFilterBySuffix;
import com.zalrivo.iwjfilechooser.ImageFileView;
import com.zalrivo.iwjfilechooser.ImagePreview;
import com.zalrivo.resources.LoadResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

/**
 * This class acts as the Menu bar for the Gallery, which contains options like Add Files to Gallery, 
 * Build Gallery, Add Category etc.,.
 */

@SuppressWarnings("serial")
public class GalleryMenuBar extends JMenuBar implements ActionListener 
{
	//Menu items of Menu bar
	private JMenu fileMenu = null;
	/**
	 * The four menus must exist before the add*MenuItems helpers run, because each helper adds its
	 * items straight into one of these fields.
	 */
	private JMenu favoritesMenu = null;
	private JMenu layoutMenu = null;
	private JMenu viewsMenu = null;
			
	/**
	 * Item fields are kept so actionPerformed can identify the event source with ==, and so the
	 * getters can hand the same live items to other gallery classes.
	 */
	private JMenuItem addFilesToGallery = null;
	private JMenuItem addFolderOfFilesToGallery = null;
	private JMenuItem importImgFromDevice = null;
	private JMenuItem buildDB = null;
	private JMenuItem newCategory = null;
	private JMenuItem delete = null;
	private JMenuItem clearSearchHistory = null;
	private JMenuItem showFileNames = null;
	private JMenuItem eICommunityPortal = null; 
	private JMenuItem displayVideoTutorials = null;
	
	private JMenuItem addToFavorites = null;
	
	private JMenuItem leftLayoutMenuItem = null;
	private JMenuItem rightLayoutMenuItem = null;
	private JMenuItem topLayoutMenuItem = null;
	private JMenuItem bottomLayoutMenuItem = null;
	
	private JMenuItem smallViewMenuItem = null;
	private JMenuItem mediumViewMenuItem = null;
	private JMenuItem detailsViewMenuItem = null;
	
	/**
	 * Appended to the File, Favorites and Layout titles but not to Views, which widens those three
	 * titles in the bar.
	 */
	private static final String SPACE = "       ";
	
	/**
	 * Every label lookup here dereferences Constants.interwrite, so the application object must
	 * exist before a bar is built. Each registration passes the widget, its bundle key and the
	 * integer 1.
	 */
	GalleryMenuBar()
	{		
		fileMenu = new JMenu(Constants.interwrite.getRes().getString("File") + SPACE);
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(fileMenu, "File", 1);
		
		favoritesMenu = new JMenu(Constants.interwrite.getRes().getString("FAVORITES") + SPACE);		
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(favoritesMenu, "FAVORITES", 1);
		
		layoutMenu = new JMenu(Constants.interwrite.getRes().getString("LAYOUT")+ SPACE);
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(layoutMenu, "LAYOUT", 1);
		viewsMenu = new JMenu(Constants.interwrite.getRes().getString("VIEWS"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(viewsMenu, "VIEWS", 1);
		
	    // The helpers fill the menus that were just created, and the menus are added to the bar
	    // afterwards in the order File, Favorites, Layout, Views.
	    addFileMenuItems();
	    
	    addFavoritesMenuItems();
	    
	    addLayoutMenuItems();
	    
		addViewMenuItems();
		
		add(fileMenu); 
		add(favoritesMenu);
		add(layoutMenu);
		add(viewsMenu); 
		setBorderPainted(false);
		// Removing the painted border and using the gallery item background color makes the bar
		// match the gallery panels.
		setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
	}
	
	/**
	 *  This method adds the options available with File menu item
	 */
	private void addFileMenuItems(){
		
		// Every File item is given a 16x16 icon; items with no picture of their own use the blank
		// transparent image instead.
		addFilesToGallery = new JMenuItem(Constants.interwrite.getRes().getString("ADD_FILES_TO_GALLERY"), LoadResource.loadImageIcon("addtogallery_16x16.png")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(addFilesToGallery, "ADD_FILES_TO_GALLERY", 1);		
		
		addFolderOfFilesToGallery = new JMenuItem(Constants.interwrite.getRes().getString("ADD_FOLDER_OF_FILES_TO_GALLERY"), LoadResource.loadImageIcon("Blank_transparent_16x16.png")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(addFolderOfFilesToGallery, "ADD_FOLDER_OF_FILES_TO_GALLERY", 1);		
		
		importImgFromDevice = new JMenuItem(Constants.interwrite.getRes().getString("IMPORT_IMAGE_FROM_DEVICE"), LoadResource.loadImageIcon("importImgFromDevice_16x16.png")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(importImgFromDevice, "IMPORT_IMAGE_FROM_DEVICE", 1);		
		
		buildDB = new JMenuItem(Constants.interwrite.getRes().getString("BUILD_DATABASE"),LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buildDB, "BUILD_DATABASE", 1);
		
		newCategory = new JMenuItem(Constants.interwrite.getRes().getString("NEW_CATEGORY"),LoadResource.loadImageIcon("NewFolder_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(newCategory, "NEW_CATEGORY", 1);
		
		delete = new JMenuItem(Constants.interwrite.getRes().getString("Delete"),LoadResource.loadImageIcon("remov_16x16.png"));		
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(delete, "Delete", 1);
		
		clearSearchHistory = new JMenuItem(Constants.interwrite.getRes().getString("CLEAR_SEARCH_HISTORY"),LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(clearSearchHistory, "CLEAR_SEARCH_HISTORY", 1);
		
		showFileNames = new JMenuItem(Constants.interwrite.getRes().getString("SHOW_FILE_NAMES"),LoadResource.loadImageIcon("CheckMarkLg_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(showFileNames, "SHOW_FILE_NAMES", 1);
		
		eICommunityPortal = new JMenuItem(Constants.interwrite.getRes().getString("EICOMMUNITY_PORTAL"),LoadResource.loadImageIcon("eICommunity16x16.png"));		
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(eICommunityPortal, "EICOMMUNITY_PORTAL", 1);
		
		displayVideoTutorials = new JMenuItem(Constants.interwrite.getRes().getString("DISPLAY_VIDEO_TUTORIALS"),LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(displayVideoTutorials, "DISPLAY_VIDEO_TUTORIALS", 1);
		
		// Add files and Delete start disabled. Delete is turned on through updateDeleteOption or
		// updateAddToFavAndDeleteOptions, and add files only through the item returned by
		// getAddFilesToGallery.
		addFilesToGallery.setEnabled(false);
		delete.setEnabled(false);
		buildDB.setEnabled(true);
		clearSearchHistory.setEnabled(true);
		// showFileNames is a plain JMenuItem, so no check box is drawn for it; the check mark
		// comes from its icon, which actionPerformed swaps between the check mark and the blank
		// image.
		showFileNames.setSelected(true);
		
		addFilesToGallery.addActionListener(this);
		addFolderOfFilesToGallery.addActionListener(this);
		importImgFromDevice.addActionListener(this);
		buildDB.addActionListener(this);
		newCategory.addActionListener(this);
		delete.addActionListener(this);
		clearSearchHistory.addActionListener(this);
		showFileNames.addActionListener(this);
		eICommunityPortal.addActionListener(this);
		displayVideoTutorials.addActionListener(this);
		
		fileMenu.add(addFilesToGallery);
		fileMenu.add(addFolderOfFilesToGallery);
		fileMenu.addSeparator();
		fileMenu.add(buildDB);
		fileMenu.addSeparator();
		fileMenu.add(newCategory);
		fileMenu.add(delete);
		fileMenu.addSeparator();
		fileMenu.add(clearSearchHistory);
		fileMenu.addSeparator();
		fileMenu.add(showFileNames);
		fileMenu.addSeparator();
		fileMenu.add(displayVideoTutorials);
	}	
	
	/**
	 *  This method adds the options available with Favorites menu item
	 */
	private void addFavoritesMenuItems(){
		// Add to favorites starts disabled and is turned on together with Delete by
		// updateAddToFavAndDeleteOptions(true).
		addToFavorites = new JMenuItem(Constants.interwrite.getRes().getString("ADD_TO_FAVORITES"),LoadResource.loadImageIcon("adfav_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(addToFavorites, "ADD_TO_FAVORITES", 1);
		
		addToFavorites.setEnabled(false);
		addToFavorites.addActionListener(this);
		
		favoritesMenu.add(addToFavorites);
		
	}
	
	/**
	 *  This method adds the options available with Layout menu item
	 */
	private void addLayoutMenuItems(){
		leftLayoutMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("Left")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(leftLayoutMenuItem, "Left", 1);
		// The action commands are set to the bundle keys, but actionPerformed dispatches on the
		// event source, so these commands are not read in this class.
		leftLayoutMenuItem.setActionCommand("Left"); 
		
		rightLayoutMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("Right")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(rightLayoutMenuItem, "Right", 1);
		rightLayoutMenuItem.setActionCommand("Right");
		
		topLayoutMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("Top")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(topLayoutMenuItem, "Top", 1);
		topLayoutMenuItem.setActionCommand("Top");
		
		bottomLayoutMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("Bottom")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(bottomLayoutMenuItem, "Bottom", 1);
		bottomLayoutMenuItem.setActionCommand("Bottom");
		
		leftLayoutMenuItem.addActionListener(this);
		rightLayoutMenuItem.addActionListener(this);
		topLayoutMenuItem.addActionListener(this);
		bottomLayoutMenuItem.addActionListener(this);
		
		layoutMenu.add(leftLayoutMenuItem);
		layoutMenu.add(rightLayoutMenuItem);
		layoutMenu.add(topLayoutMenuItem);
		layoutMenu.add(bottomLayoutMenuItem);
	}
	
	/**
	 *  This method adds the options available with Views menu item
	 */
	private void addViewMenuItems(){
		// These are check box items stored in JMenuItem fields. No ButtonGroup links them;
		// enableDisableViewOptions keeps exactly one of them checked.
		smallViewMenuItem = new JCheckBoxMenuItem(Constants.interwrite.getRes().getString("SMALL_ICONS")); 
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(smallViewMenuItem, "SMALL_ICONS", 1);
		
		mediumViewMenuItem = new JCheckBoxMenuItem(Constants.interwrite.getRes().getString("MEDIUM_ICONS"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(mediumViewMenuItem, "MEDIUM_ICONS", 1);
		
		detailsViewMenuItem = new JCheckBoxMenuItem(Constants.interwrite.getRes().getString("DETAILS"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(detailsViewMenuItem, "DETAILS", 1);
		
		// Small icons is checked by default, matching view option 0. If another view option is
		// current at startup, enableDisableViewOptions must run to bring the marks in line.
		smallViewMenuItem.setSelected(true);
		
		viewsMenu.add(smallViewMenuItem);
		viewsMenu.add(mediumViewMenuItem);
		viewsMenu.add(detailsViewMenuItem);
		
		smallViewMenuItem.addActionListener(this);
		mediumViewMenuItem.addActionListener(this);
		detailsViewMenuItem.addActionListener(this);
	}
	
	public static void main(String[] args) throws Exception
	{
		// Starts the full application first when Constants.interwrite is still null, because the
		// constructor dereferences it for every label.
		if (Constants.interwrite == null) com.zalrivo.interwrite.InterWrite.main(args);
		new GalleryMenuBar();
	}
	
	/**
	 *  This method open the folder selected by the user and adds all the files in that
	 *  folder to the Gallery
	 *  
	 * @param folderName
	 */
	public void addFolderOfFilesTogallery(String folderName){
		// The folder path is wrapped in a one-element array because GalleryProgressBar takes an
		// array of names. The two false flags are passed as its isAddDragDropFilesOp and
		// coverArtGeneration arguments.
		String[] fileNames = new String[1];
		boolean isAddDragDropFilesOp = false;
		fileNames[0] = folderName;
		boolean coverArtGeneration = false;
		
		String categoryPath = GalleryUtils.contentsPanel.getCurrentCategoryPath();
		// Null and empty category paths are both turned into null, so GalleryProgressBar receives
		// a single value when no category is current.
		if((categoryPath == null) || (categoryPath.length() == 0))
		{
			categoryPath = null;			
		}
		
		// The progress bar is published in the shared GalleryUtils field before
		// startGalleryBuilding runs, and the field is set back to null right after that call
		// returns.
		GalleryUtils.galleryProgressBar = new GalleryProgressBar(fileNames, null, categoryPath, isAddDragDropFilesOp, coverArtGeneration);
		GalleryUtils.galleryProgressBar.startGalleryBuilding();
		GalleryUtils.galleryProgressBar = null;
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		
		// The first branch whose item matches the source wins. A source with no branch, or with an
		// empty branch, does nothing.
		if(e.getSource() == addFilesToGallery){
			addFilesToGallery();
		}else if(e.getSource() == addFolderOfFilesToGallery){
			
			JFileChooser fileChooser = new JFileChooser();
	          
	          fileChooser.setDialogTitle(Constants.interwrite.getRes().getString("BROWSE_FOR_FOLDER"));
	          fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		      fileChooser.setMultiSelectionEnabled(false);
	          // The shared modal flag is raised only while the blocking showOpenDialog is open and
	          // lowered as soon as it returns.
	          Constants.interwrite.isAnyModalDialogVisible = true;
	          int retValue = fileChooser.showOpenDialog(this);
	          Constants.interwrite.isAnyModalDialogVisible = false;
	          // Cancel and error results skip the import; only an approved choice passes its
	          // folder path on.
	          if(retValue == JFileChooser.APPROVE_OPTION){
	        	  File file = fileChooser.getSelectedFile();
	        	  addFolderOfFilesTogallery(file.toString());
	          }	          
			
		}else if(e.getSource() == importImgFromDevice){
			
		} else if(e.getSource() == buildDB){	
			GalleryUtils.galleryWinInstance.startBuildGallery();	
			
		}else if(e.getSource() == newCategory){	
			GalleryUtils.tabsPanel.loadContentsPanel();
			GalleryUtils.contentsPanel.addNewCategory();			
			
		}else if(e.getSource() == delete){
			// remove acts on whichever panel currentSelectedItem names, and the view selection is
			// then cleared so no stale item stays highlighted.
			remove();
			GalleryUtils.viewsMainPanel.clearSelection();
			
		}else if(e.getSource() == clearSearchHistory){
			// Clearing history stores an empty string under the "options" search property and also
			// empties the search box's drop-down list, so both the saved and the shown history are
			// gone.
			GalleryUtils.navigationAndSearchpanel.updateSearchProperties("options", "");
			GalleryUtils.navigationAndSearchpanel.searchBox.removeAllItems();
			
		}else if(e.getSource() == showFileNames){
			
			// The shared static flag on GalleryViewsPanel is flipped first so the rebuild below
			// reads the new value, and the icon is swapped to show the new state.
			if(GalleryViewsPanel.isShowFileNameOptionEnabled){
				GalleryViewsPanel.isShowFileNameOptionEnabled = false; 
				showFileNames.setIcon(LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
			}else{
				GalleryViewsPanel.isShowFileNameOptionEnabled = true;
				showFileNames.setIcon(LoadResource.loadImageIcon("CheckMarkLg_16x16.png"));
			}
			
			// construct clears the view, shows the update status message, starts the working
			// indicator, waits one second and rebuilds the view. finished stops the indicator and
			// re-enables the current view panel.
			new SwingWorker(){
				
				// The indicator is created with the worker, started in construct, and stopped and
				// dropped in finished.
				WorkingIndicator working = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);
				
				public Object construct(){
					GalleryUtils.viewsMainPanel.clearView();
					GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
					working.startWait();
					
					try {						
						Thread.sleep(1000);
					} catch (InterruptedException e) {					
						e.printStackTrace();
					}
					
					GalleryUtils.viewsMainPanel.updateView();
					return null;
				}
				
				public void finished(){
					working.stopWait();
					working = null;
					GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
				}
			}.start();
			
		}else if(e.getSource() == eICommunityPortal){
			
		}else if(e.getSource() == addToFavorites){
			// After the selection is added, the tabs switch to the favorites panel and the view
			// selection is cleared.
			addToFavorites();
			GalleryUtils.tabsPanel.loadFavoritesPanel();
			GalleryUtils.viewsMainPanel.clearSelection();			
			
		}else if(e.getSource() == leftLayoutMenuItem){
			// Layout menu items map to options 0 left, 1 right, 2 top and 3 bottom.
			doLayoutOperaiotn(0);
			
		}else if(e.getSource() == rightLayoutMenuItem){
			doLayoutOperaiotn(1);
			
		} else if (e.getSource() == topLayoutMenuItem) {
			doLayoutOperaiotn(2);
			
		} else if (e.getSource() == bottomLayoutMenuItem) {
			doLayoutOperaiotn(3);
			
		}else if(e.getSource() == smallViewMenuItem){
			// View menu items map to options 0 small icons, 1 medium icons and 2 details.
			changeView(0);
			
		}else if(e.getSource() == mediumViewMenuItem){
			changeView(1);
			
		}else if(e.getSource() == detailsViewMenuItem){
			changeView(2);
			
		} else if (e.getSource() == displayVideoTutorials) {
			String videoLocation = "http://www.vendor.example/support/wstutorials.html";
			// Opens the tutorials page in the system browser through ApplicationLauncher.
			ApplicationLauncher.openBrowser(videoLocation);
		}
	}
	
	/**
	 * Changes the current view to view opted view. 
	 * 
	 * @param viewOption 0 = small icons, 1 = medium icons, 2 = details
	 */
	private void changeView(int viewOption){
		// The static option is set first because updateView and enableDisableViewOptions both read
		// it. For example, changeView(1) checks only Medium, and 1 is saved to prefs.
		GalleryConstants.CURRENT_VIEW_OPTION_SELECTED = viewOption;
		// The details panel may not exist yet; its item list is cleared only when it does, so a
		// rebuilt details view does not keep old rows.
		if(GalleryUtils.viewsMainPanel.detailsViewPanel != null){
			GalleryUtils.viewsMainPanel.detailsViewPanel.clearGalleryItemList();
		}
		
		GalleryUtils.viewsMainPanel.updateView();
		enableDisableViewOptions();
		GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
		// The choice is saved last, after the view and the check marks have been updated.
		GalleryUtils.prefs.setGalleryViewOption(GalleryConstants.CURRENT_VIEW_OPTION_SELECTED);
	}
	
	/** 
	 * This method performs the layout operation of the Gallery
	 *	
	 * @param layoutOption layout option to perform (0 = left, 1 = right, 2 = top, 3 = bottom)
	 */
	public void doLayoutOperaiotn(int layoutOption){
		
		// The old option is read before it is overwritten, because
		// changeSplitPaneComponentsWithLayout is given the layout being left.
		int previousLayoutOption = GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED;
		
		GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED = layoutOption;	     
		
		// A value outside 0–3 is still stored as the current option, but no case runs, so the
		// split pane, bounds and saved layout option stay unchanged; only
		// updateGalleryWinInfoToPrefs runs.
		switch(layoutOption){
		
		case 0:		
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);			
			// Left layout puts the window back at its default location and size.
			GalleryUtils.galleryWinInstance.setBounds(GalleryConstants.defaultGalleryLoc.x, GalleryConstants.defaultGalleryLoc.y, GalleryConstants.defaultGalleryWindowDim.width, GalleryConstants.defaultGalleryWindowDim.height);
			GalleryUtils.prefs.setGalleryLayoutOption(GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED);
			break;	     
			
		case 1:		
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);			
			// Right layout keeps the default size and places the window 100 pixels in from the
			// right screen edge. For example, a 1920-pixel screen and a default width of 400 give
			// x = 1920 - 400 - 100 = 1420.
			GalleryUtils.galleryWinInstance.setBounds((GalleryUtils.screenWidth - GalleryConstants.defaultGalleryWindowDim.width - 100), GalleryConstants.defaultGalleryLoc.y, GalleryConstants.defaultGalleryWindowDim.width,	GalleryConstants.defaultGalleryWindowDim.height);
			GalleryUtils.prefs.setGalleryLayoutOption(GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED);
			break;	     
			
		case 2:		
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);			
			// Top layout spans the screen width less 50 and half the screen height. On a 1920x1080
			// screen that is 1870 by 540 at the default location.
			GalleryUtils.galleryWinInstance.setBounds(GalleryConstants.defaultGalleryLoc.x, GalleryConstants.defaultGalleryLoc.y, GalleryUtils.screenWidth - 50, GalleryUtils.screenHeight/2);
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);
			GalleryUtils.prefs.setGalleryLayoutOption(GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED);
			break;	     
			
		case 3:			
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);			
			// Bottom layout starts at half the screen height, so on a 1080-pixel screen y = 540
			// and the window fills the lower half. The integer division rounds down for odd
			// heights.
			GalleryUtils.galleryWinInstance.setBounds(GalleryConstants.defaultGalleryLoc.x, GalleryUtils.screenHeight/2, GalleryUtils.screenWidth - 50, GalleryUtils.screenHeight/2);			
			GalleryUtils.galleryWinInstance.changeSplitPaneComponentsWithLayout(previousLayoutOption);
			GalleryUtils.prefs.setGalleryLayoutOption(GalleryConstants.CURRENT_LAYOUT_OPTION_SELECTED);
			break;			
		}
		
		// Runs for every option, so the window's current state is written to prefs even when no
		// case matched.
		GalleryUtils.galleryWinInstance.updateGalleryWinInfoToPrefs();
	}

	/**
	 * This method enables and disables options on views option based on option selected by user. 
	 */
	public void enableDisableViewOptions(){
		// Clicking a JCheckBoxMenuItem toggles its own state before listeners run, so clicking the
		// checked item would uncheck it. This switch checks the current option again and unchecks
		// the others. Values other than 0–2 leave all three unchanged.
		switch(GalleryConstants.CURRENT_VIEW_OPTION_SELECTED){		
			case 0:
				smallViewMenuItem.setSelected(true);
				mediumViewMenuItem.setSelected(false);
				detailsViewMenuItem.setSelected(false);
				break;
			case 1:
				smallViewMenuItem.setSelected(false);
				mediumViewMenuItem.setSelected(true);
				detailsViewMenuItem.setSelected(false);
				break;
			case 2:
				smallViewMenuItem.setSelected(false);
				mediumViewMenuItem.setSelected(false);
				detailsViewMenuItem.setSelected(true);
				break;			
		}
	}
	
	/**
	 * This method opens the File Chooser for user to browse and select the file he wants
	 * to ad to be gallery
	 */
	public void addFilesToGallery(){		
		// A null home path is passed on as null; JFileChooser then opens in the user's default
		// directory.
		String homePath = GalleryUtils.GALLERY_HOME_DIR;			
		JFileChooser fc = new JFileChooser();
		
		fc.setDialogTitle(Constants.interwrite.getRes().getString("ADD_FILE(S)_TO_GALLERY"));
		// The chooser's initial filter is saved because addChoosableFileFilter selects each filter
		// it adds. Restoring it below leaves the default filter active while the image and GWB
		// filters stay in the list.
		FileFilter ff = fc.getFileFilter();
		
		//set the image file filter and the gwb file filter.		
		GalleryUtils.fileFilter.setDescription("JPEG, GIF, PNG, BMP and TIFF Images (*.JPG, *.JPEG, *.GIF, *.PNG, *.BMP, *.TIF, *.TIFF)");				
		// The image filter is a shared static object, so these suffixes are added to it again on
		// each call.
		GalleryUtils.fileFilter.addSuffix(".bmp");
		GalleryUtils.fileFilter.addSuffix(".png");
		GalleryUtils.fileFilter.addSuffix(".gif");
		GalleryUtils.fileFilter.addSuffix(".jpeg");
		GalleryUtils.fileFilter.addSuffix(".jpg");
		GalleryUtils.fileFilter.addSuffix(".tiff");		
				
		// A fresh local filter covers GWB files only, so the GWB choice is offered separately from
		// the image filter.
		IWFilterBySuffix fileFilter = new IWFilterBySuffix();
		fileFilter.setDescription("GWB files (*.gwb)");	
		fileFilter.addSuffix(".gwb");	
		
		fc.addChoosableFileFilter(GalleryUtils.fileFilter);
		fc.addChoosableFileFilter(fileFilter);			
		fc.setFileFilter(ff);
		// The custom file view and the preview accessory let the user see thumbnails of images
		// before choosing one.
		fc.setFileView(new ImageFileView());
		fc.setAccessory(new ImagePreview(fc));			
		fc.setCurrentDirectory((homePath != null) ? new File(homePath) : null);
		Constants.interwrite.isAnyModalDialogVisible = true;
		int retValue = fc.showOpenDialog(GalleryUtils.galleryWinInstance);
		Constants.interwrite.isAnyModalDialogVisible = false;
		
		String fileExt= "";	
		
		if(retValue == JFileChooser.APPROVE_OPTION){			
			File inputFile = fc.getSelectedFile();			
			// lastIndexOf returns -1 for a name without a dot, so substring(0) yields the whole
			// name. For example, "photo.JPG" gives index 5 and "JPG", while "README" gives
			// "README".
			int index = inputFile.getName().lastIndexOf('.');
			fileExt = inputFile.getName().substring(index+1);
			boolean isValid;
			// A file must pass two checks: its name must have a supported format, and isValidImage
			// must accept its absolute path (called with false). A file that fails either check
			// adds nothing.
			if(GalleryUtils.isGallerySupportedFileFormat(inputFile.getName())){
				isValid = GalleryUtils.isValidImage(inputFile.getAbsolutePath(),false);
				if(isValid){
					String categoryPath = GalleryUtils.contentsPanel.getCurrentCategoryPath();
						
						// GWB and ILP files skip the dimension check. A GWB file is turned into an
						// ILP in the current category, while a file that already ends in .ilp
						// passes the outer test and is not converted here.
						if ((GalleryItem.getExtension(inputFile).equalsIgnoreCase(".GWB"))||(GalleryItem.getExtension(inputFile).equalsIgnoreCase(".ilp"))) 							
						{							
							if(!GalleryItem.getExtension(inputFile).equalsIgnoreCase(".ilp"))
							{
								GalleryUtils.generateILPFromFile( inputFile, categoryPath, false);
								
								// After generation, the items of the current category are queried
								// again, and listResult is called only when the query returned a
								// set.
								ObjectSet ar = GalleryUtils.galleryDB.findItemsInCategory(GalleryUtils.contentsPanel.getCurrentCategory().id);
								if (ar == null) {
								} else {
									GalleryUtils.galleryDB.listResult(ar);
								}
							}
				
						} else {
							// Plain images are added only when isImageDimensionSupported accepts
							// them; otherwise the call ends without any change.
							if (GalleryUtils.isImageDimensionSupported(inputFile)) {
								GalleryUtils.generateILPFromFile(inputFile, categoryPath, false);
								
								ObjectSet ar = GalleryUtils.galleryDB.findItemsInCategory(GalleryUtils.contentsPanel.getCurrentCategory().id);
								if (ar == null) {
								} else {
									GalleryUtils.galleryDB.listResult(ar);
								}								
								
							} 
						}
					}
				}
			}
	}
	
	/**
	 * The getters return the live items, so enable or selection changes made by callers show up in
	 * this bar.
	 */
	public JMenuItem getAddFilesToGallery(){
		return addFilesToGallery;
	}
	
	public JMenuItem getAddFolderOfFilesToGallery(){
		return addFolderOfFilesToGallery;
	}
	
	public JMenuItem getAddToFavorites(){
		return addToFavorites;
	}
	
	public JMenuItem getDelete(){
		return delete;
	}
	
	public JMenuItem getNewCategory(){
		return newCategory;
	}
	
	public void addToFavorites(){
		
		// The selection marker decides the target: "CONTENT" adds the current category and "View"
		// adds the selected view item. Any other value does nothing. The marker is cleared in
		// every case, so a second call has no effect until something is selected again.
		if(GalleryUtils.currentSelectedItem != null){
		
			if(GalleryUtils.currentSelectedItem.equals("CONTENT")){			
				GalleryUtils.contentsPanel.addCategoryToFavorites();
				
			}else if(GalleryUtils.currentSelectedItem.equals("View")){
				GalleryUtils.viewsMainPanel.addViewToFavorites();
			}
		}
		
		GalleryUtils.currentSelectedItem = null;
	}
	
	public void remove(){
		
		// Like addToFavorites, but with a third target, "FAVORITES", which removes the selected
		// favorite. The marker is cleared in every case.
		if(GalleryUtils.currentSelectedItem != null){
		
			if(GalleryUtils.currentSelectedItem.equals("CONTENT")){
				GalleryUtils.contentsPanel.removeCategory();
				
			}else if(GalleryUtils.currentSelectedItem.equals("View")){
				GalleryUtils.viewsMainPanel.removeViewItem();
			
			}else if(GalleryUtils.currentSelectedItem.equals("FAVORITES")){
				GalleryUtils.favoritesPanel.removeFavoriteItem();
			}
		}
		
		GalleryUtils.currentSelectedItem = null;
	}
	
	public void updateAddToFavAndDeleteOptions(boolean option){
		
		// The menu items and the matching shortcut-panel buttons are set together so the two stay
		// in step. Here Delete always follows Add to favorites.
		addToFavorites.setEnabled(option);
		GalleryUtils.shortKeysPanel.getAddToFavoritesButton().setEnabled(option);
		delete.setEnabled(option);
		GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(option);
		
	}
	
	public void updateDeleteOption(boolean option){
		// Only Delete and its shortcut button change; Add to favorites keeps its current state.
		delete.setEnabled(option);
		GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(option);
	}

	/**
	 * @return the viewsMenu
	 */
	public final JMenu getViewsMenu() {
		return viewsMenu;
	}

	/**
	 * @return the smallViewMenuItem
	 */
	public final JMenuItem getSmallViewMenuItem() {
		return smallViewMenuItem;
	}

	/**
	 * @return the mediumViewMenuItem
	 */
	public final JMenuItem getMediumViewMenuItem() {
		return mediumViewMenuItem;
	}

	/**
	 * @return the detailsViewMenuItem
	 */
	public final JMenuItem getDetailsViewMenuItem() {
		return detailsViewMenuItem;
	}

	/**
	 * @return the layoutMenu
	 */
	public final JMenu getLayoutMenu() {
		return layoutMenu;
	}

	/**
	 * @return the leftLayoutMenuItem
	 */
	public final JMenuItem getLeftLayoutMenuItem() {
		return leftLayoutMenuItem;
	}

	/**
	 * @return the rightLayoutMenuItem
	 */
	public final JMenuItem getRightLayoutMenuItem() {
		return rightLayoutMenuItem;
	}

	/**
	 * @return the topLayoutMenuItem
	 */
	public final JMenuItem getTopLayoutMenuItem() {
		return topLayoutMenuItem;
	}

	/**
	 * @return the bottomLayoutMenuItem
	 */
	public final JMenuItem getBottomLayoutMenuItem() {
		return bottomLayoutMenuItem;
	}

	/**
	 * @return the fileMenu
	 */
	public final JMenu getFileMenu() {
		return fileMenu;
	}
	
	/**
	 * @return the showFileNames
	 */
	public final JMenuItem getShowFileNames() {
		return showFileNames;
	}
	
	public final JMenuItem getClearSearchHistory(){
		return clearSearchHistory;
	}
	
}//end of class
