/*
 * Supplies MouseDataPacket objects from one of two sources. The system mouse source is a buffered
 * stream of fixed 40-byte little-endian records. The WS tablet source is the active tablet
 * client's queue. On the tablet path, commands are mapped to the button codes the processor
 * expects: a press gives 1, or 4 for the right button; a release gives 0; a move or drag gives 1
 * while pressed and 0 otherwise.
 */
package com.zalrivo.interwrite.devicemanager;

import com.zalrivo.interwrite.tabletapp.TabletAppServer;
import com.zalrivo.interwrite.tabletapp.TabletMessage;
import com.zalrivo.interwrite.tabletapp.TabletMouseCommands;
import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

public class HijackedDeviceInputProducerIO {
	private DataInputStream dataIn;
	/* Local code for WS tablet */
	private static boolean isPressed = false;
	private static Logger logger = Logger.getLogger(HijackedDeviceInputProducerIO.class);
	
	public HijackedDeviceInputProducerIO(InputStream in) {
		dataIn = new DataInputStream(new BufferedInputStream(in));
	}
	
	public HijackedDeviceInputProducerIO() {
		// No stream is used for the WS tablet
	}
	
	public MouseDataPacket getMouseDataPacket() throws IOException{
		MouseDataPacket output = null;
		
		// Returns null when no bytes are available. Once any bytes are available, readFully blocks
		// until all 40 arrive and throws EOFException if the stream ends first.
		if (dataIn.available() > 0) {
			// valueOf wraps the array and sets its own byte order, so the order set on this buffer
			// does not affect decoding.
			ByteBuffer bb = ByteBuffer.allocate(MessageConstants.MOUSE_DATA_PACKET_SIZE);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			dataIn.readFully(bb.array());
			output = MouseDataPacket.valueOf(bb.array());
		}
		
		return output;
	}
	
	/* Local code for WS tablet */
	public MouseDataPacket getTabletDataPacket(int tabletId) {
		MouseDataPacket output = null;
		int mouseCommand, mouseButton, mouseX, mouseY;
		ConcurrentLinkedQueue<TabletMessage> queue = null;
		
		// With no active client the queue stays null and the method returns null.
		if (TabletAppServer.getActiveClient() != null)
			queue = TabletAppServer.getActiveClient().getInputProcessor().getMouseCapture().getTabletMouseDataQueue();

		if (queue != null && !queue.isEmpty()) {
			TabletMessage tabletMessage = queue.poll();
			
			if (tabletMessage != null) {
				ByteBuffer bb = TabletUtility.processBytes(tabletMessage.getMessage());
				
				// The message is read as four consecutive ints: command, button, x, y.
				mouseCommand = bb.getInt();
				mouseButton = bb.getInt();
				mouseX = bb.getInt();
				mouseY = bb.getInt();
				
				if (TabletMouseCommands.MOUSE_PRESS.getMouseCommand() == mouseCommand)/*---mouse press---*/
				{
					isPressed = true;
					// Raw right button 3 becomes 4, the processor's right-click code. Any other
					// pressed button becomes 1.
					if (mouseButton == 3 /*eRawMouseRightButton*/) {
						mouseButton = 4;
					} else {
						mouseButton = 1;
					}
				}
				else if(TabletMouseCommands.MOUSE_RELEASE.getMouseCommand() == mouseCommand)/*---mouse release---*/
				{
					isPressed = false;
					mouseButton = 0;
				}
				else if(TabletMouseCommands.MOUSE_MOVE.getMouseCommand() == mouseCommand)/*---mouse move---*/
				{
					if(isPressed) {
						mouseButton = 1;
					} else {
						mouseButton = 0;
					}
				}
				else if(TabletMouseCommands.MOUSE_DRAG.getMouseCommand() == mouseCommand)/*---mouse drag---*/
				{
					if(isPressed) {
					   mouseButton = 1;
				    } else {
				       mouseButton = 0; 
				    }
				 }
				else if(TabletMouseCommands.KEY_PRESS.getMouseCommand() == mouseCommand)/*---key press?---*/
				{
					//Nothing as of now
					mouseButton = 0;	
				}
				else if(TabletMouseCommands.KEY_RELEASE.getMouseCommand() == mouseCommand)/*---key release?---*/
				{
					//Nothing as of now
					mouseButton = 0;	
				}
				
				// A command that matches none of the branches keeps the raw button value from the
				// message.
				output = new MouseDataPacket();
				output.setDeviceID(tabletId);
				output.setX(mouseX);
				output.setY(mouseY);
				output.setButton(mouseButton);
				// Proximity and transducer come from TabletUtility, not from the message. The
				// processor ignores the packet unless proximity is 1.
				output.setProximity(TabletUtility.getProximity());
				output.setTransducer(TabletUtility.getTransducer());
			}
		}
		
		return output;
	}
	
	/**
	 * A tablet instance has no stream, so this call does nothing for it.
	 */
	public void close() throws IOException {
		if(dataIn != null) {
			dataIn.close();
		}
	}
}
