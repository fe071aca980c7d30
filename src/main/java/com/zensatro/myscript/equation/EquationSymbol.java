/*
 * Wraps the integer id that a grammar returns for a symbol. Equality, hash and text depend on that
 * id alone, and only code in this package can create one or read the id back.
 */
package com.zensatro.myscript.equation;

public final class EquationSymbol {

	private int symbol;

	@Override
	public final boolean equals(Object object) {

		if (object == this) {
			return true;
		}

		if (object == null || object.getClass() != getClass()) {
			return false;
		}

		EquationSymbol other = (EquationSymbol) object;
		return symbol == other.symbol;
	}

	@Override
	public final int hashCode() {
		return (int) symbol;
	}

	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append('(');
		// Prints the id in parentheses, for example (5).
		buf.append(symbol);
		buf.append(')');
		return buf.toString();
	}

	/**
	 * Constructor of a new instance of a EquationSymbol. 
	 */
	EquationSymbol(int value) {
		symbol = value;
	}

	final int getValue() {
		return symbol;
	}
}
