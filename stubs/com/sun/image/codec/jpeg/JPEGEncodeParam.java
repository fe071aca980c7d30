// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg): encoding settings, of which the quality is used.
package com.sun.image.codec.jpeg;

/**
 * Encoding settings for one encoder. Quality runs from 0.0 (smallest file) to 1.0 (best image).
 */
public class JPEGEncodeParam {

	private float quality = 0.75f;

	JPEGEncodeParam() {
	}

	/**
	 * @param quality 0.0 to 1.0
	 * @param forceBaseline true keeps the quantisation tables in the 8-bit baseline range; ImageIO
	 *            always does, so the flag changes nothing here
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
