// Stand-in for the native recognition engine (plain replacement, not the vendor engine): common type of all engine objects.
package com.zensatro.myscript.engine;

public interface IEngineObject {
}
