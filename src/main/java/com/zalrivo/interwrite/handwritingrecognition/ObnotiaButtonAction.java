package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obnotia.math.equationeditor.EquationEditor;

/**
 * Action Listener for the Button Operation on the Obnotia GUI.
 */
class ObnotiaButtonAction implements ActionListener 
{
    /**
     * EQ Editor used to display the Obnotia UI.
     */
    private EquationEditor obnotiaEquationEditor = null; 
    
    /**
     * Constructor for loading the EquationEditor
     * @param equationEditor - EquationEditor to be used.
     */
    public ObnotiaButtonAction(EquationEditor equationEditor) 
    {
        this.obnotiaEquationEditor = equationEditor;
    }

    /*
     * (non-Javadoc) @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) 
    {
        // The commands compared here must match the action commands set on the buttons in
        // ObnotiaEquationEditor.initGuiComponents. Matching ignores case, and any other command
        // does nothing.
        String action = event.getActionCommand();

        if(action.equalsIgnoreCase("insertEquation")) 
        {
            ObnotiaEquationEditor.processObnotiaMathMl(this.obnotiaEquationEditor);
            ObnotiaEquationEditor.displayGUI(false);
        }
        else if(action.equalsIgnoreCase("onScreenKeyboard")) 
        {
            Constants.interwrite.startKeyboard(true);
            ObnotiaEquationEditor.setFocus(true);
        }
        else if(action.equalsIgnoreCase("ignoreEquation")) 
        {
            // Cancel runs the same steps as closing the dialog window: hide it, reset the
            // coordinates, then clear the selection and redraw.
            ObnotiaEquationEditor.displayGUI(false); 
            HWRConversionTimerTask.resetXYCoardinates();
            ObnotiaEquationEditor.repaint();
        }
    }
}
