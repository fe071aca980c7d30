/*
 * Drawing tool for one device ID that keeps a stroke colour and a width limited to the range 1 to
 * 4.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.Color;

public class MUDeviceDrawingTool extends MUDeviceTool {
	public static final int MAX_WIDTH = 4;

	public static final int MIN_WIDTH = 1;

	/**
	 * Stays -1 until setWidth is called.
	 */
	private int width = -1;

	private Color color = null;

	MUDeviceDrawingTool(int deviceID) {
		super(deviceID);
	}

	public static MUDeviceDrawingTool newInstance(int deviceID) {
		MUDeviceDrawingTool t = new MUDeviceDrawingTool(deviceID);

		return t;
	}

	/**
	 * Sets the drawing color.
	 *@param c
	 */
	public void setColor(Color c) {
		color = c;
	}

	public Color getColor() {
		return color;
	}

	public void setWidth(int w) {
		// Out-of-range widths fall back to MIN_WIDTH rather than being clamped, so setWidth(9)
		// stores 1, not 4.
		if (w < MIN_WIDTH || w > MAX_WIDTH) {
			width = MIN_WIDTH;
		} else {
			width = w;
		}
	}

	public int getWidth() {
		return width;
	}
}
