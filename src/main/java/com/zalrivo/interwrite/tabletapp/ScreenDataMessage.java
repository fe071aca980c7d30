/*
 * Serializes a screen message as a fixed 36-byte header of nine ints followed by the data bytes.
 * Callers set only the fields they need, and unset fields are written as 0.
 */
package com.zalrivo.interwrite.tabletapp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Screen size, or one screen frame: mu mode, width, height, minX, minY, maxX, maxY, uncompressed
 * and compressed length as little-endian ints, then the compressed bytes. A size answer carries
 * the same fields with the others left at zero.
 */
public class ScreenDataMessage {
	private int muMode;
	private int width;
	private int height;
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;
	private int unCompressedLength;
	private int compressedLength;
	/**
	 * Starts empty, so a size answer with no frame still serializes.
	 */
	private byte[] bufferedData = new byte[0];

	public void setMuMode(int muMode) {
		this.muMode = muMode;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMinX(int minX) {
		this.minX = minX;
	}

	public void setMinY(int minY) {
		this.minY = minY;
	}

	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}

	public void setMaxY(int maxY) {
		this.maxY = maxY;
	}

	public void setUnCompressedLength(int unCompressedLength) {
		this.unCompressedLength = unCompressedLength;
	}

	public void setCompressedLength(int compressedLength) {
		this.compressedLength = compressedLength;
	}

	public void setBufferedData(byte[] bufferedData) {
		this.bufferedData = bufferedData;
	}

	public byte[] toByteArray() {
		// Nine 4-byte ints make a 36-byte header; with 1000 data bytes the array is 1036 bytes.
		ByteBuffer buf = ByteBuffer.allocate(9 * 4 + bufferedData.length);
		// Every header int is written little-endian.
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(muMode);
		buf.putInt(width);
		buf.putInt(height);
		buf.putInt(minX);
		buf.putInt(minY);
		buf.putInt(maxX);
		buf.putInt(maxY);
		// Both lengths are written as set, not taken from bufferedData, so the caller must keep
		// compressedLength equal to the data's length.
		buf.putInt(unCompressedLength);
		buf.putInt(compressedLength);
		buf.put(bufferedData);
		return buf.array();
	}
}
