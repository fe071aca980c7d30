/*
 * Serializable holder for a list of HyperLinkDir favorites, reachable both as a public field and
 * through its accessors.
 */
package com.zalrivo.interwrite.gallery;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * List holding all HyperLinkDirs to be stored.
 */
public class FavoritesList implements Serializable {
	public ArrayList<HyperLinkDir> favList;

	public void setFavList(ArrayList<HyperLinkDir> list) {
		favList = list;
	}

	public ArrayList<HyperLinkDir> getFavList() {
		return favList;
	}
}
