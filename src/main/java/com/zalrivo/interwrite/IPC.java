/*
 * Opens a TCP connection to the given host and port at construction. Each text line received
 * becomes an ActionEvent whose command is that line, delivered on the Swing event thread to
 * listeners added through addActionListener. writeToIWDM sends text back over the same socket. The
 * connection's success or failure is recorded in InterWrite.IS_DEVICE_MANAGER_RUNNING; after a
 * failure, os stays null, no reader thread exists, and every later write is skipped.
 */
package com.zalrivo.interwrite;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class IPC
  {
  /**
   * Stays null when the connection fails, and writeToIWDM checks for that before writing.
   */
  PrintWriter os = null;
  protected ActionListener actionListener = null;

  private static ResourceBundle res =
            ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

  private static Logger logger = Logger.getLogger(IPC.class);

  public IPC(String host, int port, ActionListener al)
    {
    logger.info("Host " + host + "; port " + port);
    try
      {
      Socket s = new Socket(host, port);
      // The reader starts only after the listener is added, so lines that arrive straight after
      // connecting are delivered.
      Reader reader = new Reader(s.getInputStream());
      // PrintWriter auto-flush acts only on println, printf and format, so the print calls in
      // writeToIWDM need their explicit flush.
      os = new PrintWriter(s.getOutputStream(), true);
      addActionListener(al);
      reader.start();

      // Set only after the reader thread has started.
      InterWrite.IS_DEVICE_MANAGER_RUNNING = true;
      }
    catch (IOException e)
      {
      InterWrite.IS_DEVICE_MANAGER_RUNNING = false;

      // Raised around the blocking error dialog and lowered again once it returns.
      Constants.interwrite.isAnyModalDialogVisible = true;

      JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,
                                    res.getString("UnableToCommWithIWDM") +
                                     "\n" +
                                    res.getString("IWDMNotRunning"),
                                    "Interwrite WorkSpace",
                                    JOptionPane.ERROR_MESSAGE);

      Constants.interwrite.isAnyModalDialogVisible = false;

      logger.error("IPC: Exception is ", e);
      }
    }

  public void writeToIWDM(String str)
    {
    if (os != null)
      {
      // On Mac a CRLF is appended, and on Linux the text goes out as given. When neither flag is
      // set nothing is written and the stream is only flushed.
      if (Constants.MAC)
        os.print(str + "\r\n");
      else if (Constants.LINUX)
        os.print(str);

      os.flush();
      }
    }

  public void addActionListener(ActionListener al)
    {
    // AWTEventMulticaster.add returns the new listener when none is registered yet and chains it
    // otherwise, so every added listener receives each line.
    actionListener = AWTEventMulticaster.add(actionListener, al);
    }

  public void fireActionEvent(final String message)
    {
    // Deliver the event on the Swing event thread
    if (actionListener != null)
      {
      SwingUtilities.invokeLater(new Runnable()
        {
        public void run()
          {
          Constants.interwrite.AppleEvent = true;

          // The event source is the anonymous Runnable, not this IPC object, so handlers cannot
          // use getSource to reach it.
          actionListener.actionPerformed(new ActionEvent(this,
                                         ActionEvent.ACTION_PERFORMED,
                                         message));
          }
        });
      }
    }

  class Reader extends Thread
    {
    BufferedReader is;

    Reader(InputStream istr)
      {
      is = new BufferedReader(new InputStreamReader(istr));
      }

    public void run()
      {
      String line;

      try
        {
        // The end of the stream (the peer closed the link) or an IOException ends this thread.
        while ((line = is.readLine()) != null)
          {
          fireActionEvent(line);
          }
        }
      catch (IOException e)
        {
        // Only the message is wrapped, so the logged stack trace belongs to this new exception
        // rather than to the read failure.
        logger.error("run(): Exception is ",
                     new RuntimeException(e.getMessage()));
        }
      }
    }

  }
