/*
 * Holds shared static state and helper routines for a tablet or iPad connection. It covers
 * connection settings such as ports, multicast group, password, OS and app version. Screen helpers
 * size the screen, lazily create a Robot, encode images as JPEG and wrap QuickLZ-compressed data
 * in a screen capture message. Checks built on preferences, license state and application
 * properties decide whether a tablet or a command is allowed. Outgoing messages go through the
 * active TabletAppIOHandler from TabletAppServer or straight to the stored client socket, and
 * device-manager notices go through DeviceManagerIPC. All state is in static fields, so every
 * caller sees the same values and each setter replaces a value for everyone.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.ApplicationProperties;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.LicenseProcessor;
import com.zalrivo.interwrite.Preferences;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;
import com.zalrivo.resources.LoadResource;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Static helpers for the tablet app connection.
 */

public class TabletUtility {
	static private Logger logger		= Logger.getLogger(TabletUtility.class);
	private static Preferences prefs	= null;
	private static Robot robot			= null;
	
	/**
	 * Fixed delay returned by getScreencaptureDelay; being final, it is never changed at runtime.
	 */
	private final static int delayInMilliSecs = 300; // Default value
	/**
	 * Last buffer handed out by processBytes; each call replaces it, so only one is tracked at a
	 * time.
	 */
	private static ByteBuffer byteBuffer = null;
	/**
	 * Refreshed from InetAddress.getLocalHost on each getNetworkParams call.
	 */
	private static InetAddress inetAddress;
	
	/**
	 * Defaults read and replaced through getProximity/setProximity and
	 * getTransducer/setTransducer; nothing in this class interprets them.
	 */
	private static int proximity		= 1; 
	private static int transducer		= 100; 
	
	/**
	 * Default ports, replaceable through their setters.
	 */
	private static int tabletConnectionPort	= 8889;
	private static int multicastPort		= 8888;
	/**
	 * The group can be overridden at startup with the interwrite.tablet.multicastGroup system
	 * property; otherwise the built-in address is used.
	 */
	private static String multicastGroupId	= System.getProperty("interwrite.tablet.multicastGroup", "239.255.107.14");

	private static String password  = "";
	private static String osVersion = "";
	private static String deviceOs  = "";
	
	private static String appVersion			= "";
	/**
	 * Resource name that getTabletBg loads from the icons folder relative to LoadResource.
	 */
	private static String mumodeTabletBg		= "mumode_tablet_bg.bmp";
	/**
	 * Format name passed to ImageIO.write, so images encoded by convertBufferedToByteArray are
	 * JPEG.
	 */
	private static String tabletBgImageType		= "jpeg";
	private static boolean isMuMode				= false;
	private static boolean isMuOkButtonClicked	= false;
	
	/**
	 * Socket set by setCurrentClient and then written to and closed by sendToCurrentClient.
	 */
	private static Socket currentClient;
	/**
	 * Both streams are rebuilt around currentClient on every sendToCurrentClient call.
	 */
	private static DataOutputStream dout		= null;
	private static BufferedOutputStream bout	= null;
	
	/**
	 * Wraps the given array, without copying, in a little-endian buffer so multi-byte fields read
	 * low byte first; e.g. bytes {1,0,0,0} read with getInt give 1.
	 */
	public static ByteBuffer processBytes(byte[] bytes) {
		// The previous buffer is cleared before being replaced, which resets its position and
		// limit for any caller still holding it.
		if(byteBuffer != null) {
			byteBuffer.clear();
		}
		byteBuffer = ByteBuffer.wrap(bytes);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		return byteBuffer;
	}
	
	public static boolean isAuthenticated(String password) {
		boolean isValid	= false;
		
		// Preferences are re-read on each call, so a changed stored password takes effect at once;
		// a null password or missing preferences gives false, and the match is case-sensitive.
		prefs = Constants.interwrite.prefs;
		if(password != null && prefs != null) {
			String storedPassword = prefs.getPassword();
				if(password.equals(storedPassword)) {
					isValid	= true;
				}
		}
		return isValid;
	}

	public static boolean isTabletAllowed() {
		boolean isValid	= false;
		int enableChckBox = 0;
		prefs = Constants.interwrite.prefs;
		// Allowed only when preferences exist and the enable check box value is exactly 1; any
		// other value, or no preferences, gives false.
		if(prefs != null && prefs.getEnableChckBox() == 1) {
			isValid	= true;
		}
		return isValid;
	}
	
	public static String getString(byte[] bytes) {
		// Decodes with the platform's default charset, so non-ASCII text can come out differently
		// between machines.
		return new String(bytes);
	}
	
	public static Dimension getDimension() {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();	
		return dimension;		
	}
	
	public static Rectangle getRectangle() {	
		// Size of the default screen as reported by the toolkit, placed at origin 0,0.
		Rectangle rectangle = new Rectangle(TabletUtility.getDimension());
		return rectangle;		
	}
	
	public static GraphicsEnvironment getGraphicsEnvironment() {
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		return graphicsEnvironment;
	}
	
	public static GraphicsDevice getGraphicsDevice() {	
		GraphicsDevice graphicsDevice = getGraphicsEnvironment().getDefaultScreenDevice();
		return graphicsDevice;		
	}
	 
	public static Robot getRobot() {
		try {
			// Created once and reused; if construction throws AWTException the error is logged,
			// null is returned and the next call tries again.
			if(robot == null) {
				robot = new Robot(getGraphicsDevice());
			}
		} catch (AWTException e) {
			logger.error("AWTException "  + e.getMessage());
		}		
		return robot;
	}
	
	public static int getScreencaptureDelay() {
		return delayInMilliSecs;
	}
	
	/**
	 * An interruption is logged and swallowed, so the sleep ends early and the caller is not told.
	 */
	public static void sleep(int delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			logger.error("InterruptedException " + e.getMessage());
		}
	}
	/**
	 * Asks the JVM to run pending finalizers.
	 */
	public static void requestGarbage() {
		// The JVM may treat this only as a hint.
		Runtime.getRuntime().runFinalization();
	}
	
	/**
	 * 
	 * @param ipOrHostName 1 for the ip address, 2 for the host name, 3 for the canonical host name
	 * @return the requested value, or null
	 */
	public static String getNetworkParams(int ipOrHostName) {
		// Any selector other than 1, 2 or 3, or a failure to resolve the local host, leaves the
		// result null.
		String result = null;
		try {
		inetAddress		= InetAddress.getLocalHost();
		if(ipOrHostName == 1) {
			// check if it is linux.
			if(Constants.LINUX) {
				result = getIpOnLinux();
				if(result == null) {
					result = inetAddress.getHostAddress();
				}
			}
			else {
			 result	= inetAddress.getHostAddress();   //ip address
			}
		}
		else if(ipOrHostName == 2) {	
		    result	= inetAddress.getHostName();      // host name
		}
		else if(ipOrHostName == 3) {
		    result	= inetAddress.getCanonicalHostName(); // cannonical host name
		}
		
		} catch (UnknownHostException e) {
		logger.error("UnknownHostException " + e.getMessage());
		}	
		
	return result;	
	}
	
	public static String getIpOnLinux() {
		String result		 = null;
		BufferedReader reader= null;
		String lineStr		 = null;
		String[] tempArray	 = null;
		String[] ipArray	 = null;
	
		try {
		// Runs ifconfig and reads its output; any exception, including a missing command, is
		// logged and yields null.
		Process p = Runtime.getRuntime().exec("ifconfig");
		reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = reader.readLine();
		// Ignore the first line, we want the second line.
		line = reader.readLine();
		 
		// The ip address follows the colon in the word containing "addr".
		lineStr = line.trim();
		if(lineStr != null && lineStr.length() > 0) {
			tempArray = lineStr.split(" ");
			if(tempArray != null && tempArray.length > 0) {
				for(int i = 0; i < tempArray.length; i++) {
					String tempStr = tempArray[i];
					if(tempStr != null) {
						if(tempStr.contains("addr")) {
							ipArray = tempStr.split(":");
							break;
						}
					}
				}
			}
			if(ipArray != null && ipArray.length > 1) {
				if(ipArray[1] != null) {
					result = ipArray[1].trim();
				}
			}	
		}		
	    // Waits for ifconfig to exit before the reader is closed.
	    p.waitFor();	    
		reader.close();
		}
		catch(Exception e) {
			logger.error("Exception " + e.getMessage());
		}
		return result; 		  
	}	

	public static int getProximity() {
		return proximity;
	}

	public static void setProximity(int proximity) {
		TabletUtility.proximity = proximity;
	}

	public static int getTransducer() {
		return transducer;
	}

	public static void setTransducer(int transducer) {
		TabletUtility.transducer = transducer;
	}

public static int getMulticastPort() {
	return multicastPort;
}

public static void setMulticastPort(int multicastPort) {
	TabletUtility.multicastPort = multicastPort;
}

public static int getTabletConnectionPort() {
	return tabletConnectionPort;
}

public static void setTabletConnectionPort(int tabletConnectionPort) {
	TabletUtility.tabletConnectionPort = tabletConnectionPort;
	}

public static String getMulticastGroupId() {
	return multicastGroupId;
}

public static void setMulticastGroupId(String multicastGroupId) {
	TabletUtility.multicastGroupId = multicastGroupId;
}

public static String getPassword() {
	return password;
}

public static void setPassword(String password) {
	TabletUtility.password = password;
}

public static String getOsVersion() {
	return osVersion;
}

public static void setOsVersion(String osVersion) {
	TabletUtility.osVersion = osVersion;
}

public static String getDeviceOs() {
	return deviceOs;
}

public static void setDeviceOs(String deviceOs) {
	TabletUtility.deviceOs = deviceOs;
}

public static String getAppVersion() {
	return appVersion;
}

public static void setAppVersion(String appVersion) {
	TabletUtility.appVersion = appVersion;
}
public static String getMumodeTabletBg() {
	return mumodeTabletBg;
}

public static void setMumodeTabletBg(String mumodeTabletBg) {
	TabletUtility.mumodeTabletBg = mumodeTabletBg;
}

public static byte[] getBufferedScreenResponse(ByteArrayOutputStream baos, int width, int height) {
	// Compresses the encoded bytes with QuickLZ at level 3, then builds a screen capture message
	// carrying the uncompressed length, the compressed bytes and the given width and height.
	byte[] compressed = QuickLZ.compress(baos.toByteArray(),3);
	byte[] screenData = TabletMessageFactory.buildScreenCaptureDataMessage(baos.toByteArray().length,compressed,width,height);
	return screenData;	
}

public static void convertBufferedToByteArray(BufferedImage bufferedImage, ByteArrayOutputStream out) {
	try
	{
		// Errors are logged only, so out can be left empty or partly written when encoding fails.
		ImageIO.write(bufferedImage, tabletBgImageType, out);
	}
	catch(Exception exception)
	{
		logger.error("Exception " + exception.getMessage());	
	}
}

public static BufferedImage getTabletBg() {
	BufferedImage image = null;
		try {
			// Resolves icons/ plus the configured name relative to the LoadResource class; a
			// missing resource or read error is logged and null is returned.
			image = ImageIO.read(LoadResource.class.getResource("icons/" + TabletUtility.getMumodeTabletBg()));
		} catch (Exception e) {
			logger.error("Exception " + e.getMessage());
			}
		return image;
	}

public static void resetWsDevice(int id) {
	MUDeviceListModel deviceList = Constants.interwrite.getSelectedMUDevices();
	
	// An empty or missing list does nothing. Only the first device whose ID matches is removed,
	// released from hijack and closed; the loop breaks right after removeDevice so the enumeration
	// is not advanced over the changed list.
	if(deviceList != null && deviceList.size() > 0) {
		MUDevice muDevice = null;
		for(Enumeration e = deviceList.getDevices(); e.hasMoreElements();) {
    		muDevice = (MUDevice) e.nextElement();
    		if(muDevice.getID() == id) {
    			deviceList.removeDevice(id);
    			muDevice.releaseHijack();
    			muDevice.close();
    			muDevice = null;
    			break;
    		}
		}
		}
}

public static MUDevice getMuDevice(int id) {
	MUDeviceListModel deviceList = Constants.interwrite.getSelectedMUDevices();
	// Looks the device up by ID in the selected devices list, which must be present.
	MUDevice muDevice	= deviceList.getDevice(id);
	return muDevice;
}

public static void sendDisconnectMessageToDm() {
	
	try {
	logger.debug("send the DISCONNECT Message");	
	 // Failure to reach the device manager is logged rather than thrown, so callers carry on
	 // either way.
	 DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildTabletClientDisconnectMessage());
	}catch (IOException e) {
		logger.error("Unable to send the Disconnect Message to DM",e);
	}
}

public static boolean isMuOkButtonClicked() {
	return isMuOkButtonClicked;
}

public static void setMuOkButtonClicked(boolean isMuOkButtonClicked) {
	TabletUtility.isMuOkButtonClicked = isMuOkButtonClicked;
}


public static boolean isCommandSupported(String command) {
	
	boolean returnVal = true;
	// command must be non-null. On Linux, Curtain and Spotlight are reported unsupported, with
	// names compared ignoring case; every other command starts as supported.
	if(Constants.LINUX && (command.equalsIgnoreCase("Curtain") || command.equalsIgnoreCase("Spotlight"))) {  
		logger.debug("No Command Supported "   +command);
		returnVal = false;
	}
	else {
		returnVal = true;
	}
	// Response commands need the "Response" application property to be set.
	if(command.equalsIgnoreCase("PRSInsertQ") || command.equalsIgnoreCase("StartPRS")) {
		// The property counts as set only when non-null and not blank; e.g. StartPRS with Response
		// set to spaces gives false. This check overrides the Linux result only for these two
		// commands, which are never Curtain or Spotlight.
		String isResponseEnabled = ApplicationProperties.getInstance().getApplicationProperty("Response");
		if(isResponseEnabled == null || isResponseEnabled.trim().length() <= 0) {   
	        returnVal = false;
	        logger.debug("No Command Supported "   +command);
		}else {
			returnVal = true;
		}
	}
	
	return returnVal;
	}

public static boolean isMuMode() {
	return isMuMode;
}

public static void setMuMode(boolean isMuMode) {
	TabletUtility.isMuMode = isMuMode;
}

public static Socket getCurrentClient() {
	return currentClient;
}

public static void setCurrentClient(Socket currentClient) {
	TabletUtility.currentClient = currentClient;
}

public static BufferedImage getResizedImage(int width, int height, BufferedImage originalImage){
	// The copy keeps the original's image type and is scaled to exactly width by height, without
	// keeping the aspect ratio.
	BufferedImage resizedImage = new BufferedImage(width, height, originalImage.getType());
	Graphics2D graphics = resizedImage.createGraphics();
	graphics.drawImage(originalImage, 0, 0, width, height, null);
	graphics.dispose();
 
	return resizedImage;
    }

public static boolean isTabletAuthorized() {
	boolean result = false;
	LicenseProcessor lp	= LicenseProcessor.getInstance();
	
	// License results 0 and 1 authorize outright; 2 and 3 authorize only while the device counter
	// is above zero; any other result gives false. The license is queried again for each branch
	// tested.
	if( lp.validateToolsOnKey() == 0) {
		result = true;
	}
	else if(lp.validateToolsOnKey() == 1) {
		result = true;
	}
	else if(lp.validateToolsOnKey() == 2) {
		if(lp.getDeviceCounter() > 0) {
			result = true;
		}
		else {
			result = false;
		}
	}
	else if(lp.validateToolsOnKey() == 3) {
		if(lp.getDeviceCounter() > 0) {
			result = true;
		}
		else {
			result = false;
		}
	}
	return result;
}

public static void sendToCurrentClient(int err_code) {
	if(currentClient != null) {
		try {
			// New streams wrap the socket on each call and replace the shared fields; the
			// authentication message carries err_code with an empty string as its second argument.
			bout	= new BufferedOutputStream(currentClient.getOutputStream());
			dout	= new DataOutputStream(bout);
			if(dout != null) {
				 byte[] responseMsg	= TabletMessageFactory.buildAuthenticationMessage(err_code,
						 "");
				 dout.write(responseMsg);
				 dout.flush();	
				 sleep(2000);   // wait until all the data is written
				 // Closing the socket also closes its output stream; any IOException along the way
				 // is logged and the method returns normally.
				 currentClient.close();
				 bout.close();
			}	
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}
}

public static void sendClearCommand(String command) {
	try {
	//	now send the clear command to the tablet
		if(command != null && (command.equalsIgnoreCase("clear") || command.equalsIgnoreCase("ClearAll"))) {
			// Something is sent only for a case-insensitive clear or ClearAll, only in MU mode and
			// only with an active client; the command message uses code 2. Any exception is logged
			// without its details.
			if(TabletUtility.isMuMode()) {
				TabletAppIOHandler activeClient	= TabletAppServer.getActiveClient();
				if(activeClient != null) {
					logger.debug("sendClearCommand: Sending clear command to tablet/ipad");
					activeClient.sendMessage(TabletMessageFactory.buildWSCommandMessage(2));
				}
			}
		}
		}
		catch(Exception e) {
			
			logger.error("Unable to send clear command message to Tablet/iPad ") ;
		}	
}

public static void sendCurrentTool(int toolId) {
	int currentSoftkeyId = 0;
	try {		
		//  Send the currently selected tool id to tablet as WS command, so that it will be the default tool to be displayed in the sub-menu
		currentSoftkeyId = ToolMapper.getInstance().getSoftkeyId(toolId);
			
		logger.debug("Send the currently selected softkey tool id to tablet:  " +currentSoftkeyId) ;
		TabletAppIOHandler activeClient = TabletAppServer.getActiveClient();
		// An unmapped tool id comes back from ToolMapper as -1, which the > 0 check filters out;
		// e.g. toolId 2 sends PEN1's command id, while toolId 3 sends nothing.
		if (activeClient != null && currentSoftkeyId > 0) {
			activeClient.sendMessage(TabletMessageFactory.buildWSCommandMessage(currentSoftkeyId));
		}		

	} catch (Exception e) {		
		// The logged id stays 0 if the ToolMapper lookup itself threw.
		logger.error("Unable to send the currently selected softkey tool id to tablet " +  currentSoftkeyId) ;
	}
}
}
