package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * MouseListener designed for width buttons
 */
class WidthMouseListener extends MouseAdapter {
    JButton button = null; //this is the only button for which this listener is constructed
    /**
     * Static, so only the very first width popup shown through any width button gets true.
     */
    static boolean firstWidthPopup = true;

    /**
     * Mouse Listener 
     *              
     * @param button JButton
     * 
     */
    WidthMouseListener(JButton button) {
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Annotation.gItems.raiseON(button); // Calculate and set button position correctly
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        JButton b = (JButton) e.getSource();

        //set the toolNum BEFORE calling setWidthPopupMenu
        if (b.getName().equals("pen1Width")) {
            Annotation.gItems.toolNum = 0;
        } else
            if (b.getName().equals("shapeWidth")) {
                Annotation.gItems.toolNum = 8;
            } else
                if (b.getName().equals("mcpInnerWidth")) {
                    // The inner and outer width buttons share the pen, and this flag tells
                    // setWidthPopupMenu which width is being edited.
                    Annotation.gItems.mcPenOuterWidth = false;
                    Annotation.gItems.toolNum = 6;
                } else
                    if (b.getName().equals("mcpWidth")) {
                        Annotation.gItems.mcPenOuterWidth = true;
                        Annotation.gItems.toolNum = 7;
                    } else
                        if (b.getName().equals("lineWidth")) {
                            Annotation.gItems.toolNum = 5;
                        } else
                            if (b.getName().equals("hilighterWidth")) {
                                Annotation.gItems.toolNum = 4;
                            }

        /* Do the following for all tools each time you create the menu */
        Annotation.gItems.setWidthPopupMenu();
        // The popup is anchored to the button this listener was built for, not to the event
        // source.
        Annotation.gItems.showPopuMenu(e, Annotation.gItems.widthPopupMenu, button, firstWidthPopup);
        firstWidthPopup = false;
        Annotation.gItems.raiseOFF(button);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        Annotation.gItems.raiseON(button);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Annotation.gItems.raiseOFF(button);
    }
}
