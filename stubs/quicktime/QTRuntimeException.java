// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an unchecked framework error.
package quicktime;

public class QTRuntimeException extends RuntimeException {

	public QTRuntimeException(String message) {
		super(message);
	}

	public QTRuntimeException(QTException cause) {
		super(cause.getMessage(), cause);
	}

	/**
	 * No handler can be installed here, so the exception is thrown.
	 */
	public static void handleOrThrow(QTRuntimeException e, Object source, String method) {
		throw e;
	}
}
