/*
 * Keeps gallery items and per-language category trees in one db4o container, held in a static
 * field that all instances share. Opening loads the stored CategoryTree objects into a map keyed
 * by language code. createRootCategory then selects or creates the tree for the current database
 * language; that tree's first node is the root. Adding an item builds its slash-separated category
 * path under the root, drops any item with the same name in that node, and stores the item with
 * the node's UUID as its id, which category queries use to find it. Stores and deletes stay
 * pending until commitDatabase, which also saves the tree when categories changed.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Constraint;
import com.db4o.query.Query;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The local database for the gallery. Load this database to show the items in
 * the gallery panel. The database will be saved in a db4o database file.
 */

public class GalleryDatabase {

	/**
	 * Set to true by each open path and to false by closeDatabase. setOpen changes only this flag
	 * and does not touch the container.
	 */
	private boolean isOpen = false;

	/**
	 * Static, so every GalleryDatabase instance works on the same container. The open methods only
	 * open one while this is null, and closeDatabase sets it back to null so the container can be
	 * reopened.
	 */
	static ObjectContainer database = null;

	/**
	 * Items shown in the current view. listResult refills it from a query result, and
	 * removeGalleryItemFromDB(GalleryItem) keeps it in step with deletions.
	 */
	ArrayList<GalleryItem> galleryItemList = new ArrayList<GalleryItem>();

	static boolean updateItem = true;

	private HashMap<String, CategoryNames> dictionaryCategories;

	/**
	 * Language code mapped to that language's category tree. It is filled when a database is
	 * opened, and it is also the source of the tree that commitDatabase stores.
	 */
	private HashMap<String, CategoryTree> dictionaryCategoryTrees;

	/**
	 * Points at the last node that addCategories created or descended into; it starts out at the
	 * root.
	 */
	Node currentCategory = null;

	/**
	 * First node of the current language's tree. Every category path is resolved against this
	 * node's children.
	 */
	Node rootCategory = null;

	/**
	 * Dirty flag. addCategories and removeCategory set it, and commitDatabase stores the current
	 * tree only while it is true, then clears it.
	 */
	private boolean updatedCategories = false;
	
	/**
	 * Scratch list for removeCategory. getCategoryChildNodes appends to it and never clears it, so
	 * it must be cleared before each walk.
	 */
	ArrayList<Node> listOfNodesToDelete = new ArrayList<Node>();
	
	private static final Logger logger = Logger.getLogger(GalleryDatabase.class);

	/**
	 * Only creates the maps. A container must be opened with openDatabase, openDB or
	 * loadDataFromDatabase, and categoryTree must be set (by createRootCategory or a load) before
	 * items are added, because the add paths read the tree's first node.
	 */
	public GalleryDatabase() {

		dictionaryCategories = new HashMap<String, CategoryNames>();

		dictionaryCategoryTrees = new HashMap<String, CategoryTree>();
		
	}

	/**
	 * Builds an item from a media file or an existing ILP file but stores nothing. The caller
	 * decides whether and when to store it.
	 */
	public GalleryItem createGalleryItem(String filePath, String displayName,
			String keywords, String languageId, String category,
			boolean isBuildGallery) {

		// A path that does not exist yields null instead of an item.
		File f = new File(filePath);
		if (!(f.exists())) {
			return null;
		}

		GalleryItem galleryItem = null;

		// The extension is compared without regard to case, so ".ilp" and ".ILP" both take the ILP
		// branch.
		String filePathLowerCase = GalleryItem.getExtension(f);

		if (filePathLowerCase.equalsIgnoreCase(".ILP")) {

			// An ILP file already describes an item, so it is loaded and only the entry for
			// languageId gets the new display name and keywords.
			galleryItem = GalleryItem.loadItem(filePath);

			galleryItem.ILPFileName = filePath;
			// Backslashes are turned into slashes only to find the last separator. For example,
			// "C:\g\a.png" gives index 4, so the short name is "a.png". Both strings have the same
			// length, so the index also fits the original.
			galleryItem.FileNameWithoutPath = galleryItem.FileName.substring(galleryItem.FileName
					.replaceAll("\\\\", "/").lastIndexOf("/") + 1);

			galleryItem.ItemData = null;

			// When the item has no entry for languageId, nothing is renamed and the loaded item is
			// returned unchanged.
			GalleryItemLanguage item = galleryItem
					.FindLanguageElement(languageId);

			if (item != null) {

				item.DisplayName = displayName;
				item.Keywords = keywords;

			}

		} else {

			// For any other file, a new item is built with exactly one language entry holding one
			// category. updateXML then writes it out as an ILP.
			GalleryItem data = new GalleryItem();

			data.FileName = filePath;
			data.mediaType = GalleryItem.DetermineMediaType(data.FileName);

			GalleryItemLanguage lang = new GalleryItemLanguage();
			// An empty or null display name falls back to the full file path, so every entry has a
			// visible name.
			if (displayName == null || displayName.length() == 0) {
				displayName = filePath;
			}
			lang.DisplayName = displayName;
			lang.Code = languageId;
			lang.Category = new ArrayList<GalleryItemLanguageCategory>();
			// The category always sits at index 0, which is where
			// getCategoryNameWithCurrentLanguageCode reads it back.
			lang.Category.add(new GalleryItemLanguageCategory());
			
			if (category != null) {

				lang.Category.get(0).Name = category;

			} else {
				
				lang.Category.get(0).Name = "";

			}

			// Missing keywords default to the file path, so a keyword search on part of the path
			// can still find the item.
			if (keywords == null || keywords.length() == 0) {
				keywords = filePath;
			}
			lang.Keywords = keywords.trim();

			data.Languages = new ArrayList<GalleryItemLanguage>();
			data.Languages.add(lang);

			// The ILP name joins the category and the file's own name, with '/' and '.' turned
			// into '_'. For example, category "Science/Maps" and file "map.png" become
			// "Science_Maps_map_png", so the same file placed in two categories gets two ILP
			// files.
			String uniqueFileName = (category + "_" + filePath.substring(filePath
					.lastIndexOf(File.separator) + 1)).replace('/', '_')
					.replace('.', '_');

			// The ILP is written into the user content folder under the name built above.
			galleryItem = data.updateXML(data,
					GalleryUtils.galleryApp.getUserContentPath()
							+ File.separator + uniqueFileName + ".ilp",
					filePath, lang, "", isBuildGallery);

		}

		return galleryItem;

	}

	/**
	 * Add the default category tree for the current database language.
	 */
	public void createRootCategory() {

		// The tree is chosen by the database language at the moment of the call. Switching
		// language later needs another call before the root and current category match that
		// language.
		String languageCode = GalleryUtils.galleryApp.getDatabaseLanguageCode();

		if (dictionaryCategoryTrees.containsKey(languageCode)) {

			/**
			 * There should be only ONE root node.
			 */

			categoryTree = dictionaryCategoryTrees.get(languageCode);

		} else {

			// A new tree starts with a single localized "HOME" node at index 0. All other code
			// treats index 0 as the root.
			categoryTree = new CategoryTree(languageCode);
			logger.debug(" creating a new CategoryTree object. ");
			categoryTree.getNodes().add(new Node(Constants.interwrite.getRes().getString("HOME")));

			dictionaryCategoryTrees.put(languageCode, categoryTree);
			
		}
		
		logger.debug(" Home details: "+categoryTree.getNodes().get(0));
		// Both pointers are reset to the root, whether the tree was found or just made.
		rootCategory = (Node) categoryTree.getNodes().get(0);
		currentCategory = (Node) categoryTree.getNodes().get(0);

	}

	/**
	 * Loads an ILP file and attaches it to its category node for the current language. It returns
	 * null for an unreadable file, missing languages, an unsupported media extension, or no
	 * category in that language.
	 */
	public GalleryItem createGalleryItem(File fileGalleryItem,
			String categoryOverride, boolean isBuildGallery) {

		GalleryItem data = null;
		data = GalleryItem.loadItem(fileGalleryItem);

		GalleryItemLanguage lang = null;

		if (data != null) {

			// With no language entries there is no category to file the item under.
			if (data.Languages == null) {
				return null;
			}
			
			/**
			 * Make sure this is the types of file supported by Gallery.
			 */
			
			String file_ext = data.FileName.substring(data.FileName
					.lastIndexOf(".") + 1);

			// The extension is taken after the last dot of the stored media name. A name with no
			// dot gives the whole name, because lastIndexOf returns -1 and -1 + 1 is 0.
			if (!GalleryUtils.isSupportedFileFormatOfGallery(file_ext)) {		
				return null;
			}

			String categoryName = getCategoryNameWithCurrentLanguageCode(data.Languages);

			/**
			 * If the ILP does not have a category for the CURRENT language console environment,
			 * the ILP file will not be saved in the DB at all.
			 */
			
			if (categoryName.trim().equals("")) {
				
				return null;
				
			}
			
			// The override is applied only after the empty-category check. So an override cannot
			// bring in an ILP that lacks a category for the current language.
			if (categoryOverride != null) {

				categoryName = categoryOverride;

			}
			
			logger.debug(" categoryName = "+categoryName);
			
			/**
			 * If there is a semicolon then just take the name as the last part. 
			 */
			
			if (categoryName.lastIndexOf(";") != -1) {
								
				// Only the text after the last semicolon is kept. For example, "Math;Science/Maps"
				// becomes "Science/Maps".
				categoryName = categoryName.substring(categoryName.lastIndexOf(";")+1);
				
			}

			// Add the category name to the tree
			Category category = new Category(categoryName,
					GalleryUtils.galleryApp.getDatabaseLanguageCode());
			

			// This reads the categoryTree field, so createRootCategory or a load must have run
			// first.
			CategoryTree categoryTree = getCategoryTree();
			// Creates any missing nodes along the path. If it adds a node, it marks the categories
			// as updated, and the next commit then stores the tree.
			addCategories(category, categoryTree.getNodes().get(0));

			// The path is resolved again from the root to get its last node. For "Science/Maps"
			// that is the "Maps" node under "Science".
			Node categoryNode = findCategory(categoryName, categoryTree.getNodes().get(0));
			
			String filename = data.FileName.substring(data.FileName
					.replaceAll("\\\\", "/").lastIndexOf("/") + 1);
			
			// Replace an item with the same file name in this category; while building the gallery the commit is deferred.
			if (!isBuildGallery) {
				
				// Outside a build, the delete is committed at once. That commit also stores the
				// tree if addCategories just changed it.
				GalleryUtils.galleryDB.removeGalleryItemFromDBIfExists(filename, categoryNode.id);
				
			}else {
				
				GalleryUtils.galleryDB.removeGalleryItemFromDBIfExistsInBuildGallery(filename, categoryNode.id);
				
			}
						
			data.ILPFileName = fileGalleryItem.getAbsolutePath();
			data.FileNameWithoutPath = filename;
			data.ItemData = null;
			// The item's id is the category node's UUID, not a value unique to the item. All
			// lookups by category rely on this.
			data.id = categoryNode.id;

			GalleryItem galleryItem = data;

			data.mediaType = GalleryItem.DetermineMediaType(data.FileName);

		}

		return data;

	}

	/**
	 * Resolves a slash-separated path one level per call. Each part is matched without regard to
	 * case among the children of currentNode, and a child is created when no match exists. For
	 * example, "A/B/C" finds or creates A, then calls itself with "B/C" under A, then with "C"
	 * under B.
	 */
	public void addCategories(Category category, Node currentNode) {

		// A leading slash produces an empty first token, so a child with an empty name is looked
		// up or created.
		String[] tokens = category.getName().split("/");

		if (tokens.length > 0) {

			String categoryName = tokens[0];
			Node newCategory = null;

			/**
			 * Check if the current category already has an occurrence in the
			 * database. If not, then add a new entry.
			 */
			newCategory = findCategory(categoryName, currentNode.nodes);
			// Only new nodes set the updated flag. Re-adding an existing path changes nothing that
			// needs storing.
			if (newCategory == null) {

				newCategory = new Node(categoryName);
				currentNode.getNodes().add(newCategory);
				updatedCategories = true;
				currentCategory = newCategory;

			}

			// The remaining tokens are joined back with "/" so that the recursive call receives
			// the path below this level.
			if (tokens.length > 1) {

				Category subCategory = new Category();
				String subCategoryString = "";
				for (int i = 1; i < tokens.length; i++) {

					if (!subCategoryString.equals("")
							&& subCategoryString != null) {

						subCategoryString += "/";

					}

					subCategoryString += tokens[i];

				}
				subCategory.setName(subCategoryString);
				subCategory.setLanguageCode(category.getLanguageCode());
				currentCategory = newCategory;
				addCategories(subCategory, newCategory);

			}

		}

	}

	/**
	 * Get the category name of the language entry that matches the current
	 * database language code.
	 * @return The category name, or an empty string if no entry matches.
	 */
	public String getCategoryNameWithCurrentLanguageCode(ArrayList<GalleryItemLanguage> languages) {

		// The result drives whether an item is stored at all: callers skip items for which this
		// returns an empty string.
		String currentLanguageCode = GalleryUtils.galleryApp
				.getDatabaseLanguageCode();
		
		String categoryNames = "";
		
		for (int i = 0; i < languages.size(); i++) {
			
			// When several entries share the code, the last one wins, and only the first category
			// of that entry is read.
			if (languages.get(i).Code.equals(currentLanguageCode)) {
				
				categoryNames = languages.get(i).Category.get(0).getName();
				
			}
			
		}

		return categoryNames;

	}

	/**
	 * Get the GalleryItemLanguage object of an item that matches the current
	 * database language code.
	 * 
	 * @param item
	 * @return GalleryItemLanguage, or null if none matches.
	 */
	public GalleryItemLanguage getGalleryItemLanguageObject(GalleryItem item) {

		String currentLanguageCode = GalleryUtils.galleryApp
				.getDatabaseLanguageCode();

		// Unlike the category lookup above, this returns the first matching entry.
		for (int i = 0; i < item.Languages.size(); i++) {

			if (item.Languages.get(i).Code.equals(currentLanguageCode)) {

				return item.Languages.get(i);

			}

		}

		return null;

	}
	
	/**
	 * 
	 * Gather all its sub nodes recursively.
	 * 
	 * @param currentNode
	 */
	
	public void getCategoryChildNodes(Node currentNode) {
		
		// Walks the subtree in pre-order, so every node is appended before its descendants; the
		// caller relies on this order.
		logger.debug(" current category added = "+currentNode
				.getName());
		
		listOfNodesToDelete.add(currentNode);
		
		for (Node n : currentNode.nodes) {

			getCategoryChildNodes(n);

		}
		
		
	}
	
	/**
	 * Deletes a category node, all nodes below it and every item in them, then commits.
	 */
	public void removeCategory(Node currentNode) {
					
		// The list is shared, so stale nodes from an earlier removal must be cleared first.
		listOfNodesToDelete.clear();
		
		getCategoryChildNodes(currentNode);
		
		logger.debug("nodesToDelete = "+listOfNodesToDelete.size());
				
		// Any removal marks the categories as updated, so the commit at the end stores the tree.
		if (listOfNodesToDelete.size() > 0) {
			
			updatedCategories = true;
			
		}
		
		
		/**
		 * Walk backwards so that child nodes are removed before their parents.
		 */
		
		for (int i = listOfNodesToDelete.size() -1 ; i >= 0; i--) {
		
			Node n = listOfNodesToDelete.get(i);
		
			logger.debug(" removeCategory(): Deleting the GalleryItem and Nodes of --> "+n.name);
			
			// Remove the current category's gallery items.
			removeGalleryItemsFromDB(n);
			
			// Remove from the favorites panel.
			GalleryUtils.favoritesPanel.updateFavoriteListItems(n.id);
			
			// A node's items are deleted before the node itself. The reverse walk means every
			// descendant is handled before its ancestor.
			removeNodeFromDB(n);
		
		}
		
		// Once done, set the modified variable to be true.
		setUpdatedCategories(true);
		
		// One commit saves all item and node deletions, together with the tree.
		commitDatabase();
	    
		
	}
	
	/**
	 * Remove all GalleryItems that are under a specific node.
	 * 
	 * @param n Node
	 */
	public void removeGalleryItemsFromDB(Node n) {
		
		// Finds items through their id field, which holds the category node's UUID. The deletes
		// are not committed here.
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(n.id);
		
		ObjectSet galleryItems = q.execute();
		
		while (galleryItems.hasNext()) {
		
			GalleryItem galleryItem = (GalleryItem) galleryItems.next();
			
			logger.debug(" removeGalleryItemsFromDB(): Deleting gallery item  -----> "+galleryItem.FileNameWithoutPath);
			
			/**
			 * Remove the gallery item from favorites panel.
			 */
			GalleryUtils.favoritesPanel.updateFavoriteListItems(galleryItem);			
			
			database.delete(galleryItem);
			
		}
		
	}
	
	/**
	 * A null item is ignored. The delete stays pending until the next commit.
	 */
	public void removeGalleryItemFromDB(GalleryItem galleryItem) {
		
		if (galleryItem != null) {
			
			database.delete(galleryItem);
			galleryItemList.remove(galleryItem);
			
		}
		
	}
	
	/**
	 * Only the first item matching both name and category is deleted, and the delete is committed
	 * at once.
	 */
	public void removeGalleryItemFromDB(String fileNameWithoutPath, UUID id) {
		
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("FileNameWithoutPath").constrain(fileNameWithoutPath);
		q.descend("id").constrain(id);

		ObjectSet galleryItems = q.execute();

		if (galleryItems.hasNext()) {

			GalleryItem gItem = (GalleryItem) galleryItems.next();
			
			database.delete(gItem);
			
			commitDatabase();

		}
		
	}
	
	/**
	 * Remove a Gallery items with a filename that is identical the one we are trying to add. If found, then remove if and commit.
	 * 
	 * @param fileNameWithoutPath.
	 * @param id UUID. 
	 * 
	 * @return true if we find and remove an item. 
	 */
	
	public boolean removeGalleryItemFromDBIfExists(String fileNameWithoutPath, UUID id) {
		
		
		boolean isItemGotRemoved = false;
		
		// The commit goes through commitDatabase, so any pending tree changes are saved with the
		// delete.
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("FileNameWithoutPath").constrain(fileNameWithoutPath);
		q.descend("id").constrain(id);

		ObjectSet galleryItems = q.execute();

		if (galleryItems.hasNext()) {

			GalleryItem gItem = (GalleryItem) galleryItems.next();
			
			database.delete(gItem);

			commitDatabase();
			
			isItemGotRemoved = true;

		}
				
		return isItemGotRemoved;
		
	}
	
	/**
	 * Same as removeGalleryItemFromDBIfExists but without a commit. The changes will not be saved until we call DB.commit().
	 * 
	 * @param fileNameWithoutPath
	 * @param id
	 */
	
	public boolean removeGalleryItemFromDBIfExistsInBuildGallery(String fileNameWithoutPath, UUID id) {
		
		
		boolean isItemGotRemoved = false;
		
		// Leaves the delete pending so that a whole build can be committed in one step at the end.
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("FileNameWithoutPath").constrain(fileNameWithoutPath);
		q.descend("id").constrain(id);

		ObjectSet galleryItems = q.execute();

		if (galleryItems.hasNext()) {

			GalleryItem gItem = (GalleryItem) galleryItems.next();
			
			database.delete(gItem);
			
			isItemGotRemoved = true;

		}
				
		return isItemGotRemoved;
		
	}
		
	/**
	 * The node is fetched again by its UUID, and only the first match is deleted.
	 */
	public void removeNodeFromDB(Node n) {
		
		Query q = database.query();
		q.constrain(Node.class);
		q.descend("id").constrain(n.id);
		
		ObjectSet result = q.execute();
		
		if (result.hasNext()) {
			
			Node tobedeleted_n = (Node) result.next();
			
			logger.debug(" removeNodeFromDB(): Deleting node -----> "+tobedeleted_n.name);
			
			database.delete(tobedeleted_n);
			
		}
		
	}

	/**
	 * Linear search with a case-insensitive match that returns the first hit. A null list, for
	 * example a node with no children, yields null.
	 */
	public Node findCategory(String category, List<Node> nodes) {

		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {

				Node n = nodes.get(i);

				if (n.name.equalsIgnoreCase(category)) {
					return n;
				}

			}

		}

		return null;

	}

	/**
	 * True when any item with this short ILP name is filed under the given category node.
	 */
	public boolean isILPFileExistInSameCategory(UUID nodeId, String ilpFileNameWithoutPath) {

		boolean isItemFound = false;
		
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("FileNameWithoutPath").constrain(ilpFileNameWithoutPath);
		q.descend("id").constrain(nodeId);
		
		ObjectSet result = q.execute();
		
		if (result.hasNext()) {
			
			isItemFound = true;
			
		}
		
		return isItemFound;
		
	}
	
	/**
	 * Uses the item's own category id and short name, so it answers whether the same file is
	 * already filed in that category.
	 */
	public boolean isGalleryItemExistInSameCategory(GalleryItem gItem) {

		boolean isItemFound = false;
		
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(gItem.id);
		q.descend("FileNameWithoutPath").constrain(gItem.FileNameWithoutPath);
		
		ObjectSet result = q.execute();
		
		if (result.hasNext()) {
			
			isItemFound = true;
			
		}		
		
		return isItemFound;
		
	}

	/**
	 * Resolves a slash path among the children of parentNode; parentNode itself is never matched.
	 * For example, "Science/Maps" from the root finds "Science" among the root's children, then
	 * searches "Maps" under it. A missing part at any level yields null.
	 */
	public Node findCategory(String category, Node parentNode) {

		String[] nodeHierarchy = category.split("/");

		if (nodeHierarchy.length > 0) {

			// A missing first part ends the search at once.
			Node foundNode = findCategory(nodeHierarchy[0], parentNode.nodes);
			if (foundNode == null) {
				return null;
			}

			if (nodeHierarchy.length > 1) {
				String endHierarchy = "";
				for (int i = 1; i < nodeHierarchy.length; i++) {

					if (!endHierarchy.equals("") && endHierarchy != null) {

						endHierarchy += '/';
					}

					endHierarchy += nodeHierarchy[i];
				}

				Node resultNode = findCategory(endHierarchy, foundNode);
				if (resultNode != null) {

					return resultNode;

				}

			} else {

				return foundNode;

			}

		}

		return null;

	}

	public ObjectSet findItemsInCategory(UUID categoryId) {

		// Pending changes are committed straight on the container before querying. This bypasses
		// commitDatabase, so the category tree is not stored here.
		database.commit();

		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(categoryId);

		ObjectSet result = q.execute();

		return result;

	}

	/**
	 * Opens a container only when none is open.
	 */
	public void openDB(File path) {

		if (database == null) {
			try {

				// createNewFile returns false for an existing file. The IOException thrown in that
				// case is caught below, so an existing file is never opened and the container
				// stays null.
				boolean result = path.createNewFile();
				if (result) {
					database = Db4o.openFile(path.getAbsolutePath());

					isOpen = true;
				} else {

					throw new IOException();

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * Puts the matching items into galleryItemList and refreshes the main view, instead of
	 * returning them.
	 */
	public void findItemsInCategory(UUID categoryId, String filename) {

		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(categoryId);
		q.descend("FileNameWithoutPath").constrain(filename);

		ObjectSet result = q.execute();
		if (result != null) {

			listResult(result);

		}

	}

	public boolean isCategoryExists(String categoryName) {

		// Reads every category object in the container and compares names exactly, with case
		// counting.
		Query q = database.query();

		q.constrain(GalleryItemLanguageCategory.class);
		q.descend("Languages").descend("Category").descend("Name");

		ObjectSet result = q.execute();
		if (result != null) {

			while (result.hasNext()) {
				GalleryItemLanguageCategory category = (GalleryItemLanguageCategory) result
						.next();
				if (categoryName.equals(category.Name)) {

					return true;
				}

			}

		}

		return false;
	}

	/**
	 * Returns the first item with this category UUID and short name, or null.
	 */
	public GalleryItem getGalleryItem(UUID categoryId, String filename) {

		GalleryItem galleryItem = null;
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(categoryId);
		q.descend("FileNameWithoutPath").constrain(filename);

		ObjectSet result = q.execute();
		if (result != null) {
			if (result.hasNext()) {

				galleryItem = (GalleryItem) result.next();

			}
		}

		return galleryItem;

	}

	/**
	 * Opens the container without checking whether one is already open, then loads every stored
	 * tree into the map.
	 */
	public void loadDataFromDatabase(File path) {

		try {

			database = Db4o.openFile(path.getAbsolutePath());
			isOpen = true;

			Query q = database.query();
			q.constrain(com.zalrivo.interwrite.gallery.CategoryTree.class);

			ObjectSet result = q.execute();

			if (result != null) {

				while (result.hasNext()) {

					// Each tree replaces the field, so the root below comes from the last tree
					// read, whatever its language.
					categoryTree = (CategoryTree) result.next();
					dictionaryCategoryTrees.put(categoryTree.getLanguageCode(),
							categoryTree);

				}

			}

			// Any exception, including one caused by a file with no stored tree, is printed and
			// the load stops.
			rootCategory = (Node) categoryTree.getNodes().get(0);
			currentCategory = (Node) categoryTree.getNodes().get(0);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	
	/**
	 * Works only while no container is open. An existing file is opened and its trees are
	 * reloaded; a missing file is created empty.
	 */
	public void openDatabase(String dbFilename) {

		if (database == null) {
			File dbFile = new File(dbFilename);
			if (dbFile.exists()) {

				try {
					
					database = Db4o.openFile(dbFile.getAbsolutePath());
					isOpen = true;

					/**
					 * Reload the category trees stored in the database.
					 */
					dictionaryCategoryTrees.clear();

					// The trees are loaded before createRootCategory so that it can reuse the
					// stored tree for the current language instead of creating a second one.
					Query q = database.query();
					q.constrain(com.zalrivo.interwrite.gallery.CategoryTree.class);

					ObjectSet result = q.execute();
					while (result.hasNext()) {

						categoryTree = (CategoryTree) result.next();
						dictionaryCategoryTrees.put(categoryTree
								.getLanguageCode(), categoryTree);

					}

					// Selects the current language's tree and points the root and current category
					// at its first node.
					createRootCategory();

				} catch (Exception e) {

					e.printStackTrace();

				}

			} else {
				
				try {
					
					// A false result means the file appeared after the exists check. The
					// IOException then skips createRootCategory.
					boolean result = dbFile.createNewFile();
					
					if (result) {
						database = Db4o.openFile(dbFile.getAbsolutePath());

						isOpen = true;
						
					} else {

						throw new IOException();

					}

					// A new database starts with a fresh in-memory tree.
					createRootCategory();

				} catch (IOException e) {
					
					e.printStackTrace();
				}				

			}

		}

	}

	/**
	 * Add the gallery item described by an ILP file to the database.
	 * 
	 * @param filePath
	 */
	public void addItem(String filePath, boolean isBuildGallery) {

		// Adds an ILP file under its own category for the current language. The store is not
		// committed.
		try {

			File f = new File(filePath);

			if (!(f.exists())) {
				return;
			}

			GalleryItem galleryItemCreated = createGalleryItem(f, null,
					isBuildGallery);

			if (galleryItemCreated != null) {

				// Null means the file was rejected by createGalleryItem, and nothing is stored.
				database.store(galleryItemCreated);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Same as the path version, with an optional category override. Exceptions are printed rather
	 * than thrown.
	 */
	public void addItem(File fileGalleryItem, String categoryOverride,
			boolean isBuildGallery) {

		try {

			GalleryItem galleryItemCreated = createGalleryItem(fileGalleryItem,
					categoryOverride, isBuildGallery);

			
			if (galleryItemCreated != null) {
				
				database.store(galleryItemCreated);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		
	}
	
	/**
	 * Add a gallery item to the DB.
	 * 
	 * @param galleryItem
	 */
	
	public void addGalleryItemToDB(GalleryItem galleryItem) {		
		
		// Files an already built item, such as one just generated from a media file, under its
		// category for the current language.
		if (galleryItem.Languages == null) {
			return;
		}

		// Unlike createGalleryItem(File), there is no override and no trimming at a semicolon
		// here.
		String categoryName = getCategoryNameWithCurrentLanguageCode(galleryItem.Languages);

		/**
		 * If the ILP does not have a category for the CURRENT language console environment,
		 * the ILP file will not be saved in the DB at all.
		 */
		
		if (categoryName.trim().equals("")) {
			
			return;
			
		}
		
		// Add the category name to the tree
		Category category = new Category(categoryName,
				GalleryUtils.galleryApp.getDatabaseLanguageCode());
		

		CategoryTree categoryTree = getCategoryTree();
		addCategories(category, categoryTree.getNodes().get(0));

		Node categoryNode = findCategory(categoryName, categoryTree.getNodes().get(0));
		
		// Replaces any item with the same short name in this category, without a commit, so it
		// fits inside a build.
		GalleryUtils.galleryDB.removeGalleryItemFromDBIfExistsInBuildGallery(
				galleryItem.FileNameWithoutPath,
				categoryNode.id);		
		
		galleryItem.ItemData = null;
		galleryItem.id = categoryNode.id;

		// Stored but not committed; commitDatabase or closeDatabase saves it.
		database.store(galleryItem);
	
	}

	/**
	 * Searches all categories and returns the first item with this short name, or null.
	 */
	public GalleryItem getGalleryItemByFileName(String fileName) {

		GalleryItem galleryItem = null;
		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("FileNameWithoutPath").constrain(fileName);

		ObjectSet result = q.execute();
		if (result != null) {

			if (result.hasNext()) {

				galleryItem = (GalleryItem) result.next();
			}

		}

		return galleryItem;

	}


	/**
	 * Finds a category node by UUID in the container rather than in the in-memory tree.
	 */
	public Node getCategory(UUID nodeId) {

		Node parentNode = null;

		Query q = database.query();
		q.constrain(Node.class);
		q.descend("id").constrain(nodeId);

		ObjectSet result = q.execute();

		if (result != null) {

			if (result.hasNext()) {

				parentNode = (Node) result.next();

			}

		}

		return parentNode;
	}

	/**
	 * Advanced Search.
	 * 
	 * @param criteria
	 *            Name, Keywords and Subject values to match.
	 * @param mediaTypes
	 *            Media type names to include.
	 */
	public ObjectSet advSearch(HashMap<String, String> criteria,
			List<String> mediaTypes) {

		// Builds one SODA query: the chosen media types are combined with OR, the chosen text
		// fields with OR, and both groups are ANDed with the current language code.
		Constraint constraint = null;
		Constraint likeConstraint = null;

		Query q = database.query();
		q.constrain(GalleryItem.class);

		// Media type names must match these exact strings. Unknown names add no constraint.
		if (mediaTypes.contains("Audio")) {

			if (constraint == null) {

				constraint = q.descend("mediaType").constrain(
						GalleryItem.MediaType.Audio);

			} else {

				constraint = constraint.or(q.descend("mediaType").constrain(
						GalleryItem.MediaType.Audio));

			}

		}

		if (mediaTypes.contains("Backgrounds")) {

			if (constraint == null) {

				// A background is a picture flagged as a background image. If "Images" is also
				// chosen, all pictures match anyway.
				constraint = q.descend("mediaType")
						.constrain(GalleryItem.MediaType.Picture).and(
								q.descend("IsBackgroundImage").constrain(true));

			} else {

				constraint = constraint
						.or(q
								.descend("mediaType")
								.constrain(GalleryItem.MediaType.Picture)
								.and(
										q
												.descend("IsBackgroundImage")
												.constrain(true)));

			}

		}

		if (mediaTypes.contains("Images")) {

			if (constraint == null) {

				constraint = q.descend("mediaType").constrain(
						GalleryItem.MediaType.Picture);

			} else {

				constraint = constraint.or(q.descend("mediaType").constrain(
						GalleryItem.MediaType.Picture));

			}

		}

		if (mediaTypes.contains("Simulations")) {

			if (constraint == null) {

				constraint = q.descend("mediaType").constrain(
						GalleryItem.MediaType.Flash);

			} else {

				constraint = constraint.or(q.descend("mediaType").constrain(
						GalleryItem.MediaType.Flash));

			}

		}

		if (mediaTypes.contains("Videos")) {

			if (constraint == null) {

				constraint = q.descend("mediaType").constrain(
						GalleryItem.MediaType.Video);

			} else {

				constraint = constraint.or(q.descend("mediaType").constrain(
						GalleryItem.MediaType.Video));

			}

		}

		if (mediaTypes.contains("Workspace Lesson")) {

			if (constraint == null) {

				constraint = q.descend("mediaType").constrain(
						GalleryItem.MediaType.WorkspaceDocument);

			} else {

				constraint = constraint
						.or(q.descend("mediaType").constrain(
								GalleryItem.MediaType.WorkspaceDocument));

			}

		}
		
		// Every search is limited to items that have an entry in the current database language.
		String languageCode = GalleryUtils.galleryApp.getDatabaseLanguageCode();

		// Empty or null values are skipped, so an empty field does not narrow the search.
		if (criteria.containsKey("Name")) {
			String displayName = criteria.get("Name");
			if (displayName != null && !displayName.equals("")) {

				if (likeConstraint == null) {
					likeConstraint = q.descend("Languages").descend("DisplayName")
							.constrain(displayName).like();
				} else {

					likeConstraint = likeConstraint.or(q.descend(
							"Languages").descend(
							"DisplayName")
							.constrain(displayName).like());

				}
			}

		}

		if (criteria.containsKey("Keywords")) {
			String keywords = criteria.get("Keywords");
			if (keywords != null && !keywords.equals("")) {

				if (likeConstraint == null) {
					likeConstraint = q.descend("Languages").descend("Keywords")
							.constrain(keywords).like();
				} else {

					likeConstraint = likeConstraint.or(q.descend(
							"Languages").descend(
							"Keywords").constrain(keywords)
							.like());

				}
			}

		}

		if (criteria.containsKey("Subject")) {

			String subject = criteria.get("Subject");
			if (subject != null && !subject.equals("")) {

				if (likeConstraint == null) {
					likeConstraint = q.descend("Languages").descend("Category")
							.descend("Name").constrain(subject).like();
				} else {

					likeConstraint = likeConstraint.or(q.descend(
							"Languages").descend("Category").descend("Name")
							.constrain(subject).like());

				}

			}

		}

		// For example, types ["Images","Videos"] with Name "map" gives code = language AND
		// (Picture OR Video) AND DisplayName like "map". With no types and no text, every item in
		// the language matches.
		if (constraint == null && likeConstraint == null) {

			q.descend("Languages").descend("Code").constrain(languageCode);

		}else if(constraint == null && likeConstraint != null){
			
			q.descend("Languages").descend("Code").constrain(languageCode).and(likeConstraint);
			
		}else if(constraint != null && likeConstraint == null){
			
			q.descend("Languages").descend("Code").constrain(languageCode).and(constraint);
			
		}else {
			q.descend("Languages").descend("Code").constrain(languageCode).and(constraint).and(likeConstraint);
		}

		return q.execute();

	}

	/**
	 * Quick search matching the text against display names or keywords, limited to the current
	 * language.
	 */
	public ObjectSet search(String textToSearch) {

		Constraint constraint = null;

		Query q = database.query();
		q.constrain(GalleryItem.class);
		
		String languageCode = GalleryUtils.galleryApp.getDatabaseLanguageCode();		
		
		// The like constraints on name and keywords are ORed, and the pair is ANDed with the
		// language code.
		q.descend("Languages").descend("Code").constrain(languageCode).and((q.descend("Languages").descend("DisplayName")
				.constrain(textToSearch).like().or(
						q.descend("Languages").descend("Keywords").constrain(textToSearch).like())));
		return q.execute();

	}

	/**
	 * Writes every item of the current language to the debug log.
	 */
	public void listAllGalleryItems() {
		Query q = database.query();
		q.constrain(GalleryItem.class);

		String languageCode = GalleryUtils.galleryApp.getDatabaseLanguageCode();		
		q.descend("Languages").descend("Code").constrain(languageCode);

		ObjectSet result = q.execute();

		if (result != null) {

			while (result.hasNext()) {
				GalleryItem data = (GalleryItem) result.next();
				logger.debug("\n\n" + data);

			}

		}

	}

	/**
	 * Shows every item filed under the given category UUID in the main view.
	 */
	public void listAllGalleryItemsByUUID(UUID id) {

		Query q = database.query();
		q.constrain(GalleryItem.class);
		q.descend("id").constrain(id);

		ObjectSet result = q.execute();

		if (result != null) {
			listResult(result);

		}

	}
	
	/**
	 * Renames the stored node found by UUID and returns false when no node has that id.
	 */
	public boolean renameCategory(UUID categoryId, String newCategoryName) {

		boolean isCategoryFound = false;

		Query q = database.query();
		q.constrain(Node.class);
		q.descend("id").constrain(categoryId);

		ObjectSet result = q.execute();

		if (result != null) {

			if (result.hasNext()) {

				Node categoryNode = (Node) result.next();
				
				categoryNode.name = newCategoryName;
				
				// Stored but not committed.
				database.store(categoryNode);

				isCategoryFound = true;
			}

		}

		return isCategoryFound;

	}
	
	/**
	 * Prints the tree depth-first, each node before its children, without the node passed in.
	 */
	public void printInOrder(Node root) {

		// The header is printed on every call, including the recursive ones.
		System.out.println("-------------------- printInOrder method ----------------------");

		if (root == null) {
			return;
		}

		for (int i = 0; i < root.getNodes().size(); i++) {
			System.out.println(root.getNodes().get(i).id + " - "
					+ root.getNodes().get(i).getName());
			printInOrder(root.getNodes().get(i));

		}

	}

	/**
	 * Replaces the view list with the query result, then asks the main panel to redraw.
	 */
	public void listResult(ObjectSet result) {

		clearGalleryItemList();

		if (result != null) {

			// db4o's ObjectSet is a java.util.List, so addAll copies every result.
			galleryItemList.addAll(result);

		}

		GalleryUtils.viewsMainPanel.updateView();

	}

	/**
	 * Clear the galleryItems list.
	 */
	public void clearGalleryItemList() {

		galleryItemList.clear();

	}

	public void clearDictionaryCategoryTrees() {

		dictionaryCategoryTrees.clear();

	}

	/**
	 * Resets the gallery: closes the container, which commits first, then deletes the database
	 * file and opens a new empty one with a fresh root.
	 */
	public void cleanDatabase() {

		closeDatabase();

		File fileToBeDeleted = new File(GalleryUtils.galleryApp
				.getUserContentPath()
				+ File.separator
				+ GalleryUtils.galleryApp.getDatabaseFileName());

		try {
			
			if (fileToBeDeleted.exists()) {
				
				// The SecurityException is unchecked and is not caught below, so a failed delete
				// leaves no container open.
				boolean result = fileToBeDeleted.delete();
				if (!result) {
					throw new SecurityException();
				}
				
			}
			
			// Create a new empty database.
			boolean result = fileToBeDeleted.createNewFile();
			// A false result means the file could not be created. The IOException skips clearing
			// the trees and creating the root.
			if (result) {
				database = Db4o.openFile(fileToBeDeleted.getAbsolutePath());
				isOpen = true;
			} else {
				throw new IOException();
			}

			// The old trees are dropped so that createRootCategory creates a new tree instead of
			// reusing one from the deleted file.
			clearDictionaryCategoryTrees();

			createRootCategory();

		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Imports each given folder, then commits once. The per-file deletes and stores during the
	 * walk stay pending until that commit.
	 */
	public void reBuildGalleryDatabase(String[] directoryFiles, List fileArray,
			String categoryOverride, boolean isBilUpdatedGallery,
			boolean isUseArrayForImport) {

		int size = 0;
		if (directoryFiles != null) {
			size = directoryFiles.length;
		}

		for (int i = 0; i < size; i++) {
			// The folder root is set before the cancel check because the walk below measures
			// relative category paths from it.
			BuildGallery.folderPathCategory = directoryFiles[i];
			
			if (GalleryUtils.isBuildingGalleryCancelled) {
				break;
			}
			
			readAllFilesToGenerateILP(directoryFiles[i], fileArray,
					categoryOverride, isUseArrayForImport,isBilUpdatedGallery);
			
			// The selected paths are reset, so the next folder records its own parent path.
			GalleryUtils.selectedItemParentFolderPath = "";
			GalleryUtils.selectedItemCategoryPath = "";

		}

		// Runs even after a cancel, so items imported before the cancel are kept.
		commitDatabase();

	}

	/**
	 * Deletes the .ilp files, matched without regard to case, directly in the user content folder;
	 * subfolders are not searched.
	 */
	public void deleteAllILPFilesAtDefautlDatabasePath() {

		File[] files = new File(GalleryUtils.galleryApp.getUserContentPath())
				.listFiles();

		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {

			File obj = files[i];
			if (obj.isFile() && obj.getName().toLowerCase().endsWith(".ilp")) {

				boolean result = obj.delete();
				if (!result) {
					// The first failed delete stops the loop with an unchecked exception, and the
					// remaining files are left in place.
					throw new SecurityException();
				}

			}

		}

	}

	/**
	 * Reads all the files inside a directory and to generate the correct ILP
	 * GalleryItem object. This method will then either insert or update an
	 * existing ILP and GalleryItem.
	 * 
	 * @param pathFolder
	 */
	private void readAllFilesToGenerateILP(String pathFolder,
			List<String> fileArray, String categoryOverride,
			boolean isUseArrayForImport, boolean isBuildGallery) {

		// A null or missing folder is skipped without error.
		if (pathFolder == null) {

			return;

		}

		File folder = new File(pathFolder);

		if (!(folder.exists())) {
			return;
		}

		File[] listOfFiles = null;

		// With array import, the files to process come from fileArray instead of the folder
		// listing. Entries that are folders are still walked recursively.
		if (isUseArrayForImport) {

			listOfFiles = new File[fileArray.size()];
			int count = 0;
			for (Object filename : fileArray) {

				listOfFiles[count] = new File((String) filename);
				count++;

			}

		} else {

			listOfFiles = folder.listFiles();

		}

		int count = 0;
		// count includes folder entries, so the memory check runs on every 50th entry, not every
		// 50th file.
		for (int i = 0; i < listOfFiles.length; i++) {

			count++;
			
			// Every 50 files, stop the build if free memory drops below 10 MB.
			if (count % 50 == 0) {
				
				if (Utilities.isAvailableFreeMemoryLimitReached(10485760L)) {
					
					GalleryUtils.isBuildingGalleryCancelled = true;
					
				}
				
			}
			
			// The flag can also be set from outside, for example when the user cancels the build.
			if (GalleryUtils.isBuildingGalleryCancelled) {
				break;
			}
			
			File file = listOfFiles[i];
						
			if (file.isFile()) {

				// When a list is given, only files whose absolute path is in it are processed.
				if (fileArray != null
						&& !fileArray.contains(file.getAbsolutePath())) {

					continue;

				}

				// The text after the last dot is the extension. A name with no dot gives the whole
				// name.
				String FileName = file.getName().substring(
						file.getName().lastIndexOf(".") + 1,
						file.getName().length());

				String categoryName = null;
				

				if (FileName.equalsIgnoreCase("ilp")) {
					
					int folderPathLength;
					String relativeCategoryName;
					
					// && binds tighter than ||, so this is true only when not building and either
					// the import is not array-based or the folder is not the import root. In every
					// other case categoryName stays null, and the ILP's own category is used.
					if (!isBuildGallery && !isUseArrayForImport
							|| !isBuildGallery
							&& !pathFolder
									.equals(BuildGallery.folderPathCategory)) {
						
						// Array import strips the whole root path. Otherwise the root's last
						// folder name is kept: root "/media/Gallery" and folder
						// "/media/Gallery/Maps" give "Gallery/Maps".
						if (isUseArrayForImport) {
							
							folderPathLength  = BuildGallery.folderPathCategory.length();
							
						} else {
							
							folderPathLength = BuildGallery.folderPathCategory
							.lastIndexOf(File.separator) + 1;
							
						}
						
						
						relativeCategoryName = pathFolder.substring(folderPathLength)
								.replaceAll("\\\\", "/");

						categoryName = relativeCategoryName;

						if (categoryOverride != null) {
							categoryName = categoryOverride + "/"
									+ categoryName;
						}
					}

					// A null category makes createGalleryItem use the category stored inside the
					// ILP.
					addItem(file, categoryName, isBuildGallery);

					// The remaining-files counter is decremented only while it is above zero, so
					// it never goes negative.
					if (GalleryUtils.buildGalleryFilesLeft.get() > 0) {
						GalleryUtils.buildGalleryFilesLeft.decrementAndGet();
					}

					String fileDescription = file.getParent().substring(
							file.getParent().lastIndexOf(File.separator) + 1);
					if (fileDescription.length() > 0) {

						GalleryUtils.progressBarLabelContentText = fileDescription;

					}
					
				} else if (GalleryUtils.isSupportedFileFormatOfGallery(FileName)) {

					// The path relative to the root is taken, skipping the separator. For example,
					// root "/media/Gallery" and file "/media/Gallery/Maps/World/a.png" give
					// "Maps/World/a.png", then "Maps/World", then "Gallery/Maps/World" when the
					// import is not array-based.
					String relativeCategoryName = file.getAbsolutePath()
							.substring(
									BuildGallery.folderPathCategory.length() + 1)
							.replaceAll("\\\\", "/");
					int separatorIndex = relativeCategoryName.lastIndexOf("/");
					// A file directly in the root has no slash in its relative path, so the parent
					// folder's name becomes the category.
					if (separatorIndex == -1) {
						categoryName = file.getParent().substring(
								file.getParent().lastIndexOf(File.separator) + 1);
					} else {
						categoryName = relativeCategoryName.substring(0,
								separatorIndex);
						String baseFolderName = BuildGallery.folderPathCategory
								.substring(BuildGallery.folderPathCategory
										.lastIndexOf(File.separator) + 1);
						if (!isUseArrayForImport && baseFolderName.length() != 0) {

							categoryName = baseFolderName + "/" + categoryName;

						}
					}

					// The override becomes the top level of the category path. An array-imported
					// file lying directly in the root takes the override alone.
					if (categoryOverride != null) {

						if (file.getParent().equals(
								BuildGallery.folderPathCategory)
								&& isUseArrayForImport) {
							categoryName = categoryOverride;
						} else {
							categoryName = categoryOverride + "/"
									+ categoryName;
						}

					}

					// This is set only once per imported folder, because reBuildGalleryDatabase
					// resets it to empty after each folder.
					if (!isBuildGallery && GalleryUtils.selectedItemParentFolderPath.length() == 0) {

						if (!isUseArrayForImport) {

							GalleryUtils.selectedItemParentFolderPath = new File(
									BuildGallery.folderPathCategory).getParent();

						} else {

							GalleryUtils.selectedItemParentFolderPath = BuildGallery.folderPathCategory;

						}

					}

					// Creates the ILP and item for the media file under the category computed
					// above.
					GalleryUtils.generateILPFromFile(file, categoryName,
							isBuildGallery);

					if (GalleryUtils.buildGalleryFilesLeft.get() > 0) {
						GalleryUtils.buildGalleryFilesLeft.decrementAndGet();
					}

					String fileDescription = file.getParent().substring(
							file.getParent().lastIndexOf(File.separator) + 1);
					if (fileDescription.length() > 0) {

						GalleryUtils.progressBarLabelContentText = fileDescription;

					}

				}

			} else {

				// Subfolders are walked with the same settings. Their files get deeper relative
				// category paths from the same root.
				readAllFilesToGenerateILP(file.getAbsolutePath(), fileArray,
						categoryOverride, isUseArrayForImport, isBuildGallery);

			}

		}

	}

	/**
	 * Shows the items filed directly under the root node in the main view.
	 */
	public void generateCategoryTree() {

		ObjectSet result = findItemsInCategory(rootCategory.id);
		if (result != null) {
			GalleryUtils.galleryDB.listResult(result);
		}

	}

	public CategoryTree getCategoryTree() {
		return categoryTree;
	}

	/**
	 * The current language's tree. createRootCategory and the load methods set it, and
	 * getCategoryTree returns it.
	 */
	CategoryTree categoryTree = null;

	public Node getRootCategory() {
		return rootCategory;
	}

	/**
	 * Commits first, so pending items and a changed tree are saved before the container is purged
	 * and closed.
	 */
	public void closeDatabase() {

		if (database != null) {
			commitDatabase();

			/**
			 * Purge the cache.
			 */

			database.ext().purge();

			database.close();
			// Clearing the static field lets openDatabase or openDB open a container again.
			database = null;

			isOpen = false;

		}

	}

	/**
	 * Stores the current language's tree only when the categories changed, then commits all
	 * pending stores and deletes.
	 */
	public void commitDatabase() {

		if (updatedCategories) {

			for (int i = 0; i < dictionaryCategoryTrees.size(); i++) {

				CategoryTree categoryTree = (CategoryTree) dictionaryCategoryTrees
						.get(GalleryUtils.galleryApp.getDatabaseLanguageCode());
				
				database.store(categoryTree);

			}

			// The flag is cleared before the commit, so a failed commit does not cause the tree to
			// be stored again on the next call.
			updatedCategories = false;

		}

		try {

			database.commit();

		} catch (Exception e) {

			// On failure, all uncommitted changes are discarded and the exception is not passed
			// on.
			database.rollback();

		}

	}

	/**
	 * Logs how many items the current language has, then each item.
	 */
	public void findAllGalleryItems() {

		Query q = database.query();
		q.constrain(GalleryItem.class);

		String languageCode = GalleryUtils.galleryApp.getDatabaseLanguageCode();
		
		q.descend("Languages").descend("Code").constrain(languageCode);
		
		ObjectSet result = q.execute();
		
		logger.debug(" Number of Gallery Items: " + result.size());		
		
		if (result != null) {
			while (result.hasNext()) {

				GalleryItem gItem = (GalleryItem) result.next();

				logger.debug(" \n\n "+gItem);

			}
		}

	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isUpdatedCategories() {
		return updatedCategories;
	}

	public void setUpdatedCategories(boolean updatedCategories) {
		this.updatedCategories = updatedCategories;
	}

	/**
	 * Logs a node and then, recursively, all its descendants depth-first.
	 */
	void printNodeInf(Node node) {

		logger.debug("==printNodeInf()=====> "+node);

		for (int i = 0; i < node.getNodes().size(); i++) {
			printNodeInf(node.getNodes().get(i));

		}

	}

	
}
