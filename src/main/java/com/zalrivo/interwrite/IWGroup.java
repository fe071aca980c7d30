/*
 * Keeps a set of drawing objects as one group. The group is drawn, hit-tested, moved, rotated,
 * read from a binary GWB stream and written to one as a unit. Each object lives in one of several
 * typed lists. dlArray holds DisplayList entries whose eType picks the list and whose ptr is the
 * index in it, and its order drives drawing, hit-testing and writing. Every operation recurses
 * into nested groups kept in _pGroup. An edit runs setStartValues to snapshot each child, then
 * MoveEntity or a rotate method, then registerMoveEvent or resetOrgRect, which hand the snapshot
 * and the new state to the current image's event recorder.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Class IWGroup is a container for various drawing objects such as IWPolyline, IWText,
 * IWHiliter, IWBitmap etc. The function of IWGroup is to move, rotate whole objects
 * inside together as a single entity. IWGroup maintains the list of all the objects inside
 * in the ArrayList.
 */

public final class IWGroup{
	
    /**
     * Typed child stores that this class only ever appends to, so an index recorded in a dlArray
     * entry stays valid. Entry type 301 indexes _pLines, 302 indexes _pText, 312 indexes _pShape,
     * 315 indexes _pHiliter, 306 indexes _pBitmap and 307 indexes _pGroup.
     */
    public ArrayList _pLines = new ArrayList();
    public ArrayList _pLine = new ArrayList();
    public ArrayList _pText = new ArrayList();
    public ArrayList _pShape = new ArrayList();
    public ArrayList _pHiliter = new ArrayList();
    public ArrayList _pBitmap = new ArrayList();
    public ArrayList _pGroup = new ArrayList();

    /**
     * Scratch DisplayList used by Draw, ReadGroup and the Add methods. ReadGroup and each Add
     * assign a fresh instance before storing it, so stored entries are distinct objects.
     */
    private DisplayList dList;
    /**
     * Each entry names a typed list by eType and an index into it by ptr. Draw paints in this
     * order, so later entries land on top. contains scans it in reverse, so later entries are
     * tested first. WriteToFile saves entries in this order.
     */
    public ArrayList dlArray = new ArrayList(100);

    public boolean isErased = false;
    /**
     * Bounding box of the whole group. CalculateGRect rebuilds it with padding around each child,
     * and resetOrgRect rebuilds it as a plain union. contains uses it as a quick reject, and
     * drawBoudingRect outlines it while selected.
     */
    public Rectangle groupBR = new Rectangle();
    /**
     * Copy of groupBR taken at the end of CalculateGRect.
     */
    public Rectangle orgRect = new Rectangle();
    public Rectangle tempGroupBR = new Rectangle();
    /**
     * Rectangle that drawBoudingRect actually outlines: groupBR while selected, otherwise zero
     * size at the origin.
     */
    private Rectangle selectBR = new Rectangle();
    public Point scrollOffset = new Point();
    /**
     * Scale applied to the x and y of child polyline and polyline-hiliter boxes in CalculateGRect;
     * (1.0, 1.0) leaves them unscaled.
     */
    public Point2D.Double tScalePT = new Point2D.Double(1.0, 1.0);
    public Point2D.Double moveDeltaPT = new Point2D.Double();
    /**
     * Offset of the last MoveEntity call, newPT minus currentPT.
     */
    public Point moveOffset = new Point();
    /**
     * Read by drawBoudingRect. Add(IWGroup) clears it on a group that becomes a child.
     */
    public boolean isSelected = false;
    public boolean isMovedToBkg = false;
    public boolean isMovedToBkgIWB = false;
    
    /**
     * Variable "layer" has the current layer in which this object is in.
     */
    public int layer =0;
	
    private static Logger logger = Logger.getLogger(IWGroup.class);
    /**
     * Localized title and message for the error dialog that WriteToFile shows when writing fails.
     */
    private static ResourceBundle res = ResourceBundle.getBundle(
    		"com.zalrivo.resources.localeBundles.RES");
    /**
     * Byte count from the last link-field read in ReadGroup; it stays -1 until such a read
     * happens.
     */
    private int bytesRead = -1;
    /**
     * Set from the file only for version 602 and later. WriteToFile writes 0 for both flags
     * instead of these values.
     */
    public boolean isLockedON = false;
    public boolean isCopierON = false;
    /**
     * Link fields read at the end of a group for version 501 and later, and always written by
     * WriteToFile. A group that was never read writes these initial values.
     */
    public int linkType = 402;
    public String linkData = "FileName";
    public String linkPageName = "PageNameforGWBLink";

	/**
	 * This constructor takes no parameters and should be used if creating 
	 * an empty group. */
	public IWGroup() {
	    logger.info("IWGroup(): Created IWGroup");
	}
	
	/**
	 * This constructor takes an instance of IWGroup as its parameter. 
	 * Creates a new instance of IWGroup by copying the passed IWGroup.
	 * 
	 * @param orgIWG Instance of IWGroup to be copied.
	 */
	public IWGroup(IWGroup orgIWG) {
	    logger.info("IWGroup(): Copy IWGroup");
		copyIWGroup(orgIWG);
	}
	
	/**
	 * Returns the _pLines field itself, not a copy. Every polyline lookup in this class goes
	 * through it.
	 */
	public ArrayList getPLines()
	{
	    return _pLines;
	}
	
	/**
     * This method copies a passed instance of IWGroup to current instance.
     * 
     * @param orgIWG The instance of IWGroup to be copied.
     */
    public final void copyIWGroup(IWGroup orgIWG)
    {
    	int count, i;
    	
    	// This expects empty typed lists, as they are when called from the copy constructor.
    	// add(i, ...) on a non-empty list would insert ahead of existing items and shift the
    	// indices that dlArray relies on.
    	for (count = 0; count < orgIWG.getPLines().size(); count++)
    	{
    		// Each child is passed through its own class's copy constructor, and nested groups
    		// recurse through this class's copy constructor. The new lists therefore hold new
    		// child objects at the same indices as orgIWG.
    		getPLines().add(count, new IWPolyline((IWPolyline)orgIWG.getPLines().get(count)));
    	}
    	for (i = 0; i < orgIWG._pLine.size(); i++)
    	{
    		_pLine.add(i, new IWLine((IWLine)orgIWG._pLine.get(i)));
    	}
    	for (i = 0; i < orgIWG._pText.size(); i++)
    	{
    		_pText.add(i, new IWText((IWText)orgIWG._pText.get(i)));
    	}
    	for (i = 0; i < orgIWG._pShape.size(); i++)
    	{
    		_pShape.add(i, new IWShape((IWShape)orgIWG._pShape.get(i)));
    	}
    	for (i = 0; i < orgIWG._pHiliter.size(); i++)
    	{
    		_pHiliter.add(i, new IWHiliter((IWHiliter)orgIWG._pHiliter.get(i)));
    	}
    	for (i = 0; i < orgIWG._pBitmap.size(); i++)
    	{
         	_pBitmap.add(i, new IWBitmap((IWBitmap)orgIWG._pBitmap.get(i)));
    	}
    	for (i = 0; i < orgIWG._pGroup.size(); i++)
    	{
    		_pGroup.add(i, new IWGroup((IWGroup)orgIWG._pGroup.get(i)));
    	}
    	// The copy gets its own dlArray holding the same entries as orgIWG, so a later Add on
    	// either group changes only that group's display list.
    	dlArray = new ArrayList(orgIWG.dlArray);
    	// Only the scratch dList, isErased and the geometry below are carried over. isSelected,
    	// layer, the lock and copier flags and the link fields keep their initial values in the
    	// copy.
    	dList = orgIWG.dList;
    	isErased = orgIWG.isErased;
    	// setBounds and setLocation copy values into this group's own rectangle and point objects,
    	// so later changes to orgIWG's geometry do not show up here.
    	orgRect.setBounds(orgIWG.orgRect);
    	groupBR.setBounds(orgIWG.groupBR);
    	scrollOffset.setLocation(orgIWG.scrollOffset);
    	tScalePT.setLocation(orgIWG.tScalePT);
    	moveDeltaPT.setLocation(orgIWG.moveDeltaPT);
    }
    
    /**
     * This method draws polyline, text, shape, hilighter, bitmap and Group objects depends on entity type of IWGroup.
     * 
     * @param scaleX Factor used to scale X ordinate values
     * @param scaleY Factor used to scale Y ordinate values
     * @param mOffset Point used to offset from original position to new position
     */
    public final void Draw(Graphics2D g, double scaleX, double scaleY, Point mOffset)
    {
    	int count;
    	// Children receive a copy of mOffset, so a child that changes the point it is given does
    	// not alter the caller's Point. All children of this group share that single copy.
    	Point tempPoint = new Point(mOffset);
    	// Reference comparison: the outline is drawn only when the caller passes the shared
    	// Constants.ZEROOFFSET object itself, not just any Point at (0, 0). Nested groups receive
    	// tempPoint, a new object, so they never draw their own outline from here.
    	if(mOffset == Constants.ZEROOFFSET)
    	{
    	    drawBoudingRect(g);
    	}
    	for(count=0; count < dlArray.size(); count++)
    	{
    		// eType selects the typed list and ptr the index in it. Unknown types fall to default
    		// and are skipped.
    		dList = (DisplayList)dlArray.get(count);
    		switch (dList.eType)
    		{
	    		case 301:
	    		    ((IWPolyline)getPLines().get(dList.ptr)).Draw(g, scaleX, scaleY, tempPoint);
	    		    break;
	    		case 302:
	    		    IWText currentText = (IWText)_pText.get(dList.ptr);
	    		    currentText.Draw(g, scaleX, scaleY, tempPoint, true);
	    		    // The clickable area is drawn after the text for entityType 202 every time.
	    		    // For entityType 201 it is drawn only while isRotating reports that this group
	    		    // is not being rotated as part of the selection.
	    		    if ((currentText.entityType == 202)||
	    		        ((currentText.entityType == 201) &&
	    		                !isRotating()))
	    		    {
	    		        currentText.drawRectToOpenLink(g, scaleX, scaleY);
	    		       	//DO NOT UPDATE THE BOUNDINGRECT HERE
	    		    }
	    		    break;
	    		case 312:
	    		    ((IWShape)_pShape.get(dList.ptr)).Draw(g, scaleX, scaleY, tempPoint);
	    		    break;
	    		case 315:
	    		    IWHiliter currentHiliter = (IWHiliter)_pHiliter.get(dList.ptr);
	    		    // A hiliter with entityType 99 is drawn through its polyline iwp; any other
	    		    // entityType is drawn through its shape iws. That part's isSelected is cleared
	    		    // before each draw.
	    		    if(currentHiliter.entityType == 99)
	    		    {
	    		        currentHiliter.iwp.isSelected = false;
	    		        currentHiliter.iwp.Draw(g, scaleX, scaleY, tempPoint);
	    		    }
	    		    else
	    		    {
	    		        currentHiliter.iws.isSelected = false;
	    		        currentHiliter.iws.Draw(g, scaleX, scaleY, tempPoint);
	    		    }
	    		    break;
	    		case 306:
	    		    ((IWBitmap)_pBitmap.get(dList.ptr)).Draw(g, scaleX, scaleY, tempPoint);
	    		    break;
				case 307:
					((IWGroup)_pGroup.get(dList.ptr)).Draw(g, scaleX, scaleY, tempPoint);
					break;
				default:
		            break; // Unknown Type
    		}
    	}
    }
    
    
    /**
     * Outlines groupBR in black with the selection stroke when isSelected is set. Otherwise
     * selectBR is zeroed before drawRect is called, so no group-sized outline appears.
     */
    public void drawBoudingRect(Graphics2D g)
    {
        /* Update the bounding rectangle */
        if (isSelected)
        {
            selectBR.setBounds(groupBR);
        }
        else
        {
            selectBR.setBounds(0,0,0,0);
        }
        /* Draw the group bounding rectangle */
        g.setColor(Color.BLACK) ;
        g.setStroke(Constants.SelectionStroke);
        g.drawRect(selectBR.x , selectBR.y , selectBR.width, selectBR.height);
    }
    
    /**
     * Reports whether this group is one of the selected entries while rotation is active. Only
     * entries of type 307 are considered: each one's ptr is looked up in the current image's
     * _pGroup and compared by identity with this object. If Annotation.activateRotation is off,
     * the check at the top of the loop breaks before any entry is examined, so the result is
     * false.
     */
    private boolean isRotating()
    {
        DisplayList dl = null;
        //loop through selected dlArray
        for(int sel=0; sel<IWSelect.selectedDLArray.size(); sel++)
        {
            if(!Annotation.activateRotation)
                break;
            dl = (DisplayList)IWSelect.selectedDLArray.get(sel);
            logger.debug("isRotating(): Enity type in dList = " + dl.eType);
            switch (dl.eType) 
            {
	    		case 307:
	    		    if((IWGroup)(Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr)) == this)
	    		    {
	    		        return true;
	    		    }
	    		    break;
			}
    	}
        return false;
    }
    
    /**
     * Hit-tests a device point. groupBR first rejects points outside the box. Children are then
     * tried from the last dlArray entry to the first, and the first child containing the point
     * returns true. The size checks only guard against an empty typed list, not against a ptr
     * beyond its end.
     */
    public boolean contains(Point devPT)
    {
        if(groupBR.contains(devPT))
        {
            int arraySize = dlArray.size();
            logger.debug("contains(): dl arraySize = " + arraySize);
            for (int count = arraySize-1; ((count >= 0) && (arraySize > 0)); count--)
    		{
    		    DisplayList currentDL = (DisplayList)dlArray.get(count);
    		    switch (currentDL.eType) 
    		    {
    	    		case 301:
    	    		    if(getPLines().size() > 0)
    	    		    {
    	    		        IWPolyline currentPLine = (IWPolyline)getPLines().get(currentDL.ptr);
    	    		        if(currentPLine.contains(devPT))
    	    		            return true;
    	    		    }
    	    		    break;
    	    		case 302:
    	    		    if(_pText.size() > 0)
    	    		    {
    	    		        IWText currentText = (IWText)_pText.get(currentDL.ptr);
    	    		        if(currentText.contains(devPT))
    	    		            return true;
    	    		        // This check runs after contains, so a text whose own area holds the
    	    		        // point still counts as a hit. Only a point outside it but inside the
    	    		        // action rectangle of an entityType 201 or 202 text returns false.
    	    		        // That return ends the whole search, even if an earlier entry would
    	    		        // have matched.
    	    		        if((currentText.entityType == 201)||
    		        		        (currentText.entityType == 202))
                        	{
	                            if(currentText.getActionBR().contains(devPT))
	                            	return false;
                        	}
    	    		    }
    	    		    break;
    	    		case 312:
    	    		    if(_pShape.size() > 0)
    	    		    {
    	    		        IWShape currentShape = (IWShape)_pShape.get(currentDL.ptr);
    	    		        if(currentShape.contains(devPT))
    	    		            return true;
    	    		    }
    	    		    break;
    	    		case 315:
    	    		    if(_pHiliter.size() > 0)
    	    		    {
    	    		        IWHiliter currentHiliter = (IWHiliter)_pHiliter.get(currentDL.ptr);
    	    		        // The polyline part is tested only for entityType 99. The shape part
    	    		        // is tested whenever iws is non-null, whatever the entityType.
    	    		        if(currentHiliter.entityType == 99 && currentHiliter.iwp.contains(devPT))
    	    		        {
    	    		            return true;
    	    		        }
    	    		        if(currentHiliter.iws != null)
    	    		        {
        	    		        if(currentHiliter.iws.contains(devPT))
        	    		            return true;
    	    		        }
    	    		    }
    	    		    break;
    	    		case 306:
    	    		    if(_pBitmap.size() > 0)
    	    		    {
    	    		        IWBitmap currentBmp = (IWBitmap)_pBitmap.get(currentDL.ptr);
    	    		        if(currentBmp.contains(devPT))
    	    		            return true;
    	    		    }
    	    		    break;
    				case 307:
    					if(_pGroup.size() > 0)
    	    		    {
    	    		        IWGroup currentGroup = (IWGroup)_pGroup.get(currentDL.ptr);
    	    		        if(currentGroup.contains(devPT))
    	    		            return true;
    	    		    }
    					break;
    			}
            }
        }
        return false;
    }
    
    /**This method moves the entity by the amount specified. 
     * @param newPT The new position the entity has to be moved to.
     * @param currentPT The current position from which the entity has to be moved.
     * @param refreshIfMoving Indicates whether we have to refresh the screen or not
     */
    public final void MoveEntity(Point newPT, Point currentPT, boolean refreshIfMoving)
    {
        DisplayList dl = null;
    	// Example: newPT (150, 80) and currentPT (100, 60) give moveOffset (50, 20), which is
    	// added to every child's origin below. Nested groups derive the same offset from the same
    	// two points.
    	moveOffset.x = newPT.x - currentPT.x;
    	moveOffset.y = newPT.y - currentPT.y;
    	Point po = new Point();
    	Point prePenPT = new Point();
    	IWPolyline curPl = null;
    	IWText curTX = null;
    	IWBitmap curBmp = null;
    	IWShape curShape = null;
    	IWHiliter curHiliter = null;
    	Point prevOrgPT = new Point();
    	
        for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("MoveEntity(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = (IWPolyline)getPLines().get(dl.ptr);
					// The polyline's oldOrigin is passed as the current point. The target is
					// oldOrigin plus moveOffset; while oldOrigin still equals ZERO_POINT, the
					// top-left of orgPLrect is used instead. Example: oldOrigin (0, 0), orgPLrect
					// at (10, 20) and offset (50, 20) give a target of (60, 40).
					prePenPT.setLocation((double)curPl.oldOrigin.x, (double)curPl.oldOrigin.y);
		            if(curPl.oldOrigin.equals(Constants.ZERO_POINT))
		            {
		                po.x = moveOffset.x + (curPl.orgPLrect.x);
		                po.y = moveOffset.y + (curPl.orgPLrect.y);
		            }
		            else
		            {
		                po.x = moveOffset.x + (curPl.oldOrigin.x);
		                po.y = moveOffset.y + (curPl.oldOrigin.y);
		            }
				    curPl.MoveEntity(po, new Point((int)prePenPT.x, (int)prePenPT.y));
				    // plRect is recalculated after the move so that CalculateGRect and
				    // resetOrgRect see the moved bounds.
				    curPl.plRect.setBounds(curPl.CalculateBoundaries(true));
				    break;
				case 302:
				    curTX = (IWText)_pText.get(dl.ptr);
				    prevOrgPT = new Point(curTX.moveOffset);
		            // Text, bitmap and shape children move by shifting their base rectangle. The
		            // rotation point is then re-centred on that rectangle, prevOrgRect is synced
		            // to it, and the bounds are recomputed at the child's current angle.
		            curTX.orgRect.x = moveOffset.x + curTX.orgRect.x;
		            curTX.orgRect.y = moveOffset.y + curTX.orgRect.y;
		            curTX.pointOfRotation.setLocation(Utilities.getRectCenterPoint(curTX.orgRect));
		            curTX.prevOrgRect.setBounds(curTX.orgRect);
		            curTX.textBR.setBounds(curTX.CalculateBoundaries(curTX.angleRotated));
				    break;
				case 306:
				    curBmp = (IWBitmap)_pBitmap.get(dl.ptr);
				    prevOrgPT = new Point(curBmp.moveOffset);
		            curBmp.orgBR.x = moveOffset.x + curBmp.orgBR.x;
		            curBmp.orgBR.y = moveOffset.y + curBmp.orgBR.y;
		            curBmp.pointOfRotation.setLocation(Utilities.getRectCenterPoint(curBmp.orgBR));
		            curBmp.prevOrgBR.setBounds(curBmp.orgBR);
		            curBmp.bitmapBR.setBounds(curBmp.CalculateBoundaries(curBmp.angleRotated));
				    break;
				// A nested group moves by the same two points and then rebuilds its own groupBR.
				// MoveEntity does not recompute this group's own groupBR.
				case 307:
					((IWGroup)_pGroup.get(dl.ptr)).MoveEntity(newPT, currentPT, refreshIfMoving);
					((IWGroup)_pGroup.get(dl.ptr)).CalculateGRect();
					break;
				case 312:
				    curShape = (IWShape)_pShape.get(dl.ptr);
				    prevOrgPT = new Point(curShape.moveOffset);
		            curShape.orgBR.x = moveOffset.x + curShape.orgBR.x;
		            curShape.orgBR.y = moveOffset.y + curShape.orgBR.y;
		            curShape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(curShape.orgBR));
		            curShape.prevOrgBR.setBounds(curShape.orgBR);
		            curShape.shapeBR.setBounds(curShape.CalculateBoundaries(curShape.angleRotated));
				    break;
				case 315:
				    curHiliter = (IWHiliter)_pHiliter.get(dl.ptr);
				    // Polyline hiliters follow the plain polyline rule above; shape hiliters
				    // follow the shape rule.
				    if(curHiliter.entityType == 99)
		            {
					    prePenPT.setLocation((double)curHiliter.iwp.oldOrigin.x, (double)curHiliter.iwp.oldOrigin.y);
			            if(curHiliter.iwp.oldOrigin.equals(Constants.ZERO_POINT))
			            {
			                po.x = moveOffset.x + (curHiliter.iwp.orgPLrect.x);
			                po.y = moveOffset.y + (curHiliter.iwp.orgPLrect.y);
			            }
			            else
			            {
			                po.x = moveOffset.x + (curHiliter.iwp.oldOrigin.x);
			                po.y = moveOffset.y + (curHiliter.iwp.oldOrigin.y);
			            }
					    curHiliter.iwp.MoveEntity(po, new Point((int)prePenPT.x, (int)prePenPT.y));
					    curHiliter.iwp.plRect.setBounds(curHiliter.iwp.CalculateBoundaries(true));
					}
				    else
				    {
				        prevOrgPT = new Point(curHiliter.iws.moveOffset);
			            curHiliter.iws.orgBR.x = moveOffset.x + curHiliter.iws.orgBR.x;
			            curHiliter.iws.orgBR.y = moveOffset.y + curHiliter.iws.orgBR.y;
			            curHiliter.iws.pointOfRotation.setLocation(Utilities.getRectCenterPoint(curHiliter.iws.orgBR));
			            curHiliter.iws.prevOrgBR.setBounds(curHiliter.iws.orgBR);
			            curHiliter.iws.shapeBR.setBounds(curHiliter.iws.CalculateBoundaries(curHiliter.iws.angleRotated));
				    }
				    break;
            }
            // Cleared after the first entry, so only a nested group in first position receives the
            // caller's value. No other case uses the flag here.
            refreshIfMoving = false;
        }
    }
    
    /**
     * Records one move event per child with the current image's event recorder, recursing into
     * nested groups. The snapshot from setStartValues is passed as the old position and the
     * child's present position as the new one. This must therefore run after both setStartValues
     * and the move, since the temp fields are set only by setStartValues.
     */
    public void registerMoveEvent(boolean refreshIfMoving)
    {
        IWPolyline curPl = null;
        IWText curTX = null;
        IWBitmap curBmp = null;
        IWShape curShape = null;
        IWHiliter curHl = null;
        DisplayList dl = null;
        for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = (IWPolyline)getPLines().get(dl.ptr);
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(curPl, curPl.tempMoveDeltaPT, curPl.moveDeltaPT, refreshIfMoving);
				    break;
				case 302:
				    curTX = (IWText)_pText.get(dl.ptr);
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITBR(curTX, curTX.tempOrgRect.getLocation(), 
				            curTX.orgRect.getLocation(), refreshIfMoving);
				    break;
				case 306:
				    curBmp = (IWBitmap)_pBitmap.get(dl.ptr);
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITBR(curBmp, curBmp.tempBmpBR.getLocation(), 
				            curBmp.orgBR.getLocation(), refreshIfMoving);
				    break;
				case 307:
					((IWGroup)_pGroup.get(dl.ptr)).registerMoveEvent(refreshIfMoving);
					break;
				case 312:
				    curShape = (IWShape)_pShape.get(dl.ptr);
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(curShape, curShape.tempOrgBR.getLocation(), 
				            curShape.orgBR.getLocation(), refreshIfMoving);
				    break;
				case 315:
				    curHl = (IWHiliter)_pHiliter.get(dl.ptr);
				    if(curHl.entityType == 99)
		            {
				        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITBR(curHl.iwp, curHl.iwp.tempMoveDeltaPT, 
				                curHl.iwp.moveDeltaPT, refreshIfMoving);
		            }
				    else
				    {//shape hl
				        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITBR(curHl.iws, curHl.iws.tempOrgBR.getLocation(), 
				                curHl.iws.orgBR.getLocation(), refreshIfMoving);
				    }
				    break;
            }
            // Only the first entry, or the first event inside a nested group in first position,
            // can receive the caller's flag; everything after gets false. At most one event in the
            // whole tree is therefore recorded with true.
            refreshIfMoving = false;
        }
    }
    
    /**
     * Snapshots each child's pre-edit state into its temp fields and recurses into nested groups.
     * Depending on the child, that state is its rectangle, a vertex array, its move delta or its
     * start angle. registerMoveEvent and resetOrgRect later read these as the before values, so
     * this must run before MoveEntity or a rotate call.
     */
    public void setStartValues()
    {
    	IWPolyline curPl = null;
    	IWText curTX = null;
    	IWHiliter curHl = null;
    	IWBitmap curBmp = null;
    	IWShape curShape = null;
    	DisplayList dl = null;
        for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = ((IWPolyline)getPLines().get(dl.ptr));
					curPl.tempPLrect.setBounds(curPl.plRect);
					// The result of copyPLVArray is what resetOrgRect later passes to
					// EventPLROTATE as the pre-rotation vertex list.
					curPl.tempPlVArray = curPl.copyPLVArray(curPl.plVArray);
					curPl.tempMoveDeltaPT.setLocation(curPl.moveDeltaPT);
					break;
				case 302:
					curTX = ((IWText)_pText.get(dl.ptr));
					curTX.tempOrgRect.setBounds(curTX.orgRect);
					curTX.startAngle = curTX.angleRotated;
					break;
				case 306:
					curBmp = ((IWBitmap)_pBitmap.get(dl.ptr));
					curBmp.tempBmpBR.setBounds(curBmp.orgBR);
					curBmp.startAngle = curBmp.angleRotated;
					break;
				case 307:
					((IWGroup)_pGroup.get(dl.ptr)).setStartValues();
					break;
				case 312:
					curShape = ((IWShape)_pShape.get(dl.ptr));
					curShape.tempOrgBR.setBounds(curShape.orgBR);
					curShape.startAngle = curShape.angleRotated;
					break;
				case 315:
					curHl = ((IWHiliter)_pHiliter.get(dl.ptr));
					if(curHl.entityType == 99)
					{
    					curHl.iwp.tempPLrect.setBounds(curHl.iwp.plRect);
    					curHl.iwp.tempPlVArray = curHl.iwp.copyPLVArray(curHl.iwp.plVArray);
    					curHl.iwp.tempMoveDeltaPT.setLocation(curHl.iwp.moveDeltaPT);
					}
					else
					//shape hl
					{
					    curHl.iws.tempOrgBR.setBounds(curHl.iws.orgBR);
	                    curHl.iws.startAngle = curHl.iws.angleRotated;
					}
	                break;
            }
        }
    }
    
    /**
     * Rotates every child using pointPT, recursing into nested groups. Text with entityType 202 is
     * left unrotated. Leaf children are always passed true; only nested groups receive
     * refreshIfRotating, and the flag is not cleared between entries here.
     */
    public void rotateEntity(Graphics2D g, Point pointPT, boolean refreshIfRotating)
    {
        IWPolyline curPl = null;
        IWText curTX = null;
        IWBitmap curBmp = null;
        IWGroup curGroup = null;
        IWShape curShape = null;
        IWHiliter curHl = null;
        DisplayList dl = null;
    	for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = (IWPolyline)getPLines().get(dl.ptr);
				    curPl.RotateVectorPoints(true, pointPT);
				    break;
				case 302:
				    curTX = (IWText)_pText.get(dl.ptr);
				    if(curTX.entityType != 202)
				    {
				        curTX.rotateEntity(g, pointPT, true);
				    }
				    break;
				case 306:
				    curBmp = (IWBitmap)_pBitmap.get(dl.ptr);
				    curBmp.rotateEntity(g, pointPT, true);
				    break;
				case 307:
				    curGroup = (IWGroup)_pGroup.get(dl.ptr);
				    curGroup.rotateEntity(g, pointPT, refreshIfRotating);
					break;
				case 312:
				    curShape = (IWShape)_pShape.get(dl.ptr);
				    curShape.rotateEntity(g, pointPT, true);
				    break;
				case 315:
				    curHl = (IWHiliter)_pHiliter.get(dl.ptr);
				    if(curHl.entityType == 99)
		            {
				        curHl.iwp.RotateVectorPoints(true, pointPT);
		            }
				    else
				    {//shape hl
				        curHl.iws.rotateEntity(g, pointPT, true);
				    }
				    break;
            }
        }
    }
    
    /**
     * Same walk as rotateEntity, but by a fixed angleRotated. Here every text entity is rotated,
     * with no entityType exception.
     */
    public void rotateEntityByAngle(double angleRotated, boolean refreshIfRotating)
    {
        IWPolyline curPl = null;
        IWText curTX = null;
        IWBitmap curBmp = null;
        IWGroup curGroup = null;
        IWShape curShape = null;
        IWHiliter curHl = null;
        DisplayList dl = null;
    	for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = (IWPolyline)getPLines().get(dl.ptr);
				    curPl.RotateVectorPointsByAngle(true, angleRotated);
				    break;
				case 302:
				    curTX = (IWText)_pText.get(dl.ptr);
				    curTX.rotateEntityByAngle(angleRotated, true);
				    break;
				case 306:
				    curBmp = (IWBitmap)_pBitmap.get(dl.ptr);
				    curBmp.rotateEntityByAngle(angleRotated, true);
					break;
				case 307:
				    curGroup = (IWGroup)_pGroup.get(dl.ptr);
				    curGroup.rotateEntityByAngle(angleRotated, refreshIfRotating);
					break;
				case 312:
				    curShape = (IWShape)_pShape.get(dl.ptr);
				    curShape.rotateEntityByAngle(angleRotated, true);
				    break;
				case 315:
				    curHl = (IWHiliter)_pHiliter.get(dl.ptr);
				    if(curHl.entityType == 99)
		            {
				        curHl.iwp.RotateVectorPointsByAngle(true, angleRotated);
		            }
				    else
				    {//shape hl
				        curHl.iws.rotateEntityByAngle(angleRotated, true);
				    }
				    break;
            }
        }
    }
    
    /**
     * Ends a rotation in two passes. The first rebuilds each child's base rectangle from its
     * rotated geometry. It then records a rotate event comparing the setStartValues snapshot
     * (start angle, temp rectangle or vertex array, move delta) with the new state. The second
     * pass rebuilds groupBR.
     */
    public void resetOrgRect(boolean refreshIfRotating)
    {
        IWPolyline curPl = null;
        IWText curTX = null;
        IWBitmap curBmp = null;
        IWShape curShape = null;
        IWHiliter curHl = null;
        
        DisplayList dl = null;
    	for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					curPl = (IWPolyline)getPLines().get(dl.ptr);
					// plRect is recalculated and copied into orgPLrect before resetPLVArray runs
					// and before the event is recorded.
					curPl.plRect.setBounds(curPl.CalculateBoundaries(true));
			        curPl.orgPLrect.setBounds(curPl.plRect);
				    curPl.resetPLVArray();
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLROTATE(curPl, 
				    		curPl.tempPlVArray, curPl.plVArray, 
							curPl.tempMoveDeltaPT, curPl.moveDeltaPT, refreshIfRotating);
				    break;
				case 302:
				    curTX = (IWText)_pText.get(dl.ptr);
				    curTX.resetOrgRect();
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXROTATE(curTX, curTX.startAngle, 
				            curTX.angleRotated, curTX.tempOrgRect, curTX.orgRect, refreshIfRotating);
				    break;
				case 306:
				    curBmp = (IWBitmap)_pBitmap.get(dl.ptr);
				    curBmp.resetOrgBR();
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPROTATE(curBmp, curBmp.startAngle, 
				            curBmp.angleRotated, curBmp.tempBmpBR, curBmp.orgBR, refreshIfRotating);
					break;
				case 307:
					((IWGroup)_pGroup.get(dl.ptr)).resetOrgRect(refreshIfRotating);
					break;
				case 312:
				    curShape = (IWShape)_pShape.get(dl.ptr);
				    curShape.resetOrgBR();
				    Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEROTATE(curShape, curShape.startAngle, 
				            curShape.angleRotated, curShape.tempOrgBR, curShape.orgBR, refreshIfRotating);
				    break;
				case 315:
				    curHl = (IWHiliter)_pHiliter.get(dl.ptr);
				    if(curHl.entityType == 99)
		            {
				        curHl.iwp.plRect.setBounds(curHl.iwp.CalculateBoundaries(true));
				        curHl.iwp.orgPLrect.setBounds(curHl.iwp.plRect);
					    curHl.iwp.resetPLVArray();
					    Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLROTATE(curHl.iwp, 
					    		curHl.iwp.tempPlVArray, curHl.iwp.plVArray, 
								curHl.iwp.tempMoveDeltaPT, curHl.iwp.moveDeltaPT, refreshIfRotating);
		            }
				    else
				    {//shape hl
				        curHl.iws.resetOrgBR();
					    Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEROTATE(curHl.iws, curHl.iws.startAngle, 
					            curHl.iws.angleRotated, curHl.iws.tempOrgBR, curHl.iws.orgBR, refreshIfRotating);
				    }
				    break;
            }
            // As in registerMoveEvent, at most one recorded event in the tree receives the
            // caller's refresh flag.
            refreshIfRotating = false;
        }
        // groupBR becomes the plain union of each child's current bounds, without the padding
        // CalculateGRect adds. Entry 0 sets the bounds and each later entry unions in. union
        // returns a new Rectangle, so groupBR is replaced by a new object and any reference to the
        // old one stops tracking it. orgRect is not updated here.
        for(int i=0; i<dlArray.size(); i++)
        {
            dl = (DisplayList)dlArray.get(i);
            logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
            switch (dl.eType)
            {
				// Example: child bounds (0, 0, 10, 10) at entry 0 and (20, 5, 10, 10) at entry 1
				// give groupBR (0, 0, 30, 15).
				case 301:
					if(i == 0)
					    groupBR.setBounds(((IWPolyline)getPLines().get(dl.ptr)).plRect);
					else
					    groupBR = groupBR.union(((IWPolyline)getPLines().get(dl.ptr)).plRect);
					break;
				case 302:
					if(i == 0)
				        groupBR.setBounds(((IWText)_pText.get(dl.ptr)).textBR);
					else
					    groupBR = groupBR.union(((IWText)_pText.get(dl.ptr)).textBR);
					break;
				case 306:
				    if(i == 0)
				        groupBR.setBounds(((IWBitmap)_pBitmap.get(dl.ptr)).bitmapBR);
					else
					    groupBR = groupBR.union(((IWBitmap)_pBitmap.get(dl.ptr)).bitmapBR);
					break;
				case 307:
					if(i == 0)
					    groupBR.setBounds(((IWGroup)_pGroup.get(dl.ptr)).groupBR);
					else
					    groupBR = groupBR.union(((IWGroup)_pGroup.get(dl.ptr)).groupBR);
					break;
				case 312:
					if(i == 0)
					    groupBR.setBounds(((IWShape)_pShape.get(dl.ptr)).shapeBR);
					else
					    groupBR = groupBR.union(((IWShape)_pShape.get(dl.ptr)).shapeBR);
					break;
				case 315:
				    IWHiliter currentHl = (IWHiliter)_pHiliter.get(dl.ptr);
				    if(currentHl.entityType == 99)
				    {
				        if(i == 0)
				            groupBR.setBounds(currentHl.iwp.plRect);
						else
						    groupBR = groupBR.union(currentHl.iwp.plRect);
				    }
				    else //shape hl
				    {
				        if(i == 0)
				            groupBR.setBounds(currentHl.iws.shapeBR);
						else
						    groupBR = groupBR.union(currentHl.iws.shapeBR);
				    }
					break;
            }
        }
    }
    
    /* Scan all text objects within a group. Returns true if a TEXT
	object is found under pen down position */
    
    public final boolean getGroupText(int pen_x, int pen_y) 
    { 
        int count;
        DisplayList dl = null;
    	boolean isTextFound = false;
    	Rectangle hotBR = new Rectangle();
        // Entries are scanned in dlArray order. The first text whose action rectangle holds the
        // pen runs DoAction and ends the scan. The inner break only leaves the switch, so the
        // isTextFound check after it is what stops the loop.
        for (count=0; count < dlArray.size(); count++) 
    	{
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("registerMoveEvent(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 302:
				    hotBR.setBounds((((IWText)_pText.get(dl.ptr)).getActionBR()));
				    if (hotBR.contains(pen_x,pen_y)) 
					{						
						isTextFound = true;
						((IWText)_pText.get(dl.ptr)).DoAction();
						break;
					}
					break;
				case 307:
					// The assignment stores the nested group's result in isTextFound. A hit inside
					// a nested group, which has already run DoAction there, therefore ends this
					// scan too.
					if( isTextFound = ((IWGroup)_pGroup.get(dl.ptr)).getGroupText(pen_x,pen_y) )
					{
						break;
					}
					break;
            }
    		if (isTextFound) 
    		{	
    			break; 
			}
    	}
		return isTextFound; 
	}
    
    /**
     * Reads the details of IWGroup from the given GWB format file.
     * Following format is used:
     * <pre>
     *  	 entity_size,
     *  	 isLocked, isCopier (only if version >= 602),
     * 		 numOfEntities,
     *  	 rotation (only if version >= 402 and version <= 407, or version == 360),
     *  	 numOfEntities times{
     *  		entity_type,
     *  		 a pre-defined object depending on entity_type.
     *  	 }
     *  	 linkType, linkData, linkPageName (only if version >= 501)
     * </pre>
     * 
     * @param gwbFile Binary format GWB file to read.
     * @param version Format version of the file.
     * @return
     * 	<pre>
     * 	TRUE - if successfully reads IWGroup from the file.
     * 	FALSE - if failed to reads IWGroup from the file.
     * 	</pre>
     */
    
    private final boolean ReadGroup(RandomAccessFile gwbFile, int version) throws IOException
    {
    	int GDataSize = 0, numOfEntities = 0;
    	
        double gRotate = 0.0;
        IWPolyline curPolyline = null;        
        IWText curText = null;
        IWHiliter curHl = null;
        IWBitmap curBmp = null;
        IWGroup curGroup = null;
        IWShape curShape = null;
    	
    	// The group's byte size must be at least 1, or false is returned before anything else is
    	// read. The value serves only this check; the variable is reused below for the size prefix
    	// of each text or skipped entity.
    	GDataSize = EndianFormat.readInt(gwbFile);
        logger.debug("ReadGroup(): entitySize = " + GDataSize);
        if (GDataSize < 1) 
        {
		    return false;
        }
    	
    	// The lock and copier flags exist only from version 602. An int equal to 1 sets a flag,
    	// and any other value clears it.
    	if(version >= 602)
        {
            isLockedON = EndianFormat.readInt(gwbFile) == 1;// isLocked
            isCopierON = EndianFormat.readInt(gwbFile) == 1;// isCopier
        }
    	
    	numOfEntities = EndianFormat.readInt(gwbFile);
        logger.debug("ReadGroup(): numEntities = " + numOfEntities);
    	
    	// Versions 360 and 402 through 407 store a rotation double here. It is read so the stream
    	// stays aligned, but gRotate is set to 0 right after, so the value is not applied.
    	if((version >= 402 && version <= 407) || version == 360)
	    {
    		gRotate = Utilities.normalize(EndianFormat.readDouble(gwbFile)); //gRotate 
	    }
    	
	    gRotate = 0;
	    
	    logger.debug("ReadGroup(): numEntities = " + numOfEntities);
    	for(int NumE = 0; NumE < numOfEntities; NumE++)
        {
            
            logger.debug("ReadGroup(): NumE = " + NumE); 
            /*Read entity type*/
            dList = new DisplayList();
            int sType = EndianFormat.readInt(gwbFile);
            logger.debug("ReadGroup(): entityType = " + sType);           
            switch(sType) 
        	{//Begin Switch
                case 301:
                	curPolyline = new IWPolyline();
                    if (curPolyline == null)
                    {
        		        return false;
        		    }
                    curPolyline.setMCPolyline(false);
                    curPolyline.ReadFromFile(gwbFile, version); //read polyline

			    	// A polyline flagged isShapeOfRect after reading is stored as its iwShape in
			    	// _pShape under type 312. A polyline with plMode 102 is wrapped in a new
			    	// hiliter (entityType 99, hiliterType 132) built from it. Only the remaining
			    	// polylines go to _pLines.
			    	if(curPolyline.isShapeOfRect) 
                    {
                        curPolyline.isShapeOfRect = false;
                        _pShape.add(curPolyline.iwShape);
                        dList.eType = 312;
                        dList.ptr = _pShape.size()-1;
                        dlArray.add(dList);
                        break;
                    }
                	if( curPolyline.plMode == 102) 
                	{
                        curHl = new IWHiliter();
                        curHl.iwp = new IWPolyline(curPolyline);
                        curHl.entityType = 99;                            
                        curHl.iwp.hiliterType = 132;
                        // ptr is the index just filled. If _pHiliter already held two hiliters,
                        // this one lands at index 2 and ptr is 2.
                        _pHiliter.add(curHl);
                        dList.eType = 315;   
                        dList.ptr = _pHiliter.size()-1; //i.e refers to _pHiliter[_pHiliter.size()-1]
                        dlArray.add(dList);
                        break;
                	}
                	getPLines().add(curPolyline);
                	dList.eType = sType;
                    dList.ptr = getPLines().size()-1; //i.e refers to _pLines[_pLines.size()-1]
                    dlArray.add(dList);
				    break;
			    case 302:
			    	curText = new IWText();
	        		if (curText == null)
	        		{
	        		    return false;
	        		}
	        		curText.setAVENTITYStatus(false);
	    			// Text is preceded by its own size. If ReadFromFile fails, the pointer moves
	    			// GDataSize bytes past wherever the failed read stopped, and the text is
	    			// dropped without failing the group.
	    			GDataSize = EndianFormat.readInt(gwbFile);
	    	        logger.debug("ReadGroup(): entitySize = " + GDataSize);
	    	        if(curText.ReadFromFile(gwbFile, version) == false) 
	                {
	        		    gwbFile.seek(GDataSize + gwbFile.getFilePointer());
	        		    curText = null;
	        		    break;
	                }
				    _pText.add(curText);
				    dList.eType = sType;
                    dList.ptr = _pText.size()-1; //i.e refers to _pText[_pText.size()-1]
                    dlArray.add(dList);
				    break;
			    case 303:                	
                	curPolyline = new IWPolyline();
                	if (curPolyline == null) 
                	{
        		        return false;
        		    }
                	// Type 303 is read in line mode but stored under entry type 301. On writing,
                	// the tag is chosen again from plMode: 105 gives 308 and 106 gives 303.
                	curPolyline.isLineMode(true);
					curPolyline.setHLPolyline(false);
		    		curPolyline.setMCPolyline(false);
                	if(curPolyline.ReadFromFile(gwbFile, version) == false) 
                	{
                	    curPolyline = null;
                	    return false;
                    }
                    
                    getPLines().add(curPolyline);
                    dList.eType = 301;
                    dList.ptr = getPLines().size()-1;//i.e refers to _pLines[_pLines.size()-1]
                    dlArray.add(dList);
				    break;
			    case 304:
			        curShape = new IWShape();
			        if(curShape == null)
			            return false;
				    // A rectangle flagged isHiliterRect becomes a hiliter built from it, with
				    // entityType 120 on both the hiliter and its shape. Otherwise it is stored as
				    // a plain shape under 312.
				    curShape.ReadRectEntityFromFile(gwbFile, version);//read shape
				    if(curShape.isHiliterRect) //convert shape to hiliter
				    {                
				        curShape.isHiliterRect = false;
                        curHl = new IWHiliter();
                        curHl.iws = new IWShape(curShape);
                        curHl.iws.entityType = 120;
                        curHl.entityType = 120;                            
                        _pHiliter.add(curHl);
                        dList.eType = 315;   
                        dList.ptr = _pHiliter.size()-1; //i.e refers to _pHiliter[_pHiliter.size()-1]
                        dlArray.add(dList);
                        break;
				    }
				    _pShape.add(curShape);
				    dList.eType = 312;
                    dList.ptr = _pShape.size()-1; //i.e refers to _pShape[_pShape.size()-1]
                    dlArray.add(dList);
				    break;
			    case 305:
			        curShape = new IWShape();
			        if(curShape == null)
			            return false;
				    // Ellipses follow the same rule as rectangles, using isHiliterEllipse and
				    // entityType 121.
				    curShape.ReadEllipseEntityFromFile(gwbFile, version);//read shape
				    if(curShape.isHiliterEllipse) //convert shape to hiliter
				    {                
				        curShape.isHiliterEllipse = false;
                        curHl = new IWHiliter();
                        curHl.iws = new IWShape(curShape);
                        curHl.iws.entityType = 121;
                        curHl.entityType = 121;                            
                        _pHiliter.add(curHl);
                        dList.eType = 315;   
                        dList.ptr = _pHiliter.size()-1; //i.e refers to _pHiliter[_pHiliter.size()-1] 
                        dlArray.add(dList);
                        break;
				    }				                
				    _pShape.add(curShape);
				    dList.eType = 312;   
                    dList.ptr = _pShape.size()-1;
                    dlArray.add(dList);
					break;
		case 306:
		        curBmp = new IWBitmap();
		    	if(curBmp == null)
		    	    return false;
		        // A failed bitmap read ends the whole group read with false, unlike a failed text
		        // read, which is skipped.
		        if(curBmp.ReadFromFile(gwbFile, version) == false)
		        {
		            curBmp = null;
		            return false;
	            }
		        _pBitmap.add(curBmp);
		        dList.eType = sType;
                dList.ptr = _pBitmap.size()-1; //i.e refers to _pBitmap[_pBitmap.size()-1]
                dlArray.add(dList);
		    	break;
			case 307:
				curGroup = new IWGroup();
				if(curGroup == null)
				    return false;
				// A nested group is read recursively with the same version, and its failure fails
				// this group. Its own ReadGroup ends with CalculateGRect, so its groupBR is ready
				// for this group's bounds.
				if(curGroup.ReadFromFile(gwbFile, version) == false)
				    return false;
				_pGroup.add(curGroup);
				dList.eType = sType;
                dList.ptr = _pGroup.size()-1;
                dlArray.add(dList);
                break;
			case 308:
                curPolyline = new IWPolyline();
                if (curPolyline == null) 
                {
        		    return false;
        		}
                // Type 308 is read as an MC polyline and, like 303, stored under entry type 301.
                curPolyline.setMCPolyline(true);
				curPolyline.isLineMode(false);
				curPolyline.setHLPolyline(false);
                if(curPolyline.ReadFromFile(gwbFile, version) == false) 
        		{
                    curPolyline = null;
                    return false;
        		}
                
                getPLines().add(curPolyline);
                dList.eType = 301;
                dList.ptr = getPLines().size()-1;//i.e refers to _pLines[_pLines.size()-1]
                dlArray.add(dList);
                break;
			case 312:
			    curShape = new IWShape();
		    	if(curShape == null)
		    	    return false;
		    	// A shape that reads but is not isSupportedShape is dropped with no dlArray entry,
		    	// so no ptr refers to it.
		    	if(curShape.ReadFromFile(gwbFile, version) == false)
		    	    return false;
		    	/*Unsupported shapes are ignored*/
		    	if(curShape.isSupportedShape())
		    	{
	                _pShape.add(curShape);
		            dList.eType = sType;
		            dList.ptr = _pShape.size()-1; //i.e refers to _pShape[_pShape.size()-1] 
		            dlArray.add(dList);
		    	}
				break;
			case 314:
			    curText = new IWText();
        		if (curText == null)
        		{
        		    return false;
        		}
        		curText.setAVENTITYStatus(true);
    			GDataSize = EndianFormat.readInt(gwbFile);
    	        logger.debug("ReadGroup(): entitySize = " + GDataSize);
    	        curText.setEntityMode(128);
    	        // Size-prefixed text. When Constants.MAC is false, the body is skipped by its size
    	        // and nothing is added. Otherwise it is read with entity mode 128 and stored as an
    	        // ordinary 302 entry.
    	        if(!Constants.MAC) 
                {
        		    gwbFile.seek(GDataSize + gwbFile.getFilePointer());
        		    curText = null;
        		    break;
                }
    	        curText.ReadFromFile(gwbFile, version);
			    _pText.add(curText);
			    dList.eType = 302;
                dList.ptr = _pText.size()-1; //i.e refers to _pText[_pText.size()-1]
                dlArray.add(dList);
			    break;
		    case 315:
		    	curPolyline = new IWPolyline();
                // plMode 102 and the hiliter flags are set before reading. The hiliter then takes
                // its attributes from the polyline through getAttributes.
                curPolyline.plMode = 102;
                curPolyline.setHLPolyline(true);
                curPolyline.setMCPolyline(false);
                curPolyline.isLineMode(false);
	    		if(curPolyline.ReadFromFile(gwbFile,version) == false) 
	    		    return false;

                curHl = new IWHiliter();
                curHl.getAttributes(curPolyline);
                _pHiliter.add(curHl);
                dList.eType = 315;   
                dList.ptr = _pHiliter.size()-1; //i.e refers to _pHiliter[_pHiliter.size()-1]
                dlArray.add(dList);
		    	
        		break;
			default:
		    	// Types listed by isUnSupportedEntity are skipped using their size prefix. Any
		    	// other unknown type stops the read with false. The entities read so far stay in
		    	// the lists, and the file pointer is left inside the group.
		    	if(isUnSupportedEntity(sType))
		    	{
    			    GDataSize = EndianFormat.readInt(gwbFile);
    	            logger.debug("ReadGroup(): entitySize = " + GDataSize);
    			    gwbFile.seek(GDataSize+gwbFile.getFilePointer());
    			    break;
		    	}
		    	return false;
	   	}//End switch    	
    	}
    	//Read linktype info if version is greater than or equal to 501
        if (version >= 501)
        {
            linkType = EndianFormat.readInt(gwbFile);
            // Link data takes 520 bytes before version 606 and 4200 bytes from 606 on, that is 260
            // or 2100 UTF-16LE characters.
            int len = 520;
            if (version >= 606) 
            {
            	len = 4200;
			}
            linkData = "";
            byte[] tempStrBuf =new byte[len];
            
            // RandomAccessFile.read may return fewer bytes than asked. Any short read here,
            // including -1 at end of file, becomes an IOException.
            bytesRead = gwbFile.read(tempStrBuf, 0, len);
            if (bytesRead != len)
            {
                throw new IOException();
            }
            String strTemp = new String(tempStrBuf, 0, len, "UTF-16LE");
            int strLength = strTemp.length();
            // Every NUL character is dropped, not only the trailing padding, so the result is the
            // non-NUL characters in order. A buffer holding "ab" followed by zeros yields "ab".
            for (int i = 0; i < strLength; i++)
            {
                if ('\0' != strTemp.charAt(i))
                {
                    linkData = linkData.concat(strTemp.charAt(i) + "");
                }
            }
            // The page name is a fixed 52-byte field, 26 UTF-16LE characters, decoded the same
            // way.
            int pagelen = 52;
            linkPageName = "";
            byte[] pagebuffer =new byte[pagelen];
            
            bytesRead = gwbFile.read(pagebuffer, 0, pagelen);
            if (bytesRead != pagelen)
            {
                throw new IOException();
            }
            strTemp = (new String(pagebuffer, 0, pagelen, "UTF-16LE"));
            pagelen = strTemp.length();
            logger.debug("ReadGroup(): pagelen = " + pagelen);
            for (int i = 0; i < pagelen; i++)
            {
                if ('\0' != strTemp.charAt(i))
                {
                    linkPageName =linkPageName.concat(strTemp.charAt(i) + "");
                }
            }
        }
    	// Bounds are built only after all children and link fields are read; an early false return
    	// skips this.
    	CalculateGRect();
    	return true;
	}
    
    /**
     * This method is used to check the entity type is supported or not.
     * Unsupported entities are skipped while reading.
     *
     * @param sType The entity type we want to check for support.
     * @return
     * 	<pre>
     * 	TRUE - if given entity type is not supported.
     * 	FALSE - if given entity type is supported.
     * 	</pre>
     */
        
    private final boolean isUnSupportedEntity(int sType) 
    {
        if( sType == 309 ||
                sType == 316 ||
                sType == 317 ||
                sType == 313 ||
                sType == 311 ||
                sType == 312)
        {
            return true;
        }        
        return false;
    }
    
    /**
     * This method checks the format version and reads the group if the version is supported. 
     * @see #ReadGroup(RandomAccessFile,int)
     * 
     * @param gwbFile Binary format GWB file to read.
     * @param version Format version of the file.
     * @return
     * 	<pre>
     * 	TRUE - if successfully reads IWGroup from the file.
     * 	FALSE - if failed to reads IWGroup from the file.
     * 	</pre>
     */
    	
	public final boolean ReadFromFile(RandomAccessFile gwbFile, int version) throws IOException 
    {	
        // A null stream returns false before anything is read.
        if (gwbFile == null) 
        {
            return false;
        }   
        // Only the listed versions are read; any other returns false without consuming bytes.
        // ReadGroup's checks for 501, 602, 606 and the rotation versions act within this list.
        switch (version) 
        {
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 352:
        case 360:
        case 401:
        case 402:
        case 403:
        case 407:
        case 501:
        case 502:
        case 503:
        case 504:
        case 505:
        case 506:
        case 516:
        case 601:
		case 602:
		case 603:
		case 604:
		case 605:
		case 606:
		case 607:
		case 608:
		case 609:
        	return ReadGroup(gwbFile,version);
        }
        return false;
    }
	
    /**
     * This method writes entity type and data into the binary format GWB file.
     * 
     * @param gwbFile Binary format GWB file to write into.
     * @return
     * 	<pre>
     * 	TRUE - if successfully writes IWGroup into the file.
     * 	FALSE - if failed to writes IWGroup into the file.
     * 	</pre>
     */
    public final boolean WriteToFile(RandomAccessFile gwbFile) 
    {  
        int dataSize = 0;
        
        boolean isLocked_NEW = false;
        boolean isCopier_NEW = false;
        long seekPosition =-1, endPosition = -1;
    	DisplayList dl = null;
		try{
    	
		// Remembered so the size placeholder written next can be patched at the end, and so the
		// pointer can be rewound if an exception occurs.
		seekPosition =gwbFile.getFilePointer();
    	int eType;
    	// The entry count written before the entries is the dlArray size.
    	int count = dlArray.size();    	
        int index = 0;
        //Write the length of entity
        EndianFormat.writeInt(gwbFile, dataSize);
        /* Write isLockedON state */
        isLocked_NEW = false;
        // Layout after the size placeholder: lock flag, copier flag, entry count. This matches
        // what ReadGroup expects from version 602 on. Both flags are written as 0 here.
        EndianFormat.writeInt(gwbFile, ((isLocked_NEW) ? 1 : 0));
        
        /* Write isCopierON state */
        isCopier_NEW = false;
        EndianFormat.writeInt(gwbFile, ((isCopier_NEW) ? 1 : 0));
        
        //Write the number of entities
        EndianFormat.writeInt(gwbFile, count);
       	while(index < count)
    	{
       		dl = (DisplayList)dlArray.get(index);
       		logger.debug("ReadGroup(): entity type dList = " + dl.eType);
	        switch(dl.eType) 
	    	{//Begin Switch
    			case 301:
    			    eType = 301;
    			    // The file tag is chosen from plMode: 105 writes 308, 106 writes 303, and 101
    			    // or any other mode keeps 301. The read cases for all three store polylines
    			    // under entry type 301.
    			    if(((IWPolyline)getPLines().get(dl.ptr)).plMode == 105)
    			        eType = 308;
    			    else if(((IWPolyline)getPLines().get(dl.ptr)).plMode == 101)
	    				eType = 301;
	    			else if(((IWPolyline)getPLines().get(dl.ptr)).plMode == 106)
	    				eType = 303;
	    			if((IWPolyline)getPLines().get(dl.ptr) != null)
	    			{
					    EndianFormat.writeInt(gwbFile, (int)eType);
					    // A child write that returns false ends this write with false, without
					    // rewinding or patching the size field.
					    if(!((IWPolyline)getPLines().get(dl.ptr)).WriteToFile(gwbFile))
					        return false;
	    			}
                    break;
    			case 302:
    				eType = 302;
    				if(_pText.get(dl.ptr)!=null)
    	    		{
		    			// Text with entityType 202 is tagged 314; ReadGroup reads that back as
		    			// size-prefixed text and keeps it only when Constants.MAC is set.
		    			// entityType 200 and 201 are tagged 302.
		    			if(((IWText)_pText.get(dl.ptr)).entityType == 202)
			            {
			                eType = 314;
			    			EndianFormat.writeInt(gwbFile, (int)eType);
			            }
			            else if((((IWText)_pText.get(dl.ptr)).entityType == 200)||
			                    (((IWText)_pText.get(dl.ptr)).entityType == 201))
			            {
			            	EndianFormat.writeInt(gwbFile, (int)eType);
			            }
		    			if(!((IWText)_pText.get(dl.ptr)).WriteToFile(gwbFile))
		    			    return false;
    	    		}
                    break;
	    		case 312:
	    			eType = 312;
	    			if((IWShape)_pShape.get(dl.ptr)!=null)
	    			{
		    			EndianFormat.writeInt(gwbFile, (int)eType);
			    		if(!((IWShape)_pShape.get(dl.ptr)).WriteToFile(gwbFile))
			    		    return false;
	    			}
	    		    break;
	    		case 315:
	    			eType = 315;
					if((IWHiliter)_pHiliter.get(dl.ptr)!=null)
					{
		    			EndianFormat.writeInt(gwbFile, (int)eType);
			    		if(!((IWHiliter)_pHiliter.get(dl.ptr)).WriteToFile(gwbFile))
			    		    return false;
					}
			    	logger.info("WriteToFile(): IWHiliter writing is Succes");
	    		    break;
	    		case 306:
	    			eType = 306;
	    			IWBitmap pBitmap = (IWBitmap)_pBitmap.get(dl.ptr);
	    			if(pBitmap!=null)
	    			{
		    			EndianFormat.writeInt(gwbFile, (int)eType);
			    		if(!pBitmap.WriteToFile(gwbFile))
			    		    return false;
	    			}
                    break;
	    		case 307:
	    			eType = 307;
		    		if((IWGroup)_pGroup.get(dl.ptr)!=null)
		    		{
		    			EndianFormat.writeInt(gwbFile, (int)eType);
			    		if(!((IWGroup)_pGroup.get(dl.ptr)).WriteToFile(gwbFile))
			    		    return false;
		    		}
				    break;
				case 314:
		    		eType = 314;
		    		if((IWText)_pText.get(dl.ptr)!=null)
		    		{
		    		    // Entries of type 314 are written only when their text is not erased.
		    		    if(!((IWText)_pText.get(dl.ptr)).isErased)
		    		    {
		    		        EndianFormat.writeInt(gwbFile, (int)eType);				    		  
				    		if(!((IWText)_pText.get(dl.ptr)).WriteToFile(gwbFile))
				    		    return false;
		    		    }
		    		}
		    		break;
			  }
        	index ++;
    	}
       	
       	// Link fields are always written in the version 606 layout: a 4200-byte data field
       	// followed by a 52-byte page-name field.
       	EndianFormat.writeInt(gwbFile, linkType);// Link Type
       	
        byte[] StrBuf = new byte[linkData.length()];
       	byte[] linkDataBuf = new byte[4200];
       	// The string is encoded as UTF-16LE and copied into the zero-filled buffer, truncated at
       	// 4200 bytes. For example, "p1" gives 4 bytes followed by 4196 zeros, which ReadGroup
       	// turns back into "p1" by dropping NULs.
       	StrBuf = linkData.toString().getBytes("UTF-16LE");
       	for(int i=0; i<StrBuf.length && i<linkDataBuf.length; i++)
       	{
       	    linkDataBuf[i] = StrBuf[i];
       	}
       	for(int i=0; i<linkDataBuf.length; i++)
       	{
       	    gwbFile.writeByte(linkDataBuf[i]);
       	}
        
       	byte[] pGNameBuf = new byte[linkPageName.length()];
       	byte[] linkPageNameBuf = new byte[52];
       	// Same scheme with a 52-byte cap. A 30-character name encodes to 60 bytes, and only the
       	// first 52 bytes, 26 characters, are kept.
       	pGNameBuf = linkPageName.toString().getBytes("UTF-16LE");
       	for(int i=0; i<pGNameBuf.length && i<linkPageNameBuf.length; i++)
       	{
       	    linkPageNameBuf[i] = pGNameBuf[i];
       	}
       	for(int i=0; i<linkPageNameBuf.length; i++)
       	{
       	    gwbFile.writeByte(linkPageNameBuf[i]);
       	}
       	
        
        endPosition = gwbFile.getFilePointer();
        logger.debug("WriteToFile(): EndingPoint = " + endPosition);
        // The size covers everything after the 4-byte size field itself. For example, seekPosition
        // 100 and endPosition 5000 give 5000 - 104 = 4896. After patching, the pointer returns to
        // the end so writing continues after the group.
        dataSize = (int)(endPosition - (seekPosition+4));
        logger.debug("WriteToFile(): entitySize = " + dataSize);
        //Write GroupEntity to file
        gwbFile.seek(seekPosition);
        EndianFormat.writeInt(gwbFile, dataSize);
        gwbFile.seek(endPosition);
		}catch(Exception e)
		{

			try{
				// On any exception the pointer goes back to the group's start, so the next write
				// begins where the group began. A modal error dialog is shown with
				// isAnyModalDialogVisible set around it. An exception while doing this is only
				// logged, and false is returned either way.
				gwbFile.seek(seekPosition);
		        Constants.interwrite.isAnyModalDialogVisible = true;
		        JOptionPane.showMessageDialog(Constants.interwrite.currentWindow, res.getString("GroupEntity"), 
		                res.getString("ExceptionWriting"),JOptionPane.ERROR_MESSAGE);
		        Constants.interwrite.isAnyModalDialogVisible = false;
			}catch(Exception ex)
			{
				logger.error("WriteToFile(): ", ex);
			}
			return false;
		}
    	return true;
    }
    
    /**
    * This method computes boundary rectangle coordinates of an instance of IWGroup.
    */
    
    public final void CalculateGRect() 
	{
        // rect is scratch space reused for each child. groupBR starts as a new empty Rectangle, so
        // the first child with a non-empty box sets it and later ones union in.
        Rectangle rect = new Rectangle();
        groupBR = new Rectangle();
        DisplayList dl = null;
    	for(int count=0; count < dlArray.size(); count++)
        {
    		dl = (DisplayList)dlArray.get(count);
    		logger.debug("CalculateGRect(): Enity type in dList = " + dl.eType);
    		switch (dl.eType) 
            {
				case 301:
					IWPolyline currentPL = (IWPolyline)getPLines().get(dl.ptr);
					// Polylines are padded by half plWidth on each side, plus half plInnerWidth
					// when plMode is 105. Their x and y are scaled by tScalePT and shifted by
					// movedOffset; width and height are not scaled. Example: plRect (10, 20, 100,
					// 50), scale (1, 1), no offset and plWidth 4 give (8, 18, 104, 54).
					if(currentPL.plMode == 105)
					{
					    rect.x = ((int)((currentPL.plRect.x * tScalePT.x) + currentPL.movedOffset.x)- currentPL.plWidth/2-currentPL.plInnerWidth/2);
					    rect.y = ((int)((currentPL.plRect.y * tScalePT.y) + currentPL.movedOffset.y)- currentPL.plWidth/2-currentPL.plInnerWidth/2);
						rect.width = (currentPL.plRect.width + currentPL.plWidth+ currentPL.plInnerWidth);
						rect.height = (currentPL.plRect.height + currentPL.plWidth + currentPL.plInnerWidth);
					}
					else
					{
					    rect.x = ((int)((currentPL.plRect.x * tScalePT.x) + currentPL.movedOffset.x)- currentPL.plWidth/2);
					    rect.y = ((int)((currentPL.plRect.y * tScalePT.y) + currentPL.movedOffset.y)- currentPL.plWidth/2);
						rect.width = (currentPL.plRect.width + currentPL.plWidth);
						rect.height = (currentPL.plRect.height + currentPL.plWidth);
					}
					if (groupBR.isEmpty()) 
					{
						groupBR.setBounds(rect);
						break;
				    }
					groupBR.setBounds(groupBR.union(rect));
					break;
				case 302:
				    IWText currentTextEntity = (IWText)_pText.get(dl.ptr);
				    
				    // Text boxes are padded by 10 on each side: textBR (0, 0, 50, 20) becomes
				    // (-10, -10, 70, 40).
				    rect.setBounds(currentTextEntity.textBR.x-10, currentTextEntity.textBR.y-10, currentTextEntity.textBR.width+20, currentTextEntity.textBR.height+20);
					if (groupBR.isEmpty()) 
					{
						groupBR.setBounds(rect);
						break;
				    }
					groupBR.setBounds(groupBR.union(rect));
					break;
				case 306:
				    // Bitmaps get the same 10-pixel padding. Here union replaces groupBR with a
				    // new object, whereas the polyline, text, shape and hiliter cases update the
				    // same object through setBounds.
				    IWBitmap currentBmpEntity = (IWBitmap)_pBitmap.get(dl.ptr);
					if (groupBR.isEmpty()) 
					{
						groupBR.setBounds(currentBmpEntity.bitmapBR.x-10, currentBmpEntity.bitmapBR.y-10, currentBmpEntity.bitmapBR.width+20, currentBmpEntity.bitmapBR.height+20);
	    				break;
					}
					groupBR = groupBR.union(new Rectangle(currentBmpEntity.bitmapBR.x-10, currentBmpEntity.bitmapBR.y-10, currentBmpEntity.bitmapBR.width+20, currentBmpEntity.bitmapBR.height+20));
					break;
				case 307:
				    if (groupBR.isEmpty()) 
				    {
					    // A nested group contributes its stored groupBR unpadded, so that box must
					    // already be current. ReadGroup and MoveEntity run CalculateGRect on
					    // nested groups for this.
					    groupBR.setBounds(((IWGroup)_pGroup.get(dl.ptr)).groupBR);
					    break;
				    }
				    groupBR = groupBR.union(((IWGroup)_pGroup.get(dl.ptr)).groupBR);
					break; 
				case 312:
				    IWShape currentShapeEntity = (IWShape)_pShape.get(dl.ptr);
				    // Shapes are padded by shapeWidth on every side: shapeBR (10, 10, 40, 30) with
				    // shapeWidth 3 gives (7, 7, 46, 36).
				    rect.setBounds(currentShapeEntity.shapeBR.x - currentShapeEntity.shapeWidth, currentShapeEntity.shapeBR.y - currentShapeEntity.shapeWidth, currentShapeEntity.shapeBR.width + currentShapeEntity.shapeWidth*2, currentShapeEntity.shapeBR.height + currentShapeEntity.shapeWidth*2);
				    if (groupBR.isEmpty()) 
				    {
					    groupBR.setBounds(rect);
					    break;
				    }
				    groupBR.setBounds(groupBR.union(rect));
					break;
				case 315:
				    IWHiliter currentHiliterEntity = (IWHiliter)_pHiliter.get(dl.ptr);
				    // A polyline hiliter is sized like a polyline without the inner-width term; a
				    // shape hiliter is sized like a shape.
				    if(currentHiliterEntity.entityType == 99)
				    {
    					rect.x = (int)((currentHiliterEntity.iwp.plRect.x * tScalePT.x) + currentHiliterEntity.iwp.movedOffset.x)-currentHiliterEntity.iwp.plWidth/2;
    					rect.y = (int)((currentHiliterEntity.iwp.plRect.y * tScalePT.y) + currentHiliterEntity.iwp.movedOffset.y)-currentHiliterEntity.iwp.plWidth/2;
    					rect.width = currentHiliterEntity.iwp.plRect.width + currentHiliterEntity.iwp.plWidth;
    					rect.height = currentHiliterEntity.iwp.plRect.height + currentHiliterEntity.iwp.plWidth;
				    }
				    else
				    {
    				    rect.setBounds(currentHiliterEntity.iws.shapeBR.x - currentHiliterEntity.iws.shapeWidth, currentHiliterEntity.iws.shapeBR.y - currentHiliterEntity.iws.shapeWidth, 
    				            currentHiliterEntity.iws.shapeBR.width + currentHiliterEntity.iws.shapeWidth*2, 
    				            currentHiliterEntity.iws.shapeBR.height + currentHiliterEntity.iws.shapeWidth*2);
				    }
				    if (groupBR.isEmpty()) 
				    {
					    groupBR.setBounds(rect);
					    break;
				    }
					groupBR.setBounds(groupBR.union(rect));
					break;
            }
        }
        // orgRect records the freshly computed box.
        orgRect.setBounds(groupBR);
    }
    
    
    /**
     * This method adds the given instance of IWPolyline to the existing IWGroup. 
     * @param myPLine IWPolyline we want to add to existing IWGroup.
     */
    
    public final void Add(IWPolyline myPLine) 
        {
    	// Appends the child and a matching entry. ptr is size minus one after the add, so the
    	// third polyline gets ptr 2. A null argument is ignored.
    	if (myPLine != null) 
    	{	
		    getPLines().add(myPLine);
		    dList = new DisplayList();
		    dList.eType = 301;
            dList.ptr = getPLines().size()-1; //i.e refers to _pLines[_pLines.size()-1]
		    dlArray.add(dList);
		}
    }

    /**
     * This method adds the given instance of IWText to the existing IWGroup. 
     * @param myText IWText we want to add to existing IWGroup.
     */
    
    public final void Add(IWText myText) 
    {
    	// Same pattern for text, indexing _pText under type 302. A null argument is ignored.
    	if (myText != null) 
    	{	
		    _pText.add(myText);
		    dList = new DisplayList();
			dList.eType = 302;
            dList.ptr = _pText.size()-1; //i.e refers to _pText[_pText.size()-1]
		    dlArray.add(dList);
		}
    }
    
    /**
     * This method adds the given instance of IWShape to the existing IWGroup. 
     * @param myShape IWShape we want to add to existing IWGroup.
     */
    
    public final void Add(IWShape myShape) 
    {
    	// Same pattern for shapes, indexing _pShape under type 312.
    	if (myShape != null) 
    	{   	
		    _pShape.add(myShape);
		    dList = new DisplayList();
			dList.eType = 312;
            dList.ptr = _pShape.size()-1; //i.e refers to _pShape[_pShape.size()-1]
		    dlArray.add(dList);
		}
    }
    
    /**
     * This method adds the given instance of IWHiliter to the existing IWGroup. 
     * @param myHiliter IWHiliter we want to add to existing IWGroup.
     */

    public final void Add(IWHiliter myHiliter) 
    {
    	// Same pattern for hiliters, indexing _pHiliter under type 315.
    	if (myHiliter != null) 
    	{   
		    _pHiliter.add(myHiliter);
		    dList = new DisplayList();
			dList.eType = 315;
            dList.ptr = _pHiliter.size()-1; //i.e refers to _pHiliter[_pHiliter.size()-1]
		    dlArray.add(dList);
		}
        
    }
    
    /**
     * This method adds the given instance of IWBitmap to the existing IWGroup. 
     * @param myBitmap IWBitmap we want to add to existing IWGroup.
     */
    
    public final void Add(IWBitmap myBitmap) 
    {
        // Same pattern for bitmaps, indexing _pBitmap under type 306.
        if (myBitmap != null) 
    	{   	
		    _pBitmap.add(myBitmap);
		    dList = new DisplayList();
			dList.eType = 306;
            dList.ptr = _pBitmap.size()-1; //i.e refers to _pBitmap[_pBitmap.size()-1]
		    dlArray.add(dList);
		}
    }
    
    /**
     * This method adds the given instance of IWGroup to the existing IWGroup. 
     * @param myGroup IWGroup we want to add to existing IWGroup.
     */
    
    public final void Add(IWGroup myGroup) 
    {
        if (myGroup != null) 
    	{       		        	
    		// The added group's isSelected is cleared before it becomes a child at the next
    		// _pGroup index.
    		myGroup.isSelected = false;
    		_pGroup.add(myGroup);
		    dList = new DisplayList();
			dList.eType = 307;
            dList.ptr = _pGroup.size()-1; //i.e refers to _pGroup[_pGroup.size()-1]
		    dlArray.add(dList);
		}
    }
    
    /**
     * Method getDLArray returns display list array.
     */
    
    public final ArrayList getDLArray()
    {
        // Returns the live list rather than a copy, so changes made through it alter this group's
        // draw, hit-test and write order.
        return dlArray;
    }

    /**
     * Method getDLArraySize returns size of display list array.
     */
    
    public final int getDLArraySize()
    {
        return dlArray.size();
    }
    
}//End
