/*
 * Draws the annotation canvas on a glass pane and prints the pages of a GWB3 file. paintComponent
 * draws the current image at full scale, then, in multi-user mode, a grid of defined areas and
 * each device cursor, then the eraser, curtain and selection overlays that depend on the active
 * tool. As a Scrollable it scrolls by 10 pixels per unit and by up to one viewport per block. As a
 * Pageable and Printable it renders each file image offscreen and draws it scaled under a header
 * of file name, date and page count. getNumberOfPages must run before print, getPageFormat or
 * getPrintable, because it is the only place that sets the page count they check.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.multiinput.DefinedArea;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Glass pane panel on which the annotation canvas ("slate") is drawn; also
 * prints the pages of the current file.
 */
public class Slate extends JPanel implements Pageable,
        Printable, Scrollable {

	/**
	 * The image paintComponent draws; when null, nothing is drawn except the tool overlays.
	 * ClearSlate resets it to null.
	 */
	public IWImage currentImage;
	// for printing
	public GWB3 gwb3File = null;
    private Image bkgdImage;
    private static ResourceBundle res = ResourceBundle.getBundle(
            "com.zalrivo.resources.localeBundles.RES");
    private static final Logger logger = Logger.getLogger(Slate.class);
    /**
     * Records whether the annotation listeners are attached, so setHandleMouseEvents never adds
     * them twice.
     */
    private boolean m_handleMouseEvents = false;

    /**
     * Does not install the panel as a glass pane; setupGlassPane must be called for that.
     */
    public Slate() {
    }

    /**
     * Constructor
     *
     * @param window
     *            container whose glass pane this panel becomes
     */
    public Slate(RootPaneContainer window)
    {
    	  bkgdImage = null;
          // Non-opaque, so the components under the glass pane show through wherever nothing is
          // drawn.
          window.setGlassPane(this);
          setOpaque(false);
    }

    public void setupGlassPane(RootPaneContainer window)
    {
        window.setGlassPane(this);
        setOpaque(false);
        logger.debug("setupGlassPane(): Done!");
     }
    
    /**
     * Opacity is the inverse of visibility: a shown pane is transparent, and a hidden one is
     * marked opaque.
     */
    public void setGlassPaneVisible(boolean state){
    	setOpaque(!state);
    	setVisible(state);
		repaint();

    }
    
    public void setHandleMouseEvents(boolean handleMouseEvents) {
		// Returning on no change keeps add and remove balanced; a second add would deliver every
		// mouse event twice.
		if ( m_handleMouseEvents==handleMouseEvents )
			return;
		m_handleMouseEvents = handleMouseEvents;
				
		if ( m_handleMouseEvents ) {
			addMouseListener(Constants.interwrite.annotation);
			addMouseMotionListener(Constants.interwrite.annotation);
		}
		else {
			removeMouseListener(Constants.interwrite.annotation);
			removeMouseMotionListener(Constants.interwrite.annotation);
		}
        logger.debug("SetupAnnotationWindow(): handleMouseEvents = " + m_handleMouseEvents);

        // Only ever shows the pane here; passing false does not hide it.
        if (Constants.USE_GLASS_PANE){
        	setVisible(true);
        }
    }
    

    
    public boolean isFocusTraversable() {
    	return true;
    }
    
    
    private void drawMUDefinedArea(Graphics2D g2d) {
	      DefinedArea area = Constants.interwrite.getMUDefinedArea();
	      if (area != null) {
	         g2d.setPaint(Color.BLACK);
	         
	         g2d.setStroke(new BasicStroke(1.0f));
	         // Integer division can leave a remainder: width 1001 with 4 columns gives 250, so
	         // lines fall at 250, 500, 750 and also 1000, since 1000 < 1001. The outer edges are
	         // never drawn.
	         int columnWidth = this.getSlateVisibleArea().width / area.getColumnCount();
	         int rowHeight = this.getSlateVisibleArea().height / area.getRowCount();
	         for (int i = columnWidth; i < this.getSlateVisibleArea().width; i += columnWidth) {
	            g2d.drawLine(i, 0, i, this.getSlateVisibleArea().height);
	         }
	         for (int i = rowHeight; i < this.getSlateVisibleArea().height; i += rowHeight) {
	            g2d.drawLine(0, i, this.getSlateVisibleArea().width, i);
	         }
	      }
     }
    
	  /**
	   * Paints in layers: the image first, multi-user grid and cursors over it, then the tool
	   * overlays last, so they stay on top.
	   */
	  public void paintComponent(Graphics g) 	{
		
		
		Graphics2D g2d =(Graphics2D) g;
		g2d.addRenderingHints(Constants.AALIAS);
		
		if(currentImage != null)  {
			// Scale 1.0 on both axes with a zero offset draws the image at native size at the
			// panel origin.
			currentImage.DrawCompleteImage(g2d, 1.0, 1.0, Constants.ZEROOFFSET);
			if(Constants.interwrite.isMUMode()) {
				drawMUDefinedArea(g2d);
				MUDeviceListModel deviceListModel = Constants.interwrite.getSelectedMUDevices();
				Iterator deviceIDs = deviceListModel.getDeviceIDs();
				while(deviceIDs.hasNext())
				{
					// IDs are read as Integer keys; an ID with no device is skipped.
					MUDevice device = deviceListModel.getDevice((Integer)deviceIDs.next());
					if(device != null) {
						device.repaintCursor(g2d);
					}
				}
			}
		}
		
	 // The eraser box and selection overlays are drawn in this mode; outside it, the eraser box is
	 // drawn only while a whiteboard drag is in progress.
	 if(InterWrite.mode) {
			
			if(Constants.currentTool == 12 && Constants.interwrite.cursorRect != null ) {
				Constants.interwrite.drawEraserRect(g2d);
			}
			// the spotlight stays shown until the next press clears it
			if(Constants.currentTool == 103 && Constants.interwrite.cursorRect != null) {
				Constants.interwrite.DrawCurtain(g2d, null, Constants.interwrite.cursorRect);
			}
				// When only text is selected, the bounding rectangle is drawn with the flag false;
				// an empty rectangle draws nothing.
				if (!IWSelect.onlyTextSelected && !IWSelect.currentBoundingRect.isEmpty()) 
					IWSelect.Draw(g2d, IWSelect.currentBoundingRect,true);
				else if (IWSelect.onlyTextSelected && !IWSelect.currentBoundingRect.isEmpty()) 
					IWSelect.Draw(g2d, IWSelect.currentBoundingRect,false); 			
				
				// Hidden and shown again on every paint, so pbar always ends visible.
				Annotation.pbar.setVisible(false);
				Annotation.pbar.setVisible(true);
	 	}
		else if(Constants.currentTool == 12 && Constants.interwrite.cursorRect != null && Constants.interwrite.whiteboard.isDragInProgress()) {
			Constants.interwrite.drawEraserRect(g2d);
		}
		 
		// Both flags are reset after each paint, whichever branch ran.
		paintFromUs = false;
		Annotation.isRepaintRequired = true;
}
	  
	  
	  /**
	   * Clears the slate of any drawing. 
	   */
	  public final void ClearSlate(){
		  // Does not repaint; the old drawing stays on screen until the next paint.
		  bkgdImage = null;
		  currentImage = null;
	         logger.debug("ClearSlate(): Done!");

	  }

	/**
	 * The viewport's visible rectangle shortened by the prop component's height: an 800 x 600 view
	 * with a 40-pixel prop gives 800 x 560. Returns null while any of the four globals is unset.
	 */
	public final Rectangle getSlateVisibleArea() {
		if (Constants.SCROLLWINDOW != null
				&& Constants.interwrite.currentWindow != null
				&& Constants.interwrite.annotation != null
				&& Constants.DRAWINGSLATE != null) {

			int iReduce = Constants.interwrite.prop.getHeight();
			Rectangle viewRect = Constants.SCROLLWINDOW.getViewport()
					.getViewRect();

			Rectangle result = new Rectangle(viewRect.x, viewRect.y,
					viewRect.width, viewRect.height - iReduce);
			return result;
		}
		return null;
	}

	public final Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	/**
	 * Ten pixels per unit in either orientation; any other orientation value gives 0.
	 */
	public final int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (orientation == SwingConstants.HORIZONTAL) {
			return 10;
		} else if (orientation == SwingConstants.VERTICAL) {
			return 10;
		} else
			return 0;
	}

	/**
	 * A block is one full viewport unless that would pass the edge. With width 2000 and a visible
	 * x of 1500, width 400, the sum 2300 exceeds 2000, so it returns 100. Scrolling left from x
	 * 300 returns 300.
	 */
	public final int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (orientation == SwingConstants.HORIZONTAL) {
			if (direction > 0) { // Right Scroll
				if ((visibleRect.getX() + visibleRect.getWidth()
						+ visibleRect.getWidth()) <= getWidth())
					return (int) visibleRect.getWidth();
				else
					return (int) (getWidth() - (visibleRect.getX() + visibleRect
							.getWidth()));
			} else if (direction < 0) { // Left Scroll
				if (visibleRect.getX() > visibleRect.getWidth())
					return (int) visibleRect.getWidth();
				else
					return (int) visibleRect.getX();
			}
		} else if (orientation == SwingConstants.VERTICAL) {
			if (direction > 0) { // Down Scroll
				if ((visibleRect.getY() + visibleRect.getHeight()
						+ visibleRect.getHeight()) <= getHeight())
					return (int) visibleRect.getHeight();
				else
					return (int) (getHeight() - (visibleRect.getY() + visibleRect
							.getHeight()));
			} else if (direction < 0) { // Up Scroll
				if (visibleRect.getY() > visibleRect.getHeight())
					return (int) visibleRect.getHeight();
				else
					return (int) visibleRect.getY();
			}
		}
		return 0;

	}

	/**
	 * Both false, so the panel keeps its own preferred size and the scroll pane shows scroll bars
	 * when the panel is larger.
	 */
	public final boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public final boolean getScrollableTracksViewportHeight() {
		return false;
	}


	// begin *****************************************************
	// printing functionality

	private PageFormat mFormat = new PageFormat();

	/**
	 * Zero until getNumberOfPages runs, so print reports NO_SUCH_PAGE for every page and the
	 * getters throw.
	 */
	private int mNumPages;

	 
    public final int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {

        if (pageIndex >= mNumPages) {
			return (Printable.NO_SUCH_PAGE);
		}

		// Width in pixels reserved for margins; the image is drawn page width minus 200 wide. On a
		// 612-wide page a 1024-wide image scales by 412/1024, about 0.40, and the same factor
		// applies to height, keeping the aspect ratio.
		int THGT = 200;

		DateFormat df = new SimpleDateFormat("EEEEEEEE, MMM d, yyyy");
		Date d = new Date();
		String date = df.format(d);

		// Getting rid of index starting at '0', and instead wanting to start at '1'
		pageIndex = pageIndex + 1;

		if (g != null) {

			int iW = gwb3File._IMG.get(pageIndex-1).imageWidth;
			int iH = gwb3File._IMG.get(pageIndex-1).imageHeight;
			double drawWidth = pageFormat.getWidth() - THGT;
	        double scaleW=drawWidth / (double) iW;

	        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
			// The page is rendered offscreen at its native size, then scaled when drawn onto the
			// printer graphics.
			BufferedImage wbImage = gc.createCompatibleImage(iW, iH);

            Graphics2D wbImageGC = wbImage.createGraphics();
			//called with a pageIndex index start which starts with index '0'
			//need to provide DrawCompleteImage() the actual file index
			gwb3File._IMG.get(pageIndex-1).DrawCompleteImage(wbImageGC,
	                        1.0, 1.0,
	                        Constants.ZEROOFFSET);

			// On Mac, the three header lines are centered at font height plus 20, 32 and 44, with
			// no translation and no border.
			if(Constants.MAC) {
				g.drawString(gwb3File.GWBFileName,
	                (int) pageFormat.getWidth() / 2
	                    - g.getFontMetrics().stringWidth(gwb3File.GWBFileName) / 2,
	                g.getFontMetrics().getHeight() + 20);
				g.drawString(date,
		                (int) pageFormat.getWidth() / 2
		                    - g.getFontMetrics().stringWidth(date) / 2,
		                g.getFontMetrics().getHeight() + 32);
				String s = res.getString("Page")
                + pageIndex + res.getString("of") + gwb3File.NumImages;
				g.drawString(s,
		                (int) pageFormat.getWidth() / 2
		                    - g.getFontMetrics().stringWidth(s) / 2,
		                g.getFontMetrics().getHeight() + 44);
			}
			else {
				Rectangle2D rect=null;  
				// Elsewhere a border is drawn into the offscreen image, sized from the image
				// dimensions and the page's imageable Y; there are separate cases for 1024 x 768,
				// 800 x 600, larger images and all others.
				if (iW==1024 && iH==768) {					
					 rect = new Rectangle2D.Double(0, 0, iW-2, 
							 iH+5-pageFormat.getImageableY()*2);
				}
				else if (iW==800 && iH==600) {
					 rect = new Rectangle2D.Double(1, 0, iW-2, 
							 iH-(pageFormat.getImageableY()+35));
				}
				else if(iW>1024 && iH>768) {
					 rect = new Rectangle2D.Double(1, 0, iW-2, 
							 iH-(pageFormat.getImageableY()*3+20));
				}
				else {
					rect = new Rectangle2D.Double(0, 0, iW-1, 
							iH-(pageFormat.getImageableY()+35));
				}
				wbImageGC.draw(rect);
				
				   ((Graphics2D)g).translate((int)10,(int)50);
					// These header offsets are relative to the translate(10, 50) applied just
					// before.
					g.drawString(gwb3File.GWBFileName,
		                (int) pageFormat.getWidth() / 2
		                    - g.getFontMetrics().stringWidth(gwb3File.GWBFileName) / 2,
		                g.getFontMetrics().getHeight() + 15);
					g.drawString(date,
			                (int) pageFormat.getWidth() / 2
			                    - g.getFontMetrics().stringWidth(date) / 2,
			                g.getFontMetrics().getHeight() + 25);
					String s = res.getString("Page")
		                + pageIndex + res.getString("of") + gwb3File.NumImages;
					g.drawString(s,
			                (int) pageFormat.getWidth() / 2
			                    - g.getFontMetrics().stringWidth(s) / 2,
			                g.getFontMetrics().getHeight() + 35);
			}

			// Centered horizontally; vertically the image is centered and then pushed down THGT /
			// 2 = 100 pixels to clear the header.
			g.drawImage(wbImage, 
					(int) (pageFormat.getWidth() - (iW * scaleW))/ 2, 
					(int) ((pageFormat.getHeight() - (iH * scaleW))/ 2) + THGT / 2,
                        (int) (iW * scaleW),
                        (int) (iH * scaleW),
                        this);

        }
		// Also returned when g is null, with nothing drawn.
		return Printable.PAGE_EXISTS;
	}

	public int getNumberOfPages() {
		// Refreshes the count from the file on every call, so a changed file is picked up on the
		// next call.
		mNumPages = gwb3File.NumImages;
		return mNumPages;
	}

	/**
	 * Every valid page shares the single mFormat, which setPageFormat replaces.
	 */
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		if (pageIndex >= mNumPages) {
			throw new IndexOutOfBoundsException();
		} else {
			return mFormat;
		}
	}

	public void setPageFormat(PageFormat format) {
		mFormat = format;
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		// The panel prints every page itself, so any valid index returns this.
		if (pageIndex >= mNumPages) {
			throw new IndexOutOfBoundsException();
		} else {
			return this;
		}

	}

	// end *****************************************************


	/**
	 * Disable the personal double buffer of the component and its children.
	 */
	private static final void disableDoubleBuffering(Component c) {
		// The flag is set on the RepaintManager found for c, not on c itself.
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	/**
	 * Re-enable the personal double buffer of the component and its children.
	 */
	private static final void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

	/**
	 * Cleared at the end of every paintComponent call.
	 */
	boolean paintFromUs = false;
}
