// Stand-in for the native recognition engine (plain replacement, not the vendor engine): an unsigned 32-bit value filled by a property call.
package com.zensatro.myscript.internal.engine;

public final class UInt32 {
	private long value;

	public void set(long value) {
		this.value = value & 0xFFFFFFFFL;
	}

	public long get() {
		return value;
	}
}
