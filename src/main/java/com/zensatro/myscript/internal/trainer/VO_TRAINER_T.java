/*
 * Type-safe enumeration of trainer object types; ServiceInitializer registers a class in
 * EngineObjectFactory under each of these four values.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public class VO_TRAINER_T extends TypeSafeEnum
{

  private VO_TRAINER_T()
  {
    super();
  }

  public static final VO_TRAINER_T VO_TrainingSet = new VO_TRAINER_T(1500);

  /**
   * These three take their values from TypeSafeEnum's no-argument constructor; only VO_TrainingSet
   * sets one explicitly.
   */
  public static final VO_TRAINER_T VO_TrainingSetExtractor = new VO_TRAINER_T();

  public static final VO_TRAINER_T VO_TrainingInformationSet = new VO_TRAINER_T();

  public static final VO_TRAINER_T VO_AdvancedTrainer = new VO_TRAINER_T();

  private VO_TRAINER_T(int value)
  {
    super(value);
  }

  private static final long serialVersionUID = 1L;
}
