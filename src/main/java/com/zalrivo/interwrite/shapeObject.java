/*
 * Holds the style and bounds of one drawn shape and paints it as a polygon, an oval or a rounded
 * rectangle. Attributes come from a ToolStructure (constructor and modifyShape) or a
 * ShapeAttributes (second getShapeObject overload). On each paint, CaluclateBoundaries turns
 * shapeRect and numOfCorners into vertex arrays. paint then fills the shape when polyType is 1 and
 * strokes its border with the dash style. It also reads shared static settings from IWSelect,
 * Preferences and Constants that change the chosen type and some pixel offsets.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

class shapeObject extends JPanel {
	/**
	 * Every drawn coordinate derives from this rectangle; it keeps these default bounds until a
	 * getShapeObject call sets them.
	 */
	public Rectangle shapeRect			= new Rectangle(10, 10, 30, 30);	// Our new rectangle object
	
	/**
	 * Both colours are passed to new Color(int), so they hold packed RGB values.
	 */
	public int innerColor;
	public int borderColor;
	/**
	 * A value of 1 means filled and outlined; any other value draws only the outline.
	 */
	public int polyType;
	/**
	 * Expected to lie in 0..255, since paint divides by 255 and AlphaComposite rejects alpha
	 * outside 0..1.
	 */
	public int borderTransperency; 
	public int fillTransperency;
	/**
	 * Values 1 to 4 pick a dash pattern in setBasicStroke; anything else gives a solid line.
	 */
	public int dashStyle;
	/**
	 * Zero selects the oval branch in paint; other counts decide how many vertices are computed
	 * and drawn.
	 */
	public int numOfCorners;
	public int entityType;				// Tells us what type of shape this is
	
	/**
	 * Fifteen slots cover the ten star points and the extra closing point written at index 4 for
	 * four-corner shapes.
	 */
	public int xCoord[]					= new int[15];
	public int yCoord[]					= new int[15];
	
	
	private static final BasicStroke stroke= new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);	
	
	// Our log4j logger
	private static Logger logger		= Logger.getLogger(shapeObject.class);
	
	/**
	 * All ints stay zero, so numOfCorners 0 makes such an object paint as an oval.
	 */
	public shapeObject() 
	{
	}

	public shapeObject(int numOfCorners, int entityType, ToolStructure ts)
	{
		this.numOfCorners	= numOfCorners;
		this.entityType     = entityType;
		this.polyType		= ts.currentStyle;
		this.innerColor		= ts.currentInnerColor;
		this.borderColor	= ts.currentColor;
		this.borderTransperency = ts.currentTransparency;
		this.fillTransperency	= ts.currentInnerTransparency;
		this.dashStyle		= ts.currentDashStyle;
	}
	
	/**
	 * The type comes from IWSelect.conversionCase unless it is -1, when Preferences.ShapeTool is
	 * used; with conversionCase -1 and ShapeTool 117 the shape gets 5 corners. modifyShape then
	 * copies the tool styles and repaints.
	 */
	public JPanel getShapeObject(Rectangle polyRect, ToolStructure ts)
	{
		this.shapeRect.setBounds(polyRect);

		if(IWSelect.conversionCase == -1)
		{
			this.numOfCorners = getNumberOfCorners(Preferences.ShapeTool);
			this.entityType   = Preferences.ShapeTool;
		}
		else
		{
			this.numOfCorners = getNumberOfCorners( IWSelect.conversionCase );
			this.entityType   = IWSelect.conversionCase;
		}
		
        this.modifyShape(ts);
		return this;
	}

	/**
	 * Takes the corner count directly from the attributes instead of deriving it through
	 * getNumberOfCorners.
	 */
	public JPanel getShapeObject(Rectangle polyRect, ShapeAttributes gs)
	{

		this.shapeRect.setBounds(polyRect);
		
		this.borderColor		= gs.getShapeColor();
		this.innerColor			= gs.getInnerColor();
		this.borderTransperency = gs.getBorderTransperency();
		this.fillTransperency   = gs.getFillTransperency();
		this.polyType			= gs.getShapeType();
		this.dashStyle			= gs.getDashStyle();
		
		this.entityType			= gs.getEntityType();
		this.numOfCorners		= gs.getNumOfCorners();
		
		this.repaint();
		return this;
	}

    public void modifyShape(int numOfCorners, int entityType, ToolStructure ts) {
        this.numOfCorners = numOfCorners;
        this.entityType   = entityType;
        this.polyType     = ts.currentStyle;
        this.innerColor   = ts.currentInnerColor;
        this.borderColor  = ts.currentColor;
        this.borderTransperency = ts.currentTransparency;
        this.fillTransperency   = ts.currentInnerTransparency;
        this.dashStyle    = ts.currentDashStyle;
        this.repaint();
    }
	
	public void modifyShape(ToolStructure ts)
	{
		this.polyType		= ts.currentStyle;
		this.innerColor		= ts.currentInnerColor;
		this.borderColor	= ts.currentColor;
		this.borderTransperency = ts.currentTransparency;
		this.fillTransperency	= ts.currentInnerTransparency;
		this.dashStyle		= ts.currentDashStyle;
		
		this.repaint();
	}
	
	/**
	 * Codes not listed return -1.
	 */
	public int getNumberOfCorners(int entType) {
        int numOfCorners = -1;

        switch (entType)
        {
            case 107: 
            case 108: 
            case 109: 
            case 110:
      		case 114:
      			numOfCorners = 4;
                break;
            case 111: 
            case 112:
                numOfCorners = 0;
                break;
            case 113:
                numOfCorners = 10;
                break;
            case 115: 
            case 116:
                numOfCorners = 3;
                break;
            case 117:
                numOfCorners = 5;
                break;

            case 118:
                numOfCorners = 6;
                break;
        }
        logger.debug("getNumberOfCorners(): numOfCorners are " + numOfCorners );

		return numOfCorners;
	}

	/**
	 * Fills the first numOfCorners entries of xCoord and yCoord from shapeRect on every call, so
	 * paint always uses current bounds.
	 */
	private void CaluclateBoundaries() {
        for (int i = 0; i < numOfCorners; i++)
        {
			switch (numOfCorners)
			{
				case 3:
					if (entityType == 115)
					{
						// Annotation fractions are scaled by width and height and truncated; each
						// table needs at least numOfCorners entries.
						xCoord[i] = shapeRect.x + (int)(shapeRect.width * Annotation.xTriangleF[i]);
						yCoord[i] = shapeRect.y + (int)(shapeRect.height * Annotation.yTriangleF[i]);
					}
					else 
                    {
						xCoord[i] = shapeRect.x + (int)(shapeRect.width * Annotation.xRightTriangleF[i]);
						yCoord[i] = shapeRect.y + (int)(shapeRect.height * Annotation.yRightTriangleF[i]);													
					}
					
					break;
					
				case 4:
                    int offset = 0;
                    
                    // With shapeCase 1, right and bottom edges move in by 2 pixels; with rect
                    // (10,10,30,30) and type 107 the points are (10,10),(38,10),(38,38),(10,38).
                    if (Constants.shapeCase == 1)
                    {
                        offset = 2;
                    }

                    if (entityType == 107 || entityType == 108)
                    {
                        xCoord[0] = xCoord[4] = shapeRect.x;
                        yCoord[0] = yCoord[4] = shapeRect.y;
                        xCoord[1] = shapeRect.x + shapeRect.width - offset;
                        yCoord[1] = shapeRect.y;
                        xCoord[2] = shapeRect.x + shapeRect.width - offset;
                        yCoord[2] = shapeRect.y + shapeRect.height - offset;
                        xCoord[3] = shapeRect.x;
                        yCoord[3] = shapeRect.y + shapeRect.height - offset;
                    }
                    else if (entityType == 109 || entityType == 110)
                    {
                        xCoord[0] = xCoord[4] = shapeRect.x;
                        // For these types the top sits 2 plus offset below y and the bottom 5
                        // above it; rect (10,10,30,30) gives y values 12 and 35, or 14 with
                        // shapeCase 1.
                        yCoord[0] = yCoord[4] = shapeRect.y + 2 + offset;
                        xCoord[1] = shapeRect.x + shapeRect.width - offset;
                        yCoord[1] = shapeRect.y + 2 + offset;
                        xCoord[2] = shapeRect.x + shapeRect.width - offset;
                        yCoord[2] = shapeRect.y + shapeRect.height - 5;
                        xCoord[3] = shapeRect.x;
                        yCoord[3] = shapeRect.y + shapeRect.height - 5;
                    }
                    else if (entityType == 114)
                    {
                        // Uses the edge midpoints and ignores offset; rect (10,10,30,30) gives
                        // (25,10),(40,25),(25,40),(10,25).
                        xCoord[2] = xCoord[0] = xCoord[4] = shapeRect.x + (shapeRect.width / 2);
                        yCoord[0] = yCoord[4] = shapeRect.y;
                        xCoord[1] = shapeRect.x + shapeRect.width;
                        yCoord[1] = yCoord[3] = shapeRect.y + (shapeRect.height / 2);
                        yCoord[2] = shapeRect.y + shapeRect.height;
                        xCoord[3] = shapeRect.x;                    
                    }

                    // All points are set at once, so leave the loop.
					i = 20;
					break;
					
                case 5:
    				xCoord[i] = shapeRect.x + (int)(shapeRect.width * Annotation.xPentagonF[i]);
    				yCoord[i] = shapeRect.y + (int)(shapeRect.height * Annotation.yPentagonF[i]);
                    break;
                    
                case 6:
    				xCoord[i] = shapeRect.x + (int)(shapeRect.width * Annotation.xHexagonF[i]);
    				yCoord[i] = shapeRect.y + (int)(shapeRect.height * Annotation.yHexagonF[i]);
					break;
                    
                case 10:
    				xCoord[i] = shapeRect.x + (int)(shapeRect.width * Annotation.xStarF[i]);
    				yCoord[i] = shapeRect.y + (int)(shapeRect.height * Annotation.yStarF[i]);
					break;
			}
		}
		
		logger.debug("CaluclateBoundaries(): Done! ");
	}
	
	public void setBasicStroke(Graphics2D g2d)
	{
		// Stroke width is 2 in every case; the dash arrays alternate on and off lengths, so style
		// 2 draws 1 unit on and 3 off.
		BasicStroke stroke = new BasicStroke(2.0f,  BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);	
		
		switch(dashStyle)
		{		
			case 1:
				stroke =new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 20.f,
												new float[]{4, 4, 4, 4}, 0.0f);	
		        break;  
				
			case 2:
				stroke =new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.f,
												new float[]{1, 3}, 0.0f);	
		        break;  
				
			case 3:
				stroke =new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.f,
												new float[]{4, 3, 1, 3}, 0.0f);	
		        break;  
				
			case 4:
				stroke =new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.f,
												new float[]{4, 3, 1, 3, 1, 3}, 0.0f);	
		        break;    
		}	
		
		g2d.setStroke(stroke);
		
		logger.debug("setBasicStroke(): Done! ");
	}
	
	@Override
	public void paint(Graphics g)
	{
		// Swing hands paint a Graphics2D, which the composite and stroke calls need.
		Graphics2D g2d = (Graphics2D)g;
		
		CaluclateBoundaries();

		double fillAlpha = fillTransperency;
		double alpha = borderTransperency;
		
		// 255 becomes 1.0 and 128 about 0.502; zero is left at 0, which draws fully transparent.
		if (fillAlpha > 0)
		{
			fillAlpha = (double)fillAlpha/(double)255;
		}
		if (alpha > 0)
		{
			alpha = (double)alpha/(double)255;
		}
		g2d.addRenderingHints(Constants.AALIAS);
		
        // Oval, circle?
		if (numOfCorners==0)
		{
			if (polyType==1)
			{
				// Fill with the inner color
				g2d.setColor(new Color(innerColor));
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)fillAlpha));
        		// Type 112 loses 5 pixels of height, and shapeCase 1 also shifts it down 2 and
        		// narrows it by 1; rect (10,10,30,30) then fills (10,12,29,23).
        		if (entityType == 112)
        		{
                    int verticalOffset = 0;
                    int widthOffset = 0;
            
                    if (Constants.shapeCase == 1)
                    {
                        widthOffset = 1;
                        verticalOffset = 2;
                    }
                    
                    g2d.fillOval(shapeRect.x, shapeRect.y + verticalOffset, shapeRect.width - widthOffset, shapeRect.height - 5 - verticalOffset);
        		}
        		else 
                {
                    g2d.fillOval(shapeRect.x, shapeRect.y, shapeRect.width, shapeRect.height);
        		}
			}
			
			// The stroke and border colour are set after the fill, so the border is drawn on top
			// of it.
			setBasicStroke(g2d);
			
			// Draw border of shape
			g2d.setColor(new Color(borderColor));
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)alpha));
		    if (entityType == 112)
		    {
		        int verticalOffset = 0;
		        int widthOffset = 0;
		        
                if (Constants.shapeCase == 1)
                {
                    widthOffset = 1;
                    verticalOffset = 2;
                }
                			    
                g2d.drawOval(shapeRect.x, shapeRect.y + verticalOffset, shapeRect.width - widthOffset, shapeRect.height - 5 - verticalOffset);			    
		    }
			else 
            {
			    g2d.drawOval(shapeRect.x, shapeRect.y, shapeRect.width, shapeRect.height);			    
			}
			
		} 
        else if (entityType == 108 || entityType == 110)
		{
			if (polyType==1)
			{
				// Fill with the inner color
				g2d.setColor(new Color(innerColor));
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)fillAlpha));
		        
        		if (entityType == 110)
				{
					g2d.fillRoundRect(shapeRect.x, shapeRect.y, shapeRect.width - 1, shapeRect.height - 6, 5, 5);		
				}
        		else 
                {
        			g2d.fillRoundRect(shapeRect.x, shapeRect.y, shapeRect.width - 1, shapeRect.height - 1, 5, 5);			
				}
			}
			
			setBasicStroke(g2d);
			
			// Draw border of shape
			g2d.setColor(new Color(borderColor));
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)alpha));
				    
		    if (entityType == 110)
		    {
    			g2d.drawRoundRect(shapeRect.x, shapeRect.y, shapeRect.width - 1, shapeRect.height - 6, 5, 5);   	    	    
		    }
			else 
			{
    			g2d.drawRoundRect(shapeRect.x, shapeRect.y, shapeRect.width - 1, shapeRect.height - 1, 5, 5);   
		    }			    
			
		}
		else
		{
			if (polyType==1)
			{
				// Fill with the inner color
				g2d.setColor(new Color(innerColor));
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)fillAlpha));
				// Only the first numOfCorners points are passed, so the closing point at index 4
				// is ignored; drawPolygon closes the outline itself.
				g2d.fillPolygon(xCoord, yCoord, numOfCorners);
			}
			
			setBasicStroke(g2d);

			// Draw border of shape
			g2d.setColor(new Color(borderColor));
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float)alpha));
			g2d.drawPolygon(xCoord, yCoord, numOfCorners);		
		}
	}	
}
