/*
 * Hosts a floating rich-text editor: an internal frame with a formatting toolbar above a
 * JTextPane. Text goes into the pane's DefaultStyledDocument one character at a time, using the
 * current font name, size, color and bold/italic/underline state. Key, caret and toolbar handlers
 * keep that state, the shared textStyle and the toolbar borders in step: they read styles back
 * from characters when the caret moves and write them onto selections when a button is used.
 * bulletList holds one Boolean per paragraph index and is copied to and from the text object being
 * created or edited; on commit, validateRTFTextDocument measures each character's on-screen
 * position to break paragraphs into wrapped lines that go to the current drawing image.
 * createRTFTextPanel must run before anything touching the buttons, and init or resetTextbox
 * before typing, because the constructor builds neither the toolbar nor the document.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Logger;

/**
 * The frame is resizable but not closable, maximizable or iconifiable; createRTFTextPanel removes
 * its title bar, so the toolbar becomes the drag handle.
 */
public class RTFTextbox extends JInternalFrame {
  /**
   * True from extractTextFromTextbox or editText until hideTextBox; createIWText and editIWText
   * change nothing in the drawing unless it is set.
   */
  public  boolean           isRTFTextboxVisible = false;
  /**
   * Reset to 0 by init; the caret listener declares a local with the same name, so it does not
   * write this field.
   */
  public static int         paraNumber = 0;                 
  
  /**
   * Replaced in resetTextbox and installed on each new text pane before the document is set on it.
   */
  MyRTFEditorKit myRTFEditorKit = null;
  
  public JPanel             rtfFontPanel = new JPanel();
  /**
   * All toolbar buttons stay null until createRTFTextPanel builds them, and every method that sets
   * their borders, backgrounds or enablement dereferences them.
   */
  public JButton            rtfCloneBtn  = null;
  public JButton            rtfSplitBtn  = null;
  public JButton            rtfColorChooserBtn = null;
  public JButton            rtfFontNameBtn     = null;
  public JButton            rtfFontSizeBtn     = null;
  public JButton            rtfBoldBtn         = null;
  public JButton            rtfItalicBtn       = null;
  public JButton            rtfULineBtn        = null;
  public JButton            rtfLeftAlignBtn    = null;
  public JButton            rtfCenterAlignBtn  = null;
  public JButton            rtfRightAlignBtn   = null;
  public JButton            rtfBulletStyleBtn  = null;
  public JButton            rtfOnScrKeyboardBtn  = null;
  
  /**
   * Keeps a reference to the hover listener added to the clone button in createRTFTextPanel.
   */
  public MouseAdapter       rtfCloneBtnMouseListener = null; 
  
  public Font               font    = null;
  public boolean            textOperationsStarted = false;
  public Rectangle          rtfTextBR = new Rectangle();
  /**
   * Style flags for the next typed character. They are copied into textStyle on every keyTyped and
   * flipped by setBOLD, setITALIC and setUNDERLINE. updateTextStylesFromCharacter,
   * checkTextStylesToSetBorders and applyRTFTextStyles overwrite them.
   */
  public boolean            isRTFCharBoldON      = false;
  public boolean            isRTFCharItalicON    = false;
  public boolean            isRTFCharUnderLineON = false; 
  
  /**
   * Recreated together by resetTextbox. textStyle is the attribute set given to every insert, and
   * the apply methods also rebuild it per character as a scratch set, so after those loops it
   * carries the last edited character's attributes.
   */
  public StyleContext       textStyleContext = null;
  public Style              textStyle        = null;
  public DefaultStyledDocument doc           = null;
  
  /**
   * resetTextbox swaps in a new pane; the scroll pane stays and is pointed at the new pane through
   * its viewport.
   */
  public JTextPane          rtfTextPane   = new JTextPane();
  public JScrollPane        rtfScrollPane = new JScrollPane();

  
  // this is the height of the property panel where the font related params
  // such as font name, font color, font properties(Bold, Italic, U) are displayed   
  public int                rtfFontPanelHeight  = 35;
  /**
   * Extra vertical pixels added below the text area when extractTextFromTextbox and
   * setRTFTextBoxSizeAndLoadDocument compute the frame height.
   */
  public int                rtfTextBufferSpace  = 30;
  /**
   * Default and minimum frame width; the constructor uses it for the minimum size, and
   * setRTFEditorLocation keeps at least 15 pixels of this width on screen.
   */
  public int                rtfFontPanelWidth   = 330;
  
  int rtfTextBtnWidth      = 22;
  int rtfTextBtnHeight     = 22;
  /**
   * Shared preferred size for every button made by createRTFTextEditorButton.
   */
  Dimension rtfTextBtnDimension = new Dimension(rtfTextBtnWidth,rtfTextBtnHeight);
  
  /**
   * bevelLower marks an active bold, italic, underline or bullet state; bevelRaised marks the
   * chosen alignment button and the bullet button on hover.
   */
  BevelBorder bevelLower     = new BevelBorder(BevelBorder.LOWERED);
  BevelBorder bevelRaised     = new BevelBorder(BevelBorder.RAISED);
  
  /**
   * Created once by the constructor and attached to each new pane in resetTextbox, so they survive
   * pane replacement.
   */
  KeyListener       rtfTextKeyListener;
  private MouseListener  rtfTextMouseListener;
  private CaretListener    rtfTextCaretListener;

  /**
   * Font family, size and color used for the next typed character, and what the toolbar shows.
   */
  public String currentFontName  = null;
  public int currentFontSize     = 8;
  public Color currentTextColor  = null;
  /**
   * Set while a toolbar action rewrites styles, so the caret listener, fired by the selection
   * those actions restore, does not read character styles back over the values just chosen.
   */
  boolean isFontSettingsChanged  = false;
  /**
   * Set by createRTFTextPanel; editText enables the shared font panel only while it is still
   * false.
   */
  boolean isRTFTextPanelCreated  = false;
  
  /**
   * Static bullet state for the caret paragraph. It drives Enter counting in keyPressed and
   * decides whether the bullet button shows a hover border.
   */
  static boolean isBulletOptionEnabled = false;
  /**
   * Raw list of Boolean, one per paragraph index, and it can be shorter than the paragraph count.
   * keyPressed, the caret listener, validateRTFTextDocument and editText check the index against
   * size first, while setBullet calls set and needs an entry for every index it touches.
   */
  ArrayList      bulletList            = new ArrayList();
  private static final Logger logger = Logger.getLogger(RTFTextbox.class);  

  /**
   * PREVIOUS_KEY records the held modifier, 0 meaning none. keyPressed stores the first of
   * COMBINATION_KEY, Control or Alt pressed while it is 0, and keyReleased clears it when any of
   * the three is released.
   */
  private int CONTROL_KEY                = KeyEvent.VK_CONTROL;
  private int ALT_KEY                    = KeyEvent.VK_ALT;
  private int PREVIOUS_KEY               = 0;
  
  private int ENTER_KEY               = KeyEvent.VK_ENTER;
  private int TAB_KEY               = KeyEvent.VK_TAB;
  private int BACKSPACE_KEY = KeyEvent.VK_BACK_SPACE;
  /**
   * Platform shortcut modifier, taken from Constants according to Constants.MAC.
   */
  private int COMBINATION_KEY = Constants.MAC==true? Constants.MACCombinationKey :Constants.OtherOSCombinationKey;
  /**
   * Static flags shared across instances. isEnterKeyPressed lasts from Enter press to release;
   * currentParaIndex is the caret paragraph at the moment Enter was pressed.
   */
  static boolean isEnterKeyPressed                = false;
  static int    currentParaIndex              = 0;
  static boolean isBulletORAlignmentPropertyChanged = false;
  static boolean isFontStyleUpdated             = false;
  /**
   * lastCursorPosition is the caret offset at the previous handled caret event; its value of -1,
   * also set by init, makes the next event only record the position. The start and end pair hold
   * the range a toolbar action last worked on, and the caret listener resets them to -1.
   */
  int lastCursorStartPosition = -1;
  int lastCursorEndPosition = -1; 
  int lastCursorPosition=-1; 
  
  /**
   * Counts consecutive Enter presses while bullets are on; any other key resets it.
   */
  private int bulletCountOnEnter = 0;
  /**
   * Set in keyPressed and cleared in keyReleased, so keyTyped, whose event carries only a
   * character, can tell Enter and Tab from other control characters.
   */
  boolean isEnterKey = false;
  boolean isTabKey = false;
  boolean isBackSpaceKey = false;
  
 /**
  * Written by isCursorAtStartingOfPara as well as returned by it.
  */
 boolean cursorAtParaStart = false; 
 boolean selectAllOption = false;
 
 /**
  * True while editText loads and selects a document, so the caret listener ignores the caret moves
  * this causes.
  */
 public boolean isTextInEditMode = false;
 /**
  * Reused by updateTextboxBounds for the frame's new size on each call.
  */
 Dimension textboxBounds = new Dimension();
 
 /**
  * Section view whose child views, indexed by paragraph, are cast to MyParagraphView in editText
  * and setBullet; it must be set before either of them runs.
  */
 MySectionView currentSectionView = null;
 /**
  * Press point inside the toolbar, static and shared; the drag handler moves the frame by the
  * pointer's offset from it.
  */
 private static int startX; 
 private static int startY;
 private Point currentPosition = null;
  
  /**
   * Builds the three listeners but does not attach them, and creates neither the document, the
   * text style nor the toolbar. The minimum size is the toolbar width by three toolbar heights:
   * 330 by 105 pixels.
   */
  public RTFTextbox() {
    super("", true, false, false, false);  //(title,resizable,closable,maximizable,iconifiable)
    setMinimumSize(new Dimension(rtfFontPanelWidth,3*rtfFontPanelHeight));
    addRTFTextboxKeyListeners();
    addRTFTextboxCaretListeners();
    createRTFTextboxMouseListener();
    
    logger.debug("RTFTextbox(): Done!");
  }
  
  /**
   * Paragraphs are the children of the document's root element, so the index of the child holding
   * the caret offset is the paragraph number used to index bulletList.
   */
  public int getCurrentParaIndex(){
    int pos=rtfTextPane.getCaretPosition();       
    int paraIndex = doc.getDefaultRootElement().getElementIndex(pos);
    return paraIndex;
  }
  
  /**
   * Enables split when the trimmed text has a second non-blank token after splitting on single
   * spaces, or, failing that, a second non-blank line. For example, "hello world" gives
   * ["hello","world"] and enables it, and "hello" disables it. "a\nb" has only one space token,
   * but its lines ["a","b"] enable it. Repeated spaces produce empty tokens, which the trim check
   * skips.
   */
  private void setSplitButtonState(){
    
    
    String docText = null;
    try {
      docText = doc.getText(0, doc.getLength()); 
    } catch (BadLocationException e) {
      logger.error("setSplitButtonState():  "+ "Exception is: " ,e); 
    }
    // If the text could not be read, docText stays null and the button keeps its current state.
    if(docText != null){    
      String[] words = docText.trim().split(" ");
      boolean enabled = false;
      for (int i = 1; i < words.length; i++) {
        if(words[i].trim().length()>0) {
          enabled = true;
          break;
        }
      }
    
      if(!enabled) {
        String[] lines = docText.trim().split("\n");
        for (int i = 1; i < lines.length; i++) {
          if(lines[i].trim().length()>0) {
            enabled = true;
            break;
          }
        }
      }
      if(enabled){
        rtfSplitBtn.setEnabled(true);
      }
      else{
        rtfSplitBtn.setEnabled(false);
      }
    }
  }
  
  private void addRTFTextboxKeyListeners() {
    // One adapter handles press, typed and release. keyCode is kept from keyPressed because typed
    // events report no key code, and keyTyped needs it to recognise V.
    rtfTextKeyListener = new KeyAdapter() {
        
      int keyCode;
      public void keyPressed(KeyEvent ke) {
        keyCode=ke.getKeyCode();       
        isEnterKey=false;
        
        if ((keyCode == ENTER_KEY) ){
          // Enter is consumed so the pane's own key binding inserts nothing; keyTyped inserts the
          // newline with the current style instead.
          ke.consume();
          isEnterKeyPressed=true;
          isEnterKey = true;
          currentParaIndex = getCurrentParaIndex();
          
          //this is to handle bullets in the textbox       
          if(isBulletOptionEnabled){
            /*adding two enter key and then if user is pressing again enter then only 
             * bullet will be removed.                    
             */
            bulletCountOnEnter++;
            // The count can only reach 2 through two Enters in a row, because any other key resets
            // it. setBullet then toggles the caret paragraph's bullet, which turns off a bullet
            // that was on.
            if(bulletCountOnEnter==2){
              setBullet(); 
              bulletCountOnEnter=0;
            }
          }else{
            bulletCountOnEnter =0;
          }
        }
        else if((keyCode != ENTER_KEY) && isBulletOptionEnabled){          
          bulletCountOnEnter=0;         
        }
        if(keyCode == TAB_KEY){
          // Tab is consumed for the same reason as Enter, and keyTyped inserts it.
          ke.consume();
          isTabKey = true;
        } 
        else if(keyCode == BACKSPACE_KEY) {
          // Before the deletion happens, reads the style of the character about to go: the
          // selection start when text is selected, otherwise the character before the caret. At
          // offset 0 with nothing selected, the style stays as it was.
          isBackSpaceKey = true;
          int start = rtfTextPane.getSelectionStart();
          if(rtfTextPane.getSelectionEnd() > start)
            updateTextStylesFromCharacter(start);
          else if(rtfTextPane.getCaretPosition() > 0)
            updateTextStylesFromCharacter(rtfTextPane.getCaretPosition()-1);
          updateTextStyleButtonsBorder();
          // Refreshes the bullet state for the caret paragraph; it is false when bulletList has no
          // entry for that paragraph.
          int bulletPara = getCurrentParaIndex();
          isBulletOptionEnabled = bulletPara < bulletList.size() && ((Boolean)bulletList.get(bulletPara)).booleanValue();
        }
      	
        // Only the first modifier pressed while none is held is recorded, so holding Control and
        // then pressing the combination key keeps Control.
        if(PREVIOUS_KEY == 0 && keyCode == COMBINATION_KEY) {
          PREVIOUS_KEY = COMBINATION_KEY;
        }
        else if(PREVIOUS_KEY == 0 && keyCode != COMBINATION_KEY && keyCode == CONTROL_KEY) {
          PREVIOUS_KEY = CONTROL_KEY;
        }
        else if(PREVIOUS_KEY == 0 && keyCode != COMBINATION_KEY && keyCode == ALT_KEY) {
          PREVIOUS_KEY = ALT_KEY;
        }
        else if(keyCode == KeyEvent.VK_V ) {
          // Pasting with the combination key first merges textStyle as paragraph attributes at
          // offset 0, the paragraph that starts the document. The event is not consumed, so the
          // pane's own paste still runs.
          if(PREVIOUS_KEY == COMBINATION_KEY) {
            doc.setParagraphAttributes(0, 0, textStyle, false);
          }
        }
      }
      
      public void keyTyped(KeyEvent ke) {
        Character newChar=ke.getKeyChar();
        int charCode = ke.getKeyChar();

        // Every typed event is consumed, so the pane never inserts text itself. All insertion goes
        // through doc with textStyle, which is first loaded from the current name, size, color and
        // flags.
        ke.consume();
        StyleConstants.setFontFamily(textStyle,currentFontName);
        StyleConstants.setFontSize(textStyle,currentFontSize);
        StyleConstants.setForeground(textStyle,currentTextColor);
        
        StyleConstants.setBold(textStyle,isRTFCharBoldON);
        StyleConstants.setItalic(textStyle,isRTFCharItalicON);
        StyleConstants.setUnderline(textStyle,isRTFCharUnderLineON);
        try {          
          // Control characters other than Enter and Tab, such as those produced by Backspace or a
          // Control shortcut, are not inserted. After a paste with the combination key, the frame
          // is only regrown to fit.
          if (Character.isISOControl(charCode) && !isEnterKey && !isTabKey) {
            if(keyCode == KeyEvent.VK_V) {
              if(PREVIOUS_KEY == COMBINATION_KEY) {
                updateTextboxBounds();
              }
            }
          }
          else {            
            int startPos=rtfTextPane.getSelectionStart();            
            int endPos=rtfTextPane.getSelectionEnd();
            
            // Inserts only when no modifier is held, or on a Mac with Alt held, where Option types
            // characters; other shortcuts pass through without inserting anything here.
            if(PREVIOUS_KEY==0 || (Constants.MAC==true && PREVIOUS_KEY==ALT_KEY) ){ //If no key combination - DO THIS
              if(startPos < endPos) {
                // A selection is replaced by the typed character in one step.
                doc.replace(startPos, endPos-startPos, newChar.toString(), textStyle);
              }
              else {
                if ( isEnterKey || isTabKey){
                  int val = 0;
                  val = isEnterKey ? 1 : 0;
                  // For Enter, textStyle is merged onto the character at the caret before the
                  // newline goes in; for Tab the length is 0, so nothing is restyled.
                  doc.setCharacterAttributes(rtfTextPane.getCaretPosition(),val,textStyle,false);
                }
                isBulletORAlignmentPropertyChanged = true;
                doc.insertString(rtfTextPane.getCaretPosition(),
                    newChar.toString(),
                    textStyle);
              }
              // Grows the frame height if the new text no longer fits.
              updateTextboxBounds();
            }
          }
          
          // Runs after every typed key, including ignored control characters, so clone becomes
          // enabled as soon as the document has text.
          updateCloneButtonBorder();
        }catch (BadLocationException ble) {
          logger.error("keyTyped():  "+ "Exception is: " ,ble); 
        }
        catch (Exception e) {
          logger.error("keyTyped():  "+ "Exception is: " ,e); 
        }
      }
      
      public void keyReleased(KeyEvent ke) {
        keyCode=ke.getKeyCode();
        // Releasing any of the three modifiers clears the held state, whichever one was recorded.
        if(ke.getKeyCode() == COMBINATION_KEY || ke.getKeyCode() == CONTROL_KEY
            || ke.getKeyCode() == ALT_KEY)
          PREVIOUS_KEY = 0;
          
        if ( ke.getKeyCode() == ENTER_KEY ){
          updateTextboxBounds();
          isEnterKeyPressed=false;
          isEnterKey= false;
        }else if ( ke.getKeyCode() == TAB_KEY) {
          isTabKey = false;
        }else if(keyCode == BACKSPACE_KEY) {
          isBackSpaceKey = false;
        }
        
        // Every release re-evaluates split and reasserts the frame's layer.
        setSplitButtonState();
        updateLayerOrder();
      }
    };
    logger.debug("addRTFTextboxKeyListeners(): Done!");
  }
  
//FOR CARET MOVEMENT
  private void addRTFTextboxCaretListeners() {
    // Syncs the typing style and the toolbar with the text at the caret whenever the caret moves.
    rtfTextCaretListener = new CaretListener() {
      public void caretUpdate(CaretEvent ce) {
        
        // The early returns also skip the update of lastCursorPosition at the end, so the next
        // event compares against the last position actually handled.
        if(isTextInEditMode) return;
        
        if(isBackSpaceKey || isTabKey) return;      //same is handled in backspace key pressed event.
        
        int pos=rtfTextPane.getCaretPosition();
        
        // Acts only when the caret has moved since the last handled event and a previous position
        // exists; the first event after init just records the offset.
        if(!(lastCursorPosition == pos || lastCursorPosition == -1)) {
          if(rtfTextPane.getSelectedText() != null) {
            // With a selection, the buttons show the attributes common to all selected characters,
            // and the typing state is then taken from the first selected character.
            checkTextStylesToSetBorders();
            updateSelectedTextStyleButtonsBorder();
            updateTextStylesFromCharacter(rtfTextPane.getSelectionStart());
          }
          else {
            // Skipped while a toolbar action is applying a style, so the chosen font is not
            // replaced by the style of a neighbouring character.
            if (!isFontSettingsChanged) {
              cursorAtParaStart = isCursorAtStartingOfPara(pos);
              // Normally the style comes from the character before the caret. At a paragraph
              // start, where that would be the previous paragraph's newline, offset pos + 1 is
              // read instead, unless Enter just created the paragraph. For example, in "ab\ncd" a
              // caret at 3 reads offset 4, and a caret at 2 reads offset 1.
              int newPos=-1;
              if (cursorAtParaStart && !isEnterKey)
                //Paragraphs Starting Position. Take the next character style for the pos.
                newPos=pos + 1;
              else
                newPos=pos - 1;
              updateTextStylesFromCharacter(newPos);
              updateTextStyleButtonsBorder();
              //Updating the bullet panel
              int paraNumber = doc.getDefaultRootElement().getElementIndex(newPos);
              if(Annotation.rtfTextboxJIF.bulletList.size() > paraNumber){                
                boolean hasBullet = (Boolean)Annotation.rtfTextboxJIF.bulletList.get(paraNumber);
                setBorderForBulletButton(hasBullet);             
                isBulletOptionEnabled = hasBullet;
              }
              isFontSettingsChanged = false;          
              lastCursorStartPosition = -1;
              lastCursorEndPosition = -1;
            }
          }
        }
        lastCursorPosition = pos;
      }
    };
  }
  
  /**
   * The listener is created here but attached to each pane in resetTextbox.
   */
  public void createRTFTextboxMouseListener() {
    
    rtfTextMouseListener = new RTFTextMouseListener();
  }
  
  /**
   * Copies the family, size, color and bold, italic and underline state of the leaf element
   * containing newPos into the typing state. Buttons are not touched, so callers follow with a
   * border update.
   */
  public void updateTextStylesFromCharacter(int newPos) {
    AttributeSet attrSet = doc.getCharacterElement(newPos).getAttributes();
    currentFontName =StyleConstants.getFontFamily(attrSet);
    currentFontSize = StyleConstants.getFontSize(attrSet);
    currentTextColor = StyleConstants.getForeground(attrSet);
    isRTFCharBoldON = StyleConstants.isBold(attrSet);
    isRTFCharItalicON =  StyleConstants.isItalic(attrSet);
    isRTFCharUnderLineON =  StyleConstants.isUnderline(attrSet);
  }
  
  /**
   * Compares the offset with each paragraph's first-child start, which equals the paragraph's
   * start, and excludes the document end. For example, "ab\ncd" has length 5 and paragraphs
   * starting at 0 and 3, so both are starts. In "ab\n" the empty last paragraph starts at 3, which
   * equals the length, so it does not count.
   */
  private boolean isCursorAtStartingOfPara(int dotPosition){
    Element element = rtfTextPane.getDocument().getDefaultRootElement();
    int leCount = element.getElementCount();
    cursorAtParaStart=false;
    for(int i = 0; i < leCount; i++) {
      Element l = element.getElement(i);
      if(dotPosition==l.getElement(0).getStartOffset()) {
        if(dotPosition!=doc.getLength())
          cursorAtParaStart=true;
      }
    }
    return cursorAtParaStart;
  }
  
  /**
   * Derives the typing state from a selection. Each flag stays true only if every non-newline
   * character has it. Name, size and color keep the first character's value when all characters
   * match, and otherwise fall back to the preference defaults. With an empty selection nothing is
   * scanned: the flags remain true, and name, size and color become null, 8 and null.
   */
  private void checkTextStylesToSetBorders() {
    AttributeSet attrSet = null;
    int selectionStart = rtfTextPane.getSelectionStart();
    
    String prevFontName = null;
    int prevFontSize = 8;
    Color prevTextColor = null;   
    
    isRTFCharBoldON =  true;         
    isRTFCharItalicON =  true;       
    isRTFCharUnderLineON =  true;    
    
    boolean sameFontNames = true;
    boolean sameFontSizes = true;
    boolean sameFontColors = true;
    int selectionEnd = rtfTextPane.getSelectionEnd();
    
    if(selectionEnd > selectionStart) {
      attrSet = doc.getCharacterElement(selectionStart).getAttributes();
      prevFontName =StyleConstants.getFontFamily(attrSet);
      prevFontSize = StyleConstants.getFontSize(attrSet);    
      prevTextColor = StyleConstants.getForeground(attrSet);
    }
      
    for (int i = selectionStart; i < selectionEnd; i++) {
      attrSet = doc.getCharacterElement(i).getAttributes();
      try {
        String ch= doc.getText(i, 1);
        // Newlines are skipped so the paragraph breaks inside a multi-line selection neither clear
        // the flags nor count as a differing font.
        if( ch.equals("\n") ) {continue;}
      } catch (BadLocationException e1) {
        logger.error("checkTextStylesToSetBorders: "+ "Exception is ", e1); 
      }
      if(!StyleConstants.isBold(attrSet)) {
        if(isRTFCharBoldON)
          isRTFCharBoldON = false;
      }
      if(!StyleConstants.isItalic(attrSet)) {
        if(isRTFCharItalicON)
          isRTFCharItalicON = false;
      }

      if(!StyleConstants.isUnderline(attrSet)) {
        if(isRTFCharUnderLineON)
          isRTFCharUnderLineON = false;
      }
        
      if(!StyleConstants.getFontFamily(attrSet).equalsIgnoreCase(prevFontName)){
        sameFontNames = false;
      }
      if(StyleConstants.getFontSize(attrSet) != prevFontSize){
       sameFontSizes = false;
      }
      if(!StyleConstants.getForeground(attrSet).equals(prevTextColor)){
       sameFontColors = false; 
      }    
    }
    
    if( !sameFontNames) {
      currentFontName =  Constants.interwrite.prefs.getTextFamily();
    } 
    else {
      currentFontName =  prevFontName;
    }
    if(!sameFontSizes) {
      currentFontSize = Constants.interwrite.prefs.getTextSize();
    } 
    else {
      currentFontSize = prevFontSize;
    }
    if( !sameFontColors ) {
      currentTextColor = new Color( Constants.interwrite.prefs.getTextColor());
    } 
    else {
      currentTextColor = prevTextColor;
    }
  }

  /**
   * Shows the typing state: a lowered bevel for each active flag and no border otherwise, the
   * color button filled with the current color, and the shared font popups set to the current size
   * and name.
   */
  private void updateTextStyleButtonsBorder()
  {
    rtfBoldBtn.setBorderPainted(true);
    rtfItalicBtn.setBorderPainted(true);
    rtfULineBtn.setBorderPainted(true);
    rtfColorChooserBtn.setBorderPainted(true);
    if( isRTFCharBoldON ){      
      rtfBoldBtn.setBorder( bevelLower );
    }else{            
      rtfBoldBtn.setBorder( null );
    }
    if( isRTFCharItalicON ) {
      rtfItalicBtn.setBorder( bevelLower );
    }else {
      rtfItalicBtn.setBorder( null );
    }
    if( isRTFCharUnderLineON ) {
      rtfULineBtn.setBorder( bevelLower );
    }else {
      rtfULineBtn.setBorder( null );
    }
    rtfColorChooserBtn.setBackground(currentTextColor);
    Annotation.gItems.selectIndexInFontSizePopup(currentFontSize);
    Annotation.gItems.selectIndexInFontNamePopup(currentFontName);
  }
  
  /**
   * Same as updateTextStyleButtonsBorder but leaves the shared font popups untouched; the caret
   * listener uses it for selections.
   */
  private void updateSelectedTextStyleButtonsBorder()
  {
    rtfBoldBtn.setBorderPainted(true);
    rtfItalicBtn.setBorderPainted(true);
    rtfULineBtn.setBorderPainted(true);
    rtfColorChooserBtn.setBorderPainted(true);
    if( isRTFCharBoldON ){      
      rtfBoldBtn.setBorder( bevelLower );
    }else{            
      rtfBoldBtn.setBorder( null );
    }
    if( isRTFCharItalicON ) {
      rtfItalicBtn.setBorder( bevelLower );
    }else {
      rtfItalicBtn.setBorder( null );
    }
    if( isRTFCharUnderLineON ) {
      rtfULineBtn.setBorder( bevelLower );
    }else {
      rtfULineBtn.setBorder( null );
    }
    rtfColorChooserBtn.setBackground(currentTextColor);
  }
  
  /**
   * A lowered border shows that the bullet is on; no border shows that it is off.
   */
  public void setBorderForBulletButton(boolean hasBullet){
    if( hasBullet ){
      rtfBulletStyleBtn.setBorder(bevelLower);              
    }
    else{
      rtfBulletStyleBtn.setBorder(null);
    } 
  }
 
  /**
   * Commits the typed text as a new text object, then reopens an empty editor at (x, y) with the
   * preference defaults. The commit location is the text area's top-left in frame coordinates plus
   * the viewport scroll offset, which gives content coordinates. For example, a frame at (100,50)
   * with the view scrolled to (0,200) gives (100,285).
   */
  public void extractTextFromTextbox(int x,int y) {
    if(ToolsRightClick.rightClickToolsFrame.isVisible() == true) {
      ToolsRightClick.rightClickToolsFrame.setVisible(false);        
    }
    // Hide RightClickSettingsDialog If it is visible
    if(Annotation.rightClickSettingsDialog.rightClickSettingsFrame.isVisible() == true){
      Annotation.rightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);        
    }
    
    Point loc = getTextboxLocation();
    loc.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
    loc.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
    
    if(rtfTextPane.getDocument().getLength()>0){
      // Must run before init below, because init clears bulletList and replaces the document that
      // this reads.
      ArrayList rtfDocumentVector = validateRTFTextDocument();
      
      // An empty line list skips creation, but the editor is still reset.
      if(rtfDocumentVector.size()>0) {
            
        IWText iwText = Constants.interwrite.annotation.drawingSlate.currentImage.AddText(rtfTextPane.getDocument(),rtfDocumentVector,loc,200);           
        iwText.styledDocument=iwText.copyRTFStyledDocument(iwText);
      
        // Moves the bullet flags into the new object and empties this editor's list.
        updateAlignmentANDBulletProperties(iwText);
        Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventTXCREATED(Constants.interwrite.annotation.drawingSlate.currentImage._pText.get(Constants.interwrite.annotation.drawingSlate.currentImage._pText.size()-1), true);
      }
    }
    init( Constants.interwrite.prefs.getTextFamily(), Constants.interwrite.prefs.getTextSize(),
          Constants.interwrite.prefs.getTextColor(),Constants.interwrite.prefs.getTextStyle());
    updateRTFFontPanelSettings();
    // The empty text area is two default text sizes tall. With size 24 it is 330 by 48, and the
    // frame is 330 by 113: toolbar 35 plus 48 plus buffer 30.
    Dimension textPaneSize = new Dimension(rtfFontPanelWidth, 2*Constants.interwrite.prefs.getTextSize());
    rtfScrollPane.setPreferredSize(textPaneSize);
    rtfScrollPane.setSize(textPaneSize);
    int rtfFrameHeight = rtfFontPanelHeight +textPaneSize.height + rtfTextBufferSpace;
    Dimension frameBR = new Dimension(rtfFontPanelWidth,rtfFrameHeight);
    setPreferredSize(frameBR);
    setSize(frameBR);
    // Keeps the toolbar and 30 more pixels above prop's Y. For example, with prop at Y 700 and y
    // at 680, 680 + 65 exceeds 700, so y becomes 635.
    if((y+rtfFontPanelHeight+30)>Constants.interwrite.prop.getY()) {
        y=Constants.interwrite.prop.getY()-(rtfFontPanelHeight+30);
    }
    setLocation(x,y);
    setVisible(true);
    
    isRTFTextboxVisible = true;
    rtfTextPane.grabFocus();
  }
  
  /**
   * Only bullet flags are copied here; paragraph alignment travels in the lines built by
   * validateRTFTextDocument. The flags are copied by value and this list is then cleared, so this
   * must be called after validateRTFTextDocument has read them.
   */
  public void updateAlignmentANDBulletProperties(IWText iwText){
    
    iwText.bulletList.clear();
    
    boolean hasBullet = false;
    for(int index = 0; index < bulletList.size(); index++){
      hasBullet = (Boolean)bulletList.get(index);      
      iwText.bulletList.add(index, Boolean.valueOf(hasBullet));
    }
    bulletList.clear();
  }
  
  /**
   * Turns the pane's content into display lines. Each paragraph is walked leaf element by leaf
   * element and character by character, and each character's on-screen location comes from
   * modelToView. A change of y inside a paragraph closes the current line and starts a wrapped
   * one. Every paragraph closes its last line, and each line's width is its last character's x
   * plus that character's width. The characters include each paragraph's terminating newline,
   * because element end offsets cover it.
   */
  public ArrayList validateRTFTextDocument() {
    IWRTFLine newLine = null;
    ArrayList rtfDocVect = null;
    String newChar  = null;
    Point charPosition = null;
    Point lastCharPos =null;
    AttributeSet atts = null;
    Element element = rtfTextPane.getDocument().getDefaultRootElement();    
    int numberOfParas = element.getElementCount();
    int elemOffSet = 0;
    int elementCount = 0;
    
    logger.debug("validateRTFTextDocument(): numberOfParas : " + numberOfParas); 
    if(numberOfParas>0){      
      rtfDocVect = new ArrayList(); 
      lastCharPos = new Point(0, 0);
    }       
           
    // lastCharPos and lastCharWidth carry across paragraphs. At a paragraph's first character the
    // wrap test still compares with the previous paragraph's last character, and it does not fire
    // only because the new line has no characters yet.
    int lastCharWidth = 0;
    
    for(int i = 0; i < numberOfParas; i++) {     
      element = rtfTextPane.getDocument().getDefaultRootElement().getElement(i);      
      elementCount = element.getElementCount();            
      newLine = new IWRTFLine();
      
      // Only the first line of a paragraph carries its bullet; wrapped lines below it get
      // hasBullet set to false.
      if(i<bulletList.size()) {    
        newLine.hasBullet = ((Boolean)bulletList.get(i)).booleanValue();
      }      
      newLine.alignmentType = StyleConstants.getAlignment(element.getAttributes());
      
      for(int ii = 0; ii < elementCount; ii++) { 
        Element eleFrag = element.getElement(ii);  
              
        atts = eleFrag.getAttributes();
        elemOffSet = eleFrag.getStartOffset();
        
        logger.debug("validateRTFTextDocument(): Element Offset start= " + elemOffSet); 
        int end = eleFrag.getEndOffset();
        logger.debug("validateRTFTextDocument(): Element Offset end= " + end); 
        try {
          for(int iii = elemOffSet; iii < end; iii++) {
            // The document's very first character only seeds lastCharPos; lastCharWidth is not
            // updated for it.
            if(i==0 && ii==0 && iii==0) {
              newChar        = rtfTextPane.getDocument().getText(iii, 1);
              logger.debug("validateRTFTextDocument(): Document newChar= " + newChar);  
              
              charPosition   = rtfTextPane.modelToView(iii).getLocation();
              lastCharPos = charPosition;
              
              logger.debug("validateRTFTextDocument(): Document lastCharPos= " + lastCharPos);
              
              IWRTFChar ch = new IWRTFChar();
              ch.updateTextAttributes(charPosition, atts, newChar);
              newLine.addNewChar(ch);
            }
            else{
              newChar        = rtfTextPane.getDocument().getText(iii, 1);
              logger.debug("validateRTFTextDocument(): Document newChar= " + newChar);  
              
              charPosition   = rtfTextPane.modelToView(iii).getLocation();
              logger.debug("validateRTFTextDocument(): Document charPosition= " + charPosition);
              
              //Character newline
              if (charPosition.y != lastCharPos.y && newLine.numOfChars>0) {
                //Calculate Line area
                logger.debug("validateRTFTextDocument(): Adding Wrapped line");
                // The wrapped line is closed before the current character is added. For example,
                // if offsets 0 to 9 sit at y 0 and offset 10 at y 17, the ten-character line
                // closes with width x(9) plus width(9), and offset 10 starts a line marked
                // WRAPPEDLINE_ALIGNMENT.
                newLine.cellBounds.width = lastCharPos.x+lastCharWidth;
                newLine.calculateCellBounds();
                rtfDocVect.add(newLine);
                newLine  = new IWRTFLine();
                newLine.alignmentType = Constants.WRAPPEDLINE_ALIGNMENT;
                newLine.hasBullet     = false;
              }
              IWRTFChar ch = new IWRTFChar();
              ch.updateTextAttributes(charPosition, atts, newChar);
              newLine.addNewChar(ch);
              lastCharPos= charPosition;
              lastCharWidth = ch.cellBounds.width;
            }
          }
        } catch (Exception e) {
          // A failure on one character is logged and abandons the rest of that leaf element; the
          // paragraph continues with its next element.
          logger.error("validateRTFTextDocument: "+ "Exception is ", e); 
        }
      }
      logger.debug("validateRTFTextDocument(): Adding new line");
      //Calculate Line area
      newLine.cellBounds.width = lastCharPos.x+lastCharWidth;
      newLine.calculateCellBounds();
      rtfDocVect.add(newLine);
    }
    return rtfDocVect;
  }
  
  /**
   * Opens an existing text object for editing on top of where it is drawn. isTextInEditMode
   * silences the caret listener until the whole text has been selected and the toolbar updated.
   */
  public void editText(IWText txt)
  {
    isTextInEditMode = true;
    if(isRTFTextPanelCreated == false){
      Annotation.gItems.enableFontPanel();
    }
    IWSelect.CancelSelection();
    Constants.interwrite.annotation.textEdit = true;
    Constants.interwrite.annotation.isTextEdit = true;
    isRTFTextboxVisible = true;     
    
    if(ToolsRightClick.rightClickToolsFrame.isVisible() == true) {
      ToolsRightClick.rightClickToolsFrame.setVisible(false);        
    }
    
    // Hide RightClickSettingsDialog If it is visible
    if(Annotation.rightClickSettingsDialog.rightClickSettingsFrame.isVisible() == true){
      Annotation.rightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);        
    }
    
    // Converts the object's content location to frame coordinates by subtracting the scroll
    // offset, then lifts the frame by the toolbar height so the text area lands over the text. For
    // example, text at (100,300) with the view at (0,200) puts the frame at (100,65).
    int lox = txt.textLocation.x - Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
    int loy = txt.textLocation.y - Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
    Point loc = new Point(lox, loy); 
    int rtfFrameStartY =loc.y - rtfFontPanelHeight;
    loc.y = rtfFrameStartY;
    setLocation(loc);
    setVisible(true);
    // The editor works on the object's own document, so typing changes it directly. The copy in
    // styledDocumentBeforeEdit is what editIWText reports as the state before the edit.
    doc = txt.styledDocument;
    txt.styledDocumentBeforeEdit = txt.copyRTFStyledDocument(txt);
    updateRTFFontPanelSettings();
    
    // Widens the object's stored bounds by rtfTextBoxWidthDelta. On Linux, when the first
    // character's size is 432 or more, it adds a further 35 pixels per trimmed character, for
    // example 175 for five characters. If the size cannot be read, it stays 24 and only the delta
    // is added.
    if(Constants.LINUX){
      int maxTXTCharacterSize = 24;
      int maxLength = 0;
      try {
        maxTXTCharacterSize = (Integer)txt.styledDocument.getCharacterElement(0).getAttributes().getAttribute(StyleConstants.FontSize);
        maxLength = txt.text.trim().length();        
      }catch(Exception e) {
        logger.error("editText(): Not able to get font size:::");
      }  
                  
      if(maxTXTCharacterSize>=432){
        txt.textBR.width += Constants.rtfTextBoxWidthDelta+(35*maxLength);
      }else{
        txt.textBR.width += Constants.rtfTextBoxWidthDelta;
      }
    }else{
      txt.textBR.width += Constants.rtfTextBoxWidthDelta;
    }  
      
    setRTFTextBoxSizeAndLoadDocument(txt);
    
    // Reapplies each paragraph's bullet to its view from bulletList, which
    // setRTFTextBoxSizeAndLoadDocument has just loaded from the object.
    int elementCount = doc.getDefaultRootElement().getElementCount();
    for(int i=0;i<elementCount;i++) {
      MyParagraphView p  =(MyParagraphView)currentSectionView.getView(i);
      p.setHeight(p.getHeight());
      if(i<bulletList.size()) {
        boolean hasBullet = ((Boolean)bulletList.get(i)).booleanValue();
        p.setBulletExists(hasBullet,true);
      }
    }
   
    if(IWSelect.isTextPastedFromSystemClipboard==false || Constants.currentTool!=14){
      rtfTextPane.grabFocus();
    }
    // Selecting everything and scanning it lets the toolbar show the attributes shared by the
    // whole text. After a clipboard paste, the caret is moved back to the end instead of leaving
    // the selection.
    rtfTextPane.setCaretPosition(doc.getLength());
    rtfTextPane.select(0, doc.getLength());
    checkTextStylesToSetBorders();
    updateTextStyleButtonsBorder();    
    if(IWSelect.isTextPastedFromSystemClipboard){
      rtfTextPane.setCaretPosition(doc.getLength());
    }
    isTextInEditMode = false;
  }
  
  /**
   * Callers pass the same end offset twice to collapse the selection to a caret there.
   */
  public void retainSelection(int startSelection, int endSelection){
    logger.debug("retainSelection(): startSelection = "+startSelection+" endSelection = "+endSelection);
    rtfTextPane.grabFocus();
    rtfTextPane.select(startSelection,endSelection);  
  }
  
  
  /**
   * Clone stays disabled while the document is empty.
   */
  private void updateCloneButtonBorder(){
    if(doc.getLength()==0){
      rtfCloneBtn.setEnabled(false);
    }
    else{
      rtfCloneBtn.setEnabled(true);
    }  
  }
  
  //grows the textbox height to fit the text.
  private void updateTextboxBounds(){
    // The width never changes. If the pane height plus the toolbar reaches the frame height, the
    // new height adds one font size of room; otherwise the height is kept. For example, pane 60,
    // frame 90 and size 24 give 95 >= 90, so the height becomes 119.
    int boundsX =0;
    int boundsY =0;
    
    Dimension docSize = rtfTextPane.getPreferredSize();
    Dimension frameBR = getSize();
    
    boundsX = frameBR.width;
    int frameHeight = docSize.height + rtfFontPanelHeight;
    if(frameHeight >= frameBR.height){
      boundsY= docSize.height+rtfFontPanelHeight + currentFontSize;            
    }
    else{
      boundsY = frameBR.height;
    }
    
    textboxBounds.width = boundsX;
    textboxBounds.height = boundsY;
    setPreferredSize(textboxBounds);
    setSize(textboxBounds);
    
    logger.debug("updateTextboxBounds(): Done!");
  }
  
  /**
   * Starts a fresh session. It clears bullet and caret state, rebuilds document, style and pane
   * through resetTextbox, and loads the given family, size, color and style bits into textStyle
   * and the flags. The toolbar must already exist, because button borders are updated here.
   * textcolor_ is a packed RGB int passed to Color.
   */
  public final void init(String textFamily_, int textSize_,int textcolor_, int fontStyle) {
    
    
    isBulletOptionEnabled = false;    
    bulletList.clear();
    paraNumber = 0;
    lastCursorPosition=-1;
  
    resetTextbox();
    
    Annotation.gItems.setSelectedIndexForFontSize();
    Annotation.gItems.setSelectedIndexForFontName();
    
      int textColor= textcolor_;     
    
      Color c = new Color(textColor);
      currentFontName = textFamily_;
      
      currentFontSize = textSize_;
      currentTextColor = c;
      
      StyleConstants.setAlignment(textStyle,StyleConstants.ALIGN_LEFT);
      StyleConstants.setFontFamily(textStyle,textFamily_);          
      StyleConstants.setFontSize(textStyle,textSize_);
      StyleConstants.setForeground(textStyle,c);
      StyleConstants.setBackground(textStyle,Color.white);
      
      // fontStyle is a bit set: 1 is bold, 2 italic and 4 underline.
      applyRTFTextStyles(fontStyle);    
      
      updateTextStyleButtonsBorder();
      // Replaces, rather than merges, the attributes at offset 0 with textStyle; on the new empty
      // document this range covers the implicit final newline.
      doc.setCharacterAttributes(0,1,textStyle,true);    
    logger.debug("init(): Done!"); 
  }
  
  /**
   * Builds a new style context, an unnamed style in it and a document on that context, then a new
   * pane with the stored listeners, the editor kit and the document. The scroll pane is reused and
   * pointed at the new pane, so the old pane and document are no longer shown.
   */
  public void resetTextbox(){
    
    textStyleContext = new StyleContext();
    textStyle        = textStyleContext.addStyle(null,null);
    doc              = new DefaultStyledDocument(textStyleContext);
    
    myRTFEditorKit = new MyRTFEditorKit();    
    rtfTextPane      = new JTextPane();
    rtfTextPane.addKeyListener(rtfTextKeyListener);
    rtfTextPane.addMouseListener(rtfTextMouseListener);
    rtfTextPane.addCaretListener(rtfTextCaretListener);
    
    rtfTextPane.setEditorKit(myRTFEditorKit);
    rtfTextPane.setStyledDocument(doc);
    
    rtfTextPane.setBorder(BorderFactory.createLineBorder(Color.black));
    rtfScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    rtfScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    rtfScrollPane.setViewportView(rtfTextPane);
    
    logger.debug("resetTextbox(): Done!");
  }
  
  
  /**
   * When the selection spans paragraphs, all of them get bullets if any lacks one, and otherwise
   * all lose them. For example, flags true, false, true become all true, and three trues become
   * all false. A single paragraph toggles. The resulting state is read back from each view, stored
   * in bulletList and shown on the button.
   */
  public void setBullet() {
    isBulletORAlignmentPropertyChanged = true; 
    
    Element e = doc.getDefaultRootElement();    
    boolean isBulletExists = false;
    
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    int paraStartIndex = e.getElementIndex(selectionStart);
    int paraEndIndex = e.getElementIndex(selectionEnd);
    
    if(paraStartIndex!=paraEndIndex) {
      
      // Loop thru the select paragraphs and find if any paragaph has not bullet.
      // if found not bullet para then set true to isBulletExists.
      for(int i=paraStartIndex; i<=paraEndIndex; i++){
        if( ((Boolean)bulletList.get(i)).booleanValue() == false){
          isBulletExists = true;
          break;
        }
      }
      
      // Loop thru the selected paragraphs and set the bullet to the paragraph.
      // if isBulletExists is set to true(If there is at least one paragaph without bullet then
      // all selected paraphs are set to bullet.
      for(int i=paraStartIndex; i<=paraEndIndex;i++) {
        MyParagraphView p =(MyParagraphView)currentSectionView.getView(i);
        p.setHeight(p.getHeight());
        p.setBulletExists(isBulletExists,false);
        bulletList.set(i,p.bulletExists);
        isBulletOptionEnabled = isBulletExists;
      }      
    }
    else { 
      MyParagraphView p =(MyParagraphView)currentSectionView.getView(paraStartIndex);
      p.setHeight(p.getHeight());
      p.setBulletExists(!p.bulletExists,false);
      
      bulletList.set(paraStartIndex,p.bulletExists);
      
      isBulletOptionEnabled = p.bulletExists;
    }
    setBorderForBulletButton(isBulletOptionEnabled);
    rtfTextPane.repaint();    
    // Restores the selection read at the start, after the views have been changed and repainted.
    retainSelection(selectionStart,selectionEnd);
    logger.debug("setBullet(): Done!");
  }
  
  /**
   * Toggles bold for the selection, or for the next typed characters when nothing is selected;
   * code 1 matches the bold bit in applyRTFTextStyles. isFontSettingsChanged brackets the change
   * so caret events fired by the reselection leave the flags alone.
   */
  public void setBOLD() {    
    isRTFCharBoldON=!isRTFCharBoldON;
    isFontSettingsChanged = true;
    
    rtfBoldBtn.setBorderPainted(true);
  
    if(isRTFCharBoldON){
        rtfBoldBtn.setBorder(bevelLower );
    }
    else{
        rtfBoldBtn.setBorder( null );
    }
  
    if(rtfTextPane.getSelectedText()!=null){
      applyStyleForSelectedText(1,isRTFCharBoldON);    
    }
    else{    
      applyRTFTextAttribute(1,isRTFCharBoldON);  
    }
    isFontSettingsChanged = false;    
    logger.debug("setBOLD(): Done!" );
  }
  
  /**
   * Toggles italic the same way as setBOLD, with attribute code 2.
   */
  public void setITALIC() {
    isRTFCharItalicON=!isRTFCharItalicON;
    isFontSettingsChanged = true;
    
    rtfItalicBtn.setBorderPainted(true);
      
    if(isRTFCharItalicON){
        rtfItalicBtn.setBorder( bevelLower );
    }
    else{
        rtfItalicBtn.setBorder( null );
    }
  
    if(rtfTextPane.getSelectedText()!=null){
      applyStyleForSelectedText(2,isRTFCharItalicON);    
    }
    else{
    applyRTFTextAttribute(2,isRTFCharItalicON);
    }
    isFontSettingsChanged = false;
    logger.debug("setITALIC(): Done!" );
  }
  
  /**
   * Toggles underline the same way as setBOLD, with attribute code 4.
   */
  public void setUNDERLINE() {
    isRTFCharUnderLineON=!isRTFCharUnderLineON;
    isFontSettingsChanged = true;
    
    rtfULineBtn.setBorderPainted(true);
    
    if(isRTFCharUnderLineON){
        rtfULineBtn.setBorder( bevelLower );
    }
    else{
        rtfULineBtn.setBorder( null );
    }
  
    if(rtfTextPane.getSelectedText()!=null){
      applyStyleForSelectedText(4,isRTFCharUnderLineON);    
    }
    else{
    applyRTFTextAttribute(4,isRTFCharUnderLineON);
    }
    isFontSettingsChanged = false;
    logger.debug("setUNDERLINE(): Done!" );
  }
  
  /**
   * Commits the editor, either by creating a new object or by updating the selected one, then adds
   * a copy shifted 20 pixels right and down and redraws the current layer. For example, bounds at
   * (100,200) give a copy at (120,220), with location and orgRect set to match. An empty document
   * does nothing, and a document yielding no lines only redraws.
   */
  public void cloneIWText(){
    IWText obj = null;
    Point loc = getTextboxLocation();
    int offSet = 20; //cloning offset
    IWText txt;
     int rtfTextPaneDocLen =rtfTextPane.getDocument().getLength();
     
     logger.debug("createClone(): docLength = "+rtfTextPaneDocLen);
     if(rtfTextPaneDocLen>0)
      {
       
       ArrayList rtfDocumentVector = validateRTFTextDocument();

       if(rtfDocumentVector.size()>0) {
         IWImage image= Constants.interwrite.annotation.drawingSlate.currentImage;
         txt = (IWText)IWSelect.getSelectedText();
         // With no selected text a new object is created from the editor and the editor hidden;
         // otherwise the selected object is updated through editIWText, which also hides the
         // editor.
         if( txt == null ) {
           //No selection - Add Text then COPY
           txt = image.AddText(rtfTextPane.getDocument(),rtfDocumentVector,loc,200);
           txt.styledDocument=txt.copyRTFStyledDocument(txt);
           updateAlignmentANDBulletProperties(txt);          
           
           obj = image._pText.get(image._pText.size()-1); 
           image.iwEvent.EventTXCREATED(obj,true);
           //hide  textbox
           hideTextBox();
         }
         else {
           //Selection exists - EDIT Text then COPY
           editIWText(txt);
         }
       
         //ADD TO IMAGE CLONE
         txt= new IWText(txt);
         txt.textLocation.x = txt.textBR.x += offSet;
         txt.textLocation.y = txt.textBR.y += offSet;
         txt.orgRect.setBounds(txt.textBR);         
         
         //add text object to array
         image.AddTextToDLArray(txt,txt.entityType);        
         obj = image._pText.get(image._pText.size()-1);       
         image.iwEvent.EventTXCREATED(obj,true);   
       }
       Constants.interwrite.annotation.drawingSlate.currentImage.drawLayerImage(Constants.interwrite.annotation.drawingSlate.currentImage.currentLayer);
      }
  }
   
  
  /**
   * Commits the editor as cloneIWText does, then calls splitIWText on the committed object and
   * marks that object erased before redrawing the layer.
   */
  public void initSplitText() {
    Point loc = getTextboxLocation();
    IWText obj = null;
    IWText txt;
    
    int rtfTextPaneDocLen =rtfTextPane.getDocument().getLength();
     
     logger.debug("splitText(): docLength = "+rtfTextPaneDocLen);
     if(rtfTextPaneDocLen>0)
      {
      ArrayList rtfDocumentVector = validateRTFTextDocument();

      if(rtfDocumentVector.size()>0) {
        IWImage image= Constants.interwrite.annotation.drawingSlate.currentImage;
        txt = (IWText)IWSelect.getSelectedText();
        if( txt == null ) {
          //No selection - Add Text then SPLIT
          txt = image.AddText(rtfTextPane.getDocument(),rtfDocumentVector,loc,200);          
          txt.styledDocument=txt.copyRTFStyledDocument(txt);
          updateAlignmentANDBulletProperties(txt);          
          obj = image._pText.get(image._pText.size()-1); 
          image.iwEvent.EventTXCREATED(obj,true);
          image.iwEvent.EventTXEDITER(txt, true);
          //HIDE TEXTBOX
          hideTextBox();
        }
        else {
          //Selection exists - EDIT Text then SPLIT
          editIWText(txt);
        }
      
        //perform split at selected words...
        txt.splitIWText();
        txt.isErased = true;
      }
      Constants.interwrite.annotation.drawingSlate.currentImage.drawLayerImage(Constants.interwrite.annotation.drawingSlate.currentImage.currentLayer);
    }
  }
  
  /**
   * Marks the paragraph property as changed, clears all three alignment borders and raises only
   * the chosen one. A mode other than left, center or right applies nothing and leaves all three
   * cleared.
   */
  public void setTextAlignment(int mode) {
    isBulletORAlignmentPropertyChanged = true;    
    resetAlignmentBtnBorders();
    logger.debug("setTextAlignment(): mode = "+mode);
    switch(mode) {
      case StyleConstants.ALIGN_LEFT:
        applyLeftAlignment();
        rtfLeftAlignBtn.setBorder(bevelRaised);        
      break;
    
      case StyleConstants.ALIGN_CENTER:
        applyCenterAlignment();
        rtfCenterAlignBtn.setBorder(bevelRaised);
      break;
    
      case StyleConstants.ALIGN_RIGHT:
        applyRightAlignment();
        rtfRightAlignBtn.setBorder(bevelRaised);
      break;
    
      default:
      break;
    }
  }
  
  private void resetAlignmentBtnBorders(){
    rtfRightAlignBtn.setBorder(null);
    rtfLeftAlignBtn.setBorder(null);
    rtfCenterAlignBtn.setBorder(null);
    logger.debug("resetAlignmentBtnBorders(): Done!");    
  }
  
  /**
   * Clamps a proposed frame location. At least 15 pixels of the frame stay within 0 to prop's
   * width horizontally, the toolbar's lower 15 pixels stay below the top, and the toolbar plus 30
   * stays above prop's Y. For example, with width 1000, x 995 becomes 985 and x -400 becomes -315.
   */
  public void setRTFEditorLocation(Point pt){
    int x = pt.x;
    int y = pt.y;
    int scrollBardVisibleLength = 15;
    int jstatusbarH =    30;        
    
    int maxXPos = Constants.interwrite.prop.getWidth();
    int maxYPos = Constants.interwrite.prop.getY();
    
    if(x+scrollBardVisibleLength>maxXPos){
      x=maxXPos-scrollBardVisibleLength;
    }
    if(x+rtfFontPanelWidth-scrollBardVisibleLength<0){
      x=scrollBardVisibleLength-rtfFontPanelWidth;
    }
    if(y+rtfFontPanelHeight-scrollBardVisibleLength<0){
      y=scrollBardVisibleLength-rtfFontPanelHeight;
    }
    if( (y+rtfFontPanelHeight+(jstatusbarH))>maxYPos){
      y=maxYPos-(rtfFontPanelHeight+jstatusbarH);
    }    
    setLocation(x,y);
    logger.debug("setJIFLocation(): Done!");
  }
  
  /**
   * Builds the toolbar once. Buttons are added to rtfFontPanel in creation order under a left
   * FlowLayout, most send action commands to gItems.fontListener, and the panel sits above the
   * scroll pane. Removing the north pane drops the title bar, so dragging the toolbar is how the
   * frame is moved.
   */
  public void createRTFTextPanel(){
    isRTFTextPanelCreated = true;
    
    final GeneralItems gItems        = Annotation.gItems;
    rtfFontPanel.setBackground(gItems.propertiesBarBGColor);
    
    rtfFontPanel.setPreferredSize(new Dimension( rtfFontPanelWidth, rtfFontPanelHeight ));
    rtfFontPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,4));
    
    rtfFontPanel.addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent e){
        startX = e.getX();
        startY = e.getY();  
      }
      public void mouseReleased(MouseEvent e){            
      }
    });
    
    rtfFontPanel.addMouseMotionListener(new MouseMotionAdapter(){
      // Event coordinates are relative to the toolbar, which moves with the frame, so the offset
      // from the press point is the distance to move. For example, pressing at (10,5) and dragging
      // to (25,5) moves the frame 15 pixels right, and setRTFEditorLocation then clamps it.
      public void mouseDragged(MouseEvent me) {
        currentPosition = getLocation();      
        currentPosition.x=currentPosition.x+(me.getX()-startX);
        currentPosition.y=currentPosition.y+(me.getY()-startY);
        setRTFEditorLocation(currentPosition);
      }
    });
    
    rtfCloneBtn = createRTFTextEditorButton("FONT_CLONE", 
                                            "copy_16x16.png",
                                            null, // name - column /row name
                                            rtfFontPanel);
    // The hover listener is stored in rtfCloneBtnMouseListener as it is added.
    rtfCloneBtn.addMouseListener(rtfCloneBtnMouseListener=new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        gItems.raiseON(rtfCloneBtn);
      }
      public void mouseEntered(MouseEvent e) {
        gItems.raiseON(rtfCloneBtn);
      }
      public void mouseExited(MouseEvent e) {
        gItems.raiseOFF(rtfCloneBtn);
      }
    });
    
    rtfCloneBtn.setActionCommand("rtfClone");    
    rtfCloneBtn.addActionListener( gItems.fontListener );
    
    rtfSplitBtn = createRTFTextEditorButton("FONT_SPLIT", 
                                            "TextSplitSM_16x16.png",
                                            null, // name - column /row name
                                            rtfFontPanel);
    rtfSplitBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        gItems.raiseON(rtfSplitBtn);
      }
      public void mouseEntered(MouseEvent e) {
        gItems.raiseON(rtfSplitBtn);
      }
      public void mouseExited(MouseEvent e) {
        gItems.raiseOFF(rtfSplitBtn);
      }
    });
    // Split starts disabled; setSplitButtonState enables it once the text has two words or two
    // lines.
    rtfSplitBtn.setEnabled(false);
    rtfSplitBtn.setActionCommand("rtfSplit");    
    rtfSplitBtn.addActionListener( gItems.fontListener );
    
    // Created without an icon; its background shows the current text color, set by
    // updateTextStyleButtonsBorder, updateRTFFontPanelSettings and applyRTFTextFontColor.
    rtfColorChooserBtn = createRTFTextEditorButton("CHANGE_LINE_COLOR", 
                                                   null,
                                                   null, // name - column /row name
                                                   rtfFontPanel);    
    rtfColorChooserBtn.setActionCommand("rtfColorChooser");    
    rtfColorChooserBtn.addActionListener( gItems.fontListener );
    gItems.addMouseListenerForButton(rtfColorChooserBtn);
    rtfFontNameBtn = createRTFTextEditorButton("FONT_NAME", 
                                               "FontNameSM.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfFontNameBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        gItems.raiseON(rtfFontNameBtn);
      }
      // While the font-name popup is shown, the frame sits in POPUP_LAYER, and it returns to
      // DRAG_LAYER afterwards. firstFontNamePopup is passed as true only once after it is set,
      // unless OS_VERSION_IS_10_6 sets it again on every release.
      public void mouseReleased(MouseEvent e) {
        Annotation.rtfTextboxJIF.setLayer(JLayeredPane.POPUP_LAYER);
        if(Constants.OS_VERSION_IS_10_6)
          gItems.firstFontNamePopup = true;
        gItems.showPopuMenu(e,gItems.fontNamePopupMenu,rtfFontNameBtn,gItems.firstFontNamePopup);
        gItems.firstFontNamePopup = false;
        gItems.raiseOFF(rtfFontNameBtn);
        Annotation.rtfTextboxJIF.setLayer(JLayeredPane.DRAG_LAYER);
      }
      public void mouseEntered(MouseEvent me){
        gItems.raiseON(rtfFontNameBtn);
      }
      public void mouseExited(MouseEvent me){
        gItems.raiseOFF(rtfFontNameBtn);
      }
    });
    rtfFontSizeBtn = createRTFTextEditorButton("FONT_SIZE", 
                                               "fontSizeSm.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfFontSizeBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        gItems.raiseON(rtfFontSizeBtn);
      }
      // Uses the same layer handling and first-popup flag as the font-name button.
      public void mouseReleased(MouseEvent e){
        Annotation.rtfTextboxJIF.setLayer(JLayeredPane.POPUP_LAYER);
        if(Constants.OS_VERSION_IS_10_6)
          gItems.firstFontSizePopup = true;
        gItems.showPopuMenu(e,gItems.fontSizePopupMenu, rtfFontSizeBtn,gItems.firstFontSizePopup);
        gItems.firstFontSizePopup = false;
        gItems.raiseOFF(rtfFontSizeBtn);
        Annotation.rtfTextboxJIF.setLayer(JLayeredPane.DRAG_LAYER);
      }
      public void mouseEntered(MouseEvent me){
        gItems.raiseON(rtfFontSizeBtn);
      }
      public void mouseExited(MouseEvent me){
        gItems.raiseOFF(rtfFontSizeBtn);
      }
    });
    
    rtfBoldBtn     = createRTFTextEditorButton("Bold", 
                                               "Bold.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfBoldBtn.setContentAreaFilled(true);
    rtfBoldBtn.setActionCommand("rtfFontBold");    
    rtfBoldBtn.addActionListener( gItems.fontListener );
    rtfBoldBtn.addMouseListener(new MouseAdapter() {
      // Hover raising is skipped while bold is active, so the lowered border showing that state is
      // kept; italic and underline follow the same rule.
      public void mouseEntered(MouseEvent me){
        if(!isRTFCharBoldON)
          gItems.raiseON(rtfBoldBtn);
      }
      public void mouseExited(MouseEvent me){
        if(!isRTFCharBoldON)
          gItems.raiseOFF(rtfBoldBtn);
      }
      public void mouseReleased(MouseEvent me){
        updateLayerOrder();
      }      
    });
    rtfBoldBtn.setBorderPainted(true);
    
    rtfItalicBtn   = createRTFTextEditorButton("Italic", 
                                               "Italics.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfItalicBtn.setContentAreaFilled(true);
    rtfItalicBtn.setActionCommand("rtfFontItalic");    
    rtfItalicBtn.addActionListener( gItems.fontListener );
    rtfItalicBtn.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent me){
        if(!isRTFCharItalicON)
          gItems.raiseON(rtfItalicBtn);
      }
      public void mouseExited(MouseEvent me){
        if(!isRTFCharItalicON)
          gItems.raiseOFF(rtfItalicBtn);
      }
      
      public void mouseReleased(MouseEvent me){
        updateLayerOrder();
      }
    });
    rtfItalicBtn.setBorderPainted(true);
    
    rtfULineBtn    = createRTFTextEditorButton("UNDERLINE_TEXT", 
                                               "Underline.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfULineBtn.setContentAreaFilled(true);
    rtfULineBtn.setActionCommand("rtfFontULine");    
    rtfULineBtn.addActionListener( gItems.fontListener );
    rtfULineBtn.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent me){
        if(!isRTFCharUnderLineON)
          gItems.raiseON(rtfULineBtn);
      }
      public void mouseExited(MouseEvent me){
        if(!isRTFCharUnderLineON)
          gItems.raiseOFF(rtfULineBtn);
      }    
      public void mouseReleased(MouseEvent me){
        updateLayerOrder();
      }
    });
    rtfULineBtn.setBorderPainted(true);
    
    rtfLeftAlignBtn   = createRTFTextEditorButton("FONT_LEFT_ALIGNMENT", 
                                               "align-left-16x16.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfLeftAlignBtn.setActionCommand("rtfLeftAlignment");    
    rtfLeftAlignBtn.addActionListener( gItems.fontListener );
    rtfLeftAlignBtn.setContentAreaFilled(true);
    addMouseListenerForButton(rtfLeftAlignBtn);
    rtfLeftAlignBtn.setBorderPainted(true);
    
    rtfCenterAlignBtn   = createRTFTextEditorButton("FONT_CENTER_ALIGNMENT", 
                                               "align-center-16x16.png",
                                               null, // name - column /row name
                                               rtfFontPanel);
    rtfCenterAlignBtn.setActionCommand("rtfCenterAlignment");    
    rtfCenterAlignBtn.addActionListener( gItems.fontListener );
    rtfCenterAlignBtn.setContentAreaFilled(true);
    addMouseListenerForButton(rtfCenterAlignBtn);
    rtfCenterAlignBtn.setBorderPainted(true);
    
    rtfRightAlignBtn   = createRTFTextEditorButton("FONT_RIGHT_ALIGNMENT", 
                                               "align-right-16x16.png",
                                               null, // name - column /row name
                                               rtfFontPanel);        
    rtfRightAlignBtn.setActionCommand("rtfRightAlignment");    
    rtfRightAlignBtn.addActionListener( gItems.fontListener );
    rtfRightAlignBtn.setContentAreaFilled(true);
    addMouseListenerForButton(rtfRightAlignBtn);
    rtfRightAlignBtn.setBorderPainted(true);
    
    rtfBulletStyleBtn     = createRTFTextEditorButton("FONT_BULLET", 
                                                      "bullets-16x16.png",
                                                      null, // name - column /row name
                                                       rtfFontPanel);
    rtfBulletStyleBtn.setActionCommand("rtfBullet");    
    rtfBulletStyleBtn.addActionListener( gItems.fontListener );
    rtfBulletStyleBtn.setContentAreaFilled(true);        
    rtfBulletStyleBtn.setBorderPainted(true);
    // Hover draws a raised border only while bullets are off; when they are on, the lowered border
    // from setBorderForBulletButton stays.
    rtfBulletStyleBtn.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent me){
        if(!isBulletOptionEnabled)
          rtfBulletStyleBtn.setBorder(bevelRaised);
      }
      public void mouseExited(MouseEvent me){
        if(!isBulletOptionEnabled)
        rtfBulletStyleBtn.setBorder(null);
      }
      public void mouseReleased(MouseEvent me){
        updateLayerOrder();
      }        
    });
    rtfBulletStyleBtn.setVisible(true);
    
    
    // The on-screen keyboard button exists only when Constants.KEYBOARD is set; otherwise
    // rtfOnScrKeyboardBtn stays null.
    if(Constants.KEYBOARD){
      rtfOnScrKeyboardBtn = createRTFTextEditorButton("StartKeyboard",
          "onscreenkeyboard_16x16.png",
           null, //name-column/row name
           rtfFontPanel);
      rtfOnScrKeyboardBtn.setContentAreaFilled(true);
      rtfOnScrKeyboardBtn.setBorderPainted(true);
      rtfOnScrKeyboardBtn.setActionCommand("keyboard");
      rtfOnScrKeyboardBtn.addActionListener(gItems.fontListener);
      addMouseListenerForButton(rtfOnScrKeyboardBtn);
      rtfOnScrKeyboardBtn.setEnabled(true);
    }
      
    getContentPane().add(rtfFontPanel, BorderLayout.NORTH);
    getContentPane().add(rtfScrollPane, BorderLayout.CENTER);
    // The cast requires the frame's look-and-feel UI to be a BasicInternalFrameUI.
    BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();
    ui.setNorthPane(null);    
    logger.debug("createRTFTextPanel(): Done!");
  }
  /**
   * Press and release raise and lower the button, except under tool 104 or when
   * isBMPEntitiesOnlySelected is true; hover always raises it. Each release reasserts the frame's
   * layer.
   */
  public void addMouseListenerForButton(final JButton button) {
    button.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
            Annotation.gItems.raiseON(button);
      }
      public void mouseReleased(MouseEvent e) {
        if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
            Annotation.gItems.raiseOFF(button);
        updateLayerOrder();
     }
      public void mouseEntered(MouseEvent e) {
        Annotation.gItems.raiseON(button);
      }
      public void mouseExited(MouseEvent e) {
        Annotation.gItems.raiseOFF(button);
      }
    });
    logger.debug("addMouseListenerForButton(): Done!");
  }
  /**
   * Moves the frame to POPUP_LAYER and straight back, so it ends in DRAG_LAYER after every key or
   * button release that calls this.
   */
  private void updateLayerOrder(){
    Annotation.rtfTextboxJIF.setLayer(JLayeredPane.POPUP_LAYER);
    Annotation.rtfTextboxJIF.setLayer(JLayeredPane.DRAG_LAYER);   
  }
  
  /**
   * toolTip is a resource key, used both for the tooltip text and for the locale listener that
   * refreshes it. Buttons start borderless on the toolbar background and are appended to frame, so
   * call order is toolbar order. name is applied only when it is non-null.
   */
  public JButton createRTFTextEditorButton(String toolTip, 
                                           String imgName,
                                           String name,
                                           JPanel frame) {
    
    JButton txtEditorButton = new JButton();
    logger.debug("createRTFTextEditorButton(): toolTip = "+toolTip+",imgName = "+imgName+",name = "+name);
    if( name != null ) {
      txtEditorButton.setName(name);
    }
    
    txtEditorButton.setPreferredSize(rtfTextBtnDimension);
    txtEditorButton.setBorderPainted(false);
    txtEditorButton.setOpaque(true);    
    txtEditorButton.setToolTipText(Constants.interwrite.getRes().getString(toolTip));
  
    txtEditorButton.setBackground(Annotation.gItems.propertiesBarBGColor);    
    txtEditorButton.setBorder(null);
    if(imgName != null) {
        txtEditorButton.setIcon( LoadResource.loadImageIcon(imgName) );
    }
    else
        // buttons without an icon show a black background
        txtEditorButton.setBackground(Color.BLACK);
    Annotation.gItems.registerLocaleChangeListener(txtEditorButton, toolTip);    
    frame.add(txtEditorButton);
  
    return txtEditorButton;
  }
  
  /**
   * Resets the toolbar to the preference defaults. It clears all style and alignment borders,
   * recomputes split for the current document, then lowers the borders for the bits of the
   * preferred style: 1 bold, 2 italic, 4 underline. For example, 5 lowers bold and underline,
   * while 0 or any value above 7 leaves all of them cleared.
   */
  public void updateRTFFontPanelSettings() {
    int fontStyle =0;
    rtfBoldBtn.setBorder(null);
    rtfItalicBtn.setBorder(null);   
    rtfULineBtn.setBorder(null);
    rtfBulletStyleBtn.setBorder(null);
    // Disabled first, so it stays disabled if setSplitButtonState cannot read the text.
    rtfSplitBtn.setEnabled(false);
    setSplitButtonState();
    resetAlignmentBtnBorders();    
    
    Annotation.gItems.isBold = false;
    Annotation.gItems.isItalic = false;
    Annotation.gItems.isULine = false;

    int textFontStyle =  Constants.interwrite.prefs.getTextStyle();    
    logger.debug("updateRTFFontPanelSettings(): textFontStyle = "+textFontStyle);    
    switch (textFontStyle) {
      case Font.BOLD:
        rtfBoldBtn.setBorder(bevelLower);
        Annotation.gItems.isBold = true;
        break;
      case Font.ITALIC:
        rtfItalicBtn.setBorder(bevelLower);
        Annotation.gItems.isItalic = true;
        break;
      case Font.BOLD+Font.ITALIC:
        rtfBoldBtn.setBorder(bevelLower);
        rtfItalicBtn.setBorder(bevelLower);        
        Annotation.gItems.isBold = true;
        Annotation.gItems.isItalic = true;        
        break;
        
      case 4:
        rtfULineBtn.setBorder(bevelLower);        
        Annotation.gItems.isULine = true;
        break;
        
      case 5:
        rtfBoldBtn.setBorder(bevelLower);
        rtfULineBtn.setBorder(bevelLower);                
        Annotation.gItems.isBold = true;
        Annotation.gItems.isULine = true;
        break;
        
      case 6:
        rtfItalicBtn.setBorder(bevelLower);
        rtfULineBtn.setBorder(bevelLower);        
        Annotation.gItems.isItalic = true;
        Annotation.gItems.isULine = true;
        break;
        
      case 7:
        rtfBoldBtn.setBorder(bevelLower);
        rtfItalicBtn.setBorder(bevelLower);
        rtfULineBtn.setBorder(bevelLower);
        Annotation.gItems.isBold = true;
        Annotation.gItems.isItalic = true;
        Annotation.gItems.isULine = true;
        break;
    }
    
    Annotation.gItems.GenButton.setSelected(true);
    Annotation.gItems.makeAllPanelsInvisible();
    Annotation.gItems.setBorderForTools(16);  
    rtfColorChooserBtn.setBackground( new Color(Constants.interwrite.prefs.getTextColor() ) );
    if (Constants.MAC==true)
              Annotation.gItems.raiseOFF(rtfColorChooserBtn);
    updateCloneButtonBorder();
    rtfFontPanel.setVisible(true);
  }
  
  /**
   * Sizes the pane from the object's bounds plus rtfTextBoxWidthDelta, with the same Linux
   * widening as editText for sizes of 432 and above, then loads the document. Only the current
   * size is set, not the preferred size.
   */
  public void setJTextPaneSizeAndLoadDocument(IWText textItem) {
    if(Constants.LINUX){
      int maxTXTCharacterSize = 24;
      int maxLength = 0;
      try {
        maxTXTCharacterSize = (Integer)textItem.styledDocument.getCharacterElement(0).getAttributes().getAttribute(StyleConstants.FontSize);
        maxLength = textItem.text.trim().length();        
      }catch(Exception e) {
        logger.error("setSizeForTextBox(): Not able to get font size");
      }    
                     
      if(maxTXTCharacterSize>=432){
        rtfTextPane.setSize(textItem.textBR.width + Constants.rtfTextBoxWidthDelta+(maxLength*35),textItem.textBR.height);
      }else{
        rtfTextPane.setSize(textItem.textBR.width + Constants.rtfTextBoxWidthDelta, textItem.textBR.height);   
      }
    }else{
      rtfTextPane.setSize(textItem.textBR.width + Constants.rtfTextBoxWidthDelta, textItem.textBR.height);   
    }      
      
    loadDocumentIntoTextboxAndUpdateBulletList(textItem);    
    logger.debug("setSizeForTextBox(): textBR = "+textItem.textBR);
  }
  
  /**
   * The frame width is the larger of the text width and 330; the height is the text height plus
   * the 35-pixel toolbar and the 30-pixel buffer. The toolbar, scroll pane and pane all get that
   * width. For example, bounds of 200 by 60 give a 330 by 125 frame, a 330 by 35 toolbar and a 330
   * by 60 text area.
   */
  public void setRTFTextBoxSizeAndLoadDocument(IWText textItem) {
      
    
    int frameHeight = rtfFontPanelHeight;
    int frameWidth  = rtfFontPanelWidth;
    int textFrameWidth = textItem.textBR.width > frameWidth ? textItem.textBR.width : frameWidth;    
    int textFrameHeight = textItem.textBR.height+frameHeight + rtfTextBufferSpace;
    Dimension frameBR = new Dimension(textFrameWidth,textFrameHeight);        
    Dimension textPaneBR = new Dimension(frameBR.width, textItem.textBR.height);
    Dimension rtfFontPanelBR = new Dimension( frameBR.width, frameHeight );
    
    //ADJUST RTF FONT PANEL, RTF SCROLL PANE, RTF TEXT PANE SIZE    
    rtfFontPanel.setPreferredSize(rtfFontPanelBR);        
    rtfFontPanel.setSize(rtfFontPanelBR);    
    rtfScrollPane.setPreferredSize(textPaneBR);        
    rtfScrollPane.setSize(textPaneBR);    
    rtfTextPane.setPreferredSize(textPaneBR);        
    rtfTextPane.setSize(textPaneBR);
    //ADJUST RTF FRAME SIZE
    setPreferredSize(frameBR);
    setSize(frameBR);
    loadDocumentIntoTextboxAndUpdateBulletList(textItem);
    logger.debug("setTextBoxSize(): Done!");
  }
  
  /**
   * Sizes only the text pane, to w by h, and leaves the frame and toolbar as they are.
   */
  public void setRTFTextBoxSizeAndLoadDocument(IWText textItem, int w, int h) {
    Dimension textPaneBR = new Dimension(w, h);        
    rtfTextPane.setPreferredSize(textPaneBR);        
    rtfTextPane.setSize(textPaneBR);    
    loadDocumentIntoTextboxAndUpdateBulletList(textItem);
    
    logger.debug("setTextBoxSize(): width= "+w+" ,height = "+h);
  }
  
  /**
   * The pane shows the object's own document, not a copy, and the scroll pane's view is set back
   * to the pane.
   */
  public void loadDocumentIntoTextboxAndUpdateBulletList(IWText textItem) { 
    
    rtfTextPane.setStyledDocument(textItem.styledDocument);      
    rtfScrollPane.setViewportView(rtfTextPane);    
    updateTextboxBulletList(textItem);    
  }
  
  /**
   * Rebuilds bulletList with one Boolean per flag in the object's list, so later changes to either
   * list do not affect the other.
   */
  private void updateTextboxBulletList(IWText iwTextDataItem) {

    int  getBulletListSize = 0;
    boolean hasBullet =false;
    bulletList.clear();
    getBulletListSize = iwTextDataItem.bulletList.size();
    
    for(int i=0; i<getBulletListSize;i++) {
      hasBullet = ((Boolean)iwTextDataItem.bulletList.get(i)).booleanValue();
      bulletList.add(i,Boolean.valueOf(hasBullet));
    }
  }
  
  /**
   * Restyles one character by replacing it with itself, so it gets exactly the given attributes
   * rather than a merge. A bad offset is logged and the character is left as it was.
   */
  private void updateSelectedTextStyle(int charIndex, AttributeSet textStyle) {
    try {
      String tmp =doc.getText(charIndex, 1);
      doc.replace(charIndex, 1,tmp, textStyle);
    }
    catch (BadLocationException ble){
      logger.error("updateSelectedTextStyle():  "+ "Exception is: " ,ble); 
    }
  }
  
  
  /**
   * Applies a family to the typing style and to each selected character. For each character,
   * textStyle is rebuilt from that character's own size, color and flags plus the new family, then
   * merged onto it, so other attributes survive. Afterwards textStyle holds the last selected
   * character's attributes, the caret sits at the selection end and the frame is regrown.
   */
  public void applyRTFTextFontName(String fontName) {
    currentFontName =  fontName;
    isFontSettingsChanged = true;    
    logger.debug("applyRTFTextFontName(): fontName = "+fontName);
    StyleConstants.setFontFamily(textStyle,fontName);
    
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    lastCursorStartPosition = selectionStart;
    lastCursorEndPosition = selectionEnd;
    for (int charIndex = selectionStart; charIndex < selectionEnd; charIndex++) {
      // This local shadows the field: it holds the character's current attributes, while
      // this.textStyle is the shared style being rebuilt.
      AttributeSet textStyle = doc.getCharacterElement(charIndex).getAttributes();
      StyleConstants.setFontFamily(this.textStyle,fontName);
      StyleConstants.setFontSize(this.textStyle,StyleConstants.getFontSize(textStyle));
      StyleConstants.setForeground(this.textStyle,StyleConstants.getForeground(textStyle));
      StyleConstants.setItalic(this.textStyle,StyleConstants.isItalic(textStyle));
      StyleConstants.setBold(this.textStyle,StyleConstants.isBold(textStyle));
      StyleConstants.setUnderline(this.textStyle,StyleConstants.isUnderline(textStyle));
      doc.setCharacterAttributes(charIndex, 1, this.textStyle, false);      
    }
    
    updateTextboxBounds();    
    retainSelection(selectionEnd, selectionEnd);   
    isFontSettingsChanged = false;    
  }
  
  /**
   * Uses the same per-character rebuild as the font-name method, with the new size, and rewrites
   * each character through updateSelectedTextStyle.
   */
  public void applyRTFTextFontSize(int fontSize) {
    currentFontSize = fontSize;
    isFontSettingsChanged = true;
    
    logger.debug("applyRTFTextFontSize(): fontSize = "+fontSize);
    StyleConstants.setFontSize(textStyle,fontSize);  
       
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    lastCursorStartPosition = selectionStart;
    lastCursorEndPosition = selectionEnd;  
    for (int charIndex = selectionStart; charIndex < selectionEnd; charIndex++) {
      AttributeSet textStyle = doc.getCharacterElement(charIndex).getAttributes();
      StyleConstants.setFontFamily(this.textStyle,StyleConstants.getFontFamily(textStyle));
      StyleConstants.setFontSize(this.textStyle,fontSize);
      StyleConstants.setForeground(this.textStyle,StyleConstants.getForeground(textStyle));
      StyleConstants.setItalic(this.textStyle,StyleConstants.isItalic(textStyle));
      StyleConstants.setBold(this.textStyle,StyleConstants.isBold(textStyle));
      StyleConstants.setUnderline(this.textStyle,StyleConstants.isUnderline(textStyle));
      updateSelectedTextStyle(charIndex,this.textStyle);
    
    }
    
    updateTextboxBounds();    
    retainSelection(selectionEnd, selectionEnd);
    isFontSettingsChanged = false;
  }
  
  /**
   * Uses the same per-character rebuild with the new color. The frame is not regrown, since color
   * does not change the size, and the color button takes the new color.
   */
  public void applyRTFTextFontColor(Color c) {      
    currentTextColor = c;
    isFontSettingsChanged = true;
    StyleConstants.setForeground(textStyle,c);    
  
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    logger.debug("applyRTFTextFontColor(): charSelStart = "+selectionStart+",charSelEnd = "+selectionEnd);
    lastCursorStartPosition = selectionStart;
    lastCursorEndPosition = selectionEnd;
    for (int charIndex = selectionStart; charIndex < selectionEnd; charIndex++) {
      AttributeSet textStyle = doc.getCharacterElement(charIndex).getAttributes();      
      StyleConstants.setFontSize(this.textStyle,StyleConstants.getFontSize(textStyle));
      StyleConstants.setFontFamily(this.textStyle,StyleConstants.getFontFamily(textStyle));
      StyleConstants.setForeground(this.textStyle,c);
      StyleConstants.setItalic(this.textStyle,StyleConstants.isItalic(textStyle));
      StyleConstants.setBold(this.textStyle,StyleConstants.isBold(textStyle));
      StyleConstants.setUnderline(this.textStyle,StyleConstants.isUnderline(textStyle));
      
     updateSelectedTextStyle(charIndex,this.textStyle);
      
    }
    retainSelection(selectionEnd, selectionEnd);
    rtfColorChooserBtn.setBackground(c);
    currentTextColor = c;
    isFontSettingsChanged = false;            
  }
  
  /**
   * Used when nothing is selected: it changes only textStyle, for the next inserts. The chosen
   * attribute takes isApplied, and each of the other two is also set to isApplied, but only when
   * its own flag is on. keyTyped reloads all three from the flags before each insert, so the flags
   * decide what is typed.
   */
  public void applyRTFTextAttribute(int charAttribute, boolean isApplied) {
    logger.debug("applyRTFTextAttribute): attribute = "+charAttribute+",state = "+isApplied);
    lastCursorStartPosition = rtfTextPane.getSelectionStart();
    lastCursorEndPosition = rtfTextPane.getSelectionEnd();
    if(charAttribute == 1){
      StyleConstants.setBold(textStyle,isApplied);
      if( isRTFCharItalicON ) {
        StyleConstants.setItalic(textStyle,isApplied);
      }
      if( isRTFCharUnderLineON ) {
        StyleConstants.setUnderline(textStyle,isApplied);
      }
    }   
    else if(charAttribute == 2){
      StyleConstants.setItalic(textStyle,isApplied); 
      if( isRTFCharBoldON ) {
        StyleConstants.setBold(textStyle,isApplied);
      }
      if( isRTFCharUnderLineON ) {
        StyleConstants.setUnderline(textStyle,isApplied);
      }
    }   
    else if (charAttribute == 4){
      StyleConstants.setUnderline(textStyle,isApplied);   
      if( isRTFCharBoldON ) {
        StyleConstants.setBold(textStyle,isApplied);
      }
      if( isRTFCharItalicON ) {
        StyleConstants.setItalic(textStyle,isApplied);
      }
    }    
  
    updateTextboxBounds();  
    rtfTextPane.grabFocus();
  }
  
  /**
   * Loads a style bit set (1 bold, 2 italic, 4 underline) into both textStyle and the flags; for
   * example, 6 sets italic and underline. Values outside 0 to 7 change nothing.
   */
  public void applyRTFTextStyles(int fontStyle) {    
    logger.debug("applyRTFTextStyles): fontStyle = "+fontStyle);
    switch(fontStyle) {
      
        case 0:
            StyleConstants.setBold(textStyle,false);
            StyleConstants.setItalic(textStyle,false);
            StyleConstants.setUnderline(textStyle,false);
      
            isRTFCharBoldON =  false;         
            isRTFCharItalicON =  false;       
            isRTFCharUnderLineON =  false;    
        break;
    
        case 1:
            StyleConstants.setBold(textStyle,true);
            StyleConstants.setItalic(textStyle,false);
            StyleConstants.setUnderline(textStyle,false);
      
            isRTFCharBoldON =  true;         
            isRTFCharItalicON =  false;       
            isRTFCharUnderLineON =  false;    
        break;
    
        case 2:
            StyleConstants.setBold(textStyle,false);
            StyleConstants.setItalic(textStyle,true);
            StyleConstants.setUnderline(textStyle,false);
      
            isRTFCharBoldON =  false;         
            isRTFCharItalicON =  true;       
            isRTFCharUnderLineON =  false;    
        break;
    
        case 3:
            StyleConstants.setBold(textStyle,true);
            StyleConstants.setItalic(textStyle,true);
            StyleConstants.setUnderline(textStyle,false);
      
            isRTFCharBoldON =  true;         
            isRTFCharItalicON =  true;       
            isRTFCharUnderLineON =  false;    
        break;
    
        case 4:
            StyleConstants.setBold(textStyle,false);
            StyleConstants.setItalic(textStyle,false);
            StyleConstants.setUnderline(textStyle,true);
      
            isRTFCharBoldON =  false;         
            isRTFCharItalicON =  false;       
            isRTFCharUnderLineON =  true;    
        break;
    
        case 5:
            StyleConstants.setBold(textStyle,true);
            StyleConstants.setItalic(textStyle,false);
            StyleConstants.setUnderline(textStyle,true);
      
            isRTFCharBoldON =  true;         
            isRTFCharItalicON =  false;       
            isRTFCharUnderLineON =  true;    
        break;
    
        case 6:
            StyleConstants.setBold(textStyle,false);
            StyleConstants.setItalic(textStyle,true);
            StyleConstants.setUnderline(textStyle,true);
      
            isRTFCharBoldON =  false;         
            isRTFCharItalicON =  true;       
            isRTFCharUnderLineON =  true;    
        break;
    
        case 7:
            StyleConstants.setBold(textStyle,true);
            StyleConstants.setItalic(textStyle,true);
            StyleConstants.setUnderline(textStyle,true);
      
            isRTFCharBoldON =  true;         
            isRTFCharItalicON =  true;       
            isRTFCharUnderLineON =  true;    
        break;
    }
    
    rtfTextPane.grabFocus();
  }
  
  /**
   * Each alignment method sets the alignment on textStyle and applies it to the selected
   * paragraphs, or to the caret's paragraph.
   */
  public void applyRightAlignment() {
    StyleConstants.setAlignment(textStyle,StyleConstants.ALIGN_RIGHT );
    updateParagraphSettings();
    logger.debug("applyRightAlignment(): Done!");
  }
  
  public void applyLeftAlignment() {
    StyleConstants.setAlignment(textStyle,StyleConstants.ALIGN_LEFT );        
    updateParagraphSettings();
    logger.debug("applyLeftAlignment(): Done!");
  }
  
    public void applyCenterAlignment() {
    StyleConstants.setAlignment(textStyle,StyleConstants.ALIGN_CENTER);        
    updateParagraphSettings();
    logger.debug("applyCenterAlignment(): Done!");
  }
  
  /**
   * Merges textStyle as paragraph attributes into every paragraph from the one at the selection
   * start to the one at the selection end, or into the caret's paragraph when both fall in the
   * same one. For example, in "ab\ncd\nef" a selection from 2 to 7 covers paragraphs 0 to 2. The
   * selection is restored afterwards.
   */
  private void updateParagraphSettings(){
    Element e = doc.getDefaultRootElement();
    
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    
    int paraStartIndex = 0;
    int paraEndIndex = 0;
    
    paraStartIndex = e.getElementIndex(selectionStart);
    paraEndIndex = e.getElementIndex(selectionEnd);
    logger.debug("updateParagraphSettings(): paraStartIndex = " + paraStartIndex + ",paraEndIndex = " + paraEndIndex);
    if(paraStartIndex<paraEndIndex) {
      int i = paraStartIndex;
      while (i<=paraEndIndex) {
        Element l = e.getElement(i);
        int start = l.getStartOffset();
        int length = l.getEndOffset() - l.getStartOffset();         
        doc.setParagraphAttributes(start, length, textStyle, false);      
        i++;
      }
    }
    else {
      Element pe = doc.getParagraphElement(rtfTextPane.getCaretPosition());
      int paraStart = pe.getStartOffset();
      int paraLength = pe.getEndOffset()-pe.getStartOffset();
      doc.setParagraphAttributes(paraStart, paraLength, textStyle, false);
    }  
    updateTextboxBounds();
    retainSelection(selectionStart, selectionEnd);
  }
  /**
   * Sets one attribute (1 bold, 2 italic or 4 underline) to isApplied on every selected character,
   * keeping that character's family, size, color and other two flags, and rewrites each through
   * updateSelectedTextStyle. Unlike the font methods, it keeps the selection instead of collapsing
   * it.
   */
  public void applyStyleForSelectedText(int charAttribute, boolean isApplied) {
    
    AttributeSet textStyle = null;
    int selectionStart = rtfTextPane.getSelectionStart();
    int selectionEnd = rtfTextPane.getSelectionEnd();
    logger.debug("applyStyleForSelectedText(): attribute = "+charAttribute+",state = "+isApplied);
    logger.debug("applyStyleForSelectedText(): selectionStartIndex = "+selectionStart+",selectionEndIndex = "+selectionEnd);
    lastCursorStartPosition = selectionStart;
    lastCursorEndPosition = selectionEnd;
    for (int charIndex = selectionStart; charIndex < selectionEnd; charIndex++) {
      textStyle = rtfTextPane.getStyledDocument().getCharacterElement(charIndex).getAttributes();
  
  
      StyleConstants.setFontSize(this.textStyle,StyleConstants.getFontSize(textStyle));
      StyleConstants.setFontFamily(this.textStyle,StyleConstants.getFontFamily(textStyle));
      StyleConstants.setForeground(this.textStyle,StyleConstants.getForeground(textStyle));
  
      if (charAttribute == 1) {
        StyleConstants.setBold(this.textStyle,isApplied);
        StyleConstants.setItalic(this.textStyle,StyleConstants.isItalic(textStyle));
        StyleConstants.setUnderline(this.textStyle,StyleConstants.isUnderline(textStyle));
      }
      else if (charAttribute == 2) {
        StyleConstants.setBold(this.textStyle,StyleConstants.isBold(textStyle));
        StyleConstants.setItalic(this.textStyle,isApplied);
        StyleConstants.setUnderline(this.textStyle,StyleConstants.isUnderline(textStyle));
      }
      else if (charAttribute == 4) {
        StyleConstants.setBold(this.textStyle,StyleConstants.isBold(textStyle));
        StyleConstants.setItalic(this.textStyle,StyleConstants.isItalic(textStyle));
        StyleConstants.setUnderline(this.textStyle,isApplied);
      }
      updateSelectedTextStyle(charIndex,this.textStyle);
      
    }
    updateTextboxBounds();    
    retainSelection(selectionStart, selectionEnd);
  }
  
  /**
   * The frame location moved down past the toolbar, which is the text area's top-left in the
   * frame's parent; for example, a frame at (100,50) gives (100,85).
   */
  public Point getTextboxLocation() {
    Point loc = getLocation();
    loc.y += rtfFontPanelHeight;
    return loc;
  }
  
  /**
   * Writes the editor's content back into an existing object. The old lines and a copy of its
   * document are kept for the edit event, together with the copy taken in editText. The lines are
   * rebuilt from validateRTFTextDocument, location and bounds are recomputed, and bullets are
   * moved over. An emptied editor marks the object erased. The edit flags are cleared whether or
   * not the editor was visible.
   */
  public void editIWText(IWText iwText) {
    Point loc = getTextboxLocation();
    loc.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
    loc.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
    if((isRTFTextboxVisible == true) && (Constants.interwrite.annotation != null)
        &&  rtfTextPane != null){      
                
      IWImage image = Constants.interwrite.annotation.drawingSlate.currentImage;
      ArrayList rtfDocumentVector,selectedTextLines;
      
      // The lines must be measured before hideTextBox below resets the pane.
      rtfDocumentVector = validateRTFTextDocument();
      selectedTextLines= new ArrayList();
      selectedTextLines.addAll(iwText.rtfTextLineArray);
      //EDIT TO THE TEXT DATA ITEM
      DefaultStyledDocument savedStyledDocument=iwText.copyRTFStyledDocument(iwText);
      iwText.savedStyledDocument=iwText.copyRTFStyledDocument(iwText);
      iwText.rtfTextLineArray.clear();
      iwText.copyRTFTextData(rtfDocumentVector);          
      iwText.setTextboxLocation(loc);
      iwText.CalculateBR();          
        
      updateAlignmentANDBulletProperties(iwText);
              
      image.iwEvent.EventTXEDITCONTENTS(iwText,selectedTextLines,rtfDocumentVector,iwText.styledDocumentBeforeEdit,savedStyledDocument,true);
      if(rtfTextPane.getDocument().getLength() == 0){
      iwText.isErased = true;
      Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITER(iwText,false);
      }
      else{             
      iwText.isErased = false;      
      }
      hideTextBox();
    }
    Constants.interwrite.annotation.textEdit = false;
    Constants.interwrite.annotation.isTextEdit = false;
  }
  
  /**
   * Commits typed text as a new object when the editor is visible; an empty document creates
   * nothing, but the editor is still hidden.
   */
  public void createIWText() {
    Point loc = getTextboxLocation();
    loc.x += Constants.SCROLLWINDOW.getViewport().getViewPosition().x;
    loc.y += Constants.SCROLLWINDOW.getViewport().getViewPosition().y;
    if((isRTFTextboxVisible == true) && (Constants.interwrite.annotation != null)
                   && (rtfTextPane != null) ){
      if(rtfTextPane.getDocument().getLength() > 0) {
        IWImage image = Constants.interwrite.annotation.drawingSlate.currentImage;
        ArrayList rtfDocumentVector = validateRTFTextDocument();
        
        IWText iwText = image.AddText(rtfTextPane.getDocument(),rtfDocumentVector,loc,200);
        iwText.styledDocument=iwText.copyRTFStyledDocument(iwText);
        updateAlignmentANDBulletProperties(iwText);
        IWText obj = image._pText.get(image._pText.size()-1);    
        image.iwEvent.EventTXCREATED(obj,true);
      }
      hideTextBox();
    }
  }
  
  /**
   * Hides the editor, clears the drawing selection and resets the pane, so the next session no
   * longer shows or edits the document of the object just committed or edited.
   */
  public void hideTextBox() {
     setVisible(false);
     isRTFTextboxVisible = false;     
     IWSelect.entitySelected = true;
     IWSelect.CancelSelection();
     IWSelect.ClearSelection();     
     logger.debug(" hideTextBox(): Done!");
     resetTextbox();
  }

}
