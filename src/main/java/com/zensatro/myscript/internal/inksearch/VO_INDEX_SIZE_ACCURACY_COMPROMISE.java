package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Enum type to be used with the VO_INDEXER_PROP.VO_INDEX_SIZE_ACCURACY_COMPROMISE property to specify the size/accuracy compromise for the index to rank. <br>
 */
public final class VO_INDEX_SIZE_ACCURACY_COMPROMISE extends TypeSafeEnum
{
  /** 
   * Constant used to minimize index size, that is lower ranking accuracy. 
   */
  public static final VO_INDEX_SIZE_ACCURACY_COMPROMISE VO_MINIMIZE_INDEX_SIZE=new VO_INDEX_SIZE_ACCURACY_COMPROMISE(0);
  
  /** 
   * Constant used to get the maximum accuracy, that is upper size index. 
   */
  public static final VO_INDEX_SIZE_ACCURACY_COMPROMISE VO_MAXIMIZE_ACCURACY=new VO_INDEX_SIZE_ACCURACY_COMPROMISE(255);
  
  static final private long serialVersionUID=1;
  
  /**
   * This constructor is private, so no values beyond the two constants above can be made outside
   * this class. 0 and 255 are the two documented ends of the trade-off.
   */
  private VO_INDEX_SIZE_ACCURACY_COMPROMISE(final int value)
  {
    super(value);
  }
  
}
