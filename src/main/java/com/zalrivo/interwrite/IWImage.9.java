package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds one page of a board file: the background image, the thumbnail bytes and the layers. It is
 * filled by the readers below for each file version.
 */
public final class IWImage {

    public int imageWidth;
    public int imageHeight;
    public String imageName;
    private Image bkgdImage = null;
    /**
     * Compressed form of bkgdImage. It is replaced whenever the background is rescaled.
     */
    private byte bkgdImageArray[];
    private byte tnImage[];
    private int compressedSize;
    public String savedTime;
    public int pageType;
    String evFileName = null;
    int evPageNum = 0, evFileSize = 0;
    /**
     * Entries are IWLayer objects, and currentLayer indexes this list.
     */
    public ArrayList layerList = new ArrayList();
    public IWLayer layer = null;
    public int currentLayer = 0;
    
    private static final Logger logger = Logger.getLogger(IWImage.class);
    
    int gradientPageColor1, gradientPageColor2, gradientPageQuadColor1, gradientPageQuadColor2, gradientPageQuadColor3, gradientPageQuadColor4,
          gradientType;
    boolean isLayerCreated = false;
    public int pageWidth = 0, pageHeight = 0;

    /**
     * Returns a length that fits in what is left of the file, as an int.
     */
    private static int checkedLength(RandomAccessFile fp, long length) throws IOException {
        // Rejects negative lengths and any length larger than the bytes left after the current
        // position. The cast to int happens only after this check.
        if (length < 0 || length > fp.length() - fp.getFilePointer()) {
            throw new IOException("Invalid length " + length + " at offset " + fp.getFilePointer());
        }
        return (int) length;
    }

    /**
     * Reads the EV page body: the name length in characters, the name, the page number, then the
     * PNG background with its size.
     */
    private final void readExamViewPage(RandomAccessFile fp) {
        try {
            evFileSize = EndianFormat.readInt(fp);
            // Multiplying by 2L keeps the product in long, so a count such as 0x40000000 gives
            // 2147483648 instead of wrapping to a negative int. checkedLength then rejects it
            // unless that many bytes remain.
            int evNameSize = checkedLength(fp, evFileSize * 2L);
            byte[] imgArr = new byte[evNameSize];
            int numBytes;
            try {
                // A short read is logged and parsing continues. The unread tail of the array stays
                // zero, and the file pointer is wherever the read stopped.
                if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize))
                    throw new IOException();
            } catch (IOException e) {
            	logger.error("readExamViewPage() in IWImage::: ",e);
            }
            evFileName = new String(imgArr);
            evPageNum = EndianFormat.readInt(fp);
            int bgImgSize = checkedLength(fp, EndianFormat.readInt(fp));

            byte bgImageArr[] = new byte[bgImgSize];
            try {
                if (((numBytes = fp.read(bgImageArr,0,bgImgSize)) != bgImgSize))
                    throw new IOException();
            } catch (IOException e) {
            	logger.error("readExamViewPage() in IWImage::: ",e);
            }

            bkgdImageArray = bgImageArr;
            bkgdImage = (Image) UncompressImagePNG(bgImageArr);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // A background smaller than the usable screen in either dimension is stretched to
            // exactly the screen size, without keeping the aspect ratio. Larger or equal images
            // keep their original bytes.
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage((Image) bkgdImage, 0, 0, imageWidth, imageHeight, null);
                
                bkgdImage = null;
                
                bkgdImage = tempImage.getScaledInstance(
                                    Constants.interwrite.currentWindow.GetUsableScreenWidth(), 
                                    Constants.interwrite.currentWindow.GetUsableScreenHeight(), 
                                    Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                // Recompressed so that bkgdImageArray and compressedSize describe the scaled image
                // rather than the bytes read from the file.
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads six stored colors and the gradient type, then sets a blank white background.
     */
    private final void readGradientPage(RandomAccessFile fp) {
        try {
            // colors are stored with red and blue swapped
            int tempRGB = EndianFormat.readInt(fp);
            // Red and blue are swapped and the top byte is dropped, so 0x7F112233 becomes
            // 0x00332211. The same conversion is applied to all six colors below.
            gradientPageColor1 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageColor2 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);

            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor1 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor2 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor3 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor4 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);

            gradientType = EndianFormat.readInt(fp);
            // The background is a white page of pageWidth by pageHeight. The gradient colors are
            // stored in fields only, and both dimensions are 0 unless they were set before this
            // call.
            final Image im = (Image) Constants.interwrite.createBlankPageImage(Color.WHITE.getRGB(), pageWidth, pageHeight);
            // On Mac the background is set on a worker thread, so it may not be in place when this
            // method returns. Elsewhere it is set before pageType is assigned.
            if (Constants.MAC) {
                SwingWorker worker = new SwingWorker() {

                    @Override
                    public Object construct() {
                        SetBkgdImage(im);
                        setBkgdImageArray(im);
                        return null;
                    }

                    @Override
                    public void finished() {
                    }
                };
                worker.start();
            } else {	
                SetBkgdImage(im);
                setBkgdImageArray(im);
            }
            pageType = 1002;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the pen tables, then reads the page type, its page body and the entity list.
     */
    private final void readMUPage(int fversion, int slideID, RandomAccessFile fp) {
        try {
            int i, j, k, access[] = new int[32], numBytes;
            // The pen count decides how many values every table below holds. With 50 pens the fill
            // table alone is 2500 ints (10000 bytes); with 9 pens it is 81 ints.
            int numPens = (fversion >= 608) ? 50 : 9;

            // These tables are read only to advance the file pointer. The values are discarded,
            // but the number and order of reads must match the file layout or the page type and
            // entities are read from the wrong place.
            i = EndianFormat.readInt(fp);       // penWindow
            for (i = 0; i < numPens; i++) {		// penColors
                j = EndianFormat.readInt(fp);
                k = EndianFormat.readInt(fp);
                j = EndianFormat.readInt(fp);
                j = EndianFormat.readInt(fp);
            }

            // fillColor Array. 
            for (i = 0; i < numPens; i++) {
                for (j = 0; j < numPens; j++) {
                    EndianFormat.readInt(fp);
                }
            }

            // alpha levels array
            for (i = 0; i < numPens; i++) {
                j = EndianFormat.readInt(fp);
            }

            int tot = 66;
            byte data[][] = new byte[numPens][tot / 2];

            //Reading Pen names 
            for (i = 0; i < numPens; i++) {
                data[i] = new byte[tot];
                try {
                    if ((numBytes = fp.read(data[i],0,tot)) != tot) {
                        throw new IOException();
                    }
                } catch (IOException e) {
	        	logger.error("readBitampPage() in IWImage::: ",e);
                }

            }

            // pen access
            for (i = 0; i < numPens; i++) {
                for (j = 0; j < 2; j++) {
                    access[j] = EndianFormat.readInt(fp);
                }
            }

            int penUID[] = new int[2];

            penUID[0] = EndianFormat.readInt(fp);
            penUID[1] = EndianFormat.readInt(fp);

            i = EndianFormat.readInt(fp);
            int pageType_t = i;

            // An unknown page type reads no page body, so the next int is taken as the entity
            // count.
            switch (pageType_t) {
                case Constants.CAP_PAGE:
                    readCapturePage(fp);
                    break;
                case Constants.BLANK_PAGE:
                    readBlankPage(fp);
                    break;
                case Constants.GRID_PAGE:
                    readGridPage(fp, fversion);
                    break;
                case Constants.BITMAP_PAGE:
                    readBitampPage(fp);
                    break;
                case Constants.CAL_PAGE:
                    readCalenderPage(fp);
                    break;
                case Constants.EV_PAGE:
                    readExamViewPage(fp);
                    break;
                case Constants.GRADIENT_PAGE:
                    readGradientPage(fp);
                    break;
                default:
                    break;
            }
            int numEntity = EndianFormat.readInt(fp);
            readV601Entities(numEntity, fversion, slideID, fp);
            // Assigned only after the entities are read. This overrides the 1002 that
            // readGradientPage stores, and it stays unset if an exception stops the parsing first.
            pageType = pageType_t;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a page with multiple layers, each with its own name, visibility and entities. Returns
     * false after showing an error dialog.
     */
    private final boolean ReadV516FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        try {
            int nn;
            String fString = "";
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            // Clears the previous content before reading, so a failed read leaves only what was
            // parsed from this file.
            Clear();
            // This size is only logged. The background and thumbnail sizes are read separately
            // below.
            nn = EndianFormat.readInt(fp);
            logger.debug("ReadV516FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            // read saved time
            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
	        logger.error("ReadV516FromFile() in IWImage::: ",e);

            }
            // The 48-byte field decodes to 24 UTF-16LE characters.
            savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            // Takes the low byte of UTF-16LE characters 16, 17, 19, 20, 22 and 23 of the 48-byte
            // field (byte offsets 32, 34, 38, 40, 44 and 46). The result is six one-byte chars.
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];

            // read page type
            pageType = EndianFormat.readInt(fp);
            logger.debug("ReadV506FromFile(): pageType = " + pageType);

            //read exam view page stuff
            if (pageType == Constants.EV_PAGE) {
                evFileSize = EndianFormat.readInt(fp);
                int evNameSize = checkedLength(fp, evFileSize * 2L);
                byte[] imgArr = new byte[evNameSize];
                try {
                    if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                	logger.error("ReadV516FromFile() in IWImage::: ",e);
                }
                evFileName = new String(imgArr);
                evPageNum = EndianFormat.readInt(fp);
            }
            nn = EndianFormat.readInt(fp);
            // Caps the background size at 5000*2000 = 10,000,000 bytes. The thumbnail gets the
            // same cap with code 102.
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            int bkgdBufferFillSize = nn;
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            int tnBufferFillSize = nn;

            // The file stores the background bytes and then the thumbnail bytes, both after the
            // two size fields.
            byte bgBufferFill[] = new byte[bkgdBufferFillSize];

            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV516FromFile() in IWImage::: ",e);

            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = (Image) UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // An empty or undecodable-size image is reported through the IWGWBException handler
            // below with no specific code.
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage((Image) bkgdImage, 0, 0, imageWidth, imageHeight, null);
                bkgdImage = null;
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV516FromFile() in IWImage::: ",e);

            }

            tnImage = tnBufferFill;

            //READ TOTAL NO OF LAYERS IN THE PAGE
            int fpTotalLayers = EndianFormat.readInt(fp);
            logger.debug("ReadV516FromFile(): numLayers = " + fpTotalLayers);

            // All layers are created first and then filled in file order. currentLayer ends as the
            // last index, which is -1 when the page has no layers.
            for (int ii = 0; ii < fpTotalLayers; ii++) {
                createLayer(null, false);
            }
            isLayerCreated = true;
            currentLayer = (fpTotalLayers - 1);
            boolean returnValue;

            for (int jj = 0; jj < fpTotalLayers; jj++) {
                layer = (IWLayer) layerList.get(jj);

                //LAYERNAME
                fString = "";
                // The length is in bytes and is checked against the remaining file. Exactly that
                // many bytes are read and decoded as UTF-16LE, so 10 bytes give a 5-character
                // name.
                int layerNameLength = checkedLength(fp, EndianFormat.readInt(fp));
                byte[] temp = new byte[layerNameLength * 2];
                try {
                    if (((numBytes = fp.read(temp,0,layerNameLength)) != layerNameLength)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                	logger.error("ReadV516FromFile() in IWImage::: ",e);

                }

                for (int i = 0; i < layerNameLength * 2; i++) {
                    fString = new String(temp, 0, layerNameLength, "UTF-16LE");
                }
                layer.layerName = fString;
                layer.nameField.setText(layer.layerName);

                //VISIBILITY STATUS
                returnValue = false;
                // Only the value 1 means visible; any other value hides the layer and unchecks its
                // button.
                returnValue = (EndianFormat.readInt(fp) == 1) ? true : false;
                layer.isVisible = returnValue;
                //make layer invisibility
                if (!layer.isVisible) {
                    layer.showHideLayerButton.setIcon(Constants.interwrite.uncheckLayerIcon);
                    hideLayer(layer);
                }

                //NO OF ENTITIES
                int fTotalEntity = EndianFormat.readInt(fp);
                // A zero or negative count skips entity parsing for this layer. A failed parse
                // aborts the whole page with code 1002.
                if (fTotalEntity > 0) {
                    returnValue = readV516Entities(fTotalEntity, fversion, slideID, fp);
                    if (!returnValue) {
                        throw new IWGWBException(1002);
                    }
                }
            }

            // Thumbnails are refreshed only after every layer parsed. The failure paths return
            // before this point.
            updateLayerThumbnails();		
	   return true;
        } catch (IWGWBException e) {
            logger.error("ReadV506FromFile(): IWGWBException is: ", e);
            // File-format errors are tagged category 1 and reported against the file currently
            // open in the window. The dialog is shown here, and the caller only sees false.
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV506FromFile(): Exception is: ", e);
            // Other exceptions, including out-of-range lengths from checkedLength, are wrapped in
            // a default IWGWBException and shown the same way.
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

    /**
     * Reads a single-layer page that has a page type and an entity count before the image bytes.
     */
    private final boolean ReadV505FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        int fTotalEntity = 0;
        try {
            int nn;
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            Clear();
            nn = EndianFormat.readInt(fp);
            logger.debug("ReadV505FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            // read saved time
            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("ReadV505FromFile() in IWImage::: ",e);
            }
	    savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];
            // read page type
            pageType = EndianFormat.readInt(fp);
            logger.error("ReadV505FromFile(): pageType = " + pageType);

            //read exam view page stuff
            if (pageType == Constants.EV_PAGE) {
                evFileSize = EndianFormat.readInt(fp);
                int evNameSize = checkedLength(fp, evFileSize * 2L);
                byte[] imgArr = new byte[evNameSize];
                try {
                    if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                    logger.error("ReadV505FromFile() in IWImage::: ",e);
                }
                evFileName = new String(imgArr);
                evPageNum = EndianFormat.readInt(fp);
            }
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            int bkgdBufferFillSize = nn;
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            int tnBufferFillSize = nn;

            // In this version the entity count sits between the size fields and the image bytes,
            // so it must be read before the background.
            fTotalEntity = EndianFormat.readInt(fp);

            byte bgBufferFill[] = new byte[bkgdBufferFillSize];

            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("bytesRead() in IWImage::: ",e);
            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = (Image) UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage((Image) bkgdImage, 0, 0, imageWidth, imageHeight, null);
                
                bkgdImage = null;
                
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("ReadV505FromFile() in IWImage::: ",e);
            }

            tnImage = tnBufferFill;

            // this version has a single layer
            createLayer(null, false);
            currentLayer = 0;
            layer = (IWLayer) layerList.get(currentLayer);
            layer.layerName = "Layer 1";
            layer.nameField.setText(layer.layerName);
            layer.isVisible = true;
            isLayerCreated = true;

            // Now read all the entities
            logger.error("ReadV505FromFile(): numEntities = " + fTotalEntity);

            if (fTotalEntity > 0) {
                // A failed entity parse returns false without a dialog, unlike the version 516
                // layout, which raises code 1002.
                if (!readV505Entities(fTotalEntity, fversion, slideID, fp)) {
                    return false;
                }
            }

            updateLayerThumbnails();
            return true;
        } catch (IWGWBException e) {
            logger.error("ReadV505FromFile(): IWGWBException is: ", e);
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV505FromFile(): Exception is: ", e);
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

    /* Old image versions */
    private final boolean ReadV501FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        try {
            int nn;
            int bkgdBufferFillSize, tnBufferFillSize;
            int fTotalEntity;
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            Clear();
            nn = EndianFormat.readInt(fp);
            logger.debug(" ReadV501FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);

            }
            savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            bkgdBufferFillSize = nn;

            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            tnBufferFillSize = nn;

            fTotalEntity = EndianFormat.readInt(fp);

            byte bgBufferFill[] = new byte[bkgdBufferFillSize];
            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);

            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = (Image) UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage((Image) bkgdImage, 0, 0, imageWidth, imageHeight, null);
                bkgdImage = null;
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);
            }

            tnImage = tnBufferFill;

            createLayer(null, false);
            currentLayer = 0;
            layer = (IWLayer) layerList.get(currentLayer);
            layer.layerName = "Layer 1";
            layer.nameField.setText(layer.layerName);
            layer.isVisible = true;
            isLayerCreated = true;
            logger.debug("ReadV501FromFile(): slideID = " + slideID + ", numEntities = " + fTotalEntity);
            if (fTotalEntity > 0) {
                if (!readV501Entities(fTotalEntity, fversion, slideID, fp)) {
                    return false;
                }
            }
            updateLayerThumbnails();
            return true;
        } catch (IWGWBException e) {
            logger.error("ReadV501FromFile(): IWGWBException is: ", e);
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV501FromFile(): Exception is: ", e);
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

    
}
