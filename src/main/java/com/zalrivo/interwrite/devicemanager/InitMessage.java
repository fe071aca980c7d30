/*
 * Builds the 32-byte init payload: an identification string in the platform default charset, with
 * the rest of the buffer left zero-filled.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InitMessage {
	
	protected InitMessage() {
		
	}
	
	public byte[] toByteArray() {
		byte[] message = null;
		
		try {
			ByteBuffer bb = ByteBuffer.allocate(32);
			
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put("WorkspaceJava 5.0".getBytes());
			message = bb.array();
		} catch (Exception e) {
			e.toString();
			
		}
		
		return message;
	}
	
}
