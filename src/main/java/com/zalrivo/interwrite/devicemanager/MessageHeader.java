/*
 * Holds a message id and payload size and writes them as two little-endian ints into
 * MESSAGE_HEADER_SIZE bytes. For example, id 1 and size 32 become the bytes 01 00 00 00 20 00 00
 * 00.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MessageHeader {

	private int messageId;
	private int messageSize;
	
	public MessageHeader(int messageId, int messageSize) {
		this.messageId = messageId;
		this.messageSize = messageSize;
	}
	
	public int getMessageId() {
		return messageId;
	}
	
	public int getMessageSize() {
		return messageSize;
	}
	
	public byte[] toByteArray(){
		byte[] message = null;
		
		try {
			ByteBuffer bb = ByteBuffer.allocate(MessageConstants.MESSAGE_HEADER_SIZE);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.putInt(messageId);
			bb.putInt(messageSize);
			message = bb.array();
		} catch (Exception e) {
		}
		return message;
	}
}
