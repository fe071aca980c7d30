// Stand-in for db4o (part of the small file object store): queries by class and by field values.
package com.db4o;

import com.db4o.query.Constraint;
import com.db4o.query.Query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A query (the root node) or a field path below it. Value constraints register with the root; joining two
 * with and/or replaces them there by the joined one. An object is in the result when it is an instance of
 * the constrained class and every registered constraint holds.
 */
class QueryNode implements Query {

    private final FileObjectContainer container;
    private final QueryNode root;
    private final List<String> path;
    private final Map<String, QueryNode> children = new LinkedHashMap<String, QueryNode>();
    private Class<?> type;
    private final List<Condition> conditions;

    QueryNode(FileObjectContainer container) {
        this.container = container;
        this.root = this;
        this.path = new ArrayList<String>();
        this.conditions = new ArrayList<Condition>();
    }

    private QueryNode(QueryNode parent, String field) {
        this.container = parent.container;
        this.root = parent.root;
        this.path = new ArrayList<String>(parent.path);
        this.path.add(field);
        this.conditions = null;
    }

    public Constraint constrain(Object constraint) {
        if (constraint instanceof Class) {
            // A Class given to a descended node only sets that node's type, and execute reads
            // root.type alone, so it filters nothing here; in db4o it restricts the objects held
            // in that field.
            type = (Class<?>) constraint;
            return new Condition.Always(root);
        }
        Condition c = new Condition.Value(root, path, constraint);
        root.conditions.add(c);
        return c;
    }

    public Query descend(String fieldName) {
        QueryNode child = children.get(fieldName);
        if (child == null) {
            child = new QueryNode(this, fieldName);
            children.put(fieldName, child);
        }
        return child;
    }

    public ObjectSet execute() {
        List<Object> result = new ArrayList<Object>();
        for (Object candidate : container.candidates(root.type)) {
            boolean all = true;
            for (Condition c : new ArrayList<Condition>(root.conditions)) {
                if (!c.holds(candidate)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                result.add(candidate);
            }
        }
        return new Result(result);
    }

    void replace(Condition a, Condition b, Condition joined) {
        remove(a);
        remove(b);
        conditions.add(joined);
    }

    private void remove(Condition c) {
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i) == c) {
                conditions.remove(i);
                return;
            }
        }
    }

    /** The values at the end of the field path; a collection or array on the way gives each element. */
    static List<Object> values(Object o, List<String> path) {
        List<Object> current = new ArrayList<Object>();
        current.add(o);
        for (String name : path) {
            List<Object> next = new ArrayList<Object>();
            for (Object v : current) {
                for (Object e : elements(v)) {
                    if (e == null || Graph.isJdk(e.getClass())) {
                        continue;
                    }
                    Field f = Graph.field(e.getClass(), name);
                    if (f != null) {
                        next.add(Graph.get(f, e));
                    }
                }
            }
            current = next;
        }
        List<Object> leaves = new ArrayList<Object>();
        for (Object v : current) {
            leaves.addAll(elements(v));
        }
        return leaves;
    }

    private static List<Object> elements(Object v) {
        List<Object> r = new ArrayList<Object>();
        if (v instanceof Collection) {
            for (Object e : ((Collection<?>) v).toArray()) {
                r.add(e);
            }
        } else if (v != null && v.getClass().isArray() && !v.getClass().getComponentType().isPrimitive()) {
            for (Object e : (Object[]) v) {
                r.add(e);
            }
        } else {
            r.add(v);
        }
        return r;
    }
}
