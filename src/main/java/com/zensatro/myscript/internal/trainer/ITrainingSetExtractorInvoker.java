/*
 * Wraps one native engine interface so that Java code can read and edit the characters and
 * sentences of a target object, fetch its resulting training set, and read its statistics. Every
 * public method follows the same path. It rejects a null target, then reads the engine and target
 * native references and looks up the interface pointer with IFACE. It then fills a private
 * parameter-list class and invokes the function slot named by one of the index constants. Failure
 * is detected from a sentinel return (-1 for counts, false for boolean calls, 0 for the
 * training-set handle), and the engine reference is then passed to Library.getError. String
 * getters call the same slot twice: the first call learns the byte length, the second fills a
 * buffer of that size.
 */
package com.zensatro.myscript.internal.trainer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.trainer.TrainingSet;

import java.io.UnsupportedEncodingException;

/**
 * Java bindings for the VO_ITrainingSetExtractor interface.
 */
@SuppressWarnings({"unused", "UnnecessaryInterfaceModifier", "MismatchedQueryAndUpdateOfCollection", "ConstantNamingConvention", "MagicNumber", "CastCanBeRemovedNarrowingVariableType", "RedundantCast", "PointlessBooleanExpression", "ConstantConditions", "UnusedParameters", "UnnecessaryBoxing", "UnusedAssignment", "LongLine", "MethodOverridesStaticMethodOfSuperclass", "ClassNameDiffersFromFileName"})
public final class ITrainingSetExtractorInvoker {
    // Interface identifier passed to Library.getInterface on every call to obtain the function
    // table for the target; it is read once when the class is initialised.
    private static final int IFACE = VO_TRAINER_I.VO_ITrainingSetExtractor.getValue();

    // Slot numbers within the interface, from 0 to 11; each must match the position of the
    // matching function in the native interface, or a call would reach the wrong function with a
    // mismatched parameter list.
    private static final int GET_CHARACTER_COUNT = 0;
    private static final int GET_CHARACTER = 1;
    private static final int INSERT_CHARACTER = 2;
    private static final int REMOVE_CHARACTER = 3;
    private static final int GET_SENTENCE_COUNT = 4;
    private static final int GET_SENTENCE = 5;
    private static final int ADD_SENTENCE = 6;
    private static final int REMOVE_SENTENCE = 7;
    private static final int IDX_getTrainingSet = 8;
    private static final int GET_STATISTICS = 9;
    private static final int GET_MATCH_COUNT = 10;
    private static final int GET_MATCH_STATISTICS = 11;


    // The native function returns the count directly, so -1 doubles as the error sentinel; a real
    // count is 0 or more.
    public final int getCharacterCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        // The interface pointer is looked up again on each call rather than cached, so each method
        // depends only on the target it is given.
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final TargetParameters p = new TargetParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        final int result = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_CHARACTER_COUNT, p);
        if (result == -1) {
            Library.getError(engineRef);
        }
        return result;
    }

    // Returns the character at index i decoded from UTF-8; the index is forwarded unchecked, so
    // range handling happens on the native side.
    public final String getCharacter(final EngineObject target, final int i) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        // A charset reference of 0 is passed here; the bytes that come back are decoded below as
        // UTF-8.
        p.charset.set(0);
        final voString mailbox = new voString();
        // The first call has a byte count of 0 and no buffer, so the native side only reports the
        // needed size in byteCount.
        mailbox.byteCount.set(0);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_CHARACTER, p)) {
            Library.getError(engineRef);
        }
        // The buffer is sized from the byte count reported by the first call; for example, a
        // reported count of 3 gives a three-element Int8 array, whose first element becomes the
        // start address written into mailbox.bytes.
        final Int8[] recipient = Int8.newArray((int) mailbox.byteCount.get());
        mailbox.bytes.set(recipient[0]);
        // Second call with the same parameter list, which still points at the mailbox; this time
        // the mailbox carries a buffer, so the bytes are copied into recipient.
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_CHARACTER, p)) {
            Library.getError(engineRef);
        }
        try {
            return new String(Int8.toByteArray(recipient), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this branch should not
            // run; it converts the checked exception into an error instead of declaring it.
            throw new AssertionError("i hate Java checked exceptions !");
        }
    }

    // Charset overload: the same two-call size-then-fill exchange, but the native side encodes
    // with cs and the raw bytes are returned undecoded.
    public final byte[] getCharacter(final EngineObject target, final int i, final Charset cs) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        // Library.checkEngine is applied to target and cs before any native reference of cs is
        // read.
        Library.checkEngine(target, cs);
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long csRef = cs.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        // The native reference of cs replaces the 0 used by the String overload, selecting the
        // output encoding.
        p.charset.set(csRef);
        final voString mailbox = new voString();
        mailbox.byteCount.set(0);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_CHARACTER, p)) {
            Library.getError(engineRef);
        }
        final Int8[] recipient = Int8.newArray((int) mailbox.byteCount.get());
        mailbox.bytes.set(recipient[0]);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_CHARACTER, p)) {
            Library.getError(engineRef);
        }
        return Int8.toByteArray(recipient);
    }

    // Inserts c at index i, sending it as UTF-8 bytes; a null c fails in getBytes with a
    // NullPointerException before any native call.
    public final void insertCharacter(final EngineObject target, final int i, final String c) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        p.charset.set(0);
        final voString mailbox = new voString();
        try {
            final byte[] bytes = c.getBytes("UTF-8");
            // The Java bytes are copied into a new Int8 array, and its first element is handed
            // over as the buffer start.
            mailbox.bytes.set(Int8.newArray(bytes)[0]);
            // The length is in bytes, not characters: for example "é" is one char but two UTF-8
            // bytes, so byteCount becomes 2.
            mailbox.byteCount.set(bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("i hate Java checked exceptions !");
        }
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, INSERT_CHARACTER, p)) {
            Library.getError(engineRef);
        }
    }

    // Byte overload of the insert: c is assumed to be already encoded in cs and is passed through
    // unchanged with its array length.
    public final void insertCharacter(final EngineObject target, final int i, final Charset cs, final byte[] c) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        Library.checkEngine(target, cs);
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long csRef = cs.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        p.charset.set(csRef);
        final voString mailbox = new voString();
        mailbox.bytes.set(Int8.newArray(c)[0]);
        mailbox.byteCount.set(c.length);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, INSERT_CHARACTER, p)) {
            Library.getError(engineRef);
        }
    }

    // Removes the entry at index i; only the engine, target and index are sent, since no string
    // travels in either direction.
    public final void removeCharacter(final EngineObject target, final int i) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexParameters p = new IndexParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, REMOVE_CHARACTER, p)) {
            Library.getError(engineRef);
        }
    }

    // Same -1 sentinel convention as getCharacterCount, applied to the sentence list.
    public final int getSentenceCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final TargetParameters p = new TargetParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        final int result = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_SENTENCE_COUNT, p);
        if (result == -1) {
            Library.getError(engineRef);
        }
        return result;
    }

    // Sentence counterpart of the String getCharacter, with the same two-call exchange on slot
    // GET_SENTENCE and UTF-8 decoding.
    public final String getSentence(final EngineObject target, final int i) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        p.charset.set(0);
        final voString mailbox = new voString();
        // A byte count of 0 on the first call asks only for the required length.
        mailbox.byteCount.set(0);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_SENTENCE, p)) {
            Library.getError(engineRef);
        }
        // The buffer length comes from the first call, so the second call must use this same
        // mailbox object.
        final Int8[] recipient = Int8.newArray((int) mailbox.byteCount.get());
        mailbox.bytes.set(recipient[0]);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_SENTENCE, p)) {
            Library.getError(engineRef);
        }
        try {
            return new String(Int8.toByteArray(recipient), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("i hate Java checked exceptions !");
        }
    }

    // Returns sentence i encoded in cs as raw bytes, using the same two-call exchange.
    public final byte[] getSentence(final EngineObject target, final int i, final Charset cs) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        Library.checkEngine(target, cs);
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long csRef = cs.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexStringParameters p = new IndexStringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        p.charset.set(csRef);
        final voString mailbox = new voString();
        mailbox.byteCount.set(0);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_SENTENCE, p)) {
            Library.getError(engineRef);
        }
        // Sized from the length reported for the cs encoding, which can differ from the UTF-8
        // length of the same sentence.
        final Int8[] recipient = Int8.newArray((int) mailbox.byteCount.get());
        mailbox.bytes.set(recipient[0]);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_SENTENCE, p)) {
            Library.getError(engineRef);
        }
        return Int8.toByteArray(recipient);
    }

    // No index is sent, so StringParameters holds only the engine, target, charset and string; the
    // sentence is encoded as UTF-8 with a charset reference of 0.
    public final void addSentence(final EngineObject target, final String s) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final StringParameters p = new StringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.charset.set(0);
        final voString mailbox = new voString();
        try {
            final byte[] bytes = s.getBytes("UTF-8");
            mailbox.bytes.set(Int8.newArray(bytes)[0]);
            // byteCount is the UTF-8 byte length of s, not s.length().
            mailbox.byteCount.set(bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("i hate Java checked exceptions !");
        }
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, ADD_SENTENCE, p)) {
            Library.getError(engineRef);
        }
    }

    // Byte overload of addSentence: the bytes are taken as already encoded in cs and sent with
    // their array length.
    public final void addSentence(final EngineObject target, final Charset cs, final byte[] s) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        Library.checkEngine(target, cs);
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long csRef = cs.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final StringParameters p = new StringParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.charset.set(csRef);
        final voString mailbox = new voString();
        mailbox.bytes.set(Int8.newArray(s)[0]);
        mailbox.byteCount.set(s.length);
        p.string.set(mailbox);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, ADD_SENTENCE, p)) {
            Library.getError(engineRef);
        }
    }

    // Removes sentence i, mirroring removeCharacter with the REMOVE_SENTENCE slot.
    public final void removeSentence(final EngineObject target, final int i) throws NullPointerException, InvalidOperationException, IndexOutOfBoundsException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final IndexParameters p = new IndexParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, REMOVE_SENTENCE, p)) {
            Library.getError(engineRef);
        }
    }

    // The native call returns a handle to a new engine object, with 0 marking failure; that handle
    // is wrapped as a Java TrainingSet.
    public final TrainingSet getTrainingSet(final EngineObject target) throws LimitExceededException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final TargetParameters p = new TargetParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        final long result = Library.invokeLongInterfaceFunction(engineRef, interfaceRef, IDX_getTrainingSet, p);
        if (result == 0) {
            Library.getError(engineRef);
        }
        // The type check runs only when assertions are enabled; otherwise the handle is wrapped
        // without checking its type.
        assert VO_TRAINER_T.VO_TrainingSet.getValue() == Library.getType(engineRef, result);
        // The factory is told the training-set type code and is given the target's engine, so the
        // wrapper belongs to the same engine as the extractor.
        return (TrainingSet) EngineObjectFactory.create(target.getEngine(), VO_TRAINER_T.VO_TrainingSet.getValue(), result);
    }

    // Returns a stats structure that the native side fills in place through the pointer in
    // StatsParameters.
    public final voTrainingSetExtractorStats getStatistics(final EngineObject target) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final StatsParameters p = new StatsParameters();
        voTrainingSetExtractorStats out = new voTrainingSetExtractorStats();
        // structVersion is set before the call so that the native side knows which layout of the
        // structure it is writing into.
        out.structVersion.set(1);
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.recipient.set(out);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_STATISTICS, p)) {
            Library.getError(engineRef);
        }
        return out;
    }

    // Match count using the same -1 error sentinel as the other count functions.
    public final int getMatchCount(final EngineObject target) throws NullPointerException, IllegalStateException, InvalidOperationException {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        final TargetParameters p = new TargetParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        final int result = Library.invokeIntInterfaceFunction(engineRef, interfaceRef, GET_MATCH_COUNT, p);
        if (result == -1) {
            Library.getError(engineRef);
        }
        return result;
    }

    // Fills a per-match stats structure for match index i; as in getStatistics, structVersion is
    // set to 1 before the pointer is passed.
    public final voTrainingSetExtractorMatchStats getMatchStatistics(final EngineObject target, final int i) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineRef = target.getEngine().getNativeReference();
        final long targetRef = target.getNativeReference();
        final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
        voTrainingSetExtractorMatchStats out = new voTrainingSetExtractorMatchStats();
        out.structVersion.set(1);
        final IndexStatsParameters p = new IndexStatsParameters();
        p.engine.set(engineRef);
        p.target.set(targetRef);
        p.index.set(i);
        p.recipient.set(out);
        if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_MATCH_STATISTICS, p)) {
            Library.getError(engineRef);
        }
        return out;
    }

    // Argument list for functions that take only the engine and target, used by the three count
    // getters and by getTrainingSet.
    private static final class TargetParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
    }

    // Adds an Int32 index to the engine and target, for the two remove functions.
    private static final class IndexParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
        final ParameterList.Int32 index = new ParameterList.Int32();
    }

    // Argument list for indexed string functions; charset holds 0 or a Charset reference, and
    // string points at a voString mailbox that carries the bytes and byteCount.
    private static final class IndexStringParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
        final ParameterList.Int32 index = new ParameterList.Int32();
        final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer();
        final ParameterList.Pointer string = new ParameterList.Pointer();
    }

    // Same as IndexStringParameters without the index, for adding a sentence.
    private static final class StringParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer();
        final ParameterList.Pointer string = new ParameterList.Pointer();
    }

    // recipient points at a caller-allocated stats structure that the native function writes into.
    private static final class StatsParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
        final ParameterList.Pointer recipient = new ParameterList.Pointer();
    }

    // Indexed variant of StatsParameters; index selects the match whose statistics are written to
    // recipient.
    private static final class IndexStatsParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
        final ParameterList.Int32 index = new ParameterList.Int32();
        final ParameterList.Pointer recipient = new ParameterList.Pointer();
    }

    static Class classLiteralCache;

    // Resolves a class by name; a missing class is turned into a NoClassDefFoundError carrying the
    // original exception as its cause, thrown unchecked.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw rethrowUnchecked(new NoClassDefFoundError().initCause(e));
        }
    }

    // Throws any Throwable without declaring it: the cast to the type variable T is erased, so the
    // compiler requires no throws clause. The RuntimeException return type only lets callers write
    // "throw rethrowUnchecked(...)" so the compiler sees the path end; the method never returns.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        //noinspection ProhibitedExceptionThrown
        throw (T) throwable;
    }
}
