package com.zalrivo.interwrite.multiinput;

import java.awt.LayoutManager;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class holds the tool bar buttons. Tool buttons are kept in a button
 * group; general buttons are not grouped.
 */
public class MUDeviceToolbarJPanel extends JPanel{
    
    //Fun LOGGING!
    private static final Logger logger = Logger.getLogger(MUDeviceToolbarJPanel.class);
    
    // The group of tool buttons.
    ButtonGroup toolsGroup = null;

    /**
     * Constructs a MUDeviceToolbarJPanel object.
     * @param internalLayout The LayoutManager to use within this JPanel.
     */
    MUDeviceToolbarJPanel(LayoutManager internalLayout){
        super(internalLayout);
    }
    
    /**
     * Adds a Tool button to this object. These will be A ButtonGroup.
     * Meaning only one at a time can be active - such as Select, Eraser, and Pen.
     * @param button The tool button to add.
     */
    public void addToolButton(MUDeviceToolbarJToggleButton button){
        // The group is created lazily on the first tool button. A panel with only general buttons
        // never creates one.
        if(toolsGroup == null){
            toolsGroup = new ButtonGroup();
        }
        
        // Because the buttons share a ButtonGroup, selecting one tool button deselects the others.
        toolsGroup.add(button);
        add(button);
    }
    
    /**
     * Adds a standard button that will not be held in a logically organized group.
     * These will be things like export and clear all.
     * @param button The button to add.
     */
    public void addGeneralButton(MUDeviceToolbarJButton button){
        // General buttons are only laid out and take no part in the tool group's selection.
        add(button);
    }
}
