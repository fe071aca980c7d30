// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a finder run without a query.
package com.zensatro.myscript.inksearch;

public class MissingQueryException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public MissingQueryException() {
		super();
	}

	public MissingQueryException(String message) {
		super(message);
	}
}
