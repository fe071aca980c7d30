/*
 * Shows a QuickTime movie (with or without a controller), a graphics importer image or a sequence
 * grabber video channel in a native Cocoa view embedded as an AWT component. createNSView builds
 * the view for the first non-null of movie, image and sgChannel and stores its handle in
 * qtjavaView. After that handle exists, the setters swap the source and forward the change through
 * sendMessage with one of the kSet codes. Sizes come from the source bounds clamped by
 * setInitialWidthAndHeight and feed getPreferredSize and getBestSize. addNotify and removeNotify
 * register the canvas with QTSession, and addedTo and removedFrom attach and detach the key and
 * window listeners that pass key presses and mouse clicks to the controller.
 */
package quicktime.app.view;

import com.apple.eawt.CocoaComponent;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.sg.SGVideoChannel;

/**
 * Listens to its own key and mouse events and to those of its enclosing window; only keyPressed
 * and mousePressed do work, and both act only when controller is set.
 */
class QTJavaCocoaCanvas extends CocoaComponent implements QTComponent, KeyListener, MouseListener
{
	/**
	 * Message codes passed to sendMessage that say what the accompanying QTObject ID refers to;
	 * setMovie sends kSetMovieController with a null payload to detach the controller.
	 */
	private static final int kSetMovie = 0x00;
	private static final int kSetImage = 0x01;
	private static final int kSetMovieController = 0x02;
	private static final int kSetSeqGrabber = 0x03;
	
	
	private static boolean debug = false;
	/**
	 * Stays 0 until createNSView succeeds; the setters test it to decide whether the native view
	 * must be told about a new source.
	 */
	private int qtjavaView = 0; //contains handle to MacOSX NSView that deals with events
	/**
	 * Makes addNotify register with QTSession and run addedTo only once per add, and tells
	 * removeNotify whether native cleanup is needed; removeNotify resets it.
	 */
	private boolean addDone = false;
	private boolean viewShown = false;

	private Movie movie;
	/**
	 * When non-null, movie is this controller's movie, and key presses and clicks are forwarded to
	 * it.
	 */
	MovieController controller;

	// a non-null Image implies cocoa QTObject will be displayed
	private GraphicsImporter image;
	
	private SGVideoChannel sgChannel;

	/**
	 * Filled by setCurrentXY and setCurrentWidthHeight; doParentLayout applies them directly when
	 * there is no parent.
	 */
	private int currentX, currentY, currentWidth, currentHeight;
	/**
	 * The private constructor sets these to 1..Integer.MAX_VALUE; setInitialWidthAndHeight
	 * replaces them once a source's bounds are known.
	 */
	private int minWidth, minHeight, maxWidth, maxHeight;
	private QDRect oldbounds = null;
	/**
	 * Source size clamped to the limits; the reference size for performance resizing and the value
	 * returned by getBestSize.
	 */
	transient int initialWidth = 1, initialHeight = 1;
	private transient int prefWidth, prefHeight;
	/**
	 * When true, sizes snap to power-of-two steps of the initial size, both alignments report 0.5,
	 * and setCurrentXY shifts the origin by half of any growth.
	 */
	private boolean performanceResize = false;
	private boolean QTMOVIEVIEW = false;
	/**
	 * Set by addedTo when a Window encloses the canvas, and kept so removedFrom can unregister the
	 * same listener from the same window.
	 */
	private WindowAdapter wa;
	private Window parentWindow;

	static {
		// Class loading fails with a QTRuntimeException on an unsupported OS or Java version,
		// before the native library is loaded.
		if (QTSession.isCurrentOS(4) == false)
			throw new QTRuntimeException("OS not supported");

		if (QTSession.isCurrentOS(4) && QTSession.getJavaVersion() < 0x010004)
			throw new QTRuntimeException("Java version not supported");


		// The native methods below are bound from this library; initGlobalLock hands the native
		// side the same lock object as QTNative.globalsLock.
		System.load("/System/Library/QuickTimeJava/QuickTimeJava.bundle/Contents/Resources/libCocoaInterface.jnilib");
		initGlobalLock(QTNative.globalsLock);
	}

	private static native void initGlobalLock(Object obj);
	private static native void initGlobalOffScreen(Object obj);
	private native void setFullScreen(byte toFullScreen);
	private native void setMovie(int inMessage, Object inMovie);
	private native void setMovieController(int inMessage, Object inMovieController);
	private native int createNSViewNative(float w, float h, Object movie, Object controller);
	private native int createImageNSViewNative(int w, int h, Object importer);
	private native int createSequenceGrabberNSView(int w, int h, Object channel);
	private native Object getMovieController(int _qtjavaViewNum);
	private native void removeMovie(int _qtjavaViewNum);


	/**
	 * Stores the new handle in qtjavaView and returns it, or returns 0 and leaves qtjavaView
	 * unchanged when no source is set. Bounds start as a 1x1 rect, so if reading the source bounds
	 * throws, the view is still built at 1x1.
	 */
	public int createNSView()
	{
		QDRect bounds = new QDRect(0,0,1,1);
		Movie allRefs = null;

		//create the view IMMEDIATELY
 		if (movie != null) {
 			try {
 				if (controller != null) {
 					try {
 						bounds = controller.getBounds();
 						if (debug == true) System.err.println("createNSView controller " + controller + "bounds " + bounds);
 					} catch (QTException e) {}
  				} else
  					bounds = movie.getBounds();
  			
  				setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
  			} catch (StdQTException e) {}
  			// Objects reach native code as Integer IDs from QTObject.ID; the controller argument
  			// is null when there is no controller.
  			qtjavaView = createNSViewNative(bounds.getWidthF(), bounds.getHeightF(), new Integer(QTObject.ID(movie)), (controller != null) ? new Integer(QTObject.ID(controller)): null);
 		} else if (image != null) {
 			try {
 				bounds = image.getBoundsRect();
  				setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
  			} catch (StdQTException e) {}
 			qtjavaView = createImageNSViewNative(bounds.getWidth(), bounds.getHeight(), new Integer(QTObject.ID(image)));
 		} else if (sgChannel != null) {
 			try {
 				if (sgChannel instanceof SGVideoChannel)
 					bounds = sgChannel.getBounds();
  				setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
 				if (debug == true) System.err.println("***createNSView sgChannel " + sgChannel + ", " + bounds);
  			} catch (StdQTException e) {}
 			// The native view receives the sequence grabber that owns the channel, not the channel
 			// itself.
 			qtjavaView = createSequenceGrabberNSView(bounds.getWidth(), bounds.getHeight(), new Integer(QTObject.ID(sgChannel.getSequenceGrabber())));
 		} else
 			return 0;

		return qtjavaView;
	}


	/**
	 * Takes the movie from the controller, so a QTException from getMovie propagates out of the
	 * constructor.
	 */
	QTJavaCocoaCanvas(MovieController controller) throws QTException
	{
		this();
		movie = controller.getMovie();
		this.controller = controller;
		if (debug == true) System.err.println("QTJavaCocoaCanvas " + movie + ", " + this.controller);

		
	}

	QTJavaCocoaCanvas(Movie m)
	{
		this();
		movie = m;
		controller = null;
		performanceResize = false;
		if (debug == true) System.err.println("QTJavaCocoaCanvas " + movie);

	}

	QTJavaCocoaCanvas(GraphicsImporter importer)
	{
		this();
		image = importer;
		if (debug == true) System.err.println("QTJavaCocoaCanvas " + image);

	}

	QTJavaCocoaCanvas(SGVideoChannel channel)
	{
		this();
		
		sgChannel = channel;
		if (debug == true) System.err.println("QTJavaCocoaCanvas " + sgChannel);

	}
	
	/**
	 * Run by every constructor; it sets a 1x1 initial size and the widest limits until a source's
	 * bounds are read.
	 */
	private QTJavaCocoaCanvas()
	{
		initialWidth = 1;
		initialHeight = 1;
		minWidth = 1; minHeight = 1;
		maxWidth = Integer.MAX_VALUE; maxHeight = Integer.MAX_VALUE;
	}


	/**
	 * Listeners are attached only after super.addNotify, because addedTo walks the parent chain,
	 * which exists only once the component has been added.
	 */
	public void addNotify() 
	{
		super.addNotify();
		if (addDone == false) {
			if (debug == true) System.err.println("addNotify qtjavaView " + qtjavaView);
			QTSession.addActiveCanvas(this);
			addDone = true;
			if (controller != null)
				addedTo();
		}
        if (isVisible())
            repaint();
	}


	/**
	 * If the canvas was never added or the QuickTime session is gone, only the superclass cleanup
	 * runs. Otherwise the movie is stopped and the canvas is unregistered first, and finally makes
	 * sure super.removeNotify runs even if that cleanup throws. The window-closing listener also
	 * calls this method.
	 */
	public synchronized void removeNotify() 
	{
		if (debug == true) System.err.println("removeNotify:");
		if ((addDone == false) || (QTSession.isInitialized() == false))
			super.removeNotify();
		else {
			try {
				if (movie != null)
					doRemoveDrawable();
				QTSession.removeActiveCanvas(this);
				if (debug == true) System.err.println("removeNotify:");
				addDone = false;
			} finally {
				super.removeNotify();
			}
		}
	}

	/**
	 * Revalidating the parent makes a new preferred size take effect; with no parent the stored
	 * current bounds are applied through super.setBounds, bypassing the override below.
	 */
	private final void doParentLayout()
	{
		if (debug == true) System.err.println("doParentLayout:" + getParent());
		Container parent = getParent();
		if (parent != null) {
			invalidate();
			parent.validate();
		} else
			super.setBounds(currentX, currentY, currentWidth, currentHeight);
	}

	public void setBounds(int x, int y, int w, int h)
	{
 		if (debug == true) System.err.println("setBounds: " + w + "," + h);
 
		super.setBounds(x, y, w, h);
	}

	// setCurrentXY and setCurrentWidthHeight are invoked by the update/component
	// Events through callbacks from NSview

	private final void setCurrentXY(int x, int y, int w, int h)
	{
		// Only growth moves the origin. With performanceResize, a width change from 100 to 140
		// gives deltaW 40 and currentX = x + 20, while shrinking clamps the delta to 0 so that
		// currentX = x.
		int deltaW = w - currentWidth;
		if (deltaW < 0)
			deltaW = 0;
		int deltaH = h - currentHeight;
		if (deltaH < 0)
			deltaH = 0;

		if (performanceResize == true) {
			currentX = x + (int)(0.5f*deltaW);
			currentY = y + (int)(0.5f*deltaH);
		} else {
			currentX = x;
			currentY = y;
		}

		if (debug == true) System.err.println("setCurrentXY " + currentX + " " + currentY);
	}

	public float getAlignmentX()
	{
		return performanceResize ? 0.5f : 0.0f;
	}

	public float getAlignmentY()
	{
		return performanceResize ? 0.5f : 0.0f;
	}

	/**
	 * Clamps each dimension into its min..max range before storing it, or before handing off to
	 * setPerformanceResize, which then sets the current size itself; for example w 800 with
	 * maxWidth 640 becomes 640.
	 */
	private void setCurrentWidthHeight(int w, int h)
	{
		if (w < minWidth)
			w = minWidth;
		else if (w > maxWidth)
			w = maxWidth;
		if (h < minHeight)
			h = minHeight;
		else if (h > maxHeight)
			h = maxHeight;

		if (performanceResize == true)
			setPerformanceResize(w, h);
		else {
			currentWidth = w;
			currentHeight = h;
		}

		if (debug == true) System.out.println("setCurrentWidthHeight( " + currentWidth + ", " + currentHeight + ", " + minWidth + ", " + minHeight);
	}

	/**
	 * Negative minimums become 0, a maximum below its minimum is raised to it, and the source size
	 * is clamped into the result. For example, bounds of 320x240 with limits of 1x1 and
	 * 32767x32767 give an initial and preferred size of 320x240. Callers pass getMinimumSize and
	 * getMaximumSize, so the minimum carries over and the maximum becomes Short.MAX_VALUE.
	 */
	private void setInitialWidthAndHeight(QDRect bounds, Dimension mSize, Dimension MSize)
	{
		initialWidth = bounds.getWidth();
		initialHeight = bounds.getHeight();
		if (mSize.width < 0)
			minWidth = 0;
		else
			minWidth = mSize.width;
		if (mSize.height < 0)
			minHeight = 0;
		else
			minHeight = mSize.height;

		if (MSize.width < minWidth)
			maxWidth = minWidth;
		else
			maxWidth = MSize.width;
		if (MSize.height < minHeight) 
			maxHeight = minHeight;
		else
			maxHeight = MSize.height;

		if (initialWidth < minWidth)
			initialWidth = minWidth;
		else if (initialWidth > maxWidth)
			initialWidth = maxWidth;

		if (initialHeight < minHeight)
			initialHeight = minHeight;
		else if (initialHeight > maxHeight)
			initialHeight = maxHeight;

		// The preferred size follows each new source, so layout managers request the new source's
		// clamped size.
		prefWidth = initialWidth;
		prefHeight = initialHeight;

		if (debug == true) System.err.println("setInitialWidthAndHeight " + initialWidth + " " + initialHeight + " " + prefWidth + " " + prefHeight);
	}

	// Snaps the size to a power-of-two fraction or multiple of the initial size
	private void setPerformanceResize(int w, int h)
	{
		// Each pass doubles factor. If either requested dimension is below the initial one, it
		// takes the first initial/factor that fits within both; otherwise it takes the largest
		// initial*factor within the request. With an initial size of 320x240, a request of 200x200
		// gives 160x120. A request of 700x500 passes 640x480, reaches 1280x960, and halves it back
		// to 640x480.
		boolean stop = false;
		int factor = 2;
		while (stop == false) {
			if ((w < initialWidth) || (h < initialHeight)) {
				int newWidth = initialWidth / factor;
				int newHeight = initialHeight / factor;
				if ((newWidth <= w) && (newHeight <= h)) {
					stop = true;
					boolean valid = false;
					currentWidth = newWidth;
					currentHeight = newHeight;
					while (valid == true) {
						if ((currentWidth >= minWidth) && (currentHeight >= minHeight))
							valid = true;

						currentWidth *= 2;
						currentHeight *= 2;
					}
				}
			} else {
				int newWidth = initialWidth * factor;
				int newHeight = initialHeight * factor;
				if ((newWidth >= w) || (newHeight >= h)) {
					stop = true;
					if ((newWidth > w) || (newHeight > h)) {
						newWidth /= 2;
						newHeight /= 2;
					}

					boolean valid = false;
					currentWidth = newWidth;
					currentHeight = newHeight;
					while (valid == true) {
						if ((currentWidth <= maxWidth) && (currentHeight <= maxHeight))
							valid = true;

						currentWidth /= 2;
						currentHeight /= 2;
					}
				}
			}

			factor *= 2;
		}
	}		

	public Dimension getPreferredSize()
	{
		Dimension dim;

		dim = new Dimension(prefWidth, prefHeight);
		if (debug == true) System.err.println("getPreferredSize " + dim);
		return dim;
	}

	public Dimension getBestSize()
	{
		Dimension dim;

		dim = new Dimension(initialWidth, initialHeight);
		if (debug == true) System.err.println("getBestSize " + dim);
		return dim;
	}

	public Dimension getMinimumSize() 
	{
		Dimension dim;

		dim = new Dimension(minWidth, minHeight);
		if (debug == true) System.err.println("getMinimumSize " + dim);
		return dim;
	}

	/**
	 * Always reports Short.MAX_VALUE in each dimension, whatever maxWidth and maxHeight hold.
	 */
	public Dimension getMaximumSize() 
	{
		Dimension dim;

		dim = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
		if (debug == true) System.err.println("getMaximumSize " + dim);
		return dim;
	}

	private void setFullScreen()
	{
		setFullScreen((byte)1);
	}

	/**
	 * Only halts playback by setting the rate to 0 and stopping; the movie stays assigned and the
	 * native view is not messaged.
	 */
	public void removeMovie() throws QTException	
	{
		if (movie != null) {
			movie.setRate(0f);
			movie.stop();
		}
	}

	public Movie getMovie() 
	{
		return movie;
	}

	public MovieController getMovieController() 
	{
		return controller;
	}

	/**
	 * Returns early for the current controller. Otherwise it detaches listeners, messages the
	 * native view if it exists, and re-derives the size from the new bounds; a QTException there
	 * is ignored. controller and movie are nulled for removedFrom and reassigned before addedTo,
	 * so listeners follow the new controller. Passing null clears both.
	 */
	public void setMovieController(MovieController theController) throws QTException
	{
		Movie allRefs = null;

		if (theController == controller)
			return;

		if (controller != null)
			doRemoveDrawable();

		if (theController != null) {
			try {
				QDRect bounds = theController.getBounds();
				if (qtjavaView != 0) {
					sendMessage(kSetMovieController, new Integer(QTObject.ID(theController)));
					setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
				} 
			} catch (QTException e) {
				// do nothing
			}

			controller = null;
			movie = null;
			removedFrom();

			controller = theController;
			movie = controller.getMovie();

			addedTo();
		} else {
			controller = null;
			movie = null;
			removedFrom();
		}
	}

	/**
	 * After sizing and announcing the new movie, this drops any controller and sends
	 * kSetMovieController with null so the view shows the movie alone. Passing null stops the old
	 * movie but leaves it assigned.
	 */
	public void setMovie(Movie m) throws QTException
	{
		Movie allRefs = null;

		if (m == movie)
			return;

		if (debug == true) System.err.println("setMovie " + m);

		if (movie != null)
			doRemoveDrawable();

		if (m != null) {
			movie = m;
			QDRect bounds = movie.getBounds();
			if (qtjavaView != 0)
				sendMessage(kSetMovie, new Integer(QTObject.ID(movie)));
			setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
			if (controller != null) 
				controller = null;
			if (qtjavaView != 0)
				sendMessage(kSetMovieController, null);
		}
	}

	/**
	 * doRemoveDrawable acts only on movie and controller, not on the previous channel. Passing
	 * null leaves sgChannel unchanged.
	 */
	public void setSGChannel(SGVideoChannel inSGChannel) throws QTException
	{
		QDRect bounds = new QDRect(0,0,1,1);

		if (inSGChannel == sgChannel)
			return;

		if (debug == true) System.err.println("setSGChannel " + sgChannel);

		if (sgChannel != null)
			doRemoveDrawable();

		if (inSGChannel != null) {
			sgChannel = inSGChannel;
			if (sgChannel instanceof SGVideoChannel)
				bounds = sgChannel.getBounds();
			if (qtjavaView != 0)
				sendMessage(kSetSeqGrabber, new Integer(QTObject.ID(sgChannel.getSequenceGrabber())));
			setInitialWidthAndHeight(bounds, getMinimumSize(), getMaximumSize());
		}
	}

	public Component asComponent()
	{
		return this;
	}

	/**
	 * Playback is stopped only while the QuickTime session is initialized; a QTException is
	 * swallowed, and finally still detaches the controller's listeners.
	 */
	void doRemoveDrawable()
	{
		Movie allRefs = null;

		if (debug == true) System.out.println("doRemoveDrawable:");

		try { 
			QDGraphics createDestGWorld = QDGraphics.scratch;			
			if ((movie != null) && (QTSession.isInitialized()) && (movie !=null)) {
				movie.setRate(0f);
				movie.stop();
			}
		} catch (QTException e) {
			if (debug == true) e.printStackTrace();
		} finally {
			if (controller != null)
				removedFrom();
			if (debug == true) System.out.println("finally:");
		}
	}

	// non-null Image implies cocoa QTObject will be displayed
	public GraphicsImporter getImage()
	{
		return image;
	}

	/**
	 * If getBoundsRect throws, the relayout is skipped as well. The native view is messaged only
	 * once it exists, and repaint runs even when inImage is null.
	 */
	public void setImage(GraphicsImporter inImage)
	{
		Movie allRefs = null;
		
		if (image == inImage) return;
		
		if (image !=null)
			doRemoveDrawable();

		if (inImage != null) {
 			image = inImage;
 			try {
 				setInitialWidthAndHeight(image.getBoundsRect(), getMinimumSize(), getMaximumSize());
 				doParentLayout();
 			} catch (StdQTException e) {
 			}
 			if (qtjavaView != 0)
 				sendMessage(kSetImage, new Integer(QTObject.ID(image)));
   		}

		repaint();
	}

	// Registers key handling on this component and its enclosing window
	protected void addedTo() 
	{
		// The loop climbs from the parent and stops at the first Window, leaving parent as that
		// window or the outermost container reached. A window also gets a closing listener that
		// calls removeNotify, so closing it runs the same cleanup as removal.
		if (debug == true) {
			try {
				if (debug == true) System.err.println("addedTo " + controller.getPort());
 			} catch (StdQTException e) {}
		}

		addKeyListener(this);

		Container parent = getParent();
		for (Container container = parent; container != null; container = parent.getParent()) {
			parent = container;
			if (parent instanceof Window)
				break;
		}

		if (parent != null)
			parent.addKeyListener(this);

		try {
			// Turns on the controller's keyboard handling so forwarded key codes take effect.
			if (controller != null)
				controller.setKeysEnabled(true);
		} catch (StdQTException e) {
		}
		
		if (parent instanceof Window) {
			parentWindow = (Window)parent;
			wa = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					removeNotify();
				}

			};
			parentWindow.addWindowListener(wa);
		}
	}

	/**
	 * Removes this listener from itself, the direct parent and the saved window, then drops the
	 * window listener. A repeat call finds parentWindow null and only repeats removals, which AWT
	 * ignores for listeners it does not hold.
	 */
	protected void removedFrom() 
	{
		removeKeyListener(this);
		if (getParent() != null)
			getParent().removeKeyListener(this);
		if (parentWindow != null) {
			parentWindow.removeKeyListener(this);
			parentWindow.removeWindowListener(wa);
			parentWindow = null;
			wa = null;
		}
	}

	// Events
	// ------

	/**
	 * Handle key presses.
	 */
	public void keyPressed(KeyEvent evt)
	{
		// Passes the AWT key code and modifiers to the controller; a QTException is wrapped and
		// given to QTRuntimeException.handleOrThrow.
		try {
			if (debug == true) System.err.println("Key pressed " + evt);
			if (controller != null)
				controller.key(evt.getKeyCode(), evt.getModifiers());
		} catch (QTException err) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(err), this, "keyPressed");
		}
	}

	public void keyReleased(KeyEvent evt) {}

	public void keyTyped(KeyEvent evt) {}

	/**
	 * Handle mouse presses on movie, 
	 * and handle interactive mouse clicks if a controller is active.
	 */
	public void mousePressed(MouseEvent evt)
	{
		// parent ends as the highest container below the first Window, Frame or Applet, or as the
		// direct parent if that already is one. The click is then offset by that container's and
		// this component's locations. For a parent at (10,50), this canvas at (5,5) and a click at
		// (3,4), the point is (18,37); when the parent's y is 22, y stays 4.
		if (debug == true) System.err.println("mousePressed " + evt);
		try {
			Container parent = getParent();
			for (Container container = parent; container != null; container = parent.getParent()) {
				if (debug == true) System.err.println(container + " getLocation " + container.getLocation() + " getBounds " + container.getBounds());

				if ((container instanceof Window) || (container instanceof Frame) || (container instanceof Applet))
					break;
				parent = container;
			}
			if (debug == true) System.err.println(parent + " getLocation " + parent.getLocation() + " getBounds " + parent.getBounds());

			if (parent instanceof Applet) {
				if (controller != null)
					controller.click(new QDPoint(evt.getX(), evt.getY() + (parent.getLocation().y - 22) + getLocation().y), evt.getModifiers());
				return;
			}

			if (debug == true) System.err.println((evt.getX() + parent.getLocation().x + getLocation().x) + ", " + (evt.getY() + ((parent.getLocation().y == 22) ? parent.getLocation().y: parent.getLocation().y - 22) + getLocation().y));
			if (controller != null)
				controller.click(new QDPoint(evt.getX() + parent.getLocation().x + getLocation().x, 
				((parent.getLocation().y == 22) ? evt.getY(): evt.getY() + (parent.getLocation().y - 22) + getLocation().y)), evt.getModifiers());
		} catch (QTException err) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(err), this, "mousePressed");
		}
	}

	public void mouseClicked(MouseEvent evt) {}

	public void mouseEntered(MouseEvent evt) {}

	public void mouseExited(MouseEvent evt) {}

	public void mouseReleased(MouseEvent evt) {}

	/**
	 * With a damaged region, the controller invalidates it in its port and idles; a StdQTException
	 * falls back to a full draw, which is also used when there is no region. Without a controller
	 * nothing happens.
	 */
	final void redraw(Region invalidRegion) throws QTException 
	{
		if (debug == true) System.out.println("RD:");

		if (invalidRegion != null) {
			try {
				if (controller != null) {
					controller.invalidate(controller.getPort(), invalidRegion);
					controller.idle();
				}
			} catch (StdQTException e) {
				if (controller != null)
					controller.draw();
			}
		} else {
  			if (controller != null)
  				controller.draw();
  		}
	}
}
