// Stand-in for the native recognition engine (plain replacement, not the vendor engine): base type of the Candidates of a recognised shape.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class ShapeCandidate extends EngineObject {
	ShapeCandidate(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
