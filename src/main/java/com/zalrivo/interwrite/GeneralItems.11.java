package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds and refreshes the popup menus that offer eight preset transparencies and eight preset
 * widths for the current tool or the current selection.
 */
public class GeneralItems implements ActionListener{

	private static Logger logger = Logger.getLogger(GeneralItems.class);
    
    /**
     * These are static, so they are shared by all instances.
     */
    private static boolean transparencyPopupCreated = false;
    private static boolean widthPopupCreated = false;

    /**
     * This is the background of the item matching the current value. All other items are white.
     */
    Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);

    int menuItemIndex = 0;
    /**
     * This is static and read only when transToolNum is 4. A value of 1 makes the hiliter menu
     * highlight the inner slot.
     */
    static int transCase = 0;

    /**
     * Slots 1..8 hold the eight preset items, with item i showing slider value i - 1.
     */
    public JMenuItem[] EditTrans = new JMenuItem[10];

	 /**
	  * This holds the eight slider values of the menu last filled, before scaling.
	  */
	 public int[] transVals = new int[8];

    public int toolNum;
    public int transToolNum;
    TransparentPreview[] tp = new TransparentPreview[8];
    /**
     * Slot 0 is a hidden placeholder, 1..8 are the presets, and 9 opens the settings dialog.
     */
    public JMenuItem[] EditWidth = new JMenuItem[10];
    public boolean mcPenOuterWidth = true;
    WidthPreview1[] widthPreview = new WidthPreview1[8];
    WidthSettings selectWidth = null;
    public JPopupMenu widthPopupMenu = new JPopupMenu();
    public void setTransparencyPopupMenu() {
        // The flag is static, so this runs at most once per process, even across instances. It has
        // to come before the loops below, which dereference EditTrans and tp.
        if (!transparencyPopupCreated) {
            createTransparencyPopup();
        }

        // Slot 7 is the fallback. It is kept when currentTool matches no case, and also for a
        // selection whose entities fit none of the kinds tested under case 14. The last item is
        // then highlighted.
        int index = 7;
        ToolStructure toolObj = getCurrentToolObj(Constants.currentTool);
        int tTrans = (toolObj.currentTransparency);
        // Each case reads the stored preference slot for the tool and refreshes the slider arrays.
        // This must finish before the transToolNum switch copies from those arrays.
        switch (Constants.currentTool) {
            case 2:
            case 135:
                index = Constants.interwrite.prefs.getPen1TransIndex();
                
                TransparencySettings.setPen1TransSliderValues();
                break;
            case 18:
                index = Constants.interwrite.prefs.getMcpTransIndex();
                
                TransparencySettings.setMcPenTransSliderValues();
                TransparencySettings.setMcPenInnerTransSliderValues();
                break;
            case 98:
                index = Constants.interwrite.prefs.getLineTransIndex();
                TransparencySettings.setLineTransSliderValues();
                break;
            case 99:
                index = Constants.interwrite.prefs.getHiliterTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 120:
                index = Constants.interwrite.prefs.getHiliterRectInnerTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 121:
                index = Constants.interwrite.prefs.getHiliterOvalInnerTransIndex();
                TransparencySettings.setHiliterTransSliderValues();
                break;
            case 107:
                index = Constants.interwrite.prefs.getSquareBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 108:
                index = Constants.interwrite.prefs.getRoundedSquareBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 109:
                index = Constants.interwrite.prefs.getRectBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 110:
                index = Constants.interwrite.prefs.getRoundedRectBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 111:
                index = Constants.interwrite.prefs.getCircleBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 112:
                index = Constants.interwrite.prefs.getEllipseBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                

                break;
            case 113:
                index = Constants.interwrite.prefs.getStarBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 114:
                index = Constants.interwrite.prefs.getDiamondBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();
                
                break;
            case 115:
                index = Constants.interwrite.prefs.getTriBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 116:
                index = Constants.interwrite.prefs.getRightTriBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 117:
                index = Constants.interwrite.prefs.getPentagonBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
            case 118:
                index = Constants.interwrite.prefs.getHexagonBorderTransIndex();
                TransparencySettings.setShapeBorderTransSliderValues();
                TransparencySettings.setShapeFillTransSliderValues();

                break;
             case 14:
                // selection: take the transparency of the selected entities
				new DisplayList();
                DisplayList dlIndex;
                int newTrans;
                if (IWSelect.isPen1PolylineEntitiesOnlySelected()) {
                    // Only the first selected entity is read. This happens for a single selection,
                    // or for several once their transparency has been edited. Otherwise the tool's
                    // own current slot is shown.
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
						 dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
						 index = TransparencySettings.getTransIndexValue(TransparencySettings.pen1TransSlider, newTrans);

                    } else {
                        // For a multi-selection left unchanged, the pen tool's own slot is shown.
                        index = Annotation.penTool1.currentTransparencyIndex;
                    }
				  TransparencySettings.setPen1TransSliderValues();
                } else if (IWSelect.isHiliterPolylineEntitiesOnlySelected()) {
                    TransparencySettings.setHiliterTransSliderValues();
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlIndex.ptr).iwp.plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.hilighterTransSlider, newTrans);
                    } else {
                        index = Annotation.hiliterTool.currentTransparencyIndex;
                    }
                } else if (IWSelect.isLinePolylineEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.lineTransSlider, newTrans);
						  
                    } else {
                        index = Annotation.lineTool.currentTransparencyIndex;
                    }
					 TransparencySettings.setLineTransSliderValues();
                } else if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {
                    if (IWSelect.numEntitiesSelected == 1
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
						 newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlIndex.ptr)).plTrans;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.mcPenInnerTransSlider, newTrans);
						  
                    } else {
                        index = Annotation.multiColorPenTool.currentTransparencyIndex;
                    }
					 TransparencySettings.setMcPenTransSliderValues();
                    TransparencySettings.setMcPenInnerTransSliderValues();
                } else if (IWSelect.isShapeEntitiesOnlySelected()) {
                    // For shapes, a pending shape conversion also forces the value to be read from
                    // the first selected shape.
                    if (IWSelect.numEntitiesSelected == 1
                                || IWSelect.shapeConversion
                                || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsTransparencyModified)) {
                        dlIndex = (DisplayList) (IWSelect.selectedDLArray.get(0));
                        // A shape's border transparency drives the outer menu.
                        newTrans = Constants.DRAWINGSLATE.currentImage._pShape.get(dlIndex.ptr).borderTransperency;
                        index = TransparencySettings.getTransIndexValue(TransparencySettings.shapeBorderTransSlider, newTrans);
						  
                    } else {
                        index = getCurrentToolObj(Preferences.ShapeTool).currentTransparencyIndex;
                    }
					 TransparencySettings.setShapeBorderTransSliderValues();
                    TransparencySettings.setShapeFillTransSliderValues();
                }

                break;
        }


        // transToolNum selects which slider array fills the eight items. Values with no case here
        // (1, 2, 3, ...) leave transVals, the previews and the action commands as the previous
        // call set them.
        switch (transToolNum) {
            case 0:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.pen1TransSlider[i];
                    // Slider values are scaled by 2.55, so 0..100 maps to 0..255 with fractions
                    // dropped. 10 becomes 25, not 26.
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    // Each command packs the 0-255 value and the slot index, separated by "*".
                    // With a slider value of 50 and i = 3 it reads "127*3": 50 * 2.55 = 127.5, and
                    // the int cast truncates.
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 7:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.mcPenTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 6:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.mcPenInnerTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 4:
                // The hiliter values are refreshed here too. The tool switch above only does so
                // for hiliter tools or a hiliter selection.
                TransparencySettings.setHiliterTransSliderValues();
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.hilighterTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 5:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.lineTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 8:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.shapeBorderTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
            case 9:
                for (int i = 0; i < 8; i++) {
						   transVals[i] = TransparencySettings.shapeFillTransSlider[i];
                    tp[i].setValue((int) (transVals[i] * 2.55));
                    EditTrans[i + 1].setActionCommand(((int) (transVals[i] * 2.55)) + "*" + i);
                }
                break;
        }

        // Items 1..8 map to slots 0..7. The highlighted slot is stored in menuItemIndex, which the
        // width popup's settings item later passes on. If no slot matches, every item turns white
        // and menuItemIndex keeps its earlier value.
        for (int i = 1; i < 9; i++) {
            // inner/fill transparency menus highlight the inner index, the others the outer one
            if ((transToolNum == 6 || transToolNum == 9)
                    || (transToolNum == 4 && transCase == 1)) {
                // -1 matches no slot. A tool without an inner preference therefore ends up with
                // nothing highlighted.
                int tmp = -1;
                switch (Constants.currentTool) {
                    case 18:
                        tmp = Constants.interwrite.prefs.getMcpInnerTransIndex();
                        
                        break;
                    case 107:
                        tmp = Constants.interwrite.prefs.getSquareFillTransIndex();
                        
                        break;
                    case 108:
                        tmp = Constants.interwrite.prefs.getRoundedSquareFillTransIndex();
                        
                        break;
                    case 109:
                        tmp = Constants.interwrite.prefs.getRectFillTransIndex();
                        
                        break;
                    case 110:
                        tmp = Constants.interwrite.prefs.getRoundedRectFillTransIndex();
                        
                        break;
                    case 111:
                        tmp = Constants.interwrite.prefs.getCircleFillTransIndex();
                        
                        break;
                    case 112:
                        tmp = Constants.interwrite.prefs.getEllipseFillTransIndex();
                        
                        break;
                    case 113:
                        tmp = Constants.interwrite.prefs.getStarFillTransIndex();
                        
                        break;
                    case 114:
                        tmp = Constants.interwrite.prefs.getDiamondFillTransIndex();
                        
                        break;
                    case 115:
                        tmp = Constants.interwrite.prefs.getTriFillTransIndex();
                        
                        break;
                    case 116:
                        tmp = Constants.interwrite.prefs.getRightTriFillTransIndex();
                        
                        break;
                    case 117:
                        tmp = Constants.interwrite.prefs.getPentagonFillTransIndex();
                        
                        break;
                    case 118:
                        tmp = Constants.interwrite.prefs.getHexagonFillTransIndex();
                        
                        break;
                    case 14:
                        new DisplayList();
					    DisplayList tempDL;
                        int newTrans;
                        tmp = -1;
                        if (IWSelect.isMCPPolylineEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1 || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
						      newTrans = ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tempDL.ptr)).plInnerTransparency;
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.mcPenInnerTransSlider, newTrans);
								
                            } else {
                                tmp = Annotation.penTool1.currentInnerTransparencyIndex;
                            }
                        } else if (IWSelect.isHiliterEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1
                                        || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
                                IWHiliter h = Constants.DRAWINGSLATE.currentImage._pHiliter.get(tempDL.ptr);
                                // Hiliters of entity type 99 keep their transparency on the
                                // polyline. Other hiliters keep it as the fill transparency of
                                // iws.
                                if (h.entityType == 99) {
                                    newTrans = h.iwp.plTrans;
                                } else {
                                    newTrans = h.iws.fillTransperency;
                                }
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.hilighterTransSlider, newTrans);
                            } else {
                                ToolStructure hiliterTool = getCurrentToolObj(Preferences.HiliterTool);
                                // The same split applies to the tool. Tool 99 uses its outer slot,
                                // the others their inner slot.
                                if (hiliterTool.currentTool == 99) {
                                    tmp = hiliterTool.currentTransparencyIndex;
                                } else {
                                    tmp = hiliterTool.currentInnerTransparencyIndex;
                                }
                            }
                        } else if (IWSelect.isShapeEntitiesOnlySelected()) {
                            if (IWSelect.numEntitiesSelected == 1 || IWSelect.shapeConversion
                                        || (IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsInnerTransparencyModified)) {
                                tempDL = (DisplayList) (IWSelect.selectedDLArray.get(0));
                                // A shape's fill transparency drives the inner menu.
                                newTrans = Constants.DRAWINGSLATE.currentImage._pShape.get(tempDL.ptr).fillTransperency;
                                tmp = TransparencySettings.getTransIndexValue(TransparencySettings.shapeFillTransSlider, newTrans);
                            } else {
                                tmp = getCurrentToolObj(Preferences.ShapeTool).currentInnerTransparencyIndex;
                            }
                        }
                        break;
                    case 120:
                        tmp = Constants.interwrite.prefs.getHiliterRectInnerTransIndex();
                        
                        break;
                    case 121:
                        tmp = Constants.interwrite.prefs.getHiliterOvalInnerTransIndex();
                        
                        break;
				 }

                // Item i is highlighted when its slot i - 1 equals the inner index.
                if ((i - 1) == tmp) {
                    EditTrans[i].setBackground(selectedMenuItemBackgroundColor);
                    menuItemIndex = i - 1;
                } else {
                    EditTrans[i].setBackground(Color.white);
                }
            } else {
                if ((i - 1) == index) {
                    EditTrans[i].setBackground(selectedMenuItemBackgroundColor);
                    menuItemIndex = i - 1;
                } else {
                    EditTrans[i].setBackground(Color.white);
                }
            }
        }
		  logger.debug("setTransparencyPopupMenu(): Done!");
    }

    public ActionListener[] widthActionListener = new ActionListener[8];
    public ActionListener widthListener = null;
    
    /**
     * This builds the width popup. Item 0 is a hidden zero-size entry, items 1..8 each hold a
     * width preview, and item 9 opens the width settings dialog.
     */
    public void createWidthPopup() {
       
        Dimension d = new Dimension(0, 0);
        
        // Minimum and maximum are both 300x300, which pins the popup's size.
        widthPopupMenu.setMinimumSize(new Dimension(300,300));
		widthPopupMenu.setMaximumSize(new Dimension(300,300));


        EditWidth[0] = new JMenuItem();
        EditWidth[0].setSize(d);
        EditWidth[0].setVisible(false);
        widthPopupMenu.add(EditWidth[0]);
        for (int i = 1; i<9; i++) {
           
            EditWidth[i] = new JMenuItem();
            widthPreview[i - 1] = new WidthPreview1();

            EditWidth[i].setContentAreaFilled(false);
            EditWidth[i].add(widthPreview[i - 1]);
            EditWidth[i].setBorder(LineBorder.createBlackLineBorder());
            // Each listener is also stored in widthActionListener, at the same slot as its
            // preview.
            EditWidth[i].addActionListener(
                        widthActionListener[i - 1] =
                        new ActionListener() {

                            public void actionPerformed(ActionEvent ae) {

                                // Tool 14 edits the selected entities. Any other tool changes its
                                // own default width instead.
                                if (Constants.currentTool != 14) {
                                    // Inner width is edited only when mcPenOuterWidth is false and
                                    // the tool is 18. The flag is reset to true only after an
                                    // outer edit, so an inner edit leaves later clicks editing the
                                    // inner width.
                                    if (!mcPenOuterWidth && Constants.currentTool == 18) {
                                        // The action command must be a plain integer here, unlike
                                        // the "value*slot" commands on the transparency items.
                                        // Integer.parseInt throws NumberFormatException otherwise.
                                        getCurrentToolObj(Constants.currentTool).SetCurrentInnerWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                } else {
                                    getCurrentToolObj(Constants.currentTool).SetCurrentWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    mcPenOuterWidth = true;

                                }
                            } else {
                                if (!mcPenOuterWidth) {
                                    IWSelect.editInnerWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    // The flag records that the selection's inner width was
                                    // changed from this menu.
                                    IWSelect.areSelectedItemsInnerWidthModified = true;
                                 
                                } else {
                                    IWSelect.editWidth(Integer.parseInt(((JMenuItem) ae.getSource()).getActionCommand()));
                                    mcPenOuterWidth = true;
                                    IWSelect.areSelectedItemsWidthModified = true;
                                 
                                }
                            }
                            // The preview is refreshed with the new width before the popup closes.
                            updatePenPreview();
                            widthPopupMenu.setVisible(false);

                        }
                    });
            widthPopupMenu.add(EditWidth[i]);
        }
        EditWidth[9] = new JMenuItem();
        EditWidth[9].setBackground(Color.WHITE);
        // Blank text pads item 9 to the left of its arrow icon. Mac gets one space less.
        if (Constants.MAC) {
            EditWidth[9].setText("      ");
        } else {
            EditWidth[9].setText("       ");
        }
        EditWidth[9].setHorizontalTextPosition(JMenuItem.LEFT);

        EditWidth[9].setBorder(LineBorder.createBlackLineBorder());
        EditWidth[9].addActionListener(
                    widthListener =
                    new ActionListener() {

                        public void actionPerformed(ActionEvent ae) {
                            WidthSettings.isdefaultSettings = false;
                            // The dialog is built only while the static flag reports that none
                            // exists yet.
                            if (!WidthSettings.widthSettingsDialogCreated) {
                                selectWidth = new WidthSettings();
                            }
                            // The settings dialog receives the tool number and the slot last
                            // highlighted in the popup.
                            selectWidth.updateComponentSettings(toolNum, menuItemIndex);
                        }
                    });
        EditWidth[9].setIcon(LoadResource.loadImageIcon("preflarrowlg.png"));
        widthPopupMenu.add(EditWidth[9]);
        createBorder(widthPopupMenu);
        // Set last, after every item has been added to the menu.
        widthPopupCreated = true;
      
		  logger.debug("createWidthPopup(): Done!");
    }
}
