// Stand-in for the equation editor (plain replacement, not the original editor): calculus editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.calculus;

import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

public class CurlEditor extends GenericEntityEditor {
}
