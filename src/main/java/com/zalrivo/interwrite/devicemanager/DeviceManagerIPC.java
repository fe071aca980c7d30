/*
 * Keeps one background TCP connection from this application to a local device manager and
 * reconnects after it goes away. The thread started by initilize runs run(), which opens the
 * socket and wraps it in DeviceManagerIO. It then sends an init message and a tablet status
 * request, and polls a DeviceManagerInputProcessor every 5 ms while a port probe reports the
 * manager alive. The connected and processInput flags are shared by that thread and by callers of
 * close and resetConnection. sendMessage only has a stream to write to after run has connected.
 */
package com.zalrivo.interwrite.devicemanager;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;
import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceManagerIPC implements Runnable {
	private static final String ADDRESS = "127.0.0.1";

	private static final int DM_CONNECTION_PORT = 9998;
    private static final int DM_SECOND_INSTANCE_SERVER_PORT = 30101;
	private DeviceManagerIO dmIO;
	private Socket deviceManagerSocket;
	private Thread connectionThread;
	/**
	 * Cleared by close to end the polling loop; resetConnection sets it back to true so the next
	 * connection polls again.
	 */
	private boolean processInput = true;
	
	private MUDeviceListModel availableDevices, selectedMUDevices;
	
	/**
	 * The outer loop in run keeps retrying only while this is false.
	 */
	private boolean connected = false;
	
	private static final DeviceManagerIPC INSTANCE = new DeviceManagerIPC();
	
	private DeviceManagerIPC() {}
	
	public synchronized static DeviceManagerIPC getInstance() {
		return INSTANCE;
	}

	public void initilize(MUDeviceListModel availableDevices, MUDeviceListModel selectedMUDevices) {
		this.availableDevices = availableDevices;
		this.selectedMUDevices = selectedMUDevices;

		connectionThread = new Thread(this, "DeviceManagerIPC");
		connectionThread.start();
	}

	public void run() {
		// Leaves when connected is still true after polling ends, as after close, or when
		// resetConnection's sleep was interrupted.
		while(!connected && !Thread.currentThread().isInterrupted()) {
			try {
				deviceManagerSocket = new Socket(ADDRESS, DM_CONNECTION_PORT); 
				connected = true;
				updateDMUIComponents();
				dmIO = new DeviceManagerIO(deviceManagerSocket
						.getOutputStream(), deviceManagerSocket
						.getInputStream());
				DeviceManagerInputProcessor dmInputProcessor = new DeviceManagerInputProcessor(dmIO, availableDevices, selectedMUDevices);

				// Initilize DM.
				sendMessage(DeviceManagerMessageFactory.buildInitMessage());
                Constants.interwrite.statusRequestMessageReceivedAtDM = false;
				Constants.interwrite.availableDevicesListReceived = false;
				// Request the status of all tablets from the device manager.
				sendMessage(DeviceManagerMessageFactory.buildTabletStatusRequestMessage());

				while (processInput) {
					// This probes a separate port rather than checking this socket.
					if(isDMRunning()) {
						dmInputProcessor.processInput();
					} else {
			    		if(Constants.interwrite.isMUSetupDialogVisible()) {
							Constants.interwrite.muDialog.resetAvailableDeviceListFromSelected();
							Constants.interwrite.muDialog.getavailableDevices().clear();
							Constants.interwrite.setPresenterMUDevice(null);
			    		}

						// DM Not Running any more, close DM and try to reconnect
						resetConnection();
						System.out.println("DM Terminated.  Resetting Connection and trying to reconnect.");
						// resetConnection has set connected to false, so breaking here makes the
						// outer loop open a new socket.
						break;
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.toString();
					}
				}

			} catch (IOException e) {
				resetConnection();
				System.out.println("Connection to DM was refused.  It may not be running.");
			}
		}
	}
	
	private void updateDMUIComponents() {
		Constants.interwrite.updateDMUIEnabledState();
	}

	/**
	 * Determines if the Device Manager is currently running.
	 */
	private boolean isDMRunning() {
		// Binding the port with backlog 1 fails when another process holds it, and any failure
		// returns true; a successful bind is released at once and gives false.
		boolean terminated = false;
		  ServerSocket SS = null;

		  try {
		    SS=new ServerSocket(DM_SECOND_INSTANCE_SERVER_PORT, 1);
		    SS.close();
		  } catch (Exception e) {
		    terminated=true;
		  } 
		return terminated;
	}

	/**
	 * Unlike isDMRunning, this only reports the socket flag and does no probing.
	 */
	public boolean isDmRunning() {
		return connected;
	}
	
	public DeviceManagerIO getDmIO() {
		return dmIO;
	}

	public void sendMessage(byte[] msg) throws IOException {
		if(dmIO != null){
			dmIO.sendMessage(msg);
		}
		else{
			System.out.println("DM IO was null while attempting to send a message.");
		}
	}
	
	public void resetConnection() {
		connected = false;
		// Reset the flag to default value.
		processInput = true;
		try {
			if(dmIO != null)
				dmIO.close();
			if(deviceManagerSocket != null)
				deviceManagerSocket.close();
			deviceManagerSocket = null;
			dmIO = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		updateDMUIComponents();
		try {
			// Throttles reconnect attempts; an interrupt restores the thread's flag so run's outer
			// loop stops.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	public void close() {
		TabletUtility.sendDisconnectMessageToDm();
		// Must be set before the interrupt, which only wakes the 5 ms sleep; the flag is what ends
		// the inner loop.
		processInput = false;
		if(connectionThread != null) {
			try {
				connectionThread.interrupt();
				connectionThread.join();
				if(dmIO != null)
					dmIO.close();
				if(deviceManagerSocket != null)
					deviceManagerSocket.close();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		connectionThread = null;
		deviceManagerSocket = null;
	}

	public boolean isAlive() {
		return (connectionThread != null && connectionThread.isAlive() && connected);
	}
	
}
