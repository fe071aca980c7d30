/*
 * Edits a base with a script column to its right that has two slots. upperEditor is the base,
 * lowerLimitEditor is the top slot (NORTH) and upperLimitEditor is the bottom slot (SOUTH).
 * generateContent writes msubsup as the base, then upperLimitEditor, then lowerLimitEditor, which
 * is subscript before superscript. Caret moves and active-editor switching follow the same order
 * before leaving the layout. The size and baseline methods work from the same three panes, and the
 * script fonts are derived from the base font.
 */
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.math.equationeditor.CustomHighlighter;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.DefaultBoxView;

public class SubSuperScriptEditor extends GenericDoubleLayoutEditor implements MultipleEditorsInterface {

 public JTextPane upperLimitEditor;
 public JTextPane lowerLimitEditor; 

 /**
  * A transparent panel that lays out its children left to right with no gaps and keeps a reference
  * to the editor that created it.
  */
 static class forcedPanel extends JPanel { 
  private final SubSuperScriptEditor parentEditor; 
  public forcedPanel(SubSuperScriptEditor ast) {
   parentEditor = ast; 
   setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0)); 
   setOpaque(false); 
  }  
 } 
 
 public SubSuperScriptEditor() { 
  // Each pane is an anonymous CustomTextPane whose paint only calls the inherited painting.
  upperEditor = new CustomTextPane(0) {
   public void paint(Graphics g) {
    super.paint(g);   
   }  
  };
  lowerEditor = new CustomTextPane(0) { 
   public void paint(Graphics g) { 
    super.paint(g); 
   }  
  }; 
  upperLimitEditor = new CustomTextPane(0) { 
   public void paint(Graphics g) { 
    super.paint(g); 
   }  
  }; 
  lowerLimitEditor = new CustomTextPane(0) { 
   public void paint(Graphics g) { 
    super.paint(g); 
   }  
  }; 
  // The base sits in the centre of a FlowLayout panel with default gaps, and the two script slots
  // are stacked in an east panel so they stay to the right of the base.
  setLayout(new BorderLayout(0,0)); 
  JPanel limitsPanel = new JPanel(); 
  JPanel upperPanel = new JPanel(); 
  upperPanel.setOpaque(false); upperPanel.setLayout(new FlowLayout()); 
  upperPanel.add(upperEditor); 
  add(upperPanel, BorderLayout.CENTER); 
  limitsPanel.setOpaque(false); 
  limitsPanel.setLayout(new BorderLayout(0, 0)); 
  limitsPanel.add(lowerLimitEditor, BorderLayout.NORTH); 
  limitsPanel.add(upperLimitEditor, BorderLayout.SOUTH); 
  add(limitsPanel, BorderLayout.EAST); 
  upperEditor.setOpaque(false); 
  lowerEditor.setOpaque(false);   
  // Each pane gets its own CustomHighlighter with layered highlights turned off, so selections in
  // one pane never share highlighter state with another pane.
  CustomHighlighter upperHighlighter = new CustomHighlighter();
  upperHighlighter.setDrawsLayeredHighlights(false); 
  CustomHighlighter lowerHighlighter = new CustomHighlighter();
  lowerHighlighter.setDrawsLayeredHighlights(false); 
  upperEditor.setHighlighter(upperHighlighter); 
  lowerEditor.setHighlighter(lowerHighlighter);
  upperLimitEditor.setOpaque(false); 
  lowerLimitEditor.setOpaque(false); 
  CustomHighlighter upperLimitHighlighter = new CustomHighlighter();
  upperLimitHighlighter.setDrawsLayeredHighlights(false); 
  CustomHighlighter lowerLimitHighlighter = new CustomHighlighter();
  lowerLimitHighlighter.setDrawsLayeredHighlights(false); 
  upperLimitEditor.setHighlighter(upperLimitHighlighter);
  lowerLimitEditor.setHighlighter(lowerLimitHighlighter); 
  
 }

    public void addFocusListener(FocusListener listener) {
	if(upperEditor != null)
	    upperEditor.addFocusListener(listener);
	if(lowerEditor != null)
	    lowerEditor.addFocusListener(listener);
	if(upperLimitEditor != null)
	    upperLimitEditor.addFocusListener(listener);
	if(lowerLimitEditor != null)
	    lowerLimitEditor.addFocusListener(listener);
    }


    public void paint(Graphics g) {
	super.paint(g);
    }



  /**
   * Order is base, bottom slot, top slot, which is the child order of msubsup: base, subscript,
   * superscript.
   */
  public String generateContent() { 
  String resultString = "\n<msubsup>"; 
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperLimitEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) lowerLimitEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append("\n</msubsup>").toString(); return resultString; 
  } 
 
  public boolean areMoreEditorsAvailable (EquationEditor equationEditor) { 
    return true;  
  } 
   
  /**
   * From the bottom slot it goes to the top slot and then out of the layout; any other active
   * editor, including the base, moves to the bottom slot.
   */
  public void switchToNextEditor (EquationEditor equationEditor) { 
   if (equationEditor.currentActiveEditor == upperLimitEditor) 
    equationEditor.currentActiveEditor = lowerLimitEditor; 
   else 
    if (equationEditor.currentActiveEditor == lowerLimitEditor)    
     equationEditor.moveOutOfLayoutEditor(this); 
    else { 
      equationEditor.currentActiveEditor = upperLimitEditor; 
    }  
   } 
  
  /**
   * Does nothing with either argument, so a tagged switch leaves the active editor unchanged.
   */
  public void switchToNextEditor (EquationEditor equationEditor, String tag) {
  
  } 

  /**
   * Both script slots get a font four points smaller than the base, so 16 becomes 12. The same
   * size is also written as a paragraph attribute over existing text, so content already typed
   * shrinks too. The casts require both documents to be DefaultStyledDocument.
   */
  public void setInnerFonts() {
   Font f = upperEditor.getFont();
   Font smallFont = f.deriveFont((float) (f.getSize()-4)); 
   upperLimitEditor.setFont(smallFont);
   lowerLimitEditor.setFont(smallFont); 
   DefaultStyledDocument doc = (DefaultStyledDocument) upperLimitEditor.getDocument(); 
   if (doc != null) {
    SimpleAttributeSet sas = new SimpleAttributeSet(); 
    StyleConstants.setFontSize(sas, smallFont.getSize()); 
    doc.setParagraphAttributes(0, doc.getLength(), sas.copyAttributes(), false); 
   }  
   doc = (DefaultStyledDocument) lowerLimitEditor.getDocument(); 
   if (doc != null) {
    SimpleAttributeSet sas = new SimpleAttributeSet(); 
    StyleConstants.setFontSize(sas, smallFont.getSize()); 
    doc.setParagraphAttributes(0, doc.getLength(), sas.copyAttributes(), false); 
   }  
  }  	
  
   
  /**
   * Width is the base width plus the wider script slot; height is the taller of the base and the
   * two stacked slots, plus insets. With a 30×20 base and 10×12 and 8×12 slots and no insets, the
   * result is 40 wide by 24 high.
   */
  public Dimension getPreferredSize() { 
   int widthU = upperEditor.getPreferredSize().width; 
   int widthUl = upperLimitEditor.getPreferredSize().width; 
   int widthDl = lowerLimitEditor.getPreferredSize().width; 
   int preferredWidth = Math.max(widthDl, widthUl); 
   preferredWidth+= widthU + getInsets().left + getInsets().right; 
   int preferredHeight = Math.max(upperEditor.getPreferredSize().height, upperLimitEditor.getPreferredSize().height + lowerLimitEditor.getPreferredSize().height);
   preferredHeight += getInsets().top + getInsets().bottom; 
   return new Dimension(preferredWidth, preferredHeight); 
  }
 
  
 public float getAlignmentY__() {       
  return 0.5f; 
 }    
 
 
 /**
  * The base pane's origin is mapped into this component's coordinates. The first view's y offset,
  * the font ascent and one pixel are then added to it. For example, origin y 5, offset 0 and
  * ascent 14 give 20 / 24 ≈ 0.83 when the preferred height is 24. The cast requires the root
  * view's first child to be a DefaultBoxView.
  */
 public float getAlignmentY() {  
  int prefU = upperEditor.getPreferredSize().height;
  int prefUl = upperLimitEditor.getPreferredSize().height; 
  int prefDl = lowerLimitEditor.getPreferredSize().height; 
  double result = 0;
 
  FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(upperEditor.getFont()); 
  Point relativeLocation = SwingUtilities.convertPoint(upperEditor, 0, 0, this);  
  // baseline of the base editor's first line, as a fraction of this component's height
  float offset = (float) ((DefaultBoxView) upperEditor.getUI().getRootView(upperEditor).getView(0)).getYOffset();
  float adjustment = relativeLocation.y + offset + metrics.getAscent() + 1.0f;     
  result = adjustment / getPreferredSize().height;
  return (float)result; 
 } 
 
 /**
  * Caret order is base, then bottom slot, then top slot; from the top slot or any other pane it
  * goes to the parent.
  */
 public void moveCaretToNextEditor(JTextPane currentEditor) {       
  if (currentEditor == upperEditor) { 
   ((CustomTextPane)upperLimitEditor).setCaretPosition(0);  
   ((CustomTextPane)upperLimitEditor).getCaret().setVisible(true); 
   ((CustomTextPane)upperLimitEditor).grabFocus();
   return;  
  } 
  if (currentEditor == upperLimitEditor) { 
   ((CustomTextPane)lowerLimitEditor).setCaretPosition(0);  
   ((CustomTextPane)lowerLimitEditor).getCaret().setVisible(true); 
   ((CustomTextPane)lowerLimitEditor).grabFocus();
   return;  
  } 

  moveCaretToParent();       
 } 
}
