/*
 * Runs a worker thread that polls a HijackedDeviceInputProcessor in a loop until close is called.
 * initilize starts the thread. run builds the IO: no stream for a WS tablet, or a localhost socket
 * on the given port for the system mouse. It then calls processInput repeatedly, pausing 1 ms
 * between calls. close stops the loop, waits for the thread, and releases the stream and socket.
 */
package com.zalrivo.interwrite.devicemanager;

import com.zalrivo.interwrite.multiinput.MUDevice;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

public class HijackedDeviceInputProducer implements Runnable {

	private static final String ADDRESS = "127.0.0.1";
	private int port;
	private Thread connectionThread;
	private Socket mouseInputSocket;
	
	private HijackedDeviceInputProducerIO hijackIO;
	HijackedDeviceInputProcessor inputProcessor;
	/**
	 * The worker loop keeps running while this is true; close sets it to false.
	 */
	private boolean processInput = true;
	private MUDevice owner;
	
	private static final Logger logger = Logger.getLogger(HijackedDeviceInputProducer.class);
	
	public HijackedDeviceInputProducer(int portNumber, MUDevice device) {
		owner = device;
		this.port = portNumber;
	}
	
	public void initilize() {
		/* For all mice and tablet, use name vaiable contents for this purpose */
		connectionThread = new Thread(this, "HijackedDeviceInputProducer: " + 
				(owner != null ? owner.getName() : "Unknown"));
		connectionThread.start();
	}
	
	@Override
	public void run() {
		
		try {
			/* Create connection for mouse or tablet input type */
			if (owner.isWSTablet()) /* WS tablet connection */
			{
				hijackIO = new HijackedDeviceInputProducerIO();
				inputProcessor = new HijackedDeviceInputProcessor(hijackIO, owner);
			} else /* System mouse */
			{
				mouseInputSocket = new Socket(ADDRESS, port);
				hijackIO = new HijackedDeviceInputProducerIO(mouseInputSocket.getInputStream());
				inputProcessor = new HijackedDeviceInputProcessor(hijackIO, owner);
			}
			
			/* Loop for input event processing */
			while (processInput) {
				/*do actual input processing dependes on mouse or tablet*/
				inputProcessor.processInput();	

				try {
					// Both input sources return null when no data is waiting, so this pause keeps
					// the loop from spinning at full speed. An interrupt is only logged, and the
					// loop continues until processInput is false.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					logger.error("run (): The Exception is: ", e);
				}
			}
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// An IOException from the socket or the stream ends the loop by calling close.
			close();
		}
	}
	
	/**
	 * The flag is cleared before the interrupt so the loop exits after its current pass. join
	 * waits for the worker to finish before the IO and socket are closed.
	 */
	public void close() {
		processInput = false;
		if (connectionThread != null) {
			try {
				connectionThread.interrupt();
				connectionThread.join();
				hijackIO.close();
				if(mouseInputSocket != null) {
					mouseInputSocket.close();
				}
			} catch (Exception e){
				logger.error("close (): The Exception is: ", e);
			}
			connectionThread = null;
			inputProcessor = null;
			mouseInputSocket = null;
		}
	}
	
	/**
	 * Requires run to have created inputProcessor and close not to have cleared it; otherwise
	 * inputProcessor is null.
	 */
	public void resetInputProcessorVariants(){
		inputProcessor.resetInputVariants();
	}
}
