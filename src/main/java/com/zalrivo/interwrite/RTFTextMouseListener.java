/*
 * Mouse listener that, on release, asks the visible layer of the current window's image to update
 * its text.
 */
package com.zalrivo.interwrite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RTFTextMouseListener extends MouseAdapter
{
  RTFTextMouseListener()
  {
  }
  
  public void mouseReleased(MouseEvent evt)
  {
    stopTimer();
  }
  
  private void stopTimer()
  {
    // Every link in the chain is null-checked and both the window and the layer must be visible;
    // otherwise the release does nothing.
    if(Constants.interwrite != null &&
      Constants.interwrite.currentWindow != null &&
      Constants.interwrite.currentWindow.isVisible() &&
      Constants.interwrite.currentWindow.drawingSlate != null &&
      Constants.interwrite.currentWindow.drawingSlate.currentImage != null &&
      Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null &&
      Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible)
    {
      Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText();
    }
  }
}
