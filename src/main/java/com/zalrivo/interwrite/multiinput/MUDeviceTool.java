package com.zalrivo.interwrite.multiinput;

import java.awt.Color;

/**
 * An MUDeviceTool represents a type of tool that a device will use.
 * This tool maintains a color and width for the current tool.
 * 
 * Example: A device object can have a color associated with it,
 * but can draw in many different colors with the use of different
 * tools.  These tools are aware of this fact.
 */
public class MUDeviceTool {

    /** Unknown tool type. */
    public static final int UNKNOWN_TYPE = -1;
    
    /** Selection tool. */
    public static final int SELECT_TYPE = 0;
    
    /** Pen tool type. */
    public static final int PEN_TYPE = 1;
    
    /** Eraser tool type. */
    public static final int ERASER_TYPE = 2;
    
    /** 
     * The local drawing color.  
     * Each device starts with the color of the device, but can be toggled through this process.
     */
    private Color color = null;
    
    /** Type of the tool. @see SELECT_TYPE, PEN_TYPE, ERASER_TYPE */
    private int type = UNKNOWN_TYPE;
    
    /** Width of the tool stroke.  */
    private int width = -1;
    
    /** The maximum width value allowed. */
    public static final int MAX_WIDTH = 4;
    
    /** The minimum width value allowed. */
    public static final int MIN_WIDTH = 1;    
    
    /**
     * Constructs a MUDeviceTool object.
     * @param type Type of the tool.
     */
    public MUDeviceTool(int type){
        
        // The width stays -1 and the colour stays null until setWidth and setColor are called.
        this.type = type;
    }
    
    /**
     * Creates a new instance of this class.
     * @param type Type of the tool.
     * @return A new instance of this class.
     */
    public static MUDeviceTool newInstance(int type){
        return new MUDeviceTool(type);
    }
    
    /**
     * Sets the active type of this tool.
     * @param type Type of the tool.
     * @see SELECT_TYPE, PEN_TYPE, ERASER_TYPE
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Returns the type of tool represented.
     * @return The type of tool represented.
     */
    public int getType(){
        return type;
    }

    /**
     * Sets the color the tool will draw the stroke in.
     * @param color The color the tool will draw the stroke in.
     * @see java.awt.Color
     */
    public void setColor(final Color color) {
        this.color = color;
    }
    
    /**
     * Returns the color this tool will draw in.
     * May return null if a color has not been assigned yet.
     * @return The color this tool will draw in.
     */
    public Color getColor(){
        return color;
    }

    
    /**
     * Sets the width of the stroke that the tool will draw.
     * @param width The width of the stroke that the tool will draw.
     */
    public void setWidth(int width) {
        // An out-of-range value falls back to MIN_WIDTH, not to the nearest bound. For example, 5
        // gives 1, and 0 gives 1.
        if(width < MIN_WIDTH || width > MAX_WIDTH){
            this.width = MIN_WIDTH;
        }
        else{
            this.width = width;
        }
    }
    
    /**
     * Returns the width of the stroke that the tool will draw.
     * May return -1 if the width has not been assigned yet.
     * @return The width of the stroke that the tool will draw.
     */
    public int getWidth(){
        return width;
    }

}//End of MUDeviceTool Class Definition.
