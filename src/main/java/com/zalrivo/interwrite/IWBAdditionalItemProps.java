/*
 * Holds a set of extra item properties behind plain getters and setters, each a String stored as
 * given with no parsing or checking. Values arrive either through the sixteen-argument constructor
 * or one setter at a time. stroke_linecap, file and elementType can be set only through their
 * setters. Getters return whatever was last stored, which is null for every property never set
 * except locked.
 */
package com.zalrivo.interwrite;

public class IWBAdditionalItemProps
{
  /**
   * Fixed labels for two element kinds. No code in this class compares elementType with them, so
   * any string can be stored there.
   */
  public static final String LINKELEMENT = "LINK";
  public static final String TSPANELEMENT = "TSPAN";

  private String ref;

  private String background;
  private String background_fill;
  private String background_posture;
  private String flip;
  private String freehand;
  private String highlight;
  private String highlight_fill;
  private String list_style_type;
  private String list_style_type_fill;
  /**
   * Starts as the string "false", not a boolean, and is the only property with a default.
   */
  private String locked = "false";
  private String replicate;
  private String revealer;
  private String stroke_lineshape_start;
  private String stroke_lineshape_end;
  /**
   * Like file and elementType below, this is not part of the full constructor, so it stays null
   * after either constructor until its setter runs.
   */
  private String stroke_linecap;

  private String file;

  private String elementType;

  private String type;

  /**
   * Leaves every property null except locked, which keeps "false".
   */
  public IWBAdditionalItemProps ()
  {
    super();
  }

  /**
   * All sixteen parameters are Strings, so swapping two arguments still compiles and stores values
   * under the wrong properties; the argument order must match this list.
   */
  public IWBAdditionalItemProps(String ref, String background, String background_fill,
      String background_posture, String flip, String freehand, String highlight,
      String highlight_fill, String list_style_type, String list_style_type_fill,
      String locked, String replicate, String revealer, String stroke_lineshape_start,
      String stroke_lineshape_end, String type)
  {
    super();
    this.ref = ref;
    this.background = background;
    this.background_fill = background_fill;
    this.background_posture = background_posture;
    this.flip = flip;
    this.freehand = freehand;
    this.highlight = highlight;
    this.highlight_fill = highlight_fill;
    this.list_style_type = list_style_type;
    this.list_style_type_fill = list_style_type_fill;
    // Replaces the "false" default with the argument, even when that argument is null.
    this.locked = locked;
    this.replicate = replicate;
    this.revealer = revealer;
    this.stroke_lineshape_start = stroke_lineshape_start;
    this.stroke_lineshape_end = stroke_lineshape_end;
    this.type = type;
  }

  public String getRef()
  {
    return ref;
  }

  public void setRef(String ref)
  {
    this.ref = ref;
  }

  public String getBackground()
  {
    return background;
  }

  public void setBackground(String background)
  {
    this.background = background;
  }

  public String getBackground_fill()
  {
    return background_fill;
  }

  public void setBackground_fill(String background_fill)
  {
    this.background_fill = background_fill;
  }

  public String getBackground_posture()
  {
    return background_posture;
  }

  public void setBackground_posture(String background_posture)
  {
    this.background_posture = background_posture;
  }

  public String getFlip()
  {
    return flip;
  }

  public void setFlip(String flip)
  {
    this.flip = flip;
  }

  public String getFreehand()
  {
    return freehand;
  }

  public void setFreehand(String freehand)
  {
    this.freehand = freehand;
  }

  public String getHighlight()
  {
    return highlight;
  }

  public void setHighlight(String highlight)
  {
    this.highlight = highlight;
  }

  public String getHighlight_fill()
  {
    return highlight_fill;
  }

  public void setHighlight_fill(String highlight_fill)
  {
    this.highlight_fill = highlight_fill;
  }

  public String getList_style_type()
  {
    return list_style_type;
  }

  public void setList_style_type(String list_style_type)
  {
    this.list_style_type = list_style_type;
  }

  public String getList_style_type_fill()
  {
    return list_style_type_fill;
  }

  public void setList_style_type_fill(String list_style_type_fill)
  {
    this.list_style_type_fill = list_style_type_fill;
  }

  public String getLocked()
  {
    return locked;
  }

  /**
   * Any text is accepted; nothing restricts the value to "true" or "false".
   */
  public void setLocked(String locked)
  {
    this.locked = locked;
  }

  public String getReplicate()
  {
    return replicate;
  }

  public void setReplicate(String replicate)
  {
    this.replicate = replicate;
  }

  public String getRevealer()
  {
    return revealer;
  }

  public void setRevealer(String revealer)
  {
    this.revealer = revealer;
  }

  public String getStroke_lineshape_start()
  {
    return stroke_lineshape_start;
  }

  public void setStroke_lineshape_start(String stroke_lineshape_start)
  {
    this.stroke_lineshape_start = stroke_lineshape_start;
  }

  public String getStroke_lineshape_end()
  {
    return stroke_lineshape_end;
  }

  public void setStroke_lineshape_end(String stroke_lineshape_end)
  {
    this.stroke_lineshape_end = stroke_lineshape_end;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getStroke_linecap()
  {
    return stroke_linecap;
  }

  public void setStroke_linecap(String stroke_linecap)
  {
    this.stroke_linecap = stroke_linecap;
  }

  public String getFile()
  {
    return file;
  }

  public void setFile(String file)
  {
    this.file = file;
  }

  public String getElementType()
  {
    return elementType;
  }

  public void setElementType(String elementType)
  {
    this.elementType = elementType;
  }
}
