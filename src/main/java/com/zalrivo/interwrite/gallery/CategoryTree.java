/*
 * Holds a language code and a list of nodes that is filled in place through getNodes.
 */
package com.zalrivo.interwrite.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree of one database language, stored in the gallery database. Its first node is the
 * home (root) category; the categories hang below it.
 */
public class CategoryTree {

	String languageCode;

	List<Node> nodes = new ArrayList<Node>();

	public CategoryTree() {
	}

	public CategoryTree(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Returns the live list, so changes made by callers change the tree itself.
	 */
	public List<Node> getNodes() {
		return nodes;
	}

	public String getLanguageCode() {
		return languageCode;
	}
}
