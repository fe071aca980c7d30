/*
 * Shows the user's favorite gallery links as a list sorted by name, with a right-click menu to
 * delete one entry or all of them. The panel keeps favoritesItemsList as the backing store in the
 * order items were added, and a FavoritesListModel holds a sorted copy that displayFavorites
 * rebuilds after each add. The panel and its inner listeners share that list, the model and
 * selectedFavoriteItemIndex, which is a position in the sorted model, not in the backing list. A
 * mouse press selects a row and either opens its category (fileType 2) or looks up its item in the
 * gallery database; createFavoritesFile serializes the backing list to disk. favoritesItemsList is
 * null until extractFromFile runs, so addToFavorites, isExist and the update methods need that
 * call first.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;
import com.zalrivo.resources.LoadResource;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class FavoritesPanel extends JPanel {
	private static final Logger logger = Logger.getLogger(FavoritesPanel.class);

	/**
	 * After initComponents this refers to the JList bound to model; the list built in the
	 * constructor is replaced there.
	 */
	private JList favoritesList = null;
	private JPopupMenu favoritesPopupMenu = null;
	private JMenuItem deleteMenuItem = null, deleteAllMenuItem = null;
	private FavoritesListModel model = null;
	private JScrollPane favScrollPane = null;
	private PopUpActionListener popUpListener = null;

	/**
	 * Package-visible backing list in insertion order; the model only ever shows a sorted copy of
	 * it built by getSortedList.
	 */
	ArrayList<HyperLinkDir> favoritesItemsList = null;
	private HyperLinkDir selectedFavoriteItem = null;
	/**
	 * Index into the sorted model, -1 for no selection; set by a mouse press, remapped by
	 * displayFavorites, reset to -1 after a delete.
	 */
	private int selectedFavoriteItemIndex = -1;

	public FavoritesPanel() {
		super();
		favoritesList = new JList();
		favScrollPane = new JScrollPane();
		popUpListener = new PopUpActionListener();

		favoritesPopupMenu = new JPopupMenu();

		// Menu texts come from the resource bundle, and each item is registered under the same key
		// so its text follows locale changes.
		deleteMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("Delete"),
				LoadResource.loadImageIcon("remov_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(deleteMenuItem, "Delete",
				1);
		deleteAllMenuItem = new JMenuItem(Constants.interwrite.getRes().getString("DELETE_ALL"),
				LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(deleteAllMenuItem, "DELETE_ALL",
				1);

		favoritesPopupMenu.add(deleteMenuItem);
		favoritesPopupMenu.add(deleteAllMenuItem);

		deleteMenuItem.addActionListener(popUpListener);
		deleteAllMenuItem.addActionListener(popUpListener);

		// model is created here, so displayFavorites and anything that touches the model only work
		// once the constructor has finished.
		initComponents();
	}

	/**
	 * This method initializes the list and its scroll pane
	 */
	private void initComponents() {
		this.setLayout(new BorderLayout());
		model = new FavoritesListModel();
		favoritesList = new JList(model);
		favoritesList.setCellRenderer(new FavoritesListCellRenderer());
		favoritesList.addMouseListener(new FavoriteListMouseListener());
		favScrollPane.setViewportView(favoritesList);
		add(favScrollPane);
	}

	public void createFavoritesFile(String favoritesFileName) {
		File favoritesFile = null;
		FileOutputStream favoriteFileStream = null;
		ObjectOutputStream favoriteFileObjectStream = null;

		// The name is trimmed and the file always goes in the user InterWrite directory.
		favoritesFile = new File(InterWrite.getUserInterWriteDir() + File.separator + favoritesFileName.trim());
		try {
			// An old file is deleted so the new content fully replaces it; a failed delete throws
			// SecurityException, which the IOException catch below does not handle, so it reaches
			// the caller.
			if (favoritesFile.exists()) {
				if (!favoritesFile.delete()) {
					throw new SecurityException();
				}
			}

			// If createNewFile reports false, the IOException is caught below and only logged, and
			// nothing is written.
			if (!favoritesFile.createNewFile()) {
				throw new java.io.IOException();
			}

			favoriteFileStream = new FileOutputStream(favoritesFile);
			favoriteFileObjectStream = new ObjectOutputStream(favoriteFileStream);

			// The whole list is wrapped in one FavoritesList object and written as a single
			// serialized object.
			FavoritesList writeThis = new FavoritesList();
			writeThis.setFavList(favoritesItemsList);
			favoriteFileObjectStream.writeObject(writeThis);
			favoriteFileObjectStream.close();

		} catch (java.io.IOException iox) {
			iox.printStackTrace();
			logger.error("createFavoritesFile(favoritesFileName, favouriteList): Exception is: ", iox);
		}
	}

	@SuppressWarnings("unchecked")
	public void extractFromFile(ArrayList<HyperLinkDir> favList) {
		// The backing list is always replaced; a null argument leaves it empty and leaves the
		// model untouched, because displayFavorites is not called.
		favoritesItemsList = new ArrayList<HyperLinkDir>();

		if (favList != null) {
			favoritesItemsList.addAll(favList);
			displayFavorites();
		}

	}

	/**
	 * Returns true when the item was already there or was added, and false only when the 100-item
	 * limit stops the add.
	 */
	public boolean addToFavorites(HyperLinkDir favoriteItem, int fileType) {
		boolean saveToFavorites = true;

		if (isExist(favoriteItem, fileType)) {
			return saveToFavorites;
		}

		HyperLinkDir item = favoriteItem;

		// A fileType 2 favorite gets a new HyperLinkDir whose breadcrumb path ends with the
		// category node itself, so loadFavoriteCategory can later restore that exact location.
		if (fileType == 2) {
			item = new HyperLinkDir(favoriteItem.node, favoritesList.getComponentCount(), false); // does
																									// not
																									// really
																									// mattrer
																									// what
																									// position
			item.setBreadCrumListPath(favoriteItem.getBreadCrumListPath());
			item.getBreadCrumListPath().add(favoriteItem.node);
			item.setFileType(fileType);
			GalleryUtils.contentsPanel.showCategorySelection(false);
		}

		// limit the favorites up to 100
		if (favoritesItemsList.size() >= 100) {
			Constants.interwrite.isAnyModalDialogVisible = true;
			JOptionPane.showMessageDialog(this, Constants.interwrite.getRes().getString("FAVORITES_ARE_LIMITED_TO_100_ITEMS"),
					Constants.interwrite.getRes().getString("INTERWRITE_GALLERY"), JOptionPane.INFORMATION_MESSAGE);
			Constants.interwrite.isAnyModalDialogVisible = false;
			saveToFavorites = false;
		} else {
			favoritesItemsList.add(item);
			displayFavorites();
		}

		// The favorites tab is brought forward whether or not the add succeeded.
		showFavoritesTab();

		return saveToFavorites;
	}

	public void removeFavoriteItem() {
		popUpListener.removeSelectedFavoriteItem();
	}

	public void showFavoritesTab() {
		// The tab is loaded and recoloured only when a tab other than "FAVORITES" is showing.
		String currTabName = GalleryUtils.tabsPanel.getSelectedTab().getName();

		if (!currTabName.equals("FAVORITES")) {
			GalleryUtils.tabsPanel.getFavoritesButton().setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
			GalleryUtils.tabsPanel.loadFavoritesPanel();
			GalleryUtils.tabsPanel.changeTabColors();
		}
	}

	/**
	 * Sorts by link name ignoring case and skips null entries. Example: "beta", "Alpha", "alpha"
	 * give keys ALPHA, ALPHA, BETA; each key takes the first entry with that name not yet in
	 * sortedList, so both alpha entries appear once each and beta comes last.
	 */
	public ArrayList<HyperLinkDir> getSortedList() {
		ArrayList<String> sortedListName = new ArrayList<String>();
		for (HyperLinkDir hld : this.favoritesItemsList) {
			if(hld != null){ sortedListName.add(hld.getLinkName().toUpperCase()); }
		}

		// sort our list
		Collections.sort(sortedListName);
		ArrayList<HyperLinkDir> sortedList = new ArrayList<HyperLinkDir>();
		for (String name : sortedListName) {
			for (HyperLinkDir hld : this.favoritesItemsList) {
				if (hld != null && hld.getLinkName().equalsIgnoreCase(name) && !sortedList.contains(hld)) {
					sortedList.add(hld);
					break;
				}
			}
		}

		return sortedList;
	}

	private void displayFavorites() {
		// The selected object is kept before the model is cleared so its new position can be
		// found. Example: [Alpha, Delta, Gamma] with index 2 (Gamma); after Beta is added the
		// order is [Alpha, Beta, Delta, Gamma] and the index becomes 3, or -1 if Gamma is gone.
		Object selected = (selectedFavoriteItemIndex >= 0 && selectedFavoriteItemIndex < model.getSize())
				? model.getElementAt(selectedFavoriteItemIndex) : null;
		model.removeAllElements();

		ArrayList<HyperLinkDir> sorted = getSortedList();
		selectedFavoriteItemIndex = sorted.indexOf(selected);
		for (HyperLinkDir hld : sorted) {
			model.addElement(hld);
		}
	}

	private void loadFavoriteCategory(HyperLinkDir node) {
		// The breadcrumb list is copied, so later changes in the contents panel do not alter the
		// stored favorite.
		GalleryUtils.contentsPanel.setBredCrumDirList(new ArrayList<>(node.getBreadCrumListPath()));
		GalleryUtils.contentsPanel.displayBreadCrums();
		GalleryUtils.contentsPanel.displayCategories(node.node);

		// 2. update currunt working CATEGORY node
		GalleryUtils.contentsPanel.setCurrentCategoryNode(node.node);

		// 3.update tabPanel mouse moved color for all, then only contents tab to
		// selected color
		GalleryUtils.tabsPanel.getContentsButton().setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
		// load conents panel
		GalleryUtils.tabsPanel.loadContentsPanel();
		GalleryUtils.tabsPanel.changeTabColors();


	}

	/**
	 * Sets fileType on the passed item even when it returns false; the match is on the exact,
	 * case-sensitive link name.
	 */
	public boolean isExist(HyperLinkDir item, int fileType) {
		item.setFileType(fileType);

		for (int i = 0; i < favoritesItemsList.size(); i++) {
			if (favoritesItemsList.get(i).getLinkName().equals(item.getLinkName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes file favorites (fileType 1) whose node id matches and whose path equals the file
	 * name ignoring case; the loop runs backwards so removals do not shift indices it has yet to
	 * visit.
	 */
	public void updateFavoriteListItems(GalleryItem galleryItem) {
		boolean didRemove = false;
		for (int i = favoritesItemsList.size() - 1; i >= 0; --i) {
			HyperLinkDir hld = favoritesItemsList.get(i);
			if (hld.getFileType() == 1) {
				if (hld.node.id.compareTo(galleryItem.id) == 0) {
					if(hld.getPath().equalsIgnoreCase(galleryItem.FileNameWithoutPath)) {
						favoritesItemsList.remove(i);
						didRemove = true;
					}
				}
			}
		}
		
		if(didRemove) {
			removeFromModel(galleryItem.FileNameWithoutPath, 1, galleryItem.id);
		}
	}
	
	/**
	 * Walks the model backwards; fileType 1 matches both id and path, fileType 2 matches the node
	 * id only, and a null id removes nothing.
	 */
	private void removeFromModel(String path, int fileType, UUID id) {
		for(int i = model.getSize() - 1; i >= 0; --i) {
			HyperLinkDir hld = (HyperLinkDir)model.getElementAt(i);
			if(fileType == 1) {
				if ((hld.node.id.compareTo(id) == 0) && (hld.getPath().equals(path))) {
					model.removeElementAt(i);
					
				}
			} else if(fileType == 2) {
				if(id != null) { // then is a category
					if(hld.getNode().id.compareTo(id) == 0) {
						model.removeElementAt(i);
					}
				}
			}
		}
	}

	public void updateFavoriteListItems(UUID categoryID) {

		// The model is rebuilt from the backing list first, then the category's entries are
		// removed from both the list and the model.
		displayFavorites();
		
		boolean didRemove = false;
		for (int i = favoritesItemsList.size() - 1; i >= 0; --i) {
			HyperLinkDir hld = favoritesItemsList.get(i);
			if (hld.getFileType() == 2) {
				if (hld.getNode().id.compareTo(categoryID) == 0) {
					favoritesItemsList.remove(i);
					didRemove = true;
				}
			}
		}
		
		if(didRemove) {
			removeFromModel(null, 2, categoryID);
		}
	}
	
	public void clearData() {
    favoritesItemsList.clear();
    // JList.removeAll removes child components; the list's rows are cleared through the model on
    // the next line.
    favoritesList.removeAll();
    model.removeAllElements();
	}

	/**
	 * Hover underline: the hovered row's text is wrapped in html underline tags, and the tags are
	 * stripped from the previously hovered row.
	 */
	class FavoriteListMouseMotionListener implements MouseMotionListener {
		int lastHighLightedIndex = -1;

		public void mouseDragged(MouseEvent me) {
		}

		public void mouseMoved(MouseEvent me) {
			JList list = (JList) me.getComponent();
			FavoritesListModel model = (FavoritesListModel) list.getModel();
			int index = list.locationToIndex(me.getPoint());

			// Example: moving from row 0 to row 1 gives last=0 and index=1, so row 0 is
			// un-underlined and last becomes 1; the next move over row 1 has last==index, so that
			// event underlines row 1.
			boolean shouldRefreshLabel = (index < list.getModel().getSize()) && (index > -1)
					&& (lastHighLightedIndex != index);

			boolean shouldFireChange = shouldRefreshLabel && (lastHighLightedIndex != -1);

			if (list.getModel().getSize() > 0) {
				refreshLabel(me, model, index, shouldFireChange);
			}

		}

		private void refreshLabel(MouseEvent me, FavoritesListModel model, int index, boolean shouldFireChange) {
			JLabel prevLabel;
			String prevLabelStr;
			if (shouldFireChange) {
				prevLabel = (JLabel) ((FavoritesListModel) favoritesList.getModel()).get(lastHighLightedIndex);
				prevLabelStr = prevLabel.getText();
				int is = prevLabelStr.indexOf("<html><u>");
				int ie = prevLabelStr.indexOf("</u></html>");
				// Tags are stripped only when both are found and added only when neither is, so a
				// label is never wrapped twice.
				if ((is != -1) && (ie != -1)) {
					prevLabel.setText(prevLabelStr.substring(is + "<html><u>".length(), ie));
					model.fireContentChange(prevLabel, 0, 0);
				}
			} else {
				prevLabel = (JLabel) ((FavoritesListModel) favoritesList.getModel()).get(index);
				prevLabelStr = prevLabel.getText();
				int is = prevLabelStr.indexOf("<html><u>");
				int ie = prevLabelStr.indexOf("</u></html>");
				if ((is == -1) && (ie == -1)) {
					prevLabel.setText("<html><u>" + prevLabelStr + "</u></html>");
					model.fireContentChange(prevLabel, 0, 0);
				}
			}

			if (lastHighLightedIndex != index) {
				lastHighLightedIndex = index;
			}
		}
	}

	class FavoriteListMouseListener extends MouseAdapter {
		/**
		 * Entry under the most recent press; it is cleared after a right-click popup so a later
		 * press does not reuse it.
		 */
		HyperLinkDir hld = null;

		public void mouseEntered(MouseEvent me) {

		}

		public void mouseExited(MouseEvent me) {

		}

		public void mousePressed(MouseEvent me) {
			JList list = (JList) me.getComponent();
			FavoritesListModel model = (FavoritesListModel) list.getModel();
			GalleryUtils.viewsMainPanel.clearSelection();

			Rectangle modelBounds = null;

			// For an empty model getCellBounds returns null, so the outside-click branch is
			// skipped and locationToIndex gives -1.
			modelBounds = list.getCellBounds(0, model.getSize() - 1);

			// if mouse was not clicked on a list item clear selection and get
			// out of the listener
			if ((modelBounds != null) && (!modelBounds.contains(me.getPoint()))) {
				list.clearSelection();

				// A press outside every row still opens the menu, with Delete disabled because no
				// row is targeted, and Delete All enabled only when favorites exist.
				if ((me.getButton() == MouseEvent.BUTTON3) || (Constants.MAC && me.isControlDown())) { // right
																										// mouse
																										// button
																										// clicked
					GalleryUtils.currentSelectedItem = "FAVORITES";
					
					if (favoritesItemsList.size() == 0) {
						deleteMenuItem.setEnabled(false);
						deleteAllMenuItem.setEnabled(false);
					} else {
						GalleryUtils.galleryMenuBar.getDelete().setEnabled(false);
						GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(true);
						deleteMenuItem.setEnabled(false);
						deleteAllMenuItem.setEnabled(true);
					}
					favoritesPopupMenu.show(me.getComponent(), me.getX(), me.getY());				
				}

				return;
			}

			// Stored in the shared field so removeSelectedFavoriteItem deletes this row;
			// locationToIndex returns the nearest row for a point below the last one.
			int index = selectedFavoriteItemIndex = list.locationToIndex(me.getPoint());
			if (index > -1) {
				hld = (HyperLinkDir) model.getElementAt(index);
				list.setSelectedIndex(index);
			}

			if (favoritesItemsList.size() != 0) {
				GalleryUtils.currentSelectedItem = "FAVORITES";
				GalleryUtils.galleryMenuBar.updateDeleteOption(true);
			}

			// Right-click (or control-click on Mac) enables both menu items when the list is not
			// empty, then shows the popup at the pointer.
			if (me.getButton() == MouseEvent.BUTTON3 || (Constants.MAC && me.isControlDown())) { // right mouse button
																									// clicked
				selectedFavoriteItem = hld;

				if (favoritesItemsList.size() == 0) {
					deleteMenuItem.setEnabled(false);
					deleteAllMenuItem.setEnabled(false);
				} else {
					GalleryUtils.galleryMenuBar.getDelete().setEnabled(true);
					GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(true);
					deleteMenuItem.setEnabled(true);
					deleteAllMenuItem.setEnabled(true);
				}

				favoritesPopupMenu.show(me.getComponent(), me.getX(), me.getY());
				hld = null;
			} else {
				if (hld != null) {

					// A category favorite switches the contents view to that category and lists
					// its items; other types look the item up by node id and path and refresh the
					// item count label.
					if (hld.getFileType() == 2) {
						// 1. 'switch' the view to the selected favorite
						// category and update path list and viewing grid
						loadFavoriteCategory(hld);

						ObjectSet categoryItemList = GalleryUtils.galleryDB.findItemsInCategory(hld.node.id);
						if (categoryItemList != null) {
							GalleryUtils.galleryDB.listResult(categoryItemList);
						}
					} else {
						if (favoritesItemsList.size() != 0) {
							GalleryUtils.galleryDB.findItemsInCategory(hld.node.id, hld.getPath());
							GalleryUtils.galleryWinInstance.updateSelectedViewItemCountLabel();
						}
					}

				}
			}

			// isPopupTrigger is checked on both press and release because Swing platforms differ
			// on which of the two events is the trigger.
			if (me.isPopupTrigger()) {
				doPop(me);
			}
		}

		public void mouseReleased(MouseEvent me) {
			if (me.isPopupTrigger()) {
				doPop(me);
			}
		}

		private void doPop(MouseEvent me) {
			favoritesPopupMenu.show(me.getComponent(), me.getX(), me.getY());
		}

	} // end class FavoriteListMouseListener

	// accessors
	public JList getFavoritesList() {
		return favoritesList;
	}

	class PopUpActionListener implements ActionListener {

		public void actionPerformed(ActionEvent actionEvent) {
			JMenuItem menuItem = null;
			Object source = null;

			source = actionEvent.getSource();
			if (source instanceof JMenuItem) {
				menuItem = (JMenuItem) source;
				if (menuItem == deleteMenuItem) {
					removeSelectedFavoriteItem();
				} else if (menuItem == deleteAllMenuItem) {
					// Delete All clears the model and the backing list and resets the selection,
					// without refreshing the gallery view.
					model.removeAllElements();
					favoritesItemsList.clear();
					selectedFavoriteItemIndex = -1;
				}
			}

		}

		public void removeSelectedFavoriteItem() {
			if (selectedFavoriteItemIndex != -1) {
				FavoritesListModel favModel = (FavoritesListModel) favoritesList.getModel();
				// the model is sorted, so remove the same entry from the backing list by identity
				Object selected = favModel.getElementAt(selectedFavoriteItemIndex);
				// The model is changed by index and the backing list by object;
				// ArrayList.remove(Object) removes the first element that equals it.
				favModel.remove(selectedFavoriteItemIndex);
				favoritesItemsList.remove(selected);
				GalleryUtils.galleryMenuBar.updateAddToFavAndDeleteOptions(false);

				selectedFavoriteItemIndex = -1;
			}

			// load all records for the selected category
			 GalleryUtils.galleryDB.clearGalleryItemList();

			// update the contents panel with the the new ones
			 GalleryUtils.viewsMainPanel.updateView();
		}
	}
}
