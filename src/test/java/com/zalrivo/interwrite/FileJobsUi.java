/*
 * Test helpers for the file-job tests. onEdt runs a body on the event thread and rethrows its
 * failure. command and later post work to the event thread and return a latch at once. await waits
 * on such a latch and then drains the event queue. showing, find and dialog poll the visible
 * windows so the test thread can reach a dialog a command opened, and choose and answer then close
 * it on the event thread. On a timeout the failure message lists the showing windows and the event
 * thread's stack, which points to what is blocking it.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the file, export, insert and capture jobs the way a user does: a command is sent to the
 * program on the event thread, and the dialog it opens (file chooser, question) is answered from
 * the test thread.
 */
final class FileJobsUi {

    /**
     * No instances; every helper is static.
     */
    private FileJobsUi() {
    }

    /** Starts the program (with the stand-in programs of stubs/workspace as its install folder). */
    static InterWrite start() throws Exception {
        // Set only when not already given, so a value passed on the command line wins.
        if (System.getProperty("IW_LEARNING_WORKSPACE") == null) {
            System.setProperty("IW_LEARNING_WORKSPACE", new File("stubs/workspace").getAbsolutePath());
        }
        return TestApp.start();
    }

    /**
     * Unlike Runnable, a Body may throw checked exceptions, which onEdt carries back to the test
     * thread.
     */
    interface Body {
        void run() throws Exception;
    }

    /** Runs body on the event thread, waiting at most 60 s (a modal dialog nobody answers would block for ever). */
    static void onEdt(Body body) throws Exception {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = later(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                // Catching Throwable lets assertion errors raised on the event thread fail the
                // test, instead of going to the event thread's own handler.
                failure[0] = t;
            }
        });
        assertTrue("the event thread ran it; showing: " + showingWindows(), done.await(60, TimeUnit.SECONDS));
        // The failure is rethrown on the test thread as it was thrown: an Exception as itself,
        // anything else as an Error.
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    /** Sends the command as a menu item does; the latch opens when the command has returned. */
    static CountDownLatch command(String cmd) {
        return later(() -> Constants.interwrite.actionPerformed(
                new ActionEvent(Constants.DRAWINGSLATE, ActionEvent.ACTION_PERFORMED, cmd)));
    }

    static CountDownLatch later(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater, not invokeAndWait: a command may open a modal dialog and not return until
        // it is answered, so the test thread must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            try {
                r.run();
            } finally {
                // Counting down in finally opens the latch even when r throws.
                done.countDown();
            }
        });
        return done;
    }

    static void await(CountDownLatch done) throws Exception {
        assertTrue("the command returned; showing: " + showingWindows(), done.await(60, TimeUnit.SECONDS));
        // The empty invokeAndWait lets the events queued before this point run first, so their
        // effects are visible afterwards.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static String showingWindows() {
        StringBuilder s = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isVisible()) {
                s.append('[').append(w.getClass().getSimpleName());
                if (w instanceof java.awt.Dialog) s.append(' ').append(((java.awt.Dialog) w).getTitle());
                // When the window holds a question, its message is added, which usually says why a
                // command is waiting.
                JOptionPane pane = (JOptionPane) TestApp.find(w, JOptionPane.class);
                if (pane != null) s.append(": ").append(pane.getMessage());
                s.append(']');
            }
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // The event thread's stack shows where a command is blocked, for example inside a
            // modal dialog's show call.
            if (e.getKey().getName().startsWith("AWT-EventQueue")) {
                s.append("\nevent thread:");
                for (StackTraceElement el : e.getValue()) s.append("\n  ").append(el);
            }
        }
        return s.toString();
    }

    /** The first showing component of that type, waiting for it up to 20 s. */
    static <T extends Component> T showing(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        // The result of waitFor is not checked; assertNotNull reports the failure instead, naming
        // the missing type.
        TestApp.waitFor(() -> (found[0] = find(type)) != null, 20000);
        assertNotNull("a " + type.getSimpleName() + " is showing", found[0]);
        return type.cast(found[0]);
    }

    static <T extends Component> T find(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (w.isVisible()) {
                // The window itself may be the type sought, such as a dialog class; otherwise its
                // children are searched.
                Component c = type.isInstance(w) ? w : TestApp.find(w, type);
                if (c != null && c.isVisible()) {
                    return type.cast(c);
                }
            }
        }
        return null;
    }

    /** The visible dialog titled with the text of that resource key, waiting for it up to 20 s. */
    static java.awt.Dialog dialog(String titleKey) throws Exception {
        String title = Constants.interwrite.getRes().getString(titleKey);
        java.awt.Dialog[] found = new java.awt.Dialog[1];
        TestApp.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isVisible() && title.equals(((java.awt.Dialog) w).getTitle()))
                    found[0] = (java.awt.Dialog) w;
            return found[0] != null;
        }, 20000);
        assertNotNull("the dialog " + title + " is showing", found[0]);
        return found[0];
    }

    /** Picks the file in the file chooser that is showing and approves it. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection closes the chooser as if the approve button had been pressed, so
            // the command waiting on it carries on.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Answers the question that is showing (JOptionPane.YES_OPTION, NO_OPTION, CANCEL_OPTION ...). */
    static void answer(int option) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        // Setting the value of a showing JOptionPane closes its dialog, and the call that showed
        // it returns that option.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
    }

    static GWB3 document() {
        return Constants.interwrite.currentWindow.drawingSlate.gwb3File;
    }

    static IWImage page() {
        return Constants.interwrite.currentWindow.drawingSlate.currentImage;
    }

    /** An unchanged document with one blank page (New, after marking the old one unchanged). */
    static void freshDocument() throws Exception {
        // Marking the document unchanged first keeps New from asking whether to save it.
        onEdt(() -> document().setFileDirty(false));
        await(command("New"));
    }

    /** The address a hyperlink text opens (IWText keeps it private). */
    static String link(IWText text) throws Exception {
        // Throws NoSuchFieldException if IWText has no field of that name.
        java.lang.reflect.Field f = IWText.class.getDeclaredField("hyperlink");
        f.setAccessible(true);
        return (String) f.get(text);
    }

    /** A pen stroke from (x0, y) to (x1, y): press, drag in 10 pixel steps, release. */
    static IWPolyline stroke(IWImage page, int x0, int x1, int y) {
        Point off = new Point(0, 0);
        // 0x0000FF is the blue that the export and print tests count as stroke pixels.
        page.StartPLine(0x0000FF, 4, 101, 255, 0, 0);
        Point last = new Point(x0, y);
        // A first vector from the start point to itself records the press point.
        page.AddPLineVector(last, last, off);
        // Steps of 10: a stroke from 100 to 300 adds points 110 to 300, 21 vectors including the
        // press. When x1 - x0 is not a multiple of 10, the stroke stops short: 100 to 295 ends at
        // 290.
        for (int x = x0 + 10; x <= x1; x += 10) {
            Point next = new Point(x, y);
            page.AddPLineVector(last, next, off);
            last = next;
        }
        IWPolyline stroke = (IWPolyline) page.getPLines().get(page.getCurrentPLine());
        page.iwEvent.EventPLCREATED(stroke, true);
        page.EndPLine(last);
        // The document counts as changed, as after a real pen stroke; freshDocument clears this
        // before New.
        document().setFileDirty(true);
        return stroke;
    }
}
