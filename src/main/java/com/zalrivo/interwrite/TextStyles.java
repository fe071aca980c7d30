package com.zalrivo.interwrite;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import org.apache.log4j.Logger;

/**
 * This class used to have different Text Styles .The styles are Normal(Plain),Bold,Italic,Bold Italic and Underline.
 * This class is a utility class, which will stores and return the style and high light the text with the given text style.
 */
public class TextStyles {

    //To get Style of the text as Normal
    public static final int NORMAL = 0;

    //To get Style of the text as Bold
    public static final int BOLD = Font.BOLD;

    //To get Style of the text as italic
    public static final int ITALIC = Font.ITALIC;

    //To get Style of the text as underline
    public static final int UNDERLINE = 4;

    //To get Style of the text as Bold Italic
    public static final int BOLD_ITALIC = Font.BOLD | Font.ITALIC;

    //To get Style of the text as Bold with Underline
    public static final int BOLD_UNDERLINE = BOLD | UNDERLINE;

    //To get Style of the text as Italic with Underline
    public static final int ITALIC_UNDERLINE = ITALIC | UNDERLINE;

    //To get Style of the text as Bold Italic with Underline
    public static final int BOLD_ITALIC_UNDERLINE = BOLD_ITALIC | UNDERLINE;

    private static final Logger logger = Logger.getLogger(TextStyles.class);

    /**
     * This method used to get the Font Preview. This return String as HTML
     * (<code><html><body><font face='Arial'><strong>Hello</strong></font></body></html></code>)
     * @param text The preview text Say "ABC"
     * @param font The font whose family is used for the preview
     * @param style The Font Style say Bold
     * @return The Styled Text Say returns <code><html><body><font face='Arial'><strong>ABC</strong></font></body></html></code> in bold
     */
    public static String getFontPreviewText(String text, Font font, int style) {
        String previewText = "<html><body>";
        String fontType = font.getFamily();
        String fontFace = "<font face='" + fontType + "'>";

        previewText = previewText + fontFace;
        // Styles are bit sums of BOLD 1, ITALIC 2 and UNDERLINE 4, so BOLD_UNDERLINE is 5. Only
        // the exact listed values match; NORMAL and anything else fall to default and render as
        // plain text.
        switch (style) {
            case TextStyles.BOLD:
                previewText = previewText + "<strong>" + text + "</strong>";
                break;
            case TextStyles.ITALIC:
                previewText = previewText + "<em>" + text + "</em>";
                break;
            case TextStyles.UNDERLINE: {
                previewText = previewText + "<u>" + text + "</u>";
                break;
            }
            case TextStyles.BOLD_ITALIC:
                previewText = previewText + "<strong><em>" + text + "</em></strong>";
                break;
            case TextStyles.BOLD_UNDERLINE:
                previewText = previewText + "<strong><u>" + text + "</u></strong>";
                break;
            case TextStyles.ITALIC_UNDERLINE:
                previewText = previewText + "<em><u>" + text + "</u></em>";
                break;
            case TextStyles.BOLD_ITALIC_UNDERLINE:
                previewText = previewText + "<strong><em><u>" + text + "</u></em></strong>";
                break;
            default:
                previewText = previewText + text;
                break;
        }
        previewText = previewText + "</font></body></html>";
        logger.debug("getFontPreviewText(): Done!");
        return previewText;
    }

    /**
     * This method used to prepare the Attributed String
     * @param text The text Say "ABC"
     * @param fontStyle The style as above, say BOLD
     * @param fontName  The font Name said "Arial"
     * @param fontSize  The fontSize Say 30
     * @param fontFlags The base font style used to create the font
     * @return  The Attributed String. Say return Attributed String with ABC in Arial with Bold
     */
    public static AttributedString getAttributedString(String text,int fontStyle,String fontName,int fontSize,int fontFlags) {
        int beginIndex = 0;
        // deriveFont(int) replaces the style rather than adding to it. fontFlags therefore
        // survives only for UNDERLINE and unlisted styles; the bold and italic cases override it.
        Font drawFont = new Font(fontName, fontFlags, fontSize);
        AttributedString result = new AttributedString(text);
        switch (fontStyle) {
            case TextStyles.BOLD:
                drawFont = drawFont.deriveFont(Font.BOLD);
                break;
            case TextStyles.ITALIC:
                drawFont = drawFont.deriveFont(Font.ITALIC);
                break;
            case TextStyles.BOLD_ITALIC:
                drawFont = drawFont.deriveFont(Font.BOLD);
                // Bold gives style 1, and OR with ITALIC gives 3, which is bold italic.
                drawFont = drawFont.deriveFont(drawFont.getStyle() | Font.ITALIC);
                break;
            case TextStyles.UNDERLINE:
                // Font styles cannot express underline, so it is added as a text attribute over
                // the whole range from 0 to length. An empty text makes this range empty, which
                // AttributedString rejects with IllegalArgumentException.
                result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, beginIndex, text
                        .length());
                break;
            case TextStyles.BOLD_UNDERLINE:
                drawFont = drawFont.deriveFont(Font.BOLD);
                result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, beginIndex, text
                        .length());
                break;
            case TextStyles.ITALIC_UNDERLINE:
                drawFont = drawFont.deriveFont(Font.ITALIC);
                result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, beginIndex, text
                        .length());
                break;
            case TextStyles.BOLD_ITALIC_UNDERLINE:
                drawFont = drawFont.deriveFont(Font.BOLD);
                drawFont = drawFont.deriveFont(drawFont.getStyle() | Font.ITALIC);
                result.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, beginIndex, text
                        .length());
                break;
            default:
                break;
        }
        // Applied after the switch so the derived font covers the whole text. An empty text also
        // throws here.
        result.addAttribute(TextAttribute.FONT, drawFont);
        return result;
    }
}
