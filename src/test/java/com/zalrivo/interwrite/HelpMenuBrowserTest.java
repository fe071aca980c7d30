/*
 * Runs the program in a separate JVM started from this class's main. That JVM's PATH begins with a
 * folder holding a shell script named firefox, which appends its arguments to a record file. The
 * parent waits for the child and checks its exit code, which the child sets from the registration
 * flag. It then reads the record: three lines, one URL per menu item in click order. Each URL must
 * name a file that exists.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Help menu's Help, Registration and Online documentation items open the browser
 * (ApplicationLauncher.openBrowser) on the existing pages of the installed help folder; registering
 * also marks the registration done. The
 * program runs in a child JVM whose PATH starts with a fake "firefox" that writes down its
 * arguments.
 */
public class HelpMenuBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 180000)
    public void helpItemsOpenTheBrowserOnTheHelpPages() throws Exception {
        File bin = tmp.newFolder("bin");
        File launched = new File(tmp.getRoot(), "launched.txt");
        File browser = new File(bin, "firefox");
        // The script appends with >>, so three launches leave three lines in the order they
        // happened.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" >> '" + launched.getPath() + "'\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(browser.setExecutable(true));

        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), HelpMenuBrowserTest.class.getName(), launched.getPath());
        // bin comes first, so the script is found before any installed browser.
        pb.environment().put("PATH", bin.getPath() + File.pathSeparator + System.getenv("PATH"));
        pb.redirectErrorStream(true);
        // The child's output goes to child.log inside the temporary folder, where it can be read
        // until the folder is removed.
        pb.redirectOutput(new File(tmp.getRoot(), "child.log"));
        Process child = pb.start();
        boolean ended = child.waitFor(150, TimeUnit.SECONDS);
        if (!ended) {
            // A child still running is killed so the test can end; the assertion below then fails
            // before exitValue is asked.
            child.destroyForcibly();
        }
        assertTrue("the program ended", ended);
        // Exit code 0 comes only from a registration flag of 1, as main sets it.
        assertEquals("registration marked", 0, child.exitValue());

        List<String> pages = Files.readAllLines(launched.toPath(), StandardCharsets.UTF_8);
        assertEquals(3, pages.size());
        assertTrue(pages.get(0), pages.get(0).startsWith("file:") && pages.get(0).endsWith("/help/Help.html"));
        assertTrue(pages.get(1), pages.get(1).endsWith("/help/REGISTER_ONLINE.html"));
        assertTrue(pages.get(2), pages.get(2).endsWith("/help/OnlineDocs.html"));
        for (String page : pages)
            assertTrue(page, new File(java.net.URI.create(page)).isFile());
    }

    /** The child: start the program, choose Help, Registration, Online documentation; args[0] is the browser's record. */
    public static void main(String[] args) throws Exception {
        // FileJobsUi.start sets the install folder property before the program starts, which is
        // where the help pages are looked for.
        InterWrite iw = FileJobsUi.start();
        File record = new File(args[0]);
        MenuHandler menu = iw.annotation.menuHandler;
        javax.swing.JMenuItem[] items = {menu.miHelp, menu.miRegisterOnlineMenuItem, menu.miOnlineDocs};
        for (int i = 0; i < items.length; i++) {
            int n = i + 1;
            // Items are clicked one at a time, each waiting until the record has n lines, so the
            // three launches cannot overlap. A timeout in waitFor just moves on to the next item.
            SwingUtilities.invokeAndWait(items[i]::doClick);
            TestApp.waitFor(() -> record.exists() && Files.readAllLines(record.toPath()).size() == n, 10000);
        }
        // System.exit ends the JVM even while Swing threads are still alive, which lets the
        // parent's waitFor return.
        System.exit(iw.prefs.getRegistrationCompletedFlag() == 1 ? 0 : 1);
    }
}
