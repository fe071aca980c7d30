/*
 * Runs the started InterWrite program against a TabletAppStandIn to check password login, screen
 * frames, workspace commands in both directions, mouse strokes, and a login after the tablet port
 * was busy at startup. The static fields `iw`, `app` and `loggedIn` are shared across tests.
 * `loggedIn()` logs in only on its first call, so tests can run in any order and still reuse one
 * session. `command` fires program actions on the Swing thread, and `waitFor` polls the
 * asynchronous results. The busy-port case runs `main` in a child JVM.
 */
package com.zalrivo.interwrite.tabletapp;

import static org.junit.Assert.*;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.GWB3;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.TestApp;
import com.zalrivo.interwrite.devicemanager.WorkspaceCommandID;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.tabletapp.TabletAppStandIn;

/**
 * The tablet app jobs, from the started program (trial licence, tablet enabled with a password) with the
 * tablet app stand-in on 127.0.0.1:8889. One connection serves all tests: the server admits one tablet, and
 * it notices a closed connection only when its next send fails.
 */
public class TabletAppServerTest {

	private static final String PASSWORD = "tablet1";
	private static InterWrite iw;
	private static TabletAppStandIn app;
	/**
	 * Set by whichever test first logs in successfully, so later tests send no second login on the
	 * same connection.
	 */
	private static boolean loggedIn = false;

	@BeforeClass
	public static void startProgram() throws Exception {
		assertTrue("the announcement goes to this machine",
				InetAddress.getByName(TabletUtility.getMulticastGroupId()).isLoopbackAddress());
		iw = TestApp.start();
		// The tablet preferences are set before the TabletAppStandIn connects, so its logins are
		// checked against PASSWORD.
		iw.prefs.setEnableChckBox(true);
		iw.prefs.setPassword(PASSWORD);
		app = new TabletAppStandIn(TabletUtility.getTabletConnectionPort());
	}

	@AfterClass
	public static void disconnect() throws Exception {
		app.close();
	}

	/**
	 * Logs in at most once, but still waits up to 2 s on every call until the server reports an
	 * active client.
	 */
	private static TabletAppStandIn loggedIn() throws Exception {
		if (!loggedIn) {
			assertEquals(TABLET_AUTH_STATUS_ID.AUTHENTICATION_SUCCESS.getMessageID(), app.login(PASSWORD));
			loggedIn = true;
		}
		assertTrue("the login reached this program", waitFor(() -> TabletAppServer.getActiveClient() != null, 2000));
		return app;
	}

	@Test(timeout = 60000)
	public void aWrongPasswordIsRefusedAndTheRightOneAccepted() throws Exception {
		GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
		int pages = doc.NumImages;
		// "tablet2" differs from PASSWORD, so a failure status is expected, and the following
		// BLANKPAGE must leave the page count unchanged for about 1 s.
		assertEquals(TABLET_AUTH_STATUS_ID.AUTHENTICATION_FAILURE.getMessageID(), app.login("tablet2"));
		app.workspaceCommand(WorkspaceCommandID.BLANKPAGE.getCommandId());
		assertFalse("no command is taken without a login", waitFor(() -> doc.NumImages != pages, 1000));
		assertEquals(TABLET_AUTH_STATUS_ID.AUTHENTICATION_SUCCESS.getMessageID(), app.login(PASSWORD));
		// Marks the session as logged in so `loggedIn()` does not log in again.
		loggedIn = true;
	}

	@Test(timeout = 60000)
	public void screenFramesArriveAsJpegImagesOfTheScreensSize() throws Exception {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		loggedIn();
		// The reply is compared as a width and height pair against the local screen size.
		assertArrayEquals(new int[] { screen.width, screen.height }, app.requestScreenData());
		TabletAppStandIn.Frame frame = app.nextFrame(5000);
		assertNotNull("a screen frame arrives", frame);
		assertTrue(frame.isJpeg());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(frame.jpeg));
		assertEquals(screen.width, image.getWidth());
		assertEquals(screen.height, image.getHeight());
	}

	@Test(timeout = 60000)
	public void aCommandFromTheAppRunsAndTheProgramsToolChangeIsSentToTheApp() throws Exception {
		GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
		loggedIn();
		// BlankPage adds a page and PreviousPage steps back, so the app's NextPage has a page to
		// move to; Pen1 makes the program send PEN1 to the app.
		command("BlankPage");
		command("PreviousPage");
		command("Pen1");
		int pen = WorkspaceCommandID.PEN1.getCommandId();
		// Each poll waits up to 200 ms for one command, so earlier commands are drained until PEN1
		// arrives.
		assertTrue(waitFor(() -> app.nextWorkspaceCommand(200) == pen, 5000));
		// Read after the tool change; for example, if page 3 is shown, NextPage must make
		// CurrentImage 4.
		int page = doc.CurrentImage;
		app.workspaceCommand(WorkspaceCommandID.NEXTPAGE.getCommandId());
		assertTrue("the app's NextPage shows the next page", waitFor(() -> doc.CurrentImage == page + 1, 5000));

		command("Line");
		int line = WorkspaceCommandID.LINE.getCommandId();
		assertTrue("the app is told the new tool", waitFor(() -> app.nextWorkspaceCommand(200) == line, 5000));
	}

	@Test(timeout = 60000)
	public void mouseCommandsFromTheAppDrawAStrokeOnThePage() throws Exception {
		command("BlankPage");
		command("Pen1");
		loggedIn();
		// a tap first: the page takes a gesture only once it has been clicked
		app.mouse(TabletMouseCommands.MOUSE_PRESS, 1, 100, 250);
		app.mouse(TabletMouseCommands.MOUSE_RELEASE, 1, 100, 250);
		// The sleep lets the tap arrive, and the empty `invokeAndWait` flushes queued Swing events
		// before the stroke count is taken as a baseline.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> { });
		int strokes = Constants.DRAWINGSLATE.currentImage.getPLines().size();
		app.stroke(200, 400, 300);
		assertTrue("a stroke appears", waitFor(() -> Constants.DRAWINGSLATE.currentImage.getPLines().size() > strokes, 5000));
	}

	@Test(timeout = 120000)
	public void aTabletLogsInOnceThePortThatWasBusyAtTheStartIsFree() throws Exception {
		// in a child JVM, since the program starts once per JVM
		TestApp.assertChildPasses(File.createTempFile("tablet-child", ".log"), new String[0], TabletAppServerTest.class);
	}

	/** The child: another program holds the tablet port while this one starts, then frees it. */
	public static void main(String[] args) throws Exception {
		// The port is changed before the program starts, so the program uses this port.
		int port = TabletUtility.getTabletConnectionPort() + 1;
		TabletUtility.setTabletConnectionPort(port);
		// Holds the port so the program finds it busy while starting.
		ServerSocket busy = new ServerSocket(port);
		InterWrite program = TestApp.start();
		program.prefs.setEnableChckBox(true);
		program.prefs.setPassword(PASSWORD);
		busy.close();
		TabletAppStandIn tablet = null;
		// At most 50 attempts 100 ms apart (about 5 s); ConnectException means nothing listens on
		// the port yet.
		for (int i = 0; i < 50 && tablet == null; i++) {
			try {
				tablet = new TabletAppStandIn(port);
			} catch (ConnectException e) {
				Thread.sleep(100);
			}
		}
		// The exit status is 0 only when a connection was made and the login succeeded.
		System.exit(tablet != null && tablet.login(PASSWORD) == TABLET_AUTH_STATUS_ID.AUTHENTICATION_SUCCESS.getMessageID() ? 0 : 1);
	}

	private static void command(String name) throws Exception {
		// Runs the action on the Swing thread and waits for it to finish, so its effects exist
		// when this returns.
		SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw, ActionEvent.ACTION_PERFORMED, name)));
	}

	/**
	 * Unlike Supplier, this interface lets a check throw checked exceptions.
	 */
	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 100 ms until the deadline, then checks once more, so a condition that becomes
	 * true at the deadline still counts and a zero wait makes exactly one check.
	 */
	private static boolean waitFor(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(100);
		}
		return condition.holds();
	}
}
