/*
 * Edits a root with two text panes, where upperEditor holds the index and lowerEditor the base.
 * The index sits in the first grid row and the base in the row below it. generateContent writes an
 * mroot element with the base before the index. The caret and the active editor both move from the
 * base to the index, then out of the root. The vertical alignment comes from the preferred heights
 * of both panes and from the base's own alignment.
 */
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import obnotia.math.equationeditor.CustomEquationEditorKit;
import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;
import obnotia.math.equationeditor.entityeditors.SelfDeletable;

public class RootEditor extends GenericDoubleLayoutEditor implements SelfDeletable, MultipleEditorsInterface { 

 public RootEditor() {  
  // The bottom inset is two pixels only while the caret is hidden, so the index pane is two pixels
  // shorter while it is being edited.
  upperEditor = new CustomTextPane(0) { 
   PElineBorder b =  new PElineBorder(this); 
   public Insets getInsets() { 
    if (getCaret().isVisible())
     return new Insets(0,0, 0, 0); 
    return new Insets(0,0, 2,0); 
   } 
 
   // Sets ten tab stops, each four space widths apart, merged into the paragraph attributes of the
   // whole current document; with a 3-pixel space the stops fall at 12, 24, ..., 120 pixels.
   public void initTabSet() { 
    FontMetrics metrics=getFontMetrics(getFont());
    int defaultTabSize=4*metrics.charWidth(' ');  
    TabStop[] tabs = new TabStop[10]; 
    for (int j = 0; j < 10; j++) { 
     int tab = j + 1; 
     tabs[j] = new TabStop(tab * defaultTabSize); 
    } 
    TabSet tabSet = new TabSet(tabs); 
    SimpleAttributeSet sas = new SimpleAttributeSet(); 
    StyleConstants.setTabSet (sas, tabSet); 
    getStyledDocument().setParagraphAttributes(0, getStyledDocument().getLength (), sas, false); 
   } 
 
   public Border doGetBorder() { 
     return b; 
   } 
  }; 
  upperEditor.setEditorKit(new CustomEquationEditorKit(0)); 
  lowerEditor = new GenericEntityEditor(); 
  lowerEditor.setEditorKit(new CustomEquationEditorKit(1)); 
 
  GridBagLayout gridbag = new GridBagLayout(); 
  setLayout(gridbag); 
  JPanel up = new JPanel(); 
  JPanel down = new JPanel (); 
  up.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0)); 
  up.add(upperEditor); 
  JPanel ne = new JPanel(); 
  ne.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0)); 
  JPanel sw = new JPanel(); 
  sw.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0)); 
  down.add(lowerEditor); 
  down.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0)); 
  GridBagConstraints c = new GridBagConstraints(); 
  ne.setOpaque(false); 
  sw.setOpaque(false); 
  up.setOpaque(false); 
  down.setOpaque(false); 
  // The ne cell is given REMAINDER and so ends the first row; sw and down are added with the
  // layout's default constraints and start the second row, which puts the base below and to the
  // right of the index.
  add(up, c); 
  c.gridwidth = GridBagConstraints.REMAINDER; 
  gridbag.setConstraints(ne, c); 
 add(ne); 
 add(sw);   
 add(down); 
 
 } 
 
 /**
  * Base content comes before index content, matching the child order of mroot.
  */
 public String generateContent() { 
  String resultString = "\n<mroot>"; 
  resultString = new StringBuffer()
    .append(resultString) 
    .append(((GenericEntityEditor) lowerEditor).generateContent()) 
    .append (((GenericEntityEditor) upperEditor).generateContent()) 
  .toString();
  resultString = new StringBuffer().append(resultString).append("\n</mroot>").toString(); 
  return resultString; 
 } 
 
 public void addFocusListener (FocusListener listener) { 
  if (upperEditor != null)
   upperEditor.addFocusListener(listener); 
  if (lowerEditor != null)
   lowerEditor.addFocusListener(listener); 
 } 
 
 /**
  * The baseline is the full index height plus the base's own alignment fraction of its height,
  * taken over both heights plus vertical insets; with index 10, base 20, base alignment 0.5 and no
  * insets, the result is (10 + 10) / 30 ≈ 0.67.
  */
 public float getAlignmentY() {   
  int prefU = upperEditor.getPreferredSize().height;
  int prefD = lowerEditor.getPreferredSize().height; 
  double result = 0; 
  int total = prefU + prefD + getInsets().top + getInsets().bottom; 
  result = ((prefU + prefD * lowerEditor.getAlignmentY())) / total;  
  return (float) result; 
 } 
 
 /**
  * From the base, the caret goes to the start of the index and the index takes focus; from any
  * other pane the caret goes to the parent.
  */
 public void moveCaretToNextEditor(JTextPane currentEditor) {       
  if (currentEditor == lowerEditor) { 
   ((CustomTextPane)upperEditor).setCaretPosition(0);  
   ((CustomTextPane)upperEditor).getCaret().setVisible(true); 
   ((CustomTextPane)upperEditor).grabFocus();
   return;  
  } 
   moveCaretToParent();       
 } 
 
 /**
  * Steps from the base to the index and then out of the layout; an active editor that is neither
  * pane starts again at the base.
  */
 public void switchToNextEditor(EquationEditor equationEditor) { 
  if (equationEditor.currentActiveEditor == lowerEditor) 
   equationEditor.currentActiveEditor = upperEditor; 
  else 
   if (equationEditor.currentActiveEditor == upperEditor) 
    equationEditor.moveOutOfLayoutEditor(this); 
   else { 
    equationEditor.currentActiveEditor = lowerEditor; 
   } 
 } 
 
 public void switchToNextEditor(EquationEditor equationEditor, String tag) { 
  switchToNextEditor(equationEditor); 
 } 
 
 public boolean areMoreEditorsAvailable(EquationEditor equationEditor) {  
  return true; 
 } 
}
