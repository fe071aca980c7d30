/*
 * Runs a TCP listener for tablet clients and a periodic UDP multicast announcement. run starts a
 * timer whose task blocks in accept, checks each new connection against tablet authorization, a
 * preference flag and any existing active session, and keeps accepted handlers in a shared static
 * list. It then joins the multicast group and sends one prebuilt datagram every second.
 * Disconnects run on their own thread, which copies the list, shuts down each matching handler and
 * removes it. resetConnection cancels the accept timer and closes the listening socket.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.Constants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TabletAppServer implements Runnable{
	private static Logger logger = Logger.getLogger(TabletAppServer.class); 
	private static ServerSocket tabletServerSocket = null;
	private static boolean connected = false;
	/**
	 * Handlers for accepted tablet connections. Every access synchronizes on the list itself,
	 * which holds up only while the field is not reassigned, as in this class.
	 */
	private static List<TabletAppIOHandler> clientList = new ArrayList<TabletAppIOHandler>(0);
	private static Timer clientTimer = null;
	private static ClientTimerTask clientTimerTask = null;
	private static Timer multicastTimer = null;
	private static MulticastTimerTask multicastTimerTask = null;
	private static MulticastSocket multicastSocket = null;
	private static DatagramPacket datagramPacket = null;
	/**
	 * Eager singleton, created when the class loads.
	 */
	private static TabletAppServer tabletAppServer = new TabletAppServer();
	private static DisconnectTablet disconnectTablet = null;
	private static Thread disconnectTabletThread = null;
	
	public static TabletAppServer getInstance(){
		return tabletAppServer;
	}

	/**
	 * initMultiCasting must run before the multicast timer starts, because each broadcast sends
	 * the socket and packet built there.
	 */
	public void run() {
		startClientTimer();
		initMultiCasting();
		startMulticastTimer();
	}
	
	private void startClientTimer(){
		clientTimer = new Timer();
		clientTimerTask = new ClientTimerTask();
		// A Timer runs its tasks on one thread and accept blocks that thread. The next run
		// therefore starts only after the previous accept returns or fails, and the 10 ms period
		// only spaces those runs.
		clientTimer.schedule(clientTimerTask, 10, 10);
	}
	
	private void startMulticastTimer(){
		multicastTimer = new Timer();
		multicastTimerTask = new MulticastTimerTask();
		// First announcement after 100 ms, then one every 1000 ms.
		multicastTimer.schedule(multicastTimerTask, 100, 1000);
	}
	
	private class ClientTimerTask extends TimerTask{
		public void run() {
			processClient();				
		}
	}
		
	private void processClient(){
		try{					
			// The listening socket is bound once and kept across runs until an error or
			// resetConnection clears the flag; the next run then closes it and binds a new one.
			// Reuse-address allows the port to be rebound right after a close.
			if(!connected){
				if(tabletServerSocket != null){
					tabletServerSocket.close();
				}
				tabletServerSocket = new ServerSocket();
				tabletServerSocket.setReuseAddress(true);
				tabletServerSocket.bind(new InetSocketAddress(TabletUtility.getTabletConnectionPort()));
				connected = true;
			}	        
			logger.debug("Waiting for the client connection from Tablet/Ipad"); 					
			Socket client = tabletServerSocket.accept();
			logger.debug("Accepted the client connection from Tablet/Ipad");
			// The current client must be set before createClient, because each rejection status is
			// sent through sendToCurrentClient to this socket.
			TabletUtility.setCurrentClient(client);
			createClient(client);
		}catch(IOException e){
			// Leaves the flag false so the next timer run closes the socket and binds it again.
			connected = false;
			logger.error("IOException " + e.getMessage());
		}
	}
	
	private void createClient(Socket client){
		// Checks run in this order: authorization, then the enable preference (which must equal
		// 1), then an existing session. A rejected client gets a status ID and no handler.
		if(!TabletUtility.isTabletAuthorized()){
			logger.debug("Tablet is not allowed to connect as there is no hardware device connected");
			TabletUtility.sendToCurrentClient(TABLET_AUTH_STATUS_ID.INSUFFICIENT_LICENSE.getMessageID());
			return;
		}else if(Constants.interwrite.prefs.getEnableChckBox() != 1){
			logger.debug("Tablet is not allowed to connect");
			TabletUtility.sendToCurrentClient(TABLET_AUTH_STATUS_ID.BLOCK_CONNECTION.getMessageID());
			return;
		}
		boolean canCreatClient = true;
		synchronized(clientList){
		if(clientList != null && clientList.size() > 0){
			for(int i = 0; i < clientList.size(); i++){
				TabletAppIOHandler clientHandler = clientList.get(i);
				// A handler that is alive and marked active blocks the newcomer, which is told a
				// session exists. Any other handler is removed from the list and disconnected.
				if(clientHandler != null && clientHandler.isConnAlive() && clientHandler.isActiveUser()){
					canCreatClient = false;
					logger.debug("There exists an active session");
					TabletUtility.sendToCurrentClient(TABLET_AUTH_STATUS_ID.EXISTS_ACTIVE_SESSION.getMessageID());
				}else{
					clientList.remove(i);
					if(clientHandler != null){
						clientHandler.disconnect();
						clientHandler = null;
					}
				}
			}
		}
		if(canCreatClient){
			TabletAppIOHandler tabletAppIOHandler = new TabletAppIOHandler(client);
			clientList.add(tabletAppIOHandler);
		}
		}		
	}
	
	/**
	 * The cancelled Timer cannot be rescheduled, so accepting stops until startClientTimer runs
	 * again. Closing the socket makes a blocked accept throw, and the catch in processClient then
	 * clears the flag.
	 */
	public void resetConnection(){	
    	connected = false;
    	try{
    		if(clientTimer != null){
    			clientTimer.cancel();
    		}
    		if(tabletServerSocket != null){
    			tabletServerSocket.close();
    		}    		
   			tabletServerSocket = null;
   	    	clientTimerTask = null;
    	}catch(IOException e){
    		logger.error("IOException " + e.getMessage());
    	}
    }
	
	private class MulticastTimerTask extends TimerTask{
		public void run() {
			broadCastToClients();
		}
	}
	
	private void initMultiCasting(){
		try{
			// The group is joined only when the configured address is a multicast address. The
			// packet is still built either way.
			multicastSocket = new MulticastSocket(TabletUtility.getMulticastPort());
			if(InetAddress.getByName(TabletUtility.getMulticastGroupId()).isMulticastAddress()){
				multicastSocket.joinGroup(InetAddress.getByName(TabletUtility.getMulticastGroupId()));
			}
			// The payload is built once. Network params A and B become the bytes of "A|B", so
			// later changes to those params are not sent until initMultiCasting runs again.
			byte[] data = (TabletUtility.getNetworkParams(1) + "|" + 
							   TabletUtility.getNetworkParams(2)).getBytes();					
			InetSocketAddress group = new InetSocketAddress(TabletUtility.getMulticastGroupId(), TabletUtility.getMulticastPort());
			datagramPacket = new DatagramPacket(data, data.length, group);
		}catch(IOException e){
			logger.error("IOException " + e.getMessage());
		}
	}
	
	private void broadCastToClients(){
    	 try{    		
    		 multicastSocket.send(datagramPacket);    		
    	 }catch(IOException e){
    		 logger.error("IOException " + e.getMessage());
    	 }
    }
	
	/**
	 * The work runs on a new thread so the caller does not wait through the two 600 ms pauses for
	 * each handler in disconnectTabletOrIpad.
	 */
	public void handleClientDisconnect(int deviceId, boolean all){
		logger.debug("In the method handleClientDisconnect with deviceId as " + deviceId);
		disconnectTablet = new DisconnectTablet(deviceId, all);
		disconnectTabletThread = new Thread(disconnectTablet, "disconnectTablet");
		disconnectTabletThread.start();
	}
	
	private class DisconnectTablet implements Runnable{
		private int deviceId = 0;
		private boolean all = false;
		public DisconnectTablet(int deviceId, boolean all) {
			this.deviceId = deviceId;
			this.all = all;
		}
		
		public void run(){
			logger.debug("In the class DisconnectTablet with deviceId as " + deviceId);
			processClientDisconnect(deviceId, all);
		}
	}
	
	private void processClientDisconnect(int deviceId, boolean all){
		try{
			logger.debug("In the method processClientDisconnect with deviceId as " + deviceId);
			List<TabletAppIOHandler> handlers;
			synchronized(clientList){
				// The list is copied under the lock so the loop and its sleeps run without holding
				// it, and disconnectTabletOrIpad can remove entries from the real list.
				handlers = new ArrayList<TabletAppIOHandler>(clientList);
			}
			for(int i = 0; i < handlers.size(); i++){
				TabletAppIOHandler clientHandler = handlers.get(i);
				if(clientHandler != null){
					// With all set, deviceId is ignored: every handler is disconnected and one DM
					// disconnect message is sent per handler. Otherwise only the first handler
					// with a matching device ID is disconnected.
					if(all){
						disconnectTabletOrIpad(clientHandler);
						TabletUtility.sendDisconnectMessageToDm();
					}else{
						if(clientHandler.getDeviceId() == deviceId){
							disconnectTabletOrIpad(clientHandler);
							break;
						}
					}
				}
			}			
		}catch(Exception e){
			logger.error("Unable to disconnect the tablet : " + e.getMessage());
		}
	}
	
	private void disconnectTabletOrIpad(TabletAppIOHandler clientHandler){
		// The sequence is: stop timer events, pause, send the disconnect message, pause, then
		// close and interrupt. Each handler takes at least 1.2 s, so three handlers with all set
		// take at least 3.6 s.
		if(clientHandler.getInputProcessor() != null){
			clientHandler.getInputProcessor().stopTimerEvents();				
		}
		TabletUtility.sleep(600);				
		logger.debug("Sending disconnect message to the client Tablet/Ipad");
		clientHandler.sendMessage(TabletMessageFactory.buildDisconnectDataMessage());
		TabletUtility.sleep(600);
		clientHandler.disconnect();
		clientHandler.interrupt();
		synchronized(clientList){
			clientList.remove(clientHandler);
		}
		clientHandler = null;
	}
	
	/**
	 * Only the first active handler in list order gets the ID.
	 */
	public static void setClientDeviceId(int deviceId){
		TabletAppIOHandler clientHandler = null;
		synchronized(clientList){
		for(int i = 0; i < clientList.size(); i++){
			clientHandler = clientList.get(i);
			if(clientHandler != null && clientHandler.isActiveUser()){
				clientHandler.setDeviceId(deviceId);
				break;
			}
		}
		}
	}
	
	/**
	 * Returns the last active handler in list order, or null if none is active.
	 */
	public static TabletAppIOHandler getActiveClient(){
		TabletAppIOHandler activeClient = null;
		TabletAppIOHandler clientHandler = null;
		synchronized(clientList){
		for(int i = 0; i < clientList.size(); i++){
			clientHandler = clientList.get(i);
			if(clientHandler != null && clientHandler.isActiveUser()){
				activeClient = clientHandler;
			}
		}
		}
		return activeClient;
	}
}
