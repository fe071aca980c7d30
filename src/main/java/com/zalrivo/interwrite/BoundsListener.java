package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * This class maintains the bounds on a supplied frame.
 * It is attached to various frames/dialogs and listens for
 * the component's "moved" event.  The listener forces the
 * frame/dialog to stay within the bounds of the parent
 */
public class BoundsListener extends ComponentAdapter {
    
    /**
     * Frame being manipulated
     */
    private final JDialog frame;
    
    /**
     * Frame parent
     */
    private final Component parent;
    
    /**
     * The Windows Sizing
     */
    public final int windowSizing =
            Constants.interwrite.prefs.getWindowSizing();
    
    /**
     * Current x location
     */
    private int x1;
    
    /**
     * Current y location
     */
    private int y1;
    
    /**
     *
     * Allow for logging with Log4j
     */
    private static final Logger logger = Logger.getLogger(BoundsListener.class);
    
    /**
     * Class constructor
     *
     * @param       frame      frame being manipulated
     */
    public BoundsListener( JDialog frame)  {
        this.frame=frame;
        // The parent is fixed when the listener is built; a later change to currentWindow is not
        // followed.
        this.parent=Constants.interwrite.currentWindow;
        this.x1 = frame.getBounds().x;
        this.y1 = frame.getBounds().y;
        
    }
    
    /**
     * Called when the component is moved. The listener forces
     * the component to stay within the bounds of the parent
     *
     *
     * @param       e      component moved event
     */
    public void componentMoved(ComponentEvent e) {
        
        this.x1 = frame.getBounds().x;
        this.y1 = frame.getBounds().y;
        
        final int MAX_X=x1+frame.getWidth();
        final int MAX_Y=y1+frame.getHeight();
        final int PARENT_X=parent.getBounds().x;
        final int PARENT_Y=parent.getBounds().y;
        final int PARENT_MAX_X=parent.getBounds().x+parent.getWidth();
        final int PARENT_MAX_Y=parent.getBounds().y+parent.getHeight();
        
        if(MAX_X > PARENT_MAX_X){
            if(windowSizing==1) {
                // With window sizing 1, the dialog is pushed left by an extra one and a half
                // scroll bar widths, e.g. a 16-pixel bar adds 24.
                x1-=(MAX_X-PARENT_MAX_X)+Constants.SCROLLWINDOW.getVerticalScrollBar().getWidth()+
                        Constants.SCROLLWINDOW.getVerticalScrollBar().getWidth()/2  ;
            }
            else
                x1-=(MAX_X-PARENT_MAX_X);
        }
        
        
        if(x1 < PARENT_X){
            // This sets x1 to PARENT_X.
            x1-=(x1-PARENT_X);
        }
        // The lowest allowed edge leaves room for the pbar and the horizontal scroll bar.
        int PBAR_MAX_Y =
                PARENT_MAX_Y -
                Annotation.pbar.getHeight() -
                Constants.SCROLLWINDOW.getHorizontalScrollBar().getHeight();
        
        if(windowSizing==1)
            PBAR_MAX_Y-=5;
        if(y1 < PARENT_Y){
            // The parent must be a JFrame with a menu bar. The dialog goes to the parent top plus
            // twice the menu bar height, e.g. 20 gives 40, or 50 with window sizing 1.
            int barHght = ((JFrame)parent).getJMenuBar().getHeight()*2;
            if(windowSizing==1)
                barHght += ((JFrame)parent).getJMenuBar().getHeight()/2;
            y1-=(y1-PARENT_Y);
            y1+=barHght;
        }
        // The bottom check runs after the top check, so it wins when the dialog is taller than the
        // space.
        if(MAX_Y > PBAR_MAX_Y){
            y1-=(MAX_Y-PBAR_MAX_Y);
        }
        frame.setLocation(x1,y1);
        // Moving the dialog hides any visible popup.
        if(Annotation.gItems.currentPopup!=null)  {
            if(Annotation.gItems.currentPopup.isVisible()){
                Annotation.gItems.currentPopup.setVisible(false);
            }
        }
    }
    
}
