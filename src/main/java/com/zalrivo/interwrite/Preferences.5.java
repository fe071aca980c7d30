package com.zalrivo.interwrite;
import java.awt.event.ActionListener;
import javax.swing.JDialog;

/**
 * Preferences dialog. Holds the stored pen, highlighter, line, text and shape colours,
 * the border, fill and dash settings for shapes, and the custom width and transparency
 * lists. Each accessor reads or writes one value in the preferences file.
 */
public class Preferences
  extends JDialog
  implements ActionListener, AutoSave
{
  
  /**
   * Five stored pen colours, one per colour button. These statics are only the fallbacks handed to
   * prefFile when a key has no stored value. The accessors below never copy a stored value back
   * into them and never update them.
   */
  private static int FirstPen1Color;
  private static int SecondPen1Color;
  private static int ThirdPen1Color;
  private static int FourthPen1Color;
  private static int FifthPen1Color;
  
  private static int FirstHltrPenColor;
  private static int SecondHltrPenColor;
  private static int ThirdHltrPenColor;
  private static int FourthHltrPenColor;
  private static int FifthHltrPenColor;
  
  
  /**
   * There is no SecondLineColor. The second line button reads and writes the "SecondPen1Color"
   * key, so line colours keep fallbacks here only for the first, third, fourth and fifth buttons.
   */
  private static int FirstLineColor;
  private static int ThirdLineColor;
  private static int FourthLineColor;
  private static int FifthLineColor;
  
  
  private static int FirstTextColor;
  private static int SecondTextColor;
  private static int ThirdTextColor;
  private static int FourthTextColor;
  private static int FifthTextColor;
   
  /**
   * Shapes have four colour buttons, where pens, highlighters, lines and text have five.
   */
  private static int FirstShapeColor;
  private static int SecondShapeColor;
  private static int ThirdShapeColor;
  private static int FourthShapeColor;

  /**
   * Fallback for the calendar background colour, stored under its own key apart from the button
   * palettes.
   */
  private static int CalendarBkgdColor;

  // Shapes
  private static int rightTriDashStyle;
  /**
   * Dash style per shape, kept as a raw int. The right triangle's entry sits just above this one.
   */
  private static int roundedSquareDashStyle;
  private static int roundedRectDashStyle;
  private static int triDashStyle;
  private static int squareDashStyle;
  private static int rectDashStyle;
  private static int pentagonDashStyle;
  private static int hexagonDashStyle;
  private static int starDashStyle;
  private static int diamondDashStyle;
  private static int circleDashStyle;
  private static int ellipseDashStyle;
  
  /**
   * Border transparency index per shape. The right triangle has no border entry here, only a dash
   * style and a fill transparency.
   */
  private static int roundedSquareBorderTransIndex;
  private static int roundedRectBorderTransIndex;
  private static int triBorderTransIndex;
  private static int squareBorderTransIndex;
  private static int rectBorderTransIndex;
  private static int pentagonBorderTransIndex;
  private static int hexagonBorderTransIndex;
  private static int starBorderTransIndex;
  private static int diamondBorderTransIndex;
  private static int circleBorderTransIndex;
  private static int ellipseBorderTransIndex;
  
  /**
   * Fill transparency index per shape, covering all twelve shapes including the right triangle.
   */
  private static int rightTriFillTransIndex;
  private static int roundedSquareFillTransIndex;
  private static int roundedRectFillTransIndex;
  private static int triFillTransIndex;
  private static int squareFillTransIndex;
  private static int rectFillTransIndex;
  private static int pentagonFillTransIndex;
  private static int hexagonFillTransIndex;
  private static int starFillTransIndex;
  private static int diamondFillTransIndex;
  private static int circleFillTransIndex;
  private static int ellipseFillTransIndex;

        
/**
 * Fallbacks for the custom width lists, passed as the default string when the matching key is
 * absent from the preferences file.
 */
private static String pen1CustomWidths;
private static String lineCustomWidths;
private static String hiliterCustomWidths;
private static String shapesCustomWidths;
private static String mcpCustomWidths;
private static String mcpInnerCustomWidths;


/**
 * Fallbacks for the custom transparency lists. Shapes and mcp each have an inner list besides the
 * outer one, while for widths only mcp has an inner list.
 */
private static String pen1CustomTransparencies;
private static String lineCustomTransparencies;
private static String hiliterCustomTransparencies;
private static String shapesCustomTransparencies;
private static String shapesInnerCustomTransparencies;
private static String mcpCustomTransparencies;
private static String mcpInnerCustomTransparencies;

  /**
   * Backing store for every accessor in this class. It must be assigned before any getter or
   * setter runs, since each one dereferences it without a check. The fallbacks are static, so all
   * instances share them while each instance reads through its own prefFile.
   */
  private PreferencesFile prefFile;
  
  // Shapes
  public final int getRoundedSquareBorderTransIndex() {
	   // Each scalar key string equals the name of its fallback field. Changing a key makes values
	   // saved under the old key unreachable, and the getter then returns the static fallback.
	   return prefFile.getInt("roundedSquareBorderTransIndex", roundedSquareBorderTransIndex);
	 }
	  public final void setRoundedSquareBorderTransIndex(int transIndex) {
	    // The value goes to the file without a range check, and the static fallback is left as it
	    // was. The new value is seen only through the next prefFile read.
	    prefFile.putInt("roundedSquareBorderTransIndex", transIndex);
	 }
  public final int getRoundedRectBorderTransIndex() {
	   return prefFile.getInt("roundedRectBorderTransIndex", roundedRectBorderTransIndex);
	 }
	  public final void setRoundedRectBorderTransIndex(int transIndex) {
	    prefFile.putInt("roundedRectBorderTransIndex", transIndex);
	 }
  public final int getTriBorderTransIndex() {
	   return prefFile.getInt("triBorderTransIndex", triBorderTransIndex);
	 }
	  public final void setTriBorderTransIndex(int transIndex) {
	    prefFile.putInt("triBorderTransIndex", transIndex);
	 }
  public final int getSquareBorderTransIndex() {
	   return prefFile.getInt("squareBorderTransIndex", squareBorderTransIndex);
	 }
	  public final void setSquareBorderTransIndex(int transIndex) {
	    prefFile.putInt("squareBorderTransIndex", transIndex);
	 }
  public final int getRectBorderTransIndex() {
	   return prefFile.getInt("rectBorderTransIndex", rectBorderTransIndex);
	 }
	  public final void setRectBorderTransIndex(int transIndex) {
	    prefFile.putInt("rectBorderTransIndex", transIndex);
	 }
	  public final int getPentagonBorderTransIndex() {
		   return prefFile.getInt("pentagonBorderTransIndex", pentagonBorderTransIndex);
		 }
	  public final void setPentagonBorderTransIndex(int transIndex) {
		    prefFile.putInt("pentagonBorderTransIndex", transIndex);
		 }
	  
	  public final int getHexagonBorderTransIndex() {
		   return prefFile.getInt("hexagonBorderTransIndex", hexagonBorderTransIndex);
		 }
	  public final void setHexagonBorderTransIndex(int transIndex) {
		    prefFile.putInt("hexagonBorderTransIndex", transIndex);
		 }
	  
	  public final int getStarBorderTransIndex() {
		   return prefFile.getInt("starBorderTransIndex", starBorderTransIndex);
		 }
	  public final void setStarBorderTransIndex(int transIndex) {
		    prefFile.putInt("starBorderTransIndex", transIndex);
		 }
	  
	  public final int getDiamondBorderTransIndex() {
		   return prefFile.getInt("diamondBorderTransIndex", diamondBorderTransIndex);
		 }
	  public final void setDiamondBorderTransIndex(int transIndex) {
		    prefFile.putInt("diamondBorderTransIndex", transIndex);
		 }
	  
	  public final int getCircleBorderTransIndex() {
		   return prefFile.getInt("circleBorderTransIndex", circleBorderTransIndex);
		 }
	  public final void setCircleBorderTransIndex(int transIndex) {
		    prefFile.putInt("circleBorderTransIndex", transIndex);
		 }
 
	  public final int getEllipseBorderTransIndex() {
		   return prefFile.getInt("ellipseBorderTransIndex", ellipseBorderTransIndex);
		 }
	  public final void setEllipseBorderTransIndex(int transIndex) {
		    prefFile.putInt("ellipseBorderTransIndex", transIndex);
		 }
	  
	  
	  /**
	   * Fill getters follow the border pattern: the key names the shape, and the fallback is the
	   * field of the same name.
	   */
	  public final int getRightTriFillTransIndex() {
		   return prefFile.getInt("rightTriFillTransIndex", rightTriFillTransIndex);
		 }
	  public final void setRightTriFillTransIndex(int transIndex) {
		    prefFile.putInt("rightTriFillTransIndex", transIndex);
		 }
	 
	  
	  public final int getRoundedSquareFillTransIndex() {
		   return prefFile.getInt("roundedSquareFillTransIndex", roundedSquareFillTransIndex);
		 }
	  public final void setRoundedSquareFillTransIndex(int transIndex) {
		    prefFile.putInt("roundedSquareFillTransIndex", transIndex);
		 }
	  public final int getRoundedRectFillTransIndex() {
		   return prefFile.getInt("roundedRectFillTransIndex", roundedRectFillTransIndex);
		 }
		  public final void setRoundedRectFillTransIndex(int transIndex) {
		    prefFile.putInt("roundedRectFillTransIndex", transIndex);
		 }
	  public final int getTriFillTransIndex() {
		   return prefFile.getInt("triFillTransIndex", triFillTransIndex);
		 }
		  public final void setTriFillTransIndex(int transIndex) {
		    prefFile.putInt("triFillTransIndex", transIndex);
		 }
	  public final int getSquareFillTransIndex() {
		   return prefFile.getInt("squareFillTransIndex", squareFillTransIndex);
		 }
		  public final void setSquareFillTransIndex(int transIndex) {
		    prefFile.putInt("squareFillTransIndex", transIndex);
		 }
	  public final int getRectFillTransIndex() {
		   return prefFile.getInt("rectFillTransIndex", rectFillTransIndex);
		 }
		  public final void setRectFillTransIndex(int transIndex) {
		    prefFile.putInt("rectFillTransIndex", transIndex);
		 }
		  public final int getPentagonFillTransIndex() {
			   return prefFile.getInt("pentagonFillTransIndex", pentagonFillTransIndex);
			 }
		  public final void setPentagonFillTransIndex(int transIndex) {
			    prefFile.putInt("pentagonFillTransIndex", transIndex);
			 }
		  
		  public final int getHexagonFillTransIndex() {
			   return prefFile.getInt("hexagonFillTransIndex", hexagonFillTransIndex);
			 }
		  public final void setHexagonFillTransIndex(int transIndex) {
			    prefFile.putInt("hexagonFillTransIndex", transIndex);
			 }
		  
		  public final int getStarFillTransIndex() {
			   return prefFile.getInt("starFillTransIndex", starFillTransIndex);
			 }
		  public final void setStarFillTransIndex(int transIndex) {
			    prefFile.putInt("starFillTransIndex", transIndex);
			 }
		  
		  public final int getDiamondFillTransIndex() {
			   return prefFile.getInt("diamondFillTransIndex", diamondFillTransIndex);
			 }
		  public final void setDiamondFillTransIndex(int transIndex) {
			    prefFile.putInt("diamondFillTransIndex", transIndex);
			 }
		  
		  public final int getCircleFillTransIndex() {
			   return prefFile.getInt("circleFillTransIndex", circleFillTransIndex);
			 }
		  public final void setCircleFillTransIndex(int transIndex) {
			    prefFile.putInt("circleFillTransIndex", transIndex);
			 }
	  public final int getEllipseFillTransIndex() {
		   return prefFile.getInt("ellipseFillTransIndex", ellipseFillTransIndex);
		 }
		  public final void setEllipseFillTransIndex(int transIndex) {
		    prefFile.putInt("ellipseFillTransIndex", transIndex);
		 }
	  
	  
	  
	/**
	 * Dash styles are plain ints stored and returned unchanged. This class gives them no range.
	 */
	public final int getRightTriDashStyle() {
	  return prefFile.getInt("rightTriDashStyle", rightTriDashStyle);
	}

  public final void setRightTriDashStyle(int dashStyle) {
    prefFile.putInt("rightTriDashStyle", dashStyle);
  }
  
  public final int getRoundedSquareDashStyle() {
	  return prefFile.getInt("roundedSquareDashStyle", roundedSquareDashStyle);
	}

  public final void setRoundedSquareDashStyle(int dashStyle) {
    prefFile.putInt("roundedSquareDashStyle", dashStyle);
  }
  
  public final int getRoundedRectDashStyle() {
	  return prefFile.getInt("roundedRectDashStyle", roundedRectDashStyle);
	}

  public final void setRoundedRectDashStyle(int dashStyle) {
    prefFile.putInt("roundedRectDashStyle", dashStyle);
  }
  public final int getTriDashStyle() {
	  return prefFile.getInt("triDashStyle", triDashStyle);
	}

  public final void setTriDashStyle(int dashStyle) {
    prefFile.putInt("triDashStyle", dashStyle);
  }
  public final int getSquareDashStyle() {
	  return prefFile.getInt("squareDashStyle", squareDashStyle);
	}

  public final void setSquareDashStyle(int dashStyle) {
    prefFile.putInt("squareDashStyle", dashStyle);
  }
  public final int getRectDashStyle() {
	  return prefFile.getInt("rectDashStyle", rectDashStyle);
	}

  public final void setRectDashStyle(int dashStyle) {
    prefFile.putInt("rectDashStyle", dashStyle);
  }
  public final int getPentagonDashStyle() {
	   return prefFile.getInt("pentagonDashStyle", pentagonDashStyle);
	 }
	  public final void setPentagonDashStyle(int dashStyle) {
	   prefFile.putInt("pentagonDashStyle", dashStyle);
	 }
	  public final int getHexagonDashStyle() {
		   return prefFile.getInt("hexagonDashStyle", hexagonDashStyle);
		 }
	  public final void setHexagonDashStyle(int dashStyle) {
		   prefFile.putInt("hexagonDashStyle", dashStyle);
		 }
	  
	  
	  public final int getStarDashStyle() {
		   return prefFile.getInt("starDashStyle", starDashStyle);
		 }
	  public final void setStarDashStyle(int dashStyle) {
		   prefFile.putInt("starDashStyle", dashStyle);
		 }

	  
	  public final int getDiamondDashStyle() {
		   return prefFile.getInt("diamondDashStyle", diamondDashStyle);
		 }
	  public final void setDiamondDashStyle(int dashStyle) {
		   prefFile.putInt("diamondDashStyle", dashStyle);
		 }
	  
	  
	  public final int getCircleDashStyle() {
		   return prefFile.getInt("circleDashStyle", circleDashStyle);
		 }
	  public final void setCircleDashStyle(int dashStyle) {
		   prefFile.putInt("circleDashStyle", dashStyle);
		 }
	 
	  
	  public final int getEllipseDashStyle() {
		   return prefFile.getInt("ellipseDashStyle", ellipseDashStyle);
		 }
	  public final void setEllipseDashStyle(int dashStyle) {
		   prefFile.putInt("ellipseDashStyle", dashStyle);
		 }

  
  public final int[] getPen1CustomWidths() {
    int[] arrStrints = null;
    // The stored list is a single string split on "*". List keys end in "WidthString" or
    // "TransparencyString" and differ from their fallback field names, unlike the scalar settings.
    return splitString(prefFile.getString("Pen1CustomWidthString", pen1CustomWidths), "*");
  }
  
  public final void setPen1CustomWidths(int[] widths) {
	  // The string written here must use the "*" separator that the getters split on, or the list
	  // will not read back as it was written.
	  String strPen1CustomWidthString = convertToString(widths);
    prefFile.putString("Pen1CustomWidthString", strPen1CustomWidthString);
  }
  
  public final int[] getLineCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("LineCustomWidthString", lineCustomWidths), "*");
  }
  
  public final void setLineCustomWidths(int[] widths) {
	  String strLineCustomWidthString = convertToString(widths);
    prefFile.putString("LineCustomWidthString", strLineCustomWidthString);
  }
   
  public final int[] getHiliterCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("HiliterCustomWidthString", hiliterCustomWidths), "*");
  }
  
  public final void setHiliterCustomWidths(int[] widths) {
	  String strHiliterCustomWidthString = convertToString(widths);
    prefFile.putString("HiliterCustomWidthString", strHiliterCustomWidthString);
  }
  
  
  public final int[] getShapesCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("ShapesCustomWidthString", shapesCustomWidths), "*");
  }
  
  public final void setShapesCustomWidths(int[] widths) {
	  String strShapesCustomWidthString = convertToString(widths);
    prefFile.putString("ShapesCustomWidthString", strShapesCustomWidthString);
  }

  public final int[] getMcpCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("McpCustomWidthString", mcpCustomWidths), "*");
  }
  public final void setMcpCustomWidths(int[] widths) {
	  String strMcpCustomWidthString = convertToString(widths);
    prefFile.putString("McpCustomWidthString", strMcpCustomWidthString);
  }
  
  public final int[] getMcpInnerCustomWidths() {
    int[] arrStrints = null;
    return splitString(prefFile.getString("McpInnerCustomWidthString", mcpInnerCustomWidths), "*");
  }
  public final void setMcpInnerCustomWidths(int[] widths) {
	  String strMcpInnerCustomWidthString = convertToString(widths);
    prefFile.putString("McpInnerCustomWidthString", strMcpInnerCustomWidthString);
  }
  
  /**
   * Transparency lists use the same "*"-separated storage as the width lists, under their own
   * keys.
   */
  public final int[] getPen1CustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("Pen1CustomTransparencyString", pen1CustomTransparencies), "*");
	  }
	  
	  public final void setPen1CustomTransparencies(int[] transparencies) {
		  String strPen1TransparencyString = convertToString(transparencies);
	    prefFile.putString("Pen1CustomTransparencyString", strPen1TransparencyString);
	  }
	  
	  public final int[] getLineCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("LineCustomTransparencyString", lineCustomTransparencies), "*");
	  }
	  
	  public final void setLineCustomTransparencies(int[] transparencies) {
		  String strLineTransparencyString = convertToString(transparencies);
	    prefFile.putString("LineCustomTransparencyString", strLineTransparencyString);
	  }
	   
	  public final int[] getHiliterCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("HiliterCustomTransparencyString", hiliterCustomTransparencies), "*");
	  }
	  
	  public final void setHiliterCustomTransparencies(int[] transparencies) {
		  String strHiliterTransparencyString = convertToString(transparencies);
	    prefFile.putString("HiliterCustomTransparencyString", strHiliterTransparencyString);
	  }
	  
	  
	  public final int[] getShapesCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("ShapesCustomTransparencyString", shapesCustomTransparencies), "*");
	  }
	  
	  public final void setShapesCustomTransparencies(int[] transparencies) {
		  String strShapesTransparencyString = convertToString(transparencies);
	    prefFile.putString("ShapesCustomTransparencyString", strShapesTransparencyString);
	  }
	  
	  /**
	   * Inner shape transparencies are kept under "ShapesInnerCustomTransparencyString", apart
	   * from the outer list, so setting one leaves the other unchanged.
	   */
	  public final int[] getShapesInnerCustomTransparencies() {
		    int[] arrStrints = null;
		    return splitString(prefFile.getString("ShapesInnerCustomTransparencyString", shapesInnerCustomTransparencies), "*");
		  }
		  
		  public final void setShapesInnerCustomTransparencies(int[] transparencies) {
			  String strShapesTransparencyString = convertToString(transparencies);
		    prefFile.putString("ShapesInnerCustomTransparencyString", strShapesTransparencyString);
		  }

	  public final int[] getMcpCustomTransparencies() {
	    int[] arrStrints = null;
	    return splitString(prefFile.getString("McpCustomTransparencyString", mcpCustomTransparencies), "*");
	  }
	  public final void setMcpCustomTransparencies(int[] transparencies) {
		  String strMcpTransparencyString = convertToString(transparencies);
	    prefFile.putString("McpCustomTransparencyString", strMcpTransparencyString);
	  }
	  
	  public final int[] getMcpInnerCustomTransparencies() {
		    int[] arrStrints = null;
		    return splitString(prefFile.getString("McpInnerCustomTransparencyString", mcpInnerCustomTransparencies), "*");
		  }
		  public final void setMcpInnerCustomTransparencies(int[] transparencies) {
			  String strMcpInnerTransparencyString = convertToString(transparencies);
		    prefFile.putString("McpInnerCustomTransparencyString", strMcpInnerTransparencyString);
		  }

	/**
	 * Each button colour is stored as a single int under a key named like its field, for example
	 * "FirstPen1Color".
	 */
	public final int getPen1FirstButtoncolor() {
		return prefFile.getInt("FirstPen1Color", FirstPen1Color);
	      }
	    
	    public final void setPen1FirstButtoncolor(int color) {
	      prefFile.putInt("FirstPen1Color", color);
	    }
	    
	    public final int getPen1SecondButtoncolor() {
			return prefFile.getInt("SecondPen1Color", SecondPen1Color);
		      }
		    
		    /**
		     * This also changes the second line colour, because both buttons read the same key.
		     */
		    public final void setPen1SecondButtoncolor(int color) {
		      prefFile.putInt("SecondPen1Color", color);
		    }
		    
		    public final int getPen1ThirdButtoncolor() {
				return prefFile.getInt("ThirdPen1Color", ThirdPen1Color);
			      }
			    
			    public final void setPen1ThirdButtoncolor(int color) {
			      prefFile.putInt("ThirdPen1Color", color);
			    }
			    
			    public final int getPen1FourthButtoncolor() {
					return prefFile.getInt("FourthPen1Color", FourthPen1Color);
				      }
				    
				    public final void setPen1FourthButtoncolor(int color) {
				      prefFile.putInt("FourthPen1Color", color);
				    }
				    
				    public final int getPen1FifthButtoncolor() {
						return prefFile.getInt("FifthPen1Color", FifthPen1Color);
					      }
					    
					    public final void setPen1FifthButtoncolor(int color) {
					      prefFile.putInt("FifthPen1Color", color);
					    }	    
	    
	    public final int getHltrPenFirstButtoncolor() {
			return prefFile.getInt("FirstHltrPenColor", FirstHltrPenColor);
		      }
		    
		    public final void setHltrPenFirstButtoncolor(int color) {
		      prefFile.putInt("FirstHltrPenColor", color);
		    }
		    
		    /**
		     * Although it sits among the highlighter accessors, this uses its own key and is not
		     * part of the highlighter palette.
		     */
		    public final int getCalendarBkgdColor() {
				return prefFile.getInt("CalendarBkgdColor", CalendarBkgdColor);
			      }
			    
			    public final void setCalendarBkgdColor(int color) {
			      prefFile.putInt("CalendarBkgdColor", color);
			    }
		    
		    public final int getHltrPenSecondButtoncolor() {
				return prefFile.getInt("SecondHltrPenColor", SecondHltrPenColor);
			  }
			    
			    public final void setHltrPenSecondButtoncolor(int color) {
			      prefFile.putInt("SecondHltrPenColor", color);
			    }
			    
			    public final int getHltrPenThirdButtoncolor() {
					return prefFile.getInt("ThirdHltrPenColor", ThirdHltrPenColor);
				      }
				    
				    public final void setHltrPenThirdButtoncolor(int color) {
				      prefFile.putInt("ThirdHltrPenColor", color);
				    }
				    
				    public final int getHltrPenFourthButtoncolor() {
						return prefFile.getInt("FourthHltrPenColor", FourthHltrPenColor);
					      }
					    
					    public final void setHltrPenFourthButtoncolor(int color) {
					      prefFile.putInt("FourthHltrPenColor", color);
					    }
					    
					    public final int getHltrPenFifthButtoncolor() {
							return prefFile.getInt("FifthHltrPenColor", FifthHltrPenColor);
						      }
						    
						    public final void setHltrPenFifthButtoncolor(int color) {
						      prefFile.putInt("FifthHltrPenColor", color);
						    }
						    
				    
				    public final int getLineFirstButtoncolor() {
						return prefFile.getInt("FirstLineColor", FirstLineColor);
					      }
					    
					    public final void setLineFirstButtoncolor(int color) {
					      prefFile.putInt("FirstLineColor", color);
					    } 
					    
					    // The second line colour shares its stored value with the second pen colour
					    public final int getLineSecondButtoncolor() {
							// The fallback is SecondPen1Color as well, so with no stored value
							// both buttons show the same default.
							return prefFile.getInt("SecondPen1Color", SecondPen1Color);
						      }
							    
							    /**
							     * Writing here overwrites the second pen colour too, so the two
							     * buttons can never hold different colours.
							     */
							    public final void setLineSecondButtoncolor(int color) {
							      prefFile.putInt("SecondPen1Color", color);
							    }
							    
                                /**
                                 * From the third button on, line colours use their own keys again.
                                 */
                                public final int getLineThirdButtoncolor() {
									return prefFile.getInt("ThirdLineColor", ThirdLineColor);
									}
								    
								    public final void setLineThirdButtoncolor(int color) {
								      prefFile.putInt("ThirdLineColor", color);
								    }
								    
								    public final int getLineFourthButtoncolor() {
										return prefFile.getInt("FourthLineColor", FourthLineColor);
									      }
										    
										    public final void setLineFourthButtoncolor(int color) {
										      prefFile.putInt("FourthLineColor", color);
										    }
										    
										    public final int getLineFifthButtoncolor() {
												return prefFile.getInt("FifthLineColor", FifthLineColor);
											      }
												    
												    public final void setLineFifthButtoncolor(int color) {
												      prefFile.putInt("FifthLineColor", color);
												    }
												    
	    public final int getTextFirstButtoncolor() {
	    	return prefFile.getInt("FirstTextColor", FirstTextColor);
		      }
		    
		    public final void setTextFirstButtoncolor(int color) {
		      prefFile.putInt("FirstTextColor", color);
		    }
		    
		    public final int getTextSecondButtoncolor() {
			  return prefFile.getInt("SecondTextColor", SecondTextColor);
				  }
				    
				    public final void setTextSecondButtoncolor(int color) {
				      prefFile.putInt("SecondTextColor", color);
				    }
				    
				    public final int getTextThirdButtoncolor() {
				    	return prefFile.getInt("ThirdTextColor", ThirdTextColor);
				          }
				        
				        public final void setTextThirdButtoncolor(int color) {
				          prefFile.putInt("ThirdTextColor", color);
				        }
				        
				        public final int getTextFourthButtoncolor() {
				        	return prefFile.getInt("FourthTextColor", FourthTextColor);
				            }
				            
				            public final void setTextFourthButtoncolor(int color) {
				              prefFile.putInt("FourthTextColor", color);
				            }
				            
				            public final int getTextFifthButtoncolor() {
				            	return prefFile.getInt("FifthTextColor", FifthTextColor);
				                }
				                
				                public final void setTextFifthButtoncolor(int color) {
				                  prefFile.putInt("FifthTextColor", color);
				                }
				    
				    public final int getShapeFirstButtoncolor() {
				    	return prefFile.getInt("FirstShapeColor", FirstShapeColor);
					      }
					    
					    public final void setShapeFirstButtoncolor(int color) {
					      prefFile.putInt("FirstShapeColor", color);
					    }
					    
	            	    public final int getShapeSecondButtoncolor() {
							return prefFile.getInt("SecondShapeColor", SecondShapeColor);
						    }
							    
							    public final void setShapeSecondButtoncolor(int color) {
							      prefFile.putInt("SecondShapeColor", color);
							    }
							    
							    public final int getShapeThirdButtoncolor() {
								  return prefFile.getInt("ThirdShapeColor", ThirdShapeColor);
								}
										  
										  public final void setShapeThirdButtoncolor(int color) {
										    prefFile.putInt("ThirdShapeColor", color);
										  }
										  	    
										  /**
										   * The fourth button is the last shape colour. No fifth
										   * shape key is read or written here.
										   */
										  public final int getShapeFourthButtoncolor() {
											return prefFile.getInt("FourthShapeColor", FourthShapeColor);
										  }
												
												 public final void setShapeFourthButtoncolor(int color) {
												  prefFile.putInt("FourthShapeColor", color);
												}

}
