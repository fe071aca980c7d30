package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;

/**
 * An overscript is composed of two components:
 * 1. The base editor (lower) and
 * 2. The smaller script editor placed above it (upper)
 *
 * This class uses the following tags:
 * <mover></mover>
 */
public class OverscriptEditor extends GenericDoubleLayoutEditor {    
    /**
     * Constructor for the OverscriptEditor object. We create instances of the editors
     * and configure key properties such as prefered size, and highlighter.
     */
    public OverscriptEditor() {
        super();
        // getAlignmentY is overridden below, so this stored value is not what this editor reports.
        setAlignmentY((float) 0.6);

        // The script editor above the base
        upperEditor = new CustomTextPane() {
            // Unlike the panes in the other layout editors, these panes do not override
            // setInnerFonts.
            public void addFocusListener(FocusListener e) { }
        };
    		
        // The base editor
        lowerEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
        };
        
        setLayout(new BorderLayout(0, 0));

        JPanel up = new JPanel();
        JPanel down = new JPanel();

        up.setOpaque(false);
        down.setOpaque(false);

        up.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        down.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));

    
        add(up, BorderLayout.NORTH);
        add(down, BorderLayout.CENTER);

        // FlowLayout ignores the constraint argument, so each pane is centred in its panel at its
        // preferred size.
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
     * This method converts the current Math object to a string and returns it.
     * @return  the MathML code of this math entity
     */
    public String generateContent() {
        String resultString = "\n<mover>";

        // <mover> takes the base first and the overscript second, so the lower editor is emitted
        // before the upper one.
        resultString += ((CustomTextPane)lowerEditor).generateContent();
        
        resultString += ((CustomTextPane)upperEditor).generateContent();
        
        resultString += "\n</mover>";

        return resultString;
    }

    /**
     * Override here because we need to make sure we always
     * stick to the preferred height
     * 
     * @return Dimension the maximum size of this editor
     */
    public Dimension getMaximumSize() {
        // The height is pinned to the two preferred heights, e.g. 14 + 22 = 36, while the width
        // may stretch.
        return new Dimension(Integer.MAX_VALUE, upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height);
    }

    /**
     * Returns the width of the wider editor and the height of both editors
     * 
     * @return Dimension the preferred size of this editor
     */    
    public Dimension getPreferredSize() {
		// No insets are added here. Example: a script of 20×14 and a base of 40×22 give 40×36.
		return new Dimension(
			upperEditor.getPreferredSize().width > lowerEditor.getPreferredSize().width ?
				 (upperEditor.getPreferredSize().width):
				 (lowerEditor.getPreferredSize().width),
				 upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height);
    }
    
    /**
     * Gives the script editor a font 4 points smaller than the base editor
     * and applies that size to its paragraphs.
     */
    public void setInnerFonts() {		
        Font f = lowerEditor.getFont();
        // The script is sized from the base pane's font, so 16 points gives 12.
        Font smallFont = f.deriveFont((float)(f.getSize() - 4));
    
        upperEditor.setFont(smallFont);

        // The cast requires a DefaultStyledDocument. Because replace is false, only the size
        // changes, and a zero-length range still updates the single paragraph of an empty pane.
        DefaultStyledDocument doc = (DefaultStyledDocument)upperEditor.getDocument();
        if (doc != null) {
            SimpleAttributeSet sas = new SimpleAttributeSet();
            StyleConstants.setFontSize(sas, smallFont.getSize());
            doc.setParagraphAttributes(0, doc.getLength(), sas.copyAttributes(), false);
        }
    }    

    /**
     * We need to take some special measures to make sure rendering 
     * aligns nicely on the first row of the document
     * 
     * @return  the textpane's height assigned to the baseline
     */   
    public float getAlignmentY() {
        // Calculate font's metrics
        // needed to position the math symbol with top close to baseline
        int prefU = upperEditor.getPreferredSize().height;
        // Precondition: the first child of the base's root view must be a DefaultBoxView, or the
        // cast below throws.
        int prefDl = lowerEditor.getPreferredSize().height;

        double result=0.0;
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(lowerEditor.getFont());

        // This is the base's first baseline measured from the top: script height, then row y
        // offset, then ascent. Example: 14 + 2 + 15 = 31, and 31 / 36 ≈ 0.86.
        float offset = prefU + ((DefaultBoxView)lowerEditor.getUI().getRootView(lowerEditor).getView(0)).getYOffset() + metrics.getAscent();

        return (float) offset / (prefU + prefDl);
    }
    
    /**
     * Moves the caret to the next available text pane
     * 
     * @param currentEditor the text pane from which we start moving away
     */
    public void moveCaretToNextEditor(JTextPane currentEditor) {
        // From the script the caret goes to the start of the base. From the base, or from any
        // other pane, it leaves to the parent.
        if (currentEditor == upperEditor) {
			((CustomTextPane) lowerEditor).setCaretPosition(0);
			((CustomTextPane) lowerEditor).getCaret().setVisible(true);
			((CustomTextPane) lowerEditor).grabFocus();
		}
		else
			moveCaretToParent();
    }    	

}
