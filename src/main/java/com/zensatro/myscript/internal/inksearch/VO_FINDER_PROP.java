package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Finder property keys put the Finder type value above bit 16 and the property number in the low
 * 16 bits, so VO_FIND_SCORE_THRESHOLD is property 0.
 */
public final class VO_FINDER_PROP extends TypeSafeEnum
{
  /**
   * Finder property holding the find score threshold. 
   */
  public static final VO_FINDER_PROP VO_FIND_SCORE_THRESHOLD=new VO_FINDER_PROP(VO_INKSEARCH_T.VO_Finder.getValue()<<16);
  
  static final private long serialVersionUID=1;
  
  private VO_FINDER_PROP(final int value)
  {
    super(value);
  }
  
  
  /**
   * Constructs a new instance. 
   */
  private VO_FINDER_PROP()
  {
    /**Private constructor to forbid instantiation (outside declaration)**/
  }
  
}
