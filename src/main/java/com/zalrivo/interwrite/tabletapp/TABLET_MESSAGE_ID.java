/*
 * Lists the tablet message ids with their numbers, 101 to 107. It also offers a check that an id
 * read from the wire is known before it is dispatched.
 */
package com.zalrivo.interwrite.tabletapp;

/**
 * All message ids exchanged with the tablet app. The frame header is the one of the device
 * manager messages (id and size, little-endian ints).
 */
public enum TABLET_MESSAGE_ID {
	// Client sends "password,osVersion,deviceOs,appVersion"; server answers with the status.
	TABLET_AUTHENTICATE(101),

	// Client asks for the screen size; server answers with it.
	TABLET_SCREENDATA(102),

	// Client asks for screen frames; server sends QuickLZ-packed JPEG frames.
	TABLET_SCREEN_CAPTURE_DATA(103),

	// Client asks to stop the screen frames.
	TABLET_STOP_SCREEN_CAPTURE_DATA(104),

	// A workspace command id, in both directions.
	TABLET_WORKSPACE_COMMAND(105),

	// Mouse command, button, x, y.
	TABLET_MOUSECOMMAND(106),

	// Server tells the client that it is disconnected.
	TABLET_DISCONNECT(107);

	/**
	 * This number, not the ordinal, is what appears in the frame header.
	 */
	private int messageID;

	TABLET_MESSAGE_ID(int mID) {
		messageID = mID;
	}

	public int getMessageID() {
		return messageID;
	}

	/**
	 * Scans all seven values: 106 gives true, while 100 and 108 give false.
	 */
	public static boolean isValidMessageID(int mID) {
		for (TABLET_MESSAGE_ID id : TABLET_MESSAGE_ID.values()) {
			if (id.getMessageID() == mID) {
				return true;
			}
		}
		return false;
	}
}
