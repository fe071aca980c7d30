package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.handwritingrecognition.HWRConversionTimerTask;
import com.zalrivo.interwrite.handwritingrecognition.UnstructuredInputRecognition;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * This is the class that contains all the objects on a page.  Each object is contained 
 * under its type.  So the text area objects are all in the IWText class, polylines are in
 * the IWPolyline class, shapes are in the IWShape, images are in the IWBitmap class, and
 * so on.  This class also contains functions that act on the page's entities, like 
 * GroupEntities.<BR><BR>
 *
 */
public final class IWImage
{	
	public ArrayList<IWText> _pText = null;
	public ArrayList<IWShape> _pShape = null;
	public ArrayList<IWHiliter> _pHiliter = null;
	public ArrayList<IWBitmap> _pBitmap = null;
	public ArrayList<IWGroup> _pGroup = null;
	private static DisplayList dList;
	IWLayer visibleLayer = null;

	public ArrayList layerList = new ArrayList();
	//Index of the current layer in layerList
	public int currentLayer = 0;

	//iwEvent is used to record the user's editing events
	public IWEvent iwEvent = new IWEvent();

	private static final Logger logger = Logger.getLogger(IWImage.class);
	private static Rectangle iRect = new Rectangle();
	private static Rectangle VectorRect = new Rectangle();
	private static Point2D.Double sPT = new Point2D.Double(); 
	private static Point2D.Double ePT = new Point2D.Double();

	private static Point2D.Double sGPT = new Point2D.Double(); 
	private static Point2D.Double eGPT = new Point2D.Double();
	private static Point2D.Double psGPT = new Point2D.Double(); 
	private static Point2D.Double peGPT = new Point2D.Double();
	private static PLVector plVector = new PLVector();

	//This member is set to true to write the PLEDITERV event only first time triggered, once
	//all the affected vectors are erased, this would be set to true again.
	public static boolean firstEvent = true;
	
	
	/**
	 * Marks each vector of the polyline that the erase rectangle touches: fully covered vectors
	 * are flagged erased, partly covered ones are trimmed, and a vector cut in the middle is split
	 * in two. It uses the shared static scratch fields, so calls must not overlap.
	 */
	private void checkErasingPolyline(IWPolyline currentPolyline,
			int numVectors,
			Rectangle inputEraseRect) {
		
		// Fresh output points for IWCircle.IntersectLine on every call.
		psGPT = new Point2D.Double();
		peGPT = new Point2D.Double();
		
		for (int ii = 0; ii < numVectors; ii++) {
			plVector = plVector.CopyPLVector((PLVector)currentPolyline.plVArray.get(ii));

			if (currentPolyline.plMode == 105){
				// Mode 105 polylines are drawn with an inner width on top of plWidth, so the hit
				// box is widened by both.
				VectorRect.setBounds(plVector.CalculateVRect(2, 
						currentPolyline.tScalePT, 
						currentPolyline.plWidth + currentPolyline.plInnerWidth));
			}
			else {
				VectorRect.setBounds(plVector.CalculateVRect(2, 
						currentPolyline.tScalePT, 
						currentPolyline.plWidth));
			}
			// The vector rect is in unmoved polyline space; shift it by the committed offset plus
			// the in-progress drag delta so it matches the screen erase rectangle.
			VectorRect.x += currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
			VectorRect.y += currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;

			iRect = inputEraseRect.intersection(VectorRect);
			if (!iRect.isEmpty()) {
				// Endpoints are truncated to int before scaling and offsetting, the same screen
				// mapping that is inverted below.
				sPT.setLocation((int)plVector.sPTd.x, (int)plVector.sPTd.y);
				sPT.x = sPT.x * currentPolyline.tScalePT.x + 
				currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
				sPT.y = sPT.y * currentPolyline.tScalePT.y + 
				currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;
				ePT.setLocation((int)plVector.ePTd.x, (int)plVector.ePTd.y);
				ePT.x = ePT.x * currentPolyline.tScalePT.x + 
				currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
				ePT.y = ePT.y * currentPolyline.tScalePT.y + 
				currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;	
				if(IWCircle.IntersectLine (sPT, ePT, psGPT, peGPT)){
					sGPT.setLocation(psGPT);
					eGPT.setLocation(peGPT);
					// The clipped part equals the whole segment, so the vector is erased rather
					// than shortened; its vRect is zeroed.
					if(sPT.x == sGPT.x && sPT.y == sGPT.y && 
							ePT.x == eGPT.x && ePT.y == eGPT.y){
						plVector.isErased = true;
						plVector.vRect.setBounds(0,0,0,0);
						currentPolyline.plVArray.set(ii, plVector);
						// firstEvent is true only for the first edit event of an erase pass, after
						// which it stays false until reset elsewhere.
						iwEvent.EventPLEDITERV(currentPolyline,ii,firstEvent);
						firstEvent = false;
					}
					else if(sGPT.x == sPT.x && sGPT.y == sPT.y){
						// Rounds to the nearest pixel (for non-negative values), e.g. 12.6 becomes
						// 13. Then the screen point is mapped back to polyline space: with offset
						// 10 and scale 2, 13 gives (13 - 10) / 2 = 1.5.
						eGPT.x = (int)(eGPT.x +0.5);
						eGPT.y = (int)(eGPT.y + 0.5);

						eGPT.x = (eGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						eGPT.y = (eGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;

						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								eGPT,
								plVector.ePTd, 
								firstEvent);
						firstEvent = false;

						plVector.sPTd.setLocation(eGPT);
						currentPolyline.plVArray.set(ii, plVector);
					}
					else if(eGPT.x == ePT.x && eGPT.y == ePT.y){
						sGPT.x = (int)(sGPT.x + 0.5);
						sGPT.y = (int)(sGPT.y + 0.5);

						sGPT.x = (sGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						sGPT.y = (sGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;
						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								plVector.sPTd,
								sGPT,
								firstEvent);
						firstEvent = false;

						plVector.ePTd.setLocation(sGPT);
						currentPolyline.plVArray.set(ii, plVector);
					}
					else {
						// The erased part is inside the segment. The current vector is cut to end
						// at the clip start, and a new vector from the clip end to the saved
						// original end is inserted after it.
						Point pt = new Point();
						pt.x = (int)plVector.ePTd.x;
						pt.y = (int)plVector.ePTd.y;

						sGPT.x = (int)(sGPT.x + 0.5);
						sGPT.y = (int)(sGPT.y + 0.5);
						sGPT.x = (sGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						sGPT.y = (sGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;
						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								plVector.sPTd,
								sGPT,
								firstEvent);
						firstEvent = false;
						plVector.ePTd.setLocation(sGPT);
						currentPolyline.plVArray.set(ii, plVector);
						
						eGPT.x = (int)(eGPT.x + 0.5);
						eGPT.y = (int)(eGPT.y + 0.5);
						Point pt1 = new Point();
						pt1.x = (int)((eGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x)/
								currentPolyline.tScalePT.x);
						pt1.y = (int)((eGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y)/
								currentPolyline.tScalePT.y);
						
						PLVector aPLV = new PLVector();
						aPLV.sPTd.setLocation(pt1);
						aPLV.ePTd.setLocation (pt);
						// The new vector sits at ii+1, so every later vector's index shifts up by
						// one.
						currentPolyline.plVArray.add(ii+1, aPLV);						
						iwEvent.EventPLEDITADV(currentPolyline,
								ii+1,
								aPLV.sPTd,
								aPLV.ePTd, 
								firstEvent);
					}
				}
			}
		}
	}
	
	
	/**	To test if the image could be loaded with known dimensions
	 *  @param img	image to check
	 *	@return	true if it is a valid image, false otherwise
	 */
	boolean validImageType(Image img) {		     
		// If the tracker throws, w and h stay 0 and the method returns true. getWidth and
		// getHeight return -1 while a size is unknown.
		int w = 0,h = 0;    	     	
		try {
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
			w = img.getWidth(null);
			h = img.getHeight(null);
			
		}	
		catch(Exception ex) {
			logger.error( "Create(): ",ex);
		}
		boolean isImageFileFound = false;
		if(w != -1 && h != -1) {
			isImageFileFound = true;
		}
		return isImageFileFound;	
	}                            


	/**
	 *  This function is to add a new picture image handle to pBitmap_Array.
	 *
	 */
	public final void AddNewPicture(String szPicFName)
	{
		
		Toolkit.getDefaultToolkit();

		Image newImage = null; 
		String imgSuffix = getSuffix(szPicFName);
		
		// BMP files are decoded by BMPLoader, and every other suffix by ImageIO.
		if(imgSuffix.equalsIgnoreCase("bmp")) {
			try {
				newImage = BMPLoader.read(new FileInputStream(szPicFName));
			} catch (Exception e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			}
			
		} else {
			try{
				newImage = ImageIO.read(new File(szPicFName));
			}catch (IOException e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			} catch(Throwable th) {
				if(!(th instanceof ThreadDeath)) {
					Utilities.displayOutOfMemoryDialog();			
					Utilities.cleanUpGarbageMemory();
				}
			}
		}
		// The bitmap is added only if GalleryUtils accepts the file, whether or not the decode
		// above succeeded.
		if (GalleryUtils.isValidImage(szPicFName, true)) {	
			IWBitmap ptr = new IWBitmap();
			ptr.Create(newImage);
			ptr.imageType = 2;
			_pBitmap.add(ptr);
			iwEvent.EventBMPCREATED(ptr, true);
			dList = new DisplayList();
			// 306: bitmap entity
			dList.eType = 306;
			// Display list entries refer to a bitmap by its index in _pBitmap, here the element
			// just appended.
			dList.ptr = _pBitmap.size()-1;
			addEntityToLayer(dList);
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(): szPicFName = " + szPicFName);
		}
		return;
	}

	public final void AddNewPictureForLinux(String szPicFName)
	{		
		Toolkit tkIns = Toolkit.getDefaultToolkit();

		Image ptrImg = null;            
		String imgSuffix = getSuffix(szPicFName);
		if(imgSuffix.equalsIgnoreCase("bmp")) {
			try {
				ptrImg = BMPLoader.read(new FileInputStream(szPicFName));
			} catch (Exception e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			}
		} else {
			// Toolkit.createImage loads the image lazily, so its pixels may not be ready when
			// Create runs.
			ptrImg = tkIns.createImage(szPicFName);
		}

		if (GalleryUtils.isValidImage(szPicFName, true)) {	
			IWBitmap ptr = new IWBitmap();
			ptr.Create(ptrImg);
			ptr.imageType = 2;
			_pBitmap.add(ptr);
			iwEvent.EventBMPCREATED(ptr, true);
			dList = new DisplayList();
			dList.eType = 306;
			dList.ptr = _pBitmap.size()-1;
			addEntityToLayer(dList);		 
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(): szPicFName = " + szPicFName);
		}
		return;
	}
	
	/**
	 * Function to get the image file suffix.
	 * 
	 * @param imgFileName
	 * @return Image suffix. 
	 */
	public final String getSuffix(String imgFileName) {
		
		String imgSuffix = "";
		// idx > 0 rejects names that start with their only dot, and the length check rejects a
		// trailing dot. "photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and ".bmp" or "file." give
		// "". A null name throws.
		int idx = imgFileName.lastIndexOf('.');
		if(idx > 0 && idx < imgFileName.length() -1) {
			imgSuffix = imgFileName.substring(idx+1).toLowerCase();
		}
		
		return imgSuffix;
	}
	
	/**
	 *  This function is to add a new picture image handle to pBitmap_Array.
	 *
	 *	@param	pImage	content image handle
	 *	@param  x coordinate of the place to add new picture
	 *	@param  y coordinate of the place to add new picture
	 *	@param  useMBRHeight on Mac, whether the menu bar height adjustment uses the extended Create
	 *	@param  isAddingAtStart whether the entity is added at the start of the layer
	 */
	public final void AddNewPicture(Image pImage, int x, int y, boolean useMBRHeight, boolean isAddingAtStart)
	{		
		// 31457280 bytes is 30 * 1024 * 1024, i.e. 30 MiB. Nothing is added when the image is null
		// or this memory limit is reached.
		if(pImage ==null || Utilities.isAvailableFreeMemoryLimitReached(31457280L)) {
			logger.warn( "AddNewPicture(...): Failed to add new picture.  "
					+ "Argument for imageEntity was null.");
			return;
		}
		
		IWBitmap ptr = new IWBitmap();		
		if(Constants.MAC)
		{
			// On Mac the y coordinate is shifted up by the menu bar height, except when inserting
			// an equation image without useMBRHeight.
			if(useMBRHeight)
				ptr.Create(pImage, x, y-Constants.interwrite.JNIInterface.getMBarHeight1(), true, currentLayer);
			else
				if(Constants.INSERT_EQUATION_IMAGE)ptr.Create(pImage, x, y, currentLayer);
				else ptr.Create(pImage, x, y-Constants.interwrite.JNIInterface.getMBarHeight1(), currentLayer);
		}
		else
			ptr.Create(pImage, x, y, currentLayer);
		
			if(Constants.stampCase == 1)
			{
				ptr.imageType = 1;
			}
			else
			{
				ptr.imageType = 2;
			}

			_pBitmap.add(ptr);

			dList = new DisplayList();
			dList.eType = 306;
			dList.ptr = _pBitmap.size()-1;
			// Entities added at the start of the layer record no BMPCREATED event.
			if (isAddingAtStart) {
				addEntityToLayerAtStart(dList);
				
			} else {
				iwEvent.EventBMPCREATED(ptr, true);
				addEntityToLayer(dList);
			}
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(4args): Done!");
		
	}

	/**
	 * Converts selected polylines to the corresponding text.
	 */
	public void convertSelectedPolylinesToText() {

		String convertedText = "";
		int numSelected = IWSelect.getNumSelected();
	
		if(numSelected > 0) {

			ArrayList selectedPolylines = new ArrayList(20);
			boolean first = true;
			DisplayList selectEntity;
					
			for(int i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					// Only polylines in mode 101 are recognised; every other selected entity is
					// skipped.
					if(((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(selectEntity.ptr)).plMode == 101)
					{
						selectedPolylines.add(((IWPolyline)getPLines().get(selectEntity.ptr)).getAllXYValues(true));
						((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
						iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);
					}
					break;
					// other entity types are ignored
				}
				// first is cleared after the first selected entry whatever its type, so a
				// non-polyline first entry leaves every erase event with first false.
				first = false;
			}

			if(!selectedPolylines.isEmpty()) {

				try {
					// If recognition throws, convertedText stays "" and an empty text entity is
					// still added.
					convertedText = UnstructuredInputRecognition.convertPolylines(selectedPolylines);
				} catch(Exception ex) {
					logger.error("converHWRToolPolylinesToText(): Error occurred while converting polylines.", ex);
				}

				// The text is placed at the top-left of the original selection bounds.
				Constants.interwrite.annotation.addTextEntity(convertedText,
						IWSelect.orgSelectedBR.x,
						IWSelect.orgSelectedBR.y,
						false);
				
				IWSelect.CancelSelection();
				IWSelect.ClearSelection();				
				Constants.DRAWINGSLATE.repaint();
			}
		}
		
		logger.debug("convertSelectedPolylinesToText(): Done!");
	}
	
	public void convertSelectedPolylinesToEqnImage() {
		int numSelected = IWSelect.getNumSelected();
		if(numSelected > 0) {

			ArrayList selectedPolylines = new ArrayList(20);
			boolean first = true;
			DisplayList selectEntity;
			
			ArrayList polylines = new ArrayList();
					
			for(int i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(selectEntity.ptr);
					// Every selected polyline is collected here, while only mode 101 ones are sent
					// to recognition.
					polylines.add(iwp);
					if(iwp.plMode == 101) {
						selectedPolylines.add(((IWPolyline)getPLines().get(selectEntity.ptr)).getAllXYValues(true));
						((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
						iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);
					}
					break;
					// other entity types are ignored
				}
				first = false;
			}

			if(!selectedPolylines.isEmpty()) {				
				try {
					HWRConversionTimerTask.convertPolylinesToEquation(selectedPolylines, polylines, true);
				} catch(Exception ex) {
					logger.error("convertSelectedPolylinesToEqnImage(): Error occurred while converting polylines.", ex);
				}
			}
		}
		
		logger.debug("convertSelectedPolylinesToEqnImage(): Done!");
	}


	/**
	 *  The function IWImage::GroupEntities() is designed to select multiple objects as one object.
	*/
	public final void GroupEntities()
	{
		int numSelected = IWSelect.getNumSelected();

		// Grouping needs at least two selected entities.
		if(numSelected > 1)
		{
			visibleLayer = (IWLayer)layerList.get(currentLayer);
			Annotation.disableEnabledPanels();
			IWGroup newGR = new IWGroup();
			int foundIndex;
			int i;
			int indexPlace = -1;

			DisplayList selectEntity;
			boolean first = true;

			for(i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					// Each member is copied into the group, and the original is marked erased with
					// an erase event, so the group replaces it on the page.
					newGR.Add(((IWPolyline)getPLines().get(selectEntity.ptr)));
					((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
					iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);			
					break;
				case 306:
					newGR.Add(_pBitmap.get(selectEntity.ptr));
					_pBitmap.get(selectEntity.ptr).isErased = true;
					iwEvent.EventBMPEDITER (_pBitmap.get(selectEntity.ptr),first);
					break;
				case 302:
					newGR.Add(_pText.get(selectEntity.ptr));
					_pText.get(selectEntity.ptr).isErased = true;
					iwEvent.EventTXEDITER (_pText.get(selectEntity.ptr),first);
					break;
				case 312:
					newGR.Add(_pShape.get(selectEntity.ptr));
					_pShape.get(selectEntity.ptr).isErased = true;
					iwEvent.EventSHAPEEDITER (_pShape.get(selectEntity.ptr),0,first);
					break;
				case 315:
					IWHiliter hiliter = _pHiliter.get(selectEntity.ptr);
					newGR.Add(hiliter);
					hiliter.isErased = true;
					// A hiliter of entityType 99 wraps a polyline (iwp); otherwise it wraps a
					// shape (iws). The wrapped entity is erased together with it.
					if(hiliter.entityType == 99) {
						hiliter.iwp.isErased = true;
					} else {
						hiliter.iws.isErased = true;
					}
					iwEvent.EventHILITEREDITER(_pHiliter.get(selectEntity.ptr),first);
					break;
				case 307:
					// Nested groups are added as a new IWGroup built from the selected one before
					// the selected one is marked erased.
					newGR.Add(new IWGroup(_pGroup.get(selectEntity.ptr)));
					_pGroup.get(selectEntity.ptr).isErased = true;
					iwEvent.EventGRPEDITER (_pGroup.get(selectEntity.ptr),first);
				}
				first = false;
				foundIndex = DisplayList.FindInDLArray(visibleLayer.dlArray,
						selectEntity.eType,
						selectEntity.ptr);
				// the group takes the display list position of the first selected entity found
				if(foundIndex >= 0 && indexPlace < 0)
				{
					indexPlace = foundIndex;
				}
			}

			newGR.CalculateGRect();
			_pGroup.add(newGR);
			dList = new DisplayList();
			dList.eType = 307;
			dList.ptr = _pGroup.size()-1;
			// indexPlace must have been found; it stays -1 if no selected entity is in the visible
			// layer's dlArray, and add(-1, ...) then throws.
			visibleLayer.dlArray.add(indexPlace, dList);
			// first is false here because at least two entities were processed. The group is read
			// from the current image's _pGroup, which is the new group only when this instance is
			// the current image.
			iwEvent.EventGRPCREATED(Constants.DRAWINGSLATE.currentImage._pGroup.get(dList.ptr), first);
			IWSelect.CancelSelection();
			IWSelect.ClearSelection();			
			Constants.DRAWINGSLATE.repaint();
		}
		logger.debug( "GroupEntities(): Done!");
	}
}
