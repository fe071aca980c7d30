package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * 
 * A Preview panel for showing the transparent overlapping to the user
 * 
 */
class TrasparencyPreview extends JPanel {

	public Color ovalColorRed = null;

	public Color ovalColorGreen = null;

	public Color ovalColorBlue = null;

	private static Logger logger = Logger.getLogger(TrasparencyPreview.class);

	/**
	 * Sets the alpha value of the preview panel and
	 * invokes the panels paint method to update the Preview 
	 * 
	 * @param X The alpha value of preview panel
	 */
	public void setValue(int X) {
		ovalColorRed = new Color(255, 0, 0, X);
		ovalColorGreen = new Color(0, 255, 0, X);
		ovalColorBlue = new Color(0, 0, 255, X);
		repaint();
	}

	/**
	 * Sets the colors of the three ovals
	 * 
	 * @param current Color of the red oval
	 * @param previous Color of the green oval
	 * @param last Color of the blue oval
	 */
	public void setValues(Color current, Color previous, Color last) {
		// The three colors are used as given, so each oval may carry its own alpha.
		ovalColorRed = current;
		ovalColorGreen = previous;
		ovalColorBlue = last;
		repaint();
	}

	/**
	 * Draws a frame and the three overlapping red, green and blue ovals
	 * 
	 * @param g2d The graphics stream of current panel
	 * 
	 */
	public void paint(Graphics g2d) {
		// Overriding paint skips the border set by the dialog; the rectangle drawn at 58×34 stands
		// in for it on a 60×35 panel.
		super.paintComponent(g2d);
		Graphics2D g2d2 = (Graphics2D) g2d;
		g2d2.addRenderingHints(Constants.AALIAS);
		g2d2.drawRect(0, 0, 58, 34);
		g2d.setColor(ovalColorRed);
		// Offsets include the panel's own position: at (10,10) the red oval lands at (7,7), green
		// at (23,7) and blue at (15,14), each 30×17.
		g2d.fillOval(getX() - 3, getY() - 3, getWidth() / 2, getHeight() / 2);
		g2d.setColor(ovalColorGreen);
		g2d.fillOval(getX() + 13, getY() - 3, getWidth() / 2, getHeight() / 2);
		g2d.setColor(ovalColorBlue);
		g2d.fillOval(getX() + 5, getY() + 4, getWidth() / 2, getHeight() / 2);
	}
}
