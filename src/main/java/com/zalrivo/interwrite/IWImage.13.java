package com.zalrivo.interwrite;

import com.zalrivo.interwrite.multiinput.MUDevice;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * Holds one page's entities in per-type arrays, plus the layers that order them. A DisplayList
 * names an entity by eType (301 polyline, 302 text, 306 bitmap, 307 group, 312 shape, 315 hiliter)
 * and by ptr, its index in the matching array. Removing an array entry would therefore shift the
 * index held by every later DisplayList.
 */
public final class IWImage {

    // Entity arrays.
    public ArrayList<IWPolyline> _pLines= null;
    public ArrayList<IWText> _pText= null;
    public ArrayList<IWShape> _pShape= null;
    public ArrayList<IWHiliter> _pHiliter= null;
    public ArrayList<IWBitmap> _pBitmap= null;
    public ArrayList<IWGroup> _pGroup= null;
    public ArrayList<IWBAdditionalItemProps> gwbItems=null;


    private byte[] bkgdImageArray;

    /**
     * Static, so every IWImage shares it and each method below overwrites it. startPLine returns
     * the object it holds at that moment.
     */
    private static DisplayList dList;

    public int pageType=0;
    IWLayer visibleLayer= null;
    ArrayList layerThumbnails= new ArrayList();
    public ArrayList layerList=new ArrayList();
    public int currentLayer=0;

    public IWEvent iwEvent= new IWEvent();

    private static final Logger logger = Logger.getLogger(IWImage.class);

    //Index where the swap is performed while moving entities forward or backward.
    public int swapIndexMFB=0;

    private int notesCounter= -1;
    private Dimension noteSize= null;

    private float notesWidthScaleFactor= 0.73f; //factor by which the notes thumbnail size be reduced.
    private float notesHeightScaleFactor= 0.92f;

    static boolean isLayerChanged = false;

    /**
     * Ungroups the selected grouped entities.
     */
    public final void unGroupEntities(){
        IWGroup gr= null;

        int numSelected = IWSelect.getNumSelected();
        if (numSelected > 0){
            boolean setMJ = true;
            int loopIdx;
            DisplayList selectedDL= null;

            int layerOrderIndex=0;
            visibleLayer=(IWLayer)layerList.get(currentLayer);

            for (loopIdx=0; loopIdx < numSelected; loopIdx++){
                selectedDL = (DisplayList) IWSelect.getSelectedDLArray().get(loopIdx);

                DisplayList groupDL = null;
                // 307 = group entity
                if ((selectedDL.eType == 307) && ((gr = _pGroup.get(selectedDL.ptr)) != null)) {
                    //insert the group's entities right after the group's position in the layer.
                    layerOrderIndex=DisplayList.FindInDLArray(visibleLayer.dlArray, selectedDL.eType, selectedDL.ptr);
                    // A group found at index 0 keeps this value, and so does one not found (-1).
                    // With -1, its members go on the end of the layer. Otherwise members are
                    // inserted right after the group, and layerOrderIndex++ below keeps them in
                    // group order: a group at 3 puts its members at 4, 5 and 6.
                    if(layerOrderIndex > 0){
                        layerOrderIndex+=1;

                        // Inserting at size() would equal appending, and -1 selects the append
                        // branch below.
                        if(layerOrderIndex >= visibleLayer.dlArray.size())
                            layerOrderIndex=-1;
                    }

                     // The group is flagged erased, not removed, so the other entries in _pGroup
                     // and every ptr held by a DisplayList keep their positions.
                     gr.isErased=true;
                    // Only the first event of the whole call passes setMJ true; every later event
                    // passes false.
                    iwEvent.EventGRPEDITER(gr,setMJ); //true setMJ
                    setMJ=false;

                    int uiGroupEntNum;
                    for (uiGroupEntNum=0; uiGroupEntNum< gr.getDLArraySize(); uiGroupEntNum++){
                        groupDL = (DisplayList) gr.getDLArray().get(uiGroupEntNum); //This dList holds the entity type-ptr combination.
                        switch (groupDL.eType){
                            case 301: // polyline
                                // Each member is copied onto the end of this image's own array,
                                // and the new DisplayList points at that slot. With 4 polylines
                                // already present, the copy goes to index 4 and ptr is 4.
                                int polyline = getPLines().size();
                                getPLines().add(new IWPolyline());
//TODO:need to check if Copy() fails.
                                ((IWPolyline) getPLines().get(polyline)).Copy((IWPolyline) gr._pLines.get(groupDL.ptr));
                                ((IWPolyline) getPLines().get(polyline)).isErased = false;
                                dList = new DisplayList();
                                dList.eType = 301;
                                dList.ptr = polyline;
                                if(layerOrderIndex >= 0)
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                else
                                    visibleLayer.dlArray.add(dList);

                                iwEvent.EventPLCREATED((IWPolyline) getPLines().get(dList.ptr), setMJ);
                                break;
                            case 302: // text
                                int text  = _pText.size();
                                _pText.add(new IWText((IWText) gr._pText.get(groupDL.ptr)));
                                IWText iwt = _pText.get(text);
                                iwt.textBR.setBounds(iwt.CalculateBoundaries(iwt.angleRotated, iwt.orgRect));
                                iwt.isErased = false;
                                dList = new DisplayList();
                                dList.eType = 302;
                                dList.ptr = _pText.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventTXCREATED(_pText.get(dList.ptr), setMJ);
                                break;
                            case 306: // bitmap
                                  int bitmap  = _pBitmap.size();
                                //  push a new IWBitmap onto the array
                                _pBitmap.add(new IWBitmap((IWBitmap) gr._pBitmap.get(groupDL.ptr)));
                                 //	calculate the boundaries for the bitmap, and
                                 _pBitmap.get(bitmap).CalculateBoundaries();

                                 // 	initialize its erased flag, w/ FALSE
                                 _pBitmap.get(bitmap).isErased = false;
                                  dList = new DisplayList();
                                 dList.eType = 306;
                                 dList.ptr = _pBitmap.size() - 1;
                                 if (layerOrderIndex >= 0) {
                                        visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                 }
                                 else {
                                      visibleLayer.dlArray.add(dList);
                                 }
                                iwEvent.EventBMPCREATED(_pBitmap.get(dList.ptr), setMJ );
                                 break;
                            case 307: // group
                                 int grp = _pGroup.size();
                                 //  push a new IWGroup onto the array
                                _pGroup.add(new IWGroup((IWGroup) gr._pGroup.get(groupDL.ptr)));
                                // calculate the rect for the group, and
                                _pGroup.get(grp).CalculateGRect();
                                // initialize its erased flag, w/ FALSE
                                _pGroup.get(grp).isErased = false;
                                dList = new DisplayList();
                                dList.eType = 307;
                                dList.ptr = _pGroup.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventGRPCREATED(_pGroup.get(dList.ptr), setMJ);
                                break;
                            case 312: // shape
                                int shape = _pShape.size();
                                _pShape.add(new IWShape());
                                IWShape is = _pShape.get(shape);
                                is.Copy((IWShape) gr._pShape.get(groupDL.ptr));
                                is.shapeBR.setBounds(is.CalculateBoundaries(is.angleRotated, is.orgBR));
                                is.isErased = false;
                                dList = new DisplayList();
                                dList.eType = 312;
                                dList.ptr = _pShape.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventSHAPECREATED(_pShape.get(dList.ptr), setMJ);
                                break;
                            case 315: // hiliter
                                int hiliter = _pHiliter.size();
                                _pHiliter.add(new IWHiliter());
                                IWHiliter ih = _pHiliter.get(hiliter);
                                ih.Copy((IWHiliter) gr._pHiliter.get(groupDL.ptr));
                                ih.isErased = false;
                                ih.isSelected = false;
                                // 99 marks a polyline hiliter; any other value uses the shape.
                                if (ih.entityType == 99) { // polyline hiliter
                                    IWPolyline ip = ih.iwp;
                                    ih.iwp.isSelected = false;
                                    ip.isErased = false;
                                }
                                else {
                                    IWShape is0 = ih.iws;
                                    ih.iws.isSelected = false;
                                    is0.isErased = false;
                                    ih.iws.shapeBR.setBounds(ih.iws.CalculateBoundaries(ih.iws.angleRotated, ih.iws.orgBR));
                                }
                                dList = new DisplayList();
                                dList.eType = 315;
                                dList.ptr = _pHiliter.size() - 1;
                                // In this case the event is raised before the entry enters the
                                // layer; the other cases insert first.
                                iwEvent.EventHILITERCREATED(_pHiliter.get(dList.ptr), setMJ);
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                break;
                        }
                    } //for uiGroupEntNum
                }
            }
            // The selection still refers to the groups that are now erased, so it is dropped.
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            Constants.DRAWINGSLATE.repaint();
        }

        logger.debug("unGroupEntities(): Done!");
     }

    /**
     * Moves the selected entities to the front of the current layer.
     */
    public final void MoveSelectedToFront(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopindx=0;loopindx<numSelected;loopindx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopindx);
		    int entityId= DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
		    if(entityId >= 0){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(entityId);
                        visibleLayer.dlArray.remove(entityId);
                        // The end of dlArray is the front. Entities move in selection order, so
                        // the last one selected ends up on top.
                        visibleLayer.dlArray.add(dList);
                        iwEvent.EventORDEDIT(visibleLayer.dlArray,dList, entityId, 1601, setMJ, entityId);
                     }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedToFront(): Done!");
    }

    /**
     * Moves the selected entities to the back of the current layer.
     */
    public final void MoveSelectedToBack(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
               int index=0;
		for(int loopIndx=0;loopIndx<numSelected;loopIndx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopIndx);
            int entityid= DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                if(entityid >= 0){
                    dList=new DisplayList();
                    dList=visibleLayer.dlArray.get(entityid);
                    visibleLayer.dlArray.remove(entityid);
                    // index counts the entities already moved, so they keep their selection order
                    // at the back: the first goes to 0, the second to 1.
                    visibleLayer.dlArray.add(index++, dList);

                    // index has already been incremented here, so it is one past the new position.
                    iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, entityid, 1602, setMJ, index);
                }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedToBack(): Done!");
    }

    /**
     * Moves each selected entity one position forward, past the next non-erased entity.
     */
    public final void MoveSelectedForward(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopindx=0;loopindx<numSelected;loopindx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopindx);
		    int zOrderIdx=DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                    // The last entry is already at the front and has nothing to pass.
                    if(zOrderIdx >= 0 && zOrderIdx < visibleLayer.dlArray.size()-1){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(zOrderIdx);
                        int swpindx=0;
                        // A false result returns from the whole method. The repaint and
                        // drawLayerImage at the end are then not reached, even for entities
                        // already moved earlier in this loop.
                        if(!canMoveEntityFwdBwd(true,zOrderIdx+1))
                            return;
                         swpindx=swapIndexMFB;
                            // Removing first shifts every later entry down by one, so inserting at
                            // swpindx puts the entity just after the live entry that was found.
                            // Example: entity at 2, erased entry at 3, live entry at 4. After
                            // removal the live entry sits at 3 and the entity goes in at 4, above
                            // it.
                            visibleLayer.dlArray.remove(zOrderIdx);
                            visibleLayer.dlArray.add(swpindx, dList);

                            iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, zOrderIdx, 1603, setMJ, swpindx);
                        }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedForward(): Done!");
    }

    /**
     * Moves each selected entity one position backward, past the previous non-erased entity.
     */
    public final void MoveSelectedBackward(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopIndx=0;loopIndx<numSelected;loopIndx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopIndx);
		    int entid=DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                    // The entry at index 0 is already at the back.
                    if(entid > 0){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(entid);
		        int swapindx=0;
                        if(!canMoveEntityFwdBwd(false,entid-1))
                            return;

                        swapindx=swapIndexMFB;
                        // The found index is below entid, so the removal does not shift it, and
                        // the entity lands just before that live entry. Example: entity at 5,
                        // erased entry at 4, live entry at 3. The entity goes in at 3 and the live
                        // entry moves to 4.
                        visibleLayer.dlArray.remove(entid);
                        visibleLayer.dlArray.add(swapindx,dList);
                        iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, entid, 1604, setMJ, swapindx);
                    }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedBackward(): Done!");
    }

   /**
    * Types not listed here count as not erased. ptr must be a valid index into the matching array.
    */
   private boolean isEntityErased(DisplayList testDl){
       boolean isErased=false;
       switch(testDl.eType){
            case 301:
                isErased = _pLines.get(testDl.ptr).isErased;
                break;
            case 302:
                isErased = _pText.get(testDl.ptr).isErased;
                break;
            case 307:
                isErased = _pGroup.get(testDl.ptr).isErased;
                break;
            case 306:
                isErased = _pBitmap.get(testDl.ptr).isErased;
                break;
            case 312:
                isErased = _pShape.get(testDl.ptr).isErased;
                break;
           case 315:
                isErased = _pHiliter.get(testDl.ptr).isErased;
                break;
       }//switch(processed dl)
       return isErased;
  }

    /**
     * Scans from index toward the end (isFwd) or toward the start for the first entry that is not
     * erased, so a move always passes a visible entity. index must be a valid position in dlArray.
     */
    private boolean canMoveEntityFwdBwd(boolean isFwd, int index){
        boolean found=false;

        int maxLayerSize=0;
        int i=0;

        if(isFwd){
            maxLayerSize=visibleLayer.dlArray.size()-1;
            for(i=index;i<=maxLayerSize;i++){
                DisplayList currDl=visibleLayer.dlArray.get(i);
                if(!isEntityErased(currDl)){
                    found=true;
                    break;
                }
            }
        }
        else{
            for(i=index;i>=0;i--){
                DisplayList currDl=visibleLayer.dlArray.get(i);
                if(!isEntityErased(currDl)){
                    found=true;
                    break;
                }
            }
        }
        //Finally set this value
        swapIndexMFB=i;

        return found;
    }

    /**
     * @return the bkgdImageArray
     */
    public byte[] getBkgdImageArray() {
        return bkgdImageArray;
    }

    /**
     * @return the _pLines
     */
    public synchronized ArrayList getPLines() {
        return _pLines;
    }

    public synchronized ArrayList getPHiliter() {
        return _pHiliter;
    }

    public synchronized ArrayList getGWBItems() {
        return gwbItems;
    }

    /**
     * Starts a new polyline for the given device and adds it to the current layer.
     * @return DL, or null if the polyline could not be added to the layer
     */
        public final synchronized DisplayList startPLine(int deviceID){
             // The polyline stays locked from here until endPLine unlocks it.
             IWPolyline polyButton = new IWPolyline();

             polyButton.setLocked(true);
             logger.debug("startPLine(): deviceID = " + deviceID);
             if (polyButton != null){
                 MUDevice device=getMUDevice(deviceID);
                 int clr=device.getCurrentPenColor().getRGB();
                 int pen=device.getPenWidth();
                 polyButton.Start(clr, pen, 101, 255, 0, 0);

                 getPLines().add(polyButton);
                 // The device remembers the new polyline by its index in _pLines. addPLineVector
                 // and endPLine use that index, and -1 means no stroke is in progress.
                 device.setCurrentPolylinePointer(getPLines().size() - 1);
                 dList = new DisplayList();
                 dList.eType = 301;
                 dList.ptr = device.getCurrentPolylinePointer();
                 boolean bRc = addEntityToLayer(dList);
                  // If the layer refuses the entry, the polyline is taken back out and null is
                  // returned.
                  if(!bRc){
                     getPLines().remove(polyButton);
                     dList=null;
                 }

             }else{
                dList = null;
             }

            return dList;
        }

        public final synchronized boolean addPLineVector(int muID, Point point, Point point0, boolean visible, Graphics2D graphics2d){
             boolean bRc = true;
             IWPolyline polyButton = null;

             // With no stroke in progress, the point is ignored and true is still returned.
             if (getMUDevice(muID).getCurrentPolylinePointer() >= 0){
                  try{
                      polyButton  = (IWPolyline) getPLines().get(getMUDevice(muID).getCurrentPolylinePointer());
                       polyButton.setVisible(visible);
                       polyButton.Add(muID, point, point0, Constants.ZEROOFFSET);
                 } catch(Exception e){
                        logger.debug("addPLineVector(): Failed to add PLineVector.", e);
                        bRc = false;
                 }
              }
              return bRc;
        }//addPLineVector


        public final synchronized void endPLine(int muID, Point lastPoint){
             logger.debug("endPLine(): deviceID = " + muID);
             IWPolyline polyButton = null;

             if (getMUDevice(muID).getCurrentPolylinePointer() >= 0){
                  polyButton = (IWPolyline) getPLines().get(getMUDevice(muID).getCurrentPolylinePointer());
                  polyButton.End(lastPoint);
                  // Resetting to -1 makes later addPLineVector and endPLine calls for this device
                  // do nothing until startPLine runs again.
                  getMUDevice(muID).setCurrentPolylinePointer(-1);
                  polyButton.setLocked(false);
             }
        }//endPLine

         public synchronized IWPolyline getIWPolyline(DisplayList dList) {
              IWPolyline polyButton = null;
              polyButton = (IWPolyline) getPLines().get(dList.ptr);
            return polyButton;
         }

         private MUDevice getMUDevice(int muID){
             MUDevice mu = Constants.interwrite.getSelectedMUDevices().getDevice(muID);
            return mu;
         }

         /**
          * Changes the layer in which item is placed
          * @param storedOrgL index of the layer the selected entities are in
          * @param layerNumber index of the destination layer
          */
        public final void changeLayerForSelectedEntities(int storedOrgL, int layerNumber){
                visibleLayer=(IWLayer)layerList.get(storedOrgL);
                IWLayer curr_Layer = (IWLayer)layerList.get(layerNumber);

                logger.debug("changeLayerForSelectedEntities(): orgLayerNum = " + storedOrgL + ",newLayerNum = " + layerNumber);
                int indx,numSelected=IWSelect.getNumSelected();
                boolean setMJ=true;
                 if(numSelected>0){
                       for(indx=0;indx<numSelected;indx++){
                           DisplayList selectDL =(DisplayList) IWSelect.getSelectedDLArray().get(indx);
                           int removeEntid = DisplayList.FindInDLArray(visibleLayer.dlArray, selectDL.eType, selectDL.ptr);
                           if(removeEntid!=-1)
                           {
                                dList = new DisplayList();
                                dList=visibleLayer.dlArray.get(removeEntid);
                                visibleLayer.dlArray.remove(removeEntid);
                                // The moved entity goes on the end of the destination layer, which
                                // is its front.
                                curr_Layer.dlArray.add(dList);
                                isLayerChanged=true;
                           }
                                // Raised for every selected entity, whether or not it was found in
                                // the source layer. Only the first event passes setMJ true.
                                iwEvent.EventCHNGLAYER(dList, storedOrgL, layerNumber, setMJ);
                                setMJ=false;
                      }
                 }
                drawLayerImage(currentLayer);//draws current layer
                drawLayerImage(layerNumber);//draws the destination layer
        }


         /**
          * overloaded version with the given entity as parameter.
          * @param selectDL the entity to move
          * @param storedOrgL index of the layer the entity is in
          * @param layerNumber index of the destination layer
          */
        public final void changeLayerForSelectedEntities(DisplayList selectDL, int storedOrgL, int layerNumber){
                visibleLayer=(IWLayer)layerList.get(storedOrgL);
                IWLayer curr_Layer = (IWLayer)layerList.get(layerNumber);

                logger.debug("changeLayerForSelectedEntities(): orgLayerNum = " + storedOrgL + ",newLayerNum = " + layerNumber);
                int removeEntid = DisplayList.FindInDLArray(visibleLayer.dlArray ,selectDL.eType ,selectDL.ptr );
                if(removeEntid!=-1){
                      dList=new DisplayList();
                      dList=visibleLayer.dlArray.get(removeEntid);
                      visibleLayer.dlArray.remove(removeEntid);
                      curr_Layer.dlArray.add(dList);
                 }
                 drawLayerImage(currentLayer);//draws current layer
                 drawLayerImage(layerNumber);//draws the destination layer
                 // Unlike the selection version, this one also repaints the slate and refreshes
                 // the thumbnails and the layer manager.
                 Constants.DRAWINGSLATE.repaint();
                 updateLayerThumbnails();
                 updateLayerManager();
        }

        /**
         * Returns the layer thumbnail button whose on-screen bounds contain the given point, or null if there is none.
         */

      public JButton isMousePointerOverLayerThumbnail(Point mousePosition) {
                logger.debug("isMousePointerOverLayerThumbnail(): Point = " + mousePosition);
                //create a bounds for the visible JButtons, and check to see if the mousePosition lies in any of them.
                Rectangle bounds;

                //loop through the layerThumbnails from the last entry to the first.
                for(int i=layerThumbnails.size()-1; i>=0; i--)
                {
                    JButton jb = (JButton)layerThumbnails.get(i);
                    bounds = new Rectangle(jb.getBounds());
                    // Bounds are moved to screen coordinates, so mousePosition must be in screen
                    // coordinates too. getLocationOnScreen throws IllegalComponentStateException
                    // for a button that is not showing on screen.
                    bounds.setLocation(jb.getLocationOnScreen());
                    if(bounds.contains(mousePosition))
                    {
                        return jb;
                    }
                }
                return null;
        }

        /**
         * @return the notesCounter
         */
        public int getNotesCounter() {
                return notesCounter;
        }

        /**
         * @param notesCounter the notesCounter to set
         */
        public void setNotesCounter(int notesCounter) {
                this.notesCounter = notesCounter;
        }


        public Dimension getNoteSize() {
            return noteSize;
        }

            public void setNoteSize(int width, int height) {
                // Only the first call takes effect; later calls leave the size unchanged. Values
                // are scaled down and truncated: 400 by 300 gives 292 by 276.
                if(this.noteSize == null){
                    width = (int)(notesWidthScaleFactor * width);
                    height = (int)(notesHeightScaleFactor * height);
                    this.noteSize = new Dimension(width,height);
                }
        }

         // @return the pageType
        public int getPageType() {
            return pageType;
        }

        // @param pageType the pageType to set
         public void setPageType(int pageType) {
            this.pageType = pageType;
        }



}
