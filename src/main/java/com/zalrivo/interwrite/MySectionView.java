/*
 * Section view for the RTF text box that keeps the bullet list in step with its paragraph views
 * when painted. Creating it resets RTFTextbox.paraNumber and registers it as the text box's
 * currentSectionView. Each paint compares paraNumber with the child count; on a change it
 * renumbers every MyParagraphView and rebuilds bulletList from their flags.
 */
package com.zalrivo.interwrite;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

import org.apache.log4j.Logger;

class MySectionView extends BoxView {
	private static final Logger logger = Logger.getLogger(MySectionView.class);

	public MySectionView(Element element, int axis) {
		super(element, axis);

		RTFTextbox.paraNumber = 0;
		Annotation.rtfTextboxJIF.currentSectionView = this;

		logger.debug("MySectionView(): Done!");
	}

	public void paint(Graphics g, Shape an) {
		super.paint(g, an);
		int viewCount = getViewCount();

		// With fewer views than recorded paragraphs, only the first view whose id no longer
		// matches its position is examined. If the stored flag at its new index is true, it keeps
		// a bullet and the entry after it is removed; otherwise the bullet button border is
		// updated with false.
		if (RTFTextbox.paraNumber != viewCount) {
			if (RTFTextbox.paraNumber > viewCount) {
				boolean isFirst = false;

				for (int i = 0; i < viewCount; i++) {
					MyParagraphView pView = (MyParagraphView) getView(i);

					if (i != pView.getId() && i < viewCount) {
						pView.setId(i);

						if (!isFirst) {
							boolean currentParaBullet = ((Boolean) Annotation.rtfTextboxJIF.bulletList
									.get(i)).booleanValue();	

							if (currentParaBullet) {
								pView.setBulletExists(true, false);
								Annotation.rtfTextboxJIF.bulletList.remove(i + 1);

								break;
							}

							Annotation.rtfTextboxJIF.setBorderForBulletButton(currentParaBullet);

							isFirst = true;
						}
					}
				}
			}

			// The list is rebuilt in view order, so each entry matches the view whose id equals
			// its index.
			Annotation.rtfTextboxJIF.bulletList.clear();

			for (int i = 0; i < viewCount; i++) {
				MyParagraphView pView = (MyParagraphView) getView(i);

				pView.setId(i);
				Annotation.rtfTextboxJIF.bulletList.add(pView.isBulletExists());
			}

			RTFTextbox.paraNumber = viewCount;

			// One extra false entry follows the last paragraph, so the list holds viewCount + 1
			// entries; three paragraphs give four.
			Annotation.rtfTextboxJIF.bulletList.add(false);
		}
	}
}
