// Stand-in for db4o (com.db4o.ObjectSet): the result list of a query of the small file object store.
package com.db4o;

import java.util.List;

/**
 * Query result: a list of the matching live objects, which can also be walked with hasNext/next.
 */
public interface ObjectSet<Item> extends List<Item> {

    /** True while next() has another object to give. */
    boolean hasNext();

    /** The next object of the result. */
    Item next();
}
