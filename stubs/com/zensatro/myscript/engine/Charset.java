// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a character encoding that labels are returned in.
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;

public final class Charset extends EngineObject {
	Charset(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static Charset create(Engine engine, String name) throws NullPointerException, IllegalArgumentException {
		if (engine == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		if (!java.nio.charset.Charset.isSupported(name)) {
			throw new IllegalArgumentException("unknown charset: " + name);
		}
		return new Charset(engine, Library.newHandle(engine.getNativeReference(), 0, java.nio.charset.Charset.forName(name)));
	}
}
