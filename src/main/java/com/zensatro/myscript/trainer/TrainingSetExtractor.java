package com.zensatro.myscript.trainer;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.IInputConsumer;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IInputConsumerInvoker;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.trainer.ITrainingSetExtractorInvoker;
import com.zensatro.myscript.internal.trainer.ServiceInitializer;
import com.zensatro.myscript.internal.trainer.VO_TRAINER_T;
import com.zensatro.myscript.internal.trainer.VO_TRAININGSETEXTRACTOR_PROP;
import com.zensatro.myscript.internal.trainer.voCharacterMatchingModel;
import com.zensatro.myscript.internal.trainer.voTrainingSetExtractorMatchStats;
import com.zensatro.myscript.internal.trainer.voTrainingSetExtractorStats;

/**
 *    
 * This Training Set Extractor is used to automatically extract training samples from 
 * written text/symbols corresponding to a known transcription.
 * 
 * Creating Training Sets from Written Text/Symbols by aligning them with a known 
 * sentence allows the automatic creation of large training sets of high quality 
 * allowing for large vocabulary high precision recognition models.
 * 
 * This Trainer provides a Training Set as a result, which can be used for further 
 * recognizer models training. 
 * Parameterization of the model is done using the Recognition Profile object to which 
 * the Training Set Extractor is attached.
 */ 
public final class TrainingSetExtractor 
	extends EngineObject
	implements IAttachTarget, IInputConsumer, IRunnable
{

	/**
	 * Creates a new TrainingSetExtractor attached to the specified engine.
	 *
	 * @param engine a non-{@code null} engine to attach this TrainingSetExtractor to
	 * @return  a new TrainingSetExtractor
	 * @throws NullPointerException if the engine specified is {@code null}.
	 */
	public static final TrainingSetExtractor create(Engine engine)
		throws NullPointerException
	{
		// The null check comes before engine.getNativeReference(), so a null engine fails with
		// this message and no native object is created.
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		// The type code selects the extractor kind of native trainer object.
		final long nativeReference = Library.createObject(engine.getNativeReference(), VO_TRAINER_T.VO_TrainingSetExtractor.getValue());
		return new TrainingSetExtractor(engine, nativeReference);
	}


	/**
	 * Returns number of characters registered to the training engine.
	 *
	 * @return the number of characters
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed.
	 */
	public final int getCharacterCount()
		throws IllegalStateException 
	{
		// Together with getCharacter, this count defines the valid index range 0..count-1 for the
		// character list.
		return iTrainingSetExtractorInvoker.getCharacterCount(this);
	}


	/**
	 * Returns a character registered in the training engine index by the specified index.
	 * @param index the index of the character
	 * @return the specified character
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed.
	 * @throws IndexOutOfBoundsException if the index is out of range.
	 */
	public final String getCharacter(int index) 
		throws IllegalStateException, IndexOutOfBoundsException 
	{
		return iTrainingSetExtractorInvoker.getCharacter(this, index);
	}


	/**
	 * Returns a character registered in the training engine index by the specified index.
	 *
	 * @param index the index of the character
	 * @param charset the charset of the desired content
	 * @return the specified character
	 * @throws IndexOutOfBoundsException if the index is out of range
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed
	 * @throws NullPointerException if the specified charset is null
	 * @throws InvalidObjectException if the provided charset is not known by the engine, or the associated recognizer can not handle it.
	 */
	public final byte[] getCharacter(int index, Charset charset)
		throws IllegalStateException, IndexOutOfBoundsException, NullPointerException, InvalidObjectException  
	{
		// The byte form returns the character encoded in charset. An unknown charset gives
		// InvalidObjectException, not IllegalArgumentException.
		return iTrainingSetExtractorInvoker.getCharacter(this, index, charset);
	}


	/**
	 * Adds a new character into the specified training engine index indicated by the specified index.
	 *
	 * @param index the index of the character
	 * @param character the character to add
	 * @throws IndexOutOfBoundsException if the index is out of range
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed
	 * @throws NullPointerException if the specified character is null
	 * @throws IllegalArgumentException if the character is not existing in the training set Extractor character list
	 */
	public final void insertCharacter(int index, String character)
		throws IllegalStateException, IndexOutOfBoundsException, NullPointerException, IllegalArgumentException 
	{
		// The index is the insert position in the character list, which is read back with
		// getCharacter.
		iTrainingSetExtractorInvoker.insertCharacter(this, index, character);
	}


	/**
	 * Adds a new character into the specified training engine index indicated by the specified index.
	 *
	 * @param index the index of the character
	 * @param charset the charset of the character
	 * @param character the character to add
	 * @throws IndexOutOfBoundsException if the index is out of range
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed
	 * @throws NullPointerException if the specified charset is null
	 * @throws InvalidObjectException if the provided charset is not known by the engine, or the associated recognizer can not handle it.
	 * @throws IllegalArgumentException if the character is not existing in the training set Extractor character list
	 */
	public final void insertCharacter(int index, Charset charset, byte[] character)
		throws IllegalStateException, InvalidObjectException, IndexOutOfBoundsException, NullPointerException, IllegalArgumentException 
	{
		// The bytes are read in the given charset before insertion. A charset the engine does not
		// know is reported as InvalidObjectException.
		iTrainingSetExtractorInvoker.insertCharacter(this, index, charset, character);
	}


	/**
	 * Removes the character registered in the recognizer index by the specified index.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 * @throws IllegalStateException if the method is called when the Training Set Extractor is in use or after it has been disposed
	 */
	public final void removeCharacter(int index) 
		throws IllegalStateException, IndexOutOfBoundsException 
	{
		// Removing a character changes getCharacterCount(), so any index taken from the list
		// should be fetched again after this call.
		iTrainingSetExtractorInvoker.removeCharacter(this, index);
	}


	/*
	* Returns the matching model used by the extractor to extract samples from Ink sentences.
	* 
	* @return the character matching model
	*/
	public final CharacterMatchingModel getCharacterMatchingModel()
		throws IllegalStateException 
	{
		// An empty struct is allocated, and the native property call fills it through the Pointer.
		final voCharacterMatchingModel model = new voCharacterMatchingModel();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_TRAININGSETEXTRACTOR_PROP.VO_CHARACTER_MATCHING_MODEL.getValue(), new Pointer(model));
		// Conversion goes through the range-checked constructor, so an out-of-range native value
		// throws IllegalArgumentException here.
		return new CharacterMatchingModel(model);
	}


	/**
	 * Sets the matching model used by the extractor to extract samples from Ink sentences.
	 * 
	 * @param characterMatchingModel the character matching model
	 */
	public final void setCharacterMatchingModel(CharacterMatchingModel characterMatchingModel)
		throws IllegalStateException 
	{
		// A null model throws NullPointerException at this call. A non-null model has already
		// passed the constructor's range check, so only valid type/n pairs reach the native side.
		final voCharacterMatchingModel model = characterMatchingModel.toNativeStruct(); 
		// The same property id is used by the getter, so a value set here is read back by
		// getCharacterMatchingModel.
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_TRAININGSETEXTRACTOR_PROP.VO_CHARACTER_MATCHING_MODEL.getValue(), new Pointer(model));
	}


	/**
	 * Returns the number of sentences contained in the training sentence set.
	 * 
	 * @return the number of sentences
	 */
	public final int getSentenceCount()
		throws IllegalStateException 
	{
		// This count defines the valid sentence indices 0..count-1.
		return iTrainingSetExtractorInvoker.getSentenceCount(this);
	}


	/**
	 * Returns the sentence with the specified sentence index.
	 * 
	 * @param index the index of the sentence
	 * @return the sentence
	 */
	public final String getSentence(int index)
		throws IllegalStateException 
	{
		return iTrainingSetExtractorInvoker.getSentence(this, index);
	}


	/**
	 * Returns the sentence with the specified sentence index and character set.
	 * 
	 * @param index the index of the sentence
	 * @param charset the charset
	 * @return the sentence encoded as a byte array
	 */
	public final byte[] getSentence(int index, Charset charset)
		throws IllegalStateException 
	{
		// This returns the sentence encoded in the given charset. The String overload above
		// returns the same sentence as text.
		return iTrainingSetExtractorInvoker.getSentence(this, index, charset);
	}


	/**
	 * Adds a sentence to the training sentence set.
	 * 
	 * @param sentence the sentence
	 */
	public final void addSentence(String sentence) 
		throws IllegalStateException 
	{
		iTrainingSetExtractorInvoker.addSentence(this, sentence);
	}


	/**
	 * Adds a sentence to the training sentence set.
	 * 
	 * @param charset the charset
	 * @param sentence the content of the sentence
	 */
	public final void addSentence(Charset charset, byte[] sentence) 
		throws IllegalStateException 
	{
		// The sentence bytes are read in the given charset. This is the byte counterpart of
		// addSentence(String).
		iTrainingSetExtractorInvoker.addSentence(this, charset, sentence);
	}
	

	/**
	 * Removes a sentence from the training sentence set. Only sentences without reference within another object are removable.
	 * 
	 * @param index the index of the sentence
	 */
	public final void removeSentence(int index) 
		throws IllegalStateException 
	{
		// Per the documentation, a sentence still referenced by another object cannot be removed.
		iTrainingSetExtractorInvoker.removeSentence(this, index);
	}


	/**
	 * {@inheritDoc}
	 * @param engineObject the object to attach
	 * @throws NullPointerException if the engine object to attach is {@code null}
	 * @throws InvalidObjectException if the engine object to attach is not valid or has
	 * been disposed, or if its engine is different from the target's engine.
	 * @throws IllegalStateException if the method is called when the attach target is
	 * in use, or after the engine has been disposed
	 * @throws NotCompiledException if the engine object to attach has not been compiled,
	 * and the attach target requires it to be compiled
	 */
	public final void attach(EngineObject engineObject) 
		throws NullPointerException, InvalidObjectException, IllegalStateException, NotCompiledException
	{
		iAttachTargetInvoker.attach(this, engineObject);
	}

	
	/**
	 * {@inheritDoc}
	 * @param engineObject the object to detach
	 * @throws NullPointerException if the engine object to detach is {@code null}
	 * @throws IllegalStateException if the method is called when the attach target is
	 * in use, or after the engine has been disposed
	 * @throws InvalidObjectException if the engine object to detach is not valid or has
	 * been disposed, or if its engine is different from the target's engine.
	 */
	public final void detach(EngineObject engineObject) 
		throws NullPointerException, IllegalStateException, InvalidObjectException 
	{
		iAttachTargetInvoker.detach(this, engineObject);
	}

	
	/**
	 * {@inheritDoc}
	 * @return the number of attached objects
	 * @throws IllegalStateException if the method is called when the attach target is
	 * in use, or after the engine has been disposed
	 */
	public final int getAttachedCount()
		throws IllegalStateException 
	{
		return iAttachTargetInvoker.getAttachedCount(this);
	}


	/**
	 * {@inheritDoc}
	 * @param index the zero-based index of requested elements
	 * @return the engine object at the specified index
	 * @throws IllegalStateException if the method is called when the engine object cannot return
	 * the requested item, or after the engine has been disposed
	 * @throws IndexOutOfBoundsException if the index is out of range (index < 0 || index >=
	 * getAttachedCount())
	 * @throws LimitExceededException if a limitation of the engine has been encountered while
	 * performing this operation, such as a lack of resources
	 */
	public final EngineObject getAttachedAt(int index) 
		throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException 
	{
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	
	/**
	 * {@inheritDoc}
	 * @param purge {@code true} to purge the attached object, {@code false} otherwise.
	 * @throws IllegalStateException if the method is called when the input consumer is
	 * in use, or after the engine has been disposed
	 */
	public final void clear(boolean purge)
		throws IllegalStateException 
	{
		// purge is passed through unchanged; the documentation describes true as purging the
		// attached object.
		iInputConsumerInvoker.clear(this, purge);
	}
	
	
	public final IInput getSource() 
		throws IllegalStateException, LimitExceededException
	{
		// The source is read from the native object each time; this object keeps no copy of it.
		return iInputConsumerInvoker.getSource(this);
	}



	/**
	 * {@inheritDoc}
	 * @param source the data source to attach to the consumer
	 * @throws IllegalStateException if the method is called when the input consumer is
	 * in use, or after the engine has been disposed
	 * @throws InvalidObjectException if the new data source is not valid or has
	 * been disposed, or if its engine is different from the engine consumer's engine.
	 */
	public final void setSource(IInput source) 
		throws IllegalStateException, InvalidObjectException
	{
		iInputConsumerInvoker.setSource(this, source);
	}


	/*############### from IRunnable ############*/

	/**
	 * {@inheritDoc}
	 */
	public final void run() 
		throws IllegalStateException 
	{
		// A null callback means no progress reporting, which is why this overload does not declare
		// CanceledException.
		iRunnableInvoker.run(this, null);
	}

	
	/**
	 * {@inheritDoc}
	 * @param callback progress callback
	 * @throws IllegalStateException if the method is called when the runnable engine
	 * object cannot perform the requested operation in its current state, or if the engine 
	 * object is busy, or if the method is called after the engine has been disposed
	 * @throws CanceledException if the method was canceled
	 */
	public final void run(IProgress callback) 
		throws IllegalStateException, CanceledException 
	{
		iRunnableInvoker.run(this, callback);
	}


	/*#################  specific methods  ###############*/

	/*
	 * Returns the Training Set resulting of the extraction.
	 * 
	 * @return the Training Set resulting of the extraction
	 */
	public final TrainingSet getTrainingSet()
		throws IllegalStateException, LimitExceededException
	{
		// The TrainingSet is the result of the extraction performed by run.
		return iTrainingSetExtractorInvoker.getTrainingSet(this);
	}


	/*
	 * Returns the resulting matching statistics.
	 * 
	 * @return the resulting matching statistics
	 */
	public final TrainingSetExtractorStatistics getStatistics()
	{
		// The two rates are copied out of the native struct into an immutable object, so the
		// result does not change if the extractor is run again.
		final voTrainingSetExtractorStats struct = iTrainingSetExtractorInvoker.getStatistics(this);
		return new TrainingSetExtractorStatistics(struct.matchedCharacterRate.get(), struct.matchedSentenceRate.get());
	}


	/*
	 * Returns the number of matching statistics extracted by model.
	 * 
	 * @return the number of matching statistics
	 */
	public final int getMatchCount()
		throws IllegalStateException
	{
		// This count bounds the index accepted by getMatchStatistics, from 0 to count-1.
		return iTrainingSetExtractorInvoker.getMatchCount(this);
	}


	/*
	 * Returns effective statistics extracted for the specified index of extracted model. 
	 * It obviously depends on getMatchCount();
	 * 
	 * @param index index of extracted model for which effective statistics are requested
	 * @return effective statistics for the specified index
	 */
	public final TrainingSetExtractorMatchStatistics getMatchStatistics(int index)
		throws IllegalStateException
	{
		// The three values are copied into an immutable object. firstExtractedSample is a long,
		// the same type as TrainingSet sample indices.
		final voTrainingSetExtractorMatchStats struct = iTrainingSetExtractorInvoker.getMatchStatistics(this, index);
		return new TrainingSetExtractorMatchStatistics(struct.matchScore.get(), struct.firstExtractedSample.get(), struct.extractedSampleCount.get());
	}

	
	/**
	 * {@inheritDoc}
	 * @param engine the native Engine object associated with this TrainingSetExtractor instance
	 * @param nativeReference an internal representation of this TrainingSetExtractor
	 */
	TrainingSetExtractor(Engine engine, long nativeReference) 
		throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}


	/**
	 * Each invoker is shared by all extractor instances and is given the target object on every
	 * call.
	 */
	private static final ITrainingSetExtractorInvoker iTrainingSetExtractorInvoker;
	private static final IAttachTargetInvoker iAttachTargetInvoker;
	private static final IInputConsumerInvoker iInputConsumerInvoker;
	private static final IRunnableInvoker iRunnableInvoker;


	/**
	 * ServiceInitializer.initialize() must run before any of the four invokers is constructed.
	 * Each static final field must be assigned exactly once in this block.
	 */
	static 
	{
		ServiceInitializer.initialize();
		
		iTrainingSetExtractorInvoker = new ITrainingSetExtractorInvoker(); 
		iAttachTargetInvoker = new IAttachTargetInvoker();
		iInputConsumerInvoker = new IInputConsumerInvoker();
		iRunnableInvoker = new IRunnableInvoker();
	}
}
