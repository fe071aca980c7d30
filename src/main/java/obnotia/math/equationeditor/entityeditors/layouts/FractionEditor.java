package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

/**
 * A fraction is composed of:
 * 1. The line and
 * 2. Two editors (above and below the line)
 *
 */
public class FractionEditor extends GenericDoubleLayoutEditor {
    /**
     * Constructor for the FractionEditor object
     * We create the 2 editors and place them appropriately.
     */
    public FractionEditor() {
        super();
        // getAlignmentY is overridden below, so this stored value is not what this editor reports.
        setAlignmentY((float) 0.5);
          
        // Setup top level
        upperEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            // Font updates in either part go to the fraction's setInnerFonts, which leaves sizes
            // unchanged.
            public void setInnerFonts() {
                FractionEditor.this.setInnerFonts();
            }

            // The rule is painted after the text, on the bottom pixel row, so it lies over any
            // glyphs there.
            public void paint(Graphics g) {
                super.paint(g);
                g.setColor(Color.black);
                g.fillRect(0, getHeight() - 1, getWidth(), 1);
            }
        };

        // Setup bottom level
        lowerEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            public void setInnerFonts() {
                FractionEditor.this.setInnerFonts();
            }

            // Here the rule is painted first, on the top pixel row, so the denominator text draws
            // over it.
            public void paint(Graphics g) {
                g.setColor(Color.black);
                g.fillRect(0, 0, getWidth(), 1);
                super.paint(g);
            }
        };
          
        // Add gap between the two
        setLayout(new BorderLayout(0, 4));

        // The 4-pixel vertical gap set above is also added in getPreferredSize and getMaximumSize,
        // and it sets where paint draws the fraction line.
        JPanel up = new JPanel();
        JPanel down = new JPanel();

        up.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        down.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));

        add(up, BorderLayout.NORTH);
        add(down, BorderLayout.CENTER);

        // FlowLayout ignores the constraint argument, so each pane is simply centred in its panel
        // at its preferred size.
        up.add(upperEditor, BorderLayout.NORTH);
        down.add(lowerEditor, BorderLayout.SOUTH);

        upperEditor.setOpaque(false);
        lowerEditor.setOpaque(false);
        
        // Create highlighters for this editor
        CustomHighlighter highlighter = new CustomHighlighter();
        // Each pane gets its own highlighter, since a highlighter is installed on a single text
        // component.
        highlighter.setDrawsLayeredHighlights(false);
        
        CustomHighlighter highlighter2 = new CustomHighlighter();
        highlighter2.setDrawsLayeredHighlights(false);

        // Set the highlighters of this math object
        upperEditor.setHighlighter(highlighter);
        lowerEditor.setHighlighter(highlighter2);

        up.setOpaque(false);
        down.setOpaque(false);
    }

    /**
     * Method doesn't do anything ... Just overrides the one in GenericDoubleLayoutEditor
     * */
    public void setInnerFonts() {
    }

    /**
     * Forwards the focus listener to the contained text panes.
     *
     * @param  listener  the focus listener to be added.
     */      
    public void addFocusListener(FocusListener listener) {
        // The null checks allow this to be called before the constructor has assigned the panes.
        if (upperEditor != null) {
            upperEditor.addFocusListener(listener);
        } 
        if (lowerEditor != null) {
            lowerEditor.addFocusListener(listener);
        }
    }
    
    /**
     * Fraction painter
     * 
     * @param g  graphics context
     */ 
    public void paint(Graphics g) {
		// Children are painted first so that the fraction line lies over them.
		super.paint(g);
        g.setColor(Color.black);

        // With a numerator 18 pixels high, the line is drawn at y = 20, the middle of the 4-pixel
        // gap. The original stroke is restored afterwards.
        Stroke stroke = ((Graphics2D)g).getStroke();
        BasicStroke thin = new BasicStroke(1.5f);

        // Draws a different line in case of more deep fractions
        if (calculateDepth() > 2)
            thin = new BasicStroke(1.0f);
        
        ((Graphics2D)g).setStroke(thin);


        // Draw the fraction line under the upper editor
        g.drawLine(3,
                upperEditor.getHeight() + 2,
                this.getWidth() - 3,
                upperEditor.getHeight() + 2);
    
        ((Graphics2D)g).setStroke(stroke);
    }

    /**
     * This method converts the current Math object to a string and returns it.
     *
     * @return  String The MathML code of this math entity
     */
    public String generateContent() {
        // We get the editors
        getComponents();

        String resultString = "\n<mfrac>";

        // Each part is wrapped in its own <mrow>, so <mfrac> always has exactly two children, with
        // the numerator first.
        resultString += "\n<mrow>";
        resultString += (((GenericEntityEditor)upperEditor))
                                        .generateContent();
        resultString += "</mrow>";

        resultString += "\n<mrow>";
        resultString += (((GenericEntityEditor)lowerEditor))
                                        .generateContent();
        resultString += "</mrow>";
        resultString += "\n</mfrac>";
        
        return resultString;
    }

    /**
     * Override here because for fractions, we need to make sure we always
     * stick to the preferred size
     * 
     * @return  a Dimension object
     */
    public Dimension getMaximumSize() {
        // The height is pinned to both preferred heights plus the 4-pixel gap, e.g. 18 + 20 + 4 =
        // 42, while the width may stretch.
        return new Dimension(Integer.MAX_VALUE, upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height + 4);
    }

    /**
     * Returns the width of the wider editor and the height of both editors,
     * including insets and the gap between them
     * 
     * @return  size of space needed for this component
     */    
    public Dimension getPreferredSize() {
		// Example with zero insets: a numerator of 30×18 and a denominator of 50×20 give 50×42.
		return new Dimension(
			upperEditor.getPreferredSize().width > lowerEditor.getPreferredSize().width ?
				 (upperEditor.getPreferredSize().width + getInsets().left + getInsets().right):
				 (lowerEditor.getPreferredSize().width + getInsets().left + getInsets().right)
			,upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height + getInsets().top + getInsets().bottom + 4);
    }

    /**
     * We distribute the baseline dynamically depending on the height of 
     * all the editors (upper, and lower primarily)
     * 
     * @return  the textpane's height assigned to the baseline
     */
    public float getAlignmentY() {
        // This is the numerator's height over the total height less half the surrounding text
        // height. Example: both parts 20 high, zero insets, parent text 16 high: 20 / (40 − 8) =
        // 0.625.
        float prefU= upperEditor.getPreferredSize().height;
        float prefD= lowerEditor.getPreferredSize().height;

		double result=0.0;
        
        float parentFontTextHeight = getParentTextPaneFontHeight();
        
        float total = prefU + prefD + getInsets().top + getInsets().bottom - parentFontTextHeight / 2;
        result = prefU/total;
       
        return (float) result;
    }
    
    /**
     * Moves the caret to the next available text pane
     * 
     * @param currentEditor the text pane from which we start moving away
     */
    public void moveCaretToNextEditor(JTextPane currentEditor) {
        // From the numerator the caret goes to the start of the denominator. From the denominator,
        // or from any other pane, it leaves to the parent.
        if (currentEditor == upperEditor) {
			((CustomTextPane) lowerEditor).setCaretPosition(0);
			((CustomTextPane) lowerEditor).getCaret().setVisible(true);
			((CustomTextPane) lowerEditor).grabFocus();
		}
		else
			moveCaretToParent();    
    }    	

}
