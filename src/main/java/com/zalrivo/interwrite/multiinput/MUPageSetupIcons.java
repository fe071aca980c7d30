/*
 * Draws 85x60 black-on-white icons that preview a multi-user page layout. createIcon takes a white
 * image from createBufferedImage, picks one grid cell's size from the row and column arguments,
 * and lets drawLines stroke the dividers and outer border.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class MUPageSetupIcons {

	public MUPageSetupIcons() {
	}

	public BufferedImage createBufferedImage() {
		int width = 85;
		int height = 60;
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		return bi;
	}

	/**
	 * Here height and width are one cell's size while h and w are the whole image. For a 2x3
	 * layout, height 30 gives one line at y=30, and width 28 gives lines at x=0, 28 and 56, so the
	 * last column is 29 wide.
	 */
	public void drawLines(int row, int col, int height, int width, Graphics2D g,
			int h, int w) {

		g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND));

		/* Draw horizontal lines between region of pages */
		for (int i = 1; i <= row; ++i) {
			g.drawLine(0, i * height, w, i * height);
		}
		/* Draw vertical to create column */
		for (int i = 0; i <= col; ++i) {
			g.drawLine(i * width, 0, i * width, h);
		}

		/* border for one page */
		g.drawLine(0, 0, w, 0); // top
		g.drawLine(0, 0, 0, h); // left
		g.drawLine(0, h, w, h); // bottom
		g.drawLine(w, 0, w, h); // right
	}

	public BufferedImage createIcon(int row, int col) {
		BufferedImage icon;

		icon = createBufferedImage();

		int w = icon.getWidth();
		int h = icon.getHeight();
		Graphics2D g2d = icon.createGraphics();
		g2d.setColor(Color.BLACK);

		// row and col are one less than the grid's rows and columns, so (1,2) means 2x3; any other
		// pair leaves the icon blank white.
		if (row == 0 && col == 0) {
			drawLines(row, col, h, w, g2d, h, w);
		} else if (row == 0 && col == 1) {
			drawLines(row, col, h, w / 2, g2d, h, w);
		} else if (row == 1 && col == 1) {
			/* 2*2 mode */
			/* For user 4 */
			drawLines(row, col, h / 2, w / 2, g2d, h, w);
		} else if (row == 1 && col == 2) {
			/* 2*3 mode */
			/* For user 6 */
			drawLines(row, col, h / 2, w / 3, g2d, h, w);
		} else if (row == 2 && col == 2) {
			/* 3*3 mode */
			/* For user 9 */
			drawLines(row, col, h / 3, w / 3, g2d, h, w);
		}

		return icon;
	}

} /* End of class MUPageSetupIcons */
