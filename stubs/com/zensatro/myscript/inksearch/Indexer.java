// Stand-in for the native recognition engine (plain replacement, not the vendor engine): ink-search object type (the stand-in does no ink search).
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public class Indexer extends EngineObject {
	Indexer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
