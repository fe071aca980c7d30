/*
 * Test helpers that run gallery actions on the Swing event thread and wait on the test thread for
 * their effects. They poll shared static gallery state until a condition holds or 30 seconds pass.
 * Commands that open modal dialogs are posted without waiting, so the test thread stays free to
 * find the dialog among the showing windows and answer it. Finders walk component trees depth
 * first, menu contents included, and return the first match or null.
 */
package com.zalrivo.interwrite.gallery;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.TestApp;

/**
 * Drives the gallery as a user does: commands and clicks go to the event thread, and the dialogs
 * they open are answered from the test thread.
 */
final class GalleryUi {

    private GalleryUi() {
    }

    /**
     * This is the work for onEdt; unlike Runnable, it may throw checked exceptions.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * A condition that await polls on the test thread.
     */
    interface Check {
        boolean holds() throws Exception;
    }

    static String res(String key) {
        return Constants.interwrite.getRes().getString(key);
    }

    /**
     * Runs body on the event thread and waits for it. A failure is caught there and rethrown here
     * as its own type, so an assertion error inside the body fails the test as itself and does not
     * arrive wrapped by invokeAndWait.
     */
    static void onEdt(Body body) throws Exception {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits up to 30 s, then asserts. */
    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!check.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // An empty event-thread task lets events already queued run before the final check, and
        // that final check decides the outcome.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(what, check.holds());
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        List<Component> children = new ArrayList<Component>();
        for (Component c : root.getComponents()) children.add(c);
        // A menu's items sit in its popup, not among its components, so they are added here;
        // without this step menuItem would find nothing.
        if (root instanceof JMenu) for (Component c : ((JMenu) root).getMenuComponents()) children.add(c);
        for (Component c : children) {
            // The search is pre-order, so a match is returned before its own children are
            // searched.
            if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A showing component of that type, in any window. */
    static <T extends Component> T showing(Class<T> type, Predicate<T> p) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                // Hidden components are skipped, so a pane that is built but not visible never
                // matches.
                T found = find(w, type, c -> c.isShowing() && p.test(c));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the next option pane: types the input (if any), then picks the option at index. */
    static void answer(Object input, int index) throws Exception {
        await("a question is shown", () -> showing(JOptionPane.class, p -> true) != null);
        JOptionPane pane = showing(JOptionPane.class, p -> true);
        onEdt(() -> {
            if (input != null) pane.setInputValue(input);
            Object[] options = pane.getOptions();
            // With no custom options, the value is the option constant itself: index
            // JOptionPane.NO_OPTION, which is 1, sets Integer 1. A pane shown by JOptionPane's
            // dialog methods closes when its value is set.
            pane.setValue(options != null ? options[index] : Integer.valueOf(index));
        });
    }

    static void press(Component c, int button) throws Exception {
        // Point (3, 3) lies just inside the top-left corner.
        pressAt(c, 3, 3, button);
    }

    /** A click (press, release, click) at that point of the component. */
    static void pressAt(Component c, int x, int y, int button) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            // Only the press carries a button-down mask; release and click go with 0, because no
            // button is held after the release.
            int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, false, button));
            // as in AWT, a component the press took away (a rebuilt category panel) gets no more events
            if (c.getParent() == null) return;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, button));
        });
    }

    /** The gallery menu item with that resource text. */
    static JMenuItem menuItem(String key) {
        for (MenuElement menu : GalleryUtils.galleryMenuBar.getSubElements()) {
            // Each top-level element of the gallery menu bar is taken to be a JMenu, and item text
            // is compared with the resolved resource string, not with the key.
            JMenuItem item = find((JMenu) menu, JMenuItem.class, i -> res(key).equals(i.getText()));
            if (item != null) return item;
        }
        return null;
    }

    static AbstractButton button(Container c, String key) {
        return find(c, AbstractButton.class, b -> res(key).equals(b.getText()));
    }

    /** The category link with that name in the contents panel. */
    static HyperLinkDir category(String name) {
        // The parent-name check keeps out links to the same node that lie elsewhere in the
        // contents panel.
        return find(GalleryUtils.contentsPanel, HyperLinkDir.class, h -> h.node != null && name.equals(h.node.name)
                && h.getParent() != null && "categoryPanel".equals(h.getParent().getName()));
    }

    /** The file names of the listed items. */
    static List<String> listed() {
        List<String> names = new ArrayList<String>();
        if (GalleryUtils.galleryDB != null && GalleryUtils.galleryDB.galleryItemList != null)
            for (GalleryItem item : new ArrayList<GalleryItem>(GalleryUtils.galleryDB.galleryItemList))
                names.add(item.FileNameWithoutPath);
        return names;
    }

    /** Sends the Gallery command; a missing database makes it ask whether to build one: answer given. */
    static void openGallery(int buildAnswer) throws Exception {
        if (GalleryConstants.isGalleryWindowVisible) return;
        // The question about building is asked only when the database file is absent, so the file
        // is checked before the command is sent.
        boolean ask = !new File(Constants.interwrite.prefs.getUserGalleryDBFolder(), "InterwriteGallery.eIG").exists();
        // The command is posted with invokeLater, not onEdt: it may block in a modal question, and
        // waiting for it would leave no thread to answer.
        later(() -> Constants.interwrite.actionPerformed(
                new ActionEvent(Constants.interwrite, ActionEvent.ACTION_PERFORMED, "Gallery")));
        if (ask) answer(null, buildAnswer);
        // After a yes, the build dialog comes next, so the caller goes on with buildFrom instead
        // of waiting for the gallery to open.
        if (ask && buildAnswer == JOptionPane.YES_OPTION) return;
        // The gallery counts as open only when all three hold: the window flag is set, the
        // database is loaded and the count label shows the ready text.
        await("the gallery is open", () -> GalleryConstants.isGalleryWindowVisible && GalleryDatabase.database != null
                && res("GALLERY_READY").equals(GalleryUtils.galleryWinInstance.selectedViewItemCountLabel.getText()));
    }

    /** Closes the gallery window as its close box does. */
    static void closeGallery() throws Exception {
        if (!GalleryConstants.isGalleryWindowVisible) return;
        GalleryWindow w = GalleryUtils.galleryWinInstance;
        onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        // Closing is complete when the flag clears and the database is released.
        await("the gallery is closed", () -> !GalleryConstants.isGalleryWindowVisible && GalleryDatabase.database == null);
    }

    /** In the Build Database dialog: the folders become just this one, then Build; waits for the build. */
    static void buildFrom(File folder) throws Exception {
        await("the build dialog is shown", () -> TestAppAccess.dialog(res("BUILD_GALLERY_PREFERENCES")) != null);
        Window dialog = TestAppAccess.dialog(res("BUILD_GALLERY_PREFERENCES"));
        onEdt(() -> {
            javax.swing.DefaultListModel<String> model = new javax.swing.DefaultListModel<String>();
            model.addElement(folder.getPath());
            // The first list in the dialog is taken as the folder list; replacing its model drops
            // any folders listed before.
            find(dialog, javax.swing.JList.class, l -> true).setModel(model);
            button(dialog, "BUILD").doClick();
        });
        awaitBuilt();
    }

    static void awaitBuilt() throws Exception {
        // The pause comes before polling, so the checks are not read before the build has begun,
        // while they could still show an earlier state.
        Thread.sleep(300);
        await("the build finished", () -> GalleryProgressBar.isGalleryBuildingCompleted
                && GalleryUtils.galleryProgressBar == null && !Constants.interwrite.isAnyModalDialogVisible);
    }

    static File picture(File dir, String name, Color color) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        // Writes a solid 40 by 30 PNG of one colour into dir under name and returns that file.
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Dialogs by title (TestApp's finder). */
    static final class TestAppAccess {
        static Window dialog(String title) {
            for (Window w : Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle()))
                    return w;
            return null;
        }
    }

    static void start() throws Exception {
        TestApp.start();
    }
}
