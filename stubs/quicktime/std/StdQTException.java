// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an error from the standard toolbox calls.
package quicktime.std;

import quicktime.QTException;

public class StdQTException extends QTException {

	public StdQTException(String message) {
		super(message);
	}
}
