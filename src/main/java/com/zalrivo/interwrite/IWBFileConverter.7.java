package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryItem;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;

import quicktime.io.QTFile;

public class IWBFileConverter {

    /**
     * This must be set to a list before createTextElement meets a bulleted line.
     */
    public ArrayList<IWBAdditionalItemProps> gwbItems = null;
    public int pagesNo;
    public int entNo;
    public int tspanNo;
    public DisplayList dList;
    IWImage iwImage = null;

    private String entType = null;
    Element rootElement = null;
    Element parentElement = null;
    private String zipDir;
    private int tabCount;
    private int translateX;
    private int translateY;
    private IWRTFLine currentLine;
    private ArrayList<IWRTFChar> rtfCharArray;
    private ArrayList<IWRTFLine> rtfLineArray;
    private StringBuilder dataToSet;
    private IWRTFChar rtfChar;

    /**
     * This is static, so the flag is shared by every converter instance.
     */
    private static boolean moveToNextEntity = false;

    /**
     * To create a text item
     * @param t IWB Text object
     * @return a SVG textarea element which contains SVG tspan element.
     */
    public Element createTextElement(IWText t) {
        Element textEle = new Element("textarea", "svg", "http://www.w3.org/2000/svg");

        // The id is "page_entity", for example "3_7". Tspans extend it with the line counter, for
        // example "3_7_0".
        String value = String.format("%d_%d", pagesNo, entNo).toString();
        textEle.setAttribute("id", value);
        value = String.format("%d", t.orgRect.x);
        textEle.setAttribute("x", value);
        value = String.format("%d", t.orgRect.y);
        textEle.setAttribute("y", value);
        value = String.format("%d", t.orgRect.width);
        textEle.setAttribute("width", value);
        value = String.format("%d", t.orgRect.height);
        textEle.setAttribute("height", value);


        if (t.angleRotated != 0) {
            Point Center = Utilities.getRectCenterPoint(t.orgRect);
            // convert the rotation angle to degrees
            double ang = (6.28318530718 - t.angleRotated * (-1.0)) * 57.29577951307855;
            String transVal = "rotate(" + ang + "," + Center.x + "," + Center.y + ")";
            textEle.setAttribute("transform", transVal);
        }
        // create Tspan element for each line
        for (int i = 0; i < t.rtfTextLineArray.size(); i++) {
            IWRTFLine l = (IWRTFLine) t.rtfTextLineArray.get(i);
            // List
            if (l.hasBullet) {
                IWBAdditionalItemProps items = new IWBAdditionalItemProps();

                // This ref is built from the same counters as the id of the tspans written for
                // this line, so the list entry points at them.
                items.setRef(String.format("%d_%d_%d", pagesNo, entNo, tspanNo).toString());
                items.setElementType("TSPAN");
                items.setType("list");
                gwbItems.add(items);
            }
            if (l.rtfCharArray.size() > 0) {
                // get first RTF Char
                IWRTFChar rtfchar1 = (IWRTFChar) l.rtfCharArray.get(0);

                // store strings and merge Strings which have same properties and
                // create a tspan element using the merged values
                dataToSet = new StringBuilder();
                dataToSet.append(rtfchar1.text);

                int last = i;
                // rtfchar2 starts as a copy so that the call after the loop has a character even
                // when the line holds only one.
                IWRTFChar rtfchar2 = new IWRTFChar(rtfchar1);
                
                for (int j = 1; j < l.rtfCharArray.size(); j++) {
                    rtfchar2 = (IWRTFChar) l.rtfCharArray.get(j);
                    if (areSameInProperties(rtfchar2, rtfchar1)) {
                        dataToSet.append(rtfchar2.text);
                        rtfchar1 = rtfchar2;
                    } else {
                        // create a new tspan with existing tpspan values and 
                        // with new line properties
                        createTSAPNElement(l,rtfchar1, rtfchar2, textEle);
                        rtfchar1 = rtfchar2;
                    }
                }
                // create a new tspan with current properties and new line properties
                createTSAPNElement(l,rtfchar1, rtfchar2, textEle);
                // last is now the index of the next line. A tbreak is written only if that line
                // exists, is not a wrapped line and has no bullet.
                last++;
                // create a tbreak element
                if (last < t.rtfTextLineArray.size() &&
                        (((IWRTFLine) t.rtfTextLineArray.get(last)).alignmentType != Constants.WRAPPEDLINE_ALIGNMENT) &&
                        (!((IWRTFLine) t.rtfTextLineArray.get(last)).hasBullet)) {
                    Element tbreakElement = new Element("tbreak", "svg", "http://www.w3.org/2000/svg");
                    textEle.addContent(tbreakElement);
                }
                // tspanNo advances once per line that has characters, not once per tspan.
                tspanNo++;
            }
        }
        return textEle;
    }

    private void createTSAPNElement(IWRTFLine l, IWRTFChar rtfchar1, IWRTFChar rtfchar2, Element textEle) {
        // if there is "\n", then don't create a Tspan element
        // which contains new line character 
        if ((!dataToSet.toString().equalsIgnoreCase(" "))  && (!dataToSet.toString().equalsIgnoreCase("\n"))) {
            Element tspanEle = new Element("tspan", "svg", "http://www.w3.org/2000/svg");
            String value = String.format("%d_%d_%d", pagesNo, entNo, tspanNo).toString();
            tspanEle.setAttribute("id", value);
            value = IWBUtils.toRGBColorString(rtfchar1.fontColor.getRGB());
            tspanEle.setAttribute("fill", value);
            value = rtfchar1.fontName;
            tspanEle.setAttribute("font-family", value);
            value = String.format("%d", rtfchar1.fontSize);
            tspanEle.setAttribute("font-size", value);
            value = (rtfchar1.isItalic) ? "italic" : "normal";
            tspanEle.setAttribute("font-style", value);
            value = (rtfchar1.isUnderLine) ? "underline" : "";
            tspanEle.setAttribute("text-decoration", value);
            value = (rtfchar1.isBold) ? "bold" : "normal";
            tspanEle.setAttribute("font-weight", value);
            // These codes match the parser: 0 start, 1 center, 2 end. The wrapped-line code is
            // written as "justify", which processText does not read back.
            if (l.alignmentType == 1) {
                value = "center";
            } else if (l.alignmentType == 2) {
                value = "end";
            }else if (l.alignmentType == Constants.WRAPPEDLINE_ALIGNMENT) {
                value = "justify";
            } else {
                value = "start";
            }
            tspanEle.setAttribute("text-align", value);

            try {
                String strEncoding = null;
                strEncoding = new String(dataToSet.toString().getBytes("UTF-8"));
                tspanEle.setText(strEncoding);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            textEle.addContent(tspanEle);
            dataToSet = new StringBuilder();
            dataToSet.append(rtfchar2.text);
        }
    }

    /**
     * This method constructs Text item from SVG text element
     * Assume IWRTFChar objects properties are set accordingly
     * i.e. bold, italic, underline and fontColor
     * This require to define order in which bold, italic
     * and underline properties are specified. 
     * @param t  SVG text element
     * @param isErased  
     */
    private void processText(Element t, boolean isErased) {

        IWText text = new IWText();

        text.isErased = isErased;
        text.entityType = 16;
        int x1=0, x2=0, y1=0, y2=0;
        int preStyle = 0;

        // create a line array
        currentLine = new IWRTFLine();
        rtfLineArray = new ArrayList<IWRTFLine>();
        rtfCharArray = new ArrayList<IWRTFChar>();

        IWRTFLine rtfTextLine = new IWRTFLine();
        //create RTF character object
        rtfChar = new IWRTFChar();

        //set some default properties for character
        rtfChar.fontName = "Arial";
        rtfChar.fontSize = 11;//default fontSize

        tabCount = 0;
        Element styleElement = null;

        // The children are looked up by the element name held in the "ref" attribute, in the iwb
        // namespace. When several of them reference this element's id, the last one wins.
        List children = rootElement.getChildren(t.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        String styleType = null;
        for (Iterator it = children.iterator(); it.hasNext();) {
            Element currentEntity = (Element) it.next();
            styleType = currentEntity.getAttributeValue("ref");

            if (styleType != null) {
                if (styleType.equalsIgnoreCase(t.getAttributeValue("id"))) {
                    styleElement = (Element) currentEntity;
                }
            }
        }

        // Set some default properties for text or textarea item
        if (entType.equalsIgnoreCase("text") || entType.equalsIgnoreCase("textarea")) {
            // The translate offsets are added to x and y only. For a textarea, x2 and y2 then hold
            // the width and height, which Rectangle takes as its third and fourth arguments.
            x1 = (int) Float.parseFloat(t.getAttributeValue("x")) + translateX;
            y1 = (int) Float.parseFloat(t.getAttributeValue("y")) + translateY;
            x2 = x1 + 700;
            y2 = y1 + 30;
        }

        // get rectangle bounds for textarea item
        if (entType.equalsIgnoreCase("textarea")) {
            x1 = (int) Float.parseFloat(t.getAttributeValue("x")) + translateX;
            y1 = (int) Float.parseFloat(t.getAttributeValue("y")) + translateY;
            x2 = (int) Float.parseFloat(t.getAttributeValue("width"));
            y2 = (int) Float.parseFloat(t.getAttributeValue("height"));
        }

        // Set character style properties
        if (t.getAttributeValue("fill") != null) {
            String colorStr = t.getAttributeValue("fill");

            IWBUtils.COLORTYPE colorType = IWBUtils.getColorType(colorStr);
            if (colorType != IWBUtils.COLORTYPE.NONE) {
                rtfChar.fontColor = new Color(IWBUtils.getColor(colorStr));
            } else {
                rtfChar.fontColor = new Color(IWBUtils.hexToInt("000000"));
            }
        }
        if (t.getAttributeValue("font-family") != null) {
            rtfChar.fontName = t.getAttributeValue("font-family");
        }
        if (t.getAttributeValue("font-size") != null) {
            rtfChar.fontSize = (int) Float.parseFloat(t.getAttributeValue("font-size"));
        }
        if (t.getAttributeValue("font-weight") != null) {
            String weight = t.getAttributeValue("font-weight");
            if (IWBUtils.isNumeric(weight)) {
                // A numeric weight below 550 is not bold. For example, 500 is normal and 600 is
                // bold. A word other than "bold" leaves isBold unchanged.
                if (Integer.parseInt(weight) < 550) {
                    rtfChar.isBold = false;
                } else {
                    rtfChar.isBold = true;
                }
            } else {
                if (weight.equalsIgnoreCase("bold")) {
                    rtfChar.isBold = true;
                }
            }

            if (rtfChar.isBold) {
                // preStyle sets bit flags: bold adds 1, italic adds 2 and underline adds 4. Bold
                // italic therefore gives 3.
                preStyle++;
            }
        }
        
        if (t.getAttributeValue("text-align") != null) {
            String alignType = t.getAttributeValue("text-align");
            if (alignType.equalsIgnoreCase("start")) {
                currentLine.alignmentType = 0;
            } else if (alignType.equalsIgnoreCase("end")) {
                currentLine.alignmentType = 2;
            } else if (alignType.equalsIgnoreCase("center")) {
                currentLine.alignmentType = 1;
            }
        }

        if (t.getAttributeValue("font-style") != null) {
            if (t.getAttributeValue("font-style").equalsIgnoreCase("italic")) {
                rtfChar.isItalic = true;
                preStyle += 2;
            }
        }
        if (t.getAttributeValue("text-decoration") != null) {
            String decoration = t.getAttributeValue("text-decoration");
            if (decoration.equalsIgnoreCase("underline")) {
                rtfChar.isUnderLine = true;
                preStyle += 4;
            }
        }

        String rotation = t.getAttributeValue("transform");

        if (rotation != null && rotation != "" && rotation.length() > 0) {
            text.setRotation(IWBUtils.getRotationAngle(rotation));
        }


        // Order matters. The rotation centre is taken from orgRect, the rotated bounds come from
        // orgRect and the angle, and the location is the top-left of those bounds.
        text.orgRect.setBounds(new Rectangle(x1, y1, x2, y2));
        text.pointOfRotation.setLocation(Utilities.getRectCenterPoint(text.orgRect));
        text.textBR.setBounds(text.CalculateBoundaries(text.angleRotated, text.orgRect));
        text.textLocation.setLocation(new Point(text.textBR.x, text.textBR.y));

        // Each text run copies the last entry of rtfCharArray, so this style template must be
        // added before the content loop.
        rtfCharArray.add(rtfChar);
        //create RTF character object end



        List childElements = t.getChildren();
        List contentElements = t.getContent();
        parentElement = t.getParentElement();

        // create line arrays for the text
        // then create a text arrays for a text/textarea
        for (Object o : contentElements) {
            // get text elements and process it
            if (o instanceof Text) {
                Text txt = (Text) o;
                // The trimmed value only decides whether the run is skipped, so runs that are
                // empty or only whitespace are dropped. The untrimmed text is what gets stored.
                String textValue = txt.getText().trim();

                if (!textValue.equalsIgnoreCase("") && !textValue.equalsIgnoreCase("\n")) {
                    IWRTFChar currentRTFChar = new IWRTFChar();
                    currentRTFChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                    currentRTFChar.text = txt.getText();

                    // list  
                    Element ele = getIWBElement(t);
                    if (ele != null) {
                        if (ele.getAttributeValue("type") != null) {
                            if (ele.getAttributeValue("type").equalsIgnoreCase("list")) {
                                currentLine.hasBullet = true;
                            }
                        }
                    }
                    populateLine(currentLine, currentRTFChar);
                }
            } else if (o instanceof Element) {
                // create line array when it finds tspan element
                // split strings to sub string by tab or space and create line array
                Element tempElement = (Element) o;

                //TSPAN Type. Typical SVG 
                if (tempElement.getName().equalsIgnoreCase("tspan")) {

                    processTSPANElement(tempElement);

                } else if (tempElement.getName().equalsIgnoreCase("tbreak")) {//ADOBE TYPE
                    // A tbreak closes the current line. The next line starts with a copy of the
                    // last style entry whose text has "\n" appended.
                    IWRTFChar currentRTFChar1 = new IWRTFChar();
                    currentRTFChar1.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                    currentRTFChar1.text = currentRTFChar1.text + "\n";
                    rtfLineArray.add(currentLine);
                    currentLine = new IWRTFLine();
                    currentLine.addNewChar(currentRTFChar1);
                }  else if (tempElement.getName().equalsIgnoreCase("a")) {
                    // The anchor becomes parentElement, which is checked after the loop to attach
                    // an audio note or a hyperlink. Only the anchor's direct Text children are
                    // read.
                    parentElement = tempElement;
                    List cont = tempElement.getContent();

                    for (Object eo : cont) {
                        if (eo instanceof Text) {
                            Text txt = (Text) eo;
                            String textValue = txt.getText().trim();

                            if (!textValue.equalsIgnoreCase("") && !textValue.equalsIgnoreCase("\n")) {
                                IWRTFChar currentRTFChar = new IWRTFChar();
                                currentRTFChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                                currentRTFChar.text = txt.getText();
                                populateLine(currentLine, currentRTFChar);                               
                            }
                        }
                    }
                }
            }
        }
        // add the last line  to the line array
        rtfLineArray.add(currentLine);

        // calculate the maximum height and width of the text
        // if SVG don't have any child elements for TextArea i.e don't have any RTF char
        // the validate the text argument and set the location/cellBounds for the text
        if (childElements.size() == 0 || rtfCharArray.size() > 0) {

            Point member = new Point(0, 0);// create a member for iterate through lines
            int memCharWidth = 0;

            for (int i = 0; i < rtfLineArray.size(); i++) {
                IWRTFLine line = rtfLineArray.get(i);
                // A line with a single character gets an empty copy appended. This way the j>0
                // branch runs, and memCharWidth comes from this line rather than a previous one.
                if (line.numOfChars == 1) {
                    IWRTFChar lastchar = (IWRTFChar) line.rtfCharArray.get(0);
                    IWRTFChar dummycharacter = new IWRTFChar(lastchar);
                    dummycharacter.text = "";
                    line.addNewChar(dummycharacter);
                }
                for (int j = 0; j < line.numOfChars; j++) {
                    IWRTFChar rtfChar = (IWRTFChar) line.rtfCharArray.get(j);
                    int fontStyle = 0;
                    if (rtfChar.isBold) {
                        fontStyle++;
                    } else if (rtfChar.isItalic) {
                        fontStyle = fontStyle + 2;
                    }
                    Graphics2D g = (Graphics2D) Constants.DRAWINGSLATE.getGraphics();
                    int fontSize = rtfChar.fontSize;
                    Font font = new Font(rtfChar.fontName, fontStyle, fontSize);
                    FontMetrics fm = g.getFontMetrics(font);
                    rtfChar.charAscent = fm.getAscent();
                    rtfChar.charDescent = fm.getDescent();
                    rtfChar.charHeight = fm.getHeight();

                    if (j == 0) {
                        if (i == 0) {
                            // member is reset only for the first line. Later lines keep the y
                            // accumulated from earlier lines' maxCharHeight, and x is reset after
                            // each line.
                            member = new Point(0, 0);
                        }
                        rtfChar.cellBounds.x = member.x;
                        rtfChar.cellBounds.y = member.y;

                        Rectangle2D.Float bounds = (Rectangle2D.Float) fm.getStringBounds(rtfChar.text, g);
                        if (rtfChar.text.equalsIgnoreCase("\t")) {
                            tabCount++;
                        }
                        rtfChar.cellBounds.width = Math.round(bounds.width);
                        rtfChar.cellBounds.height = Math.round(bounds.height);

                        member.x = member.x + rtfChar.cellBounds.width;
                    } else {
                        rtfChar.cellBounds.x = member.x;
                        rtfChar.cellBounds.y = member.y;

                        Rectangle2D.Float bounds = (Rectangle2D.Float) fm.getStringBounds(rtfChar.text, g);
                        if (rtfChar.text.equalsIgnoreCase("\t")) {
                            tabCount++;
                        }
                        rtfChar.cellBounds.width = Math.round(bounds.width);
                        rtfChar.cellBounds.height = Math.round(bounds.height);
                        
                        member.x = member.x + rtfChar.cellBounds.width;
                        memCharWidth = rtfChar.cellBounds.width;
                    }
                }
                // The last character's width is counted a second time. Example: "ab" with widths 7
                // and 6 ends at member.x=13, so the line width is 13+6=19. After a dummy empty
                // character the addition is 0.
                line.cellBounds.width = member.x + memCharWidth;
                //update Width/Height/Ascent/Descent for line and member if the last character is "\n"
                line.calculateCellBounds();
                member.x = 0;
                member.y += line.maxCharHeight;
            }

            text.styledDocument = getDocumentWithText(rtfLineArray);

            // validate the text arrays and create/copy them to line arrays
            // store the line arrays and text arrays to member arrays of IWText object after validation
            tabCount = (tabCount == 0) ? 1 : tabCount;

            // important to call method in below order
            text = iwImage.AddText(text.styledDocument, rtfLineArray, new Point(text.textBR.x, text.textBR.y), 200, text);
            text.updateBulletProperty();
            updateBulletProperty(text);

            // The box is set back to the parsed bounds after AddText, so the validation textbox is
            // sized from the SVG values rather than from AddText's result.
            text.textBR.setBounds(x1, y1, x2, y2);
            // the text box is widened so that the validated lines are returned,
            // otherwise the document has no validated text
            int bs = 5;
            // The textbox is shared through Annotation. It is sized and loaded here, read back as
            // validated lines, and must be reset at the end, before the next text uses it.
            Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(text, x2+5+((tabCount-1)*bs), y2);
            
            ArrayList nlineArray = Annotation.rtfTextboxJIF.validateRTFTextDocument();

            // The validated lines replace the parsed lines, and the document is rebuilt from them
            // before the boundaries are recalculated.
            text.rtfTextLineArray.clear();
            text.copyRTFTextData(nlineArray);

            text.styledDocument = getDocumentWithText(nlineArray);
            text.CalculateBR();

            Annotation.rtfTextboxJIF.updateAlignmentANDBulletProperties(text);
            Annotation.rtfTextboxJIF.resetTextbox();
        }

        if (parentElement != null && parentElement.getName().equalsIgnoreCase("a")) {
            // Only anchors with fewer than two child elements are turned into links. Audio is
            // chosen only when not on Linux and the extension is a supported audio format;
            // otherwise the hyperlink must pass isValidHyperlink.
            if (parentElement.getChildren().size() < 2) {
                String refStr = parentElement.getAttributeValue("href", Namespace.getNamespace("http://www.w3.org/1999/xlink"));//"xlink:href"
                // get extension of file name to decide whether to accept audio link or web link
                String fileType = GalleryItem.getExtension(refStr);
                if (!Constants.LINUX && fileType != null && IWBUtils.isSupportedAudioFormat(fileType)) {
                    // set audio link
                    text.linkType =  404;
                    text.entityType = 202;
                    // The folder is the part before the first "/" and the file name is the part
                    // after the last "/". Example: "media/clip.mp3" gives folder "media" and name
                    // "clip.mp3", so the source is zipDir/media/clip.mp3. Any middle folders in a
                    // deeper path are dropped.
                    String audioFolder = refStr.substring(0, refStr.indexOf("/"));//get folder from svg path
                    String audioFileName = refStr.substring(refStr.lastIndexOf("/") + 1, refStr.length());
                    if (audioFileName != null) {
                        String audioDir = Constants.interwrite.getAudioDir();
                        File f = new File(audioDir + File.separator + audioFileName);
                        audioFileName = zipDir + File.separator + audioFolder + File.separator + audioFileName;
                        File srcFile = new File(audioFileName);
                        // Both the source inside the unpacked folder and the destination inside
                        // the audio folder must pass this check before anything is copied. If
                        // either fails, no file is copied and no audio note is attached, but
                        // linkType and entityType have already been set to the audio values.
                        if (isWithinDirectory(new File(zipDir), srcFile)
                                && isWithinDirectory(new File(audioDir), f)) {
                            // copy the source file to destination.
                            IWBUtils.copyFile(srcFile, f);
                            text.setAudioNoteFile(new QTFile(f));
                        }
                    }
                } else if (isValidHyperlink(parentElement)) {
                    text.linkType =  401;
                    text.entityType = 201;
                    text.setHyperlink(refStr);
                }
            }
        }
    }

    /**
     * Accepts file only if its canonical path lies strictly under dir's canonical path. Canonical
     * paths resolve ".." and symbolic links, so "zip/../../x" is judged by where it really points.
     * The separator is appended so that a sibling such as "/data/zip2" is not accepted for base
     * "/data/zip". The directory itself is not accepted, and any IOException gives false.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * The run is split into one IWRTFChar per char, each carrying the run's attributes. A
     * surrogate pair becomes two entries.
     */
    private void populateLine(IWRTFLine line, IWRTFChar currentRTFChar) {
        char[] chars = currentRTFChar.text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            IWRTFChar tempChar = new IWRTFChar();
            tempChar.copyAttributes(currentRTFChar);
            tempChar.text = "" + chars[i];
            line.addNewChar(tempChar);
        }
    }

    /**
     * Group presentation attributes are copied onto a child only where the child lacks them, so
     * the child's own value wins. The child elements are changed in place. Each child gets a fresh
     * DisplayList and sets entType before it is processed.
     */
    private void processContainer(Element gElement, boolean isErased) {

        String fill = gElement.getAttributeValue("fill");
        String stroke = gElement.getAttributeValue("stroke");
        String fillopacity = gElement.getAttributeValue("fill-opacity");
        String dasharry = gElement.getAttributeValue("stroke-dasharray");
        String linecap = gElement.getAttributeValue("stroke-linecap");
        String linejoin = gElement.getAttributeValue("stroke-linejoin");
        String strokeopacity = gElement.getAttributeValue("stroke-opacity");
        String strokewidth = gElement.getAttributeValue("stroke-width");
        String transform = gElement.getAttributeValue("transform");

        List list = gElement.getChildren();

        for (Iterator it = list.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            entType = child.getName();

            dList = new DisplayList();

            // update fill properties of child shape only if it's null
            if (child.getAttribute("fill") == null && fill != null) {
                child.setAttribute("fill", fill);
            }
            if (child.getAttribute("stroke") == null && stroke != null) {
                child.setAttribute("stroke", stroke);
            }
            if (child.getAttribute("fill-opacity") == null && fillopacity != null) {
                child.setAttribute("fill-opacity", fillopacity);
            }
            if (child.getAttribute("stroke-dasharray") == null && dasharry != null) {
                child.setAttribute("stroke-dasharray", dasharry);
            }
            if (child.getAttribute("stroke-linecap") == null && linecap != null) {
                child.setAttribute("stroke-linecap", linecap);
            }
            if (child.getAttribute("stroke-linejoin") == null && linejoin != null) {
                child.setAttribute("stroke-linejoin", linejoin);
            }
            if (child.getAttribute("stroke-opacity") == null && strokeopacity != null) {
                child.setAttribute("stroke-opacity", strokeopacity);
            }
            if (child.getAttribute("stroke-width") == null && strokewidth != null) {
                child.setAttribute("stroke-width", strokewidth);
            }
            if (child.getAttribute("transform") == null && transform != null) {
                child.setAttribute("transform", transform);
            }

            this.processEntity(entType, child);
        }
    }

    /**
     * Text and textarea children are parsed here directly. Any other child that declares
     * requiredExtensions is processed only if the extension is supported; otherwise it is skipped
     * and the shared flag is set.
     */
    private void processAnchor(Element gElement, boolean isErased) {
        List list = gElement.getChildren();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (child.getName().equalsIgnoreCase("text") || child.getName().equalsIgnoreCase("textarea")) {
                entType = child.getName();
                processText(child, isErased);
            } else {
                String ref = child.getAttributeValue("requiredExtensions");
                if (ref != null) {
                    if (ref == null || !IWBUtils.isSupportedExtension(ref)) {
                        // unsupported extension: skip this child
                        moveToNextEntity = true;
                        continue;
                    } else {
                        this.processElement(child, isErased);
                    }
                } else {
                    this.processElement(child, isErased);
                }
            }
        }
    }
}
