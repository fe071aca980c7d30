/*
 * Declares the typed constants that name the ink-search object types: indexers and their slim
 * variants, the index, the query kinds, the finder, its result and the occurrence iterators. Both
 * constructors are private, so the constants declared here are the only instances code can create.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_INKSEARCH_T extends TypeSafeEnum
{
    /**
     * Only this constant passes an explicit value, 800; every later constant in the class uses the
     * no-argument constructor.
     */
    public static final VO_INKSEARCH_T VO_Indexer = new VO_INKSEARCH_T(800);
    public static final VO_INKSEARCH_T VO_UnstructuredInputIndexer = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_StructuredInputIndexer = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_UnstructuredInputSlimIndexer = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_StructuredInputSlimIndexer = new VO_INKSEARCH_T();

    public static final VO_INKSEARCH_T VO_Index = new VO_INKSEARCH_T();

    /**
     * The query group covers the base query, vocabulary and string leaf queries, and the or, and,
     * and-not and near combinations.
     */
    public static final VO_INKSEARCH_T VO_Query = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_VocabularyQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_StringQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_OrQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_AndQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_AndNotQuery = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_NearQuery = new VO_INKSEARCH_T();

    public static final VO_INKSEARCH_T VO_Finder = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_FindResult = new VO_INKSEARCH_T();

    public static final VO_INKSEARCH_T VO_OccurrenceIterator = new VO_INKSEARCH_T();
    public static final VO_INKSEARCH_T VO_OccurrenceCharacterIterator = new VO_INKSEARCH_T();
    private static final long serialVersionUID = 1L;

    /**
     * Private, so no code outside this class can add further type constants.
     */
    private VO_INKSEARCH_T() { super(); }
    private VO_INKSEARCH_T(final int val) { super(val); }
}
