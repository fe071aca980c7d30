/*
 * Runs response sessions against a ResponseStandIn that announces a given version, and checks the
 * protocol lines it receives. The tests cover question data, the asked question, menu state,
 * cancel, insert and end, and snapshot files. Pages with questions come from questionPages and
 * commands go through run on the event thread. After each test the standIn is stopped and the
 * session is given time to wind down. Version cases show the check: 4.30.0 and 5.0.0 pass, while
 * 4.20.0 and 3.40.0 get the goodbye and a warning dialog.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.prs.PRSQuestion;
import com.zalrivo.prs.PRSWarningDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import response.ResponseStandIn;

/** Response sessions of the started program with the response program stand-in (127.0.0.1:14555). */
public class PRSSessionTest {

    /**
     * Created fresh by startWith in every test; null when a test has already stopped it itself.
     */
    private ResponseStandIn standIn;
    private File snapshots;

    @After
    public void stopStandIn() throws Exception {
        if (standIn != null) {
            standIn.stop();
        }
        // The result is not asserted, so a session that is slow to stop does not fail the test
        // here.
        TestApp.waitFor(() -> !IWPRSSession.isPRSSessionRunning(), 5000);
    }

    /**
     * Each test gets its own temporary directory, so snapshot files from earlier runs cannot
     * satisfy the snapshot checks.
     */
    private InterWrite startWith(String version) throws Exception {
        InterWrite iw = TestApp.start();
        File dir = Files.createTempDirectory("prs-session").toFile();
        snapshots = new File(dir, "snapshots");
        standIn = new ResponseStandIn(version, snapshots, new File(dir, "stand-in.log"));
        standIn.start();
        return iw;
    }

    /** Three new pages; the first and the third get a question. Returns the index of the first. */
    private static int questionPages(InterWrite iw, String name1, String name3) throws Exception {
        // A one-element array returns the index from the event-thread lambda.
        final int[] first = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
            iw.newPageBlank(false);
            first[0] = doc.CurrentImage;
            iw.newPageBlank(false);
            iw.newPageBlank(false);
            // Questions go on pages first and first + 2, so the middle page first + 1 has none.
            // With first = 5, questions sit on pages 5 and 7.
            doc._IMG.get(first[0]).setPRSQuestion(question(name1, first[0]));
            doc._IMG.get(first[0] + 2).setPRSQuestion(question(name3, first[0] + 2));
            iw.gotoImage(first[0] + 1);
        });
        return first[0];
    }

    private static PRSQuestion question(String name, int index) {
        // Slide number and last argument continue from the current slide count; the slide ID is
        // the one-based page index.
        int number = PRSQuestion.getSlideCount() + 1;
        return new PRSQuestion(name, "0", "4", "A", "0", "1", "1", "00:30", index + 1, number, "1", "0", "0", number);
    }

    private static void run(InterWrite iw, String cmd) throws Exception {
        // invokeAndWait returns once the command's handler has returned on the event thread;
        // PRSQuestionTest.command is used instead where a modal editor would block it.
        SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw, ActionEvent.ACTION_PERFORMED, cmd)));
    }

    private void endSession(InterWrite iw) throws Exception {
        run(iw, "PRSEndSession");
        // The close line must reach standIn within 5 s, and both sides must report disconnected
        // within 10 s.
        assertNotNull(standIn.waitFor("PRS_CLOSE_SESSION", 5000));
        assertTrue("session ends", TestApp.waitFor(() -> !IWPRSSession.isPRSSessionRunning() && !standIn.isConnected(), 10000));
    }

    @Test(timeout = 60000)
    public void sessionSendsQuestionsSnapshotsFollowsAndEnds() throws Exception {
        InterWrite iw = startWith("4.30.0");
        int first = questionPages(iw, "Session one", "Session three");
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;

        run(iw, "PRSStartSession");
        assertNotNull(standIn.waitFor("PRS_QUESTION_DATA_DONE", 5000));
        // received() holds every line sent so far; both questions' data lines must be in it before
        // PRS_NEW_QUESTION for the first is checked.
        String data = standIn.received().toString();
        assertTrue(data, data.contains("PRS_QUESTION_DATA,\"Session one\"") && data.contains("PRS_QUESTION_DATA,\"Session three\""));
        String asked = standIn.waitFor("PRS_NEW_QUESTION", 5000);
        assertTrue(asked, asked.startsWith("PRS_NEW_QUESTION,\"Session one\""));

        // while the session runs, the PRS menu only offers to end it
        SwingUtilities.invokeAndWait(() -> iw.annotation.setPRSMenuItemsState());
        assertTrue(DocumentView.menuHandler.miEndSession.isEnabled());
        assertFalse(DocumentView.menuHandler.miStartSession.isEnabled());

        // the teacher leaves the voting page; the response program cancels and the program goes back
        SwingUtilities.invokeAndWait(() -> iw.nextImage());
        // Moving on leaves page first, where the vote runs; PRS_CANCEL must bring CurrentImage
        // back to first within 5 s.
        assertEquals(first + 1, doc.CurrentImage);
        standIn.send("PRS_CANCEL");
        assertTrue(TestApp.waitFor(() -> doc.CurrentImage == first, 5000));

        endSession(iw);
        for (int index : new int[] {first, first + 2}) {
            IWImage page = doc._IMG.get(index);
            // Each question page's snapshot is a file named by the question's slide number in the
            // snapshots directory; it must decode as an image as wide as the page.
            File snapshot = new File(snapshots, String.valueOf(page.getPRSQuestion().getSlideNumber()));
            BufferedImage img = ImageIO.read(snapshot);
            assertNotNull(snapshot.getPath(), img);
            assertEquals(page.imageWidth, img.getWidth());
        }
    }

    @Test(timeout = 60000)
    public void oldResponseProgramGetsTheWarning() throws Exception {
        warnsAndEnds("4.20.0", "Old one", "Old three");
    }

    @Test(timeout = 60000)
    public void anOlderMajorVersionWithALargerMinorGetsTheWarning() throws Exception {
        warnsAndEnds("3.40.0", "Older one", "Older three");
    }

    /** A response program of this version is told goodbye and the warning shows; closing it ends the session. */
    private void warnsAndEnds(String version, String name1, String name3) throws Exception {
        InterWrite iw = startWith(version);
        questionPages(iw, name1, name3);

        run(iw, "PRSStartSession");
        // For a rejected version the program sends PRS_GOODBYE instead of PRS_HELLO, then shows
        // the warning dialog.
        assertNotNull(standIn.waitFor("PRS_GOODBYE", 5000));
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog("Interwrite PRS") != null, 5000));
        Dialog warning = TestApp.showingDialog("Interwrite PRS");
        assertNotNull(TestApp.find(warning, PRSWarningDialog.class));
        // Setting a value on the JOptionPane is what closes the dialog built from it, as if its
        // first option were pressed.
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) TestApp.find(warning, JOptionPane.class)).setValue(0));
        assertTrue(TestApp.waitFor(() -> !IWPRSSession.isPRSSessionRunning() && !iw.isAnyModalDialogVisible, 5000));
        // Only the version question and goodbye were exchanged; no hello reached the response
        // program.
        assertFalse(standIn.received().toString().contains("PRS_HELLO"));
    }

    @Test(timeout = 60000)
    public void insertsTheCurrentPageQuestionIntoARunningSession() throws Exception {
        InterWrite iw = startWith("4.30.0");
        int first = questionPages(iw, "Insert one", "Insert three");
        run(iw, "PRSStartSession");
        assertNotNull(standIn.waitFor("PRS_NEW_QUESTION", 5000));

        // the page after the voting page has no question: the editor makes one, then it is asked
        SwingUtilities.invokeAndWait(() -> iw.nextImage());
        // The editor for the new question is modal, so the command goes through the non-blocking
        // path.
        PRSQuestionTest.command(iw, "PRSInsertQ");
        PRSQuestionTest.answerQuestionEditor(iw, iw.getRes().getString("NEW_QUESTION_RV2"), "Inserted", "D");
        assertNotNull(standIn.waitFor("PRS_NEW_QUESTION,\"Inserted\"", 5000));
        // Inserting asks the new question without moving off the page it was made on.
        assertEquals(first + 1, iw.currentWindow.drawingSlate.gwb3File.CurrentImage);
        endSession(iw);
    }

    @Test(timeout = 60000)
    public void versionCheckAcceptsNewerAndGivesUpOnSilence() throws Exception {
        // 5.0.0: a newer major version passes although its minor number is below 30
        InterWrite iw = startWith("5.0.0");
        questionPages(iw, "Newer one", "Newer three");
        run(iw, "PRSStartSession");
        // The hello only follows a passed version check, so its arrival shows 5.0.0 was accepted.
        assertNotNull(standIn.waitFor("PRS_HELLO,11", 5000));
        // the stand-in has the hello before the program marks its session running: end it once a question is out
        assertNotNull(standIn.waitFor("PRS_NEW_QUESTION", 5000));
        endSession(iw);
        standIn.stop();
        // Cleared so stopStandIn does not stop it a second time.
        standIn = null;

        // a program that never answers the version question: after about 2 s the program says goodbye
        try (ServerSocket silent = new ServerSocket(ResponseStandIn.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            final String[] lines = new String[2];
            Thread peer = new Thread(() -> {
                try (Socket s = silent.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    lines[0] = in.readLine();
                    lines[1] = in.readLine();
                } catch (Exception e) {
                    // Any read error lands in lines[1], so the goodbye assertion shows the
                    // exception text.
                    lines[1] = e.toString();
                }
            });
            peer.start();
            long start = System.currentTimeMillis();
            run(iw, "PRSStartSession");
            // Waits at most 10 s for the two lines; the elapsed time then shows the program waited
            // at least 2 s before giving up.
            peer.join(10000);
            assertEquals("PRS_GET_VERSION", lines[0]);
            assertEquals("PRS_GOODBYE", lines[1]);
            assertTrue(System.currentTimeMillis() - start >= 2000);
        }
        // Giving up on a silent peer also shows the warning, which must be closed to end the
        // session.
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog("Interwrite PRS") != null, 5000));
        Dialog warning = TestApp.showingDialog("Interwrite PRS");
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) TestApp.find(warning, JOptionPane.class)).setValue(0));
        assertTrue(TestApp.waitFor(() -> !IWPRSSession.isPRSSessionRunning() && !iw.isAnyModalDialogVisible, 5000));
    }

    @Test(timeout = 60000)
    public void promptInsertAnswersWithTheCurrentPageQuestion() throws Exception {
        InterWrite iw = startWith("4.30.0");
        int first = questionPages(iw, "Prompt one", "Prompt three");
        run(iw, "PRSStartSession");
        assertNotNull(standIn.waitFor("PRS_NEW_QUESTION", 5000));
        // The program must answer PRS_PROMPT_INSERT with the question of the page now shown,
        // "Prompt three".
        SwingUtilities.invokeAndWait(() -> iw.gotoImage(first + 3));
        standIn.send("PRS_PROMPT_INSERT");
        String inserted = standIn.waitFor("PRS_INSERT_QUESTION", 5000);
        assertNotNull(inserted);
        assertTrue(inserted, inserted.startsWith("PRS_INSERT_QUESTION,\"Prompt three\""));
        endSession(iw);
    }
}
