// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an error the framework reports.
package quicktime;

public class QTException extends Exception {

	public QTException(String message) {
		super(message);
	}
}
