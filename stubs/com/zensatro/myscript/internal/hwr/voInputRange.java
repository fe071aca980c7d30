// Stand-in for the native recognition engine (plain replacement, not the vendor engine): an input range: element count and first element.
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRange extends Structure {
	public final UInt32 count = new UInt32();

	public final Pointer elements = new Pointer();
}
