// Stand-in for the JAI codec package (com.sun.media.jai.codec): settings given to an encoder.
package com.sun.media.jai.codec;

/**
 * Marks the settings object a format's encoder takes.
 */
public interface ImageEncodeParam {
}
