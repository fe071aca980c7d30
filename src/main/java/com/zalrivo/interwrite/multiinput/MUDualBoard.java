/*
 * Models a board as a primary device plus a second MUDevice. The board forwards naming, mode
 * changes, initialization, event processing and closing to the second device, each after doing its
 * own part. Hijacking the board also sends the request for the second stream. The answer's port is
 * passed to initializeSecondaryMouseInputProducer, which starts that pen's reader.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;

import java.awt.Rectangle;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A board with two pens (dual schoolboard, touchboard). The second pen is a device of its own
 * (id = board id + SECONDARY_ID_OFFSET, the id its packets carry) that shares the board's area but
 * has its own colour, toolbar and strokes. Its stream is asked for with
 * SECONDARY_DEVICE_ID_REQUEST [-1, board id]; the device manager answers [board id, port].
 */
public class MUDualBoard extends MUDevice {

	private static final Logger logger = Logger.getLogger(MUDualBoard.class);

	/** Added to the board id to give the id of the second pen. */
	public static final int SECONDARY_ID_OFFSET = 1000;

	/**
	 * Created once in the constructor and never reassigned, so the forwarding methods use it
	 * without a null check.
	 */
	private MUDevice secondaryInput;

	public MUDualBoard(MUDeviceProperties properties) {
		super(properties);
		// The copy keeps every property of the board except the id and name set next. For example,
		// board id 5 gives a second pen with id 1005.
		MUDeviceProperties secondary = MUDeviceProperties.duplicateInstance(properties);
		secondary.setID(properties.getID() + SECONDARY_ID_OFFSET);
		secondary.setName(properties.getName() + " 2");
		secondaryInput = new MUDevice(secondary);
	}

	public MUDevice getSecondaryInput() {
		return secondaryInput;
	}

	public void setName(String name) {
		super.setName(name);
		// Keeps the second pen's name in step, so renaming to "Board" gives "Board 2".
		secondaryInput.setName(name + " 2");
	}

	public void setDeviceInMUMode(boolean inMUMode) {
		super.setDeviceInMUMode(inMUMode);
		secondaryInput.setDeviceInMUMode(inMUMode);
	}

	/**
	 * The second pen takes its colour from the other end of the pool (the devices of a session take
	 * theirs from the start) and the same area.
	 */
	public void initializeActiveDevice(int colorIndex, Rectangle area) {
		super.initializeActiveDevice(colorIndex, area);
		int last = DEFAULT_COLOR_POOL.size() - 1;
		// Mirrors the board's colour index in the pool. With a pool of 8 colours, last is 7, so a
		// board colour at index 2 gives the second pen index 5.
		secondaryInput.initializeActiveDevice(last - DEFAULT_COLOR_POOL.getColorIndex(getDeviceColor()), area);
		// the second pen's toolbar goes to the area's top-right corner
		MUDeviceToolbar bar = secondaryInput.getToolbar();
		// Moves the toolbar right by the area width minus the toolbar width. For a toolbar at x
		// 100 with width 40 in an area 800 wide, the new x is 860.
		bar.setLocation(bar.getX() + area.width - bar.getWidth(), bar.getY());
	}

	public void requestHijack() {
		super.requestHijack();
		try {
			// Sent after the board's own hijack request. A send failure is only logged, so the
			// board stays hijacked without a second stream.
			DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildCommandMessage(
					DEVICE_MANAGER_MESSAGE_ID.SECONDARY_DEVICE_ID_REQUEST.getMessageID(), -1, getID()));
		} catch (IOException e) {
			logger.error("requestHijack(): ", e);
		}
	}

	/**
	 * Starts reading the second pen's stream from the port the device manager gave.
	 */
	public void initializeSecondaryMouseInputProducer(int port) {
		// Must come after initializeActiveDevice, since it acts on the second pen set up there.
		secondaryInput.initializeMouseInputProducer(port);
	}

	/**
	 * The device manager takes both streams back on the board's release; the second pen's reader
	 * ends with close().
	 */
	public void releaseHijack() {
		super.releaseHijack();
	}

	public void close() {
		// The board closes first, then the second pen.
		super.close();
		secondaryInput.close();
	}

	public void processEvent() {
		// Each round handles the board's pending events before the second pen's.
		super.processEvent();
		secondaryInput.processEvent();
	}
}
