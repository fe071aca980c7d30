package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.geom.Point2D;

import org.apache.log4j.Logger;

/**
 * MoveInfo is a class, whose objects are created and added to the MoveInfoList. They contain the
 * location & scale information of the Hotspots, Audioanchors, and Imagethumbs
 * and certain other Annotations. The oldOrigin field is set only for polylines.
 * 
 */
public class MoveInfo {
	private final Point location;

	private final Point oldOrigin; // Only for polyline moves

	private final Point2D.Double scale;

	private static Logger logger = Logger.getLogger(MoveInfo.class);

	/**
	 * Copies every point, so later changes to the caller's objects leave this MoveInfo unchanged.
	 * location and scale must not be null, but oldOrigin may be.
	 */
	private MoveInfo(Point location, Point2D.Double scale, Point oldOrigin) {
		this.location = new Point(location);
		this.oldOrigin = (oldOrigin == null) ? null : new Point(oldOrigin);
		this.scale = new Point2D.Double(scale.getX(), scale.getY());
	}

	public static MoveInfo valueOf(Point location, Point2D.Double scale) {
		return new MoveInfo(location, scale, null);
	}

	/**
	 * oldOrigin may still be null here, and the result then behaves like one made by valueOf.
	 */
	public static MoveInfo valueOfPolyline(Point location, Point2D.Double scale, Point oldOrigin) {
		return new MoveInfo(location, scale, oldOrigin);
	}

	/**
	 * The getters return the internal objects, so a caller that mutates them changes this
	 * MoveInfo.
	 */
	public Point getLocation() {
		return location;
	}

	public Point getOldOrigin() {
		return oldOrigin;
	}

	public Point2D.Double getScale() {
		return scale;
	}

	public String toString() {
		// Prints "OldOrigin: [null]" when no origin was given.
		return ((oldOrigin == null) ? ("Location: [" + location.getX() + ", "
				+ location.getY() + "]" + ", " + "OldOrigin: " + "[" + null + "]"
				+ ", " + "Scale: " + "[" + scale.getX() + ", " + scale.getY()
				+ "]") : ("Location: [" + location.getX() + ", "
				+ location.getY() + "]" + ", " + "OldOrigin: " + "["
				+ oldOrigin.getX() + ", " + oldOrigin.getY() + "]" + ", "
				+ "Scale: " + "[" + scale.getX() + ", " + scale.getY() + "]"));
	}
}
