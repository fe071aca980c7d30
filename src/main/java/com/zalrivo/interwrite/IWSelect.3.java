package com.zalrivo.interwrite;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import org.apache.log4j.Logger;

public class IWSelect {
    
	public static MenuHandler menuHandler;
	/**
	 * Raw list of DisplayList entries. Every reader casts its elements, so anything else stored
	 * here fails at the cast.
	 */
	public static ArrayList selectedDLArray = new ArrayList<>();
	private static IWBitmap selectedEntitiesBitmap = null;

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////        IWSELECT DECLARATIONS                               ////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	static final Logger logger = Logger.getLogger(IWSelect.class);

    /**
     * A zero location marks "no previous drag position" for MoveSelectedEntities.
     */
    public static Rectangle oldBoundingRect = new Rectangle();      // Bounding rect used during multi-select move
    /**
     * Passed as the second argument when text, bitmap and shape entities are moved.
     */
    public static Point orgSelectedBR;         // Original bottom right corner of selected entity's bounding rect
    // stored here for move entity

	static Image i;


    // Returns TRUE if _any_ Group item is in the current select buffer
	public static final boolean isAnyGroupEntitySelected() {
		DisplayList temp;
		for (int i = 0; i < selectedDLArray.size(); i++) {
			temp = (DisplayList)selectedDLArray.get(i);
			if (temp.eType == 307) {        // group entity
				logger.debug("isAnyGroupEntitySelected(): Done!");
				return(true);
			}
		}
        logger.debug("isAnyGroupEntitySelected(): Done!");
		return(false);    // Group entity not found in select group
	}


	// Enables the menu items that apply to the current selection
	public static final void enableSelectMenus() {
		if (selectedDLArray.size() > 0) {
			// Enable export, cut and copy menus
			menuHandler.miExportEntity.setEnabled(true);
			menuHandler.miExportEntityPopup.setEnabled(true);
			Annotation.gItems.export.setEnabled(true);
			Annotation.rightClickSettingsDialog.export.setEnabled(true);
			menuHandler.miCut.setEnabled(true);
			menuHandler.miCutPopup.setEnabled(true);
			Annotation.gItems.cut.setEnabled(true);
			Annotation.rightClickSettingsDialog.cut.setEnabled(true);
			menuHandler.miCopy.setEnabled(true);
			menuHandler.miCutPopup.setEnabled(true);
			menuHandler.miCopyPopup.setEnabled(true);
			Annotation.gItems.copy.setEnabled(true);
			Annotation.rightClickSettingsDialog.copy.setEnabled(true);

			// Set enables for select entity ordering
			menuHandler.miToBack.setEnabled(true);
			menuHandler.miToBackPopup.setEnabled(true);
			Annotation.gItems.order.setEnabled(true);
			menuHandler.orderMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.order.setEnabled(true);
			menuHandler.miToFront.setEnabled(true);
			menuHandler.miToFrontPopup.setEnabled(true);
			menuHandler.miBackward.setEnabled(true);
			menuHandler.miBackwardPopup.setEnabled(true);
			menuHandler.miForward.setEnabled(true);
			menuHandler.miForwardPopup.setEnabled(true);
			
			// Background move menu 
			Annotation.gItems.moveBG.setEnabled(true);
			Annotation.rightClickSettingsDialog.moveBG.setEnabled(true);
			
			// Rotation menu changes
			Annotation.gItems.rotate.setEnabled(true);
			Annotation.rightClickSettingsDialog.rotate.setEnabled(true);
			menuHandler.miRotateCCW90.setEnabled(true);
			menuHandler.miRotateCW90.setEnabled(true);
			menuHandler.miRotate180.setEnabled(true);

			// Flipping changes
			menuHandler.miFlipHorizontal.setEnabled(true);
			menuHandler.miFlipVertical.setEnabled(true);
		}

		// Set enables for Ungrouping
		if (isAnyGroupEntitySelected()) {
			menuHandler.miUnGroup.setEnabled(true);
			menuHandler.miUnGroupPopup.setEnabled(true);
			Annotation.gItems.unGroup.setEnabled(true);
			menuHandler.groupMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.unGroup.setEnabled(true);
		}
		else {
			menuHandler.miUnGroup.setEnabled(false);
			menuHandler.miUnGroupPopup.setEnabled(false);
			Annotation.gItems.unGroup.setEnabled(false);
			Annotation.rightClickSettingsDialog.unGroup.setEnabled(false);
		}

		// Set enables for Grouping
		if (selectedDLArray.size() <= 1) {
			menuHandler.miGroup.setEnabled(false);
			menuHandler.miGroupPopup.setEnabled(false);
			Annotation.gItems.group.setEnabled(false);
			Annotation.rightClickSettingsDialog.group.setEnabled(false);
		}
		else {
			menuHandler.miGroup.setEnabled(true);
			menuHandler.miGroupPopup.setEnabled(true);
			Annotation.gItems.group.setEnabled(true);
			// groupMenu is only ever enabled in this method, so it stays on if either grouping or
			// ungrouping applies.
			menuHandler.groupMenu.setEnabled(true);
			Annotation.rightClickSettingsDialog.group.setEnabled(true);
		}
        logger.debug("enableSelectMenus(): Done!");
	}

	/**
	 * Turns off every selection item without looking at the selection, including the ones
	 * enableSelectMenus only ever enables.
	 */
	public static final void DisableSelectMenus() {
		// Disable cut and copy menus
		menuHandler.miCut.setEnabled(false);
		menuHandler.miCutPopup.setEnabled(false);
		Annotation.gItems.cut.setEnabled(false);
		Annotation.rightClickSettingsDialog.cut.setEnabled(false);
		menuHandler.miCopy.setEnabled(false);
		menuHandler.miCopyPopup.setEnabled(false);
		Annotation.gItems.copy.setEnabled(false);
		Annotation.rightClickSettingsDialog.copy.setEnabled(false);
		
		menuHandler.miGroup.setEnabled(false);
		menuHandler.miUnGroup.setEnabled(false);
		menuHandler.miGroupPopup.setEnabled(false);
		menuHandler.miUnGroupPopup.setEnabled(false);
		Annotation.gItems.group.setEnabled(false);
		menuHandler.groupMenu.setEnabled(false);
		Annotation.gItems.unGroup.setEnabled(false);
		Annotation.rightClickSettingsDialog.group.setEnabled(false);		
		Annotation.rightClickSettingsDialog.unGroup.setEnabled(false);		

		// Set enables for select entity ordering
		menuHandler.miToBack.setEnabled(false);
		menuHandler.miToBackPopup.setEnabled(false);
		menuHandler.miToFront.setEnabled(false);
		menuHandler.miToFrontPopup.setEnabled(false);
		menuHandler.miBackward.setEnabled(false);
		menuHandler.miBackwardPopup.setEnabled(false);
		menuHandler.miForward.setEnabled(false);
		menuHandler.miForwardPopup.setEnabled(false);
		Annotation.gItems.order.setEnabled(false);
		menuHandler.orderMenu.setEnabled(false);
		Annotation.rightClickSettingsDialog.order.setEnabled(false);
		
		// Export menus
		menuHandler.miExportEntity.setEnabled(false);
		menuHandler.miExportEntityPopup.setEnabled(false);
		Annotation.gItems.export.setEnabled(false);
		Annotation.rightClickSettingsDialog.export.setEnabled(false);
		
		// Move Background menu handling
		Annotation.gItems.moveBG.setEnabled(false);
		Annotation.rightClickSettingsDialog.moveBG.setEnabled(false);

		// Rotation menu changes
		Annotation.gItems.rotate.setEnabled(false);
		Annotation.rightClickSettingsDialog.rotate.setEnabled(false);
		menuHandler.miRotateCCW90.setEnabled(false);
		menuHandler.miRotateCW90.setEnabled(false);
		menuHandler.miRotate180.setEnabled(false);

		// Flipping changes
		menuHandler.miFlipHorizontal.setEnabled(false);
		menuHandler.miFlipVertical.setEnabled(false);
        logger.debug("DisableSelectMenus(): Done!");
	}


	/**
	 * The box is built with rotation 0, and brE and brB are passed to CalculateRectangle in
	 * reverse order.
	 */
	public final static void CalculateDrawSelectBox(Graphics2D g,
			Point brB,
			Point brE,
			Point orgB) {
		// Calculate the bounding rect (no rotation)
		Rectangle tempRect = Utilities.CalculateRectangle(brE, brB, 0);

		// Draw the rubber band box
		IWSelect.DrawSelectionBox(g, tempRect, orgB);
	}


	/**
	 * Only the x and y of oldRect are added, and its width and height are ignored. Example: p
	 * (40,30) with offset (10,-5) gives (50,25).
	 */
	private static Point calculateNewMoveLocation(Point p, Rectangle oldRect) {
		Point np = new Point();

		np.x = p.x + oldRect.x;
		np.y = p.y + oldRect.y;

		return(np);
	}



	/**
	 * Moves all selected entities to the given location.  When more than one
	 * entity is selected, each one is shifted by the offset from the last
	 * bounding rect location.
	 *
	 * @param g - graphic context for painting to
	 * @param tempBR - calculated bottom right point
	 * @param erase - erase what is being moved (when done)
	 **/
	public final static void MoveSelectedEntities(Graphics2D g, Point tempBR, boolean erase) {
		// The selection size is read once, before the loop.
		int size = getNumSelected();
        boolean updateEntityHashtables = true;
        boolean movePolylineToReZeroFlip = true;
        
        // Multi-select moves shift each entity by the change in drag position since the previous
        // call, while a single entity is moved straight to tempBR.
        if (size > 0) {
            Rectangle offsetRect = new Rectangle();
            boolean isOffset = false;
            if (size > 1) {
                isOffset = true;
                // Check to see if we should actually put an offset in here or just set the offset rect to 0
                if (!Constants.ZERO_POINT.equals(oldBoundingRect.getLocation())) {
                    // We have an offset
                    offsetRect.x = tempBR.x - oldBoundingRect.x;
                    offsetRect.y = tempBR.y - oldBoundingRect.y;
                }
                // Storing tempBR here makes the next call's offset a step from this call, not a
                // total from where the drag began.
                oldBoundingRect.setLocation(tempBR);
            }
            
            // Loop through number of selected entities, adjusting them accordingly
            DisplayList dlTemp = null;
            Point temp;
            for (int i = 0; i < size; i++) {
                dlTemp = (DisplayList)(selectedDLArray.get(i));
                // Entity types without a case here are left unmoved, with nothing logged.
                switch (dlTemp.eType) {
                    case 301:        // drawn polyline
                        IWPolyline iwPL = (IWPolyline)(Constants.DRAWINGSLATE.currentImage.getPLines().get(dlTemp.ptr));

                        temp = new Point(iwPL.oldOrigin);        // Record the offset

                        if (isOffset) {
                        	// A zero oldOrigin means the polyline has not moved yet, so its
                        	// starting point is the location of orgPLrect.
                        	if (temp.equals(Constants.ZERO_POINT)) {
                        		// Origin has not moved so pass iwPL's orgPLrect as the starting point
                        		iwPL.MoveEntity(calculateNewMoveLocation(iwPL.orgPLrect.getLocation(), offsetRect), temp);        // Re-render this entity
                        	}
                        	else {
                        		iwPL.MoveEntity(calculateNewMoveLocation(iwPL.oldOrigin, offsetRect), temp);        // Re-render this entity
                        	}
                        }
                        else {
                            iwPL.MoveEntity(tempBR, temp);        // Re-render this entity
                        }
                        // The polyline's bounding rect is rebuilt after every move so later hit
                        // tests and redraws see its new position.
                        iwPL.plRect.setBounds(iwPL.CalculateBoundaries(movePolylineToReZeroFlip));
                        break;

                    case 302:        // text
                        // dlTemp.ptr indexes the current image's list for this entity type.
                        IWText iwT = Constants.DRAWINGSLATE.currentImage._pText.get(dlTemp.ptr);
                                               
                        // Get the text
                        temp = new Point(iwT.moveOffset);        // Record the offset
                        if (isOffset) {
                        	// The starting point is textBR less 34 on each axis (30 / 2 + 19).
                        	// Example: textBR (200,100) gives (166,66).
                        	Point point = new Point(iwT.textBR.x - (30 / 2) - 19, iwT.textBR.y - (30 / 2) - 19);
                            iwT.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwT.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;

                    case 306:        // bitmap
                        IWBitmap iwB = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlTemp.ptr);
                        
                        // Get the Bitmap
                        temp = new Point(iwB.moveOffset);        // Record the offset
                        if (isOffset) {
                            // The starting point is bitmapBR less 19 on each axis.
                            iwB.MoveEntity(calculateNewMoveLocation(new Point(iwB.bitmapBR.x - 19, iwB.bitmapBR.y - 19), offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwB.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;

                    case 307:        // group
                        IWGroup iwG = Constants.DRAWINGSLATE.currentImage._pGroup.get(dlTemp.ptr);
                        
                        // Get the group
                        temp = new Point(iwG.moveOffset);        // Record the offset

                        if (isOffset) {
                            iwG.MoveEntity(calculateNewMoveLocation(iwG.groupBR.getLocation(), offsetRect), iwG.groupBR.getLocation(), updateEntityHashtables);        // Re-render this entity
                        }
                        else {
                        	// For a single selected group, tempBR is shifted by +19 on each axis,
                        	// the opposite of the -19 taken off the starting points of text,
                        	// bitmap and shape.
                        	Point point = new Point(tempBR.x + 19, tempBR.y + 19);
                            iwG.MoveEntity(point, iwG.groupBR.getLocation(), updateEntityHashtables);        // Re-render this entity
                        }
                        // The group rect is recalculated after the move so it covers the moved
                        // members.
                        iwG.CalculateGRect();
                        break;
                        
                    case 312:        // shape
                        Point tempOff = new Point(Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr).moveOffset);
                        IWShape iwS = Constants.DRAWINGSLATE.currentImage._pShape.get(dlTemp.ptr);
                        
                        // Check to see if we have a move offset
                        if (isOffset) {
                        	// shapeWidth is taken off both x and y, then 19 more. Example: shapeBR
                        	// (300,200) with shapeWidth 50 gives (231,131).
                        	Point point = new Point(iwS.shapeBR.x - iwS.shapeWidth - 19, iwS.shapeBR.y - iwS.shapeWidth - 19);
                            iwS.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        }
                        else {
                            iwS.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        }
                        break;
                        
                    case 315:        // highlighter
                        tempOff = null;
                        IWHiliter iwh = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlTemp.ptr);
                        // Any entityType other than 99 takes the shape path and breaks out of the
                        // case. Only 99 reaches the polyline path below.
                        if (iwh.entityType != 99) {
                        	tempOff = new Point(iwh.iws.moveOffset);
                        	if (isOffset) {
                        		// This is a shape
                        		Point point = new Point (iwh.iws.shapeBR.x - iwh.iws.shapeWidth - 19, iwh.iws.shapeBR.y - iwh.iws.shapeWidth - 19); 
                        		iwh.iws.MoveEntity(calculateNewMoveLocation(point, offsetRect), orgSelectedBR);        // Re-render this entity
                        	}
                        	else {
                        		iwh.iws.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
                        	}
                        	break;
                        }
                        
                        // Otherwise the highlighter is a polyline
                        temp = new Point(iwh.iwp.oldOrigin);        // Record the offset
                        if (isOffset) {
                            if (temp.equals(Constants.ZERO_POINT)) {
                            	// Origin has not moved yet so move the origin using the offset rect
                                iwh.iwp.MoveEntity(calculateNewMoveLocation(iwh.iwp.orgPLrect.getLocation(), offsetRect), temp);        // Re-render this entity
                            }
                            else {
                                iwh.iwp.MoveEntity(calculateNewMoveLocation(iwh.iwp.oldOrigin, offsetRect), temp);        // Re-render this entity
                            }
                        }
                        else {
                            iwh.iwp.MoveEntity(tempBR, temp);        // Re-render this entity
                        }
                        iwh.iwp.plRect.setBounds(iwh.iwp.CalculateBoundaries(movePolylineToReZeroFlip));
                        break;
                }
            }
            dlTemp = null;
        }
        
        // Erase the moved bounding box when done
        if (erase) {
            // A width and height of -1 are passed with the corner at tempBR.
            IWStretchRect.setEraseRect(tempBR.x, tempBR.y, -1, -1);
        }
	}


	
	/**
	 * Moves the bitmap of the selected entities.
	 *
	 * @param g - graphic context for painting to
	 * @param tempBR - calculated bottom right point
	 * @param erase - erase what is being moved (when done)
	 **/
	public final static void moveIWBitmapEntity(Graphics2D g, Point tempBR, boolean erase) {
		selectedEntitiesBitmap.MoveEntity(tempBR, orgSelectedBR);        // Re-render this entity
	}
	
	
	
	// Calculates the combined size for selected Entities
	public static int calculateSize(Point brP, Point orgP) {
		// This starting value is always replaced by the max below.
		int size = Integer.MIN_VALUE;
		
		// Determine bigger width or height
		size = Math.max(brP.x - orgP.x, brP.y - orgP.y);
		
		logger.debug(" calculateSize() -- size = " + size);
		return(size);
	}
}
