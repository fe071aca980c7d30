/*
 * Carries one pointer event from a multi-user input device: the event type, source device ID,
 * coordinates, button code and transducer, all fixed in the constructor, plus a timestamp that
 * stays -1 until setWhen is called.
 */
package com.zalrivo.interwrite.multiinput;

import java.util.EventObject;

public class MUMouseEvent extends EventObject{
	/**
	 * Event type ids reuse the numbers of the java.awt.event.MouseEvent ids, so they line up with
	 * AWT event types.
	 */
	public static final int MOUSE_MOVED		= 503;
 	public static final int MOUSE_PRESSED	= 501;
 	public static final int MOUSE_RELEASED	= 502;
 	public static final int MOUSE_CLICKED	= 500;
	public static final int MOUSE_DRAGGED	= 506;
 	public static final int NO_BUTTON = 0x0; 

 	/**
 	 * Button codes are plain values, not bit flags: ERASER_BUTTON equals the two codes above OR-ed
 	 * together, so compare them with == rather than a mask.
 	 */
 	public static final int TIP_PRESSED_BUTTON	= 0x1;
 	public static final int DOUBLE_LEFT_CLICK_BUTTON	= 0x2;
 	public static final int ERASER_BUTTON		= 0x3;
 	public static final int RIGHT_CLICK_BUTTON = 0x4;
 	
 	
	private int eventType = -1;
	
	private int deviceID = -1;
	private int x;
	private int y;
	private int button;
	private int transducer;
	
	/* Time of the event */
	private long when = -1;
	
	public MUMouseEvent(Object source, int eventType, int deviceID, int x, int y, int button, int transducer) {
		super(source);
		this.eventType = eventType;
		this.deviceID = deviceID;
		this.x = x;
		this.y = y;
		this.button = button;
		this.transducer = transducer;
		
	}

	public int getEventType() {
		return eventType;
	}

	public int getDeviceID(){
		return deviceID;		
	}

	public  int getX() {
		return x;
	}

	public  int getY() {
		return y;
	}
	
	public int getButton(){
		return button;
	}

	public int getTransducer(){
		return transducer;	
	}
	
	public void setWhen(long when) {
		this.when = when;
	}
	
	public long getWhen(){
		return when;
	}
	
	public String toString() {
			return "DeviceID: "+getDeviceID()+ ", " +
			"X: " +getX()+ ", " +
			"Y: "+getY()+ ", " +
			"EventType: " +getEventType() + ", " +
			"Button: " +getButton() + ", " +
			"Transducer: " +getTransducer() + ", " +
			"When: "+getWhen();
	}
 	
	
 	
}
