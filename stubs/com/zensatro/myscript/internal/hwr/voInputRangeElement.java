// Stand-in for the native recognition engine (plain replacement, not the vendor engine): one element of an input range.
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRangeElement extends Structure {
	public static voInputRangeElement[] newArray(int length) {
		voInputRangeElement[] array = new voInputRangeElement[length];
		for (int i = 0; i < length; i++) {
			array[i] = new voInputRangeElement();
		}
		return array;
	}
}
