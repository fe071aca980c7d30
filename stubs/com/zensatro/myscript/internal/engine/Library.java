// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the native library, kept in Java: a table of native objects by handle and the interface calls on them.
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.equation.EquationNatives;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Library {
	/**
	 * Native side of an object that answers interface calls.
	 */
	public interface NativeObject {
		boolean implementsInterface(int iface);

		/**
		 * Runs one function of an interface; the result is a Boolean, Integer, Long, Float or Short.
		 */
		Object call(int iface, int function, ParameterList parameters);
	}

	private static final class Entry {
		final long engine;

		final int type;

		final Object object;

		final List<Long> attached = new ArrayList<Long>();

		/**
		 * The wrapper holds one reference, each attachment another.
		 */
		int references = 1;

		Entry(long engine, int type, Object object) {
			this.engine = engine;
			this.type = type;
			this.object = object;
		}
	}

	private static final class InterfaceInstance {
		final NativeObject object;

		final int iface;

		InterfaceInstance(NativeObject object, int iface) {
			this.object = object;
			this.iface = iface;
		}
	}

	private static final Map<Long, Entry> objects = new HashMap<Long, Entry>();

	private static final Map<Long, RuntimeException> errors = new HashMap<Long, RuntimeException>();

	private static long nextHandle = 1;

	private Library() {
	}

	public static synchronized long createEngine() {
		long handle = nextHandle++;
		objects.put(Long.valueOf(handle), new Entry(handle, 0, "engine"));
		return handle;
	}

	/**
	 * Drops the engine and every object it owns.
	 */
	public static synchronized void disposeEngine(long engine) {
		for (Iterator<Entry> it = objects.values().iterator(); it.hasNext();) {
			if (it.next().engine == engine) {
				it.remove();
			}
		}
		errors.remove(Long.valueOf(engine));
	}

	public static synchronized long newHandle(long engine, int type, Object object) {
		entry(engine);
		long handle = nextHandle++;
		objects.put(Long.valueOf(handle), new Entry(engine, type, object));
		return handle;
	}

	public static synchronized Object nativeObject(long handle) {
		return entry(handle).object;
	}

	public static synchronized void release(long handle) {
		Entry entry = objects.get(Long.valueOf(handle));
		if (entry != null && --entry.references == 0) {
			objects.remove(Long.valueOf(handle));
			for (Long attached : entry.attached) {
				release(attached.longValue());
			}
		}
	}

	private static Entry entry(long handle) {
		Entry entry = objects.get(Long.valueOf(handle));
		if (entry == null) {
			throw new IllegalStateException("invalid native reference: " + handle);
		}
		return entry;
	}

	public static long createObject(long engine, int type) {
		Object object = EquationNatives.create(type);
		if (object == null) {
			throw new InvalidOperationException("object type " + type + " is not supported by this engine");
		}
		return newHandle(engine, type, object);
	}

	public static synchronized int getType(long engine, long handle) {
		return entry(handle).type;
	}

	public static void checkEngine(EngineObject first, EngineObject second) throws InvalidObjectException {
		if (second.isDisposed()) {
			throw new InvalidObjectException("object has been disposed");
		}
		if (first.getEngine() != second.getEngine()) {
			throw new InvalidObjectException("objects belong to different engines");
		}
	}

	public static synchronized void attach(long target, long object) {
		Entry entry = entry(target);
		entry(object).references++;
		entry.attached.add(Long.valueOf(object));
	}

	public static synchronized void detach(long target, long object) {
		if (!entry(target).attached.remove(Long.valueOf(object))) {
			throw new IllegalArgumentException("object is not attached");
		}
		release(object);
	}

	public static synchronized long[] getAttached(long target) {
		List<Long> attached = entry(target).attached;
		long[] result = new long[attached.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = attached.get(i).longValue();
		}
		return result;
	}

	public static synchronized long getInterface(long engine, long target, int iface) {
		Object object = entry(target).object;
		if (!(object instanceof NativeObject) || !((NativeObject) object).implementsInterface(iface)) {
			throw new InvalidOperationException("object does not implement interface " + iface);
		}
		return newHandle(engine, 0, new InterfaceInstance((NativeObject) object, iface));
	}

	/**
	 * Runs the call; a failure is kept for getError and reported as null.
	 */
	private static Object invoke(long engine, long ifInstance, int function, ParameterList parameters) {
		InterfaceInstance instance;
		synchronized (Library.class) {
			instance = (InterfaceInstance) entry(ifInstance).object;
		}
		try {
			return instance.object.call(instance.iface, function, parameters);
		} catch (RuntimeException e) {
			synchronized (Library.class) {
				errors.put(Long.valueOf(engine), e);
			}
			return null;
		}
	}

	public static boolean invokeBooleanInterfaceFunction(long engine, long ifInstance, int function, ParameterList parameters) {
		Object result = invoke(engine, ifInstance, function, parameters);
		return result != null && ((Boolean) result).booleanValue();
	}

	public static int invokeIntInterfaceFunction(long engine, long ifInstance, int function, ParameterList parameters) {
		Object result = invoke(engine, ifInstance, function, parameters);
		return result == null ? -1 : ((Integer) result).intValue();
	}

	public static float invokeFloatInterfaceFunction(long engine, long ifInstance, int function, ParameterList parameters) {
		Object result = invoke(engine, ifInstance, function, parameters);
		return result == null ? -1 : ((Float) result).floatValue();
	}

	public static long invokeLongInterfaceFunction(long engine, long ifInstance, int function, ParameterList parameters) {
		Object result = invoke(engine, ifInstance, function, parameters);
		return result == null ? 0 : ((Long) result).longValue();
	}

	public static short invokeShortInterfaceFunction(long engine, long ifInstance, int function, ParameterList parameters) {
		Object result = invoke(engine, ifInstance, function, parameters);
		return result == null ? -1 : ((Short) result).shortValue();
	}

	/**
	 * Throws the error left by the last failed call on this engine.
	 */
	public static void getError(long engine) {
		RuntimeException error;
		synchronized (Library.class) {
			error = errors.remove(Long.valueOf(engine));
		}
		throw error != null ? error : new IllegalStateException("unknown engine error");
	}

	public static void getProperty(long engine, long target, int property, Pointer value) {
		throw new InvalidOperationException("property " + property + " is not supported by this engine");
	}

	public static void setProperty(long engine, long target, int property, Pointer value) {
		throw new InvalidOperationException("property " + property + " is not supported by this engine");
	}

	public static void getTypeProperty(long engine, int type, int property, Pointer value) {
		throw new InvalidOperationException("property " + property + " is not supported by this engine");
	}

	public static void setTypeProperty(long engine, int type, int property, Pointer value) {
		throw new InvalidOperationException("property " + property + " is not supported by this engine");
	}
}
