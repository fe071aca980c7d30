/*
 * Applies one alpha value to a window through the Mac root pane property and, where Java allows
 * it, through Window.setOpacity.
 */
package com.zalrivo.interwrite;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Window;

import javax.swing.RootPaneContainer;

/**
 * Window helpers.
 */
public class WindowUtils {

	/**
	 * Makes the whole window translucent, alpha 0 (invisible) to 1 (opaque). The root pane's
	 * "Window.alpha" property is what the Mac toolkit uses, also for a window that still has its
	 * decorations; elsewhere the window's opacity is set where the screen supports it, which Java
	 * allows only for undecorated frames and dialogs.
	 */
	public static void setWindowAlpha(Window w, float alpha) {
		// A plain AWT Window has no root pane and gets only the opacity path.
		if (w instanceof RootPaneContainer) {
			((RootPaneContainer) w).getRootPane().putClientProperty("Window.alpha", Float.valueOf(alpha));
		}
		// Window.setOpacity throws for a decorated frame or dialog, so it is called only for
		// undecorated ones or other kinds of window.
		boolean decorated = (w instanceof Frame && !((Frame) w).isUndecorated())
				|| (w instanceof Dialog && !((Dialog) w).isUndecorated());
		if (!decorated && w.getGraphicsConfiguration().getDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
			w.setOpacity(alpha);
		}
	}
}
