// Stand-in for the native recognition engine (plain replacement, not the vendor engine): base of the objects owned by an engine, with reference counting and resource loading.
package com.zensatro.myscript.engine;

import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.VO_EQUATION_T;
import com.zensatro.myscript.shape.ShapeKnowledge;

import java.io.File;

public class EngineObject implements IEngineObject {
	private final Engine engine;

	private final long nativeReference;

	private int references = 1;

	protected EngineObject(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		if (engine == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		if (nativeReference == 0) {
			throw new IllegalArgumentException("invalid native reference: 0 is not allowed");
		}
		this.engine = engine;
		this.nativeReference = nativeReference;
	}

	public final Engine getEngine() {
		return engine;
	}

	public final long getNativeReference() throws IllegalStateException {
		if (isDisposed()) {
			throw new IllegalStateException("object has been disposed");
		}
		return nativeReference;
	}

	public final synchronized boolean isDisposed() {
		return references == 0 || engine.isDisposed();
	}

	public final synchronized EngineObject acquire() throws IllegalStateException {
		if (isDisposed()) {
			throw new IllegalStateException("object has been disposed");
		}
		references++;
		return this;
	}

	/**
	 * Releases one reference; the native object goes with the last one. Further calls do nothing.
	 */
	public synchronized void dispose() {
		if (references > 0 && --references == 0 && !engine.isDisposed()) {
			Library.release(nativeReference);
		}
	}

	/**
	 * The resource files are not shipped: the kind of resource is told by its file name and the
	 * stand-in engine works without the file's content.
	 */
	public static EngineObject load(Engine engine, String path) throws NullPointerException, IllegalStateException {
		if (engine == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		if (path == null) {
			throw new NullPointerException("invalid path: null is not allowed");
		}
		String name = new File(path).getName();
		long engineReference = engine.getNativeReference();
		if (name.startsWith("equation-ak")) {
			int type = VO_EQUATION_T.VO_EquationAlphabetKnowledge.getValue();
			return EngineObjectFactory.create(engine, type, Library.createObject(engineReference, type));
		}
		if (name.startsWith("equation-grm")) {
			int type = VO_EQUATION_T.VO_EquationGrammar.getValue();
			return EngineObjectFactory.create(engine, type, Library.createObject(engineReference, type));
		}
		if (name.startsWith("shk-")) {
			return new ShapeKnowledge(engine, Library.newHandle(engineReference, 0, name));
		}
		if (name.contains("-ak-") || name.contains("-lk-")) {
			return new Resource(engine, Library.newHandle(engineReference, 0, name));
		}
		throw new IllegalArgumentException("unknown resource: " + path);
	}
}
