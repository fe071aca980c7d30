package com.zensatro.myscript.trainer;

import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.Resource;

/**
 *    
 * This interface represents an engine object that is able to provide a Resource object 
 * as a result of a training process (Trainer engine object derives from this interface).
 * A Resource object represents data that can be saved to disk and that can be loaded again 
 * from disk later. In particular:
 * The result of a character recognizer trainer is either a CharacterClassifier 
 * or an AdaptationInformationSet. Both derive from Resource. 
 * The result of a shape recognizer trainer is a ShapeRecognizer which derives from
 * Resource. 
 * The result of a language trainer is a Language which derives from Resource.
 */ 
public interface ITrainingResultProvider extends IEngineObject
{

	/**
	 * Returns a Resource object as a training process result.
	 * 
	 * @return the resulting Resource object
	 * @throws IllegalStateException if the method is called when the engine object cannot perform the 
	 *                               requested operation, or after the engine has been disposed
	 * @throws LimitExceededException if a limitation of the engine has been encountered while performing     
	 *                                this operation, such as a lack of resources
	 */
	public Resource getResult() 
		throws IllegalStateException, LimitExceededException; 
}
