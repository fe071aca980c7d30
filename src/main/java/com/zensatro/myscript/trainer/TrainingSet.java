package com.zensatro.myscript.trainer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInkTransmitter;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.trainer.ITrainingSetInvoker;
import com.zensatro.myscript.internal.trainer.ServiceInitializer;
import com.zensatro.myscript.internal.trainer.VO_TRAINER_T;

/**
 * This class represents an Object containing a set of labelled samples usable for
 * in ShapeRecognizer or a HandwritingRecognizer's training process.
 */

public final class TrainingSet
	extends EngineObject
{

	/**
	 * Creates a new TrainingSet attached to the specified engine.
	 * 
	 * @param engine a non-{@code null} {@code Engine} to attach this trainer
	 * @return a new TrainingSet object
	 * @throws NullPointerException if the engine specified is {@code null}
	 */
	public static final TrainingSet create(Engine engine)
		throws NullPointerException
	{
		// The null check comes before engine.getNativeReference(), so a null engine fails with
		// this message and no native object is created.
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		// The type code selects which native object is created. The handle is then wrapped by the
		// package-private constructor.
		final long nativeReference = Library.createObject(engine.getNativeReference(), VO_TRAINER_T.VO_TrainingSet.getValue());
		return new TrainingSet(engine, nativeReference);
	}


	/**
	 * Returns the number of samples in a TrainingSet.
	 * 
	 * @return the number of samples returned as a {@code long}
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final long getSampleCount() 
		throws IllegalStateException  
	{
		// The count is a long, and every index parameter in this class is a long to match it.
		return iTrainingSetInvoker.getSampleCount(this);
	}


	/**
	 * Adds a new labeled sample in a ShapeRecognizer TrainingSet.
	 * 
	 * @param input a non-{@code null} sample's Input 
	 * @param label a non-empty String to represent the sample's label
	 * @throws NullPointerException if the method is called with {@code null} parameter
	 * @throws IllegalArgumentException if the method is called with an empty parameter
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final void addSample(Input input, String label) 
		throws IllegalStateException, NullPointerException, IllegalArgumentException  
	{
		// This String-labelled overload is the one documented for ShapeRecognizer training sets.
		iTrainingSetInvoker.addSample(this, input, label);
	}


	/**
	 * Adds a new labeled sample in a HandwritingRecognizer TrainingSet.
	 * 
	 * @param input a non-{@code null} sample's Ink Input 
	 * @param charset a sample's label Charset
	 * @param content a non-empty {@code byte[]} to represent the sample's label
	 * @throws NullPointerException if the method is called with {@code null} parameter
	 * @throws IllegalArgumentException if the method is called with an empty parameter
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final void addSample(Input input, Charset charset, byte[] content) 
		throws IllegalStateException, NullPointerException, IllegalArgumentException  
	{
		// In this overload the label is raw bytes, and charset says how to read them. It is the
		// overload documented for HandwritingRecognizer training sets.
		iTrainingSetInvoker.addSample(this, input, charset, content);
	}
	

	/**
	 * Removes the specified sample (as referred by its index) from the TrainingSet.
	 * 
	 * @param index a {@code long} value indicating the index of the sample to remove
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final void removeSample(long index) 
		throws IllegalStateException 
	{
		// Valid indices run from 0 up to getSampleCount() - 1. On an empty set no index is valid.
		iTrainingSetInvoker.removeSample(this, index);
	}


	/**
	 * Returns the ink corresponding to the sample whose index was passed as parameter.
	 *
	 * @param index the index of the sample which ink will be retrieved
	 * @return the sample's InkTransmitter
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 * @throws LimitExceededException if a limitation of the engine has been encountered while performing     
	 *                                this operation, such as a lack of resources
	 */
	public final IInkTransmitter getSampleInk(long index) 
		throws IllegalStateException, LimitExceededException  
	{
		// The ink is returned as an IInkTransmitter, not as the Input that was passed to
		// addSample.
		return iTrainingSetInvoker.getSampleInk(this, index);
	}


	/**
	 * Returns the label of the sample whose index was passed as parameter.
	 * 
	 * @param index the index of the sample which label will be retrieved
	 * @return the corresponding sample's label as a String
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final String getSampleLabel(long index) 
		throws IllegalStateException 
	{
		// This returns the label as a String. The overload below returns it as bytes in a chosen
		// charset.
		return iTrainingSetInvoker.getSampleLabel(this, index);
	}


	/**
	 * Returns the label of the sample whose index was passed as parameter.
	 * 
	 * @param index the index of the sample which label will be retrieved
	 * @param charset the desired label character set
	 * @return the corresponding sample's label as a {@code byte[]}
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 */
	public final byte[] getSampleLabel(long index, Charset charset) 
		throws IllegalStateException 
	{
		// The byte form lets a label be read in the same charset used with the byte[] addSample
		// overload.
		return iTrainingSetInvoker.getSampleLabel(this, index, charset);
	}


	/**
	 * {@inheritDoc}
	 * @param engine the Engine object associated with this TrainingSet
	 * @param nativeReference an internal representation of this TrainingSet
	 */
	TrainingSet(Engine engine, long nativeReference) 
		throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}


	/**
	 * One invoker is shared by all TrainingSet instances. Each call passes the instance it acts
	 * on.
	 */
	private static final ITrainingSetInvoker iTrainingSetInvoker;
	
	/**
	 * ServiceInitializer.initialize() must run before the invoker is constructed.
	 */
	static 
	{
		ServiceInitializer.initialize();
		iTrainingSetInvoker = new ITrainingSetInvoker();
	}
}
