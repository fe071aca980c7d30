// Stand-in for db4o (com.db4o.config.Configuration): the configuration of the small file object store.
package com.db4o.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration. The depths, block size, indexes and cascades are remembered only: the store always
 * writes and reads whole object graphs, and queries walk all objects.
 */
public class Configuration {

    private final Map<Object, ObjectClass> classes = new HashMap<Object, ObjectClass>();
    private int activationDepth = 5;
    private int updateDepth = 0;
    private int blockSize = 1;

    /** The settings of a class, given as Class or class name. */
    public synchronized ObjectClass objectClass(Object clazz) {
        Object key = clazz instanceof Class ? ((Class<?>) clazz).getName() : String.valueOf(clazz);
        ObjectClass oc = classes.get(key);
        if (oc == null) {
            oc = new ObjectClass();
            classes.put(key, oc);
        }
        return oc;
    }

    public void activationDepth(int depth) {
        activationDepth = depth;
    }

    public void updateDepth(int depth) {
        updateDepth = depth;
    }

    public void blockSize(int bytes) {
        blockSize = bytes;
    }
}
