package com.zalrivo.interwrite;

import java.awt.event.ActionListener;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Preferences dialog that keeps its values in static fields, so all instances share a single set
 * of settings.
 */
public class Preferences extends JDialog implements ActionListener, AutoSave {

	private static Logger           logger         = Logger.getLogger(Preferences.class);
	/**
	 * The starting selection for each color combo. setupDefaults writes the same values, so keep
	 * the two in step.
	 */
	private static int              SelectedP1CB   = 1;
	private static int              SelectedHPCB   = 3;
	private static int              SelectedLCB    = 1;
	private static int              SelectedShapeCB   = 1;
	private static int              SelectedFillShapeCB    = 1;
	private static int              SelectedTextCB    = 1;
	private static int galleryX        = 0, galleryY = 0, galleryW = 0, galleryH = 0;
	private static int FirstPen1Color, SecondPen1Color, ThirdPen1Color, FourthPen1Color, FifthPen1Color;
	private static int FirstHltrPenColor, SecondHltrPenColor, ThirdHltrPenColor, FourthHltrPenColor, FifthHltrPenColor;
	private static int FirstLineColor, SecondLineColor, ThirdLineColor, FourthLineColor, FifthLineColor;
	private static int FirstTextColor, SecondTextColor, ThirdTextColor, FourthTextColor, FifthTextColor;
	private static int FirstShapeColor, SecondShapeColor, ThirdShapeColor, FourthShapeColor, FifthShapeColor;
	private static int FirstFillShapeColor, SecondFillShapeColor, ThirdFillShapeColor, FourthFillShapeColor, FifthFillShapeColor;
	private static int Pen1Transparency;
	private static int LineTransparency;
	private static int HiliterPenTransparency, hiliterRectInnerColor, hiliterOvalInnerColor, hiliterRectInnerTransparency,
	hiliterOvalInnerTransparency;
	private static int CalendarBkgdColor;
	private static int Pen1DashStyle, rightTriDashStyle, roundedSquareDashStyle, roundedRectDashStyle,
	LineDashStyle, HiliterPenDashStyle, triDashStyle, squareDashStyle, rectDashStyle,
	pentagonDashStyle, hexagonDashStyle, starDashStyle, diamondDashStyle, circleDashStyle, ellipseDashStyle;
	private static int Pen1LineEndStyle, LineToolLineEndStyle, HiliterPenLineEndStyle;

	private static int pen1TransIndex, lineTransIndex, hiliterTransIndex, hiliterRectInnerTransIndex, hiliterOvalInnerTransIndex, mcpTransIndex, mcpInnerTransIndex, rightTriBorderTransIndex,
	roundedSquareBorderTransIndex, roundedRectBorderTransIndex, triBorderTransIndex, squareBorderTransIndex, rectBorderTransIndex,
	pentagonBorderTransIndex, hexagonBorderTransIndex, starBorderTransIndex, diamondBorderTransIndex, circleBorderTransIndex,
	ellipseBorderTransIndex, rightTriFillTransIndex, roundedSquareFillTransIndex, roundedRectFillTransIndex, triFillTransIndex,
	squareFillTransIndex, rectFillTransIndex, pentagonFillTransIndex, hexagonFillTransIndex, starFillTransIndex,
	diamondFillTransIndex, circleFillTransIndex, ellipseFillTransIndex;

	private static String pen1CustomWidths, lineCustomWidths, hiliterCustomWidths, shapesCustomWidths, mcpCustomWidths,
	mcpInnerCustomWidths, pen1CustomTransparencies, lineCustomTransparencies,
	hiliterCustomTransparencies, shapesCustomTransparencies, shapesInnerCustomTransparencies,
	mcpCustomTransparencies, mcpInnerCustomTransparencies;

	/**
	 * Public and static, so any class can read or change these. setupDefaults overwrites them on
	 * every reset.
	 */
	public static int         ShapeTool;
	public static int         HiliterTool;

	private static int toolbarLocation = 1;
	private static int toolbarButtonSizing;
	private static int floatingRightClickDialogs;
	/**
	 * -1 is also what setupDefaults writes, so a fresh start and a reset agree.
	 */
	private static int tbCols = -1, tbRows = -1;
	private static int backgroundColor, gridBackgroundColor, imageBackgroundColor, gridHLinesColor,
	gridVLinesColor, gridHLinesStyle, gridVLinesStyle, gridHLinesWidth, gridVLinesWidth, insertNewPage;

	/**
	 * Puts every preference back to its factory value. The fields are static, so the reset is seen
	 * by every Preferences instance. It also writes the global Constants.ENABLE_LINE_SMOOTHING.
	 */
	private final void setupDefaults() {
		// If height less than 768, use toolbar location 2

		if ((int)Utilities.GetUsableScreen().getHeight() < 768)
			toolbarLocation = 2;

		// Set default directories
		defaultGwbFolder       = Constants.interwrite.getDefaultGWBDir();
		defaultExportFolder    = Constants.interwrite.getDefaultExportDir();

		userStampsFolder       = Constants.interwrite.getDefaultUserStampsDir();
		userPicturesFolder     = Constants.interwrite.getDefaultUserPicturesDir();
		userRecordingsFolder   = Constants.interwrite.getDefaultUserRecordingDir();
		userGalleryDBFolder    = Constants.interwrite.getDefaultUserGalleryDBDir();

		GALLERY_VIEW_OPTION    = 0;
		GALLERY_LAYOUT_OPTION  = 0;

		// Same -1 as the field initializer, so a reset matches a fresh start.
		tbCols                      = -1;
		tbRows                      = -1;

		// Colors are packed ARGB ints. An opaque color has FF in the top byte, which makes it
		// negative as an int, so -1 here is the same value as 0xFFFFFFFF.
		backgroundColor             = -1;
		gridBackgroundColor         = -73;
		imageBackgroundColor        = -1;

		gridHLinesColor             = -10572033;
		gridVLinesColor             = -10572033;

		gridHLinesStyle             = 0;
		gridVLinesStyle             = 0;

		gridHLinesWidth                = 1;
		gridVLinesWidth                = 1;

		gridHLinesSpacing              = 30;
		gridVLinesSpacing              = 30;

		insertNewPage               = 0;

		// Set early because many shape, text and handwriting colors further down are copied from
		// it.
		pen1Color                   = 0xFF000000;

		// These repeat the field initializers. Change both places together so a fresh start and a
		// reset begin with the same selections.
		SelectedP1CB                =  1;
		SelectedHPCB                =  3;
		SelectedLCB                 =  1;
		SelectedShapeCB             =  1;
		SelectedFillShapeCB         =  1;
		SelectedTextCB              =  1;

		FirstPen1Color              = 0xFF000000;
		SecondPen1Color             = 0xFFFF8000;
		ThirdPen1Color              = 0xFFFFFF00;
		FourthPen1Color             = 0xFF00AF00;
		FifthPen1Color              = 0xFFFF00FF;

		CalendarBkgdColor           = 0xFFFFFFFF;

		FirstHltrPenColor           = 0xFF000000;
		SecondHltrPenColor          = 0xFFFF8000;
		ThirdHltrPenColor           = 0xFFFFFF00;
		FourthHltrPenColor          = 0xFF00AF00;
		FifthHltrPenColor           = 0xFFFF00FF;

		FirstLineColor              = 0xFF000000;
		SecondLineColor             = 0xFFFF8000;
		ThirdLineColor              = 0xFFFFFF00;
		FourthLineColor             = 0xFF00AF00;
		FifthLineColor              = 0xFFFF00FF;

		FirstTextColor              = 0xFF000000;
		SecondTextColor             = 0xFFFF8000;
		ThirdTextColor              = 0xFFFFFF00;
		FourthTextColor             = 0xFF00AF00;
		FifthTextColor              = 0xFFFF00FF;

		FirstShapeColor             = 0xFF000000;
		SecondShapeColor            = 0xFFFF8000;
		ThirdShapeColor             = 0xFFFFFF00;
		FourthShapeColor            = 0xFF00AF00;
		FifthShapeColor             = 0xFFFF00FF;

		FirstFillShapeColor         = 0xFF000000;
		SecondFillShapeColor        = 0xFFFF8000;
		ThirdFillShapeColor         = 0xFFFFFF00;
		FourthFillShapeColor        = 0xFF00AF00;
		FifthFillShapeColor         = 0xFFFF00FF;

		// Transparency values stay within a byte, 0 to 255. Pens, lines and shapes start at 255.
		// The highlighter pen and its rectangle and oval fills share 108 so they start alike.
		Pen1Transparency            = 255;
		multiColorPenInnerTransparency = 255;
		multiColorPenTransparency   = 255;

		LineTransparency            = 255;

		HiliterPenTransparency      = 108;
		hiliterRectInnerTransparency = 108;
		hiliterOvalInnerTransparency = 108;
		multiColorPenColor1         = 0xFF00AF00;
		multiColorPenColor2         = 0xFFFFFF00;
		multiColorPenStyle          = 1;

		language                    = "";
		country                     = "";
		registrationCompleted       = 0;
		notRegisteredCounter        = 0;

		// Every branch sets lineSmoothing and Constants.ENABLE_LINE_SMOOTHING together, and the
		// two must stay in step. The int runs opposite to the flag, so change both or neither.
		if (Constants.MAC) {
			lineSmoothing = 1;  // no line smoothing
			Constants.ENABLE_LINE_SMOOTHING = false;
		}
		else if (Constants.LINUX) {
			lineSmoothing = 1;  // no line smoothing
			Constants.ENABLE_LINE_SMOOTHING = false;
		}
		else {
			lineSmoothing = 0;  // line smoothing on
			Constants.ENABLE_LINE_SMOOTHING = true;
		}

		toolbarSchemeName         = "FACTORY_BASIC_SCHEME_OPTION";
		layoutFileName            = "SCHEME1.layout";

		// Initialize some basic things for the draw pad
		lineColor                 = 0xFF000000;
		rectColor                 = 0xFF000000;

		toolbarButtonSizing         = 1;
		floatingRightClickDialogs   = 0;

		// The shape border colors copy pen1Color by value, as do the fill, text and handwriting
		// colors below. pen1Color must therefore be assigned above this point. If its assignment
		// moved later, these fields would take whatever pen1Color held before the reset.
		rightTriColor                = pen1Color;
		roundedSquColor              = pen1Color;
		roundedRectColor             = pen1Color;
		triColor                     = pen1Color;
		squColor                     = pen1Color;
		pentaColor                   = pen1Color;
		hexaColor                    = pen1Color;
		starColor                    = pen1Color;
		diamondColor                 = pen1Color;
		circleColor                  = pen1Color;
		ellipseColor                 = pen1Color;
		hiliterColor                 = 0xFFFFFF00;   // yellow
		hiliterRectInnerColor        = 0xFFFFFF00;   // yellow
		hiliterOvalInnerColor        = 0xFFFFFF00;   // yellow


		pen1Width                    = 2;


		rightTriInnerColor           = pen1Color;
		roundedSquInnerColor         = pen1Color;
		roundedRectInnerColor        = pen1Color;
		ellipseInnerColor            = pen1Color;
		rectInnerColor               = pen1Color;
		triInnerColor                = pen1Color;
		squInnerColor                = pen1Color;
		pentaInnerColor              = pen1Color;
		hexaInnerColor               = pen1Color;
		starInnerColor               = pen1Color;
		diamondInnerColor            = pen1Color;
		circleInnerColor             = pen1Color;

		rightTriBorderTransperency    = 255;
		roundedSquBorderTransperency  = 255;
		roundedRectBorderTransperency = 255;
		ellipseBorderTransperency     = 255;
		rectBorderTransperency        = 255;
		triBorderTransperency         = 255;
		squBorderTransperency         = 255;
		pentaBorderTransperency       = 255;
		hexaBorderTransperency        = 255;
		starBorderTransperency        = 255;
		diamondBorderTransperency     = 255;
		circleBorderTransperency      = 255;


		rightTriInnerTransperency     = 255;
		roundedSquInnerTransperency   = 255;
		roundedRectInnerTransperency  = 255;
		ellipseInnerTransperency      = 255;
		rectInnerTransperency         = 255;
		triInnerTransperency          = 255;
		squInnerTransperency          = 255;
		pentaInnerTransperency        = 255;
		hexaInnerTransperency         = 255;
		starInnerTransperency         = 255;
		diamondInnerTransperency      = 255;
		circleInnerTransperency       = 255;

		rightTriBorderStyle           = 0;
		roundedSquareBorderStyle      = 0;
		roundedRectBorderStyle        = 0;
		ellipseBorderStyle            = 0;
		rectBorderStyle               = 0;
		triBorderStyle                = 0;
		squareBorderStyle             = 0;
		pentaBorderStyle              = 0;
		hexaBorderStyle               = 0;
		starBorderStyle               = 0;
		diamondBorderStyle            = 0;
		circleBorderStyle             = 0;

		Pen1LineEndStyle               = 0;
		LineToolLineEndStyle           = 0;
		HiliterPenLineEndStyle         = 0;

		multiColorPenWidth         = 2;
		multiColorPenInnerWidth     = 2;
		lineWidth                    = 2;
		rectWidth                    = 2;
		rightTriWidth                = 2;
		roundedSquWidth              = 2;
		roundedRectWidth             = 2;
		triWidth                     = 2;
		squWidth                     = 2;
		pentaWidth                   = 2;
		hexaWidth                    = 2;
		starWidth                    = 2;
		diamondWidth                 = 2;
		circleWidth                  = 2;
		ellipseWidth                 = 2;
		hiliterWidth                 = 2;
		eraserWidth                  = 12;
		spotlightWidth               = 80;
		currentTool                  = 2;

		recentFile1                  = "";
		recentFile2                  = "";
		recentFile3                  = "";
		recentFile4                  = "";
		recentFile5                  = "";
		currentRecentFileIndex       = 0;
		imagePosition                = 0;

		showToolTips                 = 1;

		excludeMenubar               = 1;

		startFloatingTools           = 0;
		hideToolBar                  = 0;
		toolbarOrigin                = 0;
		floatingtoolx                = 10;
		floatingtooly                = 10;

		// Copies pen1Color as it stands at this point, so the text color starts the same as pen 1.
		textColor                    = pen1Color;
		textSize                     = 24;
		textFamily                   = "Arial";
		textStyle                    = 0;
		hideWindow                   = 1;
		hideToolBarAlways            = 0;
		rectStyle                    = 0;

		rightTriStyle                = 0;
		roundedSquareStyle           = 0;
		roundedRectStyle             = 0;
		triStyle                     = 0;
		squareStyle                  = 0;
		pentaStyle                   = 0;
		hexaStyle                    = 0;
		starStyle                    = 0;
		diamondStyle                 = 0;
		circleStyle                  = 0;

		//internal ints for shape tool and hilight tool
		ShapeTool                    = 109;
		HiliterTool                  = 99;

		ellipseStyle                 = 0;
		hiliterStyle                 = 108;
		bitmapTransparent            = 0;

		// Handwriting text starts in the same color as pen 1, read after pen1Color is set above.
		hwrTextColor               = pen1Color;
		hwrTextSize                = 24;
		hwrTextFamily              = "Arial";
		hwrEqFamily                = "Monospace";
		hwrTextStyle               = 0;
		windowSizing                 = 1;
		showPrimaryToolbar           = 0;
		bitmapTransparentColor       = 0xFFFFFFFF;
		drawingMode                  = 101;
		stampIndex                   = 0;

		// Spotlight Stuff

		spotlightShape               = 0;
		galleryOrientation           = 1;
		curtainColor                 = 0xFF000000;
		showUserGallery              = 0;
		// Same zeros as the field initializer, so a reset matches a fresh start.
		galleryX = galleryY = galleryW = galleryH = 0;

		// Transparency indices, dash styles and custom width and transparency strings are copied
		// from Constants, so their factory defaults are changed there, not here. The highlighter
		// rectangle and oval fills reuse the highlighter pen index.
		pen1TransIndex                   = Constants.pen1TranIndex;
		lineTransIndex                   = Constants.lineTranIndex;
		hiliterTransIndex                = Constants.hiliterTranIndex;
		hiliterRectInnerTransIndex       = Constants.hiliterTranIndex;
		hiliterOvalInnerTransIndex       = Constants.hiliterTranIndex;
		mcpTransIndex                    = Constants.mcpTranIndex;
		mcpInnerTransIndex               = Constants.mcpInnerTranIndex;
		rightTriBorderTransIndex         = Constants.rightTriBorderTransIndex;
		roundedSquareBorderTransIndex    = Constants.roundedSquareBorderTransIndex;
		roundedRectBorderTransIndex      = Constants.roundedRectBorderTransIndex;
		triBorderTransIndex              = Constants.triBorderTransIndex;
		squareBorderTransIndex           = Constants.squareBorderTransIndex;
		rectBorderTransIndex             = Constants.rectBorderTransIndex;
		pentagonBorderTransIndex         = Constants.pentagonBorderTransIndex;
		hexagonBorderTransIndex          = Constants.hexagonBorderTransIndex;
		starBorderTransIndex             = Constants.starBorderTransIndex;
		diamondBorderTransIndex          = Constants.diamondBorderTransIndex;
		circleBorderTransIndex           = Constants.circleBorderTransIndex;
		ellipseBorderTransIndex          = Constants.ellipseBorderTransIndex;
		rightTriFillTransIndex           = Constants.rightTriFillTransIndex;
		roundedSquareFillTransIndex      = Constants.roundedSquareFillTransIndex;
		roundedRectFillTransIndex        = Constants.roundedRectFillTransIndex;
		triFillTransIndex                = Constants.triFillTransIndex;
		squareFillTransIndex             = Constants.squareFillTransIndex;
		rectFillTransIndex               = Constants.rectFillTransIndex;
		pentagonFillTransIndex           = Constants.pentagonFillTransIndex;
		hexagonFillTransIndex            = Constants.hexagonFillTransIndex;
		starFillTransIndex               = Constants.starFillTransIndex;
		diamondFillTransIndex            = Constants.diamondFillTransIndex;
		circleFillTransIndex             = Constants.circleFillTransIndex;
		ellipseFillTransIndex            = Constants.ellipseFillTransIndex;

		rightTriDashStyle = Constants.rightTriDashStyle;
		roundedRectDashStyle = Constants.roundedRectDashStyle;
		roundedSquareDashStyle = Constants.roundedSquareDashStyle;
		Pen1DashStyle = Constants.pen1DashStyle;
		LineDashStyle = Constants.lineDashStyle;
		HiliterPenDashStyle = Constants.hiliterPenDashStyle;
		triDashStyle = Constants.triDashStyle;
		rectDashStyle = Constants.rectDashStyle;
		squareDashStyle = Constants.squareDashStyle;
		pentagonDashStyle = Constants.pentagonDashStyle;
		hexagonDashStyle = Constants.hexagonDashStyle;
		starDashStyle = Constants.starDashStyle;
		diamondDashStyle = Constants.diamondDashStyle;
		circleDashStyle = Constants.circleDashStyle;
		ellipseDashStyle = Constants.ellipseDashStyle;

		// Strings are immutable, so reassigning these fields later leaves the Constants values
		// unchanged.
		pen1CustomWidths = Constants.pen1CustomWidths;
		lineCustomWidths = Constants.lineCustomWidths;
		hiliterCustomWidths = Constants.hiliterCustomWidths;
		shapesCustomWidths = Constants.shapesCustomWidths;
		mcpCustomWidths = Constants.mcpCustomWidths;
		mcpInnerCustomWidths = Constants.mcpInnerCustomWidths;

		pen1CustomTransparencies = Constants.pen1CustomTransparencies;
		lineCustomTransparencies = Constants.lineCustomTransparencies;
		hiliterCustomTransparencies = Constants.hiliterCustomTransparencies;
		shapesCustomTransparencies = Constants.shapesCustomTransparencies;
		shapesInnerCustomTransparencies = Constants.shapesInnerCustomTransparencies;
		mcpCustomTransparencies = Constants.mcpCustomTransparencies;
		mcpInnerCustomTransparencies = Constants.mcpInnerCustomTransparencies;

		autoSaveInterval  = 5;

		layerManagerX = 0;
		layerManagerY = -1;

		logger.debug("setupDefaults(): Done!");

	}

	/**
	 * Pushes the current values into the controls through the getters, so it must run after the
	 * controls exist. Every index passed to setSelectedIndex has to lie in that combo's range, or
	 * Swing throws IllegalArgumentException. Only excludemenubar is checked for null; every other
	 * control must already be built.
	 */
	private final void fillDialog() {

		// Refresh the dialog controls from the current values

		blankPageButton.setIcon(ConvertColorIcon(getBlankPageColor(), baseColorIcon));
		bitmapTransparentColorButton.setIcon(ConvertColorIcon(getBitmapTransparentColor(), baseColorIcon));
		gridPageButton.setIcon(ConvertColorIcon(getGridPageColor(), baseColorIcon));
		imagePageButton.setIcon(ConvertColorIcon(getImagePageColor(), baseColorIcon));

		gridVLineColorButton.setIcon(ConvertColorIcon(getGridPageVLinesColor(), baseColorIcon));
		gridHLineColorButton.setIcon(ConvertColorIcon(getGridPageHLinesColor(), baseColorIcon));

		imageposition.setSelectedIndex(getImagePosition());
		galleryOrient.setSelectedIndex(getGalleryOrientation());
		// The menubar combo may not exist
		if (excludemenubar != null) {
			excludemenubar.setSelectedIndex(getExcludeMenubar());
		}
		bitmapTransparency.setSelectedIndex(getBitmapTransparency());
		windowSizingCombo.setSelectedIndex(getWindowSizing());

		hstyle.setSelectedIndex(getGridPageHLinesStyle());
		vstyle.setSelectedIndex(getGridPageVLinesStyle());

		// Spacing becomes a combo index as spacing/5 - 1, so index 0 stands for 5 and each step
		// adds 5. The default 30 gives index 5. Integer division drops remainders, so 32 also
		// gives 5. A spacing of 0 gives -1, which clears the selection. An index past the last
		// entry makes JComboBox.setSelectedIndex throw IllegalArgumentException.
		hspacing.setSelectedIndex((getGridPageHLinesSpacing()/5) - 1);
		vspacing.setSelectedIndex((getGridPageVLinesSpacing()/5) - 1);

		gridHLineWidth.setValue(getGridPageHLinesWidth());
		gridVLineWidth.setValue(getGridPageVLinesWidth());

		logger.debug("fillDialog(): Done!");

	}

}
