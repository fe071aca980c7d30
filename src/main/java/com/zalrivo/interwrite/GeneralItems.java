/*
 * Builds and drives the tool property bars of the annotation workspace: a floating primary toolbar
 * of tool toggles, a draggable trash box, a draggable layer manager, and one property panel per
 * tool (select, pen, highlighter, line, shape, eraser, stamper, font, multi-color pen). LoadItems
 * must run once before any enable...Panel call; each enable method creates its panel on first use,
 * hides the others through makeAllPanelsInvisible and adds its own to Annotation.pbar. Every panel
 * has a twin in Annotation.rightClickSettingsDialog, and most setters update both. Color boxes and
 * the width, transparency, dash-style and line-end popups read Constants.currentTool and write to
 * the active ToolStructure and the preferences or, for the select tool (14), to the selected
 * entities through IWSelect. Many fields are static or public and are read by other classes, such
 * as the selected color-box numbers, the multi-color pen colors and the drag positions.
 */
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
import com.zalrivo.resources.LoadResource;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import javax.swing.JComponent;
import java.io.File;
import javax.swing.SwingConstants;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import java.util.StringTokenizer;
import java.util.Vector;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import javax.swing.SwingUtilities;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public class GeneralItems implements ActionListener
{
  private static Logger logger = Logger.getLogger(GeneralItems.class);
  /**
   * Position of the highlighted preset in the width or transparency popup prepared most recently.
   * setWidthPopupMenu and setTransparencyPopupMenu set it, and the last item of each popup passes
   * it to the matching settings dialog, so the dialog opens on the preset that is currently in
   * use.
   */
  int menuItemIndex = 0; 
  
  /**
   * Number from 1 to 5 of the highlighted box in each color-box group, or -1 when no box is
   * highlighted. The set...PropertyBar methods recompute these values and the select...CB methods
   * read them. The fill group starts at -1, so no fill box is highlighted until a fill color is in
   * force.
   */
  public int SelectedShapeCB = 1, SelectedFillShapeCB = -1, SelectedTextCB = 1;
  /**
   * Which shape color group the color dialog serves: actionPerformed sets 0 for the border picker
   * and 1 for the fill picker before calling chooseColor, and changeColorCB reads it to decide
   * which group is checked for duplicates and which box receives the new color.
   */
  public int shapeColorChooser = 0;
  /**
   * Overwritten from the preferences every time enableEraserPanel runs, and then copied into
   * Constants.CustomWidth.
   */
  public int EraserWidth = 12;
  public TransparentPreview []transMenuItem = new TransparentPreview[9];
  public static ExportEntity en ;
  /** Determines if the Panel is to be created or no. */
  private boolean isPenPanelCreated = false;
  /**
   * Like the pen flag above, each of these is set by its enable...Panel method so that the panel
   * and its right-click twin are built once. All but the stamper flag are set before building, so
   * a build that throws is logged and not attempted again.
   */
  private boolean isSelectPanelCreated = false;
  private boolean isHilighterPanelCreated = false;
  private boolean isLinePanelCreated = false;
  private boolean isShapePanelCreated = false;
  private boolean isEraserPanelCreated = false;
  private boolean isMultiColorPenPanelCreated = false;
  private boolean isTextPanelCreated = false;
  private boolean isStamperPanelCreated = false;
  /**
   * Static, so these flags are shared by every instance; each create...Popup method sets its flag
   * after adding the items, and the matching set...PopupMenu method builds the popup only while
   * its flag is false.
   */
  private static boolean dashStylePopupCreated = false;
  private static boolean lineEndsPopupCreated = false;
  private static boolean transparencyPopupCreated = false;
  private static boolean widthPopupCreated = false;
  /**
   * Created in createShapesPanel; its displayPopup fills the static ShapesPanel.shapesPopupmenu
   * before that menu is shown under the shape preview.
   */
  public ShapesPanel shP;
  
  /**
   * Preview panel for shapes. 
   */
  JPanel shapePreview;
  
  /**
   * Flag indicating if the TOOL_SHAPE.style is to be filled with color.
   */
  public boolean FillSelected = false;
  
  /**
   * Alpha value from 0 to 255 taken from the part of the clicked transparency item's action
   * command before the '*'.
   */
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
  /**
   * Set at the start of LoadItems and never cleared by this class.
   */
  public static boolean isLoaded = false;
   public JList StamperList = new JList();
   /**
    * Number of stamps found by Stamps.BuildList in createStamperPanel; it sizes
    * stampsPopupMenuItems.
    */
   public static int totalStamps;
   /**
    * Index into Stamps.stampList, stampImages and stampsPopupMenuItems of the current stamp; the
    * no-argument getStampImage reads it, and setSelectedStamp changes it.
    */
   public static int selectedStampIndex = 0;
  
  /** The selected color chooser for <code>General Pen 1</code> ToolBar. */
  public static int SelectedP1CB=1;
  
  /**
   * Highlighter color box number from 1 to 5, or -1 when none; selectHltrCB highlights it and
   * changeColorCB overwrites that box with a new color, treating -1 as box 1.
   */
  public static int SelectedHPCB=1;
  
  
  /**
   * Line color box number from 1 to 5, or -1 when none; read by selectLineCB and changeColorCB in
   * the same way as the pen and highlighter numbers.
   */
  public static int SelectedLCB=1;
  /**
   * 0 makes the next transparency item apply to the outer or border transparency, 1 to the inner
   * or fill transparency. The item listener sets it back to 0 after an inner change, so whoever
   * opens an inner menu has to set it to 1 again before each showing.
   */
  static int transCase=0;
      
  /**
   * Background shared by every property panel, the toolbar panel and most of their buttons, so all
   * bars look like one strip.
   */
  public Color propertiesBarBGColor = new Color(102, 153, 255);
  
  /**
   * Drawing bounds handed to shapeObject for the shape preview. The preview button's listener
   * moves it to (5,5) while hovered and back to (1,1) on exit, and setShapePropertyBar moves it to
   * (10,10) on Linux; the size stays 19 by 19.
   */
  Rectangle shapeRect=new Rectangle(1,1,19,19);
  /**
   * Replaced with a new instance by each updateShapePreviewDisplay call before the preview is
   * drawn.
   */
  shapeObject so = new shapeObject();
  /**
   * Preferred widths in pixels of the individual property panels; each is paired with
   * propertiesBarHeight when the panel is sized.
   */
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
  
  /**
   * Preset position from 0 to 7 of the last transparency item chosen, read from the part of its
   * action command after the '*'; -1 until any item is chosen.
   */
  public static int selectedTransIndex = -1;

  /**
   * Size of the icon settings buttons and layer manager buttons, used through optionDimension.
   */
  int OptionWidth = 27;
  int OptionHeight = 27;
  /**
   * Size used through ItemDimension for select-panel buttons, gap panels, the layer gap panel and
   * the multi-color style buttons.
   */
  int ItemWidth = 22;
  int ItemHeight = 22;
  /**
   * Size of an unselected color box; selectColorBox enlarges the selected box to
   * raisedItemDimension, 17 by 17, so it stands out.
   */
  int ColorBoxItemWidth = 13;
  int ColorBoxItemHeight = 13;
  /**
   * Horizontal and vertical gaps of the shared panelLayout.
   */
  int buttonWidth = 4;
  int buttonHeight = 5;
  int selectButtonWidth = 4;
  int selectButtonHeight = 5;
  /**
   * Size of each toggle on the primary toolbar, used through genItemDimension.
   */
  int GenItemWidth = 45;
  int GenItemHeight = 45;
  /**
   * Size of the font preview; the pen, line and multi-color preview buttons use the same width and
   * a height two pixels smaller.
   */
  int previewWidth = 250; 
  int previewHeight = 35;
  int raisedItemWidth = 17; 
  int raisedItemHeight = 17;
  /**
   * Upper bound of the eraser slider; its lower bound is fixed at 12 in createEraserPanel.
   */
  int eraserMaxWidth = 100;
  int eraseSliderWidth = 200;
  
  /**
   * Reloaded from the preferences by enableStamperPanel whenever the current tool is not 14.
   */
  public int StampIndex = 1;
  public int transSelectedIndex = 255;
  public JList fontNameList, eqFontNameList, fontSizeList, ObjectList;
  
  /**
   * Name of the property bar shown most recently. setPrimaryToolbarFocus and changeColorCB branch
   * on it, and it is handed to the right-click dialog so the dialog shows the matching panel.
   */
  public String selectedToolBar = "GeneralPen1";
  
  /**
   * Slot 0 of each popup array is an invisible zero-size item; slots 1 to 8 are the width and
   * transparency presets, 1 to 5 the dash styles and 1 to 9 the line ends; slot 9 of the width and
   * transparency arrays opens the matching settings dialog.
   */
  public JMenuItem[] EditTrans = new JMenuItem[10];
  public JMenuItem[] EditWidth = new JMenuItem[10];
  public JMenuItem[] EditDash = new JMenuItem[6];
  public JMenuItem[] EditLineEnds = new JMenuItem[10];
  public int widthSelected = 1;
  public int transparencySelected = 255;
  /**
   * DashStyleSelected and LineEndsSelected hold the style index of the last dash-style or line-end
   * item clicked, parsed from that item's action command.
   */
  public int DashStyleSelected = 1;
  public int LineEndsSelected = 1;

  Dimension raisedItemDimension = new Dimension(raisedItemWidth, raisedItemHeight);
  Dimension colorBoxDimension = new Dimension(ColorBoxItemWidth, ColorBoxItemHeight);
  Dimension genItemDimension = new Dimension(GenItemWidth, GenItemHeight);

    /**
     * bevelLower marks the active tool toggle and active font style buttons; bevelRaised marks a
     * selected color box, the active fill button and the active multi-color style button.
     */
    BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);
    BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
  
  /**
   * Background of the highlighted item in every popup built here; all other items are set to white
   * whenever a popup is prepared.
   */
  Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);
  Dimension lineEndsMenuItemDimension = new Dimension(150, 35);
 Dimension ItemDimension = new Dimension(ItemWidth, ItemHeight);
 Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);
 /**
  * One FlowLayout instance is shared by several property panels, so changing its gaps changes all
  * of them.
  */
 FlowLayout panelLayout = new FlowLayout(FlowLayout.CENTER, buttonWidth, 
                                                            buttonHeight);
  
  /*
   *  Panels and their corresponding layouts for the General Menu Items.
   */  
  public JPanel GenPanel = new JPanel();
  /**
   * Panels for the select, pen, highlighter, line and shape property bars; each is filled once by
   * its create method and then shown or hidden as tools change.
   */
  public JPanel GenSelectPanel = new JPanel();
  public JPanel GenPen1Panel = new JPanel();
  public JPanel GenHltrPenPanel = new JPanel();
  public JPanel GenLinePanel = new JPanel();
  public JPanel GenShapePanel = new JPanel();
  
/**
 * Primary toolbar toggles; all seven join generalButtonGroup in LoadItems. GenButton is not placed
 * on GenPanel, so selecting it for the stamper, font and multi-color bars simply deselects the six
 * visible toggles.
 */
public JToggleButton GenSelect = new JToggleButton();
public JToggleButton GenPen1 = new JToggleButton(); 
public JToggleButton GenHltrPen = new JToggleButton();
public JToggleButton GenLine = new JToggleButton();
public JToggleButton GenShape = new JToggleButton();
public JToggleButton GenEraser = new JToggleButton();
public JToggleButton GenButton = new JToggleButton();
 
public JPanel MCPanel= new JPanel();
/**
 * Inside or ending color box and its width and transparency buttons on the multi-color pen bar.
 */
public JButton FirstMCCB1=null, MCCBInnerWidthChooser=null, MCCBInnerTransparency=null;
/**
 * False makes the next width item apply to the multi-color pen's inner width; only an outer-width
 * change sets it back to true, while an inner change leaves it false.
 */
public boolean mcPenOuterWidth = true;

public JButton MCPStyle1Button = null, MCPStyle2Button = null;
/**
 * Ending or inside color (1) and starting or border color (2) of the multi-color pen; LoadItems
 * seeds them from the pen tool and actionPerformed replaces them with colors picked in the color
 * dialog.
 */
public static Color MCPenColor1, MCPenColor2;
/**
 * Multi-color style, 1 or 2; createMCPanel uses it to choose starting/ending or border/inside
 * tooltips and to raise the matching style button.
 */
public static int MCPStyle;
public MCPreviewStyle1 MCPStyle1, MCPStyle2;
  // OUTER Multi Color PEN Buttons.  
public JButton SecondMCCB2=null, MCCBOuterWidthChooser=null, MCCBOuterTransparency=null;
public JButton MCPPreview=null, MCPPreviewButton=null;

/**
 * Spacer panels on each side of the shape preview; enableShapePanel hides them while the current
 * tool is 14.
 */
public JPanel LeftGapPanel = new JPanel(), RightGapPanel = new JPanel();
  
/**
 * Eight preset widths copied from a WidthSettings slider array by setWidthPopupMenu; the highlight
 * loop compares them with the current width to find the active item.
 */
public int []widthVals = new int[8];
/**
 * Eight preset transparency percentages copied from a TransparencySettings slider array; each is
 * multiplied by 2.55 to get the alpha value used by its popup item.
 */
public int []transVals = new int[8];

public boolean  isBold = false; /*true if the font bold is pressed*/
public boolean isItalic=false; /*true if the font italic is pressed*/
public boolean isULine = true; /*true if the font underline is pressed*/
  
/**
 * Popups shared by every bar that shows the same kind of setting; LoadItems registers each of them
 * with iwPopupMenuListener.
 */
public JPopupMenu fontNamePopupMenu = new JPopupMenu(); 
public JPopupMenu eqFontNamePopupMenu = new JPopupMenu();
public JPopupMenu fontSizePopupMenu = new JPopupMenu();
public JPopupMenu transPopupMenu = new JPopupMenu();
public JPopupMenu widthPopupMenu = new JPopupMenu();
public JPopupMenu DashStylePopupMenu = new JPopupMenu();
public JPopupMenu LineEndsPopupMenu = new JPopupMenu();

/**
 * Every font family name from the local graphics environment; its indexes match the rows of
 * fontNameList, which setSelectedFontName relies on.
 */
public String[] fontNames; 
/**
 * Names offered when the current tool is 136 or 141; eqFontNameList rows match these indexes.
 */
public String[] eqFontNames = {"Monospace", "Script", 
        "Sans-Serif", "Fraktur", "Double-Struck"};
/**
 * These three initializers read the preferences while the object is being built, so
 * Constants.interwrite and its prefs must exist before construction.
 */
public String selectedFontText = Constants.interwrite.prefs.getTextFamily();
public String selectedEqFontText = Constants.interwrite.prefs.getHWREqFamily();
public String selectedFontSize = Constants.interwrite.prefs.getTextSize() + "";
/**
 * Style used when drawing fontPreview; FontStyleChangeListener sets it from the combined bold,
 * italic and underline flags.
 */
public int fontStyle = Font.PLAIN;

    //Panels for Gen Item Erser Toolbar
    public JPanel EraserPanel = new JPanel();
    public JSlider eraseSlider;
    /**
     * Created in LoadItems and attached in createEraserPanel, so LoadItems has to run before the
     * eraser panel is built.
     */
    public SListener sliderListener = null;
    DialogFocusListener dfl = null;
    /**
     * Mirrors an eraser slider change onto this bar's slider and the right-click dialog's slider,
     * including tooltips, and applies the value as the eraser width. Setting a slider to the value
     * it already has fires no further change event, so the mirroring does not loop.
     */
    class SListener implements ChangeListener {
    
        public void stateChanged(ChangeEvent e) {
            int width = 0;
            JSlider source = (JSlider)e.getSource();
            eraseSlider.setToolTipText(source.getValue() +"");
            Annotation.rightClickSettingsDialog.eraseSlider.setToolTipText(source.getValue() +"");
            eraseSlider.setValue(source.getValue());
            Annotation.rightClickSettingsDialog.eraseSlider.setValue(source.getValue());
            width = source.getValue();
            // The guard keeps the applied width at least 1 whichever slider sent the event.
            if(width == 0)
            {
                width = 1;
            }
            // Both Constants.CustomWidth and the eraser tool get the value; e.g. a drag to 40
            // gives tooltips reading 40 and an eraser 40 wide.
            Constants.CustomWidth = width;
            Constants.interwrite.annotation.eraserTool.SetCurrentWidth(width);
      }
    }

    /**
     * Tool numbers used as toolNum and transToolNum by the width and transparency popups: 0 pen, 4
     * highlighter, 5 line, 6 multi-color inner, 7 multi-color outer, 8 shape border, 9 shape fill;
     * they match the cases in setWidthPopupMenu and setTransparencyPopupMenu.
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
    /**
     * Picks which WidthSettings preset array fills the width popup and which tool the width
     * settings dialog opens for; read by setWidthPopupMenu and the last width item.
     */
    public int toolNum;
    /**
     * Picks which TransparencySettings preset array fills the transparency popup, and is passed to
     * the transparency settings dialog.
     */
    public int transToolNum;
//Text ToolBar Objects
    public JPanel fontPanel = new JPanel();
   
    public JButton FirstTextCB = null, SecondTextCB=null, ThirdTextCB=null, FourthTextCB=null, FifthTextCB=null,
                   TextColorChooser=null, fontNameButton=null, fontSizeButton=null, fontBoldButton=null, fontItalicButton=null,
                   fontULineButton=null;
    /**
     * Sample text in the chosen font; its font size is capped at 20 wherever it is set, so large
     * sizes still fit the bar.
     */
    public JLabel fontPreview = new JLabel();
    /**
     * Set by a list's selection listener after it applied a change, so the following mouse release
     * does not apply it again; the release clears it.
     */
    private boolean isFontNameSelectionChanged = false;
    private boolean isFontSizeSelectionChanged = false;

  /**
   * Select-panel buttons; createSelectPanel configures these same instances, and only undo, redo
   * and selectAll start enabled.
   */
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

  /**
   * Previews placed inside the pen, line and multi-color preview buttons and refreshed by
   * updatePenPreview; hllitertoolPreview is refreshed only by the dash-style item listener.
   */
  public ToolPreviewPanel pen1toolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel hllitertoolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel linetoolPreview = new ToolPreviewPanel();
  public ToolPreviewPanel mcptoolPreview = new ToolPreviewPanel();
  
  // PEN 1 ToolBar Buttons
  public JButton FirstP1CB = null, SecondP1CB=null, ThirdP1CB=null, FourthP1CB=null, FifthP1CB=null,
                  Pen1ColorChooser=null, Pen1WidthChooser=null, Pen1Transparency=null, Pen1LineEnds = null, Pen1DashStyles = null;
  /**
   * Created in createPen1Panel, so enablePen1Panel depends on that having run before it shows or
   * hides the button.
   */
  public JButton pen1PreviewButton=null;
  
  // Highlighter ToolBar Buttons.
  public JButton FirstHPCB=null, SecondHPCB=null, ThirdHPCB=null, FourthHPCB=null, FifthHPCB=null,
                 HltrPenColorChooser=null;
  /**
   * Highlighter variant popup and its three items, built in createHighlighterPanel;
   * updatedHiliterSettings and updateHighlighterPopupMenuItems retint the item icons.
   */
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
  /**
   * Fill button and fill color boxes of the shape bar; FillShape toggles filling and the boxes
   * choose the fill color.
   */
  public JButton FillShape = null, FirstFillShapeCB=null, SecondFillShapeCB=null, ThirdFillShapeCB=null, FourthFillShapeCB=null, 
                 FifthFillShapeCB=null, FillShapeColorChooser=null, FillShapeTransparency=null;
  /**
   * One-pixel black border for unselected color boxes and popup items.
   */
  Border lineborder = new LineBorder(Color.BLACK,1);
  /**
   * Fill state toggled between 0 and 1 by the FillShape button while the current tool is 14, then
   * passed to IWSelect.editStyle for the selected shapes.
   */
  public static int editStyle=0;
  public JPanel StamperPanel = new JPanel();
  public JButton currentStampButton;
  /**
   * Stamp popup and its items, one per stamp, rebuilt in createStamperPanel.
   */
  public JPopupMenu stampsPopupMenu = null;
  public JMenuItem stampsPopupMenuItems[] = null;
  /**
   * generalButtonGroup keeps one primary toolbar toggle selected; the other groups hold each
   * panel's five color boxes.
   */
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
  /**
   * Holder for the first selected display-list entry; several methods assign it before reading its
   * ptr.
   */
  private DisplayList dList = new DisplayList();
  /**
   * Floating internal frame holding GenPanel; it is also the parent of the duplicate-color warning
   * shown by changeColorCB.
   */
  public IWJInternalFrame primaryToolbar = null;
  public boolean displayPrimaryToobar = true;
  public static final int POPUPMENU_WITH_8_MENUITEMS = 8;
  public static final int POPUPMENU_WITH_5_MENUITEMS = 5;
  /**
   * True while the current tool is 136 or 141; recomputed before each font-name popup and each
   * font-name selection, so it is never relied on between calls.
   */
  private static boolean isEquationTool = false;
  /**
   * Drag state of the trash box: startX and startY hold the press point inside the button and
   * currentPosition the frame's location. startX and startY are also reused by the layer manager
   * drag.
   */
  public static boolean startMove = false;
  public static int startX;
  public static int startY;
  public static Point currentPosition = new Point();
  IWJInternalFrame trashBox = null;
  public JToggleButton trashBoxBtn = null;
  /**
   * One listener instance is added to every popup shown by the property bars.
   */
  IWPopupMenuListener iwPopupMenuListener = new IWPopupMenuListener();
  public static boolean isPopupVisible = false;
  /**
   * Bounds listener shared by the primary toolbar, the trash box, both right-click frames and the
   * layer manager.
   */
  JIFBoundsListener internalFrameListener = null;

  // Layer manager controls
  JButton addLayerButton;
  JButton deleteLayerButton;
  private JButton editLayerButton;
  private JButton minimizeRestoreLayerButton;
  JPanel layerManagerControlsPanel = null;
  public JPanel lmGapPanel = null;
  /**
   * True while the layer navigation and thumbnails are hidden; the drag handler reads it through
   * Annotation.gItems to decide whether to add the thumbnail offset back into the stored position.
   */
  static boolean isLMMinimized = false;
  public static boolean minMaxLM = true;
  Point currentPositionOfLM = new Point();
  /**
   * Set by a drag of the layer manager frame and cleared on release, so only a release that ends a
   * real drag stores the position in the preferences.
   */
  public static boolean startLMMove = false;
  JButton moveUpLayerButton;
  JButton moveDownLayerButton;
  JPanel layerManagerNavigationPanel = null;
  final int ROWS = 2;
  final int COLS = 0;
  /**
   * Thumbnail area of the layer manager; minimizeRestoreLayerManager hides it and uses its height
   * to move the frame.
   */
  JPanel layerPanel = null;
  public IWJInternalFrame layerManager = null;
  Container layerManagerContentPane = null;

  int[] currentMCPenColors = new int[2];
  /**
   * True until the stamp popup has been shown once; showPopuMenu gets true only for that first
   * showing, which opens the popup once at the origin so it has a real height before it is placed.
   */
  static boolean firstStampPopup = true;
  /**
   * Full-size stamp images in Stamps.stampList order; filled as a side effect of the path form of
   * scaleImageIcon while the stamper panel is being built.
   */
  ArrayList<Image> stampImages = new ArrayList<>();
  BevelBorder raisedMode = bevelRaised;
  /**
   * Same first-showing flags for the font-name and font-size popups.
   */
  boolean firstFontNamePopup = true;
  boolean firstFontSizePopup = true;
  /**
   * Transparency previews inside EditTrans[1] to EditTrans[8]; tp[i] belongs to item i + 1.
   */
  TransparentPreview[] tp = new TransparentPreview[8];
  TransparencySettings selectTrans = null;
  public ActionListener[] transActionListener = new ActionListener[8];
  public ActionListener transListener = null;
  /**
   * Width previews inside EditWidth[1] to EditWidth[8]; widthPreview[i] belongs to item i + 1.
   */
  WidthPreview1[] widthPreview = new WidthPreview1[8];
  WidthSettings selectWidth = null;
  public ActionListener[] widthActionListener = new ActionListener[8];
  public ActionListener widthListener = null;
  /**
   * Reused Dimension; getSize hands each width item its own copy, so later changes here do not
   * resize earlier items.
   */
  Dimension menuItemSize = new Dimension();
  public ActionListener[] dashStyleActionListener = new ActionListener[5];
  public ActionListener[] lineEndStyleActionListener = new ActionListener[9];
  /**
   * Last popup passed to showPopuMenu.
   */
  public static JPopupMenu currentPopup = null;
  
  /**
   * Builds the font-name, equation font-name and font-size lists with their renderers and scroll
   * panes. The name pane goes into its popup here and the size pane only in createFontPanel.
   */
  public GeneralItems()
  {
    fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontNamemodel = new NameListModel(fontNames);
    fontNamerenderer = new NamesCellRenderer();
    fontNameList = new JList(fontNamemodel);
    fontNameList.setCellRenderer(fontNamerenderer);
    jp=new JScrollPane(fontNameList);
    // Arial is selected if installed; if it is absent JList.setSelectedValue clears the selection
    // to -1.
    fontNameList.setSelectedValue("Arial", true);
    fontNamePopupMenu.add(jp);
    buildEqFontNamePanel();
    // The size rows come from FontChooser.sizeNames, and row 0 starts selected.
    fontSizeModel=new NameListModel(FontChooser.sizeNames);
    fontSizeRenderer = new NamesCellRenderer();
    fontSizeList = new JList(fontSizeModel);
    fontSizeList.setCellRenderer(fontSizeRenderer);
    fontSizeList.setSelectedIndex(0);
    jp1= new JScrollPane(fontSizeList);
    
    logger.debug("GeneralItems(): Done!");
  }
  
  // Populate list with Monospace, Script, Sans-Serif, Fraktur, 
  // Double-Struck.
  private void buildEqFontNamePanel() {
    // Fills the equation font list from eqFontNames and puts its scroll pane into
    // eqFontNamePopupMenu.
    eqFontNamemodel = new EqNameListModel(eqFontNames);
    eqFontNamerenderer = new NamesCellRenderer();
    eqFontNameList = new JList(eqFontNamemodel);
    eqFontNameList.setCellRenderer(eqFontNamerenderer);
    eqJp=new JScrollPane(eqFontNameList);
    // The first equation name, Monospace, starts selected.
    eqFontNameList.setSelectedValue(eqFontNames[0], true);
    eqFontNamePopupMenu.add(eqJp);
  }

  /**
   * Gives a popup a raised bevel around a zero-width black line border; every popup built here
   * calls it once after its items are added.
   */
  public void createBorder(JPopupMenu ppMenu)
  {
      ppMenu.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
             new LineBorder(Color.BLACK, 0)) );
      logger.debug("createBorder(): sets the border around pop up menus");
  }


	/**
	 * Builds the primary toolbar, trash box and layer manager, wires listeners to frames and
	 * popups, and finally shows the font bar. It must run once before any enable...Panel call,
	 * since it creates sliderListener, dfl and the multi-color style previews that those panels
	 * use.
	 */
	public void LoadItems() {

		isLoaded = true;
		// The navigation panel of the properties bar is loaded first, before the bar itself is
		// checked.
		Annotation.pbar.LoadNavigationPanel();

		// Preparing the properties bar for adding other components to it.
		if (!Constants.interwrite.pbarCreated) {
			// The properties bar is created and packed only once; pbarCreated guards later calls.
			Constants.interwrite.createPropertiesBar();
			Constants.interwrite.prop.pack();
			Constants.interwrite.pbarCreated = true;
		}

		// basic toolbar panel (General Items)
		internalFrameListener = new JIFBoundsListener();
		// Closable but not resizable, maximizable or iconifiable.
		primaryToolbar = new IWJInternalFrame("", false, true, false, false);
		Constants.interwrite.annotation.layeredPane.add(primaryToolbar);

		// The trash box frame has none of the four window actions.
		trashBox = new IWJInternalFrame("", false, false, false, false);
		Constants.interwrite.annotation.layeredPane.add(trashBox);
		((BasicInternalFrameUI) trashBox.getUI()).setNorthPane(null);
		trashBox.setBorder(null);
		// Placed 40 pixels in from the properties bar's width and 60 above its top, sized 40 by
		// 60; e.g. a bar 1024 wide at y 700 puts it at (984, 640).
		trashBox.setBounds(Constants.interwrite.prop.getWidth() - 40,
				Constants.interwrite.prop.getY() - 60, 40, 60);
		trashBoxBtn = new JToggleButton();
		trashBoxBtn.setIcon(LoadResource.loadImageIcon("trash_32x32.png"));
		trashBoxBtn.setBorder(new LineBorder(Color.BLACK));
		trashBox.getContentPane().add(trashBoxBtn);
		trashBox.pack();

		trashBox.setVisible(true);

		// Pressing brings the trash box to the front and records the press point in the button and
		// the frame location; releasing sets the last computed location again.
		trashBoxBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				trashBox.moveToFront();
				startMove = true;
				startX = me.getX();
				startY = me.getY();
				currentPosition = trashBox.getLocation();
			}

			public void mouseReleased(MouseEvent me) {
				trashBox.setLocation(currentPosition);
			}
		});

		trashBoxBtn.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				currentPosition = trashBox.getLocation();
				// Mouse coordinates are relative to the button, which moves with the frame, so the
				// offset from the press point is the step since the last event; e.g. pressed at
				// (10,10), an event at (14,7) moves the frame by (+4,-3).
				currentPosition.x += me.getX() - startX;
				currentPosition.y += me.getY() - startY;
				trashBox.setLocation(currentPosition);
			}
		});

		// Grouping the seven toggles keeps only one selected at a time.
		generalButtonGroup.add(GenSelect);
		generalButtonGroup.add(GenPen1);
		generalButtonGroup.add(GenHltrPen);
		generalButtonGroup.add(GenLine);
		generalButtonGroup.add(GenShape);
		generalButtonGroup.add(GenEraser);
		generalButtonGroup.add(GenButton);

		// Key events on the toggles go to the main InterWrite object, which is also their key
		// listener elsewhere.
		GenSelect.addKeyListener(Constants.interwrite);
		GenPen1.addKeyListener(Constants.interwrite);
		GenHltrPen.addKeyListener(Constants.interwrite);
		GenLine.addKeyListener(Constants.interwrite);
		GenShape.addKeyListener(Constants.interwrite);
		GenEraser.addKeyListener(Constants.interwrite);
		GenButton.addKeyListener(Constants.interwrite);

		// Adding elements into basic toolbar panel
		Container contentPane = primaryToolbar.getContentPane();
		contentPane.setLayout(new BorderLayout());

		GenPanel.setBackground(propertiesBarBGColor);
		GenPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Each toggle is set up the same way: size, no border, icon, an action command read by
		// toolbaraction, a tooltip from the resource bundle and a locale listener that refreshes
		// that tooltip.
		GenSelect.setPreferredSize(genItemDimension);
		GenSelect.setBorder(null);
		GenSelect.setIcon(LoadResource.loadImageIcon("select_32x32.png"));
		GenSelect.setActionCommand("select");
		GenSelect.setToolTipText(Constants.interwrite.getRes().getString("SELECTION"));
		Constants.interwrite.annotation.registerToolTip(GenSelect);
		GenSelect.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenSelect, "SELECTION");
		GenPanel.add(GenSelect);

		// The pen icon is tinted with the stored pen color.
		GenPen1.setIcon(Annotation.ConvertPenIcon(Annotation.pref.getPen1Color(),
				Annotation.basePenIconLG));
		GenPen1.setPreferredSize(genItemDimension);
		GenPen1.setBorder(null);
		GenPen1.setActionCommand("pen1");
		GenPen1.setToolTipText(Constants.interwrite.getRes().getString("PEN"));
		Constants.interwrite.annotation.registerToolTip(GenPen1);
		GenPen1.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenPen1, "PEN");
		GenPanel.add(GenPen1);

		GenHltrPen.setBorder(null);
		GenHltrPen.setPreferredSize(genItemDimension);
		// The highlighter icon depends on the stored highlighter variant. The highlighter panel
		// does not exist yet, so updatedHiliterSettings skips the panel icons and only retints the
		// toolbar icons.
		updatedHiliterSettings(Annotation.pref.HiliterTool);
		GenHltrPen.setActionCommand("hiliter");
		GenHltrPen.setToolTipText(Constants.interwrite.getRes().getString("Highlighter_Pen"));
		Constants.interwrite.annotation.registerToolTip(GenHltrPen);
		GenHltrPen.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenHltrPen, "Highlighter_Pen");
		GenPanel.add(GenHltrPen);

		GenLine.setIcon(LoadResource.loadImageIcon("Lines_32x32.png"));
		GenLine.setPreferredSize(genItemDimension);
		GenLine.setBorder(null);
		GenLine.setActionCommand("line");
		GenLine.setToolTipText(Constants.interwrite.getRes().getString("Line"));
		Constants.interwrite.annotation.registerToolTip(GenLine);
		GenLine.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenLine, "Line");
		GenPanel.add(GenLine);

		GenShape.setIcon(LoadResource.loadImageIcon("Shapes_32x32.png"));
		GenShape.setPreferredSize(genItemDimension);
		GenShape.setBorder(null);
		GenShape.setActionCommand("Shapes");
		GenShape.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		Constants.interwrite.annotation.registerToolTip(GenShape);
		GenShape.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenShape, "Shapes");
		GenPanel.add(GenShape);

		GenEraser.setIcon(LoadResource.loadImageIcon("eraser_32x32.png"));
		GenEraser.setPreferredSize(genItemDimension);
		GenEraser.setBorder(null);
		GenEraser.setActionCommand("eraser");
		GenEraser.setToolTipText(Constants.interwrite.getRes().getString("Eraser"));
		Constants.interwrite.annotation.registerToolTip(GenEraser);
		GenEraser.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenEraser, "Eraser");
		GenPanel.add(GenEraser);

		// GenPanel fills the toolbar frame's center.
		contentPane.add(GenPanel, BorderLayout.CENTER);

		// multi color pen
		int[] mcolor = Constants.interwrite.annotation.multiColorPenTool.getMultiColorPenColors();
		// The array needs at least two entries. Index 0 goes to MCPenColor1 and index 1 to
		// MCPenColor2. Color(int) keeps only the RGB bits and makes the colour opaque.
		MCPenColor1 = new Color(mcolor[0]);
		MCPenColor2 = new Color(mcolor[1]);
		// MCPStyle chooses the wording and raised button in createMCPanel.
		MCPStyle = Constants.interwrite.prefs.getMultiColorPenStyle();
		// preview styles
		MCPStyle1 = new MCPreviewStyle1().setValues(1, MCPenColor1, MCPenColor2);
		MCPStyle2 = new MCPreviewStyle1().setValues(2, MCPenColor1, MCPenColor2);

		// Created here so the eraser panel and the frames below can use them.
		sliderListener = new SListener();
		dfl = new DialogFocusListener();
		// Packed first so getHeight is valid; the toolbar then sits directly above the properties
		// bar at the left edge.
		primaryToolbar.pack();
		primaryToolbar
				.setLocation(0, Constants.interwrite.prop.getY() - primaryToolbar.getHeight());

		// register listener:

		Constants.interwrite.annotation.layeredPane
				.add(Annotation.rightClickSettingsDialog.rightClickSettingsFrame);
		Constants.interwrite.annotation.layeredPane
				.add(Annotation.rightClickSettingsDialog.rightClickPropertiesFrame);
		// All four frames share one bounds listener and one focus listener.
		primaryToolbar.addComponentListener(internalFrameListener);
		trashBox.addComponentListener(internalFrameListener);
		Annotation.rightClickSettingsDialog.rightClickSettingsFrame
				.addComponentListener(internalFrameListener);
		Annotation.rightClickSettingsDialog.rightClickPropertiesFrame
				.addComponentListener(internalFrameListener);

		primaryToolbar.addFocusListener(dfl);
		trashBox.addFocusListener(dfl);
		Annotation.rightClickSettingsDialog.rightClickSettingsFrame.addFocusListener(dfl);
		Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.addFocusListener(dfl);

		// Every shared popup reports to iwPopupMenuListener, including the order and rotate popups
		// of the menu handler.
		fontNamePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		fontSizePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		transPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		widthPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		DashStylePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		LineEndsPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		Annotation.menuHandler.orderMenuPopup.addPopupMenuListener(iwPopupMenuListener);
		Annotation.menuHandler.rotatePopupMenu.addPopupMenuListener(iwPopupMenuListener);

		// The layer manager relies on internalFrameListener, created earlier in this method.
		createLayerManager();
		// Shows the font bar at startup, which also builds the font panel, its right-click twin
		// and the RTF text panel.
		enableFontPanel();

		logger.debug("loadItems(): All the general items are loaded...");
	}

	/**
	 * Builds the add, delete, edit and minimize buttons along the layer manager's bottom edge.
	 * Each button also gets the drag listener, which acts only on events whose source is the layer
	 * manager frame itself, so on the buttons it does nothing.
	 */
	private void createLMControlsPanel() {

		layerManagerControlsPanel = new JPanel();
		addLayerButton = new JButton();
		deleteLayerButton = new JButton();
		editLayerButton = new JButton();
		minimizeRestoreLayerButton = new JButton();
		lmGapPanel = new JPanel(); // placeholder occupying a spot before the buttons

		layerManagerControlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		lmGapPanel.setPreferredSize(ItemDimension);
		lmGapPanel.setVisible(true);
		layerManagerControlsPanel.add(lmGapPanel);

		addLayerButton.setPreferredSize(optionDimension);
		addLayerButton.setIcon(LoadResource.loadImageIcon("add_16x16.png"));
		addLayerButton.setToolTipText(Constants.interwrite.getRes().getString("ADD_LAYER"));
		registerLocaleChangeListener(addLayerButton, "ADD_LAYER");
		addLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Adding a layer while minimized restores the panel first, so the new thumbnail is
				// visible.
				if (isLMMinimized) {
					minimizeRestoreLayerManager("minimize_16x16.png", "MINIMIZE_LAYER_CONTROLS",
							false);
				}
				// stopTimer asks the visible layer to update its text before the layer list
				// changes.
				stopTimer();
				Constants.interwrite.currentWindow.drawingSlate.currentImage.createLayer(null, false);
			}
		});
		layerManagerControlsPanel.add(addLayerButton);

		deleteLayerButton.setPreferredSize(optionDimension);
		deleteLayerButton.setIcon(LoadResource.loadImageIcon("del_16x16.png"));
		deleteLayerButton.setToolTipText(Constants.interwrite.getRes().getString("DELETE_LAYER"));
		registerLocaleChangeListener(deleteLayerButton, "DELETE_LAYER");
		deleteLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTimer();
				int value;
				// On Mac an option dialog with translated Yes and No labels is shown, with No as
				// the default; elsewhere a confirm dialog. isAnyModalDialogVisible is set around
				// either dialog so other code can tell one is open.
				if (Constants.MAC) {
					Constants.interwrite.isAnyModalDialogVisible = true;
					String obj[] = { Constants.interwrite.getRes().getString("Yes"),
							Constants.interwrite.getRes().getString("No") };
					value = JOptionPane.showOptionDialog(
							Constants.interwrite.currentWindow,
							Constants.interwrite.getRes().getString("DELETE_CONFIRMATION_MSG1")
									+ "\n"
									+ Constants.interwrite.getRes().getString("ARE_YOU_SURE"),
							Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),
							JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, obj, obj[1]);
					Constants.interwrite.isAnyModalDialogVisible = false;
				} else {
					Constants.interwrite.isAnyModalDialogVisible = true;
					value = JOptionPane.showConfirmDialog(
							Constants.interwrite.currentWindow,
							Constants.interwrite.getRes().getString("DELETE_CONFIRMATION_MSG1")
									+ "\n"
									+ Constants.interwrite.getRes().getString("ARE_YOU_SURE"),
							"Interwrite WorkSpace", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, Constants.interwrite.IWIcon48);
					Constants.interwrite.isAnyModalDialogVisible = false;
				}
				// OK_OPTION and YES_OPTION are both 0, and the Mac dialog returns 0 for its first
				// option, Yes, so this matches a Yes from either dialog; closing returns -1.
				if (value == JOptionPane.OK_OPTION) {
					Constants.interwrite.currentWindow.drawingSlate.currentImage.deleteLayer();
				}
			}
		});
		// Starts disabled; minimizeRestoreLayerManager enables it only when more than one layer
		// thumbnail exists.
		deleteLayerButton.setEnabled(false);
		layerManagerControlsPanel.add(deleteLayerButton);

		editLayerButton.setPreferredSize(optionDimension);
		editLayerButton.setIcon(LoadResource.loadImageIcon("edit_16x16.png"));
		editLayerButton.setToolTipText(Constants.interwrite.getRes().getString("EDIT_LAYER"));
		registerLocaleChangeListener(editLayerButton, "EDIT_LAYER");
		editLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Constants.interwrite.currentWindow.drawingSlate.currentImage.editNameOfLayer();
			}
		});
		layerManagerControlsPanel.add(editLayerButton);

		minimizeRestoreLayerButton.setPreferredSize(optionDimension);
		minimizeRestoreLayerButton.setIcon(LoadResource.loadImageIcon("minimize_16x16.png"));
		minimizeRestoreLayerButton.setToolTipText(Constants.interwrite.getRes().getString(
				"MinimizeToolbar"));
		registerLocaleChangeListener(minimizeRestoreLayerButton, "MinimizeToolbar");
		// Toggles between minimized and restored according to isLMMinimized.
		minimizeRestoreLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isLMMinimized) {
					minimizeRestoreLayerManager("maximize_16x16.png", "MAXIMIZE_LAYER_CONTROLS",
							true);
				} else {
					minimizeRestoreLayerManager("minimize_16x16.png", "MINIMIZE_LAYER_CONTROLS",
							false);
				}
			}
		});
		layerManagerControlsPanel.add(minimizeRestoreLayerButton);

		addMouseListenerToLayerComponents(addLayerButton);
		addMouseListenerToLayerComponents(deleteLayerButton);
		addMouseListenerToLayerComponents(editLayerButton);
		addMouseListenerToLayerComponents(minimizeRestoreLayerButton);
		logger.debug("createLMControlsPanel(): Done!");

	}

	/**
	 * Calls updateText on the visible layer only when every link from the main object down to a
	 * visible layer exists, so it is a no-op before a window or image is present.
	 */
	public void stopTimer() {
		if (Constants.interwrite != null
				&& Constants.interwrite.currentWindow != null
				&& Constants.interwrite.currentWindow.isVisible()
				&& Constants.interwrite.currentWindow.drawingSlate != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible) {
			Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText();
		}
	}

	/**
	 * Hides or shows the navigation and thumbnail panels, swaps the button icon and tooltip,
	 * enables or disables the layer buttons and moves the frame. Minimizing moves it down by the
	 * thumbnail panel's height; restoring puts it at IWImage.layerX and layerY minus the image's
	 * hy.
	 */
	void minimizeRestoreLayerManager(String imgString, String tooltipBundleString,
			boolean isMinimized) {
		boolean isVisible = !isMinimized;
		minimizeRestoreLayerButton.setIcon(LoadResource.loadImageIcon(imgString));
		minimizeRestoreLayerButton.setToolTipText(Constants.interwrite.getRes().getString(
				tooltipBundleString));
		layerManagerNavigationPanel.setVisible(isVisible);
		layerPanel.setVisible(isVisible);

		if (isVisible) {
			// On restore, add is enabled only below 9 layers and delete only above 1; e.g. with 9
			// thumbnails add stays disabled from the minimize while delete is enabled.
			if (Constants.DRAWINGSLATE.currentImage.layerThumbnails.size() < 9) {
				addLayerButton.setEnabled(true);

			}
			if (Constants.DRAWINGSLATE.currentImage.layerThumbnails.size() > 1) {
				deleteLayerButton.setEnabled(true);

			}
		} else {
			// Minimizing disables both add and delete.
			addLayerButton.setEnabled(isVisible);
			deleteLayerButton.setEnabled(isVisible);
		}
		editLayerButton.setEnabled(isVisible);
		// making it false/true depending on the parameter.

		// If called say from minimizeRestoreLayerButton action listener, it'd
		// be minimized
		if (isMinimized) {
			// layerPanel's height is read before pack, while it still has its laid-out size, so
			// the frame moves down by exactly the hidden height.
			layerManager.setLocation(layerManager.getX(), layerManager.getY() + layerPanel.getHeight());
		} else {

			layerManager.setLocation(IWImage.layerX, IWImage.layerY
					- Constants.DRAWINGSLATE.currentImage.hy);
		}
		layerManager.pack();
		// Recorded last, after the frame has been moved and packed.
		isLMMinimized = isMinimized; // isMinimized is 'true' if invisible but minimized.
	}

	
	/**
	 * Builds the up and down buttons in a two-row grid with a 10 pixel vertical gap, inside a
	 * GridBagLayout panel that centers the grid on the frame's west side.
	 */
	private void createLMNavigationPanel()
	{
		layerManagerNavigationPanel = new JPanel();
		
		moveUpLayerButton = new JButton();
		moveDownLayerButton = new JButton();
		
		layerManagerNavigationPanel.setLayout(new GridBagLayout());
		
		//Navigation Buttons Panel
		JPanel tempUpDown = new JPanel(new GridLayout(2,0,0,10));
		moveUpLayerButton.setPreferredSize(optionDimension);		
		moveUpLayerButton.setIcon(LoadResource.loadImageIcon("up_16x16.png"));
		moveUpLayerButton.setToolTipText(Constants.interwrite.getRes().getString("MOVE_LAYER_UP"));
		registerLocaleChangeListener(moveUpLayerButton, "MOVE_LAYER_UP");
		GeneralItems.this.addMouseListenerToLayerComponents(moveUpLayerButton);
		moveUpLayerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Up calls navigateLayer(1) and down navigateLayer(-1).
				Constants.interwrite.currentWindow.drawingSlate.currentImage.navigateLayer(1);			
			}			
		});
		tempUpDown.add(moveUpLayerButton);

		moveDownLayerButton.setPreferredSize(optionDimension);		
		moveDownLayerButton.setIcon(LoadResource.loadImageIcon("down_16x16.png"));
		moveDownLayerButton.setToolTipText(Constants.interwrite.getRes().getString("MOVE_LAYER_DOWN"));
		registerLocaleChangeListener(moveDownLayerButton, "MOVE_LAYER_DOWN");
		GeneralItems.this.addMouseListenerToLayerComponents(moveDownLayerButton);
		moveDownLayerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Constants.interwrite.currentWindow.drawingSlate.currentImage.navigateLayer(-1);			
			}			
		});
		tempUpDown.add(moveDownLayerButton);	
	
		layerManagerNavigationPanel.add(tempUpDown);
			
		logger.debug("createLMNavigationPanel(): Done!");
	}
	
	/**
	 * Builds the undecorated layer manager frame: navigation on the west, controls on the south
	 * and a 150 by 125 thumbnail area in the center, then shows it. The panels are created by
	 * their helpers just before being added.
	 */
	public void createLayerManager()
	{
		layerManager = new IWJInternalFrame("Layer Manager", false,false, false, false);
		layerManager.setName("Layer Manager");
		layerManagerContentPane = layerManager.getContentPane();
		layerManagerContentPane.setLayout(new BorderLayout());
		layerManagerContentPane.setBackground(new Color(226, 227, 233));
		layerManager.setFocusable(true);
		layerManager.addKeyListener(Constants.interwrite);
		Constants.interwrite.annotation.layeredPane.add(layerManager);
		((BasicInternalFrameUI) layerManager.getUI()).setNorthPane(null);
		layerManager.setBorder(null);
		layerManager.setBorder(new LineBorder(Color.BLACK));

		createLMNavigationPanel();
		layerManagerContentPane.add(layerManagerNavigationPanel, BorderLayout.WEST);
		
		createLMControlsPanel();
		layerManagerContentPane.add(layerManagerControlsPanel, BorderLayout.SOUTH);

		// A null layout lets thumbnails be placed at exact positions; returning false from
		// isOptimizedDrawingEnabled tells Swing that children may overlap, so it paints all of
		// them.
		layerPanel = new JPanel(null)
		{
			public boolean isOptimizedDrawingEnabled()
			{
				return false;
			}
		};
		layerPanel.setPreferredSize(new Dimension(150, 125));
		layerPanel.setSize(150, 125);
		
		layerManagerContentPane.add(layerPanel, BorderLayout.CENTER);
			
		// The frame itself gets the drag listener, and it is the only event source that listener
		// acts on.
		addMouseListenerToLayerComponents(layerManager);
		layerManager.addComponentListener(internalFrameListener);
			
		layerManager.pack();
		layerManager.setVisible(true);
		
		logger.debug("createLayerManager(): Done!");
	}
	
	//// Making the Layer Manager draggable
	void addMouseListenerToLayerComponents(final JComponent c)
	{
		// Press, drag and release act only when the event source is the layer manager frame. A
		// drag moves the frame by the pointer's offset from the press point and records the
		// position in IWImage.layerX and layerY; the release sets it again and stores it in the
		// preferences.
		c.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent event)
				{
					if(event.getSource() ==layerManager)
					{
						startX = event.getX();
						startY = event.getY();
						currentPositionOfLM = c.getLocation();
					}
				}

				public void mouseReleased(MouseEvent event)
				{
					if(event.getSource() == layerManager )
					{
						if(startLMMove == true)
						{
							c.setLocation(currentPositionOfLM);
							Constants.interwrite.prefs.setLayerManagerX(IWImage.layerX);
							Constants.interwrite.prefs.setLayerManagerY(IWImage.layerY);
							startLMMove = false;
						}
					}
				}
				public void mouseEntered(MouseEvent e)
				{
					// do nothing
				}
				public void mouseExited(MouseEvent e)
				{
					// do nothing
				}
			}
		);
		c.addMouseMotionListener(
			new MouseMotionAdapter()
			{
				public void mouseDragged(MouseEvent event)
				{
					if(event.getSource() == layerManager)
					{
						startLMMove = true;

						currentPositionOfLM = c.getLocation();

						// e.g. pressed at (20,5) and now at (26,9) moves the frame by (+6,+4) from
						// its current location.
						currentPositionOfLM.x += event.getX() - startX;
						currentPositionOfLM.y += event.getY() - startY;

						IWImage.layerX = currentPositionOfLM.x;
						IWImage.layerY = currentPositionOfLM.y;

						// While the thumbnails are shown, hy is added to layerY, the inverse of
						// the subtraction used when restoring, so the stored value maps back to
						// this same frame position.
						if(!Annotation.gItems.isLMMinimized)
							IWImage.layerY += Constants.DRAWINGSLATE.currentImage.hy;

						c.setLocation(currentPositionOfLM);
					}
				}
			}
		);
		logger.debug("addMouseListenerToLayerComponents(): Done!");
	}
	
	/**
	 * Hides every property panel; the enable methods call it before showing their own.
	 * GenSelectPanel is hidden too, and those methods show it again when the current tool is 14.
	 */
	public void makeAllPanelsInvisible()
	{
		GenHltrPenPanel.setVisible(false);
		GenLinePanel.setVisible(false);
		StamperPanel.setVisible(false);
		fontPanel.setVisible(false);
		EraserPanel.setVisible(false);
		MCPanel.setVisible(false);
		GenPen1Panel.setVisible(false);
		GenShapePanel.setVisible(false);
		GenSelectPanel.setVisible(false);
		logger.debug("makeAllPanelsInvisible(): Done!");
	}

	/**
	 * Gives the toggle for the id a lowered bevel and clears the other five borders: 2 pen, 10
	 * highlighter, 98 line, 131 shape, 14 select, 12 eraser. Ids 16, 18 and 104, passed by the
	 * font, multi-color and stamper bars, clear all six; any other id changes nothing.
	 */
	public void setBorderForTools(int index)
	{
		switch (index)
		{
			case 2:
				GenPen1.setBorder(bevelLower);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 10:
				GenHltrPen.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 98:
				GenLine.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 131:
				GenShape.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 14:
				GenSelect.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 12:
				GenEraser.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				break;

			case 16:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			case 18:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			case 104:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			default:
				break;

		}
		logger.debug("setBorderForTools(): Done!");
	}

	////////enable panels
	
	public void enableSelectPanel()
	{
		// The select panel and its right-click twin are built on the first call; a failure is
		// logged and not retried, since the flag is already set.
		if(!isSelectPanelCreated)
		{
			isSelectPanelCreated = true;			
			try
			{
			createSelectPanel();
			Annotation.rightClickSettingsDialog.createSelectPanel();			
			}
			catch (Exception ex)
			{
				logger.error("enableSelectPanel(): ", ex);
			}
		}

		// Set before makeAllPanelsInvisible and the focus update, which reads it.
		selectedToolBar = "GeneralSelect";
		makeAllPanelsInvisible();
		setBorderForTools(14);
		setPrimaryToolbarFocus();		
		GenSelect.setSelected(true);
		GenSelect.requestFocusInWindow();

		// The right-click dialog is told which bar is shown so it can show the matching panel.
		Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		GenSelectPanel.setVisible(true);
		// The select panel sits on the west of the properties bar, leaving the center for a tool
		// panel shown beside it.
		Annotation.pbar.add(GenSelectPanel, BorderLayout.WEST);
		logger.debug("enableSelectPanel(): Done!");
	}

	public void enablePen1Panel()
	{
		// Set before the focus update below, which reads it.
		selectedToolBar = "GeneralPen1";

		if(!isPenPanelCreated)
		{
			isPenPanelCreated = true;
			try
			{
			createPen1Panel();
			Annotation.rightClickSettingsDialog.createPen1Panel();
			}
			catch(Exception ex)
			{
				logger.error("createPen1Panel(): ",ex);
			}			
		}

		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		
		// When the current tool is not 14 the pen is active: its toggle is marked and its preview
		// shown. With 14 the select toggle and panel stay marked and the pen panel appears beside
		// them without a preview, so its settings act on the selection.
		if(Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			pen1PreviewButton.setVisible(true);
			GenPen1.setSelected(true);
			GenPen1.requestFocusInWindow();

			setBorderForTools(2);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenPen1.setBorder(null);
			pen1PreviewButton.setVisible(false);
			setBorderForTools(14);		
		}

		GenPen1Panel.setVisible(true);
		// Recomputes the highlighted color box and the preview for the current tool or selection.
		setPen1PropertyBar();
		Annotation.pbar.add(GenPen1Panel, BorderLayout.CENTER);
		logger.debug("enablePen1Panel(): Done!");
	}

	public void enableShapePanel()
	{
		// Shape panel and its right-click twin are built on the first call, as for the other bars.
		if(!isShapePanelCreated)
		{
			isShapePanelCreated = true;	
			try
			{
				createShapesPanel();
				Annotation.rightClickSettingsDialog.createShapesPanel();
			}
			catch(Exception ex)
			{
				logger.error("createShapesPanel(): ",ex);
			}			
		}

		selectedToolBar = "GeneralShape";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		// The spacer panels around the shape preview are shown only when the shape tool itself is
		// active.
		if( Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			RightGapPanel.setVisible(true);
			LeftGapPanel.setVisible(true);
			GenShape.setSelected(true);
			GenShape.requestFocusInWindow();

			setBorderForTools(131);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenShape.setBorder(null);
			LeftGapPanel.setVisible(false);
			RightGapPanel.setVisible(false);
			setBorderForTools(14);
		}
		GenShapePanel.setVisible(true);

		setShapePropertyBar();

		Annotation.pbar.add(GenShapePanel, BorderLayout.CENTER);
		// The slate is repainted after the shape bar is shown.
		Constants.DRAWINGSLATE.repaint();
		logger.debug("enableShapePanel(): Done!");
	}

	public void enableHltrPenPanel()
	{
		if(!isHilighterPanelCreated)
		{
			isHilighterPanelCreated = true;
			try
			{
				createHighlighterPanel();
				Annotation.rightClickSettingsDialog.createHighlighterPanel();
			}
			catch(Exception ex)
			{
				logger.error("createHighlighterPenPanel(): ",ex);
			}			
		}

		selectedToolBar = "GeneralHltrPen";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		// With tool 14 the highlighter bar is shown beside the select panel and the select toggle
		// stays marked.
		if(Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			GenHltrPen.setSelected(true);
			GenHltrPen.requestFocusInWindow();

			setBorderForTools(10);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenHltrPen.setBorder(null);
			setBorderForTools(14);

		}		
		GenHltrPenPanel.setVisible(true);
		setHiliterPenPropertyBar();
		Annotation.pbar.add(GenHltrPenPanel, BorderLayout.CENTER);
		logger.debug("enableHltrPenPanel(): Done!");
	}

	public void enableLinePanel()
	{
		if(!isLinePanelCreated)
		{
			isLinePanelCreated = true;
			try
			{
			createLinePanel();
			Annotation.rightClickSettingsDialog.createLinePanel();
			}
			catch(Exception ex)
			{
				logger.error("createHighlighterPenPanel(): ",ex);
			}					
		}

		selectedToolBar = "GeneralLinePen";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		// LinePreview is shown only when the line tool itself is active.
		if(Constants.currentTool !=14)
		{
			GenSelectPanel.setVisible(false);
			LinePreview.setVisible(true);
			GenLine.setSelected(true);
			GenLine.requestFocusInWindow();

			setBorderForTools(98);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenLine.setBorder(null);
			LinePreview.setVisible(false);
			setBorderForTools(14);

		}
		GenLinePanel.setVisible(true);
		setLinePropertyBar();
		Annotation.pbar.add(GenLinePanel, BorderLayout.CENTER);
		logger.debug("enableLinePanel(): Done!");
	}

	public void enableEraserPanel()
	{
		// The eraser bar has no select-tool branch; it always marks the eraser toggle.
		if(!isEraserPanelCreated )
		{
			isEraserPanelCreated = true;
			try
			{			
			createEraserPanel();
			Annotation.rightClickSettingsDialog.createEraserPanel();
			}
			catch(Exception ex)
			{
				logger.error("createEraserPanel(): ",ex);
			}			
		}

		selectedToolBar = "GenEraserPan";
		setPrimaryToolbarFocus();
		GenEraser.setSelected(true);
		GenEraser.requestFocusInWindow();

		makeAllPanelsInvisible();
		setBorderForTools(12);
		EraserPanel.setVisible(true);
		// The width is reloaded from the preferences each time, overwriting any earlier value in
		// EraserWidth and Constants.CustomWidth.
		EraserWidth = Constants.interwrite.prefs.getEraserWidth();
		Constants.CustomWidth = EraserWidth;
		Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		Annotation.pbar.add(EraserPanel, BorderLayout.CENTER);
		logger.debug("enableEraserPanel(): Done!");
	}

	public void enableStamperPanel()
	{
		// Unlike the other enable methods, the flag is set only after building, so the path form
		// of scaleImageIcon still sees it false and collects stamp images while createStamperPanel
		// runs.
		if(!isStamperPanelCreated )
		{
			try
			{			
				createStamperPanel();
				Annotation.rightClickSettingsDialog.createStamperPanel();
			}
			catch(Exception ex)
			{
				logger.error("createStamperPanel(): ",ex);
			}			
			isStamperPanelCreated = true;
		}
		selectedToolBar = "GenStamper";
		setPrimaryToolbarFocus();
		GenButton.setSelected(true);
		makeAllPanelsInvisible();
		if( Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			setBorderForTools(104);
			// The stamp index is reloaded from the preferences only when the stamper is the active
			// tool.
			StampIndex = Constants.interwrite.prefs.getStampIndex();
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);

		}
		else{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			setBorderForTools(14);
		}				
		StamperPanel.setVisible(true);
		Annotation.pbar.add(StamperPanel, BorderLayout.CENTER);
		logger.debug("enableStamperPanel(): Done!");
	}


    /**
     * Shows the font property bar, creating it on first use, and marks the
     * current text style on its buttons.
     */
    public void enableFontPanel() {
        // Builds the font panel, its right-click twin and the RTF text panel on the first call.
        if(!isTextPanelCreated) {
            isTextPanelCreated = true;
            try {
                createFontPanel();
                Annotation.rightClickSettingsDialog.createFontPanel();
                Constants.interwrite.annotation.rtfTextboxJIF
                    .createRTFTextPanel();
            } catch(Exception e) {
                logger.error("createFontPanel(): ", e);
            }
        }

        // style bits: 1 bold, 2 italic, 4 underline
        int fStyle = 0;

        // All style borders and flags are cleared on both bars before the current style is marked
        // again.
        fontBoldButton.setBorder(null);
        fontItalicButton.setBorder(null);
        fontULineButton.setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
            .setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
            .setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
            .setBorder(null);
        isBold = false;
        isItalic = false;
        isULine = false;

        // Underline style not available for equation tool
        boolean underlineStyleEnabled =
            !(Constants.currentTool == 136
                || Constants.currentTool == 141);
        // The underline button is hidden on both bars while tool 136 or 141 is current.
        fontULineButton.setVisible(underlineStyleEnabled);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
            .setVisible(underlineStyleEnabled);

        // With a selection, only one holding exactly one text entity (eType 302) contributes its
        // bold, italic and underline flags; with zero or several text entities fStyle stays 0.
        if (IWSelect.selectedDLArray != null
                && IWSelect.selectedDLArray.size() > 0) {
            int cnt = 0;
            DisplayList dl = new DisplayList();
            DisplayList textDl = null;
            for (int i = 0; i < IWSelect.selectedDLArray.size(); i++) {
                dl = (DisplayList) IWSelect.selectedDLArray.get(i);
                if (dl.eType == 302) {
                    cnt++;
                    textDl = dl;
                }
            }
            if (cnt == 1) {
                // textDl.ptr indexes the image's text list.
                IWText text = Constants.DRAWINGSLATE.currentImage._pText
                                                                            .get(textDl.ptr);

                // e.g. bold and underlined gives 1 + 4 = 5.
                if (text._isBold) {
                    fStyle += 1;
                }
                if (text._isItalic) {
                    fStyle += 2;
                }
                if (text._isUnderLine) {
                    fStyle += 4;
                }
            }
        } else if (Constants.currentTool == 16) {
            // Without a selection the stored style of the text tool (16), or of the handwriting
            // tools (122, 136, 141) below, is used.
            fStyle = Constants.interwrite.prefs.getTextStyle();
        } else if (Constants.currentTool == 122
            || Constants.currentTool == 136
            || Constants.currentTool == 141) {
            fStyle = Constants.interwrite.prefs.getHWRTextStyle();
        }
        // Each case marks the buttons for its bits on both bars and sets the matching flags; e.g.
        // 6 marks italic and underline.
        switch (fStyle) {
        case 1:
            fontBoldButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            isBold = true;
            break;
        case 2:
            fontItalicButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            isItalic = true;
            break;
        case 3:
            fontBoldButton.setBorder(bevelLower);
            fontItalicButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            isBold = true;
            isItalic = true;
            break;
        case 4:
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isULine = true;
            break;
        case 5:
            fontBoldButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isBold = true;
            isULine = true;
            break;
        case 6:
            fontItalicButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isItalic = true;
            isULine = true;
            break;
        case 7:
            fontBoldButton.setBorder(bevelLower);
            fontItalicButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);

            isBold = true;
            isItalic = true;
            isULine = true;
            break;
        default:
            break;
        }

        selectedToolBar = "GenFont";

        // GenButton deselects the six visible toolbar toggles.
        GenButton.setSelected(true);

        setPrimaryToolbarFocus();

        makeAllPanelsInvisible();
        setBorderForTools(16);
        // With tool 14 the select toggle and panel stay marked and the preview is hidden;
        // otherwise the right-click dialog shows its font settings.
        if (Constants.currentTool == 14) {
            GenSelect.setBorder(bevelLower);
            GenSelect.setSelected(true);
            GenSelect.requestFocusInWindow();
            GenSelectPanel.setVisible(true);
            fontPreview.setVisible(false);
        } else {
            GenSelectPanel.setVisible(false);
            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentSettingsPanel(selectedToolBar);
        }

        fontPanel.setVisible(true);
        // The three branches differ only in their preference getters: 16 reads the text settings,
        // 122 the handwriting settings, and 136 or 141 the equation family with the handwriting
        // size, style and color.
        if (Constants.currentTool == 16) {
            selectedFontText = Constants.interwrite.prefs.getTextFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getTextSize();
            int fontStyle = Constants.interwrite.prefs.getTextStyle();
            // A style taken from a selected text entity overrides the stored one.
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                // Preview sizes above 20 are drawn at 20; e.g. a stored size of 36 previews at 20,
                // while 14 previews at 14.
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getTextStyle();
            // The preview text is built from a plain font of the real size and the stored style,
            // not fStyle.
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));

            // Marks the text color box that matches the current color.
            setTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
        }

        else if (Constants.currentTool == 122) {
            selectedFontText = Constants.interwrite.prefs.getHWRTextFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getHWRTextSize();
            int fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getHWRTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));
            setHWRTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
            logger.debug("enableFontPanel(): Done!");
        }else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
            selectedFontText = Constants.interwrite.prefs.getHWREqFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getHWRTextSize();
            int fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getHWRTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));
            setHWRTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
            logger.debug("enableFontPanel(): Done!");
        }
    }

    /**
     * This method enables the property bar with multi-color panel.
     */
    public void enableMultiColorPanel() {
        // Builds the multi-color panel and its right-click twin on the first call.
        if(!isMultiColorPenPanelCreated) {
            isMultiColorPenPanelCreated = true;
            try {
                createMCPanel();

                Constants.interwrite.annotation.rightClickSettingsDialog.createMCPanel();

            } catch(Exception e) {
                logger.error("createMCPanel(): ", e);
            }
        }
        selectedToolBar = "GenMCPen";

        GenButton.setSelected(true);

        setPrimaryToolbarFocus();

        makeAllPanelsInvisible();
        // With tool 14 the right-click dialog gets its properties panel rather than its settings
        // panel, and the preview is hidden.
        if (Constants.currentTool == 14) {
            GenSelect.setBorder(bevelLower);
            GenSelect.setSelected(true);
            GenSelect.requestFocusInWindow();
            GenSelectPanel.setVisible(true);
            MCPPreviewButton.setVisible(false);
            setBorderForTools(14);
            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentPropertiesPanel(selectedToolBar);
        } else {
            GenSelectPanel.setVisible(false);
            MCPPreviewButton.setVisible(true);
            setBorderForTools(18);

            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentSettingsPanel(selectedToolBar);
        }
        // Refreshes both color boxes, style previews and the style border from the tool or
        // selection.
        setMCPenPropertyBar();
        MCPanel.setVisible(true);
        Constants.interwrite.annotation.pbar.add(MCPanel, BorderLayout.CENTER);
        logger.debug("enableMultiColorPanel(): Done!");
    }

    /**
     * Makes the primary toolbar buttons focusable, except while the multicolor
     * pen, stamper or font bar is active.
     */
    public void setPrimaryToolbarFocus() {
        // Reads selectedToolBar, so callers set that field before calling; those three bars make
        // the six toggles unfocusable.
        if (selectedToolBar.equals("GenMCPen")
            || selectedToolBar.equals("GenStamper")
            || selectedToolBar.equals("GenFont")) {
            GenSelect.setFocusable(false);
            GenPen1.setFocusable(false);
            GenHltrPen.setFocusable(false);
            GenEraser.setFocusable(false);
            GenShape.setFocusable(false);
            GenLine.setFocusable(false);
        } else {
            GenSelect.setFocusable(true);
            GenPen1.setFocusable(true);
            GenHltrPen.setFocusable(true);
            GenEraser.setFocusable(true);
            GenShape.setFocusable(true);
            GenLine.setFocusable(true);
        }
    }

    /**
     * Deselects all PEN1 CB.
     */
    public void deselectAllPen1CB() {
        // Resets both this bar's boxes and the right-click dialog's, so the dialog's pen panel
        // must already exist.
        deselectColorBox(FirstP1CB);
        deselectColorBox(SecondP1CB);
        deselectColorBox(ThirdP1CB);
        deselectColorBox(FourthP1CB);
        deselectColorBox(FifthP1CB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthP1CB);
        logger.debug("deselectAllPen1CB(): Done!");
    }

    /**
     * Selects the Pen 1 color box given by SelectedP1CB and stores its color.
     */

    public void selectPen1CB() {
        // Raises the chosen box on both bars and writes its current color back to its preference
        // slot; -1 or any other value raises nothing.
        switch (SelectedP1CB) {
        case 1:
            selectColorBox(FirstP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstP1CB);

            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB
                .getBackground().getRGB());
            break;
        case 2:
            selectColorBox(SecondP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondP1CB);
            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdP1CB);
            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthP1CB);
            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthP1CB);
            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectPen1CB(): Done!");
    }

    /**
     * Deselects all Highlight COLOR BOX.
     */
    public void deselectAllHltrCB() {
        // Resets the five highlighter boxes on both bars.
        deselectColorBox(FirstHPCB);
        deselectColorBox(SecondHPCB);
        deselectColorBox(ThirdHPCB);
        deselectColorBox(FourthHPCB);
        deselectColorBox(FifthHPCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthHPCB);
        logger.debug("deselectAllHltrCB(): Done!");
    }

    /**
     * Selects the highlighter color box given by SelectedHPCB and stores its color.
     */
    public void selectHltrCB() {
        // Raises the highlighter box given by SelectedHPCB on both bars and stores its color; -1
        // raises nothing.
        switch (SelectedHPCB) {
        case 1:
            selectColorBox(FirstHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstHPCB);
            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB
                .getBackground().getRGB());
            break;
        case 2:
            selectColorBox(SecondHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondHPCB);
            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdHPCB);
            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthHPCB);
            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthHPCB);
            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectHltrCB(): Done!");
    }

    /**
     * Deselects all Line Color Box().
     */
    public void deselectAllLineCB() {
        // Resets the five line boxes on both bars.
        deselectColorBox(FirstLCB);
        deselectColorBox(SecondLCB);
        deselectColorBox(ThirdLCB);
        deselectColorBox(FourthLCB);
        deselectColorBox(FifthLCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthLCB);
        logger.debug("deselectAllLineCB(): Done!");
    }

    /**
     * Selects the line color box given by SelectedLCB and stores its color.
     */
    public void selectLineCB() {
        // Raises the line box given by SelectedLCB on both bars and stores its color; -1 raises
        // nothing.
        switch (SelectedLCB) {
        case 1:
            selectColorBox(FirstLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstLCB);
            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB
                .getBackground().getRGB());
            break;
        case 2:

            selectColorBox(SecondLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondLCB);
            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdLCB);
            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthLCB);
            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthLCB);
            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectLineCB(): Done!");
    }

    /**
     * Deselects all Shape Color Box().
     */
    public void deselectAllShapeCB() {
        // Resets the five shape border boxes on both bars.
        deselectColorBox(FirstShapeCB);
        deselectColorBox(SecondShapeCB);
        deselectColorBox(ThirdShapeCB);
        deselectColorBox(FourthShapeCB);
        deselectColorBox(FifthShapeCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthShapeCB);
        logger.debug("deselectAllShapeCB(): Done!");
    }

    /**
     * Selects the shape color box given by SelectedShapeCB and stores its color.
     */
    public void selectShapeCB() {
        // Raises the shape border box given by SelectedShapeCB on both bars and stores its color;
        // -1 raises nothing.
        switch (SelectedShapeCB) {
        case 1:
            selectColorBox(FirstShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstShapeCB);
            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB
                .getBackground().getRGB());
            break;
        case 2:

            selectColorBox(SecondShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondShapeCB);
            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdShapeCB);
            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthShapeCB);
            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthShapeCB);
            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectShapeCB(): Done!");
    }


	/**
	 * Resets the five fill boxes on both bars.
	 */
	public void deselectAllFillShapeCB(){
		deselectColorBox(FirstFillShapeCB);
		deselectColorBox(SecondFillShapeCB);
		deselectColorBox(ThirdFillShapeCB);
		deselectColorBox(FourthFillShapeCB);
		deselectColorBox(FifthFillShapeCB);
		//update right-click settings dialog
		deselectColorBox(Annotation.rightClickSettingsDialog.FirstFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.SecondFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.ThirdFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FourthFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FifthFillShapeCB);
		
		logger.debug("deselectAllFillShapeCB(): Done!");
	}

	public void selectFillShapeCB(){
		// -1, the starting value of SelectedFillShapeCB, matches no case, so nothing is raised or
		// stored.
		switch(SelectedFillShapeCB){
			case 1: {
				selectColorBox(FirstFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FirstFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());
				break;
			}
			case 2: {
				selectColorBox(SecondFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.SecondFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());
				break;
			}
			case 3: {
				selectColorBox(ThirdFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.ThirdFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());
				break;
			}
			case 4: {
				selectColorBox(FourthFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FourthFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());
				break;
			}
			case 5: {
				selectColorBox(FifthFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FifthFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());
				break;
			}
			
		}
		logger.debug("selectFillShapeCB(): Done!");
	}
	
	/**
	 * Resets the five text boxes on both bars; the text and handwriting bars share these boxes.
	 */
	public void deselectAllTextCB(){
		deselectColorBox(FirstTextCB);
		deselectColorBox(SecondTextCB);
		deselectColorBox(ThirdTextCB);
		deselectColorBox(FourthTextCB);
		deselectColorBox(FifthTextCB);
		//update right-click settings dialog
		deselectColorBox(Annotation.rightClickSettingsDialog.FirstTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.SecondTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.ThirdTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FourthTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FifthTextCB);
		
		logger.debug("deselectAllTextCB(): Done!");
	}

	public void selectTextCB(){
		// Raises the text box given by SelectedTextCB on both bars and stores its color; -1 raises
		// nothing.
		switch(SelectedTextCB){
			case 1: {
				selectColorBox(FirstTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FirstTextCB);
				
				Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());
				break;
			}
			case 2: {
				selectColorBox(SecondTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.SecondTextCB);
				
				Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
				break;
			}
			case 3: {
				selectColorBox(ThirdTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.ThirdTextCB);
				
				Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
				break;
			}
			case 4: {
				selectColorBox(FourthTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FourthTextCB);
				
				Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
				break;
			}
			case 5: {
				selectColorBox(FifthTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FifthTextCB);
				
				Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
				break;
			}
		}
		logger.debug("selectTextCB(): Done!");
	}
	
	
	/**
	 * Return the image of currently selected stamp as an image.
	 * @return Image
	 */
	public final static Image getStampImage() {
		// Valid only after createStamperPanel has filled stampImages.
		return getStampImage(selectedStampIndex);
	}
	
	/**
	 * Return the image of stamp at specified index as an image. 
	 * @param n The index to get the stamp image from.
	 * @return Image
	 */
	public final static Image getStampImage(int n) {
		// Reads the shared Annotation.gItems instance, since the method is static.
		return Annotation.gItems.stampImages.get(n);
		
	}

	/**
	 * Builds the multi-color pen bar in order: border or start color box, its width and
	 * transparency buttons, the two style buttons, the inside or end color box with its buttons,
	 * then the preview. MCPStyle1 and MCPStyle2 must already exist, which LoadItems ensures.
	 */
	public void createMCPanel(){
		                         
		FirstMCCB1= new JButton();
		MCCBInnerWidthChooser= new JButton();
		MCCBInnerTransparency= new JButton();

		MCPStyle1Button= new JButton();
		MCPStyle2Button= new JButton();

		SecondMCCB2= new JButton();
		MCCBOuterWidthChooser= new JButton();
		MCCBOuterTransparency= new JButton();
	
		MCPPreview= new JButton();
		MCPPreviewButton= new JButton();

		currentMCPenColors=Annotation.multiColorPenTool.getMultiColorPenColors();
		
		MCPanel.setBackground(propertiesBarBGColor);
		MCPanel.setPreferredSize(new java.awt.Dimension(MCPanelWidth, propertiesBarHeight));
		MCPanel.setLayout(panelLayout);

		SecondMCCB2.setPreferredSize(new java.awt.Dimension(ItemWidth-5, ItemHeight-5));
		SecondMCCB2.setOpaque(true);
		// The border/start swatch shows MCPenColor2 and the inside/end swatch at line 355 shows
		// MCPenColor1. Keep this pairing in step with the COLOR1/COLOR2 action commands.
		SecondMCCB2.setBackground(MCPenColor2);
		// Style 1 uses starting and ending wording, any other style border and inside wording;
		// actionPerformed switches these tooltips when the style changes.
		if(MCPStyle==1)
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
		else
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
		SecondMCCB2.setBorder(lineborder);
		SecondMCCB2.setActionCommand("COLOR2");
		registerLocaleChangeListener(SecondMCCB2,MCPStyle==1? "STARTING_COLOR":"BORDER_COLOR");
		SecondMCCB2.addActionListener(this);
		MCPanel.add(SecondMCCB2);
		
		MCCBOuterWidthChooser.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon("widthup1.png"));
		MCCBOuterWidthChooser.setPreferredSize(optionDimension);
		MCCBOuterWidthChooser.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)	
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
		else	
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
		MCCBOuterWidthChooser.setBorder(null);
		registerLocaleChangeListener(MCCBOuterWidthChooser,MCPStyle==1?"STARTING_COLOR_WIDTH":"BORDER_COLOR_WIDTH");
		// Named after this class's constant mcpWidth (7); the inner width button below is named
		// mcpInnerWidth (6).
		MCCBOuterWidthChooser.setName("mcpWidth");
		MCCBOuterWidthChooser.addMouseListener(MCPOuterWidthMouseListener= new WidthMouseListener(MCCBOuterWidthChooser));
		MCPanel.add(MCCBOuterWidthChooser);

		MCCBOuterTransparency.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon("TransSM.png"));
		MCCBOuterTransparency.setPreferredSize(optionDimension);
		MCCBOuterTransparency.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)	
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));
		else
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));
		MCCBOuterTransparency.setBorder(null);
		registerLocaleChangeListener(MCCBOuterTransparency,MCPStyle==1?"STARTING_COLOR_TRANSPARENCY":"BORDER_COLOR_TRANSPARENCY");
		MCCBOuterTransparency.setName("mcpTrans");
		MCCBOuterTransparency.addMouseListener(MCPOuterTransMouseListener= new TransMouseListener(MCCBOuterTransparency));
		MCPanel.add(MCCBOuterTransparency);

		// Each style preview is placed inside its button; only the button of the current style
		// gets the raised bevel.
		MCPStyle1.setPreferredSize(ItemDimension);
		if(MCPStyle==1)	
			MCPStyle1Button.setBorder(bevelRaised);
		else
			MCPStyle1Button.setBorder(null);
		// The button's content area is not filled, so the preview inside it shows through.
		MCPStyle1Button.setContentAreaFilled(false);
		MCPStyle1Button.setOpaque(true);
		MCPStyle1Button.setPreferredSize(ItemDimension);
		MCPStyle1Button.setActionCommand("MCPStyle1Button");
		MCPStyle1Button.setToolTipText(Constants.interwrite.getRes().getString("GRADIENT_LABEL"));
		MCPStyle1Button.addActionListener(this);
		registerLocaleChangeListener(MCPStyle1Button, "GRADIENT_LABEL");
		MCPStyle1Button.add(MCPStyle1);
		MCPanel.add(MCPStyle1Button);
		
		MCPStyle2.setPreferredSize(ItemDimension);
		if(MCPStyle==2)	
			MCPStyle2Button.setBorder(bevelRaised);
		else
			MCPStyle2Button.setBorder(null);
		MCPStyle2Button.setContentAreaFilled(false);
		MCPStyle2Button.setBackground(new Color(100, 130, 60));
		MCPStyle2Button.setOpaque(true);
		MCPStyle2Button.setPreferredSize(ItemDimension);
		MCPStyle2Button.setActionCommand("MCPStyle2Button");
		MCPStyle2Button.setToolTipText(Constants.interwrite.getRes().getString("COLOR_ON_COLOR"));
		MCPStyle2Button.addActionListener(this);
		registerLocaleChangeListener(MCPStyle2Button, "COLOR_ON_COLOR");
		MCPStyle2Button.add(MCPStyle2);
		MCPanel.add(MCPStyle2Button);
		
		FirstMCCB1.setPreferredSize(new java.awt.Dimension(ItemWidth-5, ItemHeight-5));
		FirstMCCB1.setOpaque(true);
		FirstMCCB1.setBackground(MCPenColor1);
		if(MCPStyle==1)	
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
		else
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
		FirstMCCB1.setBorder(lineborder);
		FirstMCCB1.setActionCommand("COLOR1");
		registerLocaleChangeListener(FirstMCCB1, MCPStyle==1?"ENDING_COLOR":"INSIDE_COLOR");
		FirstMCCB1.addActionListener(this);
		MCPanel.add(FirstMCCB1);
	
		MCCBInnerWidthChooser.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon("widthup1.png"));
		MCCBInnerWidthChooser.setPreferredSize(optionDimension);
		MCCBInnerWidthChooser.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
		else
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
		MCCBInnerWidthChooser.setBorder(null);
		registerLocaleChangeListener(MCCBInnerWidthChooser,MCPStyle==1?"ENDING_COLOR_WIDTH":"INSIDE_COLOR_WIDTH");
		MCCBInnerWidthChooser.setName("mcpInnerWidth");
		MCCBInnerWidthChooser.addMouseListener(MCPInnerWidthMouseListener= new WidthMouseListener(MCCBInnerWidthChooser));
		MCPanel.add(MCCBInnerWidthChooser);

		MCCBInnerTransparency.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon("TransSM.png"));
		MCCBInnerTransparency.setPreferredSize(optionDimension);
		MCCBInnerTransparency.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
		else
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
		MCCBInnerTransparency.setBorder(null);
		registerLocaleChangeListener(MCCBInnerTransparency,MCPStyle==1?"ENDING_COLOR_TRANSPARENCY":"INSIDE_COLOR_TRANSPARENCY");
		MCCBInnerTransparency.setName("mcpInnerTrans");
		MCCBInnerTransparency.addMouseListener(MCPInnerTransMouseListener= new TransMouseListener(MCCBInnerTransparency));
		MCPanel.add(MCCBInnerTransparency);

		MCPPreviewButton.setPreferredSize(new java.awt.Dimension(previewWidth, previewHeight-2));
		MCPPreviewButton.setBorder(LineBorder.createBlackLineBorder());
		MCPPreviewButton.setBackground(propertiesBarBGColor);
		MCPPreviewButton.setOpaque(true);
		MCPPreviewButton.setContentAreaFilled(true);

		// updatePenPreview refreshes mcptoolPreview only when the current tool is 18.
		updatePenPreview();
		MCPPreviewButton.add(mcptoolPreview);
		
		MCPanel.add(MCPPreviewButton);
		
		logger.debug("getStampImage(): Done!");
	}



	/**
	 * Rebuilds the stamp list from Stamps, makes one popup item per stamp with a 32 by 32 icon,
	 * and shows a 16 by 16 icon of the current stamp on currentStampButton. While it runs the
	 * stamper flag is still false, so each path call to scaleImageIcon also appends the full image
	 * to stampImages in stampList order.
	 */
	public void createStamperPanel(){
        stampsPopupMenu= new JPopupMenu();
		stampsPopupMenu.addPopupMenuListener(iwPopupMenuListener);

		// This is a JMenuItem that we use at the start to set up the menu
		JMenuItem setupPopupMenuItem= new JMenuItem();
		// A hidden zero-size first item, the same device used at slot 0 of the other popups.
		setupPopupMenuItem.setSize(0,0);
		setupPopupMenuItem.setVisible(false);
		stampsPopupMenu.add(setupPopupMenuItem);
		
        currentStampButton= new JButton();
		currentStampButton.setPreferredSize(new java.awt.Dimension(25, 25));
		currentStampButton.setBorder(null);
		currentStampButton.setBackground(propertiesBarBGColor);
		currentStampButton.setToolTipText(Constants.interwrite.getRes().getString("CURRENT_PICTURE"));
		registerLocaleChangeListener(currentStampButton, "CURRENT_PICTURE");

		// show a progress bar while rebuilding if the number of user stamps has changed
		int oldNumStamps=Stamps.numUserStamps;
		// Counting the user stamp directory updates Stamps.numUserStamps; a missing directory
		// leaves the count unchanged.
		if (Stamps.userStampDir!=null) {
			// users stamp dir
			File checkPreviousToolGroup= new File(Stamps.userStampDir);

			// check if that directory exists
			if (checkPreviousToolGroup.exists())
				Stamps.NumStampsDir(checkPreviousToolGroup, true);
		}

		// A progress bar is shown only when the count changed; the list is rebuilt either way.
		if ( oldNumStamps != Stamps.numUserStamps ) {
			ProgressBar progress= new ProgressBar(
					Constants.interwrite.getRes().getString("PleaseWait"),
					Constants.interwrite.getRes().getString("RebuildingStamps"),
					1,false);
			progress.show();
			Stamps.BuildList( Stamps.stampDir, Stamps.userStampDir);
			progress.kill();
		} else
			Stamps.BuildList( Stamps.stampDir, Stamps.userStampDir);

        totalStamps= Stamps.pics.length;
		stampsPopupMenuItems = new JMenuItem[totalStamps];
        StamperPanel.setBackground(propertiesBarBGColor);
		StamperPanel.setPreferredSize(new java.awt.Dimension(stamperPanelWidth, propertiesBarHeight));
		StamperPanel.setLayout(panelLayout);

		for(int i = 0; i < totalStamps; i++){

			stampsPopupMenuItems[i] = new JMenuItem();
			stampsPopupMenuItems[i].setPreferredSize(new java.awt.Dimension(60, 40));
			// The action command is the stamp's index, parsed back by the listener to select it.
			stampsPopupMenuItems[i].setActionCommand(""+i);
			stampsPopupMenuItems[i].setBorder(lineborder);
			stampsPopupMenuItems[i].setVisible(true);
			stampsPopupMenu.add(stampsPopupMenuItems[i]);

			stampsPopupMenuItems[i].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					setSelectedStamp(Integer.parseInt(evt.getActionCommand()));
				}
			});

			stampsPopupMenuItems[i].setHorizontalAlignment(SwingConstants.CENTER);
			
				// This call also appends the stamp's full image to stampImages at position i.
				stampsPopupMenuItems[i].setIcon(scaleImageIcon((String)Stamps.stampList.get(i), 32, 32));
				
			// The stamp whose path matches the last one used becomes selected; stampImages already
			// holds entry i, added on the line above.
			if(((String)Stamps.stampList.get(i)).equals(Constants.interwrite.prefs.getLastStamp())){
				selectedStampIndex= i;
				stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
				currentStampButton.setIcon(scaleImageIcon(stampImages.get(i), 16, 16));	
			}
		}
		// No stamp found, default to first one
		if(selectedStampIndex==0) {
			// The check is on index 0, so a last-used stamp that is itself stamp 0 also takes this
			// path; the first stamp's name and index are then written to the preferences.
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
			currentStampButton.setIcon(scaleImageIcon((String)Stamps.stampList.get(0), 16, 16));
			Constants.interwrite.prefs.setLastStamp((String)Stamps.stampList.get(selectedStampIndex));
			Constants.interwrite.prefs.setStampIndex(selectedStampIndex);	
		}

		StamperPanel.add(currentStampButton);

		// Hover and press raise the button; release shows the stamp popup and lowers it again.
		// raiseON does nothing while another property popup is showing.
		currentStampButton.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					raiseON(currentStampButton);
				}
				
				public void mouseReleased(MouseEvent e) {
					// firstStampPopup is static, so only the first stamp popup shown takes the
					// pre-show path.
					showPopuMenu(e,stampsPopupMenu, currentStampButton, firstStampPopup);
					firstStampPopup= false;
					
					raiseOFF(currentStampButton);
				}

				public void mouseEntered(MouseEvent e) {
					raiseON(currentStampButton);
				}
		
				public void mouseExited(MouseEvent e) {
					raiseOFF(currentStampButton);
				}
			}
		);
        logger.debug("createStamperPanel(): Done!");
	}

	
	/**
     * Reset selection for the stamps popup menu
     */
	public void resetSelectionForStampsPopupMenu(){
		// Clears the highlight on every stamp item; setSelectedStamp then highlights the chosen
		// one.
		for(int p= 0; p<stampsPopupMenuItems.length; p++){
			stampsPopupMenuItems[p].setBackground(Color.white);
		}
	}

	
	//------------------------------------------------------------------End ---------------------------------------------
	
	//Used to set the current stamp
	public void setSelectedStamp(int stampIndex){
		
		// Set before either branch, so both the no-argument getStampImage and the item highlight
		// use the new index.
		selectedStampIndex = stampIndex;
		
		resetSelectionForStampsPopupMenu();
		
		//If the tool is Stamp tool then we don't apply any preferences for stamp, else we apply the preference for stamp.
		if(Constants.currentTool != 14){
			// Outside tool 14 the choice is saved to the preferences and both bars' buttons show
			// its 16-pixel icon from stampImages.
			Constants.interwrite.prefs.setLastStamp((String) Stamps.stampList.get(selectedStampIndex));
			Constants.interwrite.prefs.setStampIndex(selectedStampIndex);
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
			currentStampButton.setIcon(scaleImageIcon(stampImages.get(selectedStampIndex),16,16));
			Annotation.rightClickSettingsDialog.currentStampButton.setIcon(scaleImageIcon(stampImages.get(selectedStampIndex),16,16));
		}
		else{

			// With tool 14 nothing is saved; if the selection holds only bitmap entities they are
			// converted to the chosen stamp image.
			if(IWSelect.selectedDLArray.size() > 0){
				
				if(IWSelect.isBMPEntitiesOnlySelected()){
				
					IWSelect.ConvertSelectedEntities(getStampImage(selectedStampIndex));
				}	
			
			}
			
			// This uses the path form of scaleImageIcon, which reads the file again; since the
			// panel exists by then, stampImages is not extended.
			currentStampButton.setIcon(scaleImageIcon((String) Stamps.stampList.get(selectedStampIndex),16,16));
			Annotation.rightClickSettingsDialog.currentStampButton.setIcon(scaleImageIcon((String) Stamps.stampList.get(selectedStampIndex),16,16));
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
		}
		
		
	}
	
	//Used for loading the image and converting it to a scaled ImageIcon (16x16 when the size is 16, otherwise 32x32).
	public static ImageIcon scaleImageIcon(String imgPath,int size,int unusedSize){
		
		ImageIcon origImgIcon = null;
		Image smallImg = null;
		
		// The full-size image is loaded from the path as a png.
		Image origImg = Utilities.convertImage(imgPath, "png");
		
		// Until the stamper panel counts as created, every image loaded here is appended to the
		// shared stampImages list.
		if(!Annotation.gItems.isStamperPanelCreated){
			Annotation.gItems.stampImages.add(origImg);
		}
		
		// Any size other than 16 gives 32, and the third argument is ignored; e.g. (path, 16, 16)
		// gives 16 by 16 and (path, 60, 40) gives 32 by 32.
		int newSize = (size == 16) ? 16 : 32;
		
		//Used to smoothen the image
		BufferedImage scaledImg = new BufferedImage(newSize, newSize, BufferedImage.TYPE_INT_ARGB);
		
		// Drawing into an ARGB buffer of the target size scales the image and keeps its
		// transparency.
		scaledImg.createGraphics().drawImage(origImg, 0, 0, newSize, newSize, null);
		
		origImgIcon = new ImageIcon(scaledImg);
		
		return origImgIcon;
		
	}
	
	/**
	 * Same scaling for an image already loaded; stampImages is not touched.
	 */
	public static ImageIcon scaleImageIcon(Image origImg,int size,int unusedSize){
		
		ImageIcon origImgIcon = null;
		
		int newSize = (size == 16) ? 16 : 32;
		
		//Used to smoothen the image
		BufferedImage scaledImg = new BufferedImage(newSize, newSize, BufferedImage.TYPE_INT_ARGB);
		
		scaledImg.createGraphics().drawImage(origImg, 0, 0, newSize, newSize, null);
		origImgIcon = new ImageIcon(scaledImg);
		return origImgIcon;
		
	}
	
	//=======================================================SelectPanel  Related Items Starts========================================
	public void createSelectPanel(){
		
		// Builds the select bar: thirteen command buttons, then a vertical separator.
		GenSelectPanel.setBackground(propertiesBarBGColor);
		 
		GenSelectPanel.setPreferredSize(new Dimension(selectPanelWidth, propertiesBarHeight));
		GenSelectPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonWidth, buttonHeight));
		 
		//Create all the select panel buttons
		undo = createSelectPanelButton(undo, "Undo", "undo_16x16.png", "Undo", Constants.interwrite, GenSelectPanel);
		
		redo = createSelectPanelButton(redo, "Redo", "redo_16x16.png", "Redo", Constants.interwrite, GenSelectPanel);
		
		cut = createSelectPanelButton(cut, "Cut", "cut_16x16.png", "Cut", Constants.interwrite, GenSelectPanel);
		
		copy = createSelectPanelButton(copy, "Copy", "copy_16x16.png", "Copy", Constants.interwrite, GenSelectPanel);
		
		paste = createSelectPanelButton(paste, "Paste", "paste_16x16.png", "Paste", Constants.interwrite, GenSelectPanel);
		
		selectAll = createSelectPanelButton(selectAll, "Select_All", "selectall_16x16.png", "SelectAll", Constants.interwrite, GenSelectPanel);
		
		// Order and rotate get no action command or listener; their popups open from the mouse
		// release handlers added below.
		order = createSelectPanelButton(order, "ORDER_SELECTED_ENTITIES", "order_16x16.png", null, null, GenSelectPanel);
		
		order.addMouseListener(new MouseAdapter(){
		
			//Nothing happens on press
			@Override
			public void mousePressed(MouseEvent mouseEvent){
			}
			
			//Used for changing back from mouse mode and displaying the Order Menu
			@Override
			public void mouseReleased(MouseEvent mouseEvent){
				
				// resumeFromMouseMode runs on every release, even when the button is disabled.
				Constants.interwrite.resumeFromMouseMode();
				
				if(order.isEnabled()){
					// show is false here, so the popup is placed above or below the button by
					// showPopuMenu's room test.
					showPopuMenu(mouseEvent, Annotation.menuHandler.orderMenuPopup, mouseEvent.getComponent(), false);
				}
			}
			
		});
		
		rotate = createSelectPanelButton(rotate, "ROTATE_SELECTED_ENTITIES", "rotate_16x16.png", null, null, GenSelectPanel);
		
		//rotate is a cascading style menu
		rotate.addMouseListener(new MouseAdapter(){

			//Used for displaying the Rotate Menu
			@Override
			public void mouseReleased(MouseEvent mouseEvent){
				
				Constants.interwrite.resumeFromMouseMode();
				
				if(rotate.isEnabled()){
					showPopuMenu(mouseEvent, Annotation.menuHandler.rotatePopupMenu, mouseEvent.getComponent(), false);
				}
			}
			
		});
		
		group = createSelectPanelButton(group, "Group", "group_16x16.png", "GroupEntities", Constants.interwrite, GenSelectPanel);		
		
		unGroup = createSelectPanelButton(unGroup, "UNGROUP", "ungroup_16x16.png", "UnGroupEntities", Constants.interwrite, GenSelectPanel);		
		
		moveBG = createSelectPanelButton(moveBG, "MOVE_TO_BACKGROUND", "movetobkgd_16x16.png", "Background", Constants.interwrite, GenSelectPanel);		
		
		export = createSelectPanelButton(export, "Export_Entities", "exp_16x16.png", "ExportEntity", Constants.interwrite, GenSelectPanel);		
		
		// addToGallery sends its command to this object rather than to Constants.interwrite, and
		// starts hidden.
		addToGallery = createSelectPanelButton(addToGallery, "ADD_TO_GALLERY", "AddToMyGallerySM.png", "GeneralAddtoGallery", this, GenSelectPanel);
		
		addToGallery.setVisible(false);
		
		// A 2-pixel black vertical separator the height of the bar ends the panel.
		separator1.setOrientation(JSeparator.VERTICAL);
		separator1.setPreferredSize(new Dimension(2, propertiesBarHeight));
		separator1.setOpaque(true);
		separator1.setBackground(Color.black);
		GenSelectPanel.add(separator1);
		
		logger.debug("createSelectPanel(): Done!");
		
	}
	
	//To create the Color Filter Boxes.
	public JButton createColorBox(String nameKey, String actionCommand,	ActionListener actionListener,
			int color, JPanel panel, ButtonGroup CBGroup) {
			
		// The actionListener argument is not attached; clicks reach doColorBoxAction through one
		// mouse listener shared by all boxes, which reads the box's action command on release.
		JButton button = new JButton();
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setActionCommand(actionCommand);
		
		//A single mouse listener is shared by all color boxes
		if(colorButtonMouseListener == null){
			
			colorButtonMouseListener = new MouseAdapter(){
			
				@Override
				public void mouseReleased(MouseEvent mouseEvent){
							
					doColorBoxAction(((JButton)mouseEvent.getComponent()).getActionCommand());
				}
			};
		}
		
		button.addMouseListener(colorButtonMouseListener);
		// color is a packed RGB int; new Color(int) drops the alpha byte, so every box starts
		// opaque.
		button.setBackground(new Color(color));
		panel.add(button);
		registerLocaleChangeListener(button, nameKey);
		// Each box joins its group's ButtonGroup.
		CBGroup.add(button);
		
		logger.debug("createColorBox(): Done!");
		
		return button;
		
	}
	
	/**
	 * An unselected box gets the thin line border and the 13 by 13 size.
	 */
	public void deselectColorBox(JButton CBButton){
					
		//Update the Colorbox's border
		CBButton.setBorder(lineborder);
		CBButton.setSelected(false); 
		CBButton.setPreferredSize(colorBoxDimension);
		
		logger.debug("deselectColorBox(): Done!");
		
	}

	/**
	 * A selected box gets a raised bevel and the 17 by 17 size, so it stands out beside the 13 by
	 * 13 boxes.
	 */
	public void selectColorBox(JButton CBButton){
		
		CBButton.setBorder(bevelRaised);
		CBButton.setOpaque(true);
		CBButton.setVisible(true);
		CBButton.setContentAreaFilled(false);
		CBButton.setPreferredSize(raisedItemDimension);
		
		logger.debug("selectColorBox(): Done!");
		
	}
	
	/**
	 * Builds a color-picker button that sends actionCommand to actionListener, raises its border
	 * on hover through addMouseListenerForButton and is added to the panel.
	 */
	public JButton createChooseColorBox(String nameKey, String actionCommand, ActionListener actionListener, JPanel panel){
		
		JButton button = new JButton();
		button.setIcon(LoadResource.loadImageIcon("colorpicker_16x16.png"));
		button.setBorderPainted(false);
		button.setPreferredSize(optionDimension);
		button.setBorder(null);
		button.setBackground(propertiesBarBGColor);
		
		button.setToolTipText(Constants.interwrite.getRes().getString("CHANGE_LINE_COLOR"));
		button.setActionCommand(actionCommand);
		button.addActionListener(actionListener);
		addMouseListenerForButton(button);
		
		registerLocaleChangeListener(button, nameKey);
	
		panel.add(button);
		
		logger.debug("createChooseColorBox(): Done!");
		
		return button;
		
	} 
	
	/**
	 * Builds an icon-only settings button; componentName, when given, becomes the component name.
	 * Callers attach their own listeners.
	 */
	public JButton createSettingsButton(String nameKey, String imageName,String componentName, JPanel panel){
		
		JButton button = new JButton();
		button.setIcon(LoadResource.loadImageIcon(imageName));
		
		if(componentName != null){
			button.setName(componentName);
		}
		
		button.setPreferredSize(optionDimension);
		button.setBorderPainted(false);
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setBackground(propertiesBarBGColor);
		button.setBorder(null);
		
		registerLocaleChangeListener(button, nameKey);
	
		panel.add(button);
		
		logger.debug("createSettingsButton(): Done!");
		
		return button;
		
	}
	
	/**
	 * Configures and returns the passed button, disabling it unless its key is Undo, Redo or
	 * Select_All; with a null actionCommand no listener is added.
	 */
	public JButton createSelectPanelButton(JButton button, String nameKey, String imageName, String actionCommand,
			ActionListener actionListener, JPanel panel) {
			
		button.setIcon(LoadResource.loadImageIcon(imageName));
		button.setPreferredSize(ItemDimension);
		
		//Only Undo, Redo and Select All start enabled
		if(nameKey.equals("Undo") || nameKey.equals("Redo") || nameKey.equals("Select_All")){
		}
		else{
			button.setEnabled(false);
		}
		
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setBackground(propertiesBarBGColor);
		button.setBorder(null);
		
		//Set ActionCommand for all the buttons here!
		if (actionCommand != null) {
			button.setActionCommand(actionCommand);
			button.addActionListener(actionListener);
		}

		registerLocaleChangeListener(button, nameKey);
		panel.add(button);

		logger.debug("createSelectPanelButton(): Done!");
		
		return button;
		}
	
	//=======================================================SelectPanel Items Ends========================================
	
	
	//=======================================================Pen1Panel  Related Items Starts===============================
	public void createPen1Panel(){
		
		//This is used to show and update setting previews.
		pen1PreviewButton = new JButton();
		
		// Builds the pen bar: five color boxes, a color picker, width, transparency, line-end and
		// dash-style buttons, then the preview.
		GenPen1Panel.setBackground(propertiesBarBGColor);
		 
		GenPen1Panel.setPreferredSize(new Dimension(GenPenPanelWidth, propertiesBarHeight));
		
		GenPen1Panel.setLayout(panelLayout);
		
		// The five pen boxes are seeded from stored colors and share generalPen1CBGroup; their
		// action commands name the box for doColorBoxAction.
		FirstP1CB = createColorBox("LINE_COLOR", "FirstP1CB", this, Constants.interwrite.prefs.getPen1FirstButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		SecondP1CB = createColorBox("LINE_COLOR", "SecondP1CB", this, Constants.interwrite.prefs.getPen1SecondButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		ThirdP1CB = createColorBox("LINE_COLOR", "ThirdP1CB", this, Constants.interwrite.prefs.getPen1ThirdButtoncolor(), GenPen1Panel, generalPen1CBGroup);		
		FourthP1CB = createColorBox("LINE_COLOR", "FourthP1CB", this, Constants.interwrite.prefs.getPen1FourthButtoncolor(), GenPen1Panel, generalPen1CBGroup);		
		FifthP1CB = createColorBox("LINE_COLOR", "FifthP1CB", this, Constants.interwrite.prefs.getPen1FifthButtoncolor(), GenPen1Panel, generalPen1CBGroup);
	
		// The picker sends ChooseColor to the main object.
		Pen1ColorChooser = createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenPen1Panel);
	
		Pen1WidthChooser = createSettingsButton("LINE_WIDTH", "widthup1.png", "pen1Width", GenPen1Panel);
		Pen1Transparency = createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "pen1Trans", GenPen1Panel);
		Pen1LineEnds = createSettingsButton("LINE_ENDS", "LineEndsSM.png", null, GenPen1Panel);
		Pen1DashStyles = createSettingsButton("DASH_STYLES", "lineType.png", null, GenPen1Panel);
		
		// Each settings button gets its own listener instance, also kept in a field.
		Pen1WidthChooser.addMouseListener(pen1WidthMouseListener = new WidthMouseListener(Pen1WidthChooser));
		Pen1Transparency.addMouseListener(pen1TransMouseListener = new TransMouseListener(Pen1Transparency)); 
		Pen1LineEnds.addMouseListener(pen1LineEndMouseListener = new LineEndsMouseListener(Pen1LineEnds));
		Pen1DashStyles.addMouseListener(pen1DashStyleMouseListener = new DashStylesMouseListener(Pen1DashStyles));
		
		//=============================================================================================================================
		
		
		
		pen1PreviewButton.setPreferredSize(new Dimension(previewWidth, previewHeight-2));
		// The preview button holds pen1toolPreview, which updatePenPreview refreshes.
		pen1PreviewButton.setBorder(LineBorder.createBlackLineBorder());
		pen1PreviewButton.setBackground(propertiesBarBGColor);
		pen1PreviewButton.setOpaque(true);
		pen1PreviewButton.setContentAreaFilled(true);
		pen1PreviewButton.add(pen1toolPreview);
		GenPen1Panel.add(pen1PreviewButton);
		
		logger.debug("createPen1Panel(): Done!");
			
	}
	
	//=======================================================Pen1Panel Items Ends========================================


	int GenHltrPanelWidth = 300;
	
		/**
		 * Builds the shape bar: five border color boxes with a picker, width, dash-style and
		 * transparency buttons, a spacer-framed shape preview that opens the shapes popup, then
		 * the fill button, five fill boxes, a fill picker and fill transparency.
		 */
		public void createShapesPanel(){
		ShapePreviewDisplay = new JButton();
		FillShapeTransparency  = new JButton();
		
		GenShapePanel.setBackground(propertiesBarBGColor);
		GenShapePanel.setPreferredSize(new Dimension(GenShapePanelWidth, propertiesBarHeight));
		GenShapePanel.setLayout(panelLayout);
			
		FirstShapeCB = createColorBox("LINE_COLOR","FirstShapeCB",this,Constants.interwrite.prefs.getShapeFirstButtoncolor() ,GenShapePanel,generalShapeCBGroup);

		SecondShapeCB = createColorBox("LINE_COLOR","SecondShapeCB",this,Constants.interwrite.prefs.getShapeSecondButtoncolor() ,GenShapePanel,generalShapeCBGroup);
			
		ThirdShapeCB = createColorBox("LINE_COLOR","ThirdShapeCB",this,Constants.interwrite.prefs.getShapeThirdButtoncolor() ,GenShapePanel,generalShapeCBGroup);
		FourthShapeCB = createColorBox("LINE_COLOR","FourthShapeCB",this,Constants.interwrite.prefs.getShapeFourthButtoncolor() ,GenShapePanel,generalShapeCBGroup);
			
		FifthShapeCB = createColorBox("LINE_COLOR","FifthShapeCB",this,Constants.interwrite.prefs.getShapeFifthButtoncolor() ,GenShapePanel,generalShapeCBGroup);
		
		ShapeColorChooser = createChooseColorBox("CHANGE_LINE_COLOR","ShapeBorderColorChooser",this,GenShapePanel);
		ShapeWidthChooser = createSettingsButton("LINE_WIDTH","widthup1.png","shapeWidth",GenShapePanel);
		ShapeBorderStyle = createSettingsButton("LINE_TYPE","lineType.png",null,GenShapePanel);
			
		ShapeTransparency = createSettingsButton("LINE_TRANSPARENCY","TransSM.png","shapeBorderTrans",GenShapePanel);
	
		// Add Listeners to above created components
		ShapeWidthChooser.addMouseListener(shapeWidthMouseListener = new WidthMouseListener(ShapeWidthChooser));
		ShapeBorderStyle.addMouseListener(shapeDashStyleMouseListener = new DashStylesMouseListener(ShapeBorderStyle));
		ShapeTransparency.addMouseListener(shapeTransparencyMouseListener = new TransMouseListener(ShapeTransparency));
	
		// The first preview is drawn from the tool that Preferences.ShapeTool names.
		shapePreview = so.getShapeObject(shapeRect,getCurrentToolObj(Preferences.ShapeTool));
		LeftGapPanel.setPreferredSize(ItemDimension);
		LeftGapPanel.setBackground(propertiesBarBGColor);
		LeftGapPanel.setVisible(true);
		GenShapePanel.add(LeftGapPanel);
		
			ShapePreviewDisplay.setBorderPainted(false);
			ShapePreviewDisplay.setPreferredSize(new Dimension(35,35));
			ShapePreviewDisplay.setBorder(null);
			ShapePreviewDisplay.setBackground(propertiesBarBGColor);
			ShapePreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
			ShapePreviewDisplay.setContentAreaFilled(false);
			ShapePreviewDisplay.setOpaque(false);
			ShapePreviewDisplay.setActionCommand("shapePreview");
			registerLocaleChangeListener(ShapePreviewDisplay,"Shapes");
			ShapePreviewDisplay.add(shapePreview);
			// Clicking the preview opens the shapes popup menu
					shP = new ShapesPanel();
					// The shapes popup is static on ShapesPanel and joins the shared popup
					// listener.
					ShapesPanel.shapesPopupmenu.addPopupMenuListener(iwPopupMenuListener);
					// Press sets Constants.shapeCase to 0 and raises the button; release fills the
					// popup at the press point, shows it and lowers the button.
					ShapePreviewDisplay.addMouseListener(new MouseAdapter(){
						public void mousePressed(MouseEvent e) {
							Constants.shapeCase = 0;
							raiseON(ShapePreviewDisplay);
						}
						public void mouseReleased(MouseEvent e) {
							shP.displayPopup(e.getX(), e.getY());							
							showPopuMenu(e, ShapesPanel.shapesPopupmenu, ShapePreviewDisplay, false);							
							raiseOFF(ShapePreviewDisplay);
						}
						public void mouseEntered(MouseEvent e) {
							// Hover shifts the preview's drawing rectangle to (5,5); leaving puts
							// it back at (1,1).
							shapeRect.setLocation(5,5);
							raiseON(ShapePreviewDisplay);
						}
						public void mouseExited(MouseEvent e) {
							shapeRect.setLocation(1,1);							
							raiseOFF(ShapePreviewDisplay);
						}
					});
			GenShapePanel.add(ShapePreviewDisplay);
			RightGapPanel.setPreferredSize(ItemDimension);
			RightGapPanel.setBackground(propertiesBarBGColor);
			RightGapPanel.setVisible(true);
			GenShapePanel.add(RightGapPanel);
		
		FillShape = createSettingsButton("FILL_SHAPE","Paint_Can_16x16.png",null,GenShapePanel);
		FillShape.setBorderPainted(false);
		// FillShape is handled by this class's actionPerformed.
		FillShape.setActionCommand("FillShape");
		FillShape.addActionListener(this);
			
			
		FirstFillShapeCB = createColorBox("FILL_COLOR","FirstFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFirstButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		SecondFillShapeCB = createColorBox("FILL_COLOR","SecondFillShapeCB",this,Constants.interwrite.prefs.getFillShapeSecondButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		ThirdFillShapeCB = createColorBox("FILL_COLOR","ThirdFillShapeCB",this,Constants.interwrite.prefs.getFillShapeThirdButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FourthFillShapeCB = createColorBox("FILL_COLOR","FourthFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFourthButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FifthFillShapeCB = createColorBox("FILL_COLOR","FifthFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFifthButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FillShapeColorChooser= createChooseColorBox("CHANGE_FILL_COLOR","ShapeFillColorChooser",this,GenShapePanel);
		FillShapeTransparency = createSettingsButton("FILL_TRANSPARENCY","TransSM.png","shapeFillTrans",GenShapePanel);
				
			
			
		FillShapeTransparency.addMouseListener(fillShapeTransMouseListener = new TransMouseListener(FillShapeTransparency));
		logger.debug("createShapesPanel(): Done!");	
	}
	
	/**
	 * Toggles the shape tool's style between 0 and 1; on switching to 1 it applies the fill color
	 * of the box given by SelectedFillShapeCB, or the tool's current inner color when that is -1.
	 */
	public void fillShapeEvent(){
		Object s = null ;
		ToolStructure t = getCurrentToolObj(Preferences.ShapeTool);
		if(t.currentStyle == 1){
			t.SetCurrentStyle(0);
		}
		else{
			t.SetCurrentStyle(1);
			//set the fill color
			int color = t.GetCurrentInnerColor();
			// e.g. SelectedFillShapeCB 3 fills with ThirdFillShapeCB's background.
			switch(SelectedFillShapeCB){
				case 1:	color = FirstFillShapeCB.getBackground().getRGB();
						break;
				case 2:	color = SecondFillShapeCB.getBackground().getRGB();
						break;
				case 3: color = ThirdFillShapeCB.getBackground().getRGB();
						break;
				case 4: color = FourthFillShapeCB.getBackground().getRGB();
						break;
				case 5: color = FifthFillShapeCB.getBackground().getRGB();
						break;
			}
			Constants.interwrite.changeShapeTool(4, color);	
		}
		logger.debug("fillShapeEvent(): Done!");	
	}
	
	/**
	 * Raises a button's border only while none of the six property popups is showing.
	 */
	public void raiseON(JButton b) {
		if(!widthPopupMenu.isVisible() && !transPopupMenu.isVisible() && !DashStylePopupMenu.isVisible() && !LineEndsPopupMenu.isVisible() && !fontNamePopupMenu.isVisible() && !fontSizePopupMenu.isVisible()) {
			b.setBorderPainted(true);
			b.setBorder(raisedMode);
		}
	}
	
	/**
	 * Lowers the border and stops painting it.
	 */
	public void raiseOFF(JButton b) {
		b.setBorderPainted(false);
		b.setBorder(null);
	}
	
	/**
	 * Press and release toggle the border except when the current tool is 104 or only bitmap
	 * entities are selected; hover always toggles it.
	 */
	public void addMouseListenerForButton(final JButton b) {
		b.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
					raiseON(b);
			}
			public void mouseReleased(MouseEvent e) {
				if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
					raiseOFF(b);
			}
			public void mouseEntered(MouseEvent e) {
				raiseON(b);;
			}
			public void mouseExited(MouseEvent e) {
				raiseOFF(b);;
			}
		});
		logger.debug("addMouseListenerForButton(): Done!");
	}

	/**
	 * Marks the fill button as active with a raised bevel.
	 */
	public void selectFillShapeButton(JButton b){
		b.setBorderPainted(true);
		b.setBorder(bevelRaised);
		
	}
	/**
	 * Clears the fill button's border and restores the bar's background.
	 */
	public void deselectFillShapeButton(JButton b){
		b.setBorderPainted(false);
		b.setBackground(propertiesBarBGColor);
		b.setBorder(null);
	}
	
	
	/**
	 * Builds the highlighter bar: a variant popup with pen, rectangle and oval items, five color
	 * boxes, a picker, the variant preview button, and width and transparency buttons.
	 */
	public void createHighlighterPanel(){
		highlighterPopupmenu = new JPopupMenu();
		highlighterPopupmenu.addPopupMenuListener(iwPopupMenuListener);
		highlighterPopupMenuItems = new JMenuItem[3];
		highlighterPreviewDisplay = new JButton();	
	
		String[] HiliterButtonNmes = new String[] {"HiliterPen",
												   "HiliterRect",
												   "HiliterOval"};

		// A hidden zero-size first item, as at slot 0 of the other popups.
		JMenuItem menuItem = new JMenuItem();
		menuItem.setSize(0,0);
		menuItem.setVisible(false);
		highlighterPopupmenu.add(menuItem);		
		
		for(int i=0; i<3; i++){
			// New Items data
			highlighterPopupMenuItems[i] = new JMenuItem();
			highlighterPopupMenuItems[i].setPreferredSize(new Dimension(50,50));
			// The variant name becomes the action command sent to toolbaraction.
			highlighterPopupMenuItems[i].setActionCommand(HiliterButtonNmes[i]);
			highlighterPopupMenuItems[i].addActionListener(Constants.interwrite.toolbaraction);
			highlighterPopupMenuItems[i].setBorder(lineborder);
            highlighterPopupMenuItems[i].setVisible(true);
            
            highlighterPopupmenu.add(highlighterPopupMenuItems[i]);			
									
		}		
		highlighterPopupmenu.setSize(50,150);
		
			
		GenHltrPenPanel.setBackground(propertiesBarBGColor);
		GenHltrPenPanel.setPreferredSize(new Dimension(GenHltrPanelWidth, propertiesBarHeight));
		GenHltrPenPanel.setLayout(panelLayout);
		
		FirstHPCB = createColorBox("HIGHLIGHTER_COLOR","FirstHPCB",this,Constants.interwrite.prefs.getHltrPenFirstButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		SecondHPCB = createColorBox("HIGHLIGHTER_COLOR","SecondHPCB",this,Constants.interwrite.prefs.getHltrPenSecondButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		ThirdHPCB = createColorBox("HIGHLIGHTER_COLOR","ThirdHPCB",this,Constants.interwrite.prefs.getHltrPenThirdButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		FourthHPCB = createColorBox("HIGHLIGHTER_COLOR","FourthHPCB",this,Constants.interwrite.prefs.getHltrPenFourthButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		FifthHPCB = createColorBox("HIGHLIGHTER_COLOR","FifthHPCB",this,Constants.interwrite.prefs.getHltrPenFifthButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		HltrPenColorChooser= createChooseColorBox("CHANGE_COLOR","ChooseColor",Constants.interwrite,GenHltrPenPanel);
				
		highlighterPreviewDisplay.setPreferredSize(new Dimension(30,30));
		highlighterPreviewDisplay.setBorderPainted(false);
		highlighterPreviewDisplay.setBorder(null);
		highlighterPreviewDisplay.setBackground(propertiesBarBGColor);
		highlighterPreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		highlighterPreviewDisplay.setActionCommand("HighlighterShapes");
		highlighterPreviewDisplay.addActionListener(Constants.interwrite);
		registerLocaleChangeListener(highlighterPreviewDisplay,"Shapes");
		// On release the item icons are retinted, the current variant highlighted and the popup
		// shown.
		highlighterPreviewDisplay.addMouseListener(highlighterMouseListener = new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}
			public void mouseReleased(MouseEvent e) {
				raiseOFF(highlighterPreviewDisplay);
				updateHighlighterPopupMenuItems();
				setHiliterPopupSelection();
				showPopuMenu(e, highlighterPopupmenu, highlighterPreviewDisplay,false);							
			}
			public void mouseEntered(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}
			public void mouseExited(MouseEvent e) {
				raiseOFF(highlighterPreviewDisplay);
			}
		});			
		
			
		GenHltrPenPanel.add(highlighterPreviewDisplay);
			
		// These buttons come after the preview button in the bar.
		HltrPenWidthChooser = createSettingsButton("CHANGE_WIDTH","widthup1.png","hilighterWidth",GenHltrPenPanel);
		HltrPenTransparency = createSettingsButton("CHANGE_TRANSPARENCY","TransSM.png","hilighterTrans",GenHltrPenPanel);
		
		HltrPenWidthChooser.addMouseListener(HltrPenWidthListener = new WidthMouseListener(HltrPenWidthChooser));
		HltrPenTransparency.addMouseListener(HltrPenTransListener = new TransMouseListener(HltrPenTransparency));
		logger.debug("createHighlighterPanel(): Done!");		
	 }	

	/**
	 * Tints each variant icon with its tool's color: the pen by currentColor, the rectangle and
	 * oval by currentInnerColor.
	 */
	public void updateHighlighterPopupMenuItems(){
		highlighterPopupMenuItems[0].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor,Annotation.baseHiliterIconLG));
		highlighterPopupMenuItems[1].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor,Annotation.baseHiliterRectIconLG));		
		highlighterPopupMenuItems[2].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor,Annotation.baseHiliterOvalIconLG));
		logger.debug("updateHighlighterPopupMenuItems(): Done!");		
	 }
	/**
	 * Highlights the item of Preferences.HiliterTool: 99 pen, 120 rectangle, 121 oval, the same
	 * ids getCurrentToolObj maps to those tools.
	 */
	public void setHiliterPopupSelection(){
		int t = Preferences.HiliterTool;
		if(t == 99)
		highlighterPopupMenuItems[0].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[0].setBackground(Color.white);
		if(t == 120)
		highlighterPopupMenuItems[1].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[1].setBackground(Color.white);
		if(t == 121)
		highlighterPopupMenuItems[2].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[2].setBackground(Color.white);
		logger.debug("setHiliterPopupSelection(): Done!");		
	}

    
    /**
     * Builds the line bar like the pen bar: five boxes, a picker, width, transparency, line-end
     * and dash-style buttons, then the preview.
     */
    public void createLinePanel() {
        // These new buttons are replaced by the createSettingsButton results below, except
        // LinePreview.
        LineWidthChooser = new JButton();
        LineTransparency = new JButton();
        LineToolLineEnds = new JButton();
        LineDashStyles = new JButton();
        LinePreview = new JButton();

        GenLinePanel.setBackground(propertiesBarBGColor);
        GenLinePanel.setPreferredSize(new Dimension(GenLinePanelWidth, propertiesBarHeight));

        //Use the same layout used by other PropertybarPanel objects.
        GenLinePanel.setLayout(panelLayout);

        FirstLCB = createColorBox("LINE_COLOR", "FirstLCB", this, Constants.interwrite.prefs.getLineFirstButtoncolor(), GenLinePanel, generalLineCBGroup);
        SecondLCB = createColorBox("LINE_COLOR", "SecondLCB", this, Constants.interwrite.prefs.getLineSecondButtoncolor(), GenLinePanel, generalLineCBGroup);
        ThirdLCB = createColorBox("LINE_COLOR", "ThirdLCB", this, Constants.interwrite.prefs.getLineThirdButtoncolor(), GenLinePanel, generalLineCBGroup);
        FourthLCB = createColorBox("LINE_COLOR", "FourthLCB", this, Constants.interwrite.prefs.getLineFourthButtoncolor(), GenLinePanel, generalLineCBGroup);
        FifthLCB = createColorBox("LINE_COLOR", "FifthLCB", this, Constants.interwrite.prefs.getLineFifthButtoncolor(), GenLinePanel, generalLineCBGroup);
        LineColorChooser = createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenLinePanel);

        LineWidthChooser = createSettingsButton("LINE_WIDTH", "widthup1.png", "lineWidth", GenLinePanel);
        LineTransparency = createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "lineTrans", GenLinePanel);
        LineToolLineEnds = createSettingsButton("LINE_ENDS", "LineEndsSM.png", null, GenLinePanel);
        LineDashStyles = createSettingsButton("DASH_STYLES", "lineType.png", null, GenLinePanel);

        LineWidthChooser.addMouseListener(lineWidthMouseListener = new WidthMouseListener(LineWidthChooser));
        LineTransparency.addMouseListener(lineTransMouseListener = new TransMouseListener(LineTransparency));
        LineToolLineEnds.addMouseListener(lineEndsMouseListener = new LineEndsMouseListener(LineToolLineEnds));
        LineDashStyles.addMouseListener(lineDashStylesMouseListener = new DashStylesMouseListener(LineDashStyles));

        LinePreview.setPreferredSize(new Dimension(previewWidth, previewHeight - 2));
        LinePreview.setBorder(LineBorder.createBlackLineBorder());
        LinePreview.setBackground(propertiesBarBGColor);
        LinePreview.setOpaque(true);
        LinePreview.setContentAreaFilled(true);

        // updatePenPreview refreshes linetoolPreview only when the current tool is 98.
        updatePenPreview();
        LinePreview.add(linetoolPreview);
        GenLinePanel.add(LinePreview);

        logger.debug("createLinePanel(): Done!");
    }

    /**
     * Builds the eraser bar, which holds only the width slider.
     */
    public void createEraserPanel() {
        int eraserWidth = Constants.interwrite.prefs.getEraserWidth();
        EraserPanel.setBackground(propertiesBarBGColor);
        EraserPanel.setPreferredSize(new Dimension(eraserPanelWidth, propertiesBarHeight));
        EraserPanel.setLayout(panelLayout);

        // The stored width must lie from 12 to 100, since the JSlider constructor rejects a start
        // value outside its range.
        eraseSlider = new JSlider(12, eraserMaxWidth, eraserWidth);
        eraseSlider.setPreferredSize(new Dimension(eraseSliderWidth, previewHeight));
        eraseSlider.setPaintTicks(true);
        eraseSlider.setBackground(propertiesBarBGColor);
        eraseSlider.setValue(eraserWidth);
        eraseSlider.setToolTipText(eraseSlider.getValue() + "");
        eraseSlider.setBorder(LineBorder.createBlackLineBorder());

        // Under the panel's FlowLayout the preferred size, not these bounds, decides the slider's
        // size.
        eraseSlider.setBounds(100, 20, 280, 55);
        EraserPanel.add(eraseSlider);

        //initialize Custom eraser width.
        Constants.CustomWidth = eraserWidth;

        // The listener is attached after the initial setValue calls, so they do not trigger it.
        eraseSlider.addChangeListener(sliderListener);
        logger.debug("createEraserPanel(): Done!");
    }

    /**
     * Builds the font bar: five text boxes, a picker, name and size buttons with their popups,
     * bold, italic and underline buttons, and the preview.
     */
    public void createFontPanel() {
        fontPanel.setBackground(propertiesBarBGColor);
        fontPanel.setPreferredSize(new Dimension(fontPanelWidth, propertiesBarHeight));
        
        fontPanel.setLayout(panelLayout);
                
        FirstTextCB = createColorBox("TEXT_COLOR", "FirstTextCB", this, Constants.interwrite.prefs.getTextFirstButtoncolor(), fontPanel, generalFontBTNGroup);
        SecondTextCB = createColorBox("TEXT_COLOR", "SecondTextCB", this, Constants.interwrite.prefs.getTextSecondButtoncolor(), fontPanel, generalFontBTNGroup);
        ThirdTextCB = createColorBox("TEXT_COLOR", "ThirdTextCB", this, Constants.interwrite.prefs.getTextThirdButtoncolor(), fontPanel, generalFontBTNGroup);
        FourthTextCB = createColorBox("TEXT_COLOR", "FourthTextCB", this, Constants.interwrite.prefs.getTextFourthButtoncolor(), fontPanel, generalFontBTNGroup);
        FifthTextCB = createColorBox("TEXT_COLOR", "FifthTextCB", this, Constants.interwrite.prefs.getTextFifthButtoncolor(), fontPanel, generalFontBTNGroup);
        
        TextColorChooser = createChooseColorBox("CHANGE_COLOR", "ChooseColor", Constants.interwrite , fontPanel);
        fontNameButton = createSettingsButton("FONT_NAME", "FontNameSM.png", null, fontPanel);
        fontSizeButton = createSettingsButton("FONT_SIZE", "fontSizeSm.png", null, fontPanel);

        // Fifteen rows show at once in the font-name list and five in the equation list.
        fontNameList.setVisibleRowCount(15);
        eqFontNameList.setVisibleRowCount(5);
        
        // Release applies the current row only when the selection listener did not just do so; a
        // click on the row already selected fires no selection event, and this still applies it
        // and closes the popup.
        fontNameList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isFontNameSelectionChanged) {
                    setSelectedFontName();
                }
                
                isFontNameSelectionChanged = false;
            }
        });
         
        // Adjusting events are ignored, so a drag applies only the final row.
        fontNameList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontNameSelectionChanged = true;
                    setSelectedFontName();
                }
            }
        });
        
        eqFontNameList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isFontNameSelectionChanged) {
                    setSelectedFontName();
                }
                
                isFontNameSelectionChanged = false;
            }
        });
         
        eqFontNameList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontNameSelectionChanged = true;
                    setSelectedFontName();
                }
            }
        });
        
        fontNameButton.addMouseListener(fontNameButtonMouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                raiseON(fontNameButton);
                
            }

            // On release the list is first positioned on the current font, then the equation or
            // general popup is shown depending on the tool.
            public void mouseReleased(MouseEvent e) {
                setSelectedIndexForFontName();
                isEquationTool = (Constants.currentTool == 136 || Constants.currentTool == 141);

                if (isEquationTool) {
                    showPopuMenu(e, eqFontNamePopupMenu, fontNameButton, firstFontNamePopup);
                } else {
                    showPopuMenu(e, fontNamePopupMenu, fontNameButton, firstFontNamePopup);
                }
                
                firstFontNamePopup = false;
                raiseOFF(fontNameButton);
            }
            
            public void mouseEntered(MouseEvent evt) {
                raiseON(fontNameButton);
            }

            public void mouseExited(MouseEvent evt) {
                raiseOFF(fontNameButton);
            }
        });
        
        fontSizeList.setVisibleRowCount(15);
        
        // The size pane goes into its popup here, unlike the name pane added in the constructor.
        fontSizePopupMenu.add(jp1);

        fontSizeList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isFontSizeSelectionChanged) {
                    setSelectedFontSize();
                }
                
                isFontSizeSelectionChanged = false;
            }
        });
         
        fontSizeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontSizeSelectionChanged = true;
                    setSelectedFontSize();
                }
            }
        });
        
        // Unlike the name button, no press handler is attached.
        fontSizeButton.addMouseListener(fontSizeButtonMouseListener = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                setSelectedIndexForFontSize();
                showPopuMenu(e, fontSizePopupMenu, fontSizeButton, firstFontSizePopup);
                firstFontSizePopup = false;
            }
            
            public void mouseEntered(MouseEvent evt) {
                raiseON(fontSizeButton);
            }

            public void mouseExited(MouseEvent evt) {
                raiseOFF(fontSizeButton);
            }
        });

        fontListener = new FontStyleChangeListener();

        // Bold, italic and underline send their commands to one FontStyleChangeListener, which
        // toggles the flags.
        fontBoldButton = createSettingsButton("Bold", "Bold.png", null, fontPanel);
        fontBoldButton.setContentAreaFilled(true);
        fontBoldButton.setActionCommand("fontBold");
        fontBoldButton.addActionListener(fontListener);
        fontBoldButton.setBorderPainted(true);

        fontItalicButton = createSettingsButton("Italic", "Italics.png", null, fontPanel);
        fontItalicButton.setContentAreaFilled(true);
        fontItalicButton.setActionCommand("fontItalic");
        fontItalicButton.addActionListener(fontListener);
        fontItalicButton.setBorderPainted(true);
        
        fontULineButton = createSettingsButton("UNDERLINE_TEXT", "Underline.png", null, fontPanel);
        fontULineButton.setContentAreaFilled(true);
        fontULineButton.setActionCommand("fontULine");
        fontULineButton.addActionListener(fontListener);
        fontULineButton.setBorderPainted(true);

        fontPreview.setPreferredSize(new Dimension(previewWidth, previewHeight));
        fontPreview.setBorder(LineBorder.createBlackLineBorder());

        fontPanel.add(fontPreview);
        
        logger.debug("createFontPanel(): Done!");
    }

    /**
     * Applies the row picked in the name popup. The general list without a selection applies
     * nothing; the equation list must have one, as indexing its name array with -1 throws.
     */
    public void setSelectedFontName() {
        int index = 0;
        
        // Check to see if the tool is a math equation tool,then use the respective font-list
        isEquationTool = (Constants.currentTool == 136 || Constants.currentTool == 141);
  
        // isEquationTool decides which list and name array are read.
        if (isEquationTool) {
            index = eqFontNameList.getSelectedIndex();
            selectedFontText = eqFontNames[index];
        } else {
            index = fontNameList.getSelectedIndex();
            // A current font that is not in the list clears the selection, and nothing is applied.
            if (index < 0) {
                return;
            }
            selectedFontText = fontNames[index];
        }

        //Close the pop up.
        fontNamePopupMenu.setVisible(false);
        eqFontNamePopupMenu.setVisible(false);
        
        // With the RTF text box hidden and the tool not 14, the name is stored for the tool, the
        // preferences font rebuilt and the preview updated; with 14 it edits the selection. With
        // the text box shown and not in edit mode, the name goes to the RTF text.
        if (!Annotation.rtfTextboxJIF.isRTFTextboxVisible) {        
            if (Constants.currentTool != 14) {                
                if (Constants.currentTool == 16) {
                    Constants.interwrite.prefs.setTextFamily(selectedFontText);
                } else if (Constants.currentTool == 122) {
                    Constants.interwrite.prefs.setHWRTextFamily(selectedFontText);
                } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Constants.interwrite.prefs.setHWREqFamily(selectedFontText);
                }

                // Only bold and italic feed the preferences font; underline has no Font style bit.
                if (isBold == true && isItalic == true) {
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.BOLD + Font.ITALIC, Integer.parseInt(selectedFontSize.trim())));
                } else if (isBold == true) {
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.BOLD, Integer.parseInt(selectedFontSize.trim())));
                } else if (isItalic == true) {
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.ITALIC, Integer.parseInt(selectedFontSize.trim())));
                } else if (isBold == false && isItalic == false){
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim())));
                }

                // The preview size is capped at 20, as in enableFontPanel.
                if(Integer.parseInt(selectedFontSize.trim()) <= 20) {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, Integer.parseInt(selectedFontSize.trim())));
                } else {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
                }

                int temp = Font.PLAIN; //Dummy
                if (Constants.currentTool == 16) {
                        temp = Constants.interwrite.prefs.getTextStyle();
                } else if (Constants.currentTool == 122 ||
                        Constants.currentTool == 136 || Constants.currentTool == 141) {
                        temp = Constants.interwrite.prefs.getHWRTextStyle();
                }

                Font tempFont = new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim()));
                fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, tempFont, temp));
                
                // The active text or handwriting tool gets the name, the equation tools through
                // their own setter.
                if (Constants.currentTool == 16) {
                    Annotation.textTool.SetCurrentFontName(selectedFontText);
                } else if (Constants.currentTool == 122) {
                    Annotation.handwritingRecognitionTool.SetCurrentFontName(selectedFontText);
                } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Annotation.handwritingRecognitionTool.setCurrentEqFontName(selectedFontText);
                }
            } else {
                IWSelect.editFontName(selectedFontText);           
            }
        } else if (!Annotation.rtfTextboxJIF.isTextInEditMode) { //rtfTextboxJIF.isRTFTextboxVisible is not false.
            Annotation.rtfTextboxJIF.applyRTFTextFontName(selectedFontText);        
        }      
    }

    /**
     * Applies the row chosen in the size list: stores the size for the tool, sets a plain
     * preferences font, updates the preview and the tool's width field, or passes the size to the
     * RTF text box.
     */
    public void setSelectedFontSize() {
        // The list needs a selection here, since -1 cannot index sizeNames.
        int index = fontSizeList.getSelectedIndex();
        selectedFontSize = FontChooser.sizeNames[index];
        int size = Integer.parseInt(selectedFontSize.trim());
        fontSizePopupMenu.setVisible(false);
        
        /* Check to see if the RTF editor is visible */
        if (!Annotation.rtfTextboxJIF.isRTFTextboxVisible) {        
            if (Constants.currentTool != 14) {                
                if (Constants.currentTool == 16) {
                    Constants.interwrite.prefs.setTextSize(size);
                } else if (Constants.currentTool == 122 ||
                           Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Constants.interwrite.prefs.setHWRTextSize(size);
                }

                // The preferences font is always plain here, while setSelectedFontName keeps bold
                // and italic.
                Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.PLAIN, size));        
                if(size <= 20) {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, size));                                
                } else {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));                                
                }

                Font tempFont = new Font(selectedFontText, Font.PLAIN, size);
                int temp = Font.PLAIN; //Dummy.
                if (Constants.currentTool == 16) {
                    temp = Constants.interwrite.prefs.getTextStyle();
                    // The text and handwriting tools keep the font size in their width field.
                    Annotation.textTool.SetCurrentWidth(size);
                } else if (Constants.currentTool == 122 ||
                           Constants.currentTool == 136 || Constants.currentTool == 141) {                               
                    temp = Constants.interwrite.prefs.getHWRTextStyle();
                    Annotation.handwritingRecognitionTool.SetCurrentWidth(size);
                }
                fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, tempFont, temp));
            }
        } else if (!Annotation.rtfTextboxJIF.isTextInEditMode) { //rtfTextboxJIF.isRTFTextboxVisible is not false.
            Annotation.rtfTextboxJIF.applyRTFTextFontSize(size);
        }
    }   
    
    /* Reads the font name of the current text tool, or of the single selected text entity */
    public void setSelectedIndexForFontName() {
        // The font name comes from the active text, handwriting or equation tool; other tools
        // leave it null.
        String name = null;

        if (Constants.currentTool == 16) {
            name = Annotation.textTool.GetCurrentFontName();
        } else if (Constants.currentTool == 122) {
            name = Annotation.handwritingRecognitionTool.GetCurrentFontName();
        } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
            name = Annotation.handwritingRecognitionTool.getCurrentEqFontName();
        }

        // If an editable text or math equation typed entity is selected, take the selected entity's font name
        if ((IWSelect.numEntitiesSelected == 1) && (IWSelect.isTextEntitiesOnlySelected())) {
            name = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr).font;
        } 

        // A null name leaves the list unchanged.
        selectIndexInFontNamePopup(name);
    }

    /**
     * A null name changes nothing; a name not in the list clears the selection, as
     * JList.setSelectedValue does.
     */
    public void selectIndexInFontNamePopup(String name) {
        if (name != null) {
            fontNameList.setSelectedValue(name, true);
        }
    }
    
    /* Select the font size in the popup list based on whether it is a text tool or an edit entity */
    public void setSelectedIndexForFontSize() {
        // Stays 0 for other tools, which then matches no size row.
        int fontSize = 0;

        if (Constants.currentTool == 16) {
            fontSize = Constants.interwrite.prefs.getTextSize();
        } else if (Constants.currentTool == 122 || 
                   Constants.currentTool == 136 || Constants.currentTool == 141) {
            fontSize = Constants.interwrite.prefs.getHWRTextSize();
        }

        // If an editable text or math equation typed entity is selected, display the selected entity's font size                
        if ((IWSelect.numEntitiesSelected == 1) && (IWSelect.isTextEntitiesOnlySelected())) {
            fontSize = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr).fontSize;
        }
        
        // Move the popup menu item based on the current font size
        selectIndexInFontSizePopup(fontSize);
    }
    
    /**
     * Finds the row whose trimmed text equals the size; sizes above 431 pick the last row, and an
     * unmatched size up to 431 leaves row 5. e.g. size 12 selects the row reading 12 if the list
     * has one.
     */
    public void selectIndexInFontSizePopup(int size) {
       int index = 5; // an arbitrary value
       
       if (size <= 431) {
           for (int i = 0; i < FontChooser.sizeNames.length; i++) {
               if (FontChooser.sizeNames[i].trim().equals(size + "")) {
                   index = i;
                   break;
               }
           }
       } else {  // size > 431
          index = FontChooser.sizeNames.length - 1;
       }
       
       fontSizeList.setSelectedIndex(index);
    }



   /**
    * Handles the multi-color pen color and style buttons and the shape
    * border, fill and fill color chooser buttons.
    *
    * @param evt   Action event
    */
   public final void actionPerformed(ActionEvent evt) {
      // All handled commands need InterWrite.mode; without it nothing happens.
      String cmd = evt.getActionCommand();

      // Make sure mode is enabled
      if (! InterWrite.mode) {
         logger.debug("actionPerformed(): Done!");
         return;
      }

      // COLOR1 opens the color dialog and, if a color was chosen, makes it MCPenColor1: with tool
      // 14 it recolors the selection's main color, otherwise the pen's color pair is replaced.
      // Boxes and previews are then refreshed.
      if (cmd.equals("COLOR1")) {
         Constants.interwrite.showColorChooserDialog("COLORS");

         if (null != Constants.interwrite.newColor)  {
            MCPenColor1 = Constants.interwrite.newColor;

            if (Constants.currentTool == 14) {
               IWSelect.editColor(Constants.interwrite.newColor.getRGB());
            }
            else {
               // The array order is color 1 then color 2, the order LoadItems reads back.
               int[] penColors = {MCPenColor1.getRGB(), MCPenColor2.getRGB()};
               Annotation.multiColorPenTool.setMultiColorPenColors(penColors);
            }
            setMCPenColors();
            updatePenPreview();
         }
      }
      else if (cmd.equals("COLOR2")) {
         // COLOR2 does the same for MCPenColor2, but edits the selection's inner color.
         Constants.interwrite.showColorChooserDialog("COLORS");

         if (null != Constants.interwrite.newColor) {
            MCPenColor2 = Constants.interwrite.newColor;
            if (Constants.currentTool == 14) {
               IWSelect.editInnerColor(Constants.interwrite.newColor.getRGB());
            }
            else {
               int[] penColors = {MCPenColor1.getRGB(), MCPenColor2.getRGB()};
               Annotation.multiColorPenTool.setMultiColorPenColors(penColors);
            }

            setMCPenColors();
            updatePenPreview();
         }
      }
      else if (cmd.equals("MCPStyle1Button")) {
         // change MC pen style to ONE on MC pen prop bar
         MCPStyle1Button.setBorder(bevelRaised);
         // Style 1 raises its button on both bars and switches all six tooltips to starting and
         // ending wording.
         MCPStyle2Button.setBorder(null);
         FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
         MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
         MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
         SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
         MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
         MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));

         // change MC pen style to ONE on MC pen right click prop bar
         Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(bevelRaised);
         Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(null);

         Annotation.rightClickSettingsDialog.FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
         Annotation.rightClickSettingsDialog.SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));

         // Style 1 is applied to the current tool, or to the selection with tool 14.
         MCPStyle = 1;

         if (Constants.currentTool != 14) {
            getCurrentToolObj(Constants.currentTool).SetCurrentStyle(1);
         } else {
            IWSelect.editStyle(1);
         }
         updatePenPreview();
      } else if (cmd.equals("MCPStyle2Button")) {
         // change MC pen style to TWO on MC pen prop bar
         MCPStyle2Button.setBorder(bevelRaised);
         MCPStyle1Button.setBorder(null);
         FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
         MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
         MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
         SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
         MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
         MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));

         // change MC pen style to TWO on MC pen right click prop bar
         Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(bevelRaised);
         Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(null);

         Annotation.rightClickSettingsDialog.FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
         Annotation.rightClickSettingsDialog.SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));

         // Style 2 is applied to the current tool, or to the selection with tool 14.
         MCPStyle = 2;

         if (Constants.currentTool != 14) {
            getCurrentToolObj(Constants.currentTool).SetCurrentStyle(2);
         } else {
            IWSelect.editStyle(2);
         }
         updatePenPreview();
      } else if (cmd.equals("ShapeBorderColorChooser")) {
         // open the color dialog
         shapeColorChooser = 0;
         // shapeColorChooser tells changeColorCB that the chosen color goes to the border boxes.
         Constants.interwrite.chooseColor();
      } else if (cmd.equals("FillShape")) {
         // Outside tool 14 the shape tool's fill is toggled; with 14 editStyle flips between 0 and
         // 1 and is applied to the selection, setting the multiple-selection fill flag when
         // switching on.
         if (Constants.currentTool != 14) {
            fillShapeEvent();
         } else {
            if (editStyle == 0) {
              editStyle = 1;
              IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection = true;
            } else {
              editStyle = 0;
            }

            IWSelect.editStyle(editStyle);
         }
         // update the prop bar
         setShapePropertyBar();
      } else if (cmd.equals("ShapeFillColorChooser")) {
         // open the color dialog
         shapeColorChooser = 1;
         // 1 tells changeColorCB that the chosen color goes to the fill boxes.
         Constants.interwrite.chooseColor();
      }
      logger.debug("actionPerformed(): Done!");
   }

   /**
    * Color Button listener. Applies the color of the clicked color button to the
    * current tool, or to the selection while editing.
    *
    * @param cmd   String form of Action for this method.
    */
   public void doColorBoxAction(String cmd) {
      // look for the action and fire
      // FIRST PEN 1
      if (cmd.equals("FirstP1CB")) {
         // Every branch follows one pattern: outside tool 14, store the box color in its
         // preference slot and apply it to the current tool; with 14, apply it to the selection;
         // then refresh that bar's highlight and preview.
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB.getBackground().getRGB());
            // changeToolColor receives the current tool id, so the color goes to whichever tool is
            // active.
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // SECOND PEN 1
      else if (cmd.equals("SecondP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // THIRD PEN 1
      else if (cmd.equals("ThirdP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FOURTH PEN 1
      else if (cmd.equals("FourthP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FIFTH PEN 1
      else if(cmd.equals("FifthP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FIRST HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FirstHPCB")) {
         // Highlighter boxes follow the same pattern and refresh the highlighter bar.
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // SECOND HIGHLIGHTER PEN COLOR
      else if (cmd.equals("SecondHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // THIRD HIGHLIGHTER PEN COLOR
      else if (cmd.equals("ThirdHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // FOURTH HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FourthHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // FIFTH HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FifthHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // PEN COLOR FOR LINE TOOL
      // FIRST BUTTON LINE
      else if (cmd.equals("FirstLCB")) {
         // Line boxes follow the same pattern and refresh the line bar.
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // second BUTTON LINE
      else if (cmd.equals("SecondLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // Third BUTTON LINE
      else if (cmd.equals("ThirdLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // Fourth BUTTON LINE
      else if (cmd.equals("FourthLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      //Fifth BUTTON LINE
      else if (cmd.equals("FifthLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // PEN COLOR FOR SHAPE TOOL
      // FIRST BUTTON SHAPES
      else if (cmd.equals("FirstShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB.getBackground().getRGB());
            // Shape border boxes go through changeShapeTool with index 0, the index changeColorCB
            // also uses for borders.
            Constants.interwrite.changeShapeTool(0, FirstShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FirstShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // second BUTTON SHAPES
      else if (cmd.equals("SecondShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, SecondShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Third BUTTON SHAPES
      else if (cmd.equals("ThirdShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, ThirdShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Fourth BUTTON SHAPES
      else if (cmd.equals("FourthShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, FourthShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      //Fifth BUTTON SHAPES
      else if (cmd.equals("FifthShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, FifthShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // PEN COLOR FOR FILL SHAPE TOOL
      // FIRST BUTTON FILL SHAPES
      else if (cmd.equals("FirstFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());
            // Fill boxes use index 4 and, with tool 14, editInnerColor.
            Constants.interwrite.changeShapeTool(4, FirstFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( FirstFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // second BUTTON FILL SHAPES
      else if (cmd.equals("SecondFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, SecondFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( SecondFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Third BUTTON FILL SHAPES
      else if (cmd.equals("ThirdFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, ThirdFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( ThirdFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Fourth BUTTON FILL SHAPES
      else if (cmd.equals("FourthFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, FourthFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( FourthFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      //Fifth BUTTON FILL SHAPES
      else if (cmd.equals("FifthFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, FifthFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( FifthFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // PEN COLOR FOR TEXT TOOL
      // FIRST BUTTON TEXT
      else if (cmd.equals("FirstTextCB")) {
         // Text boxes refresh both the text and handwriting bars, since the two bars share the
         // same boxes.
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FirstTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // second BUTTON TEXT
      else if (cmd.equals("SecondTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( SecondTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // Third BUTTON TEXT
      else if (cmd.equals("ThirdTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( ThirdTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // Fourth BUTTON TEXT
      else if (cmd.equals("FourthTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FourthTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      //Fifth BUTTON TEXT
      else if (cmd.equals("FifthTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FifthTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }
   }


    /**
     * Changes the selected colour box of the current toolbar to the selected colour and
     * also changes the current colour to it. Warns if the colour is already in a box.
     */
    public void changeColorCB() {

        // Uses the color left by the color dialog in newColorSelected.
        Color selectColor = Constants.interwrite.newColorSelected;
        String error_title = Constants.interwrite.res.getString("ERROR");
        String msg = Constants.interwrite.res.getString("COLOR_ALREADY_EXISTS");
        // Nothing happens when no color was chosen.
        if (selectColor != null) {
            // conditionSatisfied is never set false, so each guarded block runs whenever its
            // duplicate check passes.
            boolean conditionSatisfied = true;


            // CHANGING THE GENERAL PEN COLOR
            if (selectedToolBar.equals("GeneralPen1")) {
                int toolbar = 0;
                // Pen bar: a color already in one of the five boxes shows a warning and stops;
                // e.g. the exact RGB of SecondP1CB finds box 2. Otherwise it replaces the
                // highlighted box on both bars, is stored and applied.
                if (getPen1ColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {
                    switch (SelectedP1CB) {
                        case 1:
                        // With no highlighted box the first box is replaced.
                        case -1:
                            FirstP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB.getBackground().getRGB());
                            break;
                    }

                    // 14 is the select tool
                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }
                    setPen1PropertyBar();

                }
            } // CHANGING THE GENERAL HILITER PEN COLOR
            else if (selectedToolBar.equals("GeneralHltrPen")) {
                int toolbar = 0;
                // The highlighter, line and text bars below repeat the same check, replace, store
                // and apply steps.
                if (getHiliterColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedHPCB) {
                        case 1:
                        case -1:
                            FirstHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB.getBackground().getRGB());

                            break;
                        case 3:
                            ThirdHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB.getBackground().getRGB());

                            break;
                        case 4:
                            FourthHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB.getBackground().getRGB());

                            break;
                        case 5:
                            FifthHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB.getBackground().getRGB());

                            break;
                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }
                    setHiliterPenPropertyBar();

                }
            } // CHANGING THE GENERAL LINE PEN COLOR
            else if (selectedToolBar.equals("GeneralLinePen")) {
                int toolbar = 0;
                if (getLineColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedLCB) {
                        case 1:
                        case -1:
                            FirstLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB.getBackground().getRGB());
                            break;
                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }

                    setLinePropertyBar();

                }
            } // CHANGING THE GENERAL TEXT COLOR TOOL
            else if (selectedToolBar.equals("GenFont")) {
                int toolbar = 0;
                if (getTextColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedTextCB) {
                        case 1:
                        case -1:
                            FirstTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
                            break;

                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());

                    }

                    setTextPropertyBar();

                }
            } // THE GENERAL SHAPE COLOR
            else if (selectedToolBar.equals("GeneralShape")) {
                // shapeColorChooser, set when the dialog was opened, chooses between the border
                // and fill checks and targets.
                int toolbar = 0;
                if (shapeColorChooser == 0) {
                    if (getShapeBorderColorBoxNumber(selectColor.getRGB()) != -1) {
                        toolbar = 1;
                        Constants.interwrite.isAnyModalDialogVisible = true;
                        JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                        Constants.interwrite.isAnyModalDialogVisible = false;
                        return;
                    }


                } else {
                    if (getShapeFillColorBoxNumber(selectColor.getRGB()) != -1) {
                        toolbar = 2;
                        Constants.interwrite.isAnyModalDialogVisible = true;
                        JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                        Constants.interwrite.isAnyModalDialogVisible = false;
                        return;
                    }

                }
                if (shapeColorChooser == 0 && conditionSatisfied == true) {

                    switch (SelectedShapeCB) {
                        case 1:
                        case -1:
                            FirstShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB.getBackground().getRGB());
                            break;


                    }
                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        // 0 changes the border colour of the shape tool
                        Constants.interwrite.changeShapeTool(0, selectColor.getRGB());

                    }

                    setShapePropertyBar();

                }

                if (shapeColorChooser == 1 && conditionSatisfied == true) {

                    switch (SelectedFillShapeCB) {
                        case 1:
                        case -1:
                            FirstFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());

                            break;
                        case 3:
                            ThirdFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());

                            break;
                        case 4:
                            FourthFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());

                            break;
                        case 5:
                            FifthFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());

                            break;


                    }
                    if (Constants.currentTool == 14) {
                        IWSelect.editInnerColor(selectColor.getRGB());
                    } else {
                        // 4 changes the fill colour of the shape tool
                        Constants.interwrite.changeShapeTool(4, selectColor.getRGB());

                    }


                    setShapePropertyBar();

                }
            }
            // With tool 14 the selection's bounding rectangle is recomputed after any change;
            // other bar names change nothing before this.
            if (Constants.currentTool == 14) {
                IWSelect.updateCurrentBoundingRect();
            }


        }

        logger.debug("changeColorCB(): Done!");
    }

    /**
     * To split the Strings based on the given strToken
     */
    public Vector splitString(String request, String strToken) {

        // Each token between delimiters becomes an element and adjacent delimiters give no empty
        // token; e.g. 127*3 split on * gives 127 and 3.
        Vector v = null;
        try {

            Vector vect = new Vector();
            StringTokenizer st = new StringTokenizer(request, strToken);

            while (st.hasMoreElements()) {
                vect.addElement(st.nextElement());
            }
            return vect;
        } catch (Exception ex) {
            logger.error("splitString(): Unable to split the request: ", ex);
            // Any failure is logged and rethrown unchecked.
            throw new RuntimeException("Unable to split the request");

        }
    }

    /**
     * Creates the transparency popup menu.
     */
    public void createTransparencyPopup() {

        // Builds the transparency popup once: a hidden first item, eight preset items and a
        // settings item.
        Dimension dim = new Dimension(0, 0); // Dimension for the empty popup item

        EditTrans[0] = new JMenuItem(); // empty popup item
        EditTrans[0].setSize(dim);
        EditTrans[0].setVisible(false);
        transPopupMenu.add(EditTrans[0]);

        // Transparency popup menu item.
        for (int i = 1; i < 9; i++) {
            // Items 1 to 8 each hold a TransparentPreview; their action commands are filled later
            // by setTransparencyPopupMenu as alpha*position.
            EditTrans[i] = new JMenuItem();
            tp[i - 1] = new TransparentPreview();
            EditTrans[i].setContentAreaFilled(false);
            EditTrans[i].add(tp[i - 1]);

            EditTrans[i].setPreferredSize(new Dimension(40, 35));
            EditTrans[i].setBorder(LineBorder.createBlackLineBorder());

            EditTrans[i].addActionListener(transActionListener[i - 1] = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The action command holds "transparency*index"
                    String selectedComponent = ((JMenuItem) e.getSource()).getActionCommand();
                    Vector resultedVector = splitString(selectedComponent, "*");
                    // Select the particular transparency based on the tool activated
                    selectedTransparency = Integer.parseInt(resultedVector.elementAt(0).toString());
                    selectedTransIndex = Integer.parseInt(resultedVector.elementAt(1).toString());
                    // transCase 0 sets the outer transparency of the tool or selection; 1 sets the
                    // inner or fill transparency, where tool 99 also goes to the selection, and
                    // then resets transCase to 0.
                    if (transCase == 0) {
                        if (Constants.currentTool == 14) {
                            IWSelect.editTransperency(selectedTransparency);
                            IWSelect.areSelectedItemsTransparencyModified = true;

                        } else {
                            // Set the alpha value for the currentTool.
                            getCurrentToolObj(Constants.currentTool).SetCurrentTransparency(selectedTransparency);
                            getCurrentToolObj(Constants.currentTool).SetCurrentTransparencyIndex(selectedTransIndex);
                        }


                    } else {
                        if (Constants.currentTool == 14 || Constants.currentTool == 99) {
                            IWSelect.editFillTransperency(selectedTransparency);
                            IWSelect.areSelectedItemsInnerTransparencyModified = true;

                        } else {
                            // Set the fill alpha value for the currentTool.
                            getCurrentToolObj(Constants.currentTool).SetCurrentInnerTransparency(selectedTransparency);
                            getCurrentToolObj(Constants.currentTool).SetCurrentInnerTransparencyIndex(selectedTransIndex);

                        }
                        transCase = 0;

                    }
                    // Shape tools also redraw both shape previews.
                    if (Constants.interwrite.isShapeTool(Constants.currentTool)) // Updating the shape colors.
                    {
                        updateShapePreviewDisplay();
                        Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();

                    }

                    updatePenPreview();// Updating the pen preview.
                    transPopupMenu.setVisible(false);
                }
            });
            transPopupMenu.add(EditTrans[i]);
        }
        // Edit transparency popup menu item.

        EditTrans[9] = new JMenuItem();
        EditTrans[9].setBackground(Color.white);

        EditTrans[9].setBorder(LineBorder.createBlackLineBorder());
        // The last item opens the transparency settings dialog, creating it once, for transToolNum
        // with the highlighted preset position.
        EditTrans[9].addActionListener(transListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                {
                    TransparencySettings.isdefaultSettings = false;
                    if (!TransparencySettings.transparencySettingsDialogCreated) {
                        selectTrans = new TransparencySettings();
                    }
                    selectTrans.updateComponentSettings(transToolNum, menuItemIndex);

                }
            }
        });
        EditTrans[9].setIcon(LoadResource.loadImageIcon("preflarrowlg.png"));
        transPopupMenu.add(EditTrans[9]);
        this.createBorder(transPopupMenu);
        // Later calls to setTransparencyPopupMenu skip the build.
        transparencyPopupCreated = true;
        logger.debug("createTransparencyPopup(): Done!");
    }

    /**
     * Prepares the transparency popup before it is shown: finds the preset position of the current
     * tool, loads the preset arrays from TransparencySettings, fills the eight items from the
     * array that transToolNum picks, and highlights one item.
     */
    public void setTransparencyPopupMenu() {
        if (!transparencyPopupCreated) {
            createTransparencyPopup();
        }

        // 7, the last preset, is the fallback when no case sets the index.
        int index = 7;
        ToolStructure toolObj = getCurrentToolObj(Constants.currentTool);
        int tTrans = (toolObj.currentTransparency);
        // Each tool id reads its stored preset position from the preferences and refreshes the
        // matching preset arrays; shapes refresh both border and fill arrays.
        switch (Constants.currentTool) {
            case 2:
            case 135:
                index = Constants.interwrite.prefs.getPen1TransIndex();
                
                TransparencySettings.setPen1TransSliderValues();
                break;
            case 18:
                index = Constants.interwrite.prefs.getMcpTransIndex();
                
                TransparencySettings.setMcPenTransSliderValues();
                TransparencySettings.setMcPenInnerTransSliderValues();
                break;
            case 98:
                index = Constants.interwrite.prefs.getLineTransIndex();
                TransparencySettings.setLineTransSliderValues();
                break;
            case 99:
                index = Constants.interwrite.prefs.getHiliterTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 120:
                index = Constants.interwrite.prefs.getHiliterRectInnerTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 121:
                index = Constants.interwrite.prefs.getHiliterOvalInnerTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 107:
                index = Constants.interwrite.prefs.getSquareBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 108:
                index = Constants.interwrite.prefs.getRoundedSquareBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 109:
                index = Constants.interwrite.prefs.getRectBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 110:
                index = Constants.interwrite.prefs.getRoundedRectBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 111:
                index = Constants.interwrite.prefs.getCircleBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 112:
                index = Constants.interwrite.prefs.getEllipseBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                

                break;
            case 113:
                index = Constants.interwrite.prefs.getStarBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 114:
                index = Constants.interwrite.prefs.getDiamondBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 115:
                index = Constants.interwrite.prefs.getTriBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 116:
                index = Constants.interwrite.prefs.getRightTriBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 117:
                index = Constants.interwrite.prefs.getPentagonBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 118:
                index = Constants.interwrite.prefs.getHexagonBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
             case 14:
                // selection: take the transparency of the selected entities
				new DisplayList();
                DisplayList dlIndex;
                int newTrans;
                // With tool 14 the position comes from the first selected entity when exactly one
                // is selected, or several whose transparency was already changed; otherwise from
                // the matching tool's current position.
                if (IWSelect.isPen1PolylineEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
						 dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
						 // getTransIndexValue converts the entity's transparency into a position
						 // using the given preset array.
						 index = TransparencySettings.getTransIndexValue(TransparencySettings.pen1TransSlider, newTrans);

                    } else {
                        index = Annotation.penTool1.currentTransparencyIndex;
                    }
				  TransparencySettings.setPen1TransSliderValues();
                } else if (IWSelect.isHiliterPolylineEntitiesOnlySelected()) {
                    TransparencySettings.setHiliterTransSliderValues();
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlIndex.ptr).iwp.plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.hilighterTransSlider, newTrans);
                    } else {
                        index = Annotation.hiliterTool.currentTransparencyIndex;
                    }
                } else if (IWSelect.isLinePolylineEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.lineTransSlider, newTrans);
						  
                    } else {
                        index = Annotation.lineTool.currentTransparencyIndex;
                    }
					 TransparencySettings.setLineTransSliderValues();
                } else if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.mcPenInnerTransSlider, newTrans);
						  
                    } else {
                        index = Annotation.multiColorPenTool.currentTransparencyIndex;
                    }
					 TransparencySettings.setMcPenTransSliderValues();
                    TransparencySettings.setMcPenInnerTransSliderValues();
                } else if (IWSelect.isShapeEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || IWSelect.shapeConversion
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
                        newTrans = Constants.DRAWINGSLATE.currentImage._pShape.get(dlIndex.ptr).borderTransperency;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.shapeBorderTransSlider, newTrans);
						  
                    } else {
                        index = getCurrentToolObj(Preferences.ShapeTool).currentTransparencyIndex;
                    }
					 TransparencySettings.setShapeBorderTransSliderValues();
                    TransparencySettings.setShapeFillTransSliderValues();
                }

                break;
        }


        // transToolNum picks the preset array; each percentage times 2.55 gives the item's alpha
        // and its command alpha*position; e.g. 50 percent becomes 127 and command 127*i.
        switch (transToolNum) {
            case 0:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.pen1TransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 7:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.mcPenTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 6:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.mcPenInnerTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            // The highlighter case refreshes its array again first.
            case 4:
                TransparencySettings.setHiliterTransSliderValues();
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.hilighterTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 5:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.lineTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 8:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.shapeBorderTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 9:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.shapeFillTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
        }

        // Highlights the item whose position equals the found index and records it in
        // menuItemIndex; inner menus (transToolNum 6 or 9, or 4 with transCase 1) compare with an
        // inner position looked up per tool instead.
        for (int i = 1; i < 9; i++) {
            // inner/fill transparency menus highlight the inner index, the others the outer one
            if ((transToolNum == 6 || transToolNum == 9)
                    || (transToolNum == 4 && transCase == 1)) {
                // tmp stays -1 for tools not listed, so no item is highlighted.
                int tmp = -1;
                switch (Constants.currentTool) {
                    case 18:
                        tmp = Constants.interwrite.prefs.getMcpInnerTransIndex();
                        
                        break;
                    case 107:
                        tmp = Constants.interwrite.prefs.getSquareFillTransIndex();
                        
                        break;
                    case 108:
                        tmp = Constants.interwrite.prefs.getRoundedSquareFillTransIndex();
                        
                        break;
                    case 109:
                        tmp = Constants.interwrite.prefs.getRectFillTransIndex();
                        
                        break;
                    case 110:
                        tmp = Constants.interwrite.prefs.getRoundedRectFillTransIndex();
                        
                        break;
                    case 111:
                        tmp = Constants.interwrite.prefs.getCircleFillTransIndex();
                        
                        break;
                    case 112:
                        tmp = Constants.interwrite.prefs.getEllipseFillTransIndex();
                        
                        break;
                    case 113:
                        tmp = Constants.interwrite.prefs.getStarFillTransIndex();
                        
                        break;
                    case 114:
                        tmp = Constants.interwrite.prefs.getDiamondFillTransIndex();
                        
                        break;
                    case 115:
                        tmp = Constants.interwrite.prefs.getTriFillTransIndex();
                        
                        break;
                    case 116:
                        tmp = Constants.interwrite.prefs.getRightTriFillTransIndex();
                        
                        break;
                    case 117:
                        tmp = Constants.interwrite.prefs.getPentagonFillTransIndex();
                        
                        break;
                    case 118:
                        tmp = Constants.interwrite.prefs.getHexagonFillTransIndex();
                        
                        break;
                    // For a selection, the inner position comes from the first entity when one is
                    // selected or several had their inner transparency changed; a highlighter
                    // entity of type 99 uses its line transparency, others their fill.
                    case 14:
                        new DisplayList();
					    DisplayList tempDL;
                        int newTrans;
                        tmp = -1;
                        if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1 || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
						      newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tempDL.ptr)).plInnerTransparency;
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.mcPenInnerTransSlider, newTrans);
								
                            } else {
                                tmp = Annotation.penTool1.currentInnerTransparencyIndex;
                            }
                        } else if (IWSelect.isHiliterEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1
                                        || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
                                IWHiliter h = Constants.DRAWINGSLATE.currentImage._pHiliter.get(tempDL.ptr);
                                if (h.entityType == 99) {
                                    newTrans = h.iwp.plTrans;
                                } else {
                                    newTrans = h.iws.fillTransperency;
                                }
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.hilighterTransSlider, newTrans);
                            } else {
                                ToolStructure hiliterTool = getCurrentToolObj(Preferences.HiliterTool);
                                if (hiliterTool.currentTool == 99) {
                                    tmp = hiliterTool.currentTransparencyIndex;
                                } else {
                                    tmp = hiliterTool.currentInnerTransparencyIndex;
                                }
                            }
                        } else if (IWSelect.isShapeEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1 || IWSelect.shapeConversion
                                        || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
                                newTrans = Constants.DRAWINGSLATE.currentImage._pShape.get(tempDL.ptr).fillTransperency;
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.shapeFillTransSlider, newTrans);
                            } else {
                                tmp = getCurrentToolObj(Preferences.ShapeTool).currentInnerTransparencyIndex;
                            }
                        }
                        break;
                    case 120:
                        tmp = Constants.interwrite.prefs.getHiliterRectInnerTransIndex();
                        
                        break;
                    case 121:
                        tmp = Constants.interwrite.prefs.getHiliterOvalInnerTransIndex();
                        
                        break;
				 }

                // menuItemIndex keeps its previous value when no item matches.
                if ((i - 1) == tmp) {
                    EditTrans[i].setBackground(selectedMenuItemBackgroundColor);
                    menuItemIndex = i - 1;
                } else {
                    EditTrans[i].setBackground(Color.white);
                }
            } else {
                if ((i - 1) == index) {
                    EditTrans[i].setBackground(selectedMenuItemBackgroundColor);
                    menuItemIndex = i - 1;
                } else {
                    EditTrans[i].setBackground(Color.white);
                }
            }
        }
		  logger.debug("setTransparencyPopupMenu(): Done!");
    }
    
    public void createWidthPopup() {
       
        // Builds the width popup once: a hidden first item, eight preset items and a settings
        // item.
        Dimension d = new Dimension(0, 0);
        
        widthPopupMenu.setMinimumSize(new Dimension(300,300));
		widthPopupMenu.setMaximumSize(new Dimension(300,300));


        EditWidth[0] = new JMenuItem();
        EditWidth[0].setSize(d);
        EditWidth[0].setVisible(false);
        widthPopupMenu.add(EditWidth[0]);
        // Items 1 to 8 each hold a WidthPreview1; setWidthPopupMenu later sets their action
        // commands to the width value.
        for (int i = 1; i<9; i++) {
           
            EditWidth[i] = new JMenuItem();
            widthPreview[i - 1] = new WidthPreview1();

            EditWidth[i].setContentAreaFilled(false);
            EditWidth[i].add(widthPreview[i - 1]);
            EditWidth[i].setBorder(LineBorder.createBlackLineBorder());
            EditWidth[i].addActionListener(
                        widthActionListener[i - 1] =
                        new ActionListener() {

                            // Outside tool 14 the width goes to the current tool, or to its inner
                            // width for tool 18 when mcPenOuterWidth is false; with 14 it goes to
                            // the selection's inner or outer width, marking it modified. Only an
                            // outer change resets mcPenOuterWidth to true.
                            public void actionPerformed(ActionEvent ae) {

                                if (Constants.currentTool != 14) {
                                    if (!mcPenOuterWidth && Constants.currentTool == 18) {
                                        getCurrentToolObj(Constants.currentTool).SetCurrentInnerWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                } else {
                                    getCurrentToolObj(Constants.currentTool).SetCurrentWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    mcPenOuterWidth = true;

                                }
                            } else {
                                if (!mcPenOuterWidth) {
                                    IWSelect.editInnerWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    IWSelect.areSelectedItemsInnerWidthModified = true;
                                 
                                } else {
                                    IWSelect.editWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    mcPenOuterWidth = true;
                                    IWSelect.areSelectedItemsWidthModified = true;
                                 
                                }
                            }
                            updatePenPreview();
                            widthPopupMenu.setVisible(false);

                        }
                    });
            widthPopupMenu.add(EditWidth[i]);
        }
        EditWidth[9] = new JMenuItem();
        EditWidth[9].setBackground(Color.WHITE);
        // The padding before the arrow icon is one space shorter on Mac than elsewhere.
        if (Constants.MAC) {
            EditWidth[9].setText("      ");
        } else {
            EditWidth[9].setText("       ");
        }
        EditWidth[9].setHorizontalTextPosition(JMenuItem.LEFT);

        EditWidth[9].setBorder(LineBorder.createBlackLineBorder());
        // The last item opens the width settings dialog, creating it once, for toolNum at
        // menuItemIndex.
        EditWidth[9].addActionListener(
                    widthListener =
                    new ActionListener() {

                        public void actionPerformed(ActionEvent ae) {
                            WidthSettings.isdefaultSettings = false;
                            if (!WidthSettings.widthSettingsDialogCreated) {
                                selectWidth = new WidthSettings();
                            }
                            selectWidth.updateComponentSettings(toolNum, menuItemIndex);
                        }
                    });
        EditWidth[9].setIcon(LoadResource.loadImageIcon("preflarrowlg.png"));
        widthPopupMenu.add(EditWidth[9]);
        createBorder(widthPopupMenu);
        widthPopupCreated = true;
      
		  logger.debug("createWidthPopup(): Done!");
    }


      /*Function to set the the width popup to selected tool*/
    
    public void setWidthPopupMenu(){

        // Builds the popup on first use.
        if(!widthPopupCreated){
            createWidthPopup();
        }

        // 4 is the fallback width when no case sets it.
        int width=4,innerWidth=4;

        // Each tool id reads its stored width; 18 also reads the inner width.
        switch(Constants.currentTool){

        case 2:                                                                      /* pen 1 */
        case 135:
            width = Constants.interwrite.prefs.getPen1Width();
            break;

        case 98:                                                                     /* line */
            width = Constants.interwrite.prefs.getLineWidth();
            break;

        case 99:                                                                     /* hiliter */
            width = Constants.interwrite.prefs.getHiliterWidth();
            break;

        case 109:
            width = Constants.interwrite.prefs.getRectWidth();
            break;

        case 110:
            width = Constants.interwrite.prefs.getRoundedRectWidth();
            break;

        case 112:
            width = Constants.interwrite.prefs.getEllipseWidth();
            break;

        case 111:                                                 /* If circle tool is now selected */
            width = Constants.interwrite.prefs.getCircleWidth();
            break;

        case 115:
            width = Constants.interwrite.prefs.getTriWidth();
            break;

        case 116:
            width = Constants.interwrite.prefs.getRightTriWidth();
            break;

        case 107:
            width = Constants.interwrite.prefs.getSquareWidth();
            break;

        case 108:
            width = Constants.interwrite.prefs.getRoundedSquareWidth();
            break;

        case 113:
            width = Constants.interwrite.prefs.getStarWidth();
            break;

        case 114:
            width = Constants.interwrite.prefs.getDiamondWidth();
            break;

        case 118:
            width = Constants.interwrite.prefs.getHexaWidth();
            break;

        case 117:
            width = Constants.interwrite.prefs.getPentaWidth();
            break;

        case 18:                                                                     /* multi color pen */
            width = Constants.interwrite.prefs.getMultiColorPenWidth();
            innerWidth = Constants.interwrite.prefs.getMultiColorPenInnerWidth();
            break;
        case 14:
            /* If Select Tool is currently selected, check whether the selected entity is polyline or shape */
            DisplayList dl;

            // With tool 14 the width comes from the first selected entity when exactly one is
            // selected or several were already resized; otherwise from the tool's current width.
            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.penTool1.currentWidth;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.lineTool.currentWidth;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                }
            }
            else if(IWSelect.isHiliterPolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.hiliterTool.currentWidth;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    width = Constants.DRAWINGSLATE.currentImage._pHiliter.
                                            get(dl.ptr).iwp.plWidth;
                }
            }
            else if(IWSelect.isMCPPolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected == 1 || (IWSelect.numEntitiesSelected > 1 &&
                                            (IWSelect.areSelectedItemsWidthModified || IWSelect.areSelectedItemsInnerWidthModified)))
                {
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    // For the multi-color pen, toolNum 7 reads the outer width and any other value
                    // the inner width.
                    if(toolNum == 7){
                        width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                    }
                    else{
                        innerWidth = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plInnerWidth;
                    }
                }
                else{
                    if(toolNum == 7){
                        width = Annotation.multiColorPenTool.currentWidth;
                    }
                    else{
                        innerWidth = Annotation.multiColorPenTool.currentInnerWidth;
                    }
                }
            }
            else if(IWSelect.isShapeEntitiesOnlySelected()){
                // shapeConversion also forces the first selected shape to be read.
                if(IWSelect.numEntitiesSelected != 1 && !IWSelect.shapeConversion
                                                           && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified))
                {
                    width = getCurrentToolObj(Preferences.ShapeTool).currentWidth;
                }
                else{
                    dl = (DisplayList) IWSelect.selectedDLArray.get(0);
                    width = Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr).shapeWidth;
                }
            }
            break;
        }

        /* Set all the width related sliders properly before the slider values are put in respective items of each and every width popup menu in border */
        WidthSettings.setPen1SliderValues();
        WidthSettings.setLineSliderValues();
        WidthSettings.setHiliterSliderValues();
        WidthSettings.setShapeSliderValues();
        WidthSettings.setMcpSliderValues();
        WidthSettings.setMcpInnerSliderValues();


        // toolNum picks the preset array; each item gets height 25 plus 2 for every full 4 of its
        // width, e.g. width 10 gives 25 + 2 * 2 = 29 pixels, and the width as its command.
        switch(toolNum){

        case 0:                                                     /* pen 1 */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.pen1WidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 5:                                                     /* line */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.lineWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 7:                                                     /* multi color pen, outer width */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.mcPenWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 6:                                                     /* multi color pen, inner width */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.mcPenInnerWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 8:                                                     /* shapes */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.shapeWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 4:                                                     /* hiliter */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.hilighterWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;
        }

        // Highlights the item equal to the current width, or the inner width when toolNum is 6,
        // and records its position in menuItemIndex; no match leaves menuItemIndex at its previous
        // value.
        for(int i=1;i<9;i++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set width is clearly visible.
             */
            if(toolNum == 6){

                if(widthVals[i-1] == innerWidth){
                    EditWidth[i].setBackground(selectedMenuItemBackgroundColor);                //if a particular menu item width is the present set width then its background will be set to the bgcolor.
                    menuItemIndex = i-1;                                                        //index of the preset width that matches the present width.
                }
                else{
                    EditWidth[i].setBackground(Color.white);                                    //if a particular menu item width is not the present set width then its background will be set to the default color.
                }
            }
            else{
                if(widthVals[i-1] == width){
                    EditWidth[i].setBackground(selectedMenuItemBackgroundColor);                //if a particular menu item width is the present set width then its background will be set to the bgcolor.
                    menuItemIndex = i-1;                                                        //index of the preset width that matches the present width.
                }
                else{
                    EditWidth[i].setBackground(Color.white);                                    //if a particular menu item width is not the present set width then its background will be set to the default color.
                }
            }
        }
        logger.debug("setWidthPopupMenu(): Done!");
    }

    /* Creates the popup menu for dash styles, called only once */
    public void createDashStylesPopup(){
        /* Dash style bitmaps loaded as resources and set to their corresponding menu items */
        String[] dashStyleImages = {"Solid.png", "Dash.png", "Dot.png", "DashDot.png", "DashDotDotDash.png"};

        Dimension sizeInvisibleMenuItem = new Dimension(0,0);
        // Each dash-style item is 140 by 35 and shows one image.
        Dimension sizeMenuItem = new Dimension(140,35);

       //Creating the invisible menu item which always stays as the first menu item to make the menu look properly
        EditDash[0] = new JMenuItem();
        EditDash[0].setSize(sizeInvisibleMenuItem);
        EditDash[0].setVisible(false);
        DashStylePopupMenu.add(EditDash[0]);

       //Creating the menu items for the Dashstyle popup menu
        for (int i = 1; i < 6; i++) {
            EditDash[i] = new JMenuItem();
            EditDash[i].setContentAreaFilled(false);
            EditDash[i].setIcon(LoadResource.loadImageIcon(dashStyleImages[i-1]));
            EditDash[i].setPreferredSize(sizeMenuItem);
            EditDash[i].setBorder(LineBorder.createBlackLineBorder());
       //Set the action command to the index of the dash style
            EditDash[i].setActionCommand(""+(i-1));
          // Adds action listener
            EditDash[i].addActionListener(dashStyleActionListener[i-1] = new ActionListener(){
                // Outside tool 14 the style goes to the current tool; shape tools then redraw the
                // shape previews and pen, line and highlighter tools their own preview. With 14 it
                // goes to the selection, marks it modified and refreshes the shape bar for shapes.
                public void actionPerformed(ActionEvent e) {
                    JMenuItem jMenuItem = (JMenuItem)e.getSource();
                    DashStyleSelected = Integer.parseInt(jMenuItem.getActionCommand());
                    if(Constants.currentTool != 14){
                        /* Sets the dashstyle selected in the corresponding tool structure */
                        getCurrentToolObj(Constants.currentTool).SetCurrentDashStyle(DashStyleSelected);

                        if(Constants.interwrite.isShapeTool(Constants.currentTool)){
                            updateShapePreviewDisplay();                        //Update the dash style preview in the shape property bar.
                            Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();
                        }
                        else{
                            /* Sets values to corresponding tool's Preview Panel */
                            switch(Constants.currentTool){
                                case 2:
                                case 135:
                                    pen1toolPreview.setValue(Annotation.penTool1);
                                    break;

                                case 98:
                                    linetoolPreview.setValue(Annotation.lineTool);
                                    break;

                                case 99:
                                    hllitertoolPreview.setValue(Annotation.hiliterTool);
                                    break;
                            }
                        }
                    }
                    else{
                        /* If Select Tool is currently selected */
                        IWSelect.editDashStyle(DashStyleSelected);
                        IWSelect.areSelectedItemsDashStyleModified = true;

                        if(IWSelect.isShapeEntitiesOnlySelected()){
                            setShapePropertyBar();
                        }
                    }

                    DashStylePopupMenu.setVisible(false);
                }
            });
            DashStylePopupMenu.add(EditDash[i]);
        }
        /* Adds border to dash style menu */
        createBorder(DashStylePopupMenu);

        // Later calls to setDashStylesPopupMenu skip the build.
        dashStylePopupCreated = true;
        logger.debug("createDashStylesPopup(): Done!");
    }

    /* Sets the popup menu of dash style, so that the menu item of selected dash style is highlighted */
    public void setDashStylesPopupMenu(){
        if(!dashStylePopupCreated){
            createDashStylesPopup();
        }
        // Style 0 is kept for tools not listed.
        int style=0;

        switch(Constants.currentTool){

        case 2:
        case 135:
            style = Annotation.penTool1.currentDashStyle;
            break;

        case 98:
            style = Annotation.lineTool.currentDashStyle;
            break;

        case 109:
            style = Annotation.rectTool.currentDashStyle;
            break;

        case 110:
            style = Annotation.roundedRectTool.currentDashStyle;
            break;

        case 112:
            style = Annotation.ellipseTool.currentDashStyle;
            break;

        case 111:
            style = Annotation.circleTool.currentDashStyle;
            break;

        case 115:
            style = Annotation.triTool.currentDashStyle;
            break;

        case 116:
            style = Annotation.rightTriTool.currentDashStyle;
            break;

        case 107:
            style = Annotation.squareTool.currentDashStyle;
            break;

        case 108:
            style = Annotation.roundedSquareTool.currentDashStyle;
            break;

        case 113:
            style = Annotation.starTool.currentDashStyle;
            break;

        case 114:
            style = Annotation.diamondTool.currentDashStyle;
            break;

        case 118:
            style = Annotation.hexaTool.currentDashStyle;
            break;

        case 117:
            style = Annotation.pentaTool.currentDashStyle;
            break;

        case 14:
            /* If Select Tool is currently selected, check whether the selected entity is polyline or shape */
            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                // Reads the first selected entity when exactly one is selected or several have had
                // their dash style changed; otherwise the tool's style.
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsDashStyleModified)){
                    style = Annotation.penTool1.currentDashStyle;
                }
                else{
                    dList = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr)).plDashStyle;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsDashStyleModified)){
                    style = Annotation.lineTool.currentDashStyle;
                }
                else{
                    dList = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr)).plDashStyle;
                }
            }
            else if(IWSelect.isShapeEntitiesOnlySelected()){
                // shapeConversion also reads the first selected shape.
                if(IWSelect.numEntitiesSelected == 1 || (IWSelect.shapeConversion ||(IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsDashStyleModified))){
                    dList = (DisplayList) IWSelect.selectedDLArray.get(0);
                    style = Constants.DRAWINGSLATE.currentImage._pShape.get(
                                                dList.ptr).dashStyle;
                }
                else{
                    style = getCurrentToolObj(Preferences.ShapeTool).currentDashStyle;
                }

                setShapePropertyBar();                  //Update the dash style preview in the shape property bar.
            }
            break;
        }

        // Highlights the item at position style + 1; e.g. style 2 highlights EditDash[3].
        for(int j =1;j<6;j++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set dash style
             * is clearly visible.
             */
            if(j-1 == style){
                EditDash[j].setBackground(selectedMenuItemBackgroundColor);
            }
            else{
                EditDash[j].setBackground(Color.white);
            }
        }
        logger.debug("setDashStylesPopupMenu(): Done!");
    }

  /**
     * Create line ends popup menu for different line ends styles.
     * Note: It is called only once.
     */
    public void createLineEndsPopup(){
      /**
         * Images of Line ends are loaded as resources.
         * All the line end style images are set to their corresponding menu items.
         */
        String[] lineEndsImages = {"RoundEdgesLine.png", "RightEndBubble.png" ,"RightEndArrow.png","LeftEndBubble.png",
                                                    "BubbleEndsLine.png","RightArrowLeftBubble.png","LeftEndArrow.png","LeftEndArrowRightEndBubble.png",
                                                    "ArrowEndsLine.png"};
        Dimension sizeInvisibleMenuItem = new Dimension(0,0);
      //Creating the invisible menu item which always stays as the first menu item to make the menu look properly
        EditLineEnds[0] = new JMenuItem();
        EditLineEnds[0].setSize(sizeInvisibleMenuItem);
        EditLineEnds[0].setVisible(false);
        LineEndsPopupMenu.add(EditLineEnds[0]);

       //Creating the menu items for the Line Ends popup menu
        for(int i = 1;i<10;i++){
            // Nine 150 by 35 items, one per image, whose commands are the style numbers 0 to 8.
            EditLineEnds[i] = new JMenuItem();
            EditLineEnds[i].setContentAreaFilled(false);
            EditLineEnds[i].setIcon(LoadResource.loadImageIcon(lineEndsImages[i-1]));
            EditLineEnds[i].setPreferredSize(lineEndsMenuItemDimension);
            EditLineEnds[i].setBorder(LineBorder.createBlackLineBorder());
       //Set the action command to the index of the line end style
            EditLineEnds[i].setActionCommand(""+(i-1));
         // Adds action listener
            EditLineEnds[i].addActionListener(lineEndStyleActionListener[i-1] = new ActionListener(){
                // Outside tool 14 the style goes to the current tool and the pen preview is
                // refreshed; with 14 it edits the selection and marks it modified.
                public void actionPerformed(ActionEvent e) {
                    JMenuItem jMenuItem = (JMenuItem)e.getSource();
                    LineEndsSelected = Integer.parseInt(jMenuItem.getActionCommand());
                    if(Constants.currentTool != 14){
                        getCurrentToolObj(Constants.currentTool).SetCurrentLineEnds(LineEndsSelected);
                        updatePenPreview();
                    }
                    else{
                        /* If Select Tool is currently selected */

                        IWSelect.editLineEnds(LineEndsSelected);
                        IWSelect.areSelectedItemsLineEndsModified = true;
                    }
                    LineEndsPopupMenu.setVisible(false);
                }
            });
            LineEndsPopupMenu.add(EditLineEnds[i]);
        }
      /* Adds new border to Line ends menu */
        createBorder(LineEndsPopupMenu);
        // Later calls to setLineEndsPopupMenu skip the build.
        lineEndsPopupCreated = true;
        logger.debug("createLineEndsPopup(): Done!");
    }

  /**
     * Sets the popup menu of line ends, so that the menu item of selected line ends style is highlighted.
     */
    public void setLineEndsPopupMenu(){
        if(!lineEndsPopupCreated){
            createLineEndsPopup();
        }
        // Only the pen and line tools, or a selection of pen or line polylines, set a style;
        // otherwise item 1, style 0, is highlighted.
        int style=0;

        switch(Constants.currentTool){
        case 2:
        case 135:
            style = Annotation.penTool1.currentLineEndStyle;
            break;

        case 98:
            style = Annotation.lineTool.currentLineEndStyle;
            break;

        case 14:
            DisplayList dl;
         // If Select Tool is currently selected.
            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsLineEndsModified)){
                    style = Annotation.penTool1.currentLineEndStyle;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plLineEndStyle;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected())
            {
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsLineEndsModified)){
                    style = Annotation.lineTool.currentLineEndStyle;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plLineEndStyle;
                }
            }
            break;
        }

        // Highlights the item at position style + 1, the same rule as the dash-style popup.
        for(int j =1;j<10;j++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set
             * line ends style is clearly visible.
             */
            if(j-1 == style){
                EditLineEnds[j].setBackground(selectedMenuItemBackgroundColor);
            }
            else{
                EditLineEnds[j].setBackground(Color.white);
            }
        }
        logger.debug("setLineEndsPopupMenu(): Done!");
    }

    /* Returns the tool structure of the given tool id, or null for an unknown id */
    public ToolStructure getCurrentToolObj(int toolId){
        // Tools 2 and 135 share penTool1 and 122, 136 and 141 share the handwriting tool; id 14
        // returns whatever IWSelect.selectedEntityTool holds.
        ToolStructure toolStructure = null;
        switch(toolId){
        case 2:
        case 135:
            toolStructure = Annotation.penTool1;
            break;

        case 16:
            toolStructure = Annotation.textTool;
            break;

        case 18:
            toolStructure = Annotation.multiColorPenTool;
            break;

        case 98:
            toolStructure = Annotation.lineTool;
            break;

        case 99:
            toolStructure = Annotation.hiliterTool;
            break;

        case 121:
            toolStructure = Annotation.hiliterOvalTool;
            break;

        case 120:
            toolStructure = Annotation.hiliterRectTool;
            break;

        case 109:
            toolStructure = Annotation.rectTool;
            break;

        case 110:
            toolStructure = Annotation.roundedRectTool;
            break;

        case 112:
            toolStructure = Annotation.ellipseTool;
            break;

        case 111:
            toolStructure = Annotation.circleTool;
            break;

        case 115:
            toolStructure = Annotation.triTool;
            break;

        case 116:
            toolStructure = Annotation.rightTriTool;
            break;

        case 107:
            toolStructure = Annotation.squareTool;
            break;

        case 108:
            toolStructure = Annotation.roundedSquareTool;
            break;

        case 113:
            toolStructure = Annotation.starTool;
            break;

        case 114:
            toolStructure = Annotation.diamondTool;
            break;

        case 118:
            toolStructure = Annotation.hexaTool;
            break;

        case 117:
            toolStructure = Annotation.pentaTool;
            break;
            
        case 122:
        case 136:
        case 141:
            toolStructure = Annotation.handwritingRecognitionTool;
            break;            

        case 14:
            toolStructure= IWSelect.selectedEntityTool;
            break;

        // Unknown ids fall through with null, so callers that use the result need a listed id.
        default:
            logger.debug("getCurrentToolObj(): Done!");
            break;
        }
        return toolStructure;
    }


	/**
	 * Shows popup next to the event's component: above it when there is room under the menu bar
	 * height, otherwise below it. When show is true the popup is first shown once at the
	 * component's origin, which gives it a laid-out height for that test.
	 */
	public void showPopuMenu(MouseEvent evt, JPopupMenu popup,Component panel, boolean show){
		if(show){
			popup.setVisible(false);
			popup.show(evt.getComponent(), 0, 0);
			popup.setVisible(true);
		}
		currentPopup=popup;
		Component comp=evt.getComponent();
		Point points;
		// open above the component if there is room, otherwise below it
		if((comp.getLocationOnScreen().getY()-(popup.getHeight()+DocumentView.MBarHeight))>0){
			// e.g. component top at screen y 600, popup 200 high, menu bar 30: 600 - 230 = 370 >
			// 0, so the popup opens 200 pixels above.
			points=new Point(0, -popup.getHeight());
		}else{
			// Without room the popup opens just below the component.
			points=new Point(0, comp.getHeight());
		}
			
		// On Linux with the RTF text box visible, the point is converted to
		// Annotation.documentToolbar's coordinates, the popup is anchored there and focus moves on
		// from that toolbar.
		if(Constants.LINUX && Annotation.rtfTextboxJIF.isVisible()){
			points=SwingUtilities.convertPoint(comp, points, Annotation.documentToolbar);
			comp=Annotation.documentToolbar;
			KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(comp);
		}
		
       popup.show(comp, points.x, points.y);
		logger.debug("showPopupMenu(): Done!");
	}

	/**
	 * Returns the first box, 1 to 5, whose background RGB equals color, else -1. getRGB includes
	 * the alpha byte, so the alpha must match too; e.g. opaque red is 0xFFFF0000.
	 */
	public int getPen1ColorBoxNumber(int color) {
		if (FirstP1CB.getBackground().getRGB() == color)
			return (1);
		if (SecondP1CB.getBackground().getRGB() == color)
			return (2);
		if (ThirdP1CB.getBackground().getRGB() == color)
			return (3);
		if (FourthP1CB.getBackground().getRGB() == color)
			return (4);
		if (FifthP1CB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}// ends getPen1ColorBoxNumber(int)

	/**
	 * Same search over the highlighter boxes.
	 */
	public int getHiliterColorBoxNumber(int color) {
		if (FirstHPCB.getBackground().getRGB() == color)
			return (1);
		if (SecondHPCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdHPCB.getBackground().getRGB() == color)
			return (3);
		if (FourthHPCB.getBackground().getRGB() == color)
			return (4);
		if (FifthHPCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	/**
	 * Same search over the line boxes.
	 */
	public int getLineColorBoxNumber(int color) {
		if (FirstLCB.getBackground().getRGB() == color)
			return (1);
		if (SecondLCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdLCB.getBackground().getRGB() == color)
			return (3);
		if (FourthLCB.getBackground().getRGB() == color)
			return (4);
		if (FifthLCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	/**
	 * Same search over the text boxes.
	 */
	public int getTextColorBoxNumber(int color) {
		if (FirstTextCB.getBackground().getRGB() == color)
			return (1);
		if (SecondTextCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdTextCB.getBackground().getRGB() == color)
			return (3);
		if (FourthTextCB.getBackground().getRGB() == color)
			return (4);
		if (FifthTextCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	/**
	 * Same search over the shape border boxes.
	 */
	public int getShapeBorderColorBoxNumber(int color) {
		if (FirstShapeCB.getBackground().getRGB() == color)
			return (1);
		if (SecondShapeCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdShapeCB.getBackground().getRGB() == color)
			return (3);
		if (FourthShapeCB.getBackground().getRGB() == color)
			return (4);
		if (FifthShapeCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	/**
	 * Same search over the shape fill boxes.
	 */
	public int getShapeFillColorBoxNumber(int color) {
		if (FirstFillShapeCB.getBackground().getRGB() == color)
			return (1);
		if (SecondFillShapeCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdFillShapeCB.getBackground().getRGB() == color)
			return (3);
		if (FourthFillShapeCB.getBackground().getRGB() == color)
			return (4);
		if (FifthFillShapeCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	// ////////////////////////////////////////////////////////////////////
	public void setPen1PropertyBar() {

		int color = 0;
		// Starts with no box highlighted; the steps below may pick one.
		SelectedP1CB = -1;

		deselectAllPen1CB();

		// Outside tool 14, or with several entities selected, the box matching the active tool's
		// color is picked; tool 135 is read as tool 2.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			int penNumber = Constants.currentTool;
			if (Constants.currentTool == 135)
				penNumber = 2;
			color = getCurrentToolObj(penNumber).GetCurrentColor();
			SelectedP1CB = getPen1ColorBoxNumber(color);
		}
		// With one selected polyline, or several when colorBoxCaseInMultipleSameEntitiesSelection
		// is set, the first entity's color decides the box.
		if ((IWSelect.numEntitiesSelected==1) ||
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
			color = iwpl.plColor;
			SelectedP1CB = getPen1ColorBoxNumber(color);
		}
		// Whatever was found, the number ends at -1 unless that IWSelect flag is true.
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedP1CB=-1; // to turn off the highlight in case of multiple changes

		selectPen1CB();
		updatePenPreview();
		logger.debug("setPen1PropertyBar(): Done!");

	}// ends setPen1PropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setHiliterPenPropertyBar() {
		int color = 0;
		SelectedHPCB = -1;
		deselectAllHltrCB();

		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedHPCB = getHiliterColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
			(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWHiliter iwhl = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dList.ptr);
			// A type 99 highlighter entity is matched by its line color, other types by their
			// inner color.
			if (iwhl.entityType == 99) {
				color = iwhl.iwp.plColor;
				SelectedHPCB = getHiliterColorBoxNumber(color);
			} else {
				color = iwhl.iws.innerColor;
				SelectedHPCB = getHiliterColorBoxNumber(color);
			}
		}
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedHPCB=-1; // to turn off the highlight in case of multiple changes

		selectHltrCB();
		// Outside tool 14 the variant preview is shown and the width button only for tool 99; with
		// 14 the preview hides and the width button hides when highlighter shapes are selected.
		if (Constants.currentTool != 14) {
			highlighterPreviewDisplay.setVisible(true);
			Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setVisible(true);
			if (Constants.currentTool != 99) {
				HltrPenWidthChooser.setVisible(false);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(false);
			} else {
				HltrPenWidthChooser.setVisible(true);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(true);
			}
			updatedHiliterSettings(Constants.currentTool);
		} else {
			highlighterPreviewDisplay.setVisible(false);
			Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setVisible(false);
			if (IWSelect.isHiliterShapeEntitiesSelected()) {
				HltrPenWidthChooser.setVisible(false);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(false);
			} else {
				HltrPenWidthChooser.setVisible(true);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(true);
			}
		}

		logger.debug("setHiliterPenPropertyBar(): Done!");

	}// ends setHiliterPenPropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setLinePropertyBar() {
		
		int color = 0;
		SelectedLCB = -1;
		deselectAllLineCB();
		
		// Same rules as the pen bar, for the line boxes.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedLCB = getLineColorBoxNumber(color);

		}
		if ((IWSelect.numEntitiesSelected==1) ||
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
			color = iwpl.plColor;
			SelectedLCB = getLineColorBoxNumber(color);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedLCB=-1; // to turn off the highlight in case of multiple changes

		selectLineCB();
		updatePenPreview();
		logger.debug("setLinePropertyBar(): Done!");

	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setMCPenPropertyBar() {
		
		// Refreshes both color boxes and both style previews on both bars, first from the active
		// tool and then, with exactly one entity selected, from that polyline; the raised bevel
		// goes to style 1 or, for any other value, style 2.
		Color mcPenColor1, mcPenColor2;
		int plMCStyle = 1;
		
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			ToolStructure toolObj ;
				toolObj=getCurrentToolObj(Constants.currentTool);				
				mcPenColor1 = new Color(toolObj.multiColorPenColors[0]);
				mcPenColor2 = new Color(toolObj.multiColorPenColors[1]);
				
				FirstMCCB1.setBackground(mcPenColor1);
				SecondMCCB2.setBackground(mcPenColor2);
				MCPStyle1Button.removeAll();
				MCPStyle1Button.add(MCPStyle1.setValues(1, mcPenColor1, mcPenColor2));
				MCPStyle2Button.removeAll();
				MCPStyle2Button.add(MCPStyle2.setValues(2, mcPenColor1, mcPenColor2));
				
				Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(mcPenColor1);
				Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(mcPenColor2);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, mcPenColor1, mcPenColor2));
				Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, mcPenColor1, mcPenColor2));
				
				plMCStyle = toolObj.getMCPenStyle();
				// Only a real tool, not the selection, writes its colors to the preferences.
				if(Constants.currentTool!=14)
					Constants.interwrite.prefs.setMultiColorPenColors(toolObj.multiColorPenColors);
			}
			if ((IWSelect.numEntitiesSelected==1)) {
				dList = (DisplayList) IWSelect.selectedDLArray.get(0);
				IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
				
				FirstMCCB1.setBackground(iwpl.mcPenColor1);
				SecondMCCB2.setBackground(iwpl.mcPenColor2);
				MCPStyle1Button.removeAll();
				MCPStyle1Button.add(MCPStyle1.setValues(1, iwpl.mcPenColor1, iwpl.mcPenColor2));
				MCPStyle2Button.removeAll();
				MCPStyle2Button.add(MCPStyle2.setValues(2, iwpl.mcPenColor1, iwpl.mcPenColor2));
				
				Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(iwpl.mcPenColor1);
				Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(iwpl.mcPenColor2);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, iwpl.mcPenColor1, iwpl.mcPenColor2));
				Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, iwpl.mcPenColor1, iwpl.mcPenColor2));
				
				plMCStyle = iwpl.plMCStyle;
			}
			
	
			if(plMCStyle==1){
				MCPStyle1Button.setBorder(bevelRaised);
				MCPStyle2Button.setBorder(null);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(bevelRaised);
				Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(null);
			}else{
				MCPStyle1Button.setBorder(null);
				MCPStyle2Button.setBorder(bevelRaised);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(null);
				Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(bevelRaised);
			}
			updatePenPreview();

			logger.debug("setMCPenPropertyBar(): Done!");
	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setTextPropertyBar() {
		
		int color = 0;
		SelectedTextCB = -1;
		deselectAllTextCB();
		
		// Same rules as the pen bar, for the text boxes.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWText iwtxt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
			color = iwtxt.textColor;
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedTextCB=-1; // to turn off the highlight in case of multiple changes
		
		selectTextCB();
		// For the text tool the preview text takes the highlighted box's color; with no box
		// highlighted it keeps its old color.
		if (Constants.currentTool == 16) {
			int val = -1;
			switch (SelectedTextCB) {
			case 1:
				val = FirstTextCB.getBackground().getRGB();
				break;
			case 2:
				val = SecondTextCB.getBackground().getRGB();
				break;
			case 3:
				val = ThirdTextCB.getBackground().getRGB();
				break;
			case 4:
				val = FourthTextCB.getBackground().getRGB();
				break;
			case 5:
				val = FifthTextCB.getBackground().getRGB();
				break;
			}
			if(SelectedTextCB!= -1) fontPreview.setForeground(new Color(val));
		}
		logger.debug("setTextPropertyBar(): Done!");
		
	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setHWRTextPropertyBar() {
		
		int color = 0;
		SelectedTextCB = -1;
		deselectAllTextCB();
		
		// Same rules as setTextPropertyBar, for the handwriting and equation tools.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWText iwtxt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
			color = iwtxt.textColor;
			SelectedTextCB = getTextColorBoxNumber(color);
		}

		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedTextCB=-1; // to turn off the highlight in case of multiple changes

		selectTextCB();
		
		if (Constants.currentTool == 122 || Constants.currentTool == 136
				|| Constants.currentTool == 141) {
			int val = -1;
			switch (SelectedTextCB) {
			case 1:
				val = FirstTextCB.getBackground().getRGB();
				break;
			case 2:
				val = SecondTextCB.getBackground().getRGB();
				break;
			case 3:
				val = ThirdTextCB.getBackground().getRGB();
				break;
			case 4:
				val = FourthTextCB.getBackground().getRGB();
				break;
			case 5:
				val = FifthTextCB.getBackground().getRGB();
				break;
			}
			if(SelectedTextCB!=-1) fontPreview.setForeground(new Color(val));
		}
		
		logger.debug("setHWRTextPropertyBar(): Done!");

	}// setHWRTextPropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setShapePropertyBar() {
		
		// theTool is the shape tool from the preferences, or the tool of IWSelect.conversionCase
		// when that is not -1.
		ToolStructure theTool = null;

		if (IWSelect.conversionCase == -1)
			theTool = getCurrentToolObj(Preferences.ShapeTool);
		else
			theTool = getCurrentToolObj(IWSelect.conversionCase);

		deselectAllShapeCB();
		SelectedShapeCB = -1;
		
		// Outside tool 14, with several selected or during a conversion, the border box matching
		// theTool's color is picked; a single selected shape then overrides it.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1 
				|| IWSelect.conversionCase != -1) {
			SelectedShapeCB = getShapeBorderColorBoxNumber(theTool.GetCurrentColor());
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
			SelectedShapeCB = getShapeBorderColorBoxNumber(iws.shapeColor);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedShapeCB=-1; // to turn off the highlight in case of multiple changes
		
		selectShapeCB();

		// Fill: the fill button and a fill box are highlighted only when the tool style is 1 or
		// the selected shape's shapeType is 1, and the fill flag allows it; shapeType 0 gives no
		// fill highlight.
		SelectedFillShapeCB = -1;
		int tempColorNumber=-1;
		deselectAllFillShapeCB();
		deselectFillShapeButton(FillShape);
		deselectFillShapeButton(Annotation.rightClickSettingsDialog.FillShape);
		if (theTool.currentStyle == 1){
			if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1 
				|| IWSelect.conversionCase != -1) {
				tempColorNumber = getShapeFillColorBoxNumber(theTool.GetCurrentInnerColor());
			}
		}
		if (IWSelect.selectedDLArray != null && IWSelect.selectedDLArray.size()>0 && (
				(IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection))) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
			if(iws.shapeType==0) tempColorNumber=-1;
			else if(iws.shapeType==1) tempColorNumber = getShapeFillColorBoxNumber(iws.innerColor);
		}
		SelectedFillShapeCB = tempColorNumber;
		if (!IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection) {
			SelectedFillShapeCB = -1; // to turn off the highlight in case of multiple changes
			tempColorNumber=-1;
		}
		if (tempColorNumber != -1) {
			selectFillShapeCB();
			selectFillShapeButton(FillShape);
			selectFillShapeButton(Annotation.rightClickSettingsDialog.FillShape);
		}

		// On Linux the preview rectangle is placed at (10,10).
		if(Constants.LINUX){
			shapeRect.setLocation(10, 10);
		}
		// With a conversion or a single selection the previews are drawn from the first selected
		// shape's attributes; otherwise, outside tool 14 or with several selected, from the
		// current shape tool.
		if(IWSelect.conversionCase!=-1 || IWSelect.numEntitiesSelected==1){
			// refresh shape preview from the selected shape
			if(IWSelect.numEntitiesSelected>=1){
				ShapeAttributes shapeAtt = getShapeAttributesObject();
				ShapeAttributes spAtt = getShapeAttributesObject();
				Annotation.rightClickSettingsDialog.updateShapePreviewDisplay(spAtt);
				updateShapePreviewDisplay(shapeAtt);
			}
		}else if(Constants.currentTool!=14 ||IWSelect.numEntitiesSelected>1){
			updateShapePreviewDisplay();
			Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();
		}

		logger.debug("setShapePropertyBar(): Done!");

	}// setShapePropertyBar()

	/**
	 * Copies the first selected shape's colors, transparencies, width, type, dash style, entity
	 * type and corner count into a new ShapeAttributes; needs a non-empty selection.
	 */
	public ShapeAttributes getShapeAttributesObject(){
		ShapeAttributes shapeAtt = new ShapeAttributes();
		dList = (DisplayList) IWSelect.selectedDLArray.get(0);
		IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
		shapeAtt.setShapeColor(iws.shapeColor);
		shapeAtt.setInnerColor(iws.innerColor);
		shapeAtt.setBorderTransperency(iws.borderTransperency);
		shapeAtt.setFillTransperency(iws.fillTransperency);
		shapeAtt.setShapeWidth(iws.shapeWidth);
		shapeAtt.setShapeType(iws.shapeType);
		shapeAtt.setDashStyle(iws.dashStyle);
		shapeAtt.setEntityType(iws.entityType);
		shapeAtt.setNumOfCorners(iws.numOfCorners);
		return shapeAtt;
	}


    /**
     * Method that update the Shape preview Display on the Right ClickProperty
     * Bar on change of various shape attributes.
     */
    public void updateShapePreviewDisplay() {
        JPanel panel = null;
        ToolStructure toolObj = getCurrentToolObj(Preferences.ShapeTool);
        so = new shapeObject();
        // shapeCase is set to 1 before drawing, while pressing the preview sets it to 0.
        Constants.shapeCase = 1;

        // A null tool leaves the preview empty.
        if (toolObj != null)
            panel = so.getShapeObject(shapeRect, toolObj);

        ShapePreviewDisplay.removeAll();
        if (panel != null) ShapePreviewDisplay.add(panel);
        Constants.DRAWINGSLATE.repaint();
    }

    /**
     * Method that update the Shape preview Display on the Right ClickProperty
     * Bar on change of various shape attributes.
     */
    public void updateShapePreviewDisplay(ShapeAttributes attrib) {
        // Same redraw, from explicit attributes instead of a tool.
        Object object = null;
        so = new shapeObject();
        Constants.shapeCase = 1;
        JPanel panel = so.getShapeObject(shapeRect, attrib);
        ShapePreviewDisplay.removeAll();
        ShapePreviewDisplay.add(panel);
        Constants.DRAWINGSLATE.repaint();
    }


    /**
     * Method that update the Pen Preview Display
     */
    public void updatePenPreview() {
        // Refreshes only the preview of the active tool: 18 multi-color, 2 or 135 pen, 98 line;
        // any other tool, including 14, changes nothing.
        if (Constants.currentTool != 14) {
            switch (Constants.currentTool) {
                case 18:
                    mcptoolPreview.setValue(Annotation.multiColorPenTool);
                    mcptoolPreview.setBackground(propertiesBarBGColor);
                    mcptoolPreview.repaint();
                    break;
                case 2:
                case 135:
                    pen1toolPreview.setValue(Annotation.penTool1);
                    pen1toolPreview.setBackground(propertiesBarBGColor);
                    pen1toolPreview.repaint();
                    break;
                case 98:
                    linetoolPreview.setValue(Annotation.lineTool);
                    linetoolPreview.setBackground(propertiesBarBGColor);
                    linetoolPreview.repaint();
                    break;
                default:
                    break;
            }
        }
        logger.debug("updatePenPreview(): Done!");
    }

    /**
     * Method that update the highlighter Settings and Preview Display
     */
    public void updatedHiliterSettings(int toolIndex) {
        // Retints every highlighter icon with the variant's color: popup item, preview buttons,
        // toolbar toggle, toolbars, toolbox menu, tools menu and right-click toolbar. Toolbar
        // button size 0, 1 or any other value picks the 16, 24 or 32 pixel base image.
        int toolbarButtonSize = Annotation.pref.getToolbarButtonSize();

        Annotation annot = Constants.interwrite.annotation;

        switch (toolIndex) {
            case 121:
                // The panel icons are updated only once the highlighter panel exists.
                if (HltrPenWidthChooser != null) {
                    highlighterPopupMenuItems[2].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconLG));
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterEllBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterEllBtnLG_24x24.png" : "hiliterEllBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));

                break;
            case 99:
                if (highlighterPreviewDisplay != null) {
                    highlighterPopupMenuItems[0].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterPenIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterPenIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconLG));
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterFHBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterFHBtnLG_24x24.png" : "hiliterFHBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                break;
            case 120:
                if (HltrPenWidthChooser != null) {
                    highlighterPopupMenuItems[1].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconLG));
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterRectBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterRectBtnLG_24x24.png" : "hiliterRectBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                break;
            default:
                break;
        }
        logger.debug("updatedHiliterSettings(): Done!");
    }

    /**
     * Method that set the two colors on the MC PenColor buttons on the slate
     * Properties Bar.
     */
    public void setMCPenColors() {
        // Copies MCPenColor1 and MCPenColor2 into both bars' boxes and rebuilds both style
        // previews; removeAll before add keeps one preview per button.
        FirstMCCB1.setBackground(MCPenColor1);
        Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(MCPenColor1);
        SecondMCCB2.setBackground(MCPenColor2);
        Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(MCPenColor2);
        MCPStyle1Button.removeAll();
        MCPStyle1Button.add(MCPStyle1.setValues(1, MCPenColor1, MCPenColor2));
        Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
        Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, MCPenColor1, MCPenColor2));
        MCPStyle1Button.repaint();
        Annotation.rightClickSettingsDialog.MCPStyle1Button.repaint();

        MCPStyle2Button.removeAll();
        MCPStyle2Button.add(MCPStyle2.setValues(2, MCPenColor1, MCPenColor2));
        Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
        Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, MCPenColor1, MCPenColor2));
        MCPStyle2Button.repaint();
        Annotation.rightClickSettingsDialog.MCPStyle2Button.repaint();
        logger.debug("setMCPenColors(): Done!");
    }

    /**
     * Method that listens for Locale changes to apply the changes to component
     * Tool tips
     */

    public void registerLocaleChangeListener(final JComponent component, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            // Each call adds a new listener; the tooltip text is read from the bundle again on
            // every locale change.
            public void localeChanged(LocaleChangeEvent event) {
                component.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * Method that listens for Locale changes to apply the changes to Dialog
     * Title bar
     */
    public void registerLocaleChangeListener(final JDialog jd, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            // Same refresh for a dialog's title.
            public void localeChanged(LocaleChangeEvent event) {
                jd.setTitle(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * Method that listens for Locale changes to apply the changes to the
     * internal frame Title bar
     */
    public void registerLocaleChangeListener(final JInternalFrame jif, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            // Same refresh for an internal frame's title.
            public void localeChanged(LocaleChangeEvent event) {
                jif.setTitle(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * FontStyle ChangeListener Class
     */
    class FontStyleChangeListener implements ActionListener {

        /**
         * Commands sent by the bold, italic and underline buttons.
         */
        public final String BOLD = "fontBold";
        public final String ITALIC = "fontItalic";
        public final String UNDERLINE = "fontULine";

        /**
         * Flag values summed into the combined style: bold 1, italic 2, underline 4.
         */
        public static final int FONTBOLD = 1;
        public static final int FONTPLAIN = 0;
        public static final int FONTITALIC = 2;
        public static final int FONTUNDERLINE = 4;

        public FontStyleChangeListener() {}

        public void actionPerformed(ActionEvent ae) {
            // style stays 0 for the RTF and keyboard commands.
            int style = 0;

            String aName = ae.getActionCommand();
            // Each of the three style commands flips its flag and button borders on both bars,
            // then sums the flags still set; e.g. pressing italic with bold on gives 2 + 1 = 3.
            if (aName.equals(BOLD)) {
                if (!isBold) {
                    isBold = true;
                    fontBoldButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontBoldButton.setBorder(bevelLower);
                    style = style + FONTBOLD;

                    if (isItalic) style = style + FONTITALIC;
                    if (isULine) style = style + FONTUNDERLINE;
                } else {
                    isBold = false;
                    fontBoldButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontBoldButton.setBorder(null);

                    if (isItalic) style = style + FONTITALIC;
                    if (isULine) style = style + FONTUNDERLINE;
                }
            } else if (aName.equals(ITALIC)) {
                if (!isItalic) {
                    fontItalicButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontItalicButton.setBorder(bevelLower);
                    isItalic = true;
                    style = style + FONTITALIC;

                    if (isBold) style = style + FONTBOLD;
                    if (isULine) style = style + FONTUNDERLINE;
                } else {
                    isItalic = false;
                    fontItalicButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontItalicButton.setBorder(null);

                    if (isBold) style = style + FONTBOLD;
                    if (isULine) style = style + FONTUNDERLINE;
                }
            } else if (aName.equals(UNDERLINE)) {
                if (!isULine) {
                    fontULineButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontULineButton.setBorder(bevelLower);
                    isULine = true;
                    style = style + FONTUNDERLINE;

                    if (isItalic) style = style + FONTITALIC;
                    if (isBold) style = style + FONTBOLD;
                } else {
                    isULine = false;
                    fontULineButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontULineButton.setBorder(null);

                    if (isItalic) style = style + FONTITALIC;
                    if (isBold) style = style + FONTBOLD;
                }
            } else if (aName.equals("rtfFontBold"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setBOLD();
            } else if (aName.equals("rtfFontItalic"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setITALIC();
            } else if (aName.equals("rtfFontULine"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setUNDERLINE();
            } else if (aName.equals("rtfColorChooser")) {
                // The RTF box is raised to the popup layer while the color dialog is open and put
                // back on the drag layer afterwards.
                Annotation.rtfTextboxJIF.setLayer(JLayeredPane.POPUP_LAYER);
                Constants.interwrite.showColorChooserDialog("Choose_Background");
                Annotation.rtfTextboxJIF.setLayer(JLayeredPane.DRAG_LAYER);
                if (Constants.interwrite.newColor != null) {
                    Annotation annot = Constants.interwrite.annotation;
                    annot.rtfTextboxJIF.rtfColorChooserBtn.setBackground(Constants.interwrite.newColor);
                    annot.rtfTextboxJIF.applyRTFTextFontColor(Constants.interwrite.newColor);
                } else {
                    // With no color chosen, the text pane's selection is restored.
                    int beginIndex = Annotation.rtfTextboxJIF.rtfTextPane.getSelectionStart();
                    int endIndex = Annotation.rtfTextboxJIF.rtfTextPane.getSelectionEnd();
                    Annotation.rtfTextboxJIF.retainSelection(beginIndex, endIndex);
                }
            } else if (aName.equals("rtfClone")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.cloneIWText();
            } else if (aName.equals("rtfSplit")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.initSplitText();
            } else if (aName.equals("rtfLeftAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(0);
            } else if (aName.equals("rtfCenterAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(1);
            } else if (aName.equals("rtfRightAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(2);
            } else if (aName.equals("rtfBullet")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setBullet();
            } else if (aName.equals("keyboard")) {
                Constants.interwrite.startKeyboard(true);
            }
            // For any command, while the RTF box is hidden, fontStyle is recomputed from style and
            // applied to the selection.
            Annotation annot = Constants.interwrite.annotation;
            if (!annot.rtfTextboxJIF.isRTFTextboxVisible) {
                fontStyle = getFontStyle(style);
                // Outside tool 14 the style is stored for the text or handwriting tool and the
                // preview rebuilt.
                if (Constants.currentTool != 14) {
                    if (Constants.currentTool == 16) {
                        Constants.interwrite.prefs.setTextStyle(fontStyle);
                    } else if (Constants.currentTool == 122 || Constants.currentTool == 136 || Constants.currentTool == 141) {
                        Constants.interwrite.prefs.setHWRTextStyle(fontStyle);
                    }
                    Font f = new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim()));
                    fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, f, fontStyle));
                }
                IWSelect.editStyle(fontStyle);
            }
        }

        /**
         * Maps the combined style flags (bold 1, italic 2, underline 4) to the font style value.
         */
        public int getFontStyle(int style) {

            int FontStyle = Font.PLAIN;
            switch (style) {
                case 0:
                    FontStyle = Font.PLAIN; //None
                    break;
                case 1:
                    FontStyle = Font.BOLD; //Bold
                    break;
                case 2:
                    FontStyle = Font.ITALIC; //Italic
                    break;
                // Font.BOLD is 1 and Font.ITALIC 2, so cases 0 to 3 return their input; 4 to 7 are
                // returned as raw numbers that carry the underline bit.
                case 3:
                    FontStyle = Font.BOLD | Font.ITALIC;  //Bold,Italic
                    break;
                case 4:
                    FontStyle = 4; //Underline
                    break;
                case 5:
                    FontStyle = 5;  //Bold,Underline
                    break;
                case 6:
                    FontStyle = 6;  //Italic,Underline
                    break;
                case 7:
                    FontStyle = 7; //Bold,Italic,Underline
                    break;
                default:
                    break;
            }
            return FontStyle;
        }
    }
}
