package com.zalrivo.interwrite;

import java.awt.BasicStroke;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;
import org.apache.log4j.Logger;

public class IWSelect 
{
	/**
	 * Holds DisplayList entries. eType picks the list in currentImage that ptr indexes: 301
	 * polylines, 302 text, 306 bitmaps, 307 groups, 312 shapes, 315 hiliters.
	 */
	public static ArrayList selectedDLArray = new ArrayList();
	
	//Tool matching the type of the currently selected entities.
	static ToolStructure selectedEntityTool=null;
	
	final static Logger logger = Logger.getLogger(IWSelect.class);
	
	static Image i;	

	//Set when the selected shapes are converted into another shape type.
	public static int conversionCase=-1; 
	public static boolean shapeConversion = false;
	
	public static IWText actionEntity = null;

	private static IWBitmap equationBitmapEntity = null;
	
	/**
	 * Returns true for an empty selection. Any non-text entry, or any text whose entityType is not
	 * 202, gives false.
	 */
	public static boolean  areAllSelectedEntitiesAudioNote() 
	{	
		DisplayList dlEntity = null;
		int size = selectedDLArray.size();
		for(int i=0; i<size; i++) 
		{
			dlEntity = (DisplayList) selectedDLArray.get(i);
			if(dlEntity.eType == 302)
			{
				IWText text =(IWText)(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr));
				int entityType = text.entityType;
				if (entityType != 202)
					return false;
			}
			else
				return false;
			
		}
		return true;
	}

	/**
	 * Each eType selects the currentImage list that ptr indexes. The lists are read with no null
	 * or size check, so every ptr must be valid in the current image. Other eTypes are ignored.
	 */
	public static void enableSelectionForSelectedEntities()
	{
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);

			switch(dlEntity.eType)
			{
			case 301:
				((IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr)).isSelected = true;
				break;

			case 302:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr).isSelected2 = true;
				break;
			case 312:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr).isSelected = true;
				break;
			case 315:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr).isSelected = true;
				break;
			case 306:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr).isSelected = true;
				break;
			case 307:
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr).isSelected = true;
				break;
			}
		}
		logger.debug("enableSelectionForSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	/**
	 * Each list is checked for null and emptiness only. ptr must still be in range. No repaint is
	 * done here.
	 */
	public static void disableSelectionForSelectedEntities()
	{
		DisplayList dlEntity = null;
		IWPolyline pl = null;
		int size = IWSelect.selectedDLArray.size();
		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);

			switch(dlEntity.eType)
			{
			case 301:
				// An empty list is skipped, so its entries simply keep their flag.
				if(((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines() != null))
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0)){
					pl = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
					pl.isSelected = false; 
				}
				break;

			case 302:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr).isSelected2 = false;
				}
				break;
			case 312:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 315:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 306:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr).isSelected = false;
				}
				break;
			case 307:
				if((com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup != null)
						&& (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)){
					com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr).isSelected = false;
				}
				break;
			}
		}
		logger.debug("disableSelectionForSelectedEntities(): Done!");
	}

	public static final void ConvertSelectedEntities(Image image)
	{
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		IWBitmap bmp = null;
		Image old_image;
		boolean first = true;

		for(int cnt=0; cnt<size; cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			// Every selected entry is treated as a bitmap whatever its eType, so each ptr must
			// index _pBitmap. The same Image instance is assigned to every bitmap.
			bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
			// The old image is read before it is overwritten, so the event receives the previous
			// image.
			old_image = bmp.getBitmapImage();
			bmp.bitmapImage = image;
			
			com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITIMAGE(bmp, old_image, image, first);
			// first is true only for the event of the first entry in this call.
			first = false;
		}
		logger.debug("ConvertSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	//Converts the selected shapes into the given shape type using the attributes of the matching tool,
	//recording an edit event for each converted shape.
	public static final void ConvertSelectedEntities(int shapeType, int numOfCorners)
	{
		DisplayList dlEntity = null;
		int size = IWSelect.selectedDLArray.size();
		IWShape shape = null;
		boolean first = true;
		
		ShapeAttributes old_attr = null;

		for(int cnt=0; cnt<size; cnt++)
		{

			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			old_attr = new ShapeAttributes();
			ShapeAttributes new_attr = new ShapeAttributes();
			// The new attributes come from the current tool of the target shape type, so every
			// converted shape gets the same values.
			ToolStructure previousSelectedTool = Annotation.gItems.getCurrentToolObj(shapeType);
			new_attr.setShapeColor(previousSelectedTool.currentColor);
			new_attr.setInnerColor(previousSelectedTool.currentInnerColor);
			new_attr.setBorderTransperency(previousSelectedTool.currentTransparency);
			new_attr.setFillTransperency(previousSelectedTool.currentInnerTransparency);
			new_attr.setShapeWidth(previousSelectedTool.currentWidth);
			new_attr.setShapeType(previousSelectedTool.currentStyle);
			new_attr.setDashStyle(previousSelectedTool.currentDashStyle);
			new_attr.setEntityType(shapeType);
			new_attr.setNumOfCorners(numOfCorners);
			
			if (dlEntity.eType == 312)
			{			
				shape = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr);
				old_attr.setShapeColor(shape.shapeColor);
				old_attr.setInnerColor(shape.innerColor);
				old_attr.setBorderTransperency(shape.borderTransperency);
				old_attr.setFillTransperency(shape.fillTransperency);
				old_attr.setShapeWidth(shape.shapeWidth);
				old_attr.setShapeType(shape.shapeType);
				old_attr.setDashStyle(shape.dashStyle);
				old_attr.setEntityType(shape.entityType);
				old_attr.setNumOfCorners(shape.numOfCorners);

				
				// The event is recorded before the fields are overwritten, so old_attr still holds
				// the shape's previous values.
				com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITENTITYTYPE(shape, old_attr, new_attr, first);
				
				shape.shapeColor = new_attr.getShapeColor();
				shape.innerColor = new_attr.getInnerColor();
				shape.borderTransperency = new_attr.getBorderTransperency();
				shape.fillTransperency = new_attr.getFillTransperency();
				shape.shapeWidth = new_attr.getShapeWidth();
				shape.shapeType = new_attr.getShapeType();
				shape.dashStyle = new_attr.getDashStyle();
				shape.entityType = new_attr.getEntityType();
				shape.numOfCorners = new_attr.getNumOfCorners();
			}
			// first is cleared even for entries that are skipped. It reaches an event as true only
			// when the first selected entry is a shape.
			first = false;
		}
		// These run even when no selected entry was a shape.
		updateCurrentBoundingRect();
		conversionCase = shapeType;
		shapeConversion = true;
		Annotation.gItems.setShapePropertyBar();		
		
		logger.debug("ConvertSelectedEntities(): Done!");
		com.zalrivo.interwrite.Constants.DRAWINGSLATE.repaint();
	}

	/**
	 * Returns false for an empty selection.
	 */
	public static boolean areAnySelectedEntitiesShape() 
	{

		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			if(dlEntity.eType== 312) 
			{
				return true;
				
			}
		}
		return false;
	}

	public static boolean areAnySelectedEntitiesPolylines() 
	{

		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
				return true;
		}
		return false;
	}

	//Function determines if any selected entity is a pen1 pline
	public static boolean isAnySelectedEntitiesPen1Polyline() 
	{

		DisplayList dlEntity = null;
		for(int cnt=0; cnt<IWSelect.selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)IWSelect.selectedDLArray.get(cnt);
			// Only polylines are looked up. Other entries are skipped, not rejected.
			if(dlEntity.eType == 301) 
			{
				IWPolyline pl = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				int plMode = pl.plMode;
				if (plMode == 101)
					return true;
			}
		}
		return false;
	}

	//Returns a round-capped stroke for the given line style, with dash lengths scaled by heightRatio.
	public static final Stroke getBasicStroke(double width, int lineStyle, double heightRatio)
	{
		BasicStroke bStroke = null;
		// A lineStyle outside 0 to 4 leaves bStroke null, and null is returned. BasicStroke throws
		// IllegalArgumentException for a negative width, or for a dash array that is all zero or
		// has a negative entry. That happens, for example, when width and heightRatio are both 0.
		switch(lineStyle)
		{
		case 0: 
			bStroke = new BasicStroke((float)width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			break;

		case 2: 
			// Round caps stretch each dash by half the width at both ends, so the width is added
			// to every gap to keep it open. With width 2 and heightRatio 1 this gives the dash
			// array {1, 17}: a dot, then a gap of 17.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (10 * heightRatio), 
					new float [] { (float) (1 * heightRatio), (float) (15 * heightRatio + width) }, 0.0f);
			break;

		case 1: 
			// Four equal segments make an even on-off dash. With width 2 and heightRatio 1 each
			// segment is 20, so 20 on and 20 off.
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, 20.0f,		
					new float[] {  (float) (18 * heightRatio + width ), (float) (18 * heightRatio + width), 
					(float) (18 * heightRatio + width), (float) (18 * heightRatio + width) },
					(float) 0		//dash phase
					);	
			break;

		case 3: 
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (5 * heightRatio), 
					new float [] { (float) (18 * heightRatio + width), (float) (11 * heightRatio + width), 
					(float) (1 * heightRatio), (float) (11 * heightRatio + width) }, 0.0f);
			break;

		case 4: 
			bStroke =  new BasicStroke( (float) width, BasicStroke.CAP_ROUND, 
					BasicStroke.JOIN_ROUND, (float) (10 * heightRatio), 
					new float [] { (float) (18 * heightRatio + width), 
					(float) (12 * heightRatio + width), 
					(float) (1 * heightRatio), (float) (12 * heightRatio + width),
					(float) (1 * heightRatio), (float) (12 * heightRatio + width)
					}, 0.0f);
			break;
		}	
		return bStroke;
	}

	//Function determines if all of the currently selected entities are of type shape or not and 
	//if the result is yes then it applies Annotation tool corresponding to these entities
	public static boolean isShapeEntitiesOnlySelected() 
	{
		DisplayList dlEntity = new DisplayList();
		int shapeCount = 0;
		int currentSelectedShapeEntityIndex=-1;
		if(selectedDLArray.size() > 0) 
		{
			//1.  determine if each of them is a shape or not. If all of them are shapes then apply ANnotate tool
			for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
			{
				dlEntity =(DisplayList) selectedDLArray.get(cnt);
				if(dlEntity.eType == 312) 
					shapeCount++;
			}
			
			// Returns false for an empty selection or a mixed one.
			if(shapeCount==selectedDLArray.size() && shapeCount>0) 
			{
				// Both branches take the last entry, because with one entry index 0 is also the
				// last. The tool follows the last selected shape.
				if(shapeCount==1)
					dlEntity =(DisplayList) selectedDLArray.get(0);
				else
					dlEntity =(DisplayList) selectedDLArray.get(selectedDLArray.size()-1);
				IWShape shape = (IWShape)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr);
				// An entityType outside 107 to 118 leaves selectedEntityTool unchanged, but the
				// method still returns true.
				switch(shape.entityType) 
				{
					case 107:
						selectedEntityTool= Annotation.squareTool;
						break;
						
					case 108:
						selectedEntityTool= Annotation.roundedSquareTool;
						break;
						
					case 109:
						selectedEntityTool= Annotation.rectTool;
						break;
						
					case 110:
						selectedEntityTool= Annotation.roundedRectTool;
						break;
						
					case 111:
						selectedEntityTool= Annotation.circleTool;
						break;
						
					case 112:
						selectedEntityTool= Annotation.ellipseTool;
						break;

					case 113:
						selectedEntityTool= Annotation.starTool;
						break;
						
					case 114:
						selectedEntityTool= Annotation.diamondTool;
						break;
	
					case 115:
						selectedEntityTool= Annotation.triTool;
						break;
	
					case 116:
						selectedEntityTool= Annotation.rightTriTool;
						break;
	
					case 117:
						selectedEntityTool= Annotation.pentaTool;
						break;
	
					case 118:
						selectedEntityTool= Annotation.hexaTool;
						break;

				}
				
				logger.debug("isShapeEntitiesOnlySelected(): Done!");
				return true;
			}	
		}
		logger.debug("isShapeEntitiesOnlySelected(): Done!");
		return false;
	}

	//	 Function determines if all of the currently selected entities are of type text or not and 
	//	if the result is yes then it applies Annotation tool corresponding to these entities
	public static boolean isShapeTextEntitiesSelected() 
	{
		DisplayList dlEntity = null;
		int textCount = 0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 302) 
				textCount++;
		}
		
		// True only when the selection is non-empty and every entry is text. It sets the same tool
		// as isTextEntitiesOnlySelected.
		if(textCount==selectedDLArray.size() && textCount>0) 
		{
			selectedEntityTool = Annotation.textTool;
			return true;
		}
		return false;
	}

	public static boolean isBMPEntitiesOnlySelected() 
	{
		int bmpCount = 0;
		IWBitmap bmp = null;
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 306) 
			{
				bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
				// Only bitmaps with imageType 1 count. No tool is set here.
				if (bmp.imageType == 1)
					bmpCount++;
			} //- End of - if(dlEntity.eType == 306)
		} //- End of - for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		logger.debug("mousePressed(): Done!");        	

		if(bmpCount==selectedDLArray.size() && bmpCount>0)
			return true;
		return false;
	}

	public static boolean isIMAGEEntitiesOnlySelected() 
	{
		int imageCount = 0;
		IWBitmap bmp = null;
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++) 
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType == 306) 
			{
				bmp = com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr);
				// Only bitmaps with imageType 2 count. No tool is set here.
				if (bmp.imageType == 2)
				{
					imageCount++;
				}
			} //- End of - if(dlEntity.eType == 306)
		} //- End of - for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		if (imageCount == selectedDLArray.size() && imageCount>0)
			return true;
		return false;
	}

	public static boolean isPen1PolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int pen1pLinesCount =0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				if(pLine.plMode == 101) 
					pen1pLinesCount++;
			}
		}

		// Any non-polyline entry, or any polyline whose plMode is not 101, makes the count fall
		// short, so the result is false.
		if(pen1pLinesCount==selectedDLArray.size() && pen1pLinesCount>0)
		{
			selectedEntityTool = Annotation.penTool1;
			logger.debug("isPen1PolylineEntitiesOnlySelected(): pen1pLinesCount > 0 Done!");
			return true;
		}

		logger.debug("isPen1PolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	public static boolean isLinePolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int linepLinesCount = 0;

		for(int cnt=0; cnt < selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList) selectedDLArray.get(cnt);
			if(dlEntity.eType== 301) 
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				// plMode 106 maps to the line tool. An empty selection returns false.
				if(pLine.plMode == 106) 
					linepLinesCount++;
			}
		}

		if(linepLinesCount==selectedDLArray.size() && linepLinesCount>0) {
			selectedEntityTool = Annotation.lineTool;
			logger.debug("isLinePolylineEntitiesOnlySelected(): linepLinesCount>0 Done!");
			return true;
		}
		logger.debug("isLinePolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	public static boolean isHiliterPolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int hiliterpLinesCount = 0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				// Only hiliters with entityType 99 count. Other hiliter types make this false.
				if(pLine.entityType == 99) 
					hiliterpLinesCount++;
			}
		}

		if(hiliterpLinesCount==selectedDLArray.size() && hiliterpLinesCount>0)
		{
			selectedEntityTool = Annotation.hiliterTool;
			logger.debug("isHiliterPolylineEntitiesOnlySelected(): hiliterpLinesCount>0 Done!");
			return true;
		}

		logger.debug("isHiliterPolylineEntitiesOnlySelected(): Done!");
		return false;
	}

	public static boolean isHiliterEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int hiliterCount =0;
		int hiliterCount1 =0;
		int hiliterCount2 =0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				++hiliterCount;
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType == 99) 						
					hiliterCount1++;			
				else
					hiliterCount2++;
			}
		}
		logger.debug("isHiliterEntitiesOnlySelected(): hiliterCount = " + hiliterCount);
		// All entries must be hiliters, whatever their entityType.
		if(hiliterCount==selectedDLArray.size() && hiliterCount>0)
		{
			if(hiliterCount==1)
			{
				// With a single entry, dlEntity still holds that entry from the loop. An
				// entityType other than 99, 120 or 121 leaves the tool unchanged.
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType == 99)
					selectedEntityTool = Annotation.hiliterTool;
				else if(pLine.entityType == 120)  
					selectedEntityTool = Annotation.hiliterRectTool;
				else if(pLine.entityType == 121)
					selectedEntityTool = Annotation.hiliterOvalTool;
			}
			else
			{
				// With several hiliters, the current hiliter tool is used regardless of their
				// types.
				selectedEntityTool = Annotation.gItems.getCurrentToolObj(Preferences.HiliterTool);
			}

			return true;
		}
		return false;
	}



	/**
	 * True if any selected hiliter has an entityType other than 99. Entries that are not hiliters
	 * are ignored.
	 */
	public static boolean isHiliterShapeEntitiesSelected() 
	{
		DisplayList dlEntity = null;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity = (DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 315)
			{
				IWHiliter pLine  = (IWHiliter)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr);
				if(pLine.entityType != 99) 
				{
					logger.debug("isHiliterShapeEntitiesSelected(): return true");
					return true;
				}
			}
		}
		logger.debug("isHiliterShapeEntitiesSelected(): return false");
		return false;
	}

	public static boolean isMCPPolylineEntitiesOnlySelected() 
	{
		DisplayList dlEntity = null;
		int linepLinesCount = 0;

		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 301)
			{
				IWPolyline pLine  = (IWPolyline)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.getPLines().get(dlEntity.ptr);
				// plMode 105 maps to the multi-color pen tool.
				if(pLine.plMode == 105) 
					linepLinesCount++;
			}
		}

		if(linepLinesCount==selectedDLArray.size() && linepLinesCount>0)
		{
			selectedEntityTool = Annotation.multiColorPenTool;
			logger.debug("isMCPPolylineEntitiesOnlySelected(): return true");
			return true;
		}
		logger.debug("isMCPPolylineEntitiesOnlySelected(): return false");
		return false;
	}

	public static boolean isTextEntitiesOnlySelected() 
	{
		DisplayList dlEntity =null;
		int textCount =0;
		for(int cnt=0; cnt<selectedDLArray.size(); cnt++)
		{
			dlEntity =(DisplayList)selectedDLArray.get(cnt);
			if(dlEntity.eType== 302)
				textCount++;
		}
		logger.debug("isTextEntitiesOnlySelected(): textCount = " + textCount);
		if(textCount==selectedDLArray.size() && textCount>0)
		{
			selectedEntityTool = Annotation.textTool;
			return true;
		}
		return false;
	}
	
	public static boolean isCursorOnHyperLink_OR_OnAudioNote(Point p)
	{
		// actionEntity is reset on every call, so a miss never leaves the previous hit in place.
		actionEntity = null;
		DisplayList dlEntity = null;
		IWText text = null;
		IWGroup group = null;
		boolean resultOK = false;
		
		// Returns false with no image, no current layer, or a hidden layer.
		if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage == null)
			return false;
		
		IWLayer graphicLayer = (IWLayer)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.layerList.get(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage.currentLayer);
		
		if (graphicLayer == null)
			return false;
		
		if (graphicLayer.isVisible == false)
			return false;
		
		// This loop runs exactly once. Only the current layer is searched.
		for (int layerCount = 0; layerCount < 1; layerCount++)
		{
			dlEntity = null;
			Iterator dliter = graphicLayer.dlArray.iterator();
			// The scan does not stop at the first hit. A later match in dlArray order replaces
			// actionEntity, so the last matching entry wins.
			while(dliter.hasNext()) 
			{
				dlEntity = (DisplayList) dliter.next();
				switch(dlEntity.eType) 
				{
				case 302:			
					if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.size() <= 0)
						break;
					text = (IWText)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr);
					// Only text whose entityType is 201 or 202 and that is not erased can be hit.
					// Other eTypes do nothing.
					if(!text.isErased && (text.entityType==202 || text.entityType==201))
					{
						if (text.getActionBR().contains(p))
						{
							actionEntity = text;
							logger.debug("isCursorOnHyperLink_OR_OnAudioNote(): FIRST stmt Done!");
							resultOK = true;
						}
					}
					continue;
				case 307:
					if (com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)					
					{
						group = (IWGroup)com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.get(dlEntity.ptr);
						// Group texts are visited from last to first, so inside one group the
						// lowest-index matching text is the one kept. Only the group's isErased is
						// checked here, not the text's.
						for(int count=group._pText.size()-1; count>=0; count--)
						{
							text = (IWText)group._pText.get(count);	
							if(!group.isErased && (text.entityType==202 || text.entityType==201))
							{
								if (text.getActionBR().contains(p))
								{
									actionEntity = text;
									logger.debug("isCursorOnHyperLink_OR_OnAudioNote(): SECOND stmt Done!");
									resultOK = true;
								}
							}	
						}
					} //- End of - if(com.zalrivo.interwrite.Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0)
					continue;
				}//- End of - switch(dlEntity.eType)
			}//- End of - while(dliter.hasNext()) 
		}//- End of - for (int layerCount = 0; layerCount < 1; layerCount++)
		return resultOK;
	}

	public static IWBitmap getEquationBitmapEntity() {
		return equationBitmapEntity;
	}

	public static void setEquationBitmapEntity(IWBitmap equationBitmapEntity) {
		IWSelect.equationBitmapEntity = equationBitmapEntity;
	}
}
