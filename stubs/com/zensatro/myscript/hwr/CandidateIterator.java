// Stand-in for the native recognition engine (plain replacement, not the vendor engine): iterates the text candidates of a result, best first.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.util.List;

public final class CandidateIterator extends EngineObject {
	private final List<String> labels;

	private int position = 0;

	CandidateIterator(Engine engine, long nativeReference, List<String> labels) {
		super(engine, nativeReference);
		this.labels = labels;
	}

	public boolean isAtEnd() {
		getNativeReference();
		return position >= labels.size();
	}

	public String getLabel() {
		if (isAtEnd()) {
			throw new IllegalStateException("iterator is at end");
		}
		return labels.get(position);
	}

	public CandidateIterator next() {
		if (isAtEnd()) {
			throw new IllegalStateException("iterator is at end");
		}
		position++;
		return this;
	}
}
