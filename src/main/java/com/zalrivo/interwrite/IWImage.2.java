package com.zalrivo.interwrite;
import com.zalrivo.prs.PRSQuestion;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/***********************************  class IWImage *******************************************************
 *  This class holds one image: its background image, its thumbnail and the lists of
 *  pXXX objects (polylines, lines, texts, shapes, hiliters, bitmaps, groups) drawn on it.
 *
 * Data: imageWidth - the width of the image
 *       imageHeight - the height of the image
 *       bkgdImage - the background image
 *       thumbImage - a miniature image of the page
 *       bkgdImageArray - the PNG bitstream of the background image as an array of bytes
 *       tnImage - the bitstream of the thumbnail as an array of bytes
 *       _pText - array list of text which has been added to the image .
 */
public final class IWImage 
{
	public ArrayList<IWPolyline> _pLines = null;
	public ArrayList<IWLine> _pLine = null;
	public ArrayList<IWText> _pText = null;
	public ArrayList<IWShape> _pShape = null;
	public ArrayList<IWHiliter> _pHiliter = null;
	public ArrayList<IWBitmap> _pBitmap = null;
	public ArrayList<IWGroup> _pGroup = null;
	public ArrayList<IWBAdditionalItemProps> gwbItems = null;

	public String  imageName;
	public String savedTime;
	public int imageHeight, imageWidth;

	/**
	 * bkgdImage is the decoded cache of bkgdImageArray, or an image set directly; the two are not
	 * kept in step automatically.
	 */
	private Image bkgdImage = null, thumbImage = null;
	private int tnHeight, tnWidth;
	private byte [] bkgdImageArray, tnImage;
	private int compressedSize, uncompressedSize, tnCompressedSize, tnUncompressedSize;
	/**
	 * Cleared whenever MakeThumbnail runs.
	 */
	private boolean tnDirty = false;
	
	private PRSQuestion prsQuestion = null;

	/**
	 * Holds IWLayer objects, and currentLayer indexes it. ClearAnnotations needs currentLayer to
	 * be within range.
	 */
	public ArrayList layerList = new ArrayList();
	public int currentLayer = 0;
	
	public IWEvent iwEvent = new IWEvent();
	
	//log4j
	private final static Logger logger = Logger.getLogger(IWImage.class);

    //res
    private static ResourceBundle res = ResourceBundle.getBundle ("com.zalrivo.resources.localeBundles.RES");

    
    /**
     * PRS - setPRSQuestion method.
     * 
     * @param prsQuestion
     */
    public void setPRSQuestion(PRSQuestion prsQuestion) {
    	// Any held question is deleted first, including when the same object is passed in again.
    	if (this.prsQuestion != null) {
    		this.prsQuestion.delete();
    		logger.debug("setPRSQuestion(): prsQuestion deleted");
    		this.prsQuestion = null;
    	}
    	this.prsQuestion = prsQuestion;
    	logger.debug("setPRSQuestion(): Done!");
    }

    /**
     * PRS - getPRSQuestion
     */
    public PRSQuestion getPRSQuestion() {
		return prsQuestion;
	}


	/********************************* UncompressImagePNGBackground ****************************************
     *  Uncompress the PNG image, scaled to the usable screen size.
     *
     */
	private final Image UncompressImagePNGBackground(byte []in)
	{
		Image img = null;
		// createImage loads asynchronously. Until the tracker has finished, getWidth and getHeight
		// can return -1, which would always fail the size test below.
		img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
		try
		{					
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,0);
			tracker.waitForID(0);

		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
			logger.error("UncompressImagePNGBackground(): failed.  Exception is: ", e);
		}
		
		DocumentView docView = Constants.interwrite.currentWindow;
		
		// The image is drawn at its own size at the top left of a blank page-coloured image, and
		// that whole image is then scaled to the usable screen size. Any area not covered keeps
		// the blank page colour.
		if (img.getWidth(null) != docView.GetUsableScreenWidth() || img.getHeight(null) != docView.GetUsableScreenHeight()) { 
			BufferedImage tempImg = Constants.interwrite.getBlankBufferedImage(Constants.interwrite.prefs.getBlankPageColor());
			tempImg.getGraphics().drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
			img = tempImg.getScaledInstance(docView.GetUsableScreenWidth(), docView.GetUsableScreenHeight(), Image.SCALE_DEFAULT);

			try
			{					
				// The scaled instance is lazy too, so it is waited for before being returned.
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				tracker.waitForID(0);

			}
			catch (Exception e)
			{
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
				logger.error("UncompressImagePNGBackground(): failed. Exception is: ", e);
			}
		}
		
		logger.debug("UncompressImagePNGBackground(): Done!");
		
		return (img);
		
	}
	
	/********************************* UncompressImageJPGBackground ****************************************
     *  Uncompress the JPG image, scaled to the usable screen size.
     *
     */
	private final Image UncompressImageJPGBackground(byte []in)
	{
		Image img = null;
		img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
		try
		{					
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,0);
			tracker.waitForID(0);

		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImageJPG failed");
			logger.error("UncompressImageJPGBackground(): failed. Exception is: ", e);
		}
		
		DocumentView docView = Constants.interwrite.currentWindow;
		// Same sizing rule as the PNG variant: draw at natural size on a blank page image, then
		// scale to the usable screen.
		if (img.getWidth(null) != docView.GetUsableScreenWidth() || img.getHeight(null) != docView.GetUsableScreenHeight()) { 
			BufferedImage tempImg = Constants.interwrite.getBlankBufferedImage(Constants.interwrite.prefs.getBlankPageColor());
			tempImg.getGraphics().drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
			img = tempImg.getScaledInstance(docView.GetUsableScreenWidth(), docView.GetUsableScreenHeight(), Image.SCALE_DEFAULT);

			try
			{					
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				tracker.waitForID(0);

			}
			catch (Exception e)
			{
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("UncompressImageJPG failed");
				logger.error("UncompressImageJPGBackground(): failed. Exception is: ", e);
			}
		}
		
		logger.debug("UncompressImageJPGBackground(): Done!");
		
		return (img);
		
	}
	
	/********************************* UncompressImagePNG ****************************************
     *  Uncompress the PNG image.
     *
     */
	public final Image UncompressImagePNG(byte []in)
	{
		Image img = null;
		try
		{					
			// A null array throws here, inside the try, so the method logs the error and returns
			// null.
			img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,1);
			tracker.waitForID(1);

			logger.debug("UncompressImagePNG(): Done!");
			
			
		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
			logger.error("UncompressImagePNG(): failed. Exception is: ", e);
		}
		
		return (img);
}
	/*********************************** createBufferedImage *******************************************
	 * Create a BufferedImage with the background image drawn on a blank image
	 */
	public BufferedImage createBufferedImage() {
		BufferedImage bi = null;
		
		try {
			bi = Constants.interwrite.getBlankBufferedImage(-1);
			Graphics2D graphics = (Graphics2D) bi.getGraphics();
			graphics.drawImage(bkgdImage, 0,0,null);
			graphics.dispose();
			
			logger.debug("createBufferedImage(): Done!");
		} catch (Exception e) {
			logger.error("createBufferedImage(): Exception is: ", e);
		}
		
		return bi;
	}
	
	/**
	 * PRS - createBufferedImageFromByteArray
	 */
	public BufferedImage createBufferedImageFromByteArray() {
		BufferedImage bi = null;
		
		try {
			// Decodes the stored bytes each time. It returns null when the array is unset or no
			// reader recognises the data.
			bi = ImageIO.read(new ByteArrayInputStream(bkgdImageArray));
			
			logger.debug("createBufferedImageFromByteArray(): Done!");
		} catch (Exception e) {
			logger.error("createBufferedImageFromByteArray(): Exception is: ", e);
		}
		
		return bi;
	}


	/********************************** CompressImagePNG *************************************
     *  Compress the image to PNG format.
     *  Returns a byte array of the compressed image
     */
	public final static byte [] CompressImagePNG(Image nonbuff)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Image buff = null;
		// nonbuff must already be loaded. A width or height of -1 makes this constructor throw
		// outside the try.
		BufferedImage bi = new BufferedImage(nonbuff.getWidth(null), nonbuff.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D big = bi.createGraphics();
		big.drawImage(nonbuff, 0,0 ,null);
		
		try
		{		
			// wait for the buffered image
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(bi,0);
			tracker.waitForID(0);
	        
			// encode the image in PNG format
			ImageEncoder enc = ImageCodec.createImageEncoder("PNG", baos, new PNGEncodeParam.RGB());
	        enc.encode(bi);
	        baos.close();
	        
	        logger.debug("CompressImagePNG(): Done!");

		}
		catch (Exception e)
		{
			logger.error("CompressImagePNG(): Exception is: ", e);
		}
		
		// Never null. After an encoding failure it holds whatever was written so far, possibly
		// nothing.
		return baos.toByteArray();

	}
	
	public final static byte [] CompressImageBMP(Image image)
	{
    	int bi_width = image.getWidth(null);
    	int bi_height = image.getHeight(null);
 
        // TYPE_INT_RGB starts all black and has no alpha, so transparent source pixels come out
        // black. No load wait is done here, so the image must already be complete.
        BufferedImage bi = new BufferedImage(bi_width, bi_height, BufferedImage.TYPE_INT_RGB);
 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
		Graphics2D big = bi.createGraphics();
		big.drawImage(image, 0,0 ,null);
 
		try {		
			
			
			BMPEncodeParam param = new BMPEncodeParam();
			ImageEncoder enc = ImageCodec.createImageEncoder("BMP", baos, param);
			enc.encode(bi);
			baos.close();
			
		    logger.debug("CompressImageBMP(): Done!");
		} catch (Exception e) {
			logger.error("CompressImageBMP(): Exception is: ", e);
		}
 
		return baos.toByteArray();
 	}
	
	/********************************** CompressImageJPG *************************************
     *  Compress the image to JPG format.
     *  Returns a byte array of the compressed image
     */
	public final static byte [] CompressImageJPG(Image image){
		// Unlike the PNG and BMP encoders, this returns null both for null input and on an
		// encoding failure.
		if (image == null)
			return null;
		
        Image fullimage = null;
        
        int bi_width = image.getWidth(null);
        int bi_height = image.getHeight(null);
 
        BufferedImage bi = new BufferedImage(bi_width, bi_height, BufferedImage.TYPE_INT_RGB); 
 		
 		// paint the image onto the buffered image
        Graphics2D big = bi.createGraphics();
        big.drawImage(image, 0,0 ,null);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
        if(image!=null)
        {
        	JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
        	// Quality 1.0 is the highest setting; the true flag forces baseline quantisation
        	// tables.
        	param.setQuality(1.0f, true);
        	encoder.setJPEGEncodeParam(param);
        	
        	try 
        	{
                encoder.encode(bi);
                
                logger.debug("CompressImageJPG(): Done!");

            } 
        	catch (IOException e) 
        	{
                logger.error("CompressImageJPG(): Unable_to_decompress. Exception is: ", e);
                
        		return null;
            }
        }
        
        return baos.toByteArray();
	}
 
	
	/********************************** GetImage *************************************
     *   Get the image for display or persistent save of.
     *
     */
	public final Image GetImage()
	{
		// The decoded background is cached. Later calls reuse it until ResetBkgdImage or
		// SetBkgdImage(null) clears it.
		if ( bkgdImage != null )
			return (bkgdImage);
		// Without the glass pane, a missing array still goes to the decoder, which then returns
		// null.
		if (Constants.USE_GLASS_PANE && bkgdImageArray == null)
			return (null);
		
		// uncompress the PNG image		
		bkgdImage = UncompressImagePNG(bkgdImageArray);
		
		return (bkgdImage);
	}
	
	/**
	 * Get bkgdImage
	 */
	public final Image getBkgdImage() {
		return bkgdImage;
	}
	
	/*********************************** SetBkgdImage *******************************************
     *  Set the defined background image.
     *
     */
	public final void SetBkgdImage(Image img){
	
		if (img != null)
		{
			// wait for the image to be loaded
			try
			{
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				// Waiting first makes the width and height below the real size instead of -1.
				tracker.waitForID(0);
			}
			catch (Exception e)
			{
				logger.error("SetBkgdImage(): Exception is: ", e);
			}
			
			// set the defined background image
			bkgdImage = img;
			imageWidth = img.getWidth(null);
			imageHeight = img.getHeight(null);

			logger.debug("SetBkgdImage(): Done!");
			
		}
		else{
			// Dimensions are left unchanged when the image is cleared.
			bkgdImage = null;			
		}
	}

	/**
	 * Set bkgdImageArray, set compressedSize and set backgroundSetMutex
	 * 
	 * @param bkgImg
	 */
	public void setBkgdImageArray(Image bkgImg) {
		
		if (bkgImg != null)
		{

			// Only the PNG bytes are replaced. bkgdImage is not touched, and a null argument
			// leaves the previous array and flag as they were.
			bkgdImageArray = CompressImagePNG(bkgImg);
			compressedSize = bkgdImageArray.length;
			setBackgroundSetMutex(true);
		}
		
	}
	
	/**
     * PRS - getBackgroundImageInPNG
     */
    public Image getBackgroundImageInPNG() {
		// Unlike GetImage, this decodes afresh on every call and caches nothing.
		return UncompressImagePNG(bkgdImageArray);
	}
	
	/**
     * PRS - isTNdirty
     */
    public final boolean isTNdirty() {
		return tnDirty;
	}

	/**
     * PRS - setTNdirty
     * 
     * @param tnDirty
     */
    public final void setTNdirty(boolean tnDirty) {
		this.tnDirty = tnDirty;
	}
	
	/********************************** MakeThumbnail *************************************
     *  Create a thumbnail of the background image if defined else create a blank
     *  area of the thumbnail for that objects which have been added such as text
     *  and bitmaps.
     *
     */
	private final Image MakeThumbnail(double percentOfOriginal)
	{
		logger.debug("MakeThumbnail(): percentOfOriginal = " + percentOfOriginal);
		
		// This is the thumbnail image to store and displayed in the screen 
		Image thumbnailImage = null;
		
		// This is the BufferedImage that will be used to create the thumbnail image
		BufferedImage bim = null;
		
		// Space reserved to display date/time stamp
		int DATE_STAMP_SPACE = 20;
		
		// Set the width and height of the buffer image to be the same as the document size
		int bufferedImageWidth = 0, bufferedImageHeight = 0;
		// Zero dimensions, as left by Clear before any background is set, fall back to the usable
		// screen size of the current window.
		if (imageWidth != 0 && imageHeight !=0) {
			bufferedImageWidth = imageWidth;
			bufferedImageHeight = imageHeight;
		}
		else {
			bufferedImageWidth = Constants.interwrite.currentWindow.GetUsableScreenWidth();
			bufferedImageHeight = Constants.interwrite.currentWindow.GetUsableScreenHeight();
		}
		
		try
		{
			// Calculate and set thumbnail width
			int scaledWidth = (int)(bufferedImageWidth * percentOfOriginal);
			
			// Calculate the scaled height
			int scaledHeight = (int)(bufferedImageHeight * percentOfOriginal);
			
			// Calculate and set height to the thumbnail image for the description
			int totalHeight = (int)(bufferedImageHeight * percentOfOriginal) + DATE_STAMP_SPACE;
			
			// Create the BufferedImage with the correct size
			bim = new BufferedImage(scaledWidth, totalHeight, BufferedImage.TYPE_INT_RGB);		
			
			// Create Graphics2D from BufferedImage
		    Graphics2D big = (Graphics2D)bim.createGraphics();

		    // use bilinear interpolation
		    big.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			
			// First draw the white area
			big.setColor(new Color (0xffffffff)); 
			// Paints white under the scaled picture, where the date stamp is written.
			big.fillRect(0,scaledHeight,scaledWidth, totalHeight);
		    
		    // fill the whole area when there is no background image
			if ( bkgdImage == null )
				big.fillRect(0, 0, scaledWidth, totalHeight);
			
			// draw the complete image including IWB
		    DrawCompleteImage(big, percentOfOriginal, percentOfOriginal, Constants.ZEROOFFSET);
		    			
			// obtain the date text string
			String tmSaved = savedTime;
			
			// Set the color to black for the date stamp text
			big.setColor (Color.black);
			
			// set composite mode to source
			AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC);
			// SRC makes the date text replace the pixels under it instead of blending with them.
			big.setComposite(newComposite);
			
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("savedTime = " + savedTime);
			
			// write the date stamp
			big.setFont(new Font("Arial", Font.PLAIN, 10));
			// The date is centred under the picture: x = scaledWidth/2 minus half the string
			// width, and the baseline sits 4 pixels above the bottom, inside the 20-pixel
			// DATE_STAMP_SPACE strip.
			big.drawString(tmSaved, (scaledWidth/2)-(big.getFontMetrics().stringWidth(tmSaved)/2), totalHeight-4);
		
			// Calculate and set width to the thumbnail image
			int cortWidth = scaledWidth > 102 ? 102%scaledWidth : scaledWidth;
			
			// Calculate the thumbnail height
			int cortHeight = totalHeight > 77 ? 77%totalHeight : totalHeight;
			
			// Resize the thumbnail image to the actual storing size
			thumbnailImage = (Image)bim.getScaledInstance (cortWidth, cortHeight, Image.SCALE_SMOOTH);

		    
		}
		catch (Exception e)
		{
			logger.error("MakeThumbnail(): Exception is: ", e);
			e.printStackTrace();
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage(res.getString("Error_Creating"));
		}
		
		// getScaledInstance produces its pixels lazily, so this waits until the thumbnail is
		// actually available.
		try
		{
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(thumbnailImage,0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			logger.error("MakeThumbnail(): Exception is: ", e);
		}
		
		logger.debug("MakeThumbnail(): Done!");
		
		// Reached on every return, so the flag is cleared even when building failed and null is
		// returned.
		tnDirty = false;
		
		return (thumbnailImage);
		
	}

	/********************************** SetTnImage *************************************
     *  Set the thumbnail for this image.
     *
     */
	public final void SetTnImage(double percentOfOriginal) {

		thumbImage = MakeThumbnail(percentOfOriginal);
		
		// clean up lost objects from memory
		Utilities.cleanUpGarbageMemory();
	}
	
	/********************************** ResetBkgdImage *************************************
     *  Reset the background image
     *
     */
	public final void ResetBkgdImage()
	{
		bkgdImage = null;
		
		// clean up lost objects from memory
		Utilities.cleanUpGarbageMemory();
	}
	
	
	/********************************** GetTnImage *************************************
     *  Get the thumbnail for this image.
     *
     */
	public final Image GetTnImage() {
		return (thumbImage);
	}

	/*************************************** Clear ***********************************************
     * 	Clear the objects associated with this image class and set the data 
     *  to default values.
     */
	private final void Clear()
	{
		// creating new pXXX lists
		_pLines = new ArrayList();
		_pLine = new ArrayList();
		_pText = new ArrayList();
		_pShape = new ArrayList();
		_pHiliter = new ArrayList();
		_pBitmap = new ArrayList();
		_pGroup = new ArrayList();
		gwbItems = new ArrayList<IWBAdditionalItemProps>();

		// resetting data
		bkgdImageArray = null;
		// The background-set flag goes false together with the array, matching setBkgdImageArray,
		// which sets it true. bkgdImage, thumbImage, the layers and the PRS question are not reset
		// here.
		setBackgroundSetMutex(false);
		tnImage = null;
		imageHeight = 0;
		imageWidth = 0;
		tnWidth = 0;
		tnHeight = 0;
		compressedSize = 0;
		uncompressedSize = 0;
		tnCompressedSize = 0;
		tnUncompressedSize = 0;
		// An empty savedTime makes the thumbnail date stamp draw nothing.
		savedTime = "";
		imageName = "";

		logger.debug("Clear(): Done!");
	}

	/********************************** ClearAnnotations *************************************
     *  Clear the annotation for this image.
     *
     */
	public final void ClearAnnotations()
	{
		boolean isFirst = true;
		
		// Only the current layer's display list is walked. The lists indexed by dlItem.ptr come
		// from the drawing slate's current image, not from this object.
		IWLayer layer = (IWLayer) layerList.get(currentLayer);
		for (int i = 0; i < layer.dlArray.size(); i++) {
			DisplayList dlItem = (DisplayList) layer.dlArray.get(i);
			// The case value selects which list dlItem.ptr indexes; unmatched types are skipped.
			switch (dlItem.eType)
			{
				case 301:
					IWPolyline pLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlItem.ptr);
					// Items that are already erased fire no event. Items moved to the background
					// IWB stay visible but still fire one. Only the first event fired receives
					// true for isFirst.
					if (!pLine.isErased) {
						// items moved to the background IWB are not erased
						if (pLine.isMovedToBkgIWB) {
							pLine.isErased=false;
						} else {
							pLine.isErased=true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITER(pLine, isFirst);
						isFirst = false;
					}
					break;
				case 302:
					IWText txt = (IWText) Constants.DRAWINGSLATE.currentImage._pText.get(dlItem.ptr);		
					if (!txt.isErased) {
						// items moved to the background IWB are not erased
						if (txt.isMovedToBkgIWB) {
							txt.isErased=false;
						} else {
							txt.isErased=true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITER(txt, isFirst);
						isFirst = false;
					}
					break;
				case 307:
					IWGroup grp = (IWGroup) Constants.DRAWINGSLATE.currentImage._pGroup.get(dlItem.ptr);
					if (!grp.isErased) {
						// items moved to the background IWB are not erased
						if (grp.isMovedToBkgIWB) {
							grp.isErased = false;
						} else {
							grp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPEDITER(grp, isFirst);
						isFirst = false;
					}
					break;
				case 306:
					IWBitmap bmp = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlItem.ptr);
					if (!bmp.isErased) {
						// items moved to the background IWB are not erased
						if (bmp.isMovedToBkgIWB) {
							bmp.isErased = false;
						} else {
							bmp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITER(bmp, isFirst);
						isFirst = false;
					}	
					break;
				case 312:
					IWShape shp = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape.get(dlItem.ptr);
					if (!shp.isErased) {
						// items moved to the background IWB are not erased
						if (shp.isMovedToBkgIWB) {
							shp.isErased = false;
						} else {
							shp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITER(shp, 0, isFirst);
						isFirst = false;
					}
					break;
				case 315:
					IWHiliter hl = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlItem.ptr);
					if (!hl.isErased) {
						// items moved to the background IWB are not erased
						if (hl.isMovedToBkgIWB) {
							hl.isErased = false;
						} else {
							hl.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITEREDITER(hl, isFirst);
						isFirst = false;
					}
					break;
				default:
				    break;
			}			
		}

		logger.debug("ClearAnnotations(): Done!");
	}

	/********************************* Create  *******************************************************
	 *   Copy the data of the given image into this image and stamp it with the current time.
     */
	public final boolean Create(IWImage srcImg)
	{ 
		// getting the current date
		Date dt = new Date();
		
		// formatting a date a string in english format
		
		// getting day
		SimpleDateFormat dayFormatEnglish = new SimpleDateFormat("EEEE",Locale.ENGLISH);
		String day = dayFormatEnglish.format(dt);
		// Full English day names are at least six letters, so this keeps three letters and a
		// space, as in "Wed ".
		day = (day.length()<3)?(day.substring(0,2) + "  "):(day.substring(0,3) + " ");

		// extracting month
		SimpleDateFormat monthFormatEnglish = new SimpleDateFormat("MMM",Locale.ENGLISH);
		String month = monthFormatEnglish.format(dt);
		month = (month.length() == 1)?("0" + month):month;
		month = month.substring(0,3) + " ";

		// remaining information
		SimpleDateFormat dateFormatEnglish = new SimpleDateFormat("dd yyyy hh:mm:ss",Locale.ENGLISH);
		String formatDate = dateFormatEnglish.format(dt);
		
		// date saved
		savedTime = day + month + formatDate;
		// Built from the time of day only, so images created in the same second, or exactly twelve
		// hours apart, get the same name.
		imageName = new SimpleDateFormat("hhmmss",Locale.ENGLISH).format(dt);

		// The Image objects and the thumbnail bytes are shared with srcImg, not duplicated.
		// bkgdImageArray and the size counters are not taken over.
		bkgdImage = srcImg.bkgdImage;
		thumbImage = srcImg.thumbImage;
		tnImage = srcImg.tnImage;
		imageHeight = srcImg.imageHeight;
		imageWidth = srcImg.imageWidth;
		tnHeight = srcImg.tnHeight;
		tnWidth = srcImg.tnWidth;

		if (Constants.DEBUG)
			Constants.MSGWINDOW.writeMessage("NumpBMP = " + _pBitmap.size());
		
		if (getPLines().size() > 0) {
			for (int i = 0; i < getPLines().size(); i++) {
				getPLines().add((IWPolyline)srcImg.getPLines().get(i));
			}
		}

		// if there are Lines, add them otherwise skip
		if (_pLine.size()>0)
		{	for (int i=0; i<_pLine.size(); i++)
			{	_pLine.add(srcImg._pLine.get(i));
			}
		}
		
		// if there are Bitmaps, add them otherwise skip
		if (_pBitmap.size()>0)
		{	for (int i=0; i<_pBitmap.size(); i++)
			{	IWBitmap bmp;
				bmp = new IWBitmap(srcImg._pBitmap.get(i));
				bmp.Create(bmp.getImage());
				_pBitmap.add(bmp);
				
				iwEvent.EventBMPCREATED(_pBitmap.get(i), true);
			}
		}
		
		// If there are Texts and if they are not erased
		if (_pText.size()>0)
		{	for (int i=0; i<_pText.size(); i++)
			{	IWText txt = (IWText) _pText.get(i);
				if(!txt.isErased){
					AddText(txt);
				}
			}
		}


		logger.debug("Create(): Done!");
		
		return (true);
	}
	
}
