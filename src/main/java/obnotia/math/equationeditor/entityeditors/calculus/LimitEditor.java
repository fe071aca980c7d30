/*
 * Builds a limit entity editor: a bold label above a row that holds the upper limit pane, an arrow
 * label and the lower limit pane, with the main body pane to the right of that block. Each of the
 * three CustomTextPane editors gets its own CustomHighlighter with layered highlights turned off.
 * generateContent serializes the panes into an apply/limit markup fragment. setInnerFonts shrinks
 * the two limit panes relative to the body font. getAlignmentY reports where the body's text
 * baseline falls, so the enclosing layout can line this editor up with neighbouring text.
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;
import obnotia.math.equationeditor.entityeditors.layouts.MultipleEditorsInterface;

public class LimitEditor extends GenericDoubleLayoutEditor
    implements MultipleEditorsInterface
{
    
    //---- INSTANCE VARIABLES ----
    JLabel limitLabel;
    JLabel arrowLabel;
    public GenericEntityEditor upperLimitEditor;
    public GenericEntityEditor lowerLimitEditor;

    
    //---- CONSTRUCTORS ----

    public LimitEditor() {
	super();
	
	upperEditor = new CustomTextPane() {
	};	
	
	upperLimitEditor = new CustomTextPane() {
	};
	
	lowerLimitEditor = new CustomTextPane() {
	};
	
	
	java.awt.BorderLayout borderLayout1 = new java.awt.BorderLayout(0, 0);
	this.setLayout(borderLayout1);
	
	arrowLabel = new JLabel("\u2192", JLabel.CENTER);
	limitLabel = new JLabel("lim", JLabel.CENTER);
	// The label font is taken from upperEditor only here, so later font changes on upperEditor do
	// not reach the label.
	limitLabel.setFont( upperEditor.getFont().deriveFont( java.awt.Font.BOLD ) );

	//the limit label, the arrow and the limit editors share a separate container
	JPanel limitsPanel = new JPanel();
	limitsPanel.setOpaque( false );
	limitsPanel.setLayout(new BorderLayout());
	// In this BorderLayout the label sits on top and the row below reads upper limit pane, arrow,
	// lower limit pane from left to right.
	limitsPanel.add(upperLimitEditor, BorderLayout.WEST);
	limitsPanel.add(limitLabel, BorderLayout.NORTH);     
	limitsPanel.add(arrowLabel, BorderLayout.CENTER);
	limitsPanel.add(lowerLimitEditor, BorderLayout.EAST);
	
	// The body takes the EAST slot and the limits block takes CENTER, so the body keeps its
	// preferred width while the limits block absorbs any extra space.
	this.add(upperEditor, java.awt.BorderLayout.EAST);
	this.add(limitsPanel, java.awt.BorderLayout.CENTER);
	
	
	//make the main body transparent
	upperEditor.setOpaque( false );
	
	//disable layered highlights
	CustomHighlighter cusHigh = new CustomHighlighter();
	cusHigh.setDrawsLayeredHighlights( false );
	upperEditor.setHighlighter( cusHigh );
	
	
	CustomHighlighter cusHigh2 = new CustomHighlighter();
	cusHigh2.setDrawsLayeredHighlights( false );
	upperLimitEditor.setHighlighter( cusHigh2 );
	
	CustomHighlighter cusHigh3 = new CustomHighlighter();
	cusHigh3.setDrawsLayeredHighlights( false );
	lowerLimitEditor.setHighlighter( cusHigh3 );
    }
    
    
    //---- OVERRIDDEN METHODS ----
    public void addFocusListener(FocusListener focusListener) {
	//may be called before the subcomponents are initialized
	
	if (upperEditor != null)
	    upperEditor.addFocusListener(focusListener);
	
	// The listener is attached only to the child panes; super is not called, so focus events on
	// this container itself do not reach it.
	if (lowerLimitEditor != null)
	    lowerLimitEditor.addFocusListener(focusListener);
	
	if (upperLimitEditor != null)
	    upperLimitEditor.addFocusListener(focusListener);
    }
    
    
    //---- CONTENT AND NAVIGATION ----
    
    public String generateContent() {    
        String begin = "\n<apply>\n<limit/>";
        String uplimitsBegin = "\n<bvar>";
        String uplimitsEnd = "\n</bvar>";
        String lowlimitsBegin = "\n<lowlimit>";
        String lowlimitsEnd = "\n</lowlimit>";
        String end = "\n</apply>";
        
        //define limits
        begin += ( lowlimitsBegin + lowerLimitEditor.generateContent() + lowlimitsEnd );
        begin += ( uplimitsBegin + upperLimitEditor.generateContent() + uplimitsEnd );
        
        String thisSerialized = ((CustomTextPane) upperEditor).generateContent();
        return begin + thisSerialized + end;
    }
    
    public boolean areMoreEditorsAvailable(EquationEditor currentEditor) {
        // Returns true whatever the current editor is.
        return true;
    }
    
    public void switchToNextEditor(EquationEditor currentEditor) {
        // No-op; navigation is driven by the tag-based overload below.
        return;
    }
    
    public void switchToNextEditor(EquationEditor currentEditor, String tag) {
        // A closing bvar or uplimit tag moves to the body, lowlimit moves to upperLimitEditor,
        // apply leaves this layout, and any other tag changes nothing; tag must be non-null.
        if ( tag.equals( "bvar" ) || tag.equals( "uplimit" ) )
            currentEditor.currentActiveEditor = upperEditor;
        else if ( tag.equals( "lowlimit" ) )
            currentEditor.currentActiveEditor = upperLimitEditor;
        else if (tag.equals("apply"))
            currentEditor.moveOutOfLayoutEditor(this);        
    }
    
    public void setInnerFonts() {
	java.awt.Font sumFont = upperEditor.getFont();
        // A 16-point body font gives 12-point limit fonts.
        Font smallFont = sumFont.deriveFont( (float) (sumFont.getSize() - 4) );
	upperLimitEditor.setFont(smallFont);
	lowerLimitEditor.setFont(smallFont);
    }
    
    
    public float getAlignmentY()
    {
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics( upperEditor.getFont() );
        Point p = upperEditor.getLocation();
        float alignmentY;
        
        float yLocation = 0f;
        
        
        //baseline position: upperEditor location + offset of the text in the view + ascent
        yLocation = p.y + ( ( DefaultBoxView ) upperEditor.getUI().getRootView( upperEditor ).getView( 0 ) ).
        getYOffset() + ( fontMetrics.getHeight() - fontMetrics.getDescent() );
        
        // Example: p.y 10, offset 2 and 14 give 26, and a preferred height of 52 gives 0.5; a
        // preferred height of 0 makes the float division yield infinity or NaN rather than throw.
        alignmentY = yLocation / getPreferredSize().height;
        
        return alignmentY;
    }   
}
