package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.View;
import javax.swing.text.rtf.RTFEditorKit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A text item's RTF text loaded into the program's text box is laid out by the box's own views
 * (MyRTFEditorKit, MyRTFViewFactory, MySectionView, MyParagraphView) and painted.
 */
public class RTFTextViewsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    @Test
    public void textBoxShowsRtfTextInItsOwnSectionAndParagraphViews() throws Exception {
        PolylineEraseTest.onEdt(() -> {
            IWText text = new IWText();
            text.styledDocument = new DefaultStyledDocument();
            String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Dialog;}\\f0\\fs40 Alpha one\\par Beta two\\par}";
            new RTFEditorKit().read(new ByteArrayInputStream(rtf.getBytes("US-ASCII")), text.styledDocument, 0);

            RTFTextbox box = Annotation.rtfTextboxJIF;
            box.setRTFTextBoxSizeAndLoadDocument(text, 300, 120);
            JTextPane pane = box.rtfTextPane;
            try {
                View section = pane.getUI().getRootView(pane).getView(0);
                assertTrue(section instanceof MySectionView);
                assertSame(section, box.currentSectionView);
                int paragraphs = text.styledDocument.getDefaultRootElement().getElementCount();
                assertEquals(paragraphs, section.getViewCount());
                for (int i = 0; i < paragraphs; i++)
                    assertEquals(i, ((MyParagraphView) section.getView(i)).getId());

                BufferedImage shown = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = shown.createGraphics();
                pane.paint(g);
                g.dispose();
                int background = pane.getBackground().getRGB() & 0xFFFFFF;
                int second = text.styledDocument.getText(0, text.styledDocument.getLength()).indexOf("Beta");
                assertTrue("first line painted", inked(shown, pane.modelToView(0), background));
                assertTrue("second line painted", inked(shown, pane.modelToView(second), background));
            } finally {
                box.resetTextbox();
            }
        });
    }

    private static boolean inked(BufferedImage shown, Rectangle line, int background) {
        for (int y = Math.max(line.y, 0); y < Math.min(line.y + line.height, shown.getHeight()); y++)
            for (int x = 2; x < shown.getWidth() - 2; x++) // inside the box's 1 pixel border
                if ((shown.getRGB(x, y) & 0xFFFFFF) != background)
                    return true;
        return false;
    }
}
