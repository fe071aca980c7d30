// Stand-in for db4o (part of the small file object store): the constraints of its queries.
package com.db4o;

import com.db4o.query.Constraint;

import java.util.List;
import java.util.Locale;

/**
 * A constraint that holds or not for a stored object.
 */
abstract class Condition implements Constraint {

    final QueryNode root;

    Condition(QueryNode root) {
        this.root = root;
    }

    abstract boolean holds(Object candidate);

    public Constraint and(Constraint with) {
        Condition joined = new Joined(root, this, (Condition) with, true);
        root.replace(this, (Condition) with, joined);
        return joined;
    }

    public Constraint or(Constraint with) {
        Condition joined = new Joined(root, this, (Condition) with, false);
        root.replace(this, (Condition) with, joined);
        return joined;
    }

    public Constraint like() {
        return this;
    }

    /** The class constraint: the class itself is checked by the query. */
    static final class Always extends Condition {
        Always(QueryNode root) {
            super(root);
        }

        boolean holds(Object candidate) {
            return true;
        }
    }

    /** A field path whose value equals the given value, or (like) contains its text, ignoring case. */
    static final class Value extends Condition {
        private final List<String> path;
        private final Object value;
        private boolean like;

        Value(QueryNode root, List<String> path, Object value) {
            super(root);
            this.path = path;
            this.value = value;
        }

        public Constraint like() {
            like = true;
            return this;
        }

        boolean holds(Object candidate) {
            for (Object v : QueryNode.values(candidate, path)) {
                if (like) {
                    if (v != null && value != null && v.toString().toLowerCase(Locale.ROOT)
                            .contains(value.toString().toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                } else if (value == null ? v == null : value.equals(v)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class Joined extends Condition {
        private final Condition a, b;
        private final boolean and;

        Joined(QueryNode root, Condition a, Condition b, boolean and) {
            super(root);
            this.a = a;
            this.b = b;
            this.and = and;
        }

        boolean holds(Object candidate) {
            return and ? a.holds(candidate) && b.holds(candidate) : a.holds(candidate) || b.holds(candidate);
        }
    }
}
