// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the shape knowledge resource (its file is not read).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public final class ShapeKnowledge extends EngineObject {
	public ShapeKnowledge(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
