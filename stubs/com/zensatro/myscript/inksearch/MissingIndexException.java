// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a finder run without an index.
package com.zensatro.myscript.inksearch;

public class MissingIndexException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public MissingIndexException() {
		super();
	}

	public MissingIndexException(String message) {
		super(message);
	}
}
