/*
 * Checks the three recognition tools end to end on the running program. Each test picks a tool
 * through Pen.command and writes or draws with Pen.stroke. It then polls with Pen.waitFor until
 * the page's text, shape or bitmap list grows, checks the result, and checks that every stroke
 * added since the test began is hidden. List sizes are taken before drawing, so items that earlier
 * tests left on the shared page do not affect the counts.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWBitmap;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.IWPolyline;
import com.zalrivo.interwrite.IWShape;
import com.zalrivo.interwrite.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recognition tools of the started program, in the trial: strokes drawn with a tool are
 * collected by Annotation and converted by the pen-up timer (HWRConversionTimerTask).
 */
public class HWRConversionTimerTaskTest {

    /**
     * Starts the program once for the whole class, and every test draws on its current page.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    private static IWImage page() {
        // Read again on every call, so the checks always look at the page the slate shows now.
        return Constants.DRAWINGSLATE.currentImage;
    }

    /** "1", "+" (two strokes), "1". */
    private static void writeOnePlusOne(int x, int y) throws Exception {
        // With x 60 and y 60 this draws a vertical bar at x 60 and a horizontal bar from x 90 to
        // 130 at y 90. It then draws a vertical bar at x 110 from y 70 to 110 crossing it, and a
        // last vertical bar at x 160, so the middle two strokes form the plus.
        Pen.stroke(x, y, x, y + 60);
        Pen.stroke(x + 30, y + 30, x + 70, y + 30);
        Pen.stroke(x + 50, y + 10, x + 50, y + 50);
        Pen.stroke(x + 100, y, x + 100, y + 60);
    }

    private static void assertErasedFrom(int first) {
        // Fails when no stroke was added at all; after that, each stroke from index first onward
        // must be erased or have plMode 106.
        assertTrue(page().getPLines().size() > first);
        for (int i = first; i < page().getPLines().size(); i++) {
            IWPolyline p = (IWPolyline) page().getPLines().get(i);
            assertTrue("stroke " + i + " is still shown", p.isErased || p.plMode == 106);
        }
    }

    @Test
    public void handwritingToolReplacesTheStrokesByTheRecognisedText() throws Exception {
        Pen.command("HANDWRITING_RECOGNITION");
        // The command must already have switched the current tool before any stroke is written.
        assertEquals(122, Constants.currentTool);
        int lines = page().getPLines().size();
        int texts = page()._pText.size();
        writeOnePlusOne(60, 60);
        // Conversion runs only after the pen-up timer, so the result is polled for; all four
        // strokes must give exactly one new text.
        assertTrue(Pen.waitFor(() -> page()._pText.size() == texts + 1));
        assertEquals("1+1", page()._pText.get(texts).getText().trim());
        assertErasedFrom(lines);
    }

    @Test
    public void shapeToolTurnsRoughLineRectangleAndCircleIntoLineRectangleAndEllipse() throws Exception {
        Pen.command("SHAPE_RECOGNITION");
        int lines = page().getPLines().size();
        int shapes = page()._pShape.size();
        // A nearly flat line with a few pixels of wobble, then a closed five-point path about 120
        // wide and 90 high starting at x 320.
        Pen.stroke(40, 250, 120, 253, 200, 248, 280, 251);
        Pen.stroke(320, 200, 440, 203, 438, 290, 322, 288, 320, 204);
        Pen.ellipse(540, 250, 50, 48);
        // Two new shapes are expected, the rectangle first and then the ellipse; the rough line
        // does not add a shape and is checked among the polylines below.
        assertTrue(Pen.waitFor(() -> page()._pShape.size() == shapes + 2));
        IWShape rectangle = page()._pShape.get(shapes);
        assertEquals(109, rectangle.entityType);
        // Tolerances of 4 and 6 pixels allow for the rough corners being straightened into an
        // exact rectangle.
        assertEquals(320, rectangle.shapeBR.x, 4);
        assertEquals(120, rectangle.shapeBR.width, 6);
        assertEquals(112, page()._pShape.get(shapes + 1).entityType);
        IWPolyline line = (IWPolyline) page().getPLines().get(page().getPLines().size() - 1);
        assertEquals(106, line.plMode);
        assertEquals(1, line.plVArray.size());
        assertErasedFrom(lines);
    }

    @Test
    public void equationToolTurnsOnePlusOneIntoAnEquationImageOfItsMathML() throws Exception {
        Pen.command("EQUATION_RECOGNITION");
        int lines = page().getPLines().size();
        int bitmaps = page()._pBitmap.size();
        writeOnePlusOne(60, 330);
        assertTrue(Pen.waitFor(() -> page()._pBitmap.size() == bitmaps + 1));
        IWBitmap equation = page()._pBitmap.get(bitmaps);
        assertTrue(equation.isEquationImage());
        // Whitespace is stripped so the check does not depend on how the MathML is laid out.
        String mathML = equation.getMathMLContent().replaceAll("\\s+", "");
        assertTrue(mathML, mathML.contains("<mn>1</mn><mo>+</mo><mn>1</mn>"));
        assertErasedFrom(lines);
    }
}
