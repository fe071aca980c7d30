// Stand-in for the equation editor (plain replacement, not the original editor): matrix editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.layouts;

import obnotia.math.equationeditor.components.GenericLayoutEditor;

public class MatrixEditor extends GenericLayoutEditor {
}
