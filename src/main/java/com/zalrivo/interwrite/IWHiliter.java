/*
 * Wraps either a freehand polyline or a rectangle/ellipse shape as a highlighter mark, picking by
 * entityType (99 means polyline, anything else a shape) and forwarding drawing, hit testing and
 * copying to whichever of iwp or iws is set. Saving and loading both go through IWPolyline.
 * WriteToFile flattens a shape into a tagged polyline, and getAttributes rebuilds the shape and
 * its rotated bounds from a polyline read back.
 */
package com.zalrivo.interwrite;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class IWHiliter  {
	IWPolyline iwp = null;
	IWShape iws = null;
	// 99 = polyline hiliter, otherwise a shape hiliter (120 = rectangle, 121 = ellipse)
	static final int IWP = 99;
	int entityType = IWP;
	boolean isErased = false;
	boolean isSelected = false;
	public boolean isMovedToBkg = false;
	public boolean isMovedToBkgIWB = false;
	private static final Logger logger = Logger.getLogger(IWHiliter.class);

	public IWHiliter() {}

// constructor
	public IWHiliter(int entType, HashMap timers) {
		entityType = entType;
		if (entityType == 99) {
			iwp = new IWPolyline();
			iwp.Start(timers);
		}
		else
			iws = new IWShape(timers);
		Constants.DRAWINGSLATE.currentImage.AddHiliter(this);
	}
	// COPY constructor
	public IWHiliter(IWHiliter ihl) {
		entityType = ihl.entityType;
		if (ihl.entityType == 99) {
			iwp = new IWPolyline();
			iwp.Copy(ihl.iwp);
		}
		else {
			iws = new IWShape();
			iws.Copy(ihl.iws);
		}
	}
	// This is for cloning
	public final IWHiliter CreateNewHiliterPolyline() {
		// A hiliter from the no-argument constructor keeps the default entityType 99, so this
		// branch runs. The new polyline takes its style, width, mode, creation time, end flag,
		// scroll offset and dot flag from this object's iwp.
		IWHiliter newPl = new IWHiliter();
		if (newPl != null) {
			if (newPl.entityType == 99) {
				newPl.iwp = new IWPolyline();
				newPl.iwp.plColor 		= iwp.plColor;
		    	newPl.iwp.plTrans 		= iwp.plTrans;
		    	newPl.iwp.mcPLColors	= iwp.mcPLColors;
		    	newPl.iwp.mcPenColor1  	= iwp.mcPenColor1;
		    	newPl.iwp.mcPenColor2  	= iwp.mcPenColor2;
		    	newPl.iwp.plMCStyle			= iwp.plMCStyle;
		    	newPl.iwp.plDashStyle      	= iwp.plDashStyle;
		     	newPl.iwp.plInnerTransparency 	= iwp.plInnerTransparency;
		     	newPl.iwp.plTrans 				= iwp.plTrans;
		     	newPl.iwp.plInnerWidth      	= iwp.plInnerWidth;
		     	newPl.iwp.plLineEndStyle  		= iwp.plLineEndStyle;
		                
		     	newPl.iwp.plWidth = iwp.plWidth;
		     	newPl.iwp.plMode  = iwp.plMode;
		     	newPl.iwp.timeCreated = iwp.timeCreated;
		     	newPl.iwp.plEnded  = iwp.plEnded;
		     	newPl.iwp.scrollOffset.setLocation(iwp.scrollOffset); 
		        newPl.iwp.isDot = iwp.isDot;
			}
		}
		logger.debug("CreateNewHiliterPolyline(): Done!");
		return newPl;
	}
	// this is for copying
	public final void Copy(IWHiliter ihl) {
		entityType = ihl.entityType;
		logger.debug("Copy(): entityType = "+entityType);
		if (ihl.entityType == 99) {
			iwp = new IWPolyline();
			iwp.Copy(ihl.iwp);
		}
		else {
			iws = new IWShape();
			iws.Copy(ihl.iws);
		}
	}
	
	public void Draw( Graphics2D g, double scrollx, double scrolly, Point offset ) {
		if (entityType == 99) {
			// Selection is pushed down before the erased check, so the delegate's flag stays
			// current even when nothing is drawn.
			iwp.isSelected = isSelected;
			if (!isErased)
				iwp.Draw( g, scrollx, scrolly, offset );
		}
		else {
			iws.isSelected = isSelected;
			if (!isErased)
				iws.Draw( g, scrollx, scrolly, offset );
		}
	}

	public boolean contains(Point p) {
		boolean onShape = false;
		// An erased hiliter, or an erased delegate, never reports a hit.
		if (!isErased) {
			if (entityType == 99 && iwp != null &&!iwp.isErased)
				onShape = iwp.contains(p);
			else if  (iws != null && !iws.isErased )
				onShape = iws.contains(p);
		}
		return onShape;
	}

	public boolean WriteToFile( RandomAccessFile out ) {
		// hiliters are stored as polylines tagged with a hiliter type (132 polyline, 133 rectangle, 134 ellipse)
		IWPolyline polyline = new IWPolyline();
		polyline.Clear();
		polyline.plMode = 102;
		logger.debug("WriteToFile(): entityType = "+entityType);
		
		if (entityType == 99) {
			polyline.Copy(iwp);
			polyline.setHiliterType(132);
		}
		else {
			polyline.plColor = iws.innerColor;
			polyline.plTrans = iws.fillTransperency;
			polyline.plWidth = 0;
			// Rotation is stored negated, and getAttributes negates it again, so an angle of 30 is
			// written as -30 and read back as 30.
			polyline.setRotation((float)(iws.angleRotated*-1.0));
			polyline.plRect.setBounds(iws.orgBR);
			// Type 120 is written as 133, and any other shape type, including 121, is written as
			// 134.
			if (entityType == 120)
				polyline.setHiliterType(133);
			else
				polyline.setHiliterType(134);
		}
		
		return polyline.WriteToFile(out);
	}

	public void getAttributes(IWPolyline iwp) {
		if (iwp.hiliterType == 132) {
			entityType = 99;
			this.iwp = new IWPolyline();
			this.iwp.Clear();
			// The source polyline's selected and erased flags are cleared before copying, so the
			// loaded hiliter starts visible and unselected.
			iwp.isSelected = false;
			iwp.isErased = false;
			this.iwp.Copy(iwp);
			
			logger.debug("getAttributes(): Constants.HILITERPLMODE");
		}
		else {
			iws = new IWShape();
			if (iwp.hiliterType == 133) {
				iws.entityType = 120;
				entityType = 120;
				iws.numOfCorners = 4;
				logger.debug("getAttributes(): Constants.HILITERRECTBTN");
			}
			else if (iwp.hiliterType == 134) {
				iws.entityType = 121;
				entityType = 121;
				iws.numOfCorners = 0;
				logger.debug("getAttributes(): Constants.HILITERELLMODE");
			}
			iws.shapeColor = iws.innerColor = iwp.plColor;
			iws.borderTransperency = iws.fillTransperency = iwp.plTrans;
			iws.shapeType = 1;
			iws.isSelected = iws.isErased = isSelected = isErased = false;
			iws.shapeWidth = 0;
			iws.dashStyle = 0;
			iws.orgBR.setBounds( iwp.plRect );
			iws.angleRotated = iwp.getRotation()*-1.0;
			iws.tScalePT.setLocation(1.0, 1.0);
			// Display bounds are recomputed from the unrotated rectangle and the angle, with scale
			// reset to 1.
			iws.shapeBR.setBounds( iws.CalculateBoundaries(iws.angleRotated, iws.orgBR) );
		}
	} 

}
