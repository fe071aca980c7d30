package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
* Items of the general toolbar and property bar: enabling the font and
* multi-colour panels, setting toolbar focus, and selecting or deselecting the
* colour boxes for the pen, highlighter, line and shape tools.
*/
public class GeneralItems implements ActionListener {
    /** The logger. */
    private static Logger logger = Logger.getLogger(GeneralItems.class);

    /**
     * Indicates whether the multicolor pen panel has already been constructed.
     * It is set to <code>true</code> the first time 
     * {@link #enableMultiColorPanel()} creates the panel.
     */
    private boolean isMultiColorPenPanelCreated = false;

    /**
     * Indicates whether the text panel has already been constructed. It is set to <code>true</code>
     * the first time {@link #enableFontPanel()} creates the panel.
     */
    private boolean isTextPanelCreated = false;

    /** Bevel border that highlights the currently selected toolbar components. */
    BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);

    /** Panel shown when the Select tool is active. */
    public JPanel GenSelectPanel = new JPanel();

    /** Index of the selected color box on the 1st Pen's colorbar panel. */
    public static int SelectedP1CB = 1;

    /** Index of the selected color box on the Highlighter Pen's colorbar panel. */
    public static int SelectedHPCB = 1;

    /** Index of the selected color box on the Line's colorbar panel. */
    public static int SelectedLCB = 1;

    /** Index of the selected color box on the Shape's colorbar panel. */
    public int SelectedShapeCB = 1;

    /** Name of the toolbar panel that is currently active. */
    public String selectedToolBar = "GeneralPen1";

    /** Toolbar button used to switch to selection mode. */
    public JToggleButton GenSelect = new JToggleButton();

    /** Toolbar button that selects Pen 1. */
    public JToggleButton GenPen1 = new JToggleButton();

    /** Toolbar button that selects the Highlighter tool. */
    public JToggleButton GenHltrPen = new JToggleButton();

    /** Toolbar button used for drawing straight lines. */
    public JToggleButton GenLine = new JToggleButton();

    /** Toolbar button that selects the Shape tool. */
    public JToggleButton GenShape = new JToggleButton();

    /** Toolbar button that selects the Eraser tool. */
    public JToggleButton GenEraser = new JToggleButton();

    /** Toggle button selected when the font or multicolor pen panel is shown. */
    public JToggleButton GenButton = new JToggleButton();

    /** Panel displayed when a multicolor pen is active. */
    public JPanel MCPanel = new JPanel();
    /** Preview button shown on the multicolor pen property bar when the multicolor pen is active. */
    public JButton MCPPreviewButton = null;

    /** Whether the bold style is active. */
    public boolean isBold = false;
    /** Whether the italic style is active. */
    public boolean isItalic = false;
    /** Whether the underline style is active. */
    public boolean isULine = true;

    /** Font family selected for text. */
    public String selectedFontText = Constants.interwrite.prefs.getTextFamily();

    /** Font size selected for text, as a string. */
    public String selectedFontSize = "" + Constants.interwrite.prefs.getTextSize();

    /** Panel displayed when the font property bar is active. */
    public JPanel fontPanel = new JPanel();

    /** Button used to enable/disable the bold property. */
    public JButton fontBoldButton = null;
    /** Button used to enable/disable the italic property. */
    public JButton fontItalicButton = null;
    /** Button used to enable/disable the underline property. */
    public JButton fontULineButton = null;

    /** Label previewing the selected font. */
    public JLabel fontPreview = new JLabel();

    /** First color box on the 1st Pen's property bar. */
    public JButton FirstP1CB = null;
    /** @see #FirstP1CB */
    public JButton SecondP1CB = null;
    /** @see #FirstP1CB */
    public JButton ThirdP1CB = null;
    /** @see #FirstP1CB */
    public JButton FourthP1CB = null;
    /** @see #FirstP1CB */
    public JButton FifthP1CB = null;

    /** First color box on the Highlighter Pen's property bar. */
    public JButton FirstHPCB = null;
    /** @see #FirstHPCB */
    public JButton SecondHPCB = null;
    /** @see #FirstHPCB */
    public JButton ThirdHPCB = null;
    /** @see #FirstHPCB */
    public JButton FourthHPCB = null;
    /** @see #FirstHPCB */
    public JButton FifthHPCB = null;

    /** First color box on the Straightline's property bar. */
    public JButton FirstLCB = null;
    /** @see #FirstLCB */
    public JButton SecondLCB = null;
    /** @see #FirstLCB */
    public JButton ThirdLCB = null;
    /** @see #FirstLCB */
    public JButton FourthLCB = null;
    /** @see #FirstLCB */
    public JButton FifthLCB = null;

    /** First color box on the Shapes's property bar. */
    public JButton FirstShapeCB = null;
    /** @see #FirstShapeCB */
    public JButton SecondShapeCB = null;
    /** @see #FirstShapeCB */
    public JButton ThirdShapeCB = null;
    /** @see #FirstShapeCB */
    public JButton FourthShapeCB = null;
    /** @see #FirstShapeCB */
    public JButton FifthShapeCB = null;

    /**
     * Shows the font property bar, creating it on first use, and marks the
     * current text style on its buttons.
     */
    public void enableFontPanel() {
        // The flag is set before the try, so if creation throws, the error is only logged and
        // creation is never tried again on later calls.
        if(!isTextPanelCreated) {
            isTextPanelCreated = true;
            try {
                createFontPanel();
                Annotation.rightClickSettingsDialog.createFontPanel();
                Constants.interwrite.annotation.rtfTextboxJIF
                    .createRTFTextPanel();
            } catch(Exception e) {
                logger.error("createFontPanel(): ", e);
            }
        }

        // style bits: 1 bold, 2 italic, 4 underline
        int fStyle = 0;

        // Every style border and flag is cleared first, in both the toolbar and the right-click
        // dialog, so a style marked by an earlier call does not stay lit when this one finds none.
        fontBoldButton.setBorder(null);
        fontItalicButton.setBorder(null);
        fontULineButton.setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
            .setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
            .setBorder(null);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
            .setBorder(null);
        isBold = false;
        isItalic = false;
        isULine = false;

        // Underline style not available for equation tool
        boolean underlineStyleEnabled =
            !(Constants.currentTool == 136
                || Constants.currentTool == 141);
        fontULineButton.setVisible(underlineStyleEnabled);
        Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
            .setVisible(underlineStyleEnabled);

        // The style comes from the selection only when exactly one selected item has eType 302.
        // With none or several, fStyle stays 0, and the prefs branches below are not consulted,
        // because they are reached only when nothing is selected.
        if (IWSelect.selectedDLArray != null
                && IWSelect.selectedDLArray.size() > 0) {
            int cnt = 0;
            DisplayList dl = new DisplayList();
            DisplayList textDl = null;
            for (int i = 0; i < IWSelect.selectedDLArray.size(); i++) {
                dl = (DisplayList) IWSelect.selectedDLArray.get(i);
                // Counting continues past the first match, so textDl ends as the last text item,
                // but it is used only when the count is exactly one.
                if (dl.eType == 302) {
                    cnt++;
                    textDl = dl;
                }
            }
            if (cnt == 1) {
                IWText text = Constants.DRAWINGSLATE.currentImage._pText
                                                                            .get(textDl.ptr);

                // The style bits add up to a value from 0 to 7. For example, bold plus underline
                // gives 1 + 4 = 5, which the switch below handles as case 5.
                if (text._isBold) {
                    fStyle += 1;
                }
                if (text._isItalic) {
                    fStyle += 2;
                }
                if (text._isUnderLine) {
                    fStyle += 4;
                }
            }
        } else if (Constants.currentTool == 16) {
            fStyle = Constants.interwrite.prefs.getTextStyle();
        } else if (Constants.currentTool == 122
            || Constants.currentTool == 136
            || Constants.currentTool == 141) {
            fStyle = Constants.interwrite.prefs.getHWRTextStyle();
        }
        // Cases 1 to 7 cover every combination of the three bits. Each case marks the toolbar
        // button and its right-click dialog twin together, so the two stay in step. For 0 or any
        // other value, nothing is marked.
        switch (fStyle) {
        case 1:
            fontBoldButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            isBold = true;
            break;
        case 2:
            fontItalicButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            isItalic = true;
            break;
        case 3:
            fontBoldButton.setBorder(bevelLower);
            fontItalicButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            isBold = true;
            isItalic = true;
            break;
        case 4:
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isULine = true;
            break;
        case 5:
            fontBoldButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isBold = true;
            isULine = true;
            break;
        case 6:
            fontItalicButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);
            isItalic = true;
            isULine = true;
            break;
        case 7:
            fontBoldButton.setBorder(bevelLower);
            fontItalicButton.setBorder(bevelLower);
            fontULineButton.setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontBoldButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontItalicButton
                .setBorder(bevelLower);
            Constants.interwrite.annotation.rightClickSettingsDialog.fontULineButton
                .setBorder(bevelLower);

            isBold = true;
            isItalic = true;
            isULine = true;
            break;
        default:
            break;
        }

        // This must be assigned before setPrimaryToolbarFocus(), which reads selectedToolBar.
        // "GenFont" makes the primary tool buttons unfocusable.
        selectedToolBar = "GenFont";

        GenButton.setSelected(true);

        setPrimaryToolbarFocus();

        // All panels are hidden before fontPanel is shown at the end, so only one property panel
        // is visible.
        makeAllPanelsInvisible();
        setBorderForTools(16);
        // With tool 14 current, the Select button is pressed and its panel shown, the preview
        // label is hidden, and the right-click dialog gets no settings panel from this call.
        if (Constants.currentTool == 14) {
            GenSelect.setBorder(bevelLower);
            GenSelect.setSelected(true);
            GenSelect.requestFocusInWindow();
            GenSelectPanel.setVisible(true);
            fontPreview.setVisible(false);
        } else {
            GenSelectPanel.setVisible(false);
            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentSettingsPanel(selectedToolBar);
        }

        // fontPanel is made visible for every tool, but it is filled and added to pbar only for
        // tools 16, 122, 136 and 141.
        fontPanel.setVisible(true);
        if (Constants.currentTool == 16) {
            selectedFontText = Constants.interwrite.prefs.getTextFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getTextSize();
            int fontStyle = Constants.interwrite.prefs.getTextStyle();
            // A nonzero style from a single selected text item overrides the stored preference.
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                // Style bits 1 and 2 match Font.BOLD and Font.ITALIC. Font treats a style that
                // also has bit 4 set as plain, so underline combinations preview without bold or
                // italic.
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            // The color comes from the stored int through Color(int), which takes only the RGB
            // bits and ignores any alpha.
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getTextStyle();
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));

            // The property bar is set up before fontPanel is added to the center of pbar.
            setTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
        }

        else if (Constants.currentTool == 122) {
            // Tool 122 takes family, size, style and color from the HWR text preferences.
            selectedFontText = Constants.interwrite.prefs.getHWRTextFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getHWRTextSize();
            int fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getHWRTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));
            setHWRTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
            logger.debug("enableFontPanel(): Done!");
        }else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
            // Tools 136 and 141 take the family from the HWR equation preference, but take size,
            // style and color from the HWR text preferences.
            selectedFontText = Constants.interwrite.prefs.getHWREqFamily();
            selectedFontSize = "" + Constants.interwrite.prefs.getHWRTextSize();
            int fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            if (fStyle > 0)
                fontStyle = fStyle;
            int fontColor = Constants.interwrite.prefs.getHWRTextColor();
            // set font to selected font
            if (Integer.parseInt(selectedFontSize.trim()) > 20) {
                fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
            } else {
                fontPreview
                    .setFont(new Font(selectedFontText, fontStyle, Integer
                        .parseInt(selectedFontSize.trim())));
            }
            fontPreview.setForeground(new Color(fontColor));

            // set dummy text preview
            int _fontStyle = Constants.interwrite.prefs.getHWRTextStyle();
            Font font = new Font(selectedFontText, 0, Integer
                .parseInt(selectedFontSize.trim()));

            fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText,
                font, _fontStyle));
            setHWRTextPropertyBar();
            Constants.interwrite.annotation.pbar.add(fontPanel,
                BorderLayout.CENTER);
            logger.debug("enableFontPanel(): Done!");
        }
    }

    /**
     * This method enables the property bar with multi-color panel.
     */
    public void enableMultiColorPanel() {
        // As with the font panel, the flag is set before creation, so a failed creation is logged
        // and not retried.
        if(!isMultiColorPenPanelCreated) {
            isMultiColorPenPanelCreated = true;
            try {
                createMCPanel();

                Constants.interwrite.annotation.rightClickSettingsDialog.createMCPanel();

            } catch(Exception e) {
                logger.error("createMCPanel(): ", e);
            }
        }
        // This must be assigned before setPrimaryToolbarFocus(), where "GenMCPen" turns off focus
        // on the primary tool buttons.
        selectedToolBar = "GenMCPen";

        GenButton.setSelected(true);

        setPrimaryToolbarFocus();

        makeAllPanelsInvisible();
        if (Constants.currentTool == 14) {
            GenSelect.setBorder(bevelLower);
            GenSelect.setSelected(true);
            GenSelect.requestFocusInWindow();
            GenSelectPanel.setVisible(true);
            // This relies on createMCPanel() having assigned MCPPreviewButton; the field starts as
            // null.
            MCPPreviewButton.setVisible(false);
            setBorderForTools(14);
            // Under tool 14 the right-click dialog receives the properties panel; otherwise it
            // receives the settings panel.
            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentPropertiesPanel(selectedToolBar);
        } else {
            GenSelectPanel.setVisible(false);
            MCPPreviewButton.setVisible(true);
            setBorderForTools(18);

            Constants.interwrite.annotation.rightClickSettingsDialog
                .addCurrentSettingsPanel(selectedToolBar);
        }
        // The property bar is set up before MCPanel is shown and added to the center of pbar.
        setMCPenPropertyBar();
        MCPanel.setVisible(true);
        Constants.interwrite.annotation.pbar.add(MCPanel, BorderLayout.CENTER);
        logger.debug("enableMultiColorPanel(): Done!");
    }

    /**
     * Makes the primary toolbar buttons focusable, except while the multicolor
     * pen, stamper or font bar is active.
     */
    public void setPrimaryToolbarFocus() {
        // The decision rests on selectedToolBar alone, so callers assign it before calling. All
        // six primary buttons always share one focusable state.
        if (selectedToolBar.equals("GenMCPen")
            || selectedToolBar.equals("GenStamper")
            || selectedToolBar.equals("GenFont")) {
            GenSelect.setFocusable(false);
            GenPen1.setFocusable(false);
            GenHltrPen.setFocusable(false);
            GenEraser.setFocusable(false);
            GenShape.setFocusable(false);
            GenLine.setFocusable(false);
        } else {
            GenSelect.setFocusable(true);
            GenPen1.setFocusable(true);
            GenHltrPen.setFocusable(true);
            GenEraser.setFocusable(true);
            GenShape.setFocusable(true);
            GenLine.setFocusable(true);
        }
    }

    /**
     * Deselects all PEN1 CB.
     */
    public void deselectAllPen1CB() {
        // Both the toolbar boxes and their right-click dialog twins are cleared, so neither bar
        // keeps a stale selection. SelectedP1CB itself is left unchanged.
        deselectColorBox(FirstP1CB);
        deselectColorBox(SecondP1CB);
        deselectColorBox(ThirdP1CB);
        deselectColorBox(FourthP1CB);
        deselectColorBox(FifthP1CB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthP1CB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthP1CB);
        logger.debug("deselectAllPen1CB(): Done!");
    }

    /**
     * Selects the Pen 1 color box given by SelectedP1CB and stores its color.
     */

    public void selectPen1CB() {
        // SelectedP1CB is static, so every instance reads the same index. Valid values are 1 to 5;
        // any other value selects nothing and stores no color.
        switch (SelectedP1CB) {
        case 1:
            selectColorBox(FirstP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstP1CB);

            // The stored color is read from the toolbar box, not the dialog box. getRGB() includes
            // alpha in the top byte, so opaque red is stored as 0xFFFF0000.
            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB
                .getBackground().getRGB());
            break;
        case 2:
            selectColorBox(SecondP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondP1CB);
            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdP1CB);
            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthP1CB);
            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthP1CB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthP1CB);
            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectPen1CB(): Done!");
    }

    /**
     * Deselects all Highlight COLOR BOX.
     */
    public void deselectAllHltrCB() {
        // Both bars' highlighter boxes are cleared together. SelectedHPCB is left unchanged.
        deselectColorBox(FirstHPCB);
        deselectColorBox(SecondHPCB);
        deselectColorBox(ThirdHPCB);
        deselectColorBox(FourthHPCB);
        deselectColorBox(FifthHPCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthHPCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthHPCB);
        logger.debug("deselectAllHltrCB(): Done!");
    }

    /**
     * Selects the highlighter color box given by SelectedHPCB and stores its color.
     */
    public void selectHltrCB() {
        // SelectedHPCB is static and shared by all instances. Only 1 to 5 select a box and store a
        // color.
        switch (SelectedHPCB) {
        case 1:
            selectColorBox(FirstHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstHPCB);
            // The color is read from the toolbar box's background as an ARGB int.
            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB
                .getBackground().getRGB());
            break;
        case 2:
            selectColorBox(SecondHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondHPCB);
            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdHPCB);
            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthHPCB);
            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthHPCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthHPCB);
            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectHltrCB(): Done!");
    }

    /**
     * Deselects all Line Color Box().
     */
    public void deselectAllLineCB() {
        // Both bars' line boxes are cleared together. SelectedLCB is left unchanged.
        deselectColorBox(FirstLCB);
        deselectColorBox(SecondLCB);
        deselectColorBox(ThirdLCB);
        deselectColorBox(FourthLCB);
        deselectColorBox(FifthLCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthLCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthLCB);
        logger.debug("deselectAllLineCB(): Done!");
    }

    /**
     * Selects the line color box given by SelectedLCB and stores its color.
     */
    public void selectLineCB() {
        // SelectedLCB is static and shared by all instances. Only 1 to 5 select a box and store a
        // color.
        switch (SelectedLCB) {
        case 1:
            selectColorBox(FirstLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstLCB);
            // The color is read from the toolbar box's background as an ARGB int.
            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB
                .getBackground().getRGB());
            break;
        case 2:

            selectColorBox(SecondLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondLCB);
            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdLCB);
            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthLCB);
            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthLCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthLCB);
            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectLineCB(): Done!");
    }

    /**
     * Deselects all Shape Color Box().
     */
    public void deselectAllShapeCB() {
        // Both bars' shape boxes are cleared together. SelectedShapeCB is left unchanged.
        deselectColorBox(FirstShapeCB);
        deselectColorBox(SecondShapeCB);
        deselectColorBox(ThirdShapeCB);
        deselectColorBox(FourthShapeCB);
        deselectColorBox(FifthShapeCB);

        deselectColorBox(Annotation.rightClickSettingsDialog.FirstShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.SecondShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.ThirdShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FourthShapeCB);
        deselectColorBox(Annotation.rightClickSettingsDialog.FifthShapeCB);
        logger.debug("deselectAllShapeCB(): Done!");
    }

    /**
     * Selects the shape color box given by SelectedShapeCB and stores its color.
     */
    public void selectShapeCB() {
        // Unlike the pen, highlighter and line indexes, SelectedShapeCB is an instance field, so
        // each instance keeps its own value. Only 1 to 5 select a box and store a color.
        switch (SelectedShapeCB) {
        case 1:
            selectColorBox(FirstShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FirstShapeCB);
            // The color is read from the toolbar box's background as an ARGB int.
            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB
                .getBackground().getRGB());
            break;
        case 2:

            selectColorBox(SecondShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.SecondShapeCB);
            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB
                .getBackground().getRGB());

            break;
        case 3:
            selectColorBox(ThirdShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.ThirdShapeCB);
            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB
                .getBackground().getRGB());
            break;
        case 4:
            selectColorBox(FourthShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FourthShapeCB);
            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB
                .getBackground().getRGB());
            break;
        case 5:
            selectColorBox(FifthShapeCB);
            selectColorBox(Annotation.rightClickSettingsDialog.FifthShapeCB);
            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB
                .getBackground().getRGB());
            break;
        default:
            break;
        }
        logger.debug("selectShapeCB(): Done!");
    }
}
