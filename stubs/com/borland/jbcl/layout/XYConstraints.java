// Stand-in for Borland's JBCL layout package (com.borland.jbcl.layout): the position and size of a component in its container.
package com.borland.jbcl.layout;

/**
 * Place and size of a component. The slate it is used with lays its children out itself (no
 * layout manager), so the values are carried for the log only.
 */
public class XYConstraints {

	public int x;
	public int y;
	public int width;
	public int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String toString() {
		return "XYConstraints[" + x + "," + y + "," + width + "," + height + "]";
	}
}
