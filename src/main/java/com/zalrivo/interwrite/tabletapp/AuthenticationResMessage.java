/*
 * Builds the byte form of the authentication answer: a status int followed by the raw text bytes,
 * with no length field.
 */
package com.zalrivo.interwrite.tabletapp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answer to the authentication request: the status as a little-endian int followed by the text
 * (the host name), laid out like the request.
 */
public class AuthenticationResMessage {
	/**
	 * An answer built without setStatus reports failure.
	 */
	private int status = TABLET_AUTH_STATUS_ID.AUTHENTICATION_FAILURE.getMessageID();
	private String password = "";

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPassword(String password) {
		// A null is turned into an empty string, so toByteArray always has text to encode.
		this.password = password == null ? "" : password;
	}

	public byte[] toByteArray() {
		// getBytes uses the platform charset, so the size follows the byte count, not the
		// character count. For example, 5 bytes of text give a 9-byte array.
		byte[] text = password.getBytes();
		ByteBuffer buf = ByteBuffer.allocate(4 + text.length);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(status);
		buf.put(text);
		// The buffer is sized exactly, so the whole backing array is the message.
		return buf.array();
	}
}
