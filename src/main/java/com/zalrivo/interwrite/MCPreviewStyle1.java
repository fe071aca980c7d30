package com.zalrivo.interwrite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Paints a pen preview. For the brush pen it is a repeating diagonal gradient between both colors.
 * For the marker pen it is a thick frame in the second color with a smaller inner frame in the
 * first.
 */
class MCPreviewStyle1 extends JPanel
{
	

	private static Logger logger = Logger.getLogger(MCPreviewStyle1.class);
	private GradientPaint gradient = null;
	private Rectangle2D rect1 = null;
	private Rectangle2D rect2 = null;
	private Rectangle2D rect3 = null;
	private int penStyle;//1 = Brush pen, 2 = Marker pen
	private Color MCPenColor1 = null;
	private Color MCPenColor2 = null;
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public MCPreviewStyle1 setValues (int aPenStyle, Color aMCPenColor1, Color aMCPenColor2)
	{
		MCPenColor1 = aMCPenColor1;
		MCPenColor2 = aMCPenColor2;
		penStyle = aPenStyle;
		repaint();
		return this;
	}
	
	public void paint(Graphics g)
	{
		// Any penStyle other than 1 is drawn as the marker pen, including the default 0.
		if (penStyle == 1)
		{
			Graphics2D g2d = (Graphics2D)g;
			rect1 = new Rectangle2D.Float (0, 0, 16,16);
			gradient = new GradientPaint (0,0, MCPenColor1, 16, 16, MCPenColor2, true);  //true means to repeat pattern
			g2d.setPaint (gradient);
			g2d.setStroke (new BasicStroke (16, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));   //16 is width of rectangle1; butt means line ends are flat; miter means the join between lines is sharp
			g2d.draw (rect1);
		}
		else //marker pen
		{
			Graphics2D g2d = (Graphics2D)g;
			rect2 = new Rectangle2D.Float (0, 0, 21,21);
			g2d.setPaint (MCPenColor2);
			g2d.setStroke (new BasicStroke (16, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER)); 
			g2d.draw (rect2);
			
			//positions "Simulator" box in Multi Color Parameter preview panel based on whether "style 2" button has a "frame" or not
			if (Annotation.gItems.MCPStyle2Button.getBorder() == null)
			{   //no "frame" around style button
				rect3 = new Rectangle2D.Float (7, 7,7,7);  //inset by offset; 
			}
			else
			{   //"frame" around style button
				rect3 = new Rectangle2D.Float (5, 5,7,7);  //inset by offset; 
			}
			g2d.setPaint (MCPenColor1);
			g2d.setStroke (new BasicStroke (8, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g2d.draw (rect3);
		}
		logger.debug("paint(): Done");
	}
}
