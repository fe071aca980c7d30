/*
 * Sends the screen to one tablet connection. run() starts a timer that fires every
 * TabletUtility.getScreencaptureDelay() ms. Each tick, while capture is set, it grabs
 * TabletUtility.getRectangle(), encodes it, and passes the frame to the handler's sendMessage.
 * setScreenCapture switches frames on and off without stopping the timer.
 */
package com.zalrivo.interwrite.tabletapp;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * While capture is set, grabs the screen every TabletUtility.getScreencaptureDelay() ms and sends
 * it to the tablet as a QuickLZ-packed JPEG frame.
 */
public class ScreenCapture implements Runnable {
	private static Logger logger = Logger.getLogger(ScreenCapture.class);
	private TabletAppIOHandler tabletAppIOHandler;
	private Timer timer = null;
	private ScreenCaptureTimerTask screenCaptureTimerTask = null;
	/**
	 * Volatile, so a switch from the input side takes effect on the next tick of the timer thread.
	 */
	private volatile boolean screenCapture = false;

	public ScreenCapture(TabletAppIOHandler tabletAppIOHandler) {
		this.tabletAppIOHandler = tabletAppIOHandler;
	}

	public void setScreenCapture(boolean capture) {
		this.screenCapture = capture;
	}

	public void run() {
		screenCaptureTimerTask = new ScreenCaptureTimerTask();
		timer = new Timer();
		// The first frame comes after 100 ms. The delay is read once here, so a later change to it
		// does not alter the period.
		timer.schedule(screenCaptureTimerTask, 100, TabletUtility.getScreencaptureDelay());
	}

	public Timer getTimer() {
		return timer;
	}

	public TimerTask getTimerTask() {
		return screenCaptureTimerTask;
	}

	private class ScreenCaptureTimerTask extends TimerTask {
		public void run() {
			// While capture is off, the timer keeps firing and each tick does nothing.
			if (screenCapture) {
				processScreenCapture();
			}
		}
	}

	private void processScreenCapture() {
		Robot robot = TabletUtility.getRobot();
		if (robot == null) {
			// Without a Robot the frame is skipped, and the next tick tries again.
			return;
		}
		try {
			// The rectangle's width and height are sent with the frame, so the tablet receives the
			// size of this exact grab.
			Rectangle rectangle = TabletUtility.getRectangle();
			BufferedImage image = robot.createScreenCapture(rectangle);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TabletUtility.convertBufferedToByteArray(image, out);
			tabletAppIOHandler.sendMessage(TabletUtility.getBufferedScreenResponse(out, rectangle.width, rectangle.height));
			// Runs only after a successful send, releasing the image's resources before the next
			// tick.
			image.flush();
		} catch (Exception e) {
			// Any failure costs only this frame; the timer goes on.
			logger.error("Exception " + e.getMessage());
		}
	}
}
