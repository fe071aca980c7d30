/*
 * Mouse handler for a line-ends toolbar button that delegates all its work to Annotation.gItems.
 * Entering or pressing raises the button, and exiting lowers it. Releasing builds the line-ends
 * popup menu, shows it at the button and lowers the button again.
 */
package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

	class LineEndsMouseListener extends MouseAdapter {
	      JButton button = null;
	      /**
	       * Shared by every instance; it is true only until the first release, and that call
	       * passes it to showPopuMenu.
	       */
	      static boolean firstLineEndsPopup = true;

	      LineEndsMouseListener(JButton button) {
	          this.button = button;
	      }
	      public void mousePressed(MouseEvent e) {
	          Annotation.gItems.raiseON(button);

	      }
	      public void mouseReleased(MouseEvent e) {
	          Annotation.gItems.setLineEndsPopupMenu();
	          
	          Annotation.gItems.showPopuMenu(e, Annotation.gItems.LineEndsPopupMenu, button, firstLineEndsPopup);
	          
	          Annotation.gItems.raiseOFF(button);
	          firstLineEndsPopup = false;
	      }

	      public void mouseEntered(MouseEvent e) {
	          Annotation.gItems.raiseON(button);

	      }
	      public void mouseExited(MouseEvent e) {
	          Annotation.gItems.raiseOFF(button);

	      }
	  }
