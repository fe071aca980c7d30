package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Purpose: A IWImage will be instantiated by data read from the interwrite
 *          file. Once, it has been instantiated, others data from diverse 
 *      	sources (pen or mouse) will be added to it through user interactive
 *      	event processing. 
 */
public final class IWImage 
{
    
    /**
     * A DisplayList entry's ptr indexes these lists by its eType; drawing skips entries flagged
     * isErased.
     */
    public ArrayList<IWLine>    	_pLine           = null;  /* array entity for line type obj   */
    public ArrayList<IWText>    	_pText           = null;  /* array entity for text type obj   */
    public ArrayList<IWShape>   	_pShape         = null;  /* array entity for shape type obj */ 
    public ArrayList<IWHiliter> 	_pHiliter		 = null;  /* array entity for hiliter type obj     */
    public ArrayList<IWBitmap>  	_pBitmap         = null;  /* array entity for bitmap type obj */
    public ArrayList<IWGroup>   	_pGroup         = null;  /* array of IWGroup */
    
	private Image bkgdImage = null; 	// stores the background image
    
    /**
     * Thumbnail scales. hideLayer uses the literals 0.12 and 0.1, so keep them equal.
     */
    double xScale = 0.12;
    double yScale = 0.1;
    
    IWLayer visibleLayer = null; //stores the current visible layer
    
    public ArrayList      layerList = new ArrayList(); //stores the list of all layers created on the ImageLayers
    
    public IWLayer        layer = null;  //stores the current layer (being editted) 
    public int currentLayer = 0;  //stores the current layer index (being editted)
    
    public IWEvent iwEvent = new IWEvent(); //event logging
    
    private static final Logger logger = Logger.getLogger(IWImage.class);

    Rectangle rectToUpdatePrevious = new Rectangle(); //last area repainted by the eraser

    // shared work objects of the erase routines
    private static Rectangle iRect = new Rectangle();
    /**
     * These work objects are static and shared by every IWImage, so erase calls must not run at
     * the same time, even for different images.
     */
    private static Rectangle VectorRect = new Rectangle();
    private static Point2D.Double sPT = new Point2D.Double();
    private static Point2D.Double ePT = new Point2D.Double();
    private static Point2D.Double sGPT = new Point2D.Double();
    private static Point2D.Double eGPT = new Point2D.Double();
    private static Point2D.Double psGPT = new Point2D.Double();
    private static Point2D.Double peGPT = new Point2D.Double();
    private static PLVector plVector = new PLVector();

    public static boolean firstEvent = true;

    /**
    * Create Layer Image
    * 
    * @param 	index layer index to be drawn in the offscreen image
    */
    public void drawLayerImage(int index)
    {
	//get the image of the currently selected layer
	visibleLayer = (IWLayer) this.layerList.get(index);

	// Draws over the thumbnail's existing contents; a hidden layer only has its icon reset.
	Graphics2D g2D = visibleLayer.layerThumb.createGraphics();
	
	if(visibleLayer.isVisible == true)  //if the layer is visible, draw the scaled content on the label
	{
	    //fill in the background image
	   if(bkgdImage != null)
	       g2D.drawImage(bkgdImage, 0,0, (int)(bkgdImage.getWidth(null) * this.xScale), 
	    			(int)(bkgdImage.getHeight(null) * this.yScale), null ); 
	    
		// The page logo is loaded and created on every redraw while a PRS question is set.
		if(this.getPRSQuestion() != null)
		{
			IWBitmap pageLogo = new IWBitmap();
			pageLogo.Create(LoadResource.loadImage("PRSPageLogo.png"), 0, 0);
			pageLogo.Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			pageLogo = null;
		}
	    
	
		//write the content of the currently selected layer 
		int size = visibleLayer.dlArray.size();
		// Entries are drawn in display list order, so later entries paint over earlier ones. Each
		// ptr indexes the list chosen by eType, and unknown types draw nothing.
		for(int i = 0; i < size; i++)
		{
		    DisplayList dl;
		    dl = (DisplayList)visibleLayer.dlArray.get(i);
		    
		    switch(dl.eType)
		    {
			case 303: // line
			    if( !((IWLine) this._pLine.get(dl.ptr)).isErased)
			    ((IWLine) this._pLine.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;

			case 302: // text
			    // Draw this string
				if( !((IWText) this._pText.get(dl.ptr)).isErased)
				((IWText) this._pText.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;

			case 312: // shape
			    if( !((IWShape) this._pShape.get(dl.ptr)).isErased)
			    ((IWShape) this._pShape.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
			case 315: // hiliter
			    if( !((IWHiliter) this._pHiliter.get(dl.ptr)).isErased)
			    ((IWHiliter) this._pHiliter.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
		
			case 306: // bitmap
			    if( !((IWBitmap) this._pBitmap.get(dl.ptr)).isErased)
			    ((IWBitmap) this._pBitmap.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
		
			case 301: // polyline
			    if( !((IWPolyline) this.getPLines().get(dl.ptr)).isErased)
			    ((IWPolyline) this.getPLines().get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    break;
		
			case 307: // group
			    if( !((IWGroup) this._pGroup.get(dl.ptr)).isErased)
			    ((IWGroup) this._pGroup.get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    break;
			}
		}
	}
	
	//repaint the changed layer
	visibleLayer.layerLabel.setIcon(new ImageIcon(visibleLayer.layerThumb));
    }
  
    /**
    * Hide a layer
    * 
    * @param 	layer the layer to be greyed out in its thumbnail
    */
    void hideLayer(IWLayer layer)
    {
	//check for pending text entity
	checkForTextEntity();
	
	//cancel the selection
	if(IWSelect.selectedDLArray.size() > 0)
	{
		//cancel any selection
	    IWSelect.CancelSelection();
	    IWSelect.ClearSelection();
	    
	    //update the panel options
	    Annotation.disableEnabledPanels();
	    
	    //repaint the entire screen
	    Constants.DRAWINGSLATE.repaint();
	}
	
	Graphics2D g2D = layer.layerThumb.createGraphics();

	//erase the layer thumbnail by filling in with grey
	g2D.setColor(new Color(128,128,128));
	// Uses fixed scales that must match xScale and yScale. bkgdImage must be set before a layer is
	// hidden, since its size is read here without a null check.
	g2D.fillRect(0,0,(int)(this.bkgdImage.getWidth(null) * 0.12), 
		(int)(this.bkgdImage.getHeight(null) * 0.1) );

		layer.layerLabel.setIcon(new ImageIcon(layer.layerThumb));

	logger.debug("hideLayer(): Done!");
    }

    /**
    * Check if there is a pending text entity and store it
    */
    public void checkForTextEntity()
    {
	if(InterWrite.mode == true && Annotation.rtfTextboxJIF.isVisible() )
	{
	    //check if editting/creating a new text
	    if(Constants.interwrite.annotation.isTextEdit)
	    {
		IWText text = (IWText) IWSelect.getSelectedText();

		if(text != null)
		{
		    Annotation.rtfTextboxJIF.editIWText(text);
		}
	    }
	    else
	    {
		Annotation.rtfTextboxJIF.createIWText();	
	    }
	    
	    // Redraws the current layer's thumbnail so the stored text shows in it.
	    this.drawLayerImage(this.currentLayer);
	}
    }
    
    /**
     * Draw the complete image 
     * 
	 * @param g2D the screen graphics object
	 * @param xScale the scale that the image is showing at on the screen
	 * @param yScale the scale that the image is showing at on the screen
	 * @param Offset the offset that the image needs to be drawn at
     */
     
    public final synchronized void DrawCompleteImage(Graphics2D g2D, 
    		double xScale, double yScale, Point Offset)
    { 
    	DisplayList dl = null;
   	    
    	//fill in the background image
		if(this.bkgdImage != null)
		    g2D.drawImage(this.bkgdImage, 0,0, (int)(this.bkgdImage.getWidth(null) * xScale), 
		    			(int)(this.bkgdImage.getHeight(null) * yScale), null ); 
	        
		if(this.getPRSQuestion() != null)
		{
			IWBitmap pageLogo = new IWBitmap();
			pageLogo.Create(LoadResource.loadImage("PRSPageLogo.png"), 0, 0);
			pageLogo.Draw(g2D,xScale,yScale, Offset);
			pageLogo = null;
		}
		
		//to write out all the layers
		for(int j = 0; j < layerList.size(); j++)
		{
			IWLayer currentLayer = (IWLayer)layerList.get(j);
		    
		    if(currentLayer.isVisible)
		    {
		    
			    //write the content of the layer 
		    	for(int i = 0; i < currentLayer.dlArray.size(); i++)
				{
					dl = (DisplayList)currentLayer.dlArray.get(i);
					
					switch(dl.eType)
					{
					    case 303: // line
					    	if( !((IWLine) this._pLine.get(dl.ptr)).isErased)
					    	((IWLine) this._pLine.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 302: // text
					    	// Draw this string
							if( !((IWText) this._pText.get(dl.ptr)).isErased || ((IWText) this._pText.get(dl.ptr)).isMovedToBkg)
							((IWText) this._pText.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 312: // shape
					    	if( !((IWShape) this._pShape.get(dl.ptr)).isErased || ((IWShape) this._pShape.get(dl.ptr)).isMovedToBkg)
					    	((IWShape) this._pShape.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					    case 315: // hiliter
					    	if( !((IWHiliter) this._pHiliter.get(dl.ptr)).isErased || ((IWHiliter) this._pHiliter.get(dl.ptr)).isMovedToBkg)
					    	((IWHiliter) this._pHiliter.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 306: // bitmap
					    	if( !((IWBitmap) this._pBitmap.get(dl.ptr)).isErased || ((IWBitmap) this._pBitmap.get(dl.ptr)).isMovedToBkg)
					    	((IWBitmap) this._pBitmap.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 301: // polyline
					    	if( !((IWPolyline) this.getPLines().get(dl.ptr)).isErased || ((IWPolyline) this.getPLines().get(dl.ptr)).isMovedToBkg)
					    	{
					    		// when drawing in viewer and background is movable
					    		// (plMode 101 and 106), draw relative to the scroll position
					    		if(Constants.interwrite.canvas != null && !(((IWPolyline) this.getPLines().get(dl.ptr)).plEnded) && 
					    		(((IWPolyline) this.getPLines().get(dl.ptr)).plMode == 101 ||
					    		((IWPolyline) this.getPLines().get(dl.ptr)).plMode == 106))
		    			    	{
		    			    		Offset = new Point(Constants.SCROLLWINDOW.getViewport().getViewPosition());
		    			    		Offset.x = Offset.x - Constants.interwrite.annotation.xBoarderOffset;
		    			    		Offset.y = Offset.y - Constants.interwrite.annotation.yBoarderOffset;
		    			    	}

					    		((IWPolyline) this.getPLines().get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	}
					    	break;
					
					    case 307: // group
					    	if( !((IWGroup) this._pGroup.get(dl.ptr)).isErased || ((IWGroup) this._pGroup.get(dl.ptr)).isMovedToBkg)
					    	((IWGroup) this._pGroup.get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	break;
					    	
						}
					}
		    }
		}
		
		// Option state is refreshed after every full paint unless the slide sorter is showing.
		if(!Constants.interwrite.isSlideSorterShowing())
		Constants.interwrite.setAllOptions();
    }
    
     
	/**
	Purpose : EraseEntity
	          Erase the polylines and hiliter polylines under the eraser
	          and repaint the affected area
	@return :	void
	**/
    public final void EraseEntity(Graphics2D g2D, int radius, 
    	Point widgetOffset, Point targetImageSize, Point Offset)
    {
    	// the eraser size is passed as a diameter
    	int ri = radius / 2;

    		Rectangle rect = new Rectangle(
						widgetOffset.x + Offset.x,
						widgetOffset.y + Offset.y,
						ri, ri);
						
			//enlarge the erasing area
			rect.grow(ri, ri);

			// Resize the Eraser to the radius
			Constants.interwrite.resizeEraserRect(widgetOffset, Offset, ri);
			
					// Erase the Polyline
			this.erasePolyline(rect, ri, g2D);

			// The repaint area reaches 30 pixels beyond the erase area on each side. It is grown
			// only after erasing, so erasing uses the smaller area.
			rect.grow(30, 30);
			
			//repaint the last rect area
			Constants.DRAWINGSLATE.repaint(rectToUpdatePrevious);
		
			//repaint the new rect area
			Constants.DRAWINGSLATE.repaint(rect);
		
			// Remembered so the next call repaints this area again as well as the new one.
			rectToUpdatePrevious.setBounds(rect);				
    }
    
    /**
	Purpose : Erase one or more poly-lines and hiliter poly-lines of the
	          current layer in an area given by the circle
	@param  : circle rect and radius
	@return : void
	**/

	private void erasePolyline (Rectangle rect, int circlediameter, Graphics2D g2D)
	{
		int j;
		int vcount, vcount_h;

		boolean status;

		IWPolyline _ActivePolyline = null;
		IWLayer _ActiveLayer = null;

		DisplayList dl = null;

		_ActiveLayer = (IWLayer) this.layerList.get(this.currentLayer);
					
		// Polylines loop
		vcount = _ActiveLayer.dlArray.size();

		for (j = 0; j < vcount; ++j)
		{
			// Get the display list entry
			dl = (DisplayList) _ActiveLayer.dlArray.get (j);		
			
			if (!(dl.eType == 301))		// Skip Non-polylines
				continue;	

			_ActivePolyline = (IWPolyline) this.getPLines().get (dl.ptr);

			status = _ActivePolyline.isInterSectedByEraser (rect);

			// If Polyline is Erasable & There is a rectangle and circle intersection
			if (_ActivePolyline.isErased == false && status && !_ActivePolyline.isMovedToBkgIWB)
			{
				// Number of PlotVectors in PL.
				vcount_h = _ActivePolyline.plVArray.size();
				
				// multi-click polylines (plMode 105) have their own half width
				if(_ActivePolyline.plMode == 105)
				{
					// The circle is set again for each polyline, just before its vectors are
					// checked, with that polyline's own half width.
					IWCircle.SetIWCircle (rect, circlediameter,
					_ActivePolyline.GetMCPLineHWidth ());
				}
				else
				{
					IWCircle.SetIWCircle (rect, circlediameter,
					_ActivePolyline.GetPLineHWidth ());
				}

				this.checkErasingPolyline (_ActivePolyline, vcount_h, rect);
			}
			
		}

		// Hiliter loop
		vcount = _ActiveLayer.dlArray.size();

		for (j = 0; j < vcount; ++j)
		{
			// Get the display list entry
			dl = (DisplayList) _ActiveLayer.dlArray.get (j);		

			if (!(dl.eType == 315))		// Skip Non-hiliter
				{
				continue;
				}

			IWHiliter _ActiveHiliter = (IWHiliter) this._pHiliter.get (dl.ptr);

			// only hiliters made of a polyline
			if (_ActiveHiliter.entityType != 99)
				continue;

			// If Hilite is erasable & There is a circle/polyline intersection
			status = _ActiveHiliter.iwp.isInterSectedByEraser (rect);
				
			if (_ActiveHiliter.isErased == false && status && !_ActiveHiliter.isMovedToBkgIWB)
			{
				// Number of PlotVectors in PL.
				vcount_h = _ActiveHiliter.iwp.plVArray.size();

				// Set the radius (rect contains  a radial component)
				IWCircle.SetIWCircle (rect, circlediameter,
								_ActiveHiliter.iwp.GetPLineHWidth ());

				this.checkErasingHiliterPolyline (_ActiveHiliter, vcount_h, rect);
			}
			
		}
    }

	private void checkErasingHiliterPolyline (IWHiliter pPlineList, int vcount,
								Rectangle circleEraseRect)
	{
		int currentV;

		// Get the hiliter's PolyLine
		IWPolyline iwPolyline = pPlineList.iwp;

		// Fresh points on each call. IntersectLine fills them, and they are copied into sGPT and
		// eGPT right after, before the next vector reuses them.
		psGPT = new Point2D.Double();
		peGPT = new Point2D.Double();

		for (currentV = 0; currentV < vcount; ++currentV)
		{
			plVector = plVector.CopyPLVector ((PLVector) iwPolyline.plVArray.get (currentV));

			// Shifted by the same offsets as the points below, so it is compared with the eraser
			// in screen coordinates.
			VectorRect.setBounds(plVector.CalculateVRect (2, iwPolyline.tScalePT, iwPolyline.plWidth));

			// Set offset to include the one from last frame update (subsequent moves accumulated
			// within frame)
			VectorRect.x += iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			VectorRect.y += iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;
		
			// Only check the ones who have a rect intersection
			iRect = circleEraseRect.intersection(VectorRect);
			
			if (iRect.isEmpty())
					continue;

			// Maps stored vector coordinates to screen coordinates the same way VectorRect was
			// shifted: truncate, scale, then add movedOffset and the truncated moveDeltaPT. With
			// sPTd.x 100.7, tScalePT.x 0.5, movedOffset.x 20 and moveDeltaPT.x 3.9 this gives 100
			// * 0.5 + 20 + 3 = 73.
			sPT.setLocation ((int)plVector.sPTd.x, (int)plVector.sPTd.y);
			sPT.x = sPT.x * iwPolyline.tScalePT.x + iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			sPT.y = sPT.y * iwPolyline.tScalePT.y + iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;

			ePT.setLocation ((int)plVector.ePTd.x, (int)plVector.ePTd.y);

			ePT.x = ePT.x * iwPolyline.tScalePT.x + iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			ePT.y = ePT.y * iwPolyline.tScalePT.y + iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;
			
			// Also sets intersection points for later use.	
			boolean circleIntersectsLine = false;

			circleIntersectsLine = IWCircle.IntersectLine (sPT, ePT, psGPT, peGPT);

			if (circleIntersectsLine)
			{
				sGPT.setLocation (psGPT);
				eGPT.setLocation (peGPT);
																		
				// Delete the Plot Vector when the intersection points coincide
				// with the start and end of the vector.
				if (sPT.x == sGPT.x && 
						sPT.y == sGPT.y &&
							ePT.x == eGPT.x &&
								ePT.y == eGPT.y)
				{
					// The vector stays in the list, flagged and with an empty rect, so the indexes
					// of later vectors do not shift.
					plVector.isErased = true;
					
					plVector.vRect.setBounds (0, 0, 0, 0);
					
					iwPolyline.plVArray.set (currentV, plVector);

					// erase vector event
					this.iwEvent.eventHPL_EDIT_ERV (pPlineList, currentV, firstEvent);
					// Only the first logged event of a stroke gets true. The flag is public and
					// static, and this class only ever clears it.
					this.firstEvent = false;
				}
				// New Curve Start Case! sGPt == sPt
				else if (sGPT.x == sPT.x && sGPT.y == sPT.y)
				{
					// Rounds the cut point to the nearest pixel, then reverses the screen
					// transform to get stored coordinates. With moveDeltaPT.x 3.9, movedOffset.x
					// 20 and tScalePT.x 0.5, a screen x of 73.4 becomes 73 and then (73 - 3.9 -
					// 20) / 0.5 = 98.2.
					eGPT.x = (int)(eGPT.x + 0.5);
					eGPT.y = (int)(eGPT.y + 0.5);
					
					eGPT.x = (eGPT.x - iwPolyline.moveDeltaPT.x - iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					eGPT.y = (eGPT.y - iwPolyline.moveDeltaPT.y - iwPolyline.movedOffset.y)
							/ iwPolyline.tScalePT.y; 

					// move vector event
					this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
											plVector.ePTd,
											eGPT,
											plVector.ePTd, firstEvent);
					this.firstEvent = false;
						
					// Move VectorPt Start to eGPt on PV, leave the oldVectorPt end
					
					plVector.sPTd.setLocation (eGPT);
					
					iwPolyline.plVArray.set (currentV, plVector);
					
				}
				// Keep Pt1 - New Vector Case! eGPt == ePt
				else if (eGPT.x == ePT.x && eGPT.y == ePT.y)
				{
					sGPT.x = (int)(sGPT.x + 0.5);
					sGPT.y = (int)(sGPT.y + 0.5);
					
					sGPT.x = (sGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					sGPT.y = (sGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y; 

				// move vector event
				this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
										plVector.ePTd,
										plVector.sPTd, sGPT, firstEvent);
				this.firstEvent = false;

				// Move VectorPt End to sGPt, leave the start
				plVector.ePTd.setLocation (sGPT); 

				iwPolyline.plVArray.set (currentV, plVector);
					
				}
				else 
				{
					// the eraser cuts the vector in the middle: shorten it and
					// add a new vector for the remaining part
					Point eePTd = new Point ((int)plVector.ePTd.x,(int)plVector.ePTd.y);

					sGPT.x = (int)(sGPT.x + 0.5);
					sGPT.y = (int)(sGPT.y + 0.5);
					
					sGPT.x = (sGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					sGPT.y = (sGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y; 

				// move vector event
				this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
										plVector.ePTd,
										plVector.sPTd, sGPT, firstEvent);
				this.firstEvent = false;
					
				plVector.ePTd.setLocation (sGPT);	

				iwPolyline.plVArray.set (currentV, plVector);

				eGPT.x = (int)(eGPT.x + 0.5);
				eGPT.y = (int)(eGPT.y + 0.5);
				
				// The remainder vector is inserted directly after the shortened one, so the chain
				// stays in order: the shortened vector ends at the first cut point and the new one
				// runs from the second cut point to the saved old end.
				int j = currentV+1;
				Point newPt = new Point ();
				// Unlike the start and end cases, the new start is truncated to whole units.
				newPt.x = (int)((eGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x);

				newPt.y = (int)((eGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y);
			
				
				PLVector v = new PLVector ();
					
				v.sPTd.setLocation (newPt);
				v.ePTd.setLocation (eePTd);

				iwPolyline.plVArray.add (j, v);

				// add vector event
				this.iwEvent.eventHPL_EDIT_ADV (pPlineList, j, v.sPTd, v.ePTd, firstEvent);

				}
			}
		}
	}

}
