// Stand-in for the native recognition engine (plain replacement, not the vendor engine): base of the engine's numbered constants; a constant made without a value takes the next one of its class.
package com.zensatro.myscript.internal.engine;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeSafeEnum implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final Map<Class, Integer> lastValues = new HashMap<Class, Integer>();

	private final int value;

	protected TypeSafeEnum() {
		synchronized (lastValues) {
			Integer last = lastValues.get(getClass());
			value = last == null ? 0 : last.intValue() + 1;
			lastValues.put(getClass(), Integer.valueOf(value));
		}
	}

	protected TypeSafeEnum(int value) {
		this.value = value;
		synchronized (lastValues) {
			lastValues.put(getClass(), Integer.valueOf(value));
		}
	}

	protected TypeSafeEnum(TypeSafeEnum base) {
		this(base.getValue());
	}

	public final int getValue() {
		return value;
	}

	/**
	 * The name of the constant field that holds this value.
	 */
	public final String getName() {
		for (Field field : getClass().getFields()) {
			try {
				if (Modifier.isStatic(field.getModifiers()) && field.get(null) == this) {
					return field.getName();
				}
			} catch (IllegalAccessException e) {
				// not a readable constant
			}
		}
		return String.valueOf(value);
	}

	public static TypeSafeEnum[] valueOf(Class c, int value) {
		List<TypeSafeEnum> found = new ArrayList<TypeSafeEnum>();
		for (Field field : c.getFields()) {
			try {
				Object constant = field.get(null);
				if (c.isInstance(constant) && ((TypeSafeEnum) constant).getValue() == value) {
					found.add((TypeSafeEnum) constant);
				}
			} catch (IllegalAccessException e) {
				// not a readable constant
			} catch (NullPointerException e) {
				// instance field
			}
		}
		return found.toArray(new TypeSafeEnum[found.size()]);
	}

	public String toString() {
		return getName();
	}
}
