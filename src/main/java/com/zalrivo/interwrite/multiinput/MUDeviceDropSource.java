/*
 * Handles drops in device setup drag and drop: moving a device from the available list into the
 * table of selected devices, from the table back to the list, or between table cells. While the
 * pointer moves, it keeps the glass pane's preview image under the pointer. When
 * MUSetupDialog.getMode() is true, the table is rebuilt from the shared FastVector, which packs
 * devices into rows. Otherwise the device is placed in, or cleared from, the exact cell involved.
 * In both cases the global selected and available device models are updated, and the OK button's
 * state follows the selected count.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * This class is for implementing Drop Source
 */
public class MUDeviceDropSource implements DropTargetListener {

	/**
	 * Packed device grid shown in the table; it must be given through the constructor or setVector
	 * before a drop in packed mode, because drop dereferences it there.
	 */
	private FastVector vector;
	private MUGlassPane muGlassPane;
	/**
	 * Cell under the pointer at the most recent free-form or table-to-table drop.
	 */
	int row;
	int column;

	public MUDeviceDropSource() {
		super();
	}

	public MUDeviceDropSource(FastVector muDevicesVector) {

		super();
		this.vector = muDevicesVector;

	}

	public void setVector(FastVector vector) {

		this.vector = vector;

	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * A dragged item is in operation above the drop site
	 * 
	 * @param dtde
	 *            Source of the event
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		dropTargetDrag(dtde);

		Point pt = dtde.getLocation();
		DropTargetContext dtc = dtde.getDropTargetContext();
		Component c = dtc.getComponent();
		JComponent jc = null;
		if (c instanceof JComponent) {
			jc = (JComponent) c;
			Component comp = jc.getRootPane().getGlassPane();
			if (comp instanceof MUGlassPane) {
				muGlassPane = (MUGlassPane) comp;
				// The glass pane is resized to 600 by 600 on every drag event. The pointer is
				// converted from the table's coordinates into the glass pane's, so the preview is
				// drawn where the pointer is.
				muGlassPane.setSize(600, 600);
				muGlassPane.setImage(muGlassPane.getImage());
				muGlassPane.setPoint(SwingUtilities.convertPoint(jc, pt,
						muGlassPane));
				muGlassPane.repaint();
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		dropTargetDrag(dtde);
	}

	/**
	 * Accept the drag operation
	 */
	void dropTargetDrag(DropTargetDragEvent dtde) {
		// Accepts whatever action the user chose, so every drop action is allowed.
		dtde.acceptDrag(dtde.getDropAction());

	}

	/**
	 * After the drag operation is complete
	 * 
	 * @param dtde
	 *            Source of the event
	 */
	public void drop(DropTargetDropEvent dtde) {
		dtde.acceptDrop(dtde.getDropAction());

		JList sourceList = null;
		JTable sourceTable = null;
		JTable targetTable = null;
		try {
			DropTarget dt = (DropTarget) (dtde.getSource());
			// The transfer data is cast to the DragSourceContext, and the source component is read
			// from it; this is how the code tells list-to-table, table-to-list and table-to-table
			// drops apart.
			DragSourceContext dgc = (DragSourceContext) dtde.getTransferable()
					.getTransferData(
							MUDeviceTransferable.supportedFlavors[0]);
			Component c = dgc.getComponent();
			Container targetContainer = (Container) (dt.getComponent());
			if (c instanceof JList && targetContainer instanceof JTable) {
				sourceList = (JList) c;
				targetTable = ((JTable) targetContainer);
				MUDevice device = (MUDevice) sourceList.getSelectedValue();
				DefaultTableModel dtm = (DefaultTableModel) (targetTable
						.getModel());
				if (device != null) {
					if (MUSetupDialog.getMode()) {
						int vectorCount = vector.getElementCount();
						// Capacity is the table's cell count; for example, 3 columns by 3 rows
						// allows 9 devices. Once the count reaches that, the drop changes nothing.
						int defaultCapacity = targetTable.getColumnCount()
								* targetTable.getRowCount();
						if (vectorCount < (defaultCapacity)) {
							vector.add(device);
							int colLength = targetTable.getColumnCount();
							// One blank column identifier per column, so the headers stay empty
							// when the model is rebuilt from FastVector's row vectors.
							Vector vectorColumnLength = new Vector(colLength);
							for (int i = 0; i < colLength; i++) {
								vectorColumnLength.addElement("");
							}

							dtm.setDataVector(vector.getDataVector(),
									vectorColumnLength);
							dtm.fireTableDataChanged();
							targetTable.setModel(dtm);
							Constants.interwrite.getSelectedMUDevices()
									.addDevice(device);
							Constants.interwrite.getAvailableDevices()
									.removeDevice(device.getID());
						}

					} else {
						JTable table = (JTable) dtde.getDropTargetContext()
								.getComponent();

						Point pt = dtde.getLocation();
						row = table.rowAtPoint(pt);
						column = table.columnAtPoint(pt);

						// Free-form placement: only an empty cell takes the device, and an
						// occupied cell leaves the table and the device models unchanged.
						if (targetTable.getModel().getValueAt(row, column) == null) {
							targetTable.getModel().setValueAt(device, row,
									column);
							Constants.interwrite.getSelectedMUDevices()
									.addDevice(device);
							Constants.interwrite.getAvailableDevices()
									.removeDevice(device.getID());
						}
					}
				}
				MUSetupDialog.setOkBtnEnableDisable(Constants.interwrite
						.getSelectedMUDevices().size());

			} else if (c instanceof JTable && targetContainer instanceof JList) {
				sourceTable = (JTable) c;
				int row = sourceTable.getSelectedRow();
				int col = sourceTable.getSelectedColumn();
				MUDevice device = ((MUDevice) sourceTable.getModel().getValueAt(
						row, col));
				DefaultTableModel dtm = (DefaultTableModel) (sourceTable.getModel());
				if (device != null) {
					if (MUSetupDialog.getMode()) {
						// Removes the device by row and column, then FastVector repacks the
						// remaining devices so the gap is closed before the table is rebuilt.
						vector.removeElement(row, col);
						int colLength = sourceTable.getColumnCount();
						Vector vectorColumnLength = new Vector(colLength);
						for (int i = 0; i < colLength; i++) {
							vectorColumnLength.addElement("");
						}
						dtm.setDataVector(vector.getDataVector(),
								vectorColumnLength);
						dtm.fireTableDataChanged();
						sourceTable.setModel(dtm);

						Constants.interwrite.getAvailableDevices()
								.addDevice(device);
						Constants.interwrite.getSelectedMUDevices()
								.removeDevice(device.getID());
					} else {
						// Free-form removal only empties that cell and leaves the other devices
						// where they are.
						sourceTable.getModel().setValueAt(null, row, col);
						Constants.interwrite.getAvailableDevices()
								.addDevice(device);
						Constants.interwrite.getSelectedMUDevices()
								.removeDevice(device.getID());
					}

				}
				MUSetupDialog.setOkBtnEnableDisable(Constants.interwrite
						.getSelectedMUDevices().size());

			} else if (c instanceof JTable && targetContainer instanceof JTable
					&& !MUSetupDialog.freeFormMode) {

				// Moving within the table runs only when freeFormMode is off. The device at the
				// current selection moves into the drop cell only if that cell is empty.
				JTable droptargetTable = (JTable) dtde.getDropTargetContext().getComponent();

				Point pt = dtde.getLocation();
				row = droptargetTable.rowAtPoint(pt);
				column = droptargetTable.columnAtPoint(pt);

				int selectedRow = droptargetTable.getSelectedRow();
				int selectedCol = droptargetTable.getSelectedColumn();
				MUDevice device = ((MUDevice) droptargetTable.getModel().getValueAt(selectedRow, selectedCol));

				if (droptargetTable.getModel().getValueAt(row, column) == null) {
					droptargetTable.getModel().setValueAt(null, selectedRow, selectedCol);
					droptargetTable.getModel().setValueAt(device, row, column);
				}
			}
		} catch (Exception ex) {
		}
		// Reported as successful whatever happened above, including when the catch swallowed an
		// exception.
		dtde.dropComplete(true);

		// dereference the resource
		if (muGlassPane != null)
			muGlassPane.setImage(null);
	}
}
