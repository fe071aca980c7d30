// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the engine that owns every recognition object.
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;

public final class Engine {
	private final long nativeReference;

	private boolean disposed = false;

	private Engine(long nativeReference) {
		this.nativeReference = nativeReference;
	}

	public static Engine create(Version version, byte[] certificate) {
		if (version == null) {
			throw new NullPointerException("invalid version: null is not allowed");
		}
		return create(version.getMajor(), version.getMinor(), certificate);
	}

	public static Engine create(int major, int minor, byte[] certificate) {
		if (certificate == null) {
			throw new NullPointerException("invalid certificate: null is not allowed");
		}
		return new Engine(Library.createEngine());
	}

	public synchronized long getNativeReference() {
		if (disposed) {
			throw new IllegalStateException("engine has been disposed");
		}
		return nativeReference;
	}

	public synchronized boolean isDisposed() {
		return disposed;
	}

	public synchronized void dispose() {
		if (!disposed) {
			disposed = true;
			Library.disposeEngine(nativeReference);
		}
	}
}
