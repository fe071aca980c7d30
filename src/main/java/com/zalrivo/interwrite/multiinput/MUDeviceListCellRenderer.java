/*
 * Renders device entries in a list by taking the stock list renderer's label and copying onto it
 * the icon, text and alignments of each device's own displayable label. It then applies the list's
 * selection colours or its normal colours.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MUDeviceListCellRenderer extends JLabel implements ListCellRenderer {
    
	protected DefaultListCellRenderer defaultRenderer;
    
	public MUDeviceListCellRenderer () {
        super();
        defaultRenderer = new DefaultListCellRenderer();
    }
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The wrapped DefaultListCellRenderer's label is what this method returns; the JLabel
		// state of this object itself is not used here.
		JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		if (value == null) {
			// Null entries keep the default look and skip the colour handling below.
			return renderer;
		}
		if (value instanceof MUDevice) {
			MUDevice device = (MUDevice) value;
			renderer.setIcon(device.getDisplayable().getIcon());
			renderer.setText(device.getDisplayable().getText());
			
			renderer.setHorizontalAlignment(device.getDisplayable().getHorizontalAlignment());
			renderer.setVerticalTextPosition(device.getDisplayable().getVerticalTextPosition());
			renderer.setHorizontalTextPosition(device.getDisplayable().getHorizontalTextPosition());
		}
		if (isSelected) {
			renderer.setBackground(list.getSelectionBackground());
			renderer.setForeground(list.getSelectionForeground());
		} else {
			renderer.setBackground(list.getBackground());
			renderer.setForeground(list.getForeground());
			// Sets this client property on the list itself each time an unselected cell is
			// rendered.
			list.putClientProperty("List.isFileList", Boolean.TRUE);
		}

		return renderer;
		}

}
