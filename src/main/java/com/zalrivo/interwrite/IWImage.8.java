package com.zalrivo.interwrite;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds one page's entities in per-type lists and its background image. The entity lists and layer
 * start as null and must be set before any entity reader runs.
 */
public final class IWImage {

    public ArrayList<IWText> _pText = null;
    public ArrayList<IWShape> _pShape = null;
    public ArrayList<IWHiliter> _pHiliter = null;
    public ArrayList<IWBitmap> _pBitmap = null;
    public ArrayList<IWGroup> _pGroup = null;
    public int imageHeight, imageWidth;
    private Image bkgdImage = null;      // The file's background Image (if loaded ok)
    private byte[] bkgdImageArray;      // Background Image in this array
    private int compressedSize;            // Size in bytes of compressed bkgd Image
    /**
     * Static, so it is shared by every IWImage. It is reset to a new instance for each entity
     * read.
     */
    private static DisplayList dList;
    public IWLayer layer = null;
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
    /**
     * Default weekday values. A calendar page read replaces all seven.
     */
    int[] calendarPage_Week = {1, 2, 3, 4, 5, 6, 7};
    public int pageWidth = 0;
    public int pageHeight = 0;

    /**
     * Reads numEntities entities in the 308 layout. Each one is appended to its type list and
     * given a display-list entry pointing at its index there. Returns false after showing a dialog
     * on the first failure.
     */
    private final boolean readV308Entities(int numEntities, RandomAccessFile wbFile) throws IOException {
        try {

            int entityType;

            IWPolyline pLine;

            IWText iwText;

            IWShape shape;

            IWBitmap bitmap;

            IWHiliter iwHiliter;

            IWGroup pGroup;


            //Create Display List array here
            for (int nEntity = 0; nEntity < numEntities; ++nEntity) {
                // A new DisplayList is made for every entity, even though the field is static.
                // Each entry added to layer.dlArray must be its own object, or later entities
                // would overwrite earlier ones.
                dList = new DisplayList();
                entityType = EndianFormat.readInt(wbFile);

                switch (entityType) {
                    case 301:
                       
                        pLine = new IWPolyline();
                        if (pLine.ReadFromFile(wbFile, 38) == false) {
                            pLine = null;
                            throw new IWGWBException(301);
                        }
                        // Polylines that describe a rectangle are stored as shapes (312). The flag
                        // is cleared before the shape is kept.
                        if (pLine.isShapeOfRect == true) {
                            pLine.isShapeOfRect = false;
                            _pShape.add(pLine.iwShape);
                            dList.eType = 312;
                            // ptr is the index of the element just appended, so the add must come
                            // before this line. The same index rule holds in every branch of both
                            // readers.
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);

                        } //If its a kind of rulersquare or protractor
                        else if (pLine.plMode == 102) {
                            iwHiliter = new IWHiliter();
                            iwHiliter.iwp = new IWPolyline(pLine);
                            iwHiliter.entityType = 99;
                            iwHiliter.iwp.hiliterType = 132;
                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        else {
                            //Getting the line from pageline array list if not shape
                            getPLines().add(pLine);
                            dList.eType = entityType;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);
                        }

                        break;

                    case 302:
                        iwText = new IWText();
                        if (iwText.ReadFromFile(wbFile, 38) == false) {
                            iwText = null;
                            throw new IWGWBException(302);

                        }

                        _pText.add(iwText);

                        dList.eType = entityType;
                        dList.ptr = _pText.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    case 304:
                        shape = new IWShape();
                        //This rectangle is the kind of shape & hiliter
                        if (shape.ReadRectEntityFromFile(wbFile, 308) == false) {
                            if (shape.isHiliterRect == true) {
                                throw new IWGWBException(315);
                            } else {
                                throw new IWGWBException(312);
                            }
                        }
                        //If the shape has hiliterproprties
                        if (shape.isHiliterRect == true) {
                            shape.isHiliterRect = false;
                            iwHiliter = new IWHiliter();

                            iwHiliter.iws = new IWShape(shape);
                            iwHiliter.iws.entityType = 120;

                            iwHiliter.entityType = 120;

                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            _pShape.add(shape);
                            dList.eType = 312;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;


                    case 305:
                        shape = new IWShape();

                        if (shape.ReadEllipseEntityFromFile(wbFile, 308) == false) {

                            //Checking the Hiliter properties
                            if (shape.isHiliterEllipse == true) {
                                throw new IWGWBException(315);
                            } else {
                                throw new IWGWBException(312);
                            }
                        }
                        //If the shape has hiliterproprties
                        if (shape.isHiliterEllipse == true) {
                            shape.isHiliterEllipse = false;
                            iwHiliter = new IWHiliter();

                            iwHiliter.iws = new IWShape(shape);
                            iwHiliter.iws.entityType = 121;

                            iwHiliter.entityType = 121;

                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            _pShape.add(shape);
                            dList.eType = 312;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;


                    case 306:
                        bitmap = new IWBitmap();
                        if (bitmap.ReadFromFile(wbFile, 38) == false) {
                            bitmap = null;
                            throw new IWGWBException(306);

                        }

                        _pBitmap.add(bitmap);
                        dList.eType = entityType;
                        dList.ptr = _pBitmap.size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 307:

                        pGroup = new IWGroup();
                        if (pGroup.ReadFromFile(wbFile, 38) == false) {
                            pGroup = null;
                            throw new IWGWBException(307);

                        }

                        _pGroup.add(pGroup);
                        dList.eType = entityType;
                        dList.ptr = _pGroup.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    default:
                        if (isUnSupportedEntity(entityType)) {
                            // Unsupported entities are skipped by their length prefix. The length
                            // counts the bytes after the prefix, so the seek is relative to the
                            // pointer after readInt. Any other unknown type aborts the whole read
                            // with 1001.
                            long len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                            break;
                        } else {
                            throw new IWGWBException(1001);
                        }
                }

            }
        } catch (IWGWBException wbException) {
            logger.error("readV308Entities(): IWGWBException is: ", wbException);
            wbException.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            wbException.showMsgDialog();
            return false;
        } catch (Exception exception) {
            logger.error("readV308Entities(): Exception is: ", exception);
            IWGWBException ex = new IWGWBException();
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();
            return false;
        }
        return true;
    }

    /**
     * Reads numEntities entities in the newer layout. docVersion is passed to each entity reader,
     * and prsqversion is used only for 310 records. Returns false after showing a dialog on the
     * first failure.
     */
    private final boolean readV601Entities(int numEntities, int docVersion, int prsqversion, RandomAccessFile wbFile) throws IOException {
        try {
            int entityType;
            IWPolyline pLine;
            IWText iwText;
            IWShape shape;
            IWBitmap bitmap;
            IWHiliter iwHiliter;
            IWGroup pGroup;
            int len = 0;
            long startPos;
            long endPos;
            boolean readTextsuccess = false;

            logger.debug("readV601Entities(): numEntities = " + numEntities);
            //Create Display List arraylist here

            for (int nEntity = 0; nEntity < numEntities; ++nEntity) {
                dList = new DisplayList();
                logger.debug("readV601Entities(): NumE " + nEntity);
                entityType = EndianFormat.readInt(wbFile);
                logger.debug("readV601Entities():  entityType = " + entityType);

                switch (entityType) {
                    case 301:

                        pLine = new IWPolyline();
                        pLine.isLineMode(false);
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(false);

                        if (pLine.ReadFromFile(wbFile, docVersion) == false) {
                            pLine = null;
                            throw new IWGWBException(301);
                        }
                        getPLines().add(pLine);
                        dList.eType = entityType;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    case 302:

                        iwText = new IWText();
                        if (iwText == null) {
                            return false;
                        }
                        iwText.setAVENTITYStatus(false);
                        len = 0;
                        try {

                            len = EndianFormat.readInt(wbFile);
                            startPos = wbFile.getFilePointer();
                        } catch (Exception exp) {
                            logger.error("Exception e = " + exp);
                            throw new IWGWBException(302);
                        }
                        readTextsuccess = iwText.ReadFromFile(wbFile,
                                                              docVersion);
                        endPos = wbFile.getFilePointer();

                        // The stored length must match the bytes the text entity consumed
                        if (readTextsuccess && len == (endPos - startPos)) {
                            _pText.add(iwText);
                            dList.eType = entityType;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            iwText = null;
                            throw new IWGWBException(302);
                        }

                        break;

                    case 303:

                        pLine = new IWPolyline();
                        pLine.isLineMode(true);
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(false);
                        if (pLine.ReadFromFile(wbFile, docVersion) == false) {
                            pLine = null;
                            throw new IWGWBException(303);
                        }
                        getPLines().add(pLine);
                        // Line-mode polylines are stored in the same list as type 301. They also
                        // use display type 301, so the display list only ever holds 301 for
                        // polylines.
                        dList.eType = 301;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 312:
                        shape = new IWShape();
                        if ((shape.ReadFromFile(wbFile, docVersion)) == false) {
                            shape = null;
                            throw new IWGWBException(312);
                        }
                        // Unsupported shapes are still read, so the file pointer moves past them.
                        // They are dropped without a display entry.
                        if (shape.isSupportedShape()) {
                            _pShape.add(shape);
                            dList.eType = entityType;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }

                        break;

                    case 310:
                        // Only 360 and versions from 407 up carry a parsable PRSQ record. Older
                        // records are skipped by their length prefix.
                        if (docVersion >= 407 || docVersion == 360) {
                            if (!readPRSQEntity501(wbFile, prsqversion,
                                                   docVersion)) {
                                throw new IWGWBException(310);
                            }
                        } else {
                            len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                        }

                        break;

                    case 314:

                        iwText = new IWText();
                        if (iwText == null) {
                            return false;
                        }
                        iwText.setAVENTITYStatus(true);
                        iwText.setEntityMode(128);
                        len = 0;
                        len = EndianFormat.readInt(wbFile);

                        // Off MAC the text is never parsed, only skipped by its length prefix.
                        // Nothing is added to the lists and no display entry is created.
                        if (!Constants.MAC) {
                            wbFile.seek(len + wbFile.getFilePointer());
                            iwText = null;
                        } else {
                            if (iwText.ReadFromFile(wbFile, docVersion) == false) {
                                iwText = null;
                                throw new IWGWBException(314);
                            }

                            _pText.add(iwText);
                            // Stored and displayed as ordinary text (302) even though the entity
                            // type read was 314.
                            dList.eType = 302;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 306:
                        bitmap = new IWBitmap();
                        if ((bitmap.ReadFromFile(wbFile, docVersion)) == false) {
                            bitmap = null;
                            throw new IWGWBException(306);
                        }
                        _pBitmap.add(bitmap);
                        dList.eType = entityType;
                        dList.ptr = _pBitmap.size() - 1;
                        layer.dlArray.add(dList);
                        break;

                    case 307:

                        pGroup = new IWGroup();
                        if (pGroup == null) {
                            return false;
                        }

                        if ((pGroup.ReadFromFile(wbFile, docVersion)) == false) {
                            pGroup = null;
                            throw new IWGWBException(307);
                        }

                        _pGroup.add(pGroup);
                        dList.eType = entityType;
                        dList.ptr = _pGroup.size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 308:

                        pLine = new IWPolyline();
                        if (pLine == null) {
                            return false;
                        }
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(true);
                        pLine.isLineMode(false);
                        if ((pLine.ReadFromFile(wbFile, docVersion)) == false) {
                            pLine = null;
                            throw new IWGWBException(308);
                        }
                        getPLines().add(pLine);
                        // Only the flags set before ReadFromFile tell this polyline apart from 301
                        // and 303. It shares their list and their display type 301.
                        dList.eType = 301;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);

                        break;


                    case 315:
                        iwHiliter = new IWHiliter();
                        pLine = new IWPolyline();
                        pLine.setHLPolyline(true);
                        pLine.setMCPolyline(false);
                        pLine.isLineMode(false);
                        if ((pLine.ReadFromFile(wbFile, docVersion)) == false) {
                            pLine = null;
                            throw new IWGWBException(315);
                        }
                        //After its created then assign it to the hiliter.
                        iwHiliter.getAttributes(pLine);
                        _pHiliter.add(iwHiliter);
                        dList.eType = 315;
                        dList.ptr = _pHiliter.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    default:
                        if (isUnSupportedEntity(entityType)) {
                            len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                            break;
                        } else {
                            throw new IWGWBException(1001);
                        }
                }
            }
        } catch (IWGWBException wbException) {

            logger.error("readV601Entities(): IWGWBException is: ", wbException);
            wbException.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            wbException.showMsgDialog();
            return false;
        } catch (Exception exception) {
            logger.error("readV601Entities(): Exception is: ", exception);
            IWGWBException ex = new IWGWBException();
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();
            return false;
        }
        return true;
    }

    /**
     * Reads a length-prefixed PNG as the page background. Errors are printed and swallowed, which
     * leaves the background as far as it got.
     */
    private final void readCapturePage(RandomAccessFile wbFile) {
       
        try {
            int size = EndianFormat.readInt(wbFile);
            // The size is checked against the bytes left in the file before allocating. This keeps
            // a negative or oversized value from creating a huge or invalid array.
            if (size < 0 || size > wbFile.length() - wbFile.getFilePointer()) {
                throw new IOException("Invalid image size: " + size);
            }
            byte[] imageBytes = new byte[size];
            int bytesRead = wbFile.read(imageBytes, 0, imageBytes.length);
            // A short read is only logged. Parsing goes on with the buffer as read.
            if (bytesRead != size) {
                try {
                    throw new IOException();
                } catch (IOException wbException) {
                    logger.error(
                      "readCapturePage() in IWImage::: ",
                      wbException);
                }
            }
            bkgdImageArray = imageBytes;

            bkgdImage = UncompressImagePNG(imageBytes);
            setBackgroundSetMutex(true);
             imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // If the image is smaller than the usable screen in either dimension, it is stretched
            // to the full usable width and height. The aspect ratio is not kept. It is then
            // recompressed so that bkgdImageArray and compressedSize match the image now shown.
            // compressedSize is only set on this path.
            if(imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth() || imageHeight<Constants.interwrite.currentWindow.GetUsableScreenHeight()){
                    // Drawing into TYPE_INT_RGB drops any alpha in the decoded image.
                    BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);                                                                                                                                                                                                     
                    img.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight,null);                        
                    bkgdImage = null;
                    bkgdImage = img.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(),Image.SCALE_DEFAULT);
                    imageWidth = bkgdImage.getWidth(null);
                    imageHeight = bkgdImage.getHeight(null);                    
                    bkgdImageArray = CompressImagePNG(bkgdImage);
                    compressedSize = bkgdImageArray.length;
                }
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }

    }

    /**
     * Reads one colour and builds a plain background from it. Errors are printed and swallowed.
     */
    private final void readBlankPage(RandomAccessFile wbFile) {
         
        try {
            pageBackGroundColor =
            EndianFormat.readInt(wbFile);
            // Swaps the low and high colour bytes, keeps the middle byte and drops the top byte,
            // so 0x00112233 becomes 0x00332211. The mask after the right shift stops a set sign
            // bit from spreading into the result. The same swap is applied to every colour read
            // below.
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            // The blank image uses pageWidth and pageHeight. These stay 0 unless they are set
            // before this reader runs.
            SetBkgdImage(Constants.interwrite.createBlankPageImage(pageBackGroundColor, pageWidth, pageHeight));
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }

    }

    

    /**
     * Reads the grid settings in file order and builds the grid background. The field layout
     * depends on docVersion. Errors are printed and swallowed.
     */
    private final void readGridPage(RandomAccessFile wbFile, int docVersion) {

        try {                    
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            // Stored flags count as true only when the int is exactly 1. Any other value,
            // including 2 or -1, reads as false.
            gridPageUseGridPageVerticalLine =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageVerticalLineSpacing =
            EndianFormat.readInt(wbFile);
            gridPageUseGridPageHorizontalLine =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageHorizontalLineSpacing =
            EndianFormat.readInt(wbFile);
            gridPageLineColor =
            EndianFormat.readInt(wbFile);
            gridPageLineColor = ((gridPageLineColor >> 16) & 0xff) + (gridPageLineColor & 0x0000ff00) + ((gridPageLineColor << 16) & 0x00ff0000);
            gridPageLineWidth = EndianFormat.readInt(wbFile);
            gridPageLineStyle = EndianFormat.readInt(wbFile);
            // Files before version 607 have no separate vertical-line fields. Vertical lines then
            // reuse the general line colour, width and style.
            if(docVersion >= 607){
                gridPageVerticalLineColor =
                EndianFormat.readInt(wbFile);
                gridPageVerticalLineColor = ((gridPageVerticalLineColor >> 16) & 0xff) + (gridPageVerticalLineColor & 0x0000ff00) + ((gridPageVerticalLineColor << 16) & 0x00ff0000);
                gridPageVerticalLineWidth = EndianFormat.readInt(wbFile);
                gridPageVerticalLineStyle = EndianFormat.readInt(wbFile);
            }else{
                gridPageVerticalLineColor = gridPageLineColor;
                gridPageVerticalLineWidth = gridPageLineWidth;
                gridPageVerticalLineStyle = gridPageLineStyle;
            }
            
            gridPageCenterGridStatus =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageAddTitleBoxStatus =
            (EndianFormat.readInt(wbFile) == 1);
            Image bkImage = null;
            if (docVersion >= 607) {
                bkImage = Constants.interwrite.createGridPageImage(pageBackGroundColor,
                                                                   gridPageHorizontalLineSpacing,
                                                                   gridPageVerticalLineSpacing,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   gridPageVerticalLineColor,
                                                                   gridPageVerticalLineWidth,
                                                                   gridPageVerticalLineStyle,
                                                                   pageWidth,
                                                                   pageHeight);
            } else {
                bkImage = Constants.interwrite.createGridPageImage(pageBackGroundColor,
                                                                   gridPageHorizontalLineSpacing,
                                                                   gridPageVerticalLineSpacing,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   pageWidth,
                                                                   pageHeight);
            }
            setBackgroundSetMutex(true);
            SetBkgdImage(bkImage);
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }

    /**
     * Reads the background colour, a length-prefixed PNG, then the background type, in that order.
     * Errors are printed and swallowed.
     */
    private final void readBitampPage(RandomAccessFile wbFile) {
      
        try {
                            
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            int size = EndianFormat.readInt(wbFile);
            if (size < 0 || size > wbFile.length() - wbFile.getFilePointer()) {
                throw new IOException("Invalid image size: " + size);
            }
            byte[] imageBytes = new byte[size];
            int bytesRead = wbFile.read(imageBytes, 0, imageBytes.length);
            if (bytesRead != size) {
                try {
                    throw new IOException();
                } catch (IOException wbException) {
                    logger.error(
                      "readBitampPage() in IWImage::: ",
                      wbException);
                }
            }
            bkgdImageArray = imageBytes;

            bkgdImage = UncompressImagePNG(imageBytes);
            setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if(imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth() || imageHeight<Constants.interwrite.currentWindow.GetUsableScreenHeight()){
                    BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);                                                                                                                                                                                                     
                    img.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight,null);                        
                    bkgdImage = null;
                    bkgdImage = img.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(),Image.SCALE_DEFAULT);
                    imageWidth = bkgdImage.getWidth(null);
                    imageHeight = bkgdImage.getHeight(null);                    
                    bkgdImageArray = CompressImagePNG(bkgdImage);
                    compressedSize = bkgdImageArray.length;
                }
            // The background type follows the image bytes in the file, so it can only be read
            // after the whole image has been consumed.
            bitMapPageBackGroundType = EndianFormat.readInt(wbFile);            
    } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }
    /**
     * Reads the calendar settings in file order and builds the calendar background. Errors are
     * printed and swallowed.
     */
    private final void readCalenderPage(RandomAccessFile wbFile) {
        try {
            calendarPageType = EndianFormat.readInt(wbFile);
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            calendarPageLineColor = EndianFormat.readInt(wbFile);
            calendarPageLineColor = ((calendarPageLineColor >> 16) & 0xff) + (calendarPageLineColor & 0x0000ff00) + ((calendarPageLineColor << 16) & 0x00ff0000);
            calendarPageTextColor = EndianFormat.readInt(wbFile);
            calendarPageTextColor = ((calendarPageTextColor >> 16) & 0xff) + (calendarPageTextColor & 0x0000ff00) + ((calendarPageTextColor << 16) & 0x00ff0000);
            calendarPageStartOnMonday =
            (EndianFormat.readInt(wbFile) == 1);
            calendarPage_Month = EndianFormat.readInt(wbFile) ;
            calendarPage_Year = EndianFormat.readInt(wbFile);
            // Exactly seven ints are always read, overwriting every slot of calendarPage_Week.
            for (int nCounter = 0; nCounter < 7; ++nCounter) {
                calendarPage_Week[nCounter] =
                EndianFormat.readInt(wbFile);
            }
            CalendarEntity calendarEntity = new CalendarEntity();
            calendarEntity.initComponents(true);
            // The stored month is passed minus one, so a stored 3 is passed as 2. The year and the
            // seven weekday values are passed unchanged.
            SetBkgdImage(calendarEntity.createCalendarPageImage(calendarPageType,pageBackGroundColor, calendarPageLineColor, calendarPageTextColor, calendarPageStartOnMonday, calendarPage_Month -1, calendarPage_Year, calendarPage_Week));
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }
   
    
}
