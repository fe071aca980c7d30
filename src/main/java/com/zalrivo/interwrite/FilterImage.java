package com.zalrivo.interwrite;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import org.apache.log4j.Logger;

/**
 * This class masks a color in an image; typically used to make white
 * portions transparent.
 */
public class FilterImage {
    
    // Define a logger for this class
    private static Logger logger = Logger.getLogger(FilterImage.class);
    
    /**
       * makeColorTransparent
       *
       * Make a specific color in an image transparent.
       *
       * @param im The image in which to make a color transparent
       * @param col The color to set as transparent
       * @return An Image object containing a filtered image
       */
    public static Image makeColorTransparent(Image im, int col) {
        // The alpha byte of col is ignored. It is forced to opaque so that it compares equal to
        // matching pixels of any alpha.
        RGBImageFilter filter = new RGBImageFilter() {
            // Mask the color we want to make transparent, compared
            // with the alpha forced to fully opaque.
            public int markerRGB = col | 0xFF000000;
            
            public final int filterRGB(int x, int y, int rgb) {
                if ( ( rgb | 0xFF000000 ) == markerRGB ) {
                    // Keeps the RGB and clears the alpha. For example, col 0xFFFFFF turns pixel
                    // 0x80FFFFFF into 0x00FFFFFF.
                    return 0x00000000 | (rgb & 0x00FFFFFF);
                } else {
                    return rgb;
                }
            }
        };
        
        FilteredImageSource ip = new FilteredImageSource(im.getSource(),
        filter);
        // The source image is left unchanged; a new Image is built from the filtered producer.
        return Toolkit.getDefaultToolkit().createImage(ip);
    }
}
