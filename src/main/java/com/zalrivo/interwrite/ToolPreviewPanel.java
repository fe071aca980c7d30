/*
 * Draws a small preview of a drawing tool's stroke on a blue panel. setValue copies the settings
 * from a ToolStructure and repaints. paint then draws one horizontal line from (36,15) to
 * (211,15), with the width capped at 10 and the 0–255 transparency scaled to the 0–1 alpha that
 * AlphaComposite needs. Tool 18 is drawn either as a cyclic gradient or as two stacked strokes in
 * its two colours. Every other tool gets a single dashed stroke. The global current tool decides
 * whether circle or triangle end caps are added, and updateLinePreview chooses which ones.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

class ToolPreviewPanel extends JPanel{
    private static Logger logger = Logger.getLogger(ToolPreviewPanel.class);
    private GradientPaint gradient = null;
    private int currentWidth;
    private int currentTransparency;
    private int currentMode;
    private int currentColor;
    private int currentStyle;
    private int currentInnerTransparency;
    private int currentInnerWidth;
    private int currentDashStyle;
    private int currentLineEndStyle;
    private Line2D.Double line;
    /**
     * Index 1 is the outer or gradient-start colour, and index 0 the inner or gradient-end colour.
     */
    private int [] multiColorPenColors = new int[2];
    private int tool;
    private Color propertiesBGColor = new Color(102, 153, 255);    
    private ArrayList plVArray = new ArrayList();
    private static IWPolyline objIWPolyline = new IWPolyline();
    
    /**
     * The two pen colours are copied only when the tool is 18, and then the source array needs at
     * least two entries. For other tools the old colours stay in place.
     */
    public void setValue(ToolStructure toolStructure){
        this.tool = toolStructure.currentTool;
        this.currentWidth = toolStructure.currentWidth;
        this.currentTransparency = toolStructure.currentTransparency;
        this.currentMode = toolStructure.currentMode;
        this.currentColor = toolStructure.currentColor;
        this.currentStyle = toolStructure.currentStyle;
        this.currentInnerTransparency = toolStructure.currentInnerTransparency;
        this.currentInnerWidth = toolStructure.currentInnerWidth;
        this.currentDashStyle = toolStructure.currentDashStyle;
        this.currentLineEndStyle = toolStructure.currentLineEndStyle;
        setBackground(propertiesBGColor);
        if(toolStructure.currentTool == 18){
            multiColorPenColors[0] = toolStructure.multiColorPenColors[0];
            multiColorPenColors[1] = toolStructure.multiColorPenColors[1];
        }
        repaint();
    }
    public void paint(Graphics g){
        
        Graphics2D g2 = (Graphics2D)g;        
        // Clears the panel to its background colour before drawing.
        super.paintComponent(g2);
        g2.addRenderingHints(Constants.AALIAS);        
        
        // The clamp writes back to the field, so a width of 14 stays 10 until the next setValue.
        currentWidth = currentWidth > 10 ? 10 : currentWidth;
        // 0 stays 0 (fully transparent), 255 becomes 1.0 and 128 about 0.502. Values above 255
        // give an alpha over 1, which AlphaComposite.getInstance rejects with
        // IllegalArgumentException.
        double currentCompositeTransparency = (double)currentTransparency; 
        if(currentTransparency > 0)                        
            currentCompositeTransparency = currentCompositeTransparency/255;
                
        if(tool == 18){            
          // Style 1 paints a gradient from colour 1 at (30,15) to colour 0 at (50,50). Because it
          // is cyclic, the colours repeat along the line. The stroke width is the outer width plus
          // the inner width.
          if(currentStyle == 1){
            line = new Line2D.Double(36,15,211,15);              
            gradient = new GradientPaint((float)30,(float)15,new Color(multiColorPenColors[1]),(float)50,(float)50,new Color(multiColorPenColors[0]),true);                                
            g2.setPaint(gradient);              
            g2.setStroke(new BasicStroke(currentWidth+currentInnerWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)currentCompositeTransparency));
            g2.draw(line);                                                          
          }else{  
              // Inner widths above 24 become 20, while values up to 24 are kept; the change
              // persists in the field.
              currentInnerWidth = currentInnerWidth > 24 ? 20 : currentInnerWidth;
              //first draw a color
              line = new Line2D.Double(36,15,211,15);              
              // The wide stroke is drawn first so the narrower inner stroke sits on top as a
              // centred band. For example, width 4 and inner width 6 give a 10-pixel outer stroke
              // with a 6-pixel core, leaving 2 pixels of outer colour on each side.
              g2.setPaint(new Color(multiColorPenColors[1]));              
              g2.setStroke(new BasicStroke(currentWidth+currentInnerWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
              g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)currentCompositeTransparency));
              g2.draw(line);
              //Now draw another color
              double currentInnerCompositeTransparency = (double)currentInnerTransparency; 
              // The inner alpha is scaled in the same way as the outer one.
              if(currentInnerTransparency > 0)                        
                  currentInnerCompositeTransparency = currentInnerCompositeTransparency/255;                
              line = new Line2D.Double(36,15,211,15);              
              g2.setPaint(new Color(multiColorPenColors[0]));              
              g2.setStroke(new BasicStroke(currentInnerWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
              g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)currentInnerCompositeTransparency));
              g2.draw(line);
          }                    
        }else{
            g2.setPaint(new Color(currentColor));              
            g2.setStroke(new BasicStroke(currentWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)currentCompositeTransparency));
            // This replaces the stroke set two lines above, so the dash style from getBasicStroke
            // decides the line's pattern.
            g2.setStroke(IWSelect.getBasicStroke(currentWidth,currentDashStyle,1));
            g2.drawLine(36,15,211,15);
            // Decorations depend on the global Constants.currentTool, not on this panel's tool
            // field. Their anchor points, 32 and 216, lie just outside the line's ends.
            if(Constants.currentTool == 2 || Constants.currentTool == 98 || Constants.currentTool == 135) {
                updateLinePreview(g2, 32, 15, 216, 15, currentLineEndStyle, currentWidth);
            }
        }    
        logger.debug("paint(): Done!");
    }               
    
    // Draws the line end decorations (circles / triangles) for the given end style
    public void updateLinePreview( Graphics2D g, int x, int y, int x2, int y2, int lineCap, int lineWidth ) {
					// End-only caps are 1 (circle) and 2 (triangle). Start-only caps are 3
					// (circle) and 6 (triangle). Both ends are 4, 5, 7 and 8, for example 5 is a
					// start circle with an end triangle. Any other value draws nothing.
					switch( lineCap ) {
                        case 1:
                            drawCircleAtEnd(g, x2, y2, lineWidth);
                            break;
                        case 2:
                            drawTraingleAtEnd(g, x2, y2, lineWidth);
                            break;
                        case 3:
                            drawCircleAtStart(g, x, y, lineWidth);
                            break;
                        case 4:
                            drawCircleAtStart(g, x, y, lineWidth);
                            drawCircleAtEnd(g, x2, y2, lineWidth);
                            break;
                        case 5:
                            drawCircleAtStart(g, x, y, lineWidth);
                            drawTraingleAtEnd(g, x2, y2, lineWidth);
                            break;
                        case 6:
                            drawTraingleAtStart(g, x, y, lineWidth);
                            break;
                        case 7:
                            drawTraingleAtStart(g, x, y, lineWidth);
                            drawCircleAtEnd(g, x2, y2, lineWidth);
                            break;
                        case 8:
                            drawTraingleAtStart(g, x, y, lineWidth);
                            drawTraingleAtEnd(g, x2, y2, lineWidth); 
                            break;                               
                        default:
                            break;
					}
				}
    
      /**
       * The tip lies three widths beyond x2, and the base at x2 spans width + width/3 (integer
       * division) above and below. Width 3 gives a tip at x2+9 and a base at y2±4.
       */
      public void drawTraingleAtEnd(Graphics2D g, int x2, int y2, int lineWidth){         
          int traingleLength = lineWidth + lineWidth + lineWidth;
          Polygon traingle = new Polygon();          
          traingle.addPoint(x2+traingleLength, y2);
          int v = lineWidth + lineWidth/3;
          traingle.addPoint(x2, y2-v);
          traingle.addPoint(x2, y2+v);          
          g.fillPolygon(traingle);                
    }     
    
      /**
       * Mirror of the end triangle, pointing left with its tip three widths before x.
       */
      public void drawTraingleAtStart(Graphics2D g, int x, int y, int lineWidth){
          int traingleLength = lineWidth + lineWidth + lineWidth;
          int v = lineWidth + lineWidth/3;
          Polygon traingle = new Polygon();          
          traingle.addPoint(x-traingleLength, y);                    
          traingle.addPoint(x, y-v);
          traingle.addPoint(x, y+v);          
          g.fillPolygon(traingle);
          
      }
      /**
       * The diameter is twice the width, the left edge sits at x2 and the circle is centred on y2.
       * Width 5 at (216,15) fills the box (216,10,10,10).
       */
      public void drawCircleAtEnd(Graphics2D g, int x2, int y2, int lineWidth){
          int v = lineWidth + lineWidth;
          g.fillOval(x2, y2-lineWidth, v, v);
      }
      /**
       * The right edge sits at x, so the circle extends leftward past the start point.
       */
      public void drawCircleAtStart(Graphics2D g, int x, int y, int lineWidth){
          int v = lineWidth + lineWidth;
          g.fillOval(x-v, y-lineWidth, v, v);
      }
      
    
}
