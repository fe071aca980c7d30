package com.zalrivo.resources;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Load a resource from the resources directory of the classpath. A resource can be either an icon or an image.<br><br>
 */
public final class LoadResource
{
	private static final Logger logger = Logger.getLogger(LoadResource.class);


	/**
	 * Looks the image up under icons/ relative to this class's package. When it is missing, logs
	 * an error and returns null, so callers must accept null.
	 */
	public static ImageIcon loadImageIcon(String imageName)
	{
		ImageIcon imageIcon = null;

		URL imageURL = LoadResource.class.getResource("icons/" + imageName);

		if( imageURL == null )
		{
			logger.error("loadImageIcon(): Could not locate the following image: " + imageName);
		}
		else
		{
			imageIcon = new ImageIcon(imageURL);
		}

		return imageIcon;
	}


	/**
	 * Same lookup as loadImageIcon, and also returns null when the image is missing.
	 */
	public static Image loadImage(String imageName)
	{
		Image image = null;

		URL imageURL = LoadResource.class.getResource("icons/" + imageName);

		if( imageURL == null )
		{
			logger.error("loadImage(): Could not locate the following image: " + imageName);
		}
		else
		{
			image = ( (new ImageIcon(imageURL)).getImage() );
		}

		return image;
	}

}
