package com.zalrivo.interwrite.handwritingrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.TestApp;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeRecognizer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class FreehandInputRecognitionIOTest {

    @Test
    public void mainRecognisesItsSampleCircle() throws Exception {
        TestApp.start();
        List<String> messages = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                messages.add(String.valueOf(event.getMessage()));
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Logger logger = Logger.getLogger(UnstructuredInputRecognition.class);
        Level level = logger.getLevel();
        logger.setLevel(Level.DEBUG);
        logger.addAppender(appender);
        try {
            FreehandInputRecognitionIO.main(new String[0]);
        } finally {
            logger.removeAppender(appender);
            logger.setLevel(level);
        }
        assertTrue(messages.toString(), messages.stream().anyMatch(m -> m.startsWith("   . ellipse (rs:")));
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
                double a1 = 2 * Math.PI * (i / 10) / sides;
                double a2 = 2 * Math.PI * (i / 10 + 1) / sides;
                double t = (i % 10) / 10.0;
                x[i] = (float) (200 + 100 * ((1 - t) * Math.cos(a1) + t * Math.cos(a2)));
                y[i] = (float) (200 + 100 * ((1 - t) * Math.sin(a1) + t * Math.sin(a2)));
            }
            document.addStroke(x, y);
            recognizer.process(document);
            assertEquals(sides + " sides", sides > 6, ShapeOutputProcessor.processShapeRejected(document));
        }
        engine.dispose();
    }
}
