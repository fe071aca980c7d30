/*
 * Shows debug output either in a non-editable text area in its own dialog (type 1) or on standard
 * output (any other type). Every write method returns at once unless Constants.DEBUG is true. The
 * type set in the constructor decides each branch, and the dialog is only built for type 1, so the
 * show, hide and reset methods do nothing otherwise. writeInt and writeChar keep separate counters
 * and start a new line after every ten values.
 */
package com.zalrivo.interwrite;

import java.awt.TextArea;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * This class is used in debugging the InterWrite software. Objects of type 1 create a separate
 * Window and display debugging messages there; other types print to stdout. Make
 * DEBUG=false in Constants.java to disable the output.
 */
public class MsgWindow {
	private JDialog d;

	private TextArea messagearea;

	private int type;

	/**
	 * Counts of values written since the last line break by writeInt and writeChar; each wraps
	 * back to 0 at 10.
	 */
	private int num_ints, num_chars;

	/**
	 * Supplies the localized prefix placed before the title of the type 1 dialog.
	 */
	private static ResourceBundle res = ResourceBundle
			.getBundle("com.zalrivo.resources.localeBundles.RES");

	private static final Logger logger = Logger.getLogger(MsgWindow.class);

	public MsgWindow(String title, int type) {
		this.type = type;

		if (type == 1) {
			d = new JDialog();
			messagearea = new TextArea(10, 400);
			messagearea.setEditable(false);
			d.getContentPane().add("Center", messagearea);
			d.setTitle(res.getString("Message_") + title);
			d.setBounds(25, 700, 300, 300);
			d.pack();
		}

		num_chars = 0;

		logger.debug("MsgWindow(): Done!");
	}

	/**
	 * Leaves type at 0 and the dialog and text area null, so every method takes the
	 * standard-output or do-nothing branch; MsgFile relies on this constructor.
	 */
	public MsgWindow() {}

	public final void hideWindow() {
		logger.debug("hideWindow(): Done!");

		if (type == 1)
			d.hide();
	}

	public final void resetB() {
		logger.debug("resetB(): Done!");

		if (type == 1)
			d.setBounds(1000, 1080, 10, 10);	
	}

	public final void showWindow() {
		if (type == 1)	d.show();
	}

	public void writeMessage(String s) {
		if (!Constants.DEBUG) {
			return;
		}

		if (type == 1)	messagearea.append(s + "\n");
		else
			System.out.print(s + "\n");
	}

	public final void writeInt(int i) {
		if (!Constants.DEBUG) {
			return;
		}

		if (type == 1)	messagearea.append(String.valueOf(i) + " ");
		else
			System.out.print(String.valueOf(i) + " ");

		this.num_ints += 1;

		// Example: the tenth call writes its value, then a newline, and resets the counter, so
		// ints appear in rows of ten.
		if (num_ints == 10) {
			num_ints = 0;

			if (type == 1)	messagearea.append("\n");
			else
				System.out.print("\n");
		}
	}

	public final void writeChar(char c) {
		if (!Constants.DEBUG) {
			return;
		}

		if (type == 1)	messagearea.append(String.valueOf(c) + " ");
		else
			System.out.print(String.valueOf(c) + " ");

		this.num_chars += 1;

		if (num_chars == 10) {
			num_chars = 0;

			if (type == 1)	messagearea.append("\n");
			else
				System.out.print("\n");
		}
	}
}
