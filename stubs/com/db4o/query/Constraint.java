// Stand-in for db4o (com.db4o.query.Constraint): a value constraint of the small file object store's queries.
package com.db4o.query;

/**
 * A constraint of a query. Constraints of one query must all hold unless joined with or().
 */
public interface Constraint {

    /** Both this and the other constraint must hold. */
    Constraint and(Constraint with);

    /** This or the other constraint must hold. */
    Constraint or(Constraint with);

    /** Compares as a case-insensitive part of the field's text instead of by equality. */
    Constraint like();
}
