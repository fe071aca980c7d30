// Stand-in for the native recognition engine (plain replacement, not the vendor engine): input consumer calls (none is supported).
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IInputConsumerInvoker {
	public IInputConsumerInvoker() {
	}

	public void clear(EngineObject target, boolean keepSource) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public IInput getSource(EngineObject target) {
		throw new InvalidOperationException("not supported by this engine");
	}

	public void setSource(EngineObject target, IInput source) {
		throw new InvalidOperationException("not supported by this engine");
	}
}
