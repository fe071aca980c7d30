/*
 * Drives the Preferences dialog of the started program to turn the tablet on and set its password,
 * saves the form, and then reads Workspace.properties from the user folder through a new
 * PreferencesFile to check that both values were written. Each Swing step runs on the event
 * thread. Steps that open a modal dialog are posted with invokeLater so the test thread stays free
 * to poll with TestApp.waitFor; the others use invokeAndWait.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The tablet settings of the Preferences dialog (TabletLayoutForm): enabled with a password and saved, they
 * are in the preferences file the next start reads.
 */
public class TabletLayoutFormTest {

	@Test
	public void theTabletEnableAndPasswordSetInThePreferencesAreKept() throws Exception {
		InterWrite iw = TestApp.start();
		// Starts from disabled, so the checkbox click below turns the tablet on instead of off.
		iw.prefs.setEnableChckBox(false);
		// Posted with invokeLater because the dialog it opens would block a caller that waits for
		// the event to finish.
		SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Preferences")));
		String title = iw.getRes().getString("General");
		assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
		Dialog prefs = TestApp.showingDialog(title);
		Container form = iw.prefs.tabletLayoutForm;
		SwingUtilities.invokeAndWait(() -> {
			((JCheckBox) TestApp.find(form, JCheckBox.class)).doClick();
			// Every password field in the form gets the same text, so a confirmation field, if
			// there is one, matches the password.
			for (Component c : passwordFields(form)) {
				((JPasswordField) c).setText("tablet22");
			}
		});
		SwingUtilities.invokeLater(() -> TestApp.button(form, iw.getRes().getString("SAVE_UPDATE_SETTINGS")).doClick());
		String saved = iw.getRes().getString("Message_");
		assertTrue("the form confirms the save", TestApp.waitFor(() -> TestApp.showingDialog(saved) != null, 10000));
		Dialog message = TestApp.showingDialog(saved);
		// Setting the option pane's value closes its dialog the same way pressing OK does.
		SwingUtilities.invokeAndWait(() -> ((JOptionPane) TestApp.find(message, JOptionPane.class)).setValue(JOptionPane.OK_OPTION));
		assertTrue(TestApp.waitFor(() -> !message.isShowing(), 10000));
		SwingUtilities.invokeAndWait(() -> prefs.setVisible(false));

		// the next start reads Workspace.properties from the user folder
		PreferencesFile next = new PreferencesFile("Workspace.properties", InterWrite.getUserInterWriteDir());
		// The defaults, 0 and "NO_PASSWORD", make a missing entry fail the check instead of
		// throwing.
		assertEquals(1, next.getInt("ENABLE_TABLET", 0));
		assertEquals("tablet22", next.getString("PASSWORD", "NO_PASSWORD"));
	}

	/**
	 * Collects all password fields depth first through nested containers; the children of a
	 * password field itself are not searched.
	 */
	private static java.util.List<Component> passwordFields(Container c) {
		java.util.List<Component> found = new java.util.ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JPasswordField) {
				found.add(child);
			} else if (child instanceof Container) {
				found.addAll(passwordFields((Container) child));
			}
		}
		return found;
	}
}
