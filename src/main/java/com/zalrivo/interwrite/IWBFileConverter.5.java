package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Turns IWB XML line, polyline and polygon elements into Interwrite polylines, hiliters and
 * shapes. rootElement, iwImage, layer and iwg are dereferenced directly while processing. iwg is
 * static, so it is shared by every converter.
 */
public class IWBFileConverter {

	public DisplayList dList;

	IWImage iwImage = null;
	IWLayer layer = null;

	Element rootElement = null;

	private static final Logger logger = Logger
			.getLogger(IWBFileConverter.class);
	private static IWGroup iwg = null;
	
	
	
	/**
	 * Converts one line element into a single-vector polyline. Coordinates x1, y1, x2 and y2 are
	 * required and parsed as floats.
	 */
	private void processLine(Element currentElement, boolean isErasable) {

		IWPolyline iwPolyline = new IWPolyline();
		iwPolyline.isErased = isErasable;

		iwPolyline.plMode = 106;
		iwPolyline.plWidth = 2;
		iwPolyline.plTrans = 255;

		// Looks up children whose name is this element's "ref" attribute. The last one whose own
		// "ref" matches this element's id wins, since the loop never breaks.
		List elementList = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : elementList) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		String attrValue = currentElement
				.getAttributeValue("stroke");

		if (attrValue != null) {
			// A color of type NONE keeps the default color but makes the line transparent.
			if (IWBUtils.getColorType(attrValue) == IWBUtils.COLORTYPE.NONE) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plColor = IWBUtils.getColor(attrValue);
			}
		} else {
			// A missing "stroke" attribute makes the line transparent.
			iwPolyline.plTrans = 0;
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			// The width is truncated, so "0.5" becomes 0 and the line is made fully transparent.
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plWidth = linewidth;
			}
		}

		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement
					.getAttributeValue("stroke-opacity"));
			// Maps opacity 0..1 onto 0..255 and truncates. For example, 0.5 gives 127.
			iwPolyline.plTrans = (int) (opacity * 2.55 * 100);
		}

		int end1 = 2, end2 = 2;

		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-start") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-start");
			if (attValue.equalsIgnoreCase("circle")) {
				end1 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end1 = 20;
			}
		}
		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-end") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-end");
			if (attValue.equalsIgnoreCase("circle")) {
				end2 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end2 = 20;
			}
		}
		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.plTrans = 108;
		}
		// The result equals 3*start + end, with plain=0, circle=1, arrow=2. A circle start with an
		// arrow end gives 5.
		if (end1 == 2 && end2 == 2) {
			iwPolyline.plLineEndStyle = 0;
		} else if (end1 == 2 && end2 == 18) {
			iwPolyline.plLineEndStyle = 1;
		} else if (end1 == 2 && end2 == 20) {
			iwPolyline.plLineEndStyle = 2;
		} else if (end1 == 18 && end2 == 2) {
			iwPolyline.plLineEndStyle = 3;
		} else if (end1 == 18 && end2 == 18) {
			iwPolyline.plLineEndStyle = 4;
		} else if (end1 == 18 && end2 == 20) {
			iwPolyline.plLineEndStyle = 5;
		} else if (end1 == 20 && end2 == 2) {
			iwPolyline.plLineEndStyle = 6;
		} else if (end1 == 20 && end2 == 18) {
			iwPolyline.plLineEndStyle = 7;
		} else if (end1 == 20 && end2 == 20) {
			iwPolyline.plLineEndStyle = 8;
		}
		iwPolyline.plDashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwPolyline.plDashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}
		String rotateAngleAngle = currentElement
				.getAttributeValue("transform");
		if (rotateAngleAngle != null && rotateAngleAngle != ""
				&& rotateAngleAngle.length() > 0)
			iwPolyline
					.setRotation(IWBUtils.getRotationAngle(rotateAngleAngle));

		PLVector vector = new PLVector();
		vector.sPTd.x = Float.parseFloat(currentElement
				.getAttributeValue("x1"));
		vector.sPTd.y = Float.parseFloat(currentElement
				.getAttributeValue("y1"));
		vector.ePTd.x = Float.parseFloat(currentElement
				.getAttributeValue("x2"));
		vector.ePTd.y = Float.parseFloat(currentElement
				.getAttributeValue("y2"));

		iwPolyline.plVArray.add(vector);

		// Bounds are taken before the shift below. After the shift, every vector is relative to
		// the top-left of orgPLrect, and moveDeltaPT keeps that offset. With the origin at
		// (10,20), the point (30,50) becomes (20,30).
		iwPolyline.orgPLrect = iwPolyline.CalculateBoundaries(false);
		iwPolyline.plRect.setBounds(iwPolyline.orgPLrect);

		iwPolyline.moveDeltaPT = new Point2D.Double(iwPolyline.orgPLrect.x,
				iwPolyline.orgPLrect.y);

		if (iwPolyline.plVArray.size() > 0) {
			for (int vIndx = 0; vIndx < iwPolyline.plVArray.size(); vIndx++) {

				PLVector varray = (PLVector) iwPolyline.plVArray.get(vIndx);

				double x = varray.sPTd.getX() - iwPolyline.moveDeltaPT.getX();
				double y = varray.sPTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.sPTd.setLocation(x, y);

				x = varray.ePTd.getX() - iwPolyline.moveDeltaPT.getX();
				y = varray.ePTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.ePTd.setLocation(x, y);

				iwPolyline.plVArray.set(vIndx, varray);
			}
		}

		// Erasable entities go to the static group iwg. Others go to iwImage and the layer. ptr is
		// the index of the entity just appended, so the add must come before size() - 1.
		if (isErasable) {
			iwg.getPLines().add(iwPolyline);
			DisplayList displayList = new DisplayList();
			displayList.eType = 301;
			displayList.ptr = iwg.getPLines().size() - 1;
			iwg.dlArray.add(displayList);
		} else {
			iwImage.getPLines().add(iwPolyline);
			DisplayList displayList = new DisplayList();
			displayList.eType = 301;
			displayList.ptr = iwImage.getPLines().size() - 1;
			layer.dlArray.add(displayList);

			// Select the file entity and rotate
			IWSelect.getSelectedDLArray().add(displayList);
			IWSelect.getSelectedEntities().add(displayList);

			// These are reset before each rotation so values left from an earlier entity are not
			// reused.
			IWSelect.orgSelectedBR = new Point();
			IWSelect.orgSelectedSize = new Dimension();
			IWSelect.rotateSelectedEntitiesByAngle(iwPolyline.getRotation());

			// Clean up the selection, so that next entity is handled separately
			IWSelect.getSelectedDLArray().clear();
			IWSelect.getSelectedEntities().clear();

			// The current drawing event is reset after each non-erasable line.
			Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent = 0;
		}

	}

	/**
	 * Converts a polyline element. The "points" attribute is a space-separated list of x,y pairs,
	 * split on single spaces only.
	 */
	private void processPolyline(Element currentElement, boolean isErasable) {

		IWPolyline iwPolyline = new IWPolyline();
		IWHiliter iwh = null;
		iwPolyline.isErased = isErasable;
		iwPolyline.plMode = 101;
		iwPolyline.plWidth = 2;
		iwPolyline.plTrans = 255;

		List templist = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : templist) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		String attrValue = currentElement
				.getAttributeValue("stroke");

		if (attrValue != null) {
			if (IWBUtils.getColorType(attrValue) == IWBUtils.COLORTYPE.NONE) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plColor = IWBUtils.getColor(attrValue);
			}
		} else {
			// A missing "stroke" attribute makes the line transparent.
			iwPolyline.plTrans = 0;
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plWidth = linewidth;
			}
		}

		// Here highlight is applied before stroke-opacity, so an opacity attribute overrides the
		// 108. In processLine the order is reversed and highlight wins.
		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.plTrans = 108;
		}

		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement
					.getAttributeValue("stroke-opacity"));
			iwPolyline.plTrans = (int) (opacity * 2.55 * 100);
		}
		// A fully transparent polyline is given white as its color.
		if (iwPolyline.plTrans == 0) {
			iwPolyline.plColor = new Color(255, 255, 255).getRGB();
		}
		int end1 = 2, end2 = 2;

		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-start") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-start");
			if (attValue.equalsIgnoreCase("circle")) {
				end1 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end1 = 20;
			}
		}
		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-end") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-end");
			if (attValue.equalsIgnoreCase("circle")) {
				end2 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end2 = 20;
			}
		}

		if (end1 == 2 && end2 == 2) {
			iwPolyline.plLineEndStyle = 0;
		} else if (end1 == 2 && end2 == 18) {
			iwPolyline.plLineEndStyle = 1;
		} else if (end1 == 2 && end2 == 20) {
			iwPolyline.plLineEndStyle = 2;
		} else if (end1 == 18 && end2 == 2) {
			iwPolyline.plLineEndStyle = 3;
		} else if (end1 == 18 && end2 == 18) {
			iwPolyline.plLineEndStyle = 4;
		} else if (end1 == 18 && end2 == 20) {
			iwPolyline.plLineEndStyle = 5;
		} else if (end1 == 20 && end2 == 2) {
			iwPolyline.plLineEndStyle = 6;
		} else if (end1 == 20 && end2 == 18) {
			iwPolyline.plLineEndStyle = 7;
		} else if (end1 == 20 && end2 == 20) {
			iwPolyline.plLineEndStyle = 8;
		}
		iwPolyline.plDashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwPolyline.plDashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}		
		String rotateAngleAngle = currentElement
				.getAttributeValue("transform");		
		
		if (rotateAngleAngle != null && rotateAngleAngle != ""
				&& rotateAngleAngle.length() > 0)
			iwPolyline
					.setRotation(IWBUtils.getRotationAngle(rotateAngleAngle));

		String pointsData = currentElement.getAttributeValue("points");
		logger.debug("Points data" + pointsData);
		String[] stringPoints = pointsData.split(" ");
		
		

		if (stringPoints.length > 1) {
			iwPolyline.plVArray.add(getPLVector(stringPoints[0],
					stringPoints[1]));
			// Each iteration builds the segment k to k+1. A repeated point is skipped by jumping
			// ahead. "0,0 5,5 5,5 9,9" yields (0,0)-(5,5) and (5,5)-(9,9). Points are compared as
			// text, so "5,5" and "5.0,5" count as different.
			for (int k = 1; k < stringPoints.length - 1; k++) {
				String startPoint = null;
				String endPoint = null;
				startPoint = stringPoints[k];
				endPoint = stringPoints[k + 1];
				if (endPoint.equalsIgnoreCase(startPoint) == false) {
					iwPolyline.plVArray.add(getPLVector(startPoint, endPoint));
				} else {
					// Two consecutive points are the same: if they are not the
					// last ones, the vector runs from that point to the
					// following point; otherwise it runs from the last point
					// to itself.
					if (k + 1 != stringPoints.length - 1) {
						iwPolyline.plVArray.add(getPLVector(endPoint,
								stringPoints[k + 2]));
						k = k + 1;
					} else {
						iwPolyline
								.plVArray.add(getPLVector(endPoint, endPoint));
					}
				}
			}
		}
		else
		{
			iwPolyline.plVArray.add(getPLVector(stringPoints[0],
					stringPoints[0]));
		}
		
		iwPolyline.orgPLrect = iwPolyline.CalculateBoundaries(false);
		iwPolyline.plRect.setBounds(iwPolyline.orgPLrect);

		iwPolyline.moveDeltaPT = new Point2D.Double(iwPolyline.orgPLrect.x,
				iwPolyline.orgPLrect.y);

		if (iwPolyline.plVArray.size() > 0) {
			for (int vIndx = 0; vIndx < iwPolyline.plVArray.size(); vIndx++) {

				PLVector varray = (PLVector) iwPolyline.plVArray.get(vIndx);

				double x = varray.sPTd.getX() - iwPolyline.moveDeltaPT.getX();
				double y = varray.sPTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.sPTd.setLocation(x, y);

				x = varray.ePTd.getX() - iwPolyline.moveDeltaPT.getX();
				y = varray.ePTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.ePTd.setLocation(x, y);

				iwPolyline.plVArray.set(vIndx, varray);
			}
		}

		// Highlighted polylines are stored as a hiliter holding a copy of the polyline, with
		// display type 315 instead of 301. The copy is taken after the vectors were shifted.
		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.setHLPolyline(true);
			iwPolyline.setMCPolyline(false);
			iwPolyline.isLineMode(false);
			iwPolyline.hiliterType = 132;
			iwPolyline.plMode = 102;

			iwh = new IWHiliter();
			iwh.isErased = isErasable;
			iwh.entityType = 99;
			iwh.iwp = new IWPolyline();
			iwh.iwp.Clear();
			iwh.iwp.Copy(iwPolyline);
			iwh.iwp.isErased = isErasable;
			if (isErasable) {
				iwg._pHiliter.add(iwh);
				// dList is the instance field, not a new DisplayList. Its type and index are
				// overwritten for every entity.
				dList.eType = 315;
				dList.ptr = iwg._pHiliter.size() - 1;
				iwg.dlArray.add(dList);
			} else {
				iwImage._pHiliter.add(iwh);
				dList.eType = 315;
				dList.ptr = iwImage._pHiliter.size() - 1;
			}
		} else {
			if (isErasable) {
				iwg.getPLines().add(iwPolyline);
				dList.eType = 301;
				dList.ptr = iwg.getPLines().size() - 1;
				iwg.dlArray.add(dList);
			} else {
				iwImage.getPLines().add(iwPolyline);
				dList.eType = 301;
				dList.ptr = iwImage.getPLines().size() - 1;
			}
		}
		// For non-erasable entities, the layer entry is added here for both the hiliter and the
		// polyline case.
		if (!isErasable) {
			layer.dlArray.add(dList);

			// Select the file entity and rotate
			IWSelect.getSelectedDLArray().add(dList);
			IWSelect.getSelectedEntities().add(dList);

			IWSelect.orgSelectedBR = new Point();
			IWSelect.orgSelectedSize = new Dimension();
			IWSelect.rotateSelectedEntitiesByAngle(iwPolyline.getRotation());

			// Clean up the selection, so that next entity is handled separately
			IWSelect.getSelectedDLArray().clear();
			IWSelect.getSelectedEntities().clear();

			// Reset the current event.
			Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent = 0;

		}

	}

	/**
	 * Converts a polygon into a shape whose entity type follows its corner count: 3 is a triangle,
	 * then 4, 5, 6 and 10.
	 */
	public void processPolygon(Element currentElement, boolean isErasable) {

		// Create a new shape and initialize the shape-specific attributes
		IWShape iwShape = new IWShape();
		iwShape.isErased = isErasable;
		iwShape.shapeWidth = 2;
		iwShape.borderTransperency = 255;
		iwShape.fillTransperency = 255;
		iwShape.shapeType = 0;

		List templist = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : templist) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		// To set the properties for the shape - border color, fill color,
		// border thickness, border transparency and fill transparency.

			String attrValue = currentElement
					.getAttributeValue("stroke");

			if (attrValue != null && !attrValue.equalsIgnoreCase("none"))
				iwShape.shapeColor = IWBUtils.getColor(attrValue);

		attrValue = currentElement.getAttributeValue("fill");

		// A fill turns the shape into a filled type, and the border width drops to 0. An explicit
		// stroke-width further down runs later and restores a border width.
		if (attrValue != null && !attrValue.equalsIgnoreCase("none")) {
			attrValue = currentElement.getAttributeValue("fill");
			iwShape.shapeType = 1;
			iwShape.innerColor = IWBUtils.getColor(attrValue);
			if (IWBUtils.getColorType(attrValue) != IWBUtils.COLORTYPE.NONE) {
				iwShape.shapeWidth = 0;
			}
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwShape.fillTransperency = 0;
				iwShape.borderTransperency = 0;
			} else {
				iwShape.shapeWidth = linewidth;
			}
		}
		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement.getAttributeValue(
					"stroke-opacity"));
			iwShape.borderTransperency = (int) (opacity * 2.55 * 100);
		}
		if (currentElement.getAttributeValue("fill-opacity") != null) {
			double opacity = Float.parseFloat(currentElement.getAttributeValue(
					"fill-opacity"));
			iwShape.fillTransperency = (int) (opacity * 2.55 * 100);
			// A fill opacity of 0 also hides the border, whatever stroke-opacity set.
			if (opacity == 0) {
				iwShape.borderTransperency = 0;
			}
		}
		iwShape.dashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwShape.dashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}

		String rotateAngle = currentElement
				.getAttributeValue("transform");
		if (rotateAngle != null && rotateAngle != ""
				&& rotateAngle.length() > 0) {
			iwShape.setRotation(IWBUtils.getRotationAngle(rotateAngle));
			if (iwShape.angleRotated == 0) {
				iwShape.shapeBR.x += IWBUtils.getCenterOfRotation().x;
				iwShape.shapeBR.y += IWBUtils.getCenterOfRotation().y;
				iwShape.orgBR.setBounds(iwShape.shapeBR);
			}
		}

		String pointsData = currentElement.getAttributeValue("points");
		logger.debug("Points data" + pointsData);
		String[] stringPoints = pointsData.split(" ");
		int maxX = 0;
		int maxY = 0;
		int minX = 0;
		int minY = 0;

		// Shapes with more than 10 corners, or exactly 8, are dropped without adding any entity.
		// Counts of 1, 2, 7 and 9 pass through, but the switch sets no entityType for them.
		iwShape.numOfCorners = stringPoints.length;
		if (iwShape.numOfCorners > 10 || iwShape.numOfCorners == 8) {
			return;
		}

		for (int k = 0; k < iwShape.numOfCorners; k++) {
			String tempdata = stringPoints[k];

			String[] tempXY = new String[2];

			tempXY = tempdata.split(",");

			double xd = Double.parseDouble(tempXY[0]);
			double yd = Double.parseDouble(tempXY[1]);

			// Corners are truncated to whole units before bounds and slopes are computed.
			iwShape.xCooord[k] = (int) xd;
			iwShape.yCooord[k] = (int) yd;

			if (k == 0) {
				maxX = minX = iwShape.xCooord[k];
				maxY = minY = iwShape.yCooord[k];
			}
			if (minX > iwShape.xCooord[k]) {
				minX = iwShape.xCooord[k];
			}
			if (minY > iwShape.yCooord[k]) {
				minY = iwShape.yCooord[k];
			}
			if (maxX < iwShape.xCooord[k]) {
				maxX = iwShape.xCooord[k];
			}
			if (maxY < iwShape.yCooord[k]) {
				maxY = iwShape.yCooord[k];
			}
		}

		switch (iwShape.numOfCorners) {
		case 3:
			// Check if the traingle is right angled
			int isRightAngled = 0;

			float x1 = iwShape.xCooord[0];
			float y1 = iwShape.yCooord[0];

			float x2 = iwShape.xCooord[1];
			float y2 = iwShape.yCooord[1];

			float x3 = iwShape.xCooord[2];
			float y3 = iwShape.yCooord[2];

			float m1, m2, m3;
			// These are inverse slopes (dx/dy) of the three edges. Two perpendicular edges still
			// multiply to -1, and the test accepts -1.1 to -0.9. Float division by a zero dy gives
			// infinity, not an exception.
			m1 = (x1 - x2) / (y1 - y2);
			m2 = (x1 - x3) / (y1 - y3);
			m3 = (x3 - x2) / (y3 - y2);

			float m1m2 = m1 * m2;

			if (m1m2 < -(0.9) && m1m2 > -(1.1)) {
				isRightAngled = 1;
			}

			float m2m3 = m2 * m3;
			if (m2m3 < -(0.9) && m2m3 > -(1.1)) {
				isRightAngled = 1;
			}

			float m1m3 = m1 * m3;
			if (m1m3 < -(0.9) && m1m3 > -(1.1)) {
				isRightAngled = 1;
			}

			// 116 is used for right-angled triangles, and 115 for all others.
			if (isRightAngled != 0) {
				iwShape.entityType = 116;
			} else {
				iwShape.entityType = 115;
			}

			// A triangle with one vertical and one horizontal edge is right
			// angled.
			int samex = -1;
			int samey = -1;

			int rounded_x1 = (int) x1;
			int rounded_x2 = (int) x2;
			int rounded_x3 = (int) x3;

			int rounded_y1 = (int) y1;
			int rounded_y2 = (int) y2;
			int rounded_y3 = (int) y3;

			if (rounded_x1 == rounded_x2) {
				samex = rounded_x1;
			}
			if (rounded_x2 == rounded_x3) {
				samex = rounded_x2;
			}
			if (rounded_x3 == rounded_x1) {
				samex = rounded_x3;
			}

			if (rounded_y1 == rounded_y2) {
				samey = rounded_y1;
			}
			if (rounded_y2 == rounded_y3) {
				samey = rounded_y2;
			}
			if (rounded_y3 == rounded_y1) {
				samey = rounded_y3;
			}

			if (samex != -1 && samey != -1) {
				iwShape.entityType = 116;
			}
			break;
		case 4:
			iwShape.entityType = 114;
			break;
		case 5:
			iwShape.entityType = 117;
			break;
		case 6:
			iwShape.entityType = 118;
			break;

		case 10:
			iwShape.entityType = 113;
			break;
		}

		// orgBR is the unrotated box of the corners, and it replaces whatever was set during the
		// transform handling above.
		iwShape.orgBR.setBounds(new Rectangle(minX, minY, maxX - minX, maxY
				- minY));
		iwShape.pointOfRotation
				.setLocation(Utilities.getRectCenterPoint(iwShape.orgBR));
		iwShape.shapeBR.setBounds(iwShape
				.CalculateBoundaries(iwShape.angleRotated));
		// The slop is half the growth of the rotated box. A width of 100 that rotates to 140 gives
		// rotatedSlopX = 20.
		int rotatedSlopX = iwShape.shapeBR.width / 2 - iwShape.orgBR.width / 2;
		int rotatedSlopY = iwShape.shapeBR.height / 2
				- iwShape.orgBR.height / 2;

		// Coordinates are recalculated only for real polygons, with at least three corners.
		if (iwShape.numOfCorners > 2) {
			iwShape.CalculateCoordinates(rotatedSlopX, rotatedSlopY, 1.0, 1.0);
		}
		// ptr indexes into the shape list that the entity was just added to.
		if (isErasable) {
			iwg._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwg._pShape.size() - 1;
			iwg.dlArray.add(dList);
		} else {
			iwImage._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwImage._pShape.size() - 1;
			layer.dlArray.add(dList);
		}
	}
}
