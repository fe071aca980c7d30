/*
 * Moves an internal frame back inside an area taken from Constants.interwrite.prop after each
 * move, and hides the shared popup in GeneralItems. When the frame is
 * Annotation.gItems.layerManager and IWImage.firstDisplayOfLM is false, any corrected coordinate
 * is also stored in IWImage and saved to preferences.
 */
package com.zalrivo.interwrite;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

public class JIFBoundsListener extends ComponentAdapter {
	private int x1, y1;
	private JInternalFrame internalFrame;
private static final Logger logger = Logger.getLogger(JIFBoundsListener.class);
	public void componentMoved(ComponentEvent evt) {
		setJIFLocation(evt.getSource());
		if (GeneralItems.currentPopup != null && GeneralItems.currentPopup.isVisible())
			GeneralItems.currentPopup.setVisible(false);
	}

	public void setJIFLocation(Object arg) {
		internalFrame = (JInternalFrame)arg;
		
		x1 = internalFrame.getBounds().x;
		y1 = internalFrame.getBounds().y;
	
		// Keeps the original position so the code below can tell whether the clamping changed it.
		int x11 = x1;
		int y11 = y1;
		
		int x2 = x1 + internalFrame.getWidth();
		int y2 = y1 + internalFrame.getHeight();
		
		int width = Constants.interwrite.prop.getWidth();
		int height = Constants.interwrite.prop.getY();
		
		// The right-edge shift runs before the clamp at 0, so a frame wider than the area ends at
		// x 0. Example: width 1000, x 900, frame width 200 gives x2 1100 and new x 800.
		if (x2 > width) x1 = x1 - (x2 - width);
		if (x1 < 0) x1 = 0;
		if (y1 < 0) y1 = 0;
		if (y2 > height) y1 = y1 - (y2 - height);
		
		internalFrame.setLocation(x1, y1);
		
		if (internalFrame == Annotation.gItems.layerManager && !IWImage.firstDisplayOfLM) {
			// Preferences are written only when a coordinate was actually changed by the clamping.
			if (x1 != x11) {
				IWImage.layerX = x1;
				Constants.interwrite.prefs.setLayerManagerX(Constants.DRAWINGSLATE.currentImage.layerX);
			}
			if (y1 != y11) {	
				IWImage.layerY = y1;
				// When GeneralItems.isLMMinimized is false, the current image's hy is added to the
				// stored y before it is saved.
				if (!GeneralItems.isLMMinimized) IWImage.layerY = IWImage.layerY + Constants.DRAWINGSLATE.currentImage.hy;
				Constants.interwrite.prefs.setLayerManagerY(Constants.DRAWINGSLATE.currentImage.layerY);
			}
		}
		logger.debug("setJIFLocation(): Done!");
	}
}
