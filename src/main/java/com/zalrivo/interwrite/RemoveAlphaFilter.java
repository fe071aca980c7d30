/*
 * Produces a fully opaque copy of an image by passing its source through a per-pixel filter and
 * creating a new image from the filtered producer.
 */
package com.zalrivo.interwrite;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import org.apache.log4j.Logger;

public class RemoveAlphaFilter
{
  
  private static Logger logger = Logger.getLogger(RemoveAlphaFilter.class);
  
  /**
   * Removes an Image's alpha channel by making every pixel fully opaque.
   */
  public static Image makeOpaque(Image image)
  {
    ImageFilter filter = new RGBImageFilter()
    {
         public final int filterRGB(int x, int y, int rgb)
         {
           // Forces the alpha byte to 0xFF and keeps red, green and blue, e.g. 0x40112233 becomes
           // 0xFF112233.
           return 0xFF000000 | rgb;
         }
      };
    
    ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
    return Toolkit.getDefaultToolkit().createImage(producer);
  }
}
