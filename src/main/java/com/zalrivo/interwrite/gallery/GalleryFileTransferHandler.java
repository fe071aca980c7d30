/*
 * Imports items dropped from outside the gallery into the category currently selected in the
 * contents panel. It accepts a file-list flavor, or text whose lines are file URLs. The collected
 * absolute paths, plus the parent directory of the first file, go to a GalleryProgressBar, which
 * builds the gallery entries. Drops with no category selected, or drags that started inside the
 * gallery, are refused. Failures are logged, a beep sounds, and false is returned.
 */
package com.zalrivo.interwrite.gallery;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * This class responsible to add the items into the gallery when drag and drop method is used.
 */
public class GalleryFileTransferHandler extends TransferHandler {
	private final static Logger logger = Logger.getLogger(GalleryFileTransferHandler.class);
	
	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
	 */
	public boolean canImport(JComponent comp, DataFlavor flavors[]) {
		// The check returns true as soon as any offered flavor is a file list or a string.
		for(int i = 0, n = flavors.length; i < n; i++) {
			DataFlavor flavor = flavors[i];
			if(flavor.equals(DataFlavor.javaFileListFlavor)){
				// data must be a list of files
				return true;
			}
			if (flavor.equals(DataFlavor.stringFlavor)) {
			/** URLs are given as strings */
				return true;
			}			
		}  
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable t) {
		Reader r = null;
		BufferedReader br = null;		
		String selectedCategoryNode = GalleryUtils.contentsPanel.getCurrentCategoryPath();		
		// An empty path means no category is selected, so nothing is imported.
		if(selectedCategoryNode.equals("")){
			/* no category selected */ 
			return false;
		} else if( DragItemGallery.dragInitiatedFromGallery) {
			// The flag is reset here so that the next external drop is not rejected.
			DragItemGallery.dragInitiatedFromGallery = false;
			// item is from within the program
			return false;				
		}
		// A one-element array carries the first file's parent directory. Since tmpDir starts
		// empty, only the first file sets it.
		String[] firstFileDir = new String[1];
		List fileList = new ArrayList();  		
		String tmpDir = "";
		try {   
			// When a drop offers both flavors, the file list is used ahead of the text.
			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {       	    	   				
				List lst = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
				
				for (int i = 0; i < lst.size(); i++) {
					File currentFile = (File) lst.get(i);
					
					if((tmpDir != null) && (tmpDir.length() == 0)) {
						tmpDir = currentFile.getParent();	
						firstFileDir[0] = tmpDir;
					}  							
					
					fileList.add(currentFile.getAbsolutePath());
				}
				
				// create the progress bar for dragged files
				
				GalleryUtils.galleryProgressBar = new GalleryProgressBar(firstFileDir,fileList,selectedCategoryNode, false,true);
				GalleryUtils.galleryProgressBar.startGalleryBuilding();
				// The static reference is cleared after building has been started.
				GalleryUtils.galleryProgressBar = null;
				return true;	
			}
			
			try {
				r = DataFlavor.stringFlavor.getReaderForText(t); 
				br = new BufferedReader(r);
				String st = null;				
				while((st = br.readLine()) != null) {
					// Each line is parsed as a URL after "%20" is turned into spaces. For example,
					// "file:/a%20b/c.png" yields the path "/a b/c.png".
					st = st.replaceAll("%20", " ");						
					URL currentURL = new URL(st);						
					File currentFile = new File(currentURL.getFile());																		
					if((tmpDir != null) && (tmpDir.length() == 0)) {
						tmpDir = currentFile.getParent();	
						firstFileDir[0] = tmpDir;
					}  							
					
					fileList.add(currentFile.getAbsolutePath());
				}   
				GalleryUtils.galleryProgressBar = new GalleryProgressBar(firstFileDir,fileList,selectedCategoryNode, false,true);
				GalleryUtils.galleryProgressBar.startGalleryBuilding();
				GalleryUtils.galleryProgressBar = null;
				return true; 					
			} catch (Exception e) {
				// Any failure on the text path, including a malformed URL, is logged here and
				// falls through to the beep below.
				logger.error("IOError getting data: " + e);
			} finally {
				if (r != null) r.close();
				if (br != null) br.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			logger.error("IOError getting data: " + ex);
		} catch (UnsupportedFlavorException ufe){
			ufe.printStackTrace();
			logger.error("Unsupported Flavor: " + ufe); 
		}
		// This is reached only when neither import path returned true.
		Toolkit.getDefaultToolkit().beep();
		return false; 
	}  
}
