/*
 * Wraps the native equation terminal-node interface. Each public method turns an EngineObject into
 * native engine and target handles, looks up the interface instance for IFACE, fills a
 * ParameterList subclass, and invokes one native function by its index constant. String results
 * take two native calls: the first, with a zero byte count, reports the size needed; a buffer of
 * that many Int8 is then attached and the same parameter list is sent again to fill it. Boolean
 * calls treat false as failure, the int calls treat -1 as failure and the score treats any
 * negative value as failure; each failure hands the engine to Library.getError.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IEquationTerminalNodeInvoker {
	/**
	 * Interface identifier that every method passes to Library.getInterface; it is read once, when
	 * this class initializes.
	 */
	private final static int IFACE = VO_EQUATION_I.VO_IEquationTerminalNode.getValue();
	
	////////////////////////////////////////////////////////////////////////////
	// String getName()
	private final static int GET_NAME = 0;
	
	/**
	 * Reads the name in two native calls on one parameter list: the first only reports the byte
	 * count, the second fills a buffer of that size. For example, a reported count of 5 allocates
	 * five Int8 cells and decodes those five bytes as UTF-8. The charset field is left unset here,
	 * unlike in the byte[] overload.
	 */
	public final String getName(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		// The interface instance is resolved per call and reused for both invocations below.
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetNameParameters parameters = new GetNameParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		
		final voString string = new voString();
		// A zero count with no buffer attached asks the native side for the required size only.
		string.byteCount.set(0);
		parameters.string.set(string);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_NAME, parameters)) {
			Library.getError(engine);
		}
		
		// The long count is narrowed to int; zero means an empty name, so the second native call
		// is skipped.
		final int length = (int) string.byteCount.get();
		if (length == 0) {
			return "";
		}
		
		final Int8[] buffer = Int8.newArray(length);
		// Points the string's byte pointer at the first array element, so the second call writes
		// into the buffer from index 0 onwards.
		string.bytes.set(buffer[0]);
		
		// Same parameter list again; byteCount still holds the size from the first call, which
		// matches the buffer just attached.
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_NAME, parameters)) {
			Library.getError(engine);
		}
		
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below exists only
			// to satisfy the checked exception.
			return new String(Int8.toByteArray(buffer), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new AssertionError("unreachable code");
		}
	}
	
	/**
	 * Same two-call protocol as the String overload, but the native side writes the name in the
	 * given Charset and the bytes are returned without decoding; an empty name yields a new
	 * zero-length array.
	 */
	public final byte[] getName(final EngineObject target, final Charset encoding) throws NullPointerException, IllegalStateException, InvalidObjectException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		if (encoding == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		
		// Both objects go through Library.checkEngine before any native reference is read.
		Library.checkEngine(target, encoding);
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long encoding2 = encoding.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetNameParameters parameters = new GetNameParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		// Unlike the String overload, this one passes the charset's native reference.
		parameters.charset.set(encoding2);
		
		final voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_NAME, parameters)) {
			Library.getError(engine);
		}
		
		final int length = (int) string.byteCount.get();
		if (length == 0) {
			return new byte[0];
		}
		
		final Int8[] buffer = Int8.newArray(length);
		string.bytes.set(buffer[0]);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_NAME, parameters)) {
			Library.getError(engine);
		}
		
		return Int8.toByteArray(buffer);
	}
	
	/**
	 * Parameter block shared by both getName overloads; string carries the voString whose byte
	 * count and byte pointer drive the two-call protocol.
	 */
	public static final class GetNameParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final OpaquePointer charset = new OpaquePointer();
		final Pointer string = new Pointer();
		
		GetNameParameters() {
			// Nothing to do
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// int getInkRangeCount()
	private final static int GET_INK_RANGE_COUNT = 1;
	
	/**
	 * Returns the count from the native int call; -1 marks failure and is passed to
	 * Library.getError.
	 */
	public final int getInkRangeCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetInkRangeCountParameters parameters = new GetInkRangeCountParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		
		final int result = Library.invokeIntInterfaceFunction(engine, ifInstance, GET_INK_RANGE_COUNT, parameters);
		if (result == -1) {
			Library.getError(engine);
		}
		return result;
	}
	
	private static final class GetInkRangeCountParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		
		GetInkRangeCountParameters() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// voEquationInkRange getInkRangeAt(int index)
	private final static int GET_INK_RANGE_AT = 2;
	
	/**
	 * The native call fills a freshly created voEquationInkRange through the range pointer, and
	 * that object is returned. Negative indexes are rejected on the Java side before the value
	 * goes into the UInt32 index field.
	 */
	public final voEquationInkRange getInkRangeAt(final EngineObject target, final int index) throws NullPointerException, IllegalStateException, InvalidOperationException, IndexOutOfBoundsException, LimitExceededException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		if (index < 0) {
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetInkRangeAtParameters parameters = new GetInkRangeAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		parameters.index.set(index);
		
		final voEquationInkRange range = new voEquationInkRange();
		// The range object is attached by pointer, so the native call writes its result directly
		// into it.
		parameters.range.set(range);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_INK_RANGE_AT, parameters)) {
			Library.getError(engine);
		}
		
		return range;
	}
	
	private static final class GetInkRangeAtParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final UInt32 index = new UInt32();
		final Pointer range = new Pointer();
		
		GetInkRangeAtParameters() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// int getCandidateCount()
	private final static int GET_CANDIDATE_COUNT = 3;
	
	/**
	 * Same pattern as getInkRangeCount: a native int result where -1 marks failure.
	 */
	public final int getCandidateCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetCandidateCountParameters parameters = new GetCandidateCountParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		
		final int result = Library.invokeIntInterfaceFunction(engine, ifInstance, GET_CANDIDATE_COUNT, parameters);
		if (result == -1) {
			Library.getError(engine);
		}
		return result;
	}
	
	private static final class GetCandidateCountParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		
		GetCandidateCountParameters() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// String getCandidateLabelAt(int index)
	private final static int GET_CANDIDATE_LABEL_AT = 4;
	
	/**
	 * Looks up a candidate label by index, using the same two-call sizing protocol as getName. The
	 * index goes into the UInt32 field as given, and the bytes are decoded as UTF-8.
	 */
	public final String getCandidateLabelAt(final EngineObject target, final int index) throws NullPointerException, IllegalStateException, InvalidOperationException, IndexOutOfBoundsException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetCandidateLabelAtParameters parameters = new GetCandidateLabelAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		parameters.index.set(index);
		
		final voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_CANDIDATE_LABEL_AT, parameters)) {
			Library.getError(engine);
		}
		
		final int length = (int) string.byteCount.get();
		if (length == 0) {
			return "";
		}
		
		final Int8[] buffer = Int8.newArray(length);
		// The buffer is attached only after the first call has reported a non-zero size.
		string.bytes.set(buffer[0]);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_CANDIDATE_LABEL_AT, parameters)) {
			Library.getError(engine);
		}
		
		try {
			return new String(Int8.toByteArray(buffer), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new AssertionError("unreachable code");
		}
	}
	
	/**
	 * Byte variant of the label lookup: the charset's native reference is passed along and the raw
	 * bytes are returned; a zero size returns an empty array without a second call.
	 */
	public final byte[] getCandidateLabelAt(final EngineObject target, final int index, final Charset encoding) throws NullPointerException, IllegalStateException, InvalidOperationException, IndexOutOfBoundsException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		if (encoding == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		
		Library.checkEngine(target, encoding);
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long encoding2 = encoding.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetCandidateLabelAtParameters parameters = new GetCandidateLabelAtParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		parameters.index.set(index);
		parameters.charset.set(encoding2);
		
		final voString string = new voString();
		string.byteCount.set(0);
		parameters.string.set(string);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_CANDIDATE_LABEL_AT, parameters)) {
			Library.getError(engine);
		}
		
		final int length = (int) string.byteCount.get();
		if (length == 0) {
			return new byte[0];
		}
		
		final Int8[] buffer = Int8.newArray(length);
		string.bytes.set(buffer[0]);
		
		if (!Library.invokeBooleanInterfaceFunction(engine, ifInstance, GET_CANDIDATE_LABEL_AT, parameters)) {
			Library.getError(engine);
		}
		
		return Int8.toByteArray(buffer);
	}
	
	/**
	 * Parameter block for both label overloads; charset is set only by the byte[] overload.
	 */
	public static final class GetCandidateLabelAtParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final UInt32 index = new UInt32();
		final OpaquePointer charset = new OpaquePointer();
		final Pointer string = new Pointer();
		
		GetCandidateLabelAtParameters() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// float getCandidateNormalizedRecognitionScoreAt(int index)
	private final static int GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT = 5;
	
	/**
	 * The score comes back as the float return value. Any negative value, not only -1, is treated
	 * as failure, so scores accepted as valid are zero or above.
	 */
	public final float getCandidateNormalizedRecognitionScoreAt(final EngineObject target, final int index) throws NullPointerException, IllegalStateException, InvalidOperationException, IndexOutOfBoundsException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetCandidateNormalizedRecognitionScoreAt parameters = new GetCandidateNormalizedRecognitionScoreAt();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		parameters.index.set(index);
		
		final float score = Library.invokeFloatInterfaceFunction(engine, ifInstance, GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT, parameters);
		if (score < 0) {
			Library.getError(engine);
		}
		return score;
	}
	
	public static final class GetCandidateNormalizedRecognitionScoreAt extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final UInt32 index = new UInt32();
		
		GetCandidateNormalizedRecognitionScoreAt() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////////
	// int getSelectedCandidateIndex()
	private final static int GET_SELECTED_CANDIDATE_INDEX = 6;
	
	/**
	 * Returns the selected candidate's index from the native int call; -1 marks failure and is
	 * passed to Library.getError.
	 */
	public final int getSelectedCandidateIndex(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		
		final long engine = target.getEngine().getNativeReference();
		final long target2 = target.getNativeReference();
		final long ifInstance = Library.getInterface(engine, target2, IFACE);
		
		final GetSelectedCandidateIndexParameters parameters = new GetSelectedCandidateIndexParameters();
		parameters.engine.set(engine);
		parameters.target.set(target2);
		
		final int result = Library.invokeIntInterfaceFunction(engine, ifInstance, GET_SELECTED_CANDIDATE_INDEX, parameters);
		if (result == -1) {
			Library.getError(engine);
		}
		return result;
	}
	
	private static final class GetSelectedCandidateIndexParameters extends ParameterList {
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		
		GetSelectedCandidateIndexParameters() {
			// Nothing to do!
		}
	}
	////////////////////////////////////////////////////////////////////////////
}
