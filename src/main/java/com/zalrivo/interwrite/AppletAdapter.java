/*
 * Lets an applet run inside a Swing panel by acting as both its stub and its context. The code
 * base comes from a local directory and parameters from a flat list of name and value pairs. Most
 * context services do nothing or return empty results: status text is dropped, other applets are
 * never listed, and documents are opened only on Mac.
 */
package com.zalrivo.interwrite;

import com.apple.mrj.MRJFileUtils;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Label;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AppletAdapter extends JPanel implements AppletStub, AppletContext {

	private Label status = null;

	private String appletDir;
	private ArrayList appletParams;
	
	private static final Logger logger = Logger.getLogger(AppletAdapter.class);

	AppletAdapter(String anAppletDir, ArrayList applParams) {

		appletDir = anAppletDir;
		appletParams = applParams;
		this.setVisible(true);
		logger.debug("AppletAdapter(): Construct the GUI for an Applet Status window");

	}

	public final void setStream(String key, InputStream stream) {
	}

	public final Iterator getStreamKeys() {
		return null;
	}

	public final InputStream getStream(String key) {
		return null;
	}

	public final void setStatus(String msg) {
	}

	public void appletResize(int width, int height) {
		setSize(width, height);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * Turns the applet directory path into a file URL; if that conversion throws, the error is
	 * logged and null is returned.
	 */
	public URL getCodeBase() {

		URL codeBase = null;
		try {
			codeBase = new File(appletDir).toURL();
		} catch (Exception e) {
			logger.error("getCodeBase(): Exception is : ", e);
		}

		return codeBase;

	}

	public URL getDocumentBase() {
		// Resolves to this class's own package directory on the class path, not to the applet
		// directory.
		return getClass().getResource(".");
	}

	/**
	 * Matching ignores case and the first match wins, so with entries "width", "300" a request for
	 * "WIDTH" returns "300"; an unmatched name gives null.
	 */
	public String getParameter(String name) {
		if (Constants.DEBUG)
			Constants.MSGWINDOW.writeMessage("getParameter: " + name);
		logger.debug("getParameter(): name= " + name);

		// Parameters are stored as alternating name, value entries
		for (int i = 0; i < appletParams.size(); i += 2) {
			if (((String) appletParams.get(i)).compareToIgnoreCase(name) == 0)
				return (String) appletParams.get(i + 1);
		}
		return null;
	}

	public boolean isActive() {
		return true;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		// Always empty, so callers never see any other applets.
		class AppletLister implements Enumeration {
			public boolean hasMoreElements() {
				return false;
			}

			public Object nextElement() {
				return null;
			}
		}
		return (Enumeration) new AppletLister();
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return getToolkit().getImage(url);
	}

	public void showDocument(URL url) {
		return;
	}

	/**
	 * The target is ignored; the URL is opened only when Constants.MAC is set, an open failure is
	 * only logged, and on other systems nothing happens.
	 */
	public void showDocument(URL url, String target) {
		if (url == null)
			return;
		String location = url.toString();

		if (Constants.MAC)
			try {
				if (location != null)
					MRJFileUtils.openURL(location);
			} catch (IOException e) {
				logger.error("showDocument(): ", e);
			}
		return;
	}

	public void showStatus(String msg) {
		if (msg == null)
			msg = "";
	}
	
	
}
