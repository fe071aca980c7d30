/*
 * Helpers that drive the running program from a test thread. Every UI action goes to the event
 * thread through edt, which waits at most 30 s and rethrows the task's failure on the caller;
 * onEdt adds a return value. stroke and ellipse build synthetic mouse events dispatched straight
 * to the slate, and waitFor polls conditions that the program completes later.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Drives the started program as a user does: commands, and pen strokes pressed, dragged and
 * released on the drawing slate (whose mouse listener is Annotation).
 */
final class Pen {

    private Pen() {
    }

    static void command(String name) throws Exception {
        // Sends the command string as an action event to the main program object, the same way a
        // menu or toolbar item would.
        edt(() -> Constants.interwrite.actionPerformed(
                new ActionEvent(Constants.interwrite, ActionEvent.ACTION_PERFORMED, name)));
    }

    /**
     * Runs body on the event thread and waits for it at most 30 s: a modal dialog that nobody
     * answers would keep invokeAndWait waiting for ever.
     */
    static void edt(Runnable body) throws Exception {
        // FutureTask keeps any failure of body so it can be rethrown here. A TimeoutException
        // escapes if the event thread stays busy past 30 s.
        FutureTask<Void> task = new FutureTask<Void>(body, null);
        SwingUtilities.invokeLater(task);
        try {
            task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            // A Runnable cannot throw checked exceptions, so a cause that is not an Error is a
            // RuntimeException and the cast holds.
            throw (Exception) e.getCause();
        }
    }

    /** One stroke through the given x, y pairs, with points every 4 pixels between them. */
    static void stroke(int... xy) throws Exception {
        Component slate = Constants.DRAWINGSLATE;
        edt(() -> {
            mouse(slate, MouseEvent.MOUSE_PRESSED, xy[0], xy[1], 1);
            for (int i = 2; i < xy.length; i += 2) {
                // Steps are the segment length divided by 4, at least 1. From (40,250) to
                // (120,253) the length is about 80.06, giving 20 steps of about 4 px, and the last
                // step lands exactly on the end point. xy must hold an even count of at least two
                // values; a single pair gives a press and release with no drags.
                int steps = Math.max(1, (int) (Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]) / 4));
                for (int s = 1; s <= steps; s++) {
                    mouse(slate, MouseEvent.MOUSE_DRAGGED, xy[i - 2] + (xy[i] - xy[i - 2]) * s / steps,
                            xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / steps, 0);
                }
            }
            // The release happens at the last x, y pair.
            mouse(slate, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], 1);
        });
    }

    /** A closed stroke round an ellipse. */
    static void ellipse(int cx, int cy, int rx, int ry) throws Exception {
        // Uses 41 points for 40 segments, so point 40 repeats point 0 and the stroke closes on
        // itself.
        int[] xy = new int[2 * 41];
        for (int i = 0; i <= 40; i++) {
            // For centre x 540 and rx 50, the first point is x 590 at height cy.
            xy[2 * i] = (int) Math.round(cx + rx * Math.cos(2 * Math.PI * i / 40));
            xy[2 * i + 1] = (int) Math.round(cy + ry * Math.sin(2 * Math.PI * i / 40));
        }
        stroke(xy);
    }

    static void mouse(Component c, int id, int x, int y, int clicks) {
        // Button 1 is held in the modifiers for every event except the release, which has none.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // The event is dispatched synchronously to the component, so callers run this on the event
        // thread.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, clicks, false,
                MouseEvent.BUTTON1));
    }

    /** Polls every 100 ms for up to 15 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 150 tries with 100 ms sleeps. The final call decides the result, so a condition
        // that becomes true at the last moment still passes.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        return condition.call();
    }

    static <T> T onEdt(Callable<T> body) throws Exception {
        // One-element arrays carry the result and any checked exception out of the lambda, because
        // body.call may throw what a Runnable cannot.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        edt(() -> {
            try {
                result[0] = body.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static InterWrite app() {
        return Constants.interwrite;
    }
}
