/*
 * Packs a device id and a value into an eight-byte little-endian message, and reads fields back
 * out of received arrays: ints at offsets 0, 4 and 8, then raw bytes from offset 12 on. Each
 * static reader copies four bytes into a little-endian buffer before decoding, so the array must
 * reach the field's end offset.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Data Format:
 * +---------------------------------------------------------------------------
 * | Device Id |  Value | raw data id| raw data                               |
 * +---------------------------------------------------------------------------
 */
public class CommandMessage {
	private int deviceId, value;
	
	protected CommandMessage(int deviceId, int value) {
		this.deviceId = deviceId;
		this.value = value;
	}
	
	/**
	 * The result is always eight bytes, id first; deviceId 1 and value 258 give 01 00 00 00 02 01
	 * 00 00.
	 */
	public byte[] toByteArray() {
		byte[] bufferWrap = null;
		try {
			ByteBuffer buffer = ByteBuffer.allocate(8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			
			buffer.putInt(deviceId);
			buffer.putInt(value);

			bufferWrap = buffer.array();
		} catch(Exception e) {
			e.toString();
		}
		return bufferWrap;
	}

	/**
	 * An array shorter than four bytes makes the copy throw, and -1 is returned.
	 */
	public static int getDeviceId(byte[] data) {
		ByteBuffer buffer = null;
		int deviceId = -1;
		try {		
			buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			byte[] array = buffer.array();
			array[0] = data[0];
			array[1] = data[1];
			array[2] = data[2];
			array[3] = data[3];
			
			deviceId = buffer.getInt();
		} catch(Exception e) {
			e.toString();
		}
		return deviceId;
	}

	public static int getValue(byte[] data) {
		ByteBuffer buffer = null;
		int value = -1;
		try {		
			buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			byte[] array = buffer.array();
			array[0] = data[4];
			array[1] = data[5];
			array[2] = data[6];
			array[3] = data[7];
			
			value = buffer.getInt();
		} catch(Exception e) {
			e.toString();
		}
		return value;
	}
	
	public static int getRawDataId(byte[] data) {
		ByteBuffer buffer = null;
		int id = -1;
		try {		
			buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			byte[] array = buffer.array();
			array[0] = data[8];
			array[1] = data[9];
			array[2] = data[10];
			array[3] = data[11];
			
			id = buffer.getInt();
		} catch(Exception e) {
			e.toString();
		}
		return id;
	}
	
	/**
	 * Copies everything after the twelve-byte header, so a 20-byte message yields 8 bytes and a
	 * 12-byte one an empty array.
	 */
	public static byte[] getRawData(byte[] data) {
		ByteBuffer buffer = null;
		try {
			buffer = ByteBuffer.allocate(data.length - 12);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(data, 12, data.length-12);
		} catch(Exception e) {
			e.toString();
		}
		return buffer.array();
	}
    /**
     * Only the single byte at index 4 is read and sign-extended, so 0xFF gives -1; arrays of five
     * bytes or fewer also give -1.
     */
    public static int getDeviceIDFromAPIRequestMessage(byte[] data){
		if(data != null && data.length > 4)
			return (int)data[4];
		return -1;
    }
}
