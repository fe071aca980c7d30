package com.zalrivo.interwrite;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public abstract class LocalizedAbstractAction extends AbstractAction 
{
public static final String RESOURCE_KEY= "ResourceKey";  //action value key under which the resource key is stored
   /**
    * resourceKey must exist in the current bundle or getString throws. The key is also stored so
    * the text can be looked up again.
    */
   public LocalizedAbstractAction(ImageIcon icon, String resourceKey)
   {
	   putValue (SMALL_ICON, icon);
	   putValue(SHORT_DESCRIPTION, Constants.interwrite.getRes().getString(resourceKey));  //put in tool tip
       putValue (RESOURCE_KEY, resourceKey); //put in maps; retrievable
   }
   
 }
