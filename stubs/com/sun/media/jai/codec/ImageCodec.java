// Stand-in for the JAI codec package (com.sun.media.jai.codec): makes encoders that hand on to ImageIO.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Finds the encoder for a format name ("PNG", "BMP", ...).
 */
public abstract class ImageCodec {

	private ImageCodec() {
	}

	/**
	 * @return an encoder writing to dst, or null when no writer serves the format
	 */
	public static ImageEncoder createImageEncoder(String name, final OutputStream dst, ImageEncodeParam param) {
		final String format = name.toLowerCase(Locale.ENGLISH);
		if (!ImageIO.getImageWritersByFormatName(format).hasNext())
			return null;
		// param is ignored: ImageIO writes with its own defaults, whereas JAI encoders apply the
		// given settings.
		return new ImageEncoder() {
			public void encode(RenderedImage im) throws IOException {
				// ImageIO writes to dst and leaves it open, as the callers close it.
				if (!ImageIO.write(im, format, dst))
					throw new IOException("cannot write this image as " + format);
			}
		};
	}
}
