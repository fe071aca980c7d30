/*
 * Native structure describing a string query: an opaque charset handle, a pointer to the string
 * data, and three one-byte option flags.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.Structure;

public final class voStringQueryInitializer extends Structure
{
    public final Structure.OpaquePointer charset = new Structure.OpaquePointer();
    public final Structure.Pointer string = new Structure.Pointer();
    /**
     * The flags are unsigned 8-bit fields, not booleans, so callers set numeric byte values.
     */
    public final Structure.UInt8 matchCase = new Structure.UInt8();
    public final Structure.UInt8 matchAccent = new Structure.UInt8();
    public final Structure.UInt8 interpretWilcards = new Structure.UInt8();
}
