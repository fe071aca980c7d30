// Stand-in for the native recognition engine (plain replacement, not the vendor engine): text recognizer for free ink: strokes that overlap across make one character.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.EquationNatives;

import java.util.List;

public final class UnstructuredInputRecognizer extends TextRecognizer {
	UnstructuredInputRecognizer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static UnstructuredInputRecognizer create(Engine engine) {
		return new UnstructuredInputRecognizer(engine, Library.newHandle(engine.getNativeReference(), 0, "recognizer"));
	}

	List<List<Integer>> characters(Input source) {
		return EquationNatives.groupSymbols(source.getStrokes());
	}
}
