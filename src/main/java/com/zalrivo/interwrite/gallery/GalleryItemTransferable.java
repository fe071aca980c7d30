package com.zalrivo.interwrite.gallery;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
* This represents the data that will actually be
* transferred. Here the implementation is using
* a generic Object (which can hold anything of interest
* in our example) and we also implement the Transferable
* methods.
*/
public class GalleryItemTransferable implements Transferable {
	/**
	 * Shared by all instances. Every transfer returns whatever was last assigned here.
	 */
	public static Object object = null;

	static final DataFlavor[] supportedFlavors = { null };

	static {
		// Init the supportedFlavors array
		try {
			// If this fails, the array keeps a null entry.
			supportedFlavors[0]= new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType);
		}
		catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	GalleryItemTransferable() {}
	
	// Returns the array of supported DataFlavors, used to 
	// query this object.
	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}
	
	// Checks if this object supports the specific DataFlavor.
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Matches on MIME type only, so any JVM-local object flavor is accepted whatever its
		// class.
		return flavor.isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType);
	}
	
	// Returns the actual object to be transferred.
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException{
		if (flavor.isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType)) {
			return object;
 		}
		
		// Unsupported flavors yield null instead of an UnsupportedFlavorException.
		return null;
	}
}
