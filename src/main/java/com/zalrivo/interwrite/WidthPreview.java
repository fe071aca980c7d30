package com.zalrivo.interwrite;

import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * WidthPreview is the JPanel where the user sees a preview of line for a
 * certain width.
 */
class WidthPreview extends JPanel {
    public Line2D.Double line = null;
    public int TransWidth = 0;
    private GradientPaint gradient = null;
    private static Logger logger = Logger.getLogger(WidthPreview.class);

    /**
     * Use this method to set the desired line/shape stroke width and repaint happens.
     * 
     * @param i width desired
     * 
     */
    public void setValue(int i) {
        TransWidth = i;
        logger.debug("setValue(): TransWidth = " + TransWidth);
        repaint();
    }

    /**
     * Draws a frame and a sample line of the current width.
     * 
     * @param g Graphics 
     * 
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        // Clears the background before drawing. Because paint is overridden, this panel's border
        // and children are not painted.
        super.paintComponent(g2d);
        g2d.addRenderingHints(Constants.AALIAS);
        // Outlines a 159 x 35 pixel frame, with the sample line across its middle at y = 17.
        g2d.drawRect(0, 0, 158, 34);
        line = new Line2D.Double(20, 17, 138, 17);
        // A negative width makes BasicStroke throw IllegalArgumentException; 0 draws the thinnest
        // line.
        g2d.setStroke(new BasicStroke(TransWidth, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND));

        g2d.draw(line);
    }
}
