package com.zalrivo.interwrite;

import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Holds the colour boxes, selected-box indexes and transparency popup shared by the general
 * toolbars. It also keeps the matching boxes in Annotation.rightClickSettingsDialog in step.
 */
public class GeneralItems implements java.awt.event.ActionListener {

    private static Logger logger = Logger.getLogger(GeneralItems.class);

    /**
     * Changes the selected colour box of the current toolbar to the selected colour and
     * also changes the current colour to it. Warns if the colour is already in a box.
     */
    public void changeColorCB() {

        // If no colour is selected, nothing changes and only the debug line is logged.
        Color selectColor = Constants.interwrite.newColorSelected;
        String error_title = Constants.interwrite.res.getString("ERROR");
        String msg = Constants.interwrite.res.getString("COLOR_ALREADY_EXISTS");
        if (selectColor != null) {
            boolean conditionSatisfied = true;


            // CHANGING THE GENERAL PEN COLOR
            if (selectedToolBar.equals("GeneralPen1")) {
                int toolbar = 0;
                // If the colour already sits in one of this toolbar's boxes, the method warns and
                // returns with nothing changed. The flag stays true only while the modal dialog
                // blocks, so other code can tell a dialog is open.
                if (getPen1ColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {
                    // -1 is treated the same as the first box. Any index outside 1 to 5 leaves
                    // every box alone, but the tool colour and property bar below are still
                    // updated.
                    switch (SelectedP1CB) {
                        case 1:
                        case -1:
                            FirstP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstP1CB.setBackground(selectColor);
                            // The preference stores the RGB read back from the button after it is
                            // recoloured, so the saved value matches what the toolbar shows. The
                            // right-click settings dialog's matching box is kept in step.
                            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthP1CB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthP1CB.setBackground(selectColor);
                            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB.getBackground().getRGB());
                            break;
                    }

                    // 14 is the select tool
                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }
                    setPen1PropertyBar();

                }
            } // CHANGING THE GENERAL HILITER PEN COLOR
            else if (selectedToolBar.equals("GeneralHltrPen")) {
                int toolbar = 0;
                if (getHiliterColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedHPCB) {
                        case 1:
                        case -1:
                            FirstHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB.getBackground().getRGB());

                            break;
                        case 3:
                            ThirdHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB.getBackground().getRGB());

                            break;
                        case 4:
                            FourthHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB.getBackground().getRGB());

                            break;
                        case 5:
                            FifthHPCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthHPCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB.getBackground().getRGB());

                            break;
                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }
                    setHiliterPenPropertyBar();

                }
            } // CHANGING THE GENERAL LINE PEN COLOR
            else if (selectedToolBar.equals("GeneralLinePen")) {
                int toolbar = 0;
                if (getLineColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedLCB) {
                        case 1:
                        case -1:
                            FirstLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthLCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthLCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB.getBackground().getRGB());
                            break;
                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());
                    }

                    setLinePropertyBar();

                }
            } // CHANGING THE GENERAL TEXT COLOR TOOL
            else if (selectedToolBar.equals("GenFont")) {
                int toolbar = 0;
                if (getTextColorBoxNumber(selectColor.getRGB()) != -1) {
                    toolbar = 1;
                    Constants.interwrite.isAnyModalDialogVisible = true;
                    JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                    Constants.interwrite.isAnyModalDialogVisible = false;
                    return;
                }
                if (conditionSatisfied == true) {

                    switch (SelectedTextCB) {
                        case 1:
                        case -1:
                            FirstTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthTextCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthTextCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
                            break;

                    }

                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        Constants.interwrite.changeToolColor(Constants.currentTool, selectColor.getRGB());

                    }

                    setTextPropertyBar();

                }
            } // THE GENERAL SHAPE COLOR
            else if (selectedToolBar.equals("GeneralShape")) {
                int toolbar = 0;
                // A shapeColorChooser of 0 checks the border boxes, and any other value checks the
                // fill boxes. Only 1 goes on to change a fill box, so any other nonzero value runs
                // the check and then changes nothing.
                if (shapeColorChooser == 0) {
                    if (getShapeBorderColorBoxNumber(selectColor.getRGB()) != -1) {
                        toolbar = 1;
                        Constants.interwrite.isAnyModalDialogVisible = true;
                        JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                        Constants.interwrite.isAnyModalDialogVisible = false;
                        return;
                    }


                } else {
                    if (getShapeFillColorBoxNumber(selectColor.getRGB()) != -1) {
                        toolbar = 2;
                        Constants.interwrite.isAnyModalDialogVisible = true;
                        JOptionPane.showMessageDialog(primaryToolbar, msg, error_title, JOptionPane.WARNING_MESSAGE);
                        Constants.interwrite.isAnyModalDialogVisible = false;
                        return;
                    }

                }
                // Only one of the border block or the fill block below runs, chosen by
                // shapeColorChooser.
                if (shapeColorChooser == 0 && conditionSatisfied == true) {

                    switch (SelectedShapeCB) {
                        case 1:
                        case -1:
                            FirstShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB.getBackground().getRGB());
                            break;
                        case 3:
                            ThirdShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB.getBackground().getRGB());
                            break;
                        case 4:
                            FourthShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB.getBackground().getRGB());
                            break;
                        case 5:
                            FifthShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB.getBackground().getRGB());
                            break;


                    }
                    // Tool 14 recolours the selected items. Every other tool gets the new colour
                    // as its shape border.
                    if (Constants.currentTool == 14) {
                        IWSelect.editColor(selectColor.getRGB());
                    } else {
                        // 0 changes the border colour of the shape tool
                        Constants.interwrite.changeShapeTool(0, selectColor.getRGB());

                    }

                    // The property bar is refreshed after prefs are written, so it reflects the
                    // new box colour.
                    setShapePropertyBar();

                }

                if (shapeColorChooser == 1 && conditionSatisfied == true) {

                    switch (SelectedFillShapeCB) {
                        case 1:
                        case -1:
                            FirstFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FirstFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());

                            break;
                        case 2:
                            SecondFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.SecondFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());

                            break;
                        case 3:
                            ThirdFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.ThirdFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());

                            break;
                        case 4:
                            FourthFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FourthFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());

                            break;
                        case 5:
                            FifthFillShapeCB.setBackground(selectColor);
                            Annotation.rightClickSettingsDialog.FifthFillShapeCB.setBackground(selectColor);
                            Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());

                            break;


                    }
                    // For the select tool, the fill colour goes to the selected items' inner
                    // colour, not their outline.
                    if (Constants.currentTool == 14) {
                        IWSelect.editInnerColor(selectColor.getRGB());
                    } else {
                        // 4 changes the fill colour of the shape tool
                        Constants.interwrite.changeShapeTool(4, selectColor.getRGB());

                    }


                    setShapePropertyBar();

                }
            }
            // This runs after any toolbar branch, including a selectedToolBar that matches none of
            // them, so the selection bounds are refreshed whenever a colour was chosen.
            if (Constants.currentTool == 14) {
                IWSelect.updateCurrentBoundingRect();
            }


        }

        // This is also logged when no colour was chosen. The duplicate-colour returns above skip
        // it.
        logger.debug("changeColorCB(): Done!");
    }
    /**
     * This is passed to the transparency settings dialog together with transToolNum.
     */
    int menuItemIndex = 0;
    /**
     * This is static, so the last picked preset index is shared by every instance.
     */
    public static int selectedTransIndex = -1; // Stored previously selected transparency setting index.
    /**
     * The popup listeners read this field. It is shared by every instance, and a fill edit resets
     * it to 0.
     */
    static int transCase = 0; // 0 edits the outline transparency, otherwise the fill transparency.
    private static boolean transparencyPopupCreated = false; // static transparencyPopup creation variable.

    /**
     * Indexes of the selected colour boxes of each toolbar
     */
    public static int SelectedP1CB = 1;
    /**
     * The pen, highlighter and line indexes are static, so every instance shares them. The text
     * and shape indexes belong to each instance.
     */
    public static int SelectedHPCB = 1;
    public static int SelectedLCB = 1;
    public int SelectedShapeCB = 1;
    /**
     * The fill index starts at -1, which changeColorCB treats as the first fill box.
     */
    public int SelectedFillShapeCB = -1;
    public int SelectedTextCB = 1;
    public int shapeColorChooser = 0;
    public String selectedToolBar = "GeneralPen1";
    /**
     * Index 0 is a hidden placeholder, 1 to 8 are the preset transparency items, and 9 opens the
     * transparency settings.
     */
    public JMenuItem[] EditTrans = new JMenuItem[10];
    public int selectedTransparency; // Stores the previously selected transparency.
    public JPopupMenu transPopupMenu = new JPopupMenu();
    public int transToolNum;
    public JButton FirstTextCB = null;
    public JButton SecondTextCB = null;
    public JButton ThirdTextCB = null;
    public JButton FourthTextCB = null;
    public JButton FifthTextCB = null;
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
    public JButton FirstFillShapeCB = null;
    public JButton SecondFillShapeCB = null;
    public JButton ThirdFillShapeCB = null;
    public JButton FourthFillShapeCB = null;
    public JButton FifthFillShapeCB = null;
    public IWJInternalFrame primaryToolbar = null;
    // 8 TransparentPreview displaying objects each for showing the preview
    // of the alpha values having its index pairing with the 8 EditTrans[].
    TransparentPreview[] tp = new TransparentPreview[8];
    TransparencySettings selectTrans = null;
    // 8 event listeners for each of the EditTrans[]
    public ActionListener[] transActionListener = new ActionListener[8];
    public ActionListener transListener = null;

    /**
     * To split the Strings based on the given strToken
     */
    public Vector splitString(String request, String strToken) {

        Vector v = null;
        try {

            Vector vect = new Vector();
            StringTokenizer st = new StringTokenizer(request, strToken);

            while (st.hasMoreElements()) {
                vect.addElement(st.nextElement());
            }
            return vect;
        } catch (Exception ex) {
            logger.error("splitString(): Unable to split the request: ", ex);
            throw new RuntimeException("Unable to split the request");

        }
    }

    /**
     * Creates the transparency popup menu.
     */
    public void createTransparencyPopup() {

        Dimension dim = new Dimension(0, 0); // Dimension for the empty popup item

        // The zero-size, invisible placeholder fills index 0, so the presets occupy 1 to 8 and
        // line up with tp[i - 1].
        EditTrans[0] = new JMenuItem(); // empty popup item
        EditTrans[0].setSize(dim);
        EditTrans[0].setVisible(false);
        transPopupMenu.add(EditTrans[0]);

        // Transparency popup menu item.
        for (int i = 1; i < 9; i++) {
            EditTrans[i] = new JMenuItem();
            tp[i - 1] = new TransparentPreview();
            // The button background is not painted, so the TransparentPreview added as a child
            // shows the alpha sample.
            EditTrans[i].setContentAreaFilled(false);
            EditTrans[i].add(tp[i - 1]);

            EditTrans[i].setPreferredSize(new Dimension(40, 35));
            EditTrans[i].setBorder(LineBorder.createBlackLineBorder());

            EditTrans[i].addActionListener(transActionListener[i - 1] = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The action command holds "transparency*index"
                    String selectedComponent = ((JMenuItem) e.getSource()).getActionCommand();
                    Vector resultedVector = splitString(selectedComponent, "*");
                    // Select the particular transparency based on the tool activated
                    selectedTransparency = Integer.parseInt(resultedVector.elementAt(0).toString());
                    selectedTransIndex = Integer.parseInt(resultedVector.elementAt(1).toString());
                    if (transCase == 0) {
                        if (Constants.currentTool == 14) {
                            IWSelect.editTransperency(selectedTransparency);
                            IWSelect.areSelectedItemsTransparencyModified = true;

                        } else {
                            // Set the alpha value for the currentTool.
                            getCurrentToolObj(Constants.currentTool).SetCurrentTransparency(selectedTransparency);
                            getCurrentToolObj(Constants.currentTool).SetCurrentTransparencyIndex(selectedTransIndex);
                        }


                    } else {
                        // Only the fill branch treats tool 99 like the select tool. In the outline
                        // branch, tool 99 goes through getCurrentToolObj.
                        if (Constants.currentTool == 14 || Constants.currentTool == 99) {
                            IWSelect.editFillTransperency(selectedTransparency);
                            IWSelect.areSelectedItemsInnerTransparencyModified = true;

                        } else {
                            // Set the fill alpha value for the currentTool.
                            getCurrentToolObj(Constants.currentTool).SetCurrentInnerTransparency(selectedTransparency);
                            getCurrentToolObj(Constants.currentTool).SetCurrentInnerTransparencyIndex(selectedTransIndex);

                        }
                        // Fill mode lasts for a single pick. After one fill edit, transCase goes
                        // back to 0, so the next pick edits the outline unless transCase is set
                        // again first.
                        transCase = 0;

                    }
                    // For shape tools, both the toolbar shape preview and the right-click dialog's
                    // shape preview are refreshed.
                    if (Constants.interwrite.isShapeTool(Constants.currentTool)) // Updating the shape colors.
                    {
                        updateShapePreviewDisplay();
                        Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();

                    }

                    updatePenPreview();// Updating the pen preview.
                    // The popup is hidden after every preset pick, whichever branch ran.
                    transPopupMenu.setVisible(false);
                }
            });
            transPopupMenu.add(EditTrans[i]);
        }
        // Edit transparency popup menu item.

        EditTrans[9] = new JMenuItem();
        EditTrans[9].setBackground(Color.white);

        EditTrans[9].setBorder(LineBorder.createBlackLineBorder());
        EditTrans[9].addActionListener(transListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                {
                    TransparencySettings.isdefaultSettings = false;
                    // A new TransparencySettings is built only while
                    // transparencySettingsDialogCreated is false. Otherwise the selectTrans
                    // already held by this instance is reused.
                    if (!TransparencySettings.transparencySettingsDialogCreated) {
                        selectTrans = new TransparencySettings();
                    }
                    selectTrans.updateComponentSettings(transToolNum, menuItemIndex);

                }
            }
        });
        EditTrans[9].setIcon(LoadResource.loadImageIcon("preflarrowlg.png"));
        transPopupMenu.add(EditTrans[9]);
        this.createBorder(transPopupMenu);
        // This is set only after all ten items are added and the border is applied.
        transparencyPopupCreated = true;
        logger.debug("createTransparencyPopup(): Done!");
    }




}
