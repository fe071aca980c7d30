package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.equation.IEquationNonTerminalNodeInvoker;
import com.zensatro.myscript.internal.equation.voEquationInkRange;

/**
 * A class representing a non terminal node of the parse tree of an equation. It gives access to the ink ranges this
 * node refers to and to its candidates.
 * 
 * @see EquationNode
 */
public class EquationNonTerminalNode extends EquationNode {

	/**
	 * One invoker is shared by every non-terminal node, and each call passes this object.
	 */
	private static final IEquationNonTerminalNodeInvoker iEquationNonTerminalNodeInvoker = new IEquationNonTerminalNodeInvoker();

	/**
	 * Gets the name of this node.
	 * 
	 * @return This node name.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final String getName() throws IllegalStateException {
		return iEquationNonTerminalNodeInvoker.getName(this);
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
		// The String and byte[] variants return the same name, the second one encoded in the given
		// charset.
		return iEquationNonTerminalNodeInvoker.getName(this, charset);
	}

	/**
	 * Gets the number of ink range(s) this non terminal node refers to.
	 * 
	 * @see #getInkRangeAt
	 * @return The number of ink range(s) this non terminal node refers to.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final int getInkRangeCount() throws IllegalStateException {
		// Ranges are indexed from 0 to this count minus 1 in getInkRangeAt.
		return iEquationNonTerminalNodeInvoker.getInkRangeCount(this);
	}

	/**
	 * Gets the ink range at specified index for this non terminal node.
	 * 
	 * @param index
	 *            The index of the ink range to retrieve.
	 * @return The ink range at specified index.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws IndexOutOfBoundsException
	 *             If the specified {@code index} is invalid.
	 */
	public final EquationInkRange getInkRangeAt(int index) throws IllegalStateException, IndexOutOfBoundsException {
		voEquationInkRange result = iEquationNonTerminalNodeInvoker.getInkRangeAt(this, index);
		// The three native fields are read once into an immutable EquationInkRange. The object
		// returned holds plain values, not the native structure.
		return new EquationInkRange(result.component.get(), result.firstItem.get(), result.lastItem.get());
	}

	/**
	 * Gets the number of candidate nodes of this non terminal node.
	 * 
	 * @see #getCandidateAt
	 * @return The number of candidate nodes of this non terminal node.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final int getCandidateCount() throws IllegalStateException {
		// Candidates are indexed from 0 to this count minus 1 in getCandidateAt.
		return iEquationNonTerminalNodeInvoker.getCandidateCount(this);
	}

	/**
	 * Gets the candidate node at specified index for this non terminal node.
	 * 
	 * @see #getCandidateCount
	 * @param index
	 *            The index of the candidate node to retrieve.
	 * @return The candidate node for specified {@code index}.
	 * @exception IllegalStateException
	 *                If the associated engine has been disposed.
	 * @exception IndexOutOfBoundsException
	 *                If the specified {@code index} is invalid.
	 * @exception LimitExceededException
	 *                If an API limitation is reached while accessing this object.
	 */
	public final EquationNode getCandidateAt(int index) throws IllegalStateException, IndexOutOfBoundsException,
			LimitExceededException {
		// The candidate comes back as the abstract EquationNode type; callers check its concrete
		// class before using the name or child methods.
		return iEquationNonTerminalNodeInvoker.getCandidateAt(this, index);
	}

	/**
	 * Gets the index of the selected candidate node for this non terminal node (see
	 * {@link #getCandidateAt getCandidateAt} method).
	 * 
	 * @return The index of the selected candidate for this non terminal node.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 */
	public final int getSelectedCandidateIndex() throws IllegalStateException {
		// The value is an index for getCandidateAt, within the range given by getCandidateCount.
		return iEquationNonTerminalNodeInvoker.getSelectedCandidateIndex(this);
	}

	/**
	 * Constructor of a new instance of a EquationNonTerminalNode wrapping an existing native reference.
	 */
	EquationNonTerminalNode(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {

		super(parent, nativeReference);
	}
}
