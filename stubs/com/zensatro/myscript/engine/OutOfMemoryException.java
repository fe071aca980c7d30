// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for an engine out-of-memory condition.
package com.zensatro.myscript.engine;

public class OutOfMemoryException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OutOfMemoryException() {
		super();
	}

	public OutOfMemoryException(String message) {
		super(message);
	}
}
