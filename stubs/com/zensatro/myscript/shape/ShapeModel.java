// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the kind of a recognised shape, by its label.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public final class ShapeModel extends EngineObject {
	private final String label;

	ShapeModel(Engine engine, long nativeReference, String label) {
		super(engine, nativeReference);
		this.label = label;
	}

	public String getLabel() {
		getNativeReference();
		return label;
	}
}
