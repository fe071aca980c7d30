package com.zalrivo.interwrite;

import com.apple.mrj.MRJFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A Properties wrapper that maps to a preferences file.
 * Provides API methods for storing/retrieving Strings and ints.
 */
public class PreferencesFile {
  
  /** Internal pointer to File object that backs this Preferences file.*/
  private File file;
  
  /** Internal pointer to Property object used for this Preferences file.*/
  private Properties properties;
  
  /** Handle to the Logger class for logging messages **/
  private static Logger logger  =  Logger.getLogger(PreferencesFile.class);
  
  /** A Constructor for the PreferencesFile **/
  public PreferencesFile(String fName, String appDir) {
    
    properties = new Properties();
    
    // Preferences go in an InterWrite folder inside the platform preferences folder only when
    // mrj.version is set; otherwise they sit under appDir.
    if ((System.getProperty("mrj.version") != null)){
      try{
        // If findFolder throws, file stays null; load() below and each later save catch and log
        // the resulting error.
        File baseFolder = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
        boolean result = true;
        if(!(new File (baseFolder, "InterWrite")).exists()) {
          result = (new File (baseFolder, "InterWrite")).mkdir(); 
        }
        // A failed mkdir is only logged; file is still set below, so later load and save report
        // their own errors.
        if(!result) {
          try {
            throw new SecurityException();
          }
          catch(SecurityException e) {
            logger.error("PreferencesFile(): Unable to create the Directory ", e);
          }
        }
        file = new File(baseFolder, "InterWrite" +  File.separator + fName);
        if(Constants.DEBUG) {
          Constants.MSGWINDOW.writeMessage("Prefs file= " + file);
        }
      }
      catch(FileNotFoundException e){
        logger.error("PreferencesFile(): Error is ", e);
      }
    }
    else {
      file = new File(appDir + File.separator + fName);
    }

    load();
  
    logger.debug("PreferencesFile() constructor: Done! ");
}
  
  /**
   * Retrieve a String value for the requested <i>key</i>.
   * @param key   The value of this key will be returned.
   * @param defaultval  This string will be returned if no value
   *                    is currently stored for <i>key</i>.
   * @return          The value for key.
   */
  public final String getString(String key, String defaultval) {
    String s = properties.getProperty(key);
    if (s == null) {
      s = defaultval;
    }
    return s; 
  }
  
  /**
   * Store a String value for the specified <i>key</i>.
   * @param key         This key will be used to retrieve
   *                    the value later.
   * @param value       The value to store for <i>key</i>.
   */
  public final void putString(String key, String value) {
    // Every put rewrites the whole file, so anything removed by deleteEntry or kept only in memory
    // is written out here too.
    properties.put(key, value);
    save();
  }
  
  /**
   * Retrieve an integer value for the requested <i>key</i>.
   * @param key       The value of this key will be returned.
   * @param defaultval  This value will be returned if no value
   *                    is currently stored for <i>key</i>.
   * @return          The value for key, or <i>defaultval</i>.
   */
  public final int getInt(String key, int defaultval) {
    int i;
    String s = properties.getProperty(key);
    if (s == null) {
      i = defaultval; 
    }
    else {
      // A stored value that is not a decimal int throws NumberFormatException; the default is not
      // returned then.
      i = Integer.parseInt(s);
    }
    return i;
  }
  
  
  /**
   * Store an integer value for the specified <i>key</i>.
   */
  public final void putInt(String key, int value) {
    Integer val = value;
    // Stored as decimal text, e.g. 42 becomes "42", so getInt can parse it back.
    properties.put(key,Integer.toString(val.intValue()));
    save();
  }
  
  /**
   * Removes the backing preferences file.
   */
  public final void delete() {
    // Only the file is removed; the in-memory entries remain, and the next put recreates the file
    // with them.
    if(!file.delete()) {
      try {
        throw new SecurityException();
      }
      catch(SecurityException e) {
        logger.error("PreferencesFile(): Unable to delete the file ", e);
      }
    }
  }
  
  /**
   * Removes the entry for <i>key</i> from the in-memory properties.
   */
  public final void deleteEntry(String key) {
    // Not saved here; the removal reaches disk only when a later put saves.
    properties.remove(key);
  }
   
  /**
   * Writes the properties to the backing file; errors are logged.
   */
  private final void save() {
    try {
      OutputStream out = 
        new BufferedOutputStream(new FileOutputStream(file));
      properties.store(out, getClass().getName() + "(" +
          file.getAbsolutePath() + ")");
      // If store throws, close is skipped and the exception is logged.
      out.close();
    }
    catch (Exception e) {
      logger.error("save(): Error is ", e);
    }
  }
  
  
  /**
   * Reads the properties from the backing file if it exists; errors are logged.
   */
  private final void load() {
    try {
      // A missing file leaves the properties empty, so every getter returns its default.
      if (file.exists()) {
        InputStream in = 
          new BufferedInputStream(new FileInputStream(file));
        properties.load(in);
        in.close();
      }
    }
    catch (Exception e) {
      logger.error("load(): Error is ", e);
    }
  }
}
