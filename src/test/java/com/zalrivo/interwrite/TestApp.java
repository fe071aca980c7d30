package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assert;

/**
 * Starts the program once per JVM through InterWrite.main, with user.home in a fresh temp folder so
 * the preferences of one run don't reach the next, and gets past the licence check the way a trial
 * user does: Cancel in the registration dialog, OK on the trial message.
 */
public final class TestApp {

    private static boolean started = false;

    private TestApp() {
    }

    public static synchronized InterWrite start() throws Exception {
        if (!started) {
            File home = Files.createTempDirectory("interwrite-home").toFile();
            System.setProperty("user.home", home.getPath());
            InterWrite.jUnitFlag = true;
            // the tablet server's announcements stay on this machine
            if (System.getProperty("interwrite.tablet.multicastGroup") == null) {
                System.setProperty("interwrite.tablet.multicastGroup", "127.0.0.1");
            }
            InterWrite.main(new String[0]);
            waitFor(() -> Constants.interwrite != null && Constants.interwrite.upAndRunning
                    && Constants.interwrite.currentWindow.isShowing(), 60000);
            passLicenceCheck();
            started = true;
        }
        return Constants.interwrite;
    }

    /** The registration dialog of LicenseProcessor: Cancel (trial), then OK on the days-left message. */
    private static void passLicenceCheck() throws Exception {
        String title = Constants.interwrite.getRes().getString("REGISTRATION_KEY_TITLE");
        if (!waitFor(() -> showingDialog(title) != null, 20000)) {
            return;
        }
        Dialog reg = showingDialog(title);
        String cancel = Constants.interwrite.getRes().getString("Cancel");
        SwingUtilities.invokeLater(() -> button(reg, cancel).doClick());
        String message = Constants.interwrite.getRes().getString("Message_");
        waitFor(() -> showingDialog(message) != null, 20000);
        Dialog info = showingDialog(message);
        SwingUtilities.invokeAndWait(() -> {
            JOptionPane pane = (JOptionPane) find(info, JOptionPane.class);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        waitFor(() -> !Constants.interwrite.isAnyModalDialogVisible, 20000);
    }

    static Dialog showingDialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                return (Dialog) w;
            }
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Polls every 100 ms; false when the time runs out. */
    static boolean waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.holds();
    }

    /**
     * Runs mainClass's main with args in a child JVM on this class path, with the options and the
     * tablet announcements on this machine, its output in log. Fails with that output unless it
     * ends within 100 s with exit code 0.
     */
    public static void assertChildPasses(File log, String[] options, Class<?> mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath()));
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-Dinterwrite.tablet.multicastGroup=127.0.0.1", "-cp", System.getProperty("java.class.path"),
                mainClass.getName()));
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process child = pb.start();
        boolean ended = child.waitFor(100, TimeUnit.SECONDS);
        if (!ended) {
            child.destroyForcibly();
        }
        Assert.assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), ended && child.exitValue() == 0);
    }
}
