// Stand-in for the equation editor (plain replacement, not the original editor): type of editors that remove themselves when emptied.
package obnotia.math.equationeditor.entityeditors;

public interface SelfDeletable {
}
