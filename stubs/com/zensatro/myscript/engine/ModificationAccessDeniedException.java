// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a change to a locked object.
package com.zensatro.myscript.engine;

public class ModificationAccessDeniedException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public ModificationAccessDeniedException() {
		super();
	}

	public ModificationAccessDeniedException(String message) {
		super(message);
	}
}
