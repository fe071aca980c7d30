package com.zalrivo.interwrite;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Filename filter that accepts only those filenames having a specified
 * suffix. Case is not significant (so foo.TXT and foo.txt are both
 * accepted). If you don't specify a suffix, the filter rejects all files.
 */
public class FilterBySuffix implements FilenameFilter {
  
  /**
   * Holds suffixes in lowercase without a leading dot. Duplicates are kept, and an empty vector
   * makes accept reject every name.
   */
  private final Vector theSuffixes;
  
  private static Logger logger = Logger.getLogger(FilterBySuffix.class);
  
  /**
   * Constructor
   */
  public FilterBySuffix() {
    theSuffixes = new Vector();
    return;
  }
  
  /**
   * accept
   *
   * Determines if the filter approves of a file. This is defined in java.io.FilenameFilter
   *  
   * @param file The directory the file was found in; not used
   * @param filename A Java string containing the filename to check
   * @return true if the file matches one of the suffixes in this filter
   */
  public final boolean accept(File file, String filename) {
    // Extract the suffix from the filename only; the directory is ignored.
    String suffix = getSuffix(filename);
    
    logger.debug("accept(): suffix = "+suffix);
    
    String next = null;
    for (Enumeration e = theSuffixes.elements() ; e.hasMoreElements() ;) {
      String aSuffix = (String) e.nextElement();
      logger.debug("accept(): aSuffix = "+aSuffix);
      if (suffix.equals(aSuffix.toLowerCase())) {
        next = aSuffix;
        break;
      }
    }
    
    return(next != null) ? true : false;
  }
  
  
  /**
   * addSuffix
   *
   * Adds a suffix to the filter. A leading '.' is stripped.
   * Case is ignored; suffixes are stored in lowercase.
   *
   * @param s The suffix to add to the filter.
   */
  public final void addSuffix(String s) {
    // s must be non-empty, because charAt(0) throws on "". A lone "." is stored as "", which then
    // accepts names that have no suffix.
    if (s.charAt(0) == '.') s = s.substring(1);
    s = s.toLowerCase();
    theSuffixes.addElement(s);
    
    logger.debug("addSuffix(): suffix = "+s);
    
    return;
  }

  /**
   * removeSuffix
   *
   * Removes a suffix from the filter. A leading '.' is stripped.
   *
   * @param s The suffix to remove from the filter.
   */
  public final void removeSuffix(String s) {
    if (s.charAt(0) == '.') s = s.substring(1);
    // No lowercasing is done here, so s must match the stored lowercase form. Only the first of
    // duplicate entries is removed.
    theSuffixes.removeElement(s);
    logger.debug("removeSuffix(): suffix = "+s);
    return;
  }
  
  /**
   * getSuffix
   *
   * Extracts the suffix from the filename.
   *
   * @param filename The filename from which to remove the suffix
   * @return The suffix, "" if there is no suffix
   */
  private final String getSuffix(String filename) {
    String suffix = "";
    
    // Need to check that there is something following the '.'
    int dotAt = filename.lastIndexOf('.');
    // dotAt > 0 gives a leading-dot name such as ".profile" no suffix, and a trailing dot gives
    // none either. "a.b.TXT" yields "txt".
    if (dotAt > 0 && dotAt < filename.length()-1) {
      suffix = filename.substring(dotAt + 1).toLowerCase();
    }
    
    logger.debug("getSuffix(): suffix = "+suffix);

    return suffix;
  }
}
