/*
 * Loads a BMP image from a stream by passing it, with the drawing slate, to BitMapLoader, and
 * closes the stream even when decoding throws.
 */
package com.zalrivo.interwrite;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a .BMP picture from a stream.
 */
public class BMPLoader {

	/**
	 * Decodes the 8 and 24 bit bitmap in the stream through BitMapLoader and closes the stream.
	 * Returns null when the data is not such a bitmap.
	 */
	public static Image read(InputStream in) throws IOException {
		try {
			return BitMapLoader.loadbitmap(in, Constants.DRAWINGSLATE);
		} finally {
			in.close();
		}
	}
}
