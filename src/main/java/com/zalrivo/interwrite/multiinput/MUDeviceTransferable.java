/*
 * Wraps one drag for the Swing transfer system. It offers a single flavor and returns the static
 * object, shared by all instances. The drag source must store object before a drop reads it.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSourceContext;

/**
 * Carries a device drag inside the multi user setup dialog. The data is the DragSourceContext of
 * the drag (stored in object by the drag source); the drop side reads the dragged device from its
 * component's selection.
 */
public class MUDeviceTransferable implements Transferable {

	/** The DragSourceContext of the drag in progress. */
	public static Object object;

	/** A JVM-local flavor, so the context is handed over as is and never serialized. */
	public static DataFlavor[] supportedFlavors = { new DataFlavor(DragSourceContext.class, null) };

	static {
		// Replaces the default flavor with a JVM-local one whose class is DragSourceContext.
		try {
			supportedFlavors[0] = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
					+ ";class=" + DragSourceContext.class.getName());
		} catch (ClassNotFoundException e) {
			// keeps the serialized-object flavor made above
		}
	}

	/**
	 * Holds no state of its own, since the data lives in the static field.
	 */
	public MUDeviceTransferable() {
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only the first array entry is compared. The array is public and static, so changing that
		// entry changes what every instance accepts.
		return supportedFlavors[0].equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns the shared static object as it is now, which is null if nothing has been stored.
		return object;
	}
}
