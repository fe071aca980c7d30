// Stand-in for the native recognition engine (plain replacement, not the vendor engine): calls on a non-terminal node of a parse tree.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.internal.engine.Library;

public final class IEquationNonTerminalNodeInvoker {
	public IEquationNonTerminalNodeInvoker() {
	}

	private static Object node(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		return Library.nativeObject(target.getNativeReference());
	}

	public String getName(EngineObject target) {
		return EquationNatives.nonTerminalName(node(target));
	}

	public byte[] getName(EngineObject target, Charset charset) {
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		Library.checkEngine(target, charset);
		return getName(target).getBytes((java.nio.charset.Charset) Library.nativeObject(charset.getNativeReference()));
	}

	/**
	 * A non-terminal covers all the ink of the equation: no separate ranges are kept.
	 */
	public int getInkRangeCount(EngineObject target) {
		node(target);
		return 0;
	}

	public voEquationInkRange getInkRangeAt(EngineObject target, int index) {
		node(target);
		throw new IndexOutOfBoundsException("invalid index: " + index);
	}

	public int getCandidateCount(EngineObject target) {
		return EquationNatives.nonTerminalCandidates(node(target)).length;
	}

	public EquationNode getCandidateAt(EngineObject target, int index) {
		Object[] candidates = EquationNatives.nonTerminalCandidates(node(target));
		if (index < 0 || index >= candidates.length) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		return EquationNatives.wrap(target.getEngine(), candidates[index]);
	}

	public int getSelectedCandidateIndex(EngineObject target) {
		node(target);
		return 0;
	}
}
