/*
 * Drives the audio-note feature end to end on the event thread: the AudioNotes command opens the
 * DialogAudioNotes recorder, its OK and Done buttons bracket a recording, and the note it leaves
 * on the current page is clicked to open the player. The recorder's audioDir and uniqueName fix
 * the recording's path before anything is captured, so the tests can check that file afterwards.
 * FORMAT is used both to ask whether a capture line exists and to synthesise a WAVE file when none
 * does. The button and label finders walk the Swing component tree by action command or type.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audio-note job: the recorder is opened as the AudioNotes command does, a recording is
 * started and finished, the note lands on the page with its file, and clicking it opens the
 * player on that file. Where the machine has no recording line the recorder writes nothing, so
 * the test puts a made two-second WAVE file where the recording goes.
 */
public class AudioNoteTest {

    /**
     * 22050 frames per second, 16-bit signed, mono, little-endian, so one frame is two bytes;
     * writeWave relies on that layout.
     */
    private static final AudioFormat FORMAT = new AudioFormat(22050f, 16, 1, true, false);

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    @Test
    public void audioNoteRecordsToAFileAndPlaysBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> Constants.interwrite.AudioNotes());
        DialogAudioNotes recorder = openRecorder();
        assertNotNull("the recorder is open", recorder);
        // The path is read from the dialog before recording starts, so the file and the note can
        // later be compared against it.
        File recording = new File(recorder.audioDir, recorder.uniqueName);
        DialogAudioNotes dialog = recorder;

        SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
        // The order matters: OK starts the recording, then either the real line captures for 1.5 s
        // or the WAVE file is written here, and only then does Done finish; writing after Done
        // would leave the note pointing at a file that did not exist yet.
        if (AudioSystem.isLineSupported(new DataLine.Info(TargetDataLine.class, FORMAT)))
            Thread.sleep(1500);
        else
            writeWave(recording, 2);
        SwingUtilities.invokeAndWait(() -> button(dialog, "Done").doClick());

        assertTrue(recording.isFile());
        assertEquals(AudioFileFormat.Type.WAVE, AudioSystem.getAudioFileFormat(recording).getType());
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        // Done is expected to add the note as the last text of the current page, so the last entry
        // of _pText is taken.
        IWText note = page._pText.get(page._pText.size() - 1);
        assertEquals(recording.getAbsoluteFile(), note.getAudioNoteFile().getAbsoluteFile());

        SwingUtilities.invokeAndWait(() -> note.DoAction());
        try {
            assertTrue("the player is open", note.pm.isVisible());
            assertEquals(note.text, note.pm.getTitle());
            AudioInputStream ais = AudioSystem.getAudioInputStream(recording);
            // The length in whole seconds is truncated; for the written file, 44100 frames at
            // 22050 per second give 2, so the label must end in "/ 0:02".
            long seconds = (long) (ais.getFrameLength() / ais.getFormat().getFrameRate());
            ais.close();
            assertTrue("the player shows the recording's length",
                    labelText(note.pm.getContentPane()).endsWith("/ 0:0" + seconds));
        } finally {
            // Disposing in finally keeps the player window from lingering into later tests even
            // when an assertion fails.
            SwingUtilities.invokeAndWait(() -> note.pm.dispose());
        }
    }

    /** Cancel before recording: the recorder stops, frees and closes with nothing recorded. */
    @Test
    public void cancellingTheRecorderBeforeRecordingLeavesNoFile() throws Exception {
        SwingUtilities.invokeAndWait(() -> Constants.interwrite.AudioNotes());
        DialogAudioNotes recorder = openRecorder();
        // The path is taken while the recorder is open so that, after Cancel, it can be shown that
        // no file was made there.
        File recording = new File(recorder.audioDir, recorder.uniqueName);
        SwingUtilities.invokeAndWait(() -> button(recorder, "Cancel").doClick());
        assertFalse(recorder.isVisible());
        assertFalse(recording.exists());
    }

    /** A note whose file is no sound the player reads (an imported clip) still opens, not playing. */
    @Test
    public void noteWhoseFileCannotBePlayedOpensAnIdlePlayer() throws Exception {
        // The file holds only ASCII text under a .mov name, so it can't be read as sound.
        File clip = File.createTempFile("clip", ".mov");
        clip.deleteOnExit();
        java.nio.file.Files.write(clip.toPath(), "no sound in here".getBytes("US-ASCII"));
        IWText note = new IWText();
        note.text = "Imported clip";
        note.setAudioNoteFile(new quicktime.io.QTFile(clip));
        SwingUtilities.invokeAndWait(() -> note.PlayAudioNote());
        try {
            assertTrue(note.pm.isVisible());
            // A null command returns the first button found in the player, which must be disabled
            // when nothing can play.
            assertFalse(button(note.pm.getContentPane(), null).isEnabled());
            assertEquals("0:00 / 0:00", labelText(note.pm.getContentPane()));
        } finally {
            SwingUtilities.invokeAndWait(() -> note.pm.dispose());
        }
    }

    /**
     * Returns the first visible DialogAudioNotes among all windows, or null when none is showing.
     */
    private static DialogAudioNotes openRecorder() {
        for (Window w : Window.getWindows())
            if (w instanceof DialogAudioNotes && w.isVisible())
                return (DialogAudioNotes) w;
        return null;
    }

    private static void writeWave(File file, int seconds) throws Exception {
        // Two seconds at 22050 frames per second give 44100 frames and an 88200-byte buffer of a
        // 440 Hz sine at amplitude 8000, well inside the 16-bit range.
        int frames = (int) FORMAT.getFrameRate() * seconds;
        byte[] data = new byte[frames * 2];
        for (int i = 0; i < frames; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / FORMAT.getFrameRate()));
            // Low byte first, matching the little-endian FORMAT.
            data[2 * i] = (byte) v;
            data[2 * i + 1] = (byte) (v >> 8);
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), FORMAT, frames),
                AudioFileFormat.Type.WAVE, file);
    }

    /**
     * Depth-first search of the component tree; returns null when no button matches, so a caller's
     * doClick would then throw.
     */
    private static AbstractButton button(Container c, String command) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton
                    && (command == null || command.equals(((AbstractButton) child).getActionCommand())))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, command);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /**
     * Looks only at direct children and returns the first label's trimmed text, or "" when there
     * is none.
     */
    private static String labelText(Container c) {
        for (Component child : c.getComponents())
            if (child instanceof JLabel)
                return ((JLabel) child).getText().trim();
        return "";
    }
}
