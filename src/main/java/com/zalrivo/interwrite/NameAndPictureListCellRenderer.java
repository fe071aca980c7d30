/*
 * Renders each NameAndPictureListModel entry as a label showing the stamp name and icon, reusing
 * one label for every cell. Indexes below Stamps.getNumDefaultStamps() get black text and later
 * ones red. The selected cell gets the list's selection background and a 2-pixel red line border,
 * the others a 2-pixel empty border.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

class NameAndPictureListCellRenderer extends JLabel implements ListCellRenderer {
	private Border lineBorder = BorderFactory.createLineBorder(Color.red, 2);

	/**
	 * Same 2-pixel thickness as the line border, so selecting a cell does not shift its contents.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	private static final Logger logger = Logger.getLogger(NameAndPictureListCellRenderer.class);

	public NameAndPictureListCellRenderer() {
		// Opaque so the background colours set per cell are painted.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
													boolean isSelected, boolean cellHasFocus) {
		// The cast means this renderer only works with lists backed by NameAndPictureListModel;
		// any other model throws ClassCastException.
		NameAndPictureListModel model = (NameAndPictureListModel) list.getModel();

		if (index < Stamps.getNumDefaultStamps()) // Default stamps in black, user stamps in red
			this.setForeground(Color.black);
		else
			this.setForeground(Color.red);

		this.setText(model.getName(value));
		this.setIcon(model.getIcon(value));
		this.setAlignmentY(CENTER_ALIGNMENT);
		this.setAlignmentX(CENTER_ALIGNMENT);

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setBorder(lineBorder);
		}
		else {
			setBackground(list.getBackground());
			setBorder(emptyBorder);
		}

		return this;
	}
}
