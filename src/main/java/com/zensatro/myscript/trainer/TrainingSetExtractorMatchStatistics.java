/*
 * Immutable holder for one match's statistics, copied by TrainingSetExtractor.getMatchStatistics
 * from the native struct; the getters return the constructor's values.
 */
package com.zensatro.myscript.trainer;

public final class TrainingSetExtractorMatchStatistics 
{
	
	public final float getMatchScore()
	{
		return this.matchScore;
	}


	public final long getFirstExtractedSample()
	{
		return this.firstExtractedSample;
	}

	public final int getExtractedSampleCount()
	{
		return this.extractedSampleCount;
	}
	

	/**
	 * Arguments arrive in the order getMatchStatistics reads them: score, first sample, sample
	 * count.
	 */
	TrainingSetExtractorMatchStatistics(float matchScore, long firstExtractedSample, int extractedSampleCount)
	{
		this.matchScore = matchScore;
		this.firstExtractedSample = firstExtractedSample;
		this.extractedSampleCount = extractedSampleCount;
	}
	
	private final float matchScore;
	private final long firstExtractedSample;
	private final int extractedSampleCount;
}
