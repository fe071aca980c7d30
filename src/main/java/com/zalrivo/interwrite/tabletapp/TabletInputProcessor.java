/*
 * Serves one connected tablet socket. The constructor starts this daemon thread, and run then
 * starts daemon screen, mouse and tablet capture workers, wraps the socket input, and schedules a
 * timer that polls every 5 ms for framed messages (an 8-byte little-endian header of id and size,
 * then the payload). Each poll dispatches by id and ignores most ids until an authentication
 * message succeeds. A successful authentication starts a device-status timer that every 1.5 s
 * either pauses capture and sends MU-mode background data or resumes capture. Any read failure
 * calls stopInputProcessor, which makes later polls return at once, cancels every timer and
 * reports the disconnect; clear then releases the remaining streams and buffers.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.devicemanager.WorkspaceCommandID;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class TabletInputProcessor extends Thread {

	private Socket socket = null;
	private DataInputStream dataIn;
	/**
	 * Holds the payload of the latest accepted message; each valid header replaces it with a new
	 * array of exactly the declared size, and clear sets it to null.
	 */
	private byte inputMessageDataBuffer[] = {};

	private TabletAppIOHandler tabletAppIOHandler;
	private byte responseBuffer[];
	private ScreenCapture screenCapture = null;
	private Thread screenCaptureThread = null;

	private MouseCapture mouseCapture = null;
	private Thread mouseCaptureThread = null;

	private TabletCapture tabletCapture = null;
	private Thread tabletCaptureThread = null;
	private Timer inputTimer;
	private InputTimerTask inputTimerTask;
	private DeviceStatusChecker deviceStatusChecker;
	private Thread deviceStatusCheckerThread;
	private Timer deviceStatusTimer;
	private DeviceStatusTimerEvent deviceStatusTimerEvent;
	private ByteArrayOutputStream byteArrayOutputStream;
	private BufferedImage bufferedImage = null;
	/**
	 * Counts device-status ticks spent in MU mode: tick one moves it from 0 to 1 and sends the
	 * background image; tick two moves it to 2, sends the current tool and resets it to 1, so
	 * every later tick repeats the tool branch. Leaving MU mode resets it to 0, so the next entry
	 * into MU mode sends the image again.
	 */
	private int garbageCounter = 0;
	private ExecuteCommand executeCommand;
	private Thread executeCommandThread;

	/**
	 * Written by stopInputProcessor and read on the input timer thread; once true, every later
	 * poll returns without reading.
	 */
	private volatile boolean streamException = false;

	/**
	 * Gates screen, capture, workspace and mouse messages; only processTabletAuthentication sets
	 * it, so a failed later attempt revokes an earlier success.
	 */
	private volatile boolean authenticated = false;

	private static Logger logger = Logger.getLogger(TabletInputProcessor.class);

	/**
	 * start() is the last statement, so run may begin before the caller holds the reference; as a
	 * daemon, this thread does not keep the JVM alive.
	 */
	public TabletInputProcessor(Socket socket, TabletAppIOHandler tabletAppIOHandler) {
		this.socket = socket;
		this.tabletAppIOHandler = tabletAppIOHandler;
		setDaemon(true);
		start();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Capture workers start before the input stream exists; an IOException from getInputStream
		// is only logged, which leaves dataIn and the input timer null.
		try {
			readyScreenCapture();
			readyMouseCapture();
			readyTabletCapture();
			dataIn = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			inputTimer = new Timer();
			inputTimerTask = new InputTimerTask();
			// First poll after 10 ms, then every 5 ms; one Timer thread runs the task, so
			// processInput never overlaps itself, but it runs alongside the device-status timer.
			inputTimer.schedule(inputTimerTask, 10, 5);
		} catch (IOException e) {
			logger.error("IOException " + e.getMessage());
		}
	}

	public MouseCapture getMouseCapture() {
		return mouseCapture;
	}

	public ScreenCapture getScreenCapture() {
		return screenCapture;
	}

	public TabletCapture getTabletCapture() {
		return tabletCapture;
	}

	/**
	 * Runs on the DeviceStatusChecker thread; the first check comes after 100 ms, then every 1500
	 * ms.
	 */
	private void startDeviceStatusTimer() {
		deviceStatusTimer = new Timer();
		deviceStatusTimerEvent = new DeviceStatusTimerEvent();
		deviceStatusTimer.schedule(deviceStatusTimerEvent, 100, 1500);
	}

	/**
	 * Cancels the timers, closes the input stream, empties the mouse queue and drops references;
	 * it does not switch off the capture workers, which stopTimerEvents does.
	 */
	public void clear() throws IOException {

		if (inputTimer != null) {
			inputTimer.cancel();
		}
		if (deviceStatusTimer != null) {
			deviceStatusTimer.cancel();
		}
		if (inputTimerTask != null) {
			inputTimerTask.cancel();
		}
		if (deviceStatusTimerEvent != null) {
			deviceStatusTimerEvent.cancel();
		}
		// Closing the DataInputStream also closes the buffered and socket input streams it wraps.
		if (dataIn != null) {
			dataIn.close();
		}
		if (byteArrayOutputStream != null) {
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
		}
		if (bufferedImage != null) {
			bufferedImage.flush();
		}
		if(mouseCapture != null && mouseCapture.getTabletMouseDataQueue() != null) {
			mouseCapture.getTabletMouseDataQueue().clear();
		}
		inputTimer = null;
		deviceStatusTimer = null;
		inputTimerTask = null;
		deviceStatusTimerEvent = null;
		dataIn = null;
		inputMessageDataBuffer = null;
		responseBuffer = null;
		byteArrayOutputStream = null;
		bufferedImage = null;
		screenCaptureThread = null;
		mouseCaptureThread = null;
		tabletCaptureThread = null;
		executeCommandThread = null;
	}

	private void readyScreenCapture() {
		screenCapture = new ScreenCapture(tabletAppIOHandler);
		screenCaptureThread = new Thread(screenCapture, "ScreenCapture");
		screenCaptureThread.setDaemon(true);
		screenCaptureThread.start();
	}

	private void readyMouseCapture() {
		mouseCapture = new MouseCapture();
		mouseCaptureThread = new Thread(mouseCapture, "MouseCapture");
		mouseCaptureThread.setDaemon(true);
		mouseCaptureThread.start();
	}

	private void readyTabletCapture() {
		tabletCapture = new TabletCapture();
		tabletCaptureThread = new Thread(tabletCapture, "tabletCapture");
		tabletCaptureThread.setDaemon(true);
		tabletCaptureThread.start();
	}

	private void readyDeviceStatusTimer() {
		deviceStatusChecker = new DeviceStatusChecker();
		deviceStatusCheckerThread = new Thread(deviceStatusChecker, "DeviceStatucChecker");
		deviceStatusCheckerThread.start();
	}

	/**
	 * Runs on each device-status tick. When the handler's device id has an MU device and the MU OK
	 * button was clicked, normal capture pauses and the background path runs; otherwise capture
	 * resumes and the image counter resets.
	 */
	private void processTabletDeviceCheck() {

		if (TabletUtility.getMuDevice(tabletAppIOHandler.getDeviceId()) != null
				&& TabletUtility.isMuOkButtonClicked()) {
			TabletUtility.setMuMode(true);
			processCapture(false);
			sendTabletBgImage();
		} else {
			TabletUtility.setMuMode(false);
			processCapture(true);
			garbageCounter = 0;
		}
	}

	/**
	 * Toggles only screen and mouse capture; tablet capture is switched on separately after
	 * authentication.
	 */
	private void processCapture(boolean isCapture) {

		if (screenCapture != null) {
			screenCapture.setScreenCapture(isCapture);
		}
		if (mouseCapture != null) {
			mouseCapture.setMouseCapture(isCapture);
		}
	}

	/**
	 * Sleeps 500 ms first, and another 500 ms on the tool branch, so one tick can take about a
	 * second of the 1.5 s period.
	 */
	private void sendTabletBgImage() {
		try {
			TabletUtility.sleep(500);
			garbageCounter++;
			if (garbageCounter == 1) {
				byteArrayOutputStream = new ByteArrayOutputStream();
				bufferedImage = TabletUtility.getTabletBg();
				TabletUtility.convertBufferedToByteArray(bufferedImage, byteArrayOutputStream);
				// Frames the encoded image with the capture rectangle's width and height,
				// truncated to int.
				responseBuffer = TabletUtility.getBufferedScreenResponse(byteArrayOutputStream, (int) TabletUtility
						.getRectangle().getWidth(), (int) TabletUtility.getRectangle().getHeight());
				tabletAppIOHandler.sendMessage(responseBuffer);
			} else {
				TabletUtility.sleep(500);
				TabletUtility.sendCurrentTool(Constants.currentTool);
			}
			cleanObjects();

			// Garbage collection is requested only after the image is sent; later ticks pull the
			// counter back from 2 to 1, so the tool branch repeats.
			if (garbageCounter == 1) {
				TabletUtility.requestGarbage();// requesting garbage collector
			} else if (garbageCounter > 1) {
				garbageCounter = 1;
			}
			checkForConnectedDevices();
		} catch (Exception e) {
			logger.error("Exception " + e.getMessage());
		}
	}

	private void cleanObjects() throws Exception {

		if (byteArrayOutputStream != null) {
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
		}
		if (bufferedImage != null) {
			bufferedImage.flush();
		}
		byteArrayOutputStream = null;
		bufferedImage = null;
		responseBuffer = null;

	}

	private void checkForConnectedDevices() {

		// Passes -1 and true to the server's disconnect handler whenever TabletUtility reports the
		// tablet as not authorized.
		if (!TabletUtility.isTabletAuthorized()) {
			TabletAppServer.getInstance().handleClientDisconnect(-1, true);
		}
	}

	private void processInput() {

		// Only ids above -1 are dispatched. Authentication and stop-capture are handled whether or
		// not the client has authenticated; screen, capture, workspace and mouse messages are
		// silently dropped until it has.
		TabletMessage tabletMessage = getMessage();
		int messageId = tabletMessage.getMessageId();
		if (messageId > -1) {
			logger.debug("MessageId from client: " + messageId);
			if (messageId == TABLET_MESSAGE_ID.TABLET_AUTHENTICATE.getMessageID()) {
				processTabletAuthentication(tabletMessage);
			} else if (messageId == TABLET_MESSAGE_ID.TABLET_SCREENDATA.getMessageID()) {
				// A screen-data request both replies with the display size and turns screen
				// capture on.
				if (authenticated) {
					processTabletScreenDataRequest(tabletMessage);
					processSendScreenCaptureData(tabletMessage);
				}
			} else if (messageId == TABLET_MESSAGE_ID.TABLET_SCREEN_CAPTURE_DATA.getMessageID()) {
				if (authenticated) {
					processSendScreenCaptureData(tabletMessage);
				}
			} else if (messageId == TABLET_MESSAGE_ID.TABLET_STOP_SCREEN_CAPTURE_DATA.getMessageID()) {
				processStopScreenCaptureData(tabletMessage);
			} else if (messageId == TABLET_MESSAGE_ID.TABLET_WORKSPACE_COMMAND.getMessageID()) {
				if (authenticated) {
					processWorksapceCommand(tabletMessage);
				}
			} else if (messageId == TABLET_MESSAGE_ID.TABLET_MOUSECOMMAND.getMessageID()) {
				if (authenticated) {
					processMouseData(tabletMessage);
				}
			}
		}
		tabletMessage = null;
	}

	private TabletMessage getMessage() {

		TabletMessage tabletMessage = new TabletMessage();
		try {
			// header: message id and message size, 4 bytes each
			if (dataIn != null && dataIn.available() >= 8) {
				// Nothing is read until a whole header is buffered, so a partial header waits for
				// a later poll; the payload is read with readFully, which can block the timer
				// thread until all of it arrives.
				ByteBuffer byteBuffer = ByteBuffer.allocate(8);
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				dataIn.readFully(byteBuffer.array());
				int messageId = byteBuffer.getInt();
				if (TABLET_MESSAGE_ID.isValidMessageID(messageId)) {
					int messageSize = byteBuffer.getInt();
					// The size must be non-negative and at most half the JVM's current free
					// memory; for example, with 200 MB free, a declared size above 100 MB is
					// rejected and the buffered bytes are drained instead of allocated.
					if (messageSize >= 0 && messageSize <= Runtime.getRuntime().freeMemory() / 2) {
						inputMessageDataBuffer = new byte[messageSize];
						dataIn.readFully(inputMessageDataBuffer);
						tabletMessage.setMessageId(messageId);
						tabletMessage.setMessageSize(messageSize);
						tabletMessage.setMessage(inputMessageDataBuffer);
					} else {
						dataIn.skip(dataIn.available());// Skipping the
														// garbage data.
					}
				} else {
					// An unknown id discards all bytes now available, including any later messages
					// already buffered.
					dataIn.skip(dataIn.available());// Skipping the garbage data.
				}
			}
		} catch (Exception e) {
			// Any exception, including end of stream during readFully, shuts the processor down;
			// the returned message then has no id set.
			stopInputProcessor();
			logger.error("Exception in getMessage" + e);
		}
		return tabletMessage;
	}

	/**
	 * Public so that TabletOutputProcessor can call it on a write failure; it marks the stream
	 * dead, flags the handler connection down, cancels every timer and sends the disconnect notice
	 * through TabletUtility.
	 */
	public void stopInputProcessor() {
		streamException = true;
		tabletAppIOHandler.setConnLive(false);
		stopTimerEvents();
		TabletUtility.sendDisconnectMessageToDm();
	}

	/**
	 * Clears each worker's capture flag before cancelling that worker's timer and task, then nulls
	 * the capture references, so the getters return null afterwards.
	 */
	public void stopTimerEvents() {
		if (screenCapture != null) {
			screenCapture.setScreenCapture(false);
			if (screenCapture.getTimer() != null) {
				screenCapture.getTimer().cancel();
			}
			if (screenCapture.getTimerTask() != null) {
				screenCapture.getTimerTask().cancel();
			}
		}
		if (mouseCapture != null) {
			mouseCapture.setMouseCapture(false);
			if (mouseCapture.getTimer() != null) {
				mouseCapture.getTimer().cancel();
			}
			if (mouseCapture.getTimerTask() != null) {
				mouseCapture.getTimerTask().cancel();
			}
		}
		if (tabletCapture != null) {
			tabletCapture.setTabletCapture(false);
			if (tabletCapture.getTimer() != null) {
				tabletCapture.getTimer().cancel();
			}
			if (tabletCapture.getTimerTask() != null) {
				tabletCapture.getTimerTask().cancel();
			}
		}
		if (deviceStatusTimer != null) {
			deviceStatusTimer.cancel();
		}
		if (deviceStatusTimerEvent != null) {
			deviceStatusTimerEvent.cancel();
		}
		if (inputTimer != null) {
			inputTimer.cancel();
		}
		if (inputTimerTask != null) {
			inputTimerTask.cancel();
		}
		screenCapture = null;
		mouseCapture = null;
		tabletCapture = null;
	}

	/**
	 * The payload is a leading int, which is skipped, then a comma-separated string of password,
	 * OS version, device OS and app version. Missing trailing fields leave earlier stored values
	 * untouched; for example, a two-field string sets only the password and OS version.
	 */
	private void processTabletAuthentication(TabletMessage message) {

		ByteBuffer byteBuffer = TabletUtility.processBytes(message.getMessage());
		byteBuffer.getInt();// skip the leading int
		byte strBytes[] = new byte[byteBuffer.remaining()];
		byteBuffer.get(strBytes);
		String[] param = TabletUtility.getString(strBytes).split(",");

		if (param != null && param.length > 0) {

			TabletUtility.setPassword(param[0]);
			if(param.length > 1){
				TabletUtility.setOsVersion(param[1]);
			}
			if(param.length > 2){
				TabletUtility.setDeviceOs(param[2]);
			}
			if(param.length > 3){
				TabletUtility.setAppVersion(param[3]);
			}
		}
		// Success needs both the password check and isTabletAllowed. On success the reply is sent
		// before the handler is marked active; on failure the handler is marked inactive before
		// the reply is sent.
		if (TabletUtility.isAuthenticated(TabletUtility.getPassword()) && TabletUtility.isTabletAllowed()) {
			authenticated = true;
			responseBuffer = TabletMessageFactory.buildAuthenticationMessage(
					TABLET_AUTH_STATUS_ID.AUTHENTICATION_SUCCESS.getMessageID(), TabletUtility
							.getNetworkParams(2));
			tabletAppIOHandler.sendMessage(responseBuffer);
			tabletAppIOHandler.setActiveUser(true);
			processCapture(true);
			// Device-status polling begins only after a successful authentication.
			readyDeviceStatusTimer();
			sendTabletConnectedToDm();
			if (!Constants.interwrite.annotation.isToolBarMinimized) {
				Constants.interwrite.annotation.minimizeRestoreToolbar();
			}
		} else {
			authenticated = false;
			responseBuffer = TabletMessageFactory.buildAuthenticationMessage(
					TABLET_AUTH_STATUS_ID.AUTHENTICATION_FAILURE.getMessageID(), TabletUtility
							.getNetworkParams(2));
			tabletAppIOHandler.setActiveUser(false);
			tabletAppIOHandler.sendMessage(responseBuffer);
		}
	}

	private void sendTabletConnectedToDm() {
		// Enables the tablet capture worker that run started.
		tabletCapture.setTabletCapture(true);
	}

	private void processTabletScreenDataRequest(TabletMessage message) {

		responseBuffer = TabletMessageFactory.buildScreenDataMessage();
		tabletAppIOHandler.sendMessage(responseBuffer);
		responseBuffer = null;
	}

	/**
	 * The payload is ignored; this handler and the stop handler below only flip the screen capture
	 * flag, and stop is accepted even before authentication.
	 */
	private void processSendScreenCaptureData(TabletMessage message) {

		screenCapture.setScreenCapture(true);
	}

	private void processStopScreenCaptureData(TabletMessage message) {

		screenCapture.setScreenCapture(false);
	}

	private void processWorksapceCommand(TabletMessage message) {
		// Workspace commands are dropped entirely while any modal dialog is visible.
		if (Constants.interwrite.isAnyModalDialogVisible) {
			return;
		}
		ByteBuffer byteBuffer = TabletUtility.processBytes(message.getMessage());
		// The payload's first int is a WorkspaceCommandID value; its name, with newlines removed,
		// becomes the action command.
		int commandId = byteBuffer.getInt();
		String strCommand = WorkspaceCommandID.valueOfInt(commandId).toString().replaceAll("\n", "");
		logger.debug("TABLET COMMAND RECD.." + strCommand);
		// Three command names are renamed before the support check; for example, an id whose name
		// is RecordAndPlayback, in any case, runs as RECORD_PLAYBACK.
		if (strCommand.equalsIgnoreCase("FlashPlayer")) {
			strCommand = new String("INTERWRITE_SIMS");
		} else if (strCommand.equalsIgnoreCase("RecordAndPlayback")) {
			strCommand = new String("RECORD_PLAYBACK");
		} else if (strCommand.equalsIgnoreCase("StartSRS")) {
			strCommand = new String("PRSInsertQ");
		}
		if (TabletUtility.isCommandSupported(strCommand)) {
			// Each supported command gets its own short-lived thread, which only hands the work to
			// the Swing event thread.
			executeCommand = new ExecuteCommand(strCommand);
			executeCommandThread = new Thread(executeCommand);
			executeCommandThread.start();
		}
	}

	/**
	 * Carries one action command string onto the Swing event thread and fires it as an
	 * ACTION_PERFORMED event on Constants.interwrite.
	 */
	private class ExecuteCommand implements Runnable {

		private String actionCommand;

		public ExecuteCommand(String actionCommand) {
			this.actionCommand = actionCommand;
		}

		// for command execution.
		public void run() {
			/**
			 * For thread safety, executing commands sent from tablet using swing utilities invokeLater method.
			 */
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					// The event source is this anonymous Runnable, not the processor.
					Constants.interwrite.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
							actionCommand));
					actionCommand = null;
				}

			});
		}
	}

	/**
	 * Queues raw mouse messages for the MouseCapture worker instead of handling them on the input
	 * timer thread.
	 */
	private void processMouseData(TabletMessage message) {

		mouseCapture.addToEventQueue(message);
	}

	/**
	 * Schedules the device-status timer from its own thread and then ends.
	 */
	private class DeviceStatusChecker implements Runnable {

		public void run() {
			startDeviceStatusTimer();
		}
	}

	/**
	 * Each firing runs one device check on the device-status timer thread and may sleep for up to
	 * about a second.
	 */
	private class DeviceStatusTimerEvent extends TimerTask {

		/*
		 * (non Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			processTabletDeviceCheck();
		}
	}

	/**
	 * Each 5 ms firing checks authorization before reading, so an unauthorized tablet is
	 * disconnected even when no input is pending; after a stream failure it does nothing.
	 */
	private class InputTimerTask extends TimerTask {

		/*
		 * (non Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			if (streamException) {
				return;
			}
			checkForConnectedDevices();
			processInput();
		}
	}
}
