// Stand-in for the equation editor (plain replacement, not the original editor): an editor pane whose content (text and embedded editors) is written as MathML.
package obnotia.math.equationeditor.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

import obnotia.math.equationeditor.Characters;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;

public class CustomTextPane extends GenericEntityEditor {
	public static Font defaultFont = new Font("Serif", Font.PLAIN, 20);

	public CustomTextPane() {
		this(1);
	}

	/**
	 * @param level 0 for a script (smaller font), else normal size
	 */
	public CustomTextPane(int level) {
		super();
		setFont(level == 0 ? defaultFont.deriveFont(defaultFont.getSize2D() * 0.7f) : defaultFont);
	}

	/**
	 * Offset just after the given embedded component, or the end of the text if it is not embedded here.
	 */
	public int getComponentEndOffset(Component component) {
		ElementIterator it = new ElementIterator(getStyledDocument());
		for (Element e = it.first(); e != null; e = it.next()) {
			if (StyleConstants.getComponent(e.getAttributes()) == component) {
				return e.getEndOffset();
			}
		}
		return getDocument().getLength();
	}

	public String writeContent(Component component) {
		if (component instanceof CustomTextPane) {
			return ((CustomTextPane) component).generateContent();
		}
		if (component instanceof GenericLayoutEditor) {
			return ((GenericLayoutEditor) component).generateContent();
		}
		if (component instanceof GenericEntityEditor) {
			return ((GenericEntityEditor) component).generateContent();
		}
		String result = "";
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				result += writeContent(child);
			}
		}
		return result;
	}

	/**
	 * Text runs become identifiers, embedded editors write their own content.
	 */
	public String getChildGlyphViewsText(View view) {
		String result = "";
		for (int i = 0; i < view.getViewCount(); i++) {
			View v = view.getView(i);
			if (v instanceof GlyphView) {
				Segment text = ((GlyphView) v).getText(v.getStartOffset(), v.getEndOffset());
				if (text.toString().trim().length() > 0) {
					result += "<mi>" + Characters.escapeReservedEntities(text.toString().trim()) + "</mi>";
				}
			} else if (v instanceof ComponentView) {
				result += writeContent(((ComponentView) v).getComponent());
			} else {
				result += getChildGlyphViewsText(v);
			}
		}
		return result;
	}

	public String generateContent() {
		return getChildGlyphViewsText(getUI().getRootView(this));
	}
}
