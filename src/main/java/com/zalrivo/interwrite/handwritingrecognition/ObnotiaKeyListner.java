/*
 * Tracks whether the platform modifier key is held, and on macOS performs cut and copy itself
 * through the shared static equation editor, consuming those events so later handlers do not act
 * on them. The modifier state lives in two instance fields, so keyPressed must see the modifier
 * before the letter key, and keyReleased clears it.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Utilities;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.apache.log4j.Logger;

/**
 * Handles cut, copy and paste shortcuts in the active Obnotia editor. It uses Command on macOS and
 * Control elsewhere.
 */
class ObnotiaKeyListner implements KeyListener 
{
    private final static Logger logger = Logger.getLogger(ObnotiaKeyListner.class);
    
    private int prevKeyCode = 0;
    
    private int combinationKey = 0; 
    
    public void keyPressed(KeyEvent event) 
    {
        int key = event.getKeyCode();
        
        if(Utilities.isMacOs()) 
        {
            combinationKey = KeyEvent.VK_META;
        } 
        else 
        {
            combinationKey = KeyEvent.VK_CONTROL;
        }

        // Only the first modifier press is recorded, and the flag stays set until keyReleased sees
        // that key. So holding Command while pressing X and then C triggers both actions.
        if(prevKeyCode == 0 && key == combinationKey) 
        {
            prevKeyCode = combinationKey;
        }
        
        if(key == KeyEvent.VK_X && prevKeyCode == combinationKey) 
        {
            if(Utilities.isMacOs()) 
            {
                // equationEditor is the static field set in ObnotiaEquationEditor.initGUI, which
                // creates it before registering this listener on its active editor.
                ObnotiaEquationEditor.equationEditor.cutToClipboard();
                consumeEvent(event, true);
            }
            else 
            {
                consumeEvent(event, false);
            }
            logger.debug("In  keyPressed: Cut");
        } 
        else if(key == KeyEvent.VK_C && prevKeyCode == combinationKey) 
        {
            if(Utilities.isMacOs()) 
            {
                ObnotiaEquationEditor.equationEditor.copyToClipboard();
                consumeEvent(event, true);
            }
            else 
            {
                consumeEvent(event, false);
            }
            logger.debug("In  keyPressed: Copy");
        }
        else if(key == KeyEvent.VK_V && prevKeyCode == combinationKey) 
        {
            if(Utilities.isMacOs()) 
            {
                // On macOS paste is not consumed, so Swing's own key binding performs it.
                // On other systems all three shortcuts pass through unchanged.
                consumeEvent(event, false);
            }
            else 
            {
                consumeEvent(event, false);
            }
            logger.debug("In  keyPressed: Paste");
        }
    }

    public void keyReleased(KeyEvent event) 
    {
        // combinationKey stays 0 until the first keyPressed, and releasing any other key leaves
        // the modifier flag set.
        if(event.getKeyCode() == combinationKey) 
        {
            prevKeyCode = 0;
            logger.debug("In  keyReleased: "+event.getKeyCode());
        }
    }

    public void keyTyped(KeyEvent event) 
    {}

    /**
     * A consumed event is skipped by later listeners and by Swing's key bindings. With false, the
     * event passes on unchanged.
     */
    private static void consumeEvent(KeyEvent event, boolean consume) 
    {
        if(consume) 
            event.consume();
    }   
}
