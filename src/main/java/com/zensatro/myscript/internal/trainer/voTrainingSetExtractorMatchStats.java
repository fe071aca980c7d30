/*
 * Native structure of match statistics: a version field, a float score, a 64-bit first sample
 * index and a 32-bit extracted sample count.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.internal.engine.Structure;

public final class voTrainingSetExtractorMatchStats extends Structure
{
  public final UInt32 structVersion = new UInt32();

  public final Float32 matchScore = new Float32();

  public final Int64 firstExtractedSample = new Int64();

  public final Int32 extractedSampleCount = new Int32();
}
