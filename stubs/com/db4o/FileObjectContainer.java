// Stand-in for db4o (part of the small file object store): an open database file with its transaction.
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored objects are the live objects given to store() (the roots) and everything they reach. A
 * transaction is the set of roots and deletions since the last commit: queries see it at once, commit
 * writes the graphs of the roots to the file, rollback returns to the roots and deletions of the last
 * commit. Objects are known by identity.
 */
class FileObjectContainer implements ExtObjectContainer {

    private final File file;
    private List<Object> roots = new ArrayList<Object>();
    private Map<Object, Boolean> rootSet = new IdentityHashMap<Object, Boolean>();
    private Map<Object, Boolean> deleted = new IdentityHashMap<Object, Boolean>();
    private List<Object> committedRoots;
    private Map<Object, Boolean> committedDeleted;
    private boolean closed;

    FileObjectContainer(File file) {
        this.file = file;
        try {
            for (Object root : Graph.read(file)) {
                addRoot(root);
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot read the database file " + file, e);
        }
        remember();
    }

    private void addRoot(Object o) {
        if (!rootSet.containsKey(o)) {
            rootSet.put(o, Boolean.TRUE);
            roots.add(o);
        }
    }

    private void remember() {
        committedRoots = new ArrayList<Object>(roots);
        committedDeleted = new IdentityHashMap<Object, Boolean>(deleted);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("database closed: " + file);
        }
    }

    public synchronized void store(Object obj) {
        checkOpen();
        if (obj == null || !Graph.isNode(obj)) {
            return;
        }
        deleted.remove(obj);
        addRoot(obj);
    }

    public synchronized void delete(Object obj) {
        checkOpen();
        if (obj == null) {
            return;
        }
        if (rootSet.remove(obj) != null) {
            for (int i = 0; i < roots.size(); i++) {
                if (roots.get(i) == obj) {
                    roots.remove(i);
                    break;
                }
            }
        }
        deleted.put(obj, Boolean.TRUE);
    }

    public Query query() {
        checkOpen();
        return new QueryNode(this);
    }

    /** The stored objects of the current transaction that are instances of the class (all if null). */
    synchronized List<Object> candidates(Class<?> type) {
        checkOpen();
        List<Object> result = new ArrayList<Object>();
        for (Object o : Graph.reachable(roots, deleted)) {
            if (type == null || type.isInstance(o)) {
                result.add(o);
            }
        }
        return result;
    }

    public synchronized void commit() {
        checkOpen();
        try {
            Graph.write(file, roots, deleted);
        } catch (IOException e) {
            throw new RuntimeException("cannot write the database file " + file, e);
        }
        remember();
    }

    public synchronized void rollback() {
        checkOpen();
        roots = new ArrayList<Object>(committedRoots);
        rootSet = new IdentityHashMap<Object, Boolean>();
        for (Object o : roots) {
            rootSet.put(o, Boolean.TRUE);
        }
        deleted = new IdentityHashMap<Object, Boolean>(committedDeleted);
    }

    public synchronized boolean close() {
        if (closed) {
            return false;
        }
        commit();
        closed = true;
        return true;
    }

    public ExtObjectContainer ext() {
        return this;
    }

    public synchronized void purge() {
        checkOpen();
        Map<Object, Boolean> reached = new IdentityHashMap<Object, Boolean>();
        for (Object o : Graph.reachable(roots, new IdentityHashMap<Object, Boolean>())) {
            reached.put(o, Boolean.TRUE);
        }
        // Here purge only drops the deletion marks of objects that no root reaches any more,
        // unlike db4o, whose purge frees its in-memory references and indices.
        deleted.keySet().retainAll(reached.keySet());
    }
}
