package com.zalrivo.interwrite;
import java.awt.CardLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Nicer preferences dialog
 */
@SuppressWarnings("serial")
public class Preferences extends JDialog implements ActionListener, AutoSave
{

    private static Logger logger = Logger.getLogger(Preferences.class);

    /**
     * Most state in this class is static, these selections included. Every Preferences instance
     * shares one copy, and a value set through one dialog stays in place after that dialog is
     * gone.
     */
    private static int SelectedP1CB = 1;
    private static int SelectedHPCB = 3;
    private static int SelectedLCB = 1;
    private static int SelectedShapeCB = 1;
    private static int SelectedFillShapeCB = 1;
    private static int SelectedTextCB = 1;

    /*
     * Gallery properties
     */
    private static int galleryX = 0;
    private static int galleryY = 0;
    /**
     * All four gallery values start at 0, so a width or height of 0 is what any reader sees before
     * the bounds are assigned.
     */
    private static int galleryW = 0;
    private static int galleryH = 0;

    /*
     * Drawing Properties
     */

    private static int FirstPen1Color;
    /**
     * Each tool keeps five color slots, First through Fifth. The pen, highlighter pen, line, text,
     * shape and fill-shape groups each follow the same five-slot pattern.
     */
    private static int SecondPen1Color;
    private static int ThirdPen1Color;
    private static int FourthPen1Color;
    private static int FifthPen1Color;

    private static int FirstHltrPenColor;
    private static int SecondHltrPenColor;
    private static int ThirdHltrPenColor;
    private static int FourthHltrPenColor;
    private static int FifthHltrPenColor;

    private static int FirstLineColor;
    private static int SecondLineColor;
    private static int ThirdLineColor;
    private static int FourthLineColor;
    private static int FifthLineColor;

    private static int FirstTextColor;
    private static int SecondTextColor;
    private static int ThirdTextColor;
    private static int FourthTextColor;
    private static int FifthTextColor;

    private static int FirstShapeColor;
    private static int SecondShapeColor;
    private static int ThirdShapeColor;
    private static int FourthShapeColor;
    private static int FifthShapeColor;

    private static int FirstFillShapeColor;
    private static int SecondFillShapeColor;
    private static int ThirdFillShapeColor;
    private static int FourthFillShapeColor;
    private static int FifthFillShapeColor;

    /**
     * Unassigned static ints start at 0. Every transparency, dash style, line end style and index
     * field from here down reads 0 until it is assigned.
     */
    private static int Pen1Transparency;
    private static int LineTransparency;
    private static int HiliterPenTransparency;

    private static int hiliterRectInnerColor;
    private static int hiliterOvalInnerColor;
    private static int hiliterRectInnerTransparency;
    private static int hiliterOvalInnerTransparency;

    private static int CalendarBkgdColor;

    private static int Pen1DashStyle;
    private static int rightTriDashStyle;
    private static int roundedSquareDashStyle;
    private static int roundedRectDashStyle;
    private static int LineDashStyle;
    private static int HiliterPenDashStyle;
    private static int triDashStyle;
    private static int squareDashStyle;
    private static int rectDashStyle;
    private static int pentagonDashStyle;
    private static int hexagonDashStyle;
    private static int starDashStyle;
    private static int diamondDashStyle;
    private static int circleDashStyle;
    private static int ellipseDashStyle;

    private static int Pen1LineEndStyle;
    private static int LineToolLineEndStyle;
    private static int HiliterPenLineEndStyle;

    private static int pen1TransIndex;
    private static int lineTransIndex;
    private static int hiliterTransIndex;
    private static int hiliterRectInnerTransIndex;
    private static int hiliterOvalInnerTransIndex;
    private static int mcpTransIndex;
    private static int mcpInnerTransIndex;

    // transparency index
    private static int rightTriBorderTransIndex;
    /**
     * There is one border index per shape here and one fill index per shape below: twelve shapes,
     * so twelve of each. They line up with the twelve BORDERTRANSPERENCY and INNERTRANSPERENCY
     * keys.
     */
    private static int roundedSquareBorderTransIndex;
    private static int roundedRectBorderTransIndex;
    private static int triBorderTransIndex;
    private static int squareBorderTransIndex;
    private static int rectBorderTransIndex;
    private static int pentagonBorderTransIndex;
    private static int hexagonBorderTransIndex;
    private static int starBorderTransIndex;
    private static int diamondBorderTransIndex;
    private static int circleBorderTransIndex;
    private static int ellipseBorderTransIndex;

    private static int rightTriFillTransIndex;
    private static int roundedSquareFillTransIndex;
    private static int roundedRectFillTransIndex;
    private static int triFillTransIndex;
    private static int squareFillTransIndex;
    private static int rectFillTransIndex;
    private static int pentagonFillTransIndex;
    private static int hexagonFillTransIndex;
    private static int starFillTransIndex;
    private static int diamondFillTransIndex;
    private static int circleFillTransIndex;
    private static int ellipseFillTransIndex;

  //custom line weight
    private static String pen1CustomWidths;
    /**
     * Unassigned static Strings start as null, not as an empty string. Any read of these custom
     * width and transparency strings before they are set must handle null.
     */
    private static String lineCustomWidths;
    private static String hiliterCustomWidths;
    private static String shapesCustomWidths;
    private static String mcpCustomWidths;
    private static String mcpInnerCustomWidths;

  //custom transparency
    private static String pen1CustomTransparencies;
    private static String lineCustomTransparencies;
    private static String hiliterCustomTransparencies;
    private static String shapesCustomTransparencies;
    private static String shapesInnerCustomTransparencies;
    private static String mcpCustomTransparencies;
    private static String mcpInnerCustomTransparencies;

    // Pop-up card
    private CardLayout cl;

    /**
     * prefDialog is a separate public field, while this object is itself a JDialog. Nothing
     * declared here makes the two the same window.
     */
    public JDialog prefDialog;

    private JPanel cards;

    private Image baseColorIcon;

    private MyListener actionListener;

    private String space = "";
    private String space2 = "                                 ";
    private String space3 = "          ";

    // panel items
    private String currentVersion;
    private PreferencesFile prefFile;

    private JComboBox hstyle;
    private JComboBox vstyle;
    private JComboBox excludemenubar;
    private JComboBox hspacing;
    private JComboBox vspacing;
    private JComboBox hidewindow;
    private JComboBox hidetoolbara;
    private JComboBox hidetoolbar;
    private JComboBox showtooltips;
    private JComboBox toolbarorigin;
    private JComboBox tbarposition;
    private JComboBox showFloatingTools;
    private JComboBox imageposition;
    private JComboBox slShape;
    private JComboBox bitmapTransparency;
    private JComboBox windowSizingCombo;
    private JComboBox galleryOrient;
    private JComboBox selectLanguageMenuBar;
    private JComboBox lineSmoothingOnOff;

    private JButton gridHLineColorButton;
    private JButton gridVLineColorButton;
    private JButton gridPageButton;
    private JButton blankPageButton;
    private JButton imagePageButton;
    private JButton bitmapTransparentColorButton;

    private IntSpinControl gridHLineWidth;
    private IntSpinControl gridVLineWidth;

    private ImageIcon GridPageIcon;
    private ImageIcon GeneralIcon;
    private ImageIcon AppearanceIcon;
    private ImageIcon toolbarIcon;
    private ImageIcon toolbarSettingIcon;
    private ImageIcon optionsSettingIcon;
    private ImageIcon tabletLayoutIcon;

    private String preferencesDir;

    // auto save preferences
    private JComboBox autoSaveDelayComboBox;

    /**
     * INSERT_APPEND, GRIDLINE_STYLE_SOLID and IMAGE_POSITION_CENTER are all 0, which is also the
     * value an unassigned static int holds. So insertNewPage reads as INSERT_APPEND, and
     * gridHLinesStyle and gridVLinesStyle read as GRIDLINE_STYLE_SOLID, until something assigns
     * them.
     */
    private static final int INSERT_APPEND = 0;

    private static final int GRIDLINE_STYLE_SOLID = 0;

    /**
     * Five matches the five keys RecentFile1 to RecentFile5 below. Raising this limit would need
     * one more key for each extra slot.
     */
    private static final int MAX_RECENT_FILES = 5;

    private static final int IMAGE_POSITION_CENTER = 0;

    /**
     * The quoted strings, not the constant names, are the keys. Renaming a constant keeps its key,
     * but editing the quoted text makes a different key, and lookups by the new text no longer
     * match anything stored under the old one.
     */
    private static final String TBLOCATION = "ToolbarLocation";
    private static final String BLANKPAGECOLOR = "BlankPageColor";
    private static final String GRIDPAGECOLOR = "GridPageColor";
    private static final String GRIDPAGEHLINESCOLOR = "GridPageHorizontalLinesColor";
    private static final String GRIDPAGEVLINESCOLOR = "GridPageVerticalLinesColor";
    private static final String GRIDPAGEHLINESWIDTH = "GridPageHorizontalLinesWidth";
    private static final String GRIDPAGEVLINESWIDTH = "GridPageVerticalLinesWidth";
    private static final String GRIDPAGEHLINESSPACING = "GridPageHorizontalLinesSpacing";
    private static final String GRIDPAGEVLINESSPACING = "GridPageVerticalLinesSpacing";
    private static final String GRIDPAGEHLINESSTYLE = "GridPageHorizontalLinesStyle";
    private static final String GRIDPAGEVLINESSTYLE = "GridPageVerticalLinesStyle";
    private static final String LANGUAGE = "Language";
    private static final String COUNTRY = "Country";
    private static final String REGISTRATION_COMPLETED_FLAG = "REGISTRATION_COMPLETED_FLAG";
    private static final String NOT_REGISTERED_COUNTER = "NOT_REGISTERED_COUNTER";

    private static final String PEN1COLOR = "Pen1Color";
    private static final String MULTICOLORPENCOLOR1 = "MultiColorPenColor1";
    private static final String MULTICOLORPENCOLOR2 = "MultiColorPenColor2";
    private static final String LINECOLOR = "LineColor";
    private static final String RECTCOLOR = "RectColor";
    private static final String RIGHTTRICOLOR = "RightTriangleColor";
    private static final String ROUNDEDSQUCOLOR = "RoundedSquareColor";
    private static final String ROUNDEDRECTCOLOR = "RoundedRectColor";
    private static final String TRICOLOR = "TriangleColor";
    private static final String SQUCOLOR = "SquareColor";
    private static final String PENTACOLOR = "PentagonColor";
    private static final String HEXACOLOR = "HexagonColor";
    private static final String STARCOLOR = "StarColor";
    private static final String DIAMONDCOLOR = "DiamondColor";
    private static final String CIRCLECOLOR = "CircleColor";
    private static final String ELLIPSECOLOR = "EllipseColor";

    private static final String PEN1WIDTH = "Pen1Width";
    private static final String MULTICOLORPENWIDTH = "MultiColorPenWidth";
    private static final String MULTICOLORPENINNERWIDTH = "MultiColorPenInnerWidth";
    private static final String LINEWIDTH = "LineWidth";
    private static final String RECTWIDTH = "RectWidth";

    private static final String RIGHTTRI_INNERCOLOR = "RightTriangleInnerColor";
    private static final String ROUNDEDSQU_INNERCOLOR = "RoundedSquareInnerColor";

    private static final String ROUNDEDRECT_INNERCOLOR = "RoundedRectInnerColor";
    private static final String ELLIPSE_INNERCOLOR = "EllipseInnerColor";
    private static final String TRI_INNERCOLOR = "TriangleInnerColor";
    private static final String RECT_INNERCOLOR = "RectInnerColor";
    private static final String SQU_INNERCOLOR = "SquareInnerColor";
    private static final String PENTA_INNERCOLOR = "PentagonInnerColor";
    private static final String HEXA_INNERCOLOR = "HexagonInnerColor";
    private static final String STAR_INNERCOLOR = "StarInnerColor";
    private static final String DIAMOND_INNERCOLOR = "DiamondInnerColor";
    private static final String CIRCLE_INNERCOLOR = "CircleInnerColor";

    /**
     * These keys spell "Transperency" and must stay exactly as written, since a key matches only
     * on its exact text. The same holds for the inner-transparency keys below.
     */
    private static final String RIGHTTRI_BORDERTRANSPERENCY = "RightTriangleBorderTransperency";
    private static final String ROUNDEDSQU_BORDERTRANSPERENCY = "RoundedSquareBorderTransperency";
    private static final String ROUNDEDRECT_BORDERTRANSPERENCY = "RoundedRectBorderTransperency";
    private static final String ELLIPSE_BORDERTRANSPERENCY = "EllipseBorderTransperency";
    private static final String TRI_BORDERTRANSPERENCY = "TriangleBorderTransperency";
    private static final String RECT_BORDERTRANSPERENCY = "RectBorderTransperency";
    private static final String SQU_BORDERTRANSPERENCY = "SquareBorderTransperency";
    private static final String PENTA_BORDERTRANSPERENCY = "PentagonBorderTransperency";
    private static final String HEXA_BORDERTRANSPERENCY = "HexagonBorderTransperency";
    private static final String STAR_BORDERTRANSPERENCY = "StarBorderTransperency";
    private static final String DIAMOND_BORDERTRANSPERENCY = "DiamondBorderTransperency";
    private static final String CIRCLE_BORDERTRANSPERENCY = "CircleBorderTransperency";

    private static final String RIGHTTRI_INNERTRANSPERENCY = "RightTriangleInnerTransperency";
    private static final String ROUNDEDSQU_INNERTRANSPERENCY = "RoundedSquareInnerTransperency";
    private static final String ROUNDEDRECT_INNERTRANSPERENCY = "RoundedRectInnerTransperency";
    private static final String ELLIPSE_INNERTRANSPERENCY = "EllipseInnerTransperency";
    private static final String TRI_INNERTRANSPERENCY = "TriangleInnerTransperency";
    private static final String RECT_INNERTRANSPERENCY = "RectInnerTransperency";
    private static final String SQU_INNERTRANSPERENCY = "SquareInnerTransperency";
    private static final String PENTA_INNERTRANSPERENCY = "PentagonInnerTransperency";
    private static final String HEXA_INNERTRANSPERENCY = "HexagonInnerTransperency";
    private static final String STAR_INNERTRANSPERENCY = "StarInnerTransperency";
    private static final String DIAMOND_INNERTRANSPERENCY = "DiamondInnerTransperency";
    private static final String CIRCLE_INNERTRANSPERENCY = "CircleInnerTransperency";

    private static final String RIGHTTRIWIDTH = "RightTriangleWidth";
    private static final String ROUNDEDSQUWIDTH = "RoundedSquareWidth";
    private static final String ROUNDEDRECTWIDTH = "RoundedRectWidth";
    private static final String TRIWIDTH = "TriangleWidth";
    private static final String SQUWIDTH = "SquareWidth";
    private static final String PENTAWIDTH = "PentagonWidth";
    private static final String HEXAWIDTH = "HexagonWidth";
    private static final String STARWIDTH = "StarWidth";
    private static final String DIAMONDWIDTH = "DiamondWidth";
    private static final String CIRCLEWIDTH = "CircleWidth";
    private static final String ELLIPSEWIDTH = "EllipseWidth";
    private static final String ERASERWIDTH = "EraserWidth";
    private static final String SPOTLIGHTWIDTH = "SpotlightWidth";

    // Dash Style Codes
    private static final String RECTSTYLE = "RectStyle";
    private static final String RIGHTTRISTYLE = "RightTriangleStyle";
    private static final String ROUNDEDSQUARESTYLE = "RoundedSquareStyle";
    private static final String ROUNDEDRECTSTYLE = "RoundedRectStyle";
    private static final String TRISTYLE = "TriangleStyle";
    private static final String SQUARESTYLE = "SquareStyle";
    private static final String PENTASTYLE = "PentagonStyle";
    private static final String HEXASTYLE = "HexagonStyle";
    private static final String STARSTYLE = "StarStyle";
    private static final String DIAMONDSTYLE = "DiamondStyle";
    private static final String CIRCLESTYLE = "CircleStyle";

    // ShapeTools Border Style Codes
    private static final String ELLIPSEBORDERSTYLE = "EllipseBorderStyle";
    private static final String TRIBORDERSTYLE = "TriangleBorderStyle";
    private static final String RECTBORDERSTYLE = "RectBorderStyle";
    private static final String SQUAREBORDERSTYLE = "SquareBorderStyle";
    private static final String PENTABORDERSTYLE = "PentagonBorderStyle";
    private static final String HEXABORDERSTYLE = "HexagonBorderStyle";
    private static final String STARBORDERSTYLE = "StarBorderStyle";
    private static final String DIAMONDBORDERSTYLE = "DiamondBorderStyle";
    private static final String CIRCLEBORDERSTYLE = "CircleBorderStyle";
    private static final String RIGHTTRIBORDERSTYLE = "RightTriangleBorderStyle";
    private static final String ROUNDEDSQUAREBORDERSTYLE = "RoundedSquareBorderStyle";
    private static final String ROUNDEDRECTBORDERSTYLE = "RoundedRectBorderStyle";

    /**
     * These are public and static. Any class can read or change them without a Preferences
     * instance, and a change is seen everywhere at once.
     */
    public static int ShapeTool;
    public static int HiliterTool;
    private static final String CURRENTSELECTEDSHAPETOOL = "CurrentShapeTool";
    private static final String CURRENTSELECTEDHILITERTOOL = "CurrentHiliterTool";

    private static final String ELLIPSESTYLE = "EllipseStyle";

    private static final String MODE = "DrawingMode";
    private static final String MCPENSTYLE = "MultiColorPenStyle";

    private static final String HILITERCOLOR = "HiliterColor";
    private static final String HILITERWIDTH = "HiliterWidth";
    private static final String HILITERSTYLE = "HiliterStyle";

    private static final String HILITERRECTINNERCOLOR = "HiliterRectInnerColor";
    /**
     * This key is "HiliterOvalinnerColor" with a lower-case i. "HiliterOvalInnerColor" would be a
     * different string and a different key.
     */
    private static final String HILITEROVALINNERCOLOR = "HiliterOvalinnerColor";
    private static final String HILITERRECTINNERTRANSPARENCY = "HiliterRectInnerTransparency";
    private static final String HILITEROVALINNERTRANSPARENCY = "HiliterOvalInnerTransparency";

    private static final String CURRENTTOOL = "CurrentTool";

    private static final String RECENTFILE1 = "RecentFile1";
    private static final String RECENTFILE2 = "RecentFile2";
    private static final String RECENTFILE3 = "RecentFile3";
    private static final String RECENTFILE4 = "RecentFile4";
    private static final String RECENTFILE5 = "RecentFile5";

    private static final String IMAGEPOSITION = "ImagePlacement";

    private static final String SHOWTOOLTIPS = "ShowTooltips";
    private static final String EXCLUDEMENUBAR = "ExcludeMenubar";
    private static final String IMAGEPAGECOLOR = "ImagePageColor";

    private static final String STARTFLOATINGTOOLS = "StartFloatingTools";
    private static final String HIDETOOLBARINMOUSEMODE = "HideToolbarInMouseMode";

    private static final String TOOLBARORIGIN = "ToolbarOrigin";
    private static final String FLOATINGTOOLX = "FloatingToolX";
    private static final String FLOATINGTOOLY = "FloatingToolY";

    private static final String TEXTCOLOR = "TextColor";
    private static final String TEXTSIZE = "TextSize";
    private static final String TEXTSTYLE = "TextStyle";
    private static final String TEXTFAMILY = "TextFamily";

    private static final String HIDEWINDOW = "HideWindow";
    private static final String HIDETOOLBAR = "HideToolbar";

    private static final String BITMAPTRANSPARENT = "BitmapTransparent";
    private static final String BITMAPTRANSPARENTCOLOR = "BitmapTransparentColor";

    private static final String STAMPINDEX = "StampIndex";

    private static final String SPOTLIGHTSHAPE = "SpotlightShape";
    private static final String GALLERYORIENTATION = "GalleryOrientation";
    private static final String CURTAINCOLOR = "CurtainColor";

    private static final String SHOWUSERGALLERY = "ShowUserGallery";
    private static final String WINDOWSIZING = "WindowSizing";

    private static final String SHOWPRIMARYTOOLBAR = "ShowPrimaryToolbar";

    private static final String TBX = "ToolbarX";
    private static final String TBY = "ToolbarY";
    private static final String TBCols = "ToolbarCols";
    private static final String TBRows = "ToolbarRows";

    private static final String AUTOSAVE_INTERVAL_KEY = "AutoSaveInterval";

    private static final String HWRTEXTCOLOR = "HWRTextColor";
    private static final String HWRTEXTSIZE = "HWRTextSize";
    private static final String HWRTEXTSTYLE = "HWRTextStyle";
    private static final String HWRTEXTFAMILY = "HWRTextFamily";
    private static final String HWREQFAMILY = "HWREqFamily";
    private static final String TOOLBARBUTTONSIZING = "ToolbarButtonSizing";
    private static int toolbarButtonSizing;
    private static final String FLOATINGRIGHTCLICKDIALOGS = "Floatingrightclickdialogs";
    private static int floatingRightClickDialogs;

    private static int toolbarLocation = 1;
    private static int tbx = 0;
    private static int tby = 30;
    /**
     * tbCols and tbRows start at -1, which no real count of columns or rows can equal, so an unset
     * value can be told apart from a set one. toolbarLocation starts at 1 and tby at 30.
     */
    private static int tbCols = -1;
    private static int tbRows = -1;

    private static int backgroundColor;
    private static int gridBackgroundColor;
    private static int imageBackgroundColor;
    private static int gridHLinesColor;
    private static int gridVLinesColor;
    private static int gridHLinesStyle;
    private static int gridVLinesStyle;
    private static int gridHLinesWidth;
    private static int gridVLinesWidth;
    private static int gridHLinesSpacing;
    private static int gridVLinesSpacing;
    private static int insertNewPage;

    private static int pen1Color;

    private static String language;
    private static String country;
    /**
     * This starts false. Because it is static, once it is set it stays set for every later
     * Preferences instance.
     */
    private static boolean isLanguageChanged = false;

    private static int lineSmoothing;

    private static int autoSaveInterval;

    /**
     * Unlike the fields around them, these two are instance fields. Each Preferences object starts
     * them at 0, and they are not shared between instances.
     */
    private int registrationCompleted;
    private int notRegisteredCounter;

    private static String toolbarSchemeName;
    private static String layoutFileName;
    
    // shape line colors
    private static int lineColor;
    private static int rectColor;
    private static int rightTriColor;
    private static int roundedSquColor;
    private static int roundedRectColor;
    private static int triColor;
    private static int squColor;
    private static int pentaColor;
    private static int hexaColor;
    private static int starColor;
    private static int diamondColor;
    private static int circleColor;
    private static int ellipseColor;
    private static int hiliterColor;
    
    // pen and multi-color pen settings
    private static int pen1Width;
    private static int multiColorPenColor1;
    private static int multiColorPenColor2;
    private static int multiColorPenStyle;
    private static int multiColorPenWidth;
    private static int multiColorPenInnerWidth;
    private static int multiColorPenTransparency;
    private static int multiColorPenInnerTransparency;
    
    // line width 
    private static int lineWidth;
    // vector shape line widths
    private static int rectWidth;
    private static int rightTriWidth;
    private static int roundedSquWidth;
    private static int roundedRectWidth;
    private static int triWidth;
    private static int squWidth;
    private static int pentaWidth;
    private static int ellipseWidth;
    // inner shape colors
    private static int rightTriInnerColor;
    private static int roundedSquInnerColor;
    private static int roundedRectInnerColor;
    private static int ellipseInnerColor;
    private static int rectInnerColor;
    private static int triInnerColor;
    private static int squInnerColor;
    private static int pentaInnerColor;
    private static int hexaInnerColor;
    private static int starInnerColor;
    private static int diamondInnerColor;
    private static int circleInnerColor;

    // Shapes Tool Transperencies
    private static int rightTriBorderTransperency;
    private static int roundedSquBorderTransperency;
    private static int roundedRectBorderTransperency;
    private static int ellipseBorderTransperency;
    private static int rectBorderTransperency;
    private static int triBorderTransperency;
    private static int squBorderTransperency;
    private static int pentaBorderTransperency;
    private static int hexaBorderTransperency;
    private static int starBorderTransperency;
    private static int diamondBorderTransperency;
    private static int circleBorderTransperency;

    private static int rightTriInnerTransperency;
    private static int roundedSquInnerTransperency;
    private static int roundedRectInnerTransperency;
    private static int ellipseInnerTransperency;
    private static int rectInnerTransperency;
    private static int triInnerTransperency;
    private static int squInnerTransperency;
    private static int pentaInnerTransperency;
    private static int hexaInnerTransperency;
    private static int starInnerTransperency;
    private static int diamondInnerTransperency;
    private static int circleInnerTransperency;

    // shape border styles
    private static int rightTriBorderStyle;
    private static int roundedSquareBorderStyle;
    private static int roundedRectBorderStyle;
    private static int ellipseBorderStyle;
    private static int rectBorderStyle;
    private static int triBorderStyle;
    private static int squareBorderStyle;
    private static int pentaBorderStyle;
    private static int hexaBorderStyle;
    private static int starBorderStyle;
    private static int diamondBorderStyle;
    private static int circleBorderStyle;

}
