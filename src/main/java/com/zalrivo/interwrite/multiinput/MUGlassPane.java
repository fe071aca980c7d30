/*
 * A transparent glass-pane layer that draws one image centred on a point. The caller sets the
 * image and point and then repaints.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Glass pane of the multi user setup dialog: paints the image of the dragged device at the drag
 * point. A null image paints nothing.
 */
public class MUGlassPane extends JComponent {

	private Image image = null;

	/**
	 * Starts off-screen, so a small image set before the first setPoint is drawn out of sight.
	 */
	private Point point = new Point(-100, -100);

	public MUGlassPane() {
		// Non-opaque, so the components under the pane stay visible around the image.
		setOpaque(false);
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * The image is centred on the point.
	 */
	public void setPoint(Point point) {
		this.point = point;
	}

	protected void paintComponent(Graphics g) {
		if (image != null && point != null) {
			// A null point also paints nothing. For example, an image 40×30 at point (100,100) is
			// drawn from (80,85).
			g.drawImage(image, point.x - image.getWidth(this) / 2, point.y - image.getHeight(this) / 2, this);
		}
	}
}
