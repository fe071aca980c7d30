package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The gallery, e-mail and drawing workers rest on this: construct runs off the event thread, and
 * finished runs afterwards on the event thread with construct's result in getValue.
 */
public class SwingWorkerTest {

    @Test
    public void finishedRunsOnTheEventThreadAfterConstructWithItsValue() throws Exception {
        boolean[] constructOnEdt = new boolean[1];
        Object[] seen = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        new SwingWorker() {
            public Object construct() {
                constructOnEdt[0] = SwingUtilities.isEventDispatchThread();
                return "built";
            }

            public void finished() {
                seen[0] = SwingUtilities.isEventDispatchThread();
                seen[1] = getValue();
                done.countDown();
            }
        }.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(constructOnEdt[0]);
        assertEquals(Boolean.TRUE, seen[0]);
        assertEquals("built", seen[1]);
    }
}
