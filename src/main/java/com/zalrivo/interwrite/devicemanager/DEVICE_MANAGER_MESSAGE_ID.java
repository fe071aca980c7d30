package com.zalrivo.interwrite.devicemanager;

/**
 * all possible message ids that can be exchanged in communicating to the device
 * manager.
 */
public enum DEVICE_MANAGER_MESSAGE_ID {
	// Sent to DM when the app starts.
	INIT(0), 

	// Contains the status of the tablets.
	TABLET_STATUS(1), 

	// Tablet information, sent once for each tablet.
	TABLET_INFO(2), 

	// Sent from deviceManager when a new tablet is connected.
	TABLET_CONNECT(3), 

	// Sent from deviceManager when a tablet is disconnected.
	TABLET_DISCONNECT(4), 

	// Sent from deviceManager when a tablet is removed.
	TABLET_DELETE(5), 

	/**
	 * Explicit IDs are not in declaration order (BEEP_DEVICE 7 follows 1002). Compare
	 * getMessageID(), never ordinal().
	 */
	DISCOVER(8), 

	// Locks all pads used with multipad.
	LOCKALL_PADS(13), 

	// Current locale of the machine
	LOCALE(17), 

	// Sent to Device Manager to give control of a particular device to
	// the app
	HIJACK(21), 

	// This command can be sent to Device Manager to perform specific operations
	// with a tablet
	TABLET_COMMAND(23), 

	// Request for the id of a secondary device that might need to also be opened.
	SECONDARY_DEVICE_ID_REQUEST(26), 

	// Sent from DeviceManager when properties of a device like orientation
	// changes
	TABLET_CHANGED(28), 

	// Causes DM to tell all devices that the app is closing.
	CLOSE_DEVICE(100), 

	// Causes DM to connect to the device specified
	CONNECT_BLUETOOTH_DEVICE(1002),

	// Causes the device to beep
	BEEP_DEVICE(7),

	// Tells DM to connect the soft touch device via IR
	CONNECT_IWDM(1004), 

	// Sent to open a device
	OPEN_DEVICE(1005),

	// Posted when a note is pasted into Notebook
	NOTE_PASTED(200),
	
	//Posted when a session of multi pad has started.
	MU_SESSION_STARTED(201),

	//Posted when a session of multi pad has stopped.
	MU_SESSION_STOPPED(202),
	
	// Sent from Device Manager when a remote device is connected to Host device.
	REMOTE_TABLET_CONNECT(50),
	
	// Sent from Device Manager when a remote tablet touch down.
	REMOTE_TABLET_PEN_DOWN(51),
	
	// Sent from Device Manager when a remote tablet touch up.
	REMOTE_TABLET_PEN_UP(52),
	
	// Sent from Device Manager when a remote device is disconnected from Host device.
	REMOTE_TABLET_DISCONNECT(53);	
	/**
	 * This number is what goes on the wire. Each must stay unique for lookups by value.
	 */
	private int messageID;

	DEVICE_MANAGER_MESSAGE_ID(int mID) {
		messageID = mID;
	}

	public int getMessageID() {
		return messageID;
	}

	/**
	 * Linear scan over all constants. DeviceManagerIO reads a message body only when this returns
	 * true.
	 */
	public static boolean isValidMessageID(int mID) {
		boolean isValid = false;
		DEVICE_MANAGER_MESSAGE_ID[] mIDs = DEVICE_MANAGER_MESSAGE_ID.values();
		for(int i=0; i< mIDs.length; i++) {
			int mid = mIDs[i].getMessageID();
			if(mID == mid) {
				isValid = true;
				break;
			}
		}
		
		return isValid;
	}
}
