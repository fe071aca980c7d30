/*
 * The parent starts a child JVM on this class's main and then checks the single record that the
 * fake browser left. The record must exist and hold the link's full address, with a scheme that
 * the typed text lacks. The child adds a hyperlink text box to the current page and sends a click
 * to the centre of its link mark.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A click on a hyperlink text box opens the browser through ApplicationLauncher.openBrowser, which
 * on Linux runs the first of its browsers that "which" finds on the PATH. The program runs in a
 * child JVM whose PATH starts with a folder holding a fake "firefox" that writes down its
 * arguments, so no real browser starts.
 */
public class HyperlinkBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 180000)
    public void clickOnAHyperlinkOpensTheBrowserOnItsAddress() throws Exception {
        File bin = tmp.newFolder("bin");
        File launched = new File(tmp.getRoot(), "launched.txt");
        File browser = new File(bin, "firefox");
        // The script writes to a .part file and then renames it, so the parent never reads a
        // half-written record. A later launch replaces the record rather than adding to it.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" > '" + launched.getPath() + ".part' && mv '" + launched.getPath() + ".part' '"
                + launched.getPath() + "'\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(browser.setExecutable(true));

        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), HyperlinkBrowserTest.class.getName(), launched.getPath());
        pb.environment().put("PATH", bin.getPath() + File.pathSeparator + System.getenv("PATH"));
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File(tmp.getRoot(), "child.log"));
        Process child = pb.start();
        // If the child hangs, destroy kills it and returns false, so the assertion fails with its
        // message.
        assertTrue("the program ended", child.waitFor(150, TimeUnit.SECONDS) || destroy(child));

        assertTrue("the browser was launched", launched.exists());
        assertEquals("http://www.example.org/notes", new String(Files.readAllBytes(launched.toPath()), StandardCharsets.UTF_8).trim());
    }

    /**
     * Kills p and returns false, so it can stand on the right of || after waitFor.
     */
    private static boolean destroy(Process p) {
        p.destroyForcibly();
        return false;
    }

    /** The child: start the program, add a hyperlink text box, click its link mark; args[0] is the browser's record. */
    public static void main(String[] args) throws Exception {
        TestApp.start();
        SwingUtilities.invokeAndWait(() -> {
            Constants.interwrite.annotation.AddHyperlinkText("www.example.org/notes", "Notes");
            IWImage page = Constants.DRAWINGSLATE.currentImage;
            // The box just added is the last in _pText, and getActionBR gives its link mark.
            // Example: a mark at (40,60) that is 16 by 16 is clicked at (48,68).
            Rectangle mark = page._pText.get(page._pText.size() - 1).getActionBR();
            // dispatchEvent delivers the click at once on the event thread, as a single left click
            // with button 1 held.
            Constants.DRAWINGSLATE.dispatchEvent(new MouseEvent(Constants.DRAWINGSLATE, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, mark.x + mark.width / 2,
                    mark.y + mark.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        // the browser is started by then; give its script time to write
        for (int i = 0; i < 100 && !new File(args[0]).exists(); i++)
            Thread.sleep(50);
        // The exit code is always 0; the parent judges the run by the record file alone.
        System.exit(0);
    }
}
