/*
 * Subclasses Swing's BasicArrowButton, adding only an info log entry each time a button is
 * constructed.
 */
package com.zalrivo.interwrite;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.apache.log4j.Logger;

public class ArrowButton extends BasicArrowButton
{
    private static final Logger logger;
    
    static 
    {
        logger = Logger.getLogger(ArrowButton.class);
    }
    
    public ArrowButton()
    {
        // SwingConstants.NORTH makes the no-argument button point upward.
        this(SwingConstants.NORTH);
    }
    
    public ArrowButton(int direction)
    {
        super(direction);
        logger.info("ArrowButton(): Done!");
    }
}
