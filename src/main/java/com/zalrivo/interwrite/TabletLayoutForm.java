/*
 * Builds a fixed-coordinate Swing panel for switching tablet access on or off and entering a
 * tablet password, which is then checked and stored in the shared Preferences object. The
 * constructor takes the resource bundle and preferences from Constants.interwrite before building
 * anything, because every label and starting value comes from them. The checkbox listener writes
 * the enable flag to preferences at once. The password is written only by the save button after
 * validateFields passes, or by validateOnClose after the user confirms. The static helpers read
 * static field references, so they always act on the most recently built form.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Tablet Layout Form is used for Tablet Application Management.
 * Tablet Authentication, Name and IP Address Management done from this class.
 */

public class TabletLayoutForm extends JPanel {
    private static Logger logger = Logger.getLogger(OptionPanelForm.class);
    private static ResourceBundle res = null;
    private static Preferences prefs = null;

    private JPanel parentTabletLayout;
    private JCheckBox enableCheckbox;
    private JLabel ipAddress;
    private JLabel hostName;
    private JLabel password;
    private JLabel confirmPassword;
    private JLabel ipAddressValue;

    /**
     * These static references are replaced each time a form is constructed, so the static helpers
     * below see only the latest instance's widgets.
     */
    private static JLabel hostNameValue;
    private static JPasswordField passwordValue;
    private static JPasswordField confirmPasswordValue;
    private static JButton jButton;
    private static JPanel enablePanel;
    private static JPanel authenticationPanel;

    public TabletLayoutForm() {
        // res and prefs must be set before initTabletLayoutComponents runs, since it reads both
        // for labels, the checkbox state and the stored password.
        res = Constants.interwrite.getRes();
        prefs = Constants.interwrite.prefs;
        initTabletLayoutComponents();
    }

    private void initTabletLayoutComponents() {
        //Creating main Components
        parentTabletLayout = new JPanel();
        // With a null layout nothing is sized automatically, so every component below needs its
        // own setBounds call or it stays at zero size.
        setLayout(null);
        parentTabletLayout.setBorder(new TitledBorder(res.getString("TABLET_LAYOUT_BORDER")));
        parentTabletLayout.setLayout(null);

        enablePanel = new JPanel();
        enablePanel.setLayout(null);
        enablePanel.setBorder(new TitledBorder(res.getString("TABLET_ENABLE_DISABLE")));
        parentTabletLayout.add(enablePanel);
        enablePanel.setBounds(100, 35, 400, 70);

        enableCheckbox = new JCheckBox(res.getString("ALLOW_TABLET"));
        enablePanel.add(enableCheckbox);
        enableCheckbox.setBounds(10, 20, 150, 40);

        // Only a stored value of exactly 1 selects the checkbox; any other value leaves it
        // cleared.
        if (prefs.getEnableChckBox() == 1) {
            enableCheckbox.setSelected(true);
        } else {
            enableCheckbox.setSelected(false);
        }

        enableCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                enableAuthenticationPanel((JCheckBox) ae.getSource());
            }
        });

        authenticationPanel = new JPanel();
        authenticationPanel.setLayout(null);
        authenticationPanel.setBorder(new TitledBorder(res.getString("TABLET_AUTHENTICATION")));
        parentTabletLayout.add(authenticationPanel);
        authenticationPanel.setBounds(100, 120, 400, 200);

        ipAddress = new JLabel(res.getString("IP_ADDRESS"));
        authenticationPanel.add(ipAddress);
        ipAddress.setBounds(20, 20, 160, 40);

        hostName = new JLabel(res.getString("HOST_NAME"));
        authenticationPanel.add(hostName);
        hostName.setBounds(20, 50, 160, 40);

        password = new JLabel(res.getString("PASSWORD"));
        authenticationPanel.add(password);
        password.setBounds(20, 80, 160, 40);

        confirmPassword = new JLabel(res.getString("CONFIRM_PASSWORD"));
        authenticationPanel.add(confirmPassword);
        confirmPassword.setBounds(20, 110, 160, 40);

        ipAddressValue = new JLabel();
        // The concatenation with an empty string turns whatever getNetworkParams returns into
        // text, so a null result shows as "null".
        ipAddressValue.setText("" + TabletUtility.getNetworkParams(1));
        authenticationPanel.add(ipAddressValue);
        ipAddressValue.setBounds(200, 20, 160, 40);

        hostNameValue = new JLabel();
        hostNameValue.setText("" + TabletUtility.getNetworkParams(2));
        // The tooltip repeats the value so the whole text can be read even when it is wider than
        // the 160-pixel label.
        hostNameValue.setToolTipText("" + TabletUtility.getNetworkParams(2));
        authenticationPanel.add(hostNameValue);
        hostNameValue.setBounds(200, 55, 160, 25);

        passwordValue = new JPasswordField();
        // A stored password equal to NO_PASSWORD, compared without regard to case, is shown as
        // empty fields instead of being displayed.
        if (prefs.getPassword().equalsIgnoreCase("NO_PASSWORD")) {
            passwordValue.setText("");
        } else {
            passwordValue.setText(prefs.getPassword());
        }
        authenticationPanel.add(passwordValue);
        passwordValue.setBounds(200, 85, 160, 25);

        confirmPasswordValue = new JPasswordField();
        if (prefs.getPassword().equalsIgnoreCase("NO_PASSWORD")) {
            confirmPasswordValue.setText("");
        } else {
            confirmPasswordValue.setText(prefs.getPassword());
        }
        authenticationPanel.add(confirmPasswordValue);
        confirmPasswordValue.setBounds(200, 115, 160, 25);

        jButton = new JButton(res.getString("SAVE_UPDATE_SETTINGS"));
        authenticationPanel.add(jButton);
        jButton.setBounds(200, 150, 160, 25);

        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                saveSettings();
            }
        });

        add(parentTabletLayout);
        parentTabletLayout.setBounds(15, 15, 605, 400);
        // Running this once after building makes the panel's first visibility match the restored
        // checkbox, and it also writes that state back to preferences.
        enableAuthenticationPanel(enableCheckbox);

        // Because of the null layout, the preferred size is the furthest right and bottom edge of
        // any child. The only child added here sits at 15,15 with size 605x400, which gives
        // 620x415 before the right and bottom insets are added.
        Dimension prefSize = new Dimension(); //Layout the components based on Coordinates
        for (int i = 0; i < getComponentCount(); i++) {
            Rectangle bounds = this.getComponent(i).getBounds();
            prefSize.width = Math.max(bounds.x + bounds.width, prefSize.width);
            prefSize.height = Math.max(bounds.y + bounds.height, prefSize.height);
        }
        Insets insets = getInsets();
        prefSize.width += insets.right;
        prefSize.height += insets.bottom;
        setMinimumSize(prefSize);
        setPreferredSize(prefSize);

        logger.debug("initTabletLayoutComponents :The tablet layout component created successfully");
    }

    /**
     * Shows or hides the authentication panel and stores the checkbox state
     */
    private static void enableAuthenticationPanel(JCheckBox checkbox) {
        // A null checkbox is handled like a cleared one: the panel is hidden and the flag is
        // stored as false.
        if (checkbox != null && checkbox.isSelected()) {
            authenticationPanel.setVisible(true);
            prefs.setEnableChckBox(true);
        } else {
            authenticationPanel.setVisible(false);
            prefs.setEnableChckBox(false);
        }
    }

    /**
     * Checks the password fields on close and asks whether to keep a changed password
     */
    public void validateOnClose() {
        // psdChecker becomes true when either field is empty, and is reset to false if preferences
        // already hold a non-empty password. For example, empty fields with an empty stored
        // password leave it true.
        boolean psdChecker = false;

        if (passwordValue == null || passwordValue.getText().length() <= 0) {
            psdChecker = true;
        }

        if (confirmPasswordValue == null || confirmPasswordValue.getText().length() <= 0) {
            psdChecker = true;
        }

        if (prefs != null && prefs.getPassword() != null && prefs.getPassword().length() > 0 && !prefs.getPassword().equalsIgnoreCase("")) {
            psdChecker = false;
        }

        // Only the stored enable flag is cleared here; the checkbox itself stays selected on
        // screen.
        if (psdChecker && enableCheckbox != null && enableCheckbox.isSelected()) {
            prefs.setEnableChckBox(false);
        }

        // A close prompt appears only for an entry that is not all spaces, is 6 to 20 characters
        // long, matches the confirm field and differs from the stored password.
        if (passwordValue != null && passwordValue.getText().length() > 0 && !pwdContainsAllSpaces()) {
            if (passwordValue.getText().length() >= 6 && passwordValue.getText().length() <= 20) {
                if (passwordValue.getText().equals(confirmPasswordValue.getText()) && !passwordValue.getText().equals(prefs.getPassword())) {
                    showConfirmOnClose();
                }
            }
        }
    }

    /**
     * show the confirmation dialog, whether password changed or not changed
     */
    private void showConfirmOnClose() {
        String[] options = new String[] {ValueOf.res.getString("Yes"), ValueOf.res.getString("No")};
        int value = JOptionPane.showOptionDialog(Constants.interwrite.prefs.prefDialog,
                ValueOf.res.getString("PASSWORD_CONFIRMATION_MSG"),
                ValueOf.res.getString("PASSWORD_CHANGED"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE, null,
                options, options[0]);
        // Index 0 is the Yes option. No, or closing the dialog (which returns -1), falls to the
        // default case and leaves the stored password unchanged.
        switch (value) {
            case 0:
                prefs.setPassword(passwordValue.getText());
                break;
            default:
                break;
        }
    }

    /**
     * Save the preferences.
     */
    private void saveSettings() {
        if (!validateFields()) {
            return;
        }

        // Only the password is written here; the enable flag was already stored by the checkbox
        // listener.
        prefs.setPassword(passwordValue.getText());

        JOptionPane.showMessageDialog(this, res.getString("SETTINGS_SAVED_SUCCESSFULLY"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * validate the confirm password and password fields
     */
    private boolean validateFields() {

        // Checks run in this order and stop at the first failure. An empty password has length 0,
        // below 6, so it gets the bounds message here.
        if (passwordValue == null || passwordValue.getText().length() < 6 || passwordValue.getText().length() > 20) {
            JOptionPane.showMessageDialog(this, res.getString("PASSWORD_BOUNDS"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (passwordValue == null || passwordValue.getText().length() <= 0) {
            JOptionPane.showMessageDialog(this, res.getString("ENTER_PASSWORD"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Six spaces pass the length check but are rejected here, and both fields are cleared. A
        // password that mixes spaces with other characters, such as "ab cdef", is accepted.
        if (passwordValue != null && passwordValue.getText().length() > 0 && passwordValue.getText().contains(" ") && pwdContainsAllSpaces()) {
            JOptionPane.showMessageDialog(this, res.getString("PASSWORD_WITHOUT_SPACE"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
            clearPasswordFields();
            return false;
        }

        if (confirmPasswordValue == null || confirmPasswordValue.getText().length() <= 0) {
            JOptionPane.showMessageDialog(this, res.getString("ENTER_CONFIRM_PASSWORD"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // For example, "secret1" against "secret2" shows the mismatch message and clears both
        // fields, so the user must type both again.
        if (passwordValue == null || !passwordValue.getText().equals(confirmPasswordValue.getText())) {
            JOptionPane.showMessageDialog(this, res.getString("PASSWORD_NOT_MATCHED"), res.getString("Message_"), JOptionPane.INFORMATION_MESSAGE);
            clearPasswordFields();
            return false;
        }
        return true;
    }

    /**
     * remove the password fields
     */
    private static void clearPasswordFields() {
        // Static, so it clears the fields of the most recently constructed form.
        passwordValue.setText("");
        confirmPasswordValue.setText("");
    }

    /**
     * returns true if the password field contains only empty spaces
     */
    private static boolean pwdContainsAllSpaces() {
        // Only the plain space character is counted, so tabs make the result false. An empty
        // string returns true because 0 equals its length 0. For example, "   " gives 3 of 3
        // (true) and " a " gives 2 of 3 (false).
        int count = 0;
        boolean pwdCheck;
        String enterPwd = passwordValue.getText();
        for (int pwdIndex = 0; pwdIndex < enterPwd.length(); pwdIndex++) {
            if (enterPwd.charAt(pwdIndex) == ' ') {
                count++;
            }
        }
        if (count == enterPwd.length()) {
            pwdCheck = true;
        } else {
            pwdCheck = false;
        }
        return pwdCheck;
    }
}
