package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;

/**
 * Handles mouse input on the annotation slate; a drag is routed by Constants.currentTool.
 */
public final class Annotation extends DocumentView implements MouseListener,
MouseMotionListener, FocusListener {

	public static ToolStructure eraserTool;
	public static ToolStructure spotlightTool;
	public static ToolStructure multiColorPenTool;

	private final Point SCROLLOFFSET = new Point();

	public static Preferences pref = null;

	public static Point dragSpt = new Point();
	public static Point dragEpt = new Point();

	private static float XAxisPositionStart = 0;
	private static float YAxisPositionStart = 0;

	public static boolean activateRotation = false;
	
	public boolean allowEntityResize;
	
	private boolean firstDragEvent;
	public static GeneralItems gItems = null;

	public Rectangle2D.Double selectRect = new Rectangle2D.Double();

	public int xTrash, yTrash;
	/**
	 * Read once when the class loads; later preference changes are not seen here.
	 */
	public static int windowSizing = Constants.interwrite.prefs.getWindowSizing();
	public static boolean cameFromMoveSelectedEntities = false;
	public static boolean cameFromMouseDrag = false;

	private boolean isRightClick = false;
	Rectangle topBR = new Rectangle();
	Rectangle topLeft = new Rectangle();
	Rectangle topRight = new Rectangle();

	Rectangle leftBR = new Rectangle();
	Rectangle rightBR = new Rectangle();

	Rectangle bottomBR = new Rectangle();
	Rectangle bottomLeft = new Rectangle();
	Rectangle bottomRight = new Rectangle();
	Rectangle eqnImgRect_bottomLeft = new Rectangle();
	
	public long lastEventTimeStamp = 0;

	private static Logger logger = Logger.getLogger(Annotation.class);
	public void mouseDragged(MouseEvent e) {
		setDragInProgress(true);
		if (Annotation.activateRotation) {
			directEventRotate = false;
		}
		if (isDrawingTool() && !isRightClick) {

			Graphics2D g = (Graphics2D) drawingSlate.getGraphics();

			Point p = new Point(
					Constants.SCROLLWINDOW.getViewport().getViewPosition());

			// The offset is forced to (0,0), so every drag call below works in view coordinates,
			// whatever the viewport position.
			p.y = 0;
			p.x = 0;

			SCROLLOFFSET.setLocation(p);

			int distance;
			// The segment runs from the previous drag position, kept in static fields, to this
			// event; the start is then moved to this event for the next call.
			dragSpt.setLocation((int) XAxisPositionStart, (int) YAxisPositionStart);

			dragEpt.setLocation(e.getX(), e.getY());

			XAxisPositionStart = e.getX();
			YAxisPositionStart = e.getY();
			distance = (int) Point2D.distance(dragSpt.x, dragSpt.y, dragEpt.x,
					dragEpt.y);
			switch (Constants.currentTool) {
			case 14:
			case 96:

				cameFromMouseDrag = true;
				if(IWSelect.selectedDLArray.size()>0){
					Annotation.updatePropertyBar();
				}
				int h = 0, v = 0;
				if (IWSelect.entitySelected	&& IWSelect.selectedDLArray.size() != 0) {
					Rectangle trashRect = Annotation.gItems.trashBox.getBounds();
					// in a maximized window the trash box position ignores scrolling
					if (Annotation.windowSizing == 1) {
						v = Constants.SCROLLWINDOW.getVerticalScrollBar().getValue();
						h = Constants.SCROLLWINDOW.getHorizontalScrollBar().getValue();
					}
					xTrash = e.getX() - h;
					yTrash = e.getY() - v;
					if (trashRect.contains(new Point(xTrash, yTrash))) {
						Annotation.gItems.trashBoxBtn.setIcon(LoadResource
								.loadImageIcon("trash_32x32Open.png"));

					} else{
						Annotation.gItems.trashBoxBtn.setIcon(LoadResource
								.loadImageIcon("trash_32x32.png"));
					}

				}

				// nullPoint (-1,-1) stands for no selection point while dragging.
				IWSelect.setSelectPT(nullPoint);
				if (allowEntityResize && IWSelect.entitySelected) { 
					stretchingOn=true;
					g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
					// selectRect refers to the same object as IWSelect.currentBoundingRect, so a
					// change through either is seen by both.
					selectRect = IWSelect.currentBoundingRect;
					moveX=selectRect.x;moveY=selectRect.y;movePos=0;
					// The larger side is divided by the smaller and the other ratio is 1; a 200x50
					// box gives aspectRatioW 4 and aspectRatioH 1.
					if (IWSelect.entityBoundingRect.width > IWSelect.entityBoundingRect.height) {
						aspectRatioW = IWSelect.entityBoundingRect.width
								/ IWSelect.entityBoundingRect.height;
						aspectRatioH = 1;
					} else {
						aspectRatioW = 1;
						aspectRatioH = IWSelect.entityBoundingRect.height
								/ IWSelect.entityBoundingRect.width;
					}
					strechCorner(e);
					// moveX and moveY held the origin before strechCorner and now hold how far it
					// moved.
					moveX=selectRect.x - moveX;moveY=selectRect.y - moveY;
					stretchEntity();
				} else if (!Annotation.activateRotation) {
					if(IWSelect.entitySelected) {
						drag(g, p, new Point(e.getX(), e.getY()));
						firstDragEvent = false;
					} else {
						IWSelect.CalculateDrawSelectBox(g, dragEpt, startingPoint, p);
					}

				} else {
					rotate(g, p, e);
				}
				break;

			case 2:
				// A segment is added only after more than 2 pixels of movement. Otherwise the
				// start is put back, so small moves add up: three 1-pixel moves give distance 3
				// from the held start, and then a segment is drawn.
				if (distance > 2) {
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);

				} else {
					XAxisPositionStart = dragSpt.x;
					YAxisPositionStart = dragSpt.y;
				}
				break;

			case 10:
				sHRect.Move(dragEpt, p);
				break;

			case 18:

				if (distance > 2) {
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);
					if (Constants.MAC
							&& Constants.OS_VERSION_IS_10_4
							&& Annotation.multiColorPenTool.currentStyle == 1) {

						repaintPolyline(g);
						
					}
				} else {
					XAxisPositionStart = dragSpt.x;
					YAxisPositionStart = dragSpt.y;
				}
				break;

			case 98:
				IWPolyline currentLine;
				currentLine = (IWPolyline) drawingSlate.currentImage.getPLines().get(
						drawingSlate.currentImage.getCurrentPLine());
				currentLine.updateLine(dragEpt, p);
				break;

			case 99:
				// Only the newest highlighter is extended; an empty list does nothing.
				int size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				if (size > 0) {
					IWHiliter hiliter = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(size - 1);
					if (distance > 2) {
						hiliter.iwp.Add(dragSpt, dragEpt, p);
					} else {
						XAxisPositionStart = dragSpt.x;
						YAxisPositionStart = dragSpt.y;
					}
				}
				break;

			case 107:
			case 108:
				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1);
					shape.orgBR.setBounds(Utilities.CalculateSquare(startingPoint,
							dragEpt, 0));
					shape.updateShapeRect();
				}
				break;
			case 109:
			case 110:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:

				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1);
					shape.orgBR.setBounds(Utilities.CalculateRectangle(startingPoint,
							dragEpt, 0));
					shape.updateShapeRect();
				}
				break;

			case 111:
				size = Constants.DRAWINGSLATE.currentImage._pShape.size();
				if (size > 0) {
					IWShape shape = (IWShape) (Constants.DRAWINGSLATE.currentImage._pShape
							.get(size - 1));
					// Example: a start of (100,100) and a 30x30 square give bounds (70,70,60,60).
					Rectangle r = Utilities.CalculateSquare(startingPoint,
							dragEpt, 0);

					// the starting point is the centre of the shape
					shape.orgBR.setBounds((startingPoint.x - r.width),
							startingPoint.y - r.height, (2 * r.width),
							(2 * r.height));

					shape.updateShapeRect();
				}
				break;

			case 120:
			case 121:
				size = Constants.DRAWINGSLATE.currentImage._pHiliter.size();
				if (size > 0) {
					IWHiliter hiliter = Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(size - 1);
					hiliter.iws.orgBR.setBounds(Utilities.CalculateRectangle(startingPoint,
							dragEpt, 0));
					hiliter.iws.updateShapeRect();
				}
				break;

			case 12:

				// The first eraser drag event only sets up the cursor rectangle; erasing starts
				// with the next event.
				if (Constants.interwrite.cursorRect == null) {
					Constants.interwrite.setupEraserRect(g, Annotation.eraserTool.currentWidth, dragSpt,
							p);
				} else {
					if (!Annotation.isEraserDragInProgress) {
						Annotation.isEraserDragInProgress = true;
					}
					drawingSlate.currentImage.EraseEntity(g,
							Annotation.eraserTool.currentWidth, dragSpt, dragEpt, p);
				}
				break;

			case 103:
				int spotWidth = Annotation.spotlightTool.currentWidth;
				Rectangle spotRect = new Rectangle();
				Constants.interwrite.dragged = true;
				// The rectangle starts as a spotWidth square at the drag point. Shape 0 grows it
				// to 5w by 3w (w=40 gives 200x120); any other shape grows it to 3w by 3w
				// (120x120).
				spotRect.setBounds(dragSpt.x + p.x, dragSpt.y + p.y, spotWidth, spotWidth);
				if (pref.getSpotlightShape() == 0) {
					spotRect.grow(spotWidth * 2, spotWidth);
				} else {
					spotRect.grow(spotWidth, spotWidth);
				}
				// cursorRect is read here before it is overwritten, so DrawCurtain gets both the
				// old and the new spotlight rectangle; it must not be null.
				Constants.interwrite.DrawCurtain(g, Constants.interwrite.cursorRect, spotRect);
				Constants.interwrite.cursorRect.setBounds(spotRect);
				Constants.DRAWINGSLATE.repaint(spotRect);
				break;

			case 119:
				Point dNd = drawingSlate.getLocation();
				// The slate moves by the mouse offset from startingPoint. Each axis is applied
				// only while its new position is at most 0 and the far edge stays beyond the bound
				// read from prop.
				int xdiff = startingPoint.x - e.getX();
				int ydiff = startingPoint.y - e.getY();
				int newx = dNd.x - xdiff;
				int newy = dNd.y - ydiff;
				if ((newy + drawingSlate.getHeight()) > Constants.interwrite.prop
						.getY()
						&& newy <= 0) {
					drawingSlate.setLocation(drawingSlate.getLocation().x, newy);
				}
				if ((newx + drawingSlate.getWidth()) > Constants.interwrite.prop
						.getWidth()
						&& newx <= 0) {
					drawingSlate.setLocation(newx, drawingSlate.getLocation().y);
				}
				break;

			case 122:
			case 135:
			case 136:
				// Lines are not extended while the wait cursor is shown.
				if (Constants.interwrite.getCurrentCursor().getType() != Cursor.WAIT_CURSOR)
					drawingSlate.currentImage.AddPLineVector(dragSpt, dragEpt, p);
				break;
			default:
				break;
			}
		}

	}// MouseDragged

	public boolean isDrawWorkerRunning = false;
	SwingWorker drawWorker = null;
	
	public void repaintPolyline(final Graphics2D g) {
		int size = -1;
		// Only the newest polyline is redrawn; the list must not be empty.
		final int _size = drawingSlate.currentImage._pLines.size() - 1;
		final IWPolyline pLine = (IWPolyline) drawingSlate.currentImage._pLines
				.get(_size);
		// getCurrentEvent returns null off the event dispatch thread, and then nothing is drawn.
		AWTEvent ae = EventQueue.getCurrentEvent();
		if (ae instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) ae;
			long ts = me.getWhen();
			if (me.getID() == MouseEvent.MOUSE_DRAGGED) {
				// redraw at most every 100 ms, and only one worker at a time
				if (ts - lastEventTimeStamp > 100) {
					lastEventTimeStamp = ts;
					if (!isDrawWorkerRunning) {
						drawWorker = new SwingWorker() {
							public Object construct() {
								isDrawWorkerRunning = true;
								pLine.drawPolyline(g, Constants.ZEROOFFSET);
								return null;
							}

							public void finished() {
								isDrawWorkerRunning = false;
							}
						};
						drawWorker.start();
					}
				}
			}

		}
	}

	public void reselect(Graphics2D g2, Point p, MouseEvent e) {
		Rectangle bufferBR = new Rectangle(IWSelect.currentBoundingRect
				.getBounds());
		logger.debug("reselect():  Bounding Rectangle bufferBR= " + bufferBR);
		// The hit area is 10 pixels wider on every side, so a 100x50 box becomes 120x70.
		bufferBR.grow(10, 10);

		// The handles are tested first, so a press on a handle keeps the selection for resizing.
		if (topLeft.contains(e.getX(), e.getY())
				|| topRight.contains(e.getX(), e.getY())
				|| topBR.contains(e.getX(), e.getY())
				|| bottomLeft.contains(e.getX(), e.getY())
				|| bottomRight.contains(e.getX(), e.getY())
				|| bottomBR.contains(e.getX(), e.getY())
				|| leftBR.contains(e.getX(), e.getY())
				|| rightBR.contains(e.getX(), e.getY())
				|| eqnImgRect_bottomLeft.contains(e.getX(), e.getY())) {
			// the cursor is on a resize handle: the selection stays as it is
		}

		else {
			// A press on the rotate handle cancels the selection.
			if (IWSelect.getRotateBR().contains(e.getX(), e.getY())) {
				IWSelect.CancelSelection();
				return;
			} else if (!IWSelect.isCursorOnAnyEntity(e.getPoint())
					&& IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint()))
				return;
			else if (bufferBR.contains(e.getX() + p.x, e.getY() + p.y)) {
				offsetSelectBox.x = (int) (e.getX() - IWSelect.currentBoundingRect.x + p.x);
				offsetSelectBox.y = (int) (e.getY() - IWSelect.currentBoundingRect.y + p.y);

				// Adding the entity under the cursor leaves the selection as it is.
				if (IWSelect.addEntityToSelectedDLArray(e.getClickCount()))
					;
				else {
					// Only odd click counts clear the selection, so the second press of a double
					// click keeps it.
					if (e.getClickCount() % 2 != 0) {
						IWSelect.CancelSelection();
						IWSelect.ClearSelection();
						Constants.DRAWINGSLATE.repaint();
					}
				}
			} else {
				if (IWSelect.addEntityToSelectedDLArray(e.getClickCount()))
					;
				else {
					IWSelect.CancelSelection();
					IWSelect.ClearSelection();
					Constants.DRAWINGSLATE.repaint();
				}
			}
		}
	}

	public void select(Graphics2D g2, Point p, MouseEvent e) {
		select(g2, p, e, false);
	}

	public void select(Graphics2D g2, Point p, MouseEvent e, boolean onPanel) {
		Point pt = new Point(e.getX() + p.x, e.getY() + p.y);
		IWSelect.setSelectPT(pt);
		oldSelectPT.setLocation(IWSelect.getSelectPT());
		if (!IWSelect.isCursorOnAnyEntity(e.getPoint())
				&& (IWSelect.isCursorOnHyperLink_OR_OnAudioNote(e.getPoint()) || IWSelect.isCursorOnBkgEntity(e.getPoint())))
			IWSelect.setRequiredVariblestoInitial();
		else {
			IWSelect.DrawEntityBoundingRect(g2, onPanel);
		}
		cameFromMouseDrag = true;
		offsetSelectBox.x = (int) (e.getX() - IWSelect.currentBoundingRect.x + p.x);
		offsetSelectBox.y = (int) (e.getY() - IWSelect.currentBoundingRect.y + p.y);
	}

	// Rotates the selected entities around the move selection box location.
	public void moveRotation(Graphics2D g2, Point p, MouseEvent e) {
		IWSelect.rotateSelectedEntities(g2, moveSelectionBox.getLocation(),
				true, e);
		Constants.DRAWINGSLATE.repaint();

	}

	final static Point startingPoint = new Point();

	public void move(Graphics2D g2, Point p, Point q) {
		// Both bounding rectangles are cleared before they are recomputed.
		IWSelect.currentBoundingRect.setRect(0, 0, 0, 0);
		IWSelect.entityBoundingRect.setRect(0, 0, 0, 0);
		Point pt = new Point(q.x + p.x, q.y + p.y);
		// a move of at most 5 pixels from the selection point counts as a click
		boolean isX = (((oldSelectPT.x - 5) <= pt.x) && (pt.x <= (oldSelectPT.x + 5)));
		// With the selection point at (100,100), a point at (104,95) is a click and one at
		// (106,100) is a move.
		boolean isY = (((oldSelectPT.y - 5) <= pt.y) && (pt.y <= (oldSelectPT.y + 5)));
		// After one real move, cameFromMoveSelectedEntities stays set, so later small moves still
		// move the entities.
		if (isX && isY && !cameFromMoveSelectedEntities) {
			IWSelect.setSelectPT(pt);
			IWSelect.DrawEntityBoundingRect(g2);
			offsetSelectBox.x = (int) (q.getX() - IWSelect.currentBoundingRect.x + p.x);
			offsetSelectBox.y = (int) (q.getY() - IWSelect.currentBoundingRect.y + p.y);
			mouseDrag = false;
		} else {
			IWSelect.MoveSelectedEntities(g2, moveSelectionBox.getLocation(),
					true);
			cameFromMoveSelectedEntities = true;
			Constants.DRAWINGSLATE.repaint();
		}

	}

	// Move Methods Ends Here

	private static IWStretchRect sHRect = null;

	static Point offsetSelectBox = new Point();
	static Rectangle moveSelectionBox = new Rectangle();
	private static Point oldSelectPT = new Point();
	double movePos = 0;
	public double moveX = 0, moveY = 0;
	public boolean stretchingOn = false;
	
	public void stretchEntity() {
		// Marking a move here makes move() take the move branch instead of treating the drag as a
		// click.
		cameFromMoveSelectedEntities = true;
		IWSelect.setStretchingOn();
		// Stretching mode is on only for the sizing call.
		IWSelect.SizeSelectedEntities();
		Constants.DRAWINGSLATE.repaint();
		IWSelect.setStretchingOff();

	}

	double aspectRatioW = 1, aspectRatioH = 1;

	static boolean mouseDrag = false;

	static boolean isEraserDragInProgress = false;

	Point nullPoint = new Point(-1, -1);
	
	
	private boolean directEventRotate;
	
}
