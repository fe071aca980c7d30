// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an image importer. Only the framework makes importers, so none exists here.
package quicktime.std.image;

import quicktime.QTObject;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class GraphicsImporter extends QTObject {

	private GraphicsImporter() {
	}

	private static StdQTException absent() {
		return new StdQTException("QuickTime is not available");
	}

	/**
	 * Always throws in this stub, whereas QuickTime for Java returns the image's bounds.
	 */
	public QDRect getBoundsRect() throws StdQTException {
		throw absent();
	}
}
