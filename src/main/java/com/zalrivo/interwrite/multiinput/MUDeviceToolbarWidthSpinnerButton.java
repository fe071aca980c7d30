package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.LocalizedAbstractAction;

/**
 * The line width spinner of the MUDeviceToolbar; it shows the width as its text.
 */
public class MUDeviceToolbarWidthSpinnerButton extends MUDeviceToolbarSpinnerJButton {

    public MUDeviceToolbarWidthSpinnerButton(LocalizedAbstractAction action) {
        super(action);
    }
}
