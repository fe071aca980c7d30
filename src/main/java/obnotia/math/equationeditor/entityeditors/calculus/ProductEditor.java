/*
 * Builds a product entity editor from a row that holds a large sign label, a stacked pair of limit
 * panes and the body pane, aligned right inside this component's BorderLayout. Each text pane gets
 * its own CustomHighlighter with layered highlights off, and any focus listener given to this
 * component is passed to every pane that exists. generateContent emits apply/product markup with
 * the lower limit, then the upper limit, then the body. setInnerFonts shrinks the limit panes
 * relative to the body font. getPreferredSize and getAlignmentY report the size and the body
 * baseline to the enclosing layout.
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;
import obnotia.math.equationeditor.entityeditors.layouts.MultipleEditorsInterface;

public class ProductEditor extends GenericDoubleLayoutEditor
    implements MultipleEditorsInterface
{
    
    //---- INSTANCE VARIABLES ----
    JLabel integralLabel;
    JLabel derivativeLabel;
    /**
     * These fields are declared as JTextPane but built as CustomTextPane, and generateContent
     * casts them back, so a plain JTextPane here would throw ClassCastException.
     */
    public JTextPane upperLimitEditor;
    public JTextPane lowerLimitEditor;
    
    
    
    //---- CONSTRUCTORS ----
    
    public ProductEditor() {
        super();
        
        
        //set the editor
        
        
	upperEditor = new CustomTextPane() {
	};
	
	lowerEditor = new CustomTextPane() {
	};
	
	upperLimitEditor = new CustomTextPane() {
	};
	
	lowerLimitEditor = new CustomTextPane() {
	};
	
	
	java.awt.BorderLayout borderLayout1 = new java.awt.BorderLayout(0,0);
	this.setLayout(borderLayout1);
	
	
	JPanel up = new JPanel();
	up.setOpaque( false );
	JPanel down = new JPanel();  // product sign, limits and main body
	down.setOpaque( false );
	
	JPanel limitsPanel = new JPanel();
	limitsPanel.setOpaque( false );
	limitsPanel.setLayout(new BorderLayout(0, 0));
	
	// Zero gaps keep the sign, the limits and the body packed edge to edge.
	up.setLayout(new FlowLayout( FlowLayout.CENTER, 0, 0) );
	down.setLayout(new FlowLayout( FlowLayout.CENTER, 0, 0) );
	
	
	integralLabel = new JLabel("\u220f", JLabel.CENTER);
	// The sign is 15 points larger than the body font, so a 16-point body gives a 31-point sign.
	integralLabel.setFont( upperEditor.getFont().deriveFont( ( float ) ( upperEditor.getFont().getSize() + 15 ) ) );
	
	// The limits stack vertically, with the upper limit on top.
	limitsPanel.add(upperLimitEditor, BorderLayout.NORTH );
	limitsPanel.add(lowerLimitEditor, BorderLayout.SOUTH);
	
	
	// FlowLayout ignores the BorderLayout constraints, so the order of the add calls alone sets
	// the left-to-right order: sign, limits, body.
	down.add(integralLabel, BorderLayout.WEST );
	
	
	down.add( limitsPanel, BorderLayout.EAST);
	down.add(upperEditor, BorderLayout.CENTER );
	
	// The row takes the EAST slot, so it keeps its preferred width at the right edge.
	this.add( down, BorderLayout.EAST );
	
	
	//make the main body transparent
	upperEditor.setOpaque( false );
	lowerEditor.setOpaque( false );
	
	//disable layered highlights
	CustomHighlighter cusHigh = new CustomHighlighter();
	cusHigh.setDrawsLayeredHighlights( false );
	CustomHighlighter cusHigh2 = new CustomHighlighter();
	cusHigh2.setDrawsLayeredHighlights( false );
	upperEditor.setHighlighter( cusHigh );
	lowerEditor.setHighlighter( cusHigh2 );
        
        
        //==
	
	upperLimitEditor.setOpaque( false );
	lowerLimitEditor.setOpaque( false );
        
	//disable layered highlights
	CustomHighlighter cusHigh4 = new CustomHighlighter();
	cusHigh4.setDrawsLayeredHighlights( false );
	CustomHighlighter cusHigh5 = new CustomHighlighter();
	cusHigh5.setDrawsLayeredHighlights( false );
	upperLimitEditor.setHighlighter( cusHigh4 );
	lowerLimitEditor.setHighlighter( cusHigh5 );
    }
    
    
    //---- OVERRIDDEN METHODS ----
    
    public void addFocusListener(FocusListener focusListener) {
	if (upperEditor != null)
	    upperEditor.addFocusListener( focusListener );
	
	if (lowerEditor != null)
	    lowerEditor.addFocusListener( focusListener );
        
        //==
        if (upperLimitEditor != null)
            upperLimitEditor.addFocusListener( focusListener );
        
        if (lowerLimitEditor != null)
            lowerLimitEditor.addFocusListener( focusListener );
    }
    
    
    
    
    //---- CONTENT AND NAVIGATION ----
    
    public String generateContent() {
        
        String begin = "\n<apply>\n<product/>";
        String uplimitsBegin = "\n<uplimit>";
        String uplimitsEnd = "\n</uplimit>";
        String lowlimitsBegin = "\n<lowlimit>";
        String lowlimitsEnd = "\n</lowlimit>";
        String end = "\n</apply>";
        
        //define limits
        begin += ( lowlimitsBegin + ((CustomTextPane) lowerLimitEditor).generateContent() + lowlimitsEnd );
        begin += ( uplimitsBegin + ((CustomTextPane) upperLimitEditor).generateContent() + uplimitsEnd );
        
        String thisSerialized = ((CustomTextPane) upperEditor).generateContent();
        return begin + thisSerialized + end;
    }
    
    public boolean areMoreEditorsAvailable(EquationEditor currentEditor) {
        return true;
    }
    
    public void switchToNextEditor(EquationEditor currentEditor) {
        return;
    }
    
    public void switchToNextEditor(EquationEditor currentEditor, String tag) {
        // A closing uplimit tag moves to the body and lowlimit moves to the upper limit pane. Any
        // other tag leaves this layout only when the body is already active; tag must be non-null.
        if (tag.equals("uplimit"))
            currentEditor.currentActiveEditor = upperEditor;
        else if (tag.equals("lowlimit"))
            currentEditor.currentActiveEditor = upperLimitEditor;
        else if ( currentEditor.currentActiveEditor == upperEditor)
            currentEditor.moveOutOfLayoutEditor(this);
    }
    
    public void setInnerFonts() {
	java.awt.Font sumFont = upperEditor.getFont();
	// A 16-point body font gives 12-point limits.
	Font smallFont = sumFont.deriveFont( (float) (sumFont.getSize() - 4) );
	upperLimitEditor.setFont(smallFont);
	lowerLimitEditor.setFont(smallFont);
    }
    
    public float getAlignmentY()
    {
        int preferredSizeLabel = integralLabel.getPreferredSize().height;
        int preferredSizeUp = upperEditor.getPreferredSize().height;
        int preferredSizeUpperLimit = upperLimitEditor.getPreferredSize().height;
        int preferredSizeDownerLimit = lowerLimitEditor.getPreferredSize().height;
        
        float alignmentY;
        
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics( upperEditor.getFont() );
        //get the location of upper editor relative to this component
        Point p = SwingUtilities.convertPoint(upperEditor, 0, 0, this);
        //baseline position: upperEditor location + offset of the text in the view + ascent
        float yLocation = p.y + (( DefaultBoxView ) upperEditor.getUI().getRootView( upperEditor ).getView( 0 ) ).
        getYOffset() + fm.getAscent();
        
		alignmentY = yLocation / this.getPreferredSize().height;
        
        return alignmentY;
    }
    
    
    public Dimension getPreferredSize() {
        //component dimensions
        int label = integralLabel.getPreferredSize().width;
        int widthU = upperEditor.getPreferredSize().width;
        int widthUl = upperLimitEditor.getPreferredSize().width;
        int widthDl = lowerLimitEditor.getPreferredSize().width;
        
        //width: wider limit + main body + insets + product sign
        int preferredWidth = Math.max( widthDl, widthUl );
        preferredWidth = preferredWidth + widthU + getInsets().left + getInsets().right + label;
        
	//height: taller of the main body and both limits together, plus insets
        int preferredHeight = Math.max(upperEditor.getPreferredSize().height,
        upperLimitEditor.getPreferredSize().height + lowerLimitEditor.getPreferredSize().height) + getInsets().top + getInsets().bottom;
        
	Dimension toReturn = new Dimension(preferredWidth, preferredHeight);
	return toReturn;
    }
    
}
