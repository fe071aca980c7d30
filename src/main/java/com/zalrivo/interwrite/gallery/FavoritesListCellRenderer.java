/*
 * Renders favorites list cells by reusing a DefaultListCellRenderer's label and, for HyperLinkDir
 * values, swapping in a folder or image shortcut icon and the link name. Background and foreground
 * are then taken from the list's selection or normal colors.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.resources.LoadResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*
 * This is the renderer class for list cells. This renderer displays a shortcut icon and the link name for favorites.
 */
class FavoritesListCellRenderer extends JLabel implements ListCellRenderer {
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	int count = 0;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The delegate's label is returned, not this class's own label.
		JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		if (value == null)
			return renderer;// if its null return early

		if (value instanceof HyperLinkDir) {
			HyperLinkDir item = (HyperLinkDir) value;

			String imageFileName = null;

			// File type 2 selects the folder icon; any other type gets the image icon.
			if (item.getFileType() == 2) // if link is a folder
				imageFileName = "foldr_16x16_Shortcut.png";
			else {
				imageFileName = "image_16x16_Shortcut.png";
				// This background is replaced by the selection or list colors set further down.
				renderer.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
			}
			// A null or empty link name keeps the text the default renderer set from the value.
			if (item.getLinkName() != null && !item.getLinkName().equals(""))
				renderer.setText(item.getLinkName());

			renderer.setIcon(LoadResource.loadImageIcon(imageFileName));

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
