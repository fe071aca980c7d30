// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the native equation objects and a small recogniser that reads a row of symbols (0 1 + - = / x) from the strokes.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.voString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EquationNatives {
	/**
	 * The symbols the recogniser tells apart; they make the alphabet knowledge.
	 */
	public static final String[] ALPHABET = {"0", "1", "+", "-", "=", "/", "x"};

	private EquationNatives() {
	}

	/**
	 * Native object for a type created through Library.createObject, or null for a type this engine lacks.
	 */
	public static Object create(int type) {
		if (type == VO_EQUATION_T.VO_Equation.getValue()) {
			return new NativeEquation();
		}
		if (type == VO_EQUATION_T.VO_EquationRecognizer.getValue()) {
			return new NativeRecognizer();
		}
		if (type == VO_EQUATION_T.VO_EquationAlphabetKnowledge.getValue()
				|| type == VO_EQUATION_T.VO_EquationGrammar.getValue()) {
			return "resource";
		}
		return null;
	}

	public static final class NativeEquation {
		final List<float[][]> strokes = new ArrayList<float[][]>();

		Node parseTree;

		void addStroke(float[] x, float[] y) {
			strokes.add(new float[][] {x, y});
			parseTree = null;
		}
	}

	public static final class NativeRecognizer {
		void process(NativeEquation equation) {
			equation.parseTree = recognize(equation.strokes);
		}
	}

	abstract static class Node {
		final int type;

		Node(int type) {
			this.type = type;
		}
	}

	static final class RuleNode extends Node {
		final String name;

		final Node[] children;

		RuleNode(String name, Node... children) {
			super(VO_EQUATION_T.VO_EquationRuleNode.getValue());
			this.name = name;
			this.children = children;
		}
	}

	static final class NonTerminalNode extends Node {
		final String name;

		final Node[] candidates;

		NonTerminalNode(String name, Node... candidates) {
			super(VO_EQUATION_T.VO_EquationNonTerminalNode.getValue());
			this.name = name;
			this.candidates = candidates;
		}
	}

	/**
	 * A recognised symbol; it answers the terminal node interface called through Library.
	 */
	static final class TerminalNode extends Node implements Library.NativeObject {
		final String label;

		final int[] strokes;

		final float[][][] ink;

		TerminalNode(String label, int[] strokes, float[][][] ink) {
			super(VO_EQUATION_T.VO_EquationTerminalNode.getValue());
			this.label = label;
			this.strokes = strokes;
			this.ink = ink;
		}

		public boolean implementsInterface(int iface) {
			return iface == VO_EQUATION_I.VO_IEquationTerminalNode.getValue();
		}

		public Object call(int iface, int function, ParameterList p) {
			switch (function) {
				case 0: // getName
					((voString) ((Structure.Pointer) p.member("string")).get()).fill(encode("symbol", p));
					return Boolean.TRUE;
				case 1: // getInkRangeCount
					return Integer.valueOf(strokes.length);
				case 2: { // getInkRangeAt
					int index = index(p, strokes.length);
					voEquationInkRange range = (voEquationInkRange) ((Structure.Pointer) p.member("range")).get();
					range.component.set(strokes[index]);
					range.firstItem.set(0);
					range.lastItem.set(ink[index][0].length - 1);
					return Boolean.TRUE;
				}
				case 3: // getCandidateCount
					return Integer.valueOf(1);
				case 4: // getCandidateLabelAt
					index(p, 1);
					((voString) ((Structure.Pointer) p.member("string")).get()).fill(encode(label, p));
					return Boolean.TRUE;
				case 5: // getCandidateNormalizedRecognitionScoreAt
					index(p, 1);
					return Float.valueOf(1f);
				case 6: // getSelectedCandidateIndex
					return Integer.valueOf(0);
				default:
					throw new IllegalArgumentException("unknown function " + function);
			}
		}

		private static int index(ParameterList p, int count) {
			long index = ((Structure.UInt32) p.member("index")).get();
			if (index >= count) {
				throw new IndexOutOfBoundsException("invalid index: " + index);
			}
			return (int) index;
		}

		/**
		 * UTF-8 without a charset; UTF-32 as the engine gives it: a byte order mark, then one code point per
		 * int, in native byte order.
		 */
		private static byte[] encode(String text, ParameterList p) {
			long charset = ((Structure.OpaquePointer) p.member("charset")).get();
			if (charset == 0) {
				return text.getBytes(Charset.forName("UTF-8"));
			}
			Charset cs = (Charset) Library.nativeObject(charset);
			if (cs.name().startsWith("UTF-32")) {
				int[] codePoints = text.codePoints().toArray();
				ByteBuffer buffer = ByteBuffer.allocate(4 * (codePoints.length + 1)).order(ByteOrder.nativeOrder());
				buffer.putInt(0xFEFF);
				for (int c : codePoints) {
					buffer.putInt(c);
				}
				return buffer.array();
			}
			return text.getBytes(cs);
		}
	}

	/**
	 * Java wrapper for a native node, through the class registered for its type.
	 */
	public static EquationNode wrap(Engine engine, Object node) {
		int type = ((Node) node).type;
		return (EquationNode) EngineObjectFactory.create(engine, type,
				Library.newHandle(engine.getNativeReference(), type, node));
	}

	static String ruleName(Object node) {
		return ((RuleNode) node).name;
	}

	static Object[] ruleChildren(Object node) {
		return ((RuleNode) node).children;
	}

	static String nonTerminalName(Object node) {
		return ((NonTerminalNode) node).name;
	}

	static Object[] nonTerminalCandidates(Object node) {
		return ((NonTerminalNode) node).candidates;
	}

	/**
	 * Reads the strokes as one row of symbols, left to right. Returns null (no parse tree) when a symbol
	 * is not one of ALPHABET.
	 */
	static Node recognize(List<float[][]> strokes) {
		List<List<Integer>> groups = groupSymbols(strokes);
		if (groups.isEmpty()) {
			return null;
		}
		Node row = null;
		for (List<Integer> group : groups) {
			float[][][] ink = new float[group.size()][][];
			int[] indexes = new int[group.size()];
			for (int i = 0; i < ink.length; i++) {
				indexes[i] = group.get(i).intValue();
				ink[i] = strokes.get(indexes[i]);
			}
			String label = classify(ink);
			if (label == null) {
				return null;
			}
			Node symbol = new TerminalNode(label, indexes, ink);
			row = row == null ? symbol : new RuleNode("horizontal pair", row, symbol);
		}
		if (groups.size() == 1) {
			row = new RuleNode("identity", row);
		}
		return new NonTerminalNode("expression", row);
	}

	/**
	 * Strokes whose horizontal extents overlap by at least a third of the narrower one (or that hold the
	 * other's middle) make one symbol; symbols are ordered by their left edge.
	 */
	public static List<List<Integer>> groupSymbols(List<float[][]> strokes) {
		List<float[]> boxes = new ArrayList<float[]>();
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		for (int s = 0; s < strokes.size(); s++) {
			float[] box = box(strokes.get(s));
			if (box == null) {
				continue;
			}
			int joined = -1;
			for (int g = 0; g < groups.size() && joined < 0; g++) {
				float[] other = boxes.get(g);
				float overlap = Math.min(box[2], other[2]) - Math.max(box[0], other[0]);
				float narrower = Math.min(box[2] - box[0], other[2] - other[0]);
				float middle = (box[0] + box[2]) / 2;
				float otherMiddle = (other[0] + other[2]) / 2;
				if ((overlap >= 0 && overlap >= narrower / 3)
						|| (middle >= other[0] && middle <= other[2]) || (otherMiddle >= box[0] && otherMiddle <= box[2])) {
					joined = g;
				}
			}
			if (joined < 0) {
				groups.add(new ArrayList<Integer>());
				boxes.add(box);
				joined = groups.size() - 1;
			}
			groups.get(joined).add(Integer.valueOf(s));
			float[] b = boxes.get(joined);
			b[0] = Math.min(b[0], box[0]);
			b[1] = Math.min(b[1], box[1]);
			b[2] = Math.max(b[2], box[2]);
			b[3] = Math.max(b[3], box[3]);
		}
		final List<float[]> order = boxes;
		List<Integer> sorted = new ArrayList<Integer>();
		for (int g = 0; g < groups.size(); g++) {
			sorted.add(Integer.valueOf(g));
		}
		Collections.sort(sorted, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return Float.compare(order.get(a.intValue())[0], order.get(b.intValue())[0]);
			}
		});
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		for (Integer g : sorted) {
			result.add(groups.get(g.intValue()));
		}
		return result;
	}

	/**
	 * {minX, minY, maxX, maxY} of a stroke, or null for a stroke without points.
	 */
	static float[] box(float[][] stroke) {
		if (stroke[0].length == 0) {
			return null;
		}
		float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (int i = 0; i < stroke[0].length; i++) {
			box[0] = Math.min(box[0], stroke[0][i]);
			box[1] = Math.min(box[1], stroke[1][i]);
			box[2] = Math.max(box[2], stroke[0][i]);
			box[3] = Math.max(box[3], stroke[1][i]);
		}
		return box;
	}

	static final int HORIZONTAL = 1, VERTICAL = 2, RISING = 3, FALLING = 4, LOOP = 5;

	/**
	 * The shape of one stroke: a straight stroke by its direction (y grows downwards), a closed one as a
	 * loop, anything else 0.
	 */
	static int strokeShape(float[][] stroke) {
		float[] x = stroke[0];
		float[] y = stroke[1];
		int n = x.length;
		float length = 0;
		for (int i = 1; i < n; i++) {
			length += (float) Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
		}
		if (length == 0) {
			return 0;
		}
		float dx = x[n - 1] - x[0];
		float dy = y[n - 1] - y[0];
		float chord = (float) Math.hypot(dx, dy);
		if (chord >= 0.9f * length) {
			double angle = Math.toDegrees(Math.atan2(Math.abs(dy), Math.abs(dx)));
			if (angle < 25) {
				return HORIZONTAL;
			}
			if (angle > 65) {
				return VERTICAL;
			}
			// screen y grows downwards: x and y growing together is a falling stroke
			return (dx > 0) == (dy > 0) ? FALLING : RISING;
		}
		return chord < 0.2f * length ? LOOP : 0;
	}

	public static String classify(float[][][] ink) {
		if (ink.length == 1) {
			switch (strokeShape(ink[0])) {
				case VERTICAL:
					return "1";
				case HORIZONTAL:
					return "-";
				case RISING:
					return "/";
				case LOOP:
					return "0";
				default:
					return null;
			}
		}
		if (ink.length == 2) {
			int a = strokeShape(ink[0]);
			int b = strokeShape(ink[1]);
			float[] boxA = box(ink[0]);
			float[] boxB = box(ink[1]);
			boolean crossing = boxA[0] <= boxB[2] && boxB[0] <= boxA[2] && boxA[1] <= boxB[3] && boxB[1] <= boxA[3];
			if (crossing && ((a == HORIZONTAL && b == VERTICAL) || (a == VERTICAL && b == HORIZONTAL))) {
				return "+";
			}
			if (crossing && ((a == RISING && b == FALLING) || (a == FALLING && b == RISING))) {
				return "x";
			}
			if (a == HORIZONTAL && b == HORIZONTAL && !crossing) {
				return "=";
			}
		}
		return null;
	}
}
