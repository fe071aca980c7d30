/*
 * Runs the program's Insert, capture, page-background and launcher commands end to end against one
 * running program, started once and shared by the whole class. Most tests follow one pattern. They
 * clear to a fresh document and start a command without waiting for it, so its modal dialog can
 * open. They then answer that dialog and wait on the returned latch before checking the current
 * page's bitmaps, texts, page type or background. Each test generates its pictures as solid red
 * images in a temporary folder, so a red pixel read back from a drawn page shows the picture
 * arrived.
 */
package com.zalrivo.interwrite;

import static com.zalrivo.interwrite.FileJobsUi.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Assume;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Insert picture, image page, hyperlink, screen capture, calendar page, stamp, curtain, spotlight
 * and the programs the launcher starts, each from its command (Insert Picture and Hyperlink from the Insert menu).
 */
public class InsertCaptureTest {

    /**
     * Holds the generated pictures; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        // Started once for the class, so every test shares one program and begins with
        // freshDocument to reset it.
        start();
    }

    /**
     * Writes a w by h image filled entirely with red, so any pixel inside it reads back as red
     * once inserted and drawn.
     */
    private File picture(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, w, h);
        g.dispose();
        File file = new File(tmp.getRoot(), name);
        // The image format comes from the text after the last dot, so photo.png is written as png
        // and nosize.bmp as bmp.
        ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    @Test
    public void insertPictureAddsTheChosenPictureToThePage() throws Exception {
        freshDocument();
        File png = picture("photo.png", 30, 20);
        // Clicked later so the modal file chooser it opens does not block this thread; choose
        // answers the chooser, and only then is the latch awaited.
        CountDownLatch inserting = later(DocumentView.menuHandler.miInsertPicture::doClick); // Insert > Insert Picture
        choose(png);
        await(inserting);
        assertEquals(1, page()._pBitmap.size());
        IWBitmap bitmap = page()._pBitmap.get(0);
        // The bitmap keeps the picture's own size, 30 by 20, unscaled.
        assertEquals(30, bitmap.orgBR.width);
        assertEquals(20, bitmap.orgBR.height);
        assertTrue(document().isFileDirty());
    }

    /** A 24-bit BMP may leave its image size field 0; the rows are then padded to 4 bytes. */
    @Test
    public void insertPictureReadsABmpWithoutImageSize() throws Exception {
        freshDocument();
        File bmp = picture("nosize.bmp", 30, 20);
        byte[] data = Files.readAllBytes(bmp.toPath());
        // With the field zeroed the reader must work out the size itself: 30 pixels at 3 bytes
        // make 90 bytes per row, padded to 92, and 92 times 20 rows gives 1840.
        java.util.Arrays.fill(data, 34, 38, (byte) 0); // biSizeImage
        Files.write(bmp.toPath(), data);
        CountDownLatch inserting = later(DocumentView.menuHandler.miInsertPicture::doClick);
        choose(bmp);
        await(inserting);
        assertEquals(1, page()._pBitmap.size());
        BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Draws the page at scale 1 into a 100 by 100 image so its pixels can be inspected off
        // screen.
        onEdt(() -> page().DrawCompleteImage(shown.createGraphics(), 1.0, 1.0, new java.awt.Point()));
        IWBitmap bitmap = page()._pBitmap.get(0);
        // The pixel at the middle of the 30 by 20 picture reads red only if its rows were read
        // with the right padding.
        assertEquals(Color.RED.getRGB(), shown.getRGB(bitmap.orgBR.x + 15, bitmap.orgBR.y + 10));
    }

    /** Image page from a chosen BMP; Last Image Page repeats it without asking. */
    @Test
    public void imagePageAndLastImagePage() throws Exception {
        freshDocument();
        File bmp = picture("back.bmp", 64, 48);
        CountDownLatch adding = command("ImagePage");
        choose(bmp);
        await(adding);
        // Two pages: the blank one from freshDocument plus the added image page.
        assertEquals(2, document().NumImages);
        assertEquals(Constants.BITMAPPAGE, page().getPageType());
        BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> page().DrawCompleteImage(shown.createGraphics(), 1.0, 1.0, new java.awt.Point()));
        // The BMP is the page background, so an early pixel such as 10,10 is red.
        assertEquals(Color.RED.getRGB(), shown.getRGB(10, 10));
        assertTrue(Constants.interwrite.annotation.menuHandler.miLastImagePage.isEnabled());

        // No choose call here, because the repeat reuses the last picture and opens no chooser.
        await(command("LastImagePage"));
        assertEquals(3, document().NumImages);
        assertEquals(Constants.BITMAPPAGE, page().getPageType());
    }

    @Test
    public void hyperlinkDialogPutsTheLinkOnThePage() throws Exception {
        freshDocument();
        CountDownLatch linking = later(DocumentView.menuHandler.miInsertHyperlink::doClick); // Insert > Hyperlink
        showing(DialogHyperlink.class);
        DialogHyperlink dialog = find(DialogHyperlink.class);
        onEdt(() -> {
            // The dialog is expected to hold exactly two text fields, the shown text first and the
            // address second; a third field would overflow this array.
            JTextField[] fields = new JTextField[2];
            int n = 0;
            for (java.awt.Component c : allIn(dialog.getContentPane(), new java.util.ArrayList<>()))
                if (c instanceof JTextField) fields[n++] = (JTextField) c;
            fields[0].setText("Course page");
            fields[1].setText("www.example.org/course");
            TestApp.button(dialog, Constants.interwrite.getRes().getString("OK")).doClick();
        });
        await(linking);
        IWText text = page()._pText.get(page()._pText.size() - 1);
        assertEquals("Course page", text.text);
        assertEquals("http://www.example.org/course", link(text));
        assertEquals(201, text.getEntityType());
    }

    /**
     * Collects every descendant of c depth first into out and returns out, so callers can search
     * nested panels in one loop.
     */
    private static java.util.List<java.awt.Component> allIn(java.awt.Container c, java.util.List<java.awt.Component> out) {
        for (java.awt.Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof java.awt.Container) allIn((java.awt.Container) child, out);
        }
        return out;
    }

    /** Capture dialog, full screen: the screen becomes the background of a new page. */
    @Test
    public void fullScreenCaptureMakesANewPageOfTheScreen() throws Exception {
        freshDocument();
        CountDownLatch capturing = command("CaptureDialog");
        // SCREEN is the action command of the full-screen toggle; clicking it captures the screen
        // and ends the dialog.
        ScreenCapturePanel panel = showing(ScreenCapturePanel.class);
        onEdt(() -> {
            for (java.awt.Component c : allIn(panel, new java.util.ArrayList<>()))
                if (c instanceof JToggleButton && "SCREEN".equals(((AbstractButton) c).getActionCommand()))
                    ((AbstractButton) c).doClick();
        });
        await(capturing);
        assertEquals(2, document().NumImages);
        assertEquals(Constants.CAPTUREDPAGE, page().getPageType());
        Rectangle screen = Utilities.GetUsableScreen();
        // The captured background is as wide as the usable screen.
        assertEquals(screen.width, page().getBkgdImage().getWidth(null));
        assertTrue("the toolbar is back", Annotation.documentToolbar.isShowing());
    }

    /** Linux window capture: the install's capture tool writes the image, which lands on a new page. */
    @Test
    public void linuxCaptureInsertsTheImageTheCaptureToolWrote() throws Exception {
        // Without an executable /usr/bin/import the test is skipped rather than failed.
        Assume.assumeTrue("ImageMagick import is installed", new File("/usr/bin/import").canExecute());
        freshDocument();
        await(command("CaptureWindow"));
        assertEquals(2, document().NumImages);
        assertEquals(Constants.CAPTUREDPAGE, page().getPageType());
        // The image the capture tool wrote is still at its fixed path after insertion.
        assertTrue(new File(Constants.LINUX_SCREEN_CAPTURE_IMAGE_PATH).isFile());
    }

    @Test
    public void calendarPageIsAddedWithTheCalendarAsBackground() throws Exception {
        freshDocument();
        CountDownLatch adding = command("CalendarPage");
        // The calendar entity and its dialog appear only after the command has started on the
        // event thread, so they are polled for up to 20 seconds.
        assertTrue(TestApp.waitFor(() -> Constants.interwrite.calendarEntity != null
                && Constants.interwrite.calendarEntity.calendarDialog.isShowing(), 20000));
        onEdt(() -> Constants.interwrite.calendarEntity.getOkButtonRef().doClick());
        await(adding);
        assertEquals(2, document().NumImages);
        assertEquals(Constants.CALENDARPAGE, page().getPageType());
        assertNotNull(page().getBkgdImage());
    }

    /** The stamp tool puts the selected stamp picture on the page as a stamp. */
    @Test
    public void stampPlacesTheSelectedStamp() throws Exception {
        freshDocument();
        await(command("Stamp"));
        // The command only chooses the tool; calling Stamp with a page point is what places the
        // stamp.
        onEdt(() -> Constants.interwrite.Stamp(200, 150));
        IWBitmap stamp = page()._pBitmap.get(0);
        assertEquals(1, stamp.imageType);
        // The placed stamp keeps the width of the selected stamp image.
        assertEquals(GeneralItems.getStampImage().getWidth(null), stamp.orgBR.width);
    }

    /** The curtain covers the page area in the preferences' colour; launched again it comes back. */
    @Test
    public void curtainCoversThePageAndComesBack() throws Exception {
        await(command("Curtain"));
        Curtain curtain = Constants.interwrite.curtain;
        assertTrue(curtain.isShowing());
        assertEquals(Constants.interwrite.annotation.getCurtainRect(), curtain.getBounds());
        // Hidden on the event thread so the second launch starts from a hidden curtain.
        onEdt(() -> curtain.curtainHide());
        await(command("Curtain"));
        // The second launch reuses the same Curtain object instead of making a new one.
        assertSame(curtain, Constants.interwrite.curtain);
        assertTrue(curtain.isShowing());
        onEdt(() -> curtain.curtainHide());
    }

    /** Spotlight: everything outside the spotlight rectangle is darkened, the inside is left. */
    @Test
    public void spotlightDarkensAllButItsRectangle() throws Exception {
        BufferedImage shown = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shown.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        onEdt(() -> {
            // The preferred shape is saved and restored within the same event-thread task so other
            // tests keep it; the pixel checks below assume shape 0.
            int shape = Constants.interwrite.prefs.getSpotlightShape();
            Constants.interwrite.prefs.setSpotlightShape(0);
            Constants.interwrite.DrawCurtain(g, null, new Rectangle(100, 100, 80, 60));
            Constants.interwrite.prefs.setSpotlightShape(shape);
        });
        // 20,20 and 250,120 lie outside the rectangle spanning 100 to 180 by 100 to 160, so they
        // are darkened; 140,130 lies inside and stays white.
        assertEquals(0x000000, shown.getRGB(20, 20) & 0xFFFFFF);
        assertEquals(0x000000, shown.getRGB(250, 120) & 0xFFFFFF);
        assertEquals(0xFFFFFF, shown.getRGB(140, 130) & 0xFFFFFF);
    }

    /** Timer, simulations, record-and-playback and Device Manager start their programs from the install folder. */
    @Test
    public void launchedProgramsStart() throws Exception {
        // The launched programs are expected to write their names to this log; deleting it first
        // stops a log from an earlier run from passing the check.
        File log = new File(System.getenv().getOrDefault("TMPDIR", "/tmp"), "interwrite-launched.log");
        log.delete();
        await(command("Timer"));
        await(command("INTERWRITE_SIMS"));
        await(command("RECORD_PLAYBACK"));
        await(command("DeviceManager"));
        // Launching is asynchronous, so the log is polled for up to ten seconds until all four
        // names appear.
        assertTrue(TestApp.waitFor(() -> {
            String s = log.isFile() ? new String(Files.readAllBytes(log.toPath())) : "";
            return s.contains("timer") && s.contains("sims") && s.contains("recorder") && s.contains("devicemanager");
        }, 10000));
    }
}
