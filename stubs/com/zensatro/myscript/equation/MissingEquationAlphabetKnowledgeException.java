// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for an equation recognizer run without an alphabet knowledge.
package com.zensatro.myscript.equation;

public class MissingEquationAlphabetKnowledgeException extends com.zensatro.myscript.hwr.MissingAlphabetKnowledgeException {
	private static final long serialVersionUID = 1L;

	public MissingEquationAlphabetKnowledgeException() {
		super();
	}

	public MissingEquationAlphabetKnowledgeException(String message) {
		super(message);
	}
}
