package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWPolyline;
import com.zalrivo.interwrite.IWSelect;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.LicenseProcessor;
import com.zalrivo.interwrite.Utilities;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimerTask;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * A TimerTask that converts the collected tool polylines to text, shapes or an equation. It runs
 * on the timer thread after the license check.
 */
public class HWRConversionTimerTask extends TimerTask 
{
	ArrayList hwrToolPolylinesArray;
	int numberOfPolylinesToConvert;
	public int currentToolToWork;
	/**
	 * This is static and reassigned by every constructor. The static convertPolylinesToEquation
	 * sets it again, as it is also called (dragged conversion) before any task is constructed.
	 */
	private static ResourceBundle res = null;

	private static final Logger logger = Logger.getLogger(HWRConversionTimerTask.class);

	public HWRConversionTimerTask(ArrayList al) 
	{
		this.hwrToolPolylinesArray = al;
		// The count is captured at construction. It is used only for list capacity and logging.
		numberOfPolylinesToConvert = al.size();

		res = Constants.interwrite.getRes();

	}

	private void processAuthentication()
	{
		boolean shouldContinueConversion = false;

		LicenseProcessor licPro = LicenseProcessor.getInstance();

		// validateToolsOnKey is called again for each branch. Results 0 and 1 allow conversion.
		// Results 2 and 3 allow it only when the device counter is positive. Only a denial under 2
		// shows a message. Any other result is denied silently.
		if(licPro.validateToolsOnKey() == 0)
		{
			shouldContinueConversion = true;
		}

		else if(licPro.validateToolsOnKey() == 1)
		{
			shouldContinueConversion = true;
		}

		else if(licPro.validateToolsOnKey() == 2)
		{
			if(licPro.getDeviceCounter() > 0)
			{
				shouldContinueConversion = true;
			}

			else
			{
				shouldContinueConversion = false;
				// The flag is set only while the modal message dialog is open.
				Constants.interwrite.isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.annotation, res.getString("HWR_VERSION_WARNING"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
				Constants.interwrite.isAnyModalDialogVisible = false;
			}
		}

		else if(licPro.validateToolsOnKey() == 3)
		{
			if(licPro.getDeviceCounter() > 0)
			{
				shouldContinueConversion = true;
			}

			else
			{
				shouldContinueConversion = false;
			}
		}

		// On denial, the collected strokes are discarded without being erased, and the toolbars
		// are re-enabled here.
		if(shouldContinueConversion)
			processConversion();

		else
		{
			Utilities.enableToolBars(true);

			hwrToolPolylinesArray.clear();
			resetXYCoardinates();
		}

	}

	private void processConversion()
	{
		logger.debug("run(): Conversion begins");
		logger.debug("run(): Converting " + this.numberOfPolylinesToConvert + " strokes");

		// 122: text, 135: shape, 136: equation recognition tool
		if(currentToolToWork == 122)
		{
			convertHWRToolPolylinesToText();
		}

		else if(currentToolToWork == 135)
		{
			convertHWRToolPolylinesToShape();	
		}

		else if(currentToolToWork == 136)
		{	
			Constants.interwrite.setCurrentCursor(Constants.WAIT_CURSOR);
			convertHWRToolPolylinesToEquation();
		}

		// The list is cleared after every conversion, whatever the tool. Any other tool value
		// converts nothing but still empties the list.
		hwrToolPolylinesArray.clear();
	}

	/*convert the given poly lines to text*/
	private void convertHWRToolPolylinesToText() 
	{
		Iterator polylinesIterator = this.hwrToolPolylinesArray.iterator();
		List<Point2D.Float[]> strokeList;

		IWPolyline iwPolyline;
		strokeList = new ArrayList<Point2D.Float[]>(this.numberOfPolylinesToConvert);
		int idx = 0;
		String recognizedText = "";

		/*
		 * For each polyline that is converted, erase the stroke
		 * AND put it on the current SSS image's undo queue.
		 * This is so undo and redo can work. The undo and redo
		 * will now have to deal with text entities (annotations).
		 */
		while(polylinesIterator.hasNext())
		{
			iwPolyline = (IWPolyline) polylinesIterator.next();

			// Collect the stroke points for recognition.
			strokeList.add(iwPolyline.getAllXYValues(true));

			iwPolyline.isErased = true;
			// The second argument is true only for the first polyline of the batch.
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLEDITER(iwPolyline, idx++ == 0);
		}

		logger.debug ("converHWRToolPolylinesToText(): strokeList size = " + strokeList.size());

		if(!strokeList.isEmpty()) // If it's with a physical dimension then go ahead.
		{
			// index 0 exists here, because a non-empty strokeList means the source list was
			// non-empty.
			IWPolyline iwPolylineTemp = (IWPolyline) this.hwrToolPolylinesArray.get(0);

			// Location of the bounds of the first polyline.
			Point origOfFirstPolyline = iwPolylineTemp.CalculateBoundaries(false).getLocation();

			logger.debug ("converHWRToolPolylinesToText(): origOfFirstPolyline = " + origOfFirstPolyline);
			logger.debug ("converHWRToolPolylinesToText(): java.library.path = " + System.getProperty("java.library.path"));

			try 
			{
				// If this throws, recognizedText stays "" and an empty text entity is still added
				// below.
				recognizedText = UnstructuredInputRecognition.convertPolylines(strokeList);
			} 

			catch (Exception e)
			{
				logger.error("converHWRToolPolylinesToText(): Error occurred while converting polylines.", e);
			}

			logger.debug ("converHWRToolPolylinesToText(): recognizedText = " + recognizedText);

			// At this point, add a text entity.
			Constants.interwrite.annotation.addTextEntity(recognizedText, origOfFirstPolyline.x, origOfFirstPolyline.y, false);

			// Cancel the selection.
			IWSelect.CancelSelection();

			// Clear the selection then repaint.
			IWSelect.ClearSelection();
			Constants.interwrite.annotation.drawingSlate.repaint();
		}
	}

	/**
	 * Converts the collected polylines to shapes.
	 */

	private void convertHWRToolPolylinesToShape() 
	{
		Iterator polylinesIterator = this.hwrToolPolylinesArray.iterator();

		IWPolyline iwPolyline;

		List<Point2D.Float[]> strokeList;

		strokeList = new ArrayList<Point2D.Float[]>(this.numberOfPolylinesToConvert);

		int idx = 0;

		while(polylinesIterator.hasNext())
		{
			iwPolyline = (IWPolyline) polylinesIterator.next();

			// Collect the stroke points for recognition.
			strokeList.add(iwPolyline.getAllXYValues(true));

			iwPolyline.isErased = true;
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLEDITER(iwPolyline, idx++ == 0);
		}

		logger.debug ("convertHWRToolPolylinesToShape(): strokeList size = " + strokeList.size());

		if(!strokeList.isEmpty()) // If it's with a physical dimension then go ahead.
		{
			try 
			{
				FreehandInputRecognitionIO.handleMultiShapeRecognitionIO(strokeList, this.hwrToolPolylinesArray);
			} 

			catch (Exception e)
			{
				logger.error("convertHWRToolPolylinesToShape(): Error occurred while converting polylines.", e);
			}
		}

		// Cancel the selection.
		IWSelect.CancelSelection();

		// Clear the selection then repaint.
		IWSelect.ClearSelection();
		Constants.interwrite.annotation.drawingSlate.repaint();
	}

	private void convertHWRToolPolylinesToEquation() 
	{
		Iterator polylinesIterator = this.hwrToolPolylinesArray.iterator();
		List<Point2D.Float[]> strokeList;
		IWPolyline iwPolyline;
		strokeList = new ArrayList<Point2D.Float[]>(this.numberOfPolylinesToConvert);
		int idx = 0;
		/*
		 * For each polyline that is converted, erase the stroke
		 * AND put it on the current SSS image's undo queue.
		 * This is so undo and redo can work. The undo and redo
		 * will now have to deal with text entities (annotations).
		 */
		while(polylinesIterator.hasNext())
		{
			iwPolyline = (IWPolyline) polylinesIterator.next();

			// Collect the stroke points for recognition.
			strokeList.add(iwPolyline.getAllXYValues(true));

			iwPolyline.isErased = true;
			Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLEDITER(iwPolyline, idx++ == 0);
		}

		logger.debug ("converHWRToolPolylinesToText(): strokeList size = " + strokeList.size());

		if(!strokeList.isEmpty()) // If it's with a physical dimension then go ahead.
		{
			// Passing false keeps the equation position already held in eqnMouseX and eqnMouseY.
			convertPolylinesToEquation(strokeList, hwrToolPolylinesArray, false);
		}

		else
		{		
			// Nothing to convert; re-enable the toolbars here.
			enableToolBar();
		}
	}

	public static void convertPolylinesToEquation(List<Point2D.Float[]> strokeList, ArrayList polylinesArray, boolean isDragged) 
	{
		IWPolyline iwPolyline;
		res = Constants.interwrite.getRes();

		// A dragged conversion anchors the equation at the first polyline's bounds. This requires
		// polylinesArray to be non-empty.
		if(isDragged)
		{
			// Place the equation at the location of the first polyline.
			Point origOfFirstPolyline = ((IWPolyline) polylinesArray.get(0)).CalculateBoundaries(false).getLocation();
			Constants.interwrite.annotation.eqnMouseX = (int) (origOfFirstPolyline.getX());
			Constants.interwrite.annotation.eqnMouseY = (int) (origOfFirstPolyline.getY());
		}

		boolean validEquation = FreehandInputRecognitionIO.handleEquationRecognitionIO(strokeList);
		if(!validEquation) 
		{
			// Restore the erased strokes.
			Iterator polylinesRedrawIterator = polylinesArray.iterator();
			int counter = 0;
			while(polylinesRedrawIterator.hasNext())
			{
				iwPolyline = (IWPolyline) polylinesRedrawIterator.next();
				iwPolyline.isErased = false;
				// Here the flag is false for the first polyline and true for the rest, the reverse
				// of the erase loops.
				Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventPLEDITER(iwPolyline, counter++ > 0);
			}
			JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,  
					res.getString("EQUATION_CONVERSION_FAILED"),  
					res.getString("Message_"),  
					JOptionPane.INFORMATION_MESSAGE);
		}

		// The coordinates are reset whether or not recognition succeeded.
		resetXYCoardinates();

		// Cancel the selection.
		IWSelect.CancelSelection();

		// Clear the selection then repaint.
		IWSelect.ClearSelection();

		Constants.interwrite.annotation.drawingSlate.repaint();
		// This replaces the wait cursor set before equation conversion.
		Constants.interwrite.setCurrentCursor(InterWrite.eqnRecogToolCursor);
		enableToolBar();	
	}

	private static void enableToolBar()
	{
		Utilities.enableToolBars(true);
	}

	public static void resetXYCoardinates() 
	{

		/*reset the equation start coordinates after conversion is done*/	
		Annotation annotation = Constants.interwrite.annotation;
		// Both coordinates receive the same -999 value.
		Constants.interwrite.annotation.eqnMouseY = -999;
		annotation.eqnMouseX = -999;

	}

	@Override
	public void run()
	{
		processAuthentication();
	}
}
