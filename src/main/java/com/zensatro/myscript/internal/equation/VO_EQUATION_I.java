/*
 * Lists the equation interface identifiers as TypeSafeEnum constants. IEquationTerminalNodeInvoker
 * reads VO_IEquationTerminalNode to look up its native interface.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_EQUATION_I extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only this first constant has an explicit value; the other six are built with the no-argument
	 * constructor, and static initialization creates them in declaration order.
	 */
	public static final VO_EQUATION_I VO_IEquation = new VO_EQUATION_I(0x13EC);
	public static final VO_EQUATION_I VO_IEquationAlphabet = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationGrammar = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationRecognizer = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationTerminalNode = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationNonTerminalNode = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationRuleNode = new VO_EQUATION_I();
	
	private VO_EQUATION_I() {
		// Nothing to do!
	}
	
	private VO_EQUATION_I(final int value) {
		super(value);
	}
}
