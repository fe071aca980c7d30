// Stand-in for db4o (com.db4o.ext.ExtObjectContainer): the extended interface of an open database of the small file object store.
package com.db4o.ext;

import com.db4o.ObjectContainer;

/**
 * Extended functions of an open database.
 */
public interface ExtObjectContainer extends ObjectContainer {

    /** Forgets the cached objects that are no longer reachable from the stored ones. */
    void purge();
}
