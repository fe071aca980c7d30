package obnotia.math.equationeditor.components;

import javax.swing.text.ComponentView;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.View;

import obnotia.math.equationeditor.Characters;

/**
 * The root editor panel
 */
public class RootTextPane extends CustomTextPane {
	
	/**
	 * @see CustomTextPane.getChildGlyphViewsText()
	 */
	public String getChildGlyphViewsText(View view) {
		String result = "";
		// The whole root is wrapped in one mrow. Views that are neither glyphs nor components are
		// skipped.
		result += "<mrow>";
		for(int i=0; i<view.getViewCount(); i++) {
			View v = view.getView(i);
			if(v instanceof GlyphView) {
				// This view is made up of one or more atoms (i.e text)
				Segment text = ((GlyphView) v).getText(v.getStartOffset(), v.getEndOffset());
				// Text is trimmed and escaped, so a run of only whitespace yields an empty
				// <mi></mi>.
				result += "<mi>" + Characters.escapeReservedEntities(text.toString().trim()) + "</mi>";
			} else if(v instanceof ComponentView) {
				// This view is composed of an editor panel (where some other kind of content 
				// should be entered, such as math scripts, matrices etc.)
				// Construct string by iterating through the children of the current view
				result += writeContent(((ComponentView) v).getComponent());
			}
		}
		result += "</mrow>";
		return result;
	}
}
