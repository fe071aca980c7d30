/*
 * Type-safe error codes for ink search, which ServiceInitializer registers with ExceptionFactory.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINE_ERR;

public final class VO_INKSEARCH_ERR extends TypeSafeEnum
{
  /**
   * The value is the engine's invalid-state code bitwise ORed with 0x30000, keeping that code's
   * bits and adding the mask's.
   */
  public static final VO_INKSEARCH_ERR VO_MISSING_INDEX=new VO_INKSEARCH_ERR(VO_ENGINE_ERR.VO_INVALID_STATE.getValue()|0x30000);
  public static final VO_INKSEARCH_ERR VO_MISSING_QUERY=new VO_INKSEARCH_ERR();
  
  static final private long serialVersionUID=1;
  
  private VO_INKSEARCH_ERR(final int value)
  {
    super(value);
  }
  
  
  /**
   * Constructs a new instance. 
   */
  private VO_INKSEARCH_ERR()
  {
    /**Private constructor to forbid instantiation (outside declaration)**/
  }
  
}
