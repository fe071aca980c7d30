// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a disposed or foreign engine object.
package com.zensatro.myscript.engine;

public class InvalidObjectException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public InvalidObjectException() {
		super();
	}

	public InvalidObjectException(String message) {
		super(message);
	}
}
