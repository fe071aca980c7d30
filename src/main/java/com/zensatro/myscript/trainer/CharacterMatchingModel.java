package com.zensatro.myscript.trainer;

import com.zensatro.myscript.internal.trainer.voCharacterMatchingModel;

/**
 * The CharacterMatchingModel class represents the models used to match a written 
 * sentence with a training sentence set to extract the training samples.<br>
 * Its consists in a combination of a {@link com.zensatro.myscript.trainer.CharacterMatchingType} 
 * and a size-N.
 */ 

public final class CharacterMatchingModel 
{
	private final CharacterMatchingType type;
	private final int n;

	/**
	 * Creates a Model defined by a Type and a size N.<br>
	 * <p>A model with an invalid combination of Type and N will throw an 
	 * IllegalArgumentException:<br>
	 * <ul> 
	 * <li>A Character Model's size N must be between 2 and 10 (included)</li>
	 * <li>An Alphabet Model's size N must be between 0 and 10 (included)</li>
	 * </ul> 
   	 *
	 * @param type the Type of the Model
	 * @param n the size of the Model
	 * @throws IllegalArgumentException (see description)
	 */
	public CharacterMatchingModel(CharacterMatchingType type, int n) 
		throws IllegalArgumentException
	{
		// Only ALPHABET and CHARACTER are range-checked here. For example, n = 1 is accepted for
		// ALPHABET (0..10) but rejected for CHARACTER (2..10), and n = 11 is rejected for both.
		if (    (type == CharacterMatchingType.ALPHABET && (n < 0 || n > 10)) // Alphabet matching model
			 || (type == CharacterMatchingType.CHARACTER && (n < 2 || n > 10))) // Character matching model
			throw new IllegalArgumentException("Invalid parameter n " + n + " for character matching model " + type);

		this.type = type;
		this.n = n;
	}


	/** Returns the type of the CharacterMatchingModel */
	public final CharacterMatchingType getMatchingType()
	{
		return this.type;
	}

	/** Returns the size of the CharacterMatchingModel */
	public final int getN()
	{
		return this.n;
	}

	
	public final String toString()
	{
		return "CharacterMatchingModel(" + this.type + ", " + this.n + ")";
	}
	

	CharacterMatchingModel(voCharacterMatchingModel struct)
	{
		// The native type value is mapped back to a constant, and the first match is kept. The
		// conversion calls the public constructor, so values read from native code are checked
		// against the same ranges and can throw IllegalArgumentException.
		this(
			(CharacterMatchingType) CharacterMatchingType.valueOf(characterMatchingTypeClass == null ? (characterMatchingTypeClass = classForName("com.zensatro.myscript.trainer.CharacterMatchingType")) : characterMatchingTypeClass, struct.type.get())[0],
			(int) struct.n.get()
		);
	}


	/**
	 * A new struct is built on each call, so changes to it never reach this immutable model.
	 */
	voCharacterMatchingModel toNativeStruct()
	{
		final voCharacterMatchingModel struct = new voCharacterMatchingModel();
		struct.type.set(this.type.getValue());
		struct.n.set(this.n);
		return struct;
	}

	/**
	 * This field is filled lazily and without locking. Two threads racing on it only repeat the
	 * lookup, because Class.forName returns the same Class.
	 */
	static Class characterMatchingTypeClass ;


	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exception)
		{
			// The checked ClassNotFoundException is rethrown as an Error, with the original
			// exception kept as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
