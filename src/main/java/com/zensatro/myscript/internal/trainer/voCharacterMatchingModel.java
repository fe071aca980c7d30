/*
 * Native structure holding a signed 32-bit type field followed by an unsigned 32-bit field n.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.Structure;

public final class voCharacterMatchingModel extends Structure
{
  public final Int32 type = new Int32();

  public final UInt32 n = new UInt32();
}
