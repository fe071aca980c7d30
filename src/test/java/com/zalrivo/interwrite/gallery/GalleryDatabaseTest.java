/*
 * Exercises GalleryDatabase directly against a database file in a temp folder. open replaces
 * GalleryUtils.galleryDB with a fresh instance opened on that file, and the test reopens the file
 * twice to show that items, category ids and renames outlive closeDatabase. Before the first
 * reopening it stores three items and commits, checks search and advSearch results as sorted file
 * names, then makes changes without a commit and rolls them back. GalleryUtils.galleryApp must be
 * set before item is called, because item takes its language code from it.
 */
package com.zalrivo.interwrite.gallery;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zalrivo.interwrite.Constants;

/**
 * The rules the gallery's jobs rest on, through GalleryDatabase on its object store: items and the
 * category tree come back from the database file, searches select by field (like: any case, part of
 * the text; and/or as the query joins them), and a rollback drops what was not committed.
 */
public class GalleryDatabaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One language entry in the database language; the category path is used both as that entry's
     * category and as the only element of its category list. Both file names come from the name:
     * "Red Apple" gives "/pictures/Red Apple.png" and "Red Apple.png".
     */
    static GalleryItem item(String name, String keywords, String category, GalleryItem.MediaType type, boolean background) {
        GalleryItem item = new GalleryItem();
        ArrayList<GalleryItemLanguageCategory> categories = new ArrayList<GalleryItemLanguageCategory>();
        categories.add(new GalleryItemLanguageCategory(category));
        item.Languages = new ArrayList<GalleryItemLanguage>();
        item.Languages.add(new GalleryItemLanguage(GalleryUtils.galleryApp.getDatabaseLanguageCode(), category, name, keywords, categories));
        item.FileName = "/pictures/" + name + ".png";
        item.FileNameWithoutPath = name + ".png";
        item.mediaType = type;
        item.IsBackgroundImage = background;
        return item;
    }

    /**
     * Sorted, so the checks don't depend on the order the database returns items in.
     */
    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object o : items) names.add(((GalleryItem) o).FileNameWithoutPath);
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    static HashMap<String, String> criteria(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    static GalleryDatabase open(File file) {
        GalleryUtils.galleryDB = new GalleryDatabase();
        GalleryUtils.galleryDB.openDatabase(file.getPath());
        return GalleryUtils.galleryDB;
    }

    @Test(timeout = 120000)
    public void storedItemsComeBackAndQueriesSelectByField() throws Exception {
        // The program is started and its gallery window closed before GalleryUtils.galleryDB is
        // replaced below.
        GalleryUi.start();
        GalleryUi.closeGallery();
        GalleryUtils.prefs = Constants.interwrite.prefs;
        GalleryUtils.galleryApp = new GalleryApplication();
        File file = new File(tmp.getRoot(), "InterwriteGallery.eIG");

        GalleryDatabase db = open(file);
        db.addGalleryItemToDB(item("Red Apple", "fruit;red", "Food/Fruit", GalleryItem.MediaType.Picture, false));
        db.addGalleryItemToDB(item("Blue Sky", "sky;weather", "Nature", GalleryItem.MediaType.Picture, true));
        db.addGalleryItemToDB(item("Lesson", "apple pie", "Food", GalleryItem.MediaType.WorkspaceDocument, false));
        // Everything up to here is committed, so the rollback further down can drop only the
        // changes that follow.
        db.commitDatabase();

        // Expected to match part of a name or a keyword in any case: "APPLE" finds Red Apple by
        // its name and Lesson by its keyword "apple pie", but not Blue Sky.
        assertEquals(Arrays.asList("Lesson.png", "Red Apple.png"), names(db.search("APPLE")));
        assertEquals(Arrays.asList("Blue Sky.png"), names(db.search("weath")));
        assertEquals(Arrays.asList("Red Apple.png"), names(db.advSearch(criteria("Name", "apple"), Arrays.asList("Images"))));
        // The Name criterion still matches Red Apple, but the item is not a background, so nothing
        // is found.
        assertEquals(Arrays.asList(), names(db.advSearch(criteria("Name", "apple"), Arrays.asList("Backgrounds"))));
        // The three criteria are expected to be joined by "or": Red Apple matches by name, Blue
        // Sky by its subject Nature, and Lesson by its keyword "pie" in capitals.
        assertEquals(Arrays.asList("Blue Sky.png", "Lesson.png", "Red Apple.png"),
                names(db.advSearch(criteria("Name", "apple", "Subject", "nature", "Keywords", "PIE"), Arrays.asList("Images", "Workspace Lesson"))));
        // With no criteria, every background is returned, and Blue Sky is the only one.
        assertEquals(Arrays.asList("Blue Sky.png"), names(db.advSearch(criteria(), Arrays.asList("Backgrounds"))));

        // Stored on the static object store with no commit, and Red Apple is then removed from
        // Food/Fruit, also without a commit. The search expects both changes before the rollback
        // and only the committed state after it.
        GalleryDatabase.database.store(item("Draft", "apple", "Food", GalleryItem.MediaType.Picture, false));
        db.removeGalleryItemFromDBIfExistsInBuildGallery("Red Apple.png", db.findCategory("Food/Fruit", db.getRootCategory()).id);
        assertEquals(Arrays.asList("Draft.png", "Lesson.png"), names(db.search("apple")));
        GalleryDatabase.database.rollback();
        assertEquals(Arrays.asList("Lesson.png", "Red Apple.png"), names(db.search("apple")));

        Node fruit = db.findCategory("Food/Fruit", db.getRootCategory());
        // The rename keeps the node's id. After reopening, the node is found under its new path,
        // and getCategory returns the same Node object as findCategory.
        assertTrue(db.renameCategory(fruit.id, "Fruits"));
        db.closeDatabase();

        db = open(file);
        Node fruits = db.findCategory("Food/Fruits", db.getRootCategory());
        assertEquals(fruit.id, fruits.id);
        assertSame(fruits, db.getCategory(fruit.id));
        assertEquals(Arrays.asList("Red Apple.png"), names(db.findItemsInCategory(fruits.id)));
        assertEquals(Arrays.asList("Lesson.png", "Red Apple.png"), names(db.search("apple")));
        // No commit follows the removal; the reopen below expects Lesson to be gone, so the test
        // expects closeDatabase to keep the removal.
        db.removeGalleryItemFromDB("Lesson.png", db.findCategory("Food", db.getRootCategory()).id);
        db.closeDatabase();

        db = open(file);
        assertEquals(Arrays.asList("Blue Sky.png", "Red Apple.png"),
                names(db.advSearch(criteria(), Arrays.asList("Images", "Workspace Lesson"))));
        db.closeDatabase();
        // Cleared so that later tests don't reach a closed database through GalleryUtils.
        GalleryUtils.galleryDB = null;
    }
}
