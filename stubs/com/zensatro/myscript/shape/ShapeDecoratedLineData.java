// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a line with a decoration at each end.
package com.zensatro.myscript.shape;

public final class ShapeDecoratedLineData {
	private final ShapeLineData line;

	private final DecorationType p1Decoration;

	private final DecorationType p2Decoration;

	ShapeDecoratedLineData(ShapeLineData line, DecorationType p1Decoration, DecorationType p2Decoration) {
		this.line = line;
		this.p1Decoration = p1Decoration;
		this.p2Decoration = p2Decoration;
	}

	public ShapeLineData getLine() {
		return line;
	}

	public DecorationType getP1Decoration() {
		return p1Decoration;
	}

	public DecorationType getP2Decoration() {
		return p2Decoration;
	}
}
