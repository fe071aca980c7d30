/*
 * Draws a square-bracket fence around the box content. The 10-pixel left and right insets leave
 * room for the marks. paint draws thin serifs at the top and bottom edges, then thick vertical
 * bars on both sides, and finally lets the superclass paint the content inside.
 */
package obnotia.math.equationeditor.entityeditors.fences;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.entityeditors.DefaultBoxView;

public class BracketsView extends DefaultBoxView {
    public BracketsView(Element elem, int axis) {
        super(elem, axis);
    }

    public short getLeftInset() {
        return 10;
    }

    public short getRightInset() {
        return 10;
    }

    public void paint(Graphics g, Shape allocation) {

        try {

            // Right and bottom positions are measured from width and height, so a 50-wide
            // allocation puts the right serifs from x 44 to 47 and the right bar at x 47.
            Rectangle alloc = (allocation instanceof Rectangle) ?
                    (Rectangle)allocation : allocation.getBounds();
            g.setColor(Color.black);

            // top right short horizontal line
            g.drawLine(alloc.width-6, alloc.y, alloc.width-3, alloc.y);

            // top left short horizontal line
            g.drawLine(alloc.x+3, alloc.y, alloc.x+6, alloc.y);

            // bottom right short horizontal line
            g.drawLine(alloc.width-6, alloc.height-1, alloc.width-3, alloc.height-1);

            // bottom left short horizontal line
            g.drawLine(alloc.x+3, alloc.height-1, alloc.x+6, alloc.height-1);

            // We'll draw in thick lines
            Stroke stroke = ((Graphics2D)g).getStroke();
            BasicStroke dashed =
                new BasicStroke(2.0f);
            
            ((Graphics2D)g).setStroke(dashed);
            
            // Long left line
            g.drawLine(alloc.x+3, alloc.y+1, alloc.x+3, alloc.height);

            // Long right line
            g.drawLine(alloc.width-3, alloc.y+1, alloc.width-3, alloc.height);
            
            ((Graphics2D)g).setStroke(stroke);

            // The saved stroke is restored first, so the content is painted with the caller's
            // original stroke rather than the 2-pixel one.
            super.paint(g, allocation);
        }
        catch (Throwable ignored) {
        }
    }
}
