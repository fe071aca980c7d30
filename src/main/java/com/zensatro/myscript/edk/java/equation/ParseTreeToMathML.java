/*
 * Turns an equation parse tree into indented MathML text. format wraps the result in math and
 * mstyle elements and walks the tree recursively, dispatching on node kind. Terminal nodes become
 * token elements built from their selected label. Non-terminal nodes recurse into their selected
 * candidate. Rule nodes map a rule name to a MathML layout element whose parts are wrapped in
 * mrow. All output goes through one shared OutputState, which tracks indentation and whether an mn
 * element is still open, so digits from neighbouring terminals join into one number.
 */
package com.zensatro.myscript.edk.java.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationNonTerminalNode;
import com.zensatro.myscript.equation.EquationRuleNode;
import com.zensatro.myscript.equation.EquationTerminalNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.apache.log4j.Logger;

/**
 * Class used to transform a parse tree to a MathML string representation.
 */
public final class ParseTreeToMathML {
	/**
	 * Logging context for the current class
	 */
	static final Logger logger = Logger.getLogger(ParseTreeToMathML.class);

	/**
	 * The number of spaces to add when indenting formatted MathML code.
	 */
	private static final int INDENT_SPACES = 2;

	/**
	 * Value of the displaystyle attribute of the generated mstyle element.
	 */
	private static final boolean DISPLAY_STYLE = true;

	/**
	 * Formats the specified node to a string in the MathML standard.
	 * 
	 * @param engine the engine used to create the node
	 * @param node the parse tree to format to MathML
	 * @return the MathML string that corresponds to the specified node.
	 */
	public static final String format(Engine engine, EquationNode node) {
		OutputState output = new OutputState();
		// The acquired reference is disposed in the finally block, so it is released even when
		// formatting throws the AssertionError raised for unknown nodes or rules.
		node = (EquationNode) node.acquire();
		try {
			output.startElement("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n");
			// With DISPLAY_STYLE true, the attribute is written as displaystyle="true".
			output.startElement("<mstyle displaystyle=\"" + (DISPLAY_STYLE ? "true" : "false") + "\">\n");
			format_(engine, node, output);
			// endElement also closes an mn left open by a trailing number, so an expression ending
			// in "12" gets " </mn>" before "</mstyle>".
			output.endElement("</mstyle>\n");
			output.endElement("</math>");
		} finally {
			node.dispose();
		}
		return output.toString();
	}

	/**
	 * Formats any node to a string in the MathML standard.
	 */
	private static final void format_(Engine engine, EquationNode node, OutputState output) {
		// Each cast picks the matching overload. Any other node type raises AssertionError through
		// a throw rather than an assert, so it fails even with assertions disabled.
		if (node instanceof EquationTerminalNode) {
			format_(engine, (EquationTerminalNode) node, output);
		} else if (node instanceof EquationNonTerminalNode) {
			format_(engine, (EquationNonTerminalNode) node, output);
		} else if (node instanceof EquationRuleNode) {
			format_(engine, (EquationRuleNode) node, output);
		} else {
			throw new AssertionError("unknown node type");
		}
	}

	/**
	 * Formats a terminal node to a string in the MathML standard.
	 */
	private static final void format_(Engine engine, EquationTerminalNode node, OutputState output) {
		// The selected label is fetched as UTF-32 bytes and read as native-order ints, one per
		// code point. toMathML expects the first int to be a byte order mark.
		Charset charset = Charset.create(engine, "UTF-32");
		IntBuffer buffer = ByteBuffer.wrap(node.getCandidateLabelAt(node.getSelectedCandidateIndex(), charset))
				.order(ByteOrder.nativeOrder()).asIntBuffer();
		// The int view's capacity is a quarter of the byte length. For example, 12 bytes give 3
		// ints: the mark plus two code points.
		int[] utf32 = new int[buffer.capacity()];
		buffer.get(utf32);
		output.toMathML(utf32);
		charset.dispose();
	}

	/**
	 * Formats a non-terminal node to a string in the MathML standard.
	 */
	private static final void format_(Engine engine, EquationNonTerminalNode node, OutputState output) {
		// Only the selected candidate is formatted; the other candidates are never visited.
		EquationNode child = node.getCandidateAt(node.getSelectedCandidateIndex());
		format_(engine, child, output);
		child.dispose();
	}

	/**
	 * Formats a rule node to a string in the MathML standard.
	 */
	private static final void format_(Engine engine, EquationRuleNode node, OutputState output) {
		// Rule names are matched exactly. The child-count asserts in the handlers below are
		// checked only when assertions are enabled.
		String rule = node.getName();
		assert rule != null;
		if ("identity".equals(rule)) {
			formatIdentityRule(engine, node, output);
		} else if ("horizontal pair".equals(rule)) {
			formatHorizontalPairRule(engine, node, output);
		} else if ("fence".equals(rule)) {
			formatFenceRule(engine, node, output);
		} else if ("fraction".equals(rule)) {
			formatFractionRule(engine, node, output);
		} else if ("sqrt".equals(rule)) {
			formatSqrtRule(engine, node, output);
		} else if ("subscript".equals(rule)) {
			formatSubscriptRule(engine, node, output);
		} else if ("superscript".equals(rule)) {
			formatSuperscriptRule(engine, node, output);
		} else if ("subsuperscript".equals(rule)) {
			formatSubsuperscriptRule(engine, node, output);
		} else if ("underscript".equals(rule)) {
			formatUnderscriptRule(engine, node, output);
		} else if ("overscript".equals(rule)) {
			formatOverscriptRule(engine, node, output);
		} else if ("underoverscript".equals(rule)) {
			formatUnderoverscriptRule(engine, node, output);
		} else {
			throw new AssertionError("unknown rule");
		}
	}

	private static final void formatIdentityRule(Engine engine, EquationRuleNode node, OutputState output) {
		// A pass-through with no wrapper element of its own.
		assert node.getChildCount() == 1;
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
	}

	/**
	 * The two children are written one after the other with no mrow between them. Because the
	 * number flag survives between them, a digit ending the first child and a digit starting the
	 * second merge into one mn.
	 */
	private static final void formatHorizontalPairRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
	}

	/**
	 * Child 1 is the opening symbol, child 2 the closing symbol and child 0 the content. The
	 * symbols are cast to terminal nodes, so any other node type there throws ClassCastException.
	 */
	private static final void formatFenceRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 3;
		EquationNode symbolNode = node.getChildAt(1);
		EquationTerminalNode opener = (EquationTerminalNode) symbolNode;
		String openingFence = opener.getCandidateLabelAt(opener.getSelectedCandidateIndex());
		symbolNode.dispose();
		// The open attribute is written only when the symbol differs from "(", the MathML default.
		// For example, "[" yields <mfenced open="[".
		if (!"(".equals(openingFence)) {
			// startElement already raises the indent, so the close attribute and the ">" are
			// appended to this same line.
			output.startElement("<mfenced open=\"");
			output.append(openingFence);
			output.append("\"");
		} else {
			output.startElement("<mfenced");
		}

		symbolNode = node.getChildAt(2);
		EquationTerminalNode closer = (EquationTerminalNode) symbolNode;
		String closingFence = closer.getCandidateLabelAt(closer.getSelectedCandidateIndex());
		symbolNode.dispose();
		if (!")".equals(closingFence)) {
			output.append(" close=\"");
			output.append(closingFence);
			output.append("\">\n");
		} else {
			output.append(">\n");
		}

		// The content is wrapped in one mrow, so mfenced sees a single argument.
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</mfenced>\n");
	}

	/**
	 * Child 1 becomes the numerator and child 2 the denominator; child 0 is not written. Each mrow
	 * end also closes an open mn, so numerator digits never run into the denominator.
	 */
	private static final void formatFractionRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 3;
		output.startElement("<mfrac>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(2);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</mfrac>\n");
	}

	/**
	 * Only child 1 is written inside msqrt; child 0 is not written.
	 */
	private static final void formatSqrtRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		output.startElement("<msqrt>\n");
		EquationNode child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</msqrt>\n");
	}

	/**
	 * Child 0 is the base and child 1 the subscript, each in its own mrow.
	 */
	private static final void formatSubscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		output.startElement("<msub>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</msub>\n");
	}

	/**
	 * Child 0 is the base and child 1 the superscript, each in its own mrow.
	 */
	private static final void formatSuperscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		output.startElement("<msup>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</msup>\n");
	}

	/**
	 * Children are written in msubsup's order: base, then subscript, then superscript.
	 */
	private static final void formatSubsuperscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 3;
		output.startElement("<msubsup>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(2);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</msubsup>\n");
	}

	/**
	 * Child 0 is the base and child 1 the script placed below it.
	 */
	private static final void formatUnderscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		output.startElement("<munder>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</munder>\n");
	}

	/**
	 * The script is written into a separate OutputState so its text can be compared with fixed
	 * strings before it is copied into output.
	 */
	private static final void formatOverscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 2;
		output.startElement("<mover>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		// A fresh state starts at indent 0, so the compared string has no leading spaces. When
		// copied, append re-indents each line at output's current level.
		OutputState scriptOutput = new OutputState();
		format_(engine, child, scriptOutput);
		// A script ending in digits leaves its mn open, and nothing else would close it in this
		// private state. Without this step the copied text would lack " </mn>".
		if (scriptOutput.number) {
			scriptOutput.number = false;
			scriptOutput.dot = false;
			scriptOutput.append(" </mn>\n");
			scriptOutput.indent--;
		}
		String script = scriptOutput.toString();
		child.dispose();

		// a minus or logical-and over a base is rendered as an overline or circumflex accent
		if ("<mo> - </mo>\n".equals(script)) {
			// A lone "-" script is formatted by toMathML as exactly "<mo> - </mo>\n", which is the
			// string matched above.
			output.append("<mo> &#x00AF;<!--overline--> </mo>\n");
		} else if ("<mo> &#x2227;<!--logical and--> </mo>\n".equals(script)) {
			output.append("<mo> &#x005E;<!--circumflex accent--> </mo>\n");
		} else {
			output.append(script);
		}

		output.endElement("</mrow>\n");
		output.endElement("</mover>\n");
	}

	/**
	 * Children are written in munderover's order: base, then underscript, then overscript.
	 */
	private static final void formatUnderoverscriptRule(Engine engine, EquationRuleNode node, OutputState output) {
		assert node.getChildCount() == 3;
		output.startElement("<munderover>\n");
		output.startElement("<mrow>\n");
		EquationNode child = node.getChildAt(0);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(1);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.startElement("<mrow>\n");
		child = node.getChildAt(2);
		format_(engine, child, output);
		child.dispose();
		output.endElement("</mrow>\n");
		output.endElement("</munderover>\n");
	}

	/**
	 * Class storing the current state of the output and exposing utility methods.
	 */
	private static class OutputState {
		/**
		 * The string buffer receiving the output contents.
		 */
		private final StringBuffer destination = new StringBuffer();

		/**
		 * True if the previously inserted character was a '\n'
		 */
		private boolean startOfLine = false;

		/**
		 * The current indentation level.
		 */
		private int indent = 0;

		/**
		 * True while digits are being written inside an open mn element.
		 */
		private boolean number = false;

		/**
		 * True if the current number already contains a dot character.
		 */
		private boolean dot = false;

		/**
		 * Returns the buffer as it stands. An mn still open is not closed here, which is why
		 * callers end their elements first.
		 */
		public final String toString() {
			return destination.toString();
		}

		/**
		 * Opens a tag, incrementing the indentation level.
		 * 
		 * @param tag the tag to start
		 */
		final void startElement(String tag) {
			// An open number is closed before a new element starts, so mn never contains other
			// elements. For example, "2+" closes the mn before the mo.
			if (number) {
				number = false;
				dot = false;
				append(" </mn>\n");
				// Undoes the increment made when "<mn> " was started.
				indent--;
			}
			append(tag);
			indent++;
		}

		/**
		 * Closes a tag, decrementing the indentation level.
		 * 
		 * @param tag the tag to end
		 */
		final void endElement(String tag) {
			// When a number is open, indent drops twice: once for the mn and once for the element
			// being closed.
			if (number) {
				number = false;
				dot = false;
				append(" </mn>\n");
				indent--;
			}
			indent--;
			append(tag);
		}

		/**
		 * Appends a string block to the output buffer, indenting each new line according to the current
		 * indentation level.
		 * 
		 * @param text the string to append
		 */
		final void append(String text) {
			// Indentation is added lazily, before the first character after a newline. Blank lines
			// therefore get no spaces, and at indent 3 a line gets 6 spaces.
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\n') {
					destination.append(c);
					startOfLine = true;
				} else {
					if (startOfLine) {
						for (int j = 0; j < indent * INDENT_SPACES; j++) {
							destination.append(' ');
						}
						startOfLine = false;
					}
					destination.append(c);
				}
			}
		}

		/**
		 * Transforms a UTF-32 mathematical expression to a MathML string.
		 * 
		 * @param utf32 The UTF-32 mathematical expression
		 */
		final void toMathML(int[] utf32) {
			// A first pass escapes the code points into this buffer. A second pass splits the
			// escaped text into mn, mo, mtext and mi elements.
			StringBuffer buffer = new StringBuffer();

			// The loop starts at 1 either way, so the first int is skipped even when assertions
			// are off.
			assert utf32[0] == '\ufeff'; // BOM

			for (int i = 1; i < utf32.length; i++) { // jump over BOM
				int c = utf32[i];
				// Escaping happens before token matching, so the tables below hold escaped forms.
				// For example, '<' is matched as "&lt;".
				if (c == '&') {
					buffer.append("&amp;");
				} else if (c == '<') {
					buffer.append("&lt;");
				} else if (c == '>') {
					buffer.append("&gt;");
				} else if (c >= ' ' && c <= '~') {
					buffer.append((char) c);
				} else {
					// Hex is uppercased and padded to at least four digits, so 0xB1 becomes
					// "&#x00B1;" and matches the table keys. Code points above FFFF keep all their
					// digits.
					String hexString = Integer.toHexString(c).toUpperCase();
					buffer.append("&#x");
					// Pads to four hex digits. For example, "B1" gets two zeros.
					for (int j = 0; j < 4 - hexString.length(); j++) {
						buffer.append('0');
					}
					buffer.append(hexString);
					buffer.append(';');
				}
			}

			// TODO: integration of 'special sequence of symbols' parsing
			Object[][] symbols =
					new Object[][] {
							{"(", null}, {")", null},
							{"[", null}, {"]", null},
							{"{", null}, {"|", null},	{"}", null},
							{";", null}, {",", null}, {":", null},
							{"&#x2026;", "horizontal ellipsis"},
							{"&#x220B;", "contains as member"},
							{"&#x2227;", "logical and"}, {"&#x2200;", "for all"}, {"&#x2203;", "there exists"}, {"&#x2204;", "there does not exist"},
							{"&#x2205;", "empty set"}, {"&#x2208;", "element of"}, {"&#x2209;", "not an element of"},
							{"&#x220C;", "does not contain as member"}, {"&#x2282;", "subset of"}, {"&#x2283;", "superset of"}, {"&#x2284;", "not a subset of"}, {"&#x2285;", "not a superset of"},
							{"&#x2264;", "less-than or equal to"}, {"&#x2265;", "greater-than or equal to"}, {"&gt;", null}, {"&lt;", null},
							{"&#x223C;", "tilde operator"}, {"&#x2262;", "not identical to"}, {"&#x2260;", "not equal to"}, {"=", null},
							{"&#x221D;", "proportional to"}, {"&#x2225;", "parallel to"}, {"&#x2243;", "asymptotically equal to"},
							{"&#x2261;", "identical to"}, {"&#x226A;", "much less-than"}, {"&#x226B;", "much greater-than"},
							{"&#x2218;", "ring operator"}, {"&#x2190;", "leftwards arrow"}, {"&#x2191;", "upwards arrow"}, {"&#x2192;", "rightwards arrow"}, {"&#x2193;", "downwards arrow"},
							{"&#x2194;", "left right arrow"}, {"&#x2195;", "up down arrow"}, {"&#x2196;", "north west arrow"}, {"&#x2197;", "north east arrow"}, {"&#x2198;", "south east arrow"}, {"&#x2199;", "south west arrow"},
							{"&#x21D0;", "leftwards double arrow"}, {"&#x21D1;", "upwards double arrow"}, {"&#x21D2;", "rightwards double arrow"}, {"&#x21D3;", "downwards double arrow"},
							{"&#x21D4;", "left right double arrow"}, {"&#x21D5;", "up down double arrow"},
							{"+", null}, {"-", null}, {"&#x00B1;", "plus-minus sign"}, {"&#x2211;", "n-ary summation"}, {"&#x2213;", "minus-plus sign"},
							{"&#x222B;", "integral"}, {"&#x222E;", "contour integral"}, {"&#x220F;", "n-ary product"},
							{"&#x2229;", "intersection"}, {"&#x222A;", "union"},
							{"*", null}, {".", null}, {"&#x00AF;", "macron"}, {"&#x00D7;", "multiplication sign"}, {"&#x00B7;", "middle dot"},
							{"%", null}, {"\\", null}, {"/", null}, {"&#x00F7;", "division sign"},
							{"&#x2220;", "angle"}, {"&#x2202;", "partial differential"}, {"&#x2207;", "nabla"},
							{"!", null}, {"@", null}, {"?", null},
							{"&#x221A;", "square root"}, {"&amp;", null}, {"'", null}, {"_", null}
					};

			// TODO: more complete set of symbols
			Object[][] texts = new Object[][] {
					{"&#x20AC;", "euro sign"}, {"&#x00A5;", "yen sign"}, {"&#x00A2;", "cent sign"}, {"&#x00A3;", "pound sign"},
					{"&#x20A9;", "won sign" }, {"#", null}, {"$", null}, {"&#x00A9;", "copyright sign"},
					{"&#x2102;", "double-struck capital C"}, {"&#x2115;", "double-struck capital N"}, {"&#x211A;", "double-struck capital Q"}, {"&#x211D;", "double-struck capital R"},
					{"&#x2124;", "double-struck capital Z"}
			};

			// TODO: more complete set of symbols
			Object[][] identifiers = new Object[][] {
					{"&#x221E;", "infinity"},
					{"&#x03B1;", "greek small letter alpha"}, {"&#x03B2;", "greek small letter beta"}, {"&#x03B3;", "greek small letter gamma"},
					{"&#x03B4;", "greek small letter delta"}, {"&#x03B5;", "greek small letter epsilon"}, {"&#x03B7;", "greek small letter eta"},
					{"&#x03B8;", "greek small letter theta"}, {"&#x03BB;", "gree small letter lambda"}, {"&#x00B5;", "micro sign"}, {"&#x03BD;", "greek small letter nu"},
					{"&#x03C0;", "greek small letter pi"}, {"&#x03C1;", "greek small letter rho"}, {"&#x03C3;", "greek small letter sigma"},
					{"&#x03C4;", "greek small letter tau"}, {"&#x03D5;", "greek phi symbol"}, {"&#x03C6;", "greek small letter phi"},
					{"&#x03C7;", "greek small letter chi"}, {"&#x03C8;", "greek small letter psi "}, {"&#x03C9;", "greek small letter omega"},
					{"&#x0393;", "greek capital letter gamma"}, {"&#x0394;", "greek capital letter delta"},
					{"&#x03A9;", "greek capital letter omega"}
			};

			// Counts characters matched by no table. They are held back and written as one mi when
			// a digit or a token ends the run, so "sin" becomes <mi> sin </mi>.
			int l = 0; // continuous alphanumeric string length

			// i advances by one for digits, dots and unmatched characters, and by the key length
			// for table tokens.
			for (int i = 0; i < buffer.length();) {
				char c = buffer.charAt(i);
				// A digit first flushes pending letters, so "x2" gives <mi> x </mi> followed by
				// <mn> 2.
				if (c >= '0' && c <= '9') {
					if (l > 0) {
						startElement("<mi> ");
						append(buffer.substring(i - l, i));
						endElement(" </mi>\n");
						l = 0;
					}
					// mn is opened once per run. Because number is a field, the run also continues
					// across later calls for adjacent terminals.
					if (!number) {
						startElement("<mn> ");
						number = true;
					}
					// Writing straight to destination skips indentation, which keeps the digits on
					// the same line as "<mn> ".
					destination.append(c);
					i++;
				} else if (c == '.' && number && !dot) {
					destination.append(c);
					dot = true;
					i++;
				} else {
					int n;

					// Each table is searched in order with startsWith on the remaining text, and
					// the first matching key wins. An escaped key such as "&#x2026;" is therefore
					// matched whole.
					String text = buffer.substring(i);

					// n starts at the table length as a "not found" marker and is replaced by the
					// index of the first match.
					n = symbols.length;
					for (int j = 0; j < n; j++) {
						String source = (String) symbols[j][0];
						if (text.startsWith(source)) {
							n = j;
							break;
						}
					}

					if (n < symbols.length) {
						// Pending letters are flushed before the operator, so source order is
						// kept.
						if (l > 0) {
							startElement("<mi> ");
							append(buffer.substring(i - l, i));
							endElement(" </mi>\n");
						}
						startElement("<mo> ");
						// The key is written in its escaped form, followed by its name inside an
						// XML comment when it has one.
						append((String) symbols[n][0]);
						if (symbols[n][1] != null) {
							append("<!--");
							append((String) symbols[n][1]);
							append("-->");
						}
						endElement(" </mo>\n");
						// The index advances past the whole key, for example 8 characters for
						// "&#x2026;".
						i += ((String) symbols[n][0]).length();
						l = 0;
					} else {
						// texts is searched only when no symbol matched, and a match there is
						// written as mtext.
						n = texts.length;
						for (int j = 0; j < n; j++) {
							String source = (String) texts[j][0];
							if (text.startsWith(source)) {
								n = j;
								break;
							}
						}

						if (n < texts.length) {
							if (l > 0) {
								startElement("<mi> ");
								append(buffer.substring(i - l, i));
								endElement(" </mi>\n");
							}
							startElement("<mtext> ");
							append((String) texts[n][0]);
							if (texts[n][1] != null) {
								append("<!--");
								append((String) texts[n][1]);
								append("-->");
							}
							endElement(" </mtext>\n");
							i += ((String) texts[n][0]).length();
							l = 0;
						} else {
							// identifiers is the last table tried, and a match there is written as
							// an mi with the name in a comment.
							n = identifiers.length;
							for (int j = 0; j < n; j++) {
								String source = (String) identifiers[j][0];
								if (text.startsWith(source)) {
									n = j;
									break;
								}
							}

							if (n < identifiers.length) {
								if (l > 0) {
									startElement("<mi> ");
									append(buffer.substring(i - l, i));
									endElement(" </mi>\n");
								}
								startElement("<mi> ");
								append((String) identifiers[n][0]);
								if (identifiers[n][1] != null) {
									append("<!--");
									append((String) identifiers[n][1]);
									append("-->");
								}
								endElement(" </mi>\n");
								i += ((String) identifiers[n][0]).length();
								l = 0;
							} else {
								// An unmatched character extends the pending run instead of being
								// written now.
								i++;
								l++;
							}
						}
					}
				}
			}

			// Flushes a run that reaches the end of the text. A trailing number stays open here
			// and is closed by the caller's next startElement or endElement.
			if (l > 0) {
				startElement("<mi> ");
				append(buffer.substring(buffer.length() - l));
				endElement(" </mi>\n");
			}
		}
	}
}
