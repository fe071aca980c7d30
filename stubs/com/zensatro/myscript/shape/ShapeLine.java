// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a line primitive.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeLine extends ShapePrimitive {
	private final ShapeLineData data;

	ShapeLine(Engine engine, long nativeReference, ShapeLineData data) {
		super(engine, nativeReference);
		this.data = data;
	}

	public ShapeLineData getData() {
		getNativeReference();
		return data;
	}
}
