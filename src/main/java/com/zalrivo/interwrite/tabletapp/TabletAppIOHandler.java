/*
 * Ties one tablet socket to a pair of processors that share it, and holds the connection's state.
 * That state is the alive and active-user flags and the device id. Outgoing bytes from any thread
 * funnel through sendMessage to the output processor. disconnect() clears the flags, stops the
 * input side's timers, empties both processors and closes the socket.
 */
package com.zalrivo.interwrite.tabletapp;

import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * One connected tablet app: its socket with an input processor (requests in) and an output
 * processor (messages out).
 */
public class TabletAppIOHandler extends Thread {
	private static Logger logger = Logger.getLogger(TabletAppIOHandler.class);
	private Socket socket;
	private TabletInputProcessor inputProcessor;
	private TabletOutputProcessor outputProcessor;
	/**
	 * Both flags are volatile, so threads that poll them see disconnect() at once.
	 */
	private volatile boolean connAlive = true;
	private volatile boolean activeUser = false;
	/**
	 * Stays -1 until setDeviceId is called.
	 */
	private int deviceId = -1;

	public TabletAppIOHandler(Socket socket) {
		super("TabletAppIOHandler");
		this.socket = socket;
		// Both processors receive this handler, so they can reach its state and sendMessage.
		outputProcessor = new TabletOutputProcessor(socket, this);
		inputProcessor = new TabletInputProcessor(socket, this);
	}

	public TabletInputProcessor getInputProcessor() {
		return inputProcessor;
	}

	/**
	 * Synchronized, so frames from the capture timer and replies from input handling go to the
	 * output processor one at a time. A null array is ignored.
	 */
	public synchronized void sendMessage(byte[] messageData) {
		if (outputProcessor != null && messageData != null) {
			outputProcessor.sendMessage(messageData);
		}
	}

	public boolean isConnAlive() {
		return connAlive;
	}

	public void setConnLive(boolean connAlive) {
		this.connAlive = connAlive;
	}

	public boolean isActiveUser() {
		return activeUser;
	}

	public void setActiveUser(boolean activeUser) {
		this.activeUser = activeUser;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void disconnect() {
		// The flags are cleared first, so loops that check them stop while the rest is torn down.
		connAlive = false;
		activeUser = false;
		try {
			if (inputProcessor != null) {
				// Timers are stopped before the queues are cleared, so no tick refills them
				// afterwards.
				inputProcessor.stopTimerEvents();
				inputProcessor.clear();
			}
			if (outputProcessor != null) {
				outputProcessor.clear();
			}
			// The socket is closed last. A failure there is logged and the flags stay cleared.
			socket.close();
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
		}
	}
}
