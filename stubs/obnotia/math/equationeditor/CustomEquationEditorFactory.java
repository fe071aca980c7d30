// Stand-in for the equation editor (plain replacement, not the original editor): view factory of the editor panes; an embedded editor is shown by an EquationComponentView.
package obnotia.math.equationeditor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class CustomEquationEditorFactory implements ViewFactory {
	public View create(Element element) {
		String kind = element.getName();
		if (AbstractDocument.ParagraphElementName.equals(kind)) {
			return new ParagraphView(element);
		}
		if (AbstractDocument.SectionElementName.equals(kind)) {
			return new BoxView(element, View.Y_AXIS);
		}
		if (StyleConstants.ComponentElementName.equals(kind)) {
			return new EquationComponentView(element);
		}
		if (StyleConstants.IconElementName.equals(kind)) {
			return new IconView(element);
		}
		return new LabelView(element);
	}

	public static class EquationComponentView extends ComponentView {
		public EquationComponentView(Element element) {
			super(element);
		}
	}
}
