// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a handwriting resource (alphabet or linguistic knowledge) named by its file.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public class Resource extends EngineObject {
	public Resource(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}
}
