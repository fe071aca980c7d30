// Stand-in for the native recognition engine (plain replacement, not the vendor engine): attaches resources to recognizers.
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;

public final class IAttachTargetInvoker {
	public IAttachTargetInvoker() {
	}

	public void attach(EngineObject target, EngineObject object) {
		if (target == null || object == null) {
			throw new NullPointerException("invalid object: null is not allowed");
		}
		if (object.isDisposed()) {
			throw new InvalidObjectException("object has been disposed");
		}
		Library.checkEngine(target, object);
		Library.attach(target.getNativeReference(), object.getNativeReference());
	}

	public void detach(EngineObject target, EngineObject object) {
		if (target == null || object == null) {
			throw new NullPointerException("invalid object: null is not allowed");
		}
		Library.detach(target.getNativeReference(), object.getNativeReference());
	}

	public int getAttachedCount(EngineObject target) {
		return Library.getAttached(target.getNativeReference()).length;
	}

	public EngineObject getAttachedAt(EngineObject target, int index) {
		long[] attached = Library.getAttached(target.getNativeReference());
		if (index < 0 || index >= attached.length) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		long engine = target.getEngine().getNativeReference();
		return EngineObjectFactory.create(target.getEngine(), Library.getType(engine, attached[index]), attached[index]);
	}
}
