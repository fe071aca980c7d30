// Stand-in for db4o (com.db4o.config.ObjectClass): per-class settings of the small file object store.
package com.db4o.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a stored class (remembered only).
 */
public class ObjectClass {

    private final Map<String, ObjectField> fields = new HashMap<String, ObjectField>();
    private boolean cascadeOnUpdate;

    public synchronized ObjectField objectField(String fieldName) {
        ObjectField f = fields.get(fieldName);
        if (f == null) {
            f = new ObjectField();
            fields.put(fieldName, f);
        }
        return f;
    }

    public void cascadeOnUpdate(boolean flag) {
        cascadeOnUpdate = flag;
    }
}
