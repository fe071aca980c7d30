/*
 * Paints a frame from a QuickTime image producer at 60% opacity over whatever the superclass
 * paints. The image lives in the shared Constants.interwrite.VideoImage rather than in this
 * object, so setProducer, or another instance, changes what every instance paints. The first
 * constructor sizes the component and centres it on Constants.interwrite.annotation. The Rectangle
 * constructor only sets bounds and leaves pSize null.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

import quicktime.app.image.QTImageProducer;

public class IPJComponent extends JComponent
  {
  private Dimension pSize;
  private int startx,
              starty;

  private static Logger logger = Logger.getLogger(IPJComponent.class);

  IPJComponent(Dimension size, QTImageProducer producer, int sx, int sy)
    {
    pSize  = size;
    startx = sx;
    starty = sy;

    //creates an Image from the producer

    Constants.interwrite.VideoImage = createImage(producer);

    // prepareImage starts building the image with this component as its observer, so the component
    // is repainted as image data arrives.
    prepareImage(Constants.interwrite.VideoImage, this);
    setBounds(0, 0, pSize.width, pSize.height);
    Utilities.centerComponent(this, Constants.interwrite.annotation);

    // The drawing origin becomes the component's own top-left corner, replacing sx and sy.
    startx = 0;
    starty = 0;

    if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("x, y = " + getX() + "," + getY());
    logger.debug("x, y = " + getX() + "," + getY());
    }

  IPJComponent(Rectangle bounds)
    {
    setBounds(bounds);
    }

  public final void setProducer(Dimension size, QTImageProducer producer)
    {
    pSize = size;
    Constants.interwrite.VideoImage = createImage(producer);
    prepareImage(Constants.interwrite.VideoImage, this);
    }

  public final Dimension getPreferredSize()
    {
    return pSize;
    }

  public void paint(Graphics g)
    {
    Graphics2D g2d = (Graphics2D)g;

    super.paint(g);
    // An alpha of 0.6 lets 40% of what lies beneath show through the image.
    g2d.setComposite(AlphaComposite.getInstance(
                                                   AlphaComposite.SRC_OVER, 0.6f));

    // pSize is null after the Rectangle constructor, so the image is then stretched to the
    // component's current size; otherwise it is drawn at pSize, e.g. 320 x 240, from the origin.
    Dimension d = (pSize != null) ? pSize : getSize();
    g.drawImage(Constants.interwrite.VideoImage, startx, starty,
                d.width, d.height, null);
    }

  //
  // To reduce flickering, paint directly without
  // clearing the background first.
  //
  public void update(Graphics g)
    {
    paint(g);
    }

  }
