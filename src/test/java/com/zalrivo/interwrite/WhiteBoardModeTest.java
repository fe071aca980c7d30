package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Whiteboard mode (InterWrite.main with -whiteboard) in a child JVM, since the program starts once
 * per JVM: the WhiteBoard window comes up with a blank page, and its tablet colour and eraser
 * commands reach the pen and the eraser.
 */
public class WhiteBoardModeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void whiteboardStartsAndTakesItsPenAndEraserCommands() throws Exception {
        File log = new File(tmp.getRoot(), "child.log");
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + tmp.getRoot().getPath(), "-Dinterwrite.tablet.multicastGroup=127.0.0.1", "-cp", System.getProperty("java.class.path"),
                WhiteBoardModeTest.class.getName());
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process child = pb.start();
        boolean ended = child.waitFor(100, TimeUnit.SECONDS);
        if (!ended) {
            child.destroyForcibly();
        }
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(out, ended && child.exitValue() == 0);
    }

    /** The child: start in whiteboard mode, check the window, send the commands WhiteBoard sends. */
    public static void main(String[] args) throws Exception {
        InterWrite.main(new String[] { "-whiteboard" });
        InterWrite iw = Constants.interwrite;
        check(!InterWrite.mode && iw.whiteboard != null && iw.currentWindow == iw.whiteboard, "whiteboard window");
        check(TestApp.waitFor(() -> iw.whiteboard.isShowing(), 30000), "window shown");
        check(iw.whiteboard.drawingSlate.gwb3File.NumImages == 1, "one blank page");
        SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw.whiteboard, ActionEvent.ACTION_PERFORMED, "Red")));
        check(WhiteBoard.penTool1.GetCurrentColor() == Color.RED.getRGB() && Constants.currentTool == 2, "red pen");
        SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw.whiteboard, ActionEvent.ACTION_PERFORMED, "LargeEraser")));
        check(Constants.currentTool == 12 && WhiteBoard.eraserTool.GetCurrentWidth() == iw.whiteboard.getLargeEraserWidth(),
                "large eraser");
        System.exit(0);
    }

    private static void check(boolean ok, String what) {
        if (!ok) {
            System.out.println("FAILED: " + what);
            System.exit(1);
        }
    }
}
