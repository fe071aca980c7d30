/*
 * Builds the toolbar-customisation page of the preferences dialog, where tool buttons are dragged
 * from an available-tools panel into main toolbar, toolbox, right-click and hidden primary panels.
 * Schemes come from schemesFile.properties, which maps each scheme name to a serialized layout
 * file, and every scheme gets one IWToolBarLayout in each of four lists kept at the same index as
 * its name in schemeNames. Mouse listeners on tools and panels record the pressed tool, the last
 * entered tool and the last entered panel, and a release over another tool runs performOperation,
 * which moves a copy and marks the page as changed. Saving queues tool lists in four maps keyed by
 * layout file name, and OK rewrites the properties file and the layout files, stores the
 * preference, pushes the chosen layouts to the annotation toolbars and deletes orphaned layout
 * files.
 */
package com.zalrivo.interwrite;

import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class CustomizeToolbarPanel {

	// All the components in the workspace are Tool objects; the tooltip of
	// each tool is looked up in the resources by the name of the tool.
	Tool avlButtons[] = {
			new Tool("Mouse_mode", "mouse_16x16.png"),
			new Tool("PEN", "pen_16x16.png"),
			new Tool("HANDWRITING_RECOGNITION", "handwriting-recognition-tool-16x16.png"),
			new Tool("EQUATION_RECOGNITION", "EquationPenTool16x16Enabled.png"),
			new Tool("Pen_Multicolor", "multicolordpen_16x16.png"),
			new Tool("Line", "Lines_16x16.png"),
			new Tool("Highlighter_Pen", "highlighter_16x16.png"),
			new Tool("Shapes", "Shapes_16x16.png"),
			new Tool("Text_", "addtext_16x16.png"),
			new Tool("Stamper", "stamper_16x16.png"),
			new Tool("SELECTION", "select_16x16.png"),
			new Tool("Eraser", "eraser_16x16.png"),
			new Tool("Blank_Page", "blankpage_16x16.png"),
			new Tool("Grid_Page", "creategridpage_16x16.png"),
			new Tool("Image_Page_".replaceAll("\\.*", ""),
					"Createimagepage_16x16.png"),
			new Tool("Duplicate_Page_", "Createduplicatepage_16x16.png"),
			new Tool("Create_Calendar_Page", "CalendarLG_16x16.png"),
			new Tool("Gallery", "Gallery.png"),

			new Tool("Clear_All", "remov_16x16.png"),
			new Tool("Redo", "redo_16x16.png"),
			new Tool("Undo", "undo_16x16.png"),
			new Tool("StartPRS", "startprssm.png"),
			new Tool("InsertPictureHeader", "image_16x16.png"),
			new Tool("Previous_Page", "back_16x16.png"),
			new Tool("Next_Page", "forwd_16x16.png"),
			new Tool("Page_Sorter_View", "smicn_16x16.png"),
			new Tool("Curtain", "curtain_16x16.png"),
			new Tool("Capture", "stillcamera_16x16.png"),
			new Tool("RECORD_PLAYBACK2", "videocam_16x16.png"),
			new Tool("StartKeyboard", "onscreenkeyboard_16x16.png"),
			new Tool("Spotlight", "spotlight_16x16.png"),

			new Tool("Save", "save_16x16.png"),
			new Tool("Quit", "close_16x16.png"),
			new Tool("Prefs", "prefs_16x16.png"),
			new Tool("InsertAudioNote", "audio_16x16.png"),
			new Tool("TIMER_LABEL", "timer_16x16.png"),
			new Tool("INTERWRITE_SIMS", "flash_icon_16x16.png"),
			new Tool("Hyperlink", "interwritelinks_16x16.png"),
			new Tool("IWCalibrate", "calibrate_16x16.png"),
			new Tool("DeviceManager", "StartDM_16x16.png"),
			new Tool("EXPORT_TO_PDF", "Export_to_PDF_16x16.png"),
			new Tool("EMAIL_TO_PDF", "MailPDFLG_16x16.png"),
			new Tool("PAN_PAGE", "pan_16x16.png"),
			new Tool("SHAPE_RECOGNITION", "shaperecog-icon-16x16.png"),
			new Tool("EQUATION", "EquationTool16x16Enabled.png"),

			// the last entry is not shown in the available tools panel
			new Tool("Toolbox", "tools_16x16.png"),
	};

	/**
	 * Names tested by isMacTool: on platforms other than Mac a tool with one of these names is
	 * kept out of the available panel and out of every panel that updatePanel fills from a layout.
	 */
	String macSpecificTools[] = { "InsertAudioNote", "Spotlight", "Curtain",
			"OPEN_EXAMVIEW_FILE", "STUDENT_RESPONSE_SYSTEM" };

	/**
	 * Templates that createToolObject copies; the mouse tool is put into the main and toolbox
	 * panels whenever it is missing and is hidden there, and the Toolbox button appears in the
	 * main panel only while the toolbox holds more than the mouse tool.
	 */
	Tool toolbox = new Tool("Toolbox", "tools_16x16.png");
	Tool mouse = new Tool("Mouse_mode", "mouse_16x16.png");
	/**
	 * HWR and KEYBOARD are matched in addTool, which drops those tools when Constants.HWR or
	 * Constants.KEYBOARD is false.
	 */
	String HWR = "HANDWRITING_RECOGNITION";
	String EQN_RECOGNITION = "EQUATION_RECOGNITION";
	String EQN_EDITOR = "EQUATION";
	String KEYBOARD = "StartKeyboard";

	/**
	 * Filled by addNewData and read by createAllSchemeFiles; all four are keyed by the same
	 * trimmed layout file name, and each value is the IWTool list that file gets for one toolbar
	 * group.
	 */
	HashMap mainListForSchemeFilesHaveToBeCreate = new HashMap();
	HashMap toolBoxListForSchemeFilesHaveToBeCreate = new HashMap();
	HashMap rightClickListForSchemeFilesHaveToBeCreate = new HashMap();
	HashMap primaryListForSchemeFilesHaveToBeCreate = new HashMap();

	private Toolkit toolkit;
	/**
	 * While true, entering or leaving a tool does not change its border, so a drag does not light
	 * up every button it passes.
	 */
	private boolean isMousePressed = false;

	Border lineborder;
	BevelBorder bevelRaised;

	ToolsPanel customizeToolPanel = null;
	ToolsPanel topHeadPanel = null;
	ToolsPanel msgPanel = null;
	ToolsPanel avalToolHeaderPanel = null;
	ToolsPanel toolbox_MainToolbar_HeaderPanel = null;
	ToolsPanel rightClickToolPanel_HeaderPanel = null;
	ToolsPanel primaryTool_HeaderPanel = null;

	// '=>Header' Panels are used to have titled border.
	// Non 'Header' panels are used to contain feature buttons of that type.
	ToolsPanel avalToolPanel = null;
	/**
	 * Drop targets; each ToolsPanel keeps a toolList of tool names in the same order as its child
	 * components, and the index arithmetic of a drop relies on that order.
	 */
	ToolsPanel mainToolPanel = null;
	ToolsPanel toolboxPanel = null;
	ToolsPanel rightClickToolPanel = null;
	ToolsPanel primaryToolPanel = null;

	JTextArea msg = null;
	JButton okButton = null;
	JButton cancelButton = null;

	// Drag and drop state
	Tool mousePressedTool = null;
	/**
	 * What the release handler treats as the drop target: the tool and panel the pointer last
	 * entered. The entered tool is cleared when the pointer leaves it, the panel is not.
	 */
	Tool lastMouseEnteredTool = null;
	ToolsPanel lastEnteredPanel = null;
	ToolsPanel lastExitedPanel = null;
	ToolsPanel mousePressedToolPanel = null;
	/**
	 * Size of one tool cell; every panel size is a multiple of it, e.g. the main panel is 10 x 5
	 * cells, 260 x 130 pixels.
	 */
	Dimension optionDimension = new Dimension(26, 26);
	BufferedImage cursorImage = null;
	Graphics2D graphics = null;
	Dimension cursorSize = null;
	Cursor cursor = null;
	BasicStroke stroke = null;

	ShowInputDialog sip = null;
	ValueOf value = null;
	DialogForRemoveAll workspaceWarningDialogBox = null;
	private static final Logger logger = Logger
			.getLogger(CustomizeToolbarPanel.class);
	JScrollPane mainPanelScrollPane = new JScrollPane();
	JScrollPane toolboxPanelScrollPane = new JScrollPane();
	JScrollPane rightClickToolPanelScrollPane = new JScrollPane();

	JComboBox schemeComboBox = null;
	JButton deleteSchemeButton = null;
	JButton saveSchemeButton = null;
	JButton removeAllButton = null;

	/**
	 * selectedScheme is the scheme the user picked, lastSelectedScheme the one shown before it.
	 * While flag is false the combo box listener neither records a new selection nor loads a
	 * scheme, so that programmatic setSelectedItem calls during a save prompt do not restart the
	 * prompt.
	 */
	String lastSelectedScheme = null;
	String selectedScheme = null;
	boolean flag = true;

	ActionListener schemeComboBoxListener = null;

	/**
	 * Indices in the source and target toolList taken before the dragged tool is removed from its
	 * panel; the drop position is worked out from these.
	 */
	int posOfMousePressedToolBeforeRemoving = -1;
	int posOfLastMouseEnteredToolBeforeRemoving = -1;

	/**
	 * Scheme name to layout file name. The three default schemes keep the raw key read from the
	 * properties file here, while schemeNames holds their localized names.
	 */
	HashMap<String, String> schemesHM = new HashMap<String, String>();
	/**
	 * Index i of schemeNames matches index i of the four layout lists below; deleteData and
	 * removeAll remove by index to keep this alignment.
	 */
	ArrayList<String> schemeNames = new ArrayList<String>();
	/**
	 * Localized names of the default schemes in the order they were loaded; removeAll rebuilds
	 * schemeNames from it.
	 */
	ArrayList<String> defaultSchemeNames = new ArrayList<String>();
	/**
	 * Layout file names queued for deletion by deleteUnnecessarySchemeFiles.
	 */
	ArrayList schemeshaveToBeDeleted = new ArrayList();
	String firstScheme = null;

	ArrayList<IWToolBarLayout> mainToolBarLayoutList = new ArrayList<IWToolBarLayout>();
	ArrayList<IWToolBarLayout> toolBoxLayoutList = new ArrayList<IWToolBarLayout>();
	ArrayList<IWToolBarLayout> rightClickToolBarLayoutList = new ArrayList<IWToolBarLayout>();
	ArrayList<IWToolBarLayout> primaryToolBarLayoutList = new ArrayList<IWToolBarLayout>();

	// Layouts of the selected scheme
	IWToolBarLayout mainToolBarIwblObject = null;
	IWToolBarLayout toolBoxIwblObject = null;
	IWToolBarLayout rightClickToolBarIwblObject = null;
	IWToolBarLayout primaryToolBarIwblObject = null;

	/**
	 * Must run before getAllSchemesFromSchemeFile, because the load appends to lists and maps that
	 * are cleared here; dialog status false means no unsaved change, and case 1 is the OK-button
	 * path.
	 */
	private void setAllDeclarationVariablesToInitialState() {
		toolkit = Toolkit.getDefaultToolkit();
		lineborder = new LineBorder(Color.BLACK, 1);
		bevelRaised = new BevelBorder(BevelBorder.RAISED);
		value = new ValueOf();
		value.setRES(Constants.interwrite.getRes());
		value.setDialogStatus(false);
		value.setCase(1);
		isMousePressed = false;
		flag = true;
		// The platform may return a size other than 16 x 16; updateCursor sizes its image and
		// hotspot from this value.
		cursorSize = toolkit.getBestCursorSize(16, 16);
		stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);

		schemesHM.clear();
		schemeNames.clear();
		mainToolBarLayoutList.clear();
		toolBoxLayoutList.clear();
		rightClickToolBarLayoutList.clear();
		primaryToolBarLayoutList.clear();

		sip = null;
		workspaceWarningDialogBox = null;
		mainListForSchemeFilesHaveToBeCreate.clear();
		toolBoxListForSchemeFilesHaveToBeCreate.clear();
		rightClickListForSchemeFilesHaveToBeCreate.clear();
		primaryListForSchemeFilesHaveToBeCreate.clear();

		// Until setIWToolBarLayout runs, the getters return the layouts the annotation already
		// uses.
		mainToolBarIwblObject = Constants.interwrite.annotation.mainIWTBLayout;
		toolBoxIwblObject = Constants.interwrite.annotation.toolBoxIWTBLayout;
		rightClickToolBarIwblObject = Constants.interwrite.annotation.rightClickIWTBLayout;
		primaryToolBarIwblObject = Constants.interwrite.annotation.primaryIWTBLayout;
		schemeshaveToBeDeleted.clear();
	}

	private void initComponents() {
		// Schemes are loaded before any panel is built, since getTopHeadPanel fills the combo box
		// from schemeNames and picks the initial selection from it.
		setAllDeclarationVariablesToInitialState();
		getAllSchemesFromSchemeFile(Constants.interwrite.getInterWriteDir());
		topHeadPanel = getTopHeadPanel();
		avalToolHeaderPanel = getAvailableToolHeaderPanel();
		toolbox_MainToolbar_HeaderPanel = getMainToolbar_ToolBox_HeaderPanel();
		rightClickToolPanel_HeaderPanel = getRightClickToolbarHeaderPanel();
		primaryTool_HeaderPanel = getPrimaryToolHeaderPanel();

		msg = new JTextArea();
		msg.setBackground(ValueOf.BGColor);
		msg.setOpaque(false);
		msg.setEditable(false);
		msg.setText(ValueOf.res.getString("DRAG_AND_DROP_MSG_NEW"));
		msg.setLineWrap(true);
		msg.setWrapStyleWord(true);
		msg.setSize(new Dimension(650, 45));
		msg.setPreferredSize(new Dimension(650, 45));

		okButton = new JButton(ValueOf.res.getString("OK"));
		okButton.setSize(new Dimension(70, 25));
		cancelButton = new JButton(ValueOf.res.getString("CANCEL"));
		cancelButton.setSize(new Dimension(90, 25));

		// All the above panels are added to the customize tool panel
		customizeToolPanel.add(topHeadPanel);
		customizeToolPanel.add(msg);
		customizeToolPanel.add(avalToolHeaderPanel);
		customizeToolPanel.add(toolbox_MainToolbar_HeaderPanel);
		customizeToolPanel.add(rightClickToolPanel_HeaderPanel);
		customizeToolPanel.add(primaryTool_HeaderPanel);

		// Absolute positions chained from the sizes set by the builders: the available header is
		// 78 + 40 = 118 high at y 125, so the main/toolbox header sits at 125 + 118 + 7 = 250, and
		// the right-click and primary headers at 250 + 180 + 5 = 435.
		topHeadPanel.setLocation(10, 10);
		msg.setLocation(35, 80);
		avalToolHeaderPanel.setLocation(10, 125);
		toolbox_MainToolbar_HeaderPanel.setLocation(10,
				avalToolHeaderPanel.getY() + avalToolHeaderPanel.getHeight()
						+ 7);
		rightClickToolPanel_HeaderPanel.setLocation(10,
				toolbox_MainToolbar_HeaderPanel.getY()
						+ toolbox_MainToolbar_HeaderPanel.getHeight() + 5);
		// mainToolPanel is 260 wide, so the hidden primary header starts at x 335.
		primaryTool_HeaderPanel.setLocation(mainToolPanel.getWidth() + 75,
				toolbox_MainToolbar_HeaderPanel.getY()
						+ toolbox_MainToolbar_HeaderPanel.getHeight() + 5);
		// The right-click header is 10 + 507 wide and the primary header ends at 435 + 82, so OK
		// lands at (547, 547) and Cancel at (637, 547).
		okButton.setLocation(rightClickToolPanel_HeaderPanel.getX()
				+ rightClickToolPanel_HeaderPanel.getWidth() + 30,
				primaryTool_HeaderPanel.getY()
						+ primaryTool_HeaderPanel.getHeight() + 30);

		cancelButton.setLocation(
				50 + rightClickToolPanel_HeaderPanel.getX()
						+ rightClickToolPanel_HeaderPanel.getWidth()
						+ okButton.getWidth(),
				primaryTool_HeaderPanel.getY()
						+ primaryTool_HeaderPanel.getHeight() + 30);

		// Listeners for OK and CANCEL buttons
		okButton.addMouseListener(new MouseAdapter() {
			// If there are unsaved panel changes the user is asked first; sip holds the name-input
			// dialog and exists only once it was opened, and its result can stop the save.
			public void mouseReleased(MouseEvent me) {
				value.setCase(1);
				boolean opt = true;
				if (value.getDialogStatus() == true) {
					ValueOf.cameFROM = 1;
					showSaveConfirmDialogBox();
					if (sip != null)
						opt = sip.getResult();
				}

				// The steps run in this order: the properties file is written from schemesHM, the
				// preference names the selected scheme, the queued layout files are written, the
				// dialog is hidden, the toolbars take the new layouts, and only then are queued
				// files deleted, skipping any that schemesHM still names.
				if (opt) {
					updateSchemeFilePropertiesContentInWorkspace();
					updatePreferences(schemeComboBox.getSelectedItem()
							.toString());
					createAllSchemeFiles();
					Constants.interwrite.prefs.prefDialog.setVisible(false);
					updateAllToolbars();
					deleteUnnecessarySchemeFiles();
				}
			}
		});

		cancelButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				Constants.interwrite.prefs.prefDialog.setVisible(false);
			}
		});
		// With no scheme loaded the combo box is empty and the panels keep only what the builders
		// put in them.
		if (schemeComboBox.getItemCount() > 0) {
			SchemeSelected(selectedScheme);
		}
		updateColorForPenTools();
		logger.debug("initComponents(): Done!");

	}

	/**
	 * The same save sequence as the OK button, without asking about unsaved changes.
	 */
	public void saveSettings() {
		updateSchemeFilePropertiesContentInWorkspace();
		updatePreferences(schemeComboBox.getSelectedItem().toString());
		createAllSchemeFiles();
		Constants.interwrite.prefs.prefDialog.setVisible(false);
		updateAllToolbars();
		deleteUnnecessarySchemeFiles();
	}

	private void deleteUnnecessarySchemeFiles() {
		// Layout files of removed schemes are deleted unless another scheme
		// in schemesHM still refers to them.
		for (int i = 0; i < schemeshaveToBeDeleted.size(); i++) {
			String scheme = schemeshaveToBeDeleted.get(i).toString();
			// A file is kept if any scheme still maps to it, since schemesHM values are file
			// names.
			if (!schemesHM.containsValue(scheme)) {
				File deleteLayoutFile = new File(
						Constants.interwrite.getInterWriteDir() + File.separator
								+ scheme.trim());
				if (deleteLayoutFile.exists()) {
					try {
						// A false return from delete is turned into a SecurityException so that
						// the one catch logs both a refused and a failed deletion; the file stays
						// on disk and the queue is still cleared below.
						if (!deleteLayoutFile.delete())
							throw new SecurityException();
					} catch (SecurityException se) {
						logger.error(
								"deleteUnnecessarySchemeFiles(): Could not delete the scheme files. The exception is: ",
								se);
					}
				}
			}
		}
		schemeshaveToBeDeleted.clear();
		logger.debug("deleteUnnecessarySchemeFiles(): Done!");
	}

	public void updateAllToolbars() {
		// The layouts of the selected scheme are taken over by the toolbars
		// of the annotation.
		firstScheme = selectedScheme;
		// setIWToolBarLayout takes the layouts at the combo box's index, which the annotation then
		// loads.
		setIWToolBarLayout();
		Constants.interwrite.annotation.loadStateOfComponents();
		// To check whether the total buttons in main toolbar has been changed
		// or not.
		IWToolBarLayout oldMainToolBarIWLayout = Constants.interwrite.annotation.mainIWTBLayout;
		// The annotation's main layout is read after loadStateOfComponents, and when it differs
		// from this page's main layout the annotation resets its main toolbar button indices.
		IWToolBarLayout newMainToolBarIWLayout = getMainToolbarIWToolBarLayout();
		if (oldMainToolBarIWLayout != null
				&& !oldMainToolBarIWLayout.equals(newMainToolBarIWLayout)) {
			Constants.interwrite.annotation
					.setupMainToolbarButtonsIndexVariablesToInitial();
		}

		// close the right click tools and right click settings dialogs
		ToolsRightClick.rightClickToolsFrame.setVisible(false);
		Annotation.rightClickSettingsDialog.rightClickSettingsFrame
				.setVisible(false);
		Annotation.rightClickSettingsDialog.rightClickPropertiesFrame
				.setVisible(false);

		logger.debug("updateAllToolbars(): Done!");

	}

	/**
	 * Each file is written as one list of four lists in the order main, toolbox, right-click,
	 * primary, which getAllSchemesFromSchemeFile reads as the newer format because its first
	 * element is a list and not an IWTool.
	 */
	public void createAllSchemeFiles() {
		// Store all layout lists belonging to a scheme inside
		// an ArrayList object and write it to the scheme file.
		Object keyset[] = mainListForSchemeFilesHaveToBeCreate.keySet()
				.toArray();

		for (int i = 0; i < keyset.length; i++) {
			List mainListObject = (List) mainListForSchemeFilesHaveToBeCreate
					.get(keyset[i]);
			List toolBoxListObject = (List) toolBoxListForSchemeFilesHaveToBeCreate
					.get(keyset[i]);
			List rightClickListObject = (List) rightClickListForSchemeFilesHaveToBeCreate
					.get(keyset[i]);
			List primaryListObject = (List) primaryListForSchemeFilesHaveToBeCreate
					.get(keyset[i]);

			ArrayList layoutsOfAScheme = new ArrayList();
			layoutsOfAScheme.add(mainListObject);
			layoutsOfAScheme.add(toolBoxListObject);
			layoutsOfAScheme.add(rightClickListObject);
			layoutsOfAScheme.add(primaryListObject);

			createNewSchemeFile(keyset[i].toString().trim(), layoutsOfAScheme);
		}
		logger.debug("createAllSchemeFiles(): Done!");
	}

	/**
	 * Writes one serialized layout file into the user directory, replacing any file of that name.
	 */
	private void createNewSchemeFile(String fileName, List listOfLayouts) {
		java.io.ObjectOutputStream os = null;
		java.io.FileOutputStream fos = null;
		File file = new File(InterWrite.getUserInterWriteDir()
				+ File.separator + fileName.trim());
		try {
			// A failed delete throws a SecurityException, which the IOException catch below does
			// not take, so it reaches the caller; a failed createNewFile is only logged.
			if (file.exists()) {
				if (file.delete() == false)
					throw new SecurityException();
			}

			if (file.createNewFile() == false)
				throw new IOException();
			fos = new java.io.FileOutputStream(file);
			os = new java.io.ObjectOutputStream(fos);

			// Closing the ObjectOutputStream also closes the FileOutputStream beneath it.
			os.writeObject(listOfLayouts);
			os.close();
		} catch (IOException ioe) {
			logger.error("createNewSchemeFile(): Exception is: ", ioe);
		}
	}

	/**
	 * Returns a scroll pane containing the tools.
	 * 
	 * @param panelComponents
	 *            ToolsPanel containing all the tools.
	 * @return resizable scroll panel
	 */
	private JScrollPane createScrollPanel(ToolsPanel panelComponents) {
		// The pane is 11 x 5 cells (286 x 130) and never scrolls sideways, so the panel inside
		// grows downwards by whole rows through updatePanelPreferredSize and scrolls vertically.
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Dimension preferredSize = new Dimension(
				(int)(optionDimension.getWidth() * 11),
				(int)(optionDimension.getHeight() * 5));
		scrollPane.setPreferredSize(preferredSize);
		scrollPane.setSize(preferredSize);
		scrollPane.setViewportView(panelComponents);
		return scrollPane;
	}

	/**
	 * Returns a top part panel of size 680 X 70 which contains the scheme
	 * combo box and the save, delete and remove all buttons.
	 * 
	 * @return resizable top Head Panel
	 */
	private ToolsPanel getTopHeadPanel() {
		// The stored preference holds a resource key for a default scheme and the plain name for a
		// user scheme; both are turned into the name shown in the combo box.
		ToolsPanel topHeadPanel = new ToolsPanel("TopHeadPanel",
				new FlowLayout(FlowLayout.LEFT), "CURRENT");
		topHeadPanel.setSize(680, 70);

		saveSchemeButton = new JButton(ValueOf.res.getString("SAVE_SCHEME_BUTTON"));
		deleteSchemeButton = new JButton(ValueOf.res.getString("DELETE_SCHEME_BUTTON"));
		removeAllButton = new JButton(ValueOf.res.getString("REMOVE_ALL"));

		schemeComboBox = new JComboBox(schemeNames.toArray());
		schemeComboBox.setPreferredSize(new Dimension(150, 28));
		saveSchemeButton.setPreferredSize(new Dimension(150, 28));
		deleteSchemeButton.setPreferredSize(new Dimension(150, 28));
		removeAllButton.setPreferredSize(new Dimension(150, 28));

		if (!Constants.MAC) {
			saveSchemeButton.setBackground(ValueOf.BGColor);
			deleteSchemeButton.setBackground(ValueOf.BGColor);
			removeAllButton.setBackground(ValueOf.BGColor);
		}

		topHeadPanel.add(schemeComboBox);
		topHeadPanel.add(saveSchemeButton);
		topHeadPanel.add(deleteSchemeButton);
		topHeadPanel.add(removeAllButton);

		String name = Constants.interwrite.prefs.getToolbarSchemeName(
				"ToolbarSchemeName", "FACTORY_BASIC_SCHEME_OPTION");
		if (name.equals("FACTORY_BASIC_SCHEME_OPTION")) {
			name = ValueOf.res.getString("FACTORY_BASIC_SCHEME_OPTION");
		} else if (name.equals("INTERMEDIATE_SCHEME_OPTION")) {
			name = ValueOf.res.getString("INTERMEDIATE_SCHEME_OPTION");
		} else if (name.equals("ADVANCED_SCHEME_OPTION")) {
			name = ValueOf.res.getString("ADVANCED_SCHEME_OPTION");
		}
		// A scheme whose layout file could not be read is not listed, so the factory basic
		// scheme is shown instead, as Annotation does for a missing layout file.
		if (!schemeNames.contains(name)) {
			name = ValueOf.res.getString("FACTORY_BASIC_SCHEME_OPTION");
		}
		// firstScheme, selectedScheme and lastSelectedScheme all start at the same name, so the
		// listener's first comparison sees no change.
		firstScheme = name;
		selectedScheme = name;
		lastSelectedScheme = name;
		schemeComboBox.setSelectedItem(name);

		// Listeners for schemeButtons : delete , save
		schemeComboBoxListener = getActionListener();
		// The listener is attached after the first setSelectedItem, so the initial selection does
		// not run it.
		schemeComboBox.addActionListener(schemeComboBoxListener);

		// A default scheme cannot be overwritten, so saving it opens the name dialog and the
		// panels go into a new scheme; a user scheme is re-queued in place only if there are
		// unsaved changes. In both cases the files are written later, by OK, delete or the confirm
		// dialog.
		saveSchemeButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				value.setCase(3);
				// If the selected scheme is default one
				// then we are asking for a scheme name
				// because we are not allowed to save the changes
				// to any existing default scheme.
				if (_isDefaultScheme(schemeComboBox.getSelectedItem()
						.toString())) {
					ValueOf.cameFROM = 2;
					if (sip == null)
						sip = ShowInputDialog.getClassObject();
					sip.showDialog();
				} else {
					if (value.getDialogStatus() == true) {
						// We don't ask for any scheme name
						// again since it is an already name given one
						// At the same time we are prepared to update the
						// toolbars as per current panel status.
						Constants.interwrite.prefs.ctp.updateSchemes();
					}
				}
				// Cleared whatever the branch, so leaving the page after a save does not ask
				// again.
				value.setDialogStatus(false);
			}
		});

		deleteSchemeButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				// The handler does nothing unless the button is enabled;
				// updateDeleteSchemeButtonStatus disables it for the default schemes.
				if (deleteSchemeButton.isEnabled()) {
					String scheme = schemeComboBox.getSelectedItem().toString();
					int opt = 1;
					// On Mac a custom Yes/No dialog with No as the default is used; in both
					// dialogs 0 means Yes, either as the first option or as
					// JOptionPane.YES_OPTION.
					if (Constants.MAC) {
						Object[] options = { ValueOf.res.getString("Yes"),
								ValueOf.res.getString("No") };
						opt = JOptionPane
								.showOptionDialog(
										Constants.interwrite.prefs.prefDialog,
										ValueOf.res
												.getString("DELETE_SCHEME_CONFIRMATION_MSG")
												+ " " + scheme + "?",
										"Interwrite WorkSpace",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[1]);
					} else {
						opt = JOptionPane
								.showConfirmDialog(
										Constants.interwrite.prefs.prefDialog,
										ValueOf.res
												.getString("DELETE_SCHEME_CONFIRMATION_MSG")
												+ " " + scheme + "?",
										"Interwrite WorkSpace",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null);
					}
					if (opt == 0) {
						value.setDialogStatus(false);
						// The dialog status is cleared first so the combo box change made inside
						// deleteData loads the next scheme without a save prompt.
						deleteData(schemeComboBox.getSelectedItem().toString());
					}
				}
			}
		});

		removeAllButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (removeAllButton.isEnabled()) {
					// Created once and reused for later clicks.
					if (workspaceWarningDialogBox == null) {
						workspaceWarningDialogBox = new DialogForRemoveAll(
								Constants.interwrite.prefs.prefDialog,
								"WORKSPACE_WARNING", true);
					}
					workspaceWarningDialogBox.showRemoveAllDialogBox();
				}
			}
		});
		addMouseListeners(topHeadPanel);
		logger.debug("getTopHeadPanel(): comprises of (shemeComboBox, Save-Delete-RemoveAll buttons) Done!");
		return topHeadPanel;
	}

	/**
	 * Handles a change of the combo box selection and decides whether to load the chosen scheme or
	 * first ask about unsaved changes.
	 */
	private ActionListener getActionListener() {
		logger.debug("getActionListener(): ActionListener for schemeComboBox Done!");
		return new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				JComboBox c = (JComboBox) ae.getSource();
				if (ae.getActionCommand().equalsIgnoreCase("comboBoxChanged")
						&& c.getSelectedItem() != null) {
					// do the corresponding action

					// NOTE::SchemeSelected method has to be called both from
					// scheme selection and for 'NO' selection in Confirmation
					// dialog box
					if (value.getDialogStatus() == false) {
						// With no unsaved changes the guard is reopened, so a selection made after
						// an earlier prompt is handled normally.
						flag = true;
					}
					if (flag) {
						lastSelectedScheme = selectedScheme;
						selectedScheme = c.getSelectedItem().toString();
					}
					// Unsaved changes and a fresh selection: flag is closed and the prompt runs
					// with case 2. The prompt puts the previous scheme back into the combo box,
					// and that re-entry finds flag false, so selectedScheme still holds the user's
					// choice. Choosing Yes saves the panels into the previous scheme, then
					// setAllComponents selects and loads the chosen one.
					if (value.getDialogStatus() == true && flag) {
						flag = false;
						value.setCase(2);
						ValueOf.cameFROM = 4;
						showSaveConfirmDialogBox();
					} else if (flag
							&& schemeNames.contains(c.getSelectedItem()
									.toString())
							&& (!selectedScheme.equals(lastSelectedScheme))) {
						// A scheme is loaded only when the name is known and differs from the
						// previous selection, so re-selecting the current scheme does not discard
						// panel edits.
						SchemeSelected(c.getSelectedItem().toString());
					}
					// selectedScheme points to the recently selected scheme
					updatePreferences(schemeComboBox.getSelectedItem()
							.toString());
				}
			}// end of actionPerformed
		};
	}

	/**
	 * Returns a panel of size 680 X 180 which contains the main toolbar panel
	 * and the toolbox panel, each with its label.
	 * 
	 * @return resizable panel which contains mainToolbar panel and toolboxPanel
	 */
	private ToolsPanel getMainToolbar_ToolBox_HeaderPanel() {
		// The main panel is built first because its width of 260 places the toolbox column at x
		// 120 + 260 = 380.
		ToolsPanel mainToolbar_ToolBox_Header_Panel = new ToolsPanel(
				"MainToolbar_ToolBox_Header_Panel", null, "");
		mainToolbar_ToolBox_Header_Panel.setSize(680, 180);

		// The toolbox gets its mouse tool as soon as it is built.
		mainToolPanel = getMainPanel();
		toolboxPanel = getToolBoxPanel();

		// Add the specific mandatory buttons
		addMouseTool(toolboxPanel);

		// Not using the Title border, instead labels name the panels
		JLabel mLabel = new JLabel(ValueOf.res.getString("MAIN_TOOLBAR"));
		JLabel tLabel = new JLabel(ValueOf.res.getString(toolbox.getName()));
		JLabel mImgLabel = new JLabel("");
		JLabel tImgLabel = new JLabel("");

		mLabel.setSize(new Dimension(300, 50));
		tLabel.setSize(new Dimension(300, 50));

		mImgLabel.setIcon(LoadResource.loadImageIcon("Workspace_16x16.png"));
		mImgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tImgLabel.setIcon(LoadResource.loadImageIcon("tools_16x16.png"));
		tImgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mImgLabel.setSize(22, 22);
		tImgLabel.setSize(22, 22);

		mImgLabel.setBorder(LineBorder.createGrayLineBorder());
		tImgLabel.setBorder(LineBorder.createGrayLineBorder());

		mainToolbar_ToolBox_Header_Panel.add(mImgLabel);
		mainToolbar_ToolBox_Header_Panel.add(mLabel);
		// Both scroll panes are replaced here, so the ones created with the fields are never
		// shown.
		mainPanelScrollPane = createScrollPanel(mainToolPanel);

		toolboxPanelScrollPane = createScrollPanel(toolboxPanel);

		mainToolbar_ToolBox_Header_Panel.add(mainPanelScrollPane);
		mainToolbar_ToolBox_Header_Panel.add(tImgLabel);
		mainToolbar_ToolBox_Header_Panel.add(tLabel);
		mainToolbar_ToolBox_Header_Panel.add(toolboxPanelScrollPane);

		mImgLabel.setLocation(25, 10);
		mLabel.setLocation(55, 0);
		mainPanelScrollPane.setLocation(25, 35);

		tImgLabel.setLocation(120 + mainToolPanel.getWidth(), 10);
		tLabel.setLocation(150 + mainToolPanel.getWidth(), 0);
		toolboxPanelScrollPane.setLocation(120 + mainToolPanel.getWidth(), 35);

		addMouseListeners(mainToolbar_ToolBox_Header_Panel);
		logger.debug("getMainToolbar_ToolBox_HeaderPanel(): comprises of MainToolbar Panel and its header , Toolbox Panel and its header");
		return mainToolbar_ToolBox_Header_Panel;
	}

	/**
	 * Re-sizes the three scrollable drop panels to their tool counts; the hidden primary panel is
	 * not scrolled and is left alone.
	 */
	public void updatePanelsWithScrollers() {
		updatePanelPreferredSize(mainToolPanel);
		updatePanelPreferredSize(toolboxPanel);
		updatePanelPreferredSize(rightClickToolPanel);
	}

	private void updatePanelPreferredSize(JPanel mPanel) {
		// Rows are count / 10 + 1, so a full row always adds an empty one: 9 tools give 1 row and
		// a size of 270 x 36, 10 tools give 2 rows and 270 x 62. The hidden mouse tool is counted
		// as well.
		int noOfRows = ((mPanel.getComponentCount() / 10)) + 1;
		int noOfCols = 10;
		int extra = 10;
		Dimension preferredSizeForMainPanel = new Dimension(
				(int) (extra + optionDimension.getWidth() * noOfCols),
				(int) (extra + optionDimension.getHeight() * noOfRows));
		mPanel.setPreferredSize(preferredSizeForMainPanel);
	}

	/**
	 * Returns a TitledBorder panel holding the available tools panel.
	 * 
	 * @return resizable panel which contains Title Border and available tools
	 *         panel
	 */
	private ToolsPanel getAvailableToolHeaderPanel() {
		// The header is 40 pixels taller than the 78-pixel tool panel inside it, giving 118.
		ToolsPanel availableToolHeaderPanel = new ToolsPanel(
				"AvailableToolHeaderPanel", null, "AVAILABLE_TOOLS");
		avalToolPanel = getAvailableToolPanel();

		availableToolHeaderPanel.add(avalToolPanel);
		avalToolPanel.setLocation(25, 25);
		addMouseListeners(availableToolHeaderPanel);
		availableToolHeaderPanel.setSize(680, avalToolPanel.getHeight() + 40);
		logger.debug("getAvailableToolHeaderPanel(): comprises of Available TitleBorder and Panel");
		return availableToolHeaderPanel;
	}

	/**
	 * Returns a panel of size 640 X 78 which contains the available tools.
	 * Each tool listens for mouse events so it can be dragged into the other
	 * panels.
	 * 
	 * @return resizable panel which contains available tools panel
	 */
	private ToolsPanel getAvailableToolPanel() {
		ToolsPanel atp = new ToolsPanel("AvailableTool Panel", ValueOf.myLayout,"");
		// 26 x 25 - 10 = 640 wide and 3 rows, 78 pixels, high.
		atp.setSize((int) (optionDimension.getHeight() * 25 - 10),
				(int) (optionDimension.getHeight() * 3));

		for (int i = 0; i < avlButtons.length; i++) {
			// The index test leaves out the last array entry, the Toolbox button.
			if (i != avlButtons.length - 1) {
				// Tool names double as resource keys for their tooltips.
				avlButtons[i].setToolTipText(ValueOf.res
						.getString(avlButtons[i].getName()));

				// The array's own Tool objects go into this panel; drops elsewhere use copies from
				// createToolObject, and a drag out of this panel never removes the original.
				if (Constants.MAC) {
					addTool(avlButtons[i], atp);
				} else {
					if (!isMacTool(avlButtons[i].getName())) {
						addTool(avlButtons[i], atp);
					}
				}
			}
		}
		addMouseListeners(atp);
		logger.debug("getAvailableToolPanel(): indicates Available Panel");
		return atp;
	}

	/**
	 * Returns the panel where tools can be dropped. Only a pair of listeners
	 * decide whether a drag is legal or not.
	 * 
	 * @return resizable main panel where tools can be dropped.
	 */
	private ToolsPanel getMainPanel() {
		ToolsPanel mp = new ToolsPanel("Main Panel", ValueOf.myLayout, null);
		// 260 x 130 pixels, ten cells by five.
		mp.setSize((int) (optionDimension.getWidth() * 10),
				(int) (optionDimension.getHeight() * 5));

		addMouseListeners(mp);
		logger.debug("getMainPanel(): Done!");
		return mp;
	}

	/**
	 * Returns the toolbox panel where tools can be dropped. Only a pair of
	 * listeners decide whether a drag is legal or not.
	 * 
	 * @return resizable panel where tools can be dropped.
	 */
	private ToolsPanel getToolBoxPanel() {
		// Same size as the main panel; the mouse tool is added by the header builder.
		ToolsPanel tp = new ToolsPanel("ToolBox Panel", ValueOf.myLayout, null);
		tp.setSize((int) (optionDimension.getWidth() * 10),
				(int) (optionDimension.getHeight() * 5));

		addMouseListeners(tp);
		logger.debug("getToolBoxPanel(): Done!");
		return tp;
	}

	/**
	 * Returns a panel which contains the scrollable right click toolbar
	 * panel.
	 * 
	 * @return resizable rightClickToolbarPanel which contains right click
	 *         toolbar
	 */
	private ToolsPanel getRightClickToolbarHeaderPanel() {
		ToolsPanel rightClickToolbarHeaderPanel = new ToolsPanel(
				"Right Click Toolbar Header Panel", null,
				"RIGHT_CLICK_TOOLBAR");
		// 65 + 26 x 17 = 507 wide and 30 + 130 = 160 high.
		rightClickToolbarHeaderPanel.setSize(
				(int) (65 + optionDimension.getWidth() * 17),
				(int) (30 + optionDimension.getHeight() * 5));
		rightClickToolPanel = getRightClickToolbarPanel();

		rightClickToolPanelScrollPane = createScrollPanel(rightClickToolPanel);
		rightClickToolbarHeaderPanel.add(rightClickToolPanelScrollPane);
		// The pane made by createScrollPanel is resized to 467 x 130 to fill this wider header.
		rightClickToolPanelScrollPane
				.setSize((int) (25 + optionDimension.getWidth() * 17),
						(int) (optionDimension.getHeight() * 5));
		rightClickToolPanelScrollPane.setLocation(25, 20);

		addMouseListeners(rightClickToolbarHeaderPanel);
		logger.debug("getRightClickToolbarHeaderPanel(): Done!");
		return rightClickToolbarHeaderPanel;
	}

	/**
	 * Returns a panel where tools can be dropped.Only a pair of listeners
	 * decide whether a drag is legal or not.
	 * 
	 * @return resizable right click toolbar panel where tools can be dropped.
	 */
	private ToolsPanel getRightClickToolbarPanel() {
		ToolsPanel rightClickToolbarPanel = new ToolsPanel(
				"Right Click Toolbar", ValueOf.myLayout, null);
		rightClickToolbarPanel.setSize((int) (optionDimension.getWidth() * 10),
				(int) (optionDimension.getHeight() * 5));

		addMouseListeners(rightClickToolbarPanel);
		logger.debug("getRightClickToolbarPanel(): Done!");
		return rightClickToolbarPanel;
	}

	/**
	 * Returns a hidden panel which contains the primaryToolbar panel.
	 * 
	 * @return resizable primaryToolbar Panel
	 */
	private ToolsPanel getPrimaryToolHeaderPanel() {
		// 30 + 182 = 212 wide and 30 + 52 = 82 high. Hidden, yet its list is still loaded, saved
		// and limited to six tools by checkPrimaryToolLimit.
		ToolsPanel primaryToolbarHeaderPanel = new ToolsPanel(
				"Primary Tool Header Panel", null, "PRIMARY_TOOLBAR");
		primaryToolbarHeaderPanel.setSize(
				(int) (30 + optionDimension.getWidth() * 7),
				30 + (int) (optionDimension.getWidth() * 2));
		primaryToolPanel = getPrimaryToolPanel();

		primaryToolbarHeaderPanel.add(primaryToolPanel);
		primaryToolPanel.setLocation(15, 20);
		addMouseListeners(primaryToolbarHeaderPanel);
		primaryToolbarHeaderPanel.setVisible(false);
		logger.debug("getPrimaryToolHeaderPanel(): Done!");
		return primaryToolbarHeaderPanel;
	}

	/**
	 * Returns a panel where tools can be dropped. (only a pair of listeners
	 * decide whether a drag is legal or not.
	 * 
	 * @return resizable primaryToolbar panel which contains primary tools.
	 */
	private ToolsPanel getPrimaryToolPanel() {
		ToolsPanel primaryToolPanel = new ToolsPanel("Primary Toolbar", ValueOf.myLayout, "");
		// Seven cells wide, 182 pixels, and 52 - 5 = 47 high.
		primaryToolPanel.setSize((int) (optionDimension.getWidth() * 7),
				((int) (optionDimension.getWidth() * 2)) - 5);

		addMouseListeners(primaryToolPanel);
		primaryToolPanel.setVisible(false);
		logger.debug("getPrimaryToolPanel(): Done!");
		return primaryToolPanel;
	}

	/**
	 * First step of a drop, run before the target is checked: the positions are taken from the
	 * untouched lists, then the dragged tool leaves its source panel unless that is the available
	 * panel. A drop the target then refuses therefore takes the tool off the panel it came from.
	 */
	private void updateExistanceOfMousePressedTool() {
		posOfMousePressedToolBeforeRemoving = -1;
		posOfLastMouseEnteredToolBeforeRemoving = -1;
		if (lastMouseEnteredTool != null && lastEnteredPanel != null) {
			posOfLastMouseEnteredToolBeforeRemoving = lastEnteredPanel.toolList
					.indexOf(lastMouseEnteredTool.getName());
		}
		// mousePressedToolPanel is set by the press handler and must not be null here.
		posOfMousePressedToolBeforeRemoving = mousePressedToolPanel.toolList
				.indexOf(mousePressedTool.getName());
		logger.debug("updateExistanceOfMousePressedTool(): posOfMousePressedToolBeforeRemoving = "
				+ posOfMousePressedToolBeforeRemoving);
		if (!mousePressedToolPanel.getName().equals(avalToolPanel.getName())) {
			mousePressedToolPanel.removeTool(mousePressedTool);
			value.setDialogStatus(true);
			updatePanelPreferredSize(mousePressedToolPanel);
		}
	}

	/**
	 * Adds a copy of the dragged tool to the entered panel when that is one of the four drop
	 * panels and does not already hold a tool of that name.
	 */
	private void addMousePressedToolInRequiredLocation() {
		if (lastEnteredPanel != null
				&& isInFourPanels(lastEnteredPanel)
				&& !lastEnteredPanel.isExist(mousePressedTool.getName())) {

			Tool newTool = createToolObject(mousePressedTool);
			int indexOfNewToolToBeAdded = -1;
			// For a move within one panel the saved positions are from before removal. Example
			// with A, B, C, D: A (0) onto B (1) is adjacent, index 1, giving B, A, C, D; A (0)
			// onto C (2) moves forward, index 1, giving B, A, C, D; D (3) onto B (1) moves
			// backward, index 1, giving A, D, B, C.
			if (lastEnteredPanel.getComponentCount() > 0) {
				// lastEnteredPanel is a panel which has some components in it.
				if (lastMouseEnteredTool != null) {
					if (mousePressedToolPanel.getName().equals(
							lastEnteredPanel.getName())) {
						// Tool moved within the same panel
						if (posOfMousePressedToolBeforeRemoving + 1 == posOfLastMouseEnteredToolBeforeRemoving) {
							// Dropped on the tool right after its old
							// position
							indexOfNewToolToBeAdded = posOfLastMouseEnteredToolBeforeRemoving;
							raiseON(newTool);

						} else if (posOfMousePressedToolBeforeRemoving < posOfLastMouseEnteredToolBeforeRemoving) {
							// Moved forward: the removal shifted the later
							// tools one position back
							indexOfNewToolToBeAdded = posOfLastMouseEnteredToolBeforeRemoving - 1;
							raiseON(lastMouseEnteredTool);

						} else if (posOfMousePressedToolBeforeRemoving > posOfLastMouseEnteredToolBeforeRemoving) {
							// Moved backward: insert at the last entered
							// tool position
							indexOfNewToolToBeAdded = posOfLastMouseEnteredToolBeforeRemoving;

							raiseON(newTool);
						}

					} else {
						// Tool comes from another panel, so add it at the
						// last entered tool position.
						indexOfNewToolToBeAdded = posOfLastMouseEnteredToolBeforeRemoving;
						raiseON(newTool);
					}

					// An index of -1, left when the entered tool's name is not in this panel's
					// toolList, makes Container.add append; addInTools below gets the same index.
					lastEnteredPanel.add(newTool, indexOfNewToolToBeAdded);
				} else {
					// The pointer is over the panel but not over a tool, so the copy goes to the
					// end.
					lastEnteredPanel.add(newTool);
				}

			} else {
				// lastEnteredPanel is an empty panel
				lastEnteredPanel.add(newTool);
			}
			logger.debug("addMousePressedToolInRequiredLocation(): insertPos = "
					+ indexOfNewToolToBeAdded);
			// toolList gets the name at the same position as the component, keeping both orders
			// equal.
			lastEnteredPanel.addInTools(newTool.getName(), indexOfNewToolToBeAdded);
			updatePanelPreferredSize(lastEnteredPanel);
			// Display the saving confirmation dialog box only
			// when operation is done on UI part.
			value.setDialogStatus(true);
		}

	}

	/**
	 * Sets the drag cursor for the tool over the panel the pointer last entered.
	 */
	private void changeCursor(Tool tool) {
		logger.debug("changeCursor(): tool = " + tool.getName());
		updateCursor(tool, lastEnteredPanel);
		Constants.interwrite.prefs.prefDialog.setCursor(cursor);
	}

	private boolean isMacTool(String name) {
		for (int i = 0; i < macSpecificTools.length; i++) {
			if (macSpecificTools[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares by identity, so only the four drop panels of this page pass, not the available or
	 * header panels.
	 */
	private boolean isInFourPanels(ToolsPanel tempPanel) {
		if (tempPanel == mainToolPanel || tempPanel == toolboxPanel
				|| tempPanel == rightClickToolPanel
				|| tempPanel == primaryToolPanel)
			return true;
		return false;
	}

	/**
	 * Refuses a drop when no panel has been entered yet or when the target is the primary panel
	 * and it already holds six or more components.
	 */
	private boolean checkPrimaryToolLimit() {
		if (lastEnteredPanel != null) {
			if (lastEnteredPanel == primaryToolPanel
					&& primaryToolPanel.getComponentCount() >= 6) {
				return false;
			}
			return true;
		}
		return false;
	}

	private boolean checkOtherConditions() {
		// True when the target is the main panel or the dragged tool is not the Toolbox button, so
		// the Toolbox button can only be dropped on the main toolbar.
		if (!((lastEnteredPanel == mainToolPanel) || !(mousePressedTool
				.getName().equals(toolbox.getName())))) {
			return false;
		}
		return true;
	}

	/**
	 * Used only for the cursor: true when the Toolbox button is carried over the toolbox,
	 * available, right-click or primary panel, which draws the red cross.
	 */
	private boolean checkToolBoxCase() {
		boolean result = false;
		if (mousePressedTool.getName().equals(toolbox.getName())) {
			// When you start carrying the Tools panel
			if (lastEnteredPanel == toolboxPanel
					|| lastEnteredPanel == avalToolPanel
					|| lastEnteredPanel == rightClickToolPanel
					|| lastEnteredPanel == primaryToolPanel) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Fills schemeNames and the four layout lists from the properties file and the layout files it
	 * names, one entry per readable scheme at the same index in every list.
	 */
	private void getAllSchemesFromSchemeFile(String directoryToloadLayoutFiles) {
		try {
			defaultSchemeNames.clear();
			Properties schemesFileProps = null;
			FileInputStream schemesFile = null;

			String schemeFileName = "schemesFile.properties";

			File schemesfile = new File(directoryToloadLayoutFiles
					+ File.separator + schemeFileName);
			schemesFile = new FileInputStream(schemesfile);
			InputStream stream = new BufferedInputStream(schemesFile);
			schemesFileProps = new Properties();
			schemesFileProps.load(stream);

			// Properties is a Hashtable, so the keys come in hash order, not file order; the combo
			// box and all index-based lists follow this order.
			Enumeration en = schemesFileProps.keys();
			String key = null;
			String value = null;

			while (en.hasMoreElements()) {
				key = (String) en.nextElement();
				value = schemesFileProps.getProperty(key);
				// Only entries naming a .layout file are treated as schemes.
				if (value.endsWith(".layout")) {
					// Schemes names are stored inside schemesFile.properties
					// as
					// schemeName ==> schemeFilename (trimmed)
					String schemeName = key;
					schemesHM.put(key, value);

					ArrayList li = null;
					try {
						FileInputStream iStream = new FileInputStream(
								directoryToloadLayoutFiles + File.separator + value);
						ObjectInputStream oi = new ObjectInputStream(iStream);
						li = (ArrayList) oi.readObject();
						oi.close();
					} catch (Exception e) {
						// An unreadable layout file skips only its own scheme. Its key stays in
						// schemesHM, so the properties file rewritten from it still names it.
						logger.error(
								"getAllSchemesFromSchemeFile(): Exception is: ", e);
						continue;
					}
					// After this block the list holds exactly four entries, in the order main,
					// toolbox, right-click, primary.
					ArrayList allGrouplayoutList = new ArrayList();

					// Files of the older format hold only the main toolbar
					// list; the toolbox, right click and primary lists are
					// filled with the defaults.
					if (li.get(0) instanceof IWTool) {
						// IT IS HAVING OLDER FORMAT
						allGrouplayoutList.add(li);
						// Old-format file: the whole list is the main toolbar, and the other three
						// groups take the intermediate defaults.
						allGrouplayoutList
								.add(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
						allGrouplayoutList
								.add(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
						allGrouplayoutList
								.add(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
					} else {
						// New-format file holding four lists; the code reads all four, so a
						// shorter list throws and the outer catch ends the load there. An empty
						// main list in either format does the same.
						allGrouplayoutList.add(li.get(0));
						allGrouplayoutList.add(li.get(1));

						// An empty right-click or primary list is replaced by the intermediate
						// default, the same rule that addNewData applies when saving.
						if (((List) li.get(2)).size() > 0) {
							allGrouplayoutList.add(li.get(2));
						} else {
							// empty right click list gets the default one
							allGrouplayoutList
									.add(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
						}

						if (((List) li.get(3)).size() > 0) {
							allGrouplayoutList.add(li.get(3));
						} else {
							allGrouplayoutList
									.add(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
						}
					}

					for (int i = 0; i < allGrouplayoutList.size(); i++) {
						List listOfLayoutsOfType_I = (List) allGrouplayoutList
								.get(i);
						switch (i) {
						case 0:
							mainToolBarLayoutList
									.add(new IWToolBarLayout(
											(IWTool[]) listOfLayoutsOfType_I
													.toArray(new IWTool[] {})));
							break;
						case 1:
							toolBoxLayoutList
									.add(new IWToolBarLayout(
											(IWTool[]) listOfLayoutsOfType_I
													.toArray(new IWTool[] {})));
							break;
						case 2:
							rightClickToolBarLayoutList
									.add(new IWToolBarLayout(
											(IWTool[]) listOfLayoutsOfType_I
													.toArray(new IWTool[] {})));
							break;
						case 3:
							primaryToolBarLayoutList
									.add(new IWToolBarLayout(
											(IWTool[]) listOfLayoutsOfType_I
													.toArray(new IWTool[] {})));
							break;
						}
					}

					// Default schemes are listed under their localized names and recorded as
					// defaults; schemesHM keeps the raw key.
					if (schemeName.equals("FACTORY_BASIC_SCHEME_OPTION")) {
						schemeName = ValueOf.res
								.getString("FACTORY_BASIC_SCHEME_OPTION");
						defaultSchemeNames.add(schemeName);
					} else if (schemeName.equals("INTERMEDIATE_SCHEME_OPTION")) {
						schemeName = ValueOf.res
								.getString("INTERMEDIATE_SCHEME_OPTION");
						defaultSchemeNames.add(schemeName);
					} else if (schemeName.equals("ADVANCED_SCHEME_OPTION")) {
						schemeName = ValueOf.res
								.getString("ADVANCED_SCHEME_OPTION");
						defaultSchemeNames.add(schemeName);
					}
					schemeNames.add(schemeName);
				}
			} // end of while

			// Reached only when every entry was processed; the file is not closed when an
			// exception ends the load.
			schemesFile.close();

		} catch (Exception e) {
			// A missing or unreadable properties file ends the whole load, so no scheme is listed.
			logger.error(
					"getAllSchemesFromSchemeFile(): Exception is: ", e);
		}
	}

	private Tool getToolObject(String name) {
		Tool toolObject = null;
		// Builds a fresh Tool without listeners from the entry of the same name in avlButtons, so
		// a name missing there cannot be shown in any panel; null for a null or unknown name.
		for (int i = 0; i < avlButtons.length; i++) {
			if (name == null)
				break;
			Tool tempTool = avlButtons[i];
			if (tempTool.getName().equals(name)) {
				toolObject = new Tool(name, tempTool.getImageName());
			}
		}
		return toolObject;
	}

	/**
	 * Rebuilds all four panels from the scheme's stored layouts, then restores the page's fixed
	 * rules. The name must be in schemeNames, since its index is used directly in every list.
	 */
	public void SchemeSelected(String schemeName) {

		int index = schemeNames.indexOf(schemeName);

		updatePanel(mainToolPanel, mainToolBarLayoutList, index);
		updatePanel(toolboxPanel, toolBoxLayoutList, index);
		updatePanel(rightClickToolPanel, rightClickToolBarLayoutList, index);
		updatePanel(primaryToolPanel, primaryToolBarLayoutList, index);

		updateDeleteSchemeButtonStatus(schemeName);

		// Add the specific mandatory buttons
		if (!toolboxPanel.isExist(mouse.getName())) {
			addMouseTool(toolboxPanel);
		}
		// Both the toolbox and the main toolbar always end up with a hidden mouse tool.
		if (!mainToolPanel.isExist(mouse.getName())) {
			addMouseTool(mainToolPanel);
		}
		// The Toolbox button belongs on the main toolbar only while the toolbox holds something
		// besides its mouse tool, i.e. two or more components.
		if (toolboxPanel.getComponentCount() < 2) {
			if (mainToolPanel.isExist(toolbox.getName())) {
				removeToolBoxItemFromMainToolPanel();
			}
		} else if (toolboxPanel.getComponentCount() > 1) {
			if (!mainToolPanel.isExist(toolbox.getName())) {
				Tool newTool = createToolObject(toolbox);
				mainToolPanel.add(newTool);
				mainToolPanel.addInTools(newTool.getName(), -1);
			}
		}
		updatePanelsWithScrollers();
	}

	private void updatePanel(ToolsPanel panel, ArrayList list, int pos) {
		// Clears the panel and refills it from the layout at pos, skipping unknown names,
		// duplicates and tools addTool refuses.
		IWToolBarLayout layout = (IWToolBarLayout) list.get(pos);
		panel.removeAllTools();
		if (layout != null) {
			for (int i = 0; i < layout.numOfTools(); i++) {
				String toolName = layout.peekAtTool(i).toString();
				Tool newToolOfPanel = getToolObject(toolName);
				if (newToolOfPanel != null
						&& !panel.isExist(newToolOfPanel.getName())) {
					if (Constants.MAC) {
						addTool(newToolOfPanel, panel);
					} else {
						// For Windows and Linux
						if (!isMacTool(newToolOfPanel.getName())) {
							addTool(newToolOfPanel, panel);
						}
					}
					// The mouse tool is hidden in the main and toolbox panels, so it is saved with
					// them but cannot be dragged.
					if (newToolOfPanel.getName().equals(mouse.getName())) {
						if (panel == mainToolPanel || panel == toolboxPanel) {
							newToolOfPanel.setVisible(false);
						}
					}

				}
			}
		}
		// The hide-then-show forces the panel to lay out and repaint its new children.
		panel.setVisible(false);
		panel.setVisible(true);
		logger.debug("updatePanel(): panel = " + panel.getName() + " ,list = "
				+ list + " ,pos = " + pos);
	}

	/**
	 * Adds a tool with drag listeners, appending its name to toolList. IWCalibrate is never added,
	 * and the recognition and keyboard tools only when their features are enabled.
	 */
	public void addTool(Tool tool, ToolsPanel panel) {

		if (tool.getName().equalsIgnoreCase("IWCalibrate")) {
			return;
		}

		if (tool.getName().equalsIgnoreCase(HWR)) {
			if (!Constants.HWR)
				return;
		}
		if (tool.getName().equalsIgnoreCase(KEYBOARD)) {
			if (!Constants.KEYBOARD)
				return;
		}
		// A panel never holds two tools of the same name.
		if (!panel.isExist(tool.getName())) {
			addMouseListeners(tool);
			panel.add(tool);
			panel.addInTools(tool.getName(), -1);
		}
	}

	/**
	 * Appends a hidden-where-needed copy of the mouse tool without checking for one already there;
	 * callers check isExist or start from an emptied panel.
	 */
	public void addMouseTool(ToolsPanel panel) {
		Tool newToolOfPanel = createToolObject(mouse);
		panel.add(newToolOfPanel);
		panel.addInTools(mouse.getName(), -1);
		if (panel == mainToolPanel || panel == toolboxPanel) {
			newToolOfPanel.setVisible(false);
		}
	}

	private void removeToolBoxItemFromMainToolPanel() {
		// Relies on toolList order matching component order to find the Toolbox button's
		// component.
		int pos = mainToolPanel.toolList.indexOf(toolbox.getName());
		Tool toolBoxTool = (Tool) mainToolPanel.getComponent(pos);
		mainToolPanel.removeTool(toolBoxTool);
		logger.debug("removeToolBoxItemFromMainToolPanel(): Done!");
	}

	private void updateDeleteSchemeButtonStatus(String selectedScheme) {
		if (_isDefaultScheme(selectedScheme)) {
			deleteSchemeButton.setEnabled(false);
		} else {
			deleteSchemeButton.setEnabled(true);
		}
		logger.debug("updateDeleteSchemeButtonStatus(): Done!");
	}

	private void updateRemoveAllButtonStatus() {
		// enabled only when user defined schemes exist
		if (schemeNames.size() > 3) {
			// Three names belong to the default schemes, so a fourth name means a user scheme
			// exists.
			removeAllButton.setEnabled(true);
		} else {
			removeAllButton.setEnabled(false);
		}
		logger.debug("updateRemoveAllButtonStatus(): Done!");
	}

	/**
	 * Stores the chosen scheme in the preferences: a default scheme as its resource key with a
	 * fixed layout file, a user scheme as its name with the file from schemesHM.
	 */
	private void updatePreferences(String selectedScheme) {
		if (_isDefaultScheme(selectedScheme)) {
			deleteSchemeButton.setEnabled(false);
			if (selectedScheme.equals(ValueOf.res.getString("FACTORY_BASIC_SCHEME_OPTION"))) {
				Constants.interwrite.prefs
						.setToolbarSchemeName("FACTORY_BASIC_SCHEME_OPTION");
				Constants.interwrite.prefs.setLayoutfilename("SCHEME1.layout");
			} else if (selectedScheme.equals(ValueOf.res.getString("INTERMEDIATE_SCHEME_OPTION"))) {
				Constants.interwrite.prefs
						.setToolbarSchemeName("INTERMEDIATE_SCHEME_OPTION");
				Constants.interwrite.prefs.setLayoutfilename("SCHEME3.layout");
			} else {
				// Any default name that is neither factory basic nor intermediate is taken as
				// advanced.
				Constants.interwrite.prefs
						.setToolbarSchemeName("ADVANCED_SCHEME_OPTION");
				Constants.interwrite.prefs.setLayoutfilename("SCHEME4.layout");
			}
		} else {
			Constants.interwrite.prefs.setToolbarSchemeName(selectedScheme);
			// User scheme names are keys of schemesHM, so addNewData must have put a new name
			// there before this runs.
			String s = schemesHM.get(selectedScheme).toString();
			Constants.interwrite.prefs.setLayoutfilename(s);
		}
		logger.debug("updatePreferences(): Done!");
	}

	/**
	 * Run when the user leaves this tab: case 3 and a true dialog result, then a save prompt if
	 * the panels changed. With cameFROM 3 a No answer only clears the change flag and reloads the
	 * selected scheme.
	 */
	public void doFinalOperationBeforeChangingTab() {
		value.setCase(3);
		if (sip != null)
			sip.setResult(true);
		if (value.getDialogStatus() == true) {
			ValueOf.cameFROM = 3;
			showSaveConfirmDialogBox();
		}
		logger.debug("doFinalOperationBeforeChangingTab(): Done!");
	}

	public void checkRightClickAndPrimaryPanels() {
		// A right-click or primary panel left empty is reset, for the selected scheme, to the
		// intermediate default, both in its stored layout and on screen.
		int pos = schemeNames.indexOf(schemeComboBox.getSelectedItem());

		if (rightClickToolPanel.getComponentCount() == 0) {
			IWToolBarLayout defaultRigtClickLayout = new IWToolBarLayout(
					IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
			rightClickToolBarLayoutList.set(pos, defaultRigtClickLayout);
			updatePanel(rightClickToolPanel, rightClickToolBarLayoutList, pos);
		}
		if (primaryToolPanel.getComponentCount() == 0) {
			IWToolBarLayout defaultPrimaryLayout = new IWToolBarLayout(
					IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
			primaryToolBarLayoutList.set(pos, defaultPrimaryLayout);
			updatePanel(primaryToolPanel, primaryToolBarLayoutList, pos);
		}
		logger.debug("checkRightClickAndPrimaryPanels(): Done!");
	}

	/**
	 * Finishes a prompt according to value.getCase(): 1 (OK) reloads the scheme and returns the
	 * preferences dialog to its general page, 2 (combo change) puts the combo box back on the
	 * chosen scheme and loads it, anything else (save or tab change) reloads it and sets case 1.
	 */
	public void setAllComponents() {
		if (sip != null && sip.getVisibleStatus() == true)
			sip.setVisibleStatus(false);

		if (value.getCase() == 1) {
			SchemeSelected(selectedScheme); // set the selected scheme which
											// user has chosen in combo boxed
			value.setDialogStatus(false);
			Constants.interwrite.prefs.setPrefsDialogToGeneral();
		} else if (value.getCase() == 2) {
			value.setDialogStatus(false);
			value.setCase(1);
			// With the dialog status already false, the listener this fires reopens flag and finds
			// no change of scheme, so SchemeSelected below does the loading.
			schemeComboBox.setSelectedItem(selectedScheme); // set the selected
															// scheme which
															// user has chosen
															// in combo boxed
			flag = true;
			SchemeSelected(selectedScheme);
		} else {
			SchemeSelected(selectedScheme); // set the selected scheme which
											// user has chosen in combo boxed
			value.setDialogStatus(false);
			value.setCase(1);
		}
		logger.debug("setAllComponents(): Done!");
	}

	private boolean _isDefaultScheme(String name) {
		// Compares with the localized names, so it must be given names as shown in the combo box.
		if (name.equals(ValueOf.res.getString("FACTORY_BASIC_SCHEME_OPTION"))
				|| name.equals(ValueOf.res
						.getString("INTERMEDIATE_SCHEME_OPTION"))
				|| name.equals(ValueOf.res.getString("ADVANCED_SCHEME_OPTION"))) {
			return true;
		}
		return false;
	}

	public void updateSchemes() {
		// A default scheme is never overwritten: the changes are saved under
		// the new scheme name entered by the user. Other schemes are updated
		// in place.
		String scheme = schemeComboBox.getSelectedItem().toString();
		// A default scheme is saved as a new scheme named by the text typed into the input dialog.
		if (_isDefaultScheme(scheme)) {
			String txtValue = sip.getTextvalue();
			addNewData(txtValue, true);
		} else {
			addNewData(scheme, false);
		}
		logger.debug("updateSchemes():  Done!");
	}

	private IWTool getIWToolObject(String toolName) {
		IWTool iwToolOject = null;
		// Linear search of IWToolBarLayout.AVAILABLE_LIST by the tool's string form; null when no
		// tool matches.
		for (int i = 0; i < IWToolBarLayout.AVAILABLE_LIST.size(); i++) {
			IWTool tool = (IWTool) IWToolBarLayout.AVAILABLE_LIST.get(i);
			if (tool != null && tool.toString().equals(toolName)) {
				iwToolOject = tool;
				break;
			}
		}
		return iwToolOject;
	}

	private List getIWToolBarLayoutList(ArrayList toolList) {

		// The array has one slot per name, so a name with no IWTool leaves a null at that
		// position.
		IWTool tools[] = new IWTool[toolList.size()];

		for (int j = 0; j < toolList.size(); j++) {
			String toolName = toolList.get(j).toString();
			IWTool iwtool = getIWToolObject(toolName);
			if (iwtool != null) {
				tools[j] = iwtool;
			}
		}
		// Arrays.asList gives a fixed-size list backed by the array.
		return Arrays.asList(tools);
	}

	private int getSCHEMEFileNumber() {
		// Numbering starts at 2; with SCHEME2.layout and SCHEME3.layout in use the result is 4.
		// The loop ends because schemesHM holds finitely many values.
		int j = 2;
		while (true) {
			String scheme = ("SCHEME" + j + ".layout").trim();
			if (!schemesHM.containsValue(scheme)) {
				return j;
			}
			j++;
		}
	}

	/**
	 * Snapshots the four panels as IWTool lists, queues them for writing under the scheme's file
	 * name, and records them either as a new scheme appended at the end of every index-aligned
	 * list or in place of the existing scheme's entries.
	 */
	private void addNewData(String schemeName, boolean isNewScheme) {
		List mainToolBarList = null;
		List toolBoxList = null;
		List rightClickToolBarList = null;
		List primaryToolBarList = null;

		// Store all the data in the proper format inside the list based on
		// whether the saving is for a new scheme or for an existing scheme.
		mainToolBarList = Collections
				.unmodifiableList(getIWToolBarLayoutList((mainToolPanel.toolList)));
		// The lists are wrapped read-only before being queued and stored.
		toolBoxList = Collections
				.unmodifiableList(getIWToolBarLayoutList((toolboxPanel.toolList)));
		rightClickToolBarList = Collections
				.unmodifiableList(getIWToolBarLayoutList((rightClickToolPanel.toolList)));
		primaryToolBarList = Collections
				.unmodifiableList(getIWToolBarLayoutList((primaryToolPanel.toolList)));
		// Empty right click or primary lists get the default lists.
		if (rightClickToolBarList.size() == 0)
			rightClickToolBarList = IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST;
		// Same default substitution as when loading, so a saved scheme never has an empty
		// right-click or primary group.
		if (primaryToolBarList.size() == 0)
			primaryToolBarList = IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST;

		IWToolBarLayout customMainToolBarLayout = new IWToolBarLayout(
				mainToolBarList);
		IWToolBarLayout customToolBoxLayout = new IWToolBarLayout(toolBoxList);
		IWToolBarLayout customRightClickLayout = new IWToolBarLayout(
				rightClickToolBarList);
		IWToolBarLayout customPrimaryToolBarLayout = new IWToolBarLayout(
				primaryToolBarList);

		String fileName = null;
		if (isNewScheme) {
			// a new scheme gets the first free SCHEME<n>.layout file name
			int schemeFileNumber = getSCHEMEFileNumber();
			// A new scheme gets the first free SCHEME<n>.layout name; an existing one keeps the
			// file schemesHM gives it.
			fileName = "SCHEME" + schemeFileNumber + ".layout";
		} else {
			// an existing scheme keeps its file name
			fileName = schemesHM.get(schemeName.trim()).toString();

		}
		// A later save of the same file replaces the queued lists, since the file name is the map
		// key.
		mainListForSchemeFilesHaveToBeCreate.put(fileName.trim(),
				mainToolBarList);
		toolBoxListForSchemeFilesHaveToBeCreate.put(fileName.trim(),
				toolBoxList);
		rightClickListForSchemeFilesHaveToBeCreate.put(fileName.trim(),
				rightClickToolBarList);
		primaryListForSchemeFilesHaveToBeCreate.put(fileName.trim(),
				primaryToolBarList);

		if (isNewScheme) {
			schemeNames.add(schemeName);
			schemeComboBox.addItem(schemeName);
			schemesHM.put(schemeName, fileName);
			mainToolBarLayoutList.add(customMainToolBarLayout);
			toolBoxLayoutList.add(customToolBoxLayout);
			rightClickToolBarLayoutList.add(customRightClickLayout);
			primaryToolBarLayoutList.add(customPrimaryToolBarLayout);

			// The name is mapped in schemesHM above before the selection changes, because the
			// listener it fires calls updatePreferences, which reads schemesHM. Closing flag
			// around setSelectedItem stops that listener from loading panels or prompting while a
			// save is in progress.
			if (flag == true) {
				selectedScheme = schemeName;
				flag = false;
				schemeComboBox.setSelectedItem(schemeName);
				flag = true;
			}
		} else {
			int index = schemeNames.indexOf(schemeName);
			mainToolBarLayoutList.set(index, customMainToolBarLayout);
			toolBoxLayoutList.set(index, customToolBoxLayout);
			rightClickToolBarLayoutList.set(index, customRightClickLayout);
			primaryToolBarLayoutList.set(index, customPrimaryToolBarLayout);
		}

		if (flag == true) {
			updateDeleteSchemeButtonStatus(schemeName);
		}
		updateRemoveAllButtonStatus();
		logger.debug("addNewData():  schemeName= " + schemeName + " ,isDefault = "
				+ isNewScheme);
	}

	/**
	 * Rewrites schemesFile.properties in the user directory from schemesHM as it stands, so a
	 * deleted scheme disappears from it and default schemes keep their raw keys.
	 */
	private void updateSchemeFilePropertiesContentInWorkspace() {
		FileOutputStream fos = null;
		BufferedOutputStream bis = null;
		try {
			Properties prop = new Properties();

			File schemesFile = new File(
					InterWrite.getUserInterWriteDir() + File.separator
							+ "schemesFile.properties");
			// As in createNewSchemeFile, a failed delete or create throws; here the single catch
			// logs either one and nothing is written.
			if (schemesFile.exists()) {
				if (schemesFile.delete() == false)
					throw new SecurityException();
			}
			if (schemesFile.createNewFile() == false) {
				throw new IOException();
			}
			fos = new FileOutputStream(schemesFile);
			bis = new BufferedOutputStream(fos);

			Object[] keyset = schemesHM.keySet().toArray();
			String key = null;
			for (int index = 0; index < keyset.length; index++) {
				key = keyset[index].toString();
				prop.put(key, schemesHM.get(keyset[index]));
			}
			prop.store(bis, "");
		} catch (Exception e) {
			logger.error(
					"updateSchemeFilePropertiesContentInWorkspace(): schemesFile file not found. Exception is: ",
					e);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					logger.error(
							"updateSchemeFilePropertiesContentInWorkspace(): Could not close the stream ",
							e);
				}
			}
		}
		logger.debug("updateSchemeFilePropertiesContentInWorkspace(): Done!");
	}

	/**
	 * Removes by index from all four layout lists before the name leaves schemeNames, so the
	 * remaining indices stay aligned. The name leaves schemeNames before the combo box, whose
	 * listener loads the scheme selected in its place by its index. The properties file is
	 * rewritten without the scheme before its layout file is deleted.
	 */
	private void deleteData(String scheme) {
		// update the layout lists, the scheme names and the combo box,
		// then rewrite the scheme files
		int index = schemeNames.indexOf(scheme);
		// Removing by index first, before schemeNames changes, keeps the lists aligned; indexOf
		// must find the scheme.
		mainToolBarLayoutList.remove(index);
		toolBoxLayoutList.remove(index);
		rightClickToolBarLayoutList.remove(index);
		primaryToolBarLayoutList.remove(index);

		// The file is queued once; deleteUnnecessarySchemeFiles still keeps it if another name
		// maps to it.
		if (!schemeshaveToBeDeleted.contains(schemesHM.get(scheme))) {
			schemeshaveToBeDeleted.add(schemesHM.get(scheme));
		}
		schemesHM.remove(scheme);
		schemeNames.remove(scheme);
		schemeComboBox.removeItem(scheme);

		deleteSchemeButton.setEnabled(false);
		// The intermediate scheme is selected in the deleted one's place, which the combo box
		// listener loads.
		schemeComboBox
				.setSelectedItem(ValueOf.res.getString("INTERMEDIATE_SCHEME_OPTION"));

		// The properties file is rewritten before deletion, so it never names a file that is
		// already gone.
		updateSchemeFilePropertiesContentInWorkspace();
		deleteUnnecessarySchemeFiles();
		createAllSchemeFiles();
		updateRemoveAllButtonStatus();

		logger.debug("deleteData(scheme):  scheme = " + scheme);
	}

	public void removeAll() {
		// Removes every user scheme, leaving the three defaults.
		int count = 1;
		// Walks backwards, so removing a higher index first keeps every lower index of the four
		// layout lists aligned with schemeNames, and pos always equals index here. The name leaves
		// schemeNames before the combo box, whose listener loads the scheme selected in place of a
		// removed one by its index.
		for (int index = schemeNames.size() - 1; index >= 0; index--) {
			String scheme = schemeNames.get(index);
			if (!scheme.equals(ValueOf.res.getString("ADVANCED_SCHEME_OPTION"))
					&& !scheme.equals(ValueOf.res
							.getString("INTERMEDIATE_SCHEME_OPTION"))
					&& !scheme.equals(ValueOf.res
							.getString("FACTORY_BASIC_SCHEME_OPTION"))) {
				int pos = schemeNames.indexOf(scheme);
				mainToolBarLayoutList.remove(pos);
				toolBoxLayoutList.remove(pos);
				rightClickToolBarLayoutList.remove(pos);
				primaryToolBarLayoutList.remove(pos);
				if (!schemeshaveToBeDeleted.contains(schemesHM.get(scheme))) {
					schemeshaveToBeDeleted.add(schemesHM.get(scheme));
				}
				schemesHM.remove(scheme);
				schemeNames.remove(pos);
				schemeComboBox.removeItem(scheme);
			}
		}
		// The layout entries left are the default schemes in load order, which is also the order
		// of defaultSchemeNames. Rebuilding schemeNames from it keeps the index alignment.
		schemeNames.clear();
		for (int j = 0; j < defaultSchemeNames.size(); j++) {
			schemeNames.add(defaultSchemeNames.get(j));
		}
		// construct does the file work and finished then selects the intermediate scheme and
		// updates the Remove All button; the lists and combo box are already changed before it
		// starts.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {

				updateSchemeFilePropertiesContentInWorkspace();
				deleteUnnecessarySchemeFiles();
				createAllSchemeFiles();
				return null;
			}

			public void finished() {
				schemeComboBox
						.setSelectedItem(ValueOf.res.getString("INTERMEDIATE_SCHEME_OPTION"));
				updateRemoveAllButtonStatus();
			}
		};
		worker.start();
		logger.debug("removeAll():  Deleting all user defined schemes.");
	}

	/**
	 * Runs a drop: removes the tool from its source, adds it to the target if the checks pass,
	 * then keeps the Toolbox button and the toolbox contents consistent and clears the drag state.
	 */
	private void performOperation() {
		updateExistanceOfMousePressedTool();

		// Both checks must pass: the primary limit of six, and the Toolbox button only onto the
		// main toolbar.
		if (checkPrimaryToolLimit() && checkOtherConditions()) {
			addMousePressedToolInRequiredLocation();
		}
		// Carrying the Toolbox button off the main toolbar empties the toolbox back to its mouse
		// tool.
		if (mousePressedTool.getName().equals(toolbox.getName())
				&& mousePressedToolPanel != lastEnteredPanel
				&& toolboxPanel.getComponentCount() > 1) {
			toolboxPanel.removeAllTools();
			addMouseTool(toolboxPanel);
		} else if (toolboxPanel.getComponentCount() > 1
				&& !mainToolPanel.isExist(toolbox.getName())) {
			// Otherwise the Toolbox button is added when the toolbox has gained a second tool, and
			// removed below when it is back to one.
			Tool newTool = createToolObject(toolbox);
			mainToolPanel.add(newTool);
			mainToolPanel.addInTools(newTool.getName(), -1);
		} else if (toolboxPanel.getComponentCount() == 1
				&& mainToolPanel.isExist(toolbox.getName())) {
			removeToolBoxItemFromMainToolPanel();
		}
		if (lastMouseEnteredTool != mousePressedTool) {
			raiseOFF(mousePressedTool);
		}

		// Cleanup
		lastMouseEnteredTool = null;
		// Cleared here so a later drag starts from fresh targets; mousePressedTool and
		// isMousePressed are cleared by the release handler after this returns.
		mousePressedToolPanel = null;
		Constants.interwrite.prefs.prefDialog.setCursor(ValueOf.defaultCursor);
		logger.debug("performOperation(): does the required JOB when any tool drag and drop is done.");
	}

	/**
	 * Draws the dragged tool's icon, with a frame and possibly a red cross, into an image used as
	 * the drag cursor. lastEnteredPanel and mousePressedToolPanel must not be null.
	 */
	private void updateCursor(Tool mousePressedButton, ToolsPanel lastEnteredPanel) {
		// On Mac and Linux the image is twice the reported best size in each direction.
		if (Constants.MAC || Constants.LINUX) {
			cursorImage = new BufferedImage(cursorSize.width * 2,
					cursorSize.height * 2, BufferedImage.TYPE_INT_ARGB);
		} else {
			cursorImage = new BufferedImage(cursorSize.width, cursorSize.height,
					BufferedImage.TYPE_INT_ARGB);
		}

		graphics = (Graphics2D) cursorImage.getGraphics();
		Image img = getImageByCheckingTool(mousePressedButton);
		// The icon is drawn at (4, 4); for a 16 x 16 icon it fills 4..19 and the frame below,
		// drawRect(1, 1, 21, 21), encloses it.
		graphics.drawImage(img, 4, 4, null);

		graphics.setColor(Color.black);
		graphics.drawRect(1, 1,
				mousePressedButton.getImage().getWidth(null) + 5, mousePressedButton
						.getImage().getHeight(null) + 5);

		// The dragged tool gets a red cross when it already exists in another
		// panel it enters, when the primary toolbar limit of 6 is reached, or
		// when the toolbox is carried over a panel other than the main one.
		if ((!lastEnteredPanel.getName().equals(
				mousePressedToolPanel.getName()) && lastEnteredPanel
				.isExist(mousePressedButton.getName()))
				|| (!checkPrimaryToolLimit()) || checkToolBoxCase()) {
			// The cross runs corner to corner over that frame, from (1, 1) to (21, 21) and from
			// (2, 22) to (22, 1) for a 16 x 16 icon.
			graphics.setColor(Color.RED);
			graphics.setStroke(stroke);
			graphics.drawLine(1, 1, mousePressedButton.getImage().getWidth(
					null) + 5, mousePressedButton.getImage().getHeight(null) + 5);
			graphics.drawLine(2,
					mousePressedButton.getImage().getHeight(null) + 5 + 1,
					mousePressedButton.getImage().getWidth(null) + 5 + 1, 1);
		}

		// The hotspot is half the reported best cursor size, not half of the doubled image used on
		// Mac and Linux.
		cursor = toolkit.createCustomCursor((Image) cursorImage, new Point(
				cursorSize.width / 2, cursorSize.height / 2), mousePressedButton
				.getName());
	}// End of updateCursor

	/**
	 * Gives the pen and highlighter icons the colour the annotation tools currently use, so the
	 * drag cursor matches the tinted buttons.
	 */
	private Image getImageByCheckingTool(Tool mousePressedButton) {
		ImageIcon imgIcon;
		Image img = mousePressedButton.getImage();
		if (mousePressedButton.getName().equals("PEN")) {

			imgIcon = (ImageIcon) Annotation.ConvertPenIcon(
					Annotation.penTool1.currentColor,
					mousePressedButton.getImage());
			img = imgIcon.getImage();
		} else if (mousePressedButton.getName().equals("Highlighter_Pen")) {
			int color = Annotation.hiliterTool.currentColor;
			imgIcon = (ImageIcon) Annotation.ConvertPenIcon(color,
					mousePressedButton.getImage());

			// HiliterTool 120 takes the colour from the rectangle highlighter and 121 from the
			// oval one; any other value keeps the free-hand highlighter colour.
			if (Preferences.HiliterTool == 120) {
				imgIcon = (ImageIcon) Annotation.ConvertPenIcon(
						Annotation.hiliterRectTool.currentColor,
						mousePressedButton.getImage());
			} else if (Preferences.HiliterTool == 121) {
				imgIcon = (ImageIcon) Annotation.ConvertPenIcon(
						Annotation.hiliterOvalTool.currentColor,
						mousePressedButton.getImage());
			}

			img = imgIcon.getImage();
		}
		return img;
	}

	/**
	 * Tints the pen and highlighter buttons wherever they appear; only the available panel is
	 * always updated, the others only when their toolList holds the name.
	 */
	public void updateColorForPenTools() {

		// available tools panel
		changeIconColor(avalToolPanel, "PEN");
		changeIconColor(avalToolPanel, "Highlighter_Pen");

		// main toolbar
		if (mainToolPanel.toolList.contains("PEN")) {
			changeIconColor(mainToolPanel, "PEN");
		}
		if (mainToolPanel.toolList.contains("Highlighter_Pen")) {
			changeIconColor(mainToolPanel, "Highlighter_Pen");
		}

		// tool box
		if (toolboxPanel.toolList.contains("PEN")) {
			changeIconColor(toolboxPanel, "PEN");
		}
		if (toolboxPanel.toolList.contains("Highlighter_Pen")) {
			changeIconColor(toolboxPanel, "Highlighter_Pen");
		}

		// right click
		if (rightClickToolPanel.toolList.contains("PEN")) {
			changeIconColor(rightClickToolPanel, "PEN");
		}
		if (rightClickToolPanel.toolList.contains("Highlighter_Pen")) {
			changeIconColor(rightClickToolPanel, "Highlighter_Pen");
		}
		// primary
		if (primaryToolPanel.toolList.contains("PEN")) {
			changeIconColor(primaryToolPanel, "PEN");
		}
		if (primaryToolPanel.toolList.contains("Highlighter_Pen")) {
			changeIconColor(primaryToolPanel, "Highlighter_Pen");
		}

	}// end of updateColorForPenTools

	public void changeIconColor(ToolsPanel panel, String toolName) {
		// getIndex yields -1 when the panel has no such tool, and then nothing changes.
		int tIndex = panel.getIndex(toolName);
		if (tIndex != -1) {
			Tool t = (Tool) panel.getComponent(tIndex);
			if (toolName.equals("PEN")) {

				// The base image is loaded again from resources each time, so the tint is applied
				// to the plain image.
				Image image = LoadResource.loadImage(t.getImageName());
				t.setIcon(Annotation.ConvertPenIcon(Annotation.penTool1.currentColor,
						image));
			} else if (toolName.equals("Highlighter_Pen")) {
				int color = Annotation.hiliterTool.currentColor;
				Image image = LoadResource
						.loadImage("hiliterFHBtnLG_16x16.png");

				// The highlighter button image and its colour both follow HiliterTool, as in
				// getImageByCheckingTool.
				if (Preferences.HiliterTool == 120) {
					color = Annotation.hiliterRectTool.currentColor;
					image = LoadResource.loadImage("hiliterRectBtnLG_16x16.png");
				} else if (Preferences.HiliterTool == 121) {
					color = Annotation.hiliterOvalTool.currentColor;
					image = LoadResource.loadImage("hiliterEllBtnLG_16x16.png");
				}
				t.setIcon(Annotation.ConvertPenIcon(color, image));
			}
		}
	}// end of changeIconColor

	/**
	 * Add a mouse listener to the tool. When the mouse enters the tool,
	 * raise it; when it exits, lower it. Pressing starts a drag and releasing
	 * over another position drops the tool there.
	 */
	public void addMouseListeners(final Tool tool) {
		// Gives a tool the hover, press and release handling that drives dragging.
		tool.addMouseListener(new MouseAdapter() {
			// Recorded even during a drag, since it names the tool a drop lands beside.
			public void mouseEntered(MouseEvent me) {
				// First update the last entered tool which will be used
				// throughout the process of dragging.
				lastMouseEnteredTool = tool;
				if (isMousePressed == false)
					raiseON(tool);
			}

			public void mouseExited(MouseEvent me) {
				if (isMousePressed == false)
					raiseOFF(tool);
				lastMouseEnteredTool = null;
			}

			public void mousePressed(MouseEvent me) {
				isMousePressed = true;
				mousePressedTool = tool;
				// The tool's parent is taken to be the ToolsPanel it sits in; this is the drag's
				// source panel.
				mousePressedToolPanel = (ToolsPanel) mousePressedTool.getParent();
				changeCursor(mousePressedTool);

			}

			// Swing delivers the release to the component that received the press, so tool here is
			// the dragged one and lastMouseEnteredTool is the one under the pointer.
			public void mouseReleased(MouseEvent me) {
				raiseOFF(tool);
				if (lastMouseEnteredTool != null) {
					raiseON(tool);
				}
				// Released over some other tool or over empty panel space runs the drop; released
				// on the pressed tool itself only resets the cursor.
				if (mousePressedTool != null
						&& mousePressedTool != lastMouseEnteredTool) {
					// Go for OPERATION with two buttons mousePressedTool and
					// entered Tool
					performOperation();
				} else {
					// Released on the pressed tool itself
					Constants.interwrite.prefs.prefDialog
							.setCursor(ValueOf.defaultCursor);
				}

				// Cleared after performOperation, which reads mousePressedTool.
				isMousePressed = false;
				mousePressedTool = null;

			}

		});
	}

	/**
	 * Copies a tool with its own listeners, so no Tool object is shared between panels.
	 */
	private Tool createToolObject(Tool oldTool) {
		Tool newTool = new Tool(oldTool.getName(), oldTool.getImageName());
		addMouseListeners(newTool);
		return newTool;
	}

	/**
	 * Asks whether to save the panel changes and, on Yes or No, leaves the page consistent for the
	 * path that asked, given by value.getCase() and ValueOf.cameFROM.
	 */
	public void showSaveConfirmDialogBox() {
		boolean opt = true;
		// On a combo box change (case not 1, flag closed) the previous scheme is put back first,
		// so the changes are saved under the scheme they were made in.
		if (value.getCase() != 1 && flag == false
				&& lastSelectedScheme.equals(selectedScheme) == false) {
			schemeComboBox.setSelectedItem(lastSelectedScheme);
		}
		Object[] options = { ValueOf.res.getString("Yes"),
				ValueOf.res.getString("No") };
		opt = JOptionPane.showOptionDialog(
				Constants.interwrite.prefs.prefDialog,
				ValueOf.res.getString("SAVE_CONFIRMATION_MSG"),
				ValueOf.res.getString("SCHME_CHANGED"), JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, options, options[0]) == 0;
		// Yes on a default scheme opens the name dialog for a new scheme; on a user scheme the
		// panels are queued in place and the page is reset; either way the queued layout files are
		// written at once.
		if (opt) {
			if (sip == null)
				sip = ShowInputDialog.getClassObject();
			String scheme = schemeComboBox.getSelectedItem().toString();
			if (_isDefaultScheme(scheme)) {
				sip.showDialog();
			} else {
				Constants.interwrite.prefs.ctp.updateSchemes();
				setAllComponents();
			}
			Constants.interwrite.prefs.ctp.createAllSchemeFiles();
		} else {
			// No: except for a tab change the case-based reset runs; in all cases the scheme now
			// in the combo box is reloaded, dropping the unsaved edits.
			if (ValueOf.cameFROM != 3) {
				setAllComponents();
			} else {
				value.setDialogStatus(false);
			}
			String scheme = schemeComboBox.getSelectedItem().toString();
			SchemeSelected(scheme);
		}

		logger.debug("showSaveConfirmDialogBox(): Done!");
	}

	/**
	 * Lets a panel report itself as the drop target and switch between the drag cursor and the
	 * default cursor.
	 */
	private void addMouseListeners(final ToolsPanel panel) {
		panel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me) {
				lastEnteredPanel = panel;
				if (mousePressedTool != null) {
					changeCursor(mousePressedTool);
				} else {
					Constants.interwrite.prefs.prefDialog
							.setCursor(ValueOf.defaultCursor);
				}
			}

			public void mouseExited(MouseEvent me) {
				lastExitedPanel = panel;
			}

		});
	}

	// Actions to perform on entering button, i.e. raise the button
	// and put highlighted border around it
	public void raiseON(JButton button) {
		// Hidden tools, such as the mouse tool in the main toolbar and toolbox, never get a
		// border.
		if (button.isVisible()) {
			button.setBorderPainted(true);
			button.setBorder(bevelRaised); // raised button
		}
	}

	// Actions to perform on exiting button, i.e. lower the button
	// and remove the border
	public void raiseOFF(JButton button) {
		if (button.isVisible()) {
			button.setBorderPainted(false);
			button.setBorder(null);
		}
	}

	public void setIWToolBarLayout() {
		// Takes the four stored layouts at the combo box's index; these are the objects the
		// getters hand to the annotation.
		int index = schemeNames.indexOf(schemeComboBox.getSelectedItem());
		mainToolBarIwblObject = (IWToolBarLayout) mainToolBarLayoutList.get(index);
		toolBoxIwblObject = (IWToolBarLayout) toolBoxLayoutList.get(index);
		rightClickToolBarIwblObject = (IWToolBarLayout) rightClickToolBarLayoutList
				.get(index);
		primaryToolBarIwblObject = (IWToolBarLayout) primaryToolBarLayoutList
				.get(index);
		// When the toolbox layout holds more than its default content, the Toolbox tool is added
		// to the stored main layout object itself if it is missing.
		if (toolBoxIwblObject.isHavingOtherThanDefault()) {
			if (!mainToolBarIwblObject.contains(IWTool.TOOLBOX)) {
				mainToolBarIwblObject.addTool(IWTool.TOOLBOX);
			}
		}

		logger.debug("setIWToolBarLayout(): Done!");
	}

	public IWToolBarLayout getMainToolbarIWToolBarLayout() {
		return mainToolBarIwblObject;
	}

	public IWToolBarLayout getToolBoxIWToolBarLayout() {
		return toolBoxIwblObject;
	}

	public IWToolBarLayout getRightClickToolbarIWToolBarLayout() {
		return rightClickToolBarIwblObject;
	}

	public IWToolBarLayout getPrimaryToolbarIWToolBarLayout() {
		return primaryToolBarIwblObject;
	}

	public JPanel getPanel() {
		return customizeToolPanel;
	}

	public CustomizeToolbarPanel() {
		// Must be set before initComponents, since every label and message it builds is read from
		// ValueOf.res.
		ValueOf.res = Constants.interwrite.getRes();
		// The page is slightly shorter on Mac: 680 x 690 against 680 x 700.
		customizeToolPanel = new ToolsPanel("customizeToolPanel", null, null);
		if (Constants.MAC) {
			customizeToolPanel.setSize(680, 690);
		} else {
			customizeToolPanel.setSize(680, 700);
		}
		initComponents();
		// Run after initComponents because it needs both the scheme list and the Remove All
		// button.
		updateRemoveAllButtonStatus();
		updatePanelsWithScrollers();
		addMouseListeners(customizeToolPanel);
	}

}
