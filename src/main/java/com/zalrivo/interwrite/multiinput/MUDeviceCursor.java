/*
 * Holds a screen position (the x and y inherited from Point) together with the icon used to draw a
 * device's cursor. The icon starts as the default select image and can be swapped for the shared
 * pen or eraser images. A null icon passed to the constructor or setIcon is logged and rejected
 * with IllegalArgumentException.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.resources.LoadResource;

import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class MUDeviceCursor extends Point {
	private final static Logger logger = Logger
			.getLogger(MUDeviceCursor.class);

	/**
	 * Loaded once when the class is initialised and shared by every cursor instance.
	 */
	public final static ImageIcon PEN_CURSOR = LoadResource
			.loadImageIcon("pen_32x32_cur.png");

	public final static ImageIcon DEFAULT_CURSOR = LoadResource
			.loadImageIcon("select_16x16.png");

	public final static ImageIcon ERASER_CURSOR = LoadResource
			.loadImageIcon("erase4cursor.png");

	private ImageIcon cursorIcon = null;

	public MUDeviceCursor() {
		super();
		cursorIcon = DEFAULT_CURSOR;
	}

	public MUDeviceCursor(ImageIcon cursorIcon) {
		super();
		if (null == cursorIcon) {
			String msg = "MUDeviceCursor(ImageIcon cursorIcon): cursorIcon cannot be null.";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		this.cursorIcon = cursorIcon;
	}

	public ImageIcon getIcon() {
		return cursorIcon;
	}

	public void setIcon(ImageIcon cursorIcon) {
		if (null == cursorIcon) {
			String msg = "MUDeviceCursor(ImageIcon cursorIcon): cursorIcon cannot be null.";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		this.cursorIcon = cursorIcon;
	}

	/**
	 * Has no null check of its own; it relies on the constructors and setIcon refusing null
	 * arguments.
	 */
	public Image getImage() {
		return cursorIcon.getImage();
	}
}
