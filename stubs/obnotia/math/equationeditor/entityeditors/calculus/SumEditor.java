// Stand-in for the equation editor (plain replacement, not the original editor): large-operator editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.calculus;

import obnotia.math.equationeditor.components.GenericDoubleLayoutEditor;

public class SumEditor extends GenericDoubleLayoutEditor {
}
