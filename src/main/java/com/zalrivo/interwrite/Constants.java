/*
 * Holds the program's shared settings as static members of one abstract class, with no methods. It
 * defines fixed numeric codes for tools, shapes, entity kinds, edit actions, file and page types,
 * colours, widths and file-format versions, along with path, RTF, stroke and cursor values. It
 * also has mutable statics that other classes read and write directly as process-wide state: the
 * current tool, platform flags, feature switches, UI references and toolbar slot positions. Class
 * initialization runs the field initializers and the static block in source order. That loads a
 * resource bundle, reads a system property and builds AWT cursor, stroke, hint and point objects.
 * A missing bundle therefore fails the first access to any member that needs initialization.
 */
package com.zalrivo.interwrite;

import com.apple.mrj.MRJOSType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

/**
 * Declared abstract, so new Constants() does not compile; every member is static and reached
 * through the class name. Members that are static final with a literal or constant-expression
 * initializer are compile-time constants. The compiler copies them into each class that uses them,
 * so changing one needs those classes recompiled too. Reading only such a constant does not
 * trigger this class's initialization, but reading a field such as DEBUG, res or INSTALL_PATH
 * does.
 */
public abstract class Constants
{
  /**
   * These switches are not final, so any class in the package can flip them at run time (DEBUG
   * from anywhere, being public). The values here are just the start-up defaults.
   */
  public static boolean DEBUG = false;
  static boolean ENABLE_ROTATION = true;
  static boolean ENABLE_DEBUG_ROTATION = false;
  static boolean ENABLE_LINE_SMOOTHING = false;
  static boolean ENABLE_LINE_SMOOTHING_RUNTIME = false;
  static boolean ENABLE_STRETCH = true;

  static boolean isCopying = false;    // to indicate whether a copy is in progress or not

  // interwrite pro definitions
  static final ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
  /**
   * Kept as Strings so the leading zero of "00" survives when the parts are joined, as "5" + "." +
   * "00" gives "5.00"; as an int it would print as 0.
   */
  static final String MajorVersion = "5";    // corresponds to Version #5.xx
  static final String MinorVersion = "00";   // corresponds to Version #x.00
  static final String BuildNumber = "0061";    // build number

  //constants for image type
  static final int STAMP_IMAGE = 1;
  static final int GALLERY_IMAGE = 2;
  /**
   * Mutable holder for one of the three image kinds STAMP_IMAGE, GALLERY_IMAGE and EQUATION_IMAGE
   * (1 to 3); it starts at STAMP_IMAGE.
   */
  static int stampCase = STAMP_IMAGE;
  static final int EQUATION_IMAGE = 3;

  // constants for DashedRect array index
  static  final int BORDERCOLOR = 0;
  static final int BORDERWIDTH = 1;
  static final int BORDERSTYLE = 2;
  static final int BORDERTRANSPERENCY = 3;
  static final int FILLCOLOR = 4;
  static final int FILLTRANSPERENCY = 5;
  /**
   * The seven slot names run from 0 to 6, so an array indexed by them needs length 7 or more;
   * SHAPESTYLE is the highest index.
   */
  static final int SHAPESTYLE = 6;

// constant for switch case
  public static  int shapeCase = 0;
  /**
   * shapeCase above starts at 0, which equals SHAPEBORDERSTYLE, so until something assigns
   * shapeCase a switch on it takes the SHAPEBORDERSTYLE case.
   */
  static final int SHAPEBORDERSTYLE = 0;

// border and inner transparency values
  static  final  int BORDER_TRANSVALUE = 255;
  static  final   int INNER_TRANSVALUE = 255;

  //constants used for minimum size of shape
  static final int ShapeMinSize  = 16;
  public static final int entityMinSize  = 20;

/**
 * Shape action codes sit in two blocks, 1201 to 1207 and 3301 to 3306, and highlighter codes in
 * 4001 to 4005. A check written as a numeric range instead of single values must cover both shape
 * blocks.
 */
static final int SHAPECREATED = 1201;
static final int SHAPEEDITBR = 1202;
static final int SHAPEEDITCLR = 1203;
static final int SHAPEEDITWID = 1204;
static final int SHAPEEDITER = 1205;
static final int SHAPEROTATE = 1206;
static final int SHAPESTRETCHBR  = 1207;
static final int SHAPEEDITSTYLE  = 3301;
static final int SHAPEEDITINNERCOLOR   = 3302;
static final int SHAPEEDITBORDERTRANSPARENCY  = 3303;
static final int SHAPEEDITINNERTRANSPARENCY = 3304;
static final int SHAPEEDITIBORDERSTYLE  = 3305;
static final int SHAPEEDITENTITYTYPE  = 3306;
static final int HILITERCREATED = 4001;
static final int HILITEREDITER = 4002;
static final int HILITEREDITERV = 4003;
static final int HILITEREDITMDV = 4004;
static final int HILITEREDITADV = 4005;

  //constants used for Text Insertion
static final int IS_APPEND = 101;
static final int IS_REPLACE = 102;
static final int IS_PROMPT = 103;

  // Constants for Tool Buttons
  static final int NONTOOL = 0;
  /**
   * Tool ids are spread between 2 and 141 with gaps, so they cannot serve directly as array
   * indices; code that keys data by tool id needs a map or a switch.
   */
  static final int PENBTN1 = 2;
  static final int HILITERBTN = 10;
  static final int ERASERBTN = 12;
  static final int SELECTBTN =14;
  static final int TEXTBTN = 16;
  static final int MULTICOLORBTN = 18;
  static final int SELECTT = 96;
  static final int LINEBTN = 98;
  static final int HILITERPENBTN = 99;
  static final int FILLEDRECTBTN = 101;
  static final int SPOTLIGHTBTN = 103;
  static final int STAMPBTN = 104;
  static final int SHAPEBTN = 131;
  static final int PANBTN = 119;
  public static final int SQUAREBTN = 107;
  static final int ROUNDEDSQUAREBTN = 108;
  public static final int RECTBTN = 109;
  static final int ROUNDEDRECTBTN = 110;
  public static final int CIRCLEBTN = 111;
  public static final int ELLIPSEBTN = 112;
  static final int STARBTN = 113;
  public static final int DIAMONDBTN = 114;
  public static final int TRIANGLEBTN = 115;
  public static final int RIGHTTRIBTN = 116;
  public static final int PENTAGONBTN = 117;
  public static final int HEXAGONBTN = 118;
  public static final int POLYGONBTN = 119;
  static final int PATRICECIRCLEBTN = 137;
  public static final int ARC_OF_ELLIPSEBTN = 138;
  public static final int ARC_OF_CIRCLEBTN = 139;
  public static final int ARC_BTN = 140;
  static final int HILITERRECTBTN = 120;
  static final int HILITERELLIPSEBTN = 121;
  public static final int HANDWRITING_RECOGNITION_BTN = 122;
  public static final int EQUATION_RECOGNITION_BTN = 136;
  public static final int EQUATION_EDITOR_BTN = 141;
  static final int GALLERYBTN = 123;
  static final int PRSBTN = 124;
  static final int PREVIOUS_PAGE_BTN = 125;
  static final int NEXT_PAGE_BTN = 126;
  static final int CAPTURE_BTN = 127;
  static final int RECORD_AND_PLAYBACK_BTN = 128;
  static final int KEYBOARD_BTN = 129;
  static final int CURTAIN_BTN = 130;
  static final int AUDIONOTE_BTN = 131;
  static final int CALIBRATE_BTN = 132;
  static final int INTERWRITE_SIMS_BTN = 133;

   // constants for shapes
  // two dimensional shapes
  public static final int SHAPE_RECOGNITION_BTN = 135;
  static final int EMPTYSQU = 103;
  static final int FILLEDSQU = 104;
  static final int EMPTYROUND = 105;
  static final int FILLEDROUND = 106;
  static final int LINE = 107;
  static final int FREEHAND = 108;
  // two radio button for all above shape
  static final int EMPTY = 0;
  static final int FILLED = 1;

  //constants for file type
  static final int IWIMGBMP = 901;   // for file type
  static final int IWIMGJPG = 902;
  static final int IWIMGGIF = 903;
  static final int IWIMGEMF = 904;
  static final int IWIMGTIF = 905;
  static final int IWIMGPNG = 906;

  //Transfomation  constants
  static final int WASFLIPPEDVERT = 0x007;
  /**
   * 0x007 and 0x700 share no bits, so both flips fit in one int: 0x007 | 0x700 = 0x707. Then
   * (flags & WASFLIPPEDHORZ) != 0 tests one flip without being affected by the other.
   */
  static final int WASFLIPPEDHORZ = 0x700;

  // Datatype constatnts for Undo Action  Object
  static  final int NONENTITY = 0;
  static  final int POLYLINEENTITY = 301;
  static final int HILITERENTITY = 315;
  static  final int TEXTENTITY = 302;
  static  final int LINEENTITY = 303;
  static  final int RECTENTITY = 304;
  static  final int ELLIPSEENTITY = 305;
  static  final int SHAPEENTITY = 312;
  static  final int FLASHENTITY = 313;
  static final int BITMAPENTITY = 306;
  static final int GROUPENTITY = 307;
  static final int MCPENENTITY = 308;
  static final int PICPENENTITY = 309;
  static final int PRSQENTITY = 310;
  static final int AVENTITY = 314;
  static final int BROWSERENTITY = 316;
  static final int ARCENTITY = 317;
  /**
   * Link kinds run from NOLINK (400) to BACKLINK (406) in steps of one, apart from the 301 to 317
   * entity codes above.
   */
  static final int NOLINK = 400;
  static final int WEBLINK = 401;
  static final int GWBLINK = 402;
  static final int FILELINK = 403;
  static final int SOUNDLINK = 404;
  static final int VIDEOLINK = 405;
  static final int BACKLINK = 406;

  static final int AUDIOMODE = 128;
  static final int VIDEOMODE = 129;

  static final int VIDEOENTITY = 311;
  static final int LINKENTITY = 312;
  static final int AUDIOENTITY = 313;

// For  Authoring Maximum Capacities
  static final int MAXIWGROUP = 100;
  static final int MAXIWBMP = 200;
  static final int MAXIWVDO = 10;
  static final int MAXIWELL = 200;
  static final int MAXIWTEXT = 100;
  static final int MAXPLINES = 5000;
  static final int MAXIWLINE = 500;
  static final int MAXIWRECT = 500;
  static final int MAXVECTORS = 5000;

  // EntityDrawing Mode
  public static final int  PENMODE = 101;
  static final int   HILITERMODE = 102;
  static final int   ERASERMODE = 103;
  static final int  HILITERPENMODE = 104;
  static final int   MULTICOLORPENMODE = 105;
  public static final int  LINEMODE = 106;
  static final int HILITERPLMODE = 132;
  static final int  HILITERRECTMODE = 133;
  static final int  HILITERELLMODE = 134;

  // Authoring limits
  static final int AuthMaxImages = 100;
  static final int AuthMaxPLines = 5000;
  static final int AuthMaxText = 100;
  static final int AuthMaxEll = 100;
  static final int AuthMaxBMP = 200;
  static final int AuthMaxGRP = 100;
  static final int AuthMaxVDO = 10;

//constants for MAX pen transparency
  static  final  int MAXTRANSVAL  = 90;

    // Constants used by WINDOWS and MACINTOSH for GWB Ver 5.00 ans above.
  static final int MAX_TIME_SAVED_FOR_GWB_VERSION_LESS_501      = 24;
  /**
   * The two save-time limits differ by a factor of two, 24 against 48; the names tie the choice to
   * whether a file version is below or at least GWB501 (501).
   */
  static final int MAX_TIME_SAVED_FOR_GWB_VERSION_GREATER_EQUAL_TO_501 = 48;

  static final int MAX_LINK_DATA_FOR_GWB_VERSION_GREATER_EQUAL_TO_501   = 520;
  static final int MAX_LINK_PAGE_NAME_FOR_GWB_VERSION_GREATER_EQUAL_TO_501 = 52;

  static final int MAX_LINK_DATA_FOR_GWB_VERSION_GREATER_EQUAL_TO_606   = 4200;

// Constants used by WINDOWS and MACINTOSH
  static final int MAXIMAGENAME = 8;
  static final int TNWIDTH =  160;
  static final int TNHEIGHT = 120;
  static final int MAXIMAGENUM   = 20;
  /**
   * 1.3333 matches TNWIDTH / TNHEIGHT: 160 / 120 = 1.3333…, so a thumbnail width divided by ASPECT
   * gives back about its height (160 / 1.3333 ≈ 120.003).
   */
  static final double ASPECT = 1.3333;
//constants used in import feature
  static final int SAVECURRENTONLY = 951;
  /**
   * Import choices 951 and 952 are followed directly by the file type codes 953 to 960, so the ten
   * values from 951 to 960 are all different.
   */
  static final int SAVEALLIMAGES = 952;
// constants for image formats
  static final int GWBFILETYPE = 953;
  static final int BMPFILETYPE = 954;
  static final int PNGFILETYPE = 955;
  static final int TIFFFILETYPE = 956;
  static final int JPEGFILETYPE = 957;
  static final int HPNGFILETYPE = 958;
  static final int HJPGFILETYPE = 959;
  static final int EXEFILETYPE = 960;


  static final int MAXIMAGES =  100;
//Max Version Supported
  static final int MAXVERSION = 8;
//Version Strings,Numbers,Signatures
  static final String  VER609 =  "GWB6.09";
  /**
   * Each string is "GWB" plus a major.minor number. From VER352 upward the matching int below
   * holds the same digits without the dot: "GWB6.09" pairs with 609 and "GWB5.16" with 516.
   */
  static final String  VER608 =  "GWB6.08";
  static final String  VER607 =  "GWB6.07";
  static final String  VER606 =  "GWB6.06";
  static final String  VER605 =  "GWB6.05";
  static final String  VER604 =  "GWB6.04";
  static final String  VER603 =  "GWB6.03";
  static final String  VER602 =  "GWB6.02";
  static final String  VER601 =  "GWB6.01";
  static final String  VER516 =  "GWB5.16";
  static final String  VER506 =  "GWB5.06";
  static final String  VER505 =  "GWB5.05";
  static final String  VER504 =  "GWB5.04";
  static final String  VER503 =  "GWB5.03";
  static final String  VER502 =  "GWB5.02";
  static final String  VER501 =  "GWB5.01";
  static final String  VER500 =  "GWB5.00";
  static final String  VER407 =  "GWB4.07";
  static final String  VER403 =  "GWB4.03";
  static final String  VER402 =  "GWB4.02";
  static final String  VER401 =  "GWB4.01";
  static final String  VER360 =  "GWB3.60";
  static final String  VER352 =  "GWB3.52";
  static final String  VER351 =  "GWB3.51";
  static final String  VER350 =  "GWB3.50";
  static final String  VER310 =  "GWB3.10";
  static final String  VER309 =  "GWB3.09";
  static final String  VER308 =  "GWB3.08";
  static final String  VER307 =  "GWB3.07";
  static final String  VER306 =  "GWB3.06";
  static final String  VER305 =  "GWB3.05";
  static final String  VER304 =  "GWB3.04";
  static final String  VER303 =  "GWB3.03";
  static final String  VER302 =  "GWB3.02";
  static final String  VER301 =  "GWB3.01";
  static final String  VER300 =  "GWB3.00";
  static final String  VER110 =  "GWB1.10";
  /**
   * From GWB352 to GWB609 the ints grow with the version, so a test such as version >= GWB501
   * picks out the newer formats. The entries from GWB351 down use small numbers between 3 and 42.
   * GWBFUTURE (999) lies above every listed version.
   */
  static final int GWB609 = 609;
  static final int GWB608 = 608;
  static final int GWB607 = 607;
  static final int GWB606 = 606;
  static final int GWB605 = 605;
  static final int GWB604 = 604;
  static final int GWB603 = 603;
  static final int GWB602 = 602;
  static final int GWB601 = 601;
  static final int GWB516 = 516;
  static final int GWB506 = 506;
  static final int GWB505 = 505;
  static final int GWB504 = 504;
  static final int GWB503 = 503;
  static final int GWB502 = 502;
  static final int GWB501 = 501;
  static final int GWB500 = 500;
  static final int GWB407 = 407;
  static final int GWB403 = 403;
  static final int GWB402 = 402;
  static final int GWB401 = 401;
  static final int GWB360 = 360;
  static final int GWB352 = 352;
  static final int GWB351 = 42;
  static final int GWB350 = 41;
  static final int GWB310 = 40;
  static final int GWB39  = 39;
  static final int GWB38  = 38;
  static final int GWB37  = 37;
  static final int GWB36  = 36;
  static final int GWB35  = 35;
  static final int GWB34  = 34;
  static final int GWB33  = 33;
  static final int GWB32  = 32;
  static final int GWB31  = 31;
  static final int GWB30  = 3;
  static final int GWB110 = 11;
  static final int GWBFUTURE = 999;

  //Types of PageBackGrounds
  static final int CAPTUREDPAGE    =  1001;
  /**
   * Page background kinds run 1001 to 1009; the first seven values reappear as CAP_PAGE to
   * GRADIENT_PAGE near the end of the class.
   */
  static final int BLANKPAGE       =  1002;
  static final int GRIDPAGE        =  1003;
  static final int BITMAPPAGE      =  1004;
  static final int CALENDARPAGE    =  1005;
  static final int EXAMVIEWPAGE   =  1006;
  static final int  GRADIENTPAGE  =  1007;
  static final int  EVANSPAGE     =  1008;
  static final int MUPAGE         = 1009;

// Constants used by WINDOWS only.
  static final int MAXTABLETS = 9;
static final int MAXTABLETS_FROM_GWB608 = 50;

  // Constants for vector List
  static final int PLCREATED = 1001;
  /**
   * Polyline action codes run 1001 to 1016 in steps of one, with PLEDITSTYLE set apart at 2010, so
   * a range test over 1001 to 1016 does not include it. The action-code families in this class
   * (polyline, text, shape, highlighter, bitmap, group, video, order, line and layer) never share
   * a number.
   */
  static final int PLEDITBR = 1002;
  static final int PLEDITCLR = 1003;
  static final int PLEDITWID = 1004;
  static final int PLEDITER = 1005;
  static final int PLEDITERV = 1006;
  static final int PLEDITMDV = 1007;
  static final int PLEDITADV = 1008;
  static final int PLROTATE = 1009;
  static final int PLEDITINNERCLR         = 1010;
  static final int PLEDITSTYLE            = 2010;
  static final int PLEDITINNERWID         = 1011;
  static final int PLEDITTRANSPERENCY     = 1012;
  static final int PLEDITINNERTRANSPERENCY     = 1013;
  static final int PLEDITDASHSTYLE = 1014;
  static final int PLEDITLINEENDS = 1015;
  static final int PLSTRETCHBR  = 1016;
// Constants for text list
  static final int TXEDITFONT= 1102;
  /**
   * Text action codes fill 1101 to 1113, each value used once, but they are listed out of numeric
   * order, so check the whole block before adding a new code.
   */
  static final int TXEDITSIZE= 1103;
  static final int TXEDITCOLOR=1104;
  static final int TXEDITITALICS = 1108;
  static final int TXEDITBOLD =1109;
  static final int TXEDITSTYLE= 1110;
  static final int TXEDITTEXT = 1106;

  static final int TXEDITFONTNAME = 1112;
  static final int TXCREATED = 1101;
  static final int TXEDITBR = 1105;
  static final int TXEDITER = 1107;
  static final int TXROTATE = 1111;
  static final int TXEDITCONTENTS = 1113;



// Constants for bitmap List
  static final int BMPCREATED = 1301;
  static final int BMPEDITBR = 1302;
  static final int BMPEDITER = 1303;
  static final int BMPROTATE = 1304;
  static final int BMPEDITIMAGE = 1305;
  static final int BMPSTRETCHBR = 1306;

  // Constants for group List
 static final int GRPCREATED = 1401;
 static final int GRPEDITBR = 1402;
 static final int GRPEDITER = 1403;
 static final int GRPROTATE = 1404;
 static final int GRPSTRETCHBR = 1405;

// Constants for video List
  static final int VDOCREATED = 1501;
  static final int VDOEDITBR = 1502;
  static final int VDOEDITER = 1503;
  static final int VDOROTATE = 1504;
  /**
   * The ordering codes take their own hundred-block, 1601 to 1604, in the same way as the bitmap
   * (1301), group (1401), video (1501), line (1701) and layer (1801) families.
   */
  static final int ORDEDIT2F = 1601;
  static final int ORDEDIT2B = 1602;
  static final int ORDEDITMF = 1603;
  static final int ORDEDITMB = 1604;


// Constants for Line List
  static final int LNCREATED = 1701;
  static final int LNEDITBR = 1702;
  static final int LNEDITCLR = 1703;
  static final int LNEDITWID = 1704;
  static final int LNEDITER = 1705;
  static final int LNROTATE = 1706;
  // Constants for Change Layer
  static final int CHNGLAYER = 1801;


  /**
   * MAXWIDTHS equals the number of width steps below, LINETHIN (1) to LINEFAT (4), so a loop from
   * 1 to MAXWIDTHS visits each one.
   */
  static final int MAXWIDTHS = 4;
  // Line widths for list

  static final int LINETHIN = 1;
  static final int LINEMED = 2;
  static final int LINETHICK = 3;
  static final int LINEFAT = 4;



//=======================
    // Constants used by WINDOWS and MACINTOSH


  static final int PALVERSION= 0x300;
  static final int MAXAUTHIMAGES  = 3;
  static final int MAXAUTHPLINES = 20;
  static final int MAXAUTHTEXT  = 5;
  static final int MAXAUTHLINE  = 20;
  static final int MAXAUTHRECT  = 20;
  static final int MAXAUTHELL  = 20;
  static final int MAXAUTHBMP  = 10;
  static final int MAXAUTHVDO   = 10;
  static final int MAXTEXT  = 256;
  static final int MAXFONTOLD  = 30;
  static final int MAXFONT      = 68;
  static final int TEXTNORMAL   = 400;
  static final int TEXTBOLD     = 700;
  static final int MAXFONTNAME  = 32;


//=======================================
    // Constants used by WINDOWS and MACINTOSH

  static final int DISPLAYCENTER = 2;
  /**
   * Display modes start at 2, so 0 and 1 match none of them; a zeroed field does not fall into any
   * mode.
   */
  static final int DISPLAYTILE = 3;
  static final int DISPLAYSTRETCH = 4;
  static final int DISPLAYUL = 5;
 static final int DISPLAYSTRETCHWIN = 6;

  static final int MAXSCHEMENAME = 50;
  static final int MAXTOOLS = 32;
//=======================================
    // Constants used by WINDOWS and MACINTOSH


  static final int NOGRIP = 0;
  /**
   * NOGRIP (0) stands apart from the eight grip ids 1 to 8. NOGRIPS and WITHGRIPS further down are
   * booleans, not members of this int family.
   */
  static final int ULGRIP = 1;
  static final int UMGRIP = 2;
  static final int URGRIP = 3;
  static final int MRGRIP = 4;
  static final int LRGRIP = 5;
  static final int LMGRIP = 6;
  static final int LLGRIP = 7;
  static final int MLGRIP = 8;

  static final boolean NOGRIPS = false;
  static final boolean WITHGRIPS = true;


  static final int PENCHANGEDOWN = 1;
  static final int PENCHANGEUP = 2;
  static final int PENCHANGEMOVE = 3;

//Auth Key Values
  static final int FULL_AUTH         = 0x000F;
  /**
   * Both are bit masks. FULL_AUTH covers the low four bits (0x0F) and HWR_AUTH the low eight
   * (0xFF), so FULL_AUTH & HWR_AUTH == FULL_AUTH, and a key with every HWR_AUTH bit set also has
   * every FULL_AUTH bit.
   */
  static final int HWR_AUTH = 0x00ff;


  static final int CAPPARTIAL         = 501;
  static final int CAPWINDOW          = 502;
  static final int CAPSCREEN          = 503;
  static final int CAPPROMPT          = 504;

  /**
   * Written in decimal, 10000000 is 485760 less than the 10 * 1024 * 1024 = 10485760 used by
   * MIN_MEM_BLANK_PAGE further down.
   */
  static final int MAXFILESIZE       = 10000000;
  // ARGB color values
  static final int BLACK             = 0xFF000000;
  /**
   * ARGB ints with alpha 0xFF in the top byte, which makes each of them negative in Java: BLACK is
   * -16777216 and WHITE is -1. Compare them as whole ints, or mask with 0xFFFFFF for the RGB part,
   * rather than testing for values above zero.
   */
  static final int RED               = 0xFFFF0000;
  static final int GREEN             = 0xFF00AF00;
  static final int BLUE              = 0xFF0000FF;
  static final int YELLOW            = 0xFFFFFF00;
  static final int ORANGE            = 0xFFFF8000;
  static final int BROWN             = 0xFF804040;
  static final int PURPLE            = 0xFF800080;
  static final int DKGRAY            = 0xFF808080;
  static final int LTBROWN           = 0xFF808000;
  static final int LTGREEN           = 0xFF00FF00;
  static final int SLATE             = 0xFF008080;
  static final int CYAN              = 0xFF00FFFF;
  static final int DKBLUE            = 0xFF000080;
  static final int MAGENTA           = 0xFFFF00FF;
  static final int WHITE             = 0xFFFFFFFF;

  /**
   * HLYELLOW and HLGREEN hold the same ARGB values as YELLOW and LTGREEN, so an equality test on
   * the int alone cannot tell them apart.
   */
  static final int HLYELLOW          = 0xFFFFFF00;
  static final int HLMAGENTA         = 0xFFFF80FF;
  static final int HLBLUE            = 0xFF80FFFF;
  static final int HLGREEN           = 0xFF00FF00;

  static final int GRIDBG            = 0xFFFFFFB7;
  static final int GRIDLN            = 0xFF5EAEFF;

  // Constants used in DashedRect.java
  static final int PENWIDTH1 = 1;
  static final int PENWIDTH2 = 2;
  static final int PENWIDTH3 = 4;
  static final int PENWIDTH4 = 6;
  static final int PENWIDTH5 = 14;

 /**
  * defaultWidth (2) equals PENWIDTH2, the second of the five DashedRect widths 1, 2, 4, 6 and 14.
  */
 static final int defaultWidth = 2;
 static final int defaultTransValue = 255;
 static final int defaultDashStyleValue = 0;
 static final int defaultLineEndStyleValue = 0;

 static final int pen1Transparency = 255;

 static final int multiColorPenInnerTransparency  = 255;
 static final int multiColorPenTransparency = 255;

 static final int LineTransparency = 255;
 /**
  * Every other transparency default in this group is 255; the highlighter pen alone starts lower,
  * at 108.
  */
 static final int HiliterPenTransparency = 108;
 static final int PEN1LINEENDSTYLE = 0;
 static final int LINETOOLLINEENDSTYLE = 0;
 static final int HILIGHTERPENLINEENDSTYLE = 0;

 static final int MULTICOLORPENWIDTH = 4;
 static final int MULTICOLORPENINNERWIDTH = 4;
 static final int MCPENSTYLE = 1;

  // included for highlighter pen width.
  static final int HLWIDTH1 = 12;
  static final int HLWIDTH2 = 18;
  static final int HLWIDTH3 = 24;
  static final int HLWIDTH4 = 36;
  static final int HLWIDTH5 = 48;

  //included for standard renderer pen width.
  static final int SLWIDTH1 = 36;
  /**
   * The highlighter widths above rise in uneven steps (6, 6, 12, 12) from 12 to 48, while these
   * rise by 12 each time from 36 to 84.
   */
  static final int SLWIDTH2 = 48;
  static final int SLWIDTH3 = 60;
  static final int SLWIDTH4 = 72;
  static final int SLWIDTH5 = 84;


  static final int TOOLBAR_RIGHT = 0;
  static final int TOOLBAR_LEFT = 1;
  static final int TOOLBAR_TOP = 2;
  static final int TOOLBAR_BOTTOM = 3;

  /**
   * This count indicates the number of pixels the slate model needs to
   * scroll in x direction, when the model is scrolled using various slate
   * scrolling mechanism.
   */
  public static final int SLATE_SCROLL_PIXELS_X = 10;

  /**
   * This count indicates the number of pixels the slate model needs to
   * scroll in y direction, when the model is scrolled using various slate
   * scrolling mechanism.
   */
  public static final int SLATE_SCROLL_PIXELS_Y = 10;

  /**
   * offset point defining no offset.
   */
  public static final Point ZEROOFFSET = new Point();

//====================================================================


  public static boolean MAC = false;
  /**
   * MAC and LINUX start false and are plain public statics. The int codes OS_MAC, OS_LINUX and
   * OS_WINDOWS further down are a separate way to name a platform, and nothing here keeps the two
   * in step.
   */
  public static boolean LINUX = false;

  static boolean PACKAGE = false;

  /**
   * These UI references start null and stay null until other code assigns them; dereferencing one
   * before that throws NullPointerException.
   */
  static JWindow TOOLBARWINDOW = null;
  static JScrollPane SCROLLWINDOW = null;
  static JScrollPane SLIDESCROLL = null;
  public static Slate DRAWINGSLATE = null;
  static MsgWindow MSGWINDOW = null;
  static MsgFile MSGFILE = null;
  static JButton PREVBUTTON = null, NEXTBUTTON = null;
  /**
   * currentTool starts at PENBTN1 (2) and currentShape at EMPTYSQU (103); both are mutable statics
   * that any class in the package can change.
   */
  public static int currentTool = PENBTN1;
  static int currentShape = EMPTYSQU;

  public static InterWrite interwrite = null;
  public static double ScaleFactor = 0.10;
  /**
   * Each ...Index field starts at -1, a value no Java array or list index can take, so an index >=
   * 0 test tells whether a position has been stored. The four groups (no suffix, RCT, T and TB)
   * are independent fields, and setting one does not change the others.
   */
  static int ClearToolIndex = -1;
  static int PrevToolIndex = -1;
  static int NextToolIndex = -1;
  static int ViewerToolIndex = -1;
  static int PRSToolIndex = -1;
  static int BlankPageIndex = -1;
  static int DuplicatePageIndex = -1;
  static int GridPageIndex = -1;
  static int ImagePageIndex = -1;
  static int ExitIndex = -1;
  static int Pen1Index = -1;
  static int CalendarIndex = -1;
  static int HandwritingRecognitionIndex = -1;
  static int ShapeRecognitionIndex = -1;
  static int EquationRecognitionIndex = -1;
  static int EquationEditorIndex = -1;
  static int MultiColorPenIndex = -1;
  static int LineIndex = -1;
  static int RectangleIndex = -1;
  static int ShapeIndex = -1;
  static int HiliterIndex = -1;
  static int EraserIndex = -1;
  static int MouseIndex = -1;
  static int InterWriteMenuIndex = -1;
  static int SelectIndex = -1;
  static int TextIndex = -1;
  static int EllipseIndex = -1;
  static int SpotLightIndex = -1;
  static int ToolboxIndex = -1;
  static int StampIndex = -1;
  static int UtilsIndex = -1;
  static int GalleryIndex = -1;
  static int UndoToolIndex = -1;
  static int RedoToolIndex = -1;
  static int InsertPictureToolIndex = -1;
  static int KeyboardToolIndex = -1;
  static int CaptureToolIndex = -1;
  static int RecordPlayBackToolIndex = -1;
  static int CurtainToolIndex = -1;
  static int SaveToolIndex = -1;
  static int PreferencesIndex = -1;
  static int AudioNoteIndex = -1;
  static int TimerIndex = -1;
  static int InterWriteSimsIndex = -1;
  static int HypeLinkIndex = -1;
  static int CalibrateIndex = -1;
  static int DeviceManagerIndex = -1;
  static int ExportPDFIndex = -1;
  static int EmailPDFIndex = -1;
  static int PanIndex = -1;

  static int ClearToolIndexRCT = -1;
  static int PrevToolIndexRCT = -1;
  static int NextToolIndexRCT = -1;
  static int ViewerToolIndexRCT = -1;
  static int PRSToolIndexRCT = -1;
  static int BlankPageIndexRCT = -1;
  static int DuplicatePageIndexRCT = -1;
  static int GridPageIndexRCT = -1;
  static int ImagePageIndexRCT = -1;
  static int ExitIndexRCT = -1;
  static int Pen1IndexRCT = -1;
  static int CalendarIndexRCT = -1;
  static int HandwritingRecognitionIndexRCT = -1;
  static int EquationRecognitionIndexRCT = -1;
  static int EquationEditorIndexRCT = -1;
  static int MultiColorPenIndexRCT = -1;
  static int LineIndexRCT = -1;
  static int RectangleIndexRCT = -1;
  static int ShapeIndexRCT = -1;
  static int HiliterIndexRCT = -1;
  static int EraserIndexRCT = -1;
  static int MouseIndexRCT = -1;
  static int InterWriteMenuIndexRCT = -1;
  static int SelectIndexRCT = -1;
  static int TextIndexRCT = -1;
  static int EllipseIndexRCT = -1;
  static int SpotLightIndexRCT = -1;
  static int StampIndexRCT = -1;
  static int StampDropDownIndexRCT = -1;
  static int Pen1DropDownIndexRCT = -1;
  static int MultiColorPenDropDownIndexRCT = -1;
  static int UtilsIndexRCT = -1;
  static int GalleryIndexRCT = -1;
  static int UndoToolIndexRCT = -1;
  static int RedoToolIndexRCT = -1;
  static int InsertPictureToolIndexRCT = -1;
  static int KeyboardToolIndexRCT = -1;
  static int CaptureToolIndexRCT = -1;
  static int RecordPlayBackToolIndexRCT = -1;
  static int CurtainToolIndexRCT = -1;
  static int SaveToolIndexRCT = -1;
  static int PreferencesIndexRCT = -1;
  static int AudioNoteIndexRCT = -1;
  static int TimerIndexRCT = -1;
  static int InterWriteSimsIndexRCT = -1;
  static int HypeLinkIndexRCT = -1;
  static int CalibrateIndexRCT = -1;
  static int DeviceManagerIndexRCT = -1;
  static int ExportPDFIndexRCT = -1;
  static int EmailPDFIndexRCT = -1;
  static int PanIndexRCT = -1;

  static int ShapeRecognitionIndexRCT = -1;

  static int HandwritingRecognitionIndexT = -1;
  static int EquationRecognitionIndexT = -1;
  static int EquationEditorIndexT = -1;
  static int Pen1IndexT = -1;
  static int MultiColorPenIndexT = -1;
  static int LineIndexT = -1;
  static int ShapeIndexT = -1;
  static int HiliterIndexT = -1;
  static int EraserIndexT = -1;
  static int MouseIndexT = -1;
  static int SelectIndexT = -1;
  static int TextIndexT = -1;
  static int EllipseIndexT = -1;
  static int SpotLightIndexT = -1;
  static int StampIndexT = -1;
  static int GalleryIndexT = -1;
  static int PRSIndexT = -1;
  static int PreviousIndexT = -1;
  static int NextIndexT = -1;
  static int CaptureIndexT = -1;
  static int RecordAndPlaybackIndexT = -1;
  static int KeyboardIndexT = -1;
  static int InterWriteSIMSIndexT = -1;
  static int TimerIndexT = -1;
  static int PanIndexT = -1;

  static int ShapeRecognitionIndexT = -1;
  static int CurtainIndexT = -1;
  static int AudioNoteIndexT = -1;
  static int CalibrateIndexT = -1;

  static int ClearToolIndexTB = -1;
  static int PrevToolIndexTB = -1;
  static int NextToolIndexTB = -1;
  static int ViewerToolIndexTB = -1;
  static int PRSToolIndexTB = -1;
  static int BlankPageIndexTB = -1;
  static int DuplicatePageIndexTB = -1;
  static int GridPageIndexTB = -1;
  static int ImagePageIndexTB = -1;
  static int ExitIndexTB = -1;
  static int Pen1IndexTB = -1;
  static int CalendarIndexTB = -1;
  static int MultiColorPenIndexTB = -1;
  static int LineIndexTB = -1;
  static int ShapeIndexTB = -1;
  static int HiliterIndexTB = -1;
  static int EraserIndexTB = -1;
  static int MouseIndexTB = -1;
  static int InterWriteMenuIndexTB = -1;
  static int SelectIndexTB = -1;
  static int TextIndexTB = -1;
  static int EllipseIndexTB = -1;
  static int SpotLightIndexTB = -1;
  static int StampIndexTB = -1;
  static int GalleryIndexTB = -1;
  static int UndoToolIndexTB = -1;
  static int RedoToolIndexTB = -1;
  static int InsertPictureToolIndexTB = -1;
  static int KeyboardToolIndexTB = -1;
  static int CaptureToolIndexTB = -1;
  static int RecordPlayBackToolIndexTB = -1;
  static int CurtainToolIndexTB = -1;
  static int SaveToolIndexTB = -1;
  static int PreferencesIndexTB = -1;
  static int AudioNoteIndexTB = -1;
  static int TimerIndexTB = -1;
  static int InterWriteSimsIndexTB = -1;
  static int HypeLinkIndexTB = -1;
  static int CalibrateIndexTB = -1;
  static int DeviceManagerIndexTB = -1;
  static int ExportPDFIndexTB = -1;
  static int EmailPDFIndexTB = -1;
  static int HandwritingRecognitionIndexTB = -1;
  static int EquationRecognitionIndexTB = -1;
  static int EquationEditorIndexTB = -1;
  static int PanIndexTB = -1;
  static int ShapeRecognitionIndexTB = -1;
  static int currentPlWidth = 0;

  public static MenuHandler MENUHANDLER = null;
  static int CustomWidth = 25;
  static boolean QTINIT = false;
  static int DEBUGWINDOWTYPE = 0;
  static boolean XOR = true;
  static boolean doNewSpotlight = false;

  //for OS version constants
  static boolean OS_VERSION_IS_10_8 = false;
  /**
   * One boolean per OS release, all false at start. Nothing in this class stops two of them from
   * being true at the same time.
   */
  static boolean OS_VERSION_IS_10_7 = false;
  static boolean OS_VERSION_IS_10_6 = false;
  static boolean OS_VERSION_IS_10_5 = false;
  static boolean OS_VERSION_IS_10_4 = false;
  static boolean OS_VERSION_IS_10_3 = false;
  static boolean OS_VERSION_IS_10_2 = false;

  /**
   * file types
   */
  static MRJOSType JPEG = new MRJOSType("JPEG");
  /**
   * Four-character OS type codes. "GIF " and "DIR " carry a trailing space to make four
   * characters, so GIF and GIFf are different codes.
   */
  static MRJOSType GIFf = new MRJOSType("GIFf");
  static MRJOSType PNGf = new MRJOSType("PNGf");
  static MRJOSType GIF = new MRJOSType("GIF ");
  static MRJOSType DIR = new MRJOSType("DIR ");
  static MRJOSType NOIMAGE = new MRJOSType("DIR ");

  /**
   * These suffixes are built from File.separator, so they are not compile-time constants and are
   * computed at class initialization. Appended to an install directory on a Mac, the second gives
   * …/PRS.app/Contents/MacOS/PRS.
   */
  static final String PRS_PATH_POST_FIX_LINUX =
      File.separator+"Launch_PRS";
  static final String PRS_PATH_POST_FIX_MAC =
      File.separator+"PRS.app"+File.separator+"Contents"+
      File.separator+"MacOS"+File.separator+"PRS";
  static final String RESPONSE_PATH_POST_FIX_LINUX =
      File.separator+"Launch_Response";
  static final String RESPONSE_PATH_POST_FIX_MAC =
      File.separator+"Response.app"+File.separator+"Contents"+
      File.separator+"MacOS"+File.separator+"Response";
  /**
   * The install-location config paths are absolute and written with a literal '/', unlike the
   * File.separator suffixes above.
   */
  static final String RESPONSE_INSTALL_LOCATION_CONFIG_FILE_LINUX =
      "/etc/Interwrite_Learning/Interwrite_Response/response-install-location";
  static final String RESPONSE_INSTALL_LOCATION_CONFIG_FILE_MAC =
      "/Library/Application Support/Interwrite Response/response-install-location";

  static final String PRS_INSTALL_LOCATION_CONFIG_FILE_LINUX =
      "/etc/InterWrite_PRS/prs-install-location";
  static final String PRS_INSTALL_LOCATION_CONFIG_FILE_MAC =
      "/Library/Application Support/InterWrite PRS/prs-install-location";

  static final String USERPARENTLINUX = "Interwrite_Learning";
  static final String OLDUSERPARENTLINUX = "ZalriVo";
  static final String USERPARENTMAC = "Documents";
  static final String USERPARENTDEFAULT = "Interwrite Learning";

  /**
   * Point is mutable, so these shared instances, like ZEROOFFSET above, keep the values (0,0) and
   * (1,1) only while no caller writes their x or y fields.
   */
  static final Point ZERO_POINT = new Point(0,0);
  static final Point ONE_POINT = new Point(1,1);

  /**
   * Read once at class initialization. If the property is unset, getProperty returns null and the
   * concatenations below produce text beginning with "null", e.g. "null/keyboard/xvkbd". Setting
   * the property later does not change any of these values.
   */
  static final String INSTALL_PATH = System.getProperty("IW_LEARNING_WORKSPACE");
  static final String DEFAULT_INSTALL_PATH_LINUX = "/opt/eInstruction/Workspace/";
  static final String DEFAULT_INSTALL_PATH_MAC = "/Applications/eInstruction/Workspace/";
  static final String LAUNCH_LINUX_KEYBOARD_PATH = INSTALL_PATH + "/keyboard/xvkbd";
  static final String LAUNCH_LINUX_SCREEN_CAPTURE_PATH = INSTALL_PATH + "/screen_capture/import";
  static final String LINUX_SCREEN_CAPTURE_IMAGE_PATH = "/tmp/iw-partial-temp.png";
  /**
   * Unlike the two paths above it, this one joins its parts with File.separator instead of a
   * literal '/'.
   */
  static final String INTERWRITE_SIMS_PATH = INSTALL_PATH + File.separator + "flash";

  /**
   * Angle constants written to about twelve significant digits. 90 * deg2Rad = 1.5707963268, which
   * matches dHPI, and deg2Rad * rad2Deg is 1 within double rounding. Math.PI carries more digits
   * than dPI, so mixing the two can give results that differ in the last few places.
   */
  public static final double dPI        = 3.14159265359;
   static final double dHPI       = 1.570796326795;
   static final double dQtrPI     = 0.7853981633975;
   static final double d2HPI      = 4.71238898038;
   public static final double d2PI       = 6.28318530718;
   static final double deg2Rad    = 0.017453292519944444;
   public static final double rad2Deg    = 57.29577951307855;

  // DEBUG variables
   public static int debugLevel = -1;
   public static boolean USE_GLASS_PANE = false;
   public static boolean pollingLocaleMutex = false;

  /**
   * rendering hint enabling antialiasing.
   */
  public static final RenderingHints AALIAS = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

   /**
    * Starting positions are 7 for most pens and 3 for the highlighter. Each custom list in the
    * static block has eight '*'-separated values, so positions there run 0 to 7, and 7 is the
    * last.
    */
   static int pen1TranIndex=7;
   static int lineTranIndex=7;
   static int hiliterTranIndex=3;
   public static final int hiliterRectTranIndex=7;
   public static final int hiliterOvalTranIndex=7;
   static int mcpTranIndex=7;
   static int mcpInnerTranIndex=7;

   /**
    * These fields get their values in the static block below, not in their declarations. Static
    * fields and blocks run in source order, so after class initialization the result is the same
    * as an inline initializer.
    */
   static int  rightTriBorderTransIndex;
   static int  roundedSquareBorderTransIndex;
   static int  roundedRectBorderTransIndex;
   static int  triBorderTransIndex;
   static int  squareBorderTransIndex;
   static int  rectBorderTransIndex;
   static int  pentagonBorderTransIndex;
   static int  hexagonBorderTransIndex;
   static int  starBorderTransIndex;
   static int  diamondBorderTransIndex;
   static int  circleBorderTransIndex;
   static int ellipseBorderTransIndex;
   static int  rightTriFillTransIndex;
   static int roundedSquareFillTransIndex;
   static int roundedRectFillTransIndex;
   static int  triFillTransIndex;
   static int  squareFillTransIndex;
   static int  rectFillTransIndex;
   static int  pentagonFillTransIndex;
   static int  hexagonFillTransIndex;
   static int  starFillTransIndex;
   static int  diamondFillTransIndex;
   static int  circleFillTransIndex;
   static int ellipseFillTransIndex;
   static int rightTriDashStyle;
   static int roundedSquareDashStyle;
   static int roundedRectDashStyle;
   static int pen1DashStyle;
   static int lineDashStyle;
   static int hiliterPenDashStyle;
   static int triDashStyle;
   static int squareDashStyle;
   static int rectDashStyle;
   static int pentagonDashStyle;
   static int hexagonDashStyle;
   static int starDashStyle;
   static int diamondDashStyle;
   static int circleDashStyle;
   static int ellipseDashStyle;
   static String pen1CustomWidths;
   static String lineCustomWidths;
   static String hiliterCustomWidths;
   static String shapesCustomWidths;
   static String mcpCustomWidths;
   static String mcpInnerCustomWidths;
   static String pen1CustomTransparencies;
   static String lineCustomTransparencies;
   static String hiliterCustomTransparencies;
   static String shapesCustomTransparencies;
   static String shapesInnerCustomTransparencies;
   static String mcpCustomTransparencies;
   static String mcpInnerCustomTransparencies;

// default transparency indices, dash styles and custom value lists
         static{

      // Every shape border and fill index starts at 7, the same as pen1TranIndex and the other pen
      // defaults above.
      rightTriBorderTransIndex = 7;
      roundedSquareBorderTransIndex = 7;
      roundedRectBorderTransIndex = 7;
      triBorderTransIndex = 7;
      squareBorderTransIndex = 7;
      rectBorderTransIndex = 7;
      pentagonBorderTransIndex = 7;
      hexagonBorderTransIndex = 7;
      starBorderTransIndex = 7;
      diamondBorderTransIndex = 7;
      circleBorderTransIndex = 7;
      ellipseBorderTransIndex = 7;
      rightTriFillTransIndex = 7;
      roundedSquareFillTransIndex = 7;
      roundedRectFillTransIndex = 7;
      triFillTransIndex = 7;
      squareFillTransIndex = 7;
      rectFillTransIndex = 7;
      pentagonFillTransIndex = 7;
      hexagonFillTransIndex = 7;
      starFillTransIndex = 7;
      diamondFillTransIndex = 7;
      circleFillTransIndex = 7;
      ellipseFillTransIndex = 7;

      // defaultDashStyleValue is the compile-time constant 0, so this block gives each of the
      // fifteen dash-style fields the value 0.
      rightTriDashStyle = defaultDashStyleValue;
      roundedSquareDashStyle = defaultDashStyleValue;
      roundedRectDashStyle = defaultDashStyleValue;
      pen1DashStyle = defaultDashStyleValue;
      lineDashStyle = defaultDashStyleValue;
      hiliterPenDashStyle = defaultDashStyleValue;
      triDashStyle = defaultDashStyleValue;
      squareDashStyle = defaultDashStyleValue;
      rectDashStyle = defaultDashStyleValue;
      pentagonDashStyle = defaultDashStyleValue;
      hexagonDashStyle = defaultDashStyleValue;
      starDashStyle = defaultDashStyleValue;
      diamondDashStyle = defaultDashStyleValue;
      circleDashStyle = defaultDashStyleValue;
      ellipseDashStyle = defaultDashStyleValue;

      // Each width list holds the same eight numbers, 2 to 32. '*' is a regex metacharacter, so
      // splitting needs String.split("\\*"); String.split("*") throws PatternSyntaxException.
      // Splitting "2*6*10*14*18*22*26*32" that way yields 2, 6, 10, 14, 18, 22, 26 and 32.
      pen1CustomWidths = "2*6*10*14*18*22*26*32";
      lineCustomWidths = "2*6*10*14*18*22*26*32";
      hiliterCustomWidths = "2*6*10*14*18*22*26*32";
      shapesCustomWidths = "2*6*10*14*18*22*26*32";
      mcpCustomWidths = "2*6*10*14*18*22*26*32";
      mcpInnerCustomWidths = "2*6*10*14*18*22*26*32";
      // Each transparency list holds eight values from 4 to 100, split the same way as the width
      // lists; position 7 gives 100.
      pen1CustomTransparencies = "4*14*28*42*56*70*82*100";
      lineCustomTransparencies = "4*14*28*42*56*70*82*100";
      hiliterCustomTransparencies = "4*14*28*42*56*70*82*100";
      shapesCustomTransparencies = "4*14*28*42*56*70*82*100";
      shapesInnerCustomTransparencies = "4*14*28*42*56*70*82*100";
      mcpCustomTransparencies = "4*14*28*42*56*70*82*100";
      mcpInnerCustomTransparencies = "4*14*28*42*56*70*82*100";
   }

   /**
    * A one-pixel dashed line with 3 units drawn and 2 skipped, so the pattern repeats every 5
    * units from phase 0. With JOIN_MITER, BasicStroke rejects a miter limit below 1.0 with
    * IllegalArgumentException, so 1.0f is the lowest allowed.
    */
   public static final Stroke SelectionStroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1.0f,
                                                                new float[]{3.0f, 2.0f}, 0);

   // sizes used for stretching images
   public static final int SpaceFORCurrentBoundingRect = 19;
   public static final int StrechingCornerImageSize = 22;

   //apple defined key
   public static int MACCombinationKey = 157;
   /**
    * 157 and 17 are the values of java.awt.event.KeyEvent.VK_META and VK_CONTROL, so a key code
    * compares directly with these. Both fields are mutable.
    */
   public static int OtherOSCombinationKey = 17;

   public static final String FACTORY_BASIC_SCHEME_OPTION = "FACTORY_BASIC_SCHEME_OPTION";
   public static final String INTERMEDIATE_SCHEME_OPTION = "INTERMEDIATE_SCHEME_OPTION";
   public static final String ADVANCED_SCHEME_OPTION = "ADVANCED_SCHEME_OPTION";
 // scheme layout file names
   public static final String S1 = "SCHEME1.layout";
   public static final String S3 = "SCHEME3.layout";
   public static final String S4 = "SCHEME4.layout";
   // Number of items to display in the highlighter pen width popup menu.
   public static final int HIGHLIGHTER_POPUPMENU_ITEMS = 3;
   // Number of items to display in the shape pen width popup menu.
   public static final int SHAPES_POPUPMENU_ITEMS = 12;

   public static final String color = "COLOR";
   public static final String width = "WIDTH";
   public static final String transparency = "TRANSPARENCY";
   public static final String dashStyle = "DASHSTYLE";
   public static final String entityType = "ENTITYTYPE";
   public static final String numberOfCorners = "NUMBEROFCORNERS";
   public static final String mode = "MODE";
   public static final String boundingRect = "BOUNDINGRECT";

   /**
    * Three separate '.' characters (length 3), not the single ellipsis character, so text
    * measurement sees three glyphs.
    */
   public static final String DOTS = "...";
   // OS constant
   public static final int OS_MAC = 0;
   public static final int OS_LINUX = 1;
   public static final int OS_WINDOWS = 2;
   // default interval for the automatic save
   public static final int DEFAULT_AUTOSAVE_INTERVAL = 5;
   /**
    * Opaque RGB (128, 0, 128), the same colour as the PURPLE int 0xFF800080 above, but as a Color
    * object ready for Graphics.setColor.
    */
   public static final Color currentBoundingRectColor = new Color(0x80, 0, 0x80);
   // below constants are used in moving entities.
   public static final int NEITHER_UNION_NOR_SUBTRACTION = 0;
   public static final int ENTITY_DESELECTION_CASE = 1;
   public static final int ENTITY_UNION_CASE = 2;
   public static final int ENTITY_STRECHING_CASE = 3;
   // below constants are used as cursors
   public static final Cursor DEFAULT_CURSOR =
       new Cursor(Cursor.DEFAULT_CURSOR);
   /**
    * Each is a separate Cursor object made with the Cursor(int) constructor. A cursor from
    * Cursor.getPredefinedCursor may therefore not be == to one of these, while getType() compares
    * the kind.
    */
   public static final Cursor NE_RESIZE_CURSOR =
       new Cursor(Cursor.NE_RESIZE_CURSOR);
   public static final Cursor NW_RESIZE_CURSOR =
       new Cursor(Cursor.NW_RESIZE_CURSOR);
   public static final Cursor SE_RESIZE_CURSOR =
       new Cursor(Cursor.SE_RESIZE_CURSOR);
   public static final Cursor SW_RESIZE_CURSOR =
       new Cursor(Cursor.SW_RESIZE_CURSOR);
   public static final Cursor E_RESIZE_CURSOR =
       new Cursor(Cursor.E_RESIZE_CURSOR);
   public static final Cursor N_RESIZE_CURSOR =
       new Cursor(Cursor.N_RESIZE_CURSOR);
   public static final Cursor MOVE_CURSOR =
       new Cursor(Cursor.MOVE_CURSOR);
   public static final Cursor HAND_CURSOR =
       new Cursor(Cursor.HAND_CURSOR);
   public static final Cursor WAIT_CURSOR =
       new Cursor(Cursor.WAIT_CURSOR);
   public static final Cursor TEXT_CURSOR  = new Cursor(Cursor.TEXT_CURSOR);
   // below constants are used for Light Eraser pen
   public static final int LE_ENABLE  = 1;
   public static final int LE_DISABLE = 0;
   // Status flag to indicate license key for HandWriting Recognition
   public static boolean HWR = true;
   // Status flag to indicate license key for Shape Recognition
   public static boolean SHAPERECOG = true;
   // Status flag to indicate license key for Equation Recognition
   public static boolean EQN_RECOGNITION = true;
   // Status flag to indicate license key for Equation Editor
   public static boolean EQN_EDITOR = true;
   /**
    * Like HWR, SHAPERECOG and the equation flags above, KEYBOARD starts true, so the feature stays
    * on unless other code clears it.
    */
   public static boolean KEYBOARD = true;

   // Maximum number of layers.
   public static final int MAX_LAYERS = 9;
    //Textbox alignment values, used as a direction factor indicating the side resizing should occur on.
    public static final int HORIZONTAL = 1;
    /**
     * HORIZONTAL and VERTICAL sit on separate bits, so test a direction with (dir & VERTICAL) !=
     * 0. For BOTH_HORIZONTAL_AND_VERTICAL that test is true for both bits, while dir == VERTICAL
     * would be false.
     */
    public static final int VERTICAL =  2;
    public static final int BOTH_HORIZONTAL_AND_VERTICAL = HORIZONTAL | VERTICAL; // hotz= 01, vertical = 10 => 01|10 => 11 = 3.

    // Alignment values for line/s in a paragraph.
    public static final int LEFT_ALIGNMENT = 0;
    public static final int CENTER_ALIGNMENT = 1;
    public static final int RIGHT_ALIGNMENT = 2;

    /**
     * The value 3 follows LEFT, CENTER and RIGHT (0 to 2), so it cannot be mistaken for a real
     * paragraph alignment; unlike them it is not final.
     */
    public static int WRAPPEDLINE_ALIGNMENT = 3; // used to indicate start of a new line in the text box.

        /**
         *  The one extra width to be added to the bounding rect while the line 's are wrapped
         *  so that the <b>'i'</b> can be accomodated with in the rect.
         */
        public static int rtfTextBoxWidthDelta = 14;

    /**
     * RTF control words as Java strings: "\\par" is the four characters backslash, p, a, r.
     * Because "\\pard" starts with "\\par", indexOf(END_OF_PARA) also finds the start of each
     * START_OF_PARA, so a search for paragraph ends must check the character after the match.
     */
    public static String END_OF_PARA = "\\par";
    public static String START_OF_PARA = "\\pard";
    /**
     * \ql, \qc and \qr are the RTF paragraph alignment words for left, centred and right, in the
     * same order as LEFT_ALIGNMENT, CENTER_ALIGNMENT and RIGHT_ALIGNMENT (0 to 2).
     */
    public static String LEFT_ALIGNMENT_PROPERTY = "\\ql";
    public static String CENTER_ALIGNMENT_PROPERTY = "\\qc";
    public static String RIGHT_ALIGNMENT_PROPERTY = "\\qr";
    /**
     * A complete RTF bullet group containing an RTF hex escape \'B7. It begins with
     * START_OF_BULLET_STRUCTURE "{\\pntext", contains END_OF_FOLLOWING_BULLET_STRUCTURE "\\tab}"
     * and ends with END_OF_BULLET_STRUCTURE "}}", so a scan for those markers finds all three
     * inside this string.
     */
    public static String MICROSOFT_BULLET_STRUCTURE = "{\\pntext\\'B7\\tab}{\\*\\pn\\pnlvlblt\\pnindent0{\\pntxtb\\'B7}}";
    public static String START_OF_BULLET_STRUCTURE = "{\\pntext";
    public static String END_OF_BULLET_STRUCTURE = "}}";
    public static String END_OF_FOLLOWING_BULLET_STRUCTURE = "\\tab}";
    public static final String BULLETCHAR_AND_SPACE = "\u2022 "; // with a space in between to align properly.
    static public final int MIN_VISIBLE_VALUE = 15;
    //added constant for lineend dialog
    public static final int LINEENDS_SELECTION_FACTOR = 14;
    //added constants for Linestyle
    public static final int NO_LINE_ENDS = 0;
    /**
     * Values follow start * 3 + end, where none is 0, circle is 1 and arrow is 2. For example,
     * ARROW_START_CIRCLE_END = 2 * 3 + 1 = 7, and value / 3 and value % 3 recover the two ends.
     */
    public static final int CIRCLE_END = 1;
    public static final int ARROW_END = 2;
    public static final int CIRCLE_START = 3;
    public static final int CIRCLE_START_CIRCLE_END = 4;
    public static final int CIRCLE_START_ARROW_END = 5;
    public static final int ARROW_START = 6;
    public static final int ARROW_START_CIRCLE_END = 7;
    public static final int ARROW_START_ARROW_END = 8;

    public static boolean isSaveEventGeneratedFromWhiteBoard = false;

    public static final String MAC_INVALID_FILENAME_CHARS = "/";
    /**
     * The three characters are separated by spaces. Code that checks each character of this string
     * sees the spaces as well, while code that splits on spaces gets "/", "*" and "?".
     */
    public static final String LINUX_INVALID_FILENAME_CHARS = "/ * ?";

  /**
   * this value indicates the minimum distance (in pixels) between two pts in the pckt queue
   * to be dequed from scan slate.
   */

   public static final int MIN_DIST_BTW_DRAG_PTS = 2;

   // minimum memory required to create a page.
   public static final long MIN_MEM_BLANK_PAGE = 10 * 1024 * 1024;

   /**
    * Each product is evaluated in int and then widened to long: 15 * 1024 * 1024 = 15728640. Int
    * arithmetic holds up to 2047 * 1024 * 1024, so a larger limit needs an L suffix, as in 4096L *
    * 1024 * 1024.
    */
   public static final long MIN_MEM_GRID_PAGE = 15 * 1024 * 1024;

   public static final long MIN_MEM_IMAGE_PAGE = 30 * 1024 * 1024;

   // page types (IWImage.pageType)
   public static final int CAP_PAGE = 1001;
   /**
    * These equal CAPTUREDPAGE through GRADIENTPAGE above (1001 to 1007), so the two sets can be
    * mixed in == tests; BLANK_PAGE == BLANKPAGE, for example.
    */
   public static final int BLANK_PAGE = 1002;
   public static final int GRID_PAGE = 1003;
   public static final int BITMAP_PAGE = 1004;
   public static final int CAL_PAGE = 1005;
   public static final int EV_PAGE = 1006;
   public static final int GRADIENT_PAGE = 1007;

   public static final long MIN_MEM_CALENDAR_PAGE = 30 * 1024 * 1024;

   public static final long MIN_MEM_CAPTURE_PAGE = 20 * 1024 * 1024;

   public static final long MIN_MEM_GALLERY_BUILDING = 10 * 1024 * 1024;

   // below constant indicates the total memory needed to display error page threshold
   public static final long MIN_MEM_THRESHOLD = 20 * 1024 * 1024;

   // The MUSANDBOX_MODE constant should have the count of users connecting to MU.
   public static final int MUSANDBOX_MODE = 1;

   public static final int MUUSERS2_MODE = 2;

   public static final int MUUSERS4_MODE = 4;

   public static final int MUUSERS6_MODE = 6;

   public static final int MUUSERS9_MODE = 9;

   // below constant indicates the unknown entity
   public static final int UNKNOWNENTITY = 1001;

   // below constant indicates the out of memory exception
   public static final int GWB_PAGE_EXCEPTION = 1000;

   // below constants indicate the layer error constants
   public static final int GWB_READING = 1;

   public static final int GWB_WRITING = 2;

   // below constant indicates that the save layer errors
   public static final int GWB_LAYER_EXCEPTION = 1002;

   // below constants indicate the expception from the interwrite utils

   public static final int IWBADPAGEBKGDSIZE = 101;

   public static final int IWBADPAGETNSIZE = 102;

   // below constants specifies if the group can be resized or not.
   public static final int RESIZING_NOT_ALLOWED = 0;

   public static final int RESIZING_ALLOWED = 1;

   // below constant indicates the image position to be at the center of the screen
   public static final int IMAGE_POSITION_CENTER = 0;

   public static final int GRIDLINE_STYLE_SOLID = 0;

   public static final int PRS_QUESTION_ENGAGED_WITH_RESPONSE = 4;

   public static final int PRS_QUESTION_ENGAGED_WITH_CPS = 901;

   // below constant informs the equation conversion process is in progress. if set to true, don't allow the equation items window to be displayed
   public static boolean EQUATION_CONVERSION_IN_PROGRESS = false;

   // below constant indicates whether to insert equation image or not in the place of equation group. if true, equation image will created in the place of equation group
   public static boolean INSERT_EQUATION_IMAGE = false;

   // below variable holds to hold the equation angle
   public static double EQN_ANGLE_ROTATED = (double) 0;
}
