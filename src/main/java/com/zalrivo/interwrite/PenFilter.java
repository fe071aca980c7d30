/*
 * Recolours icon pixels to a pen colour while keeping each pixel's alpha and relative brightness.
 */
package com.zalrivo.interwrite;

import java.awt.image.RGBImageFilter;

/**
 * Tints a pen, highlighter or colour icon with the given colour: each pixel keeps its alpha and
 * gets the colour scaled by the pixel's brightness, so white parts take the colour itself and
 * black outlines stay black.
 */
public class PenFilter extends RGBImageFilter {

	private final int red, green, blue;

	public PenFilter(int argb) {
		// Only the RGB bits are kept; the alpha of argb is ignored.
		red = (argb >> 16) & 0xff;
		green = (argb >> 8) & 0xff;
		blue = argb & 0xff;
		// The result does not depend on the pixel position.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		// Brightness 0..255 from the usual luma weights, e.g. 0xFFFFFF gives 255.
		int brightness = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
		// For red 0xFF0000, mid grey 0x808080 has brightness 128 and becomes 0x800000, with its
		// alpha unchanged.
		return (rgb & 0xff000000)
				| ((red * brightness / 255) << 16)
				| ((green * brightness / 255) << 8)
				| (blue * brightness / 255);
	}
}
