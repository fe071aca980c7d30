package com.zalrivo.interwrite;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

// This file shows part 3 of 13 of the IWImage class. This part covers copying image state and
// adding, inserting and splitting polylines, lines, text, shapes, hiliters and bitmaps.
// Members used here and declared in other parts:
//   public void createLayer(IWLayer layer, boolean z)
//   void resetLayer(int i, boolean z)
//   public void setLayerManagerButtons()
//   public void updateLayerManager()
//   public void updateLayerThumbnails()
//   public void makeCurrentLayerVisible()
//   public void setBackgroundSetMutex(boolean isBackgroundSet)
//   public boolean getBackgroundSetMutex()
//   public final boolean AddGroup(IWGroup group)
//   public synchronized boolean addEntityToLayer(DisplayList list) throws NullPointerException
//   public synchronized boolean addEntityToLayer(DisplayList list, int i) throws NullPointerException
//   public synchronized ArrayList getPLines()
public final class IWImage {
  // This class and methods store all the data for one "page" of data.
  // This data consists of handwritten data and a background image.  The background
  // image can be a scaled version of the entire deskTop.  The background compressed 
  // byte[] array is stored along with the image set by the "copyImageData(...)" method.
  //
  // The handwritten data is stored in ArrayLists having "arrays" for polylines, text,
  // shapes, etc.

  public ArrayList<IWLine> _pLine; // Array; line objects.
  public ArrayList<IWText> _pText; // Array; text objects.
  public ArrayList<IWShape> _pShape; // Array; shape objects.
  public ArrayList<IWHiliter> _pHiliter; // Array; hiliter objects.
  public ArrayList<IWBitmap> _pBitmap; // Array; Bitmap objects.
  public ArrayList<IWGroup> _pGroup; // Array of GROUP objects.
  public int imageWidth; // width, in pixels, of attached image
  public int imageHeight; // height, in pixels, of attached image
  private Image bkgdImage = null; 
  private byte[] bkgdImageArray; // The compressed background image bytes

	private int compressedSize;

  /**
   * Static, so one in-progress polyline index is shared by every IWImage. EndPLine sets it to -1,
   * and the AddPLineVector methods ignore input while it is negative. It starts at 0, not -1.
   */
  private static int CurrentPLine; // the index of the current PolyLine
  /**
   * Static scratch entry reused by every add method; each call replaces it with a new DisplayList
   * before handing it to a layer or group.
   */
  private static DisplayList dList;

  public int pageType;
  
  /**
   * The List of layers in the Current DataSlate Page
   */
  public ArrayList layerList = new ArrayList();

  /**
   * The current layer in the DataSlate page.
   */
  
  public IWLayer layer = null;

  /**
   * The data type identifying the current layer in the Drawing Slate
   */
  public int currentLayer = 0;

  public IWEvent        iwEvent     = new IWEvent();

  private static final Logger logger = Logger.getLogger(IWImage.class);

  int pageBackGroundColor;
  boolean gridPageUseGridPageVerticalLine = true;
  boolean gridPageUseGridPageHorizontalLine = true;
  int gridPageVerticalLineSpacing = 0;
  int gridPageHorizontalLineSpacing = 0;
  int gridPageLineColor;
  int gridPageLineWidth;
  int gridPageLineStyle;
  int gridPageVerticalLineColor;
  int gridPageVerticalLineWidth;
  int gridPageVerticalLineStyle;
  boolean gridPageCenterGridStatus;
  boolean gridPageAddTitleBoxStatus;
  
  int bitMapPageBackGroundType = 2;

  int calendarPageType = 1;
  int calendarPageLineColor;
  int calendarPageTextColor;
  boolean calendarPageStartOnMonday = true;
  int calendarPage_Month;
  int calendarPage_Year;
  int calendarPage_Week[] = {1, 2, 3, 4, 5, 6, 7};				// custom week attributes
  int normalCalendarPage_Week[] = {1, 2, 3, 4, 5, 6, 7};		// original week attributes

  int gradientPageColor1;
  int gradientPageColor2;
  int gradientPageQuadColor1;
  int gradientPageQuadColor2;
  int gradientPageQuadColor3;
  int gradientPageQuadColor4;
  int gradientType;

  public final void Copy(IWImage source) {
    // This method copies the data in the input "source" to the current object.
    // If the source is a "null" object only the background image is cleared.

    // If the source contains a compressed byte array,
    // that array will be saved along with the Image.

    int x;

    if (!Constants.USE_GLASS_PANE) {
      if (source == null) {
        bkgdImage = null;
        return;
      }

      // waitForID blocks until the image is fully loaded, so getWidth/getHeight below return real
      // sizes rather than -1 for a still-loading image.
      try {
        MediaTracker mt = new MediaTracker(Constants.DRAWINGSLATE);
        mt.addImage(source.bkgdImage, 0);
        mt.waitForID(0);
      } catch (Exception e) {
        logger.error("Copy(): Exception is: ", e);
      }

      bkgdImage = source.bkgdImage;

      if (source != null) {
        imageWidth = bkgdImage.getWidth(null);
        imageHeight = bkgdImage.getHeight(null);
      }

      // Blocks until the source page reports its background as set, polling once a second; an
      // interrupt is logged and the wait goes on, so a source whose flag never turns true stalls
      // this call forever.
      while (!source.getBackgroundSetMutex()) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          logger.error("Copy(): Exception is: ", e);
          e.printStackTrace();
        }
      }
      if (source.bkgdImageArray != null) {
        // The byte array reference is shared with the source, not duplicated; compressedSize
        // follows its length.
        bkgdImageArray = source.bkgdImageArray;
        compressedSize = bkgdImageArray.length;
      }
      
      pageType = source.pageType;
      
      pageBackGroundColor = source.pageBackGroundColor;
      // Only the settings block that matches the page type is copied; fields for other page types
      // keep this page's current values.
      if (pageType == 1003) { 
            gridPageUseGridPageVerticalLine  = source.gridPageUseGridPageVerticalLine;
            gridPageUseGridPageHorizontalLine  = source.gridPageUseGridPageHorizontalLine;
        	gridPageVerticalLineSpacing  = source.gridPageVerticalLineSpacing;
        	gridPageHorizontalLineSpacing  = source.gridPageHorizontalLineSpacing;
        	gridPageLineColor  = source.gridPageLineColor;
        	gridPageLineWidth  = source.gridPageLineWidth;
        	gridPageLineStyle  = source.gridPageLineStyle;
            gridPageVerticalLineColor  = source.gridPageVerticalLineColor;
        	gridPageVerticalLineWidth  = source.gridPageVerticalLineWidth;
        	gridPageVerticalLineStyle  = source.gridPageVerticalLineStyle;
            gridPageCenterGridStatus  = source.gridPageCenterGridStatus;
        	gridPageAddTitleBoxStatus = source.gridPageAddTitleBoxStatus;
        }
        else if (pageType == 1005) { 
          calendarPageType = source.calendarPageType;
            calendarPageLineColor  = source.calendarPageLineColor;
          calendarPageTextColor  = source.calendarPageTextColor;
          calendarPageStartOnMonday  = source.calendarPageStartOnMonday;
          calendarPage_Month  = source.calendarPage_Month;
            calendarPage_Year  = source.calendarPage_Year;
          // Loops over this page's array length, so the source's week arrays must be at least as
          // long; both start with seven entries.
          for (x = 0; x < calendarPage_Week.length; x++) {
            calendarPage_Week[x] = source.calendarPage_Week[x];
            normalCalendarPage_Week[x] = source.normalCalendarPage_Week[x];
          }
        }
        else if (pageType == 1004) {
          bitMapPageBackGroundType = source.bitMapPageBackGroundType;
        }
        else if (pageType == 1007) {
          gradientPageColor1  = source.gradientPageColor1;
          gradientPageColor2  = source.gradientPageColor2;
          gradientPageQuadColor1  = source.gradientPageQuadColor1;
          gradientPageQuadColor2  = source.gradientPageQuadColor2;
          gradientPageQuadColor3  = source.gradientPageQuadColor3;
          gradientPageQuadColor4  = source.gradientPageQuadColor4;
          gradientType = source.gradientType;
        }
      
      // Mirrors the source's flag, which the wait above has already seen as true.
      setBackgroundSetMutex(source.getBackgroundSetMutex());
    }
    
    // Runs whether or not the glass pane is in use. Each display entry's eType picks which source
    // list its ptr indexes: 301 polylines, 302 text, 303 lines, 306 bitmaps, 307 groups, 312
    // shapes, 315 hiliters. Other types are dropped.
    for (x = 0; x < source.layerList.size(); x++) {
      IWLayer srcLayer = (IWLayer)(source.layerList.get(x));
      createLayer(srcLayer, true);

      for(int z=0;z<srcLayer.dlArray.size();z++){
        DisplayList dlist = (DisplayList)srcLayer.dlArray.get(z);
      switch (dlist.eType) {

      case 301:

        // Erased or null entities are skipped. Since each copy is appended to this page's list,
        // ptr values in the copy are renumbered: source ptrs 0, 2, 3 with 1 erased become 0, 1, 2
        // here.
        if ( ( (IWPolyline) source.getPLines().get(dlist.ptr)) != null && !((IWPolyline) source.getPLines().get(dlist.ptr)).isErased
            ) {
          AddPolyline( ( (IWPolyline) source.getPLines().get(dlist.ptr)));
        }
        break;

      case 302:

        if (source._pText.get(dlist.ptr) != null &&
            !source._pText.get(dlist.ptr).isErased) {
          AddText(source._pText.get(dlist.ptr));
        }
        break;

      case 303:

        if (source._pLine.get(dlist.ptr) != null && !source._pLine.get(dlist.ptr).isErased
            ) {
          AddLine(source._pLine.get(dlist.ptr));
        }
        break;

      case 307:
        if (source._pGroup.get(dlist.ptr) != null && !source._pGroup.get(dlist.ptr).isErased) {
          AddGroup(source._pGroup.get(dlist.ptr));
        }
        break;
      case 306:

        if (source._pBitmap.get(dlist.ptr) != null &&
            !source._pBitmap.get(dlist.ptr).isErased
            ) {
          AddBitmap(source._pBitmap.get(dlist.ptr), true);
        }
        break;
      case 312:
        if (source._pShape.get(dlist.ptr) != null && !source._pShape.get(dlist.ptr).isErased
            ) {
          AddShape(source._pShape.get(dlist.ptr));
        }
        break;
      case 315:
        if (source._pHiliter.get(dlist.ptr) != null &&
            !source._pHiliter.get(dlist.ptr).isErased
            ) {
          AddHiliter(source._pHiliter.get(dlist.ptr));
        }
        break;
      default:
        break;
      }
    }
    }
    // After a copy the page is switched back to layer 0: the current layer is reset as inactive,
    // then layer 0 is reset as active, before the layer manager is refreshed.
    if(InterWrite.mode){
    	updateLayerThumbnails();
    	resetLayer(currentLayer, false);
		currentLayer=0;
		resetLayer(currentLayer, true);
		setLayerManagerButtons();
	    if(Constants.interwrite.isMUMode())makeCurrentLayerVisible();
	    updateLayerManager();
    }
    logger.debug("Copy(): Done!");
  }

  public final void copyImageData(BufferedImage sourceImg, byte[] imageByteArray) {
    // getScaledInstance loads its result lazily, hence the MediaTracker wait before reading width
    // and height. The image is scaled to the usable screen area of the current window.
    bkgdImage = sourceImg.
        getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(),
                          Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
    // No background image to load
    if(bkgdImage == null){
      return;
    }    

    try {
      MediaTracker mt1 = new MediaTracker(Constants.DRAWINGSLATE);
      mt1.addImage(bkgdImage, 0);
      mt1.waitForID(0);
    }
    catch (Exception e) {
      logger.error("copyImageData(): Exception is: ", e);
    }

    imageWidth = bkgdImage.getWidth(null);
    imageHeight = bkgdImage.getHeight(null);
    // imageByteArray must be non-null, because its length is read next.
    bkgdImageArray = imageByteArray;
    compressedSize = bkgdImageArray.length;
    // Set last so that a Copy waiting on this page sees the image, size and bytes already in
    // place.
    setBackgroundSetMutex(true);
    logger.debug("copyImageData(): Done!");
  }

 
  /**
   * Stores currentLayer in the polyline, records its index as the in-progress polyline, and files
   * a type 301 display entry under that index.
   */
  public final void StartPLine(int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWPolyline p = new IWPolyline();

      if (p != null) {
        p.Start(pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState, currentLayer);

        getPLines().add(p);

        CurrentPLine = getPLines().size() - 1;

        dList = new DisplayList();
        dList.eType = 301;
        dList.ptr = CurrentPLine;
        addEntityToLayer(dList);

        logger.debug("StartPLine(6args): Done!");
      }
    }

    public final int getCurrentPLine() {
      return CurrentPLine;
    }

    /**
     * Unlike the six-argument form, no layer number is passed to IWPolyline.Start.
     */
    public final void StartPLine(int[] DrawingPointer, int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWPolyline p = new IWPolyline();

      if (p != null) {
        p.Start(DrawingPointer, pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState);

        getPLines().add(p);

        CurrentPLine = getPLines().size() - 1;

        dList = new DisplayList();
        dList.eType = 301;
        dList.ptr = CurrentPLine;
        addEntityToLayer(dList);

        logger.debug("StartPLine(7args): Done!");
      }
    }

    /**
     * The in-progress index is cleared even when no polyline was open, so a later AddPLineVector
     * is ignored until the next StartPLine.
     */
    public final void EndPLine(Point firstPoint) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).End(firstPoint);

        logger.debug("EndPLine(): Done!");
      }
      CurrentPLine = -1;
    }

    public final void AddPLineVector(Point lastPoint, Point firstPoint, Point holdLoc) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).Add(lastPoint,
            firstPoint, holdLoc);
      }
    }

    public final void AddPLineVector(Point lastPoint, Point firstPoint, boolean scaleState, Graphics2D gr, Point holdLoc, double scaleFactor) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).Add(lastPoint, firstPoint, scaleState, gr, holdLoc, scaleFactor);
      }
    }

    /**
     * index is only logged; the polyline is always appended and its display entry points at the
     * new last slot of the given layer. p itself is stored, not a copy of it.
     */
    public final boolean InsertPLineAt(int index, IWPolyline p, int layerNo) {
      if (p == null) {
        return false;
      }

      getPLines().add(p);
      dList = new DisplayList();
      dList.eType = 301;
      dList.ptr = (getPLines().size() - 1);
      addEntityToLayer(dList, layerNo);

      logger.debug("InsertPLineAt(): index = " + index);

      return true;
    }

    /**
     * p must be non-null, since only its iwp is tested. Like InsertPLineAt, index is only logged
     * and the hiliter is appended.
     */
    public final boolean InsertHiliterPLineAt(int index, IWHiliter p, int layerNo) {
      if (p.iwp == null) {
        return false;
      }

      _pHiliter.add(p);

      dList = new DisplayList();
      dList.eType = 315;
      dList.ptr = (_pHiliter.size() - 1);
      addEntityToLayer(dList, layerNo);

      logger.debug("InsertHiliterPLineAt(): index = " + index);

      return true;
    }

    /**
     * This method inserts an Ellipse Entity into the iWImage.
     *
     * @param index                The index into the IWImage
     * @param p                    The Ellipse Entity
     * @return                     True if a successful insert took place
     */
    public final boolean InsertEllipseAt(int index, IWShape p) {
      // Refuses to add when no shape exists yet, or when index is negative, even though index is
      // otherwise only logged.
      if (index < 0 || p == null || _pShape.size() == 0) {
        return false;
      }

      _pShape.add(p);

      dList = new DisplayList();
      dList.eType = 312;
      dList.ptr = (_pShape.size() - 1);
      addEntityToLayer(dList);

      logger.debug("InsertEllipseAt(): index = " + index);

      return true;
    }
    
    /**
     * Splits the polylines and hiliters that were edited by the polyline edit events
     * from the given event number up to the current event.
     * 
     * @param startingEvent the first event number to examine
     */
    public final void SplitPolyline(int startingEvent) {
      EventTable eventTbl = null;
      // 5000 is only the starting capacity; the list grows as needed and is cleared once the
      // splits are done.
      ArrayList erasedPLineList = new ArrayList<>(5000);
      Rectangle Extent = null;
      Point pTmp = null;

      logger.debug("SplitPolyline(): StartingEvent = " + startingEvent);

      // Collect the polylines and hiliters to be split.
      for (int x = startingEvent; x < iwEvent.GetCurrentEvent(); x++) {
        eventTbl = iwEvent.GetEventByNumber(x);
        if (eventTbl == null) {
          continue;
        }
        switch (eventTbl.flags) {
        // 1006 to 1008 are polyline edit events and 4003 to 4005 their hiliter counterparts; each
        // adds the affected entities to erasedPLineList. Other flags are ignored.
        case 1006:
          iwEvent.SplitEventEPLEDITERV(eventTbl, erasedPLineList);
          break;

        case 1007:
          iwEvent.SplitEventEPLEDITMDV(eventTbl, erasedPLineList);
          break;

        case 1008:
          iwEvent.SplitEventEPLEDITADV(eventTbl, erasedPLineList);
          break;

        case 4003:
          iwEvent.splitEventHPL_ERV(eventTbl, erasedPLineList);
          break;

        case 4004:
          iwEvent.splitEventHPL_MDV(eventTbl, erasedPLineList);
          break;

        case 4005:
          iwEvent.splitEventHPL_ADV(eventTbl, erasedPLineList);
          break;
          
        }
      }

      int len = erasedPLineList.size();

      if (len > 0) {
        for (int x = 0; x < len; x++) {
          // Polylines split themselves; a hiliter is split through its own iwp polyline, with the
          // hiliter passed in.
          if(erasedPLineList.get(x)instanceof IWPolyline){
            ((IWPolyline)erasedPLineList.get(x)).SplitPolyline();
          }
          else if(erasedPLineList.get(x)instanceof IWHiliter){
            ((IWHiliter)erasedPLineList.get(x)).iwp.SplitHiliterPolyline(((IWHiliter)erasedPLineList.get(x)));
          }
        }
        erasedPLineList.clear();
      }        
    }


    public final boolean AddPolyline(IWPolyline srcImage) {
      if (srcImage == null) {
        return false;
      }

      // The source is not stored; its data is copied into a new polyline, so later edits to
      // srcImage do not reach this page.
      IWPolyline p = new IWPolyline();
      p.SetPLineData(srcImage);      
      getPLines().add(p);
      
      dList = new DisplayList();
      dList.eType = (301);
      dList.ptr = (getPLines().size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddPolyline(): Done!");

      return true;
    }

    /**
     * The method adds a line entity to the IWImage object. 
     * 
     * @param src  The line entity to be added to the Image
     * @return     Success or failure, a NULL entity returns a false; Success a true
     */
    public final boolean AddLine(IWLine src) {
      if (src == null) {
        return false;
      }

      // A fresh line is filled from src, so the page owns its own copy.
      IWLine p = new IWLine();
      p.Copy(src);
      _pLine.add(p);

      dList = new DisplayList();
      dList.eType = (303);
      dList.ptr = (_pLine.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddLine(): Done!");

      return true;
    }

    public final IWText AddAudioText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddAudioText(): Done!");

      // The text just appended is the last element, so this returns wt.
      return _pText.get(_pText.size() - 1);
    }

    public final IWText AddHyperLinkText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddHyperLinkText(): Done!");

      return _pText.get(_pText.size() - 1);
    }

   
    
    public final IWText AddHWRText(String txt, String fontName, int style, int size, int color, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddHWRText(): Done!");
      return _pText.get(_pText.size() - 1);
    }

    public final void AddText(String txt, String fontName, int style, int size, int color,Rectangle r, Point loc, int mode) {
     
      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddText(): Done!");
    }

    public final void AddText(String txt, String fontName, int style, int size, int color, Rectangle r, Point loc, int mode, boolean inGroupObj) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      // Inside a group the text goes to the group's own text list and display list, so ptr indexes
      // the group's _pText rather than this page's.
      if (inGroupObj) {
        IWGroup _grp = IWBFileConverter.getCurrentGroupObj();
        _grp._pText.add(wt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_grp._pText.size() - 1);
        _grp.dlArray.add(dList);
      } else {
        _pText.add(wt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_pText.size() - 1);
        addEntityToLayer(dList);

        logger.debug("AddText(): Done!");
      }
    }

    public final IWText AddText(Document doc, ArrayList _TextArray, Point loc, int mode) {
    
      IWText wt = new IWText();

      wt.setTextboxLocation(loc);
      wt.copyRTFTextData(_TextArray);
      wt.setEntityType(mode);
      wt.styledDocument = (DefaultStyledDocument) doc;
      wt.CalculateBR();
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddText(): Done!");
      return wt;
    }
    
    public final IWText AddText(Document doc, ArrayList _TextArray, Point loc, int mode, IWText iwTxt) {
      iwTxt.setTextboxLocation(loc);
      iwTxt.copyRTFTextData(_TextArray);
      iwTxt.setEntityType(mode);
      iwTxt.styledDocument = (DefaultStyledDocument) doc;
      iwTxt.CalculateBR();
      // The passed IWText is changed in place and stored itself. While an IWB file is being opened
      // with the current element inside a group, it goes to that group instead of this page.
      if(IWBUtils.isIWBFileOpenRunning() && IWBFileConverter.isElementInGroup){
        IWGroup _grp = IWBFileConverter.getCurrentGroupObj();
        _grp._pText.add(iwTxt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_grp._pText.size() - 1);
        _grp.dlArray.add(dList);
      }else{
        _pText.add(iwTxt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_pText.size() - 1);
        addEntityToLayer(dList);
      }
      logger.debug("AddText(): Done!");
      return iwTxt;
    }
    
    
    /**
     * Stores wt itself after setting its entity type; no copy is made.
     */
    public void AddTextToDLArray(IWText wt, int mode) {
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddTextToDLArray(): Done!");
    }
    
    public final void AddText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode, Rectangle actionBR) {
    

      // The overload below always appends, so the last text entry is the one just created and gets
      // actionBR.
      AddText(txt, fontName, style, size, color, r, loc, mode);

      _pText.get(_pText.size() - 1).setActionBR(actionBR);

      logger.debug("AddText(): Done!");
    }

  public final boolean AddText(IWText src) {
    if (src == null) {
      return false;
    }

    // The copy constructor keeps src out of this page's list.
    IWText p = new IWText(src);
    _pText.add(p);

    dList = new DisplayList();
    dList.eType = (302);
    dList.ptr = (_pText.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddText(): Done!");

    return true;
  }

  public final boolean AddShape(IWShape src) {
    // No null check here; the method always returns true.
    IWShape p = new IWShape(src);
    _pShape.add(p);

    dList = new DisplayList();
    dList.eType = (312);
    dList.ptr = (_pShape.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddShape(): Done!");

    return true;
  }

  public final boolean AddHiliter(IWHiliter src) {
    IWHiliter p = new IWHiliter(src);
    _pHiliter.add(p);

    dList = new DisplayList();
    dList.eType = (315);
    dList.ptr = (_pHiliter.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddHiliter(): Done!");

    return true;
  }
    public final void StartHiliterPLine(int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWHiliter hp = new IWHiliter();
      hp.entityType = 99;
      hp.iwp = new IWPolyline();     
      if (hp.iwp != null) {
        hp.iwp.Start(pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState);

        getPLines().add(hp.iwp);

        dList = new DisplayList();
        dList.eType = 315;
        dList.ptr = (_pHiliter.size() - 1);
        addEntityToLayer(dList);

        logger.debug("StartHiliterPLine(): Done!");
      }
    }

  /**
   * The display entry goes to the layer whatever addToLayer says; the flag only reaches
   * CreateBitmap.
   */
  public final boolean AddBitmap(IWBitmap src, boolean addToLayer) {
    if (src == null) {
      return false;
    }

    IWBitmap p = new IWBitmap(src);
    p.CreateBitmap(p.getImage(src.getImage()), addToLayer);
    _pBitmap.add(p);

    dList = new DisplayList();
    dList.eType = (306);
    dList.ptr = (_pBitmap.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddBitmap(): Done!");

    return true;
  }

}
