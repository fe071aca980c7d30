// Stand-in for the native recognition engine (plain replacement, not the vendor engine): free ink input for the unstructured recognizer.
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;

public final class FloatUnstructuredInput extends Input {
	FloatUnstructuredInput(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static FloatUnstructuredInput create(Engine engine) {
		return new FloatUnstructuredInput(engine, Library.newHandle(engine.getNativeReference(), 0, "input"));
	}
}
