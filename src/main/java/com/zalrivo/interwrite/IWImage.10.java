package com.zalrivo.interwrite;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.Inflater;

import org.apache.log4j.Logger;

// Readers for the older file versions and helpers that count the entities in the image.
// Members used here, declared elsewhere in the class:
//   public void createLayer(IWLayer layer, boolean z)
//   public void updateLayerThumbnails()
//   public void setBackgroundSetMutex(boolean isBackgroundSet)
//   public PRSQuestion getPRSQuestion()
//   public final Image UncompressImagePNG(byte[] bs)
//   public static final byte[] CompressImagePNG(Image image)
//   public final void SetBkgdImage(Image bkgdImage)
//   public void setBkgdImageArray(Image image)
//   private final void Clear()
//   private final boolean readV401Entities(int i, int i1, int i2, RandomAccessFile file) throws IOException
//   private final boolean readV310Entities(int i, int i1, int i2, RandomAccessFile file) throws IOException
//   private final boolean readV309Entities(int i, RandomAccessFile file) throws IOException
//   private final boolean readV308Entities(int i, RandomAccessFile file) throws IOException
//   public synchronized ArrayList getPLines()
public final class IWImage 
{
		private static final Logger logger =Logger.getLogger(IWImage.class);
		public ArrayList <IWLine>_pLine = null;
		public ArrayList <IWText>_pText = null;
    	public ArrayList <IWShape>_pShape = null;
    	public ArrayList <IWHiliter>_pHiliter = null;
    	public ArrayList <IWBitmap>_pBitmap = null;
    	public ArrayList <IWGroup>_pGroup = null;
    	public ArrayList layerList=new ArrayList();
        public String imageName;
        public String savedTime;
        public int imageHeight;
        public int imageWidth;
        private Image bkgdImage = null;
        private byte[] bkgdImageArray;
        private Image thumbImage = null;
        private byte[] tnImage;
        /**
         * Set from the header in the V308, V309 and V310 readers. The V401 reader sets it only
         * when it recompresses a stretched background.
         */
        private int compressedSize;
        private int uncompressedSize;
        private int tnCompressedSize;
        private int tnUncompressedSize;
        public IWLayer layer =null;
        public int currentLayer =0;
        boolean isLayerCreated=false;
private final boolean ReadV401FromFile(RandomAccessFile fin,
        int fileversion, int classID) throws IOException 
{
	try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        int tnLen;
        int abgdLen;
        Clear();

        // The stored image size is read only to move past the field, and is logged.
        fileImageSize = EndianFormat.readInt(fin);
        logger.debug(" ReadV401FromFile(): slideID : " + classID + ", FVer : "
                + fileversion + " fileImageSize : " + fileImageSize);

        savedTime = "";
        byte[] b = new byte[24];
        bytesread = fin.read(b, 0, 24);
        if (bytesread != 24) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
       		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        }
        for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
            savedTime = savedTime + ((char) b[i]);

        // the image name is built from characters of the saved time
        imageName = "";
        // The name is six characters taken straight from the 24-byte saved-time field, at offsets
        // 11, 12, 14, 15, 17 and 18, skipping offsets 13 and 16. It reads the raw buffer, not
        // savedTime, so characters after a NUL in the field are still used.
        imageName = imageName + ((char) b[11]);
        imageName = imageName + ((char) b[12]);
        imageName = imageName + ((char) b[14]);
        imageName = imageName + ((char) b[15]);
        imageName = imageName + ((char) b[17]);
        imageName = imageName + ((char) b[18]);

        abgdLen = EndianFormat.readInt(fin);
        // The 10,000,000 cap bounds the array allocated below from a length taken from the file. A
        // negative length is not caught here: new byte[] then throws NegativeArraySizeException,
        // which is handled by the generic catch below.
        if (abgdLen > 10000000) 
        {
            throw new IWGWBException(101);
        }
        tnLen = EndianFormat.readInt(fin);
        if (tnLen > 10000000) 
        {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV401FromFile(): numEntities = " + numEntities);

        
        // background
        bkgdImageArray = new byte[abgdLen];
        bytesread = fin.read(bkgdImageArray, 0, abgdLen);
        if (bytesread != abgdLen) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        }
        // This format has no width or height fields, so the dimensions come from the decoded
        // background.
        bkgdImage = UncompressImagePNG(bkgdImageArray);
        setBackgroundSetMutex(true);
        imageWidth = bkgdImage.getWidth(null);
        imageHeight = bkgdImage.getHeight(null);
        // Image.getWidth/getHeight return -1 when the size is not yet known, so an undecodable or
        // unloaded background is rejected here along with zero sizes.
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }
        // A background smaller than the usable screen in either dimension is stretched to the
        // screen size. For example, 800x600 on a 1024x768 screen becomes 1024x768. The scaled
        // image is then compressed again, so bkgdImageArray and compressedSize describe the
        // stretched image rather than the bytes read from the file.
        if (imageWidth < Constants.interwrite.currentWindow
                  .GetUsableScreenWidth()
        		  || imageHeight < Constants.interwrite.currentWindow
	                  .GetUsableScreenHeight()) 
        {
        	// The decoded image is first drawn onto an opaque RGB buffer, and that buffer is what
        	// gets scaled.
        	BufferedImage bi=new BufferedImage(imageWidth, imageHeight,BufferedImage.TYPE_INT_RGB);  
            bi.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
            bkgdImage=null;
            bkgdImage = bi.getScaledInstance(
                    Constants.interwrite.currentWindow
                          .GetUsableScreenWidth(),
                    Constants.interwrite.currentWindow
                          .GetUsableScreenHeight(),
                    Image.SCALE_DEFAULT);
           imageWidth = bkgdImage.getWidth(null);
           imageHeight = bkgdImage.getHeight(null);
           bkgdImageArray = IWImage.CompressImagePNG(bkgdImage);
           compressedSize=bkgdImageArray.length;
        }

        // thumbimage
        tnImage = new byte[tnLen];
        bytesread = fin.read(tnImage, 0, tnLen);
        if (bytesread != tnLen) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        } 
    //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;

        // A zero or negative entity count skips entity reading, but the slide keeps its single
        // empty layer.
        if (numEntities > 0) 
        {
            if (!readV401Entities(numEntities, fileversion, classID,fin))
                return false;
        }
        // Thumbnails are refreshed only after the entities are loaded, so they show the slide's
        // contents.
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV401FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		
		return false;
		
	}
	catch(Exception ex)
	{
  		logger.error("ReadV401FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}

		private final boolean ReadV310FromFile(RandomAccessFile fin,
        int fileversion, int classID) throws IOException 
{
	 try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);
        logger.debug(" ReadV310FromFile() slideID : " + classID + ", FVer : "
                + fileversion + " fileImageSize : " + fileImageSize);

        savedTime = "";
        {
            byte[] b = new byte[24];
            bytesread = fin.read(b, 0, 24);
            if (bytesread != 24) 
            {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
                savedTime = savedTime + ((char) b[i]);
        }

        imageName = "";
        {
            // The name is an 8-byte field, ended by a NUL or by the end of the field.
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) 
            {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
            } 
            for (i = 0; (i < 8) && ((char) b[i] != '\0'); i++)
                imageName = imageName + ((char) b[i]);
        }
        // In this format the dimensions are stored in the header, and both must be at least 1.
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) 
        {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) 
        {
            throw new IWGWBException(102);
        }
        tnCompressedSize = EndianFormat.readInt(fin);
        if (tnCompressedSize > 10000000) 
        {
        	throw new IWGWBException(102);
        }
        
        // Only for file versions 41, 42, 0x160 and 0x168 is the thumbnail a PNG that must be
        // present. Other versions may have an empty thumbnail, and their thumbnail bytes are kept
        // without being decoded.
        if ((fileversion == 41) || (fileversion == 42)
	              || (fileversion == 0x160) || (fileversion == 0x168)) 
        {
            if (tnCompressedSize == 0) 
            {
                throw new IWGWBException();
            }
        }

        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) 
        {
            throw new IWGWBException();
        }
        numEntities = EndianFormat.readInt(fin);
        
        logger.debug("ReadV310FromFile(): numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
        }
        setBackgroundSetMutex(true);
        // thumbimage
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
        } 
        if ((fileversion == 41) || (fileversion == 42)
              || (fileversion == 0x160) || (fileversion == 0x168)) 
        {
            thumbImage = UncompressImagePNG(tnImage);
        }
    //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
     // read the entities
        if (numEntities > 0) 
        {
            if (!readV310Entities(numEntities, fileversion, classID,fin))
                return false;
        }
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV310FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV310FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}


    
		private final boolean ReadV309FromFile(RandomAccessFile fin)
        throws IOException 
    {
		try
	{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);
        
        logger.debug(" ReadV309FromFile() fileImageSize : " + fileImageSize);

        savedTime = "";
        {
        byte[] b = new byte[24];
        bytesread = fin.read(b, 0, 24);
         if (bytesread != 24) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
         }
         for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
             savedTime = savedTime + ((char) b[i]);
        }

        imageName = "";
        {
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
            		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 8) &&  ((char) b[i] != '\0') ; i++)
                imageName = imageName + ((char) b[i]);
       }
    
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        tnCompressedSize = EndianFormat.readInt(fin);

        if (tnCompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV309FromFile(): numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
        } 
        setBackgroundSetMutex(true);
        // The background in this format is a deflate stream. It is inflated in a single call into
        // a buffer of exactly uncompressedSize bytes. If that call yields 0 bytes, no background
        // image is set.
        byte[] output = new byte[uncompressedSize];
        Inflater ifl = new Inflater();
        ifl.setInput(bkgdImageArray);
        int len = ifl.inflate(output, 0, uncompressedSize);
        if(len>0)
        {
        // The inflated bytes are decoded by BitMapLoader. The resulting image is then set both as
        // the background image and as the background byte array.
        Image image = BitMapLoader.loadbitmap(output, Constants.DRAWINGSLATE);
        SetBkgdImage(image);
        setBkgdImageArray(image);
      
        }
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
       		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
    		}
        } 
        //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
        
        // read the entities
        if (numEntities > 0) {
            if (readV309Entities(numEntities,fin))
                return false;
        }
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV309FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV309FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}

	private final boolean ReadV308FromFile(RandomAccessFile fin)
        throws IOException 
        {
	try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);

        logger.debug(" ReadV308FromFile() fileImageSize : " + fileImageSize);

        savedTime = "";
         {
             byte[] b = new byte[24];
             bytesread = fin.read(b, 0, 24);
              if (bytesread != 24) 
             {
             	try
             	{
             		throw new IOException();
             	}
             	catch (IOException ex) 
             	{
                		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
             		}
              }
              for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
                  savedTime = savedTime + ((char) b[i]);
             }

        imageName = "";
        {
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
            		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 8) && ((char) b[i] != '\0'); i++)
                imageName = imageName + ((char) b[i]);
       }
        
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        
        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        tnCompressedSize = EndianFormat.readInt(fin);

        if (tnCompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV308FromFile() : numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
        		}
        } 
        setBackgroundSetMutex(true);
        byte[] output = new byte[uncompressedSize];
        // Same deflate handling as in ReadV309FromFile: a single inflate into uncompressedSize
        // bytes, and the background is set only when something was produced.
        Inflater ifl = new Inflater();
        ifl.setInput(bkgdImageArray);
        int len = ifl.inflate(output, 0, uncompressedSize);
        if(len>0)
        {
           Image image = BitMapLoader.loadbitmap(output, Constants.DRAWINGSLATE);
           SetBkgdImage(image);
           setBkgdImageArray(image);
           bkgdImage=null;
        }
        // thumbimage
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
    		}
        } 
        //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
        
        // read the entities
        if (numEntities > 0) {
            // Here a failed entity read is turned into an IWGWBException. The user then sees the
            // same dialog as for a bad header, and the method still returns false.
            if (!readV308Entities(numEntities, fin))
                throw new 	 IWGWBException(1002);
        }
        updateLayerThumbnails ();
        return true;
    }catch (IWGWBException e) {
    	logger.error("ReadV308FromFile() : IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV308FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    
}

	public final String GetImageName()
	{
		return imageName;
	}

	/**
	 * Counts entities that are not erased across the polylines from getPLines() and the six entity
	 * lists. A PRS question, if present, adds one. All six lists must be non-null, and they start
	 * out null at declaration. Every element of getPLines() must be an IWPolyline.
	 */
	private final int GetTotEntities()
	{
		int TotE = 0;
	    int i;
	    logger.debug("GetTotEntities(): TotE = " + TotE);
	    if(getPLines().size()>0)
	    {
	    	for(i=0;i<getPLines().size();i++)
	    	{
	    		if(!((IWPolyline)getPLines().get(i)).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pLine.size()>0)
	    {
	    	for(i=0;i<_pLine.size();i++)
	    	{
	    		if(!_pLine.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pText.size()>0)
	    {
	    	for(i=0;i<_pText.size();i++)
	    	{
	    		if(!_pText.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pHiliter.size()>0)
	    {
	    	for(i=0;i<_pHiliter.size();i++)
	    	{
	    		if(!_pHiliter.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pShape.size()>0)
	    {
	    	for(i=0;i<_pShape.size();i++)
	    	{
	    		if(!_pShape.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pBitmap.size()>0)
	    {
	    	for(i=0;i<_pBitmap.size();i++)
	    	{
	    		if(!_pBitmap.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pGroup.size()>0)
	    {
	    	for(i=0;i<_pGroup.size();i++)
	    	{
	    		if(!_pGroup.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(this.getPRSQuestion()!=null)
	    {
	    	TotE++;
	    }
	    return TotE;
	}
	
	/**
	 * Counts entities that are not erased in one layer by walking its display list. Each entry's
	 * ptr indexes the list chosen by its eType, so ptr must be a valid index in that list. Entries
	 * with any other eType are not counted.
	 */
	private final int GetTotEntitiesInCurrentLayer(IWLayer currentLayer)
	{
		int TotE = 0;
	    int i,ptr;
	    logger.debug("GetTotEntitiesInCurrentLayer(): layer.dlArray.size() = " + currentLayer.dlArray.size());
	    for(i=0;i<currentLayer.dlArray.size();i++)
	    {
	    	DisplayList dl=(DisplayList)currentLayer.dlArray.get(i);
	    	
	    	// entity type codes
	    	switch(dl.eType)
	    	{
	    		// 301 indexes getPLines(), 303 _pLine, 302 _pText, 315 _pHiliter, 312 _pShape, 306
	    		// _pBitmap and 307 _pGroup.
	    		case 301:
	    			ptr=dl.ptr;
	    			if(!((IWPolyline)getPLines().get(ptr)).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 303:
	    			ptr=dl.ptr;
	    			if(!_pLine.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 302:
	    			ptr=dl.ptr;
	    			if(!_pText.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 315:
	    			ptr=dl.ptr;
	    			if(!_pHiliter.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 312:
	    			ptr=dl.ptr;
	    			if(!_pShape.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 306:
	    			ptr=dl.ptr;
	    			if(!_pBitmap.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 307:
	    			ptr=dl.ptr;
	    			if(!_pGroup.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    	}
	    	    	
	    }
	    // The PRS question is added once for whichever layer is passed, as it is not part of any
	    // layer's display list.
	    if(this.getPRSQuestion()!=null)
	    {
	    	TotE++;
	    }
	    
	    return TotE;
	}




}
