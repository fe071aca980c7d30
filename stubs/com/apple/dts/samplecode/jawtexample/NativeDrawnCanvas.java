// Stand-in for Apple's JAWT sample canvas (com.apple.dts.samplecode.jawtexample, native Mac code): a canvas that sets its window's level, here as always-on-top.
package com.apple.dts.samplecode.jawtexample;

import java.awt.Canvas;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * A small canvas that raises the window it is added to. A window level above 0 (the normal level)
 * keeps the window above other windows.
 */
public class NativeDrawnCanvas extends Canvas {

	private int windowLevel;

	public void setWindow(int windowLevel) {
		this.windowLevel = windowLevel;
		applyLevel();
	}

	public void addNotify() {
		super.addNotify();
		applyLevel();
	}

	private void applyLevel() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.setAlwaysOnTop(windowLevel > 0);
	}
}
