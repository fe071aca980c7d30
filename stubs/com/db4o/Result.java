// Stand-in for db4o (part of the small file object store): the result list of a query.
package com.db4o;

import java.util.AbstractList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The objects a query found, as a list and as a cursor.
 */
class Result extends AbstractList<Object> implements ObjectSet<Object> {

    private final List<Object> objects;
    private int next;

    Result(List<Object> objects) {
        this.objects = objects;
    }

    public Object get(int index) {
        return objects.get(index);
    }

    public int size() {
        return objects.size();
    }

    public boolean hasNext() {
        return next < objects.size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return objects.get(next++);
    }
}
