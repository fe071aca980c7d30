// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of objects that read an input.
package com.zensatro.myscript.engine;

public interface IInputConsumer extends IEngineObject {
}
