package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.interwrite.WorkingIndicator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * 
 * GalleryViewsPanel class is main implementing any of the views in it. It is
 * display view of either Thumbnails or DetailsView.
 * 
 * 
 */
public class GalleryViewsPanel extends JPanel {
	Dimension defGalleryDim = new Dimension(300, 200);
	int selectedLayout = 1;
	JPanel headerPanel = null;
	JLabel selectedCategoryName = null;
	GalleryThumbnailView thumbViewPanel = null;
	GalleryDetailsView detailsViewPanel = null;
	public static boolean isShowFileNameOptionEnabled = true;
	ArrayList<GalleryItem> selectedGalleryViewItems = new ArrayList<GalleryItem>();

	/**
	 * This constructor is creating Right click popUp Menu and constructing view
	 * panel options.
	 */
	GalleryViewsPanel() {
		// Each new panel replaces the shared popup menu held in GalleryUtils.
		GalleryUtils.viewsRightClickPopupMenu = new ViewsRightClickPopupMenu();
		setLayout(new BorderLayout());

		setPreferredSize(defGalleryDim);
		setSize(defGalleryDim);
		initializeKeyboardFocusManager();
		selectedCategoryName = new JLabel(Constants.interwrite.getRes()
				.getString("NO_CATEGORY_SELECTED"), JLabel.LEFT);

		headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(selectedCategoryName, BorderLayout.WEST);

		headerPanel
				.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		add(headerPanel, BorderLayout.NORTH);
	}

	/**
	 * Loads the view panel for the selected view option. Creates the Thumb
	 * View for view options 0 and 1 and creates the DetailsView for the
	 * details view option.
	 * 
	 */
	public void loadViewsPanelConetnt() {
		// Options 0 and 1 share the thumbnail view. Any other value adds no view.
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {

		case 0:
		case 1:
			// This is used to add GalleryThumbnailView Panel on views panel .
			thumbViewPanel = new GalleryThumbnailView();
			add(thumbViewPanel, BorderLayout.CENTER);
			break;
		case 2:
			// This is used to add GalleryDetailsView Panel on views panel .
			detailsViewPanel = new GalleryDetailsView();
			add(detailsViewPanel, BorderLayout.CENTER);
			break;
		default:
			break;
		}

		new DragItemGallery();
	}

	/**
	 * Watches the focus owner and keeps focus on a Table or JList when it
	 * loses focus to no other component.
	 * 
	 * 
	 */
	public void initializeKeyboardFocusManager() {

		KeyboardFocusManager manager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		// Whenever a JTable or JList becomes the focus owner, a listener is attached that requests
		// focus back if the component loses focus with no opposite component.
		manager.addPropertyChangeListener("focusOwner",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						if (e.getNewValue() instanceof JTable) {
							final JTable t1 = (JTable) e.getNewValue();
							t1.addFocusListener(new FocusAdapter() {
								@Override
								public void focusLost(FocusEvent e) {
									// To check whether opposite component is
									// null or not.
									if (e.getOppositeComponent() == null) {
										t1.requestFocusInWindow();
									}
								}
							});
						} else if (e.getNewValue() instanceof JList) {
							final JList l = (JList) e.getNewValue();
							l.addFocusListener(new FocusAdapter() {
								@Override
								public void focusLost(FocusEvent e) {
									// To check whether opposite component is
									// null or not.
									if (e.getOppositeComponent() == null) {
										l.requestFocusInWindow();
									}
								}
							});
						}
					}
				});

	}

	/**
	 * Clears all items from the Gallery view.
	 */
	public void clearView() {
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {
		case 0:
		case 1:
			// The null checks make clearing before the view is first loaded a no-op.
			if (thumbViewPanel != null && thumbViewPanel.galleryListModel != null)
				thumbViewPanel.galleryListModel.removeAllElements();
			break;

		case 2:
			if (detailsViewPanel != null
					&& detailsViewPanel.sortedTableModel != null)
				detailsViewPanel.sortedTableModel.removeAllRows();
			break;
		default:
			break;
		}
	}

	/**
	 * Enable the Current Panel.
	 */
	public void enableCurrentViewPanel() {
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {

		case 0:
		case 1:
			// check whether detailsViewPanel is visible or not if it is visible
			// then set it as invisible
			if (detailsViewPanel != null && detailsViewPanel.isVisible())
				detailsViewPanel.setVisible(false);
			// show the thumbViewPanel
			if (thumbViewPanel != null)
				thumbViewPanel.setVisible(true);
			break;

		case 2:
			// check whether thumbViewPanel is visible or not if it is visible
			// then set it as invisible
			if (thumbViewPanel != null && thumbViewPanel.isVisible())
				thumbViewPanel.setVisible(false);
			if (detailsViewPanel != null)
				detailsViewPanel.setVisible(true);
			break;
		default:
			break;
		}

		// An empty category name means nothing is selected, and the header shows the no-category
		// text.
		if (!GalleryUtils.contentsPanel.getCurrentSelectedCategoryName().equals(
				"")) {
			// if a category is selected show its name in the header
			if (!GalleryConstants.isbuildFromMenu) {
				selectedCategoryName.setText(Constants.interwrite.getRes()
						.getString("CATEGORY_WITH_COLON")
						+ " "
						+ GalleryUtils.contentsPanel
								.getCurrentSelectedCategoryName());
			} else {
				GalleryUtils.galleryWinInstance.showBlanckStatusMsg();
				GalleryConstants.isbuildFromMenu = false;
			}
		} else {
			selectedCategoryName.setText(Constants.interwrite.getRes()
					.getString("CATEGORY_WITH_COLON")
					+ " "
					+ Constants.interwrite.getRes().getString(
							"NO_CATEGORY_SELECTED"));
			// The menu flag is cleared here too, so it never carries over to a later call.
			GalleryConstants.isbuildFromMenu = false;
		}

		// To update items selected label in status bar.
		if (GalleryUtils.galleryWinInstance != null) {
			GalleryUtils.galleryWinInstance.updateSelectedViewItemCountLabel();
		}
	}

	/**
	 * Disable the current Panel
	 */
	public void disableCurrentViewPanel() {
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {

		case 0:
		case 1:

			if (thumbViewPanel != null && thumbViewPanel.isVisible())
				thumbViewPanel.setVisible(false);

			break;

		case 2:
			if (detailsViewPanel != null && detailsViewPanel.isVisible())
				detailsViewPanel.setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the current view panel for the selected view option, creating
	 * it first if needed.
	 * 
	 */
	public void updateView() {
		// The current view's model is emptied before it is refilled below.
		clearView();
		// to display update view info message on status bar.
		GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {

		case 0:
		case 1:
			// check if thumbViewPanel is null or not
			if (thumbViewPanel == null) {
				// Creates only the panel for the current option. Each call also constructs a new
				// DragItemGallery.
				loadViewsPanelConetnt();
			}
			// The panel is added again as the CENTER component, because the other view may have
			// taken that position since.
			add(thumbViewPanel, BorderLayout.CENTER);
			thumbViewPanel.updateView();
			thumbViewPanel.setSize(GalleryUtils.viewsMainPanel.getSize());
			break;

		case 2:
			// check if detailsViewPanel is null or not
			if (detailsViewPanel == null) {
				loadViewsPanelConetnt();
			}
			add(detailsViewPanel, BorderLayout.CENTER);
			detailsViewPanel.updateTableData();
			detailsViewPanel.setSize(GalleryUtils.viewsMainPanel.getSize());
			break;
		default:
			break;
		}
	}

	/**
	 * This method creates buffered image data for a galleryItem and returns it
	 * 
	 * 
	 * @param item
	 *            galleryItem
	 * @return BufferedImage
	 */
	public BufferedImage createBufferedImageForItemData(GalleryItem item) {
		BufferedImage bufImage = null;
		ByteArrayInputStream input = null;

		try {
			// The stored item data is decoded with the item's own decoder before ImageIO reads it.
			byte[] buf = item.decoder.decode(item.ItemData);
			input = new ByteArrayInputStream(buf);
			bufImage = ImageIO.read(input);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			System.out.println(" in createBufferedImage ");
			// ThreadDeath is not reported. Any other Throwable, including an Error from decoding
			// or reading, is treated as running out of memory, and the method returns null.
			if (!(e instanceof ThreadDeath)) {
				// on any other error tell the user that memory ran out
				com.zalrivo.interwrite.Utilities.displayOutOfMemoryDialog();
				// Cleaning up unused memory.
				Utilities.cleanUpGarbageMemory();

			}
		}
		return bufImage;
	}

	
	/**
	 * This method creates buffered image data thumbnail for a galleryItem 
	 * and returns it
	 * 
	 * 
	 * @param item
	 *            galleryItem
	 * @return BufferedImage
	 */
	public BufferedImage createBufferedImageForThumbnailData(GalleryItem item) {
		BufferedImage bufImage = null;
		ByteArrayInputStream input = null;

		try {
			byte[] buf = item.decoder.decode(item.ThumbnailImage);
			input = new ByteArrayInputStream(buf);
			// ImageIO.read returns null when no reader recognises the bytes, so callers can get
			// null without an exception.
			bufImage = ImageIO.read(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bufImage;
	}

	/**
	 * This is called when add selected item to favorites is called. This method
	 * calls favoritePanel's addToFavorites method for each selected item.
	 * 
	 * 
	 */
	public void addViewToFavorites() {
		if (selectedGalleryViewItems.size() > 0) {
			for (GalleryItem item : selectedGalleryViewItems) {
				if (!GalleryUtils.favoritesPanel.addToFavorites(
						getHLDObject(item), 1)) {
					// Adding stops at the first item the favorites panel rejects, and the
					// remaining selected items are not added.
					break;
				}
			}
			// reset currentSelectedItem
			GalleryUtils.currentSelectedItem = null;
		} else
			return;

	}

	public HyperLinkDir getHLDObject(GalleryItem item) {
		Node nodecat = GalleryUtils.galleryDB.getCategory(item.id);
		GalleryItemLanguage itemLang = GalleryUtils.galleryDB
				.getGalleryItemLanguageObject(item);
		// The extension is taken after the last dot, so "photo.png" gives "png". A name with no
		// dot gives -1 + 1 = 0, and the whole name is returned.
		String linkExtension = item.getFileNameWithoutPath().substring(
				item.getFileNameWithoutPath().lastIndexOf(".") + 1);
		HyperLinkDir hld = new HyperLinkDir(itemLang.DisplayName, nodecat,
				1, linkExtension, item.FileNameWithoutPath);
		return hld;
	}

	/**
	 * This method is called when selectAll from Menu Bar or popUp menu or key
	 * events is triggered
	 * 
	 * 
	 */
	public void selectAllViewItems() {
		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {
		case 0:
		case 1:
			thumbViewPanel.selectAllViewItems();
			break;

		case 2:
			detailsViewPanel.selectAllViewItems();
			break;
		default:
			break;
		}
		// Update statusbar
		GalleryUtils.galleryWinInstance.updateSelectedViewItemCountLabel();

	}

	public GalleryItem getSelectedItem() {
		GalleryItem item = null;
		if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED != 2) {
			item = (GalleryItem) thumbViewPanel.thumbList.getSelectedValue();
		} else {
			// Column 2 of the table model holds the GalleryItem object itself, not display text.
			item = (GalleryItem) detailsViewPanel.table.getModel().getValueAt(
					detailsViewPanel.table.getSelectedRow(), 2);
		}
		return item;
	}

	/**
	 * Asks the user to confirm deleting the given number of items
	 * 
	 * @param noElements
	 */
	private boolean deleteAllMessage(int noElements) {
		String message = null;
		message = Constants.interwrite.getRes().getString(
				"ARE_YOU_SURE_YOU_WANT_TO_DELETE_THESE")
				+ noElements
				+ Constants.interwrite.getRes().getString("ITEM(S)");
		// The flag stays true only while the modal confirmation is open and is cleared on both
		// answers.
		Constants.interwrite.isAnyModalDialogVisible = true;
		int value = JOptionPane.showConfirmDialog(this, message,
				Constants.interwrite.getRes().getString("Delete"),
				JOptionPane.YES_NO_OPTION);
		Constants.interwrite.isAnyModalDialogVisible = false;
		if (value == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method is triggered when delete is called If selected items are
	 * thumbnails, loops through all the selected items and finally remove the
	 * item from the main view panel and if the selected items are DetailsView
	 * items, loop through all the selected items and Remove those items from
	 * DetailsView table
	 * also remove it from database and commit database changes .
	 * 
	 */
	public void removeViewItem() {
		// Selected indices are captured before the worker starts. A view that was never created
		// gives an empty array, so its branch deletes nothing.
		final int[] selectedThumbItems = (thumbViewPanel != null) ? thumbViewPanel.thumbList
				.getSelectedIndices() : new int[0];
		final int[] selectedDetailItemsInd = (detailsViewPanel != null) ? detailsViewPanel.table
				.getSelectedRows() : new int[0];
		new SwingWorker() {
			boolean deleteStatus = false;
			WorkingIndicator working = WorkingIndicator
					.newDefaultInstance(GalleryUtils.galleryWinInstance);

			public Object construct() {
				// Every option other than 2 is handled as the thumbnail view, matching options 0
				// and 1 elsewhere.
				if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED != 2) {
					if (selectedThumbItems.length > 0) {
						deleteStatus = deleteAllMessage(selectedThumbItems.length);
						if (deleteStatus) {
							disableCurrentViewPanel();
							// Updating status bar for delete
							GalleryUtils.galleryWinInstance
									.showUpdateViewStatusMsg();
							working.startWait();
							for (int i = 0; i < selectedThumbItems.length; i++) {

								GalleryItem item = (GalleryItem) thumbViewPanel.thumbList
										.getModel().getElementAt(
												selectedThumbItems[i]);
								GalleryUtils.galleryDB
										.removeGalleryItemFromDB(item);
							}
							GalleryUtils.galleryDB.commitDatabase();
							GalleryUtils.galleryMenuBar
									.updateAddToFavAndDeleteOptions(false);
						}
					}
					// The indices are returned even when the user declines. finished() checks
					// deleteStatus before using them.
					return selectedThumbItems;
				} else {
					if (selectedDetailItemsInd.length > 0) {
						deleteStatus = deleteAllMessage(selectedDetailItemsInd.length);
						if (deleteStatus) {
							disableCurrentViewPanel();
							GalleryUtils.galleryWinInstance
									.showUpdateViewStatusMsg();
							working.startWait();
							// The items are read from model column 2 without changing the table,
							// so the table indices stay valid for finished().
							for (int i = selectedDetailItemsInd.length - 1; i >= 0; i--) {
								GalleryItem item = (GalleryItem) detailsViewPanel.table
										.getModel().getValueAt(
												selectedDetailItemsInd[i], 2);
								GalleryUtils.galleryDB
										.removeGalleryItemFromDB(item);
							}
							GalleryUtils.galleryDB.commitDatabase();
							GalleryUtils.galleryMenuBar
									.updateAddToFavAndDeleteOptions(false);

						}
					}
					return selectedDetailItemsInd;
				}

			}

			public void finished() {
				if (deleteStatus) {
					int[] list = (int[]) getValue();

					if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED != 2) {
						if (GalleryUtils.favoritesPanel.getFavoritesList()
								.getModel().getSize() > 0) {
							// Items are looked up by index in the old list model, so this must run
							// before setModel below replaces it with the database list.
							for (int i = list.length - 1; i >= 0; i--) {
								GalleryItem item = (GalleryItem) thumbViewPanel.thumbList
										.getModel().getElementAt(list[i]);
								GalleryUtils.favoritesPanel
										.updateFavoriteListItems(item);
							}
						}
						DefaultListModel defLModel = new DefaultListModel();
						Iterator<?> it = GalleryUtils.galleryDB.galleryItemList
								.iterator();
						while (it.hasNext()) {
							GalleryItem itm = (GalleryItem) it.next();
							defLModel.addElement(itm);
						}

						thumbViewPanel.thumbList.setModel(defLModel);
						thumbViewPanel.galleryListModel = defLModel;
						// The lead index is set to the item count, one past the last valid index.
						thumbViewPanel.thumbList.getSelectionModel()
								.setLeadSelectionIndex(
										thumbViewPanel.thumbList.getModel()
												.getSize());
					} else {

						// Rows are removed from the highest selected index down, so each removeRow
						// leaves the lower indices still to be visited pointing at the same rows.
						// For example, with rows 2 and 5 selected, removing 5 first keeps row 2 in
						// place.
						for (int i = list.length - 1; i >= 0; i--) {
							GalleryItem item = (GalleryItem) detailsViewPanel.table
									.getModel().getValueAt(list[i], 2);
							GalleryUtils.favoritesPanel
									.updateFavoriteListItems(item);
							detailsViewPanel.sortedTableModel.removeRow(list[i]);
						}
						detailsViewPanel.table.getSelectionModel()
								.setLeadSelectionIndex(
										detailsViewPanel.table.getModel()
												.getRowCount());
					}
					GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
				}
				// The indicator is stopped on every path, including a declined confirmation, where
				// startWait was never called.
				working.stopWait();
				working = null;
			}

		}.start();
	}

	public void updateOptionsInMousePress(int selectedItems) {
		GalleryUtils.currentSelectedItem = "View";
		if (selectedItems > 0) {
			GalleryUtils.shortKeysPanel.getAddToFavoritesButton().setEnabled(
					true);
			GalleryUtils.galleryMenuBar.getAddToFavorites().setEnabled(true);
			GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(true);
			GalleryUtils.galleryMenuBar.getDelete().setEnabled(true);
		}
	}

	/**
	 * Updates options in the popUp menu
	 * 
	 * 
	 */
	public void updateAllComponentsState(int selectedItems) {
		// Properties and Export are enabled only when exactly one item is selected.
		if (selectedItems == 1) {
			GalleryUtils.viewsRightClickPopupMenu.getProperties().setEnabled(
					true);
			GalleryUtils.viewsRightClickPopupMenu.getExport().setEnabled(true);
		} else {
			GalleryUtils.viewsRightClickPopupMenu.getProperties().setEnabled(
					false);
			GalleryUtils.viewsRightClickPopupMenu.getExport().setEnabled(false);
		}

		// Add to favorites and Delete apply to any non-empty selection.
		if (selectedItems > 0) {
			GalleryUtils.viewsRightClickPopupMenu.getAdd_to_favorites()
					.setEnabled(true);
			GalleryUtils.viewsRightClickPopupMenu.getDelete().setEnabled(true);
		} else {
			GalleryUtils.viewsRightClickPopupMenu.getAdd_to_favorites()
					.setEnabled(false);
			GalleryUtils.viewsRightClickPopupMenu.getDelete()
					.setEnabled(false);
		}

		int totalCount = 0;
		if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED != 2) {
			totalCount = thumbViewPanel.thumbList.getModel().getSize();
		} else {
			totalCount = detailsViewPanel.table.getModel().getRowCount();

		}
		// Select All depends on how many items the view holds, not on the selection.
		if (totalCount > 0) {
			GalleryUtils.viewsRightClickPopupMenu.getSelectAll().setEnabled(
					true);
		} else {
			GalleryUtils.viewsRightClickPopupMenu.getSelectAll().setEnabled(
					false);
		}

	}

	public void clearSelection() {

		// The reset goes through the shared viewsMainPanel instance rather than through this
		// object.
		GalleryUtils.viewsMainPanel.updateOptionsInMousePress(0);
		GalleryUtils.viewsMainPanel.updateAllComponentsState(0);
		GalleryUtils.galleryMenuBar.updateAddToFavAndDeleteOptions(false);
		if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2) {
			if (detailsViewPanel != null && detailsViewPanel.table != null)
				detailsViewPanel.table.clearSelection();
		} else {
			if (thumbViewPanel != null && thumbViewPanel.thumbList != null)
				thumbViewPanel.thumbList.clearSelection();
		}

	}
}
