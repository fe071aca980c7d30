// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the ink range of a node: stroke and first/last point.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.Structure;

public final class voEquationInkRange extends Structure {
	public final Int32 component = new Int32();

	public final Float32 firstItem = new Float32();

	public final Float32 lastItem = new Float32();
}
