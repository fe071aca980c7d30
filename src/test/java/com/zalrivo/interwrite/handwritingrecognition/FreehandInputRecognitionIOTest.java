/*
 * Checks the shape recognition code in two ways. One test runs the recognition main in a child JVM
 * and reads its log. The other feeds the recognizer drawn polygons and checks which results
 * ShapeOutputProcessor rejects.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeRecognizer;

import java.io.File;

import org.junit.Test;

public class FreehandInputRecognitionIOTest {

    /** The main runs on its own, as the README runs it, and logs the sample's candidate at debug level. */
    @Test(timeout = 60000)
    public void mainRecognisesItsSampleCircle() throws Exception {
        // The child runs on this JVM's java binary and class path, and the workspace path is made
        // absolute from the test's working directory.
        Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Dinterwrite.log.level=DEBUG",
                "-DIW_LEARNING_WORKSPACE=" + new File("stubs/workspace").getAbsolutePath(),
                FreehandInputRecognitionIO.class.getName()).redirectErrorStream(true).start();
        // Standard error is merged into standard output, and the stream is read to its end before
        // waitFor, so the child cannot stall on a full pipe.
        String output = new String(main.getInputStream().readAllBytes());
        assertEquals(output, 0, main.waitFor());
        assertTrue(output, output.contains("   . ellipse (rs:"));
    }

    /** ShapeOutputProcessor draws a polygon only with 5 or 6 sides; a polygon with more is rejected. */
    @Test
    public void aPolygonIsKeptOnlyWithFiveOrSixSides() {
        Engine engine = Engine.create(new Version(4, 6, 0), MyCertificate.getCertificate());
        ShapeRecognizer recognizer = ShapeRecognizer.create(engine);
        recognizer.attach(EngineObject.load(engine, "shk-standard.res"));
        for (int sides = 5; sides <= 7; sides++) {
            ShapeDocument document = ShapeDocument.create(engine);
            float[] x = new float[sides * 10 + 1];
            float[] y = new float[sides * 10 + 1];
            for (int i = 0; i <= sides * 10; i++) {
                // Point i lies on edge i / 10 (integer division), at fraction t between two
                // vertices on a circle of radius 100 around (200, 200). For 5 sides, i = 23 lies
                // 30% of the way from vertex 2 to vertex 3. The last point has edge 5 and t 0, so
                // it is vertex 0 again and closes the outline.
                double a1 = 2 * Math.PI * (i / 10) / sides;
                double a2 = 2 * Math.PI * (i / 10 + 1) / sides;
                double t = (i % 10) / 10.0;
                x[i] = (float) (200 + 100 * ((1 - t) * Math.cos(a1) + t * Math.cos(a2)));
                y[i] = (float) (200 + 100 * ((1 - t) * Math.sin(a1) + t * Math.sin(a2)));
            }
            document.addStroke(x, y);
            recognizer.process(document);
            // The expected results are 5 and 6 sides kept and 7 sides rejected.
            assertEquals(sides + " sides", sides > 6, ShapeOutputProcessor.processShapeRejected(document));
        }
        engine.dispose();
    }
}
