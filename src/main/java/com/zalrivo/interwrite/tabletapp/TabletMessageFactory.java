/*
 * Builds outgoing tablet protocol frames. Each public builder fills a message object or raw bytes
 * and passes the serialized payload to buildMessage, which prepends a MessageHeader carrying the
 * message id and payload length. All methods are static and the constructor is private, so the
 * class is never instantiated.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.devicemanager.MessageHeader;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

public class TabletMessageFactory {
	
	private static Logger logger = Logger.getLogger(TabletMessageFactory.class);
	private TabletMessageFactory() {

	}
	/**
	 * The second argument is named password, but the input processor passes
	 * TabletUtility.getNetworkParams(2) here.
	 */
	public static byte[] buildAuthenticationMessage(int status, String password) {
		
		AuthenticationResMessage authResMessage = new AuthenticationResMessage();
		authResMessage.setStatus(status);
		authResMessage.setPassword(password);
		return buildMessage(TABLET_MESSAGE_ID.TABLET_AUTHENTICATE.getMessageID(), authResMessage.toByteArray());
	}
	
	
	/**
	 * Sends an authentication reply whose status and password keep AuthenticationResMessage's
	 * default values.
	 */
	public static byte[] buildFailureAuthenticationMessage() {
		AuthenticationResMessage authResMessage = new AuthenticationResMessage();
		return buildMessage(TABLET_MESSAGE_ID.TABLET_AUTHENTICATE.getMessageID(), authResMessage.toByteArray());
	}

	public static byte[] buildScreenDataMessage() {

		ScreenDataMessage screenDataMessage = new ScreenDataMessage();
		Rectangle displayRect = TabletUtility.getRectangle();
		screenDataMessage.setWidth((int) displayRect.getWidth());
		screenDataMessage.setHeight((int) displayRect.getHeight());
		return buildMessage(TABLET_MESSAGE_ID.TABLET_SCREENDATA.getMessageID(), screenDataMessage.toByteArray());
	}

	/**
	 * Width and height describe the captured image, while minX and minY are always 0 and maxX and
	 * maxY come from the capture rectangle. MU mode is encoded as 1 or 0, and the compressed
	 * length is taken from bufferedData.length.
	 */
	public static byte[] buildScreenCaptureDataMessage(int unCompressedLength, byte[] bufferedData, int width, int height) {
		ScreenDataMessage screenCaptureDataMessage = new ScreenDataMessage();
		Rectangle displayRect = TabletUtility.getRectangle();
		if (TabletUtility.isMuMode()) {
			screenCaptureDataMessage.setMuMode(1);
		} else {
			screenCaptureDataMessage.setMuMode(0);
		}
		screenCaptureDataMessage.setWidth(width);
		screenCaptureDataMessage.setHeight(height);
		screenCaptureDataMessage.setMinX(0);
		screenCaptureDataMessage.setMinY(0);
		screenCaptureDataMessage.setMaxX((int) displayRect.getWidth());
		screenCaptureDataMessage.setMaxY((int) displayRect.getHeight());
		screenCaptureDataMessage.setUnCompressedLength(unCompressedLength);
		screenCaptureDataMessage.setCompressedLength(bufferedData.length);
		screenCaptureDataMessage.setBufferedData(bufferedData);
		return buildMessage(TABLET_MESSAGE_ID.TABLET_SCREEN_CAPTURE_DATA.getMessageID(), screenCaptureDataMessage
				.toByteArray());
	}

	public static byte[] buildDisconnectDataMessage() {
		// The payload is the text DISCONNECT encoded with the platform default charset.
		return buildMessage(TABLET_MESSAGE_ID.TABLET_DISCONNECT.getMessageID(), "DISCONNECT".getBytes());
	}

	public static byte[] buildWSCommandMessage(int commandId) {
		// Uses little-endian order, the same order the input processor uses to read headers.
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);// 4 bytes allocation for
														// command id.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.putInt(commandId);
		return buildMessage(TABLET_MESSAGE_ID.TABLET_WORKSPACE_COMMAND.getMessageID(), byteBuffer.array());
	}

	/**
	 * Writes the header, then the payload, into one array; if writing fails, the error is logged
	 * and null is returned.
	 */
	private static byte[] buildMessage(int messageId, byte[] messageData) {

		MessageHeader messageHeader = new MessageHeader(messageId, messageData.length);
		byte[] messageData1 = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(messageHeader.toByteArray());
			bos.write(messageData);
			messageData1 = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			logger.error("Exception "+e.getMessage());
		}
		return messageData1;
	}
}
