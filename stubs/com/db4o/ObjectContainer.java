// Stand-in for db4o (com.db4o.ObjectContainer): the interface of an open database of the small file object store.
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Query;

/**
 * An open database: stores and deletes objects in a transaction, queries them, and commits the
 * transaction to the database file or rolls it back.
 */
public interface ObjectContainer {

    /** Stores a new object with everything it reaches, or updates a stored one. */
    void store(Object obj);

    /** Deletes a stored object; references to it are not kept in the file. */
    void delete(Object obj);

    /** A new query over the stored objects. */
    Query query();

    /** Writes every change since the last commit to the database file. */
    void commit();

    /** Drops every store and delete since the last commit. */
    void rollback();

    /** Commits and closes the database. */
    boolean close();

    ExtObjectContainer ext();
}
