// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a movie's play controls. Only the framework makes controllers, so none exists here.
package quicktime.std.movies;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;

public class MovieController extends QTObject {

	private MovieController() {
	}

	private static StdQTException absent() {
		return new StdQTException("QuickTime is not available");
	}

	/**
	 * Every method of this stub throws StdQTException, whereas in QuickTime for Java they act on a
	 * live controller.
	 */
	public Movie getMovie() throws QTException {
		throw absent();
	}

	public QDRect getBounds() throws StdQTException {
		throw absent();
	}

	public QDGraphics getPort() throws StdQTException {
		throw absent();
	}

	public void setKeysEnabled(boolean enabled) throws StdQTException {
		throw absent();
	}

	public void key(int key, int modifiers) throws StdQTException {
		throw absent();
	}

	public void click(QDPoint where, int modifiers) throws StdQTException {
		throw absent();
	}

	public void invalidate(QDGraphics port, Region invalidRgn) throws StdQTException {
		throw absent();
	}

	public void idle() throws StdQTException {
		throw absent();
	}

	public void draw() throws StdQTException {
		throw absent();
	}
}
