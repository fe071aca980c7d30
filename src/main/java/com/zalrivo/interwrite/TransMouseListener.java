package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Defines transparency ( mouse listener class in the popup menu ).
 */
class TransMouseListener extends MouseAdapter {
	JButton button = null;
	
	/**
	 * Shared by all instances: true only for the first release on any transparency button, then
	 * false from then on.
	 */
	static boolean firstTransPopup = true;

	TransMouseListener(JButton aButton) {
		button = aButton;
	}

	public void mousePressed(MouseEvent e) {
		Annotation.gItems.raiseON(button);
	}

	public void mouseReleased(MouseEvent e) {
		
		// The source's name selects the tool. An unmatched name keeps the previous transToolNum
		// but still shows the popup, and a null name throws. pen1Trans and lineTrans leave
		// transCase as it was.
		JButton nip = (JButton) e.getSource();
		if (nip.getName().equals("pen1Trans")) {

			Annotation.gItems.transToolNum = 0;

		} else if (nip.getName().equals("shapeBorderTrans")) { // for shape
			// border
			Annotation.gItems.transToolNum = 8;
			GeneralItems.transCase = 0;
		} else if (nip.getName().equals("shapeFillTrans")) { // for shape
			// fill
			Annotation.gItems.transToolNum = 9;
			GeneralItems.transCase = 1;
		} else if (nip.getName().equals("mcpInnerTrans")) { // for math copy
			// paste inner
			GeneralItems.transCase = 1;
			Annotation.gItems.transToolNum = 6;
		} else if (nip.getName().equals("mcpTrans")) { // for math copy
			// paste outer

			Annotation.gItems.transToolNum = 7;
			GeneralItems.transCase = 0;
		} else if (nip.getName().equals("lineTrans")) { // for line
			Annotation.gItems.transToolNum = 5;
		} else if (nip.getName().equals("hilighterTrans")) {
			Annotation.gItems.transToolNum = 4;

			if ( (Constants.currentTool == 99) ||
				(IWSelect.isHiliterPolylineEntitiesOnlySelected())) {
				
				// it is true, if nip is clicked without the
				// selection of hilighter.
				GeneralItems.transCase = 0;
				
			} else {
				// it is false, if nip is clicked with the
				// selection of hilighter.
				GeneralItems.transCase = 1;
			}
		}

		// Runs only after transToolNum and transCase have been set for this button.
		Annotation.gItems.setTransparencyPopupMenu();
		Annotation.gItems.showPopuMenu(e, Annotation.gItems.transPopupMenu, button, firstTransPopup);
		Annotation.gItems.raiseOFF(button);
		firstTransPopup = false;
	}

	public void mouseEntered(MouseEvent e) {
		Annotation.gItems.raiseON(button);
	}

	public void mouseExited(MouseEvent e) {
		Annotation.gItems.raiseOFF(button);
	}
}
