package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/***
 *  Defines a dialog with progressbar (optional) and a Message.
 *
 ***/

public final class ProgressBar implements Runnable {
  
  /** Progress bar **/
  private static JProgressBar progressBar = null;
  
  /** Current progress count **/
  private static int Count;
   
  /** Maximum value of progress bar **/
  private static int Max;
  
  /** A handle to the frame **/
  private static JFrame frame;
  
  /** A running dialog **/
  private boolean running = true;
  
  /** A booleanwhether to show progress bar or not **/
  private static boolean showProgress = true;
  
  private static Logger logger = Logger.getLogger(ProgressBar.class);
  
  /** A constructor with the title and initial message to be displayed **/
  public ProgressBar(String title, String message, int totalItems, boolean showProgressBar) {

    // The frame, counters and bar are static, so a new ProgressBar replaces the state seen by any
    // earlier instance whose thread is still running.
    frame = new JFrame();
    if(showProgressBar) {
      // Width grows one pixel per character of message and title, e.g. 300 + 20 + 10 = 330; the
      // frame is taller when it holds a bar.
      frame.setSize(300 + message.length() + title.length(), 120);
    }
    else {
      frame.setSize(300 + message.length() + title.length(), 60);
    }
    frame.setTitle(title);
    
    if (Constants.LINUX) {
      frame.setIconImage(LoadResource.loadImage("Workspace_16x16.png"));
    }
    
    frame.setResizable(false);
    frame.addNotify();
    FlowLayout flo = new FlowLayout();
    Container c = frame.getContentPane();
    c.setLayout(flo);
    c.add(new JLabel(message, SwingConstants.CENTER));
    Count = 0;
    Max = totalItems;
    logger.debug("ProgressBar(): TotalItems = " + Max);
    showProgress = showProgressBar;
    if(showProgressBar) {
      progressBar = new JProgressBar(0,totalItems);
      progressBar.setValue(0);
      progressBar.setStringPainted(true);
      c.add(progressBar);
    }
    // A background thread copies Count into the bar every 10 ms until Count reaches Max or kill()
    // is called.
    Thread t = new Thread(this);
    t.start();
  }
   
  public void run() {
    // With totalItems zero or less the loop never runs and the bar is never updated.
    while ((Count < Max) && (running)) {
      if (progressBar != null) {
        // Repaints only when the count has changed since the last pass.
        if(Count != progressBar.getValue()) {
          progressBar.setValue(Count);
          Graphics g = progressBar.getGraphics();
          if (g != null) {
            progressBar.update(g);
          }
        }
      }
      try {
        Thread.sleep(10);
      }
      catch(InterruptedException e){
        logger.error("run(): ", e);
      }
      /* Repaints the frame when no progress bar is shown. */
      if(!showProgress) {
        updateProgressBarFrame();
      }   
      
    }
  }
  
  /***
   * Repaints the Progress Bar Frame.
   */
  public void updateProgressBarFrame() {
    frame.update(frame.getGraphics());
  }
  
  /***
   * Shows the dialog.
   ***/
  public final synchronized void show() {
    Constants.interwrite.isAnyModalDialogVisible = true;
    frame.setLocation(100, 100);
    Utilities.centerComponent(frame, null);
    frame.setVisible(true);
  }
  
  /***
   * Kills the dialog.
   ***/
  public final void kill() {
    Constants.interwrite.isAnyModalDialogVisible = false;
    // Stops the polling thread at its next loop check.
    running = false;
    frame.dispose();
  }
  
  /***
   * Advances the progress by one item; closes the dialog when all items are done.
   **/
  public final void updateProgress() {
    // Reaching Max closes the frame, and the polling thread's loop condition then fails.
    Count++;
    if (Count == Max) {
      Constants.interwrite.isAnyModalDialogVisible = false;
      frame.dispose();
    }
    try {
      Thread.sleep(10);
    }
    catch(InterruptedException e) {
      logger.error("updateProgress(): ", e);
    }
    updateProgressBarFrame();
  } 
  
  /**
   * Closes the dialog on a window-destroy event; other events are not handled.
   */
  public final boolean handleEvent(Event evt) {
    logger.debug("handleEvent(): event.id = " + evt.id);
    switch (evt.id) {
    // Only this event closes the frame; returning false leaves every other event unhandled.
    case Event.WINDOW_DESTROY:
      Constants.interwrite.isAnyModalDialogVisible = false;
      frame.dispose();
      return true;
    default:
      return false;
    }
  }
}
