/*
 * Immutable value made of a component number and a first and last position, compared by value. The
 * non-terminal node builds one from the native ink range it reads.
 */
package com.zensatro.myscript.equation;

public final class EquationInkRange {

	private final int component;
	private final float firstItem;
	private final float lastItem;

	public final int getComponent() {
		return component;
	}

	public final float getFirstItem() {
		return firstItem;
	}

	public final float getLastItem() {
		return lastItem;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (other == null || other.getClass() != getClass()) {
			return false;
		}

		EquationInkRange that = (EquationInkRange) other;
		return this.component == that.component && this.firstItem == that.firstItem && this.lastItem == that.lastItem;
	}

	@Override
	public final int hashCode() {
		int hash = 17;

		// Uses the usual 17/37 mix, with floatToIntBits turning each float into its bit pattern.
		// Example: component 2 with both positions 0.0 gives (17*37+2)*37*37 = 631*1369 = 863839.
		hash = 37 * hash + (int) component;
		hash = 37 * hash + Float.floatToIntBits(firstItem);
		hash = 37 * hash + Float.floatToIntBits(lastItem);
		return hash;
	}

	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();

		// Prints as component:first-last, for example 2:0.0-3.5.
		buf.append(component);
		buf.append(':');
		buf.append(firstItem);
		buf.append('-');
		buf.append(lastItem);
		return buf.toString();
	}

	/**
	 * The parameter names differ from the fields: beginInk is stored as firstItem and endInk as
	 * lastItem.
	 */
	EquationInkRange(int component, float beginInk, float endInk) {
		this.component = component;
		this.firstItem = beginInk;
		this.lastItem = endInk;
	}

}
