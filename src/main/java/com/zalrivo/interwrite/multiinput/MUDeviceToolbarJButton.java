package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.LocalizedAbstractAction;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Button used on the MUDeviceToolbar.
 */
public class MUDeviceToolbarJButton extends JButton{
    
    /** Resource key. */
    private String resourceKey = "";

    /**
     * Constructs a MUDeviceToolBarJButton instance.
     * @param action The LocalizedAbstractAction to associate with the button.
     * The resource can be null.  If not null, the resource state will be maintained.
     */
    public MUDeviceToolbarJButton(LocalizedAbstractAction action){
        super(action);
        
        // action must not be null, because it is dereferenced here. A missing ResourceKey leaves
        // the key empty, and no locale listener is registered.
        if(action.getValue("ResourceKey") != null){
            resourceKey = (String) action.getValue("ResourceKey");
        }
        
        init();
    }

    /**
     * Initialization method called by the constructor.
     */
    private void init() {
        setMargin(new Insets(2, 2, 2, 2));

        // The button is held between 16x16 and 32x32, preferring 24x24, so all toolbar buttons
        // line up in the layout grid.
        setMinimumSize(new Dimension(16, 16));
        setPreferredSize(new Dimension(24, 24));
        setMaximumSize(new Dimension(32, 32));
        setRolloverEnabled(false);
        setFocusable(false);
        
        // On Mac the button is given the Metal look and feel, so its background colour is painted.
        // The colour button depends on that background.
        if(Constants.MAC){
            Utilities.updateComponentLookAndFeel(
                    new MetalLookAndFeel(), this);
        }
    
        if(resourceKey != null && !resourceKey.equals("")){
            LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(this,
                    resourceKey, 2);
        }
    }
    
}//End of MUDeviceToolbarJButton Class Definition.
