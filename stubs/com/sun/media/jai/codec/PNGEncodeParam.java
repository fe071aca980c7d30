// Stand-in for the JAI codec package (com.sun.media.jai.codec): PNG encoder settings.
package com.sun.media.jai.codec;

/**
 * Settings for PNG output; {@link RGB} is the one for colour images.
 */
public abstract class PNGEncodeParam implements ImageEncodeParam {

	/**
	 * Settings for colour (RGB, with alpha where the image has it) images.
	 */
	public static class RGB extends PNGEncodeParam {
	}
}
