/*
 * Runs the program's core jobs through the paths a user takes. command sends an ActionEvent to
 * InterWrite.actionPerformed, press clicks a toolbar or menu button, and click, drag and key
 * dispatch made-up events to the drawing slate, each through invokeAndWait so the event thread has
 * finished before the checks. The program is started once and shared with other test classes.
 * @Before gives each test a blank page and the pen, @After drops any selection, and @AfterClass
 * puts back the pen width, the tools and the first page. Dialogs are found by their localised
 * titles through TestApp and answered on the event thread, and tests put back any preferences,
 * files or static fields they change.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalrivo.interwrite.gallery.GalleryConstants;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.gallery.GalleryWindow;
import com.zalrivo.interwrite.localization.SupportedLocales;

/**
 * The core jobs of the program, each run from the started program through its own command
 * dispatcher (InterWrite.actionPerformed), its mouse handling on the page and its classes.
 */
public class InterWriteCoreTest {

    /**
     * The one started program, shared by every test and helper here; the rest goes through
     * Constants' static fields.
     */
    private static InterWrite iw;

    @BeforeClass
    public static void startProgram() throws Exception {
        // TestApp.start hands back the running InterWrite.
        iw = TestApp.start();
        // the first click on the page only activates it (Annotation swallows it)
        click(new Point(5, 5));
    }

    /** Other test classes share the program: back to the first page, the default pen, the pen tool. */
    @AfterClass
    public static void leaveTheProgramAsStarted() throws Exception {
        // The pen width goes back to 2; resetAllTools then reloads the tools from the preferences,
        // as the pen width test relies on.
        iw.prefs.setPen1Width(2);
        SwingUtilities.invokeAndWait(() -> {
            iw.resetAllTools();
            // gotoImage counts pages from 1, so this shows the first page, and the pages test uses
            // NumImages to reach the last one.
            iw.gotoImage(1);
        });
        command("Pen1");
    }

    @After
    public void noSelectionLeft() throws Exception {
        // Cancel and then clear on the event thread, so no test starts with a selection another
        // test left. The select-all test also calls this between its two buttons.
        SwingUtilities.invokeAndWait(() -> {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
        });
    }

    @Before
    public void penOnAFreshPage() throws Exception {
        // Each test draws on a new blank page, so indexes such as _pLines.get(0) and the entity
        // counts start from the page's own entities.
        command("BlankPage");
        command("Pen1");
    }

    // ---- start ----

    @Test
    public void startShowsTheAnnotationWindowWithItsToolbarAndABlankPage() throws Exception {
        assertTrue(iw.annotation.isShowing());
        assertTrue(DocumentView.documentToolbar.isShowing());
        // The annotation window is the parent component dialogs are shown over.
        assertSame(iw.annotation, InterWrite.parentComponent);
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
        IWImage first = doc._IMG.get(0);
        assertEquals(1002, first.getPageType());
        BufferedImage bg = (BufferedImage) first.getBkgdImage();
        // The blank colour is compared with its alpha byte forced to 0xFF, because getRGB on the
        // page image gives opaque ARGB values.
        assertEquals(iw.prefs.getBlankPageColor() | 0xFF000000, bg.getRGB(10, 10));
        // the licence check ran: Cancel in its dialog leaves the program in the trial
        assertEquals(0, LicenseProcessor.getInstance().validateToolsOnKey());
    }

    // ---- drawing ----

    @Test
    public void eachDrawingToolPutsAnEntityOnThePage() throws Exception {
        // tools and codes are parallel arrays: codes[i] is the value of Constants.currentTool that
        // the command tools[i] must set.
        String[] tools = { "Pen1", "Multi-ColorPen", "Line", "Highlighter", "Rectangle", "Star", "Circle" };
        int[] codes = { 2, 18, 98, Preferences.HiliterTool, 109, 113, 111 };
        for (int i = 0; i < tools.length; i++) {
            command(tools[i]);
            assertEquals(tools[i], codes[i], Constants.currentTool);
            int before = entities();
            // Each drag is 120 across and 30 down and sits 40 below the one before; the third goes
            // from (100,180) to (220,210).
            drag(new Point(100, 100 + 40 * i), new Point(220, 130 + 40 * i));
            // entities() counts the current layer's display list, so each tool must add exactly
            // one item.
            assertEquals(tools[i] + " adds one entity", before + 1, entities());
        }
    }

    @Test
    public void aSquareDraggedStraightLeftIsASquareLeftOfTheStart() throws Exception {
        command("Square");
        // The drag is 150 long to the left and has no height. The expected bounds
        // (150,200,150,150) show that the square takes the 150 side and starts at x 150, left of
        // where the drag began.
        drag(new Point(300, 200), new Point(150, 200));
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        assertEquals(new java.awt.Rectangle(150, 200, 150, 150), page._pShape.get(page._pShape.size() - 1).orgBR);
    }

    @Test
    public void theEraserDraggedAcrossAStrokeErasesIt() throws Exception {
        // A flat stroke along y 200, from x 100 to x 400.
        drag(new Point(100, 200), new Point(400, 200));
        IWPolyline stroke = Constants.DRAWINGSLATE.currentImage._pLines.get(0);
        command("Eraser");
        assertEquals(12, Constants.currentTool);
        // The eraser runs down x 250 from y 120 to y 280, crossing the stroke at (250,200).
        drag(new Point(250, 120), new Point(250, 280));
        // The erased stroke stays in _pLines and only carries the isErased mark.
        assertTrue(stroke.isErased);
    }

    @Test
    public void aColourChosenInTheColourChooserBecomesThePenColour() throws Exception {
        Color chosen = new Color(12, 34, 56);
        try {
            // The command is queued with invokeLater, so this thread stays free to find and answer
            // the chooser while the event thread shows it.
            SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ChooseColor")));
            chooseInTheColourChooser(chosen);
            // Polls for up to 10 seconds until the pen holds the chosen colour.
            assertTrue(TestApp.waitFor(() -> Annotation.penTool1.GetCurrentColor() == chosen.getRGB(), 10000));
            SwingUtilities.invokeAndWait(() -> { }); // the event thread ends the change (the preference comes after the tool)
            assertEquals(chosen.getRGB(), iw.prefs.getPen1Color());
        } finally {
            // The pen goes back to black for the tests after this one.
            SwingUtilities.invokeAndWait(() -> Annotation.penTool1.SetCurrentColor(Color.BLACK.getRGB()));
        }
    }

    /** Picks the colour in the colour chooser that is opening, and presses its OK. */
    private void chooseInTheColourChooser(Color chosen) throws Exception {
        // The dialog is found by its localised title, the COLORS resource.
        String title = iw.getRes().getString("COLORS");
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
        Dialog dialog = TestApp.showingDialog(title);
        // The colour is set and OK pressed in one step on the event thread; the OK label is the
        // look and feel's own text.
        SwingUtilities.invokeAndWait(() -> {
            ((JColorChooser) TestApp.find(dialog, JColorChooser.class)).setColor(chosen);
            TestApp.button(dialog, UIManager.getString("ColorChooser.okText")).doClick();
        });
    }

    @Test
    public void aNewFirstMultiColourPenColourKeepsTheSecond() throws Exception {
        // A copy of both colours, used to put back the tool and the colours GeneralItems holds.
        int[] before = Annotation.multiColorPenTool.getMultiColorPenColors().clone();
        Color chosen = new Color(12, 34, 56);
        try {
            command("Multi-ColorPen");
            // The button for the first colour opens the chooser; it is queued so the chooser can
            // be answered from here.
            SwingUtilities.invokeLater(() -> Annotation.gItems.FirstMCCB1.doClick());
            chooseInTheColourChooser(chosen);
            assertTrue(TestApp.waitFor(() -> Annotation.multiColorPenTool.getMultiColorPenColors()[0] == chosen.getRGB(), 10000));
            // new Color(...).getRGB() gives the old second colour with its alpha set to 0xFF, as
            // the tool's values carry it.
            assertEquals(new Color(before[1]).getRGB(), Annotation.multiColorPenTool.getMultiColorPenColors()[1]);
        } finally {
            // The tool and both GeneralItems colours are restored together.
            SwingUtilities.invokeAndWait(() -> {
                Annotation.multiColorPenTool.setMultiColorPenColors(before);
                GeneralItems.MCPenColor1 = new Color(before[0]);
                GeneralItems.MCPenColor2 = new Color(before[1]);
            });
        }
    }

    @Test
    public void penWidthSetInThePreferencesIsTheWidthOfTheNextStroke() throws Exception {
        // Setting the preference alone does not change the live pen; resetAllTools and choosing
        // Pen1 again take up width 9.
        iw.prefs.setPen1Width(9);
        SwingUtilities.invokeAndWait(() -> iw.resetAllTools());
        command("Pen1");
        drag(new Point(100, 300), new Point(300, 320));
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        // The last stroke on the page is the one just drawn.
        assertEquals(9, page._pLines.get(page._pLines.size() - 1).plWidth);
    }

    @Test
    public void lineRectangleAndEllipseColoursComeBackApartAfterARestart() throws Exception {
        // The three shape colours are kept so they can be put back.
        int line = iw.prefs.getLineColor(), rect = iw.prefs.getRectColor(), ellipse = iw.prefs.getEllipseColor();
        try {
            // Three different values, so colours that mix between the shapes would show up.
            iw.prefs.setRectColor(0x00FF00);
            iw.prefs.setEllipseColor(0xFF0000);
            iw.prefs.setLineColor(0x0000FF);
            // a restart reads the preferences file again
            SwingUtilities.invokeAndWait(() -> new Preferences(iw.getCurrentVersion(), InterWrite.getUserInterWriteDir()));
            assertEquals(0x00FF00, iw.prefs.getRectColor());
            assertEquals(0xFF0000, iw.prefs.getEllipseColor());
            assertEquals(0x0000FF, iw.prefs.getLineColor());
        } finally {
            iw.prefs.setRectColor(rect);
            iw.prefs.setEllipseColor(ellipse);
            iw.prefs.setLineColor(line);
        }
    }

    // ---- editing ----

    @Test
    public void undoRemovesAStrokeAndRedoBringsItBack() throws Exception {
        // Undo marks the stroke erased rather than removing it, and Redo clears the mark, so the
        // same object can be checked each time.
        drag(new Point(100, 100), new Point(200, 150));
        IWPolyline stroke = Constants.DRAWINGSLATE.currentImage._pLines.get(0);
        assertFalse(stroke.isErased);
        command("Undo");
        assertTrue(stroke.isErased);
        command("Redo");
        assertFalse(stroke.isErased);
    }

    @Test
    public void selectAllCopyPasteDoublesTheEntitiesAndClearAllRemovesThem() throws Exception {
        drag(new Point(100, 100), new Point(200, 150));
        drag(new Point(100, 200), new Point(200, 250));
        command("SelectAll");
        // Two strokes give two selected display-list items.
        assertEquals(2, IWSelect.selectedDLArray.size());
        command("Copy");
        command("Paste");
        // Paste adds copies: the 2 strokes plus 2 copies make 4 strokes that are not erased.
        assertEquals(4, visibleEntities());
        command("ClearAll");
        // ClearAll erases all four; they stay in the list with the mark set.
        assertEquals(0, visibleEntities());
    }

    @Test
    public void moveToBackgroundPaintsTheSelectionIntoThePage() throws Exception {
        // A line along y 100 from x 100 to x 300, so (200,100) lies under it.
        drag(new Point(100, 100), new Point(300, 100));
        IWPolyline stroke = Constants.DRAWINGSLATE.currentImage._pLines.get(0);
        command("SelectAll");
        command("Background");
        // The stroke leaves the page's entities and is flagged as moved to the background.
        assertTrue(stroke.isErased && stroke.isMovedToBkg);
        BufferedImage bg = (BufferedImage) Constants.DRAWINGSLATE.currentImage.getBkgdImage();
        // The background image now holds the stroke's black at a point under the line.
        assertEquals(Color.BLACK.getRGB(), bg.getRGB(200, 100));
    }

    @Test
    public void cutTakesTheSelectionToTheSystemClipboardAsAPictureAndPasteBringsItBack() throws Exception {
        drag(new Point(100, 100), new Point(300, 150));
        command("SelectAll");
        // Cut removes the stroke from the visible ones and puts a picture on the system clipboard.
        command("Cut");
        assertEquals(0, visibleEntities());
        Transferable onClipboard = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        Image picture = (Image) onClipboard.getTransferData(DataFlavor.imageFlavor);
        // The picture is at least as large as the 200 by 50 area the stroke spans.
        assertTrue(picture.getWidth(null) >= 200 && picture.getHeight(null) >= 50);
        command("Paste");
        // Paste brings the cut stroke back as one stroke.
        assertEquals(1, visibleEntities());
    }

    @Test
    public void pasteOfAPictureFromAnotherProgramAddsItOnce() throws Exception {
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // A clipboard entry offering only the image flavour, the way another program would put a
        // picture there.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.imageFlavor }; }
            public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.imageFlavor.equals(f); }
            public Object getTransferData(DataFlavor f) { return picture; }
        }, null);
        command("Paste");
        // Exactly one bitmap, so the paste did not add the picture twice.
        assertEquals(1, Constants.DRAWINGSLATE.currentImage._pBitmap.size());
    }

    @Test
    public void groupMakesOneEntityOfTheSelectionAndUngroupSplitsIt() throws Exception {
        drag(new Point(100, 100), new Point(200, 150));
        drag(new Point(100, 200), new Point(200, 250));
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        command("SelectAll");
        // Grouping erases the two strokes as separate entities and adds one group that holds them.
        command("GroupEntities");
        assertEquals(0, visibleEntities());
        assertEquals(1, page._pGroup.size());
        command("SelectAll");
        // Ungrouping erases the group and shows the two strokes again.
        command("UnGroupEntities");
        assertTrue(page._pGroup.get(0).isErased);
        assertEquals(2, visibleEntities());
    }

    @Test
    public void theSelectToolSelectsTheStrokeClickedOn() throws Exception {
        drag(new Point(100, 100), new Point(300, 100));
        drag(new Point(100, 200), new Point(300, 200));
        command("Select");
        assertEquals(14, Constants.currentTool);
        // (200,200) lies on the second stroke only.
        click(new Point(200, 200));
        assertEquals(1, IWSelect.selectedDLArray.size());
        // ptr 1 is the lower stroke's place among the page's strokes, so the click selected the
        // lower one.
        assertEquals(1, ((DisplayList) IWSelect.selectedDLArray.get(0)).ptr);
    }

    @Test
    public void orderCommandsMoveTheSelectedEntityInThePageOrder() throws Exception {
        // Three strokes, at y 100, 200 and 300.
        for (int y = 100; y <= 300; y += 100) {
            drag(new Point(100, y), new Point(300, y));
        }
        command("Select");
        // Clicking on the first stroke selects it, and the order commands then act on it.
        click(new Point(200, 100)); // the first stroke
        String[] commands = { "ToFront", "ToBack", "Forward", "Backward" };
        // places holds the index of the first stroke in the layer's display list after each
        // command: 2, the last of three, after ToFront, 0 after ToBack, 1 after Forward and 0
        // after Backward.
        int[] places = { 2, 0, 1, 0 };
        for (int i = 0; i < commands.length; i++) {
            command(commands[i]);
            IWImage page = Constants.DRAWINGSLATE.currentImage;
            // FindInDLArray finds the display item with 301 and ptr 0, the first stroke drawn.
            assertEquals(commands[i], places[i], DisplayList.FindInDLArray(((IWLayer) page.layerList.get(page.currentLayer)).dlArray, 301, 0));
        }
    }

    @Test
    public void undoOfSendToBackKeepsEveryEntityInThePageOrder() throws Exception {
        for (int y = 100; y <= 300; y += 100) {
            drag(new Point(100, y), new Point(300, y));
        }
        command("SelectAll");
        // All three strokes go to the back together, and Undo then restores the order.
        command("ToBack");
        command("Undo");
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        java.util.ArrayList<DisplayList> order = ((IWLayer) page.layerList.get(page.currentLayer)).dlArray;
        // Three items, one for each stroke ptr from 0 to 2, so undo lost none and doubled none.
        assertEquals(3, order.size());
        for (int ptr = 0; ptr < 3; ptr++) {
            assertTrue("stroke " + ptr, DisplayList.FindInDLArray(order, 301, ptr) >= 0);
        }
    }

    @Test
    public void rotateTurnsTheSelectionBy180And90Degrees() throws Exception {
        drag(new Point(100, 200), new Point(300, 200));
        IWPolyline stroke = Constants.DRAWINGSLATE.currentImage._pLines.get(0);
        command("SelectAll");
        // The first vector's start point before the turn.
        Point first = ((PLVector) stroke.plVArray.get(0)).GetsPT();
        command("Rotate180");
        // After a half turn the first point lies at the other end, more than 150 to the right on
        // this 200-long line.
        assertTrue("the start goes to the other end", ((PLVector) stroke.plVArray.get(0)).GetsPT().x > first.x + 150);
        command("SelectAll"); // a rotation ends the selection
        // A quarter turn makes the line, 200 wide and flat, over 150 high and under 50 wide.
        command("RotateCW90");
        assertTrue(stroke.plRect.height > 150 && stroke.plRect.width < 50);
    }

    @Test
    public void theTextToolPutsTheTypedTextOnThePage() throws Exception {
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        command("Text");
        assertEquals(16, Constants.currentTool);
        // A click with the text tool opens the rich text box at that point.
        click(new Point(150, 150));
        RTFTextbox box = Annotation.rtfTextboxJIF;
        try {
            assertTrue(box.isVisible());
            // replaceSelection puts Hello into the box as if it were typed.
            SwingUtilities.invokeAndWait(() -> box.rtfTextPane.replaceSelection("Hello"));
            click(new Point(400, 400)); // the next click ends the text
            assertEquals(1, page._pText.size());
            assertTrue(page._pText.get(0).getText().contains("Hello"));
        } finally {
            // The box is hidden even when a check fails, so it cannot cover the page in later
            // tests.
            SwingUtilities.invokeAndWait(() -> box.hideTextBox());
        }
    }

    @Test
    public void theSpotlightFollowsTheDrag() throws Exception {
        command("SpotLight");
        assertEquals(103, Constants.currentTool);
        drag(new Point(200, 200), new Point(400, 300));
        // cursorRect is the spotlight's area, and it follows the drag to its end at (400,300).
        assertTrue(iw.cursorRect.contains(400, 300));
        command("Pen1");
        assertNull("leaving the tool takes the spotlight away", iw.cursorRect);
    }

    // ---- pages ----

    @Test
    public void pageCommandsAddShowAndSortPages() throws Exception {
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
        // from the last page (earlier tests may leave another page current)
        SwingUtilities.invokeAndWait(() -> iw.gotoImage(doc.NumImages));
        // start pages; GridPage adds one page and DuplicatePage another, which gives start + 2.
        int start = doc.NumImages;
        command("GridPage");
        assertEquals(1003, Constants.DRAWINGSLATE.currentImage.getPageType());
        command("DuplicatePage");
        assertEquals(start + 2, doc.NumImages);
        // The copy keeps the grid page's type.
        assertEquals(1003, Constants.DRAWINGSLATE.currentImage.getPageType());
        command("PreviousPage");
        // After Previous, CurrentImage and the index into _IMG both equal start.
        assertEquals(start, doc.CurrentImage);
        assertSame(doc._IMG.get(start), Constants.DRAWINGSLATE.currentImage);
        assertTrue(iw.miNextPage.isEnabled());
        command("NextPage");
        // On the last page the Next Page item is disabled.
        assertFalse("no page after the last", iw.miNextPage.isEnabled());
        // The sorter command toggles: the first call shows the sorter and the second hides it.
        command("PageSorter");
        assertTrue(iw.isSlideSorterShowing());
        command("PageSorter");
        assertFalse(iw.isSlideSorterShowing());
    }

    @Test
    public void pageKeysTurnThePages() throws Exception {
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
        int page = doc.CurrentImage;
        // Page Up goes back one page and Page Down returns, both sent as keys to the slate.
        key(KeyEvent.VK_PAGE_UP);
        assertEquals(page - 1, doc.CurrentImage);
        key(KeyEvent.VK_PAGE_DOWN);
        assertEquals(page, doc.CurrentImage);
    }

    @Test
    public void theLayerManagerAddsALayerToThePage() throws Exception {
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        int layers = page.layerList.size();
        SwingUtilities.invokeAndWait(() -> {
            // A minimised layer manager is restored first.
            if (GeneralItems.isLMMinimized) {
                // what the layer manager's restore button does
                Annotation.gItems.minimizeRestoreLayerManager("minimize_16x16.png", "MINIMIZE_LAYER_CONTROLS", false);
            }
            Annotation.gItems.addLayerButton.doClick();
        });
        // One more layer, and the new one is current at index layers, the old count, since layers
        // count from 0.
        assertEquals(layers + 1, page.layerList.size());
        assertEquals(layers, page.currentLayer);
    }

    @Test
    public void deletePageAsksAndRemovesTheCurrentPage() throws Exception {
        GWB3 doc = iw.currentWindow.drawingSlate.gwb3File;
        command("GridPage");
        IWImage grid = Constants.DRAWINGSLATE.currentImage;
        int pages = doc.NumImages;
        // Queued, because the command waits on its question while this thread answers it.
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DeletePage")));
        // answer waits for the pane titled by the Delete_Page resource and chooses Yes.
        answer(iw.getRes().getString("Delete_Page"), JOptionPane.YES_OPTION);
        assertEquals(pages - 1, doc.NumImages);
        assertFalse(doc._IMG.contains(grid));
        // Another page is now current.
        assertNotSame(grid, Constants.DRAWINGSLATE.currentImage);
    }

    @Test
    public void gridPageHasLinesAtThePreferredSpacing() throws Exception {
        // The image is built directly, without a page.
        BufferedImage img = (BufferedImage) iw.createGridPageImage(Color.WHITE.getRGB(), 20, 30, Color.RED.getRGB(), 1, 0,
                Color.BLUE.getRGB(), 1, 0, 100, 100);
        // On the 100 by 100 image, (5,20) lies on a red horizontal line, (30,5) on a blue vertical
        // line, and (5,5) on neither, so it keeps the white ground.
        assertEquals(Color.RED.getRGB(), img.getRGB(5, 20));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(30, 5));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(5, 5));
    }

    // ---- preferences, language ----

    @Test
    public void aSettingChangedInThePreferencesDialogIsSavedForTheNextStart() throws Exception {
        // The item text comes from the resources, so the test works in any language.
        String fifteenMinutes = iw.getRes().getString("AUTOSAVE_INTERVAL_15");
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Preferences")));
        String title = iw.getRes().getString("General");
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
        Dialog prefs = TestApp.showingDialog(title);
        SwingUtilities.invokeAndWait(() -> {
            // The combo box is found by the item it offers, not by its place in the dialog.
            JComboBox<?> autoSave = comboWith(prefs, fifteenMinutes);
            autoSave.setSelectedItem(fifteenMinutes);
            // Closing the window is the step after which the setting is found in the file.
            prefs.dispatchEvent(new WindowEvent(prefs, WindowEvent.WINDOW_CLOSING));
        });
        assertTrue(TestApp.waitFor(() -> !prefs.isShowing(), 10000));
        // the next start reads Workspace.properties from the user folder
        PreferencesFile next = new PreferencesFile("Workspace.properties", InterWrite.getUserInterWriteDir());
        // -1 is the fallback for a missing key, so the check cannot pass just by default.
        assertEquals(15, next.getInt("AutoSaveInterval", -1));
        // the customize-toolbar card lists the factory schemes the start put in the user folder
        assertNotNull(comboWith(prefs, iw.getRes().getString("ADVANCED_SCHEME_OPTION")));
    }

    @Test
    public void anArrowOfTheGridLineWidthStoresTheWidthItShows() throws Exception {
        int width = iw.prefs.getGridPageHLinesWidth();
        // Starting from 1, a single click up must show 2 in the control and store 2 in the
        // preferences at once.
        iw.prefs.setGridPageHLinesWidth(1);
        try {
            SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Preferences")));
            String title = iw.getRes().getString("General");
            assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
            Dialog prefs = TestApp.showingDialog(title);
            int[] stored = new int[2];
            SwingUtilities.invokeAndWait(() -> {
                IntSpinControl horizontal = (IntSpinControl) TestApp.find(prefs, IntSpinControl.class);
                ((AbstractButton) horizontal.getComponent(0)).doClick(); // the up arrow
                // Both values are read inside the same event-thread step that clicked the arrow.
                stored[0] = horizontal.getValue();
                stored[1] = iw.prefs.getGridPageHLinesWidth();
                prefs.dispatchEvent(new WindowEvent(prefs, WindowEvent.WINDOW_CLOSING));
            });
            assertTrue(TestApp.waitFor(() -> !prefs.isShowing(), 10000));
            assertEquals(2, stored[0]);
            assertEquals(2, stored[1]);
        } finally {
            // The width is put back even if a check fails.
            iw.prefs.setGridPageHLinesWidth(width);
        }
    }

    /**
     * Searches c's component tree depth first for the first JComboBox that lists item, using
     * equals; returns null if there is none.
     */
    static JComboBox<?> comboWith(Container c, Object item) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox) {
                JComboBox<?> box = (JComboBox<?>) child;
                for (int i = 0; i < box.getItemCount(); i++) {
                    if (item.equals(box.getItemAt(i))) {
                        return box;
                    }
                }
            }
            // A JComboBox is itself a Container, so a box without the item is also searched
            // inside.
            if (child instanceof Container) {
                JComboBox<?> found = comboWith((Container) child, item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anUnreadableSchemeLayoutFileLeavesTheOtherSchemesListedAndSaved() throws Exception {
        String basic = iw.getRes().getString("FACTORY_BASIC_SCHEME_OPTION");
        // Drawing, the scheme shown last time, is read first and its file holds no layout
        withUserSchemes("Drawing", (prefs, ctp) -> {
            // Geography and Pages come first, then the factory schemes; Drawing is missing because
            // its layout cannot be read.
            assertEquals(Arrays.asList("Geography", "Pages", basic, iw.getRes().getString("ADVANCED_SCHEME_OPTION"),
                    iw.getRes().getString("INTERMEDIATE_SCHEME_OPTION")), ctp.schemeNames);
            // The scheme on show falls back to the basic factory scheme.
            assertEquals(basic, ctp.schemeComboBox.getSelectedItem());
            SwingUtilities.invokeAndWait(() -> prefs.dispatchEvent(new WindowEvent(prefs, WindowEvent.WINDOW_CLOSING)));
            assertTrue(TestApp.waitFor(() -> !prefs.isShowing(), 10000));
            // Closing still writes all three user schemes, Drawing included, to the schemes file.
            assertTrue(schemesFile().keySet().containsAll(Arrays.asList("Drawing", "Geography", "Pages")));
        });
    }

    @Test
    public void removeAllWhileTheFirstListedUserSchemeIsShownLeavesTheFactorySchemes() throws Exception {
        String intermediate = iw.getRes().getString("INTERMEDIATE_SCHEME_OPTION");
        // With null no file is broken, so all three user schemes can be read.
        withUserSchemes(null, (prefs, ctp) -> {
            // the user schemes are listed ahead of the factory ones, the shown one first
            assertEquals(Arrays.asList("Drawing", "Geography", "Pages"), ctp.schemeNames.subList(0, 3));
            assertEquals("Drawing", ctp.schemeComboBox.getSelectedItem());
            JButton removeAll = ctp.removeAllButton;
            // The button is worked by a left-button release sent to it, queued so the warning can
            // be answered from here.
            SwingUtilities.invokeLater(() -> removeAll.dispatchEvent(new MouseEvent(removeAll, MouseEvent.MOUSE_RELEASED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
            String warning = iw.getRes().getString("WORKSPACE_WARNING");
            assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(warning) != null, 10000));
            // Yes in the warning confirms that every user scheme is removed.
            SwingUtilities.invokeLater(TestApp.button(TestApp.showingDialog(warning), iw.getRes().getString("Yes"))::doClick);
            // Afterwards the intermediate scheme is on show and the schemes file keeps its three
            // factory entries.
            assertTrue(TestApp.waitFor(() -> intermediate.equals(ctp.schemeComboBox.getSelectedItem())
                    && schemesFile().size() == 3, 10000));
        });
    }

    /**
     * The work done inside the opened preferences, given the dialog and its customize-toolbar
     * panel.
     */
    interface SchemeJob {
        void run(Dialog prefs, CustomizeToolbarPanel ctp) throws Exception;
    }

    /**
     * Adds the user schemes Drawing, Geography and Pages (on SCHEME5 to 7.layout, copies of the
     * intermediate one, except broken's file, which holds no layout) ahead of the factory schemes
     * in the user folder, with Drawing as the scheme shown last time; runs job in the opened
     * preferences and puts the folder and the shown scheme back.
     */
    private void withUserSchemes(String broken, SchemeJob job) throws Exception {
        // Every layout file and the schemes file is kept byte for byte, so finally can restore the
        // folder exactly.
        File dir = new File(InterWrite.getUserInterWriteDir());
        File[] files = dir.listFiles((d, name) -> name.matches("SCHEME\\d+\\.layout|schemesFile\\.properties"));
        Map<File, byte[]> saved = new HashMap<File, byte[]>();
        for (File f : files) {
            saved.put(f, Files.readAllBytes(f.toPath()));
        }
        // The shown scheme and its layout file are kept as well.
        String schemeName = iw.prefs.getToolbarSchemeName("ToolbarSchemeName", "FACTORY_BASIC_SCHEME_OPTION");
        String layoutFile = iw.prefs.getLayoutfilename("Layoutfilename", "SCHEME1.layout");
        File schemes = new File(dir, "schemesFile.properties");
        // The bytes of the layout file that the schemes file names for the intermediate scheme.
        byte[] intermediate = Files.readAllBytes(new File(dir, schemesFile().getProperty("INTERMEDIATE_SCHEME_OPTION")).toPath());
        String[] names = { "Drawing", "Geography", "Pages" };
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // With i = 0 the line is Drawing=SCHEME5.layout; the numbers run from 5 to 7.
            lines.append(names[i]).append("=SCHEME").append(i + 5).append(".layout\n");
            Files.write(new File(dir, "SCHEME" + (i + 5) + ".layout").toPath(),
                    names[i].equals(broken) ? "no layout".getBytes(StandardCharsets.US_ASCII) : intermediate);
        }
        // The new lines come first, then the old file's text. Both are read and written as
        // ISO-8859-1, the encoding Properties.load uses for a stream.
        Files.write(schemes.toPath(), (lines + new String(saved.get(schemes), StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
        // Drawing with SCHEME5.layout becomes the scheme shown last time.
        iw.prefs.setToolbarSchemeName("Drawing");
        iw.prefs.setLayoutfilename("SCHEME5.layout");
        String title = iw.getRes().getString("General");
        try {
            SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Preferences")));
            assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
            // job runs with the dialog and the customize-toolbar panel the preferences built.
            job.run(TestApp.showingDialog(title), iw.prefs.ctp);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // The dialog may never have been built if opening failed.
                if (iw.prefs.prefDialog != null) {
                    iw.prefs.prefDialog.setVisible(false);
                }
            });
            // Every layout file is deleted first, including the new SCHEME5 to 7, and then the
            // kept files are written back.
            for (File f : dir.listFiles((d, name) -> name.matches("SCHEME\\d+\\.layout|schemesFile\\.properties"))) {
                f.delete();
            }
            for (Map.Entry<File, byte[]> e : saved.entrySet()) {
                Files.write(e.getKey().toPath(), e.getValue());
            }
            iw.prefs.setToolbarSchemeName(schemeName);
            iw.prefs.setLayoutfilename(layoutFile);
        }
    }

    /**
     * Reads the schemes file again on each call, so it shows what has been written at that moment.
     */
    static Properties schemesFile() throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(new File(InterWrite.getUserInterWriteDir(), "schemesFile.properties").toPath())) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void localeCommandSwitchesTheLanguageAndStoresIt() throws Exception {
        // The ordinal is the number that follows Locale_ in the command.
        int german = SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DE_DE.ordinal();
        try {
            command("Locale_" + german);
            assertEquals("de", iw.prefs.getLanguage());
            assertEquals(german, iw.getCurrentLocaleID());
            // The JVM's default Locale changes too.
            assertEquals(Locale.GERMANY, Locale.getDefault());
        } finally {
            // The system default language is put back even if a check fails.
            command("Locale_" + SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DEFAULT.ordinal());
        }
        // The default language is stored as an empty string.
        assertEquals("", iw.prefs.getLanguage());
    }

    // ---- mouse mode, windows ----

    @Test
    public void mouseModeHidesTheWindowAndResumeShowsIt() throws Exception {
        command("Mouse");
        // Mouse mode hides the annotation window.
        assertFalse(iw.annotation.isVisible());
        // not waited for on the event thread: a dialog owned by the window comes back with it
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(iw, ActionEvent.ACTION_PERFORMED, "ResumeWindow")));
        assertTrue(TestApp.waitFor(() -> iw.annotation.isVisible(), 10000));
    }

    @Test
    public void minimiseInTheWindowMenuIconifiesTheWindow() throws Exception {
        // (Zoom needs a window manager, Close is the mouse mode above)
        try {
            command("MimimizeWindow");
            // Polls until the window is iconified.
            assertTrue(TestApp.waitFor(() -> iw.annotation.getExtendedState() == Frame.ICONIFIED, 10000));
        } finally {
            // The window goes back to its normal state for later tests.
            SwingUtilities.invokeAndWait(() -> iw.annotation.setExtendedState(Frame.NORMAL));
        }
    }

    @Test
    public void debugShowsAndHidesTheDebugWindowWhenDebugIsOn() throws Exception {
        // The message window and the debug flag are kept and restored in finally.
        MsgWindow plain = Constants.MSGWINDOW;
        boolean debug = Constants.DEBUG;
        String title = iw.getRes().getString("Message_") + "InterWrite";
        try {
            // as the start with -debug sets them up
            Constants.DEBUG = true;
            // The message window is built on the event thread.
            SwingUtilities.invokeAndWait(() -> Constants.MSGWINDOW = new MsgWindow("InterWrite", 1));
            // Debug toggles: the first call shows the window and the second hides it.
            command("Debug");
            assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
            command("Debug");
            assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(title) == null, 10000));
        } finally {
            Constants.DEBUG = debug;
            Constants.MSGWINDOW = plain;
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "About")));
        assertTrue(TestApp.waitFor(() -> TestApp.showingDialog(iw.getRes().getString("About")) != null, 10000));
        Dialog about = TestApp.showingDialog(iw.getRes().getString("About"));
        JOptionPane pane = (JOptionPane) TestApp.find(about, JOptionPane.class);
        assertTrue(String.valueOf(pane.getMessage()).contains("5.00.0061"));
        // Setting the pane's value closes the About dialog.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
    }

    // ---- controls the annotation window turns on with its page ----

    @Test
    public void theSelectionToolbarButtonSelectsTwoStrokesByADragAndMovesThem() throws Exception {
        drag(new Point(100, 100), new Point(300, 100));
        drag(new Point(100, 200), new Point(300, 200));
        press(iw.annotation.toolBarButtons[Constants.SelectIndex]);
        assertEquals(14, Constants.currentTool);
        // A box from (50,50) to (350,250) holds both strokes.
        drag(new Point(50, 50), new Point(350, 250));
        assertEquals(2, IWSelect.selectedDLArray.size());
        IWPolyline stroke = Constants.DRAWINGSLATE.currentImage._pLines.get(1);
        Point start = stroke.plRect.getLocation();
        // Ten steps of (6,4) each towards (260,240), of which nine move the selection: 54 across
        // and 36 down.
        drag(new Point(200, 200), new Point(260, 240));
        // the first drag step picks the selection up, the other nine move it
        assertEquals(new Point(start.x + 54, start.y + 36), stroke.plRect.getLocation());
    }

    @Test
    public void selectAllFromTheEditMenuAndTheSelectPanelSelectsEveryEntity() throws Exception {
        MenuHandler menus = DocumentView.menuHandler;
        // Select All is disabled until the page holds something to select.
        assertFalse("nothing to select on a blank page", menus.miSelectAll.isEnabled());
        drag(new Point(100, 100), new Point(300, 100));
        drag(new Point(100, 200), new Point(300, 200));
        // Waits until the right-click settings' Select All is enabled, after the strokes are
        // drawn.
        assertTrue(TestApp.waitFor(() -> Annotation.rightClickSettingsDialog.selectAll.isEnabled(), 10000));
        for (AbstractButton selectAll : new AbstractButton[] { menus.miSelectAll, Annotation.gItems.selectAll }) {
            // Called as a plain method, to clear the selection before each button.
            noSelectionLeft();
            press(selectAll);
            assertEquals(2, IWSelect.selectedDLArray.size());
        }
    }

    @Test
    public void mouseModeFromTheToolbarAndTheToolsMenuAndBackWithThePen() throws Exception {
        for (AbstractButton mouse : new AbstractButton[] { iw.annotation.toolBarButtons[Constants.MouseIndex],
                DocumentView.menuHandler.toolsMenuItems[Constants.MouseIndexT] }) {
            // Both the toolbar button and the Tools menu item hide the window.
            press(mouse);
            assertFalse(iw.annotation.isVisible());
            // The pen button is queued, and the test then waits for the window to show again.
            SwingUtilities.invokeLater(iw.annotation.toolBarButtons[Constants.Pen1Index]::doClick);
            assertTrue(TestApp.waitFor(() -> iw.annotation.isVisible(), 10000));
        }
    }

    @Test
    public void thePageSorterButtonOpensAndClosesTheSorter() throws Exception {
        // The sorter button toggles: the first press shows the sorter and the second hides it.
        press(iw.annotation.toolBarButtons[Constants.ViewerToolIndex]);
        assertTrue(iw.isSlideSorterShowing());
        press(iw.annotation.toolBarButtons[Constants.ViewerToolIndex]);
        assertFalse(iw.isSlideSorterShowing());
    }

    @Test
    public void duplicatePageInTheCreateMenuCopiesThePageWithItsStroke() throws Exception {
        drag(new Point(100, 100), new Point(300, 100));
        IWImage original = Constants.DRAWINGSLATE.currentImage;
        press(DocumentView.menuHandler.miDuplicatePage);
        // The copy becomes the current page.
        assertNotSame(original, Constants.DRAWINGSLATE.currentImage);
        // The copy holds the stroke that was drawn.
        assertEquals(1, visibleEntities());
    }

    @Test
    public void rightClickOnTheGalleryButtonShowsTheGalleryPopupWhoseItemOpensThatGallery() throws Exception {
        JButton gallery = iw.annotation.buttons[Constants.GalleryIndex];
        // Whether the user gallery database exists decides if a question about building it
        // appears.
        boolean noDatabase = !new File(iw.prefs.getUserGalleryDBFolder(), "InterwriteGallery.eIG").exists();
        // A right-button release marked as a popup trigger opens the gallery popup.
        SwingUtilities.invokeAndWait(() -> gallery.dispatchEvent(new MouseEvent(gallery, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        JPopupMenu popup = DocumentView.menuHandler.galleryPopupMenu;
        assertTrue(popup.isVisible());
        // The first popup item is queued so its question can be answered from here.
        SwingUtilities.invokeLater(((JMenuItem) popup.getComponent(0))::doClick);
        if (noDatabase) {
            FileJobsUi.answer(JOptionPane.NO_OPTION); // not built now
        }
        assertTrue(TestApp.waitFor(() -> GalleryConstants.isGalleryWindowVisible, 20000));
        // The gallery opened shows the user gallery.
        assertEquals("user supplied", 1, iw.prefs.getShowUserGallery());
        GalleryWindow window = GalleryUtils.galleryWinInstance;
        // Closing the gallery window leaves it hidden for later tests.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    /** The right-click tools mark the tool saved at quit: the pan, not the shape, whose codes are alike. */
    @Test
    public void theRightClickToolsMarkNotTheShapeWhenThePanWasTheToolAtQuit() throws Exception {
        int saved = iw.prefs.getCurrentTool();
        // The preference records the pan as the tool saved at quit.
        iw.prefs.setCurrentTool(Constants.PANBTN);
        try {
            Component slate = Constants.DRAWINGSLATE;
            // A right-button press and then a release on the slate at (200,200).
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                SwingUtilities.invokeAndWait(() -> slate.dispatchEvent(new MouseEvent(slate, id, System.currentTimeMillis(),
                        0, 200, 200, 1, false, MouseEvent.BUTTON3)));
            }
            assertTrue(TestApp.waitFor(ToolsRightClick.rightClickToolsFrame::isVisible, 10000));
            // The shape button stays unmarked although its code is alike.
            assertFalse(ToolsRightClick.rightClickToolButtons[Constants.ShapeIndexRCT].isSelected());
        } finally {
            // The preference and both windows are put back even if a check fails.
            iw.prefs.setCurrentTool(saved);
            SwingUtilities.invokeAndWait(() -> {
                ToolsRightClick.rightClickToolsFrame.setVisible(false);
                Annotation.rightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);
            });
        }
    }

    // ---- helpers ----

    static void press(AbstractButton b) throws Exception {
        // Returns only after the click has been handled on the event thread.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static void command(String cmd) throws Exception {
        // Returns only once actionPerformed has returned; tests whose commands show dialogs queue
        // them with invokeLater instead.
        SwingUtilities.invokeAndWait(() -> iw.actionPerformed(new ActionEvent(iw, ActionEvent.ACTION_PERFORMED, cmd)));
    }

    /** Answers the option pane titled title (shown from the event thread). */
    static void answer(String title, int option) throws Exception {
        // Waits up to 10 seconds for a dialog with that title.
        assertTrue(title, TestApp.waitFor(() -> TestApp.showingDialog(title) != null, 10000));
        JOptionPane pane = (JOptionPane) TestApp.find(TestApp.showingDialog(title), JOptionPane.class);
        // Setting the value on the event thread closes the pane with that answer.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
        TestApp.waitFor(() -> TestApp.showingDialog(title) == null, 10000);
        // The empty step lets the event thread finish what was queued after the pane closed.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void key(int code) throws Exception {
        Component slate = Constants.DRAWINGSLATE;
        // A key press with no modifiers on the slate.
        SwingUtilities.invokeAndWait(() -> slate.dispatchEvent(new KeyEvent(slate, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static int entities() {
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        // Counts the display items of the current layer, whereas visibleEntities counts only
        // strokes that are not erased.
        return ((IWLayer) page.layerList.get(page.currentLayer)).dlArray.size();
    }

    static int visibleEntities() {
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        int n = 0;
        // Only strokes count: pictures, texts and shapes do not.
        for (IWPolyline p : page._pLines) {
            if (!p.isErased) {
                n++;
            }
        }
        return n;
    }

    static void click(Point p) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK);
        // The release carries no button mask, as a real release does.
        mouse(MouseEvent.MOUSE_RELEASED, p, 0);
    }

    /** A press, ten drag steps and a release on the page, as the mouse gives them. */
    static void drag(Point from, Point to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            // Integer steps: from (100,100) to (220,130) the first step is (112,103) and the tenth
            // lands on the end point.
            Point p = new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
            mouse(MouseEvent.MOUSE_DRAGGED, p, InputEvent.BUTTON1_DOWN_MASK);
        }
        mouse(MouseEvent.MOUSE_RELEASED, to, 0);
    }

    static void mouse(int id, Point p, int modifiers) throws Exception {
        Component slate = Constants.DRAWINGSLATE;
        // Each event is one left-button event on the slate with a click count of 1.
        SwingUtilities.invokeAndWait(() -> slate.dispatchEvent(new MouseEvent(slate, id, System.currentTimeMillis(),
                modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }
}
