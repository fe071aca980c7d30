/*
 * Holds one character's font name, size, color and bold, italic and underline flags, defaulting to
 * an unnamed 8-point black plain font.
 */
package com.zalrivo.interwrite;

import java.awt.Color;

import org.apache.log4j.Logger;

class RTFCharAttributes
{
  
  public String fontName = "";
  public int fontSize = 8;
  public Color fontColor = Color.BLACK;
  public boolean isBold = false;
  public boolean isItalic = false;
  public boolean isUnderLine = false;
  
  private static final Logger logger = Logger.getLogger(RTFCharAttributes.class);
  
  public RTFCharAttributes()
  {
  }
  
  /**
   * Copies all six attributes from rtfChar; the Color reference is assigned, not duplicated.
   */
  public void setCharAttributes(IWRTFChar rtfChar)
  {
    fontName = rtfChar.fontName;
    fontSize = rtfChar.fontSize;
    fontColor = rtfChar.fontColor;
    isBold = rtfChar.isBold;
    isItalic = rtfChar.isItalic;
    isUnderLine = rtfChar.isUnderLine;
  }
}
