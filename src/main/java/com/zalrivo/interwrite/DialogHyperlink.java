/*
 * A modal dialog that collects a link name and a web address. The constructor builds a two-row
 * grid, sets Constants.interwrite.isAnyModalDialogVisible and then shows the dialog. Because the
 * dialog is modal, show blocks until it is hidden, so the caller can read getAddress and getName
 * as soon as construction returns. OK (the button, or Enter on the address field or on the OK
 * button) checks both fields and hides the dialog only when both are filled. Cancel, Enter on
 * Cancel or closing the window clears the results, and every way out resets the modal flag.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**********************************************************************************
 * The class handle user interface for Hyperlink operations.
 **********************************************************************************/
public class DialogHyperlink extends JDialog implements ActionListener {

    private JButton okBtn, cancelBtn;
    private JLabel addressLabel, linkName, httpTextLabel;
    private JTextField hyperLinkAddress, hyperLinkName;

    private String hyperlink = "";
    private String hypername = "";

    /**
     * Filled from Constants.interwrite.getRes() in the constructor, so it is null until the first
     * dialog is built.
     */
    private static ResourceBundle res = null;
    private static Logger logger = Logger.getLogger(DialogHyperlink.class);

    /*******************************************************************************
     * DialogHyperlink()
     ******************************************************************************/
    public DialogHyperlink(JFrame parent, String title) {

        super(parent);

        /** Affects all the other modeless dialog boxes. **/
        Constants.interwrite.isAnyModalDialogVisible = true;

        /** Reference the standard WindowListener interface. **/
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {

                // Closing from the title bar discards any typed values and disposes of the dialog
                // instead of only hiding it.
                hyperlink = "";
                hypername = "";
                Constants.interwrite.isAnyModalDialogVisible = false;
                DialogHyperlink.this.dispose();
            }
        });

        /** Get Localized state from the resource bundle. **/
        res = Constants.interwrite.getRes();

        logger.info("DialogHyperlink() ... ");

        // Modal, so the show at the end of the constructor blocks until the dialog is hidden.
        setModal(true);

        JPanel grid = new JPanel(new SpringLayout());

        setTitle(title);
        setSize(380, 140);
        setResizable(false);

        // The name label reuses the audio-note name resource key, and registerLocaleChangeListener
        // ties each label and button to its key.
        linkName = new JLabel(res.getString("AudioNoteName"));
        Constants.interwrite.annotation.registerLocaleChangeListener(linkName,
                "AudioNoteName");

        JLabel nameLable = new JLabel("");
        hyperLinkName = new JTextField(40);

        addressLabel = new JLabel(res.getString("Address"));
        Constants.interwrite.annotation.registerLocaleChangeListener(
                addressLabel, "Address");

        // Shown as a fixed prefix, so the user types only the rest of the address;
        // getTextFromDialog adds the same prefix.
        httpTextLabel = new JLabel("http://");

        hyperLinkAddress = new JTextField(40);

        /** Line 1 - name **/
        grid.add(linkName);
        grid.add(nameLable);
        grid.add(hyperLinkName);

        /** Line 2 - Address **/
        grid.add(addressLabel);
        grid.add(httpTextLabel);
        grid.add(hyperLinkAddress);

        okBtn = new JButton(res.getString("OK"));
        okBtn.setSize(80, 21);
        Constants.interwrite.annotation.registerLocaleChangeListener(okBtn,
                "OK", 1);

        okBtn.setActionCommand("OK");
        okBtn.addActionListener(this);

        cancelBtn = new JButton(res.getString("Cancel"));
        cancelBtn.setSize(90, 21);
        Constants.interwrite.annotation.registerLocaleChangeListener(cancelBtn,
                "Cancel", 1);

        cancelBtn.setActionCommand("Cancel");
        cancelBtn.addActionListener(this);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        Container cp = getContentPane();

        // The six components were added row by row, so a 2 by 3 grid places the name label,
        // placeholder and name field, then the address label, prefix and address field.
        SpringUtilities.makeCompactGrid(grid, 2, 3, // rows, cols
                40, 15, // initX, initY
                10, 7); // xPad, yPad

        cp.add(grid, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        setLocationRelativeTo(parent);
        // Only the title-bar close disposes of the dialog; the OK and Cancel paths just hide it.
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        // Enter in the address field or on OK confirms, the same as clicking OK.
        hyperLinkAddress.addKeyListener(okKeyAdapter);
        okBtn.addKeyListener(okKeyAdapter);

        cancelBtn.addKeyListener(cancelKeyAdapter);

        show();
    }

    /** Lets the user confirm with the Enter key. **/
    KeyAdapter okKeyAdapter = new KeyAdapter() {
        int keyCode;

        @Override
        public void keyPressed(KeyEvent evt) {
            keyCode = evt.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER) {
                getTextFromDialog();
            }
        }

    };

    /** Lets the user cancel with the Enter key. **/
    KeyAdapter cancelKeyAdapter = new KeyAdapter() {
        int keyCode;

        @Override
        public void keyPressed(KeyEvent evt) {
            keyCode = evt.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER) {
                clearTextFromDialog();
            }
        }

    };

    /*******************************************************************************
     * hideWindow() - Hides current window
     ******************************************************************************/
    public final void hideWindow() {
        hide();
    }

    /*******************************************************************************
     * showWindow() - Display's current window
     ******************************************************************************/
    public final void showWindow() {
        show();
    }

    /*******************************************************************************
     * clear() - Clear text from address and link name fields.
     ******************************************************************************/
    public final void clear() {
        hyperLinkName.setText("");
        hyperLinkAddress.setText("");

        hyperlink = "";
        hypername = "";
    } // end of clear()

    private void getTextFromDialog() {
        // The prefix is added before the fields are checked.
        hyperlink = "http://" + hyperLinkAddress.getText();
        hypername = hyperLinkName.getText();

        // Both fields blank gets one combined message; otherwise a blank name and then a blank
        // address are reported separately, and the dialog stays open in all three cases. Trimming
        // means input made only of whitespace counts as blank.
        if ((hyperLinkAddress.getText().trim().equals(""))
                && (hypername.trim().equals(""))
                || (hyperLinkAddress.getText().trim() == null)
                && (hypername.trim() == null)
                || (hyperLinkAddress.getText().trim().length() <= 0)
                && (hypername.trim().length() <= 0)) {

            JOptionPane.showMessageDialog(
                    Constants.interwrite.parentComponent,
                    res.getString("HYPERLINK_NAME_INTERNET_WEB_ADDRESS"),
                    res.getString("HYPERLINK_ERROR"),
                    JOptionPane.INFORMATION_MESSAGE);

        } else if ((hypername.trim().equals(""))
                || (hypername.trim() == null)
                || (hypername.trim().length() <= 0)) {

            JOptionPane.showMessageDialog(
                    Constants.interwrite.parentComponent,
                    res.getString("HYPERLINK_NAME"),
                    res.getString("HYPERLINK_ERROR"),
                    JOptionPane.INFORMATION_MESSAGE, null);

        } else if ((hyperLinkAddress.getText().trim().equals(""))
                || (hyperLinkAddress.getText().trim() == null)
                || (hyperLinkAddress.getText().trim().length() <= 0)) {

            JOptionPane.showMessageDialog(
                    Constants.interwrite.parentComponent,
                    res.getString("HYPERLINK_ADDRESS"),
                    res.getString("HYPERLINK_ERROR"),
                    JOptionPane.INFORMATION_MESSAGE, null);

        } else {

            // Only when both fields are filled is the modal flag cleared and the dialog hidden,
            // which releases the blocked show in the constructor.
            Constants.interwrite.isAnyModalDialogVisible = false;
            hide();
        }
    }

    /**
     * Cancel clears the results before hiding, so callers get empty strings from getAddress and
     * getName.
     */
    private void clearTextFromDialog() {
        hyperlink = "";
        hypername = "";

        Constants.interwrite.isAnyModalDialogVisible = false;
        hide();
    }

    public void actionPerformed(ActionEvent ae) {
        String com = ae.getActionCommand();

        if (com.equals("OK")) {

            getTextFromDialog();

        } else if (com.equals("Cancel")) {

            clearTextFromDialog();
        }
    }// end of actionPerformed()

    /*******************************************************************************
     * getAddress()
     ******************************************************************************/
    public final String getAddress() {
        return hyperlink;
    }

    /*******************************************************************************
     * getName()
     ******************************************************************************/
    public final String getName() {
        // This overrides Component.getName(), so it returns the entered link name rather than a
        // component name.
        return hypername;
    }

    /** Listens to the slider. **/
    class SListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // Reads whichever slider fired the event, so one listener can serve several sliders.
            JSlider source = (JSlider) e.getSource();
            int newWidth = (int) (source.getValue());

            if (newWidth == 0) { // Cannot allow the width of the pen to be
                                    // zero.
                newWidth = 1;
            }
            // Any positive slider value is written to the shared static width unchanged.
            Constants.CustomWidth = newWidth;
        }
    }
}
