/*
 * Shows the gallery's items as a wrapping grid of thumbnails in a scrolling list, and keeps the
 * shared selection in GalleryUtils.viewsMainPanel in step with clicks. updateView rebuilds the
 * list model from GalleryUtils.galleryDB. The renderer draws each item's thumbnail at the size
 * chosen by GalleryConstants.CURRENT_VIEW_OPTION_SELECTED. On each press the mouse listener clears
 * and refills viewsMainPanel.selectedGalleryViewItems, then tells that panel how many items are
 * selected. Releases of the Delete key and right-click popups go to the same static panels, so
 * GalleryUtils must be filled in before this view receives events.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class GalleryThumbnailView extends JPanel {
    JScrollPane scrollPane = null;

    Dimension thumbDimension = null;

    /**
     * Model shown by thumbList; updateView replaces both the list's model and this field, so
     * addItemToGallery always appends to the model currently on screen.
     */
    DefaultListModel galleryListModel = new DefaultListModel();

    /**
     * Overrides the tooltip so that only items whose display name is longer than 15 characters get
     * a tip, and that tip is the file name; a 19-character name gives its file name, an
     * 8-character name gives an empty string.
     */
    JList thumbList = new JList() {
        public String getToolTipText(MouseEvent event) {
            int index = locationToIndex(event.getPoint());
            GalleryItem selectedGalleryItem = null;
            if (index != -1) {
                selectedGalleryItem = (GalleryItem) getModel()
                        .getElementAt(index);
            }

            // Setting ToolTip for GalleryItem
            if (selectedGalleryItem != null) {
                String galleryItemText = GalleryUtils.galleryDB
                        .getGalleryItemLanguageObject(selectedGalleryItem)
                        .getDisplayName();
                if (galleryItemText.length() > 15) {
                    return selectedGalleryItem.getFileNameWithoutPath();
                } else {
                    return "";
                }
            }
            return "";
        }
    };

    GalleryThumbnailView() {
        setLayout(new BorderLayout());

        // THUMBNAIL LIST INITIALIZATION
        thumbList.setModel(galleryListModel);
        // A visible row count of zero combined with HORIZONTAL_WRAP makes the list wrap cells to
        // the viewport's width instead of to a fixed number of rows.
        thumbList.setVisibleRowCount(0);

        thumbList.setCellRenderer(new GalleryThumbnailListCellRenderer());
        thumbList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        thumbList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        thumbList.setSelectionModel(new SingleSelectionModel());

        thumbList.addMouseListener(new GalleryThumbnailListMouseListener());

        // Adding Key Listeners for Delete
        thumbList.addKeyListener(new KeyAdapter() {

            // Reacts to the release of the Delete key and leaves the actual removal to the main
            // views panel.
            public void keyReleased(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_DELETE) {
                    GalleryUtils.viewsMainPanel.removeViewItem();
                }
            }
        });

        scrollPane = new JScrollPane(thumbList);
        add(scrollPane, BorderLayout.CENTER);

        setPreferredSize(GalleryConstants.defaultGalleryWindowDim);
        setSize(GalleryConstants.defaultGalleryWindowDim);
    }

    /**
     * Sorts GalleryUtils.galleryDB.galleryItemList in place by the items' natural order, so the
     * database's own list is reordered too. It then copies the non-null entries into a fresh model
     * and installs it; JList.setModel clears the current selection.
     */
    public void updateView() {

        ArrayList galleryItemList = GalleryUtils.galleryDB.galleryItemList;
        Collections.sort(galleryItemList);
        DefaultListModel dm = new DefaultListModel();
        for (int i = 0; i < galleryItemList.size(); ++i) {

            GalleryItem giElement = (GalleryItem) galleryItemList.get(i);

            if (giElement != null) {
                dm.addElement(giElement);
            }
        }

        thumbList.setModel(dm);
        this.galleryListModel = dm;

    }

    /**
     * Selects every index from 0 to size-1, then reads back how many indices the selection model
     * kept. It passes positions 0 to that count minus one, so with five items all kept, items 0 to
     * 4 are appended to the shared selection without clearing it first.
     */
    public void selectAllViewItems() {

        int[] selectedListItems = new int[thumbList.getModel().getSize()];

        for (int i = 0; i < selectedListItems.length; ++i) {
            selectedListItems[i] = i;
        }

        thumbList.setSelectedIndices(selectedListItems);

        selectedListItems = thumbList.getSelectedIndices();
        for (int i = 0; i < selectedListItems.length; ++i) {
            selectedListItems[i] = i;
        }
        addGalleryItemsToSelectedGalleryItems(selectedListItems);
    }

    /**
     * Appends the model items at the given indices to viewsMainPanel.selectedGalleryViewItems
     * without clearing it; every index must lie inside the current model or getElementAt throws.
     */
    public void addGalleryItemsToSelectedGalleryItems(int[] selectedItems) {
        for (int i = 0; i < selectedItems.length; ++i) {
            GalleryItem selectedItem = (GalleryItem) thumbList.getModel()
                    .getElementAt(selectedItems[i]);
            GalleryUtils.viewsMainPanel.selectedGalleryViewItems
                    .add(selectedItem);
        }
    }

    /**
     * Appends gi only when contains, which uses equals, finds no match. The result is true whether
     * or not anything was added, and any exception from addElement is swallowed.
     */
    public boolean addItemToGallery(GalleryItem gi) {

        if (galleryListModel != null && !galleryListModel.contains(gi)) {
            try {
                galleryListModel.addElement(gi);
            } catch (Exception e) {

            }

        }
        return true;
    }

    /**
     * The label returned by a DefaultListCellRenderer is the renderer itself and is reused for
     * every cell, so icon, text, size and colours are set again on each call.
     */
    class GalleryThumbnailListCellRenderer extends JLabel implements
            ListCellRenderer {

        protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

        int count = 0;

        byte[] thumbArray = null;

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            JLabel renderer = (JLabel) defaultRenderer
                    .getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);

            if (value == null) {
                return renderer;
            }
            if (value instanceof GalleryItem) {
                GalleryItem giElement = (GalleryItem) value;
                // The thumbnail is requested and scaled again on every render call; this renderer
                // keeps no copy.
                BufferedImage bufferedImage = GalleryUtils.viewsMainPanel
                        .createBufferedImageForThumbnailData(giElement);

                // Setting Image in GalleryItem
                if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 0) {
                    Image thumb = bufferedImage.getScaledInstance(
                            GalleryConstants.SMALL_VIEW_THUMB_SIZE.width,
                            GalleryConstants.SMALL_VIEW_THUMB_SIZE.height,
                            Image.SCALE_FAST);

                    renderer.setIcon(new ImageIcon(thumb));
                } else {
                    Image thumb = bufferedImage.getScaledInstance(
                            GalleryConstants.MEDIUM_VIEW_THUMB_SIZE.width,
                            GalleryConstants.MEDIUM_VIEW_THUMB_SIZE.height,
                            Image.SCALE_FAST);
                    renderer.setIcon(new ImageIcon(thumb));
                }

                // Setting Description for GalleryItem
                if (GalleryViewsPanel.isShowFileNameOptionEnabled) {
                    renderer.setText(GalleryUtils.galleryDB
                            .getGalleryItemLanguageObject(giElement)
                            .getDisplayName());
                } else {
                    // Without file names the caption is the 1-based position, so index 0 shows
                    // "1".
                    renderer.setText((index + 1) + "");
                }
                renderer.setVerticalTextPosition(SwingConstants.BOTTOM);
                renderer.setHorizontalTextPosition(SwingConstants.CENTER);

                // Only options 0 and 1 set the cell size; any other value keeps whatever size the
                // shared label was last given.
                if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 0) {
                    renderer
                            .setPreferredSize(GalleryConstants.SMALL_VIEW_THUMB_SIZE_WITH_NAME);
                    renderer
                            .setSize(GalleryConstants.SMALL_VIEW_THUMB_SIZE_WITH_NAME);
                } else if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 1) {
                    renderer
                            .setPreferredSize(GalleryConstants.MEDIUM_VIEW_THUMB_SIZE_WITH_NAME);
                    renderer
                            .setSize(GalleryConstants.MEDIUM_VIEW_THUMB_SIZE_WITH_NAME);
                }

            }
            if (isSelected) {
                renderer.setBackground(list.getSelectionBackground());
                renderer.setForeground(list.getSelectionForeground());
            } else {
                renderer.setBackground(list.getBackground());
                renderer.setForeground(list.getForeground());
            }
            return renderer;
        }
    }

    /**
     * Handles every press on the list. It first resets category highlighting, the right-click
     * target folder and the shared selection, then either treats the press as outside the items or
     * rebuilds the shared selection from the list.
     */
    class GalleryThumbnailListMouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent event) {

            // Hiding highlighted categories when user clicks on any
            // gallery item
            GalleryUtils.contentsPanel.showCategorySelection(false);
            // Clearing the target folder, since the press was on the gallery
            // items rather than on a category
            GalleryUtils.contentsPanel.setRightClickedHyperLinkDir(null);

            GalleryUtils.viewsMainPanel.selectedGalleryViewItems.clear();

            if ((event.getButton() != MouseEvent.BUTTON3)
                    && (GalleryUtils.viewsRightClickPopupMenu != null)
                    && (GalleryUtils.viewsRightClickPopupMenu.isVisible())) {
                GalleryUtils.viewsRightClickPopupMenu.setVisible(false);
            }

            // getCellBounds over 0..size-1 gives the union of all cell rectangles, or null for an
            // empty model; in that case the press falls through to the item path with nothing
            // selected.
            Rectangle lastIndexRect = thumbList.getCellBounds(0, thumbList
                    .getModel().getSize() - 1);
            if ((lastIndexRect != null) && (!lastIndexRect.contains(event
                    .getPoint()))) {
                GalleryUtils.viewsMainPanel.clearSelection();
                // A Ctrl-click on macOS counts as a right click, here and below.
                if ((event.getButton() == MouseEvent.BUTTON3)
                        || (Constants.MAC && event.isControlDown())) {
                    if (thumbList.getModel().getSize() > 0) {
                        // Show Right Click PopupMenu
                        GalleryUtils.viewsRightClickPopupMenu.show(event
                                .getComponent(), event.getX(), event.getY());
                    }
                }
                return;
            }

            // Adding Selecting items into selectedGalleryViewItems
            int[] selectedItems = thumbList.getSelectedIndices();

            // On a right click over a non-empty list, an unselected clicked cell becomes the only
            // selection, while a click on an already selected cell keeps the whole
            // multi-selection, so the popup acts on what was clicked.
            if (((event.getButton() == MouseEvent.BUTTON3) || (Constants.MAC && event
                    .isControlDown()))
                    && (thumbList.getModel().getSize() > 0)) {

                final int indexP = thumbList.locationToIndex(event.getPoint());

                boolean isClickedItemSelected = false;

                if (selectedItems.length > 0) {
                    for (int j = 0; j < selectedItems.length; ++j) {
                        if (selectedItems[j] == indexP) {
                            isClickedItemSelected = true;
                        }
                    }
                }
                if (!isClickedItemSelected) {
                    thumbList.setSelectedIndex(indexP);
                    selectedItems = thumbList.getSelectedIndices();
                }

                addGalleryItemsToSelectedGalleryItems(selectedItems);

                // Show Right Click PopupMenu
                GalleryUtils.viewsRightClickPopupMenu.show(event.getComponent(),
                        event.getX(), event.getY());
            } else {
                addGalleryItemsToSelectedGalleryItems(selectedItems);
            }

            // Both panel updates receive the number of selected indices, for example 3 after a
            // right click inside a three-item selection.
            if (selectedItems != null) {
                GalleryUtils.viewsMainPanel
                        .updateOptionsInMousePress(selectedItems.length);

                GalleryUtils.viewsMainPanel
                        .updateAllComponentsState(selectedItems.length);
            }
        }
    }
}
