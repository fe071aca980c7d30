// Stand-in for the equation editor (plain replacement, not the original editor): layouts with several parts to move through.
package obnotia.math.equationeditor.entityeditors.layouts;

import obnotia.math.equationeditor.EquationEditor;

public interface MultipleEditorsInterface {
	boolean areMoreEditorsAvailable(EquationEditor equationEditor);

	void switchToNextEditor(EquationEditor equationEditor);

	void switchToNextEditor(EquationEditor equationEditor, String tag);
}
