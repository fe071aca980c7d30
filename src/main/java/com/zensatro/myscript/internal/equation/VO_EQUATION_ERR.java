/*
 * Defines the equation error codes as TypeSafeEnum constants; ServiceInitializer registers both
 * with ExceptionFactory.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINE_ERR;

public final class VO_EQUATION_ERR extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The code is built by OR-ing the engine's invalid-state error value with 0x50000.
	 */
	public static final VO_EQUATION_ERR VO_MISSING_EQUATION_ALPHABET_KNOWLEDGE = new VO_EQUATION_ERR(VO_ENGINE_ERR.VO_INVALID_STATE.getValue() | 0x50000);
	/**
	 * No explicit code here; the value comes from the no-argument TypeSafeEnum constructor.
	 */
	public static final VO_EQUATION_ERR VO_MISSING_EQUATION_GRAMMAR = new VO_EQUATION_ERR();
	
	private VO_EQUATION_ERR() {
		// Nothing to do!
	}
	
	private VO_EQUATION_ERR(final int value) {
		super(value);
	}
}
