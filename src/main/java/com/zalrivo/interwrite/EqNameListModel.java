/*
 * Equation font name list, built from the given names by NameListModel.
 */
package com.zalrivo.interwrite;

/**
 * The list model of the equation font names.
 */
class EqNameListModel extends NameListModel {

	public EqNameListModel(String[] names) {
		super(names);
	}
}
