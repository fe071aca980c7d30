// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a segment that scratches out others (this engine makes none).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;

public final class ShapeScratchOut extends ShapeCandidate {
	ShapeScratchOut(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
