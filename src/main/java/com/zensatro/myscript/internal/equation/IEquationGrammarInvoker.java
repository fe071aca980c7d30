/*
 * Wraps one native equation-grammar interface as plain Java calls. Each public method checks its
 * Java arguments, reads the native references of the target and its engine, and looks up the
 * interface for IFACE with Library.getInterface. It then fills a fresh parameter object and
 * invokes the native function chosen by that method's index constant. The symbol-creating methods
 * return the native int and pass negative results to Library.getError; the rule methods and
 * setStartSymbol pass a false native result to it. The class keeps no mutable state, since every
 * call builds its own parameters.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Final and stateless: its only fields are static constants, and the parameter objects live inside
 * each call, so one instance can serve any number of calls.
 */
public final class IEquationGrammarInvoker
{
	/**
	 * Read once at class initialisation from the VO_EQUATION_I enum constant, then passed to every
	 * Library.getInterface call to select the equation-grammar interface on the target.
	 */
	private static final int IFACE = VO_EQUATION_I.VO_IEquationGrammar.getValue();
	/**
	 * Function indices from 0x0 to 0xD, one per native function. The invoke calls choose the
	 * native function purely by this number, so changing a value sends the parameters to a
	 * different function.
	 */
	private static final int CREATE_TERMINAL_SYMBOL = 0x0;
	private static final int CREATE_NON_TERMINAL_SYMBOL = 0x1;
	private static final int ADD_IDENTITY_RULE = 0x2;
	private static final int ADD_HORIZONTAL_PAIR_RULE = 0x3;
	private static final int ADD_FENCE_RULE = 0x4;
	private static final int ADD_FRACTION_RULE = 0x5;
	private static final int ADD_SQRT_RULE = 0x6;
	private static final int ADD_SUBSCRIPT_RULE = 0x7;
	private static final int ADD_SUPERSCRIPT_RULE = 0x8;
	private static final int ADD_SUBSUPERSCRIPT_RULE = 0x9;
	private static final int ADD_UNDERSCRIPT_RULE = 0xA;
	private static final int ADD_OVERSCRIPT_RULE = 0xB;
	private static final int ADD_UNDEROVERSCRIPT_RULE = 0xC;
	private static final int SET_START_SYMBOL = 0xD;

	/**
	 * The String overload always encodes with UTF-8 and never fills the charset parameter. Checks
	 * run in this order: target, name null, name empty, str null, str empty. For example, name ""
	 * with str null fails on the name with IllegalArgumentException before str is examined.
	 */
	public final int createTerminalSymbol(EngineObject target, String name, String str) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException, LimitExceededException
	{
		int result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null)
		{
			throw new NullPointerException("invalid name: null is not allowed");
		}
		// Only the UTF-16 length is tested here, so a name like " " (one space) passes and is sent
		// as one byte.
		if (name.length() == 0)
		{
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		if (str == null)
		{
			throw new NullPointerException("invalid str: null is not allowed");
		}
		if (str.length() == 0)
		{
			throw new IllegalArgumentException("invalid str: empty string is not allowed");
		}
		// Native references are read only after all argument checks, so a rejected call never
		// touches the engine.
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		// The interface pointer is looked up again on every call rather than cached, so each call
		// works against the target's current native object.
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final CreateTerminalSymbolParameters params = new CreateTerminalSymbolParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		{
			final voString wrapped = new voString();
			try
			{
				// byteCount is the UTF-8 byte length, not the character count. For example, "x²"
				// has length 2 but encodes to 3 bytes (1 + 2), so byteCount is 3.
				final byte[] bytes = name.getBytes("UTF-8");
				// native side receives a pointer to the first byte plus the byte count
				wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(bytes)[0]);
				wrapped.byteCount.set(bytes.length);
			}
			catch (UnsupportedEncodingException exception)
			{
				// Every Java platform is required to support UTF-8, so this branch is not expected
				// to run. Rethrowing as AssertionError keeps UnsupportedEncodingException out of
				// the method signature.
				throw new AssertionError("i hate Java checked exceptions !");
			}
			params.name.set(wrapped);
		}
		{
			final voString wrapped = new voString();
			try
			{
				final byte[] bytes = str.getBytes("UTF-8");
				wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(bytes)[0]);
				wrapped.byteCount.set(bytes.length);
			}
			catch (UnsupportedEncodingException exception)
			{
				throw new AssertionError("i hate Java checked exceptions !");
			}
			params.str.set(wrapped);
		}
		// The native function returns an int through the int-returning invoke path; a negative
		// value marks failure.
		result = Library.invokeIntInterfaceFunction(enginePtr, ifcePtr, CREATE_TERMINAL_SYMBOL, params);
		// On a negative result, Library.getError is given the engine pointer. If it returns
		// normally, the negative value is returned to the caller unchanged.
		if (result < 0)
		{
			Library.getError(enginePtr);
		}
		return result;
	}

	
	/**
	 * The byte-array overload passes the caller's bytes through as they are, with the caller's
	 * charset instead of UTF-8. byteCount is simply the array length, so a 4-byte name sends
	 * byteCount 4 regardless of how many characters the bytes encode.
	 */
	public final int createTerminalSymbol(EngineObject target, Charset charset, byte[] name, byte[] str) throws NullPointerException, IllegalStateException, InvalidObjectException, InvalidOperationException, IllegalArgumentException
	{
		int result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null)
		{
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length == 0)
		{
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		if (str == null)
		{
			throw new NullPointerException("invalid str: null is not allowed");
		}
		if (str.length == 0)
		{
			throw new IllegalArgumentException("invalid str: empty string is not allowed");
		}
		// Runs after the null and empty checks but before any native reference is read, so it sees
		// both the target and the charset objects first.
		Library.checkEngine(target, charset);
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		// Only the byte-array overloads fill the charset parameter; the String overloads leave it
		// untouched.
		final long charsetPtr = charset.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final CreateTerminalSymbolParameters params = new CreateTerminalSymbolParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.charset.set(charsetPtr);
		{
			final voString wrapped = new voString();
			// The array goes to Int8.newArray as given, and its length, not a decoded length,
			// becomes byteCount.
			wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(name)[0]);
			wrapped.byteCount.set(name.length);
			params.name.set(wrapped);
		}
		{
			final voString wrapped = new voString();
			wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(str)[0]);
			wrapped.byteCount.set(str.length);
			params.str.set(wrapped);
		}
		// Same index and failure handling as the String overload: a negative return goes to
		// Library.getError and is then returned.
		result = Library.invokeIntInterfaceFunction(enginePtr, ifcePtr, CREATE_TERMINAL_SYMBOL, params);
		if (result < 0)
		{
			Library.getError(enginePtr);
		}
		return result;
	}

	
	/**
	 * Follows the same path as createTerminalSymbol with a single name and no str. The checks are
	 * target null, name null, then name empty.
	 */
	public final int createNonTerminalSymbol(EngineObject target, String name) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		int result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null)
		{
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length() == 0)
		{
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		// As in the other methods, native references are read only once validation has passed.
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final CreateNonTerminalSymbolParameters params = new CreateNonTerminalSymbolParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		{
			final voString wrapped = new voString();
			try
			{
				// Encoded as UTF-8 exactly as in createTerminalSymbol, so byteCount counts bytes
				// rather than characters.
				final byte[] bytes = name.getBytes("UTF-8");
				wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(bytes)[0]);
				wrapped.byteCount.set(bytes.length);
			}
			catch (UnsupportedEncodingException exception)
			{
				throw new AssertionError("i hate Java checked exceptions !");
			}
			params.name.set(wrapped);
		}
		result = Library.invokeIntInterfaceFunction(enginePtr, ifcePtr, CREATE_NON_TERMINAL_SYMBOL, params);
		if (result < 0)
		{
			Library.getError(enginePtr);
		}
		return result;
	}

	
	/**
	 * Byte-array counterpart of createNonTerminalSymbol: no encoding happens, the caller's charset
	 * is sent, and checkEngine runs after the name checks.
	 */
	public final int createNonTerminalSymbol(EngineObject target, Charset charset, byte[] name) throws NullPointerException, IllegalStateException, InvalidObjectException, InvalidOperationException, IllegalArgumentException
	{
		int result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null)
		{
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length == 0)
		{
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		// Called before target.getEngine and charset.getNativeReference, in the same position as
		// in the other byte-array overload.
		Library.checkEngine(target, charset);
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long charsetPtr = charset.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final CreateNonTerminalSymbolParameters params = new CreateNonTerminalSymbolParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.charset.set(charsetPtr);
		{
			final voString wrapped = new voString();
			wrapped.bytes.set(com.zensatro.myscript.internal.engine.Int8.newArray(name)[0]);
			wrapped.byteCount.set(name.length);
			params.name.set(wrapped);
		}
		result = Library.invokeIntInterfaceFunction(enginePtr, ifcePtr, CREATE_NON_TERMINAL_SYMBOL, params);
		if (result < 0)
		{
			Library.getError(enginePtr);
		}
		return result;
	}

	
	/**
	 * Rule methods check only that target is non-null. The symbol ints, including zero and
	 * negative values, go to the native side without any range or duplicate check here, so
	 * rejecting bad symbols is left to the native function and its false result.
	 */
	public final void addIdentityRule(EngineObject target, int targetSymbol, int sourceSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		// Same lookup sequence as the create methods: engine reference, target reference, then the
		// interface for IFACE.
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddIdentityRuleParameters params = new AddIdentityRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		// targetSymbol is set before sourceSymbol, mirroring the order of the method parameters
		// and of the fields in AddIdentityRuleParameters.
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		// Uses the boolean-returning invoke path because this native function reports only success
		// or failure, not a new id.
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_IDENTITY_RULE, params);
		// A false result is handed to Library.getError; the method itself returns nothing either
		// way.
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Same path as addIdentityRule, with a left and a right symbol in place of a single source
	 * symbol.
	 */
	public final void addHorizontalPairRule(EngineObject target, int targetSymbol, int leftSymbol, int rightSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddHorizontalPairRuleParameters params = new AddHorizontalPairRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.leftSymbol.set(leftSymbol);
		params.rightSymbol.set(rightSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_HORIZONTAL_PAIR_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends four symbols, target, source, left and right, in that order, through the boolean
	 * invoke path.
	 */
	public final void addFenceRule(EngineObject target, int targetSymbol, int sourceSymbol, int leftSymbol, int rightSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddFenceRuleParameters params = new AddFenceRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.leftSymbol.set(leftSymbol);
		params.rightSymbol.set(rightSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_FENCE_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends the target, numerator and denominator symbols; as with every rule method, only target
	 * is checked in Java.
	 */
	public final void addFractionRule(EngineObject target, int targetSymbol, int numeratorSymbol, int denominatorSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddFractionRuleParameters params = new AddFractionRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.numeratorSymbol.set(numeratorSymbol);
		params.denominatorSymbol.set(denominatorSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_FRACTION_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Same two-symbol shape as addIdentityRule, but dispatched through ADD_SQRT_RULE.
	 */
	public final void addSqrtRule(EngineObject target, int targetSymbol, int sourceSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddSqrtRuleParameters params = new AddSqrtRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_SQRT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends target, source and index symbols. It shares its field names with addSubsuperscriptRule
	 * but uses its own parameter class.
	 */
	public final void addSubscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int indexSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddSubscriptRuleParameters params = new AddSubscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.indexSymbol.set(indexSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_SUBSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends target, source and exponent symbols through ADD_SUPERSCRIPT_RULE.
	 */
	public final void addSuperscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int exponentSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddSuperscriptRuleParameters params = new AddSuperscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.exponentSymbol.set(exponentSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_SUPERSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Combines the subscript and superscript arguments: target, source, index, then exponent, four
	 * ints in all.
	 */
	public final void addSubsuperscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int indexSymbol, int exponentSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddSubsuperscriptRuleParameters params = new AddSubsuperscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.indexSymbol.set(indexSymbol);
		params.exponentSymbol.set(exponentSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_SUBSUPERSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends target, source and bottom symbols; the bottom field is shared in name with
	 * addUnderoverscriptRule.
	 */
	public final void addUnderscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int bottomSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddUnderscriptRuleParameters params = new AddUnderscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.bottomSymbol.set(bottomSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_UNDERSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends target, source and top symbols through ADD_OVERSCRIPT_RULE.
	 */
	public final void addOverscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int topSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddOverscriptRuleParameters params = new AddOverscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.topSymbol.set(topSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_OVERSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Sends target, source, bottom, then top symbols; the bottom symbol comes before the top one
	 * in both the method and its parameter class.
	 */
	public final void addUnderoverscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int bottomSymbol, int topSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final AddUnderoverscriptRuleParameters params = new AddUnderoverscriptRuleParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.targetSymbol.set(targetSymbol);
		params.sourceSymbol.set(sourceSymbol);
		params.bottomSymbol.set(bottomSymbol);
		params.topSymbol.set(topSymbol);
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, ADD_UNDEROVERSCRIPT_RULE, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * Takes one symbol int and, like the rule methods, passes it on without any Java-side check of
	 * its value.
	 */
	public final void setStartSymbol(EngineObject target, int startSymbol) throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException
	{
		boolean result;
		if (target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		final long enginePtr = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long ifcePtr = Library.getInterface(enginePtr, targetPtr, IFACE);
		final SetStartSymbolParameters params = new SetStartSymbolParameters();
		params.engine.set(enginePtr);
		params.target.set(targetPtr);
		params.startSymbol.set(startSymbol);
		// Boolean invoke path at index SET_START_SYMBOL; a false result goes to Library.getError.
		result = Library.invokeBooleanInterfaceFunction(enginePtr, ifcePtr, SET_START_SYMBOL, params);
		if (!result)
		{
			Library.getError(enginePtr);
		}
	}

	
	/**
	 * One ParameterList subclass per native function. Each begins with the engine and target
	 * pointers, followed by that function's arguments, and a new instance is built for every call.
	 */
	private static final class SetStartSymbolParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 startSymbol = new Int32();
	}

	/**
	 * The largest rule parameter set: four Int32 symbols after the two pointers, matching
	 * addUnderoverscriptRule's four int arguments.
	 */
	private static final class AddUnderoverscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 bottomSymbol = new Int32();
		final Int32 topSymbol = new Int32();
	}

	private static final class AddOverscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 topSymbol = new Int32();
	}

	private static final class AddUnderscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 bottomSymbol = new Int32();
	}

	private static final class AddSubsuperscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 indexSymbol = new Int32();
		final Int32 exponentSymbol = new Int32();
	}

	/**
	 * Has the same field names as AddSubscriptRuleParameters except exponentSymbol in place of
	 * indexSymbol.
	 */
	private static final class AddSuperscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 exponentSymbol = new Int32();
	}

	private static final class AddSubscriptRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 indexSymbol = new Int32();
	}

	private static final class AddSqrtRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
	}

	private static final class AddFractionRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 numeratorSymbol = new Int32();
		final Int32 denominatorSymbol = new Int32();
	}

	private static final class AddFenceRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
		final Int32 leftSymbol = new Int32();
		final Int32 rightSymbol = new Int32();
	}

	private static final class AddHorizontalPairRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 leftSymbol = new Int32();
		final Int32 rightSymbol = new Int32();
	}

	/**
	 * The smallest rule parameter set: two pointers and two Int32 symbols, the same shape as
	 * AddSqrtRuleParameters.
	 */
	private static final class AddIdentityRuleParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final Int32 targetSymbol = new Int32();
		final Int32 sourceSymbol = new Int32();
	}

	/**
	 * Shared by both createNonTerminalSymbol overloads; charset is filled only by the byte-array
	 * one.
	 */
	private static final class CreateNonTerminalSymbolParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		/**
		 * Filled only by the byte-array overloads.
		 */
		final OpaquePointer charset = new OpaquePointer();
		/**
		 * Receives the voString wrapper, which holds the byte pointer and byteCount built in the
		 * calling method.
		 */
		final Pointer name = new Pointer();
	}

	/**
	 * Shared by both createTerminalSymbol overloads. It carries two voString-backed pointers, name
	 * and str, both filled before the int invoke call.
	 */
	private static final class CreateTerminalSymbolParameters extends ParameterList 
	{
		final OpaquePointer engine = new OpaquePointer();
		final OpaquePointer target = new OpaquePointer();
		final OpaquePointer charset = new OpaquePointer();
		final Pointer name = new Pointer();
		/**
		 * Filled the same way as name, from the str argument.
		 */
		final Pointer str = new Pointer();
	}
}
