// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): the framework session; no session is ever opened here.
package quicktime;

import java.util.ArrayList;
import java.util.List;

public final class QTSession {

	/** Operating system codes for isCurrentOS. */
	private static final int kWin32 = 2;
	private static final int kMacOSX = 4;

	private static final List<Object> activeCanvases = new ArrayList<Object>();

	private QTSession() {
	}

	public static boolean isCurrentOS(int os) {
		String name = System.getProperty("os.name", "");
		if (name.startsWith("Mac OS X"))
			return os == kMacOSX;
		if (name.startsWith("Windows"))
			return os == kWin32;
		return false;
	}

	/**
	 * @return the Java version as 0x01mmmm, e.g. 0x010004 for 1.4 and 0x010011 for 17
	 */
	public static int getJavaVersion() {
		String spec = System.getProperty("java.specification.version", "1.0");
		if (spec.startsWith("1."))
			spec = spec.substring(2);
		return 0x010000 | Integer.parseInt(spec);
	}

	/**
	 * The framework is not present, so no session is open.
	 */
	public static boolean isInitialized() {
		// Always false in this stub, unlike QuickTime for Java, where this turns true once
		// QTSession.open has succeeded.
		return false;
	}

	public static void addActiveCanvas(Object canvas) {
		synchronized (activeCanvases) {
			activeCanvases.add(canvas);
		}
	}

	public static void removeActiveCanvas(Object canvas) {
		synchronized (activeCanvases) {
			activeCanvases.remove(canvas);
		}
	}
}
