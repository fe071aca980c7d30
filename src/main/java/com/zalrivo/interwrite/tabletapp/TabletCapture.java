/*
 * Retries a tablet-connect message to the device manager while a flag is set. run starts a timer
 * that fires after 100 ms and then every 2500 ms, and each firing calls processTabletCapture only
 * if the flag is true. The flag clears once the message is sent to a running device manager that
 * has an IO channel, and it is set again if sending throws.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TabletCapture implements Runnable{
	private Timer timer = null;
	private TabletCaptureTimerTask tabletCaptureTimerTask = null;
	/**
	 * Volatile because callers write it and the timer thread reads and clears it.
	 */
	private volatile boolean tabletCapture = false;
	private static Logger logger = Logger.getLogger(TabletCapture.class);
	
	public TabletCapture(){
		super();
	}
	
	public void setTabletCapture(boolean capture){
		this.tabletCapture = capture;
	}
	
	public void run(){
		tabletCaptureTimerTask = new TabletCaptureTimerTask();
		timer = new Timer();
		timer.schedule(tabletCaptureTimerTask, 100, 2500);
	}
	
	public Timer getTimer(){
		return timer;
	}
	
	public TabletCaptureTimerTask getTimerTask(){
		return tabletCaptureTimerTask;
	}
	
	public class TabletCaptureTimerTask extends TimerTask{
		public void run(){
			if(tabletCapture){
				processTabletCapture();
			}
		}
	}
	
	public void processTabletCapture(){
		try{
			// If the device manager is not running or has no IO channel, the flag stays set and
			// the next firing tries again.
			if(DeviceManagerIPC.getInstance().isDmRunning()){
				if(DeviceManagerIPC.getInstance().getDmIO() != null){
					DeviceManagerIPC.getInstance().sendMessage(
							DeviceManagerMessageFactory.buildTabletClientConnectMessage(
									TabletUtility.getOsVersion(), TabletUtility.getDeviceOs(), 
									TabletUtility.getAppVersion()));
					tabletCapture = false;
				}
			}
		}catch(Exception e){
			tabletCapture = true;
			logger.debug("Unable to send the tablet connect message to DM", e);
		}
	}
}
