/*
 * Type-safe enumeration of trainer interface ids; ITrainingSetInvoker reads VO_ITrainingSet's
 * value to find the training-set function table.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public class VO_TRAINER_I extends TypeSafeEnum
{

  private VO_TRAINER_I()
  {
    super();
  }

  public static final VO_TRAINER_I VO_ITrainingResultProvider = new VO_TRAINER_I(402);

  public static final VO_TRAINER_I VO_ITrainingSet = new VO_TRAINER_I(1520);

  /**
   * Its value is set by TypeSafeEnum's no-argument constructor.
   */
  public static final VO_TRAINER_I VO_ITrainingSetExtractor = new VO_TRAINER_I();

  private VO_TRAINER_I(int value)
  {
    super(value);
  }

  private static final long serialVersionUID = 1L;
}
