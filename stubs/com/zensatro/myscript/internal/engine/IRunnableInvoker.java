// Stand-in for the native recognition engine (plain replacement, not the vendor engine): runs runnable engine objects (none is supported).
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidOperationException;

public final class IRunnableInvoker {
	public IRunnableInvoker() {
	}

	public void run(EngineObject target, IProgress progress) {
		throw new InvalidOperationException("not supported by this engine");
	}
}
