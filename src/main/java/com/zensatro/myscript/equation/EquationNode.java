/*
 * Abstract base class for the parse-tree nodes. It also has static helpers that read and write
 * type-level properties of the native node type on an engine: a user limit and a user count. Each
 * helper first rejects a null engine. It then calls Library.getTypeProperty or setTypeProperty
 * with the VO_EquationNode type value and a property id, and passes data through a UInt32 wrapped
 * in a Pointer.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.equation.VO_EQUATION_NODE_TPROP;
import com.zensatro.myscript.internal.equation.VO_EQUATION_T;

public abstract class EquationNode extends EngineObject {

	public static final int getUserLimit(Engine parent) throws NullPointerException, IllegalStateException {
		if (parent == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}

		// The native call fills this holder through the Pointer, and its value is then returned as
		// an int.
		UInt32 value = new UInt32();
		Library.getTypeProperty(parent.getNativeReference(), VO_EQUATION_T.VO_EquationNode.getValue(),
				VO_EQUATION_NODE_TPROP.VO_USER_EQUATION_NODE_LIMIT.getValue(), new Pointer(value));
		return (int) value.get();
	}

	public static final void setUserLimit(Engine parent, int limit) throws NullPointerException, IllegalStateException,
			IllegalArgumentException {
		if (parent == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}

		// Zero is accepted. Any negative int is refused before the UInt32 is filled or the native
		// call is made.
		if (limit < 0) {
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		}

		UInt32 value = new UInt32();
		value.set(limit);

		Library.setTypeProperty(parent.getNativeReference(), VO_EQUATION_T.VO_EquationNode.getValue(),
				VO_EQUATION_NODE_TPROP.VO_USER_EQUATION_NODE_LIMIT.getValue(), new Pointer(value));
	}

	public static final void resetUserLimit(Engine parent) throws NullPointerException, IllegalStateException {
		if (parent == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}

		// Sends Pointer.NULL instead of a filled value, which is the only difference from
		// setUserLimit.
		Library.setTypeProperty(parent.getNativeReference(), VO_EQUATION_T.VO_EquationNode.getValue(),
				VO_EQUATION_NODE_TPROP.VO_USER_EQUATION_NODE_LIMIT.getValue(), Pointer.NULL);
	}

	public static final int getUserCount(Engine parent) throws NullPointerException, IllegalStateException {
		if (parent == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}

		UInt32 value = new UInt32();
		// Follows the same read path as getUserLimit, but asks for the count property instead of
		// the limit.
		Library.getTypeProperty(parent.getNativeReference(), VO_EQUATION_T.VO_EquationNode.getValue(),
				VO_EQUATION_NODE_TPROP.VO_USER_EQUATION_NODE_COUNT.getValue(), new Pointer(value));
		return (int) value.get();
	}

	/**
	 * Constructor of a new instance of a EquationNode wrapping an existing native reference.
	 */
	EquationNode(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {

		super(parent, nativeReference);
	}

}
