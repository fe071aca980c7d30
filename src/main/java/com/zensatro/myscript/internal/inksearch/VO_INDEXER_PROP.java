package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Indexer property keys are the Indexer type value shifted left by 16, plus the property number.
 * VO_INDEX_SIZE_ACCURACY_COMPROMISE is property 0 and takes a VO_INDEX_SIZE_ACCURACY_COMPROMISE
 * value.
 */
public final class VO_INDEXER_PROP extends TypeSafeEnum
{
  /**
   * Indexer property (value type: VO_INDEX_SIZE_ACCURACY_COMPROMISE enum value) that allows to specify the accuracy/size compromise for the index to rank. <br>
   *         - Setting this property to VO_MINIMIZE_INDEX_SIZE leads to the minimal index size. <br>
   *         - Setting this property to VO_MAXIMIZE_ACCURACY leads to the maximum index size.
   */
  public static final VO_INDEXER_PROP VO_INDEX_SIZE_ACCURACY_COMPROMISE=new VO_INDEXER_PROP(VO_INKSEARCH_T.VO_Indexer.getValue()<<16);
  
  static final private long serialVersionUID=1;
  
  private VO_INDEXER_PROP(final int value)
  {
    super(value);
  }
  
  /**
   * Constructs a new instance. 
   */
  private VO_INDEXER_PROP()
  {
    /**Private constructor to forbid instantiation (outside declaration)**/
  }
  
}
