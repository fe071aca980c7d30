/*
 * Shared helpers for the device tests: one DeviceManagerStandIn server per JVM, started or
 * restarted on demand, and linkedProgram, which starts the program and waits until its link is
 * alive and the server's devices are known. waitFor is the polling primitive every asynchronous
 * check uses, onEdt runs code on the Swing event thread with a time limit and rethrows its
 * failures, and drag feeds a slate a press, ten drag steps and a release. The server instance is
 * kept in a static field guarded by standIn's synchronisation.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.BindException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import standin.devicemanager.DeviceManagerStandIn;

/**
 * The device manager stand-in shared by the device tests of one JVM (loopback ports 9998 and 30101), and the
 * started program linked to it.
 */
public final class DeviceTestSupport {

    /**
     * The single server of this JVM; replaced only when it is missing or no longer running.
     */
    private static DeviceManagerStandIn dm;

    private DeviceTestSupport() {
    }

    /** The running stand-in, started (again) if needed. */
    public static synchronized DeviceManagerStandIn standIn() throws Exception {
        // A stopped server is replaced, not restarted, so each start begins from a new instance.
        if (dm == null || !dm.isRunning()) {
            dm = new DeviceManagerStandIn();
            long end = System.currentTimeMillis() + 15000;
            while (true) {
                try {
                    dm.start();
                    break;
                } catch (BindException e) {
                    // the program probes the liveness port every few ms, or the last stand-in is still closing
                    dm.stop();
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(50);
                }
            }
        }
        return dm;
    }

    /** The started program once its link to the stand-in is up and the stand-in's devices are listed. */
    public static InterWrite linkedProgram() throws Exception {
        // The server must be running before the program starts so the link has something to reach.
        standIn();
        InterWrite iw = TestApp.start();
        // (a tablet app that logged in earlier in this JVM may have added a device of its own)
        boolean linked = waitFor(() -> DeviceManagerIPC.getInstance().isAlive() && listed(iw, 1) && listed(iw, 2)
                && listed(iw, 3) && iw.getPresenterMUDeviceId() == 4 && iw.availableDevicesListReceived, 25000);
        assertTrue("the program links to the device manager and lists its devices: alive "
                + DeviceManagerIPC.getInstance().isAlive() + ", " + iw.getAvailableDevices().size() + " available, "
                + iw.getSelectedMUDevices().size() + " selected, presenter " + iw.getPresenterMUDeviceId(), linked);
        return iw;
    }

    private static boolean listed(InterWrite iw, int id) {
        // True when the id is found in either the available or the selected devices.
        return iw.getAvailableDevices().getDevice(id) != null || iw.getSelectedMUDevices().getDevice(id) != null;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Polls every 50 ms; false when the time runs out. */
    public static boolean waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline counts a condition that became true during the final
        // sleep; with millis 0 it is checked exactly once.
        return condition.holds();
    }

    /** Presses at (x0, y0), drags in ten steps and releases at (x1, y1) on a slate, on the event thread. */
    public static void drag(Component slate, int x0, int y0, int x1, int y1) throws Exception {
        onEdt(() -> {
            // firstClick is set on the program before the press.
            Constants.interwrite.firstClick = true;
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
            for (int i = 1; i <= 10; i++) {
                // Each step covers a tenth of the way with integer division; 400 to 600 gives x
                // 420, 440 and so on up to 600, so the last drag lands on the release point.
                slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0, false, 0));
            }
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x1,
                    y1, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** The last stroke of the slate's page. */
    public static IWPolyline lastStroke(Slate slate) {
        // Throws when the page has no polylines, and the cast fails if the last one is not an
        // IWPolyline.
        return (IWPolyline) slate.currentImage.getPLines().get(slate.currentImage.getPLines().size() - 1);
    }

    /** Runs r on the event thread, waiting at most 30 s (a modal dialog nobody answers would block for ever). */
    public static void onEdt(Runnable r) throws Exception {
        // Wrapping the Runnable in a FutureTask lets the caller wait on it and see its failure.
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        SwingUtilities.invokeLater(task);
        try {
            // A TimeoutException after 30 s leaves the task queued or running but frees the test
            // thread.
            task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A Runnable can only throw unchecked failures, so the cause is either an Error, such
            // as an AssertionError, or a RuntimeException, and the cast below holds.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }
}
