package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A Preview panel for showing the transparent overlapping to the user
 */
class TransparentPreview extends JPanel {

	
	/**
	 * A preview panel that draws three translucent ovals for a single alpha value.
	 */
	private static Logger logger = Logger.getLogger(TransparentPreview.class);
	
	public Color ovalColorRed = null;

	public Color ovalColorGreen = null;

	public Color ovalColorBlue = null;

	/**
	 * 
	 * Sets the alpha value of the preview panel and invokes the panels paint
	 * method to update the Preview
	 * 
	 * @param X
	 *            The alpha value of preview panel
	 * @return this panel
	 */
	public TransparentPreview setValue(int X) {
		// Returns this so calls can be chained. The colors stay null until the first call.
		ovalColorRed = new Color(255, 0, 0, X);
		ovalColorGreen = new Color(0, 255, 0, X);
		ovalColorBlue = new Color(0, 0, 255, X);
		repaint();
		return this;
	}

	/**
	 * 
	 * Draws the three overlapping red, green and blue ovals
	 * 
	 * @param g2d
	 *            The graphics stream of current panel
	 * 
	 */
	public void paint(Graphics g2d) {
		// Overrides paint, not paintComponent, so the background is cleared here and no border
		// or children are painted.
		// Oval offsets are relative to the panel's own origin.
		Graphics2D g2d2 = (Graphics2D) g2d;
		g2d2.addRenderingHints(Constants.AALIAS);
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setColor(ovalColorRed);
		g2d.fillOval(7, 4, getWidth() / 2,
				(getHeight() / 2) + 2);
		g2d.setColor(ovalColorGreen);
		g2d.fillOval(22, 4, getWidth() / 2,
				(getHeight() / 2) + 2);
		g2d.setColor(ovalColorBlue);
		g2d.fillOval(13, 10, getWidth() / 2,
				(getHeight() / 2) + 2);
		logger.debug("paint(): Done!");
	}
}
