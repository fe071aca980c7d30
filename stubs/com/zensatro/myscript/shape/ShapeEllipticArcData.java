// Stand-in for the native recognition engine (plain replacement, not the vendor engine): an arc of an ellipse: centre, radii, orientation of the major axis and the angles it runs between (radians).
package com.zensatro.myscript.shape;

public final class ShapeEllipticArcData {
	private final ShapePointData center;

	private final float minRadius;

	private final float maxRadius;

	private final float orientation;

	private final float firstAngle;

	private final float lastAngle;

	ShapeEllipticArcData(ShapePointData center, float minRadius, float maxRadius, float orientation, float firstAngle,
			float lastAngle) {
		this.center = center;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
		this.orientation = orientation;
		this.firstAngle = firstAngle;
		this.lastAngle = lastAngle;
	}

	public ShapePointData getCenter() {
		return center;
	}

	public float getMinRadius() {
		return minRadius;
	}

	public float getMaxRadius() {
		return maxRadius;
	}

	public float getOrientation() {
		return orientation;
	}

	public float getFirstAngle() {
		return firstAngle;
	}

	public float getLastAngle() {
		return lastAngle;
	}

	public boolean isClockwise() {
		return lastAngle < firstAngle;
	}
}
