// Stand-in for db4o (part of the small file object store): walks stored object graphs and writes/reads them to/from the database file.
package com.db4o;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's objects (classes not of the JDK) are written field by field (static and transient
 * fields are left out), collections, maps and arrays element by element, JDK values (String, UUID, boxed
 * primitives, ...) with Java serialization. Reading builds the objects through their no-arg constructors
 * and sets the written fields; a field whose value could not be written keeps its initial value.
 */
final class Graph {

    private Graph() {
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    /** A JDK (or primitive) type, whose objects are values rather than stored objects. */
    static boolean isJdk(Class<?> c) {
        ClassLoader l = c.getClassLoader();
        return c.isPrimitive() || l == null || l == ClassLoader.getPlatformClassLoader();
    }

    /** An object the store keeps with its own identity: an application object, a collection, a map or an array. */
    static boolean isNode(Object o) {
        return o != null && !(o instanceof Enum) && (o instanceof Collection || o instanceof Map
                || (o.getClass().isArray() && !o.getClass().getComponentType().isPrimitive()) || !isJdk(o.getClass()));
    }

    static boolean isAppObject(Object o) {
        return isNode(o) && !(o instanceof Collection) && !(o instanceof Map) && !o.getClass().isArray();
    }

    /** The persistent fields of an application class and its application superclasses. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list == null) {
            list = new ArrayList<Field>();
            for (Class<?> k = c; k != null && !isJdk(k); k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(c, list);
        }
        return list;
    }

    /** The field of that name, or null. */
    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The elements of a collection, map (keys and values) or object array. */
    static Object[] children(Object o) {
        if (o instanceof Collection) {
            return ((Collection<?>) o).toArray();
        }
        if (o instanceof Map) {
            Object[] entries = ((Map<?, ?>) o).entrySet().toArray();
            Object[] r = new Object[entries.length * 2];
            for (int i = 0; i < entries.length; i++) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entries[i];
                r[2 * i] = e.getKey();
                r[2 * i + 1] = e.getValue();
            }
            return r;
        }
        if (o.getClass().isArray()) {
            return (Object[]) o;
        }
        List<Field> fs = fields(o.getClass());
        Object[] r = new Object[fs.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = get(fs.get(i), o);
        }
        return r;
    }

    /**
     * Every application object reachable from the roots, in walking order, leaving out the deleted ones and
     * what is reachable only through them.
     */
    static List<Object> reachable(List<Object> roots, Map<Object, Boolean> deleted) {
        List<Object> found = new ArrayList<Object>();
        IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
        ArrayList<Object> stack = new ArrayList<Object>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            stack.add(roots.get(i));
        }
        while (!stack.isEmpty()) {
            Object o = stack.remove(stack.size() - 1);
            if (!isNode(o) || seen.containsKey(o) || deleted.containsKey(o)) {
                continue;
            }
            seen.put(o, Boolean.TRUE);
            if (isAppObject(o)) {
                found.add(o);
            }
            Object[] ch = children(o);
            for (int i = ch.length - 1; i >= 0; i--) {
                stack.add(ch[i]);
            }
        }
        return found;
    }

    // ---- file format: records written with Java serialization ----

    /** A value that could not be written; the field keeps its initial value. */
    enum Skip {
        VALUE
    }

    /** Reference to a record of the table. */
    static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final int index;

        Ref(int index) {
            this.index = index;
        }
    }

    static final class EnumValue implements Serializable {
        private static final long serialVersionUID = 1L;
        final String type;
        final String name;

        EnumValue(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /** An application object (names/values of its fields), a collection, a map (key, value, ...) or an array. */
    static final class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        static final int OBJECT = 0, COLLECTION = 1, MAP = 2, ARRAY = 3;
        int kind;
        String type;
        String[] names;
        Object[] values;
    }

    static final class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        List<Record> records = new ArrayList<Record>();
        List<Integer> roots = new ArrayList<Integer>();
    }

    /** Writes the graphs of the roots to the file (through a temporary file, replaced at the end). */
    static void write(File file, List<Object> roots, Map<Object, Boolean> deleted) throws IOException {
        Content content = new Content();
        IdentityHashMap<Object, Integer> index = new IdentityHashMap<Object, Integer>();
        for (Object root : roots) {
            Object ref = encode(root, content, index, deleted);
            if (ref instanceof Ref) {
                content.roots.add(((Ref) ref).index);
            }
        }
        File parent = file.getAbsoluteFile().getParentFile();
        File tmp = File.createTempFile("store", ".tmp", parent);
        // The file holds one serialized Content object, so files written by db4o itself cannot be
        // opened here, and db4o cannot open files written here.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(content);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static Object encode(Object o, Content content, IdentityHashMap<Object, Integer> index,
            Map<Object, Boolean> deleted) {
        if (o == null) {
            return null;
        }
        if (o instanceof Enum) {
            return new EnumValue(((Enum<?>) o).getDeclaringClass().getName(), ((Enum<?>) o).name());
        }
        if (!isNode(o)) {
            if (o instanceof Serializable && (o.getClass().isArray() || isJdk(o.getClass()))) {
                return o;
            }
            return Skip.VALUE;
        }
        if (deleted.containsKey(o)) {
            return null;
        }
        Integer known = index.get(o);
        if (known != null) {
            return new Ref(known);
        }
        Record r = new Record();
        int i = content.records.size();
        content.records.add(r);
        index.put(o, i);
        r.type = o.getClass().getName();
        Object[] values = children(o);
        if (o instanceof Collection) {
            r.kind = Record.COLLECTION;
        } else if (o instanceof Map) {
            r.kind = Record.MAP;
        } else if (o.getClass().isArray()) {
            r.kind = Record.ARRAY;
            r.type = o.getClass().getComponentType().getName();
        } else {
            r.kind = Record.OBJECT;
            List<Field> fs = fields(o.getClass());
            r.names = new String[fs.size()];
            for (int k = 0; k < r.names.length; k++) {
                r.names[k] = fs.get(k).getDeclaringClass().getName() + "." + fs.get(k).getName();
            }
        }
        r.values = new Object[values.length];
        for (int k = 0; k < values.length; k++) {
            r.values[k] = encode(values[k], content, index, deleted);
        }
        return new Ref(i);
    }

    /** Reads the roots from the file; a missing or empty file gives none. */
    static List<Object> read(File file) throws IOException {
        List<Object> roots = new ArrayList<Object>();
        if (!file.exists() || file.length() == 0) {
            return roots;
        }
        Content content;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            content = (Content) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        Object[] objects = new Object[content.records.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = create(content.records.get(i));
        }
        // Objects and lists first, so that sets and maps hash their filled elements.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < objects.length; i++) {
                Object o = objects[i];
                boolean hashed = o instanceof Set || o instanceof Map;
                if (hashed == (pass == 1)) {
                    fill(o, content.records.get(i), objects);
                }
            }
        }
        for (Integer i : content.roots) {
            roots.add(objects[i]);
        }
        return roots;
    }

    private static Class<?> type(String name) throws IOException {
        try {
            switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            default:
                return Class.forName(name, false, Graph.class.getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object create(Record r) throws IOException {
        if (r.kind == Record.ARRAY) {
            return Array.newInstance(type(r.type), r.values.length);
        }
        Class<?> c = type(r.type);
        try {
            // Objects are built through their no-arg constructor, so a class without one fails to
            // read unless it is a collection or map, unlike db4o, which by default creates objects
            // without calling a constructor.
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (r.kind == Record.COLLECTION) {
                return Set.class.isAssignableFrom(c) ? new java.util.LinkedHashSet() : new ArrayList();
            }
            if (r.kind == Record.MAP) {
                return new java.util.LinkedHashMap();
            }
            throw new IOException("cannot create " + r.type, e);
        }
    }

    private static Object decode(Object v, Object[] objects) throws IOException {
        if (v == Skip.VALUE) {
            return null;
        }
        if (v instanceof Ref) {
            return objects[((Ref) v).index];
        }
        if (v instanceof EnumValue) {
            EnumValue e = (EnumValue) v;
            for (Object c : type(e.type).getEnumConstants()) {
                if (((Enum<?>) c).name().equals(e.name)) {
                    return c;
                }
            }
            return null;
        }
        return v;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void fill(Object o, Record r, Object[] objects) throws IOException {
        switch (r.kind) {
        case Record.COLLECTION:
            for (Object v : r.values) {
                ((Collection) o).add(decode(v, objects));
            }
            break;
        case Record.MAP:
            for (int k = 0; k + 1 < r.values.length; k += 2) {
                ((Map) o).put(decode(r.values[k], objects), decode(r.values[k + 1], objects));
            }
            break;
        case Record.ARRAY:
            for (int k = 0; k < r.values.length; k++) {
                Array.set(o, k, decode(r.values[k], objects));
            }
            break;
        default:
            Map<String, Field> byName = new HashMap<String, Field>();
            for (Field f : fields(o.getClass())) {
                byName.put(f.getDeclaringClass().getName() + "." + f.getName(), f);
            }
            for (int k = 0; k < r.names.length; k++) {
                Field f = byName.get(r.names[k]);
                Object v = r.values[k];
                if (f == null || v == Skip.VALUE) {
                    continue;
                }
                Object value = decode(v, objects);
                if (value == null && f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    if (Modifier.isFinal(f.getModifiers())) {
                        continue;
                    }
                    f.set(o, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // a value of a changed field type keeps the initial value
                }
            }
        }
    }
}
