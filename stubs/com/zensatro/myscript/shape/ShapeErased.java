// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a segment erased by a scratch-out (this engine makes none).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeErased extends ShapeCandidate {
	ShapeErased(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
