/*
 * Renders table cells: a TextWithIcon shows its icon beside its data; any other value shows as
 * plain text with the icon cleared.
 */
package com.zalrivo.interwrite.gallery;

import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer 
{
    protected void setValue(Object obj) 
    {
        if (obj instanceof TextWithIcon) {
          setIcon(((TextWithIcon)obj).getIcon());
          super.setValue(((TextWithIcon)obj).getData());
        }
        else {
          setIcon(null);
          super.setValue(obj);
        }
    }
}
