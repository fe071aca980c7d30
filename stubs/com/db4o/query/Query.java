// Stand-in for db4o (com.db4o.query.Query): a query node of the small file object store.
package com.db4o.query;

import com.db4o.ObjectSet;

/**
 * A query, or a field path below it: constrain by class or by value, descend into fields.
 */
public interface Query {

    /** A Class selects the objects of that class; any other value selects by the value of this node's field path. */
    Constraint constrain(Object constraint);

    /** The node of a field (a list field: of its elements). The same name gives the same node. */
    Query descend(String fieldName);

    /** Runs the query. */
    ObjectSet execute();
}
