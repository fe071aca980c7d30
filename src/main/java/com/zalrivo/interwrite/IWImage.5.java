package com.zalrivo.interwrite;

import com.zalrivo.prs.PRSQuestion;
import com.zalrivo.resources.LoadResource;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public final class IWImage {
	public String imageName;
	public String savedTime;
	private byte[] tnImage;
	private PRSQuestion prsQuestion=null;
	public int pageType;
	public ArrayList layerList = new ArrayList<>();
	public IWLayer layer = null;
	public int currentLayer = 0;
	private static final Logger logger = Logger.getLogger(IWImage.class);
	float pageExtensionScale = 1.0F;
	int pageTransparency = 0;
	int pageTransition = 0;
	int transitionDuration = 0;
	boolean isLayerCreated = false;
	public int linkType = 402;
	public String linkData = "FileName";
	public String linkPageName = "PageNameforGWBLink";
	public boolean snapToGrid = false;
	public boolean allowSizing = true;
	public int pageWidth = 0;
	public int pageHeight = 0;
	
	private void writePRSQEntity(RandomAccessFile dos) throws IOException {
		byte[] qName,choices,answer,points, chances, time;
		qName = getPRSQuestion().getQuestionName().toString().getBytes("UTF-16LE");
		choices = getPRSQuestion().getChoices().toString().getBytes("UTF-16LE");
		answer = getPRSQuestion().getAnswer().toString().getBytes("UTF-16LE");
		points = getPRSQuestion().getPoints().toString().getBytes("UTF-16LE");
		chances = getPRSQuestion().getChances().toString().getBytes("UTF-16LE");
		time = getPRSQuestion().getTime().toString().getBytes("UTF-16LE");
		int qType = Integer.parseInt(getPRSQuestion().getType().toString());
		int iChecked = Integer.parseInt(getPRSQuestion().getChoicesType().toString());
		int questionVerision = Integer.parseInt(getPRSQuestion().getQuestionVesrion().toString());		
		EndianFormat.writeInt(dos, 0);
		EndianFormat.writeInt(dos, 0);
		EndianFormat.writeFloat(dos, 0);
		EndianFormat.writeFloat(dos, 0);
		EndianFormat.writeFloat(dos, LoadResource.loadImage("PRSPageLogo.png").getWidth(null));
		EndianFormat.writeFloat(dos, LoadResource.loadImage("PRSPageLogo.png").getHeight(null));
		IWText.writeCStringHeader(getPRSQuestion().getQuestionName().toString(), dos);
		dos.write(qName);
		IWText.writeCStringHeader(getPRSQuestion().getChoices().toString(), dos);
		dos.write(choices);
		IWText.writeCStringHeader(getPRSQuestion().getAnswer().toString(), dos);
		dos.write(answer);
		IWText.writeCStringHeader(getPRSQuestion().getPoints().toString(), dos);
		dos.write(points);
		IWText.writeCStringHeader(getPRSQuestion().getChances().toString(), dos);
		dos.write(chances);
		IWText.writeCStringHeader(getPRSQuestion().getTime().toString(), dos);
		dos.write(time);
		logger.debug("writePRSQEntity(): QType = " + qType);
	    switch (qType)
	      {
	      case 0:
	    	  if(iChecked == 2)
	    		  EndianFormat.writeInt(dos, 0); 
	    	  else if(iChecked == 1)
	    		  EndianFormat.writeInt(dos, 1); 
	          break;
	        case 1:
	        	EndianFormat.writeInt(dos, 2);
	          break;
	        case 2:
	        	if(iChecked == 2)
	        		EndianFormat.writeInt(dos, 3);
	        	else if(iChecked == 1)
	        		EndianFormat.writeInt(dos, 4);     	
	          break;
	        case 3:
	        	EndianFormat.writeInt(dos, 5);
	          break;
	        case 4:
	        	EndianFormat.writeInt(dos, 6);
	          break;
	        case 5:
	        	EndianFormat.writeInt(dos, 7);	          
	          break;
	        default:
	          break;
	        }
		EndianFormat.writeInt(dos, questionVerision);
		EndianFormat.writeInt(dos, linkType);
		// link data is written as a fixed 4200-byte, zero-padded block
		byte[] linkData0 = linkData.toString().getBytes("UTF-16LE");
		byte[] linkData1 = new byte[4200];
		for(int ijk = 0; ijk < linkData0.length; ijk++)
			linkData1[ijk] = linkData0[ijk];
		for (int ijk = 0; ijk < 4200; ijk++)
			dos.writeByte(linkData1[ijk]);		
		byte[] linkDataPageName0 = new byte[linkPageName.length()];
		byte[] linkDataPageName1 = (linkPageName.toString()).getBytes("UTF-16LE");
		byte[] linkDataPageName = new byte[52];
		for(int ijk = 0; ijk < linkDataPageName1.length; ijk++)
			linkDataPageName[ijk] = linkDataPageName1[ijk];
		for(int ijk = 0; ijk< 52; ijk++)
			dos.writeByte(linkDataPageName[ijk]);
}

public final boolean ReadFromFile(RandomAccessFile dis, int version, int ID)
    throws IOException
  {
    if(dis == null){
    	return false;}
    boolean bRet = false;
    logger.debug("ReadFromFile(): FVer = " + version + " ,slideID = " + ID);
    switch(version)
    {  
    case 360 : // fall through
    case 401 : // fall through
    case 402 : // fall through
	case 403 : // fall through
	case 407 :
      bRet = ReadV401FromFile(dis, version, ID);
      break;
    case 352 : // fall through
    case 42 : // fall through
    case 41 : // fall through
    case 40 :
    bRet = ReadV310FromFile(dis, version, ID);
    break;      
    case 39 :
      bRet = ReadV309FromFile(dis);
      break;
      
    case 38 :
      bRet =ReadV308FromFile(dis);
      break;        
    case 501:
	case 502:
	case 503:
	case 504:
      bRet = ReadV501FromFile(dis, version, ID);
      break;
    case 505: // fall through
	case 506:
      bRet = ReadV505FromFile(dis, version, ID);
      break;
  	case 516:
  	  bRet = ReadV516FromFile(dis, version, ID);
      break;      
	case 601 : //fall through
	case 602 : //fall through
	case 603 : //fall through
	case 604 : //fall through
	case 605 : //fall through
	case 606 : //fall through
	case 607 : //fall through
	case 608 : //fall through
    case 609 : 
      bRet = ReadV601FromFile(dis, version, ID);
      break;
      
    default:
      break;
    }
    if(version<601)
    	pageType = 1001;
    return bRet;
  }


private final boolean readPRSQEntity(RandomAccessFile dis, int slideID, int boardVersion)
		throws UnsupportedEncodingException, IOException {
	String qName = "", choices = "", answer = "", points = "", chances = "", time = "", type = "", drawingType = "";
	int ID = 0;
	int version = 0;
	try {
		int entitySize = EndianFormat.readInt(dis);
		long currentPosition = dis.getFilePointer();
		byte[] word = new byte[512];
		try {
			if (boardVersion >= 602) {
				int outerRect_left = EndianFormat.readInt(dis);
				int outerRect_top = EndianFormat.readInt(dis);
			}
			EndianFormat.readInt(dis);// left
			EndianFormat.readInt(dis);// top
			EndianFormat.readInt(dis);// image width
			EndianFormat.readInt(dis); // image height
			int nameLength = dis.readUnsignedByte();
			int t = dis.read(word, 0, nameLength);
			if (t != nameLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ",e);
				}
			String nameStr = new String(word, 0, nameLength, "US-ASCII");
			int choicesLength = dis.readUnsignedByte();
			int t2 = dis.read(word, 0, choicesLength);
			if (t2 != choicesLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String choicesStr = new String(word, 0, choicesLength, "US-ASCII");
			int answerLength = dis.readUnsignedByte();
			int t3 = dis.read(word, 0, answerLength);
			if (t3 != answerLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String answerStr = new String(word, 0, answerLength, "US-ASCII");
			int pointsLength = dis.readUnsignedByte();
			int t4 = dis.read(word, 0, pointsLength);
			if (t4 != pointsLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ",e);
				}
			String pointsStr = new String(word, 0, pointsLength, "US-ASCII");
			int chancesLength = dis.readUnsignedByte();
			int t5 = dis.read(word, 0, chancesLength);
			if (t5 != chancesLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readBitampPage() in IWImage::: ",e);
				}
			String chancesStr = new String(word, 0, chancesLength, "US-ASCII");
			int timeLength = dis.readUnsignedByte();
			int t6 = dis.read(word, 0, timeLength);
			if (t6 != timeLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String timeStr = new String(word, 0, timeLength, "US-ASCII");
			int qType = EndianFormat.readInt(dis);
			logger.debug("readPRSQEntity(): qTypeTemp = " + qType);
		    switch (qType)
		      {
		      case 0:
		          type = String.valueOf(0);
		          drawingType = String.valueOf(2);
		          break;
		        case 1:
		          // fall through
		        case 9:		          
		          type = String.valueOf(0);
			      drawingType = String.valueOf(1);
		          break;
		        case 2:
		          type = String.valueOf(1);
			      drawingType = String.valueOf(0);
		          break;
		        case 3:
		        	type = String.valueOf(2);
				    drawingType = String.valueOf(0);
		          break;
		        case 4:
		        	type = String.valueOf(2);
				    drawingType = String.valueOf(1);
		          break;
		        case 5:
		        	type = String.valueOf(3);
				    drawingType = String.valueOf(0);
		          break;
		        case 6:
		        	type = String.valueOf(4);
				    drawingType = String.valueOf(0);
		          break;
		        default:
		          break;
		        }
			int quesNo = EndianFormat.readInt(dis);
			Integer totalQuestion = PRSQuestion.getSlideCount()+1;
			ID = slideID+1;
			prsQuestion = new PRSQuestion(nameStr, type, choicesStr, answerStr, 
					"0", pointsStr, chancesStr, timeStr, ID , totalQuestion, drawingType, "0", "0", quesNo);
			logger.debug("readPRSQEntity(): prsQuestion = " + prsQuestion);
			if (entitySize == dis.getFilePointer() - currentPosition)
				return true;
			else
				return false;
		} catch (IOException e) {
			logger.error("======> readPRSQEntity(): Exception = " + e);
			return false;
		}
	} catch (IOException e) {
		logger.error("======> readPRSQEntity(): Exception = " + e);
		return false;
	}
}
	
  private final boolean readPRSQEntity501(RandomAccessFile dis, int slideID, int boardVersion)
  	   throws UnsupportedEncodingException, IOException {
	 String qName="",choices="",answer="",points="",chances="",time="",type="",drawingType = "",
	 strLinkType = "";
    int ID=0;
    int version = 0;
    try {
    int t;
    int entitySize = EndianFormat.readInt(dis);
    if (entitySize < 1)
    	return false;
    long currentPosition = dis.getFilePointer();
    byte[]word = new byte[512];
    try {
    	if (boardVersion >= 602) {
			int outerRect_left = EndianFormat.readInt(dis);
			int outerRect_top = EndianFormat.readInt(dis);
		}
		EndianFormat.readFloat(dis);// left
		EndianFormat.readFloat(dis);// top
		EndianFormat.readFloat(dis);// image width
		EndianFormat.readFloat(dis); // image height
      int nameLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,nameLength);
      if(t!= nameLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String nameStr = new String(word,0,nameLength, "UTF-16LE");
      int choicesLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,choicesLength);
      if(t!= choicesLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String choicesStr = new String(word,0,choicesLength, "UTF-16LE");
      int answerLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,answerLength);
      if(t!= answerLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String answerStr = new String(word,0,answerLength, "UTF-16LE");
      int pointsLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,pointsLength);
      if(t!= pointsLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String pointsStr = new String(word,0,pointsLength, "UTF-16LE");
      int chancesLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,chancesLength);
      if(t!= chancesLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String chancesStr = new String(word,0,chancesLength, "UTF-16LE");
      int timeLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,timeLength);
      if(t!= timeLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String timeStr = new String(word,0,timeLength, "UTF-16LE");
      int qType = EndianFormat.readInt(dis);
      logger.debug("readPRSQEntity501(): qTypeTemp = " + qType);
      switch (qType)
      {
      case 0:
          type = String.valueOf(0);
          drawingType = String.valueOf(2);
          break;
        case 1:
          // fall through
        case 9:		          
          type = String.valueOf(0);
	      drawingType = String.valueOf(1);
          break;
        case 2:
        	type = String.valueOf(1);
            drawingType = String.valueOf(1);
	      break;
        case 3:
        	 type = String.valueOf(2);
	         drawingType = String.valueOf(2);
	       break;
        case 4:
        	type = String.valueOf(2);
		    drawingType = String.valueOf(1);
          break;
        case 5:
        	type = String.valueOf(3);
		    drawingType = String.valueOf(1);
          break;
        case 6:
        	type = String.valueOf(4);
		    drawingType = String.valueOf(1);
          break;
        case 7: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);          
            break;
        }
        case 8: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);
            break;
        }
        default: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);
        	break;
        }
      }
      int quesNo = EndianFormat.readInt(dis);
      
      Integer totalQuestion = PRSQuestion.getSlideCount()+1;
      ID = slideID+1;
      prsQuestion = new PRSQuestion(nameStr,type,choicesStr,answerStr,"0", pointsStr, chancesStr,   timeStr, ID, totalQuestion,
				drawingType, "0", "0", quesNo);
	logger.debug("readPRSQEntity501(): prsQuestion = " + prsQuestion);
	if (boardVersion >= 501) {
		linkType = EndianFormat.readInt(dis);
		int buf_Len = 520;
		if (boardVersion >= 606){
			buf_Len = 4200;
		}
		linkData = "";
	    final byte[] buffer = new byte[buf_Len];
	    t = dis.read(buffer,0,buf_Len);
	    if(t != buf_Len)
	      try {
	        throw new IOException();
	      }
	      catch (IOException e) {
	       	logger.error("readPRSQEntity501() in IWImage::: ",e);
	      }
		for (int i = 0; i < buf_Len; i++) {
			if ((char) buffer[i] != '\0') {
				linkData += (char) (buffer[i]);
			} else {
				break;
			}
		}	
		final byte[] bufferPageName = new byte[52];
		linkPageName = "";
	    t = dis.read(bufferPageName,0,52);
	    if(t != 52)
	      try {
	        throw new IOException();
	      }
	      catch (IOException e) {
	       	logger.error("readPRSQEntity501() in IWImage::: ",e);
	      }
		for (int i = 0; i < 52; i++) {
			if ((char) bufferPageName[i] != '\0') {
				linkPageName += (char) (bufferPageName[i]);
			} else {
				break;
			}
		}
		
    }
  }
  catch (IOException e) {
      logger.error("readPRSQEntity501(): Exception e = " + e);
      return false;     
  }
  
      
  if( entitySize != dis.getFilePointer() - currentPosition)
    return false;
  else
    return true;                  
  }
  catch (IOException e) {
    logger.error("readPRSQEntity501(): Exception e = " + e);
    return false;    
  }                
}

  private static int checkLength(RandomAccessFile dis, int size) throws IOException {
	  if (size < 0 || size > dis.length() - dis.getFilePointer())
		  throw new IOException("Invalid length in file: " + size);
	  return size;
  }

  private final boolean ReadV601FromFile(RandomAccessFile dis, int version, int ID)
  	    throws IOException
  {
	    try
	    {
	      Clear();
	      int t;
	      int entitySize = EndianFormat.readInt(dis);
	      logger.debug( "ReadV601FromFile():  slideID : " + ID +   ", FVer : " + version + " fileImageSize : " + entitySize);

			if (version >= 604) {
				pageWidth = EndianFormat.readInt(dis);
				if (pageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth())
					pageWidth = Constants.interwrite.currentWindow.GetUsableScreenWidth();
				pageHeight = EndianFormat.readInt(dis);
				if (pageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())
					pageHeight = Constants.interwrite.currentWindow.GetUsableScreenHeight();
			} else {
				pageWidth = (int) Utilities.GetUsableScreen().getWidth();
				pageHeight = (int) Utilities.GetUsableScreen().getHeight();
			}
			if (pageHeight < 1 || pageWidth < 1){
				logger.debug("imageHeight & imageWidth are getting invalid values");
				throw new IWGWBException();
			}

	      int imageSize = checkLength(dis, EndianFormat.readInt(dis));
	      if(imageSize>10000000)
	      {
	    		throw new IWGWBException(102);
	      }
	      byte[] buffer = new byte[imageSize];
		

	      t = dis.read(buffer,0,imageSize);
	      if(t != imageSize)
	        try {
	          throw new IOException();
	        }
	        catch (IOException e) {
	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	        }
	      tnImage = buffer;    
	      int cstringSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
	      
	      final byte[] cstring = new byte[cstringSize];
	      t = dis.read(cstring,0,cstringSize);
	      if(t !=cstringSize)
	        try {
	          throw new IOException();
	        }
	        catch (IOException e) {
	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	        }
	      String str;
	      if (cstringSize>0)str = new String(cstring,0,cstringSize,"UTF-16LE");
	      else str = new String("");
	      savedTime = str;
	      imageName = str;     
			cstringSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
			final byte[] cstring1 = new byte[cstringSize];
			t = dis.read(cstring1, 0, cstringSize);
			if (t != cstringSize)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("ReadV601FromFile() in IWImage::: ",e);
				}			
	      pageExtensionScale = EndianFormat.readFloat(dis);
	      pageTransparency = EndianFormat.readInt(dis);
	      pageTransition = EndianFormat.readInt(dis);
	      transitionDuration = EndianFormat.readInt(dis);
	
	      if(version>=603){					
				 if(EndianFormat.readInt(dis)==1)	 
	          snapToGrid =true;
				 else
	          snapToGrid =false;

				 if(EndianFormat.readInt(dis)==1)	 
	          allowSizing =true;
				 else
				  allowSizing =false;
				}
	      pageType = EndianFormat.readInt(dis);
			
	      switch(pageType)
			{
	      case 1009:
	    	  readMUPage(version, ID,dis);
	          break;
		    case 1001:
		    case 1008:
		     readCapturePage(dis);
		      break;
			    case 1002:
			    	  readBlankPage(dis);
		     break;
			    case 1004:
	     
		     readBitampPage(dis);
		      break;
			    case 1007:
		      
		     readGradientPage(dis);
		      break;
				    case 1005:
		   
		      readCalenderPage(dis);
		      break;
			case 1003:
	     
		     readGridPage(dis, version);
		      break;
			case 1006:
		      
		     readExamViewPage(dis);
		      break;
			default:
			  break;
			}
	      int layerCount = checkLength(dis, EndianFormat.readInt(dis));
	      for( int i=1 ;i<=layerCount;i++)
	      {
	    	IWLayer layer = null;
	        createLayer(layer, false);	        
	      }
	      isLayerCreated = true;
	      this.currentLayer = layerCount-1;
	      for(int i=0;i<layerCount;i++)
	      {
	        IWLayer layer = (IWLayer)layerList.get(i);
	        this.layer = layer;
	        int nameSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
	        byte[] name = new byte[nameSize];        
	        t = dis.read(name,0,nameSize);
	        if(t != nameSize)
	          try {
	            throw new IOException();
	          }
	          catch (IOException e) {
	  	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	          }
	        String stringName = new String(name,0,nameSize, "UTF-16LE");
	        layer.layerName = stringName;							
			layer.nameField.setText(layer.layerName);
	
			int layerVisibility = EndianFormat.readInt(dis);
			layer.isVisible = layerVisibility==1;				
			if(!layer.isVisible)
			{
				layer.showHideLayerButton.setIcon(Constants.interwrite.uncheckLayerIcon);
				hideLayer(layer);
			}
			int isGridLayer;
			if(version >= 605){
				isGridLayer = EndianFormat.readInt(dis);
				isGridLayer = EndianFormat.readInt(dis);
				isGridLayer = (isGridLayer==1 ? 1 : 0);
			}
	        int arrayCount = EndianFormat.readInt(dis);
	        if(arrayCount > 0) 
	          if(!readV601Entities(arrayCount, version, ID, dis ))
	        	  throw new IWGWBException(1002);	          	
	      }
			
	      updateLayerThumbnails();
	    }
	    catch(IWGWBException e)
	    {
	    	logger.error("ReadV506FromFile(): IWGWBException is: ", e);
	    	e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
	    	e.showMsgDialog();
			return false;
	    }
	    catch (Exception e) {
	    	logger.error("ReadV506FromFile(): Exception is: ", e);
	    	IWGWBException ex = new IWGWBException();
	    	ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
	    	ex.showMsgDialog();
			return false;
		}

	    Utilities.cleanUpGarbageMemory();	    
	    return true;
  }
}
