/*
 * Computes planar geometry between two integer points: findDistance gives the straight-line
 * length, and findAngle gives the direction of the vector from the first point to the second in
 * radians within [0, 2π). findAngle divides by findDistance's result to get the sine or cosine.
 * The instance also holds motion state that resetDistance partly clears: current, last and
 * rotation points, a direction code, a quadrant and accumulated distances.
 */
package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.geom.Point2D;

import org.apache.log4j.Logger;

public class RotationCalculator {

	// Direction of motion
	public static final int CLOCKWISE = 1;
	public static final int COUNTER_CLOCKWISE = 2;
	/**
	 * NOT_MOVING is the direction the constructor starts with, and findAngle also uses it as the
	 * placeholder before a quadrant is chosen.
	 */
	private static final int NOT_MOVING = 0;

	// Quadrant of the center point
	private static final int CENTER = 0;
	/**
	 * These values must stay equal to the literal case labels 1 to 4 in findAngle's switch;
	 * renumbering them would break that switch.
	 */
	private static final int QUADRANT1 = 1;
	private static final int QUADRANT2 = 2;
	private static final int QUADRANT3 = 3;
	private static final int QUADRANT4 = 4;

	// Circle Data
	private int directionOfMovement;
	private Point currentPosition;
	private Point lastPosition;
	private Point pointOfRotation;
	private Point2D.Double pointOfRotation2d;
	private int quadrant;

	// Position Data
	private double distanceX; // X Distance Covered
	private double distanceY = 0.0; // Y Distance Covered
	private double distance = 0.0; // Total Distance Covered

	private static Logger logger = Logger.getLogger(RotationCalculator.class);

	/**
	 * Every point starts at the origin (0,0) and the direction at NOT_MOVING; the distance fields
	 * are 0.0 through their initializers or the double default.
	 */
	public RotationCalculator() {
		currentPosition = new Point();
		pointOfRotation = new Point();
		lastPosition = new Point();
		directionOfMovement = RotationCalculator.NOT_MOVING;
	}

	public double getDistance() {
		double distance = 4;
		if (distanceX > 0)
			;
		logger.debug("getDistance(): distance is " + distance);
		return distance;
	}

	private String showPoints(Point currentPoint) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("Current Point: ").append(currentPoint.x).append("/").append(currentPoint.y)
				.append("\t").append("Last Point: ").append(lastPosition.x).append("/")
				.append(lastPosition.y);
		return sbBuffer.toString();
	}

	private boolean isMovingClockwise(Point currentPoint) {
		boolean clockwise = false;
		int deltaX = currentPoint.x - lastPosition.x;
		int deltaY = currentPoint.y - lastPosition.y;
		if (quadrant == QUADRANT1) {
			if (deltaX == 0) {
				if (deltaY < 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if (deltaY == 0) {
				if (deltaX > 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if ((deltaX > 0) && (deltaY < 0)) {
				clockwise = true;
			} else if ((deltaX < 0) && (deltaY > 0)) {
				clockwise = false;
			} else if (deltaY < 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}
		} else if (quadrant == QUADRANT2) {
			if (deltaX == 0) {
				if (deltaY > 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if (deltaY == 0) {
				if (deltaX > 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if ((deltaX > 0) && (deltaY > 0)) {
				clockwise = true;
			} else if ((deltaX < 0) && (deltaY < 0)) {
				clockwise = false;
			} else if (deltaY > 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}
		} else if (quadrant == QUADRANT3) {
			if (deltaX == 0) {
				if (deltaY > 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if (deltaY == 0) {
				if (deltaX < 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if ((deltaX < 0) && (deltaY > 0)) {
				clockwise = true;
			} else if ((deltaX > 0) && (deltaY < 0)) {
				clockwise = false;
			} else if (deltaY > 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}
		} else if (quadrant == QUADRANT4) {
			if (deltaX == 0) {
				if (deltaY < 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if (deltaY == 0) {
				if (deltaX < 0) {
					clockwise = true;
				} else {
					clockwise = false;
				}
			} else if ((deltaX < 0) && (deltaY < 0)) {
				clockwise = true;
			} else if ((deltaX > 0) && (deltaY > 0)) {
				clockwise = false;
			} else if (deltaY < 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}
		}

		logger.debug("isMovingClockwise(): movingClockwise is " + clockwise);
		return clockwise;
	}

	/**
	 * Zeroes only the X and Y components; the total kept in distance is not touched here.
	 */
	public void resetDistance() {
		distanceX = 0;
		distanceY = 0;
	}

	/**
	 * Angle is measured from the positive X axis toward positive Y. Axis-aligned vectors return
	 * fixed values early and are not logged. Equal points give deltaY == 0 and deltaX == 0, so the
	 * result is 0.
	 */
	public double findAngle(Point p1, Point p2) {
		double angle = 0.0;
		int quad = RotationCalculator.NOT_MOVING;
		double deltaX = p2.getX() - p1.getX();
		double deltaY = p2.getY() - p1.getY();
		// Used only in the switch below, which is reached only when both deltas are nonzero, so
		// this divisor is never zero.
		double distance = findDistance(p1, p2);
		// To handle vertical and horizontal vectors
		if (deltaY == 0) {
			if (deltaX >= 0) {
				return 0.000;
			} else {
				return 3.14159265359;
			} // exit method
		} else if (deltaX == 0) {
			if (deltaY >= 0) {
				return (3.14159265359 / 2.00);
			} else {
				return (3 * 3.14159265359 / 2.00);
			} // exit method
		} else {
			// Both deltas are nonzero here, so exactly one of these four sign tests matches and
			// quad always ends up between 1 and 4.
			if ((deltaX >= 0) && (deltaY >= 0)) {
				quad = RotationCalculator.QUADRANT1;
			} else if ((deltaX < 0) && (deltaY >= 0)) {
				quad = RotationCalculator.QUADRANT2;
			} else if ((deltaX < 0) && (deltaY < 0)) {
				quad = RotationCalculator.QUADRANT3;
			} else if ((deltaX >= 0) && (deltaY < 0)) {
				quad = RotationCalculator.QUADRANT4;
			}
			// continue calculating angle
		}
		switch (quad) {
		case 1:
		case 4:
			// Quadrant 1 gives asin in (0, π/2), and quadrant 4 gives a negative value. For
			// example, delta (3,-4) has distance 5, and asin(-0.8) ≈ -0.927, which is wrapped
			// below to ≈ 5.356 (about 306.9°).
			angle = Math.asin(deltaY / distance);
			break;
		case 2:
			// acos of a negative cosine lands in (π/2, π); for example, delta (-3,4) gives
			// acos(-0.6) ≈ 2.214 (about 126.9°).
			angle = Math.acos(deltaX / distance);
			break;
		case 3:
			// Adds the reference angle to π, giving (π, 3π/2); for example, delta (-3,-4) gives π
			// + atan(4/3) ≈ 4.069 (about 233.1°).
			angle = (3.14159265359 + Math.atan(Math.abs(deltaY) / Math.abs(deltaX)));
			break;
		}

		// knock off the negative angles
		if (angle < 0) {
			angle = 6.28318530718 + angle;
		}
		logger.debug("findAngle(): angle is " + Math.toDegrees(angle));
		return angle;
	}

	/**
	 * Coordinates are read as doubles, so the subtractions cannot overflow int. For example, (0,0)
	 * to (3,4) gives sqrt(9 + 16) = 5, and equal points give 0.
	 */
	public double findDistance(Point p1, Point p2) {
		double exp = 2;
		double x1 = p1.getX();
		double y1 = p1.getY();
		double x2 = p2.getX();
		double y2 = p2.getY();
		return Math.sqrt(Math.pow((x2 - x1), exp) + Math.pow((y2 - y1), exp));
	}
}
