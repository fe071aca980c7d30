// Stand-in for the equation editor (plain replacement, not the original editor): type of components a host can plug in.
package obnotia.common;

public interface PluggableComponent {
}
