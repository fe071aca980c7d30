// Stand-in for db4o (com.db4o.Db4o): a small file object store; objects persist to the database file and come back after a restart.
package com.db4o;

import com.db4o.config.Configuration;

/**
 * Factory of the object store: the global configuration and the opening of database files.
 */
public class Db4o {

    private static final Configuration CONFIGURATION = new Configuration();

    private Db4o() {
    }

    /**
     * The global configuration. Its settings tune the original engine only: this store always writes and
     * reads whole object graphs.
     */
    public static Configuration configure() {
        return CONFIGURATION;
    }

    /**
     * Opens the database file; a missing or empty file opens an empty database.
     */
    public static ObjectContainer openFile(String databaseFileName) {
        // No lock is taken on the file here, unlike db4o, which throws DatabaseFileLockedException
        // when the file is already open.
        return new FileObjectContainer(new java.io.File(databaseFileName));
    }
}
