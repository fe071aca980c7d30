// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for a recognizer run without an alphabet knowledge.
package com.zensatro.myscript.hwr;

public class MissingAlphabetKnowledgeException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public MissingAlphabetKnowledgeException() {
		super();
	}

	public MissingAlphabetKnowledgeException(String message) {
		super(message);
	}
}
