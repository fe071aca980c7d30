package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InputCharacter;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.IEquationInvoker;
import com.zensatro.myscript.internal.equation.ServiceInitializer;
import com.zensatro.myscript.internal.equation.VO_EQUATION_T;

/**
 * A class that represents a mathematical equation. A {@code Equation} can be analyzed by an {@link EquationRecognizer}.
 * 
 * @see EquationRecognizer
 */
public final class Equation extends EngineObject {

	/**
	 * One invoker is shared by every Equation. Each method below hands this object to it as the
	 * first argument.
	 */
	private static final IEquationInvoker iEquationInvoker = new IEquationInvoker();

	static {
		// Static initializers run in textual order, so this runs after the invoker field above is
		// set. It runs once, before create or any instance method can be called.
		ServiceInitializer.initialize();
	}

	/**
	 * Constructor of a new instance of a Equation.
	 * 
	 * @param parent
	 *            The parent engine of this object.
	 * @return The newly created Equation.
	 * @throws NullPointerException
	 *             If the specified {@code parent} is null.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws LimitExceededException
	 *             If an API limitation is reached with the associated Engine.
	 * @throws OutOfMemoryException
	 *             If an out of memory condition is detected.
	 */
	public static final Equation create(Engine parent) throws NullPointerException, IllegalStateException,
			LimitExceededException, OutOfMemoryException {

		// The explicit check gives the documented message. Without it, the NullPointerException
		// would come from the getNativeReference call below.
		if (parent == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		// The native object is created first and then wrapped. If createObject throws, no Equation
		// is returned.
		return new Equation(parent, Library.createObject(parent.getNativeReference(), VO_EQUATION_T.VO_Equation
				.getValue()));
	}

	/**
	 * Clears this equation.
	 * 
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 */
	public final void clear() throws IllegalStateException {

		// This method does no checks of its own; the disposed-state checks listed above are left
		// to the invoker.
		iEquationInvoker.clear(this);
	}

	/**
	 * Feeds the ink of this equation.
	 * 
	 * @param stroke
	 *            The stroke to be processed.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws NullPointerException
	 *             If the specified {@code stroke} parameter is null.
	 */
	public final void addStroke(IFloatStroke stroke) throws IllegalStateException, NullPointerException {

		// Unlike create, this method does not null-check its argument; the documented
		// NullPointerException for stroke comes from the invoker.
		iEquationInvoker.addStroke(this, stroke);
	}

	/**
	 * Variant of {@link #addStroke(IFloatStroke) addStroke} that takes arrays of X and Y coordinate values (trajectory of
	 * points).
	 * 
	 * @param xArray
	 *            The X values of the trajectory points of this stroke object.
	 * @param yArray
	 *            The Y values of the trajectory points of this stroke object.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws NullPointerException
	 *             If the specified {@code xArray} or {@code yArray} parameter is null.
	 * @throws IllegalArgumentException
	 *             If the specified array has an invalid size.
	 */
	public final void addStroke(float[] xArray, float[] yArray) throws NullPointerException, IllegalArgumentException,
			IllegalStateException {

		// The two arrays give one point per index: point i is (xArray[i], yArray[i]). The
		// documented size check on the arrays is done by the invoker.
		iEquationInvoker.addStroke(this, xArray, yArray);
	}

	/**
	 * Variant of {@link #addStroke(float[], float[]) addStroke} that takes sub-arrays of X and Y coordinate values.
	 * 
	 * @param xArray
	 *            The X values of the trajectory points of this stroke object.
	 * @param xOffset
	 *            The index of X [0] value in X array.
	 * @param yArray
	 *            The Y values of the trajectory points of this stroke object.
	 * @param yOffset
	 *            The index of Y[0] value in Y array.
	 * @param length
	 *            The number of sample points to be read.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws NullPointerException
	 *             If the specified X or Y array parameter is null.
	 * @throws IllegalArgumentException
	 *             If the specified offset and length parameters are incompatible with the length of specified arrays.
	 */
	public final void addStroke(float[] xArray, int xOffset, float[] yArray, int yOffset, int length)
			throws NullPointerException, IllegalArgumentException, IllegalStateException {
		// Example: xOffset 2, yOffset 0 and length 3 read xArray[2..4] and yArray[0..2]. Both
		// ranges must fit inside their arrays.
		iEquationInvoker.addStroke(this, xArray, xOffset, yArray, yOffset, length);
	}

	/**
	 * Variant of {@link #addStroke(float[], int, float[], int, int) addStroke} that allows to specify the access step in
	 * X and Y arrays.
	 * 
	 * <p>
	 * The point data is supposed to be indexed as follow:
	 * 
	 * <pre>
	 *     xArray[xOffset]
	 *     xArray[xOffset + xStride]
	 *     xArray[xOffset + 2 * xStride]
	 *     ...
	 *     xArray[xOffset + (sampleCount - 1) * xStride]
	 * </pre>
	 * 
	 * @param xArray
	 *            The X values of the sample points of this stroke object.
	 * @param xOffset
	 *            The index of X[0] value in X array.
	 * @param xStride
	 *            The distance between X values of two successive sample points to be processed.
	 * @param yArray
	 *            The Y values of the sample points of this stroke object.
	 * @param yOffset
	 *            The index of Y[0] value in Y array.
	 * @param yStride
	 *            The distance between Y values of two successive sample points to be processed.
	 * @param sampleCount
	 *            The number of sample points to be read.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws NullPointerException
	 *             If the specified X or Y array parameter is null.
	 * @throws IllegalArgumentException
	 *             If the specified offset and length parameters are incompatible with the length of specified arrays.
	 */
	public final void addStroke(float[] xArray, int xOffset, int xStride, float[] yArray, int yOffset, int yStride,
			int sampleCount) throws NullPointerException, IllegalArgumentException, IllegalStateException {
		// Example: xOffset 1, xStride 2 and sampleCount 3 read xArray[1], xArray[3] and xArray[5].
		// The last index, xOffset + (sampleCount - 1) * xStride, must be inside the array, and the
		// same applies to Y.
		iEquationInvoker.addStroke(this, xArray, xOffset, xStride, yArray, yOffset, yStride, sampleCount);
	}

	/**
	 * Adds an input character to this equation, together with the bounding box of its drawing.
	 * 
	 * @param inputChar
	 *            The character to be added.
	 * @param xMin
	 *            Minimum x of the character drawing.
	 * @param yMin
	 *            Minimum y of the character drawing.
	 * @param xMax
	 *            Maximum x of the character drawing.
	 * @param yMax
	 *            Maximum y of the character drawing.
	 * @throws NullPointerException
	 *             If the given {@code inputChar} is null.
	 * @throws InvalidObjectException
	 *             If the given {@code inputChar} object has been disposed.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws IllegalArgumentException
	 *             If an argument is invalid.
	 */
	public final void addCharacter(InputCharacter inputChar, float xMin, float yMin, float xMax, float yMax)
			throws NullPointerException, InvalidObjectException, IllegalArgumentException, IllegalStateException {

		// The four floats give the drawing's box, passed as min x, min y, max x, max y.
		iEquationInvoker.addCharacter(this, inputChar, xMin, yMin, xMax, yMax);
	}

	/**
	 * Tells whether this equation has a parse tree. If it is the case, the parse tree can be retrieved by calling
	 * {@link #getParseTree getParseTree}.
	 * 
	 * @see #getParseTree
	 * @return True if this equation has a parse tree and false otherwise.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws LimitExceededException
	 *             If an API limitation is reached while accessing this object.
	 */
	public final boolean hasParseTree() throws IllegalStateException, LimitExceededException {

		// Call this before getParseTree to learn whether a parse tree is available.
		return iEquationInvoker.hasParseTree(this);
	}

	/**
	 * Gets the root node of the parse tree computed by {@code EquationRecognizer#process} for this equation.
	 * 
	 * @see #hasParseTree
	 * @return The root node of the Parse Tree of this equation.
	 * @throws IllegalStateException
	 *             If this object or the associated engine has been disposed.
	 * @throws LimitExceededException
	 *             If an API limitation is reached while accessing this object.
	 */
	public final EquationNode getParseTree() throws IllegalStateException, LimitExceededException {

		// The tree comes from EquationRecognizer.process, so call that before this.
		return iEquationInvoker.getParseTree(this);
	}

	/**
	 * Constructor of a new instance of a Equation wrapping an existing native reference.
	 */
	Equation(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {

		// Package-private, so outside code gets instances only through create.
		super(parent, nativeReference);
	}
}
