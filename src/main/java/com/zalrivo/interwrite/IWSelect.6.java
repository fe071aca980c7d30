package com.zalrivo.interwrite;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import org.apache.log4j.Logger;

public class IWSelect {

	public static boolean entitySelected = false; /* is an entity currently selected (TRUE or FALSE)? */

	public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double(); //currently selected bounding box
	public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double(); // Last Entity Selected bounding box

	public static ArrayList selectedDLArray = new ArrayList(); /* Pointers to all selected DL entities (Display List). */
	public static ArrayList selectedEntities = new ArrayList(); /* Pointers to all selected entities */
                                                            
    /**
     * (-1, -1) marks "no selection rectangle started"; CancelSelection restores this value.
     */
    private static Point selectPT = new Point(-1, -1);;  /* Point where a selection rectangle was started */

    public static Point clickedPT = new Point(-1, -1);;   /* Point where URL bitmap was clicked */

    static final Logger logger = Logger.getLogger(IWSelect.class);
    
    static boolean isTextPastedFromSystemClipboard = false;
    
    public static int numEntitiesSelected;
    
    public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true; // if selection has same entities with true line color
    public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true; // if selection has same entities with true fill color 
    public static boolean areSelectedItemsWidthModified = false;
    public static boolean areSelectedItemsInnerWidthModified = false;    
    public static boolean areSelectedItemsTransparencyModified = false;
    public static boolean areSelectedItemsInnerTransparencyModified = false;    
    public static boolean areSelectedItemsDashStyleModified = false;
    public static boolean areSelectedItemsLineEndsModified = false;    
    /**
     * i and str let a paste recognise content that this program put on the system clipboard
     * itself.
     */
    static Image i; // image last placed on the system clipboard by this program
    static String str = ""; // text last placed on the system clipboard by this program
    
    public static int conversionCase = -1;
    
    public static boolean shapeConversion = false;
    
    /****************************************************************************
     *
     * Function: PasteFromIWClipboard
     */
    /**
     * Paste from clipboard into document.
     *
     ***************************************************************************/
    public final static void PasteFromIWClipboard()
    {
        IWPolyline pline;
        IWText text;
        IWLine line;
        DisplayList displayList;
        IWHiliter hiliter;
        int i, j;
        IWBitmap bitmap = null;
        boolean first;
        int plineI;
        int textI;
        int lineI;
        int bitmapI;
        int groupI;
        int shapeI;
        int hiliterI;
        IWGroup group = null;
        IWShape shape;
        // Now paste from the Clipboard.
        IWSelect.selectedEntities.clear();
        IWSelect.selectedDLArray.clear();
        numEntitiesSelected = 0;
        first = true;
        j = IWClipboard.DLArray.size();
        for (i = 0; i < j; i++)
        {
            displayList = (DisplayList) IWClipboard.DLArray.get(i);
            switch (displayList.eType)
            {
                case 301: // polyline
                    plineI = Constants.DRAWINGSLATE.currentImage.getPLines().size(); // end of array

                    Constants.DRAWINGSLATE.currentImage.getPLines().add(plineI, new IWPolyline());
                    pline = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(plineI);

                    if ((Constants.DRAWINGSLATE.currentImage.getPLines().get(plineI) != null)
                            && (!pline.isErased))
                    {
                        pline.SetPLineData(new IWPolyline(IWClipboard.GetPLineFromCB(displayList.ptr)));
                        pline.isPLRectVisible = true;
                        pline.CalculateBoundaries(true);
                        pline.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 301;
                        // ptr is the index the entity will have in its per-type list. It is taken
                        // as the list size before the add, so the entity must be appended at
                        // exactly that index.
                        dlEntity.ptr = plineI;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        // Only the first entity actually pasted in this call gets true. Later
                        // ones, and entries skipped as erased or of unknown type, do not consume
                        // the flag.
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLCREATED(pline, first);
                        first = false;
                    }
                    break;

                case 302: // text
                    textI = Constants.DRAWINGSLATE.currentImage._pText.size(); // end of array
                    text = new IWText(IWClipboard.GetTextFromCB(displayList.ptr));
                    if (text != null && !text.isErased)
                    {
                        text.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 302;
                        dlEntity.ptr = textI;
                        Constants.DRAWINGSLATE.currentImage._pText.add(textI, text);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXCREATED(Constants.DRAWINGSLATE.currentImage._pText.get(dlEntity.ptr), first);
                        first = false;
                        int count = 1;
                    }
                    break;

                case 303: // line
                    lineI = Constants.DRAWINGSLATE.currentImage._pLine.size(); // end of array

                    line = new IWLine(IWClipboard.GetLineFromCB(displayList.ptr));
                    if (line != null && !line.isErased)
                    {
                        line.CalculateBoundaries(true);
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 303;
                        dlEntity.ptr = lineI;
                        Constants.DRAWINGSLATE.currentImage._pLine.add(line);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventLNCREATED(Constants.DRAWINGSLATE.currentImage._pLine.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 306: // bitmap
                    bitmapI = Constants.DRAWINGSLATE.currentImage._pBitmap.size(); // end of array

                    bitmap = new IWBitmap(IWClipboard.GetBMPFromCB(displayList.ptr));
                    if (bitmap != null && !bitmap.isErased)
                    {
                        /* set the bitmap's BB to the derived bounding box, not the original */
                        bitmap.bitmapBR.setBounds(bitmap.orgBR);
                        bitmap.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        Constants.DRAWINGSLATE.currentImage._pBitmap.add(bitmap);

                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 306;
                        // Taken after the add, so size() - 1 is the bitmap just appended.
                        dlEntity.ptr = Constants.DRAWINGSLATE.currentImage._pBitmap.size() - 1;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPCREATED(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 307: // group
                    groupI = Constants.DRAWINGSLATE.currentImage._pGroup.size(); // end of array

                    group = new IWGroup(IWClipboard.GetGroupFromCB(displayList.ptr));
                    if (group != null && !group.isErased)
                    {
                        group.CalculateGRect();
                        group.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        Constants.DRAWINGSLATE.currentImage._pGroup.add(group);

                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 307;
                        dlEntity.ptr = Constants.DRAWINGSLATE.currentImage._pGroup.size() - 1;
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPCREATED(group, first);
                        first = false;
                    }
                    break;

                case 312: // shape
                    shapeI = Constants.DRAWINGSLATE.currentImage._pShape.size(); // end of array

                    shape = new IWShape(IWClipboard.GetShapeFromCB(displayList.ptr));
                    shape.resetOrgBR();
                    if (shape != null && !shape.isErased)
                    {
                        shape.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 312;
                        dlEntity.ptr = shapeI;
                        Constants.DRAWINGSLATE.currentImage._pShape.add(shape);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPECREATED(Constants.DRAWINGSLATE.currentImage._pShape.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;

                case 315: // hiliter
                    hiliterI = Constants.DRAWINGSLATE.currentImage._pHiliter.size(); // end of array
                    hiliter = new IWHiliter(IWClipboard.GetHiliterFromCB(displayList.ptr));

                    // entityType 99 means the hiliter's polyline part iwp is prepared. Any other
                    // value uses its shape part iws instead.
                    if (hiliter.entityType == 99)
                    {
                        hiliter.iwp.isPLRectVisible = true;
                        hiliter.iwp.CalculateBoundaries(true);
                        hiliter.iwp.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    } else
                    {
                        hiliter.iws.resetOrgBR();
                        hiliter.iws.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    }
                    if (!hiliter.isErased)
                    {
                        DisplayList dlEntity = new DisplayList();
                        dlEntity.eType = 315;
                        dlEntity.ptr = hiliterI;
                        Constants.DRAWINGSLATE.currentImage._pHiliter.add(hiliter);
                        Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);
                        Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITERCREATED(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlEntity.ptr), first);
                        first = false;
                    }
                    break;
                                        
                // Unknown entity types are skipped without a log entry.
                default:
                    break;
            }
        }
        /* set the entire document's dirty flag */
        Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
        logger.debug("PasteFromIWClipboard(): Done!");
        Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
        Constants.DRAWINGSLATE.repaint();

    }//  end PasteFromIWClipboard

    
    public final static void PasteFromSystemClipboard() 
    {        
        IWBitmap bitmap;

        int bitmapI;

        Image image;

        IWText textBox;

        Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

        String clipboardText = "";

        try {
            // copying text to the Interwrite Rich-Text Box from outside
            if (content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                clipboardText = (String) content.getTransferData(DataFlavor.stringFlavor);
                
                // text that this program put on the system clipboard itself is pasted from the Interwrite clipboard
                if (clipboardText!=null && clipboardText.equals(str)) 
                {
                    PasteFromIWClipboard();
                    logger.debug("PasteFromSystemClipboard(): Done!");
                    return;
                }                                

                if ((clipboardText != null) && (!clipboardText.equalsIgnoreCase("")))                 
                {
                    // This flag is true only while the text box is being built and opened for
                    // editing, and it is reset right after editText.
                    isTextPastedFromSystemClipboard = true;
                
                    if (Constants.currentTool == 14) 
                    {
                        Constants.interwrite.currentWindow.requestFocusInWindow();
                    }
                                    
                    Constants.interwrite.setCurrentTool(16);                                        
                    
                    textBox = new IWText();
                    textBox.addTextToDocument(clipboardText);                                                
                    // The size is measured at a temporary origin. The box is then moved to (30,
                    // 30), and CalculateBR must come after the move so the bounds follow the new
                    // origin.
                    textBox.updateIWText(new Point(50, 50), false); // to calculate the size

                    if ((textBox != null) && (!textBox.isErased))
                    {
                        textBox.text = textBox.getText(); 
                        
                        textBox.orgRect.x = 30;
                        textBox.orgRect.y = 30;

                        textBox.CalculateBR();
                        textBox.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    }                                        

                    Constants.isCopying = true;

                    Annotation.rtfTextboxJIF.editText(textBox);                           
                   
                    Constants.interwrite.annotation.isTextEdit = false;

                    // clear the clipboard
                    IWClipboard.Clear();    
                    
                    isTextPastedFromSystemClipboard = false;
                    
                    Constants.DRAWINGSLATE.repaint();
                }

            } else if (content != null && content.isDataFlavorSupported(DataFlavor.imageFlavor)) {

                image = (Image) content.getTransferData(DataFlavor.imageFlavor);

                // an image that this program put on the system clipboard itself is pasted from the Interwrite clipboard
                if (image!=null  && image.equals(i))
                {
                    PasteFromIWClipboard();
                    logger.debug("PasteFromSystemClipboard(): Done!");
                    return;
                }

                bitmapI = Constants.DRAWINGSLATE.currentImage._pBitmap.size(); // end of array                
                        
                Constants.DRAWINGSLATE.currentImage._pBitmap.add(bitmapI, new IWBitmap());                                
                bitmap = Constants.DRAWINGSLATE.currentImage._pBitmap.get(bitmapI);

                if ((bitmap != null) && (!bitmap.isErased))
                {
                    bitmap.Create(image);
                    bitmap.imageType = 2;
                    bitmap.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
                    bitmap.Draw((Graphics2D) Constants.DRAWINGSLATE.getGraphics(), 1.0, 1.0, new Point(0, 0));

                    //
                    // Add the bitmap to the document.
                    //
                    Constants.DRAWINGSLATE.currentImage._pBitmap.add(bitmapI, bitmap);

                    //
                    // Issue a BitmapCreated event.
                    //
                    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPCREATED(bitmap, true);

                    //
                    // Add the bitmap entity to the document.
                    //
                    DisplayList dlEntity = new DisplayList();
                    dlEntity.eType = 306;
                    dlEntity.ptr = bitmapI;
                    Constants.DRAWINGSLATE.currentImage.addEntityToLayer(dlEntity);

                    int count = 0;

                    // clear the clipboard
                    IWClipboard.Clear();
                    Constants.DRAWINGSLATE.repaint();
                }
                
            } else if (content != null && content.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

                // A file list is only logged and nothing is pasted, but the thumbnail update and
                // repaint below still run.
                logger.debug("PasteFromSystemClipboard(): javaFileListFlavor");
            } // otherwise paste from the Interwrite clipboard
            else {
                // Content with no known flavor, or no content at all, falls back to the internal
                // clipboard.
                PasteFromIWClipboard();
                logger.debug("PasteFromSystemClipboard(): don't know what flavor");
                return;
            }
            Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
            Constants.DRAWINGSLATE.repaint();
            
        } catch (Exception ex) {
            logger.error("PasteFromSystemClipboard(): Exception is: ", ex);
        }

    }//PasteFromSystemClipboard

    /**
     * Pastes the given text into a new text box in <i>Annotation.rtfTextboxJIF</i>,
     * or, while that box is being edited, feeds its first character to it as
     * key events.
     *
     * @param StringFlavor the text to paste
     */
    public static void pasteKeyFromLWKeyboard(String StringFlavor) {
        
        // A hidden text box means a new box is created for the text. A visible one is still being
        // edited, so the text is typed into it instead.
        if (!Annotation.rtfTextboxJIF.isVisible()) {
            
            isTextPastedFromSystemClipboard = true;
            
            if (Constants.currentTool == 14) {
                Constants.interwrite.currentWindow.requestFocusInWindow();
            }
            
            // setCurrentTool is called only when the tool actually changes.
            if (Constants.currentTool != 16) {
                Constants.interwrite.setCurrentTool(16);
            }
            
            IWText textBox = new IWText();
            
            textBox.addTextToDocument(StringFlavor);            
            textBox.updateIWText(new Point(50, 50), false); // to calculate the size
            
            if ((textBox != null) && (!textBox.isErased)) {
                textBox.text = textBox.getText();
                
                textBox.orgRect.x = 30;
                textBox.orgRect.y = 30;
                
                textBox.CalculateBR();
                textBox.layer = Constants.DRAWINGSLATE.currentImage.currentLayer; // belongs to active layer
            }            
            // Unlike PasteFromSystemClipboard, this path leaves the internal clipboard as it is
            // and does not repaint.
            Constants.isCopying = true;            
            Annotation.rtfTextboxJIF.editText(textBox);            
            Constants.interwrite.annotation.isTextEdit = false;                                    
            
            isTextPastedFromSystemClipboard = false;
            
        } else {
            
            /* still editing, so just fake up new keyboard events */
            char ch = StringFlavor.charAt(0);
            // Only the first character of StringFlavor is sent and the rest is dropped. An empty
            // string throws StringIndexOutOfBoundsException here, so callers must pass at least
            // one character.
            KeyEvent ke1 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, ch, ch);
            // AWT rejects a KEY_TYPED event whose key code is not VK_UNDEFINED, so the character
            // goes only in the keyChar argument.
            KeyEvent ke2 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch);
            KeyEvent ke3 = new KeyEvent(Constants.interwrite.annotation, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, ch, ch);
            // The events go straight to the listener in press, type, release order, bypassing the
            // event queue and focus, so they run on the caller's thread before this method
            // returns.
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyPressed(ke1);
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyTyped(ke2);
            Annotation.rtfTextboxJIF.rtfTextKeyListener.keyReleased(ke3);
        }
    }
        
    public final static void ClearSelection()
    {
        shapeConversion = false;
        colorBoxCaseInMultipleSameEntitiesSelection = true;
        fillColorBoxCaseInMultipleSameEntitiesSelection = true;
        areSelectedItemsWidthModified = false;
        areSelectedItemsInnerWidthModified = false; 
        areSelectedItemsTransparencyModified = false; 
        areSelectedItemsInnerTransparencyModified = false;     
        areSelectedItemsDashStyleModified = false; 
        areSelectedItemsLineEndsModified = false;    
        conversionCase = -1;
        
        // This runs while selectedEntities and selectedDLArray still hold the selection. The
        // bounding rectangles and selectPT are left untouched here; CancelSelection resets them.
        IWSelect.disableSelectionForSelectedEntities();
        
        selectedEntities.clear();
        selectedDLArray.clear();
        
        entitySelected = false;
        numEntitiesSelected = 0;
        logger.debug("ClearSelection(): Done!");
    }

// RESET THE SELECTION BOX FOR THE SELECTED ENTITY
    public final static void CancelSelection()
    {
        // Rectangle2D.isEmpty is true when the width or height is 0 or less, so a selection whose
        // box is flat in either direction is not reset. The selection lists themselves are never
        // cleared here.
        if (entitySelected && !currentBoundingRect.isEmpty()) //invalidate 
        {
            entitySelected = false;

            IWSelect.DisableSelectMenus();
                        
            IWSelect.disableSelectionForSelectedEntities();
            
            currentBoundingRect.setRect(0,0,0,0);
            // reset entity
            entityBoundingRect.setRect(0,0,0,0);            
            
            setSelectPT(new Point(-1, -1)); //invalidate
        }
        // The properties dialog is closed even when there was no selection to cancel.
        if (Annotation.rightClickSettingsDialog.propertiesDialogEnabled) {
            Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
            Annotation.rightClickSettingsDialog.propertiesDialogEnabled = false;            
        }
        logger.debug("CancelSelection(): Done!");
    }

// SAVE THE CURRENT POINT LOCATION
    public final static void setSelectPT(Point p)
    {
        // The point is copied, so later changes to the caller's Point do not move the stored one.
        IWSelect.selectPT = new Point(p);
        logger.debug("setSelectPT(): selectPT = " + IWSelect.selectPT);
    }

// RETURN THE CURRENT SELECTED POINT
    public final static Point getSelectPT()
    {
        // This returns the stored Point itself, so a caller that mutates it changes selectPT.
        return IWSelect.selectPT;
    }

    public final static Point2D.Double getCenterBR2D() {
        // This is the exact center as doubles, with no rounding.
        return (new Point2D.Double((IWSelect.currentBoundingRect.x + (IWSelect.currentBoundingRect.width / 2.0)),
                (IWSelect.currentBoundingRect.y + (IWSelect.currentBoundingRect.height / 2.0))));
    }

    public final static Point getCenterPointOfCurBoundingRect() {
        // The cast truncates toward zero. For example, x = 10 and width = 5 give a center of 12.5,
        // which becomes 12; a center of -12.5 becomes -12.
        int x = (int) IWSelect.currentBoundingRect.getCenterX();
        int y = (int) IWSelect.currentBoundingRect.getCenterY();
        logger.debug("getCenterPointOfCurBoundingRect(): x = " + x + " ,y = " + y);
        return (new Point(x, y));
    }

    public final static Point getCenterBR()
    {
        // This is the same center as getCenterPointOfCurBoundingRect with the same truncation;
        // width / 2 is a double division because width is a double.
        return (new Point((int) (IWSelect.currentBoundingRect.x + (IWSelect.currentBoundingRect.width / 2)),
                (int) (IWSelect.currentBoundingRect.y + (IWSelect.currentBoundingRect.height / 2))));
    }

    public final static Point getCenterWH()
    {
        // These are the half-extents, truncated. For example, a 7 x 5 box gives (3, 2).
        return (new Point((int) (IWSelect.currentBoundingRect.width / 2),
                (int) (IWSelect.currentBoundingRect.height / 2)));
    }

    //
    // Save the current clicked point
    //
    public final static void setClickedPT(Point p)
    {
        clickedPT = new Point(p);        
    }

    /**
     * Nothing is returned. The only effect is activating the URL of a single selected bitmap when
     * the click lies in its URL area.
     */
    public final static void isSelectionAPicture()
    {
        Rectangle urlRect;

        IWBitmap bitmap;

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("in isSelectionAPicture 1");
        }
        if (IWSelect.selectedDLArray == null)
        {
            return;
        }
        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("in isSelectionAPicture 2");
        }
        
        // Exactly one entity must be selected; an empty selection also returns here.
        if (IWSelect.selectedDLArray.size() != 1)
        {
            return; /* one and only one entity must be selected */
        }
        
        DisplayList dl = null;
        dl = (DisplayList) IWSelect.selectedDLArray.get(0); /* get first and only selected DL entity */
        if (dl.eType != 306) // bitmap
        {
            return;
        }
        /* check to see if the point was in the picture's URL area */
        urlRect = new Rectangle();

        bitmap = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
        urlRect.x = bitmap.bitmapBR.x;
        // The URL area is the bottom 20 pixels of the bitmap box, across its full width. For
        // example, y = 100 and height = 80 give a strip from 160 to 180.
        urlRect.y = bitmap.bitmapBR.y + bitmap.bitmapBR.height - 20;
        urlRect.width = bitmap.bitmapBR.width;
        urlRect.height = 20;

        if (Constants.DEBUG)
        {
            Constants.MSGWINDOW.writeMessage("urlRect = " + urlRect.x + "," + urlRect.y + "," + urlRect.width + "," + urlRect.height);
            Constants.MSGWINDOW.writeMessage("point = " + IWSelect.selectPT.x + "," + IWSelect.selectPT.y);
        }
        // Rectangle.contains includes the left and top edges but excludes the right and bottom
        // ones.
        if (urlRect.contains(IWSelect.clickedPT))
        {
            Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr).activateURL();
        }

        return;
    }//  end isSelectionAPicture  

    // check to see if there are all polylines selected
    public final static boolean areAllSelectedEntitiesPolylines()
    {
        // When entitySelected is false the answer is false. When it is true but the list is empty,
        // the answer is true.
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean allSelectedEntitiesPolylines = true;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // bitmap, shape, group, text or line
            if ((dl.eType == 306) || (dl.eType == 312) || (dl.eType == 307) || (dl.eType == 302) || (dl.eType == 303))
            {
                allSelectedEntitiesPolylines = false;
                break; //no need to check further
            }
        }
        return allSelectedEntitiesPolylines;
    }

    // check to see if there are any rectangle or text selected
    public final static boolean areAnySelectedEntitiesRectOrText()
    {
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesRectOrText = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // text or shape
            if ((dl.eType == 302) || (dl.eType == 312))
            {
                anySelectedEntitiesRectOrText = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesRectOrText;
    }

    // check to see if there are any text selected
    public final static boolean areAnySelectedEntitiesText()
    {
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesText = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            if (dl.eType == 302) // text
            {
                anySelectedEntitiesText = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesText;
    }
    
    // check to see if there are any Group selected
    public final static boolean areAnySelectedEntitiesGroups()
    {
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean anySelectedEntitiesGroups = false;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            if (dl.eType == 307) // group
            {
                anySelectedEntitiesGroups = true;
                break; //no need to check further
            }
        }
        return anySelectedEntitiesGroups;
    }    
    
     // check to see if all selected entities are text
    public final static boolean areAllSelectedEntitiesText()
    {
        if (IWSelect.entitySelected == false)
        {
            return false;
        }
        boolean allSelectedEntitiesText = true;
        int selectedDLArraySize = IWSelect.selectedDLArray.size();
        DisplayList dl = null;
        for (int i = 0; i < selectedDLArraySize; i++)
        {
            dl = (DisplayList) IWSelect.selectedDLArray.get(i);
            // bitmap, shape, group, line, hiliter or polyline
            if ((dl.eType == 306) || (dl.eType == 312) || (dl.eType == 307) || (dl.eType == 303) || (dl.eType == 315) || (dl.eType == 301))
            {
                allSelectedEntitiesText = false;
                break; //no need to check further
            }
        }
        logger.debug("areAllSelectedEntitiesText(): Done!");
        return allSelectedEntitiesText;
    }
                
    
} //END OF IWSELECT
