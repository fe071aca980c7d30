// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a decorated line primitive (this engine makes none).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeDecoratedLine extends ShapePrimitive {
	private final ShapeDecoratedLineData data;

	ShapeDecoratedLine(Engine engine, long nativeReference, ShapeDecoratedLineData data) {
		super(engine, nativeReference);
		this.data = data;
	}

	public ShapeDecoratedLineData getData() {
		getNativeReference();
		return data;
	}
}
