/*
 * A modal Swing dialog for picking a text font family, style, size and color, with a live preview,
 * that writes the choices back to the shared Preferences when OK is pressed. The constructor reads
 * the starting values from the preferences and builds four combo boxes. Their item listener sends
 * each selection to a setter, which updates the field, passes the value to the annotation text
 * tool and rebuilds the preview through changeFont. The dialogStarted flag stops the color box
 * from acting while its selection is set by code. getFontColorFromIndex and setColorItem convert
 * between colorNames indices and ARGB values, so both must keep the same order.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class FontChooser extends JDialog implements ActionListener {
  private String family;
  public String[] fontFamilies = null;
  private Font selectedFont;
  private JTextArea preview;
  private JComboBox fonts;
  private JComboBox styles;
  private JComboBox sizes;
  private JComboBox colors;
  private int style;
  private int size;
  private int color;
  private boolean dialogStarted = false;
  /**
   * Static, so every instance shares it and each new dialog replaces the preferences used by
   * earlier ones.
   */
  private static Preferences prefs = null;
  
  private final static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

  private final static String defaultPreviewString = "AaBbCcDdWwXxYyZz\nA quick brown fox jumps over the lazy dog";
  
  // Define the logger object for this class
  private static Logger logger = Logger.getLogger(FontChooser.class);
  
  /**
   * The order matches the Font style constants (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3), so a
   * combo index can be used directly as a style value.
   */
  final static String [] styleNames = {res.getString("Regular"), res.getString("Bold"), res.getString("Italic"), res.getString("BoldItalic")};
  /**
   * Entries are padded with spaces, so they are trimmed before being compared or parsed as
   * integers.
   */
  final static String [] sizeNames = {"   8 ", "   9 ", "   10 ", "   11 ", "   12 ", "   14 ", "   16 ", "   18 ",
  "   20 ", "   24 ", "   26 ", "   28 ", "   32 ", "   36 ", "   40 ", "   48 ",
  "   56 ", "   64 ", "   72 ", "   90 ", "   108 ", "   126 ", "   149 ", "   180 ", "   216 ", "   252 ", "   288 ",
  "   360 ", "   432    "};
  /**
   * Index 16 opens a color chooser instead of naming a fixed color.
   */
  final static String [] colorNames = {res.getString("Black"), res.getString("Red"), res.getString("Green"), res.getString("Blue"), res.getString("Yellow"), res.getString("Orange"),
    res.getString("Brown"), res.getString("Purple"), res.getString("DkGray"), res.getString("LtBrown"), res.getString("LtGreen"), res.getString("Slate"),
    res.getString("Cyan"), res.getString("DkBlue"), res.getString("Magenta"), res.getString("White"), res.getString("Choose_Color_")};
  
  public FontChooser(Frame parent, Preferences p) {
    super(parent, res.getString("SelectFont2"));
    logger.info("FontChooser() ...");

    prefs = p;
    this.setModal(true);
    FListener fListener = new FListener();
    
    // Read the font settings from the preferences
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    
    fontFamilies = ge.getAvailableFontFamilyNames();
    // Falls back to the first installed family when the preferences hold no family.
    family = fontFamilies[0];
    String fontTmp = prefs.getTextFamily();
    if(fontTmp != null) {family = fontTmp;}
    style = prefs.getTextStyle();
    size = prefs.getTextSize();
    color = prefs.getTextColor();
    selectedFont = new Font(family, style, size);
    
    
    styles = new JComboBox(styleNames);
    // Masking with 3 keeps the index within the four styles; a stored style of 3 selects
    // BoldItalic.
    styles.setSelectedIndex(style & 3);
    sizes = new JComboBox(sizeNames);
    // A stored size with no entry, such as 13, leaves the box blank, but selectedFont still uses
    // 13.
    sizes.setSelectedIndex(-1);
    for(int i = 0; i < sizeNames.length; i++) {
      if(sizeNames[i].trim().equals(Integer.toString(size))) {sizes.setSelectedIndex(i);}
    }
    fonts = new JComboBox(fontFamilies);
    fonts.setSelectedItem(fontTmp);
    
    colors = new JComboBox(colorNames);
    // Runs before the listeners are attached, so an unlisted color selects index 16 without
    // opening the chooser.
    setColorItem(color);
    // The listeners are added only after the initial selections, so building the dialog does not
    // call the setters.
    fonts.addItemListener(fListener);
    sizes.addItemListener(fListener);
    styles.addItemListener(fListener);
    colors.addItemListener(fListener);
    
    preview = new JTextArea(defaultPreviewString, 5, 40);
    preview.setFont(selectedFont);
    preview.setForeground(new Color(color));
    
    JButton ok = new JButton(res.getString("OK"));
    ok.setActionCommand("OK");
    ok.addActionListener(this);
    
    JButton cancel = new JButton(res.getString("Cancel"));
    cancel.setActionCommand("Cancel");
    cancel.addActionListener(this);
    
    // Create a box for font family, style, size and color
    Box box = Box.createHorizontalBox();
    box.add(fonts);
    box.add(Box.createHorizontalStrut(5));
    box.add(styles);
    box.add(Box.createHorizontalStrut(5));
    box.add(sizes);
    box.add(Box.createHorizontalStrut(5));
    box.add(colors);
    box.add(Box.createGlue());
    
    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(ok);
    buttonPanel.add(cancel);
    
    Container contentPane = getContentPane();
    contentPane.add(new JScrollPane(preview),BorderLayout.CENTER);
    
    contentPane.add(box,BorderLayout.NORTH);
    contentPane.add(buttonPanel,BorderLayout.SOUTH);
    
    setSize(700,180);
    this.setLocationRelativeTo(parent);
    setResizable(false);
    // From here on, changes in the color box are applied.
    dialogStarted = true;
    logger.debug("FontChooser(): Done! ");
    return;
  }
  
  /**
   * Refreshes the color selection and the preview from the preferences.
   */
  public void update() {
    color = prefs.getTextColor();
    if(Constants.DEBUG) {Constants.MSGWINDOW.writeMessage("in FontChooser:update, color="+color);}
    logger.debug("in FontChooser:update, color = "+color);
    // setColorItem fires the listener. With the flag cleared, an unlisted color that selects index
    // 16 does not open the color chooser again.
    dialogStarted = false;
    setColorItem(color);
    changeFont();
    dialogStarted = true;
    return;
  }
  
  /**
   * Converts a color box index to an opaque ARGB value, for example 2 to 0xff00af00. Indices
   * outside 0 to 16 give black. For 16, the chooser starts at white, and if it is dismissed the
   * result stays black.
   */
  public int getFontColorFromIndex(int i) {
    int c = 0xff000000;
    if(i == 0 ) { c = 0xff000000;}
    if(i == 1 ) { c = 0xffff0000;}
    if(i == 2 ) { c = 0xff00af00;}
    if(i == 3 ) { c = 0xff0000ff;}
    if(i == 4) { c = 0xffffff00;}
    if(i == 5) { c = 0xffff8000;}
    if(i == 6) { c = 0xff804040;}
    if(i == 7) { c = 0xff800080;}
    if(i == 8) { c = 0xff808080;}
    if(i == 9) { c = 0xff808000;}
    if(i == 10) { c = 0xff00ff00;}
    if(i == 11) { c = 0xff008080;}
    if(i == 12) { c = 0xff00ffff;}
    if(i == 13) { c = 0xff000080;}
    if(i == 14) { c = 0xffff00ff;}
    if(i == 15) { c = 0xffffffff;}
    if(i == 16 ) {
      Color col = JColorChooser.showDialog(Constants.interwrite.currentWindow, res.getString("Choose_Background"), Color.white);
      if(col != null) {c = col.getRGB();}
    }
    
    logger.debug("getFontColorFromIndex(): and c vallue is = "+c);
    return c;
  }
  /**
   * Compares the full ARGB value, alpha included, against the same table as getFontColorFromIndex.
   * Any other value selects the chooser entry.
   */
  public void setColorItem(int c){
    if(c == 0xff000000) {colors.setSelectedIndex(0);}
    else if(c == 0xffff0000) {colors.setSelectedIndex(1);}
    else if(c == 0xff00af00) {colors.setSelectedIndex(2);}
    else if(c == 0xff0000ff) {colors.setSelectedIndex(3);}
    else if(c == 0xffffff00) {colors.setSelectedIndex(4);}
    else if(c == 0xffff8000) {colors.setSelectedIndex(5);}
    else if(c == 0xff804040) {colors.setSelectedIndex(6);}
    else if(c == 0xff800080) {colors.setSelectedIndex(7);}
    else if(c == 0xff808080) {colors.setSelectedIndex(8);}
    else if(c == 0xff808000) {colors.setSelectedIndex(9);}
    else if(c == 0xff00ff00) {colors.setSelectedIndex(10);}
    else if(c == 0xff008080) {colors.setSelectedIndex(11);}
    else if(c == 0xff00ffff) {colors.setSelectedIndex(12);}
    else if(c == 0xff000080) {colors.setSelectedIndex(13);}
    else if(c == 0xffff00ff) {colors.setSelectedIndex(14);}
    else if(c == 0xffffffff) {colors.setSelectedIndex(15);}
    else colors.setSelectedIndex(16);
    logger.debug("setColorItem(): Done! ");
  }

  public void actionPerformed(ActionEvent event) {
    String arg = event.getActionCommand();
    // The listeners have already updated the fields, so OK only stores them. Cancel only hides the
    // dialog, and the text tool keeps the values the setters already sent to it.
    if(arg.equals("OK")) {// Set font preferences
      prefs.setTextSize(getFontSize());
      prefs.setTextStyle(getFontStyle());
      prefs.setTextFamily(getFontFamily());
      prefs.setTextColor(getFontColor());
      this.hide();
    }
    else if(arg.equals("Cancel")) {
        this.hide();
      }
    return;
    }
    
    public Font getSelectedFont() {
      return selectedFont;
    }
    
    public String getFontFamily() {
      return family;
    }
    public int getFontStyle() {
      return style;
    }
    
    public int getFontColor() {
      return color;
    }
    public int getFontSize() {
      return size;
    }
    
    public void setFontFamily(String str) {
      family = str;
      Constants.interwrite.annotation.textTool.SetCurrentFontName(str);
      changeFont();
      return;
    }
    public void setFontStyle(int st) {
      style = st;
      Constants.interwrite.annotation.textTool.SetCurrentFontStyle(st);
      changeFont();
      return;
    }
    /**
     * Takes a color box index, not a color, and converts it through getFontColorFromIndex.
     */
    public void setFontColor(int c) {
      color = getFontColorFromIndex(c);
      Constants.interwrite.annotation.textTool.SetCurrentColor(color);
      changeFont();
      return;
    }
    /**
     * The point size is passed to the text tool as its current width.
     */
    public void setFontSize(int s) {
      size = s;
      Constants.interwrite.annotation.textTool.SetCurrentWidth(s);
      changeFont();
      return;
    }
    
    /**
     * The preview is rebuilt from the current fields. new Color(int) uses only the RGB bits, so
     * alpha has no effect here.
     */
    protected void changeFont() {
      selectedFont = new Font(family, style, size);
      preview.setFont(selectedFont);
      preview.setForeground(new Color(color));
      return;
    }
    
    class FListener implements ItemListener {
      public void itemStateChanged( ItemEvent e ) {
        JComboBox cb = (JComboBox) e.getSource();
        // 1 is ItemEvent.SELECTED and 2 is DESELECTED. Only selections are acted on, so each
        // change is handled once.
        if(e.getStateChange() == 1) {
          String item = (String) e.getItem();
          if(Constants.DEBUG) {Constants.MSGWINDOW.writeMessage("CB selected: " + item);}
          logger.debug("in FontChooser:update, color = "+color);
          int idx = cb.getSelectedIndex();
          if(cb == fonts) {
            setFontFamily(item);
          }
          else if(cb == styles) {
            // The style index is used as the Font style value, following the order of styleNames.
            setFontStyle(idx);
          }
          else if(cb == sizes) {
            // size entries are padded with spaces
            setFontSize(Integer.parseInt(item.trim()));
          }
          else if(cb == colors) {
              // we don't want this block to be executed at beginning of dialog creation
            if(dialogStarted) {
              // Passes the index because the item is a localized name. Index 16 opens the color
              // chooser.
              setFontColor(idx);
            }
          }
        }
        else if(e.getStateChange() == 2) {
                // deselected
        }
      }
    }
  }
