// Stand-in for the native recognition engine (plain replacement, not the vendor engine): ink input: strokes, each a list of x and y values, grouped in input units.
package com.zensatro.myscript.engine;

import java.util.ArrayList;
import java.util.List;

public class Input extends EngineObject implements IInput {
	/**
	 * Strokes as {x[], y[]}, in the order given.
	 */
	private final List<float[][]> strokes = new ArrayList<float[][]>();

	/**
	 * Index in strokes of the first stroke of each input unit.
	 */
	private final List<Integer> unitStarts = new ArrayList<Integer>();

	Input(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public void addStroke(float[] x, float[] y) throws NullPointerException, IllegalArgumentException {
		if (x == null || y == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		if (x.length != y.length) {
			throw new IllegalArgumentException("invalid stroke: x and y sizes differ");
		}
		getNativeReference();
		strokes.add(new float[][] {x.clone(), y.clone()});
	}

	void startUnit() {
		unitStarts.add(Integer.valueOf(strokes.size()));
	}

	public List<float[][]> getStrokes() {
		return strokes;
	}

	public List<Integer> getUnitStarts() {
		return unitStarts;
	}
}
