// Stand-in for the native recognition engine (plain replacement, not the vendor engine): ink transmitter calls (none is supported).
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IInkTransmitterInvoker {
	public IInkTransmitterInvoker() {
	}

	public void emit(EngineObject target, IInput input) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public int getStrokeCount(EngineObject target) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public int getPointCount(EngineObject target, int stroke) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public float[] getXValuesAsFloat(EngineObject target, int stroke, int first, int count) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public float[] getYValuesAsFloat(EngineObject target, int stroke, int first, int count) {
		throw new InvalidOperationException("not supported by this engine");
	}
}
