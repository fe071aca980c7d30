/*
 * Shows a movable frame filled with a solid color over the annotation's curtain area, with buttons
 * to change that color, reset its bounds or hide it. Its content panels and buttons are static, so
 * each new curtain takes over their listeners from the one recorded in lastCurtain. A press on the
 * colored panel cancels the toolbox and starts a drag that moves the whole frame. Color changes
 * are applied to both panels and saved to preferences. Hiding removes the panels from the content
 * pane, and showing adds them back.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Curtain extends JFrame
	implements ActionListener, MouseListener, MouseMotionListener {

    private static  ResourceBundle res =
	ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

    private static JFrame windowOwner;
    /**
     * The buttons and panels are static and shared by all instances. Each constructor registers
     * its curtain as the only listener on them.
     */
    final private static JButton bCurtainColor =
	new JButton(res.getString("CurtainColor"));
    final private static JButton bMaximize =
	new JButton(res.getString("Maximize"));
    final private static JButton bCloseCurtain =
	new JButton(res.getString("CloseCurtain"));

    final private static JPanel curtainPanel =	new JPanel();
    final private static JPanel buttonPanel =	new JPanel();
    /**
     * The curtain that last registered on the shared panel and buttons; the next constructor
     * unhooks it before hooking itself.
     */
    private static Curtain lastCurtain;

    private boolean startMove  = false;
    private boolean startSize  = false;
    /**
     * Press point in curtain-panel coordinates, the reference each drag step is measured from.
     */
    private int startX;
    private int startY;
    private Cursor moveCursor = Constants.MOVE_CURSOR;
    private Cursor defaultCursor = Constants.DEFAULT_CURSOR;
    private Cursor sizeCursor = Constants.SE_RESIZE_CURSOR;
    private Container cp;
    private int cc;
    // Allow for logging with Log4j
    private static Logger logger = Logger.getLogger(Curtain.class);
    Point saveToolbarLocation = new Point(-1,-1);
    Dimension saveSize = new Dimension(-1,-1);

    /**
     * Constructor
     * Builds the curtain with the given color, places it on the
     * annotation's curtain rectangle and shows it.
     *
     */
    public Curtain(JFrame owner,int color) {
	super();
        logger.info("Curtain() ...");
	this.windowOwner = owner;
	this.cp = getContentPane();
	this.cc = color;

	// Without this, an earlier curtain would still receive clicks and drags from the shared
	// components along with the new one.
	if (lastCurtain != null) {
	    curtainPanel.removeMouseListener(lastCurtain);
	    curtainPanel.removeMouseMotionListener(lastCurtain);
	    bCurtainColor.removeActionListener(lastCurtain);
	    bMaximize.removeActionListener(lastCurtain);
	    bCloseCurtain.removeActionListener(lastCurtain);
	}
	lastCurtain = this;
	curtainPanel.addMouseListener(this);
	curtainPanel.addMouseMotionListener(this);
	setCursor(moveCursor);
	Rectangle curtainRect = Constants.interwrite.annotation.getCurtainRect();
	bCurtainColor.addActionListener(this);
	bMaximize.addActionListener(this);
	bCloseCurtain.addActionListener(this);

	cp.setLayout(new BorderLayout());
	setCurtainColor(cc);
	// This overrides the color just set on the button panel, so the buttons sit on light gray
	// while the curtain panel keeps the given color.
	buttonPanel.setBackground(Color.lightGray);
	// Adding a shared button that already has a parent moves it rather than duplicating it, since
	// a Swing container takes a child out of its old parent first.
	buttonPanel.add(bCurtainColor);
	buttonPanel.add(bMaximize);
	buttonPanel.add(bCloseCurtain);

	addComponents();

	setTitle(res.getString("Curtain"));

	// Uses the annotation's curtain rectangle, the same one the Maximize button restores.
	setBounds(curtainRect);
	setVisible(true);
    }


    public void removeComponents() {
        cp.remove(curtainPanel);
        cp.remove(buttonPanel);
    }

    public void addComponents() {
    	if (Constants.MAC) {
            Utilities.putDialogOnTopForMac(1, cp);
        }
        cp.add(curtainPanel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        logger.debug("addComponents(): Done! ");
    }


    /** Handle mouse click on Curtain to hide the Toolbox **/
    public void mouseClicked(MouseEvent e) {
	Constants.interwrite.cancelToolbox(true);
    }

    /** Handle mouse move **/
    public void mouseMoved(MouseEvent e) {
	setCursor(moveCursor);

      logger.debug("mouseMoved(): Done! ");
    }

    /** Handle mouse entered **/
    public void mouseEntered(MouseEvent e) {    }

    /** Handle mouse exit window **/
    public void mouseExited(MouseEvent e) {
	setCursor(defaultCursor);
    }

    /**
     * Handle mouse press, starting a move of the curtain
     *
     */
    public void mousePressed(MouseEvent e) {
	Constants.interwrite.cancelToolbox(true);
	startMove = true;
	startX = e.getX();
	startY = e.getY();
      logger.debug("mousePressed(): Done! ");
    }

    public void mouseDragged (MouseEvent e) {
	Point p;
	// Offsets come from the panel, which moves with the frame, so each step shifts by the distance
	// since the press: a press at (50,40) and a drag event at (60,45) move the frame 10 right and
	// 5 down.
	if (startMove) {
	    p = getLocation();
	    p.x += e.getX() - startX;
	    p.y += e.getY() - startY;
	    setLocation(p);
	    return;
	}
 	if (startSize) {
            Rectangle r = getBounds();
            r.width = e.getX();
            r.height = e.getY();
	    if (r.width<100) r.width = 100;
	    if (r.height<100) r.height = 100;
            setBounds(r);
	    repaint();
            return;
        }
      logger.debug("mouseDragged(): Done! ");
    }

    public void mouseReleased (MouseEvent e) {
	startMove = false;
	startSize = false;
    }

    /**
     * Handles the curtain's button presses
     * - curtain color
     * - maximize
     * - close curtain
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == bCurtainColor) {
	    // The curtain is hidden while the modal chooser is open and shown again afterwards; a
	    // cancelled chooser returns null and the old color stays.
	    curtainHide();
	    Color newColor = null;
	    newColor = JColorChooser.showDialog(null
                            , res.getString("Choose_Background")
			    , Color.white);

            if (newColor != null) {
		setCurtainColor(newColor.getRGB());
	    }


	    curtainShow();

        } else if (e.getSource() == bMaximize){
 	    setBounds(Constants.interwrite.annotation.getCurtainRect());

        } else if (e.getSource() == bCloseCurtain){
	    // Only hides; the frame is not disposed, and curtainShow can bring it back with its
	    // panels.
	    curtainHide();
	}
        logger.debug("actionPerformed(): Done! ");
    }

    public final void setCurtainBounds(final Rectangle rect){
        setBounds(rect);
    }

    public final void setCurtainColor(int rgb){
	Color c = new Color(rgb);
	buttonPanel.setBackground(c);
	curtainPanel.setBackground(c);

      	// The color is recorded in the preferences as well as painted on both panels.
      	Constants.interwrite.prefs.setCurtainColor(rgb);
    }


    public final void curtainHide(){
// Remove the panels before hiding
	removeComponents();
	setVisible(false);
    }

    /**
     * The panels must be added back because curtainHide took them out of the content pane.
     */
    public final void curtainShow(){
	addComponents();
	setVisible(true);
    }


}
