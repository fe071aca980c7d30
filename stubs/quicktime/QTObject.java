// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an object the framework holds, known to native code by its ID.
package quicktime;

public class QTObject {

	private static int lastID = 0;

	private final int id;

	protected QTObject() {
		synchronized (QTObject.class) {
			id = ++lastID;
		}
	}

	/**
	 * @return the object's ID, 0 for null
	 */
	public static final int ID(QTObject obj) {
		return (obj == null) ? 0 : obj.id;
	}
}
