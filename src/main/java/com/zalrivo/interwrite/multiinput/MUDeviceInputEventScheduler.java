/*
 * Runs a background loop that repeatedly asks each selected device to process its pending input,
 * sleeping about a millisecond between passes. start launches the loop on a new named thread. stop
 * clears the running flag, interrupts that thread and waits for it to finish.
 */
package com.zalrivo.interwrite.multiinput;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MUDeviceInputEventScheduler implements Runnable {

    private MUDeviceListModel selectedMUDevices;
    private boolean running = true;
    private Thread schedulerThread;

    public MUDeviceInputEventScheduler ( MUDeviceListModel selectedMUDevices ) {
        this.selectedMUDevices = selectedMUDevices;
    }

    public void run() {

        Enumeration enumer = null;
        
        while(running) {

            // A fresh enumeration on each pass picks up devices added or removed since the last
            // pass. A null element or a NoSuchElementException ends the current pass early.
            enumer = selectedMUDevices.getDevices();
            if (enumer != null) { // null when no devices are selected yet.
                while (enumer.hasMoreElements()) {
                    try {
                        MUDevice selectedDevice = (MUDevice)enumer.nextElement();
                        if (selectedDevice == null) {
                            break;
                        }                        
                        selectedDevice.processEvent();
                    } catch (NoSuchElementException e) {
                        break;
                    }
                }
            }            
            enumer = null;
            
            try {
                // An interrupt from stop only cuts this sleep short; the loop then ends because
                // running is already false.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }

    }
    
    public void start(){
        
            running = true;
            schedulerThread = new Thread(this, "MUDeviceInputEventScheduler");
            schedulerThread.start();
         
    }
    
    public void stop(){
    	running = false;
    	if (schedulerThread != null){
    		schedulerThread.interrupt();
    		try {
    			schedulerThread.join();
    		} catch (InterruptedException e) {
    	        e.printStackTrace();
    	    }  
	
    	}
    	    	    	 	
    	schedulerThread = null;
    	
    }
    
    /**
     * Valid only after start, since schedulerThread is null before start and after stop.
     */
    public boolean isAlive(){
    	return schedulerThread.isAlive();
    }
}
