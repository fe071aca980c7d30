/*
 * Calls the native training-result-provider interface on an engine object and wraps the native
 * handle it returns as a Resource. getResult resolves the interface for the target and packs the
 * engine and target references into a parameter list. It then invokes function 0 and builds the
 * Java object through EngineObjectFactory from the native type reported for the returned pointer.
 * The class keeps no state between calls.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class ITrainingResultProviderInvoker
{
    private static final int IFACE = VO_TRAINER_I.VO_ITrainingResultProvider.getValue();
    /**
     * Function index passed to invokeLongInterfaceFunction to select the get-result entry of the
     * interface.
     */
    private static final int GET_RESULT = 0;

    // ============================================
    // GET_RESULT [0]
    // ============================================
    private static final class GetResultParameters extends ParameterList
    {
        /**
         * Both fields are raw native references copied from the engine and the target before the
         * call.
         */
        final OpaquePointer engine = new OpaquePointer();
        final OpaquePointer target = new OpaquePointer();
    }

    public ITrainingResultProviderInvoker()
    {
    }

    public final Resource getResult(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException, LimitExceededException
    {
        // Checked first because target.getEngine() is called right after.
        if(target == null)
        {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final Engine engine = target.getEngine();
        final long engineNativeReference = engine.getNativeReference();
        final long targetNativeReference = target.getNativeReference();
        // Looked up again on each call from the engine and target references, so nothing is cached
        // in this class.
        final long iface = Library.getInterface(engineNativeReference, targetNativeReference, IFACE);
        final GetResultParameters parameters = new GetResultParameters();
        parameters.engine.set(engineNativeReference);
        parameters.target.set(targetNativeReference);
        long get_resultPointer = Library.invokeLongInterfaceFunction(engineNativeReference, iface, GET_RESULT, parameters);
        // Zero means the native call produced no result. getError is asked for the engine's error
        // before the pointer is used.
        if (get_resultPointer == 0) Library.getError(engineNativeReference);
        // The concrete class is chosen from the native type of the returned object and then cast
        // to Resource, so a type that does not map to a Resource fails with ClassCastException.
        return (Resource)EngineObjectFactory.create(engine, Library.getType(engineNativeReference, get_resultPointer), get_resultPointer);

    }
}
