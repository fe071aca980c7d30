// Stand-in for the native recognition engine (plain replacement, not the vendor engine): calls on an equation alphabet knowledge: the symbols the recogniser knows.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IEquationAlphabetInvoker {
	public IEquationAlphabetInvoker() {
	}

	public int getCharacterCount(EngineObject target) {
		target.getNativeReference();
		return EquationNatives.ALPHABET.length;
	}

	public String getCharacterAt(EngineObject target, int index) {
		target.getNativeReference();
		if (index < 0 || index >= EquationNatives.ALPHABET.length) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		return EquationNatives.ALPHABET[index];
	}

	public byte[] getCharacterAt(EngineObject target, int index, Charset charset) {
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		Library.checkEngine(target, charset);
		return getCharacterAt(target, index).getBytes((java.nio.charset.Charset) Library.nativeObject(charset.getNativeReference()));
	}
}
