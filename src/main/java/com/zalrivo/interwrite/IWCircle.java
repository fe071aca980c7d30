package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * All state here is static, so only one circle is active at a time. SetIWCircle must run first;
 * the other methods use whatever it set last.
 */
public final class IWCircle  
{
	//=============
	public static  Rectangle	CirRect = new Rectangle(); // bounding rectangle of the circle (with clearance).
	private static Point	PTCenter;
	static double	dMaxD;
	//============

	/*============================================================================
	  SetIWCircle() will set the circle parameters so that calculations such as
	  IntersectLine() and IntersectPoint() can be done.

	  nRadius:	Radius of the circle.

	  nClearance:	In certain cases we need a certain amount of clearing around the
					object. So pass this parameter as non-zero nClearance "in case"
					you need to check for points etc. up to a certain distance from
					the object. Otherwise specify 0.

	  PTCenter, CirRect and dMaxD (squared radius plus clearance) are set here.
	==============================================================================*/

	public final static void SetIWCircle (Rectangle r, int nRadius, int nClearance){
		// setBounds copies r's values, so the grow below leaves the caller's rectangle unchanged.
		CirRect.setBounds(r);	// Now expand this rectangle for clearance.
		CirRect.grow(nClearance, nClearance);

		// Rounds the center half up. For example, a center x of 10.5 becomes 11.
		PTCenter = new Point((int)(r.getCenterX() + 0.5), (int)(r.getCenterY() + 0.5));
		// Holds (radius + clearance) squared. For example, radius 20 and clearance 5 give 625.
		dMaxD = nRadius + nClearance;
		dMaxD *= dMaxD;
	}

	/*=============================================================================
	  IntersectLine() walks the line from fBBegin to fBEnd in unit steps and
	  records the first step that lies inside CirRect in ptEnter and the last one
	  in ptExit.

	  The function returns false if fewer than two hit points are found.

	  The function returns true if both ptEnter and ptExit are set, or if the
	  line is a single point (both are then set to that point).
	===============================================================================*/

	public final static boolean IntersectLine (Point2D.Double fBBegin,
			Point2D.Double fBEnd, Point2D.Double ptEnter, Point2D.Double ptExit){

		boolean bIntersectCircle = false;

		double dx, dy, dDistance;
		double ax;
		int i, nintoint;

		// A zero-length line returns true without checking CirRect at all.
		if ((fBBegin.x == fBEnd.x) && (fBBegin.y == fBEnd.y)) {
			ptEnter.setLocation(fBBegin);
			ptExit.setLocation(fBBegin);
			return true;
		}
		Point2D.Double ptPoint = new Point2D.Double();

		// (-1,-1) marks "not set", and every check below compares against it.
		Point2D.Double ptSentinel = new Point2D.Double(-1.0, -1.0);

		// Set as invalid.
		ptExit.setLocation(ptSentinel);
		ptEnter.setLocation(ptSentinel);

		dx = fBEnd.x - fBBegin.x;
		dy = fBEnd.y - fBBegin.y;
		dDistance = Math.sqrt(dx*dx + dy*dy);
		// This is one sample per unit of length, plus both ends. For example, a length of 3.2
		// gives nintoint 4 and five samples, i = 0..4.
		nintoint = (int) (Math.ceil(dDistance));

		for (i = 0; i <= nintoint; i++) {
			// The end samples use the exact end points, so rounding in i/dDistance never moves
			// them.
			if (i==0) ptPoint.setLocation (fBBegin);
			else if (i==nintoint) ptPoint.setLocation (fBEnd);
			else {
				ax = i/dDistance;
				ptPoint.x = dx * ax + fBBegin.x;
				ptPoint.y = dy * ax + fBBegin.y;
			}
			// Check if the point is inside the covered rectangle (rectangle
			// that covers the circle).

			if ((ptPoint.x  >= CirRect.x)   		 &&
					(ptPoint.x  <= ((double) CirRect.x + CirRect.width))  &&
					(ptPoint.y  >= CirRect.y)  		 &&
					(ptPoint.y  <= ((double) CirRect.y + CirRect.height))) {
				// The first hit sets ptEnter and every later hit overwrites ptExit, so ptExit ends
				// as the last hit. A line with a single hit leaves ptExit unset.
				if ((ptEnter.x == ptSentinel.x) && (ptEnter.y == ptSentinel.y)) {
					ptEnter.setLocation(ptPoint);
				}
				else
					ptExit.setLocation (ptPoint);
			}
		}

		if ((ptEnter.x == ptSentinel.x) && (ptEnter.y == ptSentinel.y)) bIntersectCircle = false;
		else bIntersectCircle = true;

		// At least two samples must hit, or the result is false.
		if ((ptExit.x == ptSentinel.x) && (ptExit.y == ptSentinel.y)) bIntersectCircle = false;

		return(bIntersectCircle);
	}


	/*============================================================================
  Check to see if the point is inside the circle's rectangle CirRect. Since it
  gets set with clearance, it will work better.
	============================================================================*/

	public final static boolean IntersectPoint(Point pt){
		// With a 1x1 rectangle, pt.x counts from CirRect.x to CirRect.x + width - 1. IntersectLine
		// also accepts x + width. An empty CirRect never matches.
		if (CirRect.intersects(pt.x, pt.y, 1, 1)) return true;
		return false; 
	}

}
