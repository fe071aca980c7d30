/*
 * Option pane whose dialogs always stay above other windows. It keeps its InterWrite owner and
 * overrides createDialog, so every dialog built from it, such as the about box, is made
 * always-on-top before it is handed back.
 */
package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class provides a new JOptionPane so that any dialog created by this
 * class is set to always on top.
 *
 */
class AlwaysOnTopOptionPane extends JOptionPane {
    /**
     * The enclosing InterWrite instance.
     */
    final InterWrite interWrite;

    /**
     * Creates the option pane for the given InterWrite instance.
     */
    AlwaysOnTopOptionPane(InterWrite owner) {
        super();
        interWrite = owner;
    }

    /**
     * Creates the dialog and keeps it always on top.
     * 
     */
    @Override
    public JDialog createDialog(Component parentComponent, String title)
            throws HeadlessException {
        // Every dialog this pane creates is forced on top after the superclass builds it.
        JDialog dialog = super.createDialog(parentComponent, title);
        // The flag is set before returning, so the caller already holds an on-top dialog when it
        // shows it.
        dialog.setAlwaysOnTop(true);
        return dialog;
    }
}
