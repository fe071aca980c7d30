/*
 * Decodes a 1064-byte little-endian device record into int fields and fixed-width text fields, and
 * renders it as a labelled multi-line string. valueOf reads the fields front to back through
 * buildString and the setters, so each field's position follows from the widths of all the fields
 * before it. Text fields keep their padding as stored, and the string getters trim it on read,
 * which toString relies on. A fresh instance from the constructor holds -1 in each int and empty
 * text until its setters are called.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TabletInfo
{
	private int connected;
	private int deviceId;
	/**
	 * String fields keep whatever the setters received, including fixed-width padding from
	 * valueOf; only the matching getters trim.
	 */
	private String preferencesDirectory;
	private String devicePathAndFilename;
	private String manufacturerName;
	private String modelName;
	private String firmwareVersion;
	private String serialNumber;
	private String portAddress;
	private int interfaceType;
	private int tabletType;
	private int vendorId;
	private int productId;
	private int maxXValue;
	private int maxYValue;
	private int sleepIncrement;
	private int resolutionX;
	private int resolutionY;
	private int screenId;
	private String logFilePathAndFilename;
	private int logLevel;
	private int canCalibrate;
	private int canBeep;
	private int presenterDeviceId;
	private int locked;
	private int autoConnect;
	private String tabletName; 
	private int enableMapping;
	private int mouseLeft;
	private int mouseRight;
	private int mouseTop;
	private int mouseBottom;
	private int doubleClickSpeed;
	private int doubleClickRadius;
	private int pressureThreshold;

	/**
	 * -1 and empty text mark a field that no setter or decode has filled. A decoded record can
	 * also carry -1 itself, so -1 alone does not show which case applies.
	 */
	public TabletInfo()
	{
		connected = -1;
		deviceId = -1;
		preferencesDirectory = "";
		devicePathAndFilename = "";
		manufacturerName = "";
		modelName = "";
		firmwareVersion = "";
		serialNumber = "";
		portAddress = "";
		interfaceType = -1;
		tabletType = -1;
		vendorId = -1;
		productId = -1;
		maxXValue = -1;
		maxYValue = -1;
		sleepIncrement = -1;
		resolutionX = -1;
		resolutionY = -1;
		screenId = -1;
		logFilePathAndFilename = "";
		logLevel = -1;
		canCalibrate = -1;
		canBeep = -1;
		presenterDeviceId = -1;
		locked = -1;
		autoConnect = -1;
		tabletName = "";
		enableMapping = -1;
		mouseLeft = -1;
		mouseRight = -1;
		mouseTop = -1;
		mouseBottom = -1;
		doubleClickSpeed = -1;
		doubleClickRadius = -1;
		pressureThreshold = -1;
	}

	/**
	 * Every read advances the buffer position, so the order of calls is the record layout: any
	 * reordering, extra read or changed width shifts every later field. Input shorter than 1064
	 * bytes throws BufferUnderflowException at the first read that runs out, so the caller gets no
	 * partly filled result. Bytes past 1064 are ignored.
	 */
	public static TabletInfo valueOf(byte []data)
	{
		TabletInfo message = new TabletInfo();
		ByteBuffer buf = ByteBuffer.wrap(data);
		// Without this, the default big-endian order would read the bytes 2C 01 00 00 as 738263040
		// instead of 300.
		buf.order(ByteOrder.LITTLE_ENDIAN);

		// Offsets 0 and 4.
		message.setConnected(buf.getInt());
		message.setDeviceId(buf.getInt());
		// Preferences directory at offset 8 and device path at 264, each 256 bytes wide;
		// StatusMessage reads these two the other way round.
		message.setPreferencesDirectory(buildString(buf, 256));
		message.setDevicePathAndFilename(buildString(buf, 256));
		// Five 32-byte text fields follow at 520, 552, 584, 616 and 648, ending at 680.
		message.setManufacturerName(buildString(buf, 32));
		message.setModelName(buildString(buf, 32));
		message.setFirmwareVersion(buildString(buf, 32));
		message.setSerialNumber(buildString(buf, 32));
		message.setPortAddress(buildString(buf, 32));
		// Ten ints from 680 to 716. Interface type comes before tablet type here, the reverse of
		// StatusMessage.
		message.setInterfaceType(buf.getInt());
		message.setTabletType(buf.getInt());
		message.setVendorId(buf.getInt());
		message.setProductId(buf.getInt());
		message.setMaxXValue(buf.getInt());
		message.setMaxYValue(buf.getInt());
		message.setSleepIncrement(buf.getInt());
		message.setResolutionX(buf.getInt());
		message.setResolutionY(buf.getInt());
		message.setScreenId(buf.getInt());
		// 256-byte log path at 720, ending at 976.
		message.setLogFilePathAndFilename(buildString(buf, 256));
		// Six ints from 976 to 996.
		message.setLogLevel(buf.getInt());
		message.setCanCalibrate(buf.getInt());
		message.setCanBeep(buf.getInt());
		message.setPresenterDeviceId(buf.getInt());
		message.setLocked(buf.getInt());
		message.setAutoConnect(buf.getInt());
		// 32-byte tablet name at 1000, so the final eight ints start at 1032.
		message.setTabletName(buildString(buf, 32));
		message.setEnableMapping(buf.getInt());
		message.setMouseLeft(buf.getInt());
		message.setMouseRight(buf.getInt());
		message.setMouseTop(buf.getInt());
		message.setMouseBottom(buf.getInt());
		message.setDoubleClickSpeed(buf.getInt());
		message.setDoubleClickRadius(buf.getInt());
		// Last int at 1060, making 1064 bytes in all.
		message.setPressureThreshold(buf.getInt());

		return message;
	}

	/**
	 * Consumes exactly numberOfBytes bytes and decodes them with the platform default charset, so
	 * each text field takes that many bytes in the record whatever its content. Padding bytes stay
	 * in the string until a getter trims them.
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
		// trim() removes characters at or below U+0020 from both ends, clearing zero or space
		// padding. Non-padding text that follows an embedded zero byte would survive. A null
		// passed to the setter makes this throw NullPointerException.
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
	
	public void setManufacturerName(String manufacturerName)
	{
		this.manufacturerName = manufacturerName;
	}
	
	public String getManufacturerName()
	{
		// Trims like the other string getters, so a 32-byte field padded after its text comes back
		// as just the text.
		return manufacturerName.trim();
	}
	
	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}
	
	public String getModelName()
	{
		return modelName.trim();
	}

	public void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}
	
	public String getFirmwareVersion()
	{
		return firmwareVersion.trim();
	}
	
	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	public String getSerialNumber()
	{
		return serialNumber.trim();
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
	
	public void setVendorId(int vendorId)
	{
		this.vendorId = vendorId;
	}
	
	public int getVendorId()
	{
		return vendorId;
	}
	
	public void setProductId(int productId)
	{
		this.productId = productId;
	}
	
	public int getProductId()
	{
		return productId;
	}

	public void setMaxXValue(int maxXValue)
	{
		this.maxXValue = maxXValue;
	}
	
	public int getMaxXValue()
	{
		return maxXValue;
	}

	public void setMaxYValue(int maxYValue)
	{
		this.maxYValue = maxYValue;
	}
	
	public int getMaxYValue()
	{
		return maxYValue;
	}
	
	public void setSleepIncrement(int sleepIncrement)
	{
		this.sleepIncrement = sleepIncrement;
	}
	
	public int getSleepIncrement()
	{
		return sleepIncrement;
	}
	
	public void setResolutionX(int resolutionX)
	{
		this.resolutionX = resolutionX;
	}
	
	public int getResolutionX()
	{
		return resolutionX;
	}
	
	public void setResolutionY(int resolutionY)
	{
		this.resolutionY = resolutionY;
	}
	
	public int getResolutionY()
	{
		return resolutionY;
	}

	public void setScreenId(int screenId)
	{
		this.screenId = screenId;
	}

	public int getScreenId()
	{
		return screenId;
	}

	public void setLogFilePathAndFilename(String logFilePathAndFilename)
	{
		this.logFilePathAndFilename = logFilePathAndFilename;
	}
	
	public String getLogFilePathAndFilename()
	{
		// Same trim as the other text getters; the stored value keeps the full padded width from
		// valueOf.
		return logFilePathAndFilename.trim();
	}
	
	public void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}
	
	public int getLogLevel()
	{
		return logLevel;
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

	public void setEnableMapping(int enableMapping)
	{
		this.enableMapping = enableMapping;
	}
	
	public int getEnableMapping()
	{
		return enableMapping;
	}

	public void setMouseLeft(int mouseLeft)
	{
		this.mouseLeft = mouseLeft;
	}
	
	public int getMouseLeft()
	{
		return mouseLeft;
	}

	public void setMouseRight(int mouseRight)
	{
		this.mouseRight = mouseRight;
	}
	
	public int getMouseRight()
	{
		return mouseRight;
	}

	public void setMouseTop(int mouseTop)
	{
		this.mouseTop = mouseTop;
	}
	
	public int getMouseTop()
	{
		return mouseTop;
	}
	
	public void setMouseBottom(int mouseBottom)
	{
		this.mouseBottom = mouseBottom;
	}
	
	public int getMouseBottom()
	{
		return mouseBottom;
	}

	public void setDoubleClickSpeed(int doubleClickSpeed)
	{
		this.doubleClickSpeed = doubleClickSpeed;
	}
	
	public int getDoubleClickSpeed()
	{
		return doubleClickSpeed;
	}
	
	public void setDoubleClickRadius(int doubleClickRadius)
	{
		this.doubleClickRadius = doubleClickRadius;
	}
	
	public int getDoubleClickRadius()
	{
		return doubleClickRadius;
	}

	public void setPressureThreshold(int pressureThreshold)
	{
		this.pressureThreshold = pressureThreshold;
	}
	
	public int getPressureThreshold()
	{
		return pressureThreshold;
	}

    /**
     * Lists all 35 fields, one per line, in the order valueOf reads them. It uses the getters, so
     * text appears trimmed, and every line after the first begins with a space.
     */
    public String toString()
    {
        StringBuilder info = new StringBuilder();
        info.append("Connected (").append(getConnected()).append(")").append("\n");
        info.append(" ").append("Device ID (").append(getDeviceId()).append(")").append("\n");
        info.append(" ").append("Preferences Dir. (").append(getPreferencesDirectory()).append(")").append("\n");
        info.append(" ").append("Device Path (").append(getDevicePathAndFilename()).append(")").append("\n");
        info.append(" ").append("Manufacturer (").append(getManufacturerName()).append(")").append("\n");
        info.append(" ").append("Model (").append(getModelName()).append(")").append("\n");
        info.append(" ").append("Firmware (").append(getFirmwareVersion()).append(")").append("\n");
        info.append(" ").append("Serial # (").append(getSerialNumber()).append(")").append("\n");
        info.append(" ").append("Port Address (").append(getPortAddress()).append(")").append("\n");
        info.append(" ").append("Interface Type (").append(getInterfaceType()).append(")").append("\n");
        info.append(" ").append("Tablet Type (").append(getTabletType()).append(")").append("\n");
        info.append(" ").append("VID (").append(getVendorId()).append(")").append("\n");
        info.append(" ").append("PID (").append(getProductId()).append(")").append("\n");
        info.append(" ").append("Max X (").append(getMaxXValue()).append(")").append("\n");
        info.append(" ").append("Max Y (").append(getMaxYValue()).append(")").append("\n");
        info.append(" ").append("Sleep Increment (").append(getSleepIncrement()).append(")").append("\n");
        info.append(" ").append("Resolution X (").append(getResolutionX()).append(")").append("\n");
        info.append(" ").append("Resolution Y (").append(getResolutionY()).append(")").append("\n");
        info.append(" ").append("Screen ID (").append(getScreenId()).append(")").append("\n");
        info.append(" ").append("Log File Path (").append(getLogFilePathAndFilename()).append(")").append("\n");
        info.append(" ").append("Log Level (").append(getLogLevel()).append(")").append("\n");
        info.append(" ").append("Can Calibrate (").append(getCanCalibrate()).append(")").append("\n");
        info.append(" ").append("Can Beep (").append(getCanBeep()).append(")").append("\n");
        info.append(" ").append("Presenter Device ID (").append(getPresenterDeviceId()).append(")").append("\n");
        info.append(" ").append("Locked (").append(getLocked()).append(")").append("\n");
        info.append(" ").append("AutoConnect (").append(getAutoConnect()).append(")").append("\n");
        info.append(" ").append("Tablet Name (").append(getTabletName()).append(")").append("\n");
        info.append(" ").append("Enable Mapping (").append(getEnableMapping()).append(")").append("\n");
        info.append(" ").append("Mouse Left (").append(getMouseLeft()).append(")").append("\n");
        info.append(" ").append("Mouse Right (").append(getMouseRight()).append(")").append("\n");
        info.append(" ").append("Mouse Top (").append(getMouseTop()).append(")").append("\n");
        info.append(" ").append("Mouse Bottom (").append(getMouseBottom()).append(")").append("\n");
        info.append(" ").append("Double-Click Speed (").append(getDoubleClickSpeed()).append(")").append("\n");
        info.append(" ").append("Double-Click Radius (").append(getDoubleClickRadius()).append(")").append("\n");
        info.append(" ").append("Pressure Threshold (").append(getPressureThreshold()).append(")").append("\n");
        return info.toString();
    }
}
