/*
 * Renders list entries that are resource keys. The default Swing renderer builds the label, then
 * its text is replaced with the localized string for value.toString(), and LOCALE_ID entries also
 * get a language_country tooltip. The component returned is the default renderer's label, not this
 * JLabel instance.
 */
package com.zalrivo.interwrite.localization;

import com.zalrivo.interwrite.Constants;

import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LocalizedListCellRenderer extends JLabel implements ListCellRenderer
{

    protected DefaultListCellRenderer defaultRenderer;
    
    public LocalizedListCellRenderer()
    {
        defaultRenderer = new DefaultListCellRenderer();
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        // A null entry keeps the default renderer's output, which also avoids calling toString()
        // on null below.
        if(value == null)
        {
            return label;
        }
        
        if(isSelected) 
        {                  
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
        } 
        else 
        {    
            label.setBackground(list.getBackground());
            label.setForeground(list.getForeground());
        }

        try
        {
            label.setText(Constants.interwrite.getRes().getString(value.toString()));
        }
        catch(MissingResourceException mre)
        {
            // When the key is missing, the cell shows a single space instead of the raw key text.
            label.setText(" ");
            if(Constants.DEBUG) System.out.println("Can't find Resource Key: "+ mre.getKey());
        }

        if(value instanceof SupportedLocales.LOCALE_ID)
        {
            // For example, LOCALE_ID_SYS_PT_BR gets the tooltip pt_BR.
            label.setToolTipText(
                    ((SupportedLocales.LOCALE_ID) value).getLanguage() + "_" + 
                    ((SupportedLocales.LOCALE_ID) value).getCountry());
        }
        
        return label;
    }
}
