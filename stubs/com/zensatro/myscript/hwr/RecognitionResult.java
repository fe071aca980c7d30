// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the text candidates found by a recognizer run.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

import java.util.List;

public final class RecognitionResult extends EngineObject {
	private final List<String> labels;

	RecognitionResult(Engine engine, long nativeReference, List<String> labels) {
		super(engine, nativeReference);
		this.labels = labels;
	}

	public CandidateIterator getCandidates() {
		return new CandidateIterator(getEngine(), Library.newHandle(getEngine().getNativeReference(), 0, labels), labels);
	}
}
