package com.zalrivo.interwrite;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUMouseEvent;
import com.zalrivo.interwrite.multiinput.MUMouseListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {
    private static Logger logger = Logger.getLogger(Annotation.class);

    /** Allocate Hashmap for the multi-input devices, keyed by device id.
     */
    public HashMap muDeviceList = new HashMap(9);

    // ------------------------------- Events --------------------------------------------------
    /**
     * Stores the list of multi-input mouse listeners.
     */
    private Vector muMouseListeners = null;

    /**
     * This is how we do event notification from a non EDT thread.
     * We wrap the fireMUMouseEvent() in a runnable and call invokeLater
     * or if on EDT already, call it directly.
     * @param e the event to deliver to the listeners
     */
    public synchronized void fireEDTSafeMUMouseEvent(final MUMouseEvent e) {
        // Listeners always run on the event dispatch thread. Off it, the event is only queued, so
        // the lock is held just while posting, not during delivery.
        if (SwingUtilities.isEventDispatchThread()) {
            fireMUMouseEvent(e);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() 
                {
                    fireMUMouseEvent(e);
                }
            });
        }
    }

    public synchronized void addMUMouseListener(MUMouseListener l) {
        // Listeners are copied on write: each change builds a new Vector and swaps the reference,
        // so fireMUMouseEvent can walk its snapshot without the lock. A listener already present
        // is not added twice.
        Vector v = muMouseListeners == null ? new Vector(2) : (Vector) muMouseListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            muMouseListeners = v;
        }
    }

    public synchronized void removeDeviceManagerEventListener(MUMouseListener l) {
        Object e = null;
        if (muMouseListeners != null) {
            // Works on a copy for the same reason as in addMUMouseListener. Removing a listener
            // that is not registered changes nothing.
            Vector v = (Vector) muMouseListeners.clone();
            if (v.contains(l)) {
                v.removeElement(l);
                muMouseListeners = v;
            }
        }
    }

    private void fireMUMouseEvent(MUMouseEvent e) {
        if (muMouseListeners != null) {
            // Takes one snapshot, so adds or removes during delivery apply only to later events.
            Vector listeners = muMouseListeners;
            int count = listeners.size();

            for (int i = 0; i < count; i++) {
                switch (e.getEventType()) {
                    case MouseEvent.MOUSE_CLICKED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseClicked(e);
                        break;

                    case MouseEvent.MOUSE_PRESSED:
                        ((MUMouseListener) listeners.elementAt(i)).mousePressed(e);
                        break;

                    case MouseEvent.MOUSE_RELEASED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseReleased(e);
                        break;

                    case MouseEvent.MOUSE_MOVED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseMove(e);
                        break;

                    case MouseEvent.MOUSE_DRAGGED:
                        ((MUMouseListener) listeners.elementAt(i)).mouseDragged(e);
                        break;

                    // Event types other than these five are dropped.
                    default:
                        break;
                }//switch
            } //for
        } //if
    }

    /** Get mu device handle from the devicelist
     */
    public synchronized MUDevice getMUDevice(int deviceID) {
        // The int is boxed to an Integer key. Returns null for an unknown id.
        return (MUDevice) muDeviceList.get(deviceID);
    }

    //-------------------------------------------------------------------------------------------------
    private static void addDelay(int mS) {
        try {
            Thread.sleep(mS);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is only logged.
            logger.error("InterruptedException " + e.getMessage());
        }
    }

    @Override
    public void stopTimer() 
    {
        // Refreshes text only when every link in the chain exists and both the window and layer
        // are visible. Otherwise it does nothing.
        if (Constants.interwrite != null
                && Constants.interwrite.currentWindow != null
                && Constants.interwrite.currentWindow.isVisible()
                && Constants.interwrite.currentWindow.drawingSlate != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null
                && Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible) 
            {
                Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText() ;
            }

        return ;
    }

}
