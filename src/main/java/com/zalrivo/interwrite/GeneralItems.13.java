package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Keeps the toolbar's color-box selections in step with the current tool or selected entities, and
 * mirrors most changes onto the right-click settings dialog.
 */
public class GeneralItems implements ActionListener {

	private static Logger logger = Logger.getLogger(GeneralItems.class);

	BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);

	/**
	 * These three are static and shared by every instance, while the shape, fill and text
	 * selections below belong to each instance.
	 */
	public static int SelectedP1CB = 1; // pen 1
	public static int SelectedHPCB = 1; // highlighter
	public static int SelectedLCB = 1; // line
	public int SelectedShapeCB = 1; // shape
	/**
	 * -1 means no fill box is highlighted.
	 */
	public int SelectedFillShapeCB = -1; // shape
	public int SelectedTextCB = 1; // text
	Rectangle shapeRect = new Rectangle(1, 1, 19, 19);

	public JButton FirstMCCB1 = null;
	public JButton MCPStyle1Button  = null;
	public JButton MCPStyle2Button  = null;
	public MCPreviewStyle1 MCPStyle1;
	public MCPreviewStyle1 MCPStyle2;

	public JButton SecondMCCB2 = null;

	public JButton FirstTextCB = null;
	public JButton SecondTextCB = null;
	public JButton ThirdTextCB = null;
	public JButton FourthTextCB = null;
	public JButton FifthTextCB = null;
	public JLabel fontPreview = new JLabel();

	public JButton FirstP1CB = null;
	public JButton SecondP1CB = null;
	public JButton ThirdP1CB = null;
	public JButton FourthP1CB = null;
	public JButton FifthP1CB = null;

	public JButton FirstHPCB = null;
	public JButton SecondHPCB = null;
	public JButton ThirdHPCB = null;
	public JButton FourthHPCB = null;
	public JButton FifthHPCB = null;
	public JButton highlighterPreviewDisplay = null;
	public JButton HltrPenWidthChooser = null;

	public JButton FirstLCB = null;
	public JButton SecondLCB = null;
	public JButton ThirdLCB = null;
	public JButton FourthLCB = null;
	public JButton FifthLCB = null;

	public JButton FirstShapeCB = null;
	public JButton SecondShapeCB = null;
	public JButton ThirdShapeCB = null;
	public JButton FourthShapeCB = null;
	public JButton FifthShapeCB = null;
	public JButton FillShape = null;

	public JButton FirstFillShapeCB = null;
	public JButton SecondFillShapeCB = null;
	public JButton ThirdFillShapeCB = null;
	public JButton FourthFillShapeCB = null;
	public JButton FifthFillShapeCB = null;

	private DisplayList dList = new DisplayList();

	public static JPopupMenu currentPopup = null;

	public void showPopuMenu(MouseEvent evt, JPopupMenu popup,Component panel, boolean show){
		if(show){
			// When show is true the popup is displayed once at the component's corner first, so
			// the placement below works from the height it has after being shown.
			popup.setVisible(false);
			popup.show(evt.getComponent(), 0, 0);
			popup.setVisible(true);
		}
		// Set whether or not show is true, so the static field always names the last popup passed
		// in, across all instances.
		currentPopup=popup;
		Component comp=evt.getComponent();
		Point points;
		// open above the component if there is room, otherwise below it
		if((comp.getLocationOnScreen().getY()-(popup.getHeight()+DocumentView.MBarHeight))>0){
			points=new Point(0, -popup.getHeight());
		}else{
			points=new Point(0, comp.getHeight());
		}
			
		if(Constants.LINUX && Annotation.rtfTextboxJIF.isVisible()){
			// The point is converted while comp still names the clicked component; swapping the
			// order would read the offset against the toolbar twice.
			points=SwingUtilities.convertPoint(comp, points, Annotation.documentToolbar);
			comp=Annotation.documentToolbar;
			KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(comp);
		}
		
       popup.show(comp, points.x, points.y);
		logger.debug("showPopupMenu(): Done!");
	}

	public int getPen1ColorBoxNumber(int color) {
		// Compares full ARGB values, alpha included; opaque red from a Color is 0xFFFF0000, so an
		// int of 0x00FF0000 never matches. The first matching box wins if two boxes share a color,
		// and -1 means no box holds it. Every box button must be created before this runs.
		if (FirstP1CB.getBackground().getRGB() == color)
			return (1);
		if (SecondP1CB.getBackground().getRGB() == color)
			return (2);
		if (ThirdP1CB.getBackground().getRGB() == color)
			return (3);
		if (FourthP1CB.getBackground().getRGB() == color)
			return (4);
		if (FifthP1CB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}// ends getPen1ColorBoxNumber(int)

	public int getHiliterColorBoxNumber(int color) {
		if (FirstHPCB.getBackground().getRGB() == color)
			return (1);
		if (SecondHPCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdHPCB.getBackground().getRGB() == color)
			return (3);
		if (FourthHPCB.getBackground().getRGB() == color)
			return (4);
		if (FifthHPCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	public int getLineColorBoxNumber(int color) {
		if (FirstLCB.getBackground().getRGB() == color)
			return (1);
		if (SecondLCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdLCB.getBackground().getRGB() == color)
			return (3);
		if (FourthLCB.getBackground().getRGB() == color)
			return (4);
		if (FifthLCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	public int getTextColorBoxNumber(int color) {
		if (FirstTextCB.getBackground().getRGB() == color)
			return (1);
		if (SecondTextCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdTextCB.getBackground().getRGB() == color)
			return (3);
		if (FourthTextCB.getBackground().getRGB() == color)
			return (4);
		if (FifthTextCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	public int getShapeBorderColorBoxNumber(int color) {
		if (FirstShapeCB.getBackground().getRGB() == color)
			return (1);
		if (SecondShapeCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdShapeCB.getBackground().getRGB() == color)
			return (3);
		if (FourthShapeCB.getBackground().getRGB() == color)
			return (4);
		if (FifthShapeCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	public int getShapeFillColorBoxNumber(int color) {
		if (FirstFillShapeCB.getBackground().getRGB() == color)
			return (1);
		if (SecondFillShapeCB.getBackground().getRGB() == color)
			return (2);
		if (ThirdFillShapeCB.getBackground().getRGB() == color)
			return (3);
		if (FourthFillShapeCB.getBackground().getRGB() == color)
			return (4);
		if (FifthFillShapeCB.getBackground().getRGB() == color)
			return (5);
		return (-1);

	}

	// ////////////////////////////////////////////////////////////////////
	public void setPen1PropertyBar() {

		int color = 0;
		// Reset before the lookups so that if neither branch applies, no box ends up highlighted.
		SelectedP1CB = -1;

		deselectAllPen1CB();

		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			int penNumber = Constants.currentTool;
			// Tool 135 reads its color from tool object 2.
			if (Constants.currentTool == 135)
				penNumber = 2;
			color = getCurrentToolObj(penNumber).GetCurrentColor();
			SelectedP1CB = getPen1ColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) ||
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			// Only the first selected entity decides the box, and its ptr indexes the polyline
			// list; this also overwrites the dList field.
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
			color = iwpl.plColor;
			SelectedP1CB = getPen1ColorBoxNumber(color);
		}
		// This runs after both lookups, so whenever the flag is false no pen box stays
		// highlighted, even with exactly one entity selected.
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedP1CB=-1; // to turn off the highlight in case of multiple changes

		selectPen1CB();
		updatePenPreview();
		logger.debug("setPen1PropertyBar(): Done!");

	}// ends setPen1PropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setHiliterPenPropertyBar() {
		int color = 0;
		SelectedHPCB = -1;
		deselectAllHltrCB();

		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedHPCB = getHiliterColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
			(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWHiliter iwhl = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dList.ptr);
			// For entityType 99 the color comes from the polyline's plColor; any other type uses
			// the shape's inner color.
			if (iwhl.entityType == 99) {
				color = iwhl.iwp.plColor;
				SelectedHPCB = getHiliterColorBoxNumber(color);
			} else {
				color = iwhl.iws.innerColor;
				SelectedHPCB = getHiliterColorBoxNumber(color);
			}
		}
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedHPCB=-1; // to turn off the highlight in case of multiple changes

		selectHltrCB();
		// The preview shows for every tool except 14. The width chooser shows for tool 99, or
		// under tool 14 when no highlighter shape is selected. Every change is mirrored on the
		// right-click settings dialog.
		if (Constants.currentTool != 14) {
			highlighterPreviewDisplay.setVisible(true);
			Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setVisible(true);
			if (Constants.currentTool != 99) {
				HltrPenWidthChooser.setVisible(false);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(false);
			} else {
				HltrPenWidthChooser.setVisible(true);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(true);
			}
			updatedHiliterSettings(Constants.currentTool);
		} else {
			highlighterPreviewDisplay.setVisible(false);
			Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setVisible(false);
			if (IWSelect.isHiliterShapeEntitiesSelected()) {
				HltrPenWidthChooser.setVisible(false);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(false);
			} else {
				HltrPenWidthChooser.setVisible(true);
				Annotation.rightClickSettingsDialog.HltrPenWidthChooser.setVisible(true);
			}
		}

		logger.debug("setHiliterPenPropertyBar(): Done!");

	}// ends setHiliterPenPropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setLinePropertyBar() {
		
		int color = 0;
		SelectedLCB = -1;
		deselectAllLineCB();
		
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedLCB = getLineColorBoxNumber(color);

		}
		if ((IWSelect.numEntitiesSelected==1) ||
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
			color = iwpl.plColor;
			SelectedLCB = getLineColorBoxNumber(color);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedLCB=-1; // to turn off the highlight in case of multiple changes

		selectLineCB();
		updatePenPreview();
		logger.debug("setLinePropertyBar(): Done!");

	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setMCPenPropertyBar() {
		
		Color mcPenColor1, mcPenColor2;
		int plMCStyle = 1;
		
		// Each preview button is emptied before its new child is added, so it holds only one
		// preview. The toolbar and the right-click dialog get the same values.
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			ToolStructure toolObj ;
				toolObj=getCurrentToolObj(Constants.currentTool);				
				mcPenColor1 = new Color(toolObj.multiColorPenColors[0]);
				mcPenColor2 = new Color(toolObj.multiColorPenColors[1]);
				
				FirstMCCB1.setBackground(mcPenColor1);
				SecondMCCB2.setBackground(mcPenColor2);
				MCPStyle1Button.removeAll();
				MCPStyle1Button.add(MCPStyle1.setValues(1, mcPenColor1, mcPenColor2));
				MCPStyle2Button.removeAll();
				MCPStyle2Button.add(MCPStyle2.setValues(2, mcPenColor1, mcPenColor2));
				
				Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(mcPenColor1);
				Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(mcPenColor2);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, mcPenColor1, mcPenColor2));
				Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, mcPenColor1, mcPenColor2));
				
				plMCStyle = toolObj.getMCPenStyle();
				// Preferences store the tool's two colors only when the current tool is not 14.
				if(Constants.currentTool!=14)
					Constants.interwrite.prefs.setMultiColorPenColors(toolObj.multiColorPenColors);
			}
			// Unlike the other bars there is no same-entities flag here; a single selection always
			// overrides the tool's colors and style.
			if ((IWSelect.numEntitiesSelected==1)) {
				dList = (DisplayList) IWSelect.selectedDLArray.get(0);
				IWPolyline iwpl = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr);
				
				FirstMCCB1.setBackground(iwpl.mcPenColor1);
				SecondMCCB2.setBackground(iwpl.mcPenColor2);
				MCPStyle1Button.removeAll();
				MCPStyle1Button.add(MCPStyle1.setValues(1, iwpl.mcPenColor1, iwpl.mcPenColor2));
				MCPStyle2Button.removeAll();
				MCPStyle2Button.add(MCPStyle2.setValues(2, iwpl.mcPenColor1, iwpl.mcPenColor2));
				
				Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(iwpl.mcPenColor1);
				Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(iwpl.mcPenColor2);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, iwpl.mcPenColor1, iwpl.mcPenColor2));
				Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
				Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, iwpl.mcPenColor1, iwpl.mcPenColor2));
				
				plMCStyle = iwpl.plMCStyle;
			}
			
	
			// Only style 1 raises the first button; any other style value raises the second.
			if(plMCStyle==1){
				MCPStyle1Button.setBorder(bevelRaised);
				MCPStyle2Button.setBorder(null);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(bevelRaised);
				Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(null);
			}else{
				MCPStyle1Button.setBorder(null);
				MCPStyle2Button.setBorder(bevelRaised);
				Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(null);
				Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(bevelRaised);
			}
			updatePenPreview();

			logger.debug("setMCPenPropertyBar(): Done!");
	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setTextPropertyBar() {
		
		int color = 0;
		SelectedTextCB = -1;
		deselectAllTextCB();
		
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWText iwtxt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
			color = iwtxt.textColor;
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedTextCB=-1; // to turn off the highlight in case of multiple changes
		
		selectTextCB();
		if (Constants.currentTool == 16) {
			int val = -1;
			switch (SelectedTextCB) {
			case 1:
				val = FirstTextCB.getBackground().getRGB();
				break;
			case 2:
				val = SecondTextCB.getBackground().getRGB();
				break;
			case 3:
				val = ThirdTextCB.getBackground().getRGB();
				break;
			case 4:
				val = FourthTextCB.getBackground().getRGB();
				break;
			case 5:
				val = FifthTextCB.getBackground().getRGB();
				break;
			}
			// val stays -1 only when no box is selected, which this guard excludes, so the font
			// preview always takes an actual box color.
			if(SelectedTextCB!= -1) fontPreview.setForeground(new Color(val));
		}
		logger.debug("setTextPropertyBar(): Done!");
		
	}
	
	// ////////////////////////////////////////////////////////////////////
	public void setHWRTextPropertyBar() {
		
		int color = 0;
		SelectedTextCB = -1;
		deselectAllTextCB();
		
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1) {
			color = getCurrentToolObj(Constants.currentTool).GetCurrentColor();
			SelectedTextCB = getTextColorBoxNumber(color);
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWText iwtxt = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr);
			color = iwtxt.textColor;
			SelectedTextCB = getTextColorBoxNumber(color);
		}

		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedTextCB=-1; // to turn off the highlight in case of multiple changes

		selectTextCB();
		
		if (Constants.currentTool == 122 || Constants.currentTool == 136
				|| Constants.currentTool == 141) {
			int val = -1;
			switch (SelectedTextCB) {
			case 1:
				val = FirstTextCB.getBackground().getRGB();
				break;
			case 2:
				val = SecondTextCB.getBackground().getRGB();
				break;
			case 3:
				val = ThirdTextCB.getBackground().getRGB();
				break;
			case 4:
				val = FourthTextCB.getBackground().getRGB();
				break;
			case 5:
				val = FifthTextCB.getBackground().getRGB();
				break;
			}
			if(SelectedTextCB!=-1) fontPreview.setForeground(new Color(val));
		}
		
		logger.debug("setHWRTextPropertyBar(): Done!");

	}// setHWRTextPropertyBar()

	// ////////////////////////////////////////////////////////////////////
	public void setShapePropertyBar() {
		
		ToolStructure theTool = null;

		// A pending conversion case picks the tool object; otherwise the preferred shape tool is
		// used.
		if (IWSelect.conversionCase == -1)
			theTool = getCurrentToolObj(Preferences.ShapeTool);
		else
			theTool = getCurrentToolObj(IWSelect.conversionCase);

		deselectAllShapeCB();
		SelectedShapeCB = -1;
		
		if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1 
				|| IWSelect.conversionCase != -1) {
			SelectedShapeCB = getShapeBorderColorBoxNumber(theTool.GetCurrentColor());
		}
		if ((IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.colorBoxCaseInMultipleSameEntitiesSelection)) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
			SelectedShapeCB = getShapeBorderColorBoxNumber(iws.shapeColor);
		}
		
		if(!IWSelect.colorBoxCaseInMultipleSameEntitiesSelection) SelectedShapeCB=-1; // to turn off the highlight in case of multiple changes
		
		selectShapeCB();

		SelectedFillShapeCB = -1;
		int tempColorNumber=-1;
		deselectAllFillShapeCB();
		deselectFillShapeButton(FillShape);
		deselectFillShapeButton(Annotation.rightClickSettingsDialog.FillShape);
		// The tool's fill box is looked up only for currentStyle 1; other styles start with no
		// fill box.
		if (theTool.currentStyle == 1){
			if (Constants.currentTool != 14 || IWSelect.numEntitiesSelected>1 
				|| IWSelect.conversionCase != -1) {
				tempColorNumber = getShapeFillColorBoxNumber(theTool.GetCurrentInnerColor());
			}
		}
		// This checks the selection list for null and emptiness before reading it, which the
		// border lookup above does not.
		if (IWSelect.selectedDLArray != null && IWSelect.selectedDLArray.size()>0 && (
				(IWSelect.numEntitiesSelected==1) || 
				(IWSelect.numEntitiesSelected>1 && IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection))) {
			dList = (DisplayList) IWSelect.selectedDLArray.get(0);
			IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
			// shapeType 0 clears the fill box and 1 uses the inner color; any other type keeps the
			// value found from the tool.
			if(iws.shapeType==0) tempColorNumber=-1;
			else if(iws.shapeType==1) tempColorNumber = getShapeFillColorBoxNumber(iws.innerColor);
		}
		SelectedFillShapeCB = tempColorNumber;
		if (!IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection) {
			SelectedFillShapeCB = -1; // to turn off the highlight in case of multiple changes
			// Also cleared so the fill button below is left deselected when the flag is false.
			tempColorNumber=-1;
		}
		if (tempColorNumber != -1) {
			selectFillShapeCB();
			selectFillShapeButton(FillShape);
			selectFillShapeButton(Annotation.rightClickSettingsDialog.FillShape);
		}

		if(Constants.LINUX){
			// On Linux the preview rectangle moves to 10,10 from its initial 1,1; nothing here
			// moves it back.
			shapeRect.setLocation(10, 10);
		}
		if(IWSelect.conversionCase!=-1 || IWSelect.numEntitiesSelected==1){
			// refresh shape preview from the selected shape
			if(IWSelect.numEntitiesSelected>=1){
				// Two separate objects, so the toolbar and the dialog previews do not share one
				// attribute instance.
				ShapeAttributes shapeAtt = getShapeAttributesObject();
				ShapeAttributes spAtt = getShapeAttributesObject();
				Annotation.rightClickSettingsDialog.updateShapePreviewDisplay(spAtt);
				updateShapePreviewDisplay(shapeAtt);
			}
		}else if(Constants.currentTool!=14 ||IWSelect.numEntitiesSelected>1){
			updateShapePreviewDisplay();
			Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();
		}

		logger.debug("setShapePropertyBar(): Done!");

	}// setShapePropertyBar()

	/**
	 * Copies the first selected shape's attributes; the selection list must be non-empty.
	 * Overwrites the dList field as a side effect.
	 */
	public ShapeAttributes getShapeAttributesObject(){
		ShapeAttributes shapeAtt = new ShapeAttributes();
		dList = (DisplayList) IWSelect.selectedDLArray.get(0);
		IWShape iws = Constants.DRAWINGSLATE.currentImage._pShape.get(dList.ptr);
		shapeAtt.setShapeColor(iws.shapeColor);
		shapeAtt.setInnerColor(iws.innerColor);
		shapeAtt.setBorderTransperency(iws.borderTransperency);
		shapeAtt.setFillTransperency(iws.fillTransperency);
		shapeAtt.setShapeWidth(iws.shapeWidth);
		shapeAtt.setShapeType(iws.shapeType);
		shapeAtt.setDashStyle(iws.dashStyle);
		shapeAtt.setEntityType(iws.entityType);
		shapeAtt.setNumOfCorners(iws.numOfCorners);
		return shapeAtt;
	}
}
