/*
 * Builds a strip of four icon buttons for the gallery (add to favorites, new category, add files,
 * delete) and sends their clicks to the shared gallery objects held in static fields of
 * GalleryUtils. The panel is its own ActionListener, so actionPerformed tells the buttons apart by
 * comparing the event source with each field. Only the new-category button starts enabled, and the
 * getters hand the buttons out so callers can change that state.
 */
package com.zalrivo.interwrite.gallery;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GalleryShortKeysPanel
    extends JPanel
    implements ActionListener {

  private JButton addToFavoritesButton = null;
  private JButton newCategoryButton = null;
  private JButton addFilesToGalleryButton = null;
  private JButton deleteButton = null;
  JPanel buttonsPanel = null;

  public GalleryShortKeysPanel() {
    setLayout(new BorderLayout());
    setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
    setOpaque(true);

    buttonsPanel = new JPanel();
    addToFavoritesButton = GalleryUtils.createJButton(null,
        "adfav_16x16.png",
        GalleryConstants.dim,
        null,
        "ADD_TO_FAVORITES",
        true);
    newCategoryButton = GalleryUtils.createJButton(null,
        "NewFolder_16x16.png",
        GalleryConstants.dim,
        null,
        "NEW_CATEGORY",
        true);
    addFilesToGalleryButton = GalleryUtils.createJButton(null,
        "addtogallery_16x16.png",
        GalleryConstants.dim,
        null,
        "ADD_FILES_TO_GALLERY",
        true);
    deleteButton = GalleryUtils.createJButton(null,
                                              "remov_16x16.png",
                                              GalleryConstants.dim,
                                              null,
                                              "Delete",
                                              true);

    addToFavoritesButton.setBackground(GalleryUtils.
                                       GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
    newCategoryButton.setBackground(GalleryUtils.
                                    GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
    addFilesToGalleryButton.setBackground(GalleryUtils.
                                          GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
    deleteButton.setBackground(GalleryUtils.
                                          GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);

    addToFavoritesButton.setOpaque(true);
    newCategoryButton.setOpaque(true);
    addFilesToGalleryButton.setOpaque(true);
    deleteButton.setOpaque(true);

    // Every button except newCategoryButton starts disabled, so these three actions can fire only
    // after some caller enables the button through its getter.
    addToFavoritesButton.setEnabled(false);
    addFilesToGalleryButton.setEnabled(false);
    deleteButton.setEnabled(false);

    addToFavoritesButton.addActionListener(this);
    newCategoryButton.addActionListener(this);
    addFilesToGalleryButton.addActionListener(this);
    deleteButton.addActionListener(this);

    // place the buttons
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    buttonsPanel.add(addToFavoritesButton);
    buttonsPanel.add(newCategoryButton);
    buttonsPanel.add(addFilesToGalleryButton);
    buttonsPanel.add(deleteButton);
    add(buttonsPanel, BorderLayout.WEST);

    // The empty label takes the CENTER region, so any width beyond the buttons' preferred size
    // goes to it and the buttons stay packed at the left edge.
    add(new JLabel(""), BorderLayout.CENTER);
  }

  /**
   * Dispatches by reference identity of the event source; an event from any other component
   * matches no branch and does nothing.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == addToFavoritesButton) {
      // The item is added through the menu bar first, then the favorites card is brought up, and
      // the view selection is cleared last.
      GalleryUtils.galleryMenuBar.addToFavorites();
      GalleryUtils.tabsPanel.loadFavoritesPanel();
      GalleryUtils.viewsMainPanel.clearSelection();
    } else if(e.getSource() == newCategoryButton) {
      // Switches to the contents card before adding, so the new category is created in the panel
      // being shown.
      GalleryUtils.tabsPanel.loadContentsPanel();
      GalleryUtils.contentsPanel.addNewCategory();
    } else if(e.getSource() == addFilesToGalleryButton) {
      GalleryUtils.galleryMenuBar.addFilesToGallery();
    } else if(e.getSource() == deleteButton) {
      // As with favorites, the selection is cleared only after the remove call returns.
      GalleryUtils.galleryMenuBar.remove();
      GalleryUtils.viewsMainPanel.clearSelection();
    }
  }

  public JButton getAddFilesToGalleryButton() {
    return addFilesToGalleryButton;
  }

  public JButton getNewCategoryButton() {
    return newCategoryButton;
  }

  public JButton getAddToFavoritesButton() {
    return addToFavoritesButton;
  }

  public JButton getDeleteButton() {
    return deleteButton;
  }
}
