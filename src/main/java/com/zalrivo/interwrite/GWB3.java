/*
 * Loads and saves a multi-page gallery document as a list of IWImage pages, keeping NumImages
 * equal to the list size after each read or delete. ReadFromFile opens the file, resets the page
 * list, and asks FileFunctions for a version code. That code picks a page reader or an error
 * dialog. Both readers read an 8-byte header and a page count, then read at most 100 pages in
 * order. WriteToFile writes the same header and count for .GWB files and then each page; for .IWB
 * files it passes the pages to an IWBFileConverter, which builds a zip instead.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryItem;
import com.zalrivo.prs.PRSQuestion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public final class GWB3 {
	public File GWBFile=null, UntitledFile=null;
	public String GWBFileName, GWBDirName;

	/**
	 * NumImages is overwritten with the list size after reading and deleting. CurrentImage starts
	 * at -1 in the constructor and in Clear.
	 */
	public int NumImages, CurrentImage;
	public ArrayList<com.zalrivo.interwrite.IWImage> _IMG = new ArrayList<IWImage>();

    private boolean FileChanged;

    private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

    private static final Logger logger = Logger.getLogger(GWB3.class);

    /**
     * Set by WriteToFile to the index of the page whose write failed, so callers can learn which
     * page stopped a save.
     */
    public static int currentImageNumber =0;

    IWBFileConverter iwbConverter = null;

	public GWB3(final String fn, final String dirName)
	{
	    // Shared PRS question state is cleared before the pages of a new document exist.
	    PRSQuestion.clear();

		NumImages=0;
		_IMG.clear();

		// In this mode the given name is ignored and a localized untitled name with a .GWB suffix
		// is used; dirName is only logged.
		if( InterWrite.mode ) {
			res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

			GWBFileName = res.getString("UNTITLED_FILE_NAME")+".GWB";
		}
		else {
			GWBFileName = fn;
		}

		CurrentImage=-1;

		FileChanged=false;
		logger.debug("GWB3(): fn = "+fn+" ,dir = "+dirName);
	}

	private final void Clear(){
		_IMG.clear();
		NumImages=0;
		CurrentImage=-1;
		GWBFileName="";
		FileChanged=false;
		logger.debug("Clear(): Done!");
    }

	public final boolean ReadFromFile(File file) {
		try{

			//now load the file
			GWBFile = file;

			RandomAccessFile raStream = new RandomAccessFile( file, "r");

            if (raStream == null) {
				return false;
            }

			// Clear runs after the file opens, so the old pages are dropped only once a read is
			// actually under way; it also blanks the name, which the next line restores.
			Clear();

			GWBFileName = file.getName(); //sets the filename of this class

 			int []fileVersion = new int[1];
 			int []curImage = new int[1];

 			//get file version and total number of pages
 			FileFunctions.GetGWBFileVersion( raStream, fileVersion, curImage );

 			// Only a first value, because each reader reads the count again from its own header.
 			NumImages = curImage[0];
 			logger.debug("ReadFromFile(): fileVersion = "+fileVersion[0]);
 			System.out.println("ReadFromFile(): fileVersion = "+fileVersion[0]);

 			// Code 38 has its own reader; the listed codes go to ReadV309GWBFile with their own
 			// code, and any unlisted code is read as 403. Codes 500-502 and 999 show an error and
 			// load nothing.
 			switch ( fileVersion[0] ) {
				case 38:
						boolean b = ReadV308GWBFile(raStream);
				        raStream.close();
						return b;

				case 39:
				case 40:
				case 41:
				case 42:
				case 352:
				case 360:
				case 401:
				case 402:
				case 407:
				case 503:
				case 504:
				case 505:
				case 506:
				case 516:
				case 601:
				case 602:
				case 603:
				case 604:
				case 605:
				case 606:
				case 607:
				case 608:
				case 609:
		    		b = ReadV309GWBFile(raStream, fileVersion[0]);
		            raStream.close();
		    		return b;

				case 500:
				case 501:
				case 502:
					// The flag stays true only while the blocking dialog is open.
					Constants.interwrite.isAnyModalDialogVisible = true;
            		JOptionPane.showMessageDialog( InterWrite.parentComponent,
        				res.getString( "ORPHANED_GWB_MESSAGE_RV2" ),
            		        res.getString( "Open_File_" ), JOptionPane.ERROR_MESSAGE );
					Constants.interwrite.isAnyModalDialogVisible = false;
					break;
				case 999:
					Constants.interwrite.isAnyModalDialogVisible = true;
            		JOptionPane.showMessageDialog( InterWrite.parentComponent,
            				res.getString( "GWB_FUTURE_VERSION_MSG" ),
            		        res.getString( "Open_File_" ), JOptionPane.ERROR_MESSAGE );
					Constants.interwrite.isAnyModalDialogVisible = false;
					break;
				default:
		    		b = ReadV309GWBFile(raStream, 403);
		            raStream.close();
		    		return b;
			}
            raStream.close();
        }catch(IOException ex) {
			logger.error("ReadFromFile(): Unable to read GWB File. Exception is: ", ex);
		}

		// Reached after an error dialog or an IOException; the list was cleared earlier, so this
		// is usually 0.
		NumImages = _IMG.size();
		return false;
	}

	private final boolean ReadV308GWBFile(RandomAccessFile raStream) throws IOException {

		IWImage img = null;

		// Rewinds to the start of the file, because the version probe already moved the file
		// pointer.
		raStream.seek(0x00000000);
		String sGWB = "";
		int c;
		byte [] b1 = new byte[8];
		if ( raStream.read(b1, 0, 8) != 8 ) {
            throw new IOException();
       	}
        StringBuffer sb = new StringBuffer(sGWB);
        // Zero bytes in the 8-byte header are skipped, so a padded tag yields a shorter string.
        for (int i = 0; i < 8; i++) {
			c = (char)b1[i];
			if (c != 0) {
			    sb.append((char)b1[i]);
			}
        }
		sGWB = sb.toString();

		NumImages = EndianFormat.readInt(raStream);
		logger.debug("ReadV308GWBFile(): NumImages = "+NumImages);

		if(NumImages > 0) {
			int totalNumberOfImagesInFile=NumImages;

			// Loads at most 100 pages; for example, a count of 150 reads pages 0-99 and then shows
			// the page-limit warning below.
			if(NumImages >100)
				NumImages=100;

	    	ProgressBar  bar = new ProgressBar(res.getString("Open_File_"),
			    res.getString("Reading_Pages_"), NumImages, true);
	        bar.show();
	        bar.updateProgressBarFrame();

			//Read th files images
			for (int j = 0; j < NumImages; j++) {

				if ( Constants.DEBUG ) {
					Constants.MSGWINDOW.writeMessage(res.getString("reading_image_")+j);
                }

 				logger.debug("ReadV308GWBFile(): "+res.getString("reading_image_")+" = "+j);

				_IMG.add(j, new IWImage());

				if (_IMG.get(j) == null ) {
					bar.kill();
					return false;
				}

				// A page that fails to read is removed and reading stops, so the pages before it
				// are kept.
				if ( !_IMG.get(j).ReadFromFile(raStream, 38, j) ) {
					_IMG.remove(j);
					break;
				}

				bar.updateProgress();

				//generate the thumbnails
				_IMG.get(j).SetTnImage( Constants.ScaleFactor );
			}
			bar.kill();

			// Uses the pages actually loaded, which can be fewer than the header count.
			NumImages = _IMG.size();

			int tempNumImages = _IMG.size();
			if(NumImages >0) {
				if (totalNumberOfImagesInFile > 100) {
					Constants.interwrite.isMaxPageLimitDialogBoxVisible = true;
					Constants.interwrite.isAnyModalDialogVisible = true;
	           		JOptionPane.showConfirmDialog(Constants.interwrite.currentWindow, res.getString( "MAX_PAGE_LIMIT_MSG" ),
	           		        res.getString( "APPLICATION_DIALOG_TITLE" ),
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE  );
					Constants.interwrite.isAnyModalDialogVisible = false;
					Constants.interwrite.isMaxPageLimitDialogBoxVisible = false;
				}

				return true;
			}
			else {
				bar.kill();
				return false;
			}
		}
		return true;
	}

	/**
	 * Same layout as ReadV308GWBFile, except that the version code is passed on to each page
	 * reader and decides whether thumbnails are built.
	 */
	private final boolean ReadV309GWBFile(RandomAccessFile raStream, int fileVersion) throws IOException {

		IWImage img = null;

		raStream.seek(0x00000000);
		String sGWB = "";
		int c;
		byte [] b1 = new byte[8];
		if ( raStream.read(b1, 0, 8) != 8 ) {
            throw new IOException();
       	}
        StringBuffer sb = new StringBuffer(sGWB);
        for (int i = 0; i < 8; i++) {
			c = (char)b1[i];
			if (c != 0) {
			    sb.append((char)b1[i]);
			}
        }
		sGWB = sb.toString();

		NumImages = EndianFormat.readInt(raStream);
		logger.debug("ReadV309GWBFile(): NumImages = "+NumImages);

		if (NumImages > 0) {
	    	ProgressBar  bar = new ProgressBar(res.getString("Open_File_"),
			    res.getString("Reading_Pages_"), NumImages, true);
	        bar.show();
	        bar.updateProgressBarFrame();

			int totalNumberOfImagesInFile=NumImages;

			if(NumImages >100)
				NumImages=100;

			//Read the files images
			for (int j = 0; j < NumImages; j++) {
				if ( Constants.DEBUG ) {
					Constants.MSGWINDOW.writeMessage(res.getString("reading_image_")+j);
                }

 				logger.debug("ReadV309GWBFile(): "+res.getString("reading_image_")+" = "+j);
				_IMG.add(j, new IWImage());

				if (_IMG.get(j) == null ) {
					bar.kill();
					return false;
				}

				if ( !_IMG.get(j).ReadFromFile(raStream, fileVersion, j) ) {
					_IMG.remove(j);
					break;
				}

				bar.updateProgress();

				//generate the thumbnails
				if (fileVersion <= 40 || fileVersion >= 360) {
					_IMG.get(j).SetTnImage( Constants.ScaleFactor );
				}
			}
			bar.kill();

			int tempNumImages = _IMG.size();
			NumImages = _IMG.size();

			// If the file claimed pages but none could be read, the load counts as failed.
			if (NumImages > 0) {
				if (totalNumberOfImagesInFile > 100) {
					Constants.interwrite.isMaxPageLimitDialogBoxVisible = true;
					Constants.interwrite.isAnyModalDialogVisible = true;
	           		JOptionPane.showConfirmDialog(Constants.interwrite.currentWindow, res.getString( "MAX_PAGE_LIMIT_MSG" ),
	           		        res.getString( "APPLICATION_DIALOG_TITLE" ), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE  );
					Constants.interwrite.isAnyModalDialogVisible = false;
					Constants.interwrite.isMaxPageLimitDialogBoxVisible = false;
				}
				return true;
			}
			else {
				bar.kill();
				return false;
			}
		}
		// A header count of zero or less means an empty document, and that still counts as
		// success.
		return true;
	}

	public final boolean isFileDirty() { return FileChanged; }

	public final void setFileDirty( boolean set ){ FileChanged = set;}

	//saves the gallery to the given .GWB or .IWB file
	//returns true or false if the file was saved
	public final boolean WriteToFile(File gwbFile, boolean showProgressMonitor ) {
		String vString = "";
		// This string is exactly eight bytes, so it fills the whole header field; paired with
		// format 609 below.
		vString = "GWB6.09 ";

		try{
			// An existing .GWB file is deleted before it is rewritten. Failing to delete it throws
			// SecurityException, which the IOException handler does not catch.
			if (gwbFile.exists()) {
				if ( !GalleryItem.getExtension( gwbFile ).equalsIgnoreCase( ".IWB" ) ) {
					boolean deleted = gwbFile.delete();
					if ( !deleted ) {
						throw new SecurityException();
					}
				}
			}

			RandomAccessFile raStream = null;

			if( GalleryItem.getExtension( gwbFile ).equalsIgnoreCase( ".GWB" ) ) {
				raStream = new RandomAccessFile(gwbFile, "rw");
			}

			int vFormat = 609;

			byte [] fileVersion = new byte[8];
			byte [] temp = null;

			temp = vString.getBytes();

			// Bytes are copied only when the string fits in eight; a longer string would leave the
			// field all zero.
			for (int i=0; i<temp.length; i++) {
				if (temp.length <= 8) {
					fileVersion[i] = temp[i];
				}
			}
			// Only .GWB output gets the binary header and page count; .IWB output carries neither.
			if ( !GalleryItem.getExtension( gwbFile ).equalsIgnoreCase( ".IWB" ) ) {
				raStream.write(fileVersion, 0, 8);

				EndianFormat.writeInt(raStream, NumImages);
			}
			logger.debug("WriteToFile(): NumImages = "+NumImages);

			if(NumImages > 0) {
				ProgressBar  bar = null;
				if( InterWrite.mode && showProgressMonitor ) {
					bar = new ProgressBar(res.getString("Save_File_"),
					    res.getString("Saving_Pages_"), NumImages, true);
			        bar.show();
			        bar.updateProgressBarFrame();
				}
				if( GalleryItem.getExtension( gwbFile ).equalsIgnoreCase( ".GWB" ) ) {
					for(int i = 0; i < NumImages; i++) {
						// The stream is closed and the failing index is recorded before returning,
						// so a partial file is left with the pages written so far.
						if( !_IMG.get( i ).WriteToFile( raStream, vFormat ) ) {
							raStream.close();
							currentImageNumber=i;
							if( InterWrite.mode && showProgressMonitor )
								bar.kill();
							return false;
						}
						if( InterWrite.mode && showProgressMonitor )
							bar.updateProgress();
					}
				} else if( GalleryItem.getExtension( gwbFile ).equalsIgnoreCase( ".IWB" ) && !Constants.interwrite.isAutoSaveInProgress()) {

					IWImage iwimg = null;
					iwbConverter = new IWBFileConverter(gwbFile.getAbsolutePath());
					for(int i = 0; i < NumImages; i++) {
							iwimg = _IMG.get( i );
							iwbConverter.addPage(iwimg);
							if( InterWrite.mode && showProgressMonitor )
								bar.updateProgress();
					}

					iwbConverter.writeExtraAttributes();
					// The converter must get every page and its extra attributes before the final
					// block is written and the zip is built.
					createIWBXmlorIWBzip(gwbFile.getName(), iwbConverter);
				}
				if (InterWrite.mode && showProgressMonitor) {
					bar.kill();
				}
			}

			if (raStream != null) {
				raStream.close();
			}

			// The document name changes only after a save succeeds.
			GWBFileName = gwbFile.getName();
		}catch(IOException ex){

			logger.error("WriteToFile(): Unable_to_write_GWB.  Exception is: ", ex);

			if( ex instanceof FileNotFoundException ) {

				final String [] msgArgList = Constants.interwrite.getRes().getString( "NO_FILE_WRITE_MSG" ).split( " " );
				// Puts a line break after the middle word; for example, with four words the break
				// follows the third word.
				msgArgList[ msgArgList.length / 2 ] += "\n";

				String messageString = "";
				for( String message : msgArgList ) {
					messageString += message + " ";
				}


				final String confirmDialogStr = messageString;

				final int promptLabelValue = Utilities.displayConfirmationDialog(
						Annotation.documentToolbar, confirmDialogStr );

		    		// Result 1 saves again at once; result 0 first sets the save directory to the
		    		// user's InterWrite directory, then saves again. Either way this call still
		    		// returns false.
		    		if( promptLabelValue==1 ) {
		    			Constants.interwrite.saveFile(true);
		    		} else if( promptLabelValue==0) {
		    			InterWrite.setUserGWBDir(InterWrite.getUserInterWriteDir());
		    			Constants.interwrite.saveFile( true );
		    		}
			}
			return false;
	    }

		return true;
	}

	public void createIWBXmlorIWBzip(String fileName, IWBFileConverter iwbConverter) {
		// The final block must be written before the zip is created from the converter's output.
		iwbConverter.finalBlock(true);
		iwbConverter.createIWBZipFile(fileName);
	}

	public final void DeletePage(int i) {
		// The PRS question tied to the page is removed while the page can still be looked up.
		PRSUtilities.deletePRSQuestion( _IMG.get( i ) );
		_IMG.remove(i);
		NumImages=_IMG.size();
		logger.debug("DeletePage(): Deleting page = "+ i);
	}

}
