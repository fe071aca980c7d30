/*
 * Runs the package's two small main-style entry points and checks their visible effects:
 * StopWatch.main by elapsed wall-clock time, and JarClassLoader by building a jar whose manifest
 * names the nested Recorder class, then reading that name back and invoking its main. Recorder
 * keeps the joined arguments in a static field the test reads afterwards.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The two small entry points of the package run as their code says. */
public class DemoMainsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** StopWatch.main times two sleeps of five seconds. */
    @Test
    public void stopWatchMainTimesItsTwoSleeps() {
        long start = System.currentTimeMillis();
        StopWatch.main(new String[0]);
        // Two five-second sleeps mean at least 10000 ms must pass; the bound is only a lower one.
        assertTrue(System.currentTimeMillis() - start >= 10000);
    }

    /** JarClassLoader reads a jar's Main-Class and invokes its main. */
    @Test
    public void jarClassLoaderRunsTheMainClassOfAJar() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Recorder.class.getName());
        File jar = tmp.newFile("demo.jar");
        // The jar holds nothing but its manifest, whose Main-Class names Recorder.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();

        JarClassLoader loader = new JarClassLoader(jar.toURI().toURL());
        String name = loader.getMainClassName();
        assertEquals(Recorder.class.getName(), name);
        loader.invokeClass(name, new String[] {"a", "b"});
        // Passes only if invokeClass ran the same Recorder class the test reads, since seen is
        // static; {"a", "b"} joined by a space gives "a b".
        assertEquals("a b", Recorder.seen);
    }

    public static class Recorder {
        /**
         * Written by main and read by the test after invokeClass returns.
         */
        static String seen;

        public static void main(String[] args) {
            seen = String.join(" ", args);
        }
    }
}
