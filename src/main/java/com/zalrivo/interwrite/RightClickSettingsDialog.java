/*
 * Builds the right-click tool settings UI: a settings frame and a properties frame, both floating
 * internal frames, plus one strip of controls for each tool (pen, line, multi-color pen, shape,
 * highlighter, eraser, font, stamper, selection). The create methods fill the panel fields once
 * with color boxes, choosers and popup triggers, and wire them to the shared handlers in
 * Annotation.gItems and Constants.interwrite. After that, addCurrentSettingsPanel hides every
 * panel, shows the one named, adds it to the settings frame and sizes the frame.
 * addCurrentPropertiesPanel does the same for six of those names in the properties frame, which
 * setPropertiesDialogLocation then places beside the settings frame. Both frames draw on the same
 * JPanel instances, and a Swing component has only one parent, so adding a panel to one frame
 * takes it out of the other. The constructor must run before anything else, and each create method
 * before the add methods show its panel.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * One instance owns every tool panel; the panel fields exist from construction but stay empty
 * until their create method runs.
 */
public class RightClickSettingsDialog {
	/**
	 * Content pane of the settings frame, cached in the constructor; addCurrentSettingsPanel adds
	 * the chosen tool panel here.
	 */
	Container dialog1ContentPane = null;
	int menuItemIndex = 0;
	/**
	 * Preferred widths of the tool panels, each paired with propertiesBarHeight (40) when its
	 * create method sizes the panel.
	 */
	int selectPanelWidth = 400;
	int fontPanelWidth = 300;
	int stamperPanelWidth = 200;
	int GenPenPanelWidth = 300;
	int eraserPanelWidth = 300;
	int MCPanelWidth = 300;
	int GenHltrPanelWidth = 300;
	int GenLinePanelWidth = 300;
	int GenShapePanelWidth = 400;
	/**
	 * Common preferred height of every tool panel strip.
	 */
	int propertiesBarHeight = 40;
	public static int selectedTransIndex = -1;
	int OptionWidth = 27;
	int OptionHeight = 27;
	int ItemWidth = 22;
	int ItemHeight = 22;
	int ColorBoxItemWidth = 13;
	int ColorBoxItemHeight = 13;
	/**
	 * Used only as the horizontal gap of the FlowLayouts below (4 pixels between components), not
	 * as a button size.
	 */
	int buttonWidth = 4;
	/**
	 * Vertical gap of the same FlowLayouts (5 pixels above and below each row).
	 */
	int buttonHeight = 5;
	int selectButtonWidth = 4;
	int selectButtonHeight = 5;
	int GenItemWidth = 45;
	int GenItemHeight = 45;
	int previewWidth = 250;
	int previewHeight = 35;
	int raisedItemWidth = 17;
	int raisedItemHeight = 17;
	/**
	 * Looked up once per instance from InterWrite.res, so that bundle must be loaded before this
	 * class is constructed.
	 */
	final String ERROR = InterWrite.res.getString("ERROR");
	final String MESSAGE = InterWrite.res.getString("COLOR_ALREADY_EXISTS");
	/**
	 * Background shared by every tool panel, by most chooser buttons and by the eraser slider, so
	 * the strips look like one bar.
	 */
	public Color propertiesBarBGColor = new Color(102, 153, 255);

	/**
	 * Field initializers run in the order written, so these Dimensions take the int sizes declared
	 * above; changing those ints later does not resize them.
	 */
	Dimension raisedItemDimension = new Dimension(raisedItemWidth, raisedItemHeight);
	Dimension colorBoxDimension = new Dimension(ColorBoxItemWidth, ColorBoxItemHeight);
	Dimension genItemDimension = new Dimension(GenItemWidth, GenItemHeight);

	/**
	 * Two bevels; only bevelRaised reaches the buttons, through raisedMode and the MC style
	 * buttons.
	 */
	BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);
	BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
	Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);
	Dimension lineEndsMenuItemDimension = new Dimension(150, 35);
	/**
	 * 22x22, used for the multi-color style previews and their buttons.
	 */
	Dimension ItemDimension = new Dimension(ItemWidth, ItemHeight);
	/**
	 * 27x27, the size of the multi-color width and transparency buttons.
	 */
	Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);
	// Panels for Selected Tools
	public JPanel GenSelectPanel = new JPanel();
	public JPanel GenPen1Panel = new JPanel();
	public JPanel GenHltrPenPanel = new JPanel();
	public JPanel GenLinePanel = new JPanel();
	public JPanel GenShapePanel = new JPanel();
	/**
	 * One FlowLayout object is shared by most tool panels (all but the stamper panel), so changing
	 * its alignment or gaps changes all of them at once.
	 */
	FlowLayout panelLayout = new FlowLayout(FlowLayout.LEFT, buttonWidth, buttonHeight);

	public static boolean isLoaded = false;
	public static int selectedStampBtnIndex = 0;
	public boolean FillSelected = false;
	public int shapeColorChooser = 0;
	/**
	 * Bounds handed to shapeObject when a shape preview is built; mouse hover over the preview
	 * moves it to (5,5) and exit moves it back to (1,1), while its 19x19 size stays fixed.
	 */
	Rectangle shapeRect = new Rectangle(1, 1, 19, 19);
	/**
	 * Replaced by a fresh instance each time updateShapePreviewDisplay rebuilds the preview.
	 */
	shapeObject so = new shapeObject();
	/**
	 * Preview built in createShapesPanel; later previews are added straight to ShapePreviewDisplay
	 * and are not stored here.
	 */
	JPanel shapePreview;
	/**
	 * Starts at 12, the same value createEraserPanel uses as the slider minimum.
	 */
	public int EraserWidth = 12;
	public int StampIndex = 1;
	public int transSelectedIndex = 255;
	public JList ObjectList;

	// Multi-Color Pen (MC) property variables
	public JPanel MCPanel = new JPanel();
	public JButton FirstMCCB1 = null;
	public JButton MCCBInnerWidthChooser = null;
	public JButton MCCBInnerTransparency = null;
	public boolean mcPenOuterWidth = true;

	public JButton MCPStyle1Button = null;
	public JButton MCPStyle2Button = null;
	public int selectedTransparency;
	/**
	 * Both previews are MCPreviewStyle1 instances, told apart by the style number 1 or 2 given to
	 * setValues in createMCPanel.
	 */
	public MCPreviewStyle1 MCPStyle1;
	public MCPreviewStyle1 MCPStyle2;
	public JButton SecondMCCB2;
	public JButton MCCBOuterWidthChooser;
	public JButton MCCBOuterTransparency;

	public JPanel EraserPanel = new JPanel();

	public JSlider eraseSlider;

	// font variables
	public JPanel fontPanel = new JPanel();

	public JButton FirstTextCB = null;
	public JButton SecondTextCB = null;
	public JButton ThirdTextCB = null;
	public JButton FourthTextCB = null;
	public JButton FifthTextCB = null;
	public JButton TextColorChooser = null;
	public JButton fontNameButton = null;
	public JButton fontSizeButton = null;
	public JButton fontBoldButton = null;
	public JButton fontItalicButton = null;
	public JButton fontULineButton = null;

	// Select Panel properties' variables
	public JButton undo = new JButton();
	public JButton redo = new JButton();
	public JButton cut = new JButton();
	public JButton copy = new JButton();
	public JButton paste = new JButton();
	public JButton selectAll = new JButton();
	public JButton order = new JButton();

	public JButton rotate = new JButton();

	public JButton group = new JButton();
	public JButton unGroup = new JButton();
	public JButton moveBG = new JButton();
	public JButton export = new JButton();
	public JButton addToGallery = new JButton();

	// Pen1 Toolbar variables
	public JButton FirstP1CB = null;
	public JButton SecondP1CB = null;
	public JButton ThirdP1CB = null;
	public JButton FourthP1CB = null;
	public JButton FifthP1CB = null;
	public JButton Pen1ColorChooser = null;
	public JButton Pen1WidthChooser = null;
	public JButton Pen1Transparency = null;
	public JButton Pen1LineEnds = null;
	public JButton Pen1DashStyles = null;

	// Highlighter ToolBox variable
	public JButton FirstHPCB = null;
	public JButton SecondHPCB = null;
	public JButton ThirdHPCB = null;
	public JButton FourthHPCB = null;
	public JButton FifthHPCB = null;
	public JButton HltrPenColorChooser = null;
	public JButton highlighterPreviewDisplay = null;
	public JButton HltrPenWidthChooser = null;
	public JButton HltrPenTransparency = null;

	// Line ToolBox variable
	public JButton FirstLCB = null;
	public JButton SecondLCB = null;
	public JButton ThirdLCB = null;
	public JButton FourthLCB = null;
	public JButton FifthLCB = null;
	public JButton LineColorChooser = null;
	public JButton LineWidthChooser = null;
	public JButton LineTransparency = null;
	public JButton LineToolLineEnds = null;
	public JButton LineDashStyles = null;

	// ShapesToolBox variable
	public JButton FirstShapeCB = null;
	public JButton SecondShapeCB = null;
	public JButton ThirdShapeCB = null;
	public JButton FourthShapeCB = null;
	public JButton FifthShapeCB = null;
	public JButton ShapeColorChooser = null;
	public JButton ShapeWidthChooser = null;
	public JButton ShapeTransparency = null;
	public JButton ShapeBorderStyle = null;
	public JPanel LeftGapPanel = new JPanel();
	public JButton ShapePreviewDisplay = null;
	public JPanel RightGapPanel = new JPanel();
	public JButton FillShape = null;
	public JButton FirstFillShapeCB = null;
	public JButton SecondFillShapeCB = null;
	public JButton ThirdFillShapeCB = null;
	public JButton FourthFillShapeCB = null;
	public JButton FifthFillShapeCB = null;
	public JButton FillShapeColorChooser = null;
	public JButton FillShapeTransparency = null;

	/**
	 * One-pixel black outline drawn around the multi-color color boxes.
	 */
	Border lineborder = new LineBorder(Color.BLACK, 1);
	public static int editStyle = 0;

	// Stamper Variable
	public JPanel StamperPanel = new JPanel();
	public JButton currentStampButton;
	/**
	 * Each tool passes its own group to createColorBox, so the color boxes of one panel are
	 * grouped apart from those of other panels.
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
	// Right Click variables
	public static IWJInternalFrame rightClickSettingsFrame = null;
	IWJInternalFrame rightClickPropertiesFrame;
	Container propertiesFrameContentPane = null;
	/**
	 * addCurrentPropertiesPanel shows the properties frame only when this flag is true and the
	 * settings frame is visible.
	 */
	boolean propertiesDialogEnabled = false;
	int dialogWidth = 140;
	int dialogHeight = 100;
	/**
	 * Mac adjustments: 30 extra width and 15 extra height on both frames, 10 more width on the
	 * properties frame, and a 20-pixel overlap and vertical offset used when placing the
	 * properties frame; elsewhere all are 0.
	 */
	int deltaWidth = Constants.MAC ? 30 : 0;
	int deltaHeight = Constants.MAC ? 15 : 0;
	int deltaForPropertyFrame = Constants.MAC ? 10 : 0;
	int deltaForLocation = Constants.MAC ? 20 : 0;

	/**
	 * Static copies of each frame's size, refreshed after every addCurrent call, so readers
	 * outside the instance get the latest size.
	 */
	static Dimension rightClickSettingsDialogSize = new Dimension();
	static Dimension rightClickPropertiesDialogSize = new Dimension();

	private static Logger logger = Logger.getLogger(RightClickSettingsDialog.class);
	private DisplayList dList = new DisplayList();
	/**
	 * Scratch rectangles reused by setPropertiesDialogLocation to read both frames' bounds without
	 * allocating on each placement.
	 */
	Rectangle settingsRect = new Rectangle();
	Rectangle propertiesRect = new Rectangle();
	/**
	 * Border that raiseON applies on hover; raiseOFF clears it to null.
	 */
	BevelBorder raisedMode = bevelRaised;

	/**
	 * Creates both frames with the same setup. Only the settings frame gets an initial location,
	 * from Annotation.x1 and Annotation.y1. The properties frame is positioned later by
	 * setPropertiesDialogLocation.
	 */
	public RightClickSettingsDialog() {
		rightClickSettingsFrame = new IWJInternalFrame(Constants.interwrite.getRes().getString("PROPERTIES"), false, true, false, false);
		rightClickSettingsFrame.setLocation(Annotation.x1, Annotation.y1);
		rightClickSettingsFrame.setPreferredSize(new Dimension(500, 500));

		dialog1ContentPane = rightClickSettingsFrame.getContentPane();

		rightClickSettingsFrame.setFocusable(true);
		// Key presses on either frame go to the main InterWrite object, so shortcuts still work
		// while a frame has focus.
		rightClickSettingsFrame.addKeyListener(Constants.interwrite);
		rightClickSettingsFrame.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Focus moves on entry only when no popup from gItems is showing, no modal dialog
				// is up and, on Mac, the current tool is not 103; focusNextComponent then moves
				// focus onward from the frame.
				if (!Annotation.gItems.isPopupVisible && (!Constants.MAC || Constants.currentTool != 103) && !Constants.interwrite.isAnyModalDialogVisible) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent((JInternalFrame) e.getComponent());
				}
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		rightClickPropertiesFrame = new IWJInternalFrame(Constants.interwrite.getRes().getString("PROPERTIES"), false, true, false, false);

		// The properties frame's title key never changes, so its locale listener is registered
		// once here, while the settings frame registers on every addCurrentSettingsPanel call.
		Annotation.gItems.registerLocaleChangeListener(rightClickPropertiesFrame, "PROPERTIES");

		rightClickPropertiesFrame.setPreferredSize(new Dimension(500, 500));
		propertiesFrameContentPane = rightClickPropertiesFrame.getContentPane();

		rightClickPropertiesFrame.setFocusable(true);
		rightClickPropertiesFrame.addKeyListener(Constants.interwrite);
		rightClickPropertiesFrame.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (!Annotation.gItems.isPopupVisible && (!Constants.MAC || Constants.currentTool != 103) && !Constants.interwrite.isAnyModalDialogVisible) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent((JInternalFrame) e.getComponent());
				}
			}

			public void mouseExited(MouseEvent e) {
			}
		});
		logger.debug("RightClickSettingsDialog(): Done!");
	}

	/**
	 * Shows one tool panel in the settings frame. An unknown name still sets the title and records
	 * the size, but leaves every panel hidden. The panel is added again even if it is already
	 * present, and panels added by earlier calls stay in the content pane, hidden.
	 */
	public void addCurrentSettingsPanel(String panelName) {
		String title = "";
		String titleKey;
		// "GeneralSelect" gets the ACTIONS title; every other name, including unknown ones, gets
		// SETTINGS.
		titleKey = panelName.equals("GeneralSelect") ? "ACTIONS" : "SETTINGS";
		// Registered on every call because the title key depends on which panel is shown.
		Annotation.gItems.registerLocaleChangeListener(rightClickSettingsFrame, titleKey);
		rightClickSettingsFrame.setTitle(Constants.interwrite.getRes().getString(titleKey));

		// Hiding everything first leaves only the named panel visible, even though earlier panels
		// remain in the content pane.
		makeAllPanelsInvisible();
		if (panelName.equals("GeneralPen1")) {
			// Base size 140x100 off Mac and 170x115 on Mac; the other branches adjust it, for
			// example shapes 140x170, eraser 220x80, font 165x100, stamper 140x60 and select
			// 140x120 off Mac.
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight);

			GenPen1Panel.setVisible(true);
			// If this panel was last added to the properties frame, adding it here removes it from
			// there, because a Swing component has a single parent.
			dialog1ContentPane.add(GenPen1Panel);
		} else if (panelName.equals("GeneralLinePen")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight);

			GenLinePanel.setVisible(true);
			dialog1ContentPane.add(GenLinePanel);
		} else if (panelName.equals("GenMCPen")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight);

			MCPanel.setVisible(true);
			dialog1ContentPane.add(MCPanel);
		} else if (panelName.equals("GeneralShape")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight + 70);

			GenShapePanel.setVisible(true);
			dialog1ContentPane.add(GenShapePanel);
		} else if (panelName.equals("GeneralHltrPen")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight);

			GenHltrPenPanel.setVisible(true);
			dialog1ContentPane.add(GenHltrPenPanel);
		} else if (panelName.equals("GenEraserPan")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth + 80, dialogHeight + deltaHeight - 20);

			EraserPanel.setVisible(true);
			dialog1ContentPane.add(EraserPanel);
		} else if (panelName.equals("GenFont")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth + 25, dialogHeight + deltaHeight);

			fontPanel.setVisible(true);
			dialog1ContentPane.add(fontPanel);
		} else if (panelName.equals("GenStamper")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight - 40);

			StamperPanel.setVisible(true);
			dialog1ContentPane.add(StamperPanel);
		} else if (panelName.equals("GeneralSelect")) {
			rightClickSettingsFrame.setSize(dialogWidth + deltaWidth, dialogHeight + deltaHeight + 20);

			GenSelectPanel.setVisible(true);
			dialog1ContentPane.add(GenSelectPanel);
		}
		// The size is recorded after setSize so the static copy matches the frame's current size.
		rightClickSettingsDialogSize.setSize(rightClickSettingsFrame.getSize());
		// The tools frame is repositioned only while visible, because its placement depends on the
		// settings frame's new size.
		if (ToolsRightClick.rightClickToolsFrame.isVisible()) {
			ToolsRightClick.setLocationRightTools();
		}
	}

	/**
	 * Handles only the pen, line, MC pen, shape, highlighter and font names. For any other name
	 * every one of those six panels ends up hidden, but the frame is still sized, placed and shown
	 * or hidden.
	 */
	public void addCurrentPropertiesPanel(String panelName) {
		// Eraser, stamper and select panels are left alone here, because they only ever live in
		// the settings frame and hiding them would blank it.
		makeSelectionCasePanelsInvisible();

		if (panelName.equals("GeneralPen1")) {
			// Same base size as the settings frame plus deltaForPropertyFrame, so 140x100 off Mac
			// and 180x115 on Mac.
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + deltaForPropertyFrame, dialogHeight + deltaHeight);

			GenPen1Panel.setVisible(true);
			propertiesFrameContentPane.add(GenPen1Panel);
		} else if (panelName.equals("GeneralLinePen")) {
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + deltaForPropertyFrame, dialogHeight + deltaHeight);

			GenLinePanel.setVisible(true);
			propertiesFrameContentPane.add(GenLinePanel);
		} else if (panelName.equals("GenMCPen")) {
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + deltaForPropertyFrame, dialogHeight + deltaHeight);

			MCPanel.setVisible(true);
			propertiesFrameContentPane.add(MCPanel);
		} else if (panelName.equals("GeneralShape")) {
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + deltaForPropertyFrame, dialogHeight + deltaHeight + 70);

			GenShapePanel.setVisible(true);
			propertiesFrameContentPane.add(GenShapePanel);
		} else if (panelName.equals("GeneralHltrPen")) {
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + deltaForPropertyFrame, dialogHeight + deltaHeight);

			GenHltrPenPanel.setVisible(true);
			propertiesFrameContentPane.add(GenHltrPenPanel);
		} else if (panelName.equals("GenFont")) {
			rightClickPropertiesFrame.setSize(dialogWidth + deltaWidth + 25 + deltaForPropertyFrame, dialogHeight + deltaHeight);

			fontPanel.setVisible(true);
			propertiesFrameContentPane.add(fontPanel);
		}
		// Size is set and recorded before placement, because setPropertiesDialogLocation reads
		// this frame's width and height to decide its side and vertical clamp.
		rightClickPropertiesDialogSize.setSize(rightClickPropertiesFrame.getSize());
		setPropertiesDialogLocation();
		// Hidden again whenever either condition fails, so a stale properties frame does not
		// outlive the settings frame.
		if (rightClickSettingsFrame.isVisible() && propertiesDialogEnabled) {
			rightClickPropertiesFrame.setVisible(true);
		} else {
			rightClickPropertiesFrame.setVisible(false);
		}
		logger.debug("addCurrentPropertiesPanel(): Done!");
	}

	/**
	 * Places the properties frame next to the settings frame, at the settings frame's y, unless
	 * that would overlap the tools frame below.
	 */
	public void setPropertiesDialogLocation() {
		int x = 0;
		int y = rightClickSettingsFrame.getY();
		int height = 0;
		int screenWidth;
		settingsRect.setBounds(rightClickSettingsFrame.getBounds());
		propertiesRect.setBounds(rightClickPropertiesFrame.getBounds());
		// A window-sizing preference of 0 means the usable screen width is the limit; any other
		// value uses the annotation window width minus its vertical scroll bar width.
		int w = Constants.interwrite.prefs.getWindowSizing();
		screenWidth = (w == 0) ? Constants.interwrite.annotation.GetUsableScreenWidth() : Constants.interwrite.annotation.getWidth() - Constants.SCROLLWINDOW.getVerticalScrollBar().getWidth();

		// place the properties frame beside the settings frame, on the left if it would run off screen
		if (settingsRect.x + settingsRect.width + propertiesRect.width > screenWidth) {
			x = settingsRect.x - propertiesRect.width + deltaForLocation;
		} else {
			x = settingsRect.x + settingsRect.width - deltaForLocation;
		}

		// keep the properties frame above the tools frame
		if (y + rightClickPropertiesFrame.getHeight() > ToolsRightClick.rightClickToolsFrame.getY()) {
			y = ToolsRightClick.rightClickToolsFrame.getY() - rightClickPropertiesFrame.getHeight();
		}

		// deltaForLocation is added after the clamp, so on Mac the frame sits 20 pixels below the
		// computed y.
		rightClickPropertiesFrame.setLocation(x, y + deltaForLocation);
	}

	/**
	 * Hides all nine tool panels, whichever frame currently holds them.
	 */
	private void makeAllPanelsInvisible() {
		GenHltrPenPanel.setVisible(false);
		GenLinePanel.setVisible(false);
		StamperPanel.setVisible(false);
		fontPanel.setVisible(false);
		EraserPanel.setVisible(false);
		MCPanel.setVisible(false);
		GenPen1Panel.setVisible(false);
		GenShapePanel.setVisible(false);
		GenSelectPanel.setVisible(false);
	}

	/**
	 * Hides just the six panels that the properties frame can show.
	 */
	private void makeSelectionCasePanelsInvisible() {
		GenHltrPenPanel.setVisible(false);
		GenLinePanel.setVisible(false);
		fontPanel.setVisible(false);
		MCPanel.setVisible(false);
		GenPen1Panel.setVisible(false);
		GenShapePanel.setVisible(false);
	}

	/**
	 * Builds the multi-color pen strip. FlowLayout order is the left-to-right order: color 2 box,
	 * outer width, outer transparency, style 1, style 2, color 1 box, inner width, inner
	 * transparency. Tooltips are fixed from MCPStyle at build time: style 1 gets the starting and
	 * ending keys, any other style gets the border and inside keys.
	 */
	public void createMCPanel() {

		// setValues returns the preview itself, so each line creates, configures and stores a
		// preview for style 1 or 2 using the current pen colors.
		MCPStyle1 = (new MCPreviewStyle1()).setValues(1, Annotation.gItems.MCPenColor1, Annotation.gItems.MCPenColor2);
		MCPStyle2 = (new MCPreviewStyle1()).setValues(2, Annotation.gItems.MCPenColor1, Annotation.gItems.MCPenColor2);
		FirstMCCB1 = new JButton();
		MCCBInnerWidthChooser = new JButton();
		MCCBInnerTransparency = new JButton();
		MCPStyle1Button = new JButton();
		MCPStyle2Button = new JButton();
		SecondMCCB2 = new JButton();
		MCCBOuterWidthChooser = new JButton();
		MCCBOuterTransparency = new JButton();

		MCPanel.setBackground(propertiesBarBGColor);
		MCPanel.setPreferredSize(new Dimension(MCPanelWidth, propertiesBarHeight));
		MCPanel.setLayout(panelLayout);
		// 17x17 (ItemWidth - 5), smaller than the 27x27 option buttons beside it.
		SecondMCCB2.setPreferredSize(new Dimension(ItemWidth - 5, ItemHeight - 5));
		SecondMCCB2.setOpaque(true);
		// This box shows MCPenColor2 and sends "COLOR2". FirstMCCB1 below shows MCPenColor1 and
		// sends "COLOR1". Keep each color and command pair together when editing.
		SecondMCCB2.setBackground(Annotation.gItems.MCPenColor2);
		if (Annotation.gItems.MCPStyle == 1)
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
		else
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
		SecondMCCB2.setBorder(lineborder);
		SecondMCCB2.setActionCommand("COLOR2");
		// The locale key uses the same MCPStyle test as the tooltip, so a language change keeps
		// the text that matches the style.
		Annotation.gItems.registerLocaleChangeListener(SecondMCCB2, Annotation.gItems.MCPStyle == 1 ? "STARTING_COLOR" : "BORDER_COLOR");
		SecondMCCB2.addActionListener(Annotation.gItems);
		MCPanel.add(SecondMCCB2);

		MCCBOuterWidthChooser.setIcon(LoadResource.loadImageIcon("widthup1.png"));
		MCCBOuterWidthChooser.setPreferredSize(optionDimension);
		MCCBOuterWidthChooser.setBackground(propertiesBarBGColor);
		if (Annotation.gItems.MCPStyle == 1)
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
		else
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
		MCCBOuterWidthChooser.setBorder(null);
		Annotation.gItems.registerLocaleChangeListener(MCCBOuterWidthChooser, Annotation.gItems.MCPStyle == 1 ? "STARTING_COLOR_WIDTH" : "BORDER_COLOR_WIDTH");
		// Each width and transparency button gets a distinct name (outer "mcpWidth"/"mcpTrans",
		// inner "mcpInnerWidth"/"mcpInnerTrans"), and each listener is handed its own button.
		MCCBOuterWidthChooser.setName("mcpWidth");
		MCCBOuterWidthChooser.addMouseListener(new WidthMouseListener(MCCBOuterWidthChooser));
		MCPanel.add(MCCBOuterWidthChooser);
		MCCBOuterTransparency.setIcon(LoadResource.loadImageIcon("TransSM.png"));
		MCCBOuterTransparency.setPreferredSize(optionDimension);
		MCCBOuterTransparency.setBackground(propertiesBarBGColor);
		if (Annotation.gItems.MCPStyle == 1)
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));
		else
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));
		MCCBOuterTransparency.setBorder(null);
		Annotation.gItems.registerLocaleChangeListener(MCCBOuterTransparency, Annotation.gItems.MCPStyle == 1 ? "STARTING_COLOR_TRANSPARENCY" : "BORDER_COLOR_TRANSPARENCY");
		MCCBOuterTransparency.setName("mcpTrans");
		MCCBOuterTransparency.addMouseListener(new TransMouseListener(MCCBOuterTransparency));
		MCPanel.add(MCCBOuterTransparency);

		MCPStyle1.setPreferredSize(ItemDimension);
		// The raised bevel marks the active style: style 1's button is raised when MCPStyle is 1,
		// otherwise it has no border.
		if (Annotation.gItems.MCPStyle == 1)
			MCPStyle1Button.setBorder(bevelRaised);
		else
			MCPStyle1Button.setBorder(null);

		// Content area fill is turned off while the button stays opaque, so the preview child
		// drawn inside is what shows.
		MCPStyle1Button.setContentAreaFilled(false);
		MCPStyle1Button.setOpaque(true);
		MCPStyle1Button.setPreferredSize(ItemDimension);
		MCPStyle1Button.setActionCommand("MCPStyle1Button");
		MCPStyle1Button.setToolTipText(Constants.interwrite.getRes().getString("GRADIENT_LABEL"));
		MCPStyle1Button.addActionListener(Annotation.gItems);
		Annotation.gItems.registerLocaleChangeListener(MCPStyle1Button, "GRADIENT_LABEL");

		// The preview component is nested inside the button, so a click anywhere on it reaches the
		// "MCPStyle1Button" action.
		MCPStyle1Button.add(MCPStyle1);
		MCPanel.add(MCPStyle1Button);

		// Mirror of the style 1 test: style 2's button is raised only when MCPStyle is 2.
		if (Annotation.gItems.MCPStyle == 2)
			MCPStyle2Button.setBorder(bevelRaised);
		else
			MCPStyle2Button.setBorder(null);
		MCPStyle2.setPreferredSize(ItemDimension);

		MCPStyle2Button.setContentAreaFilled(false);
		MCPStyle2Button.setBackground(new Color(100, 130, 60));
		MCPStyle2Button.setOpaque(true);
		MCPStyle2Button.setPreferredSize(ItemDimension);
		MCPStyle2Button.setActionCommand("MCPStyle2Button");
		MCPStyle2Button.setToolTipText(Constants.interwrite.getRes().getString("COLOR_ON_COLOR"));
		MCPStyle2Button.addActionListener(Annotation.gItems);
		Annotation.gItems.registerLocaleChangeListener(MCPStyle2Button, "COLOR_ON_COLOR");

		MCPStyle2Button.add(MCPStyle2);
		MCPanel.add(MCPStyle2Button);

		FirstMCCB1.setPreferredSize(new Dimension(ItemWidth - 5, ItemHeight - 5));
		FirstMCCB1.setOpaque(true);
		FirstMCCB1.setBackground(Annotation.gItems.MCPenColor1);
		if (Annotation.gItems.MCPStyle == 1)
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
		else
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
		FirstMCCB1.setBorder(lineborder);
		FirstMCCB1.setActionCommand("COLOR1");
		Annotation.gItems.registerLocaleChangeListener(FirstMCCB1, Annotation.gItems.MCPStyle == 1 ? "ENDING_COLOR" : "INSIDE_COLOR");
		FirstMCCB1.addActionListener(Annotation.gItems);
		MCPanel.add(FirstMCCB1);

		MCCBInnerWidthChooser.setIcon(LoadResource.loadImageIcon("widthup1.png"));
		MCCBInnerWidthChooser.setPreferredSize(optionDimension);
		MCCBInnerWidthChooser.setBackground(propertiesBarBGColor);
		if (Annotation.gItems.MCPStyle == 1)
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
		else
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
		MCCBInnerWidthChooser.setBorder(null);
		Annotation.gItems.registerLocaleChangeListener(MCCBInnerWidthChooser, Annotation.gItems.MCPStyle == 1 ? "ENDING_COLOR_WIDTH" : "INSIDE_COLOR_WIDTH");
		MCCBInnerWidthChooser.setName("mcpInnerWidth");
		MCCBInnerWidthChooser.addMouseListener(new WidthMouseListener(MCCBInnerWidthChooser));
		MCPanel.add(MCCBInnerWidthChooser);
		MCCBInnerTransparency.setIcon(LoadResource.loadImageIcon("TransSM.png"));
		MCCBInnerTransparency.setPreferredSize(optionDimension);
		MCCBInnerTransparency.setBackground(propertiesBarBGColor);
		if (Annotation.gItems.MCPStyle == 1)
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
		else
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
		MCCBInnerTransparency.setBorder(null);
		Annotation.gItems.registerLocaleChangeListener(MCCBInnerTransparency, Annotation.gItems.MCPStyle == 1 ? "ENDING_COLOR_TRANSPARENCY" : "INSIDE_COLOR_TRANSPARENCY");
		MCCBInnerTransparency.setName("mcpInnerTrans");
		MCCBInnerTransparency.addMouseListener(new TransMouseListener(MCCBInnerTransparency));
		MCPanel.add(MCCBInnerTransparency);
		logger.debug("createMCPanel(): Done!");
	}

	/**
	 * Builds the stamper strip with its own centered FlowLayout, holding a single button that
	 * shows the current stamp and opens the stamp popup.
	 */
	public void createStamperPanel() {

		StamperPanel.setBackground(propertiesBarBGColor);
		StamperPanel.setPreferredSize(new Dimension(stamperPanelWidth, propertiesBarHeight));
		StamperPanel.setLayout(new FlowLayout(FlowLayout.CENTER, buttonWidth, buttonHeight));
		// button showing the currently selected stamp

		currentStampButton = new JButton();

		currentStampButton.setPreferredSize(new Dimension(25, 25));
		currentStampButton.setBorder(null);
		currentStampButton.setBackground(propertiesBarBGColor);
		currentStampButton.setToolTipText(Constants.interwrite.getRes().getString("CURRENT_PICTURE"));
		Annotation.gItems.registerLocaleChangeListener(currentStampButton, "CURRENT_PICTURE");
		// Stamps.stampList must hold a String at selectedStampIndex; the image named there is
		// scaled to 16x16 for the 25x25 button.
		currentStampButton.setIcon(Annotation.gItems.scaleImageIcon((String) Stamps.stampList.get(Annotation.gItems.selectedStampIndex), 16, 16));

		StamperPanel.add(currentStampButton);
		currentStampButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				raiseON(currentStampButton);
			}

			public void mouseReleased(MouseEvent e) {
				// firstStampPopup is passed in and then set false, so only the first popup of this
				// button is shown with the flag true.
				Annotation.gItems.showPopuMenu(e, Annotation.gItems.stampsPopupMenu, currentStampButton, Annotation.gItems.firstStampPopup);
				Annotation.gItems.firstStampPopup = false;
				raiseOFF(currentStampButton);
			}

			public void mouseEntered(MouseEvent e) {
				raiseON(currentStampButton);
			}

			public void mouseExited(MouseEvent e) {
				raiseOFF(currentStampButton);
			}
		});
		logger.debug("createStamperPanel(): Done!");
	}

	/**
	 * Builds the selection actions strip. createSelectPanelButton gets the existing button plus
	 * tooltip key, icon, action command, listener and target panel, and its result is stored back
	 * in the field. order and rotate get no command or listener and open popup menus from
	 * mouseReleased instead.
	 */
	public void createSelectPanel() {

		GenSelectPanel.setBackground(propertiesBarBGColor);
		GenSelectPanel.setPreferredSize(new Dimension(selectPanelWidth, propertiesBarHeight));
		GenSelectPanel.setLayout(panelLayout);
		undo = Annotation.gItems.createSelectPanelButton(undo, "Undo", "undo_16x16.png", "Undo", Constants.interwrite, GenSelectPanel);
		redo = Annotation.gItems.createSelectPanelButton(redo, "Redo", "redo_16x16.png", "Redo", Constants.interwrite, GenSelectPanel);
		cut = Annotation.gItems.createSelectPanelButton(cut, "Cut", "cut_16x16.png", "Cut", Constants.interwrite, GenSelectPanel);
		copy = Annotation.gItems.createSelectPanelButton(copy, "Copy", "copy_16x16.png", "Copy", Constants.interwrite, GenSelectPanel);
		paste = Annotation.gItems.createSelectPanelButton(paste, "Paste", "paste_16x16.png", "Paste", Constants.interwrite, GenSelectPanel);
		selectAll = Annotation.gItems.createSelectPanelButton(selectAll, "Select_All", "selectall_16x16.png", "SelectAll", Constants.interwrite, GenSelectPanel);

		order = Annotation.gItems.createSelectPanelButton(order, "ORDER_SELECTED_ENTITIES", "order_16x16.png", null, null, GenSelectPanel);
		order.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Mouse mode is resumed before the check, so it happens whether or not the popup
				// is then shown.
				Constants.interwrite.resumeFromMouseMode();
				// The popup only appears while the button is enabled.
				if (order.isEnabled()) {
					Annotation.gItems.showPopuMenu(e, Constants.interwrite.annotation.menuHandler.orderMenuPopup, e.getComponent(), false);
				}
			}
		});
		rotate = Annotation.gItems.createSelectPanelButton(rotate, "ROTATE_SELECTED_ENTITIES", "rotate_16x16.png", null, null, GenSelectPanel);
		rotate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				Constants.interwrite.resumeFromMouseMode();
				if (rotate.isEnabled()) {
					Annotation.gItems.showPopuMenu(e, Constants.interwrite.annotation.menuHandler.rotatePopupMenu, e.getComponent(), false);
				}
			}
		});
		group = Annotation.gItems.createSelectPanelButton(group, "Group", "group_16x16.png", "GroupEntities", Constants.interwrite, GenSelectPanel);
		unGroup = Annotation.gItems.createSelectPanelButton(unGroup,"UNGROUP", "ungroup_16x16.png", "UnGroupEntities", Constants.interwrite, GenSelectPanel);
		moveBG = Annotation.gItems.createSelectPanelButton(moveBG,"MOVE_TO_BACKGROUND", "movetobkgd_16x16.png", "Background", Constants.interwrite, GenSelectPanel);
		export = Annotation.gItems.createSelectPanelButton(export, "Export_Entities", "exp_16x16.png"
		,"ExportEntity", Constants.interwrite, GenSelectPanel);
		// Unlike the other actions, this one reports to Annotation.gItems, and it is hidden right
		// after creation.
		addToGallery = Annotation.gItems.createSelectPanelButton(addToGallery,"ADD_TO_GALLERY", "AddToMyGallerySM.png", "GeneralAddtoGallery", Annotation.gItems, GenSelectPanel);
		addToGallery.setVisible(false);
		logger.debug("createSelectPanel(): Done!");
	}

	/**
	 * Builds the pen strip: five preset color boxes read from preferences and grouped in
	 * generalPen1CBGroup, a color chooser, then width, transparency, line-ends and dash-style
	 * buttons. Each of the last four opens its popup through the mouse listener attached below.
	 */
	public void createPen1Panel() {
		GenPen1Panel.setBackground(propertiesBarBGColor);
		GenPen1Panel.setPreferredSize(new Dimension(GenPenPanelWidth, propertiesBarHeight));
		GenPen1Panel.setLayout(panelLayout);
		FirstP1CB = Annotation.gItems.createColorBox("LINE_COLOR", "FirstP1CB", Annotation.gItems, Constants.interwrite.prefs.getPen1FirstButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		SecondP1CB = Annotation.gItems.createColorBox("LINE_COLOR", "SecondP1CB", Annotation.gItems, Constants.interwrite.prefs.getPen1SecondButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		ThirdP1CB = Annotation.gItems.createColorBox("LINE_COLOR", "ThirdP1CB", Annotation.gItems, Constants.interwrite.prefs.getPen1ThirdButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		FourthP1CB = Annotation.gItems.createColorBox("LINE_COLOR", "FourthP1CB", Annotation.gItems, Constants.interwrite.prefs.getPen1FourthButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		FifthP1CB = Annotation.gItems.createColorBox("LINE_COLOR", "FifthP1CB", Annotation.gItems, Constants.interwrite.prefs.getPen1FifthButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		Pen1ColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenPen1Panel);
		Pen1WidthChooser = Annotation.gItems.createSettingsButton("LINE_WIDTH", "widthup1.png", "pen1Width", GenPen1Panel);
		Pen1Transparency = Annotation.gItems.createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "pen1Trans", GenPen1Panel);
		// Line ends and dash styles get a null name; only the width and transparency buttons are
		// named, as "pen1Width" and "pen1Trans".
		Pen1LineEnds = Annotation.gItems.createSettingsButton("LINE_ENDS", "LineEndsSM.png",null, GenPen1Panel);
		Pen1DashStyles = Annotation.gItems.createSettingsButton("DASH_STYLES", "lineType.png",null, GenPen1Panel);
		Pen1WidthChooser.addMouseListener(new WidthMouseListener(Pen1WidthChooser));
		Pen1Transparency.addMouseListener(new TransMouseListener(Pen1Transparency));
		Pen1LineEnds.addMouseListener(new LineEndsMouseListener(Pen1LineEnds));
		Pen1DashStyles.addMouseListener(new DashStylesMouseListener(Pen1DashStyles));
		logger.debug("createPen1Panel(): Done!");
	}

	/**
	 * Builds the shape strip in layout order: five border color boxes, border chooser, width,
	 * border style, border transparency, the shape preview, the fill toggle, five fill color
	 * boxes, fill chooser and fill transparency. The preview is built from the current shape tool
	 * settings.
	 */
	public void createShapesPanel() {
		ShapePreviewDisplay = new JButton();
		GenShapePanel.setBackground(propertiesBarBGColor);
		GenShapePanel.setPreferredSize(new Dimension(GenShapePanelWidth, propertiesBarHeight));
		GenShapePanel.setLayout(panelLayout);
		FirstShapeCB = Annotation.gItems.createColorBox("LINE_COLOR", "FirstShapeCB", Annotation.gItems,
				Constants.interwrite.prefs.getShapeFirstButtoncolor(), GenShapePanel, generalShapeCBGroup);
		SecondShapeCB = Annotation.gItems.createColorBox("LINE_COLOR", "SecondShapeCB", Annotation.gItems, Constants.interwrite.prefs.getShapeSecondButtoncolor(), GenShapePanel, generalShapeCBGroup);
		ThirdShapeCB = Annotation.gItems.createColorBox("LINE_COLOR", "ThirdShapeCB", Annotation.gItems, Constants.interwrite.prefs.getShapeThirdButtoncolor(), GenShapePanel, generalShapeCBGroup);
		FourthShapeCB = Annotation.gItems.createColorBox("LINE_COLOR", "FourthShapeCB", Annotation.gItems, Constants.interwrite.prefs.getShapeFourthButtoncolor(), GenShapePanel, generalShapeCBGroup);
		FifthShapeCB = Annotation.gItems.createColorBox("LINE_COLOR", "FifthShapeCB", Annotation.gItems, Constants.interwrite.prefs.getShapeFifthButtoncolor(), GenShapePanel, generalShapeCBGroup);
		// Border and fill choosers report to Annotation.gItems with distinct commands, while the
		// pen, line, highlighter and font choosers send "ChooseColor" to Constants.interwrite.
		ShapeColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_LINE_COLOR", "ShapeBorderColorChooser", Annotation.gItems, GenShapePanel);
		ShapeWidthChooser = Annotation.gItems.createSettingsButton("LINE_WIDTH", "widthup1.png", "shapeWidth", GenShapePanel);
		ShapeBorderStyle = Annotation.gItems.createSettingsButton("LINE_TYPE", "lineType.png",null, GenShapePanel);
		ShapeTransparency = Annotation.gItems.createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "shapeBorderTrans", GenShapePanel);
		ShapeWidthChooser.addMouseListener(new WidthMouseListener(ShapeWidthChooser));
		ShapeBorderStyle.addMouseListener(new DashStylesMouseListener(ShapeBorderStyle));
		ShapeTransparency.addMouseListener(new TransMouseListener(ShapeTransparency));
		// The first preview is built from the current shape tool object before the preview button
		// is put into the panel.
		shapePreview = so.getShapeObject(shapeRect, Annotation.gItems.getCurrentToolObj(Preferences.ShapeTool));
		ShapePreviewDisplay.setBorderPainted(false);
		ShapePreviewDisplay.setPreferredSize(new Dimension(35, 35));
		ShapePreviewDisplay.setBorder(null);
		ShapePreviewDisplay.setBackground(propertiesBarBGColor);
		ShapePreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		ShapePreviewDisplay.setContentAreaFilled(false);
		ShapePreviewDisplay.setOpaque(false);
		ShapePreviewDisplay.setActionCommand("shapePreview");
		Annotation.gItems.registerLocaleChangeListener(ShapePreviewDisplay, "Shapes");
		ShapePreviewDisplay.add(shapePreview);
		ShapePreviewDisplay.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Press sets Constants.shapeCase to 0; updateShapePreviewDisplay sets it to 1
				// before building a preview.
				Constants.shapeCase = 0;
				raiseON(ShapePreviewDisplay);
			}

			public void mouseReleased(MouseEvent e) {
				// The shape panel's popup is prepared at the press coordinates before the shapes
				// popup menu is shown under the preview button.
				Annotation.gItems.shP.displayPopup(e.getX(), e.getY());
				Annotation.gItems.showPopuMenu(e, ShapesPanel.shapesPopupmenu, ShapePreviewDisplay, false);
				raiseOFF(ShapePreviewDisplay);
			}

			public void mouseEntered(MouseEvent e) {
				// Moving the shared shapeRect changes the origin that the next preview built from
				// it will use.
				shapeRect.setLocation(5, 5);
				raiseON(ShapePreviewDisplay);
			}

			public void mouseExited(MouseEvent e) {
				shapeRect.setLocation(1, 1);
				raiseOFF(ShapePreviewDisplay);
			}
		});
		GenShapePanel.add(ShapePreviewDisplay);
		// A plain settings button turned into a toggle-style action: no border, and clicks send
		// "FillShape" to Annotation.gItems.
		FillShape = Annotation.gItems.createSettingsButton("FILL_SHAPE", "Paint_Can_16x16.png", null, GenShapePanel);
		FillShape.setBorderPainted(false);
		FillShape.setActionCommand("FillShape");
		FillShape.addActionListener(Annotation.gItems);

		FirstFillShapeCB = Annotation.gItems.createColorBox("FILL_COLOR", "FirstFillShapeCB", Annotation.gItems, Constants.interwrite.prefs.getFillShapeFirstButtoncolor(), GenShapePanel, generalFillShapeCBGroup);
		SecondFillShapeCB = Annotation.gItems.createColorBox("FILL_COLOR", "SecondFillShapeCB", Annotation.gItems, Constants.interwrite.prefs.getFillShapeSecondButtoncolor(), GenShapePanel,
				generalFillShapeCBGroup);
		ThirdFillShapeCB = Annotation.gItems.createColorBox("FILL_COLOR", "ThirdFillShapeCB", Annotation.gItems, Constants.interwrite.prefs.getFillShapeThirdButtoncolor(), GenShapePanel, generalFillShapeCBGroup);
		FourthFillShapeCB = Annotation.gItems.createColorBox("FILL_COLOR", "FourthFillShapeCB", Annotation.gItems, Constants.interwrite.prefs.getFillShapeFourthButtoncolor(), GenShapePanel,
				generalFillShapeCBGroup);
		FifthFillShapeCB = Annotation.gItems.createColorBox("FILL_COLOR", "FifthFillShapeCB", Annotation.gItems, Constants.interwrite.prefs.getFillShapeFifthButtoncolor(), GenShapePanel, generalFillShapeCBGroup);
		FillShapeColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_FILL_COLOR", "ShapeFillColorChooser",
				Annotation.gItems, GenShapePanel);
		FillShapeTransparency = Annotation.gItems.createSettingsButton("FILL_TRANSPARENCY", "TransSM.png", "shapeFillTrans", GenShapePanel);
		FillShapeTransparency.addMouseListener(new TransMouseListener(FillShapeTransparency));

		logger.debug("createShapesPanel(): Done!");
	}

	/**
	 * Gives a button the raised hover border unless one of the width, transparency, dash-style,
	 * line-ends, font-name or font-size popups is visible; in that case the border is left as it
	 * is.
	 */
	public void raiseON(JButton but) {
		if (!Annotation.gItems.widthPopupMenu.isVisible() && !Annotation.gItems.transPopupMenu.isVisible() && !Annotation.gItems.DashStylePopupMenu.isVisible()
				&& !Annotation.gItems.LineEndsPopupMenu.isVisible()
				&& !Annotation.gItems.fontNamePopupMenu.isVisible()
				&& !Annotation.gItems.fontSizePopupMenu.isVisible())
		{
			but.setBorderPainted(true);
			but.setBorder(raisedMode);
		}
	}

	/**
	 * Always clears the border, with no popup check, so a raised border can be removed at any
	 * time.
	 */
	public void raiseOFF(JButton but) {
		but.setBorderPainted(false);
		but.setBorder(null);
	}

	/**
	 * Builds the highlighter strip: five preset color boxes, a color chooser, a preview button
	 * that opens the highlighter shapes popup, then width and transparency buttons.
	 */
	public void createHighlighterPanel() {
		highlighterPreviewDisplay = new JButton();
		GenHltrPenPanel.setBackground(propertiesBarBGColor);
		GenHltrPenPanel.setPreferredSize(new Dimension(GenHltrPanelWidth, propertiesBarHeight));
		GenHltrPenPanel.setLayout(panelLayout);
		FirstHPCB = Annotation.gItems.createColorBox("HIGHLIGHTER_COLOR", "FirstHPCB", Annotation.gItems,
				Constants.interwrite.prefs.getHltrPenFirstButtoncolor(), GenHltrPenPanel, generalHltrPenCBGroup);
		SecondHPCB = Annotation.gItems.createColorBox("HIGHLIGHTER_COLOR", "SecondHPCB", Annotation.gItems,
				Constants.interwrite.prefs.getHltrPenSecondButtoncolor(), GenHltrPenPanel, generalHltrPenCBGroup);
		ThirdHPCB = Annotation.gItems.createColorBox("HIGHLIGHTER_COLOR", "ThirdHPCB", Annotation.gItems,
				Constants.interwrite.prefs.getHltrPenThirdButtoncolor(), GenHltrPenPanel, generalHltrPenCBGroup);
		FourthHPCB = Annotation.gItems.createColorBox("HIGHLIGHTER_COLOR", "FourthHPCB", Annotation.gItems,
				Constants.interwrite.prefs.getHltrPenFourthButtoncolor(), GenHltrPenPanel, generalHltrPenCBGroup);
		FifthHPCB = Annotation.gItems.createColorBox("HIGHLIGHTER_COLOR", "FifthHPCB", Annotation.gItems,
				Constants.interwrite.prefs.getHltrPenFifthButtoncolor(), GenHltrPenPanel, generalHltrPenCBGroup);
		HltrPenColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_COLOR", "ChooseColor", Constants.interwrite, GenHltrPenPanel);
		highlighterPreviewDisplay.setPreferredSize(new Dimension(30, 30));
		highlighterPreviewDisplay.setBorderPainted(false);
		highlighterPreviewDisplay.setBorder(null);
		highlighterPreviewDisplay.setBackground(propertiesBarBGColor);
		highlighterPreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		highlighterPreviewDisplay.setActionCommand("HighlighterShapes");
		// The click also sends "HighlighterShapes" to Constants.interwrite, apart from the popup
		// opened by the mouse listener.
		highlighterPreviewDisplay.addActionListener(Constants.interwrite);
		Annotation.gItems.registerLocaleChangeListener(highlighterPreviewDisplay, "Shapes");
		highlighterPreviewDisplay.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}

			public void mouseReleased(MouseEvent e) {
				// The border is cleared before the menu items and their selection are refreshed
				// and the popup is shown, so the popup reflects the current highlighter settings.
				raiseOFF(highlighterPreviewDisplay);
				Annotation.gItems.updateHighlighterPopupMenuItems();
				Annotation.gItems.setHiliterPopupSelection();
				Annotation.gItems.showPopuMenu(e, Annotation.gItems.highlighterPopupmenu, highlighterPreviewDisplay, false);
			}

			public void mouseEntered(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}

			public void mouseExited(MouseEvent e) {
				raiseOFF(highlighterPreviewDisplay);
			}
		});
		GenHltrPenPanel.add(highlighterPreviewDisplay);
		HltrPenWidthChooser = Annotation.gItems.createSettingsButton("CHANGE_WIDTH", "widthup1.png", "hilighterWidth", GenHltrPenPanel);
		HltrPenTransparency = Annotation.gItems.createSettingsButton("CHANGE_TRANSPARENCY", "TransSM.png", "hilighterTrans", GenHltrPenPanel);

		HltrPenWidthChooser.addMouseListener(new WidthMouseListener(HltrPenWidthChooser));
		HltrPenTransparency.addMouseListener(new TransMouseListener(HltrPenTransparency));
		logger.debug("createHighlighterPanel(): Done!");
	}

	/**
	 * Builds the line tool strip, with the same layout and listener wiring as the pen strip but
	 * with its own preferences, color group and button names "lineWidth" and "lineTrans".
	 */
	public void createLinePanel() {

		GenLinePanel.setBackground(propertiesBarBGColor);
		GenLinePanel.setPreferredSize(new Dimension(GenLinePanelWidth, propertiesBarHeight));
		GenLinePanel.setLayout(panelLayout);
		FirstLCB = Annotation.gItems.createColorBox("LINE_COLOR", "FirstLCB", Annotation.gItems, Constants.interwrite.prefs.getLineFirstButtoncolor(), GenLinePanel,
				generalLineCBGroup);
		SecondLCB = Annotation.gItems.createColorBox("LINE_COLOR", "SecondLCB", Annotation.gItems, Constants.interwrite.prefs.getLineSecondButtoncolor(), GenLinePanel, generalLineCBGroup);
		ThirdLCB = Annotation.gItems.createColorBox("LINE_COLOR", "ThirdLCB", Annotation.gItems, Constants.interwrite.prefs.getLineThirdButtoncolor(), GenLinePanel, generalLineCBGroup);
		FourthLCB = Annotation.gItems.createColorBox("LINE_COLOR", "FourthLCB", Annotation.gItems, Constants.interwrite.prefs.getLineFourthButtoncolor(), GenLinePanel, generalLineCBGroup);
		FifthLCB = Annotation.gItems.createColorBox("LINE_COLOR", "FifthLCB", Annotation.gItems, Constants.interwrite.prefs.getLineFifthButtoncolor(), GenLinePanel, generalLineCBGroup);
		LineColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenLinePanel);
		LineWidthChooser = Annotation.gItems.createSettingsButton("LINE_WIDTH", "widthup1.png", "lineWidth", GenLinePanel);
		LineTransparency = Annotation.gItems.createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "lineTrans", GenLinePanel);
		LineToolLineEnds = Annotation.gItems.createSettingsButton("LINE_ENDS", "LineEndsSM.png",null, GenLinePanel);
		LineDashStyles = Annotation.gItems.createSettingsButton("DASH_STYLES", "lineType.png",null, GenLinePanel);
		LineWidthChooser.addMouseListener(new WidthMouseListener(LineWidthChooser));
		LineTransparency.addMouseListener(new TransMouseListener(LineTransparency));

		LineToolLineEnds.addMouseListener(new LineEndsMouseListener(LineToolLineEnds));
		LineDashStyles.addMouseListener(new DashStylesMouseListener(LineDashStyles));
		logger.debug("createLinePanel(): Done!");
	}

	/**
	 * Builds the eraser strip around one slider ranging from 12 to gItems.eraserMaxWidth.
	 */
	public void createEraserPanel()
	{
		int eraserWidth = Constants.interwrite.prefs.getEraserWidth();
		EraserPanel.setBackground(propertiesBarBGColor);
		EraserPanel.setPreferredSize(new Dimension(eraserPanelWidth, propertiesBarHeight));
		EraserPanel.setLayout(panelLayout);
		// JSlider rejects a value outside [min, max] with IllegalArgumentException, so the stored
		// eraser width must lie between 12 and eraserMaxWidth.
		eraseSlider = new JSlider(12, Annotation.gItems.eraserMaxWidth,
				eraserWidth);
		eraseSlider.setPreferredSize(new Dimension(Annotation.gItems.eraseSliderWidth, previewHeight));
		eraseSlider.setPaintTicks(true);
		eraseSlider.setBackground(propertiesBarBGColor);
		eraseSlider.setValue(eraserWidth);
		// The tooltip is the starting value as text, for example "24"; it is set once here.
		eraseSlider.setToolTipText(eraseSlider.getValue() + "");
		eraseSlider.setBorder(LineBorder.createBlackLineBorder());
		eraseSlider.setBounds(100, 20, 280, 55);
		// Slider changes are handled by the shared gItems.sliderListener.
		eraseSlider.addChangeListener(Annotation.gItems.sliderListener);
		EraserPanel.add(eraseSlider);
		logger.debug("createEraserPanel(): Done!");
	}

	/**
	 * Builds the text strip: five preset text colors, a chooser, font name and size buttons that
	 * open popup menus, then bold, italic and underline buttons.
	 */
	public void createFontPanel() {
		fontPanel.setBackground(propertiesBarBGColor);
		fontPanel.setPreferredSize(new Dimension(fontPanelWidth, propertiesBarHeight));
		fontPanel.setLayout(panelLayout);
		FirstTextCB = Annotation.gItems.createColorBox("TEXT_COLOR", "FirstTextCB", Annotation.gItems, Constants.interwrite.prefs.getTextFirstButtoncolor(), fontPanel, generalFontBTNGroup);
		SecondTextCB = Annotation.gItems.createColorBox("TEXT_COLOR", "SecondTextCB", Annotation.gItems, Constants.interwrite.prefs.getTextSecondButtoncolor(), fontPanel, generalFontBTNGroup);
		ThirdTextCB = Annotation.gItems.createColorBox("TEXT_COLOR", "ThirdTextCB", Annotation.gItems, Constants.interwrite.prefs.getTextThirdButtoncolor(), fontPanel, generalFontBTNGroup);
		FourthTextCB = Annotation.gItems.createColorBox("TEXT_COLOR", "FourthTextCB", Annotation.gItems, Constants.interwrite.prefs.getTextFourthButtoncolor(), fontPanel, generalFontBTNGroup);
		FifthTextCB = Annotation.gItems.createColorBox("TEXT_COLOR", "FifthTextCB", Annotation.gItems, Constants.interwrite.prefs.getTextFifthButtoncolor(), fontPanel, generalFontBTNGroup);
		TextColorChooser = Annotation.gItems.createChooseColorBox("CHANGE_COLOR", "ChooseColor", Constants.interwrite, fontPanel);
		fontNameButton = Annotation.gItems.createSettingsButton("FONT_NAME", "FontNameSM.png", null, fontPanel);
		fontSizeButton = Annotation.gItems.createSettingsButton("FONT_SIZE", "fontSizeSm.png", null, fontPanel);

		fontNameButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				raiseON(fontNameButton);
			}

			public void mouseReleased(MouseEvent e) {
				// The font name selection is set before the popup is shown so the current font is
				// marked when it opens.
				Annotation.gItems.setSelectedIndexForFontName();
				// the equation tools use their own font list
				boolean isEQEditor = (Constants.currentTool == 136 || Constants.currentTool == 141);
				if (isEQEditor) {
					Annotation.gItems.showPopuMenu(e, Annotation.gItems.eqFontNamePopupMenu,
							fontNameButton, Annotation.gItems.firstFontNamePopup);
				} else {
					Annotation.gItems.showPopuMenu(e, Annotation.gItems.fontNamePopupMenu, fontNameButton,
							Annotation.gItems.firstFontNamePopup);
				}
				// Cleared after the show, so firstFontNamePopup is true only for the first
				// font-name popup.
				Annotation.gItems.firstFontNamePopup = false;
				raiseOFF(fontNameButton);
			}

			public void mouseEntered(MouseEvent e) {
				raiseON(fontNameButton);
			}

			public void mouseExited(MouseEvent e) {
				raiseOFF(fontNameButton);
			}
		});

		fontSizeButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Same order as the font name button: set the selection first, show the menu, then
				// clear firstFontSizePopup.
				Annotation.gItems.setSelectedIndexForFontSize();
				Annotation.gItems.showPopuMenu(e, Annotation.gItems.fontSizePopupMenu, fontSizeButton,
						Annotation.gItems.firstFontSizePopup);
				Annotation.gItems.firstFontSizePopup = false;

			}
			public void mouseEntered(MouseEvent e) {
				raiseON(fontSizeButton);
			}
			public void mouseExited(MouseEvent e) {
				raiseOFF(fontSizeButton);
			}
		});
		// Unlike other settings buttons, bold, italic and underline keep a filled content area and
		// a painted border. Clicks go to gItems.fontListener with the commands "fontBold",
		// "fontItalic" and "fontULine".
		fontBoldButton = Annotation.gItems.createSettingsButton("Bold", "Bold.png", null, fontPanel);
		fontBoldButton.setContentAreaFilled(true);
		fontBoldButton.setActionCommand("fontBold");
		fontBoldButton.addActionListener(Annotation.gItems.fontListener);
		fontBoldButton.setBorderPainted(true);
		fontItalicButton = Annotation.gItems.createSettingsButton("Italic", "Italics.png", null, fontPanel);
		fontItalicButton.setContentAreaFilled(true);
		fontItalicButton.setActionCommand("fontItalic");
		fontItalicButton.addActionListener(Annotation.gItems.fontListener);
		fontItalicButton.setBorderPainted(true);
		fontULineButton = Annotation.gItems.createSettingsButton("UNDERLINE_TEXT", "Underline.png",null, fontPanel);
		fontULineButton.setContentAreaFilled(true);
		fontULineButton.setActionCommand("fontULine");
		fontULineButton.addActionListener(Annotation.gItems.fontListener);
		fontULineButton.setBorderPainted(true);
		logger.debug("createFontPanel(): Done!");
	}

	/**
	 * Rebuilds the shape preview from the current shape tool object. If that object is null the
	 * preview button is left empty, but shapeCase is still set and the slate still repainted.
	 */
	public void updateShapePreviewDisplay() {
		JPanel sPreview = null;

		ToolStructure ts = Annotation.gItems.getCurrentToolObj(Preferences.ShapeTool);

		so = new shapeObject();
		Constants.shapeCase = 1;
		if (ts != null) {
			sPreview = so.getShapeObject(shapeRect, ts);
		}

		ShapePreviewDisplay.removeAll();
		if (sPreview != null) {
			ShapePreviewDisplay.add(sPreview);
		}
		// raiseON then raiseOFF ends with no border either way; raiseOFF clears it even when the
		// popup check made raiseON do nothing.
		this.raiseON(ShapePreviewDisplay);
		this.raiseOFF(ShapePreviewDisplay);
		Constants.DRAWINGSLATE.repaint();
		logger.debug("updateShapePreviewDisplay(): Done!");
	}

	/**
	 * Rebuilds the preview from the given attributes instead of the tool object; the resulting
	 * panel is added without a null check, so getShapeObject must return a component here.
	 */
	public void updateShapePreviewDisplay(ShapeAttributes attr) {

		so = new shapeObject();
		Constants.shapeCase = 1;
		JPanel sPreview = so.getShapeObject(shapeRect, attr);

		ShapePreviewDisplay.removeAll();
		ShapePreviewDisplay.add(sPreview);
		this.raiseON(ShapePreviewDisplay);
		this.raiseOFF(ShapePreviewDisplay);
		Constants.DRAWINGSLATE.repaint();
		logger.debug("updateShapePreviewDisplay(): Done!");
	}
}
