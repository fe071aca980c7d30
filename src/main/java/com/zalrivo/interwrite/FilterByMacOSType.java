package com.zalrivo.interwrite;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Accepts a file when its suffix matches a registered one, ignoring case, or when its Mac OS
 * creator and type match a signature. Suffixes are checked first, so a suffix match needs no
 * file-system lookup.
 */
public class FilterByMacOSType implements FilenameFilter {

	private static final MRJOSType WILDCARD = new MRJOSType("****");
	private static final int CREATOR = 0;
	private static final int TYPE = 1;
	final Vector theSignatures = new Vector();
	final Vector theSuffixes = new Vector();
	private static Logger logger = Logger.getLogger(FilterByMacOSType.class);	

	/**
	 * Compare a file's MacOS type and creator signature with a list of
	 * acceptable MacOS types and creators as well as a list of acceptable
	 * suffixes.
	 */
	public boolean accept(File dir, String fileName) {
		// check suffix
		String suffix;
		
		suffix = getSuffix(fileName);
		logger.debug("accept(): suffix = " + suffix);
		
		Enumeration e = theSuffixes.elements();
		String aSuffix = null;
		while ( e.hasMoreElements() ) {
			aSuffix = (String) e.nextElement();
			logger.debug("accept(): aSuffix = " + aSuffix);
			if (suffix.equals(aSuffix.toLowerCase()))
				return true;
		}
		
		MRJOSType fileCreator = null;
		MRJOSType fileType = null;
		
		// check type and creator
		File aFile = new File(dir, fileName);
		try {
			fileCreator = MRJFileUtils.getFileCreator(aFile);
			fileType = MRJFileUtils.getFileType(aFile);
		} catch (IOException exc) {
			logger.error("accept(): ", exc);
			// When no suffix matched, a file whose creator or type cannot be read is rejected.
			return false;
		}
		Enumeration sigs = theSignatures.elements();
		MRJOSType[] sig = null;
		while ( sigs.hasMoreElements() ) {
			sig = (MRJOSType []) sigs.nextElement();
			// check if creator matches any creator and type matches requested type
			if (sig[CREATOR].equals(WILDCARD) && fileType.equals(sig[TYPE]) )
				return true;
			// check if type matches any type and creator matches requested creator
			if (fileCreator.equals(sig[CREATOR]) && sig[TYPE].equals(WILDCARD))
				return true;
			// check if type matches requested type and creator matches requested creator
			if (fileCreator.equals(sig[CREATOR]) && fileType.equals(sig[TYPE]))
				return true;
		}
		return false;
	}

	/**
	 * Add a signature of creator and type to the list. You can use the
	 * wildcard "****" for either type or creator, but not for both
	 * simultaneously. The file must match both type and a creator
	 * signature to be accepted.
	 */
	public void addSignature(String creator, String type) {
		MRJOSType[] sig = new MRJOSType[2];
		sig[CREATOR] = new MRJOSType(creator);
		sig[TYPE] = new MRJOSType(type);
		theSignatures.addElement(sig);
	}

	/**
	 * Removes only signatures stored with the "****" creator and this type; signatures with a
	 * named creator stay. The loop walks backwards so removeElementAt does not skip the element
	 * after a removed one.
	 */
	public void removeSignature(String type) {
		MRJOSType[] sig = new MRJOSType[2];
		sig[CREATOR] = new MRJOSType("****");
		sig[TYPE] = new MRJOSType(type);
		// arrays do not compare by content, so match the stored signatures field by field
		for (int i = theSignatures.size() - 1; i >= 0; i--) {
			MRJOSType[] stored = (MRJOSType []) theSignatures.elementAt(i);
			if (stored[CREATOR].equals(sig[CREATOR]) && stored[TYPE].equals(sig[TYPE]))
				theSignatures.removeElementAt(i);
		}
	}
	
	/**
	 * Add the suffix for the file extension.
	 */
	public final void addSuffix(String suffix) {
		String sSuffix  = suffix;
		// see if the user added a '.' in front of the extension
		if (sSuffix.charAt(0) == '.') {
			sSuffix = sSuffix.substring(1);
		}

		// make sure the extension is in lower case
		sSuffix = sSuffix.toLowerCase();
		
		// add the extension to be accepted
		theSuffixes.addElement(sSuffix);
		logger.debug("addSuffix(): suffix = " + sSuffix);
	}

	/**
	 * Remove the suffix for the file extension.
	 */
	public final void removeSuffix(String suffix) {
		String sSuffix  = suffix;
		// see if the user added a '.' in front of the extension
		if (sSuffix.charAt(0) == '.') {
			sSuffix = sSuffix.substring(1);
		}
		
		// remove the extension (stored in lower case)
		theSuffixes.removeElement(sSuffix.toLowerCase());
		logger.debug("removeSuffix(): suffix = " + sSuffix);
	}
	
	/**
	 * get the file extension from the file
	 */
	private final String getSuffix(String s) {

		String ext = "";
		int i = s.lastIndexOf('.');

		// A leading or trailing dot yields "", as in ".profile" or "notes.", while "a.tar.GZ"
		// yields "gz".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		logger.debug("getSuffix suffix(): = " + ext);
		return ext;
	}		
}
