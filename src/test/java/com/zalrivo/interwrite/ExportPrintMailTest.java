/*
 * Drives each export, print and mail command through FileJobsUi the way a user does. A command is
 * posted to the event thread, and the file chooser or dialog it opens is answered from the test
 * thread. await then waits until the command returns, and only after that are the written files
 * checked. Most tests start from twoPages, a new unchanged document with one blue stroke on each
 * of two pages. Mailing is checked through the record file that launched reads. Printing is
 * checked by calling the slate's Printable directly, drawing into an image.
 */
package com.zalrivo.interwrite;

import static com.zalrivo.interwrite.FileJobsUi.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * Export HTML, JPG, PDF and IWB, export of the selection, printing and e-mail, each from its
 * command on a document of two pages.
 */
public class ExportPrintMailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    /**
     * freshDocument runs New first, so the page added here makes exactly two. The first stroke
     * runs from x 100 to 300 at y 200, and the second from x 50 to 150 at y 120.
     */
    private static void twoPages() throws Exception {
        freshDocument();
        onEdt(() -> {
            stroke(page(), 100, 300, 200);
            Constants.interwrite.newPageBlank(false);
            stroke(page(), 50, 150, 120);
        });
    }

    /**
     * File.list returns null when dir is not a folder, so .length would throw if the export made
     * no folder.
     */
    private static String[] named(File dir, String end) {
        return dir.list((d, n) -> n.endsWith(end));
    }

    @Test
    public void exportHtmlWritesAnIndexThumbnailsAndEachPageSizedAndFull() throws Exception {
        twoPages();
        File dir = tmp.newFolder("html");
        // The command is posted before the chooser exists. choose then waits for the chooser, and
        // only after that does await wait for the command, because the command blocks on the modal
        // chooser until it is answered.
        CountDownLatch exported = command("ExportHTML");
        choose(dir);
        await(exported);
        assertTrue(new File(dir, "index.htm").isFile());
        String thumbs = new String(Files.readAllBytes(new File(dir, "thumbNails.htm").toPath()));
        // Two pages give two JPEGs, a Sized and a Full page for each, and the thumbnail page must
        // name every JPEG.
        assertEquals(2, named(dir, ".jpg").length);
        assertEquals(2, named(dir, "Sized.htm").length);
        assertEquals(2, named(dir, "Full.htm").length);
        for (String jpg : named(dir, ".jpg"))
            assertTrue(thumbs.contains(jpg));
    }

    @Test
    public void exportJpgWritesOneImageAPage() throws Exception {
        twoPages();
        File dir = tmp.newFolder("jpg");
        CountDownLatch exported = command("ExportJPG");
        choose(dir);
        await(exported);
        String[] jpgs = named(dir, ".jpg");
        assertEquals(2, jpgs.length);
        // File.list gives no order, so jpgs[0] may belong to either page. The width check holds
        // only while both pages share the first page's imageWidth.
        BufferedImage first = ImageIO.read(new File(dir, jpgs[0]));
        assertEquals(document()._IMG.get(0).imageWidth, first.getWidth());
        // JPG export writes pictures only, never web pages.
        assertEquals(0, named(dir, ".htm").length);
    }

    @Test
    public void exportPdfWritesOnePdfPageAPage() throws Exception {
        twoPages();
        CountDownLatch exported = command("PDFExport");
        // The name chosen has no extension, and the file checked below carries ".pdf".
        choose(new File(tmp.getRoot(), "pages"));
        await(exported);
        File pdf = new File(tmp.getRoot(), "pages.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        reader.close();
    }

    @Test
    public void exportIwbWritesAFileThatOpensWithTheSamePages() throws Exception {
        twoPages();
        File iwb = new File(tmp.getRoot(), "pages.IWB");
        CountDownLatch exported = command("ExportIWB");
        choose(iwb);
        await(exported);
        assertTrue(IWBUtils.isIWBZipFile(iwb.getPath()));
        // The export writes a copy: the open document stays without a file of its own.
        assertNull("the document keeps no file", document().GWBFile);

        freshDocument();
        // openRecentFile runs on the event thread through later. await returns once it has run and
        // the events it queued have been handled.
        await(later(() -> Constants.interwrite.openRecentFile(iwb.getPath())));
        assertEquals(2, document().NumImages);
    }

    /** The selection (select all) goes to the picture file the Export Entity dialog names, of the type chosen there. */
    @Test
    public void exportEntityWritesTheSelectionToAPictureOfTheChosenType() throws Exception {
        freshDocument();
        onEdt(() -> stroke(page(), 100, 300, 200));
        await(command("SelectAll"));
        CountDownLatch exporting = command("ExportEntity");
        // The dialog is found by its title from the resources, so the lookup follows the current
        // language.
        java.awt.Dialog dialog = dialog("Export_Entities");
        JTextField name = (JTextField) TestApp.find(dialog, JTextField.class);
        javax.swing.JComboBox<?> type = (javax.swing.JComboBox<?>) TestApp.find(dialog, javax.swing.JComboBox.class);
        // Selecting index 1 and then index 0 shows that the file name's extension follows the
        // chosen type, with index 0 giving BMP.
        onEdt(() -> type.setSelectedIndex(1));
        assertTrue(name.getText().endsWith(".JPG"));
        onEdt(() -> type.setSelectedIndex(0));
        assertTrue(name.getText().endsWith(".BMP"));
        // The picture goes to the user export folder, outside the temporary folder, which is why
        // it is deleted at the end.
        File picture = new File(InterWrite.getUserExportDir(), name.getText());
        String export = Constants.interwrite.getRes().getString("ExportLabel");
        onEdt(() -> TestApp.button(dialog, export).doClick());
        await(exporting);
        BufferedImage written = ImageIO.read(picture);
        // A BMP file starts with the bytes "BM". ImageIO.read alone would also accept other
        // formats, so the bytes confirm the type.
        assertEquals("BM", new String(Files.readAllBytes(picture.toPath()), 0, 2));
        int blue = 0;
        for (int y = 0; y < written.getHeight(); y++)
            for (int x = 0; x < written.getWidth(); x++)
                if ((written.getRGB(x, y) & 0xFFFFFF) == 0x0000FF) blue++;
        assertTrue("the stroke is in the picture", blue > 100);
        // The stroke spans 200 pixels, from x 100 to 300, so the picture cannot be narrower.
        assertTrue(written.getWidth() >= 200);
        picture.delete();
    }

    /** Without a print service the pages still go through the slate's Printable, here into an image. */
    @Test
    public void printGoesThroughTheSlatesPrintablePageByPage() throws Exception {
        twoPages();
        // With no print service, Print shows a message that is answered with OK here. With a
        // service this block is skipped, so no print dialog is left waiting.
        if (java.awt.print.PrinterJob.lookupPrintServices().length == 0) {
            // the print dialog says there is no print service and the command returns
            CountDownLatch printing = command("Print");
            answer(javax.swing.JOptionPane.OK_OPTION);
            await(printing);
        }
        Slate slate = Constants.interwrite.currentWindow.drawingSlate;
        assertEquals(2, slate.getNumberOfPages());
        PageFormat format = slate.getPageFormat(0);
        // The paper is sized from the page format's width and height, truncated to whole pixels.
        BufferedImage paper = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = paper.createGraphics();
        g.setColor(Color.WHITE);
        // A white fill means blue pixels can only come from the printed page.
        g.fillRect(0, 0, paper.getWidth(), paper.getHeight());
        int[] result = new int[2];
        onEdt(() -> {
            // Page indexes start at 0, so index 1 is the second page and index 2 is past the end,
            // where print must answer NO_SUCH_PAGE.
            result[0] = slate.getPrintable(1).print(g, format, 1);
            result[1] = slate.print(g, format, 2);
        });
        assertEquals(Printable.PAGE_EXISTS, result[0]);
        assertEquals(Printable.NO_SUCH_PAGE, result[1]);
        int blue = 0;
        for (int y = 0; y < paper.getHeight(); y++)
            for (int x = 0; x < paper.getWidth(); x++)
                if ((paper.getRGB(x, y) & 0xFFFFFF) == 0x0000FF) blue++;
        assertTrue("the page's stroke is on the paper", blue > 10);
    }

    private static String launched() throws Exception {
        // The record is read from TMPDIR, or /tmp when that is unset. A missing record reads as an
        // empty string, so waitFor keeps polling.
        File log = new File(System.getenv().getOrDefault("TMPDIR", "/tmp"), "interwrite-launched.log");
        return log.isFile() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    /** E-mail as PDF: the saved document is exported to a PDF beside it and handed to the mail program. */
    @Test
    public void emailPdfExportsThePdfAndHandsItToTheMailProgram() throws Exception {
        twoPages();
        File gwb = new File(tmp.getRoot(), "mailed.GWB");
        // Setting GWBFile makes the document look saved under that name, so the PDF is expected
        // beside it as mailed.pdf.
        onEdt(() -> document().GWBFile = gwb);
        await(command("EmailPDF"));
        File pdf = new File(tmp.getRoot(), "mailed.pdf");
        assertTrue(pdf.isFile());
        // The launch may finish after the command returns, so the record is polled for up to 10 s.
        assertTrue(TestApp.waitFor(() -> launched().contains("--attach " + pdf.getAbsolutePath()), 10000));
    }

    /** E-mail: the dialog offers the file itself (the default) and mails it. */
    @Test
    public void emailMailsTheSavedFile() throws Exception {
        twoPages();
        File gwb = new File(tmp.getRoot(), "letter.GWB");
        onEdt(() -> document().GWBFile = gwb);
        CountDownLatch mailing = command("Email");
        java.awt.Dialog dialog = dialog("Send_Mail_Title");
        String email = Constants.interwrite.getRes().getString("Email");
        onEdt(() -> TestApp.button(dialog, email).doClick());
        await(mailing);
        // The file did not exist before, so mailing must have saved the document to it.
        assertTrue(gwb.isFile());
        assertTrue(TestApp.waitFor(() -> launched().contains("--attach " + gwb.getAbsolutePath()), 10000));
    }
}
