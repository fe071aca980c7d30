// Stand-in for the native recognition engine (plain replacement, not the vendor engine): base type of the Primitives of a recognised shape.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class ShapePrimitive extends EngineObject {
	ShapePrimitive(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
