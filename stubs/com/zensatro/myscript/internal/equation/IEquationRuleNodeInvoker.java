// Stand-in for the native recognition engine (plain replacement, not the vendor engine): calls on a rule node of a parse tree.
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.internal.engine.Library;

public final class IEquationRuleNodeInvoker {
	public IEquationRuleNodeInvoker() {
	}

	private static Object node(EngineObject target) {
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		return Library.nativeObject(target.getNativeReference());
	}

	public String getName(EngineObject target) {
		return EquationNatives.ruleName(node(target));
	}

	public byte[] getName(EngineObject target, Charset charset) {
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		Library.checkEngine(target, charset);
		return getName(target).getBytes((java.nio.charset.Charset) Library.nativeObject(charset.getNativeReference()));
	}

	public int getChildCount(EngineObject target) {
		return EquationNatives.ruleChildren(node(target)).length;
	}

	public EquationNode getChildAt(EngineObject target, int index) {
		Object[] children = EquationNatives.ruleChildren(node(target));
		if (index < 0 || index >= children.length) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		return EquationNatives.wrap(target.getEngine(), children[index]);
	}
}
