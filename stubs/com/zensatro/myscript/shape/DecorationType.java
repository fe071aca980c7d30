// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the decoration at an end of a line.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class DecorationType extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;

	public static final DecorationType NONE = new DecorationType(0);

	public static final DecorationType ARROW_HEAD = new DecorationType();

	private DecorationType() {
	}

	private DecorationType(int value) {
		super(value);
	}
}
