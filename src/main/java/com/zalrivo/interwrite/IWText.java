/*
 * Models one text entity on the drawing slate. The styled content lives in a Swing
 * DefaultStyledDocument. rtfTextLineArray holds the per-line, per-character layout (text, font,
 * colour, cellBounds) that the shared Annotation.rtfTextboxJIF derives from that document, and
 * Draw paints it one character at a time. Geometry is an unrotated orgRect plus angleRotated, and
 * textBR is always recomputed as the bounding box of orgRect's rotated corners. The usual order
 * is: fill styledDocument, lay it out through the textbox, then compute bounds. Versioned readers
 * and WriteToFile move records to and from a file, and DoAction opens the target of hyperlink or
 * audio-note entities.
 */
package com.zalrivo.interwrite;


import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.log4j.Logger;

import quicktime.io.QTFile;

public class IWText extends Slate implements Entity {
  /**
   * Localized strings used only for the error dialog WriteToFile shows when a record cannot be
   * written.
   */
  private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

  /**
   * Extra offset added to orgRect when Draw translates the canvas and when MoveBR places textBR;
   * MoveEntity resets it to zero before folding the move into orgRect.
   */
  public Point moveOffset = new Point();
  public Point scrollOffset = new Point();
  /**
   * Horizontal and vertical scale factors MoveBR applies to orgRect's width and height; 1.5 turns
   * a 100 pixel wide orgRect into a 150 pixel wide textBR.
   */
  public Point2D.Double tScalePT = new Point2D.Double(1.0, 1.0);
  public Point2D.Double moveDeltaPT = new Point2D.Double();

  /**
   * Axis-aligned box around orgRect after rotation by angleRotated. It drives hit testing in
   * contains, the selection frame, the action icon position and the bounds written for text and
   * hyperlink records.
   */
  public Rectangle textBR = new Rectangle();

  /**
   * Unrotated layout rectangle. All rotation math rotates its four corners, and WriteToFile stores
   * it as the entity's position and size.
   */
  public Rectangle orgRect = new Rectangle();
  public Rectangle tempOrgRect = new Rectangle();
  
  /**
   * Copy of orgRect taken at the end of MoveEntity.
   */
  public Rectangle prevOrgRect = new Rectangle();
  public boolean isErased;

  private int width;
  private int height;
  private boolean isSelected;

  public static final int brBuffer = 30;
  public static final int tnBrBuffer = 7;
  /**
   * Kind of entity, one of TEXT, HYPERLINK or AUDIONOTE below. Its value on entry decides which
   * optional fields the V501 and V504 readers expect, and WriteToFile uses it to choose which
   * blocks to write.
   */
  public int entityType = TEXT;
  public static final int TEXT = 200;
  public static final int HYPERLINK = 201;
  public static final int AUDIONOTE = 202;

  private String hyperlink = "";

  /**
   * Audio file extracted into the audio folder when an audio-note record is read; WriteToFile
   * copies its bytes back into the record and PlayAudioNote opens it.
   */
  private QTFile AudioNoteFile = null;

  /**
   * Square where the hyperlink or audio-note icon is drawn; at zoom 1 it is 15 by 15 pixels, just
   * above and left of textBR.
   */
  private Rectangle actionBR = new Rectangle();
  /**
   * Resolved once when the class loads; audioFilePath places every extracted audio file under this
   * folder.
   */
  private static String audioDir = Constants.interwrite.getAudioDir();

  public boolean isAVEntity = false;
  /**
   * Mode value present only in audio-note records; it is read before the RTF body and written back
   * unchanged.
   */
  public int entityMode = 128;

  /**
   * Selection frame computed by drawBoudingRect, zeroed when the entity is not selected.
   */
  private Rectangle selectBR = new Rectangle();

  public boolean isSelected2 = false;
  public boolean isMovedToBkg = false;
  public boolean isMovedToBkgIWB = false;
  public boolean isNewLine = false;

  public int layer = 0;

  public String text = " Contoso";
  public String font;
  public Point textLocation;
  public int style;
  public int fontSize;
  public int textColor;
  public int tempFontSize;
  public boolean _isUnderLine = false;
  public boolean _isBold = false;
  public boolean _isItalic = false;

  /**
   * The editable styled content. It must be non-null before updateIWText, updateBulletProperty,
   * copyRTFStyledDocument or WriteToFile run. savedStyledDocument is the source updateFontSize
   * reads from while it writes resized characters into styledDocument.
   */
  public DefaultStyledDocument styledDocument = null;
  public DefaultStyledDocument savedStyledDocument = null;
  public DefaultStyledDocument styledDocumentBeforeEdit = null;

  /**
   * List of IWRTFLine objects, each holding its IWRTFChar cells with cellBounds relative to
   * textLocation; copyRTFTextData appends to it and never clears it.
   */
  public ArrayList rtfTextLineArray = null;
  int textHeight;
  int textWidth;
  /**
   * One Boolean per paragraph, in paragraph order. updateRTFByteArray reads entry paraNo when
   * writing, so the list must hold at least as many entries as the document has paragraphs.
   */
  public ArrayList bulletList = new ArrayList();

  private static final Logger logger = Logger.getLogger(IWText.class);

  public Rectangle bulletBR = new Rectangle();
  
  PlayMovie pm = null;

  /**
   * SplitTextInfo word fragments produced by splitTextIntoWords and consumed by
   * addSplittedTextToDlArray.
   */
  ArrayList splittedStringsInfo = null;

  /**
   * Running font size changed by caluclateSize, which clamps it at MIN_FONT_SIZE.
   */
  int newFont = 0;
  /**
   * Character count of each layout line, captured by findNumberOfCharsInEachLine. updateFontSize
   * walks savedStyledDocument with these counts, so this list must be filled first.
   */
  ArrayList charactersInEachLine = null;

  /**
   * Style reused by updateFontSize for every character it rewrites; its attributes are overwritten
   * on each use.
   */
  public Style newStyle = (new StyleContext()).addStyle(null, null);
  public Graphics2D g2 = (Graphics2D) Constants.DRAWINGSLATE.getGraphics();

  /**
   * Built while textBR is still empty, so it starts at 0 by 0; updateFontSize fills and returns
   * this same instance on every call.
   */
  Dimension updatedDim = new Dimension(textBR.width, textBR.height);
  boolean isMinFontSizeReached = false;
  final int MIN_FONT_SIZE = 8;


  public Point newCenter = new Point();
  int fontHeight, ascent;

  /**
   * Scratch corner coordinates for CalculateNewCenter; xCoord and yCoord below serve
   * CalculateBoundaries. Both sets are overwritten on every call.
   */
  int xxCoord[] = new int[4];
  int yyCoord[] = new int[4];

  /**
   * Pointer angle seen on the previous rotateEntity call, so that each call applies only the
   * change since then.
   */
  private double lastRotateValue = 0;

  boolean firstRotation = true;

  /**
   * Own rotation in radians. During a group rotation the group's angle accumulates separately in
   * multipleAngleRotated, and resetOrgRect folds it into angleRotated.
   */
  public double angleRotated = 0.0;
  public double startAngle = 0.0;
  public double multipleAngleRotated = 0.0;
  /**
   * Pivot for CalculateBoundaries(double). rotateEntity, the readers and MoveEntity keep it in
   * step with orgRect or the group rectangle, and Draw overwrites it with orgRect's centre when
   * not rotating a group.
   */
  public Point pointOfRotation = new Point();

  public Point tempPoint = new Point();
  /**
   * Set by rotateEntity when a whole selection rotates; it switches Draw to the group transform
   * and is cleared by resetOrgRect.
   */
  boolean rotateMulitpleEntities = false;
  Rectangle rotateRectangle = new Rectangle();

  /**
   * Last per-call angle change from rotateEntity, or the value given to setRotation or
   * RotateBoundaries; getRotation returns it.
   */
  private double rotation = 0.0;
  Point2D.Double pt2d = null;

  int xCoord[] = new int[4];
  int yCoord[] = new int[4];

  /**
   * Working copy of an RTF body, shared between updateRTFTextByteArray and updateBulletList.
   */
  StringBuffer outPutRTFText = null;


  /**
   * One RTFEditorKit shared by all instances for RTF reading and writing.
   */
  public static RTFEditorKit rtfKit = new RTFEditorKit();

  /**
   * Flags read from records of version 602 and later; WriteToFile writes both as 0 regardless of
   * their value.
   */
  public boolean isLockedON = false;
  public boolean isCopierON = false;
  /**
   * Output buffer rebuilt by each updateRTFByteArray call.
   */
  StringBuffer rtfText = null;

  /**
   * Link kind as stored in records. The readers map 401 to HYPERLINK, 402 to TEXT and 405 to
   * AUDIONOTE, and WriteToFile writes 402, 401 or 404.
   */
  public int linkType = 401;
  /**
   * Default strings placed into the fixed-size link and page-name slots of written records.
   */
  public String linkData = "FileName";
  public String linkPageName = "PageNameforGWBLink";

  /**
   * Starts an empty entity. Font, size and colour come from the current text tool when
   * Constants.interwrite.mode is set, or are Arial 10 in black otherwise. styledDocument stays
   * null until one of the addTextToDocument variants or a reader builds it.
   */
  public IWText() {
    text = "";
    if (Constants.interwrite.mode) {
      font = Annotation.textTool.GetCurrentFontName();
      fontSize = Annotation.textTool.GetCurrentWidth();
      textColor = Annotation.textTool.GetCurrentColor();
    }
    else {
      font = new String("Arial");
      fontSize = 10;
      textColor = 0x00000000;
    }
    height = 0;
    width = 0;
    isErased = false;
    isSelected = false;
    angleRotated = 0.0;
    textLocation = new Point(0, 0);
    rtfTextLineArray = new ArrayList();
  }


  /**
   * Copies geometry, link and audio data, layout lines and bullet flags from rHS. Rectangles and
   * points are copied by value through setBounds and setLocation, but textLocation becomes the
   * same Point object. Font, size, colour, style and text are not copied; the cloned styled
   * document carries the styling. rHS.styledDocument must be non-null.
   */
  public IWText(IWText rHS) {
    isErased = rHS.isErased;
    width = rHS.width;
    height = rHS.height;
    textLocation = rHS.textLocation;
    textBR.setBounds(rHS.textBR);
    orgRect.setBounds(rHS.orgRect);
    angleRotated = rHS.angleRotated;
    scrollOffset.setLocation(rHS.scrollOffset);
    moveOffset.setLocation(rHS.moveOffset);
    tScalePT.setLocation(rHS.tScalePT);
    moveDeltaPT.setLocation(rHS.moveDeltaPT);
    entityType = rHS.entityType;
    hyperlink = rHS.hyperlink;
    AudioNoteFile = rHS.AudioNoteFile;
    actionBR.setBounds(rHS.actionBR);
    rtfTextLineArray = new ArrayList();
    // Must come before copyRTFStyledDocument, which reads this object's rtfTextLineArray for
    // alignment while rebuilding the RTF.
    copyRTFTextData(rHS.rtfTextLineArray);
    copyBulletInfo(rHS.bulletList);
    styledDocument = copyRTFStyledDocument(rHS);
  }


  /**
   * Clones rHS.styledDocument by writing it as RTF into memory, passing the text through
   * updateRTFByteArray (no bullets, alignment from this object's lines) and reading it into a
   * fresh document. Reading can leave one extra character at the end. If the copy is longer, the
   * single character at the source length is removed: a 5-character source read back as 6 loses
   * index 5. Errors are logged, and whatever document exists, possibly null, is returned.
   */
  public DefaultStyledDocument copyRTFStyledDocument(IWText rHS) {
    DefaultStyledDocument tempDoc = rHS.styledDocument;
    DefaultStyledDocument copiedDoc = null;

    try {
      ByteArrayOutputStream BOS = new ByteArrayOutputStream();
      rtfKit.write(BOS, tempDoc, 0, tempDoc.getLength());
      int tempDocLength = tempDoc.getLength();

      String inputString = updateRTFByteArray(BOS.toByteArray(), false);
      ByteArrayInputStream rtfstream = new ByteArrayInputStream(inputString.getBytes());
      copiedDoc = new DefaultStyledDocument();
      rtfKit.read(rtfstream, copiedDoc, 0);
      int copyDocLength = copiedDoc.getLength();
      if (tempDocLength < copyDocLength) {
        copiedDoc.remove(tempDocLength, 1);
      }
    }
    catch (BadLocationException ble) {
      logger.error("copyRTFStyledDocument():  Exception is: ", ble);
    }
    catch (java.io.IOException ioe) {
      logger.error("copyRTFStyledDocument():  Exception is: ", ioe);
    }
    logger.debug("copyRTFStyledDocument(): Done!");
    return copiedDoc;
  }


  /**
   * Appends a new IWRTFLine built from each source entry; existing entries are kept, so callers
   * wanting a fresh layout must start from an empty list.
   */
  public void copyRTFTextData(ArrayList rtfTextLineSourceArray) {
    int numLines = rtfTextLineSourceArray.size();

    for (int i = 0; i < numLines; i++) {
      IWRTFLine iwrtfl = new IWRTFLine((IWRTFLine) rtfTextLineSourceArray.get(i));
      rtfTextLineArray.add(iwrtfl);
    }
  }


  /**
   * Appends one new Boolean per source flag to bulletList without clearing it first.
   */
  public void copyBulletInfo(ArrayList reqBulletList) {
    boolean bulletProperty = false;
    int sizelist = reqBulletList.size();
    for (int i = 0; i < sizelist; i++) {
      bulletProperty = ((Boolean) reqBulletList.get(i)).booleanValue();
      bulletList.add(new Boolean(bulletProperty));
    }
    logger.debug("copyBulletInfo(): Done!");
  }


  /**
   * Joins the text of every character cell, line by line, reading each line's numOfChars cells.
   */
  public String getText() {
    StringBuffer strBuff = new StringBuffer();
    int numOfLines = 0;

    numOfLines = rtfTextLineArray.size();

    for (int i = 0; i < numOfLines; i++) {
      IWRTFLine iwText = (IWRTFLine) rtfTextLineArray.get(i);

      for (int ch = 0; ch < iwText.numOfChars; ch++) {
        IWRTFChar iwRTFCh = (IWRTFChar) iwText.rtfCharArray.get(ch);
        strBuff.append(iwRTFCh.text);

      }
    }
    logger.debug("getText(): strBuff = " + strBuff);
    return strBuff.toString();
  }


  /**
   * Word split runs in two steps: splitTextIntoWords fills splittedStringsInfo, then
   * addSplittedTextToDlArray turns each fragment into its own entity on the current image.
   */
  public void splitIWText() {
    splitTextIntoWords();
    addSplittedTextToDlArray();
    logger.debug("splitIWText(): Done!");
  }

  /**
   * Looks only at the first character of each cell's text. Returns the index of the first cell
   * that is not a space, newline or tab, or -1 when the line is empty or blank.
   */
  private int getIndexOfFirstPrintableChar(IWRTFLine iwRTFLine) {
    IWRTFChar iwRTFCharObj = null;
    RTFCharAttributes rtfCharAttrib = null;
    int len = iwRTFLine.numOfChars;
   for (int ch = 0; ch < len; ch++) {

      iwRTFCharObj = (IWRTFChar) iwRTFLine.rtfCharArray.get(ch);

      rtfCharAttrib = new RTFCharAttributes();
      rtfCharAttrib.setCharAttributes(iwRTFCharObj);

      char chr = iwRTFCharObj.text.charAt(0);

      if ((chr == ' ') || (chr == '\n') || (chr == '\t')) {
        continue;
      }
      else {
        return ch;
      }
    }
    return -1;
  }

  /**
   * Debug helper that logs each cell's character and bounds.
   */
  private void displayEachLineTextLoc() {
    IWRTFLine iwText = null;
    int numOfLines = rtfTextLineArray.size();
    logger.debug("displayEachLineTextLoc(): textLocation : " + textLocation);
    for (int i = 0; i <= (numOfLines - 1); i++) {

      iwText = (IWRTFLine) rtfTextLineArray.get(i);
      for (int ch = 0; ch < iwText.numOfChars; ch++) {
        IWRTFChar iwRTFCh = (IWRTFChar) iwText.rtfCharArray.get(ch);
        char chr = iwRTFCh.text.charAt(0);
        logger.debug("displayEachLineTextLoc(): -(lineNum,charNUm,ch)=(" +i+","+ch+","+chr+")" + ", B: " + iwRTFCh.cellBounds);
      }
    }

  }


  /**
   * Searches from lineNum inclusive, so passing the last line returns that line if it has any
   * printable character. Returns null when no line from there on has one.
   */
  private IWRTFLine getNextPrintableIWRTFLineObject(int lineNum) {

    IWRTFLine iwRTFLineObj = null;
    for (int j = lineNum; j < rtfTextLineArray.size(); j++) {
      iwRTFLineObj = (IWRTFLine) rtfTextLineArray.get(j);
      if (getIndexOfFirstPrintableChar(iwRTFLineObj) != -1) {
        return iwRTFLineObj;
      }
    }
    return null;
  }

  /**
   * Walks every cell and gathers characters into SplitTextInfo fragments, each placed at the
   * absolute location of its first cell (textLocation plus cellBounds). A newline is kept in the
   * current fragment and closes it. A space after a non-space closes the fragment before it and
   * starts the next one with that space, so the line "ab cd" yields "ab" and " cd". Blank lines
   * are skipped whole. Returns the number of fragments.
   */
  public int splitTextIntoWords() {
    Point lastCharLoc = new Point(0, 0);

    IWRTFLine iwText = null;

    IWRTFChar iwRTFCh = null;
    RTFCharAttributes rtfCharAttrib = null;

    char chr = 'a';
    char lastChar = 'a';
    int numOfLines = rtfTextLineArray.size();

    int ch = 0;
    char tempChar;
    int startIndex = -1;
    boolean isInWord = false;

    IWRTFLine iwRTFLineObjForNextLine = null;
    IWRTFChar iwRTFCharObj = null;

    SplitTextInfo textInfo = null;
    splittedStringsInfo = new ArrayList();
    int startLineNum = 0;

    boolean flag = false;
    
    // textInfo survives across lines, so a line without a closing newline continues the same
    // fragment. lastChar is reset to a letter for each line, so a leading space on the next line
    // closes the fragment.
    for (int lineNum = 0; lineNum <= (numOfLines - 1); lineNum++) {

      iwText = (IWRTFLine) rtfTextLineArray.get(lineNum);
      iwRTFCharObj = null;
      startIndex = -1;
      ch = 0;
      lastChar = 'a';

      for (ch = 0; ch < iwText.numOfChars; ch++) {

        // A line of only spaces, tabs or newlines contributes nothing.
        if (getIndexOfFirstPrintableChar(iwText) == -1) {
          break;
        }

        iwRTFCh = (IWRTFChar) iwText.rtfCharArray.get(ch);
        rtfCharAttrib = new RTFCharAttributes();
        rtfCharAttrib.setCharAttributes(iwRTFCh);

        tempChar = iwRTFCh.text.charAt(0);
        chr = tempChar;

        logger.debug("splitTextIntoWords(): lineNum :" + lineNum + " char :" + chr +": - lastChar : "+lastChar);


        // The very first printable cell seeds the first fragment's location.
        if (textInfo == null) {
          lastCharLoc = new Point(textLocation.x + iwRTFCh.cellBounds.x, textLocation.y + iwRTFCh.cellBounds.y);
          textInfo = new SplitTextInfo(lastCharLoc);
        }


        // on the last line, a trailing printable char closes the word at the last char
        if (lineNum == numOfLines-1){
          // flag marks the final character of the last line, so the last word is emitted even
          // without a trailing newline; this needs at least two cells on that line and a last cell
          // that is not a space or newline.
          IWRTFLine iwrtfl = (IWRTFLine) rtfTextLineArray.get(numOfLines-1);
          int indexOfChar = getIndexOfFirstPrintableChar(iwrtfl);
          if (iwrtfl.numOfChars > 1 && indexOfChar != -1){
            char lastChr = ((IWRTFChar)iwrtfl.rtfCharArray.get(iwrtfl.numOfChars-1)).text.charAt(0);

           if ((lastChr != '\n') && (lastChr != ' ') && (ch == iwrtfl.numOfChars-1)) {
              flag = true;
              logger.debug("splitTextIntoWords(): flag = TRUE");
            }
          }
        }

        // For "cd" at the end of the last line, the flag is set at 'd', 'd' is appended here and "
        // cd" is emitted.
        if ((chr == '\n') || (flag)) {


          textInfo.updateCharInfo(chr, rtfCharAttrib);
          logger.debug("splitTextIntoWords(): *** 1.Split entity  - textInfo = "+textInfo.str+":");
          splittedStringsInfo.add(textInfo);

          isInWord = true;

          // On the last line the search restarts on that same line, so the fragment created below
          // is never emitted. On other lines the next fragment begins at the first printable cell
          // of the next non-blank line.
          if (lineNum == numOfLines - 1) {
            startLineNum = lineNum;
          }
          else {
            startLineNum = lineNum + 1;
          }
          iwRTFLineObjForNextLine = getNextPrintableIWRTFLineObject(startLineNum);

          if (iwRTFLineObjForNextLine != null ){
            logger.debug("splitTextIntoWords(): NEXT LINE textInfo OBJECT CREATED");
            startIndex = getIndexOfFirstPrintableChar(iwRTFLineObjForNextLine);
            iwRTFCharObj = (IWRTFChar) iwRTFLineObjForNextLine.rtfCharArray.get(startIndex);
            lastCharLoc = new Point(textLocation.x + iwRTFCharObj.cellBounds.x, textLocation.y + iwRTFCharObj.cellBounds.y);
            textInfo = new SplitTextInfo(lastCharLoc);
            logger.debug("splitTextIntoWords(): (lno,chNo,ch):("+startLineNum+","+
              startIndex+","+iwRTFCharObj.text.charAt(0)+") , B = "+iwRTFCharObj.cellBounds);
          }
        }
        else if ((chr != '\n') && (!flag)) {
          // Non-spaces and runs of spaces extend the fragment, so "a  b" gives "a" then "  b".
          if ((chr != ' ') || (lastChar == ' ')) {
            isInWord = true;
            logger.debug("  *** else - textInfo = "+textInfo.str+":");
            textInfo.updateCharInfo(chr, rtfCharAttrib);
            logger.debug("  *** else - textInfo = "+textInfo.str+":");
          }
          else {
            isInWord = false;
            logger.debug("splitTextIntoWords():  *** 2.Split entity  - textInfo = "+textInfo.str+":");
            splittedStringsInfo.add(textInfo);

            lastCharLoc = new Point(textLocation.x + iwRTFCh.cellBounds.x, textLocation.y + iwRTFCh.cellBounds.y);
            logger.debug("splitTextIntoWords(): 2.charText.cellBounds = "+iwRTFCh.cellBounds.y);
            textInfo = new SplitTextInfo(lastCharLoc);

            textInfo.updateCharInfo(chr, rtfCharAttrib);
            logger.debug("splitTextIntoWords():  *** In if before 2 - textInfo = "+textInfo.str+":");

          }
        }
        lastChar = chr;
      }
      logger.debug("splitTextIntoWords(): *** After lineNum = "+lineNum+"Final - textInfo = "+(textInfo == null ? "" : textInfo.str)+":");
      logger.debug("splitTextIntoWords(): ----------------------------------------------");
    }
    logger.debug("splitTextIntoWords(): splittedStringsInfo.size() = "+splittedStringsInfo.size());
    return splittedStringsInfo.size();
  }

  /**
   * Builds one new IWText per fragment. The fragment's characters, each with its own attributes,
   * go into a fresh document, and the shared textbox lays it out at this entity's textBR size. The
   * layout is copied, the word is placed at its absolute location and bounded, and the textbox is
   * reset before the next fragment uses it. Link and audio data come from this entity. The new
   * entity is appended to the current image's display list, and a creation event fires for the
   * last text entry added.
   */
  public void addSplittedTextToDlArray() {

    IWText iwtTemp = null;
    int len = splittedStringsInfo.size();
    SplitTextInfo tempSplitTextInfo = null;
    for (int count = 0; count < len; count++) {
      tempSplitTextInfo = (SplitTextInfo) splittedStringsInfo.get(count);
      iwtTemp = new IWText();
      iwtTemp.addSplittedTextToDocument(tempSplitTextInfo);

      Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(iwtTemp, (int) textBR.width, (int) textBR.height);

      // Needs the document just loaded, and must precede copyRTFTextData, which reads the
      // validated layout from the same textbox.
      iwtTemp.updateBulletProperty();
      iwtTemp.copyRTFTextData(Annotation.rtfTextboxJIF.validateRTFTextDocument());
      iwtTemp.setTextboxLocation(tempSplitTextInfo.strLocation);
      iwtTemp.CalculateBR();
 
      Annotation.rtfTextboxJIF.resetTextbox();
      iwtTemp.setEntityType(entityType);
      iwtTemp.hyperlink = hyperlink;
      iwtTemp.AudioNoteFile = AudioNoteFile;
      iwtTemp.actionBR.setBounds(actionBR);

      IWImage image = Constants.interwrite.annotation.drawingSlate.currentImage;
      image.AddTextToDLArray(iwtTemp, iwtTemp.entityType);
      image.iwEvent.EventTXCREATED(image._pText.get(image._pText.size() - 1), false);
    }
  }

  /**
   * Loads styledDocument into the shared textbox at 9999 by 9999 rather than at this entity's
   * size, resets the bullet flags, appends the resulting layout and sets textLocation. When
   * isBRDefDesired is true the bounds already set by a reader are kept; otherwise CalculateBR
   * recomputes them. The textbox is reset last so the next entity starts clean.
   */
  public void updateIWText(Point loc, boolean isBRDefDesired) {

   
    Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(this, 9999, 9999);
    
    updateBulletProperty();
        
    copyRTFTextData(Annotation.rtfTextboxJIF.validateRTFTextDocument());
    
    setTextboxLocation(loc);
    if (!isBRDefDesired) {
      CalculateBR();
    }

    Annotation.rtfTextboxJIF.resetTextbox();
    logger.debug("updateIWText():  Done!");
  }


  /**
   * Replaces styledDocument with a new one holding text in a single style built from the given
   * font, size, colour and style code.
   */
  private void addHWRTextToDocument(String text, String font, int fontSize, int style, int textColor)
  {
    StyleContext context = new StyleContext();
    Style newStyle = context.addStyle(null, null);
    styledDocument = new DefaultStyledDocument(context);

    StyleConstants.setFontFamily(newStyle, font);
    StyleConstants.setFontSize(newStyle, fontSize);
    StyleConstants.setForeground(newStyle, new Color(textColor));

    updateTextStylesWithDocument(text, newStyle, style);
  }


  /**
   * The style code is a bit mask: 1 bold, 2 italic, 4 underline, so 5 means bold and underline and
   * 7 means all three. Codes outside 0 to 7 leave the style's flags unset. The text is inserted at
   * offset 0, so the document should be the freshly created empty one.
   */
  private void updateTextStylesWithDocument(String text, Style newStyle, int style)
  {
    switch (style) {
      case 0:
        StyleConstants.setBold(newStyle, false);
        StyleConstants.setItalic(newStyle, false);
        StyleConstants.setUnderline(newStyle, false);
        break;
      case 1:
        StyleConstants.setItalic(newStyle, false);
        StyleConstants.setUnderline(newStyle, false);
        StyleConstants.setBold(newStyle, true);
        break;
      case 2:
        StyleConstants.setBold(newStyle, false);
        StyleConstants.setItalic(newStyle, true);
        StyleConstants.setUnderline(newStyle, false);
        break;
      case 3:
        StyleConstants.setBold(newStyle, true);
        StyleConstants.setItalic(newStyle, true);
        StyleConstants.setUnderline(newStyle, false);
        break;
      case 4:
        StyleConstants.setBold(newStyle, false);
        StyleConstants.setItalic(newStyle, false);
        StyleConstants.setUnderline(newStyle, true);
        break;
      case 5:
        StyleConstants.setBold(newStyle, true);
        StyleConstants.setItalic(newStyle, false);
        StyleConstants.setUnderline(newStyle, true);
        break;
      case 6:
        StyleConstants.setBold(newStyle, false);
        StyleConstants.setItalic(newStyle, true);
        StyleConstants.setUnderline(newStyle, true);
        break;
      case 7:
        StyleConstants.setBold(newStyle, true);
        StyleConstants.setItalic(newStyle, true);
        StyleConstants.setUnderline(newStyle, true);
        break;
    }

    try {
      styledDocument.insertString(0, text, newStyle);
      logger.debug("addTextToDocument(): text = " + text);
    }
    catch (BadLocationException ble) {
      logger.error("addTextToDocument():  Exception is: ", ble);
    }
  }


  /**
   * Same as the five-argument form, but takes family, size, colour and style code from the user
   * preferences.
   */
  public void addTextToDocument(String text)
  {
    StyleContext context = new StyleContext();
    Style newStyle = context.addStyle(null, null);
    styledDocument = new DefaultStyledDocument(context);

    StyleConstants.setFontFamily(newStyle, Constants.interwrite.prefs.getTextFamily());
    StyleConstants.setFontSize(newStyle, Constants.interwrite.prefs.getTextSize());
    StyleConstants.setForeground(newStyle, new Color(Constants.interwrite.prefs.getTextColor()));

    updateTextStylesWithDocument(text, newStyle, Constants.interwrite.prefs.getTextStyle());
  }

  public void addTextToDocument(String text, String font, int fontSize, int style, int textColor)
  {
    StyleContext context = new StyleContext();
    Style newStyle = context.addStyle(null, null);
    styledDocument = new DefaultStyledDocument(context);

    StyleConstants.setFontFamily(newStyle, font);
    StyleConstants.setFontSize(newStyle, fontSize);
    StyleConstants.setForeground(newStyle, new Color(textColor));

    updateTextStylesWithDocument(text, newStyle, style);
  }

  /**
   * Rebuilds styledDocument one character at a time, applying the attributes recorded for that
   * position; charAttributeArray must hold one entry per character of str.
   */
  private void addSplittedTextToDocument(SplitTextInfo iwText)
  {
    StyleContext context = new StyleContext();
    Style newStyle = context.addStyle(null, null);
    RTFCharAttributes rtfCharAttrib = null;
    int len=0;

    styledDocument = new DefaultStyledDocument(context);

    len = iwText.str.toString().length();
    String temp = iwText.str.toString();
    logger.debug("addSplittedTextToDocument(): text = " + temp);

    for (int a = 0; a < len; a++) {
      rtfCharAttrib = (RTFCharAttributes) iwText.charAttributeArray.get(a);

      StyleConstants.setFontFamily(newStyle, rtfCharAttrib.fontName);
      StyleConstants.setFontSize(newStyle, rtfCharAttrib.fontSize);
      StyleConstants.setForeground(newStyle, rtfCharAttrib.fontColor);
      StyleConstants.setBold(newStyle, rtfCharAttrib.isBold);
      StyleConstants.setItalic(newStyle, rtfCharAttrib.isItalic);
      StyleConstants.setUnderline(newStyle, rtfCharAttrib.isUnderLine);

      try {
        styledDocument.insertString(a, "" + temp.charAt(a), newStyle);
        styledDocument.setCharacterAttributes(a, 1, newStyle, false );

      }
      catch (BadLocationException ble) {
        logger.error("addSplittedTextToDocument():  Exception is: ", ble);
      }
    }
  }


  /**
   * Clears both this entity's and the shared textbox's bullet flags, then adds one false entry per
   * paragraph element of styledDocument, so any bullet state read earlier is discarded.
   */
  public void updateBulletProperty() {
    bulletList.clear();
    Annotation.rtfTextboxJIF.bulletList.clear();
    int len = styledDocument.getDefaultRootElement().getElementCount();
    for (int i = 0; i < len; i++) {
      bulletList.add(i, new Boolean (false));
      Annotation.rtfTextboxJIF.bulletList.add(i, new Boolean (false));
    }
  }

  /**
   * The drag distance is the larger of the leftward and upward movement, and newFont shrinks by
   * that much; moving right or down gives a negative delta and grows it. For first (100,100) and
   * current (90,95) the delta is 10. The result never drops below MIN_FONT_SIZE and has no upper
   * limit.
   */
  public void caluclateSize(Point first, Point current) {
    int delta;

    delta = Math.max((first.x - current.x), (first.y - current.y));
    newFont = newFont - delta;
    if (newFont < MIN_FONT_SIZE) {
      newFont = MIN_FONT_SIZE;
    }
  }

  public void findNumberOfCharsInEachLine() {
    charactersInEachLine = new ArrayList();

    int len = rtfTextLineArray.size();
    IWRTFLine iwText = null;
    for (int i = 0; i < len; i++) {
      iwText = (IWRTFLine) rtfTextLineArray.get(i);
      int sz = iwText.numOfChars;
      charactersInEachLine.add(sz);
    }
  }

  /**
   * Rescales every character for a zoom step. Each size read from savedStyledDocument gains
   * zoomFactor / 3, truncated, so size 12 at zoom 4 becomes 13. Characters whose new size falls
   * below MIN_FONT_SIZE are left unchanged. The rest are measured with an identity render context
   * and replaced in styledDocument with the new size, keeping family, colour, bold, italic and
   * underline. Returns updatedDim: the widest line plus 4 by the summed line heights.
   * findNumberOfCharsInEachLine must run first, and both documents must hold the same text.
   */
  public Dimension updateFontSize(float zoomFactor) {

    Font newFont = null;
    String crChar = "";

    int fontSize = 0;

    int width = 0;
    int totalHeight = 0;

    int arrayIndex = 0;

    int lineWidth = 0;
    int lineHeight = 0;

    int charCount = charactersInEachLine.size();
    // arrayIndex is the running document offset across all lines, so the per-line counts must add
    // up to the saved document's length.
    for (int i = 0; i < charCount; i++) {
      int sz = ((Integer) charactersInEachLine.get(i)).intValue();

      lineWidth = 0;
      lineHeight = 0;
	  
      for (int count = 0; count < sz; count++) {

        crChar = "";
        try {
          crChar = savedStyledDocument.getText(arrayIndex, 1);
        }
        catch (Exception e) {
          logger.error("updateFontSize():  Exception is: ", e);
        }

        AttributeSet set = savedStyledDocument.getCharacterElement(arrayIndex).getAttributes();

        if (set.getAttribute(StyleConstants.FontSize) == null) {
          continue;
        }

        fontSize = ((Integer) set.getAttribute(StyleConstants.FontSize)).intValue();


        fontSize = (int) (fontSize + zoomFactor / 3);

        if (fontSize < MIN_FONT_SIZE) {
          isMinFontSizeReached = true;
        }
        else {
          isMinFontSizeReached = false;
        }

        if (!isMinFontSizeReached) {

          int style = 0;

          // Font.ITALIC is 2 and Font.BOLD is 1, so adding them builds the style value the Font
          // constructor expects.
          if (StyleConstants.isItalic(set)) {
            style += Font.ITALIC;
          }

          if (StyleConstants.isBold(set)) {
            style++;
          }

          try {
            java.awt.geom.AffineTransform affinetransform = new java.awt.geom.AffineTransform();

            FontRenderContext frc = new FontRenderContext(affinetransform, false, false);

            newFont = new Font(StyleConstants.getFontFamily(set),
                               style,
                               fontSize);

            Rectangle2D bounds = newFont.getStringBounds(crChar, frc);
            Rectangle r = bounds.getBounds();
            lineWidth = lineWidth + r.width;

            if (lineHeight < r.height) {
              lineHeight = r.height;
            }


            StyleConstants.setFontFamily(newStyle, StyleConstants.getFontFamily(set));
            StyleConstants.setFontSize(newStyle, fontSize);
            StyleConstants.setForeground(newStyle, StyleConstants.getForeground(set));
            StyleConstants.setBold(newStyle, StyleConstants.isBold(set));
            StyleConstants.setItalic(newStyle, StyleConstants.isItalic(set));
            StyleConstants.setUnderline(newStyle, StyleConstants.isUnderline(set));
            
            styledDocument.replace(arrayIndex, 1, crChar, newStyle);
          }
          catch (Exception e1) {
            logger.error("updateFontSize():  Exception is: ", e1);
          }
        }
        arrayIndex++;
      }

      // The last character processed on a line decides whether that line counts toward the
      // returned size.
      if (!isMinFontSizeReached) {
        if (width < lineWidth) {
          width = lineWidth + 4;
          updatedDim.width = width;
        }
        totalHeight = totalHeight + lineHeight;
        updatedDim.height = totalHeight;
      }
    }
    return updatedDim;
  }

  /**
   * Width is the largest right edge of any line (x plus width) and height is the sum of line
   * heights. The rotated box is taken about pointOfRotation, unlike CalculateBR, which pivots on
   * orgRect's own centre.
   */
  public void calculateTextBR() {
    int noOfLines = rtfTextLineArray.size();
    int w = 0;
    Rectangle r = new Rectangle(textLocation.x, textLocation.y, 0, 0);
    IWRTFLine iwLine = null;
    for (int i = 0; i < noOfLines; i++) {
      iwLine = (IWRTFLine) rtfTextLineArray.get(i);
      w = iwLine.cellBounds.x + iwLine.cellBounds.width;

      if (w > r.width) {
        r.width = w;
      }
      r.height = r.height + iwLine.cellBounds.height;
    }
    orgRect.setBounds(r);
    textBR.setBounds(CalculateBoundaries(angleRotated));
  }


  /**
   * Sizes orgRect from the layout lines (widest line width by summed line heights) at
   * textLocation, then sets textBR to orgRect's box rotated by angleRotated about orgRect's
   * centre. When the selection holds only text entities, the group selection rectangle is then
   * rebuilt from all selected text entries so it tracks this entity's new size.
   */
  public final void CalculateBR() {
    int noOfLines = rtfTextLineArray.size();
        
    Rectangle r = new Rectangle(textLocation.x, textLocation.y, 0, 0);

    IWRTFLine iwTxt = null;

    for (int i = 0; i < noOfLines; i++) {
      iwTxt = (IWRTFLine) rtfTextLineArray.get(i);

      if (iwTxt.cellBounds.width > r.width) {
        r.width = iwTxt.cellBounds.width;
      }
		
      r.height = r.height + iwTxt.cellBounds.height;
    }

    orgRect.setBounds(r);

    textBR.setBounds(CalculateBoundaries(angleRotated, orgRect));

	
	ArrayList textList = new ArrayList(); 
	if(IWSelect.isTextEntitiesOnlySelected()) {
		DisplayList dl = null;
		for(int i=0; i < IWSelect.selectedDLArray.size(); i++) {
			dl = (DisplayList) IWSelect.selectedDLArray.get(i);
			// Display-list entries of type 302 index into the current image's text list through
			// dl.ptr.
			if (dl.eType == 302){
				textList.add((IWText) Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr));
				}
		}
	}
	if (textList.size() > 0 && IWSelect.currentBoundingRect !=null) { 
		BoundsCalculator rCalc = new BoundsCalculator(textList);
		IWSelect.currentBoundingRect.setRect(rCalc.calculateBoundedRect());
	}
	logger.debug("calculateTextBR(): orgRect = "+orgRect+" textBR = "+textBR);
  }


  /**
   * Stores the given rectangle object itself, not a copy.
   */
  public final void setActionBR(Rectangle r) {
    actionBR = r;
  }

  /**
   * Stores the Point object itself, so later changes to that Point move this entity's layout
   * origin too.
   */
  public final void setTextboxLocation(Point loc) {
    textLocation = loc;
  }

  public final void setEntityType(int c) {
    entityType = c;
  }

  public final void resetFontStyles() {
    _isBold = false;
    _isItalic = false;
    _isUnderLine = false;
  }

  public final int getEntityType() {
    return entityType;
  }

  /**
   * true makes the entity an audio note and false makes it plain TEXT, so a hyperlink loses its
   * type when passed false.
   */
  public final void setAVENTITYStatus(boolean val) {
    this.entityType = val ? AUDIONOTE : TEXT;
  }

  public final boolean getAVENTITYStatus() {
    boolean boolVal = (this.entityType == AUDIONOTE) ? true : false;
    return boolVal;
  }

  public final void setEntityMode(int mode) {
    this.entityMode = mode;
  }

  public final int getEntityMode() {
    return this.entityMode;
  }

  public final void setHyperlink(String link) {
    this.hyperlink = link;
  }

  public final void setAudioNoteFile(QTFile qTimeFile) {
    AudioNoteFile = qTimeFile;
  }

  /**
   * Same bit layout as updateTextStylesWithDocument: Font.PLAIN 0, Font.BOLD 1, Font.ITALIC 2,
   * plus 4 for underline. Values above 7 leave the flags unchanged.
   */
  void setTextProperties(int iStyle) {
    switch (iStyle) {
      case Font.PLAIN:
        _isBold = false;
        _isItalic = false;
        _isUnderLine = false;
        break;

      case Font.BOLD:
        _isBold = true;
        _isItalic = false;
        _isUnderLine = false;

        break;

      case Font.ITALIC:
        _isBold = false;
        _isItalic = true;
        _isUnderLine = false;
        break;

      case Font.ITALIC + Font.BOLD:
        _isBold = true;
        _isItalic = true;
        _isUnderLine = false;
        break;

      case 4:
        _isBold = false;
        _isItalic = false;
        _isUnderLine = true;
        break;

      case 5:
        _isBold = true;
        _isItalic = false;
        _isUnderLine = true;

        break;

      case 6:
        _isBold = false;
        _isItalic = true;
        _isUnderLine = true;
        break;

      case 7:
        _isBold = true;
        _isItalic = true;
        _isUnderLine = true;
        break;
    }
    logger.debug("setTextProperties(): style = "+iStyle);
  }

  /**
   * Copies text (trimmed), font, size, style, colour, the location object and rotation from rTemp,
   * and sets both textBR and orgRect to rTemp's textBR. No document or layout is built here.
   * Always returns true.
   */
  public final boolean Create(IWText rTemp) {
    this.text = rTemp.text.trim();

    this.font = rTemp.font;
    this.fontSize = rTemp.fontSize;
    this.style = rTemp.style;

    setTextProperties(style);

    this.textColor = rTemp.textColor;
    this.textLocation = rTemp.textLocation;
    this.angleRotated = rTemp.angleRotated;

    this.textBR.setBounds(rTemp.textBR.x, rTemp.textBR.y, rTemp.textBR.width, rTemp.textBR.height);

    orgRect.setBounds(textBR);
    return true;
  }

  /**
   * Builds the document from the given values, then lays it out and recomputes bounds through
   * updateIWText with isBRDefDesired false.
   */
  public final void Create(String rText, String rFont, int rfontSize, int rStyle,
                           int rTextColor, Point rTextLocation, int rLayer) {

    text = rText;
    font = rFont;
    fontSize = rfontSize;
    style = rStyle;

    setTextProperties(style);

    textColor = rTextColor;
    textLocation = rTextLocation;
    layer = rLayer;

    addHWRTextToDocument(text, font, fontSize, style, textColor);

	updateIWText(textLocation, false);

    logger.debug("Create(): Done!");
  }

  public void Draw(Graphics2D graphics, double zoomFactorX, double zoomFactorY, Point scrollOffset) {
	   Draw(graphics, zoomFactorX, zoomFactorY, scrollOffset, false);
  }

  /**
   * Paints each character cell as its own string under a transform that rotates it about the
   * entity's centre, restoring the caller's transform after every cell. Zoom scales both the font
   * and the cell position. Bullets are drawn before the first cell of bulleted lines, and the link
   * or audio icon is drawn afterwards when it applies.
   */
  public void Draw(Graphics2D g, double zoomFactorX, double zoomFactorY, Point scrollOffset, boolean isForSwapping) {

    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));


    // This is a reference comparison: the selection frame is drawn only when the caller passes the
    // shared Constants.ZEROOFFSET object itself.
    if(scrollOffset == Constants.ZEROOFFSET)
	    drawBoudingRect(g);


    IWRTFLine iwText = null;
    AffineTransform a = null;
    IWRTFChar charText = null;

    AttributedString newString = null;
    AttributedString bulletStr = null;

    int bulletWidth = 0;
    int bulletHeight = 0;
    int bulletMove= 0;
    
    int noOfLines = rtfTextLineArray.size();
    for (int i = 0; i < noOfLines; i++) {
      iwText = (IWRTFLine) rtfTextLineArray.get(i);

      int alignmentType = iwText.alignmentType;
      boolean hasBullet = iwText.hasBullet;
      int bulletBaseLine = iwText.maxCharHeight;

	  // bulletMove is reset for each line, except on lines with alignment type 3, where it carries
	  // over from the previous line.
	  if(alignmentType != 3)
		  bulletMove = 0;
		  

      for (int ch = 0; ch < iwText.numOfChars; ch++) {



        // Lines holding a single cell, such as an empty line with only its newline, are skipped
        // entirely.
        if ((iwText.numOfChars > 1) && (i != noOfLines)) {

         charText = (IWRTFChar) iwText.rtfCharArray.get(ch);
          // Empty and newline cells are turned into a space in the stored layout itself and lose
          // any underline, so the change persists after drawing.
          if (charText.text.equals("") || charText.text.equals("\n")) {
            charText.text = " ";
            if(charText.isUnderLine)
              charText.isUnderLine = !charText.isUnderLine;   
          }

         if(hasBullet && (ch == 0)) {
           bulletStr = new AttributedString("\u2022 ");
         }
              
         newString = new AttributedString(charText.text);
         


          Font textFont = null;
          // At zoom 1 the stored size is used; otherwise it is scaled by zoomFactorX with a floor
          // of 4. Size 10 at zoom 0.3 gives 4, and at zoom 2 gives 20.
          if (zoomFactorX == 1 && zoomFactorY == 1) {
            textFont = new Font(charText.fontName, Font.PLAIN, charText.fontSize);
          }
          else if (charText.fontSize * zoomFactorX < 4) {
          	textFont = new Font(charText.fontName, Font.PLAIN, 4);  
          }
          else {
            textFont = new Font(charText.fontName, Font.PLAIN, (int)(charText.fontSize * zoomFactorX));
          }

          
          g.setColor(charText.fontColor);
          
          if (charText.isBold) {
            if (charText.isItalic) {
              textFont = textFont.deriveFont(Font.BOLD | Font.ITALIC);
 
            }
            else {
              textFont = textFont.deriveFont(Font.BOLD);
            }
          }
          if (charText.isItalic) {
            if (charText.isBold) {
              textFont = textFont.deriveFont(Font.BOLD | Font.ITALIC);
            }
            else {
              textFont = textFont.deriveFont(Font.ITALIC);
            }
          }
          
          newString.addAttribute(TextAttribute.FONT, textFont);
          
          if (hasBullet && (ch == 0)) { 
            bulletStr.addAttribute(TextAttribute.FONT, textFont);
          }


          if (charText.isUnderLine) {
            newString.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, charText.text.length());
          }

         

          // Saved here and restored after the cell is drawn, so every cell starts from the
          // caller's transform.
          a = g.getTransform();

          // Group rotation: the origin moves to textBR, and the rotation combines the own and
          // group angles about the group-rotated centre from CalculateNewCenter.
          if (rotateMulitpleEntities) {
            AffineTransform AT = new AffineTransform();

            
           newCenter = CalculateNewCenter(multipleAngleRotated, pointOfRotation);

           g.translate( (textBR.x + moveOffset.x + scrollOffset.x) * zoomFactorX, 
           						(textBR.y + moveOffset.y + scrollOffset.y)* zoomFactorY);

            AT.setToRotation(angleRotated + multipleAngleRotated, newCenter.x -textBR.x, newCenter.y -  textBR.y);

            g.transform(AT);

          }
          else {
            // Single rotation pivots on orgRect's centre. When zoomed, and the scaled font is
            // above 4, the centre of a zoom-scaled rectangle is used instead.
            pointOfRotation = Utilities.getRectCenterPoint(orgRect);

            if (zoomFactorX == 1 && zoomFactorY == 1 || (textFont.getSize() * zoomFactorX <= 4)) {
              pointOfRotation = Utilities.getRectCenterPoint(orgRect);
            }
            else {
              Rectangle temRect = new Rectangle(orgRect.x, orgRect.y, (int) (orgRect.width * zoomFactorX), (int) (orgRect.height * zoomFactorY));
              pointOfRotation = Utilities.getRectCenterPoint(temRect);
            }

            AffineTransform AT = new AffineTransform();


            
            // The canvas origin becomes orgRect plus the move and scroll offsets, scaled by zoom,
            // so cell bounds are drawn relative to the entity's top-left.
            g.translate( (orgRect.x + moveOffset.x + scrollOffset.x) * zoomFactorX, (orgRect.y + moveOffset.y + scrollOffset.y) * zoomFactorY);
            
            AT.setToRotation(angleRotated, pointOfRotation.x -orgRect.x, pointOfRotation.y - orgRect.y);

            g.transform(AT);


          }
          
          int xLoc, yLoc;
          xLoc = yLoc = 0;
          xLoc = charText.cellBounds.x;
          // Adding the line's tallest character height moves y from the cell top down to the
          // baseline drawString expects.
          yLoc = charText.cellBounds.y + bulletBaseLine;


          // On a bulleted line the bullet is one font size wide. When the first cell starts within
          // that width of the left edge (after zoom), the line's cells shift right by it, except
          // on alignment type 3 lines.
          if (hasBullet && (ch == 0)) {
            bulletWidth = charText.fontSize;
            bulletHeight = charText.fontSize;
            bulletBR.width = bulletWidth;
            bulletBR.height = bulletHeight;

            if (xLoc*zoomFactorX <= bulletWidth) {
              bulletMove = 1;
            } 
            else 
            	bulletMove = 0;
          }

          if ((bulletMove != 0) && (alignmentType != 3)) {
            xLoc = xLoc + bulletWidth;
          }

          
          // The bullet goes one font size left of the first cell when there is room, otherwise at
          // the cell's own x.
          if(hasBullet && (ch == 0)){
          	int bulletX = xLoc;
          	if (bulletX >= charText.fontSize) 
          		bulletX = bulletX - charText.fontSize;
          		

            g.drawString(bulletStr.getIterator(), bulletX, yLoc);
            
          	}
          
          g.drawString(newString.getIterator(), (int)(xLoc * zoomFactorX), (int)(yLoc * zoomFactorY));
           


          g.setTransform(a);
        }
      }
    }

    if (isSelected) {
      textBR.grow((int) scrollOffset.getX(), (int) scrollOffset.getY());
    }

    // Evaluates as AUDIONOTE, or HYPERLINK when not swapping and not being rotated, so audio notes
    // always get their icon.
    if (entityType == AUDIONOTE || (!isForSwapping && entityType == HYPERLINK) && !isRotating()) {
      drawRectToOpenLink(g, zoomFactorX, zoomFactorY);
    }
  }

  /**
   * At zoom 1, actionBR is moved to the 15 by 15 square touching textBR's top-left corner and the
   * icon is drawn there. When zoomed, a 7 by 7 icon goes at the scaled textBR origin minus 7,
   * clamped at 0, and actionBR keeps its last zoom-1 position.
   */
  public void drawRectToOpenLink(Graphics2D g, double zoomFactorX, double zoomFactorY) {
    if (zoomFactorX == 1 && zoomFactorY == 1) {
      actionBR.setBounds(textBR.x - 15, textBR.y - 15, 15, 15);
      if (entityType == HYPERLINK) {
        g.drawImage(Constants.interwrite.hyperlinkImage, (int) actionBR.x, (int) actionBR.y, (int) actionBR.width, (int) actionBR.height, null);
      } else if(entityType == AUDIONOTE){
        g.drawImage(Constants.interwrite.audioNoteImage, (int) actionBR.x, (int) actionBR.y, (int) actionBR.width, (int) actionBR.height, null);
      }
    }
    else {
      int x = (int) (textBR.x * zoomFactorX);
      int y = (int) (textBR.y * zoomFactorY);

      if (x - 7 < 0) {
        x = 0;
      }
      else {
        x = x - 7;
      }

      if (y - 7 < 0) {
        y = 0;
      }
      else {
        y = y - 7;
      }

      if (entityType == HYPERLINK) {
        g.drawImage(Constants.interwrite.hyperlinkImage, x, y, 7, 7, null);
      } else if (entityType == AUDIONOTE) {
        g.drawImage(Constants.interwrite.audioNoteImage, x, y, 7, 7, null);
      }
    }
  }

  /**
   * The frame starts 10 pixels above and left of textBR and ends 15 pixels past its right and
   * bottom edges, widened by the bullet width and by half the bullet height.
   */
  public void drawBoudingRect(Graphics2D graphics) {
    if (isSelected2) {
      selectBR.setBounds(textBR.x - 10, textBR.y - 10, textBR.width + 25, textBR.height + 25);
      graphics.setColor(Color.black);
      graphics.setStroke(Constants.SelectionStroke);
      graphics.drawRect((int) selectBR.x,
                        (int) selectBR.y,
                        (int) selectBR.width + (int) bulletBR.getWidth(),
                        (int) selectBR.height + (int) bulletBR.getHeight()/2);
    }
    else {
      selectBR.setBounds(0, 0, 0, 0);
    }
  }

  /**
   * True only while rotation mode is active and this exact object is one of the selected text
   * entries.
   */
  private boolean isRotating() {
    DisplayList dl = null;
    for (int i = 0; i < IWSelect.selectedDLArray.size() && Annotation.activateRotation; i++) {
      dl = (DisplayList) IWSelect.selectedDLArray.get(i);
      if (dl.eType == 302) {
        if (((IWText) Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr)) == this) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Tests the rotated bounding box, so points near the box corners but outside the rotated text
   * still count as hits.
   */
  @Override
  public boolean contains(Point p) {
    if (textBR.contains(p)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Ends a group rotation. orgRect is shifted so its centre matches the centre of its box rotated
   * by the group angle about pointOfRotation. The group angle is then added into angleRotated and
   * zeroed, and textBR is recomputed about orgRect's own centre. A second call, with the group
   * angle already zero, leaves orgRect in place.
   */
  public void resetOrgRect() {
    Point center = Utilities.getRectCenterPoint(orgRect);
    newCenter = Utilities.getRectCenterPoint(CalculateBoundaries(multipleAngleRotated));

    int offsetX = newCenter.x - center.x;
    int offsetY = newCenter.y - center.y;

    orgRect.x = orgRect.x + offsetX;
    orgRect.y = orgRect.y + offsetY;

    angleRotated = angleRotated + multipleAngleRotated;
    multipleAngleRotated = 0;
    textBR.setBounds(CalculateBoundaries(angleRotated, orgRect));
    textLocation = new Point(orgRect.x, orgRect.y);

    rotateMulitpleEntities = false;
    logger.debug("resetOrgRect(): Done!");
  }

  /**
   * Rotates orgRect's corners by rotation about the given point, truncating each offset to int,
   * and returns the centre of their bounding box. The result is where orgRect's centre ends up
   * under a group rotation.
   */
  public final Point CalculateNewCenter(double rotation, Point pointOfRotation) {
    xxCoord[0] = orgRect.x;
    yyCoord[0] = orgRect.y;

    xxCoord[1] = orgRect.x + orgRect.width;
    yyCoord[1] = orgRect.y;

    xxCoord[2] = orgRect.x + orgRect.width;
    yyCoord[2] = orgRect.y + orgRect.height;

    xxCoord[3] = orgRect.x;
    yyCoord[3] = orgRect.y + orgRect.height;

    for (int i = 0; i < 4; i++) {
      xxCoord[i] = (int) (xxCoord[i] - pointOfRotation.getX());
      yyCoord[i] = (int) (yyCoord[i] - pointOfRotation.getY());
      pt2d = Utilities.RotatePoint(new Point2D.Double(xxCoord[i], yyCoord[i]), rotation);

      xxCoord[i] = (int) (pt2d.getX() + pointOfRotation.getX());
      yyCoord[i] = (int) (pt2d.getY() + pointOfRotation.getY());
    }

    Rectangle rect = new Rectangle();
    double minx = 99999;
    double miny = 99999;
    double maxx = -1;
    double maxy = -1;
    Point2D.Double point = new Point2D.Double(0, 0);

    for (int i = 0; i < 4; i++) {
      point.x = xxCoord[i];
      point.y = yyCoord[i];

      minx = (point.x < minx) ? point.x : minx;
      miny = (point.y < miny) ? point.y : miny;
      maxx = (point.x > maxx) ? point.x : maxx;
      maxy = (point.y > maxy) ? point.y : maxy;
    }

    int width = Math.abs((int) Math.ceil(maxx) - (int) Math.floor(minx));
    int height = Math.abs((int) Math.ceil(maxy) - (int) Math.floor(miny));
    rect.setBounds((int) Math.floor(minx), (int) Math.floor(miny), width, height);

    return Utilities.getRectCenterPoint(rect);
  }
  /**
   * Turns pointer position p into an incremental rotation. The angle from the pivot (the centre of
   * the group selection rectangle or of orgRect) to p is compared with the previous call's angle,
   * and only the difference is applied. A change whose value times 100 truncates to 0 is ignored
   * and does not update lastRotateValue. On the first drag the step is replaced by 0.01 degrees in
   * radians. The step goes to multipleAngleRotated for a group rotation, otherwise to
   * angleRotated, and textBR is recomputed.
   */
  public void rotateEntity(Graphics2D g2d, Point p, boolean isSelRotation) {

    rotateMulitpleEntities = isSelRotation;
    if (isSelRotation) {
      rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
    }
    else {
      rotateRectangle.setBounds(orgRect);
    }
    tempPoint.setLocation(rotateRectangle.getLocation());

    pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));
    RotationCalculator calcRot = new RotationCalculator();
    double angle = calcRot.findAngle(pointOfRotation, p);

    rotation = angle - lastRotateValue;

    if ((int) (rotation * 100) == 0) {
      return;
    }
    lastRotateValue = angle;

    if (Constants.interwrite.annotation.getFirstDrag() == true) {
      rotation = Math.toRadians(0.01);
    }

    if (isSelRotation) {
      multipleAngleRotated += rotation;
      textBR.setBounds(CalculateBoundaries(multipleAngleRotated));
      textLocation = new Point(orgRect.x, orgRect.y);
    }
    else {
      angleRotated += rotation;
      textBR.setBounds(CalculateBoundaries(angleRotated));
      textLocation = new Point(orgRect.x, orgRect.y);
    }
  }
  
  /**
   * Adds a fixed angle without touching lastRotateValue, pivoting on the centre of the group
   * rectangle or of orgRect, and recomputes textBR.
   */
  public void rotateEntityByAngle(double angle, boolean multipleEntities) {

    if (multipleEntities) {
      rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
    } else {
      rotateRectangle.setBounds(orgRect);
    }
    pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));
    logger.debug("rotateEntityByAngle(): pointOfRotation = "+ pointOfRotation);
    if (multipleEntities) {
      multipleAngleRotated +=   angle;
      textBR.setBounds(CalculateBoundaries(multipleAngleRotated));
    }
    else {
      angleRotated +=   angle;
      textBR.setBounds(CalculateBoundaries(angleRotated));
    }
    logger.debug("rotateEntityByAngle(): textBR = "+ textBR);
  }

  public final void RotateBoundaries(double rNewRotation) {
    this.rotation = rNewRotation;
  }

  /**
   * Rotates orgRect's four corners about pointOfRotation and returns their integer bounding box,
   * flooring the minimum and ceiling the maximum. For orgRect (0,0,100,50), pivot (50,25) and an
   * angle of pi/2, the corners land in a box of about (25,-25,50,100). The seeds of 99999 and -1
   * mean corner coordinates are expected to lie between those values.
   */
  public final Rectangle CalculateBoundaries(double rotation) {
    xCoord[0] = orgRect.x;
    yCoord[0] = orgRect.y;

    xCoord[1] = orgRect.x + orgRect.width;
    yCoord[1] = orgRect.y;

    xCoord[2] = orgRect.x + orgRect.width;
    yCoord[2] = orgRect.y + orgRect.height;

    xCoord[3] = orgRect.x;
    yCoord[3] = orgRect.y + orgRect.height;

    for (int i = 0; i < 4; i++) {
      xCoord[i] = (int) (xCoord[i] - pointOfRotation.getX());
      yCoord[i] = (int) (yCoord[i] - pointOfRotation.getY());
      pt2d = Utilities.RotatePoint(new Point2D.Double(xCoord[i], yCoord[i]), rotation);

      xCoord[i] = (int) (pt2d.getX() + pointOfRotation.getX());
      yCoord[i] = (int) (pt2d.getY() + pointOfRotation.getY());
    }

    Rectangle rect = new Rectangle();
    double minx = 99999;
    double miny = 99999;
    double maxx = -1;
    double maxy = -1;
    Point2D.Double point = new Point2D.Double(0, 0);

    for (int i = 0; i < 4; i++) {
      point.x = xCoord[i];
      point.y = yCoord[i];

      minx = (point.x < minx) ? point.x : minx;
      miny = (point.y < miny) ? point.y : miny;
      maxx = (point.x > maxx) ? point.x : maxx;
      maxy = (point.y > maxy) ? point.y : maxy;
    }

    int width = Math.abs((int) Math.ceil(maxx) - (int) Math.floor(minx));
    int height = Math.abs((int) Math.ceil(maxy) - (int) Math.floor(miny));
    rect.setBounds((int) Math.floor(minx), (int) Math.floor(miny), width, height);

    return rect;
  }

  /**
   * Same corner rotation, but about the centre of the given rectangle, leaving pointOfRotation
   * untouched; CalculateBR, resetOrgRect and ReadV504FromFile use this form.
   */
  public final Rectangle CalculateBoundaries(double rotation, Rectangle rotationRectangle) {

    Point centerofRotationRect = new Point();
    centerofRotationRect.setLocation(Utilities.getRectCenterPoint(rotationRectangle));

    xCoord[0] = rotationRectangle.x;
    yCoord[0] = rotationRectangle.y;

    xCoord[1] = rotationRectangle.x + rotationRectangle.width;
    yCoord[1] = rotationRectangle.y;

    xCoord[2] = rotationRectangle.x + rotationRectangle.width;
    yCoord[2] = rotationRectangle.y + rotationRectangle.height;

    xCoord[3] = rotationRectangle.x;
    yCoord[3] = rotationRectangle.y + rotationRectangle.height;

    for (int i = 0; i < 4; i++) {
      xCoord[i] = (int) (xCoord[i] - centerofRotationRect.getX());
      yCoord[i] = (int) (yCoord[i] - centerofRotationRect.getY());
      pt2d = Utilities.RotatePoint(new Point2D.Double(xCoord[i], yCoord[i]), rotation);

      xCoord[i] = (int) (pt2d.getX() + centerofRotationRect.getX());
      yCoord[i] = (int) (pt2d.getY() + centerofRotationRect.getY());
    }

    Rectangle rect = new Rectangle();
    double minx = 99999;
    double miny = 99999;
    double maxx = -1;
    double maxy = -1;
    Point2D.Double point = new Point2D.Double(0, 0);

    for (int i = 0; i < 4; i++) {
      point.x = xCoord[i];
      point.y = yCoord[i];

      minx = (point.x < minx) ? point.x : minx;
      miny = (point.y < miny) ? point.y : miny;
      maxx = (point.x > maxx) ? point.x : maxx;
      maxy = (point.y > maxy) ? point.y : maxy;
    }

    int width = Math.abs((int) Math.ceil(maxx) - (int) Math.floor(minx));
    int height = Math.abs((int) Math.ceil(maxy) - (int) Math.floor(miny));
    rect.setBounds((int) Math.floor(minx), (int) Math.floor(miny), width, height);
    logger.debug("CalculateBoundaries(): sRect = "+rect);
    return rect;
  }

  public final Rectangle getActionBR() {
    return actionBR;
  }

  /**
   * Sets both the stored step and the entity's own angle.
   */
  public final void setRotation(double rAngle) {
    rotation = rAngle;
    angleRotated = rAngle;
  }

  public final void setRotateAbout(Point rPoint) {
    pointOfRotation = rPoint;
  }

  public final Point getRotateAbout() {
    return pointOfRotation;
  }

  public final double getRotation() {
    return rotation;
  }

  /**
   * Moves the entity so that textBR's top-left lands 34 pixels right of and below rPT: the
   * distance from textBR to rPT, plus 15 and 19, is added to orgRect and to the pivot. An
   * unrotated entity at x 100 dropped at x 200 gets orgRect.x 234.
   */
  public final void MoveEntity(Point rPT, Point nPT) {
    moveOffset.x = 0;
    moveOffset.y = 0;
    int deltaX = 0;
    int deltaY = 0;
    deltaX = rPT.x - textBR.x + 15 + 19;
    deltaY = rPT.y - textBR.y + 15 + 19;
    orgRect.x = orgRect.x + deltaX;
    orgRect.y = orgRect.y + deltaY;
	pointOfRotation.x= pointOfRotation.x + deltaX;
	pointOfRotation.y= pointOfRotation.y + deltaY;
    
    prevOrgRect.setBounds(orgRect);

    textBR.setBounds(CalculateBoundaries(angleRotated));
    textLocation = new Point(orgRect.x, orgRect.y);
  }

  /**
   * Places textBR at orgRect plus moveOffset, scaled by tScalePT, ignoring rotation. orgRect
   * (10,20,100,40), offset (5,5) and scale (1.5,1) give (15,25,150,40).
   */
  public final void MoveBR() {
    textBR.x = orgRect.x + moveOffset.x;
    textBR.y = orgRect.y + moveOffset.y;
    textBR.width = (int) (orgRect.width * tScalePT.x);
    textBR.height = (int) (orgRect.height * tScalePT.y);
    logger.debug("MoveBR(): textBR = "+ textBR);
  }

  /**
   * Moves only textBR; orgRect and the layout stay where they were.
   */
  public final void MoveDelta(Point DeltaPoint) {
    textBR.setLocation(DeltaPoint);
  }

  /**
   * Reads the oldest record layout: an int status (below 1 ends the read with false), 256 bytes of
   * text, 32 bytes of font name, an int size, an int italic flag, an int weight where 700 means
   * bold, an int colour and two corner points. Each byte becomes one char, up to the first NUL. A
   * short read is logged, and parsing goes on with whatever the buffer holds. Rotation is always
   * 0, and the bounds derived here are kept when the text is laid out.
   */
  private final boolean Read308(RandomAccessFile rf) throws IOException {
    isErased = false;
    isSelected = false;
    double angle = 0;
    int status = EndianFormat.readInt(rf);

    if (status < 1) {
      return false;
    }

    text = "";
    int size_test = 256;
    int r;
    byte[] test_text = new byte[size_test];
    try {
      if (rf.read(test_text, 0, size_test) != size_test) {
        throw new IOException();
      }
    }
    catch (IOException exc) {
      logger.error("Read308(): GWB Bytes data not read correctly. The exception is: ", exc);
    }
    for (r = 0; r < size_test; r++) {
      if (test_text[r] != '\0') {
        text = text + (char) test_text[r];
      }
      else {
        break;
      }
    }

    font = "";
    size_test = 32;
    test_text = new byte[size_test];
    try {
      if (rf.read(test_text, 0, size_test) != size_test) {
        throw new IOException();
      }
    }
    catch (IOException exc) {
      logger.error("Read308(): GWB Bytes data not read correctly. The exception is: ", exc);
    }
    for (r = 0; r < size_test; r++) {
      if (test_text[r] != '\0') {
        font = font + (char) test_text[r];
      }
      else {
        break;
      }
    }
    fontSize = EndianFormat.readInt(rf);

    if (EndianFormat.readInt(rf) > 0) {
      style = Font.ITALIC;
      _isItalic = true;
    }
    else {
      style = Font.PLAIN;
      _isItalic = false;
    }
    status = EndianFormat.readInt(rf);
    if (status == 700) {
      style++;
      _isBold = true;
    }
    else {
      _isBold = false;
    }

    // stored as BGR, converted to RGB
    int tempColor = EndianFormat.readInt(rf);
    // A stored 0x00112233 becomes 0x332211.
    textColor = ((tempColor << 16) & 0xFF0000) + (tempColor & 0xFF00) + ((tempColor >> 16) & 0xFF);
    logger.debug("Read308(): fonSize = "+fontSize+", textColor = "+textColor);


    int X1 = EndianFormat.readInt(rf);
    int Y1 = EndianFormat.readInt(rf);
    int X2 = EndianFormat.readInt(rf);
    int Y2 = EndianFormat.readInt(rf);

    width = 0;
    height = 0;
	
    // Corners may come in either order; they are swapped so X1 and Y1 hold the smaller values.
    if (X2 > X1) {
      width = X2 - X1;
	}
	else {
      width = X1 - X2; int tmpX = X1; X1 = X2; X2 = tmpX;
	}
	if (Y2 > Y1) {
      height = Y2 - Y1;
	}
	else {
      height = Y1 - Y2; int tmpY = Y1; Y1 = Y2; Y2 = tmpY;
	}

    angleRotated = angle;
    // orgRect sits 15 pixels inside the stored box on every side, so X1 100 and X2 300 give x 115
    // and width 170.
    orgRect.setBounds(X1 + 15, Y1 + 15, X2 - X1 - 30, Y2 - Y1 - 30);
    pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgRect));
    textBR.setBounds(CalculateBoundaries(angleRotated));
    textLocation = new Point(textBR.x, textBR.y);

    addTextToDocument(text, font, fontSize, style, textColor);
    updateIWText(textLocation, true);

    logger.debug("Read308(): textBR = "+ textBR+", pointOfRotation = "+pointOfRotation);
    logger.debug("Read308(): orgRect = "+orgRect);
    _isUnderLine = false;
    entityType = TEXT;
    return true;
  }

  // header is FF FE FF <len>; a len byte of FF is followed by two extension bytes
  public static int readCStringHeader(RandomAccessFile rf) {
    // Returns a byte count, twice the character count, since the text that follows is UTF-16LE; 0
    // when the second byte is not 0xFE or a read fails. readByte is signed, so a byte of 0x80 or
    // more prints as eight hex digits and substring(6, 8) keeps its low byte. For example 0x9C
    // reads as -100, prints as ffffff9c and yields 156, giving 312 bytes.
    int textLength = 0;
    try {
      int temp = rf.readByte();
      temp = rf.readByte();
      int temp1 = 0;
      if (temp == (byte) 0xFE) {
        temp = rf.readByte();
        temp = rf.readByte();
        if (temp == (byte) 0xFF) {
          temp = rf.readByte();
          temp1 = rf.readByte();

          String str1 = Integer.toHexString(temp);

          int x1, x2;
          x1 = x2 = 0;
          if (str1.length() > 2) {
            x1 = convertHexaStringToInt(str1.substring(6, 8));
          }
          else {
            x1 = Integer.parseInt(str1, 16);
          }

          String str2 = Integer.toHexString(temp1);

          if (str2.length() > 2) {
            x2 = convertHexaStringToInt(str2.substring(6, 8));
          }
          else {
            x2 = Integer.parseInt(str2, 16);
          }

          // Mirrors writeCStringHeader: a 300-character string is written as FF, 44, 1, and 255 +
          // 44 + 1 gives back 300.
          textLength = 0xFF + x1 + x2;
        }
        else {
          String str1 = Integer.toHexString(temp);
          if ((str1.charAt(0) == 'F') && (str1.charAt(0) == 'f')) {
            str1 = Integer.toHexString(temp);
            textLength = Integer.parseInt("" + str1.substring(6, 8), 16);
          }
          else {
            if (str1.length() > 2) {
              str1 = Integer.toHexString(temp);
              textLength = convertHexaStringToInt(str1.substring(6, 8));
            }
            else {
              textLength = Integer.parseInt("" + str1, 16);
            }
          }
        }
      }
      textLength = textLength * 2;
    }
    catch (IOException e) {
      logger.error("readCStringHeader():  Exception is: ", e);
    }
    logger.debug("readCStringHeader(): textLength = "+textLength);
    return textLength;
  }


  /**
   * Writes the FF FE FF marker and the length. Lengths under 255 take one byte. Longer ones take
   * FF followed by the excess minus one and a 1, or two zeros for exactly 255, which
   * readCStringHeader sums back to the length. Only the header is written here; the caller writes
   * the characters. Errors are logged, not thrown.
   */
  public static void writeCStringHeader(String text, RandomAccessFile rf) {
    try {
      rf.writeByte(0xFF);
      rf.writeByte(0xFE);
      rf.writeByte(0xFF);
      int textLen = text.length();
      if (textLen < 255) {
        rf.writeByte(textLen);
      }
      else {
        rf.writeByte(0xFF);
        int offset = Math.abs(textLen - 255);
        if (offset > 0) {
          rf.writeByte(offset - 1);
          rf.writeByte(0x01);
        }
        else {
          rf.writeByte(0x00);
          rf.writeByte(0x00);
        }
      }
      logger.debug("writeCStringHeader(): Done!");
    }
    catch (IOException e) {
      logger.error("writeCStringHeader():  Exception is: ", e);
    }
  }


  /**
   * Parses exactly two lowercase hex digits: "9c" gives 9 * 16 + 12 = 156. Input of any other
   * length returns 0, and uppercase letters reach Integer.parseInt and throw
   * NumberFormatException.
   */
  public static int convertHexaStringToInt(String str1) {
    int ln = str1.length();
    int val1 = 0;
    int val2 = 0;
    switch (str1.charAt(0)) {
      case 'a':
        val1 = 10;
        break;
      case 'b':
        val1 = 11;
        break;
      case 'c':
        val1 = 12;
        break;
      case 'd':
        val1 = 13;
        break;
      case 'e':
        val1 = 14;
        break;
      case 'f':
        val1 = 15;
        break;
    }
    if (val1 == 0) {
      val1 = Integer.parseInt("" + str1.charAt(0));
    }

    if (ln == 2) {
      switch (str1.charAt(1)) {
        case 'a':
          val2 = 10;
          break;
        case 'b':
          val2 = 11;
          break;
        case 'c':
          val2 = 12;
          break;
        case 'd':
          val2 = 13;
          break;
        case 'e':
          val2 = 14;
          break;
        case 'f':
          val2 = 15;
          break;
      }
      if (val2 == 0) {
        val2 = Integer.parseInt("" + str1.charAt(1));
      }
      val2 = val1*16 + val2;
    }
    logger.debug("convertHexaStringToInt(): Done!");
    return val2;
  }


  /**
   * Prepares an RTF body read from a file for the Swing RTF reader. It records every START_OF_PARA
   * position, lets updateBulletList add one flag per paragraph end in each span, and appends a
   * final false. It then replaces each bullet structure, from START_OF_BULLET_STRUCTURE through
   * its end marker, with one space, and turns START_OF_PARA followed by two spaces into one space.
   * ReadV504FromFile does not call updateBulletProperty afterwards, so these flags stay in
   * bulletList.
   */
  public String updateRTFTextByteArray(byte[] byteArray) {
    outPutRTFText = new StringBuffer(new String( byteArray));

    ArrayList paraStartLocList = new ArrayList();
    int loc = 0;


    loc = 0;
    // Each match is recorded and the search resumes one character later, because the loop's
    // increment runs after loc is set to the match.
    for (loc = 0; loc < outPutRTFText.length(); loc++) {
      loc = outPutRTFText.indexOf(Constants.START_OF_PARA, loc);
      if (loc == -1) {
        break;
      }
      paraStartLocList.add(new Integer(loc));
    }


    for (int i = 0; i < paraStartLocList.size(); i++) {
      int startLoc = ((Integer) paraStartLocList.get(i)).intValue();
      int endLoc = 0;
      if (i + 1 < paraStartLocList.size()) {
        endLoc = ((Integer) paraStartLocList.get(i + 1)).intValue();
      }
      else {
        endLoc = outPutRTFText.length();
      }

      updateBulletList(startLoc, endLoc);
    }
    bulletList.add(new Boolean (false));


    // strip bullet structures, replacing each with a space
    loc = 0;
    for (loc = 0; loc < outPutRTFText.length(); loc++) {
      loc = outPutRTFText.indexOf(Constants.START_OF_BULLET_STRUCTURE, loc);
      if (loc == -1) {
        break;
      }
      int endLoc = outPutRTFText.indexOf(Constants.END_OF_BULLET_STRUCTURE, loc);
      int endLoc2 = outPutRTFText.indexOf(Constants.END_OF_PARA, loc);
      // When the short end marker is missing or lies past the paragraph end, the structure is
      // taken to close at END_OF_FOLLOWING_BULLET_STRUCTURE instead; the removed span runs to that
      // marker's position plus 5, or to the short marker's position plus 2.
      if(endLoc == -1 || endLoc > endLoc2) {
        endLoc = outPutRTFText.indexOf(Constants.END_OF_FOLLOWING_BULLET_STRUCTURE, loc);
        outPutRTFText = outPutRTFText.replace(loc, endLoc + 5, " ");
      }
      else {
        outPutRTFText = outPutRTFText.replace(loc, endLoc + 2, " ");       
      }
    }
    
    return outPutRTFText.toString().replace(Constants.START_OF_PARA + "  ", Constants.START_OF_PARA + " ");
  }


  /**
   * A paragraph span counts as bulleted when START_OF_BULLET_STRUCTURE appears anywhere before its
   * last character. One flag with that value is added for every END_OF_PARA found from offset 1 of
   * the span. Always returns 0.
   */
  public int updateBulletList(int startLoc, int endLoc) {
    int locationOfBullet = 0;
    boolean hasBullet = false;
    locationOfBullet = outPutRTFText.substring(startLoc, endLoc-1).indexOf(Constants.START_OF_BULLET_STRUCTURE);
    if(locationOfBullet != -1 && locationOfBullet < endLoc) {
      hasBullet = true;
    }
    String paraT = outPutRTFText.substring(startLoc, endLoc);
    for (int x = 1; x < paraT.length(); x++) {
      x = paraT.indexOf(Constants.END_OF_PARA, x);
      
      if (x == -1) {
        break;
      }
      bulletList.add(new Boolean(hasBullet));
    }
    return 0;
  }



  /**
   * Reads the RTF-based record layout of versions 504 to 609, and entityType as set before the
   * call decides which fields are present. In order: lock and copier ints from version 602, an
   * audio mode int, the RTF body, a negated float angle for text and hyperlinks, orgRect as four
   * floats, and four more floats (the written textBR) that are skipped. Then come the audio name
   * and data, a link type that updates entityType, a link slot of 4200 bytes from version 606 (520
   * before), and a 52-byte page name. Any exception returns false, leaving fields already read
   * changed.
   */
  private final boolean ReadV504FromFile(RandomAccessFile fs, int version) throws IOException {
    isErased = false;
    isSelected = false;

    String tempStr = "";

    try {

        if (version >= 602) {
          isLockedON = (EndianFormat.readInt(fs) == 1) ? true : false;
          isCopierON = (EndianFormat.readInt(fs) == 1) ? true : false;
        }


        if (entityType == AUDIONOTE) {

          entityMode = EndianFormat.readInt(fs);

        }


      int rtfTextLength = EndianFormat.readInt(fs);

      byte rtfData[] = new byte[rtfTextLength];
      try {
        if (fs.read(rtfData, 0, rtfTextLength) != rtfTextLength) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
      }

      byte[] testByteArray = rtfData;

      String testS = updateRTFTextByteArray(testByteArray);

      ByteArrayInputStream rtfstream = new ByteArrayInputStream(testS.getBytes());

      styledDocument = new DefaultStyledDocument();

      rtfKit.read(rtfstream, styledDocument, 0);
      
      // The last character of the parsed document is left out of text.
      if (styledDocument.getLength() > 0) {
        text = styledDocument.getText(0, styledDocument.getLength() - 1);
      }



      // Angles are stored negated, matching the negation in WriteToFile.
      if (entityType == TEXT || entityType == HYPERLINK) {
        angleRotated = EndianFormat.readFloat(fs);
        angleRotated = -angleRotated;
      }

      int X1 = (int) EndianFormat.readFloat(fs);
      int Y1 = (int) EndianFormat.readFloat(fs);
      int W = (int) EndianFormat.readFloat(fs);
      int H = (int) EndianFormat.readFloat(fs);

      if (entityType == TEXT || entityType == HYPERLINK) {
        EndianFormat.readFloat(fs);
        EndianFormat.readFloat(fs);
        EndianFormat.readFloat(fs);
        EndianFormat.readFloat(fs);
      }

      orgRect.setBounds(X1, Y1, W, H);
      pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgRect));
      // Bounds are recomputed from orgRect about its own centre rather than taken from the stored
      // textBR.
      textBR.setBounds(CalculateBoundaries(angleRotated, orgRect));
      textLocation = new Point(textBR.x, textBR.y);


      Annotation.rtfTextboxJIF.setJTextPaneSizeAndLoadDocument(this);
      copyRTFTextData(Annotation.rtfTextboxJIF.validateRTFTextDocument());
      Annotation.rtfTextboxJIF.resetTextbox();

      // These values are reset to the preferences because the RTF body carries the real character
      // styling.
      font = Constants.interwrite.prefs.getTextFamily();
      fontSize = Constants.interwrite.prefs.getTextSize();
      textColor = Constants.interwrite.prefs.getTextColor();
      style = Constants.interwrite.prefs.getTextStyle();

      if (entityType == AUDIONOTE) {
        int size = 1024 * 1024;
        BufferedOutputStream bos = null;

        int fNameLen = 0;
        int test = fs.readByte();

        test = fs.readByte();


        // The name length uses the same marker and 0xFF extension scheme as readCStringHeader; the
        // name is UTF-16LE and is kept up to its first NUL.
        if (test == (byte) 0xFE) {
          test = fs.readByte();
          test = fs.readByte();
          int temp = test;
          if (temp == (byte) 0xFF) {
            test = fs.readByte();
            temp = fs.readByte();

            fNameLen = Integer.parseInt("" + Integer.toHexString(test), 16) +
                Integer.parseInt("" + Integer.toHexString(temp), 16) + 0xFF;

          }
          else {
            String str1 = Integer.toHexString(test);
            if ((str1.charAt(0) == 'F') && (str1.charAt(0) == 'f')) {
              str1 = Integer.toHexString(test);
              fNameLen = Integer.parseInt("" + str1.substring(6, 8), 16);
            }
            else {
              fNameLen = Integer.parseInt("" + Integer.toHexString(test), 16);
            }
          }
        }
        fNameLen = fNameLen * 2;

        String audioFileName = "";
        byte fileName[] = new byte[fNameLen];
        try {
          if (fs.read(fileName, 0, fNameLen) != fNameLen) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }

        String tmpS = new String(fileName, 0, fNameLen, "UTF-16LE");

        int tS = tmpS.length();
        for (int a = 0; a < tS; a++) {

          String hexStrng = Integer.toHexString(tmpS.charAt(a));
          if (hexStrng.equals("0")) {
            break;
          }
          else {
            audioFileName += tmpS.charAt(a);
          }
        }

        // The stored file size precedes the audio bytes, which are written into the audio folder
        // under the stored name and then opened as AudioNoteFile.
        int fileLength = EndianFormat.readInt(fs);

        byte test_text[] = new byte[fileLength];
        try {
          if (fs.read(test_text, 0, fileLength) != fileLength) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }

        int noOfBytes = fileLength;

        // audioFilePath throws when the stored name resolves outside the audio folder, and the
        // outer catch then makes this read return false.
        String audioPath = audioFilePath(audioFileName);
        bos = new BufferedOutputStream(new FileOutputStream(audioPath), size);

        if (noOfBytes > 0) {
          bos.write(test_text);
        }

        bos.flush();
        bos.close();

        AudioNoteFile = new QTFile(audioPath);
      }

      linkType = EndianFormat.readInt(fs);

      // Any other link type value leaves entityType as it was.
      if (linkType == 401) {
        entityType = HYPERLINK;
      }
      else if (linkType == 402) {
        entityType = TEXT;
      }
      else if (linkType == 405) {
        entityType = AUDIONOTE;
      }

      int temp = 520;

         if (version >= 606) {
           temp = 4200;
         }

        if (entityType == HYPERLINK) {
          hyperlink = "";

          byte test_text[] = new byte[temp];

          try {
            if (fs.read(test_text, 0, temp) != temp) {
              throw new IOException();
            }
          }
          catch (IOException exc) {
            logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
          }

          // NUL characters anywhere in the slot are skipped rather than ending the string, so the
          // zero padding written by WriteToFile disappears.
          String tmpLink = new String(test_text, 0, temp, "UTF-16LE");

          int tmpLinkLen = tmpLink.length();
          for (int a = 0; a < tmpLinkLen; a++) {
            if (tmpLink.charAt(a) == 0) {
              continue;
            }
            else {
              hyperlink += tmpLink.charAt(a);
            }
          }
        }
        else {
          linkData = "";

           byte test_text[] = new byte[temp];
              try {
                if (fs.read(test_text, 0, temp) != temp) {
                  throw new IOException();
                }
              }
              catch (IOException exc) {
                logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
              }

              String tmpLink = new String(test_text, 0, temp, "UTF-16LE");
              int tmpLinkLen = tmpLink.length();
              for (int a = 0; a < tmpLinkLen; a++) {
                if (tmpLink.charAt(a) == 0) {
                  continue;
                }
                else {
                  linkData += tmpLink.charAt(a);
                }
              }
        }


        linkPageName = "";

        // The 52-byte page name slot is read for every link type.
        byte test_text[] = new byte[52];
        try {
          if (fs.read(test_text, 0, 52) != 52) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV504FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }

        String tmpLinkPage = new String(test_text, 0, 52, "UTF-16LE");
        int tmpLinkPageLen = tmpLinkPage.length();
        for (int a = 0; a < tmpLinkPageLen; a++) {
          if (tmpLinkPage.charAt(a) == 0) {
             continue;
           }
          else {
            linkPageName += tmpLinkPage.charAt(a); }
        }

      logger.debug("ReadV504FromFile(): entityType = " + entityType + " ,fontSize = " + fontSize + " ,font = " + font);
    }
    catch (Exception e) {
      logger.error("ReadV504FromFile():  Exception is: ", e);
      return false;
    }
    return true;
  }





  /**
   * Reads the plain-text record layout of versions 501 to 503. In order: an audio mode int for
   * audio notes, a 68-byte UTF-16LE font name, an int size, an int italic flag (1), an int weight
   * (700 is bold), an int colour, an int underline flag (1), and one int that is read and not
   * used. Then come a length-prefixed UTF-16LE text, a negated angle for text and hyperlinks,
   * orgRect as four floats, the audio data, the link type, a 520-byte link slot and a 52-byte page
   * name. Any exception returns false.
   */
  private final boolean ReadV501FromFile(RandomAccessFile fs, int version) throws IOException {
    isErased = false;
    isSelected = false;

    String tempStr = "";

    try {
      if (entityType == AUDIONOTE) {

        entityMode = EndianFormat.readInt(fs);

      }

      int size = 68;

      font = "";
      byte fontBytes[] = new byte[size];
      try {
        if (fs.read(fontBytes, 0, size) != size) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
      }
      String tmpFont = new String(fontBytes, 0, size, "UTF-16LE");

      for (int a = 0; a < tmpFont.length(); a++) {
        String hexStrng = Integer.toHexString(tmpFont.charAt(a));
        if (hexStrng.equals("0")) {
          break;
        }
        else {
          font += tmpFont.charAt(a);
        }
      }

      fontSize = EndianFormat.readInt(fs);
      // The style code built here follows the bit mask of updateTextStylesWithDocument: italic 2,
      // bold 1, underline 4, so all three give 7.
      _isItalic = (EndianFormat.readInt(fs) == 1) ? true : false;
      if (_isItalic) {
        style = Font.ITALIC;
      }
      else {
        style = Font.PLAIN;
      }

      _isBold = (EndianFormat.readInt(fs) == 700) ? true : false;
      if (_isBold) {
        style = style + 1;
      }

      // stored as BGR, converted to RGB
      int tempColor = EndianFormat.readInt(fs);
      textColor = ((tempColor << 16) & 0xFF0000) + (tempColor & 0xFF00) + ((tempColor >> 16) & 0xFF);

      _isUnderLine = (EndianFormat.readInt(fs) == 1) ? true : false;
      if (_isUnderLine) {
        style = style + 4;
      }

      int preWeight = EndianFormat.readInt(fs);

      int fNameLen = 0;
      int test = fs.readByte();
      int headerMark = fs.readByte();
      if (headerMark == (byte) 0xFE) {
        test = fs.readByte();
        test = fs.readByte();
        int temp = test;
        if (temp == (byte) 0xFF) {

          test = fs.readByte();
          temp = fs.readByte();
          String str121 = Integer.toHexString(test);
          logger.debug("ReadV501FromFile(): str1 - "+str121);
          int x1, x2;
          x1 = x2 = 0;

          if (str121.length() > 2) {
            x1 = convertHexaStringToInt(str121.substring(6, 8));
          }
          else {
            x1 = Integer.parseInt(str121, 16);
          }

          String str21 = Integer.toHexString(temp);
          logger.debug("ReadV501FromFile(): str2 - "+str21);
          if (str21.length() > 2) {
            x2 = convertHexaStringToInt(str21.substring(6, 8));
          }
          else {
            x2 = Integer.parseInt(str21, 16);
          }

          fNameLen = 0xFF + x1 + x2;
        }
        else {
          String str1 = Integer.toHexString(test);
          if ((str1.charAt(0) == 'F') && (str1.charAt(0) == 'f')) {
            str1 = Integer.toHexString(test);
            fNameLen = Integer.parseInt("" + str1.substring(6, 8), 16);
          }
          else if (str1.length() > 2) {
            fNameLen = convertHexaStringToInt(Integer.toHexString(test).substring(6, 8));
          }
          else {
            fNameLen = Integer.parseInt("" + Integer.toHexString(test), 16);
          }
        }
      }

      // Doubled to a byte count, since the text is UTF-16LE.
      fNameLen = fNameLen * 2;

      text = "";
      byte fileName[] = new byte[fNameLen];

      try {
        if (fs.read(fileName, 0, fNameLen) != fNameLen) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
      }

      String tmpS = new String(fileName, 0, fNameLen, "UTF-16LE");

      for (int a = 0; a < tmpS.length(); a++) {
        String str121 = Integer.toHexString(tmpS.charAt(a));
        if (str121.equals("0")) {
          break;
        }
        else {
          text += tmpS.charAt(a);
        }
      }

      if (entityType == TEXT || entityType == HYPERLINK) {
        angleRotated = EndianFormat.readFloat(fs);
        angleRotated = -angleRotated;
      }
      int X1 = (int) EndianFormat.readFloat(fs);
      int Y1 = (int) EndianFormat.readFloat(fs);
      int W = (int) EndianFormat.readFloat(fs);
      int H = (int) EndianFormat.readFloat(fs);

      orgRect.setBounds(X1, Y1, W, H);
      pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgRect));
      textBR.setBounds(CalculateBoundaries(angleRotated));
      textLocation = new Point(textBR.x, textBR.y);

      // The document is built from the fields just read and then laid out, keeping the bounds
      // computed from the stored orgRect.
      addTextToDocument(text, font, fontSize, style, textColor);

      updateIWText(textLocation, true);

      if (entityType == AUDIONOTE) {
        int size1 = 1024 * 1024;
        BufferedOutputStream bos = null;
        int fNameLen1 = 0;
        int test1 = fs.readByte();
        test1 = fs.readByte();

        // the marker checked here is the one read for the text header
        if (headerMark == (byte) 0xFE) {
          test1 = fs.readByte();
          test1 = fs.readByte();
          int temp = test1;
          if (temp == (byte) 0xFF) {
            test1 = fs.readByte();
            temp = fs.readByte();

            fNameLen1 = Integer.parseInt("" + Integer.toHexString(test1), 16) + Integer.parseInt("" + Integer.toHexString(temp), 16) + 0xFF;
          }
          else {
            String str121 = Integer.toHexString(test1);
            if ((str121.charAt(0) == 'F') && (str121.charAt(0) == 'f')) {
              str121 = Integer.toHexString(test1);
              fNameLen1 = Integer.parseInt("" + str121.substring(6, 8), 16);
            }
            else {
              fNameLen1 = Integer.parseInt("" + Integer.toHexString(test1), 16);
            }

          }
        }
        fNameLen1 = fNameLen1 * 2;

        String audioFileName = "";
        byte fName[] = new byte[fNameLen1];
        try {
          if (fs.read(fName, 0, fNameLen1) != fNameLen1) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }
        String tmpName = new String(fName, 0, fNameLen1, "UTF-16LE");

        for (int a = 0; a < tmpName.length(); a++) {
          String str121 = Integer.toHexString(tmpName.charAt(a));
          if (str121.equals("0")) {
            break;
          }
          else {
            audioFileName += tmpName.charAt(a);
          }
        }


        int fileLength = EndianFormat.readInt(fs);

        byte test_text[] = new byte[fileLength];
        try {
          if (fs.read(test_text, 0, fileLength) != fileLength) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }

        int noOfBytes = fileLength;
        String audioPath = audioFilePath(audioFileName);
        bos = new BufferedOutputStream(new FileOutputStream(audioPath), size1);

        if (noOfBytes > 0) {
          bos.write(test_text);
        }
        bos.flush();
        bos.close();

        AudioNoteFile = new QTFile(audioPath);
      }

      linkType = EndianFormat.readInt(fs);

      if (linkType == 401) {
        entityType = HYPERLINK;
      }
      else if (linkType == 402) {
        entityType = TEXT;
      }
      else if (linkType == 405) {
        entityType = AUDIONOTE;
      }


      if (entityType == HYPERLINK) {

        hyperlink = "";
        int temp = 520;

        byte test_text[] = new byte[temp];

        try {
          if (fs.read(test_text, 0, temp) != temp) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }
        String tmpLink = new String(test_text, 0, temp, "UTF-16LE");

        int tmpLinkLen = tmpLink.length();
        for (int a = 0; a < tmpLinkLen; a++) {
          if (tmpLink.charAt(a) == 0) {
            continue;
          }
          else {
            hyperlink += tmpLink.charAt(a);
          }
        }

      }
      else {

        linkData = "";
        int temp = 520;

        byte test_text[] = new byte[temp];
        int noofBytes = fs.read(test_text, 0, temp);
        try {
          if (noofBytes != temp) {
            throw new IOException();
          }
        }
        catch (IOException exc) {
          logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
        }

        String tmpLink = new String(test_text, 0, temp, "UTF-16LE");
        int tmpLinkLen = tmpLink.length();
        for (int a = 0; a < tmpLinkLen; a++) {
          if (tmpLink.charAt(a) == 0) {
            continue;
          }
          else {
            linkData += tmpLink.charAt(a);
          }
        }

      }

      linkPageName = "";

      byte pageBytes[] = new byte[52];
      try {
        if (fs.read(pageBytes, 0, 52) != 52) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("ReadV501FromFile(): GWB Bytes data not read correctly. The exception is: ", exc);
      }

      String tmpLinkPage = new String(pageBytes, 0, 52, "UTF-16LE");
      int tmpLinkPageLen = tmpLinkPage.length();
      for (int a = 0; a < tmpLinkPageLen; a++) {
        if (tmpLinkPage.charAt(a) == 0) {
          continue;
        }
        else {
          linkPageName += tmpLinkPage.charAt(a); }
      }
      logger.debug("ReadV501FromFile(): entityType = " + entityType + " ,fontSize = " + fontSize + " ,font = " + font);
    }
    catch (Exception e) {
      logger.error("ReadV501FromFile():  Exception is: ", e);
      return false;
    }
    return true;
  }

  /**
   * Reads versions 39 to 42, 352, 360 and 401 to 407. It starts with an int character count, an
   * int byte count and the text bytes; NULs within the first count are skipped. The font is a
   * 32-byte field before version 401 (except 360), or two length ints plus bytes from then on.
   * Size, italic, weight, colour and corners follow as in Read308. Versions from 402, and 360, add
   * a normalized double angle. Only 352 and 360 continue with an entity type and a hyperlink or
   * audio note.
   */
  private final boolean Read309(RandomAccessFile rf, int fileVersion) throws IOException {
    isErased = false;
    isSelected = false;
    int size_test = EndianFormat.readInt(rf);
    int len = EndianFormat.readInt(rf);
    text = "";
    byte test_text[] = new byte[len];
    try {
      if (rf.read(test_text, 0, len) != len) {
        throw new IOException();
      }
    }
    catch (IOException exc) {
      logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", exc);
    }
    for (int r = 0; r < size_test; r++) {
      if (test_text[r] != '\0') {
        text = text + (char) test_text[r];
      }
    }

    font = "";
    if ((fileVersion < 401) && (fileVersion != 360)) {
      size_test = 32;
      test_text = new byte[size_test];
      try {
        if (rf.read(test_text, 0, size_test) != size_test) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", exc);
      }
      for (int r = 0; r < size_test; r++) {
        if (test_text[r] != '\0') {
          font = font + (char) test_text[r];
        }
        else {
          break;
        }
      }
    }
    else {
      int len1 = EndianFormat.readInt(rf);
      size_test = EndianFormat.readInt(rf);
      test_text = new byte[size_test];
      try {
        if (rf.read(test_text, 0, size_test) != size_test) {
          throw new IOException();
        }
      }
      catch (IOException exc) {
        logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", exc);
      }
      for (int r = 0; r < len1; r++) {
        if (test_text[r] != '\0') {
          font = font + (char) test_text[r];
        }
        else {
          break;
        }
      }
    }
    fontSize = EndianFormat.readInt(rf);

    if (EndianFormat.readInt(rf) > 0) {
      style = Font.ITALIC;
      _isItalic = true;
    }
    else {
      style = Font.PLAIN;
      _isItalic = false;
    }

    int status = EndianFormat.readInt(rf);
    if (status == 700) {
      style += 1;
      _isBold = true;
    }
    else {
      _isBold = false;
    }
    // stored as BGR, converted to RGB
    int tempColor = EndianFormat.readInt(rf);
    textColor = ((tempColor << 16) & 0xFF0000) + (tempColor & 0xFF00) + ((tempColor >> 16) & 0xFF);

    int X1 = EndianFormat.readInt(rf);
    int Y1 = EndianFormat.readInt(rf);
    int X2 = EndianFormat.readInt(rf);
    int Y2 = EndianFormat.readInt(rf);

    double angle;
    if ((fileVersion < 402) && (fileVersion != 360)) {
      angle = 0.0;
    }
    else {
      angle = Utilities.normalize(EndianFormat.readDouble(rf));
    }

    width = 0;
    height = 0;
    if (X2 > X1) {
       width = X2 - X1;
    }
    else {
      width = X1 - X2; int tmpX = X1; X1 = X2; X2 = tmpX;
    }
    if (Y2 > Y1) {
       height = Y2 - Y1;
    }
    else {
      height = Y1 - Y2; int tmpY = Y1; Y1 = Y2; Y2 = tmpY;
    }
    angleRotated = angle;
    // Same 15-pixel inset as Read308.
    orgRect.setBounds(X1 + 15, Y1 + 15, X2 - X1 - 30, Y2 - Y1 - 30);
    pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgRect));

    textBR.setBounds(CalculateBoundaries(angleRotated));
    textLocation = new Point(textBR.x, textBR.y);

    addTextToDocument(text, font, fontSize, style, textColor);

    updateIWText(textLocation, true);

    if ((fileVersion == 352) || (fileVersion == 360)) {
      textLocation = new Point(textBR.x, textBR.y);
      entityType = EndianFormat.readInt(rf);

      if (entityType == HYPERLINK) {
        int numChars = EndianFormat.readInt(rf);
        int numBytes = EndianFormat.readInt(rf);
        hyperlink = "";
        if (numBytes > 0) {
          byte url[] = new byte[numBytes];
          try {
            if (rf.read(url, 0, numBytes) != numBytes) {
              throw new IOException();
            }
          }
          catch (IOException exc) {
            logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", exc);
          }
          for (int r = 0; r < numBytes; r++) {
            if ((char) url[r] != '\0') {
              hyperlink = hyperlink + (char) url[r];
            }
          }
        }
      }
      else if (entityType == AUDIONOTE) {
        // Audio notes in these versions are accepted only when Constants.MAC is set; otherwise the
        // read returns false partway through the record.
        if (!Constants.MAC) {
          return false;
        }
        else {
          entityMode = 128;
          int size = 1024 * 1024;
          BufferedOutputStream bos = null;

          int nchars = EndianFormat.readInt(rf);
          int audioNoteIndex = EndianFormat.readInt(rf);

          String tempName = "";
          if (audioNoteIndex > 0) {
            byte fileName[] = new byte[audioNoteIndex];
            try {
              if (rf.read(fileName, 0, audioNoteIndex) != audioNoteIndex) {
                throw new IOException();
              }
            }
            catch (IOException exc) {
              logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", exc);
            }
            // Only the first nchars bytes of the name buffer are used, and NULs among them are
            // dropped.
            for (int r = 0; r < nchars; r++) {
              if ((char) fileName[r] != '\0') {
                tempName = tempName + (char) fileName[r];
              }
            }

          }
          int DataSize = EndianFormat.readInt(rf);

          String audioPath = audioFilePath(tempName);
          bos = new BufferedOutputStream(new FileOutputStream(audioPath), size);
          byte[] tempData = new byte[DataSize];

          if (DataSize > 0) {
            try {
              if (rf.read(tempData, 0, DataSize) != DataSize) {
                throw new IOException();
              }
            }
            catch (IOException ex) {
              logger.error("Read309(): GWB Bytes data not read correctly. The exception is: ", ex);
            }
            bos.write(tempData);
          }

          bos.flush();
          bos.close();
          AudioNoteFile = new QTFile(audioPath);
        }
      }
    }
    else {
      textLocation = new Point(textBR.x, textBR.y);
    }
    _isUnderLine = false;
    logger.debug("Read309(): entityType = " + entityType + " ,fontSize = " + fontSize + " ,font = " + font);
    return true;
  }

  /**
   * Joins the audio folder and a stored file name, resolves both to canonical paths, and throws
   * IOException unless the file's path lies under the folder. Appending the separator to the base
   * means a sibling folder whose name merely starts with the same text, such as audio2 beside
   * audio, does not match.
   */
  private static String audioFilePath(String fileName) throws IOException {
    String path = audioDir + File.separator + fileName;
    String base = new File(audioDir + File.separator).getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    if (!new File(path).getCanonicalPath().startsWith(base)) {
      throw new IOException("Audio note file name is outside the audio folder: " + fileName);
    }
    return path;
  }

  /**
   * Dispatches by file version to the matching reader; a null file or an unlisted version returns
   * false without reading anything.
   */
  public boolean ReadFromFile(RandomAccessFile rf, int fVer) throws IOException {
    boolean tempState = false;

    if (rf == null) {
      return false;
    }

    logger.debug("ReadFromFile(): FVer = "+fVer);
    
    switch (fVer) {

      case 38 :
        tempState = Read308(rf);
        break;

      case 39 :
      case 40 :
      case 41 :
      case 42 :
      case 352 :
      case 360 :
      case 401 :
      case 402 :
      case 403 :
      case 407 :
        tempState = Read309(rf, fVer);
        break;

      case 501 :
      case 502 :
      case 503 :
         tempState = ReadV501FromFile(rf, fVer);
        break;

      
      case 504 :
      case 505 :
      case 506 :
      case 516 :
      case 601 :
      case 602 :
      case 603 :
      case 604 :
      case 605 :
      case 606 :
      case 607 :
      case 608 :
      case 609 :
        tempState = ReadV504FromFile(rf, fVer);
        break;

    }
    return tempState;
  }

  /**
   * Rewrites an RTF body produced by rtfKit before it is stored or re-read, joining lines without
   * their line breaks. Before each line containing END_OF_PARA it adds START_OF_PARA, the bullet
   * structure (when wantBullet is set and that paragraph's flag is true), alignment properties
   * from the layout lines, and a space unless the line starts with a control word. Errors are
   * printed and logged, and the text built so far is returned.
   */
  private String updateRTFByteArray(byte[] byteArray, boolean wantBullet) {
    try {

      rtfText = new StringBuffer();

      BufferedReader br = new BufferedReader(new StringReader(new String(byteArray)));
      String temp = br.readLine();
      int idx = 0;
      int idx1 = 0;
      boolean setSpace = false;
      int paraNo = 0;

      int len = 0;
      while (temp != null) {
        idx = temp.lastIndexOf(Constants.END_OF_PARA);
        if (idx != -1) {
          setSpace = false;

          rtfText.append(Constants.START_OF_PARA);
          char c = temp.charAt(0);

          // A line starting with a single backslash begins with a control word and gets no space;
          // one starting with an escaped backslash or any other character does.
          if (c == '\\') {
            c = temp.charAt(1);
            if (c == '\\') {
              setSpace = true;
            }
          }
          else {
            setSpace = true;
          }

          int alignmentPropety = Constants.WRAPPEDLINE_ALIGNMENT;

          if (wantBullet && ((Boolean) bulletList.get(paraNo)).booleanValue()) {
            rtfText.append(Constants.MICROSOFT_BULLET_STRUCTURE);
          }
          // idx1 carries across paragraphs: layout lines of WRAPPEDLINE_ALIGNMENT are consumed
          // until one of another type, which is consumed too. Type 1 adds the centre property and
          // type 2 the right property.
          len = rtfTextLineArray.size();
          while (alignmentPropety == Constants.WRAPPEDLINE_ALIGNMENT && idx1 < len) {
            alignmentPropety = ((IWRTFLine) rtfTextLineArray.get(idx1)).alignmentType;
            if (alignmentPropety == 1) {
              rtfText.append(Constants.CENTER_ALIGNMENT_PROPERTY);
            }
            else if (alignmentPropety == 2) {
              rtfText.append(Constants.RIGHT_ALIGNMENT_PROPERTY);
            }
            idx1++;
          }

          if (setSpace) {
            rtfText.append(" ");
          }
          paraNo++;
        }
        rtfText.append(temp);
        temp = br.readLine();
      }

    }
    catch (Exception e) {
      e.printStackTrace();
      logger.error("WriteToFile():  Exception is: ", e);
    }
    return rtfText.toString();
  }

  /**
   * Writes one record in the layout ReadV504FromFile reads for version 606 and later. It contains
   * a length placeholder, the lock and copier ints, the audio mode for audio notes, the RTF body
   * with bullets and alignment, the negated angle for text and hyperlinks, and orgRect. Then come
   * either the audio name and file bytes, or textBR and the link slot, followed by the page name.
   * On any exception the file pointer returns to the record start, a localized error dialog is
   * shown and false is returned.
   */
  public boolean WriteToFile(RandomAccessFile rf) {

    long fPtr = -1;
    long prevFPtr = fPtr;
    try {
      fPtr = rf.getFilePointer();
      prevFPtr = fPtr;
      EndianFormat.writeInt(rf, 0);

      // lock and copier flags are always written as off
      EndianFormat.writeInt(rf, 0);
      EndianFormat.writeInt(rf, 0);

      if (entityType == AUDIONOTE) {
        EndianFormat.writeInt(rf, entityMode);
      }


      ByteArrayOutputStream BOS = new ByteArrayOutputStream();
      rtfKit.write(BOS, styledDocument, 0, styledDocument.getLength());

      String S = updateRTFByteArray(BOS.toByteArray(), true);

      // The byte length is written before the bytes, so the reader can allocate the exact buffer.
      int l0 = S.getBytes().length;
      EndianFormat.writeInt(rf, l0);
      rf.write(S.getBytes());



      if (entityType == TEXT || entityType == HYPERLINK) {
        EndianFormat.writeFloat(rf, (float) (-angleRotated));
      }

      EndianFormat.writeFloat(rf, (float) orgRect.x);
      EndianFormat.writeFloat(rf, (float) orgRect.y);
      EndianFormat.writeFloat(rf, (float) orgRect.width);
      EndianFormat.writeFloat(rf, (float) orgRect.height);

      if (entityType == AUDIONOTE) {


        int size = 1024 * 1024;

        String fileName = AudioNoteFile.getName();

        rf.writeByte(0xFF);
        rf.writeByte(0xFE);
        rf.writeByte(0xFF);
        int nameLen = fileName.length();
        if (nameLen < 255) {
          rf.writeByte(nameLen);
        }
        else {
          rf.writeByte(0xFF);
			
	   int offset = Math.abs(nameLen - 255);
          if (offset > 0) {
            rf.writeByte(offset - 1);
            rf.writeByte(0x01);
          }
          else {
            rf.writeByte(0x00);
            rf.writeByte(0x00);
          }
        }
		
        // The name header counts characters, and each UTF-16LE character takes two bytes.
        int firstLen = nameLen * 2;

        byte[] textBytes = fileName.toString().getBytes("UTF-16LE");
		
        for (int b = 0; b < firstLen; b++) {
          rf.writeByte(textBytes[b]);
        }

        // The whole audio file is copied into memory in chunks of up to 1 MB before its size and
        // bytes are written.
        FileInputStream fis = new FileInputStream(AudioNoteFile.getAbsoluteFile());
        long fileSize = AudioNoteFile.getAbsoluteFile().length();
        byte[] temBytes = new byte[size];
        byte[] mainByte = new byte[(int) fileSize];
        int count = 0;
        int m = 0;
        while ((m = fis.read(temBytes, 0, size)) != -1) {
          for (int i = 0; i < m; i++) {
            mainByte[count] = temBytes[i];
            count += 1;
          }
        }

        fis.close();

        EndianFormat.writeInt(rf, (count));
        rf.write((mainByte));


        // Audio notes are stored with link type 404, followed by the placeholder link data and
        // page name.
        EndianFormat.writeInt(rf, 404);
        linkData = "FileName";

        int Temlen = 4200;
        byte[] tempByte = new byte[Temlen];
        byte[] textBytes2 = linkData.toString().getBytes("UTF-16LE");

        for (int b = 0; b < textBytes2.length; b++) {
          tempByte[b] = textBytes2[b];
        }
        for (int b = 0; b < Temlen; b++) {
          rf.writeByte(tempByte[b]);
        }
        linkPageName = "PageNameforGWBLink";
        Temlen = 52;
        tempByte = new byte[Temlen];
        textBytes2 = linkPageName.toString().getBytes("UTF-16LE");

        for (int b = 0; b < textBytes2.length; b++) {
          tempByte[b] = textBytes2[b];
        }
        for (int b = 0; b < Temlen; b++) {
          rf.writeByte(tempByte[b]);
        }
      }
      else {

		
        // Written for text and hyperlinks only; ReadV504FromFile reads these four floats and skips
        // them.
        EndianFormat.writeFloat(rf, textBR.x);
        EndianFormat.writeFloat(rf, textBR.y);
        EndianFormat.writeFloat(rf, textBR.width);
        EndianFormat.writeFloat(rf, textBR.height);		


        if (entityType == TEXT) {
          linkType = 402;

          EndianFormat.writeInt(rf, linkType);
          linkData = "FileName";

          int Temlen = 4200;
          byte[] tempByte = new byte[Temlen];

          byte[] textBytes2 = linkData.toString().getBytes("UTF-16LE");

          for (int b = 0; b < textBytes2.length; b++) {
            tempByte[b] = textBytes2[b];
          }
          for (int b = 0; b < Temlen; b++) {
            rf.writeByte(tempByte[b]);

          }

        }
        else if (entityType == HYPERLINK) {
          EndianFormat.writeInt(rf, 401);

          // The slot is zero-padded to 4200 bytes, the length the reader expects from version 606.
          // A hyperlink longer than 2100 characters does not fit, and the resulting exception
          // makes the write return false.
          int Temlen = 4200;
          byte[] tempByte = new byte[Temlen];
          byte[] textBytes2 = hyperlink.toString().getBytes("UTF-16LE");

          for (int b = 0; b < textBytes2.length; b++) {
            tempByte[b] = textBytes2[b];
          }
          for (int b = 0; b < Temlen; b++) {
            rf.writeByte(tempByte[b]);
          }
        }

        linkPageName = "PageNameforGWBLink";

        int Temlen = 52;
        byte[] tempByte = new byte[Temlen];
        byte[] textBytes2 = linkPageName.toString().getBytes("UTF-16LE");

        for (int b = 0; b < textBytes2.length; b++) {
          tempByte[b] = textBytes2[b];
        }
        for (int b = 0; b < Temlen; b++) {
          rf.writeByte(tempByte[b]);
        }
      }
      // go back and fill in the record length written as 0 at the start
      fPtr = rf.getFilePointer();
      // The stored length excludes the length int itself: a record starting at offset 1000 and
      // ending at 1500 stores 496.
      rf.seek(prevFPtr);

      EndianFormat.writeInt(rf, (int) (fPtr - (prevFPtr + 4)));
      rf.seek(fPtr);

    }

    catch (Exception e) {
      logger.error("WriteToFile():  Exception is: ", e);
      // Leaves the file pointer at the start of the failed record; the dialog flag is set only
      // while the modal message is open.
      try {
        rf.seek(prevFPtr);
        Constants.interwrite.isAnyModalDialogVisible = true;
        JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,
                                      res.getString("TextEntity"),
                                      res.getString("ExceptionWriting"),
                                      JOptionPane.ERROR_MESSAGE);
        Constants.interwrite.isAnyModalDialogVisible = false;

      }
      catch (Exception e1) {
        logger.error("WriteToFile():  Exception is: ", e1);
      }
      return false;
    }
    logger.debug("WriteToFile(): Done!");
    return true;
  }

  /**
   * Opens the link for hyperlinks or plays the recording for audio notes; plain text does nothing.
   */
  public final void DoAction() {
    if (entityType == HYPERLINK) {
      LaunchBrowser();
    }
    if (entityType == AUDIONOTE) {
      PlayAudioNote();
    }
  }

  /**
   * A new player window is created only when none exists or the previous one is no longer visible;
   * otherwise the open one is left as it is.
   */
  public final void PlayAudioNote() {
    if ((pm == null) || (!pm.isVisible())) {
      pm = new PlayMovie(AudioNoteFile, text);
      pm.show();
      pm.toFront();
    }
  }
  public final void LaunchBrowser() {
    if (!hyperlink.startsWith("http:") && !hyperlink.startsWith("https:")) {
      hyperlink = "http://" + hyperlink;
    }
    ApplicationLauncher.openBrowser(hyperlink);
  }

  public String getHyperLinkAddress() {
    return hyperlink;
  }

  public File getAudioNoteFile() {
    return AudioNoteFile;
  }
}
