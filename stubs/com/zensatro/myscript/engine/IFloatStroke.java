// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of a stroke given as float coordinates.
package com.zensatro.myscript.engine;

public interface IFloatStroke {
}
