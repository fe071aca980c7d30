/*
 * Exposes the characters held by a native alphabet object through the IEquationAlphabet methods.
 * Each method passes this wrapper to one static invoker, which reads either the character count or
 * the character at an index. No public factory appears here, so only code in this package builds
 * instances, by wrapping an existing native reference.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.equation.IEquationAlphabetInvoker;

public final class EquationAlphabetKnowledge extends EngineObject implements IEquationAlphabet {

	private static final IEquationAlphabetInvoker iEquationAlphabetInvoker = new IEquationAlphabetInvoker();

	@Override
	public final int getCharacterCount() throws IllegalStateException {

		return iEquationAlphabetInvoker.getCharacterCount(this);
	}

	@Override
	public final String getCharacterAt(int index) throws IllegalStateException, IndexOutOfBoundsException {

		return iEquationAlphabetInvoker.getCharacterAt(this, index);
	}

	@Override
	public final byte[] getCharacterAt(int index, Charset charset) throws NullPointerException, IllegalStateException,
			IndexOutOfBoundsException {

		// Returns the same character as the String overload, but as bytes encoded in the given
		// charset.
		return iEquationAlphabetInvoker.getCharacterAt(this, index, charset);
	}

	/**
	 * Constructor of a new instance of a EquationAlphabetKnowledge wrapping an existing native reference.
	 */
	EquationAlphabetKnowledge(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {

		super(parent, nativeReference);
	}
}
