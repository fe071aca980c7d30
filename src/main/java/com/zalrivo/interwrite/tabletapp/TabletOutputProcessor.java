/*
 * Writes framed byte arrays to a tablet socket through a buffered data stream and flushes after
 * every message, so each frame leaves at once. A write failure closes the streams and asks the
 * handler's input processor to shut down, so the input side also learns of a connection that died
 * on output. After clear, the streams are null and later sends do nothing.
 */
package com.zalrivo.interwrite.tabletapp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

class TabletOutputProcessor {

	private DataOutputStream dataOutputStream = null;
	private BufferedOutputStream bufferedOutputStream = null;
	private TabletAppIOHandler tabletAppIOHandler = null;
	private static Logger logger = Logger.getLogger(TabletOutputProcessor.class);

	/**
	 * If the output stream cannot be opened, the streams stay null and every later sendMessage is
	 * silently skipped.
	 */
	public TabletOutputProcessor(Socket socket, TabletAppIOHandler tabletAppIOHandler) {

		try {
			this.tabletAppIOHandler = tabletAppIOHandler;
			bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
			dataOutputStream = new DataOutputStream(bufferedOutputStream);
		} catch (IOException e) {
			clear();
			logger.error("IOException " + e.getMessage());
		}
	}

	public void sendMessage(byte[] messageData) {
		try {
			if (dataOutputStream != null) {
				dataOutputStream.write(messageData);
				dataOutputStream.flush();
			}
		} catch (IOException e) {
			clear();
			stopInputProcessor();
			logger.error("sendMessage: IOException " + e);
		}
	}

	private void stopInputProcessor() {

		if (tabletAppIOHandler != null && tabletAppIOHandler.getInputProcessor() != null) {
			tabletAppIOHandler.getInputProcessor().stopInputProcessor();
		}
	}

	public void clear() {

		// The fields are nulled only when flushing and closing succeed; an IOException is logged
		// and leaves them set.
		try {

			if (dataOutputStream != null) {
				dataOutputStream.flush();
				dataOutputStream.close();
			}
			if (bufferedOutputStream != null) {
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			}
			dataOutputStream = null;
			bufferedOutputStream = null;
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
		}
	}

}
