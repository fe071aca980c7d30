package com.zalrivo.interwrite.devicemanager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads messages from and sends messages to the device manager.
 */
public class DeviceManagerIO {
	private OutputStream out;
	private DataInputStream dataIn;
	private byte[] inputMessageDataBuffer = new byte[0];

	public DeviceManagerIO(OutputStream output, InputStream input) {
		dataIn = new DataInputStream(new BufferedInputStream(input));
		out = output;
	}

	/**
	 * Get the message sent from deviceManager
	 */
	public DeviceManagerMessage getMessage() {

		DeviceManagerMessage message = new DeviceManagerMessage();
		int messageID;
		int messageSize;
		try {

			// Returns an empty message when fewer than 8 bytes are buffered, so callers poll. Once
			// a header is read, readFully blocks until the whole body arrives.
			if (dataIn.available() >= 8) {
				// Read the message type (DEVICE_MANAGER_MESSAGES)
				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				dataIn.readFully(buffer.array());
				messageID = buffer.getInt();
				
				if(DEVICE_MANAGER_MESSAGE_ID.isValidMessageID(messageID)) {
					// Read the message size
					messageSize = buffer.getInt();
					
					// Read the message
					if (messageSize >= 0 && messageSize <= Runtime.getRuntime().freeMemory()/2) {
						inputMessageDataBuffer = new byte[messageSize];
						dataIn.readFully(inputMessageDataBuffer);
						message.setMessageId(messageID);
						message.setMessageSize(messageSize);
						message.setMessage(inputMessageDataBuffer);
					} else {
						// If we can't allocate the buffer for the message, then
						// let's get rid of the memory in the pipe so we can
						// reduce the chances of pulling in garbage data.
						dataIn.skip(dataIn.available());
					}
				} else {
					dataIn.skip(dataIn.available());					
				}
			}
		} catch (Exception e) {
			// An error occurred.
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * The body of the last accepted message, empty before the first. Each accepted message
	 * replaces it.
	 */
	public byte[] getMessageData() {
		return inputMessageDataBuffer;
	}

	/**
	 * Flushed at once so each message goes out without waiting for more.
	 */
	public void sendMessage(byte[] msg) throws IOException {
		out.write(msg);
		out.flush();
	}

	/**
	 * Close streams.
	 */
	public void close() throws IOException {

		if (dataIn != null)
			dataIn.close();
		if (out != null)
			out.close();
	}
}
