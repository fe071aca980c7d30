package com.zalrivo.interwrite.gallery;

import static com.zalrivo.interwrite.gallery.GalleryUi.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.WorkingIndicator;

/**
 * The gallery's jobs from the started program, in the order a user meets them: the database is built
 * from a folder with two pictures, then browsed, searched, kept in favourites, viewed, dragged onto the
 * page and emptied again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryJobsTest {

    /**
     * A class rule, so the folder and the pictures in it exist for every test in the class and are
     * removed only after the last one.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The folder of two pictures that a_ builds the database from; dropOnPage also drops
     * sunflower.png from it.
     */
    static File pics;

    @BeforeClass
    public static void startProgram() throws Exception {
        // The program is started before the pictures are written.
        start();
        pics = tmp.newFolder("Pics");
        picture(pics, "sunflower.png", Color.YELLOW);
        picture(pics, "pebble.png", Color.GRAY);
    }

    /** The gallery window closes again: the tests after these drive the page under it. */
    @AfterClass
    public static void closeTheGallery() throws Exception {
        closeGallery();
    }

    static Node root() {
        return GalleryUtils.galleryDB.getRootCategory();
    }

    /**
     * Looks the category's items up in the database by id rather than in the panel; the names come
     * back sorted.
     */
    static List<String> itemsIn(Node category) {
        return names(GalleryUtils.galleryDB.findItemsInCategory(category.id));
    }

    /**
     * Accepts a list of file names or of GalleryItems and returns the names sorted, so callers can
     * compare lists without caring about order; for example [sunflower.png, pebble.png] becomes
     * [pebble.png, sunflower.png]. Any other element type raises ClassCastException.
     */
    static List<String> names(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = items.get(i) instanceof String ? (String) items.get(i) : ((GalleryItem) items.get(i)).FileNameWithoutPath;
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /**
     * Goes to the home category first when another category is shown, because the category links
     * are looked up among home's children.
     */
    static void showCategory(String name) throws Exception {
        if (GalleryUtils.contentsPanel.getCurrentCategory() != root()) {
            later(() -> GalleryUtils.navigationAndSearchpanel.getButton(0).doClick());
            // the navigation builds the category panel off the event thread, until its wait overlay goes
            await("home", () -> GalleryUtils.contentsPanel.getCurrentCategory() == root()
                    && find(GalleryUtils.galleryWinInstance, WorkingIndicator.class, WorkingIndicator::isVisible) == null);
        }
        // the press opens it, and rebuilds the panel off the event thread, so the label gets no release
        HyperLinkDir category = category(name);
        // The press is sent at (3,3) inside the link label with a click count of 1.
        onEdt(() -> category.dispatchEvent(new MouseEvent(category, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1)));
        // Waits for both the category name and a listed count equal to the database's item count,
        // so the panel has finished filling before the caller reads it.
        await(name + " is shown", () -> GalleryUtils.contentsPanel.getCurrentCategory().name.equals(name)
                && listed().size() == itemsIn(GalleryUtils.contentsPanel.getCurrentCategory()).size());
    }

    @Test(timeout = 240000)
    public void a_openTheGalleryAndBuildItFromAFolder() throws Exception {
        // Closing first lets openGallery begin from a closed window in either branch below.
        closeGallery();
        // An existing database file changes the path: the question on opening is answered No and
        // the build is started from the menu; without the file the question is answered Yes.
        if (new File(Constants.interwrite.prefs.getUserGalleryDBFolder(), "InterwriteGallery.eIG").exists()) {
            openGallery(JOptionPane.NO_OPTION);
            later(() -> menuItem("BUILD_DATABASE").doClick());
        } else {
            openGallery(JOptionPane.YES_OPTION);
        }
        buildFrom(pics);
        await("the gallery shows its home", () -> GalleryConstants.isGalleryWindowVisible && category("Pics") != null);

        Node folder = GalleryUtils.galleryDB.findCategory("Pics", root());
        assertEquals(Arrays.asList("pebble.png", "sunflower.png"), itemsIn(folder));
        // One .ilp file per picture is expected in the user content folder, two for the two
        // pictures.
        assertEquals(2, new File(GalleryUtils.galleryApp.getUserContentPath()).list((d, n) -> n.endsWith(".ilp")).length);
    }

    @Test(timeout = 240000)
    public void b_browseAndNewRenameDeleteCategory() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        assertEquals(Arrays.asList("pebble.png", "sunflower.png"), names(listed()));
        // getButton(-1) goes back to home and getButton(1) forward to Pics again, as the awaits
        // show.
        later(() -> GalleryUtils.navigationAndSearchpanel.getButton(-1).doClick());
        await("back at home", () -> GalleryUtils.contentsPanel.getCurrentCategory() == root());
        later(() -> GalleryUtils.navigationAndSearchpanel.getButton(1).doClick());
        await("forward in Pics", () -> GalleryUtils.contentsPanel.getCurrentCategory().name.equals("Pics"));

        later(() -> menuItem("NEW_CATEGORY").doClick());
        // The dialog is answered with the new name and option 0.
        answer("Shapes", 0);
        await("Shapes is added", () -> category("Shapes") != null);
        Node shapes = category("Shapes").node;
        // The database hands back the same Node instance that the panel's link holds.
        assertSame(shapes, GalleryUtils.galleryDB.getCategory(shapes.id));

        press(category("Shapes"), MouseEvent.BUTTON3);
        later(() -> find(GalleryUtils.contentsRightClickPopupMenu, JMenuItem.class, i -> res("RENAME").equals(i.getText())).doClick());
        answer("Forms", 0);
        await("renamed", () -> category("Forms") != null);
        assertEquals("Forms", GalleryUtils.galleryDB.getCategory(shapes.id).name);

        press(category("Forms"), MouseEvent.BUTTON3);
        later(() -> find(GalleryUtils.contentsRightClickPopupMenu, JMenuItem.class, i -> res("Delete").equals(i.getText())).doClick());
        // No text is typed; option 0 confirms the deletion.
        answer(null, 0);
        await("deleted", () -> category("Forms") == null && GalleryUtils.galleryDB.getCategory(shapes.id) == null);
    }

    @Test(timeout = 240000)
    public void b_categoriesWhoseNamesDifferOnlyInCaseAreListedOnceEach() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        // Two categories whose names differ only in case; the category shown before is kept so it
        // can be redisplayed afterwards.
        Node upper = new Node("Leaf"), lower = new Node("leaf"), shown = GalleryUtils.contentsPanel.getCurrentCategory();
        // A one-element array, because the lambda that counts cannot assign a local variable.
        int[] links = new int[1];
        try {
            onEdt(() -> {
                root().getNodes().add(upper);
                root().getNodes().add(lower);
                GalleryUtils.contentsPanel.displayCategories(root());
                // The private dirListPanel is read through reflection; every component in it is
                // cast to HyperLinkDir.
                for (java.awt.Component c : field(GalleryUtils.contentsPanel, "dirListPanel", javax.swing.JPanel.class).getComponents())
                    if (((HyperLinkDir) c).node == upper || ((HyperLinkDir) c).node == lower) links[0]++;
            });
        } finally {
            // The finally block removes both nodes and redisplays the earlier category even if the
            // count fails, so the tests that follow see the root unchanged.
            onEdt(() -> {
                root().getNodes().remove(upper);
                root().getNodes().remove(lower);
                GalleryUtils.contentsPanel.displayCategories(shown);
            });
        }
        // Both links must be present, one per node.
        assertEquals(2, links[0]);
    }

    @Test(timeout = 240000)
    public void c_searchAndAdvancedSearch() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        // The mixed-case text still finds sunflower.png, so the search ignores case.
        onEdt(() -> GalleryUtils.navigationAndSearchpanel.searchBox.setSelectedItem("SUNflower"));
        later(() -> GalleryUtils.navigationAndSearchpanel.updateSearchInfoAndPerformSearch());
        await("one item found", () -> listed().equals(Arrays.asList("sunflower.png")));
        // The search text is written, as typed, to gellerySearch.properties in the program's
        // folder.
        String history = new String(Files.readAllBytes(new File(Constants.interwrite.getInterWriteDir(), "gellerySearch.properties").toPath()));
        assertTrue(history, history.contains("SUNflower"));

        press(GalleryUtils.tabsPanel.getAdvanceSearchButton(), MouseEvent.BUTTON1);
        await("advanced search tab", () -> GalleryUtils.advancedSearchPanel != null && GalleryUtils.advancedSearchPanel.isShowing());
        AdvancedSearchPanel panel = GalleryUtils.advancedSearchPanel;
        onEdt(() -> {
            // The panel's private fields are read by name; the name filter "pebb" with the image
            // box ticked finds pebble.png.
            field(panel, "textFieldName", JTextField.class).setText("pebb");
            field(panel, "checkBoxImg", javax.swing.JCheckBox.class).setSelected(true);
            field(panel, "buttonSearch", javax.swing.JButton.class).doClick();
        });
        await("pebble found", () -> listed().equals(Arrays.asList("pebble.png")));
        onEdt(() -> {
            // The same name with only the audio box ticked must find nothing, since both items are
            // pictures.
            field(panel, "checkBoxImg", javax.swing.JCheckBox.class).setSelected(false);
            field(panel, "checkBoxAudio", javax.swing.JCheckBox.class).setSelected(true);
            field(panel, "buttonSearch", javax.swing.JButton.class).doClick();
        });
        Thread.sleep(500);
        await("no audio named pebb", () -> listed().isEmpty());
    }

    @Test(timeout = 240000)
    public void d_favouritesSurviveARestart() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        later(() -> GalleryUtils.navigationAndSearchpanel.getButton(0).doClick());
        await("home", () -> GalleryUtils.contentsPanel.getCurrentCategory() == root() && category("Pics") != null);
        // The favourite is added from the right-click menu of the Pics link on the home page.
        press(category("Pics"), MouseEvent.BUTTON3);
        later(() -> find(GalleryUtils.contentsRightClickPopupMenu, JMenuItem.class, i -> res("ADD_TO_FAVORITES").equals(i.getText())).doClick());
        await("one favourite", () -> GalleryUtils.favoritesPanel.getFavoritesList().getModel().getSize() == 1);

        // Closing and reopening the gallery shows the favourite is kept across the restart.
        closeGallery();
        openGallery(JOptionPane.NO_OPTION);
        JList favourites = GalleryUtils.favoritesPanel.getFavoritesList();
        await("the favourite is back", () -> favourites.getModel().getSize() == 1);
        press(GalleryUtils.tabsPanel.getFavoritesButton(), MouseEvent.BUTTON1);
        await("favourites shown", favourites::isShowing);
        // A left press on the favourites list shows that favourite's pictures.
        press(favourites, MouseEvent.BUTTON1);
        await("its pictures listed", () -> names(listed()).equals(Arrays.asList("pebble.png", "sunflower.png")));

        press(GalleryUtils.tabsPanel.getFavoritesButton(), MouseEvent.BUTTON1);
        await("favourites shown", favourites::isShowing);
        press(favourites, MouseEvent.BUTTON3);
        // The popup's Delete removes the favourite, so the following tests begin with an empty
        // list.
        onEdt(() -> find(field(GalleryUtils.favoritesPanel, "favoritesPopupMenu", javax.swing.JPopupMenu.class), JMenuItem.class, i -> res("Delete").equals(i.getText())).doClick());
        assertEquals(0, favourites.getModel().getSize());
    }

    @Test(timeout = 240000)
    public void d_favouritesViaTheMenuAddTheSelectedCategory() throws Exception {
        rightPressPicsInTheContents();
        // The popup is hidden, and the menu bar's Add to Favorites then acts on Pics, which the
        // right press left selected.
        onEdt(() -> GalleryUtils.contentsRightClickPopupMenu.setVisible(false));
        later(() -> menuItem("ADD_TO_FAVORITES").doClick());
        JList favourites = GalleryUtils.favoritesPanel.getFavoritesList();
        await("Pics is a favourite", () -> favourites.getModel().getSize() == 1);
        press(favourites, MouseEvent.BUTTON3);
        onEdt(() -> find(field(GalleryUtils.favoritesPanel, "favoritesPopupMenu", javax.swing.JPopupMenu.class), JMenuItem.class, i -> res("Delete").equals(i.getText())).doClick());
        assertEquals(0, favourites.getModel().getSize());
    }

    @Test(timeout = 240000)
    public void d_favouritesWhenAllAreDeletedDeleteDeletesNothing() throws Exception {
        rightPressPicsInTheContents();
        later(() -> find(GalleryUtils.contentsRightClickPopupMenu, JMenuItem.class, i -> res("ADD_TO_FAVORITES").equals(i.getText())).doClick());
        JList favourites = GalleryUtils.favoritesPanel.getFavoritesList();
        await("one favourite", () -> favourites.getModel().getSize() == 1);
        press(favourites, MouseEvent.BUTTON3);
        // After Delete All empties the list, the menu bar's Delete must leave it at zero rather
        // than fail.
        onEdt(() -> find(field(GalleryUtils.favoritesPanel, "favoritesPopupMenu", javax.swing.JPopupMenu.class), JMenuItem.class, i -> res("DELETE_ALL").equals(i.getText())).doClick());
        onEdt(() -> GalleryUtils.galleryMenuBar.getDelete().doClick());
        assertEquals(0, favourites.getModel().getSize());
    }

    /** Two favourites whose names differ only in case are listed once each. */
    @Test(timeout = 240000)
    public void d_favouritesWhoseNamesDifferOnlyInCaseAreListedOnceEach() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        JList list = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList;
        await("thumbnails", () -> list.getModel().getSize() == 2);
        List<Object> added = new ArrayList<Object>();
        onEdt(() -> {
            for (int i = 0; i < 2; i++) {
                // Each thumbnail item gets its link object, which is renamed "Stone" or "stone"
                // before it is added as a favourite.
                HyperLinkDir hld = GalleryUtils.viewsMainPanel.getHLDObject((GalleryItem) list.getModel().getElementAt(i));
                hld.setLinkName(i == 0 ? "Stone" : "stone");
                GalleryUtils.favoritesPanel.addToFavorites(hld, 1);
                added.add(hld);
            }
        });
        JList favourites = GalleryUtils.favoritesPanel.getFavoritesList();
        // Both favourites are listed, in the order they were added.
        assertEquals(added, Arrays.asList(favourites.getModel().getElementAt(0), favourites.getModel().getElementAt(1)));
        press(favourites, MouseEvent.BUTTON3);
        // Delete All empties the favourites again for the tests that follow.
        onEdt(() -> find(field(GalleryUtils.favoritesPanel, "favoritesPopupMenu", javax.swing.JPopupMenu.class), JMenuItem.class, i -> res("DELETE_ALL").equals(i.getText())).doClick());
    }

    /** Opens the gallery at its home category, shows the contents tab and right-presses the category Pics. */
    private void rightPressPicsInTheContents() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        later(() -> GalleryUtils.navigationAndSearchpanel.getButton(0).doClick());
        await("home", () -> GalleryUtils.contentsPanel.getCurrentCategory() == root() && category("Pics") != null);
        press(GalleryUtils.tabsPanel.getContentsButton(), MouseEvent.BUTTON1);
        await("contents shown", () -> category("Pics").isShowing());
        press(category("Pics"), MouseEvent.BUTTON3);
    }

    @Test(timeout = 240000)
    public void e_viewsSortAndProperties() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        onEdt(() -> menuItem("DETAILS").doClick());
        await("details view", () -> GalleryUtils.viewsMainPanel.detailsViewPanel != null
                && GalleryUtils.viewsMainPanel.detailsViewPanel.table.getRowCount() == 2);
        JTable table = GalleryUtils.viewsMainPanel.detailsViewPanel.table;
        // The first header press sorts so that pebble.png comes first; the second press reverses
        // the order, bringing sunflower.png to the top.
        press(table.getTableHeader(), MouseEvent.BUTTON1);
        assertEquals("pebble.png", table.getValueAt(0, 0).toString());
        press(table.getTableHeader(), MouseEvent.BUTTON1);
        assertEquals("sunflower.png", table.getValueAt(0, 0).toString());

        later(() -> menuItem("SHOW_FILE_NAMES").doClick());
        // With file names hidden, the first cell must be one digit, which the regex matches
        // against the whole string.
        await("numbers instead of names", () -> table.getRowCount() == 2 && table.getValueAt(0, 0).toString().matches("\\d"));
        later(() -> menuItem("SHOW_FILE_NAMES").doClick());
        await("names again", () -> table.getRowCount() == 2 && table.getValueAt(0, 0).toString().endsWith(".png"));

        onEdt(() -> menuItem("SMALL_ICONS").doClick());
        await("thumbnails", () -> GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getModel().getSize() == 2);
        // The properties below act on the right-clicked pebble.png.
        select("pebble.png");
        later(() -> GalleryUtils.viewsRightClickPopupMenu.getProperties().doClick());
        await("properties", () -> TestAppAccess.dialog(res("PROPERTIES")) != null);
        java.awt.Window dialog = TestAppAccess.dialog(res("PROPERTIES"));
        onEdt(() -> {
            // The dialog's first text field is set to "Grey stone", so searching for "stone" finds
            // pebble.png by its new name.
            find(dialog, JTextField.class, f -> true).setText("Grey stone");
            button(dialog, "OK").doClick();
        });
        onEdt(() -> GalleryUtils.navigationAndSearchpanel.searchBox.setSelectedItem("stone"));
        later(() -> GalleryUtils.navigationAndSearchpanel.updateSearchInfoAndPerformSearch());
        await("found by its new name", () -> listed().equals(Arrays.asList("pebble.png")));
    }

    /** While Show File Names rebuilds the views, the wait overlay holds the keyboard; afterwards it lets go. */
    @Test(timeout = 240000)
    public void e_viewsRebuildHoldsTheKeyboardWhileItWaits() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Two rounds: the first switches to numbers and the second back to names, leaving the
        // views as they were.
        for (int i = 0; i < 2; i++) { // numbers, then names again
            later(() -> menuItem("SHOW_FILE_NAMES").doClick());
            // The focus owner must first become the WorkingIndicator and then move away from it,
            // in that order.
            await("the overlay has the keyboard", () -> keys.getFocusOwner() instanceof WorkingIndicator);
            await("the overlay lets go", () -> !(keys.getFocusOwner() instanceof WorkingIndicator));
        }
    }

    @Test(timeout = 240000)
    public void e_viewsThumbnailsAfterPropertiesOkChangeOnTheEventThread() throws Exception {
        pebbleSelectedInThePicsThumbnails();
        later(() -> GalleryUtils.viewsRightClickPopupMenu.getProperties().doClick());
        await("properties", () -> TestAppAccess.dialog(res("PROPERTIES")) != null);
        java.awt.Window dialog = TestAppAccess.dialog(res("PROPERTIES"));
        JList list = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList;
        // A synchronized Vector, since the listener may be called on any thread while the test
        // thread reads the list.
        List<Boolean> onEventThread = new java.util.Vector<Boolean>();
        java.beans.PropertyChangeListener listener = e -> onEventThread.add(SwingUtilities.isEventDispatchThread());
        onEdt(() -> {
            list.addPropertyChangeListener("model", listener);
            find(dialog, JTextField.class, f -> true).setText("Round stone");
            button(dialog, "OK").doClick();
        });
        // Once the thumbnails show again, every model change has been recorded; an empty record
        // would mean no change was seen at all.
        await("the thumbnails are shown again", () -> GalleryUtils.viewsMainPanel.thumbViewPanel.isVisible());
        onEdt(() -> list.removePropertyChangeListener("model", listener));
        assertFalse(onEventThread.isEmpty());
        assertFalse("the list model was replaced off the event thread", onEventThread.contains(Boolean.FALSE));
    }

    /** Opens the gallery at Pics, in the thumbnails, and right-clicks pebble.png. */
    private void pebbleSelectedInThePicsThumbnails() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        onEdt(() -> menuItem("SMALL_ICONS").doClick());
        await("thumbnails", () -> GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getModel().getSize() == 2);
        select("pebble.png");
    }

    /** Right-clicks the item in the thumbnails: it alone is selected and the popup menu is shown. */
    static void select(String fileName) throws Exception {
        // The cell of the matching item is found on the event thread; a name that is not listed
        // leaves cell[0] null and fails below with a NullPointerException.
        JList list = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList;
        java.awt.Rectangle[] cell = new java.awt.Rectangle[1];
        onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (((GalleryItem) list.getModel().getElementAt(i)).FileNameWithoutPath.equals(fileName))
                    cell[0] = list.getCellBounds(i, i);
        });
        // The right press at the centre of the cell selects that item alone; the popup it opens is
        // hidden again straight after.
        pressAt(list, (int) cell[0].getCenterX(), (int) cell[0].getCenterY(), MouseEvent.BUTTON3);
        onEdt(() -> GalleryUtils.viewsRightClickPopupMenu.setVisible(false));
    }

    /** A drop of the gallery's dragged file onto the page, as the drag-and-drop system delivers it. */
    static void dropOnPage() throws Exception {
        onEdt(() -> {
            // The drop goes to the annotation page's drop target at (100,100) as a copy.
            DropTarget target = Constants.interwrite.annotation.drawingSlate.getDropTarget();
            // The file list always names sunflower.png, yet j_ expects the lesson to open after
            // this drop, so what is placed follows the gallery's selection.
            Transferable t = files(Arrays.asList(new File(pics, "sunflower.png")));
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(100, 100),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                // The subclass returns the prepared Transferable instead of asking a real drag
                // source for one.
                public Transferable getTransferable() {
                    return t;
                }
            });
        });
    }

    /** The files as a drag-and-drop system offers them. */
    static Transferable files(List<File> files) {
        // Offers only the Java file-list flavour, and getTransferData returns the list whatever
        // flavour is asked for.
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
    }

    static IWImage page() {
        return Constants.interwrite.annotation.drawingSlate.currentImage;
    }

    @Test(timeout = 240000)
    public void f_dragOntoThePageAsPictureAndAsBackground() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        onEdt(() -> menuItem("SMALL_ICONS").doClick());
        select("sunflower.png");
        // The picture count before the drop; the new picture is the one at this index afterwards.
        int pictures = page()._pBitmap.size();
        dropOnPage();
        assertEquals(pictures + 1, page()._pBitmap.size());
        assertEquals(40, page()._pBitmap.get(pictures).orgBR.width);

        int pages = Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages;
        GalleryItem item = (GalleryItem) GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getSelectedValue();
        // The selected item is marked as a background, so the second drop adds a page whose
        // background is the picture.
        item.IsBackgroundImage = true;
        try {
            dropOnPage();
        } finally {
            // The flag is reset even if the drop fails, so later drops of the item are treated as
            // pictures again.
            item.IsBackgroundImage = false;
        }
        assertEquals(pages + 1, Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages);
        assertEquals(40, page().getBkgdImage().getWidth(null));
    }

    @Test(timeout = 240000)
    public void g_selectAllAndDelete() throws Exception {
        pebbleSelectedInThePicsThumbnails();
        // Select All selects every item in Pics, and the confirmed Delete below removes them all.
        onEdt(() -> GalleryUtils.viewsRightClickPopupMenu.getSelectAll().doClick());
        later(() -> GalleryUtils.viewsRightClickPopupMenu.getDelete().doClick());
        answer(null, 0);
        await("the category is empty", () -> listed().isEmpty() && itemsIn(GalleryUtils.galleryDB.findCategory("Pics", root())).isEmpty());
        // Reopening the gallery reads the emptied category back from the database.
        closeGallery();
        openGallery(JOptionPane.NO_OPTION);
        assertTrue(itemsIn(GalleryUtils.galleryDB.findCategory("Pics", root())).isEmpty());
    }

    @Test(timeout = 240000)
    public void h_menuBarAndDragItemMainsRun() throws Exception {
        // With the gallery closed, the two mains run directly; afterwards the window is visible
        // and the page has a drop target.
        closeGallery();
        GalleryMenuBar.main(new String[0]);
        DragItemGallery.main(new String[0]);
        assertTrue(GalleryConstants.isGalleryWindowVisible);
        assertNotNull(Constants.interwrite.annotation.drawingSlate.getDropTarget());
    }

    /** Picks the file in the open file chooser. */
    static void choose(File file) throws Exception {
        // Waits for any showing JFileChooser, then selects the file and approves on the event
        // thread.
        await("a file chooser", () -> showing(javax.swing.JFileChooser.class, c -> true) != null);
        javax.swing.JFileChooser chooser = showing(javax.swing.JFileChooser.class, c -> true);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test(timeout = 240000)
    public void i_addAFileAFolderAndDroppedFiles() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        // Each picture is written to a new folder of its own, outside Pics.
        File petal = picture(tmp.newFolder(), "petal.png", Color.PINK);
        later(() -> menuItem("ADD_FILES_TO_GALLERY").doClick());
        choose(petal);
        await("the file is added", () -> listed().contains("petal.png"));

        File more = tmp.newFolder("More");
        picture(more, "leaf.png", Color.GREEN);
        later(() -> menuItem("ADD_FOLDER_OF_FILES_TO_GALLERY").doClick());
        choose(more);
        // A folder is scanned in the background, so the test waits for the build before it looks
        // the item up.
        awaitBuilt();
        await("the folder is added", () -> GalleryUtils.galleryDB.getGalleryItemByFileName("leaf.png") != null);

        File stem = picture(tmp.newFolder(), "stem.png", Color.BLACK);
        // The transfer handler takes the same file-list Transferable a drop would carry, and the
        // file lands in the category currently shown, as the check on its id confirms.
        onEdt(() -> new GalleryFileTransferHandler().importData(GalleryUtils.viewsMainPanel, files(Arrays.asList(stem))));
        awaitBuilt();
        await("the dropped file is added", () -> GalleryUtils.galleryDB.getGalleryItemByFileName("stem.png") != null);
        assertNotNull(GalleryUtils.galleryDB.getGalleryItem(GalleryUtils.contentsPanel.getCurrentCategory().id, "stem.png"));
    }

    @Test(timeout = 240000)
    public void i_aFolderCancelledWhileItIsScannedAddsNothing() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        File mixed = tmp.newFolder("Mixed");
        picture(mixed, "moss.png", Color.GREEN);
        // broken.png holds plain text, which is not a picture, so the scan of the folder shows a
        // warning on it.
        Files.write(new File(mixed, "broken.png").toPath(), "not a picture".getBytes());
        later(() -> menuItem("ADD_FOLDER_OF_FILES_TO_GALLERY").doClick());
        choose(mixed);
        // the scan stops at the broken picture's warning; Cancel is pressed while it waits
        await("the warning on the broken picture", () -> showing(JOptionPane.class, p -> true) != null);
        java.awt.Window progress = TestAppAccess.dialog(res("IMPORTING_ITEMS"));
        // The Cancel button of the importing progress dialog is pressed while the warning is still
        // open; afterwards moss.png must be absent from the database.
        onEdt(() -> button(progress, "Cancel").doClick());
        awaitBuilt();
        assertNull(GalleryUtils.galleryDB.getGalleryItemByFileName("moss.png"));
    }

    @Test(timeout = 240000)
    public void j_aLessonItemOpensAsTheDocument() throws Exception {
        openGallery(JOptionPane.NO_OPTION);
        showCategory("Pics");
        File lesson = new File(tmp.newFolder(), "lesson.gwb");
        int pages = Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages;
        // The current document is written to lesson.gwb, so the lesson has the same number of
        // pages as the page being shown.
        onEdt(() -> assertTrue(Constants.interwrite.annotation.drawingSlate.gwb3File.WriteToFile(lesson, false)));
        later(() -> menuItem("ADD_FILES_TO_GALLERY").doClick());
        choose(lesson);
        await("the lesson is added", () -> listed().contains("lesson.gwb"));
        onEdt(() -> menuItem("SMALL_ICONS").doClick());
        await("thumbnails", () -> GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getModel().getSize() == listed().size());
        select("lesson.gwb");
        // The document is marked clean before the drop, and no dialog is answered afterwards.
        onEdt(() -> Constants.interwrite.annotation.drawingSlate.gwb3File.setFileDirty(false));
        dropOnPage();
        // The opened lesson takes the untitled name with .GWB appended and has the page count
        // saved above.
        await("the lesson is open", () -> Constants.interwrite.annotation.drawingSlate.gwb3File.GWBFileName.equals(
                res("UNTITLED_FILE_NAME") + ".GWB") && Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages == pages);
    }

    /**
     * Reads a private field by name; getDeclaredField looks only at the object's own class and not
     * at its superclasses, and a value of another type fails the cast.
     */
    static <T> T field(Object o, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(o));
    }
}
