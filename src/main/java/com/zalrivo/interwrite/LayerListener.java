/*
 * Mouse listener for layer buttons that works out the button from either the button itself or a
 * text field nested inside it. A press asks the current image to show that layer on top. A release
 * moves the selected entities to that layer when Annotation.mouseDrag is set, and otherwise
 * changes the layer selection.
 */
package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

class LayerListener extends MouseAdapter {
	IWImage curImg = null;
	JButton button = null;

	public void mousePressed(MouseEvent evt) {
		
		curImg = Constants.DRAWINGSLATE.currentImage;

		if (evt.getSource() instanceof JButton) {
			button = (JButton)evt.getSource();
		} else if (evt.getSource() instanceof JTextField) {
			JTextField tf = (JTextField)evt.getSource();
			// Assumes the text field's third ancestor is the layer JButton; any other nesting
			// throws ClassCastException.
			button = (JButton)tf.getParent().getParent().getParent();
		}

		// If the source is neither a button nor a text field, button keeps its value from the
		// previous event.
		curImg.showLayerOnTop(button);
	}

	public void mouseReleased(MouseEvent evt) {
        
		curImg = Constants.DRAWINGSLATE.currentImage;
		
		if (evt.getSource() instanceof JButton) {
			button = (JButton)evt.getSource();
		} else if (evt.getSource() instanceof JTextField) {
			JTextField tf = (JTextField)evt.getSource();
			button = (JButton)tf.getParent().getParent().getParent();
		}

		if (Annotation.mouseDrag) {
			// The button name must be the layer number as a decimal string; parseInt throws
			// NumberFormatException otherwise. Example: name "2" while currentLayer is 2 skips the
			// move.
			int draggedEntityLayer = Integer.parseInt(button.getName());
			if (draggedEntityLayer != curImg.currentLayer) {
				// moveSelectedEntitiesToOriginalLocation runs before the entities are moved from
				// currentLayer to the dragged layer.
				Constants.interwrite.annotation.moveSelectedEntitiesToOriginalLocation();
				curImg.changeLayerForSelectedEntities(curImg.currentLayer, draggedEntityLayer);
			}
			// The repaint and the thumbnail and manager refresh happen even when no layer change
			// took place.
			Constants.DRAWINGSLATE.repaint();
			curImg.updateLayerThumbnails();
			curImg.updateLayerManager();

		} else {
			curImg.changeLayerSelection(button);
		}
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {

	}

	@Override
	public void mouseExited(MouseEvent arg0) {

	}
}
