package com.zalrivo.interwrite;

import java.awt.Font;

import org.apache.log4j.Logger;

/**
 * This class stores tool properties. Each different type of tool keeps
 * separate properties that persist even if the user picks another tool.
 * For example the line tool may be a dotted red line and the user can set
 * that up and then go use a pen and still have the line tool properties
 * for next time.<P>
 *
 * Primary functionalities include:  Set tool properties, get tool properties and store them in a
 * Preferences instance so they are remembered.
 *
 * Most set methods for example, {@link #SetCurrentDashStyle} handle this
 * functionality by taking advantage of switch statements.
 *
 * Tool IDs handled: 2/135 pen, 12 eraser, 16 text, 18 multi-color pen,
 * 98 line, 99 highlighter, 103 spotlight, 107-118 shapes (square, rounded
 * square, rect, rounded rect, circle, ellipse, star, diamond, triangle,
 * right triangle, pentagon, hexagon), 120/121 highlighter rect/oval fill,
 * 122/136/141 handwriting text.
 */

public class ToolStructure {
	
    /** Variable declaration */
    public int multiColorPenColors[]; // Two colors for the multi-color pen
    private int currentHiliterStyle;
    /**
     * Every setter dereferences pref when the current tool has a matching case.
     * SetCurrentHighlighterStyle, SetCurrentMode, SetCurrentMCTransparency and
     * setMultiColorPenColors always do. A null pref therefore throws NullPointerException on those
     * calls, not at construction.
     */
    private Preferences pref;
    /**
     * The tool ID picks which preference keys the setters write. Change it with SetCurrentTool
     * before calling a setter, or the value is saved under the previous tool's keys.
     */
    public int currentTool;
    /**
     * For the text tools currentWidth doubles as the font point size. GetCurrentFont passes it
     * straight to Font, so a text size of 24 gives a 24-point font.
     */
    public int currentWidth, currentInnerWidth;
    /**
     * Each transparency is kept both as a value and as a separately stored index. Neither is
     * derived from the other here, so callers must set both.
     */
    public int currentTransparency, currentInnerTransparency, currentTransparencyIndex, currentInnerTransparencyIndex;
    public String currentFontName, currentEqFontName; //Font support, store current font properties
    public int currentStyle; //Store current pen style which encapsulates properties such as Bold, Italic, or both
    public int currentColor, currentInnerColor;  //Color for a properties (black, red...etc)
    public int currentLineEndStyle; //For properties that need line ends such as the pen and line tool
    public int currentDashStyle; //For properties that need dash such as the highlighter
    public int currentMode; // The pen mode
    
    //Default colors for the multi-color pen
    private static final int MULTICOLOR_BGCOLOR = 0xFF00AF00;
    /**
     * The constructors build the default pair as {MULTICOLOR_BGCOLOR, MULTICOLOR_FCOLOR}. Index 0
     * is the background color and index 1 the foreground color.
     */
    private static final int MULTICOLOR_FCOLOR = 0xFFFFFF00;

    /**
     * Pen Properties Manager Constructor with line end style
     *
     * @param currentTool				the current pen tool ID
     * @param currentColor			the current color ID
     * @param currentWidth			the current width ID
     * @param pref					user Preferences
     * @param currentTransparency	the transparency of the pen
     * @param currentDashStyle		the current line dash style
     * @param currentLineEndStyle	the current line end style
     * @param currentTransparencyIndex	the current transparency index
     */
    public ToolStructure(int currentTool,
                         int currentColor,
                         int currentWidth,
                         Preferences pref,
                         int currentTransparency,
                         int currentDashStyle,
                         int currentLineEndStyle,
                         int currentTransparencyIndex)
    {
	    // Constructors only fill fields and never write to pref. Fields not passed stay at Java
	    // defaults: 0 for ints, null for currentFontName and multiColorPenColors.
	    this.currentTool = currentTool;
	    this.currentWidth = currentWidth;
	    this.currentTransparency = currentTransparency;
	    this.currentColor = currentColor;
	    this.currentDashStyle = currentDashStyle;
	    this.currentLineEndStyle = currentLineEndStyle;
	    this.currentTransparencyIndex = currentTransparencyIndex;
	    this.pref = pref;
    }

    /**
     * Construct a ToolStructure object (pen property and status manager)
     * with preference instance
     */
    public ToolStructure(int currentTool,
                         int currentColor,
                         int currentWidth,
                         int currentHiliterStyle,
                         Preferences pref,			// Preferences instance
                         int currentTransparency,
                         int currentDashStyle)
    {
	    // currentHiliterStyle is set only here. SetCurrentHighlighterStyle stores into
	    // currentStyle instead.
	    this.currentTool = currentTool;
	    this.currentWidth = currentWidth;
	    this.currentTransparency = currentTransparency;
	    this.currentColor = currentColor;
	    this.currentDashStyle = currentDashStyle;
	    this.currentHiliterStyle = currentHiliterStyle;
	    this.pref = pref;
    }
    
    /**
     * Pen Properties Manager Constructor
     *
     * @param currentTool				the current pen tool ID
     * @param currentColor			the current color ID
     * @param currentWidth			the current width ID
     * @param pref					user Preferences
     */
    public ToolStructure(int currentTool, int currentColor, int currentWidth, Preferences pref)
    {
        // Outside InterWrite.mode the opacity starts at 255. When the mode is on,
        // currentTransparency keeps Java's default of 0 until a setter or another constructor
        // assigns it.
        if(!InterWrite.mode)
            this.currentTransparency = 255;
        
    	this.currentTool = currentTool;
      this.currentWidth = currentWidth;
    	this.currentColor = currentColor;
      this.pref = pref;
    }

    /**
     * Pen Properties Manager Constructor
     *
     * @param currentTool				the current pen tool ID
     * @param currentColor			the current color ID
     * @param currentWidth			the current width ID
     * @param currentStyle			the current pen style ID
     * @param pref					user Preferences
     * @param currentTransparency	the transparency of text/pen
     * @param currentDashStyle		the current line dash style
     * @param currentTransparencyIndex	the current transparency index
     */
    public ToolStructure (int currentTool,
                          int currentColor,
                          int currentWidth,
                          int currentStyle,
                          Preferences pref,
                          int currentTransparency,
                          int currentDashStyle,
                          int currentTransparencyIndex)
    {
        this.currentTool = currentTool;
        this.currentWidth = currentWidth;
        this.currentColor = currentColor;
        this.currentStyle = currentStyle;
        this.currentDashStyle = currentDashStyle;
        this.currentTransparency = currentTransparency;
        this.currentTransparencyIndex = currentTransparencyIndex;
        this.pref = pref;
    }

    
    /**
     * Pen Properties Manager Constructor with Inner and Outer separation
     *
     * @param currentTool			        the current pen tool ID
     * @param currentColor			    the current color ID
     * @param currentWidth			    the current width ID
     * @param currentStyle			    the current pen style ID
     * @param currentInnerColor         the current fill color ID
     * @param currentTransparency		the transparency of border
     * @param currentInnerTransparency	the transparency of fill 
     * 									in selected shape
     * @param pref					    user Preferences
     */
    public ToolStructure (int currentTool,
                          int currentColor,
                          int currentWidth,
                          int currentStyle,
                          int currentInnerColor,
                          int currentTransparency,
                          int currentInnerTransparency,
                          int currentDashStyle,
                          int currentTransparencyIndex,
                          int currentInnerTransparencyIndex,
                          Preferences pref)
    {
        this.currentTool = currentTool;
        this.currentWidth = currentWidth;
        this.currentColor = currentColor;
        this.currentStyle = currentStyle;
        
        this.currentInnerColor = currentInnerColor;
        this.currentTransparency = currentTransparency;
        this.currentInnerTransparency = currentInnerTransparency;
        
        this.currentDashStyle = currentDashStyle;
        this.currentTransparencyIndex = currentTransparencyIndex;
        this.currentInnerTransparencyIndex = currentInnerTransparencyIndex;
        this.pref = pref;
    }
    
    /**
     * Pen Properties Manager Constructor with font
     *
     * @param currentTool			the current pen tool ID
     * @param currentColor			the current color ID
     * @param currentWidth			the current width ID
     * @param currentStyle			the current pen style ID
     * @param currentFontName		the current font name
     * @param pref					user Preferences
     */
    public ToolStructure (int currentTool,
                          int currentColor,
                          int currentWidth,
                          int currentStyle,
                          String currentFontName,
                          Preferences pref)
    {
        this.currentTool = currentTool;
        this.currentWidth = currentWidth;
        this.currentColor = currentColor;
        this.currentStyle = currentStyle;
        this.currentFontName = currentFontName;
        this.pref = pref;
    }

    /**
     * Pen Properties Manager Constructor for multi color pen
     *
     * @param currentTool					the current pen tool ID
     * @param multiColorPenColors[]		the current color ID
     * @param currentWidth					the current width ID
     * @param pref							user Preferences
     */
    public ToolStructure (int currentTool,
                          int multiColorPenColors[], 	// Colors for MultiColor pen
                          int currentWidth,
                          Preferences pref)
    {
	    this.currentTool = currentTool;
         
	    // The caller's array is kept only if it has exactly two entries. Null, empty or any other
	    // length falls back to the two default colors. A kept array is held by reference, so later
	    // changes the caller makes to it show up here.
	    if (multiColorPenColors != null && multiColorPenColors.length == 2)
	        this.multiColorPenColors = multiColorPenColors;
	    else
	        this.multiColorPenColors = new int[]{MULTICOLOR_BGCOLOR, MULTICOLOR_FCOLOR};
	    
            this.currentWidth = currentWidth;
            this.pref = pref;
    }

    
    /**
     * Pen Properties Manager Constructor for multi color pen with 
     * transparency factor and border separation
     *
     * @param currentTool					the current pen tool ID
     * @param multiColorPenColors[] 		the current color ID
     * @param currentWidth					the current width ID
     * @param pref							user Preferences
     * @param currentStyle					the current pen style ID
     * @param currentInnerWidth				the current width ID for mcp fill
     * @param currentTransparency			the transparency of the mc pen
     *
     */
    public ToolStructure (int currentTool,
                          int multiColorPenColors[], 
                          int currentWidth,
                          Preferences pref,
                          int currentStyle,
                          int currentInnerWidth,
                          int currentInnerTransparency,
                          int currentTransparency,
                          int currentTransparencyIndex,
                          int currentInnerTransparencyIndex)
    {
	    this.currentTool = currentTool;
	    // The parameter list takes currentInnerTransparency before currentTransparency, the
	    // reverse of the field order. Callers must pass the fill value first.
	    this.currentTransparency=currentTransparency;
	    // Same two-entry rule as the four-argument multi-color constructor: any other input is
	    // replaced by the default background/foreground pair.
	    if (multiColorPenColors != null && multiColorPenColors.length == 2)
	        this.multiColorPenColors = multiColorPenColors;
	    else
	        this.multiColorPenColors = new int[]{MULTICOLOR_BGCOLOR, MULTICOLOR_FCOLOR};
            this.currentInnerWidth=currentInnerWidth;        
            this.currentWidth=currentWidth;        
            this.currentInnerTransparency=currentInnerTransparency;    
            this.currentStyle=currentStyle;        
            this.currentTransparencyIndex=currentTransparencyIndex;        
            this.currentInnerTransparencyIndex=currentInnerTransparencyIndex;        
            this.pref = pref;
    }

    /** 
     * Set the tool property to the specified property
     * @param pToolID
     */
    public final void SetCurrentTool (int pToolID)
    {
	    // Only the ID changes. The width, color and other fields keep their previous values and
	    // are not reloaded from the preferences for the new tool.
	    this.currentTool = pToolID;
    }
    
    /**
     * Set the current font name
     * @param pFontName string font name
     */
    public final void SetCurrentFontName (String pFontName)
    {
      // The font name is not persisted, and GetCurrentFont uses it as given, including null.
      this.currentFontName = pFontName;
    }
    
    public String getCurrentEqFontName() {
      return currentEqFontName;
    }

    public void setCurrentEqFontName(String currentEqFontName) {
      // The equation font name is held only in memory; no preference is written.
      this.currentEqFontName = currentEqFontName;
    }

    /** 
     * Set the pen style of text
     * @param pStyleID
     */
    public final void SetCurrentFontStyle (int pStyleID)
    {
      // Font style is stored only in the field. Nothing here writes it to the preferences.
      this.currentStyle = pStyleID;
    }
    
    /**
     * Set highlighter style
     * @param pStyleID the style property that needs to set
     */
    public final void SetCurrentHighlighterStyle (int pStyleID)
    {
	    // The highlighter style shares currentStyle with font and shape styles, so GetCurrentStyle
	    // and getMCPenStyle return it. It is persisted whatever currentTool is.
	    this.currentStyle = pStyleID;
	    pref.setHiliterStyle (pStyleID);
    }
    
    /**
     * Set pen mode property
     * @param pModeID the mode property that needs to set
     */
    public final void SetCurrentMode (int pModeID)
    {
	    this.currentMode = pModeID;
	    // The mode is persisted for every tool, with no switch on currentTool.
	    pref.setMode(currentMode);
    }
    
    /**
     * Set the pen property width to the specified width
     * @param pWidthID the width property that needs to set
     */
    public final void SetCurrentWidth (int pWidthID)
    {
            this.currentWidth = pWidthID;
            logger.debug("SetCurrentWidth(): currentWidth = " + currentWidth);
            logger.debug("SetCurrentWidth(): currentTool = " + currentTool);
	    // Tools without a case, such as 120, 121 and 99's fill variants, update the field but
	    // persist nothing. Tools 2 and 135 share the pen-1 width.
	    switch (currentTool)
	    {
    	        // For the text tool the width is saved as the text size.
    	        case 16:
    	            pref.setTextSize (currentWidth);
    	            break;

                case 18:
                    pref.setMultiColorPenWidth (currentWidth);
                    break;

                // Pen IDs 2 and 135 share one set of pen-1 preferences for width, transparency,
                // index, dash and line ends.
                case 2:
                case 135:
                    pref.setPen1Width (currentWidth);
                    break;

                case 99:
                    pref.setHiliterWidth (currentWidth);
                    break;
                // The three handwriting text tools share one stored text size.
                case 122:
                case 136:
                  case 141:
                    pref.setHWRTextSize(currentWidth);
                    break;

                case 107:
                    pref.setSquareWidth(currentWidth);
                    break;
                case 108:
                    pref.setRoundedSquareWidth(currentWidth);
                    break;
                case 109:
                    pref.setRectWidth(currentWidth);
                    break;
                case 110:
                    pref.setRoundedRectWidth(currentWidth);
                    break;
                case 112:
                    pref.setEllipseWidth(currentWidth);
                    break;
                case 111:
                    pref.setCircleWidth(currentWidth);
                    break;
                case 113:
                    pref.setStarWidth(currentWidth);
                    break;
                case 114:
                    pref.setDiamondWidth(currentWidth);
                    break;
                case 115:
                    pref.setTriWidth(currentWidth);
                    break;
                case 116:
                    pref.setRightTriWidth(currentWidth);
                    break;
                case 117:
                    pref.setPentaWidth(currentWidth);
                    break;
                case 118:
                    pref.setHexaWidth(currentWidth);
                    break;

                case 103:
                    pref.setSpotlightWidth(currentWidth);
                    break;
                case 98:
                    pref.setLineWidth(currentWidth);
                    break;
                // eraser
                case 12:
                    // The eraser width is persisted only while InterWrite.mode is true. Otherwise
                    // only the field changes.
                    if (InterWrite.mode)
                        pref.setEraserWidth(currentWidth);
                    break;

	    }
    }

    
    /**
     * Set the pen innerWidth property to the specified property
     * Need this since currentWidth is used to calculate the size of fonts
     * @param pInnerWidthID the inner width property that needs to set
     */
    public final void SetCurrentInnerWidth (int pInnerWidthID)
    {
            this.currentInnerWidth = pInnerWidthID;
            logger.debug("SetCurrentInnerWidth(): currentInnerWidth = " + currentInnerWidth);
	    // Only the multi-color pen persists an inner width. For other tools only the field
	    // changes.
	    switch (currentTool)
	    {
    	        // Used to Handle the innerWidth of a multicolor pen
                case 18:
                    pref.setMultiColorPenInnerWidth(currentInnerWidth);
                    break;                
	    }
    }
    
    public final void SetCurrentMCTransparency(int transparency)
    {
    	// This writes the outer field, and the value is persisted through the multi-color pen's
    	// outer transparency preference. That happens whatever currentTool is.
    	// GetCurrentMCTransparency reads currentTransparency, this same field.
    	this.currentTransparency = transparency;
        pref.setMultiColorPenTransparency(transparency);
    }

    /**
     * Set the pen property style (Bold and/or Italic) to the specified property
     * @param pStyleID the style property that needs to set
     */
    public final void SetCurrentStyle (int pStyleID)
    {
           this.currentStyle = pStyleID;
           logger.debug("SetCurrentStyle(): currentTool = " + currentTool);
           logger.debug("SetCurrentStyle(): currentStyle = " + currentStyle);
	   // Only the multi-color pen and the shapes 107-118 persist a style. Pen, text and
	   // highlighter style changes here update the field only.
	   switch (currentTool)
	    {
                case 18:
                    pref.setMultiColorPenStyle(currentStyle);
                    break;

                case 107:
                    pref.setSquareStyle(currentStyle);
                    break;
                case 108:
                    pref.setRoundedSquareStyle(currentStyle);
                    break;
                case 109:
                    pref.setRectStyle(currentStyle);
                    break;
                case 110:
                    pref.setRoundedRectStyle(currentStyle);
                    break;
                case 112:
                    pref.setEllipseStyle(currentStyle);
                    break;
                case 111:
                    pref.setCircleStyle(currentStyle);
                    break;
                case 113:
                    pref.setStarStyle(currentStyle);
                    break;
                case 114:
                    pref.setDiamondStyle(currentStyle);
                    break;
                case 115:
                    pref.setTriStyle(currentStyle);
                    break;
                case 116:
                    pref.setRightTriStyle(currentStyle);
                    break;
                case 117:
                    pref.setPentaStyle(currentStyle);
                    break;
                case 118:
                    pref.setHexaStyle(currentStyle);
                    break;
	   	}
    }

    /**
     * Set the pen property transparency to the specified property
     * Transparency decides how transparent over a border or text is
     *
     * @param pTID the transparency needs to set
     */
    public final void SetCurrentTransparency(int pTID)
    {
        this.currentTransparency = pTID;
        logger.debug("SetCurrentTransparency(): currentTool = " + currentTool);
        logger.debug("SetCurrentTransparency(): currentTransparency = " + currentTransparency);
    	// Text (16), handwriting text and the eraser have no case, so their transparency is kept
    	// in the field only.
    	switch (currentTool)
	    {

                case 2:
                case 135:
                    pref.setPen1Transparency (currentTransparency);
                    break;
                case 99:
                    pref.setHiliterPenTransparency (currentTransparency);
		    break;    
                case 120:
                    // The highlighter rectangle fill (120) has one opacity only. The value given
                    // as outer transparency is copied into currentInnerTransparency and saved as
                    // the inner-fill preference, so GetCurrentInnerTransparency returns it
                    // afterwards.
                    currentInnerTransparency = currentTransparency;
                    pref.setHiliterRectInnerTransparency(currentTransparency);
                    break;
                case 121:
                    pref.setHiliterOvalInnerTransparency(currentTransparency);
                    // Same mirroring for the highlighter oval fill (121). Here the preference is
                    // written before the field, which makes no difference because both take the
                    // same value.
                    currentInnerTransparency = currentTransparency;
                    break;
                case 18:
                    pref.setMultiColorPenTransparency(currentTransparency);
                    break;
                case 98:
                    pref.setLineTransparency(currentTransparency);
                    break;
                case 107:
                    pref.setSquareBorderTransperency(currentTransparency);
                    break;
                case 108:
                    pref.setRoundedSquareBorderTransperency(currentTransparency);
                    break;
                case 109:
                    pref.setRectBorderTransperency(currentTransparency);
                    break;
                case 110:
                    pref.setRoundedRectBorderTransperency(currentTransparency);
                    break;
                case 112:
                    pref.setEllipseBorderTransperency(currentTransparency);
                    break;
                case 111:
                    pref.setCircleBorderTransperency(currentTransparency);
                    break;
                case 113:
                    pref.setStarBorderTransperency(currentTransparency);
                    break;
                case 114:
                    pref.setDiamondBorderTransperency(currentTransparency);
                    break;
                case 115:
                    pref.setTriBorderTransperency(currentTransparency);
                    break;
                case 116:
                    pref.setRightTriBorderTransperency(currentTransparency);
                    break;
                case 117:
                    pref.setPentaBorderTransperency(currentTransparency);
                    break;
                case 118:
                    pref.setHexaBorderTransperency(currentTransparency);
                    break;
    	}
    }

    public final void SetCurrentTransparencyIndex(int pTindex)
    {
        this.currentTransparencyIndex = pTindex;
        logger.debug("SetCurrentTransparencyIndex(): currentTool = " + currentTool);
        logger.debug("SetCurrentTransparencyIndex(): currentTransparencyIndex = " + currentTransparencyIndex);
        // Persists the outer transparency index for the same tools that SetCurrentTransparency
        // handles.
        switch (currentTool)
        {

            case 2:
            case 135:
                pref.setPen1TransIndex (pTindex);
                break;
            case 99:
                pref.setHiliterTransIndex (pTindex);
                break;    
            // For 120 and 121 this writes the same preference keys as
            // SetCurrentInnerTransparencyIndex, so outer and inner index share one stored value
            // for these tools.
            case 120:
                pref.setHiliterRectInnerTransIndex(pTindex);
                break;
            case 121:
                pref.setHiliterOvalInnerTransIndex(pTindex);
                break;
            case 18:
                pref.setMcpTransIndex(pTindex);
                break;
            case 98:
                pref.setLineTransIndex(pTindex);
                break;
            case 107:
                pref.setSquareBorderTransIndex(pTindex);
                break;
            case 108:
                pref.setRoundedSquareBorderTransIndex(pTindex);
                break;
            case 109:
                pref.setRectBorderTransIndex(pTindex);
                break;
            case 110:
                pref.setRoundedRectBorderTransIndex(pTindex);
                break;
            case 112:
                pref.setEllipseBorderTransIndex(pTindex);
                break;
            case 111:
                pref.setCircleBorderTransIndex(pTindex);
                break;
            case 113:
                pref.setStarBorderTransIndex(pTindex);
                break;
            case 114:
                pref.setDiamondBorderTransIndex(pTindex);
                break;
            case 115:
                pref.setTriBorderTransIndex(pTindex);
                break;
            case 116:
                pref.setRightTriBorderTransIndex(pTindex);
                break;
            case 117:
                pref.setPentagonBorderTransIndex(pTindex);
                break;
            case 118:
                pref.setHexagonBorderTransIndex(pTindex);
                break;
        }
    }

    public final void SetCurrentInnerTransparencyIndex(int pTindex)
    {
        this.currentInnerTransparencyIndex = pTindex;
        logger.debug("SetCurrentInnerTransparencyIndex(): currentTool = " + currentTool);
        logger.debug("SetCurrentInnerTransparencyIndex(): currentInnerTransparencyIndex = " + currentInnerTransparencyIndex);
        // The fill index is persisted only for the multi-color pen, the highlighter fills and the
        // shapes. Other tools keep it in the field only.
        switch (currentTool)
        {

            case 18:
                pref.setMcpInnerTransIndex(pTindex);
                break;
            case 120:
                pref.setHiliterRectInnerTransIndex (pTindex);
                break;
            case 121:
                pref.setHiliterOvalInnerTransIndex(pTindex);
                break;
            case 107:
                pref.setSquareFillTransIndex(pTindex);
                break;
            case 108:
                pref.setRoundedSquareFillTransIndex(pTindex);
                break;
            case 109:
                pref.setRectFillTransIndex(pTindex);
                break;
            case 110:
                pref.setRoundedRectFillTransIndex(pTindex);
                break;
            case 112:
                pref.setEllipseFillTransIndex(pTindex);
                break;
            case 111:
                pref.setCircleFillTransIndex(pTindex);
                break;
            case 113:
                pref.setStarFillTransIndex(pTindex);
                break;
            case 114:
                pref.setDiamondFillTransIndex(pTindex);
                break;
            case 115:
                pref.setTriFillTransIndex(pTindex);
                break;
            case 116:
                pref.setRightTriFillTransIndex(pTindex);
                break;
            case 117:
                pref.setPentagonFillTransIndex(pTindex);
                break;
            case 118:
                pref.setHexagonFillTransIndex(pTindex);
                break;
        }
    }
    /**
     * Set the pen property dash style to the specified property
     * 	Dash style of highlighter is line
     * @param pDSID the dash style needs to set
     */
    public final void SetCurrentDashStyle (int pDSID)
    {
            this.currentDashStyle = pDSID;
            logger.debug("SetCurrentDashStyle(): currentTool = " + currentTool);
            logger.debug("SetCurrentDashStyle(): currentDashStyle = " + currentDashStyle);
	    // Dash style is persisted for shapes, line, highlighter and pen. Text and fill-only tools
	    // update the field only.
	    switch (currentTool)
	    {
        case 107:
          pref.setSquareDashStyle(currentDashStyle);
          break;
        case 108:
          pref.setRoundedSquareDashStyle(currentDashStyle);
          break;
        case 109:
          pref.setRectDashStyle(currentDashStyle);
          break;
        case 110:
          pref.setRoundedRectDashStyle(currentDashStyle);
          break;
        case 112:
          pref.setEllipseDashStyle(currentDashStyle);
          break;
        case 111:
          pref.setCircleDashStyle(currentDashStyle);
          break;
        case 113:
          pref.setStarDashStyle(currentDashStyle);
          break;
        case 114:
          pref.setDiamondDashStyle(currentDashStyle);
          break;
        case 115:
          pref.setTriDashStyle(currentDashStyle);
          break;
        case 116:
          pref.setRightTriDashStyle(currentDashStyle);
          break;
        case 117:
          pref.setPentagonDashStyle(currentDashStyle);
          break;
        case 118:
          pref.setHexagonDashStyle(currentDashStyle);
          break;
        case 98:
          pref.setLineDashStyle(currentDashStyle);
          break;
        case 99:
          pref.setHiliterPenDashStyle(currentDashStyle);
          break;
        case 2:
        case 135:
          pref.setPen1DashStyle(currentDashStyle);
          break;
	    }
    }
    
    /**
     * Set the pen property inner transparency. This property is the 
     * for the inner fill of the "shape" properties
     *
     * @param pTID the inner transparency needs to set
     */
    public final void SetCurrentInnerTransparency(int pTID)
    {
        this.currentInnerTransparency = pTID;
        logger.debug("SetCurrentInnerTransparency(): currentTool = " + currentTool);
        logger.debug("SetCurrentInnerTransparency(): currentInnerTransparency = " + currentInnerTransparency);
    	// Shapes, the multi-color pen and the highlighter fills persist the inner opacity. For
    	// other tools only the field changes.
    	switch (currentTool)
	    {
            case 18:
                pref.setMultiColorPenInnerTransparency (currentInnerTransparency);
                break;
            case 120:
                pref.setHiliterRectInnerTransparency (currentInnerTransparency);
		break;
            case 121:
                pref.setHiliterOvalInnerTransparency(currentInnerTransparency);
                break;
            case 107:
                pref.setSquareInnerTransperency(currentInnerTransparency);
                break;
            case 108:
                pref.setRoundedSquareInnerTransperency(currentInnerTransparency);
                break;
            case 109:
                pref.setRectInnerTransperency(currentInnerTransparency);
                break;
            case 110:
                pref.setRoundedRectInnerTransperency(currentInnerTransparency);
                break;
            case 112:
                pref.setEllipseInnerTransperency(currentInnerTransparency);
                break;
            case 111:
                pref.setCircleInnerTransperency(currentInnerTransparency);
                break;
            case 113:
                pref.setStarInnerTransperency(currentInnerTransparency);
                break;
            case 114:
                pref.setDiamondInnerTransperency(currentInnerTransparency);
                break;
            case 115:
                pref.setTriInnerTransperency(currentInnerTransparency);
                break;
            case 116:
                pref.setRightTriInnerTransperency(currentInnerTransparency);
                break;
            case 117:
                pref.setPentaInnerTransperency(currentInnerTransparency);
                break;
            case 118:
                pref.setHexaInnerTransperency(currentInnerTransparency);
                break;
	    }
    }
    
    /**
     * Set the pen property line end to the specified property
     * Line End style can be flat (blunt), square, or round
     * @param pLEID the line end style property that needs to set
     */
    public final void SetCurrentLineEnds (int pLEID)
    {
            this.currentLineEndStyle = pLEID;
            logger.debug("SetCurrentLineEnds(): currentTool = " + currentTool);
            logger.debug("SetCurrentLineEnds(): currentLineEndStyle = " + currentLineEndStyle);
	    // Only the pen (2, 135) and the line tool (98) have line ends to persist.
	    switch (currentTool)
	    {
    	        case 2:
                case 135:
	            pref.setPen1LineEndStyle (currentLineEndStyle);
	            break;
                case 98:
                    pref.setLineToolLineEndStyle (currentLineEndStyle);
                    break;
	    }
    }
    
    /**
     * Set the pen property color to the specified property
     *
     * @param pColorID the color needs to set
     */
    public final void SetCurrentColor (int pColorID)
    {
            this.currentColor = pColorID;
            logger.debug("SetCurrentColor(): currentTool = " + currentTool);
            logger.debug("SetCurrentColor(): currentColor = " + currentColor);
	    switch (currentTool)
	    {
    	        // Only tool 2 persists a pen color here. Tool 135 and the multi-color pen (18)
    	        // update the field only; the multi-color pen keeps its colors through
    	        // setMultiColorPenColors.
    	        case 2:
	            pref.setPen1Color (pColorID);
	            break;
	        case 99:
	            pref.setHiliterColor (pColorID);
	            break;
	        case 16:
    	            pref.setTextColor (pColorID);
    	            break;
                case 122: 
                case 136: 
                case 141: 
                  pref.setHWRTextColor(pColorID);
                  break;
                case 107:
                    pref.setSquareColor(pColorID);
                    break;
                case 108:
                    pref.setRoundedSquareColor(pColorID);
                    break;
                case 109:
                    pref.setRectColor(pColorID);
                    break;
                case 110:
                    pref.setRoundedRectColor(pColorID);
                    break;
                case 112:
                    pref.setEllipseColor(pColorID);
                    break;
                case 111:
                    pref.setCircleColor(pColorID);
                    break;
                case 113:
                    pref.setStarColor(pColorID);
                    break;
                case 114:
                    pref.setDiamondColor(pColorID);
                    break;
                case 115:
                    pref.setTriColor(pColorID);
                    break;
                case 116:
                    pref.setRightTriColor(pColorID);
                    break;
                case 117:
                    pref.setPentaColor(pColorID);
                    break;
                case 118:
                    pref.setHexaColor(pColorID);
                    break;
                case 98:
                    pref.setLineColor(pColorID);
                    break;
	    }
      // This flag is set on every call, including for tools that have no case above and persist
      // nothing.
      IWSelect.colorBoxCaseInMultipleSameEntitiesSelection = true;
    }

    /**
     * Set the pen property inner color to the specified property
     * 	This function is used for the fill of shapes
     * @param pColorID the inner color needs to set
     */
    public final void SetCurrentInnerColor (int pColorID)
    {
            this.currentInnerColor = pColorID;
            logger.debug("SetCurrentInnerColor(): currentTool = " + currentTool);
            logger.debug("SetCurrentInnerColor(): currentInnerColor = " + currentInnerColor);
	    // Inner color is persisted only for tools with a fill: the highlighter rectangle and oval,
	    // and the shapes.
	    switch (currentTool)
	    {
	        case 120:
	            pref.setHiliterRectInnerColor (pColorID);
	            break;
                case 121:
                    pref.setHiliterOvalInnerColor (pColorID);
                    break;
                case 107:
                    pref.setSquareInnerColor(pColorID);
                    break;
                case 108:
                    pref.setRoundedSquareInnerColor(pColorID);
                    break;
                case 109:
                    pref.setRectInnerColor(pColorID);
                    break;
                case 110:
                    pref.setRoundedRectInnerColor(pColorID);
                    break;
                case 112:
                    pref.setEllipseInnerColor(pColorID);
                    break;
                case 111:
                    pref.setCircleInnerColor(pColorID);
                    break;
                case 113:
                    pref.setStarInnerColor(pColorID);
                    break;
                case 114:
                    pref.setDiamondInnerColor(pColorID);
                    break;
                case 115:
                    pref.setTriInnerColor(pColorID);
                    break;
                case 116:
                    pref.setRightTriInnerColor(pColorID);
                    break;
                case 117:
                    pref.setPentaInnerColor(pColorID);
                    break;
                case 118:
                    pref.setHexaInnerColor(pColorID);
                    break;
	    }
    }

    /**
     * Set colors for MultiColorPen, multiColorPenColors[]
     * @param pColorID	a set of colors need to be set for the pen
     */
    public final void setMultiColorPenColors (int pColorID[])
    {
	    // Unlike the constructors, this keeps the array as given, with no two-entry fallback. It
	    // is stored and persisted even when null or of another length.
	    this.multiColorPenColors = pColorID;
	    pref.setMultiColorPenColors(multiColorPenColors);
    }
    
    /** 
     * Get the tool ID of the current tool property
     * @return currentTool property
     */
    public final int GetCurrentTool ()
    {return currentTool;}
    
    /**
     * Get the current width property
     * @return currentWidth property
     */
    public final int GetCurrentWidth ()
    {return currentWidth;}

    /**
     * Get the current inner width property
     * @return currentInnerWidth property
     */
    public final int GetCurrentInnerWidth ()
    {return currentInnerWidth;}
    
	/**
     * Get the current multi color pen inner width property
     * @return currentInnerWidth property
     */
    public final int GetCurrenMCInnerWidth ()
    {return currentInnerWidth;}
    
    public final int GetCurrentTransparency ()
    {return currentTransparency;}
    
    public final int GetCurrentInnerTransparency ()
    {return currentInnerTransparency;}
    
	/**
	 * Reads the outer transparency field, the same value as GetCurrentTransparency.
	 */
	public final int GetCurrentMCTransparency ()
	{return currentTransparency;}
	
    /**
     * Get the current font property
     * @return font property
     */
    public final Font GetCurrentFont ()
    {return new Font(currentFontName, currentStyle, currentWidth);}

    /**
     * Get the current font name property
     * @return font name property
     */
    public final String GetCurrentFontName ()
    {return currentFontName;}
    
    /**
     * Get the current color property
     * @return color property
     */
    public final int GetCurrentColor ()
    {return currentColor;}
    
    /**
     * Get the current inner color property
     * @return innerColor property
     */
    public final int GetCurrentInnerColor ()
    {return currentInnerColor;}

    /** 
     * Get current MultiColorPenColor property
     * @return MultiColorPenColor property
     */
    public final int[] getMultiColorPenColors()
    {return multiColorPenColors;}

    /** 
     * Get current style property
     * @return style property
     */
    public final int GetCurrentStyle ()
    {return currentStyle;}

    /** 
     * Get current dashStyle property
     * @return dash style property
     */
    public final int GetCurrentDashStyle()
    {return currentDashStyle;}
    
    /** 
     * Get current line end style property
     * @return line end property
     */
    public final int GetCurrentLineEndStyle()
    {return currentLineEndStyle;}
    
    /**
     * Get the current Multi Color Pen Style
     */
    public final int getMCPenStyle()
    {
    	// Same field as GetCurrentStyle. The multi-color pen has no separate style field.
    	return currentStyle;
    }

    /**
     * Get current mode property
     * @return mode property
     */
    public final int GetCurrentMode()
    {return currentMode;}
    
    //Class logger
    private static Logger logger = Logger.getLogger(ToolStructure.class);
}
