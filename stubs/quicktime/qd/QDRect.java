// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a rectangle.
package quicktime.qd;

public class QDRect {

	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public QDRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getWidthF() {
		return width;
	}

	public float getHeightF() {
		return height;
	}

	public String toString() {
		return "QDRect[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
	}
}
