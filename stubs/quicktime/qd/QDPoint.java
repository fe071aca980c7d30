// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a point.
package quicktime.qd;

public class QDPoint {

	private final int x;
	private final int y;

	public QDPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "QDPoint[x=" + x + ",y=" + y + "]";
	}
}
