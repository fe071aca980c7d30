/*
 * Edits a definite integral as an absolutely positioned panel with six children: an enlarged
 * integral sign, upper and lower limit panes beside it, the integrand pane, a bold italic "d" and
 * the variable pane. Resize and show events run adjustComponents, which sizes each child to its
 * preferred size and places the integrand and variable so their text baselines meet the panel's
 * vertical centre. getPreferredSize uses the same height sum, so that centre fits. generateContent
 * writes the four panes as MathML content markup, and switchToNextEditor moves the active editor
 * through them in that markup's order before leaving the integral.
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;
import obnotia.math.equationeditor.entityeditors.layouts.MultipleEditorsInterface;

public class DefiniteIntegralEditor extends GenericDoubleLayoutEditor
				implements MultipleEditorsInterface, ComponentListener
{

	JLabel integralLabel;
	JLabel derivativeLabel ;
	/**
	 * upperEditor, inherited, holds the integrand and lowerEditor holds the integration variable;
	 * these two panes hold the limits.
	 */
	public JTextPane upperLimitEditor;
	public JTextPane lowerLimitEditor;

  public DefiniteIntegralEditor ()
  {
 		super ();

		// The integrand and variable panes track the viewport width only once they have a size and
		// are either blank or exactly as wide as their UI prefers.
		upperEditor = new CustomTextPane ()
			{
				public boolean getScrollableTracksViewportWidth ()
				{
					if ((getSize ().width > 0) && (this.getText ().trim ().equals ("")
								|| (this.getUI ().getPreferredSize (this).width == getPreferredSize ().width)))
					{
						return (true);
					}
					else
						{ return (false); }
				}
			};

		lowerEditor = new CustomTextPane ()
			{
				public boolean getScrollableTracksViewportWidth ()
				{
					if ((getSize ().width > 0) && (this.getText ().trim ().equals ("")
								|| (this.getUI ().getPreferredSize (this).width == getPreferredSize ().width)))
						{ return (true); }
					else
						{ return (false); }
				}
			};

		// The limit panes track the viewport width while blank, and stop once their UI's preferred
		// width grows past its minimum width.
		upperLimitEditor = new CustomTextPane ()
			{
				public boolean getScrollableTracksViewportWidth ()
				{
					if (this.getText ().trim ().equals (""))
					{
						return (true);
					}
					if (this.getUI ().getPreferredSize (this).width > this.getUI ().getMinimumSize (this).width)
					{
						return (false);
					}
					else
						{ return (true); }
				}
			};

		lowerLimitEditor = new CustomTextPane ()
			{

				public boolean getScrollableTracksViewportWidth ()
				{
					if (this.getText ().trim ().equals (""))
					{
						return (true);
					}
					if (this.getUI ().getPreferredSize (this).width > this.getUI ().getMinimumSize (this).width)
					{
						return (false);
					}
					else
						{ return (true); }
				}
			};

 		// The integral sign is 25 points larger than the integrand font. The labels get minimum
 		// preferred widths of 25 and 15 pixels so that narrow glyphs still leave room.
 		integralLabel = new JLabel ("\u222B", SwingConstants.CENTER);
 		derivativeLabel = new JLabel ("d", SwingConstants.CENTER);
		integralLabel.setFont (upperEditor.getFont ().deriveFont ((float)
				(upperEditor.getFont ().getSize () + 25)));
		derivativeLabel.setFont (upperEditor.getFont ().deriveFont (Font.BOLD | Font.ITALIC));
		integralLabel.setSize (integralLabel.getPreferredSize ());
		derivativeLabel.setSize (derivativeLabel.getPreferredSize ());
		if (integralLabel.getPreferredSize ().width < 25)
		{
			integralLabel.setPreferredSize (new Dimension (25, integralLabel.getPreferredSize ().height));
		}
		if (derivativeLabel.getPreferredSize ().width < 15)
		{
			derivativeLabel.setPreferredSize (new Dimension (15, derivativeLabel.getPreferredSize ().height));
		}

		upperEditor.setOpaque (false);
		lowerEditor.setOpaque (false);
    // Each pane gets its own CustomHighlighter with layered highlights switched off; no
    // highlighter is shared.
    CustomHighlighter highlighter = new CustomHighlighter ();
    highlighter.setDrawsLayeredHighlights(false);
    CustomHighlighter highlighter2 = new CustomHighlighter ();
    highlighter2.setDrawsLayeredHighlights(false);
    upperEditor.setHighlighter (highlighter);
    lowerEditor.setHighlighter (highlighter2);

		upperLimitEditor.setOpaque (false);
		lowerLimitEditor.setOpaque (false);
    CustomHighlighter highlighter3 = new CustomHighlighter ();
    highlighter3.setDrawsLayeredHighlights(false);
    CustomHighlighter highlighter4 = new CustomHighlighter ();
    highlighter4.setDrawsLayeredHighlights(false);
    upperLimitEditor.setHighlighter (highlighter3);
    lowerLimitEditor.setHighlighter (highlighter4);

    // With no layout manager, positions come only from adjustComponents, which the panel's own
    // resize and show events trigger.
    setLayout (null);
    addComponentListener (this);
		add (integralLabel);
		add (derivativeLabel);
		add (upperLimitEditor);
		add (lowerLimitEditor);
		add (upperEditor);
		add (lowerEditor);
  }


  /**
   * Forwards the listener to the four text panes rather than registering it on the panel, so focus
   * changes in any part of the integral reach it. Panes not yet assigned are skipped.
   */
  public void addFocusListener (FocusListener listener)
  {
  	if (upperEditor != null)
  	{
			upperEditor.addFocusListener (listener);
		}
  	if (lowerEditor != null)
  	{
			lowerEditor.addFocusListener (listener);
		}
  	if (upperLimitEditor != null)
  	{
			upperLimitEditor.addFocusListener (listener);
		}
  	if (lowerLimitEditor != null)
  	{
			lowerLimitEditor.addFocusListener (listener);
		}
  }

  public void paint (Graphics g)
	{
		super.paint (g);
	}

	/**
	 * Order follows MathML content markup: bvar, lowlimit, uplimit, and then the integrand with no
	 * wrapper, each filled with its pane's own generated markup.
	 */
	public String generateContent ()
	{
		String resultString = "\n<apply>\n<int/>";
		resultString += "\n<bvar>" + ((CustomTextPane)lowerEditor).generateContent () +
				"\n</bvar>";
		resultString += "\n<lowlimit>" + ((CustomTextPane)lowerLimitEditor).generateContent () +
				"\n</lowlimit>";
		resultString += "\n<uplimit>" + ((CustomTextPane)upperLimitEditor).generateContent () +
				"\n</uplimit>";
		resultString += ((CustomTextPane)upperEditor).generateContent ();
		resultString += "\n</apply>";
		return resultString;
	}

	public boolean areMoreEditorsAvailable (EquationEditor equationEditor)
	{
		return true;
	}

	public void switchToNextEditor (EquationEditor equationEditor)
	{
	}

  /**
   * The tag names the element just finished and picks the pane for the next one, in
   * generateContent's order: bvar leads to the lower limit, lowlimit to the upper limit, uplimit
   * to the integrand, and apply leaves the integral through the equation editor. Any other tag
   * leaves the active editor unchanged.
   */
  public void switchToNextEditor (EquationEditor equationEditor, String tag)
  {
  	if (tag.equals ("uplimit"))
  	{
  		EquationEditor.currentActiveEditor = upperEditor;
  	}
  	else if (tag.equals ("bvar"))
  	{
  		EquationEditor.currentActiveEditor = lowerLimitEditor;
  	}
  	else if (tag.equals ("lowlimit"))
  	{
  		EquationEditor.currentActiveEditor = upperLimitEditor;
  	}
  	else if (tag.equals ("apply"))
  	{
  		equationEditor.moveOutOfLayoutEditor (this);
  	}
  }

	/**
	 * Returns the integrand baseline as a fraction of the preferred height. The baseline is the
	 * pane's y in this panel, plus its root view's content offset, plus the font ascent. For
	 * example, y 20, offset 0 and ascent 12 with height 64 give 32/64 = 0.5. The root view's first
	 * child must be a DefaultBoxView, or the cast fails.
	 */
	public float getAlignmentY ()
	{
		int label = integralLabel.getPreferredSize ().height;
		int preferredHeightUpperEditor = upperEditor.getPreferredSize ().height;
		int preferredHeightUpperLimitEditor = upperLimitEditor.getPreferredSize ().height;
		int preferredHeightLowerLimitEditor = lowerLimitEditor.getPreferredSize ().height;

		double result = 0;

		FontMetrics
							metrics =
							Toolkit.getDefaultToolkit ().getFontMetrics (upperEditor.getFont ());
		Point relativeLocation =
							SwingUtilities.convertPoint (upperEditor,
							                             0,
							                             0,
							                             this);

		float
						y_offset =
						relativeLocation.y +
									((DefaultBoxView) upperEditor.getUI ().
										getRootView (upperEditor).getView (0)).getYOffset () +
									metrics.getAscent ();

		return (y_offset/this.getPreferredSize ().height);
	}

	/**
	 * The limits use a font 4 points smaller than the integrand's, so 16 gives 12.
	 */
	public void setInnerFonts ()
	{
		Font f = upperEditor.getFont ();
		Font smallFont = f.deriveFont ((float)(f.getSize ()-4));
		upperLimitEditor.setFont (smallFont);
		lowerLimitEditor.setFont (smallFont);
	}

	public void componentHidden (ComponentEvent e)
	{
	}

	public void componentMoved (ComponentEvent e)
	{
	}

	public void componentResized (ComponentEvent e)
	{
		adjustComponents ();
	}

	/**
	 * Re-derives the label fonts first, because the integrand font may have changed since
	 * construction. Across: the sign is at x 0, the limits at the sign's width, the integrand
	 * after the wider limit, then the "d", then the variable. Down: the centre is half of the
	 * taller of integrand and variable plus both limit heights. Each editor is raised by its
	 * baseline (content offset plus ascent). Heights 20, 20, 15 and 15 give 50 and a centre of 25;
	 * with offset 0 and ascent 14 the integrand goes to y 11.
	 */
	void adjustComponents ()
	{
		integralLabel.setFont (upperEditor.getFont ().deriveFont ((float)
				(upperEditor.getFont ().getSize () + 25)));
		derivativeLabel.setFont (upperEditor.getFont ().deriveFont (Font.BOLD | Font.ITALIC));
		integralLabel.setSize (integralLabel.getPreferredSize ());
		derivativeLabel.setSize (derivativeLabel.getPreferredSize ());
		upperEditor.setSize (upperEditor.getPreferredSize ());
		lowerEditor.setSize (lowerEditor.getPreferredSize ());
		upperLimitEditor.setSize (upperLimitEditor.getPreferredSize ());
		lowerLimitEditor.setSize (lowerLimitEditor.getPreferredSize ());

		int heightEditorDown = lowerEditor.getPreferredSize ().height;
		int heightEditorUp = upperEditor.getPreferredSize ().height;

		int heightUpperLimitEditor = upperLimitEditor.getPreferredSize ().height;
		int heightLowerLimitEditor = lowerLimitEditor.getPreferredSize ().height;

		int preferredHeight = Math.max (heightEditorDown, heightEditorUp) + 
					heightUpperLimitEditor + heightLowerLimitEditor;

		FontMetrics metrics = Toolkit.getDefaultToolkit ().getFontMetrics (upperEditor.
			getFont ());
		
		int baseLineUpper = (int) ((DefaultBoxView) upperEditor.getUI ().
			getRootView (upperEditor).getView (0)).getYOffset () + metrics.getAscent ();
		int baseLineLower = (int) ((DefaultBoxView) lowerEditor.getUI ().
			getRootView (lowerEditor).getView (0)).getYOffset () + metrics.getAscent ();

		integralLabel.setLocation (0, preferredHeight/2 - 
			integralLabel.getPreferredSize ().height/2);
		upperEditor.setLocation (integralLabel.getPreferredSize ().width + 
			Math.max (upperLimitEditor.getPreferredSize ().width,
				lowerLimitEditor.getPreferredSize ().width), 
			preferredHeight/2 - baseLineUpper);
		derivativeLabel.setLocation (upperEditor.getLocation ().x +
			upperEditor.getPreferredSize ().width, 
			preferredHeight/2 - derivativeLabel.getPreferredSize ().height/2 -
				metrics.getAscent ()/2);
		lowerEditor.setLocation (derivativeLabel.getLocation ().x + 
			derivativeLabel.getPreferredSize ().width, preferredHeight/2 - baseLineLower);

		// The upper limit is pinned to the top edge and the lower limit to the bottom, which
		// leaves the middle band for the integrand.
		upperLimitEditor.setLocation (integralLabel.getPreferredSize ().width, 0);

		lowerLimitEditor.setLocation (integralLabel.getPreferredSize ().width,
			preferredHeight - heightLowerLimitEditor);
	}

	/**
	 * Places everything around one reference line: the largest of the two editor baselines, the
	 * stacked limit heights and the sign's height. The editors are shifted so their baselines fall
	 * on that line. The sign and the "d" are set half their height plus half an ascent above it.
	 */
	void adjustComponents1 ()
	{
		integralLabel.setSize (integralLabel.getPreferredSize ());
		derivativeLabel.setSize (derivativeLabel.getPreferredSize ());
		upperEditor.setSize (upperEditor.getPreferredSize ());
		lowerEditor.setSize (lowerEditor.getPreferredSize ());
		upperLimitEditor.setSize (upperLimitEditor.getPreferredSize ());
		lowerLimitEditor.setSize (lowerLimitEditor.getPreferredSize ());

		FontMetrics metrics = Toolkit.getDefaultToolkit ().getFontMetrics (upperEditor.
			getFont ());

		int baseLineUpper = (int) ((DefaultBoxView) upperEditor.getUI ().
			getRootView (upperEditor).getView (0)).getYOffset () + metrics.getAscent ();
		int baseLineLower = (int) ((DefaultBoxView) lowerEditor.getUI ().
			getRootView (lowerEditor).getView (0)).getYOffset () + metrics.getAscent ();

		int max = Math.max (baseLineUpper, baseLineLower);
		max = Math.max (max,
			upperLimitEditor.getPreferredSize ().height + 
			lowerLimitEditor.getPreferredSize ().height);
		max = Math.max (max, integralLabel.getPreferredSize ().height);

		upperEditor.setLocation (integralLabel.getPreferredSize ().width +
			Math.max (upperLimitEditor.getPreferredSize ().width,
			lowerLimitEditor.getPreferredSize ().width), max - baseLineUpper);
		derivativeLabel.setLocation (upperEditor.getLocation ().x + 
			upperEditor.getPreferredSize ().width,  max - 
			derivativeLabel.getPreferredSize ().height/2 -
			metrics.getAscent ()/2);

		Toolkit.getDefaultToolkit ().getFontMetrics (integralLabel.getFont ());
		integralLabel.setLocation (0, max - integralLabel.getPreferredSize ().height/2 -
			metrics.getAscent ()/2);
		lowerEditor.setLocation (derivativeLabel.getLocation ().x + 
			derivativeLabel.getPreferredSize ().width, 
			max - baseLineLower);

		// An upper limit taller than the reference line starts at the top; otherwise it lines up
		// with the sign's top.
		if (upperLimitEditor.getPreferredSize ().height > max)
		{
			upperLimitEditor.setLocation (
				integralLabel.getPreferredSize ().width, 0);
		}
		else
		{
			upperLimitEditor.setLocation (
				integralLabel.getPreferredSize ().width, integralLabel.getLocation ().y);
		}

		// The lower limit takes whichever position is lower, flush with the sign's bottom or just
		// under the upper limit, so the two limits never overlap.
		int lowerLimitEditorYLocation = 
			(integralLabel.getLocation ().y +
			integralLabel.getPreferredSize ().height -
			lowerLimitEditor.getPreferredSize ().height) > 
			(upperLimitEditor.getLocation ().y + 
			upperLimitEditor.getPreferredSize ().height) ? (integralLabel.getLocation ().y +
			integralLabel.getPreferredSize ().height -
			lowerLimitEditor.getPreferredSize ().height) : 
			(upperLimitEditor.getLocation ().y +
			upperLimitEditor.getPreferredSize ().height);
		lowerLimitEditor.setLocation (integralLabel.getPreferredSize ().width,
			lowerLimitEditorYLocation);
	}

	/**
	 * Width puts the parts side by side but counts only the wider limit, since the limits stack:
	 * limits 30 and 40, panes 50 and 10 and labels 25 and 15 give 140. Height stacks both limits
	 * around the taller of integrand and variable; label heights are not counted.
	 */
	public Dimension getPreferredSize ()
	{
		int widthU = upperEditor.getPreferredSize ().width;
		int widthL = lowerEditor.getPreferredSize ().width;
		int widthIntegralLabel = integralLabel.getPreferredSize ().width;
		int widthDerivativeLabel = derivativeLabel.getPreferredSize ().width;
		int widthUpLimit = upperLimitEditor.getPreferredSize ().width;
		int widthLowLimit = lowerLimitEditor.getPreferredSize ().width;

		int heightIntegralLabel = integralLabel.getPreferredSize ().height;
		int heightDerivativeLabel = derivativeLabel.getPreferredSize ().height;
		int heightEditorDown = lowerEditor.getPreferredSize ().height;
		int heightEditorUp = upperEditor.getPreferredSize ().height;

		int heightUpperLimitEditor = upperLimitEditor.getPreferredSize ().height;
		int heightLowerLimitEditor = lowerLimitEditor.getPreferredSize ().height;

		int preferredWidth = Math.max (widthUpLimit, widthLowLimit) + widthU + widthL +
			widthIntegralLabel + widthDerivativeLabel;

		int preferredHeight = Math.max (heightEditorDown, heightEditorUp) + 
					heightUpperLimitEditor + heightLowerLimitEditor;

		return new Dimension (preferredWidth, preferredHeight);
	}

	/**
	 * Showing the panel runs the same layout pass as a resize.
	 */
	public void componentShown (ComponentEvent e)
	{
		adjustComponents ();
	}
}
