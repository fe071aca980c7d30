/*
 * Drives the program's file commands end to end, as a user would. Each test builds pages with
 * FileJobsUi's helpers, starts a command that hands back a latch, answers the file chooser or
 * option pane the command shows, and only then awaits the latch. After that it checks the
 * document's pages, file fields, dirty flag, the recent-file list or the files written to the
 * temporary folder. The program is started once and shared by every test in the class, so each
 * test first makes its own document with freshDocument or drawTwoPages. Tests that change the
 * auto-save timer or the security manager put them back in finally blocks.
 */
package com.zalrivo.interwrite;

import static com.zalrivo.interwrite.FileJobsUi.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The document jobs: New, Open, Open Recent, Clear Recent, Save, Save As (.GWB and .IWB), Import,
 * auto-save and Quit, each from its command.
 */
public class DocumentFilesTest {

    /**
     * Each test gets its own folder, removed after the test, so files saved by one test never meet
     * those of another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The program is started once for the class; every test after it reuses the same window and
     * document objects.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    /** Two pages with a stroke, a hyperlink text and a picture. */
    private static void drawTwoPages() throws Exception {
        // Starts from an empty document, so page counts and contents() do not include pages left
        // by earlier tests.
        freshDocument();
        // The page changes run inside onEdt, as every model change in these tests does, keeping
        // the page objects on the Swing event thread.
        onEdt(() -> {
            stroke(page(), 100, 300, 200);
            // The hyperlink text goes on the first page, with the link first and the shown text
            // second.
            Constants.interwrite.annotation.AddHyperlinkText("http://www.example.org", "example link");
            // The new blank page becomes the one page() returns: the import test finds this stroke
            // and the picture on the second page.
            Constants.interwrite.newPageBlank(false);
            stroke(page(), 50, 150, 120);
            // A 40 by 30 picture, so contents() reports it as picture 40x30 while its original
            // bounds are kept.
            BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            page().AddNewPicture(picture, 300, 300, false, false);
        });
    }

    /** Pages' strokes, texts (with their links) and pictures. */
    private static String contents() throws Exception {
        // Builds one line per page listing its strokes by vector count, its texts with their links
        // and its pictures by size. Two documents give equal strings only when every page holds
        // the same entities in the same order.
        StringBuilder s = new StringBuilder();
        for (IWImage p : document()._IMG) {
            s.append("page:");
            for (Object o : p.getPLines()) {
                IWPolyline pl = (IWPolyline) o;
                // Erased strokes stay in the page's list, so they are skipped here and only
                // visible strokes are compared.
                if (!pl.isErased) s.append(" stroke ").append(pl.plVArray.size());
            }
            for (IWText t : p._pText) s.append(" text ").append(t.text).append(' ').append(link(t));
            for (IWBitmap b : p._pBitmap) s.append(" picture ").append(b.orgBR.width).append('x').append(b.orgBR.height);
            s.append('\n');
        }
        return s.toString();
    }

    @Test
    public void savedDocumentOpensAgainWithTheSamePagesAndEntities() throws Exception {
        drawTwoPages();
        String drawn = contents();
        File file = new File(tmp.getRoot(), "lesson.GWB");

        // command returns its latch before the job ends; the file is chosen first and the latch
        // awaited afterwards, so Save As can finish.
        CountDownLatch saved = command("SaveAs");
        choose(file);
        await(saved);
        assertTrue(file.isFile());
        // A finished Save As makes the file the document's own, clears the dirty flag and puts the
        // path at index 1 of the recent list.
        assertEquals(file, document().GWBFile);
        assertFalse(document().isFileDirty());
        assertEquals(file.getPath(), Constants.interwrite.prefs.getRecentFile(1));

        // New asks nothing here because the document was just saved; it leaves one untitled page
        // with no file.
        await(command("New"));
        assertEquals(1, document().NumImages);
        assertNull(document().GWBFile);

        CountDownLatch opened = command("Open");
        choose(file);
        await(opened);
        assertEquals(2, document().NumImages);
        // The text built before saving must equal the text of the reopened document, page by page.
        assertEquals(drawn, contents());
        assertEquals("lesson.GWB", document().GWBFileName);
        // The first page of the opened document is the page on show.
        assertSame(document()._IMG.get(0), page());
        assertFalse(document().isFileDirty());
    }

    /** A turned text opens again with the size it was saved with. */
    @Test
    public void aTurnedTextOpensAgainWithItsSize() throws Exception {
        freshDocument();
        // Turning the text by 90 and recalculating its bounds changes orgRect; the size is read
        // only after onEdt has returned.
        onEdt(() -> {
            Constants.interwrite.annotation.AddHyperlinkText("http://www.example.org", "example link");
            IWText text = page()._pText.get(0);
            text.angleRotated = 90;
            text.CalculateBR();
        });
        Dimension size = page()._pText.get(0).orgRect.getSize();
        File file = new File(tmp.getRoot(), "turned.GWB");
        CountDownLatch saved = command("SaveAs");
        choose(file);
        await(saved);
        await(command("New"));
        CountDownLatch opened = command("Open");
        choose(file);
        await(opened);
        // The reopened text must have the same width and height as the turned text had before
        // saving.
        assertEquals(size, page()._pText.get(0).orgRect.getSize());
    }

    /** Save writes to the document's own file without asking; Save As asks before replacing a file. */
    @Test
    public void saveWritesItsOwnFileAndSaveAsAsksBeforeReplacing() throws Exception {
        drawTwoPages();
        File file = new File(tmp.getRoot(), "own.GWB");
        // Giving the document a file of its own lets Save write there without showing a chooser.
        onEdt(() -> document().GWBFile = file);
        await(command("Save"));
        assertTrue(file.isFile());
        assertFalse(document().isFileDirty());

        // newFile makes an empty file, so a length of zero afterwards shows that Save As did not
        // write over it.
        File other = tmp.newFile("other.GWB");
        // The new stroke makes the document dirty again, which the check after the declined Save
        // As relies on.
        onEdt(() -> stroke(page(), 10, 60, 10));
        CountDownLatch saving = command("SaveAs");
        choose(other);
        // No in the replace question ends Save As without writing anything.
        answer(JOptionPane.NO_OPTION);
        await(saving);
        assertEquals("not replaced", 0, other.length());
        assertTrue(document().isFileDirty());
        // The declined Save As leaves the document with its first file.
        assertEquals(file, document().GWBFile);
    }

    /** Save As with the IWB type writes an .IWB file; Import adds its pages after the document's own. */
    @Test
    public void saveAsIwbThenImportAddsItsPagesAfterTheDocuments() throws Exception {
        drawTwoPages();
        // No extension is given; the check on shared.IWB shows that Save As adds it for the chosen
        // type.
        File file = new File(tmp.getRoot(), "shared");
        CountDownLatch saved = command("SaveAs");
        javax.swing.JFileChooser chooser = showing(javax.swing.JFileChooser.class);
        // Filter index 2 of this chooser is the IWB type the test saves with.
        onEdt(() -> chooser.setFileFilter(chooser.getChoosableFileFilters()[2]));
        choose(file);
        await(saved);
        File iwb = new File(tmp.getRoot(), "shared.IWB");
        assertTrue(iwb.isFile());
        // The file must be in the zip form, not only carry the .IWB name.
        assertTrue(IWBUtils.isIWBZipFile(iwb.getPath()));

        freshDocument();
        // The fresh document gets one stroke and is marked clean, so a dirty flag after Import can
        // come only from the import.
        onEdt(() -> {
            stroke(page(), 20, 80, 40);
            document().setFileDirty(false);
        });
        // The document's name is kept, to check that Import leaves it in the window title.
        String name = document().GWBFileName;
        CountDownLatch imported = command("Import");
        choose(iwb);
        await(imported);
        // One own page plus the two imported pages gives 3. The imported pages follow in their
        // order: index 1 holds the stroke, index 2 the picture.
        assertEquals(3, document().NumImages);
        assertTrue(Constants.interwrite.currentWindow.getTitle().contains(name));
        assertTrue(document().isFileDirty());
        // The own page still has only its single stroke, so nothing imported landed on it.
        assertEquals(1, document()._IMG.get(0).getPLines().size());
        assertFalse(document()._IMG.get(1).getPLines().isEmpty());
        assertFalse(document()._IMG.get(2)._pBitmap.isEmpty());
    }

    /** Saves the document as IWB and gives the first rgb values of that attribute the colour names. */
    private File savedIwbWithColourNames(String attribute, String... names) throws Exception {
        // Saves the current document as rgb.IWB, choosing the IWB filter the same way as the
        // import test.
        CountDownLatch saved = command("SaveAs");
        javax.swing.JFileChooser chooser = showing(javax.swing.JFileChooser.class);
        onEdt(() -> chooser.setFileFilter(chooser.getChoosableFileFilters()[2]));
        choose(new File(tmp.getRoot(), "rgb"));
        await(saved);
        File named = new File(tmp.getRoot(), "named.IWB");
        // Copies rgb.IWB entry by entry into named.IWB and changes only content.xml.
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(new File(tmp.getRoot(), "rgb.IWB"));
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(named))) {
            for (java.util.zip.ZipEntry e : java.util.Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("content.xml")) {
                    String xml = new String(data, "UTF-8");
                    for (String name : names)
                        xml = xml.replaceFirst(attribute + "=\"rgb\\([^)]*\\)\"", attribute + "=\"" + name + "\"");
                    data = xml.getBytes("UTF-8");
                }
                // Each entry is a new ZipEntry with only its name, so ZipOutputStream works out
                // sizes and checks for the changed content itself.
                out.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
                out.write(data);
            }
        }
        // named.IWB is complete only after the try has closed both zip files.
        return named;
    }

    /** An IWB page filled with a colour name the program does not know opens with its stroke. */
    @Test
    public void iwbPageWithAnUnknownColourNameOpensWithItsStroke() throws Exception {
        freshDocument();
        onEdt(() -> stroke(page(), 100, 300, 200));
        // The page's fill is the first fill attribute with an rgb value, and gray takes its place.
        File named = savedIwbWithColourNames("fill", "gray");
        freshDocument();
        CountDownLatch imported = command("Import");
        choose(named);
        await(imported);
        // Import adds the file's one page after the fresh page, so there are 2 pages and the
        // stroke is on the second.
        assertEquals(2, document().NumImages);
        assertEquals(1, document()._IMG.get(1).getPLines().size());
    }

    /** IWB strokes coloured by name open in the colours those names stand for. */
    @Test
    public void iwbStrokesColouredByNameOpenInThoseColours() throws Exception {
        // names and colours are parallel arrays: colours[i] is the RGB value of names[i] among the
        // CSS and SVG colour keywords.
        String[] names = { "cornflowerblue", "palegreen", "yellowgreen", "firebrick", "palegoldenrod", "salmon",
                "seashell", "cornsilk" };
        int[] colours = { 0x6495ED, 0x98FB98, 0x9ACD32, 0xB22222, 0xEEE8AA, 0xFA8072, 0xFFF5EE, 0xFFF8DC };
        freshDocument();
        onEdt(() -> {
            // Eight strokes, each 40 apart, drawn in the order of the names, so the i-th stroke in
            // content.xml receives the i-th name.
            for (int i = 0; i < names.length; i++) stroke(page(), 100, 300, 100 + 40 * i);
        });
        File named = savedIwbWithColourNames("stroke", names);
        freshDocument();
        CountDownLatch imported = command("Import");
        choose(named);
        await(imported);
        // The & 0xFFFFFF drops the alpha byte, so only the RGB part is compared; the name serves
        // as the failure message.
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], colours[i], document()._IMG.get(1)._pLines.get(i).plColor & 0xFFFFFF);
    }

    /** A multi-colour stroke keeps its inner transparency through Save and reading the file. */
    @Test
    public void savedMultiColourStrokeKeepsItsInnerTransparency() throws Exception {
        freshDocument();
        onEdt(() -> {
            Point off = new Point(0, 0);
            // A stroke built by hand from two colours, which makes it a multi-colour stroke.
            page().StartPLine(new int[] { 0xFF0000, 0x00FF00 }, 4, 105, 2, 6, 128, 255);
            // A zero-length first vector at the start point, then one vector out to (200,100);
            // EndPLine closes the stroke at that end point.
            page().AddPLineVector(new Point(100, 100), new Point(100, 100), off);
            page().AddPLineVector(new Point(100, 100), new Point(200, 100), off);
            page().EndPLine(new Point(200, 100));
            // The document is marked changed, as a drawing tool would mark it.
            document().setFileDirty(true);
        });
        File file = new File(tmp.getRoot(), "inner.GWB");
        onEdt(() -> document().GWBFile = file);
        await(command("Save"));
        // The file is read by a separate GWB3, not the program's document, so the value checked
        // comes only from the file.
        GWB3 read = new GWB3("inner.GWB", tmp.getRoot().getPath());
        onEdt(() -> assertTrue(read.ReadFromFile(file)));
        // A delta of 3 accepts any value from 125 to 131.
        assertEquals(128, read._IMG.get(0)._pLines.get(0).plInnerTransparency, 3);
    }

    /** Save as IWB keeps the word that follows a lone space of another style. */
    @Test
    public void iwbTextKeepsTheWordAfterASpaceOfAnotherStyle() throws Exception {
        // Three runs are built, one IWRTFChar per character: Hello in bold, a plain space, and
        // World in italic.
        IWText text = new IWText();
        IWRTFLine line = new IWRTFLine();
        String[] runs = { "Hello", " ", "World" };
        for (int r = 0; r < runs.length; r++) {
            for (char c : runs[r].toCharArray()) {
                IWRTFChar ch = new IWRTFChar();
                ch.text = String.valueOf(c);
                ch.fontName = "Dialog";
                ch.fontSize = 12;
                ch.isBold = r == 0;
                ch.isItalic = r == 2;
                line.addNewChar(ch);
            }
        }
        text.rtfTextLineArray.add(line);
        StringBuilder written = new StringBuilder();
        // The converter builds the text element directly, with no file written; each child is
        // appended as its text in brackets.
        for (Object tspan : new IWBFileConverter().createTextElement(text).getChildren()) {
            written.append('[').append(((org.jdom.Element) tspan).getText()).append(']');
        }
        // The lone space gives no span of its own, and World keeps its own span.
        assertEquals("[Hello][World]", written.toString());
    }

    /** New asks first when the document has changed: Cancel keeps it, No drops it. */
    @Test
    public void newAsksToSaveAChangedDocument() throws Exception {
        drawTwoPages();
        CountDownLatch cancelled = command("New");
        // Cancel in the save question keeps both pages.
        answer(JOptionPane.CANCEL_OPTION);
        await(cancelled);
        assertEquals(2, document().NumImages);

        CountDownLatch discarded = command("New");
        // No drops the changes without saving them, and New goes ahead.
        answer(JOptionPane.NO_OPTION);
        await(discarded);
        assertEquals(1, document().NumImages);
        assertTrue(page().getPLines().isEmpty());
        // The new untitled document starts clean.
        assertFalse(document().isFileDirty());
    }

    /** Open Recent opens the listed file; a listed file that is gone leaves the document as it was; Clear empties the list. */
    @Test
    public void openRecentAndClearRecent() throws Exception {
        drawTwoPages();
        File file = new File(tmp.getRoot(), "recent.GWB");
        onEdt(() -> document().GWBFile = file);
        await(command("Save"));
        freshDocument();

        // An ActionEvent whose command is a file path reaches the menu handler as a recent-file
        // item; later runs it on the event thread and hands back a latch.
        await(later(() -> Constants.interwrite.annotation.menuHandler.actionPerformed(
                new java.awt.event.ActionEvent(this, 0, file.getPath()))));
        assertEquals(2, document().NumImages);
        assertEquals(file, document().GWBFile);

        // Once the file is deleted, the listed entry points at nothing; OK answers the message the
        // program shows.
        assertTrue(file.delete());
        CountDownLatch missing = later(() -> Constants.interwrite.openRecentFile(file.getPath()));
        answer(JOptionPane.OK_OPTION);
        await(missing);
        // The two-page document opened just before stays as it was.
        assertEquals(2, document().NumImages);

        await(command("ClearRecent"));
        // After Clear the recent index is 0 and the first entry is an empty string.
        assertEquals(0, Constants.interwrite.prefs.getRecentFileIndex());
        assertEquals("", Constants.interwrite.prefs.getRecentFile(1));
    }

    /** A file that is no GWB is refused, and the program goes on with a blank page. */
    @Test
    public void openingAFileThatIsNoDocumentShowsAWarning() throws Exception {
        File bad = tmp.newFile("bad.GWB");
        // Plain text bytes stand in place of a document, so reading the file fails.
        Files.write(bad.toPath(), "not a whiteboard file".getBytes());
        freshDocument();
        CountDownLatch opening = later(() -> Constants.interwrite.openRecentFile(bad.getPath()));
        answer(JOptionPane.OK_OPTION); // the reader's message
        answer(JOptionPane.OK_OPTION); // the program's warning
        await(opening);
        // The program goes on with a one-page document.
        assertEquals(1, document().NumImages);
        assertNotNull(page());
    }

    /** Auto-save at the interval writes a changed document that has a file; an untitled one is left alone. */
    @Test
    public void autoSaveWritesTheChangedDocumentAtTheInterval() throws Exception {
        drawTwoPages();
        // The listing of the untitled folder is taken first, to show afterwards that auto-save
        // wrote nothing there.
        File untitledDir = new File(Constants.interwrite.getUserGWBDir());
        String[] before = untitledDir.list();
        try {
            // A 200 ms interval: the 700 ms sleep spans about three runs of the task.
            Constants.interwrite.scheduleAutoSaveTask(200);
            Thread.sleep(700);
            assertTrue("untitled stays unsaved", document().isFileDirty());
            assertArrayEquals(before, untitledDir.list());

            File file = new File(tmp.getRoot(), "auto.GWB");
            onEdt(() -> document().GWBFile = file);
            // Once the document has a file, a later run writes it and clears the dirty flag;
            // waitFor polls for up to 5000 ms.
            assertTrue(TestApp.waitFor(() -> file.isFile() && !document().isFileDirty(), 5000));
            // The file is read back on its own, so the check shows that both pages reached it.
            GWB3 read = new GWB3("auto.GWB", tmp.getRoot().getPath());
            onEdt(() -> assertTrue(read.ReadFromFile(file)));
            assertEquals(2, read.NumImages);
        } finally {
            // The interval stored in the preferences is turned into milliseconds again, so the
            // timer keeps its normal rate for later tests.
            Constants.interwrite.scheduleAutoSaveTask(AutoSave.AUTOSAVE_INTERVAL.valueOfInt(
                    Constants.interwrite.prefs.getAutoSaveInterval()).getMilliSeconds());
        }
    }

    /** Quit asks about a changed document (Cancel goes on); then it stores the tool and ends. */
    @Test
    public void quitAsksThenSavesThePreferencesAndEnds() throws Exception {
        drawTwoPages();
        // Cancel in Quit's save question leaves the program running with its window showing.
        CountDownLatch cancelled = command("Quit");
        answer(JOptionPane.CANCEL_OPTION);
        await(cancelled);
        assertTrue(Constants.interwrite.currentWindow.isShowing());

        // The status starts at -1, so if exit is never called the check fails.
        int[] status = { -1 };
        SecurityManager old = System.getSecurityManager();
        // This security manager allows every permission but records the exit status and throws, so
        // System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            // The eraser is the current tool when Quit stores the preferences.
            onEdt(() -> Constants.interwrite.setCurrentTool(Constants.ERASERBTN));
            CountDownLatch quitting = command("Quit");
            // No quits without saving the document.
            answer(JOptionPane.NO_OPTION);
            await(quitting);
            assertEquals("the program ends", 0, status[0]);
        } finally {
            // The old security manager is put back before the program is restarted for the other
            // tests.
            System.setSecurityManager(old);
            // the program goes on for the other tests: its timer and tablet server again
            Constants.interwrite.scheduleAutoSaveTask(AutoSave.AUTOSAVE_INTERVAL.valueOfInt(
                    Constants.interwrite.prefs.getAutoSaveInterval()).getMilliSeconds());
            new Thread(com.zalrivo.interwrite.tabletapp.TabletAppServer.getInstance(), "TabletAppServer").start();
        }
        // CurrentTool=12 in Workspace.properties is the same value InterWriteCoreTest expects
        // after the Eraser command.
        File prefsFile = new File(InterWrite.getUserInterWriteDir(), "Workspace.properties");
        assertTrue(new String(Files.readAllBytes(prefsFile.toPath())).contains("CurrentTool=12"));
    }
}
