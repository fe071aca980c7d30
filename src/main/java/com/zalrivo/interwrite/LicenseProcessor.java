/*
 * Drives a trial-or-key licensing check backed by a properties file named ws.lic in the working
 * directory. validateLicenseFile starts an Authorization runnable on its own thread. That runnable
 * calls processLicense, which loads the file, decides whether to show the modal registration
 * dialog, blocks until the dialog reports it is finished, and writes the properties back. The
 * dialog's buttons route either to validateRegInput, which accepts a typed key matching one of
 * authCodes, or to cancelRegDialog, which outside update mode computes the remaining trial days.
 * Most state is static and shared with the single instance from getInstance, and
 * validateToolsOnKey later maps the stored key or trial flag to an integer code.
 */
package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class LicenseProcessor{

	/**
	 * Holds LICENSE_KEY and the two launch times as strings; the launch times are epoch
	 * milliseconds written as decimal text.
	 */
	private Properties LicenseProperties;
	private static File LicenseFile;
	private static FileInputStream fileInStream;
	private static BufferedInputStream bufInStream;
	private static FileOutputStream fileOutStream;
	private static BufferedOutputStream bufOutStream;
	private static String licenseKey;
	private static String key;
	private static String appFirstLaunchTime;
	private static String appPreviousLaunchTime;
	private static Date currentDate;
	private static long numOfdaysUsed;
	private static JTextFieldLimit jFieldLimit;
	private static int remainDays = 0;
	/**
	 * Length of the trial in whole days, compared against the days elapsed since the first launch.
	 */
	private static final int actualDays = 45;
	/**
	 * Mirrors deviceList.size() after each addToDeviceCounter call, but setDeviceCounter can
	 * overwrite it independently of the list.
	 */
	private static volatile int deviceCounter = 0;
	private final static String LICENSE_KEY = "LICENSE_KEY";
	private final static String APP_FIRST_LAUNCH_TIME = "APP_FIRST_LAUNCH_TIME";
	private final static String APP_PREVIOUS_LAUNCH_TIME = "APP_PREVIOUS_LAUNCH_TIME";
	private final static String WS_LIC = "ws.lic";
	private boolean trialVersion = false;
	private static Thread runRegOnThread = null;
	private static Authorization authorization = null;
	/**
	 * Polled by displayKeyRegAndWait; set true when a key is accepted, or when a cancel happens
	 * outside update mode.
	 */
	private static boolean isRegDialogClosed = false;
	/**
	 * Last value returned by validateToolsOnKey: -1, 0, or 1 to 3.
	 */
	private static int AUTHENTICATION_CODE = -1;
	private static ArrayList<Integer> deviceList = new ArrayList<Integer>();

	/**
	 * Accepted keys, compared ignoring case; their order decides whether validateToolsOnKey
	 * returns 1, 2 or 3.
	 */
	private static String[] authCodes = { "XXXX-XXX-XX1", "XXXX-XXX-XX2",
			"XXXX-XXX-XX3" };

	private static Logger logger = Logger.getLogger(OptionPanelForm.class);

	private static ResourceBundle res = null;
	private static Preferences prefs = null;
	private static LicenseProcessor licenseProcessor;
	private static JPanel parentPanel;
	private static JDialog regDialog;
	private static JTextField key1;
	private static JTextField key2;
	private static JTextField key3;
	private static JLabel regInfoLabel;
	private static JLabel hifen_1;
	private static JLabel hifen_2;
	private static JButton cancel;
	private static JButton register;

	/**
	 * Reads res and prefs from Constants.interwrite, so that object must already be set when
	 * getInstance is first called, or this throws NullPointerException.
	 */
	private LicenseProcessor() {
		LicenseProperties = new Properties();
		res = Constants.interwrite.getRes();
		prefs = Constants.interwrite.prefs;
	}

	/**
	 * Creates the instance lazily on the first call and returns that same one afterwards.
	 */
	public static LicenseProcessor getInstance() {
		if (licenseProcessor == null) {
			licenseProcessor = new LicenseProcessor();
		}
		return licenseProcessor;
	}

	/**
	 * Does nothing unless Constants.interwrite is set and InterWrite.mode is true. The license
	 * work then runs on a thread named authorization, and getRunRegOnThread returns its handle so
	 * callers can wait on it.
	 */
	public void validateLicenseFile(boolean updateLicense) {
		if (Constants.interwrite != null) {
			if (InterWrite.mode) {
				authorization = new Authorization(updateLicense);
				runRegOnThread = new Thread(authorization, "authorization");
				runRegOnThread.start();
			}
		}
	}

	public void processLicense(boolean updateLicense) {
		try {
			// get current date
			currentDate = new Date();

			// create a licencse File
			LicenseFile = new File(WS_LIC);
			if (LicenseFile != null) {
				if (!LicenseFile.exists()) {
					// An empty new file loads as empty properties, so the key and both times read
					// back as null and the first-run branches apply.
					LicenseFile.createNewFile();
				}
				fileInStream = new FileInputStream(LicenseFile);
				bufInStream = new BufferedInputStream(fileInStream);
				LicenseProperties.load(bufInStream);
				closeInputstream();
				licenseKey = (String) LicenseProperties.get(LICENSE_KEY);
				setKey(licenseKey);
				appFirstLaunchTime = (String) LicenseProperties
						.get(APP_FIRST_LAUNCH_TIME);
				appPreviousLaunchTime = (String) LicenseProperties
						.get(APP_PREVIOUS_LAUNCH_TIME);

				// In update mode the dialog is always shown, whatever key is stored; missing
				// launch times are filled in first so they get saved afterwards.
				if(updateLicense) {
					if (appFirstLaunchTime == null) {
						LicenseProperties.setProperty(APP_FIRST_LAUNCH_TIME, ""
								+ currentDate.getTime());
					}
					if (appPreviousLaunchTime == null) {
						LicenseProperties.setProperty(APP_PREVIOUS_LAUNCH_TIME, ""
								+ currentDate.getTime());
					}
					displayKeyRegAndWait(updateLicense);
				} else {
					// Outside update mode the dialog appears only when the stored key is missing
					// or is not one of authCodes; a valid stored key passes silently.
					if (licenseKey != null) {

						if (!isValidKey(licenseKey)) {
							displayKeyRegAndWait(updateLicense);
						}
					} else {
						if (appFirstLaunchTime == null) {
							LicenseProperties.setProperty(APP_FIRST_LAUNCH_TIME, ""
									+ currentDate.getTime());
						}
						if (appPreviousLaunchTime == null) {
							LicenseProperties.setProperty(APP_PREVIOUS_LAUNCH_TIME, ""
									+ currentDate.getTime());
						}
						displayKeyRegAndWait(updateLicense);
					}
				}



				// validateRegInput may have replaced licenseKey while the dialog was open, so only
				// a key that still validates is written to the file.
				if (licenseKey != null && isValidKey(licenseKey)) {

					LicenseProperties.setProperty(LICENSE_KEY, licenseKey);
					setKey(licenseKey);
				}

				// appFirstLaunchTime still holds the value read from the file, so when the file
				// had none this reapplies the same currentDate timestamp.
				if (appFirstLaunchTime == null) {
					LicenseProperties.setProperty(APP_FIRST_LAUNCH_TIME, ""
							+ currentDate.getTime());
				}

				// Opening the output stream truncates ws.lic, and store then writes every property
				// held in memory.
				fileOutStream = new FileOutputStream(LicenseFile);
				bufOutStream = new BufferedOutputStream(fileOutStream);
				LicenseProperties.store(bufOutStream, null);
				closeInputstream();
				closeOutputstream();
			}

		} catch (IOException e) {
			logger.error(e.getMessage());
		}

	}

	/**
	 * Computes remainDays from the stored first launch time. It exits the application when the
	 * clock is earlier than the previous launch or when the trial has run out. Example: a first
	 * launch 10.5 days ago gives 907200000 ms, and integer division by 86400000 gives 10, so
	 * remainDays is 45 - 10 = 35; at 46 days remainDays is -1 and showLicenseExpired runs.
	 */
	private void processTrialDays() {
		if (appFirstLaunchTime != null) {
			if (appPreviousLaunchTime != null) {
				// A negative difference means the system clock is behind the last recorded launch.
				if (currentDate.getTime()
						- Long.parseLong(appPreviousLaunchTime) < 0)
					showLicenseExpired();
				else
					LicenseProperties.setProperty(APP_PREVIOUS_LAUNCH_TIME, ""
							+ currentDate.getTime());
			} else {
				LicenseProperties.setProperty(APP_PREVIOUS_LAUNCH_TIME, ""
						+ currentDate.getTime());
			}
			numOfdaysUsed = currentDate.getTime()
					- Long.parseLong(appFirstLaunchTime);
			numOfdaysUsed = numOfdaysUsed / (24 * 60 * 60 * 1000);
			remainDays = (int) (actualDays - numOfdaysUsed);
			if (remainDays < 0) {
				showLicenseExpired();
			}
		} else {
			// With no first launch time recorded, the full 45 days are reported.
			remainDays = actualDays;
		}
	}

	/**
	 * Shows the expiry message, then ends the whole JVM with status 0, whichever thread calls it.
	 */
	private void showLicenseExpired() {
		JOptionPane.showMessageDialog(Constants.interwrite.currentWindow, 
				res.getString("TRIAL_VERSION_EXPIRED"), 
				res.getString("Message_"),
				JOptionPane.INFORMATION_MESSAGE);
		System.exit(0);
	}

	/**
	 * Runs on the authorization thread, where the modal dialog blocks until hidden. The loop then
	 * waits in one-second steps for isRegDialogClosed. Only validateRegInput on success, or
	 * cancelRegDialog outside update mode, sets that flag.
	 */
	private void displayKeyRegAndWait(boolean updateLicense) {
		// Reset first, so a flag left true by an earlier dialog does not end the wait at once.
		isRegDialogClosed = false;
		Constants.interwrite.isAnyModalDialogVisible = true;
		displayKeyRegDialog(updateLicense);
		while (!isRegDialogClosed) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.error(e.getMessage());
			}
		}
	}

	private void closeInputstream() {
		try {
			if (fileInStream != null) {
				fileInStream.close();
			}

			if (bufInStream != null) {
				bufInStream.close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	private void closeOutputstream() {
		try {
			if (fileOutStream != null) {
				fileOutStream.close();
			}

			if (bufOutStream != null) {
				bufOutStream.close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Returns true only for a non-null key equal, ignoring case, to one entry of authCodes; null
	 * returns false.
	 */
	public boolean isValidKey(String key) {
		boolean valid = false;
		if (key != null) {
			for (int index = 0; index < authCodes.length; index++) {

				if (key.equalsIgnoreCase(authCodes[index])) {
					return true;
				}
			}
		}
		return valid;
	}

	/**
	 * Builds the dialog with absolute positions under a null layout, so moving a component means
	 * editing its setBounds numbers.
	 */
	private void displayKeyRegDialog(final boolean updateLicense) {
		res = Constants.interwrite.getRes();
		regDialog = new JDialog(Constants.interwrite.currentWindow);
		regDialog.setResizable(false);
		regDialog.setModal(true);
		regDialog.setTitle(res.getString("REGISTRATION_KEY_TITLE"));
		parentPanel = new JPanel();
		parentPanel.setLayout(null);
		regInfoLabel = new JLabel(res.getString("REGISTRATION_KEY_MSG"),
				JLabel.CENTER);
		parentPanel.add(regInfoLabel);
		regInfoLabel.setBounds(20, 0, 525, 400);

		// Each field gets its own document, limiting it to 4, 3 and 3 characters to match the
		// three hyphen-separated groups of a key.
		jFieldLimit = new JTextFieldLimit(4);
		key1 = new JTextField();
		key1.setDocument(jFieldLimit);
		key1.setBounds(175, 300, 50, 20);
		parentPanel.add(key1);
		hifen_1 = new JLabel("-");
		parentPanel.add(hifen_1);
		hifen_1.setBounds(230, 300, 10, 15);

		jFieldLimit = new JTextFieldLimit(3);
		key2 = new JTextField();
		key2.setDocument(jFieldLimit);
		key2.setBounds(240, 300, 50, 20);
		parentPanel.add(key2);
		hifen_2 = new JLabel("-");
		parentPanel.add(hifen_2);
		hifen_2.setBounds(295, 300, 10, 15);

		jFieldLimit = new JTextFieldLimit(3);
		key3 = new JTextField();
		key3.setDocument(jFieldLimit);
		key3.setBounds(305, 300, 50, 20);
		parentPanel.add(key3);

		register = new JButton(res.getString("REGISTER_OPTION"));
		register.setBounds(155, 350, 100, 20);
		parentPanel.add(register);

		cancel = new JButton(res.getString("Cancel"));
		cancel.setBounds(275, 350, 100, 20);
		parentPanel.add(cancel);
		regDialog.add(parentPanel);
		regDialog.setSize(550, 450);

		// Get the screen size and calculate the position to place the dialog
		// at the center
		Dimension scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920 by 1080 screen the 550 by 450 dialog lands at x 685, y 315, and is
		// then widened by 10 to 560.
		int x = (scrnsize.width / 2) - (regDialog.getWidth() / 2);
		int y = (scrnsize.height / 2) - (regDialog.getHeight() / 2);
		regDialog.setBounds(x, y, regDialog.getWidth() + 10,
				regDialog.getHeight());
		register.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validateRegInput();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Cancel button and the window close box both route to cancelRegDialog, so
				// either one ends the dialog the same way.
				cancelRegDialog(updateLicense);
			}
		});
		regDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelRegDialog(updateLicense);
			}
		});
		addKeyListeners();
		regDialog.setVisible(true);
	}

	/**
	 * Moves focus to the next field once the current one holds its full length after a key is
	 * released; key3 has no listener because it is last.
	 */
	private void addKeyListeners() {
		key1.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				if (key1.getText().length() == 4) {
					key2.requestFocus();
				}
			}

			public void keyPressed(KeyEvent e) {

			}
		});

		key2.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				if (key2.getText().length() == 3) {
					key3.requestFocus();
				}
			}

			public void keyPressed(KeyEvent e) {

			}
		});
	}

	/**
	 * Joins the three fields with hyphens and accepts the result only when it matches authCodes;
	 * fields shorter than 4, 3 and 3 characters are rejected. Example: abcd, efg and hij give
	 * abcd-efg-hij.
	 */
	public void validateRegInput() {
		boolean ok = false;
		if (key1.getText().length() >= 0 && key2.getText().length() >= 0
				&& key3.getText().length() >= 0) {
			if (key1.getText().length() >= 4 && key2.getText().length() >= 3
					&& key3.getText().length() >= 3) {
				if (key1.getText().length() == 4 || key2.getText().length() == 3
						|| key3.getText().length() == 3) {
					licenseKey = key1.getText() + "-" + key2.getText() + "-"
							+ key3.getText();
					if (isValidKey(licenseKey)) {
						setKey(licenseKey);
						ok = true;
					} else
						ok = false;
				}
			} else
				ok = false;
		} else
			ok = false;
		// Success closes the dialog and releases displayKeyRegAndWait. On failure the dialog stays
		// open with a message so the user can retry.
		if (ok) {
			disposeDialog();
			trialVersion = false;
			isRegDialogClosed = true;

		} else
			JOptionPane.showMessageDialog(regDialog,
					res.getString("REGISTRATION_KEY_INVALID_MSG"),
					res.getString("Message_"),
					JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * In update mode a cancel falls back to the key stored in the file and only closes the dialog.
	 * Otherwise it computes the remaining trial days (which may exit the application), shows them,
	 * marks the session as trial and releases the waiting thread.
	 */
	public void cancelRegDialog(boolean updateLicense) {
		if(updateLicense){
			if (licenseKey == null) {
				licenseKey = (String) LicenseProperties.get(LICENSE_KEY);
				setKey(licenseKey);
			}

			disposeDialog();
		} else {
			disposeDialog();
			processTrialDays();
			Constants.interwrite.isAnyModalDialogVisible = true;
			JOptionPane.showMessageDialog(Constants.interwrite.currentWindow, 
					res.getString("REGISTRATION_KEY_WARING_MSG")
					+ " " + remainDays, 
					res.getString("Message_"),
					JOptionPane.INFORMATION_MESSAGE);
			Constants.interwrite.isAnyModalDialogVisible = false;

			isRegDialogClosed = true;
			trialVersion = true;
		}

	}

	/**
	 * Clears the isAnyModalDialogVisible flag that displayKeyRegAndWait set before opening the
	 * dialog.
	 */
	public void disposeDialog() {
		regDialog.setVisible(false);
		regDialog.dispose();
		Constants.interwrite.isAnyModalDialogVisible = false;
	}

	/**
	 * Trial mode gives 0, and a key matching authCodes gives its position plus one (1 to 3).
	 * Anything else, including a null key, gives -1.
	 */
	public int validateToolsOnKey() {
		AUTHENTICATION_CODE = 0;
		if (trialVersion) {
			AUTHENTICATION_CODE = 0;
		}
		else if (isValidKey(getKey())) {
			if (authCodes[0].equalsIgnoreCase(getKey())) {
				AUTHENTICATION_CODE = 1;
			} else if (authCodes[1].equalsIgnoreCase(getKey())) {
				AUTHENTICATION_CODE = 2;
			} else if (authCodes[2].equalsIgnoreCase(getKey())) {
				AUTHENTICATION_CODE = 3;
			}
		} else {
			AUTHENTICATION_CODE = -1;
		}
		return AUTHENTICATION_CODE;
	}

	//Adds the device id to the list if not yet present, or removes it if present; then updates deviceCounter
	public void addToDeviceCounter(boolean add, int deviceId) {
		boolean found = false;
		int i = -1;
		// After the break, i stays at the matching index so the removal below hits that entry;
		// when nothing matches, i ends at size and is not used. Example: list [3, 7] with a
		// removal of 7 finds index 1 and leaves [3], so the counter becomes 1.
		for (i = 0; i < deviceList.size(); i++) {
			if (((Integer) deviceList.get(i)).intValue() == deviceId) {
				found = true;
				break;
			} else {
				found = false;
			}
		}

		if (add) {
			if (!found) {
				deviceList.add(deviceId);
			}
		} else {
			if (found) {
				deviceList.remove(i);
			}
		}
		deviceCounter = deviceList.size();
	}

	public int getDeviceCounter() {
		return deviceCounter;
	}

	public void setDeviceCounter(int pDeviceCounter) {
		deviceCounter = pDeviceCounter;
	}

	public boolean isTrialVersion() {
		return trialVersion;
	}

	public void setTrialVersion(boolean trialVersion) {
		this.trialVersion = trialVersion;
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		LicenseProcessor.key = key;
	}

	/**
	 * Runnable handed to the authorization thread; it carries the update flag into processLicense.
	 */
	private class Authorization implements Runnable {

		private boolean updateLicense = false;
		public Authorization(boolean updateLicense) {
			this.updateLicense = updateLicense;
		}
		public void run() {
			processLicense(updateLicense);
		}
	}

	public Thread getRunRegOnThread() {
		return runRegOnThread;
	}

	/**
	 * Document that drops any insertion which would push the text beyond limit. For example,
	 * pasting 5 characters into an empty 4-character field inserts nothing rather than truncating.
	 */
	private class JTextFieldLimit extends PlainDocument {

		private static final long serialVersionUID = 1L;
		private int limit;

		JTextFieldLimit(int limit) {
			super();
			this.limit = limit;
		}

		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			if (str == null)
				return;

			if ((getLength() + str.length()) <= limit) {
				super.insertString(offset, str, attr);
			}
		}

	}
}
