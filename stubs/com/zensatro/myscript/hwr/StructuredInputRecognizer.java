// Stand-in for the native recognition engine (plain replacement, not the vendor engine): text recognizer for ink cut into character units.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.internal.engine.Library;

import java.util.List;

public final class StructuredInputRecognizer extends TextRecognizer {
	StructuredInputRecognizer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static StructuredInputRecognizer create(Engine engine) {
		return new StructuredInputRecognizer(engine, Library.newHandle(engine.getNativeReference(), 0, "recognizer"));
	}

	List<List<Integer>> characters(Input source) {
		return units(source);
	}
}
