// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for an operation the object does not support.
package com.zensatro.myscript.engine;

public class InvalidOperationException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public InvalidOperationException() {
		super();
	}

	public InvalidOperationException(String message) {
		super(message);
	}
}
