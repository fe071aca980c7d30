/*
 * Collects everything the program prints to System.out and System.err in a text window and, when
 * logging is enabled, also appends it to Workspace.log in the data directory. The constructor
 * deletes any earlier log file and then routes both standard streams through a PrintStream over
 * the inner filtering stream. That stream's writes append the text to the text area and, if
 * logFile is set, open the file in append mode, write and close it. With logging disabled the
 * window is shown minimized at once; otherwise it stays hidden until displayLog is called.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DialogError extends Frame {

    /**
     * Receives all redirected output; closing the window clears it.
     */
    private TextArea aTextArea = new TextArea();
    private String dataDirectory;
    private String logfilename = "Workspace.log";
    private boolean logFile;

    private static final Logger logger = Logger.getLogger(DialogError.class);

    private PrintStream aPrintStream = new PrintStream(
            new FltrdStream(new ByteArrayOutputStream()));

    private static ResourceBundle res = ResourceBundle.getBundle(
            "com.zalrivo.resources.localeBundles.RES");

    public DialogError(String dataFileDirectory, boolean logEnabled) {

        logFile = logEnabled;
        // An empty directory argument falls back to the user's home directory.
        if (dataFileDirectory.equals("")) {
            dataDirectory = System.getProperty("user.home")
                    + File.separator;
        } else {
            dataDirectory = dataFileDirectory;
        }

        try {
            File f = new File(dataDirectory + File.separator
                    + logfilename);
            if (f.exists()) {
                // A failed delete is turned into a SecurityException, so one catch logs both that
                // case and a denied delete, and construction continues.
                if (!f.delete()) {
                    throw new SecurityException();
                }
            }
        } catch (SecurityException err) {
            logger.error(
                    "DialogError(): Could not delete the log file. The exception is: ",
                    err);
        }

        // Redirection comes after the old log is deleted, so the file holds only output from this
        // run onward.
        System.setOut(aPrintStream);
        System.setErr(aPrintStream);

        setTitle(res.getString("InterWrite_Error"));
        setSize(500, 300);
        this.setLayout(new BorderLayout());
        add("Center", aTextArea);

        if (!logFile) {
            displayLog();
        }

        this.addMouseListener(new java.awt.event.MouseAdapter() {
            public void processEvent(MouseEvent evt) {
                int clickCount = evt.getClickCount();
                if (clickCount == 2) {
                    aTextArea.setText("");
                    aTextArea.repaint();
                }
            }
        });
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                aTextArea.setText("");
                aTextArea.repaint();

            }
        });
        logger.debug("DialogError(): logFile = " + logFile);
    }// end of DialogError()

    public void displayLog() {

        Dimension screenSize = getToolkit().getScreenSize();

        Rectangle bounds = getBounds();
        // Centers the frame using its current size; on a 1280x1024 screen the 500x300 frame goes
        // to (390, 362).
        setLocation((screenSize.width - bounds.width) / 2,
                (screenSize.height - bounds.height) / 2);

        // The frame is made visible but minimized, so it does not cover the main window until the
        // user opens it.
        setState(Frame.ICONIFIED);
        setVisible(true);

        logger.debug("displayLog(): Done!");
    }// end of displayLog() method

    class FltrdStream extends FilterOutputStream {

        final Logger logger = Logger.getLogger(FltrdStream.class);

        public FltrdStream(OutputStream os) {
            super(os);
        }// end of FltrdStream() constructor

        public void write(byte[] bytes) throws IOException {
            String s = new String(bytes);
            aTextArea.append(s);
        }// end of write() method

        /**
         * Appends to the text area in every case; the file part runs only when logFile is set. A
         * new append-mode FileWriter is opened and closed on each call, and write errors are only
         * logged, so output keeps reaching the text area.
         */
        public void write(byte[] buf, int off, int len) throws IOException {
            FileWriter fileWriter = null;
            String s = new String(buf, off, len);
            aTextArea.append(s);
            if (logFile) {
                try {
                    fileWriter = new FileWriter(dataDirectory + File.separator
                            + logfilename, true);
                    fileWriter.write(s);

                } catch (IOException e) {
                    logger.debug(
                            "write(): Could not create FileWriter. The Exception is: ",
                            e);
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();

                        } catch (IOException ioexception) {
                            logger.debug(
                                    "write(): Could not close the connection. The Exception is: ",
                                    ioexception);
                        }
                    }
                }
            }

        }// end of write() method

    }// end FltrdSteam class
}// end of DialogError class
