/*
 * Runs one client session with the Response Card software as a background thread over a socket on
 * the local host, using a line-based text protocol in which each message is a command word,
 * optionally followed by comma-separated parameters. A caller builds the session with the slide
 * list and the owning InterWrite window, then calls startPRSSession. That call records the
 * starting slide number, opens the socket on the caller's thread and starts the thread. run first
 * negotiates the version, then reads lines in a loop, dispatches on the command, answers with
 * question data or snapshots, and updates the flags. The flags, the writer and the window
 * reference are static, so the static helpers act on whichever session is current, and only one
 * session may run at a time.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.PRSUtilities;
import com.zalrivo.interwrite.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Session thread that talks to the Response Card software over a local socket.
 */
public final class IWPRSSession extends Thread
{
	// Messages received from the PRS. Parameters follow the command, separated by a comma.
	
	/** The PRS ready. */
	//If PRS is ready for start. only needs to respond.
	public static final String PRS_READY = "PRS_READY";
	
	/** The PRS not ready. */
	//If PRS is not ready for start.
	public static final String PRS_NOT_READY = "PRS_NOT_READY";
	
	/** The PRS ready insert. */
	//If PRS is ready and was entered from page insert.
	public static final String PRS_READY_INSERT = "PRS_READY_INSERT";
	
	/** The PRS version. */
	//Communicates the Version of the PRS
	public static final String PRS_VERSION = "PRS_VERSION";
	
	/** The PRS get question data. */
	//Get question data
	public static final String PRS_GET_QUESTION_DATA = "PRS_GET_QUESTION_DATA"; 
	
	/** The PRS snapshot. */
	//Create a snapshot of the page. The parameter is the target path.
	public static final String PRS_SNAPSHOT = "PRS_SNAPSHOT";
	
	/** The PRS snapshot votes. */
	public static final String PRS_SNAPSHOT_VOTES = "PRS_SNAPSHOT_VOTES";
	
	/** The PRS activatepp. */
	//Brings the annotation window to the front.
	public static final String PRS_ACTIVATEPP = "PRS_ACTIVATEPP";
	
	/** The PRS _ start_ presentation. */
	//Look up the slideID of the target slide, and if there is a question associated with
	//this slide, send a New_Question message.
	public static final String PRS_Start_Presentation = "PRS_Start_Presentation";
	
	/** The PRS resume show. */
	//Resume signal; needs no action.
	public static final String PRS_RESUME_SHOW = "PRS_RESUME";
	
	/** The PRS question done. */
	// Completes Polling.
	public static final String PRS_QUESTION_DONE = "PRS_QUESTION_DONE";
	
	/** The PRS advance. */
	// Advance to the next slide in your presentation.
	public static final String PRS_ADVANCE = "PRS_ADVANCE";
	
	/** The PRS OK. */
	// Ends the session normally.
	public static final String PRS_OK = "PRS_OK";
	
	/** The PRS stop presentation. */
	// Stops the presentation immediately.
	public static final String PRS_STOP_PRESENTATION = "PRS_STOP_PRESENTATION";
	
	/** The PRS insert not ready. */
	// Insert is not possible; ends the session.
	public static final String PRS_INSERT_NOT_READY = "PRS_INSERT_NOT_READY";
	
	/** The PRS start question. */
	//Voting has started.
	public static final String PRS_START_QUESTION = "PRS_START_QUESTION";  
	
	/** The PRS prompt insert. */
	//prompts insert, applet should respond with new question.
	public static final String PRS_PROMPT_INSERT = "PRS_PROMPT_INSERT"; 
	
	/** The PRS cancel. */
	//Cancel message
	public static final String PRS_CANCEL = "PRS_CANCEL";
	
	/** The PRS hello multiple choice. */
	//Greeting sent once the PRS version is verified.
	public static final String PRS_HELLO_MULTIPLE_CHOICE = "PRS_HELLO,11"; 
	
	// Messages sent back to the PRS:
	// Messages sent to the PRS can either be a string alone or prefixed with the string
	// and a comma.  For example: "PRS_QUESTION_DATA,(all of the details about a question)".
	
	/** The PRS get version. */
	// Get version query, answered with PRS_VERSION.
	public static final String PRS_GET_VERSION = "PRS_GET_VERSION";
	
	/** The PRS goodbye. */
	// Session goodbye
	public static final String PRS_GOODBYE = "PRS_GOODBYE";
	
	/** The PRS question data. */
	// Followed by the data of one question.
	public static final String PRS_QUESTION_DATA = "PRS_QUESTION_DATA";
	
	/** The PRS question data done. */
	//Message that the question data is done.
	public static final String PRS_QUESTION_DATA_DONE = "PRS_QUESTION_DATA_DONE";
	
	/** The PRS snapshot done. */
	// Message is PRS_SNAPSHOT_DONE.
	public static final String PRS_SNAPSHOT_DONE = "PRS_SNAPSHOT_DONE";
	
	/** The PRS new question. */
	// NOTE: Slide number field is always the (slide index + 1)
	public static final String PRS_NEW_QUESTION = "PRS_NEW_QUESTION"; 
	
	/** The PRS insert question. */
	//Followed by the data of the question to insert.
	public static final String PRS_INSERT_QUESTION = "PRS_INSERT_QUESTION";
	
	/** The PRS presentation stopped. */
	//Sent in response to a PRS_STOP_PRESENTATION
	public static final String PRS_PRESENTATION_STOPPED = "PRS_PRESENTATION_STOPPED";
	
	/** The PRS close session. */
	// Asks the PRS to close the session.
	public static final String PRS_CLOSE_SESSION = "PRS_CLOSE_SESSION";
	
	/** The PRS snapshot insert done. */
	// Sent after a snapshot was created, followed by its path.
	public static final String PRS_SNAPSHOT_INSERT_DONE = "PRS_SNAPSHOT_INSERT_DONE, ";
	
	/** The PRS no question. */
	// Send to Response Card to indicate that there is no question on slide
	public static final String PRS_NO_QUESTION = "PRS_NO_QUESTION";
	
	/** The PRS abort question. */
	public static final String PRS_ABORT_QUESTION = "PRS_ABORT_QUESTION";

	/** The port. */
	static final int PORT = 14555;
	
	/** The pow. */
	private static PrintWriter pow;
	
	/** The in. */
	private BufferedReader in;
	
	/** The address. */
	static final String ADDRESS = "127.0.0.1";
	
	/** The message. */
	private String message = "";
	
	/** The command. */
	private String command = "";
	
	/** The st. */
	private StringTokenizer st;
	
	/** The Constant RUNNING. */
	private final static boolean RUNNING = true;
	
	/** The Constant not running. */
	private final static boolean NOT_RUNNING = false;
	
	/** The Constant SESSION_INITIALIZE. */
	private final static int SESSION_INITIALIZE = -1;
	
	/** The Constant SESSION_NOT_RUNNING. */
	private final static int SESSION_NOT_RUNNING = 0;
	
	/** The Constant SESSION_INSERT_ONLY. */
	private final static int SESSION_INSERT_ONLY = 1;
	
	/** The Constant SESSION_VOTING_RUNNING. */
	private final static int SESSION_VOTING_RUNNING = 2;
	
	/** The prs session running. */
	private static boolean prsSessionRunning = NOT_RUNNING;
	
	/** The prs voting running. */
	private static boolean prsVotingRunning = false;

	/** The prs version verified. */
	private static boolean prsVersionVerified = false;
	
	/** The prs start presentation received. */
	private static boolean prsStartPresentationReceived = false;
	
	/** The prs ready insert received. */
	private static boolean prsReadyInsertReceived = false;
	
	/** The initail slide id. */
	private Integer initailSlideID = null;
	
	/** The Constant SUPPORTED_MAJOR_VERSION. */
	public static final int SUPPORTED_MAJOR_VERSION = 4;
	
	/** The Constant SUPPORTED_MINOR_VERSION. */
	public static final int SUPPORTED_MINOR_VERSION = 30;
	
	/** The Constant SUPPORTED_BUILD_VERSION. */
	public static final int SUPPORTED_BUILD_VERSION = 0;
	
	/** The _slide array. */
	private ArrayList _slideArray = new ArrayList();
	
   	/** The ps. */
	private static InterWrite ps = null;
	
	/** The res. */
	private ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	
    /**
     * Instantiates a new iWPRS session.
     *
     * @param slideArray 'ArrayList' of IWImages used to skin the slides.
     * @param parent the parent
     */
    public IWPRSSession(ArrayList slideArray, InterWrite parent)
    {
    	// Resets the per-session static flags so a new session does not inherit them from an
    	// earlier one. prsSessionRunning is left unchanged because run checks it to refuse a
    	// second concurrent session.
    	_slideArray = slideArray;
        // ps is static, so building another session replaces the window reference used by any
        // session already running and by the static helpers.
        ps = parent;
        prsVotingRunning = false;
        prsVersionVerified = false;
    	prsStartPresentationReceived = false;
    	prsReadyInsertReceived = false;
    	// Set later by startPRSSession. It is a one-based slide number, so every handler subtracts
    	// 1 before indexing _slideArray.
    	initailSlideID = null;
    }

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run ()
    {
		String inputStatus = "";
		ArrayList prsSlideIndexArray = null;
		
		// The running flag is shared by all instances, so a second thread started while another
		// session runs throws here before entering the try.
		if(isPRSSessionRunning() == NOT_RUNNING)
			prsSessionRunning = RUNNING;
		else
			throw new IllegalStateException("Only one PRS Session can be running at any given time.");
		
		// Zero-based index into _slideArray for the slide being served; the handlers that use it
		// recompute it from initailSlideID.
		int indexOfPRSSlideID = 0;
		
		try
		{
			// Version negotiation must finish before the loop. Only a supported reply leads to the
			// greeting and to prsVersionVerified, which endPRSSession checks before it sends a
			// close request.
			if(isPRSVersionSupported())
			{
				sendData(PRS_HELLO_MULTIPLE_CHOICE);
				prsVersionVerified = true;
				
				// Runs until the session ends or the PRS closes the stream
				while(prsSessionRunning == RUNNING && (message = in.readLine()) != null)
				{
					System.out.print("prsSessionRunning: " + prsSessionRunning +"\n");
					System.out.print("Message Received From PRS: " + message + "\n");
					// Splits on both comma and space, so the first token is the command alone even
					// when a space follows the comma. Only the snapshot handlers read the
					// parameters after it.
					st = new StringTokenizer(message,", ");
					command = st.nextToken().trim();
		
					if(command.equals(PRS_READY))
					{
						// Do nothing.
					}
					else if(command.equals(PRS_NOT_READY))
					{
						// End Session.
						prsSessionRunning = NOT_RUNNING;
					}
					else if(command.equals(PRS_INSERT_NOT_READY))
					{
						// End Session.
						prsSessionRunning = NOT_RUNNING;
						// Clearing the insert flag keeps a later session, or a late
						// PRS_QUESTION_DONE, from being treated as an insert.
						prsReadyInsertReceived = false;
						
						if(isPRSVotingRunning())
							prsVotingRunning = false;
					}
					else if(command.equals(PRS_READY_INSERT))
					{
						// Insert mode: the question stored on the starting slide is sent and
						// voting is marked running. With initailSlideID 3, index 2 of _slideArray
						// is used. PRS_QUESTION_DONE later checks this flag to say goodbye instead
						// of resuming page navigation.
						prsReadyInsertReceived = true;
						indexOfPRSSlideID = initailSlideID - 1;
						
						sendData(PRS_INSERT_QUESTION + "," + ((IWImage)_slideArray.get(indexOfPRSSlideID)).getPRSQuestion().toString());
						prsVotingRunning = true;
					}
					else if(command.equals(PRS_GET_QUESTION_DATA))
					{
						// Collects the one-based numbers of slides that carry questions. The list
						// is kept in a local that the snapshot-votes and start-presentation
						// handlers reuse, so PRS_GET_QUESTION_DATA must arrive before them in the
						// same session.
						prsSlideIndexArray = PRSQuestion.getPRSSlideIndexArray(_slideArray);
						int slideIndex;
						
						System.out.print("prsSlideIndexArray Contents: " + prsSlideIndexArray.toString() + "\n");
						
						for(int i = 0; i < prsSlideIndexArray.size(); i++)
						{
							// Converts the one-based slide number to an index, for example slide 1
							// to _slideArray index 0.
							slideIndex = ((Integer)prsSlideIndexArray.get(i)).intValue() - 1;
							
							// Slides without a question are skipped.
							if(((IWImage)_slideArray.get(slideIndex)).getPRSQuestion() != null)
								sendData(PRS_QUESTION_DATA + "," + ((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().toString());
						}
						
						// Always sent after the list, even when no slide has a question, so the
						// PRS knows the data is complete.
						sendData(PRS_QUESTION_DATA_DONE);
					}
					else if(command.equals(PRS_SNAPSHOT))
					{
						indexOfPRSSlideID = initailSlideID - 1;
						// Reads the rest of the line with newline as the only delimiter, so a path
						// containing commas or spaces stays whole. For "PRS_SNAPSHOT, dir/a b.png"
						// the token is ", dir/a b.png"; substring(1) drops the comma and trim
						// drops the space, giving "dir/a b.png".
						String inputPath = st.nextToken("\n").substring(1).trim();
						
						PRSUtilities.createSnapShot(((IWImage)_slideArray.get(indexOfPRSSlideID)), inputPath);
						System.out.print("Creating SnapShot: " + inputPath + "\n");
						
						// The reply constant already ends in a comma and a space, so the path
						// follows it directly.
						sendData(PRS_SNAPSHOT_INSERT_DONE + inputPath);	
					}
					else if(command.equals(PRS_SNAPSHOT_VOTES))
					{
						// Relies on prsSlideIndexArray having been filled by an earlier
						// PRS_GET_QUESTION_DATA in this session.
						System.out.print("prsSlideIndexArray Contents: " + prsSlideIndexArray.toString() + "\n");
						
						int slideIndex;
						// Parsed the same way as PRS_SNAPSHOT. The parameter names a folder, so
						// the separator is appended and each file in it is named by its question's
						// slide number.
						String snapshotName = st.nextToken("\n").substring(1).trim() + File.separator;
						
						for(int i = 0; i < prsSlideIndexArray.size(); i++)
						{
							slideIndex = ((Integer)prsSlideIndexArray.get(i)).intValue() - 1;
							
							PRSUtilities.createSnapShot(((IWImage)_slideArray.get(slideIndex)), snapshotName + ((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().getSlideNumber());
							System.out.print("Creating SnapShot: " + snapshotName + ((IWImage)_slideArray.get(slideIndex)).getPRSQuestion().getSlideNumber() + "\n");
						}
						
						// Sent once, after all question slides have been written.
						sendData(PRS_SNAPSHOT_DONE);	
					}
					else if(command.equals(PRS_ACTIVATEPP))
					{
						// Brings InterWrite's annotation window to the front.
						ps.annotation.toFront();
					}
					else if(command.equals(PRS_Start_Presentation))
					{
						// Recorded so that sendNewPRSQuestion pushes questions only once the
						// presentation has started.
						prsStartPresentationReceived = true;
						
						// initailSlideID is an Integer, so contains compares it by value against
						// the Integer entries of the list.
						if(prsSlideIndexArray.contains(initailSlideID))
						{
							indexOfPRSSlideID = initailSlideID - 1;
							
							if(((IWImage)_slideArray.get(indexOfPRSSlideID)).getPRSQuestion() != null)
								sendData(PRS_NEW_QUESTION + "," + ((IWImage)_slideArray.get(indexOfPRSSlideID)).getPRSQuestion().toString());
							else
								sendData(PRS_NO_QUESTION);
						}
						else
						{
							// When the starting slide has no listed question and it is the last
							// slide, the session is asked to close instead of waiting for more
							// slides.
							if(ps.isLastSlideShowing())
								endPRSSession();
							else
								sendData(PRS_NO_QUESTION);
						}
					}
					else if(command.equals(PRS_RESUME_SHOW))
					{
						// Nothing to do.
					}
					else if(command.equals(PRS_QUESTION_DONE))
					{	
						// In insert mode the single question is finished, so the session says
						// goodbye. Otherwise voting ends and, unless the last slide is showing,
						// page navigation is released by clearing the shared prsPageNavInProgress
						// flag.
						if(prsReadyInsertReceived)
						{
							sendData("PRS_GOODBYE");
						}
						else
						{
							if(ps.isLastSlideShowing())
							{
								prsVotingRunning = false;
							}
							else
							{
								prsVotingRunning = false;
								InterWrite.prsPageNavInProgress = false;
							}
						}
					}
					else if(command.equals(PRS_ADVANCE))
					{
						// Nothing to do.
					}
					else if(command.equals(PRS_OK))
					{
						// Normal end: with prsSessionRunning cleared, the loop condition fails
						// before the next read, and the finally block closes the connection.
						prsSessionRunning = false;
						prsVersionVerified = false;
						prsStartPresentationReceived = false;
						prsReadyInsertReceived = false;
						prsVersionVerified = false;
						
						if(isPRSVotingRunning())
							prsVotingRunning = false;
						
						System.out.print("prsSessionRunning: " + prsSessionRunning +"\n");
					}
					else if(command.equals(PRS_STOP_PRESENTATION))
					{
						// The acknowledgement must go out before the flags are cleared, because
						// the loop ends and close runs right after this.
						sendData(PRS_PRESENTATION_STOPPED);
						
						prsSessionRunning = false;
						prsVersionVerified = false;
						prsStartPresentationReceived = false;
						prsReadyInsertReceived = false;
					}
					else if(command.equals(PRS_START_QUESTION))
					{
						// The PRS reports that voting has begun; isPRSVotingRunning reflects this
						// to other code.
						prsVotingRunning = true;
					}
					else if(command.equals(PRS_PROMPT_INSERT))
					{
						// prsInsertQuestionRequest decides whether the current page gets a
						// question. The current image's question is sent only when it returns
						// true.
						if(ps.prsInsertQuestionRequest())
						{
							sendData(PRS_INSERT_QUESTION + "," + ps.getCurrentImage().getPRSQuestion().toString());
							prsVotingRunning = true;
						}
					}
					else if(command.equals(PRS_CANCEL))
					{
						// The returned value picks the direction: 0 fires PreviousPage and 1 fires
						// NextPage. Any other value moves nowhere but still sets
						// prsPageNavInProgress.
						int pathToVotePage = ps.getPRSPathToOriginalVotingPage();
						InterWrite.prsPageNavInProgress = true;
						
						// Navigate back toward the original voting page
						switch(pathToVotePage)
						{
							case 0:
							{
								Utilities.fireActionEvent("PreviousPage");							
								break;
							}
							
							case 1:
							{
								Utilities.fireActionEvent("NextPage");
								break;
							}
						}
					}
				}
			}
			else	
			{
				// Reached when the version was unsupported or the PRS did not answer in time.
				// Goodbye is sent, then a modal warning is shown, with isAnyModalDialogVisible
				// raised only while it is open.
				prsSessionRunning = false;
				sendData(PRS_GOODBYE);
				
				Object[] buttons = {res.getString("OK")};						
				Constants.interwrite.isAnyModalDialogVisible = true;
				JOptionPane.showOptionDialog(InterWrite.parentComponent, 
								   							new PRSWarningDialog(1), 
								   							"Interwrite PRS",
								   							JOptionPane.YES_NO_OPTION,
								   							JOptionPane.PLAIN_MESSAGE,
								   							null, buttons, buttons[0]);
				Constants.interwrite.isAnyModalDialogVisible = false;
			}
        }
		catch(IOException ioex)
		{
			// An I/O failure ends the loop. It is only logged, and the finally block still closes
			// the connection.
			System.out.print("Current PRS Session terminated abnormally: \n");
			ioex.printStackTrace();
		}
		finally
		{
			// Runs on every normal exit and after an IOException, releasing the streams and socket
			// and resetting the shared flags.
			close();
		}
    }
	
	/**
	 * Send data.
	 *
	 * @param data the data
	 */
	private static void sendData(String data)
    {
    	// pow is created with auto-flush in establishConnection, so each println goes out at once
    	// as one protocol line. pow is static and is set only while a connection is open.
    	pow.println(data);
    	System.out.print("Sent: " + data + "\n");
    }
	
	/**
	 * Checks if is pRS session running.
	 *
	 * @return true, if is pRS session running
	 */
	public static boolean isPRSSessionRunning()
	{
		return prsSessionRunning == RUNNING;
	}
	
	/**
	 * Checks if is pRS voting running.
	 *
	 * @return true, if is pRS voting running
	 */
	public static boolean isPRSVotingRunning()
	{
		return prsVotingRunning == true;
	}

	/**
	 * Start pRS session.
	 *
	 * @param slideID the slide id
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void startPRSSession(Integer slideID) throws IOException
	{
		// The slide number must be stored before start(), because run reads it in several
		// handlers. The connection opens on the caller's thread, so a refused connection throws
		// IOException to the caller and no thread starts.
		initailSlideID = slideID;
		
		establishConnection();
		start();
	}
	
	/**
	 * Establish connection.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void establishConnection() throws IOException
	{
		System.out.print("Attempting to open connection to " + ADDRESS + ":" + PORT + "\n");
		// The Socket constructor blocks until it connects, or throws if nothing listens on the
		// port.
		prsSocket = new Socket(ADDRESS, PORT);
		
		System.out.print("Connection to " + ADDRESS + ":" + PORT + " SUCCESS\n");
		// Auto-flush is on, so every println pushes its line without an explicit flush.
		pow = new PrintWriter(prsSocket.getOutputStream(), true);
		pow.flush();
		in = new BufferedReader(new InputStreamReader(prsSocket.getInputStream()));
		System.out.print("Got I/O Streams\n");	
	}
	
	/**
	 * End pRS session.
	 */
	public static void endPRSSession()
	{	
		// Only asks the PRS to close; the session ends when the PRS replies, for example with
		// PRS_OK, and the loop exits. Nothing is sent if the version was never verified, and
		// calling this with no session running throws.
		if(isPRSSessionRunning() == RUNNING)
		{
			if(prsVersionVerified == true)
				sendData(PRS_CLOSE_SESSION);
		}
		else
			throw new IllegalStateException("Cannot end a Session that isn't running.");
	}
	
	/**
	 * Send new pRS question.
	 *
	 * @param newPRSQuestion the new prs question
	 */
	public static void sendNewPRSQuestion(PRSQuestion newPRSQuestion)
	{
		// Ignored until PRS_Start_Presentation has been received, so pages shown before the
		// presentation starts do not push questions.
		if(prsStartPresentationReceived == true)
			sendData(PRS_NEW_QUESTION + "," + newPRSQuestion.toString());
	}
	
	/**
	 * Send message.
	 *
	 * @param _message the _message
	 */
	public static void sendMessage(String _message)
	{
		// _message must not be null; an empty string is not sent.
		if(!_message.equals(""))
			sendData(_message);
	}
	
	/**
	 * Checks if is pRS version supported.
	 *
	 * @return true, if is pRS version supported
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private boolean isPRSVersionSupported() throws IOException
	{
		// Polls for at most 21 rounds, sleeping 100 ms after each, so the PRS has about two
		// seconds to answer PRS_GET_VERSION.
		boolean isPRSVersionSupported = false;
		String input = "";
		String messageToken = null;
		String[] versionNumbers = null;	
		
		sendData(PRS_GET_VERSION);
		
		for(int i = 0; i <= 20; i++)
		{			
			// Checking ready() before readLine avoids blocking, so a silent PRS leads to a timeout
			// rather than a hang. Lines other than PRS_VERSION are read and discarded.
			if(in.ready())
			{	
				// End of stream means the PRS closed the connection, so the check fails at once.
				if((input = in.readLine()) != null)
				{
					System.out.print("Message Received From PRS: " + input + "\n");
					// Only commas split here, so a space after the comma stays in the token and
					// trim removes it.
					st = new StringTokenizer(input,",");
					messageToken = st.nextToken().trim();
					
					if(messageToken.equals(PRS_VERSION))
					{	
						messageToken = st.nextToken().trim();
						// Missing minor or build parts count as 0. For example, "4.30" becomes 4,
						// 30, 0 and passes; "4.29.9" fails on the minor; "5" becomes 5, 0, 0 and
						// passes on the major.
						versionNumbers = messageToken.split("\\.");
						
						int majorVersion = Integer.parseInt(versionNumbers[0]);
						int minorVersion = versionNumbers.length > 1 ? Integer.parseInt(versionNumbers[1]) : 0;
						int buildVersion = versionNumbers.length > 2 ? Integer.parseInt(versionNumbers[2]) : 0;
						
						// Compares against the supported version in order: major first, then
						// minor, then build.
						if((majorVersion > SUPPORTED_MAJOR_VERSION) || 
								((majorVersion == SUPPORTED_MAJOR_VERSION) && 
								((minorVersion > SUPPORTED_MINOR_VERSION) || 
								((minorVersion == SUPPORTED_MINOR_VERSION) && (buildVersion >= SUPPORTED_BUILD_VERSION)))))
							isPRSVersionSupported = true;
						
						// Polling stops after the first PRS_VERSION line, whether or not the
						// version is supported.
						break;
					}
				}
				else
					return isPRSVersionSupported;
			}
			
			try
			{
				System.out.print("Thread going to sleep\n");
				// An interrupt only cuts this wait short; the polling loop carries on.
				Thread.sleep(100);
				System.out.print("Thread waking up\n");
				
			}
			catch (InterruptedException ex) 
			{ 
				ex.printStackTrace();
			}
		}
		
		return isPRSVersionSupported;
	}
	
	/**
	 * Close.
	 */
	private void close()
	{
        System.out.print("Attempting to close connection to " + ADDRESS + ":" + PORT +"\n");		

		try
		{
          	in.close();
          	pow.close();
          	prsSocket.close();
          	// Resetting the shared flags lets a new session pass the single-session check in run.
          	prsSessionRunning = NOT_RUNNING;
          	prsVotingRunning = false;
			// The navigation flag is set to true here, not cleared.
			InterWrite.prsPageNavInProgress = true;
			prsVersionVerified = false;
        	// Nulling the static writer and window reference detaches the static helpers from this
        	// connection.
        	pow = null;
        	ps = null;
		}
		catch (IOException closeEx) 
		{
			System.out.print("Failed to close connection: " + closeEx.getMessage() + "\n");	
			closeEx.printStackTrace();
		}
		
		System.out.print("Connection to " + ADDRESS + ":" + PORT + " Closed.\n");	  	
	}
	
	/** The prs socket. */
	Socket prsSocket = null;
}
