/*
 * Records a spoken audio note through a SoundRecord and shows the elapsed time while it runs.
 * Constructing the dialog already shows it, and each showWindow call picks a new unique file name
 * in the audio directory and creates a new recorder. One record button steps through start, pause
 * and resume. A background thread, started on the first press, advances the static time counter
 * once a second and writes it into the time label. Done stops the recorder, keeps its file and the
 * typed name for getFile and getAudioNoteName, and then calls AddAudioNote; Cancel or closing the
 * window stops the recorder and calls its destroyMovie and Close, asking first if a session is
 * running.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import quicktime.io.QTFile;
import quicktime.std.StdQTConstants;

/**********************************************************************************
 * The class handle user interface for Audio Notes operations.
 **********************************************************************************/
public class DialogAudioNotes extends JDialog implements ActionListener, Runnable, StdQTConstants {
    /**
     * The widgets, the time counter and the recorder are static, so all instances share them and
     * each new dialog replaces the previous ones.
     */
    private static JButton record;
    private static JButton cancel;
    private static JButton done;
    private static JLabel audioNoteLabel;
    private static JLabel recordTime;
    private static JTextField anName;
    /**
     * Set only by the Done branch, to the typed name, and by closeDialog, to an empty string; it
     * stays null until one of those runs.
     */
    private String AudioNoteName;
    /**
     * Taken from the recorder's recordFile when Done is pressed; closeDialog leaves it unchanged.
     */
    private QTFile saveFile;

    /**
     * Elapsed recording seconds, advanced by the timer thread and zeroed by resetDialog; it does
     * not advance while paused.
     */
    private static long time = 0L;
    private static SoundRecord sr = null;

    public String uniqueName; // Stores unique file name for the audio note.
    public String displayName; // Stores display name (recently added audio
                                // notes name).
    public String audioDir; // Stores audio note directory path.

    /**
     * States of the record button: START means no session yet, PAUSE means recording (the button
     * now offers pause), and RESUME means paused (the button offers resume).
     */
    public static final int START = 0;
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    int buttonState = START;

    /**
     * Set while recording is paused; the timer thread skips its tick while it is true.
     */
    boolean paused = false;

    private static final Logger logger = Logger
            .getLogger(DialogAudioNotes.class);
    private static ResourceBundle res = ResourceBundle
            .getBundle("com.zalrivo.resources.localeBundles.RES");

    /**
     * True from the first start until Done, Cancel or resetDialog. The timer thread exits once it
     * reads false, and closeDialog uses it to tell whether a session is in progress, paused or
     * not.
     */
    boolean loop = false; // Loop variable thread.

    /*******************************************************************************
     * DialogAudioNotes
     ******************************************************************************/
    public DialogAudioNotes(JFrame parent, String noteType) {

        super(parent);

        // Closing from the title bar goes through closeDialog, which is why the default close
        // operation below does nothing.
        this.addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                closeDialog();
            }

            @Override
			public final void windowClosed(WindowEvent e) {
            }

            @Override
			public void windowActivated(WindowEvent we) {
                // Brings the document toolbar to the front whenever this dialog is activated.
                Constants.interwrite.annotation.documentToolbar.toFront();
            }
        });

        setTitle(noteType);
        setSize(370, 80);
        setResizable(false);

        audioNoteLabel = new JLabel(res.getString("AudioNoteName"));
        recordTime = new JLabel("00:00:00");
        anName = new JTextField(20);

        Box dh = Box.createHorizontalBox();
        dh.add(Box.createHorizontalStrut(10));
        dh.add(audioNoteLabel);
        dh.add(Box.createHorizontalStrut(1));
        dh.add(anName);
        dh.add(Box.createGlue());

        record = new JButton(res.getString("StartRecording"));
        record.setActionCommand("OK");
        record.addActionListener(this);

        done = new JButton(res.getString("Done"));
        done.setActionCommand("Done");
        done.addActionListener(this);
        done.setEnabled(false);

        cancel = new JButton(res.getString("Cancel"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);

        Box b = Box.createHorizontalBox();
        b.add(Box.createGlue());
        b.add(record);
        b.add(Box.createGlue());
        b.add(done);
        b.add(Box.createGlue());
        b.add(cancel);
        b.add(Box.createGlue());

        Box rh = Box.createHorizontalBox();
        rh.add(Box.createHorizontalStrut(10));
        rh.add(recordTime);

        Container cp = getContentPane();
        cp.add(dh, BorderLayout.NORTH);
        cp.add(b, BorderLayout.CENTER);
        cp.add(rh, BorderLayout.SOUTH);

        setLocationRelativeTo(parent);
        // Window closing is handled entirely by the listener above, so a running recording can be
        // confirmed before it is stopped.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        // Must be set before showWindow, which builds the file name and the recorder inside this
        // directory.
        audioDir = Constants.interwrite.getAudioDir();

        // Constructing the dialog therefore also makes it visible and creates its recorder.
        showWindow(); // Show Audio Notes Dialog Box.

        logger.debug("DialogAudioNotes(JFrame parent, String title): Done!");
    }

    /*******************************************************************************
     * getAudioNoteName() - Get the current recording audio note name.
     ******************************************************************************/
    public final String getAudioNoteName() {
        return AudioNoteName;
    }

    /*******************************************************************************
     * getFile() - Get the current recording audio note object
     ******************************************************************************/
    public final QTFile getFile() {
        return saveFile;
    }

    /*******************************************************************************
     * hideWindow() - Hides current window
     ******************************************************************************/
    public final void hideWindow() {
        // Hides the dialog without stopping or resetting the recorder.
        hide();
    }

    /*******************************************************************************
     * showWindow() - Display's current window
     ******************************************************************************/
    public final void showWindow() {

        // A new unique name is chosen on each showing, so a reopened dialog records to a different
        // file.
        uniqueName = Constants.interwrite.getUniqueFileName(audioDir,
                "Audio Note", ".mov");
        // Keeps the text from the last underscore up to the four-character ".mov" suffix. For a
        // name like "Audio Note_3.mov" this is substring(10, 12), giving "_3". A name with no
        // underscore makes the start index -1, and substring then throws.
        displayName = res.getString("AudioNote2")
                + uniqueName.substring(uniqueName.lastIndexOf("_"),
                        uniqueName.length() - 4);

        anName.setText(displayName);
        anName.selectAll();

        // The recorder is created before show, so it exists when the first button press reaches
        // actionPerformed.
        sr = new SoundRecord(audioDir, uniqueName);
        show();

        logger.debug("showWindow(): Done!");
    }

    /*******************************************************************************
     * run () method here for the thread
     ******************************************************************************/
    public final void run() {
        try {
            // The body runs once before loop is tested, so the thread started in actionPerformed,
            // before loop is set to true there, still makes its first tick.
            do {
                // While paused, continue jumps straight to the loop test, so neither the counter
                // nor the label changes.
                if (paused == true)
                    continue;

                time++;
                set_label(time);
                // The one-second sleep sets the tick rate; an interrupt ends the thread through
                // the catch below.
                Thread.sleep(1000);

            } while (loop);
        } catch (Exception e) {
            logger.error("run():  Exception is: ", e);
        }
    }

    /*******************************************************************************
     * set_label()
     *
     * @param long l - Current time converted to long.
     ******************************************************************************/
    private final void set_label(long l) {
        long time = l;
        // Splits seconds into hours, minutes and seconds. For 3725, m starts at 62, h is 1, s is
        // 3725 - 3720 = 5, and m becomes 62 - 60 = 2, giving "01:02:05" after padding.
        long m = time / 60L;
        long h = m / 60L;
        long s = time - m * 60L;
        m = m - h * 60L;

        Long mt = Long.valueOf(m);
        Long st = Long.valueOf(s);
        Long tt = Long.valueOf(h);

        String ms = mt.toString();
        String ss = st.toString();
        String ts = tt.toString();
        ts = sfrmt(ts);
        ms = sfrmt(ms);
        ss = sfrmt(ss);
        String out = ts + ":" + ms + ":" + ss;
        recordTime.setText(out);

        repaint();
    }

    /*******************************************************************************
     * sfrmt() - Formats the temp variable value used to display time in
     * recordTime during recording.
     *
     * @param s = Value of type String.
     ******************************************************************************/
    private final String sfrmt(String s) {
        // Pads to two characters: "5" becomes "05", an empty string becomes "00", and a
        // two-character value is returned unchanged.
        int length = s.length();

        if (length == 2) {
            return s;

        } else if (length < 2) {
            if (length == 1) {

                return "0" + s;

            } else if (length == 0) {

                return "00";
            }
        }

        return s.substring(length - 2 - 1);
    }

    /*******************************************************************************
     * actionPerformed() - Method that processes what to do when specific button
     * on the Dialog Box gets pressed .
     *
     * @param ae - action event passed by the JVM.
     ******************************************************************************/
    public void actionPerformed(ActionEvent ae) {
        // The commands are the ones set in the constructor: "OK" for the record button, plus
        // "Done" and "Cancel".
        String com = ae.getActionCommand();
        
        // A new thread object is made for every event, but it is started only on a fresh start, so
        // one timer thread runs per session.
        Thread t1 = new Thread(this);

        if (com.equals("OK")) {
            if ((buttonState == START) || (buttonState == RESUME)) {

                // Resume continues the existing recorder and lets the running timer thread tick
                // again; only a fresh start begins recording and launches the thread.
                if (buttonState == RESUME) {
                    paused = false;
                    sr.ResumeRecording();
                } else {
                    sr.StartRecording();
                    t1.start();
                }

                record.setText(res.getString("PauseRecording"));
                loop = true;
                buttonState = PAUSE;
                // Done becomes available once recording has begun and stays enabled while paused.
                done.setEnabled(true);

            } else if (buttonState == PAUSE) {
                record.setText(res.getString("ResumeRecording"));
                paused = true;
                buttonState = RESUME;
                // The label and state change before the recorder pauses, so the next press takes
                // the RESUME branch.
                sr.PauseRecording();
            }
        } else if (com.equals("Cancel")) {
            closeDialog();

        } else if (com.equals("Done")) {
            // Clearing loop lets the timer thread finish after its current sleep; a paused
            // recorder is resumed and then stopped.
            paused = false;
            loop = false;
            sr.ResumeRecording();
            sr.StopRecording();
            // Resets the button, label, counter and state before the result is read, so the dialog
            // is ready for the next showWindow.
            resetDialog();

            // Both values are stored before hiding and before AddAudioNote runs, so getFile and
            // getAudioNoteName already return them during that call.
            saveFile = sr.recordFile;
            AudioNoteName = anName.getText();

            hide();
            Constants.interwrite.AddAudioNote();
        }
    }

    /*******************************************************************************
     * closeDialog() - method that closes dialog.
     ******************************************************************************/
    public final void closeDialog() {
        // Only a started session, paused or not, needs confirmation; otherwise the dialog is taken
        // down straight away.
        if (loop) {
            boolean wasRecording = (buttonState == PAUSE);
            // Pauses through the same button handler, so the state becomes RESUME and the recorder
            // and clock stop while the question is shown.
            if (wasRecording)
                record.doClick(); // Pause recording.

            Constants.interwrite.isAnyModalDialogVisible = true; // fyi
                                                                    // screen
                                                                    // should
                                                                    // update
                                                                    // when the
                                                                    // dialogbox
                                                                    // is opened.
            int value = JOptionPane.showConfirmDialog(
                    Constants.interwrite.currentWindow,
                    res.getString("CloseRecording"),
                    (res.getString("AudioNote2")),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    Constants.interwrite.IWIcon48);
            Constants.interwrite.isAnyModalDialogVisible = false;

            // Declining or dismissing the question resumes through the handler only if it was
            // recording before, and then returns with the session intact.
            if ((value == JOptionPane.NO_OPTION)
                    || (value == JOptionPane.CLOSED_OPTION)) {
                if (wasRecording)
                    record.doClick(); // Resume recording.
                return;
            }

        } // end of if(loop)

        // Stops the timer thread and the recorder and clears the name, so getAudioNoteName returns
        // an empty string after a cancel.
        loop = false;
        paused = false;
        sr.StopRecording();
        resetDialog();
        AudioNoteName = "";

        // The recorder's movie is destroyed before hiding, and the recorder is closed last;
        // showWindow creates a new one next time.
        sr.destroyMovie();
        hide();
        sr.Close();

        logger.debug("closeDialog(): Done!");

    }// end of closeDialog()

    /*******************************************************************************
     * resetDialog() - method reset's dialog.
     ******************************************************************************/
    public final void resetDialog() {
        // Also ends the timer thread, and resetting time to zero restarts the clock for the next
        // session.
        loop = false;

        record.setText(res.getString("StartRecording"));
        recordTime.setText("00:00:00");
        time = 0L;
        buttonState = START;
        done.setEnabled(false);

        logger.debug("resetDialog(): Done!");
    }// end of resetDialog()

}// end of class
