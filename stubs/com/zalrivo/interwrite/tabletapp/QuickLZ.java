// Replacement for the QuickLZ compression library (not served by any registry): writes and reads QuickLZ's frame format, stored (uncompressed) frames only.
package com.zalrivo.interwrite.tabletapp;

/**
 * A frame is a 9-byte header (flags, frame length, data length; little-endian) and the data.
 * Flags: 0x40 always set, 0x02 long header, level in bits 2-3, 0x01 set only for compressed data,
 * which this replacement never writes.
 */
public final class QuickLZ {
	private static final int HEADER = 9;

	private QuickLZ() {
	}

	public static byte[] compress(byte[] source, int level) {
		byte[] frame = new byte[HEADER + source.length];
		frame[0] = (byte) (0x40 | 0x02 | ((level & 3) << 2));
		writeInt(frame, 1, frame.length);
		writeInt(frame, 5, source.length);
		System.arraycopy(source, 0, frame, HEADER, source.length);
		return frame;
	}

	public static byte[] decompress(byte[] frame) {
		if ((frame[0] & 0x01) != 0 || (frame[0] & 0x02) == 0) {
			throw new IllegalArgumentException("only stored frames with a 9-byte header are read");
		}
		int size = readInt(frame, 5);
		byte[] data = new byte[size];
		System.arraycopy(frame, HEADER, data, 0, size);
		return data;
	}

	private static void writeInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >>> (8 * i));
		}
	}

	private static int readInt(byte[] b, int at) {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v |= (b[at + i] & 0xff) << (8 * i);
		}
		return v;
	}
}
