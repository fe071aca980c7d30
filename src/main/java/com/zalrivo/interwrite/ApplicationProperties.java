package com.zalrivo.interwrite;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * ApplicationProperties is responsible for loading the eInstruction.ini file
 * and adding the properties contained in the file in memory. It also loads
 * the eiwscontent.conf file and adds the content gallery path derived from  
 * this file. It is also responsible for providing a mechanism to retrieve 
 * property values using a key.
 *
 */
public class ApplicationProperties
{
    private final String PROPERTIES_FILE = "/etc/eInstruction.ini";
    private final String CONTENT_GALLERY_INSTALL_LOCATION_CONFIG_FILE = "/etc/eiwscontent.conf";
    
    private static Logger logger;
    private Properties properties;
    private static final ApplicationProperties instance;
	
    static
    {
        // The logger must be assigned before the instance is built, because the constructor logs
        // through validatePath; swapping these two lines gives a NullPointerException during class
        // initialization.
        logger = Logger.getLogger(ApplicationProperties.class);
        instance = new ApplicationProperties();
    }
    
	private ApplicationProperties()
	{
	    properties = null;
        // Order matters. The gallery entry is added after the ini load so it goes into the same
        // Properties object. Keys are lowercased before validation, and validation then drops
        // every entry whose value is not an existing path.
        init();
	}
	
	/**
	 * Initializes objects/variables and loads properties/config files into
	 * memory
	 */
	private void init()
	{
	    // Load the eInstruction.ini file
        loadPropertiesFile();
        
        // Load the eiwscontent.conf file 
        loadContentGalleryConfigFile();
        
        // Convert all the keys inside this class's 'properties' field to lowercase
        convertKeysToLowerCase();
        
        // Validate all the values of all the keys, making sure they are valid
        validateKeyValues();
	}
	
	/**
	 * @return the instance of this object
	 */
	public synchronized static ApplicationProperties getInstance()
	{
	    // The single instance is created once, during class initialization, not on first call.
	    return instance;
	}
	
	/**
	 * 
	 * @param key - eInstruction.ini property key
	 * @return properties value for the specified key
	 */
	public String getApplicationProperty(String key)
	{
	    String value = null;
	    
	    if(key == null || key.equals(""))
	        throw new IllegalArgumentException("A null or empty argument for 'key' is not valid");
	    
	    // properties stays null when no ini file loaded and no gallery path was found, so every
	    // lookup returns null.
	    if(properties != null)
	        value = properties.getProperty(key.toLowerCase());
	    
	    return value;
	}
	
	/**
	 * Loads the eInstruction.ini file and adds the properties contained in it
	 * in memory (for the Application class). If found, the key&value pairs are
	 * added in the 'properties' class.
	 */
	private void loadPropertiesFile()
	{
	    if(validatePath(PROPERTIES_FILE))
	    {
		    InputStream is = null;
		    File file = new File(PROPERTIES_FILE);
		    try
	        {
		        is = new BufferedInputStream(new FileInputStream(file));
		        properties = new Properties();
		        properties.load(is);
		        
		        is.close();
	        }
	        catch(FileNotFoundException fne)
	        {
	        	logger.error("Application Properties file was not found: " + PROPERTIES_FILE, fne);
	        }
	        catch(IOException ioe)
	        {
	        	logger.error("Error occured while loading: " + PROPERTIES_FILE, ioe);
	        }
	    }
	    else
	    {
	    	logger.debug("Application Properties file was not found: " + PROPERTIES_FILE);
    		System.out.println("Application Properties file was not found: " + PROPERTIES_FILE);
	    }
	}
	
	/**
	 * Loads the eiwscontent.conf file and adds the content gallery path derived from  
	 * this file. The property key added for this is WORKSPACE_CONTENT_GALLERY_LOCATION.
	 * If the 'WORKSPACE_CONTENT_GALLERY_LOCATION' does not contain a valid directory,
	 * but the content gallery path derived from Constants.interwrite.getInstallPath() 
	 * is valid, that will be used instead.  If neither exists, the user gallery
	 * preference is set instead.
	 */
	private void loadContentGalleryConfigFile()
    {
	    String contentGalleryPath = null;
	    InputStream is = null;
        // Ends with a separator, e.g. install path + "/pictures/" on Unix.
        String defaultContentGalleryPath = Constants.interwrite.getInstallPath() + File.separator + "pictures" + File.separator;
        
	    if(validatePath(CONTENT_GALLERY_INSTALL_LOCATION_CONFIG_FILE))
        {	    	
		    File file = new File(CONTENT_GALLERY_INSTALL_LOCATION_CONFIG_FILE);
		    Properties props = new Properties();
		    
		    try
	        {
		        is = new BufferedInputStream(new FileInputStream(file));
		        props = new Properties();
		        props.load(is);
		        is.close();
	        }
	        catch(FileNotFoundException fne)
	        {
	        	fne.printStackTrace();
	        }
	        catch(IOException ioe)
	        {
	        	ioe.printStackTrace();
	        }
	        // A missing InstallDir yields the text "null/Gallery", which then goes through the
	        // same existence check and fallback.
	        contentGalleryPath = props.getProperty("InstallDir") + File.separator + "Gallery";
	        if(!validatePath(contentGalleryPath))
	        {
	            if(validatePath(defaultContentGalleryPath))
	                contentGalleryPath = defaultContentGalleryPath;
	            else
	                contentGalleryPath = null;
	        }
        }
	    else // fall back to the gallery path under the install directory
        {
	        if(validatePath(defaultContentGalleryPath))
	            contentGalleryPath = defaultContentGalleryPath;
        }
	    
	    if(contentGalleryPath != null)
        {
	        // properties is still null when the ini file was absent; it is created here so the
	        // gallery path is kept anyway.
	        if(properties == null)
	            properties = new Properties();
		    properties.setProperty("WORKSPACE_CONTENT_GALLERY_LOCATION", contentGalleryPath);
        }
        else
        {
        	// With no gallery path, the user gallery is shown instead. prefs may not exist yet,
        	// since this runs during class initialization.
        	if(Constants.interwrite.prefs != null)
        		Constants.interwrite.prefs.setShowUserGallery(1);
        	else
        		logger.info("loadContentGalleryConfigFile(): Could not call Constants.interwrite.prefs.setShowUserGallery(1) because prefs is null.");
        }
    }
	
	/**
	 * 
	 * @param path - directory 
	 * @return true if the specified path does exist; false otherwise
	 */
	private boolean validatePath(String path)
	{
	    boolean valid = true;
	    
	    File file = new File(path);
	    logger.debug("Validating Path: " + path);
	    System.out.println("validatePath(): Validating Path: " + path);
	    // exists() accepts a regular file as well as a directory.
	    if(!file.exists())
	    {
	        valid = false;
	    }
	    
	    logger.debug("Path Valid: " + valid);
	    System.out.println("validatePath(): Path Valid: " + valid);
	    
	    return valid;
	}
	
	/**
	 * Converts all the keys inside this class's 'properties' field to lowercase
	 */
	private void convertKeysToLowerCase()
	{
	    if(properties == null)
	        return;
	    
	    // Keys differing only in case collapse to one entry, and the one iterated last wins;
	    // Properties iteration order is hash-based.
	    Properties props = new Properties();
	    
	    Iterator i = properties.entrySet().iterator();
	    while(i.hasNext())
	    {
	        Map.Entry m = (Map.Entry)i.next();
	        props.put(((String)m.getKey()).toLowerCase(), m.getValue());
	    }
	    
	    // clear the properties object
	    properties.clear();
	    properties = props;
	}
	
	/**
	 * Validate all the values of all the keys, making sure they are valid
	 */
	private void validateKeyValues()
	{
	    if(properties == null)
	        return;
	    
	    Properties props = new Properties();
	    
	    Iterator i = properties.entrySet().iterator();
	    
	    // validate
	    while(i.hasNext())
	    {
	        Map.Entry m = (Map.Entry)i.next();
	        // Only entries whose value is an existing path survive, so any non-path setting from
	        // the ini file is removed here.
	        if(validatePath(m.getValue().toString()))
	        {
	            props.put(((String)m.getKey()).toLowerCase(), m.getValue());
	        }
	    }
	        
	    // clear the properties object
	    properties.clear();
	    properties = props;
	}
	
	public void printApplicationProperties()
	{
		Iterator i = properties.entrySet().iterator();
		
		while(i.hasNext())
		{
			Map.Entry m = (Map.Entry)i.next();
			System.out.println(m.getKey() + "=" + m.getValue());
			logger.info(m.getKey() + "=" + m.getValue());
		}
	}
}
