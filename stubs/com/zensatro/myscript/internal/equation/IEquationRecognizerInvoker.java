// Stand-in for the native recognition engine (plain replacement, not the vendor engine): runs the equation recogniser on an equation.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.ExceptionFactory;
import com.zensatro.myscript.internal.engine.Library;

public final class IEquationRecognizerInvoker {
	public IEquationRecognizerInvoker() {
	}

	/**
	 * The recogniser needs an alphabet knowledge and a grammar attached first.
	 */
	public void process(EngineObject target, EngineObject equation, IProgress progress) {
		if (target == null || equation == null) {
			throw new NullPointerException("invalid object: null is not allowed");
		}
		Library.checkEngine(target, equation);
		long engine = target.getEngine().getNativeReference();
		boolean alphabet = false;
		boolean grammar = false;
		for (long attached : Library.getAttached(target.getNativeReference())) {
			int type = Library.getType(engine, attached);
			alphabet |= type == VO_EQUATION_T.VO_EquationAlphabetKnowledge.getValue();
			grammar |= type == VO_EQUATION_T.VO_EquationGrammar.getValue();
		}
		if (!alphabet) {
			throw ExceptionFactory.create(VO_EQUATION_ERR.VO_MISSING_EQUATION_ALPHABET_KNOWLEDGE.getValue(),
					"no equation alphabet knowledge attached");
		}
		if (!grammar) {
			throw ExceptionFactory.create(VO_EQUATION_ERR.VO_MISSING_EQUATION_GRAMMAR.getValue(), "no equation grammar attached");
		}
		((EquationNatives.NativeRecognizer) Library.nativeObject(target.getNativeReference()))
				.process((EquationNatives.NativeEquation) Library.nativeObject(equation.getNativeReference()));
	}
}
