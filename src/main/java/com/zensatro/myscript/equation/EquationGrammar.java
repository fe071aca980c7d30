/*
 * Builds an equation grammar backed by a native object. create allocates the native object under
 * an engine. The symbol methods register terminal and non-terminal symbols and wrap the integer id
 * the invoker returns in an EquationSymbol. The rule methods combine those ids into rules, each
 * with a different two-dimensional layout, and setStartSymbol chooses the root. Every call goes
 * through one static invoker shared by all grammars, with this grammar passed as the target.
 * EquationSymbol keeps only the id, not the grammar that issued it.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.IEquationGrammarInvoker;
import com.zensatro.myscript.internal.equation.ServiceInitializer;
import com.zensatro.myscript.internal.equation.VO_EQUATION_T;

/**
 * A class that represents an equation grammar, built from terminal and non terminal symbols and rules between them.
 * 
 * @see EquationRecognizer
 */
public final class EquationGrammar extends EngineObject {

	/**
	 * Shared by every grammar, so each call passes the grammar itself to tell the invoker which
	 * native object to act on.
	 */
	private static final IEquationGrammarInvoker iEquationGrammarInvoker = new IEquationGrammarInvoker();

	static {
		// Runs ServiceInitializer when the class is initialized, which happens before create or
		// any instance method here can run.
		ServiceInitializer.initialize();
	}

	/**
	 * Constructor of a new instance of a EquationGrammar.
	 * 
	 * @param parent
	 *            The parent engine of this object.
	 * @return The newly created EquationGrammar.
	 * @throws NullPointerException
	 *             If the specified {@code parent} is null.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws LimitExceededException
	 *             If an API limitation is reached with the associated Engine.
	 * @throws OutOfMemoryException
	 *             If an out of memory condition is detected.
	 */
	public static final EquationGrammar create(Engine parent) throws NullPointerException, IllegalStateException,
			LimitExceededException, OutOfMemoryException {
		// The check comes first because parent.getNativeReference() below would otherwise fail
		// with a NullPointerException that has no message.
		if (parent == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		// Library.createObject allocates a native object of the VO_EquationGrammar type under the
		// engine's native reference, and the returned handle becomes this wrapper's native
		// reference.
		return new EquationGrammar(parent, Library.createObject(parent.getNativeReference(),
				VO_EQUATION_T.VO_EquationGrammar.getValue()));
	}

	/**
	 * Asks the invoker to register a terminal symbol and wraps the integer id it returns. Later
	 * rule calls pass only that id, never the symbol or name strings.
	 */
	public final EquationSymbol createTerminalSymbol(String symbol, String name) throws NullPointerException,
			IllegalArgumentException, LimitExceededException, IllegalStateException {
		int result = iEquationGrammarInvoker.createTerminalSymbol(this, symbol, name);
		return new EquationSymbol(result);
	}

	/**
	 * Same as the String form, but the symbol and name arrive as byte arrays in the given charset.
	 * This form also declares InvalidObjectException for the charset.
	 */
	public final EquationSymbol createTerminalSymbol(Charset charset, byte[] symbol, byte[] name)
			throws NullPointerException, IllegalArgumentException, LimitExceededException, IllegalStateException,
			InvalidObjectException {
		int result = iEquationGrammarInvoker.createTerminalSymbol(this, charset, symbol, name);
		return new EquationSymbol(result);
	}

	/**
	 * A non-terminal takes only a name. Unlike the terminal forms, this method does not declare
	 * LimitExceededException.
	 */
	public final EquationSymbol createNonTerminalSymbol(String name) throws NullPointerException,
			IllegalArgumentException, IllegalStateException {
		int result = iEquationGrammarInvoker.createNonTerminalSymbol(this, name);
		return new EquationSymbol(result);
	}

	public final EquationSymbol createNonTerminalSymbol(Charset charset, byte[] name) throws NullPointerException,
			IllegalArgumentException, IllegalStateException, InvalidObjectException {
		int result = iEquationGrammarInvoker.createNonTerminalSymbol(this, charset, name);
		return new EquationSymbol(result);
	}

	/**
	 * Each rule method unwraps its EquationSymbol arguments with getValue before the invoker is
	 * reached. A null symbol therefore throws NullPointerException here in Java, not in the native
	 * call.
	 */
	public final void addIdentityRule(EquationSymbol nonTerminal, EquationSymbol symbol) throws IllegalStateException,
			NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addIdentityRule(this, nonTerminal.getValue(), symbol.getValue());
	}

	/**
	 * symbol1 and symbol2 reach the invoker in the order given, so swapping them gives a different
	 * rule.
	 */
	public final void addHorizontalPairRule(EquationSymbol nonTerminal, EquationSymbol symbol1, EquationSymbol symbol2)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addHorizontalPairRule(this, nonTerminal.getValue(), symbol1.getValue(),
				symbol2.getValue());
	}

	/**
	 * Passes the opening, centre and closing ids in that order, after the non-terminal's id.
	 */
	public final void addFenceRule(EquationSymbol nonTerminal, EquationSymbol openSymbol,
			EquationSymbol centerSymbol, EquationSymbol closeSymbol) throws IllegalStateException,
			NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addFenceRule(this, nonTerminal.getValue(), openSymbol.getValue(),
				centerSymbol.getValue(), closeSymbol.getValue());
	}

	/**
	 * Numerator comes before denominator in both the parameter list and the invoker call.
	 */
	public final void addFractionRule(EquationSymbol nonTerminal, EquationSymbol numerator, EquationSymbol denominator)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addFractionRule(this, nonTerminal.getValue(), numerator.getValue(),
				denominator.getValue());
	}

	/**
	 * Takes a single child, the radicand, so it has one argument fewer than the pair rules.
	 */
	public final void addSqrtRule(EquationSymbol nonTerminal, EquationSymbol radicand) throws IllegalStateException,
			NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addSqrtRule(this, nonTerminal.getValue(), radicand.getValue());
	}

	public final void addSubscriptRule(EquationSymbol nonTerminal, EquationSymbol base, EquationSymbol subscript)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addSubscriptRule(this, nonTerminal.getValue(), base.getValue(), subscript.getValue());
	}

	public final void addSuperscriptRule(EquationSymbol nonTerminal, EquationSymbol base, EquationSymbol superscript)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addSuperscriptRule(this, nonTerminal.getValue(), base.getValue(), superscript.getValue());
	}

	/**
	 * Subscript comes before superscript in both the parameter list and the invoker call, matching
	 * the order of addSubscriptRule and addSuperscriptRule.
	 */
	public final void addSubsuperscriptRule(EquationSymbol nonTerminal, EquationSymbol base, EquationSymbol subscript,
			EquationSymbol superscript) throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addSubsuperscriptRule(this, nonTerminal.getValue(), base.getValue(), subscript
				.getValue(), superscript.getValue());
	}

	public final void addUnderscriptRule(EquationSymbol nonTerminal, EquationSymbol base, EquationSymbol underscript)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addUnderscriptRule(this, nonTerminal.getValue(), base.getValue(), underscript.getValue());
	}

	public final void addOverscriptRule(EquationSymbol nonTerminal, EquationSymbol base, EquationSymbol overscript)
			throws IllegalStateException, NullPointerException, IllegalArgumentException {
		iEquationGrammarInvoker.addOverscriptRule(this, nonTerminal.getValue(), base.getValue(), overscript.getValue());
	}

	/**
	 * Underscript comes before overscript, following the same order as addSubsuperscriptRule.
	 */
	public final void addUnderoverscriptRule(EquationSymbol nonTerminal, EquationSymbol base,
			EquationSymbol underscript, EquationSymbol overscript) throws IllegalStateException, NullPointerException,
			IllegalArgumentException {
		iEquationGrammarInvoker.addUnderoverscriptRule(this, nonTerminal.getValue(), base.getValue(),
				underscript.getValue(), overscript.getValue());
	}

	/**
	 * Only the symbol's id reaches the invoker, and a null symbol fails on getValue.
	 */
	public final void setStartSymbol(EquationSymbol symbol) throws IllegalStateException, NullPointerException,
			IllegalArgumentException {
		iEquationGrammarInvoker.setStartSymbol(this, symbol.getValue());
	}

	/**
	 * Constructor of a new instance of a EquationGrammar wrapping an existing native reference.
	 */
	EquationGrammar(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {
		// Package-private: create uses it once the native grammar has been allocated.
		super(parent, nativeReference);
	}
}
