/*
 * Keeps the entities put on the clipboard in one static list per entity type. Each AddxxxToCB call
 * repositions the entity, appends it to its type's list and appends a DisplayList record to
 * DLArray. That record holds a type code and the entity's index in that list, so DLArray keeps the
 * order of adds across all types while each GetxxxFromCB looks an entity up by index. Group adds
 * also walk the group's own display list and reposition every member, recursing into nested groups
 * through updateEntityToTopLeftCorner. All state is static, so every caller shares one clipboard,
 * and Clear empties all of it.
 */
package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class IWClipboard {

	/**
	 * final fixes only the reference. Text handling calls setLocation on this shared Point, so
	 * AddLineToCB moves a line to whatever coordinates it last held, which is 50,50 only until the
	 * first text entity is handled.
	 */
	private static final Point newLocation = new Point(50, 50);

	/**
	 * Holds one record per add call, in call order. eType picks the list (301 polyline, 302 text,
	 * 303 line, 306 bitmap, 307 group, 312 shape, 315 hiliter) and ptr is the index into that
	 * list.
	 */
	static ArrayList DLArray = new ArrayList();			//clipboard display list
	/**
	 * Refers only to the most recently created record, because each add method assigns a new one
	 * here before appending it.
	 */
	static DisplayList DList;


	/**
	 * Entries are only appended and never removed one by one, so the ptr values stored in DLArray
	 * stay valid until Clear empties every list together.
	 */
	private static ArrayList _pCBIWBMP = new ArrayList();     //Bitmap objects in clipboard
	private static ArrayList _pCBPLine = new ArrayList();    //polyline objects in clipboard
	private static ArrayList _pCBline = new ArrayList();      //line objects in clipboard
	private static ArrayList _pCBText = new ArrayList();      //text objects in clipboard
	private static ArrayList _pCBShape = new ArrayList();    //shape objects in clipboard
	private static ArrayList _pCBHiliter = new ArrayList();    //hiliter objects in clipboard
	private static ArrayList _pCBIWGRP = new ArrayList();      //group objects in clipboard

	private static final Logger logger = Logger.getLogger(IWClipboard.class);

	/**
	 * The clipboard lists are static, so constructing any instance empties the clipboard shared by
	 * all callers.
	 */
	public IWClipboard(){Clear();}

	/*
	* Clear the Clipboard array. Get rid of the old objects first.
	*/
	public static final void Clear() 
	{
		//clear polylines
		_pCBPLine.clear();
		//clear text
		_pCBText.clear();
		//clear line
		_pCBline.clear();
		//clear shape
		_pCBShape.clear();
		//clear group
		_pCBIWGRP.clear();
		//clear bitmap
		_pCBIWBMP.clear();
		//clear hiliter
		_pCBHiliter.clear();
		//clear display list
		DLArray.clear();
		logger.debug("Clear(): Done!");
	}

	/*
	* A Polyline Entity.
	*/
	public static final void AddPLineToCB(IWPolyline pLine, Rectangle BoundingRect, Point offsetPoint)
	{
		// When the bounding rectangle's x is 0 or a single entity is selected, the entity goes to
		// the fixed spot 30,30. Otherwise the selection's top-left is subtracted, e.g. plRect at
		// 120,80 with BoundingRect at 100,50 becomes 20,30, which keeps the entities' positions
		// relative to one another.
		if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1) )
		{
			pLine.plRect.x = 30;//1 cm
			pLine.plRect.y = 30;
		}
		else
		{
			pLine.plRect.x = pLine.plRect.x - BoundingRect.x;
			pLine.plRect.y = pLine.plRect.y - BoundingRect.y;
		}
		// The caller's polyline itself is moved and stored, not a copy, so the caller sees its
		// plRect and points changed.
		pLine.moveToClipboard( new Point( pLine.plRect.x, pLine.plRect.y), Constants.ZERO_POINT );
		pLine.isPLRectVisible = false;
		_pCBPLine.add(pLine);
		DList = new DisplayList();
		DList.eType = 301; // polyline entity
		// ptr is size() - 1 because the entity was appended just before; it is the index that
		// GetPLineFromCB expects.
		DList.ptr = _pCBPLine.size() - 1;
		DLArray.add(DList); //add to display list of clipboard

		logger.debug("AddPLineToCB(): Done!");

	}

	/*
	* Get the Polyline
	*/
	public static final IWPolyline GetPLineFromCB(int PNum)
	{
		IWPolyline tline = null;

		// An index outside the list gives null instead of an exception, so callers must check for
		// null.
		if (PNum >=0 && PNum < _pCBPLine.size()) 
		{
			logger.debug("GetPLineFromCB(): PNum = " + PNum);
			tline = (IWPolyline)_pCBPLine.get(PNum);
		} 
		return(tline);
	}

	/*
	* A Line Entity.
	*/
	public static final void AddLineToCB(IWLine pLine, Point offsetPoint)
	{
		// Unlike the other add methods, this one stores a copy made by the copy constructor, so
		// the caller's line is not changed. No bounding rectangle is taken: the copy always moves
		// to the current value of newLocation.
		IWLine line = new IWLine(pLine);
		line.MoveEntity(newLocation, offsetPoint);
		_pCBline.add(line);
		DList = new DisplayList();
		DList.eType = 303;	// line entity
		DList.ptr = _pCBline.size() - 1;
		DLArray.add(DList);

		logger.debug("AddLineToCB(): Done!");
	}


	public static IWLine GetLineFromCB(int LNum)
	{
		logger.debug("GetLineFromCB(): TNum = " + LNum);

		if (LNum >=0 && LNum < _pCBline.size()) 
		{
			return (IWLine)_pCBline.get(LNum);
		} 
		else return null;
	}

	/*
	* A Text Entity.
	*/
	public static final void AddTextToCB(IWText pText, Rectangle BoundingRect, Point offsetPoint)
	{
		// Text uses the shared newLocation and, in the relative case, a further 34 is subtracted
		// on each axis, e.g. orgRect at 200,150 with BoundingRect at 100,100 gives 66,16.
		if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
		{
			newLocation.setLocation( 30, 30 );//1 cm
		}
		else
		{
			newLocation.setLocation(pText.orgRect.x - BoundingRect.x - 34, pText.orgRect.y - BoundingRect.y - 34);
		}
		pText.MoveEntity( newLocation, offsetPoint );
		// textBR is recomputed from the rotation angle and the moved orgRect, so the bounds match
		// the text's new position.
		pText.textBR.setBounds(pText.CalculateBoundaries(pText.angleRotated, pText.orgRect));
		_pCBText.add(pText);
		DList = new DisplayList();
		DList.eType = 302; // text entity
		DList.ptr = _pCBText.size() - 1;
		DLArray.add(DList);
		logger.debug("AddTextToCB(): Done!");

	}


	public static IWText GetTextFromCB(int TNum)
	{
		logger.debug("GetTextFromCB(): TNum = " + TNum);
		if (TNum >=0 && TNum < _pCBText.size()) 
		{
			return (IWText)_pCBText.get(TNum);
		}
		else return null;
	}	

	/*
	* A Shape Entity.
	*/
	public static void AddShapeToCB(IWShape pShape, Rectangle BoundingRect, Point offsetPoint){
		// Only the origin of orgBR is changed here; the shape's bounds are not recomputed, unlike
		// shape members inside groups.
		if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
		{
			pShape.orgBR.x = 30;//1 cm
			pShape.orgBR.y = 30;
		}
		else
		{
			pShape.orgBR.x = pShape.orgBR.x - BoundingRect.x;
			pShape.orgBR.y = pShape.orgBR.y - BoundingRect.y;
		} 
		_pCBShape.add(pShape);
		DList = new DisplayList();
		DList.eType = 312; // shape entity
		DList.ptr = _pCBShape.size() - 1;
		DLArray.add(DList);

		logger.debug("AddShapeToCB(): Done!");
	}


	public static IWShape GetShapeFromCB(int TNum)
	{
		logger.debug("GetShapeFromCB(): TNum = " + TNum);
		if (TNum >=0 && TNum < _pCBShape.size()) 
		{
			return (IWShape) _pCBShape.get(TNum);
		} 
		else return null;
	}

	/*
	* A Hiliter Entity.
	*/
	public static void  AddHiliterToCB( IWHiliter pHiliter, Rectangle BoundingRect, Point offsetPoint ){ 
		// entityType 99 means the hiliter is held as a polyline in iwp; any other value uses the
		// shape in iws, each repositioned like a plain polyline or shape.
		if (pHiliter.entityType == 99) //polyline hiliter
		{

			if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
			{
				pHiliter.iwp.plRect.x = 30;//1 cm
				pHiliter.iwp.plRect.y = 30;
			}
			else
			{
				pHiliter.iwp.plRect.x = pHiliter.iwp.plRect.x - BoundingRect.x;
				pHiliter.iwp.plRect.y = pHiliter.iwp.plRect.y - BoundingRect.y;
			}
			pHiliter.iwp.moveToClipboard( new Point( pHiliter.iwp.plRect.x, pHiliter.iwp.plRect.y), Constants.ZERO_POINT );
			pHiliter.iwp.isPLRectVisible = false;
		}
		else
		{
			if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
			{
				pHiliter.iws.orgBR.x = 30;//1 cm
				pHiliter.iws.orgBR.y = 30;
			}
			else
			{
				pHiliter.iws.orgBR.x = pHiliter.iws.orgBR.x - BoundingRect.x;
				pHiliter.iws.orgBR.y = pHiliter.iws.orgBR.y - BoundingRect.y;
			}
		}
		_pCBHiliter.add(pHiliter );
		DList = new DisplayList();
		DList.eType = 315; // hiliter entity
		DList.ptr = _pCBHiliter.size() - 1;
		DLArray.add(DList);

		logger.debug("AddHiliterToCB(): Done!");

	}

	public static IWHiliter GetHiliterFromCB(int TNum)
	{
		logger.debug("GetHiliterFromCB(): TNum = " + TNum);

		if (TNum >=0 && TNum < _pCBHiliter.size())
			return (IWHiliter)_pCBHiliter.get(TNum);
		else
			return null;
	}

	/*
	* Picture Entity.
	*/
	public static final void  AddBMPToCB(  IWBitmap pBitmap, Rectangle BoundingRect, Point offsetPoint)
	{
		// Same placement rule as the other entity types, applied to orgBR of the caller's bitmap,
		// which is stored as is.
		if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
		{
			pBitmap.orgBR.x = 30;//1 cm
			pBitmap.orgBR.y = 30;
		}
		else
		{
			pBitmap.orgBR.x = pBitmap.orgBR.x - BoundingRect.x;
			pBitmap.orgBR.y = pBitmap.orgBR.y - BoundingRect.y;
		}
		_pCBIWBMP.add(pBitmap);
		DList = new DisplayList();
		DList.eType = 306; // bitmap entity
		DList.ptr = _pCBIWBMP.size() - 1;
		DLArray.add(DList);

		logger.debug("AddBMPToCB(): Done!");
	}

	public static final IWBitmap GetBMPFromCB(int TNum)
	{
		logger.debug("GetBMPFromCB(): TNum = " + TNum);

		if (TNum >=0 && TNum < _pCBIWBMP.size()) 
		{
			return (IWBitmap)_pCBIWBMP.get(TNum);
		}
		else return null;
	}

	/*
	* Group Entity.
	*/
	public static final void AddGroupToCB( IWGroup pGroup, Rectangle BoundingRect, Point offsetPoint)
	{
		IWPolyline pPLine;
		IWText     pText;
		IWShape    pShape;
		IWGroup    pGrp;
		IWBitmap   pBitMap;

		// The group's own origin follows the single-selection rule, but its members below are
		// always shifted by BoundingRect.
		if ((BoundingRect.x == 0) || (IWSelect.numEntitiesSelected == 1))
		{
			pGroup.orgRect.x = 30;//1 cm
			pGroup.orgRect.y = 30;
		}
		else
		{
			pGroup.orgRect.x = pGroup.orgRect.x - BoundingRect.x;
			pGroup.orgRect.y = pGroup.orgRect.y - BoundingRect.y;
		}
		// groupBR is moved to the same origin so both rectangles agree before the members are
		// processed.
		pGroup.groupBR.setLocation(pGroup.orgRect.getLocation());

		// Each member is copied, shifted by BoundingRect and written back at the same ptr. The
		// group's dlArray order is unchanged while its lists now hold the moved copies.
		for (int i = 0; i < pGroup.dlArray.size(); i++)
		{
			DisplayList pDll = (DisplayList)pGroup.dlArray.get(i);
			switch (pDll.eType)
			{
			case 301: //***************** a Polyline Entity
				//each object update  
				pPLine = new IWPolyline((IWPolyline)pGroup.getPLines().get(pDll.ptr));
				pPLine.plRect.x = ((IWPolyline)pGroup.getPLines().get(pDll.ptr)).plRect.x - BoundingRect.x;
				pPLine.plRect.y = ((IWPolyline)pGroup.getPLines().get(pDll.ptr)).plRect.y - BoundingRect.y;
				pPLine.moveToClipboard( new Point( pPLine.plRect.x, pPLine.plRect.y ), Constants.ZERO_POINT );
				pPLine.CalculateBoundaries(false);
				pGroup.getPLines().set(pDll.ptr, pPLine);
				break;

			case 302:     //***************** a Text Entity
				//each object update   
				pText = new IWText((IWText)pGroup._pText.get(pDll.ptr));
				// Text members get the same extra 34 offset as text added directly, and the
				// caller's offsetPoint is passed through.
				newLocation.setLocation(pText.orgRect.x - BoundingRect.x - 34, pText.orgRect.y - BoundingRect.y - 34);
				pText.MoveEntity( newLocation, offsetPoint );
				pText.textBR.setBounds(pText.CalculateBoundaries(pText.angleRotated, pText.orgRect));
				pGroup._pText.set(pDll.ptr, pText);
				break;

			case 306:  //***************** a Bitmap Entity
				//each object update   
				pBitMap = new IWBitmap((IWBitmap)pGroup._pBitmap.get(pDll.ptr));
				pBitMap.orgBR.x = ((IWBitmap)pGroup._pBitmap.get(pDll.ptr)).orgBR.x - BoundingRect.x;
				pBitMap.orgBR.y = ((IWBitmap)pGroup._pBitmap.get(pDll.ptr)).orgBR.y - BoundingRect.y;
				// The first call sets bitmapBR from the angle and the new orgBR; the no-argument
				// call follows so the bitmap's other bounds match too.
				pBitMap.bitmapBR.setBounds(pBitMap.CalculateBoundaries(pBitMap.angleRotated, pBitMap.orgBR));
				pBitMap.CalculateBoundaries();
				pGroup._pBitmap.set(pDll.ptr, pBitMap);
				break;

			case 307:      //***************** a Group Entity
				//each object update   
				pGrp = (IWGroup)pGroup._pGroup.get(pDll.ptr);
				// The stored nested group has its members shifted in place by the recursive helper
				// before it is copied. Its own origin is then read back from that stored group,
				// whose orgRect the helper does not change.
				pGrp = new IWGroup(updateEntityToTopLeftCorner(pGrp, BoundingRect));
				pGrp.orgRect.x = ((IWGroup)pGroup._pGroup.get(pDll.ptr)).orgRect.x - BoundingRect.x;
				pGrp.orgRect.y = ((IWGroup)pGroup._pGroup.get(pDll.ptr)).orgRect.y - BoundingRect.y;
				pGrp.groupBR.setBounds(pGrp.orgRect);
				pGrp.CalculateGRect();
				pGroup._pGroup.set(pDll.ptr, pGrp);

				break;

			case 312:    //***************** a Shape Entity
				//each object update   
				pShape = new IWShape((IWShape)pGroup._pShape.get(pDll.ptr));
				pShape.orgBR.x = ((IWShape)pGroup._pShape.get(pDll.ptr)).orgBR.x - BoundingRect.x;
				pShape.orgBR.y = ((IWShape)pGroup._pShape.get(pDll.ptr)).orgBR.y - BoundingRect.y;
				pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShape.angleRotated, pShape.orgBR));
				pShape.CalculateBoundaries();
				pGroup._pShape.set(pDll.ptr, pShape);
				break;

			case 315:   //***************** a Hiliter Entity
				//each object update   
				IWHiliter pHiliter = new IWHiliter((IWHiliter)pGroup._pHiliter.get(pDll.ptr));

				if (pHiliter.entityType == 99) //Polyline type hiliter.
				{
					pHiliter.iwp.plRect.x = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iwp.plRect.x - BoundingRect.x;
					pHiliter.iwp.plRect.y = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iwp.plRect.y - BoundingRect.y;
					pHiliter.iwp.moveToClipboard( new Point( pHiliter.iwp.plRect.x, pHiliter.iwp.plRect.y ), Constants.ZERO_POINT );
					pHiliter.iwp.CalculateBoundaries(false);
				}
				else
				{
					pHiliter.iws.orgBR.x = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iws.orgBR.x - BoundingRect.x;
					pHiliter.iws.orgBR.y = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iws.orgBR.y - BoundingRect.y;
					pHiliter.iws.shapeBR.setBounds(pHiliter.iws.CalculateBoundaries(pHiliter.iws.angleRotated, pHiliter.iws.orgBR));
					pHiliter.iws.CalculateBoundaries();
				}
				pGroup._pHiliter.set(pDll.ptr, pHiliter);
				break;

			// Members with other codes, such as 303 lines, are left where they are.
			default:
				break;
			}
		}
		_pCBIWGRP.add(pGroup);
		DList = new DisplayList();
		DList.eType = 307; // group entity
		DList.ptr = _pCBIWGRP.size() - 1;
		DLArray.add(DList);

		logger.debug("AddGroupToCB(): Done!");

	}

	public static final IWGroup GetGroupFromCB(int TNum)
	{
		logger.debug("GetGroupFromCB(): TNum = " + TNum);

		if (TNum >=0 && TNum < _pCBIWGRP.size()) 
		{
			return (IWGroup)_pCBIWGRP.get(TNum);
		}
		else return null;
	}

	/**
	 * Shifts every member of the given group in place, replacing each with a moved copy in the
	 * group's lists, and returns that same group. A nested group is processed against its own
	 * groupBR rather than the caller's rectangle, so recursion goes as deep as the nesting.
	 */
	private static final IWGroup updateEntityToTopLeftCorner(IWGroup pGroup, Rectangle BoundingRect){
		DisplayList pDll;

		IWPolyline  pPLine;
		IWText      pText;
		IWShape     pShape;
		IWGroup     pGrp;
		IWBitmap    pBitMap;

		//This function does not use AddxxxToCB, otherwise it would recurse endlessly.
		for (int i = 0; i < pGroup.dlArray.size(); i++)
		{
			pDll = (DisplayList)pGroup.dlArray.get(i);			
			switch (pDll.eType)
			{
			case 301: //***************** a Polyline Entity
				//each object update   
				pPLine = new IWPolyline((IWPolyline)pGroup.getPLines().get(pDll.ptr));
				pPLine.plRect.x = ((IWPolyline)pGroup.getPLines().get(pDll.ptr)).plRect.x - BoundingRect.x;
				pPLine.plRect.y = ((IWPolyline)pGroup.getPLines().get(pDll.ptr)).plRect.y - BoundingRect.y;
				pPLine.moveToClipboard( new Point( pPLine.plRect.x, pPLine.plRect.y ), Constants.ZERO_POINT );
				pPLine.CalculateBoundaries(false);
				pGroup.getPLines().set(pDll.ptr, pPLine);
				break;

			case 302:     //***************** a Text Entity
				//each object update   
				pText = new IWText((IWText)pGroup._pText.get(pDll.ptr));
				newLocation.setLocation(pText.orgRect.x - BoundingRect.x - 34, pText.orgRect.y - BoundingRect.y - 34);
				// Here the text's own orgRect location is passed as the offset, where AddGroupToCB
				// passes the caller's offsetPoint.
				pText.MoveEntity( newLocation, pText.orgRect.getLocation());
				pText.textBR.setBounds(pText.CalculateBoundaries(pText.angleRotated, pText.orgRect));
				pGroup._pText.set(pDll.ptr, pText);
				break;

			case 306:  //***************** a Bitmap Entity
				//each object update   
				pBitMap = new IWBitmap((IWBitmap)pGroup._pBitmap.get(pDll.ptr));
				pBitMap.orgBR.x = ((IWBitmap)pGroup._pBitmap.get(pDll.ptr)).orgBR.x - BoundingRect.x;
				pBitMap.orgBR.y = ((IWBitmap)pGroup._pBitmap.get(pDll.ptr)).orgBR.y - BoundingRect.y;
				pBitMap.bitmapBR.setBounds(pBitMap.CalculateBoundaries(pBitMap.angleRotated, pBitMap.orgBR));
				pBitMap.CalculateBoundaries();
				pGroup._pBitmap.set(pDll.ptr, pBitMap);
				break;

			case 307:      //***************** a Group Entity
				//each object update   
				pGrp = (IWGroup)pGroup._pGroup.get(pDll.ptr);				
				// The result is not written back with set; the helper returns the same object
				// after changing it in place, so the group's list already holds the updated nested
				// group.
				pGrp = updateEntityToTopLeftCorner(pGrp, pGrp.groupBR);
				pGrp.CalculateGRect();
				break;

			case 312:    //***************** a Shape Entity
				//each object update   
				pShape = new IWShape((IWShape)pGroup._pShape.get(pDll.ptr));
				pShape.orgBR.x = ((IWShape)pGroup._pShape.get(pDll.ptr)).orgBR.x - BoundingRect.x;
				pShape.orgBR.y = ((IWShape)pGroup._pShape.get(pDll.ptr)).orgBR.y - BoundingRect.y;
				pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShape.angleRotated, pShape.orgBR));
				pShape.CalculateBoundaries();
				pGroup._pShape.set(pDll.ptr, pShape);
				break;

			case 315:   //***************** a Hiliter Entity
				//each object update   
				IWHiliter pHiliter = new IWHiliter((IWHiliter)pGroup._pHiliter.get(pDll.ptr));

				if (pHiliter.entityType == 99) //Polyline type hiliter.
				{
					pHiliter.iwp.plRect.x = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iwp.plRect.x - BoundingRect.x;
					pHiliter.iwp.plRect.y = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iwp.plRect.y - BoundingRect.y;
					pHiliter.iwp.moveToClipboard( new Point( pHiliter.iwp.plRect.x, pHiliter.iwp.plRect.y ), Constants.ZERO_POINT );
					pHiliter.iwp.CalculateBoundaries(false);
				}
				else
				{
					pHiliter.iws.orgBR.x = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iws.orgBR.x - BoundingRect.x;
					pHiliter.iws.orgBR.y = ((IWHiliter)pGroup._pHiliter.get(pDll.ptr)).iws.orgBR.y - BoundingRect.y;
					pHiliter.iws.shapeBR.setBounds(pHiliter.iws.CalculateBoundaries(pHiliter.iws.angleRotated, pHiliter.iws.orgBR));
					pHiliter.iws.CalculateBoundaries();
				}
				pGroup._pHiliter.set(pDll.ptr, pHiliter);
				break;

			default:
				break;
			}
		}
		logger.debug("updateEntityToTopLeftCorner(): Done!");
		return pGroup;
	}


	public final static int GetNumEntities()
	{
		// DLArray has one record per add call, so a group counts as a single entity however many
		// members it has.
		int tot_entities = 0;

		//first count all objects
		tot_entities = DLArray.size();

		logger.debug("GetNumEntities(): tot_entities = " + tot_entities);


		return tot_entities;

	}

	/**
	 * These getters return the live lists, so changes made through them alter the clipboard and
	 * can invalidate the ptr indices kept in DLArray.
	 */
	public static final ArrayList get_pCBPLine() {
		return _pCBPLine;
	}


	public static final ArrayList get_pCBHiliter() {
		return _pCBHiliter;
	}


	public static final ArrayList get_pCBShape() {
		return _pCBShape;
	}


	public static final ArrayList get_pCBText() {
		return _pCBText;
	}


	public static final ArrayList get_pCBGroup() {
		return _pCBIWGRP;
	}



	public static final ArrayList get_pCBIWBMP() {
		return _pCBIWBMP;
	}



}
