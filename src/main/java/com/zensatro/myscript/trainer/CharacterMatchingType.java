package com.zensatro.myscript.trainer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Enumeration of the type of the models used to align a hand-written sentence with a 
 * training sentence set's sentences, in order to recover the training samples.
 */ 

public final class CharacterMatchingType extends TypeSafeEnum
{

	/** <p>General model based on all the alphabet, used to detect missing characters.</p>
	 * 
	 * <p>Limit the number of detected and extracted additional characters or not detect
	 * them at all by specifying a different value for N.</p>
	 */
	public final static CharacterMatchingType ALPHABET = new CharacterMatchingType();
	
	/** <p>Lexical model based on the available classes in {@code recognizer}'s
	 * training model and an artificial class ('_') matching one or several missing
	 * characters.</p>
	 */
	public final static CharacterMatchingType CHARACTER = new CharacterMatchingType();

	
	
	// ---------------------------------------------------------
	// public final methods
	// ---------------------------------------------------------

	public final String toString()
	{
		// getName() comes from TypeSafeEnum. This text appears in CharacterMatchingModel.toString
		// and in its exception message.
		return getName();
	}
	
	
	// ---------------------------------------------------------
	// private constructor
	// ---------------------------------------------------------
	
	private CharacterMatchingType()
	{
	}

	/**
	 * The constructor is private, so only the two constants exist, and CharacterMatchingModel
	 * compares them with ==. Keep this value so that serialized forms stay compatible.
	 */
	private final static long serialVersionUID = 1;

}
