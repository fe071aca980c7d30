// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of objects that emit ink.
package com.zensatro.myscript.engine;

public interface IInkTransmitter extends IEngineObject {
}
