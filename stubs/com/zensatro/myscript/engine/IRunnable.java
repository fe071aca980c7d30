// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of objects that run a process.
package com.zensatro.myscript.engine;

public interface IRunnable extends IEngineObject {
}
