/*
 * Captures microphone sound on its own thread into an in-memory buffer and writes it out as a WAVE
 * file. StartRecording opens the line and starts the capture thread. PauseRecording and
 * ResumeRecording stop and restart the line, and park or wake the thread through the shared flags.
 * StopRecording ends the thread and joins it, and only then writes the file. After a failed
 * StartRecording every other call returns at once, because line stays null.
 */
package com.zalrivo.interwrite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import org.apache.log4j.Logger;

import quicktime.io.QTFile;

/**
 * Records an audio note from the default microphone line into recordFile, the file name given in
 * the folder given. The sound is kept while recording and written as a WAVE file (16 bit mono PCM
 * at 22050 Hz) when the recording stops; the players read it by its content, whatever the name
 * ends in.
 */
public class SoundRecord {

	public QTFile recordFile;

	/**
	 * Signed little-endian PCM: one frame is 2 bytes, so one second of sound takes 44100 bytes.
	 */
	private static final AudioFormat FORMAT = new AudioFormat(22050f, 16, 1, true, false);

	private TargetDataLine line = null;

	private Thread captureThread = null;

	/**
	 * Only destroyMovie empties it; a second StartRecording appends to what is already kept.
	 */
	private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();

	/**
	 * recording is true from StartRecording to StopRecording, paused between PauseRecording and
	 * ResumeRecording; both are guarded by this object.
	 */
	private boolean recording = false;

	private boolean paused = false;

	private static final Logger logger = Logger.getLogger(SoundRecord.class);

	public SoundRecord(String dir, String name) {
		recordFile = new QTFile(dir + File.separator + name);
	}

	/**
	 * Opens the microphone line and starts capturing. Without a line (no sound card) the error is
	 * logged and nothing is recorded.
	 */
	public final void StartRecording() {
		try {
			line = AudioSystem.getTargetDataLine(FORMAT);
			line.open(FORMAT);
		} catch (Exception e) {
			logger.error("StartRecording(): no recording line: ", e);
			line = null;
			return;
		}
		// The flags are set before the thread starts, so its loop does not end on its first check.
		synchronized (this) {
			recording = true;
			paused = false;
		}
		line.start();
		captureThread = new Thread(new Runnable() {
			public void run() {
				capture();
			}
		}, "SoundRecord");
		captureThread.start();
	}

	private void capture() {
		// The buffer is a fifth of the line buffer and at least one frame, so reads stay in whole
		// frames; a 44100 byte line buffer gives 8820 bytes, about 0.2 s.
		byte[] buffer = new byte[Math.max(line.getBufferSize() / 5, FORMAT.getFrameSize())];
		try {
			while (true) {
				synchronized (this) {
					while (recording && paused) {
						wait();
					}
					if (!recording) {
						break;
					}
				}
				// Returns early, with what it has, once the line is stopped.
				int n = line.read(buffer, 0, buffer.length);
				if (n > 0) {
					recorded.write(buffer, 0, n);
				}
			}
		} catch (InterruptedException e) {
			logger.error("capture(): ", e);
		}
	}

	public final void PauseRecording() {
		if (line == null) {
			return;
		}
		synchronized (this) {
			paused = true;
		}
		// paused is set before the line stops, so when read returns early the loop parks in wait
		// instead of reading a stopped line again.
		line.stop();
	}

	public final void ResumeRecording() {
		if (line == null) {
			return;
		}
		// The line runs again before the thread is woken, so its next read has data.
		line.start();
		synchronized (this) {
			paused = false;
			notifyAll();
		}
	}

	/**
	 * Ends the capture, frees the line and writes what was recorded to recordFile. Does nothing
	 * when no recording is running.
	 */
	public final void StopRecording() {
		if (line == null) {
			return;
		}
		synchronized (this) {
			// Clearing the flag before stopping the line makes the loop leave after the read that
			// stop cuts short; join then makes sure every byte is in recorded before toByteArray.
			recording = false;
			notifyAll();
		}
		line.stop();
		try {
			captureThread.join();
		} catch (InterruptedException e) {
			logger.error("StopRecording(): ", e);
		}
		line.close();
		line = null;

		byte[] data = recorded.toByteArray();
		try {
			AudioInputStream ais = new AudioInputStream(new ByteArrayInputStream(data), FORMAT,
					data.length / FORMAT.getFrameSize());
			AudioSystem.write(ais, AudioFileFormat.Type.WAVE, recordFile);
		} catch (Exception e) {
			logger.error("StopRecording(): could not write " + recordFile + ": ", e);
		}
		logger.debug("StopRecording(): " + data.length + " bytes to " + recordFile);
	}

	/**
	 * Discards the recording: the sound kept and the file written for it.
	 */
	public final void destroyMovie() {
		recorded.reset();
		if (recordFile.exists() && !recordFile.delete()) {
			logger.error("destroyMovie(): could not delete " + recordFile);
		}
	}

	/**
	 * Frees the recording line if it is still open.
	 */
	public final void Close() {
		// Unlike StopRecording, this writes nothing to recordFile.
		if (line != null) {
			line.close();
			line = null;
		}
	}
}
