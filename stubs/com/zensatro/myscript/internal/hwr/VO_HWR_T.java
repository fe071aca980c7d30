// Stand-in for the native recognition engine (plain replacement, not the vendor engine): handwriting object type codes.
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_HWR_T extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;

	public static final VO_HWR_T VO_UnstructuredInputRecognizer = new VO_HWR_T(0x0BB8);

	private VO_HWR_T(int value) {
		super(value);
	}
}
