/*
 * Maps the ink-search engine's native type ids to their Java wrapper classes, and its two error
 * codes to exception classes, all inside a static initializer. EngineObjectFactory.create, as
 * called by IOccurrenceIteratorInvoker.getCharacters, is given one of these type ids when wrapping
 * a native handle. The initialize method has an empty body; calling it just forces class
 * initialization, so the Java runtime runs the static block before the call returns. The block
 * runs once per class loader, so later calls add nothing.
 */
package com.zensatro.myscript.internal.inksearch;

import com.zensatro.myscript.inksearch.AndNotQuery;
import com.zensatro.myscript.inksearch.AndQuery;
import com.zensatro.myscript.inksearch.FindResult;
import com.zensatro.myscript.inksearch.Finder;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.inksearch.Indexer;
import com.zensatro.myscript.inksearch.MissingIndexException;
import com.zensatro.myscript.inksearch.MissingQueryException;
import com.zensatro.myscript.inksearch.NearQuery;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.inksearch.OrQuery;
import com.zensatro.myscript.inksearch.Query;
import com.zensatro.myscript.inksearch.StringQuery;
import com.zensatro.myscript.inksearch.StructuredInputIndexer;
import com.zensatro.myscript.inksearch.StructuredInputSlimIndexer;
import com.zensatro.myscript.inksearch.UnstructuredInputIndexer;
import com.zensatro.myscript.inksearch.UnstructuredInputSlimIndexer;
import com.zensatro.myscript.inksearch.VocabularyQuery;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

/**
 * This class is a utility class that wraps the static initialization code.
 */
public final class ServiceInitializer
{
  /**
   * Initializes the service.
   * <p>
   * Presently, this method does nothing.
   * </p>
   */
  public static final void initialize()
  {
  }
  
  /**
   * Static initializer. 
   */
  static
  {
    // Seventeen registrations pair each VO_INKSEARCH_T id with its wrapper class. Base and derived
    // types, such as Indexer and its four variants, each get a separate id and class.
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_Indexer.getValue(),Indexer.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_UnstructuredInputIndexer.getValue(),UnstructuredInputIndexer.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_StructuredInputIndexer.getValue(),StructuredInputIndexer.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_UnstructuredInputSlimIndexer.getValue(),UnstructuredInputSlimIndexer.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_StructuredInputSlimIndexer.getValue(),StructuredInputSlimIndexer.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_Index.getValue(),Index.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_Query.getValue(),Query.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_VocabularyQuery.getValue(),VocabularyQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_StringQuery.getValue(),StringQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_OrQuery.getValue(),OrQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_AndQuery.getValue(),AndQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_AndNotQuery.getValue(),AndNotQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_NearQuery.getValue(),NearQuery.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_Finder.getValue(),Finder.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_FindResult.getValue(),FindResult.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_OccurrenceIterator.getValue(),OccurrenceIterator.class);
    EngineObjectFactory.register(VO_INKSEARCH_T.VO_OccurrenceCharacterIterator.getValue(),OccurrenceCharacterIterator.class);
    // ExceptionFactory receives each VO_INKSEARCH_ERR code together with the exception class to
    // use for it.
    ExceptionFactory.register(VO_INKSEARCH_ERR.VO_MISSING_INDEX.getValue(),MissingIndexException.class);
    ExceptionFactory.register(VO_INKSEARCH_ERR.VO_MISSING_QUERY.getValue(),MissingQueryException.class);
  }
  
  /**
   * Constructs a new instance. 
   */
  private ServiceInitializer()
  {
  }
  
}
