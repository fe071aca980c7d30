// Stand-in for the native recognition engine (plain replacement, not the vendor engine): engine error codes.
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINE_ERR extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;

	public static final VO_ENGINE_ERR VO_INVALID_STATE = new VO_ENGINE_ERR(0x0C);

	private VO_ENGINE_ERR(int value) {
		super(value);
	}
}
