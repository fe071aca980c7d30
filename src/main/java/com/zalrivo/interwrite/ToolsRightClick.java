/*
 * Builds a floating "Tools" internal frame whose buttons are chosen by a toolbar layout, and keeps
 * their icons, selection, frame size and position in line with preferences. generateToolBar is the
 * entry point and must run before any other method here. It first resets the per-tool position
 * fields in Constants to -1. It then walks the layout and makes either a toggle button in one
 * shared button group or a plain push button for each recognised tool, recording each button's
 * position in its Constants field. setCurrentToolRCT, SetToolButtonRCT, SetToolIconRCT,
 * setupRightToolbarButtonIcons and setupRightClickToolbarsSize find buttons through those recorded
 * positions and the two parallel button arrays, all held in static fields shared by every method.
 * setLocationRightTools stacks the frame directly under the right-click settings frame.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds and manages the right-click tools frame and the buttons of its
 * toolbar.
 */
public class ToolsRightClick {
	/**
	 * Creating right click tool bar frame.
	 */
	public static IWJInternalFrame rightClickToolsFrame = new IWJInternalFrame(
			"Tools", false, true, false, false);
	/**
	 * Hidden toggle button that joins the button group after all tools. Since a group keeps at
	 * most one member selected, selecting it is how SetToolButtonRCT turns every visible toggle
	 * off at once. It is never added to the toolbar panel.
	 */
	public static JToggleButton refButtonRCT;

	/**
	 * Toggle buttons indexed by toolbar position. A slot is filled only for tools built by
	 * generateToolButton and stays null where that position holds a plain button. The array is
	 * sized numOfTools()+5, so every position below toolIndexRightClick fits.
	 */
	public static JToggleButton[] rightClickToolButtons;

	/**
	 * Actions behind every button, toggle or plain, at the same position index. Each is created
	 * with an empty name and only an icon, so the buttons show no text.
	 */
	public static ToolBarAction[] buttonActionRightClick;

	/**
	 * Plain push buttons at their toolbar positions, null where a toggle button occupies the
	 * position. SetToolButtonRCT checks this array before rightClickToolButtons.
	 */
	public static JButton buttonsRightClick[];

	/**
	 * Panel holding the buttons in creation order, laid out by the shared left-aligned FlowLayout.
	 * It is replaced on each generateToolBar call and becomes the frame's content.
	 */
	public static JPanel toolbarRightClick;

	/**
	 * Icon size code read from preferences. 0 picks the 16x16 images, 1 the 24x24 ones and any
	 * other value the 32x32 ones. setupRightClickToolbarsSize only sizes the frame for 0, 1 or 2.
	 */
	public static int buttonSize;

	/**
	 * Next free toolbar position while building. After generateToolBar it equals the number of
	 * buttons created, and setupRightClickToolbarsSize derives the row count from it.
	 */
	public static int toolIndexRightClick = 0;

	public static boolean bToolbox = true;

	public static boolean bGallery = true;

	public static LineBorder lineBorderRC = new LineBorder(new Color(0x99, 0x99,
			0x99));

	/**
	 * Layout of the current right-click toolbar; null until a toolbar has been
	 * constructed.
	 */
	public static IWToolBarLayout currentLayout2RC = null;

	/**
	 * This is a button group which allows only one button to be on at any given
	 * time.
	 */
	public static ButtonGroup buttonGroupRightClick = null;

	/**
	 * Set to true the first time the pointer enters any button made by this class; nothing in this
	 * class sets it back to false.
	 */
	private static boolean isMouseEnteredFirstTimeInRCTDlg = false;
	private static Logger logger = Logger.getLogger(ToolsRightClick.class);
	/**
	 * A single FlowLayout instance, left-aligned with 2-pixel gaps, shared by every toolbar panel
	 * this class creates.
	 */
	static FlowLayout myLayout = new FlowLayout(FlowLayout.LEFT, 2, 2);

	/**
	 * Constants indicating default number of columns in which the tool boxes
	 * are displayed.
	 */
	final static int DEFAULT_NO_OF_COLUMNS = 6;

	/**
	 * This method is used to generate the Ordinary Buttons
	 */
	public static JButton generateNormalButton(int buttonNo,
			ImageIcon iorButtonIcon, String iToolBarText, String sCmd,
			boolean bState) {
		// The action is stored at the position index before the button is built from it, so the
		// button takes its icon from the action and the action array stays aligned with the button
		// arrays.
		buttonActionRightClick[buttonNo] = new ToolBarAction("",
				iorButtonIcon);
		JButton but = new JButton(buttonActionRightClick[buttonNo]);
		but.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				if(!isMouseEnteredFirstTimeInRCTDlg) {
					isMouseEnteredFirstTimeInRCTDlg=true;					
				}
			}
		});
		but.setMargin(new Insets(2, 2, 2, 2));
		// The tooltip is looked up in the application's resource bundle with iToolBarText as the
		// key. The locale listener registered below receives the same key, so the text can be
		// looked up again when the language changes.
		but.setToolTipText(Constants.interwrite.getRes().getString(iToolBarText));
		Constants.interwrite.annotation.registerToolTip(but);
		Constants.interwrite.annotation.registerLocaleChangeListener(but, iToolBarText);
		// The action command is the string the ToolBarAction handlers receive, such as "clear" or
		// "prev", so it has to match what they dispatch on.
		but.setActionCommand(sCmd);
		// The enabled state is applied through the annotation object by position index rather than
		// on the button itself. Callers pass either the state of the matching menu item or a fixed
		// true.
		Constants.interwrite.annotation.EnableToolbarButtonRCT(buttonNo, bState);
		// Adding to the panel here fixes the visual order: buttons appear in the order
		// generateToolBar calls this method, which follows the layout order.
		toolbarRightClick.add(but);
		logger.debug("generateNormalButton(): Done!");
		return but;
	}

	/**
	 * This method is used to generate Tool Buttons
	 */
	public static JToggleButton generateToolButton(int buttonNo,
			ImageIcon iorButtonIcon, String iToolBarText, String sCmd) {
		// Relies on buttonActionRightClick, buttonGroupRightClick and toolbarRightClick, which are
		// null until generateToolBar has created them ahead of its loop.
		JToggleButton tb = null;
		buttonActionRightClick[buttonNo] = new ToolBarAction("",
				iorButtonIcon);
		tb = new JToggleButton(buttonActionRightClick[buttonNo]);
		tb.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {				
				if(!isMouseEnteredFirstTimeInRCTDlg) {
					isMouseEnteredFirstTimeInRCTDlg=true;					
				}
			}
		});
		// Same 2-pixel margin as the plain buttons, so toggles and plain buttons share one grid in
		// the flow layout.
		tb.setMargin(new Insets(2, 2, 2, 2));
		tb.setToolTipText(Constants.interwrite.getRes().getString(iToolBarText));
		Constants.interwrite.annotation.registerToolTip(tb);
		Constants.interwrite.annotation.registerLocaleChangeListener(tb, iToolBarText);
		tb.setActionCommand(sCmd);
		tb.setRolloverEnabled(true);
		// Joining the group makes selection exclusive: selecting this toggle deselects whichever
		// tool toggle, or refButtonRCT, was selected before.
		buttonGroupRightClick.add(tb);
		toolbarRightClick.add(tb);
		logger.debug("generateToolButton(): Done!");
		return tb;
	}	

	/**
	 * Sets every right-click position field to -1, which means the tool has no button.
	 * generateToolBar calls this before its loop so that tools missing from a new layout do not
	 * keep positions from an earlier one. SetToolButtonRCT and SetToolIconRCT skip -1. The icon
	 * refresh compares these fields to a counter that starts at 0 and only grows, so -1 never
	 * matches.
	 */
	private static void setupRightClickToolButtonsIndexVariablesToInitial() {
		Constants.ClearToolIndexRCT = -1;
		Constants.PrevToolIndexRCT = -1;
		Constants.NextToolIndexRCT = -1;
		Constants.ViewerToolIndexRCT = -1;
		Constants.PRSToolIndexRCT = -1;
		Constants.BlankPageIndexRCT = -1;
		Constants.DuplicatePageIndexRCT = -1;
		Constants.GridPageIndexRCT = -1;
		Constants.ImagePageIndexRCT = -1;
		Constants.ExitIndexRCT = -1;
		Constants.Pen1IndexRCT = -1;
		Constants.CalendarIndexRCT = -1;
		Constants.MultiColorPenIndexRCT = -1;
		Constants.LineIndexRCT = -1;
		Constants.RectangleIndexRCT = -1;
		Constants.ShapeIndexRCT = -1;
		Constants.HiliterIndexRCT = -1;
		Constants.EraserIndexRCT = -1;
		Constants.MouseIndexRCT = -1;
		Constants.InterWriteMenuIndexRCT = -1;
		Constants.SelectIndexRCT = -1;
		Constants.TextIndexRCT = -1;
		Constants.EllipseIndexRCT = -1;
		Constants.SpotLightIndexRCT = -1;
		Constants.StampIndexRCT = -1;
		Constants.StampDropDownIndexRCT = -1;
		Constants.Pen1DropDownIndexRCT = -1;
		Constants.MultiColorPenDropDownIndexRCT = -1;
		Constants.UtilsIndexRCT = -1;
		Constants.GalleryIndexRCT = -1;
		Constants.UndoToolIndexRCT = -1;
		Constants.RedoToolIndexRCT = -1;
		Constants.InsertPictureToolIndexRCT = -1;
		Constants.KeyboardToolIndexRCT = -1;
		Constants.CaptureToolIndexRCT = -1;
		Constants.RecordPlayBackToolIndexRCT = -1;
		Constants.CurtainToolIndexRCT = -1;
		Constants.SaveToolIndexRCT = -1;
		Constants.PreferencesIndexRCT = -1;
		Constants.AudioNoteIndexRCT = -1;
		Constants.TimerIndexRCT = -1;
		Constants.InterWriteSimsIndexRCT = -1;
		Constants.HypeLinkIndexRCT = -1;
		Constants.CalibrateIndexRCT = -1;
		Constants.DeviceManagerIndexRCT = -1;
		Constants.HandwritingRecognitionIndexRCT = -1;
		Constants.EquationRecognitionIndexRCT = -1;
		Constants.EquationEditorIndexRCT = -1;
		Constants.PanIndexRCT = -1;
		Constants.ShapeRecognitionIndexRCT = -1;
		Constants.ExportPDFIndexRCT = -1;
		Constants.EmailPDFIndexRCT = -1;
	}

	/**
	 * Constructs the toolbar appropriate for the given layout.
	 * 
	 * see IWToolBarLayout
	 */
	public static void generateToolBar(IWToolBarLayout layout) {
		// Each call builds a whole new frame, panel, button group and set of arrays. The counter
		// restarts at 0, so the positions recorded in Constants run 0, 1, 2 and so on in layout
		// order.
		int j;
		toolIndexRightClick = 0;
		rightClickToolsFrame = new IWJInternalFrame("Tools", false, true,
				false, false);
		// Frame move/resize events go to the shared internal-frame listener held by
		// Annotation.gItems, and focus changes go to its shared focus listener.
		rightClickToolsFrame
				.addComponentListener(Annotation.gItems.internalFrameListener);
		rightClickToolsFrame.addFocusListener(Annotation.gItems.dfl);
		(Constants.interwrite.annotation.layeredPane).add(rightClickToolsFrame);		
		ImageIcon icon = null;
		// A fresh group per build, so toggles from an earlier toolbar do not take part in
		// selection on this one.
		buttonGroupRightClick = new ButtonGroup();
		// The arrays get five spare slots beyond the tool count. Each layout entry makes at most
		// one button, so positions never exceed numOfTools()-1.
		rightClickToolButtons = new JToggleButton[layout.numOfTools() + 5];
		buttonActionRightClick = new ToolBarAction[layout.numOfTools() + 5];
		buttonsRightClick = new JButton[layout.numOfTools() + 5];
		toolbarRightClick = new JPanel(myLayout);
		// The size read here picks the icon files in every branch below and the frame size at the
		// end.
		buttonSize = Constants.interwrite.annotation.pref.getToolbarButtonSize();
		// This must run before the loop, because each branch below overwrites only its own
		// position field.
		setupRightClickToolButtonsIndexVariablesToInitial();
		// The annotation keeps an instance produced by IWToolBarLayout.newInstance from the
		// layout, while this class keeps the layout passed in. Both the loop below and the icon
		// refresh read currentLayout2RC.
		Constants.interwrite.annotation.rightClickIWTBLayout = IWToolBarLayout.newInstance(layout);
		currentLayout2RC = layout;

		// set look and feel within the window of the application.
		if (Constants.MAC) {
			// On Mac the cross-platform look and feel is installed while the buttons are created,
			// so they take its UI delegates. The system look and feel is put back near the end of
			// this method. A failure is only logged and building continues.
			try {
				UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
			}catch (Exception e) {
				logger.error("generateToolBar(): Unable to set look and feel ",e);
			}
		}

		logger.debug("generateToolBar(): numOfTools() = " + currentLayout2RC.numOfTools());
		// Each layout entry is compared with the IWTool constants in turn. A matching branch
		// creates one button at toolIndexRightClick, stores it in one of the two arrays, and
		// records the position in its Constants field with a post-increment. For example,
		// MOUSE_MODE, CLEAR_PAGE, PEN1 gives MouseIndexRCT 0, ClearToolIndexRCT 1 and Pen1IndexRCT
		// 2, ending with the counter at 3. An entry matching no branch creates nothing and uses no
		// position.
		for (int i = 0; i < currentLayout2RC.numOfTools(); i++) {
			// These flags are set on the first pass only, so a layout with no tools leaves
			// isRightClickToolbarGenerated and currentSizeOfToolBars untouched.
			if (i == 0) {
				Constants.interwrite.annotation.isRightClickToolbarGenerated = true;
				Annotation.currentSizeOfToolBars = buttonSize;
			}
			if (currentLayout2RC.peekAtTool(i) == IWTool.MOUSE_MODE) {
				// Icon files follow the pattern name_16x16, name_24x24 or name_32x32, chosen by
				// buttonSize 0, 1 or any other value. The same pattern is used by every branch
				// below and by the icon refresh.
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png"
						: (buttonSize == 1 ? "mouse_24x24.png"
								: "mouse_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.MOUSE_MODE
								.toString(), "mouse");
				Constants.MouseIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PEN1) {
				// The pen icon is not loaded from a file. The shared base image
				// Annotation.basePenIconSL is recoloured with the pen colour from preferences, so
				// the button shows the current ink.
				int penColor = Constants.interwrite.annotation.pref.getPen1Color();
				icon = DocumentView.ConvertPenIcon(penColor, Annotation.basePenIconSL);
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.PEN1
								.toString(), "pen1");
				Constants.Pen1IndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "multicolordpen_16x16.png"
						: (buttonSize == 1 ? "multicolordpen_24x24.png"
								: "multicolordpen_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.MULTICOLOR_PEN
								.toString(), "Multi-ColorPen");
				Constants.MultiColorPenIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.LINES) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Lines_16x16.png"
						: (buttonSize == 1 ? "Lines_24x24.png"
								: "Lines_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.LINES.toString(),
								"line");
				Constants.LineIndexRCT = (toolIndexRightClick)++;
			}  else if (currentLayout2RC.peekAtTool(i) == IWTool.SHAPES) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Shapes_16x16.png"
						: (buttonSize == 1 ? "Shapes_24x24.png"
								: "Shapes_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick.generateToolButton(toolIndexRightClick, icon, 
						IWTool.SHAPES.toString(),"Shapes");
					Constants.ShapeIndexRCT = (toolIndexRightClick)++;
				}
			  else if (currentLayout2RC.peekAtTool(i) == IWTool.HIGHLIGHTER) {
				// The highlighter icon is tinted the same way, from the highlighter colour in
				// preferences over the shared base highlighter image.
				int hiliterColor = Constants.interwrite.annotation.pref
						.getHiliterColor();
				icon = DocumentView.ConvertPenIcon(hiliterColor,
						Annotation.baseHiliterIconSL);
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.HIGHLIGHTER
								.toString(), "hiliter");
				Constants.HiliterIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.ERASER) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "eraser_16x16.png"
						: (buttonSize == 1 ? "eraser_24x24.png"
								: "eraser_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.ERASER
								.toString(), "eraser");
				Constants.EraserIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SELECT) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "select_16x16.png"
						: (buttonSize == 1 ? "select_24x24.png"
								: "select_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.SELECT
								.toString(), "select");
				Constants.SelectIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.INSERT_TEXT) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "addtext_16x16.png"
						: (buttonSize == 1 ? "addtext_24x24.png"
								: "addtext_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.INSERT_TEXT
								.toString(), "text");
				Constants.TextIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.STAMP) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "stamper_16x16.png"
						: (buttonSize == 1 ? "stamper_24x24.png"
								: "stamper_32x32.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.STAMP
								.toString(), "stamp");
				Constants.StampIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SPOTLIGHT) {
				// Spotlight gets a button only on Mac. Elsewhere the entry is skipped without
				// using a position and SpotLightIndexRCT stays -1. Its enabled state copies the
				// Tools menu item at SpotLightIndexT.
				if (Constants.MAC) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "spotlight_16x16.png"
							: (buttonSize == 1 ? "spotlight_24x24.png"
									: "spotlight_32x32.png"));
					boolean bState = Constants.interwrite.annotation.menuHandler.toolsMenuItems[Constants.SpotLightIndexT]
					.isEnabled();
					buttonsRightClick[toolIndexRightClick] = generateNormalButton(toolIndexRightClick, icon, IWTool.SPOTLIGHT
							.toString(), "spotlight", bState);
					Constants.SpotLightIndexRCT = (toolIndexRightClick)++;
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.GALLERY) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png"
						: (buttonSize == 1 ? "Gallery_24x24.png"
								: "Gallery_32x32.png"));
				// Gallery is always enabled; addGalleryFunctionality then attaches its behaviour
				// to the button just stored.
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(toolIndexRightClick, icon, IWTool.GALLERY
						.toString(), "Gallery", bState);
				Constants.interwrite.annotation.addGalleryFunctionality(buttonsRightClick[toolIndexRightClick]);
				Constants.GalleryIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CLEAR_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "remov_16x16.png"
						: (buttonSize == 1 ? "remov_24x24.png"
								: "remov_32x32.png"));
				// Enabled only if the Clear menu item is enabled at the moment the toolbar is
				// built; the state is read once, here.
				boolean bState = Constants.interwrite.annotation.menuHandler.miClear
						.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.CLEAR_PAGE.toString(),
						"clear", bState);
				Constants.ClearToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.NEW_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "blankpage_16x16.png"
						: (buttonSize == 1 ? "blankpage_24x24.png"
								: "blankpage_32x32.png"));
				// The blank, grid, image and calendar page commands are created enabled
				// unconditionally.
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.NEW_PAGE.toString(),
						"newPage", bState);
				Constants.BlankPageIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "creategridpage_16x16.png"
						: (buttonSize == 1 ? "creategridpage_24x24.png"
								: "creategridpage_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.NEW_GRID_PAGE.toString(),
						"gridPage", bState);
				Constants.GridPageIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.IMAGE_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Createimagepage_16x16.png"
						: (buttonSize == 1 ? "Createimagepage_24x24.png"
								: "Createimagepage_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.IMAGE_PAGE
								.toString(), "insertImage", bState);
				Constants.ImagePageIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "CalendarLG_16x16.png":
					(buttonSize == 1 ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.CALENDAR_PAGE
						.toString(), "CalendarPage", bState);
				Constants.CalendarIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PREVIOUS) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "back_16x16.png"
						: (buttonSize == 1 ? "back_24x24.png"
								: "back_32x32.png"));
				// Previous and Next copy the enabled state of the page navigation items held on
				// the main interwrite object rather than on menuHandler.
				boolean bState = Constants.interwrite.miPreviousPage.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.PREVIOUS.toString(),
						"prev", bState);
				Constants.PrevToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.NEXT) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "forwd_16x16.png"
						: (buttonSize == 1 ? "forwd_24x24.png"
								: "forwd_32x32.png"));
				boolean bState = Constants.interwrite.miNextPage.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.NEXT.toString(),
						"next", bState);
				Constants.NextToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.UNDO) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "undo_16x16.png"
						: (buttonSize == 1 ? "undo_24x24.png"
								: "undo_32x32.png"));
				// Undo and Redo start with the enabled state their menu items have at build time.
				boolean bState = Constants.interwrite.annotation.menuHandler.miUndo
						.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.UNDO.toString(),
						"Undo", bState);
				Constants.UndoToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.REDO) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "redo_16x16.png"
						: (buttonSize == 1 ? "redo_24x24.png"
								: "redo_32x32.png"));
				boolean bState = Constants.interwrite.annotation.menuHandler.miRedo
						.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.REDO.toString(),
						"Redo", bState);
				Constants.RedoToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PAGE_SORTER) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "smicn_16x16.png"
						: (buttonSize == 1 ? "smicn_24x24.png"
								: "smicn_32x32.png"));
				// The page sorter is a toggle in the button group, unlike the other page commands,
				// which are plain buttons.
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.PAGE_SORTER
								.toString(), "viewer");
				Constants.ViewerToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SAVE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "save_16x16.png"
						: (buttonSize == 1 ? "save_24x24.png"
								: "save_32x32.png"));
				// Save starts enabled only when the Save menu item is enabled.
				boolean bState = Constants.interwrite.annotation.menuHandler.miSave
						.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.SAVE.toString(),
						"save", bState);
				Constants.SaveToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PRS) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "startprssm_16x16.png"
						: (buttonSize == 1 ? "startprssm_24x24.png"
								: "startprssm_32x32.png"));
				// Enabled when either response system is installed. The tooltip key is "StartPRS"
				// only when the PRS flag is set and the response flag is not; in every other case,
				// including both or neither, it is "START_RESPONSE_MENU_ITEM". addPRSFunctionality
				// then attaches the button's behaviour.
				boolean bState = Constants.interwrite.isResponse_OR_PRS_Installed;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, !Constants.interwrite.responseFoundFlag
								&& Constants.interwrite.prsFoundFlag ? "StartPRS"
								: "START_RESPONSE_MENU_ITEM", "prs", bState);
				Constants.interwrite.annotation.addPRSFunctionality(buttonsRightClick[toolIndexRightClick]);
				Constants.PRSToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PREFERENCES) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "prefs_16x16.png"
						: (buttonSize == 1 ? "prefs_24x24.png"
								: "prefs_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.PREFERENCES
								.toString(), "Preferences", bState);
				Constants.PreferencesIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EXIT) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "close_16x16.png"
						: (buttonSize == 1 ? "close_24x24.png"
								: "close_32x32.png"));
				// Exit and Preferences are always created enabled.
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.EXIT
								.toString(), "exit", bState);
				Constants.ExitIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CURTAIN) {
				// Curtain is Mac-only, like spotlight and audio notes. Elsewhere the entry takes
				// no position and CurtainToolIndexRCT stays -1.
				if(Constants.MAC) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "curtain_16x16.png"
							: (buttonSize == 1 ? "curtain_24x24.png"
									: "curtain_32x32.png"));
					boolean bState = Constants.interwrite.annotation.menuHandler.miCurtainWindow
					.isEnabled();
					buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
							toolIndexRightClick, icon, IWTool.CURTAIN
							.toString(), "Curtain", bState);
					Constants.CurtainToolIndexRCT = (toolIndexRightClick)++;
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CAPTURE) {
				// Capture and record/playback have no menu state to copy and start enabled.
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "stillcamera_16x16.png": 
					(buttonSize == 1 ? "stillcamera_24x24.png" : "stillcamera_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.CAPTURE
						.toString(), "CaptureDialog", bState);
				Constants.CaptureToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "videocam_16x16.png": 
					(buttonSize == 1 ? "videocam_24x24.png" : "videocam_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.RECORD_PLAYBACK
						.toString(), "RECORD_PLAYBACK", bState);
				Constants.RecordPlayBackToolIndexRCT = (toolIndexRightClick)++;
			} else if (Constants.KEYBOARD && currentLayout2RC.peekAtTool(i) == IWTool.KEYBOARD) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png": (buttonSize == 1 
						? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png")); 
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.KEYBOARD
						.toString(), "Keyboard", bState);
				Constants.KeyboardToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.INSERT_PICTURE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "image_16x16.png": (buttonSize == 1 ? "image_24x24.png" 
						: "image_32x32.png")); 
				// Insert-picture and duplicate-page copy the enabled state of their menuHandler
				// items.
				boolean bState = Constants.interwrite.annotation.menuHandler.miInsertPicture.isEnabled();
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.INSERT_PICTURE
						.toString(), "InsertPicture", bState);
				Constants.InsertPictureToolIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Createduplicatepage_16x16.png": (buttonSize == 1 ? "Createduplicatepage_24x24.png" 
						: "Createduplicatepage_32x32.png")); 
				boolean bState = Constants.interwrite.annotation.menuHandler.miDuplicatePage.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(toolIndexRightClick, 
						icon, IWTool.DUPLICATE_PAGE.toString(), "DuplicatePage", bState);
				Constants.DuplicatePageIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.AUDIO_NOTE) {
				if(Constants.MAC) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "audio_16x16.png": (buttonSize == 1 ? "audio_24x24.png" 
							: "audio_32x32.png")); 
					// Audio notes are Mac-only and copy the enabled state of the
					// insert-audio-notes menu item.
					boolean bState = Constants.interwrite.annotation.menuHandler.miInsertAudioNotes.isEnabled();
					buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(toolIndexRightClick, 
							icon, IWTool.AUDIO_NOTE.toString(), "AudioNotes", bState);
					Constants.AudioNoteIndexRCT = (toolIndexRightClick)++;
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.TIMER) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "timer_16x16.png"
						: (buttonSize == 1 ? "timer_24x24.png" : "timer_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.TIMER.toString(), "Timer",
						bState);
				Constants.TimerIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.IW_SIMS) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "flash_icon_16x16.png"
						: (buttonSize == 1 ? "flash_icon_24x24.png"
								: "flash_icon_32x32.png"));
				boolean bState = true;
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.IW_SIMS.toString(),
						"INTERWRITE_SIMS", bState);
				Constants.InterWriteSimsIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.HYPERLINK) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "interwritelinks_16x16.png"
						: (buttonSize == 1 ? "interwritelinks_24x24.png"
								: "interwritelinks_32x32.png"));
				// Hyperlink starts with the enabled state of the insert-hyperlink menu item.
				boolean bState = Constants.interwrite.annotation.menuHandler.miInsertHyperlink
						.isEnabled();
				buttonsRightClick[toolIndexRightClick] = ToolsRightClick.generateNormalButton(
						toolIndexRightClick, icon, IWTool.HYPERLINK
								.toString(), "Hyperlink", bState);
				Constants.HypeLinkIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "StartDM_16x16.png": (buttonSize == 1 ? "StartDM_24x24.png" 
						: "StartDM_32x32.png")); 
				/**
				 * Enabled only while the device manager is alive.
				 */
				boolean bState = DeviceManagerIPC.getInstance().isAlive();
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.DEVICE_MANAGER
						.toString(), "DeviceManager", bState);
				Constants.DeviceManagerIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EXPORT_PDF) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "Export_to_PDF_16x16.png": (buttonSize == 1 ? "Export_to_PDF_24x24.png" 
						: "Export_to_PDF_32x32.png")); 
				// Export-to-PDF takes its enabled state from the menuHandler item miExportHTML.
				boolean bState = Constants.interwrite.annotation.menuHandler.miExportHTML.isEnabled();
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, IWTool.EXPORT_PDF
						.toString(), "PDFExport", bState);
				Constants.ExportPDFIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EMAIL_PDF) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "MailPDFLG_16x16.png": (buttonSize == 1 ? "MailPDFLG_24x24.png" 
						: "MailPDFLG_32x32.png")); 
				boolean bState = Constants.interwrite.annotation.menuHandler.miEmailPDF.isEnabled();
				// The tooltip key here is the literal "EMAIL_TO_PDF" instead of the enum's
				// toString used by the other branches.
				buttonsRightClick[toolIndexRightClick] = generateNormalButton(
						toolIndexRightClick, icon, "EMAIL_TO_PDF", "EmailPDF", bState);
				Constants.EmailPDFIndexRCT = (toolIndexRightClick)++;
			} else if (Constants.HWR && currentLayout2RC.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "handwriting-recognition-tool-16x16.png"
						: (buttonSize == 1 ? "handwriting-recognition-tool-24x24.png" : 
							"handwriting-recognition-tool-32x32.png"));
				// Handwriting and equation tools are toggles whose action command is the enum's
				// own name, as is their tooltip key.
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
				.generateToolButton(toolIndexRightClick, icon, IWTool.HANDWRITING_RECOGNITION
						.toString(), IWTool.HANDWRITING_RECOGNITION.toString());
				Constants.HandwritingRecognitionIndexRCT = (toolIndexRightClick)++;
			} else if (Constants.EQN_RECOGNITION && currentLayout2RC.peekAtTool(i) == IWTool.EQUATION_RECOGNITION) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "EquationPenTool16x16Enabled.png"
						: (buttonSize == 1 ? "EquationPenTool24x24Enabled.png" :
							"EquationPenTool32x32Enabled.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
				.generateToolButton(toolIndexRightClick, icon, IWTool.EQUATION_RECOGNITION
						.toString(), IWTool.EQUATION_RECOGNITION.toString());
				Constants.EquationRecognitionIndexRCT = (toolIndexRightClick)++;
			} else if (Constants.EQN_EDITOR && currentLayout2RC.peekAtTool(i) == IWTool.EQUATION_EDITOR) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "EquationTool16x16Enabled.png"
						: (buttonSize == 1 ? "EquationTool24x24Enabled.png" :
							"EquationTool32x32Enabled.png"));
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
				.generateToolButton(toolIndexRightClick, icon, IWTool.EQUATION_EDITOR
						.toString(), IWTool.EQUATION_EDITOR.toString());
				Constants.EquationEditorIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PAN) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "pan_16x16.png"
						: (buttonSize == 1 ? "pan_24x24.png" : "pan_32x32.png"));
				boolean bState = Constants.interwrite.annotation.menuHandler.miMouse
						.isEnabled();
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.PAN
								.toString(), "pan");
				Constants.PanIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
				icon = LoadResource.loadImageIcon(buttonSize == 0 ? "shaperecog-icon-16x16.png"
						: (buttonSize == 1 ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png"));
				// Shape recognition is a toggle with the command "SHAPE_RECOGNITION".
				rightClickToolButtons[toolIndexRightClick] = ToolsRightClick
						.generateToolButton(toolIndexRightClick, icon, IWTool.SHAPE_RECOGNITION
								.toString(), "SHAPE_RECOGNITION");
				Constants.ShapeRecognitionIndexRCT = (toolIndexRightClick)++;
			} else if (currentLayout2RC.peekAtTool(i) == null) {
				logger.error("generateToolBar(): ",new NullPointerException(
						"Null IWTool"));
			}
		}
		// The hidden reference toggle joins the group after all tools so SetToolButtonRCT can fall
		// back to it. It is not added to the panel and does not count toward toolIndexRightClick.
		refButtonRCT = new JToggleButton();
		buttonGroupRightClick.add(refButtonRCT);
		// This must come after every position is recorded, since it selects the button at the
		// position of the tool saved in preferences.
		setCurrentToolRCT();
		// Insets are applied over both arrays for every position below the count. Each call
		// therefore receives the button from the array that holds that position and null from the
		// other array.
		for(j=0; j<toolIndexRightClick; j++) {
			Constants.interwrite.annotation.setButtonInsets(buttonsRightClick[j]);
		}
		for(j=0; j<toolIndexRightClick; j++) {
			Constants.interwrite.annotation.setButtonInsets(rightClickToolButtons[j]);
		}
		// The title comes from the resource bundle, and the locale listener reapplies the same key
		// when the language changes.
		rightClickToolsFrame.setTitle(Constants.interwrite.getRes().getString("RIGHT_CLICK_TITLE_TOOLS"));
		Annotation.gItems.registerLocaleChangeListener(rightClickToolsFrame, "RIGHT_CLICK_TITLE_TOOLS");	
		rightClickToolsFrame.setResizable(false);
		rightClickToolsFrame.getContentPane().add(toolbarRightClick);		
		// Sizing comes last because it needs the final toolIndexRightClick to count rows.
		setupRightClickToolbarsSize(buttonSize);		
		// Restores the Mac system look and feel that was replaced at the start; a failure is only
		// logged.
		if (Constants.MAC) {
			try {
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			}catch (Exception e) {
				logger.error("generateToolBar(): Unable to set look and feel ",e);
			}
		}		
		logger.debug("generateToolBar(): Done!");
	}

	public static void setCurrentToolRCT() {
		// Selects the toggle for the tool code stored in preferences, and several codes can share
		// one button: any of 107 to 118 or 131 selects the shapes button. A code not listed
		// changes nothing. If the matching tool is not on this toolbar, its position is -1 and
		// SetToolButtonRCT selects refButtonRCT, leaving no visible tool selected.
		switch (Constants.interwrite.prefs.getCurrentTool()) {
		case 2:
			SetToolButtonRCT(Constants.Pen1IndexRCT, true);
			break;

		case 18:
			SetToolButtonRCT(Constants.MultiColorPenIndexRCT, true);
			break;

		case 99:
		case 120:
		case 121:
			ToolsRightClick.SetToolButtonRCT(Constants.HiliterIndexRCT, true);
			break;

		case 12:
			ToolsRightClick.SetToolButtonRCT(Constants.EraserIndexRCT, true);
			break;

		case 14:
			ToolsRightClick.SetToolButtonRCT(Constants.SelectIndexRCT, true);
			break;

		case 104:
			ToolsRightClick.SetToolButtonRCT(Constants.StampIndexRCT, true);
			break;

		case 16:
			ToolsRightClick.SetToolButtonRCT(Constants.TextIndexRCT, true);
			break;				

		case 107:
		case 108:case 109:case 110:
		case 111:case 112:case 113:
		case 114:case 115:case 116:
		case 117:case 118:
		case 131:
			ToolsRightClick.SetToolButtonRCT(Constants.ShapeIndexRCT, true);
			break;

		case 119:
			ToolsRightClick.SetToolButtonRCT(Constants.PanIndexRCT, true);
			break;

		case 98:
			ToolsRightClick.SetToolButtonRCT(Constants.LineIndexRCT, true);
			break;
		case 122:
			ToolsRightClick.SetToolButtonRCT(Constants.HandwritingRecognitionIndexRCT, true);
			break;

		case 136:
			ToolsRightClick.SetToolButtonRCT(Constants.EquationRecognitionIndexRCT, true);
			break;

		case 141:
			ToolsRightClick.SetToolButtonRCT(Constants.EquationEditorIndexRCT, true);
			break;

		case 135:
			ToolsRightClick.SetToolButtonRCT(Constants.ShapeRecognitionIndexRCT, true);
			break;
		}
	}

	/**
	 * This method is used to set the location for the right click toolbar.
	 * 
	 */
	public static void setLocationRightTools() {
		// The tools frame goes directly under the right-click settings frame, so y starts at that
		// frame's bottom edge.
		Rectangle r = RightClickSettingsDialog.rightClickSettingsFrame.getBounds();
		int y = r.y + r.height;
		int yPos = y;
		yPos += rightClickToolsFrame.getHeight();
		// The limit comes from prop.getY(). If the tools frame would extend past it, both frames
		// move up by the overflow. Example: settings frame at y 500, height 100, tools frame 200
		// high, limit 700. Then yPos is 800 and diff is 100, so y becomes 500, the settings frame
		// moves to 400, and the tools frame's bottom lands on 700.
		int screenTop = Constants.interwrite.prop.getY();
		if (yPos > screenTop) {
			int diff = yPos - screenTop;
			y -= diff;
			
			// On Linux the settings frame is disposed before the move, as is the properties frame
			// when it is enabled and showing. The settings frame is then shown again below.
			if (Constants.LINUX) {
				if (RightClickSettingsDialog.rightClickSettingsFrame.isVisible()) {
					RightClickSettingsDialog.rightClickSettingsFrame.dispose();
					}
					if(Annotation.rightClickSettingsDialog.propertiesDialogEnabled &&
							Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.isVisible()) {			
						Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.dispose();
					}
					}
					// Puts the settings frame one frame height above the new tools position, at
					// the same x, keeping the two frames stacked.
					RightClickSettingsDialog.rightClickSettingsFrame
					.setLocation(r.x, y - r.height);
					if (!RightClickSettingsDialog.rightClickSettingsFrame.isVisible()) {
					RightClickSettingsDialog.rightClickSettingsFrame
					.setVisible(true);
					}
		}
		// On Mac the tools frame is raised 20 more pixels, whether or not it was moved up.
		if(Constants.MAC)
			y-=20;
		rightClickToolsFrame.setLocation(r.x, y);

		// Once the tools frame is placed, an enabled but hidden properties frame is positioned by
		// setPropertiesDialogLocation and shown.
		if(Annotation.rightClickSettingsDialog.propertiesDialogEnabled &&
				!Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.isVisible()) {			
			Annotation.rightClickSettingsDialog.setPropertiesDialogLocation();
			Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(true);
		}
	}

	/**
	 * This method is used to set the size of the toolbar
	 */
	public static void setupRightClickToolbarsSize(int size) {
		// The row count y is the button count divided by 6, rounded up: 12 buttons give 2 rows, 14
		// give 3, and 0 gives 0. btnHeight depends only on platform and size, and both branches
		// assign the same values; a size outside 0 to 2 leaves it 0.
		int y = 0, btnHeight = 0;
		if (toolIndexRightClick % 6 == 0) {
			y = toolIndexRightClick / 6;
			if (Constants.MAC)
				switch (size) {
				case 0:
					btnHeight = 21;
					break;
				case 1:
					btnHeight = 28;
					break;
				case 2:
					btnHeight = 34;
					break;
				}
			else if (Constants.LINUX) {
				// On Linux the extra height per size is 29, 35 or 41 pixels.
				switch (size) {
				case 0:
					btnHeight = 29;
					break;
				case 1:
					btnHeight = 35;
					break;
				case 2:
					btnHeight = 41;
					break;
				}
			} else {
				// On other platforms it is 20 for sizes 0 and 1 and 25 for size 2.
				switch (size) {
				case 0:
					btnHeight = 20;
					break;
				case 1:
					btnHeight = 20;
					break;
				case 2:
					btnHeight = 25;
					break;
				}
			}
		} else {
			// Example: 14 buttons give 14 / 6 = 2 full rows plus one partial row, so y is 3.
			y = toolIndexRightClick / 6 + 1;
			if (Constants.MAC)
				switch (size) {
				case 0:
					btnHeight = 21;
					break;
				case 1:
					btnHeight = 28;
					break;
				case 2:
					btnHeight = 34;
					break;
				}
			else if (Constants.LINUX) {
				switch (size) {
				case 0:
					btnHeight = 29;
					break;
				case 1:
					btnHeight = 35;
					break;
				case 2:
					btnHeight = 41;
					break;
				}
			} else {
				switch (size) {
				case 0:
					btnHeight = 20;
					break;
				case 1:
					btnHeight = 20;
					break;
				case 2:
					btnHeight = 25;
					break;
				}
			}
		}
		// Frame height is rows times a per-row height plus btnHeight, plus 30 more on Mac. The
		// width is fixed per platform and size. On Windows with size 1 and 14 buttons the frame is
		// 226 wide and 44*3+20 = 152 high. On Mac with size 0 and 12 buttons it is 158 wide and
		// 21*2+21+30 = 93 high. A size outside 0 to 2 leaves the frame size unchanged.
		if (size == 0) {
			if (Constants.MAC)
				rightClickToolsFrame.setSize(new Dimension(158, 21 * (y)
						+ btnHeight + 30));
			else if (Constants.LINUX) {
				rightClickToolsFrame.setSize(new Dimension(180, 29 * (y)
						+ btnHeight));
			} else {
				rightClickToolsFrame.setSize(new Dimension(178, 36 * (y)
						+ btnHeight));
			}
		} else if (size == 1) {
			if (Constants.MAC)
				rightClickToolsFrame.setSize(new Dimension(200, 28 * (y)
						+ btnHeight + 30));
			else if (Constants.LINUX) {
				rightClickToolsFrame.setSize(new Dimension(230, 35 * (y)
						+ btnHeight));
			} else {
				rightClickToolsFrame.setSize(new Dimension(226, 44 * (y)
						+ btnHeight));
			}
		} else if (size == 2) {
			if (Constants.MAC)
				rightClickToolsFrame.setSize(new Dimension(250, 34 * (y)
						+ btnHeight + 30));
			else if (Constants.LINUX) {
				rightClickToolsFrame.setSize(new Dimension(275, 41 * (y)
						+ btnHeight));
			} else {
				rightClickToolsFrame.setSize(new Dimension(273, 52 * (y)
						+ btnHeight));
			}
		}
	}

	/**
	 * This method is used to set the icons for toolbars
	 * 
	 */
	public static void setupRightToolbarButtonIcons() {
		// Refreshes icons after the button size or colours change, without rebuilding the toolbar.
		// It walks the same layout in the same order as generateToolBar, with j counting
		// positions. A tool is updated only when its recorded position equals j, and j then
		// advances. Tools skipped at build time have position -1, never match and do not shift
		// later positions: on Linux, SPOTLIGHT then PEN1 gives Pen1IndexRCT 0, which matches at j
		// 0.
		ImageIcon icon = null;
		int j = 0;
		int i = 0;
		// The size is read fresh and the frame resized first, so the frame and the icons agree.
		buttonSize = Constants.interwrite.annotation.pref.getToolbarButtonSize();
		logger.debug("setupRightToolbarButtonIcons(): buttonSize = " + buttonSize);
		setupRightClickToolbarsSize(buttonSize);
		for (i = 0; i < currentLayout2RC.numOfTools(); i++) {
			if (currentLayout2RC.peekAtTool(i) == IWTool.MOUSE_MODE) {
				if (Constants.MouseIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png"
									: (buttonSize == 1 ? "mouse_24x24.png"
											: "mouse_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PEN1) {
				if (Constants.Pen1IndexRCT == j) {
					// Reloads the base pen image at the new size into the shared
					// Annotation.basePenIconSL, which generateToolBar also tints, then tints it
					// with the current pen colour.
					Annotation.basePenIconSL = LoadResource
					.loadImage(buttonSize == 0 ? "pen_16x16.png"
							: (buttonSize == 1 ? "pen_24x24.png"
									: "pen_32x32.png"));
					int penColor = Constants.interwrite.annotation.pref.getPen1Color();
					icon = DocumentView.ConvertPenIcon(penColor, Annotation.basePenIconSL);
					// Pen and highlighter go through SetToolIconRCT, which ignores -1,
					// out-of-range and empty slots; the other tools set the icon on their array
					// slot directly.
					ToolsRightClick.SetToolIconRCT(j++, icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				if (Constants.MultiColorPenIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "multicolordpen_16x16.png"
									: (buttonSize == 1 ? "multicolordpen_24x24.png"
											: "multicolordpen_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.LINES) {
				if (Constants.LineIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "Lines_16x16.png"
									: (buttonSize == 1 ? "Lines_24x24.png"
											: "Lines_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
			else if (currentLayout2RC.peekAtTool(i) == IWTool.SHAPES) {
				if (Constants.ShapeIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "Shapes_16x16.png"
									: (buttonSize == 1 ? "Shapes_24x24.png"
											: "Shapes_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.HIGHLIGHTER) {
				if (Constants.HiliterIndexRCT == j) {
					// loadHiliterColorAndImage refreshes Annotation.hColor and the base
					// highlighter image before tinting, rather than reading the colour from
					// preferences as generateToolBar does.
					Constants.interwrite.annotation.loadHiliterColorAndImage();
					int hiliterColor = Annotation.hColor;
					icon = DocumentView.ConvertPenIcon(hiliterColor, Annotation.baseHiliterIconSL);
					ToolsRightClick
							.SetToolIconRCT(j++, icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.ERASER) {
				if (Constants.EraserIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "eraser_16x16.png"
									: (buttonSize == 1 ? "eraser_24x24.png"
											: "eraser_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SELECT) {
				if (Constants.SelectIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "select_16x16.png"
									: (buttonSize == 1 ? "select_24x24.png"
											: "select_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.INSERT_TEXT) {
				if (Constants.TextIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "addtext_16x16.png"
									: (buttonSize == 1 ? "addtext_24x24.png"
											: "addtext_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.STAMP) {
				if (Constants.StampIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "stamper_16x16.png"
									: (buttonSize == 1 ? "stamper_24x24.png"
											: "stamper_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SPOTLIGHT) {
				// The same Mac-only guard as in generateToolBar keeps j in step with the positions
				// assigned there.
				if(Constants.MAC) {
					if (Constants.SpotLightIndexRCT == j) {
						icon = LoadResource
						.loadImageIcon(buttonSize == 0 ? "spotlight_16x16.png"
								: (buttonSize == 1 ? "spotlight_24x24.png"
										: "spotlight_32x32.png"));
						buttonsRightClick[j++].setIcon(icon);
					}
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.GALLERY) {
				if (Constants.GalleryIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png"
							: (buttonSize == 1 ? "Gallery_24x24.png"
									: "Gallery_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CLEAR_PAGE) {
				if (Constants.ClearToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "remov_16x16.png"
									: (buttonSize == 1 ? "remov_24x24.png"
											: "remov_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.NEW_PAGE) {
				if (Constants.BlankPageIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "blankpage_16x16.png"
									: (buttonSize == 1 ? "blankpage_24x24.png"
											: "blankpage_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
				if (Constants.DuplicatePageIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "Createduplicatepage_16x16.png"
							: (buttonSize == 1 ? "Createduplicatepage_24x24.png"
									: "Createduplicatepage_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			}
			else if (currentLayout2RC.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
				if (Constants.GridPageIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "creategridpage_16x16.png"
									: (buttonSize == 1 ? "creategridpage_24x24.png"
											: "creategridpage_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.IMAGE_PAGE) {
				if (Constants.ImagePageIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "Createimagepage_16x16.png"
							: (buttonSize == 1 ? "Createimagepage_24x24.png"
									: "Createimagepage_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PREVIOUS) {
				if (Constants.PrevToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "back_16x16.png"
									: (buttonSize == 1 ? "back_24x24.png"
											: "back_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.NEXT) {
				if (Constants.NextToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "forwd_16x16.png"
									: (buttonSize == 1 ? "forwd_24x24.png"
											: "forwd_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.UNDO) {
				if (Constants.UndoToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "undo_16x16.png"
									: (buttonSize == 1 ? "undo_24x24.png"
											: "undo_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.REDO) {
				if (Constants.RedoToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "redo_16x16.png"
									: (buttonSize == 1 ? "redo_24x24.png"
											: "redo_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PAGE_SORTER) {
				if (Constants.ViewerToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "smicn_16x16.png"
									: (buttonSize == 1 ? "smicn_24x24.png"
											: "smicn_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.SAVE) {
				if (Constants.SaveToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "save_16x16.png"
									: (buttonSize == 1 ? "save_24x24.png"
											: "save_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PRS) {
				if (Constants.PRSToolIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "startprssm_16x16.png"
									: (buttonSize == 1 ? "startprssm_24x24.png"
											: "startprssm_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EXIT) {
				if (Constants.ExitIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "close_16x16.png"
									: (buttonSize == 1 ? "close_24x24.png"
											: "close_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CURTAIN) {
				if(Constants.MAC) {
					if (Constants.CurtainToolIndexRCT == j) {
						icon = LoadResource
						.loadImageIcon(buttonSize == 0 ? "curtain_16x16.png"
								: (buttonSize == 1 ? "curtain_24x24.png"
										: "curtain_32x32.png"));
						buttonsRightClick[j++].setIcon(icon);
					}
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CAPTURE) {
				if (Constants.CaptureToolIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "stillcamera_16x16.png"
							: (buttonSize == 1 ? "stillcamera_24x24.png"
									: "stillcamera_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
						// This branch sets the icon at position j and advances j without comparing
						// against RecordPlayBackToolIndexRCT; generateToolBar always builds this
						// button when the layout holds the tool.
						icon = LoadResource
						.loadImageIcon(buttonSize == 0 ? "videocam_16x16.png"
								: (buttonSize == 1 ? "videocam_24x24.png"
										: "videocam_32x32.png"));
						buttonsRightClick[j++].setIcon(icon);
			} else if (Constants.KEYBOARD && currentLayout2RC.peekAtTool(i) == IWTool.KEYBOARD) {
				if (Constants.KeyboardToolIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png"
							: (buttonSize == 1 ? "onscreenkeyboard_24x24.png"
									: "onscreenkeyboard_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.INSERT_PICTURE) {
				if (Constants.InsertPictureToolIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "image_16x16.png"
							: (buttonSize == 1 ? "image_24x24.png"
									: "image_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
				if (Constants.CalendarIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "CalendarLG_16x16.png"
									: (buttonSize == 1 ? "CalendarLG_24x24.png"
											: "CalendarLG_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.PREFERENCES) {
				if (Constants.PreferencesIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "prefs_16x16.png"
							: (buttonSize == 1 ? "prefs_24x24.png"
									: "prefs_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.AUDIO_NOTE) {
				if (Constants.MAC) {
					if (Constants.AudioNoteIndexRCT == j) {
						icon = LoadResource
						.loadImageIcon(buttonSize == 0 ? "audio_16x16.png"
								: (buttonSize == 1 ? "audio_24x24.png"
										: "audio_32x32.png"));
						buttonsRightClick[j++].setIcon(icon);
					}
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.TIMER) {
				if (Constants.TimerIndexRCT == j) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "timer_16x16.png"
							: (buttonSize == 1 ? "timer_24x24.png" : "timer_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.IW_SIMS) {
				if (Constants.InterWriteSimsIndexRCT == j) {
					icon = LoadResource
							.loadImageIcon(buttonSize == 0 ? "flash_icon_16x16.png"
									: (buttonSize == 1 ? "flash_icon_24x24.png"
											: "flash_icon_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.HYPERLINK) {
				if (Constants.HypeLinkIndexRCT == j) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "interwritelinks_16x16.png"
							: (buttonSize == 1 ? "interwritelinks_24x24.png"
									: "interwritelinks_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
				if (Constants.DeviceManagerIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "StartDM_16x16.png"
							: (buttonSize == 1 ? "StartDM_24x24.png"
									: "StartDM_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EXPORT_PDF) {
				if (Constants.ExportPDFIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "Export_to_PDF_16x16.png"
							: (buttonSize == 1 ? "Export_to_PDF_24x24.png"
									: "Export_to_PDF_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			} else if (currentLayout2RC.peekAtTool(i) == IWTool.EMAIL_PDF) {
				if (Constants.EmailPDFIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "MailPDFLG_16x16.png"
							: (buttonSize == 1 ? "MailPDFLG_24x24.png"
									: "MailPDFLG_32x32.png"));
					buttonsRightClick[j++].setIcon(icon);
				}
			}
			else if (Constants.HWR && currentLayout2RC.peekAtTool(i) ==
					IWTool.HANDWRITING_RECOGNITION) {
				// Recognition and equation tools live in the toggle array, so their icons are set
				// there, under the same feature flags used when building.
				if (Constants.HandwritingRecognitionIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "handwriting-recognition-tool-16x16.png"
							: (buttonSize == 1 ? "handwriting-recognition-tool-24x24.png" 
									: "handwriting-recognition-tool-32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
			else if (currentLayout2RC.peekAtTool(i) == IWTool.PAN ) {
				if (Constants.PanIndexRCT == j) {
					icon = LoadResource.loadImageIcon(buttonSize == 0 ? "pan_16x16.png"
							: (buttonSize == 1 ? "pan_24x24.png" : "pan_32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
			else if (Constants.EQN_RECOGNITION && currentLayout2RC.
					peekAtTool(i) == IWTool.EQUATION_RECOGNITION) {
				if (Constants.EquationRecognitionIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "EquationPenTool16x16Enabled.png"
							: (buttonSize == 1 ? "EquationPenTool24x24Enabled.png" : 
								"EquationPenTool32x32Enabled.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
			else if (Constants.EQN_EDITOR && currentLayout2RC.peekAtTool(i) == 
					IWTool.EQUATION_EDITOR) {
				if (Constants.EquationEditorIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "EquationTool16x16Enabled.png"
							: (buttonSize == 1 ? "EquationTool24x24Enabled.png" : 
								"EquationTool32x32Enabled.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
			else if (currentLayout2RC.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
				if (Constants.ShapeRecognitionIndexRCT == j) {
					icon = LoadResource
					.loadImageIcon(buttonSize == 0 ? "shaperecog-icon-16x16.png"
							: (buttonSize == 1 ? "shaperecog-icon-24x24.png" : 
								"shaperecog-icon-32x32.png"));
					rightClickToolButtons[j++].setIcon(icon);
				}
			}
		}
	}

	/**
	 * This method is used to set the icon for toolbar button
	 */
	public static void SetToolIconRCT(int buttonNo, Icon icon) {
		// Ignores -1 (tool absent), positions past the array and slots that hold a plain button
		// instead. It therefore only ever changes a toggle's icon.
		if (buttonNo != -1)
			if (buttonNo < rightClickToolButtons.length &&
					rightClickToolButtons[buttonNo] != null)
				rightClickToolButtons[buttonNo].setIcon(icon);
	}

	/**
	 * This method is used to select/deselect the Tool button
	 */
	public static void SetToolButtonRCT(int buttonNo, boolean state) {
		// Checks the plain-button slot first, then the toggle slot. If the position is -1 or both
		// slots are empty, it selects refButtonRCT with true whatever state was passed, which
		// through the shared group clears every visible toggle. If refButtonRCT has not been
		// created yet, nothing happens.
		if (buttonNo != -1 && buttonsRightClick[buttonNo] != null)
			buttonsRightClick[buttonNo].setSelected(state);
		else
			if(buttonNo != -1 && rightClickToolButtons[buttonNo] != null){
				rightClickToolButtons[buttonNo].setSelected(state);
			}else
				if(refButtonRCT != null)
				refButtonRCT.setSelected(true);
	}
}
