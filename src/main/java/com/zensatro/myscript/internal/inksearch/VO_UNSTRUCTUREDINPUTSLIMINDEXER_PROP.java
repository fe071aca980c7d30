/*
 * Declares the property identifiers for the slim unstructured-input indexer, currently one flag
 * for turning off multi-line input.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class VO_UNSTRUCTUREDINPUTSLIMINDEXER_PROP extends TypeSafeEnum
{
    /**
     * Built from the unstructured-input recognizer's type value shifted left 16 bits. For a value
     * of 5 that gives 327680, with the low 16 bits zero.
     */
    public static final VO_UNSTRUCTUREDINPUTSLIMINDEXER_PROP VO_DISABLE_MULTIPLE_LINES = new VO_UNSTRUCTUREDINPUTSLIMINDEXER_PROP(VO_HWR_T.VO_UnstructuredInputRecognizer.getValue() << 16);
    private static final long serialVersionUID = 1L;

    private VO_UNSTRUCTUREDINPUTSLIMINDEXER_PROP() { super(); }
    private VO_UNSTRUCTUREDINPUTSLIMINDEXER_PROP(final int val) { super(val); }
}
