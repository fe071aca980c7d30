package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.event.ActionListener;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Builds the PRS, Rotate and File menus. Every item it creates forwards its actions to
 * appLevelListener, not to this object.
 */
public class MenuHandler implements ActionListener {

	/**
	 * Static, so one menu bar is shared by every MenuHandler instance; setupFileMenu places
	 * fileMenu on it.
	 */
	public final static JMenuBar systemMenuBar = new JMenuBar();
	
	private static Logger logger = Logger.getLogger(MenuHandler.class);

	/**
	 * Each item registers the value this field holds at the moment the item is created. Set it
	 * before calling any setup method, because changing it later does not reach items already
	 * built.
	 */
	private ActionListener appLevelListener; 

	/**
	 * Selects the icon size: 0 gives 16x16, 1 gives 24x24 and any other value gives 32x32.
	 */
	static int buttonSize;
	static Font buttonFont;

	protected final static JMenu fileMenu;


	protected JPopupMenu prsPopupMenu;

	/**
	 * Items of prsPopupMenu; the fields ending in TB hold the matching items built by
	 * setupPRSPopupMenuTB for a caller-supplied menu.
	 */
	protected JMenuItem miStartPRS, miNewQuestion, miInsertQuestion, miEditQuestion, miDeleteQuestion, miStartSession,miEndSession;

	protected JMenuItem miStartPRSTB, miNewQuestionTB, miInsertQuestionTB, miEditQuestionTB, miDeleteQuestionTB, miStartSessionTB,miEndSessionTB;

	/**
	 * Helper function that returns a new menu item.
	 * 
	 * @param name
	 *            resource key of the menu item label
	 * @param font
	 *            font for the menu item
	 * @param icon
	 *            icon for the menu item
	 * @param actionCmd
	 *            command invoked when the menu item is selected
	 * @param enabled
	 *            not used
	 * @param isStrRes
	 *            true registers the item for locale changes
	 * @param addDotsFlag
	 *            add-dots flag passed on to the locale change listener
	 * @return the generated menu item, or null if <i>name</i> is null
	 */
	public JMenuItem generateMenuItem(String name, Font font, String icon, String actionCmd, boolean enabled, boolean isStrRes, boolean addDotsFlag) {
		// Stays null when name is null, even if an icon is given; callers that add the result must
		// pass a name.
		JMenuItem menuItem = null;

		// The icon is used only together with a name, since the label comes from the resource key.
		if (icon != null && name != null) {  //both icon and name
			menuItem = new JMenuItem(Constants.interwrite.getRes().getString(name), LoadResource.loadImageIcon(icon));
		} else if (name != null) { //name only 
			menuItem = new JMenuItem(Constants.interwrite.getRes().getString(name));
		}

		if (menuItem != null) {
			menuItem.setFont(font);
			menuItem.setActionCommand(actionCmd);
			menuItem.addActionListener(appLevelListener);
		}

		// A non-null name here means menuItem was created, so the listener always receives a real
		// item.
		if (isStrRes && (name != null)) {
			registerLocaleChangeListener(menuItem, name, addDotsFlag);
		}

		logger.debug("generateMenuItem(): Done!");

		return menuItem;
	}

	/**
	 * Adds the PRS menu items to the passed menu
	 * 
	 * @param menuTB
	 *            menu
	 */
	public final void setupPRSPopupMenuTB(JMenu menuTB) {
		JMenuItem menuItem;
		String itemStrID;
		String srtPRSIcon;
		String insertIcon;
		String editIcon;
		String deleteIcon;
		String newQIcon;

		final String START_RESPONSE_ICON_MEDIUME = "startprssm_16x16.png";
		final String START_RESPONSE_ICON_LARGE = "startprssm_24x24.png";
		final String START_RESPONSE_ICON_XLARGE = "startprssm_32x32.png";

		final String NEW_QUESTION_ICON_MEDIUME = "PRSNewQ_16x16.png";
		final String NEW_QUESTION_ICON_LARGE = "PRSNewQ_24x24.png";
		final String NEW_QUESTION_ICON_XLARGE = "PRSNewQ_32x32.png";

		final String INSERT_QUESTION_ICON_MEDIUME = "prs_Insertq_new_16x16.png";
		final String INSERT_QUESTION_ICON_LARGE = "prs_Insertq_new_24x24.png";
		final String INSERT_QUESTION_ICON_XLARGE = "prs_Insertq_new_32x32.png";

		final String EDIT_QUESTION_ICON_MEDIUME = "PRSEditQ_16x16.png";
		final String EDIT_QUESTION_ICON_LARGE = "PRSEditQ_24x24.png";
		final String EDIT_QUESTION_ICON_XLARGE = "PRSEditQ_32x32.png";

		final String DELETE_QUESTION_ICON_MEDIUME = "PRSDeleteQ_16x16.png";
		final String DELETE_QUESTION_ICON_LARGE = "PRSDeleteQ_24x24.png";
		final String DELETE_QUESTION_ICON_XLARGE = "PRSDeleteQ_32x32.png";

		// Same size mapping as buttonSize; for example, buttonSize 2 or -1 both select the 32x32
		// icons.
		if (buttonSize == 0) {
			srtPRSIcon = START_RESPONSE_ICON_MEDIUME;
			newQIcon = NEW_QUESTION_ICON_MEDIUME;
			insertIcon = INSERT_QUESTION_ICON_MEDIUME;
			editIcon = EDIT_QUESTION_ICON_MEDIUME;
			deleteIcon = DELETE_QUESTION_ICON_MEDIUME;
		} else if (buttonSize == 1) {
			srtPRSIcon = START_RESPONSE_ICON_LARGE;
			newQIcon = NEW_QUESTION_ICON_LARGE;
			insertIcon = INSERT_QUESTION_ICON_LARGE;
			editIcon = EDIT_QUESTION_ICON_LARGE;
			deleteIcon = DELETE_QUESTION_ICON_LARGE;
		} else {
			srtPRSIcon = START_RESPONSE_ICON_XLARGE;
			newQIcon = NEW_QUESTION_ICON_XLARGE;
			insertIcon = INSERT_QUESTION_ICON_XLARGE;
			editIcon = EDIT_QUESTION_ICON_XLARGE;
			deleteIcon = DELETE_QUESTION_ICON_XLARGE;
		}

		//Start PRS
		itemStrID = (((Constants.interwrite.responseFoundFlag == false) && (Constants.interwrite.prsFoundFlag == true)) ? "StartPRS" : "START_RESPONSE_MENU_ITEM");
		// The key is "StartPRS" only when prsFoundFlag is true and responseFoundFlag is false;
		// otherwise it is START_RESPONSE_MENU_ITEM. isStrRes is false here so that the
		// registration below is the only one for this item.
		menuItem = miStartPRSTB = generateMenuItem(itemStrID, buttonFont, srtPRSIcon, "StartPRS", false, false, false);

		// Registered here with the chosen key. Passing isStrRes true above as well would register
		// this item twice.
		registerLocaleChangeListener(miStartPRSTB, itemStrID, false);

		// add returns the item itself, so every entry starts disabled and must be enabled
		// elsewhere.
		menuTB.add(menuItem).setEnabled(false);

		//New Question
		itemStrID = "NEW_QUESTION_RV2";
		menuItem = miNewQuestionTB = generateMenuItem(itemStrID, buttonFont, newQIcon, "PRSNewQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Insert Question
		itemStrID = "INSERT_QUESTION_RV2";
		menuItem = miInsertQuestionTB = generateMenuItem(itemStrID, buttonFont, insertIcon, "PRSInsertQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Edit Question
		itemStrID = "EditQuestion";
		menuItem = miEditQuestionTB = generateMenuItem(itemStrID, buttonFont, editIcon, "PRSEditQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//Delete Question
		itemStrID = "DeleteQuestion";
		menuItem = miDeleteQuestionTB = generateMenuItem(itemStrID, buttonFont, deleteIcon, "PRSDeleteQ", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//StartSession
		itemStrID = "StartSession";
		// The session items have no icon and show only their label.
		menuItem = miStartSessionTB = generateMenuItem(itemStrID, buttonFont, null, "PRSStartSession", false, true, false);

		menuTB.add(menuItem).setEnabled(false);

		//End Session
		itemStrID = "EndSession";
		menuItem = miEndSessionTB = generateMenuItem(itemStrID, buttonFont, null, "PRSEndSession", false, true, false);

		menuTB.add(menuItem).setEnabled(false);
		logger.debug("setupPRSPopupMenuTB(): Done!");
	}

	/**
	 * This method performs the initial set up of the PRS pop-up menu. Items in
	 * this menu have labels and, where given, icons; all start disabled.
	 */
	public final void setupPRSPopupMenu() {
		// Each call replaces the popup and all of the mi* fields. Items from an earlier call keep
		// their listener but are no longer reachable through these fields.
		prsPopupMenu = new JPopupMenu(); //pop-up menu to control PRS related functions.
		JMenuItem menuItem;
		String itemStrID;
		final String START_RESPONSE_ICON_MEDIUME = "startprssm_16x16.png";
		final String START_RESPONSE_ICON_LARGE = "startprssm_24x24.png";
		final String START_RESPONSE_ICON_XLARGE = "startprssm_32x32.png";

		final String NEW_QUESTION_ICON_MEDIUME = "PRSNewQ_16x16.png";
		final String NEW_QUESTION_ICON_LARGE = "PRSNewQ_24x24.png";
		final String NEW_QUESTION_ICON_XLARGE = "PRSNewQ_32x32.png";

		final String INSERT_QUESTION_ICON_MEDIUME = "prs_Insertq_new_16x16.png";
		final String INSERT_QUESTION_ICON_LARGE = "prs_Insertq_new_24x24.png";
		final String INSERT_QUESTION_ICON_XLARGE = "prs_Insertq_new_32x32.png";

		final String EDIT_QUESTION_ICON_MEDIUME = "PRSEditQ_16x16.png";
		final String EDIT_QUESTION_ICON_LARGE = "PRSEditQ_24x24.png";
		final String EDIT_QUESTION_ICON_XLARGE = "PRSEditQ_32x32.png";

		final String DELETE_QUESTION_ICON_MEDIUME = "PRSDeleteQ_16x16.png";
		final String DELETE_QUESTION_ICON_LARGE = "PRSDeleteQ_24x24.png";
		final String DELETE_QUESTION_ICON_XLARGE = "PRSDeleteQ_32x32.png";

		String srtPRSIcon;
		String insertIcon;
		String editIcon;
		String deleteIcon;
		String newQIcon;

		prsPopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

		if (buttonSize == 0) {
			srtPRSIcon = START_RESPONSE_ICON_MEDIUME;
			newQIcon = NEW_QUESTION_ICON_MEDIUME;
			insertIcon = INSERT_QUESTION_ICON_MEDIUME;
			editIcon = EDIT_QUESTION_ICON_MEDIUME;
			deleteIcon = DELETE_QUESTION_ICON_MEDIUME;
		} else if (buttonSize == 1) {
			srtPRSIcon = START_RESPONSE_ICON_LARGE;
			newQIcon = NEW_QUESTION_ICON_LARGE;
			insertIcon = INSERT_QUESTION_ICON_LARGE;
			editIcon = EDIT_QUESTION_ICON_LARGE;
			deleteIcon = DELETE_QUESTION_ICON_LARGE;
		} else {
			srtPRSIcon = START_RESPONSE_ICON_XLARGE;
			newQIcon = NEW_QUESTION_ICON_XLARGE;
			insertIcon = INSERT_QUESTION_ICON_XLARGE;
			editIcon = EDIT_QUESTION_ICON_XLARGE;
			deleteIcon = DELETE_QUESTION_ICON_XLARGE;
		}

		//Start PRS
		itemStrID = (((Constants.interwrite.responseFoundFlag == false) && (Constants.interwrite.prsFoundFlag == true)) ? "StartPRS" : "START_RESPONSE_MENU_ITEM");
		menuItem = miStartPRS = generateMenuItem(itemStrID, buttonFont, srtPRSIcon, "StartPRS", false, false, false);

		registerLocaleChangeListener(miStartPRS, itemStrID, false);

		prsPopupMenu.add(menuItem).setEnabled(false);
		// Separators split the popup into three groups: start, question editing and session. The
		// TB variant adds no separators.
		prsPopupMenu.addSeparator();


		//New Question
		itemStrID = "NEW_QUESTION_RV2";
		menuItem = miNewQuestion = generateMenuItem(itemStrID, buttonFont, newQIcon, "PRSNewQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Insert Question
		itemStrID = "INSERT_QUESTION_RV2";
		menuItem = miInsertQuestion = generateMenuItem(itemStrID, buttonFont, insertIcon, "PRSInsertQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Edit Question
		itemStrID = "EditQuestion";
		menuItem = miEditQuestion = generateMenuItem(itemStrID, buttonFont, editIcon, "PRSEditQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//Delete Question
		itemStrID = "DeleteQuestion";
		menuItem = miDeleteQuestion = generateMenuItem(itemStrID, buttonFont, deleteIcon, "PRSDeleteQ", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		prsPopupMenu.addSeparator();

		//StartSession
		itemStrID = "StartSession";
		menuItem = miStartSession = generateMenuItem(itemStrID, buttonFont, null, "PRSStartSession", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);

		//End Session
		itemStrID = "EndSession";
		menuItem = miEndSession = generateMenuItem(itemStrID, buttonFont, null, "PRSEndSession", false, true, false);

		prsPopupMenu.add(menuItem).setEnabled(false);
		logger.debug("setupPRSPopupMenu(): Done!");
	}

	protected JPopupMenu rotatePopupMenu;

	protected JMenuItem miRotateCCW90, miRotateCW90, miRotate180, miFlipHorizontal, miFlipVertical;

	/**
	 * This method creates the Rotate pop-up menu with labels and icons. The
	 * flip items are created but not added to the menu.
	 */
	public final void setupRotatePopupMenu() {
		JMenuItem menuItem;
		String itemStrID;
		rotatePopupMenu = new JPopupMenu();

		itemStrID = "RotateCCW90";
		// Built directly rather than through generateMenuItem, so no locale listener is registered
		// and the label keeps the language in effect at creation. The action command is the
		// resource key itself.
		menuItem = miRotateCCW90 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "RotCCW90_16x16.png"
				: buttonSize == 1 ? "RotCCW90_24x24.png" : "RotCCW90_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "RotateCW90";
		menuItem = miRotateCW90 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "RotCW90_16x16.png" : buttonSize == 1 ? "RotCW90_24x24.png"
				: "RotCW90_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "Rotate180";
		menuItem = miRotate180 = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "Rot180_16x16.png" : buttonSize == 1 ? "Rot180_24x24.png"
				: "Rot180_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		rotatePopupMenu.add(menuItem).setEnabled(false);

		itemStrID = "FlipHorizontal";
		menuItem = miFlipHorizontal = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "FlipHorz_16x16.png"
				: buttonSize == 1 ? "FlipHorz_24x24.png" : "FlipHorz_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		itemStrID = "FlipVertical";
		menuItem = miFlipVertical = new JMenuItem(Constants.interwrite.getRes().getString(itemStrID), LoadResource.loadImageIcon(buttonSize == 0 ? "FlipVert_16x16.png"
				: buttonSize == 1 ? "FlipVert_24x24.png" : "FlipVert_32x32.png"));
		menuItem.setFont(buttonFont);
		menuItem.setActionCommand(itemStrID);
		menuItem.addActionListener(appLevelListener);

		logger.debug("setupRotatePopupMenu(): Done!");
	}

	/**
	 * This method attaches the fileMenu to the application's global menu bar.
	 */
	public final void setupFileMenu() {
		// Adding fileMenu again moves it to the end of the bar, since a component has only one
		// parent.
		systemMenuBar.add(fileMenu);
		// Each call adds one more menu listener registration, so call this once.
		fileMenu.addMenuListener(Constants.interwrite);
		logger.debug("setupFileMenu(): Done!");
	}
}
