package com.zalrivo.interwrite;

import java.awt.Rectangle;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The BoundsCalculator class calculates the bounds of a list of IWText
 * entities.
 */
public class BoundsCalculator {

    /**
     * Reference to the List argument in the Constructor
     */
    private List entities = null;

	/**
	 * A Rectangle that gives the bounds of the combined entities.
	 */
	private Rectangle boundedRectangle = null;

	/**
	 *
	 * Allow for logging with Log4j
	 */
	private static final Logger logger = Logger.getLogger(BoundsCalculator.class);

	/**
 	 * Constructor for a list of IWText Objects
	 * @param entities  the entities to bound
	 */
	BoundsCalculator(List entities) {
		// The list must hold only IWText objects; anything else throws ClassCastException when
		// cast.
		this.entities = entities;
		this.boundedRectangle = new Rectangle();
	}

	/**
	 * Provides just the Rectangle for this area
	 * @return boundedRectangle
	 */
	public Rectangle calculateBoundedRect() {
		// The list must not be empty: calculateRectangle then returns null, and setBounds cannot
		// take it. The values are copied into the field, so later changes to an entity's textBR do
		// not affect it.
		boundedRectangle.setBounds(calculateRectangle());
		logger.debug("calculateBoundedRect(): boundedRectangle = " + boundedRectangle);
		return boundedRectangle;
	}

	/*
	 * Calculate Minimum X
	 * @return x              minimum x value
	 */
	public int calculateX() {
		int x = 0;
		for (int i = 0; i < entities.size(); i++) {
			IWText text = (IWText) entities.get(i);
			int tx = text.orgRect.x;
			if (i == 0) {
				x = tx;
			}
			if (x > tx) {
				x = tx;
			}
		}
		// An empty list gives 0.
		return x;
	}

	/**
	 * Calculate Minimum Y
	 * @return y              minimum y value
	 */
	public int calculateY() {
		int y = 0;
		for (int i = 0; i < entities.size(); i++) {
			IWText text = (IWText) entities.get(i);
			int ty = text.orgRect.y;
			if (i == 0) {
				y = ty;
			}
			if (y > ty) {
				y = ty;
			}
		}
		return y;
	}
	
	/**
	 * Calculate Width, relative to the x of the bounded rectangle
	 * @return width          Width of the Bounds for the entities as a whole
	 */
	public int calculateWidth() {
		int w = 0;
		for (int i = 0; i < entities.size(); i++) {
			IWText text = (IWText) entities.get(i);
			int maxX = text.orgRect.width + text.orgRect.x;
			if (w == 0) {
				w = maxX;
			} else if (w < maxX) {
				w = maxX;
			}
		}
		// The result is relative to boundedRectangle.x, so calculateBoundedRect must run first.
		// For example, a rightmost edge of 150 with a bounded x of 20 gives 130. Before that call
		// x is 0 and the absolute edge is returned.
		return w - boundedRectangle.x;
	}

/**
	 * Calculate Height, relative to the y of the bounded rectangle
	 * @return 	height
	 */
	public int calculateHeight() {
		int h = 0;
		for (int i = 0; i < entities.size(); i++) {
			IWText text = (IWText) entities.get(i);
			int maxY = text.orgRect.height + text.orgRect.y;
			if (h == 0) {
				h = maxY;
			}
			if (h < maxY) {
				h = maxY;
			}
		}
		return h - boundedRectangle.y;
	}

	/**
	 * Calculate the bounds for the entire list.
	 * @return 	boundedRectangle
	 */
	private Rectangle calculateRectangle() {
		Rectangle boundedRectangle = null;
		for (int i = 0; i < entities.size(); i++) {
			IWText text = (IWText) entities.get(i);
 			if (boundedRectangle != null) {
				boundedRectangle = boundedRectangle.union(text.textBR);
            } else {
				// With a single entity, its own textBR is returned; union always builds a new
				// Rectangle.
				boundedRectangle = text.textBR;
            }
        }
		return boundedRectangle;
	}

}
