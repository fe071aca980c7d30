// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a terminal node (a recognised symbol) of a parse tree; its calls go through IEquationTerminalNodeInvoker.
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.equation.IEquationTerminalNodeInvoker;

public final class EquationTerminalNode extends EquationNode {
	private static final IEquationTerminalNodeInvoker iEquationTerminalNodeInvoker = new IEquationTerminalNodeInvoker();

	public final String getCandidateLabelAt(int index) throws IllegalStateException, IndexOutOfBoundsException {
		return iEquationTerminalNodeInvoker.getCandidateLabelAt(this, index);
	}

	public final byte[] getCandidateLabelAt(int index, Charset charset) throws IllegalStateException,
			IndexOutOfBoundsException {
		return iEquationTerminalNodeInvoker.getCandidateLabelAt(this, index, charset);
	}

	public final int getSelectedCandidateIndex() throws IllegalStateException {
		return iEquationTerminalNodeInvoker.getSelectedCandidateIndex(this);
	}

	EquationTerminalNode(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(parent, nativeReference);
	}
}
