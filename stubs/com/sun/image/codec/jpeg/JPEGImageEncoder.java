// Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg): JPEG encoder handing on to ImageIO with the quality set.
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes one JPEG image per encode call to the stream it was made for.
 */
public class JPEGImageEncoder {

	private final OutputStream dest;
	private JPEGEncodeParam param;

	JPEGImageEncoder(OutputStream dest) {
		this.dest = dest;
	}

	/**
	 * bi is ignored: every encoder starts at quality 0.75 with no other setting, where the JDK
	 * codec fitted its default param to the image's colour type.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param) {
		this.param = param;
	}

	public void encode(BufferedImage bi) throws IOException {
		JPEGEncodeParam p = (param != null) ? param : getDefaultJPEGEncodeParam(bi);
		// JPEG holds no alpha: images with it are flattened onto an RGB image first.
		BufferedImage rgb = bi;
		if (bi.getColorModel().hasAlpha()) {
			rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(bi, 0, 0, null);
			g.dispose();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
		if (!writers.hasNext())
			throw new IOException("no JPEG writer");
		ImageWriter writer = writers.next();
		ImageWriteParam wp = writer.getDefaultWriteParam();
		wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		wp.setCompressionQuality(p.getQuality());
		ImageOutputStream out = ImageIO.createImageOutputStream(dest);
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(rgb, null, null), wp);
		} finally {
			writer.dispose();
			// Writes what is left to dest without closing it; the caller closes dest.
			out.close();
		}
	}
}
