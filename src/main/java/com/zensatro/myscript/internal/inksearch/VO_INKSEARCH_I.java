/*
 * Declares the typed constants that name the ink-search interfaces, each a single instance whose
 * integer value is held by TypeSafeEnum.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_INKSEARCH_I extends TypeSafeEnum
{
    /**
     * Only this constant sets its value explicitly, to 900; the four after it use the no-argument
     * constructor.
     */
    public static final VO_INKSEARCH_I VO_IIndexingResultProvider = new VO_INKSEARCH_I(900);
    public static final VO_INKSEARCH_I VO_IFindResultProvider = new VO_INKSEARCH_I();
    public static final VO_INKSEARCH_I VO_IFindResult = new VO_INKSEARCH_I();

    public static final VO_INKSEARCH_I VO_IOccurrenceIterator = new VO_INKSEARCH_I();
    public static final VO_INKSEARCH_I VO_IOccurrenceCharacterIterator = new VO_INKSEARCH_I();
    private static final long serialVersionUID = 1L;

    private VO_INKSEARCH_I() { super(); }
    private VO_INKSEARCH_I(final int val) { super(val); }
}
