// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the ink to recognise as shapes, cut into segments, and the recognition results.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

import java.util.ArrayList;
import java.util.List;

public final class ShapeDocument extends EngineObject {
	/**
	 * Each segment is a list of strokes {x[], y[]}. A stroke added outside startSegment/endSegment makes
	 * its own segment.
	 */
	final List<List<float[][]>> segments = new ArrayList<List<float[][]>>();

	final List<ShapeResult> results = new ArrayList<ShapeResult>();

	private List<float[][]> openSegment = null;

	ShapeDocument(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static ShapeDocument create(Engine engine) {
		return new ShapeDocument(engine, Library.newHandle(engine.getNativeReference(), 0, "shape document"));
	}

	public void startSegment() {
		getNativeReference();
		if (openSegment != null) {
			throw new IllegalStateException("a segment is already open");
		}
		openSegment = new ArrayList<float[][]>();
	}

	public void endSegment() {
		if (openSegment == null) {
			throw new IllegalStateException("no segment is open");
		}
		segments.add(openSegment);
		openSegment = null;
	}

	public void addStroke(float[] x, float[] y) {
		if (x == null || y == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		if (x.length != y.length) {
			throw new IllegalArgumentException("invalid stroke: x and y sizes differ");
		}
		addStroke(x, 0, 1, y, 0, 1, x.length);
	}

	public void addStroke(float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride, int count) {
		getNativeReference();
		if (count < 0 || xOffset < 0 || yOffset < 0
				|| (count > 0 && (xOffset + (count - 1) * xStride >= x.length || yOffset + (count - 1) * yStride >= y.length))) {
			throw new IllegalArgumentException("invalid stroke: offsets and count do not fit the arrays");
		}
		float[][] stroke = new float[2][count];
		for (int i = 0; i < count; i++) {
			stroke[0][i] = x[xOffset + i * xStride];
			stroke[1][i] = y[yOffset + i * yStride];
		}
		if (openSegment != null) {
			openSegment.add(stroke);
		} else {
			List<float[][]> segment = new ArrayList<float[][]>();
			segment.add(stroke);
			segments.add(segment);
		}
	}

	public void clear() {
		getNativeReference();
		segments.clear();
		results.clear();
		openSegment = null;
	}

	/**
	 * Segments that have been recognised.
	 */
	public int getSegmentCount() {
		getNativeReference();
		return results.size();
	}

	public ShapeSegment getSegmentAt(int index) {
		ShapeResult result = results.get(index);
		return new ShapeSegment(getEngine(), Library.newHandle(getEngine().getNativeReference(), 0, result), result);
	}
}
