// Stand-in for the native recognition engine (plain replacement, not the vendor engine): base of the iterator invokers.
package com.zensatro.myscript.internal.engine;

public class IIteratorInvoker {
	public IIteratorInvoker() {
	}
}
