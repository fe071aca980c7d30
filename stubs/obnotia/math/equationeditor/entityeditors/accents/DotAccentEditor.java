// Stand-in for the equation editor (plain replacement, not the original editor): accent editor type (only named by the MathML parser callback).
package obnotia.math.equationeditor.entityeditors.accents;

import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

public class DotAccentEditor extends GenericEntityEditor {
}
