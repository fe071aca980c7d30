/*
 * Builds the right-click menu for the gallery views and carries out the chosen action on the
 * shared views panel reached through GalleryUtils. Each item's label comes from the localized
 * resource bundle and is registered under the same key so it can be relabelled when the locale
 * changes. One listener handles every item. The enable helpers let callers switch items to match
 * the current selection.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;
import com.zalrivo.resources.LoadResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ViewsRightClickPopupMenu extends JPopupMenu implements ActionListener {

	private JMenuItem add_to_favorites = null;
	private JMenuItem selectAll = null;
	private JMenuItem delete = null;
	private JMenuItem export = null;
	private JMenuItem properties = null;


	/**
	 * Each item is created from a bundle key and then registered under that same key, so the label
	 * and its locale registration stay matched.
	 */
	ViewsRightClickPopupMenu() {


		add_to_favorites = new JMenuItem(Constants.interwrite.getRes().getString("ADD_TO_FAVORITES"),GalleryUtils.ADD_TO_FAVORITES);
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(add_to_favorites,"ADD_TO_FAVORITES",1);

		selectAll = new JMenuItem(Constants.interwrite.getRes().getString("Select_All"),LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(selectAll,"Select_All",1);

		delete = new JMenuItem(Constants.interwrite.getRes().getString("Delete"),GalleryUtils.REMOVE);
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(delete,"Delete",1);

		export = new JMenuItem(Constants.interwrite.getRes().getString("Export"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(export,"Export",1);

		properties = new JMenuItem(Constants.interwrite.getRes().getString("PROPERTIES"),LoadResource.loadImageIcon("notep_16x16.png"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(properties,"PROPERTIES",1);

		add_to_favorites.addActionListener(this);
		selectAll.addActionListener(this);
		delete.addActionListener(this);
		export.addActionListener(this);
		properties.addActionListener(this);

		// The enable helpers below only touch favorites, select all and delete, so export and
		// properties stay disabled unless a caller changes them through their getters.
		export.setEnabled(false);
		properties.setEnabled(false);

		add(add_to_favorites);
		addSeparator();
		add(selectAll);
		add(delete);
		addSeparator();
		add(properties);


	}

	/**
	 * Every item uses this one listener, and the source is matched to an item by reference.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == add_to_favorites) {

			GalleryUtils.viewsMainPanel.addViewToFavorites();
			GalleryUtils.tabsPanel.loadFavoritesPanel();

		} else if (e.getSource() == selectAll) {

			// select all views
			GalleryUtils.viewsMainPanel.selectAllViewItems();
			// Value 2 of the current view option means the details table is showing, so the count
			// is its row count; any other value counts the thumbnail list entries.
			int selectedRows = 0;
			if(GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2)
				selectedRows = GalleryUtils.viewsMainPanel.detailsViewPanel.table.getRowCount();
			else
				selectedRows = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getModel().getSize();

			// The count is the total number of items, because every item has just been selected.
			GalleryUtils.viewsMainPanel.updateOptionsInMousePress(selectedRows);

		} else if (e.getSource() == delete) {

			// delete view
			GalleryUtils.viewsMainPanel.removeViewItem();

		} else if (e.getSource() == export) {

			// export

		} else if (e.getSource() == properties) {

			GalleryItem selectedItem = GalleryUtils.viewsMainPanel.getSelectedItem();
			// The item is looked up again in the gallery database by id and file name, and the
			// properties dialog opens only if that lookup finds it.
			GalleryItem galleryItem = GalleryUtils.galleryDB.getGalleryItem(selectedItem.id, selectedItem.FileNameWithoutPath);
			if(galleryItem != null)
				new GalleryItemProperties().initComponents(galleryItem);
		}

	}


	/**
	 * Sets the same three items as enableSomeItems and leaves export and properties unchanged.
	 */
	public void enableAllItems() {

		add_to_favorites.setEnabled(true);
		selectAll.setEnabled(true);
		delete.setEnabled(true);

	}

	/**
	 * Leaves only select all enabled and disables favorites and delete.
	 */
	public void enableOnlySelectAll() {

		add_to_favorites.setEnabled(false);
		selectAll.setEnabled(true);
		delete.setEnabled(false);

	}

	public void enableSomeItems() {

		add_to_favorites.setEnabled(true);
		selectAll.setEnabled(true);
		delete.setEnabled(true);

	}


	public JMenuItem getAdd_to_favorites() {
		return add_to_favorites;
	}


	public JMenuItem getDelete() {
		return delete;
	}


	public JMenuItem getExport() {
		return export;
	}


	public JMenuItem getProperties() {
		return properties;
	}


	public JMenuItem getSelectAll() {
		return selectAll;
	}

}
