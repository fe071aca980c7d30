/*
 * Loads the whole sound into a Clip in the constructor, then drives it from the window events and
 * the button. A 200 ms Swing timer refreshes the bar, the time label and the button glyph from the
 * clip's position. The timer starts with the first play and stops only when the window closes.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Player window of an audio note, titled with the note's text. It plays the file once when the
 * window opens; the button stops playing or plays again from where it stopped (from the start
 * once the end was reached), and the bar and label show the position and the length. Closing the
 * window stops the sound. Without an output line, or for a file it cannot read, the window shows
 * the length it could read and the button stays disabled.
 */
public class PlayMovie extends JFrame {

	private Clip clip = null;

	private long lengthMillis = 0;

	private final JButton playButton = new JButton("\u25B6");

	private final JProgressBar positionBar = new JProgressBar();

	private final JLabel timeLabel = new JLabel();

	private final Timer positionTimer;

	private static final Logger logger = Logger.getLogger(PlayMovie.class);

	public PlayMovie(File movieFile, String title) {
		super(title);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		try {
			AudioInputStream ais = AudioSystem.getAudioInputStream(movieFile);
			// The length in ms is frames times 1000 over frames per second; for example, 44100
			// frames at 22050 Hz give 2000 ms.
			lengthMillis = (long) (ais.getFrameLength() * 1000 / ais.getFormat().getFrameRate());
			try {
				clip = AudioSystem.getClip();
				clip.open(ais);
			} catch (Exception e) {
				logger.error("PlayMovie(): no playback line: ", e);
				clip = null;
			} finally {
				// The stream is closed in every case; a clip that opened already holds the data.
				ais.close();
			}
		} catch (Exception e) {
			logger.error("PlayMovie(): cannot read " + movieFile + ": ", e);
		}

		positionBar.setMaximum((int) lengthMillis);
		// With no clip the button stays disabled, so its listener never reaches the clip calls
		// with clip null.
		playButton.setEnabled(clip != null);
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (clip.isRunning()) {
					// stop keeps the frame position, so the next press resumes from there.
					clip.stop();
				} else {
					play();
				}
			}
		});

		positionTimer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPosition();
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (clip != null) {
					play();
				}
			}

			public void windowClosed(WindowEvent e) {
				positionTimer.stop();
				if (clip != null) {
					clip.close();
				}
			}
		});

		getContentPane().add(playButton, BorderLayout.WEST);
		getContentPane().add(positionBar, BorderLayout.CENTER);
		getContentPane().add(timeLabel, BorderLayout.EAST);
		// Filling the label before pack makes the window wide enough for the time text.
		showPosition();
		pack();
		// The window is at least 300 px wide so the bar stays usable.
		setSize(Math.max(getWidth(), 300), getHeight());
		setLocationRelativeTo(null);
		logger.debug("PlayMovie(): " + movieFile + ", " + lengthMillis + " ms");
	}

	private void play() {
		// At the end the clip is rewound, so a press after the sound has finished starts it over.
		if (clip.getFramePosition() >= clip.getFrameLength()) {
			clip.setFramePosition(0);
		}
		clip.start();
		positionTimer.start();
	}

	private void showPosition() {
		long position = (clip != null) ? clip.getMicrosecondPosition() / 1000 : 0;
		// The position is clamped so the bar never passes its maximum.
		positionBar.setValue((int) Math.min(position, lengthMillis));
		timeLabel.setText(" " + minutesSeconds(position) + " / " + minutesSeconds(lengthMillis) + " ");
		// The glyph shows what a press will do: a square to stop while the clip runs, a triangle
		// to play otherwise.
		playButton.setText((clip != null && clip.isRunning()) ? "\u25A0" : "\u25B6");
	}

	/**
	 * For example 62500 ms gives "1:02".
	 */
	private static String minutesSeconds(long millis) {
		long seconds = millis / 1000;
		return (seconds / 60) + ":" + ((seconds % 60 < 10) ? "0" : "") + (seconds % 60);
	}
}
