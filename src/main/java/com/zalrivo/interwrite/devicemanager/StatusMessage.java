/*
 * Decodes a fixed-size 612-byte little-endian status record into int fields and space- or
 * zero-padded text fields, and renders it as text. valueOf wraps the bytes and reads each field in
 * a set order through buildString and the setters. The string getters trim the padding on the way
 * out. A message built with the constructor instead holds -1 in each int and empty text until its
 * setters are called.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StatusMessage
{
	private int connected;
	private int deviceId;
	private String preferencesDirectory;
	private String devicePathAndFilename;
	private String portAddress;
	private String tabletName; 
	private int tabletType;
	private int interfaceType;
	private int canCalibrate;
	private int canBeep;
	private int presenterDeviceId;
	private int locked;
	private int autoConnect;

	/**
	 * Every int starts at -1 and every string at empty, so -1 from a getter means the field was
	 * never set or decoded, unless the source itself carried -1.
	 */
	public StatusMessage()
	{
		connected = -1;
		deviceId = -1;
		preferencesDirectory = "";
		devicePathAndFilename = "";
		portAddress = "";
		tabletName = "";
		tabletType = -1;
		interfaceType = -1;
		canCalibrate = -1;
		canBeep = -1;
		presenterDeviceId = -1;
		locked = -1;
		autoConnect = -1;		
	}

	/**
	 * Each read advances the buffer, so the call order is the record layout. Offsets are connected
	 * 0, deviceId 4, device path 8, preferences directory 264, port address 520, tablet name 552,
	 * then seven ints from 584 to 608. Input shorter than 612 bytes throws
	 * BufferUnderflowException partway through, and bytes past 612 are ignored.
	 */
	public static StatusMessage valueOf(byte []data)
	{
		StatusMessage message = new StatusMessage();
		ByteBuffer buf = ByteBuffer.wrap(data);
		// ByteBuffer defaults to big-endian; with little-endian the bytes 01 00 00 00 read as 1
		// rather than 16777216.
		buf.order(ByteOrder.LITTLE_ENDIAN);
		
		message.setConnected(buf.getInt());
		message.setDeviceId(buf.getInt());
		// Device path comes before the preferences directory here, the reverse of the TabletInfo
		// layout.
		message.setDevicePathAndFilename(buildString(buf, 256));
		message.setPreferencesDirectory(buildString(buf, 256));
		message.setPortAddress(buildString(buf, 32));
		message.setTabletName(buildString(buf, 32));
		// Tablet type precedes interface type in this record, unlike in TabletInfo.
		message.setTabletType(buf.getInt());
		message.setInterfaceType(buf.getInt());
		message.setCanCalibrate(buf.getInt());
		message.setCanBeep(buf.getInt());
		message.setPresenterDeviceId(buf.getInt());
		message.setLocked(buf.getInt());
		message.setAutoConnect(buf.getInt());		
		
		return message;
	}

	/**
	 * Copies the next numberOfBytes bytes, advancing the buffer position by that many, and decodes
	 * them with the platform default charset. Padding is kept in the result and left for the
	 * getters to trim.
	 */
	private static String buildString(ByteBuffer buf, int numberOfBytes) 
	{
		byte []temp = new byte[numberOfBytes];
		buf.get(temp);
		return new String(temp);
	}	
	
	public void setConnected(int connected) 
	{
		this.connected = connected;
	}

	public int getConnected() 
	{
		return connected;
	}

	public void setDeviceId(int deviceId) 
	{
		this.deviceId = deviceId;
	}

	public int getDeviceId() 
	{
		return deviceId;
	}

	public void setPreferencesDirectory(String preferencesDirectory) 
	{
		this.preferencesDirectory = preferencesDirectory;
	}

	public String getPreferencesDirectory() 
	{
		// trim() strips characters at or below U+0020 from both ends, which removes trailing zero
		// or space padding from the fixed-width field. A null passed to the setter makes this
		// throw NullPointerException.
		return preferencesDirectory.trim();
	}

	public void setDevicePathAndFilename(String devicePathAndFilename) 
	{
		this.devicePathAndFilename= devicePathAndFilename;
	}

	public String getDevicePathAndFilename() 
	{
		return devicePathAndFilename.trim();
	}

	public void setPortAddress(String portAddress) 
	{
		this.portAddress = portAddress;
	}

	public String getPortAddress() 
	{
		return portAddress.trim();
	}

	public void setInterfaceType(int interfaceType) 
	{
		this.interfaceType = interfaceType;
	}

	public int getInterfaceType() 
	{
		return interfaceType;
	}

	public void setTabletType(int tabletType) 
	{
		this.tabletType = tabletType;
	}
	
	public int getTabletType() 
	{
		return tabletType;
	}

	public void setCanCalibrate(int canCalibrate) 
	{
		this.canCalibrate = canCalibrate;
	}

	public int getCanCalibrate() 
	{
		return canCalibrate;
	}

	public void setCanBeep(int canBeep) 
	{
		this.canBeep = canBeep;
	}

	public int getCanBeep() 
	{
		return canBeep;
	}

	public void setPresenterDeviceId(int presenterDeviceId) 
	{
		this.presenterDeviceId = presenterDeviceId;
	}

	public int getPresenterDeviceId() 
	{
		return presenterDeviceId;
	}

	public void setLocked(int locked) 
	{
		this.locked = locked;
	}

	public int getLocked() 
	{
		return locked;
	}

	public void setAutoConnect(int autoConnect) 
	{
		this.autoConnect = autoConnect;
	}

	public int getAutoConnect() 
	{
		return autoConnect;
	}
	
	public void setTabletName(String tabletName)
	{
		this.tabletName = tabletName;
	}
	
	public String getTabletName()
	{
		return tabletName.trim();
	}
	
    /**
     * Goes through the getters, so text fields appear trimmed. Each line after the first starts
     * with a space, and every line ends with a newline.
     */
    public String toString()
    {
        StringBuilder info = new StringBuilder();
        info.append("Connected (").append(getConnected()).append(")").append("\n");
        info.append(" ").append("Device ID (").append(getDeviceId()).append(")").append("\n");
        info.append(" ").append("Preferences Dir. (").append(getPreferencesDirectory()).append(")").append("\n");
        info.append(" ").append("Device Path (").append(getDevicePathAndFilename()).append(")").append("\n");
        info.append(" ").append("Port Address (").append(getPortAddress()).append(")").append("\n");
        info.append(" ").append("Interface Type (").append(getInterfaceType()).append(")").append("\n");
        info.append(" ").append("Tablet Type (").append(getTabletType()).append(")").append("\n");
        info.append(" ").append("Can Calibrate (").append(getCanCalibrate()).append(")").append("\n");
        info.append(" ").append("Can Beep (").append(getCanBeep()).append(")").append("\n");
        info.append(" ").append("Presenter Device ID (").append(getPresenterDeviceId()).append(")").append("\n");
        info.append(" ").append("Locked (").append(getLocked()).append(")").append("\n");
        info.append(" ").append("AutoConnect (").append(getAutoConnect()).append(")").append("\n");
        info.append(" ").append("Tablet Name (").append(getTabletName()).append(")").append("\n");
        return info.toString();
    }	
}
