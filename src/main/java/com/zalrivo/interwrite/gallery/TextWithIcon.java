/*
 * Pairs a text with an icon; both are fixed when the object is built.
 */
package com.zalrivo.interwrite.gallery;

import javax.swing.Icon;

/**
 * A cell value of the details view: a text shown with an icon (the item's name and thumbnail).
 */
class TextWithIcon {

	private Object data;

	private Icon icon;

	public TextWithIcon(String data, Icon icon) {
		this.data = data;
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		// String.valueOf turns null data into "null".
		return String.valueOf(data);
	}
}
