// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a resource used before it is compiled.
package com.zensatro.myscript.engine;

public class NotCompiledException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public NotCompiledException() {
		super();
	}

	public NotCompiledException(String message) {
		super(message);
	}
}
