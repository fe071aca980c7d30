// Stand-in for the native recognition engine (plain replacement, not the vendor engine): a character given as input (type only).
package com.zensatro.myscript.engine;

public final class InputCharacter extends EngineObject {
	InputCharacter(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}
}
