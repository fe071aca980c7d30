/*
 * Drives a dash-style button: hovering over it or pressing it raises it, and releasing builds the
 * dash-style popup menu, shows it at the button and lowers the button again.
 */
package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class DashStylesMouseListener extends MouseAdapter {

    JButton button = null;
    /**
     * Shared by all instances: true only until the first release on any such button, and passed to
     * showPopuMenu with that release.
     */
    static boolean firstDashStylesPopup = true;

    DashStylesMouseListener(JButton b) {
	this.button = b;
    }

    public void mousePressed(MouseEvent e) {
	Annotation.gItems.raiseON(button);

    }


    public void mouseReleased(MouseEvent e) {
					    // init dash styles
 	Annotation.gItems.setDashStylesPopupMenu();


	Annotation.gItems.showPopuMenu(e,
		     Annotation.gItems.DashStylePopupMenu, button,
		     firstDashStylesPopup);
 	Annotation.gItems.raiseOFF(button);
	firstDashStylesPopup = false;

    }

    public void mouseEntered(MouseEvent e) {
	Annotation.gItems.raiseON(button);
    }


    public void mouseExited(MouseEvent e) {
	Annotation.gItems.raiseOFF(button);
    }

}
