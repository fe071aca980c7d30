/*
 * An event that only carries its source; listeners get no other details of the change.
 */
package com.zalrivo.runtimelocalizationmanager;

import java.util.EventObject;

/**
 * A change of the program's language; the source is what made the change.
 */
public class LocaleChangeEvent extends EventObject {

	public LocaleChangeEvent(Object source) {
		super(source);
	}
}
