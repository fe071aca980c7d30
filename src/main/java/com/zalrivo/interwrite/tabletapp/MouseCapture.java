/*
 * Holds the tablet's mouse messages in one queue that is filled from outside through
 * addToEventQueue. A 5 ms timer started by run() drains the queue while capture is on. Each
 * message is replayed as a Robot press, release or move. While capture is off, messages stay
 * queued, and getTabletMouseDataQueue lets other code take them.
 */
package com.zalrivo.interwrite.tabletapp;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues the tablet's mouse commands. While capture is set (the tablet drives the desktop) a timer
 * plays them on the screen with a Robot; otherwise (multi-user mode) the hijacked-device producer
 * takes them from the queue as one pen's stream.
 */
public class MouseCapture implements Runnable {
	/**
	 * A concurrent queue, so one thread can add while the timer thread polls, without locking.
	 */
	private final ConcurrentLinkedQueue<TabletMessage> tabletMouseDataQueue = new ConcurrentLinkedQueue<TabletMessage>();
	private Timer timer = null;
	private MouseCaptureTimerTask mouseCaptureTimerTask = null;
	/**
	 * Volatile, so a change made on another thread is seen by the next timer run.
	 */
	private volatile boolean mouseCapture = false;
	/**
	 * Holds the button mask of the last press, or 0 when none is held. A release frees that
	 * button, whatever button the release message names.
	 */
	private int pressedButton = 0;

	public void setMouseCapture(boolean capture) {
		this.mouseCapture = capture;
	}

	public void run() {
		mouseCaptureTimerTask = new MouseCaptureTimerTask();
		timer = new Timer();
		// The first run comes after 10 ms, then one every 5 ms. Each run empties the queue while
		// capture stays on.
		timer.schedule(mouseCaptureTimerTask, 10, 5);
	}

	public Timer getTimer() {
		return timer;
	}

	public TimerTask getTimerTask() {
		return mouseCaptureTimerTask;
	}

	public void addToEventQueue(TabletMessage message) {
		tabletMouseDataQueue.add(message);
	}

	public ConcurrentLinkedQueue<TabletMessage> getTabletMouseDataQueue() {
		return tabletMouseDataQueue;
	}

	private class MouseCaptureTimerTask extends TimerTask {
		public void run() {
			TabletMessage message;
			// Capture is checked before every poll, so turning it off stops playback within a
			// batch and leaves the rest queued.
			while (mouseCapture && (message = tabletMouseDataQueue.poll()) != null) {
				playMouseCommand(message);
			}
		}
	}

	private void playMouseCommand(TabletMessage message) {
		Robot robot = TabletUtility.getRobot();
		if (robot == null) {
			// The message has already been polled, so without a Robot it is dropped.
			return;
		}
		// own buffer: TabletUtility.processBytes shares one buffer with the input thread
		ByteBuffer bb = ByteBuffer.wrap(message.getMessage()).order(ByteOrder.LITTLE_ENDIAN);
		// The message is read as four little-endian ints: command, button, x and y. A button value
		// of 3 maps to the right button; any other value maps to the left.
		int command = bb.getInt();
		int button = bb.getInt() == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		int x = bb.getInt();
		int y = bb.getInt();
		if (command == TabletMouseCommands.MOUSE_PRESS.getMouseCommand()) {
			robot.mouseMove(x, y);
			robot.mousePress(button);
			pressedButton = button;
		} else if (command == TabletMouseCommands.MOUSE_RELEASE.getMouseCommand()) {
			robot.mouseMove(x, y);
			// A release with no recorded press only moves the pointer.
			if (pressedButton != 0) {
				robot.mouseRelease(pressedButton);
				pressedButton = 0;
			}
		} else if (command == TabletMouseCommands.MOUSE_MOVE.getMouseCommand()
				|| command == TabletMouseCommands.MOUSE_DRAG.getMouseCommand()) {
			// Any other command is removed from the queue and ignored.
			robot.mouseMove(x, y);
		}
	}
}
