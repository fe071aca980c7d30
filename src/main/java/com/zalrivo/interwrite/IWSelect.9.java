package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import org.apache.log4j.Logger;

public class IWSelect 
{
//	This rectangle saves the bounding rectangle of the CURRENT selected entity(ies).
	public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
	
//	This rectangle saves the bounding rectangle of the ORIGINAL entity(ies) as if
//	it has not been transformed at all.
	public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double();
	
	private static Rectangle exportBR = new Rectangle();
	
//	These two variables keep track of the width, height, and origin of the original
//	selection rectangle before it is transformed in any way.
	public static Point orgSelectedBR;
	public static Dimension orgSelectedSize;
	
//	selectedDLArray contains the display list entries of all selected entities.
	public static ArrayList selectedDLArray = new ArrayList();
	
	public static ArrayList selectedEntities = new ArrayList();
	
	private static Point selectPT = new Point(-1, -1);
	
	static final org.apache.log4j.Logger logger = Logger.getLogger(IWSelect.class);
	
	public static int numEntitiesSelected = 0;
		
	static Image i;
	
	public static int selectionUnionCase = 0;
	public static DisplayList deselectionEntityDList = new DisplayList();
	
	//	This method calculates the bounding rectangle of all the entities in the 
//	selectedDLArray.
	public final static void updateCurrentBoundingRect()
	{
		int numOfSelectedDLs = selectedDLArray.size();
		
		int yInset = 19;
		int xInset = yInset;
		
		DisplayList dlTemp;
		
//		Initialize all the bounding rectangles.
		currentBoundingRect.setRect(0D, 0D, 0D, 0D);
		entityBoundingRect.setRect(0D, 0D, 0D, 0D);
		// orgSelectedBR and orgSelectedSize must be non-null before the first call; nothing here
		// creates them until the end of a non-empty pass.
		orgSelectedBR.setLocation(0, 0);
		orgSelectedSize.setSize(0, 0);
		exportBR.setBounds(0, 0, 0, 0);
		
		enableSelectionForSelectedEntities();
		
		for (int i = 0; i < numOfSelectedDLs; i++)
		{
			dlTemp = (DisplayList) selectedDLArray.get(i);

			switch (dlTemp.eType)
			{
				case 301: // polyline
					IWPolyline iwpTemp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dlTemp.ptr);
					Rectangle rec = new Rectangle();
					
					// Padding is at least 14 per unit. For example, plWidth 10 gives hotspotSize
					// 14, so the box grows by 28 on each side and the width grows by 56.
					int hotspotSize = (iwpTemp.plWidth > 14 ? iwpTemp.plWidth : 14);
					
					// compute the bounding rectangle of the polyline
					if (iwpTemp.plMode == 105) {
						// Each half-width is truncated on its own while the full widths are added.
						// For example, plWidth 5 and plInnerWidth 3 shift x by 3 but add 8 to the
						// width.
						rec.setBounds(
								iwpTemp.plRect.x - iwpTemp.plWidth/2 - iwpTemp.plInnerWidth/2,
								iwpTemp.plRect.y - iwpTemp.plWidth/2 - iwpTemp.plInnerWidth/2,
								iwpTemp.plRect.width  + iwpTemp.plWidth + iwpTemp.plInnerWidth,
								iwpTemp.plRect.height + iwpTemp.plWidth + iwpTemp.plInnerWidth);
					} else {
						rec.setBounds(
								iwpTemp.plRect.x - hotspotSize * 2,
								iwpTemp.plRect.y - hotspotSize * 2,
								iwpTemp.plRect.width  + hotspotSize * 4,
								iwpTemp.plRect.height + hotspotSize * 4);
					}
					
					// An empty currentBoundingRect marks the first contribution, which is copied
					// in; later ones are unioned. A contribution with zero width or height leaves
					// the rect empty, so the next entity replaces it instead of joining it.
					if (currentBoundingRect.isEmpty())
					{
						// currentBoundingRect takes the moved, on-screen position, while
						// entityBoundingRect takes the untransformed orgPLrect. The two can differ
						// in location and size.
						currentBoundingRect.setRect(
								rec.x + iwpTemp.movedOffset.x,
								rec.y + iwpTemp.movedOffset.y,
								rec.width,
								rec.height);
						entityBoundingRect.setRect(iwpTemp.orgPLrect);
					}
					else
					{
						// union writes into its third argument, and that argument may be the same
						// object as a source.
						Rectangle.union(new Rectangle(
								rec.x + iwpTemp.movedOffset.x,
								rec.y + iwpTemp.movedOffset.y,
								rec.width,
								rec.height), 
								currentBoundingRect, 
								currentBoundingRect);
						Rectangle.union(iwpTemp.orgPLrect,
								entityBoundingRect,
								entityBoundingRect);
					}
					break;
				case 306: // bitmap
					IWBitmap iwbTemp = new IWBitmap((IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlTemp.ptr));
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(iwbTemp.bitmapBR.x,
													iwbTemp.bitmapBR.y,
													iwbTemp.bitmapBR.width,
													iwbTemp.bitmapBR.height);
						entityBoundingRect.setRect(iwbTemp.orgBR);
					}
					else
					{
						Rectangle.union(new Rectangle(iwbTemp.bitmapBR.x,
													  iwbTemp.bitmapBR.y,
													  iwbTemp.bitmapBR.width,
													  iwbTemp.bitmapBR.height), 
													  currentBoundingRect, 
													  currentBoundingRect);
						Rectangle.union(iwbTemp.orgBR,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
				case 302: // text
					IWText iwtTemp = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dlTemp.ptr);
					hotspotSize = 30;
					
					// Text coordinates are truncated to int, then padded by 15 on each side. For
					// example, a 100-wide text box becomes 130 wide.
					Rectangle wordRect = new Rectangle((int)iwtTemp.textBR.x - hotspotSize/2,
													(int)iwtTemp.textBR.y - hotspotSize/2,
													(int)iwtTemp.textBR.width + hotspotSize,
													(int)iwtTemp.textBR.height + hotspotSize);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(wordRect);
						entityBoundingRect.setRect(iwtTemp.orgRect);
					}
					else
					{
						Rectangle.union(new Rectangle((int)iwtTemp.textBR.x - hotspotSize/2,
														(int)iwtTemp.textBR.y - hotspotSize/2,
														(int)iwtTemp.textBR.width + hotspotSize,
														(int)iwtTemp.textBR.height + hotspotSize),
								        currentBoundingRect, 
								        currentBoundingRect);
						Rectangle.union(iwtTemp.orgRect,
								        entityBoundingRect,
								        entityBoundingRect);
					}
					break;
				case 312: // shape
					IWShape iwsTemp = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr);
					rec = new Rectangle();
					// The shape box grows by shapeWidth on every side, so a shapeWidth of 3 adds 6
					// to the width and the height.
					rec.setBounds((int)iwsTemp.shapeBR.x - iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.y - iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.width + 2*iwsTemp.shapeWidth,
								   (int)iwsTemp.shapeBR.height + 2*iwsTemp.shapeWidth);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(rec);
						entityBoundingRect.setRect(iwsTemp.orgBR);
					}
					else
					{
						Rectangle.union(new Rectangle((int)iwsTemp.shapeBR.x - iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.y - iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.width + 2*iwsTemp.shapeWidth,
													  (int)iwsTemp.shapeBR.height + 2*iwsTemp.shapeWidth), 
													  currentBoundingRect, 
													  currentBoundingRect);
						Rectangle.union(iwsTemp.orgBR,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
				case 315: // highlighter
					IWHiliter iwhTemp = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlTemp.ptr);
					rec = new Rectangle();
					if (iwhTemp.entityType == 99)
					{
						hotspotSize = (iwhTemp.iwp.plWidth > 14 ? iwhTemp.iwp.plWidth : 14);
						
						// compute the bounding rectangle of the highlighter polyline
						rec.setBounds(
								iwhTemp.iwp.plRect.x - hotspotSize * 2,
								iwhTemp.iwp.plRect.y - hotspotSize * 2,
								iwhTemp.iwp.plRect.width  + hotspotSize * 4,
								iwhTemp.iwp.plRect.height + hotspotSize * 4);
						
						if (currentBoundingRect.isEmpty())
						{
							currentBoundingRect.setRect(rec.x + iwhTemp.iwp.movedOffset.x,
														rec.y + iwhTemp.iwp.movedOffset.y,
														rec.width,
														rec.height);
							entityBoundingRect.setRect(iwhTemp.iwp.orgPLrect);
						}
						else
						{
							Rectangle.union(new Rectangle(rec.x + iwhTemp.iwp.movedOffset.x,
														  rec.y + iwhTemp.iwp.movedOffset.y,
														  rec.width,
														  rec.height), 
														  currentBoundingRect,
														  currentBoundingRect);
							Rectangle.union(iwhTemp.iwp.orgPLrect,
											entityBoundingRect,
											entityBoundingRect);
						}
					}
					else
					{
						rec = new Rectangle();
						rec.setBounds((int)iwhTemp.iws.shapeBR.x - iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.y - iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.width + 2*iwhTemp.iws.shapeWidth,
								   (int)iwhTemp.iws.shapeBR.height + 2*iwhTemp.iws.shapeWidth);
					
						if (currentBoundingRect.isEmpty())
						{
							currentBoundingRect.setRect(rec);
							entityBoundingRect.setRect(iwhTemp.iws.orgBR);
						}
						else
						{
							Rectangle.union(new Rectangle((int)iwhTemp.iws.shapeBR.x - iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.y - iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.width + 2*iwhTemp.iws.shapeWidth,
														  (int)iwhTemp.iws.shapeBR.height + 2*iwhTemp.iws.shapeWidth), 
														  currentBoundingRect, 
														  currentBoundingRect);
							Rectangle.union(iwhTemp.iws.orgBR,
											entityBoundingRect,
											entityBoundingRect);
						}
					}
					
					break;
				case 307: // group
					IWGroup iwgTemp = new IWGroup((IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dlTemp.ptr));
					Rectangle r = new Rectangle(iwgTemp.groupBR);
					
					if (currentBoundingRect.isEmpty())
					{
						currentBoundingRect.setRect(r);
						entityBoundingRect.setRect(iwgTemp.orgRect);
					}
					else
					{
						Rectangle.union(r,
										currentBoundingRect, 
										currentBoundingRect);
						Rectangle.union(iwgTemp.orgRect,
										entityBoundingRect,
										entityBoundingRect);
					}
					break;
			}
		}
		
		// With nothing selected, all rectangles stay at zero and the repaint still runs.
		if (!currentBoundingRect.isEmpty())
		{
			// Adds a 19-pixel margin on every side. For example, (10,10,100,50) becomes
			// (-9,-9,138,88).
			currentBoundingRect.setRect(currentBoundingRect.x - xInset,
								 		currentBoundingRect.y - yInset,
								 		currentBoundingRect.width + 2*xInset, 
								 		currentBoundingRect.height + 2*yInset);
			// These fields get new objects, so a Point or Dimension taken from them earlier keeps
			// the old values.
			orgSelectedBR = new Point(entityBoundingRect.getBounds().getLocation());
			orgSelectedSize = new Dimension(entityBoundingRect.getBounds().getSize());
			// getBounds rounds outward to whole pixels, and grow(2,2) adds 2 more on every side.
			// For example, (-9,-9,138,88) becomes (-11,-11,142,92).
			exportBR.setBounds(currentBoundingRect.getBounds());
			exportBR.grow(2, 2);
		}
		
		logger.debug("updateCurrentBoundingRect(): currentBoundingRect = " + currentBoundingRect);
		logger.debug("updateCurrentBoundingRect(): entityBoundingRect = " + entityBoundingRect);
		
		Constants.DRAWINGSLATE.repaint();
	}
	
	
	
	//	Adds the entity under the select point to the selection, or marks it for
//	deselection if it is already selected. Returns false if nothing was hit.
	public static boolean addEntityToSelectedDLArray(int clickCount)
	{		
		DisplayList tempDList = null;
		DisplayList dlTemp;
		
		// 0: nothing hit, 1: a selected entity was hit (deselection), 2: an entity was added
		int unionCase = 0;

		// The count is resynchronised with the list before any increment below.
		numEntitiesSelected = selectedDLArray.size();

		int i = 0;
		IWLayer layer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList.get(
				Constants.DRAWINGSLATE.currentImage.currentLayer);
		selectionUnionCase = 0;
		
		// This early exit skips the layer scan and setVariables when the layer is empty or the
		// point is on no entity.
		if (layer.dlArray.size() <= 0 || !isCursorOnAnyEntity(getSelectPT()))
		{
			selectionUnionCase = 0;
			logger.debug("addEntityToSelectedDLArray(): clickCount = " + clickCount);
			logger.debug("addEntityToSelectedDLArray(): NEITHER_UNION_NOR_SUBTRACTION");
			return false;
		}
		
		// Later entries in dlArray are tested first, and the loop stops at the first entity that
		// is hit. At most one entity is added or marked per call.
		for (i = layer.dlArray.size() - 1; i >= 0 ; i --)
		{
			tempDList = (DisplayList)layer.dlArray.get(i);
			switch (tempDList.eType)
			{
				case 301: // polyline
					IWPolyline p = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(tempDList.ptr);
					// The selected test comes before the erased test, so a selected entity under
					// the point is marked for deselection whether or not it is erased. Only the
					// hit is recorded in the shared deselectionEntityDList; nothing is removed
					// here.
					if (p.isSelected && p.contains(selectPT))
					{
						deselectionEntityDList.eType = 301;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (
							!p.isErased 
							&& p.contains(selectPT)
							&& !isSelectedDLArrayContains(301, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 301;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(p);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						p.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 306: // bitmap
					IWBitmap bm = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(tempDList.ptr);
					if (bm.isSelected && bm.contains(selectPT))
					{
						deselectionEntityDList.eType = 306;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!bm.isErased
							&& bm.contains(selectPT) && !isSelectedDLArrayContains(306, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 306;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(bm);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						bm.isSelected = true;
						unionCase = 2;
					}
					break;
				case 302: // text
					// Any text entry reached by the loop ends the method on an even clickCount,
					// even when that text is not under the select point. The method then returns
					// false with selectionUnionCase left at 0 and setVariables not called.
					if (clickCount%2 == 0) //Try to detect a double click
						return false;
					IWText t = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(tempDList.ptr);				
					if (t.isSelected2 && t.contains(selectPT))
					{
						deselectionEntityDList.eType = 302;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!t.isErased
							&& t.contains(selectPT) && !isSelectedDLArrayContains(302, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 302;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(t);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						// Text uses isSelected2 rather than isSelected.
						// removeEntityFromSelectedDLArray clears the same flag, so the two must
						// stay paired.
						t.isSelected2 = true;
						unionCase = 2;
					}
 					break;
				case 312: // shape
					IWShape s = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(tempDList.ptr);
					if (s.isSelected && s.contains(selectPT))
					{
						deselectionEntityDList.eType = 312;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!s.isErased
							&& s.contains(selectPT) && !isSelectedDLArrayContains(312, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 312;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(s);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						s.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 307: // group
					IWGroup g = Constants.DRAWINGSLATE.currentImage._pGroup.get(tempDList.ptr);
					if (g.isSelected && g.contains(selectPT))
					{
						deselectionEntityDList.eType = 307;
						deselectionEntityDList.ptr = tempDList.ptr;
						unionCase = 1;
					}
					else if (!g.isErased
							&& g.contains(selectPT) && !isSelectedDLArrayContains(307, tempDList.ptr))
					{
						dlTemp = new DisplayList();
						dlTemp.eType = 307;
						dlTemp.ptr = tempDList.ptr;

						selectedEntities.add(g);
						selectedDLArray.add(dlTemp);
						
						numEntitiesSelected ++;
						g.isSelected = true;
						unionCase = 2;
					}
 					break;
				case 315: // highlighter
					IWHiliter h = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(tempDList.ptr);
					if (h.entityType == 99)
					{
						if (h.iwp.isSelected && h.iwp.contains(selectPT))
						{
							deselectionEntityDList.eType = 315;
							deselectionEntityDList.ptr = tempDList.ptr;
							unionCase = 1;
						}
						else if (!h.iwp.isErased
								&& h.iwp.contains(selectPT) && !isSelectedDLArrayContains(315, tempDList.ptr))
						{
							dlTemp = new DisplayList();
							dlTemp.eType = 315;
							dlTemp.ptr = tempDList.ptr;

							selectedEntities.add(h.iwp);
							selectedDLArray.add(dlTemp);
							
							numEntitiesSelected ++;
							h.iwp.isSelected = true;
							unionCase = 2;
						}
	 					break;
					}
					else
					{
						if (h.iws.isSelected && h.iws.contains(selectPT))
						{
							deselectionEntityDList.eType = 315;
							deselectionEntityDList.ptr = tempDList.ptr;
							unionCase = 1;
						}
						else if (!h.iws.isErased
								&& h.iws.contains(selectPT) && !isSelectedDLArrayContains(315, tempDList.ptr))
						{
							dlTemp = new DisplayList();
							dlTemp.eType = 315;
							dlTemp.ptr = tempDList.ptr;

							selectedEntities.add(h.iws);
							selectedDLArray.add(dlTemp);
							
							numEntitiesSelected ++;
							h.iws.isSelected = true;
							unionCase = 2;
						}
	 					break;
					}
			}
			// setVariables runs only when something was hit, before leaving the loop.
			if (unionCase != 0)
			{
				setVariables();
				break;
			}
		}
		
		selectionUnionCase = unionCase;
		logger.debug("addEntityToSelectedDLArray(): clickCount = " + clickCount);
		
		// The bounding rect and menus are refreshed only on an add. A deselection mark returns
		// true without touching them.
		if (unionCase == 2)
		{
			logger.debug("addEntityToSelectedDLArray(): added one more entity to SelectedDLArray");
			updateCurrentBoundingRect();		
			
			Annotation.disableEnabledPanels();
			enableSelectMenus();
			return true;
		}
		else if (unionCase == 0)
		{
			logger.debug("addEntityToSelectedDLArray(): NEITHER_UNION_NOR_SUBTRACTION");
			return false;
		}
		else
		{
			logger.debug("addEntityToSelectedDLArray(): deselected one of the selectedEntities");
			return true;
		}
	}
	
	//	Removes the given entity from the selection and updates the selection state.
	public static void removeEntityFromSelectedDLArray(DisplayList deselectionDL)
	{		
		int index = -1;
		int i = 0;

		DisplayList removeDList = null;
		for (i = 0; i < selectedDLArray.size(); i ++)
		{
			removeDList = (DisplayList) selectedDLArray.get(i);
			// Both ptr and eType must match because ptr indexes a different per-type list for each
			// eType, so the same ptr can name a polyline and a text at once.
			if (removeDList.ptr == deselectionDL.ptr
					&& removeDList.eType == deselectionDL.eType)
			{
				index = i;
				break;
			}
		}
		
		// A DisplayList that is not in the selection is ignored, and the state stays unchanged.
		if (index >= 0)
		{
			logger.debug("removeEntityFromSelectedDLArray(): index = " + index);
			switch (removeDList.eType)
			{
				case 301: // polyline
					IWPolyline p = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(removeDList.ptr);
					p.isSelected = false;
					break;
				case 306: // bitmap
					IWBitmap bm = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(removeDList.ptr);				
					bm.isSelected = false;
					break;
				case 302: // text
					IWText t = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(removeDList.ptr);				
					t.isSelected2 = false;
					break;
				case 307: // group
					IWGroup g = Constants.DRAWINGSLATE.currentImage._pGroup.get(removeDList.ptr);
					g.isSelected = false;
					break;
				case 312: // shape
					IWShape s = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(removeDList.ptr);				
					s.isSelected = false;
					break;
				case 315: // highlighter
					IWHiliter h = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(removeDList.ptr);				
					h.isSelected = false;
					break;
			}
			
			// selectedDLArray and selectedEntities are parallel lists, so one index removes the
			// same entity from both. Every add must append to both lists in the same order or this
			// removes the wrong entity.
			selectedDLArray.remove(index);
			selectedEntities.remove(index);
			numEntitiesSelected = selectedDLArray.size();
			
			Annotation.disableEnabledPanels();
			
			// The bounding rect is recomputed after the removal, so it covers only the entities
			// that remain.
			updateCurrentBoundingRect();
			setVariables();
			// When the last entity goes, the properties frame is hidden and the selection and
			// menus are cleared. Otherwise the menus stay enabled.
			if (numEntitiesSelected == 0)
			{
				Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
				Annotation.rightClickSettingsDialog.propertiesDialogEnabled = false;
				ClearSelection();
				DisableSelectMenus();
			}
			else
			{
				enableSelectMenus();
			}
		}
	}
}
