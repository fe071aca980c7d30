/*
 * Immutable pair of extraction rates, copied by TrainingSetExtractor.getStatistics from the native
 * statistics struct.
 */
package com.zensatro.myscript.trainer;

public final class TrainingSetExtractorStatistics 
{
	
	public final float getMatchedCharacterRate()
	{
		return this.matchedCharacterRate;
	}


	public final float getMatchedSentenceRate()
	{
		return this.matchedSentenceRate;
	}

	
	/**
	 * Package-private, so only trainer-package code such as getStatistics builds instances.
	 */
	TrainingSetExtractorStatistics(float matchedCharacterRate, float matchedSentenceRate)
	{
		this.matchedCharacterRate = matchedCharacterRate;
		this.matchedSentenceRate = matchedSentenceRate;
	}
	
	private final float matchedCharacterRate;
	private final float matchedSentenceRate;
}
