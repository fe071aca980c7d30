package com.zalrivo.interwrite;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

/**
 * Builds the gallery and utilities popup menus; each item forwards its action command to
 * appLevelListener.
 */
public class MenuHandler implements ActionListener {

	/**
	 * log4j Logger
	 */
	private static Logger logger = Logger.getLogger(MenuHandler.class);
	/**
	 * Must be set before the setup methods run, because items take the listener when they are
	 * created.
	 */
	private ActionListener appLevelListener;
	static Font buttonFont;

	protected JMenuItem[] galleryPopupMenuItems;
	protected JPopupMenu galleryPopupMenu;
	protected ButtonGroup galleryGroup = new ButtonGroup();

	protected JMenuItem[] utilsPopupMenuItems;
	protected JPopupMenu utilsPopupMenu;

	/**
	 * Initializes the gallery components.
	 */
	public final void setupPopupGalleryMenu() {

		galleryPopupMenu = new JPopupMenu();

		int count = 0;

		// Without a configured gallery location only the user-supplied
		// gallery item is created.
		boolean forceUserSupliedGallery = ApplicationProperties.getInstance()
				.getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION") == null;

		if (forceUserSupliedGallery) {

			// Only slot 0 is filled here, and no item is selected.
			galleryPopupMenuItems = new JMenuItem[3];
			galleryPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
					.getString("UserSupplied"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryUserSupplied");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"UserSupplied", false);
			galleryGroup.add(galleryPopupMenuItems[count]);

		} else {
			
			galleryPopupMenuItems = new JRadioButtonMenuItem[3];
			galleryPopupMenuItems[count] = new JRadioButtonMenuItem(Constants.interwrite.getRes()
					.getString("PreInstalled"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryPreInstalled");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"PreInstalled", false);
			// Post-increment keeps PreInstalled at index 0 and moves UserSupplied to index 1,
			// which the selection below relies on.
			galleryGroup.add(galleryPopupMenuItems[count++]);

			galleryPopupMenuItems[count] = new JRadioButtonMenuItem(Constants.interwrite.getRes()
					.getString("UserSupplied"));
			galleryPopupMenuItems[count]
					.setActionCommand("GalleryUserSupplied");
			galleryPopupMenuItems[count].setFont(buttonFont);
			galleryPopupMenuItems[count].addActionListener(appLevelListener);
			this.registerLocaleChangeListener(galleryPopupMenuItems[count],
					"UserSupplied", false);
			galleryGroup.add(galleryPopupMenuItems[count]);
			// The preference is used as an array index: 0 selects PreInstalled and 1 selects
			// UserSupplied. Any other value fails, since slot 2 stays null and higher indexes are
			// out of bounds.
			galleryPopupMenuItems[Constants.interwrite.prefs.getShowUserGallery()].setSelected(true);
		}

		logger.debug("setupPopupGalleryMenu(): Done!");

	}

	
	/**
	 * Initializes the Utils items.
	 */
	public final void setupPopupUtilsMenu() {

		// Only the first two slots are filled; the remaining entries stay null.
		utilsPopupMenuItems = new JMenuItem[20];
		utilsPopupMenu = new JPopupMenu();

		int count = 0;

		utilsPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
				.getString("TIMER_LABEL"));
		utilsPopupMenuItems[count].setActionCommand("Timer");
		utilsPopupMenuItems[count].addActionListener(appLevelListener);
		this.registerLocaleChangeListener(utilsPopupMenuItems[count],
				"TIMER_LABEL", false);
		// add returns the same item, so the enable call applies to the menu entry.
		utilsPopupMenu.add(utilsPopupMenuItems[count++]).setEnabled(true);

		utilsPopupMenuItems[count] = new JMenuItem(Constants.interwrite.getRes()
				.getString("Pong"));
		utilsPopupMenuItems[count].setActionCommand("pong");
		utilsPopupMenuItems[count].addActionListener(appLevelListener);
		this.registerLocaleChangeListener(utilsPopupMenuItems[count], "Pong", false);

		utilsPopupMenu.add(utilsPopupMenuItems[count++]).setEnabled(true);
		logger.debug("setupPopupUtilsMenu(): Done!");

	}

}
