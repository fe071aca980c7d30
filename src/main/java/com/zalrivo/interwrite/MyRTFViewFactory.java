/*
 * Maps each element of the styled document to the view that lays it out and paints it, choosing by
 * the element's name; Swing calls create as it builds the view tree.
 */
package com.zalrivo.interwrite;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Builds the views of the RTF text box: the section becomes a MySectionView and each paragraph a
 * MyParagraphView numbered by its position in the section, so bullets can be painted; the other
 * elements get the standard styled-text views.
 */
class MyRTFViewFactory implements ViewFactory {

	public View create(Element elem) {
		String kind = elem.getName();

		if (AbstractDocument.SectionElementName.equals(kind)) {
			return new MySectionView(elem, View.Y_AXIS);
		}
		else if (AbstractDocument.ParagraphElementName.equals(kind)) {
			Element section = elem.getParentElement();
			// The paragraph's start offset lies inside that paragraph, so getElementIndex returns
			// the paragraph's own zero-based index in its parent, for example 0 for the first.
			return new MyParagraphView(elem, section.getElementIndex(elem.getStartOffset()));
		}
		else if (StyleConstants.ComponentElementName.equals(kind)) {
			return new ComponentView(elem);
		}
		else if (StyleConstants.IconElementName.equals(kind)) {
			return new IconView(elem);
		}
		// content and anything unknown
		return new LabelView(elem);
	}
}
