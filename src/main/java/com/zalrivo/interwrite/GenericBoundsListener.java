/*
 * Keeps a component inside a fixed rectangle that is inset on every side by padding. Each time the
 * component moves, it is pushed back inside. Any part past the right or bottom edge is shifted
 * back first; the left and top clamps are then applied.
 */
package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.apache.log4j.Logger;

public class GenericBoundsListener extends ComponentAdapter {
	private Rectangle bounds = null;
	private int padding = 0;
	private Component c = null;
	private int newX, newY;

	private static final Logger logger = Logger.getLogger(GenericBoundsListener.class);

	GenericBoundsListener(Rectangle bounds, int padding) {
		if (bounds == null) {
			String msg = "GenericBoundsListener(Rectangle bounds, int padding): bounds cannot be null.";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		this.bounds = bounds;
		this.padding = padding;
	}

	public static GenericBoundsListener newInstance(Rectangle bounds, int padding) {
		// Repeats the constructor's null check so the error message names this factory.
		if (bounds == null) {
			String msg = "newInstance(Rectangle bounds, int padding): bounds cannot be null.";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		return new GenericBoundsListener(bounds, padding);
	}

	@Override
	public void componentMoved(ComponentEvent componentEvent) {
		setNewLocation(componentEvent.getSource());
	}

	/**
	 * A generic method to snap the Component to the desired bounds. It should
	 * keep the Component within defined bounds and keep a padding as defined by
	 * <code>padding</code>.
	 *
	 * @param sourceInstance
	 */
	public void
	setNewLocation(Object sourceInstance) {
		// Move events from sources that are not components are ignored.
		if (sourceInstance instanceof Component) {
			c = (Component)sourceInstance;
			newX =  c.getBounds().x;
			newY = c.getBounds().y;

			int areaX = newX + c.getWidth();
			int areaY = newY + c.getHeight();

			int boundsWidth = bounds.width;
			int boundsHeight = bounds.height;

			// For example, with bounds (0,0,800,600), padding 10, x=750 and width 100: areaX is
			// 850, the limit is 790, so newX becomes 690.
			if (areaX > boundsWidth + bounds.x - padding) {
				newX -= areaX - (boundsWidth + bounds.x - padding);
			}
			// Checked after the right-edge shift, so a component wider than the area ends up
			// aligned to the left inset.
			if (newX < bounds.x + padding) {
				newX = bounds.x + padding;
			}
			if (newY < bounds.y + padding) {
				newY = bounds.y + padding;
			}
			// Checked after the top clamp, so a component taller than the area ends up aligned to
			// the bottom inset.
			if (areaY > boundsHeight + bounds.y - padding) {
				newY -= areaY - (boundsHeight + bounds.y- padding);
			}

			c.setLocation(newX, newY);
			logger.debug("setNewLocation(): Done!");
		}
	}
}
