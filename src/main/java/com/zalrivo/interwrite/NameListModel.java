/*
 * Fills a Swing list model once, appending each name so list index matches array index.
 */
package com.zalrivo.interwrite;

import javax.swing.DefaultListModel;

/**
 * A list model of names (font families, font sizes) in the order given.
 */
class NameListModel extends DefaultListModel {

	public NameListModel(String[] names) {
		for (int i = 0; i < names.length; i++) {
			addElement(names[i]);
		}
	}
}
