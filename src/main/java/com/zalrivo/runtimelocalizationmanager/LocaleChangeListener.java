/*
 * A callback a component implements to relabel itself when the language changes.
 */
package com.zalrivo.runtimelocalizationmanager;

import java.util.EventListener;

/**
 * Told when the program's language changes, to relabel its component.
 */
public interface LocaleChangeListener extends EventListener {

	void localeChanged(LocaleChangeEvent event);
}
