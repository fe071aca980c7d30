/*
 * Declares the property identifiers for the unstructured-input indexer, currently one flag for
 * turning off multi-line input.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

public final class VO_UNSTRUCTUREDINPUTINDEXER_PROP extends TypeSafeEnum
{
    /**
     * The identifier is the recognizer type's value shifted left 16 bits. For a type value of 3
     * that gives 196608, with the low 16 bits zero.
     */
    public static final VO_UNSTRUCTUREDINPUTINDEXER_PROP VO_DISABLE_MULTIPLE_LINES = new VO_UNSTRUCTUREDINPUTINDEXER_PROP(VO_HWR_T.VO_UnstructuredInputRecognizer.getValue() << 16);
    private static final long serialVersionUID = 1L;

    private VO_UNSTRUCTUREDINPUTINDEXER_PROP() { super(); }
    private VO_UNSTRUCTUREDINPUTINDEXER_PROP(final int val) { super(val); }
}
