/*
 * Turns the inherited sub/superscript layout into a plain subscript. It hides the top script slot,
 * so under BorderLayout only the bottom slot, upperLimitEditor, takes space beside the base.
 * generateContent writes msub from the base and that slot. Every switch leaves the layout at once.
 */
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.FlowLayout;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;

public class SubscriptEditor extends SubSuperScriptEditor {

 static class forcedPanel extends JPanel { 
  private final SubscriptEditor parentEditor; 
  public forcedPanel(SubscriptEditor ast) {
   parentEditor = ast; 
   setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2)); 
   setOpaque(false); 
  }  
 } 


 /**
  * The superclass constructor has already built all panes, so the top slot can be stripped of its
  * border and made read-only and invisible here.
  */
 public SubscriptEditor() {
  lowerLimitEditor.setBorder(null);
  lowerLimitEditor.setEditable(false);  
  lowerLimitEditor.setVisible(false);
 }

 public void addFocusListener(FocusListener listener) {
     if (upperEditor != null)
	 upperEditor.addFocusListener(listener);
     if (lowerLimitEditor != null)
	 upperLimitEditor.addFocusListener(listener);
 }



 /**
  * Only the base and the visible bottom slot are written, in msub child order.
  */
 public String generateContent() { 
  String resultString = "\n<msub>";
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperLimitEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append("\n</msub>").toString();
  return resultString; 
 } 
  
 public void switchToNextEditor (EquationEditor equationEditor, String tag) {
  equationEditor.moveOutOfLayoutEditor(this);
 }
 
 /**
  * Both overloads leave the layout at once, without visiting any slot.
  */
 public void switchToNextEditor (EquationEditor equationEditor) {
    equationEditor.moveOutOfLayoutEditor(this);  
 }
 
 /**
  * Caret goes from the base into the subscript slot; from there, or any other pane, it goes to the
  * parent.
  */
 public void moveCaretToNextEditor(JTextPane currentEditor) {       
  if (currentEditor == upperEditor) { 
   ((CustomTextPane)upperLimitEditor).setCaretPosition(0);  
   ((CustomTextPane)upperLimitEditor).getCaret().setVisible(true); 
   ((CustomTextPane)upperLimitEditor).grabFocus();
   return;  
  } 
  moveCaretToParent();       
 } 
 
}
