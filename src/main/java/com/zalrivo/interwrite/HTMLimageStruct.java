/*
 * Holds one gallery image's file name, timestamp text and pixel height and width, set by the
 * four-argument constructor and read directly through its package-visible fields by HTMLcreator.
 */
package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

class HTMLimageStruct
  {
  String imageFileName,
         timeStamp;

  int    height,
         width;

  public HTMLimageStruct()
    {
    }
  
  public HTMLimageStruct(String imageFileName, String timeStamp,
                          int height, int width)
    {
    this.imageFileName = imageFileName;
    this.timeStamp     = timeStamp;
    this.height        = height;
    this.width         = width;
    }

  private static Logger logger = Logger.getLogger(HTMLimageStruct.class);
  }
