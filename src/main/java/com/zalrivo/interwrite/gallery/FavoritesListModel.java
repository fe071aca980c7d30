package com.zalrivo.interwrite.gallery;

import javax.swing.DefaultListModel;

/*
 * DEFAULT LIST MODEL A modified Default list model that can fire a notification event with an object and its index
 */
class FavoritesListModel extends DefaultListModel {

	/**
	 * Makes the protected fireContentsChanged callable so listeners hear that indices index0 to
	 * index1 changed.
	 */
	public void fireContentChange(Object source, int index0, int index1) {
		fireContentsChanged(source, index0, index1);
	}
}
