/*
 * Writes debug messages to a file, one line per call, deleting any existing file of that name
 * first. The file is opened once in the constructor and flushed after every write. The
 * two-argument writeMessage also passes the message to MsgWindow's version, which prints to
 * standard output when Constants.DEBUG is set.
 */
package com.zalrivo.interwrite;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class's objects write debug messages to the given file, replacing any previous file of
 * that name. The file can be viewed using any standard text-editor viewer.
 */
public class MsgFile extends MsgWindow {
	private File file;

	private BufferedWriter bufwrtr;

	private static Logger logger = Logger.getLogger(MsgFile.class);

	public MsgFile(String fileName) {
		file = new File(fileName);

		if (file.exists()) {
			// A failed delete is only logged; FileWriter without append mode still truncates the
			// file when it opens it.
			boolean ret = file.delete();

			if (ret == false) {
				logger.debug("MsgFile(): Could not delete previous .GTCOMsgText file ");
			}
		}

		try {
			bufwrtr = new BufferedWriter(new FileWriter(file));
		}
		catch (IOException ioe) {
			logger.error("MsgFile(): Unable to open debug Message File ", ioe);
		}
	}

	public void writeMessage(String message, boolean flag) {
		// Calls MsgWindow's own version rather than the override below. The implicit no-argument
		// superclass constructor leaves type at 0, so the message also goes to standard output
		// when Constants.DEBUG is true.
		super.writeMessage(message);

		try {
			logger.debug("writeMessage(): message = " + message);
			bufwrtr.write(message + "\n");
			bufwrtr.flush();
		}
		catch (IOException e) {
			logger.error("writeMessage(): Unable to open debug Message File ", e);
		}
	}

	/**
	 * Overrides MsgWindow.writeMessage, so callers holding a MsgWindow reference write to the
	 * file; unlike the superclass it does not check Constants.DEBUG.
	 */
	public void writeMessage(String message) {
		try {
			logger.debug("writeMessage(): message = " + message);
			bufwrtr.write(message + "\n");
			bufwrtr.flush();
		}
		catch (IOException e) {
			logger.error("writeMessage(): ", e);
		}
	}

	public BufferedWriter getBufferedWriter() {
		return bufwrtr;
	}
}
