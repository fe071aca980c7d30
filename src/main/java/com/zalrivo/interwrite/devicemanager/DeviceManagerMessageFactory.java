/*
 * Builds framed byte messages for the device manager. Each public builder makes an optional
 * payload and passes it to buildMessage, which puts a header of message id and payload length in
 * front of it. Builders with no payload send a header-only frame whose size field is 0. Message
 * ids come from the statically imported DEVICE_MANAGER_MESSAGE_ID constants.
 */
package com.zalrivo.interwrite.devicemanager;

import static com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID.*;

import java.io.ByteArrayOutputStream;

public class DeviceManagerMessageFactory {
	
	private DeviceManagerMessageFactory() {
		//private constructor, should not be constructed, static factory
	}

	public static byte[] buildTabletInfoRequestMessage(int mouseID) {
		// The command slot is filled with -1, so the request carries only the mouse id in a
		// CommandMessage payload.
		return buildCommandMessage(TABLET_INFO.getMessageID(), -1, mouseID);
	}
	
	public static byte[] buildTabletStatusRequestMessage() {
		return buildMessage(TABLET_STATUS.getMessageID(), new byte[0]);
	}
	
	/**
	 * The flag picks which of two header-only messages is sent: true sends session started, false
	 * sends session stopped.
	 */
	public static byte[] buildMUSessionStatusMessage(boolean in) {
		byte[] output;
		if (in) {
			output = buildMessage(MU_SESSION_STARTED.getMessageID(), new byte[0]);
		} else {
			output = buildMessage(MU_SESSION_STOPPED.getMessageID(), new byte[0]);
		}
		return output;
	}
	
	public static byte[] buildCommandMessage(int id, int command, int mouseID) {
		return buildMessage(id, new CommandMessage(command, mouseID).toByteArray());
	}
	
	public static byte[] buildInitMessage() {
		InitMessage message = new InitMessage();
		
		return buildMessage(INIT.getMessageID(), message.toByteArray());
	}
	
	public static byte[] buildTabletClientConnectMessage(String osName, String tabletSize, String szVer) {
		
		TabletClientMessage message = new TabletClientMessage();
		message.setAppVersion(szVer);
		message.setOsVersion(osName);
		message.setTabletSize(tabletSize);
		
		return buildMessage(REMOTE_TABLET_CONNECT.getMessageID(), message.toByteArray());
		
	}
	
	public static byte[] buildTabletClientPenDownMessage() {
	
		
		return buildMessage(REMOTE_TABLET_PEN_DOWN.getMessageID(), new byte[0]);
		
	}
	
	public static byte[] buildTabletClientPenUpMessage() {
		
		
		return buildMessage(REMOTE_TABLET_PEN_UP.getMessageID(), new byte[0]);
		
	}
	
	public static byte[] buildTabletClientDisconnectMessage() {
	
		
		return buildMessage(REMOTE_TABLET_DISCONNECT.getMessageID(), new byte[0]);
		
	}
	
	public static byte[] buildLockAllPadsMessage() {
		
		return buildMessage(LOCKALL_PADS.getMessageID(), new byte[0]);
		
	}
	
	/**
	 * If an exception is thrown while writing, it is caught and message stays null, so the caller
	 * gets null instead of a frame.
	 */
	private static byte[] buildMessage(int id, byte[] msg) {
		// The size field counts only the payload, not the header. For example, an empty payload
		// gives an 8-byte frame whose size field is 0.
		MessageHeader header = new MessageHeader(id, msg.length);
		byte[] message = null;
		
		try {
			ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
			outBuffer.write(header.toByteArray());
			outBuffer.write(msg);
			
			message = outBuffer.toByteArray();
			
			outBuffer.close();
		} catch (Exception e) {
			e.toString();
			
		}
		
		return message;
	}
	
}
