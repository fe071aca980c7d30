// Stand-in for the equation editor (plain replacement, not the original editor): fence editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.fences;

import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

public class AngleBracketsEditor extends GenericEntityEditor {
}
