// Stand-in for the native recognition engine (plain replacement, not the vendor engine): ink input cut into units (one character each) for the structured recognizer.
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;

public final class FloatStructuredInput extends Input {
	FloatStructuredInput(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static FloatStructuredInput create(Engine engine) {
		return new FloatStructuredInput(engine, Library.newHandle(engine.getNativeReference(), 0, "input"));
	}

	public void startInputUnit(InputUnit unit) {
		if (unit == null) {
			throw new NullPointerException("invalid unit: null is not allowed");
		}
		startUnit();
	}
}
