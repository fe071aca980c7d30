// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a segment recognised as a shape, with its primitives.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeRecognized extends ShapeCandidate {
	private final ShapeResult result;

	ShapeRecognized(Engine engine, long nativeReference, ShapeResult result) {
		super(engine, nativeReference);
		this.result = result;
	}

	public ShapeModel getModel() {
		return new ShapeModel(getEngine(), Library.newHandle(getEngine().getNativeReference(), 0, result.label), result.label);
	}

	public float getResemblanceScore() {
		getNativeReference();
		return result.score;
	}

	public float getNormalizedRecognitionScore() {
		getNativeReference();
		return result.score;
	}

	public int getPrimitiveCount() {
		getNativeReference();
		return result.primitives.size();
	}

	public ShapePrimitive getPrimitiveAt(int index) {
		Object data = result.primitives.get(index);
		long handle = Library.newHandle(getEngine().getNativeReference(), 0, data);
		if (data instanceof ShapeLineData) {
			return new ShapeLine(getEngine(), handle, (ShapeLineData) data);
		}
		return new ShapeEllipticArc(getEngine(), handle, (ShapeEllipticArcData) data);
	}
}
