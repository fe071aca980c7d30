package com.zalrivo.interwrite;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * MoveInfoList is a vector of MoveInfo's, kept together with the entity object they belong to.
 * Besides adding, only the first and last elements can be accessed.
 */
public class MoveInfoList {
	private static final int INIT_LIST_SIZE = 10;

	/**
	 * Holds any objects added, not only MoveInfo, so callers cast what they read back.
	 */
	private final Vector list = new Vector(INIT_LIST_SIZE);

	private Object entityObject;

	private static Logger logger = Logger.getLogger(MoveInfoList.class);

	private MoveInfoList(Object entityObject) {
		this.entityObject = entityObject;
	}

	public static MoveInfoList valueOf(Object entityObject) {
		return new MoveInfoList(entityObject);
	}

	public void addElement(Object o) {
		list.addElement(o);
	}

	/**
	 * Both accessors throw NoSuchElementException until something has been added.
	 */
	public Object firstElement() {
		return list.firstElement();
	}

	public Object lastElement() {
		return list.lastElement();
	}

	public Object getEntityObject() {
		return entityObject;
	}

	public String toString() {
		return list.toString();
	}
}
