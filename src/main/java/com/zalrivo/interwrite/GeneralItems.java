package com.zalrivo.interwrite;

import com.zalrivo.interwrite.layer.IWJInternalFrame;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class GeneralItems implements ActionListener
{
  private static Logger logger = Logger.getLogger(GeneralItems.class);
  int menuItemIndex = 0; 
  
  public int SelectedShapeCB = 1, SelectedFillShapeCB = -1, SelectedTextCB = 1;
  public int shapeColorChooser = 0;
  public int EraserWidth = 12;
  /**
   * Nine entries, one more than tp, so indices 0 to 8 are valid here but only 0 to 7 in tp.
   */
  public TransparentPreview []transMenuItem = new TransparentPreview[9];
  public static ExportEntity en ;
  /** Determines if the Panel is to be created or no. */
  private boolean isPenPanelCreated = false;
  private boolean isSelectPanelCreated = false;
  private boolean isHilighterPanelCreated = false;
  private boolean isLinePanelCreated = false;
  private boolean isShapePanelCreated = false;
  private boolean isEraserPanelCreated = false;
  private boolean isMultiColorPenPanelCreated = false;
  private boolean isTextPanelCreated = false;
  private boolean isStamperPanelCreated = false;
  /**
   * These popup-built flags are static, so they are shared by every GeneralItems instance, unlike
   * the per-instance panel flags above.
   */
  private static boolean dashStylePopupCreated = false;
  private static boolean lineEndsPopupCreated = false;
  private static boolean transparencyPopupCreated = false;
  private static boolean widthPopupCreated = false;
  public ShapesPanel shP;
  
  /**
   * Preview panel for shapes. 
   */
  JPanel shapePreview;
  
  /**
   * Flag indicating if the TOOL_SHAPE.style is to be filled with color.
   */
  public boolean FillSelected = false;
  
  public int selectedTransparency;
    
  // LISTENER DECLARATIONS.
  /** Mouse listeners for the toolbar option buttons. */
  public MouseAdapter shapeWidthMouseListener = null, 
                      shapeTransparencyMouseListener = null,
                      shapeDashStyleMouseListener = null,
                      fillShapeTransMouseListener = null,
                      pen1WidthMouseListener = null, 
                      pen1TransMouseListener = null,
                      pen1DashStyleMouseListener = null, 
                      pen1LineEndMouseListener = null,
                      HltrPenWidthListener = null, 
                      HltrPenTransListener = null,
                      highlighterMouseListener = null,
                      colorButtonMouseListener = null,
                      fontNameButtonMouseListener = null,
                      fontSizeButtonMouseListener = null,
                      MCPInnerWidthMouseListener = null,
                      MCPOuterWidthMouseListener = null,
                      MCPInnerTransMouseListener = null,
                      MCPOuterTransMouseListener = null,
                      lineWidthMouseListener = null, 
                      lineTransMouseListener = null,
                      lineDashStylesMouseListener = null, 
                      lineEndsMouseListener = null;

  /** Set to <code>ActionListener</code> for <code>Font</code> ToolBar items. */
  public ActionListener fontListener = null; 
  public static boolean isLoaded = false;
   public JList StamperList = new JList();
   public static int totalStamps;
   /**
    * Static, so the selected stamp is shared across all instances.
    */
   public static int selectedStampIndex = 0;
  
  /** The selected color chooser for <code>General Pen 1</code> ToolBar. */
  public static int SelectedP1CB=1;
  
  public static int SelectedHPCB=1;
  
  
  public static int SelectedLCB=1;
  static int transCase=0;
      
  public Color propertiesBarBGColor = new Color(102, 153, 255);
  
  Rectangle shapeRect=new Rectangle(1,1,19,19);
  shapeObject so = new shapeObject();
  int selectPanelWidth = 350;
  int fontPanelWidth = 300;
  int stamperPanelWidth = 200;
  int GenPenPanelWidth = 300;
  int eraserPanelWidth = 300;
  int MCPanelWidth = 300; 
  int GenHltrPenPanelWidth = 300;
  int GenLinePanelWidth = 300;
  int GenShapePanelWidth = 400;
  
  /** This is the height of the panel which serves as the group properties bar. */
  int propertiesBarHeight = 40;
  
  public static int selectedTransIndex = -1;

  int OptionWidth = 27;
  int OptionHeight = 27;
  int ItemWidth = 22;
  int ItemHeight = 22;
  int ColorBoxItemWidth = 13;
  int ColorBoxItemHeight = 13;
  int buttonWidth = 4;
  int buttonHeight = 5;
  int selectButtonWidth = 4;
  int selectButtonHeight = 5;
  int GenItemWidth = 45;
  int GenItemHeight = 45;
  int previewWidth = 250; 
  int previewHeight = 35;
  int raisedItemWidth = 17; 
  int raisedItemHeight = 17;
  int eraserMaxWidth = 100;
  int eraseSliderWidth = 200;
  
  public int StampIndex = 1;
  public int transSelectedIndex = 255;
  public JList fontNameList, eqFontNameList, fontSizeList, ObjectList;
  
  public String selectedToolBar = "GeneralPen1";
  
  public JMenuItem[] EditTrans = new JMenuItem[10];
  public JMenuItem[] EditWidth = new JMenuItem[10];
  public JMenuItem[] EditDash = new JMenuItem[6];
  public JMenuItem[] EditLineEnds = new JMenuItem[10];
  public int widthSelected = 1;
  public int transparencySelected = 255;
  public int DashStyleSelected = 1;
  public int LineEndsSelected = 1;

  /**
   * These Dimensions copy the int fields when the object is built, so the fields must be declared
   * above them. Changing raisedItemWidth and the others afterwards does not resize these
   * Dimensions. With the values shown, raised items are 17x17, color boxes 13x13 and general items
   * 45x45.
   */
  Dimension raisedItemDimension = new Dimension(raisedItemWidth, raisedItemHeight);
  Dimension colorBoxDimension = new Dimension(ColorBoxItemWidth, ColorBoxItemHeight);
  Dimension genItemDimension = new Dimension(GenItemWidth, GenItemHeight);

    BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);
    BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
  
  Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);
  Dimension lineEndsMenuItemDimension = new Dimension(150, 35);
 /**
  * Built from ItemWidth/ItemHeight and OptionWidth/OptionHeight at construction: 22x22 and 27x27.
  */
 Dimension ItemDimension = new Dimension(ItemWidth, ItemHeight);
 Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);
 /**
  * buttonWidth and buttonHeight act as the FlowLayout gaps, not as button sizes: 4 pixels between
  * items across and 5 pixels down.
  */
 FlowLayout panelLayout = new FlowLayout(FlowLayout.CENTER, buttonWidth, 
                                                            buttonHeight);
  
  /*
   *  Panels and their corresponding layouts for the General Menu Items.
   */  
  public JPanel GenPanel = new JPanel();
  public JPanel GenSelectPanel = new JPanel();
  public JPanel GenPen1Panel = new JPanel();
  public JPanel GenHltrPenPanel = new JPanel();
  public JPanel GenLinePanel = new JPanel();
  public JPanel GenShapePanel = new JPanel();
  
public JToggleButton GenSelect = new JToggleButton();
public JToggleButton GenPen1 = new JToggleButton(); 
public JToggleButton GenHltrPen = new JToggleButton();
public JToggleButton GenLine = new JToggleButton();
public JToggleButton GenShape = new JToggleButton();
public JToggleButton GenEraser = new JToggleButton();
public JToggleButton GenButton = new JToggleButton();
 
public JPanel MCPanel= new JPanel();
public JButton FirstMCCB1=null, MCCBInnerWidthChooser=null, MCCBInnerTransparency=null;
public boolean mcPenOuterWidth = true;

public JButton MCPStyle1Button = null, MCPStyle2Button = null;
public static Color MCPenColor1, MCPenColor2;
public static int MCPStyle;
public MCPreviewStyle1 MCPStyle1, MCPStyle2;
  // OUTER Multi Color PEN Buttons.  
public JButton SecondMCCB2=null, MCCBOuterWidthChooser=null, MCCBOuterTransparency=null;
public JButton MCPPreview=null, MCPPreviewButton=null;

public JPanel LeftGapPanel = new JPanel(), RightGapPanel = new JPanel();
  
public int []widthVals = new int[8];
public int []transVals = new int[8];

public boolean  isBold = false; /*true if the font bold is pressed*/
public boolean isItalic=false; /*true if the font italic is pressed*/
/**
 * Underline starts true while bold and italic start false, so the initial text style state is not
 * plain.
 */
public boolean isULine = true; /*true if the font underline is pressed*/
  
public JPopupMenu fontNamePopupMenu = new JPopupMenu(); 
public JPopupMenu eqFontNamePopupMenu = new JPopupMenu();
public JPopupMenu fontSizePopupMenu = new JPopupMenu();
public JPopupMenu transPopupMenu = new JPopupMenu();
public JPopupMenu widthPopupMenu = new JPopupMenu();
public JPopupMenu DashStylePopupMenu = new JPopupMenu();
public JPopupMenu LineEndsPopupMenu = new JPopupMenu();

public String[] fontNames; 
public String[] eqFontNames = {"Monospace", "Script", 
        "Sans-Serif", "Fraktur", "Double-Struck"};
/**
 * These three initializers read Constants.interwrite.prefs while the object is being built, before
 * the constructor body runs. The prefs must be loaded before any GeneralItems is created, or
 * construction fails.
 */
public String selectedFontText = Constants.interwrite.prefs.getTextFamily();
public String selectedEqFontText = Constants.interwrite.prefs.getHWREqFamily();
public String selectedFontSize = Constants.interwrite.prefs.getTextSize() + "";
public int fontStyle = Font.PLAIN;

    //Panels for Gen Item Erser Toolbar
    public JPanel EraserPanel = new JPanel();
    public JSlider eraseSlider;
    public SListener sliderListener = null;
    DialogFocusListener dfl = null;
    /**
     * Change listener for the eraser width slider. It turns a slider position into the eraser
     * tool's width.
     */
    class SListener implements ChangeListener {
    
        /**
         * Keeps this slider and the settings-dialog slider in step. Both get the same value and
         * tooltip, whichever one fired. Setting a slider to the value it already holds fires no
         * change event, so the mirroring does not loop back into this listener on the source.
         * Annotation.rightClickSettingsDialog must already exist before any slider moves, or this
         * throws.
         */
        public void stateChanged(ChangeEvent e) {
            int width = 0;
            JSlider source = (JSlider)e.getSource();
            eraseSlider.setToolTipText(source.getValue() +"");
            Annotation.rightClickSettingsDialog.eraseSlider.setToolTipText(source.getValue() +"");
            eraseSlider.setValue(source.getValue());
            Annotation.rightClickSettingsDialog.eraseSlider.setValue(source.getValue());
            width = source.getValue();
            // A slider at 0 would give the eraser a zero width. Zero is raised to 1, so a value of
            // 0 yields width 1 and 37 stays 37.
            if(width == 0)
            {
                width = 1;
            }
            // The clamped width goes both to the shared Constants.CustomWidth and to the eraser
            // tool. The sliders themselves keep the raw value, which may be 0.
            Constants.CustomWidth = width;
            Constants.interwrite.annotation.eraserTool.SetCurrentWidth(width);
      }
    }

    /**
     * Per-tool slot indices for widths and transparencies. Each tool uses the same index in both
     * sets, for example line = 5 and shape = 8. The exception is shapeFillTrans (9), which has no
     * width counterpart. Pen 1 and the highlighter share no slot, since they are 0 and 4.
     */
    public final int pen1Width = 0;
    public final int hilighterWidth = 4;
    public final int lineWidth = 5;
    public final int mcpInnerWidth = 6;
    public final int mcpWidth = 7;
    public final int shapeWidth = 8;
    public final int pen1Trans = 0;
    public final int hilighterTrans = 4;
    public final int lineTrans = 5;
    public final int mcpInnerTrans = 6;
    public final int mcpTrans = 7;
    public final int shapeBorderTrans = 8;
    public final int shapeFillTrans = 9;
    public boolean largeEnabled = true;
    public int toolNum;
    public int transToolNum;
//Text ToolBar Objects
    public JPanel fontPanel = new JPanel();
   
    public JButton FirstTextCB = null, SecondTextCB=null, ThirdTextCB=null, FourthTextCB=null, FifthTextCB=null,
                   TextColorChooser=null, fontNameButton=null, fontSizeButton=null, fontBoldButton=null, fontItalicButton=null,
                   fontULineButton=null;
    public JLabel fontPreview = new JLabel();
    private boolean isFontNameSelectionChanged = false;
    private boolean isFontSizeSelectionChanged = false;

  public JButton undo = new JButton();
  public JButton redo = new JButton();
  public JButton cut =  new JButton();
  public JButton copy =  new JButton();
  public JButton paste =  new JButton();
  public JButton selectAll = new JButton();
  public JButton order = new JButton();
  public JButton rotate = new JButton();
  public JButton group = new JButton();
  public JButton unGroup = new JButton();
  public JButton moveBG = new JButton();
  public JButton export = new JButton();
  public JButton addToGallery = new JButton();
  
  public JSeparator separator1 = new JSeparator();

  public ToolPreviewPanel pen1toolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel hllitertoolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel linetoolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel mcptoolPreview = new ToolPreviewPanel();
  
  // PEN 1 ToolBar Buttons
  public JButton FirstP1CB = null, SecondP1CB=null, ThirdP1CB=null, FourthP1CB=null, FifthP1CB=null,
                  Pen1ColorChooser=null, Pen1WidthChooser=null, Pen1Transparency=null, Pen1LineEnds = null, Pen1DashStyles = null;
  public JButton pen1PreviewButton=null;
  
  // Highlighter ToolBar Buttons.
  public JButton FirstHPCB=null, SecondHPCB=null, ThirdHPCB=null, FourthHPCB=null, FifthHPCB=null,
                 HltrPenColorChooser=null;
  public JPopupMenu highlighterPopupmenu = null;
  public JMenuItem highlighterPopupMenuItems[] = null;
  public JButton highlighterPreviewDisplay = null;
 
  public JButton HltrPenWidthChooser=null, HltrPenTransparency=null;
    
    // Line Tool ToolBar Buttons
  public JButton FirstLCB=null, SecondLCB=null, ThirdLCB=null, FourthLCB=null, FifthLCB=null,
                 LineColorChooser=null, LineWidthChooser=null, LineTransparency=null, LineToolLineEnds= null, LineDashStyles = null, LinePreview=null;

  //Following are used in GeneralShapePanel     
  public JButton FirstShapeCB=null, SecondShapeCB=null, ThirdShapeCB=null, FourthShapeCB=null, FifthShapeCB=null, 
                 ShapeColorChooser=null, ShapeWidthChooser=null, ShapeTransparency=null, ShapeBorderStyle = null, ShapePreviewDisplay=null ;
  public JButton FillShape = null, FirstFillShapeCB=null, SecondFillShapeCB=null, ThirdFillShapeCB=null, FourthFillShapeCB=null, 
                 FifthFillShapeCB=null, FillShapeColorChooser=null, FillShapeTransparency=null;
  Border lineborder = new LineBorder(Color.BLACK,1);
  public static int editStyle=0;
  public JPanel StamperPanel = new JPanel();
  public JButton currentStampButton;
  public JPopupMenu stampsPopupMenu = null;
  public JMenuItem stampsPopupMenuItems[] = null;
  public ButtonGroup generalButtonGroup = new ButtonGroup(); 
  public ButtonGroup generalPenCBGroup = new ButtonGroup(); 
  public ButtonGroup generalPenGroup = new ButtonGroup();
  public ButtonGroup generalPen1CBGroup = new ButtonGroup();
  public ButtonGroup generalFillShapeCBGroup = new ButtonGroup();
  public ButtonGroup generalShapeCBGroup = new ButtonGroup();
  
  public ButtonGroup generalHltrPenCBGroup = new ButtonGroup();
  public ButtonGroup generalLineCBGroup = new ButtonGroup();
  public ButtonGroup generalFontBTNGroup = new ButtonGroup();
  private ListModel fontNamemodel;
  /**
   * Model for equation's font name.
   */
  private ListModel eqFontNamemodel;
  private ListCellRenderer fontNamerenderer, eqFontNamerenderer;
  private JScrollPane jp,  eqJp;
  private ListModel fontSizeModel;
  private NamesCellRenderer fontSizeRenderer;
  private JScrollPane jp1;
  private DisplayList dList = new DisplayList();
  public IWJInternalFrame primaryToolbar = null;
  public boolean displayPrimaryToobar = true;
  /**
   * Item counts for the two sizes of option popups.
   */
  public static final int POPUPMENU_WITH_8_MENUITEMS = 8;
  public static final int POPUPMENU_WITH_5_MENUITEMS = 5;
  private static boolean isEquationTool = false;
  public static boolean startMove = false;
  public static int startX;
  public static int startY;
  public static Point currentPosition = new Point();
  IWJInternalFrame trashBox = null;
  public JToggleButton trashBoxBtn = null;
  IWPopupMenuListener iwPopupMenuListener = new IWPopupMenuListener();
  public static boolean isPopupVisible = false;
  JIFBoundsListener internalFrameListener = null;

  // Layer manager controls
  JButton addLayerButton;
  JButton deleteLayerButton;
  private JButton editLayerButton;
  private JButton minimizeRestoreLayerButton;
  JPanel layerManagerControlsPanel = null;
  public JPanel lmGapPanel = null;
  static boolean isLMMinimized = false;
  public static boolean minMaxLM = true;
  Point currentPositionOfLM = new Point();
  public static boolean startLMMove = false;
  JButton moveUpLayerButton;
  JButton moveDownLayerButton;
  JPanel layerManagerNavigationPanel = null;
  final int ROWS = 2;
  final int COLS = 0;
  JPanel layerPanel = null;
  public IWJInternalFrame layerManager = null;
  Container layerManagerContentPane = null;

  int[] currentMCPenColors = new int[2];
  static boolean firstStampPopup = true;
  ArrayList<Image> stampImages = new ArrayList<>();
  /**
   * Holds the same BevelBorder instance as bevelRaised, not a separate copy.
   */
  BevelBorder raisedMode = bevelRaised;
  boolean firstFontNamePopup = true;
  boolean firstFontSizePopup = true;
  TransparentPreview[] tp = new TransparentPreview[8];
  TransparencySettings selectTrans = null;
  /**
   * One listener slot per entry of the 8-entry transparency preview array tp. The index ranges
   * must stay matched.
   */
  public ActionListener[] transActionListener = new ActionListener[8];
  public ActionListener transListener = null;
  WidthPreview1[] widthPreview = new WidthPreview1[8];
  WidthSettings selectWidth = null;
  /**
   * One listener slot per entry of the 8-entry widthPreview array.
   */
  public ActionListener[] widthActionListener = new ActionListener[8];
  public ActionListener widthListener = null;
  Dimension menuItemSize = new Dimension();
  /**
   * Five dash-style slots and nine line-end slots. The EditDash and EditLineEnds menu arrays are
   * larger (6 and 10), so not every menu slot has a listener here.
   */
  public ActionListener[] dashStyleActionListener = new ActionListener[5];
  public ActionListener[] lineEndStyleActionListener = new ActionListener[9];
  public static JPopupMenu currentPopup = null;
  
  /**
   * Builds the font-name list and the equation-font list and puts them into their popups. It also
   * builds the font-size list and wraps it in jp1. The font names are those installed on the local
   * machine, so the list differs between systems.
   */
  public GeneralItems()
  {
    fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontNamemodel = new NameListModel(fontNames);
    fontNamerenderer = new NamesCellRenderer();
    fontNameList = new JList(fontNamemodel);
    fontNameList.setCellRenderer(fontNamerenderer);
    jp=new JScrollPane(fontNameList);
    // Selects "Arial" only if the machine reports a family with exactly that name. Otherwise
    // nothing in the list is selected.
    fontNameList.setSelectedValue("Arial", true);
    // The popup shows the scrollable list itself rather than one menu item per font, so long font
    // lists stay usable.
    fontNamePopupMenu.add(jp);
    buildEqFontNamePanel();
    fontSizeModel=new NameListModel(FontChooser.sizeNames);
    fontSizeRenderer = new NamesCellRenderer();
    fontSizeList = new JList(fontSizeModel);
    fontSizeList.setCellRenderer(fontSizeRenderer);
    // Starts on the first entry of FontChooser.sizeNames, whatever that size is.
    fontSizeList.setSelectedIndex(0);
    jp1= new JScrollPane(fontSizeList);
    
    logger.debug("GeneralItems(): Done!");
  }
  
  // Populate list with Monospace, Script, Sans-Serif, Fraktur, 
  // Double-Struck.
  private void buildEqFontNamePanel() {
    eqFontNamemodel = new EqNameListModel(eqFontNames);
    eqFontNamerenderer = new NamesCellRenderer();
    eqFontNameList = new JList(eqFontNamemodel);
    eqFontNameList.setCellRenderer(eqFontNamerenderer);
    eqJp=new JScrollPane(eqFontNameList);
    // Preselects the first equation font, "Monospace". Reordering eqFontNames changes the default.
    eqFontNameList.setSelectedValue(eqFontNames[0], true);
    eqFontNamePopupMenu.add(eqJp);
  }

  /**
   * Gives a popup a raised bevel outline. The inner LineBorder has thickness 0, so it draws
   * nothing and adds no inset.
   */
  public void createBorder(JPopupMenu ppMenu)
  {
      ppMenu.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
             new LineBorder(Color.BLACK, 0)) );
      logger.debug("createBorder(): sets the border around pop up menus");
  }
}
