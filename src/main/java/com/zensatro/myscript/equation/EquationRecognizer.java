package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.hwr.MissingAlphabetKnowledgeException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.IEquationRecognizerInvoker;
import com.zensatro.myscript.internal.equation.ServiceInitializer;
import com.zensatro.myscript.internal.equation.VO_EQUATION_T;

/**
 * A class that processes an {@link Equation} and computes its parse tree.
 * 
 * <p>
 * Before processing, an {@link EquationGrammar} and an {@link EquationAlphabetKnowledge} must be attached to the
 * recognizer.
 * 
 * @see EquationGrammar
 * @see EquationAlphabetKnowledge
 */
public final class EquationRecognizer extends EngineObject implements IAttachTarget {

	/**
	 * Attach and detach go through the generic attach invoker; recognition goes through the
	 * recognizer invoker below.
	 */
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

	private static final IEquationRecognizerInvoker iEquationRecognizerInvoker =
			new IEquationRecognizerInvoker();

	static {
		// Runs once, after both invoker fields are set, since static initializers run in textual
		// order.
		ServiceInitializer.initialize();
	}

	/**
	 * Constructor of a new instance of a EquationRecognizer.
	 * 
	 * @param parent
	 *            The parent engine of this object.
	 * @return The newly created EquationRecognizer.
	 * @throws NullPointerException
	 *             If the specified {@code parent} is null.
	 * @throws IllegalStateException
	 *             If the associated engine has been disposed.
	 * @throws LimitExceededException
	 *             If an API limitation is reached with the associated Engine.
	 * @throws OutOfMemoryException
	 *             If an out-of-memory condition is detected.
	 */
	public static final EquationRecognizer create(Engine parent) throws NullPointerException, IllegalStateException,
			LimitExceededException, OutOfMemoryException {
		// Checked here, before getNativeReference is called on parent.
		if (parent == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		return new EquationRecognizer(parent, Library.createObject(parent.getNativeReference(),
				VO_EQUATION_T.VO_EquationRecognizer.getValue()));
	}

	@Override
	public final void attach(EngineObject obj) throws IllegalStateException, NullPointerException,
			IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
		// A grammar and an alphabet knowledge must be attached before process; otherwise process
		// throws MissingEquationGrammarException or MissingAlphabetKnowledgeException.
		iAttachTargetInvoker.attach(this, obj);
	}

	@Override
	public final void detach(EngineObject obj) throws IllegalStateException, NullPointerException,
			IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
		iAttachTargetInvoker.detach(this, obj);
	}

	@Override
	public final int getAttachedCount() throws IllegalStateException {
		return iAttachTargetInvoker.getAttachedCount(this);
	}

	@Override
	public final EngineObject getAttachedAt(int index) throws IllegalStateException, IndexOutOfBoundsException,
			LimitExceededException {
		// Valid indexes run from 0 to getAttachedCount() - 1.
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	public final void process(Equation equation) throws IllegalStateException, InvalidObjectException,
			MissingAlphabetKnowledgeException, MissingEquationGrammarException {
		// A null progress is passed, so no progress object is called and this overload does not
		// declare CanceledException.
		iEquationRecognizerInvoker.process(this, equation, null);
	}

	public final void process(Equation equation, IProgress progress) throws IllegalStateException,
			InvalidObjectException, MissingAlphabetKnowledgeException, MissingEquationGrammarException,
			CanceledException {
		// Passing a progress object is what lets the run end with CanceledException.
		iEquationRecognizerInvoker.process(this, equation, progress);
	}

	EquationRecognizer(Engine parent, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(parent, nativeReference);
	}
}
