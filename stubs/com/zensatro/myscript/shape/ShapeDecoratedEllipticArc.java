// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a decorated elliptic arc primitive (this engine makes none).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeDecoratedEllipticArc extends ShapePrimitive {
	private final ShapeDecoratedEllipticArcData data;

	ShapeDecoratedEllipticArc(Engine engine, long nativeReference, ShapeDecoratedEllipticArcData data) {
		super(engine, nativeReference);
		this.data = data;
	}

	public ShapeDecoratedEllipticArcData getData() {
		getNativeReference();
		return data;
	}
}
