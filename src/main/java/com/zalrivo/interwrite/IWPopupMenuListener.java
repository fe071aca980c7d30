/*
 * Tracks whether a popup menu is showing in GeneralItems.isPopupVisible and, whenever a popup
 * closes or is cancelled, hands keyboard focus back to the rich-text pane of
 * Annotation.rtfTextboxJIF. When Constants.LINUX is set and that text box is visible, the global
 * focus owner is first cleared and traversal moved to the pane before it grabs focus.
 */
package com.zalrivo.interwrite;

import java.awt.KeyboardFocusManager;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class IWPopupMenuListener implements PopupMenuListener{
    
    public void popupMenuCanceled(PopupMenuEvent e) {
        GeneralItems.isPopupVisible = false;        
        if (Constants.LINUX && Annotation.rtfTextboxJIF.isVisible()){
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(Annotation.rtfTextboxJIF.rtfTextPane);
        }
        Annotation.rtfTextboxJIF.rtfTextPane.grabFocus();
    }
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        GeneralItems.isPopupVisible = false;
        if (Constants.LINUX && Annotation.rtfTextboxJIF.isVisible()){
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(Annotation.rtfTextboxJIF.rtfTextPane);
        }
        Annotation.rtfTextboxJIF.rtfTextPane.grabFocus();
    }
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
        GeneralItems.isPopupVisible = true;    
    }        
    
}
