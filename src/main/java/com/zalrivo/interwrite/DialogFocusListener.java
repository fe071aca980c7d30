package com.zalrivo.interwrite;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Gaining focus hides any visible annotation popup menu, so it does not stay open over the dialog.
 */
class DialogFocusListener extends FocusAdapter {

    @Override
	public void focusGained(FocusEvent fe) {
        // Hide the current popup menu if it is showing.
        if (Annotation.gItems.currentPopup != null
                && Annotation.gItems.currentPopup.isVisible())
            Annotation.gItems.currentPopup.setVisible(false);

    }// end of focusGained() method

}// end of DialogFocusListener class
