/*
 * Builds the right-click menu for gallery categories with four items (new category, add to
 * favorites, delete, rename) and forwards each click to the matching method on the shared
 * GalleryUtils.contentsPanel. Callers pick which items are usable before showing the menu:
 * disableItems leaves only New Category on, enableItems does the reverse, and setEnabledItems sets
 * all four to one value. Each label is registered so it follows locale changes.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;
import com.zalrivo.resources.LoadResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContentsRightClickPopupMenu extends JPopupMenu {

    ContentsRightClickPopupMenu() {
        newCategory = new JMenuItem(Constants.interwrite.getRes().getString("NEW_CATEGORY"),
                GalleryUtils.NEW_FOLDER);
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(newCategory, 
                "NEW_CATEGORY", 1);
        add_to_favorites = new JMenuItem(Constants.interwrite.getRes().getString("ADD_TO_FAVORITES"),
                GalleryUtils.ADD_TO_FAVORITES);
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(add_to_favorites,
                "ADD_TO_FAVORITES", 1);
        delete = new JMenuItem(Constants.interwrite.getRes().getString("Delete"),
                GalleryUtils.REMOVE);
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(delete,
                "Delete", 1);
        rename = new JMenuItem(Constants.interwrite.getRes().getString("RENAME"),
                LoadResource.loadImageIcon("Blank_transparent_16x16.png"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(rename,
                "RENAME", 1);
        // Each call creates a new listener, but every instance branches on the event source, so
        // one listener per item routes clicks the same way a shared one would.
        newCategory.addActionListener(getAcionListener());
        add_to_favorites.addActionListener(getAcionListener());
        delete.addActionListener(getAcionListener());
        rename.addActionListener(getAcionListener());
        add(newCategory);
        addSeparator();
        add(add_to_favorites);
        addSeparator();
        add(delete);
        add(rename);
    }

    /**
     * The source is compared by identity with the four item fields, so only clicks on this menu's
     * own items act; any other source falls through and nothing happens.
     */
    public ActionListener getAcionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (ev.getSource() == newCategory) {
                    GalleryUtils.contentsPanel.addNewCategory();
                } else if (ev.getSource() == add_to_favorites) {
                    GalleryUtils.contentsPanel.addCategoryToFavorites();
                } else if (ev.getSource() == delete) {
                    GalleryUtils.contentsPanel.removeCategory();
                } else if (ev.getSource() == rename) {
                    GalleryUtils.contentsPanel.renameCategory();
                }
            }
        };
    }

    /**
     * Leaves only New Category enabled and turns off the three items that act on an existing
     * category.
     */
    public void disableItems() {
        newCategory.setEnabled(true);
        add_to_favorites.setEnabled(false);
        delete.setEnabled(false);
        rename.setEnabled(false);
    }

    public void setEnabledItems(boolean value) {
        newCategory.setEnabled(value);
        add_to_favorites.setEnabled(value);
        delete.setEnabled(value);
        rename.setEnabled(value);
    }

    /**
     * The reverse of disableItems: New Category is off and the three category actions are on.
     */
    public void enableItems() {
        newCategory.setEnabled(false);
        add_to_favorites.setEnabled(true);
        delete.setEnabled(true);
        rename.setEnabled(true);
    }
    /**
     * Package-visible and assigned once in the constructor; the listener and the enable methods
     * depend on these exact instances.
     */
    JMenuItem newCategory = null, add_to_favorites = null, delete = null, rename = null;
}
