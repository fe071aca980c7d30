/*
 * Type-safe enumeration of training-set extractor property ids, with one constant whose value
 * comes from TypeSafeEnum's no-argument constructor.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public class VO_TRAININGSETEXTRACTOR_PROP extends TypeSafeEnum
{

  private VO_TRAININGSETEXTRACTOR_PROP()
  {
    super();
  }

  public static final VO_TRAININGSETEXTRACTOR_PROP VO_CHARACTER_MATCHING_MODEL = new VO_TRAININGSETEXTRACTOR_PROP();

  private static final long serialVersionUID = 1L;
}
