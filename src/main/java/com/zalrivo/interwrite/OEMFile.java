package com.zalrivo.interwrite;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This class loads a properties file from the current directory and provides
 * access to the given properties
 *
 *
 * @see Properties
 */
public class OEMFile {

    private File file;
    private Properties properties = new Properties();
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(OEMFile.class);

    /**
     * Constructor. Loads the named property file from the file system
     * @param name The file name of the property file to load.
     */
    public OEMFile(String name) {
	// The path is relative to the working directory. If the file is missing, nothing is loaded,
	// the getters return their defaults, and the first put creates the file.
	file = new File("./", name);

	if (file.exists()) {
	    if (com.zalrivo.interwrite.Constants.DEBUG) {
		com.zalrivo.interwrite.Constants.MSGWINDOW.writeMessage("OEMFile found: " + file);
	    }
	    logger.debug("OEMFile(): file = " + file);
	    load();
	}
    }

    public final boolean OEMExists() {
	logger.debug("displayAboutBox(): file.existance = " + file.exists());
	// This reads the disk on each call, so it returns false after delete().
	return file.exists();
    }

    /**
     * Extract a given key from the properties, return the supplied default if
     * the key is not found
     * @param key The key to find.
     * @param aDefault The value to return if the key is not found
     * @return The string paired with the key or the default value if the key is
     * not found.
     */
    public final String getString(String key, String aDefault) {
	String val = properties.getProperty(key);

	if (com.zalrivo.interwrite.Constants.DEBUG) {
	    com.zalrivo.interwrite.Constants.MSGWINDOW.writeMessage("OEMFile, getString, key= " + key
		    + " returned: " + val);
	}
	logger.debug("getString(): key= " + key + " returned: " + val);
	return (null == val) ? aDefault : val;
    }

    /**
     * Puts a string into the properties
     *
     * @param key The key to store
     * @param value the string value to store
     */
    public final void putString(String key, String value) {
	// Each put rewrites the whole file. Properties rejects null keys and values with a
	// NullPointerException.
	properties.put(key, value);
	save();
    }

    /**
     * Extracts an int from the properties
     * @param key The prperty key to find
     * @param aDefault the default value to return if the key is not found
     * @return The integer paired with the key or the default if the key is not
     * found
     */
    public final int getInt(String key, int aDefault) {
	int result = aDefault;
	String str = properties.getProperty(key);
	if (null != str) {
	    // A value that is not numeric throws NumberFormatException here; the default is used only
	    // when the key is absent.
	    result = Integer.parseInt(str);
	}
	return result;
    }

    public final void putInt(String key, int value) {
	Integer valObj = Integer.valueOf(value);
	properties.put(key, Integer.toString(value));
	save();
    }

    public final void delete() {
	if (!file.delete()) {
	    logger.error("delete(): Can not delete file = " + file);
	}
    }

    private final void save() {
	try {
	    OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
	    properties.store(out, getClass().getName() + "(" + file.getAbsolutePath() + ")");
	    out.close();
	} catch (Exception e) {
	    logger.error("save(): Exception is: ", e);
	}
    }

    private final void load() {
	try {
	    InputStream in = new BufferedInputStream(new FileInputStream(file));
	    properties.load(in);
	    in.close();
	} catch (Exception e) {
	    // A failed read is logged and leaves whatever entries were loaded before the error.
	    logger.error("load(): Exception is: ", e);
	}
    }
}
