/*
 * Holds one gallery item as an XML record that Simple XML's Persister reads and writes: the
 * annotated public fields are serialized, while the @Transient and plain instance fields live only
 * in memory. loadItem builds an item from an existing XML file. updateXML fills this item from a
 * source media file and writes it into the user content folder. It embeds the file's bytes and a
 * 128x128 PNG thumbnail as MIME Base64 text. updateXML reads and sets shared static state in
 * GalleryUtils and GalleryDatabase, such as the selected category path and the updateItem flag, so
 * those must be set up before it runs. Static helpers map a file extension to a type label or a
 * MediaType.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.resources.LoadResource;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.Transient;
import org.simpleframework.xml.core.Persister;

import java.util.Base64;

@Root(name="GalleryItem")
public class GalleryItem implements Comparable<GalleryItem>
{
	private static final 			Logger logger = Logger.getLogger(GalleryItem.class);
	/**
	 * The MIME encoder breaks its output into lines, so the ItemData and ThumbnailImage elements
	 * hold multi-line Base64 text.
	 */
	Base64.Encoder					encoder = Base64.getMimeEncoder();
    Base64.Decoder					decoder = Base64.getMimeDecoder();
	
    @Element
	public String					Version = "1.0";
	
	@Element
	public String					FileName;
	
	@Element
	public String					FileType;
	
	@Element
	public String					ItemDateModified;
	
	@Element
	public String					DateModified;
	
	@Element
	public String					Author = "Sample Publisher";
	
	/**
	 * With required=false a file lacking these elements still loads, and the field keeps its
	 * declared default.
	 */
	@Element(required=false, data=false)
	public String					EducationStandardsProvider = "";
	
	@Element(required=false)
	public String					EducationCode = "";
	
	@Element
	public boolean					IsBackgroundImage = false;
	
	@Element(required=false, data=false)
	public String					BackgroundPosition;
	
	/**
	 * Base64 of the whole source file, so the XML grows by about four thirds of the file size,
	 * e.g. a 3 MB file becomes about 4 MB of text plus line breaks.
	 */
	@Element
	public String					ItemData;
	
	@Element
	public String					ThumbnailImage;
	
	@ElementList(name="Languages")
	public ArrayList<GalleryItemLanguage> 		Languages;
	
	/**
	 * Transient fields are never written; after loadItem they keep their initial values until a
	 * setter or updateXML fills them.
	 */
	@Transient
	public String FileNameWithoutPath;
	
	@Transient
	public String ILPFileName;
	
	@Transient
	public MediaType mediaType= MediaType.Undefined;
	
	@Transient
	public UUID id = null;
	
	


    /**
     * 128 by 128, the same size both createThumbnailImage overloads draw at.
     */
    public static Dimension	DefaultThumbnailSize = new Dimension(128, 128);
	
	/**
	 * Both are set by updateXML and never reset, so a later call on the same instance starts from
	 * what the previous call left.
	 */
	boolean xmlFileReplaced = false;
	Node categoryNode = null;
	
	//This two global variables gil1 and gil2 are for comparing the GalleryItem.
    private GalleryItemLanguage gil1 = null;
    private GalleryItemLanguage gil2 = null;
	
    public enum BackgroundLayout
	{
		None,
		Prompt,
		Center,
		Tile,
		FitScreen,
		UpperLeft,
		FitWindow
	}
	
	/**
	 * The values DetermineMediaType returns; Undefined also covers any extension it does not list.
	 */
	public enum MediaType
	{
		Undefined,
		Picture,
		Audio,
		Video,
		Flash,
		URL,
		ExamView,
		WorkspaceDocument,
		PDF
	}
	
	/**
	 * Stores each argument as given, keeping the caller's languages list itself; Version keeps its
	 * default and ItemData and ThumbnailImage stay null.
	 */
	public  GalleryItem(String fileName,String fileType,String itemDateModified,String dateModifidi,String author,String educationStandardProvider,String educationCode,boolean isBackGround, String backGroundPosition,ArrayList<GalleryItemLanguage> languages, String fileNameWithoutPath,String ilpFileName)
	{
		this.FileName = fileName;
		this.FileType = fileType;
		this.ItemDateModified = itemDateModified;
		this.DateModified = dateModifidi;
		this.Author = author;
		this.EducationStandardsProvider = educationStandardProvider;
		this.EducationCode = educationCode;
		this.IsBackgroundImage = isBackGround;
		this.BackgroundPosition = backGroundPosition;
		this.Languages = languages;
		this.FileNameWithoutPath = fileNameWithoutPath;
		this.ILPFileName = ilpFileName;
		
	}
	
	/**
	 * Appends each language's toString to strGin in list order; an empty list returns strGin
	 * unchanged and a null list throws NullPointerException.
	 */
	public String attachGalleryItemLanguage(String strGin,ArrayList<GalleryItemLanguage> gls)
	{
		for(int i=0;i<gls.size();i++)
		{
			strGin = strGin+((GalleryItemLanguage) gls.get(i)).toString();
		}
		return strGin;
	}
	
	
	public GalleryItem(String strGi)
	{
	}
	
	public GalleryItem()
	{
		
	}
	
	/**
	 * Returns null both when the path does not exist and when parsing fails. The missing-file
	 * IOException is thrown here only so that it gets logged. A parse failure is printed to stderr
	 * instead of logged. The stream is closed in finally either way.
	 */
	public static GalleryItem loadItem(String xmlItemFile) 
	{

		GalleryItem t=null;
		FileInputStream fis = null;
		try 
		{
			File src = new File(xmlItemFile);

			if (!src.exists()) {
				throw new IOException("File doesn't exist: " + xmlItemFile);
			} else
			{
				Serializer serializer = new Persister();
				try {
					fis = new FileInputStream(src);
					t=serializer.read(GalleryItem.class, fis);
				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					if (null != fis)
					{
						try {
							fis.close();
						} catch (IOException e) {
							logger.error("LoadItem: Could not close the stream ", e);
						}
					}
				}
			}
		} catch (IOException e) {
			logger.error("File doesn't exist:"+	e);		
		}
		return t;
	
	}
	
	/**
	 * Unlike the String overload, this one starts from a blank item, so a parse failure is logged
	 * and that blank GalleryItem comes back instead of null. Null is returned only when an Error
	 * other than ThreadDeath escapes, which is handled as running out of memory.
	 */
	public static GalleryItem loadItem(File xmlItemFile) 
	{

		GalleryItem t=new GalleryItem();
		try 
		{
			Serializer serializer = new Persister();

			try 
			{
				t=serializer.read(GalleryItem.class, xmlItemFile.getAbsoluteFile());
			} 
			catch (Exception e) 
			{
				logger.error("Error reading ILP file:"+	e);
			}
		} 
		catch (Throwable e)
		{
			// A ThreadDeath is neither reported nor rethrown; control falls through to return t.
			if(!(e instanceof ThreadDeath)){
				Utilities.displayOutOfMemoryDialog();
				Utilities.cleanUpGarbageMemory();
				return null;
			}
		}
		return t;
	}
	
	/**
	 * Returns true only when a parent folder is selected, src lies in a different folder, and some
	 * path text follows the selected folder inside src's parent path. In that case it also sets
	 * GalleryUtils.selectedItemCategoryPath as a side effect.
	 */
	private boolean isFileNotInSubFolder(File src)
	{
		String selectedFileParentPath = GalleryUtils.selectedItemParentFolderPath;
		String currentFileParentPath  = src.getParent();
		String currentCatPath = "";
		
		if(selectedFileParentPath.length() != 0 && !selectedFileParentPath.equals(currentFileParentPath))
		{			
			currentCatPath = GalleryUtils.contentsPanel.getCurrentCategoryPath();
			// Example: selected "C:\pics" and parent "C:\pics\animals\cats" give idx 0+7 = 7,
			// leaving "\animals\cats", which becomes "animals/cats" when the current category path
			// is empty, or "Root/animals/cats" when it is "Root".
			int idx = currentFileParentPath.lastIndexOf(selectedFileParentPath) + selectedFileParentPath.length();
				
			if (idx != -1 && idx < currentFileParentPath.length())
			{
				String updatedPath = currentFileParentPath.substring(idx);
				// replaceAll takes a regex, so the four source backslashes match one literal
				// backslash, turning Windows separators into the / used in category paths.
				updatedPath = updatedPath.replaceAll("\\\\", "/");
				
				
				if(currentCatPath != null && currentCatPath.length() == 0 && updatedPath.startsWith("/"))
					GalleryUtils.selectedItemCategoryPath = updatedPath.substring(1);
				else
					GalleryUtils.selectedItemCategoryPath = currentCatPath + updatedPath;
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns null when the user declines to replace an existing item, when no thumbnail can be
	 * made, or on an Error other than ThreadDeath. An ordinary exception is logged and this item,
	 * possibly partly filled, is returned. Data is embedded only while the static
	 * GalleryDatabase.updateItem is true. This method sets that flag but never clears it, so it
	 * may still be true from an earlier call.
	 */
	public GalleryItem updateXML(GalleryItem galleryItem, String ilpFileName, String sourceXMLFile, GalleryItemLanguage prevGil, String contentPath, boolean linkingContent)
	{
		File src = new File(sourceXMLFile);
		FileInputStream fis = null;
		// The substring keeps the separator itself. An ilpFileName with no separator makes
		// substring(-1) throw, and because this line runs before the try, the exception reaches
		// the caller.
		File targetDestination = new File(GalleryUtils.galleryApp.getUserContentPath() + File.separator + ilpFileName.substring(ilpFileName.lastIndexOf(File.separator)));

		// With no separator, lastIndexOf gives -1, and -1 + 1 = 0 keeps the whole string.
		String fileName = sourceXMLFile.substring(sourceXMLFile.lastIndexOf(File.separator) + 1);
		
		try 
		{
			String currentCatPath = GalleryUtils.contentsPanel.getCurrentCategoryPath();
			Node root = GalleryUtils.galleryDB.getRootCategory();
			
			// When linking content there is no category lookup and no replace prompt; whether
			// anything is written depends only on the current updateItem value.
			if(!linkingContent)
			{
				if(isFileNotInSubFolder(src))
				{
					// For a file in a subfolder, a same-named item in the computed category is
					// removed and marked for rewriting without asking.
					categoryNode  = GalleryUtils.galleryDB.findCategory(GalleryUtils.selectedItemCategoryPath, root);
					if(categoryNode != null)
						if(GalleryUtils.galleryDB.removeGalleryItemFromDBIfExists(fileName, categoryNode.id))
							xmlFileReplaced  = true;
					
					GalleryDatabase.updateItem = true;
				}
				else
				{
					categoryNode  = GalleryUtils.galleryDB.findCategory(currentCatPath, root);
					// In the current category, a same-named item triggers a yes/no prompt and No
					// returns null before anything is written; if there is no such item,
					// updateItem is left as it was.
					if(GalleryUtils.galleryDB.isILPFileExistInSameCategory(categoryNode.id, fileName))
					{
						int				returnCode;
						Component comp = null;
						
						// The dialog is parented on the progress dialog when one exists, otherwise
						// on the gallery window.
						if(GalleryUtils.galleryProgressBar != null)
						{
							comp = GalleryUtils.galleryProgressBar.getGalleryProgressDialog();
						}
						else
						{
							comp = GalleryUtils.galleryWinInstance;
						}
						
						
						returnCode = JOptionPane.showConfirmDialog(comp, 
																 Constants.interwrite.getRes().getString("GALLERY_CONFIRMATION_MSG_ON_FILE_UPDATE"), 
																 Constants.interwrite.getRes().getString("Gallery"), 
																 JOptionPane.YES_NO_OPTION, 
																 JOptionPane.QUESTION_MESSAGE, 
																 Constants.interwrite.IWIcon48); 
						if (returnCode == JOptionPane.YES_OPTION)
						{
							xmlFileReplaced = true;
							GalleryDatabase.updateItem = true;
						}
						else
						{
							return null;
						}
					}
				}
			}
			double fileSizeInMB=0;
			if(GalleryDatabase.updateItem){
				fis = new FileInputStream(sourceXMLFile);
				byte[] fileByteArr = new byte[(int)	src.length()];
				fis.read(fileByteArr, 0, (int)src.length());
				fis.close();
				ItemData = encoder.encodeToString(fileByteArr);
				BufferedImage bufferedImage=null;
				// Workspace documents use a stock icon instead of being decoded. getExtension
				// lowercases, so ".GWB" matches too. A name without an extension makes
				// getExtension return null, and the NullPointerException from equals is caught and
				// logged below.
				if(getExtension(src).equals(".gwb")){
					bufferedImage=createThumbnailImage(LoadResource.loadImage("Workspace_32x32.png"));
				}else{
					// 1048576 bytes count as one MB, e.g. 3,145,728 bytes give 3.0.
					// canInsertImageOnPage decides from this whether to decode the image at all,
					// and a refusal or a failed decode returns null.
					fileSizeInMB=src.length()/1048576.0;
					if(Constants.interwrite.canInsertImageOnPage(fileSizeInMB)){
						bufferedImage=createThumbnailImage(sourceXMLFile);
					}
					if(bufferedImage==null)
						return null;
				}
				byte[] bufferedByteArr = compressImagePNG(bufferedImage);// Compress the image to be attached to the ILP
				String encodedThumbnailString = encoder.encodeToString(bufferedByteArr);// Encode the image using  base64Encoder
				
				if(xmlFileReplaced)// If the XML file already exists in the DB then delete information in the DB for that item
				{
					GalleryUtils.galleryDB.removeGalleryItemFromDB(fileName, categoryNode.id);
	
					// The old target must be gone before rewriting. A failed delete throws
					// SecurityException, which the catch below only logs, so nothing is written
					// and this item is returned.
					if(!targetDestination.exists() || targetDestination.delete())
						targetDestination = new File(GalleryUtils.galleryApp.getUserContentPath() + File.separator + ilpFileName.substring(ilpFileName.lastIndexOf(File.separator)));
					else
						throw new SecurityException();
				}
				
				ThumbnailImage = encodedThumbnailString;
				// Both dates are stored as Date.toString text in the JVM's default time zone.
				DateModified = new Date().toString();
				
				// FileName keeps the full source path, while FileNameWithoutPath keeps only its
				// last segment.
				setFileName(sourceXMLFile);
				
				setFileNameWithoutPath(fileName);
				
				setILPFileName(ilpFileName);
				
				ItemDateModified = new Date(targetDestination.lastModified()).toString();
				
				FileType = GetItemType(sourceXMLFile);
				
				// Any earlier list is replaced, so the written item carries exactly one language
				// entry, prevGil.
				Languages = new ArrayList<GalleryItemLanguage>();
				
				Languages.add(prevGil);
				
				Serializer serializer1 = new Persister();
				// Persister writes the current non-transient fields, so every assignment above
				// must come first.
				serializer1.write(this, targetDestination);
			}
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
			logger.error("Error writing on ILP file:"+	e);
		}
		catch (Throwable e)
		{
			if(!(e instanceof ThreadDeath)){
				Utilities.displayOutOfMemoryDialog();
				Utilities.cleanUpGarbageMemory();
				return null;
			}
		}
		finally
		{
			// On the normal path fis is already closed, and closing a Closeable twice has no
			// effect.
			if (null != fis)
			{
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return this;
	}
	
	/**
	 * Decodes the file with ImageIO and stretches it to 128x128 ARGB, ignoring its aspect ratio.
	 * It then writes that to a temporary PNG and returns the image read back from it. An
	 * IOException returns null. Other Errors (not ThreadDeath) show the out-of-memory dialog and
	 * return whatever bufferedImage holds at that point.
	 */
	public BufferedImage createThumbnailImage(String imageFile)
	{
		BufferedImage bufferedImage=null;
		File tempFile;		FileInputStream fs= null;
		try {
			fs = new FileInputStream(imageFile);
			
			BufferedImage sourceImage = ImageIO.read(fs);// Load the image from the file		
			
			bufferedImage = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
			
			bufferedImage.createGraphics().drawImage(sourceImage, 0, 0, 128, 128, null);	
			
			tempFile = File.createTempFile("stamp-", ".png");	
			ImageIO.write(bufferedImage, "png", tempFile);	
			fs.close();
			fs= new FileInputStream(tempFile);
			bufferedImage = ImageIO.read(fs);
			fs.close();
			tempFile.delete();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		catch ( Throwable e ) {
			if(!(e instanceof ThreadDeath))
				Utilities.displayOutOfMemoryDialog();
		}
		finally
		{
			if (null != fs)
			{
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bufferedImage;
	}
	
	/**
	 * Stretches any Image to 128x128 ARGB directly, with no temporary file.
	 */
	public BufferedImage createThumbnailImage(Image imageFile)
	{
		BufferedImage bufferedImage = null;
		bufferedImage = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
		
		bufferedImage.createGraphics().drawImage(imageFile, 0, 0, 128, 128, null);
		return bufferedImage;

	}
	
	/**
	 * Copies the image into an ARGB buffer of its own size and encodes that as PNG with JAI's
	 * codec. If encoding fails, the error is logged and whatever bytes were written so far,
	 * possibly none, are returned. An image whose size is not yet known reports -1 from
	 * getWidth(null), which BufferedImage rejects by throwing.
	 */
	public static final byte[] compressImagePNG(Image image) {
		ByteArrayOutputStream outType = new ByteArrayOutputStream();
			
		BufferedImage jpgImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		jpgImage.createGraphics().drawImage(image, 0, 0, null);
		
		try {
			//Encode the image
		    PNGEncodeParam param = new PNGEncodeParam.RGB();
		    ImageEncoder encoder = ImageCodec.createImageEncoder("PNG", outType, param);
		    encoder.encode(jpgImage);
		    outType.close();
		    logger.debug("compressImagePNG(): Done!");
		    
		   } catch (Exception e) {
		    	logger.error("compressImagePNG(): Exception is: ",e);
		    		}
		return outType.toByteArray();
	}


	/**
	 * Maps the extension, ignoring case, to a display label, e.g. "photo.JPEG" gives "JPEG Image".
	 * Unlisted extensions return the extension itself, so "notes.docx" gives ".docx". A name
	 * without one gives null, and the first equalsIgnoreCase throws NullPointerException.
	 */
	public static String GetItemType(String fileName)
	{
		String fileType = null;
		String extension = getExtension(new File(fileName));
		if (extension.equalsIgnoreCase(".BMP"))
		{
			fileType = "Bitmap Image";
		} 
		else if (extension.equalsIgnoreCase(".JPG")||extension.equalsIgnoreCase(".JPEG"))
		{
			fileType = "JPEG Image";
		} 
		else if (extension.equalsIgnoreCase(".GIF"))
		{
			fileType = "GIF Image";
		} 
		else if (extension.equalsIgnoreCase(".PNG"))
		{
			fileType = "PNG Image";
		} 
		else if (extension.equalsIgnoreCase(".TIF")||extension.equalsIgnoreCase(".TIFF"))
		{
			fileType = "TIF Image";
		} 
		else if (extension.equalsIgnoreCase(".AVI"))
		{
			fileType = "AVI Image";
		} 
		else if (extension.equalsIgnoreCase(".MPG")||extension.equalsIgnoreCase(".MPEG"))
		{
			fileType = "MPEG Video";
		} 
		else if (extension.equalsIgnoreCase(".WMV"))
		{
			fileType = "Windows Media Video";
		} 
		else if (extension.equalsIgnoreCase(".MP3"))
		{
			fileType = "MP3 Audio";
		}
		else if (extension.equalsIgnoreCase(".WMA"))
		{
			fileType = "Windows Media Audio";
		} 
		else if (extension.equalsIgnoreCase(".BNK"))
		{
			fileType = "ExamView Test Bank";
		} 
		else if (extension.equalsIgnoreCase(".TST"))
		{
			fileType = "ExamView Test File";
		} 
		else if (extension.equalsIgnoreCase(".URL"))
		{
			fileType = "URL";
		}
		else 
		{
			fileType = extension;
		}
		
		return fileType;
	}
	
	/**
	 * Returns the first language whose Code matches ignoring case, or null when none does or
	 * Languages is null.
	 */
	public GalleryItemLanguage FindLanguageElement(String languageCode)
	{
		GalleryItemLanguage foundLanguage = null;
		if( Languages != null )
		{
			for ( GalleryItemLanguage aLanguage : Languages )
			{
				if ( aLanguage.Code.equalsIgnoreCase( languageCode ) )
				{
					foundLanguage = aLanguage;
					break;
				}
				
			}
		}
		return foundLanguage;
	}
	
	/**
	 * Returns the lowercased text after the last dot, with a dot prefixed, e.g. "Photo.JPG" gives
	 * ".jpg". It returns null when there is no dot or the dot is first (".hidden") or last
	 * ("file."). getName() drops the directories, so dots in folder names are ignored.
	 */
	public static String getExtension(File file) {
         String ext = null;
         String s = file.getName();
         int i = s.lastIndexOf('.');

         if (i > 0 &&  i < s.length() - 1) {

             ext = s.substring(i+1).toLowerCase();
             ext="." + ext;
         }

         return ext;
     }
	
	/**
	 * Same rule applied to the raw string, so a dot in a directory counts: "/my.dir/readme" gives
	 * ".dir/readme".
	 */
	public static String getExtension(String fileName) {
        String ext = null;
        String s = fileName;
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {

            ext = s.substring(i+1).toLowerCase();
            ext="." + ext;
        }

        return ext;
    }
	
	/**
	 * Its extension list is wider than GetItemType's: it adds .mp4, .pcx, .tga, .wmf, .dib, .swf,
	 * .gwb and .pdf. Unknown extensions give Undefined, while a name with no extension throws
	 * NullPointerException as in GetItemType.
	 */
	public static MediaType DetermineMediaType(String fileName) 
	{
		// Determine if the ILP file is some kind of media, or is it an Interwrite Workspace file
		MediaType type = MediaType.Undefined;
		
		String extension = getExtension(new File(fileName));
				
		if ( extension.equalsIgnoreCase(".avi") ||
				 extension.equalsIgnoreCase(".wmv") ||
				 extension.equalsIgnoreCase(".mp4") ||
				 extension.equalsIgnoreCase(".mpg") ||
				 extension.equalsIgnoreCase(".mpeg") )
		{
			type = MediaType.Video;
		} 
		else if ( extension.equalsIgnoreCase(".mp3") || 
				extension.equalsIgnoreCase(".wma"))
		{
			type = MediaType.Audio;
		} 
		else if ( 
				extension.equalsIgnoreCase(".bmp") ||
				extension.equalsIgnoreCase(".jpg") ||
				extension.equalsIgnoreCase(".jpeg") ||
				extension.equalsIgnoreCase(".gif") ||
				extension.equalsIgnoreCase(".png") ||
				extension.equalsIgnoreCase(".pcx") ||
				extension.equalsIgnoreCase(".tif") ||
				extension.equalsIgnoreCase(".tiff") ||
				extension.equalsIgnoreCase(".tga") ||
				extension.equalsIgnoreCase(".wmf") ||
				extension.equalsIgnoreCase(".dib") )	
		{			
			type = MediaType.Picture;
		}
		else if ( 
				extension.equalsIgnoreCase(".bnk") ||
				extension.equalsIgnoreCase(".tst") )	
		{			
			type = MediaType.ExamView;
		}
		else if ( 
			extension.equalsIgnoreCase(".url")  )
		{			
			type = MediaType.URL;
		}
		else if ( 
				extension.equalsIgnoreCase(".swf")  )
		{			
			type = MediaType.Flash;
		}
		else if ( 
						extension.equalsIgnoreCase(".gwb")  )
		{			
			type = MediaType.WorkspaceDocument;
		}
		else if ( 
				extension.equalsIgnoreCase(".pdf")  )
		{			
			type = MediaType.PDF;
		}
		else 
		{
			type = MediaType.Undefined;
		}
		
		return type;
	}

	
	/**
	 * Returns a single space; none of the item's fields appear.
	 */
	public String toString()
	{
		String toLog = " ";

		return toLog;
	}
	
	public String getFileNameWithoutPath() {
		return FileNameWithoutPath;
	}


	public void setFileNameWithoutPath(String fileNameWithoutPath) {
		FileNameWithoutPath = fileNameWithoutPath;
	}
	
	public String getFileName() {
		return FileName;
	}
	
	/**
	 * Everything after the last platform separator; if FileName has none, lastIndexOf is -1 and
	 * the whole name is returned.
	 */
	public String getFileNameWithExtension() {
		return FileName.substring(FileName.lastIndexOf(File.separator)+1);
	}


	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getILPFileName() {
		return ILPFileName;
	}

	public void setILPFileName(String name) {
		ILPFileName = name;
	}

	
	//Comparator to sort the GalleryItem on the basis of GalleryItemLanguage.DisplayName
	public int compareTo(GalleryItem t)
	{
		//method for sorting
		gil1 = GalleryUtils.galleryDB.getGalleryItemLanguageObject(this);
		// Each comparison looks both items up in the gallery database and keeps the results in
		// this item's fields, so sorting changes the hashCode of items that call compareTo. Names
		// compare ignoring case, so "apple" sorts before "Banana".
		gil2 =	GalleryUtils.galleryDB.getGalleryItemLanguageObject(t);
		return ( gil1.DisplayName.compareToIgnoreCase(gil2.DisplayName));
	}
	
	//hashCode method from the GalleryItemLanguage objects stored by compareTo
    @Override
    public int hashCode()
    {
        // An item that never called compareTo has both fields null and hashes to 31 * (31 * 1 + 0)
        // + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((gil1 == null) ? 0 : gil1.hashCode());
        result = prime * result + ((gil2 == null) ? 0 : gil2.hashCode());
        return result;
    }

    //equals() is identity: the lists and list models remove or find the very item they hold. The
    //GalleryItemLanguage objects stored by compareTo are null for every item never sorted first.
    @Override
    public boolean equals(Object obj)
    {
        return this == obj;
    }
}
