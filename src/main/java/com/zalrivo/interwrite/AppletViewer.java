/*
 * Opens a dialog that loads an applet class from a local directory and runs it with an
 * AppletAdapter as its stub and context. The constructor sizes the dialog, loads and instantiates
 * the class through a new URL class loader, then attaches the stub, shows the dialog and calls
 * init and start in that order. Closing the window stops and destroys the applet and clears this
 * viewer's slot at arrayIndex in the shared Constants.interwrite.Applets array.
 */
package com.zalrivo.interwrite;

import java.applet.Applet;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class AppletViewer extends JDialog implements WindowListener{

	
	private Class appClass = null;

	private Applet applet = null;

	// The applet's class name, possibly ending in .class
	private String appName = null;

	// The applet title, appName without the .class suffix
	private String appTitle = null;

	// The name of the applet's archive
	private String appArchive = null;

	private AppletAdapter adapter = null;
	
	private String appletDir;
	
	public ParseHTML parent = null;
	
	public int arrayIndex = 0;
	
	private static Logger logger = Logger.getLogger(AppletViewer.class);
	

	AppletViewer(JFrame frame, String anAppletDir, String aClass,
			String anArchive, int width, int height, ArrayList applParams,
			ParseHTML aParent, int arrayIndx) {
		
		super(frame);
		setResizable(false);
		appName = aClass;
		appArchive = anArchive;
		parent = aParent;
		arrayIndex = arrayIndx;
		this.addWindowListener(this);
		// "Clock.class" gives the title "Clock" by dropping the last 6 characters; a name without
		// that suffix leaves appTitle null, so the dialog gets no title.
		if (appName.toLowerCase().endsWith(".class"))
			appTitle = appName.substring(0, appName.length() - 6);
		setTitle(appTitle);
		setSize(width, height);
		appletDir = anAppletDir;
		Container contPane = getContentPane();
		if (adapter == null)
			adapter = new AppletAdapter(appletDir, applParams);
		
		showStatus("Loading Applet " + appTitle);
		loadApplet(appName, appArchive, width, height);
		// A failed load leaves applet null; the dialog is still shown, but empty, and init and
		// start are skipped.
		if (applet == null) {
			this.setVisible(true);
			return;
			}
		// The stub is set before init so the applet can already read its parameters and code base
		// during init.
		applet.setStub(adapter);
		contPane.add(applet);
		this.setVisible(true);
		showStatus("Calling Applet init()");
		applet.init();
		showStatus("Calling Applet start()");
		applet.start();
		showStatus("Applet " + appTitle + " loaded");
	}

	/**
	 * Looks up className only under appletDir, after stripping a trailing .class. On any failure
	 * it logs, leaves applet as it was and returns before setting the size.
	 */
	void loadApplet(String className, String archive, final int width,
			final int height) {

		try {
			final String appletDirCopy = appletDir;
			final URL url = new File(appletDirCopy).toURL();
			ClassLoader acl = (ClassLoader) AccessController
					.doPrivileged(new PrivilegedAction<ClassLoader>() {
						public ClassLoader run() {
							return new URLClassLoader(new URL[] { url });
						}
					});
			
			if (className.toLowerCase().endsWith(".class"))
				className = className.substring(0, className.length() - 6);
			appClass = Class.forName(className, false, acl);
			applet = (Applet) appClass.newInstance();
		} catch (ClassNotFoundException e) {
			showStatus("Applet subclass " + className + " did not load");
			logger.error("loadApplet(): Applet subclass " + className + " did not load", e);
			return;
		} catch (Exception e) {
			showStatus("Applet " + className + " did not instantiate");
			logger.error("Applet " + className + " did not instantiate", e);
			return;
		}
		applet.setSize(width, height);
	}

	public void showStatus(String str) {
		
	}

	/**
	 * Stops the applet before destroying it, then disposes the dialog and nulls the shared array
	 * slot so it no longer refers to this viewer.
	 */
	public void windowClosing(WindowEvent e) {
		if (applet != null) {
			applet.stop();
			applet.destroy();
		}
		dispose();
		parent = null;
		Constants.interwrite.Applets[arrayIndex] = null;
		if (Constants.DEBUG)
			Constants.MSGWINDOW.writeMessage("Setting ParseHTML class to null");
		logger.debug("windowClosing(): Setting ParseHTML class to null");
	}

	/**
	 * Whenever this dialog is activated, the annotation's document toolbar is brought to the front
	 * and focus goes back to the annotation.
	 */
	public void windowActivated(WindowEvent e) {
		Constants.interwrite.annotation.documentToolbar.toFront();
		Constants.interwrite.annotation.requestFocus();
	}
	public void windowClosed(WindowEvent e) {
	
	}
	public void windowDeactivated(WindowEvent e) {
		
	}
	public void windowDeiconified(WindowEvent e) {
	
	}

	public void windowIconified(WindowEvent e) {
		
	}

	public void windowOpened(WindowEvent e) {
		
	}

}
