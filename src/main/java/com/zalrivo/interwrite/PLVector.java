/*
 * Keeps a segment's points as doubles and hands out truncated integer copies; CalculateVRect
 * refills the shared vRect from the current points and scale, so it has to be called again after
 * the points change.
 */
package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * One segment of a polyline, from sPTd to ePTd. Once the polyline is ended the points are
 * relative to its bounds; vRect is the segment's hit rectangle and isErased marks a segment the
 * eraser removed.
 */
public class PLVector {

	public Point2D.Double sPTd = new Point2D.Double();
	public Point2D.Double ePTd = new Point2D.Double();
	public Rectangle vRect = new Rectangle();
	public boolean isErased = false;

	public PLVector() {
	}

	/**
	 * Start point, truncated to whole pixels.
	 */
	public final Point GetsPT() {
		// Casting truncates toward zero, so -1.5 becomes -1, not -2.
		return new Point((int) sPTd.x, (int) sPTd.y);
	}

	/**
	 * End point, truncated to whole pixels.
	 */
	public final Point GetePT() {
		return new Point((int) ePTd.x, (int) ePTd.y);
	}

	public final void SetPoints(Point sPT, Point ePT) {
		sPTd.setLocation(sPT);
		ePTd.setLocation(ePT);
	}

	/**
	 * Returns a new vector holding a copy of plv's points, rectangle and erased flag; this
	 * vector is left unchanged.
	 */
	public final PLVector CopyPLVector(PLVector plv) {
		PLVector copy = new PLVector();
		copy.sPTd.setLocation(plv.sPTd);
		copy.ePTd.setLocation(plv.ePTd);
		copy.vRect.setBounds(plv.vRect);
		copy.isErased = plv.isErased;
		return copy;
	}

	/**
	 * Sets vRect to the box of the segment scaled by scalePT, widened on each side by half the
	 * pen width (the ink) and by margin. For example (10,20)-(30,25) at scale 1 with margin 2 and
	 * pen width 6 gives (5,15,30,15). The result is vRect itself.
	 */
	public final Rectangle CalculateVRect(int margin, Point2D.Double scalePT, int penWidth) {
		// setFrameFromDiagonal orders the corners itself, so a segment drawn right-to-left or
		// upward gets the same box.
		vRect.setFrameFromDiagonal(sPTd.x * scalePT.x, sPTd.y * scalePT.y,
				ePTd.x * scalePT.x, ePTd.y * scalePT.y);
		// Adding 1 before halving rounds up, so an odd pen width still covers its whole stroke:
		// width 5 gives 3.
		int grow = margin + (penWidth + 1) / 2;
		vRect.grow(grow, grow);
		return vRect;
	}
}
