/*
 * A width spinner that differs from its superclass only in having no margin; the up/down press
 * handling is inherited unchanged.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.LocalizedAbstractAction;

import java.awt.Insets;

/**
 * The line width spinner of the MUDeviceToolbar; it shows the width as its text.
 */
public class MUDeviceToolbarWidthSpinnerButton extends MUDeviceToolbarSpinnerJButton {

    /**
     * The margin is set after super(action), so it replaces any margin the superclass constructors
     * applied.
     */
    public MUDeviceToolbarWidthSpinnerButton(LocalizedAbstractAction action) {
        super(action);
        // no margin, so the width digit fits beside the icon
        setMargin(new Insets(0, 0, 0, 0));
    }
}
