/*
 * Bridges Java calls on a training-set engine object to the native engine. Each public method does
 * the same steps in order: it rejects a null target, reads the engine and target native
 * references, and looks up the training-set interface on the target. It then fills one of the
 * ParameterList subclasses below and invokes one numbered function slot of that interface through
 * Library. A false result, a -1 count or a zero ink reference is passed to Library.getError with
 * the engine reference. Labels travel either as Java strings encoded to UTF-8 with a zero charset
 * slot, or as raw bytes in a caller-supplied Charset that must first go through
 * Library.checkEngine.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInkTransmitter;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IInkTransmitterInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Has no instance fields, only static constants, so one instance can serve any number of targets.
 */
public final class ITrainingSetInvoker
{

  /**
   * Returns the native sample count as a long. The only failure marker checked for this slot is
   * -1, so any other value, including 0 for an empty set, is returned as the count.
   */
  public final long getSampleCount(EngineObject iTrainingSet) throws NullPointerException,
      IllegalStateException, InvalidOperationException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // The engine reference comes from the target itself, so every native call in this class runs
    // against the engine that owns the target.
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    // The interface table is looked up again on every call rather than cached, so each method
    // depends only on its own arguments.
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final EngineTargetParameters params = new EngineTargetParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    final long result = Library.invokeLongInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_COUNT, params);
    if (result == -1)
      Library.getError(pEngine);
    return result;
  }

  /**
   * Adds input as a new sample labelled with the given text. The label is encoded to UTF-8 here,
   * and a null input or label throws NullPointerException from the dereference, after the target
   * check.
   */
  public final void addSample(EngineObject iTrainingSet, Input input, String label)
      throws NullPointerException, IllegalStateException, InvalidOperationException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pInput = input.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final InputParameters params = new InputParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.input.set(pInput);
    // A zero charset slot goes with the UTF-8 bytes built below; the Charset overload puts a real
    // Charset reference here instead.
    params.charset.set(0);
    final voString vvString = new voString();
    try {
      final byte[] buffer = label.getBytes("UTF-8");
      // The first Int8 of the new array marks the start of the byte run, and byteCount holds its
      // length in bytes, not characters: for example, "é" encodes to 2 bytes, so byteCount is 2.
      vvString.bytes.set(Int8.newArray(buffer)[0]);
      vvString.byteCount.set(buffer.length);
    }
    // Unlikely if java.nio.charset.Charset implementation is correct.
    catch (final UnsupportedEncodingException ex) {
      // UTF-8 is a charset every Java platform must support, so this branch is not expected to
      // run.
      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.string.set(vvString);
    final boolean result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, ADD_SAMPLE, params);
    // A false result means the sample was not added, and the engine error is handed to
    // Library.getError.
    if (!result)
      Library.getError(pEngine);
  }

  /**
   * Works like the String overload, but the label bytes are passed exactly as given, in the
   * caller's charset, with no encoding step.
   */
  public final void addSample(EngineObject iTrainingSet, Input input, Charset charset, byte[] label)
      throws NullPointerException, IllegalStateException, InvalidOperationException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    // Runs before any native reference is read, so whatever it rejects never reaches the native
    // call.
    Library.checkEngine(iTrainingSet, charset);
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pInput = input.getNativeReference();
    final long pCharset = charset.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final InputParameters params = new InputParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.input.set(pInput);
    params.charset.set(pCharset);
    final voString vvString = new voString();
    vvString.bytes.set(Int8.newArray(label)[0]);
    vvString.byteCount.set(label.length);
    params.string.set(vvString);
    final boolean result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, ADD_SAMPLE, params);
    if (!result)
      Library.getError(pEngine);
  }

  /**
   * Removes the sample at index. There is no Java-side range check: the 64-bit index goes straight
   * to the native call, and a false result goes to Library.getError.
   */
  public final void removeSample(EngineObject iTrainingSet, long index) throws NullPointerException,
      InvalidOperationException, IndexOutOfBoundsException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final IndexParameters params = new IndexParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.index.set(index);
    final boolean result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, REMOVE_SAMPLE, params);
    if (!result)
      Library.getError(pEngine);
  }

  /**
   * Returns the ink of the sample at index as an IInkTransmitter. The Java class used is chosen
   * from the native type of the returned object.
   */
  public final IInkTransmitter getSampleInk(EngineObject iTrainingSet, long index) throws NullPointerException,
      InvalidOperationException, IndexOutOfBoundsException, LimitExceededException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final IndexParameters params = new IndexParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.index.set(index);
    final long iInkTransmitter = Library.invokeLongInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_INK,
                                                                     params);
    // Zero is a null native reference here and marks failure.
    if (iInkTransmitter == 0)
      Library.getError(pEngine);
    // The native type id of the returned object decides which Java class wraps it.
    final int iInkTransmitterType = Library.getType(pEngine, iInkTransmitter);
    // When EngineObjectFactory has no class for that type, the generic IInkTransmitterImpl wrapper
    // still gives the caller an IInkTransmitter. Otherwise the factory builds the registered
    // class, and the cast relies on that class implementing IInkTransmitter.
    if (EngineObjectFactory.lookup(iTrainingSet.getEngine(), iInkTransmitterType) == null) {
      return new IInkTransmitterImpl(iTrainingSet.getEngine(), iInkTransmitter);
    }
    return (IInkTransmitter) EngineObjectFactory.create(iTrainingSet.getEngine(), iInkTransmitterType, iInkTransmitter);
  }

  /**
   * Reads the label at index and decodes it from UTF-8 to a String. It uses the same two calls to
   * the label slot as the Charset overload, with a zero charset slot.
   */
  public final String getSampleLabel(EngineObject iTrainingSet, long index) throws NullPointerException,
      InvalidOperationException, IndexOutOfBoundsException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final LabelParameters params = new LabelParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.index.set(index);
    params.charset.set(0);
    final voString vvString = new voString();
    // The first call is made with byteCount 0 and no buffer, and the byteCount it leaves behind
    // sizes the buffer for the second call.
    vvString.byteCount.set(0);
    params.string.set(vvString);
    boolean result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_LABEL, params);
    if (!result)
      Library.getError(pEngine);
    // For example, if the first call sets byteCount to 5, a 5-element Int8 array is made and its
    // first element becomes the bytes pointer.
    final Int8[] vuString = Int8.newArray((int) vvString.byteCount.get());
    vvString.bytes.set(vuString[0]);
    // The second call reuses the same params and voString, now pointing at a buffer of the
    // reported size, and its output is read back from vuString.
    result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_LABEL, params);
    if (!result)
      Library.getError(pEngine);
    try {
      return new String(Int8.toByteArray(vuString), "UTF-8");
    }
    // Unlikely if java.nio.charset.Charset implementation is correct.
    catch (final UnsupportedEncodingException ex) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
  }

  /**
   * Returns the label at index as raw bytes in the given charset, read with the same
   * size-then-fill pair of calls.
   */
  public final byte[] getSampleLabel(EngineObject iTrainingSet, long index, Charset charset) throws NullPointerException,
      InvalidOperationException, IndexOutOfBoundsException
  {
    if (iTrainingSet == null)
      throw new NullPointerException("invalid target: null is not allowed");
    Library.checkEngine(iTrainingSet, charset);
    final long pEngine = iTrainingSet.getEngine().getNativeReference();
    final long pITrainingSet = iTrainingSet.getNativeReference();
    final long pCharset = charset.getNativeReference();
    final long pVtITrainingSet = Library.getInterface(pEngine, pITrainingSet, IFACE);
    final LabelParameters params = new LabelParameters();
    params.engine.set(pEngine);
    params.target.set(pITrainingSet);
    params.index.set(index);
    params.charset.set(pCharset);
    final voString vvString = new voString();
    vvString.byteCount.set(0);
    params.string.set(vvString);
    boolean result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_LABEL, params);
    if (!result)
      Library.getError(pEngine);
    final Int8[] vuString = Int8.newArray((int) vvString.byteCount.get());
    vvString.bytes.set(vuString[0]);
    result = Library.invokeBooleanInterfaceFunction(pEngine, pVtITrainingSet, GET_SAMPLE_LABEL, params);
    if (!result)
      Library.getError(pEngine);
    // The bytes are returned undecoded, still in the requested charset.
    return Int8.toByteArray(vuString);
  }

  /**
   * Interface id used to find the training-set function table on a target.
   */
  private static final int IFACE = VO_TRAINER_I.VO_ITrainingSet.getValue();
  /**
   * Function slot numbers passed to the Library invoke calls; ADD_SAMPLE serves both adders and
   * GET_SAMPLE_LABEL serves both label getters.
   */
  private static final int GET_SAMPLE_COUNT = 0;
  private static final int ADD_SAMPLE = 1;
  private static final int REMOVE_SAMPLE = 2;
  private static final int GET_SAMPLE_INK = 3;
  private static final int GET_SAMPLE_LABEL = 4;

  /**
   * Fallback wrapper for ink objects whose type has no class in EngineObjectFactory. Every method
   * forwards itself and its arguments to one static IInkTransmitterInvoker shared by all
   * instances.
   */
  static final class IInkTransmitterImpl extends EngineObject implements IInkTransmitter
  {

    public final void emit(IInput input)
    {
      iInkTransmitterInvoker.emit(this, input);
    }

    public final int getStrokeCount()
    {
      return iInkTransmitterInvoker.getStrokeCount(this);
    }

    public final int getPointCount(int strokeIndex)
    {
      return iInkTransmitterInvoker.getPointCount(this, strokeIndex);
    }

    public final float[] getXValuesAsFloat(int strokeIndex, int firstPointIndex, int pointCount)
    {
      return iInkTransmitterInvoker.getXValuesAsFloat(this, strokeIndex, firstPointIndex, pointCount);
    }

    public final float[] getYValuesAsFloat(int strokeIndex, int firstPointIndex, int pointCount)
    {
      return iInkTransmitterInvoker.getYValuesAsFloat(this, strokeIndex, firstPointIndex, pointCount);
    }

    /**
     * Package-private; within this file only getSampleInk creates it, from a non-zero native
     * reference.
     */
    IInkTransmitterImpl(Engine engine, long reference) throws NullPointerException, IllegalArgumentException
    {
      super(engine, reference);
    }

    private static final IInkTransmitterInvoker iInkTransmitterInvoker = new IInkTransmitterInvoker();
  }

  /**
   * Argument list for getSampleCount, made of only the engine and target references.
   */
  private static final class EngineTargetParameters extends ParameterList
  {
    final OpaquePointer engine;
    final OpaquePointer target;

    EngineTargetParameters()
    {
      this.engine = new OpaquePointer();
      this.target = new OpaquePointer();
    }
  }

  /**
   * Argument list for both addSample overloads; string points at a voString that holds the label
   * bytes and their count.
   */
  private static final class InputParameters extends ParameterList
  {
    final OpaquePointer engine;
    final OpaquePointer target;
    final OpaquePointer input;
    final OpaquePointer charset;
    final Pointer string;

    InputParameters()
    {
      this.engine = new OpaquePointer();
      this.target = new OpaquePointer();
      this.input = new OpaquePointer();
      this.charset = new OpaquePointer();
      this.string = new Pointer();
    }
  }

  /**
   * Shared by removeSample and getSampleInk, which pass the same engine, target and index
   * arguments.
   */
  private static final class IndexParameters extends ParameterList
  {
    final OpaquePointer engine;
    final OpaquePointer target;
    final Int64 index;

    IndexParameters()
    {
      this.engine = new OpaquePointer();
      this.target = new OpaquePointer();
      this.index = new Int64();
    }
  }

  /**
   * Used by both getSampleLabel overloads; one instance and its voString serve both the size query
   * and the fill call.
   */
  private static final class LabelParameters extends ParameterList
  {
    final OpaquePointer engine;
    final OpaquePointer target;
    final Int64 index;
    final OpaquePointer charset;
    final Pointer string;

    LabelParameters()
    {
      this.engine = new OpaquePointer();
      this.target = new OpaquePointer();
      this.index = new Int64();
      this.charset = new OpaquePointer();
      this.string = new Pointer();
    }
  }
}
