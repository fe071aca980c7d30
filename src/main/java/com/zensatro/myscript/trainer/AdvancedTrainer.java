package com.zensatro.myscript.trainer;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.NotCompiledException;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.trainer.ITrainingResultProviderInvoker;
import com.zensatro.myscript.internal.trainer.ServiceInitializer;
import com.zensatro.myscript.internal.trainer.VO_TRAINER_T;

/**
 *    
 * This Advanced Trainer provides inking training sets for further recognizer models 
 * training.
 * Parameterization of the model is done using the Recognition Profile object to which 
 * the advanced trainer is attached.
 */ 

public final class AdvancedTrainer 
	extends EngineObject 
	implements IAttachTarget, IRunnable, ITrainingResultProvider
{

	/**
	 * Creates a new AdvancedTrainer attached to the specified engine.
	 * 
	 * @param engine a non-{@code null} {@code Engine}
	 * @return a new AdvancedTrainer
	 * @throws NullPointerException if the engine specified is {@code null}
	 */
	public static final AdvancedTrainer create(Engine engine)
		throws NullPointerException
	{
		// The null check comes before engine.getNativeReference(), so a null engine fails with
		// this message and no native object is created.
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		// The native object is created first, and its handle is then wrapped by the
		// package-private constructor.
		final long nativeReference = Library.createObject(engine.getNativeReference(), VO_TRAINER_T.VO_AdvancedTrainer.getValue());
		return new AdvancedTrainer(engine, nativeReference);
	}
	
	
	public final void attach(EngineObject engineObject) 
		throws NullPointerException, InvalidObjectException, IllegalStateException, NotCompiledException
	{
		// All attach-target calls go through one invoker shared by every instance; each call
		// passes this object so the invoker knows which native object to act on.
		iAttachTargetInvoker.attach(this, engineObject);
	}

	
	public final void detach(EngineObject engineObject) 
		throws NullPointerException, IllegalStateException, InvalidObjectException 
	{
		iAttachTargetInvoker.detach(this, engineObject);
	}

	
	public final int getAttachedCount() 
		throws IllegalStateException 
	{
		return iAttachTargetInvoker.getAttachedCount(this);
	} 

	
	public final EngineObject getAttachedAt(int index) 
		throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException 
	{
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}


	public final void run() 
		throws IllegalStateException 
	{
		// A null progress means no callback is given, which is why this overload does not declare
		// CanceledException.
		iRunnableInvoker.run(this, null);
	}

	
	public final void run(IProgress progress) 
		throws IllegalStateException, CanceledException 
	{
		iRunnableInvoker.run(this, progress);
	}

	
	public final Resource getResult() 
		throws IllegalStateException  
	{
		return iTrainingResultProviderInvoker.getResult(this);
	}

	
	/**
	 * {@inheritDoc}
	 * @param engine the Engine object associated with this Trainer
	 * @param nativeReference an internal representation of this Trainer
	 */
	AdvancedTrainer(Engine engine, long nativeReference) 
		throws NullPointerException, IllegalArgumentException
	{
		super(engine, nativeReference);
	}

	private static final IAttachTargetInvoker iAttachTargetInvoker;
	private static final IRunnableInvoker iRunnableInvoker;
	private static final ITrainingResultProviderInvoker iTrainingResultProviderInvoker;

	/**
	 * ServiceInitializer.initialize() must run before any invoker is constructed. Each static
	 * final field must be assigned exactly once in this block.
	 */
	static 
	{
		ServiceInitializer.initialize();
		iAttachTargetInvoker = new IAttachTargetInvoker();
		iRunnableInvoker = new IRunnableInvoker();
		iTrainingResultProviderInvoker = new ITrainingResultProviderInvoker();
	}
}
