// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for an engine limit reached.
package com.zensatro.myscript.engine;

public class LimitExceededException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LimitExceededException() {
		super();
	}

	public LimitExceededException(String message) {
		super(message);
	}
}
