package com.zalrivo.interwrite;
import java.awt.event.ActionListener;
import javax.swing.JDialog;
import javax.swing.ToolTipManager;

/**
 * Dialog holding the user preferences. Most values are static, so every instance shares them. Each
 * setter updates the field and then writes it under a fixed key through prefFile, so prefFile must
 * be assigned before any setter runs. Renaming a key string cuts it off from values already
 * written under the old name.
 */
public class Preferences extends JDialog implements ActionListener, AutoSave
{
	private PreferencesFile prefFile;	
		
	/** Primary/Auxilary shape drawng tools */
public static int ShapeTool;
	
	/** Primary/Auxilary hilite tools */
public static int HiliterTool;

	// --- Preferences that only the user sees ----
private static int toolbarButtonSizing;
private static int floatingRightClickDialogs;

	// --- Grid page preferences ----
private static int gridHLinesColor;
private static int gridVLinesColor;
private static int gridHLinesStyle;
private static int gridVLinesStyle;
private static int gridHLinesWidth;
private static int gridVLinesWidth;
private static int gridHLinesSpacing;
private static int gridVLinesSpacing;
	// ------------------------------------

private static int currentTool;

private static String recentFile1;
private static String recentFile2;
private static String recentFile3;
private static String recentFile4;
private static String recentFile5;
/**
 * Count of filled recent-file slots, kept from 0 to 5, with slot 1 as the newest entry.
 */
private static int currentRecentFileIndex;
private static int imagePosition;
private static int showToolTips; // 0 = false; 1 = true;

private static int excludeMenubar;
private static int hideToolBar; //1 == toolbar will hide when you use mouse mode
private static int hideToolBarAlways; // 1 = toolbar will hide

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

	// Name of the text font currently in use.
private static String textFamily;

private static int hideWindow;

private static int bitmapTransparent;
/**
 * These fields belong to each instance, unlike the static preferences around them.
 */
private int windowSizing;
private int showPrimaryToolbar;
private static int bitmapTransparentColor;
private int stampIndex; // Current stamp just choosen.
private int spotlightShape;
private int galleryOrientation;
private int showUserGallery; // 1-true show  0-false show

private static int hwrTextStyle;
private static int hwrTextSize;
private static String hwrTextFamily;
private static String hwrEqFamily;
private static int hwrTextColor;
/**
 * These start at 0 until a setter assigns them.
 */
private static int layerManagerX = 0;
private static int layerManagerY = 0;


	public final int getGridPageHLinesColor() {
		return gridHLinesColor;
	}


	public final void setGridPageVLinesColor(int gridPageVLinesColor) {
		gridVLinesColor = gridPageVLinesColor;
		prefFile.putInt("GridPageVerticalLinesColor", gridPageVLinesColor);
	}


	public final int getTextColor() {
		return textColor;
	}


	public final void setTextColor(int textColor) {
		// The field is static, so this assignment through this changes the value for every
		// instance.
		this.textColor = textColor;
		prefFile.putInt("TextColor", textColor);
	}


	public final int getBitmapTransparentColor() {
		return bitmapTransparentColor;
	}


	public final void setBitmapTransparentColor(int bitmapTransparentColor) {
		this.bitmapTransparentColor = bitmapTransparentColor;
		prefFile.putInt("BitmapTransparentColor", bitmapTransparentColor);
	}


	public final int getTextSize() {
		return textSize;
	}


	public final void setTextSize(int textSize) {
		this.textSize = textSize;
		prefFile.putInt("TextSize", textSize);
	}


	public final int getTextStyle() {
		return textStyle;
	}


	public final int getHWRTextStyle() {
		return hwrTextStyle;
	}


	public final void setHWRTextStyle(int hwrTextStyle) {
		this.hwrTextStyle = hwrTextStyle;
		prefFile.putInt("HWRTextStyle", hwrTextStyle);
	}


	public final int getHWRTextColor() {
		return hwrTextColor;
	}


	public final void setHWRTextColor(int hwrTextColor) {
		this.hwrTextColor = hwrTextColor;
		prefFile.putInt("HWRTextColor", hwrTextColor);
	}


	public final String getHWRTextFamily() {
		return hwrTextFamily;
	}


	public final void setHWRTextFamily(String family) {
		this.hwrTextFamily = family;
		prefFile.putString("HWRTextFamily", family);
	}


	public final String getHWREqFamily() {
		return hwrEqFamily;
	}


	public final void setHWREqFamily(String family) {
		this.hwrEqFamily = family;
		prefFile.putString("HWREqFamily", family);
	}


	public final int getHWRTextSize() {
		return hwrTextSize;
	}


	public final void setHWRTextSize(int hwrTextSize) {
		this.hwrTextSize = hwrTextSize;
		prefFile.putInt("HWRTextSize", hwrTextSize);
	}


	public final void setRightTriStyle(int rightTriStyle) {
		this.rightTriStyle = rightTriStyle;
		prefFile.putInt("RightTriangleStyle", rightTriStyle);
	}


	public final void setRoundedSquareStyle(int roundedSquareStyle) {
		this.roundedSquareStyle = roundedSquareStyle;
		prefFile.putInt("RoundedSquareStyle", roundedSquareStyle);
	}


	public final void setRoundedRectStyle(int roundedRectStyle) {
		this.roundedRectStyle = roundedRectStyle;
		prefFile.putInt("RoundedRectStyle", roundedRectStyle);
	}


	public final int getRightTriStyle() {
		return rightTriStyle;
	}


	public final int getRoundedSquareStyle() {
		return roundedSquareStyle;
	}


	public final int getRoundedRectStyle() {
		return roundedRectStyle;
	}


	public final void setEllipseStyle(int ellipseStyle) {
		this.ellipseStyle = ellipseStyle;
		prefFile.putInt("EllipseStyle", ellipseStyle);
	}


	public final int getEllipseStyle() {
		return ellipseStyle;
	}


	public final void setHiliterStyle(int hiliterStyle) {
		this.hiliterStyle = hiliterStyle;
		prefFile.putInt("HiliterStyle", hiliterStyle);
	}


	public final int getHiliterStyle() {
		return hiliterStyle;
	}


	public final int getTriStyle() {
		return triStyle;
	}


	public final int getSquareStyle() {
		return squareStyle;
	}


	public final int getPentaStyle() {
		return pentaStyle;
	}


	public final int getHexaStyle() {
		return hexaStyle;
	}


	public final int getStarStyle() {
		return starStyle;
	}


	public final int getDiamondStyle() {
		return diamondStyle;
	}


	public final int getCircleStyle() {
		return circleStyle;
	}


	public final int getShapeTool() {
		return ShapeTool;
	}


	public final int getRectStyle() {
		return rectStyle;
	}


	public final void setHiliterTool(int hiliterTool) {
		HiliterTool = hiliterTool;
		prefFile.putInt("CurrentHiliterTool", hiliterTool);
	}


	public final int getHiliterTool() {
		return HiliterTool;
	}


	public final void setTriStyle(int triStyle) {
		this.triStyle = triStyle;
		prefFile.putInt("TriangleStyle", triStyle);
	}


	public final void setSquareStyle(int squareStyle) {
		this.squareStyle = squareStyle;
		prefFile.putInt("SquareStyle", squareStyle);
	}


	public final void setPentaStyle(int pentaStyle) {
		this.pentaStyle = pentaStyle;
		prefFile.putInt("PentagonStyle", pentaStyle);
	}


	public final void setHexaStyle(int hexaStyle) {
		this.hexaStyle = hexaStyle;
		prefFile.putInt("HexagonStyle", hexaStyle);
	}


	public final void setStarStyle(int starStyle) {
		this.starStyle = starStyle;
		prefFile.putInt("StarStyle", starStyle);
	}


	public final void setDiamondStyle(int diamondStyle) {
		this.diamondStyle = diamondStyle;
		prefFile.putInt("DiamondStyle", diamondStyle);
	}


	public final void setCircleStyle(int circleStyle) {
		this.circleStyle = circleStyle;
		prefFile.putInt("CircleStyle", circleStyle);
	}


	public final void setShapeTool(int shapeTool) {
		ShapeTool = shapeTool;
		prefFile.putInt("CurrentShapeTool", shapeTool);
	}


	public final void setRectStyle(int rectStyle) {
		this.rectStyle = rectStyle;
		prefFile.putInt("RectStyle", rectStyle);
	}


	public final int getMode() {
		return drawingMode;
	}


	public final void setMode(int mode) {
		drawingMode = mode;
		prefFile.putInt("DrawingMode", drawingMode);
	}


	public final void setTextStyle(int style) {
		textStyle = style;
		prefFile.putInt("TextStyle", style);
	}


	public final String getTextFamily() {
		return textFamily;
	}


	public final void setTextFamily(String family) {
		textFamily = family;
		prefFile.putString("TextFamily", family);
	}


	public final int getGridPageVLinesColor() {
		return gridVLinesColor;
	}


	public final void setGridPageHLinesStyle(int gridPageHLinesStyle) {
		gridHLinesStyle = gridPageHLinesStyle;
		prefFile.putInt("GridPageHorizontalLinesStyle", gridPageHLinesStyle);
	}


	public final int getGridPageHLinesStyle() {
		return gridHLinesStyle;
	}


	public final void setGridPageVLinesStyle(int gridPageVLinesStyle) {
		gridVLinesStyle = gridPageVLinesStyle;
		prefFile.putInt("GridPageVerticalLinesStyle", gridPageVLinesStyle);
	}


	public final int getGridPageVLinesStyle() {
		return gridVLinesStyle;
	}


	public final void setGridPageHLinesSpacing(int gridPageHLinesSpacing) {
		gridHLinesSpacing = gridPageHLinesSpacing;
		prefFile.putInt("GridPageHorizontalLinesSpacing", gridPageHLinesSpacing);
	}


	public final int getGridPageHLinesSpacing() {
		return gridHLinesSpacing;
	}


	public final void setGridPageVLinesSpacing(int gridPageVLinesSpacing) {
		gridVLinesSpacing = gridPageVLinesSpacing;
		prefFile.putInt("GridPageVerticalLinesSpacing", gridPageVLinesSpacing);
	}


	public final int getGridPageVLinesSpacing() {
		return gridVLinesSpacing;
	}


	public final void setGridPageHLinesWidth(int gridPageHLinesWidth) {
		gridHLinesWidth = gridPageHLinesWidth;
		prefFile.putInt("GridPageHorizontalLinesWidth", gridPageHLinesWidth);
	}


	public final int getGridPageHLinesWidth() {
		return gridHLinesWidth;
	}


	public final void setGridPageVLinesWidth(int gridPageVLinesWidth) {
		gridVLinesWidth = gridPageVLinesWidth;
		prefFile.putInt("GridPageVerticalLinesWidth", gridPageVLinesWidth);
	}


	public final int getGridPageVLinesWidth() {
		return gridVLinesWidth;
	}


	public final void setStampIndex(int index) {
		stampIndex = index;
		prefFile.putInt("StampIndex", stampIndex);	
	}


	public final int getStampIndex() {
		return stampIndex;
	}


	public final void setSpotlightShape(int index) {
		spotlightShape = index;
		prefFile.putInt("SpotlightShape", spotlightShape);
	}


	public final int getSpotlightShape() {
		return spotlightShape;
	}


	public final void setGalleryOrientation(int index) {
		galleryOrientation = index;
		prefFile.putInt("GalleryOrientation", galleryOrientation);
	}


	public final int getGalleryOrientation() {
		return galleryOrientation;
	}


	public final void setImagePosition(int placement) {
		imagePosition = placement;	
		prefFile.putInt("ImagePlacement", imagePosition);
	}


	public final int getImagePosition() {
		return imagePosition;
	}


	public final void setFloatingToolX(int x) {
		floatingtoolx = x;
		prefFile.putInt("FloatingToolX", floatingtoolx);
	}


	public final int getFloatingToolX() {
		return floatingtoolx;
	}


	public final void setFloatingToolY(int y) {
		floatingtooly = y;
		prefFile.putInt("FloatingToolY", floatingtooly);
	}


	public final int getFloatingToolY() {
		return floatingtooly;
	}


	public final void setShowToolTips(int truth) {
		showToolTips = truth;
		prefFile.putInt("ShowTooltips", showToolTips);
		// The value is persisted first and then applied right away, so tooltips change without a
		// restart.
		setToolTipStatus(truth);
	}
	
	/**
	 * This switches Swing's shared ToolTipManager, so tooltips go on or off for every component.
	 * Any non-zero value turns them on.
	 */
	public final void setToolTipStatus(int truth)
	{
		if(truth == 0) {
			ToolTipManager.sharedInstance().setEnabled(false);
		} else {
			ToolTipManager.sharedInstance().setEnabled(true); 
		}
	}


	public final int getShowToolTips() {
		return showToolTips;
	}


	/**
	 * Stored under "HideToolbarInMouseMode", while the always-hide flag uses "HideToolbar"; the
	 * two keys must stay distinct.
	 */
	public final void setHideToolbar(int hide) {
		 hideToolBar = hide;
		 prefFile.putInt("HideToolbarInMouseMode", hideToolBar);
	}


	public final int getHideToolbar() {
		return hideToolBar;
	}


	public final void setHideToolbarAlways(int hide) {
		hideToolBarAlways = hide;
		prefFile.putInt("HideToolbar", hideToolBarAlways);
	}


	public final int getHideToolbarAlways() {
		return hideToolBarAlways;
	}


	public final void setExcludeMenubar(int exclude) {
		excludeMenubar = exclude; 
		prefFile.putInt("ExcludeMenubar", excludeMenubar);
		// The field and stored value are updated before the usable screen is recomputed.
		// Constants.interwrite.currentWindow must exist when this runs.
		Constants.interwrite.currentWindow.setUsableScreen(); 
	}


	public final int getExcludeMenubar() {
		return excludeMenubar;
	}

	public final void setBitmapTransparency(int mode) {
		bitmapTransparent = mode;
		prefFile.putInt("BitmapTransparent",bitmapTransparent);
	}
	
	public final int getBitmapTransparency() {
		return bitmapTransparent;
	}


	public final void setWindowSizing(int size) {
		windowSizing = size;
		prefFile.putInt("WindowSizing",windowSizing);
	}


	public final int getWindowSizing() {
		return windowSizing;
	}
	

	public final void setShowPrimaryToolbar(int mode) {
		showPrimaryToolbar = mode;
		prefFile.putInt("ShowPrimaryToolbar",showPrimaryToolbar);
	}


	public final int getShowPrimaryToolbar() {
		// Unlike the other getters, this one reads the stored value. It falls back to the field
		// only when the key is absent.
		return prefFile.getInt("ShowPrimaryToolbar", showPrimaryToolbar);
	}

	/**
	 * Outside InterWrite mode the value is forced to 0, and 0 is what gets stored.
	 */
	public void setToolbarButtonSizing(int value) {

        // Don't allow this to be adjusted for non-InterWrite mode.
        if (InterWrite.mode)
            toolbarButtonSizing = value;
        else
            toolbarButtonSizing = 0;

		prefFile.putInt("ToolbarButtonSizing", toolbarButtonSizing);
	}


	/**
	 * Returns 0 outside InterWrite mode, even if a non-zero size was stored earlier.
	 */
	public int getToolbarButtonSize( ) {
		if (InterWrite.mode)
            return toolbarButtonSizing;
        else
            return 0;
	}

    /**
     * Same rule as toolbar sizing: outside InterWrite mode both the field and the stored value
     * become 0.
     */
    public void setRCTDialogsOption(int value) {
		if (InterWrite.mode) {
			floatingRightClickDialogs = value;
			prefFile.putInt("Floatingrightclickdialogs",floatingRightClickDialogs);
		} else {
			floatingRightClickDialogs = 0;
			prefFile.putInt("Floatingrightclickdialogs", floatingRightClickDialogs);
		}
    }

	/**
	 * Reports 0 outside InterWrite mode whatever the field holds.
	 */
	public int getRCTDialogsOption( ) {
		if (InterWrite.mode)
			return floatingRightClickDialogs;
		else
			return 0;
	}

	/**
	 * Any positive value counts as transparent; zero and negatives do not.
	 */
	public final boolean getUseTransparency(){
		if(bitmapTransparent > 0){
			return true;
		}else{
			return false;
		}
	}


	public final void setHideWindow(int value) {
		hideWindow = value;
		prefFile.putInt("HideWindow", hideWindow);
	}

	public final int getHideWindow() {
		return hideWindow;
	}
	
	public final void setShowUserGallery(int value) {
		showUserGallery = value;
		prefFile.putInt("ShowUserGallery", showUserGallery);
	}

	public final int getShowUserGallery() {
		return showUserGallery;
	}

	public final void setCurrentTool(int value) {
		currentTool = value;
		prefFile.putInt("CurrentTool", currentTool);
	}

	public final int getCurrentTool() {
		return currentTool;
	}

	/* Handles the recent files menu */
	public final void setRecentFileIndex(int value) {
		// Kept only in memory and never written to prefFile.
		currentRecentFileIndex = value;
	}

	public final int getRecentFileIndex() {
		return currentRecentFileIndex;
	}
	
	/**
	 * Each of the five slots is overwritten with an empty string, both in memory and in prefFile,
	 * and the count returns to 0.
	 */
	public final void clearRecentMenu() {
		for (int i = 1; i <= 5; i++)
			setRecentFile(i, "");
		
		currentRecentFileIndex = 0;
	}

	public final String getRecentFile(int index)
	{
		// Indexes outside 1 to 5 return "bad". A slot that was never assigned returns null.
		String retVal = "bad";
		switch(index)
		{
			case 1:
				retVal = recentFile1;
				break;
			case 2:
				retVal = recentFile2;
				break;
			case 3:
				retVal = recentFile3;
				break;
			case 4:
				retVal = recentFile4;
				break;
			case 5:
				retVal = recentFile5;
				break;
		}

		return retVal;
	}

	// Return true if file is in list, otherwise return false.
	private final boolean isRecentFileInList(String filename)
	{
		// filename must not be null, because equals is called on it. An empty name is never
		// reported as present.
		if (filename.equals("")) return false;

		if (	(filename.equals(recentFile1)) ||
				(filename.equals(recentFile2)) ||
				(filename.equals(recentFile3)) ||
				(filename.equals(recentFile4)) ||
				(filename.equals(recentFile5)))
		{
			return true;
		}
		return false;
	}

	public final void addRecentFile(String filename)
	{
		// First, check to see if this filename is already
		// in the list.  If so, we won't need to do anything.
		if (isRecentFileInList(filename)) return;

		// Walks from the highest filled slot down, so each entry is copied before it is
		// overwritten. For example, with a count of 3, slot 3 moves to 4, 2 to 3 and 1 to 2; the
		// new name then lands in slot 1 and the count becomes 4.
		for (int i = currentRecentFileIndex; (i > 0); i--)
		{
			// Slot 5 has no slot after it. When the list is full, slot 4's copy overwrites it and
			// the oldest name drops out.
			if (i == 5)
				continue;
			setRecentFile(i+1, getRecentFile(i));	
		}

		setRecentFile(1, filename);

		currentRecentFileIndex++;
		// Caps the count at the five available slots.
		if (currentRecentFileIndex > 5)
			currentRecentFileIndex = 5;
	}

	/**
	 * Indexes outside 1 to 5 change nothing. The method always returns true.
	 */
	private final boolean setRecentFile(int index, String filename)
	{
		switch(index)
		{
			case 1:
				recentFile1 = filename;
				prefFile.putString("RecentFile1", recentFile1);
				break;
			case 2:
				recentFile2 = filename;
				prefFile.putString("RecentFile2", recentFile2);
				break;
			case 3:
				recentFile3 = filename;
				prefFile.putString("RecentFile3", recentFile3);
				break;
			case 4:
				recentFile4 = filename;
				prefFile.putString("RecentFile4", recentFile4);
				break;
			case 5:
				recentFile5 = filename;
				prefFile.putString("RecentFile5", recentFile5);
				break;
		}
		return true;
	}


	public void setLayerManagerX(int layerManagerX) {
		this.layerManagerX = layerManagerX;
		prefFile.putInt("LayerManagerX", layerManagerX);
	}


	public int getLayerManagerX() {
		return layerManagerX;
	}


	public void setLayerManagerY(int layerManagerY) {
		this.layerManagerY = layerManagerY;
		prefFile.putInt("LayerManagerY", layerManagerY);
	}


	public int getLayerManagerY() {
		return layerManagerY;
	}
	

}
