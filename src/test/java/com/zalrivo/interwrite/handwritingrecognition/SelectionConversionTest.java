/*
 * Writes 1+1 with the ordinary pen on a fresh blank page and selects the strokes by dragging with
 * the select tool. It then clicks one of the convert icons drawn at the bottom left of the
 * selection. An offset of 8 px from the left edge hits the text icon and 31 px hits the equation
 * icon. The results are awaited in the page's text list and bitmap list.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.IWSelect;
import com.zalrivo.interwrite.TestApp;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pen strokes selected with the select tool show two convert icons at the bottom left of the
 * selection: the first turns them into text, the second into an equation image.
 */
public class SelectionConversionTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
        // a blank page: the drags must select only the strokes written here (earlier tests leave
        // pictures and texts on the current page)
        Pen.edt(() -> Constants.interwrite.newPageBlank(false));
    }

    private static IWImage page() {
        return Constants.DRAWINGSLATE.currentImage;
    }

    /** Writes "1+1" with the pen, selects it with a drag round it and clicks the given icon. */
    private static void writeSelectAndConvert(int x, int y, int iconOffset) throws Exception {
        Pen.command("Pen1");
        Pen.stroke(x, y, x, y + 60);
        Pen.stroke(x + 30, y + 30, x + 70, y + 30);
        Pen.stroke(x + 50, y + 10, x + 50, y + 50);
        Pen.stroke(x + 100, y, x + 100, y + 60);
        Pen.command("Select");
        // For x 330 and y 200 the drag spans (310,180) to (460,280), which encloses all four
        // strokes reaching x 430 and y 260.
        Pen.stroke(x - 20, y - 20, x + 130, y + 80);
        assertTrue(IWSelect.entitySelected);
        Rectangle selection = IWSelect.currentBoundingRect.getBounds();
        Component slate = Constants.DRAWINGSLATE;
        int iconX = selection.x + iconOffset;
        // Seven pixels above the bottom edge of the selection's bounding rectangle.
        int iconY = selection.y + selection.height - 7;
        Pen.edt(() -> {
            // The pointer is first moved over the selection, then the icon is pressed and
            // released, all in one event-thread task.
            Pen.mouse(slate, MouseEvent.MOUSE_MOVED, selection.x + 5, selection.y + 5, 0);
            Pen.mouse(slate, MouseEvent.MOUSE_PRESSED, iconX, iconY, 1);
            Pen.mouse(slate, MouseEvent.MOUSE_RELEASED, iconX, iconY, 1);
        });
    }

    @Test
    public void aSelectionOfPenStrokesConvertsToTextAndToAnEquation() throws Exception {
        int texts = page()._pText.size();
        writeSelectAndConvert(330, 200, 8);
        assertTrue(Pen.waitFor(() -> page()._pText.size() == texts + 1));
        assertEquals("1+1", page()._pText.get(texts).getText().trim());

        int bitmaps = page()._pBitmap.size();
        // The second group is written 120 px lower, so its selection rectangle does not reach the
        // first group's area.
        writeSelectAndConvert(330, 320, 31);
        assertTrue(Pen.waitFor(() -> page()._pBitmap.size() == bitmaps + 1));
        String mathML = page()._pBitmap.get(bitmaps).getMathMLContent().replaceAll("\\s+", "");
        assertTrue(mathML, mathML.contains("<mn>1</mn><mo>+</mo><mn>1</mn>"));
    }
}
