package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryItem;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;

import quicktime.io.QTFile;

/**
 *  The IWBFileConverter converts the elements of an .iwb file's SVG document into Interwrite objects.
 *
 */
public class IWBFileConverter {
    IWImage iwImage = null;
    Element rootElement = null;
    Element parentElement = null;
    private String zipDir;
    private static final Logger logger = Logger.getLogger(IWBFileConverter.class);
    private static IWGroup iwg = null;
    private int translateX;
    private int translateY;
    private IWRTFLine currentLine;
    private ArrayList<IWRTFChar> rtfCharArray;
    private ArrayList<IWRTFLine> rtfLineArray;
    private IWRTFChar rtfChar;
    private boolean isTspanNormal;

    /**
     * The method builds a styled document from the given lines, applying the alignment of each line
     * and the font attributes of each character.
     * @param pDocumentLine is the list of <code>IWRTFLine</code> objects collected
     * while parsing the SVG xml file with JDOM.
     * @return DefaultStyledDocument object
     */
    private DefaultStyledDocument getDocumentWithText(ArrayList<IWRTFLine> pDocumentLine) {
        StyleContext sc = new StyleContext();
        Style defStyle = sc.addStyle(null, null);
        DefaultStyledDocument defDoc = new DefaultStyledDocument(sc);
        // Lines are walked from last to first because every line's characters are inserted from
        // offset 0, pushing the lines already inserted to the right. For lines "ab" then "cd",
        // "cd" goes in first and "ab" is then put before it, giving "abcd".
        for (int i = pDocumentLine.size() - 1; i >= 0; i--) {
            int startOffset = 0;
            IWRTFLine iwtl = new IWRTFLine(pDocumentLine.get(i));
            StyleConstants.setAlignment(defStyle, iwtl.alignmentType);

            defDoc.setParagraphAttributes(startOffset, iwtl.rtfCharArray.size() - 1, defStyle, false);
            startOffset += iwtl.rtfCharArray.size();
            for (int charIndex = 0; charIndex < iwtl.numOfChars; charIndex++) {
                IWRTFChar rtfc = iwtl.rtfCharArray.get(charIndex);
                StyleConstants.setFontFamily(defStyle, rtfc.fontName);
                StyleConstants.setFontSize(defStyle, rtfc.fontSize);
                StyleConstants.setForeground(defStyle, rtfc.fontColor);
                StyleConstants.setBold(defStyle, rtfc.isBold);
                StyleConstants.setItalic(defStyle, rtfc.isItalic);
                StyleConstants.setUnderline(defStyle, rtfc.isUnderLine);
                try {
                    defDoc.insertString(charIndex, rtfc.text + "", defStyle);
                    // defStyle is one shared style that is changed for every character, so each
                    // character's attributes are applied right after its insert, before the next
                    // character changes the style.
                    defDoc.setCharacterAttributes(charIndex, 1, defStyle, false);
                } catch (BadLocationException be) {
                    logger.error("getDocumentWithText():  Exception is: ", be);
                }

            }
        }
        return defDoc;
    }

    /**
     * Finds the iwb element among the root's children whose "ref" attribute points to the id of the given element.
     * @param pElement is the SVG element whose iwb element is searched.
     * @return the matching iwb element, or null when none is found
     */
    private Element getIWBElement(Element pElement) {
        List childrenList = rootElement.getChildren(pElement.getAttributeValue("ref"),
                Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        Element iwbElement = null;
        // The first child whose "ref" matches this element's id, ignoring case, wins.
        for (Element elemTmp : (List<Element>) childrenList) {
            String strRef = elemTmp.getAttributeValue("ref");
            if (strRef != null && strRef.equalsIgnoreCase(pElement.getAttributeValue("id"))) {
                iwbElement = elemTmp;
                break;
            }
        }
        return iwbElement;
    }

    /**
     * The method parses a tspan element of the SVG document through JDOM
     * and converts it into lines of styled characters.
     * @param pTspanElement is the tspan element in SVG document that will be converted.
     *
     */
    private void processTSPANElement(Element pTspanElement) {

        IWRTFChar newChar = new IWRTFChar();
        // Each tspan starts from the style of the last entry in rtfCharArray, so that list must
        // not be empty. Attributes missing on the tspan keep that style.
        newChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
        if (pTspanElement.getAttributeValue("fill") != null) {
            String fillValue = pTspanElement.getAttributeValue("fill");
            if (IWBUtils.getColorType(fillValue) == IWBUtils.COLORTYPE.NONE) {
                newChar.fontColor = new Color(IWBUtils.hexToInt("000000"));
            } else {
                newChar.fontColor = new Color(IWBUtils.getColor(fillValue));
            }

        }
        if (pTspanElement.getAttributeValue("font-family") != null) {
            newChar.fontName = pTspanElement.getAttributeValue("font-family");
        }
        if (pTspanElement.getAttributeValue("font-size") != null) {
            // The size is truncated toward zero, e.g. "12.7" gives 12. It is also written to the
            // shared rtfChar.
            newChar.fontSize = (int) Float.parseFloat(pTspanElement.getAttributeValue("font-size"));
            rtfChar.fontSize = newChar.fontSize;
        }
        if (pTspanElement.getAttributeValue("font-weight") != null) {
            String fontWeight = pTspanElement.getAttributeValue("font-weight");
            if (IWBUtils.isNumeric(fontWeight)) {
                // A numeric weight below 550 is normal and 550 or more is bold, so "500" is normal
                // and "600" is bold. Other words than "bold" leave the inherited value.
                if (Integer.parseInt(fontWeight) < 550) {
                    newChar.isBold = false;
                } else {
                    newChar.isBold = true;
                }

            } else if (fontWeight.equalsIgnoreCase("bold")) {
                newChar.isBold = true;
            }
        }
        if (pTspanElement.getAttributeValue("text-align") != null) {
            String alignMent = pTspanElement.getAttributeValue("text-align");
            if (alignMent.equalsIgnoreCase("start")) {
                currentLine.alignmentType = StyleConstants.ALIGN_LEFT;
            } else if (alignMent.equalsIgnoreCase("end")) {
                currentLine.alignmentType = StyleConstants.ALIGN_RIGHT;
            } else if (alignMent.equalsIgnoreCase("center")) {
                currentLine.alignmentType = StyleConstants.ALIGN_CENTER;
            } else if (alignMent.equalsIgnoreCase("justify")) {
                rtfLineArray.add(currentLine);
                currentLine = new IWRTFLine();
                currentLine.alignmentType = StyleConstants.ALIGN_JUSTIFIED;
            }
        }
        if (pTspanElement.getAttributeValue("font-style") != null) {
            if (pTspanElement.getAttributeValue("font-style").equalsIgnoreCase("italic")) {
                newChar.isItalic = true;
            }
        }
        if (pTspanElement.getAttributeValue("text-decoration") != null) {
            String underLine = pTspanElement.getAttributeValue("text-decoration");
            // "inherit" turns underline on as well. Any other value turns it off.
            if (underLine.equalsIgnoreCase("underline") || underLine.equalsIgnoreCase("inherit")) {
                newChar.isUnderLine = true;
            } else {
                newChar.isUnderLine = false;
            }
        }
        Element iwElement = getIWBElement(pTspanElement);
        // This is a field, so the nested tspan calls in the loop below reset it. The check after
        // the loop sees the value left by the last nested call.
        isTspanNormal = false;


        if (iwElement != null && iwElement.getAttributeValue("type") != null && (iwElement.getAttributeValue("type").equalsIgnoreCase("list") || iwElement.getAttributeValue("type").equalsIgnoreCase("normal"))) {

            //when tspan has an iwb element of list type and the current line has data then start a new line
            if (currentLine.rtfCharArray.size() > 0 && iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                IWRTFChar modChar = new IWRTFChar();
                modChar.copy(newChar);
                modChar.text = "\n";
                rtfLineArray.add(currentLine);
                currentLine = new IWRTFLine();
                currentLine.addNewChar(modChar);
            }
            isTspanNormal = true;
            if (iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                currentLine.hasBullet = true;
            }


        }


        if (pTspanElement.getText() != null && !pTspanElement.getText().equalsIgnoreCase("") && pTspanElement.getContent().size() == 1) {
            newChar.text = pTspanElement.getText();
            populateLine(currentLine, newChar);

        } else {

            List childTspanList = pTspanElement.getContent();
            for (int i = 0; i < childTspanList.size(); i++) {
                Object o = childTspanList.get(i);
                if (o instanceof Text) {
                    Text iwrTxt = (Text) o;
                    String strTmp = iwrTxt.getText().trim();

                    // Blank nodes are skipped. Otherwise the untrimmed text is kept, so spaces and
                    // line breaks around it stay.
                    if (strTmp.equalsIgnoreCase("") || strTmp.equalsIgnoreCase("\n")) {
                        //do nothing
                    } else {
                        IWRTFChar rtNewChar = new IWRTFChar();
                        rtNewChar.copy(newChar);
                        rtNewChar.text = iwrTxt.getText();
                        populateLine(currentLine, rtNewChar);
                    }
                }
                if (o instanceof Element) {
                    Element childElement = (Element) o;
                    if (childElement.getName().equalsIgnoreCase("tbreak")) {
                        IWRTFChar modChar = new IWRTFChar();
                        modChar.copy(newChar);
                        modChar.text = "\n";
                        rtfLineArray.add(currentLine);
                        // Called before currentLine is replaced, so any hasBullet it sets lands on
                        // the line just closed. The new line takes the returned value.
                        boolean listtype = isLineHavingBullet(childElement);
                        currentLine = new IWRTFLine();
                        currentLine.hasBullet = listtype;
                        currentLine.addNewChar(modChar);
                    } else if (childElement.getName().equalsIgnoreCase("tspan")) {
                        processTSPANElement(childElement);
                    } else if (childElement.getName().equalsIgnoreCase("a")) {
                        parentElement = childElement;
                        List hyperList = childElement.getContent();
                        for (Object obj : hyperList) {
                            if (obj instanceof Text) {
                                Text iwrTxt = (Text) obj;
                                String strTmp = iwrTxt.getText().trim();

                                if (strTmp.equalsIgnoreCase("") || strTmp.equalsIgnoreCase("\n")) {
                                    //do nothing
                                } else {
                                    IWRTFChar rtNewChar = new IWRTFChar();
                                    // Link text takes the last rtfCharArray style, not newChar, so
                                    // fill and font attributes on the enclosing tspan are not
                                    // applied to it. Elements nested in the link are skipped.
                                    rtNewChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                                    rtNewChar.text = iwrTxt.getText();
                                    populateLine(currentLine, rtNewChar);
                                }
                            }

                        }
                    }
                }
            }

            // if line has bullet and isTspanNormal and tspan is the last element then need to add an extra new line character
            if (currentLine.hasBullet || isTspanNormal) {
                boolean isNewLineToBeAdded = false;
                if (pTspanElement.getParentElement() != null && pTspanElement.getParentElement().getChildren().size() > 0) {
                    List tmpL = pTspanElement.getParentElement().getChildren();
                    if (((Element) tmpL.get(tmpL.size() - 1)).equals(pTspanElement)) {
                        Content tmpCon = pTspanElement.getParentElement().getContent(pTspanElement.getParentElement().getContentSize() - 1);
                        if ((tmpCon instanceof Text) && (!((Text) tmpCon).getText().trim().equalsIgnoreCase("\n") && !((Text) tmpCon).getText().trim().equalsIgnoreCase(""))) {
                            isNewLineToBeAdded = true;
                        }
                    }
                }
                if (isNewLineToBeAdded) {
                    IWRTFChar modChar = new IWRTFChar();
                    modChar.copy(newChar);
                    modChar.text = "\n";
                    rtfLineArray.add(currentLine);
                    currentLine = new IWRTFLine();
                    currentLine.addNewChar(modChar);
                }
            }
        }
    }

    /**
     * The method checks whether an iwb element refers to the given element, searching
     * the svg element and the root element of the document.
     * @param pHyperlinkElement is the SVG element whose reference has to be found.
     * @return boolean value which is true when a referring element is found else false
     */
    private boolean isValidHyperlink(Element pHyperlinkElement) {
        boolean returnVal = false;
        Element ElemTmp = null;
        Element metaElement = null;
        Element svgElement = rootElement.getChild("svg", Namespace.getNamespace("http://www.w3.org/2000/svg"));
        if (svgElement != null) {
            List childrenList = svgElement.getChildren(pHyperlinkElement.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
            for (Iterator i = childrenList.iterator(); i.hasNext();) {
                ElemTmp = (Element) i.next();
                String strRef = ElemTmp.getAttributeValue("ref");
                if (strRef != null) {
                    if (strRef.equalsIgnoreCase(pHyperlinkElement.getAttributeValue("id"))) {
                        metaElement = ElemTmp;
                        returnVal = true;
                        break;
                    }
                }
            }
        }
        // searching in root document for meta element
        List childrenList = rootElement.getChildren(pHyperlinkElement.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        for (Iterator i = childrenList.iterator(); i.hasNext();) {
            ElemTmp = (Element) i.next();
            String strRef = ElemTmp.getAttributeValue("ref");
            if (strRef != null) {
                if (strRef.equalsIgnoreCase(pHyperlinkElement.getAttributeValue("id"))) {
                    metaElement = ElemTmp;
                    returnVal = true;
                    break;
                }
            }
        }
        return returnVal;
    }

    /**
     * iwg is static, so every converter shares this group.
     */
    public static IWGroup getCurrentGroupObj() {
        return iwg;
    }

    /**
     * The method processes a video element from the SVG document contained in .iwb format.
     * A text object named after the media file is added and the media file is attached to it.
     * <p>swf video elements are ignored</p>
     * @param pVideoElement is the video element in the SVG document
     * @param isInsideGroup is true when the object is added to the current group
     */
    private void processVideo(Element pVideoElement, boolean isInsideGroup) {

        int left = 0, top = 0, width = 0, height = 0;
        String strVideo = pVideoElement.getAttributeValue("href", Namespace.getNamespace("http://www.w3.org/1999/xlink"));
        // The href must contain "/". The media id is the part before the first slash and the file
        // name the part after the last, so "abc/clip.mov" gives "abc" and "clip.mov".
        String mediaID = strVideo.substring(0, strVideo.indexOf("/"));
        String strfileName = strVideo.substring(strVideo.lastIndexOf("/") + 1, strVideo.length());
        String strExt = GalleryItem.getExtension(new File(strfileName));
        if (strExt.equalsIgnoreCase(".swf")) {
            return;
        }
        File mediaBaseDir = new File(zipDir + File.separator);
        File mediaFile = new File(zipDir + File.separator + mediaID + File.separator + strfileName);
        File audioBaseDir = new File(Constants.interwrite.getAudioDir() + File.separator);
        File extractedFile = new File(Constants.interwrite.getAudioDir() + File.separator + strfileName);
        // Both paths are resolved canonically, so a name with ".." segments that leaves its folder
        // is rejected before any file is copied.
        if (!isInsideDir(mediaBaseDir, mediaFile) || !isInsideDir(audioBaseDir, extractedFile)) {
            logger.error("processVideo(): media reference outside of its folder: " + strVideo);
            return;
        }

        IWText m = new IWText();
        // Only the position is shifted by the translation; the size is not. Decimals are
        // truncated. A missing attribute makes Float.parseFloat throw.
        left = (int) Float.parseFloat(pVideoElement.getAttributeValue("x")) + translateX;
        top = (int) Float.parseFloat(pVideoElement.getAttributeValue("y")) + translateY;
        width = (int) Float.parseFloat(pVideoElement.getAttributeValue("width"));
        height = (int) Float.parseFloat(pVideoElement.getAttributeValue("height"));
        // bounds on the output image
        m.orgRect.setBounds(new Rectangle(left, top, width, height));
        // text automatically rotates about its center
        m.pointOfRotation.setLocation(Utilities.getRectCenterPoint(m.orgRect));


        // bounding box for the text just rotated
        m.textBR.setBounds(m.CalculateBoundaries(m.angleRotated, m.orgRect));

        // final location on the output image
        m.textLocation.setLocation(new Point(m.textBR.x, m.textBR.y));

        // text object of type 202 for the media
        String mediaName = strVideo.substring(strVideo.lastIndexOf("/") + 1, strVideo.length());
        // The extension is removed, so "clip.mov" gives "clip".
        mediaName = mediaName.substring(mediaName.lastIndexOf("/") + 1, mediaName.lastIndexOf("."));
        iwImage.AddText(mediaName, "Arial", 24, 0, new Color(0, 0, 0).getRGB(),
                m.textBR, m.textLocation, 202, isInsideGroup);


        // This must follow AddText. The new text object is taken as the last entry of the group's
        // or the current image's text list.
        IWText text = null;
        if (isInsideGroup) {
            text = iwg._pText.get(iwg._pText.size() - 1);
        } else {
            text = Constants.interwrite.currentWindow.drawingSlate.currentImage._pText.get(Constants.interwrite.currentWindow.drawingSlate.currentImage._pText.size() - 1);
        }
        // The file is copied before the QTFile is created, so the note points at the extracted
        // copy.
        IWBUtils.copyFile(mediaFile, extractedFile);
        text.setAudioNoteFile(new QTFile(extractedFile));


    }

    private static boolean isInsideDir(File pBaseDir, File pFile) {
        try {
            String base = pBaseDir.getCanonicalPath();
            // The separator is appended so that "/a/media2/x" does not count as inside "/a/media".
            // A path that cannot be resolved counts as outside.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return pFile.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /*
    returns true when both chars have the same font name, font size, font color, bold, italic and underline
     */

    private boolean areSameInProperties(IWRTFChar pCharObj1, IWRTFChar pCharObj2) {
        boolean isDifferent = false;
        // The font name is compared ignoring case. The flag is true only when all six properties
        // match.
        if (pCharObj1.fontName.equalsIgnoreCase(pCharObj2.fontName) && pCharObj1.fontSize == pCharObj2.fontSize && pCharObj1.fontColor.equals(pCharObj2.fontColor) && pCharObj1.isBold == pCharObj2.isBold && pCharObj1.isItalic == pCharObj2.isItalic && pCharObj1.isUnderLine == pCharObj2.isUnderLine) {
            isDifferent = true;
        }
        return isDifferent;
    }

    private static String getValidChar(String p_str) {
        String str = p_str;
        String allowedChars[] = {new String("\u00e2\u20ac\u00a2"), new String("\u00c2\u00a5")};
        for (String allowedChar : allowedChars) {
            // Input equal to one of these strings, ignoring case, gives an empty string. Any other
            // input is returned unchanged.
            if (p_str.equalsIgnoreCase(allowedChar)) {
                str = "";
                break;
            }
        }
        return str;
    }

    private void updateBulletProperty(IWText textobject) {
        // One entry per line, in line order, goes into both lists. Only the text object's list is
        // cleared first.
        textobject.bulletList.clear();
        for (int j = 0; j < textobject.rtfTextLineArray.size(); j++) {
            IWRTFLine rtLnObj = textobject.rtfTextLineArray.get(j);
            textobject.bulletList.add(j, Boolean.valueOf(rtLnObj.hasBullet));
            Annotation.rtfTextboxJIF.bulletList.add(j, Boolean.valueOf(rtLnObj.hasBullet));
        }
    }

    /**
     * Walks up through enclosing tspans. "list" gives true, "normal" or no iwb element defers to
     * the parent tspan, and a top "normal" gives false. This also sets hasBullet on currentLine.
     */
    public boolean isLineHavingBullet(Element parentTspan) {
        boolean havingBullet = false;
        Element iwElement = getIWBElement(parentTspan);
        if (iwElement != null && iwElement.getAttributeValue("type") != null && (iwElement.getAttributeValue("type").equalsIgnoreCase("list") || iwElement.getAttributeValue("type").equalsIgnoreCase("normal"))) {
            if (iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                currentLine.hasBullet = true;
                havingBullet = true;
            } else if (parentTspan.getParentElement() != null && parentTspan.getParentElement().getName().equalsIgnoreCase("tspan")) {
                havingBullet = isLineHavingBullet(parentTspan.getParentElement());
            } else {
                currentLine.hasBullet = false;
            }
        } else if (parentTspan.getParentElement() != null && parentTspan.getParentElement().getName().equalsIgnoreCase("tspan")) {
            havingBullet = isLineHavingBullet(parentTspan.getParentElement());
        }

        return havingBullet;
    }

    // to check whether the parent tspan to tbreak having any text except \n
    public boolean isHavingTextContent(Element parentTspan) {
        // Any blank text or element seen before the first non-blank text leaves false. Empty
        // content gives true, and ["\n", "abc"] gives false.
        boolean isHavingText = true;
        List tspanContentList = parentTspan.getContent();
        for (Object o : tspanContentList) {
            if (o instanceof Text) {
                Text iwrTxt = (Text) o;
                String strTmp = iwrTxt.getText();
                if (strTmp.trim().equalsIgnoreCase("\n") || strTmp.trim().equalsIgnoreCase("")) {
                    isHavingText = false;
                } else {
                    break;
                }
            } else {
                isHavingText = false;
            }
        }
        return isHavingText;
    }

}
