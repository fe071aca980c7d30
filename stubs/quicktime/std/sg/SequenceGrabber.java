// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a capture (sequence grabber) component. Only the framework makes grabbers, so none exists here.
package quicktime.std.sg;

import quicktime.QTObject;

public class SequenceGrabber extends QTObject {

	private SequenceGrabber() {
	}
}
