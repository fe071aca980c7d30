/*
 * RTF editor kit whose views come from a MyRTFViewFactory, created anew on each request.
 */
package com.zalrivo.interwrite;

import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.log4j.Logger;

class MyRTFEditorKit extends RTFEditorKit {
	private static final Logger logger = Logger.getLogger(MyRTFEditorKit.class);

	public ViewFactory getViewFactory() {
		return new MyRTFViewFactory();
	}
}
