/*
 * Turns the subscript layout into a superscript by swapping which script slot is shown. The top
 * slot, lowerLimitEditor, is shown again and the bottom slot is hidden. generateContent writes
 * msup from the base and that top slot, and every switch leaves the layout.
 */
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.event.FocusListener;

import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;

public class SuperscriptEditor extends SubscriptEditor {

 /**
  * Runs after the SubscriptEditor constructor has hidden the top slot and removed its border. This
  * constructor makes that slot editable and visible again, but its border stays null.
  */
 public SuperscriptEditor() {
  lowerLimitEditor.setEditable(true); 
  lowerLimitEditor.setVisible(true); 
  upperLimitEditor.setBorder(null);
  upperLimitEditor.setEditable(false);  
  upperLimitEditor.setVisible(false);
 }

    public void addFocusListener(FocusListener listener) {
	if (upperEditor != null)
	    upperEditor.addFocusListener(listener);
	if (lowerEditor != null)
	    lowerEditor.addFocusListener(listener);
	if (lowerLimitEditor != null)
	    lowerLimitEditor.addFocusListener(listener);
    }
    

  /**
   * Writes the base and the visible top slot in msup child order.
   */
  public String generateContent() { 
  String resultString = "\n<msup>";
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane) upperEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append(((CustomTextPane)lowerLimitEditor).generateContent()).toString();
  resultString = new StringBuffer().append(resultString).append("\n</msup>").toString();
  return resultString; 
 } 
 
 public void switchToNextEditor (EquationEditor equationEditor, String tag) {
  equationEditor.moveOutOfLayoutEditor(this);
 }
 
 public void switchToNextEditor (EquationEditor equationEditor) {
  equationEditor.moveOutOfLayoutEditor(this);  
 }
 
 /**
  * Caret goes from the base into the superscript slot; from there, or any other pane, it goes to
  * the parent.
  */
 public void moveCaretToNextEditor(JTextPane currentEditor) {       
  if (currentEditor == upperEditor) { 
   ((CustomTextPane)lowerLimitEditor).setCaretPosition(0);  
   ((CustomTextPane)lowerLimitEditor).getCaret().setVisible(true); 
   ((CustomTextPane)lowerLimitEditor).grabFocus();
   return;  
  } 
  moveCaretToParent();       
 } 
 
}
