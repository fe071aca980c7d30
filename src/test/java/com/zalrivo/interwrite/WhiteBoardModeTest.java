/*
 * Starts the program in whiteboard mode inside a child JVM and drives it through one named job per
 * test. Each test calls runChild, which hands the job name and a user.home pointing at the test's
 * temporary folder to TestApp.assertChildPasses; the child's main then receives the job name as
 * args[0]. The child starts a text link on dm, puts its port in the interwrite.iwdm.port property,
 * starts InterWrite with -whiteboard and checks the window before branching on the job. A failed
 * check prints FAILED with its label and exits with status 1; a finished job exits with 0.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.devicemanager.DeviceManagerStandIn;

/**
 * Whiteboard mode (InterWrite.main with -whiteboard) in a child JVM, since the program starts once
 * per JVM: the WhiteBoard window comes up with a blank page, and its tablet colour and eraser
 * commands reach the pen and the eraser; its Tools menu, and the tablet lines and erasers on the
 * device manager's text link.
 */
public class WhiteBoardModeTest {

    /**
     * A fresh folder for each test; it holds child.log and is the child's user.home.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void whiteboardStartsAndTakesItsPenAndEraserCommands() throws Exception {
        runChild("commands");
    }

    @Test(timeout = 120000)
    public void toolsEraserErasesAStrokeAndToolsPenDrawsAgain() throws Exception {
        runChild("menu");
    }

    @Test(timeout = 120000)
    public void redThenATabletLinePairOnTheTextLinkDrawsARedStroke() throws Exception {
        runChild("tablet");
    }

    @Test(timeout = 120000)
    public void theSmallAndTheLargeEraserEachEraseAStroke() throws Exception {
        runChild("erasers");
    }

    @Test(timeout = 120000)
    public void aLiftedTabletEraserLeavesAStrokeAndErasesItOnceDownAgain() throws Exception {
        runChild("lifted");
    }

    private void runChild(String job) throws Exception {
        // The job string is passed last and arrives in the child's main as args[0].
        TestApp.assertChildPasses(new File(tmp.getRoot(), "child.log"), new String[] { "-Duser.home=" + tmp.getRoot().getPath() },
                WhiteBoardModeTest.class, job);
    }

    /** The child: start in whiteboard mode with the device manager's text link, check the window, run one job. */
    public static void main(String[] args) throws Exception {
        DeviceManagerStandIn dm = new DeviceManagerStandIn();
        // The port that startTextLink returns is passed to the program through the system
        // property, so the property has to be set before InterWrite.main runs below.
        System.setProperty("interwrite.iwdm.port", String.valueOf(dm.startTextLink(0)));
        InterWrite.main(new String[] { "-whiteboard" });
        InterWrite iw = Constants.interwrite;
        // InterWrite.mode must be false, and the current window must be the whiteboard window
        // itself.
        check(!InterWrite.mode && iw.whiteboard != null && iw.currentWindow == iw.whiteboard, "whiteboard window");
        check(TestApp.waitFor(() -> iw.whiteboard.isShowing(), 30000), "window shown");
        // A freshly started whiteboard has exactly one page.
        check(iw.whiteboard.drawingSlate.gwb3File.NumImages == 1, "one blank page");
        Slate slate = iw.whiteboard.drawingSlate;
        // Jobs are matched by name; any name other than commands, menu, tablet or lifted falls
        // through to the final branch, which runs the erasers job.
        if (args[0].equals("commands")) {
            // invokeAndWait returns only after the command has run on the event thread, so the
            // checks that follow read state it has already set.
            SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw.whiteboard, ActionEvent.ACTION_PERFORMED, "Red")));
            check(WhiteBoard.penTool1.GetCurrentColor() == Color.RED.getRGB() && Constants.currentTool == Constants.PENBTN1, "red pen");
            SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw.whiteboard, ActionEvent.ACTION_PERFORMED, "LargeEraser")));
            check(Constants.currentTool == Constants.ERASERBTN && WhiteBoard.eraserTool.GetCurrentWidth() == iw.whiteboard.getLargeEraserWidth(),
                    "large eraser");
        } else if (args[0].equals("menu")) {
            // A horizontal stroke along y=100; the eraser drag below runs down x=200 from y=60 to
            // y=140 and so crosses it at (200,100).
            DeviceTestSupport.drag(slate, 100, 100, 300, 100);
            IWPolyline stroke = DeviceTestSupport.lastStroke(slate);
            DeviceTestSupport.onEdt(() -> Constants.MENUHANDLER.toolsMenuItems[Constants.EraserIndexT].doClick());
            DeviceTestSupport.drag(slate, 200, 60, 200, 140);
            check(stroke.isErased, "Tools > Eraser erases the stroke");
            DeviceTestSupport.onEdt(() -> Constants.MENUHANDLER.toolsMenuItems[Constants.Pen1IndexT].doClick());
            // The stroke count before the pen drag; one more stroke afterwards shows the pen is
            // active again.
            int strokes = slate.currentImage.getPLines().size();
            DeviceTestSupport.drag(slate, 100, 300, 300, 300);
            check(slate.currentImage.getPLines().size() == strokes + 1, "Tools > Pen draws again");
        } else if (args[0].equals("tablet")) {
            // Lines are sent only once the program has connected to the text link.
            check(DeviceTestSupport.waitFor(dm::isTextLinkConnected, 5000), "text link");
            dm.sendLine("Red");
            dm.sendLine("0,17,1,250,600");
            dm.sendLine("0,17,0,260,610");
            // Masking with 0xFFFFFF drops the alpha byte, so only the RGB part is compared with
            // red's 0xFF0000.
            check(DeviceTestSupport.waitFor(() -> slate.currentImage.getPLines().size() == 1
                    && (DeviceTestSupport.lastStroke(slate).plColor & 0xFFFFFF) == 0xFF0000, 5000), "a red stroke");
        } else if (args[0].equals("lifted")) {
            check(DeviceTestSupport.waitFor(dm::isTextLinkConnected, 5000), "text link");
            DeviceTestSupport.drag(slate, 100, 300, 300, 300);
            IWEvent edits = slate.currentImage.iwEvent;
            // Any edit changes the current event index, so comparing it with this value shows
            // whether the eraser erased anything.
            int before = edits.GetCurrentEvent();
            // the small eraser taps away from the stroke, then moves along it lifted (pen state 2)
            dm.sendLine("1,16,1,150,100");
            dm.sendLine("1,16,0,150,100");
            dm.sendLine("1,16,2,200,300");
            dm.sendLine("1,16,2,210,300");
            // A negative check: the index must stay unchanged for the whole 1500 ms while the
            // eraser moves lifted.
            check(!DeviceTestSupport.waitFor(() -> edits.GetCurrentEvent() != before, 1500), "the lifted eraser leaves the stroke");
            // Pen state 1 along y=300 between x=250 and x=260 lies on the stroke drawn from x=100
            // to x=300.
            dm.sendLine("1,16,1,250,300");
            dm.sendLine("1,16,1,260,300");
            check(DeviceTestSupport.waitFor(() -> edits.GetCurrentEvent() != before, 5000), "the eraser down again erases");
        } else {
            check(DeviceTestSupport.waitFor(dm::isTextLinkConnected, 5000), "text link");
            DeviceTestSupport.drag(slate, 100, 100, 300, 100);
            IWPolyline first = DeviceTestSupport.lastStroke(slate);
            DeviceTestSupport.drag(slate, 100, 300, 300, 300);
            IWPolyline second = DeviceTestSupport.lastStroke(slate);
            // The eraser is chosen over the text link, so the branch waits for the tool to change
            // before it drags.
            dm.sendLine("SmallEraser");
            check(DeviceTestSupport.waitFor(() -> Constants.currentTool == Constants.ERASERBTN, 5000), "small eraser");
            // Crosses the first stroke at (200,100); the drag at x=200 from y=260 to y=340 below
            // crosses the second stroke at (200,300).
            DeviceTestSupport.drag(slate, 200, 60, 200, 140);
            dm.sendLine("LargeEraser");
            check(DeviceTestSupport.waitFor(() -> WhiteBoard.eraserTool.GetCurrentWidth() == iw.whiteboard.getLargeEraserWidth(), 5000), "large eraser");
            DeviceTestSupport.drag(slate, 200, 260, 200, 340);
            check(first.isErased && second.isErased, "each eraser erases its stroke");
        }
        // The exit code is what the parent checks, and System.exit also ends the JVM while Swing
        // windows are still open.
        System.exit(0);
    }

    /**
     * Exits the child on the first failed check, so later checks never run.
     */
    private static void check(boolean ok, String what) {
        if (!ok) {
            System.out.println("FAILED: " + what);
            System.exit(1);
        }
    }
}
