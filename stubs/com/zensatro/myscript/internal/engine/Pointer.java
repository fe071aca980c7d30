// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a pointer to a value passed to a property call.
package com.zensatro.myscript.internal.engine;

public final class Pointer {
	public static final Pointer NULL = new Pointer(null);

	private final Object value;

	public Pointer(Object value) {
		this.value = value;
	}

	public Object get() {
		return value;
	}
}
