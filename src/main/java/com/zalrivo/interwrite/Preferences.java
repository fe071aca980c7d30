/*
 * Keeps the application's preferences in static fields, seeds them with built-in defaults,
 * overlays values stored in a properties file through PreferencesFile, and writes each change back
 * through paired setters. Construction runs defaults, then file creation, then loading, in that
 * order, because every load passes the current field value as its fallback. Some getters return
 * the cached field, while others read the file on each call and have setters that write only the
 * file. CreateDialog builds a separate modal dialog whose button strip switches six card panels,
 * and its combo boxes and colour buttons reach the same setters through MyListener and
 * actionPerformed.
 */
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
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.util.Locale;
import com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.localization.LocalizedListCellRenderer;
import com.zalrivo.interwrite.localization.SupportedLocales;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import java.awt.Color;
import java.awt.event.ActionEvent;
import javax.swing.JColorChooser;
import java.awt.Point;
import javax.swing.ToolTipManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Nicer preferences dialog
 */
@SuppressWarnings("serial")
public class Preferences extends JDialog implements ActionListener, AutoSave
{

    /**
     * Shared class logger; the nested ControlPanel and MyListener classes declare their own logger
     * fields, which shadow this one inside them.
     */
    private static Logger logger = Logger.getLogger(Preferences.class);

    /**
     * Indexes of the selected colour buttons per tool. getAllValues reads them from keys with the
     * same names and setupDefaults resets them, but no method in this class writes them back to
     * the file.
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
    /**
     * Gallery window bounds. Each setter stores the field and the file key (GalleryX, GalleryY,
     * GalleryWidth, GalleryHeight), and getAllValues reloads them with a literal 0 fallback rather
     * than the field.
     */
    private static int galleryY = 0;
    private static int galleryW = 0;
    private static int galleryH = 0;

    /*
     * Drawing Properties
     */

    private static int FirstPen1Color;
    /**
     * Preset swatch colours, five per tool. Each field only supplies the fallback for its getter,
     * which reads the key of the same name from the file on every call. The matching setters write
     * the file and leave the field at its load-time value.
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
     * Transparency levels for pen, line and hiliter. They default to 255, 255 and 108 in
     * setupDefaults, and their getters read the file each time with these fields as fallback.
     */
    private static int Pen1Transparency;
    private static int LineTransparency;
    private static int HiliterPenTransparency;

    /**
     * Hiliter rectangle and oval fill colour and transparency. Unlike the swatches, these are
     * cached: setters update both the field and the file, and getters return the field.
     */
    private static int hiliterRectInnerColor;
    private static int hiliterOvalInnerColor;
    private static int hiliterRectInnerTransparency;
    private static int hiliterOvalInnerTransparency;

    /**
     * Calendar background colour. It is read from the file on every get, so the field is only the
     * fallback.
     */
    private static int CalendarBkgdColor;

    /**
     * Dash style codes. setupDefaults copies their defaults from Constants, getAllValues overlays
     * stored values, and each getter reads the file again with the field as fallback.
     */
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

    /**
     * Line end styles for pen, line tool and hiliter. getAllValues reloads them with a literal 0
     * fallback, which is the same value setupDefaults gives them.
     */
    private static int Pen1LineEndStyle;
    private static int LineToolLineEndStyle;
    private static int HiliterPenLineEndStyle;

    /**
     * Transparency-list indexes for the pens and the hiliter fills. They are seeded from
     * Constants, each getter reads its key from the file, and each setter writes only the file.
     */
    private static int pen1TransIndex;
    private static int lineTransIndex;
    private static int hiliterTransIndex;
    private static int hiliterRectInnerTransIndex;
    private static int hiliterOvalInnerTransIndex;
    private static int mcpTransIndex;
    private static int mcpInnerTransIndex;

    // transparency index
    private static int rightTriBorderTransIndex;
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
     * The dialog the user actually sees. This class is itself a JDialog, but it builds and shows
     * this separate instance. ConvertColorIcon also uses it as the MediaTracker component.
     */
    public JDialog prefDialog;

    /**
     * Panel with the CardLayout that holds the six preference sections.
     */
    private JPanel cards;

    /**
     * Swatch image loaded from red.png. ConvertColorIcon filters it into one coloured icon per
     * colour button.
     */
    private Image baseColorIcon;

    /**
     * One item listener shared by every combo box. It tells the combos apart by comparing object
     * identity.
     */
    private MyListener actionListener;

    /**
     * Padding strings appended to label text to widen the label column.
     */
    private String space = "";
    private String space2 = "                                 ";
    private String space3 = "          ";

    // panel items
    private String currentVersion;
    /**
     * Backing store for every key. resetPrefs deletes it, and initPrefs creates a fresh one with
     * the same name and directory.
     */
    private PreferencesFile prefFile;

    /**
     * Combo boxes built by the tab methods. MyListener matches each event source against these
     * references to decide which setter to call.
     */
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

    /**
     * Colour buttons. Each one has an action command that actionPerformed uses to choose which
     * colour to change.
     */
    private JButton gridHLineColorButton;
    private JButton gridVLineColorButton;
    private JButton gridPageButton;
    private JButton blankPageButton;
    private JButton imagePageButton;
    private JButton bitmapTransparentColorButton;

    /**
     * Spinners for grid line widths. getSpinnerValues copies their values into preferences on Up
     * and Down commands and again when the dialog closes.
     */
    private IntSpinControl gridHLineWidth;
    private IntSpinControl gridVLineWidth;

    /**
     * Icons for the section buttons. CreateDialog or ControlPanel loads them before the buttons
     * are built.
     */
    private ImageIcon GridPageIcon;
    private ImageIcon GeneralIcon;
    private ImageIcon AppearanceIcon;
    private ImageIcon toolbarIcon;
    private ImageIcon toolbarSettingIcon;
    private ImageIcon optionsSettingIcon;
    private ImageIcon tabletLayoutIcon;

    /**
     * Directory handed to PreferencesFile together with the file name.
     */
    private String preferencesDir;

    // auto save preferences
    private JComboBox autoSaveDelayComboBox;

    private static final int INSERT_APPEND = 0;

    private static final int GRIDLINE_STYLE_SOLID = 0;

    private static final int MAX_RECENT_FILES = 5;

    private static final int IMAGE_POSITION_CENTER = 0;

    /**
     * Key name constants. Most accessors pass the same keys as string literals, so renaming a key
     * means changing both the constant and the literal.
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
     * Current shape and hiliter tool codes, public and static so other classes can read them
     * directly. setupDefaults gives them fixed codes, and the CurrentShapeTool and
     * CurrentHiliterTool keys override those codes at load.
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
    /**
     * Toolbar button size. It is forced to 0 whenever InterWrite.mode is false, both at load and
     * in its setter.
     */
    private static int toolbarButtonSizing;
    private static final String FLOATINGRIGHTCLICKDIALOGS = "Floatingrightclickdialogs";
    /**
     * Floating right-click dialog option. Like the button size, it is held at 0 outside InterWrite
     * mode.
     */
    private static int floatingRightClickDialogs;

    /**
     * Toolbar placement. The location starts at 1 and setupDefaults switches it to 2 when the
     * usable screen is under 768 high. Position and grid size load from the ToolbarX, ToolbarY,
     * ToolbarCols and ToolbarRows keys, and -1 is the default for both counts.
     */
    private static int toolbarLocation = 1;
    private static int tbx = 0;
    private static int tby = 30;
    private static int tbCols = -1;
    private static int tbRows = -1;

    /**
     * Page background and grid settings. Colours are packed ints as produced by Color.getRGB in
     * actionPerformed.
     */
    private static int backgroundColor;
    private static int gridBackgroundColor;
    private static int imageBackgroundColor;
    private static int gridHLinesColor;
    private static int gridVLinesColor;
    private static int gridHLinesStyle;
    private static int gridVLinesStyle;
    private static int gridHLinesWidth;
    private static int gridVLinesWidth;
    /**
     * Grid spacings. The dialog offers only 5 to 80 in steps of 5, and the combo index is spacing
     * / 5 - 1.
     */
    private static int gridHLinesSpacing;
    private static int gridVLinesSpacing;
    /**
     * Set to 0 by setupDefaults; no accessor in this class reads or writes it.
     */
    private static int insertNewPage;

    private static int pen1Color;

    private static String language;
    private static String country;
    /**
     * Set by MyListener when a language is chosen. The change is applied, and the flag cleared,
     * only when the dialog window closes.
     */
    private static boolean isLanguageChanged = false;

    /**
     * 0 means line smoothing is on, and any other value means off. setLineSmoothing mirrors this
     * into Constants.ENABLE_LINE_SMOOTHING.
     */
    private static int lineSmoothing;

    /**
     * Interval in minutes, as returned by AUTOSAVE_INTERVAL.getMinutes. The default is 5.
     */
    private static int autoSaveInterval;

    /**
     * Registration state. These are instance fields rather than static ones, loaded with the
     * setupDefaults values as fallback.
     */
    private int registrationCompleted;
    private int notRegisteredCounter;

    /**
     * The scheme default is a resource key, not a display name. getToolbarSchemeName overwrites
     * this field with whatever it reads.
     */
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


	private static int hexaWidth;

	private static int starWidth;

	private static int diamondWidth;

	private static int circleWidth;

	private static int hiliterWidth;

	private static int eraserWidth;

	private static int spotlightWidth;

	/**
	 * Current drawing tool code, stored under CurrentTool.
	 */
	private static int currentTool;

	/**
	 * Five recent-file slots, with slot 1 the newest. getAllValues clears any slot whose file no
	 * longer exists.
	 */
	private static String recentFile1;

	private static String recentFile2;

	private static String recentFile3;

	private static String recentFile4;

	private static String recentFile5;

	/**
	 * Count of filled recent slots. verifyFile builds it up during load, and addRecentFile caps it
	 * at 5.
	 */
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

	/**
	 * Toolbar location captured at load; initPrefs writes it straight back.
	 */
	private int original_tb_pos;

	private int stampIndex;

	private int spotlightShape;

	private int galleryOrientation;

	private int curtainColor;

	private int showUserGallery;

	/**
	 * Null until a stamp name has been saved, because it loads with a null fallback.
	 */
	private String selectedStamp;

	private static int hwrTextStyle;

	private static int hwrTextSize;

	private static String hwrTextFamily;

	private static String hwrEqFamily;

	private static int hwrTextColor;

	/**
	 * Layer manager position. Y defaults to -1 both in setupDefaults and at load.
	 */
	private static int layerManagerX = 0;
	private static int layerManagerY = 0;
	/**
	 * Gallery build folders are stored as one string, with PATH_DELIM after each folder.
	 */
	private static String BUILD_GALLERY_PATH = "buildGalleryPath";
	private static String PATH_DELIM = "&&&";

	private static String DEFAULT_GWB_FOLDER = "DEFAULT_GWB_FOLDER";
	private static String DEFAULT_EXPORT_FOLDER = "DEFAULT_EXPORT_FOLDER";
	private static String USER_STAMPS_FOLDER = "USER_STAMPS_FOLDER";
	private static String USER_PICTURES_FOLDER = "USER_PICTURES_FOLDER";
	private static String USER_RECORDINGS_FOLDER = "USER_RECORDINGS_FOLDER";
	private static String USER_GALLERY_DATABASE_FOLDER = "USER_GALLERY_DATABASE_FOLDER";
	/**
	 * Loaded at startup, but the gallery option getters read the file directly rather than these
	 * fields.
	 */
	private static int GALLERY_VIEW_OPTION = 0;
	private static int GALLERY_LAYOUT_OPTION = 0;
	/**
	 * Default folders. The application supplies them, stored paths override them, and they are
	 * pushed back into InterWrite in getAllValues.
	 */
	private static String defaultGwbFolder = "";
	private static String defaultExportFolder = "";
	private static String userStampsFolder = "";
	private static String userPicturesFolder = "";
	private static String userRecordingsFolder = "";
	private static String userGalleryDBFolder = "";

	/**
	 * Tablet keys. The tablet flag is stored as 1 or 0.
	 */
	private static String ENABLE_TABLET = "ENABLE_TABLET";
	private static String HOST_NAME = "HOST_NAME";
	private static String DEFAULT_HOST_NAME = "DEFAULT_HOST_NAME";
	private static String PASSWORD = "PASSWORD";

	/**
	 * Panels created while CreateDialog builds the cards, and null until then. resetPrefs checks
	 * ctp for null, but it uses optionPanelForm and the dialog controls directly.
	 */
	public CustomizeToolbarPanel ctp = null;

	public ToolbarSettingPanel tsp = null;

	public OptionPanelForm optionPanelForm = null;

	/**
	 * Locale last built by doLanguageUpdate from the combo choice.
	 */
	public Locale newLocale = null;

	public TabletLayoutForm tabletLayoutForm = null;

	public JPanel mainPnel = null;

	/**
	 * Updates the cached bound and persists it at once under GalleryX; the other three bounds
	 * follow the same pattern.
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

	/**
	 * Saves the stamp name under lastSelectedStamp. getLastStamp returns the cached copy, which is
	 * null if no name was ever saved.
	 */
	public void setLastStamp(String sel) {
		this.selectedStamp = sel;
		prefFile.putString("lastSelectedStamp", sel);
	}
	public String getLastStamp() {
	    return selectedStamp;
	}

	/**
	 * Builds a swatch icon by running the base image through a PenFilter for the given colour.
	 * Images from the Toolkit are produced asynchronously, so the MediaTracker wait makes the
	 * returned icon complete; the tracker is tied to prefDialog. If the wait fails, the error is
	 * logged and the image is still wrapped and returned.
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
	 * Stores the version and directory before initPrefs, which needs both. The dialog itself is
	 * built later, by CreateDialog.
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
		// Defaults have to come first. getAllValues passes each current field as its fallback, so
		// loading before this would fall back to unset values.
		setupDefaults();
		// The properties file name depends only on whether the mrj.version system property is set.
		String name = System.getProperty("mrj.version") != null ? "InterWrite.properties"
				: "Workspace.properties";
		prefFile = new PreferencesFile(name, preferencesDir);
		// save the version # in the preferences
		prefFile.putString("Version", currentVersion);

		// get all values from the prefs file
		getAllValues();

		// original_tb_pos holds the original position of toolbar
		original_tb_pos = getToolbarLocation();

		// Writes the loaded location straight back under ToolbarLocation, so the key is present in
		// the file even on a first run.
		setToolbarLocation(original_tb_pos);
	}

	/**
	 * Reset (delete) all prefs and fill prefs dialog with default values
	 */
	public final void resetPrefs() {
		// delete the file
		prefFile.delete();
		// The old store is dropped before initPrefs creates a new one, so the reload finds no
		// stored keys and takes the setupDefaults values.
		prefFile = null;
		// re-initialize
		initPrefs();
		// Pushes the reset values into the dialog controls. Those controls exist only after
		// CreateDialog, and reset is reached from the dialog's Reset button.
		fillDialog();

		// The Open Recent menu is cleared only when a document window and a menu handler exist.
		// The stored entries went away with the file.
		if (Constants.interwrite.currentWindow != null) {
			if( DocumentView.menuHandler != null )
				DocumentView.menuHandler.clearOpenRecentMenu();
		}

		// put all the tools back to the default state
		Constants.interwrite.resetAllTools();

		// Lets the option form reload its entries from the freshly reset preferences.
		optionPanelForm.setMapEntries();


		// If the scheme combo shows anything other than the localized basic scheme, switching to
		// that scheme also rebuilds the toolbars. Otherwise only the button icons are redone, and
		// only when the stored size differs from the size in use.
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

		// Refreshes the toolbar sizing options. Menu icons and fonts are resized only when the
		// reset size differs from the menu handler's current size.
		ToolbarSettingPanel.setToolbarSizingOptions();

		if(getToolbarButtonSize() != MenuHandler.currentSizeOfMH) {
			Annotation.menuHandler.setupMenuItemsIconSize();
			Annotation.menuHandler.setupMenuItemsFontSize();
		}
	}

	/**
	 * Selects the scheme whose localized name is the resource string for id, then rebuilds all
	 * toolbars. It does nothing when ctp is missing or that scheme is already selected, so
	 * repeated calls cost little.
	 */
	public final void changeApplicationByPredefinedScheme( String id )
	{
		if( ctp != null &&
			!ctp.schemeComboBox.getSelectedItem().equals(Constants.interwrite.getRes().getString(id)))
		{
			ctp.schemeComboBox.setSelectedItem(Constants.interwrite.getRes().getString(id));
			ctp.updateAllToolbars();
		}
	}


	/**
	 * Puts every preference back to its built-in value, touching only fields and a few Constants
	 * flags, never the file. initPrefs relies on this to overlay stored values afterwards. It
	 * dereferences Constants.interwrite for folder defaults, so the application object must exist
	 * first. The toolbar location is set to 2 only when the usable screen is under 768 high;
	 * otherwise the field keeps its current value.
	 */
	private final void setupDefaults() {
		// If height less than 768, use toolbar location 2

		if ((int)Utilities.GetUsableScreen().getHeight() < 768)
			toolbarLocation = 2;

		// Set default directories
		defaultGwbFolder       = Constants.interwrite.getDefaultGWBDir();
		// Default folders come from the application object; stored paths replace them in
		// getAllValues.
		defaultExportFolder    = Constants.interwrite.getDefaultExportDir();

		userStampsFolder       = Constants.interwrite.getDefaultUserStampsDir();
		userPicturesFolder     = Constants.interwrite.getDefaultUserPicturesDir();
		userRecordingsFolder   = Constants.interwrite.getDefaultUserRecordingDir();
		userGalleryDBFolder    = Constants.interwrite.getDefaultUserGalleryDBDir();

		// Gallery view and layout options start at 0; their getters read the file directly anyway.
		GALLERY_VIEW_OPTION    = 0;
		GALLERY_LAYOUT_OPTION  = 0;

		tbCols                      = -1;
		tbRows                      = -1;

		// Page background defaults. Grid and line colours are packed colour ints in the same form
		// setGridPageColor stores.
		backgroundColor             = -1;
		gridBackgroundColor         = -73;
		imageBackgroundColor        = -1;

		gridHLinesColor             = -10572033;
		gridVLinesColor             = -10572033;

		gridHLinesStyle             = 0;
		gridVLinesStyle             = 0;

		gridHLinesWidth                = 1;
		gridVLinesWidth                = 1;

		// 30 maps to index 30 / 5 - 1 = 5, the '30' entry of the spacing combos.
		gridHLinesSpacing              = 30;
		gridVLinesSpacing              = 30;

		insertNewPage               = 0;

		// Many shape, text and fill colours below copy this value, so they all start the same as
		// pen 1.
		pen1Color                   = 0xFF000000;

		// Default indexes of the selected swatch per tool.
		SelectedP1CB                =  1;
		SelectedHPCB                =  3;
		SelectedLCB                 =  1;
		SelectedShapeCB             =  1;
		SelectedFillShapeCB         =  1;
		SelectedTextCB              =  1;

		// The same five swatch defaults are repeated for pen, hiliter, line, text, shape and fill.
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

		// Pen, line and both multi-colour pen transparencies default to 255.
		Pen1Transparency            = 255;
		multiColorPenInnerTransparency = 255;
		multiColorPenTransparency   = 255;

		LineTransparency            = 255;

		// The hiliter stroke and both hiliter fills share the default 108.
		HiliterPenTransparency      = 108;
		hiliterRectInnerTransparency = 108;
		hiliterOvalInnerTransparency = 108;
		multiColorPenColor1         = 0xFF00AF00;
		multiColorPenColor2         = 0xFFFFFF00;
		multiColorPenStyle          = 1;

		// Empty language and country are what doLanguageUpdate stores for the system-default
		// choice.
		language                    = "";
		country                     = "";
		// Registration flag and counter start at zero until loaded.
		registrationCompleted       = 0;
		notRegisteredCounter        = 0;

		// Smoothing is off on Mac and Linux and on elsewhere. As in setLineSmoothing, 1 means off
		// and 0 means on, and the global flag is set here as well as the field.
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

		// Scheme resource key and layout file used when nothing is stored.
		toolbarSchemeName         = "FACTORY_BASIC_SCHEME_OPTION";
		layoutFileName            = "SCHEME1.layout";

		// Initialize some basic things for the draw pad
		lineColor                 = 0xFF000000;
		rectColor                 = 0xFF000000;

		// Default button sizing is 1. Outside InterWrite mode, getAllValues replaces it with 0.
		toolbarButtonSizing         = 1;
		floatingRightClickDialogs   = 0;

		// Shape line colours follow pen1Color, while the hiliter colours take their own literal.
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


		// Pen width default is 2, the same as most widths below.
		pen1Width                    = 2;


		// Shape fill colours also start equal to pen1Color.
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

		// Border transparency per shape defaults to 255.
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


		// Fill transparency per shape defaults to 255.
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

		// Border style per shape defaults to 0.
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

		// Line end styles default to 0 for pen, line and hiliter.
		Pen1LineEndStyle               = 0;
		LineToolLineEndStyle           = 0;
		HiliterPenLineEndStyle         = 0;

		// Widths for the multi-colour pen, line, shapes and hiliter all default to 2.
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
		// Eraser and spotlight have their own larger default widths, 12 and 80.
		eraserWidth                  = 12;
		spotlightWidth               = 80;
		currentTool                  = 2;

		// Slots are cleared and the counter zeroed so that verifyFile counts from zero while
		// getAllValues loads.
		recentFile1                  = "";
		recentFile2                  = "";
		recentFile3                  = "";
		recentFile4                  = "";
		recentFile5                  = "";
		currentRecentFileIndex       = 0;
		imagePosition                = 0;

		// 1 enables tooltips, because setToolTipStatus disables them only for 0.
		showToolTips                 = 1;

		// Menu bar exclusion defaults to 1.
		excludeMenubar               = 1;

		// Floating tools are off by default, and the floating tool position starts at 10, 10.
		startFloatingTools           = 0;
		hideToolBar                  = 0;
		toolbarOrigin                = 0;
		floatingtoolx                = 10;
		floatingtooly                = 10;

		// Text defaults: pen 1 colour, size 24, Arial, style 0.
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
		// Hiliter style code default, kept cached and stored under HiliterStyle.
		hiliterStyle                 = 108;
		bitmapTransparent            = 0;

		// Handwriting text defaults mirror the plain text defaults, plus a Monospace family for
		// equations.
		hwrTextColor               = pen1Color;
		hwrTextSize                = 24;
		hwrTextFamily              = "Arial";
		hwrEqFamily                = "Monospace";
		hwrTextStyle               = 0;
		// Window sizing defaults to 1, the Yes entry of the general tab combo.
		windowSizing                 = 1;
		showPrimaryToolbar           = 0;
		// Transparent colour used when bitmap transparency is on.
		bitmapTransparentColor       = 0xFFFFFFFF;
		drawingMode                  = 101;
		stampIndex                   = 0;

		// Spotlight Stuff

		spotlightShape               = 0;
		// Gallery orientation 1 is the Vertical entry of the orientation combo.
		galleryOrientation           = 1;
		curtainColor                 = 0xFF000000;
		showUserGallery              = 0;
		// The chained assignment zeroes all four gallery bounds.
		galleryX = galleryY = galleryW = galleryH = 0;

		// Transparency indexes start from the shared Constants values. All three hiliter indexes
		// use Constants.hiliterTranIndex.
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

		// Dash style defaults come from Constants, one per tool.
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

		// Custom width and transparency lists start as the Constants strings, in the '*'-separated
		// form.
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

		// Five-minute auto save by default.
		autoSaveInterval  = 5;

		layerManagerX = 0;
		// Layer manager Y starts at -1, which is also the fallback used when loading.
		layerManagerY = -1;

		logger.debug("setupDefaults(): Done!");

	}

	/**
	 * Pushes the current field values into controls that already exist, and is used after a reset.
	 * It must run after CreateDialog, since the tab builders create every control here. A combo
	 * whose selection actually changes fires MyListener, which stores the same value again.
	 */
	private final void fillDialog() {

		// Refresh the dialog controls from the current values

		blankPageButton.setIcon(ConvertColorIcon(getBlankPageColor(), baseColorIcon));
		// Each colour button icon is rebuilt from the stored colour over the base swatch.
		bitmapTransparentColorButton.setIcon(ConvertColorIcon(getBitmapTransparentColor(), baseColorIcon));
		gridPageButton.setIcon(ConvertColorIcon(getGridPageColor(), baseColorIcon));
		imagePageButton.setIcon(ConvertColorIcon(getImagePageColor(), baseColorIcon));

		gridVLineColorButton.setIcon(ConvertColorIcon(getGridPageVLinesColor(), baseColorIcon));
		gridHLineColorButton.setIcon(ConvertColorIcon(getGridPageHLinesColor(), baseColorIcon));

		// The stored placement code is used as the list index, so the codes follow the order
		// center, tile, stretch window, stretch screen, upper left.
		imageposition.setSelectedIndex(getImagePosition());
		galleryOrient.setSelectedIndex(getGalleryOrientation());
		// The menubar combo may not exist
		if (excludemenubar != null) {
			// This combo is built only off Linux, which is why it can be null here.
			excludemenubar.setSelectedIndex(getExcludeMenubar());
		}
		bitmapTransparency.setSelectedIndex(getBitmapTransparency());
		windowSizingCombo.setSelectedIndex(getWindowSizing());

		// Style codes are list positions: solid, dash, dash-dot, dot.
		hstyle.setSelectedIndex(getGridPageHLinesStyle());
		vstyle.setSelectedIndex(getGridPageVLinesStyle());

		// Example: a spacing of 30 gives 30 / 5 - 1 = 5, the '30' entry of the list 5 to 80.
		hspacing.setSelectedIndex((getGridPageHLinesSpacing()/5) - 1);
		vspacing.setSelectedIndex((getGridPageVLinesSpacing()/5) - 1);

		// Spinners take the raw stored widths.
		gridHLineWidth.setValue(getGridPageHLinesWidth());
		gridVLineWidth.setValue(getGridPageVLinesWidth());

		logger.debug("fillDialog(): Done!");

	}


    /**
     * Builds the modal preferences dialog owned by frame, with a strip of section buttons above a
     * CardLayout of six panels, and returns it hidden. It must run before anything touches dialog
     * controls, such as fillDialog or resetPrefs. The swatch image is loaded, and waited for,
     * before any tab is built, because every colour button derives its icon from it.
     */
    public final JDialog CreateDialog(JFrame frame) {
        prefDialog = new JDialog(frame,
                Constants.interwrite.getRes().getString("General"), true); // modal

        // Must be loaded before the tabs, whose colour buttons filter this image.
        baseColorIcon = LoadResource.loadImage("red.png");

        try {
            // Waits for the image so that ConvertColorIcon filters a complete image rather than a
            // partly loaded one.
            MediaTracker m = new MediaTracker(prefDialog);

            m.addImage(baseColorIcon, 0);
            m.waitForID(0);
        } catch (Exception e) {
            logger.error("CreateDialog(): Exception = ", e);
        }


        // Section icons are loaded before ControlPanel is built below, because its buttons use
        // them.
        GridPageIcon = LoadResource.loadImageIcon("creategridpage_32x32.png");
        GeneralIcon = LoadResource.loadImageIcon("general.png");
        toolbarIcon = LoadResource.loadImageIcon("tools_32x32.png");

        // Keeps the dialog above other windows. windowClosing turns this off, and windowActivated
        // turns it back on.
        prefDialog.setAlwaysOnTop(true);
        prefDialog.addWindowListener(new WindowAdapter() {
            // On Mac it passes 2 to highlightRequiredWindow. Elsewhere it restores always-on-top
            // if something cleared it, such as an earlier close.
            public void windowActivated(WindowEvent e) {
                if (Constants.MAC) {
                    Constants.interwrite.highlightRequiredWindow(2);
                } else {
                    if (!prefDialog.isAlwaysOnTop()) {
                        prefDialog.setAlwaysOnTop(true);
                    }
                }

            }

            // The order matters. The tablet form validates first, the toolbar customizer asks
            // about and saves pending changes, close() hides the dialog and stores the spinner
            // widths, and only then is a pending language change applied and the menus resized.
            public void windowClosing(WindowEvent e) {
                prefDialog.setAlwaysOnTop(false);
                validateTabletSettings();
                if (ctp != null) {
                    // The user is asked to confirm only when the customizer reports pending
                    // changes; saveSettings runs either way.
                    if (ctp.value.getDialogStatus()) {
                        ctp.showSaveConfirmDialogBox();
                    }
                    ctp.saveSettings();
                }
                close();

                // The language is applied only here, not when the combo changes. Closing with Esc
                // skips this step, so the flag stays set until a window close.
                if (Preferences.isLanguageChanged) {
                    doLanguageUpdate();

                    Annotation.menuHandler.setupMenuItemsIconSize();
                    Annotation.menuHandler.setupMenuItemsFontSize();
                    Annotation.menuHandler.resetMenuSizes();
                    Preferences.isLanguageChanged = false;

                }

            }
        });

        // Close the dialog on Esc
        prefDialog.addKeyListener(new KeyAdapter() {
            // Esc hides the dialog through close(), without the customizer save and language steps
            // of windowClosing.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    close();
                }
            }
        });

        // Card names here must match the names ControlPanel passes to cl.show; there is no panel3.
        cards = new JPanel(new CardLayout());
        // The section button strip. Its listeners use cl and cards, which are only set further
        // down, but they run only after a click.
        JPanel comboBoxPane = new ControlPanel();
        comboBoxPane.setVisible(true);
        // Created before the tabs because they register it on their combos. Swing silently ignores
        // a null listener, so combo changes would not be saved.
        actionListener = new MyListener();

        cards.add(getContentsOfGeneralTab(), "panel1");
        cards.add(getContentsOfGridTab(), "panel2");
        cards.add(getContentsOfCustomizeToolbarTab(), "panel4");
        cards.add(getContentsOfToolbarSettingTab(), "panel5");
        cards.add(getContentsOptionTab(), "panel6");
        cards.add(getContentsPageLayoutTab(), "panel7");
        // Taken from the panel after all cards are added, for use by ControlPanel's buttons.
        cl = (CardLayout) (cards.getLayout());

        Container pane = prefDialog.getContentPane();

        mainPnel = new JPanel(new BorderLayout());

        mainPnel.add(comboBoxPane, BorderLayout.NORTH);
        mainPnel.add(cards, BorderLayout.CENTER);

        // Wrapped in a scroll pane so the whole panel stays reachable if the dialog is smaller
        // than its contents.
        pane.add(new JScrollPane(mainPnel));

        // A close from the window frame disposes the dialog after windowClosing has run, whereas
        // close() and Esc only hide it.
        prefDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The width is the cards' preferred width plus 60 on Mac or 155 elsewhere, and the height
        // is unchanged. For example, a 500 by 400 preference becomes 655 by 400 outside Mac.
        Dimension d2 = cards.getPreferredSize();
        if (Constants.MAC)
            d2.setSize(d2.getWidth() + 60, d2.getHeight());
        else
            d2.setSize(d2.getWidth() + 155, d2.getHeight());

        prefDialog.setSize(d2);
        prefDialog.setLocationRelativeTo(frame);
        prefDialog.setResizable(false);
        // Returned hidden; the caller shows it.
        prefDialog.setVisible(false);
        d2 = null;

        return prefDialog;
    }

    /**
     * Lets the tablet layout form check its fields before the dialog closes. This is skipped if
     * that tab was never built.
     */
    private void validateTabletSettings() {
        if (tabletLayoutForm != null) {
            tabletLayoutForm.validateOnClose();
        }
    }


    /**
     * Creates a new option form on each call and keeps it in optionPanelForm for resetPrefs.
     */
    public final JPanel getContentsOptionTab() {

        optionPanelForm = new OptionPanelForm();

        return optionPanelForm;

    }

    /**
     * Creates the tablet layout form and keeps it so that closing can validate it.
     */
    public final JPanel getContentsPageLayoutTab() {

        tabletLayoutForm = new TabletLayoutForm();
        return tabletLayoutForm;
    }

    /**
     * Builds the grid page card: nine label and control rows for background colour, line colours,
     * styles, widths and spacings, laid out as a compact 9 by 2 SpringLayout grid. Colour buttons
     * report to actionPerformed, combos to MyListener, and spinners back to this object. Start
     * values come from the loaded fields, so preferences must already be loaded.
     */
    public final JPanel getContentsOfGridTab() {
        JPanel pane = new JPanel(new SpringLayout());

        // The string after each component is passed as the add constraint. The placement itself
        // comes from makeCompactGrid at the end.
        pane.add(new JLabel(Constants.interwrite.getRes().getString("BackColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridPageButton = new JButton(ConvertColorIcon(getGridPageColor(), baseColorIcon));
        // The action command is how actionPerformed tells this button apart from the other colour
        // buttons.
        gridPageButton.setActionCommand("gridcolor");
        gridPageButton.addActionListener(this);
        pane.add(gridPageButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridHLineColorButton = new JButton(ConvertColorIcon(getGridPageHLinesColor(), baseColorIcon));
        gridHLineColorButton.setActionCommand("gridHcolor");
        gridHLineColorButton.addActionListener(this);
        pane.add(gridHLineColorButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridVLineColorButton = new JButton(ConvertColorIcon(getGridPageVLinesColor(), baseColorIcon));
        gridVLineColorButton.setActionCommand("gridVcolor");
        gridVLineColorButton.addActionListener(this);
        pane.add(gridVLineColorButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineStyle") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        // A list position here is the stored line style code, so index 0 is solid.
        String st[] = {Constants.interwrite.getRes().getString("solid"), Constants.interwrite.getRes().getString("dash"), Constants.interwrite.getRes().getString("dashdot"), Constants.interwrite.getRes().getString("dot")};
        hstyle = new JComboBox(st);

        hstyle.setSelectedIndex(getGridPageHLinesStyle());
        pane.add(hstyle, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineStyle") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        vstyle = new JComboBox(st);

        vstyle.setSelectedIndex(getGridPageVLinesStyle());
        pane.add(vstyle, "gridwidth=REM;anchor=E;insets=2,0,2,0");
        // Listeners are attached after the initial selection so that building the tab does not
        // write the values back.
        hstyle.addItemListener(actionListener);
        vstyle.addItemListener(actionListener);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineWidth") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        int width = getGridPageHLinesWidth();
        // A stored width of zero or less starts the spinner at 0. Passing this routes the
        // spinner's Up and Down commands to actionPerformed.
        gridHLineWidth = new IntSpinControl(0, 9, (width > 0) ? width : 0, this);
        pane.add(gridHLineWidth, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineWidth") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        width = getGridPageVLinesWidth();
        gridVLineWidth = new IntSpinControl(0, 9, (width > 0) ? width : 0, this);
        pane.add(gridVLineWidth, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineSpacing") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");

        // Spacing choices, 5 to 80 in steps of 5, shared by both spacing combos.
        String sp[] = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60", "65", "70", "75", "80"};
        hspacing = new JComboBox(sp);

        // The stored spacing becomes an index: 30 / 5 = 6, minus 1 is 5, which is the '30' entry.
        int spacing = getGridPageHLinesSpacing() / 5;
        spacing = spacing - 1;
        hspacing.setSelectedIndex(spacing);
        pane.add(hspacing, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineSpacing") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        vspacing = new JComboBox(sp);

        spacing = getGridPageVLinesSpacing() / 5;
        spacing = spacing - 1;
        vspacing.setSelectedIndex(spacing);
        pane.add(vspacing, "gridwidth=REM;anchor=E;insets=2,0,2,0");
        hspacing.addItemListener(actionListener);
        vspacing.addItemListener(actionListener);

        // Nine rows of two columns. Any row added above means changing these counts so that they
        // match the number of components.
        SpringUtilities.makeCompactGrid(pane, 9, 2, 40, 15, 10, 7);
        logger.debug("getContents2(): Done!");

        return pane;
    }

    /**
     * Builds the general card: window sizing, page background colours, image placement, bitmap
     * transparency, menu bar exclusion, language and auto save, plus a reset button. Each control
     * takes its start value before its listener is attached. The row count depends on the
     * platform, because the menu bar row exists only off Linux.
     */
    public final JPanel getContentsOfGeneralTab() {
        JPanel pane = new JPanel(new SpringLayout());

        // No and Yes, at indexes 0 and 1, so the selected index is the stored 0 or 1 value.
        String st1[] = {Constants.interwrite.getRes().getString("No"), Constants.interwrite.getRes().getString("Yes")};

        pane.add(new JLabel(Constants.interwrite.getRes().getString("AllowWindowSizing") + ":" + space3));
        windowSizingCombo = new JComboBox(st1);

        // On Linux, window sizing shows Yes and is locked. No listener is attached yet, so nothing
        // is stored.
        if (Constants.LINUX) {
            windowSizingCombo.setSelectedIndex(1);
            windowSizingCombo.setEnabled(false);
        } else {
            windowSizingCombo.setSelectedIndex(getWindowSizing());
        }
        pane.add(windowSizingCombo);
        // Changes go through MyListener, which stores the value and shows the restart warning.
        windowSizingCombo.addItemListener(actionListener);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("BlankBackColor") + space3));
        // Colour buttons show their stored colour as a filtered swatch.
        blankPageButton = new JButton(ConvertColorIcon(getBlankPageColor(), baseColorIcon));
        blankPageButton.setActionCommand("blankcolor");
        blankPageButton.addActionListener(this);
        pane.add(blankPageButton);
        JButton dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("ImageBackColor") + space3));
        imagePageButton = new JButton(ConvertColorIcon(getImagePageColor(), baseColorIcon));
        imagePageButton.setActionCommand("imagecolor");
        imagePageButton.addActionListener(this);
        pane.add(imagePageButton);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("ImagePagePosition") + space3));
        // Image placement names, in the order of the stored codes 0 to 4.
        String str[] = {Constants.interwrite.getRes().getString("center"), Constants.interwrite.getRes().getString("tile"), Constants.interwrite.getRes().getString("stretchwindow"), Constants.interwrite.getRes().getString("stretchscreen"), Constants.interwrite.getRes().getString("upperleft")};
        imageposition = new JComboBox(str);

        imageposition.setSelectedIndex(getImagePosition());
        pane.add(imageposition);
        imageposition.addItemListener(actionListener);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("Transparency") + space3));
        bitmapTransparency = new JComboBox(st1);
        bitmapTransparency.setSelectedIndex(getBitmapTransparency());
        pane.add(bitmapTransparency);
        bitmapTransparency.addItemListener(actionListener);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("TransparentColor") + space3));
        bitmapTransparentColorButton = new JButton(ConvertColorIcon(getBitmapTransparentColor(), baseColorIcon));
        bitmapTransparentColorButton.setActionCommand("transparentcolor");
        bitmapTransparentColorButton.addActionListener(this);
        pane.add(bitmapTransparentColorButton);
        dummy = new JButton();
        dummy.setVisible(false);

        // The transparent colour button is usable only while transparency is Yes (index 1).
        // MyListener keeps it in step afterwards.
        if (bitmapTransparency.getSelectedIndex() == 1)
            bitmapTransparentColorButton.setEnabled(true);
        else
            bitmapTransparentColorButton.setEnabled(false);

        // The menu bar exclusion row is added only off Linux, which is why fillDialog checks for
        // null.
        if (!Constants.LINUX) {
            pane.add(new JLabel(Constants.interwrite.getRes().getString("ExcludeMenubar") + space3));
            excludemenubar = new JComboBox(st1);
            excludemenubar.setSelectedIndex(getExcludeMenubar());
            pane.add(excludemenubar);
            excludemenubar.addItemListener(actionListener);
            dummy = new JButton();
            dummy.setVisible(false);
        }

        // Orientation names at indexes 0 and 1, matching the stored gallery orientation.
        String galleryOrientation[] = {Constants.interwrite.getRes().getString("Horizontal"), Constants.interwrite.getRes().getString("Vertical")};
        galleryOrient = new JComboBox(galleryOrientation);
        galleryOrient.setSelectedIndex(getGalleryOrientation());
        galleryOrient.addItemListener(actionListener);


        pane.add(new JLabel(Constants.interwrite.getRes().getString("SelectLanguage") + ":" + space3));
        // Language choices come from SupportedLocales and are rendered with their localized names,
        // and the current locale id picks the start item. Changing the choice only sets
        // isLanguageChanged.
        selectLanguageMenuBar = new JComboBox(SupportedLocales.LOCALE_ID.getLocalizedLanguageNameArray());
        selectLanguageMenuBar.setRenderer(new LocalizedListCellRenderer());
        selectLanguageMenuBar.setSelectedItem(SupportedLocales.LOCALE_ID.valueOfInt((Constants.interwrite.getCurrentLocaleID())));

        pane.add(selectLanguageMenuBar);
        selectLanguageMenuBar.addItemListener(actionListener);

        // Auto save interval
        pane.add(new JLabel(Constants.interwrite.getRes().getString("AUTOSAVE_LABEL") + ":" + space3));

        String autoSaveDelay[] = {Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_DISABLED"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_1"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_5"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_15"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_30")};
        autoSaveDelayComboBox = new JComboBox(autoSaveDelay);
        // The start item is picked by matching the interval's string form against the localized
        // names, so those must agree for the current interval to show.
        autoSaveDelayComboBox.setSelectedItem(AutoSave.AUTOSAVE_INTERVAL.valueOfInt(getAutoSaveInterval()).toString());
        pane.add(autoSaveDelayComboBox);
        autoSaveDelayComboBox.addItemListener(actionListener);

        // Its reset command is handled in actionPerformed through resetPrefs.
        JButton resetButton = new JButton(Constants.interwrite.getRes().getString("Reset") + space3);
        resetButton.setActionCommand("reset");
        resetButton.addActionListener(this);
        pane.add(resetButton);
        // Fills the second column of the reset row so that the grid stays two wide.
        JButton label = new JButton();// invisible spacer
        label.setVisible(false);
        pane.add(label);
        dummy = new JButton();
        dummy.setVisible(false);

        // Counting the label and control pairs added above gives 9 rows on Linux and 10 elsewhere,
        // where the menu bar row is present.
        if (Constants.LINUX)
            SpringUtilities.makeCompactGrid(pane, 9, 2, 40, 15, 10, 7);
        else
            SpringUtilities.makeCompactGrid(pane, 10, 2, 40, 15, 10, 7);

        return pane;
    }

    /**
     * Creates the toolbar settings panel and keeps it in tsp.
     */
    public final JPanel getContentsOfToolbarSettingTab() {
        tsp = new ToolbarSettingPanel();
        return tsp;
    }

    /**
     * Jumps straight to the general card without the customizer check that the strip buttons make.
     * CreateDialog must have run, because cl and cards are set there.
     */
    public void setPrefsDialogToGeneral() {
        cl.show(cards, "panel1");
        prefDialog.setTitle(Constants.interwrite.getRes().getString("General"));
    }

    /**
     * Keeps the customizer in ctp, which closing, reset and tab switching all consult, and returns
     * its panel.
     */
    public final JPanel getContentsOfCustomizeToolbarTab() {
        ctp = new CustomizeToolbarPanel();
        return ctp.getPanel();

    }

    /**
     * Lets the customizer finish its work before another card is shown. Its sip result then
     * decides whether the switch goes ahead.
     */
    private final void checkCustomizeToolbarPanelStatus() {
        if (ctp != null) {
            ctp.doFinalOperationBeforeChangingTab();
        }
    }

    /**
     * Applies the language chosen in the combo. Only the language part is compared with the stored
     * language, so a change of country alone does nothing. The system-default choice stores an
     * empty language and country. The device manager is told the new locale by its ordinal, the
     * application locale is updated, locale listeners are notified later on the event thread, and
     * the gallery window is relaunched.
     */
    private void doLanguageUpdate() {
        SupportedLocales.LOCALE_ID selectedLocale = (SupportedLocales.LOCALE_ID) selectLanguageMenuBar.getSelectedItem();

        newLocale = new Locale(selectedLocale.getLanguage(), selectedLocale.getCountry());
        if (!getLanguage().equals(newLocale.getLanguage())) {
            if (selectedLocale.equals(SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DEFAULT)) {
                setLanguage("");
                setCountry("");
            } else {
                setLanguage(newLocale.getLanguage());
                setCountry(newLocale.getCountry());
            }

            try {
                DeviceManagerIPC.getInstance().sendMessage(
                        DeviceManagerMessageFactory.buildCommandMessage(DEVICE_MANAGER_MESSAGE_ID.LOCALE.getMessageID(),
                        		-1, selectedLocale.ordinal()));
            } catch (IOException ex) {
                // A failed send is logged, and the local update still goes ahead.
                logger.error("itemStateChanged(): ", ex);
            }
            
            Constants.interwrite.updateLocale(newLocale);
            // Deferred with invokeLater so listeners run after the current event. If the device
            // manager is not alive, setupRPLocale is called here.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
            	 // The event source is this Runnable, not the Preferences object.
            	 LocaleChangeManager.getInstance().fireLocaleChanged(new LocaleChangeEvent(this));
            	 if (!DeviceManagerIPC.getInstance().isAlive()) {
                     Constants.interwrite.setupRPLocale(true);
                 }
                }
            });
            Constants.interwrite.reLaunchGalleryWindow(selectedLocale);
        }
    }

    /**
     * Read from the file on every call, with the loaded field as fallback. The setter below writes
     * only the file, so the field keeps its load-time value.
     */
    public final int getPen1TransIndex() {
        int pen1Trans = prefFile.getInt("Pen1TransIndex", pen1TransIndex);
        return pen1Trans;
    }

    public final void setPen1TransIndex(int index) {
        prefFile.putInt("Pen1TransIndex", index);
    }

    /**
     * The line and hiliter indexes use the same file-first pattern, under the LineTransIndex and
     * HiliterTransIndex keys.
     */
    public final int getLineTransIndex() {
        int lineTrans = prefFile.getInt("LineTransIndex", lineTransIndex);
        return lineTrans;
    }

    public final void setLineTransIndex(int index) {
        prefFile.putInt("LineTransIndex", index);
    }

    public final int getHiliterTransIndex() {
        int hiliterTrans = prefFile.getInt("HiliterTransIndex", hiliterTransIndex);
        return hiliterTrans;
    }

    public final void setHiliterTransIndex(int index) {
        prefFile.putInt("HiliterTransIndex", index);
    }

    /**
     * The hiliter fill indexes default to the same Constants value as the hiliter stroke index.
     */
    public final int getHiliterRectInnerTransIndex() {
        int rectInnerTrans = prefFile.getInt("HiliterRectInnerTransIndex", hiliterRectInnerTransIndex);
        return rectInnerTrans;
    }

    public final void setHiliterRectInnerTransIndex(int index) {
        prefFile.putInt("HiliterRectInnerTransIndex", index);
    }

    public final int getHiliterOvalInnerTransIndex() {
        int ovalInnerTrans = prefFile.getInt("HiliterOvalInnerTransIndex", hiliterOvalInnerTransIndex);
        return ovalInnerTrans;
    }

    public final void setHiliterOvalInnerTransIndex(int index) {
        prefFile.putInt("HiliterOvalInnerTransIndex", index);
    }

    /**
     * Multi-colour pen outer and inner indexes are kept under separate keys.
     */
    public final int getMcpTransIndex() {
        int mcpTrans = prefFile.getInt("McpTransIndex", mcpTransIndex);
        return mcpTrans;
    }

    public final void setMcpTransIndex(int index) {
        prefFile.putInt("McpTransIndex", index);
    }

    public final int getMcpInnerTransIndex() {
        int mcpInnerTrans = prefFile.getInt("McpInnerTransIndex", mcpInnerTransIndex);
        return mcpInnerTrans;
    }

    public final void setMcpInnerTransIndex(int index) {
        prefFile.putInt("McpInnerTransIndex", index);
    }

    /**
     * The shape index keys start with a lower-case letter, unlike the pen keys above.
     */
    public final int getRightTriBorderTransIndex() {
        int rightTriBorderTrans = prefFile.getInt("rightTriBorderTransIndex", rightTriBorderTransIndex);
        return rightTriBorderTrans;
    }

    public final void setRightTriBorderTransIndex(int index) {
        prefFile.putInt("rightTriBorderTransIndex", index);
    }

  
  // Shapes
  public final int getRoundedSquareBorderTransIndex() {
	   // Each shape border index getter reads its key again on every call, and each setter stores
	   // the given index directly.
	   return prefFile.getInt("roundedSquareBorderTransIndex", roundedSquareBorderTransIndex);
	 }
	  public final void setRoundedSquareBorderTransIndex(int transIndex) {
	    prefFile.putInt("roundedSquareBorderTransIndex", transIndex);
	 }
  public final int getRoundedRectBorderTransIndex() {
	   return prefFile.getInt("roundedRectBorderTransIndex", roundedRectBorderTransIndex);
	 }
	  public final void setRoundedRectBorderTransIndex(int transIndex) {
	    prefFile.putInt("roundedRectBorderTransIndex", transIndex);
	 }
  public final int getTriBorderTransIndex() {
	   return prefFile.getInt("triBorderTransIndex", triBorderTransIndex);
	 }
	  public final void setTriBorderTransIndex(int transIndex) {
	    prefFile.putInt("triBorderTransIndex", transIndex);
	 }
  public final int getSquareBorderTransIndex() {
	   return prefFile.getInt("squareBorderTransIndex", squareBorderTransIndex);
	 }
	  public final void setSquareBorderTransIndex(int transIndex) {
	    prefFile.putInt("squareBorderTransIndex", transIndex);
	 }
  public final int getRectBorderTransIndex() {
	   return prefFile.getInt("rectBorderTransIndex", rectBorderTransIndex);
	 }
	  public final void setRectBorderTransIndex(int transIndex) {
	    prefFile.putInt("rectBorderTransIndex", transIndex);
	 }
	  public final int getPentagonBorderTransIndex() {
		   return prefFile.getInt("pentagonBorderTransIndex", pentagonBorderTransIndex);
		 }
	  public final void setPentagonBorderTransIndex(int transIndex) {
		    prefFile.putInt("pentagonBorderTransIndex", transIndex);
		 }
	  
	  public final int getHexagonBorderTransIndex() {
		   return prefFile.getInt("hexagonBorderTransIndex", hexagonBorderTransIndex);
		 }
	  public final void setHexagonBorderTransIndex(int transIndex) {
		    prefFile.putInt("hexagonBorderTransIndex", transIndex);
		 }
	  
	  public final int getStarBorderTransIndex() {
		   return prefFile.getInt("starBorderTransIndex", starBorderTransIndex);
		 }
	  public final void setStarBorderTransIndex(int transIndex) {
		    prefFile.putInt("starBorderTransIndex", transIndex);
		 }
	  
	  public final int getDiamondBorderTransIndex() {
		   return prefFile.getInt("diamondBorderTransIndex", diamondBorderTransIndex);
		 }
	  public final void setDiamondBorderTransIndex(int transIndex) {
		    prefFile.putInt("diamondBorderTransIndex", transIndex);
		 }
	  
	  public final int getCircleBorderTransIndex() {
		   return prefFile.getInt("circleBorderTransIndex", circleBorderTransIndex);
		 }
	  public final void setCircleBorderTransIndex(int transIndex) {
		    prefFile.putInt("circleBorderTransIndex", transIndex);
		 }
 
	  public final int getEllipseBorderTransIndex() {
		   return prefFile.getInt("ellipseBorderTransIndex", ellipseBorderTransIndex);
		 }
	  public final void setEllipseBorderTransIndex(int transIndex) {
		    prefFile.putInt("ellipseBorderTransIndex", transIndex);
		 }
	  
	  
	  /**
	   * Fill transparency indexes per shape follow the same pattern as the border ones, with
	   * ...FillTransIndex keys.
	   */
	  public final int getRightTriFillTransIndex() {
		   return prefFile.getInt("rightTriFillTransIndex", rightTriFillTransIndex);
		 }
	  public final void setRightTriFillTransIndex(int transIndex) {
		    prefFile.putInt("rightTriFillTransIndex", transIndex);
		 }
	 
	  
	  public final int getRoundedSquareFillTransIndex() {
		   return prefFile.getInt("roundedSquareFillTransIndex", roundedSquareFillTransIndex);
		 }
	  public final void setRoundedSquareFillTransIndex(int transIndex) {
		    prefFile.putInt("roundedSquareFillTransIndex", transIndex);
		 }
	  public final int getRoundedRectFillTransIndex() {
		   return prefFile.getInt("roundedRectFillTransIndex", roundedRectFillTransIndex);
		 }
		  public final void setRoundedRectFillTransIndex(int transIndex) {
		    prefFile.putInt("roundedRectFillTransIndex", transIndex);
		 }
	  public final int getTriFillTransIndex() {
		   return prefFile.getInt("triFillTransIndex", triFillTransIndex);
		 }
		  public final void setTriFillTransIndex(int transIndex) {
		    prefFile.putInt("triFillTransIndex", transIndex);
		 }
	  public final int getSquareFillTransIndex() {
		   return prefFile.getInt("squareFillTransIndex", squareFillTransIndex);
		 }
		  public final void setSquareFillTransIndex(int transIndex) {
		    prefFile.putInt("squareFillTransIndex", transIndex);
		 }
	  public final int getRectFillTransIndex() {
		   return prefFile.getInt("rectFillTransIndex", rectFillTransIndex);
		 }
		  public final void setRectFillTransIndex(int transIndex) {
		    prefFile.putInt("rectFillTransIndex", transIndex);
		 }
		  public final int getPentagonFillTransIndex() {
			   return prefFile.getInt("pentagonFillTransIndex", pentagonFillTransIndex);
			 }
		  public final void setPentagonFillTransIndex(int transIndex) {
			    prefFile.putInt("pentagonFillTransIndex", transIndex);
			 }
		  
		  public final int getHexagonFillTransIndex() {
			   return prefFile.getInt("hexagonFillTransIndex", hexagonFillTransIndex);
			 }
		  public final void setHexagonFillTransIndex(int transIndex) {
			    prefFile.putInt("hexagonFillTransIndex", transIndex);
			 }
		  
		  public final int getStarFillTransIndex() {
			   return prefFile.getInt("starFillTransIndex", starFillTransIndex);
			 }
		  public final void setStarFillTransIndex(int transIndex) {
			    prefFile.putInt("starFillTransIndex", transIndex);
			 }
		  
		  public final int getDiamondFillTransIndex() {
			   return prefFile.getInt("diamondFillTransIndex", diamondFillTransIndex);
			 }
		  public final void setDiamondFillTransIndex(int transIndex) {
			    prefFile.putInt("diamondFillTransIndex", transIndex);
			 }
		  
		  public final int getCircleFillTransIndex() {
			   return prefFile.getInt("circleFillTransIndex", circleFillTransIndex);
			 }
		  public final void setCircleFillTransIndex(int transIndex) {
			    prefFile.putInt("circleFillTransIndex", transIndex);
			 }
	  public final int getEllipseFillTransIndex() {
		   return prefFile.getInt("ellipseFillTransIndex", ellipseFillTransIndex);
		 }
		  public final void setEllipseFillTransIndex(int transIndex) {
		    prefFile.putInt("ellipseFillTransIndex", transIndex);
		 }
	  
	  
	  
	/**
	 * Dash style accessors: the getter reads the lower camel key with the loaded field as
	 * fallback, and the setter writes only the file.
	 */
	public final int getRightTriDashStyle() {
	  return prefFile.getInt("rightTriDashStyle", rightTriDashStyle);
	}

  public final void setRightTriDashStyle(int dashStyle) {
    prefFile.putInt("rightTriDashStyle", dashStyle);
  }
  
  public final int getRoundedSquareDashStyle() {
	  return prefFile.getInt("roundedSquareDashStyle", roundedSquareDashStyle);
	}

  public final void setRoundedSquareDashStyle(int dashStyle) {
    prefFile.putInt("roundedSquareDashStyle", dashStyle);
  }
  
  public final int getRoundedRectDashStyle() {
	  return prefFile.getInt("roundedRectDashStyle", roundedRectDashStyle);
	}

  public final void setRoundedRectDashStyle(int dashStyle) {
    prefFile.putInt("roundedRectDashStyle", dashStyle);
  }
  public final int getTriDashStyle() {
	  return prefFile.getInt("triDashStyle", triDashStyle);
	}

  public final void setTriDashStyle(int dashStyle) {
    prefFile.putInt("triDashStyle", dashStyle);
  }
  public final int getSquareDashStyle() {
	  return prefFile.getInt("squareDashStyle", squareDashStyle);
	}

  public final void setSquareDashStyle(int dashStyle) {
    prefFile.putInt("squareDashStyle", dashStyle);
  }
  public final int getRectDashStyle() {
	  return prefFile.getInt("rectDashStyle", rectDashStyle);
	}

  public final void setRectDashStyle(int dashStyle) {
    prefFile.putInt("rectDashStyle", dashStyle);
  }
  public final int getPentagonDashStyle() {
	   return prefFile.getInt("pentagonDashStyle", pentagonDashStyle);
	 }
	  public final void setPentagonDashStyle(int dashStyle) {
	   prefFile.putInt("pentagonDashStyle", dashStyle);
	 }
	  public final int getHexagonDashStyle() {
		   return prefFile.getInt("hexagonDashStyle", hexagonDashStyle);
		 }
	  public final void setHexagonDashStyle(int dashStyle) {
		   prefFile.putInt("hexagonDashStyle", dashStyle);
		 }
	  
	  
	  public final int getStarDashStyle() {
		   return prefFile.getInt("starDashStyle", starDashStyle);
		 }
	  public final void setStarDashStyle(int dashStyle) {
		   prefFile.putInt("starDashStyle", dashStyle);
		 }

	  
	  public final int getDiamondDashStyle() {
		   return prefFile.getInt("diamondDashStyle", diamondDashStyle);
		 }
	  public final void setDiamondDashStyle(int dashStyle) {
		   prefFile.putInt("diamondDashStyle", dashStyle);
		 }
	  
	  
	  public final int getCircleDashStyle() {
		   return prefFile.getInt("circleDashStyle", circleDashStyle);
		 }
	  public final void setCircleDashStyle(int dashStyle) {
		   prefFile.putInt("circleDashStyle", dashStyle);
		 }
	 
	  
	  public final int getEllipseDashStyle() {
		   return prefFile.getInt("ellipseDashStyle", ellipseDashStyle);
		 }
	  public final void setEllipseDashStyle(int dashStyle) {
		   prefFile.putInt("ellipseDashStyle", dashStyle);
		 }

  
  /**
   * Parses the stored '*'-separated list, for example '1*2*4' into {1, 2, 4}. A malformed entry
   * makes splitString log and return null, so callers must handle null.
   */
  public final int[] getPen1CustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("Pen1CustomWidthString", pen1CustomWidths), "*");
  }
  
  public final void setPen1CustomWidths(int[] widths) {
	  // convertToString joins with '*' and drops the trailing separator, so {1, 2, 4} is stored as
	  // '1*2*4'.
	  String strPen1CustomWidthString = convertToString(widths);
    prefFile.putString("Pen1CustomWidthString", strPen1CustomWidthString);
  }
  
  /**
   * The line, hiliter, shapes and multi-colour lists use the same read-parse and join-write pair
   * under their own keys.
   */
  public final int[] getLineCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("LineCustomWidthString", lineCustomWidths), "*");
  }
  
  public final void setLineCustomWidths(int[] widths) {
	  String strLineCustomWidthString = convertToString(widths);
    prefFile.putString("LineCustomWidthString", strLineCustomWidthString);
  }
   
  public final int[] getHiliterCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("HiliterCustomWidthString", hiliterCustomWidths), "*");
  }
  
  public final void setHiliterCustomWidths(int[] widths) {
	  String strHiliterCustomWidthString = convertToString(widths);
    prefFile.putString("HiliterCustomWidthString", strHiliterCustomWidthString);
  }
  
  
  public final int[] getShapesCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("ShapesCustomWidthString", shapesCustomWidths), "*");
  }
  
  public final void setShapesCustomWidths(int[] widths) {
	  String strShapesCustomWidthString = convertToString(widths);
    prefFile.putString("ShapesCustomWidthString", strShapesCustomWidthString);
  }

  public final int[] getMcpCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("McpCustomWidthString", mcpCustomWidths), "*");
  }
  public final void setMcpCustomWidths(int[] widths) {
	  String strMcpCustomWidthString = convertToString(widths);
    prefFile.putString("McpCustomWidthString", strMcpCustomWidthString);
  }
  
  public final int[] getMcpInnerCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("McpInnerCustomWidthString", mcpInnerCustomWidths), "*");
  }
  public final void setMcpInnerCustomWidths(int[] widths) {
	  String strMcpInnerCustomWidthString = convertToString(widths);
    prefFile.putString("McpInnerCustomWidthString", strMcpInnerCustomWidthString);
  }
  
  /**
   * Custom transparency lists use the same '*' format and parsing as the custom widths.
   */
  public final int[] getPen1CustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("Pen1CustomTransparencyString", pen1CustomTransparencies), "*");
	  }
	  
	  public final void setPen1CustomTransparencies(int[] transparencies) {
		  String strPen1TransparencyString = convertToString(transparencies);
	    prefFile.putString("Pen1CustomTransparencyString", strPen1TransparencyString);
	  }
	  
	  public final int[] getLineCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("LineCustomTransparencyString", lineCustomTransparencies), "*");
	  }
	  
	  public final void setLineCustomTransparencies(int[] transparencies) {
		  String strLineTransparencyString = convertToString(transparencies);
	    prefFile.putString("LineCustomTransparencyString", strLineTransparencyString);
	  }
	   
	  public final int[] getHiliterCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("HiliterCustomTransparencyString", hiliterCustomTransparencies), "*");
	  }
	  
	  public final void setHiliterCustomTransparencies(int[] transparencies) {
		  String strHiliterTransparencyString = convertToString(transparencies);
	    prefFile.putString("HiliterCustomTransparencyString", strHiliterTransparencyString);
	  }
	  
	  
	  public final int[] getShapesCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("ShapesCustomTransparencyString", shapesCustomTransparencies), "*");
	  }
	  
	  public final void setShapesCustomTransparencies(int[] transparencies) {
		  String strShapesTransparencyString = convertToString(transparencies);
	    prefFile.putString("ShapesCustomTransparencyString", strShapesTransparencyString);
	  }
	  
	  public final int[] getShapesInnerCustomTransparencies() {
		    int[] arrStrints = null;
		    return splitString(prefFile.getString("ShapesInnerCustomTransparencyString", shapesInnerCustomTransparencies), "*");
		  }
		  
		  public final void setShapesInnerCustomTransparencies(int[] transparencies) {
			  String strShapesTransparencyString = convertToString(transparencies);
		    prefFile.putString("ShapesInnerCustomTransparencyString", strShapesTransparencyString);
		  }

	  public final int[] getMcpCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("McpCustomTransparencyString", mcpCustomTransparencies), "*");
	  }
	  public final void setMcpCustomTransparencies(int[] transparencies) {
		  String strMcpTransparencyString = convertToString(transparencies);
	    prefFile.putString("McpCustomTransparencyString", strMcpTransparencyString);
	  }
	  
	  public final int[] getMcpInnerCustomTransparencies() {
		    int[] arrStrints = null;
		    return splitString(prefFile.getString("McpInnerCustomTransparencyString", mcpInnerCustomTransparencies), "*");
		  }
		  public final void setMcpInnerCustomTransparencies(int[] transparencies) {
			  String strMcpInnerTransparencyString = convertToString(transparencies);
		    prefFile.putString("McpInnerCustomTransparencyString", strMcpInnerTransparencyString);
		  }

	/**
	 * Swatch accessors: get reads the key of the same name, with the field as fallback, and set
	 * writes only that key.
	 */
	public final int getPen1FirstButtoncolor() {
		return prefFile.getInt("FirstPen1Color", FirstPen1Color);
	      }
	    
	    public final void setPen1FirstButtoncolor(int color) {
	      prefFile.putInt("FirstPen1Color", color);
	    }
	    
	    public final int getPen1SecondButtoncolor() {
			return prefFile.getInt("SecondPen1Color", SecondPen1Color);
		      }
		    
		    public final void setPen1SecondButtoncolor(int color) {
		      prefFile.putInt("SecondPen1Color", color);
		    }
		    
		    public final int getPen1ThirdButtoncolor() {
				return prefFile.getInt("ThirdPen1Color", ThirdPen1Color);
			      }
			    
			    public final void setPen1ThirdButtoncolor(int color) {
			      prefFile.putInt("ThirdPen1Color", color);
			    }
			    
			    public final int getPen1FourthButtoncolor() {
					return prefFile.getInt("FourthPen1Color", FourthPen1Color);
				      }
				    
				    public final void setPen1FourthButtoncolor(int color) {
				      prefFile.putInt("FourthPen1Color", color);
				    }
				    
				    public final int getPen1FifthButtoncolor() {
						return prefFile.getInt("FifthPen1Color", FifthPen1Color);
					      }
					    
					    public final void setPen1FifthButtoncolor(int color) {
					      prefFile.putInt("FifthPen1Color", color);
					    }	    
	    
	    /**
	     * Hiliter swatches are stored under the ...HltrPenColor keys.
	     */
	    public final int getHltrPenFirstButtoncolor() {
			return prefFile.getInt("FirstHltrPenColor", FirstHltrPenColor);
		      }
		    
		    public final void setHltrPenFirstButtoncolor(int color) {
		      prefFile.putInt("FirstHltrPenColor", color);
		    }
		    
		    /**
		     * Calendar background colour, read from and written to the file directly, without
		     * updating the field.
		     */
		    public final int getCalendarBkgdColor() {
				return prefFile.getInt("CalendarBkgdColor", CalendarBkgdColor);
			      }
			    
			    public final void setCalendarBkgdColor(int color) {
			      prefFile.putInt("CalendarBkgdColor", color);
			    }
		    
		    public final int getHltrPenSecondButtoncolor() {
				return prefFile.getInt("SecondHltrPenColor", SecondHltrPenColor);
			  }
			    
			    public final void setHltrPenSecondButtoncolor(int color) {
			      prefFile.putInt("SecondHltrPenColor", color);
			    }
			    
			    public final int getHltrPenThirdButtoncolor() {
					return prefFile.getInt("ThirdHltrPenColor", ThirdHltrPenColor);
				      }
				    
				    public final void setHltrPenThirdButtoncolor(int color) {
				      prefFile.putInt("ThirdHltrPenColor", color);
				    }
				    
				    public final int getHltrPenFourthButtoncolor() {
						return prefFile.getInt("FourthHltrPenColor", FourthHltrPenColor);
					      }
					    
					    public final void setHltrPenFourthButtoncolor(int color) {
					      prefFile.putInt("FourthHltrPenColor", color);
					    }
					    
					    public final int getHltrPenFifthButtoncolor() {
							return prefFile.getInt("FifthHltrPenColor", FifthHltrPenColor);
						      }
						    
						    public final void setHltrPenFifthButtoncolor(int color) {
						      prefFile.putInt("FifthHltrPenColor", color);
						    }
						    
				    
				    /**
				     * Line swatches: the first, third, fourth and fifth use their own ...LineColor
				     * keys.
				     */
				    public final int getLineFirstButtoncolor() {
						return prefFile.getInt("FirstLineColor", FirstLineColor);
					      }
					    
					    public final void setLineFirstButtoncolor(int color) {
					      prefFile.putInt("FirstLineColor", color);
					    } 
					    
					    // The second line colour shares its stored value with the second pen colour
					    public final int getLineSecondButtoncolor() {
							return prefFile.getInt("SecondPen1Color", SecondPen1Color);
						      }
							    
							    public final void setLineSecondButtoncolor(int color) {
							      prefFile.putInt("SecondPen1Color", color);
							    }
							    
                                public final int getLineThirdButtoncolor() {
									return prefFile.getInt("ThirdLineColor", ThirdLineColor);
									}
								    
								    public final void setLineThirdButtoncolor(int color) {
								      prefFile.putInt("ThirdLineColor", color);
								    }
								    
								    public final int getLineFourthButtoncolor() {
										return prefFile.getInt("FourthLineColor", FourthLineColor);
									      }
										    
										    public final void setLineFourthButtoncolor(int color) {
										      prefFile.putInt("FourthLineColor", color);
										    }
										    
										    public final int getLineFifthButtoncolor() {
												return prefFile.getInt("FifthLineColor", FifthLineColor);
											      }
												    
												    public final void setLineFifthButtoncolor(int color) {
												      prefFile.putInt("FifthLineColor", color);
												    }
												    
	    /**
	     * Text swatches under the ...TextColor keys.
	     */
	    public final int getTextFirstButtoncolor() {
	    	return prefFile.getInt("FirstTextColor", FirstTextColor);
		      }
		    
		    public final void setTextFirstButtoncolor(int color) {
		      prefFile.putInt("FirstTextColor", color);
		    }
		    
		    public final int getTextSecondButtoncolor() {
			  return prefFile.getInt("SecondTextColor", SecondTextColor);
				  }
				    
				    public final void setTextSecondButtoncolor(int color) {
				      prefFile.putInt("SecondTextColor", color);
				    }
				    
				    public final int getTextThirdButtoncolor() {
				    	return prefFile.getInt("ThirdTextColor", ThirdTextColor);
				          }
				        
				        public final void setTextThirdButtoncolor(int color) {
				          prefFile.putInt("ThirdTextColor", color);
				        }
				        
				        public final int getTextFourthButtoncolor() {
				        	return prefFile.getInt("FourthTextColor", FourthTextColor);
				            }
				            
				            public final void setTextFourthButtoncolor(int color) {
				              prefFile.putInt("FourthTextColor", color);
				            }
				            
				            public final int getTextFifthButtoncolor() {
				            	return prefFile.getInt("FifthTextColor", FifthTextColor);
				                }
				                
				                public final void setTextFifthButtoncolor(int color) {
				                  prefFile.putInt("FifthTextColor", color);
				                }
				    
				    /**
				     * Shape outline swatches under the ...ShapeColor keys.
				     */
				    public final int getShapeFirstButtoncolor() {
				    	return prefFile.getInt("FirstShapeColor", FirstShapeColor);
					      }
					    
					    public final void setShapeFirstButtoncolor(int color) {
					      prefFile.putInt("FirstShapeColor", color);
					    }
					    
	            	    public final int getShapeSecondButtoncolor() {
							return prefFile.getInt("SecondShapeColor", SecondShapeColor);
						    }
							    
							    public final void setShapeSecondButtoncolor(int color) {
							      prefFile.putInt("SecondShapeColor", color);
							    }
							    
							    public final int getShapeThirdButtoncolor() {
								  return prefFile.getInt("ThirdShapeColor", ThirdShapeColor);
								}
										  
										  public final void setShapeThirdButtoncolor(int color) {
										    prefFile.putInt("ThirdShapeColor", color);
										  }
										  	    
										  public final int getShapeFourthButtoncolor() {
											return prefFile.getInt("FourthShapeColor", FourthShapeColor);
										  }
												
												 public final void setShapeFourthButtoncolor(int color) {
												  prefFile.putInt("FourthShapeColor", color);
												}


	public final int	getShapeFifthButtoncolor(){ 
		
			return prefFile.getInt("FifthShapeColor", Preferences.FifthShapeColor); 	
		}
	public final void	setShapeFifthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FifthShapeColor", currentColor); 
	}
	
	/**
	 * Shape fill swatches under the ...FillShapeColor keys; the static field is only the fallback.
	 */
	public final int	getFillShapeFirstButtoncolor(){ 
		
		return prefFile.getInt("FirstFillShapeColor", Preferences.FirstFillShapeColor); 	
	}
	public final void	setFillShapeFirstButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FirstFillShapeColor", currentColor); 
	}
	public final int	getFillShapeSecondButtoncolor(){ 
		
		return prefFile.getInt("SecondFillShapeColor", Preferences.SecondFillShapeColor); 	
	}
	public final void	setFillShapeSecondButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("SecondFillShapeColor", currentColor); 
	}
	public final int	getFillShapeThirdButtoncolor(){ 
		
		return prefFile.getInt("ThirdFillShapeColor", Preferences.ThirdFillShapeColor); 	
	}
	public final void	setFillShapeThirdButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("ThirdFillShapeColor", currentColor); 
	}
	public final int	getFillShapeFourthButtoncolor(){ 
		
		return prefFile.getInt("FourthFillShapeColor", Preferences.FourthFillShapeColor); 	
	}
	public final void	setFillShapeFourthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FourthFillShapeColor", currentColor); 
	}
	public final int	getFillShapeFifthButtoncolor(){ 
			
		return prefFile.getInt("FifthFillShapeColor", Preferences.FifthFillShapeColor); 	
	}
	public final void	setFillShapeFifthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FifthFillShapeColor", currentColor); 
	}
	/**
	 * Transparency getters read the file each call, and their setters write only the file.
	 */
	public final int getPen1Transparency() { 
			return prefFile.getInt("Pen1Transparency", Preferences.Pen1Transparency); 
		}
	public final void	setPen1Transparency( int Translevel ) 
	{ 
		prefFile.putInt("Pen1Transparency", Translevel); 
	}
	/**
	 * The inner transparency getter reads the file, with the loaded field as fallback.
	 */
	public final int getMultiColorPenInnerTransparency() { 
		return prefFile.getInt("MultiColorPenInnerTransparency", Preferences.multiColorPenInnerTransparency); 
	}
public final void	setMultiColorPenInnerTransparency( int Translevel ) 
{ 
	prefFile.putInt("MultiColorPenInnerTransparency", Translevel); 
}
	
	public final int	getLineTransparency(){ 
			return prefFile.getInt("LineTransparency", Preferences.LineTransparency); 
		}
	public final void	setLineTransparency( int Translevel ) 
	{ 
		prefFile.putInt("LineTransparency", Translevel); 
	}
	
	public final int	getHiliterPenTransparency(){ 
				return prefFile.getInt("HiliterPenTransparency", Preferences.HiliterPenTransparency); 
			}
	public final void	setHiliterPenTransparency( int Translevel ) 
	{ 
			prefFile.putInt("HiliterPenTransparency", Translevel); 
		}

	/**
	 * Dash style for pen, multi-colour pen, line and hiliter, accessed file-first like the shape
	 * dash styles.
	 */
	public final int	getPen1DashStyle(){ 
			return prefFile.getInt("Pen1DashStyle", Preferences.Pen1DashStyle); 
		}
	public final void	setPen1DashStyle( int DashStyle ) 
	{ 
		prefFile.putInt("Pen1DashStyle", DashStyle); 
	}
	public final int	getMultiColorPenStyle(){ 
		return prefFile.getInt("MultiColorPenStyle", Preferences.multiColorPenStyle); 
	}
	public final void	setMultiColorPenStyle( int DashStyle ) 
	{ 
	prefFile.putInt("MultiColorPenStyle", DashStyle); 
}
	public final int	getLineDashStyle(){ 
			return prefFile.getInt("LineDashStyle", Preferences.LineDashStyle); 
		}
	public final void	setLineDashStyle( int DashStyle ) 
	{ 
		prefFile.putInt("LineDashStyle", DashStyle); 
	}
	public final int	getHiliterPenDashStyle(){ 
				return prefFile.getInt("HiliterPenDashStyle", Preferences.HiliterPenDashStyle); 
			}
	public final void	setHiliterPenDashStyle( int DashStyle ) 
	{ 
			prefFile.putInt("HiliterPenDashStyle", DashStyle); 
		}
	
	/**
	 * Line end styles are accessed file-first. The hiliter's end style is loaded in getAllValues
	 * but has no accessor here.
	 */
	public final int	getPen1LineEndStyle(){ 
			return prefFile.getInt("Pen1LineEndStyle", Preferences.Pen1LineEndStyle); 
		}
	public final void	setPen1LineEndStyle( int EndStyle ) 
	{ 
		prefFile.putInt("Pen1LineEndStyle", EndStyle); 
	}
	
	public final int	getLineToolLineEndStyle(){ 
					return prefFile.getInt("LineToolLineEndStyle", Preferences.LineToolLineEndStyle); 
				}
	public final void	setLineToolLineEndStyle( int EndStyle ) 
	{ 
			prefFile.putInt("LineToolLineEndStyle", EndStyle); 
		}
	
	/**
	 * Dispatches on the action command. Up and Down come from the width spinners, reset restores
	 * defaults, and each colour command opens a colour chooser over the global preferences dialog.
	 * A cancelled chooser returns null and nothing changes. Otherwise the colour is stored as a
	 * packed int and the button icon is rebuilt from the stored value, and grid colours also set
	 * isGridPagePrefsUpdated.
	 */
	public final void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if (Constants.DEBUG) {
			Constants.MSGWINDOW.writeMessage(actionCommand);
		}
		logger.debug("actionPerformed(): ac = " + actionCommand);
		// Both directions do the same thing: store both spinner widths.
		if (actionCommand.equals("Up")) {
			getSpinnerValues();
		}
		if (actionCommand.equals("Down")) {
			getSpinnerValues();
		}
		if (actionCommand.equals("reset")) {
			resetPrefs();
		}
		if (actionCommand.equals("blankcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Blank Color button selected");
			}
			logger.info("actionPerformed(): Blank Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.white);
			// A null result means the chooser was cancelled; both the stored colour and the icon
			// stay unchanged.
			if (color != null) {
				this.setBlankPageColor(color.getRGB());
				blankPageButton.setIcon(ConvertColorIcon(this.getBlankPageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("transparentcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Tranaparent Color button selected");
			}
			logger.info("actionPerformed(): Tranaparent Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Transparent"), Color.white);
			if (color != null) {
				this.setBitmapTransparentColor(color.getRGB());
				bitmapTransparentColorButton.setIcon(ConvertColorIcon(this.getBitmapTransparentColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Grid Color button selected");
			}
			logger.info("actionPerformed(): Grid Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.green);
			if (color != null) {
				// Marks the grid settings as changed, as every grid control here does.
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageColor(color.getRGB());
				gridPageButton.setIcon(ConvertColorIcon(this.getGridPageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("imagecolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Image Color button selected");
			}
			logger.info("actionPerformed(): Image Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.green);
			if (color != null) {
				// The image page colour does not set the grid flag.
				this.setImagePageColor(color.getRGB());
				imagePageButton.setIcon(ConvertColorIcon(this.getImagePageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridVcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Color V button selected");
			}
			logger.info("actionPerformed(): Color V button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Vline_Color"), Color.black);
			if (color != null) {
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageVLinesColor(color.getRGB());
				gridVLineColorButton.setIcon(ConvertColorIcon(this.getGridPageVLinesColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridHcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Color H button selected");
			}
			logger.info("actionPerformed(): Color H button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Hline_Color"), Color.black);
			if (color != null) {
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageHLinesColor(color.getRGB());
				gridHLineColorButton.setIcon(ConvertColorIcon(this.getGridPageHLinesColor(), baseColorIcon));
			}
		}
	}
	
	/**
	 * Stores both spinner values, whichever one moved, and flags the grid settings as changed.
	 * close() calls this too, so the widths are saved even without an Up or Down.
	 */
	private final void getSpinnerValues() {
		// mark the grid page preferences as changed
		Constants.interwrite.isGridPagePrefsUpdated = true;
		this.setGridPageHLinesWidth(gridHLineWidth.getValue());
    	this.setGridPageVLinesWidth(gridVLineWidth.getValue());
	}


	private final void destroyDialog() {
   		this.dispose();
	}

	/**
	 * Hides the dialog rather than disposing it, so the same dialog and controls can be shown
	 * again. It also clears the application's modal flag and saves the spinner widths.
	 */
	private final void close() {
    	prefDialog.setVisible(false);
		Constants.interwrite.isAnyModalDialogVisible = false;
		getSpinnerValues();
	}

	/**
	 * Updates the cached pen colour and the Pen1Color key. The getter returns the cache.
	 */
	public final void setPen1Color( int color ) { 
			Preferences.pen1Color = color;
			prefFile.putInt("Pen1Color", color); 
		}
	
	public final int getPen1Color() { return Preferences.pen1Color; }
	/**
	 * Takes exactly two colours, first then second. {a, b} sets colour 1 to a and colour 2 to b
	 * and stores both under MultiColorPenColor1 and MultiColorPenColor2.
	 */
	public final void setMultiColorPenColors(int[] penColors) { 
		// invalid input stores the default colors without changing the current ones
		if (penColors == null || penColors.length != 2) {
			prefFile.putInt("MultiColorPenColor1", new Color(0, 175, 0).getRGB());
		} else {
			Preferences.multiColorPenColor1 = penColors[0];
			prefFile.putInt("MultiColorPenColor1", Preferences.multiColorPenColor1);
		}
		if (penColors == null || penColors.length != 2) {
			prefFile.putInt("MultiColorPenColor2", Color.YELLOW.getRGB());
		} else {
			Preferences.multiColorPenColor2 = penColors[1];
			prefFile.putInt("MultiColorPenColor2", Preferences.multiColorPenColor2);
		}
	}
	
	/**
	 * Returns a new two-element array on each call, built from the cached fields.
	 */
	public final int[] getMultiColorPenColors()  { 
		return new int[]{Preferences.multiColorPenColor1, Preferences.multiColorPenColor2}; 
	}
	
	/**
	 * An empty string is how the system-default language is stored.
	 */
	public final void setLanguage(String lan) {
		Preferences.language = lan;
		prefFile.putString("Language", Preferences.language);
	}
	
	/**
	 * 0 turns smoothing on and any other value turns it off, applied at once through
	 * Constants.ENABLE_LINE_SMOOTHING. MyListener passes the combo index straight in.
	 */
	public final void setLineSmoothing(int smooth) {
		Preferences.lineSmoothing = smooth;
		prefFile.putInt("LineSmoothing", Preferences.lineSmoothing);
		
		if(lineSmoothing == 0) {
			Constants.ENABLE_LINE_SMOOTHING = true;
		}
		else {
			Constants.ENABLE_LINE_SMOOTHING = false;
		}
	}
	
	public final void setCountry(String con) {
		Preferences.country = con;
		prefFile.putString("Country", Preferences.country);
	}
	
	public final String getLanguage() {
		return Preferences.language;
	}
	
	public final int getLineSmoothing() {
		return Preferences.lineSmoothing;
	}
	
	public final String getCountry() {
		return Preferences.country;
	}
	
	public int getAutoSaveInterval() {
		return Preferences.autoSaveInterval;
	}
	
	/**
	 * Stores minutes. MyListener reschedules the auto save task separately.
	 */
	public void setAutoSaveInterval(int val) {
		Preferences.autoSaveInterval = val;
		prefFile.putInt("AutoSaveInterval", Preferences.autoSaveInterval);
	}
	
	/**
	 * Counter kept in the instance field and under NOT_REGISTERED_COUNTER.
	 */
	public final void setNotRegisteredCounter(int count) {
		this.notRegisteredCounter = count;
		prefFile.putInt("NOT_REGISTERED_COUNTER", this.notRegisteredCounter);
	}
	
	public final int getNotRegisteredCounter() {
		return this.notRegisteredCounter;
	}
	
	/**
	 * Any value other than 0 or 1 is stored as 0; for example, 2 becomes 0.
	 */
	public final void setRegistrationCompletedFlag(int flag) {
		if(flag == 0 || flag == 1) {
			this.registrationCompleted = flag;
		}
		else {
			this.registrationCompleted = 0;
		}
		prefFile.putInt("REGISTRATION_COMPLETED_FLAG", this.registrationCompleted);
	}
	
	public final int getRegistrationCompletedFlag() {
		return this.registrationCompleted;
	}
	
	/**
	 * Caches the scheme name and stores it under ToolbarSchemeName.
	 */
	public final void setToolbarSchemeName(String schemeName) {
		Preferences.toolbarSchemeName = schemeName;
		prefFile.putString("ToolbarSchemeName", Preferences.toolbarSchemeName);
	}
	
	/**
	 * Reads the key given by name, falling back to defVal, and as a side effect caches the result
	 * in toolbarSchemeName.
	 */
	public final String getToolbarSchemeName(String name,String defVal) {
		Preferences.toolbarSchemeName = prefFile.getString(name, defVal);
		return Preferences.toolbarSchemeName;
	}
	
	public final void setLayoutfilename(String schemeName) {
		Preferences.layoutFileName = schemeName;
		prefFile.putString("Layoutfilename", Preferences.layoutFileName);
	}
	
	/**
	 * Unlike the scheme getter, this does not update layoutFileName.
	 */
	public final String getLayoutfilename(String name,String defVal) {
		return prefFile.getString(name, defVal);
	}
	
	/**
	 * Shape colour accessors: setters update the cached field and the file, and getters return the
	 * field without reading the file.
	 */
	public final void setRightTriColor(int color) {
		Preferences.rightTriColor = color;
		prefFile.putInt("RightTriangleColor", Preferences.rightTriColor);
	}
	
	public final int getRightTriColor() {
		return Preferences.rightTriColor;
	}
	
	public final void setRoundedSquareColor(int color) {
		Preferences.roundedSquColor = color;
		prefFile.putInt("RoundedSquareColor", Preferences.roundedSquColor);
	}
	
	public final int getRoundedSquareColor() {
		return Preferences.roundedSquColor;
	}
	
	public final void setRoundedRectColor(int color) {
		Preferences.roundedRectColor = color;
		prefFile.putInt("RoundedRectColor", Preferences.roundedRectColor);
	}
	
	public final int getRoundedRectColor() {
		return Preferences.roundedRectColor;
	}
	
	/**
	 * Line tool colour, cached and stored under LineColor.
	 */
	public final void setLineColor(int color) {
		Preferences.lineColor = color;
		prefFile.putInt("LineColor", Preferences.lineColor);
	}
	
	public final int getLineColor() {
		return Preferences.lineColor;
	}
	
	//ellipse
	public final void setEllipseColor(int color) {
		// Ellipse colour, cached and stored under EllipseColor.
		Preferences.ellipseColor = color;
		prefFile.putInt("EllipseColor", Preferences.ellipseColor);
	}
	
	public final int getEllipseColor() {
		return Preferences.ellipseColor;
	}
	
	public final void setTriColor(int color) {
		Preferences.triColor = color;
		prefFile.putInt("TriangleColor", Preferences.triColor);
	}
	
	public final int getTriColor() {
		return Preferences.triColor;
	}
	
	public final void setSquareColor(int color) {
		Preferences.squColor = color;
		prefFile.putInt("SquareColor", Preferences.squColor);
	}
	
	public final int getSquareColor() {
		return Preferences.squColor;
	}
	
	public final void setPentaColor(int color) {
		Preferences.pentaColor = color;
		prefFile.putInt("PentagonColor", Preferences.pentaColor);
	}
	
	public final int getPentaColor() {
		return Preferences.pentaColor;
	}
	
	public final void setHexaColor(int color) {
		Preferences.hexaColor = color;
		prefFile.putInt("HexagonColor", Preferences.hexaColor);
	}
	
	public final int getHexaColor() {
		return Preferences.hexaColor;
	}
	
	public final void setStarColor(int color) {
		Preferences.starColor = color;
		prefFile.putInt("StarColor", Preferences.starColor);
	}
	
	public final int getStarColor() {
		return Preferences.starColor;
	}
	
	public final void setDiamondColor(int color) {
		Preferences.diamondColor = color;
		prefFile.putInt("DiamondColor", Preferences.diamondColor);
	}
	
	public final int getDiamondColor() {
		return Preferences.diamondColor;
	}
	
	public final void setCircleColor(int color) {
		Preferences.circleColor = color;
		prefFile.putInt("CircleColor", Preferences.circleColor);
	}
	
	public final int getCircleColor() {
		return Preferences.circleColor;
	}
	
	public final void setRectColor(int color) {
		Preferences.rectColor = color;
		prefFile.putInt("RectColor", Preferences.rectColor);
	}
	
	public final int getRectColor() {
		return Preferences.rectColor;
	}
	
	/**
	 * Hiliter stroke colour, cached and stored under HiliterColor.
	 */
	public final void setHiliterColor(int color) {
		Preferences.hiliterColor = color;
		prefFile.putInt("HiliterColor", Preferences.hiliterColor);
	}
	
	public final int getHiliterColor() {
		return Preferences.hiliterColor;
	}
	
	/**
	 * Pen width, cached and stored under Pen1Width.
	 */
	public final void setPen1Width(int width) {	
		Preferences.pen1Width= width; 
		prefFile.putInt("Pen1Width", Preferences.pen1Width); 
	}
	
	public final int getPen1Width() {	
		return Preferences.pen1Width; 
	}
	//Transparent color of hiliter
	public final void setHiliterRectInnerColor(int color) {
		// Hiliter rectangle fill colour, cached and stored.
		Preferences.hiliterRectInnerColor = color;
		prefFile.putInt("HiliterRectInnerColor", Preferences.hiliterRectInnerColor);
	}
	
	public final int getHiliterRectInnerColor() {
		return Preferences.hiliterRectInnerColor;
	}
	
	/**
	 * The stored key is spelled HiliterOvalinnerColor with a lower-case i, and getAllValues reads
	 * that same spelling.
	 */
	public final void setHiliterOvalInnerColor(int color) {
		Preferences.hiliterOvalInnerColor = color;
		prefFile.putInt("HiliterOvalinnerColor", Preferences.hiliterOvalInnerColor);
	}
	
	public final int getHiliterOvalInnerColor() {
		return Preferences.hiliterOvalInnerColor;
	}
	
	//Transparent Rect of hiliter
	public final void setHiliterRectInnerTransparency(int trans) {
		// Hiliter fill transparencies are cached here, unlike the pen transparencies.
		Preferences.hiliterRectInnerTransparency = trans;
		prefFile.putInt("HiliterRectInnerTransparency", Preferences.hiliterRectInnerTransparency);
	}
	
	public final int getHiliterRectInnerTransparency() {
		return Preferences.hiliterRectInnerTransparency;
	}
	
	public final void setHiliterOvalInnerTransparency(int trans) {
		Preferences.hiliterOvalInnerTransparency = trans;
		prefFile.putInt("HiliterOvalInnerTransparency", Preferences.hiliterOvalInnerTransparency);
	}
	
	public final int getHiliterOvalInnerTransparency() {
		return Preferences.hiliterOvalInnerTransparency;
	}
	
	/**
	 * Shape fill colour accessors, cached like the outline colours.
	 */
	public final void setRightTriInnerColor(int color) {
		Preferences.rightTriInnerColor = color;
		prefFile.putInt("RightTriangleInnerColor", Preferences.rightTriInnerColor);
	}
	
	public final int getRightTriInnerColor() {
		return Preferences.rightTriInnerColor;
	}
	
	public final void setRoundedSquareInnerColor(int color) {
		Preferences.roundedSquInnerColor = color;
		prefFile.putInt("RoundedSquareInnerColor", Preferences.roundedSquInnerColor);
	}
	
	public final int getRoundedSquareInnerColor() {
		return Preferences.roundedSquInnerColor;
	}
	
	public final void setRoundedRectInnerColor(int color) {
		Preferences.roundedRectInnerColor = color;
		prefFile.putInt("RoundedRectInnerColor", Preferences.roundedRectInnerColor);
	}
	
	public final int getRoundedRectInnerColor() {
		return Preferences.roundedRectInnerColor;
	}
	
	//ellipse
	public final void setEllipseInnerColor(int color) {
		Preferences.ellipseInnerColor = color;
		prefFile.putInt("EllipseInnerColor", Preferences.ellipseInnerColor);
	}
	
	public final int getEllipseInnerColor() {
		return Preferences.ellipseInnerColor;
	}
	
	public final void setRectInnerColor(int color) {
		Preferences.rectInnerColor = color;
		prefFile.putInt("RectInnerColor", Preferences.rectInnerColor);
	}
	
	public final int getRectInnerColor() {
		return Preferences.rectInnerColor;
	}


    /**
     * The assignment inside the argument updates the cached field and passes the same value to the
     * file in one step.
     */
    public final void setTriInnerColor(int color) {
        prefFile.putInt("TriangleInnerColor",
        triInnerColor = color);
    }

    public final int getTriInnerColor() {
        return triInnerColor;
    }

    public final void setSquareInnerColor(int color) {
        prefFile.putInt("SquareInnerColor",
        squInnerColor = color);
    }

    public final int getSquareInnerColor() {
        return squInnerColor;
    }

    public final void setPentaInnerColor(int color) {
        prefFile.putInt("PentagonInnerColor",
        pentaInnerColor = color);
    }

    public final int getPentaInnerColor() {
        return pentaInnerColor;
    }

    public final void setHexaInnerColor(int color) {
        prefFile.putInt("HexagonInnerColor",
        hexaInnerColor = color);
    }

    public final int getHexaInnerColor() {
        return hexaInnerColor;
    }

    public final void setStarInnerColor(int color) {
        prefFile.putInt("StarInnerColor",
        starInnerColor = color);
    }

    public final int getStarInnerColor() {
        return starInnerColor;
    }

    public final void setDiamondInnerColor(int color) {
        prefFile.putInt("DiamondInnerColor",
        diamondInnerColor = color);
    }

    public final int getDiamondInnerColor() {
        return diamondInnerColor;
    }

    public final void setCircleInnerColor(int color) {
        prefFile.putInt("CircleInnerColor",
        circleInnerColor = color);
    }

    public final int getCircleInnerColor() {
        return circleInnerColor;
    }

    /**
     * Border transparency accessors store the field and file together and return the field.
     */
    public final void setRightTriBorderTransperency(int value) {
        prefFile.putInt("RightTriangleBorderTransperency",
        rightTriBorderTransperency = value);
    }

    public final int getRightTriBorderTransperency() {
        return rightTriBorderTransperency;
    }

    public final void setRoundedSquareBorderTransperency(int value) {
        prefFile.putInt("RoundedSquareBorderTransperency",
        roundedSquBorderTransperency = value);
    }

    public final int getRoundedSquareBorderTransperency() {
        return roundedSquBorderTransperency;
    }

    public final void setRoundedRectBorderTransperency(int value) {
        prefFile.putInt("RoundedRectBorderTransperency",
        roundedRectBorderTransperency = value);
    }

    public final int getRoundedRectBorderTransperency() {
        return roundedRectBorderTransperency;
    }

    public final void setEllipseBorderTransperency(int value) {
        prefFile.putInt("EllipseBorderTransperency",
        ellipseBorderTransperency = value);
    }

    public final int getEllipseBorderTransperency() {
        return ellipseBorderTransperency;
    }

    public final void setRectBorderTransperency(int value) {
        prefFile.putInt("RectBorderTransperency",
        rectBorderTransperency = value);
    }

    public final int getRectBorderTransperency() {
        return rectBorderTransperency;
    }

    public final void setTriBorderTransperency(int value) {
        prefFile.putInt("TriangleBorderTransperency",
        triBorderTransperency = value);
    }

    public final int getTriBorderTransperency() {
        return triBorderTransperency;
    }

    public final void setSquareBorderTransperency(int value) {
        prefFile.putInt("SquareBorderTransperency",
        squBorderTransperency = value);
    }

    public final int getSquareBorderTransperency() {
        return squBorderTransperency;
    }

    public final void setPentaBorderTransperency(int value) {
        prefFile.putInt("PentagonBorderTransperency",
        pentaBorderTransperency = value);
    }

    public final int getPentaBorderTransperency() {
        return pentaBorderTransperency;
    }

    public final void setHexaBorderTransperency(int value) {
        prefFile.putInt("HexagonBorderTransperency",
        hexaBorderTransperency = value);
    }

    public final int getHexaBorderTransperency() {
        return hexaBorderTransperency;
    }

    public final void setStarBorderTransperency(int value) {
        prefFile.putInt("StarBorderTransperency",
        starBorderTransperency = value);
    }

    public final int getStarBorderTransperency() {
        return starBorderTransperency;
    }

    public final void setDiamondBorderTransperency(int value) {
        prefFile.putInt("DiamondBorderTransperency",
        diamondBorderTransperency = value);
    }

    public final int getDiamondBorderTransperency() {
        return diamondBorderTransperency;
    }

    public final void setCircleBorderTransperency(int value) {
        prefFile.putInt("CircleBorderTransperency",
        circleBorderTransperency = value);
    }

    public final int getCircleBorderTransperency() {
        return circleBorderTransperency;
    }

    /**
     * Inner transparency accessors use the same combined assignment and file write.
     */
    public final void setRightTriInnerTransperency(int value) {
        prefFile.putInt("RightTriangleInnerTransperency",
        rightTriInnerTransperency = value);
    }

    public final int getRightTriInnerTransperency() {
        return rightTriInnerTransperency;
    }

    public final void setRoundedSquareInnerTransperency(int value) {
        prefFile.putInt("RoundedSquareInnerTransperency",
        roundedSquInnerTransperency = value);
    }

    public final int getRoundedSquareInnerTransperency() {
        return roundedSquInnerTransperency;
    }

    public final void setRoundedRectInnerTransperency(int value) {
        prefFile.putInt("RoundedRectInnerTransperency",
        roundedRectInnerTransperency = value);
    }

    public final int getRoundedRectInnerTransperency() {
        return roundedRectInnerTransperency;
    }

    public final void setEllipseInnerTransperency(int value) {
        prefFile.putInt("EllipseInnerTransperency",
        ellipseInnerTransperency = value);
    }

    public final int getEllipseInnerTransperency() {
        return ellipseInnerTransperency;
    }

    public final void setRectInnerTransperency(int value) {
        prefFile.putInt("RectInnerTransperency",
        rectInnerTransperency = value);
    }

    public final int getRectInnerTransperency() {
        return rectInnerTransperency;
    }

    public final void setTriInnerTransperency(int value) {
        prefFile.putInt("TriangleInnerTransperency",
        triInnerTransperency = value);
    }

    public final int getTriInnerTransperency() {
        return triInnerTransperency;
    }

    public final void setSquareInnerTransperency(int value) {
        prefFile.putInt("SquareInnerTransperency",
        squInnerTransperency = value);
    }

    public final int getSquareInnerTransperency() {
        return squInnerTransperency;
    }

    public final void setPentaInnerTransperency(int value) {
        prefFile.putInt("PentagonInnerTransperency",
        pentaInnerTransperency = value);
    }

    public final int getPentaInnerTransperency() {
        return pentaInnerTransperency;
    }

    public final void setHexaInnerTransperency(int value) {
        prefFile.putInt("HexagonInnerTransperency",
        hexaInnerTransperency = value);
    }

    public final int getHexaInnerTransperency() {
        return hexaInnerTransperency;
    }

    public final void setStarInnerTransperency(int value) {
        prefFile.putInt("StarInnerTransperency",
        starInnerTransperency = value);
    }

    public final int getStarInnerTransperency() {
        return starInnerTransperency;
    }

    public final void setDiamondInnerTransperency(int value) {
        prefFile.putInt("DiamondInnerTransperency",
        diamondInnerTransperency = value);
    }

    public final int getDiamondInnerTransperency() {
        return diamondInnerTransperency;
    }

    public final void setCircleInnerTransperency(int color) {
        prefFile.putInt("CircleInnerTransperency",
        circleInnerTransperency = color);
    }

    public final int getCircleInnerTransperency() {
        return circleInnerTransperency;
    }

    // Multi Color Pen Preferences
    public final void setMultiColorPenWidth(int width) {
        // Multi-colour pen outer width, cached and stored.
        prefFile.putInt("MultiColorPenWidth",
        multiColorPenWidth = width);
    }

    public final void setMultiColorPenInnerWidth(int width) {
        prefFile.putInt("MultiColorPenInnerWidth",
        multiColorPenInnerWidth = width);
    }

    public final void setMultiColorPenTransparency(int value) {
        prefFile.putInt("MultiColorPenTransparency",
        multiColorPenTransparency = value);
    }

    public final int getMultiColorPenWidth() {
        return multiColorPenWidth;
    }

    public final int getMultiColorPenInnerWidth() {
        return multiColorPenInnerWidth;
    }

    /**
     * This getter reads the file, unlike the width getters beside it; the setter keeps the field
     * and file in step.
     */
    public final int getMultiColorPenTransparency() {
        return prefFile.getInt("MultiColorPenTransparency",
        multiColorPenTransparency);
    }

    // Ellipse Preferences
    public final void setEllipseWidth(int width) {
        prefFile.putInt("EllipseWidth",
        ellipseWidth = width);
    }

    /**
     * Ellipse width, cached.
     */
    public final int getEllipseWidth() {
        return ellipseWidth;
    }

    // Line Preferences
    public final void setLineWidth(int width) {
        prefFile.putInt("LineWidth",
        lineWidth = width);
    }

    public final int getLineWidth() {
        return lineWidth;
    }

    // Hiliter Preferences
    public final void setHiliterWidth(int width) {
        prefFile.putInt("HiliterWidth",
        hiliterWidth = width);
    }

    public final int getHiliterWidth() {
        return hiliterWidth;
    }

    // Right Triangle Preferences
    public final void setRightTriWidth(int width) {
        // Shape width setters store the field and key together, and the getters return the field.
        prefFile.putInt("RightTriangleWidth",
        rightTriWidth = width);
    }

    // Rounded Square Preferences
    public final void setRoundedSquareWidth(int width) {
        prefFile.putInt("RoundedSquareWidth",
        roundedSquWidth = width);
    }

    // Rounded Rectangle Preferences
    public final void setRoundedRectWidth(int width) {
        prefFile.putInt("RoundedRectWidth",
        roundedRectWidth = width);
    }

    public final int getRightTriWidth() {
        return rightTriWidth;
    }

    public final int getRoundedSquareWidth() {
        return roundedSquWidth;
    }

    public final int getRoundedRectWidth() {
        return roundedRectWidth;
    }

    // Triangle Preferences
    public final void setTriWidth(int width) {
        prefFile.putInt("TriangleWidth",
        triWidth = width);
    }

    public final void setSquareWidth(int width) {
        prefFile.putInt("SquareWidth",
        squWidth = width);
    }

    // Pentagon Preferences
    public final void setPentaWidth(int width) {
        prefFile.putInt("PentagonWidth",
        pentaWidth = width);
    }

    // Hexagon Preferences 
    public final void setHexaWidth(int width) {
        prefFile.putInt("HexagonWidth",
        hexaWidth = width);
    }

    // Star Preferences
    public final void setStarWidth(int width) {
        prefFile.putInt("StarWidth",
        starWidth = width);
    }

    // Diamond Preferences 
    public final void setDiamondWidth(int width) {
        prefFile.putInt("DiamondWidth",
        diamondWidth = width);
    }

    // Circle Preferences
    public final void setCircleWidth(int width) {
        prefFile.putInt("CircleWidth",
        circleWidth = width);
    }

    // Rect Preferences
    public final void setRectWidth(int width) {
        prefFile.putInt("RectWidth",
        rectWidth = width);
    }

    public final int getTriWidth() {
        return triWidth;
    }

    public final int getSquareWidth() {
        return squWidth;
    }

    public final int getPentaWidth() {
        return pentaWidth;
    }

    public final int getHexaWidth() {
        return hexaWidth;
    }

    public final int getStarWidth() {
        return starWidth;
    }

    public final int getDiamondWidth() {
        return diamondWidth;
    }

    public final int getCircleWidth() {
        return circleWidth;
    }

    public final int getRectWidth() {
        return rectWidth;
    }

    // Eraser Preferences
    public final void setEraserWidth(int width) {
        // Eraser width, cached and stored under EraserWidth.
        prefFile.putInt("EraserWidth",
        eraserWidth = width);
    }

    public final int getEraserWidth() {
        return eraserWidth;
    }

    // Spotlight Preferences
    public final void setSpotlightWidth(int width) {
        // Spotlight width, cached and stored under SpotlightWidth.
        prefFile.putInt("SpotlightWidth",
        spotlightWidth = width);
    }

    public final int getSpotlightWidth() {
        return spotlightWidth;
    }

    /**
     * Stores the field and key together. initPrefs calls this with the loaded value.
     */
    public final void setToolbarLocation(int location) {
        prefFile.putInt("ToolbarLocation",
        toolbarLocation = location);

    }

    /**
     * Stores both toolbar coordinates. getToolbarXY returns a new Point built from the cached
     * fields.
     */
    public final void setToolbarXY(Point tbpos) {
        prefFile.putInt("ToolbarX",
        tbx = tbpos.x);
        prefFile.putInt("ToolbarY",
        tby = tbpos.y);
    }

    public final Point getToolbarXY() {
        return new Point(tbx, tby);
    }

    public final void setToolbarColumns(int numCols) {
        prefFile.putInt("ToolbarCols",
        tbCols = numCols);
    }

    public final void setToolbarRows(int numRows) {
        prefFile.putInt("ToolbarRows",
        tbRows = numRows);

    }

    /**
     * The column and row counts are read from the file each call, with the cached field (default
     * -1) as fallback.
     */
    public final int getToolbarColumns() {
        return prefFile.getInt("ToolbarCols",
        tbCols);
    }

    public final int getToolbarRows() {
        return prefFile.getInt("ToolbarRows",
        tbRows);
    }

    /**
     * Returns the cached location, which MyListener updates when the toolbar is moved.
     */
    public final int getToolbarLocation() {
        return toolbarLocation;
    }

    public final void setToolbarOrigin(int corner) {
        prefFile.putInt("ToolbarOrigin",
        toolbarOrigin = corner);
    }

    public final int getToolbarOrigin() {
        return toolbarOrigin;
    }

    /**
     * Blank page background, cached and stored under BlankPageColor.
     */
    public final void setBlankPageColor(int color) {
        prefFile.putInt("BlankPageColor",
        backgroundColor = color);
    }

    public final int getBlankPageColor() {
        return backgroundColor;
    }

    /**
     * Curtain colour, cached and stored under CurtainColor.
     */
    public final void setCurtainColor(int color) {
        prefFile.putInt("CurtainColor",
        curtainColor = color);
    }

    public final int getCurtainColor() {
        return curtainColor;
    }


    /**
     * Grid page background, cached and stored under GridPageColor.
     */
    public final void setGridPageColor(int color) {
        prefFile.putInt("GridPageColor",
        gridBackgroundColor = color);
    }

    public final int getGridPageColor() {
        return gridBackgroundColor;
    }

    public final void setImagePageColor(int color) {
        prefFile.putInt("ImagePageColor",
        imageBackgroundColor = color);
    }

    public final int getImagePageColor() {
        return imageBackgroundColor;
    }

    public final void setGridPageHLinesColor(int color) {
        prefFile.putInt("GridPageHorizontalLinesColor",
        gridHLinesColor = color);
    }



	public final int getGridPageHLinesColor() {
		return gridHLinesColor;
	}


	/**
	 * Vertical grid line colour, cached; the field is assigned before the write here.
	 */
	public final void setGridPageVLinesColor(int gridPageVLinesColor) {
		gridVLinesColor = gridPageVLinesColor;
		prefFile.putInt("GridPageVerticalLinesColor", gridPageVLinesColor);
	}


	public final int getTextColor() {
		return textColor;
	}


	/**
	 * Assigning this.textColor writes the static field, so every Preferences instance shares the
	 * value.
	 */
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
		prefFile.putInt("TextColor", textColor);
	}


	public final int getBitmapTransparentColor() {
		return bitmapTransparentColor;
	}


	/**
	 * Also a static field reached through this, so the value is shared.
	 */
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


	/**
	 * Handwriting text style, colour, family and size, each cached and stored under its HWR key.
	 */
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


	/**
	 * Shape style setters write the shared static field and the file key together.
	 */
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


	/**
	 * Ellipse style, cached and stored under EllipseStyle.
	 */
	public final void setEllipseStyle(int ellipseStyle) {
		this.ellipseStyle = ellipseStyle;
		prefFile.putInt("EllipseStyle", ellipseStyle);
	}


	public final int getEllipseStyle() {
		return ellipseStyle;
	}


	/**
	 * Hiliter style, cached and stored under HiliterStyle.
	 */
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


	/**
	 * Returns the public static code, which other classes can also read directly.
	 */
	public final int getShapeTool() {
		return ShapeTool;
	}


	public final int getRectStyle() {
		return rectStyle;
	}


	/**
	 * Updates the public static code and stores it under CurrentHiliterTool.
	 */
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


	/**
	 * Updates the public static code and stores it under CurrentShapeTool.
	 */
	public final void setShapeTool(int shapeTool) {
		ShapeTool = shapeTool;
		prefFile.putInt("CurrentShapeTool", shapeTool);
	}


	public final void setRectStyle(int rectStyle) {
		this.rectStyle = rectStyle;
		prefFile.putInt("RectStyle", rectStyle);
	}


	/**
	 * Drawing mode code, cached and stored under DrawingMode.
	 */
	public final int getMode() {
		return drawingMode;
	}


	public final void setMode(int mode) {
		drawingMode = mode;
		prefFile.putInt("DrawingMode", drawingMode);
	}


	/**
	 * Text style, cached and stored under TextStyle.
	 */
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


	/**
	 * Grid line style codes are combo indexes, 0 to 3.
	 */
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


	/**
	 * The spacing setters store the raw value they are given. The combos pass numbers from 5 to
	 * 80.
	 */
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


	/**
	 * The width setters are called by getSpinnerValues with the spinner values.
	 */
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


	/**
	 * Stamp index, cached and stored under StampIndex.
	 */
	public final void setStampIndex(int index) {
		stampIndex = index;
		prefFile.putInt("StampIndex", stampIndex);	
	}


	public final int getStampIndex() {
		return stampIndex;
	}


	/**
	 * Spotlight shape index, cached and stored.
	 */
	public final void setSpotlightShape(int index) {
		spotlightShape = index;
		prefFile.putInt("SpotlightShape", spotlightShape);
	}


	public final int getSpotlightShape() {
		return spotlightShape;
	}


	/**
	 * 0 is horizontal and 1 vertical, in the combo's order.
	 */
	public final void setGalleryOrientation(int index) {
		galleryOrientation = index;
		prefFile.putInt("GalleryOrientation", galleryOrientation);
	}


	public final int getGalleryOrientation() {
		return galleryOrientation;
	}


	/**
	 * Placement code, 0 to 4, in the image position combo's order.
	 */
	public final void setImagePosition(int placement) {
		imagePosition = placement;	
		prefFile.putInt("ImagePlacement", imagePosition);
	}


	public final int getImagePosition() {
		return imagePosition;
	}


	/**
	 * Floating tool position, kept as two separate keys.
	 */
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


	/**
	 * Persists the choice and applies it at once to the shared ToolTipManager, which controls
	 * tooltips across the whole application.
	 */
	public final void setShowToolTips(int truth) {
		showToolTips = truth;
		prefFile.putInt("ShowTooltips", showToolTips);
		setToolTipStatus(truth);
	}
	
	/**
	 * 0 disables tooltips and any other value enables them. It does not write the file, so
	 * getAllValues uses it to apply the loaded setting.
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
	 * This setter stores under HideToolbarInMouseMode, while setHideToolbarAlways uses the
	 * HideToolbar key.
	 */
	public final void setHideToolbar(int hide) {
		 hideToolBar = hide;
		 prefFile.putInt("HideToolbarInMouseMode", hideToolBar);
	}


	public final int getHideToolbar() {
		return hideToolBar;
	}


	/**
	 * Uses the HideToolbar key, and is loaded from that key in getAllValues.
	 */
	public final void setHideToolbarAlways(int hide) {
		hideToolBarAlways = hide;
		prefFile.putInt("HideToolbar", hideToolBarAlways);
	}


	public final int getHideToolbarAlways() {
		return hideToolBarAlways;
	}


	/**
	 * Recomputes the usable screen straight away, so Constants.interwrite.currentWindow must exist
	 * when this is called.
	 */
	public final void setExcludeMenubar(int exclude) {
		excludeMenubar = exclude; 
		prefFile.putInt("ExcludeMenubar", excludeMenubar);
		Constants.interwrite.currentWindow.setUsableScreen(); 
	}


	public final int getExcludeMenubar() {
		return excludeMenubar;
	}

	/**
	 * 0 is No and 1 is Yes in the transparency combo. getUseTransparency treats any positive value
	 * as on.
	 */
	public final void setBitmapTransparency(int mode) {
		bitmapTransparent = mode;
		prefFile.putInt("BitmapTransparent",bitmapTransparent);
	}
	
	public final int getBitmapTransparency() {
		return bitmapTransparent;
	}


	/**
	 * Stored at once; MyListener warns that a restart is needed.
	 */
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


	/**
	 * Reads the file, with the cached field as fallback.
	 */
	public final int getShowPrimaryToolbar() {
		return prefFile.getInt("ShowPrimaryToolbar", showPrimaryToolbar);
	}

	/**
	 * Outside InterWrite mode, 0 is stored whatever value is passed.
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
	 * Reports 0 outside InterWrite mode, whatever is cached.
	 */
	public int getToolbarButtonSize( ) {
		if (InterWrite.mode)
            return toolbarButtonSizing;
        else
            return 0;
	}

    /**
     * Both branches write the key, but outside InterWrite mode the value written is 0.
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

	public int getRCTDialogsOption( ) {
		if (InterWrite.mode)
			return floatingRightClickDialogs;
		else
			return 0;
	}

	/**
	 * True for any positive value. For example, 1 (Yes in the combo) gives true and 0 gives false.
	 */
	public final boolean getUseTransparency(){
		if(bitmapTransparent > 0){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Hide-window setting, cached and stored under HideWindow.
	 */
	public final void setHideWindow(int value) {
		hideWindow = value;
		prefFile.putInt("HideWindow", hideWindow);
	}

	public final int getHideWindow() {
		return hideWindow;
	}
	
	/**
	 * User gallery visibility, cached and stored under ShowUserGallery.
	 */
	public final void setShowUserGallery(int value) {
		showUserGallery = value;
		prefFile.putInt("ShowUserGallery", showUserGallery);
	}

	public final int getShowUserGallery() {
		return showUserGallery;
	}

	/**
	 * Current tool code, cached and stored under CurrentTool.
	 */
	public final void setCurrentTool(int value) {
		currentTool = value;
		prefFile.putInt("CurrentTool", currentTool);
	}

	public final int getCurrentTool() {
		return currentTool;
	}

	/* Handles the recent files menu */
	public final void setRecentFileIndex(int value) {
		// Moves only the counter; no slot or file entry changes.
		currentRecentFileIndex = value;
	}

	public final int getRecentFileIndex() {
		return currentRecentFileIndex;
	}
	
	/**
	 * Empties all five slots in memory and in the file and resets the counter, so the next
	 * addRecentFile starts from slot 1.
	 */
	public final void clearRecentMenu() {
		for (int i = 1; i <= 5; i++)
			setRecentFile(i, "");
		
		currentRecentFileIndex = 0;
	}

	/**
	 * Slots are numbered from 1. Any other index returns the literal 'bad'.
	 */
	public final String getRecentFile(int index)
	{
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
		// An empty name never counts as present.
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

	/**
	 * Moves the filled slots down one place and puts filename in slot 1. A name already in the
	 * list returns early without being moved to the top.
	 */
	public final void addRecentFile(String filename)
	{
		// First, check to see if this filename is already
		// in the list.  If so, we won't need to do anything.
		if (isRecentFileInList(filename)) return;

		// Example: with three entries A, B, C, slot 4 gets C, slot 3 gets B and slot 2 gets A.
		// When five are filled, slot 5 is skipped as a source, so the oldest entry is overwritten.
		for (int i = currentRecentFileIndex; (i > 0); i--)
		{
			if (i == 5)
				continue;
			setRecentFile(i+1, getRecentFile(i));	
		}

		// The newest file always lands in slot 1.
		setRecentFile(1, filename);

		// The count grows by one per new name and stops at 5.
		currentRecentFileIndex++;
		if (currentRecentFileIndex > 5)
			currentRecentFileIndex = 5;
	}

	/**
	 * Writes both the field and the RecentFileN key. Indexes outside 1 to 5 change nothing but
	 * still return true.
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


	/**
	 * Layer manager position, shared statically and stored under LayerManagerX and LayerManagerY.
	 */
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


    /**
     * Overlays stored values onto the defaults key by key, passing each current field as the
     * fallback so that a missing key keeps its default. It also pushes the loaded folders into
     * InterWrite, drops recent files that no longer exist and applies the tooltip setting, so it
     * does more than set fields. A few keys use literal fallbacks instead of the field, such as
     * the gallery bounds and the multi-colour pen transparencies.
     */
    private final void getAllValues() {

        defaultGwbFolder = prefFile.getString(DEFAULT_GWB_FOLDER, defaultGwbFolder);
        defaultExportFolder = prefFile.getString(DEFAULT_EXPORT_FOLDER, defaultExportFolder);
        userStampsFolder = prefFile.getString(USER_STAMPS_FOLDER, userStampsFolder);
        userPicturesFolder = prefFile.getString(USER_PICTURES_FOLDER, userPicturesFolder);
        userRecordingsFolder = prefFile.getString(USER_RECORDINGS_FOLDER, userRecordingsFolder);
        userGalleryDBFolder = prefFile.getString(USER_GALLERY_DATABASE_FOLDER, userGalleryDBFolder);
        // Loaded folders are handed to the application right away, before any other value is read.
        InterWrite.setUserGWBDir(defaultGwbFolder);
        InterWrite.setUserPicturesDir(userPicturesFolder);
        InterWrite.setUserStampsDir(userStampsFolder);
        InterWrite.setUserExportDir(defaultExportFolder);
        InterWrite.setUserRecordingDir(userRecordingsFolder);
        InterWrite.setUserGalleryDBDir(userGalleryDBFolder);

        // Gallery options fall back to a literal 0.
        GALLERY_VIEW_OPTION = prefFile.getInt("GALLERY_VIEW_OPTION", 0);
        GALLERY_LAYOUT_OPTION = prefFile.getInt("GALLERY_LAYOUT_OPTION", 0);

        // Toolbar location and geometry are read before initPrefs writes the location back.
        toolbarLocation = prefFile.getInt("ToolbarLocation", toolbarLocation);
        tbx = prefFile.getInt("ToolbarX", tbx);
        tby = prefFile.getInt("ToolbarY", tby);
        tbCols = prefFile.getInt("ToolbarCols", tbCols);
        tbRows = prefFile.getInt("ToolbarRows", tbRows);

        // Page colours and grid settings keep their setupDefaults values when their keys are
        // missing.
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
        // Swatch selection indexes, read from keys with the same names as the fields.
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
        // Literal 255 fallback rather than the field, which has the same default value.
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

        // Multi-colour pen colours, widths and style fall back to their defaults.
        multiColorPenColor1 = prefFile.getInt("MultiColorPenColor1", multiColorPenColor1);
        multiColorPenColor2 = prefFile.getInt("MultiColorPenColor2", multiColorPenColor2);
        multiColorPenWidth = prefFile.getInt("MultiColorPenWidth", multiColorPenWidth);
        multiColorPenInnerWidth = prefFile.getInt("MultiColorPenInnerWidth", multiColorPenInnerWidth);
        multiColorPenStyle = prefFile.getInt("MultiColorPenStyle", multiColorPenStyle);
        // Language and country strings; an empty string stands for the system default.
        language = prefFile.getString("Language", language);
        country = prefFile.getString("Country", country);
        registrationCompleted = prefFile.getInt("REGISTRATION_COMPLETED_FLAG", registrationCompleted);
        notRegisteredCounter = prefFile.getInt("NOT_REGISTERED_COUNTER", notRegisteredCounter);

        // Smoothing is reloaded into the field only; the global flag keeps the value set in
        // setupDefaults.
        lineSmoothing = prefFile.getInt("LineSmoothing", lineSmoothing);
        autoSaveInterval = prefFile.getInt("AutoSaveInterval", autoSaveInterval);
        lineColor = prefFile.getInt("LineColor", lineColor);
        ellipseColor = prefFile.getInt("EllipseColor", ellipseColor);

        // Button size and floating dialogs are read only in InterWrite mode, otherwise forced to
        // 0.
        if (InterWrite.mode) {
            toolbarButtonSizing = prefFile.getInt("ToolbarButtonSizing", toolbarButtonSizing);
        } else {
            toolbarButtonSizing = 0;
        }
        if (InterWrite.mode) {
            floatingRightClickDialogs = prefFile.getInt("Floatingrightclickdialogs", floatingRightClickDialogs);
        } else {
            floatingRightClickDialogs = 0;
        }

        // Shape line colours keep the pen-derived defaults when their keys are missing.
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
        // verifyFile rejects empty names and missing files. A rejected slot is removed from the
        // file and cleared, and each existing file raises currentRecentFileIndex by one.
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
        // Applies the loaded tooltip setting to ToolTipManager straight away; setToolTipStatus
        // does not write the file.
        setToolTipStatus(showToolTips);

        // Menu bar exclusion is only loaded here; the usable screen update happens in the setter.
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
        // The tool codes loaded here override the fixed codes from setupDefaults.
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

        // Gallery bounds use a literal 0 fallback, matching their reset values.
        galleryX = prefFile.getInt("GalleryX", 0);
        galleryY = prefFile.getInt("GalleryY", 0);
        galleryW = prefFile.getInt("GalleryWidth", 0);
        galleryH = prefFile.getInt("GalleryHeight", 0);

        // Transparency indexes fall back to the Constants-derived defaults.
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

        // Dash styles fall back to the Constants-derived defaults.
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

        // Custom lists are loaded as raw strings and parsed only when a getter runs.
        pen1CustomWidths = prefFile.getString("Pen1CustomWidthString", pen1CustomWidths);
        lineCustomWidths = prefFile.getString("LineCustomWidthString", lineCustomWidths);
        hiliterCustomWidths = prefFile.getString("HiliterCustomWidthString", hiliterCustomWidths);
        shapesCustomWidths = prefFile.getString("ShapesCustomWidthString", shapesCustomWidths);
        mcpCustomWidths = prefFile.getString("McpCustomWidthString", mcpCustomWidths);
        mcpInnerCustomWidths = prefFile.getString("McpInnerCustomWidthString", mcpInnerCustomWidths);

        pen1CustomTransparencies = prefFile.getString("Pen1CustomTransparencyString", pen1CustomTransparencies);
        lineCustomTransparencies = prefFile.getString("lineCustomTransparencyString", lineCustomTransparencies);
        hiliterCustomTransparencies = prefFile.getString("HiliterCustomTransparencyString", hiliterCustomTransparencies);
        shapesCustomTransparencies = prefFile.getString("ShapesCustomTransparencyString", shapesCustomTransparencies);
        shapesInnerCustomTransparencies = prefFile.getString("ShapesInnerCustomTransparencyString", shapesInnerCustomTransparencies);
        mcpCustomTransparencies = prefFile.getString("McpCustomTransparencyString", mcpCustomTransparencies);
        mcpInnerCustomTransparencies = prefFile.getString("McpInnerCustomTransparencyString", mcpInnerCustomTransparencies);

        // Read the last used stamp name.
        selectedStamp = prefFile.getString("lastSelectedStamp", null);
        // Calendar colour loaded into its fallback field.
        CalendarBkgdColor = prefFile.getInt("CalendarBkgdColor", CalendarBkgdColor);

        // Restore layer manager dialog position
        layerManagerX = prefFile.getInt("LayerManagerX", 0);
        // Literal -1 fallback, matching setupDefaults.
        layerManagerY = prefFile.getInt("LayerManagerY", -1);

        logger.debug("getAllValues(): Done!");

    }


	/**
	 * Parses a delimited list of integers: '2*4*8' with '*' gives {2, 4, 8}. StringTokenizer skips
	 * empty fields, so '2**4' gives {2, 4}, and an empty string gives a zero-length array. Any
	 * parse failure, or a null source, is caught and logged, and the method returns null.
	 */
	public int[] splitString(String source, String delim) {
		Vector v1 = null;
		int[] token = null;
		try {
			v1 = new Vector();
			StringTokenizer st = new StringTokenizer(source, delim);

			while(st.hasMoreElements())
				v1.addElement(st.nextElement());

			// Tokens are collected first so that the result array can be sized exactly.
			int count = v1.size();
			token = new int[count];
			for(int wCntr = 0; wCntr < count; wCntr++)
				token[wCntr] = Integer.parseInt(v1.elementAt(wCntr).toString());
		} catch(Exception e) {
			// The original exception is not logged; only a new message-only exception is.
			logger.error("splitString(): ", new RuntimeException("Unable to split the request"));
			return null;
		}
		return token;
	}
	
	/**
	 * Joins the values with '*' and removes the final separator, so {3, 5} becomes '3*5'.
	 */
	public String convertToString(int[] numbers) {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<numbers.length; i++) {
			sb.append(numbers[i]);
			sb.append("*");
		}
		// Removes the trailing '*' appended after the last number.
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	/**
	 * Also counts: each existing file increments currentRecentFileIndex, and that is how
	 * getAllValues rebuilds the count.
	 */
	private final boolean verifyFile(String filename) {
		if(filename.equals("")){
			//protect against empty name preference values
			return false;
		}
		//check to see if the file exists
		File recentFile = new File( filename);
		// The counter is raised only for files present on disk.
		if (recentFile.exists()){
			currentRecentFileIndex++;
		}

		return (recentFile.exists());
	}


    /**
     * Each folder is followed by '&&&', including the last, so {a, b} is stored as 'a&&&b&&&'.
     * Folder names must not contain '&&&'.
     */
    public void setBuildGalleryFolders(String[] folders) {
        StringBuffer sb = new StringBuffer();
        for (String folder : folders) {
            sb.append(folder).append(PATH_DELIM);
        }

        String fodlerStr = sb.toString();
        prefFile.putString(BUILD_GALLERY_PATH,fodlerStr);
    }

    /**
     * Splitting 'a&&&b&&&' gives {a, b}, because String.split drops trailing empty strings. An
     * empty or missing entry gives a zero-length array.
     */
    public String[] getBuildGalleyFolders() {
        String[] folders = new String[0];
        String foldersStr = prefFile.getString(BUILD_GALLERY_PATH, "");
        if (!foldersStr.equals("")) {
            folders = foldersStr.split(PATH_DELIM);
        }
        return folders;
    }

    /**
     * 
     * @return the selected option for the gallery view
     */
    public int getGalleryViewOption() {
    	// Read straight from the file with a 0 fallback; the field loaded at startup is not
    	// consulted.
    	return prefFile.getInt("GALLERY_VIEW_OPTION",0);
    }
    
    /**
     * 
     * Sets the selected option for the gallery view
     */
    public void setGalleryViewOption(int value) {
    	// Writes only the file; GALLERY_VIEW_OPTION is not updated.
    	prefFile.putInt("GALLERY_VIEW_OPTION",value);
    }
    
    /**
     * 
     * @return the selected option for the gallery layout
     */
    public int getGalleryLayoutOption() {
    	return prefFile.getInt("GALLERY_LAYOUT_OPTION",0);
    }
    
    /**
     * 
     * Sets the selected option for the gallery layout
     */
    public void setGalleryLayoutOption(int value) {
    	prefFile.putInt("GALLERY_LAYOUT_OPTION",value);
    }
	
	
	/**
	 * Folder getters read the file with the cached field as fallback, and the setters update both
	 * through the combined assignment.
	 */
	public final String getDefaultExportFolder() {
		return prefFile.getString(DEFAULT_EXPORT_FOLDER,defaultExportFolder);
	}
	
	public void setDefaultExportFolder(String value) {
		prefFile.putString(DEFAULT_EXPORT_FOLDER,defaultExportFolder = value);
	}
	
	public final String getDefaultGwbFolder() {
		return prefFile.getString(DEFAULT_GWB_FOLDER,defaultGwbFolder);
	}
	
	public void setDefaultGwbFolder(String value) {
		prefFile.putString(DEFAULT_GWB_FOLDER,defaultGwbFolder = value);
	}
	
	public final String getUserGalleryDBFolder() {
		return prefFile.getString(USER_GALLERY_DATABASE_FOLDER,userGalleryDBFolder);
	}
	
	public void setUserGalleryDBFolder(String value) {
		prefFile.putString(USER_GALLERY_DATABASE_FOLDER,userGalleryDBFolder = value);
	}
	
	public final String getUserPicturesFolder() {
		return prefFile.getString(USER_PICTURES_FOLDER, userPicturesFolder);
	}
	
	public void setUserPicturesFolder(String value) {
		prefFile.putString(USER_PICTURES_FOLDER,userPicturesFolder = value);
	}
	
	public final String getUserRecordingsFolder() {
		return prefFile.getString(USER_RECORDINGS_FOLDER,userRecordingsFolder);
	}
	
	public void setUserRecordingsFolder(String value) {
		prefFile.putString(USER_RECORDINGS_FOLDER,userRecordingsFolder = value);
	}
	
	public final String getUserStampsFolder() {
		return prefFile.getString(USER_STAMPS_FOLDER,userStampsFolder );
	}
	
	public void setUserStampsFolder(String value) {
		prefFile.putString(USER_STAMPS_FOLDER,userStampsFolder = value);
	}
	
	/**
	 * Returns the key name used for the language entry, the same text as the LANGUAGE constant.
	 */
	public String getLANGUAGE() {
		return "Language";
	}

	public String getCOUNTRY() {
		return "Country";
	}

	/**
	 * The directory given to the constructor.
	 */
	public String getPreferencesDir() {
		return preferencesDir;
	}

	/**
	 * Stored as 1 or 0 under ENABLE_TABLET.
	 */
	public void setEnableChckBox(boolean checkTablet) {
		if(checkTablet){
			prefFile.putInt(ENABLE_TABLET, 1);
		}
		else{
			prefFile.putInt(ENABLE_TABLET, 0);
		}
	}

	/**
	 * Returns 0 when the key was never written.
	 */
	public int getEnableChckBox() {
		int checkTablet;
		checkTablet = prefFile.getInt(ENABLE_TABLET,0);
		return checkTablet;
	}

	/**
	 * Stored under the PASSWORD key as given.
	 */
	public  void setPassword(String str){
		prefFile.putString(PASSWORD, str);
	}

	/**
	 * Returns 'NO_PASSWORD' when no value is stored.
	 */
	public String getPassword(){
		String password;
		password = prefFile.getString(PASSWORD, "NO_PASSWORD");
		return password;
	}

	/**
	 * The row of section buttons above the cards. Each button shows its card and retitles the
	 * dialog. All but the customize-toolbar button first let the customizer finish, and switch
	 * only when there is no customizer, no sip, or a true sip result.
	 */
	private final class ControlPanel extends JPanel {
		private Logger logger = Logger.getLogger(ControlPanel.class);

		public ControlPanel() {

			// Text sits under the icon, at an 11-point font, with no border or focus painting, and
			// the same styling is repeated for each button.
			JButton btn1 = new JButton(Constants.interwrite.getRes().getString("General"), GeneralIcon);
			btn1.setBorderPainted(false);
			btn1.setFocusPainted(false);
			btn1.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn1.setHorizontalTextPosition(SwingConstants.CENTER);
			btn1.setFont( btn1.getFont().deriveFont(11f) );

			JButton btn2 = new JButton(Constants.interwrite.getRes().getString("GridPage"), GridPageIcon);
			btn2.setBorderPainted(false);
			btn2.setFocusPainted(false); 
			btn2.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn2.setHorizontalTextPosition(SwingConstants.CENTER);
			btn2.setFont( btn2.getFont().deriveFont(11f) );

			JButton btn4 = new JButton(Constants.interwrite.getRes().getString("CUSTOMIZE_TOOLBAR"), toolbarIcon);
			btn4.setBorderPainted(false);
			btn4.setFocusPainted(false); 
			btn4.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn4.setHorizontalTextPosition(SwingConstants.CENTER);
			btn4.setFont( btn4.getFont().deriveFont(11f) );

			// These icons are loaded here rather than in CreateDialog, and kept in the outer
			// fields.
			toolbarSettingIcon = LoadResource.loadImageIcon("confg_32x32.png");
			JButton btn5 = new JButton(Constants.interwrite.getRes().getString("Toolbar_Settings"), toolbarSettingIcon);
			btn5.setBorderPainted(false);
			btn5.setFocusPainted(false);
			btn5.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn5.setHorizontalTextPosition(SwingConstants.CENTER);
			btn5.setFont( btn5.getFont().deriveFont(11f) );

			optionsSettingIcon = LoadResource.loadImageIcon("prefs_32x32.png");
			JButton btn6 = new JButton(Constants.interwrite.getRes().getString("OPTION_SETTINGS"), optionsSettingIcon);
			btn6.setBorderPainted(false);
			btn6.setFocusPainted(false);
			btn6.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn6.setHorizontalTextPosition(SwingConstants.CENTER);
			btn6.setFont( btn5.getFont().deriveFont(11f) );

			tabletLayoutIcon = LoadResource.loadImageIcon("tabletLayout_32x32.png");
			JButton btn7 = new JButton(Constants.interwrite.getRes().getString("TABLET_LAYOUT"), tabletLayoutIcon);
			btn7.setBorderPainted(false);
			btn7.setFocusPainted(false);
			btn7.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn7.setHorizontalTextPosition(SwingConstants.CENTER);
			btn7.setFont( btn5.getFont().deriveFont(11f) );


			// The buttons are laid out left to right in the same order as the cards.
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			this.add(btn1);
			this.add(btn2);
			this.add(btn4);
			this.add(btn5);
			this.add(btn6);
			this.add(btn7);

			//Respond to events from the control-panel buttons. This
			//listener simply tells the cl CardLayout object to display
			//the named card.

			btn1.addActionListener( new ActionListener() {
				// Switching is refused when the customizer's sip reports a false result.
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel1");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("General"));
					}
				}
			});

			btn2.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel2");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("GridPage"));
					}
				}
			});

			// Opening the customizer card is never blocked. It calls ctp directly, which
			// CreateDialog has set by the time this button can be clicked.
			btn4.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cl.show(cards, "panel4");
					prefDialog.setTitle(Constants.interwrite.getRes().getString("CUSTOMIZE_TOOLBAR"));
					ctp.checkRightClickAndPrimaryPanels();
				}
			});

			btn5.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel5");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("Toolbar_Settings"));
					}
				}
			});
			btn6.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel6");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("OPTION_SETTINGS"));
					}
				}
			});

			btn7.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel7");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("TABLET_LAYOUT"));
					}
				}
			});
		}
	}

	/**
	 * Routes combo selections to setters by comparing the event source with each combo field. For
	 * most combos the selected index is what gets stored.
	 */
	class MyListener implements ItemListener {
		private Logger logger = Logger.getLogger(MyListener.class);

		/**
		 * A selection change sends DESELECTED for the old item and SELECTED for the new one, so
		 * acting only on SELECTED stores each change once.
		 */
		public void itemStateChanged(ItemEvent e){
			Object item;
			JComboBox cb = (JComboBox)e.getSource();

			if(e.getStateChange()== ItemEvent.SELECTED){
				if (Constants.DEBUG) {
					Constants.MSGWINDOW.writeMessage("CB selected: " + e.getItem());
				}
				logger.debug("itemStateChanged(): CB selected: " + e.getItem());
				// The selected index; most branches store it unchanged as the preference code.
				int stype = cb.getSelectedIndex();

				// Grid combos also flag the grid settings as changed.
				if(cb == hstyle){
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageHLinesStyle(stype);
				} else if(cb == vstyle) {
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageVLinesStyle(stype);
				} else if(cb == imageposition) {
					setImagePosition(stype);
				} else if(cb == tbarposition) {
					// Moving the toolbar takes effect immediately, and the curtain, if shown, is
					// refitted to the new area.
					setToolbarLocation(stype);
					Constants.interwrite.annotation.MoveToolBar(stype);
					if(Constants.interwrite.curtain != null){
						Constants.interwrite.curtain.setCurtainBounds(Constants.interwrite.annotation.getCurtainRect());
					}
				} else if(cb == toolbarorigin) {
					setToolbarOrigin(stype);
					// An origin change re-runs MoveToolBar with the current location.
					Constants.interwrite.annotation.MoveToolBar(getToolbarLocation());
				} else if(cb == showtooltips) {
					// Tooltip changes apply to ToolTipManager through setShowToolTips.
					setShowToolTips(stype);
				} else if(cb == galleryOrient) {
					setGalleryOrientation(stype);
				} else if(cb == hidetoolbar) {
					setHideToolbar(stype);
				} else if(cb == excludemenubar) {
					// The setter recomputes the usable screen at once.
					setExcludeMenubar(stype);
				}else if(cb == bitmapTransparency) {
					setBitmapTransparency(stype);
					item = bitmapTransparency.getSelectedItem();
					// Compares the index, so the colour button only enables while "Yes" (index 1)
					// is selected, in any language.
					if(bitmapTransparency.getSelectedIndex() == 1){
						bitmapTransparentColorButton.setEnabled(true);
					}
					else {
						bitmapTransparentColorButton.setEnabled(false);
					}
				} else if(cb == hidewindow) {
					setHideWindow(stype);
				} else if (cb == windowSizingCombo){
					// Window sizing is stored immediately, but a restart is needed, hence the
					// warning. Unit test runs skip the dialog.
					setWindowSizing(stype);
					//show warning
					if(InterWrite.jUnitFlag == false) {
						JOptionPane.showMessageDialog(Constants.interwrite.prefs.prefDialog,
							Constants.interwrite.getRes().getString("Restart"),
							Constants.interwrite.getRes().getString("InterWrite_Mac1"),
							JOptionPane.WARNING_MESSAGE);
					}
                } else if (cb == Preferences.this.slShape) {
                    // Only the index is stored for the spotlight shape.
                    setSpotlightShape(stype);
                } else 	if(cb == hspacing) {
					// The spacing is stored as the number in the list item, not the index: index 5
					// is '30', stored as 30.
					String spacing = (String) hspacing.getItemAt(stype);
					logger.debug("itemStateChanged(): item = " + spacing);
					int value = Integer.parseInt(spacing);
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageHLinesSpacing(value);
				} else if(cb == vspacing) {
					// Same as the horizontal spacing, parsed from the item text.
					String spacing = (String) vspacing.getItemAt(stype);
					logger.debug("itemStateChanged(): item = " + spacing);					
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageVLinesSpacing(Integer.parseInt(spacing));
				} else if (cb == selectLanguageMenuBar) {
					// Only flags the change; doLanguageUpdate runs when the window closes.
					isLanguageChanged = true;
				} else if (cb == lineSmoothingOnOff) {
					// The combo index is passed straight in, so index 0 turns smoothing on.
					setLineSmoothing(cb.getSelectedIndex());
				} else if(cb==autoSaveDelayComboBox) {
                    // The index maps to an interval. Its minutes are stored, and the auto save
                    // task is rescheduled at once using milliseconds.
                    AutoSave.AUTOSAVE_INTERVAL interval = AutoSave.AUTOSAVE_INTERVAL.valueAtIndex(cb.getSelectedIndex());
                    setAutoSaveInterval(interval.getMinutes());
                    Constants.interwrite.scheduleAutoSaveTask(interval.getMilliSeconds());
                }

			}else if(e.getStateChange()== ItemEvent.DESELECTED) {
			}
		}
	}

}
