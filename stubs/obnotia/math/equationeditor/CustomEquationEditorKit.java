// Stand-in for the equation editor (plain replacement, not the original editor): editor kit of the editor panes.
package obnotia.math.equationeditor;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class CustomEquationEditorKit extends StyledEditorKit {
	private static final ViewFactory factory = new CustomEquationEditorFactory();

	/**
	 * part: the part of a layout the pane edits (0 for an index, 1 for a base, 4 for a fence
	 * content); all parts edit alike in this plain editor.
	 */
	public CustomEquationEditorKit(int part) {
	}

	public ViewFactory getViewFactory() {
		return factory;
	}
}
