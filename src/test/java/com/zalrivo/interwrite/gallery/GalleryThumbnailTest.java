/*
 * Draws a two-colour PNG in a temporary folder, adds it to the open gallery as the build would,
 * and loads the ILP item that the add wrote. It then checks that the thumbnail and the full
 * picture decoded from that item match the source. The item file is removed once it is loaded.
 */
package com.zalrivo.interwrite.gallery;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zalrivo.interwrite.TestApp;

/**
 * A picture added to the gallery is stored in its ILP as Base64 text (the file and a PNG
 * thumbnail); the gallery's views decode both again.
 */
public class GalleryThumbnailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery window closes again: the tests after this one drive the page under it. */
    @AfterClass
    public static void closeTheGallery() throws Exception {
        GalleryUi.closeGallery();
    }

    @Test(timeout = 120000)
    public void addedPictureDecodesFromItsStoredItem() throws Exception {
        TestApp.start();
        // NO_OPTION declines building a database if the gallery asks for one, so the gallery opens
        // without a build.
        GalleryUi.openGallery(JOptionPane.NO_OPTION);

        // The left half is red (x 0 to 31) and the right half is blue (x 32 to 63), so a mirrored
        // or shifted decode fails at the sample points.
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 32, 48);
        g.setColor(Color.BLUE);
        g.fillRect(32, 0, 32, 48);
        g.dispose();
        final File file = new File(tmp.getRoot(), "redblue.png");
        ImageIO.write(picture, "png", file);

        // as the build adds a file of folder "Swatches"
        SwingUtilities.invokeAndWait(() -> GalleryUtils.generateILPFromFile(file, "Swatches", true));
        // The expected item name joins the folder name and the file name, with the dot of
        // "redblue.png" written as an underscore.
        File ilp = new File(GalleryUtils.galleryApp.getUserContentPath(), "Swatches_redblue_png.ilp");
        GalleryItem stored;
        try {
            stored = GalleryItem.loadItem(ilp);
        } finally {
            // This runs in the finally block, so a failed load still leaves no item behind.
            ilp.delete();
        }
        assertEquals(file.getPath(), stored.FileName);

        BufferedImage thumb = GalleryUtils.viewsMainPanel.createBufferedImageForThumbnailData(stored);
        assertEquals(128, thumb.getWidth());
        assertEquals(128, thumb.getHeight());
        // Row 64 is the middle of the 128-pixel square, and x 20 and 108 lie well to each side of
        // the colour boundary at 64.
        assertEquals(Color.RED.getRGB(), thumb.getRGB(20, 64));
        assertEquals(Color.BLUE.getRGB(), thumb.getRGB(108, 64));

        BufferedImage data = GalleryUtils.viewsMainPanel.createBufferedImageForItemData(stored);
        assertEquals(64, data.getWidth());
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 64; x++)
                assertEquals(picture.getRGB(x, y), data.getRGB(x, y));
    }
}
