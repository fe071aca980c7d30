package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Holds the property bar controls and their settings. Most updates here are written twice, once to
 * these fields and once to the matching fields of Annotation.rightClickSettingsDialog, so the two
 * panels show the same state.
 */
public class GeneralItems implements ActionListener {
    private static Logger logger = Logger.getLogger(GeneralItems.class);

    // ------------------------------- Slate property variables ----------------------------------------

    public Color propertiesBarBGColor = new Color(0x6699FF);

    // ------------------------------ Button Border Objects --------------------------------------------

    BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);
    /**
     * The shape preview is drawn into a 19x19 area starting at (1,1), leaving a one-pixel margin.
     */
    Rectangle shapeRect = new Rectangle(1, 1, 19, 19);
    shapeObject so = new shapeObject();
    public JToggleButton GenHltrPen = new JToggleButton();
    public JButton FirstMCCB1 = null;
    public JButton MCPStyle1Button = null;
    public JButton MCPStyle2Button = null;
    /**
     * Static, so both pen colors are shared by every instance and read by setMCPenColors for both
     * panels.
     */
    public static Color MCPenColor1;
    public static Color MCPenColor2;
    public MCPreviewStyle1 MCPStyle1;
    public MCPreviewStyle1 MCPStyle2;
    public JButton SecondMCCB2 = null;
    public boolean isBold = false;
    public boolean isItalic = false;
    public boolean isULine = true;
    public String selectedFontText = Constants.interwrite.prefs.getTextFamily();
    public String selectedFontSize = Constants.interwrite.prefs.getTextSize() + "";
    public int fontStyle = Font.PLAIN;

    public JSlider eraseSlider;
    public JButton fontBoldButton = null;
    public JButton fontItalicButton = null;
    public JButton fontULineButton = null;
    public JLabel fontPreview = new JLabel();
    public ToolPreviewPanel pen1toolPreview = new ToolPreviewPanel();
    public ToolPreviewPanel linetoolPreview = new ToolPreviewPanel();
    public ToolPreviewPanel mcptoolPreview = new ToolPreviewPanel();
    public JMenuItem[] highlighterPopupMenuItems = null;
    public JButton highlighterPreviewDisplay = null;
    public JButton HltrPenWidthChooser = null;
    public JButton ShapePreviewDisplay = null;
    public static int editStyle = 0;

    /**
     * Method that update the Shape preview Display on the Right ClickProperty
     * Bar on change of various shape attributes.
     */
    public void updateShapePreviewDisplay() {
        JPanel panel = null;
        // With no shape tool object the preview is cleared and left empty rather than keeping the
        // old shape.
        ToolStructure toolObj = getCurrentToolObj(Preferences.ShapeTool);
        so = new shapeObject();
        // Set to 1 before getShapeObject is called, so the shape is built with it already at 1.
        Constants.shapeCase = 1;

        if (toolObj != null)
            panel = so.getShapeObject(shapeRect, toolObj);

        ShapePreviewDisplay.removeAll();
        if (panel != null) ShapePreviewDisplay.add(panel);
        Constants.DRAWINGSLATE.repaint();
    }

    /**
     * Method that update the Shape preview Display on the Right ClickProperty
     * Bar on change of various shape attributes.
     */
    public void updateShapePreviewDisplay(ShapeAttributes attrib) {
        Object object = null;
        so = new shapeObject();
        Constants.shapeCase = 1;
        // Unlike the overload above, there is no null check here; getShapeObject must return a
        // panel.
        JPanel panel = so.getShapeObject(shapeRect, attrib);
        ShapePreviewDisplay.removeAll();
        ShapePreviewDisplay.add(panel);
        Constants.DRAWINGSLATE.repaint();
    }


    /**
     * Method that update the Pen Preview Display
     */
    public void updatePenPreview() {
        // Only three tools have a preview panel; any other tool, including 14, leaves the previews
        // as they are.
        if (Constants.currentTool != 14) {
            switch (Constants.currentTool) {
                case 18:
                    mcptoolPreview.setValue(Annotation.multiColorPenTool);
                    mcptoolPreview.setBackground(propertiesBarBGColor);
                    mcptoolPreview.repaint();
                    break;
                case 2:
                case 135:
                    pen1toolPreview.setValue(Annotation.penTool1);
                    pen1toolPreview.setBackground(propertiesBarBGColor);
                    pen1toolPreview.repaint();
                    break;
                case 98:
                    linetoolPreview.setValue(Annotation.lineTool);
                    linetoolPreview.setBackground(propertiesBarBGColor);
                    linetoolPreview.repaint();
                    break;
                default:
                    break;
            }
        }
        logger.debug("updatePenPreview(): Done!");
    }

    /**
     * Method that update the highlighter Settings and Preview Display
     */
    public void updatedHiliterSettings(int toolIndex) {
        // 0 selects the 16x16 toolbar images, 1 the 24x24, and any other value the 32x32.
        int toolbarButtonSize = Annotation.pref.getToolbarButtonSize();

        Annotation annot = Constants.interwrite.annotation;

        // 121, 99 and 120 each pick one highlighter shape. The oval and rectangle use the tool's
        // inner color, while the freehand pen uses its current color. Any other index changes
        // nothing.
        switch (toolIndex) {
            case 121:
                // The popup and preview icons are refreshed only once HltrPenWidthChooser exists.
                // Popup item 2 belongs to the oval shape.
                if (HltrPenWidthChooser != null) {
                    highlighterPopupMenuItems[2].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterOvalIconLG));
                // The shared base toolbar image is replaced on every call. The toolbar, toolbox
                // menu, tools menu and right-click toolbar icons below are all tinted from it with
                // the same color.
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterEllBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterEllBtnLG_24x24.png" : "hiliterEllBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor, Annotation.baseHiliterIconSL));

                break;
            case 99:
                // Popup item 0 belongs to the freehand highlighter.
                if (highlighterPreviewDisplay != null) {
                    highlighterPopupMenuItems[0].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterPenIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterTool.currentColor, Annotation.baseHiliterPenIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconLG));
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterFHBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterFHBtnLG_24x24.png" : "hiliterFHBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor, Annotation.baseHiliterIconSL));
                break;
            case 120:
                if (HltrPenWidthChooser != null) {
                    // Popup item 1 belongs to the rectangle highlighter.
                    highlighterPopupMenuItems[1].setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconLG));
                    highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconMG));
                    Annotation.rightClickSettingsDialog.highlighterPreviewDisplay.setIcon(Annotation.ConvertPenIcon(
                            Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconMG));
                }

                GenHltrPen.setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterRectIconLG));
                Annotation.baseHiliterIconSL = LoadResource.loadImage(toolbarButtonSize == 0 ? "hiliterRectBtnLG_16x16.png" : toolbarButtonSize == 1 ? "hiliterRectBtnLG_24x24.png" : "hiliterRectBtnLG_32x32.png");
                annot.SetToolbarIcon(Constants.HiliterIndex, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.setToolboxMenuItemIcon(Constants.HiliterIndexTB, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                Annotation.menuHandler.toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                annot.SetToolbarIconRCT(Constants.HiliterIndexRCT, Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor, Annotation.baseHiliterIconSL));
                break;
            default:
                break;
        }
        logger.debug("updatedHiliterSettings(): Done!");
    }

    /**
     * Method that set the two colors on the MC PenColor buttons on the slate
     * Properties Bar.
     */
    public void setMCPenColors() {
        // Every button here and on the settings dialog must already exist; none is null-checked.
        FirstMCCB1.setBackground(MCPenColor1);
        Annotation.rightClickSettingsDialog.FirstMCCB1.setBackground(MCPenColor1);
        SecondMCCB2.setBackground(MCPenColor2);
        Annotation.rightClickSettingsDialog.SecondMCCB2.setBackground(MCPenColor2);
        // removeAll first so the button holds only the newly built preview and not the previous
        // one as well.
        MCPStyle1Button.removeAll();
        // The first argument picks the preview style: 1 for this button, 2 for the second.
        MCPStyle1Button.add(MCPStyle1.setValues(1, MCPenColor1, MCPenColor2));
        Annotation.rightClickSettingsDialog.MCPStyle1Button.removeAll();
        Annotation.rightClickSettingsDialog.MCPStyle1Button.add(Annotation.rightClickSettingsDialog.MCPStyle1.setValues(1, MCPenColor1, MCPenColor2));
        MCPStyle1Button.repaint();
        Annotation.rightClickSettingsDialog.MCPStyle1Button.repaint();

        MCPStyle2Button.removeAll();
        MCPStyle2Button.add(MCPStyle2.setValues(2, MCPenColor1, MCPenColor2));
        Annotation.rightClickSettingsDialog.MCPStyle2Button.removeAll();
        Annotation.rightClickSettingsDialog.MCPStyle2Button.add(Annotation.rightClickSettingsDialog.MCPStyle2.setValues(2, MCPenColor1, MCPenColor2));
        MCPStyle2Button.repaint();
        Annotation.rightClickSettingsDialog.MCPStyle2Button.repaint();
        logger.debug("setMCPenColors(): Done!");
    }

    /**
     * Method that listens for Locale changes to apply the changes to component
     * Tool tips
     */

    public void registerLocaleChangeListener(final JComponent component, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            // The tool tip is set only when a locale change event arrives, not at registration.
            // Each call adds another listener, so registering the same component twice sets its
            // text twice per change.
            public void localeChanged(LocaleChangeEvent event) {
                component.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * Method that listens for Locale changes to apply the changes to Dialog
     * Title bar
     */
    public void registerLocaleChangeListener(final JDialog jd, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            public void localeChanged(LocaleChangeEvent event) {
                jd.setTitle(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * Method that listens for Locale changes to apply the changes to the
     * internal frame Title bar
     */
    public void registerLocaleChangeListener(final JInternalFrame jif, final String resourceKey) {
        //Register a locale change listener
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener() {
            public void localeChanged(LocaleChangeEvent event) {
                jif.setTitle(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }

    /**
     * FontStyle ChangeListener Class
     */
    class FontStyleChangeListener implements ActionListener {

        /**
         * Action command strings for the three toggle buttons.
         */
        public final String BOLD = "fontBold";
        public final String ITALIC = "fontItalic";
        public final String UNDERLINE = "fontULine";

        /**
         * Bit values that are summed into one style number: bold 1, italic 2, underline 4. For
         * example, bold plus underline gives 5.
         */
        public static final int FONTBOLD = 1;
        public static final int FONTPLAIN = 0;
        public static final int FONTITALIC = 2;
        public static final int FONTUNDERLINE = 4;

        public FontStyleChangeListener() {}

        public void actionPerformed(ActionEvent ae) {
            // Only the three toggle commands add to this. Every other command leaves it at 0.
            int style = 0;

            String aName = ae.getActionCommand();
            // Each toggle flips its own flag and border on both panels. The new style is then
            // rebuilt from all three current flags, so it always matches the flags after the
            // click.
            if (aName.equals(BOLD)) {
                if (!isBold) {
                    isBold = true;
                    fontBoldButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontBoldButton.setBorder(bevelLower);
                    style = style + FONTBOLD;

                    if (isItalic) style = style + FONTITALIC;
                    if (isULine) style = style + FONTUNDERLINE;
                } else {
                    isBold = false;
                    fontBoldButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontBoldButton.setBorder(null);

                    if (isItalic) style = style + FONTITALIC;
                    if (isULine) style = style + FONTUNDERLINE;
                }
            } else if (aName.equals(ITALIC)) {
                if (!isItalic) {
                    fontItalicButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontItalicButton.setBorder(bevelLower);
                    isItalic = true;
                    style = style + FONTITALIC;

                    if (isBold) style = style + FONTBOLD;
                    if (isULine) style = style + FONTUNDERLINE;
                } else {
                    isItalic = false;
                    fontItalicButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontItalicButton.setBorder(null);

                    if (isBold) style = style + FONTBOLD;
                    if (isULine) style = style + FONTUNDERLINE;
                }
            } else if (aName.equals(UNDERLINE)) {
                if (!isULine) {
                    fontULineButton.setBorder(bevelLower);
                    Annotation.rightClickSettingsDialog.fontULineButton.setBorder(bevelLower);
                    isULine = true;
                    style = style + FONTUNDERLINE;

                    if (isItalic) style = style + FONTITALIC;
                    if (isBold) style = style + FONTBOLD;
                } else {
                    isULine = false;
                    fontULineButton.setBorder(null);
                    Annotation.rightClickSettingsDialog.fontULineButton.setBorder(null);

                    if (isItalic) style = style + FONTITALIC;
                    if (isBold) style = style + FONTBOLD;
                }
            } else if (aName.equals("rtfFontBold"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setBOLD();
            } else if (aName.equals("rtfFontItalic"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setITALIC();
            } else if (aName.equals("rtfFontULine"))
            {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setUNDERLINE();
            } else if (aName.equals("rtfColorChooser")) {
                // The textbox is raised to POPUP_LAYER only while the color chooser is showing. It
                // is always put back on DRAG_LAYER afterwards.
                Annotation.rtfTextboxJIF.setLayer(JLayeredPane.POPUP_LAYER);
                Constants.interwrite.showColorChooserDialog("Choose_Background");
                Annotation.rtfTextboxJIF.setLayer(JLayeredPane.DRAG_LAYER);
                // A null color means no color was chosen. In that case the text pane's current
                // selection is applied again instead of recoloring.
                if (Constants.interwrite.newColor != null) {
                    Annotation annot = Constants.interwrite.annotation;
                    annot.rtfTextboxJIF.rtfColorChooserBtn.setBackground(Constants.interwrite.newColor);
                    annot.rtfTextboxJIF.applyRTFTextFontColor(Constants.interwrite.newColor);
                } else {
                    int beginIndex = Annotation.rtfTextboxJIF.rtfTextPane.getSelectionStart();
                    int endIndex = Annotation.rtfTextboxJIF.rtfTextPane.getSelectionEnd();
                    Annotation.rtfTextboxJIF.retainSelection(beginIndex, endIndex);
                }
            } else if (aName.equals("rtfClone")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.cloneIWText();
            } else if (aName.equals("rtfSplit")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.initSplitText();
            } else if (aName.equals("rtfLeftAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(0);
            } else if (aName.equals("rtfCenterAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(1);
            } else if (aName.equals("rtfRightAlignment")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setTextAlignment(2);
            } else if (aName.equals("rtfBullet")) {
                Annotation annot = Constants.interwrite.annotation;
                annot.rtfTextboxJIF.setBullet();
            } else if (aName.equals("keyboard")) {
                Constants.interwrite.startKeyboard(true);
            }
            Annotation annot = Constants.interwrite.annotation;
            // Toolbar font state is applied only while the RTF textbox is hidden. The RTF commands
            // above act on the textbox directly.
            if (!annot.rtfTextboxJIF.isRTFTextboxVisible) {
                fontStyle = getFontStyle(style);
                // Tool 16 stores the style as the text style, and tools 122, 136 and 141 store it
                // as the HWR text style. The preview label is refreshed for every tool except 14.
                if (Constants.currentTool != 14) {
                    if (Constants.currentTool == 16) {
                        Constants.interwrite.prefs.setTextStyle(fontStyle);
                    } else if (Constants.currentTool == 122 || Constants.currentTool == 136 || Constants.currentTool == 141) {
                        Constants.interwrite.prefs.setHWRTextStyle(fontStyle);
                    }
                    // The font is built plain, and the style is passed separately to the preview
                    // text. parseInt throws if the stored size is not a whole number after
                    // trimming.
                    Font f = new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim()));
                    fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, f, fontStyle));
                }
                // Runs whenever the RTF textbox is hidden, including when the current tool is 14.
                IWSelect.editStyle(fontStyle);
            }
        }

        /**
         * Maps the combined style flags (bold 1, italic 2, underline 4) to the font style value.
         */
        public int getFontStyle(int style) {

            // Sums 0 to 3 map onto Font's own BOLD and ITALIC bits. Sums 4 to 7 are returned
            // unchanged, so the underline bit 4 passes through beside them. Any value outside 0 to
            // 7 gives PLAIN.
            int FontStyle = Font.PLAIN;
            switch (style) {
                case 0:
                    FontStyle = Font.PLAIN; //None
                    break;
                case 1:
                    FontStyle = Font.BOLD; //Bold
                    break;
                case 2:
                    FontStyle = Font.ITALIC; //Italic
                    break;
                case 3:
                    FontStyle = Font.BOLD | Font.ITALIC;  //Bold,Italic
                    break;
                case 4:
                    FontStyle = 4; //Underline
                    break;
                case 5:
                    FontStyle = 5;  //Bold,Underline
                    break;
                case 6:
                    FontStyle = 6;  //Italic,Underline
                    break;
                case 7:
                    FontStyle = 7; //Bold,Italic,Underline
                    break;
                default:
                    break;
            }
            return FontStyle;
        }
    }
    // end FontStyleChangeListener

    class SListener implements ChangeListener {
        /**
         * Either slider can be the source, and its value is copied to both sliders. Setting a
         * slider to the value it already holds fires no further change event, so the copying does
         * not loop.
         */
        public void stateChanged(ChangeEvent changeEvent) {
            JSlider source = (JSlider) changeEvent.getSource();
            eraseSlider.setToolTipText("" + source.getValue());
            Annotation.rightClickSettingsDialog.eraseSlider.setToolTipText("" + source.getValue());
            eraseSlider.setValue(source.getValue());
            Annotation.rightClickSettingsDialog.eraseSlider.setValue(source.getValue());

            int value = source.getValue();
            // 0 is raised to 1 so the eraser width is never zero. For example, a slider at 0 gives
            // width 1, and a slider at 12 gives width 12.
            if (value == 0) value = 1;

            Constants.CustomWidth = value;
            Annotation annot = Constants.interwrite.annotation;
            annot.eraserTool.SetCurrentWidth(value);
        }
    }
}
