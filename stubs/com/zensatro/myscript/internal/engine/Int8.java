// Stand-in for the native recognition engine (plain replacement, not the vendor engine): one byte of a native buffer; the buffer is an array of them.
package com.zensatro.myscript.internal.engine;

public final class Int8 {
	private final byte[] buffer;

	private final int index;

	private Int8(byte[] buffer, int index) {
		this.buffer = buffer;
		this.index = index;
	}

	public static Int8[] newArray(int length) {
		return newArray(new byte[length]);
	}

	public static Int8[] newArray(byte[] values) {
		byte[] buffer = values.clone();
		Int8[] array = new Int8[buffer.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = new Int8(buffer, i);
		}
		return array;
	}

	public static byte[] toByteArray(Int8[] array) {
		byte[] bytes = new byte[array.length];
		for (int i = 0; i < array.length; i++) {
			bytes[i] = array[i].get();
		}
		return bytes;
	}

	public byte get() {
		return buffer[index];
	}

	/**
	 * Engine side: writes at most count bytes from this one on.
	 */
	void write(byte[] values, int count) {
		System.arraycopy(values, 0, buffer, index, Math.min(Math.min(count, values.length), buffer.length - index));
	}
}
