/*
 * Paragraph view for the RTF text box that draws a bullet or blank marker before each paragraph's
 * first row. It keeps the paragraph's bullet flag in Annotation.rtfTextboxJIF.bulletList at index
 * id. The constructor reads that flag, or appends false for a new index, and paintChild writes it
 * back each time the first row is painted. It shares static flags with RTFTextbox:
 * isEnterKeyPressed makes a new paragraph copy the bullet of currentParaIndex, and
 * isBulletORAlignmentPropertyChanged forces one extra relayout on the next paint.
 */
package com.zalrivo.interwrite;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;

class MyParagraphView extends ParagraphView {
	boolean bulletExists = false;

	String drawString = "";

	int firstIndentation = 0;

	/**
	 * Index of this paragraph's entry in bulletList; MySectionView reassigns it when paragraphs
	 * are renumbered.
	 */
	int id = 0;

	int height = 0;

	private static final Logger logger = Logger.getLogger(MyParagraphView.class);

	public MyParagraphView(Element element, int id) {
		super(element);
		this.id = id;

		// If the ArrayList's size is not greater than Id then set the bulletExists boolean field to false
		if (id >= Annotation.rtfTextboxJIF.bulletList.size()) {
			// When id equals the list size, this appends a false entry for the new paragraph.
			Annotation.rtfTextboxJIF.bulletList.add(id, false);
			bulletExists = false;
		}
		else if (RTFTextbox.isEnterKeyPressed) { // set isEnterKeyPressed to true when Enter key is pressed
			// A paragraph created by Enter takes its bullet from the paragraph the caret was in,
			// not from its own slot. The flags are then set so the next paint lays out again and
			// later views read their own slot.
			bulletExists = ((Boolean) Annotation.rtfTextboxJIF.bulletList
					.get(RTFTextbox.currentParaIndex)).booleanValue();

			RTFTextbox.isBulletORAlignmentPropertyChanged = true;
			RTFTextbox.isEnterKeyPressed = false;
		}
		else {
			bulletExists = ((Boolean) Annotation.rtfTextboxJIF.bulletList.get(id)).booleanValue();
		}

		logger.debug("MyParagraphView(): Done!");
	}

	public void paint(Graphics g, Shape allocation) {
		super.paint(g, allocation);
	}

	public void paintChild(Graphics g, Rectangle alloc, int index) {
		if (index == 0) { // Only for the first row of the paragraph
			// Colour and font come from the first leaf of the first row, so the marker matches the
			// paragraph's first run of text.
			AttributeSet aSet = (getView(0).getView(0)).getAttributes();

			g.setColor(StyleConstants.getForeground(aSet));

			int fontSize = StyleConstants.getFontSize(aSet);
			Font f = new Font(StyleConstants.getFontFamily(aSet), Font.PLAIN, fontSize);
			boolean isBold = StyleConstants.isBold(aSet);
			boolean isItalic = StyleConstants.isItalic(aSet);

			// Bold with italic ends as BOLD+ITALIC in either check, so the second check only
			// changes the font for italic-only text.
			if (isBold)
				f = (isItalic) ? f.deriveFont(Font.BOLD + Font.ITALIC) : f
						.deriveFont(Font.BOLD);
			if (isItalic)
				f = (isBold) ? f.deriveFont(Font.BOLD + Font.ITALIC) : f
						.deriveFont(Font.ITALIC);

			g.setFont(f);

			// With a bullet, the first line is indented by the font size (size 12 gives 12 pixels)
			// to make room for the marker. Without one, the indent is 0 and two spaces are drawn.
			if (bulletExists) {
				firstIndentation = fontSize;
				drawString = "\u2022 ";
				Annotation.rtfTextboxJIF.bulletList.set(id, true);
			}
			else {
				firstIndentation = 0;
				drawString = "  ";
				Annotation.rtfTextboxJIF.bulletList.set(id, false);
			}

			setFirstLineIndent(firstIndentation);
			// The marker is drawn 3 pixels inside the row, with its baseline on the row's bottom
			// edge.
			g.drawString(drawString, alloc.x + 3, alloc.y + alloc.height);
		}

		// The one-pixel resize and restore around the child paint changes the box size so it is
		// laid out again; clearing the flag makes this happen only once per change.
		if (RTFTextbox.isBulletORAlignmentPropertyChanged) {
			Rectangle rect = Annotation.rtfTextboxJIF.getBounds();

			Annotation.rtfTextboxJIF.setSize(rect.width + 1, rect.height);
			super.paintChild(g, alloc, index);
			Annotation.rtfTextboxJIF.setSize(rect.width + 1 - 1, rect.height);
			RTFTextbox.isBulletORAlignmentPropertyChanged = false;
		}
		else
			super.paintChild(g, alloc, index);
	}

	/**
	 * With no TabSet, the next stop is 36 pixels past the position relative to the tab base,
	 * truncated. For example, x = 110 with a base of 10 gives 10 + 100 + 36 = 146. Otherwise the
	 * superclass gets the relative position instead of x.
	 */
	public float nextTabStop(float x, int tabOffset) {
		float currentPosition = getTabBase();
		float relativePosition = x - currentPosition;

		if (getTabSet() == null) {
			return currentPosition + ((int) relativePosition + 36);
		}
		else
			return super.nextTabStop(relativePosition, tabOffset);
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isBulletExists() {
		return bulletExists;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Only the bullet flag is stored; bulletList picks it up on the next paint of the first row.
	 */
	public void setBulletExists(boolean bulletExists, boolean isBulletORAlignmentPropertyChanged) {
		this.bulletExists = bulletExists;
	}
}
