// Stand-in for db4o (com.db4o.config.ObjectField): per-field settings of the small file object store.
package com.db4o.config;

/**
 * Settings of a stored field (remembered only: queries walk all objects).
 */
public class ObjectField {

    private boolean indexed;

    public void indexed(boolean flag) {
        indexed = flag;
    }
}
