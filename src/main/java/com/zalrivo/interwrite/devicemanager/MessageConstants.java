/*
 * Holds fixed byte sizes for device manager messages. MESSAGE_HEADER_SIZE matches MessageHeader's
 * two 4-byte ints, and MOUSE_DATA_PACKET_SIZE matches MouseDataPacket's ten 4-byte ints (40). Each
 * constant must stay in step with the class that uses it.
 */
package com.zalrivo.interwrite.devicemanager;

public class MessageConstants {

	private MessageConstants() {
		// Lets prevent external instancing.  The class is a pure constants class.
		
	}
	public static final int MESSAGE_HEADER_SIZE = 8;
	public static final int BATTERY_STATUS_PACKET_SIZE = 8; 	// 2 ints
	public static final int DATA_PACKET_MESSAGE_SIZE = 256;
	public static final int LOG_DATA_PACKET_SIZE = 268;
	public static final int STATUS_DATA_PACKET_SIZE = 612;
	public static final int PREFERENCES_DATA_PACKET_SIZE = 16;
	public static final int MENU_KEY_DATA_PACKET_SIZE = 268;
	
	public static final int BT_DISCOVER_PACKET_SIZE = 64;
	public static final int NAME_SIZE = 32;
	public static final int MOUSE_DATA_PACKET_SIZE = 40;
	public static final int RAW_DATA_MIN_BUFFER_SIZE = 12;
	
}
