// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a native structure: its fields are the member objects below, read by the engine by name.
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Field;

public class Structure {
	public Structure() {
	}

	/**
	 * The value of the named field of this structure, as the engine side reads it.
	 */
	public final Object member(String name) {
		for (Class c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(this);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no member " + name);
	}

	public static class OpaquePointer {
		private long value;

		public void set(long value) {
			this.value = value;
		}

		public long get() {
			return value;
		}
	}

	public static class Pointer {
		private Object value;

		public void set(Object value) {
			this.value = value;
		}

		public Object get() {
			return value;
		}
	}

	public static class UInt32 {
		private long value;

		public void set(long value) {
			this.value = value & 0xFFFFFFFFL;
		}

		public long get() {
			return value;
		}
	}

	public static class Int32 {
		private int value;

		public void set(int value) {
			this.value = value;
		}

		public int get() {
			return value;
		}
	}

	public static class Int64 {
		private long value;

		public void set(long value) {
			this.value = value;
		}

		public long get() {
			return value;
		}
	}

	public static class Float32 {
		private float value;

		public void set(float value) {
			this.value = value;
		}

		public float get() {
			return value;
		}
	}

	public static class UInt8 {
		private int value;

		public void set(int value) {
			this.value = value & 0xFF;
		}

		public int get() {
			return value;
		}
	}
}
