package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

/**
 * Maintains the corner points of a rectangle.  On Mac it is taken from the
 * native window bounds, otherwise from the usable screen size.
 *
 */
class BoundsStruct {
    /** The top y point. */
    private int top;
    /** The bottom y point. */
    private int bottom;
    /** The left x point. */
    private int left;
    /** The right x point. */
    private int right;

    /** The logger. */
    private static final Logger logger =
            Logger.getLogger(BoundsStruct.class);
    
    /**
     * BoundsStruct default constructor
     *
     */
    public BoundsStruct() {
        // On Mac all four edges come from the native interface. Elsewhere the origin is 0,0, so
        // right and bottom are also the usable width and height. The values are fixed at
        // construction.
        if (Constants.MAC) {
            top = Constants.interwrite.JNIInterface.getWindowBoundsTop1();
            left = Constants.interwrite.JNIInterface.getWindowBoundsLeft1();
            right = Constants.interwrite.JNIInterface.getWindowBoundsRight1();
            bottom = Constants.interwrite.JNIInterface.getWindowBoundsBottom1();
        } else {
            top = 0;
            left = 0;            
            right = Constants.interwrite.currentWindow.usableScreen.width;
            bottom = Constants.interwrite.currentWindow.usableScreen.height;
        }
        logger.debug("BoundsStruct(): Done!");
    }

    /**
     * Retrieves the top.
     *
     * @return      top of rectangle
     */
    public int getTop() {
        return top;
    }

    /**
     * Retrieves the left.
     *
     * @return      left of rectangle
     */
    public int getLeft() {
        return left;
    }

    /**
     * Retrieves the bottom.
     *
     * @return      bottom of rectangle
     */
    public int getBottom() {
        return bottom;
    }

    /**
     * Retrieves the right.
     *
     * @return      right of rectangle
     */
    public int getRight() {
        return right;
    }
}
