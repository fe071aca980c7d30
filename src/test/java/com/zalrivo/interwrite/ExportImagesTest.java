/*
 * Checks image exports against the page as drawn here: FileFunctions.ExportAs writing one JPEG per
 * page, IWSelect.ExportSelectedEntities writing a PNG of the selection's area, and HTMLcreator
 * rewriting its pages in place. The program's calls run on the event thread through invokeAndWait,
 * and the written files are then read on the test thread. renderPage redraws a page with
 * DrawCompleteImage. assertSameImage compares that drawing with the decoded file over the box
 * where something is drawn, allowing a small mean error for lossy coding. The class setup gives
 * every test one shared page holding a hyperlink text.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/**
 * Page export through the image codecs: ExportJPG (FileFunctions.ExportAs, JPEG encoder) and the
 * export of a selection over the page (IWSelect.ExportSelectedEntities, IWImage.CompressImagePNG).
 */
public class ExportImagesTest {

    /**
     * A fresh folder for each test, deleted afterwards, so one test's exports never appear in
     * another test's file listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        // Starts the program once for the class, so the page made below is shared by both export
        // tests.
        TestApp.start();
        // a blank page of its own: what earlier tests leave on the current page may reach outside it
        SwingUtilities.invokeAndWait(() -> {
            Constants.interwrite.newPageBlank(false);
            // The hyperlink text gives the page something drawn on it, which assertSameImage
            // requires: it fails on a page of a single colour.
            Constants.interwrite.annotation.AddHyperlinkText("www.example.org", "Exported page text");
        });
    }

    /** ExportJPG: every page becomes a JPEG at the quality FileFunctions asks (1.0) showing the page. */
    @Test
    public void exportJpgWritesEachPageAsAJpegOfThePage() throws Exception {
        final GWB3 gwb = Constants.DRAWINGSLATE.gwb3File;
        final String dir = tmp.getRoot().getPath() + File.separator;
        final boolean[] done = new boolean[1];
        // invokeAndWait blocks until ExportAs has returned, so every file is complete before the
        // folder is listed.
        SwingUtilities.invokeAndWait(() -> done[0] = FileFunctions.ExportAs(gwb, ".jpg", dir));

        File[] jpgs = tmp.getRoot().listFiles((d, n) -> n.endsWith(".jpg"));
        // The folder must hold exactly one JPEG per page, so pages left by earlier tests count
        // here too.
        assertEquals(gwb.NumImages, jpgs.length);
        // the page the text went on
        final int index = gwb.CurrentImage;
        // Names are matched on "_" plus the one-based page number: CurrentImage 0 matches a name
        // ending "_1.jpg". get() throws when no name matches, which fails the test.
        File pageJpg = Arrays.stream(jpgs).filter(f -> f.getName().endsWith("_" + (index + 1) + ".jpg")).findFirst().get();
        // The reference is drawn with antialiasing, and a mean difference up to 3.0 per channel
        // absorbs JPEG coding error.
        assertSameImage(renderPage(gwb._IMG.get(index), null, true), ImageIO.read(pageJpg), 3.0);

        // quality 1.0 makes every quantisation step 1
        try (ImageInputStream in = ImageIO.createImageInputStream(pageJpg)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
            reader.setInput(in);
            // In the native JPEG metadata tree each quantisation table is a dqtable node whose
            // user object is its JPEGQTable.
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_jpeg_image_1.0");
            NodeList tables = tree.getElementsByTagName("dqtable");
            // Without this check the loop below would pass on a file that has no tables at all.
            assertTrue(tables.getLength() > 0);
            for (int i = 0; i < tables.getLength(); i++) {
                for (int step : ((JPEGQTable) ((IIOMetadataNode) tables.item(i)).getUserObject()).getTable())
                    assertEquals(1, step);
            }
        }
    }

    /** Export of the selected entities over the page ("page" background): a PNG of that page area. */
    @Test
    public void exportSelectionOnThePageWritesAPngOfThatArea() throws Exception {
        final File png = new File(tmp.getRoot(), "selection.png");
        final boolean[] written = new boolean[1];
        final Rectangle area = new Rectangle();
        SwingUtilities.invokeAndWait(() -> {
            // Select All makes currentBoundingRect cover every entity on the page, including the
            // hyperlink text.
            Constants.interwrite.actionPerformed(new ActionEvent(Constants.DRAWINGSLATE, ActionEvent.ACTION_PERFORMED, "SelectAll"));
            area.setBounds(IWSelect.currentBoundingRect.getBounds());
            // The PNG is expected to be the bounding box plus 2 pixels on each side: a 100 by 40
            // box gives a 104 by 44 picture.
            area.grow(2, 2);
            written[0] = IWSelect.ExportSelectedEntities(png.getPath(), false);
        });
        assertTrue(written[0]);
        BufferedImage out = ImageIO.read(png);
        assertEquals(area.width, out.getWidth());
        assertEquals(area.height, out.getHeight());
        // The reference is drawn without antialiasing and cut to the same area, so pixel (0,0) of
        // both images is the area's top-left corner.
        assertSameImage(renderPage(Constants.DRAWINGSLATE.currentImage, area, false), out, 3.0);
    }

    /** Web pages made again in the same folder end with their new content, also when it is shorter. */
    @Test
    public void webPagesMadeAgainHoldOnlyTheirNewContent() throws Exception {
        final String dir = tmp.getRoot().getPath() + File.separator;
        HTMLcreator html = new HTMLcreator();
        html.SetPathTitle(dir, "Pages");
        html.AddImage("a.jpg", "10:00", 480, 640);
        html.AddImage("b.jpg", "10:01", 480, 640);
        html.CreateHTML();
        // The second run writes the pages of "a" again into the same folder, this time with only
        // one image listed.
        html = new HTMLcreator();
        html.SetPathTitle(dir, "Pages");
        html.AddImage("a.jpg", "10:00", 480, 640);
        html.CreateHTML();
        for (String page : new String[] { "aSized.htm", "aFull.htm" }) {
            String text = new String(Files.readAllBytes(new File(dir + page).toPath()));
            // "</HTML>" must be the last text in the file. If the old, longer file were only
            // overwritten from its start, its tail would remain after the tag. Example: a
            // 500-character page must have the tag at index 493.
            assertEquals(page, text.length() - "</HTML>".length(), text.indexOf("</HTML>"));
        }
    }

    /** The page drawn (with antialiasing, as FileFunctions draws it, or without, as IWSelect does), clipped to area when given. */
    private static BufferedImage renderPage(final IWImage page, final Rectangle area, final boolean antialias) throws Exception {
        final BufferedImage[] img = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage bi = new BufferedImage(page.imageWidth, page.imageHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            if (antialias)
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Scale 1.0 on both axes and a zero offset draw the page at its own pixel size, the
            // size the exported files are compared at.
            page.DrawCompleteImage(g, 1.0, 1.0, new Point());
            g.dispose();
            // getSubimage throws RasterFormatException when the area does not lie wholly inside
            // the page image.
            img[0] = (area == null) ? bi : bi.getSubimage(area.x, area.y, area.width, area.height);
        });
        return img[0];
    }

    /**
     * Same size, and over the box holding what is drawn on the page (pixels unlike the corner) the
     * per-channel mean difference is at most maxMeanDiff.
     */
    private static void assertSameImage(BufferedImage expected, BufferedImage actual, double maxMeanDiff) {
        assertNotNull(actual);
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        Rectangle drawn = null;
        // The colour at (0,0) is taken as the background, and every pixel unlike it widens the
        // drawn box. Example: differing pixels at (10,5) and (20,8) give a box at (10,5) that is
        // 11 wide and 4 high.
        int corner = expected.getRGB(0, 0);
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                if (expected.getRGB(x, y) != corner) {
                    if (drawn == null)
                        drawn = new Rectangle(x, y, 1, 1);
                    else
                        drawn.add(new Rectangle(x, y, 1, 1));
                }
        // A page of one colour leaves drawn null, and comparing nothing would prove nothing.
        assertNotNull("the page has something drawn on it", drawn);
        long sum = 0;
        for (int y = drawn.y; y < drawn.y + drawn.height; y++) {
            for (int x = drawn.x; x < drawn.x + drawn.width; x++) {
                int e = expected.getRGB(x, y), a = actual.getRGB(x, y);
                // Shifts of 0, 8 and 16 pick blue, green and red. Alpha, at bit 24, is ignored, so
                // an image with alpha compares like an opaque one.
                for (int s = 0; s <= 16; s += 8)
                    sum += Math.abs(((e >> s) & 0xff) - ((a >> s) & 0xff));
            }
        }
        // There are three channels per pixel: a 10 by 10 box whose differences total 600 gives a
        // mean of 2.0, which passes at 3.0.
        double mean = sum / (3.0 * drawn.width * drawn.height);
        assertTrue("mean difference " + mean, mean <= maxMeanDiff);
    }
}
