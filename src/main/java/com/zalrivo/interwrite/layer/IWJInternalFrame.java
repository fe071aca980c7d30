package com.zalrivo.interwrite.layer;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.resources.LoadResource;

import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * Every constructor adds its own IWInternalFrameAdapter, so each frame deselects itself whenever
 * it is activated.
 */
public class IWJInternalFrame extends JInternalFrame
{
    private static final Logger logger = Logger.getLogger(IWJInternalFrame.class);

    public IWJInternalFrame(String s)
    {
        // This frame is resizable, closable and iconifiable but not maximizable. No close
        // operation is set here, so the JInternalFrame default of disposing on close applies, and
        // no Linux icon is added.
        super(s,true,true,false,true);
        
        // Only this constructor sizes, places and shows the frame. The other constructors leave
        // that to the caller.
        this.setSize(250, 250);

        this.setLocation(50,50);
        this.setVisible(true);
        
        //Listen to the internal frame events.
        this.addInternalFrameListener(new IWInternalFrameAdapter());
    }
    
    /**
     * IWJInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
     *
     * Constructor for our internal frames
     */
    public IWJInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        super(title,resizable,closable,maximizable,iconifiable);
        
        if(closable)
        {
            // Closing only hides the frame, so it can be shown again with its contents intact.
            this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        }

        if(Constants.LINUX)
        {
            //Set the frame icon on Linux.
            this.setFrameIcon(LoadResource.loadImageIcon("Workspace_16x16.png"));
        }

        //Listen to the internal frame events.
        this.addInternalFrameListener(new IWInternalFrameAdapter());
                
        logger.debug("LayerManager(): "+title+" Internal Frame created.");
    }    
    
     /**
     * IWJInternalFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
     *
     * Constructor for our internal frames with an empty title
     */
    public IWJInternalFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        super("",resizable,closable,maximizable,iconifiable);

        if(closable)
        {
            this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        }

        if(Constants.LINUX)
        {
            //Set the frame icon on Linux.
            this.setFrameIcon(LoadResource.loadImageIcon("Workspace_16x16.png"));
        }

        //Listen to the internal frame events.
        this.addInternalFrameListener(new IWInternalFrameAdapter());
                
        // Here title is the field inherited from JInternalFrame, as set by the super call.
        logger.debug("LayerManager(): "+title+" Internal Frame created.");
    }    
}
