package com.zalrivo.interwrite;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class IWBFileConverter {
	
	public DisplayList dList;
	Element iwbElem;
	static Document myDocument = null;
	IWImage image = null;
	IWImage iwImage = null;
	IWLayer layer = null;
	File xmlFile = null;
	File iwbFile = null;
	private String entType = null;
	Element rootElement = null;

	private String zipDir;
	private String zipImageDir;
	private String zipAudioDir;
	private String zipVideoDir = null;
	
	private static ResourceBundle res = ResourceBundle
			.getBundle("com.zalrivo.resources.localeBundles.RES");
	private static final Logger logger = Logger
			.getLogger(IWBFileConverter.class);

	
	private int viewboxX;
	private int viewboxY;

	private int viewboxWidth;
	private int viewboxHeight;

	private int translateX;
	private int translateY;

		
	private Element currentPage;
	private BufferedImage bufImg;

	private static boolean moveToNextEntity = false;

	/**
	 * This method writes the document to the content xml file
	 */
	
	public void finalBlock(boolean isIWBFile) {
		
		XMLOutputter outPutter = null;
		Format form = null;
		FileWriter toWriteXmlFile = null;
		Document doc = null;

		try
		{
			outPutter= new XMLOutputter();
			form =Format.getCompactFormat();
			// PRESERVE keeps text content whitespace exactly as stored, while the compact format
			// still indents elements.
			form.setTextMode(Format.TextMode.PRESERVE);
			form.setIndent(" ");
			outPutter.setFormat(form);	
			doc = myDocument;
			if(isIWBFile){				
				// For IWB output the XML goes to content.xml in zipDir, which createIWBZipFile
				// later packs into the archive.
				File iwbContent = new File(zipDir + File.separator + "content.xml");
				toWriteXmlFile = new FileWriter(iwbContent);				
			}
			else{				
				toWriteXmlFile = new FileWriter(this.xmlFile);				
			}			
			outPutter.output(doc, toWriteXmlFile);
			toWriteXmlFile.close();
		}
		catch (IOException e) 
		{
			logger.error("finalBlock():Unable_to_Create_Xml_file.   Exception is: ",e);
		}		

	}

	/**
	 * This method is to create iwb zip file
	 */
	public void createIWBZipFile(String newIWBFileName){

		  FileOutputStream fileOut = null;
		  ZipOutputStream zipOut = null;
		  File dir= null;

		  try {
			  //create zip file
			  fileOut = new FileOutputStream(xmlFile.getParent() + File.separator + newIWBFileName);
			  zipOut = new ZipOutputStream(fileOut);
			  //get files and folders to create iwb file
			  dir= new File(zipDir);			  
			  addFilesAndFoldersToIWBZipFile(zipOut, dir);
			  zipOut.close();
			  //clear the work space
			  deleteIWBWorkingFolder();
		  } catch (IOException e) {
			logger.error("createIWBZipFile():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
		  }
	}

	/**
	 * This method adds the files and folders to the iwb zip file
	 */
	private void addFilesAndFoldersToIWBZipFile(ZipOutputStream zipOut, File folder){
	
		  int bytesRead;
		  byte[] buffer = new byte[1024];
		  FileInputStream fis = null;
		  ZipEntry ze = null;
		  File[] listOfFiles = folder.listFiles();

		  if((listOfFiles != null) && (listOfFiles.length > 0)){
			  for(int i=0; i<listOfFiles.length; i++){
				  if(listOfFiles[i] != null && listOfFiles[i].isDirectory()) {
					  // Only one level of subfolders is written; addIWBSubFolderContent names
					  // entries "folder/file" and does not descend into deeper directories.
					  addIWBSubFolderContent(zipOut, listOfFiles[i]);
				  }
				  else{
					  try{
						  buffer = new byte[1024];
						  fis = new FileInputStream(listOfFiles[i]);
						  ze = new ZipEntry(listOfFiles[i].getName());
						  zipOut.putNextEntry(ze);
						  while ((bytesRead = fis.read(buffer)) > 0){
							  zipOut.write(buffer, 0, bytesRead);
						  }
						  zipOut.closeEntry();
						  fis.close();
					  }
					  catch(IOException e){
						logger.error("addIWBDirAndFilesToZip():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
					  }
				  }
			  }
		  }
		  else{
			  logger.error("There are no files found at the location " + zipDir);
		  }

	}

	/**
	 * This method adds the content of a sub folder to the iwb zip file
	 */
	private void addIWBSubFolderContent(ZipOutputStream zipOut, File folder) {
		
		int bytesRead;
		byte[] buffer = null;
		FileInputStream fis = null;
		ZipEntry ze = null;
		File[] listOfFiles = null;

		String subFolder = folder.getName(); 
		listOfFiles = folder.listFiles();
		String zipFIleSeparator = "/";

		if((listOfFiles != null) && (listOfFiles.length > 0)){
			for(int i=0; i<listOfFiles.length; i++){
				try{
					buffer = new byte[1024];
					fis = new FileInputStream(listOfFiles[i]);
					// Zip entry names always use "/" whatever the platform separator is.
					ze = new ZipEntry(subFolder + zipFIleSeparator + listOfFiles[i].getName());
					zipOut.putNextEntry(ze);
					while ((bytesRead = fis.read(buffer)) > 0){
						zipOut.write(buffer, 0, bytesRead);
					}
					zipOut.closeEntry();
					fis.close();
				}
				catch(IOException e){
					logger.error("addIWBDirAndFilesToZip():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
				}
			}
		}
		else{
			logger.error("There are no files found in the sub folders ");
		}
	}

	/** 
	 * Default cleaning the working directory
	 */
	private void cleanWorkingFolder() {

	 	File dir=null;
	 	String fileList[] = null;
	 	File f = null;
	  
		dir= new File(zipDir);
		
		if(dir.exists()){
			fileList = dir.list();
			for(int count =0;count<fileList.length;count++){
				f = new File(zipDir + File.separator+ fileList[count]);
				if(f.exists()){			
					deleteDir(f);
				}
			}
		}
		else{
			dir.mkdir();	// create the directory
		}
	}

	/**
	 * Method to delete the temporarily created folders from the destination
	 */
	public void deleteIWBWorkingFolder() {

		File dir = null;
		String fileList[] = null;
		File f = null;

		dir= new File(zipDir);
		
		//if the directory exits
		if(dir.exists()){
			//get the contents for deletion
			fileList = dir.list();
			for(int count =0;count<fileList.length;count++){
				//delete files contents from the directory
				f = new File(zipDir + File.separator + fileList[count]);
				if(f.exists()){			
					deleteDir(f);
				}
			}
			//delete the directory 
			dir.delete();
		}

	}

	/**
	 * Method deletes the directory
	 */
	public static boolean deleteDir( File dir) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Deletion goes depth-first and stops at the first child that cannot be deleted,
			// returning false and leaving that directory in place.
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				//if not successful, not deleting the dir
				if (!success) {
					return false;
				}
			}
		}

		//The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Local Method to convert to HexaDecimal color string
	 * @param colorValue int value
	 */
	 public static String toHexaDecimalColor(int colorValue){
		 
		 String hexColor = "";
		//to get RGB values out of int
		 hexColor = Integer.toHexString(colorValue);

		 // Integer.toHexString(0) is "0", which is widened to black. A value with a non-zero top
		 // byte gives 8 digits and the alpha pair is dropped: 0xFF112233 gives "#112233". Other
		 // lengths are kept as they are, so 0x00ABCD gives "#abcd".
		 if(hexColor.equalsIgnoreCase("0")){
			 hexColor = "000000";
		 }
		 else if(hexColor.length() == 8){
		 //remove the Alpha value
			 hexColor = hexColor.substring(2);
		 }

		 //add color front
		 hexColor ="#" + hexColor;
		 return hexColor;
	 }

	/**
	 * Method to get Dash patterns
	 * @param dashPattern pattern
	 */
	 public String getDashPattern(float[] dashPattern){
		 
		 StringBuffer dashPatternStr = new StringBuffer();

		 for(int i=0; i<dashPattern.length; i++){
			 // Values are joined with commas and no trailing comma: {5.0f, 2.5f} gives "5.0,2.5";
			 // an empty array gives "".
			 dashPatternStr.append(dashPattern[i]);
			 if(i != (dashPattern.length -1)){
				 dashPatternStr.append(",");
			 }
		 }

		 return dashPatternStr.toString();
	 }

	/**
	 * Method to write extra attributes of iwb file format
	 */
	public void writeExtraAttributes(){
		 
		Element element = null;
		ArrayList<IWBAdditionalItemProps> iwbAddItemProps = null;
		int noOfImages = Constants.DRAWINGSLATE.gwb3File.NumImages;	

		for(int count=0; count<noOfImages; count++){
			iwbAddItemProps = (ArrayList<IWBAdditionalItemProps>) Constants.DRAWINGSLATE.gwb3File._IMG.get(count).getGWBItems();
			for(IWBAdditionalItemProps obj:iwbAddItemProps){
				  element = null;
				  // LINK and TSPAN map to their own iwb elements; any other type, including null,
				  // becomes a generic iwb:element.
				  if(obj.getElementType() != null && obj.getElementType().equalsIgnoreCase("LINK")){
		  			element = new Element("link", "iwb", "http://www.becta.org.uk/iwb");
				  }
				  else if(obj.getElementType() != null && obj.getElementType().equalsIgnoreCase("TSPAN")){
		  			element = new Element("tspan", "iwb", "http://www.becta.org.uk/iwb");
				  }
				  else{
		  			element = new Element("element", "iwb", "http://www.becta.org.uk/iwb");
				  }
		  		  //ref
				  if(obj.getRef() != null && obj.getRef().length() > 0){
					  element.setAttribute("ref",obj.getRef());
					  //background
					  if(obj.getBackground() != null &&  obj.getBackground().length() > 0){
						  element.setAttribute("background", "" + obj.getBackground());
		  			  }
					  //locked
					  if(obj.getLocked() != null &&  obj.getLocked().length() > 0 && obj.getLocked().equalsIgnoreCase("TRUE")){
					  	   element.setAttribute("locked", "" + obj.getLocked());
					  }	
					  //stroke-lineshape-start
					  if(obj.getStroke_lineshape_start() != null &&  obj.getStroke_lineshape_start().length() >0){
						  element.setAttribute("stroke-lineshape-start", obj.getStroke_lineshape_start());
					  }
					  //stroke-lineshape-end
					  if(obj.getStroke_lineshape_end() != null &&  obj.getStroke_lineshape_end().length() >0){
						  element.setAttribute("stroke-lineshape-end", obj.getStroke_lineshape_end());
					  }
					  //highlight
					  if(obj.getHighlight() != null &&  obj.getHighlight().length() > 0){
						 element.setAttribute("highlight", obj.getHighlight());						
					  }
					  //background posture
					  if(obj.getBackground_posture() != null &&  obj.getBackground_posture().length() > 0){
						  element.setAttribute("background-posture", obj.getBackground_posture());
					  }
					  //file(for video,image,audio path required)
					  if(obj.getFile() != null &&  obj.getFile().length() > 0){
						  element.setAttribute("file", obj.getFile());
					  }
					  //type(required for video)
					  if(obj.getType() != null &&  obj.getType().length() > 0){
						  element.setAttribute("type", obj.getType());
					  }
					  //freehand
					  if(obj.getFreehand() != null &&  obj.getFreehand().length() > 0){
						  element.setAttribute("freehand", obj.getFreehand());
					  }
		 			  iwbElem.addContent(element);
				  }
			}  
		}

	}
	
	/**
	 * Event handler to process opening an existing iwb format file
	 */
	public boolean openIWBFile(File iwbFile, File xmlFileLocation){

		boolean status = false;
		this.iwbFile = iwbFile;
		int prevTool = Constants.currentTool;
		
		try{			
			SAXBuilder builder = new SAXBuilder();
			// keep external entities and DTDs from being loaded
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			FileInputStream fin = new FileInputStream(xmlFileLocation);
			InputStreamReader in = new InputStreamReader(fin, "UTF-8");
			myDocument = builder.build(in);
			
			Constants.DRAWINGSLATE.gwb3File.GWBFileName = iwbFile.getName();
			status = true;

 			parseIWBDoc(myDocument);	
 			
			DocumentView.menuHandler.addToOpenRecentMenu(iwbFile.toString());
			in.close();
			fin.close();
		}
		catch (Exception e) {
			status = false;
			logger.error("openIWBFile():Unable_to_Parse_Xml_file_or_dint_find_Xml_file.   Exception is: ",e);	
			Constants.interwrite.isAnyModalDialogVisible = true;
			Utilities.displayWarningDialog(res.getString("Unable_to_open_file"));
		}			

		// The tool that was active before opening is restored whether or not the open succeeded.
		Constants.interwrite.setCurrentTool(prevTool, false, false);
		
		return status;
	}


	/**
	 * This method is to open iwb file
	 */
	public boolean openIWBZipFile(File fileToCopy, String newFile) { 
		 
		int reCheckLength = 1;
		File newZipFile = null;
		File fileCopying = null;
		boolean status = false;
		String fromDirName = null; 
		String toDirName = zipDir;
		String contentXMLFile = null;

		// Empties zipDir, or creates it if missing, so files from an earlier open cannot mix with
		// this archive's content; mkdir needs the parent folder to exist already.
		cleanWorkingFolder();
		
		try{

			fromDirName = fileToCopy.getPath();
			fileCopying = new File(fromDirName);
			newZipFile = new File(toDirName + File.separator + newFile);

			//Copy IWB Zip file to destination Folder
			IWBFileConverter.copyIWBZipFile(fileCopying, newZipFile);

			Thread.sleep(500);

			//check the file size, if same moving, else wait
			if( (fileCopying != null) && (newZipFile != null)){
				// Polls every 100 ms until the copy's length equals the source's length,
				// re-creating the File each time so the length is read fresh.
				while(fileCopying.length() != newZipFile.length()) {
					newZipFile = new File(toDirName + File.separator + newFile);
					Thread.sleep(100);
				}
			}

			//get the iwb file, and unzip
			unZipIWBFile(toDirName, newFile);
			Thread.sleep(500);

			//set images,video,audio dirs
			zipImageDir = zipDir +  File.separator + "images";
			zipAudioDir = zipDir +  File.separator + "audio";
			// These paths point into the unzipped layout that createIWBFolderStructure prepares
			// under zipDir.
			zipVideoDir = zipDir +  File.separator + "videos";

			contentXMLFile = zipDir + File.separator + "content.xml";

			//parse the xml file
			status = openIWBFile(fileToCopy, new File(contentXMLFile));

			// The unzipped working copy is removed after parsing, whether or not parsing
			// succeeded.
			deleteIWBWorkingFolder();
		}
		catch(Exception e){
			status = false;
			logger.error("openIWBZipFile():Unable_to_Parse_Zip_File.   Exception is: ",e);	
			Utilities.displayWarningDialog(res.getString("Unable_to_open_file"));
		}

		return status;
	 }


	/**
	 * Local method: unzip an iwb file
	 * @param dirToUnzip destination dir
	 * @param fileToUnzip iwb file name
	*/
	public void unZipIWBFile(String dirToUnzip, String fileToUnzip){

		  FileOutputStream out = null;
		  ZipFile zipFile = null;  

		  String strEntry = null;
		  String fillCheck = null;
		  String strZipFile = null;  

		  strZipFile=dirToUnzip+File.separator+fileToUnzip;	

		  // Assumes the file name ends in a four-character extension such as ".iwb"; a name
		  // shorter than four characters throws here before anything is unzipped.
		  fillCheck= dirToUnzip + File.separator + fileToUnzip.substring(0,fileToUnzip.length()-4);

		  try{
			  //Create working folders structure
			  createIWBFolderStructure(fillCheck);	
			  zipFile = new ZipFile(strZipFile);  
			  for(Enumeration e= (Enumeration) zipFile.entries(); e.hasMoreElements();)
			  {
				  ZipEntry entry = (ZipEntry)e.nextElement();  
				  strEntry = entry.getName();  

				  // skip entries that would be written outside the target folder
				  if (!new File(dirToUnzip + File.separator + strEntry).getCanonicalPath()
						  .startsWith(new File(dirToUnzip).getCanonicalPath() + File.separator)) {
					  continue;
				  }

				  if (entry.isDirectory()){
					  // Create a directory.
					  File newDir= new File(dirToUnzip+File.separator+strEntry);  
					  if (!newDir.exists()){
						newDir.mkdir();
					  }
				   }
				   else
				   {  
					  // Uncompress the file.  
					   out=new FileOutputStream(dirToUnzip+File.separator+strEntry);
					   BufferedOutputStream bos=new BufferedOutputStream(out);
					   InputStream is=zipFile.getInputStream(entry);	
					   IWBFileConverter.copyIWBFileData(is,bos);
				   }
			   }  
			   zipFile.close();

		   } catch (IOException ioe) {   
			   logger.error("openIWBZipFile():Unable_to_Un_Zip_IWB_Zip_File.   Exception is: ",ioe);	
		   } 
	}
	
	/**
	 * Method to create iwb sub folders
	 * @param dirName iwb directory
	 */
	private void createIWBFolderStructure(String dirName){
		  String[] chkDirs = null;
		  File tempFile = null;
		  int len=0;

		  chkDirs=new String[6];
		  chkDirs[0]="thumbnails";
		  chkDirs[1]="images";
		  chkDirs[2]="videos";
		  chkDirs[3]="audio";
		  chkDirs[4]="flash";
		  chkDirs[5]="additional";

		  len=chkDirs.length;
		  for(int count=0;count<len;count++){
			  tempFile=new File(zipDir+File.separator+chkDirs[count]);
			  if (!tempFile.exists()){
				  tempFile.mkdir();
			  }
		  }

	}

	/**
	 * Static method to copy the stream data and close both streams
	 * @param in Input Stream
	 * @param out Output Stream
	 */
	public static final void copyIWBFileData(InputStream in, OutputStream out) throws IOException {
		  byte[] buffer = new byte[1024];
		  int read;

		  // Copies until read returns -1 at end of stream, then closes both streams, so callers
		  // must not use either stream afterwards.
		  while((read = in.read(buffer)) >= 0){
			  out.write(buffer, 0, read);
		  }

		  in.close();
		  out.close();
	}


	/**
	 *  Method to copy and move iwb-zip file from source to destination
	 * */

	 public static void copyIWBZipFile(File fileToCopy, File newFile) throws Exception{
		 
		FileInputStream iStream = new FileInputStream(fileToCopy);
		FileOutputStream oStream = new FileOutputStream(newFile);
 
		try{
			byte[] dataDuffer = new byte[1024];
			int bytesRead = 0;
			while((bytesRead = iStream.read(dataDuffer)) != -1){
				oStream.write(dataDuffer, 0, bytesRead);
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(iStream != null){
				iStream.close();
			}
			if(oStream != null){
				oStream.close();
			}
		}

	}

	/**
	 * Method to retrieve the elements in IWB sequence
	 */
	private void parseIWBDoc(Document doc)
	{

		IWImage pageIWImage = null;
		Element rootNode = doc.getRootElement();
		Element pageSet = null;
		List svgEntities = null;
		List<Element> svgPageEntities = null;

		rootElement = getDocument().getRootElement();

		svgEntities = rootNode.getChildren("svg", Namespace.getNamespace("http://www.w3.org/2000/svg"));

		    // Get the viewboxes
		String svgViewbox = ((Element)svgEntities.get(0)).getAttributeValue("viewbox");

		// The viewbox must be four values separated by single spaces, "x y width height". Each is
		// truncated toward zero, so "-10.7 0 800 600" gives viewboxX = -10.
		String[] svgViewBoxArray = svgViewbox.split(" ");
		viewboxX = (int) Float.parseFloat(svgViewBoxArray[0]);
		viewboxY = (int) Float.parseFloat(svgViewBoxArray[1]);
		viewboxWidth = (int) Float.parseFloat(svgViewBoxArray[2]);
		viewboxHeight = (int) Float.parseFloat(svgViewBoxArray[3]);

		//translate the x and y coordinates
		if(viewboxX<0)
			translateX = (int)Math.abs(viewboxX);

		if(viewboxY<0)
			translateY = (int)Math.abs(viewboxY);

		    ProgressBar progressBar = null;
		    int pageElemCount;

		for(Element svgElement : (List<Element>)svgEntities) {
		    
		    pageSet = svgElement.getChild("pageset", Namespace.getNamespace("http://www.w3.org/2000/svg"));
	
		    if(pageSet == null) {
		    	svgPageEntities = new ArrayList<Element>();
		    	svgPageEntities.add(svgElement);
		    } else {
		    	svgPageEntities = pageSet.getChildren("page", Namespace.getNamespace("http://www.w3.org/2000/svg"));
		    }
			
			Element svgPageElement = null;
			int pageEntitiesCount = svgPageEntities.size();			
		    if(pageEntitiesCount > 0) {
		    	
		    	try {
		    		progressBar = new ProgressBar(res.getString("Open_File_"), res.getString("Reading_Pages_"), pageEntitiesCount, true);
		    		progressBar.show();
		    		progressBar.updateProgressBarFrame();
		    		
		    		logger.debug("Number of pages input IWB file is having " + pageEntitiesCount);
		    			    		
		    		// At most the first 100 pages are loaded; later pages in the file are dropped.
		    		if(pageEntitiesCount > 100) {
		    			pageElemCount = 100;
		    		} else {
		    			pageElemCount = pageEntitiesCount;	
		    		}	    		
		    		
		    		IWBUtils.setIWBFileOpenRunning(true);
		    		    		
		    		for(int j=0; j< pageElemCount; j++) { 

		    	    	svgPageElement = svgPageEntities.get(j);
		    	    	
			    		//To handle the page background color//
			    		if(IWBUtils.handlePageBackgroundColor(svgPageElement)){	
			    			Constants.interwrite.newPageBlank(false);
			    		}
			    		//To handle the page background image//
			    		else if(!IWBUtils.handlePageBackgroundImage(svgPageElement)){
			    			Constants.interwrite.newPageBlank(false);	
			    		}
			    		
			    		// Called again after the checks above, so a page with a background image
			    		// both gets a page set up above and has the image applied here.
			    		if(IWBUtils.handlePageBackgroundImage(svgPageElement)){	
			    			pageIWImage = new IWImage();
			    			handleBackgroundImage(svgPageElement, pageIWImage);

							// If a page slot already exists at index j, the current image is
							// reused and given the background; otherwise the new image is inserted
							// at j and CurrentImage and NumImages move forward together.
							if (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > j) {							
								Constants.interwrite.currentWindow.drawingSlate.currentImage = Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG
										.get(Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage);
								Constants.interwrite.currentWindow.drawingSlate.currentImage.SetBkgdImage(pageIWImage.getBkgdImage());
								Constants.interwrite.currentWindow.drawingSlate.currentImage.setBkgdImageArray(bufImg);
								Constants.interwrite.currentWindow.drawingSlate.currentImage.setPageType(1001);
							} else {

								Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG.add(j, pageIWImage);
								Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage++;

								Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages++;
								Constants.interwrite.currentWindow.drawingSlate.currentImage = Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG
										.get(Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage);
							}				     		 
				     		// Exactly one layer is created, and currentLayer is set to 0 to match;
				     		// processSVGEntities draws into layer 0.
				     		for(int layerCnt = 0; layerCnt < 1; layerCnt++){
				     			pageIWImage.createLayer(null, false);
				     		}
				     		pageIWImage.isLayerCreated = true;
				     		pageIWImage.currentLayer = 0;
			    		}
			    		progressBar.updateProgress();
						
						iwImage = Constants.DRAWINGSLATE.currentImage;	
						currentPage = svgPageElement;
						
						processSVGEntities(svgPageElement);
						
						iwImage.SetTnImage(Constants.ScaleFactor);
		    		}
		    		
					IWBUtils.setIWBFileOpenRunning(false);
		    		progressBar.kill();
		    		
		    	} catch (Exception e) {
		    		// One failing page ends loading of every page after it in this pageset; the
		    		// progress bar is still closed.
		    		logger.error("newPageBlank(giveFocus): Exception is: ",e);	

		    		progressBar.kill(); 
		    	}
		    }
		}
	}


	/**
	 * Processes SVG entities
	 * @return True on success
	 */
	public final boolean processSVGEntities(Element element) {

		Element entity = null;
		Element subEntity = null;
		List elements = null; 

		int count = 0;

		rootElement = getDocument().getRootElement();
		Element svgElement = null;
		Namespace svgNameSpace = Namespace.getNamespace("http://www.w3.org/2000/svg");
		svgElement = rootElement.getChild("svg", svgNameSpace);
		String strViewBox = svgElement.getAttributeValue("viewbox");

		String[] viewboxArray = strViewBox.split(" ");

		layer = (IWLayer) iwImage.layerList.get(0);


		for( Iterator itor = element.getChildren().iterator(); itor.hasNext() ; ) {		
			entity = ((Element)itor.next());
			entType = entity.getName();

			 // A new DisplayList is made for every top-level child, so state from one entity never
			 // carries over to the next.
			 dList = new DisplayList();
				
			 if(isNotProcessedInGroup(entity)){
				continue;
			 }
				
			 if(entType.equalsIgnoreCase("a")){ 
				//get the anchor from container element 
			    elements = entity.getChildren();    
					
				for(Iterator it = elements.iterator(); it.hasNext() ; ) {    
				  subEntity = ((Element)it.next());
				  if(isNotProcessedInGroup(subEntity)){
					continue;
				  }
				  if(isGroupElement(subEntity.getAttributeValue("id"))) { 
					  processGroupEntity(currentPage, subEntity.getAttributeValue("id")); 
				  }
				  else if(elements.size() > 1){ 
					  processEntity(subEntity.getName(), subEntity);      
				  }
				  else{        
					  processEntity(entType, entity);
				  }    
				}   
			  }
			  else if(isGroupElement(((Element)entity).getAttributeValue("id"))) {
				  processGroupEntity(currentPage, entity.getAttributeValue("id")); 
			  }else {
				  processEntity(entType, entity);
			  } 
		}
		iwImage.updateLayerThumbnails();
		return true;
	}
	
	/**
	 * This method is to process entity
	 */
	private void processEntity(String entType, Element entity){
		if(entType.equalsIgnoreCase("rect")) { 
			processRect(entity, false);
		}
		else if(entType.equalsIgnoreCase("polygon")) {
			processPolygon(entity,false);  
		}
		else if(entType.equalsIgnoreCase("ellipse")) {
			processEllipse(entity,false);
		}
		else if(entType.equalsIgnoreCase("circle")) { 
			processCircle(entity,false);
		}
		else if(entType.equalsIgnoreCase("line")) {  
			processLine(entity,false);
		}
		else if(entType.equalsIgnoreCase("polyline")) { 
			processPolyline(entity,false); 
		}
		else if(entType.equalsIgnoreCase("image")) {    
			processImage(entity,false); 
		}
	    else if(entType.equalsIgnoreCase("text") || entType.equalsIgnoreCase("textarea")) { 
			processText(entity,false);        
	    }
		else if (entType.equalsIgnoreCase("a")) { 
			//call the processAnchor 
			processAnchor(entity,false); 
		}      
		else if(entType.equalsIgnoreCase("g")) {        
			processContainer(entity,false);       	
		}
		else if(entType.equalsIgnoreCase("video")) {        
			// Video entities are ignored when running on Linux.
			if(!Constants.LINUX)
				processVideo(entity,false);       	
		}
		else if(entType.equalsIgnoreCase("switch")){
			processSwitch(entity,false);
		}

	}	
	
	/**
	 * Process Switch Tag: handles the first child with a supported or no required extension
	 */

	private void processSwitch(Element entityClone, boolean isParent) {
		Element entity;
		Object content;
		List<Content> children = entityClone.getChildren();
		// Children that declare requiredExtensions are tried until one is supported, and that one
		// alone is drawn. A child without the attribute is drawn and ends the loop unless
		// moveToNextEntity is set.
		for (Iterator<Content> it = children.iterator(); it.hasNext();) {
			content = it.next();
			if (!(content instanceof Element))
				continue;
			entity = (Element) content;
			String attrValue = entity.getAttributeValue("requiredExtensions");

			if (attrValue != null) {
				if (IWBUtils.isSupportedExtension(attrValue)) {
					String type = entity.getName();
					processEntity(type, entity);
					break;
				} else {
					continue;
				}
			} else {
				String type = entity.getName();
				processEntity(type, entity);
				if (!moveToNextEntity) {
					break;
				}
			}

		}

	}

}
