// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of ink inputs.
package com.zensatro.myscript.engine;

public interface IInput extends IEngineObject {
}
