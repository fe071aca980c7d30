/*
 * Previews a stroke width as a filled, rounded bar: setValue stores the width, repaints and
 * returns the panel for chaining, and paint draws a 110-pixel-long bar as tall as that width.
 */
package com.zalrivo.interwrite;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * WidthPreview1 is the JPanel where the user sees a preview of line for a
 * certain width.
 */
class WidthPreview1 extends JPanel {
    private static Logger logger = Logger.getLogger(WidthPreview1.class);
    public Line2D.Double line = null;
    public int TransWidth = 0;

    public WidthPreview1() {
    }

    public WidthPreview1 setValue(int i) {

        // A width of 0 is shown as 1 so the bar stays visible.
        if (i == 0) {
            TransWidth = 1;

        } else {
            TransWidth = i;
        }
        this.repaint();
        return this;

    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.addRenderingHints(Constants.AALIAS);

        int w = 110;
        int h = TransWidth;
        int x = 2;
        // Integer division shifts the bar up as it thickens; e.g. width 9 gives y = 13 - 3 = 10,
        // spanning 10 to 19. Arcs equal to h round both ends fully.
        int y = 13 - h / 3;
        g2d.fillRoundRect(x, y, w, h, h, h);
    }
}
