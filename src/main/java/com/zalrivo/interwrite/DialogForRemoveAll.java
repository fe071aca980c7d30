/*
 * Asks the user to confirm removing all entries of the preferences' ctp component. The object
 * wraps a JDialog that initComponents fills with absolutely placed Yes and No buttons and two
 * message labels. showRemoveAllDialogBox places the dialog over the preferences dialog and shows
 * it. actionPerformed hides it and calls removeAll only for Yes.
 */
package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

class DialogForRemoveAll implements ActionListener {

    JButton ok = null;
    JButton cancel = null;

    JLabel msg1 = null;
    JLabel msg2 = null;

    JPanel panel = null;

    JDialog dialog = null;

    private static final Logger logger = Logger
            .getLogger(DialogForRemoveAll.class);

    ValueOf value = new ValueOf();

    public DialogForRemoveAll(JDialog parent, String strTitle, boolean modal) {
        // The title argument is a resource key, looked up in ValueOf.res rather than shown as
        // given.
        dialog = new JDialog(parent, ValueOf.res.getString(strTitle),
                modal);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.setVisible(false);
            }

        });
        initComponents();
    }// end of DialogForRemoveAll() constructor

    public void initComponents() {

        panel = new JPanel();

        ok = new JButton(ValueOf.res.getString("Yes"));
        cancel = new JButton(ValueOf.res.getString("No"));

        msg1 = new JLabel(ValueOf.res.getString("ARE_YOU_SURE"));
        msg2 = new JLabel(ValueOf.res.getString("CAN_NOT_UNDONE"));

        // With a null layout, each component needs the explicit location and size set below.
        panel.setLayout(null);

        ok.setLocation(10, 60);
        ok.setSize(new Dimension(70, 25));
        ok.setActionCommand("Yes");

        cancel.setLocation(100, 60);
        cancel.setSize(new Dimension(70, 25));
        // Any command other than "Yes", this one included, simply hides the dialog.
        cancel.setActionCommand("Cancel");

        msg1.setSize(new Dimension(200, 30));
        msg1.setLocation(10, 10);

        msg2.setSize(new Dimension(200, 30));
        msg2.setLocation(10, 25);

        panel.add(ok);
        panel.add(cancel);
        panel.add(msg1);
        panel.add(msg2);

        ok.addActionListener(this);
        cancel.addActionListener(this);

        dialog.add(panel);

        dialog.setSize(220, 130);

        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        dialog.setResizable(false);

        logger.debug("initComponents(): Done!");
    }// end of initComponents() method

    public void showRemoveAllDialogBox() {
        int x = 0;
        int y = 0;
        JDialog parent = Constants.interwrite.prefs.prefDialog;
        // Offsets the dialog a third of the way into the preferences dialog; for a parent at (100,
        // 50) sized 600x450 it lands at (300, 200).
        x = parent.getX() + parent.getWidth() / 3;
        y = parent.getY() + parent.getHeight() / 3;
        // Kept always on top, above the preferences dialog as well.
        dialog.setAlwaysOnTop(true);
        dialog.setLocation(x, y);
        dialog.setVisible(true);

    }// end of showRemoveAllDialogBox() method

    public void actionPerformed(ActionEvent ae) {
        String btnId = ae.getActionCommand();

        if (btnId.equals("Yes")) {
            // The dialog is hidden before removeAll runs.
            dialog.setVisible(false);
            Constants.interwrite.prefs.ctp.removeAll();
        } else {
            dialog.setVisible(false);
        }
    }// end of actionPerformed() method

}// end of DialogForRemoveAll class
