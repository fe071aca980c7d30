package com.zalrivo.interwrite;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;
import java.util.Locale;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Most settings are static, so every instance shares them, while prefFile is per instance; each
 * setter updates the shared value and also writes it to this instance's file.
 */
public class Preferences extends JDialog implements ActionListener, AutoSave {
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Preferences.class);

	//	 gallery window
	private static int galleryX = 0;
	private static int galleryY = 0;

	private static int galleryW = 0;
	private static int galleryH = 0;

	public JDialog prefDialog;

	private String currentVersion;

	private PreferencesFile prefFile;

	private String preferencesDir;

	private static int hexaWidth;

	private static int starWidth;

	private static int diamondWidth;

	private static int circleWidth;

	private static int hiliterWidth;

	private static int eraserWidth;

	private static int spotlightWidth;

	private static int currentTool;

	private static String recentFile1;

	private static String recentFile2;

	private static String recentFile3;

	private static String recentFile4;

	private static String recentFile5;

	private static int currentRecentFileIndex;

	private static int imagePosition;

	private static int showToolTips;

	private static int excludeMenubar;

	private static int startFloatingTools;

	private static int hideToolBar;

	private static int toolbarOrigin;

	private static int floatingtoolx;

	private static int floatingtooly;

	private static int textColor;

	private static int textSize;

	private static int textStyle;

	private static int rectStyle;

	private static int ellipseStyle;

	private static int hiliterStyle;

	private static int rightTriStyle;

	private static int roundedSquareStyle;

	private static int roundedRectStyle;

	private static int triStyle;

	private static int squareStyle;

	private static int pentaStyle;

	private static int hexaStyle;

	private static int starStyle;

	private static int diamondStyle;

	private static int circleStyle;

	private static int drawingMode;

	private static String textFamily;

	private static int hideWindow;

	private static int hideToolBarAlways;

	private static int bitmapTransparent;

	private int windowSizing;

	private int showPrimaryToolbar;

	private static int bitmapTransparentColor;

	private int original_tb_pos;

	private int stampIndex;

	private int spotlightShape;

	private int galleryOrientation;

	private int curtainColor;

	private int showUserGallery;

	private String selectedStamp;

	private static int hwrTextStyle;

	private static int hwrTextSize;

	private static String hwrTextFamily;

	private static String hwrEqFamily;

	private static int hwrTextColor;

	private static int layerManagerX = 0;
	private static int layerManagerY = 0;
	private static String BUILD_GALLERY_PATH = "buildGalleryPath";
	private static String PATH_DELIM = "&&&";

	private static String DEFAULT_GWB_FOLDER = "DEFAULT_GWB_FOLDER";
	private static String DEFAULT_EXPORT_FOLDER = "DEFAULT_EXPORT_FOLDER";
	private static String USER_STAMPS_FOLDER = "USER_STAMPS_FOLDER";
	private static String USER_PICTURES_FOLDER = "USER_PICTURES_FOLDER";
	private static String USER_RECORDINGS_FOLDER = "USER_RECORDINGS_FOLDER";
	private static String USER_GALLERY_DATABASE_FOLDER = "USER_GALLERY_DATABASE_FOLDER";
	private static int GALLERY_VIEW_OPTION = 0;
	private static int GALLERY_LAYOUT_OPTION = 0;
	private static String defaultGwbFolder = "";
	private static String defaultExportFolder = "";
	private static String userStampsFolder = "";
	private static String userPicturesFolder = "";
	private static String userRecordingsFolder = "";
	private static String userGalleryDBFolder = "";

	private static String ENABLE_TABLET = "ENABLE_TABLET";
	private static String HOST_NAME = "HOST_NAME";
	private static String DEFAULT_HOST_NAME = "DEFAULT_HOST_NAME";
	private static String PASSWORD = "PASSWORD";

	public CustomizeToolbarPanel ctp = null;

	public ToolbarSettingPanel tsp = null;

	public OptionPanelForm optionPanelForm = null;

	public Locale newLocale = null;

	public TabletLayoutForm tabletLayoutForm = null;

	public JPanel mainPnel = null;

	/**
	 * Updates the shared value and persists it under the "GalleryX" key.
	 */
	public void setGalleryX(int galleryX) {
		Preferences.galleryX = galleryX;
		prefFile.putInt("GalleryX", galleryX);
	}
	public int getGalleryX() {
		return galleryX;
	}

	public void setGalleryY(int galleryY) {
		Preferences.galleryY = galleryY;
		prefFile.putInt("GalleryY", galleryY);
	}
	public int getGalleryY() {
		return galleryY;
	}

	public void setGalleryW(int galleryW) {
		Preferences.galleryW = galleryW;
		prefFile.putInt("GalleryWidth", galleryW);
	}
	public int getGalleryW() {
		return galleryW;
	}

	public void setGalleryH(int galleryH) {
		Preferences.galleryH = galleryH;
		prefFile.putInt("GalleryHeight", galleryH);
	}
	public int getGalleryH() {
		return galleryH;
	}

	public void setLastStamp(String sel) {
		this.selectedStamp = sel;
		prefFile.putString("lastSelectedStamp", sel);
	}
	public String getLastStamp() {
	    return selectedStamp;
	}

	/**
	 * If waiting for the image fails or is interrupted, the error is logged and the icon is still
	 * returned from the image as far as it was produced.
	 */
	public ImageIcon ConvertColorIcon(int color, Image icon){
	    PenFilter filter = new PenFilter(color);
	    Image img = java.awt.Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(icon.getSource(), filter));
	    try {
	    	// wait until the filtered image is fully produced
	    	MediaTracker tracker = new MediaTracker(this.prefDialog);
	        tracker.addImage(img,0);
	        tracker.waitForID(0);
        }
        catch  (Exception x) {
	    	logger.error( "ConvertColorIcon(): Exception = ", x );
	    }
	    ImageIcon ico = new ImageIcon(img);
	    return ico;
	}

	/**
	 * All stored values are loaded during construction.
	 */
	public Preferences(String cv, String dir) {
		this.currentVersion = cv;
		this.preferencesDir = dir;
		initPrefs();
	}

	/**
	 * Initialize Preferences.
	 */
	private final void initPrefs() {
		// Defaults must be set before the file is read, so that getAllValues can override them
		// with any stored values.
		setupDefaults();
		// The file name depends only on whether the mrj.version system property is set.
		String name = System.getProperty("mrj.version") != null ? "InterWrite.properties"
				: "Workspace.properties";
		prefFile = new PreferencesFile(name, preferencesDir);
		// save the version # in the preferences
		prefFile.putString("Version", currentVersion);

		// get all values from the prefs file
		getAllValues();

		// original_tb_pos holds the original position of toolbar
		original_tb_pos = getToolbarLocation();

		setToolbarLocation(original_tb_pos);
	}

	/**
	 * Reset (delete) all prefs and fill prefs dialog with default values
	 */
	public final void resetPrefs() {
		// delete the file
		prefFile.delete();
		// Between this line and the re-initialization, any setter would throw because prefFile is
		// null; initPrefs creates a new one.
		prefFile = null;
		// re-initialize
		initPrefs();
		// This runs after initPrefs so that the dialog shows the freshly reset values rather than
		// the old ones.
		fillDialog();

		if (Constants.interwrite.currentWindow != null) {
			if( DocumentView.menuHandler != null )
				DocumentView.menuHandler.clearOpenRecentMenu();
		}

		// put all the tools back to the default state
		Constants.interwrite.resetAllTools();

		// This dereferences optionPanelForm without a check, so resetPrefs requires it to be set.
		optionPanelForm.setMapEntries();


		// Switching back to the factory scheme already refreshes every toolbar, so icons are
		// rebuilt separately only when the scheme is unchanged and the button size differs.
		if( ctp != null &&
			!ctp.schemeComboBox.getSelectedItem().equals(Constants.interwrite.getRes().getString("FACTORY_BASIC_SCHEME_OPTION")) )
		{
			changeApplicationByPredefinedScheme("FACTORY_BASIC_SCHEME_OPTION");
		}
		else
		{
			if( getToolbarButtonSize() != Annotation.currentSizeOfToolBars )
				Constants.interwrite.annotation.setupToolbarButtonIcons();
		}

		ToolbarSettingPanel.setToolbarSizingOptions();

		// Menu icon and font sizes follow the toolbar button size and are rebuilt only when that
		// size has changed.
		if(getToolbarButtonSize() != MenuHandler.currentSizeOfMH) {
			Annotation.menuHandler.setupMenuItemsIconSize();
			Annotation.menuHandler.setupMenuItemsFontSize();
		}
	}

	public final void changeApplicationByPredefinedScheme( String id )
	{
		// The combo box holds localized display strings, so the id is resolved through the
		// resource bundle before comparing; nothing happens if ctp is null or the scheme is
		// already selected.
		if( ctp != null &&
			!ctp.schemeComboBox.getSelectedItem().equals(Constants.interwrite.getRes().getString(id)))
		{
			ctp.schemeComboBox.setSelectedItem(Constants.interwrite.getRes().getString(id));
			ctp.updateAllToolbars();
		}
	}
}
