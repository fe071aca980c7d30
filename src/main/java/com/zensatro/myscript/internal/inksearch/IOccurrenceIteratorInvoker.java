/*
 * Connects occurrence-iterator engine objects to native interface functions, with one Java method
 * per query: the label (as UTF-8 text or as raw bytes in a chosen charset), score, input range,
 * search unit, character iterator and query index. Each method turns the target and its engine
 * into native references and fetches the target's IFACE function table. It then fills a parameter
 * list and invokes one function index. A sentinel return (false, a negative score, -1 or a zero
 * handle) passes the engine reference to Library.getError. Label and input-range reads call the
 * same function twice: the first call learns a size, and the second fills a buffer of that size.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.IIteratorInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.internal.hwr.voInputRange;
import com.zensatro.myscript.internal.hwr.voInputRangeElement;

import java.io.UnsupportedEncodingException;

/**
 * Methods keep nothing between calls. Each takes the target as an argument and builds its own
 * parameter list, so one instance can serve any number of occurrence iterators.
 */
public final class IOccurrenceIteratorInvoker extends IIteratorInvoker
{
  /**
   * This interface id goes to Library.getInterface to fetch the target's function table. It is
   * resolved again on every call rather than cached.
   */
  private static final int IFACE=VO_INKSEARCH_I.VO_IOccurrenceIterator.getValue();
  /**
   * These are function indices within that interface, passed as the third argument to each
   * Library.invoke*InterfaceFunction call below.
   */
  private static final int GET_LABEL=2;
  private static final int GET_SCORE=3;
  private static final int GET_INPUT_RANGE=4;
  private static final int GET_SEARCH_UNIT=5;
  private static final int GET_CHARACTERS=6;
  private static final int GET_QUERY_INDEX=7;
  
  /**
   * Arguments for GET_LABEL: the engine and target handles, an optional charset handle, and a
   * pointer to the voString that the native side fills first with a byte count and then with
   * bytes.
   */
  private static final class GetLabelParameters extends ParameterList
  {
    final OpaquePointer engine=new OpaquePointer();
    final OpaquePointer target=new OpaquePointer();
    final OpaquePointer charset=new OpaquePointer();
    final Pointer string=new Pointer();
    /**
     * Constructs a new instance. 
     */
    public GetLabelParameters()
    {
    }
    
  }
  
  /**
   * One argument list shared by the three calls that take only engine and target: GET_SCORE,
   * GET_SEARCH_UNIT and GET_CHARACTERS.
   */
  private static final class GetScoreSearchUnitOccurrenceCharacterIteratorParameters extends ParameterList
  {
    final OpaquePointer engine=new OpaquePointer();
    final OpaquePointer target=new OpaquePointer();
    /**
     * Constructs a new instance. 
     */
    public GetScoreSearchUnitOccurrenceCharacterIteratorParameters()
    {
    }
    
  }
  
  /**
   * Arguments for GET_INPUT_RANGE. The range pointer refers to a voInputRange whose count, and
   * later whose elements, the native call writes.
   */
  private static final class GetInputRangeParameters extends ParameterList
  {
    final OpaquePointer engine=new OpaquePointer();
    final OpaquePointer target=new OpaquePointer();
    final Pointer range=new Pointer();
    /**
     * Constructs a new instance. 
     */
    public GetInputRangeParameters()
    {
    }
    
  }
  
  /**
   * Same engine-and-target shape as the shared list, but kept as its own type for GET_QUERY_INDEX.
   */
  private static final class GetQueryIndexParameters extends ParameterList
  {
    final OpaquePointer engine=new OpaquePointer();
    final OpaquePointer target=new OpaquePointer();
    /**
     * Constructs a new instance. 
     */
    public GetQueryIndexParameters()
    {
    }
    
  }
  
  /**
   * Constructs a new instance. 
   */
  public IOccurrenceIteratorInvoker()
  {
    super();
  }
  
  /**
   * Returns the label decoded as UTF-8. The charset handle is left unset here, unlike in the
   * overload that takes a Charset.
   */
  public final String getLabel(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException
  {
    // This check comes before self.getEngine(), so a null target fails with this message rather
    // than a bare dereference.
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetLabelParameters parameters=new GetLabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    final voString string=new voString();
    // A zero byte count with no buffer makes the first call a size query. On return, byteCount
    // holds the label length, for example 5 for a five-byte label.
    string.byteCount.set(0);
    parameters.string.set(string);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_LABEL,
      parameters))
      Library.getError(engine);
    // Allocates exactly byteCount native bytes and points the voString at the first one. The same
    // parameters object, which still refers to string, is then sent again so the native side
    // copies the label in.
    final Int8[] bytes=Int8.newArray((int)string.byteCount.get());
    string.bytes.set(bytes[0]);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_LABEL,
      parameters))
      Library.getError(engine);
    
    
    try
    {
      // Int8.toByteArray copies the filled native buffer into a Java byte array for decoding.
      final String result=new String(Int8.toByteArray(bytes),"UTF-8");
      
      return result;
    }
    catch(UnsupportedEncodingException e)
    {
      // Every Java platform must support UTF-8, so this branch cannot be taken.
      throw new AssertionError("unreachable code");
    }
    
  }
  
  /**
   * Returns the label as raw bytes in the requested charset, with no decoding. Both arguments must
   * be non-null.
   */
  public final byte[] getLabel(final EngineObject self,final Charset charset)throws NullPointerException,
    IllegalStateException,
    InvalidObjectException,
    InvalidOperationException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    if(charset==null)
      throw new NullPointerException("invalid charset: null is not allowed");
    // Checks self and charset together before their native references are combined in one call.
    Library.checkEngine(self,charset);
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long resource=charset.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetLabelParameters parameters=new GetLabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    // Setting the charset handle is the only way these parameters differ from the UTF-8
    // overload's.
    parameters.charset.set(resource);
    final voString string=new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_LABEL,
      parameters))
      Library.getError(engine);
    final Int8[] bytes=Int8.newArray((int)string.byteCount.get());
    string.bytes.set(bytes[0]);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_LABEL,
      parameters))
      Library.getError(engine);
    
    
    final byte[] result=Int8.toByteArray(bytes);
    
    return result;
    
  }
  
  /**
   * Reads the occurrence score. Any negative value counts as failure, so valid scores are zero or
   * greater.
   */
  public final float getScore(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetScoreSearchUnitOccurrenceCharacterIteratorParameters parameters=new GetScoreSearchUnitOccurrenceCharacterIteratorParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    final float result=Library.invokeFloatInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_SCORE,
      parameters);
    if(result<0)
      Library.getError(engine);
    
    
    return result;
    
  }
  
  /**
   * Uses the same count-then-fill pattern as getLabel. The count starts at 0 and the first call
   * sets it, say to 3. Three elements are then allocated and linked through elements[0], and the
   * second call fills them.
   */
  public final voInputRangeElement[] getInputRange(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetInputRangeParameters parameters=new GetInputRangeParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    final voInputRange range=new voInputRange();
    range.count.set(0);
    parameters.range.set(range);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_INPUT_RANGE,
      parameters))
      Library.getError(engine);
    final voInputRangeElement[] elements=voInputRangeElement.newArray((int)range.count.get());
    range.elements.set(elements[0]);
    if(!Library.invokeBooleanInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_INPUT_RANGE,
      parameters))
      Library.getError(engine);
    
    
    return elements;
  }
  
  /**
   * Returns the search unit as a short. Because -1 is the failure sentinel, it is never handed
   * back as a result.
   */
  public final short getSearchUnit(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetScoreSearchUnitOccurrenceCharacterIteratorParameters parameters=new GetScoreSearchUnitOccurrenceCharacterIteratorParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    final short result=Library.invokeShortInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_SEARCH_UNIT,
      parameters);
    if(result==-1)
      Library.getError(engine);
    
    
    return result;
    
  }
  
  /**
   * Wraps the native handle returned for the occurrence's characters in a new
   * OccurrenceCharacterIterator.
   */
  public final OccurrenceCharacterIterator getCharacters(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException,
    LimitExceededException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    // Kept as an Engine object, not just its native reference, because EngineObjectFactory.create
    // takes it to bind the new wrapper.
    final Engine engine=self.getEngine();
    final long engineNativeReference=engine.getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engineNativeReference,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetScoreSearchUnitOccurrenceCharacterIteratorParameters parameters=new GetScoreSearchUnitOccurrenceCharacterIteratorParameters();
    parameters.engine.set(engineNativeReference);
    parameters.target.set(target);
    final long iterator=Library.invokeLongInterfaceFunction(engineNativeReference,
      iface,
      IOccurrenceIteratorInvoker.GET_CHARACTERS,
      parameters);
    // A zero handle means the call produced no iterator.
    if(iterator==0)
      Library.getError(engineNativeReference);
    // Evaluated only when assertions are enabled. It confirms the native object's type id before
    // the cast below.
    assert VO_INKSEARCH_T.VO_OccurrenceCharacterIterator.getValue()==Library.getType(engineNativeReference,iterator);
    // The type id passed here is the one ServiceInitializer registers with
    // OccurrenceCharacterIterator.class, which is the class this result is cast to.
    final OccurrenceCharacterIterator result=(OccurrenceCharacterIterator)EngineObjectFactory.create(engine,
      VO_INKSEARCH_T.VO_OccurrenceCharacterIterator.getValue(),
      iterator);
    
    
    return result;
    
  }
  
  /**
   * Returns the query index. The native function returns a short, which is widened here to int,
   * and -1 signals failure.
   */
  public final int getQueryIndex(final EngineObject self)throws NullPointerException,
    IllegalStateException,
    InvalidOperationException
  {
    if(self==null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine=self.getEngine().getNativeReference();
    final long target=self.getNativeReference();
    final long iface=Library.getInterface(engine,
      target,
      IOccurrenceIteratorInvoker.IFACE);
    final GetQueryIndexParameters parameters=new GetQueryIndexParameters();
    parameters.engine.set(engine);
    parameters.target.set(target);
    final int result=Library.invokeShortInterfaceFunction(engine,
      iface,
      IOccurrenceIteratorInvoker.GET_QUERY_INDEX,
      parameters);
    if(result==-1)
      Library.getError(engine);
    
    
    return result;
    
  }
  
  
}
