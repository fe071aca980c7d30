// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg, gone since Java 7): factory for encoders that hand on to ImageIO.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders writing to a stream.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
