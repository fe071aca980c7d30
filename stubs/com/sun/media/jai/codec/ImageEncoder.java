// Stand-in for the JAI codec package (com.sun.media.jai.codec): an encoder writing images to one stream.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * Writes images in one format to the stream it was made for.
 */
public interface ImageEncoder {

	void encode(RenderedImage im) throws IOException;
}
