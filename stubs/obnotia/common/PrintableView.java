// Stand-in for the equation editor (plain replacement, not the original editor): type of views a host can print.
package obnotia.common;

public interface PrintableView {
}
