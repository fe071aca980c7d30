// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a run canceled through IProgress.
package com.zensatro.myscript.engine;

public class CanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CanceledException() {
		super();
	}

	public CanceledException(String message) {
		super(message);
	}
}
