/*
 * Native structure carrying two opaque query handles, the operands for a query that combines two
 * others.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.Structure;

public final class voBinaryQueryInitializer extends Structure
{
    public final Structure.OpaquePointer query1 = new Structure.OpaquePointer();
    public final Structure.OpaquePointer query2 = new Structure.OpaquePointer();
}
