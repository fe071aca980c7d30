/*
 * Native structure holding the single opaque vocabulary handle that a vocabulary query is built
 * from.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.Structure;

public final class voVocabularyQueryInitializer extends Structure
{
    public final Structure.OpaquePointer vocabulary = new Structure.OpaquePointer();
}
