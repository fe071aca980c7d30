/*
 * Exports the pages held in a GWB3 object to image files (with an optional HTML index), to a
 * single PDF, or to an IWB file, and reads the version header of a GWB file. Each export follows
 * the same steps. It opens a ProgressBar sized to NumImages and advances it once per page index.
 * It renders every page with a width and height above zero into an RGB BufferedImage at scale 1.0
 * through DrawCompleteImage, then hands the result to the output writer. Exports report success as
 * a boolean rather than throwing.
 */
package com.zalrivo.interwrite;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * This class contains static functions to process file operations like export as jpeg, pdf and iwb.
 */
public final class FileFunctions {
	
	/**
	 * Localized strings for the progress bar, the PDF footer and the HTML title are looked up here
	 * by key, so each key used below must exist in this bundle.
	 */
	private static final ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	private static Logger logger = Logger.getLogger(FileFunctions.class);
	
	/**
	 * Lowercases the requested type and matches it after trimming. Only ".jpg" and ".hjpg" write
	 * files, one JPEG per drawable page. ".hjpg" also records each file in an HTMLcreator and
	 * builds the page at the end. Returns true when the loop finishes and false on an IOException.
	 */
	public static final boolean ExportAs(GWB3 yourgwb, String filetype, String fileLocation)
	{
		ProgressBar pb = null;
		try
		{
			HTMLcreator html = new HTMLcreator();
			String s;
			
			s = filetype.toLowerCase();
			
			if (s.trim().compareTo(".exe") == 0) {
				
			}
			
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("ExportAs: fileLocation = " + fileLocation);
			logger.debug("ExportAs(): fileLocation = " + fileLocation);
			// The target path and title must be set before any AddImage or CreateHTML call,
			// because both use this HTMLcreator.
			html.SetPathTitle(fileLocation, res.getString("TITLE_OF_WEBPAGE"));
			BufferedImage img = null;
			
			// The total is NumImages, and updateProgress runs once per index, including skipped
			// pages, so the bar reaches its total.
			pb = new ProgressBar(res.getString("Export"),res.getString("Saving_Pages_"),yourgwb.NumImages,true);
			pb.show();
			pb.updateProgressBarFrame();
			
			for (int i=0;i<yourgwb.NumImages;i++) {
				pb.updateProgress();
				
				if (yourgwb._IMG.get(i) != null) {
					int w=yourgwb._IMG.get(i).imageWidth;
					int h=yourgwb._IMG.get(i).imageHeight;
					// Pages with a zero or negative size are skipped entirely: no file and no HTML
					// entry. Numbering still uses i+1, so skipping index 2 gives files ending _1,
					// _2 and _4.
					if ((w > 0) && (h > 0)) {
						img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
						Graphics2D g2d = img.createGraphics();
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						yourgwb._IMG.get(i).DrawCompleteImage(g2d,1.0,1.0,new Point());
					}
					else {
						continue;
					}
					
					Date todaysDate = Calendar.getInstance().getTime();
					// The name is the month name, day and year joined by spaces, then "_" and the
					// 1-based page number. It is appended directly to fileLocation, so the
					// location needs its own trailing separator.
					String fileName = Utilities.getDateFormat(todaysDate, "MMMM") + " " + Utilities.getDateFormat(todaysDate, "dd") + " "
					+ Utilities.getDateFormat(todaysDate, "yyyy") + "_" + (i+1);
					
					if ((s.trim().compareTo(".bmp") == 0) || (s.trim().compareTo(".tif") == 0) ) {
						
					}
					
					else if ((s.trim().compareTo(".png") == 0) || (s.trim().compareTo(".hpng") == 0) ) {
						if (s.equals(".hpng")) {
							
						}

					}
				//otherwise export jpeg
					else if ((s.trim().compareTo(".jpg") == 0) || (s.trim().compareTo(".hjpg") == 0) ) {
						//export the jpeg file
						BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(fileLocation.concat(fileName).concat(".jpg")));
						JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
						JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
						// A quality of 1.0 is the encoder's highest quality setting, which trades
						// file size for the least compression loss.
						param.setQuality(1.0f, false);
						encoder.setJPEGEncodeParam(param);
						encoder.encode(img);
						os.close();
					}
					
					// Only this format adds to the HTML list. It passes the saved time, then
					// height before width, in the order AddImage takes them.
					if (s.trim().compareTo(".hjpg") == 0) {
						//add the image name to the html list
						html.AddImage(fileName + ".jpg", yourgwb._IMG.get(i).savedTime, h, w);						
					}
				}
			}
			
			// The HTML page is built once, after every image has been written, so it lists all
			// pages added above.
			if ((s.trim().compareTo(".hpng") == 0) || (s.trim().compareTo(".hjpg") == 0) ) {
				html.CreateHTML();
			}
			pb.kill();
			return true;
		}
		catch (IOException ex) {
			if(Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("IOException in Export...Unable to export images.");
			ex.printStackTrace();
			pb.kill();
			logger.error("ExportAs(): IOException in Export...Unable to export images. ", ex);
			return false;
		}
	}
	
	/**
	 * Writes one landscape letter-size page per drawable image into the PDF at fileLocation.
	 * Returns false when there are no pages or when an IOException or DocumentException occurs,
	 * and true otherwise.
	 */
	public static final boolean ExportAsPDF(GWB3 yourgwb, String fileLocation )
	{
		
		ProgressBar pb = null;
		
		boolean result = true;
		
		logger.debug("ExportAsPDF(): fileLocation = " + fileLocation);
		
		if (yourgwb.NumImages > 0) {
			try
			{
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("ExportAs: fileLocation = " + fileLocation);
				
				pb = new ProgressBar(res.getString("Export"),res.getString("Saving_Pages_"),yourgwb.NumImages,true);
				pb.show();
				pb.updateProgressBarFrame();

				// create the phrase for the pdf footer
				Phrase phrase = new Phrase(fileLocation.substring(fileLocation.lastIndexOf(File.separatorChar) + 1) + " - " + res.getString("Page") + " ");
				// The true flag makes iText append the current page number after the phrase. For a
				// path ending in "notes.pdf" the text reads "notes.pdf - Page 1". It is installed
				// with setHeader, so it appears at the top of each page.
				HeaderFooter footer = new HeaderFooter(phrase, true);
		        footer.setAlignment(Element.ALIGN_CENTER);
				
				// lets create a blank pdf document. 
				com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.LETTER.rotate());
				
				// create the writer to make the document.
				PdfWriter.getInstance(document, new FileOutputStream(fileLocation));
				       			
				// set the footer
				document.setHeader(footer);
				
				// all ready to write the document
				document.open();
				
				// for each page finish the image write the page.
				for (int i=0;i<yourgwb.NumImages;i++) {	
					pb.updateProgress();
					if (yourgwb._IMG.get(i) != null) {
						int w=yourgwb._IMG.get(i).imageWidth;
						int h=yourgwb._IMG.get(i).imageHeight;
						// Pages with no area add nothing to the PDF, so the PDF page count can be
						// lower than NumImages.
						if ((w > 0) && (h > 0)) {
							// create the image that we need to show
							BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
							// create the stream to write the image on
							ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
							// create the graphics object that we can draw with
							Graphics2D g2d = img.createGraphics();
							// Antialiasing is set before drawing so the lines in the page are
							// smoothed in the PNG that is embedded.
							g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
							// draw the image onto the graphics object
							yourgwb._IMG.get(i).DrawCompleteImage(g2d,1.0,1.0,new Point());	

							// write the image to the byte array output stream as png
							ImageIO.write(img, "png", baos);
							// creates the image to add to the pdf
							Image iTextImage = Image.getInstance(baos.toByteArray());
							
							// The page is rotated, so its width is the letter height. Fitting into
							// 792-50 by 612-50 points leaves a 25-point margin on each side.
							iTextImage.scaleToFit(PageSize.LETTER.getHeight() -50, PageSize.LETTER.getWidth() -50);

							// add a new page to the document 
							if (i != 0)
								document.newPage();
							// write the image to the document
							document.add(iTextImage);
							// clean up
							baos.close();
						}
					}
				}							
				// finish document  
				document.close();			 
				// Closing the progress bar comes after document.close(), so it stays visible until
				// the PDF is fully flushed.
				pb.kill();
			}
			catch (IOException ex) {
				if(Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("IOException in Export To PDF...Unable to export pages.");
				ex.printStackTrace();
				pb.kill();				 
				logger.error("ExportAsPDF(): IOException in Export To PDF...Unable to export pages.", ex);
				result = false;
			}
			catch (DocumentException ex) {
				ex.printStackTrace();
				pb.kill();				 
				logger.error("ExportAsPDF(): IOException in Export To PDF...Unable to export pages.", ex);
				result = false;
			}
		}
		else {
			logger.debug("ExportAsPDF(): PDF file not created!  No Pages to export.");
			result = false;
		}
		return result;
	}
	
	/**
	 * Reads an 8-byte NUL-padded version string, then an int image ID, from the current file
	 * position. It maps the string to an integer code in versions[0] and stores the ID in
	 * imageID[0]. Both arrays must have at least one element. Returns false only for an unlisted
	 * version that sorts below "GWB5.04".
	 */
	public static final boolean GetGWBFileVersion(RandomAccessFile fin, int versions[], int imageID[]) throws IOException
	{
		String sNewVersion = "";

		// The version field has a fixed width of 8 bytes, so the image ID always starts right
		// after it.
		int n = 8;
		byte caType[] = new byte[n];

		// read the format version string - length MUST always be 8
			
			try {
				// A short read is turned into an exception that is caught and logged just below,
				// so parsing continues with whatever bytes were read.
				if (fin.read(caType, 0, n) != n) {
					throw new IOException();
				}	
			}
			catch (IOException e) {
				logger.error("GetGWBFileVersion(): GWB Bytes data not read correctly. The exception is: ", e); 
			}

		// get the number of characters up to \0
			for (int i = 0; i < n; i++) {
				// Characters are collected up to the first NUL. For example, "GWB6.09" followed by
				// a NUL gives "GWB6.09".
				if ((char) caType[i] != '\0')
	                sNewVersion += (char) caType[i];
				else
					break;
			}
						
		int tmpimageID = 0;
		{
			new EndianFormat();
			// This read advances the file pointer past the ID, so the caller's next read starts
			// after the whole header.
			tmpimageID = EndianFormat.readInt(fin);
		}
			sNewVersion = sNewVersion.trim();
			// Known strings map to fixed codes. For example, "GWB6.09" becomes 609.
			if (sNewVersion.equals("GWB6.09"))
	            versions[0] = 609;
				// GWB version 6.08
			else if (sNewVersion.equals("GWB6.08"))
		           versions[0] = 608;
				// GWB version 6.07
			else if (sNewVersion.equals("GWB6.07"))
		           versions[0] = 607;
			// GWB version 6.06
			else if (sNewVersion.equals("GWB6.06"))
	            versions[0] = 606;
			// GWB version 6.05
			else if (sNewVersion.equals("GWB6.05"))
	            versions[0] = 605;
			// GWB version 6.04
			else if (sNewVersion.equals("GWB6.04"))
	            versions[0] = 604;
			// GWB version 6.03
			else if (sNewVersion.equals("GWB6.03"))
	            versions[0] = 603;
			// GWB version 6.02
			else if (sNewVersion.equals("GWB6.02"))
	            versions[0] = 602;
			else if (sNewVersion.equals("GWB6.01"))
	            versions[0] = 601;
			else if (sNewVersion.equals("GWB5.16"))
	            versions[0] = 516;
			else if (sNewVersion.equals("GWB5.06"))
	            versions[0] = 506;
			else if (sNewVersion.equals("GWB5.05"))
	            versions[0] = 505;
			else if (sNewVersion.equals("GWB5.04"))
	            versions[0] = 504;
			else if (sNewVersion.equals("GWB5.03"))
	            versions[0] = 503;
			else if (sNewVersion.equals("GWB5.02"))
	            versions[0] = 502;
			else if (sNewVersion.equals("GWB5.01"))
	            versions[0] = 501;
			else if (sNewVersion.equals("GWB4.07"))
	           versions[0] = 407;
			else if (sNewVersion.equals("GWB4.02"))
	           versions[0] = 402;
			else if (sNewVersion.equals("GWB4.01"))
	           versions[0] = 401;
			else if (sNewVersion.equals("GWB3.60"))
	           versions[0] = 360;
			else if (sNewVersion.equals("GWB3.52"))
	           versions[0] = 352;
			else if (sNewVersion.equals("GWB3.51"))
	           versions[0] = 42;
			else if (sNewVersion.equals("GWB3.50"))
	           versions[0] = 41;
			else if (sNewVersion.equals("GWB3.10"))
	           versions[0] = 40;
			else if (sNewVersion.equals("GWB3.09"))
	           versions[0] = 39;
			else if (sNewVersion.equals("GWB3.08"))
	           versions[0] = 38;
			else if (sNewVersion.equals("GWB3.07"))
	           versions[0] = 37;
			// The file is not readable (not recognizable GWBC version)
			else if ( sNewVersion.compareTo("GWB5.04") < 0 ) {
				// Unlisted strings are compared as text. "GWB2.00" sorts below "GWB5.04" and
				// returns false with both outputs left unset. "GWB7.00" falls through and becomes
				// 999.
				return false;
	        }
			else 
	                versions[0] = 999;
			
			// The image ID is stored only on the successful paths, after the version has been
			// accepted.
			imageID[0] = tmpimageID;
				return true;
	}
	
	/**
	 * Feeds every page index to an IWBFileConverter, then passes the converter to the GWB3 object
	 * to produce the output. Returns false only when there are no pages.
	 */
	public static final boolean exportAsIWB(GWB3 yourgwb, String fileLocation, String fileName) {
		
		ProgressBar pb = null;
		File iwbFile=null;
		
		boolean result = true;
		
		logger.debug("ExportAsIWB(): fileLocation = " + fileLocation+fileName);
		
		if (yourgwb.NumImages > 0) {
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("ExportAs: fileLocation = " + fileLocation+fileName);
			
			pb = new ProgressBar(res.getString("Export"),res.getString("Saving_Pages_"),yourgwb.NumImages,true);
			pb.show();
			pb.updateProgressBarFrame();

			// The file path is fileLocation and fileName joined directly, so fileLocation must end
			// with a separator.
			iwbFile = new File(fileLocation+fileName);
			
			IWBFileConverter iwbConverter = new IWBFileConverter(iwbFile.getAbsolutePath());
			
			// add each page to the converter
			for (int i=0;i<yourgwb.NumImages;i++) {	
				pb.updateProgress();
				iwbConverter.addPage(yourgwb._IMG.get(i));
			}
			
			if (iwbConverter != null) {
				// Extra attributes are written only after every page has been added, so they
				// follow the full page set.
				iwbConverter.writeExtraAttributes();
			}
			
			// The converter is handed over only after all pages and attributes are in place,
			// because this call builds the final output from it.
			yourgwb.createIWBXmlorIWBzip(fileName, iwbConverter);
			// Memory cleanup runs before the progress bar closes, once the converter's work is
			// done.
			Utilities.cleanUpGarbageMemory();
			pb.kill();
		}
		else {
			logger.debug("ExportAsIWB(): IWB file not created!  No Pages to export.");
			result = false;
		}
		return result;
	}
}
