// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the parameters of one interface call.
package com.zensatro.myscript.internal.engine;

public class ParameterList extends Structure {
	public ParameterList() {
	}
}
