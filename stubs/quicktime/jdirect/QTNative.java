// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): the lock shared with native code.
package quicktime.jdirect;

public class QTNative {

	public static final Object globalsLock = new Object();
}
