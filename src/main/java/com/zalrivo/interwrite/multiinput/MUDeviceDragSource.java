package com.zalrivo.interwrite.multiinput;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * This class is for implementing Drag Source
 */
public class MUDeviceDragSource implements DragGestureListener, DragSourceListener {
	private MUGlassPane glassPane;

	private static Logger logger = Logger.getLogger(MUDeviceDragSource.class);

	public MUDeviceDragSource() {
	}

	/**
	 * When a Drag Gesture is recognized, drag operation will start
	 * 
	 * @param dge
	 *            Source of the event
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		try {
			// A null cursor leaves the drag cursors to the default handling. The drag has already
			// started before the glass pane is set up.
			dge.startDrag(null, new MUDeviceTransferable(), this);
			// A source that is not a JComponent throws here. That exception is logged, and no
			// glass pane is installed.
			JComponent c = (JComponent) dge.getComponent();
			initGlassPane(c);
		} catch (Exception ex) {
			logger.error("ERROR: Exception dragGestureRecognized() of MUDeviceDragSource ", ex);
		}
	}

	/**
	 * This method is for initialing all necessary stuff for the drag operation.
	 * Add a glasspane which Acts as a stage for the Dragged Item, where it can
	 * freely defined. Obtain image for the dragged item(MUDevice).
	 * 
	 * @param c
	 *            Drag source component
	 */
	private void initGlassPane(JComponent c) {
		MUDevice device = null;
		JTable jt = null;
		// The device comes from the list selection or the selected table cell. Any other source
		// leaves it null, and the pane then shows no image.
		if (c instanceof JList) {
			JList tempVector = (JList) c;
			device = (MUDevice) tempVector.getSelectedValue();
		} else if (c instanceof JTable) {
			jt = (JTable) c;
			int row = jt.getSelectedRow();
			int col = jt.getSelectedColumn();
			device = ((MUDevice) jt.getModel().getValueAt(row, col));
		}

		glassPane = new MUGlassPane();

		// This replaces the root pane's current glass pane for the rest of the drag.
		c.getRootPane().setGlassPane(glassPane);

		if (device != null) {

			JLabel label = device.getDisplayable();

			// The label is given a fixed 67x85 size before painting. ARGB keeps its transparent
			// areas.
			label.setSize(67, 85);
			BufferedImage im = new BufferedImage(label.getWidth(), label
					.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics g = im.getGraphics();
			label.paint(g);
			glassPane.setImage(im);
		}

		// Starts off-screen until a dragOver on the drop side sets a real point.
		glassPane.setPoint(new Point(-100, -100));
		glassPane.setVisible(true);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	/**
	 * Drag is taking place
	 * 
	 * @param dsde
	 *            Source of the event
	 */
	public void dragOver(DragSourceDragEvent dsde) {
		// Stored in a static field, so the last drag seen is shared by every instance.
		MUDeviceTransferable.object = dsde.getSource();
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dsde) {
	}

	/**
	 * When the drag operation is done
	 * 
	 * @param dsde
	 *            Source of the event
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {

		// Only the image is released. The pane stays installed and visible.
		if (glassPane != null) {
			// dereference the resource
			glassPane.setImage(null);
			glassPane.repaint();
		}

	}

}
