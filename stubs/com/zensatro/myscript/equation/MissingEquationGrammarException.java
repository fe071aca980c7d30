// Stand-in for the native recognition engine (plain replacement, not the vendor engine): error for an equation recognizer run without a grammar.
package com.zensatro.myscript.equation;

public class MissingEquationGrammarException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public MissingEquationGrammarException() {
		super();
	}

	public MissingEquationGrammarException(String message) {
		super(message);
	}
}
