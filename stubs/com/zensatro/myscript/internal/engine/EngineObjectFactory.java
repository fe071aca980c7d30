// Stand-in for the native recognition engine (plain replacement, not the vendor engine): makes the Java wrapper registered for a native object type.
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class EngineObjectFactory {
	private static final Map<Integer, Class> classes = new HashMap<Integer, Class>();

	private EngineObjectFactory() {
	}

	public static synchronized void register(int type, Class c) {
		if (classes.containsKey(Integer.valueOf(type)) && classes.get(Integer.valueOf(type)) != c) {
			throw new IllegalStateException("type " + type + " is already registered");
		}
		classes.put(Integer.valueOf(type), c);
	}

	public static synchronized Class lookup(Engine engine, int type) {
		return classes.get(Integer.valueOf(type));
	}

	public static EngineObject create(Engine engine, int type, long nativeReference) {
		Class c = lookup(engine, type);
		if (c == null) {
			throw new IllegalStateException("no class registered for type " + type);
		}
		try {
			Constructor constructor = c.getDeclaredConstructor(Engine.class, long.class);
			constructor.setAccessible(true);
			return (EngineObject) constructor.newInstance(engine, Long.valueOf(nativeReference));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot wrap type " + type, e);
		}
	}
}
