// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a string buffer the engine fills: byte count and first byte.
package com.zensatro.myscript.internal.engine;

public final class voString extends Structure {
	public final UInt32 byteCount = new UInt32();

	public final Pointer bytes = new Pointer();

	/**
	 * Engine side: reports the size while no buffer is given, else copies the bytes into it.
	 */
	public void fill(byte[] value) {
		if (bytes.get() == null) {
			byteCount.set(value.length);
		} else {
			((Int8) bytes.get()).write(value, (int) byteCount.get());
		}
	}
}
