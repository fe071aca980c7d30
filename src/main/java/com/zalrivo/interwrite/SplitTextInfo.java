/*
 * Collects a run of characters from a starting point, with each character's RTFCharAttributes kept
 * at the same index in charAttributeArray as the character in str.
 */
package com.zalrivo.interwrite;

import java.awt.Point;
import java.util.ArrayList;

import org.apache.log4j.Logger;

 class SplitTextInfo {
 	
	public StringBuffer str = null;
	public Point strLocation = null;
	public ArrayList charAttributeArray = new ArrayList();	
	 
	// The class' Logger
	private static final Logger logger = Logger.getLogger(SplitTextInfo.class);
	
    SplitTextInfo(Point p) {
		str = new StringBuffer();
		// The point is copied, so later changes to the caller's Point do not move this run.
		strLocation = new Point (p);
	}
	
	public void updateCharInfo (char ch, RTFCharAttributes a) {
		str.append(ch);
		charAttributeArray.add(a);
	}

} // the end of class SplitTextInfo
