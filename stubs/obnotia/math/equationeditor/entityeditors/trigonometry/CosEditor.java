// Stand-in for the equation editor (plain replacement, not the original editor): function editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.trigonometry;

import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

public class CosEditor extends GenericEntityEditor {
}
