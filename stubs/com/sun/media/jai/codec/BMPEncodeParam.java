// Stand-in for the JAI codec package (com.sun.media.jai.codec): BMP encoder settings.
package com.sun.media.jai.codec;

/**
 * Settings for BMP output.
 */
public class BMPEncodeParam implements ImageEncodeParam {
}
