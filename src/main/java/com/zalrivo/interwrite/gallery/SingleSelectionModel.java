/*
 * On each interval selection, switches to multiple-interval mode, selects the range and refreshes
 * the window's item count label; ending adjustment only clears itemSelected.
 */
package com.zalrivo.interwrite.gallery;

import javax.swing.DefaultListSelectionModel;

class SingleSelectionModel extends DefaultListSelectionModel 
{
    boolean itemSelected = false;

    public SingleSelectionModel() 
    {
    }

    public void setSelectionInterval(int a, int b) 
    {
    	setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
		super.setSelectionInterval(a, b);
		GalleryUtils.galleryWinInstance.updateSelectedViewItemCountLabel();
    }

    public void setValueIsAdjusting(boolean valueIsAdjusting) 
    {
    	if (!valueIsAdjusting) 
    	{
    		itemSelected = false;
    	}
    }
}
