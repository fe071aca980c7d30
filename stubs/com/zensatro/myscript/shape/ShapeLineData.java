// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a straight line between two points.
package com.zensatro.myscript.shape;

public final class ShapeLineData {
	private final ShapePointData p1;

	private final ShapePointData p2;

	ShapeLineData(ShapePointData p1, ShapePointData p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	public ShapePointData getP1() {
		return p1;
	}

	public ShapePointData getP2() {
		return p2;
	}
}
