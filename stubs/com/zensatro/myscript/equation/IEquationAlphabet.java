// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of an equation alphabet: the symbols it holds.
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.IEngineObject;

public interface IEquationAlphabet extends IEngineObject {
	int getCharacterCount();

	String getCharacterAt(int index);

	byte[] getCharacterAt(int index, Charset charset);
}
