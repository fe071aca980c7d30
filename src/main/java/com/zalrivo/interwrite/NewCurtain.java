/*
 * Shows an undecorated window that acts as a curtain: a colored center panel with a strip of three
 * buttons below it to recolor the curtain, reset it to the rectangle from
 * Constants.interwrite.annotation.getCurtainRect(), or hide it. The curtain edges are kept in
 * static fields in content-pane coordinates. mouseMoved hit-tests the pointer against those edges
 * to choose pullSide and a cursor. mousePressed records the starting pointer and edges, and
 * mouseDragged then moves the chosen edges, or the whole rectangle, and repaints. paint draws
 * white handles at the current edges over the children, and because every field is static, all
 * instances share one set of edges, buttons and panels.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Handles its own button clicks and the content pane's mouse events, so one object holds both the
 * controls and the drag logic.
 */
public class NewCurtain extends JFrame implements ActionListener,
	MouseListener, MouseMotionListener {

    private Container cp;
    private static Graphics g;
    private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
    private static JFrame windowOwner;
    private static int jframeW = 200;
    private static int jframeH = 200;
    /**
     * Handle codes stored in pullSide; mouseDragged compares against them one by one, so they only
     * need to be distinct.
     */
    private static final int TOPSIDE = 0;
    private static final int BOTTOMSIDE = 1;
    private static final int RIGHTSIDE = 2;
    private static final int LEFTSIDE = 3;
    private static final int CENTER = 4;
    private static final int TOPRIGHT = 5;
    private static final int TOPLEFT = 6;
    private static final int BOTTOMRIGHT = 7;
    private static final int BOTTOMLEFT = 8;
    /**
     * Smallest gap in pixels that the move methods keep between opposite edges; a drag that would
     * bring them closer is ignored rather than clamped.
     */
    private static final int curtainMinSize = 50;
    private static int leftside;
    private static int topside;
    private static int rightside;
    private static int bottomside;
    /**
     * -1 means the pointer is over no handle and outside the curtain, so a drag changes nothing.
     */
    private static int pullSide = -1;
    private static int startMoveX = 0;
    private static int startMoveY = 0;
    /**
     * Snapshot of the edges at press time; a center drag adds the total pointer offset to these
     * instead of accumulating per event.
     */
    private static int startLeftside;
    private static int startRightside;
    private static int startTopside;
    private static int startBottomside;
    private static Color curtainColor = Color.black;
    private static final JButton bCurtainColor = new JButton(res.getString("CurtainColor"));
    private static final JButton bMaximize = new JButton(res.getString("Maximize"));
    private static final JButton bCloseCurtain = new JButton(res.getString("CloseCurtain"));
    private static final JPanel curtainPanel = new JPanel();
    private static final JPanel buttonPanel = new JPanel();
    private static Logger logger = Logger.getLogger(NewCurtain.class);
    /**
     * space is the half-width of each handle's hit band and offset shifts the band inward from the
     * edge; with leftside 0 the left band accepts x from -4 to 14.
     */
    private static int space = 10;
    /**
     * Last pointer position from mouseMoved or mouseDragged; the move methods read it instead of
     * taking parameters.
     */
    private static int realX = 0;
    private static int realY = 0;
    private static int offset = 5;

    public void actionPerformed(ActionEvent e) {
	logger.debug("actionPerformed(): e.getSource() = " + e.getSource());
	if (e.getSource() == bCurtainColor) {
	    // show the color dialog
	    Color chosen = JColorChooser.showDialog(windowOwner, res.getString("Choose_Background"), Color.white);
	    // showDialog returns null when the dialog is cancelled, which leaves the color unchanged.
	    if (chosen != null) {
		int rgb = chosen.getRGB();
		setCurtainColor(rgb);
	    }
	} else if (e.getSource() == bMaximize) {
	    // Restores the full curtain rectangle; if that changes the size, the resize listener
	    // resets the right and bottom edges, while leftside and topside keep their values.
	    this.setBounds(Constants.interwrite.annotation.getCurtainRect());
	} else if (e.getSource() == bCloseCurtain) {
	    curtainHide();
	}

    }

    public final void curtainHide() {
	setVisible(false);
    }

    public final void curtainShow() {
	setVisible(true);
    }

    public final void setCurtainBounds(Rectangle rect) {
	setBounds(rect);
    }

    /**
     * Applies the color to the center panel and passes the same RGB value to prefs, so the
     * constructor's call also writes the starting color there.
     */
    public final void setCurtainColor(int rgb) {
	Color c = new Color(rgb);
	curtainPanel.setBackground(c);
	Constants.interwrite.prefs.setCurtainColor(rgb);
    }

    /**
     * Sizes the window from the curtain rectangle and starts the edges at the full window size,
     * 0,0 to width,height.
     */
    public NewCurtain(JFrame parent, int rgb) {
	setUndecorated(true);
	windowOwner = parent;
	cp = getContentPane();

	cp.addMouseMotionListener(this);
	cp.addMouseListener(this);

	Rectangle rect = Constants.interwrite.annotation.getCurtainRect();
	setBounds(rect);
	jframeW = (int) rect.getWidth();
	jframeH = (int) rect.getHeight();
	leftside = 0;
	topside = 0;
	rightside = jframeW;
	bottomside = jframeH;

	// The buttons are static, so every new instance adds itself as one more listener on the same
	// buttons.
	bCurtainColor.addActionListener(this);
	bMaximize.addActionListener(this);
	bCloseCurtain.addActionListener(this);

	setCurtainColor(rgb);

	buttonPanel.setBackground(Color.lightGray);
	buttonPanel.add(bCurtainColor);
	buttonPanel.add(bMaximize);
	buttonPanel.add(bCloseCurtain);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(curtainPanel, "Center");
	getContentPane().add(buttonPanel, "South");
	setBounds(Constants.interwrite.annotation.getCurtainRect());

	// If the resizing is done otherwise then resize the curtain
	this.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    resizeCurtainSize();
		}
	    });

	addWindowListener(new WindowAdapter() {
		public void windowDeactivated(WindowEvent e) {
		    NewCurtain.this.setCursor(Constants.DEFAULT_CURSOR);
		}
	    });

	// The window is made visible before getGraphics so a drawing context exists for the first
	// drawCurtain; later drawing goes through paint.
	setVisible(true);
	g = cp.getGraphics();
	drawCurtain(g);
    }

    public final void resizeCurtainSize() {

	// Moves only the right and bottom edges to the new window size and keeps jframeW and jframeH,
	// which the clamps in the move methods read, in step.
	rightside = jframeW = this.getWidth();
	logger.debug("resizeCurtainSize(): rightside = " + rightside);
	bottomside = jframeH = this.getHeight();
	logger.debug("resizeCurtainSize(): bottomside = " + bottomside);
	repaint();
    }

    /**
     * Calls paint directly without clearing the background first.
     */
    public final void update(Graphics g) {
	paint(g);
    }

    /**
     * super.paint draws the children first, so the handles from drawCurtain land on top of them.
     */
    public final void paint(Graphics g) {
	super.paint(g);
	drawCurtain(g);

    }

    // draw the curtain
    public final void drawCurtain(Graphics g) {
	// draw the moveable slides
	g.setColor(Color.white);

	// Upper left corner
	g.fillRect((leftside + 2), (topside + 3), 10, 10);

	// Upper right corner
	g.fillRect((rightside - 12), (topside + 3), 10, 10);

	// Lower left corner
	g.fillRect((leftside + 2), (bottomside - 12), 10, 10);

	// Lower right corner
	g.fillRect(rightside - 12, (bottomside - 12), 10, 10);

	// top center
	g.fillRect((rightside - leftside) / 2 + leftside - 5, (topside + 3), 10, 10);

	// left center
	g.fillRect((leftside + 2), (bottomside - topside) / 2 + topside - 5, 10, 10);

	// right center
	g.fillRect((rightside - 12), (bottomside - topside) / 2 + topside - 5, 10, 10);

	// bottom center
	g.fillRect((rightside - leftside) / 2 + leftside - 5, (bottomside - 12), 10, 10);
    }

    public void mouseClicked(MouseEvent e) {
	return;
    }

    public void mousePressed(MouseEvent e) {
	startMoveX = e.getX();
	// The added 20 shifts center drags: pressing at y 100 stores 120, and dragging to y 130 then
	// moves top and bottom by 10, not 30.
	startMoveY = e.getY() + 20;
	startLeftside = leftside;
	startRightside = rightside;
	startTopside = topside;
	startBottomside = bottomside;
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public final void mouseDragged(MouseEvent e) {

	realX = e.getX();
	realY = e.getY();
	logger.debug("mouseDragged(): X: " + realX + " Y: " + realY);

	// pullSide stays as the last mouseMoved set it before the press; corner codes move two edges,
	// side codes one, and CENTER shifts all four by the same offset.
	if (pullSide == TOPRIGHT) {
	    moveTopSide();
	    moveRightSide();
	} else if (pullSide == TOPLEFT) {
	    moveTopSide();
	    moveLeftSide();
	} else if (pullSide == BOTTOMRIGHT) {
	    moveBottomSide();
	    moveRightSide();
	} else if (pullSide == BOTTOMLEFT) {
	    moveBottomSide();
	    moveLeftSide();
	} else if (pullSide == RIGHTSIDE) {
	    moveRightSide();
	} else if (pullSide == LEFTSIDE) {
	    moveLeftSide();
	} else if (pullSide == TOPSIDE) {
	    moveTopSide();
	} else if (pullSide == BOTTOMSIDE) {
	    moveBottomSide();
	} else if (pullSide == CENTER) {
	    leftside = startLeftside + (realX - startMoveX);
	    rightside = startRightside + (realX - startMoveX);
	    topside = startTopside + (realY - startMoveY);
	    bottomside = startBottomside + (realY - startMoveY);
	}
	repaint(0);

    }

    // change the width of the curtain
    private final void moveRightSide() {
	// Acts only when the pointer is at least curtainMinSize right of leftside; with leftside 0 and
	// realX 300 the right edge becomes 300 and the window width 300, height unchanged.
	if ((leftside + curtainMinSize) <= realX) {
	    if (realX < 0) {
		rightside = 0;
	    } else {
		rightside = realX;
		setSize(rightside - leftside, this.getSize().height);

	    }
	}
    }

    private final void moveLeftSide() {
	// Acts only when the pointer is at least curtainMinSize left of rightside; in the usual branch
	// the edge resets to 0 and the window moves to the x from
	// Constants.interwrite.JNIInterface.getMouseX1(), with width set so its right screen edge
	// stays where it was.
	if ((rightside - curtainMinSize) >= realX) {
	    if (realX > jframeW) {
		leftside = jframeW;
	    } else {
		leftside = 0;
		setBounds(Constants.interwrite.JNIInterface.getMouseX1(), this.getLocation().y,
			((this.getX() + this.getWidth()) - Constants.interwrite.JNIInterface.getMouseX1()), this.getSize().height);

	    }
	}
    }

    private static final void moveTopSide() {
	// Changes only topside, not the window; the pointer y is clamped between 20 and jframeH and
	// ignored unless it is at least curtainMinSize above bottomside.
	if ((bottomside - curtainMinSize) >= realY) {
	    if (realY < 20) {
		topside = 20;
	    } else if (realY > jframeH) {
		topside = jframeH;
	    } else {
		topside = realY;
	    }
	}
    }

    private static final void moveBottomSide() {

	// Same clamp as moveTopSide for the bottom edge, applied only when the pointer is at least
	// curtainMinSize below topside.
	if ((topside + curtainMinSize) <= realY) {
	    if (realY < 20) {
		bottomside = 20;
	    } else if (realY > jframeH) {
		bottomside = jframeH;
	    } else {
		bottomside = realY;
	    }
	}
    }

    /**
     * Hit tests use realX and realY, which are taken from this event's position.
     */
    public final void mouseMoved(MouseEvent e) {
	realX = e.getX();
	realY = e.getY();
	// Used only for the final inside test that selects CENTER.
	Rectangle curtainRect = new Rectangle(leftside, topside, Math.abs(rightside - leftside), Math.abs(bottomside - topside));

	// Corners are tested before sides, so where a corner band overlaps a side band the corner
	// wins.
	if ((realX > (leftside + offset - space))
		&& (realX < (leftside + offset + space))
		&& (realY > (topside + offset - space))
		&& (realY < (topside + offset + space))) {
	    setCursor(Constants.NW_RESIZE_CURSOR);
	    pullSide = TOPLEFT;
	} else if ((realX > (leftside + offset - space))
		&& (realX < (leftside + offset + space))
		&& (realY > (bottomside - offset - space))
		&& (realY < (bottomside - offset + space))) {
	    setCursor(Constants.NE_RESIZE_CURSOR);
	    pullSide = BOTTOMLEFT;
	} else if ((realX > (rightside - offset - space))
		&& (realX < (rightside - offset + space))
		&& (realY > (topside + offset - space))
		&& (realY < (topside + offset + space))) {
	    setCursor(Constants.NE_RESIZE_CURSOR);
	    pullSide = TOPRIGHT;
	} else if ((realX > (rightside - offset - space))
		&& (realX < (rightside - offset + space))
		&& (realY > (bottomside - offset - space))
		&& (realY < (bottomside - offset + space))) {
	    setCursor(Constants.NW_RESIZE_CURSOR);
	    pullSide = BOTTOMRIGHT;
	} else if ((realX > (rightside - offset - space))
		&& (realX < (rightside - offset + space))
		&& (realY < (bottomside))
		&& (realY > topside)) {
	    // Side bands also require the other coordinate to lie strictly between the two opposite
	    // edges.
	    setCursor(Constants.E_RESIZE_CURSOR);
	    pullSide = RIGHTSIDE;
	} else if ((realX > (leftside + offset - space))
		&& (realX < (leftside + offset + space))
		&& (realY < (bottomside))
		&& (realY > topside)) {
	    setCursor(Constants.E_RESIZE_CURSOR);
	    pullSide = LEFTSIDE;
	} else if ((realY > (bottomside - offset - space))
		&& (realY < (bottomside - offset + space))
		&& (realX > (leftside))
		&& (realX < (rightside))) {
	    setCursor(Constants.N_RESIZE_CURSOR);
	    pullSide = BOTTOMSIDE;	//BOTTOMSIDE = 1;
	} else if ((realY > (topside + offset - space))
		&& (realY < (topside + offset + space))
		&& (realX > (leftside))
		&& (realX < (rightside))) {
	    setCursor(Constants.N_RESIZE_CURSOR);
	    pullSide = TOPSIDE;		//TOPSIDE = 0;
	} else if (curtainRect.contains(realX, realY)) {
	    setCursor(Constants.MOVE_CURSOR);
	    pullSide = CENTER;
	} else {
	    // Outside the curtain the cursor resets and -1 disables dragging.
	    setCursor(Constants.DEFAULT_CURSOR);
	    pullSide = -1;
	}
    }
}
