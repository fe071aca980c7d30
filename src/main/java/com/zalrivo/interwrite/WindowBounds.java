/*
 * Declares private static native methods for the Carbon framework and one public wrapper that
 * passes a fixed one-element serial array to the native SetFrontProcess.
 */
package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

public final class WindowBounds
{
// Native bindings to the Mac OS X Carbon framework

private static final String JDirect_MacOSX = "/System/Library/Frameworks/Carbon.framework/Carbon";
private static Logger logger = Logger.getLogger(WindowBounds.class);
/**
 * Calling one of these before its native code is linked throws UnsatisfiedLinkError.
 */
private static native int GetMainDevice();
private static native int GetAvailableWindowPositioningBounds(int device,byte[] win);
private static native void GetMouse(byte[] windowPort);
private static native void LocalToGlobal(byte[] windowPort);
private static native short SetFrontProcess(long[] processSerial);
private static native short GetMBarHeight();


public static final void MySetFrontProcess()	{
	long p[] = new long[1];

	p[0] = 2;
	SetFrontProcess(p);
}

}
