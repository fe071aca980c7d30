// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a shape document whose segments could not be drawn.
package com.zensatro.myscript.shape;

public class UnmatchedShapeSegmentException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public UnmatchedShapeSegmentException() {
		super();
	}

	public UnmatchedShapeSegmentException(String message) {
		super(message);
	}
}
