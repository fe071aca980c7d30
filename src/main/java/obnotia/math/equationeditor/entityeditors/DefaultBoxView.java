/*
 * Lays out an equation-editor pane's content as a box, and paints its focus and empty-state cues.
 * The width helpers walk nested views, add up the glyph text widths in each row and keep the
 * widest row. getYOffset finds how far the first leaf sits below the box top; the integral editors
 * add the font ascent to that to find a baseline. paint draws a blue dashed frame while the host
 * pane has focus, and a red dashed frame over the content when an editable pane holds only blank
 * text.
 */
package obnotia.math.equationeditor.entityeditors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;

import obnotia.math.equationeditor.components.CustomTextPane;

public class DefaultBoxView extends BoxView
{
	public DefaultBoxView (Element elem, int axis)
	{
		super (elem, axis);
	}

	protected Font defaultFont = CustomTextPane.defaultFont.deriveFont (Font.BOLD);

	/**
	 * Sums the horizontal extent of one row's children. Glyph runs are measured from their real
	 * text in their own font, with tabs expanded from the run's start offset. Other views, such as
	 * embedded components, add their preferred X span, and a row with no children gives 0.
	 */
	public float getChildGlyphViewsSpan (View view)
	{
		float total_width = 0f;
		for (int i = 0; i < view.getViewCount (); i++)
		{
			View v = view.getView (i);
			if (v instanceof GlyphView)
			{
				Segment text = ((GlyphView) v).getText (v.getStartOffset (), v.getEndOffset ());
				Font f = ((GlyphView) v).getFont ();
				FontMetrics metrics = Toolkit.getDefaultToolkit ().getFontMetrics (f);
				int width = Utilities.getTabbedTextWidth (text, metrics, 0,
						((GlyphView) v).getTabExpander (), v.getStartOffset ());
				total_width += width;
			}
			else
			{
				total_width += v.getPreferredSpan (View.X_AXIS);
			}
		}
		return total_width;
	}

	/**
	 * Treats each child as a row and returns the widest row from getChildGlyphViewsSpan: rows of
	 * 40 and 65 give 65, and no rows give 0.
	 */
	public float getTotalParagraphsSpan (View view)
	{
		float width = 0f;
		for (int i = 0; i < view.getViewCount (); i++)
		{
			View v = view.getView (i);
			float row_width = getChildGlyphViewsSpan (v);
			if (row_width > width)
			{
				width = row_width;
			}
		}
		return width;
	}

	/**
	 * All four insets are zero, so the inset terms in the width, offset and frame sums add
	 * nothing.
	 */
	public short getRightInset ()
		{ return (short) 0; }

	public short getLeftInset ()
		{ return (short) 0; }

	public short getTopInset ()
		{ return (short) 0; }

	public short getBottomInset ()
		{ return (short) 0; }

	public float getAlignment (int axis)
	{
		return super.getAlignment (axis);
	}

	public float getMaximumSpan_ (int axis)
		{ return getPreferredSpan (axis); }

	/**
	 * Along X, the width is the widest child (paragraphs measured row by row) plus insets and 5
	 * spare pixels, so a widest row of 60 gives 65. Along Y, it is the larger of the container
	 * graphics' font line height and the BoxView default, or just the default when there is no
	 * graphics.
	 */
	public float getPreferredSpan_ (int axis)
	{
		if (axis == X_AXIS)
		{
			float total_width = 0f;
			for (int i = 0; i < getViewCount (); i++)
			{
				View v = getView (i);
				if (v instanceof ParagraphView)
				{
					float width = getTotalParagraphsSpan (v);
					if (width > total_width)
					{
						total_width = width;
					}
				}
				else
				{
					float width = v.getPreferredSpan (axis);
					if (width > total_width)
					{
						total_width = width;
					}
				}
			}
			return total_width + getRightInset () + getLeftInset () + 5;
		}
		else
		{
			if (getGraphics () != null)
			{
				FontMetrics metrics = Toolkit.getDefaultToolkit ().getFontMetrics (getGraphics ().getFont ());
				float height = metrics.getHeight ();
				float default_height = super.getPreferredSpan (axis);
				if (height >= default_height)
				{
					return height;
				}
				else
				{
					return default_height;
				}
			}
			// Otherwise just call the superclass getPreferredSpan:
			else
				return super.getPreferredSpan (axis);
		}
	}

	/**
	 * Reads the leaf reached by taking child 0 three levels down. Text gives that leaf's allocated
	 * y. An embedded component instead adds its alignment point and subtracts the container font's
	 * ascent, so adding the ascent back lands on the component's baseline. Other leaves keep 0.8,
	 * and an exception while reading the font keeps the value before subtraction.
	 */
	public float getYOffset ()
	{
		Rectangle alloc = new Rectangle (0, 0, getWidth (), getHeight ());
		View view = getView (0).getView (0).getView (0);
		float offset = 0.8f;
		if (view instanceof GlyphView)
		{
			offset = ((Rectangle)view.getParent ().getChildAllocation (0, alloc)).y + getTopInset () +
					getBottomInset ();
		}
		if (view instanceof ComponentView)
		{
			offset = ((Rectangle)view.getParent ().getChildAllocation (0, alloc)).y + 
					(int) (((JComponent) ((ComponentView)view).getComponent()).getAlignmentY()
					*((Rectangle)view.getParent ().getChildAllocation (0, alloc)).height) + getTopInset () +
					getBottomInset ();
			try
			{
				FontMetrics metrics = Toolkit.getDefaultToolkit ().getFontMetrics (getContainer ().getFont ());
				offset -= metrics.getAscent ();
			}
			catch (Throwable e) {}
		}
		return offset;
	}

	/**
	 * Dashes of 2 pixels drawn and 2 skipped, shared by both frames in paint.
	 */
	static float dash1[] = {2f};
	static BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 1f, dash1, 0f);

	/**
	 * The saved stroke is put back after each frame so that later drawing on the same Graphics is
	 * not dashed; alloc must be a Rectangle.
	 */
	public void paint (Graphics g, Shape alloc)
	{
		if (getContainer().hasFocus ())
		{
	   	Stroke stroke = ((Graphics2D)g).getStroke ();
    	((Graphics2D)g).setStroke (dashed);
    	g.setColor (Color.blue);
      Rectangle rect = (Rectangle) alloc;
	   	g.drawRect (rect.x + getLeftInset (), rect.y + getTopInset (),
    		rect.width - getRightInset () - getLeftInset () - 1,
	  		rect.height - getBottomInset () - getTopInset () - 1);
			((Graphics2D)g).setStroke (stroke);
		}
		super.paint (g, alloc);
		if (isEmpty () && getContainer ().isEnabled ())
		{
    	Stroke stroke = ((Graphics2D)g).getStroke ();
    	((Graphics2D)g).setStroke (dashed);
    	g.setColor (Color.red);
      Rectangle rect = (Rectangle) alloc;
    	g.drawRect (rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
			((Graphics2D)g).setStroke (stroke);
		}
	}

	/**
	 * Read-only panes never count as empty. Otherwise the pane is empty when the first leaf is a
	 * glyph view whose text over this box's range trims to nothing.
	 */
	boolean isEmpty ()
	{
		if (!((JTextPane)getContainer ()).isEditable ())
		{
			return false;
		}
		View view = getView (0).getView (0).getView (0);
		if (view instanceof GlyphView)
		{
			if (((GlyphView)view).getText (getStartOffset (), getEndOffset ()).toString ().trim ().equals (""))
			{
				return true;
			}
		}
		return false;
	}
}
