// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a media file, which is a plain file.
package quicktime.io;

import java.io.File;

public class QTFile extends File {

	public QTFile(String path) {
		super(path);
	}

	public QTFile(File file) {
		super(file.getPath());
	}
}
