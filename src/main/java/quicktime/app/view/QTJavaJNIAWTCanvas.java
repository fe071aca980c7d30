/*
 * Loads the QTJava native library during class initialisation, only when QTSession reports the
 * matching OS, and declares RemoveNewContext from it. For one Java version loading is direct;
 * otherwise it runs inside AccessController.doPrivileged, where an exception is printed rather
 * than failing initialisation.
 */
package quicktime.app.view;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTSession;

final class QTJavaJNIAWTCanvas
{
	static {
		if (QTSession.isCurrentOS(2))
		{
			if (QTSession.getJavaVersion() == 0x010001)
				System.loadLibrary("QTJava");
			else {
				// Load the library inside a privileged block
				class PrivelegedAction {
					void establish() {
						AccessController.doPrivileged(
						new PrivilegedAction() {
							public Object run() {
								try {
									System.out.println("QTJavaJNIAWTCanvas:System.loadLibrary");
									System.loadLibrary("QTJava");
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								return null;
							}
						}
						);
					}
				}
				PrivelegedAction privAction = new PrivelegedAction();
				privAction.establish();
			}
		}
	}

	static native void RemoveNewContext(Object inGWorld);
}
