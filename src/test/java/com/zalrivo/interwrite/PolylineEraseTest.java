/*
 * Builds pen strokes and eraser presses with the same IWImage calls the pen and eraser tools make,
 * on the event thread. It then checks which polyline segments stay unerased and what a full redraw
 * paints. The x extent of kept segments comes from each segment's stored points, through the
 * polyline's scale and move offsets. One test erases the middle of a thin stroke; the other
 * touches only the edge of a thick one.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A pen stroke is drawn, the eraser is pressed on part of it and released, and the page is
 * redrawn: the pen and eraser calls the slate's mouse handler makes (IWImage, IWPolyline,
 * PLVector).
 */
public class PolylineEraseTest {

    /**
     * Pen colour as RGB without alpha; painted pixels are masked to 24 bits before they are
     * compared with it.
     */
    private static final int BLUE = 0x0000FF;

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    @Test
    public void erasingTheMiddleOfAStrokeKeepsBothEndsAndRedrawsThemOnly() throws Exception {
        onEdt(() -> {
            IWImage page = Constants.DRAWINGSLATE.currentImage;
            // Strokes from earlier tests stay on the shared page, so only polylines from this
            // index on are inspected.
            int first = page.getPLines().size();
            IWPolyline stroke = draw(page, 4, 100, 300, 200);
            erase(page, 20, new Point(200, 200));

            // Erasing marks the hit stroke erased; its surviving pieces come after first in the
            // page's list.
            assertTrue("the erased stroke is replaced by its pieces", stroke.isErased);
            List<double[]> kept = keptSegments(page, first);
            assertFalse(kept.isEmpty());
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            // Strokes run in 10 px steps from 100 to 300, so 190-200, 200-210 and 210-220 overlap
            // 195..215 and must all be erased, while the pieces reaching 100 and 300 survive.
            for (double[] s : kept) {
                // no kept ink inside the eraser's square (190..220)
                assertFalse("segment " + s[0] + ".." + s[1] + " lies under the eraser",
                        Math.max(s[0], s[1]) > 195 && Math.min(s[0], s[1]) < 215);
                min = Math.min(min, Math.min(s[0], s[1]));
                max = Math.max(max, Math.max(s[0], s[1]));
            }
            assertEquals(100, min, 1);
            assertEquals(300, max, 1);

            BufferedImage shown = redraw(page);
            // With width 4 at y 200, x 120 and 280 lie on kept ink and x 205 on the erased gap,
            // which shows the white background.
            assertEquals(BLUE, shown.getRGB(120, 200) & 0xFFFFFF);
            assertEquals(BLUE, shown.getRGB(280, 200) & 0xFFFFFF);
            assertEquals(0xFFFFFF, shown.getRGB(205, 200) & 0xFFFFFF);
        });
    }

    /** The eraser hits a thick stroke where it touches the ink, beyond the stroke's centre line. */
    @Test
    public void eraserTouchingOnlyTheEdgeOfAThickStrokeErasesIt() throws Exception {
        onEdt(() -> {
            IWImage page = Constants.DRAWINGSLATE.currentImage;
            int first = page.getPLines().size();
            // ink from y 290 to 310; the eraser square reaches from y 306 down
            IWPolyline stroke = draw(page, 20, 100, 300, 300);
            erase(page, 10, new Point(200, 311));
            assertTrue(stroke.isErased);
            // Segments touching 197..208, such as 190-200 and 200-210, must be gone although the
            // eraser does not reach the centre line at y 300.
            for (double[] s : keptSegments(page, first))
                assertFalse(Math.max(s[0], s[1]) > 197 && Math.min(s[0], s[1]) < 208);
        });
    }

    /** Pen press, drag in 10 pixel steps, release: as Annotation does for the pen tool. */
    private static IWPolyline draw(IWImage page, int width, int x0, int x1, int y) {
        Point off = new Point(0, 0);
        // The page is created and changed through event-thread calls only, which is why every test
        // body runs inside onEdt.
        page.StartPLine(BLUE, width, 101, 255, 0, 0);
        Point last = new Point(x0, y);
        // A zero-length first vector from the start point, then one vector per 10 px step; 100 to
        // 300 gives 20 more.
        page.AddPLineVector(last, last, off);
        for (int x = x0 + 10; x <= x1; x += 10) {
            Point next = new Point(x, y);
            page.AddPLineVector(last, next, off);
            last = next;
        }
        IWPolyline stroke = (IWPolyline) page.getPLines().get(page.getCurrentPLine());
        // The creation event is recorded before EndPLine, as the pen tool does, so the stroke's
        // history matches a drawn one.
        page.iwEvent.EventPLCREATED(stroke, true);
        page.EndPLine(last);
        return stroke;
    }

    /** Eraser press and release at one point: as Annotation does for the eraser tool. */
    private static void erase(IWImage page, int eraserWidth, Point at) {
        Point off = new Point(0, 0);
        Graphics2D g = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        // SplitPolyline gets the event number from before the erase, so it handles only the events
        // this erase creates.
        int startEvent = page.iwEvent.GetCurrentEvent();
        Constants.interwrite.setupEraserRect(g, eraserWidth, at, off);
        page.EraseEntity(g, eraserWidth, at, at, off);
        // firstEvent is reset before splitting, as the eraser tool does on release.
        IWImage.firstEvent = true;
        page.SplitPolyline(startEvent);
        // The eraser rectangle is reset so the next erase starts from no rectangle.
        Constants.interwrite.resetEraserRect();
    }

    /** x of start and end, on the page, of every segment still shown of the strokes from first on. */
    private static List<double[]> keptSegments(IWImage page, int first) {
        List<double[]> kept = new ArrayList<>();
        for (int i = first; i < page.getPLines().size(); i++) {
            IWPolyline p = (IWPolyline) page.getPLines().get(i);
            if (p.isErased)
                continue;
            // plVArray is untyped, so each element is cast to PLVector.
            for (Object v : p.plVArray) {
                PLVector s = (PLVector) v;
                if (!s.isErased)
                    kept.add(new double[] { s.sPTd.x * p.tScalePT.x + p.moveDeltaPT.x + p.movedOffset.x,
                            s.ePTd.x * p.tScalePT.x + p.moveDeltaPT.x + p.movedOffset.x });
            }
        }
        return kept;
    }

    private static BufferedImage redraw(IWImage page) {
        BufferedImage shown = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shown.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 400);
        page.DrawCompleteImage(g, 1.0, 1.0, new Point(0, 0));
        g.dispose();
        return shown;
    }

    interface Body { void run() throws Exception; }

    static void onEdt(Body body) throws Exception {
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        // Errors are caught inside the event thread and rethrown on the test thread, so JUnit
        // reports the AssertionError itself rather than the InvocationTargetException that
        // invokeAndWait would wrap it in.
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        // Errors are rethrown before exceptions; only one of the two can be set, since the body
        // either throws once or completes.
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }
}
