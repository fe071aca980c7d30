package com.zalrivo.interwrite.multiinput;

import java.awt.Color;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A fixed list of nine colors at indices 0 to 8.
 */
public class MUDeviceColorPool {
	public ArrayList<Color>DEFAULT_COLOR_POOL = null;
	
	private static final Logger logger = Logger.getLogger(MUDeviceColorPool.class);
	
	/** 
	 * Constructor 
	 */
	MUDeviceColorPool() {
    	initColorPool();
	}
    	
	/**
     * Private method to initialize the color pool to the default color set
     */
    private void initColorPool() {    	
    	DEFAULT_COLOR_POOL = new ArrayList();
    	DEFAULT_COLOR_POOL.add(new Color(0,0,0));
    	DEFAULT_COLOR_POOL.add(new Color(255,0,0));
    	DEFAULT_COLOR_POOL.add(new Color(0,175,0));
    	DEFAULT_COLOR_POOL.add(new Color(0,0,255));
    	DEFAULT_COLOR_POOL.add(new Color(255,128,0));
    	DEFAULT_COLOR_POOL.add(new Color(128,64,64));
    	DEFAULT_COLOR_POOL.add(new Color(192,192,192));
    	DEFAULT_COLOR_POOL.add(new Color(0,128,128));
    	DEFAULT_COLOR_POOL.add(new Color(0,0,128));
    }
    
    /**
     * get the next color in the pool
     * @param currentColor
     * @return
     */
    public Color getNextColor(int currentColor) {
    	
    	int nextColor = -1;
    	// Wraps around. With nine colors, 7 gives 8, while 8, any larger index or any negative
    	// index gives 0.
    	if (currentColor < 0 || currentColor >= size()-1) {		    		
    		nextColor = 0; // rolling over
    	} else {    	
    		nextColor = ++currentColor;
    	}
    	
    	return DEFAULT_COLOR_POOL.get(nextColor);
    }
    /**
     * get the previous color in the pool
     * @param currentColor
     * @return
     */
    public Color getPreviousColor(int currentColor) {
    	
    	int previousColor = -1;
    	// 0 wraps to the last index (8). Indices 1 to 8 step back by one. Any other value stays -1
    	// and is read as 0 below.
    	if (currentColor == 0) {		    		
    		previousColor = size()-1; // rolling over
    	} else if(currentColor > 0 && currentColor <= size()-1) {    	
    		previousColor = --currentColor;
    	}    	    	
    	return DEFAULT_COLOR_POOL.get(previousColor < 0 ? 0 : previousColor);
    }
    
	   /**
     * get the color at the given index, or the first color if the index is out of range
     * @param currentColor
     * @return
     */
    public Color getColor(int currentColor) {
    	Color c = null;
    	// An out-of-range index falls back to the first color and logs at debug level.
    	try {
    		c = DEFAULT_COLOR_POOL.get(currentColor); // ArrayList is not synchronized, risk.
    	} catch (IndexOutOfBoundsException e) {
    		logger.debug("getColor(): exception occured, returning Color at index 0.",e);
    		c = DEFAULT_COLOR_POOL.get(0);
    	}
    	return c;
    }

    public int getColorIndex(Color color) {
    	// Returns -1 when the color is not in the pool. Color equality compares RGB and alpha
    	// values.
    	return DEFAULT_COLOR_POOL.indexOf(color);
    }
    
    public int size() {
        return DEFAULT_COLOR_POOL.size();
    }
}
