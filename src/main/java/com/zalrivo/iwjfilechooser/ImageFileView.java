package com.zalrivo.iwjfilechooser;

import com.zalrivo.resources.LoadResource;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

/**
 *
 * Implementation of a FileView which provides icons and descriptions for the GWB and swf filetypes.
 *
 */
public class ImageFileView extends FileView {
    private static final Logger logger = Logger.getLogger(ImageFileView.class);
    
    /**
     * Icons are loaded once per instance and shared by every file of that type.
     */
    ImageIcon swfIcon	=	LoadResource.loadImageIcon("flash_icon_24x24.png");
    ImageIcon gwbIcon	=	LoadResource.loadImageIcon("Workspace_24x24.png");
    
    /* (non-Javadoc)
	 * @see javax.swing.filechooser.FileView#getName(java.io.File)
	 */
	public String getName(File f) {    
	    // Returning null lets the look and feel supply its default name.
	    return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileView#getDescription(java.io.File)
	 */
	public String getDescription(File f) {    
	    return null;
	}
	
	/**
     * Method which gives a textual expression of the file-type.
     * Implemented for the GWB and swf filetypes.
     * @param file The file for which to get a description.
     * @return The textual description of the filetype.
     * @see javax.swing.filechooser.FileView
     */
    public String getTypeDescription(File file) {       
        String string=null;
        String ext = getExtension(file);
        // Only "gwb" and "swf" get a description. Any other suffix, or none, returns null so the
        // default applies.
        if (ext!=null){
        		if (ext.equals("gwb")){
        			string="Workspace File";
        		}
        		else if (ext.equals("swf")){
        			string= "Flash File";
        		}
        }
        logger.debug("getTypeDescription(): File Type = " + string);
        return string;
    }

    /**
     * Method which gives an icon for the file-type.
     * Implemented for :GWB and swf filetypes.
     * @param file The file for which to get an icon.
     * @return An icon which resembles the file-type or null.
     * @see javax.swing.filechooser.FileView
     */
    public Icon getIcon(File file){
        ImageIcon icon= null;
        String ext = getExtension(file);
        // Uses the same mapping as getTypeDescription; null lets the default icon show.
        if (ext!=null){
            if (ext.equals("gwb")){
     			icon= gwbIcon;
     		}
     		else if (ext.equals("swf")){
     			icon= swfIcon;
     		}
        }
        return icon;
}

     
   /** Returns the suffix of a passed file as a lowercase <b>String </b>. 
    * @param f The file from which to get an extension
    * @return The <b>String </b> containing the suffix.
    */
   public static String getExtension(File f) {    
       String ext = null;    
       String s = f.getName();    
       int i = s.lastIndexOf('.');       
       // Unlike IWFilterBySuffix.getSuffix, this returns null rather than "" when a name has no
       // usable suffix, so callers must check for null.
       if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
       }
       logger.debug("getExtension(): File Extension = "  + ext);
       return ext;
   }    
}
