/*
 * Starts native programs, choosing commands from the os.name property: Mac, Windows, or otherwise
 * Unix/Linux. It opens URLs in a browser, opens files or applications, and opens or closes an
 * on-screen keyboard whose path comes from the KeyBoard application property. A lock file in the
 * user's home directory gates the Linux keyboard: while it exists openOnScreenKeyboard does not
 * start another, and closeOnScreenKeyboard deletes it before running the close script. Failures
 * are logged and reported as a false return rather than thrown.
 */
package com.zalrivo.interwrite;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * Class to launch desired native application.
 *
 */
public class ApplicationLauncher {

	/**
	 * Class logger
	 */
	private static final Logger logger = Logger.getLogger(ApplicationLauncher.class.getName());

	private static final String keyboardLockFileName = ".LCKxvkbd";
	
    /**
     * Resolved once, when the class loads, from user.home; the keyboard open and close paths both
     * check this same file.
     */
    private static File keyboardLockFile = new File(System.getProperty("user.home") + File.separator + keyboardLockFileName);
    

	/**
	 * Open default web browser.
	 *
	 * @param urlOfWebPage the page to open
	 * @return true if a browser was launched
	 */
	public static boolean openBrowser(String urlOfWebPage) {

		boolean launched = false;

		// Get the Operating System type
		String os = System.getProperty("os.name");
		try {
			if (os.startsWith("Mac OS")) {
				// Reached by reflection, so there is no compile-time link to the Mac-only
				// FileManager class; other systems never enter this branch.
				Class fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL",new Class[] { String.class });
				openURL.invoke(null, new Object[] { urlOfWebPage });
				launched = true;
			} else if (os.startsWith("Windows")) {
				// The URL is appended to one command string, which exec splits on whitespace.
				Runtime.getRuntime().exec("rundll32 url.dll, FileProtocolHandler " + urlOfWebPage);
				launched = true;
			} else { // assume Unix or Linux
				String[] browsers = { "firefox", "opera", "konqueror",
						"epiphany", "mozilla", "netscape" };
				String browser = null;
				// Probes each browser with which, in list order, and stops at the first exit
				// status of 0; if firefox is missing but opera exists, opera is used.
				for ( int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime().exec(
							new String[] { "which", browsers[count] })
							.waitFor() == 0)
						browser = browsers[count];
				if (browser == null)
					logger.log(Level.ERROR, "Could not find web browser.");
				else {
					Runtime.getRuntime().exec(new String[] { browser, urlOfWebPage });
					launched = true;

				}
			}

		} catch (Exception ex) {
			// Any exception, including one from the which probes, leaves launched false.
			logger.log(Level.ERROR, "Failed to launch browser.", ex);
		}

		return launched;
	}

	/**
	 * Open external application using file system information specified.
	 *
	 * @param url path of the application or file to open
	 * @return true if the launch was started
	 */
	public static boolean openApplication(final String url) {
		boolean launched = false;

		String os = System.getProperty("os.name");
		try {
			if (os.startsWith("Mac OS")) {

				// On Mac, open -a treats url as an application name or path.
				Runtime.getRuntime().exec(new String[] { "open", "-a", url } );
				launched = true;

			} else if (os.startsWith("Windows")) {
				
				// The Windows launch runs on its own thread, which waits for rundll32, so this
				// method returns true before it is known whether the open worked.
				new Thread(new Runnable() {
					
					public void run() {
						Process rundllProcess = null;
						try {
							System.out.println("Passed In URL: " + url);
							File f = new File(url);
							String parentDir = f.getParent();
							String filename = f.getName();
							System.out.println("Directory: " + parentDir);
							System.out.println("File Name: " + filename);
							
							// Only the file name is passed, and the parent directory becomes the
							// working directory; for C:\docs\a.pdf the directory is C:\docs and
							// the argument is a.pdf.
							String[] dllArgs = { "rundll32", "url.dll,FileProtocolHandler", filename };
							System.out.println(dllArgs[0] + " " + dllArgs[1] + " " + dllArgs[2]);
							
							ProcessBuilder builder = new ProcessBuilder(dllArgs);
							if (parentDir != null) {
								builder.directory(new File(parentDir));
							}
							rundllProcess = builder.start();
							rundllProcess.waitFor();
							System.out.println("exit value: " + rundllProcess.exitValue());
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}, "Open Application").start();
				launched = true;
			} else {
			    File fileToExecute = new File(url);

                // On other systems a missing file leaves launched false. A regular file containing
                // a bash or sh shebang anywhere in its text is run directly; anything else goes to
                // xdg-open.
                if (fileToExecute.exists()) {
                    if (fileToExecute.isFile()
                            && (FileUtils.readFileToString(fileToExecute, (String) null).contains("#!/bin/bash") || FileUtils
                                    .readFileToString(fileToExecute, (String) null).contains("#!/bin/sh"))) {
                        Runtime.getRuntime().exec(new String[] { url });
                    } else {
                        Runtime.getRuntime().exec(new String[] { "xdg-open", url });
                    }
                    launched = true;
                }
			}

		} catch (Exception ex) {
			logger.log(Level.ERROR, "Failed to launch application.", ex);
		}

		return launched;

	}
	
	/**
	 * Closes the on-screen keyboard by removing its lock file and running its close script.
	 */
	public static void closeOnScreenKeyboard() {
		// The lock file is deleted first, and the close script runs only if the file is then gone,
		// so a failed delete also skips the close.
		keyboardLockFile.delete();	    
	    if (!keyboardLockFile.exists()) {		
	    	String keyboard = null;
			ApplicationProperties appProp = ApplicationProperties.getInstance();
			// Get keyboard from eInstruction.ini
			keyboard = appProp.getApplicationProperty("KeyBoard");				
			if (keyboard != null) {
				// Derives the close command from the launch path by swapping the script name, so
				// /opt/kb/xvkbd.sh becomes /opt/kb/closexvkbd.sh.
				String closeAppCmd = keyboard.replaceAll("xvkbd.sh", "closexvkbd.sh");
				try {
					// Run the keyboard's close script
					Runtime.getRuntime().exec(closeAppCmd);
				} catch ( IOException e ) {
					logger.log(Level.ERROR, "Failed to close application.", e);
				}
			} else {
				logger.log(Level.WARN, "No Keyboard app found in eInstruction.ini");
			}
	    }		
	}
	
	/**
	 * Opens an OS dependent on-screen keyboard.
	 */
	public static boolean openOnScreenKeyboard() {
		// Check if the JAR file is being run by JUNIT tests. 
		boolean junit = Constants.interwrite.jUnitFlag;
		
		// If file is being run by JUNIT don't try to load keyboard so just return
		if (junit) return true;
		
		boolean launched = false;
		
		// Get the Operating System type
		String os = System.getProperty("os.name");
		try {
			String keyboard = null;
			ApplicationProperties appProp = ApplicationProperties.getInstance();
			// Get keyboard from eInstruction.ini
			keyboard = appProp.getApplicationProperty("KeyBoard");				
			if (os.startsWith("Mac OS")) {
				
				if (keyboard != null) {
					// Exec the OS X 'open' command to launch keyboard open op using eInstruction.ini file information
					Runtime.getRuntime().exec(new String[] { "open", "-a", keyboard });
					launched = true;
				} else {
					logger.warn("Keyboard could not be located.");
				}
			
			} else if (os.startsWith("Windows")) {
				// Windows ignores the KeyBoard property and always opens the system osk.exe.
				String command = "rundll32 url.dll, FileProtocolHandler file:/C:/Windows/system32/osk.exe";
				Runtime.getRuntime().exec(command);
	
				launched = true;
			} else { // assume Unix or Linux and we run xvkbd						
				if (keyboard != null) {					
					// While the lock file exists no new keyboard is started, yet the method still
					// reports true.
					if (!isKeyBoardLockFileExist()) {
						openLinuxKeyboard(keyboard);
					}					
					launched = true;
				} else {
					logger.warn("Keyboard could not be located.");
				}									
			}
		} catch ( Exception ex ) {
			// A failure to read the property or to run a command is logged and returns false.
			logger.log(Level.ERROR, "Failed to launch application.", ex);
		}
		return launched;
	}

	/**
	 * Returns all setup environment variables
	 * @return (String[]) environment key=value mapping in an array
	 */
	public static String[] getCurrentEnvironment() {

		Map<String, String> env = System.getenv();
		ArrayList<String> envList = new ArrayList<String>();
		String[] envAr = new String[env.size()];

		Set s = env.entrySet();
		for (Iterator it = s.iterator(); it.hasNext();) {
			Entry ent = (Entry) it.next();
			String key = (String) ent.getKey();
			// HOME, in any letter case, takes its value from the user.home property, so child
			// processes get the JVM's home directory; every other variable is copied unchanged as
			// key=value.
			if (key.toUpperCase().equals("HOME")) {
				String homeProp = System.getProperty("user.home");
				envList.add(key + "=" + homeProp);
			} else {
				envList.add(key + "=" + ent.getValue());
			}
		}
		logger.debug("getCurrentEnvironment(): Native Environment [Key,Value] "+envList.toString());
		// envAr has exactly env.size() slots, so toArray fills that array and returns it.
		return envList.toArray(envAr);
	}

	/**
	 * Runs on a SwingWorker, off the calling thread. It loads an X resource file chosen by the
	 * default locale's country, then starts the keyboard with the current environment and logs
	 * each line the keyboard writes to standard error.
	 */
	private static void openLinuxKeyboard(final String keyboardPath){
		logger.info("openLinuxKeyboard(): keyboardPath: "+keyboardPath);
		SwingWorker worker = new SwingWorker() {
			String[] setKeyboardLang ={"xrdb",
			        "-I/usr/lib/X11/app-defaults",
			        "/usr/lib/X11/app-defaults/XVkbd-"};
			String[] launchKeyboard = {
					    keyboardPath,
					    "-secure",
					    "-always-on-top",
					    "-dict",
					    "/usr/share/dict/words"};
			Runtime runtime;
			Process setLangProcess;
			// Countries not listed keep the common layout; country BR selects portuguese, making
			// the resource path end in XVkbd-portuguese.
			String layout = "common";
			public Object construct() {
				try {
					runtime = Runtime.getRuntime(); 
					String country = Locale.getDefault().getCountry();
					if (country.equals("ES") || country.equals("MX")){
						layout = "spanish";
					}else if (country.equals("FR")){
						layout = "french";
					}else if (country.equals("PT") || country.equals("BR")){
						layout = "portuguese";
					}else if (country.equals("IT")){
						layout = "italian";
					}else if (country.equals("DE")){
					layout = "german";
					}else if (country.equals("BE")){
						layout = "belgian";
					}else if (country.equals("DK")){
						layout = "danish";
					}else if (country.equals("GR")){
						layout = "greek";
					}else if (country.equals("IL")){
						layout = "hebrew";
					}else if (country.equals("IS")){
						layout = "icelandic";
					}else if (country.equals("JP")){
						layout = "jisx6004";
					}else if (country.equals("KR")){
						layout = "korean";
					}else if (country.equals("NO")){
						layout = "norwegian";
					}else if (country.equals("RU")){
						layout = "russian";
					}else if (country.equals("SI") || country.equals("SK")){
						layout = "slovene";
					}else if (country.equals("SE")){
						layout = "swedish";
					}else if (country.equals("TR")){
						layout = "turkish";
					}else if (country.equals("GB")){
						layout = "uk";
					}
					// The path is completed here because layout is known only once construct has
					// picked it.
					setKeyboardLang[2] = setKeyboardLang[2].concat(layout);
					//Setup current locale for keyboard *using xrdb -I./etc... filename
					setLangProcess = runtime.exec(setKeyboardLang);
					// Waits for xrdb so the resources are loaded before the keyboard starts.
					setLangProcess.waitFor();
					
					Process process = runtime.exec(launchKeyboard, getCurrentEnvironment());
					
					ArrayList<String> opList = new ArrayList<String>();
					InputStream errPipe = process.getErrorStream();
					BufferedReader bufInput = new BufferedReader(new InputStreamReader(errPipe));
					String line;
					// Reads standard error until the stream ends, so construct blocks while the
					// keyboard runs, and the lines are logged only after that.
					while( (line = bufInput.readLine()) != null) {
						opList.add(line);
					}
					for (String str : opList) {
						logger.log(Level.WARN, "openLinuxKeyboard(): Error Item: " + str);
					}
					bufInput.close();
				//Exception thrown if xvkbd keyboard process no found 
				}catch(Exception e){
					// Any failure, including from xrdb, is logged as the keyboard not being found,
					// and construct still returns null.
					logger.error("openLinuxKeyboard(): Keyboard program xvkbd not found.");
				}
				return null;
			}
			//end of construct
			public void finished() { 
			}
		}; // end worker
		worker.start();
	}

	public static boolean isKeyBoardLockFileExist() {
	    return keyboardLockFile.exists();
	}
	
}
