/*
 * Gives diagnostic messages one shared text form: subclasses supply reason, problem and solution,
 * and toString joins them under a header naming the db4o version.
 */
package com.db4o.diagnostic;

/**
 * Base class for Diagnostic messages.
 */
public abstract class DiagnosticBase implements Diagnostic {

    public abstract String problem();

    public abstract String solution();
    
    public abstract Object reason();

    public String toString() {
        return ":: db4o " + com.db4o.Db4oVersion.NAME + " Diagnostics ::\n  " + reason()
            + " :: " + problem() + "\n    " + solution();
    }
}
