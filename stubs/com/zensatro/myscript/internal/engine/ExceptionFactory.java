// Stand-in for the native recognition engine (plain replacement, not the vendor engine): makes the exception registered for an engine error code.
package com.zensatro.myscript.internal.engine;

import java.util.HashMap;
import java.util.Map;

public final class ExceptionFactory {
	private static final Map<Integer, Class> classes = new HashMap<Integer, Class>();

	private ExceptionFactory() {
	}

	public static synchronized void register(int code, Class c) {
		classes.put(Integer.valueOf(code), c);
	}

	public static RuntimeException create(int code, String message) {
		Class c;
		synchronized (ExceptionFactory.class) {
			c = classes.get(Integer.valueOf(code));
		}
		if (c == null) {
			return new IllegalStateException(message);
		}
		try {
			return (RuntimeException) c.getConstructor(String.class).newInstance(message);
		} catch (ReflectiveOperationException e) {
			return new IllegalStateException(message, e);
		}
	}
}
