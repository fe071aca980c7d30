// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the unit that structured input is cut into.
package com.zensatro.myscript.engine;

public final class InputUnit {
	public static final InputUnit CHAR = new InputUnit("CHAR");

	private final String name;

	private InputUnit(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
