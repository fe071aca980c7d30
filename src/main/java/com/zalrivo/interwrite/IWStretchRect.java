/*
 * Draws a stretching preview of a shape while the pointer is dragged, then the final shape when
 * the drag ends. The constructor fixes the start point, pen and contrast colours and the stroke on
 * the Graphics2D it is given. Each Move sets the end point, rebuilds the bounds and calls
 * updateSize, which erases the previous outline and draws the new one; End does a last update,
 * draws the finished shape and clears the instance's state. The rectangles and the graphics
 * context are static, so all instances share them and each constructor resets them, while polygon
 * tools write their vertices into shared arrays on Annotation.
 */
package com.zalrivo.interwrite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import org.apache.log4j.Logger;

public class IWStretchRect
	{
	/**
	 * Start corner, already shifted by the offset passed to the constructor.
	 */
	private Point sPT = new Point();
	/**
	 * Latest end corner set by Move or End; End sets it to null, so the instance cannot be moved
	 * after that.
	 */
	private Point ePT = new Point();
   /**
    * Pen colour exactly as passed in; it is used directly when XOR drawing is off and for several
    * outlines in XOR mode.
    */
   private Color penColor = null;
   /**
    * Colour given to setXORMode, derived in the constructor from the pen and background colours.
    */
   private Color xorColor = null;
   /**
    * Base stroke width, also used as the arc size of rounded rectangles and as the margin grown
    * around old bounds before a repaint.
    */
   private int penWid;
   /**
    * A value of 1 means filled (fill, then outline); End treats 0 as outline only.
    */
   private int style;
   /**
    * When this is 102, rectangle tools also draw a square-cornered rectangle in penColor.
    */
   private int mode;
   /**
    * Holds one of the tool codes below and stays fixed for the life of the drag.
    */
   private final int toolType;

   /**
    * Tool codes compared against toolType; the highlighter shares the rectangle's drawing code but
    * gets its own dashed stroke.
    */
   private final static int highlighterTool=0;
   private final static int rectangleTool=1;
   private final static int ellipseTool=2;
   
   /**
    * Bounds of the shape at the latest pointer position; static, so every instance shares it and
    * each constructor replaces it.
    */
   private static Rectangle rectToDraw;
   /**
    * Bounds drawn by the previous update; in XOR mode they are drawn again to cancel that outline,
    * and End sets this to null.
    */
   private static Rectangle previousRectDrawn;
   /**
    * Graphics context captured by the constructor and used by every later update and by End.
    */
   private static Graphics2D g2 = null; 
   /**
    * RGB value used as the fill colour when style is 1.
    */
   private int innerColor;
   
   /**
    * Polygon and circle tools are handled only when XOR drawing is on.
    */
   private final static int triangleTool=3;
   private final static int squTool=4;
   private final static int pentagonTool=5;
   private final static int hexagonTool=6;
   private final static int starTool=7;
   private final static int diamondTool=8;
   private final static int circleTool = 9;
   private static final Logger logger = Logger.getLogger(IWStretchRect.class);

	/**
	 * Shifts strtPT in place by ptOffset, so the caller's Point changes too; Move and End apply an
	 * offset to their points the same way. pan is the pen RGB, iparam1 becomes style, iparam2 mode
	 * and itemp the fill colour.
	 */
	public IWStretchRect(Graphics2D g2,Point strtPT, int pwid, int pan,int tool, 
			Point ptOffset, int backgroundcolor, int iparam1, int iparam2,int itemp)
		{    
       
        strtPT.x = strtPT.x + ptOffset.x;
        strtPT.y = strtPT.y + ptOffset.y;
		sPT.setLocation(strtPT);
		ePT = new Point();
		penColor = new Color(pan);
		// A colour XORed with itself gives zero, so when pen and background match, a fixed colour
		// is XORed instead: black on a white background, white on any other.
		int tempPen;
                                       // get  exclusive or of two colors
                                       // to make a dynamic stretching effect
		if (pan == backgroundcolor)
            {
              if(backgroundcolor == Color.WHITE.getRGB()){
                  tempPen =pan ^ Color.BLACK.getRGB();
              }else{
                  tempPen =pan ^ Color.WHITE.getRGB();
              }
            }
            else
                  tempPen = pan ^ backgroundcolor;
        xorColor = new Color(tempPen);
        penWid = pwid;
        toolType = tool;
        rectToDraw = new Rectangle();
        previousRectDrawn = new Rectangle();
        
         // Under XOR mode a shape drawn twice at the same place restores the pixels underneath,
         // which is how updateSize erases the last outline; without XOR, erasing is done by
         // repainting the drawing slate.
         if (Constants.XOR)
            g2.setXORMode(xorColor);
         else
            g2.setColor(penColor);
        // The highlighter gets a 1-pixel dashed line (6 on, 3 off), the ellipse uses penWid as is,
        // and every other tool uses twice penWid.
        if (toolType == highlighterTool){
                float dash1[] = {6.0f, 3.0f};
                g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,5,dash1,0.0f));
            }
            else if (toolType == ellipseTool){
        	g2.setStroke(new BasicStroke(penWid,
                                     BasicStroke.CAP_ROUND, 
                                     BasicStroke.JOIN_ROUND));
            }else{    
            	g2.setStroke(new BasicStroke(penWid*2,
                                     BasicStroke.CAP_ROUND, 
                                     BasicStroke.JOIN_ROUND));
            }
        // Stored in the static field, so a later constructor replaces the context for every
        // instance.
        this.g2=g2;  
        style=iparam1;
        mode=iparam2;
        innerColor=itemp;
        logger.debug("IWStretchRect(): Done!");
	}
	//-------------------------------------------------------------------------
	public final void Move(Point pt,Point ptOffset)
		{
                // Shifts the caller's point in place, matching the offset applied to the start
                // point.
                pt.x = pt.x + ptOffset.x;
                pt.y=pt.y + ptOffset.y;
        ePT.setLocation(pt);
        // Set the bounds
		rectToDraw.setBounds(Utilities.CalculateRectangle(sPT,pt,0));
        // At this point previousRectDrawn still holds the bounds drawn last time, which updateSize
        // needs in order to erase them.
        updateSize();
        
		}
	//-------------------------------------------------------------------------
   void updateSize() 
   {
           
        // In the ellipse and rectangle branches, the old bounds are drawn before the new ones, so
        // the first draw cancels the previous shape and the second leaves the current one.
        if (Constants.XOR) {
                   
                if(toolType == ellipseTool){
                    // For a filled ellipse, XOR-filling the old and the new bounds removes the
                    // previous fill and lays down the new one.
                    if(style==1){ //filled
                        g2.fillOval(previousRectDrawn.x,previousRectDrawn.y,previousRectDrawn.width,
                                previousRectDrawn.height);
                        g2.fillOval(rectToDraw.x,rectToDraw.y,rectToDraw.width,
                                rectToDraw.height);
                    }g2.setColor(penColor);
                    // The outline pair is drawn after the fill pair, so the outlines sit on top of
                    // the fills.
                    g2.drawOval(previousRectDrawn.x,previousRectDrawn.y,previousRectDrawn.width,
                            previousRectDrawn.height);
                    g2.drawOval(rectToDraw.x,rectToDraw.y, rectToDraw.width,
                            rectToDraw.height);
                    //updates the smallest rectangle to draw when ellipse 
                    // is clicked and stretching is on
                   Annotation.shapeRect.setBounds(rectToDraw);
                    // The bounds just drawn become the ones to cancel on the next update; the
                    // return skips the shared code below.
                    previousRectDrawn.setBounds(rectToDraw);
                    return;
                }
                else if((toolType == rectangleTool)||(toolType == highlighterTool)){
                   // For a filled rectangle, the fill and its outline are drawn in the fill colour
                   // for both old and new bounds, each pair cancelling under XOR.
                   if(style==1){//filled
                       g2.setColor(new Color(innerColor));
                       g2.fillRoundRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width, 
                        		previousRectDrawn.height,penWid,penWid);
                       g2.fillRoundRect(rectToDraw.x, rectToDraw.y,rectToDraw.width,
                        		rectToDraw.height,penWid,penWid);  
                       g2.drawRoundRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width, 
                        		previousRectDrawn.height,penWid,penWid);
                       g2.drawRoundRect(rectToDraw.x, rectToDraw.y,rectToDraw.width,
                        		rectToDraw.height,penWid,penWid);            
                     }
                   // The outline colour comes from the rectangle tool's current colour on
                   // Annotation, not from penColor.
                   g2.setColor(new Color(Annotation.rectTool.currentColor));
                   g2.drawRoundRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width, 
                            previousRectDrawn.height,penWid,penWid);
                   g2.drawRoundRect(rectToDraw.x, rectToDraw.y,rectToDraw.width,
                            rectToDraw.height,penWid,penWid);           
                   // Square-cornered outlines in penColor, drawn old-then-new like the rounded
                   // ones.
                   if (mode == 102) {
                            
                            g2.setColor(penColor);
                            g2.drawRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width,
                                    previousRectDrawn.height);
                            g2.drawRect(rectToDraw.x, rectToDraw.y,rectToDraw.width,
                                    rectToDraw.height);
                        }
                   
                  // The bounds just drawn become the ones to cancel next time; End also draws over
                  // them.
                  previousRectDrawn.setBounds(rectToDraw);
                     
                }
                else if(toolType==triangleTool){
                    // shapeRect keeps the signed drag size, which is negative when dragging left
                    // or up, so the triangle flips with the drag.
                    Annotation.shapeRect.setBounds(sPT.x, sPT.y,(ePT.x-sPT.x),(ePT.y-sPT.y));
                  
                    Rectangle outerRect= new Rectangle();
                    outerRect.setBounds(sPT.x+penWid, sPT.y+penWid, (ePT.x-sPT.x)+penWid, 
                    		(ePT.y-sPT.y) -penWid);
                    // Each vertex is the shapeRect origin plus its size times a fraction from
                    // Annotation's triangle tables, truncated to int. For example, a width of 80
                    // and a fraction of 0.5 give x + 40.
                    for(int j=0; j < 4;j++){
                        Annotation.xCoord[j]=Annotation.shapeRect.x+ 
                        (int)(Annotation.shapeRect.width*Annotation.xTriangleF[j]);
                        Annotation.yCoord[j]=Annotation.shapeRect.y+ 
                        (int)(Annotation.shapeRect.height*Annotation.yTriangleF[j]);
                    }//fill with movable color if not outerline tool.
                        
                    if(style==1){
                        g2.setColor(new Color(innerColor));
                        g2.fillPolygon(Annotation.xfillCoord, Annotation.yfillCoord,4);
                    }
                                                
                    g2.setColor(new Color(Annotation.triTool.currentColor));
                    g2.drawPolygon(Annotation.xCoord, Annotation.yCoord,4);
                }else if(toolType==squTool){
              
                     // Vertices 0 and 4 are both the start point, closing the five-point polygon.
                     Annotation.xCoord[0] = sPT.x;
                     Annotation.xCoord[4] = sPT.x;
                    Annotation.yCoord[0] = sPT.y;
                    Annotation.yCoord[4] = sPT.y;
                    // The side is the larger of the two drag distances. For example, start
                    // (100,100) and end (130,115) give a side of 30 and corners (130,100),
                    // (130,130) and (100,130).
                    int squareSize = Math.max((ePT.x - sPT.x), ePT.y - sPT.y);
                    if ((ePT.x == sPT.x) && (ePT.y == sPT.y))
                        squareSize = 10;
                    // A zero-length drag and any side under 11 both become 10.
                    if (squareSize < 11)
                        squareSize = 10;
                    // Each branch picks the quadrant of the pointer relative to the start and
                    // extends the square that way; shapeRect gets the matching signed width and
                    // height.
                    if ((ePT.x >= sPT.x) && (ePT.y >= sPT.y)) {
                        Annotation.xCoord[1] = sPT.x + squareSize;
                        Annotation.yCoord[1] = sPT.y;
                        Annotation.xCoord[2] = sPT.x + squareSize;
                        Annotation.yCoord[2] = sPT.y + squareSize;
                        Annotation.xCoord[3] = sPT.x;
                        Annotation.yCoord[3] = sPT.y + squareSize;
                        Annotation.shapeRect.setBounds(sPT.x, sPT.y, squareSize,squareSize);
                    }
                    else if ((ePT.x >= sPT.x) && (ePT.y < sPT.y)) {
                        // Dragging up reverses the y difference, so the side stays positive before
                        // being subtracted from the start y.
                        squareSize = Math.max((ePT.x - sPT.x), sPT.y - ePT.y);
                        if (squareSize < 11)
                            squareSize = 10;
                        Annotation.xCoord[1] = sPT.x + squareSize;
                        Annotation.yCoord[1] = sPT.y;
                        Annotation.xCoord[2] = sPT.x + squareSize;
                        Annotation.yCoord[2] = sPT.y - squareSize;
                        Annotation.xCoord[3] = sPT.x;
                        Annotation.yCoord[3] = sPT.y - squareSize;
                        Annotation.shapeRect.setBounds(sPT.x, sPT.y, squareSize,-squareSize);
                    }
                    else if ((ePT.x <= sPT.x) && (ePT.y < sPT.y)) {
                        squareSize = Math.max((sPT.x - ePT.x), sPT.y - ePT.y);
                        if (squareSize < 11)
                            squareSize = 10;
                        Annotation.xCoord[1] = (sPT.x - squareSize);
                        Annotation.yCoord[1] = sPT.y;
                        Annotation.xCoord[2] = sPT.x - squareSize;
                        Annotation.yCoord[2] = sPT.y - squareSize;
                        Annotation.xCoord[3] = sPT.x;
                        Annotation.yCoord[3] = sPT.y - squareSize;
                        Annotation.shapeRect.setBounds(sPT.x, sPT.y, -squareSize,-squareSize);
                    }
                    else if ((ePT.x <= sPT.x) && (ePT.y > sPT.y)) {
                                squareSize = Math.max((sPT.x - ePT.x), ePT.y - sPT.y);
                                if(squareSize<11)
                                    squareSize=10;
                                Annotation.xCoord[1] = (sPT.x - squareSize);
                                Annotation.yCoord[1] = sPT.y;
                                Annotation.xCoord[2] = sPT.x - squareSize;
                                Annotation.yCoord[2] = sPT.y + squareSize;
                                Annotation.xCoord[3] = sPT.x;
                                Annotation.yCoord[3] = sPT.y + squareSize;
                            Annotation.shapeRect.setBounds(sPT.x, sPT.y, -squareSize,squareSize);
                    }
                  // The fill uses the same five points as the outline drawn next.
                  if(style == 1){
                	  g2.setColor(new Color(innerColor));
                	  g2.fillPolygon(Annotation.xCoord, Annotation.yCoord, 5);
                  }
                    				
                       // Keeps previousRectDrawn equal to the latest bounds, which End draws over.
                       previousRectDrawn.setBounds(rectToDraw);
                      g2.setColor(new Color (Annotation.squareTool.currentColor));
                       g2.drawPolygon(Annotation.xCoord, Annotation.yCoord, 5);
                        
                       
                        
                       
                        }else if(toolType==pentagonTool){
                            // Pentagon, hexagon and star follow the triangle's scheme with their
                            // own fraction tables and 6, 7 and 11 points, and draw their outlines
                            // in penColor.
                            Annotation.shapeRect.setBounds(sPT.x, sPT.y,(ePT.x-sPT.x),(ePT.y-sPT.y));
                            Rectangle outerRect= new Rectangle();
                            outerRect.setBounds(sPT.x, sPT.y,
                            (ePT.x-sPT.x)+(penWid+1),(ePT.y-sPT.y) -(penWid +1));
                            for(int j=0; j < 6;j++){
                                Annotation.xCoord[j]=Annotation.shapeRect.x+ 
                                (int)(Annotation.shapeRect.width*Annotation.xPentagonF[j]);
                                Annotation.yCoord[j]=Annotation.shapeRect.y+ 
                                (int)(Annotation.shapeRect.height*Annotation.yPentagonF[j]);
                            }//fill with movable color if not outerline tool 
                                if(style==1){
                                	 g2.setColor(new Color(innerColor));
                                	 g2.fillPolygon(Annotation.xCoord, Annotation.yCoord,6);
                                }
                                    
                             
                                g2.setColor(penColor);
                                g2.drawPolygon(Annotation.xCoord, Annotation.yCoord,6);    
                                   
                        }
                        else if(toolType==hexagonTool){
                            Annotation.shapeRect.setBounds(sPT.x, sPT.y,(ePT.x-sPT.x),(ePT.y-sPT.y));
                            Rectangle outerRect= new Rectangle();
                            outerRect.setBounds(sPT.x, sPT.y,
                           (ePT.x-sPT.x)+(penWid+1),(ePT.y-sPT.y) -(penWid +1));
                            for(int j=0; j < 7;j++){
                                Annotation.xCoord[j]=Annotation.shapeRect.x+(int)(Annotation.shapeRect.width*Annotation.xHexagonF[j]);
                                Annotation.yCoord[j]=Annotation.shapeRect.y+(int)(Annotation.shapeRect.height*Annotation.yHexagonF[j]);
                            }  
                                //fill with movable color if not outerline tool
                               if(style==1){
                            	   g2.setColor(new Color(innerColor));
                            	   g2.fillPolygon(Annotation.xCoord, Annotation.yCoord,7);
                               }
                                   
                               
                                g2.setColor(penColor);
                                g2.drawPolygon(Annotation.xCoord, Annotation.yCoord,7);    
                                  
                        }
                        else if(toolType==starTool){
                            Annotation.shapeRect.setBounds(sPT.x, sPT.y,(ePT.x-sPT.x),(ePT.y-sPT.y));
                            Rectangle outerRect= new Rectangle();
                            outerRect.setBounds(sPT.x, sPT.y,
                            (ePT.x-sPT.x)+(penWid+1),(ePT.y-sPT.y) -(penWid +1));
                            for(int j=0; j < 11;j++){
                                Annotation.xCoord[j]=Annotation.shapeRect.x+(int)(Annotation.shapeRect.width*Annotation.xStarF[j]);
                                Annotation.yCoord[j]=Annotation.shapeRect.y+(int)(Annotation.shapeRect.height*Annotation.yStarF[j]);
                            }   
                                //fill with movable color if not outerline tool
                           if(style==1){
                        	   g2.setColor(new Color(innerColor));
                        	   g2.fillPolygon(Annotation.xCoord, Annotation.yCoord,11);
                           }
                                     
                                g2.setColor(penColor);
                                g2.drawPolygon(Annotation.xCoord, Annotation.yCoord,11);    
                                    
                        }
                        else if(toolType==diamondTool){
                            // The diamond fits in a square whose side is the larger drag distance.
                            int maxLength = Math.max(Math.abs(sPT.x-ePT.x),Math.abs(sPT.y-ePT.y));
                            int widthRect = maxLength;
                            int heightRect = maxLength;
                            int squareSize = maxLength;
                            // The 16-pixel minimum takes effect only in a negative direction. For
                            // example, a 10-pixel drag right gives width 10, while the same drag
                            // left gives width -16.
                            if(maxLength < 16)
                                squareSize = 16;
                            if(sPT.x > ePT.x)
                                widthRect = -squareSize;
                            if(sPT.y > ePT.y)
                                heightRect = -squareSize;
                            Annotation.shapeRect.setBounds(sPT.x, sPT.y, widthRect,heightRect);
                            Rectangle outerRect= new Rectangle();
                            outerRect.setBounds(sPT.x, sPT.y,
                            (ePT.x-sPT.x)+(penWid+1),(ePT.y-sPT.y) -(penWid +1));
                            // Vertices are the midpoints of shapeRect's sides, starting from the
                            // left one. For example, start (50,50) and end (20,70) give side 30,
                            // width -30 and points (50,65), (35,50), (20,65), (35,80), back to
                            // (50,65).
                            Annotation.xCoord[0] = sPT.x;
                            Annotation.yCoord[0] = sPT.y +Annotation.shapeRect.height/2;
                            Annotation.xCoord[1] = sPT.x + Annotation.shapeRect.width/2;
                            Annotation.yCoord[1] = sPT.y;
                            Annotation.xCoord[2] = sPT.x + Annotation.shapeRect.width;
                            Annotation.yCoord[2] = Annotation.yCoord[0];
                            Annotation.xCoord[3] = Annotation.xCoord[1];
                            Annotation.yCoord[3] = sPT.y + Annotation.shapeRect.height;
                            Annotation.xCoord[4] = Annotation.xCoord[0];
                            Annotation.yCoord[4] = Annotation.yCoord[0];
                            previousRectDrawn.setBounds(rectToDraw);    
                            if(style == 1){
                            	g2.setColor(new Color(innerColor));
                            	g2.fillPolygon(Annotation.xCoord, Annotation.yCoord,5);
                            }
                            	// The outline uses whatever colour g2 holds at this point, which
                            	// is the fill colour when the diamond is filled.
                            	g2.drawPolygon(Annotation.xCoord, Annotation.yCoord,5); 
                             
                        }
                        else if(toolType == circleTool){
                            // Each diameter is the larger side of its bounds, so the ovals are
                            // circles.
                            int prevTemp = Math.max(previousRectDrawn.width, previousRectDrawn.height);
                            int nowTemp = Math.max(rectToDraw.width, rectToDraw.height);
                            if(style==1){
                                g2.setColor(new Color(innerColor));
                                g2.fillOval(previousRectDrawn.x,  previousRectDrawn.y,  prevTemp,  prevTemp);
                                g2.fillOval(rectToDraw.x,  rectToDraw.y,  nowTemp,  nowTemp);
                            }
                                g2.setColor(penColor);
                                g2.drawOval(rectToDraw.x,rectToDraw.y, prevTemp, prevTemp);
                            previousRectDrawn.setBounds(rectToDraw);
                            // rectToDraw is squared only after being copied, so previousRectDrawn
                            // keeps the unsquared size while End and getRectToDraw see circle
                            // bounds.
                            rectToDraw.setBounds(rectToDraw.x, rectToDraw.y,  nowTemp,  nowTemp);                            
                        }
           }
           else{
                 // Without XOR, the old bounds are grown by penWid to cover the stroke and
                 // repainted immediately on the drawing slate, which erases them, and then the new
                 // outline is drawn on top.
                 if(toolType == ellipseTool){
                   previousRectDrawn.grow(penWid,penWid);
                // The ellipse repaint starts 10 pixels left of and above the grown bounds.
                Constants.DRAWINGSLATE.paintImmediately(previousRectDrawn.x-10,previousRectDrawn.y-10,previousRectDrawn.width+10,
                			previousRectDrawn.height+10);
                   g2.drawOval(rectToDraw.x, rectToDraw.y,
                            rectToDraw.width,rectToDraw.height);
                    previousRectDrawn.setBounds(rectToDraw);
                }
                else if((toolType == rectangleTool) ||(toolType == highlighterTool)){
                    // Works like the ellipse case, but it repaints exactly the grown bounds and
                    // draws a square-cornered rectangle.
                    previousRectDrawn.grow(penWid,penWid);
                  Constants.DRAWINGSLATE.paintImmediately(previousRectDrawn.x,previousRectDrawn.y,
                            previousRectDrawn.width, previousRectDrawn.height);
                   g2.drawRect(rectToDraw.x, rectToDraw.y, rectToDraw.width, rectToDraw.height);
                     previousRectDrawn.setBounds(rectToDraw);
                }
    
            }
   }

	//-------------------------------------------------------------------------
	public final void End(Point pt,Point ptOffset)
		{
                // Does a last update at the release point, and then draws the final shape over
                // previousRectDrawn. updateSize has just set that to the latest bounds for the
                // rectangle, highlighter, ellipse, square, diamond and circle tools.
                pt.x=pt.x + ptOffset.x;
                pt.y=pt.y + ptOffset.y;   
        	ePT.setLocation(pt);
                updateSize();
                // Style 0 gives a rounded outline, mode 102 a plain rectangle, and anything else a
                // filled rounded rectangle, all in g2's current colour and mode.
                if(style == 0)
                    g2.drawRoundRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width,
                                previousRectDrawn.height,penWid,penWid);
                else if(mode == 102)
                    {
                    
                    g2.drawRect(previousRectDrawn.x, previousRectDrawn.y, 
                            previousRectDrawn.width,previousRectDrawn.height);
                    }
                else
                    {
                    g2.fillRoundRect(previousRectDrawn.x, previousRectDrawn.y, previousRectDrawn.width,
                            previousRectDrawn.height,penWid,penWid);
                    }
                // Clearing these ends the instance, because a later Move or End would fail on the
                // null ePT. Since previousRectDrawn is static, any instance needs a new
                // constructor call before its next update.
                ePT = null;
                xorColor = null;
                penColor = null;
                previousRectDrawn = null; 
		}
	//-------------------------------------------------------------------------
   private static Rectangle eraseRect = new Rectangle();
   //-------------------------------------------------------------------------
    public final static void stretchRect(Graphics g,Rectangle rc)
      {
        // Erases the rectangle left by the previous call, either by redrawing it in XOR against
        // the current background or by repainting the slate 5 pixels beyond it. It then draws rc
        // and keeps rc in the static eraseRect for the next call.
        if(Constants.XOR){
            // g stays in XOR mode after this method returns.
            g.setXORMode(new Color(Constants.interwrite.currentBackColor));
            g.drawRect(eraseRect.x,eraseRect.y,eraseRect.width,eraseRect.height);
        }else
      		Constants.DRAWINGSLATE.paintImmediately(eraseRect.x-5,eraseRect.y-5,eraseRect.width+10,
      				eraseRect.height+10);
        // Drawn after the erase step, so the old rectangle never hides the new one.
        g.drawRect(rc.x,rc.y,rc.width,rc.height);
        eraseRect.setBounds(rc);
      }

	//-------------------------------------------------------------------------
   public final static void setEraseRect(int x,int y,int cx,int cy)
   	{
      // A -1 in either value of a pair leaves that pair unchanged, so location and size can be set
      // separately; for example (-1,-1,40,30) only resizes.
      if ((x != -1) && (y != -1))
         {
         eraseRect.setLocation(x,y);
         }
      if ((cx != -1) && (cy != -1))
         {
         eraseRect.setSize(cx,cy);
         }
   	}
	//-------------------------------------------------------------------------
   public final static Rectangle getRectToDraw()
     {
      // Returns the shared rectangle itself, so the caller sees later Move updates and a new
      // object after the next constructor.
      return rectToDraw;
     }
}
