/*
 * Lays out a partial-derivative entity by hand. A bold label sits above a drawn line, a second
 * label and the lower pane sit below it, and the upper body pane is placed to their right.
 * adjustComponents computes every position whenever this component is resized or shown.
 * getPreferredSize reads the child locations that pass leaves behind, so the reported size follows
 * the last layout. paint draws the line at the upper pane's baseline. generateContent wraps the
 * lower pane in bvar ahead of the upper pane inside apply/partialdiff, and getAlignmentY exposes
 * the upper pane's baseline to the parent layout.
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;
import obnotia.math.equationeditor.entityeditors.layouts.MultipleEditorsInterface;

public class PartialDerivativeEditor extends GenericDoubleLayoutEditor
    implements MultipleEditorsInterface, ComponentListener
{
    
    //---- INSTANCE VARIABLES ----    
    JLabel lowerDerivativeLabel;
    JLabel derivativeLabel;
    JPanel leftPanel;

    
    //---- CONSTRUCTORS ----
    public PartialDerivativeEditor() {
	super();
	
	//components are placed manually in adjustComponents()
	this.setLayout( null ); 
	
	
	//set the editor
	
	upperEditor = new CustomTextPane() {
	}; 

        lowerEditor = new CustomTextPane() {
	};
	
	lowerDerivativeLabel = new JLabel("\u2202 ", JLabel.CENTER);
	derivativeLabel = new JLabel("\u2202 ", JLabel.CENTER);
	// These fonts are only the starting values; paint resets both before every repaint.
	derivativeLabel.setFont( upperEditor.getFont().deriveFont( java.awt.Font.BOLD ) );
	lowerDerivativeLabel.setFont( upperEditor.getFont().deriveFont( java.awt.Font.BOLD ) );

	// Under a null layout a child has no size until one is set, and an unsized label would not
	// appear.
	derivativeLabel.setSize( derivativeLabel.getPreferredSize() );
	
	// Listening to its own resize and show events is what triggers adjustComponents, since there
	// is no layout manager to position the children.
	this.addComponentListener( this );
	
	upperEditor.setOpaque( false );
	lowerEditor.setOpaque( false );
	
	CustomHighlighter cusHigh = new CustomHighlighter();
	cusHigh.setDrawsLayeredHighlights( false );
	
	CustomHighlighter cusHigh2 = new CustomHighlighter();
	cusHigh2.setDrawsLayeredHighlights( false );
	
	upperEditor.setHighlighter( cusHigh );
	lowerEditor.setHighlighter( cusHigh2 );
	
	// Every child is added directly to this component, so child locations are already in this
	// component's coordinates.
	this.add(upperEditor);
	this.add(lowerEditor);
	
	
	this.add(derivativeLabel);
	this.add(lowerDerivativeLabel);

    }
    
    
    //---- OVERRIDDEN METHODS ----
    public void addFocusListener(FocusListener focusListener) {
	//may be called before the subcomponents are initialized
	
	if (upperEditor != null)
	    upperEditor.addFocusListener(focusListener);
	
	// Only the two panes receive the listener, not this container.
	if (lowerEditor != null)
	    lowerEditor.addFocusListener(focusListener);
    }
    
    public void paint(Graphics g) {
	// Refreshing the fonts here keeps both labels matched to the current upperEditor font.
	derivativeLabel.setFont( upperEditor.getFont().deriveFont( java.awt.Font.BOLD ) );
	lowerDerivativeLabel.setFont( upperEditor.getFont().deriveFont( java.awt.Font.BOLD ) );

	// Children are painted first, so the line drawn next lies on top of them.
	super.paint(g);
	g.setColor(Color.black);
	// The previous stroke is saved and restored at the end so later painting with the same
	// Graphics is not left with this width.
	Stroke oldStroke = ((Graphics2D) g).getStroke();
	BasicStroke newStroke = new BasicStroke(1.5f);
	// Editors nested more than two levels deep, as reported by calculateDepth, get a 1-pixel line
	// instead of 1.5.
	if (this.calculateDepth() > 2)
	    newStroke = new BasicStroke(1f);
	((Graphics2D) g).setStroke(newStroke);
	Point p = SwingUtilities.convertPoint(upperEditor, 0, 0, this);	
	
	//fraction line just above the baseline of the upper editor
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics( upperEditor.getFont() );
	// Example: p.y 4, view offset 2 and ascent 12 give 18, and subtracting 3 puts the line at y
	// 15.
	float linePos = p.y + ( ( DefaultBoxView ) upperEditor.getUI().getRootView( upperEditor ).getView( 0 ) ).
		getYOffset() + fm.getAscent() - 3;
	// The line starts at x 3 and ends 3 pixels short of the combined width of the lower label and
	// lower pane. For example, widths of 10 and 30 give a line from 3 to 37.
	g.drawLine( 3, (int)linePos , lowerEditor.getPreferredSize().width + lowerDerivativeLabel.getPreferredSize().width - 3, (int)linePos);
	((Graphics2D) g).setStroke(oldStroke);

    }
    
    
    //---- CONTENT AND NAVIGATION ----
    
    public String generateContent() { 
        String begin = "\n<apply>\n<partialdiff/>";
        String end = "\n</apply>";

        String bvarBegin = "\n<bvar>";
        String bvarEnd = "\n</bvar>";
       
        // The lower pane is the bound variable and the upper pane is the operand.
        String bvarSerialized = ((CustomTextPane) lowerEditor).generateContent();
        String thisSerialized = ((CustomTextPane) upperEditor).generateContent();
        
        String bvarThis = bvarBegin + bvarSerialized + bvarEnd;
                
        // The output is begin, the bvar block with the lower pane, the upper pane, then end.
        return (begin + bvarThis + thisSerialized + end);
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
        // A closing uplimit or bvar tag moves to upperEditor, lowlimit does nothing, apply leaves
        // this layout, and other tags change nothing; tag must be non-null.
        if (tag.equals("uplimit")) 
            currentEditor.currentActiveEditor = upperEditor;
	else if (tag.equals("bvar")) 
            currentEditor.currentActiveEditor = upperEditor;
        else if (tag.equals("lowlimit")) {}
	else if (tag.equals("apply"))
            currentEditor.moveOutOfLayoutEditor(this);
    }
    
    public float getAlignmentY()
    {
        int preferredSizeUp = upperEditor.getPreferredSize().height;
        float alignmentY;
        
        double yLocation = 0;
        
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(upperEditor.getFont());
        //get the location of upper editor relative to this component
        Point p = SwingUtilities.convertPoint(upperEditor, 0, 0, this);
        //baseline position: upperEditor location + offset of the text in the view + ascent
        yLocation = p.y + (( DefaultBoxView ) upperEditor.getUI().getRootView( upperEditor ).getView( 0 ) ).
        getYOffset() + fm.getAscent();
        
        // Example: baseline 18 over a preferred height of 54 gives about 0.33.
        alignmentY = (float) (yLocation / this.getPreferredSize().height);
        
        
        return alignmentY;
    }
    
    //---- COMPONENT LISTENER ----
    public void componentHidden(ComponentEvent componentEvent) {}
    /**
     * Moves do not change positions relative to this component, so no re-layout is needed.
     */
    public void componentMoved(ComponentEvent componentEvent) {
    }
    
    public void componentResized(ComponentEvent componentEvent) {
        // Re-layout on every resize keeps the children placed against the current fonts and pane
        // sizes.
        adjustComponents();
    }
    
    /**
     * All positions derive from the upper pane's baseline distance offsetUp, which is the view's y
     * offset plus the ascent. For example, an offset of 2 and an ascent of 12 give 14.
     */
    void adjustComponents() {
        
        //resize derivatives labels
        derivativeLabel.setSize( derivativeLabel.getPreferredSize() );
        lowerDerivativeLabel.setSize( lowerDerivativeLabel.getPreferredSize() );
        
        FontMetrics fontMetr = Toolkit.getDefaultToolkit().getFontMetrics(upperEditor.getFont());
        
        SwingUtilities.convertPoint(upperEditor, 0, 0, this);
        double yLocation;
        //distance from the top of upperEditor to its baseline
        yLocation = (( DefaultBoxView ) upperEditor.getUI().getRootView( upperEditor ).getView( 0 ) ).
        getYOffset() + fontMetr.getAscent();
        
        
        //initial offset for the first editor parts
        double offsetUp = yLocation;
        
        //correct the offset in case upper editor is too small to fit
        //first label
        int labelCorrection = 0;
        // Example: offsetUp 14 and a label height of 18 give labelCorrection 4, so everything
        // shifts down 4 pixels and the label keeps a y of 0 or more.
        if (offsetUp < derivativeLabel.getPreferredSize().height)
            labelCorrection = derivativeLabel.getPreferredSize().height - (int)offsetUp;
        
        
        //=== PLACE FIRST PART
        
        upperEditor.setBounds(
            0 + lowerDerivativeLabel.getPreferredSize().width + lowerEditor.getPreferredSize().width,
            labelCorrection,
            upperEditor.getPreferredSize().width,
            upperEditor.getPreferredSize().height );
        
        //=== PLACE DERIVATIVE LABEL
        derivativeLabel.setLocation(
            ( lowerEditor.getPreferredSize().width / 2 ), ( int ) ( offsetUp - derivativeLabel.getPreferredSize().height + labelCorrection) );
        
        //=== PLACE SECOND PART
        lowerEditor.setBounds(
            0 + lowerDerivativeLabel.getPreferredSize().width,
            (int)offsetUp + labelCorrection,
            lowerEditor.getPreferredSize().width,
            lowerEditor.getPreferredSize().height );
        
        //convert lowerEditor's coordinates to editor panel's coordinates
        Point pLower = SwingUtilities.convertPoint(lowerEditor, 0, 0, this);

        double yLocationLower;
        //baseline position of the lower editor relative to this component
        yLocationLower = pLower.y + (( DefaultBoxView ) lowerEditor.getUI().getRootView( lowerEditor ).getView( 0 ) ).
        getYOffset() + fontMetr.getAscent();
	
        //center the second label vertically on the lower editor
        lowerDerivativeLabel.setLocation(0,
        (int) ( pLower.y + ( 
        lowerEditor.getUI().getRootView( lowerEditor ).getPreferredSpan( View.Y_AXIS ) / 2 )
        - ( lowerDerivativeLabel.getPreferredSize().height / 2 ) ) );
    }
    
    public void componentShown(ComponentEvent componentEvent) {
        // Showing needs the same placement as resizing, because no layout pass runs otherwise.
        adjustComponents();
    }
    
    
    
    /**
     * Before adjustComponents has run, every child location is 0,0, so the height is just the
     * tallest child.
     */
    public Dimension getPreferredSize() {
	int preferredWidth = 0, preferredHeight = 0;
	//component dimensions
	int widthU = upperEditor.getPreferredSize().width;
	int widthL = lowerEditor.getPreferredSize().width;
	// label
	int widthLabelUp = lowerDerivativeLabel.getPreferredSize().width;
        int widthLabelDown = derivativeLabel.getPreferredSize().width;
	int heightLabelUp = derivativeLabel.getPreferredSize().height;
        int heightLabelDown = lowerDerivativeLabel.getPreferredSize().height;	
	//other 
	int heightEditorDown = lowerEditor.getPreferredSize().height;
	int heightEditorUp = upperEditor.getPreferredSize().height;
	
	//calculate preferred width
	preferredWidth = widthU + widthL + widthLabelDown;
	
	//calculate preferred height
	heightLabelDown = Math.max(heightLabelDown + lowerDerivativeLabel.getLocation().y, heightEditorDown + lowerEditor.getLocation().y);
	heightLabelUp = Math.max(Math.max(heightLabelUp + derivativeLabel.getLocation().y, heightLabelDown), heightEditorUp + upperEditor.getLocation().y);
        
        preferredHeight = heightLabelUp;
        
	Dimension toReturn = new Dimension(preferredWidth, preferredHeight);
	return toReturn;
    }
}
