/*
 * Holds one run of rich text with its font attributes, measured metrics and on-screen cell
 * rectangle. updateTextAttributes fills all of these from a Swing AttributeSet and measures the
 * text with the drawing slate's font metrics; copy makes a duplicate with its own rectangle, while
 * copyAttributes takes only style and metrics and keeps the receiver's text and cell bounds.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;

class IWRTFChar {

    public String           text;
    public Color            fontColor;
    public String           fontName;
    public int              fontSize;
    public Rectangle        cellBounds;
    public int              charAscent;
    public int              charDescent;
    public int              charHeight;
    public boolean          isBold;
    public boolean          isItalic;
    public boolean          isUnderLine;

    private static final Logger logger = Logger.getLogger(IWRTFChar.class);

    IWRTFChar() {
        text = "";
        isBold = false;
        isItalic = false;
        isUnderLine = false;
        fontColor = Color.BLACK;
        fontName = "";
        fontSize = 0;
        charAscent = 0;
        charDescent = 0;
        // Both metrics are zero here, so the height starts at zero.
        charHeight = charAscent + charDescent;
        cellBounds = new Rectangle();
    }

    IWRTFChar(IWRTFChar iwrtfc) {
        this.copy(iwrtfc);
    }

    public void copy(IWRTFChar iwrtfc) {
        this.text = iwrtfc.text;
        this.isBold = iwrtfc.isBold;
        this.isItalic = iwrtfc.isItalic;
        this.isUnderLine = iwrtfc.isUnderLine;
        this.fontColor = iwrtfc.fontColor;
        this.fontName = iwrtfc.fontName;
        this.fontSize = iwrtfc.fontSize;
        this.charAscent = iwrtfc.charAscent;
        this.charDescent = iwrtfc.charDescent;
        this.charHeight = this.charAscent + this.charDescent;
        // A new Rectangle keeps later edits to this cell apart from the source.
        this.cellBounds = new Rectangle(iwrtfc.cellBounds);
    }

    public void setText(String tmpStr) {
        text = tmpStr;
    }

    public void copyAttributes(IWRTFChar iwrtfc) {
        this.isBold = iwrtfc.isBold;
        this.isItalic = iwrtfc.isItalic;
        this.isUnderLine = iwrtfc.isUnderLine;
        this.fontColor = iwrtfc.fontColor;
        this.fontName = iwrtfc.fontName;
        this.fontSize = iwrtfc.fontSize;
        this.charAscent = iwrtfc.charAscent;
        this.charDescent = iwrtfc.charDescent;
        this.charHeight = this.charAscent + this.charDescent;
    }

    public void updateTextAttributes(Point sPoint, AttributeSet aSet, String tmpStr) {

        text = tmpStr;
        fontName = StyleConstants.getFontFamily(aSet);
        fontSize = StyleConstants.getFontSize(aSet);

        isBold = StyleConstants.isBold(aSet);
        isItalic = StyleConstants.isItalic(aSet);
        isUnderLine = StyleConstants.isUnderline(aSet);
        fontColor = StyleConstants.getForeground(aSet);

        // Bold gives style 1 and, only when not bold, italic gives 2; a bold italic run is
        // measured as bold alone.
        int fStyle = Font.PLAIN;
        if (isBold) {
            fStyle++;
        } else if (isItalic) {
            fStyle += 2;
        }

        Graphics2D g2 = (Graphics2D) Constants.DRAWINGSLATE.getGraphics();
        Font font1 = new Font(fontName,fStyle,fontSize);
        FontMetrics fMetrics = g2.getFontMetrics(font1);

        charAscent = fMetrics.getAscent();
        charDescent = fMetrics.getDescent();
        // Height comes from getHeight, which includes leading, whereas copy and copyAttributes
        // recompute it as ascent plus descent.
        charHeight = fMetrics.getHeight();

        cellBounds.x = sPoint.x;
        cellBounds.y = sPoint.y;


        // The cell size is the measured string bounds rounded to whole pixels, e.g. 12.6 wide
        // becomes 13.
        Rectangle2D.Float fStr = (Rectangle2D.Float) fMetrics.getStringBounds(text,g2);

        cellBounds.width = Math.round(fStr.width);
        cellBounds.height = Math.round(fStr.height);

        logger.debug("updateTextAttributes(): Done!");
    }

    public char[] getCharArray() {
        return (text.toCharArray());
    }
}
