// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a segment whose ink matches no shape.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeRejected extends ShapeCandidate {
	ShapeRejected(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
