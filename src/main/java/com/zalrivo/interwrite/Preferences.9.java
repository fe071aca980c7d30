package com.zalrivo.interwrite;
import java.awt.event.ActionListener;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Preferences dialog whose settings live in static fields. Every instance shares one set of
 * values, and getAllValues refreshes that set from the preferences file.
 */
public class Preferences extends JDialog implements ActionListener, AutoSave {

    private static Logger logger = Logger.getLogger(Preferences.class);

    /**
     * Backing store for every read and deletion in getAllValues.
     */
    private PreferencesFile prefFile;

    private static int hiliterRectInnerColor;
    private static int hiliterOvalInnerColor;
    private static int hiliterRectInnerTransparency;
    private static int hiliterOvalInnerTransparency;
    private static int CalendarBkgdColor;
    // List of indices in the respective combobox lists
    private static int SelectedP1CB = 1;        // Selected index to display Colorlist in Pen1
    /**
     * The highlighter pen list starts at index 3, the other tools at 1. These initial indices are
     * what getAllValues keeps when the matching keys are absent.
     */
    private static int SelectedHPCB = 3;        // Selected index to display Colorlist in HPen
    private static int SelectedLCB = 1;			// Selected index to display Colorlist in Line tool
    private static int SelectedShapeCB = 1;		// Selected index to display Colorlist in Shapes	
    private static int SelectedFillShapeCB = 1;	// Selected index to display Colorlist in FillShapes
    private static int SelectedTextCB = 1;		// Selected index to display Colorlist in Text
    /**
     * Gallery bounds start at 0, and getAllValues also falls back to 0. A missing bound therefore
     * always reads as 0.
     */
    private static int galleryX = 0;
    private static int galleryY = 0;
    private static int galleryW = 0;
    private static int galleryH = 0;
    // To remember the last chosen colors for all tools.
    private static int FirstPen1Color;			// Holds 1st Color choice in P1
    private static int SecondPen1Color;			// Holds 2nd Color choice in P1
    private static int ThirdPen1Color;			// Holds 3rd Color choice in P1
    private static int FourthPen1Color;		// Holds 4th Color choice in P1
    private static int FifthPen1Color;			// Holds 5th Color choice in P1
    private static int FirstHltrPenColor;		// Holds 1st Color choice in HP
    private static int SecondHltrPenColor;		// Holds 2nd Color choice in HP
    private static int ThirdHltrPenColor;		// Holds 3rd Color choice in HP
    private static int FourthHltrPenColor;		// Holds 4th Color choice in HP
    private static int FifthHltrPenColor;		// Holds 5th Color choice in HP
    private static int FirstLineColor;			// Holds 1st Color choice in Line tool
    private static int SecondLineColor;			// Holds 2nd Color choice in Line tool
    private static int ThirdLineColor;			// Holds 3rd Color choice in Line tool
    private static int FourthLineColor;		// Holds 4th Color choice in Line tool
    private static int FifthLineColor;			// Holds 5th Color choice in Line tool
    private static int FirstTextColor;			// Holds 1st Color choice in Text
    private static int SecondTextColor;		// Holds 2nd Color choice in Text
    private static int ThirdTextColor;			// Holds 3rd Color choice in Text
    private static int FourthTextColor;		// Holds 4th Color choice in Text
    private static int FifthTextColor;			// Holds 5th Color choice in Text
    private static int FirstShapeColor;		// Holds 1st Color choice in Shapes
    private static int SecondShapeColor;		// Holds 2nd Color choice in Shapes
    private static int ThirdShapeColor;		// Holds 3rd Color choice in Shapes
    private static int FourthShapeColor;		// Holds 4th Color choice in Shapes
    private static int FifthShapeColor;		// Holds 5th Color choice in Shapes
    private static int FirstFillShapeColor;	// Holds 1st Color choice in FillShapes
    private static int SecondFillShapeColor;	// Holds 2nd Color choice in FillShapes
    private static int ThirdFillShapeColor;	// Holds 3rd Color choice in FillShapes
    private static int FourthFillShapeColor;	// Holds 4th Color choice in FillShapes
    private static int FifthFillShapeColor;	// Holds 5th Color choice in FillShapes
    // Transparencies
    private static int Pen1Transparency;		// Store Transparency for Pen1.

    // Store Transparency for Line tool.
    private static int LineTransparency;

    // Store Transparency for HighLiter Pen.
    private static int HiliterPenTransparency;
    // Dash Styles 
    private static int Pen1DashStyle;			// Store Dash style for Pen1.
    private static int rightTriDashStyle;
    private static int roundedSquareDashStyle;
    private static int roundedRectDashStyle;
    private static int LineDashStyle;			// Store Dash style for Line tool.
    private static int HiliterPenDashStyle;	// Store Dash style for HighLiter Pen.
    private static int triDashStyle;
    private static int squareDashStyle;
    private static int rectDashStyle;
    private static int pentagonDashStyle;
    private static int hexagonDashStyle;
    private static int starDashStyle;
    private static int diamondDashStyle;
    private static int circleDashStyle;
    private static int ellipseDashStyle;

    // Store Line End Styles
    private static int Pen1LineEndStyle;		// Store LineEnd style for Pen1.
    private static int LineToolLineEndStyle;	// Store LineEnd style for Line tool.
    private static int HiliterPenLineEndStyle;	// Store LineEnd style for HighLiter Pen.

    /**
     * These indices have no initializer and start at 0, which getAllValues keeps when a key is
     * absent. Their keys mix capitalised names such as "Pen1TransIndex" with lower-case shape
     * names such as "rightTriBorderTransIndex".
     */
    private static int pen1TransIndex, lineTransIndex, hiliterTransIndex,
            hiliterRectInnerTransIndex, hiliterOvalInnerTransIndex, mcpTransIndex,
            mcpInnerTransIndex, rightTriBorderTransIndex,
            roundedSquareBorderTransIndex, roundedRectBorderTransIndex, triBorderTransIndex,
            squareBorderTransIndex, rectBorderTransIndex, pentagonBorderTransIndex,
            hexagonBorderTransIndex, starBorderTransIndex, diamondBorderTransIndex,
            circleBorderTransIndex, ellipseBorderTransIndex, rightTriFillTransIndex,
            roundedSquareFillTransIndex, roundedRectFillTransIndex, triFillTransIndex,
            squareFillTransIndex, rectFillTransIndex, pentagonFillTransIndex,
            hexagonFillTransIndex, starFillTransIndex, diamondFillTransIndex,
            circleFillTransIndex, ellipseFillTransIndex;

    /**
     * Custom width and transparency strings start as null. getAllValues passes that null as the
     * fallback, so each may still be null after loading.
     */
    private static String pen1CustomWidths;
    private static String lineCustomWidths;
    private static String hiliterCustomWidths;
    private static String shapesCustomWidths;
    private static String mcpCustomWidths;
    private static String mcpInnerCustomWidths;

    private static String pen1CustomTransparencies;
    private static String lineCustomTransparencies;
    private static String hiliterCustomTransparencies;
    private static String shapesCustomTransparencies;
    private static String shapesInnerCustomTransparencies;
    private static String mcpCustomTransparencies;
    private static String mcpInnerCustomTransparencies;

    /**
     * ShapeTool and HiliterTool are public statics, so other classes see the value loaded from
     * "CurrentShapeTool" and "CurrentHiliterTool" without an instance.
     */
    public static int ShapeTool;
    public static int HiliterTool;
    private static int toolbarButtonSizing;
    private static int floatingRightClickDialogs;
    /**
     * Toolbar placement used when no stored value exists. tbCols and tbRows start at -1 and stay
     * -1 when their keys are absent.
     */
    private static int toolbarLocation = 1;
    private static int tbx = 0;
    private static int tby = 30;
    private static int tbCols = -1;
    private static int tbRows = -1;
    private static int backgroundColor;
    private static int gridBackgroundColor;
    private static int imageBackgroundColor;
    private static int gridHLinesColor;
    private static int gridVLinesColor;
    private static int gridHLinesStyle;
    private static int gridVLinesStyle;

    /**
     * Loads every setting from prefFile into the static fields. Most reads pass the field's
     * current value as the fallback, so a missing key keeps what the field already holds. On the
     * first run that is the initializer; on a later run it is the last loaded value. A few reads
     * use a literal fallback instead and reset the field whenever the key is missing. The key
     * strings are the names stored in the file. Keep them exactly as written, including
     * "Transperency", "HiliterOvalinnerColor" and the lower-case shape keys, or saved values stop
     * loading here. prefFile must be assigned before this runs, or the first read throws a
     * NullPointerException.
     */
    private final void getAllValues() {

        // Each folder falls back to the path held before this call, so a missing key leaves that
        // folder unchanged.
        defaultGwbFolder = prefFile.getString(DEFAULT_GWB_FOLDER, defaultGwbFolder);
        defaultExportFolder = prefFile.getString(DEFAULT_EXPORT_FOLDER, defaultExportFolder);
        userStampsFolder = prefFile.getString(USER_STAMPS_FOLDER, userStampsFolder);
        userPicturesFolder = prefFile.getString(USER_PICTURES_FOLDER, userPicturesFolder);
        userRecordingsFolder = prefFile.getString(USER_RECORDINGS_FOLDER, userRecordingsFolder);
        userGalleryDBFolder = prefFile.getString(USER_GALLERY_DATABASE_FOLDER, userGalleryDBFolder);
        // The InterWrite directories are set only after all six folders are read. Each setter gets
        // the stored path, or the folder value held before this call when the key is missing.
        InterWrite.setUserGWBDir(defaultGwbFolder);
        InterWrite.setUserPicturesDir(userPicturesFolder);
        InterWrite.setUserStampsDir(userStampsFolder);
        InterWrite.setUserExportDir(defaultExportFolder);
        InterWrite.setUserRecordingDir(userRecordingsFolder);
        InterWrite.setUserGalleryDBDir(userGalleryDBFolder);

        // These two use a literal 0 fallback, not the current value. A missing key resets them to
        // 0 on every load.
        GALLERY_VIEW_OPTION = prefFile.getInt("GALLERY_VIEW_OPTION", 0);
        GALLERY_LAYOUT_OPTION = prefFile.getInt("GALLERY_LAYOUT_OPTION", 0);

        toolbarLocation = prefFile.getInt("ToolbarLocation", toolbarLocation);
        tbx = prefFile.getInt("ToolbarX", tbx);
        tby = prefFile.getInt("ToolbarY", tby);
        tbCols = prefFile.getInt("ToolbarCols", tbCols);
        tbRows = prefFile.getInt("ToolbarRows", tbRows);

        backgroundColor = prefFile.getInt("BlankPageColor", backgroundColor);
        gridBackgroundColor = prefFile.getInt("GridPageColor", gridBackgroundColor);
        imageBackgroundColor = prefFile.getInt("ImagePageColor", imageBackgroundColor);

        gridHLinesSpacing = prefFile.getInt("GridPageHorizontalLinesSpacing", gridHLinesSpacing);
        gridVLinesSpacing = prefFile.getInt("GridPageVerticalLinesSpacing", gridVLinesSpacing);
        gridHLinesColor = prefFile.getInt("GridPageHorizontalLinesColor", gridHLinesColor);
        gridVLinesColor = prefFile.getInt("GridPageVerticalLinesColor", gridVLinesColor);
        gridHLinesStyle = prefFile.getInt("GridPageHorizontalLinesStyle", gridHLinesStyle);
        gridVLinesStyle = prefFile.getInt("GridPageVerticalLinesStyle", gridVLinesStyle);

        gridHLinesWidth = prefFile.getInt("GridPageHorizontalLinesWidth", gridHLinesWidth);
        gridVLinesWidth = prefFile.getInt("GridPageVerticalLinesWidth", gridVLinesWidth);

        // Get Pen 1 color/colored pushbutton index
        //  and other Indices in other tools.
        pen1Color = prefFile.getInt("Pen1Color", pen1Color);
        // Indices into each tool's colour list. A missing key keeps the initial value from the
        // field declarations.
        SelectedP1CB = prefFile.getInt("SelectedP1CB", SelectedP1CB);
        SelectedHPCB = prefFile.getInt("SelectedHPCB", SelectedHPCB);
        SelectedLCB = prefFile.getInt("SelectedLCB", SelectedLCB);
        SelectedShapeCB = prefFile.getInt("SelectedShapeCB", SelectedShapeCB);
        SelectedFillShapeCB = prefFile.getInt("SelectedFillShapeCB", SelectedFillShapeCB);
        SelectedTextCB = prefFile.getInt("SelectedTextCB", SelectedTextCB);
        // Read all the available preset colors from the preferences, if found update the values,
        // else keep the current values
        FirstPen1Color = prefFile.getInt("FirstPen1Color", FirstPen1Color);
        SecondPen1Color = prefFile.getInt("SecondPen1Color", SecondPen1Color);
        ThirdPen1Color = prefFile.getInt("ThirdPen1Color", ThirdPen1Color);
        FourthPen1Color = prefFile.getInt("FourthPen1Color", FourthPen1Color);
        FifthPen1Color = prefFile.getInt("FifthPen1Color", FifthPen1Color);

        FirstHltrPenColor = prefFile.getInt("FirstHltrPenColor", FirstHltrPenColor);
        SecondHltrPenColor = prefFile.getInt("SecondHltrPenColor", SecondHltrPenColor);
        ThirdHltrPenColor = prefFile.getInt("ThirdHltrPenColor", ThirdHltrPenColor);
        FourthHltrPenColor = prefFile.getInt("FourthHltrPenColor", FourthHltrPenColor);
        FifthHltrPenColor = prefFile.getInt("FifthHltrPenColor", FifthHltrPenColor);

        FirstLineColor = prefFile.getInt("FirstLineColor", FirstLineColor);
        SecondLineColor = prefFile.getInt("SecondLineColor", SecondLineColor);
        ThirdLineColor = prefFile.getInt("ThirdLineColor", ThirdLineColor);
        FourthLineColor = prefFile.getInt("FourthLineColor", FourthLineColor);
        FifthLineColor = prefFile.getInt("FifthLineColor", FifthLineColor);

        FirstTextColor = prefFile.getInt("FirstTextColor", FirstTextColor);
        SecondTextColor = prefFile.getInt("SecondTextColor", SecondTextColor);
        ThirdTextColor = prefFile.getInt("ThirdTextColor", ThirdTextColor);
        FourthTextColor = prefFile.getInt("FourthTextColor", FourthTextColor);
        FifthTextColor = prefFile.getInt("FifthTextColor", FifthTextColor);

        FirstShapeColor = prefFile.getInt("FirstShapeColor", FirstShapeColor);
        SecondShapeColor = prefFile.getInt("SecondShapeColor", SecondShapeColor);
        ThirdShapeColor = prefFile.getInt("ThirdShapeColor", ThirdShapeColor);
        FourthShapeColor = prefFile.getInt("FourthShapeColor", FourthShapeColor);
        FifthShapeColor = prefFile.getInt("FifthShapeColor", FifthShapeColor);

        FirstFillShapeColor = prefFile.getInt("FirstFillShapeColor", FirstFillShapeColor);
        SecondFillShapeColor = prefFile.getInt("SecondFillShapeColor", SecondFillShapeColor);
        ThirdFillShapeColor = prefFile.getInt("ThirdFillShapeColor", ThirdFillShapeColor);
        FourthFillShapeColor = prefFile.getInt("FourthFillShapeColor", FourthFillShapeColor);
        FifthFillShapeColor = prefFile.getInt("FifthFillShapeColor", FifthFillShapeColor);

        Pen1Transparency = prefFile.getInt("Pen1Transparency", Pen1Transparency);
        // A missing key gives 255 here rather than the current value. Both multi-colour pen
        // transparencies are reset to 255 on each load when their keys are absent.
        multiColorPenInnerTransparency = prefFile.getInt("MultiColorPenInnerTransparency", 255);
        multiColorPenTransparency = prefFile.getInt("MultiColorPenTransparency", 255);
        LineTransparency = prefFile.getInt("LineTransparency", LineTransparency);
        HiliterPenTransparency = prefFile.getInt("HiliterPenTransparency", HiliterPenTransparency);

        // Get the transparencies for the Rect and Oval inner parts
        //  of Hiliter(filled) Pen Tool.
        hiliterRectInnerTransparency = prefFile.getInt("HiliterRectInnerTransparency",
                hiliterRectInnerTransparency);
        hiliterOvalInnerTransparency = prefFile.getInt("HiliterOvalInnerTransparency",
                hiliterRectInnerTransparency);

        // Get the Line End Styles for Pen, Line & Highlighter Pen
        Pen1LineEndStyle = prefFile.getInt("Pen1LineEndStyle", 0);
        LineToolLineEndStyle = prefFile.getInt("LineToolLineEndStyle", 0);
        HiliterPenLineEndStyle = prefFile.getInt("HiliterPenLineEndStyle", 0);

        multiColorPenColor1 = prefFile.getInt("MultiColorPenColor1", multiColorPenColor1);
        multiColorPenColor2 = prefFile.getInt("MultiColorPenColor2", multiColorPenColor2);
        multiColorPenWidth = prefFile.getInt("MultiColorPenWidth", multiColorPenWidth);
        multiColorPenInnerWidth = prefFile.getInt("MultiColorPenInnerWidth", multiColorPenInnerWidth);
        multiColorPenStyle = prefFile.getInt("MultiColorPenStyle", multiColorPenStyle);
        language = prefFile.getString("Language", language);
        country = prefFile.getString("Country", country);
        registrationCompleted = prefFile.getInt("REGISTRATION_COMPLETED_FLAG", registrationCompleted);
        notRegisteredCounter = prefFile.getInt("NOT_REGISTERED_COUNTER", notRegisteredCounter);

        lineSmoothing = prefFile.getInt("LineSmoothing", lineSmoothing);
        autoSaveInterval = prefFile.getInt("AutoSaveInterval", autoSaveInterval);
        lineColor = prefFile.getInt("RectColor", lineColor);
        ellipseColor = prefFile.getInt("RectColor", ellipseColor);

        // toolbarButtonSizing is read only when InterWrite.mode is set. Otherwise it is forced to
        // 0 whatever the file holds. The stored entry is not deleted here.
        if (InterWrite.mode) {
            toolbarButtonSizing = prefFile.getInt("ToolbarButtonSizing", toolbarButtonSizing);
        } else {
            toolbarButtonSizing = 0;
        }
        // Same rule for floatingRightClickDialogs. Its key is spelled "Floatingrightclickdialogs",
        // and that exact text is what gets looked up.
        if (InterWrite.mode) {
            floatingRightClickDialogs = prefFile.getInt("Floatingrightclickdialogs", floatingRightClickDialogs);
        } else {
            floatingRightClickDialogs = 0;
        }

        rightTriColor = prefFile.getInt("RightTriangleColor", rightTriColor);
        roundedSquColor = prefFile.getInt("RoundedSquareColor", roundedSquColor);
        roundedRectColor = prefFile.getInt("RoundedRectColor", roundedRectColor);
        triColor = prefFile.getInt("TriangleColor", triColor);
        squColor = prefFile.getInt("SquareColor", squColor);
        pentaColor = prefFile.getInt("PentagonColor", pentaColor);
        hexaColor = prefFile.getInt("HexagonColor", hexaColor);
        starColor = prefFile.getInt("StarColor", starColor);
        diamondColor = prefFile.getInt("DiamondColor", diamondColor);
        circleColor = prefFile.getInt("CircleColor", circleColor);
        rectColor = prefFile.getInt("RectColor", rectColor);
        hiliterColor = prefFile.getInt("HiliterColor", hiliterColor);

        // Get widths and inner colors of Pen 1, Hiliter, Line and Ellipse tools.
        pen1Width = prefFile.getInt("Pen1Width", pen1Width);
        hiliterRectInnerColor = prefFile.getInt("HiliterRectInnerColor", hiliterRectInnerColor);
        // The key uses a lower-case "inner". That spelling is the stored name, so keep it as
        // written.
        hiliterOvalInnerColor = prefFile.getInt("HiliterOvalinnerColor", hiliterOvalInnerColor);
        lineWidth = prefFile.getInt("LineWidth", lineWidth);
        ellipseWidth = prefFile.getInt("EllipseWidth", ellipseWidth);

        rightTriInnerColor = prefFile.getInt("RightTriangleInnerColor", rightTriInnerColor);
        roundedSquInnerColor = prefFile.getInt("RoundedSquareInnerColor", roundedSquInnerColor);
        roundedRectInnerColor = prefFile.getInt("RoundedRectInnerColor", roundedRectInnerColor);
        ellipseInnerColor = prefFile.getInt("EllipseInnerColor", ellipseInnerColor);
        rectInnerColor = prefFile.getInt("RectInnerColor", rectInnerColor);
        triInnerColor = prefFile.getInt("TriangleInnerColor", triInnerColor);
        squInnerColor = prefFile.getInt("SquareInnerColor", squInnerColor);
        pentaInnerColor = prefFile.getInt("PentagonInnerColor", pentaInnerColor);
        hexaInnerColor = prefFile.getInt("HexagonInnerColor", hexaInnerColor);
        starInnerColor = prefFile.getInt("StarInnerColor", starInnerColor);
        diamondInnerColor = prefFile.getInt("DiamondInnerColor", diamondInnerColor);
        circleInnerColor = prefFile.getInt("CircleInnerColor", circleInnerColor);

        rightTriWidth = prefFile.getInt("RightTriangleWidth", rightTriWidth);
        roundedSquWidth = prefFile.getInt("RoundedSquareWidth", roundedSquWidth);
        roundedRectWidth = prefFile.getInt("RoundedRectWidth", roundedRectWidth);
        triWidth = prefFile.getInt("TriangleWidth", triWidth);
        squWidth = prefFile.getInt("SquareWidth", squWidth);
        pentaWidth = prefFile.getInt("PentagonWidth", pentaWidth);
        hexaWidth = prefFile.getInt("HexagonWidth", hexaWidth);
        starWidth = prefFile.getInt("StarWidth", starWidth);
        diamondWidth = prefFile.getInt("DiamondWidth", diamondWidth);
        circleWidth = prefFile.getInt("CircleWidth", circleWidth);

        // Keys and fields both spell "Transperency". The key text is what is stored, so changing
        // it here alone would stop existing values from loading.
        rightTriBorderTransperency = prefFile.getInt("RightTriangleBorderTransperency", rightTriBorderTransperency);
        roundedSquBorderTransperency = prefFile.getInt("RoundedSquareBorderTransperency", roundedSquBorderTransperency);
        roundedRectBorderTransperency = prefFile.getInt("RoundedRectBorderTransperency", roundedRectBorderTransperency);
        ellipseBorderTransperency = prefFile.getInt("EllipseBorderTransperency", ellipseBorderTransperency);
        rectBorderTransperency = prefFile.getInt("RectBorderTransperency", rectBorderTransperency);
        triBorderTransperency = prefFile.getInt("TriangleBorderTransperency", triBorderTransperency);
        squBorderTransperency = prefFile.getInt("SquareBorderTransperency", squBorderTransperency);
        pentaBorderTransperency = prefFile.getInt("PentagonBorderTransperency", pentaBorderTransperency);
        hexaBorderTransperency = prefFile.getInt("HexagonBorderTransperency", hexaBorderTransperency);
        starBorderTransperency = prefFile.getInt("StarBorderTransperency", starBorderTransperency);
        diamondBorderTransperency = prefFile.getInt("DiamondBorderTransperency", diamondBorderTransperency);
        circleBorderTransperency = prefFile.getInt("CircleBorderTransperency", circleBorderTransperency);

        rightTriInnerTransperency = prefFile.getInt("RightTriangleInnerTransperency", rightTriInnerTransperency);
        roundedSquInnerTransperency = prefFile.getInt("RoundedSquareInnerTransperency", roundedSquInnerTransperency);
        roundedRectInnerTransperency = prefFile.getInt("RoundedRectInnerTransperency", roundedRectInnerTransperency);
        ellipseInnerTransperency = prefFile.getInt("EllipseInnerTransperency", ellipseInnerTransperency);
        rectInnerTransperency = prefFile.getInt("RectInnerTransperency", rectInnerTransperency);
        triInnerTransperency = prefFile.getInt("TriangleInnerTransperency", triInnerTransperency);
        squInnerTransperency = prefFile.getInt("SquareInnerTransperency", squInnerTransperency);
        pentaInnerTransperency = prefFile.getInt("PentagonInnerTransperency", pentaInnerTransperency);
        hexaInnerTransperency = prefFile.getInt("HexagonInnerTransperency", hexaInnerTransperency);
        starInnerTransperency = prefFile.getInt("StarInnerTransperency", starInnerTransperency);
        diamondInnerTransperency = prefFile.getInt("DiamondInnerTransperency", diamondInnerTransperency);
        circleInnerTransperency = prefFile.getInt("CircleInnerTransperency", circleInnerTransperency);

        rightTriBorderStyle = prefFile.getInt("RightTriangleBorderStyle", rightTriBorderStyle);
        roundedSquareBorderStyle = prefFile.getInt("RoundedSquareBorderStyle", roundedSquareBorderStyle);
        roundedRectBorderStyle = prefFile.getInt("RoundedRectBorderStyle", roundedRectBorderStyle);
        ellipseBorderStyle = prefFile.getInt("EllipseBorderStyle", ellipseBorderStyle);
        rectBorderStyle = prefFile.getInt("RectBorderStyle", rectBorderStyle);
        triBorderStyle = prefFile.getInt("TriangleBorderStyle", triBorderStyle);
        squareBorderStyle = prefFile.getInt("SquareBorderStyle", squareBorderStyle);
        pentaBorderStyle = prefFile.getInt("PentagonBorderStyle", pentaBorderStyle);
        hexaBorderStyle = prefFile.getInt("HexagonBorderStyle", hexaBorderStyle);
        starBorderStyle = prefFile.getInt("StarBorderStyle", starBorderStyle);
        diamondBorderStyle = prefFile.getInt("DiamondBorderStyle", diamondBorderStyle);
        circleBorderStyle = prefFile.getInt("CircleBorderStyle", circleBorderStyle);

        rectWidth = prefFile.getInt("RectWidth", rectWidth);
        hiliterWidth = prefFile.getInt("HiliterWidth", hiliterWidth);
        hiliterStyle = prefFile.getInt("HiliterStyle", hiliterStyle);
        eraserWidth = prefFile.getInt("EraserWidth", eraserWidth);
        spotlightWidth = prefFile.getInt("SpotlightWidth", spotlightWidth);
        currentTool = prefFile.getInt("CurrentTool", currentTool);

        // Recent files that no longer verify are dropped from the preferences
        recentFile1 =
                prefFile.getString("RecentFile1", recentFile1);
        // Each recent-file slot is checked and cleared on its own. A slot that fails verifyFile
        // has its entry removed from the preferences and becomes "". Later slots are not moved up,
        // so the list can end up with gaps.
        if (!verifyFile(recentFile1)) {
            prefFile.deleteEntry("RecentFile1");
            recentFile1 = "";
        }
        recentFile2 = prefFile.getString("RecentFile2", recentFile2);
        if (!verifyFile(recentFile2)) {
            prefFile.deleteEntry("RecentFile2");
            recentFile2 = "";
        }
        recentFile3 = prefFile.getString("RecentFile3", recentFile3);
        if (!verifyFile(recentFile3)) {
            prefFile.deleteEntry("RecentFile3");
            recentFile3 = "";
        }
        recentFile4 = prefFile.getString("RecentFile4", recentFile4);
        if (!verifyFile(recentFile4)) {
            prefFile.deleteEntry("RecentFile4");
            recentFile4 = "";
        }
        recentFile5 = prefFile.getString("RecentFile5", recentFile5);
        if (!verifyFile(recentFile5)) {
            prefFile.deleteEntry("RecentFile5");
            recentFile5 = "";
        }
        imagePosition = prefFile.getInt("ImagePlacement", imagePosition);
        showToolTips = prefFile.getInt("ShowTooltips", showToolTips);
        // Applied right after the read so the tooltip state follows the stored value. Moving this
        // above the read would apply the value from before this load.
        setToolTipStatus(showToolTips);

        excludeMenubar = prefFile.getInt("ExcludeMenubar", excludeMenubar);
        startFloatingTools = prefFile.getInt("StartFloatingTools", startFloatingTools);

        hideToolBar = prefFile.getInt("HideToolbarInMouseMode", hideToolBar);
        toolbarOrigin = prefFile.getInt("ToolbarOrigin", toolbarOrigin);

        floatingtoolx = prefFile.getInt("FloatingToolX", floatingtoolx);
        floatingtooly = prefFile.getInt("FloatingToolY", floatingtooly);

        textColor = prefFile.getInt("TextColor", textColor);
        textSize = prefFile.getInt("TextSize", textSize);
        textStyle = prefFile.getInt("TextStyle", textStyle);
        textFamily = prefFile.getString("TextFamily", textFamily);
        hwrEqFamily = prefFile.getString("HWREqFamily", hwrEqFamily);
        hideWindow = prefFile.getInt("HideWindow", hideWindow);
        hideToolBarAlways = prefFile.getInt("HideToolbar", hideToolBarAlways );
        hwrTextColor = prefFile.getInt("HWRTextColor", hwrTextColor);
        hwrTextSize = prefFile.getInt("HWRTextSize", hwrTextSize);
        hwrTextStyle = prefFile.getInt("HWRTextStyle", hwrTextStyle);
        hwrTextFamily = prefFile.getString("HWRTextFamily", hwrTextFamily);

        rightTriStyle = prefFile.getInt("RightTriangleStyle",
                rightTriStyle);
        roundedSquareStyle = prefFile.getInt("RoundedSquareStyle",
                roundedSquareStyle);
        roundedRectStyle = prefFile.getInt("RoundedRectStyle",
                roundedRectStyle);
        triStyle = prefFile.getInt("TriangleStyle", triStyle);
        squareStyle = prefFile.getInt("SquareStyle", squareStyle);
        pentaStyle = prefFile.getInt("PentagonStyle", pentaStyle);
        hexaStyle = prefFile.getInt("HexagonStyle", hexaStyle);
        starStyle = prefFile.getInt("StarStyle", starStyle);
        diamondStyle = prefFile.getInt("DiamondStyle", diamondStyle);
        circleStyle = prefFile.getInt("CircleStyle", circleStyle);
        rectStyle = prefFile.getInt("RectStyle", rectStyle);
        ellipseStyle = prefFile.getInt("EllipseStyle", ellipseStyle);
        ShapeTool = prefFile.getInt("CurrentShapeTool", ShapeTool);

        HiliterTool = prefFile.getInt("CurrentHiliterTool", HiliterTool);
        drawingMode = prefFile.getInt("DrawingMode", drawingMode);
        bitmapTransparent = prefFile.getInt("BitmapTransparent", bitmapTransparent);
        windowSizing = prefFile.getInt("WindowSizing", windowSizing);
        bitmapTransparentColor = prefFile.getInt("BitmapTransparentColor", bitmapTransparentColor);
        stampIndex = prefFile.getInt("StampIndex", stampIndex);
        spotlightShape = prefFile.getInt("SpotlightShape", spotlightShape);
        galleryOrientation = prefFile.getInt("GalleryOrientation", galleryOrientation);
        curtainColor = prefFile.getInt("CurtainColor", curtainColor);
        showUserGallery = prefFile.getInt("ShowUserGallery", showUserGallery);

        // Gallery bounds fall back to 0 instead of the current fields. With no stored bounds, all
        // four come back as 0.
        galleryX = prefFile.getInt("GalleryX", 0);
        galleryY = prefFile.getInt("GalleryY", 0);
        galleryW = prefFile.getInt("GalleryWidth", 0);
        galleryH = prefFile.getInt("GalleryHeight", 0);

        pen1TransIndex = prefFile.getInt("Pen1TransIndex", pen1TransIndex);
        lineTransIndex = prefFile.getInt("LineTransIndex", lineTransIndex);
        hiliterTransIndex = prefFile.getInt("HiliterTransIndex", hiliterTransIndex);
        hiliterRectInnerTransIndex = prefFile.getInt("HiliterRectInnerTransIndex", hiliterRectInnerTransIndex);
        hiliterOvalInnerTransIndex = prefFile.getInt("HiliterOvalInnerTransIndex", hiliterOvalInnerTransIndex);
        mcpTransIndex = prefFile.getInt("McpTransIndex", mcpTransIndex);
        mcpInnerTransIndex = prefFile.getInt("McpInnerTransIndex", mcpInnerTransIndex);
        rightTriBorderTransIndex = prefFile.getInt("rightTriBorderTransIndex", rightTriBorderTransIndex);
        roundedSquareBorderTransIndex = prefFile.getInt("roundedSquareBorderTransIndex", roundedSquareBorderTransIndex);
        roundedRectBorderTransIndex = prefFile.getInt("roundedRectBorderTransIndex", roundedRectBorderTransIndex);
        triBorderTransIndex = prefFile.getInt("triBorderTransIndex", triBorderTransIndex);
        squareBorderTransIndex = prefFile.getInt("squareBorderTransIndex", squareBorderTransIndex);
        rectBorderTransIndex = prefFile.getInt("rectBorderTransIndex", rectBorderTransIndex);
        pentagonBorderTransIndex = prefFile.getInt("pentagonBorderTransIndex", pentagonBorderTransIndex);
        hexagonBorderTransIndex = prefFile.getInt("hexagonBorderTransIndex", hexagonBorderTransIndex);
        starBorderTransIndex = prefFile.getInt("starBorderTransIndex", starBorderTransIndex);
        diamondBorderTransIndex = prefFile.getInt("diamondBorderTransIndex", diamondBorderTransIndex);
        circleBorderTransIndex = prefFile.getInt("circleBorderTransIndex", circleBorderTransIndex);
        ellipseBorderTransIndex = prefFile.getInt("ellipseBorderTransIndex", ellipseBorderTransIndex);
        rightTriFillTransIndex = prefFile.getInt("rightTriFillTransIndex", rightTriFillTransIndex);
        roundedSquareFillTransIndex = prefFile.getInt("roundedSquareFillTransIndex", roundedSquareFillTransIndex);
        roundedRectFillTransIndex = prefFile.getInt("roundedRectFillTransIndex", roundedRectFillTransIndex);
        triFillTransIndex = prefFile.getInt("triFillTransIndex", triFillTransIndex);
        squareFillTransIndex = prefFile.getInt("squareFillTransIndex", squareFillTransIndex);
        rectFillTransIndex = prefFile.getInt("rectFillTransIndex", rectFillTransIndex);
        pentagonFillTransIndex = prefFile.getInt("pentagonFillTransIndex", pentagonFillTransIndex);
        hexagonFillTransIndex = prefFile.getInt("hexagonFillTransIndex", hexagonFillTransIndex);
        starFillTransIndex = prefFile.getInt("starFillTransIndex", starFillTransIndex);
        diamondFillTransIndex = prefFile.getInt("diamondFillTransIndex", diamondFillTransIndex);
        circleFillTransIndex = prefFile.getInt("circleFillTransIndex", circleFillTransIndex);
        ellipseFillTransIndex = prefFile.getInt("ellipseFillTransIndex", ellipseFillTransIndex);

        Pen1DashStyle = prefFile.getInt("Pen1DashStyle", Pen1DashStyle);
        LineDashStyle = prefFile.getInt("LineDashStyle", LineDashStyle);
        HiliterPenDashStyle = prefFile.getInt("HiliterPenDashStyle", HiliterPenDashStyle);
        rightTriDashStyle = prefFile.getInt("rightTriDashStyle", rightTriDashStyle);
        roundedSquareDashStyle = prefFile.getInt("roundedSquareDashStyle", roundedSquareDashStyle);

        roundedRectDashStyle = prefFile.getInt("roundedRectDashStyle", roundedRectDashStyle);
        triDashStyle = prefFile.getInt("triDashStyle", triDashStyle);
        rectDashStyle = prefFile.getInt("rectDashStyle", rectDashStyle);
        pentagonDashStyle = prefFile.getInt("pentagonDashStyle", pentagonDashStyle);
        hexagonDashStyle = prefFile.getInt("hexagonDashStyle", hexagonDashStyle);

        starDashStyle = prefFile.getInt("starDashStyle", starDashStyle);
        squareDashStyle = prefFile.getInt("squareDashStyle", squareDashStyle);
        diamondDashStyle = prefFile.getInt("diamondDashStyle", diamondDashStyle);
        circleDashStyle = prefFile.getInt("circleDashStyle", circleDashStyle);
        ellipseDashStyle = prefFile.getInt("ellipseDashStyle", ellipseDashStyle);

        pen1CustomWidths = prefFile.getString("Pen1CustomWidthString", pen1CustomWidths);
        lineCustomWidths = prefFile.getString("LineCustomWidthString", lineCustomWidths);
        hiliterCustomWidths = prefFile.getString("HiliterCustomWidthString", hiliterCustomWidths);
        shapesCustomWidths = prefFile.getString("ShapesCustomWidthString", shapesCustomWidths);
        mcpCustomWidths = prefFile.getString("McpCustomWidthString", mcpCustomWidths);
        mcpInnerCustomWidths = prefFile.getString("McpInnerCustomWidthString", mcpInnerCustomWidths);

        pen1CustomTransparencies = prefFile.getString("Pen1CustomTransparencyString", pen1CustomTransparencies);
        // Unlike its neighbours, this key starts with a lower-case "l". It is the stored name and
        // must stay as written.
        lineCustomTransparencies = prefFile.getString("lineCustomTransparencyString", lineCustomTransparencies);
        hiliterCustomTransparencies = prefFile.getString("HiliterCustomTransparencyString", hiliterCustomTransparencies);
        shapesCustomTransparencies = prefFile.getString("ShapesCustomTransparencyString", shapesCustomTransparencies);
        shapesInnerCustomTransparencies = prefFile.getString("ShapesInnerCustomTransparencyString", shapesInnerCustomTransparencies);
        mcpCustomTransparencies = prefFile.getString("McpCustomTransparencyString", mcpCustomTransparencies);
        mcpInnerCustomTransparencies = prefFile.getString("McpInnerCustomTransparencyString", mcpInnerCustomTransparencies);

        // Read the last used stamp name.
        selectedStamp = prefFile.getString("lastSelectedStamp", null);
        CalendarBkgdColor = prefFile.getInt("CalendarBkgdColor", CalendarBkgdColor);

        // Restore layer manager dialog position
        layerManagerX = prefFile.getInt("LayerManagerX", 0);
        layerManagerY = prefFile.getInt("LayerManagerY", -1);

        // Logged only after every read above has completed without throwing.
        logger.debug("getAllValues(): Done!");

    }

}
