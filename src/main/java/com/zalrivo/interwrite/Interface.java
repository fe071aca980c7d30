/*
 * Loads a native library once, when the class is initialized, and exposes its functions as native
 * methods for pointer position, window bounds, full-screen, dock, email and stop calls. Each
 * native method has a public Java wrapper named with a "1" or "Native" suffix. The integer getter
 * wrappers catch any Throwable, while the void wrappers let errors reach the caller. A failed
 * library load is only logged, so the class still initializes and the failure appears later, when
 * a native method is called.
 */
package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

public class Interface {
	private static Logger logger = Logger.getLogger(Interface.class);
	  static {  
	      try {  
	    	  // Runs once during class initialization; the JVM maps the name to a
	    	  // platform-specific file on java.library.path.
	    	  System.loadLibrary("IWNativeInterfaceLibrary");  
	      } catch (Throwable e) {
	    	  logger.error("Interface: Error is " , e);  
	      }  
	  } 
	
	public native void setFrontProcess();
	
	public native int getMouseX();
	
	public native int getMouseY();
	
	public native int getMBarHeight();
	
	public native int getWindowBoundsLeft();
	
	public native int getWindowBoundsRight();
	
	public native int getWindowBoundsTop();
	
	public native int getWindowBoundsBottom();
	
	public native void launchEmailClient(String Email, String sub,String mesg);
	
	public native void startFullScreen(); 
	
	public native void stopFullScreen(); 
	
	public native void showDock(); 
	
	public native void hideDock(); 

	public native void stopCurtain(); 

	public native void stopSpotlight(); 

	public native void stopKeyboard(); 

	/**
	 * Passes its arguments to the native call in the same order as the Email, sub and mesg
	 * parameters.
	 */
	public void launchEmailClientNative(String string1,String string2,String string3){
		launchEmailClient(string1,string2,string3);
	}

		public void showDock1() {
		// The finally block is empty, so any error from the native call reaches the caller
		// unchanged.
		try { 
			showDock();
		} finally {
		} 
	}
	
	public void hideDock1() {
		try { 
			hideDock();
		} finally {
		} 
	}
	
	public void setFrontProcess1(){
		try{
			setFrontProcess();
		}finally{
		}
		
	}
	
	// The getters below fall back to 0 when the native call fails
	public int getMouseX1(){
		int mouseX = 0;
		try{
			mouseX = getMouseX();
			
		}catch (Throwable e){
		}
		return mouseX;
		
	}
	
	public int getMouseY1(){
		int mouseY = 0;
		try{
			mouseY = getMouseY();
			
		}catch (Throwable e){
		}
		return mouseY;
		
	}

	public int getMBarHeight1(){
		int mHeight = 0;
		try{
			mHeight = getMBarHeight();
			
		}catch (Throwable e){
		}
		return mHeight;
		
	}
	/**
	 * The four bounds getters are separate native calls, so a caller that combines them can mix
	 * real and fallback values: left 100 with right 0 gives a width of -100.
	 */
	public int getWindowBoundsLeft1(){
		int windowBoundsLeft = 0;
		try{
			windowBoundsLeft = getWindowBoundsLeft();
			
		}catch (Throwable e){
		}
		return windowBoundsLeft;
		
	}
	public int getWindowBoundsRight1(){
		int windowBoundsRight = 0;
		try{
			windowBoundsRight = getWindowBoundsRight();
			
		}catch (Throwable e){
		}
		return windowBoundsRight;
		
	}
	
	public int getWindowBoundsTop1(){
		int windowBoundsTop = 0;
		try{
			windowBoundsTop = getWindowBoundsTop();
			
		}catch (Throwable e){
		}
		return windowBoundsTop;
		
	}
	
	public int getWindowBoundsBottom1(){
		int windowBoundsBottom = 0;
		try{
			windowBoundsBottom = getWindowBoundsBottom();
			
		}catch (Throwable e){
		}
		return windowBoundsBottom;
		
	}

	/**
	 * These wrappers have no catch, so an UnsatisfiedLinkError or any native failure propagates to
	 * the caller.
	 */
	public void startFullScreen1(){
		startFullScreen();
	}
	
	public void stopFullScreen1(){
		stopFullScreen();
	}
	public void stopCurtain1(){
		stopCurtain();
	}
	public void stopSpotlight1(){
		stopSpotlight();
	}
	public void stopKeyboard1(){
		stopKeyboard();
	}


}
