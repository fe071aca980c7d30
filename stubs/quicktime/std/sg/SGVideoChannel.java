// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a video capture channel. Only the framework makes channels, so none exists here.
package quicktime.std.sg;

import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class SGVideoChannel extends QTObject {

	private SGVideoChannel() {
	}

	private static StdQTException absent() {
		return new StdQTException("QuickTime is not available");
	}

	public QDRect getBounds() throws StdQTException {
		throw absent();
	}

	/**
	 * Throws the unchecked QTRuntimeException here, whereas QuickTime for Java returns the
	 * channel's grabber.
	 */
	public SequenceGrabber getSequenceGrabber() {
		throw new QTRuntimeException(absent());
	}
}
