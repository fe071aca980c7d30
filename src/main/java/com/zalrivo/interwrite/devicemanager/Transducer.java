/*
 * Holds the one process-wide record of which tablet transducer is active, stored as an int
 * matching a TabletTransducer value, and answers questions about it: whether it is an eraser,
 * whether it is one of the eight inking pens, and what ARGB colour that pen draws. Callers reach
 * it through the shared INSTANCE. The setter and each check take TRANSDUCER_MUTEX, which is public
 * so a caller can hold it across several calls.
 */
package com.zalrivo.interwrite.devicemanager;

import java.awt.Color;

public class Transducer {
	/**
	 * Starts at the deactivate value, so before any setCurrentTransducer call both checks return
	 * false and the ink colour falls back to black.
	 */
	private int currentTransducer = TabletTransducer.TABLET_TRANSDUCER_DEACTIVATE.getValue();
	
	public static final Transducer INSTANCE = new Transducer();
	

	
	/**
	 * threads can lock to just make changes to this,
	 * or threads lock on this to do multiple things
	 * to appear atomic(ish)
	 */
	public static final Object TRANSDUCER_MUTEX = new Object();

	/**
	 * Private so that INSTANCE stays the only object of this class.
	 */
	private Transducer(){

	}
	
	public void setCurrentTransducer(int trans){
		synchronized (TRANSDUCER_MUTEX) {
			this.currentTransducer = trans;
		}
	}
	
	public  boolean isTransducerTypeAnEraser()
	{
		synchronized (TRANSDUCER_MUTEX) {
			if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_ERASER_SMALL.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_ERASER_LARGE.getValue()){
				return true;
			}
		}
		// Reached for any value not listed above, including the deactivate starting value.
		return false;
	}

	public  boolean isTranducerInking()
	{
		synchronized (TRANSDUCER_MUTEX) {
			if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BLACK.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_RED.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_GREEN.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BLUE.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_YELLOW.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_ORANGE.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BROWN.getValue() ||
					currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_PURPLE.getValue()){
				return true;
			}
		}
		return false;
	}
	
	public int getTransducerInkColor()
	{
		// Default for any value that is not one of the pens, such as an eraser or the deactivate
		// value.
		int inkColor = Color.BLACK.getRGB();
		synchronized (TRANSDUCER_MUTEX) {
			if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BLACK.getValue())
			{
				inkColor = Color.BLACK.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_RED.getValue())
			{
				inkColor = Color.RED.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_GREEN.getValue())
			{
				inkColor = Color.GREEN.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BLUE.getValue())
			{
				inkColor = Color.BLUE.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_YELLOW.getValue())
			{
				inkColor = Color.YELLOW.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_ORANGE.getValue())
			{
				inkColor = Color.ORANGE.getRGB();
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_BROWN.getValue())
			{
				// Brown and purple have no Color constant, so they are built from RGB parts;
				// getRGB sets alpha to 255, so (128, 64, 64) gives 0xFF804040 and (128, 0, 64)
				// gives 0xFF800040.
				inkColor = (new Color(128, 64, 64).getRGB());
			}
			else if(currentTransducer == TabletTransducer.TABLET_TRANSDUCER_PEN_PURPLE.getValue())
			{
				inkColor = (new Color(128, 0, 64).getRGB());
			}
		}
		return inkColor;
	}
	
	public int getCurrentTransducer() {
		return currentTransducer;
	}
}
