/*
 * Gives each authentication outcome the int written into the answer's status field.
 */
package com.zalrivo.interwrite.tabletapp;

/**
 * Status sent in the answer to TABLET_AUTHENTICATE.
 */
public enum TABLET_AUTH_STATUS_ID {
	AUTHENTICATION_SUCCESS(0),
	AUTHENTICATION_FAILURE(1),
	INSUFFICIENT_LICENSE(2),
	BLOCK_CONNECTION(3),
	EXISTS_ACTIVE_SESSION(4);

	/**
	 * getMessageID returns this fixed number, for example 2 for INSUFFICIENT_LICENSE.
	 */
	private int messageID;

	TABLET_AUTH_STATUS_ID(int mID) {
		messageID = mID;
	}

	public int getMessageID() {
		return messageID;
	}
}
