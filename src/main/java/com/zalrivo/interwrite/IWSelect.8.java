package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * Static helpers that apply one property change to every entry in selectedDLArray and report each
 * change to iwEvent. Each entry's eType picks the store its ptr indexes: 301 uses getPLines(), 302
 * _pText, 312 _pShape, 315 _pHiliter and 306 _pBitmap.
 */
public class IWSelect
{
	/**
	 * Every edit method casts each element to DisplayList, so only DisplayList entries may be
	 * added here.
	 */
	public static ArrayList selectedDLArray = new ArrayList();	//a array list to store the entity selected by the user
	private static Point selectPT = new Point (-1, -1);			// Point tested against the bitmap entities
	static final Logger logger= Logger.getLogger (IWSelect.class);
	public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true;
	public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true;
	static Image i;
	
	/**
	 * Returns true only when the visible current layer holds a non-erased type 306 bitmap
	 * containing selectPT and that bitmap is an equation image. Only then is the bitmap passed to
	 * setEquationBitmapEntity. No current image, a null or hidden layer, or no hit all give false.
	 */
	public static boolean isCursorOnEqnImageEntity ()
	{
		DisplayList eDisplayList = null;
		IWLayer iwl = null;
		boolean isImageEqnEntity = false;
		
		if (Constants.DRAWINGSLATE.currentImage != null)
        {
			iwl = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList.get (Constants.DRAWINGSLATE.currentImage.currentLayer);
			if (iwl != null && iwl.isVisible)
			{
				IWBitmap iwb = null;
				// The loop does not stop at the first hit, so when bitmaps overlap, the last
				// matching entry in dlArray wins.
				for (DisplayList currentDislay : iwl.dlArray)
				{
					switch (currentDislay.eType)
					{
						case 306:
							if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0)
							{
								iwb = Constants.DRAWINGSLATE.currentImage._pBitmap.get (currentDislay.ptr);
								if (iwb != null && ! iwb.isErased)
								{
									if (iwb.contains (selectPT))
									{
										eDisplayList = new DisplayList ();
	
										eDisplayList.eType = currentDislay.eType;
										eDisplayList.ptr = currentDislay.ptr;
									}										
								}
							}
							break;
					}
				}									
			}
			if (eDisplayList != null)
			{
				IWBitmap bm;				
				// The bitmap is fetched again by the saved ptr, because iwb now holds whichever
				// bitmap was visited last, not necessarily the one that was hit.
				bm = Constants.DRAWINGSLATE.currentImage._pBitmap.get (eDisplayList.ptr);				
				if (bm != null && bm.isEquationImage())
				{
					if (bm.isEquationImage())
					{
						setEquationBitmapEntity (bm);
						isImageEqnEntity = true;
					}
					
					else
						isImageEqnEntity = false;
				}
				else
					isImageEqnEntity = false;
			}
			else
				isImageEqnEntity = false;
        }
		return isImageEqnEntity;
		
	}

	/**
	 * Sets the outline or text colour of each selected entry. Entries of other types are skipped.
	 */
	public static final void editColor (int amcPenColor1)	//this function sets the color of the selected entities
	{												
		DisplayList eDisplayList = null;
		// Only the first selected entry's event is sent with true, and every later one with false.
		// The flag is cleared at the end of each pass even when the entry's type is skipped. If
		// the first entry is such a type, no event in the call gets true. The other edit methods
		// follow the same rule.
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);

				// Polylines in mode 105 keep their outline colour in mcPenColor1 rather than
				// plColor.
				if (tempPL.plMode != 105)
				{
					int oldColor = tempPL.plColor;
					tempPL.plColor = amcPenColor1;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(tempPL, oldColor, amcPenColor1, isToupdateUndo);
					colorBoxCaseInMultipleSameEntitiesSelection = true;
				}
				else
				{
					// getRGB() includes the alpha bits, while new Color(int) makes the colour
					// opaque. For example, new Color(0x123456).getRGB() is 0xFF123456, so the old
					// and new values passed to the event differ in their top byte.
					int oldPenColor1 = tempPL.mcPenColor1.getRGB();
					tempPL.mcPenColor1 = new Color (amcPenColor1);
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(tempPL, oldPenColor1, amcPenColor1, isToupdateUndo);
				}
			}
			else
				if (eDisplayList.eType == 315)
				{
					IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);

					// entityType 99 means the hiliter's polyline (iwp) is edited. Any other value
					// edits its shape (iws).
					if (currentHiliter.entityType == 99)
					{
						int oldColor = currentHiliter.iwp.plColor;
						currentHiliter.iwp.plColor = amcPenColor1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITCLR(currentHiliter.iwp, oldColor, amcPenColor1, isToupdateUndo);
						colorBoxCaseInMultipleSameEntitiesSelection = true;
					}
					else
					{
						// Only innerColor is recorded as the old colour, although shapeColor is
						// overwritten too. shapeType is forced to 1 and passed as both the old and
						// the new type, so the previous type is not kept in the event.
						int oldColor = currentHiliter.iws.innerColor;
						currentHiliter.iws.innerColor = amcPenColor1;
						currentHiliter.iws.shapeColor = amcPenColor1;
						currentHiliter.iws.shapeType = 1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERCLR(currentHiliter.iws, oldColor, amcPenColor1, 1, 1, isToupdateUndo);
						fillColorBoxCaseInMultipleSameEntitiesSelection = true;
					}		
				}
				else
					if (eDisplayList.eType == 312)
					{
						int oldColor = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeColor;
						Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeColor = amcPenColor1;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITCLR (Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), oldColor, amcPenColor1, isToupdateUndo);
						colorBoxCaseInMultipleSameEntitiesSelection = true;
					}
					else
						if (eDisplayList.eType == 302)
						{
							int oldColor = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).textColor;
							Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).textColor = amcPenColor1;
							Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITCOLOR(Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr), oldColor, amcPenColor1, isToupdateUndo);
							colorBoxCaseInMultipleSameEntitiesSelection = true;
						}
			isToupdateUndo = false;
		}
		// Each edit method repaints and refreshes the layer thumbnail even when the selection is
		// empty or no entry matched.
		logger.debug ("editColor(): Done!");
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Changes fill colour only for mode 105 polylines and for shapes. Every other entry is
	 * skipped.
	 */
	public static final void editInnerColor (int amcPenColor2)							// Edit Inner color function of the selected entity
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
				if (tempPL.plMode == 105)
				{
					int oldPenColor2 = tempPL.mcPenColor2.getRGB();
					tempPL.mcPenColor2 = new Color (amcPenColor2);
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERCLR (tempPL, oldPenColor2, amcPenColor2, isToupdateUndo);
				}
			}
			else
				if (eDisplayList.eType == 312)
				{
					IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr);
					int oldColor = iws.innerColor;
					// The shape's previous type is kept so the event holds both old and new values
					// when the fill forces shapeType 1.
					int oldShapeType = iws.shapeType;
					iws.innerColor = amcPenColor2;
					iws.shapeType = 1;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERCLR(iws, oldColor, amcPenColor2, oldShapeType, 1, isToupdateUndo);
					fillColorBoxCaseInMultipleSameEntitiesSelection = true;
				}
			isToupdateUndo = false;
		}
		logger.debug ("editInnerColor(): Done!");			
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
	
	/**
	 * The style code's meaning depends on the entry: shapeType for a shape, plMCStyle for a mode
	 * 105 polyline, or style bits for text.
	 */
	public static final void editStyle (int aPlMCStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		if (selectedDLArray != null)
		{
			for (int i = 0; i < selectedDLArray.size(); i++)
			{
				eDisplayList = (DisplayList) selectedDLArray.get (i);
				
				// This is a separate if rather than part of the chain below. Each entry matches at
				// most one branch anyway.
				if (eDisplayList.eType == 312)
				{
					int oldPlMCStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeType;
					Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).shapeType = aPlMCStyle;
					Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITSTYLE(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), oldPlMCStyle, aPlMCStyle, isToupdateUndo);
				}
				
				if (eDisplayList.eType == 301)
				{
					IWPolyline tempPL = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
					
					if (tempPL.plMode == 105)
					{						
						int oldPlMCStyle = (int) tempPL.plMCStyle;
						tempPL.plMCStyle = (int) aPlMCStyle;
						updateCurrentBoundingRect();
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITSTYLE(tempPL, oldPlMCStyle, aPlMCStyle, isToupdateUndo);
					}
				}
				else
					if (eDisplayList.eType == 302)
					{
						int oldStyle = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).style;
						IWText tmpText = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr);
						
						// The switch only ever sets flags to true, so any clearing has to happen
						// before it. A value of 0 or outside 1..7 leaves no flag set.
						tmpText.resetFontStyles();
						tmpText.style = aPlMCStyle;
						
						// style bits: 1 = bold, 2 = italic, 4 = underline
						switch (aPlMCStyle)
						{
							// 7 is 1|2|4, so all three flags are set.
							case 7:
								tmpText._isItalic = true;
								tmpText._isBold = true;
					            tmpText._isUnderLine = true;
								break;
							case 6:
								tmpText._isUnderLine = true;
								tmpText._isItalic = true;
								break;
							case 5:
								tmpText._isBold = true;
								tmpText._isUnderLine = true;
								break;
							case 4:
								tmpText._isUnderLine = true;
								break;
							case 3:
								tmpText._isBold = true;
								tmpText._isItalic = true;
					            break;
							case 2:
								
					            tmpText._isItalic = true;
								break;
						case 1:
						        tmpText._isBold = true;
							    break;
						}
						
						// The text's bounds are recalculated before the selection bounds, since
						// bold or italic can change the text's size.
						tmpText.CalculateBR();
						updateCurrentBoundingRect();
						Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr).repaint();
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITSTYLE(Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr), oldStyle, aPlMCStyle, isToupdateUndo);
					}
				
				isToupdateUndo = false;
			}
		}
		logger.debug ("editStyle(): style = " + aPlMCStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Dash style applies to polylines of every mode and to shapes.
	 */
	public static final void editDashStyle (int dashStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				int oldDashStyle = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plDashStyle;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plDashStyle = dashStyle;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITDASHSTYLE((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldDashStyle, dashStyle, isToupdateUndo);
			}
			if (eDisplayList.eType == 312)
			{
	            int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).dashStyle;
	            Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).dashStyle = dashStyle;
	            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBORDERSTYLE(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, dashStyle, isToupdateUndo);
			}
			isToupdateUndo = false;
		}
		logger.debug ("editDashStyle(): style = " + dashStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
	
	public static final void editLineEnds (int lineEndStyle)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			
			if (eDisplayList.eType == 301)
			{
				int oldLineEndStyle = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plLineEndStyle;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plLineEndStyle = lineEndStyle;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITLINEENDS((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldLineEndStyle, lineEndStyle, isToupdateUndo);
			}			
			isToupdateUndo = false;
		}
		logger.debug ("editLineEnds(): style = " + lineEndStyle);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Line transparency goes to plTrans for polylines and borderTransperency for shapes. Hiliters
	 * change only when entityType is 99. Shape-based hiliters are left as they are but still clear
	 * the undo flag.
	 */
	public static final void editTransperency (int plTrans)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;

		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				int oldTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plTrans;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plTrans = plTrans;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldTrans, plTrans, isToupdateUndo);
			}
			else
				if (eDisplayList.eType == 312)
				{
		            int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).borderTransperency;
		            Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).borderTransperency = plTrans;
		            Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBORDERTRANSPARENCY(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, plTrans, isToupdateUndo);
				}
				else
					if (eDisplayList.eType == 315)
					{
						IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);
						if (currentHiliter.entityType == 99)
						{
							int oldTrans = (int) currentHiliter.iwp.plTrans;
							currentHiliter.iwp.plTrans = (int) plTrans;
							Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY(currentHiliter.iwp, oldTrans, plTrans, isToupdateUndo);							
						}
					}
			isToupdateUndo = false;
		}
		logger.debug ("editTransperency(): trans = " + plTrans);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Fill transparency goes to plInnerTransparency for polylines of any mode and fillTransperency
	 * for shapes. A hiliter of entityType 99 has its plTrans changed instead.
	 */
	public static final void editFillTransperency (int plInnerTransparency)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 301)
			{
				IWPolyline _PLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
				int oldTrans = _PLine.plInnerTransparency;
				_PLine.plInnerTransparency = plInnerTransparency;
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERTRANSPARENCY(_PLine, oldTrans, plInnerTransparency, isToupdateUndo);
			}
			if (eDisplayList.eType == 312)
			{
		        // tmpDashStyle holds the old fill transparency here.
		        int tmpDashStyle = Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).fillTransperency;
		        Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr).fillTransperency = plInnerTransparency;
		        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERTRANSPARENCY(Constants.DRAWINGSLATE.currentImage._pShape.get (eDisplayList.ptr), tmpDashStyle, plInnerTransparency, isToupdateUndo);
			}
			else
				if (eDisplayList.eType == 315)
				{
					IWHiliter currentHiliter = Constants.DRAWINGSLATE.currentImage._pHiliter.get (eDisplayList.ptr);
					if (currentHiliter.entityType == 99)
					{
						int oldTrans = (int) currentHiliter.iwp.plTrans;
						currentHiliter.iwp.plTrans = (int) plInnerTransparency;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITTRANSPARENCY(currentHiliter.iwp, oldTrans, plInnerTransparency, isToupdateUndo);							
					}
					else
					{
						int oldTrans = (int) currentHiliter.iws.fillTransperency;
						currentHiliter.iws.fillTransperency = (int) plInnerTransparency;
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITINNERTRANSPARENCY(currentHiliter.iws, oldTrans, plInnerTransparency, isToupdateUndo);
					}
				}
			isToupdateUndo = false;
		}
		logger.debug ("editFillTransperency(): trans = " + plInnerTransparency);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}

	/**
	 * Only text entries are changed. The name is stored as given.
	 */
	public static final void editFontName (String aFontName)
	{
		DisplayList eDisplayList = null;
		boolean isToupdateUndo = true;
		
		for (int i = 0; i < selectedDLArray.size(); i++)
		{
			eDisplayList = (DisplayList) selectedDLArray.get (i);
			if (eDisplayList.eType == 302)
			{
				IWText tmpText = Constants.DRAWINGSLATE.currentImage._pText.get (eDisplayList.ptr);
				String oldName = tmpText.font;
				tmpText.font = aFontName;
				// Text bounds are updated before the selection bounds, since a new font can change
				// the text's size.
				tmpText.CalculateBR();
				updateCurrentBoundingRect();
				Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITFONTNAME(tmpText, oldName, aFontName, isToupdateUndo);
			}
			isToupdateUndo = false;
		}
		logger.debug ("editFontName(): fontName = " + aFontName);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	}
    
	/**
	 * Only mode 105 polylines have an inner width. Other entries are skipped.
	 */
	public static final void editInnerWidth (int apLineInnerWidth)
    {
        DisplayList eDisplayList = null;
        boolean isToupdateUndo = true;
        
        for (int i = 0; i < selectedDLArray.size(); i++)
        {
            eDisplayList = (DisplayList) selectedDLArray.get (i);
            
            if (eDisplayList.eType == 301)
            {
                IWPolyline polyLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr);
                
                if (polyLine.plMode == 105)
                {
                    int oldInnerWidth = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plInnerWidth;
                    ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plInnerWidth = apLineInnerWidth;
                    ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).plRect.setBounds (((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr)).CalculateBoundaries (true));
                    updateCurrentBoundingRect();
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITINNERWID((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get (eDisplayList.ptr), oldInnerWidth, apLineInnerWidth, isToupdateUndo);
                }
            }
            isToupdateUndo = false;
        }

       logger.debug("editInnerWidth(): width = " + apLineInnerWidth);
       Constants.DRAWINGSLATE.repaint();
       Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
    }

}
