/*
 * Turns at most one input packet per call into MUMouseEvents queued on the owning device. The
 * packet comes from the tablet queue or the mouse stream, depending on owner.isWSTablet.
 * previousButtonState tracks whether a press has been emitted. The right-click and double-left
 * flags latch on buttons 4 and 2 and fire a click on the next button-0 packet. resetInputVariants
 * returns every flag to idle.
 */
package com.zalrivo.interwrite.devicemanager;

import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUMouseEvent;

import java.io.IOException;

import org.apache.log4j.Logger;

public class HijackedDeviceInputProcessor {
	private static final Logger logger = Logger.getLogger(HijackedDeviceInputProcessor.class);
	private HijackedDeviceInputProducerIO hijackIO;
	private MUDevice owner;
	
	/**
	 * -1 means idle, with no press outstanding. 501 means a press event was emitted and its
	 * release has not been sent yet.
	 */
	private int previousButtonState = -1;
	/**
	 * When true, the next release switches the owner back to the pen tool before the release event
	 * is sent.
	 */
	private boolean usingDeviceEraser = false;
	private boolean rightClickButtonPressed = false;
	private boolean doublLeftClickButtonPressed = false;
	
	public HijackedDeviceInputProcessor(HijackedDeviceInputProducerIO inIO, MUDevice device) {
		owner = device;
		this.hijackIO = inIO;
	}
	
	public void processInput() throws IOException {
		
		MouseDataPacket packet = null;
		
		if (owner.isWSTablet()) {	/* For WS Tablet App */
			/* pen down, pen up, menu, double left & right click, middle button */
			packet = hijackIO.getTabletDataPacket(owner.getID());
		} else {					/* For regular system mouse */
			packet = hijackIO.getMouseDataPacket();
		}
		
		MUMouseEvent mouseEvent = null;
		
		/* Only packets in proximity (1) are processed; ids follow java.awt.event.MouseEvent (500 click, 501 press, 502 release, 503 move, 506 drag) */
		if(packet != null && packet.getProximity() == 1){
			
			logger.debug(packet.toString());

			// Button 0 means no button is down. For example, buttons 1, 1, 0 produce press 501,
			// then drag 506, then release 502.
			if (packet.getButton() == 0) {
				
				// When nothing is pressed, a button-0 packet just reports a hover move.
				if (previousButtonState == -1) {
					mouseEvent = new MUMouseEvent(this, 503, packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
				} else if (previousButtonState == 501) {
					
					if (usingDeviceEraser) /* Switch the eraser back to pen */
					{
						owner.setPenTool();
						usingDeviceEraser = false;
					}
					
					mouseEvent = new MUMouseEvent(this, 502, packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
					// Returning to -1 here means the next button-1 packet starts a new press
					// instead of a drag.
					previousButtonState = -1;
				}
				
				// A right click latched by an earlier button-4 packet fires only now, on the first
				// button-0 packet after it. The click carries button 4.
				if (rightClickButtonPressed) /* Fire MOUSE_CLICK as button 4 */
				{
					mouseEvent = new MUMouseEvent(this, 500, packet.getDeviceID(), packet.getX(), packet.getY(), 4, packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
					rightClickButtonPressed = false;
				}
				
				if (doublLeftClickButtonPressed) /* Fire MOUSE_CLICK as button 2 */
				{
					mouseEvent = new MUMouseEvent(this, 500, packet.getDeviceID(), packet.getX(), packet.getY(), 2, packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
					doublLeftClickButtonPressed = false;
				}
				
			} else if (packet.getButton() == 1) {
				if (previousButtonState == -1) {
					mouseEvent = new MUMouseEvent(this, 501, packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
					previousButtonState = 501;
				} else if (previousButtonState == 501) {
					mouseEvent = new MUMouseEvent(this, 506,  packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
				}
			} else if (packet.getButton() == 2) {
				// The first button-2 packet only sets the latch. Further button-2 packets while it
				// is latched are reported as moves until a button-0 packet fires the click.
				if (doublLeftClickButtonPressed) {
					mouseEvent = new MUMouseEvent(this, 503, packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());									
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
				} else {
					doublLeftClickButtonPressed = true;
				}
			} else if (packet.getButton() == 3) {
				/* middle button is ignored */
			} else if (packet.getButton() == 4) {
				// Works like the button-2 latch: the first packet latches, and repeats are
				// reported as moves.
				if (rightClickButtonPressed) {
					mouseEvent = new MUMouseEvent(this, 503, packet.getDeviceID(), packet.getX(), packet.getY(), packet.getButton(), packet.getTransducer());
					mouseEvent.setWhen(System.currentTimeMillis());
					owner.addEvent(mouseEvent);
				} else {
					rightClickButtonPressed = true;
				}
			}
			
		}
		mouseEvent = null;
	}

	
	/**
	 * Clears all press and latch state, so the next packet is handled as if no button had ever
	 * been pressed.
	 */
	public void resetInputVariants(){
		previousButtonState = -1;
		usingDeviceEraser = false;
		rightClickButtonPressed = false;
		doublLeftClickButtonPressed = false;
	}
}
