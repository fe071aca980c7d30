/*
 * A toggle button for the device toolbar, built from a localized action, fixed to a small square
 * size, and able to start selected. Its label is re-read when the language changes, but only if
 * the action carries a resource key.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.LocalizedAbstractAction;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Tool (select, pen, eraser) button of the MUDeviceToolbar, styled like MUDeviceToolbarJButton.
 */
public class MUDeviceToolbarJToggleButton extends JToggleButton {

    /** Resource key. */
    private String resourceKey = "";

    public MUDeviceToolbarJToggleButton(LocalizedAbstractAction action) {
        this(action, false);
    }

    /**
     * setSelected runs after super(action), so the initial state given here is the one the button
     * shows at first.
     */
    public MUDeviceToolbarJToggleButton(LocalizedAbstractAction action, boolean selected) {
        super(action);
        setSelected(selected);

        // Without a "ResourceKey" value on the action, the field stays empty and init() registers
        // no locale listener.
        if (action.getValue("ResourceKey") != null) {
            resourceKey = (String) action.getValue("ResourceKey");
        }

        // init() must run after resourceKey is read, because it decides from that field whether to
        // register for language changes.
        init();
    }

    private void init() {
        setMargin(new Insets(2, 2, 2, 2));

        setMinimumSize(new Dimension(16, 16));
        setPreferredSize(new Dimension(24, 24));
        setMaximumSize(new Dimension(32, 32));
        setRolloverEnabled(false);
        setFocusable(false);

        // Only when Constants.MAC is set does this one component take Metal's look and feel;
        // elsewhere the current look and feel stays.
        if (Constants.MAC) {
            Utilities.updateComponentLookAndFeel(new MetalLookAndFeel(), this);
        }

        if (resourceKey != null && !resourceKey.equals("")) {
            LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(this, resourceKey, 2);
        }
    }
}
