// Stand-in for the native recognition engine (plain replacement, not the vendor engine): calls on an equation: its ink and its parse tree.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InputCharacter;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.internal.engine.Library;

public final class IEquationInvoker {
	public IEquationInvoker() {
	}

	private static EquationNatives.NativeEquation equation(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		return (EquationNatives.NativeEquation) Library.nativeObject(target.getNativeReference());
	}

	public void clear(EngineObject target) {
		EquationNatives.NativeEquation equation = equation(target);
		equation.strokes.clear();
		equation.parseTree = null;
	}

	public void addStroke(EngineObject target, IFloatStroke stroke) {
		if (stroke == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		throw new InvalidOperationException("stroke objects are not supported by this engine");
	}

	public void addStroke(EngineObject target, float[] x, float[] y) {
		if (x == null || y == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		if (x.length != y.length) {
			throw new IllegalArgumentException("invalid stroke: x and y sizes differ");
		}
		addStroke(target, x, 0, 1, y, 0, 1, x.length);
	}

	public void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int length) {
		addStroke(target, x, xOffset, 1, y, yOffset, 1, length);
	}

	public void addStroke(EngineObject target, float[] x, int xOffset, int xStride, float[] y, int yOffset, int yStride,
			int count) {
		if (x == null || y == null) {
			throw new NullPointerException("invalid stroke: null is not allowed");
		}
		if (count < 0 || xOffset < 0 || yOffset < 0
				|| (count > 0 && (xOffset + (count - 1) * xStride >= x.length || yOffset + (count - 1) * yStride >= y.length))) {
			throw new IllegalArgumentException("invalid stroke: offsets and count do not fit the arrays");
		}
		float[] xs = new float[count];
		float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = x[xOffset + i * xStride];
			ys[i] = y[yOffset + i * yStride];
		}
		equation(target).addStroke(xs, ys);
	}

	public void addCharacter(EngineObject target, InputCharacter character, float xMin, float yMin, float xMax, float yMax) {
		if (character == null) {
			throw new NullPointerException("invalid character: null is not allowed");
		}
		throw new InvalidOperationException("input characters are not supported by this engine");
	}

	public boolean hasParseTree(EngineObject target) {
		return equation(target).parseTree != null;
	}

	public EquationNode getParseTree(EngineObject target) {
		EquationNatives.Node tree = equation(target).parseTree;
		if (tree == null) {
			throw new IllegalStateException("equation has no parse tree");
		}
		return EquationNatives.wrap(target.getEngine(), tree);
	}
}
