/*
 * Drives the running program through its PRS commands to create, edit, save and delete a page's
 * question, checking the page, the document and a file read back by a second document. command
 * posts each command without waiting, because the editor it opens is modal; answerQuestionEditor
 * then waits for that editor, fills it through the component list built by all, and presses OK. A
 * second test builds a numeric question directly and checks that the editor's validation accepts
 * it.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.NewPRSQuestionDialog;
import com.zalrivo.prs.PRSQuestion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A question on a page, from the PRS commands of the started program. */
public class PRSQuestionTest {

    /** Runs a command the way a menu item does; the question editor is modal, so it is not waited for. */
    static void command(final InterWrite iw, final String cmd) {
        // invokeLater returns at once; invokeAndWait would block on the modal editor and leave no
        // thread free to fill it and close it.
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(iw, ActionEvent.ACTION_PERFORMED, cmd)));
    }

    /** Fills the showing question editor (name, multiple-choice answer) and presses OK. */
    static void answerQuestionEditor(InterWrite iw, String title, String name, String answer) throws Exception {
        assertTrue("question editor " + title, TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
        Dialog dialog = TestApp.showingDialog(title);
        SwingUtilities.invokeAndWait(() -> {
            NewPRSQuestionDialog editor = (NewPRSQuestionDialog) TestApp.find(dialog, NewPRSQuestionDialog.class);
            // Only the first showing text field gets the name, since break ends the search there.
            for (Component c : all(editor)) {
                if (c instanceof JTextField && c.isShowing()) {
                    ((JTextField) c).setText(name);
                    break;
                }
            }
            for (Component c : all(editor)) {
                if (c instanceof JList && c.isShowing()) {
                    JList list = (JList) c;
                    ListModel model = list.getModel();
                    // The answer list is taken to be one with more than one entry whose first
                    // entry is the NONE resource string; other lists are left alone.
                    if (model.getSize() > 1 && iw.getRes().getString("NONE").equals(model.getElementAt(0))) {
                        list.setSelectedValue(answer, false);
                    }
                }
            }
            TestApp.button(dialog, iw.getRes().getString("OK")).doClick();
        });
        // Both the dialog's disappearance and the program's modal flag must clear before the
        // command is treated as resumed.
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) == null && !iw.isAnyModalDialogVisible, 10000));
        // An empty invokeAndWait returns only after event-thread work queued before it has run, so
        // the caller sees the command's finished result.
        SwingUtilities.invokeAndWait(() -> { }); // the command goes on after the editor closes
    }

    /**
     * Depth-first, each component listed before its own children, so nested panels of the editor
     * are searched too.
     */
    static java.util.List<Component> all(Container c) {
        java.util.List<Component> found = new java.util.ArrayList<Component>();
        for (Component child : c.getComponents()) {
            found.add(child);
            if (child instanceof Container) {
                found.addAll(all((Container) child));
            }
        }
        return found;
    }

    @Test(timeout = 90000)
    public void createEditDeleteAndReadBack() throws Exception {
        InterWrite iw = TestApp.start();
        SwingUtilities.invokeAndWait(() -> iw.newPageBlank(false));
        IWImage page = iw.getCurrentImage();
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
        int index = doc.CurrentImage;

        command(iw, "PRSNewQ");
        answerQuestionEditor(iw, iw.getRes().getString("NEW_QUESTION_RV2"), "Capital of Peru", "B");
        PRSQuestion question = page.getPRSQuestion();
        assertNotNull(question);
        assertEquals("Capital of Peru", question.getQuestionName());
        assertEquals("B", question.getAnswer());
        // The slide ID is one more than the zero-based image index, e.g. index 0 gives slide 1.
        assertEquals(index + 1, question.getSlideID());
        assertTrue(doc.isFileDirty());

        command(iw, "PRSEditQ");
        answerQuestionEditor(iw, iw.getRes().getString("EditQuestion"), "Capital of Chile", "C");
        // Editing changes the existing question object in place rather than replacing it.
        assertSame(question, page.getPRSQuestion());
        assertEquals("Capital of Chile", question.getQuestionName());
        assertEquals("C", question.getAnswer());

        File dir = Files.createTempDirectory("prs-doc").toFile();
        File file = new File(dir, "questions.gwb");
        // An assertion failing inside invokeAndWait still fails the test, wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> assertTrue(doc.WriteToFile(file, false)));
        PRSQuestion back = readBack(file, index);
        assertNotNull(back);
        assertEquals("Capital of Chile", back.getQuestionName());
        assertEquals("C", back.getAnswer());

        command(iw, "PRSDeleteQ");
        // Delete is posted without an editor to answer, so the test polls until the page's
        // question is gone.
        assertTrue(TestApp.waitFor(() -> page.getPRSQuestion() == null, 5000));
        SwingUtilities.invokeAndWait(() -> assertTrue(doc.WriteToFile(file, false)));
        // The file is written again after the delete, so the read-back shows the removal.
        assertNull(readBack(file, index));
    }

    /** A numeric question stored with one answer and no high value is valid as it is. */
    @Test(timeout = 60000)
    public void aNumericAnswerWithoutAHighValueIsValid() throws Exception {
        TestApp.start();
        SwingUtilities.invokeAndWait(() -> {
            PRSQuestion numeric = new PRSQuestion("Numeric", "4", "4", "5", "0", "1", "1", "00:30", 1, 1, "1", "0", "0", 1);
            // The question reaches the editor through its constructor, not through a command.
            assertTrue(new NewPRSQuestionDialog("Edit", numeric).validateResponseInput());
        });
    }

    /** The question of page index in the saved file, read by a second document. */
    private static PRSQuestion readBack(File file, int index) throws Exception {
        // The one-element array carries the result out of the lambda run on the event thread.
        final PRSQuestion[] question = new PRSQuestion[1];
        SwingUtilities.invokeAndWait(() -> {
            GWB3 read = new GWB3("read", file.getParent());
            assertTrue(read.ReadFromFile(file));
            // index is the page index from the first document, so the saved pages must keep their
            // order.
            question[0] = read._IMG.get(index).getPRSQuestion();
        });
        return question[0];
    }
}
