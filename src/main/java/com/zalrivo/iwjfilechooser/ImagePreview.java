/*
 * A file-chooser accessory that listens to the chooser for directory and selection changes. Each
 * change records the file, drops the cached thumbnail and repaints. The next paint loads the image
 * lazily and scales it to at most 90 pixels wide.
 */
package com.zalrivo.iwjfilechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory showing a thumbnail of the selected picture, at most 90 pixels wide,
 * centred in the accessory. Files that are no picture show nothing.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private ImageIcon thumbnail = null;

	private File file = null;

	public ImagePreview(JFileChooser fc) {
		// The preferred size is 100×50, wide enough for a 90-pixel thumbnail plus the 5-pixel left
		// inset used when painting.
		setPreferredSize(new Dimension(100, 50));
		// The preview registers itself, so creating it is enough to start following the chooser.
		fc.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// A directory change clears the preview, a new selection replaces it.
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			file = null;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			// The new value can be null when the selection is cleared, and loadImage then shows
			// nothing.
			file = (File) e.getNewValue();
		} else {
			return;
		}
		// Dropping the cached icon makes the next paint reload it from the file.
		thumbnail = null;
		// When hidden, the load waits until the component is next painted.
		if (isShowing()) {
			repaint();
		}
	}

	private void loadImage() {
		// A null file, a directory or a missing file shows nothing.
		if (file == null || !file.isFile()) {
			thumbnail = null;
			return;
		}
		ImageIcon tmpIcon = new ImageIcon(file.getPath());
		// A file no toolkit decoder reads has no size and shows nothing.
		if (tmpIcon.getIconWidth() <= 0) {
			thumbnail = null;
		} else if (tmpIcon.getIconWidth() > 90) {
			// A height of -1 keeps the aspect ratio, so a 300×200 picture becomes 90×60.
			thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
		} else {
			thumbnail = tmpIcon;
		}
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail == null) {
			// A file that yields no thumbnail leaves it null, so it is read again on every paint.
			loadImage();
		}
		if (thumbnail != null) {
			int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
			int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;
			// The thumbnail is centred but kept at least 5 pixels from the left and at or below
			// the top. In a 100×50 area, a 90×60 icon gets x 5 and y -5, which is clamped to 0.
			thumbnail.paintIcon(this, g, Math.max(x, 5), Math.max(y, 0));
		}
	}
}
