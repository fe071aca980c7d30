package com.zalrivo.interwrite;
import com.zalrivo.interwrite.handwritingrecognition.ObnotiaEquationEditor;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class Annotation	extends	DocumentView	implements	MouseListener, MouseMotionListener, FocusListener
{
	ActionListener listener ;

	Cursor MoveCursor = Constants.MOVE_CURSOR;
	public static Cursor handCursor = Constants.HAND_CURSOR;
	public static Cursor waitCursor = Constants.WAIT_CURSOR;
	private Robot robot;
	/**
	 * Resize direction code from the last mouse move; 0 means none.
	 */
	private int sizeEntity;

	private final Point SCROLLOFFSET = new Point();

	public boolean allowEntityResize;

	public static PropertiesBar pbar = null;

	public static GeneralItems gItems = null;

	public static RightClickSettingsDialog rightClickSettingsDialog = null;

	Rectangle topBR = new Rectangle();
	Rectangle topLeft = new Rectangle();
	Rectangle topRight = new Rectangle();
	Rectangle leftBR = new Rectangle();
	Rectangle rightBR = new Rectangle();
	Rectangle bottomBR = new Rectangle();
	Rectangle bottomLeft = new Rectangle();
	Rectangle bottomRight = new Rectangle();
	Rectangle eqnImgRect_bottomLeft = new Rectangle();

	private static Logger logger = Logger.getLogger(Annotation.class);
	/**
	 * Editor for RTF text entities.
	 */
	public static RTFTextbox rtfTextboxJIF = null;

	/**
	 * object for handling text objects.
	 */
	public static IWText iwText = null;

	/**
	 * True when the last single click hit selected text; it blocks opening the text editor on a
	 * double click.
	 */
	private boolean inActionBR = false;
	public boolean textEdit = false;
	Point mousePos = new Point(0, 0);

	/**
	 * Returns true only when layers exist, at least one layer is visible and the current layer is
	 * visible. With no layers created it returns false without a dialog.
	 */
	public boolean checkForCurrentLayerVisibility()
	{
		if(drawingSlate.currentImage.isLayerCreated) {
			IWLayer currentLayer = (IWLayer) drawingSlate.currentImage.layerList.get(drawingSlate.currentImage.currentLayer);
			if(!drawingSlate.currentImage.isAnyLayerVisible())
			{
				(Constants.interwrite).isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,Constants.interwrite.getRes().getString("DRAWING_LAYER_WARNING"),Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),JOptionPane.WARNING_MESSAGE);
				Constants.interwrite.isAnyModalDialogVisible = false;
				return false;
			}
			if(!currentLayer.isVisible)
			{
				(Constants.interwrite).isAnyModalDialogVisible = true;
				JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,Constants.interwrite.getRes().getString("CURRENT_LAYER_WARNING"),Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),JOptionPane.WARNING_MESSAGE);
				(Constants.interwrite).isAnyModalDialogVisible = false;
				return false;
			}


			return true;
		}
		return false;
	}

	/**
	 * to disable the visible tool option panels on the property bar
	 */

	public static void disableEnabledPanels()
	{

		// Needs gItems to be set. Only hides panels; it never shows one.
		if(gItems.GenShapePanel.isVisible())
		{
			gItems.GenShapePanel.setVisible(false);

		}

		if(gItems.StamperPanel.isVisible())
		{
			gItems.StamperPanel.setVisible(false);

		}

		if(gItems.GenPen1Panel.isVisible())
		{
			gItems.GenPen1Panel.setVisible(false);

		}

		if(gItems.GenLinePanel.isVisible())
		{
			gItems.GenLinePanel.setVisible(false);

		}

		if(gItems.GenHltrPenPanel.isVisible())
		{
			gItems.GenHltrPenPanel.setVisible(false);

		}
		if(gItems.MCPanel.isVisible())
		{
			gItems.MCPanel.setVisible(false);

		}

		if(gItems.fontPanel.isVisible())
		{
			gItems.fontPanel.setVisible(false);
		} 

	}

	/**
	 * Clears propertiesDialogEnabled first so it stays false when no predicate matches. The first
	 * matching "only selected" check wins. Needs gItems and rightClickSettingsDialog to be set.
	 */
	public static void updatePropertyBar() {

		rightClickSettingsDialog.propertiesDialogEnabled = false;

		if (IWSelect.isShapeEntitiesOnlySelected()) {

			if (!gItems.GenShapePanel.isVisible()) {
				gItems.enableShapePanel();
			}
			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralShape");
		}

		else if (IWSelect.isPen1PolylineEntitiesOnlySelected()) {

			if (!gItems.GenPen1Panel.isVisible()) {
				gItems.enablePen1Panel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralPen1");
		}

		else if (IWSelect.isLinePolylineEntitiesOnlySelected()) {

			if (!gItems.GenLinePanel.isVisible()) {
				gItems.enableLinePanel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralLinePen");
		}

		else if (IWSelect.isHiliterEntitiesOnlySelected()) {

			if (!gItems.GenHltrPenPanel.isVisible()) {
				gItems.enableHltrPenPanel();
			}
			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GeneralHltrPen");
		}

		else if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {

			if (!gItems.MCPanel.isVisible()) {
				gItems.enableMultiColorPanel();
			}

			rightClickSettingsDialog.propertiesDialogEnabled = true;

			rightClickSettingsDialog.addCurrentPropertiesPanel ("GenMCPen");
		}

		else if(rightClickSettingsDialog.rightClickPropertiesFrame.isVisible()) {

			rightClickSettingsDialog.rightClickPropertiesFrame.setVisible(false);
			rightClickSettingsDialog.propertiesDialogEnabled = false;

		}

		Annotation.logger.debug("updatePropertyBar(): Done!");

	}



	public void mouseEntered(MouseEvent e) {

		if (!Constants.interwrite.firstClick) {

			if(!gItems.isPopupVisible)
			{
				// Before the first click, a left click is synthesized at the current pointer
				// position, unless a popup is open.
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
			}
		}

		if (!Constants.interwrite.isSlideSorterShowing()) {
			Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
		}
		Toolkit.getDefaultToolkit().sync();

		if(!textEdit)
		{
			// Focus is not moved while editing text, while a popup or modal dialog is shown, or on
			// Mac with tool 103.
			if (!gItems.isPopupVisible && !(Constants.MAC && Constants.currentTool==103) && !Constants.interwrite.isAnyModalDialogVisible)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(Constants.interwrite.currentWindow);
			}
		}

		if (!Constants.OS_VERSION_IS_10_4)
		{
			Constants.interwrite.currentWindow.addFocusListener((FocusListener) listener);
		}
	}

	public void mouseExited(MouseEvent e) {

		Constants.interwrite.changeCursor(InterWrite.defaultCursor);

		Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Maps a point from drawingSlate to the deepest content-pane component and sends it a copy of
	 * the event. Returns true only when such a component exists. A negative y means the point lies
	 * above the content pane, and nothing is dispatched. The repaint happens either way.
	 */
	private boolean redispatchMouseEvent(MouseEvent e, boolean repaint) {

		boolean inSlide = false;

		Point glassPanePoint = e.getPoint();

		Container container = getContentPane();
		Point containerPoint = SwingUtilities.convertPoint(drawingSlate,
				glassPanePoint, getContentPane());

		if (containerPoint.y < 0) { // we're not in the content pane

		}
		else { // we're in the content pane

			Component component = SwingUtilities.getDeepestComponentAt(
					container, containerPoint.x, containerPoint.y);

			if (component != null) {

				inSlide = true;

				Point componentPoint = SwingUtilities.convertPoint(
						drawingSlate, glassPanePoint, component);

				component.dispatchEvent(new MouseEvent(component, e.getID(), e
						.getWhen(), e.getModifiers(), componentPoint.x,
						componentPoint.y, e.getClickCount(), e
						.isPopupTrigger()));

			}

		}

		if (repaint) {
			drawingSlate.repaint();
		}

		return inSlide;

	}

	public void mouseClicked(MouseEvent e) {
		stopTimer();
		if ( Constants.DEBUG ) {
			Constants.MSGWINDOW.writeMessage("***" + "mouseClicked=" + e.toString());
		}

		// Only a single click that misses every entity triggers a link or audio note. The wait
		// cursor is set before the action runs.
		if(e.getClickCount() == 1 && !IWSelect.isCursorOnAnyEntity(e.getPoint()) && IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint())) {
			Constants.interwrite.changeCursor(Annotation.waitCursor);
			IWSelect.actionEntity.DoAction();
		}
		if ( e.getClickCount() == 2 && IWSelect.isCursorOnEqnImageEntity() && Constants.currentTool == 14 ) {
			Annotation.addDelay(400);
			IWBitmap iwb = IWSelect.getEquationBitmapEntity();
			// The bitmap is persisted before the equation editor opens.
			Utilities.setPersistedIwBitmap(iwb);
			ObnotiaEquationEditor.getInstance().editMathMLContent(iwb.getMathMLContent(), 2);
		}

		// inActionBR is updated only on a count-1 click. A double click first delivers a count-1
		// event, so the double-click branch below reads the value from that first click.
		if ( (e.getClickCount() == 1 || e.getClickCount() == 2) && IWSelect.entitySelected ) {
			if ( e.getClickCount() == 1 ) {
			if ( IWSelect.getSelectedText(e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) ) {
				inActionBR = true;
			}
			else {
				inActionBR = false;
			}}
		}

		// a double click on a single selected text entity opens it in the text editor
		if (!inActionBR && e.getClickCount() == 2 && Constants.currentTool == 14 && IWSelect.entitySelected && IWSelect.getNumSelected() == 1) {
			iwText = (IWText)IWSelect.getSelectedText();
			if (iwText != null) {
				rtfTextboxJIF.editText(iwText);
			}
		} else if (Constants.currentTool == 14 && rtfTextboxJIF.isVisible()) {
			iwText = (IWText)IWSelect.getSelectedText();
			rtfTextboxJIF.editIWText(iwText);
			drawingSlate.currentImage.drawLayerImage(drawingSlate.currentImage.currentLayer);
			if((e.isControlDown() && Constants.MAC)||(e.getButton() == MouseEvent.BUTTON3) ){
				 Constants.DRAWINGSLATE.repaint();
			 }
		}
	}


	public void mouseMoved(MouseEvent e) {



		Dimension screenSize = this.getSize();

		int x_pos = (int) screenSize.getWidth();
		int y_pos = (int) screenSize.getHeight() + pbar.getHeight();

		// A 5-pixel band at the top and left edges restores the default cursor. For a 800x600 view
		// with a 40-pixel property bar, the tool cursor applies only for x in 5..800 and y in
		// 5..640.
		if (e.getX() < 5 || e.getY() < 5 || e.getX() > x_pos
				|| e.getY() > y_pos) {
			Constants.interwrite.changeCursor(InterWrite.defaultCursor);


		} else {
			if (!Constants.interwrite.isSlideSorterShowing()) {
				Constants.interwrite.setCurrentCursor(Constants.interwrite.currentCursor);
			}

		}

		mousePos.setLocation(e.getX(), e.getY());


		// An entity under the pointer takes priority over a link. When an entity is selected, the
		// block below may override this cursor.
		if(Constants.currentTool == 14){
			if(IWSelect.isCursorOnAnyEntity(mousePos)) {
				Constants.interwrite.changeCursor(MoveCursor);
			} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
				Constants.interwrite.changeCursor(handCursor);
			} else {
				Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
			}
		}
		if (IWSelect.entitySelected) {

			Rectangle selectedBR = new Rectangle(
					IWSelect.currentBoundingRect.getBounds());

				int cornerRectSize = 16;

				// Handle rectangles are recomputed only while the pointer is inside the selection
				// bounds. Coordinates are shifted by SCROLLOFFSET to the selection's space.
				if ( selectedBR.contains(  e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) ) {
					int SIZE = 22;

					// Handles are 22-pixel squares shifted 3 pixels up and left. For selectedBR
					// (100,50,200,80): topLeft is (97,47), topBR x = 200/2+100-11 = 189, topRight
					// x = 100-3+200-16+1 = 282, leftBR y = 80/2+50-11 = 79, bottomBR y =
					// 50-3+80-16+1 = 112.
					this.topBR.setBounds(selectedBR.width / 2 + selectedBR.x - SIZE / 2, selectedBR.y - 3, SIZE, SIZE);
					this.topLeft.setBounds(selectedBR.x - 3, selectedBR.y - 3, SIZE, SIZE);
					this.topRight.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1, selectedBR.y - 3, SIZE, SIZE);
					this.leftBR.setBounds(selectedBR.x - 3, selectedBR.height / 2 + selectedBR.y - SIZE / 2, SIZE, SIZE);
					this.rightBR.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1,
							selectedBR.height / 2 + selectedBR.y - SIZE / 2, SIZE, SIZE);
					this.bottomBR.setBounds(selectedBR.width / 2 + selectedBR.x - SIZE / 2, selectedBR.y - 3 +
							selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					this.bottomLeft.setBounds(selectedBR.x - 3, selectedBR.y - 3 + selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					// x offset by 20 pixels for the eqn image entity.
					this.eqnImgRect_bottomLeft.setBounds(selectedBR.x + 20, selectedBR.y - 3 + selectedBR.height - cornerRectSize + 1, SIZE, SIZE);

					this.bottomRight.setBounds(selectedBR.x - 3 + selectedBR.width - cornerRectSize + 1, selectedBR.y - 3 +
							selectedBR.height - cornerRectSize + 1, SIZE, SIZE);
					// With text selected, only bottomRight (and bottomLeft when polylines are also
					// selected) stays active, since an empty rectangle contains no point.
					// eqnImgRect_bottomLeft is not cleared.
					if(IWSelect.areAnySelectedEntitiesText()){
						this.topBR.setBounds(0, 0, 0, 0);
						this.topLeft.setBounds(0, 0, 0, 0);
						this.topRight.setBounds(0, 0, 0, 0);
						this.leftBR.setBounds(0, 0, 0, 0);
						this.rightBR.setBounds(0, 0, 0, 0);
						this.bottomBR.setBounds(0, 0, 0, 0);
						if(!IWSelect.areAnySelectedEntitiesPolylines()){
							bottomLeft.setBounds(0, 0, 0, 0);
						}
					}
					int xPoint = e.getX()+SCROLLOFFSET.x;
					int yPoint = e.getY()+SCROLLOFFSET.y;

					// The equation handle test sits outside the count check, so it can match even
					// when no entity is counted as selected. Bottom-left and equation hits only
					// reset the cursor and keep sizeEntity and allowEntityResize from the previous
					// move.
					if (IWSelect.getNumSelected() >= 1
							&& (this.topBR.contains(xPoint, yPoint) || this.leftBR
									.contains(xPoint, yPoint)
									|| this.rightBR.contains(xPoint, yPoint)
									|| this.bottomBR.contains(xPoint, yPoint)
									|| this.topLeft.contains(xPoint, yPoint)
									|| this.topRight.contains(xPoint, yPoint)
									|| this.bottomLeft.contains(xPoint, yPoint)
									|| this .bottomRight.contains(xPoint, yPoint))
									|| this.eqnImgRect_bottomLeft.contains(xPoint, yPoint)
									)
						{
						// Corners are tested before edges, so a point where a corner and an edge
						// handle overlap resizes from the corner. Codes: 1 top, 2 left, 3 right, 4
						// bottom, 5 top-left, 6 top-right, 8 bottom-right; 7 is never set here.
						if (this.topLeft.contains(xPoint, yPoint)) {

							sizeEntity = 5;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nwResizeCursor);
						}
						else if (this.topRight.contains(xPoint, yPoint)) {

							sizeEntity = 6;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.neResizeCursor);
						}

						else if (this.bottomLeft.contains(xPoint, yPoint)) {
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);

						}
						else if (this.eqnImgRect_bottomLeft.contains(xPoint, yPoint)) {
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);

						}

						else if (this.bottomRight.contains(xPoint, yPoint)) {

							sizeEntity = 8;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.seResizeCursor);
						}

						else if (this.topBR.contains(xPoint, yPoint)) {

							sizeEntity = 1;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nsResizeCursor);
						}

						else if (this.leftBR.contains(xPoint, yPoint)) {

							sizeEntity = 2;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.ewResizeCursor);
						}

						else if (this.rightBR.contains(xPoint, yPoint)) {

							sizeEntity = 3;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.ewResizeCursor);
						}

						else if (this.bottomBR.contains(xPoint, yPoint)) {

							sizeEntity = 4;
							allowEntityResize = true;
							Constants.interwrite.setCurrentCursor(InterWrite.nsResizeCursor);
						}

					} else {
						sizeEntity = 0;
						allowEntityResize = false;
						if(IWSelect.isCursorOnAnyEntity(mousePos)) {
							Constants.interwrite.changeCursor(MoveCursor);
						} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
							Constants.interwrite.changeCursor(handCursor);
						} else {
							Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
						}
					}

				} else {
					if(IWSelect.isCursorOnAnyEntity(mousePos)) {
						Constants.interwrite.changeCursor(MoveCursor);
					} else if(IWSelect.isCursorOnHyperLink_OR_OnAudioNote(mousePos)) {
						Constants.interwrite.changeCursor(handCursor);
					} else {
						Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
					}

				}

		}
		// This test runs last, so the rotate cursor wins over any cursor chosen above. It runs
		// even when entitySelected is false, as long as numEntitiesSelected is positive.
		if (IWSelect.getRotateBR().contains(e.getX() + SCROLLOFFSET.x, e.getY() + SCROLLOFFSET.y) && (IWSelect.numEntitiesSelected > 0)) {
			Constants.interwrite.setCurrentCursor(InterWrite.rotateCursor);
		}
	}

}
