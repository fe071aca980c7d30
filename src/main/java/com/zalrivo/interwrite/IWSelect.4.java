package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class IWSelect
{
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the bounding rectangle of a selected entity.
   */
  public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double();
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the location of the selected region.
   */
	public static  Point orgSelectedBR;
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the size of the selected region.
   */
	public static Dimension orgSelectedSize;
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the display list entries of the selected entities.
   */
	public static ArrayList selectedDLArray = new ArrayList();
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the selected entities.
   */
	public static ArrayList selectedEntities = new ArrayList();
  /* ------------------------------------------------------------------------------ */
  /**
   *Keep the number of entities selected.
   */
	public static int numEntitiesSelected;
	static Image i;
  /* ------------------------------------------------------------------------------ */
  /**
   *Indicate which kind of selection change is in progress.
   */
	public static int selectionUnionCase = 0;
	//stretches or sizes selected entities
  /* ------------------------------------------------------------------------------ */
  /**
   *This method stretches the selected entities that previously defined a 
   *bounding rectangle to the new bounding rectangle size.
   */
	public static final void SizeSelectedEntities() {
		int k;
		DisplayList dl;
		IWPolyline iwp;
		IWText iwt;
		IWHiliter iwh;
		IWBitmap iwb;
		IWGroup iwg;
		IWShape iwa;
		double scaleX = 1, scaleY = 1;
		Point tempP = null;
		Dimension d;
		// The loop runs over selectedEntities' count but reads selectedDLArray, so selectedDLArray
		// must hold at least as many entries, in the same order. entityBoundingRect must already
		// hold the new selection rectangle. With more than one entity selected, orgSelectedSize
		// must be set too.
		int s = IWSelect.selectedEntities.size();
		if (s > 0) 
		{
			// Set only when something is selected; an empty selection leaves selectionUnionCase as
			// it was.
			IWSelect.selectionUnionCase = 3;
			for (k = 0; k < s; k++) 
			{
				dl = (DisplayList)IWSelect.selectedDLArray.get(k);
				switch (dl.eType)
				{
					case 301:
						iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						if (!iwp.isDot)
						{
							// One entity is scaled straight to the new rectangle. With several,
							// each entity grows by the change in the selection size instead.
							// Example: tempPLrect.width 50, selection widened from 200 to 260, so
							// tempX is 110; with orgPLrect.width 100, scaleX is 1.1.
							if (IWSelect.numEntitiesSelected == 1)
							{
								// This clamps the shared entityBoundingRect itself, so later
								// entities and later readers see the 20 minimum too.
								if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
								if(IWSelect.entityBoundingRect.height < 20)
									IWSelect.entityBoundingRect.height = 20;
								// On a zero width nothing is divided; scaleX keeps the value it
								// already holds, which is 1 for the first entity and otherwise the
								// previous entity's scale.
								if (iwp.orgPLrect.width != 0)
									scaleX = (IWSelect.entityBoundingRect.width/iwp.orgPLrect.width);
								if (iwp.orgPLrect.height != 0)
									scaleY = (IWSelect.entityBoundingRect.height/iwp.orgPLrect.height);
								// The floor keeps the scale above zero when the 20 minimum is
								// small against a large original. Example: 20 / 5000 = 0.004,
								// raised to 0.01.
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
									iwp.tScalePT.setLocation(scaleX, scaleY);
								// The scale must be stored before the bounds are recomputed, since
								// the recomputation is given the new scale.
								iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
								// Only the location is copied. The width and height of orgPLrect
								// stay at the original size, so every later resize still divides
								// by the unscaled size.
								iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
								// cornerUsed 2 copies both coordinates into moveDeltaPT, 1 copies
								// only x and 3 only y. Any other value leaves moveDeltaPT
								// unchanged.
								if (Annotation.cornerUsed == 2)
									iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwp.moveDeltaPT.x = iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwp.moveDeltaPT.y = iwp.plRect.y;
								 }
							}
							else
							{
								double tempX, tempY;
								tempX = iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
								tempY = iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
								if(tempX < 20) tempX = 20;
								if(tempY < 20)
									tempY = 20;
								if (iwp.orgPLrect.width != 0)
									scaleX = (tempX/iwp.orgPLrect.width);
								if (iwp.orgPLrect.height != 0)
									scaleY = (tempY/iwp.orgPLrect.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwp.tScalePT.setLocation(scaleX, scaleY);
								iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
								iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
								if (Annotation.cornerUsed == 2)
									iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwp.moveDeltaPT.x = iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwp.moveDeltaPT.y = iwp.plRect.y;
								 }
							}
						}
				 		break;
					case 302:
						iwt = Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						// Text ignores the selection rectangle and the entity count. Its size
						// comes from the drag end point and the starting point.
						d = iwt.updateFontSize(IWSelect.calculateSize(Annotation.dragEpt, Annotation.startingPoint));
						// The box must be sized and loaded before validation, and the old lines
						// cleared before the validated lines are copied in. calculateTextBR must
						// run last, so it sees the new lines.
						Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(iwt, (int)d.getWidth(), (int)d.getHeight());
						ArrayList temp = Annotation.rtfTextboxJIF.validateRTFTextDocument();
						iwt.rtfTextLineArray.clear();
						iwt.copyRTFTextData(temp);
						iwt.calculateTextBR();
						break;
					case 306:
						iwb = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						if (IWSelect.numEntitiesSelected == 1)
						{
							if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
							if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
							// Unlike polylines, bitmaps have no zero-width guard and no 0.01 floor
							// on the scale.
							scaleX = (IWSelect.entityBoundingRect.width/ iwb.orgBR.width);
							scaleY = (IWSelect.entityBoundingRect.height/iwb.orgBR.height);
							iwb.tScalePT.setLocation(scaleX, scaleY);
							// getBounds rounds the double rectangle to integer pixels before its
							// corner is used as the stretch target.
							iwb.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
							iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						}
						else
						{
							double tempX, tempY;
							tempX = iwb.tempBmpBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
							tempY = iwb.tempBmpBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
							// In a multi-entity selection at top level a bitmap's minimum is 10,
							// not the 20 used elsewhere.
							if(tempX < 10) tempX = 10;
							scaleX = (tempX/iwb.orgBR.width);
							if(tempY < 10)
								tempY = 10;
							scaleY = (tempY/iwb.orgBR.height);
							iwb.tScalePT.setLocation(scaleX, scaleY);
							// The target is the entity's original corner shifted by the current
							// move offset; the int casts truncate any fractional part.
							tempP = new Point((int)(iwb.orgBR.x + Constants.interwrite.annotation.moveX),(int)(iwb.orgBR.y + Constants.interwrite.annotation.moveY));
							iwb.stretchEntity(tempP, IWSelect.orgSelectedBR);
							iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						}
						break;
					case 307:
						iwg = Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						// Members are sized first, so CalculateGRect then builds the group
						// rectangle from their new bounds.
						IWSelect.SizeSelectedEntitiesInGroup(iwg);
						iwg.CalculateGRect();
						break;
					case 312:
						iwa = Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						if (IWSelect.numEntitiesSelected == 1)
						{
							if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
							if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
							scaleX = (IWSelect.entityBoundingRect.width/iwa.orgBR.width);
							scaleY = (IWSelect.entityBoundingRect.height/iwa.orgBR.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwa.tScalePT.setLocation(scaleX, scaleY);
							iwa.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
							iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
						}
						else
						{
							scaleX = ((iwa.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwa.orgBR.width);
							scaleY = ((iwa.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwa.orgBR.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwa.tScalePT.setLocation(scaleX, scaleY);
							tempP = new Point((int)(iwa.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwa.orgBR.y +Constants.interwrite.annotation.moveY));
							iwa.stretchEntity(tempP, IWSelect.orgSelectedBR);
							iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
						}
				 		break;
					case 315:
						iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						// a hiliter wraps either a polyline or a shape
						if (iwh.entityType == 99)
						{
							if (!iwh.iwp.isDot)
							{
								if (IWSelect.numEntitiesSelected == 1)
								{
									if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
									if(IWSelect.entityBoundingRect.height < 20)
										IWSelect.entityBoundingRect.height = 20;
									if (iwh.iwp.orgPLrect.width != 0)
										scaleX = (IWSelect.entityBoundingRect.width/iwh.iwp.orgPLrect.width);
									if (iwh.iwp.orgPLrect.height != 0)
										scaleY = (IWSelect.entityBoundingRect.height/iwh.iwp.orgPLrect.height);
									if (scaleX < .01) scaleX = .01;
									if (scaleY < .01) scaleY = .01;
									iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
									iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
									iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
									if (Annotation.cornerUsed == 2)
										iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
									else
									{
										if (Annotation.cornerUsed == 1)
									 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
									 	else
									 		if (Annotation.cornerUsed == 3)
									 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
									 }
								}
								else
								{
									double tempX, tempY;
									tempX = iwh.iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
									tempY = iwh.iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
									if(tempX < 20) tempX = 20;
									if(tempY < 20)
										tempY = 20;
									if (iwh.iwp.orgPLrect.width != 0)
										scaleX = (tempX/iwh.iwp.orgPLrect.width);
									if (iwh.iwp.orgPLrect.height != 0)
										scaleY = (tempY/iwh.iwp.orgPLrect.height);
									if (scaleX < .01) scaleX = .01;
									if (scaleY < .01) scaleY = .01;
									iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
									iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
									iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
									if (Annotation.cornerUsed == 2)
										iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
									else
									{
									 	if (Annotation.cornerUsed == 1)
									 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
									 	else
									 		if (Annotation.cornerUsed == 3)
									 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
									 }
								}
							}
						}
						else
						{
							if (IWSelect.numEntitiesSelected == 1)
							{
								if(IWSelect.entityBoundingRect.width < 20) IWSelect.entityBoundingRect.width = 20;
								if(IWSelect.entityBoundingRect.height < 20) IWSelect.entityBoundingRect.height = 20;
								scaleX = (IWSelect.entityBoundingRect.width/iwh.iws.orgBR.width);
								scaleY = (IWSelect.entityBoundingRect.height/iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								iwh.iws.stretchEntity(IWSelect.entityBoundingRect.getBounds().getLocation(), IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
							}
							else
							{
								scaleX = ((iwh.iws.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwh.iws.orgBR.width);
								scaleY = ((iwh.iws.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								tempP = new Point((int)(iwh.iws.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwh.iws.orgBR.y +Constants.interwrite.annotation.moveY));
								iwh.iws.stretchEntity(tempP, IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
							}
						}
				 		break;
				}
			}
		}
		// Runs even when nothing is selected, so the erase rectangle is always cleared on return.
		IWStretchRect.setEraseRect(0, 0, 0, 0);
	}
  /* ------------------------------------------------------------------------------ */
  /**
   *Sizes all entities of a group, including nested groups, to the new selection size.
   *@param iwg The IWGroup object containing the entities to size.
   */
	public static final void SizeSelectedEntitiesInGroup(IWGroup iwg) {
		// Every member here uses the multi-entity formula, whatever numEntitiesSelected holds,
		// because it is sized relative to the whole selection. Only types 301, 306, 307, 312 and
		// 315 have a case; other types fall through the switch and are left unchanged.
		int k;
		DisplayList dl;
		IWPolyline iwp;
		IWHiliter iwh;
		IWBitmap iwb;
		IWGroup iwg2;
		IWShape iwa;
		double scaleX = 1, scaleY = 1;
		Point tempP = null;
		int s = iwg.dlArray.size();
		if (s > 0) {
			// Nested calls set this again to the same value.
			IWSelect.selectionUnionCase = 3;
			for (k = 0; k < s; k++) {
				dl = (DisplayList)iwg.dlArray.get(k);
				switch (dl.eType)
				{
					case 301:
						iwp = (IWPolyline)iwg.getPLines().get(dl.ptr);
						if (!iwp.isDot)
						{
							// scaleX and scaleY are declared outside the loop, so a zero-width
							// polyline keeps the scale left by the previous member.
							double tempX, tempY;
							tempX = iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
							tempY = iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
							if(tempX < 20) tempX = 20;
							if(tempY < 20)
								tempY = 20;
							if (iwp.orgPLrect.width != 0)
								scaleX = (tempX/iwp.orgPLrect.width);
							if (iwp.orgPLrect.height != 0)
								scaleY = (tempY/iwp.orgPLrect.height);
							if (scaleX < .01) scaleX = .01;
							if (scaleY < .01) scaleY = .01;
							iwp.tScalePT.setLocation(scaleX, scaleY);
							iwp.plRect.setBounds(iwp.sizeCalculateBoundaries(true));
							iwp.orgPLrect.setLocation(iwp.plRect.getLocation());
							if (Annotation.cornerUsed == 2)
								iwp.moveDeltaPT.setLocation(iwp.plRect.getLocation());
							else
							{
							 	if (Annotation.cornerUsed == 1)
							 		iwp.moveDeltaPT.x = iwp.plRect.x;
							 	else
							 		if (Annotation.cornerUsed == 3)
							 			iwp.moveDeltaPT.y = iwp.plRect.y;
							 }
						}
				 		break;
					case 306:
						iwb = (IWBitmap)iwg._pBitmap.get(dl.ptr);
						// These variables share the switch block's scope, so case 312 reuses them
						// without declaring them, and case 315 needs different names.
						double tempX, tempY;
						tempX = iwb.tempBmpBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
						tempY = iwb.tempBmpBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
						// Inside a group a bitmap's minimum is 20, unlike the 10 used for a
						// top-level multi-entity selection.
						if(tempX < 20) tempX = 20;
						scaleX = (tempX/iwb.orgBR.width);
						if(tempY < 20)
							tempY = 20;
						scaleY = (tempY/iwb.orgBR.height);
						iwb.tScalePT.setLocation(scaleX, scaleY);
						tempP = new Point((int)(iwb.orgBR.x + Constants.interwrite.annotation.moveX),(int)(iwb.orgBR.y + Constants.interwrite.annotation.moveY));
						iwb.stretchEntity(tempP, IWSelect.orgSelectedBR);
						iwb.bitmapBR.setBounds(iwb.CalculateBoundaries(iwb.angleRotated));
						break;
					case 307:
						iwg2 = (IWGroup)iwg._pGroup.get(dl.ptr);
						// Recursion depth follows the nesting depth of the groups.
						IWSelect.SizeSelectedEntitiesInGroup(iwg2);
						iwg2.CalculateGRect();
						break;
					case 312:
						iwa = (IWShape)iwg._pShape.get(dl.ptr);
						tempX = iwa.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
						tempY = iwa.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
						if(tempX < 20) tempX = 20;
						scaleX = (tempX/iwa.orgBR.width);
						if(tempY < 20)
							tempY = 20;
						scaleY = (tempY/iwa.orgBR.height);
						iwa.tScalePT.setLocation(scaleX, scaleY);
						tempP = new Point((int)(iwa.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwa.orgBR.y +Constants.interwrite.annotation.moveY));
						iwa.stretchEntity(tempP, IWSelect.orgSelectedBR);
						iwa.shapeBR.setBounds(iwa.CalculateBoundaries(iwa.angleRotated));
				 		break;
					case 315:
						iwh = (IWHiliter)iwg._pHiliter.get(dl.ptr);
						// a hiliter wraps either a polyline or a shape
						if (iwh.entityType == 99)
						{
							if (!iwh.iwp.isDot)
							{
								double tempX2, tempY2;
								tempX2 = iwh.iwp.tempPLrect.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width);
								tempY2 = iwh.iwp.tempPLrect.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height);
								if(tempX2 < 20) tempX2 = 20;
								if(tempY2 < 20)
									tempY2 = 20;
								if (iwh.iwp.orgPLrect.width != 0)
									scaleX = (tempX2/iwh.iwp.orgPLrect.width);
								if (iwh.iwp.orgPLrect.height != 0)
									scaleY = (tempY2/iwh.iwp.orgPLrect.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iwp.tScalePT.setLocation(scaleX, scaleY);
								iwh.iwp.plRect.setBounds(iwh.iwp.sizeCalculateBoundaries(true));
								iwh.iwp.orgPLrect.setLocation(iwh.iwp.plRect.getLocation());
								if (Annotation.cornerUsed == 2)
									iwh.iwp.moveDeltaPT.setLocation(iwh.iwp.plRect.getLocation());
								else
								{
								 	if (Annotation.cornerUsed == 1)
								 		iwh.iwp.moveDeltaPT.x = iwh.iwp.plRect.x;
								 	else
								 		if (Annotation.cornerUsed == 3)
								 			iwh.iwp.moveDeltaPT.y = iwh.iwp.plRect.y;
								 }
							}
						}
						else
						{
								// Without a 20 minimum here, a large shrink can make the numerator
								// zero or negative. The 0.01 floor then raises the scale to 0.01.
								scaleX = ((iwh.iws.tempOrgBR.width + (IWSelect.entityBoundingRect.width -IWSelect.orgSelectedSize.width)) / iwh.iws.orgBR.width);
								scaleY = ((iwh.iws.tempOrgBR.height + (IWSelect.entityBoundingRect.height -IWSelect.orgSelectedSize.height)) / iwh.iws.orgBR.height);
								if (scaleX < .01) scaleX = .01;
								if (scaleY < .01) scaleY = .01;
								iwh.iws.tScalePT.setLocation(scaleX, scaleY);
								tempP = new Point((int)(iwh.iws.orgBR.x +Constants.interwrite.annotation.moveX),(int)(iwh.iws.orgBR.y +Constants.interwrite.annotation.moveY));
								iwh.iws.stretchEntity(tempP, IWSelect.orgSelectedBR);
								iwh.iws.shapeBR.setBounds(iwh.iws.CalculateBoundaries(iwh.iws.angleRotated));
						}
				 		break;
				}
			}
		}
	}
}
