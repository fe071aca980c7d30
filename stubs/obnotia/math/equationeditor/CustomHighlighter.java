// Stand-in for the equation editor (plain replacement, not the original editor): the selection highlighter of the editor panes.
package obnotia.math.equationeditor;

import javax.swing.text.DefaultHighlighter;

public class CustomHighlighter extends DefaultHighlighter {
	public CustomHighlighter() {
		super();
	}
}
