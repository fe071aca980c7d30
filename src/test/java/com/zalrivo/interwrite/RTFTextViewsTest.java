/*
 * Checks that a bulleted RTF text item, once handed to the program's text box for editing, is laid
 * out in the box's own section and paragraph views and is painted. The test builds an IWText from
 * an RTF string, runs its bytes first through updateRTFTextByteArray and then through the static
 * RTF kit into a fresh styled document, and opens the item with editText on the event thread. It
 * then walks the pane's root view and checks each paragraph view's id and bullet flag. Finally it
 * paints the pane into an image and looks for non-background pixels on the rows of both text
 * lines.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.View;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A text item read from a page (RTF with a bulleted paragraph) is opened in the program's text
 * box for editing: the box lays it out in its own views (MyRTFEditorKit, MyRTFViewFactory,
 * MySectionView, MyParagraphView), bullet on the right paragraph, and paints it.
 */
public class RTFTextViewsTest {

    /**
     * TestApp.start only starts the program on its first call in the JVM, so running it before
     * this class costs nothing if another test has already started it.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    @Test
    public void textBoxShowsRtfTextInItsOwnSectionAndParagraphViews() throws Exception {
        PolylineEraseTest.onEdt(() -> {
            // read as IWText reads a text item's RTF from a page: bullet marks first, then the RTF kit
            IWText text = new IWText();
            // Two paragraphs, and only the second carries the bullet structure; with the closing
            // \par the root element ends up with three children, which the paragraph count check
            // below expects.
            String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Dialog;}\\pard\\f0\\fs40 Alpha one\\par"
                    + "\\pard" + Constants.MICROSOFT_BULLET_STRUCTURE + "Beta two\\par}";
            // The string returned here, not the original RTF, is what the kit reads next.
            String plain = text.updateRTFTextByteArray(rtf.getBytes("US-ASCII"));
            // A fresh document, so the kit reads into an empty model starting at offset 0.
            text.styledDocument = new DefaultStyledDocument();
            IWText.rtfKit.read(new ByteArrayInputStream(plain.getBytes("US-ASCII")), text.styledDocument, 0);
            text.textLocation = new Point(60, 80);
            text.textBR.setBounds(60, 80, 300, 120);

            RTFTextbox box = Annotation.rtfTextboxJIF;
            box.resetTextbox(); // as every close of the box leaves it
            box.editText(text);
            JTextPane pane = box.rtfTextPane;
            try {
                // The first child of the root view is expected to be the section view built for
                // this text, and the same object the box keeps in currentSectionView.
                View section = pane.getUI().getRootView(pane).getView(0);
                assertTrue(section instanceof MySectionView);
                assertSame(section, box.currentSectionView);
                int paragraphs = text.styledDocument.getDefaultRootElement().getElementCount();
                assertEquals(3, paragraphs);
                assertEquals(paragraphs, section.getViewCount());
                // Paragraph views are expected in document order, each id equal to its index, with
                // only index 1 ("Beta two") flagged as having a bullet.
                for (int i = 0; i < paragraphs; i++) {
                    MyParagraphView paragraph = (MyParagraphView) section.getView(i);
                    assertEquals(i, paragraph.getId());
                    assertEquals("bullet of paragraph " + i, i == 1, paragraph.isBulletExists());
                }

                // The bullet list is checked only after painting; the test expects painting to
                // leave one entry per paragraph, in order, with only the second true.
                BufferedImage shown = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = shown.createGraphics();
                pane.paint(g);
                g.dispose();
                assertEquals(Arrays.asList(false, true, false), box.bulletList.subList(0, 3));
                // Alpha is masked off so the value compares with the 24-bit RGB pixels of a
                // TYPE_INT_RGB image.
                int background = pane.getBackground().getRGB() & 0xFFFFFF;
                // The offset of "Beta" in the pane's own document text; modelToView turns it into
                // the rectangle of the second line.
                int second = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("Beta");
                assertTrue("first line painted", inked(shown, pane.modelToView(0), background));
                assertTrue("second line painted", inked(shown, pane.modelToView(second), background));
            } finally {
                box.hideTextBox();
            }
        });
    }

    /**
     * Scans only the rows of the line rectangle, clamped to the image, so a rectangle with y = -3
     * and height 20 checks rows 0 to 16. It returns true at the first pixel whose RGB differs from
     * the background and false if every scanned pixel matches.
     */
    private static boolean inked(BufferedImage shown, Rectangle line, int background) {
        for (int y = Math.max(line.y, 0); y < Math.min(line.y + line.height, shown.getHeight()); y++)
            for (int x = 2; x < shown.getWidth() - 2; x++) // inside the box's 1 pixel border
                if ((shown.getRGB(x, y) & 0xFFFFFF) != background)
                    return true;
        return false;
    }
}
