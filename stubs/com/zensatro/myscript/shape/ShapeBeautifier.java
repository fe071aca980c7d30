// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the shape beautifier; the program reads no beautified result, so this engine leaves the shapes as recognised.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeBeautifier extends EngineObject {
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

	ShapeBeautifier(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static ShapeBeautifier create(Engine engine) {
		return new ShapeBeautifier(engine, Library.newHandle(engine.getNativeReference(), 0, "shape beautifier"));
	}

	public void attach(EngineObject object) {
		iAttachTargetInvoker.attach(this, object);
	}

	public void process(ShapeDocument document) {
		if (document == null) {
			throw new NullPointerException("invalid document: null is not allowed");
		}
		Library.checkEngine(this, document);
		if (iAttachTargetInvoker.getAttachedCount(this) == 0) {
			throw new IllegalStateException("no shape knowledge attached");
		}
	}
}
