// Stand-in for the native recognition engine (plain replacement, not the vendor engine): type of objects that resources are attached to.
package com.zensatro.myscript.engine;

public interface IAttachTarget extends IEngineObject {

	void attach(EngineObject object);

	void detach(EngineObject object);

	int getAttachedCount();

	EngineObject getAttachedAt(int index);
}
