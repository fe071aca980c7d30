package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;

/**
 * A base editor with one limit editor above it and one below it.
 * 
   * This class uses the following tags:
   * <munderover></munderover>
 */
public class OverUnderScriptEditor extends GenericDoubleLayoutEditor implements MultipleEditorsInterface {
	JLabel integralLabel, derivativeLabel;

    /** The limit editor shown below the base (the underscript) */ 
    public JTextPane upperLimitEditor;

        
    /** The limit editor shown above the base (the overscript) */ 
    public JTextPane lowerLimitEditor;

    /**
     * Constructor for the OverUnderScriptEditor object. We create instances of the editors
     * and configure key properties such as prefered size, and highlighter.
     */
    public OverUnderScriptEditor() {
        super();
        // getAlignmentY is overridden below, so this stored value is not what this editor reports.
        setAlignmentY((float) 0.6);
                
        // The base editor
        upperEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            // The base and both limit panes route font updates to this editor's setInnerFonts,
            // which resizes the limits from the base font.
            public void setInnerFonts() {
                OverUnderScriptEditor.this.setInnerFonts();
            }

            public void paint(Graphics g) {
                g.setColor(Color.black);
                super.paint(g);
            }
        };
    		
        // The second editor of the double layout
        lowerEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            public void setInnerFonts() {
                OverUnderScriptEditor.this.setInnerFonts();
            }

            public void paint(Graphics g) {
                super.paint(g);
                g.setColor(Color.black);
                g.fillRect(0, 0, getWidth(), 1);
            }
        };
          
        // The limit editor below the base
        upperLimitEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            public void setInnerFonts() {
                OverUnderScriptEditor.this.setInnerFonts();
            }
        };

        // The limit editor above the base
        lowerLimitEditor = new CustomTextPane() {
            public void addFocusListener(FocusListener e) { }
            public void setInnerFonts() {
                OverUnderScriptEditor.this.setInnerFonts();
            }
        };
          
        setLayout(new BorderLayout(0, 0));
        
        JPanel up = new JPanel();
        up.setOpaque(false);

        JPanel down = new JPanel();
        down.setOpaque(false);

        // limitsPanel stacks lowerLimitEditor at NORTH, the base at CENTER and upperLimitEditor at
        // SOUTH. It is the only child added to this editor, in the EAST region.
        JPanel limitsPanel = new JPanel();
        limitsPanel.setOpaque(false);
        limitsPanel.setLayout(new BorderLayout(0, 0));
              
        up.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        down.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));

    
        up.add(lowerLimitEditor);

        limitsPanel.add(up, BorderLayout.NORTH);

        JPanel center = new JPanel();
        center.setOpaque(false);
              
        center.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
        
        center.add(upperEditor);

        limitsPanel.add(center, BorderLayout.CENTER);
        down.add(upperLimitEditor);

        limitsPanel.add(down, BorderLayout.SOUTH);

        add(limitsPanel, BorderLayout.EAST);
        
        
        upperEditor.setOpaque(false);
        lowerEditor.setOpaque(false);

		
        // Create highlighters for this editor
        CustomHighlighter highlighter = new CustomHighlighter();
        highlighter.setDrawsLayeredHighlights(false);
        
        CustomHighlighter highlighter2 = new CustomHighlighter();
        highlighter2.setDrawsLayeredHighlights(false);

        // Set the highlighters of this math object
        upperEditor.setHighlighter(highlighter);
        lowerEditor.setHighlighter(highlighter2);
        
        upperLimitEditor.setOpaque(false);
        lowerLimitEditor.setOpaque(false);
        
        // Create another two highlighters for this editor
        CustomHighlighter highlighter3 = new CustomHighlighter();
        // Every pane gets its own highlighter, since a highlighter is installed on a single text
        // component.
        highlighter3.setDrawsLayeredHighlights(false);
        
        CustomHighlighter highlighter4 = new CustomHighlighter();
        highlighter4.setDrawsLayeredHighlights(false);
        
        // Set the second couple of highlighters
        upperLimitEditor.setHighlighter(highlighter3);
        lowerLimitEditor.setHighlighter(highlighter4);
    }
    
    /**
     * Forwards the focus listener to all the text panes
     * created by this class.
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
        if (upperLimitEditor != null)
            upperLimitEditor.addFocusListener(listener);
        if (lowerLimitEditor != null)
            lowerLimitEditor.addFocusListener(listener);
    }

    public void paint(Graphics g) {
		super.paint(g);
    }
    
    /**
     * This method converts the current Math object to a string and returns it.
     *
     * @return  String The MathML code of this math entity
     */
    public String generateContent() {
        // The child order follows <munderover>: the base, then the underscript (upperLimitEditor),
        // then the overscript (lowerLimitEditor). Swapping the two limit calls swaps their roles
        // in the output.
        String resultString = "\n<munderover>";

        resultString += ((CustomTextPane)upperEditor).generateContent();
        
        resultString += ((CustomTextPane)upperLimitEditor).generateContent();
        
        resultString += ((CustomTextPane)lowerLimitEditor).generateContent();
        
        resultString += "\n</munderover>";
        
        return resultString;
    }

    /**
     * Override here because we need to make sure we always
     * stick to the preferred height
     */
    public Dimension getMaximumSize() {
        // The height is pinned to the three stacked panes' preferred heights, e.g. 12 + 20 + 12 =
        // 44, while the width may stretch.
        return new Dimension(Integer.MAX_VALUE, upperEditor.getPreferredSize().height + lowerLimitEditor.getPreferredSize().height + upperLimitEditor.getPreferredSize().height);
    }
    
    /**
     * More editors are always available in this layout.
     * 
     * @param equationEditor the equation editor
     * @return  always true
     */    	
    public boolean areMoreEditorsAvailable(EquationEditor equationEditor) {
		return true;
    }

    /**
     * Switches from one limit editor to the other, and moves out of
     * this layout editor after the last one.
     * 
     * @param equationEditor the equation editor
     */
    public void switchToNextEditor(EquationEditor equationEditor) {
    	// The cycle runs from any other pane to the underscript, from the underscript to the
    	// overscript, and from the overscript out of the layout. Only the static
    	// currentActiveEditor changes here; neither focus nor the caret is moved.
    	if (EquationEditor.currentActiveEditor == upperLimitEditor) 
			EquationEditor.currentActiveEditor = lowerLimitEditor;
		else if (EquationEditor.currentActiveEditor == lowerLimitEditor) 
			equationEditor.moveOutOfLayoutEditor(this);
		else
			EquationEditor.currentActiveEditor = upperLimitEditor;
    }

    /**
     * Does nothing; present to match the interface.
     * 
     * @param equationEditor the equation editor
     * @param tag the tag
     */
    public void switchToNextEditor(EquationEditor equationEditor, String tag) {
	}
    	
    /**
     * Gives the limit editors a font 4 points smaller than the base editor
     * and applies that size to their paragraphs.
     */
    public void setInnerFonts() {		
        // Example: a 16-point base font gives 12-point limits.
        Font f = upperEditor.getFont();
        Font smallFont = f.deriveFont((float)(f.getSize() - 4));

        upperLimitEditor.setFont(smallFont);
        lowerLimitEditor.setFont(smallFont);

        // The cast requires a DefaultStyledDocument; the null check only covers a missing
        // document. Because replace is false, the attributes are merged and only the size changes.
        // A zero-length range still updates the single paragraph of an empty pane.
        DefaultStyledDocument doc = (DefaultStyledDocument)upperLimitEditor.getDocument();
        if (doc != null) {
            SimpleAttributeSet sas = new SimpleAttributeSet();
            StyleConstants.setFontSize(sas, smallFont.getSize());
            doc.setParagraphAttributes(0, doc.getLength(), sas.copyAttributes(), false);
        }
        
        // The same size update is applied to the overscript pane.
        doc = (DefaultStyledDocument)lowerLimitEditor.getDocument();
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
        // Precondition: the first child of the base pane's root view must be a DefaultBoxView, or
        // the cast below throws.
        int prefUl = upperLimitEditor.getPreferredSize().height;
        int prefDl = lowerLimitEditor.getPreferredSize().height;
		
        double result=0.0;
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(upperEditor.getFont());
        
        // This is the distance from the top to the base's first baseline: the overscript height,
        // then the base row's y offset, then the ascent. Example: limits 12 high, base 20 high,
        // offset 2, ascent 13 gives (12 + 2 + 13) / 44 ≈ 0.61.
        float offset = prefDl + ((DefaultBoxView)upperEditor.getUI().getRootView(upperEditor).getView(0)).getYOffset() + metrics.getAscent();
        return (float) offset / (prefUl + prefU + prefDl);
    }
    
    
    /**
     * Returns the width of the widest of the base and limit editors and
     * the height of all three, including insets
     * 
     * @return Dimension the preferred size of this editor
     */    
    public Dimension getPreferredSize() {
		// Example with zero insets: a base of 40×20 with limits of 30×12 and 24×12 gives 40×44.
		int widthU = upperEditor.getPreferredSize().width;
		int widthUl = upperLimitEditor.getPreferredSize().width;
		int widthDl = lowerLimitEditor.getPreferredSize().width;
		
		int preferredWidth = Math.max(widthU, widthUl);
		preferredWidth = Math.max(widthDl, preferredWidth) + getInsets().left + getInsets().right;
		
		int preferredHeight = upperEditor.getPreferredSize().height + upperLimitEditor.getPreferredSize().height + lowerLimitEditor.getPreferredSize().height + getInsets().top + getInsets().bottom;
		
		return new Dimension(preferredWidth, preferredHeight);
    }
    
    /**
     * Moves the caret to the next available text pane
     * 
     * @param currentEditor the text pane from which we start moving away
     */
    public void moveCaretToNextEditor(JTextPane currentEditor) {
        // From the base the caret goes to the start of the underscript, and from there to the
        // start of the overscript. From the overscript, or from any other pane, it leaves to the
        // parent.
        if (currentEditor == upperEditor) {
			((CustomTextPane) upperLimitEditor).setCaretPosition(0);
			((CustomTextPane) upperLimitEditor).getCaret().setVisible(true);
			((CustomTextPane) upperLimitEditor).grabFocus();
		} 						
		else if (currentEditor == upperLimitEditor) {
			((CustomTextPane) lowerLimitEditor).setCaretPosition(0);
			((CustomTextPane) lowerLimitEditor).getCaret().setVisible(true);
			((CustomTextPane) lowerLimitEditor).grabFocus();
		}
		else
			moveCaretToParent();
    }    	

}
