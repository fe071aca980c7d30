/*
 * Type-safe enumeration of character matching model types; VO_MATCHING_MODEL_ALPHABET is given the
 * explicit value 1500.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public class VO_CHARACTER_MATCHING_MODEL_TYPE extends TypeSafeEnum
{

  private VO_CHARACTER_MATCHING_MODEL_TYPE()
  {
    super();
  }

  public static final VO_CHARACTER_MATCHING_MODEL_TYPE VO_MATCHING_MODEL_ALPHABET = new VO_CHARACTER_MATCHING_MODEL_TYPE(
      1500);

  /**
   * Its value comes from TypeSafeEnum's no-argument constructor, not from this class.
   */
  public static final VO_CHARACTER_MATCHING_MODEL_TYPE VO_MATCHING_MODEL_CHARACTER = new VO_CHARACTER_MATCHING_MODEL_TYPE();

  private VO_CHARACTER_MATCHING_MODEL_TYPE(int value)
  {
    super(value);
  }

  private static final long serialVersionUID = 1L;
}
