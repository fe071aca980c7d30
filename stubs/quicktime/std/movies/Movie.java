// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a movie. Only the framework makes movies, so none exists here.
package quicktime.std.movies;

import quicktime.QTObject;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class Movie extends QTObject {

	private Movie() {
	}

	private static StdQTException absent() {
		return new StdQTException("QuickTime is not available");
	}

	/**
	 * Always throws here, as do setRate and stop, whereas QuickTime for Java returns the movie's
	 * bounds.
	 */
	public QDRect getBounds() throws StdQTException {
		throw absent();
	}

	public void setRate(float rate) throws StdQTException {
		throw absent();
	}

	public void stop() throws StdQTException {
		throw absent();
	}
}
