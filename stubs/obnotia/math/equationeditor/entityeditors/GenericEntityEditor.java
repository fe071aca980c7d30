// Stand-in for the equation editor (plain replacement, not the original editor): base of the editor panes: a text pane whose text is written as a MathML identifier.
package obnotia.math.equationeditor.entityeditors;

import javax.swing.JTextPane;

import obnotia.math.equationeditor.Characters;
import obnotia.math.equationeditor.CustomEquationEditorKit;

public class GenericEntityEditor extends JTextPane {
	public GenericEntityEditor() {
		super();
		setEditorKit(new CustomEquationEditorKit(1));
	}

	public String generateContent() {
		return "<mi>" + Characters.escapeReservedEntities(getText().trim()) + "</mi>";
	}
}
