/*
 * Lists the equation object type codes as TypeSafeEnum constants. ServiceInitializer uses each
 * value as the key when it registers the matching Java class with EngineObjectFactory.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_EQUATION_T extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only this first constant has an explicit value; the other seven use the no-argument
	 * constructor, and static initialization creates them in declaration order.
	 */
	public static final VO_EQUATION_T VO_Equation = new VO_EQUATION_T(0x1388);
	public static final VO_EQUATION_T VO_EquationAlphabetKnowledge = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationGrammar = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationRecognizer = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationNode = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationTerminalNode = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationNonTerminalNode = new VO_EQUATION_T();
	public static final VO_EQUATION_T VO_EquationRuleNode = new VO_EQUATION_T();
	
	private VO_EQUATION_T() {
		// Nothing to do!
	}
	
	private VO_EQUATION_T(final int value) {
		super(value);
	}
}
