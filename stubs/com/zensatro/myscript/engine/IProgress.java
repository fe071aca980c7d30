// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of a progress callback of long runs.
package com.zensatro.myscript.engine;

public interface IProgress {
}
