// Stand-in for the native recognition engine (plain replacement, not the vendor engine): one segment of a shape document and its candidates (this engine gives the best one only).
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeSegment extends EngineObject {
	private final ShapeResult result;

	ShapeSegment(Engine engine, long nativeReference, ShapeResult result) {
		super(engine, nativeReference);
		this.result = result;
	}

	public int getCandidateCount() {
		getNativeReference();
		return 1;
	}

	public ShapeCandidate getCandidateAt(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		long handle = Library.newHandle(getEngine().getNativeReference(), 0, result);
		if (result.label == null) {
			return new ShapeRejected(getEngine(), handle);
		}
		return new ShapeRecognized(getEngine(), handle, result);
	}
}
