/*
 * Edits an expression with an underscript as two stacked text panes. upperEditor is the base in
 * the north panel and lowerEditor is the script in the centre panel below it. generateContent
 * writes munder with the base before the script. The preferred size, maximum size and baseline are
 * all computed from the two panes' preferred sizes. setInnerFonts shrinks only the lower pane. The
 * caret moves from the base to the script, then to the parent.
 */
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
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

public class UnderscriptEditor extends GenericDoubleLayoutEditor {

 public UnderscriptEditor() {  
  setAlignmentY(0.6f); 
  // Both panes report zero insets, so their preferred sizes cover only the text.
  upperEditor = new CustomTextPane(0) { 
   public Insets getInsets() {    
    return new Insets(0,0,0,0); 
   } 
   public void paint(Graphics g) { 
    super.paint(g); 
   }  
  };
  lowerEditor = new CustomTextPane(0) { 
   public Insets getInsets() {    
    return new Insets(0,0,0,0); 
   } 

   public void paint(Graphics g) { 
    super.paint(g); 
   }  
  };
  setLayout(new BorderLayout(0,0));
  JPanel up = new JPanel(); 
  JPanel down = new JPanel(); 
  up.setOpaque(false);
  down.setOpaque(false); 
  up.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));  
  down.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
  add (up, BorderLayout.NORTH);
  add (down, BorderLayout.CENTER); 
  // The BorderLayout argument has no effect under the panel's FlowLayout, so each pane is simply
  // centred in its panel.
  up.add(upperEditor, BorderLayout.NORTH);  
  down.add(lowerEditor, BorderLayout.SOUTH); 
  upperEditor.setOpaque(false);
  lowerEditor.setOpaque(false);  
  CustomHighlighter upperHighlighter = new CustomHighlighter();
  upperHighlighter.setDrawsLayeredHighlights(false); 
  CustomHighlighter lowerHighlighter = new CustomHighlighter();
  lowerHighlighter.setDrawsLayeredHighlights(false); 
  upperEditor.setHighlighter(upperHighlighter);
  lowerEditor.setHighlighter(lowerHighlighter);
 }

 public void addFocusListener(FocusListener listener) {
  if (upperEditor != null) 
   upperEditor.addFocusListener(listener);
  if (lowerEditor != null) 
   lowerEditor.addFocusListener(listener);
 } 
 
 public String generateContent() { 
  String resultString = "\n<munder>";
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) lowerEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append("\n</munder>").toString(); return resultString; 
 } 

 /**
  * Width may grow without limit, but height is capped at the sum of the two panes' preferred
  * heights, so a layout that respects maximum sizes cannot stretch it vertically.
  */
 public Dimension getMaximumSize() { 
  return new Dimension(Integer.MAX_VALUE, 
  upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height);
 } 

 /**
  * With offset 0, ascent 15 and pane heights of 20 and 14, the result is 15 / 34 ≈ 0.44. Insets
  * are not included, unlike in the preferred-height based methods of the sibling editors.
  */
 public float getAlignmentY() {  
  int prefU = upperEditor.getPreferredSize().height;
  int prefDl = lowerEditor.getPreferredSize().height; 
  double result = 0; 
  FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(upperEditor.getFont());
  // baseline of the upper editor's first line, as a fraction of the combined height
  float offset = (float) ((DefaultBoxView) upperEditor.getUI().getRootView(upperEditor).getView(0)).getYOffset();
  float adjustment = offset + metrics.getAscent();  
  result = adjustment / (prefDl + prefU); 
  return (float) result;  
 } 
 
 /**
  * Width is the wider of the two panes and height is their sum, so 40×20 over 25×14 gives 40×34.
  */
 public Dimension getPreferredSize() { 
  return new Dimension(upperEditor.getPreferredSize().width > lowerEditor.getPreferredSize().width ?
  upperEditor.getPreferredSize().width :lowerEditor.getPreferredSize().width, 
  upperEditor.getPreferredSize().height + lowerEditor.getPreferredSize().height);
 }  

 /**
  * Only the underscript shrinks, by four points. The new size is also applied as a paragraph
  * attribute so existing text follows it. The cast requires a DefaultStyledDocument.
  */
 public void setInnerFonts() { 
  Font f = upperEditor.getFont();
  Font smallFont = f.deriveFont( (float) f.getSize()-4); 
  lowerEditor.setFont(smallFont); 
  DefaultStyledDocument doc = (DefaultStyledDocument) lowerEditor.getDocument(); 
  if (doc != null) {
   SimpleAttributeSet sas = new SimpleAttributeSet(); 
   StyleConstants.setFontSize(sas, smallFont.getSize()); 
    doc.setParagraphAttributes(0, doc.getLength(), sas.copyAttributes(), false); 
   
  }
 }  

 /**
  * Caret goes from the base to the start of the underscript; from the underscript, or any other
  * pane, it goes to the parent.
  */
 public void moveCaretToNextEditor(JTextPane currentEditor) {       
  if (currentEditor == upperEditor) { 
   ((CustomTextPane)lowerEditor).setCaretPosition(0);  
   ((CustomTextPane)lowerEditor).getCaret().setVisible(true); 
   ((CustomTextPane)lowerEditor).grabFocus();
   return;  
  } 
   moveCaretToParent();       
 } 

}
