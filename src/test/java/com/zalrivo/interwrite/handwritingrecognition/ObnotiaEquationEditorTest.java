/*
 * Exercises the equation editor dialog through synthetic mouse events on the drawing slate. Events
 * that open the modal dialog are posted with invokeLater, so the test thread stays free. edit then
 * waits for the dialog, rewrites the active editor's text on the event thread and clicks Insert.
 * After that the test polls the page's bitmap list for the new equation image. The double-click
 * test also checks that editing erases the old bitmap and places the new one at the same top-left
 * corner.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWBitmap;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.TestApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EQUATION tool opens the equation editor dialog where the page is clicked; Insert puts the
 * equation image there. A double click on it with the select tool opens it again for editing.
 */
public class ObnotiaEquationEditorTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    private static IWImage page() {
        return Constants.DRAWINGSLATE.currentImage;
    }

    /** The shown editor dialog: the one holding ObnotiaEquationEditor's EquationEditor. */
    private static JDialog editorDialog() {
        // Scans every window for a showing JDialog that contains the component held in the static
        // equationEditor field. It returns null while that dialog has not appeared, so callers
        // poll it.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ObnotiaEquationEditor.equationEditor != null
                    && SwingUtilities.isDescendingFrom(ObnotiaEquationEditor.equationEditor, w)) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static JButton insertButton(Container c) {
        for (Component child : c.getComponents()) {
            // The button is found by its action command rather than its label, searching
            // depth-first through nested containers.
            if (child instanceof JButton && "insertEquation".equals(((JButton) child).getActionCommand())) {
                return (JButton) child;
            }
            if (child instanceof Container && insertButton((Container) child) != null) {
                return insertButton((Container) child);
            }
        }
        return null;
    }

    /** Types the new content over the old in the shown editor and presses Insert. */
    private static String edit(String from, String to) throws Exception {
        // The dialog is opened by an event posted earlier, so its appearance must be awaited
        // before the editor is touched.
        assertTrue(Pen.waitFor(() -> editorDialog() != null));
        return Pen.onEdt(() -> {
            JTextPane pane = ObnotiaEquationEditor.equationEditor.getActiveEditor();
            String shown = pane.getText();
            // An empty from means the whole text is replaced by to. Otherwise only the old
            // fragment is swapped inside the surrounding markup, for example x+1 becomes y+2.
            pane.setText(from.isEmpty() ? to : shown.replace(from, to));
            insertButton(editorDialog()).doClick();
            // The text as it was before the change is returned, so the caller can check what the
            // dialog opened with.
            return shown;
        });
    }

    @Test
    public void equationToolInsertsTheEquationAndADoubleClickEditsIt() throws Exception {
        Component slate = Constants.DRAWINGSLATE;
        int bitmaps = page()._pBitmap.size();
        Pen.command("EQUATION");
        assertEquals(141, Constants.currentTool);
        // the release opens the modal editor, so it is not waited for
        SwingUtilities.invokeLater(() -> {
            Pen.mouse(slate, MouseEvent.MOUSE_PRESSED, 300, 60, 1);
            Pen.mouse(slate, MouseEvent.MOUSE_RELEASED, 300, 60, 1);
        });
        // The editor opens empty, so its whole content becomes x+1, which the stored MathML is
        // then expected to hold as one identifier.
        edit("", "x+1");
        assertTrue(Pen.waitFor(() -> page()._pBitmap.size() == bitmaps + 1));
        IWBitmap inserted = page()._pBitmap.get(bitmaps);
        assertTrue(inserted.isEquationImage());
        assertTrue(inserted.getMathMLContent(), inserted.getMathMLContent().contains("<mi>x+1</mi>"));

        Pen.command("Select");
        // The centre of the inserted bitmap's bounds is the target of the double click.
        Rectangle at = inserted.orgBR.getBounds();
        int x = at.x + at.width / 2;
        int y = at.y + at.height / 2;
        SwingUtilities.invokeLater(() -> {
            // Two press, release and click triples with click counts 1 and then 2 make a double
            // click. They all run in one event-thread task, so nothing else is handled between
            // them.
            for (int clicks = 1; clicks <= 2; clicks++) {
                Pen.mouse(slate, MouseEvent.MOUSE_PRESSED, x, y, clicks);
                Pen.mouse(slate, MouseEvent.MOUSE_RELEASED, x, y, clicks);
                Pen.mouse(slate, MouseEvent.MOUSE_CLICKED, x, y, clicks);
            }
        });
        String shown = edit("x+1", "y+2");
        assertTrue(shown, shown.contains("<mi>x+1</mi>"));
        // Editing replaces the image rather than changing it: the old bitmap is marked erased and
        // a second one is appended after it.
        assertTrue(Pen.waitFor(() -> inserted.isErased && page()._pBitmap.size() == bitmaps + 2));
        IWBitmap edited = page()._pBitmap.get(bitmaps + 1);
        assertTrue(edited.getMathMLContent(), edited.getMathMLContent().contains("<mi>y+2</mi>"));
        // The edited image must keep the top-left corner of the one it replaces.
        assertEquals(at.getLocation(), edited.orgBR.getBounds().getLocation());
    }

    @Test
    public void aSumOfTwoIdentifiersIsInserted() throws Exception {
        // Content MathML, an apply with plus, is accepted as typed input and must still produce an
        // equation image.
        assertTrue(insertAt(400, "<math><apply><plus/><ci>a</ci><ci>b</ci></apply></math>").isEquationImage());
    }

    @Test
    public void invisibleTimesStaysInvisible() throws Exception {
        // The named entity is typed in, and the stored MathML must hold it as the numeric
        // character reference, still inside an mo element.
        String mathML = insertAt(600, "<math><mrow><mn>2</mn><mo>&InvisibleTimes;</mo><mi>x</mi></mrow></math>").getMathMLContent();
        assertTrue(mathML, mathML.contains("<mo>&#x2062;</mo>"));
    }

    /** Clicks the page with the equation tool at (300, y), enters the MathML and returns the inserted bitmap. */
    private static IWBitmap insertAt(int y, String mathML) throws Exception {
        // Each caller passes its own y, so images inserted by different tests are not placed over
        // each other.
        Component slate = Constants.DRAWINGSLATE;
        int bitmaps = page()._pBitmap.size();
        Pen.command("EQUATION");
        SwingUtilities.invokeLater(() -> {
            Pen.mouse(slate, MouseEvent.MOUSE_PRESSED, 300, y, 1);
            Pen.mouse(slate, MouseEvent.MOUSE_RELEASED, 300, y, 1);
        });
        edit("", mathML);
        assertTrue(Pen.waitFor(() -> page()._pBitmap.size() == bitmaps + 1));
        return page()._pBitmap.get(bitmaps);
    }
}
