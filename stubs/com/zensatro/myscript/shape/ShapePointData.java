// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a point of a recognised shape.
package com.zensatro.myscript.shape;

public final class ShapePointData {
	private final float x;

	private final float y;

	ShapePointData(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
