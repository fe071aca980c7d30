package com.zalrivo.iwjfilechooser;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Implements a file filter. Only files which end with a suffix specified in the list are accepted.
 *
 */
public class IWFilterBySuffix extends FileFilter {
    private final Vector theSuffixes = new Vector();
    private String description = null;
    private static final Logger logger = Logger.getLogger(IWFilterBySuffix.class);

    /**
     * Method which indicates if the name of a passed file ends with one of
     * the suffixes which were set. Uses <b>suffixes </b> Vector.
     * @param file The file which is to be checked.
     * @return Returns true if the filename ends with one of the suffixes.
     */
    public final boolean accept(File file) {
        // Directories are always accepted, so the chooser can still navigate into folders. Only
        // plain files are tested against the list.
        boolean returnValue = true;
        String extension = getSuffix(file.getName());
        Enumeration suffixes = theSuffixes.elements();
        Object suffix = null;
        if (!file.isDirectory()) {
            returnValue = false;
            while (suffixes.hasMoreElements() && !returnValue) {
                suffix = suffixes.nextElement();
                // Matching is case-insensitive: "Photo.PNG" yields "png" and matches a suffix
                // added as ".png" or "PNG".
                if (extension.equals(((String) suffix).toLowerCase())) {
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns the description which is added to the chooser to show the type of files.
     * @return  the description as <b>String </b> which is shown in
     *          the filechooser.
     * @see #setDescription
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Sets the description which is added to the chooser to show the type of files.
     * @param theDescription The new description of the file type which is filtered.
     * @see #getDescription
     */
    public final void setDescription(String theDescription) {
        description = theDescription;
    }

    /**
     * Adds a suffix to the list of the accepted suffixes.
     * @param theSuffix The suffix which is to be added to the list.
     * @see #removeSuffix
     */
    public final void addSuffix(String theSuffix) {
        String suffix = theSuffix;
        // One leading dot is stripped, so ".txt" and "txt" store the same entry. An empty string
        // throws StringIndexOutOfBoundsException here.
        if (suffix.charAt(0) == '.') {
            suffix = suffix.substring(1);

        }
        String lowerCaseSuffix = suffix.toLowerCase();
        // Keeps the list free of duplicates after lowercasing.
        if (!theSuffixes.contains(lowerCaseSuffix)) {
            theSuffixes.addElement(lowerCaseSuffix);
        }

    }

    /**
     * Removes a suffix from the list of the accepted suffixes.
     * @param toRemove The suffix which is to be removed from the list.
     * @see #addSuffix
     */
    public final void removeSuffix(String toRemove) {
        String suffix = toRemove;
        // Normalized the same way as in addSuffix, so the stored entry is found.
        if (suffix.charAt(0) == '.') {
            suffix = suffix.substring(1);

        }
        // suffixes are stored in lower case by addSuffix
        theSuffixes.removeElement(suffix.toLowerCase());
    }

    /**
     * Returns the suffix of a passed filename as a lowercase <b>String </b>.
     * @param name The filename from which to get a suffix.
     * @return The <b>String </b> containing the suffix in lower case.
     */
    private final String getSuffix(String name) {
        String suffix = "";
        // Takes the text after the last dot: "a.tar.gz" gives "gz". A dot at index 0 or at the end
        // yields "", so ".profile" and "name." have no suffix.
        int mark = name.lastIndexOf('.');
        if ((mark > 0) && (mark < (name.length() - 1))) {
            suffix = name.substring(mark + 1).toLowerCase();
        }
        return suffix;

    }

}
