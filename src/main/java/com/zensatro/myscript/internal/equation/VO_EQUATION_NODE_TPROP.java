/*
 * Defines equation-node property keys as TypeSafeEnum constants derived from the generic
 * engine-object property constants.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;

public final class VO_EQUATION_NODE_TPROP extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both constants are built from a base TypeSafeEnum through the super(base) constructor rather
	 * than from a raw int.
	 */
	public static final VO_EQUATION_NODE_TPROP VO_USER_EQUATION_NODE_LIMIT = new VO_EQUATION_NODE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT);
	public static final VO_EQUATION_NODE_TPROP VO_USER_EQUATION_NODE_COUNT = new VO_EQUATION_NODE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT);
	
	private VO_EQUATION_NODE_TPROP(final TypeSafeEnum base) {
		super(base);
	}
}
