package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

// the splash screen class
public class SplashScreen extends JWindow {
	
	/**
	 * Log4j logger shared by all splash screens; the static block below also uses it.
	 */
	private static Logger logger = Logger.getLogger(SplashScreen.class);

	String EMPTY_STR = "";
	String currentVersion = EMPTY_STR;
	String version = EMPTY_STR;

	private static JLabel progressLbl;
	private Image image;
	private boolean paintCalled = false;
	/**
	 * Set by splash() and cleared only by disposeSplash(); while it is non-null, further splash()
	 * calls are ignored.
	 */
	private static SplashScreen instance;

	static {
		try {
			// Set in the static block so it runs before any window of this class is built.
			System.setProperty("swing.noxp", "true");
			UIManager.LookAndFeelInfo[] lookAndFeelInfo = UIManager
					.getInstalledLookAndFeels();

			for (int i = 0; i < lookAndFeelInfo.length; i++) {
			}


			// If this fails, the error is only logged and the splash still shows with the default
			// look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		} catch (Exception e) {
			logger.error("SplashScreen: Unable to set look and feel and exception is ", e);
		}
	}

	/**
	 * Constructor
	 */
	private SplashScreen(Frame f, Image image) {
		// The window is owned by a hidden Frame, so disposeSplash() can dispose the owner and with
		// it this window.
		super(f);

		this.image = image;

		// need to make sure the image is loaded
		MediaTracker tracker = new MediaTracker(this);
		// The image's width and height must be known before pack() and the centering below, or the
		// label has no usable size.
		tracker.addImage(image, 0);
		
		try {
			// wait for the image to load
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// An interrupted wait is only logged; construction continues with the image possibly
			// not fully loaded.
			logger.error("SplashScreen(): Error is ", e);
		}

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		version = "Version:";

		// get the image icon
		JLabel label = createImageLabel(new StringBuffer().toString());
		contentPane.add(label, BorderLayout.CENTER);
		contentPane.add(createProgressLabel(), BorderLayout.SOUTH);

		// put the splash window in the center of the screen
		pack();
		Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dim = label.getPreferredSize();
		// Centers on the primary screen, e.g. screen 1280x1024 and label 400x300 give location
		// (440, 362).
		setLocation(d1.width / 2 - dim.width / 2, d1.height / 2 - dim.height
				/ 2);
		
		// now add the mouse listener for closing the window
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// notifyAll() needs this window's monitor, or it throws
				// IllegalMonitorStateException; it wakes any thread waiting on the splash.
				synchronized (SplashScreen.this) {
					paintCalled = true;
					SplashScreen.this.notifyAll();
				}
				// This disposes only the window; instance stays set, so isRunning() stays true
				// until disposeSplash().
				dispose();
			}
		});
		logger.debug("SplashScreen(): Done! ");
	} // the end of SplashScreen()

	// The component for the splash screen
	private class TextLabel extends JLabel {
		private final Font font;
		private final String currentVersionMsg;

		public TextLabel(Icon icon, Font font, String currentVersionMsg) {
			super(icon);
			this.font = font;
			this.currentVersionMsg = currentVersionMsg;
		}

		public void paint(Graphics graphics) {
			super.paint(graphics);
			Graphics2D g2d = (Graphics2D) graphics;
			g2d
					.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setFont(font);

			// draw the selected image
			int labelWidth = this.getWidth();
			int labelHeight = this.getHeight();
			// getWidth/getHeight return -1 while the size is unknown; the constructor's
			// MediaTracker wait makes it known here.
			int imageWidth = SplashScreen.this.image.getWidth(this);
			int imageHeight = SplashScreen.this.image.getHeight(this);

			// Centers the image in the label, e.g. label 500 wide and image 400 wide give x = 50.
			int imageX = (labelWidth - imageWidth) / 2;
			int imageY = (labelHeight - imageHeight) / 2;

			g2d.drawImage(SplashScreen.this.image, imageX, imageY, this);

			// now draw the current version number
			g2d.drawString(currentVersionMsg, imageX, 55);

		} // the end of paint()
		
	} // the end of inner class TextLabel
	

	private JLabel createImageLabel(String currentVersionMsg) {
		// The font comes from the current look and feel's label font, made bold and 14 point.
		Font font = ((Font) javax.swing.UIManager.get("Label.font"))
				.deriveFont(Font.BOLD).deriveFont(14.0f);
		TextLabel result = new TextLabel(new ImageIcon(this.image), font, currentVersionMsg);
		result.setLocation(0, 0);
		return result;
	} // the end of createImageLabel()
	
	/**
	 * Static method to display the splash screen
	 */
	public static void splash(Image image) {
		// Only the first call with a non-null image creates a window; a null image is ignored.
		if (instance == null && image != null) {
			Frame f = new Frame();
			instance = new SplashScreen(f, image);
			instance.show();
		}
	} // the end of splash()

	/**
	 * Static method to display the splash screen
	 */
	public static void splash(URL url) {
		if (url != null) {
			// createImage returns before loading finishes; the constructor waits for the load.
			splash(Toolkit.getDefaultToolkit().createImage(url));
		}
	} // the end of splash()

	public static void setProgressLabel(String label) {
		// Ignored unless a splash exists and is visible; the text is indented by three spaces.
		if (instance != null && instance.isVisible())
			progressLbl.setText("   " + label);
	} // the end of setProgressLabel()

	private JLabel createProgressLabel() {
		progressLbl = new JLabel();
		// Black border 3 pixels wide on the left, bottom and right, with no top edge.
		progressLbl.setBorder(new MatteBorder(0,3,3,3, Color.black));
		progressLbl.setHorizontalTextPosition(SwingConstants.LEFT);
		progressLbl.setFont(progressLbl.getFont().deriveFont(Font.BOLD)
				.deriveFont(12.0f));
		return progressLbl;
	} // the end of createProgressLabel()

	public static void disposeSplash() {
		if (instance != null) {
			// Disposing the owner Frame also disposes the owned splash window; clearing instance
			// lets splash() show a new one.
			instance.getOwner().dispose();
			instance = null;
		}
	} // the end of disposeSplash()

	public static boolean isRunning() {
		return instance != null;
	}// the end of isRunning()

	// using reflection, launch the main program
	public static void invokeMain(String className, String args[]) {
		try {
			// main is static, so invoke() gets a null receiver. args is wrapped in an Object[] so
			// the array is passed as the single parameter.
			Class c = Class.forName(className);
			Method m = c.getMethod("main", new Class[] { String[].class });
			m.invoke(null, new Object[] { args });

		} catch (Exception e) {
			// Any failure, including an exception thrown by main itself, is logged and not
			// rethrown.
			InternalError err = new InternalError(
					"Failed to invoke main method");
			err.initCause(e);
			logger.error("invokeMain(): Exception = ", err);
		}
	} // the end of invokeMain()

} // the end of class SplashScreen
