// Stand-in for the native recognition engine (plain replacement, not the vendor engine): what the recogniser found for one segment: a label and its primitives, or no label when rejected.
package com.zensatro.myscript.shape;

import java.util.List;

final class ShapeResult {
	final String label;

	/**
	 * ShapeLineData and ShapeEllipticArcData items.
	 */
	final List<Object> primitives;

	final float score;

	ShapeResult(String label, List<Object> primitives, float score) {
		this.label = label;
		this.primitives = primitives;
		this.score = score;
	}
}
