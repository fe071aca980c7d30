// Stand-in for the native recognition engine (plain replacement, not the vendor engine): an elliptic arc primitive.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeEllipticArc extends ShapePrimitive {
	private final ShapeEllipticArcData data;

	ShapeEllipticArc(Engine engine, long nativeReference, ShapeEllipticArcData data) {
		super(engine, nativeReference);
		this.data = data;
	}

	public ShapeEllipticArcData getData() {
		getNativeReference();
		return data;
	}
}
