/*
 * Renders each font name in its own font at 15 points. The selected cell gets the list's selection
 * background and a 1-pixel red border; other cells are white and borderless.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class NamesCellRenderer extends JLabel implements ListCellRenderer {
	public NamesCellRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
												boolean isSelected, boolean cellHasFocus) {
		// The value must be a String; it serves as both the font family and the text shown.
		String fontName = (String) value;
		setForeground(Color.black);
		setFont(new Font(fontName, Font.PLAIN, 15));
		setText((String) value);

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setBorder(BorderFactory.createLineBorder(Color.RED, 1));
		}
		else {
			setBackground(Color.WHITE);
			setBorder(null);
		}

		return this;
	}
}
