// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): the producer of a movie's frames as an AWT image. Only the framework makes producers, so none exists here.
package quicktime.app.image;

import java.awt.image.ImageProducer;

public abstract class QTImageProducer implements ImageProducer {

	private QTImageProducer() {
	}
}
