/*
 * Ties Swing components to locale changes. Each static overload builds an anonymous
 * LocaleChangeListener that captures a component and a resource key, and adds it to the
 * LocaleChangeManager singleton. When a change event fires, the listener fetches the key from the
 * current Constants.interwrite resources and writes the result into a tooltip, text or title.
 * Nothing is set at registration time, so until the first event the component keeps whatever
 * strings the caller gave it.
 */
package com.zalrivo.interwrite.localization;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * LocaleChangeListenerRegistrationFactory
 * 
 * Create listeners that can then be registered as localeChangeListeners 
 * in the LocaleChangeManager object.
 *
 */
public class LocaleChangeListenerRegistrationFactory 
{    
    /**
     * Sets only the tooltip. JInternalFrame also extends JComponent, and the overload is chosen by
     * static type. A frame held in a JInternalFrame variable gets the title overload below, while
     * the same frame passed as a JComponent gets only its tooltip updated.
     */
    public static void registerLocaleChangeListener(final JComponent component, final String resourceKey)
    {        
        LocaleChangeManager.getInstance().addLocaleChangeListener
        (    
            new LocaleChangeListener() 
            {  
                public void localeChanged(LocaleChangeEvent event) 
                {  
                    // The key is looked up on every event rather than once, so the tooltip follows
                    // whichever resources are current after the change.
                    component.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
                }  
            }    
        );             
    }
    
    /**
     * A JLabel passed with only two arguments resolves to the JComponent overload and gets only
     * its tooltip, so this three-argument form is needed to update its text. The update code is
     * captured at registration, so this listener always refreshes the same properties.
     */
    public static void registerLocaleChangeListener(final JLabel bean, final String resourceKey, final int update)
    {        
        LocaleChangeManager.getInstance().addLocaleChangeListener
        (    
            new LocaleChangeListener() 
            {  
                public void localeChanged(LocaleChangeEvent event) 
                {  
                    //1: text only, 2: tooltip only, anything else: both
                    switch(update)
                    {
                        case 1:
                            bean.setText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                            
                        case 2:
                            bean.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                            
                        // Covers every code except 1 and 2, such as 0 or 3. The key is fetched
                        // twice, so text and tooltip get the same string.
                        default:
                            bean.setText(Constants.interwrite.getRes().getString(resourceKey));
                            bean.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                    }
                }  
            }    
        );             
    }
    
    /**
     * Same dispatch as the JLabel overload, for any AbstractButton subclass such as menu items,
     * toggle buttons and check boxes.
     */
    public static void registerLocaleChangeListener(final AbstractButton button, final String resourceKey, final int update)
    {        
        LocaleChangeManager.getInstance().addLocaleChangeListener
        (    
            new LocaleChangeListener() 
            {  
                public void localeChanged(LocaleChangeEvent event) 
                {  
                    //1: text only, 2: tooltip only, anything else: both
                    switch(update)
                    {
                        case 1:
                            button.setText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                            
                        case 2:
                            button.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                            
                        default:
                            button.setText(Constants.interwrite.getRes().getString(resourceKey));
                            button.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
                            break;
                    }
                }  
            }    
        );             
    }
    
    /**
     * JDialog is not a JComponent, so dialogs need this separate overload, and the key supplies
     * the window title.
     */
    public static void registerLocaleChangeListener(final JDialog dialog, final String resourceKey)
    {
        LocaleChangeManager.getInstance().addLocaleChangeListener
        (    
            new LocaleChangeListener() 
            {  
                public void localeChanged(LocaleChangeEvent event) 
                {  
                    dialog.setTitle(Constants.interwrite.getRes().getString(resourceKey));
                }  
            }    
        );   
    }
    
    /**
     * Chosen over the JComponent overload when the argument's static type is JInternalFrame,
     * because it is the more specific match. It updates the title and leaves the tooltip alone.
     */
    public static void registerLocaleChangeListener(final JInternalFrame internalFrame, final String resourceKey)
    {
        LocaleChangeManager.getInstance().addLocaleChangeListener
        (    
            new LocaleChangeListener() 
            {  
                public void localeChanged(LocaleChangeEvent event) 
                {  
                    internalFrame.setTitle(Constants.interwrite.getRes().getString(resourceKey));
                }  
            }    
        );   
    }
}
