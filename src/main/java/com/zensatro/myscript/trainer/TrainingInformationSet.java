package com.zensatro.myscript.trainer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.hwr.Resource;

/**
 * This object represents a set of training information returned by a hand-writing or shape
 * recognition recognizer's training session.
 */ 

public final class TrainingInformationSet 
	extends Resource
{


	/**
	 * {@inheritDoc}
	 * @param engine the Engine object associated with this TrainingInformationSet
	 * @param nativeReference the internal native representation of this TrainingInformationSet
	 */
	TrainingInformationSet(Engine engine, long nativeReference) 
		throws NullPointerException, IllegalArgumentException
	{
		// There is no public factory. Instances are created only inside this package, around an
		// existing native handle.
		super(engine, nativeReference);
	}
}
