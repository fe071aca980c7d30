package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.equation.IEquationRuleNodeInvoker;

/**
 * A class representing a rule node of the parse tree of an equation, that is an instance of a rule of the
 * {@link EquationGrammar} used for recognition. It gives access to the children nodes of the rule.
 * 
 * @see EquationNode
 * @see EquationGrammar
 */
public class EquationRuleNode extends EquationNode {

	/**
	 * One invoker is shared by every rule node, and each call passes this object.
	 */
	private static final IEquationRuleNodeInvoker iEquationRuleNodeInvoker = new IEquationRuleNodeInvoker();

	/**
	 * Gets the name of this node.
	 * 
	 * @return This node name.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final String getName() throws IllegalStateException {
		return iEquationRuleNodeInvoker.getName(this);
	}

	/**
	 * Gets the name of this node, encoded in the given charset.
	 * 
	 * @param charset
	 *            The charset of the name to be retrieved.
	 * @return This node name.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws NullPointerException
	 *             If the given {@code charset} is null.
	 * @throws InvalidObjectException
	 *             If the given {@code charset} has been disposed.
	 */
	public final byte[] getName(Charset charset) throws NullPointerException, IllegalStateException,
			InvalidObjectException {
		// Same name as getName(), encoded in the given charset.
		return iEquationRuleNodeInvoker.getName(this, charset);
	}

	/**
	 * Gets the number of children nodes of this rule node.
	 * 
	 * @return The number of children nodes of this rule node.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final int getChildCount() throws IllegalStateException {
		// Children are indexed from 0 to this count minus 1 in getChildAt.
		return iEquationRuleNodeInvoker.getChildCount(this);
	}

	/**
	 * Gets the child node at specified index for this rule node.
	 * 
	 * @param index
	 *            The index of the child node to retrieve.
	 * @return The child node at specified index.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws IndexOutOfBoundsException
	 *             If the specified {@code index} is invalid.
	 * @throws LimitExceededException
	 *             If an API limitation is reached while accessing this object.
	 */
	public final EquationNode getChildAt(int index) throws IllegalStateException, IndexOutOfBoundsException,
			LimitExceededException {
		// The child comes back as the abstract EquationNode type; callers check its concrete class
		// before calling the name or child methods.
		return iEquationRuleNodeInvoker.getChildAt(this, index);
	}

	/**
	 * Constructor of a new instance of a EquationRuleNode wrapping an existing native reference.
	 */
	EquationRuleNode(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {

		// Package-private, so rule nodes come only from the native parse tree.
		super(parent, nativeReference);
	}

}
