package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds the properties bar panels for the line, eraser and font tools. It keeps the chosen font
 * name, size and style in step with the current tool, its prefs and the preview label.
 */
public class GeneralItems implements ActionListener {
    private static Logger logger = Logger.getLogger(GeneralItems.class);
    
    /*
    * Properties bar related attributes
    */
    int fontPanelWidth = 300;
    int eraserPanelWidth = 300;
    int GenLinePanelWidth = 300;
    int propertiesBarHeight = 40;
    int previewWidth = 250;
    int previewHeight = 35;
    
    /**
     * Upper bound of the eraser slider. The lower bound is fixed at 12 in createEraserPanel.
     */
    int eraserMaxWidth = 100;
    int eraseSliderWidth = 200;
    
    public MouseAdapter fontNameButtonMouseListener = null;
    public MouseAdapter fontSizeButtonMouseListener = null;    
    public MouseAdapter lineWidthMouseListener = null;    
    public MouseAdapter lineTransMouseListener = null;    
    public MouseAdapter lineDashStylesMouseListener = null;    
    public MouseAdapter lineEndsMouseListener = null;    
    
    /* Properties bar start */
    public Color propertiesBarBGColor = new Color(102, 153, 255);
    
    // Used for all panels in the Properties bar.
    FlowLayout panelLayout = new FlowLayout(FlowLayout.CENTER, buttonWidth, buttonHeight);
    
    public JPanel GenLinePanel = new JPanel();
  
   // Fonts related start.
    public ActionListener fontListener = null;
    public JList fontNameList;
    public JList eqFontNameList;
    public JList fontSizeList;

    //For Bold and Italic.
    public boolean isBold = false;
    public boolean isItalic = false;

    //Popup menus of font name and size start.
    public JPopupMenu fontNamePopupMenu = new JPopupMenu();
    public JPopupMenu eqFontNamePopupMenu = new JPopupMenu();

    public JPopupMenu fontSizePopupMenu = new JPopupMenu();

    //Popup menus of font name and size end.
    
    public String[] fontNames;
    /**
     * Positions must match the rows of eqFontNameList, because setSelectedFontName looks names up
     * by row index.
     */
    public String[] eqFontNames = {"Monospace", "Script", "Sans-Serif", "Fraktur", "Double-Struck"};
    public String selectedFontText = Constants.interwrite.prefs.getTextFamily();
    /**
     * Held as text and parsed with trim() wherever a size is needed.
     */
    public String selectedFontSize = "" + Constants.interwrite.prefs.getTextSize();
    public int fontStyle = Font.PLAIN;

    //Eraser related items.
    public JPanel EraserPanel = new JPanel();
    public JSlider eraseSlider;
    public SListener sliderListener = null;

    // Font related items
    public JPanel fontPanel = new JPanel();

    public JButton FirstTextCB = null;
    public JButton SecondTextCB = null;
    public JButton ThirdTextCB = null;
    public JButton FourthTextCB = null;
    public JButton FifthTextCB = null;
    public JButton TextColorChooser = null;

    public JButton fontNameButton = null;
    public JButton fontSizeButton = null;
    
    public JButton fontBoldButton = null;
    public JButton fontItalicButton = null;
    public JButton fontULineButton = null;

    public JLabel fontPreview = new JLabel();

    /**
     * Set by a selection listener and cleared by the matching mouseReleased. They stop one click
     * from applying the same font name or size twice.
     */
    private boolean isFontNameSelectionChanged = false;
    private boolean isFontSizeSelectionChanged = false;
    
    /*Line tool related items start*/
    public ToolPreviewPanel linetoolPreview = new ToolPreviewPanel();

    public JButton FirstLCB = null;
    public JButton SecondLCB = null;
    public JButton ThirdLCB = null;
    public JButton FourthLCB = null;
    public JButton FifthLCB = null;
    public JButton LineColorChooser = null;
    
    public JButton LineWidthChooser = null;
    public JButton LineTransparency = null;
    
    public JButton LineToolLineEnds = null;
    public JButton LineDashStyles = null;
    public JButton LinePreview = null;
    
    /* ButtonGroups for General line items */
    public ButtonGroup generalLineCBGroup = new ButtonGroup();
    
    public ButtonGroup generalFontBTNGroup = new ButtonGroup();
   
    private JScrollPane jp1;
    private DisplayList dList = new DisplayList();
    /**
     * Static, so it is shared by all instances. It is recomputed from Constants.currentTool before
     * each use.
     */
    private static boolean isEquationTool = false;

    //Set to false once the respective popup has been shown for the first time.
    boolean firstFontNamePopup = true;
    boolean firstFontSizePopup = true;
    
    /**
     * Builds the line tool bar in order: five preset color boxes, the color chooser, four settings
     * buttons, then the preview. FlowLayout places them left to right in that order.
     */
    public void createLinePanel() {
        LineWidthChooser = new JButton();
        LineTransparency = new JButton();
        LineToolLineEnds = new JButton();
        LineDashStyles = new JButton();
        LinePreview = new JButton();

        GenLinePanel.setBackground(propertiesBarBGColor);
        GenLinePanel.setPreferredSize(new Dimension(GenLinePanelWidth, propertiesBarHeight));

        //Use the same layout used by other PropertybarPanel objects.
        GenLinePanel.setLayout(panelLayout);

        FirstLCB = createColorBox("LINE_COLOR", "FirstLCB", this, Constants.interwrite.prefs.getLineFirstButtoncolor(), GenLinePanel, generalLineCBGroup);
        SecondLCB = createColorBox("LINE_COLOR", "SecondLCB", this, Constants.interwrite.prefs.getLineSecondButtoncolor(), GenLinePanel, generalLineCBGroup);
        ThirdLCB = createColorBox("LINE_COLOR", "ThirdLCB", this, Constants.interwrite.prefs.getLineThirdButtoncolor(), GenLinePanel, generalLineCBGroup);
        FourthLCB = createColorBox("LINE_COLOR", "FourthLCB", this, Constants.interwrite.prefs.getLineFourthButtoncolor(), GenLinePanel, generalLineCBGroup);
        FifthLCB = createColorBox("LINE_COLOR", "FifthLCB", this, Constants.interwrite.prefs.getLineFifthButtoncolor(), GenLinePanel, generalLineCBGroup);
        LineColorChooser = createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenLinePanel);

        LineWidthChooser = createSettingsButton("LINE_WIDTH", "widthup1.png", "lineWidth", GenLinePanel);
        LineTransparency = createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "lineTrans", GenLinePanel);
        LineToolLineEnds = createSettingsButton("LINE_ENDS", "LineEndsSM.png", null, GenLinePanel);
        LineDashStyles = createSettingsButton("DASH_STYLES", "lineType.png", null, GenLinePanel);

        // Each listener is stored in its public field as it is attached, so other code can reach
        // the same instance.
        LineWidthChooser.addMouseListener(lineWidthMouseListener = new WidthMouseListener(LineWidthChooser));
        LineTransparency.addMouseListener(lineTransMouseListener = new TransMouseListener(LineTransparency));
        LineToolLineEnds.addMouseListener(lineEndsMouseListener = new LineEndsMouseListener(LineToolLineEnds));
        LineDashStyles.addMouseListener(lineDashStylesMouseListener = new DashStylesMouseListener(LineDashStyles));

        // The preview is 2 pixels shorter than previewHeight, giving 250 x 33.
        LinePreview.setPreferredSize(new Dimension(previewWidth, previewHeight - 2));
        LinePreview.setBorder(LineBorder.createBlackLineBorder());
        LinePreview.setBackground(propertiesBarBGColor);
        LinePreview.setOpaque(true);
        LinePreview.setContentAreaFilled(true);

        updatePenPreview();
        LinePreview.add(linetoolPreview);
        GenLinePanel.add(LinePreview);

        logger.debug("createLinePanel(): Done!");
    }

    public void createEraserPanel() {
        int eraserWidth = Constants.interwrite.prefs.getEraserWidth();
        EraserPanel.setBackground(propertiesBarBGColor);
        EraserPanel.setPreferredSize(new Dimension(eraserPanelWidth, propertiesBarHeight));
        EraserPanel.setLayout(panelLayout);

        // The slider runs from 12 to eraserMaxWidth (100). The stored eraser width must lie in
        // that range, since JSlider rejects an initial value outside min..max.
        eraseSlider = new JSlider(12, eraserMaxWidth, eraserWidth);
        eraseSlider.setPreferredSize(new Dimension(eraseSliderWidth, previewHeight));
        eraseSlider.setPaintTicks(true);
        eraseSlider.setBackground(propertiesBarBGColor);
        eraseSlider.setValue(eraserWidth);
        // The tooltip is set once here from the initial value.
        eraseSlider.setToolTipText(eraseSlider.getValue() + "");
        eraseSlider.setBorder(LineBorder.createBlackLineBorder());

        eraseSlider.setBounds(100, 20, 280, 55);
        EraserPanel.add(eraseSlider);

        //initialize Custom eraser width.
        Constants.CustomWidth = eraserWidth;

        // sliderListener is read at this point. It must be assigned before createEraserPanel runs,
        // because a listener assigned later is never attached.
        eraseSlider.addChangeListener(sliderListener);
        logger.debug("createEraserPanel(): Done!");
    }

    /**
     * fontNameList, eqFontNameList and fontSizeList are dereferenced directly. They must be
     * created before this method is called.
     */
    public void createFontPanel() {
        fontPanel.setBackground(propertiesBarBGColor);
        fontPanel.setPreferredSize(new Dimension(fontPanelWidth, propertiesBarHeight));
        
        fontPanel.setLayout(panelLayout);
                
        FirstTextCB = createColorBox("TEXT_COLOR", "FirstTextCB", this, Constants.interwrite.prefs.getTextFirstButtoncolor(), fontPanel, generalFontBTNGroup);
        SecondTextCB = createColorBox("TEXT_COLOR", "SecondTextCB", this, Constants.interwrite.prefs.getTextSecondButtoncolor(), fontPanel, generalFontBTNGroup);
        ThirdTextCB = createColorBox("TEXT_COLOR", "ThirdTextCB", this, Constants.interwrite.prefs.getTextThirdButtoncolor(), fontPanel, generalFontBTNGroup);
        FourthTextCB = createColorBox("TEXT_COLOR", "FourthTextCB", this, Constants.interwrite.prefs.getTextFourthButtoncolor(), fontPanel, generalFontBTNGroup);
        FifthTextCB = createColorBox("TEXT_COLOR", "FifthTextCB", this, Constants.interwrite.prefs.getTextFifthButtoncolor(), fontPanel, generalFontBTNGroup);
        
        TextColorChooser = createChooseColorBox("CHANGE_COLOR", "ChooseColor", Constants.interwrite , fontPanel);
        fontNameButton = createSettingsButton("FONT_NAME", "FontNameSM.png", null, fontPanel);
        fontSizeButton = createSettingsButton("FONT_SIZE", "fontSizeSm.png", null, fontPanel);

        fontNameList.setVisibleRowCount(15);
        eqFontNameList.setVisibleRowCount(5);
        
        fontNameList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                // valueChanged fires only when the row actually changes, so clicking the row that
                // is already selected produces no selection event. This handler then applies the
                // choice itself. When valueChanged has already applied it, the flag skips a second
                // apply. Either way the flag is reset so the next click starts clean.
                if (!isFontNameSelectionChanged) {
                    setSelectedFontName();
                }
                
                isFontNameSelectionChanged = false;
            }
        });
         
        // Events with getValueIsAdjusting() true are ignored, so a drag across rows applies only
        // the final row once. The flag tells the following mouseReleased that the work is done.
        fontNameList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontNameSelectionChanged = true;
                    setSelectedFontName();
                }
            }
        });
        
        // Shares isFontNameSelectionChanged with fontNameList. Only one of the two popups is shown
        // at a time, so one flag serves both lists.
        eqFontNameList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isFontNameSelectionChanged) {
                    setSelectedFontName();
                }
                
                isFontNameSelectionChanged = false;
            }
        });
         
        eqFontNameList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontNameSelectionChanged = true;
                    setSelectedFontName();
                }
            }
        });
        
        fontNameButton.addMouseListener(fontNameButtonMouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                raiseON(fontNameButton);
                
            }

            // Syncs the popup selection before showing it. The equation check is repeated at
            // release time, so the popup matches whichever tool is current now.
            public void mouseReleased(MouseEvent e) {
                setSelectedIndexForFontName();
                isEquationTool = (Constants.currentTool == 136 || Constants.currentTool == 141);

                if (isEquationTool) {
                    showPopuMenu(e, eqFontNamePopupMenu, fontNameButton, firstFontNamePopup);
                } else {
                    showPopuMenu(e, fontNamePopupMenu, fontNameButton, firstFontNamePopup);
                }
                
                // Cleared only after the popup has been shown, so only the very first showing
                // receives true.
                firstFontNamePopup = false;
                raiseOFF(fontNameButton);
            }
            
            public void mouseEntered(MouseEvent evt) {
                raiseON(fontNameButton);
            }

            public void mouseExited(MouseEvent evt) {
                raiseOFF(fontNameButton);
            }
        });
        
        fontSizeList.setVisibleRowCount(15);
        
        fontSizePopupMenu.add(jp1);

        // Same click-versus-selection handshake as the font name lists, using its own flag.
        fontSizeList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (!isFontSizeSelectionChanged) {
                    setSelectedFontSize();
                }
                
                isFontSizeSelectionChanged = false;
            }
        });
         
        fontSizeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {                    
                    isFontSizeSelectionChanged = true;
                    setSelectedFontSize();
                }
            }
        });
        
        fontSizeButton.addMouseListener(fontSizeButtonMouseListener = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                setSelectedIndexForFontSize();
                showPopuMenu(e, fontSizePopupMenu, fontSizeButton, firstFontSizePopup);
                firstFontSizePopup = false;
            }
            
            public void mouseEntered(MouseEvent evt) {
                raiseON(fontSizeButton);
            }

            public void mouseExited(MouseEvent evt) {
                raiseOFF(fontSizeButton);
            }
        });

        fontListener = new FontStyleChangeListener();

        fontBoldButton = createSettingsButton("Bold", "Bold.png", null, fontPanel);
        fontBoldButton.setContentAreaFilled(true);
        fontBoldButton.setActionCommand("fontBold");
        fontBoldButton.addActionListener(fontListener);
        fontBoldButton.setBorderPainted(true);

        fontItalicButton = createSettingsButton("Italic", "Italics.png", null, fontPanel);
        fontItalicButton.setContentAreaFilled(true);
        fontItalicButton.setActionCommand("fontItalic");
        fontItalicButton.addActionListener(fontListener);
        fontItalicButton.setBorderPainted(true);
        
        fontULineButton = createSettingsButton("UNDERLINE_TEXT", "Underline.png", null, fontPanel);
        fontULineButton.setContentAreaFilled(true);
        fontULineButton.setActionCommand("fontULine");
        fontULineButton.addActionListener(fontListener);
        fontULineButton.setBorderPainted(true);

        fontPreview.setPreferredSize(new Dimension(previewWidth, previewHeight));
        fontPreview.setBorder(LineBorder.createBlackLineBorder());

        fontPanel.add(fontPreview);
        
        logger.debug("createFontPanel(): Done!");
    }

    /**
     * Applies the row picked in the name popup. The list must have a selection: getSelectedIndex()
     * returns -1 when it has none, and indexing the name array with -1 throws.
     */
    public void setSelectedFontName() {
        int index = 0;
        
        // Check to see if the tool is a math equation tool,then use the respective font-list
        isEquationTool = (Constants.currentTool == 136 || Constants.currentTool == 141);
  
        // Tools 136 and 141 read from eqFontNameList and eqFontNames, all others from fontNameList
        // and fontNames. Each array must list its names in the same order as its list's rows.
        if (isEquationTool) {
            index = eqFontNameList.getSelectedIndex();
            selectedFontText = eqFontNames[index];
        } else {
            index = fontNameList.getSelectedIndex();
            selectedFontText = fontNames[index];
        }

        //Close the pop up.
        fontNamePopupMenu.setVisible(false);
        eqFontNamePopupMenu.setVisible(false);
        
        // Routing order matters. A visible RTF textbox takes the name, but only while its text is
        // not in edit mode. Otherwise tool 14 sends it to the selection editor. Every other tool
        // stores it in prefs and the preview.
        if (!Annotation.rtfTextboxJIF.isRTFTextboxVisible) {        
            if (Constants.currentTool != 14) {                
                if (Constants.currentTool == 16) {
                    Constants.interwrite.prefs.setTextFamily(selectedFontText);
                } else if (Constants.currentTool == 122) {
                    Constants.interwrite.prefs.setHWRTextFamily(selectedFontText);
                } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Constants.interwrite.prefs.setHWREqFamily(selectedFontText);
                }

                // Builds the stored font from isBold and isItalic. Font.BOLD + Font.ITALIC equals
                // Font.BOLD | Font.ITALIC, since the two flags are distinct bits.
                if (isBold == true && isItalic == true) {
                    // selectedFontSize is kept as a string and must parse as an integer after
                    // trimming, or parseInt throws NumberFormatException.
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.BOLD + Font.ITALIC, Integer.parseInt(selectedFontSize.trim())));
                } else if (isBold == true) {
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.BOLD, Integer.parseInt(selectedFontSize.trim())));
                } else if (isItalic == true) {
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.ITALIC, Integer.parseInt(selectedFontSize.trim())));
                } else if (isBold == false && isItalic == false){
                    Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim())));
                }

                // The preview label is capped at 20 points while the stored font keeps the real
                // size. For example, 48 is stored as 48 but previewed at 20.
                if(Integer.parseInt(selectedFontSize.trim()) <= 20) {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, Integer.parseInt(selectedFontSize.trim())));
                } else {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));
                }

                // Stays Font.PLAIN for any tool other than 16, 122, 136 or 141.
                int temp = Font.PLAIN; //Dummy
                if (Constants.currentTool == 16) {
                        temp = Constants.interwrite.prefs.getTextStyle();
                } else if (Constants.currentTool == 122 ||
                        Constants.currentTool == 136 || Constants.currentTool == 141) {
                        temp = Constants.interwrite.prefs.getHWRTextStyle();
                }

                // The preview text is computed from a plain font, and the style is passed to
                // getFontPreviewText separately as temp.
                Font tempFont = new Font(selectedFontText, Font.PLAIN, Integer.parseInt(selectedFontSize.trim()));
                fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, tempFont, temp));
                
                if (Constants.currentTool == 16) {
                    Annotation.textTool.SetCurrentFontName(selectedFontText);
                } else if (Constants.currentTool == 122) {
                    Annotation.handwritingRecognitionTool.SetCurrentFontName(selectedFontText);
                } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Annotation.handwritingRecognitionTool.setCurrentEqFontName(selectedFontText);
                }
            } else {
                IWSelect.editFontName(selectedFontText);           
            }
        } else if (!Annotation.rtfTextboxJIF.isTextInEditMode) { //rtfTextboxJIF.isRTFTextboxVisible is not false.
            Annotation.rtfTextboxJIF.applyRTFTextFontName(selectedFontText);        
        }      
    }

    /**
     * Applies the row picked in the size popup. A selection must exist, as with the name list. The
     * entry is trimmed before parsing, so padded size names are accepted.
     */
    public void setSelectedFontSize() {
        int index = fontSizeList.getSelectedIndex();
        selectedFontSize = FontChooser.sizeNames[index];
        int size = Integer.parseInt(selectedFontSize.trim());
        fontSizePopupMenu.setVisible(false);
        
        /* Check to see if the RTF editor is visible */
        if (!Annotation.rtfTextboxJIF.isRTFTextboxVisible) {        
            if (Constants.currentTool != 14) {                
                if (Constants.currentTool == 16) {
                    Constants.interwrite.prefs.setTextSize(size);
                } else if (Constants.currentTool == 122 ||
                           Constants.currentTool == 136 || Constants.currentTool == 141) {
                    Constants.interwrite.prefs.setHWRTextSize(size);
                }

                Constants.interwrite.prefs.setFont(new Font(selectedFontText, Font.PLAIN, size));        
                if(size <= 20) {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, size));                                
                } else {
                    fontPreview.setFont(new Font(selectedFontText, fontStyle, 20));                                
                }

                Font tempFont = new Font(selectedFontText, Font.PLAIN, size);
                int temp = Font.PLAIN; //Dummy.
                if (Constants.currentTool == 16) {
                    temp = Constants.interwrite.prefs.getTextStyle();
                    Annotation.textTool.SetCurrentWidth(size);
                } else if (Constants.currentTool == 122 ||
                           Constants.currentTool == 136 || Constants.currentTool == 141) {                               
                    temp = Constants.interwrite.prefs.getHWRTextStyle();
                    Annotation.handwritingRecognitionTool.SetCurrentWidth(size);
                }
                fontPreview.setText(TextStyles.getFontPreviewText(selectedFontText, tempFont, temp));
            }
        } else if (!Annotation.rtfTextboxJIF.isTextInEditMode) { //rtfTextboxJIF.isRTFTextboxVisible is not false.
            // The RTF textbox gets the size only while its text is not in edit mode.
            Annotation.rtfTextboxJIF.applyRTFTextFontSize(size);
        }
    }   
    
    /* Reads the font name of the current text tool, or of the single selected text entity */
    public void setSelectedIndexForFontName() {
        String name = null;

        if (Constants.currentTool == 16) {
            name = Annotation.textTool.GetCurrentFontName();
        } else if (Constants.currentTool == 122) {
            name = Annotation.handwritingRecognitionTool.GetCurrentFontName();
        } else if (Constants.currentTool == 136 || Constants.currentTool == 141) {
            name = Annotation.handwritingRecognitionTool.getCurrentEqFontName();
        }

        // If an editable text or math equation typed entity is selected, take the selected entity's font name
        if ((IWSelect.numEntitiesSelected == 1) && (IWSelect.isTextEntitiesOnlySelected())) {
            name = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr).font;
        } 
    }

    /**
     * A null name leaves the current selection of fontNameList untouched. Only the general list is
     * set here, never eqFontNameList.
     */
    public void selectIndexInFontNamePopup(String name) {
        if (name != null) {
            fontNameList.setSelectedValue(name, true);
        }
    }
    
    /* Select the font size in the popup list based on whether it is a text tool or an edit entity */
    public void setSelectedIndexForFontSize() {
        // Stays 0 for tools other than 16, 122, 136 and 141, which then falls back to row 5 in the
        // popup.
        int fontSize = 0;

        if (Constants.currentTool == 16) {
            fontSize = Constants.interwrite.prefs.getTextSize();
        } else if (Constants.currentTool == 122 || 
                   Constants.currentTool == 136 || Constants.currentTool == 141) {
            fontSize = Constants.interwrite.prefs.getHWRTextSize();
        }

        // If an editable text or math equation typed entity is selected, display the selected entity's font size                
        if ((IWSelect.numEntitiesSelected == 1) && (IWSelect.isTextEntitiesOnlySelected())) {
            fontSize = Constants.DRAWINGSLATE.currentImage._pText.get(dList.ptr).fontSize;
        }
        
        // Move the popup menu item based on the current font size
        selectIndexInFontSizePopup(fontSize);
    }
    
    /**
     * Selects the popup row whose trimmed text equals size. For example, 12 matches " 12".
     */
    public void selectIndexInFontSizePopup(int size) {
       // Used when no row matches. That covers sizes up to 431 that are not listed, and the 0
       // passed for tools with no size.
       int index = 5; // an arbitrary value
       
       if (size <= 431) {
           for (int i = 0; i < FontChooser.sizeNames.length; i++) {
               if (FontChooser.sizeNames[i].trim().equals(size + "")) {
                   index = i;
                   break;
               }
           }
       } else {  // size > 431
          index = FontChooser.sizeNames.length - 1;
       }
       
       fontSizeList.setSelectedIndex(index);
    }
}
