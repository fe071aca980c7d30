/*
 * Registers the equation object types and the two equation error codes with the engine's
 * factories, so native type and error codes map to Java classes. All of the work happens in the
 * static initializer, which the JVM runs once when the class is first initialized. Each class is
 * loaded by name through loadClass and cached in a static field before it is registered.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

public final class ServiceInitializer {
	/**
	 * These cache fields start out null; the static block fills each one when it first registers
	 * that class.
	 */
	static Class equationClass;
	static Class equationAlphabetKnowledgeClass;
	static Class equationGrammarClass;
	static Class equationRecognizerClass;
	static Class equationNodeClass;
	static Class equationTerminalNodeClass;
	static Class equationNonTerminalNodeClass;
	static Class equationRuleNodeClass;
	static Class missingEquationAlphabetKnowledgeExceptionClass;
	static Class missingEquationGrammarExceptionClass;
	
	/**
	 * The body is empty, but calling a static method triggers class initialization, which runs the
	 * static block below once.
	 */
	public static final void initialize() {
		// Nothing to do!
	}
	
	private ServiceInitializer() {
		// Nothing to do!
	}
	
	static {
		// Eight object types are registered with EngineObjectFactory, each keyed by its
		// VO_EQUATION_T value; each null check reuses a cached Class if one is already set.
		EngineObjectFactory.register(VO_EQUATION_T.VO_Equation.getValue(), (equationClass == null) ? (equationClass = loadClass("com.zensatro.myscript.equation.Equation")) : equationClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationAlphabetKnowledge.getValue(), (equationAlphabetKnowledgeClass == null) ? (equationAlphabetKnowledgeClass = loadClass("com.zensatro.myscript.equation.EquationAlphabetKnowledge")) : equationAlphabetKnowledgeClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationGrammar.getValue(), (equationGrammarClass == null) ? (equationGrammarClass = loadClass("com.zensatro.myscript.equation.EquationGrammar")) : equationGrammarClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationRecognizer.getValue(), (equationRecognizerClass == null) ? (equationRecognizerClass = loadClass("com.zensatro.myscript.equation.EquationRecognizer")) : equationRecognizerClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationNode.getValue(), (equationNodeClass == null) ? (equationNodeClass = loadClass("com.zensatro.myscript.equation.EquationNode")) : equationNodeClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationTerminalNode.getValue(), (equationTerminalNodeClass == null) ? (equationTerminalNodeClass = loadClass("com.zensatro.myscript.equation.EquationTerminalNode")) : equationTerminalNodeClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationNonTerminalNode.getValue(), (equationNonTerminalNodeClass == null) ? (equationNonTerminalNodeClass = loadClass("com.zensatro.myscript.equation.EquationNonTerminalNode")) : equationNonTerminalNodeClass);
		EngineObjectFactory.register(VO_EQUATION_T.VO_EquationRuleNode.getValue(), (equationRuleNodeClass == null) ? (equationRuleNodeClass = loadClass("com.zensatro.myscript.equation.EquationRuleNode")) : equationRuleNodeClass);
		
		// The two missing-knowledge errors are registered with ExceptionFactory, keyed by their
		// VO_EQUATION_ERR values.
		ExceptionFactory.register(VO_EQUATION_ERR.VO_MISSING_EQUATION_ALPHABET_KNOWLEDGE.getValue(), (missingEquationAlphabetKnowledgeExceptionClass == null) ? (missingEquationAlphabetKnowledgeExceptionClass = loadClass("com.zensatro.myscript.equation.MissingEquationAlphabetKnowledgeException")) : missingEquationAlphabetKnowledgeExceptionClass);
		ExceptionFactory.register(VO_EQUATION_ERR.VO_MISSING_EQUATION_GRAMMAR.getValue(), (missingEquationGrammarExceptionClass == null) ? (missingEquationGrammarExceptionClass = loadClass("com.zensatro.myscript.equation.MissingEquationGrammarException")) : missingEquationGrammarExceptionClass);
	}
	
	/**
	 * Single-argument Class.forName also initializes the loaded class. A missing class becomes a
	 * NoClassDefFoundError with the ClassNotFoundException as its cause, so a failure in the
	 * static block surfaces as an Error.
	 */
	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (final ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
