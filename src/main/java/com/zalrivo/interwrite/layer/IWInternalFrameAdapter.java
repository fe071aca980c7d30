package com.zalrivo.interwrite.layer;

import com.zalrivo.interwrite.Constants;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * Listen to events that affect this frame.
 */

class IWInternalFrameAdapter  extends InternalFrameAdapter 
{
    /**
     * One instance is attached by each IWJInternalFrame constructor. Only activation and closing
     * do any work; the other handlers are deliberately empty.
     */
    private static final Logger logger = Logger.getLogger(IWInternalFrameAdapter.class);
    
    /**
     * internalFrameIconified(InternalFrameEvent e)
     *
     * Event handler for minimizing an internal frame.
     */
    @Override
    public void internalFrameIconified(InternalFrameEvent e)
    {
    }
    
    /**
     * internalFrameActivated(InternalFrameEvent event)
     *
     * Event handler for when an internal frame is activated; deselects it again.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent e) 
    {        
        // setSelected can throw PropertyVetoException when a listener vetoes the change. The
        // exception is only logged, so in that case the frame stays selected.
        try
        {        
            // Activation is undone at once, so these frames never keep the selected highlight.
            JInternalFrame frame = e.getInternalFrame();
            
            //Remove the internal frame's highlight.
            frame.setSelected(false);                
        }
        catch (Exception ex)
        {
            logger.error("internalFrameActivated():",ex);            
        }

    }
    
    /**
     * internalFrameDeiconified(InternalFrameEvent e)
     *
     * Event handler for restoring an iconified internal frame.
     */
    @Override
    public void internalFrameDeiconified(InternalFrameEvent e)
    {
    }
       
    /**
     * internalFrameDeactivated(InternalFrameEvent e)
     *
     * Event handler for when another window becomes the front most window.
     */
    @Override
    public void internalFrameDeactivated(InternalFrameEvent e)
    {
    }
    
    /**
     * internalFrameClosed(InternalFrameEvent e)
     *
     * Event handler for when the internal frame has been closed.
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent e)
    {        
    }
    
    /**
     * internalFrameClosing(InternalFrameEvent ife)
     *
     * This method handles the internal frame when it is closed.  It doesn't do much but sets
     * some booleans.
     *
     * @param ife an event object of type InternalFrameEvent.
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent ife)
    {
        //If the toolbar was closed then set the toolbar tracking boolean
        //to closed.
        Object obj = ife.getSource();
                             
        //Set the correct toolbar status back to closed so we don't redraw it.                        
        if(obj == Constants.interwrite.annotation.gItems.primaryToolbar)
        {
            // The source is compared by reference, so only closing the primary toolbar frame
            // clears this flag. Closing any other frame leaves it untouched.
            Constants.interwrite.annotation.gItems.displayPrimaryToobar = false;
        }      
    }
    
    /**
     * internalFrameOpened(InternalFrameEvent e)
     *
     * Event handler for when the internal frame is first made visible.
     */    
    @Override
    public void internalFrameOpened(InternalFrameEvent e)
    {        
    }
}
