/*
 * Turns shape-recognition output into objects on the current image of the drawing slate.
 * processShape reads the best candidate of each segment. Recognized candidates go to
 * processPrimitives, which picks a branch from the model label, builds a polyline, a closed
 * IWShape or, for arcs, a transparent bitmap, adds it to the page and raises a creation event.
 * When a segment is rejected or nothing is drawn, prepareRejectedShapeList feeds the strokes back
 * into the document one at a time to find the stroke indexes where recognition fails, and
 * drawAllRejectedShapes shows those strokes' polylines again. Arc geometry travels through static
 * fields that calculateBorderRectagle and findArcAngles write and processPrimitives reads
 * afterwards, so the border must be computed before the shape is built.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWBitmap;
import com.zalrivo.interwrite.IWPolyline;
import com.zalrivo.interwrite.IWShape;
import com.zalrivo.interwrite.PLVector;
import com.zalrivo.interwrite.ToolStructure;
import com.zalrivo.interwrite.Utilities;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeCandidate;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArc;
import com.zensatro.myscript.shape.ShapeDecoratedLine;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeEllipticArc;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeErased;
import com.zensatro.myscript.shape.ShapeLine;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapePointData;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeRecognized;
import com.zensatro.myscript.shape.ShapeRecognizer;
import com.zensatro.myscript.shape.ShapeRejected;
import com.zensatro.myscript.shape.ShapeScratchOut;
import com.zensatro.myscript.shape.ShapeSegment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ShapeOutputProcessor 
{
	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static ShapeOutputProcessor shapeOutputProcessor = null;

	private static final Logger logger = Logger.getLogger(ShapeOutputProcessor.class);
	
	/**
	 * Shared formatter for debug output. processShape turns grouping off and sets four fraction
	 * digits, then processPrimitives sets two, so the precision depends on which of them ran last.
	 */
	private static final NumberFormat nf = NumberFormat.getInstance();
	
	/**
	 * Ellipse orientation in radians, written by calculateBorderRectagle and folded there into
	 * 0..2π. Each shape branch of processPrimitives sets it to 0 first, so a value left by an
	 * earlier shape is not reused when the candidate has no elliptic arc.
	 */
	private static double shapeRotation = 0;
	
	/**
	 * Arc start angle. findArcAngles leaves it in degrees, and the arc branch of processPrimitives
	 * copies it into the shape.
	 */
	private static double firstAngle = 0;
	
	/**
	 * Arc extent in degrees as left by findArcAngles, taken either from PhiTwoPi's sweep or from
	 * the difference of the first and last angles.
	 */
	private static double lastAngle = 0;
	
	/**
	 * Sweep in radians from PhiTwoPi, or 2π when the first and last angles match; it is only used
	 * to derive lastAngle.
	 */
	private static double diffAngle = 0;
	
	/**
	 * Radii of the last elliptic arc read by calculateBorderRectagle; they are copied into arc
	 * shapes.
	 */
	private static double minRadius = 0;
	
	private static double maxRadius = 0;
	
	/**
	 * Arc centre truncated to whole pixels; calculateBorderRectagle and findArcAngles each assign
	 * a new Point rather than changing this one.
	 */
	private static Point arcCenterPoint = new Point();
	
	/**
	 * Labels compared without regard to case against ShapeModel.getLabel().
	 * processCandidateRejected and processPrimitives accept the same groups of labels, so a label
	 * added to one method has to be added to the other to stay consistent.
	 */
	private static final String SHAPE_LINE ="line";
	private static final String SHAPE_CIRCLE ="circle";
	private static final String SHAPE_ELLIPSE ="ellipse";
	private static final String SHAPE_RECTANGLE ="rectangle";
	private static final String SHAPE_TRIANGLE ="triangle";
	private static final String SHAPE_RIGHT_TRIANGLE ="right triangle";
	private static final String SHAPE_EQUILATERAL_TRIANGLE ="equilateral triangle";
	private static final String SHAPE_SQUARE ="square";
	private static final String SHAPE_ISOSCELES_TRIANGLE ="isosceles triangle";
	private static final String SHAPE_RIGHT_ISOSCELES_TRIANGLE ="right isosceles triangle";
	private static final String SHAPE_POLYGON ="polygon";
	private static final String SHAPE_POLYLINE ="polyline";
	private static final String SHAPE_TRAPEZOID ="trapezoid";
	private static final String SHAPE_QUADRILATERAL ="quadrilateral";
	private static final String SHAPE_RHOMBUS ="rhombus";
	private static final String SHAPE_PARALLELOGRAM ="parallelogram";
	private static final String ARC_OF_CIRCLE ="arc of circle";
	private static final String ARC_OF_ELLIPSE ="arc of ellipse";
	private static final String SHAPE_ARROW ="arrow";
	private static final String SHAPE_DOUBLE_ARROW ="double arrow";
	private static final String SHAPE_POLYLINE_ARROW ="polyline arrow";
	private static final String SHAPE_POLYLINE_DOUBLE_ARROW ="polyline double arrow";
	private static final String SHAPE_CURVED_ARROW ="curved arrow";
	
	//This variable represent the current shape type
	String shapeType = null;
	
	private ShapeOutputProcessor() 
	{
	}
	
	/**
	 * Creates the instance on the first call, and later calls return the same object. shapeType
	 * and the static arc fields are therefore shared by every caller.
	 */
	public static ShapeOutputProcessor getInstance() 
	{
		if (shapeOutputProcessor == null) 
		{
			shapeOutputProcessor = new ShapeOutputProcessor();
		}
		else
		{
			return shapeOutputProcessor;
		}

		return shapeOutputProcessor;
	}
	
	/**
	 * Reads the best candidate of every segment in doc and returns whether a shape was produced.
	 * mPLines must hold the already drawn polylines at the same indexes as the strokes in
	 * mStrokesList, because rejected stroke indexes are used to look them up. doc is cleared and
	 * refilled when the rejected-stroke path runs.
	 */
	public boolean processShape(ShapeDocument doc,ShapeRecognizer shapeRecognizer,
			ArrayList mPLines,List<Point2D.Float[]> mStrokesList)
		{
			int shapeSegmentCount;
			boolean shapeDrawn = false;
			boolean shapeRejected = false;

			//Assuming the best candidate as shape.
			int candidateNo = 0; 

			System.out.print(" . retrieving the number of ShapeSegments in the ShapeDocument: ");
			shapeSegmentCount = doc.getSegmentCount();
			logger.debug(shapeSegmentCount);

			nf.setGroupingUsed(false);

			// iterate over all elements and log the best candidates' data
			logger.debug(" . iterating over the ShapeSegments:");
			int shapeSegmentNo;
			for (shapeSegmentNo = 0; shapeSegmentNo < shapeSegmentCount; shapeSegmentNo++) 
			{
				ShapeSegment shapeSegment = doc.getSegmentAt(shapeSegmentNo);
				// Segments without candidates are skipped but still disposed.
				if (shapeSegment.getCandidateCount() != 0) 
				{

					ShapeCandidate shapeCandidate = shapeSegment.getCandidateAt(candidateNo);

					if (shapeCandidate instanceof ShapeRecognized) 
					{
						// execute on recognition
						final ShapeModel model = ((ShapeRecognized) shapeCandidate).getModel();
						final float resemblanceScore = ((ShapeRecognized) shapeCandidate).getResemblanceScore();
						final float normalizedRecognitionScore = ((ShapeRecognized) shapeCandidate).getNormalizedRecognitionScore();
						nf.setMinimumFractionDigits(4);
						nf.setMaximumFractionDigits(4);
						logger.debug("   . segment " + shapeSegmentNo + ", best candidate: " + model.getLabel() + " (rs:"
								+ nf.format(resemblanceScore) + " nrs:" + nf.format(normalizedRecognitionScore) + ')');
						
						// shapeDrawn is overwritten for each segment, so the result comes from the
						// last segment whose best candidate was recognized, a scratch-out or an
						// erase.
						shapeDrawn = processPrimitives(shapeCandidate);
						

						// The model, the candidate and the segment are each disposed within this
						// iteration, so none of them may be kept past it.
						model.dispose();
					}
					else if (shapeCandidate instanceof ShapeRejected)
					{
						// A rejected segment leaves shapeDrawn as it is but forces the
						// stroke-by-stroke check below.
						shapeRejected = true;
					}
					else if (shapeCandidate instanceof ShapeScratchOut)
					{
						// Scratch-outs and erases count as handled, so on their own they never
						// trigger the rejected-stroke path.
						shapeDrawn = true;
					}
					else if (shapeCandidate instanceof ShapeErased)
					{
						logger.info("Shape is going to be ERASED");
						shapeDrawn = true;
					}
					shapeCandidate.dispose();
				}
				shapeSegment.dispose();
			}

			// Runs when any segment was rejected or nothing was drawn. For example, a polygon with
			// 7 primitives makes processPrimitives return false.
			if (shapeRejected || !shapeDrawn)
			{
				ArrayList mRejectedStrokes = new ArrayList();
				// This re-runs recognition on doc stroke by stroke, so afterwards doc no longer
				// holds the result read above.
				prepareRejectedShapeList(doc, shapeRecognizer, mStrokesList, mRejectedStrokes);
				drawAllRejectedShapes(mPLines,mRejectedStrokes);
				if (!mRejectedStrokes.isEmpty())
				{
					mRejectedStrokes.clear();
				}
				mRejectedStrokes = null;
			}
			return shapeDrawn;
	}
	
	/**
	 * Clears doc, then adds the strokes in list order and runs the recognizer after each addition.
	 * It records the zero-based index of every stroke after which the document is judged rejected.
	 * Strokes accumulate, so stroke 2 is judged together with strokes 0 and 1.
	 */
	public static void prepareRejectedShapeList(ShapeDocument doc, ShapeRecognizer shapeRecognizer,
			List<Point2D.Float[]> mStrokesList,ArrayList<Integer> mRejectedStrokes)
	{
		Iterator iterator = mStrokesList.iterator();
		int pointIndex = 0;
		float maxx = 0;
		float maxy = 0;
		int strokeIndex = -1;

		if (doc != null)
			doc.clear();


		while (iterator.hasNext())
		{
			strokeIndex++;
			// Each element is one stroke as an array of points; it is split into parallel x and y
			// arrays for addStroke.
			Point2D.Float[] floatsXY = (Point2D.Float[]) iterator.next();
			float[] x = new float[floatsXY.length];
			float[] y = new float[floatsXY.length];

		
			for (pointIndex = 0; pointIndex < floatsXY.length; pointIndex++)
			{
				x[pointIndex] = floatsXY[pointIndex].x;
				y[pointIndex] = floatsXY[pointIndex].y;
				maxx = maxx > x[pointIndex] ? maxx:x[pointIndex];
				maxy = maxy > y[pointIndex] ? maxy:y[pointIndex];   
			}	
			
			doc.addStroke(x, y);
			shapeRecognizer.process(doc);
			
			// The verdict covers the whole document so far, not this stroke alone.
			if (processShapeRejected(doc))
			{
				Integer temp = Integer.valueOf(strokeIndex);
				mRejectedStrokes.add(temp);				
			}
		}
	}
	
	/**
	 * Returns the verdict for the best candidate of the last segment that has candidates. It
	 * returns false when the document has no segments or none of them has candidates.
	 */
	public static boolean processShapeRejected(ShapeDocument doc)
	{
		boolean shapeRejected = false;
		int shapeSegmentCount = doc.getSegmentCount();
		int shapeSegmentNo;
		for (shapeSegmentNo = 0; shapeSegmentNo < shapeSegmentCount; shapeSegmentNo++) 
		{
			ShapeSegment shapeSegment = doc.getSegmentAt(shapeSegmentNo);
			if (shapeSegment.getCandidateCount() != 0) 
			{
				ShapeCandidate shapeCandidate = shapeSegment.getCandidateAt(0);
				if (shapeCandidate instanceof ShapeRecognized) 
				{
					// A recognized candidate counts as rejected only when its label falls outside
					// the groups that processPrimitives can draw.
					shapeRejected = processCandidateRejected(shapeCandidate);
				}
				else if (shapeCandidate instanceof ShapeRejected)
				{
					shapeRejected = true;
				}
				else if (shapeCandidate instanceof ShapeScratchOut)
				{
					shapeRejected = false;
				}
				else if (shapeCandidate instanceof ShapeErased)
				{
					shapeRejected = false;
				}
				else
				{
					// Any other kind of candidate counts as rejected.
					shapeRejected = true;
				}
				shapeCandidate.dispose();
			}
			shapeSegment.dispose();
		}
		return shapeRejected;
	}
	
	/**
	 * Returns false for the labels that processPrimitives handles and true for everything else,
	 * including any label not listed here.
	 */
	private static boolean processCandidateRejected(ShapeCandidate candidate)
	{
		String shapeType2 = null;
		boolean  shapeRejected = true;
		shapeType2 = ((ShapeRecognized)candidate).getModel().getLabel();
		if (shapeType2.equalsIgnoreCase(SHAPE_LINE) ||
				shapeType2.equalsIgnoreCase(SHAPE_ARROW))
		{
			shapeRejected = false;
		}
		else if (shapeType2.equalsIgnoreCase(SHAPE_POLYLINE) ||
				shapeType2.equalsIgnoreCase(SHAPE_TRAPEZOID) ||
				shapeType2.equalsIgnoreCase(SHAPE_QUADRILATERAL) ||
				shapeType2.equalsIgnoreCase(SHAPE_DOUBLE_ARROW) ||
				shapeType2.equalsIgnoreCase(SHAPE_POLYLINE_ARROW) ||
				shapeType2.equalsIgnoreCase(SHAPE_POLYLINE_DOUBLE_ARROW) ||
				shapeType2.equalsIgnoreCase(SHAPE_PARALLELOGRAM))
		{
			shapeRejected = false;
		}
		else if (shapeType2.equalsIgnoreCase(SHAPE_CIRCLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_ELLIPSE))
		{
			shapeRejected = false;
		}
		else if (shapeType2.equalsIgnoreCase(SHAPE_TRIANGLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_EQUILATERAL_TRIANGLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_ISOSCELES_TRIANGLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_RIGHT_TRIANGLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_RIGHT_ISOSCELES_TRIANGLE))						
		{
			shapeRejected = false;
		}
		else if (shapeType2.equalsIgnoreCase(SHAPE_RECTANGLE) ||
				shapeType2.equalsIgnoreCase(SHAPE_RHOMBUS) ||
				shapeType2.equalsIgnoreCase(SHAPE_SQUARE))
		{
			shapeRejected = false;
		}
		else if (shapeType2.equalsIgnoreCase(SHAPE_POLYGON) ||
				shapeType2.equalsIgnoreCase(SHAPE_CURVED_ARROW))
		{
			// Polygons and curved arrows are accepted only with 5 or 6 primitives, the counts that
			// processPrimitives maps to shape codes 117 and 118. For example, 4 or 7 primitives
			// give true.
			int primitiveCount = ((ShapeRecognized)candidate).getPrimitiveCount();
			switch(primitiveCount)
			{
			case 5: shapeRejected = false;
			break;
			case 6: shapeRejected = false;
			break;
			default:shapeRejected = true;
			break;
			}
		}
		else if (shapeType2.equalsIgnoreCase(ARC_OF_ELLIPSE) ||
				shapeType2.equalsIgnoreCase(ARC_OF_CIRCLE))
		{
			shapeRejected = false;
		}	
		return shapeRejected;
	}

	
	/**
	 * For each rejected stroke index, makes the polyline at that index in mPLines visible again by
	 * clearing isErased and raises a creation event for it. Each index must be valid for mPLines
	 * or get throws.
	 */
	private static void drawAllRejectedShapes(ArrayList mPLines,ArrayList<Integer> mRejectedStrokes)
	{
		Iterator iterator = mRejectedStrokes.iterator();
		while (iterator.hasNext())
		{
			IWPolyline shownPolyline = (com.zalrivo.interwrite.IWPolyline)mPLines.get(((Integer) iterator.next()).intValue());
			shownPolyline.isErased = false;
			Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent--;
			// Each pass steps the event counter back once, then raises the creation event for the
			// polyline just shown again.
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLCREATED(shownPolyline,false);
		}
	}
	
	private boolean processPrimitives(ShapeCandidate shapeCandidate)
	{
		boolean  shapeCreated = false;
		
		int primitiveCount = ((ShapeRecognized)shapeCandidate).getPrimitiveCount();
		// Stored in the instance field, so the field holds the label of the last candidate
		// processed.
		shapeType = ((ShapeRecognized)shapeCandidate).getModel().getLabel();
		int primitiveNo;
		
		System.out.println("Shape Type "+shapeType);
		logger.debug("processPrimitives(): Shape Type : "+ shapeType);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		logger.info("Primitive Count"+primitiveCount);
		
		Annotation penAnnotation = Constants.interwrite.annotation;
		ToolStructure pTool = Annotation.penTool1;
		
		Rectangle shapeBorder = new Rectangle();
		IWShape mShape = null;
		IWPolyline mPolyline = null;
		IWShape modifyShape = null;
		
		/**************** Creating a Line ***********************/
		
		ShapePointData p1 = null;
		ShapePointData p2 = null;
		
		// Only primitive 0 is read, so a line or arrow is expected to carry exactly one line or
		// decorated line.
		if (shapeType.equalsIgnoreCase(SHAPE_LINE) ||
				shapeType.equalsIgnoreCase(SHAPE_ARROW))
		{
			shapeCreated = true;
			mPolyline = new IWPolyline();
			mPolyline.plMode = 106;
			// Colour, width, transparency, end style and dash are copied from penTool1 as they
			// stand at this moment.
			mPolyline.plColor = pTool.currentColor;
			mPolyline.plWidth = pTool.currentWidth;
			mPolyline.plTrans = pTool.currentTransparency;
			mPolyline.plLineEndStyle = pTool.currentLineEndStyle;
			mPolyline.plDashStyle = pTool.currentDashStyle;
			
			// Only one primitive.
			ShapePrimitive lineSegment = ((ShapeRecognized)shapeCandidate).getPrimitiveAt(0);
			
			if (lineSegment instanceof ShapeLine)
			{
				ShapeLineData shapeLine = ((ShapeLine)lineSegment).getData();
				p1 = shapeLine.getP1();
				p2 = shapeLine.getP2();
			}
			else if (lineSegment instanceof ShapeDecoratedLine)
			{
				// A decorated line also adds its arrowheads to plLineEndStyle through
				// setLineEndStyle, starting from the pen's current end style.
				ShapeDecoratedLineData shapelinedata = ((ShapeDecoratedLine)lineSegment).getData();
				p1 = shapelinedata.getLine().getP1();
				p2 = shapelinedata.getLine().getP2();
				int end = mPolyline.plLineEndStyle;
				setLineEndStyle(shapelinedata,mPolyline);			
			}
			PLVector mVector = new PLVector();
			mVector.sPTd.x = p1.getX();
			mVector.sPTd.y = p1.getY();
			mVector.ePTd.x = p2.getX();
			mVector.ePTd.y = p2.getY();
			
			mPolyline.plVArray.add(mVector);
			
			//calculate the boundary of the polyline
			mPolyline.orgPLrect = mPolyline.CalculateBoundaries(false); // CALCULATE THE PLRECT
    		// plRect copies the bounds computed from the absolute recognizer coordinates, and
    		// their top-left corner becomes moveDeltaPT.
    		mPolyline.plRect.setBounds(mPolyline.orgPLrect);    		
    		mPolyline.moveDeltaPT = new Point2D.Double(mPolyline.orgPLrect.x, mPolyline.orgPLrect.y);
    			
    		// Every vector is then made relative to moveDeltaPT. With a corner of (50, 80), an
    		// endpoint at (150, 120) is stored as (100, 40). This must follow the bounds
    		// calculation, which needs the absolute points.
    		if (mPolyline.plVArray.size() > 0){
        		for (int i=0; i<mPolyline.plVArray.size(); i++){
        			PLVector mPLV = (PLVector) mPolyline.plVArray.get(i);
                	double currX = mPLV.sPTd.getX() - mPolyline.moveDeltaPT.getX(); // Adjust the delta
                	double currY = mPLV.sPTd.getY() - mPolyline.moveDeltaPT.getY(); // Adjust the delta
                	// Set the new value to the point object
					mPLV.sPTd.setLocation(currX, currY); // Set the new location
                	
                	currX = mPLV.ePTd.getX() - mPolyline.moveDeltaPT.getX(); // Adjust the delta
                	currY = mPLV.ePTd.getY() - mPolyline.moveDeltaPT.getY(); // Adjust the delta
                	// Set the new value to the point object
					mPLV.ePTd.setLocation(currX, currY); // Set the new location
					mPolyline.plVArray.set(i, mPLV); // Save point back into Polyline structure                  			
        		}
        	}    		
			// The event is raised on the last polyline of the current image, which relies on
			// addToPage putting the new one at the end of the list.
			mPolyline.addToPage(mPolyline);
			
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) Constants.interwrite.annotation.drawingSlate.currentImage.getPLines()
					.get(Constants.interwrite.annotation.drawingSlate.currentImage.getPLines().size()-1),false);
		}

		else if (shapeType.equalsIgnoreCase(SHAPE_POLYLINE) ||
				shapeType.equalsIgnoreCase(SHAPE_TRAPEZOID) ||
				shapeType.equalsIgnoreCase(SHAPE_QUADRILATERAL) ||
				shapeType.equalsIgnoreCase(SHAPE_DOUBLE_ARROW) ||
				shapeType.equalsIgnoreCase(SHAPE_POLYLINE_ARROW) ||
				shapeType.equalsIgnoreCase(SHAPE_POLYLINE_DOUBLE_ARROW) ||
				shapeType.equalsIgnoreCase(SHAPE_PARALLELOGRAM))
		{		
			shapeCreated = true;
			/****************Creating an polyline ***********************/	
			
			PLVector mVector = null;
			mPolyline = null;
			mPolyline = new IWPolyline();
			// Built like the single line, but with mode 101 and one vector per primitive.
			mPolyline.plMode = 101;
			mPolyline.plColor = pTool.currentColor;
			mPolyline.plWidth = pTool.currentWidth;
			mPolyline.plTrans = pTool.currentTransparency;
			mPolyline.plLineEndStyle = pTool.currentLineEndStyle;
			mPolyline.plDashStyle = pTool.currentDashStyle;
			// Closed labels (trapezoid, quadrilateral, parallelogram) drop any end style. Open and
			// arrow labels keep the pen's style and may add arrowheads to it.
			if (!(shapeType.equalsIgnoreCase(SHAPE_POLYLINE) ||
					shapeType.equalsIgnoreCase(SHAPE_DOUBLE_ARROW) ||
					shapeType.equalsIgnoreCase(SHAPE_POLYLINE_ARROW) ||
					shapeType.equalsIgnoreCase(SHAPE_POLYLINE_DOUBLE_ARROW)))
			{
				mPolyline.plLineEndStyle = 0;
			}
			ShapePrimitive primitive;
			
			int modelLabel = 0;
			int currentPrimitiveLabel = 0;
		
			
			// Primitives that are neither lines nor decorated lines add no vector. setLineEndStyle
			// runs once per decorated line, starting each time from the style left by the previous
			// call. From a style of 0, an end arrow on one segment gives 2, and a start arrow on a
			// later segment then gives 8.
			for (primitiveNo = 0; primitiveNo < primitiveCount; primitiveNo++) 
			{				
				primitive = ((ShapeRecognized)shapeCandidate).getPrimitiveAt(primitiveNo);
				if (primitive instanceof ShapeLine)
				{
					ShapeLineData shapeLine = ((ShapeLine)primitive).getData();
					p1 = shapeLine.getP1();
					p2 = shapeLine.getP2();
					mVector = new PLVector();
					mVector.sPTd.x = p1.getX();
					mVector.sPTd.y = p1.getY();
					mVector.ePTd.x = p2.getX();
					mVector.ePTd.y = p2.getY();
					mPolyline.plVArray.add(mVector);
				}
				else if (primitive instanceof ShapeDecoratedLine)
				{
					ShapeDecoratedLineData shapelinedata = ((ShapeDecoratedLine)primitive).getData();
					p1 = shapelinedata.getLine().getP1();
					p2 = shapelinedata.getLine().getP2();
		
					mVector = new PLVector();
					mVector.sPTd.x = p1.getX();
					mVector.sPTd.y = p1.getY();
					mVector.ePTd.x = p2.getX();
					mVector.ePTd.y = p2.getY();
					mPolyline.plVArray.add(mVector);
					setLineEndStyle(shapelinedata,mPolyline);
				}					
				
			}		
			mPolyline.orgPLrect = mPolyline.CalculateBoundaries(false); // CALCULATE THE PLRECT
    		mPolyline.plRect.setBounds(mPolyline.orgPLrect);    		
    		mPolyline.moveDeltaPT = new Point2D.Double(mPolyline.orgPLrect.x, mPolyline.orgPLrect.y);
    			
    		// Same shift to coordinates relative to moveDeltaPT as in the line branch.
    		if (mPolyline.plVArray.size() > 0){
        		for (int i=0; i<mPolyline.plVArray.size(); i++){
        			PLVector mPLV = (PLVector) mPolyline.plVArray.get(i);
                	double currX = mPLV.sPTd.getX() - mPolyline.moveDeltaPT.getX(); // Adjust the delta
                	double currY = mPLV.sPTd.getY() - mPolyline.moveDeltaPT.getY(); // Adjust the delta
                	// Set the new value to the point object
					mPLV.sPTd.setLocation(currX, currY); // Set the new location
                	
                	currX = mPLV.ePTd.getX() - mPolyline.moveDeltaPT.getX(); // Adjust the delta
                	currY = mPLV.ePTd.getY() - mPolyline.moveDeltaPT.getY(); // Adjust the delta
                	// Set the new value to the point object
					mPLV.ePTd.setLocation(currX, currY); // Set the new location
					mPolyline.plVArray.set(i, mPLV); // Save point back into Polyline structure                  			
        		}
        	}    
					
			if (shapeType.equalsIgnoreCase(SHAPE_RIGHT_TRIANGLE))
			{				
				modifyShape = new IWShape();				
				modifyShape.shapeMode = Annotation.triTool.GetCurrentMode();
				modifyShape.shapeWidth = pTool.currentWidth;
				modifyShape.shapeColor = pTool.currentColor;
				modifyShape.borderTransperency = pTool.currentTransparency;
				modifyShape.innerColor =  pTool.GetCurrentInnerColor();            			
				modifyShape.fillTransperency = (pTool.currentInnerTransparency == 0) ? 1 : pTool.currentInnerTransparency;
				modifyShape.numOfCorners = primitiveCount; 			
				modifyShape.dashStyle = pTool.currentDashStyle;	
				modifyShape.shapeType = pTool.GetCurrentStyle();
				modifyShape.entityType = 115;
				modifyShape.shapeBR = mPolyline.plRect;
				modifyShape.addToPage(modifyShape);
				Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventSHAPECREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pShape
						.get(Constants.interwrite.annotation.drawingSlate.currentImage._pShape.size()-1),false);
			}
			else
			{
				// Added and announced the same way as a single line.
				mPolyline.addToPage(mPolyline);
				Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLCREATED((IWPolyline) Constants.interwrite.annotation.drawingSlate.currentImage.getPLines()
						.get(Constants.interwrite.annotation.drawingSlate.currentImage.getPLines().size()-1),false);
			}
		}


		/**************** End Polyline/line ***********************/					
		/**************** Creating a circle ***********************/
		
		else if (shapeType.equalsIgnoreCase(SHAPE_CIRCLE) ||
				shapeType.equalsIgnoreCase(SHAPE_ELLIPSE))
		{
			shapeCreated = true;
			// Reset before calculateBorderRectagle, which sets it from the ellipse's orientation
			// when an elliptic arc is present; rotateEntityByAngle below then applies it.
			shapeRotation = 0;
			int shapeCode = 0;
			// Shape code 111 for a circle, 112 for an ellipse. The code also selects the tool
			// whose inner transparency getShapeInnerTransparency returns.
			if (shapeType.equalsIgnoreCase(SHAPE_CIRCLE))
				shapeCode = 111;
			else
				shapeCode = 112;
			
			// For an elliptic arc primitive, the border is centred on the arc centre, extends
			// maxRadius to each side and minRadius above and below, and is not yet rotated.
			shapeBorder.setBounds(calculateBorderRectagle(shapeCandidate));			

			Annotation shapeAnnuity = Constants.interwrite.annotation;
			mShape = new IWShape(shapeAnnuity.rectTool.GetCurrentMode(),
								 pTool.currentWidth,
								 pTool.currentColor,
								 pTool.GetCurrentStyle(), 
								 pTool.currentInnerColor,
								 pTool.currentTransparency,
								 getShapeInnerTransparency(shapeCode), 
								 shapeBorder, 
								 0,
								 shapeCode, 
								 pTool.currentDashStyle,
								 0.0);

			mShape.rotateEntityByAngle(shapeRotation,false);
			mShape.addToPage(mShape);
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventSHAPECREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pShape
		    		  .get(Constants.interwrite.annotation.drawingSlate.currentImage._pShape.size()-1),false);
		}
		
		else if (shapeType.equalsIgnoreCase(SHAPE_TRIANGLE) ||
				shapeType.equalsIgnoreCase(SHAPE_EQUILATERAL_TRIANGLE) ||
				shapeType.equalsIgnoreCase(SHAPE_ISOSCELES_TRIANGLE)||
				shapeType.equalsIgnoreCase(SHAPE_RIGHT_TRIANGLE) ||
				shapeType.equalsIgnoreCase(SHAPE_RIGHT_ISOSCELES_TRIANGLE))
		{
			shapeCreated = true;
			shapeRotation = 0;
			int shapeCode = 0;
			
			// Right triangles get code 116 and all other triangle labels get 115; both are built
			// with 3 as the corner argument.
			if (shapeType.equalsIgnoreCase(SHAPE_RIGHT_TRIANGLE))
				shapeCode = 116;
			else
				shapeCode = 115;
			
			
			// A triangle has several primitives, so its border is the bounding box of the
			// collected line endpoints.
			shapeBorder.setBounds(calculateBorderRectagle(shapeCandidate));			

			Annotation shapeAnnuity = Constants.interwrite.annotation;

			mShape = new IWShape(shapeAnnuity.triTool.GetCurrentMode(),
								 pTool.currentWidth,
								 pTool.currentColor,
								 pTool.GetCurrentStyle(), 
								 pTool.currentInnerColor,
								 pTool.currentTransparency,
								 getShapeInnerTransparency(shapeCode),
								 shapeBorder, 
								 3,
								 shapeCode, 
								 pTool.currentDashStyle,
								 0.0);

			mShape.rotateEntityByAngle(shapeRotation,false);
			mShape.addToPage(mShape);
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventSHAPECREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pShape
		    		  .get(Constants.interwrite.annotation.drawingSlate.currentImage._pShape.size()-1),false);
		}

		else if (shapeType.equalsIgnoreCase(SHAPE_RECTANGLE) ||
				shapeType.equalsIgnoreCase(SHAPE_RHOMBUS) ||
				shapeType.equalsIgnoreCase(SHAPE_SQUARE))
		{
			shapeCreated = true;
			shapeRotation = 0;
			int shapeCode = 0;
            // Rectangle gets 109, square 107 and rhombus 114.
            if (shapeType.equalsIgnoreCase(SHAPE_RECTANGLE))
            	shapeCode = 109;
            else if(shapeType.equalsIgnoreCase(SHAPE_SQUARE))
            	shapeCode = 107;
            else
            	shapeCode = 114;
            
            shapeBorder.setBounds(calculateBorderRectagle(shapeCandidate));			
			
			Annotation shapeAnnuity = Constants.interwrite.annotation;

			mShape = new IWShape(shapeAnnuity.rectTool.GetCurrentMode(),
								 pTool.currentWidth,
								 pTool.currentColor,
								 pTool.GetCurrentStyle(), 
								 pTool.currentInnerColor,
								 pTool.currentTransparency,
								 getShapeInnerTransparency(shapeCode), 
								 shapeBorder, 
								 4, 
								 shapeCode, 
								 pTool.currentDashStyle,
								 0.0);

			mShape.rotateEntityByAngle(shapeRotation,false);
			mShape.addToPage(mShape);
			
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventSHAPECREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pShape
		    		  .get(Constants.interwrite.annotation.drawingSlate.currentImage._pShape.size()-1),false);
		}
		
		else if (shapeType.equalsIgnoreCase(SHAPE_POLYGON) ||
				shapeType.equalsIgnoreCase(SHAPE_CURVED_ARROW))
		{
			shapeCreated = true;
			shapeRotation = 0;
			// The border is computed even when the primitive count is then refused.
			shapeBorder.setBounds(calculateBorderRectagle(shapeCandidate));			
			int shapeCode = 0;
			// Only shapes with 5 or 6 primitives get a code (117 or 118). Any other count returns
			// false with nothing added, which sends processShape into its rejected-stroke path.
			switch(primitiveCount)
			{
				
			case 5: shapeCode = 117;
				break;
				
			case 6: shapeCode = 118;
				break;
			default:shapeCreated = false;
				break;
			}
				
			if (shapeCreated)
			{
				Annotation shapeAnnuity = Constants.interwrite.annotation;
				// The primitive count is passed where the other branches pass a fixed 3 or 4.
				mShape = new IWShape(shapeAnnuity.rectTool.GetCurrentMode(),
									 pTool.currentWidth,
									 pTool.currentColor,
									 pTool.GetCurrentStyle(), 
									 pTool.currentInnerColor,
									 pTool.currentTransparency,
									 getShapeInnerTransparency(shapeCode), 
									 shapeBorder, 
									 primitiveCount,
									 shapeCode, 
									 pTool.currentDashStyle,
									 0.0);

				mShape.rotateEntityByAngle(shapeRotation,false);
				mShape.addToPage(mShape);
				Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventSHAPECREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pShape
			    		  .get(Constants.interwrite.annotation.drawingSlate.currentImage._pShape.size()-1),false);
			}
		}
		else if (shapeType.equalsIgnoreCase(ARC_OF_ELLIPSE) ||
				shapeType.equalsIgnoreCase(ARC_OF_CIRCLE))
		{			
			shapeCreated = true;
			shapeRotation = 0;
			// For an arc this also fills minRadius, maxRadius, firstAngle, lastAngle and
			// arcCenterPoint, which are copied into the shape just below, so the copy must come
			// after this call.
			shapeBorder.setBounds(calculateBorderRectagle(shapeCandidate));			

			Annotation shapeAnnuity = Constants.interwrite.annotation;
			// Arcs use shape code 140, which has no case in getShapeInnerTransparency, so the
			// inner transparency is read from penTool1, with 0 replaced by 1.
			mShape = new IWShape(shapeAnnuity.penTool1.GetCurrentMode(),
								 pTool.currentWidth,
								 pTool.currentColor,
								 pTool.GetCurrentStyle(), 
								 pTool.currentInnerColor,
								 pTool.currentTransparency,
								 (pTool.currentInnerTransparency == 0) ? 1 : pTool.currentInnerTransparency, 
								 shapeBorder, 
								 0, 
								 140, 
								 pTool.currentDashStyle,
								 0.0);

			mShape.minRadius = minRadius;
			mShape.maxRadius = maxRadius;
			mShape.firstAngle = firstAngle;
			mShape.lastAngle = lastAngle;
			mShape.arcCenter = arcCenterPoint;		
			
			mShape.rotateEntityByAngle(shapeRotation,false);			
			// The arc is rasterized and added as a picture instead of being added to the page as a
			// shape.
			convertArcToImage(mShape);
		}		
		return shapeCreated;
	}
	//Render the arc shape into a transparent bitmap and add it to the current page
	private static void convertArcToImage(IWShape mShape)
	{
		// Widens shapeBR in place by a margin that grows with the stroke width, so there is room
		// around the arc for the stroke.
		mShape = manipulateBorder(mShape);

		// bounding rectangle of the shape, with a small margin
		Rectangle intersectRect = new Rectangle();
		intersectRect.setBounds(mShape.shapeBR);
		// Adds two more pixels on each side. For example, a shapeBR of (100, 100, 50, 30) with
		// width 3 becomes (98, 98, 64, 44) in manipulateBorder and (96, 96, 68, 48) here, which is
		// the size of the image.
		intersectRect.grow(2, 2);

		int rectWidth=intersectRect.width;
		int rectHeight = intersectRect.height;

		// ARGB keeps the area around the arc transparent once the picture is placed on the page.
		BufferedImage image = new BufferedImage(rectWidth, rectHeight, 
												BufferedImage.TYPE_INT_ARGB);
		
		//get an editable graphics based off of a buffered image.
		Graphics2D g = image.createGraphics();

		g.setColor(new Color(255, 255, 255, 0));   //(255, 255, 255, 0) for tansparent
		g.fillRect(0, 0, rectWidth, rectHeight);

		// The offset is the image corner negated, matching the position where the picture is
		// placed below.
		mShape.Draw(g, 1.0, 1.0,new Point(-intersectRect.x, -intersectRect.y));

		//add the new picture to the list of pictures in the current image
		Constants.interwrite.currentWindow.drawingSlate.currentImage.AddNewPicture(image, intersectRect.x, intersectRect.y, false, false);

		//get the newly added picture
		int curBmp = Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap.size()-1;
		// The picture just added is taken as the last entry of _pBitmap.
		IWBitmap mBitmap = Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap.get(curBmp);

		mBitmap.setUseTransparency(true);

		// The event counter is stepped back once before the bitmap creation event is raised, as
		// drawAllRejectedShapes does for polylines.
		Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent--;
		Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.EventBMPCREATED(mBitmap,false);

	} // End of convertArcToImage
	
	
	/**
	 * Grows the shape's border rectangle by a margin chosen from shapeWidth in bands of four.
	 * Width 0 adds 12 and shifts by 1, widths 1 to 4 add 14 and shift by 2, and so on up to widths
	 * 29 to 32, which add 28 and shift by 15. Widths outside 0 to 32 leave the rectangle
	 * unchanged. shapeBR is the shape's own Rectangle, so it is changed in place.
	 */
	private static  IWShape manipulateBorder(IWShape mShape)
	{
		int extraNeededSpace = 0;
		int normalize = 0;
		Rectangle shapeBR = mShape.shapeBR;
		
		switch (mShape.shapeWidth)
		{
			case 0:
				extraNeededSpace = 12;
				normalize = 1;break;
				
			case 1:
			case 2:
			case 3:
			case 4:
				extraNeededSpace = 14;
				normalize = 2;break;
			case 5:
			case 6:
			case 7:
			case 8:
				extraNeededSpace = 16;
				normalize = 3;break;
				
			case 9:
			case 10:
			case 11:
			case 12:
				extraNeededSpace = 18;
				normalize = 5;break;
				
			case 13:
			case 14:
			case 15:
			case 16:
				extraNeededSpace = 20;
				normalize = 7;break;
				
			case 17:
			case 18:
			case 19:
			case 20:
				extraNeededSpace = 22;
				normalize = 9;break;
				
			case 21:
			case 22:
			case 23:
			case 24:
				extraNeededSpace = 24;
				normalize = 11;break;
				
			case 25:
			case 26:
			case 27:
			case 28:
				extraNeededSpace = 26;
				normalize = 13;break;
				
			case 29:
			case 30:
			case 31:
			case 32:
				extraNeededSpace = 28;
				normalize = 15;break;

		}
		// For example, width 10 adds 18 to the width and height and moves x and y back by 5, so a
		// (100, 100, 50, 30) border becomes (95, 95, 68, 48).
		shapeBR.width = shapeBR.width + extraNeededSpace;
		shapeBR.height = shapeBR.height + extraNeededSpace;
		shapeBR.x = shapeBR.x - normalize;
		shapeBR.y = shapeBR.y - normalize;
		mShape.shapeBR = shapeBR;	
			
		return mShape;
	}
	
	/**
	 * Returns the box used to place a recognized shape. Line endpoints are collected into
	 * pointList, and the box is recomputed from all of them. An elliptic arc instead gives a box
	 * around its centre and sets the static arc fields. With more than one primitive the collected
	 * points decide the box at the end, so a single arc keeps its own box.
	 */
	public Rectangle calculateBorderRectagle(ShapeCandidate shapeCandidate)
	{
		Rectangle shapeBorder = new Rectangle();
		int primitiveCount = ((ShapeRecognized)shapeCandidate).getPrimitiveCount();
		int primitiveNo;
		
		ShapePrimitive primitive;
		TreeSet pointList = new TreeSet();
		for (primitiveNo = 0; primitiveNo < primitiveCount; primitiveNo++)
		{
			primitive = ((ShapeRecognized)shapeCandidate).getPrimitiveAt(primitiveNo);

			if (primitive instanceof ShapeLine)
			{
				ShapeLineData shapeLine = ((ShapeLine)primitive).getData();
				final ShapePointData p1 = shapeLine.getP1();
				final ShapePointData p2 = shapeLine.getP2();

				pointList.add(new MyPoint(p1.getX(), p1.getY()));
				pointList.add(new MyPoint(p2.getX(), p2.getY()));
					
				// Recomputed after every line, so the box is current even when there is only one
				// primitive.
				shapeBorder = Utilities.CalculateBoundaries(pointList);
			}
			else if (primitive instanceof ShapeEllipticArc)
			{
				final ShapeEllipticArcData shapeArc = ((ShapeEllipticArc)primitive).getData();
				final ShapePointData center = shapeArc.getCenter();
				
				logger.debug("Orientation "+shapeArc.getOrientation());
				// Orientation in radians, folded into 0..2π below; for example, -0.5 becomes about
				// 5.7832.
				shapeRotation = shapeArc.getOrientation();
				
				while(shapeRotation < 0.0)
				{
					shapeRotation = shapeRotation + 2*3.14159265359;
				}
				
				while(shapeRotation > 2*3.14159265359)
				{
					shapeRotation = shapeRotation - 2*3.14159265359;
				}
				logger.debug("Shape Rotation "+shapeRotation);

				minRadius = shapeArc.getMinRadius();
				maxRadius = shapeArc.getMaxRadius();
				
				logger.debug("Min Radius "+minRadius);
				logger.debug("Max Radius "+maxRadius);
				//Get the center  of the circle/elliptical arc.
				arcCenterPoint = new Point((int)center.getX(),(int)center.getY());
				
				//Get the border rectangle for Accurate shape recognition. 
				shapeBorder = new Rectangle(new Point((int)center.getX(),(int)center.getY()));
				// Axis-aligned box before rotation: a centre of (200, 150) with maxRadius 40 and
				// minRadius 25 gives (160, 125, 80, 50).
				shapeBorder.grow((int)(shapeArc.getMaxRadius()),(int) (shapeArc.getMinRadius()));
				
				//Get the start and end angles.
				firstAngle = 360.0 - ((shapeArc.getFirstAngle()*180.0f)/3.14);
				lastAngle = ((shapeArc.getFirstAngle() - shapeArc.getLastAngle())*180.0f)/3.14;
				// findArcAngles sets firstAngle, lastAngle and arcCenterPoint again, so its values
				// are the ones the arc branch of processPrimitives uses.
				findArcAngles(shapeArc);
				logger.debug("     . arc: ("+ nf.format(center.getX()) + ", " + nf.format(center.getY()) + ')' + ", " +
					     nf.format(shapeArc.getMinRadius()) + ", " + nf.format(shapeArc.getMaxRadius()) + ", " +
			             nf.format(shapeArc.getOrientation()) + ", " + nf.format(shapeArc.getFirstAngle()) + ", " +
						nf.format(shapeArc.getLastAngle()) + ", " + (shapeArc.isClockwise() ? "cw" : "ccw"));				
				
			}
			else if (primitive instanceof ShapeDecoratedEllipticArc)
			{
				((ShapeDecoratedEllipticArc)primitive).getData();
			}
			else if (primitive instanceof ShapeDecoratedLine)
			{
				final ShapeDecoratedLineData shapeDecoratedLine = ((ShapeDecoratedLine)primitive).getData();
				final ShapePointData p1 = shapeDecoratedLine.getLine().getP1();
				final ShapePointData p2 = shapeDecoratedLine.getLine().getP2();
			}
		}
		
		// With several primitives, the box comes only from the collected line endpoints.
		if (primitiveCount > 1)
		{
			shapeBorder = Utilities.CalculateBoundaries(pointList);
		}
		return shapeBorder;
	}
	
	/**
	 * Looks up the inner transparency of the tool that matches a shape code. Codes with no case,
	 * such as 140 for arcs, return 0.
	 */
	public int getShapeInnerTransparency(int shapeCode)
	{
		int innerTransparency = 0;

		switch(shapeCode){
		case 109: 
			innerTransparency = Annotation.rectTool.GetCurrentInnerTransparency();
			break;

		case 112:
			innerTransparency = Annotation.ellipseTool.GetCurrentInnerTransparency();
			break;

		case 111:
			innerTransparency = Annotation.circleTool.GetCurrentInnerTransparency();
			break;

		case 115:
			innerTransparency = Annotation.triTool.GetCurrentInnerTransparency();
			break;

		case 116:
			innerTransparency = Annotation.rightTriTool.GetCurrentInnerTransparency();
			break;

		case 114: 
			innerTransparency = Annotation.diamondTool.GetCurrentInnerTransparency();
			break;

		case 107:
			innerTransparency = Annotation.squareTool.GetCurrentInnerTransparency();
			break;

		case 117:
			innerTransparency = Annotation.pentaTool.GetCurrentInnerTransparency();
			break;

		case 118:
			innerTransparency = Annotation.hexaTool.GetCurrentInnerTransparency();
			break;
		}

		return innerTransparency;
	}
	
	/**
	 * Merges the arrowhead decorations of a decorated line into plLineEndStyle. A start arrow maps
	 * a previous style of 1, 4 or 7 to 7, of 2, 5 or 8 to 8, and anything else to 6. An end arrow
	 * maps 6, 7 or 8 to 8, 3, 4 or 5 to 5, and anything else to 2. Both tests read the style as it
	 * was before the call.
	 */
	public void setLineEndStyle(ShapeDecoratedLineData shapelinedata,IWPolyline mPolyline)
	{					
		int previousLineEndStyle = mPolyline.plLineEndStyle;
		boolean arrowOnStartPoint = false;
		boolean arrowOnEndPoint = false;
		if (shapelinedata.getP1Decoration().equals(DecorationType.ARROW_HEAD))
		{
			if ((previousLineEndStyle == 1) ||
					(previousLineEndStyle == 4) ||
					(previousLineEndStyle == 7))
			{
				mPolyline.plLineEndStyle = 7;
				arrowOnStartPoint = true;
			}
			else if ((previousLineEndStyle == 2) ||
					(previousLineEndStyle == 5) ||
					(previousLineEndStyle == 8))
			{
				mPolyline.plLineEndStyle = 8;
				arrowOnStartPoint = true;
			}	
			else
			{
				mPolyline.plLineEndStyle = 6;
				arrowOnStartPoint = true;
			}							
		}
		
		if (shapelinedata.getP2Decoration().equals(DecorationType.ARROW_HEAD))
		{
			if (((previousLineEndStyle == 6) ||
				(previousLineEndStyle == 7) ||
				(previousLineEndStyle == 8)))
			{
				mPolyline.plLineEndStyle = 8;
				arrowOnEndPoint = true;
			}
			else if (((previousLineEndStyle == 4) ||
				(previousLineEndStyle == 5) ||
				(previousLineEndStyle == 3)))
			{
				mPolyline.plLineEndStyle = 5;
				arrowOnEndPoint = true;
			}
			else
			{
				mPolyline.plLineEndStyle = 2;
				arrowOnEndPoint = true;
			}
			
		}
		
		// The end-arrow test ignores what the start-arrow test set, so arrows at both ends are
		// forced to 8. From a style of 0, a start arrow alone would give 6 and an end arrow alone
		// 2.
		if (arrowOnStartPoint && arrowOnEndPoint)
			mPolyline.plLineEndStyle = 8;
	}
	
	/**
	 * Float point stored in calculateBorderRectagle's TreeSet. compareTo gives 0 for identical
	 * coordinates and 1 otherwise, and it casts the other object to MyPoint.
	 */
	public static class MyPoint  implements Comparable
	{
		private float x,y;

		public MyPoint(float x,float y)
		{
			this.x =x;
			this.y =y;
		}
		
		public float getX()
		{
			return x; 
		}
		
		public float getY()
		{
			return y;
		}
		public int compareTo(Object o)
		{
			MyPoint other = (MyPoint)o;
			if(this.x == other.getX() && this.y == other.getY())
			return 0;
			else
				return 1;
		}
		
		public Point2D.Float getPointInFloat()
		{
			return new Point2D.Float(x,y);	
		}
	}
	
	/**
	 * Returns the sweep from beta1 to zeta1 in radians. Clockwise gives zeta1 - beta1, and
	 * otherwise π is added. A negative result gets 2π added once. For example, clockwise with
	 * beta1 1.0 and zeta1 2.5 gives 1.5.
	 */
	private double PhiTwoPi(boolean clockwise, double beta1, double zeta1)
    {
		double calculatedAngle = 0;
		if (clockwise)
		{
			calculatedAngle = zeta1 - beta1;
			if (calculatedAngle < 0)
				calculatedAngle = calculatedAngle + 2 * 3.14159265359;
		}
		else
		{
			calculatedAngle = zeta1 - beta1 + 3.14159265359;
			if (calculatedAngle < 0)
				calculatedAngle = calculatedAngle + 2 * 3.14159265359;
		}
		return calculatedAngle;

	} // End of Phi
	
	/**
	 * Converts the arc's radian angles to the degree values stored in firstAngle and lastAngle and
	 * stores the centre. Clockwise arcs with a negative first angle, and counter-clockwise arcs
	 * with a positive first angle and a negative last angle, take the PhiTwoPi path; all other
	 * arcs use the direct conversion.
	 */
	private void findArcAngles(ShapeEllipticArcData shapeArc)
	{	
		Arc2D tempArc = new Arc2D.Double();
		tempArc.setArcByCenter(shapeArc.getCenter().getX(), shapeArc.getCenter().getY(),
								shapeArc.getMinRadius(),shapeArc.getFirstAngle(),
								shapeArc.getFirstAngle(), 0);
		
		Rectangle tempRect = tempArc.getBounds();
		
		Rectangle shapeBorder = new Rectangle(new Point((int)shapeArc.getCenter().getX(),(int)shapeArc.getCenter().getY()));
		shapeBorder.grow((int)(shapeArc.getMaxRadius()),(int) (shapeArc.getMinRadius()));
		
		firstAngle = shapeArc.getFirstAngle();
		lastAngle = shapeArc.getLastAngle();
		arcCenterPoint = new Point((int)shapeArc.getCenter().getX(),(int)shapeArc.getCenter().getY());
		//Convert radians to degrees, -ve  angles to degrees
		
		if ((((firstAngle < 0.0) && (shapeArc.isClockwise())) || 
			((firstAngle > 0.0) && (!shapeArc.isClockwise()) && lastAngle < 0.0)))
		{
			// Equal angles mean a full turn, so firstAngle becomes 0 and lastAngle 360.
			if (firstAngle == lastAngle)
			{
				firstAngle = 0;
				diffAngle = 2 * 3.14159265359;
			}
			else
				diffAngle = PhiTwoPi(shapeArc.isClockwise(), 0- firstAngle, 0-lastAngle);
	
			// For example, clockwise with first -1.0 and last -2.5: PhiTwoPi(true, 1.0, 2.5) gives
			// 1.5, so firstAngle is about 57.30 and lastAngle about 85.94.
			firstAngle = (0 - firstAngle) * 180.0 / 3.14159265359;
			lastAngle = diffAngle* 180.0 / 3.14159265359;				
		}
		else // +ve angles
		{		
			// For example, counter-clockwise with first 0.5 and last 2.0: firstAngle is about
			// 331.35 and lastAngle about -85.94.
			firstAngle = 360.0 - ((shapeArc.getFirstAngle()*180.0f)/3.14159265359);
			lastAngle = ((shapeArc.getFirstAngle() - shapeArc.getLastAngle())*180.0f)/3.14159265359;
		}		
	}	
}
