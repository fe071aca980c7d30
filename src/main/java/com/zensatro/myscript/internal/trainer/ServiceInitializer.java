package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;

/**
 * This class is responsible for initializing the service library which provides trainer features in the Engine.<br>
 */
public final class ServiceInitializer
{
  /**
   * These are still null when the static block runs, so each class is loaded by name there and
   * then cached.
   */
  static Class advancedTrainerClass;
  static Class trainingSetClass;
  static Class trainingInformationSetClass;
  static Class trainingSetExtractorClass;

  static {
    /*
     * Invoking the 'register' method below ensures that the respective services are correctly installed on the Engine.
     */
    EngineObjectFactory.register(VO_TRAINER_T.VO_AdvancedTrainer.getValue(), advancedTrainerClass == null ? advancedTrainerClass = loadClass("com.zensatro.myscript.trainer.AdvancedTrainer") : advancedTrainerClass);
    EngineObjectFactory.register(VO_TRAINER_T.VO_TrainingSet.getValue(), trainingSetClass == null ? trainingSetClass = loadClass("com.zensatro.myscript.trainer.TrainingSet") : trainingSetClass);
    EngineObjectFactory.register(VO_TRAINER_T.VO_TrainingInformationSet.getValue(), trainingInformationSetClass == null ? trainingInformationSetClass = loadClass("com.zensatro.myscript.trainer.TrainingInformationSet") : trainingInformationSetClass);
    EngineObjectFactory.register(VO_TRAINER_T.VO_TrainingSetExtractor.getValue(), trainingSetExtractorClass == null ? trainingSetExtractorClass = loadClass("com.zensatro.myscript.trainer.TrainingSetExtractor") : trainingSetExtractorClass);
  }

  /**
   * Empty initialize method used for the static constructor.
   */
  public static final void initialize()
  {
    /*
     * Empty initialize method used for the static constructor.
     */
  }

  private ServiceInitializer()
  {
    super();
  }

  /**
   * Turns a missing class into NoClassDefFoundError. Being an Error, it leaves the static block as
   * is, so the first use of ServiceInitializer fails with it.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (final ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
