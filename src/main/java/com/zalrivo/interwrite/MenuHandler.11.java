package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Builds the application menus into the single static systemMenuBar. Each setup method appends its
 * menu to the bar, so the order of the calls sets the left-to-right order. Calling a setup method
 * a second time adds duplicate items to its menu and registers more locale listeners.
 */
public class MenuHandler implements ActionListener {
	private static Logger logger = Logger.getLogger(MenuHandler.class);
	private DocumentView appWindow;

	private ActionListener appLevelListener;

	public static final JMenuBar systemMenuBar = new JMenuBar();

	protected JMenu openRecentMenu;

	static int buttonSize;

	static Font buttonFont;

	protected static final JMenu fileMenu;

	protected JMenuItem miAbout;

	protected static final JMenu editMenu;

	protected JMenu groupMenu = new JMenu(Constants.interwrite.getRes()
			.getString("Group"));

	protected JMenu orderMenu = new JMenu(Constants.interwrite.getRes()
			.getString("Order"));

	protected JPopupMenu orderMenuPopup = new JPopupMenu(Constants.interwrite
			.getRes().getString("Order"));

	protected static final JMenu viewMenu;

	protected static final JMenu toolsMenu;

	protected static final JMenu createMenu;

	protected JMenuItem miBlankPage;

	protected static final JMenu newMenu;

	protected JMenuItem miInsertPicture;

	protected JMenuItem miInsertHyperlink;

	protected JMenuItem miInsertAudioNotes;

	protected static final JMenu windowMenu;

	protected JMenuItem miMinimize;

	protected JMenuItem miMaximize;

	protected JMenuItem miCloseWindow;

	protected JMenuItem miFloating;

	protected JMenuItem miMouse;

	protected JMenuItem miStopWatch;

	protected JMenuItem miGallery;

	protected JMenuItem miCurtainWindow;

	protected JMenuItem miSimsWindowMenuItem;

	protected static final JMenu helpMenu;

	protected JMenuItem miUpdate;

	protected JMenuItem miOnlineDocs;

	protected JMenuItem miHelp;

	protected JMenuItem miRegisterOnlineMenuItem;

	protected static final JMenu debugMenu;

	protected JMenuItem miDebug;

	protected JMenuItem miDrawMode;

	protected JMenuItem miCursorMode;

	protected JPopupMenu toolboxPopupMenu;

	protected JPopupMenu interWritePopupMenu;

	protected JPopupMenu prsPopupMenu;

	protected JPopupMenu galleryPopupMenu;

	protected JPopupMenu rotatePopupMenu;

	private Preferences prefs;

	private final static int mask;

	public JMenu[] toolBoxJMenus = null;

	/**
	 * Picture and hyperlink start disabled; something else must enable them. The audio-note item
	 * exists only on Mac.
	 */
	public final void setupInsertMenu() {
		// -- insert picture
		miInsertPicture = new JMenuItem(Constants.interwrite.getRes()
				.getString("InsertPicture"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "image_16x16.png"
						: (buttonSize == 1 ? "image_24x24.png"
								: "image_32x32.png")));
		miInsertPicture.setActionCommand("InsertPicture");
		miInsertPicture.setFont(buttonFont);
		miInsertPicture.addActionListener(appLevelListener);
		registerLocaleChangeListener(miInsertPicture, "InsertPicture", false);
		// JMenu.add returns the item it was given, so the enabled state is applied to the same
		// item that was just added.
		newMenu.add(miInsertPicture).setEnabled(false);

		// -- insert hyperlink
		miInsertHyperlink = new JMenuItem(Constants.interwrite.getRes()
				.getString("Hyperlink"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "interwritelinks_16x16.png"
						: (buttonSize == 1 ? "interwritelinks_24x24.png"
								: "interwritelinks_32x32.png")));
		miInsertHyperlink.setActionCommand("Hyperlink");
		miInsertHyperlink.setFont(buttonFont);
		miInsertHyperlink.addActionListener(appLevelListener);
		registerLocaleChangeListener(miInsertHyperlink, "Hyperlink", false);
		newMenu.add(miInsertHyperlink).setEnabled(false);

		if (Constants.MAC) {
			// -- insert audio notes
			miInsertAudioNotes = new JMenuItem(Constants.interwrite.getRes()
					.getString("AudioNote"), LoadResource
					.loadImageIcon(buttonSize == 0 ? "audio_16x16.png"
							: (buttonSize == 1 ? "audio_24x24.png"
									: "audio_32x32.png")));
			miInsertAudioNotes.setActionCommand("AudioNotes");
			miInsertAudioNotes.setFont(buttonFont);
			miInsertAudioNotes.addActionListener(appLevelListener);
			registerLocaleChangeListener(miInsertAudioNotes, "AudioNote", false);
			newMenu.add(miInsertAudioNotes).setEnabled(false);
		}
		systemMenuBar.add(newMenu);
		// Constants.interwrite acts as the MenuListener for this menu, as it does for the Help and
		// Debug menus.
		newMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupInsertMenu(): Done!");
	}

	public final void setupWBNewPageMenu() {
		// -- blank page
		miBlankPage = new JMenuItem(Constants.interwrite.getRes().getString(
		"Blank_Page"));
		miBlankPage.setActionCommand("BlankPage");
		miBlankPage.addActionListener(appLevelListener);
		// mask is the shared modifier for every accelerator built here: F2, W and M.
		miBlankPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,
				this.mask));
		registerLocaleChangeListener(miBlankPage, "Blank_Page", false);
		createMenu.add(miBlankPage).setEnabled(true);
		systemMenuBar.add(createMenu);
	}

	public final void setupHelpMenu() {
		// -- help
		miHelp = new JMenuItem(Constants.interwrite.getRes().getString(
				"HelpFile"));
		miHelp.setActionCommand("Help");
		miHelp.setFont(buttonFont);
		miHelp.addActionListener(appLevelListener);
		registerLocaleChangeListener(miHelp, "HelpFile", false);
		helpMenu.add(miHelp).setEnabled(true);

		if (Constants.MAC) {
			// -- update
			miUpdate = new JMenuItem(Constants.interwrite.getRes().getString(
					"CheckForUpdates"));
			miUpdate.setActionCommand("Update");
			miUpdate.setFont(buttonFont);
			miUpdate.addActionListener(appLevelListener);
			registerLocaleChangeListener(miUpdate, "CheckForUpdates", false);
		}

		miRegisterOnlineMenuItem = new JMenuItem(Constants.interwrite.getRes()
				.getString("REGISTRATION_TITLE")
				+ "...");
		miRegisterOnlineMenuItem.setActionCommand("REGISTER_ONLINE");
		miRegisterOnlineMenuItem.setFont(buttonFont);
		miRegisterOnlineMenuItem.addActionListener(appLevelListener);
		registerLocaleChangeListener(miRegisterOnlineMenuItem,
				"REGISTRATION_TITLE", true);
		helpMenu.add(miRegisterOnlineMenuItem).setEnabled(true);

		// -- online documentation
		miOnlineDocs = new JMenuItem(Constants.interwrite.getRes().getString(
				"OnlineDocumentation"));
		miOnlineDocs.setActionCommand("OnlineDocs");
		miOnlineDocs.setFont(buttonFont);
		miOnlineDocs.addActionListener(appLevelListener);
		registerLocaleChangeListener(miOnlineDocs, "OnlineDocumentation", false);
		helpMenu.add(miOnlineDocs).setEnabled(true);

		helpMenu.addSeparator();

		// -- about
		miAbout = new JMenuItem(Constants.interwrite.getRes().getString(
				"About"));
		miAbout.setActionCommand("About");
		miAbout.setFont(buttonFont);
		miAbout.addActionListener(appLevelListener);
		registerLocaleChangeListener(miAbout, "About", false);
		helpMenu.add(miAbout).setEnabled(true);

		systemMenuBar.add(helpMenu);
		helpMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupHelpMenu(): Done!");
	}

	public final void setupWindowMenu() {
		miCloseWindow = new JMenuItem(Constants.interwrite.getRes().getString(
				"Close_Window"));
		miCloseWindow.setActionCommand("CloseWindow");
		miCloseWindow.setFont(buttonFont);
		miCloseWindow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
				this.mask));
		miCloseWindow.addActionListener(appLevelListener);
		registerLocaleChangeListener(miCloseWindow, "Close_Window", false);
		windowMenu.add(miCloseWindow).setEnabled(false);

		miMinimize = new JMenuItem(Constants.interwrite.getRes().getString(
				"Minimize_Window"));
		// The app-level listener dispatches on this exact command string, so any change must be
		// made in both places.
		miMinimize.setActionCommand("MimimizeWindow");
		miMinimize.setFont(buttonFont);
		miMinimize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,
				this.mask));
		miMinimize.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMinimize, "Minimize_Window", false);
		windowMenu.add(miMinimize).setEnabled(false);

		miMaximize = new JMenuItem(Constants.interwrite.getRes().getString(
				"Maximize_Window"));
		// Maximize sends "ZoomWindow", not a command named after the item.
		miMaximize.setActionCommand("ZoomWindow");
		miMaximize.setFont(buttonFont);
		miMaximize.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMaximize, "Maximize_Window", false);
		windowMenu.add(miMaximize).setEnabled(false);

		windowMenu.addSeparator();

		// -- SImS
		miSimsWindowMenuItem = new JMenuItem(Constants.interwrite.getRes()
				.getString("INTERWRITE_SIMS")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "flash_icon_16x16.png"
						: (buttonSize == 1 ? "flash_icon_24x24.png"
								: "flash_icon_32x32.png")));
		miSimsWindowMenuItem.setActionCommand("INTERWRITE_SIMS");
		miSimsWindowMenuItem.setFont(buttonFont);
		miSimsWindowMenuItem.addActionListener(appLevelListener);
		registerLocaleChangeListener(miSimsWindowMenuItem, "INTERWRITE_SIMS",
				true);
		windowMenu.add(miSimsWindowMenuItem).setEnabled(true);

		// -- stop watch
		miStopWatch = new JMenuItem(Constants.interwrite.getRes().getString(
				"TIMER_LABEL")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "timer_16x16.png"
						: (buttonSize == 1 ? "timer_24x24.png"
								: "timer_32x32.png")));
		miStopWatch.setActionCommand("Timer");
		miStopWatch.setFont(buttonFont);
		miStopWatch.addActionListener(appLevelListener);
		registerLocaleChangeListener(miStopWatch, "TIMER_LABEL", true);
		windowMenu.add(miStopWatch).setEnabled(true);

		windowMenu.addSeparator();

		miMouse = new JMenuItem(Constants.interwrite.getRes().getString(
				"Mouse_mode"), LoadResource
				.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png"
						: (buttonSize == 1 ? "mouse_24x24.png"
								: "mouse_32x32.png")));
		miMouse.setActionCommand("Mouse");
		miMouse.setFont(buttonFont);
		miMouse.addActionListener(appLevelListener);
		registerLocaleChangeListener(miMouse, "Mouse_mode", false);
		windowMenu.add(miMouse).setEnabled(false);

		// -- keyboard
		if (Constants.KEYBOARD) {
			miFloating = new JMenuItem(Constants.interwrite.getRes().getString(
					"StartKeyboard")
					+ "...", LoadResource
					.loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png"
							: (buttonSize == 1 ? "onscreenkeyboard_24x24.png"
									: "onscreenkeyboard_32x32.png")));
			miFloating.setActionCommand("Keyboard");
			miFloating.setFont(buttonFont);
			miFloating.addActionListener(appLevelListener);
			registerLocaleChangeListener(miFloating, "StartKeyboard", true);
			windowMenu.add(miFloating).setEnabled(true);
		}

		// -- gallery
		miGallery = new JMenuItem(Constants.interwrite.getRes().getString(
				"Gallery")
				+ "...", LoadResource
				.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png"
						: (buttonSize == 1 ? "Gallery_24x24.png"
								: "Gallery_32x32.png")));

		miGallery.setActionCommand("Gallery");
		miGallery.setFont(buttonFont);
		miGallery.addActionListener(appLevelListener);
		registerLocaleChangeListener(miGallery, "Gallery", true);
		windowMenu.add(miGallery).setEnabled(true);

		if (Constants.MAC) {
			miCurtainWindow = new JMenuItem(Constants.interwrite.getRes()
					.getString("Curtain"), LoadResource
					.loadImageIcon(buttonSize == 0 ? "curtain_16x16.png"
							: (buttonSize == 1 ? "curtain_24x24.png"
									: "curtain_32x32.png")));

			miCurtainWindow.setActionCommand("Curtain");
			miCurtainWindow.setFont(buttonFont);
			miCurtainWindow.addActionListener(appLevelListener);
			registerLocaleChangeListener(miCurtainWindow, "Curtain", false);
			windowMenu.add(miCurtainWindow).setEnabled(true);
		}

		// Decides the Window menu state each time it opens. An iconified frame disables all three
		// items. With window sizing 1, at least one page and a showing window, minimize and close
		// are enabled. Otherwise both stay off, and maximize is turned on only for sizing 1 with
		// pages; in every other case maximize keeps its previous state.
		windowMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Closes any open toolbox before the menu shows.
				Constants.interwrite.cancelToolbox(false);
				if (appWindow.getState() == JFrame.ICONIFIED) {
					// -- disabled
					miMinimize.setEnabled(false);
					miMaximize.setEnabled(false);
					miCloseWindow.setEnabled(false);

				}
				// window should be maximised
				else if (prefs.getWindowSizing() == 1
						&& (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0)
						&& Constants.interwrite.currentWindow.isShowing()) {
					miMinimize.setEnabled(true);
					miCloseWindow.setEnabled(true);
				} else {
					// -- disabled
					miMinimize.setEnabled(false);
					// only enable maximize when the window should be maximised and there are pages
					if (prefs.getWindowSizing() == 1
							&& (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0))
						miMaximize.setEnabled(true);
					miCloseWindow.setEnabled(false);
				}
			}

			public void menuDeselected(MenuEvent e) {

			}

			public void menuCanceled(MenuEvent e) {

			}
		});
		systemMenuBar.add(windowMenu);
		logger.debug("setupWindowMenu(): Done!");
	}

	/**
	 * These items are not registered for locale changes, so they keep the text from the locale
	 * they were built in.
	 */
	public final void setupDebugMenu() {
		// -- toggle debug window
		miDebug = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_Debug_Window"));
		miDebug.setActionCommand("Debug");
		miDebug.setFont(buttonFont);
		miDebug.addActionListener(appLevelListener);
		debugMenu.add(miDebug).setEnabled(true);

		// -- toggle draw mode
		miDrawMode = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_XOR_Mode"));
		miDrawMode.setActionCommand("DrawMode");
		miDrawMode.setFont(buttonFont);
		miDrawMode.addActionListener(appLevelListener);
		debugMenu.add(miDrawMode).setEnabled(true);

		// -- toggle cursor draw mode
		miCursorMode = new JMenuItem(Constants.interwrite.getRes().getString(
				"Toggle_Cursor_Mode"));
		miCursorMode.setActionCommand("CursorMode");
		miCursorMode.setFont(buttonFont);
		miCursorMode.addActionListener(appLevelListener);
		debugMenu.add(miCursorMode).setEnabled(true);

		systemMenuBar.add(debugMenu);
		debugMenu.addMenuListener(Constants.interwrite);

		logger.debug("setupDebugMenu(): Done!");
	}

	// Updates the item's font and text whenever the locale changes
	public void registerLocaleChangeListener(final JMenuItem item,
			final String resourceKey, final boolean addDots) {
		// Each call adds one more listener and none is ever removed, so building the same item
		// twice updates it twice. The listener rebuilds the shared static buttonFont on every
		// locale change, once per registered item, so all items end up with the same font.
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {

					public void localeChanged(LocaleChangeEvent ev) {

						buttonFont = new Font(InterWrite
								.getLocaleBasedFontUIResource().getFontName(),
								Font.BOLD, buttonSize == 0 ? 12
										: (buttonSize == 1 ? 17 : 21));
						item
								.setFont(MenuHandler.buttonFont);
						// addDots must match how the item was first labelled. Otherwise
						// "Gallery..." would lose or gain its dots after a locale change.
						item.setText((addDots) ? Constants.interwrite.getRes()
								.getString(resourceKey)
								+ "..." : Constants.interwrite.getRes()
								.getString(resourceKey));
					}
				});
	}

	/**
	 * Popups cache their size once shown, so text or font changes from a locale switch are not
	 * reflected until the size is cleared. Every popup is first collapsed to 0x0 and only then set
	 * to its preferred size, which makes Swing measure each one again. Keep both passes in step
	 * when adding a menu.
	 */
	void resetMenuSizes() {
		groupMenu.getPopupMenu().setSize(0, 0);
		orderMenu.getPopupMenu().setSize(0, 0);
		interWritePopupMenu.setSize(0, 0);
		fileMenu.getPopupMenu().setSize(0, 0);
		editMenu.getPopupMenu().setSize(0, 0);
		viewMenu.getPopupMenu().setSize(0, 0);
		toolsMenu.getPopupMenu().setSize(0, 0);
		createMenu.getPopupMenu().setSize(0, 0);
		newMenu.getPopupMenu().setSize(0, 0);
		windowMenu.getPopupMenu().setSize(0, 0);
		helpMenu.getPopupMenu().setSize(0, 0);
		resetOpenRecentMenuSize();
		galleryPopupMenu.setSize(0, 0);
		prsPopupMenu.setSize(0, 0);

		// reset iw toolbox size
		if (toolboxPopupMenu != null)
			toolboxPopupMenu.setSize(0, 0);

		// -1 means there is no PRS toolbox entry. For any other value, toolBoxJMenus must already
		// be filled and long enough for that index, or this line throws.
		if (Constants.PRSToolIndexTB != -1
				&& toolBoxJMenus[Constants.PRSToolIndexTB] != null)
			toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu().setSize(0, 0);

		orderMenuPopup.setSize(0, 0);
		rotatePopupMenu.setSize(0, 0);

		groupMenu.getPopupMenu().setSize(
				groupMenu.getPopupMenu().getPreferredSize());
		orderMenu.getPopupMenu().setSize(
				orderMenu.getPopupMenu().getPreferredSize());
		interWritePopupMenu.setSize(interWritePopupMenu.getPreferredSize());
		fileMenu.getPopupMenu().setSize(
				fileMenu.getPopupMenu().getPreferredSize());
		editMenu.getPopupMenu().setSize(
				editMenu.getPopupMenu().getPreferredSize());
		viewMenu.getPopupMenu().setSize(
				viewMenu.getPopupMenu().getPreferredSize());
		toolsMenu.getPopupMenu().setSize(
				toolsMenu.getPopupMenu().getPreferredSize());
		createMenu.getPopupMenu().setSize(
				createMenu.getPopupMenu().getPreferredSize());
		newMenu.getPopupMenu().setSize(
				newMenu.getPopupMenu().getPreferredSize());
		windowMenu.getPopupMenu().setSize(
				windowMenu.getPopupMenu().getPreferredSize());
		helpMenu.getPopupMenu().setSize(
				helpMenu.getPopupMenu().getPreferredSize());
		resetOpenRecentMenuSize();
		galleryPopupMenu.setSize(galleryPopupMenu.getPreferredSize());
		prsPopupMenu.setSize(prsPopupMenu.getPreferredSize());
		if (toolboxPopupMenu != null)
			toolboxPopupMenu.setSize(toolboxPopupMenu.getPreferredSize());
		if (Constants.PRSToolIndexTB != -1
				&& toolBoxJMenus[Constants.PRSToolIndexTB] != null)
			toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu().setSize(
					toolBoxJMenus[Constants.PRSToolIndexTB].getPopupMenu()
							.getPreferredSize());

		orderMenuPopup.setSize(orderMenuPopup.getPreferredSize());
		rotatePopupMenu.setSize(rotatePopupMenu.getPreferredSize());
	}

	/**
	 * Clears the cached size before measuring again, as resetMenuSizes does for the other popups.
	 */
	void resetOpenRecentMenuSize() {
		openRecentMenu.getPopupMenu().setSize(0, 0);
		openRecentMenu.getPopupMenu().setSize(
				openRecentMenu.getPopupMenu().getPreferredSize());
	}
}
