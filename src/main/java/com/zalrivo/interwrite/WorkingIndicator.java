/*
 * Shows a busy icon over a whole window by installing a transparent panel as the glass pane of the
 * given root container. The factory methods only choose where MigLayout places the icon, and
 * startWait and stopWait only toggle visibility. While shown, the panel keeps keyboard focus and
 * its mouse listeners stop mouse events reaching the window beneath.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import net.miginfocom.swing.MigLayout;

public class WorkingIndicator extends JPanel implements MouseListener, MouseMotionListener, FocusListener, KeyListener {
	/**
	 * Loaded once at class initialization and shared by every instance.
	 */
	static final ImageIcon icon = LoadResource.loadImageIcon(
		"loadDarkBlue-alpha.gif");

	private RootPaneContainer rootContainer = null;
	
	private WorkingIndicator(
		final RootPaneContainer rootContainer,
		final String layoutConstraints) {
		super();
		
		// Fails before the container's glass pane is replaced.
		if (rootContainer == null) {
			throw new IllegalArgumentException(
				"Argument for rootContainer must not be null.");
		}
		
		final MigLayout layout = new MigLayout();
		
		this.rootContainer = rootContainer;
		
		// Installs itself as the glass pane so it covers the whole window
		this.rootContainer.setGlassPane(this);
		this.setOpaque(false);
		this.setLayout(layout);
		
		this.add(new JLabel(icon), layoutConstraints);
		
		// The empty handlers still matter: Swing delivers mouse events to the visible glass pane
		// once it has mouse listeners, so clicks and moves are swallowed while waiting.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addFocusListener(this);
	}

	public static WorkingIndicator newDefaultInstance(
		final RootPaneContainer rootContainer) {
		// Places the icon at 50% of the width and 50% of the height.
		return (new WorkingIndicator(rootContainer, "pos 50% 50%"));
	}

	public static WorkingIndicator newInstance(
		final RootPaneContainer rootContainer,
		final int x,
		final int y) {
		// Pixel position; e.g. x 10 and y 20 give "pos 10 20".
		return (new WorkingIndicator(rootContainer, "pos "+x+" "+y));
	}
	
	public void startWait() {
		this.setVisible(true);
	}
	
	public void stopWait() {
		this.setVisible(false);
	}

	/**
	 * Focus is requested once the overlay is visible, so keyboard input goes to the overlay rather
	 * than the window beneath.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible) {
			this.requestFocus();
		}
	}
	
	public void	mouseClicked(MouseEvent e)	{}
	public void	mouseEntered(MouseEvent e)	{}
	public void	mouseExited(MouseEvent e)	{}
	public void	mousePressed(MouseEvent e)	{}
	public void	mouseReleased(MouseEvent e)	{}
	public void	mouseDragged(MouseEvent e)	{}
	public void	mouseMoved(MouseEvent e)	{}
	/**
	 * Taking focus back while visible keeps key input off the window beneath until stopWait hides
	 * the panel.
	 */
	public void	focusLost(FocusEvent e)	{
		if (this.isVisible()) {
			this.requestFocus();
		}
	}
	public void	focusGained(FocusEvent e)	{}
	public void	keyPressed(KeyEvent e)	{}
	public void	keyReleased(KeyEvent e)	{}
	public void	keyTyped(KeyEvent e)	{}
}
