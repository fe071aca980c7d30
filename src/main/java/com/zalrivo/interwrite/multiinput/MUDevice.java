/*
 * Ties one device's session state together. initializeActiveDevice gives the device a colour, a
 * page area, a toolbar and the pen cursor, and registers it as a listener. requestHijack, then
 * initializeMouseInputProducer with the returned port, start the pen stream; releaseHijack and
 * close take these down again. Each pen position is scaled into the area, and a press on the
 * device's own toolbar is replayed on the button; otherwise the active tool draws or erases.
 * Strokes are kept in polylines and erased or hidden by flags, and only strokes on the page now
 * shown are touched.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.IWPolyline;
import com.zalrivo.interwrite.PLVector;
import com.zalrivo.interwrite.Slate;
import com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.devicemanager.HijackedDeviceInputProducer;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * One input device reported by the device manager. In a multi user session the device gets a
 * colour from the pool, an area of the page, its own toolbar and cursor; the device manager hands
 * its pen stream over (hijack) and the pen draws its own strokes into its area.
 *
 * Pen packets arrive on the producer thread (addEvent), the scheduler thread passes them on
 * (processEvent) and Annotation delivers them on the event thread to every device listener; each
 * device acts only on the events carrying its own id.
 */
public class MUDevice implements MUMouseListener {

	private static final Logger logger = Logger.getLogger(MUDevice.class);

	/**
	 * Device types by the device manager's tablet type numbers.
	 */
	public enum DEVICE_TYPE {
		/** The virtual tablet of the tablet app; not counted against the licence. */
		TABLET_WORKSPACE_TABLET(214),
		/** A board with two pens; the second pen comes as a second stream. */
		TABLET_DUAL_SCHOOLBOARD(205),
		/** A touch board with two inputs. */
		TABLET_TOUCHBOARD(210);

		/**
		 * The device manager's tablet type number, compared with the device's type in isWSTablet;
		 * it is not the enum's own ordinal.
		 */
		private int myOrdinal;

		DEVICE_TYPE(int myOrdinal) {
			this.myOrdinal = myOrdinal;
		}

		public int getMyOrdinal() {
			return myOrdinal;
		}
	}

	/** Colours handed to the devices of a session, by index. */
	public static final MUDeviceColorPool DEFAULT_COLOR_POOL = new MUDeviceColorPool();

	/** Payload value of a HIJACK request that takes the pen stream over. */
	public static final int HIJACK_REQUEST = 1;

	/** Payload value of a HIJACK request that gives the pen stream back. */
	public static final int HIJACK_RELEASE = 0;

	/** Half size of the eraser square, in page pixels. */
	private static final int ERASER_HALF_SIZE = 8;

	/**
	 * Source of the id, name, presenter flag, type and device size that this class uses.
	 */
	protected MUDeviceProperties properties;

	private Color deviceColor = null;

	/**
	 * In drawingSlate coordinates; it is null until initializeActiveDevice, and events are ignored
	 * while it is null.
	 */
	private Rectangle mappedArea = null;

	/**
	 * Null before initializeActiveDevice and after close; isMine rejects events while it is null.
	 */
	private MUDeviceToolbar toolbar = null;

	/** The pen tool of the toolbar (the toolbar's default tool). */
	private MUDeviceTool penTool = null;

	/**
	 * Its x and y are the top-left corner of the cursor icon on the page.
	 */
	private MUDeviceCursor cursor = new MUDeviceCursor(MUDeviceCursor.PEN_CURSOR);

	private boolean deviceInMUMode = false;

	/**
	 * Passed to every new segment, and applied to existing strokes by setInputVisible.
	 */
	private boolean inputVisible = true;

	/**
	 * Lock-free FIFO: the producer thread adds and the scheduler thread polls, so events keep
	 * their order.
	 */
	private final ConcurrentLinkedQueue<MUMouseEvent> eventQueue = new ConcurrentLinkedQueue<MUMouseEvent>();

	private HijackedDeviceInputProducer inputProducer = null;

	/** Index in the page's polyline list of the stroke being drawn, -1 when none. */
	private int currentPolylinePointer = -1;

	/** Last point of the stroke being drawn, in page coordinates. */
	private Point lastPoint = null;

	/** Strokes drawn by this device. */
	private final ArrayList<IWPolyline> polylines = new ArrayList<IWPolyline>();

	/** Toolbar button a press landed on; it gets the release too. */
	private AbstractButton pressedButton = null;

	private JLabel displayable = null;

	protected MUDevice(MUDeviceProperties properties) {
		this.properties = properties;
	}

	public static MUDevice newInstance(MUDeviceProperties properties) {
		return new MUDevice(properties);
	}

	public int getID() {
		return properties.getID();
	}

	public String getName() {
		return properties.getName();
	}

	public void setName(String name) {
		properties.setName(name);
		if (displayable != null) {
			displayable.setText(name);
		}
		if (toolbar != null) {
			toolbar.setTitle(name);
		}
	}

	public MUDeviceProperties getProperties() {
		return properties;
	}

	public boolean isPresenter() {
		return properties.isPresenter();
	}

	public void setPresenter(int presenter) {
		properties.setIsPresenter(presenter);
	}

	public void setDeviceInMUMode(boolean inMUMode) {
		deviceInMUMode = inMUMode;
	}

	public boolean isDeviceInMUMode() {
		return deviceInMUMode;
	}

	public boolean isWSTablet() {
		return properties.getType() == DEVICE_TYPE.TABLET_WORKSPACE_TABLET.getMyOrdinal();
	}

	public Rectangle getMappedArea() {
		return mappedArea;
	}

	public Color getDeviceColor() {
		return deviceColor;
	}

	/**
	 * Label (icon and name) that shows the device in the setup dialog.
	 */
	public JLabel getDisplayable() {
		if (displayable == null) {
			displayable = new JLabel(getName(), LoadResource.loadImageIcon("tabletLayout_32x32.png"), SwingConstants.CENTER);
			displayable.setVerticalTextPosition(SwingConstants.BOTTOM);
			displayable.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		return displayable;
	}

	public String toString() {
		return getName() + " (" + getID() + ")";
	}

	/**
	 * The same device id is the same device, so a device the device manager reports again (after
	 * it restarted) is not listed twice.
	 */
	public boolean equals(Object o) {
		// hashCode returns the id as well, so equal devices share a hash in sets and maps.
		return o instanceof MUDevice && ((MUDevice) o).getID() == getID();
	}

	public int hashCode() {
		return getID();
	}

	//
	// Session set-up
	//

	/**
	 * Makes the device a user of the session: colour from the pool, its area of the page, its
	 * toolbar at the area's corner, the pen cursor, and its listener for pen events.
	 */
	public void initializeActiveDevice(int colorIndex, Rectangle area) {
		deviceColor = DEFAULT_COLOR_POOL.getColor(colorIndex);
		// A copy, so later changes to the caller's rectangle do not move the area.
		mappedArea = new Rectangle(area);
		// Stroke and button state left over from an earlier session is cleared.
		currentPolylinePointer = -1;
		lastPoint = null;
		pressedButton = null;
		inputVisible = true;
		cursor.setIcon(MUDeviceCursor.PEN_CURSOR);
		// The cursor starts at the area's centre: area (100, 50, 400, 300) puts it at (300, 200).
		cursor.setLocation(mappedArea.x + mappedArea.width / 2, mappedArea.y + mappedArea.height / 2);

		Annotation annotation = Constants.interwrite.annotation;
		if (toolbar != null) {
			// Calling this again replaces the old toolbar instead of leaving two.
			closeToolbar();
		}
		toolbar = new MUDeviceToolbar(this);
		// The tool active on a new toolbar is kept as the pen that setPenTool returns to.
		penTool = toolbar.getActiveTool();
		toolbar.setToolbarBackgroundColor(deviceColor);
		toolbar.pack();
		annotation.layeredPane.add(toolbar);
		// The toolbar lives in the layered pane, so the area is converted from slate coordinates
		// to layered pane coordinates.
		toolbar.setActiveArea(SwingUtilities.convertRectangle(annotation.drawingSlate, mappedArea, annotation.layeredPane));
		toolbar.setVisible(true);
		toolbar.moveToFront();
		toolbar.updateButtonEnabledState();

		annotation.addMUMouseListener(this);
		logger.debug("initializeActiveDevice(): " + this + " colour " + deviceColor + " area " + mappedArea);
	}

	/**
	 * Asks the device manager for the device's pen stream: HIJACK [1, id]. The device manager
	 * answers HIJACK [id, port] and the stream is then read from that port.
	 */
	public void requestHijack() {
		sendHijackMessage(HIJACK_REQUEST);
	}

	/**
	 * Gives the pen stream back to the device manager: HIJACK [0, id].
	 */
	public void releaseHijack() {
		sendHijackMessage(HIJACK_RELEASE);
		closeInputProducer();
	}

	private void sendHijackMessage(int flag) {
		try {
			// The payload is the flag, then the device id; a failed send is only logged, and the
			// caller is not told.
			DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildCommandMessage(
					DEVICE_MANAGER_MESSAGE_ID.HIJACK.getMessageID(), flag, getID()));
		} catch (IOException e) {
			logger.error("sendHijackMessage(): ", e);
		}
	}

	/**
	 * Starts reading the hijacked pen stream from the port the device manager gave.
	 */
	public void initializeMouseInputProducer(int port) {
		// Any earlier producer is closed first, so only one reads this device's stream.
		closeInputProducer();
		inputProducer = new HijackedDeviceInputProducer(port, this);
		inputProducer.initilize();
	}

	private void closeInputProducer() {
		HijackedDeviceInputProducer producer = inputProducer;
		// The field is cleared before closing, so the producer is closed once and no later code
		// reaches it through the field.
		inputProducer = null;
		if (producer != null) {
			producer.close();
		}
	}

	/**
	 * Ends the device's part in the session: stream, toolbar, listener and queued events.
	 */
	public void close() {
		closeInputProducer();
		// Events still queued are dropped rather than handed on.
		eventQueue.clear();
		if (Constants.interwrite.annotation != null) {
			Constants.interwrite.annotation.removeDeviceManagerEventListener(this);
		}
		final Runnable closer = new Runnable() {
			public void run() {
				closeToolbar();
				currentPolylinePointer = -1;
				lastPoint = null;
				pressedButton = null;
			}
		};
		// The toolbar is a Swing component, so it is taken down on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			closer.run();
		} else {
			SwingUtilities.invokeLater(closer);
		}
	}

	private void closeToolbar() {
		if (toolbar != null) {
			MUDeviceToolbar bar = toolbar;
			// Clearing the field first makes isMine reject events while the old toolbar is being
			// removed.
			toolbar = null;
			bar.setVisible(false);
			if (bar.getParent() != null) {
				bar.getParent().remove(bar);
			}
			bar.dispose();
		}
	}

	public MUDeviceToolbar getToolbar() {
		return toolbar;
	}

	//
	// Events
	//

	/**
	 * Called on the producer thread for each pen event of this device.
	 */
	public void addEvent(MUMouseEvent event) {
		eventQueue.add(event);
	}

	/**
	 * Called on the scheduler thread: hands the queued events to the page listeners (on the event
	 * thread), in order.
	 */
	public void processEvent() {
		MUMouseEvent event;
		// Polls until the queue is empty, so events added during the loop go out in this same
		// call.
		while ((event = eventQueue.poll()) != null) {
			if (Constants.interwrite.annotation != null) {
				Constants.interwrite.annotation.fireEDTSafeMUMouseEvent(event);
			}
		}
	}

	private boolean isMine(MUMouseEvent e) {
		// Keeps only this device's events, and only once the device has a toolbar and an area.
		return e.getDeviceID() == getID() && toolbar != null && mappedArea != null;
	}

	/**
	 * Maps a device position onto the device's area of the page.
	 */
	private Point toPage(MUMouseEvent e) {
		Dimension size = properties.getSize();
		// Without a device size, or with a zero one, device units map one to one onto area pixels.
		int w = (size != null && size.width > 0) ? size.width : mappedArea.width;
		int h = (size != null && size.height > 0) ? size.height : mappedArea.height;
		// Area (100, 50, 400, 300) and device size 1000 x 750 map position (500, 375) to (300,
		// 200); the long product keeps large device values from overflowing int.
		int x = mappedArea.x + (int) ((long) e.getX() * mappedArea.width / w);
		int y = mappedArea.y + (int) ((long) e.getY() * mappedArea.height / h);
		// The point is clamped to the last pixel inside the area: x 1000 gives 500 and is held at
		// 499.
		x = Math.max(mappedArea.x, Math.min(x, mappedArea.x + mappedArea.width - 1));
		y = Math.max(mappedArea.y, Math.min(y, mappedArea.y + mappedArea.height - 1));
		return new Point(x, y);
	}

	private Slate getSlate() {
		return Constants.interwrite.annotation.drawingSlate;
	}

	private IWImage getImage() {
		return getSlate().currentImage;
	}

	public void mouseMove(MUMouseEvent e) {
		if (!isMine(e)) {
			return;
		}
		moveCursor(toPage(e));
	}

	public void mousePressed(MUMouseEvent e) {
		if (!isMine(e)) {
			return;
		}
		Point p = toPage(e);
		moveCursor(p);

		AbstractButton button = getToolbarButtonAt(p);
		// A press on the device's own toolbar goes to the button and never reaches the page.
		if (button != null) {
			// Remembered so that drags are ignored and the release goes to the same button.
			pressedButton = button;
			dispatchToButton(button, p, MouseEvent.MOUSE_PRESSED);
			return;
		}

		int type = toolbar.getActiveTool().getType();
		if (type == MUDeviceTool.PEN_TYPE) {
			IWImage image = getImage();
			// Reads the new stroke at currentPolylinePointer, so that index must already point at
			// it once startPLine returns non-null.
			if (image != null && image.startPLine(getID()) != null) {
				polylines.add((IWPolyline) image.getPLines().get(currentPolylinePointer));
				lastPoint = p;
				// The stroke starts with a segment from p to p, so a press without a drag still
				// holds its point.
				image.addPLineVector(getID(), p, p, inputVisible, null);
				repaintSegment(p, p);
			}
		} else if (type == MUDeviceTool.ERASER_TYPE) {
			// The eraser works on the press and on every drag point.
			erase(p);
		}
	}

	public void mouseDragged(MUMouseEvent e) {
		if (!isMine(e)) {
			return;
		}
		Point p = toPage(e);
		moveCursor(p);
		if (pressedButton != null) {
			// While a toolbar button is held, moving the pen only moves the cursor.
			return;
		}
		int type = toolbar.getActiveTool().getType();
		if (type == MUDeviceTool.PEN_TYPE) {
			// Only extends a stroke that a press opened; lastPoint is null after a release.
			if (currentPolylinePointer >= 0 && lastPoint != null) {
				getImage().addPLineVector(getID(), lastPoint, p, inputVisible, null);
				repaintSegment(lastPoint, p);
				lastPoint = p;
			}
		} else if (type == MUDeviceTool.ERASER_TYPE) {
			erase(p);
		}
	}

	public void mouseReleased(MUMouseEvent e) {
		if (!isMine(e)) {
			return;
		}
		Point p = toPage(e);
		moveCursor(p);
		if (pressedButton != null) {
			AbstractButton button = pressedButton;
			pressedButton = null;
			// The release always goes to the button that took the press, even when the pen has
			// moved off it.
			dispatchToButton(button, p, MouseEvent.MOUSE_RELEASED);
			return;
		}
		if (currentPolylinePointer >= 0) {
			IWImage image = getImage();
			// The last segment is added only when the pen moved since the last point, so a release
			// at the last drag point adds no zero-length segment.
			if (lastPoint != null && !lastPoint.equals(p)) {
				image.addPLineVector(getID(), lastPoint, p, inputVisible, null);
			}
			image.endPLine(getID(), p);
			lastPoint = null;
			// Finishing a stroke repaints the whole slate, not just the last segment.
			getSlate().repaint();
			image.setTNdirty(true);
			toolbar.updateButtonEnabledState();
		}
	}

	public void mouseClicked(MUMouseEvent e) {
		// clicks of the side buttons have no use on the page
	}

	//
	// Toolbar
	//

	/**
	 * The toolbar button under a page point, if the point lies on the device's toolbar.
	 */
	private AbstractButton getToolbarButtonAt(Point pagePoint) {
		if (toolbar == null || !toolbar.isShowing()) {
			return null;
		}
		// The page point is converted from slate coordinates to toolbar coordinates before the hit
		// test.
		Point tp = SwingUtilities.convertPoint(getSlate(), pagePoint, toolbar);
		if (!toolbar.contains(tp)) {
			return null;
		}
		Component c = SwingUtilities.getDeepestComponentAt(toolbar, tp.x, tp.y);
		// Climbs from the deepest child component up to the button that encloses it, stopping at
		// the toolbar.
		while (c != null && !(c instanceof AbstractButton) && c != toolbar) {
			c = c.getParent();
		}
		return (c instanceof AbstractButton) ? (AbstractButton) c : null;
	}

	/**
	 * Presses or releases a toolbar button as the system mouse would, so the button takes the
	 * point (spinner half) and fires its action on release.
	 */
	private void dispatchToButton(AbstractButton button, Point pagePoint, int id) {
		Point bp = SwingUtilities.convertPoint(getSlate(), pagePoint, button);
		// Button 1 is held only on the press; the release carries no modifier, as a real release
		// would.
		int modifiers = (id == MouseEvent.MOUSE_PRESSED) ? MouseEvent.BUTTON1_DOWN_MASK : 0;
		button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), modifiers,
				bp.x, bp.y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Switches the device back to its pen.
	 */
	public void setPenTool() {
		// Before initializeActiveDevice there is no toolbar or pen, so only the cursor icon
		// changes.
		if (toolbar != null && penTool != null) {
			toolbar.setActiveTool(penTool);
		}
		updateCursorImage(MUDeviceCursor.PEN_CURSOR);
	}

	public Color getCurrentPenColor() {
		Color c = (toolbar != null) ? toolbar.getActiveTool().getColor() : null;
		// Falls back to the device colour when the active tool has none.
		return (c != null) ? c : deviceColor;
	}

	public int getPenWidth() {
		int w = (toolbar != null) ? toolbar.getActiveTool().getWidth() : -1;
		// No toolbar gives -1; any width under MUDeviceTool.MIN_WIDTH is raised to it.
		return (w < MUDeviceTool.MIN_WIDTH) ? MUDeviceTool.MIN_WIDTH : w;
	}

	public int getCurrentPolylinePointer() {
		return currentPolylinePointer;
	}

	public void setCurrentPolylinePointer(int pointer) {
		currentPolylinePointer = pointer;
	}

	//
	// Cursor
	//

	public void updateCursorImage(ImageIcon icon) {
		cursor.setIcon(icon);
		repaintCursorArea();
	}

	private void moveCursor(Point p) {
		// Repainting before and after the move wipes the cursor at its old place and draws it at
		// the new one.
		repaintCursorArea();
		cursor.setLocation(p);
		repaintCursorArea();
	}

	private void repaintCursorArea() {
		if (Constants.interwrite.annotation != null) {
			ImageIcon icon = cursor.getIcon();
			getSlate().repaint(cursor.x - 1, cursor.y - 1, icon.getIconWidth() + 2, icon.getIconHeight() + 2);
		}
	}

	/**
	 * Paints the device cursor on the page (called from Slate.paintComponent).
	 */
	public void repaintCursor(Graphics2D g) {
		// Nothing is drawn before the device has an area.
		if (mappedArea == null) {
			return;
		}
		Image image = cursor.getImage();
		if (image != null) {
			g.drawImage(image, cursor.x, cursor.y, null);
		}
	}

	//
	// Strokes of this device
	//

	/** This device's strokes on the page now shown. */
	private ArrayList<IWPolyline> getPagePolylines() {
		ArrayList<IWPolyline> result = new ArrayList<IWPolyline>();
		IWImage image = getImage();
		if (image != null) {
			ArrayList pageLines = image.getPLines();
			// polylines keeps every stroke this device drew, on any page; only those in the shown
			// page's list that are not erased are returned.
			for (IWPolyline pl : polylines) {
				if (!pl.isErased && pageLines.contains(pl)) {
					result.add(pl);
				}
			}
		}
		return result;
	}

	private void repaintSegment(Point a, Point b) {
		Rectangle r = new Rectangle(a);
		r.add(b);
		// The box of both points is grown by the pen width plus 2 each way: (10,10) to (20,15) at
		// width 3 repaints (5, 5, 20, 15).
		r.grow(getPenWidth() + 2, getPenWidth() + 2);
		getSlate().repaint(r);
	}

	/**
	 * Erases this device's finished strokes under the eraser.
	 */
	private void erase(Point p) {
		// A 16 x 16 square centred on p: point (100, 100) gives (92, 92, 16, 16).
		Rectangle rect = new Rectangle(p.x - ERASER_HALF_SIZE, p.y - ERASER_HALF_SIZE, 2 * ERASER_HALF_SIZE, 2 * ERASER_HALF_SIZE);
		boolean erased = false;
		// Only this device's strokes are tested, and every one the square touches is erased.
		for (IWPolyline pl : getPagePolylines()) {
			if (pl.isInterSectedByEraser(rect)) {
				eraseStroke(pl);
				erased = true;
			}
		}
		// The repaint and the toolbar refresh happen only when something was erased.
		if (erased) {
			getSlate().repaint();
			toolbar.updateButtonEnabledState();
		}
	}

	private void eraseStroke(IWPolyline pl) {
		// Erasing sets flags on the stroke and on each of its vectors; the stroke stays in the
		// page's list.
		for (Object v : pl.plVArray) {
			((PLVector) v).isErased = true;
		}
		pl.isErased = true;
	}

	public boolean doAnyPolylineEntitiesExist() {
		return !getPagePolylines().isEmpty();
	}

	/**
	 * Erases every stroke of this device on the page shown.
	 */
	public void clearAllInput() {
		for (IWPolyline pl : getPagePolylines()) {
			eraseStroke(pl);
		}
		getSlate().repaint();
	}

	public boolean isInputVisible() {
		return inputVisible;
	}

	/**
	 * Shows or hides this device's strokes.
	 */
	public void setInputVisible(boolean visible) {
		inputVisible = visible;
		// Only strokes on the page shown change now; later strokes take inputVisible when they are
		// drawn.
		for (IWPolyline pl : getPagePolylines()) {
			pl.setVisible(visible);
		}
		if (Constants.interwrite.annotation != null) {
			getSlate().repaint();
		}
	}

	/**
	 * Saves the content of the device's area as a PNG picture.
	 */
	public void exportMappedAreaContent() {
		if (mappedArea == null) {
			return;
		}
		BufferedImage picture = new BufferedImage(mappedArea.width, mappedArea.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		// Translating by the area's corner puts the area at the picture's origin; the rest of the
		// page falls outside and is clipped.
		g.translate(-mappedArea.x, -mappedArea.y);
		getImage().DrawCompleteImage(g, 1.0, 1.0, Constants.ZEROOFFSET);
		g.dispose();

		JFileChooser chooser = new JFileChooser();
		// Characters other than letters, digits, _ and - become _, so a device named "Pen 2"
		// suggests "Pen_2.png".
		chooser.setSelectedFile(new File(getName().replaceAll("[^A-Za-z0-9_-]", "_") + ".png"));
		// The flag is true only while the save dialog is open.
		Constants.interwrite.isAnyModalDialogVisible = true;
		int answer = chooser.showSaveDialog(Constants.interwrite.annotation);
		Constants.interwrite.isAnyModalDialogVisible = false;
		if (answer == JFileChooser.APPROVE_OPTION) {
			try {
				ImageIO.write(picture, "png", chooser.getSelectedFile());
			} catch (IOException e) {
				logger.error("exportMappedAreaContent(): ", e);
			}
		}
	}
}
