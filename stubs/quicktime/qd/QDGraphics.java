// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a drawing port.
package quicktime.qd;

import quicktime.QTObject;

public class QDGraphics extends QTObject {

	/** The shared scratch port. */
	public static final QDGraphics scratch = new QDGraphics();

	private QDGraphics() {
	}
}
