// Stand-in for db4o (com.db4o.diagnostic.Diagnostic): the marker type of diagnostic messages that DiagnosticBase implements.
package com.db4o.diagnostic;

/**
 * Marker for diagnostic messages.
 */
public interface Diagnostic {
}
