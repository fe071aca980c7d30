/*
 * Runs a Swing window that acts as a line-based text client to a PRS service on this machine.
 * runDemo opens the socket and checks the version. It then sends a hello and reads comma-separated
 * commands in a loop, answering question-data and snapshot requests from the slide list given to
 * the constructor. All outgoing lines pass through sendData and are logged to the text area, and
 * the text field sends typed lines as they are. The static sessionState flag marks a session as
 * active across every instance: runDemo checks it to refuse a second session, and PRS_OK,
 * PRS_STOP_PRESENTATION, end of stream or an I/O failure clear it.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.PRSUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Minimal client for the PRS protocol: connects to the local PRS service,
 * answers its commands and logs the traffic in a text area.
 */
public class IWPRSConnectionDemo extends javax.swing.JFrame {
    
    /**
     * Commands compared against the first token of each line read in runDemo; PRS_VERSION is
     * matched only during the version check.
     */
    private static final String PRS_READY = "PRS_READY";
    private static final String PRS_NOTREADY = "PRS_NOTREADY";
    private static final String PRS_READY_INSERT = "PRS_READY_INSERT";
    private static final String PRS_VERSION = "PRS_VERSION";
    private static final String PRS_GET_QUESTION_DATA = "PRS_GET_QUESTION_DATA";
    private static final String PRS_SNAPSHOT = "PRS_SNAPSHOT";
    private static final String PRS_SNAPSHOT_VOTES =  "PRS_SNAPSHOT_VOTES";
    private static final String PRS_ACTIVATEPP = "PRS_ACTIVATEPP";
    private static final String PRS_Start_Presentation = "PRS_Start_Presentation";
    private static final String PRS_RESUME_SHOW = "PRS_RESUME_SHOW";
    private static final String PRS_QUESTION_DONE = "PRS_QUESTION_DONE";
    private static final String PRS_ADVANCE = "PRS_ADVANCE";
    private static final String PRS_OK = "PRS_OK";
    private static final String PRS_STOP_PRESENTATION = "PRS_STOP_PRESENTATION";

    //QUESTION TYPES
    private static final String PRS_HELLO_MULTIPLE_CHOICE = "PRS_HELLO,10";
    private static final String PRS_HELLO_NUMERIC = "PRS_HELLO,11";
    private static final String PRS_HELLO_SELF_PACED = "PRS_HELLO,12";

    /**
     * Lines this client sends; the reply constants are sent only as answers to the matching
     * incoming commands.
     */
    private static final String PRS_GET_VERSION = "PRS_GET_VERSION";

    private static final String PRS_GOODBYE = "PRS_GOODBYE";
    private static final String PRS_QUESTION_DATA = "PRS_QUESTION_DATA";
    private static final String PRS_QUESTION_DATA_DONE = "PRS_QUESTION_DATA_DONE";
    private static final String PRS_SNAPSHOT_DONE = "PRS_SNAPSHOT_DONE";
    private static final String PRS_NEW_QUESTION = "PRS_NEW_QUESTION";
    private static final String PRS_INSERT_QUESTION = "PRS_INSERT_QUESTION";
    private static final String PRS_PRESENTATION_STOPPED = "PRS_PRESENTATION_STOPPED";
    private static final String PRS_CLOSE_SESSION = "PRS_CLOSE_SESSION";

    /**
     * Lowest accepted major version, compared against only the first character of the version
     * token that PRS reports.
     */
    private static final int SUPPORTED_VERSION = 4;
    
    
    /**
     * Loopback address, so the client only reaches a PRS service on the same machine.
     */
    final static String ADDRESS = "127.0.0.1";
    final static int PORT = 14555;
    /**
     * Opened in runDemo and closed by close() on the normal path.
     */
    Socket prsSocket = null;
    
    private BufferedReader input; //READS INCOMING MESSAGES
    private PrintWriter output; //SENDS OUTGOING MESSAGES
    /**
     * Shared by sendData and the reading loops, so it holds whichever line was handled last, in
     * either direction.
     */
    private String message = ""; //LAST MESSAGE SENT OR RECEIVED
    private String command = ""; //FIRST TOKEN OF THE LAST RECEIVED MESSAGE
    /**
     * Replaced for each received line; the branches call nextToken on it to read the arguments
     * that follow the command.
     */
    private StringTokenizer tokens;

    private static final boolean RUNNING = true;
    private static final boolean NOT_RUNNING = false;

    /**
     * Static, so one flag covers every instance in the JVM; that is what lets runDemo reject a
     * second concurrent session.
     */
    private static boolean sessionState=NOT_RUNNING;
    
    /**
     * Holds IWImage slides indexed from 0, while PRS sends slide numbers starting at 1, hence the
     * "- 1" wherever it is indexed.
     */
    private ArrayList _slideArray = new ArrayList();

    /**
     * The slide list must be set before runDemo, because every question-data and snapshot reply
     * indexes into it.
     */
    public IWPRSConnectionDemo(ArrayList slideArray) {
        _slideArray = slideArray;
        initComponents();
    }
    
    //CONNECTS TO PRS AND HANDLES THE SESSION UNTIL IT ENDS
    public void runDemo() throws NumberFormatException, IllegalStateException{
        // Set by PRS_SNAPSHOT_VOTES to the session directory plus a trailing separator.
        String xmlFilePath = "";
        boolean sessionStarted = false;
        // Stays null until PRS_GET_QUESTION_DATA arrives, so PRS_SNAPSHOT_VOTES relies on that
        // command having come earlier in the same session.
        ArrayList prsSlideIndexArray = null;
        
        
          try{  
              
              // setText clears the log left by any earlier run before logging starts.
              jTextArea1.setText("Attempting to open connection to " + ADDRESS + ":" + PORT + "\n");
              prsSocket = new Socket(ADDRESS, PORT);
              
              jTextArea1.append( "Connection to " + ADDRESS + ":" + PORT + " SUCCESS\n");
              // Autoflush is on, so every println in sendData goes out at once.
              output = new PrintWriter(prsSocket.getOutputStream(),true);
              output.flush();
              input = new BufferedReader(new InputStreamReader(prsSocket.getInputStream()));
              jTextArea1.append("Got I/O Streams\n");
              
                    // If no supported version arrives within the poll window, the hello is never
                    // sent and the code falls straight through to close().
                    if(isPRSVersionSupported())
                    {
                        // Checked before the flag is set, so a session still running in another
                        // instance makes this one throw while its socket is open.
                        if(isPRSSessionRunning())
                        {
                            throw new IllegalStateException("Only one PRS Session can be running at any given time.");
                        }
                        sessionState = RUNNING;
                        sessionStarted = true;
                        // Same string as PRS_HELLO_MULTIPLE_CHOICE; it opens the session once the
                        // flag is set.
                        sendData("PRS_HELLO,10");
                        
                        // sessionState is tested before readLine, so once a branch clears it the
                        // loop ends without blocking on another read; a null line means PRS closed
                        // the stream.
                        while(sessionState && (message = input.readLine()) != null)
                        {                            
                             jTextArea1.append("sessionState: " + sessionState + "\n");
                             jTextArea1.append("Message Received From PRS: " + message + "\n");
                             
                             // Splits on both comma and space, so "PRS_SNAPSHOT, 3" and
                             // "PRS_SNAPSHOT,3" give the same tokens; an empty line makes
                             // nextToken throw NoSuchElementException, which nothing here catches.
                             tokens = new StringTokenizer(message,", ");
                             command=tokens.nextToken().trim();
                             if (command.equals(PRS_READY)){
                                                           
                             }
                             else if (command.equals(PRS_NOTREADY)){
                                 
                             }
                             else if (command.equals(PRS_READY_INSERT)){
                                 
                             }
                             else if (command.equals(PRS_GET_QUESTION_DATA)){
                                
                                 // The returned list holds 1-based slide numbers as Integer and is
                                 // kept for later PRS_SNAPSHOT_VOTES commands.
                                 prsSlideIndexArray = PRSQuestion.getPRSSlideIndexArray(); //JUST CALL ONCE BEFORE SENDING
                                 jTextArea1.append("prsSlideIndexArray Contents: " + prsSlideIndexArray.toString() + "\n");
                                 
                                 for(int i=0; i < prsSlideIndexArray.size(); i++)
                                 {
                                     // Converts the 1-based slide number to a list index; for
                                     // example, 3 becomes index 2, the third IWImage.
                                     int slideIndex = (Integer)prsSlideIndexArray.get(i) -1; 
                                     sendData("PRS_QUESTION_DATA,"  + ((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().toString());
                                     
                                 }
                                
                                 // Sent after all question lines so PRS knows the list is
                                 // complete; with an empty list, only this line is sent.
                                 sendData(PRS_QUESTION_DATA_DONE);  
                             }
                             else if (command.equals(PRS_SNAPSHOT)){
                                 // The second token is the 1-based slide number; a non-numeric
                                 // value throws NumberFormatException out of runDemo.
                                 int slideIndex = Integer.parseInt(tokens.nextToken().trim()) - 1;
                                 // Switching the delimiter to newline returns the rest of the
                                 // line, so a path with spaces or commas survives whole; for
                                 // example, "PRS_SNAPSHOT,3,C:\a b\s.xml" leaves ",C:\a b\s.xml",
                                 // and the regex and trims turn it into "C:\a b\s.xml".
                                 String xmlFile = tokens.nextToken("\n").trim().replaceFirst("^,", "").trim();                               
                                 
                                 //CREATE SNAP SHOT WITH PASS IN XML FILE PATH/IMAGEFILENAME.xml
                                 PRSUtilities.createSnapShot(((IWImage)_slideArray.get(slideIndex)),xmlFile);
                                 // The snapshot is created before the done reply, so PRS only gets
                                 // PRS_SNAPSHOT_DONE after the file call returns.
                                 jTextArea1.append("Creating SnapShot: " + xmlFile + "\n");
                                 //INTANTANEOUS CAUSE CREATES SNAPSHOT IN LINE
                                 sendData(PRS_SNAPSHOT_DONE);
                                 
                             }
                             else if (command.equals(PRS_SNAPSHOT_VOTES)){
                                 //USES PREVIOUS COLLECTED ARRAY, VALIDATION NOT NEEDED
                                 jTextArea1.append("prsSlideIndexArray Contents: " + prsSlideIndexArray.toString() + "\n");
                                 // The rest of the line is taken the same way as in PRS_SNAPSHOT,
                                 // then a separator is added so the slide ID can be appended as
                                 // the file name.
                                 xmlFilePath = tokens.nextToken("\n").trim().replaceFirst("^,", "").trim() + File.separator;  //PULL CURRENT SESSION REFERENCE DIRECTORY
                                 
                                 for(int i=0; i < prsSlideIndexArray.size(); i++)
                                 {
                                     int slideIndex = (Integer)prsSlideIndexArray.get(i) -1; 
                                     // Each question slide is written into the session directory
                                     // under its slide ID, for example "<dir>/7" for slide ID 7,
                                     // not under its list position.
                                     PRSUtilities.createSnapShot(((IWImage)_slideArray.get(slideIndex)),xmlFilePath + ((Integer)((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().getSlideID()).toString());
                                     jTextArea1.append("Creating SnapShot: " + xmlFilePath + ((Integer)((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().getSlideID()).toString()+ "\n");
                                 }
                                 
                                 //INTANTANEOUS CAUSE CREATES SNAPSHOT IN LINE
                                 sendData(PRS_SNAPSHOT_DONE);
                             }
                             else if (command.equals(PRS_ACTIVATEPP)){
                                 
                             }
                             else if (command.equals(PRS_Start_Presentation)){
                                 
                             }
                             else if (command.equals(PRS_RESUME_SHOW)){
                                 
                             }
                             else if (command.equals(PRS_QUESTION_DONE)){
                                 
                             }
                             else if (command.equals(PRS_ADVANCE)){
                                 //NO HANDLING
                             }
                             else if (command.equals(PRS_OK)){
                                 // PRS_OK ends the session without a reply; the loop exits on its
                                 // next check.
                                 sessionState=NOT_RUNNING;
                                 jTextArea1.append("sessionState: " + sessionState + "\n");
                             }
                             else if (command.equals(PRS_STOP_PRESENTATION)){
                                 // The flag is cleared before the reply, so the loop stops after
                                 // sending PRS_PRESENTATION_STOPPED.
                                 sessionState=NOT_RUNNING;
                                sendData(PRS_PRESENTATION_STOPPED);
                             }
                           
                        }//CLOSE WHILE LOOP
                        // Also covers a loop that ended because the stream closed while the flag
                        // was still set.
                        sessionState = NOT_RUNNING;
                                 
                    }//CLOSE IF(isPRSVersionSupported)
                    
               // Reached only when nothing threw in the try block; an IOException skips it and
               // goes to the catch.
               close();
        }//CLOSE TRY BLOCK
           
        catch (IOException except)
        {
               // Covers a refused connection as well as read or write failures during the session.
               jTextArea1.append("Connection to " + ADDRESS + ":" + PORT + " FAILED: " + except.getMessage() +"\n");
               // Clears the shared flag only if this run set it, so a failure before the hello
               // leaves another session's flag untouched.
               if (sessionStarted) { sessionState = NOT_RUNNING; }
        }
    }
    
    //SENDS ALL DATA
    private void sendData(String data){
                // Records the outgoing line in the shared message field, so the log and later
                // reads see the last line handled.
                message = data;
                output.println(message);
                jTextArea1.append("Sent: " + message +"\n");
    }
    
    /**
     * Static so code without an instance can ask whether any session is active.
     */
    public static boolean isPRSSessionRunning()
    {
        return sessionState;
    }
    
    /**
     * Only asks PRS to close; the reading loop keeps running until PRS sends PRS_OK or
     * PRS_STOP_PRESENTATION or the stream ends.
     */
    public void endPRSSession(){
        if(isPRSSessionRunning()){ sendData(PRS_CLOSE_SESSION); }
        else { throw new IllegalStateException("Cannot end a Session that isn't running."); }
    }
    
    private boolean isPRSVersionSupported() throws IOException
    {
        boolean versionSupported=false;
        String version = "";
        sendData(PRS_GET_VERSION);
        
        // Polls 21 times with 100 ms sleeps, so it waits about 2.1 seconds at most; lines that
        // aren't PRS_VERSION are logged and skipped.
        for(int i =0; i<=20; i++){
                    // ready() is checked first so an empty stream doesn't block, which lets the
                    // poll time out.
                    if(input.ready()){ //CHECK INCOMING MESSAGE
                        message = input.readLine(); 
                        if(message==null){
                            return versionSupported;
                        }    

                        jTextArea1.append("Message Received From PRS: " + message +"\n");
                        // Splits on comma only, unlike the main loop, so a space after the comma
                        // stays in the token until trim removes it.
                        tokens = new StringTokenizer(message,",");
                        if(tokens.nextToken().trim().equals(PRS_VERSION)){
                            // Keeps only the first character of the version; for example,
                            // "PRS_VERSION,4.1" gives "4", and 4 >= 4 is accepted.
                            version = tokens.nextToken().trim().substring(0,1);
                            if(Integer.parseInt(version) >=  SUPPORTED_VERSION){
                                versionSupported = true;
                            }
                            // Stops polling at the first PRS_VERSION line, whether or not the
                            // version is accepted.
                            break;
                        } 
                     } //CLOSE IF INPUT READY CHECK

                    try{
                        jTextArea1.append("Thread going to sleep\n");
                        // Sleeps after every pass, even one that read a line, so each try costs at
                        // least 100 ms.
                        Thread.sleep(100); //100 MS 
                        jTextArea1.append("Thread waking up\n");
                        
                    }catch (InterruptedException e){
                        // An interrupt is only printed; polling continues.
                        e.printStackTrace();
                    }       
        }//CLOSE FOR
        return versionSupported;
    }
               
    private void close()
    {
        jTextArea1.append("Attempting to close connection to " + ADDRESS + ":" + PORT + "\n"); 
        try
           {
               // Reader, writer and socket are closed in turn; an exception stops the rest of the
               // sequence and goes to the catch.
               input.close();
               output.close();
               prsSocket.close();
           }
           catch (IOException except)
           {
                jTextArea1.append("Failed to close connection: " + except.getMessage() + "\n");
           }
           // Logged even after a failed close, since it follows the catch.
           jTextArea1.append("Connection to " + ADDRESS + ":" + PORT + " Closed.\n");
    }
    
    
    private void initComponents() { //GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jTextField1 = new javax.swing.JTextField();
        
        // Closing the window ends the whole JVM, including a session in progress.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jTextArea1.setColumns(20);
        // Read-only, so the area serves only as a log.
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);
        
        // Pressing Enter in the field sends its text to PRS unchanged, which only works once
        // runDemo has opened the output stream.
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MessageHandler(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both components stretch across the full width between container gaps, with 376 as the
        // preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jTextField1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The log has a fixed height of 256, the field keeps its preferred height, and the
        // trailing gap takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 256, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Sizes the frame to the preferred sizes set by the layout above.
        pack();
    } //GEN-END:initComponents

private void MessageHandler(java.awt.event.ActionEvent evt) {
    // A JTextField's action command is its text by default, so the typed line goes through
    // sendData as it is.
    sendData(evt.getActionCommand());
}//GEN-LAST:event_MessageHandler
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
    
}
